/*
 * Runs one background job picked by taskId and always ends by dismissing the ProgressDialog held
 * in handle, except for the Bluetooth job. Most ids build a PDF through a pdfTools or pdf object's
 * createPDF. Each passes a report type code, optional from/to texts and an SQL where fragment,
 * then opens the returned file in an outside viewer through a FileProvider content URI. Id 1
 * counts stock, expiry and debt alerts and opens alertactv; ids 0, 2, 11 and 12 call other app
 * routines; id 6 is an accept loop over a server socket opened by the second constructor. The
 * creator must pair each taskId with a target of the type that case casts to, then call start().
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * A Thread whose run() is a single switch on taskId; the fields are set once in a constructor and
 * only read by run() and the private helpers, so no extra synchronization is needed beyond the
 * Bluetooth hand-off.
 */
public final class TaskThread extends Thread {
    /**
     * Chooses the switch branch in run(); 6 is set only by the Bluetooth constructor, and any id
     * without a case, negative ones included, falls to the default report.
     */
    public final int taskId;
    /**
     * A ProgressDialog for every report job, which run() casts and dismisses after the work; for
     * id 6 it is the BluetoothServerSocket or null instead, which is why the type is Object.
     */
    public Object handle;
    /**
     * The object the job reads its inputs from: a click listener, an activity-holding listener or
     * the BluetoothService. Its real type must match what the chosen case casts to, or a
     * ClassCastException is thrown.
     */
    public final Object target;

    /**
     * i becomes taskId; the dialog passed here is the one dismissed when the job finishes, so it
     * should already be showing.
     */
    public TaskThread(Object target, ProgressDialog handle, int i) {
        this.taskId = i;
        this.target = target;
        this.handle = handle;
    }

