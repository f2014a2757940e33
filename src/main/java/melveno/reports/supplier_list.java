/*
 * Lists suppliers and settles what is owed to them, using one screen that switches between five
 * modes chosen by the "xcustype" intent extra. The modes are the supplier list, remaining
 * balances, one supplier's unpaid invoices, one invoice's lines, and opening/cash balances.
 * onCreate runs a mode-specific query through returnvalue, which fills five parallel arrays; those
 * become CusListData rows shown by supListAdapter, with amount colouring and payment-reminder
 * badges layered on top. paySupplier takes a payment or discount and moves it through the cash
 * balance table, the credit invoices and the safe. printinv then restarts the screen in
 * remaining-balances mode and can hand a receipt number on to the print screen.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.itextpdf.text.Element;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is also the popup-menu listener for the discount button. Most fields are public
 * because paySupplier is static and reaches the activity's state (db, customerId, dateButton,
 * walletId) through its activity parameter.
 */
public class supplier_list extends AppCompatActivity implements
        PopupMenu.OnMenuItemClickListener {
    public static final int DEFAULT_CODE = 0;

    /**
     * Registered in a field initializer so registration happens before the activity is started, as
     * the Activity Result API requires; the picked contact arrives in ContactPickCallback.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ContactPickCallback());
    public int tempIndex;
    public int extraCountA, extraCountB;
    /**
     * Parallel arrays filled by returnvalue: the same index across all five is one row. What each
     * holds depends on custType, as mapped in returnvalue.
     */
    public String[] supIds, supNames, supAmounts, supExtras, supFlags;
    /**
     * Supplies the date for every payment, credit, balance and safe insert. It is assigned when
     * the discount dialog is built, so those inserts read its text only after such a dialog has
     * set it.
     */
    public Button dateButton;
    public TextView totalTextView;
    /**
     * Written as WalletID into every balance, credit and safe row this screen inserts.
     */
    public int walletId = 1;
    public ListView listView;
    public String custType = "0";  // النوع المرسل بواسطة Intent
    /**
     * Holds a supplier id in mode 2 and an invoice number in mode 3; it is concatenated straight
     * into the SQL of those modes and of paySupplier.
     */
    public String customerId = "0"; // رقم المورد أو رقم الفاتورة حسب نوع الشاشة
    public supListAdapter adapter;
    public LayoutInflater inflater;
    public EditText searchBox;
    /**
     * The same list instance is handed to the adapter; extodb clears and refills it before
     * building a new adapter.
     */
    public final ArrayList<CusListData> rows = new ArrayList<CusListData>();
    public final mpostools db = new mpostools();
    public final pdftools pdfHelper = new pdftools();
    /**
     * Set from getBalance only in mode 2; the discount dialog shows it as its total, so in other
     * modes that total reads 0.0.
     */
    public double remainingTotal = 0.0;
    // الموردون ذوو الأرصدة المستحقة (لتذكيرات الدفع)
    public final HashMap<String, PayReminder.Party> partyMap =
            new HashMap<>();
    public final PayReminderCallbacks beh = new PayReminderCallbacks(this);

    // يضيف صفراً قبل الرقم إن كان من خانة واحدة
    public static String padTwoDigits(supplier_list activity, int value) {
        // The activity argument is not read. Examples: 7 gives "07", 12 gives "12", and -5 stays
        // "-5" because its text is already two characters long.
        return String.valueOf(value).length() < 2 ? "0" + value : String.valueOf(value);
    }

    // تسديد مبلغ للمورد: إن لم يكن له رصيد نقدي يوزَّع المبلغ على فواتيره الآجلة بالترتيب،
    // وإلا يُسجَّل سند في الأرصدة ويوزَّع ما زاد عن الرصيد على الفواتير
    public static void paySupplier(supplier_list activity, double amount, String receiptNo, String notes,
                                   boolean discount, boolean recordInSafe, String paidType) {
        mpostools db = activity.db;
        double cashBalance;
        // Cash balance is total credits minus total debts in tbl_supplier_Balance_mst. A null
        // result, a non-numeric customerId or any query failure all count as 0, which sends the
        // payment down the invoice path.
        try {
            Double balance = db.returnnumber(activity.getApplicationContext(),
                    "SELECT COALESCE(SUM(credit_amount), 0) - COALESCE(SUM(debt_amount), 0) FROM tbl_supplier_Balance_mst WHERE supplierid = "
                            + Long.parseLong(activity.customerId.trim()));
            if (balance != null) {
                cashBalance = balance;
            } else {
                cashBalance = 0.0;
            }
        } catch (Exception e) {
            cashBalance = 0.0;
        }
        // The 0.001 margin absorbs rounding residue, so a balance of 0.0004 is treated as having
        // no cash balance.
        if (cashBalance <= 0.001) {
            String supplierId = activity.customerId;
            Double remaining = amount;
            String receipt = receiptNo + "";
            // Only invoices still owing money are read, ordered by invoice number, so the payment
            // fills the lowest-numbered invoices first.
            Cursor cursor = db.returndata1(activity,
                    "SELECT      cast( invoice_no as int), invoice_amount, credit_amount,supplierid,debitid  FROM tbl_supplier_debit_mst where supplierid="
                            + supplierId + " and invoice_amount>0 order by invoice_no");
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String invoiceNo = cursor.getString(0);
                    String invoiceAmountText = cursor.getString(1);
                    String creditText = cursor.getString(2);
                    String rowSupplierId = cursor.getString(3);
                    String debitId = cursor.getString(4);
                    Double invoiceAmount = Double.valueOf(invoiceAmountText);
                    Double credit;
                    try {
                        credit = Double.valueOf(creditText);
                    } catch (Exception e) {
                        credit = 0.0;
                    }
                    // This check runs at the start of each row, so it only fires when the money
                    // ran out before the last open invoice. It then does the same finishing steps
                    // as after the loop and returns without touching the remaining invoices.
                    if (remaining <= 0.0) {
                        Toast.makeText(activity, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
                        MPOSStatic.sysdataupdate = true;
                        if (MPOSStatic.safev2 && !discount) {
                            String safeNote = "";
                            try {
                                safeNote = db.returnvalue(activity,
                                        "select suppliername from tbl_supplier_mst where supplierid=" + supplierId);
                                safeNote = " المورد: " + safeNote + " سند صرف: " + receipt;
                            } catch (Exception e) {
                            }
                            if (recordInSafe) {
                                activity.addSafeEntry("وارد لحساب " + safeNote, amount, paidType);
                            }
                        }
                        cursor.close();
                        activity.printinv(receipt, discount);
                        return;
                    }
                    // Example with curnumber 2, remaining 50 and an invoice of 80: the invoice
                    // drops to 30, its credit grows by 50, a payment of 50 is recorded, and
                    // remaining becomes 50 - 80 = -30, which stops allocation at the next row.
                    if (invoiceAmount >= remaining) {
                        activity.applyInvoicePayment(invoiceNo,
                                BigDecimal.valueOf(invoiceAmount).subtract(BigDecimal.valueOf(remaining))
                                        .setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP).doubleValue(),
                                remaining + credit, debitId, rowSupplierId, remaining, receipt, notes, discount, paidType);
                        remaining = BigDecimal.valueOf(remaining).subtract(BigDecimal.valueOf(invoiceAmount))
                                .setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP).doubleValue();
                    } else {
                        // Here the invoice is smaller than what is left. With remaining 150 and an
                        // invoice of 100, it is cleared to 0, its credit grows by 100, 100 is
                        // recorded, and remaining becomes 50 for the next invoice.
                        activity.applyInvoicePayment(invoiceNo, 0.0, invoiceAmount + credit, debitId, rowSupplierId,
                                invoiceAmount, receipt, notes, discount, paidType);
                        remaining = BigDecimal.valueOf(remaining).subtract(BigDecimal.valueOf(invoiceAmount))
                                .setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP).doubleValue();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Any part not absorbed by open invoices is recorded as a debt in the balance table,
            // as the cash-balance path does.
            if (remaining > 0.001) {
                db.execSQL2(activity.getApplicationContext(),
                        "INSERT INTO tbl_supplier_Balance_mst (supplierid, open_amount, debt_amount, credit_amount, sb_date, receiptno, rectype, sb_status, paidtype, notes, WalletID, ShiftNo) VALUES (?, 0, ?, 0, ?, ?, '1', ?, ?, ?, ?, ?)",
                        new Object[]{supplierId, remaining, activity.dateButton.getText().toString(), receipt,
                                discount ? "S" : "rs", paidType, discount ? "خصم: " + notes : notes,
                                activity.walletId, MPOSStatic.shiftid});
            }
            // Reached when every open invoice was visited, or when there were none. The safe is
            // credited with the whole amount, not only the part allocated, and only when safev2 is
            // on, the payment is not a discount and recordInSafe was requested.
            if (MPOSStatic.safev2 && !discount) {
                String safeNote = "";
                try {
                    safeNote = db.returnvalue(activity,
                            "select suppliername from tbl_supplier_mst where supplierid=" + supplierId);
                    safeNote = " المورد: " + safeNote + " سند صرف: " + receipt;
                } catch (Exception e) {
                }
                if (recordInSafe) {
                    activity.addSafeEntry("وارد لحساب " + safeNote, amount, paidType);
                }
            }
            Toast.makeText(activity, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
            MPOSStatic.sysdataupdate = true;
            activity.printinv(receipt, discount);
        } else {
            // Example with cash balance 40 and amount 100: deducted is 40 and leftover is 60, each
            // rounded to curnumber decimals. If curnumber is not a number, the rounding is skipped
            // and the raw values are kept.
            double deducted = Math.min(cashBalance, amount);
            try {
                deducted = BigDecimal.valueOf(deducted)
                        .setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP).doubleValue();
            } catch (Exception e) {
            }
            double leftover = amount - deducted;
            try {
                leftover = BigDecimal.valueOf(leftover)
                        .setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP).doubleValue();
            } catch (Exception e) {
            }
            String noteText = discount ? "خصم: " + notes : notes;
            Context context = activity.getApplicationContext();
            // The order matches the placeholders. The whole amount goes to debt_amount, not only
            // the deducted part, and sb_status is "S" for a discount or "rs" otherwise.
            Object[] args = new Object[]{
                    activity.customerId,
                    amount,
                    activity.dateButton.getText().toString(),
                    receiptNo,
                    discount ? "S" : "rs",
                    paidType,
                    noteText,
                    activity.walletId,
                    MPOSStatic.shiftid};
            // The && chain short-circuits, so the safe is credited only when the balance insert
            // succeeded and the same safev2, discount and recordInSafe conditions as the invoice
            // path hold.
            if (db.execSQL2(context,
                    "INSERT INTO tbl_supplier_Balance_mst (supplierid, open_amount, debt_amount, credit_amount, sb_date, receiptno, rectype, sb_status, paidtype, notes, WalletID, ShiftNo) VALUES (?, 0, ?, 0, ?, ?, '1', ?, ?, ?, ?, ?)",
                    args) && MPOSStatic.safev2 && !discount && recordInSafe) {
                String safeNote = "";
                try {
                    safeNote = " المورد: " + db.returnvalue(activity,
                            "select suppliername from tbl_supplier_mst where supplierid=" + activity.customerId)
                            + " سند صرف: " + receiptNo;
                } catch (Exception e) {
                }
                activity.addSafeEntry("وارد لحساب " + safeNote, amount, paidType);
            }
            // ما يزيد عن الرصيد النقدي يُسدَّد من الفواتير الآجلة
            if (leftover > 0.001) {
                activity.settleInvoicesFromBalance(activity.customerId, leftover, discount);
            }
            Toast.makeText(activity, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
            MPOSStatic.sysdataupdate = true;
            // Restarts the screen in mode 1, passing the receipt number so that the new instance
            // can open the print screen.
            activity.printinv(receiptNo, discount);
        }
    }

    /**
     * super runs first, and each mode then starts a fresh screen on top with CLEAR_TOP and
     * NEW_TASK. Mode 2 returns to the mode 1 balance list, mode 3 simply finishes, and any other
     * mode value falls through with only the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (custType.equals("0")) {
            Intent j = new Intent(getApplicationContext(), supplier_main.class);
            j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(j);
            finish();
        }
        if (custType.equals("1")) {
            // Resets the scroll position that onCreate restores with setSelection, so the next
            // list opens at the top.
            MPOSStatic.supscrol = 0;
            Intent j = new Intent(getApplicationContext(), supplier_main.class);
            j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(j);
            finish();
        }
        if (custType.equals("5")) {
            Intent j = new Intent(getApplicationContext(), supplier_main.class);
            j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(j);
            finish();
        }
        if (custType.equals("2")) {
            Intent j = new Intent(getApplicationContext(), supplier_list.class);
            j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            j.putExtra("xcustype", "1");
            startActivity(j);
            finish();
        }
        if (custType.equals("3")) {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.supplierlistview_main);
        View view = findViewById(android.R.id.content);
        TextView txtxpcuslabal = findViewById(R.id.txtcuslebal);
        TextView txtxpcuslabal1 = findViewById(R.id.txtcuslebal1);
        TextView txtxpcuslabal2 = findViewById(R.id.txtcuslebal2);
        TextView txtmaincap = findViewById(R.id.txtmaincap);

        totalTextView = findViewById(R.id.txttotalamsup);
        Button butprint = findViewById(R.id.butprint);
        ImageButton butimpsup = findViewById(R.id.butimpsup);
        LinearLayout Layoutsearch = findViewById(R.id.Layoutsearch);
        LinearLayout layouttotalsup = findViewById(R.id.layouttotalsup);
        Button butpaidsup = findViewById(R.id.butpaidsup);
        ImageView butpaiddisc = findViewById(R.id.butpaiddisc);
        Layoutsearch.setVisibility(View.VISIBLE);

        Intent ii = getIntent();
        // نوع الشاشة: "0" = عرض الموردين، "1" = المبالغ المتبقية، "2" = فواتير مورد للتسديد،
        // "3" = تفاصيل فاتورة، "5" = الأرصدة الافتتاحية والمبالغ النقدية
        custType = ii.getStringExtra("xcustype");
        try {
            // A non-empty receipt number, passed by printinv, opens the print screen over this
            // one. When the extra is absent the exception is ignored, and an empty string opens
            // nothing.
            String snadc = ii.getStringExtra("snadtsup");
            if (snadc.length() > 0) {
                Intent d = new Intent(getApplicationContext(), printsnadActivity.class);
                d.putExtra("snadtsup", snadc);
                startActivity(d);

            }
        } catch (Exception e) {
        }
        butimpsup.setVisibility(View.GONE);

        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this,
                MPOSStatic.syslang));
        // Parsing to long and converting back trims spaces and turns any non-numeric id into "0"
        // before the id is used in the SQL below.
        if (custType.equals("2") || custType.equals("3")) {
            try {
                customerId = String.valueOf(Long.parseLong(ii.getStringExtra("CusID").trim())); // رقم المورد أو رقم الفاتورة
            } catch (Exception e) {
                customerId = "0";
            }
        }
        if (custType.equals("0")) { // عرض الموردين
            returnvalue("SELECT supplierid,suppliername,suppliermobile FROM tbl_supplier_mst order by suppliername");
            txtmaincap.setText("عرض الموردين");
            butimpsup.setVisibility(View.VISIBLE);

        }
        TextView txtssms = findViewById(R.id.txtssms);

        if (custType.equals("1")) { // المبالغ المتبقية للموردين
            // Remaining amount is open invoices plus credits minus debts. For example, invoices
            // 300, credits 50 and debts 120 give 230; suppliers at 0.001 or below are left out.
            returnvalue("SELECT s.supplierid, s.suppliername, ( "
                    + "COALESCE(d.total_invoice, 0) + COALESCE(b.total_credit, 0) - COALESCE(b.total_debt, 0) ) AS remaining "
                    + " FROM tbl_supplier_mst s "
                    + " LEFT JOIN ( "
                    + "SELECT supplierid, SUM(invoice_amount) AS total_invoice "
                    + "FROM tbl_supplier_debit_mst GROUP BY supplierid "
                    + ") d ON s.supplierid = d.supplierid "

                    + " LEFT JOIN ( "
                    + "SELECT supplierid, "
                    + "SUM(debt_amount) AS total_debt, "
                    + "SUM(credit_amount) AS total_credit "
                    + "FROM tbl_supplier_Balance_mst GROUP BY supplierid "
                    + ") b ON s.supplierid = b.supplierid "
                    + " WHERE ( "
                    + "COALESCE(d.total_invoice, 0) + COALESCE(b.total_credit, 0) - COALESCE(b.total_debt, 0) ) > 0.001 "
                    + "ORDER BY s.supplierid");

            txtssms.setVisibility(View.VISIBLE);
            txtxpcuslabal.setText("المبلغ الباقي");
            txtmaincap.setText("المبالغ المتبقية للموردين");
            txtxpcuslabal2.setVisibility(View.GONE);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    0, // العرض
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            params1.weight = 0.4f;
            txtxpcuslabal2.setLayoutParams(params1);

        }
        if (custType.equals("5")) { // الأرصدة الافتتاحية والمبالغ النقدية
            // The same net figure is returned twice with opposite signs. returnvalue clamps
            // negatives to 0, so at most one of the two columns shows a non-zero value for each
            // supplier.
            returnvalue("SELECT "
                    + "s.supplierid, "
                    + "s.suppliername, "
                    + "-( "
                    + "    COALESCE(d.total_invoice, 0) + COALESCE(b.total_credit, 0) - COALESCE(b.total_debt, 0) "
                    + ") AS b1, "
                    + "( "
                    + "    COALESCE(d.total_invoice, 0) + COALESCE(b.total_credit, 0) - COALESCE(b.total_debt, 0) "
                    + ") AS b2 "
                    + " FROM tbl_supplier_mst s "
                    + " LEFT JOIN ( "
                    + "     SELECT supplierid, SUM(invoice_amount) AS total_invoice "
                    + "     FROM tbl_supplier_debit_mst "
                    + "     GROUP BY supplierid "
                    + " ) d ON s.supplierid = d.supplierid "
                    + " LEFT JOIN ( "
                    + "     SELECT supplierid, "
                    + "            SUM(debt_amount) AS total_debt, "
                    + "            SUM(credit_amount) AS total_credit "
                    + "     FROM tbl_supplier_Balance_mst "
                    + "     GROUP BY supplierid "
                    + " ) b ON s.supplierid = b.supplierid "
                    + " ORDER BY s.supplierid");

            txtssms.setVisibility(View.VISIBLE);
            txtxpcuslabal.setText("له");
            txtxpcuslabal2.setText("عليه");
            txtmaincap.setText("الارصدة الافتتاحيه والمبالغ النقدية للموردين");
            txtxpcuslabal2.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    0, // العرض
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            params1.weight = 0.4f;
            txtxpcuslabal2.setLayoutParams(params1);

        }

        if (custType.equals("2")) { // فواتير المورد المطلوب تسديدها
            // يضمّن صف الرصيد النقدي (رقم فاتورة 0) في أعلى القائمة
            returnvalue("SELECT invno, invdate, invtime, amount, qsum FROM ( "
                    + " SELECT cast( tbl_purchases_mst.invoice_no as int) AS invno, tbl_purchases_mst.invoice_date AS invdate,"
                    + " strftime(tbl_purchases_mst.invoice_time) AS invtime, tbl_supplier_debit_mst.invoice_amount AS amount,"
                    + " sum(tbl_purchases_mst.product_quantity) AS qsum "
                    + " FROM tbl_purchases_mst left join tbl_supplier_debit_mst on tbl_purchases_mst.invoice_no=tbl_supplier_debit_mst.invoice_no"
                    + " where tbl_supplier_debit_mst.invoice_amount>0 and "
                    + " tbl_purchases_mst.supplierid="
                    + customerId
                    + "    group by tbl_purchases_mst.invoice_no "
                    + " UNION ALL "
                    + " SELECT 0 AS invno, 'نقدي' AS invdate, ' ' AS invtime, "
                    + " COALESCE(SUM(credit_amount), 0) - COALESCE(SUM(debt_amount), 0) AS amount, 0 AS qsum "
                    + " FROM tbl_supplier_Balance_mst WHERE supplierid = " + customerId
                    + " GROUP BY supplierid HAVING (COALESCE(SUM(credit_amount), 0) - COALESCE(SUM(debt_amount), 0)) > 0.001"
                    + " ) ORDER BY CASE WHEN invno = 0 THEN 0 ELSE 1 END, invdate ");
            txtxpcuslabal.setText("");
            String vsup = null;
            vsup = "select suppliername from tbl_supplier_mst where supplierid="
                    + customerId;
            vsup = db.returnvalue(this, vsup);
            txtxpcuslabal1.setText(" للمورد: " + vsup);
            txtmaincap.setText("الفواتير المطلوب تسديدها للمورد");
            layouttotalsup.setVisibility(View.VISIBLE);
            // Shows open invoices plus cash balance rounded to curnumber decimals, for example
            // 123.456 becomes 123.46 with curnumber 2.
            remainingTotal = getBalance(customerId);
            BigDecimal bd = BigDecimal.valueOf(Double.parseDouble((remainingTotal + "")));
            totalTextView.setText(bd.setScale(Integer.parseInt(MPOSStatic.curnumber),
                    RoundingMode.HALF_UP) + "");
            // Skipped on recreation, such as after a rotation, so the balance check runs once per
            // visit; its callback opens the settlement (supfix).
            if (savedInstanceState == null) {
                BalanceRow.checkBalance(this, customerId, vsup, true, new SupplierTaskRunnable(this, 0));
            }
        }
        if (custType.equals("3")) { // تفاصيل الفاتورة
            returnvalue("SELECT  tbl_purchases_mst.products_id , tbl_products_trn.product_name, tbl_purchases_mst.product_price, tbl_purchases_mst.product_quantity "
                    + " FROM tbl_purchases_mst left join tbl_products_trn on tbl_purchases_mst.products_id=tbl_products_trn.products_id where"
                    + " tbl_purchases_mst.invoice_no=" + customerId);
            txtxpcuslabal.setText("السعر     الكمية");
            txtxpcuslabal1.setText("تفاصيل الفاتورة");
            txtmaincap.setText("تفاصيل الفاتورة");
            Layoutsearch.setVisibility(View.INVISIBLE);

        }
        listView = (ListView) findViewById(R.id.listview);
        // تلوين المبالغ الظاهرة حسب حد التنبيه
        listView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, rb, ob) -> {
            listView.post(() -> {
            for (int ci = 0; ci < listView.getChildCount(); ci++) {
                TextView txtcusvalue = listView.getChildAt(ci)
                        .findViewById(  R.id.txtcusvalueX);
                LinearLayout lcusOP = listView.getChildAt(ci)
                        .findViewById(  R.id.linelvcusOP);
                if (txtcusvalue == null || lcusOP == null) {
                    continue;
                }
                double cusvalue = 0;
                try {
                    cusvalue = Double.parseDouble(txtcusvalue.getText()
                            .toString());
                } catch (Exception e) {
                }
                // Example with alertamount 500: 200 turns yellow, 600 red, -600 blue, -200 green,
                // and 0 or unparsable text white. Only positive amounts get the grey row
                // background.
                if ((cusvalue > 0) && cusvalue < Double.parseDouble(MPOSStatic.alertamount)) {
                    txtcusvalue.setTextColor(Color.YELLOW);
                    lcusOP.setBackgroundColor(Color.LTGRAY);
                } else if ((cusvalue > 0) && (cusvalue >= Double.parseDouble(MPOSStatic.alertamount))) {
                    txtcusvalue.setTextColor(Color.RED);
                    lcusOP.setBackgroundColor(Color.LTGRAY);
                } else if ((cusvalue < 0) && (cusvalue <= (Double.parseDouble(MPOSStatic.alertamount) * -1))) {
                    txtcusvalue.setTextColor(Color.BLUE);

                } else if ((cusvalue < 0) && (cusvalue > (Double.parseDouble(MPOSStatic.alertamount) * -1))) {
                    txtcusvalue.setTextColor(Color.GREEN);

                } else {
                    txtcusvalue.setTextColor(Color.WHITE);

                }
            }
            });

        });

        // Assumes returnvalue has already filled all five arrays with the same length; customerId
        // is copied into every row.
        for (int i = 0; i < supIds.length; i++) {
            rows.add(new CusListData(supIds[i], supNames[i], supAmounts[i],
                    supExtras[i], supFlags[i], customerId));
        }
        adapter = new supListAdapter(this, rows, custType);
        listView.setAdapter(adapter);
        // تهيئة تذكيرات الدفع للموردين ذوي الأرصدة المستحقة
        if (custType.equals("1") || custType.equals("5")) {
            // Only rows with a non-blank id and a balance above 0.001 become reminder parties,
            // using the value the row reports from getcusvalue.
            partyMap.clear();
            for (CusListData cd : rows) {
                String pid = (cd.getcusID() == null) ? "" : cd.getcusID().trim();
                double bal = 0;
                try {
                    bal = Double.parseDouble(cd.getcusvalue());
                } catch (Exception ignored) {
                }
                if (!pid.isEmpty() && bal > 0.001)
                    partyMap.put(PayReminder.supId(pid), new PayReminder.Party(
                            PayReminder.supId(pid), cd.getcusName(), bal,
                            PayReminder.fmt(bal)));
            }
            // حذف تذكيرات الموردين الذين سُدّدت أرصدتهم
            {
                Map<String, PayReminder.Rem> all =
                        PayReminder.loadAll(this);
                // Reminders of suppliers no longer in partyMap are purged only in mode 1, because
                // that mode lists every supplier who still owes or is owed money.
                if (custType.equals("1"))
                    PayReminder.purgePaid(this, all, partyMap.keySet(), true);
            }
            // In the reminder modes, tapping the caption opens the date picker.
            txtmaincap.setOnClickListener(v -> ShowDatePicker());
            updateTitle();
            // Called again after the first layout so that adapter rows and the badge reflect the
            // reminders once the list is drawn.
            listView.post(() -> updateTitle());
        }
        searchBox = (EditText) findViewById(R.id.search);
        if (custType.equals("0") || custType.equals("1"))
            searchBox.setHint("بحث باسم المورد");
        if (custType.equals("2"))
            searchBox.setHint("بحث برقم الفاتورة");
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filtering happens in the adapter on every keystroke; notifyDataSetChanged then
                // redraws the list.
                adapter.filter(s.toString());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // nothing to do

            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing to do
            }
        });

        butimpsup.setOnClickListener(v -> {
            try {
                final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // Opens the contacts picker for a phone number. When no picker is
                // available, the failure toast is shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultLauncher.launch(intent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Activity Not Found!!!", Toast.LENGTH_SHORT).show();

            }
        });
        butprint.setOnClickListener(v -> {

            try {
                new AlertDialog.Builder(this)
                        .setTitle("طباعة")
                        .setMessage("أتريد طباعة التقرير بصيغة PDF؟")
                        .setPositiveButton("نعم", (dialog, which) -> {
                            String reportName = "تقرير قائمة الموردين";
                            // File name is "TR" plus a yyyyMMdd_HHmmss timestamp, so two reports
                            // made in the same second get the same name.
                            String filePath = "TR" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".pdf";

                            // Three columns with width ratio 2:6:3, taken from tbl_supplier_mst,
                            // using the given WHERE tail to skip unnamed suppliers and sort by
                            // name.
                            pdfHelper.process(
                                    reportName,
                                    filePath,
                                    supplier_list.this,
                                    new float[]{2f, 6f, 3f},
                                    new String[]{"رقم المورد", "اسم المورد", "رصيد المورد"},
                                    new String[]{"supplierid", "suppliername", "label_supplierbalance"},
                                    new int[]{Element.ALIGN_LEFT, Element.ALIGN_RIGHT, Element.ALIGN_RIGHT},
                                    "suppliername IS NOT NULL ORDER BY suppliername",
                                    "tbl_supplier_mst",
                                    "MPOS",
                                    supplier_list.this
                            );
                            Toast.makeText(getApplicationContext(), "تم إنشاء التقرير: " + filePath, Toast.LENGTH_SHORT).show();
                        })
                        .setNegativeButton("إلغاء", (dialog, which) -> dialog.dismiss())
                        .show();
            } catch (Exception e) {
                Toast.makeText(this, "حدث خطأ أثناء التوليد: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }


        });
        // Outside the supplier list, print opens the report menu (statements, voucher reprints), as on CusList.
        if (!custType.equals("0")) butprint.setOnClickListener(new SupplierListClickListener(this, 2));
        // Regular payments are handled by SupplierDebitClickListener, which receives this activity.
        butpaidsup.setOnClickListener(new SupplierDebitClickListener(this));
        butpaiddisc.setOnClickListener(v -> {

            // From API 23 a popup anchored to the button is used. Below that, the button is
            // registered for a context menu, the menu is opened and registration is removed
            // straight away.
            if (Build.VERSION.SDK_INT >= 11) {
                if (Build.VERSION.SDK_INT >= 23) {
                    PopupMenu popup = new PopupMenu(supplier_list.this, butpaiddisc);
                    popup.getMenuInflater().inflate(R.menu.mcusdiscont, popup.getMenu());
                    popup.setOnMenuItemClickListener(this);
                    popup.show();

                } else {
                    registerForContextMenu(butpaiddisc);
                    openContextMenu(butpaiddisc);
                    unregisterForContextMenu(butpaiddisc);
                }
            }
        });

        String asstext = "";
        if (custType.equals("0") || custType.equals("1") || custType.equals("5")) {
            asstext = "انقر على اسم المورد لتفاصيل اكثر";
        }
        if (custType.equals("2")) {
            asstext = "انقر على الفاتورة المراد تسديدها أو اضغط تسديد";
        }

        Snackbar snackbar = Snackbar.make(view, asstext,
                Snackbar.LENGTH_LONG).setAction("اخفاء", v -> {
        });
        snackbar.setActionTextColor(Color.RED);

        View sv = snackbar.getView();
        TextView tv = (TextView) sv.findViewById(com.google.android.material.R.id.snackbar_text);
        tv.setTextColor(Color.BLACK);
        snackbar.setDuration(6000);
        sv.setBackgroundColor(Color.YELLOW);
        // Shows the hint as a toast when opt3 is set, except on the invoice-payment screen.
        if (MPOSStatic.opt3 && !custType.equals("2")) {
            Toasty.info(this, asstext, Toast.LENGTH_SHORT, true).show();
        }

        try {
            // Restores the saved list position; an out-of-range value is ignored.
            listView.setSelection(MPOSStatic.supscrol);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items, so the options menu has nothing in it.
        return true;
    }

    /**
     * Only the mdiscont item is handled. It builds the discount dialog, and any other item returns
     * false so the click goes on to other handlers.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.mdiscont) {

            View dv = inflater.inflate(R.layout.cus_debit_layout, null);
            TextView txttotal = (TextView) dv.findViewById(R.id.txttotal);
            EditText txtpay, txtcpaynote, txtsandno;
            Button butinvdet;

            txtpay = (EditText) dv.findViewById(R.id.txtpay);
            butinvdet = (Button) dv.findViewById(R.id.butinvdet);
            txtcpaynote = (EditText) dv.findViewById(R.id.txtpaynote);
            TextView txtntow = (TextView) dv.findViewById(R.id.txtntow);
            CheckBox chkdiscont = (CheckBox) dv.findViewById(R.id.chkdiscont);
            TextView textView151 = (TextView) dv.findViewById(R.id.textView151);
            txtsandno = (EditText) dv.findViewById(R.id.txtsandno);
            TextView lab222 = (TextView) dv.findViewById(R.id.lab222);
            // The discount dialog hides the receipt number and the discount checkbox; the checkbox
            // is forced on because every entry made here is a discount.
            txtsandno.setVisibility(View.GONE);
            lab222.setVisibility(View.GONE);
            chkdiscont.setText("خصم:اضافه المبلغ خصم من المورد[الخصم لاينقص المبلغ من الصندوق]");
            chkdiscont.setVisibility(View.GONE);
            RadioButton rb2 = (RadioButton) dv.findViewById(R.id.rb2);
            RadioButton rb4 = (RadioButton) dv.findViewById(R.id.rb4);
            RadioButton rb5 = (RadioButton) dv.findViewById(R.id.rb5);
            // Only the remaining payment-type options stay selectable.
            rb4.setEnabled(false);
            rb5.setEnabled(false);
            textView151.setText("الخصم");
            chkdiscont.setChecked(true);
            chkdiscont.setVisibility(View.GONE);

            txttotal.setText(remainingTotal + "");
            ImageView buchowcurr = (ImageView) dv.findViewById(R.id.buchowcurr);
            if (MPOSStatic.chgcurr) {
                buchowcurr.setVisibility(View.VISIBLE);
            }
            buchowcurr.setOnClickListener(v -> {
                try {
                    // The child count is captured once, so the chosen rate is applied only to rows
                    // visible when the button is pressed.
                    int count = listView.getChildCount();
                    CurrencyFormatter.CurrencyDialog.pick(
                            supplier_list.this, Double.parseDouble(txttotal.getText().toString()),
                            MPOSStatic.scur,

                            selname -> {
                                for (int i = 0; i < count; i++) {
                                    try {
                                        TextView ctamt = listView.getChildAt(i).findViewById(R.id.txtcusvalueX);
                                        CurrencyFormatter.applyRate(ctamt, selname);
                                    } catch (Exception error) {
                                    }
                                    try {
                                        TextView tharr = listView.getChildAt(i).findViewById(R.id.txtcusvalueX1);
                                        CurrencyFormatter.applyRate(tharr, selname);
                                    } catch (Exception error) {
                                    }
                                    try {
                                        LinearLayout lcusOP = listView.getChildAt(i).findViewById(R.id.linelvcusOP);
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lcusOP.getLayoutParams();
                                        // Rows are made taller by a fixed 120 pixels to fit the
                                        // converted amounts.
                                        params.height = 120;
                                        lcusOP.setLayoutParams(params);
                                    } catch (Exception error) {
                                    }
                                }
                                CurrencyFormatter.applyRate(totalTextView, selname);
                                CurrencyFormatter.applyRate(txttotal, selname);
                            }
                    );
                } catch (Exception e) {
                }

            });
            // This assignment is what gives paySupplier and the insert helpers a date; it defaults
            // to today's date from SysCalender.
            dateButton = (Button) dv.findViewById(R.id.butcadate);
            dateButton.setText(SysCalender.curdate() + "");
            dateButton.setOnClickListener(v1 -> ShowDatePicker());
            butinvdet.setVisibility(View.INVISIBLE);
            txtpay.setText("0");
            txtpay.selectAll();
            txtpay.addTextChangedListener(
                    new ArabicAmountWatcher(txtntow, txtpay, 6)
            );

            try {
                AlertDialog dlg = new AlertDialog.Builder(this)
                        .setView(dv).setMessage("خصم من مورد")
                        .setPositiveButton("خصم", null)
                        .setNegativeButton(R.string.txtback, null).create();
                // The positive button's listener is replaced after the dialog shows, so an empty
                // amount keeps the dialog open instead of the default dismiss.
                dlg.setOnShowListener(dialogInterface -> {
                    Button positive = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                    positive.setOnClickListener(view -> {
                        if (txtpay.getText().toString().length() < 1) {
                            Toast.makeText(supplier_list.this, "خطأ في الرصيد تاكد من الاختيار", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Text that does not parse leaves the amount at 0.0, and the discount
                        // still goes through paySupplier.
                        double amount = 0.0;
                        try {
                            amount = Double.parseDouble(txtpay.getText().toString());
                        } catch (Exception e) {
                        }
                        // Discount is true, so no safe entry is made even though recordInSafe is
                        // true. The empty receipt number means the restarted screen opens no print
                        // screen.
                        paySupplier(supplier_list.this, amount, "", txtcpaynote.getText().toString(),
                                true, true, "1");
                        dlg.dismiss();
                    });
                });
                dlg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    public void ShowDatePicker() {
        // The date listener is attached after show; SupplierDatePickedListener receives the activity.
        MyDatePicker picker = new MyDatePicker(this);
        picker.show();
        picker.setDateListener(new SupplierDatePickedListener(this));
    }

    /**
     * An unparsable balance is shown as 0. The callback refreshes the badges and the title after
     * the reminder is edited.
     */
    public void editPayReminder(String pid, String supName, String supBal) {
        String supplierKey = PayReminder.supId(pid);
        double balance = 0.0;
        try {
            balance = Double.parseDouble(supBal);
        } catch (Exception e) {
        }
        PayReminder.edit(this, supplierKey, supName, PayReminder.fmt(balance), () -> updateTitle());
    }

    /**
     * Imports every phone row from the device contacts as an active supplier, so a contact with
     * several numbers becomes several suppliers. It then reloads the mode 0 list and builds a new
     * adapter on the UI thread.
     */
    public void extodb() {
        ContentResolver cr = getContentResolver();
        Cursor phones = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                null, null);
        while (phones.moveToNext()) {
            String name = phones.getString(phones
                    .getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));// الاسم
            String phoneNumber = phones.getString(phones
                    .getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));// رقم الهاتف
            try {
                db.execSQL2(getApplicationContext(),
                        "INSERT INTO tbl_supplier_mst (suppliername,suppliermobile,supplierstatus) VALUES (?,?,'A')",
                        new Object[]{name.trim(), phoneNumber.trim()});
            } catch (SQLException e) {
                throw null;
            }
        }
        returnvalue("SELECT supplierid,suppliername,suppliermobile FROM tbl_supplier_mst order by suppliername");
        rows.clear();
        for (int i = 0; i < supIds.length; i++) {
            rows.add(new CusListData(supIds[i], supNames[i], supAmounts[i],
                    supExtras[i], supFlags[i], customerId));
        }
        runOnUiThread(() -> {
            adapter = new supListAdapter(this, rows, custType);
            listView.setAdapter(adapter);
        });
        Toast.makeText(getApplicationContext(), R.string.txtsaved, Toast.LENGTH_SHORT).show();
        phones.close();

    }

    // قيد وارد في الصندوق
    public final boolean addSafeEntry(String notes, double amount, String paidType) {
        // Records the amount as a credit in tbl_safe_mst with debt 0, dated from dateButton; the
        // result reports whether the insert succeeded.
        if (db.execSQL2(this,
                "INSERT INTO tbl_safe_mst (debt_amount, credit_amount, safe_date, notes, paidtype, WalletID, ShiftNo, safe_status) VALUES (0, ?, ?, ?, ?, ?, ?, 'A')",
                new Object[]{amount, dateButton.getText().toString(), notes, paidType, walletId, MPOSStatic.shiftid})) {
            return true;
        }
        return false;
    }

    // يسدد الفواتير الآجلة للمورد بالترتيب من المبلغ الزائد عن رصيده النقدي
    public final void settleInvoicesFromBalance(String supplierId, Double amount, boolean discount) {
        // Uses the same ordering and arithmetic as the invoice loop in paySupplier, but each
        // allocated part is logged as a balance credit through applyBalanceToInvoice instead of as
        // a supplier payment.
        Cursor cursor = db.returndata1(this,
                "SELECT      cast( invoice_no as int), invoice_amount, credit_amount,supplierid,debitid  FROM tbl_supplier_debit_mst where supplierid="
                        + supplierId + " and invoice_amount>0 order by invoice_no");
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
                // Stops as soon as the amount is used up; the next invoice is left untouched.
                if (amount <= 0.0) {
                    cursor.close();
                    MPOSStatic.sysdataupdate = true;
                    return;
                }
                // Example: amount 60 against an invoice of 100 leaves 40 on the invoice, adds 60
                // to its credit, logs 60, and the amount becomes -40.
                if (invoiceAmount >= amount) {
                    applyBalanceToInvoice(invoiceNo,
                            BigDecimal.valueOf(invoiceAmount).subtract(BigDecimal.valueOf(amount))
                                    .setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP).doubleValue(),
                            amount + credit, rowSupplierId, amount);
                    amount = BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(invoiceAmount))
                            .setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP).doubleValue();
                } else {
                    applyBalanceToInvoice(invoiceNo, 0.0, invoiceAmount + credit, rowSupplierId, invoiceAmount);
                    amount = BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(invoiceAmount))
                            .setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP).doubleValue();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        MPOSStatic.sysdataupdate = true;
    }

    // المتبقي للمورد: فواتيره الآجلة مضافاً إليها رصيده النقدي
    public final double getBalance(String supplierId) {
        // Example: open invoices 500 plus credits 80 minus debts 30 gives 530. A non-numeric id or
        // a failed query returns 0.0.
        double balance = 0.0;
        try {
            long id = Long.parseLong(supplierId.trim());
            Double value = db.returnnumber(getApplicationContext(),
                    "SELECT COALESCE((SELECT SUM(invoice_amount) FROM tbl_supplier_debit_mst WHERE invoice_amount > 0 AND supplierid = "
                            + id
                            + "), 0) + COALESCE((SELECT SUM(credit_amount) - SUM(debt_amount) FROM tbl_supplier_Balance_mst WHERE supplierid = "
                            + id + "), 0)");
            if (value != null) {
                balance = value;
            }
        } catch (Exception e) {
        }
        return balance;
    }

    // يحدّث التذكيرات في القائمة وعنوان الشاشة مع عدد المستحقات
    public final void updateTitle() {
        // Reloads every saved reminder each call, so edits made elsewhere show up on the next
        // refresh.
        Map<String, PayReminder.Rem> reminders = PayReminder.loadAll(this);
        if (adapter != null) {
            adapter.setPayReminders(reminders);
            adapter.notifyDataSetChanged();
        }
        // The due count is worked out from the saved reminders and partyMap, so it depends on
        // partyMap having been filled in onCreate first.
        int dueCount = PayReminder.dueCount(reminders, partyMap);
        TextView caption = (TextView) findViewById(R.id.txtmaincap);
        // Only mode 5 gets its own caption; every other mode uses the remaining-balances caption,
        // with or without the badge.
        if (custType.equals("5")) {
            caption.setText(dueCount > 0
                    ? PayReminder.titleWithBadge("أرصدة الموردين", dueCount)
                    : "الارصدة الافتتاحيه والمبالغ النقدية للموردين");
        } else {
            caption.setText(dueCount > 0
                    ? PayReminder.titleWithBadge("الموردين", dueCount)
                    : "المبالغ المتبقية للموردين");
        }
    }

    // يعدّل الفاتورة الآجلة ويسجّل الدفعة في جدول تسديدات المورد
    public final void applyInvoicePayment(String invoiceNo, Double invoiceAmount, Double creditAmount, String debitId,
                                          String supplierId, Double paidAmount, String receiptNo, String notes,
                                          boolean discount, String paidType) {
        // Writes absolute values computed by the caller: the invoice's new open amount and its
        // cumulative credit, not the change.
        String sql = "UPDATE tbl_supplier_debit_mst set invoice_amount = " + invoiceAmount
                + ",credit_amount=" + creditAmount + " WHERE supplierid=" + supplierId
                + " and invoice_no = " + invoiceNo;
        // The payment row is inserted only when the invoice update succeeded. Discounts are typed
        // "S" and their notes are marked as a discount; other payments are typed "A".
        if (db.execSQL(this, sql)) {
            String noteText;
            String creditType;
            if (discount) {
                noteText = "خصم: " + notes;
                creditType = "S";
            } else {
                creditType = "A";
                noteText = notes;
            }
            db.execSQL2(this,
                    "INSERT INTO tbl_supplier_credit_mst (debitid, invoice_no, credit_amount, credit_date, supplierid, receiptno, credittype, paidtype, receiptnotes,WalletID, ShiftNo) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?)",
                    new Object[]{debitId, invoiceNo, paidAmount, dateButton.getText().toString(), supplierId, receiptNo,
                            creditType, paidType, noteText, walletId, MPOSStatic.shiftid});
        }
    }

    // يعدّل الفاتورة الآجلة ويسجّل المبلغ المأخوذ منها في أرصدة المورد
    public final void applyBalanceToInvoice(String invoiceNo, Double invoiceAmount, Double creditAmount,
                                            String supplierId, Double paidAmount) {
        // Mirrors applyInvoicePayment, but the allocated part is logged in the balance table
        // instead of the credits table.
        String sql = "UPDATE tbl_supplier_debit_mst set invoice_amount = " + invoiceAmount
                + ",credit_amount=" + creditAmount + " WHERE supplierid=" + supplierId
                + " and invoice_no = " + invoiceNo;
        if (db.execSQL(this, sql)) {
            // Stored as a credit with status 'sd' and linked to the invoice number, which later
            // balance queries add back through their credit sums.
            db.execSQL(this,
                    "INSERT INTO tbl_supplier_Balance_mst (supplierid, open_amount, debt_amount, credit_amount, sb_date, sb_status, invoice_no, notes) VALUES ( "
                            + supplierId
                            + ", 0, 0, "
                            + paidAmount + ", '" + dateButton.getText().toString()
                            + "', 'sd', " + invoiceNo
                            + ",'من حساب الفواتير الاجل للمورد' )");
        }
    }

    /**
     * Column mapping by mode: in 0 the arrays take id, name and mobile; in 2 they take invoice
     * number, date, time, the amount as a double and the quantity sum; in 3 they take product id,
     * name, price and quantity. Mode 1 puts the remaining amount in supAmounts, and mode 5 puts
     * the clamped b1 in supExtras and the clamped b2 in supAmounts.
     */
    public void returnvalue(String strsql) {
        try {
            Cursor mCursor = db.returndata1(getApplicationContext(), strsql);
            // All arrays are sized to the cursor row count before any row is read, so entries not
            // written stay null.
            supIds = new String[mCursor.getCount()];
            supNames = new String[mCursor.getCount()];
            supAmounts = new String[mCursor.getCount()];
            supExtras = new String[mCursor.getCount()];
            supFlags = new String[mCursor.getCount()];
            int index = 0;
            if (mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        // A failing row is logged and index is not advanced, so the next row
                        // reuses its slot and a null slot is left at the end.
                        try {
                            supIds[index] = mCursor.getString(0);
                            supNames[index] = mCursor.getString(1);
                            supAmounts[index] = mCursor.getString(2);
                            // Mode 1 stores the amount as a formatted double; supExtras falls back
                            // to "0" when the fourth column is missing or empty.
                            if (custType.equals("1")) {
                                try {
                                    supAmounts[index] = "" + mCursor.getDouble(2);
                                    supExtras[index] = mCursor.getString(3);
                                    if (supExtras[index].length() < 1) {
                                        supExtras[index] = "0";
                                    }
                                } catch (Exception e) {
                                    supExtras[index] = "0";
                                }
                            }
                            // Negative values in either column become "0", so each supplier shows
                            // only the side that applies.
                            if (custType.equals("5")) {
                                try {
                                    supExtras[index] = "" + mCursor.getDouble(2);
                                    if (Double.valueOf(supExtras[index]) < 0) {
                                        supExtras[index] = "0";
                                    }
                                } catch (Exception e) {
                                    supExtras[index] = "0";
                                }
                                try {
                                    supAmounts[index] = mCursor.getString(3);
                                    if (Double.valueOf(supAmounts[index]) < 0) {
                                        supAmounts[index] = "0";
                                    }
                                } catch (Exception e) {
                                    supAmounts[index] = "0";
                                }
                            }
                            // Every mode except 2 leaves the flag at "0"; mode 2 overwrites it
                            // with the quantity sum.
                            supFlags[index] = "0";
                            if (custType.equals("2")) {
                                supExtras[index] = "" + mCursor.getDouble(3);
                                supFlags[index] = mCursor.getString(4);
                            }
                            if (custType.equals("3")) {
                                supExtras[index] = mCursor.getString(3);
                            }

                            index++;
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    } while (mCursor.moveToNext());
                }
            }
            mCursor.close();
            // The database is closed after each load; callers make no further queries on this
            // cursor.
            db.closedb();
        } catch (SQLException e) {

        }

    }

    // يعيد فتح قائمة المبالغ المتبقية مع رقم السند لطباعته
    public void printinv(String invid, boolean discnt) {
        // Restarts this screen in mode 1, clearing what is above it; the new instance opens the
        // print screen only when invid is non-empty.
        Intent intent = new Intent(getApplicationContext(), supplier_list.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("xcustype", "1");
        intent.putExtra("snadtsup", invid);
        startActivity(intent);
        finish();
    }

    /**
     * Handles the result of the contacts launch and adds the picked contact as an active supplier.
     */
    private class ContactPickCallback implements ActivityResultCallback<ActivityResult> {
        private ContactPickCallback() {
        }

        @Override
        public void onActivityResult(ActivityResult v) {
            try {
                final Intent intent = v.getData();
                final Uri uri = intent.getData();

                // Missing result data or a missing name or number column throws, which is caught
                // and reported with the failure toast.
                if (uri != null) {
                    // Get a cursor that points to the contact's data
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);


                    // Read contact data
                    assert cursor != null;
                    if (cursor.moveToFirst()) {
                        //Retrieve column indexes
                        int nameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY);
                        int phoneNumColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                        //Retrieve data
                        String name1 = cursor.getString(nameColumn);
                        String phoneNum1 = cursor.getString(phoneNumColumn);

                        // The supplier is saved, but the list on screen is not reloaded here.
                        db.execSQL2(getApplicationContext(),
                                "INSERT INTO tbl_supplier_mst (suppliername,suppliermobile,supplierstatus) VALUES (?,?,'A')",
                                new Object[]{name1.trim(), phoneNum1.trim()});
                        Toast.makeText(getApplicationContext(), R.string.txtsaved, Toast.LENGTH_SHORT).show();
                    }
                    cursor.close();


                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "فشلت العملية", Toast.LENGTH_SHORT).show();

            }
        }
    }

}
