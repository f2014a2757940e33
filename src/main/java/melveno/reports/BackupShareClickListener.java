/*
 * Zips the MicroPOS image backup folder and passes the archive to a share intent addressed to the
 * Google Drive app package. On API 29 and later the paths move from the external storage root to
 * the app's own external files directory. The old archive is deleted first, and only a true result
 * from zipFolder leads to a FileProvider URI and the share activity.
 */
package melveno.reports;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;

public final class BackupShareClickListener implements View.OnClickListener {
    /**
     * Supplies the context for the file paths, the share builder and startActivity.
     */
    public final Backuptodrive activity;

    /**
     * Creates a backup-share listener.
     *
     * @param activity Backup activity.
     */
    public BackupShareClickListener(Backuptodrive activity) {
        this.activity = activity;
    }

    /**
     * Zips backup images and shares the archive with Google Drive.
     *
     * @param view Clicked view.
     */
    @Override
    public final void onClick(View view) {
        File zipFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS.zip");
        if(android.os.Build.VERSION.SDK_INT >= 29) {
            zipFile = new File(this.activity.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS.zip");
        }

        // Deleting the old archive first means the zip written below starts fresh.
        if(zipFile.exists()) {
            zipFile.delete();
        }

        Boolean zipped = Backuptodrive.zipFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/", Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS.zip");
        if(android.os.Build.VERSION.SDK_INT >= 29) {
            zipped = Backuptodrive.zipFolder(this.activity.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/", this.activity.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS.zip");
        }

        // On false nothing is shared and no message is shown.
        if(zipped.booleanValue()) {
            try {
                // The authority must match the app's declared provider, or getUriForFile throws
                // and the catch only prints the stack trace.
                Uri uri = FileProvider.getUriForFile(this.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", zipFile);
                Intent intent = new ShareCompat.IntentBuilder(this.activity).setText("Save Backup").setType("application/zip").setStream(uri).getIntent().setPackage("com.google.android.apps.docs");
                this.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
