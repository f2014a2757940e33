/*
 * Show listener of backuplist's "delete all backups on the device" dialog: "yes" deletes the files
 * in the backup folder and reloads the list, "no" only closes the dialog.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public final class ShowListenerHandler implements DialogInterface.OnShowListener {
    public final CancelLongClickListener owner;
    public final int mode;

    public ShowListenerHandler(CancelLongClickListener owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = (AlertDialog) dialogInterface;
        backuplist list = (backuplist) owner.activity;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            int deleted = 0;
            File[] files = new File(DatabaseHelper.Backup_PATH).listFiles();
            if (files != null) {
                for (File f : files) if (f.isFile() && f.delete()) deleted++;
            }
            dialog.dismiss();
            Toast.makeText(list, "تم حذف " + deleted + " نسخة", Toast.LENGTH_SHORT).show();
            list.recreate();
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.dismiss());
    }
}
