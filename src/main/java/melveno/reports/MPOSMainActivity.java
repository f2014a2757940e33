/*
 * The dashboard: the screen the splash opens and that the other screens return to. onCreate hands
 * the start-up to MainScreenInitializer mode 1 (initializeApp: database copy, settings and licence
 * state), which then builds the tiles and banners through mode 0. The drawer, the app lock
 * (fingerprint or password), the language switch and the static tile actions live here too.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class MPOSMainActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    public static final int REQUEST_CODE = 1;

    public final mpostools dbTools = new mpostools();
    public final mpostools logDb = dbTools;
    public final get_length encoder = new get_length();
    public final valfm valueFormatter = new valfm();
    public DatabaseHelper dbHelper;
    public SharedPreferences prefs;
    public Snackbar snackbar;
    /** The licence options (renew, re-check, activate, yearly code); actions 12 and 19 close it first. */
    public AlertDialog alertDialog;
    /** The lock or prompt dialog on screen, so a second one is not stacked over it. */
    public Dialog dialog;
    public TextView usernameView;
    public View lockOverlay;
    public ActivityResultLauncher<Intent> loginLauncher;
    public String messagePart = "";
    /** Days left on the licence; stays above the 7-day warning while tbl_expiract_sys holds no count. */
    public int expiryDays = Integer.MAX_VALUE;
    public double unsentInvoiceCount;
    public boolean hasUnsentInvoices;
    public boolean licenseInvalid;
    public boolean reloadPending;
    public boolean authInProgress;
    public int failedAttempts;
    public int retryCount;
    public int menuState;
    public int selectedMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_mposmain);
        // home style 2 shows the day's figures and the seven-day chart (HomeDashboard) above the tiles
        if (ThemeManager.getHomeStyle(this) == ThemeManager.HOME_STYLE_2) ((ViewStub) findViewById(R.id.home2_stub)).inflate().findViewById(R.id.home2_eye).setOnClickListener(new ActionClickListener6(this, 2));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.txtmenu).setOnClickListener(v -> ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START));
        prefs = getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE);
        prefs.edit().putLong("start_time", System.currentTimeMillis()).apply();
        usernameView = findViewById(R.id.txtusername);
        lockOverlay = findViewById(R.id.lock_overlay);
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(this, 0));
        getOnBackPressedDispatcher().addCallback(this, new DrawerBackCallback(this));

        usernameView.setOnClickListener(new ActivityMenuClickListener(this, 2));
        int[] menuRows = {R.id.drw_licence, R.id.drw_settings, R.id.drw_theme, R.id.drw_language, R.id.drw_help, R.id.drw_exit};
        for (int id : menuRows) findViewById(id).setOnClickListener(new ActivityMenuClickListener(this, 2));
        for (int id : SCREEN_ROWS) findViewById(id).setOnClickListener(new ActivityMenuClickListener(this, 2));
        findViewById(R.id.drw_alerts).setOnClickListener(new SnackbarActionListener(this, 15));
        findViewById(R.id.drw_backup).setOnClickListener(new SnackbarActionListener(this, 17));
        findViewById(R.id.drw_taxpost).setOnClickListener(new SnackbarActionListener(this, 18));
        findViewById(R.id.drw_prices).setOnClickListener(new SnackbarActionListener(this, 23));
        findViewById(R.id.drw_sharedb).setOnClickListener(new SnackbarActionListener(this, 24));
        alertDialog = new AlertDialog.Builder(this).setTitle("التفعيل").setView(rows(
                new String[]{"تجديد التفعيل", "فحص التفعيل", "تفعيل البرنامج", "كود التفعيل السنوي"},
                new View.OnClickListener[]{new SnackbarActionListener(this, 19), new SnackbarActionListener(this, 20),
                        new SnackbarActionListener(this, 21), new SnackbarActionListener(this, 22)})).create();

        new MainScreenInitializer(this, toolbar, findViewById(R.id.imgsync), findViewById(R.id.imgbell)).run();
    }

    /** Mode 1 of MainScreenInitializer: the database and the settings come first, then the dashboard (mode 0). */
    public void initializeApp(ImageView warningIcon, ImageView bellIcon) {
        dbHelper = new DatabaseHelper(this);
        // After a restore (afbackup.afb), this device's own values go back into the restored database;
        // a restored file that is no database of the app is dropped there, and the shipped one copied in.
        new afbackup().afbupdate(this);
        dbHelper.copyDataBase();
        if (MPOSStatic.mainload) {
            loadSettings();
        }
        // KeyResponseListener and LicenseResponseListener leave this marker file while the server refuses the device.
        licenseInvalid = new File(Environment.getExternalStorageDirectory().toString(), csw12.gcsw12()).isFile();
        new MainScreenInitializer(this, warningIcon, bellIcon).run();
        usernameView.setText(MPOSStatic.username);
        if (!MPOSStatic.lockfinger) {
            refreshScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadPending) {
            reloadPending = false;
            refreshScreen();
        }
        PayReminder.homeBanner(this);
        HomeDashboard.refreshDashboard(this);
    }

    /** Shows who is logged in and puts the app lock up while nobody is. */
    public void refreshScreen() {
        usernameView.setText(MPOSStatic.username);
        if (MPOSStatic.logged) {
            lockOverlay.setVisibility(View.GONE);
        } else if (MPOSStatic.lockfinger) {
            showBiometricPrompt();
        } else if (MPOSStatic.syspass.length() > 2) {
            showPasswordLock();
        }
    }

    public void showBiometricPrompt() {
        if (authInProgress) return;
        if (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
            // no usable fingerprint on this device: the app password locks instead, when one is set
            if (MPOSStatic.syspass.length() > 2) showPasswordLock();
            return;
        }
        authInProgress = true;
        lockOverlay.setVisibility(View.VISIBLE);
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("MPOS")
                .setSubtitle("افتح البرنامج بالبصمة")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                .setNegativeButtonText("خروج")
                .build();
        new BiometricPrompt(this, ContextCompat.getMainExecutor(this), new BiometricAuthCallback(this)).authenticate(info);
    }

    /** The manager's password opens everything; the user's password opens with the rights in userrightsx. */
    public void showPasswordLock() {
        if (dialog != null && dialog.isShowing()) return;
        lockOverlay.setVisibility(View.VISIBLE);
        View form = getLayoutInflater().inflate(R.layout.layoutpass, null);
        final EditText pass = form.findViewById(R.id.txtpass);
        final AlertDialog d = new AlertDialog.Builder(this).setTitle("MPOS").setMessage("أدخل كلمة السر").setView(form)
                .setCancelable(false).setPositiveButton("دخول", null).setNegativeButton("خروج", new SessionEndListener(this, 3)).create();
        dialog = d;
        d.show();
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String entered = pass.getText().toString();
            if (entered.equals(encoder.gp(MPOSStatic.syspass))) {
                MPOSStatic.isuser = false;
                MPOSStatic.username = "admin";
            } else if (MPOSStatic.syspassu.length() > 2 && entered.equals(encoder.gp(MPOSStatic.syspassu))) {
                MPOSStatic.isuser = true;
                MPOSStatic.username = "user";
            } else {
                ErrorTip.show(pass, "كلمة السر غير صحيحة");
                return;
            }
            MPOSStatic.logged = true;
            d.dismiss();
            refreshScreen();
        });
    }

    /** Runs the action at once, or once the manager's password is given when one is set. */
    public static void runGuarded(final Activity activity, final Runnable action) {
        if (MPOSStatic.syspass.length() < 3) {
            action.run();
            return;
        }
        View form = activity.getLayoutInflater().inflate(R.layout.layoutpass, null);
        final EditText pass = form.findViewById(R.id.txtpass);
        new AlertDialog.Builder(activity).setTitle("كلمة سر المدير").setView(form)
                .setPositiveButton("موافق", (d, w) -> {
                    if (pass.getText().toString().equals(new get_length().gp(MPOSStatic.syspass))) action.run();
                    else Toast.makeText(activity, "كلمة السر غير صحيحة", Toast.LENGTH_LONG).show();
                })
                .setNegativeButton("تراجع", null).show();
    }

    public static void runAction(Activity activity, Runnable action) {
        runGuarded(activity, action);
    }

    /** Drawer rows that open a screen no tile opens: tax codes, about (schema upgrade), PC link, vouchers, sales, printer setup, damaged products, wallets. */
    static final int[] SCREEN_ROWS = {R.id.drw_tax, R.id.drw_about, R.id.drw_pclink, R.id.drw_stockin,
            R.id.drw_stockdel, R.id.drw_purret, R.id.drw_safedel, R.id.drw_vouchdel, R.id.drw_transfer, R.id.drw_retdel,
            R.id.drw_sale2, R.id.drw_startsale, R.id.drw_printer, R.id.drw_damage, R.id.drw_wallets};
    static final Class<?>[] SCREENS = {TaxActivity.class, sysabout.class, synctoka.class, athninv.class,
            delathn.class, Returninvop.class, delamontfse.class, delsnad.class, trnsferbcs.class, deleteretinv.class,
            SaleLists2.class, Startsale.class, PrintDemo.class, damageprodActivity.class, WalletsActivity.class};

    /** Drawer rows and the user name: each opens what its id names. */
    public void onMenuClick(View v) {
        int id = v.getId();
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        for (int i = 0; i < SCREEN_ROWS.length; i++) {
            if (SCREEN_ROWS[i] == id) {
                startActivity(new Intent(getApplicationContext(), SCREENS[i]));
                return;
            }
        }
        if (id == R.id.txtusername) {
            PopupMenu popup = new PopupMenu(this, v);
            popup.getMenu().add(0, 1, 0, "تغيير كلمة المرور");
            popup.setOnMenuItemClickListener(new MenuPasswordItemListener(this));
            popup.show();
        } else if (id == R.id.drw_licence) {
            alertDialog.show();
        } else if (id == R.id.drw_settings) {
            new MainActivityRunnable(this, 0).run();
        } else if (id == R.id.drw_theme) {
            ThemePickerDialog.show(this);
        } else if (id == R.id.drw_language) {
            final int[] codes = {0, 1, 2, 3, 4, 5, 6};
            String[] names = {"لغة الجهاز", "العربية", "English", "Français", "Türkçe", "کوردی", "Kurdî"};
            View.OnClickListener[] picks = new View.OnClickListener[codes.length];
            picks[0] = new ActivityMenuClickListener(this, 0);
            for (int i = 1; i < codes.length; i++) {
                final int code = codes[i];
                picks[i] = row -> {
                    selectedMode = code;
                    applySelectedMode();
                };
            }
            new AlertDialog.Builder(this).setTitle("اللغة").setView(rows(names, picks)).show();
        } else if (id == R.id.drw_help) {
            startActivity(new Intent(getApplicationContext(), help_mpos.class));
        } else if (id == R.id.drw_exit) {
            if (MPOSStatic.isback) finishAffinity();
            else new ConfirmExitDialog().show(getSupportFragmentManager(), "ConfirmExitDialog");
        }
    }

    /** Language codes as LocaleHelper reads them: 0 device, 1 ar, 2 en, 3 fr, 4 tr, 5 ckb, 6 ku. */
    public void applySelectedMode() {
        MPOSStatic.syslang = selectedMode;
        dbTools.execSQL2(getApplicationContext(), "UPDATE sys_setting_mst SET slang = ?", new Object[]{String.valueOf(selectedMode)});
        LocaleHelper.persist(this, String.valueOf(selectedMode));
        LocaleHelper.setLocale(this, selectedMode);
        recreate();
    }

    public LinearLayout rows(String[] texts, View.OnClickListener[] listeners) {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.length; i++) {
            TextView row = new TextView(this);
            row.setText(texts[i]);
            row.setTextSize(17);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(listeners[i]);
            list.addView(row);
        }
        return list;
    }

    // Tile actions (SnackbarActionListener 2 and 4 to 7).
    public static void SnapOpenCurrent(MPOSMainActivity a) {
        a.startActivity(new Intent(a.getApplicationContext(), PaidActivity.class));
    }

    public static void BtnLogout(MPOSMainActivity a) {
        a.startActivity(new Intent(a.getApplicationContext(), SaleList.class));
    }

    public static void BtnCostOfGoods(MPOSMainActivity a) {
        a.startActivity(new Intent(a.getApplicationContext(), ProdectMain.class));
    }

    public static void StockTaking(MPOSMainActivity a) {
        a.startActivity(new Intent(a.getApplicationContext(), CusMain.class));
    }

    public static void showExistingSerialNumber(MPOSMainActivity a) {
        a.startActivity(new Intent(a.getApplicationContext(), QueryReportsMain.class));
    }

    /** The licence hub, where every activation path starts. */
    public void openactford() {
        Intent intent = new Intent(getApplicationContext(), propur.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /** Before fairact: the dashboard reads the settings and licence state again when it comes back. */
    public void prepareFairScreen() {
        MPOSStatic.mainload = true;
    }

    public void prepareNavigation() {
        prepareFairScreen();
    }

    public void prepareForFairAct() {
        prepareFairScreen();
    }

    /** The server cancelled this device: its licence flags go before it is activated again. */
    public void resetState() {
        MPOSStatic.sys0 = false;
        MPOSStatic.sysact = false;
        prepareFairScreen();
    }

    public void handleNoSyncToPc() {
        MPOSStatic.issynctopc = false;
    }

    public static boolean getSyncToPc(Context context) {
        return context.getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE).getBoolean("KEY_IS_SYNC_TO_PC", false);
    }

    /** VersionCheckListener sets appupdate when the server knows a newer version. */
    public void appupdatechk() {
        if (!MPOSStatic.appupdate) return;
        AlertDialog update = new AlertDialog.Builder(this).setTitle("MPOS").setMessage("يتوفر إصدار جديد من البرنامج")
                .setPositiveButton("تحديث", null).setNegativeButton("لاحقا", null).create();
        update.setOnShowListener(new DialogButtonsOnShowListener(this, 0));
        update.show();
    }

    public void downloadApk() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    public static String convertNumbersToEnglish(String s) {
        return s.replace("\u0661", "1").replace("\u0662", "2").replace("\u0663", "3").replace("\u0664", "4")
                .replace("\u0665", "5").replace("\u0666", "6").replace("\u0667", "7").replace("\u0668", "8")
                .replace("\u0669", "9").replace("\u0660", "0");
    }

    /** Asked on exit when there is no backup of today: back up to Drive first, or leave. */
    public static class ConfirmExitDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity()).setTitle("MPOS")
                    .setMessage("لم يتم عمل نسخة احتياطية اليوم")
                    .setPositiveButton("نسخ احتياطي", new BackupConfirmListener(this))
                    .setNegativeButton("خروج", new SessionEndListener(requireActivity(), 3))
                    .create();
        }
    }

    /**
     * Loads the settings and the licence state into MPOSStatic; backuplist.loadSettings holds the
     * same routine. The licence is active only when the stored key (valx) equals the one derived
     * from this device (val).
     */
    public final void loadSettings() {
        Context ctx = getApplicationContext();
        try {
            Cursor curs = dbTools.returndata1(ctx, "SELECT settingid, slang, scur, scurpart, shopname, opt1, opt2, opt3, opt4, opt5,"
                    + " syspassword, value1, value2, value3, null, logopos, safev1, safev2, safev3, safev4, safev5, opt6,"
                    + " syspassword2, shopnameaddress, shopnamephone, userrights, procol, outofstock, reprodect, showcost,"
                    + " allowcost, alertpdate, alertpcount, curnumb, usaledate, showpaid, canpaid, showimage, imagesize,"
                    + " showinvno, showlistprice, COALESCE(passstatus,'x'), uintprice, uintprices, addtobln, curcount,"
                    + " showava, chgcurrency, lockfinger, allowfs, taxno, sysccode, tottocount FROM sys_setting_mst ");
            if (curs.getCount() > 0 && curs.moveToFirst()) {
                String shopName = "", shopAddress = "", shopPhone = "", taxLine = "";
                try { MPOSStatic.syslang = Integer.parseInt(curs.getString(1)); } catch (Exception e) { MPOSStatic.syslang = 1; }
                try {
                    MPOSStatic.scur = curs.getString(2);
                    MPOSStatic.scurpart = curs.getString(3);
                    shopName = curs.getString(4).trim();
                    shopAddress = curs.getString(23).trim();
                    shopPhone = curs.getString(24).trim();
                } catch (Exception e) {}
                try {
                    MPOSStatic.taxno = convertNumbersToEnglish(curs.getString(50)).trim();
                    if (MPOSStatic.taxno.length() > 1) taxLine = "\n\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u064a : " + MPOSStatic.taxno;
                } catch (Exception e) { MPOSStatic.taxno = ""; }
                MPOSStatic.shopname = shopName + "\n" + shopAddress + "\n" + shopPhone + taxLine;
                MPOSStatic.shopname0 = shopName;
                MPOSStatic.shopname1 = shopAddress;
                MPOSStatic.shopname2 = shopPhone;
                MPOSStatic.opt1 = Boolean.parseBoolean(curs.getString(5));
                MPOSStatic.opt2 = Boolean.parseBoolean(curs.getString(6));
                MPOSStatic.opt3 = Boolean.parseBoolean(curs.getString(7));
                MPOSStatic.opt5 = Boolean.parseBoolean(curs.getString(9));
                MPOSStatic.safev1 = Boolean.parseBoolean(curs.getString(16));
                MPOSStatic.safev2 = Boolean.parseBoolean(curs.getString(17));
                MPOSStatic.safev3 = Boolean.parseBoolean(curs.getString(18));
                MPOSStatic.safev4 = Boolean.parseBoolean(curs.getString(19));
                MPOSStatic.opt6 = Boolean.parseBoolean(curs.getString(21));
                MPOSStatic.outofstock = Boolean.parseBoolean(curs.getString(27));
                MPOSStatic.reprodect = Boolean.parseBoolean(curs.getString(28));
                MPOSStatic.showc = Boolean.parseBoolean(curs.getString(29));
                MPOSStatic.allowcost = Boolean.parseBoolean(curs.getString(30));
                MPOSStatic.alertpdate = curs.getString(31);
                MPOSStatic.alertpcount = curs.getString(32);
                try { MPOSStatic.curnumber = "" + Integer.valueOf(curs.getString(33)); } catch (Exception e) { MPOSStatic.curnumber = "2"; }
                MPOSStatic.usaledate = Boolean.parseBoolean(curs.getString(34));
                MPOSStatic.showpaid = Boolean.parseBoolean(curs.getString(35));
                MPOSStatic.canpaid = Boolean.parseBoolean(curs.getString(36));
                MPOSStatic.showimage = Boolean.parseBoolean(curs.getString(37));
                MPOSStatic.showinvno = Boolean.parseBoolean(curs.getString(39));
                MPOSStatic.showlistprice = Boolean.parseBoolean(curs.getString(40));
                MPOSStatic.uintprice = Boolean.parseBoolean(curs.getString(42));
                MPOSStatic.uintprices = Boolean.parseBoolean(curs.getString(43));
                MPOSStatic.addtobln = Boolean.parseBoolean(curs.getString(44));
                MPOSStatic.curcount = Boolean.parseBoolean(curs.getString(45));
                MPOSStatic.showava = Boolean.parseBoolean(curs.getString(46));
                MPOSStatic.chgcurr = Boolean.parseBoolean(curs.getString(47));
                MPOSStatic.lockfinger = Boolean.parseBoolean(curs.getString(48));
                MPOSStatic.allowfs = Boolean.parseBoolean(curs.getString(49));
                MPOSStatic.tottocount = Boolean.parseBoolean(curs.getString(52));
                // level 0..5 gives 16, 32, 48, 64, 96 or 128 px; text that is not a number gives 32
                int[] sizes = {16, 32, 48, 64, 96, 128};
                try {
                    int level = Integer.parseInt(curs.getString(38));
                    if (level >= 0 && level < sizes.length) MPOSStatic.imagesize = sizes[level];
                } catch (Exception e) { MPOSStatic.imagesize = 32; }
                try { MPOSStatic.sysprocol = curs.getString(26).trim(); Integer.valueOf(MPOSStatic.sysprocol); } catch (Exception e) { MPOSStatic.sysprocol = "3"; }
                try { MPOSStatic.userrightsx = curs.getString(25).trim(); } catch (Exception e) { MPOSStatic.userrightsx = "0"; }
                try { MPOSStatic.sysccode = curs.getString(51).trim(); } catch (Exception e) { MPOSStatic.sysccode = ""; }
                String rmpv = curs.getString(41);
                String pass = "";
                try {
                    pass = curs.getString(22);
                    MPOSStatic.syspassu = pass.length() > 2 ? pass : "";
                } catch (Exception e) { MPOSStatic.syspassu = ""; }
                // passwords are stored encoded once passstatus is 'N'
                try {
                    String syspass = curs.getString(10);
                    MPOSStatic.syspass = syspass;
                    if (syspass.length() > 1 && !rmpv.equals("N")) {
                        String pass1 = encoder.sp(syspass);
                        String pass2 = encoder.sp(pass);
                        dbTools.execSQL2(ctx, "UPDATE sys_setting_mst SET syspassword = ?, syspassword2 = ?, passstatus = 'N'", new Object[]{pass1, pass2});
                        MPOSStatic.syspass = pass1;
                        MPOSStatic.syspassu = pass2;
                    }
                } catch (Exception e) { MPOSStatic.syspass = ""; }
                try {
                    MPOSStatic.valx = curs.getString(11);
                    if (MPOSStatic.valx.length() > 1) {
                        MPOSStatic.myax = MPOSStatic.valx;
                        MPOSStatic.mya = MPOSStatic.valx.substring(0, getnf.getsf()) + MPOSStatic.dash + MPOSStatic.valx.substring(getnf.getsf(), 8) + MPOSStatic.dash + MPOSStatic.valx.substring(8, gets.getsv());
                    }
                    if (MPOSStatic.valx.length() > 13) {
                        MPOSStatic.myax = MPOSStatic.valx;
                        MPOSStatic.mya = MPOSStatic.valx;
                    }
                    if (MPOSStatic.valx.equals(getv12.getsv())) MPOSStatic.valx = "1234";
                } catch (Exception e) { MPOSStatic.valx = "0x1"; }
                try {
                    String fxx = cus_chk.cus_k(valueFormatter.gv(ctx));
                    String sb = fxx.substring(getnf.getsf(), 8) + fxx.substring(0, getnf.getsf()) + fxx.substring(8, gets.getsv());
                    MPOSStatic.fk = sb.substring(0, gets.getsv());
                    MPOSStatic.val = encoder.get_length(sb).substring(0, gets.getsv());
                    MPOSStatic.fkv = MPOSStatic.val;
                    if (MPOSStatic.valx.length() > 13) {
                        MPOSStatic.val = encoder.get_length(cus_chk.cus_k(Settings.Secure.getString(getContentResolver(), "android_id")).replace("-", ""));
                        MPOSStatic.fkv = MPOSStatic.val;
                    }
                    if (MPOSStatic.val.trim().length() < 4) MPOSStatic.val = getv12.getsv();
                } catch (Exception e) { MPOSStatic.val = getv12.getsv(); }
                MPOSStatic.logopos = curs.isNull(15) ? "1" : curs.getString(15);
            }
            curs.close();
            dbTools.closedb();
            // a registration record made for this device overrides both keys
            curs = dbTools.returndata1(ctx, "SELECT react,react2  FROM tbl_react_mst ");
            if (curs.getCount() > 0 && curs.moveToFirst()) {
                try {
                    String pxx = curs.getString(0);
                    if (curs.getString(1).equals(cus_chk.cus_k(udata.id(this)).replace("-", ""))) {
                        MPOSStatic.valx = pxx;
                        MPOSStatic.val = pxx;
                        MPOSStatic.fk = pxx;
                    }
                } catch (Exception e) {}
            }
            curs.close();
            dbTools.closedb();
            // 28 invoice texts; an empty or one-letter entry takes its default
            Cursor texts = dbTools.returndata1(ctx, "SELECT *  FROM tbl_pinvtxt_mst ");
            for (int in = 0; in < 28; in++) {
                MPOSStatic.invptxt[in] = MPOSStatic.invptxtdef[in];
            }
            while (texts.moveToNext()) {
                for (int in = 0; in < 28; in++) {
                    try {
                        String t = texts.getString(in + 1);
                        MPOSStatic.invptxt[in] = t.length() > 1 ? t : MPOSStatic.invptxtdef[in];
                    } catch (Exception e) { MPOSStatic.invptxt[in] = MPOSStatic.invptxtdef[in]; }
                }
            }
            texts.close();
            dbTools.closedb();
            if (MPOSStatic.valx.equals(MPOSStatic.val)) {
                MPOSStatic.sys0 = true;
                MPOSStatic.sysact = true;
                if (MPOSStatic.sysmc == null || MPOSStatic.sysmc.length() < 5) MPOSStatic.sysmc = dbTools.returnvalue(ctx, g34.g34());
                if (MPOSStatic.fkv == null || MPOSStatic.fkv.length() < 5) MPOSStatic.fkv = dbTools.returnvalue(ctx, f343.f343());
                if (MPOSStatic.fk == null || MPOSStatic.fk.length() < 5) MPOSStatic.fk = dbTools.returnvalue(ctx, g34.g344());
            } else {
                MPOSStatic.sys0 = false;
                MPOSStatic.sysact = false;
            }
            try {
                MPOSStatic.Switchtax = Boolean.parseBoolean(dbTools.returnvalue(ctx, "SELECT   taxinvo FROM tbl_tax_cod where taxid=1"));
            } catch (Exception e) { MPOSStatic.Switchtax = false; }
            try {
                String taxin = dbTools.returnvalue(ctx, "SELECT   taxin FROM tbl_tax_cod where taxid=1");
                if (taxin.equals("0")) taxin = "false";
                if (taxin.equals("1")) taxin = "true";
                MPOSStatic.Switchtaxin = Boolean.parseBoolean(taxin);
                if (MPOSStatic.Switchtaxin) MPOSStatic.taxactive = false;
            } catch (Exception e) {}
        } catch (SQLException e) {}
        loadPrinter(ctx);
        try {
            if (dbTools.returnnumber(ctx, "select  COALESCE(count(products_id),0) as tc from tbl_products_trn where tax  in ('1','2','3')") > 0) {
                MPOSStatic.taxactive = true;
            }
        } catch (Exception e) { MPOSStatic.taxactive = false; }
        MPOSStatic.mainload = false;
    }

    /** The printer settings of tbl_printer_mst; the last row wins. */
    public void loadPrinter(Context ctx) {
        try {
            Cursor curs = dbTools.returndata1(ctx, "SELECT *   FROM tbl_printer_mst ");
            while (curs.moveToNext()) {
                try {
                    MPOSStatic.sysptype = curs.getString(1);
                    try {
                        String pass = curs.getString(2);
                        MPOSStatic.syspip = pass.length() < 2 ? "0" : pass;
                        // a USB printer is found again among the attached devices by its stored name
                        if (MPOSStatic.sysptype.equals("U")) {
                            String usbName = curs.getString(25);
                            pass = MPOSStatic.syspip + usbName;
                            String[] usb = new UsbAdmin2(this).Openusb(this);
                            boolean same = false;
                            for (int eb = 0; eb <= 19; eb++) {
                                if (!usb[eb].toLowerCase().contains("x") && pass.equals(usb[eb])) same = true;
                            }
                            if (!same) for (int eb = 0; eb <= 19; eb++) {
                                if (!usb[eb].toLowerCase().contains("x") && usb[eb].contains(usbName)) {
                                    MPOSStatic.syspip = usb[eb].substring(0, usb[eb].toLowerCase().indexOf("+")).trim();
                                }
                            }
                        }
                    } catch (Exception e) { MPOSStatic.syspip = "0"; }
                    if ("1".equals(curs.getString(4))) MPOSStatic.width_58mm = true;
                    if ("2".equals(curs.getString(4))) MPOSStatic.width_58mm = false;
                    try { MPOSStatic.syspnum = "" + (Integer.valueOf(curs.isNull(6) ? "0" : curs.getString(6)) + 1); } catch (Exception e) { MPOSStatic.syspnum = "1"; }
                    try { MPOSStatic.syspmt = "" + (Integer.valueOf(curs.isNull(8) ? "0" : curs.getString(8)) + 1); } catch (Exception e) { MPOSStatic.syspmt = "1"; }
                    try { MPOSStatic.syscusprint = Integer.valueOf(curs.isNull(9) ? "0" : curs.getString(9)); } catch (Exception e) { MPOSStatic.syscusprint = 0; }
                    MPOSStatic.syspbnoye = curs.getString(7);
                    MPOSStatic.syspbnoyea4 = curs.getString(11);
                    try { MPOSStatic.syspa4npos = Integer.valueOf(curs.isNull(12) ? "0" : curs.getString(12)); } catch (Exception e) { MPOSStatic.syspa4npos = 10; }
                    MPOSStatic.sysoldcusdeb = Boolean.parseBoolean(curs.getString(13));
                    MPOSStatic.sysp58inv = Boolean.parseBoolean(curs.getString(14));
                    MPOSStatic.syspshowdate = Boolean.parseBoolean(curs.getString(15));
                    MPOSStatic.syspshownotes = Boolean.parseBoolean(curs.getString(20));
                    MPOSStatic.syspa4 = Boolean.parseBoolean(curs.getString(21));
                    MPOSStatic.syspas = Boolean.parseBoolean(curs.getString(22));
                    MPOSStatic.showtaxqr = Boolean.parseBoolean(curs.getString(26));
                    MPOSStatic.sysopencash = curs.isNull(23) ? "0" : curs.getString(23);
                    MPOSStatic.sysopcut = curs.isNull(24) ? "0" : curs.getString(24);
                    try { MPOSStatic.sysinvsize = Integer.valueOf(curs.isNull(16) ? "20" : curs.getString(16)); } catch (Exception e) { MPOSStatic.sysinvsize = 20; }
                    try { MPOSStatic.sysinvrightm = Integer.valueOf(curs.isNull(17) ? "0" : curs.getString(17)); } catch (Exception e) { MPOSStatic.sysinvrightm = 0.0F; }
                    try { MPOSStatic.sysinvbottom = Integer.valueOf(curs.isNull(18) ? "0" : curs.getString(18)); } catch (Exception e) { MPOSStatic.sysinvbottom = 0; }
                } catch (Exception e) {}
            }
            curs.close();
            dbTools.closedb();
        } catch (SQLException e) {}
    }
}
