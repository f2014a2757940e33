/*
 * Builds and prints a customer account statement as a receipt image. onCreate reads the customer
 * id and date range from the launching intent, opens a USB printer or prepares Bluetooth according
 * to MPOSStatic.sysptype, and attaches two PrintOthersClickListener instances to the buttons. For
 * Bluetooth, onStart asks for the adapter to be enabled, connectBluetoothDevice connects to the
 * saved address or opens DeviceListActivity, and onActivityResult completes either request. The
 * other lifecycle methods start and stop BluetoothService. createStatementBitmap queries the local
 * database and draws the header, the opening balance and each day's credit invoices onto one white
 * bitmap, and writeBytes sends raw bytes only while the service reports state 3.
 */
package melveno.reports;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import zj.com.customize.sdk.Other;

/**
 * Holds the printer connection objects and the statement parameters taken from the intent, so
 * createStatementBitmap and the click listeners can reach them through this activity instance.
 */
public class printothersActivity extends AppCompatActivity {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    /**
     * Created only in onCreate when the printer type is "U"; it stays null for every other printer
     * type.
     */
    public UsbAdmin mUsbAdmin = null;
    /**
     * Copied from MPOSStatic once, when the activity instance is constructed, so later changes to
     * the static are not seen here.
     */
    String sysccode = MPOSStatic.sysccode;

    final suplist2 dbtools2 = new suplist2();

    public final mpostools dbTools = new mpostools();
    /**
     * Scratch rectangle shared by all the text measuring in createStatementBitmap; getClipBounds
     * and getTextBounds overwrite it, so each read must follow the call that filled it.
     */
    public final Rect tempRect = new Rect();

    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Created in connectBluetoothDevice, not in onCreate, so it is null until onStart or a
     * device-list result has led to that call.
     */
    public BluetoothService bluetoothService = null;


    /**
     * Builds a bitmap over the full width and the top newHeight pixels of bm and returns it, or
     * returns null when Bitmap.createBitmap throws.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        Bitmap cropedBmp = null;
        try {

            cropedBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), newHeight);
        } catch (Exception e) {

        }

        return cropedBmp;

    }


    /**
     * Scales bm so that its longer side becomes newWidth while keeping the aspect ratio. For
     * example, a 400x200 image with newWidth 100 becomes 100x50, and a 200x400 image becomes
     * 50x100.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // Width over height as a float, so 400x200 gives 2.0; integer division would truncate
        // every portrait ratio to 0.
        float aspectRatio = ((float) width / (float) height);


        int newHeight;
        // A square image (ratio exactly 1) takes the else branch, and both sides become newWidth.
        if (aspectRatio > 1) {
            newHeight = (int) (newWidth / aspectRatio);
        } else {
            newHeight = newWidth;
            newWidth = (int) (newWidth * aspectRatio);
        }

// resize the bitmap

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);


        return scaledBitmap;


    }

    /**
     * Date range in yyyy/MM/dd form, read from the "kdatef" and "kdatet" intent extras.
     */
    public String startDate = "";
    public String endDate = "";


    /**
     * Empty unless the "pntkh" extra was supplied; a null extra makes the length check in onCreate
     * throw, and that exception is caught.
     */
    public String customerId = "";

    /**
     * Set to the "pntkh" key and the customer id only when a non-empty id arrived; otherwise both
     * stay empty.
     */
    public String extraKey = "";
    public String extraValue = "";


    /**
     * Maps each Arabic-Indic digit to its ASCII digit and leaves every other character alone, so
     * "١٢٣" becomes "123". A date formatted under an Arabic locale then compares correctly against
     * the yyyy/MM/dd strings produced by SQLite strftime.
     */
    public static String replaceArabicDigits(String str) {
        return str.replace("١", "1").replace("٢", "2").replace("٣", "3")
                .replace("٤", "4").replace("٥", "5").replace("٦", "6")
                .replace("٧", "7").replace("٨", "8").replace("٩", "9")
                .replace("٠", "0");
    }

