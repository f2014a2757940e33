/*
 * Runs a barcode label printing screen. onCreate loads products from the database, and the
 * purchase quantities of one invoice when one is passed in. It then builds every setting control
 * from the shared LabelSpec in spec and wires each control to a callback object. Printing starts
 * in startPrint: buildPrintItems turns products into per-item copy counts, and snapshotSpec
 * freezes the settings. A4 output is then handed to the single-thread executor; any other output
 * stores a LabelBatch in printJob and calls connectPrinter, which picks Bluetooth, USB or a
 * network socket. runPrintJob sends the batch on the executor behind a progress dialog. printJob
 * and progressDialog together block a second start, and showToast or cancelPendingJob drop a
 * pending job.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * شاشة طباعة ملصقات الباركود: تجمع المنتجات مع عدد النسخ ثم تطبع عبر البلوتوث
 * أو USB أو الشبكة، أو تحفظ ملف PDF. تقرأ قاعدة mPOS عبر mpostools.
 */
public class printbarm extends AppCompatActivity {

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
     * Lower bound that onCreate copies into invoiceThreshold and compares with the invoice count
     * read from tbl_invoice_mst.
     */
    public final int MIN_INVOICE_COUNT = 1;

    /**
     * syncProducts and adapter are only compared with each other in onCreate; when they differ and
     * the invoice count reaches the threshold, the dialog or restart branch runs.
     */
    public final String syncProducts = MPOSStatic.val;
    public final String adapter = MPOSStatic.valx;

    public final mpostools dbTools = new mpostools();
    /**
     * Text from the "barq" extra, appended to the product query right after the join. Each
     * products_id in it is rewritten to p.products_id so it refers to the products table.
     */
    public String searchFilter = "";
    /**
     * Invoice number from the "barfm" extra, or empty. When non-empty it fills purchasedQuantities
     * and shows the purchase copy-mode radio.
     */
    public String purchaseInvoice = "";
    public int invoiceThreshold;

    /**
     * Items loaded once in onCreate, in product-name order; buildPrintItems works from this list
     * and never changes it.
     */
    public final ArrayList<LabelSpec.Item> products = new ArrayList<>();
    /**
     * Summed purchase quantity per trimmed product code for purchaseInvoice, rounded to whole
     * labels.
     */
    public final HashMap<String, Integer> purchasedQuantities = new HashMap<>();
    /**
     * Stock quantity per loaded item, keyed by the same Item instances held in products, so the
     * lookup in buildPrintItems finds them.
     */
    public final HashMap<LabelSpec.Item, Integer> itemCopies = new HashMap<>();

    /**
     * Live settings edited by the controls, saved on pause and before printing; a running job uses
     * its own snapshot instead.
     */
    public LabelSpec spec;
    /**
     * True while the user is choosing a Bluetooth printer outside a print job. It is saved in the
     * instance state so the activity results are still accepted after the activity is recreated.
     */
    public boolean selectingBluetooth;
    public int previewIndex = 0;
    public int previewSeq;
    /**
     * True only while controls are being set from code, which marks those changes as not coming
     * from the user.
     */
    public boolean updatingUi = false;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so the PDF task and the print tasks run one at a time and off the main
     * thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public int printCount = 0;
    /**
     * Batch waiting for a printer connection. It is non-null from startPrint until runPrintJob
     * takes it or cancelPendingJob clears it.
     */
    public LabelBatch printJob;
    /**
     * Non-null while a PDF or print task is running. Together with printJob it keeps startPrint
     * from starting a second job.
     */
    public ProgressDialog progressDialog;
    /**
     * Time allowed for a Bluetooth connection attempt before connectTimeoutTask runs;
     * cancelPendingJob removes that callback.
     */
    private static final long CONNECT_TIMEOUT_MS = 75000;
    public final Runnable idleTimeoutTask = new TimeoutTask(this, 0);
    public final Runnable connectTimeoutTask = new TimeoutTask(this, 1);
    /**
     * Receives the Bluetooth service's messages on the main looper; its queue is cleared each time
     * the service is stopped.
     */
    public final Handler btHandler = new PrinterMessageHandler(this, Looper.getMainLooper());

    public BluetoothService bluetoothService;
    public UsbAdmin usbAdmin;

    // مكونات الواجهة
    public TextView subtitleView, sizeInfoView, itemView, fontLabel, darknessLabel, connectionLabel, a4GridLabel, totalLabel;
    public ImageView previewImage;
    public LinearLayout kindSegment, templateRow, paletteLayout, paletteRow, presetRow, dpiSegment, barcodeSegment,
            priceSegment, outputSegment, gapSegment, labelOptions, a4Options, directPrinterOptions,
            printerConnectionSegment,
            escPosOptions, escPaperWidthSeg, escImageModeSeg, preprintLayout;
    public Button configurePrinterButton;
    public EditText widthInput, heightInput, gapInput, offsetXInput, offsetYInput, a4MarginInput, a4GapInput, copiesInput;
    public SeekBar fontSeekBar, darknessSeekBar;
    public CheckBox showNameCheck, showBarcodeCheck, showCodeCheck, showShopCheck, showCurrencyCheck,
            showExpiryCheck, showUnitCheck, rotate180Check, a4GuidesCheck;
    public RadioButton copyFixedRadio, copyStockRadio, copyPurchaseRadio;

    public Bitmap previewBitmap;

    /**
     * Writes a number into a field without a trailing ".0" for whole values, using formatNumber.
     */
    public static void setNumericText(EditText text, float value) {
        text.setText(formatNumber(value));
    }

    /**
     * Identifies a USB printer by model rather than by port, for example vendor 1155 and product
     * 22304 give "1155:22304". This is the form stored in spec.usbModel.
     */
    public static String deviceKey(UsbDevice device) {
        return device.getVendorId() + ":" + device.getProductId();
    }

    public static String convertNumbersToEnglish(String s) {
        return LabelRenderer.toWesternDigits(s);
    }

    /** يختار طابعة USB المحفوظة، أو الوحيدة المتصلة عند عدم وجود اختيار محفوظ. */
    public static UsbDevice findMatchingUsb(LabelSpec spec, List<UsbDevice> printers) {
        // With no saved model, a printer is chosen only when exactly one is attached; with none or
        // several, null sends the caller to the picker.
        if (spec.usbModel.isEmpty()) {
            return printers.size() == 1 ? printers.get(0) : null;
        }
        int matches = 0;
        UsbDevice match = null;
        for (UsbDevice device : printers) {
            if (!spec.usbModel.equals(deviceKey(device))) {
                continue;
            }
            // An exact device path match wins at once. Otherwise one device with the saved model
            // is accepted even if its path changed, for example after it is plugged into another
            // port. Two identical models with no path match give null, so the user must choose.
            if (spec.usbPath.equals(device.getDeviceName())) {
                return device;
            }
            matches++;
            match = device;
        }
        return matches == 1 ? match : null;
    }

