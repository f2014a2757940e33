/*
 * The sales-return screen: products come back by name search, code, the product grid or the
 * camera into the static arraylist shown through adapter, with the running total in totalamount.
 * The pay button (PayClickListener) opens the return dialog, whose save ends in tinvoice: one
 * tbl_returninvoice_mst row per line, the stock put back, and the refund paid from the safe or set
 * against the customer's account.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import melveno.mis.melveno.InvoiceTransaction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class RetSaleList extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    public static RetSaleListAdapter adapter;
    public static TextView totalamount;
    public static ArrayList<RetSaleListData> arraylist = new ArrayList<>();

    public final mpostools posTools = new mpostools();
    public final mpostools db = posTools;
    public final pdftools pdfTools = new pdftools();
    public final playsounds sounds = new playsounds();
    public final RetSaleListHandler handler = new RetSaleListHandler(this);
    public LayoutInflater inflater;
    public View rootView;
    public RetSaleList activity = this;

    public Button invoiceDateButton;
    public EditText invoiceNoEdit, noteEdit;
    public AutoCompleteTextView searchView, unusedAutoComplete, productSearch;
    public GridView gridProducts, gridProductGroups, productGrid;
    public ListView listView;
    public TextView countView;
    public RadioButton cashRadio, cardRadio, chequeRadio;
    public SimpCusAdap customerAdapter;
    public ArrayAdapter gridAdapter;
    public UsbAdmin mUsbAdmin;
    public BluetoothService connectionService;

    public String[] productIds = new String[0], productNames = new String[0];
    public String[] customerIds = new String[0], customerNames = new String[0];
    public String[] listIds = new String[0], listNames = new String[0], listColors = new String[0];
    public String[] gridProductNames = listNames;
    public String[] groupIds = new String[0], groupNames = new String[0];

    // The product just found by returnvalue, under the names the listeners use.
    public String lastProductId = "", lastProductName = "", currentProductId = "", currentProductName = "";
    public Double lastPrice = 0.0;
    public RetSaleListData selectedItem;
    public int selectedIndex = -1, selectedCustomer = -1, selectedSupplierIndex = -1;

    public double amount, subtotal;
    /** Wallet of a card refund (MultiCallback sets it); 0 for cash and cheque. */
    public int shiftId = 0;
    public boolean flag = true;
    public int year, month, day;
    public String lastReturnNo = "";

    public static int getPixelsFromDPs(Activity activity, int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, activity.getResources().getDisplayMetrics());
    }

    public static String padTwoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    public static int findProductIndex(RetSaleList list, String productId) {
        for (int i = 0; i < arraylist.size(); i++) {
            if (arraylist.get(i).getProductID().equals(productId)) return i;
        }
        return -1;
    }

    public static int indexOfProduct(RetSaleList list, String productId) {
        return findProductIndex(list, productId);
    }

    /** Asks before saving a return whose products were not sold (to this customer), listing them. */
    public static void showConfirmDialog(RetSaleList list, double amount, double cash, double change, boolean cashBack,
                                         boolean toSafe, String customer, String products, String question, boolean toBalance) {
        new AlertDialog.Builder(list).setMessage(question + products)
                .setPositiveButton(R.string.txtresume, new TaxInvoiceClickListener(list, amount, cash, change, cashBack, toSafe, customer, toBalance))
                .setNegativeButton(R.string.txtback, null).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_retsalelist);
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 12));
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));
        rootView = findViewById(android.R.id.content);

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        invoiceDateButton = (Button) findViewById(R.id.butinvdate);
        invoiceDateButton.setText(year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(day));
        invoiceDateButton.setOnClickListener(new RetSaleClickListener(this, 5));

        totalamount = (TextView) findViewById(R.id.txttotalamount);
        countView = (TextView) findViewById(R.id.txttotalxount);
        totalamount.addTextChangedListener(new AmountTextWatcher((TextView) findViewById(R.id.txtntow), (TextView) findViewById(R.id.txttotalamount2), 2));
        double total = 0;
        for (RetSaleListData item : arraylist) total += item.getProductPriceT();
        totalamount.setText("" + total);
        ((TextView) findViewById(R.id.txtcurr)).setText(MPOSStatic.scur);

        invoiceNoEdit = (EditText) findViewById(R.id.txtinvno);
        noteEdit = (EditText) findViewById(R.id.txtpnote);

        finddatacus("SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername");
        customerAdapter = new SimpCusAdap(this, android.R.layout.simple_dropdown_item_1line, customerNames);

        finddata("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn order by product_name");
        searchView = unusedAutoComplete = productSearch = (AutoCompleteTextView) findViewById(R.id.txtsearch);
        productSearch.setAdapter(new RetSaleDropdownAdapter(this, this, productNames));
        productSearch.setOnItemClickListener(new RetSaleListItemClickListener(this, productSearch));
        productSearch.setOnKeyListener(new ProductEntryKeyListener(this, productSearch, 1));

        listView = (ListView) findViewById(R.id.listview);
        adapter = new RetSaleListAdapter(this, arraylist);
        listView.setAdapter(adapter);

        gridProducts = productGrid = (GridView) findViewById(R.id.gvallp);
        gridProductGroups = (GridView) findViewById(R.id.gvallpgroup);
        finddatalist("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn order by product_name");
        finddatag("SELECT grouping_id,grouping_name FROM tbl_grouping_cod order by grouping_id");
        gridAdapter = new RetSaleListAdapter2(this, this, listNames);
        gridProducts.setAdapter(gridAdapter);
        try {
            gridProducts.setNumColumns(Integer.parseInt(MPOSStatic.sysprocol));
        } catch (Exception e) {
            gridProducts.setNumColumns(3);
        }
        gridProducts.setOnItemClickListener(new SaleItemClickListener2(this));
        gridProductGroups.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groupNames));
        gridProductGroups.setOnItemClickListener(new ItemClickDispatcher(this, 3));

        findViewById(R.id.butbarcode).setOnClickListener(new RetSaleClickListener(this, 0));
        findViewById(R.id.butshowprod).setOnClickListener(new RetSaleClickListener(this, 1));
        findViewById(R.id.butback).setOnClickListener(new RetSaleClickListener(this, 2));
        findViewById(R.id.butsalemenu).setOnClickListener(new RetSaleMenuClickListener(this));
        findViewById(R.id.butsave).setOnClickListener(new PayClickListener(this));
        if (MPOSStatic.sysptype.equals("U")) mUsbAdmin = new UsbAdmin(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // CaptureActivity adds scanned lines straight to arraylist and totalamount.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this, new DateSetListener(this, 6), year, month, day);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.mreprintinv) {
            final EditText input = new EditText(this);
            input.setText(lastReturnNo);
            new AlertDialog.Builder(this).setView(input).setTitle("اعاده طباعه فاتورة").setMessage("ادخل رقم الفاتورة")
                    .setPositiveButton(R.string.txtresume, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String no = input.getText().toString().trim();
                            if (no.matches("\\d+") && posTools.returnvalue(getApplicationContext(),
                                    "select invoice_no from tbl_returninvoice_mst where invoice_no=" + no).length() > 0) {
                                reprintinv(no);
                            } else {
                                Toast.makeText(getApplicationContext(), "رقم الفاتورة غير صحيح", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(R.string.txtback, null).show();
            return true;
        }
        return false;
    }

    public void finddata(String sql) {
        String[][] rows = readColumns(sql, 2);
        productIds = rows[0];
        productNames = rows[1];
    }

    public void finddatacus(String sql) {
        String[][] rows = readColumns(sql, 2);
        customerIds = rows[0];
        customerNames = rows[1];
    }

    public void finddatalist(String sql) {
        String[][] rows = readColumns(sql, 3);
        listIds = rows[0];
        listNames = gridProductNames = rows[1];
        listColors = rows[2];
    }

    public void finddatag(String sql) {
        String[][] rows = readColumns("SELECT 0,'الكل' UNION ALL SELECT * FROM (" + sql + ")", 2);
        groupIds = rows[0];
        groupNames = rows[1];
    }

    private String[][] readColumns(String sql, int columns) {
        String[][] out = new String[columns][];
        Cursor c = null;
        try {
            c = posTools.returndata1(getApplicationContext(), sql);
            int n = c == null ? 0 : c.getCount();
            for (int k = 0; k < columns; k++) out[k] = new String[n];
            int i = 0;
            while (c != null && c.moveToNext()) {
                for (int k = 0; k < columns; k++) out[k][i] = c.getString(k) == null ? "" : c.getString(k);
                i++;
            }
        } catch (SQLException e) {
            for (int k = 0; k < columns; k++) if (out[k] == null) out[k] = new String[0];
        } finally {
            if (c != null) c.close();
        }
        return out;
    }

    /** Finds one product: id, label and price. */
    public void returnvalue(String sql) {
        lastProductId = currentProductId = "";
        Cursor c = null;
        try {
            c = posTools.returndata1(getApplicationContext(), sql);
            if (c != null && c.moveToFirst()) {
                lastProductId = currentProductId = c.getString(0);
                lastProductName = currentProductName = c.getString(1);
                lastPrice = c.getDouble(2);
            }
        } catch (SQLException e) {
        } finally {
            if (c != null) c.close();
        }
    }

    /**
     * Saves the return. payment: amount refunded; remaining: left on the account; customer: id
     * when typed; discount; settle: amount set against the customer's open invoices; owed: what
     * the customer owes; cashBack: set it against his open invoices (rows of type '1'); toSafe:
     * take it from the safe; name: the typed customer; toBalance: credit to the customer's balance
     * what his open invoices did not take.
     */
    public void tinvoice(double payment, double remaining, String customer, double discount, double settle,
                         double owed, boolean cashBack, boolean toSafe, String name, boolean toBalance) {
        if (adapter.getCount() < 1) return;
        Context ctx = getApplicationContext();
        double no = posTools.returnnumber(ctx, "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_returninvoice_mst");
        double invoiceNo = posTools.returnnumber(ctx, "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_invoice_mst");
        if (invoiceNo > no) no = invoiceNo;
        String number = BigDecimal.valueOf(no).stripTrailingZeros().toPlainString();
        String party = "null";
        if (selectedCustomer > -1 && selectedCustomer < customerIds.length) party = customerIds[selectedCustomer];
        else if (customer != null && customer.length() > 0) party = customer;
        String oldInvoice = invoiceNoEdit.getText().toString().trim();
        if (!oldInvoice.matches("\\d+")) oldInvoice = "null";
        String type = cashBack ? "1" : "2";
        double firstPaid = payment, firstRemaining = remaining, firstDiscount = discount;
        // Journaled like the other returns (RPurchasesList.saviinvoice), so the cancel-return screen can undo it.
        try (InvoiceTransaction journal = InvoiceTransaction.open(this, posTools, false, no, null)) {
            for (int i = 0; i < adapter.getCount(); i++) {
                RetSaleListData item = arraylist.get(i);
                String id = item.getProductID().replace("'", "''");
                double cost = posTools.returnnumber(ctx, "SELECT  COALESCE((price_cost),0)  FROM tbl_products_trn where products_id='" + id + "'");
                double tax = 0;
                try {
                    if (MPOSStatic.taxactive) {
                        double rate = Double.parseDouble(posTools.returnvalue(ctx, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + id + "'"));
                        if (rate > 0) tax = item.getProductPrice() * item.getProductQ() / 100 * rate;
                    }
                } catch (Exception e) {
                }
                posTools.execSQL(ctx, "INSERT INTO tbl_returninvoice_mst (invoice_no,invoice_date,customerid,products_id,product_price,product_quantity,invoice_type,paid_amount,remaining_amount,invoice_status,price_cost,discount,tax,pnote,invoiceold_no,trnsstatus,issafe,invtype,WalletID,ShiftNo)VALUES ("
                        + number + ",'" + invoiceDateButton.getText() + "'," + party + ",'" + id + "'," + item.getProductPrice() + "," + item.getProductQ()
                        + ",'" + type + "'," + firstPaid + "," + firstRemaining + ",'I'," + cost + "," + firstDiscount + "," + tax + ",'"
                        + String.valueOf(noteEdit.getText()).replace("'", "''") + "'," + oldInvoice + ",'N','" + (toSafe ? "1" : "2") + "','1'," + shiftId + "," + MPOSStatic.shiftid + ")");
                posTools.execSQL(ctx, "UPDATE tbl_products_trn   SET product_quantity = product_quantity+" + item.getProductQ()
                        + "   WHERE products_id = '" + id + "' and (COALESCE(productunit,'')) <>'خدمة'");
                firstPaid = 0;
                firstRemaining = 0;
                firstDiscount = 0;
            }
            if (!party.equals("null")) {
                // Only what the open invoices did not take goes to the balance, as 'sd' (like Returninvo's
                // credit of the rest) when the type '1' return row already counts in the statement; a
                // type '2' row does not, so its credit is 'rs' (as RPurchasesList's).
                double rest = settle;
                if (cashBack && owed > 0 && settle > 0) rest = settle - Math.min(settle, owed) + settleCustomerDebts(Math.min(settle, owed), party, number);
                if (toBalance && rest > 0) {
                    posTools.execSQL(ctx, "INSERT INTO tbl_customers_Balance_mst (customerid,open_amount,debt_amount,credit_amount,cb_date,cb_status,invoice_no,notes,WalletID,ShiftNo) VALUES ("
                            + party + ",0,0," + rest + ",'" + invoiceDateButton.getText() + "','" + (cashBack ? "sd" : "rs") + "'," + number + ",'مرتجع مبيعات رقم " + number + "',"
                            + shiftId + "," + MPOSStatic.shiftid + ")");
                }
            }
            if (toSafe && payment > 0) {
                String paid = "0";
                if (cardRadio != null && cardRadio.isChecked()) paid = "4";
                if (chequeRadio != null && chequeRadio.isChecked()) paid = "5";
                posTools.execSQL(ctx, "INSERT INTO tbl_safe_mst (debt_amount,credit_amount,safe_date,notes,safe_status,invoice_no,paidtype,WalletID,ShiftNo) VALUES (0,"
                        + payment + ",'" + invoiceDateButton.getText() + "','مرتجع مبيعات " + String.valueOf(name).replace("'", "''") + " رقم " + number + "','A',"
                        + number + ",'" + paid + "'," + shiftId + "," + MPOSStatic.shiftid + ")");
            }
            journal.commit();
        } catch (RuntimeException ex) {
            InvoiceTransaction.showSaveError(this, ex);
            return;
        }
        MPOSStatic.sysdataupdate = true;
        lastReturnNo = number;
        selectedCustomer = -1;
        arraylist.clear();
        adapter.notifyDataSetChanged();
        totalamount.setText("0");
        invoiceNoEdit.setText("");
        noteEdit.setText("");
        MPOSStatic.bdlistc = 0;
        printinv(number);
    }

    /**
     * Lowers the customer's open credit invoices, oldest first, by the amount returned, and gives
     * back the part no invoice took. Like Returninvo.settleDebts it writes no credit row: the
     * return row itself is the credit in the statement.
     */
    public final double settleCustomerDebts(double amount, String party, String returnNo) {
        Context ctx = getApplicationContext();
        Cursor c = posTools.returndata1(ctx, "select debitid,invoice_no,COALESCE(invoice_amount,0),COALESCE(credit_amount,0) from tbl_customers_debit_mst where customerid="
                + party + " and invoice_amount>0 order by invoice_no");
        try {
            while (c != null && c.moveToNext() && amount > 0) {
                double open = c.getDouble(2), take = Math.min(open, amount);
                posTools.execSQL(ctx, "UPDATE tbl_customers_debit_mst set invoice_amount=" + (open - take) + ",credit_amount=" + (c.getDouble(3) + take)
                        + " WHERE debitid=" + c.getString(0));
                amount -= take;
            }
        } finally {
            if (c != null) c.close();
        }
        return amount;
    }

    public void printinv(String number) {
        new AlertDialog.Builder(this).setTitle("MPOS").setMessage(" تم حفظ المرتجع رقم: " + number + " هل تريد طباعته ")
                .setPositiveButton("نعم", new DialogClickListener(this, number, 0))
                .setNegativeButton("لا", null).show();
    }

    public void reprintinv(String number) {
        ProgressDialog progress = ProgressDialog.show(this, "طباعة", "جاري طباعة التقرير ...يرجي الانتظار...", true);
        new ReprintTask(this, number, progress, 2).start();
    }

    public boolean connectUsb() {
        if (mUsbAdmin == null) mUsbAdmin = new UsbAdmin(this);
        if (!mUsbAdmin.GetUsbStatus()) mUsbAdmin.Openusb();
        return mUsbAdmin.GetUsbStatus();
    }

    /** Sends the return's receipt picture to the USB or Bluetooth printer. */
    public void printInvoice(String number) {
        int width = MPOSStatic.width_58mm ? 384 : 576;
        byte[] data = PrintPicture.POS_PrintBMP(SaleList.drawReceipt(this, posTools, "tbl_returninvoice_mst", number, "مرتجع رقم ", width), width, 0);
        if (MPOSStatic.sysptype.equals("U")) {
            if (connectUsb()) mUsbAdmin.sendCommand(data);
        } else if (MPOSStatic.sysptype.equals("B")) {
            if (connectionService == null) connectionService = new BluetoothService(this, handler);
            if (connectionService.getState() != 3 && android.bluetooth.BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                connectionService.connect(android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MPOSStatic.syspip));
            }
            connectionService.write(data);
        }
    }
}
