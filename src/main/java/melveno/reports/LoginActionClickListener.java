/*
 * Dispatches login-screen clicks by kind: save the server address, show a device code, toggle the
 * server panel, close the app, or log in. Saving stores the address on the activity and in
 * MPOSStatic.pcserverip, resets RetrofitClient and writes the address to tbl_synctopc_mst before
 * the panel is hidden. The other kinds call straight into login.
 */
package melveno.reports;

import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

/**
 * Click actions wired to the login-screen:
 *   • kind 0 — "save server address" (validates it, persists it, resets Retrofit).
 *   • kind 1 — "show device code" (fills the user field with the code derived from ANDROID_ID).
 *   • kind 2, 3 — "toggle server panel".
 *   • kind 4 — "exit app" (finishAffinity).
 *   • otherwise — the main "log in" button.
 */
public final class LoginActionClickListener implements android.view.View.OnClickListener {

    public final login c;
    public final int kind;

    public LoginActionClickListener(login activity, int kind) {
        this.kind = kind;
        this.c = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // "save server address": validate the typed address, persist it,
                // reset Retrofit, and hide the panel.
                String normalized = login.normalizeServerUrl(
                        c.serverInput.getText() != null
                                ? c.serverInput.getText().toString()
                                : ""
                );
                // normalizeServerUrl returns null for an address it rejects. The error tip is
                // shown and nothing is stored, so the previous address stays in use.
                if (normalized == null) {
              ErrorTip.show(c.serverLayout, c.getString(R.string.login_bad_server));
                    return;
                }
                c.serverUrl = normalized;
                MPOSStatic.pcserverip = normalized;
                RetrofitClient.reset();
                // The UPDATE has no WHERE clause, so the address is written to every row of
                // tbl_synctopc_mst. Any quotes in it are doubled first.
                String sql = "UPDATE tbl_synctopc_mst SET serverip = '"
                        + normalized.replace("'", "''") + "'";
                c.dbHelper.execSQL(c.getApplicationContext(), sql);

              c.serverPanel.setVisibility(View.GONE);
                c.showServerHost();
                Toasty.success(c, c.getString(R.string.login_server_saved), Toast.LENGTH_SHORT, true).show();
                break;
            case 1: {
                String android_device_id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
                // ANDROID_ID goes through cus_chk.cus_k, and its dashes are removed before it
                // fills the user field and the toast.
                String shortId = cus_chk.cus_k(android_device_id).replace("-", "");
                c.userInput.setText(shortId);
                Toasty.warning(c, shortId, Toast.LENGTH_SHORT, true).show();
                break;
            }
            // Kinds 2 and 3 share one action, so two different views can toggle the panel.
            case 2: case 3: {
                c.toggleServerPanel();
                break;
            }
            case 4:
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                c.finishAffinity();
                break;
            // Any kind outside 0 to 4 is the log-in button.
            default:
                c.do_login();
                break;
        }
    }
}
