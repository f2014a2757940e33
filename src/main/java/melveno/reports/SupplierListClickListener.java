/*
 * Dispatches clicks from the supplier_list screen by a mode set at construction. Mode 0 opens the
 * date picker, and mode 1 requests contacts permission. Any other mode may switch to the fixsup
 * screen and then offers a report menu, whose items depend on the activity's custType.
 */
package melveno.reports;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class SupplierListClickListener implements View.OnClickListener
{
    public final supplier_list activity; // outer.this
    public final int mode;

    public SupplierListClickListener(supplier_list activity , final int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (mode) {
            case 0: {
                activity.ShowDatePicker();
                break;
            }
            case 1: {
                // The request is made only while the permission is missing, and it always uses
                // request code 0.
                if (ContextCompat.checkSelfPermission(
                        activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            0);
                }
                break;
            }
            default: {
                // When the search box holds this fixed value, fixsup is started with CLEAR_TOP and
                // NEW_TASK and this activity is finished. The report menu below is then not
                // built.
                if (activity.searchBox.getText().toString().equals("77391986")) {


                    Intent intent = new Intent(activity.getApplicationContext(), fixsup.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                }
                // For custType "2", two invoice-report choices go to ConfirmClickListener with
                // code 10; for any other type, three report and reprint choices go to
                // ReceiptDialogListener.
                if (activity.custType.equals("2")) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                    alert.setTitle("تقرير");//Report

                    alert.setItems(new CharSequence[]{"تقرير تفصيلي بالفواتير", "تقرير إجمالي بالفواتير"}, new ConfirmClickListener(this, 10));
                    alert.create().show();
                } else {


                    final AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                    alert.setTitle("تقرير");//Report

                    alert.setItems(new CharSequence[]{"تقرير", "اعاده طباعه سند الصرف", "اعاده طباعه سند  القبض"}, new ReceiptDialogListener(this));
                    alert.create().show();

                }

                break;
            }
        }
    }
}
