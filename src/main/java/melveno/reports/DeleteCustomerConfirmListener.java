/*
 * Deletes a customer once the user confirms, reading the id from the holder's input field. The
 * master row is removed first. Only when that execSQL reports success is the balance row removed,
 * a toast shown and the customer list reopened before this screen finishes.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.content.Intent;
import android.widget.Toast;

public final class DeleteCustomerConfirmListener implements DialogInterface.OnClickListener {
    public final CustomerCheckClickListener customerHolder;

    public DeleteCustomerConfirmListener(CustomerCheckClickListener customerHolder) {
        this.customerHolder = customerHolder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The id is escaped and quoted as a single SQL literal, so typing 12 puts '12' into both
        // statements.
        String customerId = DatabaseUtils.sqlEscapeString(String.valueOf(customerHolder.customerIdInput.getText()));
        String sql = "delete  from  tbl_customers_mst where customerid =" + customerId;
        cusadd screen = customerHolder.customerScreen;
        // If the first delete fails, the balance rows and the screen are left untouched.
        if (screen.tools.execSQL(screen, sql)) {
            sql = "delete  from  tbl_customers_Balance_mst where customerid=" + customerId;
            screen = customerHolder.customerScreen;
            // The result of this second delete is not checked, so the screen closes either way.
            screen.tools.execSQL(screen.getApplicationContext(), sql);
            screen = customerHolder.customerScreen;
            Toast.makeText(screen, screen.getResources().getString(R.string.txtdelete), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(customerHolder.customerScreen, CusList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("xcustype", "0");
            customerHolder.customerScreen.startActivity(intent);
            customerHolder.customerScreen.finish();
        }

    }
}
