/*
 * Runs one job chosen by taskId, reading three untyped slots (owner, payload, extra) whose real
 * types depend on the case; each case casts them back, so case 0 expects a click listener, a
 * database and a progress dialog. The worker-side cases hand their outcome back through
 * runOnUiThread or the owner activity's Handler. These cover product sync, xlsx export, product
 * import, serial save, label PDF, invoice submission and raw socket printing. The UI-side cases
 * first check that the activity is still alive. These cover balance display, box-opening results,
 * stock-audit lookup, PDF viewing and print preview. A caller must fill the slots in the shape its
 * case expects, because a wrong type only surfaces as a ClassCastException inside run.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutorService;

import nb.zatca.zatcalib.ZatcaApi;
import nb.zatca.zatcalib.ZatcaBill;
import nb.zatca.zatcalib.ZatcaBillType;
import nb.zatca.zatcalib.ZatcaResult;

/**
 * A single Runnable class serves many screens, so which slot holds what is fixed only by the case
 * that taskId selects.
 */
public final class PosTask implements Runnable {

    /**
     * Values 0 to 11 have their own case; any other value, negative ones included, falls through
     * to the default printer send.
     */
    public final int taskId;
    /**
     * Cast by each case to the activity or listener that receives results; the default case uses
     * it as the Context for toasts.
     */
    public final Object owner;
    /**
     * The main input of the job, such as a database, a result list, a Uri, a scanned code, a
     * bitmap or a printer IP, depending on the case.
     */
    public final Object payload;
    /**
     * Secondary input, such as a ProgressDialog, a TextView to fill, row data, options or the raw
     * bytes to print.
     */
    public final Object extra;

    /**
     * Puts the activity in owner and the dialog in extra, the slot that cases 7 and 10 cast to
     * ProgressDialog and dismiss.
     */
    public PosTask(AppCompatActivity activity, ProgressDialog dialog, Object payload, int taskId) {
        this.taskId = taskId;
        this.owner = activity;
        this.extra = dialog;
        this.payload = payload;
    }

    /**
     * General form that stores the slots in argument order, for cases where owner is not an
     * activity or extra is not a dialog.
     */
    public PosTask(Object owner, Object payload, Object extra, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }


