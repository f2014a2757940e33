/*
 * Before a customer is deleted, checks whether the typed id appears in any row of tbl_invoice_mst.
 * If it does, a toast with R.string.txt20 is shown and nothing else happens. Otherwise an alert
 * asks for confirmation, and its positive button hands this listener to
 * DeleteCustomerConfirmListener.
 */
package melveno.reports;

import android.widget.EditText;
import android.widget.Toast;

public final class CustomerCheckClickListener implements
        android.view.View.OnClickListener {

    public final cusadd customerScreen;
    public final EditText customerIdInput;


    public CustomerCheckClickListener(cusadd customerScreen, EditText customerIdInput) {
        this.customerScreen = customerScreen;
        this.customerIdInput = customerIdInput;
    }

    @Override
    public final void onClick(android.view.View view) {
        EditText customerIdInput = this.customerIdInput;
        cusadd customerScreen = this.customerScreen;
        // Any exception, from the query or from building the dialog, is logged and its message
        // is shown in a toast.
        try {
            // The typed text is quoted by DatabaseUtils.sqlEscapeString, so input 15 makes the
            // query end in customerid ='15', and any quote inside the input is doubled.
            if (customerScreen.tools.isexesst(customerScreen, "select customerid  from  tbl_invoice_mst where customerid =" + android.database.DatabaseUtils.sqlEscapeString(customerIdInput.getText().toString()))) {
                Toast.makeText(customerScreen.getApplicationContext(), R.string.txt20, Toast.LENGTH_SHORT).show();
                return;
            }
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(customerScreen);
            builder.setTitle("MPOS");
            builder.setMessage(customerScreen.getResources().getString(R.string.txt21) + customerIdInput.getText().toString());
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(R.string.txtresume, new DeleteCustomerConfirmListener(this));
            builder.setNegativeButton(R.string.txtback, new DialogActionListener(21));
            builder.show();
        } catch (Exception e) {
            android.util.Log.e("CustomerCheckClickListener", "Customer delete check failed", e);
            Toast.makeText(customerScreen.getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }
}
