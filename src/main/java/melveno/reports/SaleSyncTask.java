/*
 * Carries up to five untyped values plus a mode so one Runnable can finish different background
 * jobs, and run casts them back to the types its branch needs. Mode 0 settles a customer payment
 * dialog after a save reply, mode 1 reads a workbook into SQLite and reports through the
 * main-thread handler, and mode 2 sends a sale and then runs a follow-up Runnable. Mode 3 offers
 * print, share or open on a label PDF. Every other mode reports an invoice to ZATCA and records
 * the QR, hash and status in local tables.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import nb.zatca.zatcalib.ZatcaApi;
import nb.zatca.zatcalib.ZatcaBill;
import nb.zatca.zatcalib.ZatcaBillType;
import nb.zatca.zatcalib.ZatcaResult;

/**
 * Runnable whose work is selected by {@link #mode}: finishing a customer
 * payment save, importing a workbook, sending a sale, offering the label
 * PDF actions, or reporting an invoice to ZATCA.
 */
public final class SaleSyncTask implements Runnable {

    /**
     * Picks the branch in run: 0 to 3 select their own cases, and any other value falls to the
     * ZATCA branch.
     */
    public final int mode;
    /**
     * The object the branch acts on, such as the dialog, importer, activity or sales helper; its
     * cast type depends on mode.
     */
    public final Object target;
    public final Object payload;
    public final String text;
    public final Object auxiliary;
    public final Object detail;

    /**
     * General constructor for modes 2, 3 and the ZATCA branch; callers must put each argument in
     * the slot that branch casts it from, or run throws ClassCastException.
     */
    public SaleSyncTask(Object target, Object payload, String text, Object auxiliary, Object detail, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.text = text;
        this.auxiliary = auxiliary;
        this.detail = detail;
    }

    /**
     * Fixes mode 0, storing the save button in payload, the alert in auxiliary and the reply in
     * detail.
     */
    public SaleSyncTask(CustomerPaymentDialog dialog, Button saveBtn, AlertDialog dlg, AddPaymentResponse resp, String receipt) {
        this.mode = 0;
        this.target = dialog;
        this.payload = saveBtn;
        this.auxiliary = dlg;
        this.detail = resp;
        this.text = receipt;
    }

