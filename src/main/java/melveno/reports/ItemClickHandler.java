/*
 * Acts as one item-click listener for several list and autocomplete screens, with mode choosing
 * the case and also what host and extra mean. host must be the activity class that the case casts
 * to, and extra must match too. Mode 0 takes a String flag, modes 1 and 2 an EditText holding an
 * invoice number, mode 3 an EditText to fill, and mode 4 or higher an AutoCompleteTextView. A
 * wrong pairing fails with ClassCastException at click time. Most cases map the clicked name back
 * to its id by position in parallel name and id arrays.
 */
package melveno.reports;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
	public final int mode;
	public final Activity host;
	public final Object extra;

	/**
	 * mode is not checked here, so any value above 4 falls through to the supplier case.
	 */
	public ItemClickHandler(Activity host, Object extra, int mode) {
		this.mode = mode;
		this.host = host;
		this.extra = extra;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (this.mode) {
            case 0:
            	backuplist activity = (backuplist) this.host;
                // The chosen file name is always stored globally. An extra equal to "1" means only
                // remember it; any other value also passes it to sandbackup.
                MPOSStatic.backupfile = ((backuplistdata) activity.items.get(position)).getfilename();
                if (!((String) this.extra).equals("1")) {
                    activity.sandbackup(((backuplistdata) activity.items.get(position)).getfilename());
                }
                return;
            case 1:
            	String selectedName = (String) parent.getItemAtPosition(position);
                Returninvo invoiceActivity = (Returninvo) this.host;
                // The first equal name gives the index into the parallel productIds array. With no
                // match, selectedIndex keeps its previous value.
                for (int i = 0; i < invoiceActivity.productNames.length; i++) {
                    if (invoiceActivity.productNames[i].equals(selectedName)) {
                        invoiceActivity.selectedIndex = i;
                        break;
                    }
                }
                // The sold quantity of this product on the typed invoice, minus what earlier
                // returns against that invoice already took back. COALESCE turns an empty sum into
                // 0 rather than null.
                String soldStr = invoiceActivity.mposTools.returnvalue(
                        invoiceActivity.getApplicationContext(),
                        "SELECT   (COALESCE  (sum(product_quantity),0)) as cx " +
                                " FROM tbl_invoice_mst where  invoice_no='" +
                                ((EditText) this.extra).getText().toString().replace("'", "''") +
                                "' and products_id='" +
                                invoiceActivity.productIds[invoiceActivity.selectedIndex].replace("'", "''") + "'"
                );
                String returnedStr = invoiceActivity.mposTools.returnvalue(
                        invoiceActivity.getApplicationContext(),
                        "SELECT  (COALESCE  (sum(product_quantity),0)) as cx " +
                                " FROM tbl_returninvoice_mst where  invoiceold_no='" +
                                ((EditText) this.extra).getText().toString().replace("'", "''") +
                                "' and products_id='" +
                                invoiceActivity.productIds[invoiceActivity.selectedIndex].replace("'", "''") + "'"
                );
                // Example: 5 sold and 2 returned gives "3.0". When nothing was sold the result is
                // forced to "0", which also hides a negative difference.
                invoiceActivity.availableQty =
                        String.valueOf(Double.parseDouble(soldStr) - Double.parseDouble(returnedStr));
                if (Double.parseDouble(soldStr) <= 0.0) {
                    invoiceActivity.availableQty = "0";
                }
                // The return quantity input restarts at 0 for each new product choice.
                invoiceActivity.returnQtyView.setText("0");
                invoiceActivity.availableView.setText(invoiceActivity.availableQty);
                return;
            case 2:
            	String chosenName = (String) parent.getItemAtPosition(position);
                Returninvop returnInvoicePurchaseActivity = (Returninvop) this.host;
                for (int i = 0; i < returnInvoicePurchaseActivity.productNames.length; i++) {
                    if (returnInvoicePurchaseActivity.productNames[i].equals(chosenName)) {
                        returnInvoicePurchaseActivity.selectitem = i;
                        break;
                    }
                }
                // The same calculation as mode 1, run against the purchase table and the
                // purchase-return table.
                String firstValue = returnInvoicePurchaseActivity.mposTools.returnvalue(
                        returnInvoicePurchaseActivity.getApplicationContext(),
                        "SELECT   (COALESCE  (sum(product_quantity),0)) as cx " +
                                " FROM tbl_purchases_mst where  invoice_no='" +
                                ((EditText) this.extra).getText().toString().replace("'", "''") +
                                "' and products_id='" +
                                returnInvoicePurchaseActivity.productIds[returnInvoicePurchaseActivity.selectitem].replace("'", "''") + "'"
                );
                String secondValue = returnInvoicePurchaseActivity.mposTools.returnvalue(
                        returnInvoicePurchaseActivity.getApplicationContext(),
                        "SELECT  (COALESCE  (sum(product_quantity),0)) as cx " +
                                " FROM tbl_returninvoicep_mst where  invoiceold_no='" +
                                ((EditText) this.extra).getText().toString().replace("'", "''") +
                                "' and products_id='" +
                                returnInvoicePurchaseActivity.productIds[returnInvoicePurchaseActivity.selectitem].replace("'", "''") + "'"
                );
                returnInvoicePurchaseActivity.firstValue =
                        String.valueOf(Double.parseDouble(firstValue) - Double.parseDouble(secondValue));
                if (Double.parseDouble(firstValue) <= 0.0) {
                    returnInvoicePurchaseActivity.firstValue = "0";
                }
                returnInvoicePurchaseActivity.txtcount.setText("0");
                returnInvoicePurchaseActivity.txtcountv.setText(returnInvoicePurchaseActivity.firstValue);
                return;
            case 3:
                SaleList saleListActivity = (SaleList) this.host;
                String selectedCustomer = (String) parent.getItemAtPosition(position);
                try {
                    int i = 0;
                    // When a customer matches, the highest quote invoice number saved for that
                    // customer is formatted into extra. The cast to int applies to both the
                    // selected value and the ordering.
                    while (i < saleListActivity.customerNameList.length) {
                        if (!saleListActivity.customerNameList[i].equals(selectedCustomer)) {
                            i++;
                        } else {
                            String lastQuoteNo = saleListActivity.tools.returnvalue(
                                    saleListActivity.getApplicationContext(),
                                    "select cast( invoice_no as int) from " +
                                            "tbl_quoteinvoice_mst where customerid='" +
                                            saleListActivity.customerIdList[i].trim().replace("'", "''") +
                                            "' order by cast( invoice_no as int) desc limit 1"
                            );
                            ((EditText) this.extra).setText(
                                    MPOSStatic.NumberFormatx2(lastQuoteNo)
                            );
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.w("ItemClickHandler", "Quote invoice lookup failed", e);
                } finally {
                    // These run even when no customer matched or the lookup failed.
                    saleListActivity.customerBox.dismissDropDown();
                    saleListActivity.selectedPosition = -1;
                }
                return;
            case 4:
            	String chosenCustomer = (String) parent.getItemAtPosition(position);
                cusfix customerFixActivity = (cusfix) this.host;
                // The first matching name sets the customer's id and name and loads its balances.
                // Without a match nothing changes, but the dropdown still closes.
                for (int i = 0; i < customerFixActivity.customerNames.length; i++) {
                    if (customerFixActivity.customerNames[i].equals(chosenCustomer)) {
                        customerFixActivity.cusId = customerFixActivity.customerIds[i];
                        customerFixActivity.cusName = customerFixActivity.customerNames[i];
                        customerFixActivity.loadBalances(customerFixActivity.cusId);
                        break;
                    }
                }
                ((AutoCompleteTextView) this.extra).dismissDropDown();
                return;
            default:
            	String chosenSupplier = (String) parent.getItemAtPosition(position);
                supfix supplierFixActivity = (supfix) this.host;
                // The same lookup for suppliers, after which balances are refreshed from the
                // stored selection.
                for (int i = 0; i < supplierFixActivity.SuppliersName.length; i++) {
                    if (supplierFixActivity.SuppliersName[i].equals(chosenSupplier)) {
                        supplierFixActivity.supID = supplierFixActivity.SuppliersID[i];
                        supplierFixActivity.supName = supplierFixActivity.SuppliersName[i];
                        supplierFixActivity.refreshBalances();
                        break;
                    }
                }
                ((AutoCompleteTextView) this.extra).dismissDropDown();
        }
	}

}
