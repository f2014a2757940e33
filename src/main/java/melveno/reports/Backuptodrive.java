/*
 * The older backup screen: share the encrypted database (to Drive or any app), restore it from a
 * picked file or from the Drive app, zip and restore the product images, and the automatic
 * backup run (prepareBackup, chakbaup, cleanOldBackups) when opened with backgdtype 1.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Backuptodrive extends AppCompatActivity {
    public static final int REQUEST_CODE_RESOLUTION = 3;

    public final returnm usageMeter = new returnm();
    public final microfired keyHelper = new microfired();
    public final mpostools dbTools = new mpostools();
    public final get_length lengthHelper = new get_length();
    public final getCountOfDays dayCounter = new getCountOfDays();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public DatabaseHelper dbHelper;
    public DatabaseHelper dbExporter;
    public DatabaseHelper backupManager;
    public TextView statusText;
    public TextView oldBackupLabel;
    public int tapCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backuptodrive);
        dbHelper = new DatabaseHelper(this);
        dbExporter = dbHelper;
        backupManager = dbHelper;
        statusText = findViewById(R.id.txtBackupStatus);
        oldBackupLabel = findViewById(R.id.txtOldBackup);
        oldBackupLabel.setOnClickListener(new BackupClickListener3(this, 2));
        findViewById(R.id.btnRestoreFile).setOnClickListener(new BackupClickListener3(this, 0));
        findViewById(R.id.btnRestoreImages).setOnClickListener(new BackupClickListener3(this, 1));
        findViewById(R.id.btnShareDb).setOnClickListener(new BackupClickListener3(this, 3));
        findViewById(R.id.btnRestoreDrive).setOnClickListener(new BackupClickListener3(this, 4));
        findViewById(R.id.btnPermissions).setOnClickListener(new BackupClickListener3(this, 5));
        findViewById(R.id.btnBackupDrive).setOnClickListener(new ShareBackupClickListener(this));
        findViewById(R.id.btnShareImages).setOnClickListener(new BackupShareClickListener(this));
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 1));
        if ("1".equals(getIntent().getStringExtra("backgdtype"))) {
            executor.execute(new DriveBackupRunnable(this, 0));
        }
        statusText.post(new DriveBackupRunnable(this, 1));
    }

    /** The locked features need an activated copy; this only says so. */
    public static void showActivationRequired(Backuptodrive activity) {
        new AlertDialog.Builder(activity)
                .setTitle("MPOS")
                .setMessage("هذه الميزة متاحة في النسخة المفعلة فقط")
                .setPositiveButton("موافق", null)
                .show();
    }

    /** Makes sure the backup folder exists before a backup run. */
    public void prepareBackup() {
        File dir = new File(DatabaseHelper.Backup_PATH);
        if (!dir.exists()) dir.mkdirs();
    }

    /**
     * As on Backupmain: when the folder holds more than 10 entries, deletes .db files older than one
     * day and exports a fresh backup.
     */
    public void chakbaup(String path) {
        try {
            File backupDir = new File(path);
            if (!backupDir.exists()) backupDir.mkdirs();
            File[] backupFiles = backupDir.listFiles();
            if (backupFiles.length > 10) {
                String toDate = SysCalender.curdate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                for (File file : backupFiles) {
                    if (file.isFile() && file.getName().contains(".db")
                            && dayCounter.getCountOfDays(sdf.format(new Date(file.lastModified())), toDate) > 1) {
                        file.delete();
                    }
                }
                dbHelper.exportDB();
            }
        } catch (Exception e) {
        }
    }

    /** Zips the files of a folder into one zip file; false when the folder is missing or writing fails. */
    public static Boolean zipFolder(String srcFolder, String zipPath) {
        File[] files = new File(srcFolder).listFiles();
        if (files == null) return false;
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                if (!f.isFile()) continue;
                zos.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) zos.write(buf, 0, n);
                }
                zos.closeEntry();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 4848 and 4646: restore the picked database backup; 4647: unpack the picked images zip. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        statusText.setText("");
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        try {
            if (requestCode == 4848 || requestCode == 4646) {
                File dir = new File(DatabaseHelper.Backup_PATH);
                dir.mkdirs();
                File copy = new File(dir, "restore_picked.db");
                try (InputStream in = getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                if (dbHelper.importDBfromf(copy.getAbsolutePath())) {
                    Toast.makeText(this, "تم استرجاع البيانات بنجاح", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplicationContext(), MPOSMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    Toast.makeText(this, "تعذر استرجاع النسخة", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 4647) {
                File imgDir = new File(getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/");
                imgDir.mkdirs();
                try (ZipInputStream zis = new ZipInputStream(getContentResolver().openInputStream(uri))) {
                    ZipEntry e;
                    byte[] buf = new byte[8192];
                    while ((e = zis.getNextEntry()) != null) {
                        if (e.isDirectory()) continue;
                        File out = new File(imgDir, new File(e.getName()).getName());
                        try (OutputStream os = new FileOutputStream(out)) {
                            int n;
                            while ((n = zis.read(buf)) > 0) os.write(buf, 0, n);
                        }
                    }
                }
                Toast.makeText(this, "تم استرجاع الصور", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "تعذر استرجاع النسخة " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