    /**
     * Whole values within 0.001 print without decimals: 12.0 gives "12" and 49.9996 gives "50".
     * Other values get one decimal in US format so the digits stay Western, for example 12.34
     * gives "12.3".
     */
    public static String formatNumber(float value) {
        if (Math.abs(value - Math.round(value)) < 0.001) {
            return String.valueOf(Math.round(value));
        }
        return String.format(Locale.US, "%.1f", value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before the layout is inflated, so the layout's strings load in the
        // chosen language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_printbarm);

        Intent intent = getIntent();
        // Missing extras become empty strings, so later length checks and string work never see
        // null.
        searchFilter = intent.getStringExtra("barq");
        purchaseInvoice = intent.getStringExtra("barfm");
        if (searchFilter == null) {
            searchFilter = "";
        }
        if (purchaseInvoice == null) {
            purchaseInvoice = "";
        }
        try {
            // The taxin setting may be stored as 0/1 or as false/true. Short values "0" and "1"
            // are mapped to words, because Boolean.parseBoolean accepts only "true", in any case.
            String value = dbTools.returnvalue(getApplicationContext(), "SELECT   taxin FROM tbl_tax_cod where taxid=1");
            if (value.length() < 3) {
                if (value.equals("0")) {
                    value = "false";
                }
                if (value.equals("1")) {
                    value = "true";
                }
            }
            // The parsed value is stored in MPOSStatic.Switchtaxin; when it is true, taxactive is
            // also cleared, so loadItems adds no tax. Any read failure leaves Switchtaxin false.
            if (MPOSStatic.Switchtaxin = Boolean.parseBoolean(value)) {
                MPOSStatic.taxactive = false;
            }
        } catch (Exception e) {
            MPOSStatic.Switchtaxin = false;
        }

        invoiceThreshold = MIN_INVOICE_COUNT;
        // When the invoice count reaches invoiceThreshold and the two MPOSStatic values differ,
        // the screen either shows message txt28 or, when MPOSStatic.sysact is set, clears that
        // flag and reopens MPOSMainActivity on top of a cleared stack.
        if (dbTools.returnnumber(getApplicationContext(), "SELECT COALESCE(count(invoice_no),1)   FROM tbl_invoice_mst ")
                >= invoiceThreshold
                && !syncProducts.equals(adapter)) {
            try {
                if (!MPOSStatic.sysact) {
                    String msg = getResources().getString(R.string.txt28);
                    new AlertDialog.Builder(this).setMessage(msg).setNeutralButton("OK", null).show();
                } else {
                    Intent restore = new Intent(getApplicationContext(), MPOSMainActivity.class);
                    restore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MPOSStatic.sysact = false;
                    startActivity(restore);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Settings are loaded before any view is bound, because refreshUi and every callback read
        // spec.
        spec = LabelSpec.load(this);
        selectingBluetooth = savedInstanceState != null && savedInstanceState.getBoolean("selectingBluetooth");
        subtitleView = findViewById(R.id.txtSub);
        sizeInfoView = findViewById(R.id.txtSizeInfo);
        itemView = findViewById(R.id.txtItem);
        fontLabel = findViewById(R.id.txtFont);
        darknessLabel = findViewById(R.id.txtDark);
        connectionLabel = findViewById(R.id.txtConn);
        a4GridLabel = findViewById(R.id.txtA4Grid);
        totalLabel = findViewById(R.id.txtTotal);
        previewImage = findViewById(R.id.imgPreview);
        kindSegment = findViewById(R.id.segKind);
        templateRow = findViewById(R.id.rowTemplates);
        paletteLayout = findViewById(R.id.layPalette);
        paletteRow = findViewById(R.id.rowPalette);
        preprintLayout = findViewById(R.id.layPre);
        presetRow = findViewById(R.id.rowPresets);
        dpiSegment = findViewById(R.id.segDpi);
        barcodeSegment = findViewById(R.id.segBarcode);
        priceSegment = findViewById(R.id.segPrice);
        outputSegment = findViewById(R.id.segOutput);
        gapSegment = findViewById(R.id.segGap);
        labelOptions = findViewById(R.id.layLabelOpts);
        a4Options = findViewById(R.id.layA4Opts);
        directPrinterOptions = findViewById(R.id.layDirectPrinter);
        printerConnectionSegment = findViewById(R.id.segPrinterConnection);
        escPosOptions = findViewById(R.id.layEscPosOpts);
        escPaperWidthSeg = findViewById(R.id.segEscPaperWidth);
        escImageModeSeg = findViewById(R.id.segEscImageMode);
        configurePrinterButton = findViewById(R.id.btnConfigureLabelPrinter);
        // Each button and field below gets its own callback instance, built with a distinct
        // number.
        configurePrinterButton.setOnClickListener(new PrintbarmActionListener(this, 0));
        widthInput = findViewById(R.id.edW);
        heightInput = findViewById(R.id.edH);
        gapInput = findViewById(R.id.edGap);
        offsetXInput = findViewById(R.id.edOffX);
        offsetYInput = findViewById(R.id.edOffY);
        a4MarginInput = findViewById(R.id.edA4Margin);
        a4GapInput = findViewById(R.id.edA4Gap);
        copiesInput = findViewById(R.id.edCopies);
        fontSeekBar = findViewById(R.id.seekFont);
        darknessSeekBar = findViewById(R.id.seekDark);
        showNameCheck = findViewById(R.id.ckName);
        showBarcodeCheck = findViewById(R.id.ckBarcode);
        showCodeCheck = findViewById(R.id.ckCode);
        showShopCheck = findViewById(R.id.ckShop);
        showCurrencyCheck = findViewById(R.id.ckCurrency);
        showExpiryCheck = findViewById(R.id.ckExpiry);
        showUnitCheck = findViewById(R.id.ckUnit);
        rotate180Check = findViewById(R.id.ckRotate);
        a4GuidesCheck = findViewById(R.id.ckGuides);
        copyFixedRadio = findViewById(R.id.rbFixed);
        copyStockRadio = findViewById(R.id.rbStock);
        copyPurchaseRadio = findViewById(R.id.rbPurchase);

        findViewById(R.id.btnBack).setOnClickListener(new PrintbarmActionListener(this, 1));
        findViewById(R.id.btnPrev).setOnClickListener(new PrintbarmActionListener(this, 5));
        findViewById(R.id.btnNext).setOnClickListener(new PrintbarmActionListener(this, 6));
        findViewById(R.id.btnPreviewAll).setOnClickListener(new PrintbarmActionListener(this, 7));
        findViewById(R.id.btnPrint).setOnClickListener(new PrintbarmActionListener(this, 8));
        addTextWatcher(widthInput, new PrintSettingCallback(this, 18));
        addTextWatcher(heightInput, new PrintSettingCallback(this, 19));
        addTextWatcher(gapInput, new PrintSettingCallback(this, 21));
        addTextWatcher(offsetXInput, new PrintSettingCallback(this, 22));
        addTextWatcher(offsetYInput, new PrintSettingCallback(this, 1));
        addTextWatcher(a4MarginInput, new PrintSettingCallback(this, 2));
        addTextWatcher(a4GapInput, new PrintSettingCallback(this, 3));
        addTextWatcher(copiesInput, new PrintSettingCallback(this, 4));

        bindCheckBox(showNameCheck, new PrintSettingCallback(this, 5));
        bindCheckBox(showBarcodeCheck, new PrintSettingCallback(this, 7));
        bindCheckBox(showCodeCheck, new PrintSettingCallback(this, 8));
        bindCheckBox(showShopCheck, new PrintSettingCallback(this, 9));
        bindCheckBox(showCurrencyCheck, new PrintSettingCallback(this, 10));
        bindCheckBox(showExpiryCheck, new PrintSettingCallback(this, 11));
        bindCheckBox(showUnitCheck, new PrintSettingCallback(this, 12));
        bindCheckBox(rotate180Check, new PrintSettingCallback(this, 13));
        bindCheckBox(a4GuidesCheck, new PrintSettingCallback(this, 14));

        // Both seek bars are wrapped in ProgressListener, which receives a PrintSettingCallback
        // for the value.
        fontSeekBar.setOnSeekBarChangeListener(new ProgressListener(this, new PrintSettingCallback(this, 15)));
        darknessSeekBar.setOnSeekBarChangeListener(new ProgressListener(this, new PrintSettingCallback(this, 17)));

        copyFixedRadio.setOnClickListener(new PrintbarmActionListener(this, 2));
        copyStockRadio.setOnClickListener(new PrintbarmActionListener(this, 3));
        copyPurchaseRadio.setOnClickListener(new PrintbarmActionListener(this, 4));

        // The product query takes the display columns, the three prices, the expiry formatted as
        // year-month-day, the stock quantity and the tax rate. Column order must match the indices
        // read in loadItems.
        products.clear();
        String suffix = " FROM tbl_products_trn p LEFT JOIN tbl_tax_cod t ON p.tax = t.taxid "
                + (searchFilter == null ? "" : searchFilter.replace("products_id", "p.products_id"))
                + " ORDER BY p.product_name";
        String full = "SELECT p.products_id, COALESCE(p.product_name,''), COALESCE(p.productunit,''), "
                + "COALESCE(p.product_price,0), COALESCE(p.product_price2,0), COALESCE(p.product_price3,0), "
                + "COALESCE(strftime('%Y-%m-%d', p.expire_date),''), COALESCE(p.product_quantity,0), "
                + "COALESCE(t.taxper,0)" + suffix;
        // إن فشل الاستعلام الكامل يُعاد بلا الأسعار الإضافية وتاريخ الانتهاء.
        if (!loadItems(full)) {
            // The fallback keeps the same nine columns, putting 0 and '' in place of the extra
            // prices and the expiry, so loadItems can read both result sets the same way.
            loadItems("SELECT p.products_id, COALESCE(p.product_name,''), COALESCE(p.productunit,''), "
                    + "COALESCE(p.product_price,0), 0, 0, '', COALESCE(p.product_quantity,0), "
                    + "COALESCE(t.taxper,0)" + suffix);
        }
        // The invoice text is parsed as a number and truncated, so "15.0" queries invoice 15. A
        // parse or query failure is ignored and leaves the purchase map empty or partly filled,
        // and purchase mode then gives zero copies for the missing items.
        if (purchaseInvoice.length() > 0) {
            try {
                Cursor cursor = dbTools.returndata1(this,
                        "SELECT TRIM(products_id), SUM(product_quantity) FROM tbl_purchases_mst WHERE invoice_no="
                                + (long) Double.parseDouble(purchaseInvoice.trim()) + " GROUP BY TRIM(products_id)");
                while (cursor.moveToNext()) {
                    // Codes are trimmed on both sides of the lookup; buildPrintItems also trims
                    // item.code, so stray spaces in either table still match.
                    String code = cursor.getString(0) == null ? "" : cursor.getString(0).trim();
                    // Quantities are rounded to whole labels, for example 2.5 gives 3 and 2.4
                    // gives 2.
                    purchasedQuantities.put(code, (int) Math.round(cursor.getDouble(1)));
                }
                cursor.close();
                dbTools.closedb();
            } catch (Exception ignore) {
            }
        }
        // The views are filled from spec first; the delayed idle task is then scheduled once.
        refreshUi();
        resetIdleTimer();
    }

    /** يؤجل تنفيذ المهمة 180 مللي ثانية ويلغي أي طلب سابق لم يُنفّذ. */
    public final void resetIdleTimer() {
        mainHandler.removeCallbacks(idleTimeoutTask);
        mainHandler.postDelayed(idleTimeoutTask, 180L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps the settings even if the process is later killed.
        if (spec != null) {
            spec.save(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled, and only while a Bluetooth choice or a Bluetooth job is
        // pending. When access is granted the connection is retried; otherwise the flag is cleared
        // and showToast also drops the job.
        if (requestCode == 2 && (selectingBluetooth || isJobActive(0))) {
            if (BtPerms.canConnect(this)) {
                connectBluetooth();
            } else {
                selectingBluetooth = false;
                showToast("امنح التطبيق صلاحية الأجهزة القريبة للطباعة عبر البلوتوث");
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("selectingBluetooth", selectingBluetooth);
    }

    @Override
    public void onDestroy() {
        // Teardown order: the pending job and its timeout are dropped first. Then the dialog is
        // closed, the Bluetooth service is stopped with its queued messages removed, USB is
        // unregistered, the main handler is emptied and the worker is interrupted. Without these
        // steps, late callbacks would reach a destroyed activity.
        cancelPendingJob();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (bluetoothService != null) {
            bluetoothService.stop();
            bluetoothService = null;
            btHandler.removeCallbacksAndMessages(null);
        }
        if (usbAdmin != null) {
            usbAdmin.UsbAdminunr(this);
            usbAdmin = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the device list started from connectBluetooth. A valid address stops any old
        // service so the next connect uses the new device, saves the address, and updates the
        // running job's snapshot, which does not follow spec.
        if (requestCode == 1) {
            selectingBluetooth = false;
            String address = resultCode == RESULT_OK && data != null
                    ? data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS) : null;
            if (address != null && BluetoothAdapter.checkBluetoothAddress(address)) {
                if (bluetoothService != null) {
                    bluetoothService.stop();
                    bluetoothService = null;
                    btHandler.removeCallbacksAndMessages(null);
                }
                spec.bluetoothAddress = address;
                spec.save(this);
                connectionLabel.setText(connectionStatusText());
                if (isJobActive(0)) {
                    printJob.spec.bluetoothAddress = address;
                    connectPrinter();
                }
            } else if (isJobActive(0)) {
                showToast("اختر طابعة بلوتوث لإرسال الملصقات");
            }
        } else if (requestCode == 2) {
            if (!selectingBluetooth && !isJobActive(0)) {
                return;
            }
            if (resultCode == RESULT_OK) {
                connectBluetooth();
            } else {
                selectingBluetooth = false;
                showToast("شغّل البلوتوث لإرسال الملصقات");
            }
        }
    }

    public final void addTextWatcher(EditText input, PrintSettingCallback action) {
        // Text watchers are wrapped in AmountTextWatcher2 together with their field, so the
        // callback can read the edited field.
        input.addTextChangedListener(new AmountTextWatcher2(this, action, input, 1));
    }

    public final void bindCheckBox(CheckBox checkBox, PrintSettingCallback action) {
        checkBox.setOnCheckedChangeListener(new PrintBarcodeCheckListener(this, action));
    }

    /**
     * Sets the copy source and keeps the three radios exclusive. updatingUi is raised around the
     * setChecked calls so they count as changes from code. The copies field is editable only in
     * fixed mode, mode 0.
     */
    public final void setCopyMode(int mode) {
        spec.copyMode = mode;
        updatingUi = true;
        copyFixedRadio.setChecked(mode == 0);
        copyStockRadio.setChecked(mode == 1);
        copyPurchaseRadio.setChecked(mode == 2);
        updatingUi = false;
        copiesInput.setEnabled(mode == 0);
        updateTotals();
    }

    /**
     * Returns false after any failure and empties both products and itemCopies, so the fallback
     * query in onCreate starts from a clean state rather than appending to half-loaded rows.
     */
    public final boolean loadItems(String sql) {
        try {
            Cursor cursor = dbTools.returndata1(this, sql);
            // يُضاف معدل الضريبة إلى الأسعار ما لم يكن النظام مُعدّاً لأسعار شاملة الضريبة.
            boolean applyTax = MPOSStatic.taxactive && !MPOSStatic.Switchtaxin;
            while (cursor.moveToNext()) {
                // With tax applied each price is scaled by 1 + rate/100. For example a price of 10
                // with taxper 15 becomes 11.5; without tax the multiplier stays 1.
                double multiplier = applyTax ? 1.0 + cursor.getDouble(8) / 100.0 : 1.0;
                LabelSpec.Item item = new LabelSpec.Item(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getDouble(3) * multiplier,
                        cursor.getDouble(4) * multiplier,
                        cursor.getDouble(5) * multiplier,
                        cursor.getString(6));
                products.add(item);
                // Stock is rounded to a whole label count and stored per Item for copy mode 1.
                itemCopies.put(item, (int) Math.round(cursor.getDouble(7)));
            }
            cursor.close();
            dbTools.closedb();
            return true;
        } catch (Exception e) {
            products.clear();
            itemCopies.clear();
            try {
                dbTools.closedb();
            } catch (Exception ignore) {
            }
            return false;
        }
    }

    public final void refreshUi() {
        updatingUi = true;
        // An empty product list still shows a preview, which the subtitle states.
        subtitleView.setText(products.isEmpty()
                ? "لا توجد منتجات محددة (معاينة تجريبية)"
                : products.size() + " منتج");
        buildChoiceRow(kindSegment, new String[]{"ملصق باركود", "Shelf Tag"}, spec.kind, 2,
                new PrintSettingCallback(this, 0));
        buildTemplateButtons();
        buildPresetButtons();
        setNumericText(widthInput, spec.width());
        setNumericText(heightInput, spec.height());
        setNumericText(gapInput, spec.gapMm);
        setNumericText(offsetXInput, spec.offX);
        setNumericText(offsetYInput, spec.offY);
        setNumericText(a4MarginInput, spec.a4Margin);
        setNumericText(a4GapInput, spec.a4Gap);
        copiesInput.setText(String.valueOf(spec.copies));

        buildChoiceRow(dpiSegment, new String[]{"203 DPI", "300 DPI"},
                spec.dpi == 300 ? 1 : 0, 2, new PrintSettingCallback(this, 6));
        // The price chips start at priceSel 1. A priceSel of 0 is shown as the fourth chip, index
        // 3, and any other value n as chip n-1; for example priceSel 2 highlights chip 1.
        buildChoiceRow(priceSegment, LabelSpec.PRICES, spec.priceSel == 0 ? 3 : spec.priceSel - 1, 2,
                new PrintSettingCallback(this, 16));
        // Shelf tags, kind 1, use their own barcode list, and the barcode checkbox is made
        // INVISIBLE rather than GONE, so the checkbox grid keeps its shape.
        if (spec.kind == 1) {
            buildChoiceRow(barcodeSegment, LabelSpec.SHELF_BARCODES, spec.shelfBarcode, 3, new PrintSettingCallback(this, 20));
            showBarcodeCheck.setVisibility(View.INVISIBLE);
        } else {
            buildChoiceRow(barcodeSegment, LabelSpec.BARCODES, spec.barcodeType, 3, new PrintSettingCallback(this, 25));
            showBarcodeCheck.setVisibility(View.VISIBLE);
        }
        buildChoiceRow(outputSegment, LabelSpec.OUTPUTS, spec.output, 2, new PrintSettingCallback(this, 26));
        buildChoiceRow(gapSegment, LabelSpec.GAPS, spec.gapType, 3, new GapTypeListener(this, 0));
        // The font bar starts at scale 0.6, so a scale of 0.6 gives progress 0 and 1.0 gives 40,
        // shown as 100%. Darkness is shifted the same way from 1: darkness 1 gives progress 0.
        fontSeekBar.setProgress(Math.round((spec.fontScale - 0.6f) * 100));
        fontLabel.setText(Math.round(spec.fontScale * 100) + "%");
        darknessSeekBar.setProgress(spec.darkness - 1);
        darknessLabel.setText(String.valueOf(spec.darkness));
        showNameCheck.setChecked(spec.showName);
        showBarcodeCheck.setChecked(spec.showBarcode);
        showCodeCheck.setChecked(spec.showCode);
        showShopCheck.setChecked(spec.showShop);
        showCurrencyCheck.setChecked(spec.showCurrency);
        showExpiryCheck.setChecked(spec.showExpiry);
        showUnitCheck.setChecked(spec.showUnit);
        rotate180Check.setChecked(spec.rotate180);
        a4GuidesCheck.setChecked(spec.a4Guides);
        copyPurchaseRadio.setVisibility(purchaseInvoice.length() > 0 ? View.VISIBLE : View.GONE);
        // Purchase mode needs an invoice. Without one, mode 2 falls back to fixed copies before
        // the radios are set, and the change is saved with spec on the next pause.
        if (spec.copyMode == 2 && purchaseInvoice.length() == 0) {
            spec.copyMode = 0;
        }
        copyFixedRadio.setChecked(spec.copyMode == 0);
        copyStockRadio.setChecked(spec.copyMode == 1);
        copyPurchaseRadio.setChecked(spec.copyMode == 2);
        copiesInput.setEnabled(spec.copyMode == 0);
        updatingUi = false;
        updateOutputUi();
        updateTotals();
    }

    public final void updateOutputUi() {
        // Outputs 0 and 1 are direct label printers with size and DPI options, output 2 shows the
        // receipt-paper options and output 3 is A4. Every output except A4 shows the printer
        // connection section.
        int output = spec.output;
        boolean direct = output == 0 || output == 1;
        boolean a4 = output == 3;
        labelOptions.setVisibility(direct ? View.VISIBLE : View.GONE);
        dpiSegment.setVisibility(direct ? View.VISIBLE : View.GONE);
        a4Options.setVisibility(a4 ? View.VISIBLE : View.GONE);
        directPrinterOptions.setVisibility(a4 ? View.GONE : View.VISIBLE);
        escPosOptions.setVisibility(spec.output == 2 ? View.VISIBLE : View.GONE);
        rotate180Check.setVisibility(a4 ? View.GONE : View.VISIBLE);
        gapInput.setEnabled(!a4);
        updateConnectionUi();
        // The paper-width and image-mode rows are rebuilt only when output 2 is selected, because
        // they stay hidden otherwise.
        if (spec.output == 2) {
            buildChoiceRow(escPaperWidthSeg, new String[]{"58 مم", "80 مم"},
                    spec.paper58mm ? 0 : 1, 2, new PrintSettingCallback(this, 23));
            buildChoiceRow(escImageModeSeg, LabelSpec.ESC_IMAGE_MODES,
                    spec.escImageMode, LabelSpec.ESC_IMAGE_MODES.length, new PrintSettingCallback(this, 24));
        }
        updateTotals();
    }

    public final void updateConnectionUi() {
        buildChoiceRow(printerConnectionSegment, LabelSpec.CONNECTIONS,
                spec.connection, LabelSpec.CONNECTIONS.length, new GapTypeListener(this, 1));
        // Connection -1 means no method is chosen, so the configure button is hidden; each of 0, 1
        // and 2 gives it its own label.
        configurePrinterButton.setVisibility(spec.connection == -1 ? View.GONE : View.VISIBLE);
        if (spec.connection == 0) {
            configurePrinterButton.setText("اختيار طابعة بلوتوث");
        } else if (spec.connection == 1) {
            configurePrinterButton.setText("اختيار طابعة USB");
        } else if (spec.connection == 2) {
            configurePrinterButton.setText("عنوان طابعة الشبكة والمنفذ");
        }
        connectionLabel.setText(connectionStatusText());
    }

    public final String connectionStatusText() {
        // A4 output goes through a PDF, so the connection state does not apply there.
        if (spec.output == 3) {
            return "يُنشأ ملف PDF بحجم A4 ثم تطبعه عبر خدمة الطباعة في أندرويد (طابعة شبكة أو Wi-Fi) أو تحفظه وتشاركه.";
        }
        int connection = spec.connection;
        if (connection == 0) {
            // Without a service the Bluetooth state counts as 0, which falls through to "not
            // connected".
            int state = bluetoothService == null ? 0 : bluetoothService.getState();
            if (spec.bluetoothAddress.isEmpty()) {
                return "اختر طابعة البلوتوث المراد استخدامها.";
            }
            // 3 = متصل، 2 = جاري الاتصال
            return "بلوتوث " + (state == 3 ? "متصل" : state == 2 ? "جاري الاتصال" : "غير متصل")
                    + "  (" + spec.bluetoothAddress + ")";
        }
        if (connection == 1) {
            // USB reports connected only once usbAdmin exists and reports an open device. Before
            // that the text says whether a saved model or automatic selection will be used.
            if (usbAdmin != null && usbAdmin.GetUsbStatus()) {
                return "طابعة USB متصلة";
            }
            return spec.usbModel.isEmpty()
                    ? "يُستخدم الاختيار التلقائي عند توصيل طابعة USB واحدة."
                    : "تم حفظ اختيار طابعة USB.";
        }
        if (connection == 2) {
            return spec.networkHost.isEmpty()
                    ? "أدخل عنوان طابعة الشبكة والمنفذ."
                    : "عنوان الطابعة " + spec.networkHost + "، المنفذ " + spec.networkPort;
        }
        return "اختر طريقة اتصال طابعة الباركود.";
    }

    public final void updateTotals() {
        // Totals are counted from the same list that would be printed, so zero-copy items are left
        // out of both counts.
        ArrayList<LabelSpec.Item> printable = buildPrintItems();
        int units = 0;
        for (LabelSpec.Item item : printable) {
            units += item.copies;
        }
        String text = "الإجمالي: " + units + " ملصق لعدد " + printable.size() + " منتج";
        if (spec.output == 3) {
            int[] grid = LabelRenderer.a4Grid(spec);
            int perSheet = grid[0] * grid[1];
            // Pages are units divided by labels per sheet, rounded up, with at least 1. For
            // example 25 labels on a 3 by 8 grid (24 per sheet) give (25+23)/24 = 2 pages, and 0
            // labels still show 1 page.
            text += "  •  " + Math.max(1, (units + perSheet - 1) / perSheet) + " صفحة";
            a4GridLabel.setText("في الصفحة: " + grid[0] + " أعمدة × " + grid[1] + " صفوف = "
                    + perSheet + " ملصق");
        }
        totalLabel.setText(text);
    }

    // طباعة الملصقات ----------------------------------------------------

    public final void startPrint() {
        // A job waiting for a connection, or a task already running, blocks a new start, so
        // repeated taps do nothing.
        if (printJob != null || progressDialog != null) {
            return;
        }
        // The settings are saved first, so the values used for this job are also the stored ones.
        spec.save(this);
        ArrayList<LabelSpec.Item> items = buildPrintItems();
        if (items.isEmpty()) {
            Toast.makeText(this,
                    products.isEmpty() ? "لا توجد منتجات محددة للطباعة"
                            : "عدد النسخ صفر لكل المنتجات", Toast.LENGTH_LONG).show();
            return;
        }
        // The job gets a clamped copy of the settings, so edits made while it waits or prints do
        // not change it.
        LabelSpec snapshot = snapshotSpec();
        if (snapshot.output == 3) {
            progressDialog = ProgressDialog.show(this, "A4 / PDF", "جاري إنشاء الملف...", true);
            // PDF output needs no printer: it shows an indeterminate dialog and runs PosTask on
            // the worker, without setting printJob.
            executor.execute(new PosTask(this, snapshot, items, 9));
            return;
        }
        printJob = new LabelBatch(snapshot, items);
        connectPrinter();
    }

    public final ArrayList<LabelSpec.Item> buildPrintItems() {
        ArrayList<LabelSpec.Item> result = new ArrayList<>();
        for (LabelSpec.Item item : products) {
            int copies;
            // Copy counts come from stock (mode 1), from the invoice purchase (mode 2) or from the
            // fixed copies field. A code with no entry counts as 0.
            switch (spec.copyMode) {
                case 1:
                    Integer stock = itemCopies.get(item);
                    copies = stock == null ? 0 : stock;
                    break;
                case 2:
                    Integer purchased = purchasedQuantities.get(
                            item.code == null ? "" : item.code.trim());
                    copies = purchased == null ? 0 : purchased;
                    break;
                default:
                    copies = spec.copies;
            }
            // Counts are clamped to 0..500: stock of -3 becomes 0 and the item is skipped, and 750
            // becomes 500. New Item objects carry the count, so the items in products are never
            // changed.
            copies = Math.max(0, Math.min(500, copies));
            LabelSpec.Item copy = new LabelSpec.Item(item.code, item.name, item.unit,
                    item.p1, item.p2, item.p3, item.expiry);
            copy.copies = copies;
            if (copies > 0) {
                result.add(copy);
            }
        }
        return result;
    }

    /** نسخة مستقلة من الإعدادات الحالية لعملية الطباعة. */
    public final LabelSpec snapshotSpec() {
        // Copies each setting field one by one. A field added to LabelSpec but not copied here
        // keeps the default of new LabelSpec() in every job. clamp() runs on the copy only, and
        // the live spec is left as entered.
        LabelSpec copy = new LabelSpec();
        copy.kind = spec.kind;
        copy.labelTemplate = spec.labelTemplate;
        copy.shelfTemplate = spec.shelfTemplate;
        copy.labelW = spec.labelW;
        copy.labelH = spec.labelH;
        copy.shelfW = spec.shelfW;
        copy.shelfH = spec.shelfH;
        copy.gapMm = spec.gapMm;
        copy.dpi = spec.dpi;
        copy.fontScale = spec.fontScale;
        copy.offX = spec.offX;
        copy.offY = spec.offY;
        copy.padMm = spec.padMm;
        copy.showName = spec.showName;
        copy.showBarcode = spec.showBarcode;
        copy.showCode = spec.showCode;
        copy.showP1 = spec.showP1;
        copy.showP2 = spec.showP2;
        copy.showP3 = spec.showP3;
        copy.priceSel = spec.priceSel;
        copy.showExpiry = spec.showExpiry;
        copy.showUnit = spec.showUnit;
        copy.showShop = spec.showShop;
        copy.showCurrency = spec.showCurrency;
        copy.barcodeType = spec.barcodeType;
        copy.shelfBarcode = spec.shelfBarcode;
        copy.palette = spec.palette;
        copy.preSplit = spec.preSplit;
        copy.preYellowFirst = spec.preYellowFirst;
        copy.preNameOnYellow = spec.preNameOnYellow;
        copy.preRatio = spec.preRatio;
        copy.cap1 = spec.cap1;
        copy.cap2 = spec.cap2;
        copy.cap3 = spec.cap3;
        copy.output = spec.output;
        copy.connection = spec.connection;
        copy.bluetoothAddress = spec.bluetoothAddress;
        copy.usbPath = spec.usbPath;
        copy.usbModel = spec.usbModel;
        copy.networkHost = spec.networkHost;
        copy.networkPort = spec.networkPort;
        copy.paper58mm = spec.paper58mm;
        copy.escImageMode = spec.escImageMode;
        copy.gapType = spec.gapType;
        copy.darkness = spec.darkness;
        copy.rotate180 = spec.rotate180;
        copy.copyMode = spec.copyMode;
        copy.copies = spec.copies;
        copy.a4Margin = spec.a4Margin;
        copy.a4Gap = spec.a4Gap;
        copy.a4Guides = spec.a4Guides;
        copy.clamp();
        return copy;
    }

    public final void connectPrinter() {
        // Connection callbacks can arrive after the job was dropped or the activity was closed,
        // and in those cases nothing is done.
        if (printJob == null || isFinishing() || isDestroyed()) {
            return;
        }
        LabelSpec jobSpec = printJob.spec;
        if (jobSpec.connection == 0) {
            connectBluetooth();
            return;
        }
        if (jobSpec.connection == 1) {
            try {
                // The USB helper and its ready listener are created once and reused for later jobs
                // until onDestroy unregisters them.
                if (usbAdmin == null) {
                    UsbAdmin admin = new UsbAdmin(this);
                    usbAdmin = admin;
                    admin.setOnUsbReadyListener(new MixedListenerHolder(this, admin, 7));
                }
                // A device is looked up and opened only when none is open and no permission
                // request is waiting. If no saved or single printer matches, the picker is shown
                // and the job stays pending.
                if (!usbAdmin.GetUsbStatus() && !usbAdmin.isPermissionPending()) {
                    List<UsbDevice> printers = usbAdmin.listPrinters();
                    UsbDevice selected = findMatchingUsb(printJob.spec, printers);
                    if (selected == null) {
                        showUsbPicker(printers);
                        return;
                    }
                    usbAdmin.openPrinter(selected);
                }
                // The job is sent only once the device reports open. While permission is still
                // pending nothing is shown, and the job stays in printJob.
                if (usbAdmin.GetUsbStatus()) {
                    runPrintJob(usbAdmin::direct_io);
                } else if (!usbAdmin.isPermissionPending()) {
                    showToast("تعذر فتح طابعة USB. تحقق من توصيلها واختيارها من إعدادات طابعة الباركود.");
                }
            } catch (RuntimeException error) {
                showToast("تعذر الوصول إلى طابعة USB. تحقق من التوصيل وصلاحية USB.");
            }
            return;
        }
        if (jobSpec.connection == 2) {
            // A network job with no host opens the address dialog; otherwise each job opens its
            // own socket sink to the saved host and port.
            if (jobSpec.networkHost.isEmpty()) {
                showNetworkDialog();
            } else {
                runPrintJob(new SocketPrinterSink(jobSpec.networkHost, jobSpec.networkPort));
            }
            return;
        }
        ((ScrollView) findViewById(R.id.scroll)).smoothScrollTo(
                0, findViewById(R.id.barcodePrinterSettings).getTop());
        // This toast also cancels the job, so the user must press print again after choosing a
        // connection.
        showToast("اختر طريقة الاتصال من إعدادات طابعة الباركود.");
    }

    public final void connectBluetooth() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Checks run in this order: adapter present, permissions, Bluetooth on, valid address,
            // existing connection. Each step that must wait for the user returns, and is resumed
            // from onRequestPermissionsResult or onActivityResult.
            if (adapter == null) {
                selectingBluetooth = false;
                showToast("البلوتوث غير متاح على هذا الجهاز");
                return;
            }
            if (!BtPerms.ensure(this)) {
                return;
            }
            if (!adapter.isEnabled()) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
                return;
            }
            // While choosing a printer no saved address is used, so the check below opens the
            // device list. Otherwise printJob must be non-null here, because its snapshot holds
            // the address.
            String address = selectingBluetooth ? "" : printJob.spec.bluetoothAddress;
            if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
                return;
            }
            // 3 = متصل، 2 = جاري الاتصال
            if (bluetoothService != null && bluetoothService.getState() == 3) {
                runPrintJob(bluetoothService::direct_io);
                return;
            }
            if (bluetoothService != null && bluetoothService.getState() == 2) {
                return;
            }
            if (bluetoothService == null) {
                bluetoothService = new BluetoothService(this, btHandler);
            }
            bluetoothService.connect(adapter.getRemoteDevice(address));
            // The timeout is armed only when a new connection attempt starts; cancelPendingJob
            // removes it.
            mainHandler.postDelayed(connectTimeoutTask, CONNECT_TIMEOUT_MS);
        } catch (RuntimeException error) {
            selectingBluetooth = false;
            showToast("تعذر بدء الاتصال بطابعة البلوتوث. تحقق من تشغيل البلوتوث "
                    + "وصلاحية الأجهزة القريبة.");
        }
    }

    public final void showNetworkDialog() {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(24), dp(4), dp(24), 0);
        EditText host = new EditText(this);
        host.setHint("عنوان IP أو اسم الطابعة");
        host.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        host.setTextDirection(View.TEXT_DIRECTION_LTR);
        host.setText(spec.networkHost);
        box.addView(host);
        EditText port = new EditText(this);
        port.setHint("المنفذ");
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        port.setTextDirection(View.TEXT_DIRECTION_LTR);
        port.setText(String.valueOf(spec.networkPort));
        box.addView(port);
        // The positive button gets no listener here; the real one is set after show(), because
        // getButton returns the button only once the dialog is shown. Replacing it also removes
        // the default dismiss on tap, so DialogConfirmClickListener decides when to close.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("طابعة الشبكة")
                .setView(box)
                .setPositiveButton("حفظ", null)
                .setNegativeButton("إلغاء", null)
                .create();
        dialog.setOnDismissListener(new DialogDismissListener4(this, 2));
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new DialogConfirmClickListener(this, host, port, dialog, 1));
    }

    public final void showUsbPicker(List<UsbDevice> printers) {
        // An empty list ends in a toast, which also drops the pending USB job.
        if (printers.isEmpty()) {
            showToast("وصّل طابعة USB ثم أعد المحاولة.");
            return;
        }
        String[] labels = new String[printers.size()];
        for (int index = 0; index < printers.size(); index++) {
            UsbDevice device = printers.get(index);
            String name = device.getProductName();
            // Devices without a product name are labelled by vendor:product. The device id is
            // appended so two identical printers can be told apart in the list.
            if (name == null || name.trim().isEmpty()) {
                name = "USB " + deviceKey(device);
            }
            labels[index] = name + " (" + device.getDeviceId() + ")";
        }
        new AlertDialog.Builder(this)
                .setTitle("اختيار طابعة USB")
                .setItems(labels, new DialogClickListener3(this, printers, 5))
                .setNegativeButton("إلغاء", new PrintDialogListener(this, 0))
                .setOnCancelListener(new CancelListener(this, 1))
                .show();
    }

    public final void runPrintJob(LabelPrinter.Sink sink) {
        // The job is read before cancelPendingJob clears printJob and the connect timeout;
        // reversing these lines would pass null to the task.
        LabelBatch job = printJob;
        cancelPendingJob();
        ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("طباعة الملصقات");
        progress.setMessage("جاري الإرسال للطابعة...");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The progress bar counts labels, not items, up to the batch total. The dialog cannot be
        // cancelled, and storing it in progressDialog keeps startPrint from accepting another job
        // until the task clears it.
        progress.setMax(job.totalCopies);
        progress.setCancelable(false);
        progress.show();
        progressDialog = progress;
        executor.execute(new BalanceUpdateTask(this, job, sink, progress, 8));
    }

    public final void cancelPendingJob() {
        printJob = null;
        mainHandler.removeCallbacks(connectTimeoutTask);
    }

    public final void showToast(String message) {
        // Every message shown through here also drops the pending job, so each error path doubles
        // as a cancel.
        cancelPendingJob();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * True only when a job is waiting on the given connection type (0 is Bluetooth) and the
     * activity is still alive.
     */
    public final boolean isJobActive(int connection) {
        return printJob != null && printJob.spec.connection == connection
                && !isFinishing() && !isDestroyed();
    }

    public final void shareOrOpenPdf(File file, String action) {
        try {
            // getUriForFile throws if the authority or the file's folder is not set up for the
            // provider; that failure, like a missing handling app, ends in the toast below.
            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.example.pos.fileProvider", file);
            Intent intent = new Intent(action);
            // ACTION_SEND passes the file as a stream through a chooser; any other action, such as
            // viewing, sets the data and type directly. The read grant flag applies to both.
            if (Intent.ACTION_SEND.equals(action)) {
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.setDataAndType(uri, "application/pdf");
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.ACTION_SEND.equals(action)
                    ? Intent.createChooser(intent, "مشاركة الملصقات") : intent);
        } catch (Exception error) {
            Toast.makeText(this, "لا يوجد تطبيق لفتح الملف", Toast.LENGTH_LONG).show();
        }
    }

    public final TextView createSectionHeader(String title) {
        TextView view = new TextView(this);
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        TypedValue color = new TypedValue();
        int textColor;
        try {
            // A theme color that is a resource, such as a color state list, is loaded by its id; a
            // plain color is taken from the raw data. If it cannot be resolved, or the lookup
            // fails, a fixed gray is used.
            boolean resolved = getTheme().resolveAttribute(android.R.attr.textColorSecondary, color, true);
            if (!resolved) {
                textColor = 0xFF757575;
            } else if (color.resourceId != 0) {
                textColor = ContextCompat.getColor(this, color.resourceId);
            } else {
                textColor = color.data;
            }
        } catch (Exception e) {
            textColor = 0xFF757575;
        }
        view.setTextColor(textColor);
        view.setPadding(0, dp(10), 0, dp(3));
        return view;
    }

    public final void buildChoiceRow(LinearLayout row, String[] labels, int selectedIndex, int columns,
            IntResultCallback callback) {
        // The row is cleared and rebuilt on every call. A horizontal row ignores columns and puts
        // every chip on one line. A vertical row groups chips into horizontal rows of the given
        // size: 5 labels with columns 3 give rows of 3 and 2, and each row's chips share its full
        // width by equal weight.
        row.removeAllViews();
        boolean vertical = row.getOrientation() == LinearLayout.VERTICAL;
        LinearLayout currentRow = null;
        for (int index = 0; index < labels.length; index++) {
            // في الصف العمودي تُوزَّع الخيارات على صفوف أفقية بعدد columns.
            if (vertical && index % columns == 0) {
                currentRow = new LinearLayout(this);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                row.addView(currentRow, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(42)));
            }
            TextView chip = new TextView(this);
            chip.setText(labels[index]);
            chip.setGravity(Gravity.CENTER);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setSingleLine(true);
            // An index outside the labels, such as -1, leaves every chip unselected.
            boolean selected = index == selectedIndex;
            chip.setBackgroundResource(selected ? R.drawable.bg_imp_btn_primary : R.drawable.bg_imp_chip);
            int textColor;
            if (selected) {
                textColor = 0xFFFFFFFF;
            } else {
                TypedValue value = new TypedValue();
                // Unselected chips use the theme's primary color, with a fixed blue when the
                // attribute is not defined.
                textColor = getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
                        ? value.data : 0xFF1565C0;
            }
            chip.setTextColor(textColor);
            chip.setTypeface(chip.getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL);
            // Each chip's listener receives the row, labels, index, columns and callback.
            chip.setOnClickListener(new PrintClickListener(this, row, labels, index, columns, callback));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(dp(3), dp(3), dp(3), dp(3));
            if (vertical) {
                currentRow.addView(chip, params);
            } else {
                row.addView(chip, params);
            }
        }
    }

    public final void buildTemplateButtons() {
        templateRow.removeAllViews();
        // The template list depends on the current kind. The palette and preprint sections are
        // rebuilt in the same pass, so they follow the selected template.
        String[] names = spec.templates();
        for (int index = 0; index < names.length; index++) {
            TextView chip = createChip(names[index], index == spec.template());
            chip.setOnClickListener(new PrintbarmClickListener(this, index, 0));
            templateRow.addView(chip);
        }
        buildPaletteRow();
        buildPreprintOptions();
    }

    public final void buildPaletteRow() {
        paletteLayout.setVisibility(spec.isColor() ? View.VISIBLE : View.GONE);
        paletteRow.removeAllViews();
        if (!spec.isColor()) {
            return;
        }
        for (int index = 0; index < LabelSpec.PALETTES.length; index++) {
            int[] colors = LabelRenderer.paletteColors(index);
            boolean selected = index == spec.palette;
            TextView chip = new TextView(this);
            chip.setText(LabelSpec.PALETTES[index]);
            chip.setGravity(Gravity.CENTER);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setTextColor(0xFFFFFFFF);
            chip.setShadowLayer(3, 0, 1, 0x99000000);
            chip.setTypeface(chip.getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL);
            chip.setPadding(dp(14), dp(8), dp(14), dp(8));
            // The left-to-right gradient runs colors[1], colors[0], colors[0], so the first half
            // blends into the main color and the second half is solid. The selected palette gets a
            // thicker, darker border.
            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{colors[1], colors[0], colors[0]});
            background.setCornerRadius(dp(19));
            background.setStroke(dp(selected ? 3 : 1), selected ? 0xFF212121 : 0x33000000);
            chip.setBackground(background);
            chip.setOnClickListener(new PrintbarmClickListener(this, index, 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, dp(38));
            params.setMargins(dp(3), 0, dp(3), 0);
            paletteRow.addView(chip, params);
        }
    }

    public final void buildPreprintOptions() {
        preprintLayout.removeAllViews();
        // The section is cleared even when hidden, so it never shows stale controls after the
        // template changes.
        preprintLayout.setVisibility(spec.isPreprinted() ? View.VISIBLE : View.GONE);
        if (!spec.isPreprinted()) {
            return;
        }
        preprintLayout.addView(createSectionHeader("تقسيم الورق"));
        LinearLayout splitRow = new LinearLayout(this);
        splitRow.setOrientation(LinearLayout.HORIZONTAL);
        splitRow.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(42)));
        preprintLayout.addView(splitRow);
        buildChoiceRow(splitRow, new String[]{"يمين ويسار", "أعلى وأسفل"},
                spec.preSplit, 2, new PrintSettingCallback(this, 27));

        preprintLayout.addView(createSectionHeader("مكان الجزء الأصفر"));
        LinearLayout splitLocation = new LinearLayout(this);
        splitLocation.setOrientation(LinearLayout.HORIZONTAL);
        splitLocation.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(42)));
        preprintLayout.addView(splitLocation);
        // The position labels follow the split: a top/bottom split (preSplit 1) offers top and
        // bottom, and any other value offers right and left. preYellowFirst selects the first
        // chip.
        buildChoiceRow(splitLocation, spec.preSplit == 1
                ? new String[]{"الأصفر في الأعلى", "الأصفر في الأسفل"}
                : new String[]{"الأصفر يميناً", "الأصفر يساراً"},
                spec.preYellowFirst ? 0 : 1, 2, new PrintSettingCallback(this, 28));

