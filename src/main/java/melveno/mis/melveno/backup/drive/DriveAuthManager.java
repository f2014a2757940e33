/*
 * Signs the user in to Google with the Drive file scope and gets OAuth access tokens for
 * DriveApiClient through GoogleAuthUtil. A caller launches getSignInIntent or
 * getSignInIntentForceSelect and passes the activity result to handleSignInResult. That method
 * resolves the Android account, fetches a token, records the account in BackupDAO and reports
 * through AuthCallback. Later, getAccessTokenSync reuses the last signed-in account, and
 * invalidateToken clears the cached token so the next fetch returns a new one. The status methods
 * read the SDK's last signed-in account, not the DAO.
 */
package melveno.mis.melveno.backup.drive;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.TimeUnit;

import melveno.mis.melveno.backup.database.BackupDAO;

/**
 * Manages Google Drive authentication via Google Sign-In SDK.
 */
public class DriveAuthManager {

    /**
     * The "oauth2:" prefix is the scope-string form GoogleAuthUtil.getToken expects, while the
     * Scope requested in the constructor uses the bare URL.
     */
    public static final String DRIVE_SCOPE =
            "oauth2:https://www.googleapis.com/auth/drive.file";

    public final GoogleSignInClient signInClient;
    public final Context           context;

    public BackupDAO backupDao;

    public DriveAuthManager(Context context) {
        // Keeps the application context so the manager holds no reference to an activity.
        this.context = context.getApplicationContext();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .build();
        signInClient = GoogleSignIn.getClient(this.context, gso);
    }

    /**
     * Created lazily and synchronized because signOut reaches it from a background thread.
     */
    public final synchronized BackupDAO getBackupDao() {
        if (backupDao == null) backupDao = new BackupDAO(context);
        return backupDao;
    }

    // ── Sign-in / Sign-out ────────────────────────────────────────────────────

    public Intent getSignInIntent() {
        return signInClient.getSignInIntent();
    }

