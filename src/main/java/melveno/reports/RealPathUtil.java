/*
 * Turns a content Uri for an image into a file path by reading the MediaStore DATA column, with
 * one method for each platform range named in the method. The API 19 method resolves document Uris
 * through their document id; the others query the given Uri directly.
 */
package melveno.reports;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class RealPathUtil {



    @SuppressLint("NewApi")
    public  static String getRealPathFromURI_API19(Context context, Uri uri){
        String filePath = "";
        // For an id such as "image:42", the part after the colon, "42", is matched against the
        // images table's _ID.
        String wholeID = DocumentsContract.getDocumentId(uri);
        // Split at colon, use second item in the array. An id with no colon, such as a plain
        // number from the downloads provider, is no images _ID, so it gives the empty string.
        String[] parts = wholeID.split(":");
        if (parts.length < 2)
            return filePath;
        String id = parts[1];
        String[] column = { MediaStore.Images.Media.DATA };
        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{ id }, null);
        int columnIndex = cursor.getColumnIndex(column[0]);

        // Returns an empty string when no image row has that id.
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri){
        String[] proj = { MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        try {
            int column_index
                    = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Reads the first row only.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        CursorLoader cursorLoader = new CursorLoader(
                context,
                contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread here.
        Cursor cursor = cursorLoader.loadInBackground();

        // A null cursor gives a null path, unlike the API 19 method, which returns an empty
        // string.
        if(cursor != null){
            try {
                int column_index =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    result = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }


}
