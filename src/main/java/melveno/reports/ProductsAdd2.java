/*
 * Builds the product add-or-edit screen. It fills spinners and name suggestions from the local
 * product tables, and in update mode it loads the chosen product's stored values into the fields.
 * Barcode scanning, image picking, date picking, help and save are handed to separate listener
 * objects that receive this activity. Image results come back through onActivityResult, which
 * crops to a square file named after the barcode and scales a copy. The mode string from the
 * intent decides which fields are preloaded and which screen the back key returns to.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ProductsAdd2 extends AppCompatActivity {
    public String productId;
    public List productIdList;
    public String[] productNames;
    public ArrayAdapter nameAdapter;
    public String[] units;
    public Uri imageUri;
    public Button expireDateButton;
    public int year;
    public int month;
    public int day;
    public ImageView productImage;
    public Button fileButton;
    public Button cameraButton;
    public Spinner productTypeSpinner;
    public Spinner taxSpinner;
    public Spinner unitSpinner;
    public Spinner multiUnitSpinner;
    public Spinner colorSpinner;
    /**
     * File holding the current product image, named after the trimmed barcode text; it is set when
     * an image is loaded or chosen and read back when a crop result arrives.
     */
    public File ff;
    /**
     * Static, so the single barcode field outlives this instance and can be reached without a
     * reference to the activity.
     */
    public static EditText txtbarcode;
    public String productInfo;
    public CodeScanner mCodeScanner;
    /**
     * Barcode the screen opened with in update mode; it stays empty for a new product.
     */
    public String initialProductId = "";
    /**
     * Scanner-mode flag; onCreate loads it from shared preferences through savebarcodemode.
     */
    public boolean bmode = false;
    public AutoCompleteTextView productNameView;
    /**
     * Quantity, price and cost as first loaded in update mode, kept separately from the editable
     * fields; they stay empty for a new product.
     */
    public String quantityText = "";
    public String priceText = "";
    public String costText = "";
    public String productName;
    public String ofsale = "0";
    public CodeScannerView scannerView;
    /**
     * Shared database helper; each query helper here closes its cursor and then calls closedb.
     */
    public final mpostools dbTools = new mpostools();

    // The save listener reaches the database and a fresh barcode through these, as for ProductsAdd.
    public static mpostools getDatabase(ProductsAdd2 add) { return add.dbTools; }
    public static String newBarcodeFor(ProductsAdd2 add) { return gennaretecode(); }
    /**
     * Fixed entries for the color spinner; the spinner position, not the text, is what gets stored
     * as productbcolor.
     */
    public final String[] colors = {
            "اصفر",
            "احمر",
            "ازرق",
            "اخضر",
            "ابيض",
    };

    /**
     * Builds a 12-character code: ten digits from the pattern year, month, hour, minute, second
     * (the day is not included), then a random number from 00 to 99. Math.round(random*99) can
     * give 0 through 99, and %02d pads it, so 7 becomes "07".
     */
    public static String gennaretecode() {
        String result = "";
        Calendar c = Calendar.getInstance();

        String formattedDate = new SimpleDateFormat("yyMMHHmmss").format(c.getTime());
        // Now formattedDate have current date/time
        result = formattedDate + String.format("%02d", Math.round(Math.random() * 99));
        return result;
    }

    /**
     * Runs the given query and copies column 0 of every row into productNames, which feeds the
     * name auto-complete. The array is sized from the row count. A row that fails getString does
     * not advance the index, so it leaves a null at the end. On SQLException the array keeps its
     * previous value.
     */
    public void finddata(String pname) {
        Cursor datarow = null;
        try {
            datarow = dbTools.returndata1(getApplicationContext(), pname);
            productNames = new String[datarow.getCount()];
            if (datarow.getCount() > 0) {
                if (datarow.moveToFirst()) {
                    int aa = 0;
                    do {

                        try {

                            productNames[aa] = datarow.getString(0);
                            aa++;
                        } catch (Exception r) {
                            r.printStackTrace();
                        }
                    } while (datarow.moveToNext());
                }
            }
            datarow.close();
            dbTools.closedb();
        } catch (SQLException exeption) {
        }
    }

    /**
     * Same loop as finddata, but it fills units, which backs the unit spinner.
     */
    public void finddataunit(String pname) {
        Cursor datarow = null;
        try {
            datarow = dbTools.returndata1(getApplicationContext(), pname);
            units = new String[datarow.getCount()];
            if (datarow.getCount() > 0) {
                if (datarow.moveToFirst()) {
                    int aa = 0;
                    do {

                        try {

                            units[aa] = datarow.getString(0);
                            aa++;
                        } catch (Exception r) {
                            r.printStackTrace();
                        }
                    } while (datarow.moveToNext());
                }
            }
            datarow.close();
            dbTools.closedb();
        } catch (SQLException exeption) {
        }
    }


    /**
     * Shows a message with a single neutral button that only dismisses it; the productName
     * argument is not used.
     */
    public final void showDuplicateAlert(String productName) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage("رقم المنتج موجود مسبقا في منتج اخر");
        alert.setNeutralButton("موافق", null);
        alert.create().show();
    }

    /**
     * Sets the locale before inflating the layout, so text from resources follows
     * MPOSStatic.syslang.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_products_add2);
        this.setFinishOnTouchOutside(false);

        Intent mintent = getIntent();
        productId = mintent.getStringExtra("ProductID");
        productInfo = mintent.getStringExtra("Productinfo");

        // A missing extra gives null, and calling length on it throws; both that case and an empty
        // string fall back to insert mode "I".
        try {
            if (productInfo.length() < 1) {
                productInfo = "I";
            }
        } catch (Exception r) {
            productInfo = "I";
        }
        ofsale = mintent.getStringExtra("ofsale");
        LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));
        productTypeSpinner = findViewById(R.id.txtprotype);
        taxSpinner = findViewById(R.id.txttax);
        unitSpinner = findViewById(R.id.txtprounit);
        multiUnitSpinner = findViewById(R.id.txtmprounit);
        colorSpinner = findViewById(R.id.txtprocolor);
        ImageView shor_help = findViewById(R.id.btn_importhelp);
        shor_help.setOnClickListener(new ProductsAdd2ClickListener(this, 1));
        ArrayAdapter btadapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, colors);
        btadapter.setDropDownViewResource(R.layout.spinner_item);
        colorSpinner.setAdapter(btadapter);


        // Both lookups must run before their adapters are built, because the adapters take the
        // arrays these calls fill.
        finddata("SELECT  product_name FROM tbl_products_trn  group by product_name order by product_name");
        nameAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, productNames);

        finddataunit("SELECT  productunit FROM tbl_productunit_cod    order by productunit_seq");

        ArrayAdapter unitAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, units);
        unitAdapter.setDropDownViewResource(R.layout.spinner_item);
        unitSpinner.setAdapter(unitAdapter);


        txtbarcode = (EditText) findViewById(R.id.txtbarcode1);
        productNameView = (AutoCompleteTextView) findViewById(R.id.txtproname);
        productNameView.setAdapter(nameAdapter);
        EditText desField = (EditText) findViewById(R.id.txtprodesc);
        EditText priceField = (EditText) findViewById(R.id.txtproprice);
        EditText price2Field = (EditText) findViewById(R.id.txtproprice2);
        EditText price3Field = (EditText) findViewById(R.id.txtproprice3);
        EditText costField = (EditText) findViewById(R.id.txtpropricecost);
        EditText TotField = (EditText) findViewById(R.id.txtprototal);
        EditText countField = (EditText) findViewById(R.id.txtuintcount);
        EditText alertField = (EditText) findViewById(R.id.txtprocountalrt);

        txtbarcode.setEnabled(true);


        productImage = findViewById(R.id.imaprod);
        fileButton = findViewById(R.id.butffile);
        cameraButton = findViewById(R.id.butfcam);
        ImageView butvititems = findViewById(R.id.butaddunit);
        // The expiry date starts at today. Calendar months start at 0, so one is added for
        // display; in January month is 0 and shows as "01".
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        expireDateButton = findViewById(R.id.butexpiredate);
        expireDateButton.setText(year + "-"
                + twoDigits(month + 1) + "-"
                + twoDigits(day) + "");
        expireDateButton.setOnClickListener(new ProductsAdd2ClickListener(this, 2));


        //get data to edit get
        String tont = "";
        String tax = "-1";
        // In update mode the record is read by its primary key, so the loop body runs at most
        // once. Column indices follow the SELECT list, so 12 is the COALESCE'd unit and 13 the
        // productsup_id. Any failure while filling the fields is swallowed and leaves the rest of
        // the form at its defaults.
        if (productInfo.equals("U")) {
            Cursor datarow = null;
            try {
                txtbarcode.setText(productId);
                initialProductId = productId;
                productNameView.requestFocus();
                datarow = dbTools.returndata1(getApplicationContext(), "SELECT products_id, product_name,  product_desc,product_price, product_quantity, tbl_grouping_cod.grouping_name,price_cost,expire_date,tax,productbcolor,product_price2,product_price3,COALESCE(productunit,''),productsup_id,productspack,procountalrt " +
                        " FROM tbl_products_trn" +
                        " LEFT JOIN tbl_grouping_cod ON tbl_grouping_cod.grouping_id = tbl_products_trn.grouping_id" +
                        " where products_id='" + String.valueOf(productId).replace("'", "''") + "'");
                if (datarow.getCount() > 0) {
                    if (datarow.moveToFirst()) {
                        do {
                            try {
                                productNameView.setText(datarow.getString(1));
                                desField.setText(datarow.getString(2));
                                priceField.setText(datarow.getString(3));
                                price2Field.setText(datarow.getString(10));
                                price3Field.setText(datarow.getString(11));
                                costField.setText(datarow.getString(6));
                                TotField.setText(datarow.getString(4));

                                // These snapshots are taken after the fields are set, so they hold
                                // the trimmed values as loaded.
                                quantityText = TotField.getText().toString().trim();
                                priceText = priceField.getText().toString().trim();
                                costText = costField.getText().toString().trim();
                                productName = productNameView.getText().toString().trim();


                                expireDateButton.setText(datarow.getString(7));

                                tont = datarow.getString(5);

                                try {
                                    tax = datarow.getString(8);

                                } catch (Exception r) {
                                    tax = "-1";
                                }

                                try {
                                    String colorstr = datarow.getString(9);


                                    // productbcolor is stored as a spinner index; text that is not
                                    // a number drops to the first color.
                                    int old = Integer.parseInt(colorstr);
                                    colorSpinner.setSelection(old);
                                } catch (Exception r) {
                                    colorSpinner.setSelection(0);
                                }

                                try {
                                    int pos = unitAdapter.getPosition(datarow.getString(12));
                                    unitSpinner.setSelection(pos);
                                } catch (Exception r) {
                                    unitSpinner.setSelection(0);
                                }

                                try {
                                    countField.setText(datarow.getString(14));
                                    alertField.setText(datarow.getString(15));

                                    String subunit = datarow.getString(13);
                                    // Rebuilds the sub-unit lists for this product name and tries
                                    // to select the stored productsup_id.
                                    loadUnitSpinners(productNameView.getText().toString(), subunit);

                                } catch (Exception t) {
                                    multiUnitSpinner.setSelection(0);
                                }

                                // Images live in a folder under shared external storage before
                                // Android Q, and under the app-specific external files directory
                                // from Q on.
                                String localfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    localfile = getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/";
                                }

                                ff = new File(localfile + txtbarcode.getText().toString().trim());
                                productImage.setImageBitmap(BitmapFactory.decodeFile(ff.getAbsolutePath()));

                            } catch (Exception r) {
                            }

                        } while (datarow.moveToNext());
                    }
                }
                datarow.close();
                dbTools.closedb();
            } catch (Exception r) {
            }
        }


        // ArrayAdapter keeps a reference to the list it is given, so the "---" entry added after
        // construction still appears at position 0. In insert mode tont is "", so getPosition
        // finds no match.
        ArrayAdapter adapterg = null;
        List Categr2 = dbTools.returndatatolist(getApplicationContext(), "select * from tbl_grouping_cod ");
        adapterg = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, Categr2);
        Categr2.add(0, "---");
        adapterg.setDropDownViewResource(R.layout.spinner_item);
        productTypeSpinner.setAdapter(adapterg);

        try {
            int old = adapterg.getPosition(tont);
            productTypeSpinner.setSelection(old);

        } catch (Exception r) {
        }

        // Tax is stored as a spinner position; "---" at index 0 makes the stored index line up
        // with the list.
        List taxlist = dbTools.returndatatolist(getApplicationContext(), "select * from tbl_tax_cod ");
        taxlist.add(0, "---");

        ArrayAdapter adapterx = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, taxlist);
        adapterx.setDropDownViewResource(R.layout.spinner_item);
        taxSpinner.setAdapter(adapterx);
        try {
            taxSpinner.setSelection(Integer.valueOf(tax));
            if (Integer.valueOf(tax) == -1) {
                int pos = adapterx.getPosition(null);
                taxSpinner.setSelection(pos);
            }
        } catch (Exception ex) {
        }


        // The sub-unit spinner is refilled every time it is touched, so its choices match whatever
        // name is typed at that moment.
        multiUnitSpinner.setOnTouchListener(mHandler);
        //get bmode
        savebarcodemode(bmode, true);
        // Scanner setup failures are swallowed, so the form still opens without a working camera
        // preview. Decoded results go to MultiCallback with selector 7.
        try {
            scannerView = findViewById(R.id.scanner_view);
            mCodeScanner = new CodeScanner(this, scannerView);
            mCodeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
            mCodeScanner.setScanMode(ScanMode.CONTINUOUS);
            mCodeScanner.setAutoFocusEnabled(true);

            mCodeScanner.setDecodeCallback(new MultiCallback(this, 7));
        } catch (Exception tt) {
        }

        Button buttonscan = (Button) findViewById(R.id.butgetbarcode);
        buttonscan.setOnClickListener(new ProductsAdd2ClickListener(this, 0));
        Button butimgdel = (Button) findViewById(R.id.butimgdel);
        butimgdel.setOnClickListener(new DeleteImageListener(this));
        fileButton.setOnClickListener(new ImagePickClickListener(this));
        cameraButton.setOnClickListener(new ImagePickerClick(this));
        butvititems.setOnClickListener(new ProductsAdd2ClickListener(this, 3));

        // New products get a generated barcode. Digits are normalised because the date format and
        // String.format follow the default locale and may produce non-ASCII digits.
        if (!productInfo.equals("U")) {
            txtbarcode.setText(convertNumbersToEnglish(gennaretecode()));
        }


        ImageButton buttonsave = findViewById(R.id.butsave);
        // Save receives the field views directly, so it reads their current text when clicked.
        buttonsave.setOnClickListener(new ActionClickListener3(this, priceField, costField, price2Field, price3Field, TotField, countField, alertField, desField, 1));

        if (!productInfo.equals("U")) {
            txtbarcode.requestFocus();
            txtbarcode.selectAll();
        }

    }

    /**
     * Builds two lists for the given product name, each starting with "---": "name-unit" strings
     * for all rows with that name, which feed multiUnitSpinner, and their product IDs. pselected is
     * looked up in the ID list, and that index is applied to the sub-unit spinner. Every failure
     * is swallowed.
     */
    public final void loadUnitSpinners(String productName,String pselected) {
        try {
            // Load Product Units
            String productnamesql = "select product_name ||'-'|| COALESCE(productunit,'') from tbl_products_trn where product_name='" + String.valueOf(productName).replace("'", "''") + "'";

            List Unit = dbTools.returndatatolist2(getApplicationContext(), productnamesql);
            Unit.add(0, "---");
            // Load Product IDs
            String productIdSql = "select products_id from tbl_products_trn where product_name='" + String.valueOf(productName).replace("'", "''") + "'";
            productIdList = dbTools.returndatatolist2(getApplicationContext(), productIdSql);
            productIdList.add(0, "---");

            // Create Product IDs Adapter
            ArrayAdapter adapterf = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, productIdList);
            adapterf.setDropDownViewResource(R.layout.spinner_item);


            // Create Unit Adapter and select the default
            ArrayAdapter adapterg = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, Unit);
            adapterg.setDropDownViewResource(R.layout.spinner_item);
            multiUnitSpinner.setAdapter(adapterg);

            int pos = adapterf.getPosition(pselected);

            multiUnitSpinner.setSelection(pos);


            try {

                int old = Integer.valueOf("0");

                if (old == -1) {
                    int post = adapterg.getPosition(null);
                    multiUnitSpinner.setSelection(post);
                }

            } catch (Exception r) {
            }


        } catch (Exception ex) {

        }
    }

    /**
     * On touch-down in update mode, the product id of the selected entry is kept, so the rebuilt
     * lists select it again. Returning false lets the spinner still open its drop-down.
     */
    public final View.OnTouchListener mHandler = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String unit = "";
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(productInfo.equals("U")){
                     unit=String.valueOf(productIdList.get(multiUnitSpinner.getSelectedItemPosition()));
                }
                loadUnitSpinners(productNameView.getText().toString(),unit);
            }
            return false;
        }
    };

    /**
     * Converts dp to pixels using the screen density and truncates the result; 10 dp at density
     * 1.5 gives 15.
     */
    public static int getPixelsFromDPs(Activity activity, int dps) {
        Resources r = activity.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
    }

    /**
     * Pads single-character numbers with a leading zero: 5 gives "05", 12 stays "12". A negative
     * value such as -5 already has two characters and is returned unchanged.
     */
    public static String twoDigits(int n) {
        if (String.valueOf(n).length() < 2) {
            return "0" + n;
        }

        return n + "";
    }

    /**
     * Replaces each Arabic-Indic digit with its ASCII digit one by one, so "١٢" becomes "12". All
     * other characters pass through unchanged.
     */
    public static String convertNumbersToEnglish(String value) {


        value= value.replace("١", "1");
        value= value.replace("٢", "2");
        value= value.replace("٣", "3");
        value= value.replace("٤", "4");
        value= value.replace("٥", "5");
        value= value.replace("٦", "6");
        value= value.replace("٧", "7");
        value= value.replace("٨", "8");
        value= value.replace("٩", "9");
        value= value.replace("٠", "0");
        return value;

    }

    /**
     * Every dialog id opens a date picker seeded from the year, month and day fields, so it
     * reopens on the last chosen date.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this, dateSetListener, year, month, day);
    }

    /**
     * Stores the picked date back into the fields and shows it as year-MM-dd.
     */
    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {
            year = yearSelected;
            month = monthOfYear;
            day = dayOfMonth;
            expireDateButton.setText(year + "-"
                    + twoDigits(month + 1) + "-"
                    + twoDigits(day) + "");
        }
    };


    /**
     * With getornot false, pbmode is written under a fixed key. With getornot true, the stored
     * value is read into bmode, and it defaults to false when the key is absent.
     */
    public void savebarcodemode(Boolean pbmode, boolean getornot) {
        String oldpas = "MPOS_bmode";
        try {
            SharedPreferences settings = getSharedPreferences("MyPrefsFilebmode", Context.MODE_PRIVATE);
            Boolean passwordk = settings.getBoolean(oldpas, false);
            if (!getornot) {
                settings.edit().putBoolean(oldpas, pbmode).apply();
            } else {
                bmode = passwordk;
            }
        } catch (Exception yy) {
        }
    }

    /**
     * The checks run in order: a sale-origin launch returns a result code to the caller, mode "AP"
     * simply closes, and the other modes open the product main or product list screen with the
     * activity stack cleared above it.
     */
    @Override
    public void onBackPressed() {

        if (ofsale.equals("1")) {
            setResult(2024);
            finish();
            return;
        }


        if (productInfo.equals("AP")) {
            finish();
            return;
        }


        if (!productInfo.equals("U")) {
            Intent intent = new Intent(getApplicationContext(), ProdectMain.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        if (productInfo.equals("U")) {
            Intent intent = new Intent(getApplicationContext(), ProductList.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // After a crop, the cropped file is scaled to 360×360 and saved as JPEG at quality 90
        // under the same path with "M" appended. That copy is the one shown in the image view,
        // while the cropped original is kept.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            try {


                Bitmap bitmap = BitmapFactory.decodeFile(ff.getAbsolutePath());
                Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, 360, 360, true);


                File ff57 = new File( ff.getAbsolutePath() + "M");


                try {
                    FileOutputStream out = new FileOutputStream(ff57);
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, out);

                    out.flush();
                    out.close();
                    bitmap.recycle();
                    bitmap2.recycle();
                } catch (Exception yy) {

                }
                productImage.setImageBitmap(BitmapFactory.decodeFile(ff.getAbsolutePath() + "M"));

            } catch (Exception tt) {

            }
        }

        // Any other successful result reaches this block; crop and camera results are handled
        // separately. The returned data Uri is taken as the source, and the crop destination is
        // the barcode-named file.
        if (resultCode == RESULT_OK && requestCode != Crop.REQUEST_CROP && requestCode != 4466) {
            try {
                imageUri = result.getData();
            } catch (Exception fds) {
                fds.printStackTrace();
            }
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    imageUri = result.getData();
                }
            } catch (Exception fds) {
                fds.printStackTrace();
            }
            try {
                String localfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    localfile = getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/";
                }



                ff = new File(localfile + txtbarcode.getText().toString().trim());

                Uri destinationImage = Uri.fromFile(ff);

                Crop.of(imageUri, destinationImage).asSquare().start(this);


                // After an image is chosen, color index 4 is selected and stored for the product
                // row matching the current barcode.
                String ppost="4";
                try {
                    colorSpinner.setSelection(Integer.valueOf(ppost));
                } catch (Exception tt) {}


                // store color index 4 for the product
                dbTools.execSQL(getApplicationContext(), "UPDATE tbl_products_trn  SET  " +
                        "productbcolor='4'" +
                        " where products_id='" + txtbarcode.getText().toString().trim().replace("'", "''") + "'");

            } catch (Exception tt) {
            }
        }
        // For request 4466 the source is a fixed photo.jpg file, exposed through FileProvider like
        // the destination. A plain file Uri is not used for either one here.
        if ((requestCode == 4466) && (resultCode == RESULT_OK)) {
            try {


                File f = new File(Environment.getExternalStorageDirectory().
                        getAbsolutePath(), "/MicroPOS/photo.jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    f = new File(getApplicationContext().getExternalFilesDir(null).
                            getAbsolutePath(), "/MicroPOS/photo.jpg");
                }

                imageUri = FileProvider.getUriForFile(
                        getApplicationContext(), "com.ayaapps.pos.fileProvider", f);

                String localfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    localfile = getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/";
                }

                ff = new File(localfile + txtbarcode.getText().toString().trim());

                Uri destinationImage = FileProvider.getUriForFile(
                        getApplicationContext(), "com.ayaapps.pos.fileProvider", ff);

                Crop.of(imageUri, destinationImage).asSquare().start(this);


                String ppost="4";
                try {
                    colorSpinner.setSelection(Integer.valueOf(ppost));
                } catch (Exception tt) {

                    tt.printStackTrace();


                }
                // store color index 4 for the product
                dbTools.execSQL(getApplicationContext(), "UPDATE tbl_products_trn  SET  " +
                        "productbcolor='4'" +
                        " where products_id='" + txtbarcode.getText().toString().trim().replace("'", "''") + "'");

            } catch (Exception rf) {
                rf.printStackTrace();


            }

        }
    }


}
