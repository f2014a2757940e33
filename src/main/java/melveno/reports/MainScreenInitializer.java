/*
 * Prepares the main dashboard or hands off to the activity's own start-up, depending on which
 * constructor built it. In mode 0 it reads rows of tbl_synctopc_mst. These set MPOSStatic flags
 * and the MPOS_PREFS preferences, and they can disable tiles and launch login. It then wires tile
 * click listeners and builds several snackbars in turn. Each one is assigned to act.snackbar, so
 * every show() call displays whichever snackbar was assigned last. It ends by checking for updates
 * and possibly starting MPOSService. State is shared through MPOSStatic fields and activity fields
 * such as unsentInvoiceCount, expiryDays and licenseInvalid.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

/**
 * Sets up the main screen (mode 0) or passes the icons on to the activity's
 * app initialization (mode 1).
 */
public final class MainScreenInitializer implements Runnable {

    public final int mode;  // 0 = main screen setup, 1 = app initialization
    public final MPOSMainActivity activity;
    public final ImageView warningIcon;
    public final ImageView bellIcon;

    // Mode 0: main screen initialization
    public MainScreenInitializer(MPOSMainActivity activity, ImageView warningIcon, ImageView bellIcon) {
        this.mode = 0;
        this.activity = activity;
        this.warningIcon = warningIcon;
        this.bellIcon = bellIcon;
    }

    // Mode 1: app initialization (the toolbar is not used)
    public MainScreenInitializer(MPOSMainActivity activity, Toolbar toolbar,
                                  ImageView warningIcon, ImageView bellIcon) {
        this.mode = 1;
        this.activity = activity;
        this.warningIcon = warningIcon;
        this.bellIcon = bellIcon;
    }

    @Override
    public void run() {
        // mode can only be 0 or 1 because each constructor fixes it, so no other branch is needed.
        switch (mode) {
            case 0: initMainScreen(); break;
            case 1: initApp(warningIcon, bellIcon); break;
        }
    }