    @Override
    public final void run() {

        // Every case ends with break, so exactly one job runs per call and nothing falls through
        // into the next case.
        switch (taskId) {

            //ProdectMain
            case 0: {
                // Stays false when the sync throws, so the UI callback below still runs and
                // reports failure instead of leaving the dialog open.
                boolean value = false;
                SQLiteDatabase dbIn = (SQLiteDatabase) payload;
                ProductMainClickListener business = (ProductMainClickListener) owner;
                ProdectMain activity = business.activity;
                try {
                    // Uses the process-wide username and token held in MPOSStatic, so these must
                    // be set before this task runs.
                    value = activity.syncActivity
                            .getProductswhbispos(
                                    dbIn,
                                    MPOSStatic.username,
                                    MPOSStatic.tokens
                            );
                } catch (Exception e) {

                    Log.e("ProductSync",
                            "Error",
                            e
                    );
                }
                // Posted whether the sync succeeded or not, carrying the ProgressDialog so the UI
                // step can close it along with the boolean result.
                activity.runOnUiThread(
                        new MultiTaskRunnable(
                                1,
                                business,
                                (ProgressDialog) extra,
                                value
                        )
                );
                break;
            }

            //SaleList
            case 1: {
                // Case 1 touches views and shows toasts, so it returns early once the activity is
                // finishing or destroyed.
                Activity business = ((SaleCustomerItemClickListener) owner).saleList;
                if (business.isFinishing() ||
                        business.isDestroyed())
                    break;
                // Unchecked cast: null means the balance fetch failed, and an empty list means the
                // customer has no balance, shown as "0".
                final List<CustomerBalanceItem> customerBalanceItems = (List<CustomerBalanceItem>) payload;
                if (customerBalanceItems == null) {
                    Toast.makeText(
                            business,
                            "فشل جلب أرصدة العملاء",
                            Toast.LENGTH_SHORT
                    ).show();

                } else if (customerBalanceItems.size() == 0) {

                    ((TextView) extra).setText("0");
                } else {
                    // Debit is the default amount, and a positive credit overrides it because it
                    // is checked second; with debit 50 and credit 20 the label shows 20 with
                    // invptxt[26]. If neither is positive, the debit is shown with no suffix.
                    Double qt = customerBalanceItems.get(0).getDebit();
                    String sdt = "";
                    if ((customerBalanceItems.get(0).getDebit()) > 0) {
                        sdt = MPOSStatic.invptxt[27];
                        qt = customerBalanceItems.get(0).getDebit();
                    }
                    if ((customerBalanceItems.get(0).getCredit()) > 0) {
                        sdt = MPOSStatic.invptxt[26];
                        qt = customerBalanceItems.get(0).getCredit();
                    }

                    ((TextView) extra).setText(
                            (BigDecimal
                                    .valueOf(qt.doubleValue())
                                    .setScale(
                                            Integer.parseInt(MPOSStatic.curnumber),
                                            BigDecimal.ROUND_HALF_UP
                                    )
                                    .toString() + sdt)
                                    .replace(
                                            "-",
                                            ""
                                    )
                    );
                }
                break;
            }

            //qculblance
            case 2: {
                // Same balance display as case 1, but for the qculblance screen reached through a
                // BalanceItemClickListener.
                qculblance business = (qculblance) ((BalanceItemClickListener) owner).activity;
                if (business.isFinishing() ||
                        business.isDestroyed())
                    break;
                // Null means the fetch failed and shows a toast; an empty list shows "0".
                final List<CustomerBalanceItem> customerBalanceItems = (List<CustomerBalanceItem>) payload;
                if (customerBalanceItems == null) {
                    Toast.makeText(
                            business,
                            "فشل جلب أرصدة العملاء",
                            Toast.LENGTH_SHORT
                    ).show();

                } else if (customerBalanceItems.size() == 0) {

                    ((TextView) extra).setText("0");
                } else {
                    // A positive credit wins over a positive debit, and each one picks its own
                    // invptxt label.
                    Double qt = customerBalanceItems.get(0).getDebit();
                    String sdt = "";
                    if ((customerBalanceItems.get(0).getDebit()) > 0) {
                        sdt = MPOSStatic.invptxt[27];
                        qt = customerBalanceItems.get(0).getDebit();
                    }
                    if ((customerBalanceItems.get(0).getCredit()) > 0) {
                        sdt = MPOSStatic.invptxt[26];
                        qt = customerBalanceItems.get(0).getCredit();
                    }

                    ((TextView) extra).setText(
                            (BigDecimal
                                    .valueOf(qt.doubleValue())
                                    .setScale(
                                            Integer.parseInt(MPOSStatic.curnumber),
                                            BigDecimal.ROUND_HALF_UP
                                    )
                                    .toString() + sdt)
                                    .replace(
                                            "-",
                                            ""
                                    )
                    );
                }
                break;
            }

            //Excel2SQLiteActivity
            case 3: {
                // Case 3 writes the given rows as an xlsx sheet into a document the user chose,
                // identified by the Uri.
                Uri uri = (Uri) payload;
                List<String[]> rows = (List<String[]>) extra;
                Excel2SQLiteActivity business = (Excel2SQLiteActivity) owner;
                Handler handler = business.handler;
                // Try-with-resources closes the stream on success and on every failure path.
                try (OutputStream out = business.getContentResolver().
                        openOutputStream(uri)
                ) {
                    // openOutputStream can return null; turning that into an exception sends it
                    // down the same error path as a write failure.
                    if (out == null) {
                        throw new Exception("تعذر إنشاء الملف");
                    }
                    SheetReader.writeXlsx(
                            out,
                            "المنتجات",
                            rows
                    );

                    // Results go through the activity's Handler, so the success hint, kind 0, runs
                    // on the looper that owns that Handler.
                    handler.post(
                            new ImportHintRunnable(
                                    business,
                                    0
                            )
                    );

                } catch (final Throwable e) {
                    // Catches Throwable rather than Exception, so errors as well as exceptions
                    // reach the error task with code 0.
                    handler.post(
                            new ExcelImportErrorTask(
                                    business,
                                    e,
                                    0
                            )
                    );
                }
                break;
            }

            //Excel2SQLiteActivity
            case 4: {
                // Case 4 imports the previewed rows into the product store with the options the
                // user picked.
                List<String[]> previewRows = (List<String[]>) payload;
                ProductImporter.Options opts = (ProductImporter.Options) extra;
                Excel2SQLiteActivity business = (Excel2SQLiteActivity) owner;
                Handler handler = business.handler;
                try {
                    // Runs synchronously on this thread, with a callback object bound to the
                    // activity; it returns a Result summary when it finishes.
                    ProductImporter.Result r =
                            ProductImporter.run(
                                    business.getApplicationContext(),
                                    previewRows,
                                    opts,
                                    new ImportCallback(
                                            business,
                                            1

                                    )
                            );
                    // Hands the import Result back as TaskRunnable kind 6.
                    handler.post(
                            new TaskRunnable(
                                    business,
                                    r,
                                    6
                            )
                    );

                } catch (final Throwable e) {
                    // Import failures use code 2, which keeps them apart from the export failures
                    // of case 3, which use code 0.
                    handler.post(
                            new ExcelImportErrorTask(
                                    business,
                                    e,
                                    2
                            )
                    );
                }
                break;
            }

            //SaleList
            case 5: {
                SaleListAdapter adapter = SaleList.adapter;
                // Case 5 shows the outcome of a box-opening request and skips all UI work when the
                // activity is going away.
                SaleList business = (SaleList) owner;
                if (business.isFinishing() || business.isDestroyed()) {
                    break;
                }
                // Payload protocol: null or "e" means failure, a "c:" prefix carries a question to
                // confirm, "0" means no stock, and anything else is treated as the opened
                // quantity.
                String box_qt = (String) payload;


                if (box_qt == null || box_qt.equals("e")) {

                    Toast.makeText(
                            business,
                            "فشل فتح العبوة",
                            Toast.LENGTH_SHORT
                    ).show();

                } else if (box_qt.startsWith("c:")) {

                    // substring(2) drops the "c:" prefix. Yes runs SaleDialogClickListener kind 0
                    // with the string from extra, and No, having a null listener, only dismisses
                    // the dialog.
                    new AlertDialog.Builder(business)
                            .setMessage(
                                    (box_qt.substring(2))
                            )
                            .setPositiveButton(
                                    "نعم",
                                    new SaleDialogClickListener(
                                            business,
                                            (String) extra,
                                            0
                                    )
                            )
                            .setNegativeButton(
                                    "لا",
                                    null
                            )
                            .show();

                } else if (box_qt.equals("0")) {

                    Toast.makeText(
                            business,
                            "لا يوجد رصيد",
                            Toast.LENGTH_SHORT
                    ).show();

                } else {
                    Double.parseDouble(box_qt);
                    Toast.makeText(
                            business,
                            "تم فتح العبوة",
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;
            }

            //StockAuditActivity
            case 6: {
                int requestCode = StockAuditActivity.REQUEST_CODE;
                // Case 6 resolves a scanned code to an item in the audit list on the UI side.
                StockAuditActivity act = (StockAuditActivity) owner;
                if (act.isFinishing() ||
                        act.isDestroyed()
                ) {
                    break;
                }
                // The code is trimmed and compared ignoring case, and the first match wins, so "
                // ab12 " selects an item whose code is "AB12". A null payload never matches.
                String code = (String) payload;
                StockAuditItem found = null;
                if (code != null) {
                    code = code.trim();
                    for (StockAuditItem it : act.allItems) {
                        if (it.code.equalsIgnoreCase(code)) {
                            found = it;
                            break;
                        }
                    }
                }
                if (found != null) {
                    // A match hands the item to the activity; nothing is rescheduled on this path.
                    act.selectItem(found);
                } else {
                    // The not-found message formats the string from extra into the resource text.
                    Toast.makeText(
                            act,
                            act.getString(
                                    R.string.stock_audit_not_found,
                                    (String) extra
                            ),
                            Toast.LENGTH_LONG
                    ).show();
                    // Queues StockAuditTask kind 1 on the scanner view 1200 ms later, and only
                    // when no item matched.
                    act.scannerView.postDelayed(
                            new StockAuditTask(act, 1),
                            1200
                    );
                }
                break;
            }

            //StockAuditActivity
            case 7: {
                // Case 7 opens the finished audit PDF and dismisses the progress dialog first.
                ProgressDialog progressDialog = (ProgressDialog) extra;
                int requestCode = StockAuditActivity.REQUEST_CODE;
                StockAuditActivity act = (StockAuditActivity) owner;
                // Dismissal comes before the liveness check, so the dialog is closed even when the
                // activity is finishing; any exception it throws is swallowed so the rest still
                // runs.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                if (act.isFinishing() ||
                        act.isDestroyed()
                ) {
                    break;
                }
                File pdf = (File) payload;
                // A null or missing file ends the case with a toast and no viewer attempt.
                if (pdf == null || !pdf.exists()) {
                    Toast.makeText(
                            act,
                            "تعذر تجهيز التقرير",
                            Toast.LENGTH_LONG
                    ).show();
                    break;
                }
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The file is exposed as a content Uri through FileProvider, and the
                    // read-grant flag lets the chosen viewer app open it.
                    Uri u = FileProvider.getUriForFile(
                            act.getApplicationContext(),
                            "com.ayaapps.pos.fileProvider",
                            pdf
                    );
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(
                            u,
                            "application/pdf"
                    );
                    act.startActivity(i);
                } catch (Exception e) {

                    // Any exception, including a missing viewer app or a file outside the
                    // provider's paths, ends in this toast.
                    Toast.makeText(
                            act,
                            "No PDF Viewer Installed",
                            Toast.LENGTH_LONG
                    ).show();
                }
                break;
            }

            //SyncProductsActivity
            case 8: {
                boolean syncStarted = SyncProductsActivity.syncStarted;
                // Case 8 stores the four serial counters in tbl_serials_mst.
                SyncProductsActivity business = (SyncProductsActivity) owner;
                SQLiteDatabase db = (SQLiteDatabase) payload;
                serialsync ser = (serialsync) extra;
                boolean needVerifyUi = false;
                try {
                    // Locks the database object so other code synchronizing on the same instance
                    // cannot interleave with this delete-and-insert.
                    synchronized (db) {
                        db.beginTransaction();
                        try {
                            ContentValues cv = new ContentValues();
                            // Each counter goes through SyncProductsActivity.parseLong before it
                            // is stored.
                            cv.put(
                                    "si",
                                    SyncProductsActivity.parseLong(ser.getSI())
                            );
                            cv.put(
                                    "sr",
                                    SyncProductsActivity.parseLong(ser.getSR())
                            );
                            cv.put(
                                    "xp",
                                    SyncProductsActivity.parseLong(ser.getXP())
                            );
                            cv.put(
                                    "cb",
                                    SyncProductsActivity.parseLong(ser.getCB())
                            );
                            Log.d(
                                    "SYNC",
                                    "serials si=" +
                                            cv.get("si") +
                                            " sr=" + cv.get("sr") +
                                            " xp=" + cv.get("xp") +
                                            " cb=" + cv.get("cb")
                            );
                            // Deletes every row before the insert, so the table holds a single
                            // serials row afterward.
                            db.delete(
                                    "tbl_serials_mst",
                                    null,
                                    null
                            );
                            long rowId = db.insert("tbl_serials_mst", null, cv);

                            // insert returns -1 on failure; throwing here skips
                            // setTransactionSuccessful, so the delete above is rolled back too.
                            if (rowId == -1) {
                                throw new Exception("Failed to insert tbl_serials_mst");
                            }
                            db.setTransactionSuccessful();
                            needVerifyUi = true;
                            Log.d(
                                    "SYNC",
                                    "Serial saved successfully"
                            );

                        } finally {

                            // endTransaction commits only when the transaction was marked
                            // successful and rolls back otherwise.
                            db.endTransaction();
                        }
                    }

                } catch (Exception e) {
                    // Set on failure as well, so the UI step runs after success or after any
                    // Exception; only a non-Exception Throwable would skip it.
                    needVerifyUi = true;
                    Log.e(
                            "SYNC_ERROR",
                            "Error saving serial",
                            e
                    );
                } finally {
                    if (needVerifyUi) {
                        // Hands off to SyncRunnable3 kind 26 on the UI thread.
                        business.runOnUiThread(
                                new SyncRunnable3(
                                        business,
                                        26
                                )
                        );

                    }
                }
                break;
            }

            //printbarm
            case 9: {
                // Case 9 builds the label PDF on this thread and always posts one result task
                // back.
                LabelSpec spec = (LabelSpec) payload;
                List items = (List) extra;
                int messageStateChange = printbarm.MESSAGE_STATE_CHANGE;
                printbarm business = (printbarm) owner;
                File pdf = null;
                String err = null;
                try {
                    pdf = LabelPrinter.pdf(
                            business,
                            spec,
                            items,
                            null
                    );
                } catch (Exception e) {
                    // On failure pdf stays null and err holds the message, which can itself be
                    // null if the exception carries none.
                    err = e.getMessage();
                }
                // SaleSyncTask kind 3 receives the PDF or null together with err, spec and
                // items.
                business.mainHandler.post(
                        new SaleSyncTask(
                                business,
                                pdf,
                                err,
                                spec,
                                items,
                                3
                        )
                );
                break;

            }


            //printsnadActivity
            case 10: {
                // Case 10 shows the rendered bitmap as a print preview and closes the progress
                // dialog first, swallowing any dismiss failure.
                Dialog dialog = (ProgressDialog) extra;
                int messageState = printsnadActivity.MESSAGE_STATE_CHANGE;
                printsnadActivity business = (printsnadActivity) owner;
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                if (business.isFinishing() ||
                        business.isDestroyed()
                ) {
                    break;
                }
                Bitmap bmpFinal = (Bitmap) payload;
                // Kept on the activity so the bitmap stays reachable after this dialog is built.
                business.cachedBitmap = bmpFinal;
                float density = business.getResources().getDisplayMetrics().density;
                ImageView imageView = new ImageView(business);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(bmpFinal);
                imageView.setBackgroundColor(Color.WHITE);
                // Padding of 8 dp converted to pixels; at density 2.0 this is 16 px on each side.
                int pad = Math.round(8f * density);
                imageView.setPadding(
                        pad,
                        pad,
                        pad,
                        pad
                );

                // The ScrollView, with the image at full width and wrap-content height, lets a
                // tall preview scroll instead of shrinking.
                ScrollView scrollView = new ScrollView(business);
                scrollView.addView(
                        imageView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );
                // The title follows printType: "purinv" and "audit" each get their own title, and
                // any other value, null included, gets the third one.
                new androidx.appcompat.app.AlertDialog.Builder(business)
                        .setTitle(
                                "purinv".equals(
                                        business.printType
                                )
                                        ? "معاينة فاتورة المشتريات"
                                        : "audit".equals(
                                        business.printType
                                )
                                        ? "معاينة تقرير جرد المخزن"
                                        : "معاينة المخزون"
                        )
                        .setView(scrollView)
                        .setPositiveButton(
                                "طباعة",
                                new SessionEndListener(
                                        business,
                                        8
                                )
                        )
                        .setNegativeButton(
                                "إلغاء",
                                null
                        )
                        .show();
                break;

            }


            //sutaxtrns
            case 11: {
                // Case 11 sends each pending invoice or credit note with ZatcaApi and records the
                // returned QR and hash locally.
                Context context = (Context) payload;
                String transtype = (String) extra;
                sutaxtrns business = (sutaxtrns) owner;
                mpostools d = business.tools;
                try {
                    ZatcaApi zatcaApi = new ZatcaApi();
                    // Reads the stored onboarding string; when it is shorter than 10 characters,
                    // break leaves the switch and nothing is sent.
                    String pi = d.returnvalue(
                            context,
                            "SELECT  suonboard FROM tbl_suonboard_mst"
                    );

                    if (pi.length() < 10) {
                        break;
                    }
                    zatcaApi.fromString(pi);
                    boolean simplified = true;
                    ZatcaBillType billType = ZatcaBillType.Invoice;
                    // transtype "2" selects credit notes from the return-invoice table, and any
                    // other value selects invoices from tbl_invoiceExtra_mst.
                    if (transtype.equals("2")) {
                        billType = ZatcaBillType.CreditNote;
                    }
                    Cursor c;
                    if (transtype.equals("2")) {
                        // Only rows with trnsstatus 'N' are picked, oldest first by invoice_date,
                        // with invoice_no cast to an integer.
                        c = d.returndata1(
                                context,
                                "SELECT cast( invoice_no as int),customerid from tbl_returninvoice_mst where trnsstatus='N'    order by invoice_date"
                        );
                    } else {
                        c = d.returndata1(
                                context,
                                "SELECT cast( invoice_no as int),customerid from tbl_invoiceExtra_mst where trnsstatus='N'    order by invoice_date"
                        );
                    }

                    if (c.getCount() > 0) {
                        if (c.moveToFirst()) {
                            // The loop reads the current row and then advances with moveToNext at
                            // its end, stopping when no row is left.
                            while (true) {

                                // The per-row try keeps a failure on one invoice from stopping the
                                // rows after it.
                                try {
                                    String invoiceNo = c.getString(0);
                                    String CUSTOMER_ID = c.getString(1);
                                    simplified = true;
                                    try {
                                        // A customer whose stored tax number is longer than 3
                                        // characters makes the bill non-simplified; a failed
                                        // lookup forces simplified back to true.
                                        if (CUSTOMER_ID.length() > 0) {
                                            if (d.returnvalue(
                                                    context,
                                                    "select  customertaxno from tbl_customers_mst where customerid=" +
                                                            CUSTOMER_ID
                                            ).length() > 3) {
                                                simplified = false;
                                            }
                                        }
                                    } catch (Exception e) {
                                        simplified = true;
                                    }
                                    ZatcaBill bill =
                                            business.buildBill(
                                                    context,
                                                    invoiceNo,
                                                    simplified,
                                                    billType,
                                                    transtype
                                            );
                                    // Without a network the row is not sent and keeps status 'N',
                                    // so a later run picks it up again.
                                    if (sutaxtrns.isNetworkAvailable(context)) {
                                        String previousHash = "";
                                        try {
                                            // The previous hash belongs to the invoice numbered
                                            // one lower of the same type, so invoice 105 looks up
                                            // invno 104. A value under 3 characters or any failure
                                            // leaves it empty.
                                            previousHash = d.returnvalue(
                                                    context,
                                                    "select  invhash from tbl_sutaxlinkphash_mst where " +
                                                            "invtype='" +
                                                            business.invoiceType +
                                                            "' and invno=" +
                                                            (Integer.parseInt(invoiceNo) - 1
                                                            )
                                            );
                                            if (previousHash.length() < 3) {
                                                previousHash = "";
                                            }
                                        } catch (Exception e) {
                                            previousHash = "";
                                        }
                                        try {
                                            // Sends the bill with the previous hash and the fixed
                                            // value 1L; an exception here skips all the
                                            // bookkeeping below for this row.
                                            ZatcaResult result =
                                                    zatcaApi.sendInvoice(
                                                            bill,
                                                            previousHash,
                                                            1L
                                                    );
                                            // Existing QR and hash rows for this invoice are
                                            // deleted before new ones are inserted, so each
                                            // invoice keeps at most one of each.
                                            d.execSQL(
                                                    context,
                                                    "delete  from  tbl_sutaxlinkqr_mst where " +
                                                            "invtype='" +
                                                            business.invoiceType +
                                                            "' and invno=" +
                                                            invoiceNo
                                            );
                                            d.execSQL(
                                                    context,
                                                    "delete  from  tbl_sutaxlinkphash_mst where " +
                                                            "invtype='" +
                                                            business.invoiceType +
                                                            "' and invno=" +
                                                            invoiceNo
                                            );
                                            String err = null;
                                            boolean hashSaved = false;

                                            try {
                                                try {
                                                    // Takes the first validation error message, and any
                                                    // exception such as a null or empty list leaves err
                                                    // as the empty string.
                                                    err = result.validationResults.errorMessages.get(0).message;
                                                } catch (Exception e) {
                                                    err = "";
                                                }


                                                // Single quotes in the hash are doubled so the SQL
                                                // string literal stays intact. The row is written
                                                // only when the hash, after defaultIfEmptyZero, is
                                                // longer than 5 characters.
                                                String phash =
                                                        "INSERT INTO tbl_sutaxlinkphash_mst (invno,invtype,invhash)" +
                                                                "VALUES (" +
                                                                invoiceNo +
                                                                ",'" + business.invoiceType + "','" +
                                                                sutaxtrns.defaultIfEmptyZero(
                                                                        result.hash
                                                                ).replace("'", "''") + "')";
                                                if (sutaxtrns.defaultIfEmptyZero(
                                                        result.hash
                                                ).length() > 5
                                                ) {
                                                    hashSaved = d.execSQL(context, phash);
                                                }
                                            } catch (Exception e) {
                                            }


                                            // the qr and error text come from the server and may contain quotes
                                            String qurx =
                                                    "INSERT INTO tbl_sutaxlinkqr_mst (invno,invtype,suqr,suxml,suerror,sunote)" +
                                                            "VALUES (" +
                                                            invoiceNo +
                                                            ",'" + business.invoiceType + "','" +
                                                            sutaxtrns.defaultIfEmptyZero(
                                                                    result.qr
                                                            ).replace("'", "''") + "','X','" +
                                                            (result.status +
                                                                    " " + err).replace("'", "''") + "','x')";


                                            // execSQL always runs first because of the && order.
                                            // The invoice is marked 'Y' only when that insert
                                            // succeeds, its hash was stored and the QR is longer
                                            // than 10 characters; otherwise it stays 'N' and is
                                            // sent again on the next run.
                                            if (d.execSQL(context, qurx) &&
                                                    hashSaved &&
                                                    sutaxtrns.defaultIfEmptyZero(
                                                            result.qr
                                                    ).length() > 10
                                            ) {
                                                String saveinvoice = "UPDATE tbl_invoiceExtra_mst SET trnsstatus='Y' where invoice_no=" + invoiceNo;
                                                if (transtype.equals("2")) {
                                                    saveinvoice = "UPDATE tbl_returninvoice_mst SET trnsstatus='Y' where invoice_no=" + invoiceNo;
                                                }
                                                d.execSQL(context, saveinvoice);
                                            }


                                        } catch (Exception exception) {
                                            // A send or bookkeeping failure leaves the row at 'N',
                                            // so it is sent again on the next run.
                                            exception.printStackTrace();
                                        }
                                    }

                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }

                                // Advancing at the end means the first row is processed before any
                                // moveToNext call.
                                if (!c.moveToNext()) {
                                    break;
                                }
                            }


                        }
                    }
                    // Cursor and database are closed only on the normal path; an exception earlier
                    // jumps past them to the outer catch.
                    c.close();
                    d.closedb();
                } catch (Exception maine
                ) {
                    maine.printStackTrace();
                }
                break;
            }


            //wfcomm
            default: {
                // Default case: sends the raw bytes in extra to the printer at the IP in payload,
                // with owner as the Context for toasts.
                byte[] data = (byte[]) extra;
                ExecutorService executor = wfComm.executor;
                String lastError = null;

                // Makes at most three attempts, 0 through 2, and every exit except running out of
                // attempts returns directly.
                for (int attempt = 0; attempt <= 2; attempt++) {
                    Context context = (Context) owner;
                    String ip = (String) payload;
                    // Each attempt uses a fresh socket, which the finally block closes even on
                    // return.
                    Socket socket = new Socket();
                    boolean connected = false;
                    try {
                        // Port 9100 with a 4000 ms connect timeout; connected records whether a
                        // failure happened before or after the link was up.
                        socket.connect(
                                new InetSocketAddress(
                                        ip,
                                        9100
                                ),
                                4000
                        );

                        connected = true;
                        // The 8000 ms read timeout bounds any blocking read on this socket.
                        // TCP_NODELAY sends the small writes without delay.
                        socket.setSoTimeout(8000);
                        socket.setTcpNoDelay(true);
                        OutputStream os = socket.getOutputStream();
                        os.write(data);
                        os.flush();
                        // Called after the data is flushed, while the socket is still open, with
                        // the same socket and stream.
                        wfComm.checkPaperOut(
                                context,
                                socket,
                                os
                        );

                        // Pauses 200 ms after the send before returning, after which finally
                        // closes the socket.
                        Thread.sleep(200);
                        return;
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and stops with no retry and no toast.
                        Thread.currentThread().interrupt(); // مهم
                        return;

                    } catch (Exception e) {
                        lastError = e.getMessage();
                        // Once connected, a failure is reported at once with no retry, since a
                        // retry would resend data that may already have reached the printer.
                        if (connected) {
                            wfComm.showToast(
                                    context,
                                    "انقطع الاتصال بالطابعة أثناء الطباعة"
                            );
                            return;
                        }
                        // فشل اتصال: رجّح إعادة المحاولة
                        try {
                            // Waits 500 ms between failed connects; an interrupt here also
                            // restores the flag and stops.
                            Thread.sleep(500);
                        } catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                            return;
                        }

                    } finally {
                        // Close errors are ignored so they cannot replace the outcome of the
                        // attempt.
                        try {
                            socket.close();
                        } catch (Exception ignore) {
                        }
                    }
                }
                // Reached only after three failed connects; the message names the IP and appends
                // the last error on a new line when there is one.
                wfComm.showToast(
                        (Context) owner,
                        "تعذر الاتصال بالطابعة " +
                                (String) payload +
                                (lastError != null ? "\n".concat(lastError) : "")
                );
            }
        }
    }
}
