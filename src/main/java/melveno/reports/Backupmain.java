/*
 * Hosts the backup and restore screen: onCreate wires the navigation and restore buttons, starts
 * an ActionRunnable on a single-thread executor and then prunes the backup folder on the main
 * thread. The static helpers build password dialogs whose login handling lives in separate click
 * listeners, and chakbaup depends on dbHelper being created first in onCreate.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backupmain extends AppCompatActivity  {
    public final mpostools tools = new mpostools();
    public final getCountOfDays getCountOfDays = new  getCountOfDays();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final int DEFAULT_FLAG = 0;
    public DatabaseHelper dbHelper;
    /**
     * Returns false when there is no connectivity service, no active network, or the active
     * network is not connected.
     */
    public static boolean isNetworkConnected(Backupmain context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return (ni != null && ni.isConnected());
        }
        return false;
    }
    /**
     * The username is a fixed, non-editable label and only the password field takes input; both
     * views go to the click listener with mode 0.
     */
    public static void showAdminLogin(Backupmain context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("دخول المدير");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(50, 30, 50, 10);

               TextView usr = new TextView(context);
        usr.setText("admin");
       TextView pass = new EditText(context);
        pass.setHint("كلمة المرور");
        pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);







        layout.addView(usr);
        layout.addView(pass);
        builder.setView(layout);

        // No listener here, because a builder listener would dismiss the dialog on every click;
        // the real handler is attached to the button afterwards.
        builder.setPositiveButton("دخول", null);
        builder.setNegativeButton("إلغاء", null);

        AlertDialog dialog = builder.create();
        dialog.show();

        // getButton only returns the button after show(), so this must follow dialog.show();
        // replacing its click listener keeps the dialog open until the handler closes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MultiActionClickListener(context, pass, usr, 0));
    }
    /**
     * Builds the same dialog as showAdminLogin, but the restore listener receives only the
     * password field and mode 1.
     */
    public static void showAdminRestoreLogin(Backupmain context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("دخول المدير");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(50, 30, 50, 10);

        TextView usr = new TextView(context);
        usr.setText("admin");
        TextView pass = new EditText(context);
        pass.setHint("كلمة المرور");
        pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);







        layout.addView(usr);
        layout.addView(pass);
        builder.setView(layout);

        builder.setPositiveButton("دخول", null);
        builder.setNegativeButton("إلغاء", null);

        AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MultiActionClickListener2(context, pass, 1));
    }



    /**
     * Creates the backup folder if needed, and only when it already holds more than 10 entries
     * deletes .db files whose getCountOfDays value, from their last-modified date to the current
     * date, exceeds 1, then calls dbHelper.exportDB. Any exception, including a null listing, ends
     * the method silently.
     */
    public void chakbaup(String path) {
        try {
      // تحديد مسار مجلد النسخ الاحتياطية
        File backupDir = new File(path);

        // التحقق مما إذا كان المجلد موجودًا، وإذا لم يكن موجودًا قم بإنشائه
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }

        // الحصول على جميع الملفات في المجلد
        File[] backupFiles = backupDir.listFiles();

            // التحقق مما إذا كان عدد الملفات أكثر من 10
            if (backupFiles.length > 10) {

                String toDate = SysCalender.curdate();

                // طريقة جافا الأصلية لحذف الملفات التي تم إنشاؤها بعد فترة معينة
                for (File file : backupFiles) {
                    if (file.isFile() && file.getName().contains(".db")) {
                        // الحصول على تاريخ آخر تعديل
                        Date create = new Date(file.lastModified());

                        // The file date is formatted yyyy-MM-dd, so getCountOfDays must accept
                        // that format alongside the value of SysCalender.curdate().
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            int numberOfDays = getCountOfDays.getCountOfDays(sdf.format(create), toDate);
                            // إذا كان ملف قاعدة البيانات أقدم من يوم واحد، فاحذفه
                            if (numberOfDays > 1) {
                                file.delete();
                            }


                    }


                }
                // Export runs after pruning and only inside the more-than-10 branch, so a folder
                // with 10 or fewer entries triggers no export here.
                dbHelper.exportDB();

            }

    } catch (Exception e) {
            }
}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_backupmain);


        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 0));
        // Must be created before chakbaup runs at the end of onCreate, since chakbaup calls
        // dbHelper.exportDB.
        dbHelper = new DatabaseHelper(this);

        TextView buttosdcard = findViewById(R.id.buttosdcard);
        // The integer passed to BackupNavClickListener selects the destination: 1 here, 0 for the
        // autobackup button and 2 for the drive button.
        buttosdcard.setOnClickListener(new BackupNavClickListener(this, 1));

        TextView butautobackup =    findViewById(R.id.butautobackup);
        butautobackup.setOnClickListener(new BackupNavClickListener(this, 0));
        TextView buttogoogledrive =    findViewById(R.id.buttogoogledrive);
        buttogoogledrive.setOnClickListener(new BackupNavClickListener(this, 2));
        TextView butrestorbkgd =    findViewById(R.id.butrestorbkgd);
        butrestorbkgd.setOnClickListener(new BackupClickListener(this));
        TextView butrestorbk =    findViewById(R.id.butrestorbk);
        butrestorbk.setOnClickListener(new BackupClickListener2(this));

ActionRunnable backgroundThread= new ActionRunnable(this, 0);

// The runnable starts on the worker thread while chakbaup continues on the main thread, so the two
// may overlap.
executor.execute(backgroundThread);
          chakbaup(DatabaseHelper.Backup_PATH);
}

    @Override
    protected void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
