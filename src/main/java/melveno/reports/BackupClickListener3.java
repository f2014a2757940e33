/*
 * Dispatches the clicks of the backup screen using the action code fixed at construction. Action 0
 * picks a file from any openable-document provider; actions 1 and 4 pick through the Drive
 * package; action 3 shares the exported database file. Action 2 counts taps toward old-backup
 * mode, and action 5 and the default request storage or account permissions. Actions 0, 1 and 4
 * require the static valx to equal val and otherwise call showActivationRequired. Before actions
 * 0, 1, 3 and 4, when usageMeter.xv exceeds 2000, keyHelper.getk runs with a value from
 * AESHelper.decrypt2. Its failures are swallowed, so they never stop the action that follows.
 */
package melveno.reports;

import static melveno.reports.MPOSStatic.oldbak;
import static melveno.reports.MPOSStatic.optx;
import static melveno.reports.MPOSStatic.prss5;
import static melveno.reports.MPOSStatic.rqimg;
import static melveno.reports.MPOSStatic.val;
import static melveno.reports.MPOSStatic.valx;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;

public final class BackupClickListener3 implements View.OnClickListener {

    public final Backuptodrive backup;
    public final int action;

    public BackupClickListener3(Backuptodrive backup, int action) {
        this.action = action;
        this.backup = backup;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                if (!valx.equals(val)) {
                    Backuptodrive.showActivationRequired(backup);
                } else {
                    // The getk step always comes before the picker, and any exception it throws is
                    // ignored.
                    if (backup.usageMeter.xv(backup) > 2000) {
                        try {
                            String valPosition = AESHelper.decrypt2(prss5, "f");
                            backup.keyHelper.getk(backup, valPosition, optx);
                        } catch (Exception ignored) {
                        }
                    }
                    try {
                        // The status text is set before launching. It is cleared here only if
                        // launching throws.
                        backup.statusText.setText("جاري استرجاع البيانات الرجاء الانتظار.......");
                        Intent chooseBackupFile = new Intent(Intent.ACTION_GET_CONTENT);
                        chooseBackupFile.addCategory(Intent.CATEGORY_OPENABLE);
                        chooseBackupFile.setType("*/*");
                        // Request code 4848 marks the generic picker. The same code is stored in
                        // the shared rqimg.
                        backup.startActivityForResult(Intent.createChooser(chooseBackupFile, "Select Backup"), 4848);
                        rqimg = 4848;
                    } catch (Exception w) {
                        backup.statusText.setText("");
                    }
                }
                break;
            }
            case 1: {
                if (!valx.equals(val)) {
                    Backuptodrive.showActivationRequired(backup);
                } else {
                    if (backup.usageMeter.xv(backup) > 2000) {
                        try {
                            String valPosition = AESHelper.decrypt2(prss5, "f");
                            backup.keyHelper.getk(backup, valPosition, optx);
                        } catch (Exception ignored) {
                        }
                    }
                    try {
                        backup.statusText.setText("جاري استرجاع الصور الرجاء الانتظار.......");
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // Setting the package limits the pick to the Drive app.
                        intent.setPackage("com.google.android.apps.docs");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        // This intent matches the one in case 4. Only the status text and the
                        // request code (4647 here, 4646 there) tell the two picks apart, both in
                        // the result and in rqimg.
                        backup.startActivityForResult(Intent.createChooser(intent, "Select Backup"), 4647);
                        rqimg = 4647;
                    } catch (Exception w) {
                        backup.statusText.setText("");
                    }
                }
                break;
            }
            case 2: {
                // tapCount lives on the activity and is never reset here. The fourth tap and every
                // later one set oldbak and turn the label red.
                backup.tapCount++;
                if (backup.tapCount > 3) {
                    oldbak = true;
                    backup.oldBackupLabel.setTextColor(Color.RED);
                }

                break;
            }
            case 3: {

                try {
                    // Sharing the database has no activation check, unlike the picker actions.
                    if (backup.usageMeter.xv(backup) > 2000) {
                        try {
                            String valPosition = AESHelper.decrypt2(prss5, "f");
                            backup.keyHelper.getk(backup, valPosition, optx);
                        } catch (Exception ignored) {
                        }
                    }
                    File dbFile = backup.dbExporter.exportDBpath();
                    // FileProvider.getUriForFile throws IllegalArgumentException if the authority
                    // or file path is not configured for the provider. The catch below then ends
                    // the action and shows a message.
                    Uri uri = FileProvider.getUriForFile(
                            backup.getApplicationContext(),
                            "com.ayaapps.pos.fileProvider",
                            dbFile);
                    Intent shareIntent1 = new Intent(Intent.ACTION_MAIN);
                    shareIntent1.putExtra(Intent.EXTRA_STREAM, uri);
                    // The intent is switched to ACTION_SEND with a SQLite MIME type and started
                    // directly, without a chooser.
                    shareIntent1.setAction(Intent.ACTION_SEND);
                    shareIntent1.setType("application/x-sqlite3");
                    backup.startActivity((shareIntent1));
                } catch (Exception g) {
                    Toast.makeText(backup, "تعذر مشاركة ملف النسخة الاحتياطية", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 4: {
                if (!valx.equals(val)) {
                    Backuptodrive.showActivationRequired(backup);
                } else {

                    if (backup.usageMeter.xv(backup) > 2000) {
                        try {
                            String valPosition = AESHelper.decrypt2(prss5, "f");
                            backup.keyHelper.getk(backup, valPosition, optx);
                        } catch (Exception ignored) {
                        }
                    }
                    try {

                        backup.statusText.setText("جاري استرجاع البيانات الرجاء الانتظار.......");
                        Intent chooseBackupFile1 = new Intent(Intent.ACTION_GET_CONTENT);
                        chooseBackupFile1.setPackage("com.google.android.apps.docs");
                        chooseBackupFile1.addCategory(Intent.CATEGORY_OPENABLE);
                        chooseBackupFile1.setType("*/*");
                        backup.startActivityForResult(Intent.createChooser(chooseBackupFile1, "Select Backup"), 4646);
                        rqimg = 4646;

                    } catch (Exception w) {
                        backup.statusText.setText("");
                    }
                }
                break;
            }
            case 5: {
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                // Both permission requests use request code 0, so the permission result cannot
                // tell them apart by code.
                ActivityCompat.requestPermissions(backup, permission, 0);
                break;
            }
            default: {
                String[] permissionsx = new String[]{Manifest.permission.GET_ACCOUNTS};
                ActivityCompat.requestPermissions(backup, permissionsx, 0);
                break;
            }

        }
    }
}
