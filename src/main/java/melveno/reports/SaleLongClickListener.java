/*
 * Long-press handler on the sale screen's customer control that opens a dialog for entering
 * details of a new customer. It does nothing while syncing to the PC is active, and it only opens
 * when the typed name is longer than four characters and the selected customer id is "-1". The
 * dialog's positive button passes its fields, the price-list spinner and the resolved code to
 * CustomerUpdateClickListener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import melveno.mis.melveno.ReportHolder2;

public final class SaleLongClickListener implements View.OnLongClickListener {
    public final SaleList saleList;
    public SaleLongClickListener(SaleList saleList) {
        this.saleList = saleList;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning false here leaves the long press unconsumed while a PC sync is active.
        if (MPOSStatic.issynctopc) {
            return false;
        }
        // The name must be at least five characters after the field's own text, before trimming,
        // for the dialog to be offered.
        if(saleList.customerNameInput.getText().length()>4) {
            if (saleList.customerIds[saleList.customerIndex] == "-1") {

                try {
                    // The code is resolved once from the trimmed name and handed to the save
                    // listener, so later edits to the input do not change it.
                    String productCode = SaleList.resolveCustomerName(saleList, saleList.customerNameInput.getText().toString().trim());
                    View dialogView = saleList.inflater.inflate(R.layout.activity_cusphone , null);
                    String[] cusplist = {"غير محدد", "سعر بيع 1","سعر بيع 2","سعر بيع 3","اخر سعر بيع للعميل"};
                    final EditText a1 = dialogView.findViewById(R.id.txtcusaddress);
                    final EditText a2 = dialogView.findViewById(R.id.txtcusphone);
                    final EditText a3 = dialogView.findViewById(R.id.txtcustaxno);
                    final EditText a4 = dialogView.findViewById(R.id.txtcuscrno);
                    final EditText ebuyerIDType = dialogView.findViewById(R.id.txtbuyerIDType);
                    final EditText ebuyerID = dialogView.findViewById(R.id.txtbuyerID);
                    final EditText buyerCity = dialogView.findViewById(R.id.txtbuyerCity);
                    final EditText buyerstreetName = dialogView.findViewById(R.id.txtbuyerstreet);
                    final EditText buyerbuldingno = dialogView.findViewById(R.id.txtbuyerbuldingno);
                    final EditText buyerPostalZone = dialogView.findViewById(R.id.txtbuyerPostalZone);
                    Button butsave = dialogView.findViewById(R.id.butsave);
                    Button batback = dialogView.findViewById(R.id.batcancel);
                    // The layout's own save and back buttons are hidden because the AlertDialog's
                    // positive and negative buttons take their place here.
                    butsave.setVisibility(View.GONE);
                    batback.setVisibility(View.GONE);
                    Spinner sp = dialogView.findViewById(R.id.spprcusplist);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(saleList.getApplicationContext(), R.layout.spinner_item, cusplist);
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    sp.setAdapter(adapter);
                    AlertDialog.Builder builder = new AlertDialog.Builder(saleList);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    // The spinner is passed whole, so the selected price-list option is read only
                    // when the add button is pressed.
                    builder.setPositiveButton("اضافه", new CustomerUpdateClickListener(this, a1, a2, a3, a4, sp, ebuyerIDType, ebuyerID, buyerCity, buyerstreetName, buyerbuldingno, buyerPostalZone, productCode));
                    builder.setNegativeButton(R.string.txtback, new ReportHolder2(this, 25));
                    builder.show();

                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }

            }
        }
        // The long press is consumed even when no dialog was shown because the name was too short
        // or the customer was already chosen.
        return true;
    }
}
