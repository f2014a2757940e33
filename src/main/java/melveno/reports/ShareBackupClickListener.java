/*
 * Shares an exported copy of the database to one target app, then records the backup in
 * tbl_backup_mst. The log is trimmed before the new row is added. Any exception prints its stack
 * trace and skips the remaining steps, so a failed share writes no log row.
 */
package melveno.reports;

import android.net.Uri;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;

public final class ShareBackupClickListener implements View.OnClickListener {
    public final Backuptodrive productsheader;

    public  ShareBackupClickListener(Backuptodrive view)
     {
         productsheader = view;
    }

    @Override
    public final void onClick(View view) {
            try {
                Backuptodrive resourcesproducts=productsheader;

                File exportDBpath=resourcesproducts.dbHelper.exportDBpath();
                // A FileProvider content URI lets the receiving app read the private file; the
                // authority must match the manifest's provider.
                Uri fileUri = FileProvider.getUriForFile(
                        resourcesproducts.getApplicationContext(),
                        "com.ayaapps.pos" + ".fileProvider",
                        exportDBpath);
                resourcesproducts.startActivity(new ShareCompat.IntentBuilder(resourcesproducts)
                        .setText("Save Backup")
                        .setType("application/x-sqlite3")
                        .setStream(fileUri)
                        .getIntent().setPackage("com.google.android.apps.docs")
                );
                // More than 100 log rows, e.g. 101, removes every row whose backuptype is not 6.
                if (resourcesproducts.dbTools.returnnumber(resourcesproducts.getApplicationContext(), "select  COALESCE(count(id),0) as tc from tbl_backup_mst  ") > 100.0d) {
                    resourcesproducts.dbTools.execSQL(resourcesproducts, "delete  from tbl_backup_mst  where backuptype<>6");
                }
                MPOSStatic.isback = true;
                // This path logs its backups with type 1 and the current date.
                resourcesproducts.dbTools.execSQL(resourcesproducts, "INSERT INTO tbl_backup_mst ( bdate,backuptype ) VALUES (  '" + SysCalender.curdate() + "',1  )");

                resourcesproducts.chakbaup(DatabaseHelper.Backup_PATH);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }
  }
