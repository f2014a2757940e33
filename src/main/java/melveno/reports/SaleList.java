/*
 * The sale screen (point of sale). It keeps the current invoice lines in the static arraylist shown
 * through adapter, the running total in totalamount, five parked sales with a customer and price
 * column per slot, and the state of the payment dialog. Items come in by name search, barcode, the
 * product grid or the camera; the listeners named after this screen do the work and the screen
 * wires them. tinvoice, quoteinvoice and payorderinvoice record the sale, the price quote and the
 * pay order; printing, sharing and the saved-invoice dialog follow.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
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
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.fentavel.sdk.DriverManager;
import com.fentavel.sdk.Printer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.skydoves.balloon.Balloon;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import melveno.mis.melveno.ReceiptCanvas;
import melveno.mis.melveno.voicepurchase.VoiceInputHelper;

public class SaleList extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    public static SaleListAdapter adapter;
    public static TextView totalamount;
    public static ArrayList<SaleListData> arraylist = new ArrayList<>();
    /** Number of the saved invoice loaded for editing, or "N". */
    public static String updatainvo = "N";

    // Database, PDF, sound and server helpers; the listeners reach each under their own name.
    public final mpostools tools = new mpostools();
    public final mpostools db = tools, dbTools = tools, dbHelper = tools, posTools = tools, P = tools;
    public final pdftools pdfTools = new pdftools();
    public final playsounds soundPlayer = new playsounds();
    public final playsounds soundHelper = soundPlayer, soundTools = soundPlayer;
    public final SyncProductsActivity M = new SyncProductsActivity();
    public final SyncProductsActivity syncActivity = M, syncProducts = M, apiService = M, stockChecker = M;

    /**
     * Rows in tbl_invoice_mst that may be saved before the program must be activated; the same
     * count the purchase screen allows for tbl_purchases_mst (SaveInvoiceClickListener).
     */
    public final double invoiceLimit = 1500.0;

    // Views of the screen.
    public LayoutInflater inflater, layoutInflater;
    public View rootView, panel, toolsLayout, toolsBar, customerDetailsView;
    public ImageView customerClearView, clearCustomerView;
    public AutoCompleteTextView customerNames, customerInput, customerNameInput, customerBox, T0;
    public AutoCompleteTextView searchField, productSearch, productInput, productNameInput;
    public TextView searchText, productField, entryText, totalQuantityView, priceLevelView;
    public EditText barcodeInput, invoiceNoText, invoiceNoInput;
    public Button dateButton;
    public ToggleButton searchToggle;
    public ListView listView;
    public GridView groupsListView, productsListView;
    public Balloon balloon;
    public VoiceInputHelper voiceHelper;
    public final Handler handler = new SaleListHandler(this);

    // The payment dialog sets these (SaleListClickListener mode 1).
    public AutoCompleteTextView customerSearch, customerEdit, customerSearchView;
    public SimpCusAdap customerAdapter, notesAdapter;

    // Widgets of the quick product dialog (SaleListAddClickListener).
    public EditText productNameField;
    public Spinner groupingSpinner, taxSpinner, unitSpinner, supplierSpinner, minorUnitSpinner;
    public List unitList = new ArrayList();
    public List<String> productIdList;

    // Lists loaded from the database.
    public String[] productIds = new String[0], productNames = new String[0], searchItems = new String[0];
    public String[] itemCodes = new String[0], itemNames = new String[0], itemColors = new String[0];
    public String[] groupIds = new String[0], groupNames = new String[0];
    public String[] customerIdList = new String[0], customerNameList = new String[0], M0 = new String[0];
    public String[] saleNotesList = new String[0];
    public ArrayAdapter productsAdapter;

    // The product just found by returnvaluep.
    public String productId = "", productName = "", productUnit = "";
    public Double productPrice = 0.0, itemPrice = 0.0;
    public SaleListData saleItem, currentItem, newItem, replacementItem;
    public int selectedIndex = -1;
    public String lastScannedCode = "";

    // Five parked sales and their per-slot customer and price column.
    public final ArrayList<SaleListData> saleItems0 = new ArrayList<>(), saleItems1 = new ArrayList<>(),
            saleItems2 = new ArrayList<>(), saleItems3 = new ArrayList<>(), saleItems4 = new ArrayList<>();
    public final ArrayList<SaleListData> heldSale1 = saleItems0, heldSale2 = saleItems1, heldSale3 = saleItems2,
            heldSale4 = saleItems3, heldSale5 = saleItems4;
    public final ArrayList<SaleListData> heldList1 = saleItems0, heldList2 = saleItems1, heldList3 = saleItems2, heldList4 = saleItems3;
    public final ArrayList<SaleListData> firstHeld = saleItems0, secondHeld = saleItems1, thirdHeld = saleItems2, fourthHeld = saleItems3;
    public int modeIndex = 0, currentTab = 0, currentSaleTab = 0, currentSlot = 0, customerPosition = 0, customerIndex = 0;
    public String modeCode = "x";
    public final String[] customerIds = {"-1", "-1", "-1", "-1", "-1"};
    public final String[] selectedCustomerIds = customerIds;
    public final int[] customerKeys = {-1, -1, -1, -1, -1};
    public final int[] customerPositions = customerKeys, selectedCustomerIndexes = customerKeys;
    public String defaultPrice = "product_price", defaultPriceType = defaultPrice;
    public final String[] salePrices = {defaultPrice, defaultPrice, defaultPrice, defaultPrice, defaultPrice};
    public final String[] priceTypes = salePrices, priceColumns = salePrices;
    public final boolean[] customerFlags = new boolean[5];
    public final boolean[] priceOverrides = customerFlags, specialPrice = customerFlags;
    public boolean outOfStockSetting;

    // Payment state.
    public double paidAmount, netTotal, totalValue, invoiceTotal, changeAmount, coveredAmount, balanceAmount;
    public double remainingAmount, customerBalance, pendingAmount;
    public String paidText = "0", discountValue = "0", payType = "0", paymentType = "0", invoiceType = "0", printerType = "0";
    public String editMode = "x", invoiceMode = "x", invoiceRef = "0", invoiceState = "0";
    public String previousAmount = "0", oldInvoiceAmount = "0", saleNotes = "";
    public Integer customerId;
    public String editCustomerId;
    public int currentCustomerId = -1;
    public int selectedCustomerId = -1, selectedCustomerIndex = -1, selectedCustomer = -1, selectedPosition = -1;
    public int payOption = 0;
    public boolean overLimit, overDebtLimit, debtLimitExceeded, invoiceSaved, vcinvosmst;
    public int walletId = 0;
    public String lastInvoiceNo = "";

    // Screen toggles.
    public boolean panelShown = true, toolsVisible = false, toolsOpened = false;
    public int year, month, day;

    // Currency conversion.
    public CrnModel currency, currentCrn, selectedCurrency, extraParam;
    public boolean currencySelected;

    // Printing and sharing.
    public boolean cruEnabled;
    public String saleMode = "0", shareMode = "0";
    public boolean useCustomLayout, isGraphicReceipt;
    public int customLayout, receiptStyle;
    public int printCount = 1;
    public BluetoothService connectionService;
    public UsbAdmin mUsbAdmin;
    public byte[] pendingUsbCommand;
    public Bitmap cachedBitmap;
    public UiRefreshTask cardScan;

    public static int getPixelsFromDPs(Activity activity, int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, activity.getResources().getDisplayMetrics());
    }

    public static String convertNumbersToEnglish(String s) {
        return s.replace("\u0661", "1").replace("\u0662", "2").replace("\u0663", "3").replace("\u0664", "4")
                .replace("\u0665", "5").replace("\u0666", "6").replace("\u0667", "7").replace("\u0668", "8")
                .replace("\u0669", "9").replace("\u0660", "0");
    }

    public static String padTwoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /** Multiplier of a tax rate as text: 15 gives "1.15", 5 gives "1.05", 100 gives "2". */
    public static String taxFactor(double percent) {
        return percent == 100.0 ? "2" : BigDecimal.ONE.add(BigDecimal.valueOf(percent).movePointLeft(2)).stripTrailingZeros().toPlainString();
    }

    public static String taxDivisor(double percent) {
        return taxFactor(percent);
    }

    public static String formatQuantity(double quantity) {
        return convertNumbersToEnglish(new DecimalFormat("0.###").format(quantity));
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static void showMessage(SaleList list, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(list);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    public static void showStockAlert(SaleList list, String message) {
        showMessage(list, message);
    }

    /** Shows a hint balloon under the product search; typing again closes it. */
    public static void showProductHint(SaleList list, String message) {
        try {
            if (list.balloon != null && list.balloon.isShowing()) list.balloon.dismiss();
            list.balloon = new Balloon.Builder(list).setText(message).setTextSize(14f)
                    .setPadding(8).setLifecycleOwner(list).build();
            list.balloon.showAlignBottom(list.productInput);
        } catch (Exception e) {
            ErrorTip.hint(list.productInput, message);
        }
    }

    /** Index of the first line holding this product, or -1. */
    public static int findProductIndex(SaleList list, String productId) {
        for (int i = 0; i < arraylist.size(); i++) {
            if (arraylist.get(i).getProductID().equals(productId)) return i;
        }
        return -1;
    }

    /**
     * Returns the id of the customer with this name, adding the customer first when there is none,
     * and reloads the customer lists after an insert.
     */
    public static String customerIdFor(SaleList list, String name) {
        String safeName = String.valueOf(name).replace("'", "''");
        String id = list.tools.returnvalue(list.getApplicationContext(),
                "select customerid from tbl_customers_mst where customername='" + safeName + "'");
        if (id != null && id.length() > 0) return id;
        if (list.tools.execSQL(list.getApplicationContext(),
                "INSERT INTO tbl_customers_mst (customername,customeraddress,customermobile,notes,customerstatus)VALUES ('"
                        + safeName + "',null,null,null,'A')")) {
            list.returncusname();
            id = list.tools.returnvalue(list.getApplicationContext(),
                    "select customerid from tbl_customers_mst where customername='" + safeName + "'");
        }
        return id == null ? "" : id;
    }

    public static String resolveCustomerName(SaleList list, String name) {
        return customerIdFor(list, name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_salelist);
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 14));
        inflater = layoutInflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));
        rootView = findViewById(android.R.id.content);
        loadTaxSettings();
        outOfStockSetting = MPOSStatic.outofstock;
        defaultPrice = defaultPriceType = MPOSStatic.saleprice == null || MPOSStatic.saleprice.length() < 2
                ? "product_price" : MPOSStatic.saleprice;
        for (int i = 0; i < 5; i++) salePrices[i] = defaultPrice;
        MPOSStatic.saleprice = defaultPrice;

        totalamount = (TextView) findViewById(R.id.txttotalamount);
        totalQuantityView = (TextView) findViewById(R.id.txttotalxount);
        TextView totalWords = (TextView) findViewById(R.id.txtntow);
        TextView totalShown = (TextView) findViewById(R.id.txttotalamount2);
        priceLevelView = (TextView) findViewById(R.id.txtpricelevel);
        ((TextView) findViewById(R.id.txtcurr)).setText(MPOSStatic.scur);
        totalamount.setText("0");
        totalamount.addTextChangedListener(new AmountTextWatcher(totalWords, totalShown, 3));

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        dateButton = (Button) findViewById(R.id.butinvdate);
        dateButton.setText(year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(day));
        dateButton.setEnabled(MPOSStatic.usaledate);
        dateButton.setOnClickListener(new SaleListClickListener(this, 5));

        invoiceNoText = invoiceNoInput = (EditText) findViewById(R.id.txtinvno);
        invoiceNoText.setText("" + tools.returnnumber(this, "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_invoice_mst").longValue());
        invoiceNoText.setEnabled(MPOSStatic.showinvno);
        invoiceNoText.addTextChangedListener(new SaleListTextWatcher(this, 2));
        invoiceNoText.setOnFocusChangeListener(new InvoiceNoFocusListener(this, 1));

        customerNames = customerInput = customerNameInput = customerBox = T0 = (AutoCompleteTextView) findViewById(R.id.txtcus);
        returncusname();
        customerInput.setOnItemClickListener(new ItemClickDispatcher(this, 0));
        customerInput.addTextChangedListener(new SaleListTextWatcher(this, 0));
        customerInput.setOnLongClickListener(new SaleLongClickListener(this));
        customerDetailsView = customerClearView = clearCustomerView = (ImageView) findViewById(R.id.imgclearcus);
        customerClearView.setOnClickListener(new SaleListClickListener(this, 0));
        MapButtonClickListener mapListener = new MapButtonClickListener(this);
        findViewById(R.id.butcusmap).setOnClickListener(v -> {
            // The map shows the customer typed on the screen.
            String id = tools.returnvalue(this, "select customerid from tbl_customers_mst where customername='"
                    + customerInput.getText().toString().trim().replace("'", "''") + "'");
            try {
                currentCustomerId = Integer.parseInt(id);
            } catch (Exception e) {
                currentCustomerId = -1;
            }
            mapListener.onClick(v);
        });

        finddatainvnotes("SELECT DISTINCT invoice_note FROM tbl_invoiceExtra_mst where invoice_note is not null and invoice_note<>'' order by invoice_note");
        notesAdapter = new SimpCusAdap(this, android.R.layout.simple_dropdown_item_1line, saleNotesList);

        barcodeInput = (EditText) findViewById(R.id.txtbarcode);
        barcodeInput.setOnKeyListener(new BarcodeKeyListener(this, totalamount));
        findViewById(R.id.butbarcode).setOnClickListener(new SaleListClickListener(this, 3));

        finddata("SELECT products_id,product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn where status<>'F' order by product_name");
        searchField = productSearch = productInput = productNameInput = (AutoCompleteTextView) findViewById(R.id.txtsearch);
        searchText = productField = entryText = searchField;
        searchField.setAdapter(new SaleListItemAdapter(this, this, searchItems));
        searchField.setOnItemClickListener(new SaleItemClickListener3(this, totalamount));
        searchField.addTextChangedListener(new SaleListTextWatcher(this, 3));
        searchToggle = (ToggleButton) findViewById(R.id.tgsearch);
        findViewById(R.id.butclearsearch).setOnClickListener(new SaleListClickListener(this, 4));
        ImageButton mic = (ImageButton) findViewById(R.id.butmic);
        voiceHelper = new VoiceInputHelper(this, new VoiceSearchListener(this, mic));
        mic.setOnClickListener(new VoiceToggle(voiceHelper));

        listView = (ListView) findViewById(R.id.listview);
        adapter = new SaleListAdapter(this, arraylist);
        listView.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            // Keeps the number of items shown under the list in step with the lines.
            @Override
            public void onChanged() {
                double quantity = 0;
                for (SaleListData item : arraylist) quantity += item.getProductQ();
                totalQuantityView.setText(formatQuantity(quantity));
            }
        });
        restoreTotals();

        panel = findViewById(R.id.layprod);
        groupsListView = (GridView) findViewById(R.id.gvallpgroup);
        productsListView = (GridView) findViewById(R.id.gvallp);
        finddatag("SELECT grouping_id,grouping_name FROM tbl_grouping_cod order by grouping_id");
        groupsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groupNames));
        groupsListView.setOnItemClickListener(new GroupItemClickListener(this));
        finddatalist("SELECT products_id,product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn where status<>'F' order by product_name");
        productsAdapter = new SaleItemAdapter(this, this, itemNames);
        productsListView.setAdapter(productsAdapter);
        try {
            productsListView.setNumColumns(Integer.parseInt(MPOSStatic.sysprocol));
        } catch (Exception e) {
            productsListView.setNumColumns(3);
        }
        productsListView.setOnItemClickListener(new SaleListItemClickListener(this, totalamount));
        productsListView.setOnItemLongClickListener(new SaleListItemLongClickListener(this));
        findViewById(R.id.butshowprod).setOnClickListener(new SaleListClickListener(this, 6));

        toolsLayout = findViewById(R.id.laytools);
        toolsBar = findViewById(R.id.laytoolsbar);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabtools);
        findViewById(R.id.buttools).setOnClickListener(new MultiActionListener(this, fab, 14));
        // The tools' add button: the product form, which hands back 2024 (onActivityResult).
        fab.setOnClickListener(v -> startActivityForResult(new Intent(this, ProductsAdd2.class).putExtra("ofsale", "1"), 2024));

        findViewById(R.id.butpay).setOnClickListener(stockChecked(new SaleListClickListener(this, 1)));
        findViewById(R.id.butcashpay).setOnClickListener(stockChecked(new SaleListClickListener(this, 2)));
        findViewById(R.id.butback).setOnClickListener(new SaleListClickListener(this, 7));
        findViewById(R.id.butsalemenu).setOnClickListener(new SaleMenuClickListener2(this));
        ImageButton tabs = (ImageButton) findViewById(R.id.butsalsm);
        tabs.setOnClickListener(new InvoiceTabsClickListener(this, tabs));

        isGraphicReceipt = useCustomLayout = ReceiptPro.isEnabled(this);
        receiptStyle = customLayout = ReceiptPro.getModel(this);
        setSalePrice(MPOSStatic.saleprice);
        loadInvoiceForEdit(getIntent());
    }

    /** Reads whether prices include tax and whether any product is taxed, as the other screens do. */
    public final void loadTaxSettings() {
        try {
            if (tools.returnnumber(this, "select  COALESCE(count(products_id),0) as tc from tbl_products_trn where tax  in ('1','2','3')") > 0)
                MPOSStatic.taxactive = true;
        } catch (Exception e) {
            MPOSStatic.taxactive = false;
        }
        try {
            String taxin = tools.returnvalue(this, "SELECT   taxin FROM tbl_tax_cod where taxid=1");
            if (taxin.length() < 3) {
                if (taxin.equals("0")) taxin = "false";
                if (taxin.equals("1")) taxin = "true";
            }
            MPOSStatic.Switchtaxin = Boolean.parseBoolean(taxin);
            if (MPOSStatic.Switchtaxin) MPOSStatic.taxactive = false;
        } catch (Exception e) {
        }
    }

    /** Recomputes total and quantity from lines left in the static list. */
    public final void restoreTotals() {
        double total = 0, quantity = 0;
        for (SaleListData item : arraylist) {
            total += item.getProductPrice() * item.getProductQ() + lineTax(item.getProductID(), item.getProductPrice() * item.getProductQ());
            quantity += item.getProductQ();
        }
        totalamount.setText("" + total);
        totalQuantityView.setText("" + quantity);
    }

    /** Tax of one line when tax is added on top of the prices, else 0. */
    public final double lineTax(String id, double lineTotal) {
        try {
            if (!MPOSStatic.taxactive) return 0;
            double rate = Double.parseDouble(tools.returnvalue(this,
                    "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                            + String.valueOf(id).replace("'", "''") + "'"));
            return rate > 0 ? lineTotal / 100 * rate : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Opens a saved invoice for editing when started with upinvo and umode "UM". */
    public final void loadInvoiceForEdit(Intent intent) {
        String upinvo, umode;
        try {
            upinvo = intent.getStringExtra("upinvo");
            umode = intent.getStringExtra("umode");
            if (upinvo == null || upinvo.length() < 1 || umode == null) return;
            Long.parseLong(upinvo.trim().replace(".0", ""));
        } catch (Exception e) {
            return;
        }
        Cursor c = tools.returndata1(this, "SELECT tbl_invoice_mst.products_id, tbl_products_trn.product_name, tbl_invoice_mst.product_price, tbl_invoice_mst.product_quantity,"
                + " tbl_invoice_mst.customerid, tbl_invoice_mst.invoice_type, COALESCE(tbl_invoice_mst.pnote,''), COALESCE(tbl_products_trn.productunit,''), COALESCE(tbl_invoice_mst.produc_disca,0)"
                + " FROM tbl_invoice_mst left join tbl_products_trn on tbl_invoice_mst.products_id=tbl_products_trn.products_id where tbl_invoice_mst.invoice_no=" + upinvo.trim());
        if (c == null) return;
        try {
            arraylist.clear();
            while (c.moveToNext()) {
                double price = c.getDouble(2), quantity = c.getDouble(3);
                arraylist.add(new SaleListData(c.getString(0), c.getString(1), price, price * quantity, quantity,
                        c.getString(6), 1, c.getString(7), c.getDouble(8)));
                editCustomerId = c.getString(4);
                try {
                    customerId = Integer.valueOf(editCustomerId);
                } catch (Exception ignored) {
                }
                payType = c.getString(5);
            }
        } finally {
            c.close();
        }
        if (arraylist.isEmpty()) return;
        updatainvo = upinvo.trim();
        editMode = invoiceMode = umode;
        MPOSStatic.uodatemode = true;
        invoiceNoText.setText(updatainvo);
        invoiceNoText.setEnabled(false);
        Cursor e = tools.returndata1(this, "SELECT COALESCE(paid_amount,0), COALESCE(discount,0), COALESCE(remaining_amount,0), invoice_date, COALESCE(invoice_note,'') FROM tbl_invoiceExtra_mst where invoice_no=" + updatainvo);
        if (e != null) {
            try {
                if (e.moveToFirst()) {
                    paidText = e.getString(0);
                    discountValue = e.getString(1);
                    dateButton.setText(e.getString(3));
                    saleNotes = e.getString(4);
                }
            } finally {
                e.close();
            }
        }
        double old = tools.returnnumber(this, "SELECT COALESCE(sum(invoice_amount),0) FROM tbl_customers_debit_mst where invoice_no=" + updatainvo);
        previousAmount = oldInvoiceAmount = "" + old;
        if (customerId != null) {
            customerNames.setText(tools.returnvalue(this, "select customername from tbl_customers_mst where customerid=" + customerId));
            customerIds[modeIndex] = editCustomerId;
        }
        adapter.notifyDataSetChanged();
        restoreTotals();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this, new DateSetListener(this, 8), year, month, day);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mreprintinv || id == R.id.meditinv) {
            EditText input = new EditText(this);
            input.setText(lastInvoiceNo);
            AlertDialog dialog = new AlertDialog.Builder(this).setView(input)
                    .setMessage("ادخل رقم الفاتورة").setPositiveButton("متابعة", null).setNegativeButton("تراجع", null).create();
            dialog.setOnShowListener(new SaleDialogShowListener2(this, input, id == R.id.mreprintinv ? 0 : 1));
            dialog.show();
            return true;
        }
        if (id == R.id.mcusblance) {
            startActivity(new Intent(getApplicationContext(), qculblance.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return false;
    }

    /** Back from the product form (ProductsAdd2, result 2024): its new products join the search and the grid. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 2024) return;
        finddata("SELECT products_id,product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn where status<>'F' order by product_name");
        searchField.setAdapter(new SaleListItemAdapter(this, this, searchItems));
        finddatalist("SELECT products_id,product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn where status<>'F' order by product_name");
        productsListView.setAdapter(productsAdapter = new SaleItemAdapter(this, this, itemNames));
    }

    /** Products for the name search: ids and labels. */
    public void finddata(String sql) {
        String[][] rows = readColumns(sql, 2, 0);
        productIds = rows[0];
        productNames = searchItems = rows[1];
    }

    /** Customers: ids and names. */
    public void finddatacus(String sql) {
        String[][] rows = readColumns(sql, 2, 0);
        customerIdList = rows[0];
        customerNameList = M0 = rows[1];
    }

    /** Product groups, with "all" first. */
    public void finddatag(String sql) {
        String[][] rows = readColumns(sql, 2, 1);
        rows[0][0] = "0";
        rows[1][0] = "الكل";
        groupIds = rows[0];
        groupNames = rows[1];
    }

    /** Products for the grid: ids, labels and colours. */
    public void finddatalist(String sql) {
        String[][] rows = readColumns(sql, 3, 0);
        itemCodes = rows[0];
        itemNames = rows[1];
        itemColors = rows[2];
    }

    public void finddatainvnotes(String sql) {
        saleNotesList = readColumns(sql, 1, 0)[0];
    }

    /** Reads the first columns of a query into parallel arrays, leaving `skip` empty slots first. */
    private String[][] readColumns(String sql, int columns, int skip) {
        String[][] out = new String[columns][];
        Cursor c = null;
        try {
            c = tools.returndata1(getApplicationContext(), sql);
            int n = c == null ? 0 : c.getCount();
            for (int k = 0; k < columns; k++) out[k] = new String[n + skip];
            int i = skip;
            while (c != null && c.moveToNext()) {
                for (int k = 0; k < columns; k++) out[k][i] = c.getString(k) == null ? "" : c.getString(k);
                i++;
            }
        } catch (SQLException e) {
            for (int k = 0; k < columns; k++) if (out[k] == null) out[k] = new String[skip];
        } finally {
            if (c != null) c.close();
        }
        return out;
    }

    /** Reloads the customer lists and the adapter of the customer box. */
    public void returncusname() {
        finddatacus("SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername");
        customerAdapter = new SimpCusAdap(this, android.R.layout.simple_dropdown_item_1line, customerNameList);
        if (customerInput != null) customerInput.setAdapter(customerAdapter);
    }

    /** Finds one product: id, label, price in the current price column, stock and unit. */
    public void returnvaluep(String sql) {
        productId = "";
        Cursor c = null;
        try {
            c = tools.returndata1(getApplicationContext(), sql);
            if (c != null && c.moveToFirst()) {
                productId = c.getString(0);
                productName = c.getString(1);
                productPrice = itemPrice = c.getDouble(2);
                productUnit = c.getString(4) == null ? "" : c.getString(4);
            }
        } catch (SQLException e) {
            productId = "";
        } finally {
            if (c != null) c.close();
        }
    }

    /** Sets the price column (product_price, product_price2 or product_price3) used for new lines. */
    public void setSalePrice(String column) {
        applyPriceColumn(column);
    }

    public void applySalePrice(String column) {
        applyPriceColumn(column);
    }

    public void applyPriceColumn(String column) {
        if (column == null || column.length() < 2) column = "product_price";
        MPOSStatic.saleprice = column;
        if (priceLevelView != null) {
            priceLevelView.setText(column.endsWith("2") ? "سعر 2" : column.endsWith("3") ? "سعر 3" : "سعر 1");
        }
    }

    public void checkpack(String productId, String packId, int index) {
        adapter.checkpack(productId, packId, index);
    }

    public String checkpackfirst(String productId) {
        return adapter.checkpackfirst(productId);
    }

    public Double getProductBalancew(String productId, String user, String token) {
        return adapter.getProductBalancew(productId, user, token);
    }

    /** Asks the server to open one box of the unit and reports back on this screen. */
    public void processInvoice(String unitName) {
        new Thread(new MultiTaskRunnable(this, unitName)).start();
    }

    public void runAction(Runnable action) {
        runOnUiThread(action);
    }

    /**
     * On a POS terminal the server checks the stock of the lines before a payment (BalanceUpdateTask
     * kind 0 on its own thread, kind 3 with the answer); the payment goes on only when it suffices.
     */
    public View.OnClickListener stockChecked(View.OnClickListener pay) {
        return v -> {
            if (!MPOSStatic.issynctopc || !MPOSStatic.ispos) {
                pay.onClick(v);
                return;
            }
            List<StockCheckItem> items = new ArrayList<>();
            for (SaleListData item : arraylist) items.add(new StockCheckItem(item.getProductID(), item.getProductQ()));
            ProgressDialog progress = ProgressDialog.show(this, "", "جاري فحص الكميات ...", true);
            new Thread(new BalanceUpdateTask(0, this, items, progress, (Runnable) () -> pay.onClick(v))).start();
        };
    }

    /**
     * Records a sale: one tbl_invoice_mst row per line (paid, remaining and discount only on the
     * first), the tbl_invoiceExtra_mst row, stock out of tbl_products_trn, the customer's debit for
     * a credit sale and the cash into the safe. paid: amount received, remaining: the credit part,
     * customer: id resolved from a typed name, discount: invoice discount, net: total before
     * discount, note: invoice note, toBalance: put the change on the customer's balance, total: the
     * total shown in the payment dialog.
     */
    public void tinvoice(double paid, double remaining, String customer, double discount, double net,
                         String note, boolean toBalance, double total) {
        if (adapter.getCount() < 1) return;
        Context ctx = getApplicationContext();
        double invoiceNo = tools.returnnumber(ctx, "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_invoice_mst");
        double returnNo = tools.returnnumber(ctx, "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_returninvoice_mst");
        if (returnNo > invoiceNo) invoiceNo = returnNo;
        if (MPOSStatic.showinvno) {
            try {
                invoiceNo = Double.parseDouble(invoiceNoText.getText().toString().trim());
            } catch (Exception e) {
            }
        }
        invoiceType = printerType = saleMode = shareMode = paymentType;
        String party = partyFor(customer);
        String status = "I";
        if (!updatainvo.equals("N") && editMode.equals("UM")) {
            invoiceNo = Double.parseDouble(updatainvo);
            status = "U";
            if (party.equals("null") && editCustomerId != null) party = editCustomerId;
            removeInvoice(updatainvo);
            tools.execSQLsyslog(this, 17, "تعديل فاتورة مبيعات", editCustomerId, party, SysCalender.curdate(), MPOSStatic.username, updatainvo);
        }
        String no = plainNumber(invoiceNo);
        double oldBalance = party.equals("null") ? 0 : customerBalanceOf(party);

        // with tax on the invoice the pay dialog's watchers have already taken the discount off its total
        boolean discountAfterTax = !MPOSStatic.taxactive && !MPOSStatic.Switchtaxin || !MPOSStatic.Switchtax;
        double due = discountAfterTax ? total - discount : total;
        // what stays owed is the due less the paid, also when the paid was typed before the discount
        remaining = BigDecimal.valueOf(Math.max(0, due - paid)).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
        double firstPaid = paid, firstRemaining = remaining, firstDiscount = discount;
        // with tax on the invoice the discount comes off before the tax (SaleFieldWatcher, AmountWatcher), so each
        // line's tax is on its share of the discounted lines and the rows add up to what is charged
        double lines = 0;
        for (SaleListData item : arraylist) lines += item.getProductPrice() * item.getProductQ();
        double taxedShare = discountAfterTax || lines == 0 ? 1 : (lines - discount) / lines;
        boolean saved = true;
        for (int i = 0; i < adapter.getCount(); i++) {
            SaleListData item = arraylist.get(i);
            String id = item.getProductID().replace("'", "''");
            double cost = tools.returnnumber(ctx, "SELECT  COALESCE((price_cost),0)  FROM tbl_products_trn where products_id='" + id + "'");
            double lineTotal = item.getProductPrice() * item.getProductQ();
            double tax = lineTax(item.getProductID(), lineTotal * taxedShare);
            String sql = "INSERT INTO tbl_invoice_mst (invoice_no,invoice_date,invoice_time,customerid,products_id,product_price,product_quantity,invoice_type,paid_amount,remaining_amount,invoice_status,price_cost,discount,tax,pnote,produc_disca,WalletID,ShiftNo)VALUES ("
                    + no + ",'" + dateButton.getText() + "','" + SysCalender.curtime1() + "'," + party + ",'" + id + "',"
                    + item.getProductPrice() + "," + item.getProductQ() + ",'" + paymentType + "'," + firstPaid + ","
                    + firstRemaining + ",'" + status + "'," + cost + "," + firstDiscount + "," + tax + ",'"
                    + String.valueOf(item.getPnote()).replace("'", "''") + "'," + (item.getProductdisc() == null ? 0 : item.getProductdisc())
                    + "," + walletId + "," + MPOSStatic.shiftid + ")";
            if (tools.execSQL(ctx, sql)) {
                tools.execSQL(ctx, "UPDATE tbl_products_trn   SET product_quantity = product_quantity-" + item.getProductQ()
                        + "   WHERE products_id = '" + id + "' and (COALESCE(productunit,'')) <>'خدمة'");
            } else {
                saved = false;
            }
            firstPaid = 0;
            firstRemaining = 0;
            firstDiscount = 0;
        }
        if (!saved) {
            removeInvoice(no);
            finishSave(no, party, false);
            return;
        }
        tools.execSQL(ctx, "delete  from  tbl_invoiceExtra_mst where invoice_no=" + no);
        String currencyColumns = "", currencyValues = "";
        if (MPOSStatic.invcurname.length() > 1) {
            currencyColumns = ",chgcurrency_name,chgcurrency_price,chgcurrency_V1";
            currencyValues = ",'" + MPOSStatic.invcurname + "','" + MPOSStatic.invcurprice + "','" + MPOSStatic.invcurpricev1 + "'";
        }
        tools.execSQL(ctx, "INSERT INTO tbl_invoiceExtra_mst (invoice_no,invoice_date,customerid,invoice_type,paid_amount,remaining_amount,invoice_status,discount,cusoldbln,invoice_note,trnsstatus,invuuid"
                + currencyColumns + ")VALUES (" + no + ",'" + dateButton.getText() + "'," + party + ",'" + paymentType + "'," + paid + ","
                + remaining + ",'" + (toBalance ? "C" : "A") + "'," + discount + "," + oldBalance + ",'"
                + String.valueOf(note).replace("'", "''") + "','N','" + java.util.UUID.randomUUID() + "'" + currencyValues + ")");
        MPOSStatic.invcurname = "";
        MPOSStatic.invcurprice = "";
        MPOSStatic.invcurpricev1 = false;

        // credit paid over the total with 'add to balance': the invoice stays owed whole and all the paid
        // goes to the balance apart from it, as the cancels (InvoiceCancelClickListener, delinvfcom) undo it
        boolean creditToBalance = toBalance && paid > due && paymentType.equals("1");
        double covered = creditToBalance ? 0 : Math.min(paid, due);
        if (paymentType.equals("1") && !party.equals("null")) {
            tools.execSQL(ctx, "INSERT INTO tbl_customers_debit_mst (customerid, invoice_no, invoice_amount, credit_amount ) VALUES ("
                    + party + "," + no + "," + (due - covered) + "," + covered + ")");
            if (covered > 0) {
                String debitId = tools.returnvalue(ctx, "select debitid from tbl_customers_debit_mst where invoice_no=" + no);
                tools.execSQL(ctx, "INSERT INTO tbl_customers_credit_mst (debitid,invoice_no,credit_amount,credit_date,customerid,credittype,WalletID,ShiftNo) VALUES ("
                        + debitId + "," + no + "," + covered + ",'" + dateButton.getText() + "'," + party + ",'D'," + walletId + "," + MPOSStatic.shiftid + ")");
            }
        }
        if (toBalance && !party.equals("null") && paid > due) {
            tools.execSQL(ctx, "INSERT INTO tbl_customers_Balance_mst (customerid,open_amount,debt_amount,credit_amount,cb_date,cb_status,invoice_no,notes,WalletID,ShiftNo) VALUES ("
                    + party + ",0,0," + (creditToBalance ? paid : paid - due) + ",'" + dateButton.getText() + "','rs'," + (creditToBalance ? "null" : no) + ",'وارد من الزبون فاتورة رقم " + no + "',"
                    + walletId + "," + MPOSStatic.shiftid + ")");
        }
        if (MPOSStatic.safev1) {
            double cash = paymentType.equals("1") ? Math.min(paid, due) : due;
            if (toBalance && paid > due) cash = paid;
            if (cash > 0) {
                tools.execSQL(ctx, "INSERT INTO tbl_safe_mst (debt_amount,credit_amount,safe_date,notes,safe_status,invoice_no,paidtype,WalletID,ShiftNo) VALUES ("
                        + cash + ",0,'" + dateButton.getText() + "','وارد من المبيعات فاتورة رقم" + no + "','A'," + no + ",'" + paymentType + "',"
                        + walletId + "," + MPOSStatic.shiftid + ")");
            }
        }
        finishSave(no, party, saved);
        if (saved) new SaleSyncRunnable(this, true, invoiceNo, party.equals("null") ? "" : party).run();
    }

    /** Saves the lines as a price quote (tbl_quoteinvoice_mst); stock and ledgers are not touched. */
    public void quoteinvoice(double paid, double remaining, String customer, double discount, double net, String note) {
        saveDocument("tbl_quoteinvoice_mst", "tbl_quoteinvoiceExtra_mst", "  تم حفظ عرض سعر رقم:", paid, remaining, customer, discount, note);
    }

    /** Saves the lines as a pay order (tbl_payorder_mst): an issue voucher, its stock goes out (delathn's cancel gives it back). */
    public void payorderinvoice(double paid, double remaining, String customer, double discount, double net, String note) {
        saveDocument("tbl_payorder_mst", "tbl_payorderExtra_mst", "  تم حفظ إذن صرف رقم:", paid, remaining, customer, discount, note);
    }

    private void saveDocument(String table, String extra, String message, double paid, double remaining,
                              String customer, double discount, String note) {
        if (adapter.getCount() < 1) return;
        Context ctx = getApplicationContext();
        invoiceType = printerType = saleMode = shareMode = paymentType;
        String no = plainNumber(tools.returnnumber(ctx, "SELECT COALESCE(max(invoice_no)+1,1)   FROM " + table));
        String party = partyFor(customer);
        boolean saved = true;
        double firstPaid = paid, firstRemaining = remaining, firstDiscount = discount;
        for (int i = 0; i < adapter.getCount(); i++) {
            SaleListData item = arraylist.get(i);
            String id = item.getProductID().replace("'", "''");
            double cost = tools.returnnumber(ctx, "SELECT  COALESCE((price_cost),0)  FROM tbl_products_trn where products_id='" + id + "'");
            double tax = lineTax(item.getProductID(), item.getProductPrice() * item.getProductQ());
            saved &= tools.execSQL(ctx, "INSERT INTO " + table + " (invoice_no,invoice_date,customerid,products_id,product_price,product_quantity,invoice_type,paid_amount,remaining_amount,invoice_status,price_cost,discount,tax,pnote)VALUES ("
                    + no + ",'" + dateButton.getText() + "'," + party + ",'" + id + "'," + item.getProductPrice() + "," + item.getProductQ()
                    + ",'" + paymentType + "'," + firstPaid + "," + firstRemaining + ",'I'," + cost + "," + firstDiscount + "," + tax + ",'"
                    + String.valueOf(item.getPnote()).replace("'", "''") + "')");
            if (table.equals("tbl_payorder_mst")) tools.execSQL(ctx, "UPDATE tbl_products_trn   SET product_quantity = product_quantity-" + item.getProductQ()
                    + "   WHERE products_id = '" + id + "' and (COALESCE(productunit,'')) <>'خدمة'");
            firstPaid = 0;
            firstRemaining = 0;
            firstDiscount = 0;
        }
        if (!saved) {
            if (table.equals("tbl_payorder_mst")) for (SaleListData item : arraylist) tools.execSQL2(ctx, "UPDATE tbl_products_trn   SET product_quantity = product_quantity+?"
                    + "   WHERE products_id = ? and (COALESCE(productunit,'')) <>'خدمة'", new Object[]{item.getProductQ(), item.getProductID()});
            tools.execSQL2(ctx, "delete  from  " + table + " where invoice_no=?", new Object[]{no});
            finishSave(no, party, false);
            return;
        }
        tools.execSQL(ctx, "INSERT INTO " + extra + " (invoice_no,invoice_date,customerid,invoice_type,paid_amount,remaining_amount,invoice_status,discount,invoice_note)VALUES ("
                + no + ",'" + dateButton.getText() + "'," + party + ",'" + paymentType + "'," + paid + "," + remaining + ",'A'," + discount + ",'"
                + String.valueOf(note).replace("'", "''") + "')");
        finishSave(no, party, saved);
        if (saved) showSavedInvoice(message + no, no, party.equals("null") ? "" : party, true);
    }

    /** The customer of the sale: picked in the dialog, else the typed one, else the slot's. */
    private String partyFor(String typed) {
        if (selectedCustomer > -1 && selectedCustomer < customerIdList.length && customerSearch != null
                && customerSearch.getText().toString().trim().equals(customerNameList[selectedCustomer])) return customerIdList[selectedCustomer];
        if (typed != null && typed.trim().length() > 0) return typed.trim();
        try {
            if (Long.parseLong(customerIds[modeIndex]) > -1) return customerIds[modeIndex];
        } catch (Exception e) {
        }
        return "null";
    }

    /** What the customer owes before this invoice: open debit invoices plus ledger debts less credits. */
    public final double customerBalanceOf(String party) {
        return tools.returnnumber(this, "select (COALESCE(sum(debt_amount),0))-(COALESCE(sum(credit_amount),0)) from tbl_customers_Balance_mst where customerid=" + party)
                + tools.returnnumber(this, "SELECT  COALESCE(sum(invoice_amount),0) from tbl_customers_debit_mst where customerid=" + party);
    }

    /** Removes an invoice being replaced by its edit, giving its stock back and dropping its ledger rows. */
    private void removeInvoice(String no) {
        Context ctx = getApplicationContext();
        Cursor c = tools.returndata1(ctx, "select products_id,product_quantity from  tbl_invoice_mst where invoice_no=" + no);
        try {
            while (c != null && c.moveToNext()) {
                tools.execSQL(ctx, "UPDATE tbl_products_trn   SET product_quantity = product_quantity+" + c.getDouble(1)
                        + "   WHERE products_id = '" + c.getString(0).replace("'", "''") + "' and (COALESCE(productunit,'')) <>'خدمة'");
            }
        } finally {
            if (c != null) c.close();
        }
        tools.execSQL(ctx, "delete  from  tbl_invoice_mst where invoice_no=" + no);
        tools.execSQL(ctx, "delete  from  tbl_invoiceExtra_mst where invoice_no=" + no);
        tools.execSQL(ctx, "delete  from  tbl_customers_debit_mst where invoice_no=" + no);
        tools.execSQL(ctx, "delete  from  tbl_customers_credit_mst where invoice_no=" + no);
        tools.execSQL(ctx, "delete  from  tbl_customers_Balance_mst where invoice_no=" + no);
        // a credit sale's overpayment to the balance is kept without invoice_no, under its note (tinvoice)
        tools.execSQL2(ctx, "delete  from  tbl_customers_Balance_mst where invoice_no is null and cb_status='rs' and notes=?",
                new Object[]{"وارد من الزبون فاتورة رقم " + plainNumber(Double.parseDouble(no))});
        tools.execSQL(ctx, "delete  from  tbl_safe_mst where invoice_no=" + no);
    }

    /** Clears the sale after saving and gets the next number ready. */
    private void finishSave(String no, String party, boolean saved) {
        if (!saved) {
            showMessage(this, "لم يتم حفظ الفاتورة بالكامل، حاول مرة أخرى");
            return;
        }
        lastInvoiceNo = no;
        MPOSStatic.sysdataupdate = true;
        MPOSStatic.uodatemode = false;
        updatainvo = "N";
        editMode = invoiceMode = "x";
        saleNotes = "";
        // the quick cash button (SaleListClickListener mode 2) saves with the type left here
        paymentType = "0";
        selectedCustomer = selectedCustomerIndex = -1;
        paidAmount = 0;
        arraylist.clear();
        adapter.notifyDataSetChanged();
        totalamount.setText("0");
        totalQuantityView.setText("0");
        MPOSStatic.bdlistc = 0;
        invoiceNoText.setEnabled(MPOSStatic.showinvno);
        invoiceNoText.setText("" + tools.returnnumber(this, "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_invoice_mst").longValue());
        if (!MPOSStatic.usaledate) {
            Calendar c = Calendar.getInstance();
            dateButton.setText(c.get(Calendar.YEAR) + "-" + padTwoDigits(c.get(Calendar.MONTH) + 1) + "-" + padTwoDigits(c.get(Calendar.DAY_OF_MONTH)));
        }
    }

    private static String plainNumber(double number) {
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    /** Tells the user the invoice was saved and offers print, view and share. */
    public void showSavedInvoice(String message, String invoiceNo, String customer, boolean fresh) {
        View view = inflater.inflate(R.layout.dialog_salesaved, null);
        ((TextView) view.findViewById(R.id.txtsavedmsg)).setText(message);
        view.findViewById(R.id.butshowinv).setOnClickListener(new ReportPrintClickListener(this, invoiceNo));
        view.findViewById(R.id.butshareinv).setOnClickListener(new SaleShareClickListener(this, invoiceNo, customer));
        if (CurrencyConversionHelper.hasCurrencies(this)) {
            // Printing and sharing in another currency: pick it, adjust and keep its rate.
            Spinner currencies = (Spinner) view.findViewById(R.id.spcurrency);
            EditText rate = (EditText) view.findViewById(R.id.txtcurrate);
            Button saveRate = (Button) view.findViewById(R.id.butcurrate);
            List<CrnModel> list = CurrencyConversionHelper.loadCurrencies(this);
            CurrencyConversionHelper.bindSpinner(this, currencies, list);
            currencies.setVisibility(View.VISIBLE);
            currencies.setOnItemSelectedListener(new CurrencySpinnerListener(this, currencies, list, rate, saveRate));
            rate.addTextChangedListener(new SaleListTextWatcher(this, 1));
            saveRate.setOnClickListener(new MultiActionListener(this, rate, 16));
        }
        new AlertDialog.Builder(this).setView(view)
                .setPositiveButton("طباعة", new DialogClickListener(this, invoiceNo, 2))
                .setNegativeButton("إغلاق", null).show();
    }

    public void notifySaved(String message, String invoiceNo, String customer, boolean fresh) {
        showSavedInvoice(message, invoiceNo, customer, fresh);
    }

    /** Prints a saved invoice on the configured printer, or opens its PDF for printer type "P". */
    public void reprintinv(String invoiceNo) {
        if (MPOSStatic.sysptype.equals("P")) {
            ProgressDialog progress = ProgressDialog.show(this, "طباعة", "جاري طباعة التقرير ...يرجي الانتظار...", true);
            new InvoicePdfThread(this, invoiceNo, progress, 0).start();
        } else {
            printInvoice(printCount, invoiceNo);
        }
    }

    public void printInvoice(String invoiceNo) {
        printInvoice(printCount, invoiceNo);
    }

    /** Sends the invoice picture to the USB, Bluetooth or built-in (mode 6) printer as many times as set. */
    public void printInvoice(int copy, String invoiceNo) {
        if (MPOSStatic.sysptype.equals("B") && !MPOSStatic.syspmt.equals("6") && (connectionService == null || connectionService.getState() != 3)) {
            reconnect();
            new Thread(new SaleListRetryRunnable(this, invoiceNo, copy, 0)).start();
            return;
        }
        syncProducts(copy, invoiceNo);
    }

    /** Prints once the printer is ready (SaleListRetryRunnable calls this after connecting). */
    public void syncProducts(int copy, String invoiceNo) {
        int width = MPOSStatic.width_58mm ? 384 : 576;
        Bitmap bitmap = isGraphicReceipt ? renderReceiptBitmap(invoiceNo, width, receiptStyle) : buildInvoiceBitmap(width, invoiceNo);
        if (bitmap == null) bitmap = buildInvoiceBitmap(width, invoiceNo);
        byte[] data;
        if (MPOSStatic.syspmt.equals("2")) data = ESCUtil.printBitmap(bitmap, 0, width);
        else if (MPOSStatic.syspmt.equals("3")) data = MposUtils.toPrinterRaster(bitmap, width);
        else if (MPOSStatic.syspmt.equals("4")) data = new PrintPicu().printImage(bitmap);
        else data = PrintPicture.POS_PrintBMP(bitmap, width, 0);
        int copies = 1;
        try {
            copies = Math.max(1, Integer.parseInt(MPOSStatic.syspnum));
        } catch (Exception e) {
        }
        for (int i = 0; i < copies; i++) {
            if (MPOSStatic.sysptype.equals("U")) {
                if (connectUsb()) mUsbAdmin.sendCommand(data);
            } else if (MPOSStatic.syspmt.equals("6")) {
                // the terminal's built-in printer, as printsnadActivity prints on it
                Printer printer = DriverManager.getInstance().getPrinter();
                if (printer.getPrinterStatus() != -1403) {
                    printer.setPrintAppendBitmap(bitmap, Layout.Alignment.ALIGN_CENTER);
                    printer.setPrintStart();
                }
            } else if (MPOSStatic.sysptype.equals("B") && connectionService != null) {
                connectionService.write(PrinterCommand.POS_Set_PrtInit());
                connectionService.write(data);
            }
        }
    }

    public boolean connectUsb() {
        if (mUsbAdmin == null) mUsbAdmin = new UsbAdmin(this);
        if (!mUsbAdmin.GetUsbStatus()) mUsbAdmin.Openusb();
        return mUsbAdmin.GetUsbStatus();
    }

    /** Connects to the Bluetooth printer saved in the settings. */
    public void reconnect() {
        try {
            if (connectionService == null) connectionService = new BluetoothService(this, handler);
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            if (bt != null && BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                BluetoothDevice device = bt.getRemoteDevice(MPOSStatic.syspip);
                connectionService.connect(device);
            }
        } catch (Exception e) {
        }
    }

    public Bitmap renderReceiptBitmap(String invoiceNo, int width, int model) {
        return ReceiptPro.build(this, invoiceNo, width, currency, invoiceType, model);
    }

    public Bitmap buildCustomLayoutBitmap(String invoiceNo, int width, int model) {
        return renderReceiptBitmap(invoiceNo, width, model);
    }

    public Bitmap buildInvoiceBitmap(String invoiceNo) {
        return buildInvoiceBitmap(MPOSStatic.width_58mm ? 384 : 576, invoiceNo);
    }

    /** Draws the classic receipt of a saved invoice. */
    public Bitmap buildInvoiceBitmap(int width, String invoiceNo) {
        String table = invoiceType.equals("3") ? "tbl_quoteinvoice_mst" : invoiceType.equals("6") ? "tbl_payorder_mst" : "tbl_invoice_mst";
        return cachedBitmap = drawReceipt(this, tools, table, invoiceNo, "فاتورة رقم ", width);
    }

    /** Draws a receipt of a saved document: shop, title, number and date, its lines and totals. */
    public static Bitmap drawReceipt(Context context, mpostools tools, String table, String invoiceNo, String title, int width) {
        ArrayList<String[]> lines = new ArrayList<>();
        double sum = 0, tax = 0, discount = 0;
        String date = "";
        Cursor c = tools.returndata1(context, "SELECT COALESCE(tbl_products_trn.product_name," + table + ".products_id), " + table + ".product_quantity, "
                + table + ".product_price, COALESCE(" + table + ".tax,0), COALESCE(" + table + ".discount,0), " + table + ".invoice_date FROM " + table
                + " left join tbl_products_trn on " + table + ".products_id=tbl_products_trn.products_id where " + table + ".invoice_no=" + invoiceNo);
        try {
            while (c != null && c.moveToNext()) {
                double q = c.getDouble(1), p = c.getDouble(2);
                lines.add(new String[]{c.getString(0), formatQuantity(q), MPOSStatic.NumberFormatx("" + p), MPOSStatic.NumberFormatx("" + p * q)});
                sum += p * q;
                tax += c.getDouble(3);
                discount += c.getDouble(4);
                date = c.getString(5);
            }
        } finally {
            if (c != null) c.close();
        }
        // a sale invoice's tax QR, built as ReceiptPro's models build it
        ReceiptData receipt = MPOSStatic.showtaxqr && table.equals("tbl_invoice_mst") ? ReceiptPro.loadInvoice(context, invoiceNo, false, null) : new ReceiptData();
        ReceiptPro.drawQr(new ReceiptCanvas(null, width, receipt), receipt);
        Bitmap qr = receipt.qrBitmap;
        int lineHeight = 34;
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(22);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // the shop's lines (name, address, phone, VAT number), each centred and wrapped within the paper
        StaticLayout shop = new StaticLayout(MPOSStatic.shopname == null ? "" : MPOSStatic.shopname, new TextPaint(paint), width - 8, Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, false);
        Bitmap bitmap = Bitmap.createBitmap(width, 8 + shop.getHeight() + lineHeight * (lines.size() + 7) + (qr == null ? 0 : qr.getHeight()), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        float y = 8;
        canvas.save();
        canvas.translate(4, y);
        shop.draw(canvas);
        canvas.restore();
        y += shop.getHeight() + lineHeight;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title + invoiceNo + "  " + date, width / 2f, y, paint);
        y += lineHeight;
        for (String[] line : lines) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(line[0], width - 4, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(line[1] + " x " + line[2] + " = " + line[3], 4, y, paint);
            y += lineHeight;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        y += lineHeight / 2f;
        canvas.drawText(caption(14) + MPOSStatic.NumberFormatx("" + sum), width - 4, y, paint);
        y += lineHeight;
        if (tax > 0) {
            canvas.drawText(caption(15) + MPOSStatic.NumberFormatx("" + tax), width - 4, y, paint);
            y += lineHeight;
        }
        if (discount > 0) {
            canvas.drawText(caption(16) + MPOSStatic.NumberFormatx("" + discount), width - 4, y, paint);
            y += lineHeight;
        }
        canvas.drawText(caption(17) + MPOSStatic.NumberFormatx("" + (sum + tax - discount)) + " " + MPOSStatic.scur, width - 4, y, paint);
        if (qr != null) canvas.drawBitmap(qr, (width - qr.getWidth()) / 2f, y + lineHeight / 2f, null);
        return bitmap;
    }

    /** A caption saved in invprintsname (or its default), as the receipt models label their totals. */
    private static String caption(int index) {
        return ReceiptPro.stripColon(ReceiptPro.invoiceText(index)) + ": ";
    }

    public void freeMemory() {
        cachedBitmap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (voiceHelper != null) voiceHelper.destroy();
            if (connectionService != null) connectionService.stop();
        } catch (Exception e) {
        }
        if (cardScan != null) cardScan.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        MPOSStatic.screenname = "M";
        // CaptureActivity adds scanned lines straight to arraylist and totalamount.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** Starts or stops voice search from the microphone button. */
    public static final class VoiceToggle implements View.OnClickListener {
        public final VoiceInputHelper helper;

        public VoiceToggle(VoiceInputHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onClick(View view) {
            helper.toggle();
        }
    }
}