        preprintLayout.addView(createSectionHeader("ماذا يُطبع في كل جزء"));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        preprintLayout.addView(content);
        buildChoiceRow(content,
                new String[]{"الاسم في الأصفر والسعر في الأبيض",
                        "السعر في الأصفر والاسم في الأبيض"},
                spec.preNameOnYellow ? 0 : 1, 1, new PrintSettingCallback(this, 29));
        TextView ratioTitle = createSectionHeader("حجم الجزء الأصفر: " + spec.preRatio + "%");
        preprintLayout.addView(ratioTitle);
        SeekBar ratioSeek = new SeekBar(this);
        // The bar covers ratios 20 to 80 percent through a 20 offset: preRatio 35 gives progress
        // 15, and the maximum of 60 means 80%.
        ratioSeek.setMax(60);
        ratioSeek.setProgress(spec.preRatio - 20);
        ratioSeek.setOnSeekBarChangeListener(new ProgressListener(this, new MixedListenerHolder(this, ratioTitle, 8)));
        preprintLayout.addView(ratioSeek);
        TextView note = createSectionHeader("اللون الأصفر في المعاينة فقط ولا يُطبع. "
                + "لضبط مكان الطباعة على الورق استخدم الإزاحة في قسم المقاس، "
                + "ومع الورق المستمر اختر \"ورق مستمر\" في حساس الورق.");
        note.setPadding(0, dp(6), 0, 0);
        preprintLayout.addView(note);
    }

    public final void buildPresetButtons() {
        presetRow.removeAllViews();
        for (int[] preset : spec.presets()) {
            // A preset is marked selected when both its width and height are within 0.01 of the
            // current size, which tolerates float rounding of values entered by hand.
            boolean selected = Math.abs(spec.width() - preset[0]) < .01
                    && Math.abs(spec.height() - preset[1]) < .01;
            TextView chip = createChip(preset[0] + " × " + preset[1], selected);
            chip.setOnClickListener(new MultiActionClickListener2(this, preset, 10));
            presetRow.addView(chip);
        }
    }

    /**
     * Builds the same selected and unselected styling as buildChoiceRow, but sizes the chip to its
     * text for horizontal scrolling rows instead of sharing the width by weight.
     */
    public final TextView createChip(String label, boolean selected) {
        TextView chip = new TextView(this);
        chip.setText(label);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setPadding(dp(14), dp(8), dp(14), dp(8));
        chip.setBackgroundResource(selected ? R.drawable.bg_imp_btn_primary : R.drawable.bg_imp_chip);
        int textColor;
        if (selected) {
            textColor = 0xFFFFFFFF;
        } else {
            TypedValue value = new TypedValue();
            textColor = getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
                    ? value.data : 0xFF1565C0;
        }
        chip.setTextColor(textColor);
        chip.setTypeface(chip.getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(38));
        params.setMargins(dp(3), 0, dp(3), 0);
        chip.setLayoutParams(params);
        return chip;
    }

    public final int dp(int value) {
        // Converts density-independent units to whole pixels: at density 2.0, dp(24) is 48, and at
        // 1.5, dp(3) rounds 4.5 up to 5.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
