/*
 * Sends sales and return invoices from the local database to an e-invoicing service through
 * JodInvoiceAPI, and records each outcome in tbl_jdtaxlinkqr_mst. jodsaleconnAsync or jodsaleconn
 * loads the connection settings from tbl_jdtaxlink_mst into the public fields. It then calls
 * jodrettrnsno for invoice type "2" and jodsaletrnsno for any other type on a new thread. Each of
 * those two methods builds one JodInvoice from the header, customer and line rows, sends it, and
 * writes a result row keyed by invoice number and 'R' or 'S'. A header moves from trnsstatus 'N'
 * to 'Y' only after a successful insert that carries a QR text longer than ten characters, so any
 * other outcome leaves the invoice to be picked up by a later call.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import nb.jod.jodlib.JodInvoice;
import nb.jod.jodlib.JodInvoiceAPI;
import nb.jod.jodlib.JodInvoiceResult;
import nb.jod.jodlib.JodInvoiceType;
import nb.jod.jodlib.JodVatType;

/**
 * Each instance holds one database helper and the most recently loaded connection settings; every
 * jodsaleconn call overwrites those settings, so calls that share an instance also share them.
 */
public class jdtaxtrns {

    /**
     * Database helper used by every method; cursors it returns are closed here, and query blocks
     * end with closedb after their cursor is closed.
     */
    public final mpostools db = new mpostools();
    /**
     * The five connection strings are filled from tbl_jdtaxlink_mst by jodsaleconn and stay empty
     * until that method has found a row.
     */
    public String jdUserName = "";
    public String jdPassword = "";
    public String jdSecretKey = "";
    public String jdServerUrl = "";
    public String jdDeviceId = "";
    /**
     * Set with Boolean.parseBoolean, so only the text "true" in any letter case makes it true;
     * jodsaleconn passes it as bIncomeSrc, which selects income-invoice lines instead of VAT
     * lines.
     */
    public boolean jdEnabled = false;

    /**
     * Makes text fit inside a single-quoted SQL literal on one line: quotes and NUL characters are
     * dropped, and CR, LF and tab become spaces, so "it's\nok" becomes "its ok"; null gives "".
     */
    public static String escape(String v)
    {
        if (v == null) return "";
        return v.replace("'", "")
                .replace("\"", "")
                .replace("\0", "")
                .replace("\r", " ")
                .replace("\n", " ")
                .replace("\t", " ");
    }

    /**
     * Returns "0000" for an empty string, and also for null, because the NullPointerException from
     * length() is caught; any other value comes back unchanged.
     */
    public static String orDefaultCode(String v)
    {
        try {
            if (v.length()<1) return "0000";
            return v;
        } catch (Exception e) {
            return "0000";
        }
    }