    /**
     * Fixes mode 1; a non-null uri is read through the content resolver, otherwise filePath is
     * opened as a plain file.
     */
    public SaleSyncTask(ExcelToSQLite host, Uri uri, Context ctx, String filePath, ExcelToSQLite.ImportListener listener) {
        this.mode = 1;
        this.target = host;
        this.payload = uri;
        this.auxiliary = ctx;
        this.text = filePath;
        this.detail = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AlertDialog dlg = (AlertDialog) auxiliary;
                Button saveBtn = (Button) payload;
                CustomerPaymentDialog dialog = (CustomerPaymentDialog) target;
                String receipt = text;
                AddPaymentResponse resp = (AddPaymentResponse) detail;
                Activity a = dialog.activity;
                // A finished or destroyed activity can no longer show dialogs, so nothing is
                // touched.
                if (a.isFinishing() || a.isDestroyed()) return;
                // The button and cancel flag are restored on both success and failure so the user
                // can retry or leave.
                saveBtn.setEnabled(true);
                saveBtn.setText("حفظ");
                dlg.setCancelable(true);
                if (resp != null && resp.isSuccess()) {
                    dlg.dismiss();
                    if (dialog.listener != null) {
                        dialog.listener.onSaved(dialog.balanceItem, resp, receipt);
                    }
                } else {
                    // A null reply or an empty message falls back to the fixed failure text.
                    String msg = (resp != null && resp.getMessage() != null && !resp.getMessage().isEmpty())
                            ? resp.getMessage() : "فشل حفظ السند";
                    new AlertDialog.Builder(a)
                            .setTitle("لم يتم الحفظ")
                            .setMessage(msg)
                            .setPositiveButton("حسناً", null)
                            .show();
                }
                return;
            case 1:
                ExcelToSQLite database = (ExcelToSQLite) target;
                Handler handler = ExcelToSQLite.mainHandler;
                Uri uri = (Uri) payload;
                Context ctx = (Context) auxiliary;
                String filePath = text;
                ExcelToSQLite.ImportListener listener = (ExcelToSQLite.ImportListener) detail;
                InputStream inputStream = null;
                try {
                    // The Uri takes priority, so filePath is used only when uri is null.
                    inputStream = uri != null ? ctx.getContentResolver().openInputStream(uri) : new FileInputStream(filePath);
                    if (inputStream != null) {
                        database.importWorkbook(inputStream);
                        // Listener callbacks are posted to the shared handler so they run on its
                        // thread rather than this worker.
                        if (listener != null) handler.post(new TaskRunnable(database, listener, 7));
                    } else {
                        throw new IOException("Unable to open input stream from file or Uri");
                    }
                } catch (Exception e) {
                    SQLiteDatabase sqLiteDatabase = database.database;
                    // On any failure the importer's open database is closed before the error is
                    // reported.
                    if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) sqLiteDatabase.close();
                    if (listener != null) handler.post(new TaskRunnable(listener, e, 8));
                } finally {
                    // Closes the stream on every path, and a failing close is ignored so it cannot
                    // hide the import result.
                    if (inputStream != null) try { inputStream.close(); } catch (IOException ignored) {}
                }
                return;
            case 2:
                Context baseContext = (Context) payload;
                String nomast = (String) auxiliary;
                jdtaxtrns outer = (jdtaxtrns) target;
                String connectionMsg = text;
                try {
                    // Any failure to send is swallowed, so the follow-up Runnable in detail always
                    // runs.
                    outer.jodsaleconn(baseContext, connectionMsg, nomast);
                } catch (Exception e) {
                    // intentionally ignored
                }
                ((Runnable) detail).run();
                return;
            case 3:
                printbarm printbarm = (printbarm) target;
                File file = (File) payload;
                String errorMsg = text;
                LabelSpec spec = (LabelSpec) auxiliary;
                List jobs = (List) detail;
                // The activity may have closed while the PDF was being built, so the result is
                // dropped.
                if (printbarm.isFinishing() || printbarm.isDestroyed()) return;
                if (printbarm.progressDialog != null) {
                    printbarm.progressDialog.dismiss();
                    // Cleared after dismissing so a later run does not dismiss the same dialog
                    // twice.
                    printbarm.progressDialog = null;
                }
                // A null file means generation failed, and text then holds the error to show.
                if (file == null) {
                    Toast.makeText(printbarm, "تعذر إنشاء الملف: " + errorMsg, Toast.LENGTH_LONG).show();
                    return;
                }
                // Each button passes its own code, 0 print, 1 share, 2 open, to
                // PrintOptionClickListener for the same file.
                new android.app.AlertDialog.Builder(printbarm)
                        .setTitle("الملف جاهز")
                        .setMessage(LabelPrinter.a4Pages(spec, jobs) + " صفحة A4. ماذا تريد؟")
                        .setPositiveButton("طباعة", new PrintOptionClickListener(printbarm, file, 0))
                        .setNeutralButton("مشاركة", new PrintOptionClickListener(printbarm, file, 1))
                        .setNegativeButton("فتح PDF", new PrintOptionClickListener(printbarm, file, 2))
                        .show();
                return;
            default:
                Context context = (Context) payload;
                String saleType = (String) auxiliary;
                String nomast2 = (String) detail;
                sutaxtrns outer2 = (sutaxtrns) target;
                String custId = text;
                // invNo is the SQL literal form of the invoice number, so 105 stays 105 and a
                // non-numeric value is quoted.
                String invNo = sqlNumber(nomast2);
                boolean isStandard = true;
                try {
                    ZatcaApi zatcaApi = new ZatcaApi();
                    String xml = outer2.tools.returnvalue(context, "SELECT  suonboard FROM tbl_suonboard_mst");
                    // Shorter than 10 characters is taken as no onboarding data, so the method
                    // returns without writing any status row.
                    if (xml.length() < 10) return;
                    zatcaApi.fromString(xml);
                    try {
                        if (custId.length() > 0) {
                            String returnValue = outer2.tools.returnvalue(context, "select  customertaxno from tbl_customers_mst where customerid=".concat(sqlNumber(custId)));
                            // A stored customer tax number longer than 3 characters sets
                            // isStandard to false; lookup errors leave it true.
                            if (returnValue.length() > 3) {
                                isStandard = false;
                            }
                        }
                    } catch (Exception ignored) {
                        isStandard = true;
                    }
                    // Sale type "2" is sent as a credit note and later marks the return-invoice
                    // table instead of the invoice table.
                    ZatcaBillType billType = saleType.equals("2") ? ZatcaBillType.CreditNote : ZatcaBillType.Invoice;
                    ZatcaBill buildBill = outer2.buildBill(context, nomast2, isStandard, billType, saleType);
                    String string = zatcaApi.getRegistrationType().toString();
                    ZatcaResult generateQR;
                    if (sutaxtrns.isNetworkAvailable(context)) {
                        // hash of the previous invoice of the same type chains the submissions
                        String previousHash;
                        try {
                            // Submissions are chained to the hash of invoice number minus one, so
                            // invoice 105 looks up the hash of 104; a non-numeric number or a
                            // short result gives an empty hash.
                            previousHash = outer2.tools.returnvalue(context, "select  invhash from tbl_sutaxlinkphash_mst where invtype='" + outer2.invoiceType + "' and invno=" + (Integer.parseInt(nomast2) - 1));
                            if (previousHash.length() < 3) {
                                previousHash = "";
                            }
                        } catch (Exception ignored) {
                            previousHash = "";
                        }
                        generateQR = zatcaApi.sendInvoice(buildBill, previousHash, 1L);
                        String str = "";
                        // Old QR and hash rows for this invoice are deleted first so a resend
                        // leaves only one row of each.
                        outer2.tools.execSQL(context, "delete  from  tbl_sutaxlinkqr_mst where invtype='" + outer2.invoiceType + "' and invno=" + invNo);
                        outer2.tools.execSQL(context, "delete  from  tbl_sutaxlinkphash_mst where invtype='" + outer2.invoiceType + "' and invno=" + invNo);
                        try {
                            // Only the first validation error is kept; with no errors the message
                            // stays empty.
                            str = generateQR.validationResults.errorMessages.get(0).message;
                        } catch (Exception ignored) {}
                        try {
                            String sql = "INSERT INTO tbl_sutaxlinkphash_mst (invno,invtype,invhash)VALUES (" + invNo + ",'" + outer2.invoiceType + "','" + sqlText(sutaxtrns.defaultIfEmptyZero(generateQR.hash)) + "')";
                            // A hash of 5 characters or fewer is not stored, so the next invoice
                            // would chain to an empty hash.
                            if (sutaxtrns.defaultIfEmptyZero(generateQR.hash).length() > 5) {
                                outer2.tools.execSQL(context, sql);
                            }
                        } catch (Exception ignored) {}
                        // The QR row is written whatever the status, with the error text appended;
                        // trnsstatus becomes Y only when the insert succeeds and the QR is longer
                        // than 10 characters.
                        if (outer2.tools.execSQL(context, "INSERT INTO tbl_sutaxlinkqr_mst (invno,invtype,suqr,suxml,suerror,sunote)VALUES (" + invNo + ",'" + outer2.invoiceType + "','" + sqlText(sutaxtrns.defaultIfEmptyZero(generateQR.qr)) + "','X','" + sqlText(generateQR.status + " " + str) + "','x')")) {
                            if (sutaxtrns.defaultIfEmptyZero(generateQR.qr).length() > 10) {
                                String sql2 = "UPDATE tbl_invoiceExtra_mst SET trnsstatus='Y' where invoice_no=" + invNo;
                                if (saleType.equals("2")) {
                                    sql2 = "UPDATE tbl_returninvoice_mst SET trnsstatus='Y' where invoice_no=" + invNo;
                                }
                                outer2.tools.execSQL(context, sql2);
                            }
                        }
                    } else {
                        // Offline, only the Developer registration type produces a local QR; other
                        // types return and leave any existing rows untouched.
                        if (!string.equals("Developer")) return;
                        generateQR = zatcaApi.generateQR(buildBill, "", 1L);
                        outer2.tools.execSQL(context, "delete  from  tbl_sutaxlinkqr_mst where invtype='" + outer2.invoiceType + "' and invno=" + invNo);
                        String str2 = "";
                        try {
                            str2 = generateQR.validationResults.errorMessages.get(0).message;
                        } catch (Exception ignored) {}
                        if (outer2.tools.execSQL(context, "INSERT INTO tbl_sutaxlinkqr_mst (invno,invtype,suqr,suxml,suerror,sunote)VALUES (" + invNo + ",'" + outer2.invoiceType + "','" + sqlText(sutaxtrns.defaultIfEmptyZero(generateQR.qr)) + "','X','" + sqlText(generateQR.status + " " + str2) + "','x')")) {
                            if (sutaxtrns.defaultIfEmptyZero(generateQR.qr).length() > 10) {
                                String sql3 = "UPDATE tbl_invoiceExtra_mst SET trnsstatus='Y' where invoice_no=" + invNo;
                                if (saleType.equals("2")) {
                                    sql3 = "UPDATE tbl_returninvoice_mst SET trnsstatus='Y' where invoice_no=" + invNo;
                                }
                                outer2.tools.execSQL(context, sql3);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure replaces this invoice's QR row with one holding an empty QR and
                    // the exception message; a null message is stored as the text null.
                    outer2.tools.execSQL(context, "delete  from  tbl_sutaxlinkqr_mst where invtype='" + outer2.invoiceType + "' and invno=" + invNo);
                    outer2.tools.execSQL(context, "INSERT INTO tbl_sutaxlinkqr_mst (invno,invtype,suqr,suxml,suerror,sunote)VALUES (" + invNo + ",'" + outer2.invoiceType + "','','X','" + String.valueOf(e.getMessage()).trim().replace("'", "''") + "','x')");
                }
        }
    }

    /**
     * String.valueOf turns null into the text null, and single quotes are doubled so the value
     * stays inside a quoted SQL literal.
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Whole numbers pass through bare, null becomes NULL, and anything else is quoted with quotes
     * doubled, so 42 gives 42 while 4'2 gives '4''2'.
     */
    private static String sqlNumber(String value) {
        if (value == null) return "NULL";
        if (value.matches("-?\\d+")) return value;
        return "'" + value.replace("'", "''") + "'";
    }
}
