/*
 * Settings screen for automatic backup: it loads BackupSettings from BackupDAO into check boxes,
 * two seek bars and status texts, switches between the Google Drive and Telegram cards by
 * provider, and hands every button, seek bar and radio change to listener objects that receive the
 * activity and an int code. Views and helpers are public fields so those listeners can read and
 * change them. loadSettingsIntoViews is the single place that syncs the screen with stored state;
 * it runs at creation and again when a Drive login succeeds or a folder pick returns through
 * onActivityResult.
 */
package melveno.mis.melveno.backup.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import melveno.reports.R;
import melveno.mis.melveno.backup.core.BackupManager;
import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.drive.DriveAuthManager;
import melveno.mis.melveno.backup.model.BackupSettings;
import melveno.mis.melveno.backup.restore.RestoreManager;
import melveno.mis.melveno.backup.telegram.TelegramBackupHelper;
import melveno.mis.melveno.backup.worker.BackupScheduler;

import app.backup.listeners.ProviderChangeListener;
import app.backup.listeners.BackupSettingsClickListener;
import app.backup.listeners.LoginOrConfirmClickListener;
import app.backup.listeners.BackupSeekBarListener;

/**
 * شاشة إعدادات النسخ الاحتياطي التلقائي.
 */
public class BackupSettingsActivity extends AppCompatActivity {

    /**
     * These codes let onActivityResult tell the folder picker and the Drive login apart, so they
     * must differ from each other.
     */
    private static final int REQUEST_FOLDER_PICKER = 5002;
    private static final int REQUEST_DRIVE_LOGIN = 5001;
    public CheckBox cbBackupEnabled, cbBackupOnExit, cbAutoDelete;
    public SeekBar sbHours, sbMaxBackups;
    public TextView tvHoursValue, tvMaxBackupsValue, tvFolderPath, tvLastBackup, tvTelegramStatus;
    public Button btnChooseFolder, btnBackupNow, btnRestore, btnHistory, btnSave;
    public Button btnSetupTelegram;
    public RadioGroup rgProvider;
    public RadioButton rbDrive, rbTelegram;
    public CardView cardDrive, cardTelegram;

    public BackupDAO backupDao;
    public BackupManager backupManager;
    public BackupScheduler backupScheduler;
    public RestoreManager restoreManager;
    public DriveAuthManager driveAuthManager;
    public BackupSettings settings;
    public TelegramBackupHelper telegramBackupHelper;
    /**
     * Main-thread handler available to listeners that finish background work and then update
     * views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * هل يوجد اتصال نشط بالشبكة؟
     */
    public final boolean isNetworkAvailable() {
        // Uses the older NetworkInfo API; a missing service and no active network both count as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_settings);

        backupDao = new BackupDAO(this);
        backupManager = new BackupManager(this);
        backupScheduler = new BackupScheduler(this);
        restoreManager = new RestoreManager(this);
        driveAuthManager = new DriveAuthManager(this);
        telegramBackupHelper = new TelegramBackupHelper(this);

        cbBackupEnabled = findViewById(R.id.cb_backup_enabled);
        cbBackupOnExit = findViewById(R.id.cb_backup_on_exit);
        cbAutoDelete = findViewById(R.id.cb_auto_delete);
        sbHours = findViewById(R.id.sb_hours);
        sbMaxBackups = findViewById(R.id.sb_max_backups);
        tvHoursValue = findViewById(R.id.tv_hours_value);
        tvMaxBackupsValue = findViewById(R.id.tv_max_backups_value);
        tvFolderPath = findViewById(R.id.tv_folder_path);
        tvLastBackup = findViewById(R.id.tv_last_backup);
        tvTelegramStatus = findViewById(R.id.tv_telegram_status);
        btnChooseFolder = findViewById(R.id.btn_choose_folder);
        btnBackupNow = findViewById(R.id.btn_backup_now);
        btnRestore = findViewById(R.id.btn_restore);
        btnHistory = findViewById(R.id.btn_history);
        btnSave = findViewById(R.id.btn_save);
        btnSetupTelegram = findViewById(R.id.btn_setup_telegram);
        rgProvider = findViewById(R.id.rg_provider);
        rbDrive = findViewById(R.id.rb_drive);
        rbTelegram = findViewById(R.id.rb_telegram);
        cardDrive = findViewById(R.id.card_drive);
        cardTelegram = findViewById(R.id.card_telegram);

        // Progress 0 to 23 stands for 1 to 24 hours; loadSettingsIntoViews applies the one-step
        // offset.
        sbHours.setMax(23);
        // The int passed to each BackupSeekBarListener is the only thing telling it which seek bar
        // it serves.
        sbHours.setOnSeekBarChangeListener(new BackupSeekBarListener(this, 0));

        // Progress 0 to 49 stands for keeping 1 to 50 backups.
        sbMaxBackups.setMax(49);
        sbMaxBackups.setOnSeekBarChangeListener(new BackupSeekBarListener(this, 1));

        // Registered before loadSettingsIntoViews runs, so the setChecked calls there also reach
        // this listener.
        rgProvider.setOnCheckedChangeListener(new ProviderChangeListener(this));

        // Codes 0 to 5 are the only way the shared BackupSettingsClickListener class knows which
        // button fired.
        btnChooseFolder.setOnClickListener(new BackupSettingsClickListener(this, 0));
        btnSetupTelegram.setOnClickListener(new BackupSettingsClickListener(this, 1));
        btnBackupNow.setOnClickListener(new BackupSettingsClickListener(this, 2));
        btnRestore.setOnClickListener(new BackupSettingsClickListener(this, 3));
        btnHistory.setOnClickListener(new BackupSettingsClickListener(this, 4));
        btnSave.setOnClickListener(new BackupSettingsClickListener(this, 5));

        // تحميل الإعدادات وعرضها على الواجهة
        loadSettingsIntoViews();
    }

