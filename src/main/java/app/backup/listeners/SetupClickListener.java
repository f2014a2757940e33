/*
 * One click handler shared by the Telegram setup screen and the Drive login screen. The int given
 * at construction picks the branch, and the activity is cast to the screen that branch expects. A
 * branch used with the wrong activity fails with a ClassCastException when the button is clicked.
 * The Telegram branches read the activity's token and chat-id fields and either submit a
 * verification task to the activity's executor or open an external page. The Drive branch launches
 * the sign-in intent chosen by DriveAuthManager.
 */
package app.backup.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import money.NumberUtils;
import melveno.mis.melveno.backup.ui.DriveLoginActivity;
import melveno.mis.melveno.backup.ui.TelegramSetupActivity;

public final class SetupClickListener implements View.OnClickListener {
    /**
     * The branch selector is fixed per instance: 0 verifies the credentials, 1 opens BotFather, 2
     * opens the bot's getUpdates page, and any other value starts Drive sign-in.
     */
    public final int action;
    public final AppCompatActivity activity;

    public SetupClickListener(AppCompatActivity appCompatActivity, int i) {
        this.action = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onClick(View view) {
        AppCompatActivity appCompatActivity = this.activity;
        // Actions 0-2 belong to TelegramSetupActivity, any other value to DriveLoginActivity
        switch (this.action) {
            case 0:
                TelegramSetupActivity telegramSetupActivity = (TelegramSetupActivity) appCompatActivity;
                String token = NumberUtils.textOf(telegramSetupActivity.tokenInput);
                String chatId = NumberUtils.textOf(telegramSetupActivity.chatIdInput);
                // TextUtils.isEmpty treats null and "" alike, so both fields need real text before
                // anything is submitted.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(chatId)) {
                    Toast.makeText(telegramSetupActivity, "يرجى إدخال Bot Token و Chat ID", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A disabled button delivers no further clicks, so repeated taps cannot queue
                // duplicate checks while the executor runs this one.
                telegramSetupActivity.verifyButton.setEnabled(false);
                telegramSetupActivity.verifyButton.setText("جاري التحقق…");
                // Verification runs on the activity's executor rather than the UI thread that
                // delivers the click.
                telegramSetupActivity.executor.submit(new androidx.emoji2.text.BackupWorkTask(telegramSetupActivity, token, chatId, 9));
                return;
            case 1:
                int i = TelegramSetupActivity.INITIAL_STATE;
                Context context = (TelegramSetupActivity) appCompatActivity;
                context.getClass();
                // ActivityNotFoundException means nothing on the device handles the VIEW intent,
                // so the user gets a toast instead of a crash.
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/BotFather")));
                    return;
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(context, "تطبيق Telegram غير مثبت", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                TelegramSetupActivity telegramSetupActivity2 = (TelegramSetupActivity) appCompatActivity;
                String botToken = NumberUtils.textOf(telegramSetupActivity2.tokenInput);
                // The token is checked first because it forms part of the URL built on the next
                // line.
                if (TextUtils.isEmpty(botToken)) {
                    Toast.makeText(telegramSetupActivity2, "يرجى إدخال Bot Token أولاً", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(melveno.mis.melveno.backup.telegram.TelegramApiClient.api() + "/bot" + botToken + "/getUpdates"));
                try {
                    telegramSetupActivity2.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused2) {
                    Toast.makeText(telegramSetupActivity2, "لا يوجد متصفح متاح", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                DriveLoginActivity driveLoginActivity = (DriveLoginActivity) appCompatActivity;
                // The button stays disabled until the activity's result handling changes it, which
                // blocks a second launch while the sign-in page is opening.
                driveLoginActivity.signInButton.setEnabled(false);
                driveLoginActivity.statusText.setText("جاري فتح صفحة تسجيل الدخول…");
                // When the launching intent carries change_account=true, the force-select intent
                // is used so the user can choose another account. The result comes back to
                // onActivityResult under request code 9001.
                driveLoginActivity.startActivityForResult(driveLoginActivity.getIntent().getBooleanExtra("change_account", false) ? driveLoginActivity.driveAuthManager.getSignInIntentForceSelect() : driveLoginActivity.driveAuthManager.getSignInIntent(), 9001);
                return;
        }
    }
}
