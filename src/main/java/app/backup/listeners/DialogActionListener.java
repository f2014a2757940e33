/*
 * Handles clicks on dialog buttons and list items for the backup restore flow and the voice
 * purchase screen; mode decides how owner and data are cast. Restore takes two dialogs. Mode 1
 * handles a pick from the backup list and builds a confirmation dialog whose positive button is a
 * new mode-0 instance carrying the chosen item. Mode 0 then starts the restore behind a progress
 * dialog. If mode does not match the types of owner and data, the click fails with
 * ClassCastException.
 */
package app.backup.listeners;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import callbacks.ProgressListener;
import melveno.mis.melveno.backup.restore.RestoreManager;
import melveno.mis.melveno.backup.ui.BackupSettingsActivity;
import melveno.mis.melveno.voicepurchase.ProductMatcher;
import melveno.mis.melveno.voicepurchase.VoiceInputHelper;
import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

/**
 * Dialog button handler.
 * Mode 0: start restoring the chosen backup.
 * Mode 1: a backup was picked from the list; ask for confirmation.
 * Mode 2: open the app's system settings page.
 * Other: select a product from the voice purchase list.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick; 0, 1 and 2 are explicit, and every other value is treated as
     * a product pick from a list.
     */
    public final int mode;
    public final Object owner;
    public final Object data;

    public DialogActionListener(Object owner, Object data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        BackupSettingsActivity a;
        switch (mode) {
            case 0:
                a = (BackupSettingsActivity) owner;
                // Restore is disabled before the work starts so the button cannot be pressed again
                // while this restore runs.
                a.btnRestore.setEnabled(false);
                ProgressDialog pd = new ProgressDialog(a);
                pd.setTitle("جاري الاستعادة");
                pd.setMessage("يرجى الانتظار…");
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setMax(100);
                pd.setProgress(0);
                // The dialog is not cancelable and shows determinate progress from 0 to 100. The
                // same dialog goes to both the progress listener and the result callback.
                pd.setCancelable(false);
                pd.setIndeterminate(false);
                pd.show();
                final RestoreManager.BackupItem item = (RestoreManager.BackupItem) data;
                a.restoreManager.restore(item, new ProgressListener(a, pd, 9), new RestoreResultCallback(a, pd));
                return;

            case 1:
                BackupListCallback cb = (BackupListCallback) owner;
                List items = (List) data;
                // which is the tapped row index, so the list in data must be in the same order as
                // the rows shown in the item dialog.
                RestoreManager.BackupItem selected = (RestoreManager.BackupItem) items.get(which);
                a = cb.activity;
                new AlertDialog.Builder(a)
                        .setTitle("⚠ تحذير: سيتم فقدان البيانات الحالية")
                        .setMessage("استعادة هذه النسخة سيحذف نهائياً جميع البيانات الحالية في التطبيق ويستبدلها بالنسخة المختارة:\n\n"
                                + selected.name
                                + "\n\nهذا الإجراء لا يمكن التراجع عنه.\nهل أنت متأكد من المتابعة؟")
                        .setPositiveButton("نعم، استبدل البيانات", new DialogActionListener(a, selected, 0))
                        .setNegativeButton("إلغاء", null)
                        .show();
                return;

            case 2:
                VoiceInputHelper vh = (VoiceInputHelper) owner;
                String pkg = (String) data;
                // A package: URI is built from the package name in data so the system opens that
                // app's details page; NEW_TASK starts the page in its own task.
                Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
                appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                vh.activity.startActivity(appSettings);
                return;

            default:
                VoicePurchaseActivity vpa = (VoicePurchaseActivity) owner;
                List products = (List) data;
                // As in mode 1, which indexes the list passed as data, so the two must share the
                // same order.
                vpa.selectProduct((ProductMatcher.Product) products.get(which));
        }
    }
}
