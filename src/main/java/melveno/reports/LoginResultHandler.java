/*
 * Receives the outcome of a login attempt for the relogin screen, and both outcomes hide its
 * progress bar. An error shows its message. Success marks the session as logged in with sync
 * enabled, takes the username from the screen's field, finishes the screen, opens
 * SyncProductsActivity and writes a system log entry.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public final class LoginResultHandler implements synctopc.LoginCallback {
	public final relogin loginActivity;

	public LoginResultHandler(relogin loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public final void onError(String message) {
		this.loginActivity.loadingLayout.setVisibility(View.GONE);
		Toasty.error(this.loginActivity, message, Toast.LENGTH_SHORT, true).show();
	}

	@Override
	public final void onSuccess(String token) {
		this.loginActivity.loadingLayout.setVisibility(View.GONE);
		MPOSStatic.logged = true;
		MPOSStatic.issynctopc = true;
		MPOSStatic.username = this.loginActivity.edUserName.getText().toString();
		this.loginActivity.finish();
		Intent intent = new Intent(this.loginActivity, SyncProductsActivity.class);
		intent.putExtra("token", MPOSStatic.tokens);
		intent.putExtra("userName", MPOSStatic.username);
		this.loginActivity.startActivity(intent);
		this.loginActivity.sqlLiteHelper.execSQLsyslog(this.loginActivity, 1317, "loginnet", "", "",
				SysCalender.curdate(), MPOSStatic.username, " دخول مع انترنت");
	}

}
