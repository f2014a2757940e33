/*
 * Runs a database restore in two steps: afb saves the restore values in the private preferences
 * file "isrestorbk" and sets the isrest flag, and afbupdate later reads them back. If the restored
 * database lacks sys_setting_mst, afbupdate deletes the database, its WAL and SHM side files and
 * fgdrive.db. Otherwise it writes the stored values into the database. Either way the flag is
 * cleared, so a restore is applied at most once per afb call.
 */
package melveno.reports;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class afbackup {

    public final aupdate sup = new aupdate();
    public final sqchk sqlcheck = new sqchk();
    public final mpostools GT = new mpostools();
    /**
     * v3 is accepted but never stored, so afbupdate has no value for it.
     */
    public void afb(Context context, String ds, String z,String z2,String v3,String v4, String v5) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("isrestorbk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isrest", true);
        editor.putString("value1", ds);
        editor.putString("react", z);
        editor.putString("react2", z2);
        editor.putString("reacs", v4);
        editor.putString("reacm", v5);
        editor.apply();
    }


    public void afbupdate(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("isrestorbk", Context.MODE_PRIVATE);
        String value1 = sharedPreferences.getString("value1", "0");
        String react = sharedPreferences.getString("react", "0");
        String react2 = sharedPreferences.getString("react2", "0");
        String reacs = sharedPreferences.getString("reacs", "x");
        String reacm = sharedPreferences.getString("reacm", "x");
        boolean isrest= sharedPreferences.getBoolean("isrest", false);
        if(isrest==true){
            String dbPath = DatabaseHelper.DB_PATH;
            int syscount = 0;
            // The query returns the table name when sys_setting_mst exists, so a result under five
            // characters, which the 15-character name cannot be, counts as the table being
            // missing.
            syscount = GT.returnvalue(context,"select DISTINCT tbl_name from sqlite_master where tbl_name = 'sys_setting_mst' ").length();
            if(syscount<5){
                // The toast is posted to the main looper through handler, so this method can be
                // called from a background thread.
                handler.post(new ToastRunnable(context));
                File databaseFile = new File(dbPath);

                try {
                    File walFile = new File(dbPath + "-wal");
                    walFile.delete();
                    File shmFile = new File(dbPath + "-shm");
                    shmFile.delete();
                } catch (Exception e) {
                }

                // The flag is cleared before the files are deleted, so even if deletion fails the
                // broken restore is not tried again on the next call.
                sharedPreferences.edit().putBoolean("isrest", false).apply();
                if (databaseFile.exists()) {
                    databaseFile.delete();
                }
                File fgdrive = new File(DatabaseHelper.Backup_PATH + "fgdrive.db");
                if (fgdrive.exists()) {
                    fgdrive.delete();
                }

                try {
                    // Blocks the calling thread for two seconds after the deletions; an interrupt
                    // just ends the wait early.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }

                return ;
            }
            GT.execSQL(context,sup.upvale() + value1 + "'");
            // The default "0" read from preferences is one character, so without a stored react
            // value the delete and reinsert steps are skipped.
            if(react.length()>3){
                GT.execSQL(context,sup.upreactdel());
                GT.execSQL(context,sup.upreact(react,react2,reacs,reacm));
                }

            try {
                sqlcheck.sqadd(context, AESHelper.encrypt(value1, classa.classa1() + dclassb.classb1().trim()), AESHelper.encrypt("A", classa.classa1() + dclassb.classb1().trim()));
            } catch (Exception eas) {
            }
            // After a restore, the tax link password id is reset to 'X' and every onboarding row
            // is removed.
            GT.execSQL(context,"UPDATE tbl_jdtaxlink_mst set jdpwdid='X' ");
            GT.execSQL(context,"delete  from  tbl_suonboard_mst ");

            sharedPreferences.edit().putBoolean("isrest", false).apply();
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Empties the given backup folder of its files (backuplist's "all" button). */
    public void deleteFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) for (File f : files) if (f.isFile()) f.delete();
    }
}
