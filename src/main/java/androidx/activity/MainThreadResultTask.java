/*
 * App helper kept under a library package name: a task posted to the main thread with the result
 * of background work. 19: the backup list could not be read (data is the message); 20: the backup
 * list (data) to pick a restore from; 21: a restore finished (data is its progress dialog); 26:
 * the voice purchase screen could not load the product catalogue (data is the exception).
 */
package androidx.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import app.backup.listeners.BackupListCallback;
import app.backup.listeners.DialogActionListener;
import app.backup.listeners.RestoreResultCallback;
import melveno.mis.melveno.backup.restore.RestoreManager;
import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class MainThreadResultTask implements Runnable {
    public final Object owner;
    public final Object data;
    public final int mode;

    public MainThreadResultTask(Object owner, Object data, int mode) {
        this.owner = owner;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 19: {
                BackupListCallback cb = (BackupListCallback) owner;
                cb.activity.btnRestore.setEnabled(true);
                Toast.makeText(cb.activity, String.valueOf(data), Toast.LENGTH_LONG).show();
                return;
            }
            case 20: {
                BackupListCallback cb = (BackupListCallback) owner;
                List items = (List) data;
                // The restore button, disabled while the list loaded, comes back for the pick.
                cb.activity.btnRestore.setEnabled(true);
                if (items == null || items.isEmpty()) {
                    Toast.makeText(cb.activity, "لا توجد نسخ احتياطية", Toast.LENGTH_LONG).show();
                    return;
                }
                String[] names = new String[items.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = ((RestoreManager.BackupItem) items.get(i)).name;
                }
                new AlertDialog.Builder(cb.activity)
                        .setTitle("اختر النسخة")
                        .setItems(names, new DialogActionListener(cb, items, 1))
                        .setNegativeButton("إلغاء", null)
                        .show();
                return;
            }
            case 21: {
                RestoreResultCallback cb = (RestoreResultCallback) owner;
                ((ProgressDialog) data).dismiss();
                cb.activity.btnRestore.setEnabled(true);
                Toast.makeText(cb.activity, "تمت الاستعادة", Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                VoicePurchaseActivity activity = (VoicePurchaseActivity) owner;
                activity.heardText.setText("تعذر تحميل الأصناف: " + ((Exception) data).getMessage());
            }
        }
    }
}
