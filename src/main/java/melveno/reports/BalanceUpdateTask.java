/*
 * Packs a kind number and four untyped slots into a Runnable whose run method casts the slots by
 * kind and does one job. The jobs are a server stock check, a database backup, a row countdown
 * that closes a dialog, showing the stock result, invoice-row sync, saving and confirming customer
 * balances, theme colors, a tax transaction, or label printing. Several kinds hand their outcome
 * to another task through runOnUiThread or a handler. Kind 0 builds a kind 3 instance of this
 * class, so the two share one slot layout. The constructors fill the slots in different orders, so
 * callers must use the constructor whose order their kind expects.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Runnable that performs one of several background or UI-thread steps, chosen by kind.
 *
 * The meaning of fields r1..r4 depends on kind.
 */
public final class BalanceUpdateTask implements Runnable {

	/**
	 * Kinds 0 through 7 each have a case; any other value, negatives included, falls to the
	 * label-printing default.
	 */
	public final int kind;

	// Generic slots
	public final Object r1;
	public final Object r2;
	public final Object r3;
	public final Object r4;

	public BalanceUpdateTask(int kind, Object r1, Object r2, Object r3, Object r4) {
		super();
		this.kind = kind;
		this.r1 = r1;
		this.r2 = r2;
		this.r3 = r3;
		this.r4 = r4;
	}

	// The second argument is stored in r3 and the third in r2
	public BalanceUpdateTask(Object r1, Object r3, Object r2, Object r4, int kind, boolean xxx) {
		super();
		this.kind = kind;
		this.r1 = r1;
		this.r2 = r2;
		this.r3 = r3;
		this.r4 = r4;
	}

	/**
	 * Only an object implementing KeyEvent.Callback, such as an Activity or View, can be passed
	 * for r1 here.
	 */
	public BalanceUpdateTask(KeyEvent.Callback r1, Object r2, Object r3, Object r4, int kind) {
		super();
		this.kind = kind;
		this.r1 = r1;
		this.r2 = r2;
		this.r3 = r4;  // the fourth argument is stored in r3
		this.r4 = r3;
	}

	// spcustbcxx is not used
	public BalanceUpdateTask(
			SyncProductsActivity activity,
			Context context,
			String invoicesrlzx,
			String spcustbcxx,
			String ahwisho) {
		super();
		// The kind is fixed to 4, and case 4 passes r4 on to the sync call.
		this.kind = 4;
		this.r1 = activity;
		this.r2 = context;
		this.r3 = invoicesrlzx;
		this.r4 = ahwisho;
	}