    /**
     * Signs out first so the account picker is shown again.
     * Off the UI thread it waits up to 5 seconds for the sign-out to finish.
     */
    public Intent getSignInIntentForceSelect() {
        // Sign-out runs asynchronously, and on the main thread the intent is returned without
        // waiting, so the sign-out may not have finished yet.
        Task<Void> task = signInClient.signOut();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                // A timeout or failure is ignored, and the intent is returned either way.
                Tasks.await(task, 5L, TimeUnit.SECONDS);
            } catch (Exception ignored) {}
        }
        return signInClient.getSignInIntent();
    }

    public void signOut() {
        signInClient.signOut();
        // The database write runs off the calling thread, and its errors are ignored.
        new Thread(() -> {
            try {
                getBackupDao().clearDriveCredentials();
            } catch (Exception ignored) {}
        }).start();
    }

    /**
     * يُعيد إما الحساب الفعلي أو إنشاءه من الإيميل.
     * يُغطي الحالات الثلاث:
     *  - getAccount() موجود
     *  - getAccount() == null لكن getEmail() موجود
     *  - كلاهما null → رمي خطأ
     */
    public static android.accounts.Account resolveAccount(GoogleSignInAccount account)
            throws Exception {
        android.accounts.Account acct = account.getAccount();
        // "com.google" is the Android account type for Google accounts.
        if (acct == null && account.getEmail() != null)
            acct = new android.accounts.Account(account.getEmail(), "com.google");
        if (acct == null)
            throw new Exception("NO_ACCOUNT");
        return acct;
    }

    /** Form used by DriveLoginActivity: the failure message is thrown instead of sent to a callback. */
    public void handleSignInResult(Intent data) throws Exception {
        final String[] error = {null};
        handleSignInResult(data, new AuthCallback() {
            public void onSuccess(String accessToken, String email) {}
            public void onFailure(String err) { error[0] = err; }
        });
        if (error[0] != null) throw new Exception(error[0]);
    }

    public void handleSignInResult(Intent data, AuthCallback callback) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that case is
            // handled below.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);

            if (account == null) {
                callback.onFailure("فشل تسجيل الدخول — حاول مجدداً");
                return;
            }

            String email   = account.getEmail();
            android.accounts.Account acct = resolveAccount(account);
            // GoogleAuthUtil.getToken blocks on network I/O, so this method must not run on the
            // main thread.
            String token   = GoogleAuthUtil.getToken(context, acct, DRIVE_SCOPE);

            if (token == null || token.isEmpty()) {
                callback.onFailure("فشل الحصول على access token");
                return;
            }

            // The token itself is not stored: a fixed marker is saved in its place, and
            // getAccessTokenSync fetches a token again whenever one is needed.
            getBackupDao().saveDriveAccount(email);
            getBackupDao().saveDriveRefreshToken("gsi_managed");

            // A null email is passed as an empty string, so the callback never receives null.
            callback.onSuccess(token, email != null ? email : "");

        } catch (com.google.android.gms.common.api.ApiException e) {
            String msg;
            // Known status codes map to fixed messages for the user, and any other code is shown
            // as a number.
            switch (e.getStatusCode()) {
                case CommonStatusCodes.NETWORK_ERROR:     msg = "لا يوجد اتصال بالإنترنت"; break;
                case CommonStatusCodes.DEVELOPER_ERROR:    msg = "إعداد التطبيق غير صحيح (تحقق من SHA-1 و Package name في Console)"; break;
                case GoogleSignInStatusCodes.SIGN_IN_CANCELLED: msg = "ألغى المستخدم تسجيل الدخول"; break;
                case GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS: msg = "تسجيل الدخول قيد التقدم"; break;
                default:    msg = "خطأ في تسجيل الدخول: " + e.getStatusCode(); break;
            }
            callback.onFailure(msg);
        } catch (Exception e) {
            // Catches the NO_ACCOUNT error from resolveAccount, GoogleAuthUtil failures and DAO
            // errors, and substitutes a generic message when getMessage is null.
            callback.onFailure(e.getMessage() != null ? e.getMessage() : "خطأ غير متوقع");
        }
    }

    // ── Token access ──────────────────────────────────────────────────────────

    /**
     * يُعيد access token صالحاً أو يرمي Exception.
     */
    public String getAccessTokenSync() throws Exception {
        // Needs an earlier sign-in and blocks on the network, so it must be called from a worker
        // thread.
        GoogleSignInAccount account =
                GoogleSignIn.getLastSignedInAccount(context);
        if (account == null)
            throw new Exception("NO_ACCOUNT");

        android.accounts.Account acct = resolveAccount(account);
        return GoogleAuthUtil.getToken(context, acct, DRIVE_SCOPE);
    }

    /** Token for RestoreManager, or null when there is no signed-in account or the fetch fails. */
    public String getAccessToken() {
        try {
            return getAccessTokenSync();
        } catch (Exception e) {
            return null;
        }
    }

    public void invalidateToken() {
        try {
            Context ctx = context;
            GoogleSignInAccount account =
                    GoogleSignIn.getLastSignedInAccount(ctx);
            if (account == null) return;
            android.accounts.Account acct = resolveAccount(account);
            // getToken first returns the cached token, and clearToken then removes it so the next
            // getToken call gets a new one; all failures are swallowed.
            String token = GoogleAuthUtil.getToken(ctx, acct, DRIVE_SCOPE);
            GoogleAuthUtil.clearToken(ctx, token);
        } catch (Exception ignored) {}
    }

    // ── Status ────────────────────────────────────────────────────────────────

    public boolean hasSavedAccount() {
        // Reflects only the SDK's sign-in state.
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    public String getSignedInEmail() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return account != null ? account.getEmail() : null;
    }

    public interface AuthCallback {
        void onSuccess(String accessToken, String email);
        void onFailure(String error);
    }
}