    /**
     * تحميل الإعدادات من قاعدة البيانات وعرضها على الواجهة.
     */
    public final void loadSettingsIntoViews() {
        // Replaces the settings field on every call, so it always mirrors what the DAO holds at
        // that moment.
        settings = backupDao.getSettings();

        cbBackupEnabled.setChecked(settings.isBackupEnabled());
        cbBackupOnExit.setChecked(settings.isBackupOnExit());
        cbAutoDelete.setChecked(settings.isAutoDelete());

        // Values below 1 are raised to 1, then shifted to zero-based progress: 6 hours gives
        // progress 5, and a stored 0 gives progress 0 with the label "1".
        int hours = Math.max(1, settings.getBackupHours());
        sbHours.setProgress(hours - 1);
        tvHoursValue.setText(hours + " ساعة");

        // Same offset for the backup count: 10 gives progress 9.
        int maxB = Math.max(1, settings.getMaxBackups());
        sbMaxBackups.setProgress(maxB - 1);
        tvMaxBackupsValue.setText(String.valueOf(maxB));

        // المزود
        String provider = settings.getProvider();
        // Any provider other than "TELEGRAM", null included, selects Drive and shows only the
        // Drive card.
        if ("TELEGRAM".equals(provider)) {
            rbTelegram.setChecked(true);
            cardDrive.setVisibility(View.GONE);
            cardTelegram.setVisibility(View.VISIBLE);
        } else {
            rbDrive.setChecked(true);
            cardDrive.setVisibility(View.VISIBLE);
            cardTelegram.setVisibility(View.GONE);
        }

        // تحديث حالة الربط بـ Drive
        if (driveAuthManager.hasSavedAccount()) {
            tvFolderPath.setText("متصل بـ Google Drive ✓");
            btnChooseFolder.setText("تسجيل دخول حساب آخر");
        } else {
            tvFolderPath.setText("\u0644\u0645 \u064a\u064f\u0633\u062c\u064e\u0651\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u0639\u062f");
            btnChooseFolder.setText("تسجيل الدخول إلى Google Drive");
        }

        // تحديث حالة الربط بـ Telegram
        if (telegramBackupHelper.isConfigured()) {
            tvTelegramStatus.setText("متصل بـ Telegram ✓");
            btnSetupTelegram.setText("تعديل الإعداد");
        } else {
            tvTelegramStatus.setText("\u0644\u0645 \u064a\u064f\u0639\u062f\u0651 \u0628\u0639\u062f");
            btnSetupTelegram.setText("إعداد Bot Token وChat ID");
        }

        String lastB = settings.getLastBackup();
        // Shown as stored; null or empty shows a placeholder instead.
        tvLastBackup.setText((lastB == null || lastB.isEmpty()) ? "لا توجد نسخ سابقة" : lastB);
    }

    /**
     * Builds the admin dialog in code: a fixed "admin" label above a masked password field.
     */
    public final void showAdminLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("دخول المدير");

        android.widget.LinearLayout layout = new android.widget.LinearLayout(this);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.setPadding(50, 30, 50, 10);

        TextView tvUser = new TextView(this);
        tvUser.setText("admin");
        final EditText etPass = new EditText(this);
        etPass.setHint("كلمة المرور");
        etPass.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(tvUser);
        layout.addView(etPass);

        builder.setView(layout);
        // The positive button gets a null listener here and its real one after show(), because a
        // builder listener always closes the dialog; this way it closes only if
        // LoginOrConfirmClickListener closes it.
        builder.setPositiveButton("دخول", null);
        builder.setNegativeButton("إلغاء", null);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns the button only once the dialog is shown, which is why this follows
        // dialog.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new LoginOrConfirmClickListener(this, etPass, tvUser, 0));
    }

    /**
     * بدء شاشة تسجيل الدخول إلى Google Drive.
     * @param changeAccount هل نريد تغيير الحساب؟
     */
    public final void startDriveLogin(boolean changeAccount) {
        // The change_account extra is passed through to DriveLoginActivity; the outcome returns to
        // onActivityResult under REQUEST_DRIVE_LOGIN.
        Intent intent = new Intent(this, DriveLoginActivity.class);
        intent.putExtra("change_account", changeAccount);
        startActivityForResult(intent, REQUEST_DRIVE_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DRIVE_LOGIN) {
            // Success needs RESULT_OK and a "success" extra set to true; otherwise an "error"
            // extra is shown if present, and a cancel with no data stays silent.
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("success", false)) {
                Toast.makeText(this, "✓ تم تسجيل الدخول بنجاح", Toast.LENGTH_SHORT).show();
                loadSettingsIntoViews();
            } else {
                String err = data != null ? data.getStringExtra("error") : null;
                if (err != null) {
                    Toast.makeText(this, "فشل تسجيل الدخول: " + err, Toast.LENGTH_LONG).show();
                }
            }
        }
        // Checked separately from the Drive branch; a successful folder pick only refreshes the
        // views.
        if (requestCode == REQUEST_FOLDER_PICKER && resultCode == RESULT_OK) {
            loadSettingsIntoViews();
        }
    }
}
