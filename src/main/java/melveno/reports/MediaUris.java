/*
 * Where DatabaseHelper puts a copy of each backup for the user: the shared Downloads collection
 * (MediaStore, Android 10 and later).
 */
package melveno.reports;

import android.net.Uri;
import android.provider.MediaStore;

public class MediaUris {
    public static Uri downloads() {
        return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    }
}
