/*
 * Routes touch events from several screens through one listener, choosing the behavior by kind and
 * casting target to the screen class that kind expects, so a mismatched pair throws
 * ClassCastException. Kind 0 opens a dropdown, and kinds 1 and 2 reload unit spinners on a product
 * screen. Kinds 3 and 4 fill a unit spinner from the product table for the typed name, and any
 * other kind hides the soft keyboard. Every branch returns false, so the touched view still gets
 * the event and keeps its own focus and typing behavior.
 */
package melveno.reports;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * kind and target are fixed at construction; target must be an instance of the class that the
 * chosen kind casts to.
 */
public final class ViewTouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ViewTouchHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            // Runs on every touch event, including down and move, not only on release, so one tap
            // asks the dropdown to show several times.
            case 0:
                PaidActivity paidActivity = (PaidActivity) this.target;
                paidActivity.notesField.showDropDown();
                return false;
            case 1:
                try {
                    // The spinners reload once per tap after
                    // the finger lifts; any exception, including a bad cast, is swallowed and
                    // leaves the screen as it was.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        ProductsAdd productsAdd = (ProductsAdd) this.target;
                        productsAdd.loadUnitSpinners(productsAdd.productNameView.getText().toString().trim(), "x");
                    }
                } catch (Exception unused) {
                }
                return false;
            // Same steps as kind 1, on ProductsAdd2 instead of ProductsAdd.
            case 2:
                try {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        ProductsAdd2 productsAdd2 = (ProductsAdd2) this.target;
                        productsAdd2.loadUnitSpinners(productsAdd2.productNameView.getText().toString().trim(), "x");
                    }
                } catch (Exception unused2) {
                }
                return false;
            case 3:
                // On release, the trimmed product name is looked up in tbl_products_trn; a name
                // such as Kid's cup becomes Kid''s cup inside the quotes.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    PurchasesList purchasesList = (PurchasesList) this.target;
                    // Quotes are doubled so the name stays a single SQL literal
                    String trim = purchasesList.productNameText.getText().toString().trim().replace("'", "''");
                    mpostools mpostoolsVar = purchasesList.sh;
                    // A failing query or cast abandons the remaining steps silently, so the
                    // spinner keeps whatever adapter it already had.
                    try {
                        // Each label is product_name, a dash and productunit for one matching row;
                        // "---" at index 0 gives the spinner a placeholder entry.
                        List returndatatolist2 = mpostoolsVar.returndatatolist2(purchasesList.getApplicationContext(), "select product_name ||'-'|| productunit from tbl_products_trn where product_name='" + trim + "'");
                        returndatatolist2.add(0, "---");
                        // The ids of the same rows go into tempList, also prefixed with "---", so
                        // index k in both lists refers to the k-th row as each query returns it.
                        purchasesList.items = mpostoolsVar.returndatatolist2(purchasesList.getApplicationContext(), "select products_id from tbl_products_trn where product_name='" + trim + "'");
                        purchasesList.items.add(0, "---");
                        ArrayAdapter arrayAdapter = new ArrayAdapter<>(purchasesList.getApplicationContext(), R.layout.spinner_item, purchasesList.items);
                        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter<>(purchasesList.getApplicationContext(), R.layout.spinner_item, returndatatolist2);
                        arrayAdapter2.setDropDownViewResource(R.layout.spinner_item);
                        // Only the label adapter is attached to the spinner; the id adapter is
                        // used just for the position lookup.
                        purchasesList.mainUnitSpinner.setAdapter(arrayAdapter2);
                        int position = arrayAdapter.getPosition("x");
                        purchasesList.mainUnitSpinner.setSelection(position);
                        if (Integer.valueOf("0").intValue() == -1) {
                            purchasesList.mainUnitSpinner.setSelection(arrayAdapter2.getPosition(null));
                        }
                    } catch (Exception unused3) {
                    }
                }
                return false;
            case 4:
                // Kind 4 repeats kind 3 for SaleList, storing the ids in productIdList instead of
                // tempList.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    SaleList saleList = (SaleList) this.target;
                    // Quotes are doubled so the name stays a single SQL literal
                    String trim2 = saleList.productNameInput.getText().toString().trim().replace("'", "''");
                    mpostools mpostoolsVar2 = saleList.dbTools;
                    try {
                        List returndatatolist22 = mpostoolsVar2.returndatatolist2(saleList.getApplicationContext(), "select product_name ||'-'|| productunit from tbl_products_trn where product_name='" + trim2 + "'");
                        returndatatolist22.add(0, "---");
                        saleList.productIdList = mpostoolsVar2.returndatatolist2(saleList.getApplicationContext(), "select products_id from tbl_products_trn where product_name='" + trim2 + "'");
                        saleList.productIdList.add(0, "---");
                        ArrayAdapter arrayAdapter3 = new ArrayAdapter<>(saleList.getApplicationContext(), R.layout.spinner_item, saleList.productIdList);
                        arrayAdapter3.setDropDownViewResource(R.layout.spinner_item);
                        ArrayAdapter arrayAdapter4 = new ArrayAdapter<>(saleList.getApplicationContext(), R.layout.spinner_item, returndatatolist22);
                        arrayAdapter4.setDropDownViewResource(R.layout.spinner_item);
                        saleList.minorUnitSpinner.setAdapter(arrayAdapter4);
                        int position2 = arrayAdapter3.getPosition("x");
                        saleList.minorUnitSpinner.setSelection(position2);
                        if (Integer.valueOf("0").intValue() == -1) {
                            saleList.minorUnitSpinner.setSelection(arrayAdapter4.getPosition(null));
                        }
                    } catch (Exception unused4) {
                    }
                }
                return false;
            default:
                // Every kind other than 0 to 4 lands here; the
                // keyboard hides as soon as the finger touches, using the touched view's window
                // token.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SimpCusAdap simpCusAdap = (SimpCusAdap) this.target;
                    ((InputMethodManager) simpCusAdap.context.getSystemService("input_method")).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                return false;
        }
    }
}
