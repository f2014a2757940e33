/*
 * Runs the Google sign-in flow for Drive backup. A button launches the sign-in intent from
 * DriveAuthManager, and the reply arrives in onActivityResult. That reply is processed on a single
 * background thread, and the outcome is posted back to the main thread. On success the activity
 * returns RESULT_OK with EXTRA_SUCCESS set to true and closes. On failure it stays open, shows the
 * message, re-enables the button and sets RESULT_CANCELED with EXTRA_ERROR, so the caller receives
 * the reason once the user leaves.
 */
package melveno.mis.melveno.backup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.SignInButton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melveno.reports.R;
import melveno.mis.melveno.backup.drive.DriveAuthManager;

public class DriveLoginActivity extends AppCompatActivity {

    /**
     * Result extra keys read by whoever started this activity: a boolean on success, and the error
     * text on failure.
     */
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_ERROR   = "error";

    public DriveAuthManager driveAuthManager;
    public SignInButton signInButton;
    public ProgressBar progressBar;
    public TextView statusText;

    /**
     * A single worker thread handles sign-in replies one at a time, off the UI thread; it is shut
     * down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts view updates and setResult/finish back to the main thread, because views must not be
     * touched from the executor thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_login);

        driveAuthManager = new DriveAuthManager(this);

        progressBar = findViewById(R.id.progress_login);
        signInButton = findViewById(R.id.btn_sign_in);
        statusText = findViewById(R.id.tv_login_status);

        // تخصيص شكل الزر
        signInButton.setSize(SignInButton.SIZE_WIDE);

        signInButton.setOnClickListener(v -> {
            Intent signInIntent = driveAuthManager.getSignInIntent();
            // 9001 must match the request code checked in onActivityResult, or the reply is
            // ignored there.
            startActivityForResult(signInIntent, 9001);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 = رمز طلب تسجيل الدخول
        if (requestCode != 9001) return;

        // Only a cancel with no data counts as the user backing out. A canceled result that
        // carries data still goes to handleSignInResult, which can report the error.
        if (resultCode == RESULT_CANCELED && data == null) {
            // المستخدم ألغى الاختيار
            signInButton.setEnabled(true);
            statusText.setText("اضغط الزر لتسجيل الدخول");
            return;
        }

        // إظهار مؤشر التحميل
        progressBar.setVisibility(View.VISIBLE);
        // Disabled while the reply is processed so a second sign-in cannot start; the error path
        // re-enables it, and the success path finishes the activity instead.
        signInButton.setEnabled(false);
        statusText.setText("جاري التحقق من الحساب…");

        // تنفيذ في background لتجنب تجميد الواجهة
        executor.submit(() -> {
            try {
                driveAuthManager.handleSignInResult(data);

                handler.post(() -> {
                    progressBar.setVisibility(View.GONE);
                    // رسالة نجاح
                    statusText.setText("تم تسجيل الدخول بنجاح");
                    Intent result = new Intent();
                    result.putExtra(EXTRA_SUCCESS, true);
                    setResult(RESULT_OK, result);
                    finish();
                });

            } catch (Exception e) {
                // Falls back to a fixed message when the exception has none, so the EXTRA_ERROR
                // value is never null.
                String msg = e.getMessage() != null ? e.getMessage() : "فشل تسجيل الدخول";
                handler.post(() -> {
                    progressBar.setVisibility(View.GONE);
                    // رسالة خطأ
                    statusText.setText("خطأ: " + msg);
                    signInButton.setEnabled(true);

                    Intent result = new Intent();
                    result.putExtra(EXTRA_ERROR, msg);
                    setResult(RESULT_CANCELED, result);
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown refuses new tasks but lets one already submitted run to completion.
        executor.shutdown();
    }
}
