/*
 * Handles taps on the product list's buttons, with the behaviour chosen by the action code given
 * at construction. Action 0 starts barcode capture. It either toggles the activity's embedded
 * scanner view or launches a separate capture screen. Action 1 builds a SQL where clause from the
 * ticked rows or the search text and passes it to printbarm under the "barq" extra. Any other
 * action collects the ticked product ids into the activity's selectedIds and shows a report menu,
 * whose choice is handled by a ReportMenuListener that receives this listener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

public final class ProductListClickListener implements View.OnClickListener {
    public final ProductList productList;
    public final int action;
    public ProductListClickListener(ProductList activity, int action) {
        this.action = action;
        this.productList = activity;
    }

    public void onClick(View view){
        ProductList activity = productList;
        String where = "";
        switch (action) {
            case 0:
        try{
            // Resets the shared scan state before any scanning starts; a failure here or in the
            // branch below prints the stack trace and ends the click.
            MPOSStatic.bdata="";
            MPOSStatic.screenname="S";
            // In barcode mode the embedded scanner is toggled and the click ends either way: a
            // hidden scanner is shown with its preview started, and a visible one is hidden.
            if (activity.barcodemode) {
                if (!activity.scannerView.isShown()){
                    activity.scannerView.setVisibility(View.VISIBLE);
                    activity.codeScanner.startPreview();
                    return;
                }else
                    activity.scannerView.setVisibility(View.GONE);
                return;
            }
            else
                activity.startActivity(new Intent(activity, CaptureActivity.class));

        }
        catch (Exception e){
            e.printStackTrace();
            return;
        }
        try{
            // Reached only after the capture screen was launched; hides the embedded scanner and
            // ignores any failure.
            activity.scannerView.setVisibility(View.GONE);
        }catch (Exception ex){

        }
                return;
            case 1:
                // Rebuilds the ticked ids from scratch, each ticked row adding a quoted id and a
                // comma, e.g. ids 5 and 9 give "'5','9',". The loop runs to the adapter count but
                // indexes items, so both must hold the same number of rows.
                activity.selectedIds="";
                for (int i=0;i<activity.adapter.getCount();i++) {
                        String id = activity.items.get(i).getProductID().toString();
                        if (activity.items.get(i).getproductidbox())
                            activity.selectedIds=activity.selectedIds+"'"+id+"',";
                }
                // With search text the filter defaults to a name match. If the first character
                // parses as a non-negative integer, the id match replaces it; anything else, such
                // as a letter or a minus sign, throws and keeps the name match.
                if (activity.searchBox.getText().length()>0){
                    // quotes are doubled so the search text stays inside the SQL literal
                    String search = activity.searchBox.getText().toString().replace("'", "''");
                    where="where product_name like '%"+search+"%'";
                    try{
                        // a leading digit means the search is for a product id
                        if (Integer.valueOf(activity.searchBox.getText().toString().substring(0, 1)) >= 0)
                            where="where products_id like '%"+search+"%'";
                    }
                    catch (Exception ab) {

                    }
                }
                // Ticked rows win over the search, and a single entry is already 4 characters
                // long, so any selection passes. The trailing comma is cut, e.g. "'5','9',"
                // becomes a clause ending in "where products_id in ('5','9')".
                if (activity.selectedIds.length()>2){
                    activity.selectedIds=activity.selectedIds.substring(0,activity.selectedIds.length()-1);
                    activity.selectedIds=" "+" where products_id in ("+activity.selectedIds+")";
                    where=activity.selectedIds;
                }
                // An empty clause is sent when there is neither search text nor a ticked row.
                Intent it=new Intent(activity.getApplicationContext(),printbarm.class);
                it.putExtra("barq",where);
                activity.startActivity(it);
                return;
            default:
                // Same id collection as action 1, but the trailing comma is kept, and selectedIds
                // stays on the activity for the report chosen from the menu.
                activity.selectedIds="";
                for (int i=0;i<activity.adapter.getCount();i++) {
                        String id = activity.items.get(i).getProductID().toString();
                        if (activity.items.get(i).getproductidbox())
                            activity.selectedIds=activity.selectedIds+"'"+id+"',";
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("تقرير");
                dialogBuilder.setItems(new CharSequence[]
                                {"جرد","تقرير بالمنتجات مع سعر البيع", "تقرير بالمنتجات مع سعر الشراء","تقرير بالمنتجات مع تاريخ الانتهاء","تقرير بالمنتجات النافذه","تقرير بالمنتجات النافذه-سعر شراء","تقرير بالمنتجات المنتهيه الصلاحيه","تصدير المنتجات لملف اكسل"
                                ,"تقرير اخر10 اسعار شراء منتج","تقرير بالمنتجات المجمدة","تقرير بالمنتجات المتوفرة","طباعة المخزون حراري 80/58"}, new ReportMenuListener(this));
                dialogBuilder.create().show();
        }

    }
}