    /**
     * Returns every calendar day from startDate to endDate, both ends included, as Date objects at
     * the parsed midnight. A start one day before the end yields two entries, and a start after
     * the end yields an empty list.
     */
    public static ArrayList getDatesBetween(String startDate, String endDate) {

        ArrayList datesInRange = new ArrayList();
        // Both bounds must use this exact pattern; the same pattern is used for the per-day SQL
        // strings in createStatementBitmap.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date startdate = null;
        Date enddate = null;
        // A parse failure is only printed, and the failed Date stays null.
        try {
            startdate = formatter.parse(startDate);
            enddate = formatter.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startdate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(enddate);

        // The loop continues while the cursor day is not after the end day; both calendars come
        // from getInstance, so equals matches when the times are equal.
        while (calendar.before(endCalendar) || calendar.equals(endCalendar)) {
            Date result = calendar.getTime();
            datesInRange.add(result);
            calendar.add(Calendar.DATE, 1);
        }

        return datesInRange;
    }

    /**
     * Only acts when MPOSStatic.sysptype is "B". It creates a new BluetoothService bound to
     * messageHandler, then either connects straight to the saved address in MPOSStatic.syspip or
     * opens DeviceListActivity so a device can be picked. bluetoothAdapter must already be set,
     * which onCreate does for this printer type.
     */
    public final void connectBluetoothDevice() {
        // Only for Bluetooth printers.
        if ((MPOSStatic.sysptype.equals("B"))) {

            // Initialize the BluetoothService to perform bluetooth connections

            bluetoothService = new BluetoothService(this, messageHandler);
            // State 3 is the only state that writeBytes treats as connected, so every other state
            // triggers a connect attempt.
            try {
                if (bluetoothService.getState() != 3) {
                    // If the saved address is OK and it's not empty try to reconnect.
                    if (MPOSStatic.syspip.length() > 4) {
                        // An address longer than four characters that still fails
                        // checkBluetoothAddress is simply ignored: no connect and no device list.
                        if (BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                            // Attempt to connect to the device
                            bluetoothService.connect(device);
                        }
                    } else { // Launch the DeviceListActivity to see devices and do scan.
                        // Request code 1 is handled in onActivityResult, which connects to the
                        // address that DeviceListActivity returns.
                        startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
                    }
                }

            } catch (Exception e) {
                e.getMessage();
            }
        }


    }

    private pdftools pdftooles = new pdftools();

    /**
     * Sends bytesData through bluetoothService only when its state is 3, and otherwise shows the
     * not-connected toast. Any exception, including one from a service that was never created, is
     * swallowed, and nothing is sent.
     */
    public final void writeBytes(byte[] bytesData) {
        try {


            try {
                if (bluetoothService.getState() != 3) {
                    Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
                } else {

                    bluetoothService.write(bytesData);

                }
            } catch (Exception ex) {

            }

        } catch (Exception ex) {

        }
    }


    /**
     * Draws the statement for customer inv from datestart to dateend onto one bitmap and returns
     * it. The first day's pass also draws the header and, unless MPOSStatic.showcusbold is set,
     * the opening balance. Every day then adds one row per type '1' invoice. Only SQLException is
     * caught at the outer level; a failure inside a day skips the rest of that day.
     */
    public final Bitmap createStatementBitmap(String inv, String datestart, String dateend) {


        Bitmap bitmap = null;
        // A missing customer id is queried as an empty one
        String custid = (inv == null) ? "" : inv;
        // The id is quoted and escaped once here and reused in every query, so ids containing
        // quotes stay a single SQL literal.
        String custidSql = DatabaseUtils.sqlEscapeString(custid);

        // Extra height derived from the invoice size setting: sysinvsize 12 gives 8, doubled to
        // 16; sysinvsize 19 gives 1, which is not doubled; 20 or more gives zero or a negative
        // value.
        int mfet = (20 - MPOSStatic.sysinvsize);
        if (mfet > 1) {
            mfet = mfet * 2;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(23);
        textPaint.setAntiAlias(false);
        textPaint.clearShadowLayer();
        textPaint.setDither(false);
        textPaint.setFilterBitmap(false);
        textPaint.setFakeBoldText(true);


        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        borderPaint.setTextSize(16);
        borderPaint.setAntiAlias(true);

        Paint textPaint1 = new Paint();
        textPaint1.setColor(Color.BLACK);
        textPaint1.setTextSize(16);
        textPaint1.setAntiAlias(true);


        Paint grayPaint = new Paint();
        grayPaint.setColor(Color.GRAY);
        grayPaint.setStrokeWidth(1);
        grayPaint.setStyle(Paint.Style.STROKE);


        TextPaint textPaint2 = new TextPaint();
        textPaint2.setColor(Color.BLACK);
        textPaint2.setTextSize(26);


        // imgwidth is the x position of the numeric column and imgwidth2 the bitmap width: 320 and
        // 576 normally, 200 and 384 when width_58mm is set.
        int imgwidth = 320;
        int imgwidth2 = 576;
        if (MPOSStatic.width_58mm) {
            imgwidth = 200;
            imgwidth2 = 384;
        }
        Bitmap resizedBitmap = null;

        // The bitmap height is set here before any rows are drawn; with mfet 16 and no logo it
        // starts at 1016.
        int qrheight = 1000 + mfet;
        try {
            // Logo bytes of 30 or fewer are treated as no logo, and the same test decides later
            // whether the logo is drawn.
            if (MPOSStatic.logo.length > 30) {

                resizedBitmap = BitmapFactory.decodeByteArray(MPOSStatic.logo, 0, MPOSStatic.logo.length);
                resizedBitmap = Other.toGrayscale(resizedBitmap);

                // The logo is scaled to a square. Its side is 48, 88 or 176 for logopos "0", "1"
                // or "2"; for any other value the side is the decoded height.
                int newqrh = resizedBitmap.getHeight();
                if (MPOSStatic.logopos.equals("0")) {
                    newqrh = 48;
                }
                if (MPOSStatic.logopos.equals("1")) {
                    newqrh = 88;
                }
                if (MPOSStatic.logopos.equals("2")) {
                    newqrh = 176;
                }
                resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, newqrh, newqrh, true);
                // Reserves one and a half logo heights: a side of 88 adds 88 + 44 = 132 to
                // qrheight.
                qrheight = qrheight + newqrh + newqrh / 2;
            }
        } catch (Exception ex) {
            // the logo keeps the last step that succeeded
        }

        try {
            // Adds the configured bottom margin from sysinvbottom.
            qrheight = qrheight + MPOSStatic.sysinvbottom;
        } catch (Exception cc) {
        }


        // Example: qrheight 1148 gives height 1158, and the bitmap below is created 20 pixels
        // taller, at 1178.
        int height = 10 + qrheight;


        try {
            // RGB_565 has no alpha channel, so the white fill below is the whole background.
            bitmap = Bitmap.createBitmap(imgwidth2, height + 20, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.setBitmap(bitmap);
            canvas.drawColor(Color.WHITE);

            // y is the running baseline; every block below draws at y and then moves it down.
            int y = 22;

            // Each date becomes one pass of the loop; the header and the opening balance are drawn
            // only in the pass where first is still true.
            ArrayList dateList = getDatesBetween(datestart, dateend);
            int count = dateList.size();

            boolean first = true;
            // totals and running balance of the period, carried from day to day
            Double xlowb = Double.valueOf(0);
            Double xhighb = Double.valueOf(0);
            Double xsalesb = Double.valueOf(0);

            for (int k = 0; k < count; k++) {
                Date date = (Date) dateList.get(k);
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd");
                // Digits are converted before the date is used in SQL, because a locale with
                // Arabic-Indic digits would otherwise never match the strftime output.
                String dateText = df2.format(date).toString();
                dateText = replaceArabicDigits(dateText);

                // a failure anywhere skips the rest of this day
                try {
                    // The header is drawn once, in the first day's pass, and first is cleared at
                    // its end.
                    if (first) {
                        try {
                            if (MPOSStatic.logo.length > 30) {
                                // Centres the logo horizontally: (576 - 88) / 2 = 244.
                                float width = (canvas.getWidth() - resizedBitmap.getWidth()) / 2;

                                try {
                                    canvas.drawBitmap(resizedBitmap, width, y, textPaint);
                                } catch (Exception ee) {

                                }
                                // Moves past the logo plus a 50-pixel gap; when the logo is
                                // skipped, y stays put.
                                y = y + resizedBitmap.getHeight() + 50;
                            }
                        } catch (Exception ex) {

                        }


                        // The clip bounds are the whole canvas, so cWidth is the bitmap width and
                        // mid below is its centre (288 on a 576-wide bitmap).
                        canvas.getClipBounds(tempRect);
                        int cHeight = tempRect.height();
                        int cWidth = tempRect.width();
                        textPaint.setTextAlign(Paint.Align.LEFT);

                        String templine = MPOSStatic.shopname;
                        textPaint.getTextBounds(templine, 0, templine.length(), tempRect);
                        // Each centred line starts at mid minus half its measured width minus the
                        // bounds' left offset: text 200 wide with left 2 on a 576 canvas starts at
                        // 288 - 100 - 2 = 186.
                        float mid = cWidth / 2.0f;
                        tempRect.width();
                        tempRect.height();

                        try {
                            // When the app is not activated, the three shop-name statics are
                            // overwritten in MPOSStatic itself, so the replaced text stays after
                            // this method returns.
                            if (!MPOSStatic.sysact) {
                                MPOSStatic.shopname0 = "AYA POS";
                                MPOSStatic.shopname1 = " البرنامج غير مفعل ";
                                MPOSStatic.shopname2 = "";
                            }

                            // Each header line has its own try block, so a missing line skips only
                            // that line, and y still advances by 25 for it.
                            String aligned = MPOSStatic.shopname0;
                            textPaint.getTextBounds(aligned, 0, aligned.length(), tempRect);
                            float textWidth = tempRect.width() / (float) 2;
                            float x11 = (mid - textWidth - tempRect.left);
                            canvas.drawText(MPOSStatic.shopname0, x11, y, textPaint);
                        } catch (Exception ex) {

                        }
                        y = y + 25;

                        try {
                            templine = MPOSStatic.shopname1;
                            textPaint.getTextBounds(templine, 0, templine.length(), tempRect);
                            float textWidth = tempRect.width() / (float) 2;
                            float x11 = (mid - textWidth - tempRect.left);
                            canvas.drawText(MPOSStatic.shopname1, x11, y, textPaint);

                        } catch (Exception ex) {

                        }
                        y = y + 25;
                        try {

                            templine = MPOSStatic.shopname2;
                            textPaint.getTextBounds(templine, 0, templine.length(), tempRect);

                            float textWidth = tempRect.width() / (float) 2;
                            float x11 = (mid - textWidth - tempRect.left);
                            canvas.drawText(MPOSStatic.shopname2, x11, y, textPaint);

                        } catch (Exception ex) {

                        }

                        y = y + 40;

                        // save and restore wrap each StaticLayout because draw uses the translated
                        // origin; without restore, every later drawText would be shifted.
                        canvas.save();
                        TextUtils.TruncateAt ellipsizeAt = TextUtils.TruncateAt.END;

                        String textx = "كشف حساب";
                        // StaticLayout wraps and centres the title within the full bitmap width
                        // and ellipsizes at the end; its height is needed to advance y.
                        StaticLayout labelLayoutx = new StaticLayout(textx, 0, textx.length(), textPaint, imgwidth2, Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, false, ellipsizeAt, imgwidth2);
                        float off = y;
                        canvas.translate(0.0f, off);
                        // y is advanced once here and again after restore, so the period line
                        // lands one title height below the end of the title.
                        y = y + labelLayoutx.getHeight();
                        labelLayoutx.draw(canvas);
                        canvas.restore();
                        y = y + labelLayoutx.getHeight();


                        // The period line shows datestart and dateend as they were passed in,
                        // without digit conversion.
                        String textx122 = " للفترة من  " + datestart + " الي  " + dateend;
                        canvas.save();
                        StaticLayout labelLayoutx1 = new StaticLayout(textx122, 0, textx122.length(), textPaint, imgwidth2, Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, false, ellipsizeAt, imgwidth2);
                        canvas.translate(0.0f, y);
                        y = y + labelLayoutx1.getHeight();
                        labelLayoutx1.draw(canvas);
                        canvas.restore();


                        try {
                            // Customer name lookup by the escaped id; if it fails, the label and
                            // name are skipped, and y still
                            // moves 30 below.
                            String customername = dbTools.returnvalue(getApplicationContext(), "select  customername from tbl_customers_mst where customerid=" + custidSql);
                            y = y + 40;

                            // Prints the label held in invptxt[7], centred, 30 pixels above the
                            // customer name.
                            templine = MPOSStatic.invptxt[7].trim();
                            canvas.getClipBounds(tempRect);
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            textPaint.getTextBounds(templine, 0, templine.length(), tempRect);
                            float textWidth3 = tempRect.width() / (float) 2;
                            float x11 = (mid - textWidth3 - tempRect.left);
                            canvas.drawText(templine, x11, y, textPaint);
                            y = y + 30;

                            templine = customername.trim();

                            canvas.getClipBounds(tempRect);

                            textPaint.setTextAlign(Paint.Align.LEFT);
                            textPaint.getTextBounds(templine, 0, templine.length(), tempRect);

                            textWidth3 = tempRect.width() / (float) 2;

                            float x114 = (mid - textWidth3 - tempRect.left);
                            canvas.drawText(templine, x114, y, textPaint);
                        } catch (Exception cc) {
                        }


                        y = y + 30;
                        canvas.save();

                        // Column header line, drawn centred across the full width as one string.
                        String textx123 = "التاريخ  له  عليه  الرصيد  البيان";
                        StaticLayout labelLayoutx2 = new StaticLayout(textx123, 0, textx123.length(), textPaint, imgwidth2, Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, false, ellipsizeAt, imgwidth2);
                        off = y;
                        canvas.translate(0.0f, off);

                        labelLayoutx2.draw(canvas);
                        canvas.restore();
                        y = y + labelLayoutx2.getHeight();

                        // The separator is drawn from x 10 to x 570 on both the 576- and 384-pixel
                        // widths.
                        canvas.drawLine(10, y, 570, y, grayPaint);
                        y = y + 10;

                        // The opening balance block is drawn only when showcusbold is false;
                        // otherwise the running balance starts from zero.
                        if (!MPOSStatic.showcusbold) {


                            y = y + 10;

                            Double xlowb0 = Double.valueOf(0);
                            Double xsalesb0 = Double.valueOf(0);


                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

                            // the opening balance is taken up to the day before the start date
                            String newDate = "";
                            // The label date is the day before datestart, and Calendar rolls it
                            // back across month and year ends. A parse failure prints the trace
                            // and leaves the label date empty.
                            try {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(formatter.parse(datestart));
                                calendar.add(Calendar.DATE, -1);
                                newDate = formatter.format(calendar.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                                newDate = "";
                            }
                            // The opening sums compare strftime output as text; this works only
                            // because both sides are zero-padded yyyy/MM/dd strings.
                            String datestartSql = DatabaseUtils.sqlEscapeString(datestart);
                            // Opening sales: the type '1' invoice totals (price times quantity,
                            // plus tax, minus discount) dated before datestart, with COALESCE
                            // turning no rows into 0.
                            xsalesb0 = dbTools.returnnumber2(this, "select   COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0)  from tbl_invoice_mst  where tbl_invoice_mst.customerid=" + custidSql + " and strftime('%Y/%m/%d', invoice_date)  <  (" + datestartSql + ")   and invoice_type='1' ");

                            // Adds debt_amount from balance rows dated before the start whose
                            // cb_status is not 'sd'; the explicit null test is needed because
                            // SQL's <> never matches NULL.
                            xsalesb0 = xsalesb0 + dbTools.returnnumber2(this, "select  COALESCE(sum(debt_amount),0) from tbl_customers_Balance_mst   where (cb_status<>'sd' or cb_status is null ) and customerid=" + custidSql + " and strftime('%Y/%m/%d', cb_date)  <  (" + datestartSql + ")    ");

                            xsalesb = 0 + xsalesb0;

                            xlowb0 = Double.valueOf(0);
                            // Opening credits combine credit_amount from the credit table,
                            // credit_amount from the balance rows under the same status filter,
                            // and the returned-invoice totals.
                            xlowb0 = xlowb0 + dbTools.returnnumber2(this, "select COALESCE(sum(credit_amount),0) from tbl_customers_credit_mst   where customerid=" + custidSql + " and strftime('%Y/%m/%d', credit_date)  <  (" + datestartSql + ")   ");
                            xlowb0 += dbTools.returnnumber2(this, "select  COALESCE(sum(credit_amount),0) from tbl_customers_Balance_mst   where (cb_status<>'sd' or cb_status is null ) and customerid=" + custidSql + " and strftime('%Y/%m/%d', cb_date)  <  (" + datestartSql + ")    ");


                            xlowb0 += dbTools.returnnumber2(this, "select  COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0) from tbl_returninvoice_mst  where tbl_returninvoice_mst.customerid=" + custidSql + " and strftime('%Y/%m/%d', invoice_date)  < (" + datestartSql + ")   and invoice_type='1'   ");

                            xlowb = 0 + xlowb0;

                            String xdate = " حتي تاريخ " + replaceArabicDigits(newDate) + "  ";
                            // The opening balance is credits minus sales: credits 300 and sales
                            // 500 give -200.
                            xhighb = xlowb0 - xsalesb0;

                            // Four lines for the number column: the date, credits, sales and
                            // balance, each formatted by NumberFormatx.
                            String textuc0 = replaceArabicDigits(newDate) + "\n" + MPOSStatic.NumberFormatx("" + xlowb0 + "") + "\n" + MPOSStatic.NumberFormatx("" + xsalesb0) + "\n" + MPOSStatic.NumberFormatx("" + xhighb);

                            canvas.save();
                            int i2a = textuc0.length();
                            // The number column is a third of the bitmap wide (192 on 576) and
                            // starts at imgwidth (320), so it sits to the right of the description
                            // area.
                            int tmp3 = (imgwidth2 / 3);
                            StaticLayout labelLayout2 = new StaticLayout(textuc0, 0, i2a, textPaint, tmp3, Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, false, ellipsizeAt, tmp3);
                            float off2 = imgwidth;
                            float dy = y;
                            canvas.translate(off2, dy);

                            labelLayout2.draw(canvas);
                            canvas.restore();

                            int xpp = imgwidth2;

                            canvas.save();
                            // The "until date" label takes the left half of the width and is
                            // dropped 10 pixels to line up with the numbers.
                            StaticLayout labelLayout31 = new StaticLayout(xdate, 0, xdate.length(), textPaint, xpp / 2, Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, false, ellipsizeAt, xpp / 2);
                            float yy = y + 10;
                            canvas.translate(0.0f, yy);
                            labelLayout31.draw(canvas);
                            canvas.restore();
                            // y advances by the height of the number column only, so a taller
                            // label would run into the next row.
                            y = y + labelLayout2.getHeight();
                            canvas.drawLine(10, y, 570, y, grayPaint);
                            y = y + 10;

                        }

                        first = false;
                    }

                    // Every day runs its own query; a failure skips only that day's rows, and the
                    // cursor and database are still closed.
                    try {
                        String dateTextSql = DatabaseUtils.sqlEscapeString(dateText);
                        // Takes invoice totals for this one day, grouped per invoice_no and
                        // ordered by invoice_date; the >= and <= pair on the same date string
                        // matches that day only.
                        Cursor c2 = dbTools.returndata1(this, "select  strftime('%Y/%m/%d', invoice_date) as invoice_date ,((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),invoice_type,tbl_invoice_mst.invoice_no from tbl_invoice_mst  where tbl_invoice_mst.customerid=" + custidSql + " and strftime('%Y/%m/%d', invoice_date)  >=  (" + dateTextSql + ") and strftime('%Y/%m/%d', invoice_date)<= (" + dateTextSql + ")  and invoice_type='1'   group by tbl_invoice_mst.invoice_no ORDER by tbl_invoice_mst.invoice_date");

                        try {
                        // getCount is checked first so an empty result never enters the do-while
                        // loop.
                        if (c2.getCount() > 0 && c2.moveToFirst()) {
                            do {
                                // Before each row the picture grows by its first height while
                                // less than that is left below y; what is drawn is copied over.
                                if (y + height > bitmap.getHeight()) {
                                    Bitmap grown = Bitmap.createBitmap(imgwidth2, bitmap.getHeight() + height, Bitmap.Config.RGB_565);
                                    canvas = new Canvas(grown);
                                    canvas.drawColor(Color.WHITE);
                                    canvas.drawBitmap(bitmap, 0, 0, null);
                                    bitmap = grown;
                                }

                                Double d2 = 0.0;
                                Double d1 = 0.0;
                                String reqno = "";

                                String temps = "";
                                reqno = c2.getString(3);
                                // Column 2 is invoice_type. Any type other than "0" counts as a
                                // credit sale: it adds to the sales total, sets d2 and pulls the
                                // invoice note into the description. Type "0" goes to credits as a
                                // cash sale.
                                if (!c2.getString(2).equals("0")) {
                                    xsalesb = xsalesb + Double.parseDouble(c2.getString(1));
                                    temps = "فاتورة مبيعات اجل رقم " + reqno + "\n" + dbTools.returnvalue(this, "select  invoice_note from tbl_invoiceExtra_mst  where invoice_no=" + reqno);
                                    d2 = Double.parseDouble(c2.getString(1));
                                    d1 = 0.0;

                                } else {
                                    // Cash invoices add to the credit total, and their description
                                    // carries no note line.
                                    xlowb = xlowb + Double.parseDouble(c2.getString(1));
                                    temps = "فاتورة مبيعات نقداً رقم " + reqno;

                                    d1 = Double.parseDouble(c2.getString(1));
                                    d2 = 0.0;
                                }

                                // Only credit sales move the running balance: an opening balance
                                // of -200 and an invoice of 150 give -350, while cash rows leave
                                // it unchanged.
                                xhighb = xhighb - d2;

                                // Same four-line layout as the opening balance row: the date, then
                                // d1, d2 and the balance.
                                String ret = c2.getString(0) + "\n" + MPOSStatic.NumberFormatx("" + d1 + "") + "\n" + MPOSStatic.NumberFormatx("" + d2 + "") + "\n" + MPOSStatic.NumberFormatx("" + xhighb + "");

                                canvas.save();
                                TextUtils.TruncateAt ellipsizeAt = TextUtils.TruncateAt.END;
                                int i2as = ret.length();
                                int tmp11 = (imgwidth2 / 3);
                                // Drawn in the same third-width column at x = imgwidth as the
                                // opening row, so the figures line up under it.
                                StaticLayout labelLayout2 = new StaticLayout(ret, 0, i2as, textPaint, tmp11, Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, false, ellipsizeAt, tmp11);
                                float off2 = imgwidth;
                                float doffy = y;
                                canvas.translate(off2, doffy);

                                labelLayout2.draw(canvas);
                                canvas.restore();


                                canvas.save();
                                int i2as_2 = temps.length();
                                int tmp11_2 = (imgwidth2 / 2);
                                // The description gets the left half of the width, dropped 10
                                // pixels to match the opening row's label.
                                StaticLayout labelLayout2_2 = new StaticLayout(temps, 0, i2as_2, textPaint, tmp11_2, Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, false, ellipsizeAt, tmp11_2);
                                float off2_2 = 0;
                                float doffy_2 = y + 10;
                                canvas.translate(off2_2, doffy_2);

                                labelLayout2_2.draw(canvas);
                                canvas.restore();
                                // Rows advance by the number block's height plus 10 pixels after
                                // the separator.
                                y = y + labelLayout2.getHeight();
                                canvas.drawLine(10, y, 570, y, grayPaint);
                                y = y + 10;


                            } while (c2.moveToNext());

                        }
                        } finally {
                        // The cursor and the database are closed once per day, after all of that
                        // day's rows.
                        c2.close();
                        dbTools.closedb();
                        }


                    } catch (Exception ex) {

                    }
                } catch (Exception ex) {

                }

            }
            bitmap = getResizedBitmap(bitmap, imgwidth2, y);

        } catch (
                SQLException ex) {

        }


        // May be null when Bitmap.createBitmap fails with an SQLException; the rows drawn so far
        // belong to the bitmap that was created.
        return bitmap;
    }


    /**
     * Opens the USB printer through mUsbAdmin and reports its status. On false no toast is shown,
     * and onCreate returns early, skipping the Bluetooth setup.
     */
    public final boolean openUsbConnection() {
        mUsbAdmin.Openusb();
        if (mUsbAdmin.GetUsbStatus() == false) {
            return false;
        } else {
            try {
                Toast.makeText(getApplicationContext(), "USB Connected OK ", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {

            }
        }

        return true;
    }

    /**
     * Created with the activity instance, before onCreate, so it is ready whenever
     * connectBluetoothDevice passes it to a new BluetoothService.
     */
    public final PrinterHandler messageHandler = new PrinterHandler(this);

    /**
     * Request code 1 returns from DeviceListActivity with a chosen address, and code 2 returns
     * from the system enable-Bluetooth request that onStart made.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only an OK result with an address that passes checkBluetoothAddress leads to a
                // connect; cancelling the picker leaves the service unconnected.
                if (resultCode == RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);

                    // Check if the device MAC address is valid
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        // Get the BluetoothDevice object
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                        // Attempt to connect to the device
                        bluetoothService.connect(device);
                    }
                }
                break;
            // Once Bluetooth has been enabled, connectBluetoothDevice builds the service and
            // connects or opens the picker; a refusal only shows a toast.
            case 2:
                // When the request to enable Bluetooth returns
                if (resultCode == RESULT_OK) {
                    connectBluetoothDevice();

                } else {
                    // User did not enable Bluetooth or an error occurred
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();

                }
        }
    }

    /**
     * Sets the locale before setContentView so the layout inflates with the chosen language. It
     * then reads the statement parameters, attaches the button listeners and opens the printer
     * chosen by sysptype.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_printothers);

        // The intent supplies "pntkh" for the customer id, "kdatef" for the start date and
        // "kdatet" for the end date.
        final Intent mycall = this.getIntent();

        Button butcon58 = (Button) findViewById(R.id.but58);
        try {

            customerId = mycall.getStringExtra("pntkh");
            startDate = mycall.getStringExtra("kdatef");
            endDate = mycall.getStringExtra("kdatet");

        } catch (Exception cc) {
            customerId = "";
        }

        try {
            // extraKey and extraValue are filled only for a non-empty id; a null id throws here,
            // and the exception is caught.
            if (customerId.length() > 0) {
                extraKey = "pntkh";
                extraValue = customerId;
            }
        } catch (Exception cc) {
        }

        // The print and back buttons share one listener class and are told apart only by the 0 and
        // 1 passed in.
        butcon58.setOnClickListener(new PrintOthersClickListener(this, 0));


        Button butback = (Button) findViewById(R.id.butpcback);

        // Keeps the activity open when the user touches outside its window.
        setFinishOnTouchOutside(false);
        butback.setOnClickListener(new PrintOthersClickListener(this, 1));


        try {


            // A USB printer whose open fails ends onCreate here, before any Bluetooth setup.
            if ((MPOSStatic.sysptype.equals("U"))) {
                mUsbAdmin = new UsbAdmin(this);

                if (false == openUsbConnection()) {
                    return;
                }
            }


            // Takes the default adapter; a null adapter only shows a toast, and the exceptions
            // that follow are swallowed by the surrounding catch.
            if ((MPOSStatic.sysptype.equals("B"))) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                if (bluetoothAdapter == null) {
                    Toast.makeText(this, "البلوتوث غير متصل", Toast.LENGTH_LONG).show();

                }
                if (bluetoothService.getState() == 3) {
                } else {
                    // If the saved address is OK and it's not empty try to reconnect.
                    if (MPOSStatic.syspip.length() > 4) {
                        if (BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                            // Attempt to connect to the device
                            bluetoothService.connect(device);
                        }
                    } else { // Launch the DeviceListActivity to see devices and do scan.
                        startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
                    }
                }


            }
        } catch (Exception cc) {

        }

    }

    /**
     * Stops the Bluetooth service when the activity is destroyed, if one was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MPOSStatic.sysptype.equals("B")) {
            if (bluetoothService != null) {
                bluetoothService.stop();
            }
        }
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        MPOSStatic.sysptype.equals("B");
    }

    /**
     * Restarts a service whose state is 0 when the activity comes back to the foreground; other
     * states are left alone.
     */
    @Override
    public synchronized void onResume() {
        super.onResume();
        if (MPOSStatic.sysptype.equals("B")) {
            if (bluetoothService != null && bluetoothService.getState() == 0) {
                bluetoothService.start();
            }
        }
    }

    /**
     * Runs after onCreate each time the activity becomes visible. It either asks the user to
     * enable Bluetooth, with request code 2, or builds the service if none exists yet. All
     * exceptions are swallowed.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (MPOSStatic.sysptype.equals("B")) {
                // On Android 12 (API 31) and later, the enable request needs the BLUETOOTH_CONNECT
                // permission, so without it onStart returns and nothing connects.
                if (!bluetoothAdapter.isEnabled()) {
                    // Without the connect permission on Android 12+ the enable request is not made
                    if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_DENIED
                            && Build.VERSION.SDK_INT >= 31) {
                        return;
                    }
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
                } else if (bluetoothService == null) {
                    connectBluetoothDevice();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
