/*
 * Prints receipt and payment vouchers, stock reports, purchase invoices and stock-audit reports to
 * a thermal printer over USB, Bluetooth or Wi‑Fi, as chosen by MPOSStatic.sysptype. onCreate reads
 * intent extras to set printType and recordId, which is copied into receiptNo. It also relabels or
 * hides buttons and opens the USB port or starts the Bluetooth setup. printVoucherAsync either
 * prints directly or, when a Bluetooth link is down, reconnects and hands the job to
 * PrintConnectRunnable on a new thread. printVoucher asks renderVoucher for a bitmap, encodes it
 * at 384 or 576 dots with the encoder picked by MPOSStatic.syspmt, and sends it with optional
 * extra commands. renderVoucher either hands off to ReceiptPro or queries the local database and
 * draws the voucher itself.
 */
package melveno.reports;

import android.app.Activity;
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
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fentavel.sdk.DriverManager;
import com.fentavel.sdk.Printer;

import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos58;
import net.posprinter.utils.DataForSendToPrinterPos80;

import zj.com.customize.sdk.Other;

public class printsnadActivity extends AppCompatActivity {

    /**
     * Request code for the device picker; onActivityResult reads the returned address and connects
     * the existing bluetoothService to it.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * Used for two requests: enabling the adapter, and asking for BLUETOOTH_CONNECT in onStart.
     * onCreate asks with the literal 2, which equals this value, so both permission prompts end in
     * the same branch of onRequestPermissionsResult.
     */
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Message identifiers kept public so other classes can refer to them by name.
     */
    public static final int MESSAGE_STATE_CHANGE  = 1;
    public static final int MESSAGE_READ  = 2;
    public static final int MESSAGE_WRITE  = 3;
    public static final int MESSAGE_DEVICE_NAME  = 4;
    public static final int MESSAGE_TOAST  = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT  = 7;

    /**
     * Bundle keys, public for the same reason as the message identifiers above.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    /**
     * Set in onCreate or onRequestPermissionsResult; connectBluetoothPrinter, onActivityResult and
     * reconnectBluetooth call getRemoteDevice on it, so it has to be assigned before they run.
     */
    public BluetoothAdapter bluetoothAdapter = null;
    // Member object for the Bluetooth printer service
    public BluetoothService bluetoothService = null;
    /**
     * Raw intent extras; each later non-empty one overrides printType and recordId in onCreate, so
     * the last match in that sequence wins.
     */
    public String saleNo = "";
    public String saleNo2 = "";
    public String supplierNo = "";
    public String supplierNo2 = "";
    /**
     * Takes one of recno, recno2, recsno, recsno2, stock, purinv or audit; renderVoucher and
     * buildReceiptBitmap only tell apart the last three.
     */
    public String printType = "";
    /**
     * Query text passed unchanged to ReceiptPro.buildStock; empty when the extra is missing.
     */
    public String stockQuery = "";
    public String recordId = "";
    public final pdftools pdfTools = new pdftools();
    /**
     * Created only when sysptype is "U"; the USB paths in printVoucher and checkUsbConnected
     * depend on it.
     */
    public UsbAdmin mUsbAdmin=null;
    /**
     * Final copy of recordId; renderVoucher builds its SQL from this field rather than from its id
     * parameter.
     */
    public String receiptNo="";
    /**
     * Shared database helper; renderVoucher closes it at the end of every local render, and
     * returndata1 is called again on the next one.
     */
    public final mpostools dbTools=new mpostools();
    /**
     * When non-null, renderVoucher returns this bitmap as-is for stock, purchase and audit prints
     * instead of building a new one.
     */
    public Bitmap cachedBitmap;
    /**
     * Scratch rectangle that every getClipBounds and getTextBounds call in renderVoucher
     * overwrites, so its value only holds until the next measurement.
     */
    public final Rect measureRect = new Rect();

    /**
     * Passed to each new BluetoothService in connectBluetoothPrinter, so connection events from
     * every service instance reach this one handler.
     */
    public final PrinterHandler2 MyPrinterHandler2=new PrinterHandler2(this);

