/*
 * Runs the till's sign-in screen. onCreate reads the stored server link and credentials from
 * tbl_synctopc_mst into serverUrl, savedUser and savedPassHash, connects the views to listener
 * classes that call back into this activity, and fills in the user name. do_login checks the form
 * and normalizes the server URL. It then either compares the password with the stored hash offline
 * and finishes with RESULT_LOGGED_IN, or turns on loading mode and passes the credentials to
 * synctopc.loginSetting. saveCredentials writes a new user and hash to the table and to the cached
 * fields. The busy flag, changed only through setLoading, blocks repeated submissions.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.dmoral.toasty.Toasty;

import java.net.URL;

public class login extends AppCompatActivity {

    /**
     * Result code passed to setResult after an offline login, together with a "username" extra.
     */
    public static final int RESULT_LOGGED_IN = 1987;

    public final mpostools dbHelper = new mpostools();
    public final synctopc syncClient = new synctopc();
    public SharedPreferences prefs;

    public TextInputLayout userLayout;
    public TextInputLayout passwordLayout;
    public TextInputLayout serverLayout;
    public TextInputEditText userInput;
    public TextInputEditText passwordInput;
    public TextInputEditText serverInput;

    public CompoundButton offlineCheckBox;
    public MaterialButton loginButton;
    public View serverPanel;
    public View loadingLayout;
    public TextView serverChip;

    /**
     * Empty until onCreate reads the table; do_login replaces it with the normalized form before
     * logging in.
     */
    public String serverUrl = "";
    /**
     * Cached copies of the stored user name and password hash. An empty hash makes offline login
     * reject every password.
     */
    public String savedUser = "";
    public String savedPassHash = "";

    /**
     * Set to true by every do_login call that gets past the busy check, even when validation then
     * fails.
     */
    public boolean submitted = false;
    public boolean busy = false;

    /** حفظ اسم المستخدم وبصمة كلمة المرور لاستخدامهما في وضع عدم الاتصال. */
    public static void saveCredentials(login activity, String user, String password) {
        // Only the passhash.hashPassword result is stored, and the offline check in do_login
        // hashes with the same function before comparing.
        String hash = passhash.hashPassword(password);
        Context appContext = activity.getApplicationContext();
        // مضاعفة علامة ' لتبقى القيم داخل النص في جملة SQL.
        String sql = "UPDATE tbl_synctopc_mst SET pusername = '"
                + (user == null ? "" : user.replace("'", "''"))
                + "', ppassword = '"
                + (hash != null ? hash.replace("'", "''") : "")
                + "', udate = date('now','localtime')";
        // Without a WHERE clause the update applies to every row of the table; onCreate reads back
        // only the first row. udate gets the device's local date.
        activity.dbHelper.execSQL(appContext, sql);
        // Refreshing the cached fields lets the next offline check in do_login use the new values
        // without reading the database again.
        activity.savedUser = user;
        activity.savedPassHash = hash;
    }

    /** تنسيق رابط السيرفر (إضافة http:// و / في النهاية)، أو null إن كان غير صالح. */
    public static String normalizeServerUrl(String raw) {
        String url;
        if (raw == null) {
            url = "";
        } else {
            url = raw.trim();
        }
        // Null, empty or all-space input returns null, which do_login treats as a bad server.
        if (url.isEmpty()) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://".concat(url);
        }
        try {
            URL parsed = new URL(url);
            if (parsed.getHost() == null) {
                return null;
            }
            if (parsed.getHost().isEmpty()) {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
        return !url.endsWith("/") ? url.concat("/") : url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the layout is inflated after the
        // language change.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_login);

        // Back presses go to DisabledBackCallback instead of the default handling.
        getOnBackPressedDispatcher().addCallback(this,
                new DisabledBackCallback(true, 2));

        if (getWindow() != null) {
            // The window takes 92% of the screen width, truncated: 1080 px gives 993 px. The
            // height wraps the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.92);
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Resize mode shrinks the window when the keyboard opens, so the fields stay visible.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Holds "statusv", which do_login compares with "N".
        prefs = getSharedPreferences("myispcsync", MODE_PRIVATE);

        Cursor cursor = null;
        try {
            // COALESCE turns NULL columns into empty strings, so the getString(...).trim() calls
            // never get null. If there is no row, the three fields keep their empty defaults.
            cursor = dbHelper.returndata1(getApplicationContext(),
                    "SELECT COALESCE(serverip,''), COALESCE(pusername,''), COALESCE(ppassword,'') FROM tbl_synctopc_mst LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) {
                serverUrl = cursor.getString(0).trim();
                savedUser = cursor.getString(1).trim();
                savedPassHash = cursor.getString(2).trim();
            }
        } catch (Exception ex) {
            // A read failure is only logged; the screen still opens with empty link data.
            Log.e("MPOSLogin", "loadLinkData", ex);
        } finally {
            // The cursor and the database helper are closed even when the query throws.
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.closedb();
        }

        userLayout = findViewById(R.id.layoutEmail);
        passwordLayout = findViewById(R.id.layoutPassword);
        serverLayout = findViewById(R.id.layoutServer);
        userInput = findViewById(R.id.edituser);
        passwordInput = findViewById(R.id.edtPassword);
        serverInput = findViewById(R.id.edtServer);
        offlineCheckBox = findViewById(R.id.qsnonet);
        loginButton = findViewById(R.id.btnLogin);
        serverPanel = findViewById(R.id.layoutssave);
        loadingLayout = findViewById(R.id.loadingLayout);
        serverChip = findViewById(R.id.txtServerChip);

        TextView versionView = findViewById(R.id.txtVersion);
        try {
            versionView.setText("Sample Till  v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception ex) {
            // If the package info lookup fails, the version label is hidden.
            versionView.setVisibility(View.GONE);
        }

        ((ImageView) findViewById(R.id.imgLogo)).setOnClickListener(new LoginActionClickListener(this, 1));
        findViewById(R.id.txtsseting).setOnClickListener(new LoginActionClickListener(this, 2));
        serverChip.setOnClickListener(new LoginActionClickListener(this, 3));
        findViewById(R.id.txtssave).setOnClickListener(new LoginActionClickListener(this, 0));
        findViewById(R.id.btnExit).setOnClickListener(new LoginActionClickListener(this, 4));
        loginButton.setOnClickListener(new LoginActionClickListener(this, 5));
        userInput.setOnEditorActionListener(new LoginEditorActionListener(this, 0));
        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this, 1));

        userInput.addTextChangedListener(new ErrorTipWatcher(1));
        passwordInput.addTextChangedListener(new ErrorTipWatcher(1));
        serverInput.addTextChangedListener(new ErrorTipWatcher(1));

        offlineCheckBox.setOnCheckedChangeListener(new ToggleActionListener(this, 1));

        showServerHost();
        // When a user is remembered, the name is filled in and focus goes straight to the
        // password.
        if (!savedUser.isEmpty()) {
            userInput.setText(savedUser);
            passwordInput.requestFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume schedules ActionRunnable with code 7 on the main thread, two seconds
        // later.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 7), 2000L);
    }

    public final boolean isActivityAlive() {
        // False once finish() has been called or the activity has been destroyed.
        return !isFinishing() && !isDestroyed();
    }

    /** تنفيذ تسجيل الدخول (عبر الإنترنت أو في وضع عدم الاتصال). */
    public final void do_login() {
        // Taps are ignored while setLoading(true) is in effect, so only one network login runs at
        // a time.
        if (busy) return;

        submitted = true;
        // The user name is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password.
        String user = userInput.getText() == null ? "" : userInput.getText().toString().trim();
        String password = passwordInput.getText() == null
                ? "" : passwordInput.getText().toString();

        if (user.isEmpty()) {
            ErrorTip.show(userLayout, getString(R.string.login_required));
            userInput.requestFocus();
            return;
        }
        // When "statusv" is "N", login stops before the password check, clears MPOSStatic.syncchk
        // and starts MPOSService.
        if ("N".equals(prefs.getString("statusv", ""))) {
            ErrorTip.show(userLayout, getString(R.string.login_device_unlinked));
            userInput.requestFocus();
            MPOSStatic.syncchk = false;
            startSyncService();
            return;
        }
        if (password.isEmpty()) {
            ErrorTip.show(passwordLayout, getString(R.string.login_required));
            passwordInput.requestFocus();
            return;
        }
        String effectiveUrl = normalizeServerUrl(serverUrl);
        if (effectiveUrl == null) {
            serverPanel.setVisibility(View.VISIBLE);
            // The raw stored value is put in the opened panel so the user can correct it.
            serverInput.setText(serverUrl);
            ErrorTip.show(serverLayout, getString(R.string.login_bad_server));
            return;
        }
        serverUrl = effectiveUrl;
        MPOSStatic.pcserverip = effectiveUrl;
        try {
            // Hiding the keyboard is best effort; any failure is ignored.
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View focused = getCurrentFocus();
            if (imm != null && focused != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }

        if (offlineCheckBox.isChecked()) {
            // A different stored user is rejected, ignoring case, so "Admin" matches "admin". With
            // no stored user, any name goes on to the password check.
            if (!savedUser.isEmpty() && !savedUser.equalsIgnoreCase(user)) {
                ErrorTip.show(userLayout,
                        getString(R.string.login_wrong_user, savedUser));
                userInput.requestFocus();
                return;
            }
            // An empty stored hash always fails, so offline login works only after a hash has been
            // saved.
            boolean wrongPassword = savedPassHash.isEmpty()
                    || !passhash.hashPassword(password).equals(savedPassHash);
            if (wrongPassword) {
                ErrorTip.show(passwordLayout, getString(R.string.login_wrong_password));
                passwordInput.requestFocus();
                return;
            }
            // Offline success marks the session as logged in and synced, sets MPOSStatic.tokens to
            // "1", writes a system log entry and returns the user name to the caller.
            MPOSStatic.logged = true;
            MPOSStatic.issynctopc = true;
            MPOSStatic.username = user;
            MPOSStatic.tokens = "1";
            dbHelper.execSQLsyslog(login.this, 13 * 100 + 16, "loginnonet", "",
                    "", SysCalender.curdate(), MPOSStatic.username, " دخول بدون انترنت");
            Intent nonetIntent = new Intent();
            nonetIntent.putExtra("username", user);
            setResult(RESULT_LOGGED_IN, nonetIntent);
            finish();
            return;
        }
        // Online login needs an active network with internet capability. Otherwise a warning toast
        // is shown and nothing else changes.
        if (!isInternetAvailable(login.this)) {
            Toasty.warning(login.this, getString(R.string.login_no_internet),
                    Toast.LENGTH_SHORT, true).show();
            return;
        }
        // Loading mode is turned on before the request. LoginResultCallback receives the user and
        // password along with the response.
        setLoading(true);
        syncClient.loginSetting(login.this, user, password,
                new LoginResultCallback(login.this, user, password));
    }

    public final void showServerHost() {
        String host = serverUrl;
        try {
            host = new URL(serverUrl).getHost();
        } catch (Exception ignored) {
        }
        serverChip.setText(host.isEmpty() ? getString(R.string.login_server_none) : host);
    }

    /** إظهار/إخفاء الشاشة حسب حالة التحميل. */
    public final void setLoading(boolean loading) {
        // do_login stays blocked until this is called with false.
        busy = loading;
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!loading);
        userInput.setEnabled(!loading);
        passwordInput.setEnabled(!loading);
        offlineCheckBox.setEnabled(!loading);
    }

    /** هل يوجد اتصال بالإنترنت فعلاً؟ */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns false when the service, the active network or its capabilities are missing,
            // and on any exception.
            if (cm == null) return false;
            Network network = cm.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception ex) {
            return false;
        }
    }

    /** تشغيل خدمة MPOSService. */
    public final void startSyncService() {
        try {
            // Start failures, including IllegalStateException, are logged and never passed to the
            // caller.
            startService(new Intent(this, MPOSService.class));
        } catch (IllegalStateException ex) {
            Log.e("MPOSLogin", "Service start blocked: " + ex.getMessage());
        } catch (Exception ex) {
            Log.e("MPOSLogin", "Service error: " + ex.getMessage());
        }
    }

    /** إظهار/إخفاء لوحة إعداد الرابط. */
    public final void toggleServerPanel() {
        // Opening refills the field with the current serverUrl and puts the cursor at its end.
        // Closing leaves the field text as it is.
        boolean open = !(serverPanel.getVisibility() == View.VISIBLE);
        serverPanel.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            serverInput.setText(serverUrl);
            serverInput.requestFocus();
            if (serverInput.getText() != null) {
                serverInput.setSelection(serverInput.getText().length());
            }
        }
    }

}
