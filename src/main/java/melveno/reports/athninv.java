/*
 * Imports a stock receipt. A picked file is copied to a fixed local path and handed to
 * ExcelToMPOS. showall turns parsed columns into list rows, adding any product missing from
 * tbl_products_trn. exstoreinvoice saves the listed rows as one numbered receipt that raises stock
 * and sets prices. items and adapter are shared by showall and exstoreinvoice, so showall must run
 * before saving. After a successful save the list is emptied and printinv offers to print the
 * receipt.
 */
package melveno.reports;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class athninv extends AppCompatActivity {

    public ListView listView;
    /**
     * Raw list of ahndata rows. The same list backs adapter, and exstoreinvoice counts through
     * adapter but reads the rows from here.
     */
    public ArrayList items;
    public athnAdapter adapter;
    public ProgressDialog progressDialog;
    public TextView totalText ;
    public final mpostools posTools = new mpostools();
    public final pdftools pdfTools = new pdftools();


    /**
     * Arabic-Indic digit characters that convertNumbersToEnglish maps to ASCII digits.
     */
    public static final String ARABIC_ZERO = "٠";//0
    public static final String ARABIC_ONE = "١";
    public static final String ARABIC_TWO = "٢";
    public static final String ARABIC_THREE = "٣";//3
    public static final String ARABIC_FOUR = "٤";
    public static final String ARABIC_FIVE = "٥";
    public static final String ARABIC_SIX = "٦";
    public static final String ARABIC_SEVEN = "٧";
    public static final String ARABIC_EIGHT = "٨";//8
    public static final String ARABIC_NINE = "٩";

    /**
     * Replaces each Arabic-Indic digit with its ASCII digit and leaves other characters untouched,
     * so "١٢٠" becomes "120". A null input makes replace throw, which is caught, so null is
     * returned.
     */
    public static String convertNumbersToEnglish(String number) {
        String result = number;
        try {
            result = result.replace(ARABIC_ONE, "1");
            result = result.replace(ARABIC_TWO, "2");

            result = result.replace(ARABIC_THREE, "3");
            result = result.replace(ARABIC_FOUR, "4");

            result = result.replace(ARABIC_FIVE, "5");
            result = result.replace(ARABIC_SIX, "6");

            result = result.replace(ARABIC_SEVEN, "7");
            result = result.replace(ARABIC_EIGHT, "8");

            result = result.replace(ARABIC_NINE, "9");
            result = result.replace(ARABIC_ZERO, "0");

        } catch (Exception e) {

        }
        return result;
    }
    // Returns the value as a quoted literal, or as is when it is numeric; empty or null values become the SQL literal null
    public static String quoteSql(String value, boolean quote) {
        // With quote true, even numbers are escaped: "12" gives '12'. With quote false, a number
        // passes through as is ("12.5" gives 12.5), and anything Double.parseDouble rejects is
        // escaped ("abc" gives 'abc'). A null value throws on length() and falls through to
        // "null".
        try {

            if (value.length()>0) {
                if (quote) {
                    return DatabaseUtils.sqlEscapeString(value);
                }
                try {
                    Double.parseDouble(value);
                    return value;
                } catch (NumberFormatException n) {
                    return DatabaseUtils.sqlEscapeString(value);
                }
            }
        } catch (Exception e) {
        }
        return "null";
    }
    /**
     * Always yields a quoted literal. A null value becomes the quoted text 'null', not the bare
     * SQL null that quoteSql gives.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    @SuppressLint("Range")
    public static String getFileName(Context context, Uri uri) {
        String result = null;
        // For content URIs, the name is the provider's display name from the first row. The cursor
        // is closed on both the normal path and the throwing path.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri,null,null,null,null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) { result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));}
                } catch (Throwable e) {
                    cursor.close();
                    throw e;
                }
                cursor.close();
            }
        }
        // If there is no provider name, the last path segment is used: "/x/y/report.xlsx" gives
        // "report.xlsx".
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) { result = result.substring(cut + 1); }
        }
        return result;
    }
    /**
     * Matches only the legacy Drive storage authority, compared exactly.
     */
    public static boolean isGoogleDrive(Uri uri) {
        return "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());

    }
    /**
     * Returns the fixed import file. From Android 10 (Q) on, it lies under the app-specific
     * external folder; before that, under the shared external root. Only the parent folders are
     * created, not the file itself. onActivityResult builds the same path, so the two must change
     * together.
     */
    public static File makeEmptyFileIntoExternalStorageWithTitle(String title,Context context) {
        String path;
         path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSMPO/mpos.mpo";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        { path=context.getExternalFilesDir(null).getAbsolutePath()
                + "/MicroPOS/MPOSMPO/mpos.mpo";}
        File tempFile=null;
        tempFile = new File(path);
        tempFile.getParentFile().mkdirs();
        return tempFile;
    }
    /**
     * Saves every row marked "Y" as a detail line under one new receipt number, raising stock and
     * overwriting prices for each. A header row follows, then the screen is reset and printing is
     * offered. spaid, sdiscount, spiscipline and srfid reach the header.
     */
    public void exstoreinvoice(double spaid,double sdiscount,String snote, double spiscipline, double spcipdis, double swallet, String srfid){
         String invoicetypex="6"; String trDateTime = SysCalender.curdate() ; String upTkime = SysCalender.curtime1() ;
        boolean isohk=false;
        // Remaining amount is stored only on the first saved row
        double xremain = sdiscount;

        // The next number is max+1, or 1 on an empty table. It is a Double, so it enters SQL and
        // printinv as, for example, "5.0", which printinv then shows as 5.
        Double invcount=posTools.returnnumber(getApplicationContext(),"SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_purchasesexstore_mst");

            // Loops to adapter's count but indexes items, so both must refer to the same list.
            for (int j = 0; j<adapter.getCount(); j++) {
                String xproid = ((ahndata) items.get(j)).getProductID().toString();
                String xproq = ((ahndata) items.get(j)).getProductQ().toString();
                String xproprice = ((ahndata) items.get(j)).getProductPrice().toString();
                // A price or cost that does not parse becomes "0", so the UPDATE below still gets
                // a number.
                try {
                    Double.valueOf(xproprice);
                } catch (Exception e) {
                    xproprice = "0";
                }
                String xproprice2 = ((ahndata) items.get(j)).getProductPrice2().toString();
                try {
                    Double.valueOf(xproprice2);
                } catch (Exception e) {
                    xproprice2 = "0";
                }
                String xproprice3 = ((ahndata) items.get(j)).getProductPrice3().toString();
                try {
                    Double.valueOf(xproprice3);
                } catch (Exception e) {
                    xproprice3 = "0";
                }
                String xpcost = ((ahndata) items.get(j)).getProductcost().toString();

                try {
                    Double.valueOf(xpcost);
                } catch (Exception e) {
                    xpcost = "0";
                }
                // Only rows that showall found in tbl_products_trn are marked "Y"; rows marked "N"
                // are skipped.
                if (((ahndata) items.get(j)).getPnote().toString().equals("Y")) {
                    String exqueryinvstore = "INSERT INTO tbl_purchasesexstore_mst (invoice_no,invoice_date,invoice_time," +
                            "supplierid,products_id,product_price,product_quantity,invoice_type," +
                            "paid_amount,remaining_amount,invoice_status," +
                            "tax,discount)" +
                            "VALUES ("+invcount+",'" + trDateTime + "','" + upTkime + "',null," + sqlLiteral(xproid) + ",0,"+xproq+",'"+invoicetypex+"'," +
                            "0,"+xremain+",'I'," +
                            "0,0)";
                    // Stock and prices change only after the detail row is written. Products whose
                    // unit is 'خدمة' still get the detail row but no stock or price update.
                    if (posTools.execSQL(getApplicationContext(), exqueryinvstore) == true) {
                        isohk=true;
                        xremain=0;
                        String xqstr ="UPDATE tbl_products_trn   SET " +
                                "product_quantity = product_quantity+"+xproq+"" +
                                ",product_price="+xproprice+",product_price2="+xproprice2+",product_price3="+xproprice3+"" +
                                ",price_cost="+xpcost+""+
                                "   WHERE products_id = " + sqlLiteral(xproid) + " and (COALESCE(productunit,'')) <>'خدمة'";
                        posTools.execSQL(getApplicationContext(),xqstr);

                    }}
            }



            try {
                // The header reuses invcount and stores paid (spaid), remaining (sdiscount),
                // discount (spiscipline) and note (srfid).
                String exqueryinvstore = "INSERT INTO tbl_purchasesexstoreextra_mst (invoice_no,invoice_date," +
                        "supplierid,invoice_type,paid_amount,remaining_amount,invoice_status," +
                        "discount,invoice_note)" +
                        "VALUES (" + invcount + ",'" + trDateTime + "'," +
                        "null,'" + invoicetypex + "'," + spaid + "," + sdiscount + "," +
                        "'A'," + spiscipline + "," + sqlLiteral(srfid) + ")";

                // The header is written only when at least one detail row succeeded. An
                // SQLException here is swallowed.
                if (isohk) {
                    posTools.execSQL(getApplicationContext(), exqueryinvstore);
                }
            }
            catch (SQLException ed){}
             // A successful save empties the list and the total, resets MPOSStatic.bdlistc to 0
             // and sets MPOSStatic.sysdataupdate.
             if(isohk==true) {
                 Toast.makeText(getApplicationContext(), "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
                 MPOSStatic.sysdataupdate=true;
                 items.clear();
                 adapter.notifyDataSetChanged();
                 totalText.setText("0");
                 MPOSStatic.bdlistc = 0;
             }
                else {
                 Toast.makeText(getApplicationContext(), " حدث خطاء ", Toast.LENGTH_SHORT).show();
             }
            // Printing is offered only after a successful save.
            if(isohk==true) {printinv(""+invcount);}
    }
    /**
     * Only Google Drive URIs are copied into the fixed file; any other URI is left uncopied.
     */
    public void getFileFromUri(Context context, Uri contentUri) {
        if (isGoogleDrive(contentUri)) {
            saveFileIntoExternalStorageByUri(context, contentUri);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 4646 with RESULT_OK, using the URI carried in data.
        if(requestCode==4646 && resultCode==RESULT_OK)
        {
            try {
                String path = null;
                path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/MicroPOS/MPOSMPO/mpos.mpo";
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                { path=getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                        + "/MicroPOS/MPOSMPO/mpos.mpo";}

                File ofile=new File(path);
                // The previous copy is deleted first, so the import never reads an older file.
                if(ofile.exists()){ofile.delete();}

                // Any failure, including the RuntimeException thrown while copying, ends in the
                // error toast.
                getFileFromUri(getApplicationContext(),data.getData());

                // The importer reads the fixed path, and ExcelImportCallback is built with this
                // activity and the importer.
                ExcelToMPOS ems=new ExcelToMPOS(getApplicationContext(),null,true);
                ems.importFromFile(path, new ExcelImportCallback(athninv.this, ems));
            }catch (Exception err){Toast.makeText(getApplicationContext(), " حدث خطاء ", Toast.LENGTH_SHORT).show();}

        }
}
    @Override
    public void onBackPressed() {
        try{finish();}catch(Exception err){err.printStackTrace();}


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so the inflated layout uses MPOSStatic.syslang.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_athninv);
        Button bt = (Button) findViewById(R.id.butimpmpo);
        Button bts = (Button) findViewById(R.id.butimpsave);
        CheckBox chkwb = (CheckBox)findViewById(R.id.chkwb);
        CheckBox chkgd = (CheckBox)findViewById(R.id.chkgd);
        // Each checkbox's listener is given the other box, with modes 0 and 1.
        chkwb.setOnCheckedChangeListener(new ExclusiveCheckListener(chkgd, 0));
        chkgd.setOnCheckedChangeListener(new ExclusiveCheckListener(chkwb, 1));
        LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));
        listView = (ListView) findViewById(R.id.listview);
        items = new ArrayList();

        totalText = (TextView)findViewById(R.id.txt2a);
        // The import button receives both checkboxes; the save button uses
        // ReceiptConfirmClickListener.
        bt.setOnClickListener(new MpoFileClickListener(this, chkgd, chkwb));

        bts.setOnClickListener(new ReceiptConfirmClickListener(this));
    }
    /**
     * Asks whether to print the saved receipt and shows the serial as a whole number, so "5.0"
     * appears as 5. Yes goes to DialogClickListener with the serial and code 12, and No goes to
     * DialogActionListener with code 14. A non-numeric serial throws in Double.valueOf, and then
     * no dialog appears.
     */
    public void printinv(final String pserial){
        try{

            AlertDialog.Builder builder = new AlertDialog.Builder(athninv.this);
            builder.setTitle("MPOS");
            builder.setMessage(" تم حفظ إذن استلام رقم: "+ Double.valueOf(pserial).longValue() +" هل تريد طباعتها ");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton("نعم",new DialogClickListener(this, pserial, 12));
            builder.setNegativeButton("لا",new DialogActionListener(14));
            builder.show();

        }catch (Exception err){
        }


    }
    /**
     * Copies the URI's bytes into the fixed import file, overwriting it. Any failure is rethrown
     * as an unchecked exception.
     */
    public void saveFileIntoExternalStorageByUri(Context context, Uri uri) {

        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            int length = in.available();
            getFileName(context, uri);
            File tempfile = makeEmptyFileIntoExternalStorageWithTitle("xxxxx",getApplicationContext());
            BufferedInputStream bis = new BufferedInputStream(in);
            BufferedOutputStream bos = new BufferedOutputStream((new FileOutputStream(tempfile, false)));
            // available() sizes the buffer, and 8192 bytes are used when it reports 0. The loop
            // still copies to the end of the stream whatever the buffer size.
            byte[] buf = new byte[length > 0 ? length : 8192];
            int read;
            while ((read = bis.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }
            bos.flush();
            bos.close();
            bis.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds list rows from parallel column arrays in which index i of every array describes the
     * same product, so each array must be at least as long as myidpass. It rewrites myidpass
     * entries to ASCII digits in place, inserts unknown products, then shows the rows and the
     * total quantity.
     */
    public void showall(String[] myidpass,String[] myqs, String[] namepassed, String[] descpassed, String[] pricepassed,
                        String[] gpassed, String[] pcostpassed, String[] pexp, String[] taxs, String[] units,String[] units2
            ,String[] units3,String[] units4,String[] units5,String[] p4)       {

        String xqstr =null; String xdesstr="";

        Double itotal = 0.0;

        items.clear();

        for (int i = 0; i <= myidpass.length - 1; i++) {
            myidpass[i] = convertNumbersToEnglish(myidpass[i]);
            try {
                xqstr = "SELECT products_id FROM tbl_products_trn where products_id=" + sqlLiteral(myidpass[i]);
                xdesstr = posTools.returnvalue(getApplicationContext(), xqstr);

                // A product is inserted only when its id is absent and its name is longer than one
                // character. An empty or missing group becomes "0".
                if ((xdesstr.length() < 1) && (namepassed[i].length()>1)) {
                       try {
                           if (gpassed[i].length()<1){gpassed[i]="0";}
                       }catch (Exception f){gpassed[i]="0";}
              // Column sources are pricepassed for product_price, units3 for product_price2,
              // units4 for product_price3, units2 for productbcolor, units for productunit, units5
              // for productsup_id and p4 for productspack. Stock starts at 0.
              xqstr = "INSERT INTO tbl_products_trn (products_id,product_name,product_desc,product_price,product_price2,product_price3,product_quantity," +
                                            "grouping_id,product_images,productbcolor,productunit,productsup_id,productspack,status,price_cost,expire_date," +
                                            "tax)" +
                                            "VALUES ("+quoteSql(convertNumbersToEnglish(myidpass[i]),true)+","+ quoteSql(namepassed[i],true) +"," +
                                            quoteSql(descpassed[i],true)+"," +quoteSql(pricepassed[i],false)+","+ quoteSql(units3[i],false)+","+ quoteSql(units4[i],false)+"," + 0 + ","+
                                        quoteSql(gpassed[i],true)+",'0',"+ quoteSql(units2[i],true) +","+  quoteSql(units[i],true)+ "," + quoteSql(units5[i],true)+"," +
                                            quoteSql(p4[i],false)+",'I'," +quoteSql(pcostpassed[i],false)+","+ quoteSql(pexp[i],true)+","+  quoteSql(taxs[i],true)+")";
                          posTools.execSQL(getApplicationContext(), xqstr);
                    }
            } catch (Exception err) {
            }
            // The display text is the name plus the unit, with the unit left out for 'خدمة'. An
            // empty result gives the not-found label and marks the row "N", which exstoreinvoice
            // skips.
            String xxid = posTools.returnvalue(this, "SELECT product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end) " +
                    "FROM tbl_products_trn where products_id=" + sqlLiteral(myidpass[i]));
            String xnote ="Y";
            if (xxid.length() < 1) {
                xxid = " غير موجود هذا الصنف في المخزن";
                xnote ="N";
            }

            // A quantity that Double.parseDouble rejects drops the row from both the list and the
            // total. For example, quantities "2", "x" and "3.5" give two rows and a total of 5.5.
            try {
                ahndata wa1 = new ahndata(myidpass[i], xxid,
                        Double.parseDouble(myqs[i]),xnote,pricepassed[i],units3[i],units4[i],pcostpassed[i]);
                items.add(wa1);
                itotal += Double.parseDouble(myqs[i]);
            } catch (Exception err) {
            }

        }

        // Each call replaces the previous adapter with a new one over items.
        adapter = new athnAdapter(this, items);
        listView.setAdapter(adapter);
        totalText.setText( itotal + "");




    }

}
