/*
 * Builds a text message about a receipt, a customer's debt or a sales invoice, then sends it.
 * onCreate reads the "smstype" and "smsno" extras and calls one of three loaders. smsdata handles
 * receipt and payment vouchers, smsdatacus a customer's outstanding debt and smsdatasale an
 * invoice or quote. Each loader queries the local database through the shared mpostools instance,
 * fills the phone, name and message fields, then closes the cursor and the database. The user can
 * edit the fields before a button passes a channel code to sendMySMS, which hands the text to the
 * SMS app, WhatsApp or WhatsApp Business.
 */
package melveno.reports;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

public class Activitysendsms extends AppCompatActivity {
    //**************DESIGN
    public EditText phoneNumberEdit;
    public EditText messageEdit;
    /**
     * onCreate maps sendButton, sendReceiptButton and sendReceiptBButton to the channel codes
     * "SMS", "WA" and "WAB".
     */
    public ImageView sendButton;
    public ImageView sendReceiptButton;
    public ImageView sendReceiptBButton;
    public ImageView exitButton;
    /**
     * customerNameLabel is relabelled only for the supplier kinds "recsno" and "recsno2". The
     * loaders set customerNameText and then read it back as the first line of each message.
     */
    public TextView customerNameText, customerNameLabel;

    //************SETTING
    public final mpostools dataTools = new mpostools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so that the inflated layout uses the
        // language in MPOSStatic.syslang.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_activitysendsms);

        phoneNumberEdit = findViewById(R.id.phone_number_edit_text);
        customerNameText = findViewById(R.id.cusnamep);
        customerNameLabel = findViewById(R.id.lbcusname);
        messageEdit = findViewById(R.id.message_edit_text);
        sendButton = findViewById(R.id.send_button);
        sendReceiptButton = findViewById(R.id.butsndw);
        sendReceiptBButton = findViewById(R.id.butsndwb);
        exitButton = findViewById(R.id.send_exit);

