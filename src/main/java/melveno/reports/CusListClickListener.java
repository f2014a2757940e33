/*
 * Dispatches clicks on the CusList screen by action code. Codes 0 and 1 both open the date picker.
 * Code 2 shows a report menu whose items depend on customerType. Any other code requests contact read
 * permission when it is not yet granted. The menu choice goes to ReportHolder2 with code 12
 * when customerType is 2, and to PrintChoiceListener otherwise.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import melveno.mis.melveno.ReportHolder2;

public final class CusListClickListener implements View.OnClickListener {

    public final int action;
    public final CusList listScreen;

    public CusListClickListener(CusList cusList, int i) {
        this.action = i;
        this.listScreen = cusList;
    }

    @Override
    public final void onClick(android.view.View view) {
        CusList cusList = this.listScreen;
        switch (this.action) {
            case 0:
                cusList.ShowDatePicker();
                return;
            case 1:
                cusList.ShowDatePicker();
                return;
            case 2:
                // customerType is compared as a string, and a null customerType throws here. With "2" the
                // menu has two items and with any other value it has three, so the two handlers
                // get different index ranges.
                if (cusList.customerType.equals("2")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(cusList);
                    builder.setTitle("تقرير");
                    builder.setItems(new CharSequence[]{"تقرير تفصيلي بالفواتير", "تقرير إجمالي بالفواتير"}, new ReportHolder2(this, 12));
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(cusList);
                    builder2.setTitle("تقرير");
                    builder2.setItems(new CharSequence[]{"تقرير", "اعاده طباعه سند القبض", "اعاده طباعه سند الصرف"}, new PrintChoiceListener(this));
                    builder2.create().show();
                }
                return;
            default:
                // Nothing happens when the permission is granted. Otherwise the request goes out with
                // request code 0, and its result is delivered to CusList's permission-result
                // callback.
                if (ContextCompat.checkSelfPermission(cusList, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(cusList, new String[]{"android.permission.READ_CONTACTS"}, 0);
                    return;
                }
                return;
        }
    }
}
