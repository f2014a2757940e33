package melveno.reports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.model.BackupLog;
import melveno.mis.melveno.backup.model.BackupSettings;
import melveno.mis.melveno.backup.ui.BackupHistoryActivity;
import melveno.mis.melveno.backup.ui.BackupSettingsActivity;
import melveno.mis.melveno.backup.ui.DriveLoginActivity;
import melveno.mis.melveno.backup.ui.TelegramSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.DriveStandIn;
import standin.TelegramStandIn;

/** Backup and restore, from the dashboard's backup row. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private MPOSMainActivity dashboard;

    @Before
    public void start() throws Exception {
        // the backup tables' helper is kept in static fields: a test starts from its own database
        BackupDAO.sInitialized = false;
        BackupDAO.databaseHelper = null;
        // WorkManager itself runs the scheduled work, on its own thread, as on a device
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder()
                .setDefaultProcessName(RuntimeEnvironment.getApplication().getPackageName())
                .setExecutor(Executors.newSingleThreadExecutor()).build());
        // the device is on mobile data with internet (metered)
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // DriveApiClient reads drive.url once: the Drive stand-in is pointed at before anything uses it
        DriveStandIn.start();
        dashboard = AppStart.dashboard();
        sql("INSERT INTO tbl_products_trn(products_id, product_name, product_quantity) VALUES ('P1','Tea',5)");
        sql("INSERT INTO tbl_products_trn(products_id, product_name, product_quantity) VALUES ('P2','Rice',7)");
    }

    @After
    public void clear() {
        deleteAll(new File(DatabaseHelper.Backup_PATH));
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteAll(c);
        f.delete();
    }

    private static void sql(String statement) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL(statement);
        db.close();
    }

    private static String text(String query) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery(query, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background executors run until the condition holds (30 s at most). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        AppStart.waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    /** The dialog shown last (the platform's or AppCompat's). */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static ListView dialogList() {
        Dialog d = dialog();
        return d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((androidx.appcompat.app.AlertDialog) d).getListView();
    }

    private static void press(int button) {
        Dialog d = dialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button) : ((androidx.appcompat.app.AlertDialog) d).getButton(button)).performClick();
        idle();
    }

    /** Dashboard drawer row -> the Drive backup screen, its warning answered with the given button. */
    private Backuptodrive driveScreen(int answer) throws Exception {
        Backuptodrive screen = AppStart.open(dashboard, R.id.drw_backup);
        idle();
        press(answer);
        return screen;
    }

    /** The Drive screen's back goes to the backup menu (Backupmain). */
    private Backupmain backupMenu() throws Exception {
        Backuptodrive drive = driveScreen(DialogInterface.BUTTON_NEGATIVE);
        drive.getOnBackPressedDispatcher().onBackPressed();
        return (Backupmain) AppStart.follow(drive);
    }

    private static File[] backups() {
        File[] files = new File(DatabaseHelper.Backup_PATH).listFiles((d, n) -> n.startsWith("micropos_"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void localBackupIsEncryptedSharedAndDeleted() throws Exception {
        backuplist list = AppStart.open(backupMenu(), R.id.buttosdcard);
        // "all": empties the folder and writes a fresh encrypted backup
        list.findViewById(R.id.butbackup).performClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, backups().length);
        byte[] head = new byte[15];
        try (FileInputStream in = new FileInputStream(backups()[0])) {
            assertEquals(15, in.read(head));
        }
        assertFalse(new String(head, StandardCharsets.ISO_8859_1).startsWith("SQLite format"));
        // its copy in Downloads (MediaStore, Download/MicroPOS/MPOSBackup) reads back as the same bytes
        try (Cursor c = list.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[]{"Download/MicroPOS/MPOSBackup"}, null)) {
            assertTrue(c.moveToFirst() && c.getCount() == 1);
            try (InputStream copy = list.getContentResolver().openInputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, c.getLong(0)))) {
                assertArrayEquals(Files.readAllBytes(backups()[0].toPath()), copy.readAllBytes());
            }
        }

        // the new file is a row; outside restore mode a row is shared
        list = AppStart.open(backupMenu(), R.id.buttosdcard);
        ListView rows = list.findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        assertEquals(backups()[0].getName(), MPOSStatic.backupfile);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // delete every backup: the folder goes and the screen closes
        list.findViewById(R.id.txtdelold).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(DatabaseHelper.Backup_PATH).exists());
        assertTrue(list.isFinishing());
    }

    @Test
    public void restoreOfALocalBackupNeedsActivation() throws Exception {
        new DatabaseHelper(dashboard).exportDB();
        backuplist list = AppStart.open(backupMenu(), R.id.butrestorbk);
        assertEquals("1", list.getIntent().getStringExtra("backtype"));
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals(backups()[0].getName(), MPOSStatic.backupfile);
        // a fresh install is not activated: the restore button opens the purchase screen instead
        list.findViewById(R.id.butrestor).performClick();
        assertEquals(propur.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", text("SELECT count(*) FROM tbl_products_trn"));
    }

    @Test
    public void backupsOver50MbAreDecryptedOnlyInOldBackupMode() throws Exception {
        Backuptodrive screen = driveScreen(DialogInterface.BUTTON_NEGATIVE);
        DatabaseHelper db = new DatabaseHelper(screen);
        db.exportDB();
        // an older version's encrypted backup over 50 MB: this one's ciphertext with a hole of whole
        // blocks before its last block (the hole decrypts to pages past the database's own end)
        byte[] enc = Files.readAllBytes(backups()[0].toPath());
        try (RandomAccessFile big = new RandomAccessFile(new File(DatabaseHelper.Backup_PATH, "old.db"), "rw")) {
            big.write(enc, 0, enc.length - 16);
            big.seek(51L * 1024 * 1024 - 16);
            big.write(enc, enc.length - 16, 16);
        }
        sql("DELETE FROM tbl_products_trn");
        // (the restore button that calls importDB is behind activation, so the import is called here)
        // three taps on "old backup": still off, the large file is copied in as it is
        for (int k = 0; k < 3; k++) screen.oldBackupLabel.performClick();
        assertTrue(db.importDB("old.db"));
        try (FileInputStream in = new FileInputStream(DatabaseHelper.DB_PATH)) {
            assertArrayEquals(Arrays.copyOf(enc, 16), in.readNBytes(16));
        }
        // the fourth tap turns it on: the older cipher decrypts it and the rows come back
        screen.oldBackupLabel.performClick();
        assertTrue(db.importDB("old.db"));
        assertEquals("2", text("SELECT count(*) FROM tbl_products_trn"));
        assertEquals("Rice", text("SELECT product_name FROM tbl_products_trn WHERE products_id='P2'"));
        // leaving the screen ends old-backup mode
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(MPOSStatic.oldbak);
    }

    @Test
    public void restoreOfAFileThatIsNotABackupLeavesTheShippedDatabase() throws Exception {
        // a file in the backup folder that is no backup: importDB copies in as it is what it cannot decrypt
        new File(DatabaseHelper.Backup_PATH).mkdirs();
        Files.write(new File(DatabaseHelper.Backup_PATH, "notes.db").toPath(), "not a backup".getBytes(StandardCharsets.UTF_8));
        restore("notes.db");
        // the next start drops the file that is no database and goes on with the shipped one
        Activity products = AppStart.open(AppStart.dashboard(), R.id.layoutprodects);
        ProductList found = AppStart.open(products, R.id.butfindpro1);
        assertEquals("0", text("SELECT count(*) FROM tbl_products_trn"));
        assertEquals(0, found.adapter.getCount());
    }

    /** The restore list's row of the named file, then its confirmation answered (the restore button is behind activation). */
    private void restore(String name) throws Exception {
        backuplist list = AppStart.open(backupMenu(), R.id.butrestorbk);
        ListView rows = list.findViewById(R.id.listview);
        for (int k = 0; k < rows.getCount(); k++) {
            if (name.equals(((backuplistdata) rows.getItemAtPosition(k)).getfilename())) rows.performItemClick(null, k, k);
        }
        assertEquals(name, MPOSStatic.backupfile);
        new melveno.mis.melveno.ReportHolder2(new BackupRestoreClickListener(list), 7).onClick(null, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void restoreKeepsTheDataItReplacesInTheRestoreList() throws Exception {
        new DatabaseHelper(dashboard).exportDB();
        sql("UPDATE tbl_products_trn SET product_name='Milk' WHERE products_id='P2'");
        restore(backups()[0].getName());
        assertEquals("Rice", text("SELECT product_name FROM tbl_products_trn WHERE products_id='P2'"));
        // after the restart, the copy of the data restored over is in the list; restoring it copies nothing first
        dashboard = AppStart.dashboard();
        File copy = new File(DatabaseHelper.Backup_PATH).listFiles((d, n) -> n.startsWith("قبل_اخر_استرجاع"))[0];
        byte[] kept = Files.readAllBytes(copy.toPath());
        restore(copy.getName());
        assertEquals("2", text("SELECT count(*) FROM tbl_products_trn"));
        assertEquals("Milk", text("SELECT product_name FROM tbl_products_trn WHERE products_id='P2'"));
        assertArrayEquals(kept, Files.readAllBytes(copy.toPath()));
        assertEquals(2, new File(DatabaseHelper.Backup_PATH).list().length);
    }

    @Test
    public void oldBackupsAreRemovedWhenTheBackupScreenOpens() throws Exception {
        long daysAgo = System.currentTimeMillis() - 6L * 24 * 60 * 60 * 1000;
        // the copies in Downloads: older than five days go
        File downloads = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "MicroPOS/MPOSBackup");
        downloads.mkdirs();
        File oldCopy = new File(downloads, "micropos_old.db");
        File newCopy = new File(downloads, "micropos_new.db");
        oldCopy.createNewFile();
        newCopy.createNewFile();
        oldCopy.setLastModified(daysAgo);
        // the backup folder holds more than ten entries: its .db files older than a day go, the rest stay
        File folder = new File(DatabaseHelper.Backup_PATH);
        folder.mkdirs();
        for (int k = 0; k < 10; k++) {
            File f = new File(folder, "old" + k + ".db");
            f.createNewFile();
            f.setLastModified(daysAgo);
        }
        File note = new File(folder, "note.txt");
        note.createNewFile();
        note.setLastModified(daysAgo);

        driveScreen(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> !oldCopy.exists() && !new File(folder, "old9.db").exists() && backups().length == 1);
        assertTrue(newCopy.exists());
        assertTrue(note.exists());
        assertEquals(0, folder.listFiles((d, n) -> n.startsWith("old")).length);
    }

    @Test
    public void productImagesAreZippedForSharing() throws Exception {
        Backuptodrive screen = driveScreen(DialogInterface.BUTTON_NEGATIVE);
        // no image folder yet: nothing to share
        screen.findViewById(R.id.btnShareImages).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        File images = new File(screen.getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/");
        images.mkdirs();
        Files.write(new File(images, "P1.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(images, "P2.jpg").toPath(), new byte[]{4, 5});
        screen.findViewById(R.id.btnShareImages).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/zip", share.getType());
        assertEquals("com.google.android.apps.docs", share.getPackage());
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(screen.getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS.zip")) {
            zip.stream().forEach(e -> names.add(e.getName()));
        }
        Collections.sort(names);
        assertEquals(Arrays.asList("P1.jpg", "P2.jpg"), names);
    }

    /** The warning's "enable now" opens the backup settings; Telegram is set up there. */
    private BackupSettingsActivity telegramSettings(TelegramStandIn bot) throws Exception {
        Backuptodrive drive = driveScreen(DialogInterface.BUTTON_POSITIVE);
        BackupSettingsActivity settings = (BackupSettingsActivity) AppStart.follow(drive);
        settings.rbTelegram.setChecked(true);
        TelegramSetupActivity setup = AppStart.open(settings, R.id.btn_setup_telegram);
        BackupDAO dao = new BackupDAO(setup);
        // an empty chat id is refused at once; a token the Bot API does not know is not saved
        ((EditText) setup.findViewById(R.id.et_bot_token)).setText("123456:AAbotKey");
        setup.verifyButton.performClick();
        assertTrue(setup.verifyButton.isEnabled());
        ((EditText) setup.findViewById(R.id.et_chat_id)).setText("-100777");
        ((EditText) setup.findViewById(R.id.et_bot_token)).setText("not-a-token");
        setup.verifyButton.performClick();
        waitFor(() -> setup.verifyButton.isEnabled());
        assertNull(dao.getTelegramBotToken());
        ((EditText) setup.findViewById(R.id.et_bot_token)).setText("123456:AAbotKey");
        setup.verifyButton.performClick();
        // the setup saves the token, then the chat id
        waitFor(() -> "-100777".equals(dao.getTelegramChatId()));
        assertEquals("123456:AAbotKey", dao.getTelegramBotToken());
        return settings;
    }

    @Test
    public void telegramBackupAndRestoreRoundTrip() throws Exception {
        TelegramStandIn bot = TelegramStandIn.start();
        int before = bot.messages.size();
        BackupSettingsActivity settings = telegramSettings(bot);
        BackupDAO dao = new BackupDAO(settings);

        settings.btnBackupNow.performClick();
        waitFor(() -> bot.messages.size() == before + 1);
        waitFor(() -> settings.btnBackupNow.isEnabled());
        TelegramStandIn.Message sent = bot.messages.get(before);
        assertEquals("-100777", sent.chatId);
        BackupLog log = dao.getAllLogs().get(0);
        assertEquals(1, log.getStatus());
        assertEquals("TELEGRAM", log.getProvider());
        assertEquals(sent.fileId + "|" + sent.messageId, log.getFilePath());

        // keep one copy: the next backup removes the older message from the chat and its history row
        settings.sbMaxBackups.setProgress(0);
        settings.btnSave.performClick();
        Thread.sleep(1100);
        settings.btnBackupNow.performClick();
        waitFor(() -> settings.btnBackupNow.isEnabled());
        assertEquals(before + 1, bot.messages.size());
        assertEquals(sent.messageId + 1, bot.messages.get(before).messageId);
        assertEquals(1, dao.getAllLogs().size());

        // the rows deleted after the backup come back from the bot's copy; this device's stored key
        // (changed after the backup) is put back at the next start
        sql("DELETE FROM tbl_products_trn");
        String stored = text("SELECT value1 FROM sys_setting_mst");
        sql("UPDATE sys_setting_mst SET value1 = '" + stored + "-2'");
        settings.btnRestore.performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && dialogList() != null && dialogList().getCount() == 1);
        dialogList().performItemClick(null, 0, 0);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> settings.btnRestore.isEnabled());
        assertEquals("2", text("SELECT count(*) FROM tbl_products_trn"));
        assertEquals("Rice", text("SELECT product_name FROM tbl_products_trn WHERE products_id='P2'"));
        assertEquals(stored, text("SELECT value1 FROM sys_setting_mst"));
        AppStart.dashboard();
        assertEquals(stored + "-2", text("SELECT value1 FROM sys_setting_mst"));
        assertFalse(settings.getSharedPreferences("isrestorbk", 0).getBoolean("isrest", true));
        assertFalse(MPOSStatic.valx.equals(MPOSStatic.val));
    }

    private static int catchUps(WorkManager work) {
        try {
            return work.getWorkInfosForUniqueWork("melveno_backup_catchup").get().size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void scheduledBackupRunsThroughWorkManager() throws Exception {
        TelegramStandIn bot = TelegramStandIn.start();
        BackupSettingsActivity settings = telegramSettings(bot);
        BackupDAO dao = new BackupDAO(settings);
        int before = bot.messages.size();

        // Wi-Fi only, the device on mobile data: the run is logged as not done and a catch-up is queued
        settings.cbBackupEnabled.setChecked(true);
        settings.cbAutoDelete.setChecked(true);
        settings.sbMaxBackups.setProgress(0);
        BackupSettings stored = dao.getSettings();
        stored.setWifiOnly(true);
        dao.saveSettings(stored);
        settings.settings = dao.getSettings();
        settings.btnSave.performClick();
        WorkManager work = WorkManager.getInstance(settings);
        assertEquals(1, work.getWorkInfosForUniqueWork("melveno_periodic_backup").get().size());
        waitFor(() -> !dao.getAllLogs().isEmpty());
        assertEquals(0, dao.getAllLogs().get(0).getStatus());
        assertEquals(before, bot.messages.size());
        waitFor(() -> catchUps(work) == 1);

        // on Wi-Fi the catch-up run sends the backup
        ConnectivityManager cm = settings.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), wifi);
        }
        waitFor(() -> bot.messages.size() == before + 1);

        // each run leaves a notification and a history row
        NotificationManager nm = settings.getSystemService(NotificationManager.class);
        waitFor(() -> dao.getAllLogs().size() == 2);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        BackupHistoryActivity history = AppStart.open(settings, R.id.btn_history);
        waitFor(() -> history.adapter.getItemCount() == 2);
    }

    /**
     * The sign-in service's token call: Robolectric has no Google Play services, so the token for the
     * signed-in account comes from here (the Drive stand-in takes any bearer token).
     */
    @Implements(GoogleAuthUtil.class)
    public static class SignInService {
        @Implementation
        public static String getToken(Context context, Account account, String scope) {
            return "token-" + account.name;
        }

        @Implementation
        public static void clearToken(Context context, String token) {}
    }

    @Test
    @Config(shadows = SignInService.class)
    public void driveBackupAndRestoreRoundTrip() throws Exception {
        DriveStandIn drive = DriveStandIn.start();
        int before = drive.files().size();
        BackupSettingsActivity settings = (BackupSettingsActivity) AppStart.follow(driveScreen(DialogInterface.BUTTON_POSITIVE));
        BackupDAO dao = new BackupDAO(settings);

        // not signed in yet: "back up now" asks for the sign-in first
        settings.btnBackupNow.performClick();
        assertTrue(settings.btnBackupNow.isEnabled());
        press(DialogInterface.BUTTON_NEGATIVE);

        // the sign-in screen hands the Google account chooser's answer on
        DriveLoginActivity login = AppStart.open(settings, R.id.btn_choose_folder);
        Intent toLogin = shadowOf(settings).getNextStartedActivityForResult().intent;
        login.signInButton.getChildAt(0).performClick();
        Intent chooser = shadowOf(login).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("shop@example.com", "com.google"));
        // what the chooser keeps: the signed-in account (store and its in-memory copy)
        zbn.zbc(login).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitFor(login::isFinishing);
        assertEquals("shop@example.com", dao.getDriveAccount());
        shadowOf(settings).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("متصل بـ Google Drive ✓", settings.tvFolderPath.getText().toString());

        settings.btnBackupNow.performClick();
        waitFor(() -> settings.btnBackupNow.isEnabled());
        assertEquals(before + 1, drive.files().size());
        DriveStandIn.Item file = drive.files().get(before);
        BackupLog log = dao.getAllLogs().get(0);
        assertEquals("DRIVE", log.getProvider());
        assertEquals(file.id, log.getFilePath());
        assertEquals(file.data.length, log.getFileSizeBytes());
        assertEquals(file.parent, dao.getDriveFolderId());

        sql("DELETE FROM tbl_products_trn");
        settings.btnRestore.performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && dialogList() != null && dialogList().getCount() == before + 1);
        dialogList().performItemClick(null, 0, 0);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // the database file is replaced while the restore runs: read it once the button is back
        waitFor(() -> settings.btnRestore.isEnabled());
        assertEquals("تمت الاستعادة", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text("SELECT count(*) FROM tbl_products_trn"));
    }

    /** The restore button, disabled while the backup list loads, comes back once the list (here empty) is in. */
    @Test
    public void restoreButtonComesBackAfterTheBackupList() throws Exception {
        BackupSettingsActivity settings = telegramSettings(TelegramStandIn.start());
        settings.btnRestore.performClick();
        waitFor(() -> "لا توجد نسخ احتياطية".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(settings.btnRestore.isEnabled());
    }

    /** A backup received over the local network under the name of one kept here does not replace it. */
    @Test
    public void lanReceiveKeepsTheBackupOfTheSameName() throws Exception {
        new DatabaseHelper(dashboard).exportDB();
        File kept = backups()[0];
        byte[] before = Files.readAllBytes(kept.toPath());
        // backup list -> send -> "save in another device on the internal network" -> Receive
        backuplist list = AppStart.open(backupMenu(), R.id.buttosdcard);
        list.findViewById(R.id.butbackupsand).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        LanWiFiDemo lan = (LanWiFiDemo) AppStart.follow(list);
        lan.findViewById(R.id.lanReceive).performClick();
        // the other device sends its backup made in the same minute, so under the same name
        byte[] other = "the other device's backup".getBytes(StandardCharsets.UTF_8);
        try (Socket socket = new Socket("127.0.0.1", LanWiFiDemo.PORT)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeUTF(kept.getName());
            out.writeLong(other.length);
            out.write(other);
            out.flush();
        }
        waitFor(() -> lan.server == null);
        assertArrayEquals(before, Files.readAllBytes(kept.toPath()));
    }

    /** A folder inside the backup folder is not listed as a backup. */
    @Test
    public void backupListLeavesOutFolders() throws Exception {
        new DatabaseHelper(dashboard).exportDB();
        new File(DatabaseHelper.Backup_PATH, "old").mkdirs();
        backuplist list = AppStart.open(backupMenu(), R.id.buttosdcard);
        assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
