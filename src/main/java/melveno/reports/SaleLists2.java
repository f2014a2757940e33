/*
 * Runs a point-of-sale screen that collects sale lines into a shared static list, saves them as
 * one invoice in the local database, and prints that invoice as a rendered bitmap. onCreate fills
 * the customer, product and group arrays through the finddata helpers, builds the adapters from
 * them and wires the widgets to listener objects. When the launching intent carries an invoice
 * number and update mode "UM", it also reloads that invoice's rows into the list for editing.
 * tinvoice writes one invoice row per list entry, adjusts stock, records debit, credit and safe
 * entries, resets the screen and offers printing. printInvoice draws the invoice with
 * buildInvoiceBitmap and sends it over USB or Bluetooth in the encoding and copy count read from
 * MPOSStatic.
 */
package melveno.reports;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the popup menu callback so that onMenuItemClick receives the sale menu entries for
 * reprinting an invoice and opening customer balances.
 */
public class SaleLists2 extends Activity
        implements PopupMenu.OnMenuItemClickListener {
    public static final String DEVICE_NAME = "device_name";
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_UNABLE_CONNECT = 7;
    public static final int MESSAGE_WRITE = 3;
    public static final String TOAST = "toast";
    /**
     * Static so that the static indexOfProduct and the listener objects can reach it. It is
     * assigned only in onCreate, so indexOfProduct and tinvoice throw NullPointerException if they
     * run before that.
     */
    public static SaleListAdapters2 adapter;
    /**
     * Holds the running invoice total as text. The edit-load path in onCreate parses it, adds to
     * it and writes it back, and tinvoice resets it to "0" after a save.
     */
    static public TextView totalamount;
    static public TextView totalamount2;
    /**
     * The sale lines shown by adapter. It is static, so its contents outlive any one instance of
     * the activity until tinvoice or the update-mode reset clears them.
     */
    public static ArrayList<SaleListDatas2> arraylist = new ArrayList<>();
    /**
     * A shared instance of the flag holder below; it has no synchronization of its own.
     */
    public static final Lock LOCK = new Lock();
    public boolean flagged = false;
    /**
     * invoiceNo keeps the number of the last invoice tinvoice saved, and it pre-fills the reprint
     * dialog. taxLabel is loaded in onCreate and drawn as the tax column heading on the printed
     * invoice.
     */
    public String invoiceNo = "", taxLabel = "";
    /**
     * All four names refer to the same instance, so the database helper state reached through one
     * is the same as through the others.
     */
    public final mpostools dbTools = new mpostools(), db = dbTools, helper = dbTools, tools = dbTools;
    public final pdftools pdfTools = new pdftools();
    public SaleListDatas2 lastItem;
    /**
     * Written into invoice_type for every saved row. The value "1" makes tinvoice create customer
     * debit and credit rows, and it makes the printed invoice show the deferred-payment label.
     */
    public String customerType = "0";
    /**
     * Index-aligned parallel arrays. customerIds[i] belongs to customerNames[i], productIds[i] to
     * productNames[i], listIds[i] to listNames[i] and listColors[i], and groupIds[i] to
     * groupNames[i]. The finddata methods refill them.
     */
    public String[] customerIds, productIds, listIds, listNames, listColors, groupIds, groupNames, productNames, customerNames;
    public String lastProductId, lastProductName;
    public AutoCompleteTextView searchField;
    public Double lastPrice;
    public GridView productGrid;
    public GridView groupGrid;
    /**
     * -1 means no customer was picked from customerIds. tinvoice then falls back to its
     * customerorder argument, and after each save it resets this value to -1.
     */
    public int selectedIndex = -1;
    /**
     * Set from the loaded rows when an invoice is opened for editing. tinvoice uses it only in
     * update mode and only when no customer was picked from the list.
     */
    public String selectedCustomerId;
    public final valfm deviceIdHelper = new valfm();
    /**
     * Grows by the price column of every row read in returnvalue, and nothing in this class resets
     * it.
     */
    public Double runningTotal = 0.0;
    /**
     * A scratch rectangle shared by every text measurement in buildInvoiceBitmap. Each
     * getClipBounds or getTextBounds call overwrites it, so a width must be read before the next
     * call.
     */
    public final Rect bounds = new Rect();
    /**
     * onCreate adds baseOffset and limitOffset, giving 4 + 170 = 174, and stores the sum in
     * invoicenums.
     */
    public final int baseOffset = 4;
    public final int limitOffset = 170;

    public SimpCusAdap customerAdapter;
    public Button dateButton;
    public ListView saleList;
    public LayoutInflater inflater;
    public View rootView;
    public Snackbar snackbar;

    /**
     * upInvoice is "N" for a new invoice, or the number of the invoice being edited. Update mode
     * is active only when it is not "N" and updateMode equals "UM". tinvoice puts both values back
     * to "N" and "x" after every save.
     */
    public String upInvoice = "N", updateMode = "x";
    public double grossTotal = 0, netTotal = 0;
    public double invoiceTotal = 0, previousAmount = 0;
    /**
     * Filled from the invoice rows when an existing invoice is loaded. In update mode, tinvoice
     * compares invoiceType with "1" to decide whether the old debit and credit rows are deleted.
     */
    public String invoiceType = "", paidAmount = "", discountAmount = "";
    public boolean customerChosen = false, debtLimitExceeded = false, extraPanelsVisible = true;
    public String currentProductId, productId, productCode, currentProductName, productName;
    public Double productPrice, unitPrice;
    public SaleListDatas2 saleData, selectedItem;
    public String[] itemIds, itemCodes, itemColors;
    public AutoCompleteTextView customerSearch, customerInput;
    public View rootLayout, snackbarAnchor, extraPanel1, extraPanel2;
    public ArrayAdapter gridAdapter;
    public int pendingIndex = -1;
    public final playsounds sounds = new playsounds(), soundTools = sounds;
    public ArrayAdapter productAdapter;
    /**
     * Created only in onCreate, and only when the printer type is "U". openUsb and the USB
     * printing path dereference it.
     */
    public UsbAdmin mUsbAdmin = null;
    /**
     * Compared with sysValX in onCreate. When the two differ and the highest invoice number is
     * above invoicenums, the screen is closed.
     */
    public final String sysVal = MPOSStatic.val;

    {
        new suplist2();
    }

    public final String sysValX = MPOSStatic.valx;
    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothService bluetoothService = null;
    /**
     * Receives Bluetooth service messages. Every BluetoothService built here gets this same
     * handler.
     */
    public final DeviceMessageHandler bluetoothHandler = new DeviceMessageHandler(this);
    /**
     * The listener for the DatePickerDialog that onCreateDialog returns.
     */
    public final DateSetListener dateListener = new DateSetListener(this, 9);

    /**
     * The date shown on dateButton. month is zero-based as Calendar returns it, so every place
     * that formats it adds 1.
     */
    public int day, year, month;
    public int invoicenums;


    // Returns the id of the customer with this name, adding the customer first if it does not exist yet.
    public static String findOrAddCustomer(SaleLists2 lists, String name) {
        String customerId = "";
        mpostools dbTools = lists.dbTools;
        String safeName = name == null ? null : name.replace("'", "''");
        String existingId;
        try {
            existingId = dbTools.returnvalue(lists.getApplicationContext(),
                    "select customerid from tbl_customers_mst where customername='" + safeName + "'");
            // "x" marks "no customer with this name". A failed lookup also takes this path, so an
            // insert is attempted.
            if (existingId == "") {
                existingId = "x";
            }
        } catch (Exception ex) {
            existingId = "x";
        }
        String insertSql = "INSERT INTO tbl_customers_mst (customername,customeraddress,customermobile,notes,customerstatus)VALUES ('"
                + safeName + "',null,null,null,'A')";
        if (existingId.equals("x")) {
            if (dbTools.execSQL(lists.getApplicationContext(), insertSql)) {
                lists.finddatacus("SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername");
                lists.customerAdapter = new SimpCusAdap(lists, android.R.layout.simple_dropdown_item_1line, lists.customerNames);
                lists.searchField.setAdapter(lists.customerAdapter);
                customerId = dbTools.returnvalue(lists.getApplicationContext(),
                        "select customerid from tbl_customers_mst where customername='" + safeName + "'");
            }
        } else {
            customerId = existingId;
        }
        return customerId;
    }

    /**
     * A linear scan that returns the first list index whose product id equals p, or -1. The bound
     * comes from adapter.getCount(), so the result is correct only while the adapter reports the
     * size of arraylist.
     */
    public static int indexOfProduct(SaleLists2 pos, String p) {
        int a1 = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (arraylist.get(i).getProductID().equals(p)) {
                a1 = i;
                break;
            }
        }
        return a1;
    }
    /**
     * Longer strings are cut to widthInChars - 1 characters: truncate(6, "1234567") gives "12345".
     * A string of exactly widthInChars characters is returned whole. A widthInChars of 0 with a
     * non-empty string calls substring(0, -1), which throws.
     */
    public static String truncate(int widthInChars, String str) {
        if (str.length() > widthInChars) {
            return str.substring(0, widthInChars - 1);
        } else {
            return str;
        }
    }
    /**
     * Converts density-independent pixels to whole device pixels. For example, 10 dp at density
     * 2.0 gives 20 px, with any fraction dropped by the int cast.
     */
    public static int getPixelsFromDPs(Activity activity, int dpi) {
        Resources r = activity.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, r.getDisplayMetrics());
    }
    /**
     * Renders the text in black on a white RGB_565 bitmap of the given height. txtBold chooses the
     * width and alignment: true gives 384 px and ALIGN_OPPOSITE, false gives 576 px and
     * ALIGN_NORMAL. The font is not bolded in either case. Text wraps at the bitmap width, and
     * anything beyond the height is clipped by the canvas.
     */
    public static Bitmap createAppIconText(Bitmap appIcon, String appName, float txtSize, boolean txtBold, int bitmapHeight) {
        final int bmpW;
        final int bmpH = bitmapHeight;
        Bitmap resizedBitmap;
        if (txtBold) {
            bmpW = 384;
            resizedBitmap = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.RGB_565);
        } else {
            bmpW = 576;
            resizedBitmap = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.RGB_565);
        }
        int width = resizedBitmap.getWidth();
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.setBitmap(resizedBitmap);
        canvas.drawColor(Color.WHITE);
        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(txtSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);


        StaticLayout staticLayout;

        if (txtBold) {
            // The last argument is the ellipsize width, and lines use a spacing multiplier of 1.1
            // with no added spacing.
            staticLayout = new StaticLayout(appName, 0, appName.length(), paint,
                    width, Layout.Alignment.ALIGN_OPPOSITE, 1.1f, 0.0f, true, TextUtils.TruncateAt.END, width);
        } else {
            staticLayout = new StaticLayout(appName, 0, appName.length(), paint,
                    width, android.text.Layout.Alignment.ALIGN_NORMAL, 1.1f, 0.0f, true, TextUtils.TruncateAt.END, width);
        }


        canvas.translate(0, 0);
        staticLayout.draw(canvas);
        return resizedBitmap;
    }

    /**
     * Left-pads single characters with a zero: 7 gives "07" and 12 gives "12". A value such as -5
     * already has two characters, so it is returned unchanged.
     */
    public static String twoDigits(int n) {
        return (String.valueOf(n).length() < 2) ? "0" + n : String.valueOf(n);
    }

    /**
     * A mutable boolean holder with a getter and setter, and no synchronization.
     */
    public static class Lock {
        public boolean condition;

        public boolean conditionMet() {
            return condition;
        }

        public void setCondition(boolean condition) {
            this.condition = condition;
        }
    }

    /**
     * Shows a modal alert with an Arabic stock-shortage message and a single OK button that only
     * closes it.
     */
    public final void showStockWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("الكميه في المخزن غير كافيه");
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    public String isv() {
        return deviceIdHelper.gv(getApplicationContext());
    }

    /**
     * Requires mUsbAdmin, which exists only when the printer type is "U". Returns the USB status
     * after the open attempt, and shows a toast only on success. A failure to show the toast does
     * not change the result.
     */
    public final boolean openUsb() {
        mUsbAdmin.Openusb();
        if (!mUsbAdmin.GetUsbStatus()) {

            return false;
        } else {
            try {
                Toast.makeText(getApplicationContext(), "USB Connected OK ", Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
            return true;
        }
    }
    /**
     * Called with an invoice number. The USB branch is entered only when the type is "U" and
     * openUsb succeeds, so the port is reopened on every print. width_58mm selects the printer dot
     * width, 384 or 576. syspmt selects one of four encoders ("1" to "4"); any other value leaves
     * bitpr null, and null is then sent.
     */
    public final void printInvoice(String a) {

        if (   ( MPOSStatic.sysptype.equals("U"))  &&(openUsb() )   ){


            if (MPOSStatic.width_58mm) {
                Bitmap bm1 = buildInvoiceBitmap(a);
                try {
                    byte[] logo1 = MPOSStatic.logo;
                    // Logos of 30 bytes or less are treated as absent. A logo that fails to decode
                    // or encode is caught, so the invoice still prints without it.
                    if (logo1.length > 30) {
                        Bitmap logoimg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(logo1, 0, logo1.length), 140, 140, true);
                        byte[] bitpr;
                        bitpr = PrintPicture.POS_PrintBMP(logoimg, 384, 0);
                        mUsbAdmin.sendCommand(bitpr); /// print from usb
                    }
                } catch (Exception ex) {
                }

                byte[] bitpr = null;

                if (MPOSStatic.syspmt.equals("1")) {
                    bitpr = PrintPicture.POS_PrintBMP(bm1, 384, 0);
                }
                if (MPOSStatic.syspmt.equals("2")) {
                    bitpr = ESCUtil.printBitmap(bm1, 0, 384);
                }
                if (MPOSStatic.syspmt.equals("3")) {
                    bitpr = MposUtils.toPrinterRaster(bm1, 384);
                }


                if (MPOSStatic.syspmt.equals("4")) {

                    bitpr = new PrintPicu().printImage(bm1);
                }


                // syspnum is parsed on every iteration. "2" sends the same bytes twice, while a
                // non-numeric value throws NumberFormatException out of printInvoice, where
                // reprintinv catches it.
                for (int i = 1; i <= Integer.valueOf(MPOSStatic.syspnum); i++) {
                    mUsbAdmin.sendCommand(bitpr); /// print from usb
                }

            } else {
                Bitmap bm1 = buildInvoiceBitmap(a);
                try {
                    byte[] logo1 = MPOSStatic.logo;
                    if (logo1.length > 30) {
                        Bitmap logoimg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(logo1, 0, logo1.length), 140, 140, true);
                        byte[] bitpr;
                        bitpr = PrintPicture.POS_PrintBMP(logoimg, 576, 0);
                        mUsbAdmin.sendCommand(bitpr); /// print from usb
                    }
                } catch (Exception ex) {
                }

                byte[] bitpr = null;

                if (MPOSStatic.syspmt.equals("1")) {
                    bitpr = PrintPicture.POS_PrintBMP(bm1, 576, 0);
                }
                if (MPOSStatic.syspmt.equals("2")) {
                    bitpr = ESCUtil.printBitmap(bm1, 0, 576);
                }
                if (MPOSStatic.syspmt.equals("3")) {
                    bitpr = MposUtils.toPrinterRaster(bm1, 576);
                }


                if (MPOSStatic.syspmt.equals("4")) {

                    bitpr = new PrintPicu().printImage(bm1);
                }


                for (int i = 1; i <= Integer.valueOf(MPOSStatic.syspnum); i++) {
                    mUsbAdmin.sendCommand(bitpr); /// print from usb
                }

            }


        }



        // A separate if rather than an else, so the Bluetooth path is chosen only by the type and
        // does not depend on openUsb.
        if (MPOSStatic.sysptype.equals("B")) {
            if (MPOSStatic.width_58mm) {
                Bitmap bm1 = buildInvoiceBitmap(a);

            try {
                byte[] logo1 = MPOSStatic.logo;
                if (logo1.length > 30) {
                    Bitmap logoimg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(logo1, 0, logo1.length), 140, 140, true);
                    byte[] bitpr = null;
                    // The Bluetooth logo encoding covers only syspmt values "1" to "3". For "4",
                    // bitpr stays null and the null logo is sent after the init command.
                    if (MPOSStatic.syspmt.equals("1")) {
                        bitpr = PrintPicture.POS_PrintBMP(logoimg, 384, 0);
                    }
                    if (MPOSStatic.syspmt.equals("2")) {
                        bitpr = ESCUtil.printBitmap(logoimg, 0, 384);
                    }
                    if (MPOSStatic.syspmt.equals("3")) {
                        bitpr = MposUtils.toPrinterRaster(logoimg, 384);
                    }


                    // Each logo and each invoice copy is preceded by a printer initialisation
                    // command.
                    sendMessage(PrinterCommand.POS_Set_PrtInit());
                    sendMessage(bitpr);
                }
            } catch (Exception ex) {
            }
            byte[] bitpr = null;

                if (MPOSStatic.syspmt.equals("1")) {
                    bitpr = PrintPicture.POS_PrintBMP(bm1, 384, 0);
                }
                if (MPOSStatic.syspmt.equals("2")) {
                    bitpr = ESCUtil.printBitmap(bm1, 0, 384);
                }
                if (MPOSStatic.syspmt.equals("3")) {
                    bitpr = MposUtils.toPrinterRaster(bm1, 384);
                }


                // Each copy is followed by a 500 ms sleep on the calling thread. With syspnum "3",
                // the call therefore blocks for at least 1.5 s.
                for (int i = 1; i <= Integer.valueOf(MPOSStatic.syspnum); i++) {
                    sendMessage(PrinterCommand.POS_Set_PrtInit());
                    sendMessage(bitpr);
                    try {
                        Thread.sleep(500);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // The wide-paper Bluetooth path follows the same order as the narrow one: optional
                // logo, then init plus invoice for each copy.
                Bitmap bm1 = buildInvoiceBitmap(a);

                    try {
                        byte[] logo1 = MPOSStatic.logo;
                        if (logo1.length > 30) {
                            Bitmap logoimg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(logo1, 0, logo1.length), 140, 140, true);
                            byte[] bitpr = null;
                            if (MPOSStatic.syspmt.equals("1")) {
                                bitpr = PrintPicture.POS_PrintBMP(logoimg, 576, 0);
                            }
                            if (MPOSStatic.syspmt.equals("2")) {
                                bitpr = ESCUtil.printBitmap(logoimg, 0, 576);
                            }
                            if (MPOSStatic.syspmt.equals("3")) {
                                bitpr = MposUtils.toPrinterRaster(logoimg, 384);
                            }


                            sendMessage(PrinterCommand.POS_Set_PrtInit());
                            sendMessage(bitpr);
                        }
                    } catch (Exception ex) {
                    }
                    byte[] bitpr = null;

                        if (MPOSStatic.syspmt.equals("1")) {
                            bitpr = PrintPicture.POS_PrintBMP(bm1, 576, 0);
                        }
                        if (MPOSStatic.syspmt.equals("2")) {
                            bitpr = ESCUtil.printBitmap(bm1, 0, 384);
                        }
                        if (MPOSStatic.syspmt.equals("3")) {
                            bitpr = MposUtils.toPrinterRaster(bm1, 576);
                        }



                for (int i = 1; i <= Integer.valueOf(MPOSStatic.syspnum); i++) {
                    sendMessage(PrinterCommand.POS_Set_PrtInit());
                    sendMessage(bitpr);
                    try {
                        Thread.sleep(500);
                    } catch (Exception ignored) {
                    }
                }
            }
        }



    }

    /**
     * Draws an invoice onto a 384 px wide bitmap. The height is 580 or 500 (580 when syscusprint
     * is 1) plus (rows + 6) times 45 for two-line rows or 25 for single-line rows. For example, 3
     * rows, syscusprint 0 and single-line mode give 500 + 9 × 25 = 725 px. The header is drawn
     * with the first usable row, each row adds a product line, and the totals footer is placed
     * below the last row.
     */
    public final Bitmap buildInvoiceBitmap(String a) {

        String cusid = "";
        // paint and paint1 are set up identically, so a width measured with one matches text drawn
        // with the other.
        Paint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        paint.setAntiAlias(false);
        paint.clearShadowLayer();
        paint.setDither(false);
        paint.setFilterBitmap(false);
        paint.setFakeBoldText(true);

        Paint paint1 = new TextPaint();
        paint1.setColor(Color.BLACK);
        paint1.setTextSize(20);
        paint1.setAntiAlias(false);
        paint1.clearShadowLayer();
        paint1.setDither(false);
        paint1.setFilterBitmap(false);
        paint1.setFakeBoldText(true);

        Double totAmount = 0.0;
        Double totQuantity = 0.0;
        Double tot_discount = 0.0;
        Double tot_tax = 0.0;
        String paidamount = "0";
        String remaining_amount = "0";
        Bitmap bb = null;
        Canvas bgcanvas = null;
        // The baseline of the most recent line drawn. Each block adds its spacing before drawing,
        // and the footer offsets are measured from the final value.
        int y = 22;

        // Only SQLException is caught here. Any other exception, including a NullPointerException
        // from a missing canvas, propagates to the caller, which is printInvoice.
        try {
            // The columns are read by position (0 to 12) further down, so the SELECT order must
            // stay in step with those getString indices.
            Cursor c = dbTools.returndata1(getApplicationContext(), "SELECT    tbl_invoice_mst.products_id ," +
                    "   tbl_products_trn.product_name," +
                    "   tbl_invoice_mst.product_price," +
                    "   (tbl_invoice_mst.product_price * ( tbl_invoice_mst.product_quantity) ) as tp," +
                    "   ( tbl_invoice_mst.product_quantity) as tc," +
                    "   (tbl_invoice_mst.tax) as ttax," +
                    "   tbl_invoice_mst.invoice_date," +
                    "   tbl_invoice_mst.invoice_time," +
                    "   tbl_invoice_mst.invoice_type," +
                    "   tbl_invoice_mst.paid_amount," +
                    "   tbl_invoice_mst.remaining_amount," +
                    "   tbl_invoice_mst.customerid," +
                    "    tbl_invoice_mst.pnote" +
                    "    FROM tbl_invoice_mst left join tbl_products_trn on tbl_invoice_mst.products_id=tbl_products_trn.products_id where tbl_invoice_mst.invoice_no=" + a + "  order by tbl_invoice_mst.invoice_seq");


            // No rows means no bitmap or canvas is created, and the footer code below then fails.
            if (c.getCount() > 0) {
                if (MPOSStatic.sysp58inv) {
                    bb = Bitmap.createBitmap(384, (MPOSStatic.syscusprint == 1 ? 580 : 500) + (c.getCount() + 6) * 45, Bitmap.Config.RGB_565);
                } else {
                    bb = Bitmap.createBitmap(384, (MPOSStatic.syscusprint == 1 ? 580 : 500) + (c.getCount() + 6) * 25, Bitmap.Config.RGB_565);
                }

                bgcanvas = new Canvas(bb);
                bgcanvas.setBitmap(bb);
                bgcanvas.drawColor(Color.WHITE);

                if (c.moveToFirst()) {
                    // 1 until the invoice header has been drawn
                    int x1 = 1;
                    // Inside this do-while, every continue still runs c.moveToNext(), so a failing
                    // row is skipped rather than retried.
                    do {
                        String pnote = "";
                        try {
                            // A note is shown only when it is longer than two characters, and it
                            // is prefixed with a newline. A null note throws here, and the catch
                            // leaves it empty.
                            if (c.getString(12).length() > 2)
                                pnote = "\n" + c.getString(12);
                        } catch (Exception ex) {
                            pnote = "";
                        }

                        String productname, productprice, producttotal, productquantity, invoicetime, invoicedate, invoicetype;

                        // If any column cannot be read, the whole row is skipped, and it
                        // contributes neither a line nor totals.
                        try {
                            c.getString(0);
                            productname = c.getString(1);
                            productprice = c.getString(2);
                            producttotal = c.getString(3);
                            productquantity = c.getString(4);
                            invoicedate = c.getString(6);
                            invoicetime = c.getString(7);
                            invoicetype = c.getString(8);
                            cusid = c.getString(11);
                        } catch (Exception ignored) {
                            continue;
                        }
                        // A null customer id becomes "", which later means "no customer block" and
                        // causes the 70 px height reduction at the end.
                        if (cusid == null)
                            cusid = "";


                        Double paid;
                        try {
                            // The paid, remaining, discount and tax sums cover the whole invoice,
                            // so every row gets the same values. The values from the last row that
                            // gets this far are the ones drawn in the footer.
                            paid = Double.valueOf(dbTools.returnvalue(getApplicationContext(), "select (COALESCE(sum(paid_amount),0)) FROM tbl_invoice_mst    where  tbl_invoice_mst.invoice_no=" + a));
                        } catch (Exception ignored) {
                            continue;
                        }
                        try {
                            paidamount = "" + paid;
                            Double.valueOf(paidamount);
                        } catch (Exception ignored) {
                            paidamount = "0";
                        }

                        Double remaining;
                        try {
                            remaining = Double.valueOf(dbTools.returnvalue(getApplicationContext(), "select (COALESCE(sum(remaining_amount),0)) FROM tbl_invoice_mst    where  tbl_invoice_mst.invoice_no=" + a));
                        } catch (Exception ignored) {
                            continue;
                        }
                        try {
                            remaining_amount = "" + remaining;
                            Double.valueOf(remaining_amount);
                        } catch (Exception ignored) {
                            remaining_amount = "0";
                        }

                        Double tot_discount2;
                        try {
                            tot_discount2 = Double.valueOf(dbTools.returnvalue(getApplicationContext(), "select (COALESCE(sum(discount),0)) FROM tbl_invoice_mst    where  tbl_invoice_mst.invoice_no=" + a));
                        } catch (Exception ignored) {
                            continue;
                        }
                        tot_discount = tot_discount2;

                        String tot_tax2;
                        try {
                            tot_tax2 = dbTools.returnvalue(getApplicationContext(), "select (COALESCE(sum(tax),0)) FROM tbl_invoice_mst    where  tbl_invoice_mst.invoice_no=" + a + "");
                        } catch (Exception ignored) {
                            continue;
                        }
                        try {
                            Double.parseDouble(tot_tax2);
                        } catch (Exception ignored) {
                            tot_tax2 = "0";
                        }

                        try {
                            // The amount and quantity are summed per row, while the tax is
                            // replaced by the invoice-wide sum. For example, rows with totals 20
                            // and 5 give totAmount 25.
                            totAmount = totAmount + Double.valueOf(producttotal);
                            totQuantity = totQuantity + Double.valueOf(productquantity);
                            tot_tax = Double.valueOf(tot_tax2);
                        } catch (Exception ignored) {
                            continue;
                        }

                        // The header is drawn once, with the first row that reaches this point. x1
                        // is cleared at the end of the column headings, including when drawing
                        // them fails.
                        if (x1 == 1) {
                            int cWidth;
                            float x;
                            try {
                                bgcanvas.getClipBounds(bounds);
                                bounds.height();
                                // The clip bounds of a fresh canvas equal the bitmap, so cWidth is
                                // 384 here.
                                cWidth = bounds.width();
                                paint.setTextAlign(Paint.Align.LEFT);
                                String text1 = MPOSStatic.shopname;
                                paint.getTextBounds(text1, 0, text1.length(), bounds);
                                x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                bounds.height();
                            } catch (Exception ignored) {
                                continue;
                            }
                            try {
                                String text2 = MPOSStatic.shopname0;
                                paint.getTextBounds(text2, 0, text2.length(), bounds);
                                // Centres the text: x = cWidth/2 - textWidth/2 - left. For a 200
                                // px wide text with left 2, this gives 192 - 100 - 2 = 90.
                                x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                bgcanvas.drawText(MPOSStatic.shopname0, x, y, paint1);
                            } catch (Exception ignored) {
                            }
                            y += 22;
                            try {
                                String text = MPOSStatic.shopname1;
                                paint.getTextBounds(text, 0, text.length(), bounds);
                                x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                bgcanvas.drawText(MPOSStatic.shopname1, x, y, paint1);
                            } catch (Exception ignored) {
                            }

                            y += 22;
                            try {
                                String text = MPOSStatic.shopname2;
                                paint.getTextBounds(text, 0, text.length(), bounds);
                                x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                bgcanvas.drawText(MPOSStatic.shopname2, x, y, paint1);
                            } catch (Exception ignored) {
                            }


                            y += 32;

                            try {
                                String text = "فاتورة مبيعات";
                                paint.getTextBounds(text, 0, text.length(), bounds);
                                x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                bgcanvas.drawText("فاتورة مبيعات", x, y, paint1);
                            } catch (Exception ignored) {
                            }


                            String typeLabel;
                            try {
                                // invoice_type "0" gets the cash label and "1" the deferred label.
                                // Any other value prints the literal "0".
                                typeLabel = invoicetype.equals("0") ? "نقداً" : "0";
                                if (invoicetype.equals("1")) {
                                    typeLabel = "اجل";
                                }
                            } catch (Exception ex) {
                                continue;
                            }
                            y += 40;
                            try {
                                // Labels are anchored from the right edge and values to their
                                // left. On the 384 px canvas, the type label sits at 314 and its
                                // value at 264, while the number label is at 100 and the number at
                                // 30.
                                bgcanvas.drawText("نوعها:  ", (bgcanvas.getWidth() - 70), y, paint);
                                bgcanvas.drawText(typeLabel, (bgcanvas.getWidth() - 120), y, paint);
                                bgcanvas.drawText("رقمها:  ", 100, y, paint);
                                bgcanvas.drawText(a, 30, y, paint);
                            } catch (Exception ex) {
                                continue;
                            }
                            y += 22;
                            try {
                                bgcanvas.drawText("تاريخها:  ", (bgcanvas.getWidth() - 70), y, paint);
                                bgcanvas.drawText(invoicedate, (bgcanvas.getWidth() - 170), y, paint);
                                bgcanvas.drawText("الوقت:  ", 100, y, paint);
                                bgcanvas.drawText(invoicetime, 30, y, paint);
                            } catch (Exception ex) {
                                continue;
                            }

                            // Drawn only when the invoice has a customer. The phone and address
                            // lines are added only when syscusprint is 1, the same setting that
                            // reserves 80 extra pixels in the bitmap height. A lookup failure
                            // skips the rest of the block.
                            if (cusid.length() > 0) {
                                try {
                                    String cusname = dbTools.returnvalue(getApplicationContext(), "select  customername from tbl_customers_mst where customerid=" + cusid);
                                    y += 40;


                                    bgcanvas.getClipBounds(bounds);
                                    paint1.setTextAlign(Paint.Align.LEFT);

                                    paint1.getTextBounds("اسم العميل", 0, "اسم العميل".length(), bounds);
                                    x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                    bgcanvas.drawText("اسم العميل", x, y, paint);
                                    y += 30;
                                    cusname = cusname.trim();
                                    bgcanvas.getClipBounds(bounds);
                                    paint1.setTextAlign(Paint.Align.LEFT);
                                    paint1.getTextBounds(cusname, 0, cusname.length(), bounds);
                                    x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                    bgcanvas.drawText(cusname, x, y, paint1);

                                    try {
                                        if (MPOSStatic.syscusprint == 1) {
                                            String cusaddress = dbTools.returnvalue(getApplicationContext(), "SELECT   customeraddress  FROM tbl_customers_mst where customerid=" + cusid);
                                            String mobileno = dbTools.returnvalue(getApplicationContext(), "SELECT   customermobile  FROM tbl_customers_mst where customerid=" + cusid);
                                            y += 40;


                                            bgcanvas.getClipBounds(bounds);
                                            paint1.setTextAlign(Paint.Align.LEFT);

                                            paint1.getTextBounds("هاتف العميل", 0, "هاتف العميل".length(), bounds);
                                            x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                            bgcanvas.drawText("هاتف العميل", x, y, paint);
                                            y += 30;
                                            bgcanvas.getClipBounds(bounds);
                                            paint1.setTextAlign(Paint.Align.LEFT);
                                            paint1.getTextBounds(mobileno, 0, mobileno.length(), bounds);
                                            x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                            bgcanvas.drawText(mobileno, x, y, paint);


                                            y += 40;


                                            bgcanvas.getClipBounds(bounds);
                                            paint1.setTextAlign(Paint.Align.LEFT);

                                            paint1.getTextBounds("عنوان العميل", 0, "عنوان العميل".length(), bounds);
                                            x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                            bgcanvas.drawText("عنوان العميل", x, y, paint);
                                            y += 30;
                                            bgcanvas.getClipBounds(bounds);
                                            paint1.setTextAlign(Paint.Align.LEFT);
                                            paint1.getTextBounds(cusaddress, 0, cusaddress.length(), bounds);
                                            x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                                            bgcanvas.drawText(cusaddress, x, y, paint);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                } catch (Exception ignored) {
                                }
                            }


                            int copies;
                            try {
                                copies = Integer.valueOf(MPOSStatic.syspnum);
                            } catch (Exception ignored) {
                                continue;
                            }

                            // With more than one copy configured, a per-day counter in
                            // tbl_prints_mst is read and advanced, and the value read is drawn. A
                            // count below 2 inserts a row holding 2 instead of updating. Because
                            // num is a Double, it is drawn as, for example, "2.0", at the x left
                            // by the last centred text.
                            if (copies > 1) {
                                try {
                                    Calendar c2 = Calendar.getInstance();
                                    int yearc = c2.get(Calendar.YEAR);
                                    int monthc = c2.get(Calendar.MONTH);
                                    int dayc = c2.get(Calendar.DAY_OF_MONTH);
                                    // Builds today's date as yyyy/MM/dd to match the
                                    // strftime('%Y/%m/%d') format in the queries below.
                                    final StringBuilder paydate = new StringBuilder().append(yearc).append("/").append(twoDigits(monthc + 1)).append("/")
                                            .append(twoDigits(dayc)).append("");
                                    Double num = dbTools.returnnumber(getApplicationContext(), "select  printno from tbl_prints_mst where strftime('%Y/%m/%d', date)  >=  ('" + paydate + "') and strftime('%Y/%m/%d', date)<= ('" + paydate + "')");
                                    String strupdate1 = "UPDATE tbl_prints_mst" +
                                            "    SET   printno = " + (num + 1) + "" +
                                            "  where strftime('%Y/%m/%d', date)  >=  ('" + paydate + "') and strftime('%Y/%m/%d', date)<= ('" + paydate + "')";
                                    if (num < 2)
                                        strupdate1 = "INSERT INTO tbl_prints_mst ( printno ) VALUES (  2  )";
                                    dbTools.execSQL(getApplicationContext(), strupdate1);
                                    y += 40;
                                    String snum = "" + num;
                                    bgcanvas.getClipBounds(bounds);
                                    paint1.setTextAlign(Paint.Align.LEFT);

                                    paint1.getTextBounds(snum, 0, snum.length(), bounds);
                                    bgcanvas.drawText(snum, x, y, paint1);
                                } catch (Exception ignore) {
                                }
                            }


                            // The column headings sit at x 5, 170, 240 and 310. The row figures
                            // below are aligned to those positions.
                            y += 50;
                            try {
                                bgcanvas.drawText("المنتج", 5, y, paint);
                                bgcanvas.drawText("الكميه", 170, y, paint);
                                bgcanvas.drawText("السعر", 240, y, paint);
                                bgcanvas.drawText("الإجمالي", 310, y, paint);


                                y += 20;

                                bgcanvas.drawText("--------------------------------", 5, y, paint);
                                bgcanvas.drawText(" ------ ", 170, y, paint);
                                bgcanvas.drawText(" ------ ", 240, y, paint);
                                bgcanvas.drawText(" ----------- ", 310, y, paint);
                                x1 = 0;
                            } catch (Exception ignored) {
                                x1 = 0;
                                continue;
                            }
                        }


                        try {
                            int storem;
                            if (!MPOSStatic.sysp58inv) {
                                y += 25;
                                bgcanvas.drawText(SaleLists2.truncate(25, productname), 5, y, paint);
                                storem = 0;
                            } else {
                                y += 25;
                                bgcanvas.drawText(SaleLists2.truncate(60, productname), 5, y, paint);
                                bgcanvas.drawText(SaleLists2.truncate(6, ""), 180, y, paint);//kamia
                                bgcanvas.drawText(SaleLists2.truncate(8, ""), 230, y, paint);//السعر
                                bgcanvas.drawText(SaleLists2.truncate(12, ""), 310, y, paint);//الاجمالي
                                y += 25;
                                storem = 20;
                            }
                            bgcanvas.drawText(SaleLists2.truncate(6, productquantity), 180 - storem, y, paint);//kamia
                            bgcanvas.drawText(SaleLists2.truncate(8, productprice), 230, y, paint);//السعر
                            bgcanvas.drawText(SaleLists2.truncate(12, producttotal), 310, y, paint);//الاجمالي

                            if (pnote.length() > 2) {
                                y += 22;
                                bgcanvas.drawText(SaleLists2.truncate(50, pnote), 5, y, paint);
                                bgcanvas.drawText(SaleLists2.truncate(6, ""), 180, y, paint);//kamia
                                bgcanvas.drawText(SaleLists2.truncate(8, ""), 230, y, paint);//السعر
                                bgcanvas.drawText(SaleLists2.truncate(12, ""), 310, y, paint);//الاجمالي


                            }
                        } catch (Exception ignored) {
                        }
                    } while (c.moveToNext());
                }
            }



            // The cursor and database are closed before the footer runs, and the later footer
            // lookups go through dbTools again.
            c.close();
            dbTools.closedb();



            // with no invoice rows there is no canvas and this throws
            bgcanvas.drawText("------------------------------------------------------------------", 5, y + 22, paint);
            // Footer rows are offset from y: quantity at +37, labels at +77, totals at +102,
            // payment labels at +137 and payment values at +162. The closing block starts at y +
            // 212.
            bgcanvas.drawText(totQuantity + "", 170, y + 37, paint);
            bgcanvas.drawText("الإجمالي", 280, y + 77, paint);
            bgcanvas.drawText(taxLabel, 150, y + 77, paint);
            bgcanvas.drawText("\u0627\u0644\u0640\u0640\u0640\u062e\u0635\u0645 ", 20, y + 77, paint);
            String m1x = MPOSStatic.NumberFormatx(totAmount + "");
            String m2x = MPOSStatic.NumberFormatx(tot_tax + "");
            String m3x = MPOSStatic.NumberFormatx(tot_discount + "");
            bgcanvas.drawText(m1x, 270, y + 102, paint);
            bgcanvas.drawText(m2x, 160, y + 102, paint);
            bgcanvas.drawText(m3x, 30, y + 102, paint);

            bgcanvas.drawText("\u0627\u0644\u0640\u0645\u0637\u0644\u0648\u0628", 280, y + 137, paint1);
            bgcanvas.drawText("\u0627\u0644\u0640\u0645\u062f\u0641\u0648\u0639", 150, y + 137, paint);
            bgcanvas.drawText("\u0627\u0644\u0640\u0640\u0628\u0627\u0642\u064a", 20, y + 137, paint);
            // The amount due is the line total plus tax minus discount. For example, 100 + 15 - 5
            // gives 110 before formatting.
            String m1 = MPOSStatic.NumberFormatx((totAmount + tot_tax - tot_discount) + "");
            String m2 = MPOSStatic.NumberFormatx("" + paidamount);
            String m3 = MPOSStatic.NumberFormatx("" + remaining_amount);
            bgcanvas.drawText(m1, 270, y + 162, paint1);
            bgcanvas.drawText(m2, 160, y + 162, paint);
            bgcanvas.drawText(m3, 30, y + 162, paint);

            int ye = y + 212;
            // The customer's previous balance is debts minus credits, floored at 0, plus the
            // invoice amounts still in the debit table. Its label and value are centred, and the
            // following text is pushed 85 px lower.
            if (MPOSStatic.sysoldcusdeb) {
                try {


                    if (cusid.length() > 0) {
                        Double cusdebit = Double.valueOf(dbTools.returnvalue(getApplicationContext(), "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + cusid));
                        if (cusdebit < 0) {
                            cusdebit = 0.0;
                        }
                        Double cusinv = Double.valueOf(dbTools.returnvalue(getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid=" + cusid));
                        cusdebit = cusdebit + cusinv;

                        String customerbalanse = cusdebit + "";


                        customerbalanse = MPOSStatic.NumberFormatx(customerbalanse);
                        bgcanvas.getClipBounds(bounds);
                        bounds.height();
                        int cWidth = bounds.width();
                        paint.setTextAlign(Paint.Align.LEFT);
                        String text1 = "إجمالي الباقي عند العميل";
                        paint.getTextBounds(text1, 0, text1.length(), bounds);
                        float x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                        bounds.height();
                        bgcanvas.drawText("إجمالي الباقي عند العميل", x, ye, paint);
                        ye += 35;
                        bgcanvas.getClipBounds(bounds);
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.getTextBounds(customerbalanse, 0, customerbalanse.length(), bounds);
                        x = cWidth / 2f - bounds.width() / 2f - bounds.left;
                        bounds.height();
                        bgcanvas.drawText(customerbalanse, x, ye, paint);
                        ye += 50;
                    }

                } catch (Exception ignored) {

                }
            }


            bgcanvas.getClipBounds(bounds);
            bounds.height();
            int cWidth = bounds.width();
            paint.setTextAlign(Paint.Align.LEFT);
            // The closing text is centred at ye, which sits below the customer balance block when
            // that block was drawn.
            String text1 = MPOSStatic.syspbnoye;
            paint.getTextBounds(text1, 0, text1.length(), bounds);
            float x = cWidth / 2f - bounds.width() / 2f - bounds.left;
            bounds.height();
            bgcanvas.drawText(MPOSStatic.syspbnoye, x, ye, paint);
        } catch (SQLException ignored) {
        }



        try {
            // Trims 70 px when there is no customer and 40 px when the closing text is under two
            // characters. Bitmap.setHeight needs a mutable bitmap no taller than its allocation,
            // and createBitmap provides one. A null bitmap throws here, and the catch ignores it.
            if (cusid.length()<1)
            {
                bb.setHeight((bb.getHeight() - 70));
            }
        } catch (Exception ignored) {

        }

        try {
            if (MPOSStatic.syspbnoye.length()<2)
            {
                bb.setHeight((bb.getHeight() - 40));
            }
        } catch (Exception ignored) {

        }

        return bb;
    }


    /// Bluetooth print
    public final void sendMessage(byte[] message) {
        // When the service is not connected, a toast is shown and the bytes are dropped rather
        // than queued. Any exception, including a null service, is swallowed.
        try {
            // 3: connected
            if (bluetoothService.getState() != 3) {
                Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
                return;
            }
            bluetoothService.write(message);
        } catch (Exception ex) { }
    }

    /**
     * Replaces any earlier service with a new one. A stored address longer than 4 characters that
     * passes the address check is connected directly. Otherwise the device picker opens with
     * request code 1, and onActivityResult handles its answer.
     */
    public final void connectBluetooth() {
        if (MPOSStatic.sysptype.equals("B")) {

            bluetoothService = new BluetoothService(SaleLists2.this, bluetoothHandler);
            try {
                if (bluetoothService.getState() != 3) {
                    if (MPOSStatic.syspip.length() > 4) {
                        if (BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                            bluetoothService.connect(device);
                        }

                    } else {
                        startActivityForResult(new Intent(SaleLists2.this, DeviceListActivity.class), 1);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }


    /**
     * a is the paid amount, a1 the remaining amount, a2 the discount and a3 the gross total, as
     * the inserts below show. customerorder is a fallback customer id. Saves the list as one
     * invoice, then updates customer accounts and the safe, resets the screen, and offers printing
     * when the last row was saved.
     */
    public void tinvoice(double a, double a1, String customerorder, double a2, double a3) {
        // Sales and return invoices share one number sequence. For example, a sales maximum of 40
        // and a returns maximum of 42 give 43. invoicenum is a Double, so it appears in SQL text
        // and messages as 43.0.
        Double invoicenum = dbTools.returnnumber(getApplicationContext(), "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_invoice_mst");
        Double invoicenum1 = dbTools.returnnumber(getApplicationContext(), "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_returninvoice_mst");
        Boolean saved = false;

        if (invoicenum1 > invoicenum) {
            invoicenum = invoicenum1;
        }
        String strSQL1 = "";
        String strsave;

        String customorderid = "null";

        // The customer id is chosen in this order: the list selection, then a non-empty
        // customerorder, then SQL null.
        if (selectedIndex > -1) {
            customorderid = customerIds[selectedIndex];
        } else {
            if (customerorder.length() > 0) {
                customorderid = customerorder;
            }
        }

        String mode = "I";
        // Update mode reuses the old number. returnprodects must run before the delete, because it
        // reads the old rows to add their quantities back to stock. For credit invoices, the old
        // debit and credit rows are then removed so that they can be rewritten below.
        if ((!upInvoice.equals("N")) && updateMode.equals("UM")) {
            invoicenum = Double.valueOf(upInvoice);
            mode = "U";
            if (selectedIndex == -1) {
                if (selectedCustomerId != null) {
                    customorderid = selectedCustomerId;
                }
            }
            String strupdate1 = "delete  from  tbl_invoice_mst where invoice_no=" + upInvoice + "";
            returnprodects("select products_id,product_quantity from  tbl_invoice_mst where invoice_no=" + upInvoice + "");
            if (dbTools.execSQL(getApplicationContext(), strupdate1)) {
                if (invoiceType.equals("1")) {
                    strsave = "delete  from  tbl_customers_debit_mst where invoice_no=" + upInvoice + "";
                    dbTools.execSQL(getApplicationContext(), strsave);
                    strsave = "delete  from  tbl_customers_credit_mst where invoice_no=" + upInvoice + "";
                    dbTools.execSQL(getApplicationContext(), strsave);
                }
            }
        }

        double avrage_price;
        // paid amount and discount are stored only on the first saved row
        double returnamount = a;
        double returnamount2 = a2;
        for (int jx = 0; jx < adapter.getCount(); jx++) {

            String product_ID = arraylist.get(jx).getProductID().toString();
            String product_price = arraylist.get(jx).getProductPrice().toString();
            String product_quantity = arraylist.get(jx).getProductQ().toString();
            String pnote = "";
            try {
                pnote = arraylist.get(jx).getPnote().toString();
            } catch (Exception ignored) {
            }


            try {
                // Stores the product's current cost with each row. A failed lookup stores 0.
                avrage_price = dbTools.returnnumber(getApplicationContext(), "SELECT  COALESCE((price_cost),0)  FROM tbl_products_trn where products_id='" + product_ID + "'");
            } catch (Exception ex) {
                avrage_price = 0.0;
            }

            double product_tax = 0;
            try {
                if (MPOSStatic.taxactive) {
                    String tax_val = dbTools.returnvalue(getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + product_ID + "'");
                    if (Double.valueOf(tax_val) > 0) {
                        // Tax is price × quantity / 100 × rate. For example, 10 × 3 / 100 × 15
                        // gives 4.5.
                        product_tax = Double.valueOf(product_price) * Double.valueOf(product_quantity) / 100 * Double.valueOf(tax_val);
                    }
                }
            } catch (Exception ignored) {
            }


            // Every row carries the same invoice number, date, customer and type. invoice_status
            // is 'I' for a new invoice and 'U' for a rewritten one.
            strSQL1 = "INSERT INTO tbl_invoice_mst (invoice_no,invoice_date,customerid,products_id,product_price,product_quantity,invoice_type,paid_amount,remaining_amount,invoice_status,price_cost,discount,tax,pnote)" +
                    "VALUES " +
                    "(" + invoicenum + "," +
                    "'" + dateButton.getText() + "'," +
                    "" + customorderid + "," +
                    "'" + product_ID + "'," +
                    "" + product_price + "," +
                    "" + product_quantity + "," +
                    "'" + customerType + "'," +
                    "" + returnamount + "," +
                    "" + a1 + "," +
                    "'" + mode + "'," +
                    "" + avrage_price + "," +
                    "" + returnamount2 + "," +
                    "" + product_tax + "," +
                    "'" + pnote.replace("'", "''") + "'" +
                    ")";



            // Stock is reduced only for rows that were inserted. saved ends up reflecting the last
            // row, and it decides both the success toast and the print prompt.
            if (dbTools.execSQL(getApplicationContext(), strSQL1)) {

                strSQL1 = "UPDATE tbl_products_trn   SET product_quantity = product_quantity-" + product_quantity + "   WHERE products_id = '" + product_ID + "'";
                dbTools.execSQL(getApplicationContext(), strSQL1);
                saved = true;
                // Zeroing the paid, discount and remaining values after the first successful row
                // makes invoice-wide SUMs count each once. For example, paid 50 over three rows is
                // stored as 50, 0, 0.
                returnamount = 0;
                returnamount2 = 0;
                a1 = 0;
            } else {
                saved = false;
            }
        }
        // A credit invoice first records the total minus the discount as debt. When something was
        // paid, the debit row is reduced by the payment and its credit total raised. A matching
        // credit row of type 'D' is then added. For example, total 200, discount 20 and paid 50
        // give 180, then invoice_amount 130 and credit_amount 50.
        if (customerType.equals("1")) {

            strsave = "INSERT INTO tbl_customers_debit_mst (customerid, invoice_no, invoice_amount ) VALUES (" + customorderid + "," + invoicenum + "," + (a3 - a2) + ")";
            dbTools.execSQL(getApplicationContext(), strsave);

            if (a > 0) {
                String invono = invoicenum + "";
                Double invaomount = a3 - (a + a2);
                Double payamount = a;
                try {
                    String customerdebitme = dbTools.returnvalue(getApplicationContext(), "select debitid from tbl_customers_debit_mst where invoice_no=" + invono + "");

                    String customerinv = dbTools.returnvalue(getApplicationContext(), "select customerid from tbl_customers_debit_mst where invoice_no=" + invono + "");

                    Double totalpaid = Double.parseDouble(dbTools.returnvalue(getApplicationContext(), "select COALESCE(credit_amount,0) from tbl_customers_debit_mst where invoice_no=" + invono + ""));
                    totalpaid = totalpaid + a;

                    String strSQL1a = "UPDATE tbl_customers_debit_mst set invoice_amount = " + invaomount + ",credit_amount=" + totalpaid + " WHERE invoice_no = " + invono + "";

                    if (dbTools.execSQL(getApplicationContext(), strSQL1a)) {
                        strsave = "INSERT INTO tbl_customers_credit_mst (" +
                                "  debitid," +
                                "  invoice_no," +
                                "  credit_amount," +
                                "  credit_date," +
                                "  customerid," +
                                "  credittype" +
                                "    )" +
                                "    VALUES (" +
                                "    " + customerdebitme + "," +
                                "    " + invono + "," +
                                "    " + payamount + "," +
                                "    '" + dateButton.getText() + "'," +
                                "    " + customerinv + "," +
                                "    'D'" +
                                "    )";

                        dbTools.execSQL(getApplicationContext(), strsave);
                    }
                } catch (Exception ignored) {
                }
            }
        }


        // The safe receives the payment on credit invoices (only when above 0) and total minus
        // discount on cash invoices. In update mode, an existing safe row is deleted first. If
        // that delete fails, nothing is inserted.
        if (MPOSStatic.safev1) {
            if ((!upInvoice.equals("N")) && updateMode.equals("UM")) {


                String strupdate1 = "select invoice_no  from  tbl_safe_mst where invoice_no=" + upInvoice + "";
                strupdate1 = dbTools.returnvalue(getApplicationContext(), strupdate1);

                if (strupdate1.length() > 0) {
                    strupdate1 = "delete  from  tbl_safe_mst where invoice_no=" + upInvoice + "";
                    if (dbTools.execSQL(getApplicationContext(), strupdate1)) {

                        if (customerType.equals("1")) {

                            if (a > 0) {
                                insertSafeEntry("وارد من المبيعات اجل فاتورة رقم" + invoicenum, a, invoicenum + "");
                            }
                        } else {
                            insertSafeEntry("وارد من المبيعات نقدا فاتورة رقم" + invoicenum, a3 - a2, invoicenum + "");
                        }
                    }
                } else {
                    if (customerType.equals("1")) {
                        if (a > 0) {
                            insertSafeEntry("وارد من المبيعات اجل فاتورة رقم" + invoicenum, a, invoicenum + "");
                        }
                    } else {
                        insertSafeEntry("وارد من المبيعات نقدا فاتورة رقم" + invoicenum, a3 - a2, invoicenum + "");
                    }
                }
            }
            else
            {
                if (customerType.equals("1")) {
                    if (a > 0) {
                        insertSafeEntry("وارد من المبيعات اجل فاتورة رقم" + invoicenum, a, invoicenum + "");
                    }
                } else {
                    insertSafeEntry("وارد من المبيعات نقد فاتورة رقم" + invoicenum, a3 - a2, invoicenum + "");
                }
            }
        }
        if (saved) {
            Toast.makeText(getApplicationContext(), "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
        }
        MPOSStatic.sysdataupdate = true;
        selectedIndex = -1;
        // The date returns to today unless sale dates are user-editable. The update-mode block
        // below resets it to today in every case.
        if (!MPOSStatic.usaledate) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            dateButton.setText(new StringBuilder()
                    .append(year).append("-")
                    .append(twoDigits(month + 1))
                    .append("-")
                    .append(twoDigits(day)).append(""));
        }
        if ((!upInvoice.equals("N")) && updateMode.equals("UM")) {

            arraylist.clear();
            totalamount.setText("0");
            MPOSStatic.bdlistc = 0;


            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);


            dateButton.setText(new StringBuilder()
                    .append(year).append("-")
                    .append(twoDigits(month + 1))
                    .append("-")
                    .append(twoDigits(day)).append(""));


        }


        // Returns the screen to new-invoice mode, so the next save inserts a fresh number.
        upInvoice = "N";
        updateMode = "x";


        arraylist.clear();
        adapter.notifyDataSetChanged();

        totalamount.setText("0");
        MPOSStatic.bdlistc = 0;
        // Reconnects the Bluetooth printer if it is not connected, before the print prompt that
        // follows.
        if (MPOSStatic.sysptype.equals("B")) {
            if (bluetoothService != null && bluetoothService.getState() != 3) {
                if (MPOSStatic.syspip.length() > 4) {
                    if (BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                        bluetoothService.connect(device);
                    }

                } else {
                    startActivityForResult(new Intent(SaleLists2.this, DeviceListActivity.class), 1);
                }
            }
        }

        // Kept as the default text of the reprint dialog.
        invoiceNo = invoicenum + "";
        if (saved) {
            printinv(invoicenum + "");
        }
        freeMemory();
    }

    /**
     * Records incoming cash: amount as the debit, 0 as the credit, status 'A', and the date shown
     * on dateButton.
     */
    public final void insertSafeEntry(String notes, double amount, String invoiceNo) {
        String strsave = "INSERT INTO tbl_safe_mst (                             debt_amount,                             credit_amount,                             safe_date,                             notes,                             safe_status,                             invoice_no                         )                         VALUES (                             " +
                amount + ",                             0,\t\t\t\t\t\t\t  '" +
                dateButton.getText() + "',                             '" +
                notes + "',                             'A',                             " +
                invoiceNo +
                "                         )";

        dbTools.execSQL(getApplicationContext(), strsave);
    }




    /**
     * Asks whether to print the saved invoice. Yes calls reprintinv, and No only closes the
     * dialog. Failures while showing the dialog are ignored.
     */
    public void printinv(final String a) {
        try {
            final AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
            alertBox.setTitle("MPOS");
            alertBox.setMessage(" تم حفظ الفاتورة رقم: " + a + " هل تريد طباعتها ");
            alertBox.setIcon(android.R.drawable.ic_dialog_alert);
            alertBox.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    reprintinv(a);
                }

            });

            alertBox.setNegativeButton("لا", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alertBox.show();
        } catch (Exception ex) {
        }
    }


    /**
     * Type "P" prints on a background ReprintTask behind a progress dialog. Types "U" and "B"
     * reopen their connection when needed and then call printInvoice on this thread. Any
     * exception, including one from printing, is swallowed.
     */
    public void reprintinv(String a) {
        try {
            if (MPOSStatic.sysptype.equals("P")) {
                try {
                    final ProgressDialog pro = ProgressDialog.show(this, "طباعة", "جاري طباعة التقرير ...يرجي الانتظار...", true);
                    new ReprintTask(this, a, pro, 3).start();
                } catch (Exception ignored) {
                }
            }
            if (MPOSStatic.sysptype.equals("U") || MPOSStatic.sysptype.equals("B")) {
                if (MPOSStatic.sysptype.equals("U")) {
                    if (!mUsbAdmin.GetUsbStatus()) {
                        openUsb();
                    }
                }
                if (MPOSStatic.sysptype.equals("B") && (bluetoothService.getState() != 3)) {
                    if (MPOSStatic.syspip.length() > 4) {
                        if (BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                            bluetoothService.connect(device);
                        }
                    } else {
                        startActivityForResult(new Intent(SaleLists2.this, DeviceListActivity.class), 1);
                    }
                }

                printInvoice(a + "");
            }

        } catch (Exception ignored) {
        }}


    /**
     * Order matters here: the finddata calls must fill the name arrays before the adapters that
     * wrap them are built. The edit-load and invoice-count checks run before the listeners are
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salelistview_main);
        inflater = LayoutInflater.from(getApplicationContext());

        rootLayout = snackbarAnchor = rootView = findViewById(android.R.id.content);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        dateButton = (Button) findViewById(R.id.butinvdate);
        dateButton.setText(new StringBuilder()

                .append(year).append("-")
                .append(twoDigits(month + 1)).append("-")
                .append(twoDigits(day)).append(""));
        dateButton.setOnClickListener(new SaleListsActionListener(this, 4));


        // When the system says a rationale should be shown, a snackbar offers the request.
        // Otherwise the storage permissions are requested directly with request code 0.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Snackbar.make(rootView, "يجب اعطاء صلاحية لانشاء التقرير", Snackbar.LENGTH_INDEFINITE)
                    .setAction("موافق", new SaleListsActionListener(this, 5)).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }


        ImageView menuicon = (ImageView) findViewById(R.id.butsalemenu);
        menuicon.setOnClickListener(new SaleMenuClickListener(this));


        totalamount = (TextView) findViewById(R.id.txttotalamount);
        totalamount2 = (TextView) findViewById(R.id.txttotalamount2);
        totalamount.setText("0");

        TextView txtnw = (TextView) findViewById(R.id.txtntow);
        TextView txtcur = (TextView) findViewById(R.id.txtcurr);
        try {
            txtcur.setText(MPOSStatic.scur);
        } catch (Exception ex) {
            txtcur.setText("");
        }
        LinearLayout mylinearlayout1 = (LinearLayout) findViewById(R.id.layoutinvdate);
        // The date row is shown only when sale dates are editable. Otherwise it keeps its layout
        // visibility.
        if (MPOSStatic.usaledate) {
            mylinearlayout1.setVisibility(View.VISIBLE);

        }


        // 4 + 170 = 174 is the invoice-count threshold checked after loading.
        int invoicelimitx = baseOffset + limitOffset;
        invoicenums = invoicelimitx;
        totalamount.addTextChangedListener(new MultiTextWatcher(txtnw, 11));


        finddatacus("SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername");
        customerAdapter = new SimpCusAdap(SaleLists2.this, android.R.layout.simple_dropdown_item_1line, customerNames);
        finddata("SELECT products_id,product_name FROM tbl_products_trn where status<>'F' order by product_name");
        try {
            // With product columns configured, the grid and groups list everything. Otherwise both
            // queries are narrowed to a single fixed product name and group id 0. A non-numeric
            // setting skips both calls and leaves listNames and groupNames unset.
            if (Integer.valueOf(MPOSStatic.sysprocol) > 0) {
                finddatalist("SELECT products_id,product_name,productbcolor FROM tbl_products_trn where status<>'F' order by product_name");
                finddatag("SELECT grouping_id,grouping_name FROM tbl_grouping_cod order by grouping_id");
            } else {
                finddatalist("SELECT products_id,product_name,productbcolor FROM tbl_products_trn where product_name='misxyz'");
                finddatag("SELECT grouping_id,grouping_name FROM tbl_grouping_cod where grouping_id=0");
            }
        } catch (Exception ignored) {
        }
        ArrayAdapter<String> Searchdata = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, productNames);

        AutoCompleteTextView searchview = (AutoCompleteTextView) findViewById(R.id.txtsearch);
        ImageButton img = (ImageButton) findViewById(R.id.butsave);
        extraPanel1 = productGrid = (GridView) findViewById(R.id.gvallp);
        extraPanel2 = groupGrid = (GridView) findViewById(R.id.gvallpgroup);
        searchview.setAdapter(Searchdata);
        saleList = (ListView) findViewById(R.id.listview);
        saleList.setItemsCanFocus(true);

        adapter = new SaleListAdapters2(this, arraylist);

        saleList.setAdapter(adapter);
        pendingIndex = -1;

        ProductNotFoundWatcher mtwwatcher = new ProductNotFoundWatcher(searchview, 5);




        // A missing extra makes trim throw, and a non-numeric one makes parseDouble throw. Both
        // fall back to new-invoice mode. The NaN and infinity check covers strings such as "NaN"
        // that parse without error.
        try {
            Intent extras1 = getIntent();
            upInvoice = extras1.getStringExtra("upinvo");
            updateMode = extras1.getStringExtra("umode");
            upInvoice = upInvoice.trim();
            if (upInvoice.length() < 1) {
                upInvoice = "N";
            } else {
                double parsedInvoice = Double.parseDouble(upInvoice);
                if (Double.isNaN(parsedInvoice) || Double.isInfinite(parsedInvoice)) {
                    upInvoice = "N";
                }
            }
        } catch (Exception ex) {
            upInvoice = "N";
            updateMode = "x";
        }
        Cursor invc;
        if ((!upInvoice.equals("N")) && updateMode.equals("UM")) {


            // Rebuilds the list from the saved rows in sequence order. Each row also resets the
            // date, customer and type, so the last row's values remain. Paid and discount are kept
            // only from a row where they are above 0.
            invc = dbTools.returndata1(getApplicationContext(), "SELECT   tbl_invoice_mst.products_id, tbl_products_trn.product_name,  tbl_invoice_mst.product_price,  tbl_invoice_mst.product_quantity,tbl_invoice_mst.customerid,tbl_invoice_mst.invoice_type,tbl_invoice_mst.paid_amount,discount,pnote,invoice_seq,strftime('%Y-%m-%d', tbl_invoice_mst.invoice_date) as inv_date     FROM tbl_invoice_mst left join tbl_products_trn on tbl_invoice_mst.products_id=tbl_products_trn.products_id where tbl_invoice_mst.invoice_no=" + upInvoice + " order by invoice_seq asc");
            if (invc.getCount() > 0) {
                if (invc.moveToFirst()) {
                    do {
                        try {


                            String notemp = "";

                            String product_id$ = invc.getString(0);
                            invc.getString(9);

                            String product_name$ = invc.getString(1);
                            double product_price$ = invc.getDouble(2);
                            double product_quantity$ = invc.getDouble(3);
                            String invdate = invc.getString(10);
                            dateButton.setText(invdate);
                            double t = product_price$ * product_quantity$;


                            selectedCustomerId = invc.getString(4);
                            invoiceType = invc.getString(5);
                            Double paidamountc = 0.0;
                            try {
                                paidamountc = Double.parseDouble(invc.getString(6));
                                if (paidamountc > 0) {
                                    paidAmount = invc.getString(6);
                                }
                            } catch (Exception ignored) {
                                paidAmount = "0";
                            }
                            Double disc = 0.0;
                            try {
                                disc = Double.parseDouble(invc.getString(7));
                                if (disc > 0) {
                                    discountAmount = invc.getString(7);
                                }
                            } catch (Exception ignored) {
                                discountAmount = "0";
                            }



                            try {
                                notemp = invc.getString(8);
                            } catch (Exception ignored) {

                            }




                            lastItem = new SaleListDatas2(product_id$, product_name$, product_price$, t, product_quantity$, notemp);
                            arraylist.add(lastItem);
                            double tax = 0;

                            try {
                                if (MPOSStatic.taxactive) {
                                    String tax_val = dbTools.returnvalue(getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + product_id$ + "'");
                                    if (Double.valueOf(tax_val) > 0) {
                                        tax = t / 100 * Double.valueOf(tax_val);
                                    }
                                }
                            } catch (Exception ignored) {
                            }


                            // Adds the line total plus tax to the total text. For example, rows 10
                            // × 2 and 5 × 1 with no tax give "25.0". A parse failure clears the
                            // list and both totals.
                            try {
                                Double currenttotal = Double.parseDouble(totalamount.getText().toString());
                                currenttotal = currenttotal + t + tax;
                                totalamount.setText(currenttotal + "");

                            } catch (Exception ex) {
                                totalamount2.setText("0");
                                totalamount.setText("0");
                                arraylist.clear();
                            }
                            adapter.notifyDataSetChanged();

                        } catch (Exception ex1) {
                            ex1.printStackTrace();


                        }
                    } while (invc.moveToNext());
                }
            }
            invc.close();
            dbTools.closedb();
        }

        // The highest invoice number, or 1 when there are none, is compared with 174. When it
        // exceeds 174 and sysVal differs from sysValX, the list is cleared and the main activity
        // opens. finish() does not stop this method, so the rest of the setup still runs.
        Double empcount = dbTools.returnnumber(getApplicationContext(), "SELECT COALESCE(max(invoice_no),1)   FROM tbl_invoice_mst");

        if (((empcount > invoicenums) && !sysVal.equals(sysValX))) {
            try {
                arraylist.clear();
                totalamount.setText("0");
                MPOSStatic.bdlistc = 0;
                upInvoice = "N";
                updateMode = "x";

                Intent s = new Intent(getApplicationContext(), MPOSMainActivity.class);
                startActivity(s);
                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        searchview.addTextChangedListener(mtwwatcher);

        searchview.setOnKeyListener(new SearchEnterListener(this, searchview));


        try {
            // The tax heading is the name and code of tax id 1. It falls back to an Arabic default
            // when the result is empty or the lookup fails.
            taxLabel = dbTools.returnvalue(getApplicationContext(), "SELECT   taxname ||' '|| taxcode  FROM tbl_tax_cod where taxid=1");
            if (taxLabel.length() < 1) {
                taxLabel = "الضريبة";
            }
        } catch (Exception ex) {
            taxLabel = "الضريبة";
        }


        searchview.setOnItemClickListener(new SaleLists2ItemClickListener(this, searchview));


        ImageButton image = (ImageButton) findViewById(R.id.butbarcode);
        image.setOnClickListener(new SaleListsActionListener(this, 0));

        img.setOnClickListener(new SaleListsActionListener(this, 1));


        productAdapter = new SaleLists2Adapter(this, this, listNames);
        DropdownAdapter dropdownAdapter = new DropdownAdapter(this, this, groupNames);
        productGrid.setAdapter(productAdapter);

        // The grid column count comes from the same setting. A non-numeric value gives 3 columns.
        try {
            productGrid.setNumColumns(Integer.valueOf(MPOSStatic.sysprocol));
        } catch (Exception ex) {
            productGrid.setNumColumns(3);
        }
        groupGrid.setAdapter(dropdownAdapter);
        saleList.setScrollbarFadingEnabled(true);
        productGrid.setOnItemClickListener(new ProductItemClickListener2(this, searchview));
        groupGrid.setOnItemClickListener(new ItemClickDispatcher(this, 6));

        FloatingActionButton fab1 = (FloatingActionButton) findViewById(R.id.butshowprod);

        // The product-grid button is hidden when no product columns are configured.
        try {
            if (Integer.valueOf(MPOSStatic.sysprocol) == 0) {
                fab1.hide();
            }
        } catch (Exception ignored) {
        }
        fab1.setOnClickListener(new SaleListsActionListener(this, 2));


        try


        {
            // USB printers are opened as the screen starts. For Bluetooth, a missing adapter only
            // shows a toast, and any failure in the connection attempt is swallowed.
            if (MPOSStatic.sysptype.equals("U")) {
                mUsbAdmin = new UsbAdmin(SaleLists2.this);

                openUsb();
            }
            if (MPOSStatic.sysptype.equals("B")) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
                }

                //  Select a paired device as connect if it's not connected

                    if (bluetoothService.getState() != 3) {
                        if (MPOSStatic.syspip.length() > 4) {
                            if (BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                                bluetoothService.connect(device);
                            }

                        } else {
                            startActivityForResult(new Intent(SaleLists2.this, DeviceListActivity.class), 1);
                        }
                    }


            }
        }catch (Exception ignored){}
        ImageView mreturn = (ImageView) findViewById(R.id.butback);
        mreturn.setOnClickListener(new SaleListsActionListener(this, 3));
    }


    /**
     * Every dialog id produces the date picker, opened at the current year, month and day fields.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this, dateListener, year, month, day);
    }


    /**
     * Each row overwrites the aliased product id, name and price fields, so the last row wins.
     * Only runningTotal accumulates, by the price column. A SQLException from the query returns
     * without closing anything.
     */
    public void returnvalue(String xx) {

        Cursor c;
        try {
            c = dbTools.returndata1(getApplicationContext(), xx);

            if (c.getCount() > 0 && c.moveToFirst()) {

                do {
                    try {
                        currentProductId = productId = productCode = lastProductId = c.getString(0);
                        currentProductName = productName = lastProductName = c.getString(1);
                        productPrice = unitPrice = lastPrice = c.getDouble(2);
                        c.getDouble(3);
                        runningTotal += c.getDouble(2);


                    } catch (Exception ex1) {
                        ex1.printStackTrace();

                    }


                } while (c.moveToNext());
            }
        } catch (SQLException ignored) {
            return;
        }
        try {
            c.close();
            dbTools.closedb();
        } catch (SQLException ignoredx) {
        }

    }


    /**
     * The reverse of the stock decrease in tinvoice: each row's quantity is added back to its
     * product. A row that fails is logged and skipped.
     */
    public void returnprodects(String qrys) {

        Cursor invc;
        try {
            invc = dbTools.returndata1(getApplicationContext(), qrys);

            if (invc.getCount() > 0 && invc.moveToFirst()) {

                do {
                    try {

                        String product_id$ = invc.getString(0);
                        String strupdate2 = "UPDATE tbl_products_trn" + "   SET product_quantity = product_quantity+" + invc.getString(1) + "" + "   WHERE products_id = '" + product_id$ + "'";
                        dbTools.execSQL(getApplicationContext(), strupdate2);


                    } catch (Exception ex1) {
                        ex1.printStackTrace();

                    }


                } while (invc.moveToNext());
            }
        } catch (SQLException ignored) {
            return;
        }
        try {
            invc.close();
        } catch (SQLException ignoredx) {
        }

    }


    /**
     * The arrays are sized to the row count before filling. A row that fails leaves its trailing
     * slot null, because ixc does not advance. If the query itself throws, the previous arrays are
     * kept.
     */
    public void finddatacus(String qry) {


        Cursor cf;
        try {
            cf = dbTools.returndata1(getApplicationContext(), qry);

            customerIds = new String[cf.getCount()];
            customerNames = new String[cf.getCount()];
            if (cf.getCount() > 0 && cf.moveToFirst()) {
                int ixc = 0;

                do {
                    try {

                        customerIds[ixc] = cf.getString(0);
                        customerNames[ixc] = cf.getString(1);
                        ixc++;

                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                } while (cf.moveToNext());
            }
        } catch (SQLException ignored) {
            return;
        }
        try {
            cf.close();
            dbTools.closedb();
        } catch (SQLException ignoredx) {

        }
    }


    public void finddata(String qry) {

        Cursor cf;
        try {
            cf = dbTools.returndata1(getApplicationContext(), qry);

            productIds = new String[cf.getCount()];
            productNames = new String[cf.getCount()];
            if (cf.getCount() > 0 && cf.moveToFirst()) {
                int ixc = 0;

                do {
                    try {

                        productIds[ixc] = cf.getString(0);
                        productNames[ixc] = cf.getString(1);
                        ixc++;

                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                } while (cf.moveToNext());
            }
        } catch (SQLException ignored) {
            return;
        }
        try {
            cf.close();
            dbTools.closedb();
        } catch (SQLException ignoredx) {

        }
    }


    /**
     * Slot 0 is always the "all" entry with id "0", and rows start at index 1. For example, 3
     * groups give arrays of length 4.
     */
    public void finddatag(String qry) {

        Cursor cg;
        try {
            cg = dbTools.returndata1(getApplicationContext(), qry);

            groupIds = new String[cg.getCount() + 1];
            groupNames = new String[cg.getCount() + 1];
            groupIds[0] = "0";
            groupNames[0] = "الكل";

            if (cg.getCount() > 0 && cg.moveToFirst()) {
                int ixc = 1;

                do {
                    try {


                        groupIds[ixc] = cg.getString(0);
                        groupNames[ixc] = cg.getString(1);
                        ixc++;

                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                } while (cg.moveToNext());
            }
        } catch (SQLException ignored) {
            return;
        }
        try {
            cg.close();
            dbTools.closedb();
        } catch (SQLException ignoredx) {


        }
    }


    public void finddatalist(String qry) {


        Cursor cl;
        try {
            cl = dbTools.returndata1(getApplicationContext(), qry);

            // itemIds, itemCodes and listIds share one array, and itemColors and listColors share
            // another, so filling the list fields fills the aliases too.
            itemIds = itemCodes = listIds = new String[cl.getCount()];
            listNames = new String[cl.getCount()];
            itemColors = listColors = new String[cl.getCount()];
            if (cl.getCount() > 0 && cl.moveToFirst()) {
                int ixc = 0;

                do {
                    try {


                        listIds[ixc] = cl.getString(0);
                        listNames[ixc] = cl.getString(1);
                        listColors[ixc] = cl.getString(2);

                        ixc++;

                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                } while (cl.moveToNext());
            }
        } catch (SQLException ignored) {
            return;
        }
        try {
            cl.close();
            dbTools.closedb();
        } catch (SQLException ignoredx) {

        }
    }


    /**
     * The reprint entry opens an input dialog pre-filled with the last saved invoice number, and
     * its buttons are configured by OtpDialogShowListener once shown. The balance entry opens the
     * customer balance screen. Returns true only for these two ids.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemid = item.getItemId();
        if (itemid == R.id.mreprintinv) {


            final EditText edtSave = new EditText(SaleLists2.this);
            edtSave.setText(invoiceNo);
            final AlertDialog alertD = new AlertDialog.Builder(SaleLists2.this).setView(edtSave).setTitle("اعاده طباعه فاتورة").setMessage("ادخل رقم الفاتورة").setPositiveButton("متابعة", null).setNegativeButton("تراجع", null).create();
            alertD.setOnShowListener(new OtpDialogShowListener(this, edtSave, 6));
            alertD.show();
            return true;
        }
        if (itemid == R.id.mcusblance) {

            try {

                Intent s = new Intent(getApplicationContext(), qculblance.class);
                s.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(s);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }

        return false;
    }


    @Override
    public synchronized void onPause() {
        super.onPause();
        MPOSStatic.sysptype.equals("B");

    }

    /**
     * For Bluetooth, a disabled adapter triggers the enable request (code 2), and an enabled one
     * connects if no service exists yet. A null adapter throws here, and the catch swallows it.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (MPOSStatic.sysptype.equals("B")) {
                if (!bluetoothAdapter.isEnabled()) {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
                } else if (bluetoothService == null) {
                    connectBluetooth();
                }
            }
        } catch (Exception ex) { }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops the Bluetooth service so that its connection does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MPOSStatic.sysptype.equals("B")) {
            if (bluetoothService != null)
                bluetoothService.stop();
        }
    }

    public void freeMemory() {

    }

    /**
     * A service in state 0 is started again on every resume.
     */
    @Override
    public synchronized void onResume() {
        super.onResume();
        if (MPOSStatic.sysptype.equals("B")) {


            // 0: no connection
            if (bluetoothService != null) {
                if (bluetoothService.getState() == 0) {
                    bluetoothService.start();
                }
            }


        }
    }


    /**
     * Code 1 connects to the address chosen in the device list through the existing service. Code
     * 2 connects after Bluetooth was enabled, or shows a toast when the user declined.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:  // result of the device list
                if (resultCode == RESULT_OK) {
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                        bluetoothService.connect(device);
                    }
                }
                break;
            case 2:  // result of the request to enable Bluetooth
                if (resultCode == Activity.RESULT_OK) {
                    connectBluetooth();
                } else {
                    Toast.makeText(this, R.string.bt_not_enabled_leaving,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * super.onBackPressed is not called, so pressing back only shows this confirmation. What each
     * button does is set by DialogButtonsSetup when the dialog is shown.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog alertD = new AlertDialog.Builder(this)
                .setMessage("هل تريد العوده للقائمه الرئيسية")
                .setPositiveButton("نعم", null)
                .setNegativeButton("لا", null)
                .create();
        alertD.setOnShowListener(new DialogButtonsSetup(this, 4));
        alertD.show();
    }


}
