/*
 * Printer setup. The form holds the printer type (P = A4/PDF, U = USB, W = network, B = Bluetooth),
 * its address, paper width, image method, copies, cash drawer, cutter, font size, margins and what
 * the receipt shows; PrinterSaveClickListener writes it to tbl_printer_mst and the MPOSStatic
 * settings. The test buttons send ESC/POS bytes to the printer chosen on the form.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.posprinter.utils.BitmapToByteData;

import java.nio.charset.Charset;

public class PrintDemo extends AppCompatActivity implements View.OnClickListener, UsbAdmin.OnUsbReadyListener {

    /** The open setup screen; the static senders print to the printer chosen on its form. */
    public static PrintDemo current;
    /** Bluetooth link of the setup screen. */
    public static BluetoothService service;
    /** True while a test job is being handed to the printer. */
    public static boolean sending;

    public final mpostools db = new mpostools();
    public final get_length tools = new get_length();
    public final PrintDemoHandler handler = new PrintDemoHandler(this);
    public LayoutInflater inflater;
    public BluetoothAdapter bluetoothAdapter;
    public UsbAdmin2 usb;
    public boolean hasPrinterRecord;
    public String printerName = "";
    public int tapCount;

    public RadioButton typePRadio, typeURadio, typeWRadio, typeBRadio, radio58mm, radio80mm;
    public EditText printerIpEdit, barcodeInput, notesEdit, notesA4Edit, a4PosEdit, fontSizeEdit, rightMarginEdit, bottomMarginEdit;
    public Spinner printerNumSpinner, paymentTypeSpinner, barcodePmtSpinner, openCashSpinner, cutSpinner;
    public CheckBox customerPrintCheckBox, hexCheckBox, oldDebtCheckBox, p58InvoiceCheckBox, showDateCheckBox, showPnoCheckBox,
            showNotesCheckBox, sendA4CheckBox, printAsCheckBox, showQrCheckBox, showImageCheckBox;
    public Button printTextButton, printImageButton, printBarcodeButton, printQrCodeButton, printTableButton, cutPaperButton,
            feedPaperButton, openDrawerButton, selfTestButton, printReceiptButton, sendCommandButton, statusButton,
            disconnectButton, requestPermissionButton;

    /** ESC/POS commands of the command list; the names are in COMMAND_NAMES. */
    public final byte[][] commands = {
            {0x1B, 0x40}, {0x0A}, {0x1B, 0x4D, 0x00}, {0x1B, 0x4D, 0x01}, {0x1D, 0x21, 0x00}, {0x1D, 0x21, 0x10},
            {0x1D, 0x21, 0x01}, {0x1D, 0x21, 0x11}, {0x1B, 0x45, 0x01}, {0x1B, 0x45, 0x00}, {0x1B, 0x2D, 0x01},
            {0x1B, 0x2D, 0x00}, {0x1D, 0x42, 0x01}, {0x1D, 0x42, 0x00}, {0x1B, 0x61, 0x00}, {0x1B, 0x61, 0x01},
            {0x1B, 0x64, 0x03}, {0x1D, 0x56, 0x42, 0x00}, {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA},
            {0x1D, 0x28, 0x41, 0x02, 0x00, 0x00, 0x02}, {0x1B, 0x61, 0x02}, {0x1B, 0x56, 0x01}, {0x1D, 0x56, 0x01},
            {0x1D, 0x56, 0x41, 0x00}, {0x10, 0x04, 0x01}, {0x1B, 0x7B, 0x01}, {0x1B, 0x7B, 0x00}, {0x1B, 0x40}};
    public static final String[] COMMAND_NAMES = {
            "Reset", "Line feed", "Font A", "Font B", "Normal size", "Double width", "Double height", "Double size",
            "Bold on", "Bold off", "Underline on", "Underline off", "Reverse on", "Reverse off", "Align left",
            "Align center", "Feed 3 lines", "Cut paper", "Open cash drawer", "Self test", "Align right",
            "Rotate 90", "Partial cut", "Feed and cut", "Status", "Upside down on", "Upside down off", "Reset"};
    /** Sent before each barcode type of BARCODE_NAMES: centre the symbol. */
    public final byte[][] typeCommands = new byte[10][];
    public static final String[] BARCODE_NAMES = {
            "UPC-A", "UPC-E", "EAN13", "EAN8", "CODE39", "ITF", "CODABAR", "CODE93", "CODE128", "QR Code"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_printdemo);
        current = this;
        inflater = LayoutInflater.from(this);
        for (int i = 0; i < typeCommands.length; i++) typeCommands[i] = new byte[]{0x1B, 0x61, 0x01};

        typePRadio = findViewById(R.id.pdTypeP);
        typeURadio = findViewById(R.id.pdTypeU);
        typeWRadio = findViewById(R.id.pdTypeW);
        typeBRadio = findViewById(R.id.pdTypeB);
        radio58mm = findViewById(R.id.pd58);
        radio80mm = findViewById(R.id.pd80);
        printerIpEdit = findViewById(R.id.pdAddress);
        barcodeInput = findViewById(R.id.pdBarcodeText);
        notesEdit = findViewById(R.id.pdNotes);
        notesA4Edit = findViewById(R.id.pdNotesA4);
        a4PosEdit = findViewById(R.id.pdA4Pos);
        fontSizeEdit = findViewById(R.id.pdFontSize);
        rightMarginEdit = findViewById(R.id.pdRightMargin);
        bottomMarginEdit = findViewById(R.id.pdBottomMargin);
        printerNumSpinner = findViewById(R.id.pdCopies);
        paymentTypeSpinner = findViewById(R.id.pdImageMode);
        barcodePmtSpinner = findViewById(R.id.pdBarcodeMode);
        openCashSpinner = findViewById(R.id.pdOpenCash);
        cutSpinner = findViewById(R.id.pdCut);
        customerPrintCheckBox = findViewById(R.id.pdCustomer);
        hexCheckBox = findViewById(R.id.pdHex);
        oldDebtCheckBox = findViewById(R.id.pdOldDebt);
        p58InvoiceCheckBox = findViewById(R.id.pdP58Inv);
        showDateCheckBox = findViewById(R.id.pdShowDate);
        showPnoCheckBox = findViewById(R.id.pdShowPno);
        showNotesCheckBox = findViewById(R.id.pdShowNotes);
        sendA4CheckBox = findViewById(R.id.pdSendA4);
        printAsCheckBox = findViewById(R.id.pdPrintAs);
        showQrCheckBox = findViewById(R.id.pdShowQr);
        showImageCheckBox = findViewById(R.id.pdShowImage);

        setItems(printerNumSpinner, new String[]{"1", "2", "3", "4", "5"});
        setItems(paymentTypeSpinner, new String[]{"1", "2", "3", "4", "5", "6 - الطابعة المدمجة"});
        setItems(barcodePmtSpinner, new String[]{"1", "2", "3", "4", "5"});
        setItems(openCashSpinner, new String[]{"لا", "نعم"});
        setItems(cutSpinner, new String[]{"لا", "نعم"});

        findViewById(R.id.pdSelectPrinter).setOnClickListener(new PrintTypeClickListener(this, typeURadio, typeBRadio));
        ((CompoundButton) findViewById(R.id.pdBluetooth)).setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        findViewById(R.id.pdSave).setOnClickListener(new PrinterSaveClickListener(this, typePRadio, typeURadio, typeWRadio,
                typeBRadio, printerNumSpinner, paymentTypeSpinner, barcodePmtSpinner, notesA4Edit, a4PosEdit, fontSizeEdit,
                rightMarginEdit, bottomMarginEdit, notesEdit, openCashSpinner, cutSpinner));
        Button receiptModel = findViewById(R.id.pdReceiptModel);
        Runnable showReceiptModel = new ModelNameUpdater(this, receiptModel, 0);
        showReceiptModel.run();
        receiptModel.setOnClickListener(new StyleDialogClickListener(this, showReceiptModel, 0));
        Button a4Model = findViewById(R.id.pdA4Model);
        Runnable showA4Model = new ModelNameUpdater(this, a4Model, 1);
        showA4Model.run();
        a4Model.setOnClickListener(new StyleDialogClickListener(this, showA4Model, 1));
        findViewById(R.id.pdCaptions).setOnClickListener(new PrintDemoClickListener2(this, 0));
        findViewById(R.id.pdTitle).setOnClickListener(new PrintDemoClickListener2(this, 1));
        findViewById(R.id.pdMargins).setOnClickListener(this);

        printTextButton = testButton(R.id.pdPrintText);
        printImageButton = testButton(R.id.pdPrintImage);
        printBarcodeButton = testButton(R.id.pdPrintBarcode);
        printQrCodeButton = testButton(R.id.pdPrintQr);
        printTableButton = testButton(R.id.pdPrintTable);
        cutPaperButton = testButton(R.id.pdCutPaper);
        feedPaperButton = testButton(R.id.pdFeed);
        openDrawerButton = testButton(R.id.pdOpenDrawer);
        selfTestButton = testButton(R.id.pdSelfTest);
        printReceiptButton = testButton(R.id.pdPrintReceipt);
        sendCommandButton = testButton(R.id.pdSendCommand);
        statusButton = testButton(R.id.pdStatus);
        disconnectButton = testButton(R.id.pdDisconnect);
        requestPermissionButton = testButton(R.id.pdUsbPermission);

        loadSettings();
    }

    public final Button testButton(int id) {
        Button button = findViewById(id);
        button.setOnClickListener(this);
        return button;
    }

    public final void setItems(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /** Fills the form from the saved row of tbl_printer_mst, or the defaults when there is none. */
    public final void loadSettings() {
        hasPrinterRecord = false;
        typePRadio.setChecked(true);
        radio58mm.setChecked(true);
        fontSizeEdit.setText("20");
        try {
            Cursor c = db.returndata1(getApplicationContext(), "SELECT printertype, printerip, pagesize, hex, invnum, col1,"
                    + " col1bar, opencash, pcut, pname, col2, notes, notesa4, cusolddeb, p58inv, showdate, showpno, shownotes,"
                    + " senda4, printas, showqr, showpimg, a4npos, fontsize, rightm, bottomm FROM tbl_printer_mst ORDER BY id DESC LIMIT 1");
            if (c.moveToFirst()) {
                hasPrinterRecord = true;
                String type = text(c, 0);
                typeURadio.setChecked(type.equals("U"));
                typeWRadio.setChecked(type.equals("W"));
                typeBRadio.setChecked(type.equals("B"));
                typePRadio.setChecked(!typeURadio.isChecked() && !typeWRadio.isChecked() && !typeBRadio.isChecked());
                printerIpEdit.setText(text(c, 1));
                radio80mm.setChecked(text(c, 2).equals("2"));
                radio58mm.setChecked(!radio80mm.isChecked());
                hexCheckBox.setChecked(flag(c, 3));
                select(printerNumSpinner, c, 4);
                select(paymentTypeSpinner, c, 5);
                select(barcodePmtSpinner, c, 6);
                select(openCashSpinner, c, 7);
                select(cutSpinner, c, 8);
                printerName = text(c, 9);
                customerPrintCheckBox.setChecked(text(c, 10).equals("1"));
                notesEdit.setText(text(c, 11));
                notesA4Edit.setText(text(c, 12));
                oldDebtCheckBox.setChecked(flag(c, 13));
                p58InvoiceCheckBox.setChecked(flag(c, 14));
                showDateCheckBox.setChecked(flag(c, 15));
                showPnoCheckBox.setChecked(flag(c, 16));
                showNotesCheckBox.setChecked(flag(c, 17));
                sendA4CheckBox.setChecked(flag(c, 18));
                printAsCheckBox.setChecked(flag(c, 19));
                showQrCheckBox.setChecked(flag(c, 20));
                showImageCheckBox.setChecked(flag(c, 21));
                a4PosEdit.setText(number(c, 22));
                fontSizeEdit.setText(number(c, 23));
                rightMarginEdit.setText(number(c, 24));
                bottomMarginEdit.setText(number(c, 25));
            }
            c.close();
            db.closedb();
        } catch (Exception e) {
            Toast.makeText(this, R.string.msg_error, Toast.LENGTH_SHORT).show();
        }
    }

    public static String text(Cursor c, int i) {
        String s = c.getString(i);
        return s == null ? "" : s.trim();
    }

    public static boolean flag(Cursor c, int i) {
        String s = text(c, i);
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    /** Whole numbers without ".0", so the form shows what was typed. */
    public static String number(Cursor c, int i) {
        if (c.isNull(i)) return "";
        double d = c.getDouble(i);
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    public static void select(Spinner spinner, Cursor c, int i) {
        try {
            int pos = Integer.parseInt(text(c, i));
            if (pos >= 0 && pos < spinner.getCount()) spinner.setSelection(pos);
        } catch (NumberFormatException ignored) {
        }
    }

    /** Bluetooth link for the test prints; its events go to the screen's handler. */
    public final void setupService() {
        service = new BluetoothService(this, handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String address = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
            if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) return;
            printerIpEdit.setText(address);
            printerName = address;
            typeBRadio.setChecked(true);
            if (service == null) setupService();
            if (bluetoothAdapter == null) bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) service.connect(bluetoothAdapter.getRemoteDevice(address));
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (service == null) setupService();
            } else {
                Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onUsbReady(boolean isConnected) {
        if (isConnected) handler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pdMargins) {
            startActivity(new Intent(this, a4margActivity.class));
        } else if (id == R.id.pdPrintText) {
            sendText("Printer test  اختبار الطابعة\n0123456789 ABCDEFGHIJ abcdefghij\n\n");
        } else if (id == R.id.pdPrintImage) {
            sendData(PrintPicu.printRasterBmp(0, testImage(), BitmapToByteData.BmpType.Threshold,
                    BitmapToByteData.AlignType.Center, radio58mm.isChecked() ? 384 : 576));
        } else if (id == R.id.pdPrintBarcode) {
            new AlertDialog.Builder(this).setItems(BARCODE_NAMES, new BarcodeTypeClickListener(this)).show();
        } else if (id == R.id.pdPrintQr) {
            String text = barcodeInput.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.msg_error, Toast.LENGTH_SHORT).show();
                return;
            }
            sendData(commands[15]);
            sendData(PrinterCommand.getBarCommand(text, 0, 3, 8));
            sendData(commands[16]);
        } else if (id == R.id.pdPrintTable) {
            sendText("Item            Qty   Price\n--------------------------------\nA               1     10.00\nB               2     20.00\n\n");
        } else if (id == R.id.pdCutPaper) {
            sendData(commands[17]);
        } else if (id == R.id.pdFeed) {
            sendData(commands[16]);
        } else if (id == R.id.pdOpenDrawer) {
            sendData(commands[18]);
        } else if (id == R.id.pdSelfTest) {
            sendData(commands[19]);
        } else if (id == R.id.pdPrintReceipt) {
            printLastInvoice();
        } else if (id == R.id.pdSendCommand) {
            new AlertDialog.Builder(this).setItems(COMMAND_NAMES, new PrintDemoClickListener(this, 0)).show();
        } else if (id == R.id.pdStatus) {
            Toast.makeText(this, connectionText(), Toast.LENGTH_LONG).show();
        } else if (id == R.id.pdDisconnect) {
            if (service != null) service.stop();
            if (usb != null) usb.Closeusb();
        } else if (id == R.id.pdUsbPermission) {
            usbAdmin().Openusb();
        }
    }

    public final UsbAdmin2 usbAdmin() {
        if (usb == null) {
            usb = new UsbAdmin2(this);
            usb.setOnUsbReadyListener(this);
        }
        return usb;
    }

    public final String connectionText() {
        if (typeBRadio.isChecked()) {
            int state = service == null ? 0 : service.getState();
            return state == 3 ? "Bluetooth: متصل" : state == 2 ? "Bluetooth: جاري الاتصال" : "Bluetooth: غير متصل";
        }
        if (typeURadio.isChecked()) return usb != null && usb.GetUsbStatus() ? "USB: متصل" : "USB: غير متصل";
        if (typeWRadio.isChecked()) return "IP: " + printerIpEdit.getText().toString().trim();
        return "A4 / PDF";
    }

    /** A small black-and-white test picture: a frame, a diagonal and a caption. */
    public final Bitmap testImage() {
        Bitmap bm = Bitmap.createBitmap(240, 96, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(2, 2, 238, 94, paint);
        canvas.drawLine(2, 94, 238, 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(28);
        canvas.drawText("TEST", 86, 58, paint);
        return bm;
    }

    /** Prints the latest saved invoice in the chosen receipt model. */
    public final void printLastInvoice() {
        String last = db.returnvalue(getApplicationContext(), "SELECT CAST(max(invoice_no) AS INTEGER) FROM tbl_invoice_mst");
        Bitmap receipt = last == null || last.trim().isEmpty() ? null
                : ReceiptPro.build(this, last.trim(), radio58mm.isChecked() ? 384 : 576, null, "1");
        if (receipt == null) {
            Toast.makeText(this, R.string.msg_error, Toast.LENGTH_SHORT).show();
            return;
        }
        sendData(MposUtils.toPrinterRaster(receipt, receipt.getWidth()));
        sendData(commands[16]);
    }

    /** Sends bytes to the printer chosen on the open setup screen. */
    public static void sendData(byte[] data) {
        PrintDemo demo = current;
        if (demo == null || data == null || data.length == 0) return;
        sending = true;
        try {
            if (demo.typeBRadio.isChecked()) {
                if (service == null || service.getState() != 3) {
                    Toast.makeText(demo, R.string.not_connected, Toast.LENGTH_SHORT).show();
                    return;
                }
                service.write(data);
            } else if (demo.typeURadio.isChecked()) {
                UsbAdmin2 admin = demo.usbAdmin();
                admin.Openusb();
                if (!admin.sendCommand(data)) Toast.makeText(demo, R.string.not_connected, Toast.LENGTH_SHORT).show();
            } else if (demo.typeWRadio.isChecked()) {
                new wfComm().towifi(demo, demo.printerIpEdit.getText().toString(), data);
            } else {
                Toast.makeText(demo, "اختر نوع الطابعة: USB أو شبكة أو بلوتوث", Toast.LENGTH_SHORT).show();
            }
        } finally {
            sending = false;
        }
    }

    public static void sendBytes(byte[] data) {
        sendData(data);
    }

    /** Text in the printer's Chinese/Latin code page (GBK), as thermal printers expect. */
    public static void sendText(String text) {
        if (text == null || text.isEmpty()) return;
        Charset charset = Charset.isSupported("GBK") ? Charset.forName("GBK") : Charset.defaultCharset();
        sendData(text.getBytes(charset));
    }

    @Override
    public void onDestroy() {
        if (service != null) {
            service.stop();
            service = null;
        }
        if (usb != null) {
            usb.UsbAdminunr(this);
            usb = null;
        }
        if (current == this) current = null;
        super.onDestroy();
    }
}
