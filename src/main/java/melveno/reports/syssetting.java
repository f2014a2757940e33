/*
 * Builds the system settings screen. onCreate fills spinners from fixed arrays, reads every column
 * of sys_setting_mst through mpostools into text fields, switches and spinner positions, and then
 * hands the widgets to listener objects that save the settings or act on them. Stored numbers are
 * used directly as spinner positions, so each array's order must match the values saved elsewhere.
 * Shared state lives in MPOSStatic: logo bytes, opt6, sysccode, and flags that are reset to false
 * when a column cannot be read. getactv and getactvsu show a blocking dialog in pd and queue a
 * Volley request through getk or getksu, while onActivityResult stores a picked image as the logo.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class syssetting extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Filled in onCreate. The stored slang value is used as the position, so 0 is the
     * device-default entry and 1 (Arabic) is the fallback when the stored value does not parse as
     * an integer.
     */
    public final String[] languageNames = new String[7];
    /**
     * Logo size labels, filled in onCreate. Column logopos selects the position, and a null value
     * selects position 1.
     */
    public final String[] sizeNames = new String[4];
    /**
     * Each label equals its own position, 0 to 6, so the stored procol number and the shown text
     * always agree. An unparsable value falls back to position 3.
     */
    public final String[] columnValues = new String[7];
    /**
     * Position and label are equal here too. A null curnumb column selects position 2, which shows
     * "2".
     */
    public final String[] printCounts = {"0", "1", "2", "3", "4", "5"};
    /**
     * Positions are stored, not pixel sizes: a stored imagesize of "1" selects "32", which is also
     * the fallback when parsing fails.
     */
    public final String[] imageSizes = {"16", "32", "48", "64", "96", "128"};
    /**
     * A sysccode position indexes this list. Position 0 is the empty entry meaning no country
     * chosen, and any stored value above 0 locks the spinner in onCreate.
     */
    public final String[] countries = {"", "مصر", "الجزائر", "السودان", "العراق", "المغرب", "السعودية", "اليمن", "سوريا",
        "الصومال", "تونس", "الإمارات العربية المتحدة", "الأردن", "ليبيا", "فلسطين", "عمان", "الكويت", "موريتانيا", "قطر",
        "البحرين", "جيبوتي", "جزر القمر", "اخرى"};
    public final String emptyString = "";
    /**
     * Shared by getactv and getactvsu, which dismiss any dialog still showing before replacing it
     * with a new one.
     */
    public ProgressDialog pd;
    /**
     * Hidden unless MPOSStatic.sysccode is "12" when onCreate reads the settings rows.
     */
    public LinearLayout jdLinkLayout;
    /**
     * Hidden unless MPOSStatic.sysccode is "6" when onCreate reads the settings rows.
     */
    public LinearLayout suLinkLayout;
    public ImageView logoImage;
    public ImageView stampImage;
    /**
     * Serves both the settings query in onCreate and insertImage in onActivityResult. closedb is
     * called after the rows are read.
     */
    public final mpostools dbTools = new mpostools();
    public final get_length lengthHelper = new get_length();
    /**
     * Holds only the most recently built request: every call to getk or getksu overwrites it.
     */
    public StringRequest sRequest;

    /**
     * Swaps each of the ten Arabic-Indic digits for its ASCII digit and leaves every other
     * character unchanged. For example, "١٢.٥" becomes "12.5" and "٤5" becomes "45". A null
     * argument throws at the first replace.
     */
    public static String toWesternDigits(String number) {
        String EnNumber = number;
        EnNumber = EnNumber.replace("١", "1");
        EnNumber = EnNumber.replace("٢", "2");
        EnNumber = EnNumber.replace("٣", "3");
        EnNumber = EnNumber.replace("٤", "4");
        EnNumber = EnNumber.replace("٥", "5");
        EnNumber = EnNumber.replace("٦", "6");
        EnNumber = EnNumber.replace("٧", "7");
        EnNumber = EnNumber.replace("٨", "8");
        EnNumber = EnNumber.replace("٩", "9");
        EnNumber = EnNumber.replace("٠", "0");
        return EnNumber;
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Any exception
     * while querying is printed and treated as offline.
     */
    public static boolean isNetworkAvailable(Context oContext) {
        // check Internet status
        try {
            ConnectivityManager oConnectMgr = (ConnectivityManager) oContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = oConnectMgr.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the request made by getk behind a modal dialog. The request is built and queued
     * asynchronously, so this returns right after queueing.
     */
    public void getactv() {
        try {
            // pd is null on the first call, so isShowing throws, and the catch below turns that
            // into a no-op.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception ignored) {
        }
        pd = new ProgressDialog(this);
        pd.setTitle("فحص");
        pd.setMessage("جاري الارتباط بالسرفر ...يرجي الانتظار...");
        // With cancel disabled, the negative button is the only built-in way to close the dialog.
        // Its listener is built with code 11 here and code 12 in getactvsu.
        pd.setCancelable(false);
        pd.setButton(DialogInterface.BUTTON_NEGATIVE, "تراجع", new DialogDismissListener5(11));
        pd.show();
        try {
            // If decrypting or building the request throws, the exception is swallowed and no
            // request goes out, while the dialog stays on screen.
            String kcus = AESHelper.decrypt2(MPOSStatic.prss51, "f");
            getk(this, kcus, MPOSStatic.optx);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same sequence as getactv, but the dialog's button listener gets code 12 and the request is
     * sent by getksu.
     */
    public void getactvsu() {
        try {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception ignored) {
        }
        pd = new ProgressDialog(this);
        pd.setTitle("فحص");
        pd.setMessage("جاري الارتباط بالسرفر ...يرجي الانتظار...");
        pd.setCancelable(false);
        pd.setButton(DialogInterface.BUTTON_NEGATIVE, "تراجع", new DialogDismissListener5(12));
        pd.show();
        try {
            String kcus = AESHelper.decrypt2(MPOSStatic.prss51, "f");
            getksu(this, kcus, MPOSStatic.optx);
        } catch (Exception ignored) {
        }
    }

    /**
     * Derives a device id from ANDROID_ID through cus_chk.cus_k with hyphens stripped, then queues
     * a SettingsStringRequest carrying the customer value and that id. Responses and errors go to
     * the listener objects, which receive this activity.
     */
    public void getk(Context Acontext, String cus, boolean main) {
        int mode = 0;
        String android_id = Settings.Secure.getString(Acontext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // For example, a returned "ab-12-cd" is sent as "ab12cd".
        android_id = cus_chk.cus_k(android_id).replace("-", "");

        sRequest = new SettingsStringRequest(this, cus, new SettingsResponseListener(this, Acontext), new SyncErrorListener(this), android_id);
        sRequest.setRetryPolicy(new VolleyRetryPolicy(this, Acontext, mode));

        // Set last, so this is the policy the queued request uses: a 5000 ms timeout, one retry,
        // and Volley's default backoff multiplier.
        sRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Goes onto the app-wide queue from MySingleton, so results arrive later on the listeners,
        // not here.
        MySingleton.getInstance(Acontext).addToRequestQueue(sRequest);
    }

    /**
     * Same id derivation and retry settings as getk. It differs in passing mode 1 and in building
     * a SettingsPostRequest with its own response and error listeners.
     */
    public void getksu(Context Acontext, String kcus, boolean main) {
        int mode = 1;
        String android_id = Settings.Secure.getString(Acontext.getContentResolver(), Settings.Secure.ANDROID_ID);
        android_id = cus_chk.cus_k(android_id).replace("-", "");

        sRequest = new SettingsPostRequest(this, kcus, new SysSettingResponseListener(this, Acontext), new SettingsErrorListener(this), android_id);
        sRequest.setRetryPolicy(new VolleyRetryPolicy(this, Acontext, mode));
        sRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(Acontext).addToRequestQueue(sRequest);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 100 that finish with RESULT_OK are handled. A cancelled
        // pick or a null intent leaves the logo untouched.
        if ((requestCode == 100) && (resultCode == RESULT_OK)) {

            if (data == null) {
                return;
            }
            try {
                // Reads the returned Uri as an image stream. A FileNotFoundException is ignored,
                // so nothing is stored or shown.
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                Bitmap bmp;
                bmp = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
                if (bmp == null) {
                    return;
                }
                byte[] smallImage2 = Utils.convertBitmapToByteArray(bmp);
                int sbmpwidth = bmp.getWidth();
                Bitmap bmp2 = bmp;

                int sbmpheight = bmp.getHeight();
                // Only the height is tested, and scaling forces a 240 by 240 square. An 800x600
                // image becomes 240x240 and loses its aspect ratio, while a 1000x200 image is
                // stored at full size.
                if (sbmpheight > 240) {
                    bmp2 = Bitmap.createScaledBitmap(bmp, 240, 240, true);
                }
                try {
                    smallImage2 = Utils.convertBitmapToByteArray(bmp2);

                    // MPOSStatic.logo is updated only when the insert reports success, so the
                    // in-memory logo keeps matching what was saved.
                    if (dbTools.insertImage(getApplicationContext(), smallImage2)) {
                        MPOSStatic.logo = smallImage2;
                    }
                } catch (Exception localException) {
                }
                // The preview always shows the unscaled bitmap, even when the stored copy was
                // shrunk.
                logoImage.setImageBitmap(bmp);
            } catch (FileNotFoundException ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated after the locale is set.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);

        setContentView(R.layout.activity_syssetting);

        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 25));
        Context wrapped = this;
        wrapped = LocalizedContextWrapper.wrap(wrapped, MPOSStatic.syslang);
        LayoutInflater lFliater = LayoutInflater.from(wrapped);
        String tmpString = null;

        languageNames[0] = "اللغه الافتراضية للجهاز";
        languageNames[1] = "العربية";
        languageNames[2] = "English";
        languageNames[3] = "Français";
        languageNames[4] = "Türkçe";
        languageNames[5] = "کوردی (سۆرانی)";
        languageNames[6] = "Kurdî (Kurmancî)";

        sizeNames[0] = "صغير";
        sizeNames[1] = "وسط";
        sizeNames[2] = "كبير";
        sizeNames[3] = "الحجم الاصلي";

        columnValues[0] = "0";
        columnValues[1] = "1";
        columnValues[2] = "2";
        columnValues[3] = "3";
        columnValues[4] = "4";
        columnValues[5] = "5";
        columnValues[6] = "6";

        // Each spinner gets a fixed adapter before any stored value is applied, because
        // setSelection positions only mean something once the matching array is attached.
        Spinner spnlang = (Spinner) findViewById(R.id.slang);
        Spinner spncount = (Spinner) findViewById(R.id.scount);
        Context ctx = getApplicationContext();
        ArrayAdapter<String> spinnerArrayAdapter_lang = new ArrayAdapter<String>(ctx, R.layout.spinner_item, languageNames);
        ArrayAdapter<String> spinnerArrayAdapter_count = new ArrayAdapter<String>(ctx, R.layout.spinner_item, countries);
        ArrayAdapter<String> spinnerArrayAdapter_logo = new ArrayAdapter<String>(ctx, R.layout.spinner_item, sizeNames);
        ArrayAdapter<String> spinnerArrayAdapter_procol = new ArrayAdapter<String>(ctx, R.layout.spinner_item, columnValues);
        ArrayAdapter<String> spinnerArrayAdapter_image_size = new ArrayAdapter<String>(ctx, R.layout.spinner_item, imageSizes);
        spinnerArrayAdapter_lang.setDropDownViewResource(R.layout.spinner_item);
        spnlang.setAdapter(spinnerArrayAdapter_lang);
        spncount.setAdapter(spinnerArrayAdapter_count);
        jdLinkLayout = (LinearLayout) findViewById(R.id.lyjdlink);
        suLinkLayout = (LinearLayout) findViewById(R.id.lysulink);
        Spinner spnlogopos = (Spinner) findViewById(R.id.slogopos);
        Spinner spnprocol = (Spinner) findViewById(R.id.sprocolum);
        Spinner spnimagesize = (Spinner) findViewById(R.id.simagesize);
        spinnerArrayAdapter_logo.setDropDownViewResource(R.layout.spinner_item);
        spnlogopos.setAdapter(spinnerArrayAdapter_logo);
        spinnerArrayAdapter_procol.setDropDownViewResource(R.layout.spinner_item);
        spnprocol.setAdapter(spinnerArrayAdapter_procol);
        spnimagesize.setAdapter(spinnerArrayAdapter_image_size);
        Spinner spnprintnum = (Spinner) findViewById(R.id.spprintnum);
        ArrayAdapter<String> spinnerArrayAdapter_printnum = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, printCounts);
        spinnerArrayAdapter_printnum.setDropDownViewResource(R.layout.spinner_item);
        spnprintnum.setAdapter(spinnerArrayAdapter_printnum);

        EditText edtcur = (EditText) findViewById(R.id.scur);
        EditText edtcurpart = (EditText) findViewById(R.id.scurpart);

        EditText edtcname = (EditText) findViewById(R.id.txtshopname);
        EditText edtcaddres = (EditText) findViewById(R.id.txtshopnameaddress);
        EditText edtcphone = (EditText) findViewById(R.id.txtshopnamephone);

        Switch swtmod = (Switch) findViewById(R.id.opt1);
        Switch swtmodwork = (Switch) findViewById(R.id.opt2);
        Switch swtip = (Switch) findViewById(R.id.opt3);
        Switch swtvta = (Switch) findViewById(R.id.opt5);
        Switch swtboss = (Switch) findViewById(R.id.opt6);

        Switch swtoutstock = (Switch) findViewById(R.id.optoutstock);
        Switch swtreprodect = (Switch) findViewById(R.id.optreprodect);
        Switch swtshowc = (Switch) findViewById(R.id.optshowc);
        Switch swtallowcost = (Switch) findViewById(R.id.optallowcost);
        Switch swgUsaledate = (Switch) findViewById(R.id.optusaledate);
        Switch swgShowpaid = (Switch) findViewById(R.id.optshowpaid);
        Switch swgCanpaid = (Switch) findViewById(R.id.optcanpaid);
        Switch swgShowimage = (Switch) findViewById(R.id.optshowimage);
        Switch swgShowinvno = (Switch) findViewById(R.id.optshowinvno);
        Switch swgShowlistprice = (Switch) findViewById(R.id.optshowlistprice);
        Switch swguintprice = (Switch) findViewById(R.id.optuintprice);
        Switch swguintprices = (Switch) findViewById(R.id.optuintprices);
        Switch swgChgcurr = (Switch) findViewById(R.id.optchgcurr);
        Switch swgLockfinger = (Switch) findViewById(R.id.optlfinger);
        Switch swgAddtobln = (Switch) findViewById(R.id.optladdtobln);
        Switch swgCurcount = (Switch) findViewById(R.id.optcurcount);
        Switch swgShowava = (Switch) findViewById(R.id.optshowava);
        Switch swgAllowfs = (Switch) findViewById(R.id.optallowfs);
        Switch swTotocount = (Switch) findViewById(R.id.opttotocount);
        EditText edttaxno = (EditText) findViewById(R.id.txtshopnametaxno);
        EditText edtcomrnumbr = (EditText) findViewById(R.id.txtshopnamecomrnumbr);
        EditText edtpdate = (EditText) findViewById(R.id.txtalertpdate);
        EditText edtpcount = (EditText) findViewById(R.id.txtalertpcount);

        logoImage = (ImageView) findViewById(R.id.imglogo);
        stampImage = (ImageView) findViewById(R.id.imgstmp);
        // The stamp comes from MPOSStatic.logostmp, not from the query below. Any exception leaves
        // the ImageView as the layout defined it.
        try {
            {
                byte[] logo_tmp1 = MPOSStatic.logostmp;
                stampImage.setImageBitmap(Utils.getImage(logo_tmp1));
            }
        } catch (Exception localException3) {
        }
        {
            Cursor Cursor1 = null;
            try {
                // Columns are read by position, so the literal null at index 14 keeps later
                // indexes in place. Adding, removing or reordering a column would shift every
                // getString index used below.
                Cursor1 = dbTools.returndata1(getApplicationContext(), "SELECT settingid,"
                        + "       slang,"
                        + "       scur,"
                        + "       scurpart,"
                        + "       shopname,"
                        + "       opt1,"
                        + "       opt2,"
                        + "       opt3,"
                        + "       opt4,"
                        + "       opt5,"
                        + "       syspassword," + "       value1,"
                        + "       value2," + "       value3,"
                        + "       null," + "       logopos,"
                        + "       safev1," + "       safev2,"
                        + "       safev3," + "       safev4,"
                        + "       safev5,"
                        + "       opt6," + "       syspassword2,"
                        + "       shopnameaddress," + "       shopnamephone,"
                        + "       userrights," + "       procol," + "       outofstock,"
                        + "       reprodect,"
                        + "       showcost," + "       allowcost,"
                        + "       alertpdate," + "       alertpcount,curnumb,usaledate,showpaid,canpaid,showimage,imagesize," +
                        "showinvno,showlistprice,uintprice,uintprices,chgcurrency,lockfinger,addtobln,curcount,showava," +
                        "allowfs,taxno,sysccode,tottocount,comrnumbr" + " FROM sys_setting_mst ");
                // An empty table skips the whole loop, so widgets keep their layout defaults and
                // neither link layout is shown.
                if ((Cursor1.getCount() > 0) && (Cursor1.moveToFirst())) {
                    // Every row writes to the same widgets, so when there are several rows the
                    // last one decides what is shown.
                    do {
                        try {
                            try {
                                // A null slang value throws on trim and selects the Arabic
                                // fallback. A failure here also skips the remaining fields in this
                                // block, because they share the outer try.
                                String valueID = Cursor1.getString(1).trim();
                                String DateD1 = null;
                                DateD1 = valueID;
                                int del = Integer.valueOf(DateD1).getClass().cast(Integer.valueOf(DateD1)).intValue();
                                spnlang.setSelection(Integer.valueOf(DateD1).intValue());
                            } catch (Exception localException6) {
                                spnlang.setSelection(1);
                            }
                            edtcur.setText(Cursor1.getString(2));
                            edtcurpart.setText(Cursor1.getString(3));
                            edtcname.setText(Cursor1.getString(4));
                            edtcaddres.setText(Cursor1.getString(23));
                            edtcphone.setText(Cursor1.getString(24));
                            edtpdate.setText(Cursor1.getString(31));
                            edtpcount.setText(Cursor1.getString(32));
                            // parseBoolean returns true only for "true" in any letter case. Null,
                            // "1" or "yes" all leave the switch off.
                            swtmod.setChecked(Boolean.parseBoolean(Cursor1.getString(5)));
                            swtmodwork.setChecked(Boolean.parseBoolean(Cursor1.getString(6)));
                            swtip.setChecked(Boolean.parseBoolean(Cursor1.getString(7)));
                            swtvta.setChecked(Boolean.parseBoolean(Cursor1.getString(9)));
                            // Taken from MPOSStatic.opt6 rather than the opt6 column (index 21),
                            // which is selected but never read.
                            swtboss.setChecked(MPOSStatic.opt6);
                        } catch (Exception localException5) {
                        }
                        try {

                            // The logo bitmap and the logopos selection share one try, so if
                            // decoding the logo throws, the logo size spinner keeps its first
                            // position.
                            byte[] logo_tmp = MPOSStatic.logo;
                            logoImage.setImageBitmap(Utils.getImage(logo_tmp));
                            tmpString = Cursor1.getString(15);
                            if (tmpString == null) {
                                tmpString = "1";
                            }
                            int _oUserAdminSwitch = Integer.valueOf(tmpString);
                            spnlogopos.setSelection(_oUserAdminSwitch);
                        } catch (Exception localException10) {
                        }
                        try {
                            // Index 26 is procol. A null or non-numeric value falls back to
                            // position 3.
                            String valueID = Cursor1.getString(26).trim();
                            String DateD1 = null;
                            DateD1 = valueID;
                            int del = Integer.valueOf(DateD1).getClass().cast(Integer.valueOf(DateD1)).intValue();
                            spnprocol.setSelection(Integer.valueOf(DateD1).intValue());
                        } catch (Exception localException7) {
                            spnprocol.setSelection(3);
                        }
                        try {
                            // Index 38 is imagesize, where position 1 ("32") is the fallback.
                            String valueID = Cursor1.getString(38).trim();
                            String DateD1 = null;
                            DateD1 = valueID;
                            int del = Integer.valueOf(DateD1).getClass().cast(Integer.valueOf(DateD1)).intValue();
                            spnimagesize.setSelection(Integer.valueOf(DateD1).intValue());
                        } catch (Exception localException8) {
                            spnimagesize.setSelection(1);
                        }
                        // When a read fails, the catch resets the matching MPOSStatic flag to
                        // false and leaves the switch as it was, so the screen and global state
                        // can differ. The same pattern repeats for each switch below.
                        try {
                            swtoutstock.setChecked(Boolean.parseBoolean(Cursor1.getString(27)));
                        } catch (Exception localException10) {
                            MPOSStatic.outofstock = false;
                        }
                        try {
                            swtreprodect.setChecked(Boolean.parseBoolean(Cursor1.getString(28)));
                        } catch (Exception localException11) {
                            MPOSStatic.reprodect = false;
                        }
                        try {
                            swtshowc.setChecked(Boolean.parseBoolean(Cursor1.getString(29)));
                        } catch (Exception localException12) {
                            MPOSStatic.showc = false;
                        }
                        try {
                            swtallowcost.setChecked(Boolean.parseBoolean(Cursor1.getString(30)));
                        } catch (Exception localException13) {
                            MPOSStatic.allowcost = false;
                        }
                        try {
                            // Index 33 is curnumb. It drives the print count spinner, and a null
                            // value selects position 2.
                            tmpString = Cursor1.getString(33);
                            if (tmpString == null) {
                                tmpString = "2";
                            }
                            int _oUserAdminSwitch = Integer.valueOf(tmpString);
                            spnprintnum.setSelection(_oUserAdminSwitch);
                        } catch (Exception localException14) {
                        }
                        try {
                            swgUsaledate.setChecked(Boolean.parseBoolean(Cursor1.getString(34)));
                        } catch (Exception localException15) {
                            MPOSStatic.usaledate = false;
                        }
                        try {
                            swgShowpaid.setChecked(Boolean.parseBoolean(Cursor1.getString(35)));
                        } catch (Exception localException16) {
                            MPOSStatic.showpaid = false;
                        }
                        try {
                            swgCanpaid.setChecked(Boolean.parseBoolean(Cursor1.getString(36)));
                        } catch (Exception localException17) {
                            MPOSStatic.canpaid = false;
                        }
                        try {
                            swgShowimage.setChecked(Boolean.parseBoolean(Cursor1.getString(37)));
                        } catch (Exception localException18) {
                            MPOSStatic.showimage = false;
                        }
                        try {
                            swgShowinvno.setChecked(Boolean.parseBoolean(Cursor1.getString(39)));
                        } catch (Exception localException19) {
                            MPOSStatic.showinvno = false;
                        }
                        try {
                            swgShowlistprice.setChecked(Boolean.parseBoolean(Cursor1.getString(40)));
                        } catch (Exception localException20) {
                            MPOSStatic.showlistprice = false;
                        }
                        try {
                            swguintprice.setChecked(Boolean.parseBoolean(Cursor1.getString(41)));
                        } catch (Exception localException21) {
                            MPOSStatic.uintprice = false;
                        }
                        try {
                            swguintprices.setChecked(Boolean.parseBoolean(Cursor1.getString(42)));
                        } catch (Exception localException22) {
                            MPOSStatic.uintprices = false;
                        }
                        try {
                            swgChgcurr.setChecked(Boolean.parseBoolean(Cursor1.getString(43)));
                        } catch (Exception localException23) {
                            MPOSStatic.chgcurr = false;
                        }
                        try {
                            swgLockfinger.setChecked(Boolean.parseBoolean(Cursor1.getString(44)));
                        } catch (Exception localException24) {
                            MPOSStatic.lockfinger = false;
                        }
                        try {
                            swgAddtobln.setChecked(Boolean.parseBoolean(Cursor1.getString(45)));
                        } catch (Exception localException25) {
                            MPOSStatic.addtobln = false;
                        }
                        try {
                            swgCurcount.setChecked(Boolean.parseBoolean(Cursor1.getString(46)));
                        } catch (Exception localException26) {
                            MPOSStatic.curcount = false;
                        }
                        try {
                            swgShowava.setChecked(Boolean.parseBoolean(Cursor1.getString(47)));
                        } catch (Exception localException27) {
                            MPOSStatic.showava = false;
                        }
                        try {
                            swgAllowfs.setChecked(Boolean.parseBoolean(Cursor1.getString(48)));
                        } catch (Exception localException28) {
                            MPOSStatic.allowfs = false;
                        }
                        try {
                            swTotocount.setChecked(Boolean.parseBoolean(Cursor1.getString(51)));
                        } catch (Exception localException29) {
                            MPOSStatic.tottocount = false;
                        }
                        // Index 49 is taxno. A failed read clears the field, so it never keeps
                        // text from an earlier row.
                        try {
                            edttaxno.setText(Cursor1.getString(49));
                        } catch (Exception localException30) {
                            edttaxno.setText("");
                        }
                        try {
                            edtcomrnumbr.setText(Cursor1.getString(52));
                        } catch (Exception localException32) {
                            edtcomrnumbr.setText("");
                        }
                        try {
                            // Index 50 is the stored sysccode position, with null read as 0 (no
                            // country). For example, a stored "3" selects the fourth entry and
                            // disables the spinner, while "0" leaves it editable.
                            tmpString = Cursor1.getString(50);
                            if (tmpString == null) {
                                tmpString = "0";
                            }
                            int _oUserAdminSwitch = Integer.valueOf(tmpString);
                            spncount.setSelection(_oUserAdminSwitch);
                            // once a country is saved it can no longer be changed here
                            if (Integer.valueOf(tmpString) > 0) {
                                spncount.setEnabled(false);
                            }
                        } catch (Exception localException31) {
                            spncount.setSelection(0);
                        }
                        // Compares the global MPOSStatic.sysccode, not the row's column 50. The
                        // check sits inside the loop, so it runs only when at least one row was
                        // read.
                        if (MPOSStatic.sysccode.trim().equals("12")) {
                            jdLinkLayout.setVisibility(View.VISIBLE);
                        }
                        if (MPOSStatic.sysccode.trim().equals("6")) {
                            suLinkLayout.setVisibility(View.VISIBLE);
                        }
                    } while (Cursor1.moveToNext());
                }
                // The cursor is closed before the database so that no open cursor outlives its
                // connection.
                Cursor1.close();
                dbTools.closedb();
            } catch (SQLException ignored) {
            }
        }

        // Registered after the stored values are applied, so the selections made while loading
        // happen before this listener exists.
        spncount.setOnItemSelectedListener(new SyscodeSelectionListener(this, spncount));

        swgAddtobln.setOnCheckedChangeListener(new CheckChangeListener(this, swgAddtobln, 5));

        Button butcpass = (Button) findViewById(R.id.butcpass);
        // One listener class serves every action button, and the integer picks the action. Codes 0
        // to 8 are each used once on this screen.
        butcpass.setOnClickListener(new SettingsClickListener(this, 5));

        Button butjdlink = (Button) findViewById(R.id.butjdlink);
        butjdlink.setOnClickListener(new SettingsClickListener(this, 6));
        Button butsulink = (Button) findViewById(R.id.butsulink);
        butsulink.setOnClickListener(new SettingsClickListener(this, 7));
        Button butcurdef = (Button) findViewById(R.id.butchgcur);
        butcurdef.setOnClickListener(new SettingsClickListener(this, 8));
        Button butdeldata = (Button) findViewById(R.id.butdeldata);
        butdeldata.setOnClickListener(new SettingsClickListener(this, 3));
        final Button sysbutton = (Button) findViewById(R.id.butsyssave);
        // Receives the widgets themselves rather than their values, so saving reads whatever the
        // user has changed by the time of the click.
        sysbutton.setOnClickListener(new SettingsSaveClick(this, spnlang, edtcur, edtcurpart, edtcname, edtcaddres, edtcphone, swtmod, swtmodwork, swtip, swtvta, swtboss, swtoutstock, swtreprodect, swtshowc, swtallowcost, swgUsaledate, swgShowpaid, swgCanpaid, swgShowimage, swgShowinvno, swgShowlistprice, swguintprice, swguintprices, swgChgcurr, swgLockfinger, swgAddtobln, swgCurcount, swgShowava, swgAllowfs, swTotocount, edttaxno, edtcomrnumbr, spnprintnum, spncount, edtpdate, edtpcount,
                spnimagesize, spnprocol, spnlogopos));
        Button butlogo = (Button) findViewById(R.id.butlogo);
        butlogo.setOnClickListener(new SettingsClickListener(this, 4));
        Button buttmp = (Button) findViewById(R.id.buttmp);
        buttmp.setOnClickListener(new SettingsClickListener(this, 0));
        ImageButton butdellogo = (ImageButton) findViewById(R.id.butdellogo);
        butdellogo.setOnClickListener(new SettingsClickListener(this, 1));
        ImageButton butdeltmp = (ImageButton) findViewById(R.id.butdeltmp);
        butdeltmp.setOnClickListener(new SettingsClickListener(this, 2));
    }
}
