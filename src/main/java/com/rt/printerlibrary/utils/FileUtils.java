/*
 * Finds files whose paths end with given suffixes, either by querying the media store or by
 * walking a directory tree on disk. Both methods return paths or files collected into a list, and
 * a single shared instance is used.
 */
package com.rt.printerlibrary.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public final static FileUtils instance;

    static {
        instance = new FileUtils();
    }

    public static FileUtils getInstance() {
        return instance;
    }

    /***
     * 返回指定后缀文件文件路径
     * @param suffix
     */
    public List<String> getSpecificTypeOfFile(Context context, String[] suffix) {
        String[] projection = {MediaStore.Files.FileColumns.DATA,MediaStore.Files.FileColumns.TITLE};
        String selection = "";
        // suffixes are bound as arguments instead of being spliced into the SQL
        String[] selectionArgs = new String[suffix.length];
        List<String> path = new ArrayList<String>();
        Uri fileUri = MediaStore.Files.getContentUri("external");

        for (int i = 0; i < suffix.length; i++) {
            // Joins one LIKE clause per suffix with OR, so {".txt", ".pdf"} yields "DATA LIKE ? OR
            // DATA LIKE ?" with arguments "%.txt" and "%.pdf".
            selection = i == 0 ? selection : selection + " OR ";
            selection += MediaStore.Files.FileColumns.DATA + " LIKE ?";
            selectionArgs[i] = "%" + suffix[i];
        }

        Cursor cursor = context.getContentResolver().query(fileUri, projection, selection, selectionArgs,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC ");

        if (cursor == null) {
            return path;
        }
        // Rows come newest first, so reading from the last row backward fills the list from the
        // oldest modified file to the newest.
        if (cursor.moveToLast()) {
            do {
                String data = cursor.getString(0);
                // The name is only logged; the list always receives the full path.
                String name = data.substring(data.lastIndexOf("/")+1);
                path.add(data);
                Log.d("tag", "path:" + data+"|name:"+name);
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return path;
    }

    public List<File> getSuffixFile(List<File> fileList, String strPath, String suffix) {
        File dir = new File(strPath);
        // A missing directory gives null, not the passed list, so callers must check for both
        // cases.
        if (!dir.exists()) return null;

        File[] files = dir.listFiles();
        if (files == null) return fileList;
        for (File file : files) {
            // The suffix match is case-sensitive.
            if (file.isFile() && file.getName().endsWith(suffix)) {
                fileList.add(file);
            } else if (file.isDirectory()) {// 顾名思义,就是递归调用
                // The nested call adds to the same list, so its return value is not needed.
                getSuffixFile(fileList, file.getAbsolutePath(), suffix);
            }
        }
        return fileList;
    }
}
