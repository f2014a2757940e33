/*
 * Shows the backup history list. onCreate creates the DAO, restore, Drive and Telegram helpers,
 * attaches a BackupHistoryAdapter that starts with an empty list, and queues a LoadHistoryTask on
 * a single background thread. Fields and mainHandler are public so that task and the two
 * HistoryActionListener objects, which receive the activity, can reach the views and helpers. The
 * executor is shut down when the activity is destroyed.
 */
package melveno.mis.melveno.backup.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melveno.reports.R;
import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.drive.DriveAuthManager;
import melveno.mis.melveno.backup.restore.RestoreManager;
import melveno.mis.melveno.backup.telegram.TelegramBackupHelper;

import app.backup.listeners.HistoryActionListener;
import app.backup.listeners.LoadHistoryTask;
import app.backup.listeners.BackupHistoryAdapter;

/**
 * شاشة عرض سجل النسخ الاحتياطية.
 * يستخدم executor لتحميل البيانات في الخلفية.
 */
public class BackupHistoryActivity extends AppCompatActivity {

    public BackupDAO backupDao;
    public BackupHistoryAdapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public RestoreManager restoreManager;
    public DriveAuthManager driveAuthManager;
    public TelegramBackupHelper telegramBackupHelper;
    /**
     * One worker thread, so history loads run strictly in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, for posting results from the executor back to the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_history);

        backupDao = new BackupDAO(this);
        restoreManager = new RestoreManager(this);
        driveAuthManager = new DriveAuthManager(this);
        telegramBackupHelper = new TelegramBackupHelper(this);

        recyclerView = findViewById(R.id.rv_backup_history);
        emptyView = findViewById(R.id.tv_empty);

        // The two listeners differ only by the int code passed in; the adapter receives them in
        // this order.
        adapter = new BackupHistoryAdapter(this, new ArrayList<>(), new HistoryActionListener(this, 0), new HistoryActionListener(this, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Loading runs off the main thread; the list stays empty until the task supplies data.
        executor.submit(new LoadHistoryTask(this, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a running load finish but accepts no new tasks.
        executor.shutdown();
    }
}
