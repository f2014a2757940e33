/*
 * Manages backup storage on Google Drive using DriveApiClient, building a new client from the
 * given access token for each operation. Upload and listing first look up the backup folder in the
 * root of My Drive, create it when it is missing, and record its id in BackupDAO. Download streams
 * a file into a temp file in the cache directory. Cleanup lists the folder newest first and
 * deletes everything after the first keepCount entries.
 */
package melveno.mis.melveno.backup.drive;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.restore.RestoreManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads / downloads / lists backup files on Google Drive.
 * Backups live in a single folder "MELVENOBackup" in the root of My Drive.
 */
public class DriveBackupHelper {

    public static final String BACKUP_FOLDER_NAME = "MELVENOBackup";

    public final Context   context;
    public final BackupDAO backupDao;

    public DriveBackupHelper(Context context) {
        this.context  = context.getApplicationContext();
        this.backupDao = new BackupDAO(context);
    }

    // ── Upload ────────────────────────────────────────────────────────────────

    public String upload(String accessToken, byte[] zipBytes, String fileName)
            throws IOException {

        DriveApiClient client = new DriveApiClient(accessToken);
        String folderId = getOrCreateFolder(client);
        return client.uploadBytes(zipBytes, fileName, folderId);
    }

    // ── List ──────────────────────────────────────────────────────────────────

    public JSONArray listBackups(String accessToken) throws IOException {
        DriveApiClient client = new DriveApiClient(accessToken);
        String folderId = getOrCreateFolder(client);
        return client.listFiles(folderId);
    }

    /** The backup folder's files as restore items; a failed listing is rethrown unchecked. */
    public List<RestoreManager.BackupItem> listAvailableBackups(String accessToken) {
        List<RestoreManager.BackupItem> items = new ArrayList<>();
        try {
            JSONArray files = listBackups(accessToken);
            for (int i = 0; i < files.length(); i++) {
                JSONObject f = files.getJSONObject(i);
                RestoreManager.BackupItem item = new RestoreManager.BackupItem();
                item.id = f.optString("id");
                item.name = f.optString("name");
                item.provider = "DRIVE";
                item.createdTime = f.optString("createdTime");
                item.sizeBytes = f.optLong("size", 0);
                items.add(item);
            }
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
        return items;
    }

    // ── Download ──────────────────────────────────────────────────────────────

    public File download(String accessToken, String fileId) throws IOException {
        DriveApiClient client = new DriveApiClient(accessToken);
        // The returned temp file belongs to the caller, who must delete it after use.
        File tmp = File.createTempFile("drive_dl_", ".tmp", context.getCacheDir());

        try (InputStream is = client.downloadFile(fileId);
             FileOutputStream fos = new FileOutputStream(tmp)) {
            // Copies in 8 KB chunks so a large backup is never held in memory all at once.
            byte[] buf = new byte[8192];
            int read;
            while ((read = is.read(buf)) != -1) fos.write(buf, 0, read);
        } catch (IOException | RuntimeException e) {
            //noinspection ResultOfMethodCallIgnored
            tmp.delete();
            throw e;
        }
        return tmp;
    }

    // ── Delete old backups (keep only the keepCount newest) ───────────────────

    public void deleteOldBackups(String accessToken, int keepCount)
            throws IOException, JSONException {
        JSONArray files = listBackups(accessToken);
        // Depends on the newest-first order from listFiles; for example, 7 files with keepCount 5
        // deletes indexes 5 and 6, the two oldest, and keepCount 0 deletes them all.
        for (int i = keepCount; i < files.length(); i++) {
            String id = files.getJSONObject(i).optString("id");
            if (id != null && !id.isEmpty()) {
                // A failed delete is ignored so that one bad file does not stop the rest.
                try { new DriveApiClient(accessToken).deleteFile(id); } catch (Exception ignored) {}
            }
        }
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    public String getOrCreateFolder(DriveApiClient client) throws IOException {
        // Search for folder by name in root
        String folderId = client.findFolder(
                BACKUP_FOLDER_NAME, client.getRootFolderId());

        // The folder is looked up on every call, and its id is saved whether it was found or just
        // created, so the DAO always holds the id used last.
        if (folderId != null) {
            backupDao.saveDriveFolderId(folderId);
        } else {
            folderId = client.createFolder(BACKUP_FOLDER_NAME, client.getRootFolderId());
            backupDao.saveDriveFolderId(folderId);
        }
        return folderId;
    }
}
