/*
 * When the dialog is confirmed, starts Backuptodrive from the ConfirmExitDialog with "backgdtype"
 * set to "1".
 */
package melveno.reports;

import android.content.DialogInterface;
import android.content.Intent;

public final class BackupConfirmListener implements DialogInterface.OnClickListener {
	private final MPOSMainActivity.ConfirmExitDialog dialog;

	public BackupConfirmListener(MPOSMainActivity.ConfirmExitDialog confirmExitDialog) {
		dialog = confirmExitDialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Intent backupIntent = new Intent(dialog.getContext(), Backuptodrive.class);
		backupIntent.putExtra("backgdtype", "1");
		// An existing Backuptodrive in the task is reused
		// and the activities above it are cleared.
		backupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		dialog.startActivity(backupIntent);
	}
}
