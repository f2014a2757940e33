/*
 * Shows a form for creating a new product or, when the intent's Productinfo extra is "U", editing
 * the row in tbl_products_trn whose products_id equals the ProductID extra. onCreate fills the
 * name, unit, category, tax and colour pickers from the local database through mpostools, preloads
 * the existing row in edit mode, and hands each button to a listener class that receives this
 * activity. Those listeners reach shared state through the public fields and static helpers here.
 * onActivityResult takes a picked file or camera photo, crops it square to a file named after the
 * barcode, and shows a 360x360 copy. Saving is done by ActionClickListener3, which receives the
 * form's text fields.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.skydoves.balloon.BalloonSizeSpec;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ProductsAdd extends AppCompatActivity {
    /**
     * One mpostools helper used for every query on this screen; methods that read through
     * returndata1 call closedb after closing their cursor.
     */
    public final mpostools database = new mpostools();
    public List productIdList;
    public String[] productUnits;
    public ArrayAdapter nameAdapter;
    /**
     * Static, so it holds the barcode field of the most recently created instance until that
     * instance is destroyed, and helper classes can read it without a reference.
     */
    public static EditText txtbarcode;
    public AutoCompleteTextView productNameView;
    public Spinner productTypeSpinner, taxSpinner, multiUnitSpinner, unitSpinner, colorSpinner;
    public ImageView productImage;
    public Button fileButton, cameraButton, expireDateButton;
    /**
     * The position in this array is what gets stored as productbcolor, so index 4 (the last entry)
     * is the value written whenever an image is attached.
     */
    public final String[] colorNames = {"اصفر", "احمر", "ازرق", "اخضر", "ابيض"};
    public  Uri imageUri;
    public File imageFile;

    /**
     * Year, zero-based month and day used to open the expiry-date picker; they start at today's
     * date in onCreate.
     */
    public int pickerYear;
    public int pickerMonth;
    public int pickerDay;

    public CodeScanner codeScanner;
    public String[] productNames;
    public String productName;
    public String productId;
    public CodeScannerView scannerView;
    public String productInfo;
    /**
     * Stays empty for new products; in edit mode it keeps the id the row was loaded with, even if
     * the barcode field is edited later.
     */
    public String initialProductId = "";

    public  final DateSetListener dateListener = new DateSetListener(this, 1);

    public final ViewTouchHandler spinnerTouchListener = new ViewTouchHandler(this, 1);

    public Balloon errorBalloon;
    /**
     * Loaded from shared preferences by savebarcodemode during onCreate.
     */
    public boolean barcodeModeOn = false;

    /**
     * Quantity, price and cost as they were loaded in edit mode, trimmed; they stay empty for new
     * products.
     */
    public String quantityText = "";
    public String priceText = "";
    public String costText = "";

    /**
     * Static accessors that take the activity, so helper classes can reach its database and
     * barcode generator.
     */
    public static mpostools getDatabase(ProductsAdd add){
      return add.database;
    }

    /**
     * The argument is not used; every call gives a fresh generateBarcode value.
     */
    public static String newBarcodeFor(ProductsAdd add){
      return generateBarcode();
    }

    /**
     * Pads single-character results only: 5 gives "05", 12 gives "12", and -5 stays "-5" because
     * it already has two characters.
     */
    public static String padTwoDigits(int value){
      if(String.valueOf(value).length()<2){ return "0"+value; }
      return String.valueOf(value);
    }
    
    // Barcode built from the current date and time plus two random digits
    public static String generateBarcode(){
      // The pattern yields ten digits (two each for year, month, hour, minute, second), and the
      // rounded random value in 0..99 is zero-padded to two, so the result is always 12 digits;
      // for example a random value of 7 adds "07".
      Calendar c=Calendar.getInstance();
      SimpleDateFormat fmt=new SimpleDateFormat("yyMMHHmmss");
      String t=fmt.format(c.getTime());
      long rand=Math.round(Math.random()*99);
      return t + String.format("%02d", rand);
    }
    
    /**
     * Dismisses any balloon still showing, so only one error tip is visible at a time.
     */
    public static void showErrorBalloon(ProductsAdd add, EditText field, String message){
      if(add.errorBalloon!=null && add.errorBalloon.isShowing()){ add.errorBalloon.dismiss(); }
      int border = ContextCompat.getColor(add, android.R.color.holo_red_dark);
      int txt = Color.WHITE;
      // The balloon closes by itself after 3000 ms or on an outside touch, and binding it to the
      // activity's lifecycle releases it with the screen.
      add.errorBalloon = new Balloon.Builder(add).setText(message).setTextSize(14f).setTextColor(txt)
        .setBackgroundColor(border).setWidth(BalloonSizeSpec.WRAP).setHeight(BalloonSizeSpec.WRAP)
        .setPadding(8).setCornerRadius(6f).setArrowSize(10).setArrowOrientation(ArrowOrientation.TOP)
        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).setArrowPosition(0.5f)
        .setRtlSupports(true).setFocusable(false).setDismissWhenTouchOutside(true).setAutoDismissDuration(3000L)
        .setBalloonAnimation(BalloonAnimation.FADE).setLifecycleOwner(add).build();
      // The field gets focus with its text selected so the user can retype at once; the balloon is
      // built here and the work posted as TaskRunnable code 17 runs only after the current UI
      // pass.
      field.requestFocus(); field.selectAll();
      field.post(new TaskRunnable(add, field, 17));
    }
    
    /**
     * With read true the stored flag is copied into barcodeModeOn and mode is ignored; with read
     * false mode is written and barcodeModeOn is left unchanged. Any exception is swallowed and
     * leaves the field as it was.
     */
    public void savebarcodemode(Boolean mode, boolean read){
      try{
        SharedPreferences sp=getSharedPreferences("MyPrefsFilebmode",Context.MODE_PRIVATE);
        boolean cur = sp.getBoolean("MPOS_bmode", false);
        if(!read){ sp.edit().putBoolean("MPOS_bmode", mode).apply(); } else { barcodeModeOn = cur; }
      } catch(Exception ignored){}
    }
    
    public static int getPixelsFromDPs(Activity ctx, int dps){
      // Converts density-independent pixels to device pixels, e.g. 8 dp at a density of 2.0 gives
      // 16 px, truncated by the int cast.
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, ctx.getResources().getDisplayMetrics());
    }
    
    public static String convertNumbersToEnglish(String input){
      // Maps Arabic-Indic digits to ASCII digits one by one, so "١٢" becomes "12"; every other
      // character passes through.
      return input.replace("١","1").replace("٢","2").replace("٣","3").replace("٤","4").replace("٥","5").replace("٦","6").replace("٧","7").replace("٨","8").replace("٩","9").replace("٠","0");
    }
    
    public void finddata(String sql){
      Cursor c;
      try {
        c = database.returndata1(getApplicationContext(), sql);
        // The array is sized to the row count; a row whose read throws does not advance i, so
        // unfilled slots stay null at the end. On SQLException the array keeps its previous value.
        productNames = new String[c.getCount()];
        if(c.getCount()>0 && c.moveToFirst()){ int i=0; do{ try{ productNames[i] = c.getString(0); i++; }catch(Exception e){ e.printStackTrace(); } } while(c.moveToNext()); }
        c.close(); database.closedb();
      } catch(SQLException e){ }
    }
    
    public void finddataunit(String sql){
      Cursor c;
      try {
        c = database.returndata1(getApplicationContext(), sql);
        // Same procedure as finddata, filling productUnits from the first column instead.
        productUnits = new String[c.getCount()];
        if(c.getCount()>0 && c.moveToFirst()){ int i=0; do{ try{ productUnits[i] = c.getString(0); i++; }catch(Exception e){ e.printStackTrace(); } } while(c.moveToNext()); }
        c.close(); database.closedb();
      } catch(SQLException e){ }
    }
    
    public final void showDuplicateAlert(String value){
      AlertDialog.Builder b = new AlertDialog.Builder(this);
      b.setMessage("رقم المنتج موجود مسبقا في منتج اخر");
      b.setNeutralButton("موافق", null);
      b.create().show();
    }
    
    /**
     * Builds two lists in step, "name-unit" labels for display and matching products_id values,
     * each with "---" at index 0 so a position means the same product in both.
     */
    public final void loadUnitSpinners(String productName, String selectedId){
      try {
        // Single quotes are doubled before the name is put inside the SQL literal, so a'b becomes
        // a''b.
        String quotedName = productName.replace("'", "''");
        List d = database.returndatatolist2(getApplicationContext(), "select product_name ||'-'|| COALESCE(productunit,'') from tbl_products_trn where product_name='" + quotedName + "'");
        d.add(0,"---");
        productIdList = database.returndatatolist2(getApplicationContext(), "select products_id from tbl_products_trn where product_name='" + quotedName + "'");
        productIdList.add(0,"---");
        ArrayAdapter ida = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, productIdList);
        ida.setDropDownViewResource(R.layout.spinner_item);
        ArrayAdapter da = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, d);
        da.setDropDownViewResource(R.layout.spinner_item);
        multiUnitSpinner.setAdapter(da);
        // The position comes from the id list but is applied to the label spinner, which works
        // because the lists share their order; e.g. ids [---, X, Y] with selectedId Y selects the
        // label at position 2.
        int pid = ida.getPosition(selectedId);
        multiUnitSpinner.setSelection(pid);
        if(Integer.valueOf("0")==-1){ multiUnitSpinner.setSelection(da.getPosition(null)); }
      } catch(Exception e){ }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
      super.onActivityResult(requestCode, resultCode, data);
      // After a successful crop the file is decoded, scaled to 360x360 and saved beside it with an
      // "M" suffix at JPEG quality 90; the view shows that copy, not the full crop.
      if(requestCode==Crop.REQUEST_CROP && resultCode==RESULT_OK){
        try{
          Bitmap imgo = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
          Bitmap img = Bitmap.createScaledBitmap(imgo, 360, 360, true);
          File saved = new File(imageFile.getAbsolutePath()+"M");
          try {
            FileOutputStream out = new FileOutputStream(saved);
            img.compress(Bitmap.CompressFormat.JPEG, 90, out); out.flush(); out.close();
            // Both bitmaps are recycled only after compress has written the file.
            imgo.recycle(); img.recycle();
          } catch(Exception e){ }
          productImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()+"M"));
        } catch(Exception e){ }
      }
      // For a successful result other than a crop or camera return, the returned data URI becomes
      // the crop source, and the crop target is a file named after the trimmed barcode.
      if(requestCode!=Crop.REQUEST_CROP && requestCode!=4466 && resultCode==RESULT_OK){
        try { imageUri = data.getData(); } catch(Exception e){ e.printStackTrace(); }
        try { if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) imageUri = data.getData(); } catch(Exception e){ e.printStackTrace(); }
        try {
          // Images live under MicroPOS/MPOSIMGS in the external storage root, or in the app's own
          // external files directory from Android Q on.
          String tmpar = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/MicroPOS/MPOSIMGS/";
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { tmpar = getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/"; }
          imageFile = new File(tmpar + txtbarcode.getText().toString().trim());
          Uri dest = Uri.fromFile(imageFile);
          Crop.of(imageUri, dest).asSquare().start(this);
          // Selecting index 4 and writing productbcolor '4' keep the form and the stored row on
          // the same colour once an image is attached.
          try { colorSpinner.setSelection(4); } catch(Exception ignored){}
          database.execSQL(getApplicationContext(), "UPDATE tbl_products_trn  SET  productbcolor='4' where products_id='" + txtbarcode.getText().toString().trim().replace("'", "''") + "'");
        } catch(Exception e){ }
      }
      // Request code 4466 takes the fixed MicroPOS/photo.jpg, wraps it and the barcode-named
      // destination in FileProvider URIs under the app's authority, then starts the same square
      // crop.
      if(requestCode==4466 && resultCode==RESULT_OK){
        try{
          File camFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/MicroPOS/photo.jpg");
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { camFile = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath(), "/MicroPOS/photo.jpg"); }
          imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.ayaapps.pos.fileProvider", camFile);
          String tmpar = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/MicroPOS/MPOSIMGS/";
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { tmpar = getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/"; }
          imageFile = new File(tmpar + txtbarcode.getText().toString().trim());
          Uri dest = FileProvider.getUriForFile(getApplicationContext(), "com.ayaapps.pos.fileProvider", imageFile);
          Crop.of(imageUri, dest).asSquare().start(this);
          try { colorSpinner.setSelection(4);} catch(Exception e){ e.printStackTrace(); }
          database.execSQL(getApplicationContext(), "UPDATE tbl_products_trn  SET  productbcolor='4' where products_id='" + txtbarcode.getText().toString().trim().replace("'", "''") + "'");
        } catch(Exception e){ e.printStackTrace(); }
      }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The locale is applied before setContentView so the layout inflates with the app's chosen
      // language.
      int lang=MPOSStatic.syslang; LocaleHelper.setLocale(this, lang);
      setContentView(R.layout.activity_products_info);
      getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 9));
      // get intent data
      Intent intent=getIntent();
      productId = intent.getStringExtra("ProductID");
      productInfo = intent.getStringExtra("Productinfo");
      // A null or empty Productinfo extra falls back to "I"; only "U" switches to edit mode.
      try{ if(productInfo.length()<1){ productInfo="I"; } } catch(Exception e){ productInfo="I"; }
      LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));
      productTypeSpinner = findViewById(R.id.txtprotype);
      taxSpinner = findViewById(R.id.txttax);
      unitSpinner = findViewById(R.id.txtprounit);
      multiUnitSpinner = findViewById(R.id.txtmprounit);
      colorSpinner = findViewById(R.id.txtprocolor);
      final ImageView btn_importhelp = findViewById(R.id.btn_importhelp);
      btn_importhelp.setOnClickListener(new ProductsAddClickListener(this, 1));
    
      // load colors
      ArrayAdapter colorAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, colorNames);
      colorAdapter.setDropDownViewResource(R.layout.spinner_item);
      colorSpinner.setAdapter(colorAdapter);
      // load product names
      finddata("SELECT  product_name FROM tbl_products_trn  group by product_name order by product_name");
      nameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, productNames);
      finddataunit("SELECT  productunit FROM tbl_productunit_cod    order by productunit_seq");
      ArrayAdapter unitAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, productUnits);
      unitAdapter.setDropDownViewResource(R.layout.spinner_item);
      unitSpinner.setAdapter(unitAdapter);
      txtbarcode = findViewById(R.id.txtbarcode1);
      productNameView = findViewById(R.id.txtproname);
      productNameView.setAdapter(nameAdapter);
      final EditText txtnotoe = findViewById(R.id.txtprodesc);
      final EditText txtmondp = findViewById(R.id.txtproprice);
      final EditText txtmondp2 = findViewById(R.id.txtproprice2);
      final EditText txtmondp3 = findViewById(R.id.txtproprice3);
      final EditText txtcost = findViewById(R.id.txtpropricecost);
      final EditText txtqty = findViewById(R.id.txtprototal);
      final EditText txtpunit = findViewById(R.id.txtuintcount);
      final EditText txtprocountalrt = findViewById(R.id.txtprocountalrt);
      String nt="-1";
      txtbarcode.setEnabled(true);
      productImage = findViewById(R.id.imaprod);
      fileButton = findViewById(R.id.butffile);
      cameraButton = findViewById(R.id.butfcam);
      final ImageView addunit = findViewById(R.id.butaddunit);
      Calendar cal= Calendar.getInstance();
      pickerYear=cal.get(Calendar.YEAR);
      pickerMonth=cal.get(Calendar.MONTH);
      pickerDay=cal.get(Calendar.DATE);
      expireDateButton = findViewById(R.id.butexpiredate);
      // Calendar months are zero-based, hence the +1 before padding; the button shows
      // year-month-day.
      expireDateButton.setText(pickerYear+"-"+padTwoDigits(pickerMonth+1)+"-"+padTwoDigits(pickerDay)+"");
      String taxcod="";
      expireDateButton.setOnClickListener(new ProductsAddClickListener(this, 2));
      try {
        if(productInfo.equals("U")){
          txtbarcode.setText(productId); initialProductId=productId; productNameView.requestFocus();
          Cursor c;
          try {
            // One row is loaded by id; column 5 is the group name, which ends up in taxcod and is
            // later matched in the category spinner.
            c = database.returndata1(getApplicationContext(), "SELECT products_id, product_name,  product_desc,product_price, product_quantity, tbl_grouping_cod.grouping_name,price_cost,expire_date,tax,productbcolor,product_price2,product_price3,COALESCE(productunit,''),productsup_id,productspack,procountalrt  FROM tbl_products_trn LEFT JOIN tbl_grouping_cod ON tbl_grouping_cod.grouping_id = tbl_products_trn.grouping_id where products_id='" + String.valueOf(productId).replace("'", "''") + "'");
            if (c.getCount() > 0 && c.moveToFirst()) {
              nt="-1";
              // If any of these reads fails, continue skips the rest of that row, so tax, colour,
              // unit and image are not applied for it.
              do{ try { productNameView.setText(c.getString(1)); txtnotoe.setText(c.getString(2)); txtmondp.setText(c.getString(3)); txtmondp2.setText(c.getString(10)); txtmondp3.setText(c.getString(11)); txtcost.setText(c.getString(6)); txtqty.setText(c.getString(4)); quantityText=txtqty.getText().toString().trim();priceText=txtmondp.getText().toString().trim();costText=txtcost.getText().toString().trim(); productName=productNameView.getText().toString().trim(); expireDateButton.setText(c.getString(7)); taxcod=c.getString(5); nt="-1"; } catch(Exception e){ continue; }
                  try { nt=c.getString(8); } catch(Exception e){ }
                  try {
                    // The stored colour is used directly as a spinner index; a non-numeric or
                    // missing value falls back to position 0.
                    try { String sc = c.getString(9); colorSpinner.setSelection(Integer.parseInt(sc)); } catch(Exception e){ colorSpinner.setSelection(0); }
                    try { int pi = unitAdapter.getPosition(c.getString(12)); unitSpinner.setSelection(pi); } catch(Exception e){ unitSpinner.setSelection(0); }
                    try { txtpunit.setText(c.getString(14)); txtprocountalrt.setText(c.getString(15)); String prouni = c.getString(13); loadUnitSpinners(productNameView.getText().toString(), prouni); } catch(Exception e){ multiUnitSpinner.setSelection(0); }
                    // The preview loads the file named exactly after the barcode, without the "M"
                    // suffix the crop step writes.
                    String tmpar=Environment.getExternalStorageDirectory().getAbsolutePath()+"/MicroPOS/MPOSIMGS/"; if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { tmpar = getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/"; } imageFile=new File(tmpar + txtbarcode.getText().toString().trim()); productImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                  } catch(Exception ed){ }
              } while(c.moveToNext());
            }
            try { c.close(); database.closedb(); } catch(Exception e){ }
          }
          catch(Exception ex){ }
        }
      } 
      catch(Exception ex) {}
      List categories = database.returndatatolist(getApplicationContext(), "select * from tbl_grouping_cod ");
      ArrayAdapter dataAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, categories);
      // "---" is inserted after the adapter is built, but the adapter wraps this same list, so the
      // placeholder still shows at position 0.
      categories.add(0,"---"); dataAdapter.setDropDownViewResource(R.layout.spinner_item); productTypeSpinner.setAdapter(dataAdapter);
      try { productTypeSpinner.setSelection(dataAdapter.getPosition(taxcod)); } catch(Exception ignored){}
      categories = database.returndatatolist(getApplicationContext(), "select * from tbl_tax_cod ");
      categories.add(0,"---");
      ArrayAdapter dataAdapter2 = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, categories);
      dataAdapter2.setDropDownViewResource(R.layout.spinner_item); taxSpinner.setAdapter(dataAdapter2);
      // nt is the stored tax value used as a tax spinner position; it stays "-1" unless a row
      // supplied one, and a non-numeric value is ignored.
      try { taxSpinner.setSelection(Integer.valueOf(nt)); if(Integer.valueOf(nt)==-1){ taxSpinner.setSelection(dataAdapter2.getPosition(null)); } } catch(Exception ignored){}
      multiUnitSpinner.setOnTouchListener(spinnerTouchListener);
      // Reads the stored barcode-mode flag into barcodeModeOn; the first argument plays no part on
      // this read.
      savebarcodemode(barcodeModeOn,true);
      try {
        scannerView = findViewById(R.id.scanner_view);
        // The scanner decodes continuously with safe autofocus and hands each result to
        // MultiCallback code 6; setup failures are ignored so the form still works without a
        // camera.
        codeScanner = new CodeScanner(this, scannerView);
        codeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
        codeScanner.setScanMode(ScanMode.CONTINUOUS);
        codeScanner.setAutoFocusEnabled(true);
        codeScanner.setDecodeCallback(new MultiCallback(this, 6));
      } catch(Exception ignored){}
      final Button getbar = findViewById(R.id.butgetbarcode);
      getbar.setOnClickListener(new ProductsAddClickListener(this, 0));
      final Button imgdel = findViewById(R.id.butimgdel);
      imgdel.setOnClickListener(new ProductImageClickListener(this));
      fileButton.setOnClickListener(new ImagePickClickListener2(this));
      cameraButton.setOnClickListener(new ImagePickClickListener3(this));
      addunit.setOnClickListener(new ProductsAddClickListener(this, 3));
      // New products start with a generated barcode, normalised to ASCII digits; in edit mode the
      // field keeps the loaded id.
      if(!productInfo.equals("U")){ txtbarcode.setText(convertNumbersToEnglish(generateBarcode())); }
      final ImageButton butsaveprod = findViewById(R.id.butsave);
      // The save listener is given the form fields directly, since they are locals of onCreate and
      // not fields of the activity.
      butsaveprod.setOnClickListener(new ActionClickListener3(this, txtmondp, txtcost, txtmondp2, txtmondp3, txtqty, txtpunit, txtprocountalrt, txtnotoe, 0));
      if(!productInfo.equals("U")){ txtbarcode.requestFocus(); txtbarcode.selectAll(); }
    }
    @Override
    protected void onDestroy() {
      if(txtbarcode == findViewById(R.id.txtbarcode1)){ txtbarcode = null; }
      super.onDestroy();
    }
    @Override
    public Dialog onCreateDialog(int id) {
      // Opens on the stored picker date, which starts at today; the month passed is zero-based as
      // Calendar gives it.
      return new DatePickerDialog(this, dateListener, pickerYear, pickerMonth, pickerDay);
    }
    }