	@Override
	public void run() {
		switch (this.kind) {
		// The response, possibly null, goes to a kind 3 task built with the reordering
		// constructor, so there r2 holds the response, r3 the progress dialog and r4 the
		// continuation.
		case 0: {
			// Check stock on the server, then handle the answer on the UI thread (kind 3)
			SaleList SALELIST = (SaleList) r1;

			String SaleID = MPOSStatic.tokens;
			String userName = MPOSStatic.username;

			StockCheckResponse resr =
			    SALELIST.stockChecker.checkStock(SaleID, userName, (List) r2);

			SALELIST.runOnUiThread(new BalanceUpdateTask(
			    SALELIST,
			    (ProgressDialog) r3,
			    resr,
			    (Runnable) r4,
			    3, false
			));
			return;
		}
		case 1: {
			// Back up the main database and record the backup
			MPOSMainActivity activity = (MPOSMainActivity) r1;
			boolean exportedb = false;
			Exception err = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(activity.getApplicationContext());
				exportedb = helper.exportDBmain();
				// The backup row and cleanup run only after a successful export; if either throws,
				// exportedb stays true while err is also set.
				if (exportedb) {
					String sql = "INSERT INTO tbl_backup_mst (bdate, backuptype) VALUES ('"
							+ SysCalender.curdate() + "', 0)";
					activity.dbTools.execSQL(activity.getApplicationContext(), sql);
					helper.cleanOldBackups();
				}
			} catch (Exception e) {
				err = e;
				err.printStackTrace();
			}
			// Posted in every outcome, passing the executor, dialog and view on unchanged.
			activity.runOnUiThread(new BackupFinishRunnable(activity, (ExecutorService) r2, exportedb, err,
					(AlertDialog) r3, (View) r4));
			return;
		}
		case 2: {
			// Hide the row, count it down and close the dialog when nothing is left
			((LinearLayout) r1).setVisibility(View.GONE);
			// r2 and r3 are one-element arrays shared by a batch of tasks, so each decrement is
			// seen by the rest and the dialog can be stored after the tasks exist; the optional r4
			// callback runs on every step. With a count of 3, the third task reaches 0 and
			// dismisses.
			int[] remaining = (int[]) r2;
			remaining[0]--;
			Runnable runnable = (Runnable) r4;
			if (runnable != null) {
				runnable.run();
			}
			if (remaining[0] <= 0) {
				AppCompatDialog dialog = ((androidx.appcompat.app.AlertDialog[]) r3)[0];
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			return;
		}
		case 3: {
			SaleList SALELIST = (SaleList) r1;

			// The progress dialog is closed before the finishing check, so it closes even when the
			// activity is on its way out, and no further dialog is shown then.
			Dialog dialog = (ProgressDialog) r3;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (SALELIST.isFinishing() || SALELIST.isDestroyed())
				return;
			StockCheckResponse result = (StockCheckResponse) r2;

			// Network / server / unexpected structure => offer a retry
			if (result == null || !result.isSuccess()) {

			    String msg = "فشل فحص الكميات";
			    if (result != null && result.getMessage() != null) {
			        msg = result.getMessage();
			    }

			    // The retry button hands the continuation in r4 to DialogClickListener3; the null
			    // negative listener just closes the dialog.
			    new AlertDialog.Builder(SALELIST)
			            .setTitle("تعذر فحص الكميات")
			            .setMessage(msg)
			            .setPositiveButton("إعادة المحاولة",
			                    new DialogClickListener3(SALELIST, (Runnable) r4, 3))
			            .setNegativeButton("إلغاء", null)
			            .show();

			    return;
			}

			// success True & ok True
			if (result.isOk()) {
			    ((Runnable) r4).run();
			    return;
			}

			// Shortage exists
			String supmksx;
			StringBuilder sb = new StringBuilder();

			// Each shortage shows its trimmed name, or its product id when the name is null or
			// blank; unknown items get one note, others show required and available quantities.
			for (StockShortage s : result.getShortages()) {
				if (s.getProduct_name() == null) {
					supmksx = "";
				} else {
					supmksx = s.getProduct_name().trim();
				}

			    sb.append("• ")
			      .append(supmksx.isEmpty() ? s.getProducts_id() : supmksx)
			      .append("\n");

			    if (s.isNotfound()) {
			        sb.append("   الصنف غير موجود في السيرفر")
			                .append("\n\n");
			    } else {
			        sb.append("   المطلوب: ")
			                .append(SaleList.formatQuantity(s.getRequired()))
			                .append("   المتوفر: ")
			                .append(SaleList.formatQuantity(s.getAvailable()))
			                .append("\n\n");
			    }
			}

			// Only informs; r4 is not run, and trim drops the trailing blank lines.
			new AlertDialog.Builder(SALELIST)
			        .setTitle("الكمية غير كافية")
			        .setMessage(sb.toString().trim())
			        .setPositiveButton("حسناً", null)
			        .show();
			return;
		}
		case 4: {
			// Load the pending rows and sync them when there are any
			Context ctx = (Context) this.r2;
			String invoiceSrl = (String) this.r3;
			String spcusbalchs = (String) this.r4;
			SyncProductsActivity activity = (SyncProductsActivity) this.r1;
			try {
				ArrayList invoicesrls = activity.loadInvoices(ctx, invoiceSrl);
				// Sync is skipped when no rows load, and any exception is printed and swallowed.
				if (invoicesrls.size() > 0) {
					activity.syncInvoiceWithToken(invoiceSrl, invoicesrls, spcusbalchs, ctx);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		case 5: {
			// Save customer balances, fix each customer's balance and confirm the transfer
			SQLiteDatabase db = (SQLiteDatabase) r3;
			List<CustomerBalanceSyncDto> customerBalanceSyncDtos = (List<CustomerBalanceSyncDto>) r2;
			BalanceSyncCallback backSync = (BalanceSyncCallback) r1;
			SyncProductsActivity activity = backSync.activity;
			List<Integer> out;
			try {
				// A failed save, like a null or empty id list below, finishes the activity with no
				// confirmation sent.
				out = activity.saveCustomerBalances(db, customerBalanceSyncDtos, customerBalanceSyncDtos.size());
			} catch (Exception e) {
				Log.e("BALANCE_SYNC", "SQLite save failed", e);
				activity.finish();
				return;
			}
			if (out != null && !out.isEmpty()) {
				if (!customerBalanceSyncDtos.isEmpty()) {
					try {
						// The LinkedHashSet keeps each customer once in first-seen order and skips
						// null ids: customers 7, 7 and 9 give total 2 and progress 1 of 2, then 2
						// of 2.
						Set<String> customerIds = new LinkedHashSet<>();
						for (CustomerBalanceSyncDto dto : customerBalanceSyncDtos) {
							Integer customerId = dto.customerId;
							if (customerId != null) {
								customerIds.add(String.valueOf(customerId));
							}
						}
						int total = customerIds.size();
						int k = 0;
						for (String customerId : customerIds) {
							k++;
							// The progress update is only posted, not awaited; a failing fix is
							// logged and the loop continues.
							activity.runOnUiThread(new ProgressUpdater(activity, k, total, 22));
							try {
								activity.customerSupplyFix.autofixcusbalnc(activity.getApplicationContext(), customerId);
							} catch (Exception e) {
								Log.e("FIX_CUSB", "Error fixing customer: " + customerId, e);
							}
						}
					} catch (Exception e) {
						Log.e("FIX_CUSB", "Error fixing customer balances", e);
					}
				}
				activity.runOnUiThread(new TaskRunnable(backSync, out, 26));
				// The confirmation carries the ids returned by the save, with r4 as first argument
				// and the activity token as a bearer header.
				CustomerBalanceTransferRequest request = new CustomerBalanceTransferRequest(out);
				ApiService apiService = RetrofitClient.getApiService();
				String auth = "Bearer " + activity.token;
				apiService.confirmCustomerBalanceTransfer((String) r4, request, auth)
						.enqueue(new SyncCallback(activity, 5));
			} else {
				activity.finish();
			}
			return;
		}
		case 6: {
			// Apply the theme colors for the selected dark level
			int level = ((int[]) r2)[0];
			// Color 0 goes to the drawable in r3 and color 1 to the one in r4.
			int[] darkLevelColors = ThemeManager.getDarkLevelColors((Activity) r1, level);
			((GradientDrawable) r3).setColor(darkLevelColors[0]);
			((GradientDrawable) r4).setColor(darkLevelColors[1]);
			return;
		}
		case 7: {
			// "1" sends a sale transaction, "2" a return transaction
			jdtaxtrns jdJDTaxTrns = (jdtaxtrns) r1;
			String istrn = (String) r2;

			boolean sale;
			try {
				// A null type makes equals throw, so nothing is sent.
				sale = istrn.equals("1");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			Context context = (Context) r3;
			String invoice_no_p = (String) r4;

			try {

				// Any type besides "1" or "2" sends nothing; credentials come from the r1 object's
				// fields and failures are swallowed.
				if (sale) {
					jdJDTaxTrns.jodsaletrnsno(
							context,
							invoice_no_p,
							jdJDTaxTrns.jdUserName, jdJDTaxTrns.jdPassword, jdJDTaxTrns.jdSecretKey,
							jdJDTaxTrns.jdServerUrl, jdJDTaxTrns.jdDeviceId, jdJDTaxTrns.jdEnabled
					);
				}

				if (istrn.equals("2")) {
					jdJDTaxTrns.jodrettrnsno(
							context,
							invoice_no_p,
							jdJDTaxTrns.jdUserName, jdJDTaxTrns.jdPassword, jdJDTaxTrns.jdSecretKey,
							jdJDTaxTrns.jdServerUrl, jdJDTaxTrns.jdDeviceId, jdJDTaxTrns.jdEnabled
					);
				}

			} catch (Exception e) { e.printStackTrace(); }
			return;
		}
		default: {
			// Print the label batch and report the result
			printbarm f = (printbarm) r1;
			LabelBatch b = (LabelBatch) r2;
			LabelPrinter.Sink sink = (LabelPrinter.Sink) r4;
			ProgressDialog progress = (ProgressDialog) r3;

			boolean failed = false;

			// Counter updated by the print callback
			final int[] printedcountr = {0};

			try {
				// The array lets CallbackHub raise the count inside the print call; it
				// is read only after print returns or throws.
				LabelPrinter.print(b.spec, b.items, sink,
						new CallbackHub(f, printedcountr, progress, 3));

			} catch (Exception e) {
				failed = true;
				Log.e("BarcodePrint", "Label printing failed", e);

			} finally {

				// Runs whether printing succeeded or failed.
				if (sink instanceof SocketPrinterSink) {
					((SocketPrinterSink) sink).closeSocket();
				}
			}

			// Capture final values
			final int finalPrintedCount = printedcountr[0];
			// Even after a failure the result carries the count reached.
			final boolean finalFailed = failed;

			// Post the result through the activity's handler
			f.mainHandler.post(new SyncTaskRunnable(f, finalPrintedCount, b, finalFailed, 1));
			return;
		}
		}
	}
}