        Intent i = getIntent();
        String mkind;
        String msale = "";
        // If reading the extras throws, the kind falls back to "recno", the default customer
        // receipt query in smsdata, and msale stays empty.
        try {
            mkind = i.getStringExtra("smstype");
            msale = i.getStringExtra("smsno");
        } catch (Exception e) {
            mkind = "recno";
        }
        if (mkind.equals("recsno") || mkind.equals("recsno2")) customerNameLabel.setText("اسم المورد");
        // Kinds other than "cussms" and "salesms" go to smsdata. It fills the form only for
        // "recno", "recno2", "recsno" and "recsno2"; any other kind runs the default customer
        // query but writes nothing to the form.
        if (mkind.equals("cussms")) smsdatacus(mkind, msale);
        else if (mkind.equals("salesms")) smsdatasale(mkind, msale);
        else smsdata(mkind, msale);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            //Send Message
            public void onClick(View v) {
                sendMySMS("SMS");
            }
        });
        sendReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            //Send Whatsapp Message
            public void onClick(View v) {
                sendMySMS("WA");
            }
        });
        sendReceiptBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            //Send Whatsapp Business Message
            public void onClick(View v) {
                sendMySMS("WAB");
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * The fields are read at click time, so any manual edits made after loading are what gets
     * sent. An empty phone number shows an error on the field and a toast, and nothing is sent. A
     * smstype other than "SMS", "WA" or "WAB" does nothing.
     */
    public void sendMySMS(String smstype) {
        String phoneNumber = phoneNumberEdit.getText().toString();
        String message = messageEdit.getText().toString();
        if (phoneNumber.isEmpty() == true) {
            ErrorTip.show(phoneNumberEdit, "رقم الهاتف غير صحيح");
            Toast.makeText(getApplicationContext(), "رقم الهاتف غير صحيح", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (smstype.equals("SMS")) {
                    // The number goes into the smsto URI and also into the "address" extra, and
                    // the text goes into "sms_body", which are the extras messaging apps commonly
                    // read to prefill a draft.
                    Uri uri = Uri.parse("smsto:" + phoneNumber);
                    Intent sendSmsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    sendSmsIntent.setData(uri);
                    sendSmsIntent.putExtra("address", phoneNumber);
                    sendSmsIntent.putExtra("sms_body", message); // The sms body
                    sendSmsIntent.putExtra("exit_on_sent", true);

                    // Only start when an app can handle the intent
                    if (sendSmsIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(sendSmsIntent, 1);
                    } else Toast.makeText(this, "خدمه الرسائل غير متاحه", Toast.LENGTH_SHORT).show();
                }
                if (smstype.equals("WA")) {
                    // Strip "+" and spaces from the number
                    phoneNumber = phoneNumber.replace("+", "").replace(" ", "");
                    // ACTION_MAIN is replaced by ACTION_SEND a few lines later, so the result is a
                    // plain-text share that setPackage restricts to the WhatsApp app.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    intent.putExtra("jid", phoneNumber + "@s.whatsapp.net");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setPackage("com.whatsapp");
                    intent.setType("text/plain");
                    startActivity(intent);
                }
                // This branch is the same as the "WA" branch except that the package is
                // com.whatsapp.w4b, the WhatsApp Business app.
                if (smstype.equals("WAB")) {
                    // Strip "+" and spaces from the number
                    phoneNumber = phoneNumber.replace("+", "").replace(" ", "");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    intent.putExtra("jid", phoneNumber + "@s.whatsapp.net");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setPackage("com.whatsapp.w4b");
                    intent.setType("text/plain");
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Any exception from the branches above ends here with a send-error toast instead
                // of a crash. This includes the ActivityNotFoundException thrown when the chosen
                // WhatsApp package is not installed.
                Toast.makeText(getApplicationContext(), "خظاء في الارسال", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns a Java string into an SQL literal for the concatenated queries below. Null becomes the
     * keyword NULL; any other value is quoted with embedded quotes doubled, so O'Neil becomes
     * 'O''Neil'. A comparison with NULL is never true in SQL, so a null id makes every WHERE
     * clause here match no rows.
     */
    private static String sqlValue(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Loads one voucher by number and writes the recipient, phone and message into the form;
     * msktype picks both the query and the wording. Every query variant must return the same seven
     * columns in the same order: amount, number, date, name, notes, party id and mobile. The reads
     * below use fixed indexes 0 to 6, and only the first row is used.
     */
    public void smsdata(String msktype, String sqlno) {
        String mpay = "0.00";
        String mcid = "";
        String mbal = "0.00";
        String mnotes = "";
        String mcmob = "";
        // The default customer query unions the summed credit rows for the receipt number with
        // customer balance rows of rectype '0' for the same number.
        String msql = "select sum(credit_amount),receiptno,strftime('%Y/%m/%d', credit_date),tbl_customers_mst.customername,receiptnotes,tbl_customers_credit_mst.customerid,tbl_customers_mst.customermobile  from tbl_customers_credit_mst left JOIN tbl_customers_mst on tbl_customers_credit_mst.customerid=tbl_customers_mst.customerid where receiptno=" + sqlValue(sqlno) + " group by credit_date,receiptno union all select  (credit_amount)  ,receiptno,strftime('%Y/%m/%d', cb_date) as date,COALESCE(tbl_customers_mst.customername,'') as name,tbl_customers_Balance_mst.notes,tbl_customers_Balance_mst.customerid,tbl_customers_mst.customermobile  from tbl_customers_Balance_mst left JOIN tbl_customers_mst on tbl_customers_Balance_mst.customerid=tbl_customers_mst.customerid  where rectype ='0' and  receiptno=" + sqlValue(sqlno);
        // "recno2" reads debt_amount from a customer balance row of rectype '1'.
        if (msktype.equals("recno2"))
            msql = "select  (debt_amount)  ,receiptno,strftime('%Y/%m/%d', cb_date) as date,COALESCE(tbl_customers_mst.customername,'') as name,tbl_customers_Balance_mst.notes,tbl_customers_Balance_mst.customerid,tbl_customers_mst.customermobile  from tbl_customers_Balance_mst left JOIN tbl_customers_mst on tbl_customers_Balance_mst.customerid=tbl_customers_mst.customerid  where rectype ='1' and  receiptno=" + sqlValue(sqlno);
        // Supplier receipts mirror the customer query using the supplier tables. Here the
        // balance-table branch takes debt_amount from rectype '1' rows.
        if (msktype.equals("recsno"))
            msql = "select sum(credit_amount),receiptno,strftime('%Y/%m/%d', credit_date),tbl_supplier_mst.suppliername,receiptnotes,tbl_supplier_credit_mst.supplierid,tbl_supplier_mst.suppliermobile  from tbl_supplier_credit_mst left JOIN tbl_supplier_mst on tbl_supplier_credit_mst.supplierid=tbl_supplier_mst.supplierid where receiptno=" + sqlValue(sqlno) + " group by credit_date,receiptno union all select  (debt_amount)  ,receiptno,strftime('%Y/%m/%d', sb_date) as date,COALESCE(tbl_supplier_mst.suppliername,'') as name,tbl_supplier_Balance_mst.notes,tbl_supplier_Balance_mst.supplierid,tbl_supplier_mst.suppliermobile  from tbl_supplier_Balance_mst left JOIN tbl_supplier_mst on tbl_supplier_Balance_mst.supplierid=tbl_supplier_mst.supplierid  where rectype ='1' and receiptno=" + sqlValue(sqlno);
        // "recsno2" takes credit_amount from a supplier balance row of rectype '0'.
        if (msktype.equals("recsno2"))
            msql = "select  (credit_amount)  ,receiptno,strftime('%Y/%m/%d', sb_date) as date,COALESCE(tbl_supplier_mst.suppliername,'') as name,tbl_supplier_Balance_mst.notes,tbl_supplier_Balance_mst.supplierid,tbl_supplier_mst.suppliermobile  from tbl_supplier_Balance_mst left JOIN tbl_supplier_mst on tbl_supplier_Balance_mst.supplierid=tbl_supplier_mst.supplierid  where rectype ='0' and receiptno=" + sqlValue(sqlno);
        String mno = "", mdate = "", mcname = "", mreqfrom = "", mhred = "";
        // returndata1 may return null; both the row check and the cleanup below allow for that.
        Cursor allracds = dataTools.returndata1(getApplicationContext(), msql);
        if (allracds != null && allracds.getCount() > 0) {
            allracds.moveToFirst();
            try {
                mpay = MPOSStatic.NumberFormatx(allracds.getString(0));
                // The caller's number is preferred when it is non-blank; otherwise the row's
                // receiptno is used. Either way, the value passes through ReceiptPro.plainNo.
                mno = ReceiptPro.plainNo(sqlno != null && sqlno.trim().length() > 0 ? sqlno : allracds.getString(1));
                mdate = allracds.getString(2);
                mcname = allracds.getString(3);
                mnotes = allracds.getString(4);
                mcid = allracds.getString(5);
                mcmob = allracds.getString(6);
                if (msktype.equals("recno") || msktype.equals("recno2")) {
                    // The customer balance is the debits minus the credits in
                    // tbl_customers_Balance_mst, plus every invoice_amount in
                    // tbl_customers_debit_mst. For example, debt 500, credit 200 and invoices 100
                    // give 500 - 200 + 100 = 400.
                    Double accpaysum = dataTools.returnnumber(getApplicationContext(), "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + sqlValue(mcid));
                    // customer debt sum
                    Double custsell = dataTools.returnnumber(getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid=" + sqlValue(mcid));
                    accpaysum += custsell;
                    // When ReceiptPro returns a server balance, it replaces the local figure
                    // entirely. showBalance is false only in server balance mode with no server
                    // value; in that case the balance line is omitted rather than showing the
                    // local figure.
                    Double serverBalance = ReceiptPro.serverCurrentBalance(getApplicationContext(), mcid);
                    if (serverBalance != null) accpaysum = serverBalance;
                    boolean showBalance = !ReceiptPro.isServerBalanceMode() || serverBalance != null;

                    // mbal keeps its sign, but the message strips every "-" and shows direction
                    // through mreqfrom instead. A positive balance picks invptxt[27], a negative
                    // one invptxt[26], and zero leaves mreqfrom empty.
                    mbal = MPOSStatic.NumberFormatx("" + accpaysum);

                    mreqfrom = "";
                    if (accpaysum > 0.0) mreqfrom = MPOSStatic.invptxt[27];
                    if (accpaysum < 0.0) mreqfrom = MPOSStatic.invptxt[26];

                    phoneNumberEdit.setText(mcmob);
                    customerNameText.setText(mcname);
                    // The first line of the message is the name just written to the name field.
                    // "recno2" rebuilds the message below with the other voucher wording but keeps
                    // the same balance line and shop name.
                    mhred = customerNameText.getText().toString() +
                            "\n" +
                            "لكم سند قبض رقم: " + mno +
                            "\n" +
                            " بمبلغ: " + mpay + MPOSStatic.scur
                            + "\n";
                    mhred += showBalance ? (" إجمالي الباقي " + mreqfrom + mbal.replace("-", "") + MPOSStatic.scur + "\n") : "";
                    mhred += MPOSStatic.shopname0;
                    if (msktype.equals("recno2")) {
                        mhred = customerNameText.getText().toString() +
                                "\n" +
                                "عليكم سند صرف رقم: " + mno +
                                "\n" +
                                " بمبلغ: " + mpay + MPOSStatic.scur
                                + "\n";
                        mhred += showBalance ? (" إجمالي الباقي " + mreqfrom + mbal.replace("-", "") + MPOSStatic.scur + "\n") : "";
                        mhred += MPOSStatic.shopname0;
                    }

                    messageEdit.setText(mhred);
                }
                if (msktype.equals("recsno") || msktype.equals("recsno2")) {
                    // For suppliers the balance is credits minus debits, the opposite sign
                    // convention to customers, plus every supplier invoice_amount. For example,
                    // credit 300, debt 100 and invoices 50 give 250, which is positive and takes
                    // invptxt[26].
                    Double accpaysum = dataTools.returnnumber(getApplicationContext(), "select (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))    from tbl_supplier_Balance_mst where   supplierid=" + sqlValue(mcid));
                    // supplier debt sum
                    Double suppurc = dataTools.returnnumber(getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_supplier_debit_mst where supplierid=" + sqlValue(mcid));
                    accpaysum += suppurc;
                    mbal = MPOSStatic.NumberFormatx("" + accpaysum);
                    mreqfrom = "";
                    // A negative supplier balance uses a fixed phrase instead of an invptxt entry.
                    if (accpaysum < 0.0) mreqfrom = " (عليكم) ";
                    if (accpaysum > 0.0) mreqfrom = MPOSStatic.invptxt[26];

                    phoneNumberEdit.setText(mcmob);
                    customerNameText.setText(mcname);
                    // The supplier path has no server lookup, so its messages always include the
                    // balance line. "recsno2" replaces only the voucher wording.
                    mhred = customerNameText.getText().toString() +
                            "\n" +
                            "عليكم سند صرف رقم: " + mno +
                            "\n" +
                            " بمبلغ: " + mpay + MPOSStatic.scur
                            + "\n" +
                            " إجمالي الباقي " + mreqfrom + mbal.replace("-", "") + MPOSStatic.scur
                            + "\n"
                            + MPOSStatic.shopname0;
                    if (msktype.equals("recsno2")) {
                        mhred = customerNameText.getText().toString() +
                                "\n" +
                                "لكم سند قبض رقم: " + mno +
                                "\n" +
                                " بمبلغ: " + mpay + MPOSStatic.scur
                                + "\n" +
                                " إجمالي الباقي " + mreqfrom + mbal.replace("-", "") + MPOSStatic.scur
                                + "\n"
                                + MPOSStatic.shopname0;
                    }
                    messageEdit.setText(mhred);
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "تعذر تحميل بيانات السند", Toast.LENGTH_LONG).show();
            }
        }
        // Cleanup runs whether or not a row was found. If the catch above reported an exception,
        // any fields not yet written keep their layout values.
        if (allracds != null) allracds.close();
        dataTools.closedb();
    }

    /**
     * Prefills a reminder of a customer's total outstanding debt, with sqlc as the customer id.
     * mcid receives column 0, the customer name, and that is what goes into the name field.
     */
    public void smsdatacus(String msktype, String sqlc) {
        String mcid = "";
        String msql = "select customername,customermobile from tbl_customers_mst where customerid=" + sqlValue(sqlc);
        Cursor allracds = dataTools.returndata1(getApplicationContext(), msql);
        if (allracds != null && allracds.getCount() > 0) {
            allracds.moveToFirst();
            try {
                mcid = allracds.getString(0);
                String cmob = allracds.getString(1);

                // The balance is computed as in smsdata: debits minus credits, plus invoice
                // totals, replaced by the server balance when one is available.
                Double accpaysum = dataTools.returnnumber(getApplicationContext(), "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + sqlValue(sqlc));
                // customer debt sum
                Double custsell = dataTools.returnnumber(getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid=" + sqlValue(sqlc));
                accpaysum += custsell;
                Double serverBalance = ReceiptPro.serverCurrentBalance(getApplicationContext(), sqlc);
                if (serverBalance != null) accpaysum = serverBalance;
                boolean showBalance = !ReceiptPro.isServerBalanceMode() || serverBalance != null;

                // a negative balance is shown as zero
                String mbal = MPOSStatic.NumberFormatx("" + (accpaysum < 0.0 ? 0.0 : accpaysum));
                phoneNumberEdit.setText(cmob);
                customerNameText.setText(mcid);
                String mhred = customerNameText.getText().toString() +
                        "  نود إعلامكم بالدين المستحق عليكم بقيمة: " + mbal.replace("-", "") + " " + MPOSStatic.scur
                        + "\n"
                        + MPOSStatic.shopname0;
                // In server mode with no server balance, the message falls back to just the name
                // and shop name, and a toast reports that the server balance could not be fetched.
                if (!showBalance) {
                    mhred = customerNameText.getText().toString() + "\n" + MPOSStatic.shopname0;
                    Toast.makeText(getApplicationContext(), "تعذر جلب رصيد العميل من السيرفر", Toast.LENGTH_LONG).show();
                }
                messageEdit.setText(mhred);
                // This toast is shown on every load that reaches it, whether or not the balance
                // was included.
                Toast.makeText(getApplicationContext(), "يتم اضافه الباقي من الرصيد الافتتاحي للإجمالي ", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
        if (allracds != null) allracds.close();
        dataTools.closedb();
    }

    /**
     * Prefills a message for an invoice or a quote. A "Q" anywhere in msaley selects the quote
     * table, and every "Q" is removed before plainNo. For example, "Q15" queries number 15 in
     * tbl_quoteinvoice_mst.
     */
    public void smsdatasale(String msktype, String msaley) {
        String mpay = "0.00";
        String mpaydatey = "";
        String mcusidy = "";
        String mbal = "0.00";
        String msale = msaley.replace("Q", "");
        msale = ReceiptPro.plainNo(msale);
        // The total is the sum of price times quantity plus tax, minus discount, over all lines of
        // the invoice, grouped into one row. paid_amount is summed over the same lines.
        String sqldata = "SELECT   ((sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity)+(COALESCE(sum(tbl_invoice_mst.tax),0)) )- (COALESCE(sum(tbl_invoice_mst.discount),0)) ) as  tot,   (COALESCE(sum(paid_amount),0)) as paid_amount,    invoice_type,    customerid,invoice_date   FROM tbl_invoice_mst   where  invoice_no=" + sqlValue(msale) + " group by invoice_no";
        if (msaley.contains("Q")) {
            sqldata = "SELECT   ((sum (tbl_quoteinvoice_mst.product_price * tbl_quoteinvoice_mst.product_quantity)+(COALESCE(sum(tbl_quoteinvoice_mst.tax),0)) )- (COALESCE(sum(tbl_quoteinvoice_mst.discount),0)) ) as  tot,   (COALESCE(sum(paid_amount),0)) as paid_amount,    invoice_type,    customerid,invoice_date   FROM tbl_quoteinvoice_mst   where  invoice_no=" + sqlValue(msale) + " group by invoice_no";
        }
        String mhred, mtot, mcmob, mcname, mreqfrom, msalestatus;
        Double accpaysum;
        Cursor allracds = dataTools.returndata1(getApplicationContext(), sqldata);
        if (allracds != null && allracds.getCount() > 0) {
            allracds.moveToFirst();
            try {
                mtot = allracds.getString(0);
                Double restot;
                mpay = allracds.getString(1);
                // Amounts are rounded half-up to MPOSStatic.curnumber decimals, so 12.345 with
                // curnumber "2" becomes 12.35. A null or non-numeric column makes Double.valueOf
                // throw; the empty catch swallows it and the form stays unfilled.
                mpay = String.valueOf(BigDecimal.valueOf(Double.valueOf(mpay)).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue());
                // invoice_type : 0=cash , 1=credit , 3=quote , 4=card , 5=cheque
                String minvtype = allracds.getString(2);
                mcusidy = allracds.getString(3);
                mpaydatey = allracds.getString(4);
                restot = BigDecimal.valueOf(Double.valueOf(mtot)).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();

                // The mobile and name come from two separate single-value lookups by the invoice's
                // customerid.
                mcmob = dataTools.returnvalue(getApplicationContext(), "select  customermobile from tbl_customers_mst where customerid=" + sqlValue(mcusidy));
                mcname = dataTools.returnvalue(getApplicationContext(), "select  customername from tbl_customers_mst where customerid=" + sqlValue(mcusidy));
                // customer balance from tbl_customers_Balance_mst (debt_amount - credit_amount)
                accpaysum = dataTools.returnnumber(getApplicationContext(), "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + sqlValue(mcusidy));
                // customer debt sum
                Double custsell = dataTools.returnnumber(getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid=" + sqlValue(mcusidy));
                accpaysum += custsell;
                // For an invoice, the server is asked for balances tied to this invoice, and
                // element 1 of the returned array becomes the balance. A quote uses the customer's
                // current server balance instead. Either server value overrides the local sum.
                double[] serverBalances = msaley.contains("Q") ? null : ReceiptPro.serverBalances(getApplicationContext(), mcusidy, msale);
                Double serverCurrent = msaley.contains("Q") ? ReceiptPro.serverCurrentBalance(getApplicationContext(), mcusidy) : null;
                if (serverBalances != null) accpaysum = serverBalances[1];
                if (serverCurrent != null) accpaysum = serverCurrent;
                boolean showBalance = !ReceiptPro.isServerBalanceMode() || serverBalances != null || serverCurrent != null;

                mbal = MPOSStatic.NumberFormatx("" + accpaysum);
                mreqfrom = "";
                if (accpaysum > 0.0) mreqfrom = MPOSStatic.invptxt[27];
                if (accpaysum < 0.0) mreqfrom = MPOSStatic.invptxt[26];

                // Only credit type "1" switches the direction word. Every other type keeps the
                // default, and a type not listed below leaves the status word empty.
                String mdirection = "لكم";
                msalestatus = "";
                if (minvtype.equals("0")) msalestatus = "نقدا";
                if (minvtype.equals("1")) {
                    msalestatus = "اجل";
                    mdirection = "عليكم";
                }
                if (minvtype.equals("3")) msalestatus = "عرض سعر";
                if (minvtype.equals("4")) msalestatus = "بطاقه";
                if (minvtype.equals("5")) msalestatus = "شيك";

                phoneNumberEdit.setText(mcmob);
                customerNameText.setText(mcname);

                // The balance line appears only when showBalance holds. restot is concatenated as
                // a double, so 12.50 prints as "12.5".
                mhred = customerNameText.getText().toString() +
                        "\n" +
                        mdirection + " فاتورة " + msalestatus + " رقم : " + msale +
                        "\n" +
                        " التاريخ: " + mpaydatey +
                        "\n" +
                        " بإجمالي: " + restot + MPOSStatic.scur
                        + "\n" +
                        " المدفوع: " + mpay + MPOSStatic.scur
                        + "\n"
                        + (showBalance ? MPOSStatic.invptxt[21] + mreqfrom + mbal.replace("-", "") + " " + MPOSStatic.scur + "\n" : "")
                        + MPOSStatic.shopname0;
                messageEdit.setText(mhred);

            } catch (Exception e) {
            }
        }
        if (allracds != null) allracds.close();
        dataTools.closedb();
    }
}
