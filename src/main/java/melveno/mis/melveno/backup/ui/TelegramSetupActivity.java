/*
 * Collects a bot token and a chat ID and passes them to TelegramBackupHelper on a background
 * thread, with the verify button disabled while that runs. Two text links open, through SetupClickListener,
 * the Telegram pages used to obtain those values. The executor does the setup work off the UI
 * thread, and mainHandler restores the button on the main thread.
 */
package melveno.mis.melveno.backup.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.backup.listeners.SetupClickListener;
import melveno.reports.R;
import melveno.mis.melveno.backup.telegram.TelegramBackupHelper;

public class TelegramSetupActivity extends AppCompatActivity {

    public TelegramBackupHelper backupHelper;
    public final ExecutorService executor    = Executors.newSingleThreadExecutor();
    public final Handler         mainHandler = new Handler(Looper.getMainLooper());

    public EditText tokenInput, chatIdInput;
    public Button   verifyButton;
    public TextView botFatherLink, updatesLink;

    public static final int INITIAL_STATE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram_setup);
        backupHelper = new TelegramBackupHelper(this);

        // ربط عناصر الواجهة
        tokenInput     = findViewById(R.id.et_bot_token);
        chatIdInput    = findViewById(R.id.et_chat_id);
        verifyButton   = findViewById(R.id.btn_verify_save);
        botFatherLink  = findViewById(R.id.tv_link_botfather);
        updatesLink    = findViewById(R.id.tv_link_getupdates);

        // مستمعات الأزرار والروابط
        verifyButton.setOnClickListener(v -> {
            // Disabled first so repeated taps cannot queue several setup calls; every exit path
            // below re-enables it.
            verifyButton.setEnabled(false);
            String token  = tokenInput.getText().toString().trim();
            String chatId = chatIdInput.getText().toString().trim();
            // Both values are trimmed first, so input made only of spaces counts as empty and
            // nothing is submitted.
            if (token.isEmpty() || chatId.isEmpty()) {
                verifyButton.setEnabled(true);
                return;
            }
            executor.submit(() -> {
                try {
                    // verifyCredentials gives false for a rejected token or a network failure.
                    boolean saved = backupHelper.verifyCredentials(token, chatId);
                    if (saved) backupHelper.saveCredentials(token, chatId);
                    // Every path re-enables the button; credentials not saved also show a message.
                    mainHandler.post(() -> {
                        verifyButton.setEnabled(true);
                        if (!saved) Toast.makeText(getApplicationContext(), "لم يتم حفظ بيانات Telegram", Toast.LENGTH_LONG).show();
                    });
                } catch (Exception e) {
                    mainHandler.post(() -> {
                        verifyButton.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "لم يتم حفظ بيانات Telegram", Toast.LENGTH_LONG).show();
                    });
                }
            });
        });

        // الروابط النصية: فتح الرابط
        botFatherLink.setOnClickListener(new SetupClickListener(this, 1));
        updatesLink.setOnClickListener(new SetupClickListener(this, 2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the executor from accepting new work once the screen is destroyed.
        executor.shutdown();
    }
}