    private void initMainScreen() {
        MPOSMainActivity act = activity;
        mpostools db = act.dbTools;

            ((ProgressBar) act.findViewById(R.id.progressBar)).setVisibility(View.GONE);
            // These layouts are looked up before the try block because the sync loop disables some
            // of them and the listener wiring below uses all of them.
            LinearLayout layoutpurchases = act.findViewById(R.id.layoutpurchases);
            LinearLayout layousupplier = act.findViewById(R.id.layousupplier);
            LinearLayout layoutsafe = act.findViewById(R.id.layoutsafe);
            LinearLayout layouqreports = act.findViewById(R.id.layouqreports);
            try {

                // Both flags are reset to false first, so they remain false when the sync table
                // has no rows; only a processed row sets them back to true.
                act.getApplicationContext().getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE).edit().putBoolean("KEY_IS_SYNC_TO_PC", false).apply();
                act.getApplicationContext().getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE).edit().putBoolean("ispos", false).apply();
                String query15 = "SELECT * from tbl_synctopc_mst  ";
                // A null or empty cursor sends control to act.handleNoSyncToPc instead of the row
                // loop.
                Cursor cursor = db.returndata1(act.getApplicationContext(),query15);
                if ((cursor != null) && (cursor.getCount() > 0)  )
                {
                    if (cursor.moveToFirst())
                    {
                        do {
                            // Errors on a single row are ignored; the loop goes on with the next row
                            try {
                                // Column 1 of the row is read first; if this or any later step
                                // throws, the per-row catch skips the rest of that row.
                                String level = cursor.getString(1);
                                MPOSStatic.issynctopc=true;
                                try {
                                    String query16 = "select ispos from sys_setting_mst ";
                                    // Boolean.parseBoolean returns true only for the text "true"
                                    // in any case, so "1", "yes" or null all give false; a failing
                                    // query also leaves ispos false.
                                    MPOSStatic.ispos = Boolean.parseBoolean(db.returnvalue(act.getApplicationContext(),query16));
                                    act.getApplicationContext().getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE).edit().putBoolean("ispos", MPOSStatic.ispos).apply();
                                } catch (Exception e) {
                                    MPOSStatic.ispos=false;
                                }

                                act.getApplicationContext().getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE).edit().putBoolean("KEY_IS_SYNC_TO_PC", true).apply();
                                MPOSStatic.showc=false;
                                MPOSStatic.outofstock=true;
                                {

                                    // With sync-to-PC active, the purchase, supplier and safe
                                    // tiles are disabled and their icons swapped; the report tile
                                    // is disabled only when ispos is true.
                                    layoutpurchases.setEnabled(false);

                                    layousupplier.setEnabled(false);
                                    layoutsafe.setEnabled(false);

                                    ImageView imgsyncto = act.findViewById(R.id.imgpurchases);
                                    imgsyncto.setImageResource(R.drawable.pu2);

                                    ImageView imglastnumber = act.findViewById(R.id.imgsupplier);

                                    imglastnumber.setImageResource(R.drawable.supplier2);


                                    ImageView imgFingerprint = act.findViewById(R.id.imgsafe);
                                    imgFingerprint.setImageResource(R.drawable.safe2);
                                    if (MPOSStatic.ispos) {
                                        ImageView layoutregistnumber = act.findViewById(R.id.imgreport);
                                        layoutregistnumber.setImageResource(R.drawable.imgreport);
                                        layouqreports.setEnabled(false);
                                    }

                                    // The warning icon becomes visible once any row gets this far.
                                    warningIcon.setVisibility(View.VISIBLE);

                                }

                                // Login is launched only when the level text is longer than 5
                                // characters and no user is logged in; for example "abcdef" (6)
                                // launches it and "abcde" (5) does not. The result goes back
                                // through the activity's loginLauncher.
                                if(level.length() > 5) {

                                    if (!MPOSStatic.logged) {


                                        Intent loginIntent = new Intent(act, login.class);
                                        act.loginLauncher.launch(loginIntent);


                                    }
                                }
                            } catch (Exception ex) {

                            }
                        } while (cursor.moveToNext());
                    }
                } else {
                    act.handleNoSyncToPc();
                }
                // The cursor and database are closed after the loop; an SQLException from this
                // block is swallowed, so the listener setup below still runs.
                if (cursor != null) {
                    cursor.close();
                }
                db.closedb();

            } catch (SQLException e) {

            }

            LinearLayout layoutstartsale = act.findViewById(R.id.layoutstartsale);
            // Each tile gets a SnackbarActionListener with its own integer action code; the codes
            // 0 to 14 used in this method tell the listener which action to take.
            layoutstartsale.setOnClickListener(new SnackbarActionListener(act,4));

            act.menuState=0;
            try {
                  // When lockfinger is set and nobody is logged in, MainActivityRunnable mode 1 is
                  // posted on the decor view to run 300 ms later on the UI thread; any exception
                  // here is ignored.
                  Boolean total=MPOSStatic.lockfinger;
                if (total && (!MPOSStatic.logged) )
                {
                    act.getWindow().getDecorView().postDelayed(new MainActivityRunnable(act, 1), 300);

                }
            } catch(Exception e) {

            }


            LinearLayout layoutprodects = act.findViewById(R.id.layoutprodects);
            layoutprodects.setOnClickListener(new SnackbarActionListener(act,5));
            LinearLayout layoutcus = act.findViewById(R.id.layoutcus);
            layoutcus.setOnClickListener(new SnackbarActionListener(act,6));
            layouqreports.setOnClickListener(new SnackbarActionListener(act,7));

            layoutpurchases.setOnClickListener(new SnackbarActionListener(act,0));
            layousupplier.setOnClickListener(new SnackbarActionListener(act,8));
            layoutsafe.setOnClickListener(new SnackbarActionListener(act,1));
            LinearLayout layouown = act.findViewById(R.id.layoupaid);

            layouown.setOnClickListener(new SnackbarActionListener(act,2));

            // The first snackbar is shown at once only when sys0 is false; act.snackbar is then
            // reassigned below, so this show is the only use of it.
            act.snackbar = Snackbar.make(act.findViewById(android.R.id.content), getact.gattit(), Snackbar.LENGTH_LONG).setAction(getact.gaettext(), new SnackbarActionListener(act,9));
            act.snackbar.setActionTextColor(Color.RED);
            View snackBarView = act.snackbar.getView();
            TextView textView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);

            act.snackbar.setDuration(3000);
            snackBarView.setBackgroundColor(Color.BLACK);
            if(!MPOSStatic.sys0) {
                act.snackbar.show();
            }

            Calendar c = Calendar.getInstance();


            int YEAR = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so the month index is increased by 1 before padding;
            // for example index 0 is written as month 1.
            int MONTH = c.get(Calendar.MONTH);
            int DAY_OF_MONTH = c.get(Calendar.DATE);


            String hfrdate = YEAR+"/"+MPOSMainActivity.padTwoDigits(MONTH + 1) +"/"+MPOSMainActivity.padTwoDigits(DAY_OF_MONTH);
            // Both bounds use the same day string, so the query matches only type-1 backups whose
            // bdate falls on today; isback stores isexesst's result for it.
            String query17 = "SELECT  id  FROM tbl_backup_mst where  strftime('%Y/%m/%d', bdate)  >=  ('"+hfrdate+"') and strftime('%Y/%m/%d', bdate)<= ('"+hfrdate+"') and backuptype=1";
            MPOSStatic.isback=db.isexesst(act.getApplicationContext(),query17);


        // This is the default snackbar for the block; the unsent-invoice and expiry checks below
        // may replace it, and the styling from 237 onward applies to whichever one remains.
        act.snackbar = Snackbar.make(act.findViewById(android.R.id.content),act.getString(R.string.txt1236),Snackbar.LENGTH_LONG)
                       .setAction(R.string.txt1238, new SnackbarActionListener(act, 10));

            // The unsent-invoice check runs only for sysccode "6" with sulink set; it counts
            // invoices whose trnsstatus is 'N', and any positive count flags hasUnsentInvoices and
            // replaces the snackbar.
            if (MPOSStatic.sysccode.trim().equals("6")) {
                if (MPOSStatic.sulink) {


                    String query34 = "SELECT count(invoice_no) from tbl_invoiceExtra_mst where trnsstatus='N'";
                    act.unsentInvoiceCount = db.returnnumber(act.getApplicationContext(), query34);
                    if (act.unsentInvoiceCount > 0) {
                        act.hasUnsentInvoices = true;
                        act.snackbar = Snackbar.make(act.findViewById(android.R.id.content), "هناك فواتير لم يتم ترحيلها", Snackbar.LENGTH_SHORT).setAction("رحل الان", new SnackbarActionListener(act, 11));


                    }
                }
            }



            try {
                String query14 = "SELECT expirday from tbl_expiract_sys ";
                // A missing or non-numeric value throws, which clears isexpday and leaves
                // act.expiryDays at its earlier value. Below 7 days the expiry snackbar replaces
                // the current one, and below 2 days isexpday is also set. For example, 5 gives the
                // message only, while 1 also sets isexpday.
                int expayday=Integer.parseInt(db.returnvalue(act.getApplicationContext(),query14));
                act.expiryDays =expayday;
                MPOSStatic.expdates= "";
                if(expayday<7) {
                    if(expayday<2){
                        MPOSStatic.isexpday = true;
                    }
                    MPOSStatic.expdates= "يرجى تجديد التفعيل باقي للانتهاء " + act.expiryDays + " يوم ";
                    act.snackbar = Snackbar.make(act.findViewById(android.R.id.content), MPOSStatic.expdates, Snackbar.LENGTH_LONG).setAction("جدد الان", new SnackbarActionListener(act,12));
                }
            } catch (Exception e) {
                MPOSStatic.isexpday = false;

            }
            // The styles are layered so that the last matching rule wins. The base is a yellow
            // background for 5 s. Unsent invoices change it to the snak color for 15 s. Near
            // expiry changes it to red for 30 s with a yellow action.
            act.snackbar.setActionTextColor(Color.RED);
            View snackBarView1 = act.snackbar.getView();
            TextView textView1 = snackBarView1.findViewById(com.google.android.material.R.id.snackbar_text);
            textView1.setTextColor(Color.BLACK);
            act.snackbar.setDuration(5000);
            snackBarView1.setBackgroundColor(Color.YELLOW);
        if(act.hasUnsentInvoices) {
            snackBarView1.setBackgroundColor(ContextCompat.getColor(act.getApplicationContext(), R.color.snak));
            act.snackbar.setDuration(15000);
            act.snackbar.setActionTextColor(Color.RED);
        }
            if((MPOSStatic.isexpday) || (act.expiryDays < 7)) {
                snackBarView1.setBackgroundColor(ContextCompat.getColor(act.getApplicationContext(), R.color.red));
                act.snackbar.setDuration(30000);
                act.snackbar.setActionTextColor(Color.YELLOW);
            }




            // The snackbar is shown when there is no backup for today and sys0 is set, and it is
            // also shown when expiry is near; both conditions can call show on the same snackbar.
            if (!MPOSStatic.isback) {
                if(MPOSStatic.sys0) {
                    act.snackbar.show();
                }
            }
             if((MPOSStatic.isexpday) || (act.expiryDays < 7)) {
                act.snackbar.show();
            }

            // The third snackbar is shown only if the activity marked licenseInvalid; the one
            // after it is shown only when valx contains gpa. When this method returns,
            // act.snackbar holds the last one built.
            act.snackbar = Snackbar.make(act.findViewById(android.R.id.content), getact.gattit2(), Snackbar.LENGTH_LONG).setAction(getact.gaettext2(), new SnackbarActionListener(act,13));
            act.snackbar.setActionTextColor(Color.RED);
            View snackBarView2 = act.snackbar.getView();
            TextView textView2 = snackBarView2.findViewById(com.google.android.material.R.id.snackbar_text);

            textView2.setTextColor(Color.WHITE);
            act.snackbar.setDuration(3000);
            snackBarView2.setBackgroundColor(Color.BLACK);
        if(act.licenseInvalid) {
            act.snackbar.show();
        }
            act.snackbar = Snackbar.make(act.findViewById(android.R.id.content), getcomp.getcomptit(), Snackbar.LENGTH_LONG).setAction(getcomp.getcomptxt(), new SnackbarActionListener(act,14));
            act.snackbar.setActionTextColor(Color.RED);
            View snackBarView3 = act.snackbar.getView();
            TextView textView3 = snackBarView3.findViewById(com.google.android.material.R.id.snackbar_text);

            textView3.setTextColor(Color.BLACK);
            act.snackbar.setDuration(5000);
            snackBarView3.setBackgroundColor(Color.WHITE);
            if(MPOSStatic.valx.contains(MPOSStatic.gpa)) {
                act.snackbar.show();
            }
             act.findViewById(R.id.txtmpost).setOnLongClickListener(new MainActivityLongClickListener(act));

              // The bell opens AyaBell in mode 2, and the warning icon uses action code 3 from the
              // same listener scheme as the tiles.
              bellIcon.setOnClickListener(new AyaBell(act, 2));

            warningIcon.setOnClickListener(new SnackbarActionListener(act,3));

              act.appupdatechk();

              try {
                  // The service is started only while the activity is alive. It starts on devices
                  // without sync-to-PC, and on sync-to-PC devices only once a user is logged in.
                  // An IllegalStateException, which startService can throw when background starts
                  // are restricted, is logged separately.
                  if (!act.isFinishing() && !act.isDestroyed()) {

                      if (!MPOSStatic.issynctopc) {
                          Intent serviceIntent = new Intent(act, MPOSService.class);
                          act.startService(serviceIntent);
                      }


                      if (MPOSStatic.issynctopc && MPOSStatic.logged) {
                          Intent serviceIntent = new Intent(act, MPOSService.class);
                          act.startService(serviceIntent);
                      }
                  }



              } catch (IllegalStateException e) {
                  Log.e("MPOS", "Service start blocked: " + e.getMessage());

              } catch (Exception e) {
                  Log.e("MPOS", "Error: " + e.getMessage());
              }
    }

    /**
     * Mode 1 does no setup of its own; it forwards both icons to the activity's initializeApp.
     */
    private void initApp(ImageView warningIcon, ImageView bellIcon) {
        activity. initializeApp(warningIcon, bellIcon);
    }

}
