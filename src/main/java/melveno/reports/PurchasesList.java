/*
 * Drives a purchase-entry screen. Line items gather in the static arraylist shown through adapter,
 * with a running total kept as text in totalamount. They are then written to SQLite as a purchase
 * invoice (saviinvoice), a purchase order (orderinvoice) or an exstore record (exstoreinvoice).
 * Items arrive from search, grid, scanner, voice, .mpo files (updatefrommpo), stored orders
 * (impinv) or an existing invoice reopened for editing, which onCreate and updateinvp load. The
 * fields updateinv and updateMode switch saving into edit mode, MPOSStatic tax flags change how
 * prices and costs are computed, and each successful save resets the shared state and ends in
 * printinv.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.skydoves.balloon.Balloon;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import melveno.mis.melveno.ReportHolder2;
import melveno.mis.melveno.voicepurchase.VoiceInputHelper;
import melveno.mis.melveno.voicepurchase.VoiceTextFixer;

/**
 * Acts as its own popup-menu listener: onMenuItemClick handles the reprint, edit, order-import,
 * add-product and .mpo-import items, and returns false for any other id.
 */
public class PurchasesList extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Static, so the list, its adapter and the total view are reachable from helper classes and
     * the list outlives a recreated activity; onCreate recounts the total from whatever items it
     * still holds.
     */
    public static PurchaseslistAdapter adapter;
    public static TextView totalamount;
    /**
     * Holds the current invoice lines; the save methods read it by position up to
     * adapter.getCount() and clear it after a successful save.
     */
    public static ArrayList<PurchasesListData> arraylist = new ArrayList<>();
    public static final Lock LOCK = new Lock();
    public GridView groupsGridView;
    public TextView totalCountView;
    public PurchasesListData currentItem;
    public Spinner productTypeSpinner;
    public VoiceInputHelper voiceHelper;
    public AutoCompleteTextView supplierTextView;
    public int year;
    public Spinner unitSpinner;
    public int month;
    public Spinner mainUnitSpinner;
    public int day;
    public Spinner taxSpinner;
    public Button txtdate;
    public List items;
    public CodeScannerView scannerView;
    public CodeScanner codeScanner;
    public Balloon balloon;
    public AutoCompleteTextView searchbox;
    public String[] unitNames;
    public ProgressDialog mProgressDialog;
    public AutoCompleteTextView productNameText;
    /**
     * Supplier id from the most recently read row of a loaded invoice or order; in edit mode
     * saviinvoice keeps it when no supplier was picked (supplierIndex is -1).
     */
    public String invoiceSupplierId;
    public ListView listView;
    public EditText invoiceNoText;
    public SimpCusAdap supplierAdapter;
    public String invnote;
    public SimpCusAdap notesAdapter;
    public View rootView;
    public ArrayAdapter productGridAdapter;
    public LayoutInflater inflater;
    /**
     * PRODid and PRODname are parallel arrays filled by finddata: the name at index i belongs to
     * the id at index i, and PRODname feeds the search box dropdown.
     */
    public String[] PRODid;
    public String[] PRODname;
    public String[] newProductNames;
    public String[] listProductIds;
    /**
     * Filled together by finddatalist; listProductNames drives the product grid adapter.
     */
    public String[] listProductNames;
    public String[] listProductColors;
    /**
     * Filled by finddatag with one extra leading entry, so a group grid position maps straight to
     * the same index in GRid.
     */
    public String[] GRid;
    public String[] GRname;
    /**
     * Filled by finddatacus; supplierIndex indexes supplierIds, so rebuilding these arrays can
     * shift which supplier an existing index points to.
     */
    public String[] supplierIds;
    public String[] supplierNames;
    public String[] invoiceNotes;
    /**
     * Set by returnvalue(String) from the last row its query returned; updatefrommpo reads them
     * and resets foundProductId to empty after each use.
     */
    public String foundProductId;
    public String foundProductName;
    public Double foundPrice;
    public Double foundPrice2;
    public Double foundPrice3;
    public Double foundCost;
    public String foundExpiryDate;
    public GridView productsGridView;
    public final mpostools sh = new mpostools();
    public final VoiceTextFixer voiceFixer = new VoiceTextFixer();
    /**
     * Wallet id written into the purchase line rows, the cash-safe rows and the balance rows that
     * saviinvoice inserts.
     */
    public int walletId = 0;
    public String scanText = "";
    public boolean barcodeMode = false;
    /**
     * Shared scan-poll timer; addap schedules a one-second polling task on it.
     */
    public final Timer timer;
    public boolean scanning;
    public boolean firstclick;
    public String lastInvoiceNo;
    public final pdftools pdfTools;
    public String invoiceType;
    public int selectedIndex;
    /**
     * -1 means nothing selected. The three save methods pick supplierIds[supplierIndex] when it is
     * above -1, otherwise the id passed in, otherwise SQL null, and reset it to -1 after a
     * successful save.
     */
    public int supplierIndex;
    public double totalValue;
    /**
     * Paid amount written into the first line row of exstore and order saves and then zeroed;
     * saviinvoice writes its paid argument there instead but also zeroes this field.
     */
    public double paidAmount;
    public double extraValue;
    /**
     * Holds the invoice number being edited, or "N" for a new invoice; edit mode needs updateinv
     * other than "N" together with updateMode "UM".
     */
    public String updateinv;
    /**
     * Set to "Y" after an .mpo import fills the list and back to "N" after each successful save.
     */
    public String importedFromMpo;
    public String updateMode;
    /**
     * Filled while loading an invoice or order; paid, discount and tax are only replaced when the
     * row value parses above zero, so a zero leaves the previous value. saviinvoice checks
     * loadedInvoiceType for "1" before deleting an edited invoice's credit records.
     */
    public String loadedInvoiceType;
    public String loadedPaidAmount;
    public String loadedDiscount;
    public String loadedTax;
    public final playsounds sounds;
    public final DateSetListener dateListener;

    /**
     * Starts with no invoice being edited ("N" and "x"), no supplier or row selected (-1), invoice
     * type "0" and zeroed amounts; the date listener is bound to this activity with mode 3.
     */
    public PurchasesList() {
        new valfm();
        timer = ScanPoll.TIMER;
        new get_length();
        scanning = false;
        firstclick = true;
        lastInvoiceNo = "";
        pdfTools = new pdftools();
        invoiceType = "0";
        selectedIndex = -1;
        supplierIndex = -1;
        totalValue = 0.0;
        paidAmount = 0.0;
        extraValue = 0.0;
        updateinv = "N";
        importedFromMpo = "N";
        updateMode = "x";
        loadedInvoiceType = "";
        loadedPaidAmount = "0";
        loadedDiscount = "0";
        loadedTax = "0";
        sounds = new playsounds();
        dateListener = new DateSetListener(this, 3);
    }

    /**
     * Maps the Arabic-Indic digits U+0660 to U+0669 to ASCII 0 to 9 and leaves every other
     * character, so U+0661 U+0662 followed by "x" becomes "12x". Used on generated barcodes and on
     * imported product ids.
     */
    public static String convertNumbersToEnglish(String s) {
        return s.replace("\u0661", "1").replace("\u0662", "2").replace("\u0663", "3").replace("\u0664", "4")
                .replace("\u0665", "5").replace("\u0666", "6").replace("\u0667", "7").replace("\u0668", "8")
                .replace("\u0669", "9").replace("\u0660", "0");
    }

    // Returns the id of the supplier with this name, adding the supplier first when it does not exist.
    public static String getOrAddSupplierId(PurchasesList list, String name) {
        // Returns "" when the insert fails; the "x" value below marks a failed lookup or a missing
        // supplier, and either one leads to the insert.
        String supplierId = "";
        mpostools tools = list.sh;
        // Single quotes are doubled so a name such as Jo's Shop becomes Jo''s Shop inside the SQL
        // literal; the same escaped form is used for both the lookup and the insert.
        String safeName = String.valueOf(name).replace("'", "''");
        String existingId;
        try {
            existingId = tools.returnvalue(list.getApplicationContext(),
                    "select supplierid from tbl_supplier_mst where suppliername='" + safeName + "'");
            if (existingId == "") {
                existingId = "x";
            }
        } catch (Exception e) {
            existingId = "x";
        }
        String insertSql = "INSERT INTO tbl_supplier_mst (suppliername,supplieraddress,suppliermobile,notes,supplierstatus)VALUES ('"
                + safeName + "',null,null,null,'A')";
        // After a successful insert the supplier arrays and the dropdown adapter are rebuilt so
        // the new name is offered at once, then the new id is read back by name.
        if (existingId.equals("x")) {
            if (tools.execSQL(list.getApplicationContext(), insertSql)) {
                list.finddatacus("SELECT supplierid,suppliername,suppliermobile FROM tbl_supplier_mst order by suppliername");
                SimpCusAdap suppliers = list.supplierAdapter = new SimpCusAdap(list,
                        android.R.layout.simple_dropdown_item_1line, list.supplierNames);
                list.supplierTextView.setAdapter(suppliers);
                supplierId = tools.returnvalue(list.getApplicationContext(),
                        "select supplierid from tbl_supplier_mst where suppliername='" + safeName + "'");
            }
        } else {
            supplierId = existingId;
        }
        return supplierId;
    }

    /**
     * Linear search of the shared list by product id, returning the first matching position, or -1
     * when no item matches; the loop runs up to adapter.getCount().
     */
    public static int indexOfProduct(PurchasesList list, String productId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (arraylist.get(i).getProductID().equals(productId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows an indeterminate progress dialog and hands it, with the invoice number, to a new
     * PdfOpenThread started in mode 0; any exception while starting is swallowed, so a failure
     * shows nothing.
     */
    public static void printReport(PurchasesList list, String invoiceNo) {
        try {
            ProgressDialog dialog = ProgressDialog.show(list, "\u0637\u0628\u0627\u0639\u0629",
                    "\u062c\u0627\u0631\u064a \u0637\u0628\u0627\u0639\u0629 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                    true);
            new PdfOpenThread(list, invoiceNo, dialog, 0).start();
        } catch (Exception e) {}
    }

    /**
     * Converts dp to pixels with the screen density and truncates: 10 dp at density 2.625 gives
     * 26.25, returned as 26.
     */
    public static int getPixelsFromDPs(Activity activity, int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * Left-pads a one-character value with a zero, so 7 becomes "07" while 12 stays "12"; used for
     * the month and day of the yyyy-MM-dd date text.
     */
    public static String addZero(int value) {
        if (String.valueOf(value).length() < 2) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    // Turns a tax percentage into a price factor, e.g. 5 -> "1.05".
    public static String taxFactor(Double percent) {
        if (percent.doubleValue() == 100.0) {
            return "2";
        }
        // Built with BigDecimal, so no binary rounding creeps in; trailing zeros are stripped, so
        // 10 gives "1.1", 0 gives "1" and 12.5 gives "1.125".
        return BigDecimal.ONE.add(BigDecimal.valueOf(percent).movePointLeft(2)).stripTrailingZeros().toPlainString();
    }

    /**
     * Formats an .mpo field for an INSERT. Empty text becomes the bare SQL keyword null, and
     * quoted text gets single quotes with inner quotes doubled ("Tea's" becomes 'Tea''s').
     * Unquoted text is inserted as is, so numeric fields must already be valid SQL numbers. A null
     * value throws from length().
     */
    public static String sqlValue(String value, boolean quoted) {
        if (value.length() > 0) {
            if (quoted) {
                return "'" + value.replace("'", "''") + "'";
            }
            if (!quoted) {
                return value;
            }
            return null;
        }
        return "null";
    }

    /**
     * Builds and shows the new-product dialog: a name field suggesting existing product names,
     * group, tax and unit spinners, a pack-count field, and a barcode field prefilled with a
     * generated value and handed to a one-second poll task. Saving is left to
     * ProductInsertClickListener, which receives the barcode and unit-count fields.
     */
    public void addap() {
        View view = inflater.inflate(R.layout.puaddtoinv, null);
        EditText barcodeText = (EditText) view.findViewById(R.id.txtbarcode1);
        productNameText = (AutoCompleteTextView) view.findViewById(R.id.txtproname);
        ImageButton barcodeButton = (ImageButton) view.findViewById(R.id.butbarcode);
        productTypeSpinner = (Spinner) view.findViewById(R.id.txtprotype);
        taxSpinner = (Spinner) view.findViewById(R.id.txttax);
        unitSpinner = (Spinner) view.findViewById(R.id.txtprounit);
        mainUnitSpinner = (Spinner) view.findViewById(R.id.txtmprounit);
        EditText unitCountText = (EditText) view.findViewById(R.id.txtuintcount);
        finddatanew("SELECT  product_name FROM tbl_products_trn  group by product_name order by product_name");
        ArrayAdapter nameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, newProductNames);
        productNameText.setAdapter(nameAdapter);
        Context applicationContext = getApplicationContext();
        List groups = sh.returndatatolist(applicationContext, "select * from tbl_grouping_cod ");
        ArrayAdapter groupAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, groups);
        // The "---" placeholder is added after the adapter is created; an ArrayAdapter built on a
        // List keeps that same list, so the placeholder still appears at position 0.
        groups.add(0, "---");
        groupAdapter.setDropDownViewResource(R.layout.spinner_item);
        productTypeSpinner.setAdapter(groupAdapter);
        try {
            productTypeSpinner.setSelection(groupAdapter.getPosition("-1"));
        } catch (Exception e) {}
        List taxes = sh.returndatatolist(getApplicationContext(), "select * from tbl_tax_cod ");
        // Taxes get the same "---" entry at position 0, here before their adapter is built.
        taxes.add(0, "---");
        ArrayAdapter taxAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, taxes);
        taxAdapter.setDropDownViewResource(R.layout.spinner_item);
        taxSpinner.setAdapter(taxAdapter);
        try {
            taxSpinner.setSelection(Integer.valueOf("-1").intValue());
            if (Integer.valueOf("-1").intValue() == -1) {
                productTypeSpinner.setSelection(taxAdapter.getPosition(null));
            }
        } catch (Exception e) {}
        // Unit names arrive ordered by productunit_seq; the main-unit spinner gets no adapter
        // here, only a touch handler in mode 3.
        finddataunit("SELECT  productunit FROM tbl_productunit_cod    order by productunit_seq");
        ArrayAdapter unitAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, unitNames);
        unitAdapter.setDropDownViewResource(R.layout.spinner_item);
        unitSpinner.setAdapter(unitAdapter);
        mainUnitSpinner.setOnTouchListener(new ViewTouchHandler(this, 3));
        Calendar calendar = Calendar.getInstance();
        // Generated barcode: ten digits of time (yyMMHHmmss) plus a random 00 to 99 padded to two
        // digits, e.g. Math.random() of 0.07 gives round(6.93) = 7 and the suffix "07". The digits
        // are converted to ASCII in case the default locale formats them in another script.
        barcodeText.setText(convertNumbersToEnglish((new SimpleDateFormat("yyMMHHmmss").format(calendar.getTime())
                + String.format("%02d", Long.valueOf(Math.round(Math.random() * 99.0)))).toUpperCase()));
        productNameText.requestFocus();
        // The shared scan buffer MPOSStatic.bdata is emptied before the poll task is scheduled;
        // the task, which receives the barcode field, first runs after one second and then once a
        // second on the shared timer.
        MPOSStatic.bdata = "";
        ScanPollTask pollTask = new ScanPollTask(barcodeText, 0);
        timer.scheduleAtFixedRate(pollTask, 1000L, 1000L);
        barcodeButton.setOnClickListener(new PurchasesClickHandler(this, 1));
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            // Not cancelable, so back or an outside touch cannot dismiss it; only the add and back
            // buttons close it.
            builder.setCancelable(false);
            builder.setMessage("\u0647\u0630\u0627 \u0627\u0644\u0645\u0646\u062a\u062c \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f \u0641\u064a \u0627\u0644\u0645\u062e\u0632\u0646 \u0647\u0644 \u062a\u0631\u064a\u062f \u0627\u0636\u0627\u0641\u062a\u0647");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton("\u0627\u0636\u0627\u0641\u0647", new ProductInsertClickListener(this, barcodeText, unitCountText));
            builder.setNegativeButton(R.string.txtback, new ReportHolder2(this, 17));
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current list as an exstore purchase. One row per item plus a header row go into
     * the exstore tables, and each item's stock, prices, cost and expiry date are updated, all
     * inside one transaction. The line rows take their paid value from the paidAmount field, while
     * the header row takes the paid argument. On failure the list is kept for another try; on
     * success the screen is reset and printinv is offered.
     */
    public void exstoreinvoice(double paid, double remaining, String supplierId, double discount, double total,
            double tax, String note) {
        Context applicationContext = getApplicationContext();
        // COALESCE gives 1 on an empty table and max+1 otherwise, e.g. a highest number of 41
        // gives 42; the result is a Double, so it appears as 42.0 in the SQL text.
        Double invoiceNo = sh.returnnumber(applicationContext,
                "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_purchasesexstore_mst");
        String supplier;
        if (supplierIndex > -1) {
            supplier = supplierIds[supplierIndex];
        } else if (supplierId.length() > 0) {
            supplier = supplierId;
        } else {
            supplier = "null";
        }
        ArrayList<String> statements = new ArrayList<>();
        double lineRemaining = remaining;
        double lineDiscount = discount;
        double lineTax = tax;
        // Header amounts (paid, remaining, tax, discount) go only on the first line row; the loop
        // zeroes them after it, so summing a column over the invoice rows yields each amount once.
        int i = 0;
        while (i < adapter.getCount()) {
            String productId = arraylist.get(i).getProductID().toString();
            String cost = arraylist.get(i).getProductC().toString();
            String price = arraylist.get(i).getProductPrice().toString();
            String price2 = arraylist.get(i).getProductPrice2().toString();
            String expiryDate = "";
            String price3 = arraylist.get(i).getProductPrice3().toString();
            String quantity = arraylist.get(i).getProductQ().toString();
            try {
                expiryDate = arraylist.get(i).getexpirydate().toString();
            } catch (Exception e) {}
            // The calculated unit price wins unless it is zero or cannot be read, in which case
            // the item's price is used; the cost below follows the same rule.
            String unitPrice;
            try {
                unitPrice = arraylist.get(i).getProductPricecalc().toString();
                if (Double.parseDouble(unitPrice) == 0.0) {
                    unitPrice = price;
                }
            } catch (Exception e) {
                unitPrice = price;
            }
            String unitCost;
            try {
                unitCost = arraylist.get(i).getProductCcala().toString();
                if (Double.parseDouble(unitCost) == 0.0) {
                    unitCost = cost;
                }
            } catch (Exception e) {
                unitCost = cost;
            }
            StringBuilder builder = new StringBuilder("INSERT INTO tbl_purchasesexstore_mst (invoice_no,invoice_date,invoice_time,supplierid,products_id,product_price,product_quantity,invoice_type,paid_amount,remaining_amount,invoice_status,tax,discount)VALUES (");
            builder.append(invoiceNo);
            builder.append(",'");
            builder.append(txtdate.getText());
            builder.append("','");
            builder.append(SysCalender.curtime1());
            builder.append("',");
            builder.append(supplier);
            // The product_price column of the line row receives the item's cost, not its sale
            // price.
            builder.append(",'").append(productId).append("',").append(cost);
            builder.append(",").append(quantity).append(",'");
            statements.add(builder.append(invoiceType).append("',").append(paidAmount).append(",").append(lineRemaining)
                    .append(",'I',").append(lineTax).append(",").append(lineDiscount).append(")").toString());
            paidAmount = 0.0;
            // Stock grows by the bought quantity, and the product's prices, cost and expiry date
            // are overwritten with the line's values.
            StringBuilder updateBuilder = new StringBuilder("UPDATE tbl_products_trn   SET product_quantity = product_quantity+")
                    .append(quantity).append(",product_price=").append(unitPrice).append(",product_price2=");
            updateBuilder.append(price2).append(",product_price3=").append(price3).append(",price_cost=");
            updateBuilder.append(unitCost).append(",expire_date='").append(expiryDate).append("'   WHERE products_id = '");
            // Products whose productunit equals the fixed unit literal are left untouched;
            // COALESCE turns a null unit into "", so products without a unit are still updated.
            statements.add(updateBuilder.append(productId)
                    .append("' and (COALESCE(productunit,'')) <>'\u062e\u062f\u0645\u0629'").toString());
            i++;
            lineTax = 0.0;
            lineRemaining = 0.0;
            lineDiscount = 0.0;
        }
        try {
            // Header row carries the full paid, remaining and discount arguments with status 'A';
            // single quotes in the note are doubled.
            statements.add("INSERT INTO tbl_purchasesexstoreextra_mst (invoice_no,invoice_date,supplierid,invoice_type,paid_amount,remaining_amount,invoice_status,discount,invoice_note)VALUES ("
                    + invoiceNo + ",'" + txtdate.getText() + "'," + supplier + ",'" + invoiceType + "'," + paid + ","
                    + remaining + ",'A'," + discount + ",'" + String.valueOf(note).replace("'", "''") + "')");
        } catch (SQLException e) {}
        String error = executeInTransaction(statements);
        // A non-null result means the transaction rolled back: nothing from this save is stored,
        // the message shows the database error, and the list and amounts stay as they were.
        if (error != null) {
            showMessage("\u0644\u0645 \u064a\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0625\u0630\u0646 \u0648\u0644\u0645 \u062a\u062a\u0645 \u0632\u064a\u0627\u062f\u0629 \u0627\u0644\u0645\u062e\u0632\u0646\u060c \u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649\n"
                    .concat(error));
            return;
        }
        Toast.makeText(getApplicationContext(),
                "\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a ", Toast.LENGTH_SHORT).show();
        // Success path: marks shared data as changed, drops the supplier selection and edit state,
        // clears the list and total, and resets MPOSStatic.bdlistc before offering print options.
        MPOSStatic.sysdataupdate = true;
        supplierIndex = -1;
        updateinv = "N";
        updateMode = "x";
        importedFromMpo = "N";
        totalValue = 0.0;
        paidAmount = 0.0;
        extraValue = 0.0;
        loadedDiscount = "0";
        arraylist.clear();
        adapter.notifyDataSetChanged();
        totalamount.setText("0");
        MPOSStatic.bdlistc = 0;
        printinv("" + invoiceNo);
        freeMemory();
    }

    /**
     * Loads product ids and display names into arrays sized to the row count. A row that throws
     * while being read does not advance i, so the next row takes its slot and the last slots stay
     * null. The cursor and sh's database are closed afterwards, and an SQLException skips the
     * rest.
     */
    public void finddata(String sql) {
        try {
            Cursor cursor = sh.returndata1(getApplicationContext(), sql);
            PRODid = new String[cursor.getCount()];
            PRODname = new String[cursor.getCount()];
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int i = 0;
                do {
                    try {
                        PRODid[i] = cursor.getString(0);
                        PRODname[i] = cursor.getString(1);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            sh.closedb();
        } catch (SQLException e) {}
    }

    /**
     * Same pattern as finddata for suppliers: column 0 fills supplierIds, column 1 fills
     * supplierNames, and any further column such as the mobile number is ignored.
     */
    public void finddatacus(String sql) {
        try {
            Cursor cursor = sh.returndata1(getApplicationContext(), sql);
            supplierIds = new String[cursor.getCount()];
            supplierNames = new String[cursor.getCount()];
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int i = 0;
                do {
                    try {
                        supplierIds[i] = cursor.getString(0);
                        supplierNames[i] = cursor.getString(1);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            sh.closedb();
        } catch (SQLException e) {}
    }

    /**
     * Like finddata, but the arrays are one entry longer: index 0 holds id "0" with a fixed label,
     * and query rows fill from index 1.
     */
    public void finddatag(String sql) {
        try {
            Cursor cursor = sh.returndata1(getApplicationContext(), sql);
            GRid = new String[cursor.getCount() + 1];
            GRname = new String[cursor.getCount() + 1];
            GRid[0] = "0";
            GRname[0] = "\u0627\u0644\u0643\u0644";
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int i = 1;
                do {
                    try {
                        GRid[i] = cursor.getString(0);
                        GRname[i] = cursor.getString(1);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            sh.closedb();
        } catch (SQLException e) {}
    }

    /**
     * Single-column variant for distinct invoice notes, used by notesAdapter.
     */
    public void finddatainvnotes(String sql) {
        try {
            Cursor cursor = sh.returndata1(getApplicationContext(), sql);
            invoiceNotes = new String[cursor.getCount()];
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int i = 0;
                do {
                    try {
                        invoiceNotes[i] = cursor.getString(0);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            sh.closedb();
        } catch (SQLException e) {}
    }

    /**
     * Three parallel arrays (id, display name, button colour) for the product grid; they are sized
     * to the row count, so an empty result gives an empty grid.
     */
    public void finddatalist(String sql) {
        try {
            Cursor cursor = sh.returndata1(getApplicationContext(), sql);
            listProductIds = new String[cursor.getCount()];
            listProductNames = new String[cursor.getCount()];
            listProductColors = new String[cursor.getCount()];
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int i = 0;
                do {
                    try {
                        listProductIds[i] = cursor.getString(0);
                        listProductNames[i] = cursor.getString(1);
                        listProductColors[i] = cursor.getString(2);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            sh.closedb();
        } catch (SQLException e) {}
    }

    /**
     * Single-column variant holding distinct product names for the new-product dialog's name
     * suggestions.
     */
    public void finddatanew(String sql) {
        try {
            Cursor cursor = sh.returndata1(getApplicationContext(), sql);
            newProductNames = new String[cursor.getCount()];
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int i = 0;
                do {
                    try {
                        newProductNames[i] = cursor.getString(0);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            sh.closedb();
        } catch (SQLException e) {}
    }

    /**
     * Single-column variant holding unit names for the unit spinner in addap.
     */
    public void finddataunit(String sql) {
        try {
            Cursor cursor = sh.returndata1(getApplicationContext(), sql);
            unitNames = new String[cursor.getCount()];
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int i = 0;
                do {
                    try {
                        unitNames[i] = cursor.getString(0);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            sh.closedb();
        } catch (SQLException e) {}
    }

    /**
     * Has no body; each save method calls it last.
     */
    public void freeMemory() {}

    /**
     * Inserts one cash-safe row at once, outside any transaction. The row holds debt 0, credit
     * equal to amount, the date button's text, status 'A', the invoice number, and paidType, to
     * which the callers pass the invoice type. It also holds the wallet and MPOSStatic.shiftid.
     */
    public final void insertSafeEntry(String notes, String invoiceNo, double amount, String paidType) {
        StringBuilder builder = new StringBuilder("INSERT INTO tbl_safe_mst (                             debt_amount,                             credit_amount,                             safe_date,                             notes,                             safe_status,                             invoicep_no,                             paidtype,                             WalletID,                             ShiftNo                         )                         VALUES (                             0,                             ")
                .append(amount).append(",                             '");
        builder.append(txtdate.getText());
        builder.append("',                             '");
        builder.append(notes);
        builder.append("',                             'A',                             ");
        builder.append(invoiceNo).append(",                             '").append(paidType)
                .append("',                             ");
        String sql = builder.append(walletId).append(",                             ").append(MPOSStatic.shiftid)
                .append("                         )").toString();
        sh.execSQL(getApplicationContext(), sql);
    }

    /**
     * Plain dialog with one OK button; the null listener means the button simply closes the
     * dialog.
     */
    public final void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    /**
     * Appends the lines of stored purchase order invoiceNo to the current list without clearing
     * it. The left join keeps order lines whose product is gone, with a null name and prices.
     * Supplier and invoice type are overwritten by every row, so the last row's values stand. The
     * running total in totalamount grows by price times quantity per line.
     */
    public void impinv(String invoiceNo) {
        Context applicationContext = getApplicationContext();
        String sql = "SELECT   tbl_purchasesorder_mst.products_id, tbl_products_trn.product_name ||' '|| (case when tbl_products_trn.productunit='\u062e\u062f\u0645\u0629' then '' else COALESCE(tbl_products_trn.productunit,'') end),  tbl_purchasesorder_mst.product_price,  tbl_purchasesorder_mst.product_quantity,tbl_purchasesorder_mst.supplierid,tbl_purchasesorder_mst.invoice_type,tbl_purchasesorder_mst.paid_amount,tbl_purchasesorder_mst.discount,tbl_products_trn.product_price,strftime('%Y-%m-%d', tbl_products_trn.expire_date) as expire_date,tbl_purchasesorder_mst.tax,strftime('%Y-%m-%d', tbl_purchasesorder_mst.invoice_date) as inv_date,tbl_products_trn.product_price2,tbl_products_trn.product_price3      FROM tbl_purchasesorder_mst left join tbl_products_trn on tbl_purchasesorder_mst.products_id=tbl_products_trn.products_id where tbl_purchasesorder_mst.invoice_no="
                + invoiceNo;
        Cursor cursor = sh.returndata1(applicationContext, sql);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                try {
                    String productId = cursor.getString(0);
                    String productName = cursor.getString(1);
                    double price = cursor.getDouble(2);
                    Double unitPrice = price;
                    // With tax-inclusive prices the stored order price is only rounded to
                    // MPOSStatic.curnumber decimals, e.g. 3.14159 at 2 decimals gives 3.14; no tax
                    // is added here.
                    if (MPOSStatic.Switchtaxin) {
                        unitPrice = BigDecimal.valueOf(price + 0.0)
                                .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                    Double price2 = cursor.getDouble(12);
                    Double price3 = cursor.getDouble(13);
                    double quantity = cursor.getDouble(3);
                    Double quantityValue = quantity;
                    double lineTotal = unitPrice * quantity;
                    invoiceSupplierId = cursor.getString(4);
                    loadedInvoiceType = cursor.getString(5);
                    Double salePrice = cursor.getDouble(8);
                    String expiryDate = cursor.getString(9);
                    try {
                        if (Double.parseDouble(cursor.getString(6)) > 0.0) {
                            loadedPaidAmount = cursor.getString(6);
                        }
                    } catch (Exception e) {
                        loadedPaidAmount = "0";
                    }
                    try {
                        if (Double.parseDouble(cursor.getString(7)) > 0.0) {
                            loadedDiscount = cursor.getString(7);
                        }
                    } catch (Exception e) {
                        loadedDiscount = "0";
                    }
                    try {
                        if (Double.parseDouble(cursor.getString(10)) > 0.0) {
                            loadedTax = cursor.getString(10);
                        }
                    } catch (Exception e) {
                        loadedTax = "0";
                    }
                    // Item slots in order: product id, display name, the product's sale price,
                    // line total, quantity, unit price, expiry date, three zeros, then price2 and
                    // price3.
                    PurchasesListData data = new PurchasesListData(productId, productName, salePrice,
                            unitPrice * quantity, quantityValue, unitPrice, expiryDate, 0.0, 0.0, 0.0, price2, price3);
                    currentItem = data;
                    arraylist.add(data);
                    // The new total is the current total text plus this line; text that cannot be
                    // parsed resets the total to "0" and empties the list, dropping the lines
                    // added so far.
                    try {
                        if (MPOSStatic.Switchtaxin) {
                            totalamount.setText("" + (Double.parseDouble(totalamount.getText().toString()) + lineTotal));
                        } else {
                            totalamount.setText(""
                                    + (Double.parseDouble(totalamount.getText().toString()) + lineTotal + 0.0));
                        }
                    } catch (Exception e) {
                        totalamount.setText("0");
                        arraylist.clear();
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        sh.closedb();
        invnote = sh.returnvalue(getApplicationContext(),
                "SELECT  COALESCE((invoice_note),'')   FROM tbl_purchasesorderextra_mst   where invoice_no='" + updateinv + "'");
    }

    /**
     * Opens the propur screen and finishes this one, so back does not return here; onMenuItemClick
     * calls it when MPOSStatic.valx differs from MPOSStatic.val.
     */
    public final void openPropur() {
        try {
            startActivity(new Intent(getApplicationContext(), propur.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Spreads a payment over the supplier's open credit invoices, oldest first.
    public final void settleSupplierDebits(Double payment, String supplierId) {
        // Each open debit with invoice_amount above zero is reduced by what is left of the
        // payment, and its credit_amount is raised by the part used, with a balance row recorded
        // through payDebitInvoice. Trace: a payment of 150 over debits of 100 and 80 zeroes the
        // first (credit +100, 50 left) and cuts the second to 30 (credit +50). The leftover
        // becomes -30, and the next row, if any, ends the loop.
        String sql = "SELECT      cast( invoice_no as int), invoice_amount, credit_amount,supplierid,debitid  FROM tbl_supplier_debit_mst where supplierid="
                + supplierId + " and invoice_amount>0 order by invoice_no";
        Cursor cursor = sh.returndata1(this, sql);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                String invoiceNo = cursor.getString(0);
                String invoiceAmountText = cursor.getString(1);
                String creditText = cursor.getString(2);
                String rowSupplierId = cursor.getString(3);
                cursor.getString(4);
                Double invoiceAmount = Double.valueOf(invoiceAmountText);
                Double credit;
                try {
                    credit = Double.valueOf(creditText);
                } catch (Exception e) {
                    credit = 0.0;
                }
                // Checked at the top of each row, so the loop stops on the row after the payment
                // is used up; the shared changed-data flag is set on both exits.
                if (payment <= 0.0) {
                    cursor.close();
                    MPOSStatic.sysdataupdate = true;
                    return;
                }
                BigDecimal rest;
                String curnumber;
                if (invoiceAmount >= payment) {
                    BigDecimal left = BigDecimal.valueOf(invoiceAmount - payment);
                    payDebitInvoice(invoiceNo,
                            left.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue(),
                            payment + credit, rowSupplierId, payment);
                    rest = BigDecimal.valueOf(payment - invoiceAmount);
                    curnumber = MPOSStatic.curnumber;
                } else {
                    payDebitInvoice(invoiceNo, 0.0, invoiceAmount + credit, rowSupplierId, invoiceAmount);
                    rest = BigDecimal.valueOf(payment - invoiceAmount);
                    curnumber = MPOSStatic.curnumber;
                }
                // Rounding the leftover to MPOSStatic.curnumber decimals keeps floating-point
                // remainders such as 0.19999999999999998 (from 0.3 minus 0.1) out of the next
                // comparison; at 2 decimals it becomes 0.2.
                payment = rest.setScale(Integer.parseInt(curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
            } while (cursor.moveToNext());
        }
        cursor.close();
        MPOSStatic.sysdataupdate = true;
    }

    // Runs all statements in one transaction; returns null on success, else the error text.
    public final String executeInTransaction(ArrayList<String> statements) {
        // Opens its own writable database through DatabaseHelper rather than sh and runs the
        // statements in list order. The transaction is marked successful only after the last one,
        // so endTransaction in the inner finally commits, or rolls back when any statement threw.
        // Any exception, including one from opening the database, is logged with the statement
        // list, and its message, or its toString when there is none, is returned. An empty list
        // commits nothing and returns null.
        SQLiteDatabase database = null;
        try {
            database = new DatabaseHelper(getApplicationContext()).getWritableDatabase();
            database.beginTransaction();
            try {
                for (String sql : statements) {
                    database.execSQL(sql);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return null;
        } catch (Exception e) {
            Log.e("PurchaseSave", "not saved: " + statements, e);
            return e.getMessage() == null ? e.toString() : e.getMessage();
        } finally {
            // Closes the connection on both paths if it was opened; a failure before
            // getWritableDatabase returned leaves database null.
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Sets a supplier debit's remaining invoice_amount to amount and adds credit to its stored
     * credit_amount. Only when that update succeeds does it record the payment in
     * tbl_supplier_credit_mst under the debit's id and the date button's text. Example: a stored
     * credit of 20 and a credit of 30 give a credit_amount of 50.
     */
    public final void updateSupplierDebit(String invoiceNo, Double amount, Double credit, String supplierId) {
        Context applicationContext = getApplicationContext();
        String debitIdSql = "select debitid from tbl_supplier_debit_mst where supplierid=" + supplierId
                + " and invoice_no=" + invoiceNo;
        String debitId = sh.returnvalue(applicationContext, debitIdSql);
        String oldCredit = sh.returnvalue(getApplicationContext(),
                "select COALESCE(credit_amount,0) from tbl_supplier_debit_mst where supplierid=" + supplierId
                + " and invoice_no=" + invoiceNo);
        // A missing or non-numeric stored credit counts as 0.
        try {
            Double.parseDouble(oldCredit);
        } catch (Exception e) {
            oldCredit = "0";
        }
        String updateSql = "UPDATE tbl_supplier_debit_mst set invoice_amount = " + amount + ",credit_amount="
                + (credit + Double.parseDouble(oldCredit)) + " where supplierid=" + supplierId + " and invoice_no="
                + invoiceNo;
        if (sh.execSQL(getApplicationContext(), updateSql)) {
            String insertSql = "INSERT INTO tbl_supplier_credit_mst (  debitid,  invoice_no,  credit_amount,  credit_date,  supplierid    )    VALUES (    "
                    + debitId + ",    " + invoiceNo + ",    " + credit + ",    '" + txtdate.getText() + "',    "
                    + supplierId + "    )";
            sh.execSQL(getApplicationContext(), insertSql);
        }
    }

    /**
     * Wires the screen, loads the lookup arrays, optionally reloads an invoice for editing, and
     * reads the tax flags. Order matters: txtdate must exist before an edited invoice's date is
     * copied into it, and the shared adapter must be created before the edit-mode load calls
     * notifyDataSetChanged on it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The locale is set before setContentView, so the layout inflates after the language
        // switch.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.purchaseslistview_main);
        getOnBackPressedDispatcher().addCallback(this, new PurchasesBackCallback(this));
        // Later dialogs (the new-product dialog and the .mpo list) inflate through this inflater,
        // which wraps the activity in the chosen language.
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));
        rootView = findViewById(android.R.id.content);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        ImageButton voiceButton = (ImageButton) findViewById(R.id.butvoice);
        txtdate = (Button) findViewById(R.id.butinvdate);
        // Calendar months are 0-based, hence month + 1: month index 2 and day 7 give "-03-07"
        // after the year.
        txtdate.setText(year + "-" + addZero(month + 1) + "-" + addZero(day));
        txtdate.setOnClickListener(new PurchasesClickHandler(this, 3));
        // When no rationale is due (the first request, or the user chose not to be asked again),
        // the storage permissions are requested directly; otherwise an indefinite snackbar asks
        // for them, and its action goes to PurchasesClickHandler mode 4.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                "android.permission.READ_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"}, 0);
        } else {
            Snackbar.make(rootView,
                    "\u064a\u062c\u0628 \u0627\u0639\u0637\u0627\u0621 \u0635\u0644\u0627\u062d\u064a\u0629 \u0644\u0627\u0646\u0634\u0627\u0621 \u0627\u0644\u062a\u0642\u0631\u064a\u0631",
                    Snackbar.LENGTH_INDEFINITE).setAction("\u0645\u0648\u0627\u0641\u0642", new PurchasesClickHandler(this, 4)).show();
        }
        totalamount = (TextView) findViewById(R.id.txttotalamount);
        totalCountView = (TextView) findViewById(R.id.txttotalxount);
        TextView formattedTotalView = (TextView) findViewById(R.id.txttotalamount2);
        totalamount.setText("0");
        try {
            formattedTotalView.setText("0");
            // The static list can still hold items from an earlier instance, so the total and item
            // count are rebuilt from it: the total adds cost times quantity per item, and the
            // count adds quantities. notifyDataSetChanged here uses the adapter of that earlier
            // instance, because the new one is created further down. Any failure resets both
            // values to 0.
            double count = 0.0;
            try {
                for (int i = 0; i < arraylist.size(); i++) {
                    double cost = arraylist.get(i).getProductC();
                    double quantity = arraylist.get(i).getProductQ();
                    try {
                        double sum = Double.parseDouble(totalamount.getText().toString()) + cost * quantity + 0.0;
                        totalamount.setText(sum + "");
                    } catch (Exception e) {}
                    adapter.notifyDataSetChanged();
                    count += Double.parseDouble(arraylist.get(i).getProductQ().toString());
                }
                formattedTotalView.setText(MPOSStatic.NumberFormatx(totalamount.getText().toString()));
                totalCountView.setText("" + count);
            } catch (Exception e) {
                try {
                    totalCountView.setText("0");
                    totalamount.setText("0");
                } catch (Exception e1) {}
            }
        } catch (Exception e) {}
        TextView totalWordsView = (TextView) findViewById(R.id.txtntow);
        TextView currencyView = (TextView) findViewById(R.id.txtcurr);
        try {
            currencyView.setText(MPOSStatic.scur);
        } catch (Exception e) {
            currencyView.setText("");
        }
        ((ImageView) findViewById(R.id.butsalemenu)).setOnClickListener(new PurchasesMenuClickListener(this));
        // Attached after the recount above, so only later changes to totalamount reach
        // AmountTextWatcher, together with the words and formatted views it was given.
        totalamount.addTextChangedListener(new AmountTextWatcher(totalWordsView, formattedTotalView, 0));
        // Loads the stored barcode-mode flag into barcodeMode; the value passed in is ignored when
        // loading.
        savebarcodemode(barcodeMode, true);
        finddatacus("SELECT supplierid,suppliername,suppliermobile FROM tbl_supplier_mst order by suppliername");
        supplierAdapter = new SimpCusAdap(this, android.R.layout.simple_dropdown_item_1line, supplierNames);
        finddatainvnotes("SELECT invoice_note FROM tbl_purchasesExtra_mst group by invoice_note");
        notesAdapter = new SimpCusAdap(this, android.R.layout.simple_dropdown_item_1line, invoiceNotes);
        // Search source: products not in status 'F', each shown as name plus unit, with the unit
        // left out when it equals the fixed unit literal.
        finddata("SELECT products_id,product_name ||' '||  (case when productunit='\u062e\u062f\u0645\u0629' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn where status<>'F' order by product_name");
        try {
            // A column count above zero loads the full product grid and the groups. Zero loads a
            // product query filtered on one fixed name and only group id 0, and the products
            // button is hidden further down. A non-numeric setting skips both loads.
            if (Integer.valueOf(MPOSStatic.sysprocol).intValue() > 0) {
                finddatalist("SELECT products_id,product_name ||' '||  (case when productunit='\u062e\u062f\u0645\u0629' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn where status<>'F' order by product_name");
                finddatag("SELECT grouping_id,grouping_name FROM tbl_grouping_cod order by grouping_id");
            } else {
                finddatalist("SELECT products_id,product_name ||' '||  (case when productunit='\u062e\u062f\u0645\u0629' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn where product_name='misxyz'");
                finddatag("SELECT grouping_id,grouping_name FROM tbl_grouping_cod where grouping_id=0");
            }
        } catch (Exception e) {}
        ArrayAdapter productsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, PRODname);
        searchbox = (AutoCompleteTextView) findViewById(R.id.txtsearch);
        // The dropdown spans the full screen width in pixels, whatever the field's own width.
        searchbox.setDropDownWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
        invoiceNoText = (EditText) findViewById(R.id.txtinvsalno);
        LinearLayout invoiceNoLayout = (LinearLayout) findViewById(R.id.layoutinvno);
        // When invoice numbers are shown, the field starts at the next purchase number, and
        // saviinvoice later saves under whatever number it then holds.
        if (MPOSStatic.showinvno) {
            invoiceNoLayout.setVisibility(View.VISIBLE);
            Double nextInvoiceNo = sh.returnnumber(getApplicationContext(),
                    "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_purchases_mst");
            invoiceNoText.setText("" + Long.valueOf(nextInvoiceNo.longValue()));
            searchbox.requestFocus();
            invoiceNoText.setOnFocusChangeListener(new InvoiceNoFocusListener(this, 0));
            ProductSearchTextWatcher invoiceNoWatcher = new ProductSearchTextWatcher(this, 1);
            invoiceNoText.addTextChangedListener(invoiceNoWatcher);
        }
        ImageButton saveButton = (ImageButton) findViewById(R.id.butsave);
        productsGridView = (GridView) findViewById(R.id.gvallp);
        groupsGridView = (GridView) findViewById(R.id.gvallpgroup);
        searchbox.setAdapter(productsAdapter);
        listView = (ListView) findViewById(R.id.listview);
        listView.setItemsCanFocus(true);
        // The adapter is created over the static list, so changes to arraylist show after
        // notifyDataSetChanged.
        adapter = new PurchaseslistAdapter(this, arraylist);
        listView.setAdapter(adapter);
        selectedIndex = -1;
        searchbox.setOnKeyListener(new ProductEntryKeyListener(this, formattedTotalView, 0));
        ProductSearchTextWatcher searchWatcher = new ProductSearchTextWatcher(this, 0);
        voiceHelper = new VoiceInputHelper(this, new VoiceSearchListener2(this, voiceButton));
        voiceButton.setOnClickListener(new PurchasesClickHandler(this, 6));
        voiceButton.setOnLongClickListener(new VoicePurchaseLink(this));
        try {
            // Extras "upinvo" (the invoice to edit) and "umode": a missing "upinvo" is null and
            // its length() throws, so the catch falls back to "N" and "x"; an empty one becomes
            // "N" while umode keeps its value.
            Intent intent = getIntent();
            updateinv = intent.getStringExtra("upinvo");
            updateMode = intent.getStringExtra("umode");
            if (updateinv.length() < 1) {
                updateinv = "N";
            }
        } catch (Exception e) {
            updateinv = "N";
            loadedDiscount = "0";
            updateMode = "x";
        }
        // Edit mode: fills the list from the stored invoice rows, copies the invoice date into the
        // date button and locks the number field, the same work updateinvp does.
        if (!updateinv.equals("N") && updateMode.equals("UM")) {
            try {
                if (MPOSStatic.showinvno) {
                    invoiceNoText.setText(updateinv);
                    invoiceNoText.setEnabled(false);
                }
            } catch (Exception e) {}
            Cursor cursor = sh.returndata1(getApplicationContext(),
                    "SELECT   tbl_purchases_mst.products_id, tbl_products_trn.product_name ||' '|| (case when tbl_products_trn.productunit='\u062e\u062f\u0645\u0629' then '' else COALESCE(tbl_products_trn.productunit,'') end),  tbl_purchases_mst.product_price,  tbl_purchases_mst.product_quantity,tbl_purchases_mst.supplierid,tbl_purchases_mst.invoice_type,tbl_purchases_mst.paid_amount,tbl_purchases_mst.discount,tbl_products_trn.product_price,strftime('%Y-%m-%d', tbl_products_trn.expire_date) as expire_date,tbl_purchases_mst.tax,strftime('%Y-%m-%d', tbl_purchases_mst.invoice_date) as inv_date,tbl_products_trn.product_price2,tbl_products_trn.product_price3      FROM tbl_purchases_mst left join tbl_products_trn on tbl_purchases_mst.products_id=tbl_products_trn.products_id where tbl_purchases_mst.invoice_no="
                    + updateinv);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    try {
                        String productId = cursor.getString(0);
                        String productName = cursor.getString(1);
                        double price = cursor.getDouble(2);
                        Double unitPrice = price;
                        // Tax-inclusive mode adds tax id 1's percentage to the stored price and
                        // rounds: a price of 100 at 15 percent with 2 decimals gives 115.00. Each
                        // row queries that percentage again.
                        if (MPOSStatic.Switchtaxin) {
                            Double taxPercent = sh.returnnumber(getApplicationContext(),
                                    "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
                            unitPrice = BigDecimal.valueOf(price + price / 100.0 * taxPercent.doubleValue())
                                    .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        Double price2 = cursor.getDouble(12);
                        Double price3 = cursor.getDouble(13);
                        double quantity = cursor.getDouble(3);
                        Double quantityValue = quantity;
                        double lineTotal = unitPrice * quantity;
                        invoiceSupplierId = cursor.getString(4);
                        loadedInvoiceType = cursor.getString(5);
                        Double salePrice = cursor.getDouble(8);
                        String expiryDate = cursor.getString(9);
                        String invoiceDate = cursor.getString(11);
                        txtdate.setText(invoiceDate);
                        try {
                            if (Double.parseDouble(cursor.getString(6)) > 0.0) {
                                loadedPaidAmount = cursor.getString(6);
                            }
                        } catch (Exception e) {
                            loadedPaidAmount = "0";
                        }
                        try {
                            if (Double.parseDouble(cursor.getString(7)) > 0.0) {
                                loadedDiscount = cursor.getString(7);
                            }
                        } catch (Exception e) {
                            loadedDiscount = "0";
                        }
                        try {
                            if (Double.parseDouble(cursor.getString(10)) > 0.0) {
                                loadedTax = cursor.getString(10);
                            }
                        } catch (Exception e) {
                            loadedTax = "0";
                        }
                        PurchasesListData data = currentItem = new PurchasesListData(productId, productName, salePrice,
                                unitPrice * quantity, quantityValue, unitPrice, expiryDate, 0.0, 0.0, 0.0, price2, price3);
                        arraylist.add(data);
                        // A total text that cannot be parsed zeroes both total views and empties
                        // the list.
                        try {
                            totalamount.setText(""
                                    + (Double.parseDouble(totalamount.getText().toString()) + lineTotal));
                        } catch (Exception e) {
                            formattedTotalView.setText("0");
                            totalamount.setText("0");
                            arraylist.clear();
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            sh.closedb();
            // The edited invoice's note is kept in invnote.
            invnote = sh.returnvalue(getApplicationContext(),
                    "SELECT  COALESCE((invoice_note),'')   FROM tbl_purchasesExtra_mst   where invoice_no='" + updateinv + "'");
            try {
                sh.returnvalue(getApplicationContext(),
                        "SELECT  COALESCE((receiptno),'')   FROM tbl_supplier_credit_mst   where invoice_no= order by receiptno desc");
            } catch (Exception e) {}
        }
        searchbox.addTextChangedListener(searchWatcher);
        searchbox.setOnItemClickListener(new PurchaseItemClickListener(this, formattedTotalView));
        try {
            scannerView = (CodeScannerView) findViewById(R.id.scanner_view);
            // Continuous scanning with autofocus; each decode goes to MixedListenerHolder in mode
            // 4 along with the formatted total view. Errors while creating the scanner are
            // swallowed.
            codeScanner = new CodeScanner(this, scannerView);
            codeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
            codeScanner.setScanMode(ScanMode.CONTINUOUS);
            codeScanner.setAutoFocusEnabled(true);
            codeScanner.setDecodeCallback(new MixedListenerHolder(this, formattedTotalView, 4));
        } catch (Exception e) {}
        ImageButton barcodeButton = (ImageButton) findViewById(R.id.butbarcode);
        barcodeButton.setOnClickListener(new ViewClickHandler(this, barcodeButton, 6));
        saveButton.setOnClickListener(new PurchasesClickHandler(this, 0));
        productGridAdapter = new PurchaseListAdapter(this, this, listProductNames);
        PurchasesAdapter groupAdapter = new PurchasesAdapter(this, this, GRname);
        productsGridView.setAdapter(productGridAdapter);
        // Grid columns follow MPOSStatic.sysprocol; a non-numeric value falls back to 3 columns.
        try {
            productsGridView.setNumColumns(Integer.valueOf(MPOSStatic.sysprocol));
        } catch (Exception e) {
            productsGridView.setNumColumns(3);
        }
        groupsGridView.setAdapter(groupAdapter);
        listView.setScrollbarFadingEnabled(true);
        productsGridView.setOnItemClickListener(new PurchaseItemClickListener2(this, formattedTotalView));
        groupsGridView.setOnItemClickListener(new PurchasesListItemClickListener(this));
        FloatingActionButton productsButton = (FloatingActionButton) findViewById(R.id.butshowprod);
        FloatingActionButton groupsButton = (FloatingActionButton) findViewById(R.id.butshowgrp);
        try {
            if (Integer.valueOf(MPOSStatic.sysprocol).intValue() == 0) {
                productsButton.hide();
            }
        } catch (Exception e) {}
        productsButton.setOnClickListener(new ClickDispatcher(this, groupsButton, 14));
        groupsButton.setOnClickListener(new PurchasesClickHandler(this, 2));
        // Observes the shared adapter, so list changes also reach PurchaseCountObserver.
        adapter.registerDataSetObserver(new androidx.appcompat.widget.PurchaseCountObserver(this, 3));
        ((ImageView) findViewById(R.id.butback)).setOnClickListener(new PurchasesConfirmClickListener(this));
        try {
            // Boolean.parseBoolean accepts only "true" in any letter case; any other stored text,
            // and a failed query, give false.
            MPOSStatic.Switchtax = Boolean.parseBoolean(sh.returnvalue(getApplicationContext(),
                    "SELECT   taxinvo FROM tbl_tax_cod where taxid=1"));
        } catch (Exception e) {
            MPOSStatic.Switchtax = false;
        }
        try {
            // taxactive becomes true when any product has tax id 1, 2 or 3; a count of 0 leaves
            // the flag as it was.
            if (sh.returnnumber(getApplicationContext(),
                    "select  COALESCE(count(products_id),0) as tc from tbl_products_trn where tax  in ('1','2','3')")
                    > 0.0) {
                MPOSStatic.taxactive = true;
            }
        } catch (Exception e) {
            MPOSStatic.taxactive = false;
        }
        try {
            if (sh.returnnumber(getApplicationContext(),
                    "select  COALESCE(count(products_id),0) as tc from tbl_products_trn where tax  in ('1','2','3')")
                    > 0.0) {
                MPOSStatic.taxactive = true;
            }
        } catch (Exception e) {
            MPOSStatic.taxactive = false;
        }
        try {
            // taxin may be stored as "0" or "1" or as text; short values are mapped to "false" or
            // "true" before parsing, and tax-inclusive prices turn taxactive off.
            String taxIncluded = sh.returnvalue(getApplicationContext(), "SELECT   taxin FROM tbl_tax_cod where taxid=1");
            if (taxIncluded.length() < 3) {
                if (taxIncluded.equals("0")) {
                    taxIncluded = "false";
                }
                if (taxIncluded.equals("1")) {
                    taxIncluded = "true";
                }
            }
            MPOSStatic.Switchtaxin = Boolean.parseBoolean(taxIncluded);
            if (MPOSStatic.Switchtaxin) {
                MPOSStatic.taxactive = false;
            }
        } catch (Exception e) {}
    }

    /**
     * Date picker for the invoice date, opened at the year, month and day fields; dateListener
     * receives the picked date.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this, dateListener, year, month, day);
    }

    /**
     * The null check covers an activity destroyed before onCreate assigned voiceHelper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VoiceInputHelper helper = voiceHelper;
        if (helper != null) {
            helper.destroy();
        }
    }

    /**
     * Volume-down toggles voice input on the first press only; auto-repeat events while the key is
     * held are ignored, and returning true keeps the system from changing the volume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getRepeatCount() == 0) {
                VoiceInputHelper helper = voiceHelper;
                if (helper != null) {
                    helper.toggle();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The matching key-up is consumed too, so neither half of a volume-down press reaches the
     * default handling on this screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Dispatches popup items by id; each handled branch returns true even when it shows nothing,
     * and unknown ids return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.mreprintinv) {
            // Reprint: the field is prefilled with the last saved invoice as a whole number
            // ("57.0" shows as "57", empty as "0"). The buttons have null listeners;
            // PurchasesDialogShowListener receives the field with mode 0 when the dialog is shown.
            EditText text = new EditText(this);
            try {
                if (lastInvoiceNo.length() < 1) {
                    lastInvoiceNo = "0";
                }
            } catch (Exception e) {
                lastInvoiceNo = "0";
            }
            text.setText("" + Long.valueOf(Double.valueOf(lastInvoiceNo).longValue()));
            Dialog dialog = new AlertDialog.Builder(this).setView(text)
                    .setTitle("\u0627\u0639\u0627\u062f\u0647 \u0637\u0628\u0627\u0639\u0647 \u0641\u0627\u062a\u0648\u0631\u0629")
                    .setMessage("\u0627\u062f\u062e\u0644 \u0631\u0642\u0645 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629")
                    .setPositiveButton("\u0645\u062a\u0627\u0628\u0639\u0629", null)
                    .setNegativeButton("\u062a\u0631\u0627\u062c\u0639", null).create();
            dialog.setOnShowListener(new PurchasesDialogShowListener(this, text, 0));
            dialog.show();
            return true;
        }
        if (itemId == R.id.meditinv) {
            // Users whose rights string has "0" at index 15 are refused, and anyone is refused
            // when MPOSStatic.sysact is false; non-users skip the rights check.
            if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(15, 16).equals("0")) {
                showMessage(getResources().getString(R.string.txt23));
                return true;
            }
            if (!MPOSStatic.sysact) {
                showMessage(getResources().getString(R.string.txt28));
                return true;
            }
            try {
                if (lastInvoiceNo.length() < 1) {
                    lastInvoiceNo = "0";
                }
            } catch (Exception e) {
                lastInvoiceNo = "0";
            }
            EditText text = new EditText(this);
            text.setText("" + Long.valueOf(Double.valueOf(lastInvoiceNo).longValue()));
            Dialog dialog = new AlertDialog.Builder(this).setView(text)
                    .setTitle("\u062a\u0639\u062f\u064a\u0644 \u0641\u0627\u062a\u0648\u0631\u0629")
                    .setMessage("\u0627\u062f\u062e\u0644 \u0631\u0642\u0645 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629")
                    .setPositiveButton("\u0645\u062a\u0627\u0628\u0639\u0629", null)
                    .setNegativeButton(R.string.txtback, null).create();
            // Mode 1 of the same show listener handles the edit request.
            dialog.setOnShowListener(new PurchasesDialogShowListener(this, text, 1));
            dialog.show();
            return true;
        }
        // Import from a purchase order: the raw lastInvoiceNo is prefilled, and mode 2 of the show
        // listener takes over.
        if (itemId == R.id.mimopdata) {
            EditText text = new EditText(this);
            text.setText(lastInvoiceNo);
            Dialog dialog = new AlertDialog.Builder(this).setView(text)
                    .setTitle("\u0627\u0633\u062a\u064a\u0631\u0627\u062f \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a \u0645\u0646 \u0637\u0644\u0628 \u0634\u0631\u0627\u0621")
                    .setMessage("\u0627\u062f\u062e\u0644 \u0631\u0642\u0645 \u0637\u0644\u0628 \u0634\u0631\u0627\u0621")
                    .setPositiveButton("\u0645\u062a\u0627\u0628\u0639\u0629", null)
                    .setNegativeButton("\u062a\u0631\u0627\u062c\u0639", null).create();
            dialog.setOnShowListener(new PurchasesDialogShowListener(this, text, 2));
            dialog.show();
            return true;
        }
        if (itemId == R.id.mreaddpro) {
            // Rights index 10 gates the new-product dialog for users; a refused user gets no
            // message, while non-users always reach addap.
            if (MPOSStatic.isuser) {
                if (!MPOSStatic.userrightsx.substring(10, 11).equals("0")) {
                    addap();
                }
            } else {
                addap();
            }
            return true;
        }
        if (itemId == R.id.mimpodata) {
            try {
                // When MPOSStatic.valx and MPOSStatic.val differ, the propur screen opens instead
                // of the file list.
                if (!MPOSStatic.valx.equals(MPOSStatic.val)) {
                    openPropur();
                    return true;
                }
                ArrayList<mpodata> files = new ArrayList<>();
                View view = inflater.inflate(R.layout.loadmpo, null);
                AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
                ListView filesListView = (ListView) view.findViewById(R.id.listview);
                String[] fileNames = null;
                String[] fileDates = null;
                String[] filePaths = null;
                try {
                    // The documents folder of a chat app is searched, with its business edition as
                    // the fallback when the first folder does not exist; from API 29 the path is
                    // built on getExternalFilesDir instead of the storage root.
                    String whatsAppPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/WhatsApp/Media/WhatsApp Documents/";
                    int sdk = Build.VERSION.SDK_INT;
                    String folderPath = sdk >= 29
                            ? getApplicationContext().getExternalFilesDir(null)
                            + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents/" : whatsAppPath;
                    File folder = new File(folderPath);
                    if (!folder.exists()) {
                        String businessPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/WhatsApp Business/Media/WhatsApp Business Documents/";
                        String businessFolderPath = sdk >= 29
                                ? getApplicationContext().getExternalFilesDir(null)
                                + "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Documents/"
                                : businessPath;
                        folder = new File(businessFolderPath);
                    }
                    // The arrays are sized to all entries in the folder. index advances for every
                    // regular file, .mpo or not, so the slots of other files stay null. The filter
                    // loop below skips them because length() on null throws, and it also skips
                    // names of one character or less.
                    fileNames = new String[folder.listFiles().length];
                    fileDates = new String[folder.listFiles().length];
                    filePaths = new String[folder.listFiles().length];
                    Arrays.sort(folder.listFiles(),
                            (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
                    File[] folderFiles = folder.listFiles();
                    int index = 0;
                    for (File file : folderFiles) {
                        if (file.isFile()) {
                            if (file.getName().contains(".mpo")) {
                                fileNames[index] = file.getName();
                                Date date = new Date(file.lastModified());
                                fileDates[index] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                                filePaths[index] = file.getAbsolutePath();
                            }
                            index++;
                        }
                    }
                } catch (Exception e) {}
                try {
                    for (int i = 0; i < fileNames.length; i++) {
                        try {
                            if (fileNames[i].length() > 1) {
                                files.add(new mpodata(fileNames[i], fileDates[i], filePaths[i]));
                            }
                        } catch (Exception e) {}
                    }
                } catch (Exception e) {}
                // Each listed file is an mpodata of name, modified time and absolute path; a tap
                // goes to PurchaseFileItemClickListener with the list and the dialog.
                filesListView.setAdapter(new mpoadapter(this, files));
                filesListView.setOnItemClickListener(new PurchaseFileItemClickListener(this, files, dialog));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Starts an asynchronous reload of the voice text fixer on every resume.
     */
    @Override
    public synchronized void onResume() {
        super.onResume();
        voiceFixer.loadAsync(this);
    }

    /**
     * Saves the list as a purchase order: one row per item plus a header row go into the order
     * tables, with no stock or price changes. The statements run one by one through sh rather than
     * in a transaction, and the saved toast and reset follow whatever their outcome.
     */
    public void orderinvoice(double paid, double remaining, String supplierId, double discount, double total,
            double tax, String note) {
        Context applicationContext = getApplicationContext();
        Double invoiceNo = sh.returnnumber(applicationContext,
                "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_purchasesorder_mst");
        String supplier;
        if (supplierIndex > -1) {
            supplier = supplierIds[supplierIndex];
        } else if (supplierId.length() > 0) {
            supplier = supplierId;
        } else {
            supplier = "null";
        }
        double lineRemaining = remaining;
        double lineDiscount = discount;
        double lineTax = tax;
        // Header amounts are zeroed only after a row insert succeeds, so when the first insert
        // fails the next row carries them.
        for (int i = 0; i < adapter.getCount(); i++) {
            String productId = arraylist.get(i).getProductID().toString();
            String cost = arraylist.get(i).getProductC().toString();
            arraylist.get(i).getProductPrice().toString();
            arraylist.get(i).getProductPrice2().toString();
            arraylist.get(i).getProductPrice3().toString();
            String quantity = arraylist.get(i).getProductQ().toString();
            try {
                arraylist.get(i).getexpirydate().toString();
            } catch (Exception e) {}
            try {
                Double.parseDouble(arraylist.get(i).getProductPricecalc().toString());
            } catch (Exception e) {}
            try {
                Double.parseDouble(arraylist.get(i).getProductCcala().toString());
            } catch (Exception e) {}
            StringBuilder builder = new StringBuilder("INSERT INTO tbl_purchasesorder_mst (invoice_no,invoice_date,invoice_time,supplierid,products_id,product_price,product_quantity,invoice_type,paid_amount,remaining_amount,invoice_status,tax,discount)VALUES (");
            builder.append(invoiceNo);
            builder.append(",'");
            builder.append(txtdate.getText());
            builder.append("','");
            builder.append(SysCalender.curtime1());
            builder.append("',");
            builder.append(supplier);
            builder.append(",'").append(productId).append("',").append(cost);
            builder.append(",").append(quantity).append(",'");
            String insertSql = builder.append(invoiceType).append("',").append(paidAmount).append(",").append(lineRemaining)
                    .append(",'I',").append(lineTax).append(",").append(lineDiscount).append(")").toString();
            if (sh.execSQL(getApplicationContext(), insertSql)) {
                paidAmount = 0.0;
                lineTax = 0.0;
                lineRemaining = 0.0;
                lineDiscount = 0.0;
            }
        }
        try {
            // Header row with the full amounts, status 'A' and the note with its single quotes
            // doubled.
            String extraSql = "INSERT INTO tbl_purchasesorderextra_mst (invoice_no,invoice_date,supplierid,invoice_type,paid_amount,remaining_amount,invoice_status,discount,invoice_note)VALUES ("
                    + invoiceNo + ",'" + txtdate.getText() + "'," + supplier + ",'" + invoiceType + "'," + paid + ","
                    + remaining + ",'A'," + discount + ",'" + String.valueOf(note).replace("'", "''") + "')";
            sh.execSQL(getApplicationContext(), extraSql);
        } catch (SQLException e) {}
        Toast.makeText(getApplicationContext(),
                "\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a ", Toast.LENGTH_SHORT).show();
        MPOSStatic.sysdataupdate = true;
        supplierIndex = -1;
        importedFromMpo = "N";
        updateinv = "N";
        updateMode = "x";
        loadedDiscount = "0";
        totalValue = 0.0;
        paidAmount = 0.0;
        extraValue = 0.0;
        arraylist.clear();
        adapter.notifyDataSetChanged();
        totalamount.setText("0");
        MPOSStatic.bdlistc = 0;
        printinv("" + invoiceNo);
        freeMemory();
    }

    /**
     * Writes the new remaining amount and total credit to one supplier debit. Only if that
     * succeeds does it add a balance row crediting paid, with status 'sd', the date button's text,
     * the invoice number and a fixed note.
     */
    public final void payDebitInvoice(String invoiceNo, Double amount, Double credit, String supplierId, Double paid) {
        String updateSql = "UPDATE tbl_supplier_debit_mst set invoice_amount = " + amount + ",credit_amount=" + credit
                + " WHERE supplierid=" + supplierId + " and invoice_no = " + invoiceNo;
        if (sh.execSQL(this, updateSql)) {
            String balanceSql = "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             invoice_no,                             notes                         )                         VALUES (                             "
                    + supplierId
                    + ",                             0,                             0,                             "
                    + paid + ",\t\t\t\t\t\t\t  '" + txtdate.getText().toString()
                    + "',\t\t\t\t\t\t\t  'sd',                             " + invoiceNo
                    + ",'\u0645\u0646 \u062d\u0633\u0627\u0628 \u0627\u0644\u0641\u0648\u0627\u062a\u064a\u0631 \u0627\u0644\u0627\u062c\u0644 \u0644\u0644\u0645\u0648\u0631\u062f'                                                     )";
            sh.execSQL(getApplicationContext(), balanceSql);
        }
    }

    /**
     * Shows the saved number as a whole number ("42.0" becomes 42) and offers three buttons:
     * positive and negative both go to PrintOptionsClickListener, with modes 1 and 0, and the
     * neutral one goes to DialogButtonListener.
     */
    public void printinv(String invoiceNo) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("MPOS");
            builder.setMessage(" \u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645: "
                    + Long.valueOf(Double.valueOf(invoiceNo).longValue()));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton("\u0637\u0628\u0627\u0639\u0629", new PrintOptionsClickListener(this, invoiceNo, 1));
            builder.setNegativeButton("\u0635\u0646\u0627\u0639\u0629 \u0627\u0644\u0628\u0627\u0631\u0643\u0648\u062f",
                    new PrintOptionsClickListener(this, invoiceNo, 0));
            builder.setNeutralButton("\u0627\u0646\u0647\u0627\u0621", new DialogButtonListener(16));
            builder.show();
        } catch (Exception e) {}
    }

    /**
     * Order-save variant with a yes/no choice: yes goes to PrintOptionsClickListener in mode 2.
     */
    public void printorderinv(String invoiceNo) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("MPOS");
            builder.setMessage(" \u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645: "
                    + Long.valueOf(Double.valueOf(invoiceNo).longValue())
                    + " \u0647\u0644 \u062a\u0631\u064a\u062f \u0637\u0628\u0627\u0639\u062a\u0647\u0627 ");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton("\u0646\u0639\u0645", new PrintOptionsClickListener(this, invoiceNo, 2));
            builder.setNegativeButton("\u0644\u0627", new DialogButtonListener(17));
            builder.show();
        } catch (Exception e) {}
    }

    // Passes the new cost and price on to the sub-unit product, divided by the pack size.
    public final void updateSubUnitPrices(String productId, String cost, String price) {
        // Reads the product's pack size, divides cost and price by it and rounds both to
        // MPOSStatic.curnumber decimals: cost 120 and price 150 with a pack of 12 give 10.00 and
        // 12.50. The product whose productsup_id names this one then gets new values, chosen by
        // the two unit-price flags. Both or neither set updates both columns, uintprice alone only
        // the cost, and uintprices alone only the price.
        try {
            if (productId.length() < 1) {
                return;
            }
            String existing = "";
            sh.returnvalue(getApplicationContext(),
                    "select COALESCE((products_id),'x') from tbl_products_trn where products_id='" + productId
                    + "' and price_cost=" + cost + " and product_price=" + price);
            if (existing.length() < 1) {
                String pack = sh.returnvalue(getApplicationContext(),
                        "select productspack from tbl_products_trn where products_id='" + productId + "'");
                double unitCost = Double.valueOf(cost) / Double.valueOf(pack);
                double unitPrice = Double.valueOf(price) / Double.valueOf(pack);
                double roundedCost = BigDecimal.valueOf(unitCost).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                double roundedPrice = BigDecimal.valueOf(unitPrice).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                String subUnitId = sh.returnvalue(getApplicationContext(),
                        "select products_id from tbl_products_trn where productsup_id='" + productId + "'");
                if (subUnitId.length() > 1) {
                    String updateSql = "UPDATE tbl_products_trn   SET product_price=" + roundedPrice + ",price_cost="
                            + roundedCost + "   WHERE products_id = '" + subUnitId + "'";
                    if (MPOSStatic.uintprice && MPOSStatic.uintprices) {
                        updateSql = "UPDATE tbl_products_trn   SET product_price=" + roundedPrice + ",price_cost="
                                + roundedCost + "   WHERE products_id = '" + subUnitId + "'";
                    } else if (MPOSStatic.uintprice) {
                        updateSql = "UPDATE tbl_products_trn   SET price_cost=" + roundedCost + "   WHERE products_id = '"
                                + subUnitId + "'";
                    } else if (MPOSStatic.uintprices) {
                        updateSql = "UPDATE tbl_products_trn   SET product_price=" + roundedPrice
                                + "   WHERE products_id = '" + subUnitId + "'";
                    }
                    sh.execSQL(getApplicationContext(), updateSql);
                    // Recursing with the rounded values carries the change down a chain of units,
                    // each level divided by its own pack, and stops at a product with no sub-unit
                    // id longer than one character. A pack of 0 makes an infinite quotient that
                    // BigDecimal.valueOf rejects, and the catch ends the chain silently.
                    updateSubUnitPrices(subUnitId, "" + roundedCost, "" + roundedPrice);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Same as printReport, but shown on this activity and with PdfOpenThread mode 1.
     */
    public void reprintinv(String invoiceNo) {
        try {
            ProgressDialog dialog = ProgressDialog.show(this, "\u0637\u0628\u0627\u0639\u0629",
                    "\u062c\u0627\u0631\u064a \u0637\u0628\u0627\u0639\u0629 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                    true);
            new PdfOpenThread(this, invoiceNo, dialog, 1).start();
        } catch (Exception e) {}
    }

    /**
     * Takes a product id and quantity from each row of sql and subtracts the quantity from stock,
     * skipping products with the fixed unit literal. saviinvoice runs it on an edited invoice's
     * old lines before deleting them, so the re-saved lines add their quantities back. Each update
     * runs on its own, and a row that fails is printed and skipped.
     */
    public void returnprodects(String sql) {
        try {
            Cursor cursor = sh.returndata1(getApplicationContext(), sql);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    try {
                        String productId = cursor.getString(0);
                        String updateSql = "UPDATE tbl_products_trn   SET product_quantity = product_quantity-"
                                + cursor.getString(1) + "   WHERE products_id = '" + productId
                                + "' and (COALESCE(productunit,'')) <>'\u062e\u062f\u0645\u0629'";
                        sh.execSQL(getApplicationContext(), updateSql);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e) {}
    }

    /**
     * Reads product columns into the found fields: 0 id, 1 display name, 2 price, 4 cost, 5
     * expiry, 6 price2, 7 price3. With several rows the last row wins; with none the fields keep
     * their earlier values, which is why updatefrommpo resets foundProductId between lookups.
     */
    public void returnvalue(String sql) {
        try {
            Cursor cursor = sh.returndata1(getApplicationContext(), sql);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    try {
                        foundProductId = cursor.getString(0);
                        foundProductName = cursor.getString(1);
                        // The bracketed form of the fixed unit literal is removed from the name.
                        if (foundProductName.contains("[\u062e\u062f\u0645\u0629]")) {
                            foundProductName = foundProductName.replace("[\u062e\u062f\u0645\u0629]", "");
                        }
                        foundPrice = cursor.getDouble(2);
                        foundPrice2 = cursor.getDouble(6);
                        foundPrice3 = cursor.getDouble(7);
                        cursor.getDouble(3);
                        foundCost = cursor.getDouble(4);
                        foundExpiryDate = cursor.getString(5);
                        cursor.getDouble(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            sh.closedb();
        } catch (SQLException e) {}
    }

    /**
     * With load true the stored flag (false when never saved) is copied into barcodeMode and mode
     * is ignored; with load false mode is stored under "MPOS_bmode" via apply, which writes in the
     * background.
     */
    public void savebarcodemode(Boolean mode, boolean load) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFilebmode", Context.MODE_PRIVATE);
            boolean savedMode = sharedPreferences.getBoolean("MPOS_bmode", false);
            if (!load) {
                sharedPreferences.edit().putBoolean("MPOS_bmode", mode).apply();
            } else {
                barcodeMode = savedMode;
            }
        } catch (Exception e) {}
    }

    /**
     * Saves the list as a purchase invoice. The lines, stock updates and header row commit in one
     * transaction, while the edit-mode deletions before it and the supplier, debit and safe
     * entries after it run as separate statements. closed picks header status "C" over "A" and
     * changes which supplier and safe amounts are recorded. On success the screen resets, the
     * number is remembered for the menu, and printinv is offered.
     */
    public void saviinvoice(double paid, double remaining, String supplierId, double discount, double total,
            double tax, String note, boolean closed, double amount) {
        double lineDiscount = discount;
        Context applicationContext = getApplicationContext();
        // The next number is max+1, or 1 on an empty table. When numbers are shown the typed text
        // wins, and non-numeric text throws out of the method before anything is written.
        Double invoiceNo = sh.returnnumber(applicationContext,
                "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_purchases_mst");
        if (MPOSStatic.showinvno) {
            invoiceNo = Double.parseDouble(invoiceNoText.getText().toString().trim());
        }
        String supplier;
        if (supplierIndex > -1) {
            supplier = supplierIds[supplierIndex];
        } else if (supplierId.length() > 0) {
            supplier = supplierId;
        } else {
            supplier = "null";
        }
        // Edit mode: the invoice keeps its number, and its original supplier when none was picked.
        // The old lines' quantities leave stock and the old rows are deleted, together with the
        // debit, credit and balance rows for invoice type "1". A log entry records the old and new
        // supplier.
        if (!updateinv.equals("N") && updateMode.equals("UM")) {
            Double.valueOf(loadedPaidAmount);
            invoiceNo = Double.valueOf(updateinv);
            String logSupplier = supplierIndex == -1 && invoiceSupplierId != null ? invoiceSupplierId : supplier;
            String deleteSql = "delete  from  tbl_purchases_mst where invoice_no=" + updateinv;
            returnprodects("select products_id,product_quantity from  tbl_purchases_mst where invoice_no=" + updateinv);
            if (sh.execSQL(getApplicationContext(), deleteSql)) {
                String deleteExtraSql = "delete  from  tbl_purchasesExtra_mst where invoice_no=" + updateinv;
                sh.execSQL(getApplicationContext(), deleteExtraSql);
                if (loadedInvoiceType.equals("1")) {
                    String deleteDebitSql = "delete  from  tbl_supplier_debit_mst where invoice_no=" + updateinv;
                    sh.execSQL(getApplicationContext(), deleteDebitSql);
                    String deleteCreditSql = "delete  from  tbl_supplier_credit_mst where invoice_no=" + updateinv;
                    sh.execSQL(getApplicationContext(), deleteCreditSql);
                    String deleteBalanceSql = "delete  from  tbl_supplier_Balance_mst where invoice_no=" + updateinv;
                    sh.execSQL(getApplicationContext(), deleteBalanceSql);
                }
            }
            String previousSupplier = invoiceSupplierId;
            String today = SysCalender.curdate();
            String username = MPOSStatic.username;
            String editedInvoice = updateinv;
            sh.execSQLsyslog(this, 18,
                    "\u062a\u0639\u062f\u064a\u0644 \u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a",
                    previousSupplier, logSupplier, today, username, editedInvoice);
            supplier = logSupplier;
        }
        double oldBalance;
        // Supplier balance before this invoice: credits minus debts in the balance table, plus
        // open debit amounts. Example: credits 500, debts 200 and open debits 150 give 450, stored
        // as supoldbln in the header row; no supplier gives 0.
        if (supplier.length() > 0 && !supplier.equals("null")) {
            Double balance = sh.returnnumber(this,
                    "select       (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))  from tbl_supplier_Balance_mst where   supplierid="
                    .concat(supplier));
            double balanceValue = balance;
            Double debits = sh.returnnumber(this,
                    "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_supplier_debit_mst where supplierid="
                    .concat(supplier));
            oldBalance = debits + balanceValue;
        } else {
            oldBalance = 0.0;
        }
        // The tax flags are re-read so the save uses the current taxin setting, in the same way as
        // onCreate.
        try {
            String taxIncluded = sh.returnvalue(getApplicationContext(), "SELECT   taxin FROM tbl_tax_cod where taxid=1");
            if (taxIncluded.length() < 3) {
                if (taxIncluded.equals("0")) {
                    taxIncluded = "false";
                }
                if (taxIncluded.equals("1")) {
                    taxIncluded = "true";
                }
            }
            MPOSStatic.Switchtaxin = Boolean.parseBoolean(taxIncluded);
            if (MPOSStatic.Switchtaxin) {
                MPOSStatic.taxactive = false;
            }
        } catch (Exception e) {}
        // In either tax mode the discount is added back: a total of 90 with a discount of 10 gives
        // 100, and the debit row later stores invoiceTotal minus discount, 90. Without tax modes
        // the same inputs give a debit of 80.
        double invoiceTotal = !MPOSStatic.Switchtaxin && !MPOSStatic.Switchtax ? total : total + discount;
        ArrayList<String> statements = new ArrayList<>();
        ArrayList<String[]> changedPrices = new ArrayList<>();
        int i = 0;
        double linePaid = paid;
        double lineRemaining = remaining;
        // As in exstoreinvoice, paid, remaining, tax and discount go only on the first line row;
        // the loop zeroes them afterwards, the tax argument included.
        while (i < adapter.getCount()) {
            String productId = arraylist.get(i).getProductID().toString();
            String cost = arraylist.get(i).getProductC().toString();
            String price = arraylist.get(i).getProductPrice().toString();
            String price2 = arraylist.get(i).getProductPrice2().toString();
            String price3 = arraylist.get(i).getProductPrice3().toString();
            String quantity = arraylist.get(i).getProductQ().toString();
            String expiryDate = "";
            try {
                expiryDate = arraylist.get(i).getexpirydate().toString();
            } catch (Exception e) {}
            String unitPrice;
            try {
                unitPrice = arraylist.get(i).getProductPricecalc().toString();
                if (Double.parseDouble(unitPrice) == 0.0) {
                    unitPrice = price;
                }
            } catch (Exception e) {
                unitPrice = price;
            }
            String unitCost;
            try {
                unitCost = arraylist.get(i).getProductCcala().toString();
                if (Double.parseDouble(unitCost) == 0.0) {
                    unitCost = cost;
                }
            } catch (Exception e) {
                unitCost = cost;
            }
            // With tax-inclusive prices the stored cost is taken without the product's tax.
            if (MPOSStatic.Switchtaxin) {
                try {
                    String taxPercent = sh.returnvalue(getApplicationContext(),
                            "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                            + productId + "'");
                    // Example: a cost of 115 with a 15 percent product tax is divided by "1.15",
                    // giving about 100; only the line row gets this value, and the product update
                    // below keeps the undivided unitCost. A product without a tax row gives the
                    // factor "1".
                    cost = "" + Double.valueOf(cost) / Double.parseDouble(taxFactor(Double.parseDouble(taxPercent)));
                } catch (Exception e) {}
            }
            StringBuilder builder = new StringBuilder("INSERT INTO tbl_purchases_mst (invoice_no,invoice_date,invoice_time,supplierid,products_id,product_price,product_quantity,invoice_type,paid_amount,remaining_amount,invoice_status,tax,discount,WalletID,ShiftNo)VALUES (");
            builder.append(invoiceNo);
            builder.append(",'");
            builder.append(txtdate.getText());
            builder.append("','");
            builder.append(SysCalender.curtime1());
            builder.append("',");
            builder.append(supplier);
            builder.append(",'").append(productId).append("',").append(cost);
            builder.append(",").append(quantity).append(",'");
            statements.add(builder.append(invoiceType).append("',").append(linePaid).append(",").append(lineRemaining)
                    .append(",'I',").append(tax).append(",").append(lineDiscount).append(",").append(walletId)
                    .append(",").append(MPOSStatic.shiftid).append(")").toString());
            paidAmount = 0.0;
            StringBuilder updateBuilder = new StringBuilder("UPDATE tbl_products_trn   SET product_quantity = product_quantity+")
                    .append(quantity).append(",product_price=").append(unitPrice).append(",product_price2=");
            updateBuilder.append(price2).append(",product_price3=").append(price3).append(",price_cost=");
            updateBuilder.append(unitCost).append(",expire_date='").append(expiryDate).append("'   WHERE products_id = '");
            statements.add(updateBuilder.append(productId)
                    .append("' and (COALESCE(productunit,'')) <>'\u062e\u062f\u0645\u0629'").toString());
            // The comparison runs before the transaction commits, so it sees the values stored
            // before this save; products whose cost or price will change are queued for
            // updateSubUnitPrices after the commit.
            if (MPOSStatic.uintprice || MPOSStatic.uintprices) {
                String unchanged = sh.returnvalue(getApplicationContext(),
                        "select COALESCE((products_id),'x') from tbl_products_trn where products_id='" + productId
                        + "' and price_cost=" + unitCost + " and product_price=" + unitPrice);
                if (unchanged == null || unchanged.length() < 1) {
                    changedPrices.add(new String[]{productId, unitCost, unitPrice});
                }
            }
            i++;
            linePaid = 0.0;
            tax = 0.0;
            lineRemaining = 0.0;
            lineDiscount = 0.0;
        }
        String invoiceStatus;
        if (closed) {
            invoiceStatus = "C";
        } else {
            invoiceStatus = "A";
        }
        // Deleting any header row with this number first means a re-save under the same number
        // replaces the header instead of adding a second one.
        statements.add("delete  from  tbl_purchasesExtra_mst where invoice_no=" + invoiceNo);
        try {
            String extraSql = "INSERT INTO tbl_purchasesExtra_mst (invoice_no,invoice_date,supplierid,invoice_type,paid_amount,remaining_amount,invoice_status,discount,supoldbln,invoice_note)VALUES ("
                    + invoiceNo + ",'" + txtdate.getText() + "'," + supplier + ",'" + invoiceType + "'," + paid + ","
                    + remaining + ",'" + invoiceStatus + "'," + discount + "," + oldBalance + ",'"
                    + String.valueOf(note).replace("'", "''") + "')";
            // With an invoice currency set (a name longer than one character), the header also
            // stores that currency's name, price and V1 flag.
            String currencyExtraSql = MPOSStatic.invcurname.length() > 1
                    ? "INSERT INTO tbl_purchasesExtra_mst (invoice_no,invoice_date,supplierid,invoice_type,paid_amount,remaining_amount,invoice_status,discount,supoldbln,invoice_note,chgcurrency_name,chgcurrency_price,chgcurrency_V1)VALUES ("
                    + invoiceNo + ",'" + txtdate.getText() + "'," + supplier + ",'" + invoiceType + "'," + paid + ","
                    + remaining + ",'" + invoiceStatus + "'," + discount + "," + oldBalance + ",'"
                    + String.valueOf(note).replace("'", "''") + "','" + MPOSStatic.invcurname + "','"
                    + MPOSStatic.invcurprice + "','" + MPOSStatic.invcurpricev1 + "')" : extraSql;
            statements.add(currencyExtraSql);
        } catch (SQLException e) {}
        String error = executeInTransaction(statements);
        // On rollback nothing from the transaction is stored; the list, amounts and currency
        // settings stay for another try.
        if (error != null) {
            showMessage("\u0644\u0645 \u064a\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629 \u0648\u0644\u0645 \u062a\u062a\u0645 \u0632\u064a\u0627\u062f\u0629 \u0627\u0644\u0645\u062e\u0632\u0646\u060c \u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649\n"
                    .concat(error));
            return;
        }
        MPOSStatic.invcurname = "";
        MPOSStatic.invcurprice = "";
        MPOSStatic.invcurpricev1 = false;
        // Sub-unit prices change only after the commit, from the values queued in the loop.
        for (String[] changed : changedPrices) {
            updateSubUnitPrices(changed[0], changed[1], changed[2]);
        }
        String supplierLabel;
        try {
            if (supplier.length() > 0 && !supplier.equals("null")) {
                supplierLabel = sh.returnvalue(this,
                        "select suppliername from tbl_supplier_mst where supplierid=" + supplier);
                supplierLabel = " \u0644\u0644\u0645\u0648\u0631\u062f: " + supplierLabel;
            } else {
                supplierLabel = "";
            }
        } catch (Exception e) {
            supplierLabel = "";
        }
        // For types "0", "4" and "5", a closed invoice adds a supplier balance row with remaining
        // as debt_amount and the supplier label in its note.
        if ((invoiceType.equals("0") || (invoiceType.equals("4") || invoiceType.equals("5"))) && closed) {
            sh.execSQL(this,
                    "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             rectype,                             sb_status,                             notes,                             WalletID,                             ShiftNo                         )                         VALUES (                             "
                    + supplier + ",                             0,                             " + remaining
                    + ",                             0,\t\t\t\t\t\t\t  '" + txtdate.getText().toString()
                    + "',                             '1',                             'rs',                             '\u0648\u0627\u0631\u062f \u0644\u0644\u0645\u0648\u0631\u062f \u0645\u0646 \u0627\u0644\u0645\u0634\u062a\u0631\u064a\u0627\u062a "
                    + supplierLabel + "',                             " + walletId + ",                             "
                    + MPOSStatic.shiftid + "                         )");
        }
        // Credit type "1" opens a debit of invoiceTotal minus discount. A closed invoice with a
        // payment records paid as a balance debt, while an open one reduces the debit instead:
        // invoiceTotal 100, discount 10 and paid 30 leave 60 owed with 30 credited.
        if (invoiceType.equals("1")) {
            String debitSql = "INSERT INTO tbl_supplier_debit_mst (supplierid, invoice_no, invoice_amount ) VALUES ("
                    + supplier + "," + invoiceNo + "," + (invoiceTotal - discount) + ")";
            sh.execSQL(getApplicationContext(), debitSql);
            if (paid > 0.0) {
                if (closed) {
                    sh.execSQL(this,
                            "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             rectype,                             sb_status,                             notes,                             WalletID,                             ShiftNo                         )                         VALUES (                             "
                            + supplier + ",                             0,                             " + paid
                            + ",                             0,\t\t\t\t\t\t\t  '" + txtdate.getText().toString()
                            + "',                             '1',                             'rs',                             '\u0648\u0627\u0631\u062f \u0644\u0644\u0645\u0648\u0631\u062f \u0645\u0646 \u0627\u0644\u0645\u0634\u062a\u0631\u064a\u0627\u062a "
                            + supplierLabel + "',                             " + walletId
                            + ",                             " + MPOSStatic.shiftid + "                         )");
                } else {
                    updateSupplierDebit("" + invoiceNo, invoiceTotal - (paid + discount), paid, supplier);
                }
            }
        }
        // When the balance table shows more debt than credit for the supplier and open debits
        // exist, that surplus is applied to the debits, e.g. debts of 250 and credits of 100
        // settle 150.
        if (supplier.length() > 0 && !supplier.equals("null")) {
            Double supplierCredit = sh.returnnumber(getApplicationContext(),
                    "select  (COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))    from tbl_supplier_Balance_mst where   supplierid="
                    .concat(supplier));
            if (supplierCredit > 0.0) {
                try {
                    if (Double.parseDouble(sh.returnvalue(getApplicationContext(),
                            "SELECT  (COALESCE(sum(invoice_amount),0)) as b1 from tbl_supplier_debit_mst where supplierid="
                            + supplier)) > 0.0) {
                        settleSupplierDebits(supplierCredit, supplier);
                    }
                } catch (Exception e) {}
            }
        }
        // The safe amount is invoiceTotal minus discount, or paid when closed. Type "1" records
        // paid only when it is above zero, while type "0" and every other type record the safe
        // amount, each with its own note. In edit mode the old safe rows are removed first, and
        // new ones are written only if that delete succeeds. An edited invoice that had no safe
        // row falls through to the normal insert.
        if (MPOSStatic.safev2) {
            double safeAmount = invoiceTotal - discount;
            if (closed) {
                safeAmount = paid;
            }
            if (!updateinv.equals("N") && updateMode.equals("UM")) {
                String safeSql = "select invoicep_no  from  tbl_safe_mst where invoicep_no=" + updateinv;
                if (sh.returnvalue(getApplicationContext(), safeSql).length() > 0) {
                    String deleteSafeSql = "delete  from  tbl_safe_mst where invoicep_no=" + updateinv;
                    if (sh.execSQL(getApplicationContext(), deleteSafeSql)) {
                        if (invoiceType.equals("1")) {
                            if (paid > 0.0) {
                                insertSafeEntry(new StringBuilder(
                                        "\u0645\u0646 \u062d\u0633\u0627\u0628 \u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0627\u062c\u0644 \u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645")
                                        .append(Long.valueOf(invoiceNo.longValue())).append(supplierLabel).toString(),
                                        "" + invoiceNo, paid, invoiceType);
                            }
                        } else {
                            if (invoiceType.equals("0")) {
                                insertSafeEntry(new StringBuilder(
                                        "\u0645\u0646 \u062d\u0633\u0627\u0628 \u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0646\u0642\u062f\u0627 \u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645")
                                        .append(Long.valueOf(invoiceNo.longValue())).append(supplierLabel).toString(),
                                        "" + invoiceNo, safeAmount, invoiceType);
                            }
                            if (!invoiceType.equals("0")) {
                                insertSafeEntry(new StringBuilder(
                                        "\u0645\u0646 \u062d\u0633\u0627\u0628 \u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a  \u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645")
                                        .append(Long.valueOf(invoiceNo.longValue())).append(supplierLabel).toString(),
                                        "" + invoiceNo, safeAmount, invoiceType);
                            }
                        }
                    }
                } else if (invoiceType.equals("1")) {
                    if (paid > 0.0) {
                        insertSafeEntry(new StringBuilder(
                                "\u0645\u0646 \u062d\u0633\u0627\u0628 \u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0627\u062c\u0644 \u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645")
                                .append(Long.valueOf(invoiceNo.longValue())).append(supplierLabel).toString(),
                                "" + invoiceNo, paid, invoiceType);
                    }
                } else {
                    if (invoiceType.equals("0")) {
                        insertSafeEntry(new StringBuilder(
                                "\u0645\u0646 \u062d\u0633\u0627\u0628 \u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0646\u0642\u062f\u0627 \u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645")
                                .append(Long.valueOf(invoiceNo.longValue())).append(supplierLabel).toString(),
                                "" + invoiceNo, safeAmount, invoiceType);
                    }
                    if (!invoiceType.equals("0")) {
                        insertSafeEntry(new StringBuilder(
                                "\u0645\u0646 \u062d\u0633\u0627\u0628 \u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a  \u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645")
                                .append(Long.valueOf(invoiceNo.longValue())).append(supplierLabel).toString(),
                                "" + invoiceNo, safeAmount, invoiceType);
                    }
                }
            } else if (invoiceType.equals("1")) {
                if (paid > 0.0) {
                    insertSafeEntry(new StringBuilder(
                            "\u0645\u0646 \u062d\u0633\u0627\u0628 \u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0627\u062c\u0644 \u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645")
                            .append(Long.valueOf(invoiceNo.longValue())).append(supplierLabel).toString(),
                            "" + invoiceNo, paid, invoiceType);
                }
            } else {
                if (invoiceType.equals("0")) {
                    insertSafeEntry(new StringBuilder(
                            "\u0645\u0646 \u062d\u0633\u0627\u0628 \u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0646\u0642\u062f\u0627 \u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645")
                            .append(Long.valueOf(invoiceNo.longValue())).append(supplierLabel).toString(),
                            "" + invoiceNo, safeAmount, invoiceType);
                }
                if (!invoiceType.equals("0")) {
                    insertSafeEntry(new StringBuilder(
                            "\u0645\u0646 \u062d\u0633\u0627\u0628 \u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a  \u0641\u0627\u062a\u0648\u0631\u0629 \u0631\u0642\u0645")
                            .append(Long.valueOf(invoiceNo.longValue())).append(supplierLabel).toString(),
                            "" + invoiceNo, safeAmount, invoiceType);
                }
            }
        }
        Toast.makeText(getApplicationContext(),
                "\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a ", Toast.LENGTH_SHORT).show();
        MPOSStatic.sysdataupdate = true;
        supplierIndex = -1;
        importedFromMpo = "N";
        // After an edit the number field is unlocked and the date returns to today.
        if (!updateinv.equals("N") && updateMode.equals("UM")) {
            arraylist.clear();
            totalamount.setText("0");
            invoiceNoText.setEnabled(true);
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            txtdate.setText(year + "-" + addZero(month + 1) + "-" + addZero(day));
        }
        try {
            // With visible numbers, the field moves on to the next free number.
            if (MPOSStatic.showinvno) {
                Double nextInvoiceNo = sh.returnnumber(getApplicationContext(),
                        "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_purchases_mst");
                invoiceNoText.setText("" + Long.valueOf(nextInvoiceNo.longValue()));
                searchbox.requestFocus();
            }
        } catch (Exception e) {}
        updateinv = "N";
        loadedDiscount = "0";
        updateMode = "x";
        totalValue = 0.0;
        paidAmount = 0.0;
        extraValue = 0.0;
        arraylist.clear();
        adapter.notifyDataSetChanged();
        totalamount.setText("0");
        MPOSStatic.invcurname = "";
        MPOSStatic.invcurprice = "";
        MPOSStatic.invcurpricev1 = false;
        MPOSStatic.bdlistc = 0;
        // Kept as the default for the reprint and edit menu dialogs.
        lastInvoiceNo = "" + invoiceNo;
        printinv("" + invoiceNo);
        freeMemory();
    }

    // Adds products read from an .mpo file to the store when missing, then to the current list.
    public void updatefrommpo(String[] ids, String[] quantities, String[] names, String[] descriptions, String[] prices,
            String[] groups, String[] costs, String[] expiryDates, String[] taxes, String[] units, String[] colors,
            String[] prices2, String[] prices3, String[] parentIds, String[] packs) {
        // The arrays are parallel: index i of each describes one product, and every array needs at
        // least ids.length entries. The list and total are cleared first, so the file replaces the
        // current lines. Empty fields become SQL null through sqlValue, new products get status
        // 'I' and image '0', and the digits of the id are converted to ASCII.
        MPOSStatic.barfm = "";
        updateinv = "N";
        loadedDiscount = "0";
        updateMode = "x";
        arraylist.clear();
        totalamount.setText("0");
        MPOSStatic.bdlistc = 0;
        for (int i = 0; i <= ids.length - 1; i++) {
            String quotedId = String.valueOf(ids[i]).replace("'", "''");
            try {
                // Products already stored, or with names of one character or less, are not
                // inserted.
                if (sh.returnvalue(getApplicationContext(),
                        "SELECT products_id FROM tbl_products_trn where products_id='" + quotedId + "'").length() < 1
                        && names[i].length() > 1) {
                    String insertSql = "INSERT INTO tbl_products_trn (products_id,product_name,product_desc,product_price,product_price2,product_price3,product_quantity,grouping_id,product_images,productbcolor,productunit,productsup_id,productspack,status,price_cost,expire_date,tax)VALUES ("
                            + sqlValue(convertNumbersToEnglish(ids[i]), true) + "," + sqlValue(names[i], true) + ","
                            + sqlValue(descriptions[i], true) + "," + sqlValue(prices[i], false) + ","
                            + sqlValue(prices2[i], false) + "," + sqlValue(prices3[i], false) + ","
                            + sqlValue(quantities[i], false) + "," + sqlValue(groups[i], true) + ",'0',"
                            + sqlValue(colors[i], true) + "," + sqlValue(units[i], true) + ","
                            + sqlValue(parentIds[i], true) + "," + sqlValue(packs[i], false) + ",'I',"
                            + sqlValue(costs[i], false) + "," + sqlValue(expiryDates[i], true) + ","
                            + sqlValue(taxes[i], true) + ")";
                    sh.execSQL(getApplicationContext(), insertSql);
                }
            } catch (Exception e) {}
            try {
                returnvalue("SELECT products_id,product_name ||' '||  (case when productunit='\u062e\u062f\u0645\u0629' then '' else COALESCE(productunit,'') end),product_price,product_quantity,price_cost,expire_date,product_price2,product_price3  FROM tbl_products_trn where products_id='"
                        + quotedId + "'");
                // Unlike impinv, this passes the found cost in both the line-total and unit slots,
                // and the total grows by cost times quantity: a cost of 2.5 and a quantity of 4
                // add 10. A failed lookup leaves foundProductId as "" or, before any match, as
                // null, whose length() throws into the catch; either way the product is skipped.
                if (foundProductId.length() > 0) {
                    PurchasesListData data = currentItem = new PurchasesListData(foundProductId, foundProductName,
                            foundPrice, foundCost, Double.parseDouble(quantities[i]), foundCost, foundExpiryDate, 0.0,
                            0.0, 0.0, foundPrice2, foundPrice3);
                    arraylist.add(data);
                    double lineTotal = foundCost * Double.parseDouble(quantities[i]);
                    try {
                        totalamount.setText("" + (Double.parseDouble(totalamount.getText().toString()) + lineTotal));
                    } catch (Exception e) {
                        totalamount.setText("0");
                        arraylist.clear();
                    }
                    adapter.notifyDataSetChanged();
                    // Clears the search box and foundProductId so the next lookup starts fresh.
                    searchbox.setText(null);
                    foundProductId = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set after the loop whether or not any product was added.
        importedFromMpo = "Y";
    }

    /**
     * Reloads a stored purchase invoice into the list as onCreate's edit mode does, but takes the
     * invoice number as a parameter; the number field and the note lookup read updateinv instead.
     * Lines are appended, not replaced.
     */
    public void updateinvp(String invoiceNo) {
        try {
            if (MPOSStatic.showinvno) {
                invoiceNoText.setText(updateinv);
                invoiceNoText.setEnabled(false);
            }
        } catch (Exception e) {}
        Context applicationContext = getApplicationContext();
        String sql = "SELECT   tbl_purchases_mst.products_id, tbl_products_trn.product_name ||' '|| (case when tbl_products_trn.productunit='\u062e\u062f\u0645\u0629' then '' else COALESCE(tbl_products_trn.productunit,'') end),  tbl_purchases_mst.product_price,  tbl_purchases_mst.product_quantity,tbl_purchases_mst.supplierid,tbl_purchases_mst.invoice_type,tbl_purchases_mst.paid_amount,tbl_purchases_mst.discount,tbl_products_trn.product_price,strftime('%Y-%m-%d', tbl_products_trn.expire_date) as expire_date,tbl_purchases_mst.tax,strftime('%Y-%m-%d', tbl_purchases_mst.invoice_date) as inv_date,tbl_products_trn.product_price2,tbl_products_trn.product_price3      FROM tbl_purchases_mst left join tbl_products_trn on tbl_purchases_mst.products_id=tbl_products_trn.products_id where tbl_purchases_mst.invoice_no="
                + invoiceNo;
        Cursor cursor = sh.returndata1(applicationContext, sql);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                try {
                    String productId = cursor.getString(0);
                    String productName = cursor.getString(1);
                    double price = cursor.getDouble(2);
                    Double unitPrice = price;
                    // Tax-inclusive mode adds tax id 1's percentage and rounds, e.g. 200 at 5
                    // percent with 2 decimals gives 210.00.
                    if (MPOSStatic.Switchtaxin) {
                        Double taxPercent = sh.returnnumber(getApplicationContext(),
                                "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
                        unitPrice = BigDecimal.valueOf(price + price / 100.0 * taxPercent.doubleValue())
                                .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                    Double price2 = cursor.getDouble(12);
                    Double price3 = cursor.getDouble(13);
                    double quantity = cursor.getDouble(3);
                    Double quantityValue = quantity;
                    double lineTotal = unitPrice * quantity;
                    invoiceSupplierId = cursor.getString(4);
                    loadedInvoiceType = cursor.getString(5);
                    Double salePrice = cursor.getDouble(8);
                    String expiryDate = cursor.getString(9);
                    String invoiceDate = cursor.getString(11);
                    txtdate.setText(invoiceDate);
                    try {
                        if (Double.parseDouble(cursor.getString(6)) > 0.0) {
                            loadedPaidAmount = cursor.getString(6);
                        }
                    } catch (Exception e) {
                        loadedPaidAmount = "0";
                    }
                    try {
                        if (Double.parseDouble(cursor.getString(7)) > 0.0) {
                            loadedDiscount = cursor.getString(7);
                        }
                    } catch (Exception e) {
                        loadedDiscount = "0";
                    }
                    try {
                        if (Double.parseDouble(cursor.getString(10)) > 0.0) {
                            loadedTax = cursor.getString(10);
                        }
                    } catch (Exception e) {
                        loadedTax = "0";
                    }
                    PurchasesListData data = new PurchasesListData(productId, productName, salePrice,
                            unitPrice * quantity, quantityValue, unitPrice, expiryDate, 0.0, 0.0, 0.0, price2, price3);
                    currentItem = data;
                    arraylist.add(data);
                    try {
                        totalamount.setText("" + (Double.parseDouble(totalamount.getText().toString()) + lineTotal));
                    } catch (Exception e) {
                        totalamount.setText("0");
                        arraylist.clear();
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        sh.closedb();
        invnote = sh.returnvalue(getApplicationContext(),
                "SELECT  COALESCE((invoice_note),'')   FROM tbl_purchasesExtra_mst   where invoice_no='" + updateinv + "'");
        try {
            sh.returnvalue(getApplicationContext(),
                    "SELECT  COALESCE((receiptno),'')   FROM tbl_supplier_credit_mst   where invoice_no=" + updateinv
                    + " order by receiptno desc").length();
        } catch (Exception e) {}
    }

    /**
     * Mutable boolean flag holder shared through LOCK; condition starts false.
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
}
