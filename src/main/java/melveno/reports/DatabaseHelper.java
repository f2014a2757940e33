/*
 * Manages one SQLite file for the app: it seeds the file from an asset on first run, holds a
 * shared handle for open and close, and backs the file up and restores it. Most export paths first
 * close the held handle. Every export path runs a WAL checkpoint so the main file holds all
 * committed pages, copies the file into the backup folder, then passes it through
 * CryptoUtils.encrypt. Some also publish the result to the shared Downloads collection through
 * exportDBmain2. Restores delete the live file and its -wal and -shm companions, decrypt the
 * chosen backup into a temporary file, and copy the resulting file over DB_PATH. The static paths
 * are set by the constructor, so a helper must be built before anything reads them.
 */
package melveno.reports;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import melveno.reports.MediaUris;

public class DatabaseHelper extends SQLiteOpenHelper
{
     /**
      * Absolute path of the live database, filled in by the constructor from
      * Context.getDatabasePath; it is static, so every instance and the static checkpoint see the
      * last value written.
      */
     public static String DB_PATH = "";

    /**
     * Used both as the database name under the app's database folder and as the asset name that
     * copyDBFile reads.
     */
    public static String DB_NAME = "mismposdb.db";
   /**
    * Backup folder, ending in a slash so callers append a bare file name; set by the constructor.
    */
   public static String Backup_PATH = "";
    public static String Backup_PATHd = "";
    /**
     * Parent folder of the backup folder, set alongside Backup_PATH.
     */
    public static String Backupimg_PATH = "";
    public final Context context;
    /**
     * Handle stored by openDataBase and open and released by close.
     */
    public SQLiteDatabase database;
    /**
     * Set by onUpgrade when the stored version is lower than the one passed to super; cleared by
     * updateDataBase.
     */
    public  boolean upgradeNeeded=false;

    public DatabaseHelper(Context context)
    {
        // Version 1 and no cursor factory; the open helper compares this number with the file's
        // stored version to choose between onCreate and onUpgrade.
        super(context, DB_NAME, null, 1);
        new mpostools();

        int currentApiVersion = Build.VERSION.SDK_INT;

        DB_PATH =  context.getDatabasePath(DB_NAME).getAbsolutePath();
Backup_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/MicroPOS/MPOSBackup/";
        Backupimg_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/MicroPOS/";

        // From API 29 the backup folders move under the app-specific external directory,
        // overwriting the public paths set just above.
        if (currentApiVersion >= Build.VERSION_CODES.Q){
            Backup_PATH=context.getExternalFilesDir(null)+ "/MicroPOS/MPOSBackup/";
            Backupimg_PATH=context.getExternalFilesDir(null)+ "/MicroPOS/";
        }
        this.context = context;
        // WAL keeps recent writes in a -wal file beside the database, which is why exports run
        // checkpoint first and imports delete the -wal and -shm files.
        setWriteAheadLoggingEnabled(true);
    }

    /**
     * Seeds only when no file exists at DB_PATH, so an existing database is never replaced by the
     * asset.
     */
    public void copyDataBase()
    {
        File file = new File(DB_PATH);
        if(!file.exists())
copyDBFile();
    }

    public void copyDBFile() {

        InputStream mInput = null;
        OutputStream mOutput = null;
        try {
            
            // The databases folder may not exist yet, and FileOutputStream does not create parent
            // folders.
            new File(DB_PATH).getParentFile().mkdirs();
            mInput = context.getAssets().open(DB_NAME);

            mOutput = new FileOutputStream(DB_PATH);
            byte[] mBuffer = new byte[1024];
            int mLength;
            // read returns -1 at end of stream, which ends the loop; data moves in chunks of up to
            // 1024 bytes.
            while ((mLength = mInput.read(mBuffer))>0)
            {
                mOutput.write(mBuffer, 0, mLength);
            }
            mOutput.flush();
            mOutput.close();
            mInput.close();

        }
        catch (IOException e)
        {
            Log.e("DatabaseHelper", "database copy failed", e);
            // A non-null mOutput means DB_PATH was already created, so the partly written file is
            // removed rather than left for copyDataBase to treat as complete.
            if (mOutput != null) new File(DB_PATH).delete();
        }
        finally
        {
            // Runs on every path; it covers a failure before the try's own close calls, and on
            // success closing again has no effect.
            try { if (mOutput != null) mOutput.close(); } catch (IOException ignored) {}
            try { if (mInput != null) mInput.close(); } catch (IOException ignored) {}
        }

    }

