/*
 * Static Android helpers for images, files, the app version and a short progress dialog. Each
 * method stands alone, and file and package errors are printed rather than thrown.
 */
package com.rt.printerlibrary.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RTUtils {

    /**
     * Re-encodes as JPEG, lowering quality from 90 in steps of 10 until the integer size in KB is
     * at most maxKb. For example, 1500 bytes counts as 1 KB. The last attempt is quality 10, so
     * the result can still exceed maxKb. The returned bitmap is decoded from the final bytes, so
     * it keeps its dimensions but loses quality.
     */
    public static Bitmap compressImage(Bitmap bitmap,int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 90;
        while ( baos.toByteArray().length/1024>maxKb &&quality>0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }


    /**
     * Writes into the external storage root, replacing any existing file of that name.
     */
    public static void createFileWithByte(byte[] bytes, String filename)  {
        File file = new File(Environment.getExternalStorageDirectory(), filename);
        OutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取版本号
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string, not null, when the package lookup fails.
        return pi == null ? "" : pi.versionName;
    }

    public static void saveFile(String bm, String fileName) {
        String path;
        // Falls back to the download cache directory when external storage is not mounted. A
        // ".txt" extension is always appended.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString()
                    +File.separator+fileName+".txt";
        }else {
            path = Environment.getDownloadCacheDirectory().toString()
                    + File.separator+fileName+".txt";
        }
        try {
            File dirFile = new File(path);
            // Parent directories are only created when the file is missing. An existing file is
            // overwritten.
            if (!dirFile.exists()) {
                File dir=new File(dirFile.getParent());
                dir.mkdirs();
                dirFile.createNewFile();
            }
            FileOutputStream  fos=new FileOutputStream(dirFile);
            // Encodes with the platform default charset.
            fos.write(bm.getBytes());
            fos.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showProgress(Context context,String msg,long delay){
        ProgressDialog dialog=new ProgressDialog(context,3);
        dialog.setMessage(msg);
        dialog.show();
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread. The dialog dismisses itself after delay milliseconds, and
        // the caller gets no reference to it.
        Handler handler=new Handler();
        handler.postDelayed(() -> dialog.dismiss(),delay);
    }
}