    // Accept thread for BluetoothService: opens the RFCOMM server socket
    public TaskThread(BluetoothService service) {
        // taskId is fixed at 6 so run() goes straight to the accept loop; handle starts as null
        // and is only replaced once the listen attempt is done.
        String tag = "BluetoothService";
        this.taskId = 6;
        this.target = service;
        this.handle = null;
        BluetoothServerSocket tmp = null;
        boolean missingPermission = false;
        try {
            // The runtime check applies only on API level 31 and up; when the permission is not
            // granted, no server socket is opened at all.
            if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(service.context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                missingPermission = true;
            }
            if (missingPermission) {
                Log.e(tag, "Missing BLUETOOTH_CONNECT permission");
            } else {
                // The service record name and BluetoothService.serviceUuid are what a client looks
                // up to connect; an IOException here leaves tmp null.
                tmp = service.adapter.listenUsingRfcommWithServiceRecord("ZJPrinter", BluetoothService.serviceUuid);
            }
        } catch (IOException e) {
            Log.e(tag, "listen() failed", e);
        }
        // Assigned last so handle holds either an open server socket or null, which case 6 tests
        // before looping.
        this.handle = tmp;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // Each case reads only from target and handle, so the thread can run its job without
        // touching fields of the caller afterwards.
        switch (this.taskId) {
            case 0: {
                // Any exception from decrypting or from getedr is swallowed, so the dialog below
                // is always dismissed; case 2 runs exactly the same steps.
                try {
                    SnackbarActionListener mainMenuClickListener = (SnackbarActionListener) this.target;
                    // decrypt2 is fed the shared MPOSStatic.prss54 value, and its output is passed
                    // on to getedr together with MPOSStatic.optx and the listener's activity.
                    String decrypted = AESHelper.decrypt2(MPOSStatic.prss54, "f");
                    new microfire().getedr(mainMenuClickListener.activity, decrypted, MPOSStatic.optx);
                } catch (Exception e) {
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 1: {
                // Four independent counts are taken, each in its own try, so one failing query
                // leaves only its own count at 0 and does not stop the others.
                MPOSMainActivity mPOSMainActivity = ((SnackbarActionListener) this.target).activity;
                mpostools tools = mPOSMainActivity.dbTools;
                double lowStockCount = 0.0d;
                try {
                    String alertCount = MPOSStatic.alertpcount;
                    // Integer.valueOf throws on a non-numeric setting, which is caught and leaves
                    // the count at 0; a setting of "0" skips the query. For alertpcount "5" the
                    // query counts products with quantity 5 or less.
                    if (Integer.valueOf(alertCount).intValue() != 0) {
                        lowStockCount = tools.returnnumber2(mPOSMainActivity.getApplicationContext(), "SELECT count(products_id)  FROM tbl_products_trn where product_quantity<=" + MPOSStatic.alertpcount);
                    }
                } catch (Exception e) {
                }
                double alertLevelCount = 0.0d;
                try {
                    // Counts rows whose quantity is at or below their own procountalrt column,
                    // leaving out status 'F' and the productunit literal in the query.
                    alertLevelCount = tools.returnnumber2(mPOSMainActivity.getApplicationContext(), "SELECT count(products_id)  FROM tbl_products_trn where status<>'F' and productunit<>'خدمة' and product_quantity<=procountalrt");
                } catch (Exception e) {
                }
                double expiringCount = 0.0d;
                try {
                    String alertMonths = MPOSStatic.alertpdate;
                    if (Integer.valueOf(alertMonths).intValue() != 0) {
                        // The month setting is spliced into SQLite date(): for alertpdate "3" it
                        // becomes date('now','+3 month'), counting stocked products that expire
                        // within three months.
                        expiringCount = tools.returnnumber2(mPOSMainActivity.getApplicationContext(), "SELECT count(products_id)  FROM tbl_products_trn where product_quantity>0 and datetime(expire_date)<=date('now','+" + MPOSStatic.alertpdate + " month')");
                    }
                } catch (Exception e) {
                }
                double overdueCount = 0.0d;
                try {
                    // For each customer with a positive debit amount it takes the days since the
                    // matching type '1' invoice, keeps those over a positive credit_days limit,
                    // and returns at most one row. Any non-zero result marks overdue debt.
                    overdueCount = tools.returnnumber2(mPOSMainActivity.getApplicationContext(), "SELECT cast((julianday('now') -julianday(COALESCE((SELECT tbl_invoice_mst.invoice_date FROM   tbl_invoice_mst      WHERE tbl_customers_debit_mst.invoice_no=tbl_invoice_mst.invoice_no and tbl_invoice_mst.invoice_type='1'  group by tbl_invoice_mst.invoice_no ),0) )) as integre) as cdays   FROM tbl_customers_debit_mst   left join tbl_customers_mst on tbl_customers_debit_mst.customerid=tbl_customers_mst.customerid    where (tbl_customers_debit_mst.invoice_amount) >0   AND cdays>tbl_customers_mst.credit_days and COALESCE(tbl_customers_mst.credit_days,0)>0 group by  tbl_customers_debit_mst.customerid  order by cdays desc limit 1");
                } catch (Exception e) {
                }
                // One letter per alert: c = low stock, p = below product alert level, d = expiring, u = overdue customer debt
                String alertType = lowStockCount != 0.0d ? "c" : "";
                // Letters are appended in a fixed order, so lowStock and expiring counts above 0
                // with the other two at 0 give "cd", and all four give "cpdu".
                if (alertLevelCount != 0.0d) {
                    alertType = alertType + "p";
                }
                if (expiringCount != 0.0d) {
                    alertType = CurrencyFormatter.DbUtil.concat(alertType, "d");
                }
                if (overdueCount != 0.0d) {
                    alertType = CurrencyFormatter.DbUtil.concat(alertType, "u");
                }
                // alertactv is opened even when no count was non-zero, in which case it receives
                // an empty alerttype.
                Intent intent = new Intent(mPOSMainActivity.getApplicationContext(), alertactv.class);
                intent.putExtra("alerttype", alertType);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mPOSMainActivity.startActivity(intent);
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 2: {
                try {
                    SnackbarActionListener mainMenuClickListener = (SnackbarActionListener) this.target;
                    String decrypted = AESHelper.decrypt2(MPOSStatic.prss54, "f");
                    new microfire().getedr(mainMenuClickListener.activity, decrypted, MPOSStatic.optx);
                } catch (Exception e) {
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 3: {
                // The cast sits before the try, so target must be a MultiActionClickListener3
                // whose activity is a SaleList, or the thread ends before the dialog is dismissed.
                MultiActionClickListener3 multiActionClickListener3 = (MultiActionClickListener3) this.target;
                try {
                    // The report code starts as the plain invoice form and switches to its "cru"
                    // variant when the SaleList has cruEnabled set.
                    String reportType = "no";
                    if (((SaleList) multiActionClickListener3.activity).cruEnabled) {
                        reportType = "nocru";
                    }
                    String where = "  tbl_invoice_mst.invoice_no=" + ((String) multiActionClickListener3.target);
                    // Invoice types "3" and "6" replace both the table in the filter and the
                    // report code, overriding any "nocru" choice. For type "3" and target "15" the
                    // filter becomes tbl_quoteinvoice_mst.invoice_no=15 with code "quno".
                    if (((SaleList) multiActionClickListener3.activity).invoiceType.equals("3")) {
                        where = "  tbl_quoteinvoice_mst.invoice_no=" + ((String) multiActionClickListener3.target);
                        reportType = "quno";
                    }
                    if (((SaleList) multiActionClickListener3.activity).invoiceType.equals("6")) {
                        where = "  tbl_payorder_mst.invoice_no=" + ((String) multiActionClickListener3.target);
                        reportType = "pono";
                    }
                    SaleList saleList = (SaleList) multiActionClickListener3.activity;
                    // Only this first file is later opened in the viewer; createPDF gets empty
                    // from/to texts because the where clause alone selects the invoice.
                    File file = saleList.pdfTools.createPDF(saleList.getApplicationContext(), "", "", reportType, where);
                    // With cruEnabled a second PDF is made with the same code and filter plus the
                    // SaleList's extraParam; its result is not kept.
                    if (((SaleList) multiActionClickListener3.activity).cruEnabled) {
                        SaleList cruSaleList = (SaleList) multiActionClickListener3.activity;
                        cruSaleList.pdfTools.createPDF(cruSaleList.getApplicationContext(), "", "", reportType, where, ((SaleList) multiActionClickListener3.activity).extraParam);
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The authority must match a FileProvider declared by the app, and
                    // getUriForFile throws for a file outside its configured paths. The viewer
                    // then receives a content URI rather than a raw file path.
                    Uri uriForFile = FileProvider.getUriForFile(((SaleList) multiActionClickListener3.activity).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ((SaleList) multiActionClickListener3.activity).startActivity(intent);
                } catch (Exception e) {
                }
                ((ProgressDialog) this.handle).dismiss();
                try {
                    // The rights string is read by position: its 27th character being "1" for a
                    // user session also closes the AlertDialog held in view. A shorter string
                    // throws and is ignored.
                    if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(26, 27).equals("1")) {
                        ((AlertDialog) multiActionClickListener3.view).dismiss();
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 4: {
                ReportProgressClickListener reportProgressClickListener = (ReportProgressClickListener) this.target;
                try {
                    // Low-stock report "p0" uses the same quantity threshold as alert case 1 and
                    // excludes status 'F' and the same productunit literal; any failure is
                    // swallowed and the dialog still closes.
                    File file = reportProgressClickListener.activity.pdfTools.createPDF(reportProgressClickListener.activity, "", "", "p0", " where product_quantity<=" + MPOSStatic.alertpcount + " and status<>'F' and productunit<>'خدمة'");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriForFile = FileProvider.getUriForFile(reportProgressClickListener.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/pdf");
                    reportProgressClickListener.activity.startActivity(intent);
                } catch (Exception e) {
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 5: {
                ReportProgressClickListener reportProgressClickListener = (ReportProgressClickListener) this.target;
                try {
                    // Expiry report "p2" splices alertpdate into the SQLite date modifier, so "6"
                    // lists products expiring by date('now','+6 month').
                    File file = reportProgressClickListener.activity.pdfTools.createPDF(reportProgressClickListener.activity, "", "", "p2", "where datetime(expire_date)<=date('now','+" + MPOSStatic.alertpdate + " month')");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriForFile = FileProvider.getUriForFile(reportProgressClickListener.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/pdf");
                    reportProgressClickListener.activity.startActivity(intent);
                } catch (Exception e) {
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 6: {
                String tag = "BluetoothService";
                BluetoothSocket socket = null;
                // A null handle means the constructor lacked permission or listen() failed, so
                // nothing can be accepted and the thread ends at once.
                if ((BluetoothServerSocket) this.handle == null) {
                    Log.e(tag, "ServerSocket is null, cannot accept connections");
                    break;
                }
                while (true) {
                    BluetoothService bluetoothService = (BluetoothService) this.target;
                    // The state is re-read at the top of every pass, so the loop stops once the
                    // service reports state 3; a connection handed over below does not end the
                    // loop until this check runs again.
                    if (bluetoothService.state != 3) {
                        // blocking accept()
                        BluetoothSocket accepted = socket;
                        try {
                            // accept() blocks until a client connects; closing the server socket
                            // from another thread makes it throw, and that IOException is what
                            // ends the loop.
                            socket = ((BluetoothServerSocket) this.handle).accept();
                            accepted = socket;
                        } catch (IOException e) {
                            Log.e(tag, "accept() failed", e);
                            break;
                        }
                        if (accepted != null) {
                            // Locking the service keeps the state read and the connected()
                            // hand-off together, so another thread holding the same lock cannot
                            // change state between them.
                            synchronized (bluetoothService) {
                                BluetoothService service = (BluetoothService) this.target;
                                int state = service.state;
                                // Only states 1 and 2 take the new socket through connected(); in
                                // any other state the accepted socket is closed at once so it does
                                // not stay open unused.
                                if (state == 1 || state == 2) {
                                    service.connected(accepted, accepted.getRemoteDevice());
                                } else {
                                    try {
                                        accepted.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
                break;
            }
            case 7: {
                PrintChoiceListener listener = (PrintChoiceListener) this.target;
                try {
                    // Customer statement: the report code is "c" plus the customer id, so id 42
                    // gives "c42", and the id goes in as the first text argument too.
                    File file = listener.parent.listScreen.pdfTools.createPDF(listener.parent.listScreen.getApplicationContext(), listener.parent.listScreen.customerId, "", "c" + listener.parent.listScreen.customerId, "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriForFile = FileProvider.getUriForFile(listener.parent.listScreen.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/pdf");
                    listener.parent.listScreen.startActivity(intent);
                } catch (Exception e) {
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 8: {
                ReportClickListener8 listener = (ReportClickListener8) this.target;
                try {
                    File file = listener.activity.pdfTools.createPDF(listener.activity.getApplicationContext(), "", "", "c6", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriForFile = FileProvider.getUriForFile(listener.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/pdf");
                    listener.activity.startActivity(intent);
                } catch (Exception e) {
                    // A missing viewer and a failure inside createPDF get their own messages.
                    PdfExportTask.showFailure(listener.activity, e);
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 9: {
                ReportClickListener8 listener = (ReportClickListener8) this.target;
                try {
                    // Customer balance report "cbln1" needs no date range or filter; failures are
                    // told as in case 8.
                    File file = listener.activity.pdfTools.createPDF(listener.activity.getApplicationContext(), "", "", "cbln1", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriForFile = FileProvider.getUriForFile(listener.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/pdf");
                    listener.activity.startActivity(intent);
                } catch (Exception e) {
                    PdfExportTask.showFailure(listener.activity, e);
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 10: {
                MultiActionClickListener4 multiActionClickListener4 = (MultiActionClickListener4) this.target;
                try {
                    // Here the listener's target field holds the CusMain activity, which supplies
                    // pdfTools, the context and startActivity for the "cusfix" report.
                    File file = ((CusMain) multiActionClickListener4.target).pdfTools.createPDF(((CusMain) multiActionClickListener4.target).getApplicationContext(), "", "", "cusfix", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriForFile = FileProvider.getUriForFile(((CusMain) multiActionClickListener4.target).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/pdf");
                    ((CusMain) multiActionClickListener4.target).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 11: {
                SnackbarActionListener mainMenuClickListener = (SnackbarActionListener) this.target;
                sutaxtrns taxTransfer = new sutaxtrns();
                try {
                    // Called with "1" and then "2", each in its own try, so a failure of the first
                    // call does not skip the second; case 12 runs the same two calls.
                    taxTransfer.sudsaleconnall(mainMenuClickListener.activity, "1");
                } catch (Exception e) {
                }
                try {
                    taxTransfer.sudsaleconnall(mainMenuClickListener.activity, "2");
                } catch (Exception e) {
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 12: {
                SnackbarActionListener mainMenuClickListener = (SnackbarActionListener) this.target;
                sutaxtrns taxTransfer = new sutaxtrns();
                try {
                    taxTransfer.sudsaleconnall(mainMenuClickListener.activity, "1");
                } catch (Exception e) {
                }
                try {
                    taxTransfer.sudsaleconnall(mainMenuClickListener.activity, "2");
                } catch (Exception e) {
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            case 13: {
                PrintOptionsClickListener printOptionsClickListener = (PrintOptionsClickListener) this.target;
                try {
                    // Purchase order form "porderno" is filtered by the listener's invoiceNo
                    // spliced into tbl_purchasesorder_mst.invoice_no.
                    String where = "  tbl_purchasesorder_mst.invoice_no=" + printOptionsClickListener.invoiceIdStr;
                    PurchasesList purchasesList = printOptionsClickListener.purchases;

                    File file = purchasesList.pdfTools.createPDF(purchasesList.getApplicationContext(), "", "", "porderno", where);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriForFile = FileProvider.getUriForFile(purchasesList.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/pdf");
                    purchasesList.startActivity(intent);
                } catch (Exception e) {
                }

                ((ProgressDialog) this.handle).dismiss();
                break;
            }
            // Ids 14 and 16 to 28 delegate to private helpers that follow the same build, open and
            // dismiss pattern with their own inputs.
            case 14:
                viewRetInvoicePdf();
                break;

            case 15: {
                RetInvoiceActionListener returnInvoiceClickListener = (RetInvoiceActionListener) this.target;
                try {
                    // Same steps as viewSalesReturnPdf: return invoice form "sr" selected by
                    // invoiceNo, with the adapter's context used for the viewer.
                    String where = "  tbl_returninvoice_mst.invoice_no=" + returnInvoiceClickListener.invoiceNo;
                    QRetinvoice1ListAdapter qRetinvoice1ListAdapter = returnInvoiceClickListener.adapter;
                    File file = qRetinvoice1ListAdapter.pdf.createPDF(qRetinvoice1ListAdapter.context, "", "", "sr", where);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriForFile = FileProvider.getUriForFile(returnInvoiceClickListener.adapter.context, "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/pdf");
                    returnInvoiceClickListener.adapter.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ProgressDialog) this.handle).dismiss();
                break;
            }

            case 16:
                viewSalesReturnPdf();
                break;

            case 17:
                viewSalesInvoicePdf();
                break;

            case 18:
                viewInvoicePdf();
                break;

            case 19:
                viewInvoicePdfCopy();
                break;

            case 20:
                viewInvoicePdfDup();
                break;

            case 21:
                viewPurchasePdf();
                break;

            case 22:
                viewPurchasePdfCopy();
                break;

            case 23:
                viewPurchaseListPdf();
                break;

            case 24:
                viewStockPdf();
                break;

            case 25:
                viewInventoryByGroupPdf();
                break;

            case 26:
                viewDgReportPdf();
                break;

            case 27:
                viewPayOrderPdf();
                break;

            case 28:
                viewExStorePdf();
                break;

            default: {
                // Any unmatched id treats target as a ReportMenuClickListener and prints report
                // "3" for the date range shown on the activity's from and to buttons.
                ReportMenuClickListener reportMenuClickListener = (ReportMenuClickListener) this.target;
                try {
                    File file = reportMenuClickListener.main.pdfTools.createPDF(reportMenuClickListener.main.getApplicationContext(), reportMenuClickListener.main.fromButton.getText().toString(), reportMenuClickListener.main.toButton.getText().toString(), "3", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriForFile = FileProvider.getUriForFile(reportMenuClickListener.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/pdf");
                    reportMenuClickListener.main.startActivity(intent);
                } catch (Exception e) {
                    PdfExportTask.showFailure(reportMenuClickListener.main, e);
                }
                ((ProgressDialog) this.handle).dismiss();
            }
        }
    }

    /**
     * Builds report "qexstore1" for the date range on the menu activity's from/to buttons;
     * failures are logged and the dialog is still dismissed.
     */
    private void viewExStorePdf() {
        ReportMenuClickListener reportMenuClickListener = (ReportMenuClickListener) this.target;
        try {
            File file = reportMenuClickListener.main.pdfTools.createPDF(reportMenuClickListener.main.getApplicationContext(), reportMenuClickListener.main.fromButton.getText().toString(), reportMenuClickListener.main.toButton.getText().toString(), "qexstore1", "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(reportMenuClickListener.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            reportMenuClickListener.main.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }


    /**
     * Pay order summary "qpayorder1" over the same from/to button texts, with the same failure
     * handling as the other menu reports.
     */
    private void viewPayOrderPdf() {
        ReportMenuClickListener reportMenuClickListener = (ReportMenuClickListener) this.target;
        try {
            File file = reportMenuClickListener.main.pdfTools.createPDF(reportMenuClickListener.main.getApplicationContext(), reportMenuClickListener.main.fromButton.getText().toString(), reportMenuClickListener.main.toButton.getText().toString(), "qpayorder1", "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(reportMenuClickListener.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            reportMenuClickListener.main.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }


    /**
     * Report "dg1" over the menu activity's date range; it takes no where fragment, so the range
     * alone limits it.
     */
    private void viewDgReportPdf() {
        ReportMenuClickListener reportMenuClickListener = (ReportMenuClickListener) this.target;
        try {
            File file = reportMenuClickListener.main.pdfTools.createPDF(reportMenuClickListener.main.getApplicationContext(), reportMenuClickListener.main.fromButton.getText().toString(), reportMenuClickListener.main.toButton.getText().toString(), "dg1", "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(reportMenuClickListener.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            reportMenuClickListener.main.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }


    /**
     * Inventory by group, code "invbyg"; target must be an InventoryByGroupClickListener whose reports
     * activity holds the date buttons.
     */
    private  void viewInventoryByGroupPdf() {
        InventoryByGroupClickListener reportClickListener5 = (InventoryByGroupClickListener) this.target;
        try {
            String where = "";
            // When the toggle is on, only products with a quantity above zero are listed; off
            // passes an empty filter.
            if (reportClickListener5.toggle.isChecked()) {
                where = " where tbl_products_trn.product_quantity>0  ";
            }
            File file = reportClickListener5.reports.pdfTools.createPDF(reportClickListener5.reports.getApplicationContext(), reportClickListener5.reports.fromButton.getText().toString(), reportClickListener5.reports.toButton.getText().toString(), "invbyg", where);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(reportClickListener5.reports.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            reportClickListener5.reports.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }


    /**
     * Stock report code "2" with the same positive-quantity switch as the by-group report, read
     * from a ReportClickListener4.
     */
    private void viewStockPdf() {
        ReportClickListener4 reportClickListener4 = (ReportClickListener4) this.target;
        try {
            String where = "";
            if (reportClickListener4.reportSwitch.isChecked()) {
                where = " where tbl_products_trn.product_quantity>0  ";
            }
            File file = reportClickListener4.reportsActivity.pdfTools.createPDF(reportClickListener4.reportsActivity.getApplicationContext(), reportClickListener4.reportsActivity.fromButton.getText().toString(), reportClickListener4.reportsActivity.toButton.getText().toString(), "2", where);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(reportClickListener4.reportsActivity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            reportClickListener4.reportsActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }


    /**
     * Purchase list "pu3": the where fragment comes from the search box and always ends with the
     * activity's filterClause; the from/to texts come from the listener's target and view
     * TextViews.
     */
    private void viewPurchaseListPdf() {
        MultiActionClickListener3 multiActionClickListener3 = (MultiActionClickListener3) this.target;
        try {
            String where = "";
            // Apostrophes are doubled so the search text stays inside the SQL string literal
            String likeText = ((Qinvoice1Listp) multiActionClickListener3.activity).searchEdit.getText().toString().replace("'", "''");
            // An empty box leaves only filterClause; otherwise the invoice number filter is built
            // first and may be replaced by the supplier-name LIKE filter just below.
            if (((Qinvoice1Listp) multiActionClickListener3.activity).searchEdit.getText().length() > 0) {
                where = " and tbl_purchases_mst.invoice_status <> 'R' and tbl_purchases_mst.invoice_no='" + likeText + "'";
                if (!((Qinvoice1Listp) multiActionClickListener3.activity).searchEdit.getText().toString().trim().matches("(?s)[0123456789١٢٣٤٥٦٧٨٩٠].*")) {
                    where = " and tbl_purchases_mst.invoice_status <> 'R' and tbl_supplier_mst.suppliername like '%" + likeText + "%'";
                }
            }
            // For queryType "1" a non-empty search replaces any earlier choice with a product name
            // match and drops the invoice_status filter.
            if (((Qinvoice1Listp) multiActionClickListener3.activity).queryType.equals("1")) {
                if (((Qinvoice1Listp) multiActionClickListener3.activity).searchEdit.getText().length() > 0) {
                    where = " and tbl_products_trn.product_name like '%" + likeText + "%'";
                }
            }
            // Fragments start with " and", so filterClause is expected to open the WHERE that they
            // extend; with search "O'Neil" and queryType "1" the text becomes product_name like
            // '%O''Neil%' plus filterClause.
            String query = where + ((Qinvoice1Listp) multiActionClickListener3.activity).filterClause;
            File file = ((Qinvoice1Listp) multiActionClickListener3.activity).pdfTools.createPDF(((Qinvoice1Listp) multiActionClickListener3.activity).getApplicationContext(), ((TextView) multiActionClickListener3.target).getText().toString(), ((TextView) multiActionClickListener3.view).getText().toString(), "pu3", query);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(((Qinvoice1Listp) multiActionClickListener3.activity).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            ((Qinvoice1Listp) multiActionClickListener3.activity).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }

    /**
     * Purchase invoice form "pno" for the dialog listener's invoiceNo; same steps as
     * viewPurchasePdf but read from an InvoiceDialogClickListener2.
     */
    private void viewPurchasePdfCopy() {
        InvoiceDialogClickListener2 invoiceDialogClickListener2 = (InvoiceDialogClickListener2) this.target;
        try {
            String where = "  tbl_purchases_mst.invoice_no=" + invoiceDialogClickListener2.invoiceNo;
            Qinvoice1ListAdapterp adapter = invoiceDialogClickListener2.adapter;
            File file = adapter.pdfTools.createPDF(adapter.context, "", "", "pno", where);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(invoiceDialogClickListener2.adapter.context, "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            invoiceDialogClickListener2.adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }

    /**
     * Purchase invoice form "pno" filtered on tbl_purchases_mst.invoice_no, using the adapter's
     * pdfTools and context.
     */
    private void viewPurchasePdf() {
        InvoiceActionListener invoiceActionListener = (InvoiceActionListener) this.target;
        try {
            String where = "  tbl_purchases_mst.invoice_no=" + invoiceActionListener.invoiceNo;
            Qinvoice1ListAdapterp adapter = invoiceActionListener.adapter;
            File file = adapter.pdfTools.createPDF(adapter.context, "", "", "pno", where);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(invoiceActionListener.adapter.context, "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            invoiceActionListener.adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }

    /**
     * Sales invoice form "no" for one invoiceNo, read from an InvoiceActionDialogListener2;
     * viewInvoicePdf and viewInvoicePdfCopy do the same from other listener types.
     */
    private void viewInvoicePdfDup() {
        InvoiceActionDialogListener2 invoiceActionDialogListener2 = (InvoiceActionDialogListener2) this.target;
        try {
            String where = "  tbl_invoice_mst.invoice_no=" + invoiceActionDialogListener2.invoiceNo;
            Qinvoice1ListAdapter adapter = invoiceActionDialogListener2.adapter;
            File file = adapter.pdfTools.createPDF(adapter.context, "", "", "no", where);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(invoiceActionDialogListener2.adapter.context, "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            invoiceActionDialogListener2.adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }

    /**
     * Sales invoice form "no" reached through an InvoiceDialogClickListener, filtered on
     * tbl_invoice_mst.invoice_no.
     */
    private void viewInvoicePdfCopy() {
        InvoiceDialogClickListener invoiceDialogClickListener = (InvoiceDialogClickListener) this.target;
        try {
            String where = "  tbl_invoice_mst.invoice_no=" + invoiceDialogClickListener.invoiceNo;
            Qinvoice1ListAdapter adapter = invoiceDialogClickListener.adapter;
            File file = adapter.pdfTools.createPDF(adapter.context, "", "", "no", where);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(invoiceDialogClickListener.adapter.context, "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            invoiceDialogClickListener.adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }

    /**
     * Sales invoice form "no" reached through an InvoiceListDialogListener; the adapter's context
     * both builds the file and starts the viewer.
     */
    private void viewInvoicePdf() {
        InvoiceListDialogListener invoiceListDialogListener = (InvoiceListDialogListener) this.target;
        try {
            String where = "  tbl_invoice_mst.invoice_no=" + invoiceListDialogListener.invoiceNo;
            Qinvoice1ListAdapter adapter = invoiceListDialogListener.adapter;
            File file = adapter.pdfTools.createPDF(adapter.context, "", "", "no", where);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(invoiceListDialogListener.adapter.context, "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            invoiceListDialogListener.adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }

    /**
     * Sales list PDF: the report code is the Qinvoice1List's invoiceType itself, and the where
     * fragment depends on the search box, MPOSStatic.sysccode and invoiceType.
     */
    private void viewSalesInvoicePdf() {
        MultiActionClickListener4 multiActionClickListener4 = (MultiActionClickListener4) this.target;
        try {
            String where = "";
            // Apostrophes are doubled so the search text stays inside the SQL string literal
            String likeText = ((Qinvoice1List) multiActionClickListener4.target).searchBox.getText().toString().replace("'", "''");
            // A search that is blank after trimming takes the else branch; otherwise the invoice
            // number filter is built, without the status test for sysccode "6" or "12".
            if (((Qinvoice1List) multiActionClickListener4.target).searchBox.getText().toString().trim().length() > 0) {
                where = " and tbl_invoice_mst.invoice_status <> 'R' and tbl_invoice_mst.invoice_no='" + likeText + "'";
                // For sysccode "6" or "12" invoices with status 'R' are not excluded, both here
                // and in the customer-name and empty-search branches.
                if (MPOSStatic.sysccode.trim().equals("6") || MPOSStatic.sysccode.trim().equals("12")) {
                    where = " and tbl_invoice_mst.invoice_no='" + likeText + "'";
                }
                if (!((Qinvoice1List) multiActionClickListener4.target).searchBox.getText().toString().trim().matches("(?s)[0123456789١٢٣٤٥٦٧٨٩٠].*")) {
                    String sysccode = MPOSStatic.sysccode;
                    where = !sysccode.trim().equals("6") ? !sysccode.trim().equals("12") ? " and tbl_invoice_mst.invoice_status <> 'R' and tbl_customers_mst.customername like '%" + likeText + "%'" : "  and tbl_customers_mst.customername like '%" + likeText + "%'" : "  and tbl_customers_mst.customername like '%" + likeText + "%'";
                }
            } else {
                // With an empty search only the status filter is applied, and for sysccode "6" or
                // "12" the fragment stays empty.
                String sysccode = MPOSStatic.sysccode;
                if (!sysccode.trim().equals("6")) {
                    if (!MPOSStatic.sysccode.trim().equals("12")) {
                        where = " and tbl_invoice_mst.invoice_status <> 'R'";
                    }
                }
            }
            // invoiceType "1" with any text in the box switches to a product name match, replacing
            // the customer or number filter and its status test.
            if (((Qinvoice1List) multiActionClickListener4.target).invoiceType.equals("1")) {
                if (((Qinvoice1List) multiActionClickListener4.target).searchBox.getText().length() > 0) {
                    where = " and tbl_products_trn.product_name like '%" + likeText + "%'";
                }
            }
            // ssql is always appended, so with an empty search on sysccode "6" the
            // query is that clause alone.
            String query = where + ((Qinvoice1List) multiActionClickListener4.target).ssql;
            Qinvoice1List qinvoice1List = (Qinvoice1List) multiActionClickListener4.target;
            // The from/to date texts are passed for the report header while ssql does
            // the row selection.
            File file = qinvoice1List.pdfTools.createPDF(qinvoice1List.getApplicationContext(), ((Qinvoice1List) multiActionClickListener4.target).fromDateView.getText().toString(), ((Qinvoice1List) multiActionClickListener4.target).toDateView.getText().toString(), ((Qinvoice1List) multiActionClickListener4.target).invoiceType, query);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(((Qinvoice1List) multiActionClickListener4.target).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            ((Qinvoice1List) multiActionClickListener4.target).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }

    /**
     * Return invoice form "sr" for the listener's invoiceNo; the adapter's pdf object builds it
     * and its context starts the viewer.
     */
    private void viewSalesReturnPdf() {
        RetInvoiceActionListener returnInvoiceClickListener = (RetInvoiceActionListener) this.target;
        try {
            String where = "  tbl_returninvoice_mst.invoice_no=" + returnInvoiceClickListener.invoiceNo;
            QRetinvoice1ListAdapter qRetinvoice1ListAdapter = returnInvoiceClickListener.adapter;
            File file = qRetinvoice1ListAdapter.pdf.createPDF(qRetinvoice1ListAdapter.context, "", "", "sr", where);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(returnInvoiceClickListener.adapter.context, "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            returnInvoiceClickListener.adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ProgressDialog) this.handle).dismiss();
    }

    /**
     * Returns list "r1" for the date range in the listener's target and view TextViews, with no
     * where fragment.
     */
    private void viewRetInvoicePdf() {
        MultiActionClickListener3 multiActionClickListener3 = (MultiActionClickListener3) this.target;
        try {
            File file = ((QRetinvoice1List) multiActionClickListener3.activity).pdf.createPDF(((QRetinvoice1List) multiActionClickListener3.activity).getApplicationContext(), ((TextView) multiActionClickListener3.target).getText().toString(), ((TextView) multiActionClickListener3.view).getText().toString(), "r1", "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uriForFile = FileProvider.getUriForFile(((QRetinvoice1List) multiActionClickListener3.activity).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/pdf");
            ((QRetinvoice1List) multiActionClickListener3.activity).startActivity(intent);
        } catch (Exception e) {
            // A missing viewer and a failure while building the PDF get their own messages;
            // the dialog is still dismissed after either.
            PdfExportTask.showFailure(((QRetinvoice1List) multiActionClickListener3.activity), e);
        }
        ((ProgressDialog) this.handle).dismiss();
    }
}
