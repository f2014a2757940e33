/*
 * Long-press handler shared by two screens. Mode 0 leaves the product sync screen only when none
 * of its pending, quantity-adjusting, delete-syncing or inventory-syncing flags is set. In that
 * case it clears the static syncStarted flag, cancels all Retrofit requests and finishes;
 * otherwise it shows a wait toast. Other modes show a yes/no dialog about deleting all on-device
 * backups. Both modes return true to consume the press.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

public final class CancelLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final Activity activity;

    public CancelLongClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (mode) {
            case 0: {

                SyncProductsActivity owner = (SyncProductsActivity) activity;
                if (!owner.pending && !owner.quantityAdjusting && !owner.deleteSyncing && !owner.inventorySyncing) {

                    SyncProductsActivity.syncStarted = false;
                    RetrofitClient.cancelAllRequests();
                    owner.finish();
                } else {
                    Toast.makeText(owner,"انتظر حتى تنتهي الخطوة الحالية ثم أعد المحاولة",Toast.LENGTH_SHORT).show();
                }

                return true;
            }
            default: {
                backuplist owner = (backuplist) activity;
                Dialog dialog = new AlertDialog.Builder(owner)
                        .setMessage("هل تريد الغاء جميع النسخ الاحتياطية في الجهاز")
                        .setPositiveButton("نعم", null)
                        .setNegativeButton("لا", null).create();
                // The buttons are given null listeners at build time; the show listener, built
                // with this object and mode 5, runs once the dialog is displayed.
                dialog.setOnShowListener(new ShowListenerHandler(this, 5));
                dialog.show();
                return true;
            }
        }
    }

}
