/*
 * Runs one step of the sync sequence, chosen by taskId. Network and database steps run on new
 * threads. Steps that set the title or call the next getter are posted through runOnUiThread.
 * Steps chain by creating new runnables: for example, step 4 syncs invoices and posts step 10,
 * which starts step 27 on a thread for receipts, and step 27 posts step 28, which starts expenses
 * through SyncRunnable2. Retrofit steps call execute synchronously with the activity's userName
 * and bearer token. On failure they clear their syncing flag and continue with the next getter.
 */
package melveno.reports;

import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class SyncRunnable3 implements Runnable {

 public final int taskId;

 public final SyncProductsActivity activity;

 public SyncRunnable3(SyncProductsActivity activity, int number) {
     taskId = number;
     this.activity = activity;
 }

 @Override
 public final void run() {
     SyncProductsActivity activity = this.activity;
     int currentId = this.taskId;

     switch (currentId) {
         case 0:
             // Step 0 sets the title, so it must run on the UI thread. When sulink is set or the
             // system code is 12, it syncs QR invoices; otherwise it goes straight to returns
             // through SyncRunnable2 step 2.
             if (MPOSStatic.sulink || MPOSStatic.sysccode.trim().equals("12")) {
                 activity.titleView.setText("مزامنة الQR");
                 // Run QR invoices sync on another thread
                 new Thread(new SyncRunnable3(activity, 1)).start();
             } else {
                 activity.titleView.setText("مزامنة المرتجع");
                 new Thread(new SyncRunnable2(activity, 2)).start();
             }
             return;
         case 1: {
             Cursor result = null;
             try {
                 // Fetch invoices from the database and sync each one individually
                 String query2 = "";
                 if (MPOSStatic.sulink) {
                     query2 = "select cast( invno as int),invtype,  suqr,  suxml,suerror from tbl_sutaxlinkqr_mst WHERE trnsstatuspc='N'    ";
                 }
                 if (MPOSStatic.sysccode.trim().equals("12")) {
                     query2 = "select cast( invno as int),invtype,  jdqr,  jdxml,jderror from tbl_jdtaxlinkqr_mst WHERE trnsstatuspc='N'    ";
                 }
                 // Column 0 is the invoice number cast to int, which is then read back as a
                 // string.
                 result = activity.database.rawQuery(query2, null);
                 int rowCount = result.getCount();
                 int currentRow = 0;

                 if (result.moveToFirst()) {
                     do {
                         currentRow++;
                         // Get invoice_no (first column, index 0)
                         String invoiceNo = result.getString(0);

                         // Load details for this one invoice and sync it
                         activity.syncZatcaInvoices(invoiceNo, activity.loadZatcaInvoices(activity, invoiceNo));

                         // Update progress
                         int finalCurrentRow = currentRow;
                         // After each invoice, progress is posted to the UI thread as the 1-based
                         // row and the total, for example 3 of 10.
                         activity.runOnUiThread(new ProgressUpdater(activity, finalCurrentRow, rowCount, 26));

                     } while (result.moveToNext());

                 }
                 // Completion posts SyncRunnable2 step 3; an exception is printed and posts it too.
                 // Update UI after completion
                 activity.runOnUiThread(new SyncRunnable2(activity, 3));
             } catch (Exception e) {
                 e.printStackTrace();
                 activity.runOnUiThread(new SyncRunnable2(activity, 3));
             } finally {
                 if (result != null) {
                     result.close();
                 }
             }

             break;
         }
         // Steps 2, 6, 7 and 18 all continue with customer balance sync.
         case 2:
             activity.syncCustomerBalances(activity.userName, activity.database);
             return;
         case 3: {
             try {
                 Call<List<Productwhb>> call = RetrofitClient.getApiService()
                         .getsynuwhq(activity.userName, "Bearer " + activity.token);
                 // The blocking execute call is why step 3 must run off the main thread.
                 Response<List<Productwhb>> response = call.execute();
                 // The flag is cleared as soon as any response arrives, whatever its status.
                 activity.whbSyncing = false;
                 if (response.isSuccessful() && response.body() != null) {
                     List<Productwhb> productwhbList = response.body();
                     // A successful body is handed over together with its size. An error status
                     // continues through step 6 on the UI thread.
                     activity.syncProductBalances(productwhbList.size(), productwhbList);
                 } else {
                     activity.runOnUiThread(new SyncRunnable3(activity, 6));
                 }

             } catch (Exception e) {
                 // On an exception, the flag is also cleared and postSyncStatus(true) is reported
                 // before continuing through step 7.
                 activity.whbSyncing = false;
                 activity.postSyncStatus(true);
                 Log.e("SYNC_Q", "ERROR", e);
                 activity.runOnUiThread(new SyncRunnable3(activity, 7));
             }

             return;
         }
         case 4: {
             Cursor result = null;
             try {
                 // Fetch invoices from the database and sync each one individually
                 result = activity.database.rawQuery("SELECT cast( invoice_no as int) FROM tbl_invoiceExtra_mst WHERE trnsstatuspc='N' ORDER BY invoice_date", null);
                 int rowCount = result.getCount();
                 int currentRow = 0;

                 if (result.moveToFirst()) {
                     do {
                         currentRow++;
                         // Get invoice_no (first column, index 0)
                         String invoiceNo = result.getString(0);

                         // Load details for this one invoice
                         ArrayList invoiceList = activity.loadInvoices(activity, invoiceNo);

                         // Sync this invoice
                         if (invoiceList.size() > 0)
                             activity.syncInvoice(invoiceNo, invoiceList);

                         // Update progress
                         int finalCurrentRow = currentRow;
                         activity.runOnUiThread(new ProgressUpdater(activity, finalCurrentRow, rowCount, 6));

                     } while (result.moveToNext());

                 }
                 // Update UI after completion
                 activity.runOnUiThread(new SyncRunnable3(activity, 10));
             } catch (Exception e) {
                 e.printStackTrace();
                 activity.runOnUiThread(new SyncRunnable3(activity, 10));
             } finally {
                 if (result != null) {
                     result.close();
                 }
             }

             break;
         }
         // Step 5 only closes the activity.
         case 5:
             activity.finish();
             return;
         case 6:
             activity.syncCustomerBalances(activity.userName, activity.database);
             return;
         case 7:
             activity.syncCustomerBalances(activity.userName, activity.database);
             return;
         // Steps 8, 9 and 25 all continue with getProductsQdel.
         case 8:
             activity.getProductsQdel();
             return;
         case 9:
             activity.getProductsQdel();
             return;
         case 10:
             // Step 10 sets the title on the UI thread, then starts receipt sync on a worker
             // thread.
             activity.titleView.setText("مزامنة سندات العملاء");
             // Run customer receipts sync on another thread
             new Thread(new SyncRunnable3(activity, 27)).start();
             break;
         case 11:
             // Step 11 shows the toast, clears the static syncStarted flag and closes the
             // activity.
             Toast.makeText(activity, "انتهت الجلسة، سجل الدخول مرة أخرى", Toast.LENGTH_LONG).show();
             SyncProductsActivity.syncStarted = false;
             activity.finish();
             return;
         // Steps 12, 14 to 16, 19 to 22, 24 and 26 each call a single activity method. Which
         // thread runs them depends on where the caller posted them.
         case 12:
             activity.getProductsQ();
             return;
         case 13:
             try {
                 Call<List<ProductQ>> call = RetrofitClient.getApiService()
                         .getProductsQ(activity.userName, "Bearer " + activity.token);
                 // Step 13 follows the same pattern as step 3 for product quantities. Its failures
                 // continue through step 8 on an error status or step 9 on an exception.
                 Response<List<ProductQ>> response = call.execute();
                 activity.quantitySyncing = false;
                 if (response.isSuccessful() && response.body() != null) {
                     List<ProductQ> productQList = response.body();
                     activity.syncProductQuantities(productQList.size(), productQList);
                 } else {
                     activity.runOnUiThread(new SyncRunnable3(activity, 8));
                 }

             } catch (Exception e) {
                 activity.quantitySyncing = false;
                 activity.postSyncStatus(true);
                 Log.e("SYNC_Q", "ERROR", e);
                 activity.runOnUiThread(new SyncRunnable3(activity, 9));
             }

             return;
         case 14:
             activity.getmultibarcode();
             return;
         case 15:
             activity.getgetGrouping();
             return;
         case 16:
             activity.getinvno();
             return;
         case 17:
             // Update UI for products importing
             activity.titleView.setText("مزامنة المنتجات");
             return;
         case 18:
             activity.syncCustomerBalances(activity.userName, activity.database);
             return;
         case 19:
             activity.getcustomer();
             return;
         case 20:
             activity.getgetWallets();
             return;
         case 21:
             activity.getProducts();
             return;
         case 22:
             activity.syncProductDeletes();
             return;
         case 23:
             // Sync Products
             try {
                 // Step 23 fetches the product list synchronously.
                 Call<List<Product>> call = RetrofitClient.getApiService()
                         .getProducts(activity.userName, "Bearer " + activity.token);
                 Response<List<Product>> response = call.execute();

                 if (response.isSuccessful() && response.body() != null) {
                     List<Product> productList = response.body();
                     int rowCount = response.body().size();
                     // If pending is already set, the fetched list is dropped and
                     // postSyncStatus(false) is reported. Otherwise pending is set before
                     // SyncRunnable step 1 starts, so a later step 23 takes the dropping path.
                     if (activity.pending) {
                         activity.postSyncStatus(false);
                     } else {
                         activity.pending = true;
                         new Thread(new SyncRunnable(activity, rowCount, productList, 1)).start();
                     }
                 } else {
                     // On an error status or an exception, products are marked as not syncing and
                     // the chain moves on to quantities through step 12.
                     activity.productsSyncing = false;
                     activity.postSyncStatus(true);
                     // Continue with product quantities sync
                     activity.runOnUiThread(new SyncRunnable3(activity, 12));
                 }
             } catch (Exception e) {
                 activity.postSyncStatus(true);
                 activity.productsSyncing = false;
                 Log.e("SYNC", "getProducts failed", e);
                 // Continue with product quantities sync
                 activity.runOnUiThread(new SyncRunnable3(activity, 12));
             }
             break;
         case 24:
             activity.getserial(activity.database);
             break;
         case 25:
             activity.getProductsQdel();
             break;
         case 26:
             activity.gettax();
             break;
         case 27: {
             // Sync customers credit & debit receipts one by one
             Cursor result = null;
             try {
                 // Step 27 collects receipt numbers still pending in the credit table and the
                 // balance table. GROUP BY keeps each number once per table, UNION ALL merges the
                 // two lists, and the result is sorted ascending.
                 result = activity.database.rawQuery("SELECT * FROM (SELECT receiptno AS serial FROM tbl_customers_credit_mst WHERE trnsstatuspc = 'N' GROUP BY receiptno UNION ALL SELECT receiptno AS serial FROM tbl_customers_Balance_mst WHERE trnsstatuspc = 'N' GROUP BY receiptno) ORDER BY serial ASC;", null);
                 int rowCount = result.getCount();
                 int currentRow = 0;

                 if (result.moveToFirst()) {
                     do {
                         currentRow++;
                         // Get receipt number (first column, index 0)
                         String invoiceNo = result.getString(0);

                         // Load details for this one receipt and sync it
                         activity.syncCreditReceipts(invoiceNo, activity.loadCreditRecords(activity, invoiceNo));
                         // Update progress
                         int finalCurrentRow = currentRow;
                         activity.runOnUiThread(new ProgressUpdater(activity, finalCurrentRow, rowCount, 21));

                     } while (result.moveToNext());

                 }
                 // Update UI for expenses syncing
                 activity.runOnUiThread(new SyncRunnable3(activity, 28));
             } catch (Exception e) {
                 e.printStackTrace();
                 activity.runOnUiThread(new SyncRunnable3(activity, 28));
             } finally {
                 if (result != null) {
                     result.close();
                 }
             }

             break;
         }
         case 28:
             // Step 28 sets the title on the UI thread, then starts expenses through SyncRunnable2
             // step 0 on a new thread.
             activity.titleView.setText("مزامنة المصروفات");
             // Run sync expenses on another thread
             new Thread(new SyncRunnable2(activity, 0)).start();
             break;
         default:
             // Any id not listed above calls getProductswhb.
             activity.getProductswhb();
             break;
     }

 }
}