    /**
     * Removes only the main file; the result of delete is not checked, so true means a file was
     * found.
     */
    public boolean delDataBase()
    {
        File file = new File(DB_PATH);
        if(file.exists()){
            file.delete();
       return true;
        }else return false;
    }

    public boolean openDataBase()
{
    database = this.getWritableDatabase();
    if(database!=null)
    {
        return true;
    }
    return false;
}


  /**
   * Keeps the held handle unless it is missing or closed; synchronized with close so the two
   * cannot interleave on the shared field.
   */
  public synchronized void open()
    {
        if (database == null || !database.isOpen())
        {

            database = this.getReadableDatabase();
        }
    }

    @Override
    public synchronized void close()
    {
        // The field is nulled after closing so a later open sees null and gets a fresh handle;
        // super.close then closes the helper's own cached database.
        if (database != null)
        {
            if (database.isOpen())
            {
                database.close();
                database=null;
            }
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only records that an upgrade was requested; no schema change happens here.
        if (newVersion > oldVersion)
        {
            upgradeNeeded = true;
        }
    }

    /**
     * Clears the flag when the database file exists; nothing is copied or migrated.
     */
    public void updateDataBase() throws IOException
    {
        if (upgradeNeeded)
        {
            if (new File(DB_PATH).exists())
            {
               upgradeNeeded=false;
            }
        }
    }

/**
 * Unlike the other exports, this one does not close the held handle before copying.
 */
public boolean exportDBmain()
    {
        try
        {

            // File names take the form micropos_dd_MM_yyyy[HH_mm].db; at 14:30 the bracket holds
            // [14_30], so two exports in the same minute write to the same file.
            DateFormat dfd=new SimpleDateFormat("dd_MM_yyyy");
            DateFormat dftd=new SimpleDateFormat("HH_mm");
            String currentPath = Backup_PATH+"micropos_"+dfd.format(Calendar.getInstance().getTime())+"["+dftd.format(Calendar.getInstance().getTime())+"].db";
// A TRUNCATE checkpoint writes committed pages from the -wal file into the main file before it is
// copied.
checkpoint(context);
          File currentDB = new File(DB_PATH);

File  backupDB = new File(currentPath);
            
            File folderuser=new File(Backup_PATH);
 try {
                if (!folderuser.exists())
                   {
            folderuser.mkdirs();
                   }

                    // transferFrom copies src.size() bytes into the destination from offset 0;
                    // try-with-resources closes both channels, so the explicit close calls repeat
                    // that.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {

                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    }

                    // The key is the concatenation of three parts, and every encrypt and decrypt
                    // call in this class uses the same concatenation.
                    String xxx = KeyFragmentOne.getPart() +
                            KeyFragmentTwo.getPart() +
                            KeyFragmentThree.getPart();

                    // encrypt reads the live file and writes to backupDB, after the raw copy has
                    // already created that file.
                    CryptoUtils.encrypt(xxx, currentDB, backupDB);
                    // Also publishes a copy to the shared Downloads collection on API 29 and
                    // later.
                    exportDBmain2(backupDB.getName(), backupDB);


                  return true;
                }
                catch (IOException e)
                {
                    // An IOException from the folder or the copy returns false with no message;
                    // other exceptions reach the outer catch.
                    return false;
                }

        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Year-closing backup. The name is fixed Arabic text plus the current year in brackets, so a
     * second call in the same year overwrites the first, and the file is not published to
     * Downloads.
     */
    public boolean exportDBcy()
    {
        Context mContext = context;
        try
        {

            // Closes the held handle so the file is not written while it is copied.
            this.close();
            int currentDay = Calendar.getInstance().get(Calendar.YEAR);
            String currentPath = Backup_PATH+"اقفال سنة"+"["+currentDay+"]" + ".db";
checkpoint(context);
          File currentDB = new File(DB_PATH);

File  backupDB = new File(currentPath);

            File folderuser=new File(Backup_PATH);
 try {
                if (!folderuser.exists())
                   {
            folderuser.mkdirs();
                   }

    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {

                    dst.transferFrom(src, 0, src.size());
                    }

                    String xxx = KeyFragmentOne.getPart() +
                            KeyFragmentTwo.getPart() +
                            KeyFragmentThree.getPart();

                    CryptoUtils.encrypt(xxx, currentDB, backupDB);
                  return true;
                }
                catch (IOException e)
                {
                    e.printStackTrace();

                    // Shows the exception message after fixed Arabic text; Toast.makeText needs a
                    // thread with a Looper, such as the main thread.
                    Toast.makeText(mContext, " حدث خطاء اثناء النسخ "+e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    return false;
                }

        }
        catch (Exception e)
        {



            Toast.makeText(mContext, " حدث خطاء اثناء النسخ "+e.getMessage(),
                    Toast.LENGTH_LONG).show();
            return false;
        }
    }
    /**
     * Same steps as exportDBmain, except that it closes the held handle first and shows a toast on
     * failure.
     */
    public boolean exportDB()
    {
        Context mContext = context;
        try
        {
            this.close();
            DateFormat dfd=new SimpleDateFormat("dd_MM_yyyy");
            DateFormat dftd=new SimpleDateFormat("HH_mm");
            String currentPath = Backup_PATH + "micropos_"+dfd.format(Calendar.getInstance().getTime())+"["+dftd.format(Calendar.getInstance().getTime())+"].db";
checkpoint(context);
          File currentDB = new File(DB_PATH);

File  backupDB = new File(currentPath);

            File folderuser = new File(Backup_PATH);

            try {
                if (!folderuser.exists()) {
                    folderuser.mkdirs();
                }

                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {

                dst.transferFrom(src, 0, src.size());
                }

                String xxx = KeyFragmentOne.getPart() +
                        KeyFragmentTwo.getPart() +
                        KeyFragmentThree.getPart();

                CryptoUtils.encrypt(xxx, currentDB, backupDB);
               String labf2=backupDB.getName();
                exportDBmain2(labf2, backupDB);
                return true;
            }
               catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, " حدث خطاء اثناء النسخ " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    return false;
                }

        }
        catch (Exception e)
        {



            Toast.makeText(mContext, " حدث خطاء اثناء النسخ "+e.getMessage(),
                    Toast.LENGTH_LONG).show();
            return false;
        }
    }

/**
 * Safety copy named with a fixed Arabic prefix and the same day and minute stamp. mkdirs returns
 * false when the folder already exists, so no check is needed, and the copy is not published to
 * Downloads.
 */
public  boolean  exportDB2(){
        try
        {
            this.close();
            DateFormat dfd=new SimpleDateFormat("dd_MM_yyyy");
            DateFormat dftd=new SimpleDateFormat("HH_mm");
            File backupDB = new File(Backup_PATH+"قبل_اخر_استرجاع_"+dfd.format(Calendar.getInstance().getTime())+"["+dftd.format(Calendar.getInstance().getTime())+"].db");
checkpoint(context);
            File currentDB = new File(DB_PATH);
            new File(Backup_PATH).mkdirs();
            try (FileChannel src = new FileInputStream(currentDB).getChannel();
                 FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
            dst.transferFrom(src, 0, src.size());
            }
            CryptoUtils.encrypt(KeyFragmentOne.getPart() + KeyFragmentTwo.getPart() + KeyFragmentThree.getPart(), currentDB, backupDB);
            return  true;
        }
        catch (Exception e)
        {
            Toast.makeText(context, " حدث خطاء اثناء النسخ "+e.getMessage(),
                    Toast.LENGTH_LONG).show();
            return false;
        }
}


/**
 * Static so exports can call it with only a Context; it opens a separate helper on the application
 * context and leaves the caller's held handle alone.
 */
public static void checkpoint(Context context) {
    SQLiteDatabase db = null;
    Cursor c = null;
    try {
        db = new DatabaseHelper(context.getApplicationContext()).getWritableDatabase();     // استخدم WAL مفعّل
        c = db.rawQuery("PRAGMA wal_checkpoint(TRUNCATE)", null);
        if (c != null) c.moveToFirst();
    } catch (Exception e) {
        // A failed checkpoint is only logged, and the export then copies whatever the main file
        // holds.
        Log.e("DatabaseHelper", "wal checkpoint failed", e);
    } finally {
        if (c != null) try { c.close(); } catch (Exception ignored) {}
        try {
            if (db != null && db.isOpen()) db.close();
        } catch (Exception ignored) {}
    }
}




    /**
     * On API 29 and later it inserts a Downloads entry under MicroPOS/MPOSBackup and streams src
     * into it; below that, nothing happens. It returns silently if src is missing or any step
     * throws.
     */
    public void exportDBmain2(String filename, File src) {
   
        Context mContext = context;
        try {
            if (!src.exists()) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DOWNLOADS + "/MicroPOS/MPOSBackup");

                // insert returns null when the provider refuses the row, and then no bytes are
                // written.
                Uri uri = mContext.getContentResolver()
                        .insert(MediaUris.downloads(), values);

                if (uri != null) {
                    try (InputStream is = new FileInputStream(src);
                         OutputStream os = mContext.getContentResolver().openOutputStream(uri)) {
                        byte[] buf = new byte[4096];
                        int len;
                        // Copies in chunks of up to 4096 bytes until read returns -1.
                        while ((len = is.read(buf)) > 0) {
                            os.write(buf, 0, len);
                        }
                        os.flush();

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();


        }

    }


   /**
    * Same steps as exportDB but returns the backup File instead of true, or null on any failure.
    */
   public File exportDBpath()
    {
        Context mContext = context;
        try
        {

            this.close();
            DateFormat dfd=new SimpleDateFormat("dd_MM_yyyy");
            DateFormat dftd=new SimpleDateFormat("HH_mm");
            String currentPath = Backup_PATH+"micropos_"+dfd.format(Calendar.getInstance().getTime())+"["+dftd.format(Calendar.getInstance().getTime())+"].db";
checkpoint(context);
          File currentDB = new File(DB_PATH);

File  backupDB = new File(currentPath);
            
            File folderuser=new File(Backup_PATH);
 try {
                if (!folderuser.exists())
                   {
            folderuser.mkdirs();
                   }

    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {

                    dst.transferFrom(src, 0, src.size());
                    }

                    String xxx = KeyFragmentOne.getPart() +
                            KeyFragmentTwo.getPart() +
                            KeyFragmentThree.getPart();
        CryptoUtils.encrypt(xxx, currentDB, backupDB);

                    exportDBmain2(backupDB.getName(), backupDB);
                  return backupDB;
                }
                catch (IOException e)
                {


                    Toast.makeText(mContext, " حدث خطاء اثناء النسخ "+e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    return null;
                }

        }
        catch (Exception e)
        {



            Toast.makeText(mContext, " حدث خطاء اثناء النسخ "+e.getMessage(),
                    Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * Year-closing variant of exportDBpath that returns the File or null; like exportDBcy, it does
     * not publish to Downloads.
     */
    public File exportDBpathcy()
    {
        Context mContext = context;
        try
        {

            this.close();
            int currentDay = Calendar.getInstance().get(Calendar.YEAR);
            String currentPath = Backup_PATH+"اقفال سنة "+"["+currentDay+"]" + ".db";
checkpoint(context);
          File currentDB = new File(DB_PATH);

File  backupDB = new File(currentPath);

            File folderuser=new File(Backup_PATH);
 try {
                if (!folderuser.exists())
                   {
            folderuser.mkdirs();
                   }

    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {

                    dst.transferFrom(src, 0, src.size());
                    }

                    String xxx = KeyFragmentOne.getPart() +
                            KeyFragmentTwo.getPart() +
                            KeyFragmentThree.getPart();

                    CryptoUtils.encrypt(xxx, currentDB, backupDB);
                  return backupDB;
                }
                catch (IOException e)
                {


                    Toast.makeText(mContext, " حدث خطاء اثناء النسخ "+e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    return null;
                }

        }
        catch (Exception e)
        {



            Toast.makeText(mContext, " حدث خطاء اثناء النسخ "+e.getMessage(),
                    Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * Restores from a name relative to Backup_PATH. A missing or unreadable source returns false
     * before anything is touched; after that the live files are deleted first, so a later failure
     * leaves nothing at DB_PATH.
     */
    public boolean importDB(String Vinput)
            {
        boolean q2=false;
        try {
        this.close();

        File srcCheck = new File(Backup_PATH + Vinput);
        if (!srcCheck.isFile() || !srcCheck.canRead()) return false;

        // The old -wal and -shm files belong to the previous database; if left in place, SQLite
        // could apply them to the restored file when it next opens it.
        try{ File db1 = new File(DB_PATH+ "-shm");
            File db2 = new File(DB_PATH+ "-wal");
            File db3 = new File(DB_PATH);
            if (db1.exists()) {
                db1.delete();
            }
            if (db2.exists()) {
                db2.delete();
            }
            if (db3.exists()) {
                db3.delete();
            }
        }catch (Exception imd){

        }
          String labf2=Backup_PATH+Vinput;

        File frombel = new File(labf2);
        // Decryption goes to a fixed temporary name in the backup folder, and any leftover from an
        // earlier run is removed first.
        String outFilePath = Backup_PATH + "microposdec.db";
        File oufil = new File(outFilePath);

                        if (oufil.exists()) {
                            oufil.delete();
                        }
            // Size in MiB: a 52,428,800-byte file gives exactly 50.0, which is not over 50, so it
            // goes through CryptoUtils.
            double aa = frombel.length() / 1048576D;


        // backups over 50 MB use the older cipher, and only when oldbak is set
        boolean lkp=false;
        // When oldbak is false, a large file skips decryption and lkp stays false.
        if (aa > 50.0d) {
            if(MPOSStatic.oldbak) {
                lkp = CryptoUtils2.decrypt(KeyFragmentOne.getPart() + KeyFragmentTwo.getPart() + KeyFragmentThree.getPart(), frombel, oufil);
            }

        } else {

            lkp =  CryptoUtils.decrypt(KeyFragmentOne.getPart() + KeyFragmentTwo.getPart() + KeyFragmentThree.getPart(), frombel, oufil);
        }

        // When decryption fails or is skipped, the backup itself is copied as it is.
        frombel = lkp? (new File(oufil.getAbsolutePath())) :(new File(labf2));

        File dbFile = new File(DB_PATH);

            FileChannel src = new FileInputStream(frombel).getChannel();
            FileChannel dst = new FileOutputStream(dbFile).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

            // Removes the decrypted temporary copy once its bytes are in DB_PATH.
            if (oufil.exists()) {
                oufil.delete();
            }

            try {
                // Waits 500 ms before reporting success; an interruption ends the wait early and
                // is ignored.
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            q2= true;
        } catch (Exception e) {
            // Any exception returns false, including a failed copy after the live files were
            // already deleted.
            return false;
        }

        return q2;

    }



      /**
       * Same restore as importDB, but it takes a full path instead of a name under Backup_PATH;
       * the temporary decrypted file still goes under Backup_PATH.
       */
      public boolean importDBfromf(String Vinput)
            {
        boolean q2=false;
        try {
        this.close();

        File srcCheck = new File(Vinput);
        if (!srcCheck.isFile() || !srcCheck.canRead()) return false;

        try{ File db1 = new File(DB_PATH+ "-shm");
            File db2 = new File(DB_PATH+ "-wal");
            File db3 = new File(DB_PATH);
            if (db1.exists()) {
                db1.delete();
            }
            if (db2.exists()) {
                db2.delete();
            }
            if (db3.exists()) {
                db3.delete();
            }
        }catch (Exception imd){
        }

          String labf2=Vinput;
        File frombel = new File(labf2);
        String outFilePath = Backup_PATH + "microposdec.db";
        File oufil = new File(outFilePath);
                        if (oufil.exists()) {
                            oufil.delete();
                        }
            double aa = frombel.length() / 1048576D;
        // The same size rule as importDB, written as branches; each path that yields no decrypted
        // file falls back to the given file.
        if (aa > 50.0d) {
            if(MPOSStatic.oldbak) {
                if(!CryptoUtils2.decrypt(KeyFragmentOne.getPart() + KeyFragmentTwo.getPart() + KeyFragmentThree.getPart(), frombel, oufil))
                    {
                        frombel =(new File(labf2));

                    }
                else {
                    frombel =(new File(oufil.getAbsolutePath()));

                }
            }else{
                frombel =(new File(labf2));

            }
        } else {
            if(!CryptoUtils.decrypt(KeyFragmentOne.getPart() + KeyFragmentTwo.getPart() + KeyFragmentThree.getPart(), frombel, oufil))
            {
                frombel =(new File(labf2));

            }
            else {
                frombel =(new File(oufil.getAbsolutePath()));

            }
        }


        File dbFile = new File(DB_PATH);

            FileChannel src = new FileInputStream(frombel).getChannel();
            FileChannel dst = new FileOutputStream(dbFile).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

            if (oufil.exists()) {
                oufil.delete();
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            q2= true;
        } catch (Exception e) {
            return false;
        }

        return q2;

    }


    /**
     * Prunes the public Downloads/MicroPOS/MPOSBackup folder that exportDBmain2 fills; files under
     * Backup_PATH are not touched.
     */
    public void cleanOldBackups() {
        // 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms, computed in long arithmetic because of the 5L.
        final long THRESHOLD_MS = 5L * 24 * 60 * 60 * 1000; // 5 days
        long now = System.currentTimeMillis();

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MicroPOS/MPOSBackup");
        if (!dir.isDirectory()) return;

        File[] files = dir.listFiles();
        // listFiles returns null when the folder cannot be read.
        if (files == null) return;

        for (File f : files) {
            if (!f.isFile()) continue;
            // Lower-casing with a fixed locale makes names such as X.DB match and avoids
            // locale-specific case rules.
            String name = f.getName().toLowerCase(Locale.US);
            if (!(name.endsWith(".db") || name.endsWith(".backup") || name.endsWith(".enc"))) continue;

            long last = f.lastModified();
            // lastModified returns 0 when the time is unknown, so such files are kept.
            if (last <= 0) continue;

            long age = now - last;
            // Only files strictly older than 5 days are deleted, and a failed delete is only
            // logged.
            if (age > THRESHOLD_MS) {
                if (!f.delete()) {
                    Log.e("MicroPOS", "Failed to delete: " + f.getAbsolutePath());
                }
            }
        }
    }


}
