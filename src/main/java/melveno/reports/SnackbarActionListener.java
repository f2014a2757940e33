/*
 * Runs one of many main-screen actions on click, chosen by the index fixed when the listener is
 * built. Most actions first check the global MPOSStatic flags. That is either one character of the
 * user's rights string when a user is logged in, or the sync-to-PC and logged flags. They then
 * start an activity or call a static MPOSMainActivity helper. Several actions show a
 * ProgressDialog and hand it, with a task code, to an TaskThread. The default action
 * shares the exported database file.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class SnackbarActionListener implements View.OnClickListener {
    public final MPOSMainActivity activity;
    private final int index;
    public SnackbarActionListener(MPOSMainActivity activity, int index) { this.index = index; this.activity = activity; }
    @Override
    public void onClick(View view) {
        MPOSMainActivity activity2 = activity;
        // An index with no case below, such as 24 or -1, falls to the default branch that shares
        // the database.
        switch(index) {
            case 0: {
                try {
                    // The second character of userrightsx (index 1) being 0 blocks purchases. A
                    // rights string shorter than 2 characters throws here, the exception is caught
                    // below, and nothing opens.
                    if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(1, 2).equals("0")) {
                        activity2.showMessage(activity2.getResources().getString(R.string.txt23));
                    } else if (MPOSStatic.isexpday) {
                        // An expired activation shows a fixed message instead of opening
                        // purchases.
                        activity2.showMessage("\u064a\u062c\u0628 \u062a\u062c\u062f\u064a\u062f \u0627\u0644\u062a\u0641\u0639\u064a\u0644 \u0627\u0648\u0644\u0627");
                    } else {
                        activity2.startActivity(new Intent(activity2.getApplicationContext(), PurchasesList.class));
                        // screenname becomes M only when the purchases list has actually been
                        // started.
                        MPOSStatic.screenname = "M";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                // This rights check is outside any try, so for a logged-in user userrightsx must
                // hold at least 9 characters or the exception escapes onClick.
                if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(8, 9).equals("0")) {
                    activity2.showMessage(activity2.getResources().getString(R.string.txt23));
                } else {
                    try {
                        activity2.startActivity(new Intent(activity2.getApplicationContext(), safeActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 2: {
                // Cases 2, 4, 5 and 6 share one rule: with sync to a PC enabled the action runs
                // only while logged is true, and otherwise it always runs.
                if(MPOSStatic.issynctopc) {
                    if(MPOSStatic.logged) {
                        MPOSMainActivity.SnapOpenCurrent(activity2);
                    }
                }else {
                    MPOSMainActivity.SnapOpenCurrent(activity2);
                }
                break;
            }
            case 3: {
                try {
                    // With no ConnectivityManager or no connected network, control falls through
                    // to the no-internet Toast. Any exception in this case is ignored.
                    ConnectivityManager connectivityManager = (ConnectivityManager) activity2.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            // A new SyncProductsActivity instance is created only to call
                            // isTokenExpired on the stored token. A valid token opens the sync
                            // screen with the token and user name and writes a syncnet log entry,
                            // while an expired token opens relogin instead.
                            if (!new SyncProductsActivity().isTokenExpired(MPOSStatic.tokens)) {
                                Intent i = new Intent(activity2, SyncProductsActivity.class);
                                i.putExtra("token", MPOSStatic.tokens);
                                i.putExtra("userName", MPOSStatic.username);
                                activity2.startActivity(i);
                                activity2.logDb.execSQLsyslog(activity2, 1318, "syncnet", "", "", SysCalender.curdate(),
                                        MPOSStatic.username, " \u0645\u0632\u0627\u0645\u0646\u0647");
                                // Both launch paths return, so the no-internet Toast is reached
                                // only when no connection was found.
                                return;
                            }
                            activity2.startActivity(new Intent(activity2, relogin.class));
                            return;
                        }
                    }
                    Toast.makeText(activity2, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a", Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {}
                break;
            }
            case 4: {
                if (MPOSStatic.issynctopc) {
                    if (MPOSStatic.logged) {
                        MPOSMainActivity.BtnLogout(activity2);
                    }
                } else {
                    MPOSMainActivity.BtnLogout(activity2);
                }
                break;

            }
            case 5: {
                if (MPOSStatic.issynctopc) {
                    if (MPOSStatic.logged) {
                        MPOSMainActivity.BtnCostOfGoods(activity2);
                    }
                } else {
                    MPOSMainActivity.BtnCostOfGoods(activity2);
                }
                break;

            }
            case 6: {
                if (MPOSStatic.issynctopc) {
                    if (MPOSStatic.logged) {
                        MPOSMainActivity.StockTaking(activity2);
                    }
                } else {
                    MPOSMainActivity.StockTaking(activity2);
                }
                break;
            }
            case 7: {
                // notreq takes precedence and only shows the text from getact.gattit2(). Otherwise
                // the same sync-and-logged rule as cases 2 to 6 decides whether the existing
                // serial number is shown.
                if (MPOSStatic.notreq) {
                    Toast.makeText(activity2.getApplicationContext(), getact.gattit2(), Toast.LENGTH_LONG).show();
                } else if (MPOSStatic.issynctopc) {
                    if (MPOSStatic.logged) {
                        MPOSMainActivity.showExistingSerialNumber(activity2);
                    }
                } else {
                    MPOSMainActivity.showExistingSerialNumber(activity2);
                }
                break;
            }
            case 8: {
                try {
                    activity2.startActivity(new Intent(activity2.getApplicationContext(), supplier_main.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 9: {
                // Cases 9, 14, 16 and 21 all just call openactford.
                activity2.openactford();
                break;
            }
            case 10: {
                Intent i = new Intent(activity2.getApplicationContext(),
                        Backuptodrive.class);
                // Cases 10 and 17 both start Backuptodrive with backgdtype 1 and CLEAR_TOP, and
                // only case 17 also finishes the main activity.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("backgdtype", "1");
                activity2.startActivity(i);
                break;
            }
            case 11: {
                try {
                    // The indeterminate progress dialog and this listener go to the thread
                    // together with a task code: 11 here, 0 in case 12, 1 in case 15, 12 in case
                    // 18 and 2 in case 19. This method never dismisses the dialog itself.
                    ProgressDialog dialog = ProgressDialog.show((MPOSMainActivity)activity2,
                            "\u0645\u0639\u0627\u0644\u062c\u0629",
                            "\u062c\u0627\u0631\u064a \u0645\u0639\u0627\u0644\u062c\u0629 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                            true);
                    new TaskThread(this, dialog, 11).start();
                } catch (Exception ignored) {}
                break;
            }
            case 12: {
                try {
                    // Cases 12 and 19 dismiss the activity's alertDialog first. If that throws,
                    // for example because it is null, the exception is swallowed and neither the
                    // progress dialog nor the thread starts.
                    activity2.alertDialog.dismiss();
                    ProgressDialog dialog = ProgressDialog.show(((MPOSMainActivity)activity2),
                            "\u062a\u062c\u062f\u064a\u062f",
                            "\u062c\u0627\u0631\u064a \u0641\u062d\u0635 \u0627\u0644\u062a\u0641\u0639\u064a\u0644 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                            true);
                    new TaskThread(this, dialog, 0).start();
                } catch (Exception ignored) {}
                break;
            }
            case 13: {
                // Cases 13 and 20 both run prepareFairScreen before fairact is started.
                activity2.prepareFairScreen();
                Intent i = new Intent(activity2.getApplicationContext(), fairact.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity2.startActivity(i);
                break;
            }
            case 14: {
                activity2.openactford();
                break;
            }
            case 15: {
                try {
                    ProgressDialog dialog = ProgressDialog.show((MPOSMainActivity)activity2,
                            "\u0627\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a",
                            "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                            true);
                    new TaskThread(this, dialog, 1).start();
                } catch (Exception ignored) {}
                break;
            }
            case 16: {
                activity2.openactford();
                break;
            }
            case 17: {
                Intent i = new Intent(activity2.getApplicationContext(),
                        Backuptodrive.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("backgdtype", "1");
                activity2.startActivity(i);
                activity2.finish();
                break;
            }
            case 18: {
                try {
                    ProgressDialog dialog = ProgressDialog.show((MPOSMainActivity)activity2,
                            "\u0645\u0639\u0627\u0644\u062c\u0629",
                            "\u062c\u0627\u0631\u064a \u0645\u0639\u0627\u0644\u062c\u0629 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                            true);
                    new TaskThread(this, dialog, 12).start();
                } catch (Exception ignored) {}
                break;
            }
            case 19: {
                try {
                    activity2.alertDialog.dismiss();
                    ProgressDialog dialog = ProgressDialog.show((MPOSMainActivity)activity2,
                            "\u062a\u062c\u062f\u064a\u062f",
                            "\u062c\u0627\u0631\u064a \u0641\u062d\u0635 \u0627\u0644\u062a\u0641\u0639\u064a\u0644 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                            true);
                    new TaskThread(this, dialog, 2).start();
                } catch (Exception ignored) {}
                break;
            }
            case 20: {
                activity2.prepareFairScreen();
                Intent i = new Intent(activity2.getApplicationContext(), fairact.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity2.startActivity(i);
                break;
            }
            case 21: {
                activity2.openactford();
                break;
            }
            case 22: {
                Intent i = new Intent(activity2.getApplicationContext(), yiqckActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((MPOSMainActivity)activity2).startActivity(i);
                break;
            }
            case 23: {
                try {
                    activity2.startActivity(new Intent(activity2.getApplicationContext(), showpricess.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                try {
                    // The default branch replaces the activity's dbHelper with a new
                    // DatabaseHelper. It then asks that helper for the export file and shares it
                    // as application/x-sqlite3.
                    activity2.dbHelper = new DatabaseHelper(activity2.getApplicationContext());
                    File exportDB = activity2.dbHelper.exportDBpath();
                    // The authority must match a FileProvider declared for the app, and the file
                    // must lie under one of its configured paths. Otherwise getUriForFile throws,
                    // the catch prints the trace, and nothing is shared.
                    Uri attachment = FileProvider.getUriForFile(activity2.getApplicationContext(), "com.ayaapps.pos.fileProvider", exportDB);
                    // The intent is created with ACTION_MAIN, but setAction replaces that with
                    // ACTION_SEND before launch, so the receiving app gets the file URI as
                    // EXTRA_STREAM.
                    Intent emailIntent = new Intent(Intent.ACTION_MAIN);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, attachment);
                    emailIntent.setAction(Intent.ACTION_SEND);
                    emailIntent.setType("application/x-sqlite3");
                    activity2.startActivity(emailIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
