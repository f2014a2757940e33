/*
 * Handles the buttons on the Backupmain screen, where `kind` chooses the destination. Kinds 1 and
 * 2 open the backup list and the Drive backup screen, passing type extras and the clear-top flag
 * (FLAG_ACTIVITY_CLEAR_TOP).
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

import melveno.mis.melveno.backup.ui.BackupSettingsActivity;

/**
 * مستمع نقر لأزرار شاشة النسخ الاحتياطي. الحالة 0: إعدادات النسخ في النسخة المفعّلة
 * وإلا شاشة الشراء. الحالة 1: قائمة النسخ. غير ذلك: النسخ إلى Drive.
 */
public final class BackupNavClickListener implements View.OnClickListener {

    public final Backupmain backupActivity;

    public final int kind;
    public BackupNavClickListener(Backupmain backupActivity, int kind) {
        this.kind = kind;
        this.backupActivity = backupActivity;
    }

    @Override
    public final void onClick(View v) {
        Backupmain backupActivity = this.backupActivity;
        switch (kind) {
            case 0: {
                // Backup settings open only when MPOSStatic.valx equals MPOSStatic.val. Otherwise
                // the propur screen opens and the backup screen finishes.
                boolean vv = MPOSStatic.valx.equals(MPOSStatic.val);
                if (vv) {
                    backupActivity.startActivity(new Intent(backupActivity, BackupSettingsActivity.class));
                    return;
                }
                Intent intent = new Intent(backupActivity.getApplicationContext(), propur.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                backupActivity.startActivity(intent);
                backupActivity.finish();
                return;
            }
            case 1: {
                Intent intent1 = new Intent(backupActivity.getApplicationContext(), backuplist.class);
                // The backup list receives backtype "0", and the Drive screen below receives
                // backgdtype "1". Neither branch finishes the backup screen.
                intent1.putExtra("backtype", "0");
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                backupActivity.startActivity(intent1);
                return;
            }
            default: {
                Intent intent2 = new Intent(backupActivity.getApplicationContext(), Backuptodrive.class);
                intent2.putExtra("backgdtype", "1");
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                backupActivity.startActivity(intent2);
                return;
            }
        }
    }
}