    /**
     * Builds and sends one return (credit) invoice: the header comes from tbl_returninvoice_mst,
     * the original sale is looked up through its stored number, and each returned line is linked
     * to its position on that original invoice.
     */
    public void jodrettrnsno( Context context, String invoice_no, String jdUserName,String jdPassword,String jdSecretKey,String jdServerUrl,String jdDeviceId,boolean bIncomeSrc) {

        JodInvoiceAPI jodlib = new JodInvoiceAPI(jdUserName, jdDeviceId, jdPassword, jdSecretKey, jdServerUrl);

        JodInvoice jinv = new JodInvoice();
        jinv.returnCause = "";
        jinv.orgRefNum = "";

        Cursor cs = null;

        try {

            // Only headers still marked 'N' are read, and grouping by invoice_no yields at most
            // one row; invoice_no is placed in the SQL without quotes, so it must be numeric text.
            String sql_header = "SELECT invuuid,invoice_date,invoice_type,customerid,pnote,invoiceold_no from tbl_returninvoice_mst where trnsstatus='N'  and invoice_no=" + invoice_no + " group by invoice_no order by invoice_date";

            cs = db.returndata1(context, sql_header);

            // With no pending header nothing is sent and no result row is written.
            if ((cs.getCount() > 0)) {
                if (cs.moveToFirst()) {
                    do {

                        String trid = "";

                        try {
                            jinv.eInvoiceNum = invoice_no;
                            jinv.uuid = cs.getString(0);

                            // LocalDate.parse accepts only ISO text such as 2024-03-01; any other
                            // format throws, which lands in the catch at the end of this row and
                            // stores the message as an error row.
                            jinv.invDate = LocalDate.parse(cs.getString(1));

                            trid = cs.getString(3);

                            jinv.returnCause = cs.getString(4);

                            // An empty or null return cause is replaced by a fixed Arabic fallback
                            // text, so the cause is never sent blank.
                            try {
                                if (jinv.returnCause.length()<1)
                                    jinv.returnCause = "لايوجد";
                            } catch (Exception e) {
                                jinv.returnCause = "لايوجد";
                            }

                            //جلب رقم الفاتورة المرجع
                            jinv.orgRefNum = Integer.toString((int) Double.parseDouble(cs.getDouble(5) + ""));

                            // Returns are sent with sequence 8 and sales with 1; the value goes to
                            // the library unchanged.
                            jinv.sequence = 8;


                            // orgRefNum, set just above, reads column 5 as a double and truncates
                            // it (1234.0 gives "1234") so it matches invoice_no in the lookups; an
                            // original invoice_type of "1" marks the return as non-cash, and
                            // anything else, including no row, marks it as cash.
                            if (db.returnvalue(context, "SELECT  invoice_type  FROM tbl_invoiceExtra_mst where invoice_no=" + jinv.orgRefNum).equals("1"))
                                jinv.isCash = false;
                            else
                                jinv.isCash = true;

                            jinv.isReturn = true;

                            // The income flag chooses between the two invoice types the library
                            // offers; it also decides, further down, whether lines are added with
                            // or without tax data.
                            if (bIncomeSrc)
                                jinv.invType = JodInvoiceType.Income;
                            else
                                jinv.invType = JodInvoiceType.PublicVat;


                            // The original invoice's UUID is sent with the return so the service
                            // can match the two documents.
                            jinv.orgUUID = db.returnvalue(context, "SELECT  invuuid  FROM tbl_invoiceExtra_mst where invoice_no=" + jinv.orgRefNum);

                            // بيانات الزبون
                            jinv.buyerIDType = "";
                            // Buyer fields start empty, so a missing customer sends empty strings;
                            // when a row exists, orDefaultCode turns each empty column into
                            // "0000".
                            jinv.buyerID = "";
                            jinv.buyerName = "";

                            jinv.buyerCity = "";
                            jinv.buyerPhone = "";
                            jinv.buyerPostalZone = "";

                            try {

                                try {
                                    // If several customer rows match, the last one wins; an error
                                    // while reading a row skips the rest of that row and leaves
                                    // the fields already set.
                                    Cursor cust = db.returndata1(context, "SELECT buyerIDType,buyerID,customername,buyerCity,customermobile,buyerPostalZone from tbl_customers_mst  where customerid= " + trid);

                                    if ((cust.getCount() > 0)) {
                                        if (cust.moveToFirst()) {
                                            do {
                                                try {
                                                    jinv.buyerIDType = orDefaultCode(cust.getString(0));
                                                    jinv.buyerID = orDefaultCode(cust.getString(1));
                                                    jinv.buyerName = orDefaultCode(cust.getString(2));

                                                    jinv.buyerCity = orDefaultCode(cust.getString(3));
                                                    jinv.buyerPhone = orDefaultCode(cust.getString(4));
                                                    jinv.buyerPostalZone = orDefaultCode(cust.getString(5));

                                                } catch (Exception e) {
                                                }

                                            } while (cust.moveToNext());
                                        }
                                    }
                                    cust.close();
                                    db.closedb();
                                } catch (SQLException mSQLException) {
                                }

                                // Product names of the original invoice in cursor order; position
                                // i + 1 in this list is the line reference sent for a returned
                                // item.
                                ArrayList<String> orgproductName = new ArrayList<String>();

                                try
                                {
                                    // Any failure here is swallowed and leaves the list short or
                                    // empty; returned lines then get reference 0.
                                    Cursor prodgrp = db.returndata1(context, "SELECT tbl_products_trn.products_id,tbl_products_trn.product_name ,(tbl_invoice_mst.product_price) as price,(tbl_invoice_mst.product_quantity) as quantity,produc_disca FROM tbl_invoice_mst LEFT JOIN tbl_products_trn ON tbl_invoice_mst.products_id = tbl_products_trn.products_id where tbl_invoice_mst.invoice_no=" + jinv.orgRefNum);

                                    if (prodgrp.moveToFirst()) {
                                        do
                                        {
                                            orgproductName.add(prodgrp.getString(1));

                                        } while (prodgrp.moveToNext());
                                    }
                                    prodgrp.close();

                                } catch (Exception e) {
                                }

                                try
                                {
                                    // Reads the returned lines; each becomes one item on the
                                    // credit invoice.
                                    Cursor prodgrp = db.returndata1(context, "SELECT tbl_products_trn.products_id,tbl_products_trn.product_name ,(tbl_returninvoice_mst.product_price) as price,(tbl_returninvoice_mst.product_quantity) as quantity,produc_disca FROM tbl_returninvoice_mst LEFT JOIN tbl_products_trn ON tbl_returninvoice_mst.products_id = tbl_products_trn.products_id where tbl_returninvoice_mst.invoice_no=" + invoice_no);

                                    if ((prodgrp.getCount() > 0)) {
                                        if (prodgrp.moveToFirst()) {

                                            // line reference: position of the item in the original invoice
                                            int ssq = 0;
                                            // ssq starts at 0 and changes only when the return and
                                            // the original have different line counts, so a full
                                            // return sends 0 for every line.
                                            do {

                                                try {

                                                    String productId = prodgrp.getString(0);

                                                    // Default unit price is price plus the line
                                                    // discount, so price 10 with discount 2 gives 12.
                                                    double unitPrice = prodgrp.getDouble(2) + prodgrp.getDouble(4);

                                                    // When sysccode is "12", the discount is spread over
                                                    // the quantity instead: price 10, discount 2 and
                                                    // quantity 4 give 10 + 2 / 4 = 10.5.
                                                    if (MPOSStatic.sysccode.trim().equals("12"))
                                                        unitPrice = prodgrp.getDouble(2) + prodgrp.getDouble(4) / prodgrp.getDouble(3);

                                                    // Income invoices carry no tax data, so the tax
                                                    // lookups below are skipped.
                                                    if (bIncomeSrc) {
                                                        jinv.addItemForIncomeInvoice(prodgrp.getString(1), prodgrp.getDouble(3), unitPrice, prodgrp.getDouble(4));
                                                    } else {

                                                        // Tax percentage of the product's tax code, or 0
                                                        // when it has none.
                                                        String taxper = db.returnvalue(context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + productId + "'");

                                                        // 1 = standard, 0 = zero rated, 2 = exempt
                                                        String taxtyp = "0";
                                                        try {
                                                            // A rate above 1 is standard, a rate below 1 is
                                                            // zero-rated, and exactly 1 or unparseable text
                                                            // keeps the default zero-rated type; for example
                                                            // "16" is standard and "0" is zero-rated.
                                                            if (Double.parseDouble(taxper) > 1.0)
                                                                taxtyp = "1";
                                                            if (Double.parseDouble(taxper) < 1.0)
                                                                taxtyp = "0";
                                                        } catch (Exception e) {
                                                        }

                                                        // A tax id of 0 marks the product as exempt,
                                                        // whatever its rate.
                                                        String taxid = db.returnvalue(context, "SELECT  COALESCE((tax),0) as tax  FROM tbl_products_trn  where products_id='" + productId + "'");

                                                        try {
                                                            if (taxid.equals("0"))
                                                                taxtyp = "2";
                                                        } catch (Exception e) {
                                                        }

                                                        // indexOf finds the first original line with the
                                                        // same name; a name not on the original gives -1 + 1
                                                        // = 0, and duplicate names all map to the first
                                                        // match.
                                                        if (prodgrp.getCount() != orgproductName.size())
                                                            ssq = orgproductName.indexOf(prodgrp.getString(1)) + 1;

                                                        // Exactly one of these three calls runs, because
                                                        // taxtyp holds only "0", "1" or "2" at this point.
                                                        if (taxtyp.equals("1"))
                                                            jinv.addItem(prodgrp.getString(1), prodgrp.getDouble(3), unitPrice, prodgrp.getDouble(4), Double.parseDouble(taxper), JodVatType.Standard, ssq);
                                                        if (taxtyp.equals("0"))
                                                            jinv.addItem(prodgrp.getString(1), prodgrp.getDouble(3), unitPrice, prodgrp.getDouble(4), Double.parseDouble(taxper), JodVatType.Zero, ssq);
                                                        if (taxtyp.equals("2"))
                                                            jinv.addItem(prodgrp.getString(1), prodgrp.getDouble(3), unitPrice, prodgrp.getDouble(4), Double.parseDouble(taxper), JodVatType.Exempt, ssq);
                                                    }

                                                } catch (final Exception ex) {
                                                    // The cursor is closed before rethrowing; the
                                                    // RuntimeException passes the SQLException handler
                                                    // and reaches the catch at the end of this header
                                                    // row, which records its message.
                                                    prodgrp.close();
                                                    throw new RuntimeException(ex.getMessage(), ex);
                                                }

                                            } while (prodgrp.moveToNext());
                                        }
                                    }
                                    prodgrp.close();
                                    db.closedb();

                                } catch (SQLException mSQLException) {
                                }

                                // Sent only after all lines are added; an ExecutionException or
                                // InterruptedException from this block skips every result write
                                // below.
                                JodInvoiceResult jres = jodlib.sendInvoice(jinv);

                                // Deleting first keeps at most one result row per return invoice,
                                // so a retry replaces the earlier outcome.
                                db.execSQL(context, "delete  from  tbl_jdtaxlinkqr_mst where invtype='R' and invno=" + invoice_no);

                                // The literal text "null" is removed from the QR and its quotes
                                // are doubled; the header is marked 'Y' only when the insert
                                // reports success and the QR is longer than ten characters,
                                // otherwise it stays 'N' and is sent again next time.
                                if (db.execSQL(context, "INSERT INTO tbl_jdtaxlinkqr_mst (invno,invtype,jdqr,jdxml,jderror,jdnote)VALUES (" + invoice_no + ",'R','" + jres.qr.replace("null", "").replace("'", "''") + "','Xml','" + escape(jres.errors) + "','x')")
                                        && jres.qr.length() > 10) {
                                    db.execSQL(context, "UPDATE tbl_returninvoice_mst SET trnsstatus='Y' where invoice_no=" + invoice_no);
                                }

                            } catch (ExecutionException | InterruptedException e) {
                                // This runs on a worker thread, so the toast is posted to the main
                                // looper; nothing is written to the result table on this path.
                                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show());
                                e.printStackTrace();
                            }

                        } catch (Exception ex) {
                            // Any other failure in this row replaces the result with an error row
                            // that has no QR, and the header stays 'N'.
                            db.execSQL(context, "delete  from  tbl_jdtaxlinkqr_mst where invtype='R' and invno=" + invoice_no);
                            db.execSQL(context, "INSERT INTO tbl_jdtaxlinkqr_mst (invno,invtype,jdxml,jderror,jdnote)VALUES (" + invoice_no + ",'R','Xml','" + escape(ex.getMessage()) + "','x')");
                        }

                    } while (cs.moveToNext());
                }
            }
            // Reached after all header rows are handled; an SQLException from the header query
            // skips it.
            cs.close();
            db.closedb();
        } catch (SQLException mSQLException) {
        }
    }

    /**
     * Loads connection settings, then sends one invoice: type "2" is treated as a return and any
     * other value as a sale.
     */
    public void jodsaleconn(Context context, String invoiceNo, String invType) {

        Cursor cs = null;

        try {
            // Columns 1 to 6 are read by position and column 0 is not used; with several rows the
            // last one wins, and with none the fields keep their earlier values.
            cs = db.returndata1(context, "SELECT * from tbl_jdtaxlink_mst  ");

            if ((cs.getCount() > 0)) {
                if (cs.moveToFirst()) {
                    do {
                        try {
                            jdUserName = cs.getString(1);
                            jdPassword = cs.getString(2);
                            jdSecretKey = cs.getString(3);
                            jdServerUrl = cs.getString(4);
                            jdDeviceId = cs.getString(5);
                            jdEnabled = Boolean.parseBoolean(cs.getString(6));
                        } catch (Exception e) {
                        }
                    } while (cs.moveToNext());
                }
            }
            cs.close();
            db.closedb();
        } catch (SQLException mSQLException) {
        }

        try {
            // The settings are passed as arguments when the thread runs, after this loading step
            // has finished.
            Thread thread = new Thread(() -> {
                if (invType.equals("2"))
                    jodrettrnsno(context, invoiceNo, jdUserName, jdPassword, jdSecretKey, jdServerUrl, jdDeviceId, jdEnabled);
                else
                    jodsaletrnsno(context, invoiceNo, jdUserName, jdPassword, jdSecretKey, jdServerUrl, jdDeviceId, jdEnabled);
            });
            thread.start();

            // do not block the UI thread
            if (Looper.myLooper() == Looper.getMainLooper())
                return;

            // Reached only off the main thread, where the caller waits for the transfer to finish;
            // an interrupt ends the wait early and is ignored.
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the transfer in the background and calls onDone on the main thread exactly once, either
     * when the transfer ends or after 20 seconds, whichever comes first.
     */
    public void jodsaleconnAsync(Context context, String invoiceNo, String invType, Runnable onDone) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Shared by the worker thread and the timeout so that only the first of them to arrive
        // triggers onDone.
        AtomicBoolean finished = new AtomicBoolean(false);

        // runs onDone once on the main thread, after the transfer or after the timeout
        Runnable finish = () -> {
            // compareAndSet succeeds only for the first caller: if the transfer takes 30 seconds,
            // onDone runs at the 20-second mark and the later call does nothing.
            if (finished.compareAndSet(false, true))
                handler.post(onDone);
        };

        // Running off the main thread, jodsaleconn waits for its own transfer thread, so finish
        // runs only after the send and its result writes.
        new Thread(() -> {
            jodsaleconn(context, invoiceNo, invType);
            finish.run();
        }).start();

        // The timeout only releases onDone; the transfer may keep running and still write its
        // result afterwards.
        handler.postDelayed(finish, 20000L);
    }

    /**
     * Builds and sends one sales invoice from tbl_invoiceExtra_mst and its lines in
     * tbl_invoice_mst, with no reference to any other invoice.
     */
    public void jodsaletrnsno( Context context, String invoice_no, String jdUserName,String jdPassword,String jdSecretKey,String jdServerUrl,String jdDeviceId,boolean bIncomeSrc) {

        JodInvoiceAPI jodlib = new JodInvoiceAPI(jdUserName, jdDeviceId, jdPassword, jdSecretKey, jdServerUrl);

        JodInvoice jinv = new JodInvoice();

        Cursor cs = null;

        try {

            // Only headers still marked 'N' are read; invoice_no is placed in the SQL without
            // quotes, so it must be numeric text.
            String sql_header = "SELECT invuuid,invoice_date,invoice_type,customerid from tbl_invoiceExtra_mst where trnsstatus='N'  and invoice_no=" + invoice_no + " order by invoice_date";

            cs = db.returndata1(context, sql_header);

            if ((cs.getCount() > 0)) {
                if (cs.moveToFirst()) {
                    do {

                        try {
                            jinv.eInvoiceNum = invoice_no;
                            jinv.uuid = cs.getString(0);

                            jinv.invDate = LocalDate.parse(cs.getString(1));

                            // An invoice_type of "1" is sent as non-cash and any other value as
                            // cash, the same rule the return path applies to the original sale.
                            if (cs.getString(2).equals("1"))
                                jinv.isCash = false;
                            else
                                jinv.isCash = true;

                            jinv.isReturn = false;

                            if (bIncomeSrc)
                                jinv.invType = JodInvoiceType.Income;
                            else
                                jinv.invType = JodInvoiceType.PublicVat;

                            String trid = cs.getString(3);

                            // Sales use sequence 1 and send empty original-invoice fields, which
                            // only returns fill in.
                            jinv.sequence = 1;
                            jinv.orgUUID = "";
                            jinv.orgRefNum = "";
                            jinv.returnCause = "";

                            try {

                                try {
                                    // بيانات الزبون
                                    jinv.buyerIDType = "";
                                    jinv.buyerID = "";
                                    jinv.buyerName = "";

                                    jinv.buyerCity = "";
                                    jinv.buyerPhone = "";
                                    jinv.buyerPostalZone = "";

                                    // If several customer rows match, the last one wins;
                                    // orDefaultCode turns each empty column into "0000".
                                    Cursor cust = db.returndata1(context, "SELECT buyerIDType,buyerID,customername,buyerCity,customermobile,buyerPostalZone from tbl_customers_mst  where customerid= " + trid);

                                    if ((cust.getCount() > 0)) {
                                        if (cust.moveToFirst()) {
                                            do {
                                                try {
                                                    jinv.buyerIDType = orDefaultCode(cust.getString(0));
                                                    jinv.buyerID = orDefaultCode(cust.getString(1));
                                                    jinv.buyerName = orDefaultCode(cust.getString(2));

                                                    jinv.buyerCity = orDefaultCode(cust.getString(3));
                                                    jinv.buyerPhone = orDefaultCode(cust.getString(4));
                                                    jinv.buyerPostalZone = orDefaultCode(cust.getString(5));

                                                } catch (Exception e) {
                                                }

                                            } while (cust.moveToNext());
                                        }
                                    }
                                    cust.close();
                                    db.closedb();
                                } catch (SQLException mSQLException) {
                                }

                                try
                                {
                                    // Each line of the sale becomes one item; unlike returns, its
                                    // name is not compared with any other invoice.
                                    Cursor prodgrp = db.returndata1(context, "SELECT tbl_products_trn.products_id,tbl_products_trn.product_name ,(tbl_invoice_mst.product_price) as price,(tbl_invoice_mst.product_quantity) as quantity,produc_disca FROM tbl_invoice_mst LEFT JOIN tbl_products_trn ON tbl_invoice_mst.products_id = tbl_products_trn.products_id where tbl_invoice_mst.invoice_no=" + invoice_no);

                                    if ((prodgrp.getCount() > 0)) {
                                        if (prodgrp.moveToFirst()) {
                                            do {

                                                try {

                                                    String productId = prodgrp.getString(0);

                                                    // The line discount is always spread over the
                                                    // quantity: price 10, discount 3 and quantity 2 give
                                                    // 10 + 3 / 2 = 11.5; with quantity 0, the double
                                                    // division yields Infinity or NaN rather than
                                                    // throwing.
                                                    double unitPrice = prodgrp.getDouble(2) + prodgrp.getDouble(4) / prodgrp.getDouble(3);

                                                    if (bIncomeSrc) {
                                                        jinv.addItemForIncomeInvoice(prodgrp.getString(1), prodgrp.getDouble(3), unitPrice, prodgrp.getDouble(4));
                                                    } else {

                                                        String taxper = db.returnvalue(context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + productId + "'");

                                                        // 1 = standard, 0 = zero rated, 2 = exempt
                                                        String taxtyp = "0";
                                                        try {
                                                            if (Double.parseDouble(taxper) > 1.0)
                                                                taxtyp = "1";
                                                            if (Double.parseDouble(taxper) < 1.0)
                                                                taxtyp = "0";
                                                        } catch (Exception e) {
                                                        }

                                                        String taxid = db.returnvalue(context, "SELECT  COALESCE((tax),0) as tax  FROM tbl_products_trn  where products_id='" + productId + "'");

                                                        try {
                                                            if (taxid.equals("0"))
                                                                taxtyp = "2";
                                                        } catch (Exception e) {
                                                        }

                                                        // Sales lines reference no original line, so 0 is
                                                        // passed.
                                                        if (taxtyp.equals("1"))
                                                            jinv.addItem(prodgrp.getString(1), prodgrp.getDouble(3), unitPrice, prodgrp.getDouble(4), Double.parseDouble(taxper), JodVatType.Standard, 0);
                                                        if (taxtyp.equals("0"))
                                                            jinv.addItem(prodgrp.getString(1), prodgrp.getDouble(3), unitPrice, prodgrp.getDouble(4), Double.parseDouble(taxper), JodVatType.Zero, 0);
                                                        if (taxtyp.equals("2"))
                                                            jinv.addItem(prodgrp.getString(1), prodgrp.getDouble(3), unitPrice, prodgrp.getDouble(4), Double.parseDouble(taxper), JodVatType.Exempt, 0);
                                                    }

                                                } catch (final Exception ex) {
                                                    prodgrp.close();
                                                    throw new RuntimeException(ex.getMessage(), ex);
                                                }

                                            } while (prodgrp.moveToNext());
                                        }
                                    }
                                    prodgrp.close();
                                    db.closedb();

                                } catch (SQLException mSQLException) {
                                }

                                // The deletes and inserts below run only if this call returns
                                // normally.
                                JodInvoiceResult jres = jodlib.sendInvoice(jinv);

                                db.execSQL(context, "delete  from  tbl_jdtaxlinkqr_mst where invtype='S' and invno=" + invoice_no);

                                // The header is marked 'Y' only when the insert reports success
                                // and the QR is longer than ten characters; any other outcome
                                // leaves it 'N' so a later call sends it again.
                                if (db.execSQL(context, "INSERT INTO tbl_jdtaxlinkqr_mst (invno,invtype,jdqr,jdxml,jderror,jdnote)VALUES (" + invoice_no + ",'S','" + jres.qr.replace("null", "").replace("'", "''") + "','X','" + escape(jres.errors) + "','x')")
                                        && jres.qr.length() > 10) {
                                    db.execSQL(context, "UPDATE tbl_invoiceExtra_mst SET trnsstatus='Y' where invoice_no=" + invoice_no);
                                }

                            } catch (ExecutionException | InterruptedException e) {
                                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show());
                                e.printStackTrace();
                            }

                        } catch (Exception ex) {
                            // Any other failure replaces the sales result with an error row that
                            // has no QR, and the header stays 'N'.
                            db.execSQL(context, "delete  from  tbl_jdtaxlinkqr_mst where invtype='S' and invno=" + invoice_no);
                            db.execSQL(context, "INSERT INTO tbl_jdtaxlinkqr_mst (invno,invtype,jdxml,jderror,jdnote)VALUES (" + invoice_no + ",'S','X','" + escape(ex.getMessage()) + "','x')");
                        }

                    } while (cs.moveToNext());
                }
            }
            // Reached after all header rows are handled; an SQLException from the header query
            // skips it.
            cs.close();
            db.closedb();
        } catch (SQLException mSQLException) {
        }
    }
}
