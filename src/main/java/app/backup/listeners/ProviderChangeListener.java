/* Provider choice on the backup settings screen: stores DRIVE or TELEGRAM and shows that provider's card. */
package app.backup.listeners;

import android.view.View;
import android.widget.RadioGroup;

import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.ui.BackupSettingsActivity;
import melveno.reports.R;

public final class ProviderChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final BackupSettingsActivity activity;

    public ProviderChangeListener(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean telegram = checkedId == R.id.rb_telegram;
        activity.backupDao.setProvider(telegram ? BackupDAO.PROVIDER_TELEGRAM : BackupDAO.PROVIDER_DRIVE);
        activity.cardDrive.setVisibility(telegram ? View.GONE : View.VISIBLE);
        activity.cardTelegram.setVisibility(telegram ? View.VISIBLE : View.GONE);
    }
}