    public printsnadActivity() {
        new suplist2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView, so the layout's resources resolve in the
        // configured language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_printsnad);

        Intent iin= getIntent();
        Button butpa4 = (Button) findViewById(R.id.butpa4);
        Button but80mm = (Button) findViewById(R.id.but58);

        Button butsms = (Button) findViewById(R.id.butsms);

        // getStringExtra returns null for a missing extra, and the catch does not run, so these
        // fields can be null. The length() calls below then throw NullPointerException inside
        // their own try blocks, which leaves printType and recordId unchanged.
        try {
            saleNo = iin.getStringExtra("snadt");
        } catch (Exception e) {
            saleNo = "";
        }
        try {
            saleNo2 = iin.getStringExtra("snadt2");
        } catch (Exception e) {
            saleNo2 = "";
        }
        try {
            supplierNo = iin.getStringExtra("snadtsup");
        } catch (Exception e) {
            supplierNo = "";
        }
        try {
            supplierNo2 = iin.getStringExtra("snadtsup2");
        } catch (Exception e) {
            supplierNo2 = "";
        }
        // Checks run in a fixed order and later ones overwrite earlier ones. For example, with
        // both snadt and snadtsup present, printType ends as "recsno" and recordId as the supplier
        // number.
        try {
            if (saleNo.length() > 0) {
                printType = "recno";
                recordId = saleNo;
            }
        } catch (Exception e) {

        }
        try {
            if (saleNo2.length() > 0) {
                printType = "recno2";
                recordId = saleNo2;
            }
        } catch (Exception e) {

        }
        // A non-empty snadt2 or snadtsup switches both print buttons to the payment-voucher
        // captions.
        try {
            if (saleNo2.length() > 0) {
                butpa4.setText("طباعه سند صرف قياس A4");
                but80mm.setText("طباعه سند صرف قياس 80/58");
            }
        } catch (Exception e) {

        }
        try {
            if (supplierNo.length() > 0) {
                printType = "recsno";
                recordId = supplierNo;
                butpa4.setText("طباعه سند صرف قياس A4");
                but80mm.setText("طباعه سند صرف قياس 80/58");
            }
        } catch (Exception e) {

        }
        try {
            if (supplierNo2.length() > 0) {
                printType = "recsno2";
                recordId = supplierNo2;
            }
        } catch (Exception e) {

        }
        // Stock, purchase-invoice and audit prints hide the A4 and SMS buttons and keep only the
        // 80/58 button. Audit is checked last, so it wins if several of these extras are present.
        try {
            if ("1".equals(iin.getStringExtra("stockprint"))) {
                printType = "stock";
                recordId = "stock";
                String s = iin.getStringExtra("stockq");
                // A missing stockq extra becomes an empty string, so buildStock never receives
                // null from here.
                stockQuery = s != null ? s : "";
                butpa4.setVisibility(View.GONE);
                butsms.setVisibility(View.GONE);
                but80mm.setText("طباعة المخزون قياس 80/58");
            }
            String purinv = iin.getStringExtra("purinv");
            if (purinv != null && purinv.trim().length() > 0) {
                printType = "purinv";
                recordId = purinv.trim();
                butpa4.setVisibility(View.GONE);
                butsms.setVisibility(View.GONE);
                but80mm.setText("طباعة فاتورة المشتريات قياس 80/58");
            }
            if ("1".equals(iin.getStringExtra("auditprint"))) {
                printType = "audit";
                recordId = "audit";
                butpa4.setVisibility(View.GONE);
                butsms.setVisibility(View.GONE);
                but80mm.setText("طباعة تقرير جرد المخزن قياس 80/58");
            }
        } catch (Exception e) {

        }
        // Whatever recordId ended with, including "stock" or "audit", becomes the receipt key that
        // renderVoucher escapes into its queries.
        receiptNo=recordId;
        // Touches outside the window leave the activity open, so it closes only through its own
        // buttons.
        setFinishOnTouchOutside(false);

        // One listener class serves every button; the integer tells it which button fired: 1 for
        // A4, 2 for SMS, 0 for 80/58 and 3 for back.
        butpa4.setOnClickListener(new PrintSnadClickListener(this, 1));
        butsms.setOnClickListener(new PrintSnadClickListener(this, 2));
        but80mm.setOnClickListener(new PrintSnadClickListener(this, 0));
        ((Button) findViewById(R.id.butpcback)).setOnClickListener(new PrintSnadClickListener(this, 3));

        try {
            // In USB mode the port is opened at once; checkUsbConnected shows a toast when the
            // status check succeeds.
            if(MPOSStatic.sysptype.equals("U")){
                mUsbAdmin=new UsbAdmin(this);
                checkUsbConnected();
            }
            if(MPOSStatic.sysptype.equals("B")) {

                // On Android 12 and later without BLUETOOTH_CONNECT, the permission is requested
                // and onCreate stops here. The rest of the setup then happens in
                // onRequestPermissionsResult, because 2 equals REQUEST_ENABLE_BT.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.BLUETOOTH_CONNECT}, 2);
                    return;
                }

                // A null adapter only produces a toast; execution continues, and any exception
                // that follows is caught below.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    Toast.makeText(this, "البلوتوث غير متصل", Toast.LENGTH_LONG).show();
                }

                // Any state other than 3 is treated as not connected, matching sendBytes. The code
                // then either connects to the saved address or opens the device picker.
                if (bluetoothService.getState() != 3) {
                    // A syspip longer than four characters is treated as a saved device address;
                    // if checkBluetoothAddress rejects it, nothing is attempted and the picker is
                    // not shown either.
                    if (MPOSStatic.syspip.length() > 4) {
                        if (BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                            bluetoothService.connect(device);
                        }
                    } else {
                        // Launch the DeviceListActivity to see devices and do scan
                        startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        }
        catch (Exception e){
            // Setup failures are only logged, so the screen still opens and a later print reports
            // the missing connection itself.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the service here releases the Bluetooth link when the activity goes away; other
        // printer types need no teardown.
        super.onDestroy();
        if(MPOSStatic.sysptype.equals("B")){
            // Stop the Bluetooth services
            if (bluetoothService != null) bluetoothService.stop();
        }
    }
    @Override
    public synchronized void onPause() {
        super.onPause();
        if (MPOSStatic.sysptype.equals("B")) {

        }
    }
    @Override
    public synchronized void onResume() {
        // When the service reports state 0, start() is called again, so a service that dropped
        // back to that state is revived each time the screen returns.
        super.onResume();
        if(MPOSStatic.sysptype.equals("B")) {

            if (bluetoothService != null) {
                if (bluetoothService.getState() == 0) {
                    // Start the Bluetooth services
                    bluetoothService.start();
                }
            }
        }
    }

    /**
     * Sends raw bytes to the connected Bluetooth printer.
     * @param readBuf  The bytes to send.
     */
    public final void sendBytes(byte[] readBuf) {
        // Check that we're actually connected before trying anything
        try {
            // Each call re-checks the state and shows a toast when not connected, so a print that
            // sends three commands can show three toasts. Exceptions, including a null
            // bluetoothService, are swallowed and the bytes are dropped.
            if (bluetoothService.getState() != 3) {
                Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
                return;
            }
            // Tell the BluetoothService to write the bytes

            bluetoothService.write(readBuf);

        } catch (Exception ex) {
        }

    }

    /**
     * Builds a new BluetoothService on every call, replacing any earlier one. It then connects to
     * the saved address or opens the picker. It is called from onStart, onActivityResult and
     * onRequestPermissionsResult, and does nothing unless sysptype is "B".
     */
    public final void connectBluetoothPrinter() {
        if (!MPOSStatic.sysptype.equals("B")) {
            return;
        }
        // The service is created here and nowhere else in this class, so bluetoothService stays
        // null until this method has run once.
        bluetoothService = new BluetoothService(this, MyPrinterHandler2);
        try {
            if (bluetoothService.getState() != 3) {
                if (MPOSStatic.syspip.length() > 4) {
                    if (BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                        bluetoothService.connect(device);
                    }
                } else {
                    // Without a saved address, the picker's result arrives in onActivityResult
                    // under REQUEST_CONNECT_DEVICE, which connects this new service.
                    startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
                }
            }
        } catch (Exception ex) {
            // Errors are discarded; the value from getMessage is unused.
            ex.getMessage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // If BT is not on, request that it be enabled.
        // connectBluetoothPrinter() will then be called during onActivityResult
        try {
            if (MPOSStatic.sysptype.equals("B")) {
                // Same guard as in onCreate, using the named constant, so the grant is handled by
                // the REQUEST_ENABLE_BT branch of onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_ENABLE_BT);
                    return;
                }
                // If Bluetooth is off, the system is asked to enable it and
                // connectBluetoothPrinter runs from onActivityResult. If Bluetooth is on and no
                // service exists yet, one is created now, which keeps an existing service from
                // being replaced on every onStart.
                if (!bluetoothAdapter.isEnabled()) {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                } else if (bluetoothService == null) {

                    // Initialize the BluetoothService to perform bluetooth connections
                    connectBluetoothPrinter();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The three transport blocks are separate ifs keyed on sysptype, so only the one matching the
     * configured type runs. In each, the dot width is 384 when width_58mm is set and 576
     * otherwise. syspmt values "1" to "5" pick the encoder, and any other value leaves prbyte
     * null. For example, an 80 mm printer with syspmt "3" sends MposUtils.toPrinterRaster(bitmap,
     * 576).
     */
    public final void printVoucher(final String sno, final String snoType) {
        Bitmap bitmap;
        byte[] prbyte;
        // Because && short-circuits, checkUsbConnected, and with it mUsbAdmin, is only touched in
        // USB mode; if it returns false, nothing is printed over USB.
        if (MPOSStatic.sysptype.equals("U") && checkUsbConnected()) {
            if (MPOSStatic.width_58mm) {
                bitmap = renderVoucher(sno, snoType);
                prbyte = null;
                if (MPOSStatic.syspmt.equals("1")) {
                    prbyte = PrintPicture.POS_PrintBMP(bitmap, 384, 0);
                }
                if (MPOSStatic.syspmt.equals("2")) {
                    prbyte = ESCUtil.printBitmap(bitmap, 0, 384);
                }
                if (MPOSStatic.syspmt.equals("3")) {
                    prbyte = MposUtils.toPrinterRaster(bitmap, 384);
                }
                if (MPOSStatic.syspmt.equals("4")) {
                    prbyte = new PrintPicu().printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Left, 384);
                }
                if (MPOSStatic.syspmt.equals("5")) {
                    prbyte = DataForSendToPrinterPos58.printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 384);
                }

                // Every send is preceded by another open-and-check, whose result is ignored, so
                // sendCommand is attempted whatever the status.
                if (!checkUsbConnected()) {
                    checkUsbConnected();
                }
                mUsbAdmin.sendCommand(prbyte);
                // The extra command after the image is sent only when sysopcut is "1", and the
                // next one only when sysopencash is "1"; both go in that order after the image.
                if (MPOSStatic.sysopcut.equals("1")) {
                    if (!checkUsbConnected()) {
                        checkUsbConnected();
                    }
                    mUsbAdmin.sendCommand(new byte[]{0x1D, 0x56, 0x42, 0x00});
                }
                if (MPOSStatic.sysopencash.equals("1")) {
                    if (!checkUsbConnected()) {
                        checkUsbConnected();
                    }
                    mUsbAdmin.sendCommand(new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA});
                }
                // The port is closed after each job; the next print reopens it through
                // checkUsbConnected.
                mUsbAdmin.Closeusb();
            } else {
                bitmap = renderVoucher(sno, snoType);
                prbyte = null;
                if (MPOSStatic.syspmt.equals("1")) {
                    prbyte = PrintPicture.POS_PrintBMP(bitmap, 576, 0);
                }
                if (MPOSStatic.syspmt.equals("2")) {
                    prbyte = ESCUtil.printBitmap(bitmap, 0, 576);
                }
                if (MPOSStatic.syspmt.equals("3")) {
                    prbyte = MposUtils.toPrinterRaster(bitmap, 576);
                }
                if (MPOSStatic.syspmt.equals("4")) {
                    prbyte = new PrintPicu().printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Left, 576);
                }
                if (MPOSStatic.syspmt.equals("5")) {
                    prbyte = DataForSendToPrinterPos80.printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 576);
                }

                if (!checkUsbConnected()) {
                    checkUsbConnected();
                }
                mUsbAdmin.sendCommand(prbyte);

                if (MPOSStatic.sysopcut.equals("1")) {
                    if (!checkUsbConnected()) {
                        checkUsbConnected();
                    }
                    mUsbAdmin.sendCommand(new byte[]{0x1D, 0x56, 0x42, 0x00});
                }
                if (MPOSStatic.sysopencash.equals("1")) {
                    if (!checkUsbConnected()) {
                        checkUsbConnected();
                    }
                    mUsbAdmin.sendCommand(new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA});
                }
                mUsbAdmin.Closeusb();
            }
        }

        // In Bluetooth mode, syspmt "6" prints through the SDK's DriverManager printer, and any
        // other value streams bytes through sendBytes.
        if (MPOSStatic.sysptype.equals("B")) {
            if (MPOSStatic.width_58mm) {
                bitmap = renderVoucher(sno, snoType);
                prbyte = null;
                if (MPOSStatic.syspmt.equals("1")) {
                    prbyte = PrintPicture.POS_PrintBMP(bitmap, 384, 0);
                }
                if (MPOSStatic.syspmt.equals("2")) {
                    prbyte = ESCUtil.printBitmap(bitmap, 0, 384);
                }
                if (MPOSStatic.syspmt.equals("3")) {
                    prbyte = MposUtils.toPrinterRaster(bitmap, 384);
                }
                if (MPOSStatic.syspmt.equals("4")) {
                    prbyte = new PrintPicu().printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Left, 384);
                }
                if (MPOSStatic.syspmt.equals("5")) {
                    prbyte = DataForSendToPrinterPos58.printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 384);
                }
                // The SDK printer receives the bitmap directly, so prbyte is not used. It prints
                // only when getPrinterStatus is not -1403. It cuts only when sysopcut is "1",
                // setPrintStart returned 0 and isSuppoerCutter is true.
                if (MPOSStatic.syspmt.equals("6")) {
                    Printer myPrinter = DriverManager.getInstance().getPrinter();
                    boolean isCutter = myPrinter.isSuppoerCutter();
                    if (myPrinter.getPrinterStatus() != -1403) {
                        myPrinter.setPrintAppendBitmap(bitmap, Layout.Alignment.ALIGN_CENTER);
                        int intRet = myPrinter.setPrintStart();
                        if (MPOSStatic.sysopcut.equals("1")) {
                            if (intRet == 0) {
                                if (isCutter) {
                                    myPrinter.openPrnCutter((byte) 1);
                                }
                            }
                        }
                        // The cash-drawer command still goes over the Bluetooth service, and only
                        // when that service exists and is in state 3.
                        if (MPOSStatic.sysopencash.equals("1")) {
                            try {
                                byte[] parray;
                                parray = new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
                                if (bluetoothService != null) {
                                    if (bluetoothService.getState() == 3) {
                                        sendBytes(parray);
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                } else {
                    // An initialise command goes first so the image starts from a reset state; the
                    // optional commands then follow as in the USB branch.
                    sendBytes(PrinterCommand.POS_Set_PrtInit());
                    sendBytes(prbyte);
                    if (MPOSStatic.sysopcut.equals("1")) {
                        sendBytes(new byte[]{0x1D, 0x56, 0x42, 0x00});
                    }
                    if (MPOSStatic.sysopencash.equals("1")) {
                        try {
                            sendBytes(new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA});
                        } catch (Exception ex) {

                        }
                    }
                }
            } else {
                // The 80 mm Bluetooth branch mirrors the 58 mm one above, with 576 dots and the
                // Pos80 encoder for syspmt "5".
                bitmap = renderVoucher(sno, snoType);
                prbyte = null;
                if (MPOSStatic.syspmt.equals("1")) {
                    prbyte = PrintPicture.POS_PrintBMP(bitmap, 576, 0);
                }
                if (MPOSStatic.syspmt.equals("2")) {
                    prbyte = ESCUtil.printBitmap(bitmap, 0, 576);
                }
                if (MPOSStatic.syspmt.equals("3")) {
                    prbyte = MposUtils.toPrinterRaster(bitmap, 576);
                }
                if (MPOSStatic.syspmt.equals("4")) {
                    prbyte = new PrintPicu().printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Left, 576);
                }
                if (MPOSStatic.syspmt.equals("5")) {
                    prbyte = DataForSendToPrinterPos80.printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 576);
                }
                if (MPOSStatic.syspmt.equals("6")) {
                    Printer myPrinter = DriverManager.getInstance().getPrinter();
                    boolean isCutter = myPrinter.isSuppoerCutter();
                    if (myPrinter.getPrinterStatus() != -1403) {
                        myPrinter.setPrintAppendBitmap(bitmap, Layout.Alignment.ALIGN_CENTER);
                        int intRet = myPrinter.setPrintStart();
                        if (MPOSStatic.sysopcut.equals("1")) {
                            if (intRet == 0) {
                                if (isCutter) {
                                    myPrinter.openPrnCutter((byte) 1);
                                }
                            }
                        }
                        if (MPOSStatic.sysopencash.equals("1")) {
                            try {
                                byte[] parray;
                                parray = new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
                                if (bluetoothService != null) {
                                    if (bluetoothService.getState() == 3) {
                                        sendBytes(parray);
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                } else {
                    sendBytes(PrinterCommand.POS_Set_PrtInit());
                    sendBytes(prbyte);
                    if (MPOSStatic.sysopcut.equals("1")) {
                        sendBytes(new byte[]{0x1D, 0x56, 0x42, 0x00});
                    }
                    if (MPOSStatic.sysopencash.equals("1")) {
                        try {
                            sendBytes(new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA});
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        }


        // In Wi‑Fi mode, syspip is passed to wfComm as the printer's address, and the image and
        // each optional command go out as separate towifi calls.
        if (MPOSStatic.sysptype.equals("W")) {
            if (MPOSStatic.width_58mm) {
                bitmap = renderVoucher(sno, snoType);
                prbyte = null;
                if (MPOSStatic.syspmt.equals("1")) {
                    prbyte = PrintPicture.POS_PrintBMP(bitmap, 384, 0);
                }
                if (MPOSStatic.syspmt.equals("2")) {
                    prbyte = ESCUtil.printBitmap(bitmap, 0, 384);
                }
                if (MPOSStatic.syspmt.equals("3")) {
                    prbyte = MposUtils.toPrinterRaster(bitmap, 384);
                }
                if (MPOSStatic.syspmt.equals("4")) {
                    prbyte = new PrintPicu().printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Left, 384);
                }
                if (MPOSStatic.syspmt.equals("5")) {
                    prbyte = DataForSendToPrinterPos58.printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 384);
                }
                wfComm mywfComm=new wfComm();
                mywfComm.towifi(this, MPOSStatic.syspip, prbyte);

                if (MPOSStatic.sysopcut.equals("1")) {
                    mywfComm.towifi(this, MPOSStatic.syspip, new byte[]{0x1D, 0x56, 0x42, 0x00});
                }
                if (MPOSStatic.sysopencash.equals("1")) {
                    mywfComm.towifi(this, MPOSStatic.syspip, new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA});
                }
            } else {
                bitmap = renderVoucher(sno, snoType);
                prbyte = null;
                if (MPOSStatic.syspmt.equals("1")) {
                    prbyte = PrintPicture.POS_PrintBMP(bitmap, 576, 0);
                }
                if (MPOSStatic.syspmt.equals("2")) {
                    prbyte = ESCUtil.printBitmap(bitmap, 0, 576);
                }
                if (MPOSStatic.syspmt.equals("3")) {
                    prbyte = MposUtils.toPrinterRaster(bitmap, 576);
                }
                if (MPOSStatic.syspmt.equals("4")) {
                    prbyte = new PrintPicu().printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Left, 576);
                }
                if (MPOSStatic.syspmt.equals("5")) {
                    prbyte = DataForSendToPrinterPos80.printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 576);
                }
                wfComm mywfComm=new wfComm();
                mywfComm.towifi(this, MPOSStatic.syspip, prbyte);
                if (MPOSStatic.sysopcut.equals("1")) {
                    mywfComm.towifi(this, MPOSStatic.syspip, new byte[]{0x1D, 0x56, 0x42, 0x00});
                }
                if (MPOSStatic.sysopencash.equals("1")) {
                    mywfComm.towifi(this, MPOSStatic.syspip, new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA});
                }
            }
        }
    }

    /**
     * The result is chosen in order: stock, purchase and audit prints return cachedBitmap or
     * buildReceiptBitmap. Otherwise ReceiptPro's voucher is used when it is enabled and returns
     * non-null. Failing that, the voucher is drawn from local tables. type selects the query: "1"
     * supplier credits plus debt rows, "2" customer debt rows, "3" supplier credit rows, and
     * anything else customer credits plus credit rows. The method returns null when the query
     * finds no rows or throws SQLException.
     */
    public final Bitmap renderVoucher(String id, String type) {
        mpostools mytools = dbTools;
        Rect boundsRect = measureRect;
        if ("stock".equals(printType) || "purinv".equals(printType) || "audit".equals(printType)) {
            Bitmap prebuilt = cachedBitmap;
            return prebuilt != null ? prebuilt : buildReceiptBitmap();
        }
        if (ReceiptPro.isEnabled(this)) {
            // The width passed to ReceiptPro matches the dot width printVoucher encodes at, so the
            // bitmap needs no scaling.
            int receiptWidth = MPOSStatic.width_58mm ? 384 : 576;
            Bitmap biosBitmap = ReceiptPro.buildVoucher(this, id, type, receiptWidth);
            if (biosBitmap != null) {
                return biosBitmap;
            }
        }
        // Anti-aliasing, dithering and filtering are off, so glyph edges stay pure black on white
        // for the threshold conversion in printVoucher. boldText differs only in fake bold.
        Paint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(MPOSStatic.sysinvsize);
        textPaint.setAntiAlias(false);
        textPaint.clearShadowLayer();
        textPaint.setDither(false);
        textPaint.setFilterBitmap(false);
        textPaint.setFakeBoldText(false);

        Paint boldText = new TextPaint();
        boldText.setColor(Color.BLACK);
        boldText.setTextSize(MPOSStatic.sysinvsize);
        boldText.setAntiAlias(false);
        boldText.clearShadowLayer();
        boldText.setDither(false);
        boldText.setFilterBitmap(false);
        boldText.setFakeBoldText(true);

        // 80 mm vouchers get text two points larger; for example, sysinvsize 20 gives 22 on 576
        // dots and 20 on 384.
        int invoiceWidth = 384;
        if(MPOSStatic.width_58mm == false) {
            invoiceWidth=576;
            textPaint.setTextSize(MPOSStatic.sysinvsize + 2);
            boldText.setTextSize(MPOSStatic.sysinvsize + 2);
        }
        String invoiceQuery;
        Cursor rs;
        int expectedHeight;
        try {
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
            // receipt number 12 enters the SQL as '12'.
            String receiptKey = DatabaseUtils.sqlEscapeString(receiptNo);
            // Every variant returns the same six columns in the same order: amount, receipt
            // number, date, name, notes and account id. The drawing code below reads them by index
            // 0 to 5, so a new query has to keep this order.
            invoiceQuery="select sum(credit_amount),receiptno,strftime('%Y/%m/%d', credit_date),tbl_customers_mst.customername,receiptnotes,tbl_customers_credit_mst.customerid from tbl_customers_credit_mst " +
                    "left JOIN tbl_customers_mst on tbl_customers_credit_mst.customerid=tbl_customers_mst.customerid where receiptno="
                    + receiptKey +
                    " group by credit_date,receiptno union all " +
                    "select  (credit_amount)  ,receiptno,strftime('%Y/%m/%d', cb_date) as date,COALESCE(tbl_customers_mst.customername,'') as name," +
                    "tbl_customers_Balance_mst.notes,tbl_customers_Balance_mst.customerid " +
                    "from tbl_customers_Balance_mst " +
                    "left JOIN tbl_customers_mst on tbl_customers_Balance_mst.customerid=tbl_customers_mst.customerid  where rectype ='0' and  receiptno="
                    + receiptKey;

            if (type.equals("2")) {
                invoiceQuery="select  (debt_amount)  ,receiptno,strftime('%Y/%m/%d', cb_date) as date,COALESCE(tbl_customers_mst.customername,'') as name,tbl_customers_Balance_mst.notes,tbl_customers_Balance_mst.customerid from tbl_customers_Balance_mst left JOIN tbl_customers_mst on tbl_customers_Balance_mst.customerid=tbl_customers_mst.customerid  where rectype ='1' and  receiptno="+ receiptKey;
            }
            if(type.equals("1") ) {
                invoiceQuery = "select sum(credit_amount),receiptno,strftime('%Y/%m/%d', credit_date),tbl_supplier_mst.suppliername,receiptnotes,tbl_supplier_credit_mst.supplierid from tbl_supplier_credit_mst " +
                        "left JOIN tbl_supplier_mst on tbl_supplier_credit_mst.supplierid=tbl_supplier_mst.supplierid where receiptno="
                        + receiptKey +
                        " group by credit_date,receiptno union all " +
                        "select  (debt_amount)  ,receiptno,strftime('%Y/%m/%d', sb_date) as date,COALESCE(tbl_supplier_mst.suppliername,'') as name," +
                        "tbl_supplier_Balance_mst.notes,tbl_supplier_Balance_mst.supplierid " +
                        "from tbl_supplier_Balance_mst " +
                        "left JOIN tbl_supplier_mst on tbl_supplier_Balance_mst.supplierid=tbl_supplier_mst.supplierid  where rectype ='1' and receiptno=" + receiptKey;
            }
            if(type.equals("3") ) {
                invoiceQuery =" select  (credit_amount)  ,receiptno,strftime('%Y/%m/%d', sb_date) as date,COALESCE(tbl_supplier_mst.suppliername,'') as name,tbl_supplier_Balance_mst.notes,tbl_supplier_Balance_mst.supplierid from tbl_supplier_Balance_mst left JOIN tbl_supplier_mst on tbl_supplier_Balance_mst.supplierid=tbl_supplier_mst.supplierid  where rectype ='0' and receiptno="+ receiptKey;
            }

            // returndata1 opens the database; the early return below and the end of the method
            // both close the cursor and call closedb.
            rs = mytools.returndata1(getApplicationContext(), invoiceQuery);

            if (rs.getCount() <= 0) {
                // Nothing to print for this receipt number
                rs.close();
                mytools.closedb();
                return null;
            }
            // Base canvas height is 900 for type "1" and 950 for all other types, before room for
            // the logo is added.
            if(type.equals("1")) expectedHeight = 900;
            else expectedHeight = 950;
        } catch (SQLException ex) {
            return null;
        }

        Bitmap logoImage=null;
        int signSize=0;
        try {
            // A logo counts as present only when it is longer than 30 bytes. It is converted to
            // grayscale and scaled to a square: 48, 88 or 176 pixels for logopos "0", "1" or "2",
            // or its own height otherwise. For example, logopos "1" on a type "0" voucher gives
            // 950 + 88 + 44 = 1082 pixels of height.
            if (MPOSStatic.logo.length > 30) {
                logoImage = BitmapFactory.decodeByteArray(MPOSStatic.logo, 0, MPOSStatic.logo.length);
                Bitmap img_no_line = Other.toGrayscale(logoImage);
                logoImage = img_no_line;
                signSize = img_no_line.getHeight();
                if (MPOSStatic.logopos.equals("0"))
                    signSize = 48;
                if (MPOSStatic.logopos.equals("1"))
                    signSize = 88;
                if (MPOSStatic.logopos.equals("2"))
                    signSize = 176;

                logoImage = Bitmap.createScaledBitmap(img_no_line, signSize, signSize, true);
                expectedHeight = expectedHeight + logoImage.getHeight() + logoImage.getHeight() / 2;
            }

        }catch (Exception ex){

        }

        Bitmap myDrawing = null;
        Canvas canvas;
        boolean hasRow;
        try {
            // The canvas height is fixed here, so anything drawn below expectedHeight is cut off.
            // If building the canvas or moving the cursor throws SQLException, the bitmap built so
            // far is returned.
            myDrawing = Bitmap.createBitmap(invoiceWidth, expectedHeight, Bitmap.Config.RGB_565);
            canvas = new Canvas(myDrawing);
            canvas.setBitmap(myDrawing);
            canvas.drawColor(0xFFFFFFFF);
            hasRow = rs.moveToFirst();
        } catch (SQLException ex) {
            return myDrawing;
        }

        // Default Arabic and English labels for a receipt voucher; types "1" and "2" replace the
        // title and the header line with the payment-voucher wording further down.
        String headerTitle = "سند قبض  Receipt Voucher";
        String firstRow ="تاريح السند  Date";
        String headerSubTitle="";
        String headerTxt = "استلمت من السيد/الساده";
        String totaltxt = "مبلغ وقدره  Amount";
        String footnotes = "هذا السند حراري يرجي تصويره";
        String totalBalance= "إجمالي الباقي عند العميل";
        String supplierBalance = "إجمالي الباقي للمورد";

        if (hasRow) {
            try {
                String creditvalue = MPOSStatic.NumberFormatx(rs.getString(0));
                String receiptn = rs.getString(1);
                String dateFormat = rs.getString(2);
                String custValue = rs.getString(3);
                String notesvalue = rs.getString(4);
                // The account id in column 5 is later placed directly into the balance queries as
                // a number.
                String cussuppid = "0";
                cussuppid=rs.getString(5);

                // Top of the text block, below the logo when one is printed
                int top;
                // The logo is centred at y = 22 and the text starts 72 pixels below its bottom
                // edge. With an 88-pixel logo, top is 160; without a logo, top is 22.
                try {
                    if (MPOSStatic.logo.length > 30) {
                        int w = (canvas.getWidth() - logoImage.getWidth()) / 2;
                        int h = 22;
                        try {
                            canvas.drawBitmap(logoImage, w, h, textPaint);
                        } catch (Exception ex) {

                        }
                        top = logoImage.getHeight() + 72;
                    } else {
                        top = 22;
                    }
                } catch (Exception ex) {
                    top = 22;
                }

                // The clip bounds supply the canvas width once; boundsRect is then reused for
                // every text measurement.
                canvas.getClipBounds(boundsRect);
                int cWidth = boundsRect.width();
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.getTextBounds(MPOSStatic.shopname, 0, MPOSStatic.shopname.length(), boundsRect);
                float x;
                try {
                    textPaint.getTextBounds(MPOSStatic.shopname0, 0, MPOSStatic.shopname0.length(), boundsRect);
                    // Each line is centred as x = width/2 − textWidth/2 − bounds.left. For
                    // example, text 200 pixels wide with left 2 on 576 dots starts at 86.
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    // The three shop-name lines go at top, top + 22 and top + 44, each in its own
                    // try, so a null name skips only that line.
                    canvas.drawText(MPOSStatic.shopname0, x, top, boldText);
                } catch (Exception ex) {

                }
                try {
                    textPaint.getTextBounds(MPOSStatic.shopname1, 0, MPOSStatic.shopname1.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(MPOSStatic.shopname1, x, top + 22, boldText);
                } catch (Exception ex) {

                }
                try {
                    textPaint.getTextBounds(MPOSStatic.shopname2, 0, MPOSStatic.shopname2.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(MPOSStatic.shopname2, x, top + 44, boldText);
                } catch (Exception ex) {

                }

                // tempnextp moves down in fixed steps. With no logo (top 22): title at 118,
                // receipt number at 202, date label 254, date 286, header 338, subtitle 370, name
                // 402, amount label 454, amount 486 and notes 570.
                int tempnextp = top + 96;
                try {
                    if(type.equals("1") || type.equals("2")) headerTitle ="سند صرف     Payment Voucher";
                    textPaint.getTextBounds(headerTitle, 0, headerTitle.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(headerTitle, x, tempnextp, boldText);
                } catch (Exception ex) {

                }

                try {
                    tempnextp=tempnextp+52;
                    textPaint.getTextBounds("", 0, 16, boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText("", x, tempnextp, textPaint);
                } catch (Exception ex) {

                }

                // The receipt number from the query is drawn centred in bold, 32 pixels below the
                // empty line above it.
                try {
                    textPaint.getTextBounds(receiptn, 0, receiptn.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(receiptn, x, tempnextp + 32, boldText);
                } catch (Exception ex) {

                }

                tempnextp=tempnextp+84;
                try {
                    textPaint.getTextBounds(firstRow, 0, firstRow.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(firstRow, x, tempnextp, textPaint);
                } catch (Exception ex) {

                }

                try {
                    textPaint.getTextBounds(dateFormat, 0, dateFormat.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(dateFormat, x, tempnextp + 32, boldText);
                } catch (Exception ex) {

                }

                // The header text changes to the payment wording for types "1" and "2", before it
                // is measured.
                try {
                    if(type.equals("1") || type.equals("2")) headerTxt ="تم تسليم السيد/الساده";
                    tempnextp=tempnextp+84;
                    textPaint.getTextBounds(headerTxt, 0, headerTxt.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(headerTxt, x, tempnextp, textPaint);
                } catch (Exception ex) {

                }

                try {
                    if(type.equals("1") || type.equals("2")) headerSubTitle ="";
                    tempnextp=tempnextp+32;
                    textPaint.getTextBounds(headerSubTitle, 0, headerSubTitle.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(headerSubTitle, x, tempnextp, textPaint);
                } catch (Exception ex) {

                }

                try {
                    textPaint.getTextBounds(custValue, 0, custValue.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(custValue, x, tempnextp + 32, boldText);
                } catch (Exception ex) {

                }

                tempnextp=tempnextp+84;
                try {
                    textPaint.getTextBounds(totaltxt, 0, totaltxt.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(totaltxt, x, tempnextp, textPaint);
                } catch (Exception ex) {

                }

                // The amount in column 0 was already formatted with NumberFormatx when it was
                // read.
                try {
                    textPaint.getTextBounds(creditvalue, 0, creditvalue.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(creditvalue, x, tempnextp + 32, boldText);
                } catch (Exception ex) {

                }

                tempnextp=tempnextp+84;
                try {
                    textPaint.getTextBounds("", 0, 16, boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText("", x, tempnextp, textPaint);
                } catch (Exception ex) {

                }

                tempnextp=tempnextp+32;
                try {
                    textPaint.getTextBounds(notesvalue, 0, notesvalue.length(), boundsRect);
                    x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                    canvas.drawText(notesvalue, x, tempnextp, boldText);
                } catch (Exception ex) {

                }

                // Only customer vouchers, types "0" and "2", show a customer balance, and only
                // when sysoldcusdeb is set.
                if(type.equals("0") || type.equals("2")) {
                    // Customer id used for the server balance lookup
                    String balanceId = cussuppid;
                    // For type "2", the trimmed column 5 is used for the server lookup when it is
                    // non-empty; otherwise the untrimmed value read earlier is kept.
                    if(type.equals("2")) {
                        try {
                            String custId = rs.getString(5);
                            if (custId != null && custId.trim().length() > 0)
                                balanceId = custId.trim();
                        } catch (Exception ex) {

                        }
                    }

                    // The server balance is only asked for when sysoldcusdeb is on; it stays null
                    // otherwise.
                    Double nextp = null;
                    if(MPOSStatic.sysoldcusdeb){
                        nextp = ReceiptPro.serverCurrentBalance(this, balanceId);
                    }

                    // In server balance mode, a failed lookup (null) removes the balance block
                    // entirely instead of falling back to the local figure.
                    boolean gv=MPOSStatic.sysoldcusdeb;
                    if(gv){
                        if(ReceiptPro.isServerBalanceMode() && nextp==null)
                            gv=false;
                    }

                    if(gv) {
                        // The label goes 52 pixels below the notes line and the value 87 pixels
                        // below it, and the cursor ends 137 pixels below it. From notes at 570
                        // that gives 622, 657 and 707, and the footer then goes at 779.
                        int baseY = tempnextp;
                        tempnextp = baseY + 52;
                        try {
                            // The local figure is debts minus credits, floored at zero, plus the
                            // sum of debit-invoice amounts. For example, 500 − 700 → 0, plus 150
                            // in invoices, shows 150. A non-null server value replaces this total.
                            Double custBalance = mytools.returnnumber(getApplicationContext(),"select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))   " +
                                    " from tbl_customers_Balance_mst where   customerid="+cussuppid );
                            double balance = custBalance;
                            if(balance<0)
                                balance=0.0d;

                            Double custDebit = mytools.returnnumber(getApplicationContext(),"SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid="+cussuppid);
                            double total = balance + custDebit;

                            String cussuppbal =MPOSStatic.NumberFormatx("" + (nextp != null ? nextp.doubleValue() : total));
                            canvas.getClipBounds(boundsRect);
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            textPaint.getTextBounds(totalBalance, 0, totalBalance.length(), boundsRect);
                            x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                            canvas.drawText(totalBalance, x, tempnextp, textPaint);

                            tempnextp = baseY + 87;
                            canvas.getClipBounds(boundsRect);
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            textPaint.getTextBounds(cussuppbal, 0, cussuppbal.length(), boundsRect);
                            x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                            canvas.drawText(cussuppbal, x, tempnextp, textPaint);
                            tempnextp = baseY + 137;
                        } catch (Exception ex) {

                        }
                    }
                }

                // Supplier vouchers, types "1" and "3", show credits minus debts, floored at zero,
                // plus the supplier's invoice total, using the same 52/87/137 offsets as the
                // customer block.
                if((type.equals("1") || type.equals("3")) && MPOSStatic.sysoldcusdeb==true) {
                    int baseY = tempnextp;
                    int balanceY = baseY + 52;
                    try {
                        Double supBalance = mytools.returnnumber(getApplicationContext(),"select (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))   " +
                                " from tbl_supplier_Balance_mst where   supplierid="+cussuppid );
                        double d = supBalance;
                        if(d<0) d=0.0;

                        Double supDebit = mytools.returnnumber(getApplicationContext(),"SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_supplier_debit_mst where supplierid="+cussuppid);
                        String cussuppbal =MPOSStatic.NumberFormatx("" + (d + supDebit));

                        canvas.getClipBounds(boundsRect);
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        textPaint.getTextBounds(supplierBalance, 0, supplierBalance.length(), boundsRect);
                        x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                        canvas.drawText(supplierBalance, x, balanceY, textPaint);

                        balanceY = baseY + 87;
                        canvas.getClipBounds(boundsRect);
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        textPaint.getTextBounds(cussuppbal, 0, cussuppbal.length(), boundsRect);
                        x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                        canvas.drawText(cussuppbal, x, balanceY, textPaint);
                        tempnextp = baseY + 137;
                    } catch (Exception ex) {
                        // If a balance query fails, the cursor moves to the label line, so the
                        // footer still lands below whatever was drawn.
                        tempnextp = balanceY;
                    }
                }

                // The footer sits 72 pixels below the last block; the whole block is in one outer
                // try, so any failure there leaves the bitmap partly drawn but still returned.
                tempnextp=tempnextp+72;
                textPaint.getTextBounds(footnotes, 0, footnotes.length(), boundsRect);
                x = cWidth / 2f - boundsRect.width() / 2f - boundsRect.left;
                canvas.drawText(footnotes, x, tempnextp, textPaint);
            } catch (Exception ex) {

            }
        }
        // The cursor and database are closed even when no row was drawn, so each call owns and
        // releases its own connection.
        try {
            rs.close();
            mytools.closedb();
        } catch (SQLException ex) {

        }
        return myDrawing;
    }

    /**
     * Returns buildPurchase for recordId when printType is purinv, buildAudit for audit, and
     * buildStock with stockQuery for any other value, all at the dot width printVoucher uses.
     */
    public final Bitmap buildReceiptBitmap() {
        int width = MPOSStatic.width_58mm ? 384 : 576;
        if ("purinv".equals(printType)) {
            return ReceiptPro.buildPurchase(this, recordId, width);
        }
        if ("audit".equals(printType)) {
            return ReceiptPro.buildAudit(this, width);
        }
        return ReceiptPro.buildStock(this, stockQuery, width);
    }

    /**
     * Opens the port and then asks for its status, so each call also reopens the port;
     * printVoucher relies on this before every send. A successful check shows a toast.
     */
    public final boolean checkUsbConnected(){
        boolean b=false;
        try {
            mUsbAdmin.Openusb();
            b = mUsbAdmin.GetUsbStatus();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        if (!b) {
            return  false;
        } else {
            try {
                Toast.makeText(getApplicationContext(), "USB Connected OK ", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {

            }
            return true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need bluetoothAdapter set and, for a picked device, an existing
        // bluetoothService to connect.
        switch (requestCode) {

            // The picked address is validated again, so a malformed result is ignored rather than
            // passed to getRemoteDevice.
            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras()
                            .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // Get the BluetoothDevice object
                    if(BluetoothAdapter.checkBluetoothAddress(address)){
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                        // Attempt to connect to the device
                        bluetoothService.connect(device);
                    }
                }
                break;
            // A declined enable request only shows a toast; the service is not created, so later
            // prints report not connected.
            case REQUEST_ENABLE_BT:

                if (resultCode == Activity.RESULT_OK) {
                    connectBluetoothPrinter();
                } else {
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The connect permission that onCreate and onStart asked for is granted: take the adapter
        // they returned before and go on as onStart does.
        if (requestCode == REQUEST_ENABLE_BT && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) return;
            if (!bluetoothAdapter.isEnabled()) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            } else if (bluetoothService == null) {
                connectBluetoothPrinter();
            }
        }
    }

    /**
     * Reconnects only to a valid saved address and never opens the picker; it does nothing until
     * both the service and the adapter exist, and errors are ignored.
     */
    public final void reconnectBluetooth() {
        try {
            if (bluetoothService == null || bluetoothAdapter == null) return;
            if (MPOSStatic.syspip.length() > 4 && BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                bluetoothService.connect(device);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The reconnect path applies only in Bluetooth mode with a service present, syspmt not "6" and
     * a state other than 3. For example, state 0 calls reconnectBluetooth first, while state 2
     * skips it. Both cases then hand the job to PrintConnectRunnable on a new thread. In every
     * other case printing runs at once on the calling thread.
     */
    public final void printVoucherAsync(String id, String type) {
        boolean needsReconnect = MPOSStatic.sysptype.equals("B")
                && bluetoothService != null
                && !MPOSStatic.syspmt.equals("6")
                && bluetoothService.getState() != 3;
        if (needsReconnect) {
            if (bluetoothService.getState() != 2) {
                reconnectBluetooth();
            }
            new Thread(new PrintConnectRunnable(this, id, type, 0)).start();
        } else {
            printVoucher(id, type);
        }
    }
}
