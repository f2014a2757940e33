/*
 * Handles one click by running one of about thirty screen-specific routines, chosen by the integer
 * action fixed at construction. The routines cover supplier and customer payment vouchers, voucher
 * and invoice reprints, grouping entry, OTP sending, settings, copying to the clipboard, Excel
 * import and report generation. Each branch casts target and extra to the concrete types it
 * expects, so action, target and extra must always be supplied as a matching triple. Most branches
 * validate dialog fields first, show an ErrorTip on the offending field and stop there. Only after
 * that do they write to the local database, dismiss the dialog held in extra and start a follow-up
 * activity. Report branches share one sequence: dismiss, check a flag on QueryReportsMain, show a
 * progress dialog and start a PdfExportTask with a fixed code.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.TimerTask;

/**
 * One instance serves one button role. Behaviour depends only on action; no branch reads the
 * clicked View, so the same instance could be attached to several views.
 */
public final class ClickDispatcher implements View.OnClickListener {
	/**
	 * Selects the branch in onClick. Values 0 to 28 have named cases, and any other value,
	 * including negatives, falls through to the default report branch.
	 */
	public final int action;
	/**
	 * The owning object for the branch, cast per action to an activity or to a dialog-show
	 * listener that holds the input fields. A mismatch with action surfaces as a
	 * ClassCastException on click, not at construction.
	 */
	public final Object target;
	/**
	 * Per-action companion object: usually the DialogInterface to dismiss, otherwise a TextView,
	 * EditText, TimerTask or FloatingActionButton, depending on the branch.
	 */
	public final Object extra;

	/**
	 * Stores the triple as given. Nothing is checked here, so wrong pairings only show up when the
	 * view is clicked.
	 */
	public ClickDispatcher(Object target, Object extra, int action) {
		this.action = action;
		this.target = target;
		this.extra = extra;
	}

	private static double parseAmountOrZero(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Reprints a receipt voucher. Any non-blank number is accepted without a database lookup and
	 * is sent to printsnadActivity under the "snadt" extra; the dialog in extra is then closed.
	 */
	private final void printReceiptFromSnad(View v) {
		DialogShowListener6 dialogShowListener6 = (DialogShowListener6) target;
		try {
			String updatecont = dialogShowListener6.input.getText().toString().trim();
			// Input that is blank after trimming, e.g. "   ", stops here and leaves the dialog
			// open with focus back on the field.
			if (updatecont.length() < 1) {
				ErrorTip.show(dialogShowListener6.input, "رقم سند القبض غير صحيح");
				dialogShowListener6.input.requestFocus();
			} else {
				// The intent is built from the application context of the activity reached through
				// owner.parent.listScreen, but it is started from that activity itself.
				Intent shift = new Intent(dialogShowListener6.owner.parent.listScreen.getApplicationContext(), printsnadActivity.class);
				shift.putExtra("snadt", dialogShowListener6.input.getText().toString().trim());
				dialogShowListener6.owner.parent.listScreen.startActivity(shift);
				((DialogInterface) extra).dismiss();
			}
		} catch (Exception e) {
			// Any exception on the way, for instance from startActivity, shows the same
			// invalid-number tip, so the dialog stays open for another try.
			ErrorTip.show(dialogShowListener6.input, "رقم سند القبض غير صحيح");
			dialogShowListener6.input.requestFocus();
		}
	}

	/**
	 * Same flow as the receipt reprint above. It differs only in the error text and in passing the
	 * number under the extra key "snadt2".
	 */
	private final void printReceiptFromSnad2(View v) {
		DialogShowListener6 dialogShowListener6 = (DialogShowListener6) target;
		try {
			if (dialogShowListener6.input.getText().toString().trim().length() < 1) {
				ErrorTip.show(dialogShowListener6.input, "رقم سند الصرف غير صحيح");
				dialogShowListener6.input.requestFocus();
			} else {
				Intent shift = new Intent(dialogShowListener6.owner.parent.listScreen.getApplicationContext(), printsnadActivity.class);
				shift.putExtra("snadt2", dialogShowListener6.input.getText().toString().trim());
				dialogShowListener6.owner.parent.listScreen.startActivity(shift);
				((DialogInterface) extra).dismiss();
			}
		} catch (Exception e) {
			ErrorTip.show(dialogShowListener6.input, "رقم سند الصرف غير صحيح");
			dialogShowListener6.input.requestFocus();
		}
	}

	/**
	 * Starts the Excel-to-database transfer once the column mapping is usable.
	 */
	private final void importExcelData(View v) {
		ExceltoDBActivity excelToDb = (ExceltoDBActivity) target;
		// The product id column may stay at "---" only while primaryKeyCheckBox is ticked. For
		// example, "---" with the box unticked stops here and moves focus to that spinner.
		if (excelToDb.productIdSpinner.getSelectedItem().toString().equals("---") && !excelToDb.primaryKeyCheckBox.isChecked()) {
			Toast.makeText(excelToDb.getApplicationContext(), "يجب اختيار رقم المنتج أو اختر تكوين الي", Toast.LENGTH_LONG).show();
			excelToDb.productIdSpinner.requestFocus();
		} else if (excelToDb.productNameSpinner.getSelectedItem().toString().equals("---")) {
			Toast.makeText(excelToDb.getApplicationContext(), "يجب اختيار اسم المنتج", Toast.LENGTH_LONG).show();
			excelToDb.productNameSpinner.requestFocus();
		} else {
			// The indeterminate progress dialog is stored on the activity's progressDialog field
			// before TransferDoneThread, which receives this dispatcher, is started.
			excelToDb.progressDialog = ProgressDialog.show(excelToDb, "معالجة", "جاري نقل البيانات ...يرجي الانتظار...", true);
			new TransferDoneThread(this).start();
		}
	}

	/**
	 * Adds a grouping name typed into the EditText held in extra. Blank and duplicate names are
	 * rejected.
	 */
	private final void saveGrouping(View view1) {
		EditText groupField = (EditText) extra;
		GroupingActivity groupActivity = (GroupingActivity) target;
		try {
			// dbTools.isnull judges the trimmed text, so whitespace-only input is reduced to ""
			// before the check.
			if (groupActivity.dbTools.isnull(groupField.getText().toString().trim())) {
				Toast.makeText(groupActivity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
				ErrorTip.show(groupField, "بيانات مطلوبة");
				return;
			} else if (groupActivity.dbTools.isexesst(groupActivity.getApplicationContext(), "select * from tbl_grouping_cod where grouping_name=" + DatabaseUtils.sqlEscapeString(groupField.getText().toString().trim()))) {
				ErrorTip.show(groupField, "سبق الادخال");
				return;
			} else {
				// The insert binds the trimmed name as a parameter rather than splicing it into
				// the SQL.
				String updatecont = "insert into tbl_grouping_cod(grouping_name) VALUES(?) ";
				// On success the list is reloaded through showall and the field is cleared for the
				// next entry. On failure the field keeps its text so the user can retry.
				if (groupActivity.dbTools.execSQL2(groupActivity.getApplicationContext(), updatecont, new Object[]{groupField.getText().toString().trim()})) {
					Toast.makeText(groupActivity.getApplicationContext(), "تم حفظ البيانات  ", Toast.LENGTH_SHORT).show();
					groupActivity.showall();
					groupField.setText("");
				} else Toast.makeText(groupActivity.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
			}
		} catch (SQLException e) {
		}
	}

	/**
	 * Generates and sends a registration OTP. It runs only while the text of the TextView in extra
	 * equals "0".
	 */
	private final void sendRegistrationOtp(View view1) {
		if (((TextView) extra).getText().equals("0")) {
			MPOSREG mposregCs = ((OtpSentResponseListener) target).registration;
			// nextInt(999999) yields 0 to 999998, and the "000000" pattern pads the result to six
			// digits, e.g. 42 becomes "000042". The value is stored on the MPOSREG instance before
			// sending, so the sent code and the kept code are the same string.
			mposregCs.otpCode = new DecimalFormat("000000").format(new SecureRandom().nextInt(999999));
			AyaResendCb ayaResend = new AyaResendCb(mposregCs);
			// The recipient is CurrencyFormatter.DbUtil.l of recipientInput, the callback wraps
			// the same MPOSREG, and the last argument is tools.get_length of ConfigHelper.m10().
			ResendOtp.sendOtp(CurrencyFormatter.DbUtil.l(mposregCs.recipientInput), ayaResend, mposregCs.otpCode, mposregCs.keyHelper.get_length(ConfigHelper.m10()));
			// The CountdownTimer is started only after the send has been issued. This path passes
			// 0 together with this dispatcher.
			new CountdownTimer(0, this).start();
		}
	}

	/**
	 * Counterpart for the update screen. It builds a six-digit code the same way, keeps it as
	 * pendingCode on MPOSREGUP and posts a Volley request to otpUrl.
	 */
	private final void sendUpdateOtp(View view1) {
		if (((TextView) extra).getText().equals("0")) {
			MPOSREGUP mposregUp = ((OtpResponseListener2) target).activity;
			mposregUp.pendingCode = new DecimalFormat("000000").format(new SecureRandom().nextInt(999999));
			VerifyCodeSentListener verifyResponse = new VerifyCodeSentListener(mposregUp);
			VolleyErrorListener errorCb = new VolleyErrorListener(mposregUp);
			// The request is stored on mposregUp.request before it is configured and queued. Both
			// its response listener and its error listener wrap the same MPOSREGUP.
			mposregUp.request = new UpdateStringRequest(mposregUp, mposregUp.otpUrl, verifyResponse, errorCb);
			mposregUp.request.setRetryPolicy(new RegistrationRetryPolicy(mposregUp, 1));
			// setRetryPolicy replaces any earlier policy, so the request is queued with a 5000 ms
			// timeout, one retry and a backoff multiplier of 1.0.
			mposregUp.request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			// Goes onto the shared MySingleton queue obtained with mposregUp as the context.
			MySingleton.getInstance(mposregUp).addToRequestQueue(mposregUp.request);
			// Passes 1 to CountdownTimer, where the registration path passes 0.
			new CountdownTimer(1, this).start();
		}
	}

	/**
	 * Saves the two fields of the customer-settings dialog into the "iscus101" preferences. The
	 * preferences are reached through PasswordCheckListener's holder.first, cast to PrintDemo.
	 */
	private final void saveCustomerSettings(View view1) {
		DialogShowListener10 bundle = (DialogShowListener10) target;
		SharedPreferences.Editor editor = ((PrintDemo) ((PasswordCheckListener) bundle.first).holder.first).getSharedPreferences("iscus101", 0).edit();
		// iscus starts as true and becomes false only when the second field is exactly "micropos".
		// equals is case-sensitive, so "MicroPOS" keeps it true.
		editor.putBoolean("iscus", true);
		if (((EditText) bundle.second).getText().toString().equals("micropos")) {
			editor.putBoolean("iscus", false);
		}
		// Both fields are stored untrimmed, as value1 and value2.
		editor.putString("value1", ((EditText) bundle.second).getText().toString());
		editor.putString("value2", ((EditText) bundle.third).getText().toString());
		// apply commits in the background. The dialog in extra is dismissed right away without
		// waiting for the write.
		editor.apply();
		((DialogInterface) extra).dismiss();
	}

	/**
	 * Shows or hides the product grid, the group grid and the FloatingActionButton in extra,
	 * according to scanning.
	 */
	private final void togglePurchaseDetails(View view1) {
		PurchasesList purchasesList = (PurchasesList) target;
		boolean logCodeCs;
		// Any failure while reading the flag ends the method before any view changes.
		try {
			logCodeCs = purchasesList.scanning;
		} catch (Exception e) {
			return;
		}
		FloatingActionButton fab = (FloatingActionButton) extra;
		try {
			// When scanning is true, both grids are hidden, the FAB is hidden and the flag
			// is cleared. Otherwise the flag is set, the grids and FAB are shown, and firstclick
			// is forced true; hiding never resets firstclick.
			if (logCodeCs) {
				purchasesList.productsGridView.setVisibility(View.GONE);
				purchasesList.groupsGridView.setVisibility(View.GONE);
				fab.hide();
				purchasesList.scanning = false;
			} else {
				purchasesList.scanning = true;
				purchasesList.productsGridView.setVisibility(View.VISIBLE);
				fab.show();
				purchasesList.firstclick = true;
				purchasesList.groupsGridView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up the typed invoice number in tbl_purchases_mst and prints it only when a row
	 * matches.
	 */
	private final void printInvoiceByNumber(View view1) {
		PurchasesDialogShowListener purchasesDialogShowListener = (PurchasesDialogShowListener) target;
		try {
			// The match is on the escaped input, and the value returned is invoice_no cast to int.
			// For example, a stored invoice_no "0012" comes back as "12", and that is the value
			// printinv receives.
			String updatecont = purchasesDialogShowListener.list.sh.returnvalue(purchasesDialogShowListener.list.getApplicationContext(), "select cast( invoice_no as int) from tbl_purchases_mst where invoice_no=" + DatabaseUtils.sqlEscapeString(purchasesDialogShowListener.input.getText().toString().trim()));
			// A result of length zero is treated as not found; the dialog stays open with focus on
			// the input.
			if (updatecont.length() < 1) {
				ErrorTip.show(purchasesDialogShowListener.input, "رقم الفاتورة غير صحيح");
				purchasesDialogShowListener.input.requestFocus();
			} else {
				// printinv runs before the dialog is dismissed. An exception inside it reaches the
				// catch below and leaves the dialog open with the same tip.
				purchasesDialogShowListener.list.printinv(updatecont + "");
				((DialogInterface) extra).dismiss();
			}
		} catch (Exception e) {
			ErrorTip.show(purchasesDialogShowListener.input, "رقم الفاتورة غير صحيح");
			purchasesDialogShowListener.input.requestFocus();
		}
	}

	/**
	 * Opens mainchgcurruncy with the total shown in the TextView in extra, passed under "ctotal".
	 */
	private final void openCurrencyChange(View view1) {
		PurchasesList purchasesList = (PurchasesList) target;
		Intent shift = new Intent(purchasesList.getApplicationContext(), mainchgcurruncy.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing mainchgcurruncy in the
		// task instead of stacking them.
		shift.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The text is passed as the raw CharSequence. Action 8 converts the same kind of value to
		// a String first.
		shift.putExtra("ctotal", ((TextView) extra).getText());
		purchasesList.startActivity(shift);
	}

	/**
	 * Hides the soft keyboard using totalView's window token. Any failure there is ignored, and
	 * the dialog in extra is always dismissed afterwards.
	 */
	private final void hideKeyboardAndDismiss(View view1) {
		PurchaseDialogListener purchaseDialogListener = (PurchaseDialogListener) target;
		try {
			InputMethodManager imm = (InputMethodManager) purchaseDialogListener.purchasesList.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(purchaseDialogListener.totalView.getWindowToken(), 0);
		} catch (Exception e) {
		}
		((DialogInterface) extra).dismiss();
	}

	/**
	 * Each report handler below follows one sequence. It dismisses the dialog in extra first,
	 * reads QueryReportsMain through the payload of the DialogButtonsOnShowListener target, and
	 * stops if the relevant flag is -1. Otherwise it shows a progress dialog and starts a
	 * PdfExportTask with a fixed code.
	 */
	private final void runBReport(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain showReport = ((QueryReportsMenuListener) ((DialogButtonsOnShowListener) target).payload).owner.main;
		// A flagFive of -1 ends here silently. The dialog is already closed by this point, so the
		// user is simply returned to the screen.
		if (showReport.flagFive == -1) return;
		ProgressDialog progress = ProgressDialog.show(showReport, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		// Passes code 11, the progress dialog and this dispatcher to the worker thread.
		new PdfExportTask(this, progress, 11).start();
	}

	/**
	 * Same sequence, reaching QueryReportsMain through QueryReportsDialogListener's
	 * owner.activity. It is also gated on flagFive and uses code 14.
	 */
	private final void runAReport(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain reportConfig = ((QueryReportsDialogListener) ((DialogButtonsOnShowListener) target).payload).owner.activity;
		if (reportConfig.flagFive == -1) return;
		ProgressDialog progress = ProgressDialog.show(reportConfig, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		new PdfExportTask(this, progress, 14).start();
	}

	/**
	 * Gated on flagOne instead of flagFive, with main reached through ReportMenuClickListener;
	 * uses code 16.
	 */
	private final void runPbReport(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain reportsConfig = ((ReportMenuClickListener) ((DialogButtonsOnShowListener) target).payload).main;
		if (reportsConfig.flagOne == -1) return;
		ProgressDialog progress = ProgressDialog.show(reportsConfig, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		new PdfExportTask(this, progress, 16).start();
	}

	/**
	 * The ReportClickListener2 handlers all gate on flagOne and differ only in the code passed on:
	 * 17 here, then 18, 19, 20, 21, 22 and 24.
	 */
	private final void runIcReport(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain reportConfigTwo = ((ReportClickListener2) ((DialogButtonsOnShowListener) target).payload).main;
		if (reportConfigTwo.flagOne == -1) return;
		ProgressDialog progress = ProgressDialog.show(reportConfigTwo, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		new PdfExportTask(this, progress, 17).start();
	}

	/**
	 * Code 18.
	 */
	private final void runIcReportPrint(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain reportConfigTwo = ((ReportClickListener2) ((DialogButtonsOnShowListener) target).payload).main;
		if (reportConfigTwo.flagOne == -1) return;
		ProgressDialog progress = ProgressDialog.show(reportConfigTwo, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		new PdfExportTask(this, progress, 18).start();
	}

	/**
	 * Code 19.
	 */
	private final void runIcReportExport(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain reportConfigTwo = ((ReportClickListener2) ((DialogButtonsOnShowListener) target).payload).main;
		if (reportConfigTwo.flagOne == -1) return;
		ProgressDialog progress = ProgressDialog.show(reportConfigTwo, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		new PdfExportTask(this, progress, 19).start();
	}

	/**
	 * Code 20.
	 */
	private final void runIcReportSummary(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain reportConfigTwo = ((ReportClickListener2) ((DialogButtonsOnShowListener) target).payload).main;
		if (reportConfigTwo.flagOne == -1) return;
		ProgressDialog progress = ProgressDialog.show(reportConfigTwo, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		new PdfExportTask(this, progress, 20).start();
	}

	/**
	 * Code 21.
	 */
	private final void runIcReportDetail(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain reportConfigTwo = ((ReportClickListener2) ((DialogButtonsOnShowListener) target).payload).main;
		if (reportConfigTwo.flagOne == -1) return;
		ProgressDialog progress = ProgressDialog.show(reportConfigTwo, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		new PdfExportTask(this, progress, 21).start();
	}

	/**
	 * Code 22.
	 */
	private final void runIcReportTotals(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain reportConfigTwo = ((ReportClickListener2) ((DialogButtonsOnShowListener) target).payload).main;
		if (reportConfigTwo.flagOne == -1) return;
		ProgressDialog progress = ProgressDialog.show(reportConfigTwo, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		new PdfExportTask(this, progress, 22).start();
	}

	/**
	 * Code 24. No branch in this class passes 23.
	 */
	private final void runIcReportLedger(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain reportConfigTwo = ((ReportClickListener2) ((DialogButtonsOnShowListener) target).payload).main;
		if (reportConfigTwo.flagOne == -1) return;
		ProgressDialog progress = ProgressDialog.show(reportConfigTwo, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		new PdfExportTask(this, progress, 24).start();
	}

	/**
	 * The only named report branch gated on flagTwo, reaching the activity through
	 * QueryReportsClickListener; uses code 25.
	 */
	private final void runKcReport(View view1) {
		((DialogInterface) extra).dismiss();
		QueryReportsMain report = ((QueryReportsClickListener) ((DialogButtonsOnShowListener) target).payload).activity;
		if (report.flagTwo == -1) return;
		ProgressDialog progress = ProgressDialog.show(report, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
		new PdfExportTask(this, progress, 25).start();
	}

	/**
	 * Dispatches on action alone. Cases 6, 7 and 9 to 28 delegate to the private handlers above,
	 * while cases 0 to 5 and 8 run inline.
	 */
	@Override
	public final void onClick(View view1) {
		String str1;
		switch (action) {
			case 0:
				// Case 0 starts the TimerTask held in extra on the activity's timer, then opens
				// CaptureActivity.
				qculblance qculblanceCs = (qculblance) target;
				try {
					// The task first runs after 1000 ms and then every 1000 ms. java.util.Timer
					// throws IllegalStateException if the task was already scheduled or the timer
					// was cancelled; that is printed here, and the capture screen still opens.
					qculblanceCs.timer.scheduleAtFixedRate((TimerTask) extra, 1000L, 1000L);
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
						return;
					}
				}
				try {
					// The shared bdata value is cleared before CaptureActivity starts.
					MPOSStatic.bdata = "";
					Intent shift = new Intent(qculblanceCs.getApplicationContext(), CaptureActivity.class);
					qculblanceCs.startActivity(shift);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				// Case 1 records a supplier voucher from DialogShowListener9. editText3 and
				// editText4 set the direction, editText2 holds the voucher number, editText5
				// the notes and editText6 the amount.
				DialogShowListener9 dialogShowListener9 = (DialogShowListener9) target;
				if (dialogShowListener9.editText2.getText().length() < 1) {
					ErrorTip.show(dialogShowListener9.editText2, "يجب كتابه رقم السند");
				} else {
					// The kind passed to receiptExists is "1" when editText3 is ticked and "0"
					// otherwise.
					String radioState = "1";
					if (!dialogShowListener9.editText3.isChecked()) {
						radioState = "0";
					}
					SupplierRowClickListener supplierActionListener2 = (SupplierRowClickListener) dialogShowListener9.clickListener;
					if (supListAdapter.receiptExists(supplierActionListener2.adapter, dialogShowListener9.editText2.getText().toString(), radioState)) {
						ErrorTip.show(dialogShowListener9.editText2, "سبق ادخل رقم السند");
						dialogShowListener9.editText2.requestFocus();
					} else if (!dialogShowListener9.editText4.isChecked() && !dialogShowListener9.editText3.isChecked()) {
						ErrorTip.show(dialogShowListener9.editText4, "يجب الاختيار له/عليه");
					} else if (dialogShowListener9.editText5.getText().toString().trim().length() < 5) {
						ErrorTip.show(dialogShowListener9.editText5, "يجب كتابه البيان");
					} else if (parseAmountOrZero(dialogShowListener9.editText6.getText().toString().trim()) == 0) {
						ErrorTip.show(dialogShowListener9.editText6, "المبلغ لايمكن ان يكون صفر");
						dialogShowListener9.editText6.requestFocus();
					} else {
						String amountStr = dialogShowListener9.editText6.getText().toString();
						Double.parseDouble(dialogShowListener9.editText6.getText().toString());

						String sqlUpdateBal = "";
						Object[] balanceArgs = new Object[0];

						// paidtype stays "0" unless editText7 sets "4" or editText8 sets "5".
						// If both were ticked, editText8 wins because it is checked last.
						String paidtype = "0";
						if (dialogShowListener9.editText7.isChecked())
							paidtype = "4";
						if (dialogShowListener9.editText8.isChecked())
							paidtype = "5";

						// editText4 puts the amount in credit_amount with rectype '0', and
						// editText3 puts it in debt_amount with rectype '1'. The placeholders
						// take, in order: the row's cusID, the amount, adapter.notesField as
						// sb_date, the voucher number, paidtype, the trimmed notes,
						// adapter.walletId as WalletID and MPOSStatic.shiftid as ShiftNo.
						if (dialogShowListener9.editText4.isChecked()) {
							sqlUpdateBal = "INSERT INTO tbl_supplier_Balance_mst (supplierid, open_amount, debt_amount, credit_amount, sb_date, receiptno, rectype, sb_status, paidtype, notes, WalletID, ShiftNo) VALUES (?, 0, 0, ?, ?, ?, '0', 'rs', ?, ?, ?, ?)";
							balanceArgs = new Object[]{supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusID().toString(), Double.parseDouble(dialogShowListener9.editText6.getText().toString()), supplierActionListener2.adapter.notesField.getText().toString(), dialogShowListener9.editText2.getText().toString(), paidtype, dialogShowListener9.editText5.getText().toString().trim(), supplierActionListener2.adapter.walletId, MPOSStatic.shiftid};
						}
						if (dialogShowListener9.editText3.isChecked()) {
							sqlUpdateBal = "INSERT INTO tbl_supplier_Balance_mst (supplierid, open_amount, debt_amount, credit_amount, sb_date, receiptno, rectype, sb_status, paidtype, notes, WalletID, ShiftNo) VALUES (?, 0, ?, 0, ?, ?, '1', 'rs', ?, ?, ?, ?)";
							balanceArgs = new Object[]{supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusID().toString(), Double.parseDouble(dialogShowListener9.editText6.getText().toString()), supplierActionListener2.adapter.notesField.getText().toString(), dialogShowListener9.editText2.getText().toString(), paidtype, dialogShowListener9.editText5.getText().toString().trim(), supplierActionListener2.adapter.walletId, MPOSStatic.shiftid};
						}
						// The safe entry, balance settlement and printout run only when the insert
						// succeeds and CurrencyFormatter.DbUtil.parseNumber of the amount field is above 0.
						if (!supplierActionListener2.adapter.database.execSQL2(supplierActionListener2.adapter.context, sqlUpdateBal, balanceArgs)) {
							Toast.makeText(supplierActionListener2.adapter.context, "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
							return;
						}
						if (CurrencyFormatter.DbUtil.parseNumber(dialogShowListener9.editText6) > 0) {
							if (dialogShowListener9.editText4.isChecked()) {
								// switch1 decides whether the voucher is also posted to the
								// safe. The note is built from the dialog notes and a label, then
								// the supplier name and the voucher number.
								if (dialogShowListener9.switch1.isChecked()) {
									supListAdapter safeAdapter = supplierActionListener2.adapter;
									double safeAmount = CurrencyFormatter.DbUtil.parseNumber(dialogShowListener9.editText6);
									StringBuilder notesBuilder = new StringBuilder();
									CurrencyFormatter.DbUtil.appendField(dialogShowListener9.editText5, notesBuilder, "  اسم المورد  ");
									String safeNotes = notesBuilder.append(supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusName()).append(" سند قبض: ").append(dialogShowListener9.editText2.getText().toString()).toString();
									String safeDate = supplierActionListener2.adapter.notesField.getText().toString();
									// incoming receipt goes to the safe as a debit entry
									String sqlSafe = "INSERT INTO tbl_safe_mst (debt_amount, credit_amount, safe_date, notes, paidtype, WalletID, ShiftNo, safe_status) VALUES (?, 0, ?, ?, ?, ?, ?, 'A')";
									safeAdapter.database.execSQL2(safeAdapter.context, sqlSafe, new Object[]{safeAmount, safeDate, safeNotes, paidtype, safeAdapter.walletId, MPOSStatic.shiftid});
								}
								// Set after the writes. This direction then opens the printout
								// with the "snadtsup2" key.
								MPOSStatic.sysdataupdate = true;

								Intent shift10 = new Intent(supplierActionListener2.adapter.context, printsnadActivity.class);
								shift10.putExtra("snadtsup2", dialogShowListener9.editText2.getText().toString() + "");
								supplierActionListener2.adapter.context.startActivity(shift10);
							}
							if (dialogShowListener9.editText3.isChecked()) {
								// For this direction, switch2 posts to the safe through
								// insertSafeEntry rather than through a direct insert.
								if (dialogShowListener9.switch2.isChecked()) {
									double safeAmount = CurrencyFormatter.DbUtil.parseNumber(dialogShowListener9.editText6);
									StringBuilder notesBuilder = new StringBuilder();
									CurrencyFormatter.DbUtil.appendField(dialogShowListener9.editText5, notesBuilder, "  اسم المورد  ");
									supplierActionListener2.adapter.addSafeCredit(notesBuilder.append(supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusName()).append(" سند صرف: ").append(dialogShowListener9.editText2.getText().toString()).toString(), supplierActionListener2.adapter.notesField.getText().toString(), safeAmount, paidtype);
								}
								// b1 is the supplier's total debits minus total credits in
								// tbl_supplier_Balance_mst, with COALESCE turning an empty sum
								// into 0. For example, debits 500 and credits 200 give 300.
								Double b1 = supplierActionListener2.adapter.database.returnnumber(supplierActionListener2.adapter.context, "select  (COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))    from tbl_supplier_Balance_mst where   supplierid=" + supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusID());
								// Only a positive b1 is applied, and only when the supplier's
								// summed invoice_amount in tbl_supplier_debit_mst is also
								// positive. Failures in this step are swallowed so the printout
								// still opens.
								if (b1 > 0) {
									try {
										Double b2 = supplierActionListener2.adapter.database.returnnumber(supplierActionListener2.adapter.context, "SELECT  (COALESCE(sum(invoice_amount),0)) as b1 from tbl_supplier_debit_mst where supplierid=" + supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusID());
										if (b2 > 0) {
											supListAdapter.applySupplierPayment(supplierActionListener2.adapter, supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusID().toString(), Double.valueOf(b1));
										}
									} catch (Exception e) {
									}
								}
								MPOSStatic.sysdataupdate = true;

								Intent shift10 = new Intent(supplierActionListener2.adapter.context, printsnadActivity.class);
								// This direction prints with the "snadtsup" key.
								shift10.putExtra("snadtsup", dialogShowListener9.editText2.getText().toString() + "");
								supplierActionListener2.adapter.context.startActivity(shift10);
							}
						}
						// The adapter row is replaced with a new CusListData rather than edited in
						// place. For example, cusvalue "100", cusvalue1 "50" and amount "30" give
						// "130.0" and "20.0" for editText4, or "70.0" and "80.0" for editText3.
						if (dialogShowListener9.editText4.isChecked()) {
							String new_vuale1 = "" + (Double.parseDouble(supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusvalue()) + Double.parseDouble(amountStr));
							String new_vuale2 = "" + (Double.parseDouble(supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusvalue1()) - Double.parseDouble(amountStr));
							CusListData s = new CusListData(supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusID(), supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusName(), new_vuale1, new_vuale2, supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusvalue2(), supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusno());
							supplierActionListener2.adapter.items.set(supplierActionListener2.position, s);
							// The list is refreshed before the dialog in extra is dismissed.
							supplierActionListener2.adapter.notifyDataSetChanged();
							((DialogInterface) extra).dismiss();
						}
						if (dialogShowListener9.editText3.isChecked()) {
							String new_vuale1 = "" + (Double.parseDouble(supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusvalue()) - Double.parseDouble(amountStr));
							String new_vuale2 = "" + (Double.parseDouble(supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusvalue1()) + Double.parseDouble(amountStr));
							CusListData s = new CusListData(supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusID(), supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusName(), new_vuale1, new_vuale2, supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusvalue2(), supplierActionListener2.adapter.items.get(supplierActionListener2.position).getcusno());
							supplierActionListener2.adapter.items.set(supplierActionListener2.position, s);
							supplierActionListener2.adapter.notifyDataSetChanged();
							((DialogInterface) extra).dismiss();
						}
					}
				}
				break;
			case 2:
				// Case 2 pays a supplier from DialogShowListener11, either against the
				// opening-balance line or against one credit invoice.
				DialogShowListener11 dialogShowListener1 = (DialogShowListener11) target;
				if (dialogShowListener1.firstField.getText().length() < 1) {
					ErrorTip.show(dialogShowListener1.firstField, "يجب كتابه رقم السند");
				} else if (supListAdapter.receiptExists(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter, dialogShowListener1.firstField.getText().toString(), "1")) {
					ErrorTip.show(dialogShowListener1.firstField, "سبق ادخل رقم السند");
					dialogShowListener1.firstField.requestFocus();
				} else {
					// Amount text that does not parse is replaced with "0", which the next check
					// then rejects; e.g. "abc" becomes "0" and shows the zero-amount tip.
					try {
						Double.parseDouble(dialogShowListener1.secondField.getText().toString());
					} catch (Exception e) {
						dialogShowListener1.secondField.setText("0");
					}
					if (CurrencyFormatter.DbUtil.parseNumber(dialogShowListener1.secondField) == 0) {
						ErrorTip.show(dialogShowListener1.secondField, "المبلغ المدفوع لايمكن ان يسأوي صفر");
						dialogShowListener1.secondField.requestFocus();
					} else if (CurrencyFormatter.DbUtil.parseNumber(dialogShowListener1.secondField) > CurrencyFormatter.DbUtil.numberOf(dialogShowListener1.label)) {
						ErrorTip.show(dialogShowListener1.secondField, "المبلغ المدفوع اكبر من الإجمالي");
						dialogShowListener1.secondField.requestFocus();
					} else if (dialogShowListener1.thirdField.getText().toString().trim().length() < 3) {
						ErrorTip.show(dialogShowListener1.thirdField, "ادخل البيان");
						dialogShowListener1.thirdField.requestFocus();
					} else {
						((DialogInterface) extra).dismiss();

						// The dialog closes before any write. The payment type is "0", or "4" or
						// "5" from the two radios, with secondRadio winning if both are ticked.
						str1 = "0";
						if (dialogShowListener1.firstRadio.isChecked())
							str1 = "4";
						if (dialogShowListener1.secondRadio.isChecked())
							str1 = "5";
						// A row whose cusID trims to "0" is handled as the opening-balance line.
						// The supplier id for that line comes from getcusno.
						if (((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.items.get(((SupplierRowClickListener) dialogShowListener1.positiveListener).position).getcusID().trim().equals("0")) {
							String supId = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.items.get(((SupplierRowClickListener) dialogShowListener1.positiveListener).position).getcusno().toString();
							Double paidValue = CurrencyFormatter.DbUtil.parseNumber(dialogShowListener1.secondField);
							String recNoStr = "" + dialogShowListener1.firstField.getText().toString();
							String notes = CurrencyFormatter.DbUtil.l(dialogShowListener1.thirdField);
							boolean isSafeBox = dialogShowListener1.checkBox.isChecked();
							String userNotes = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.notesField.getText().toString();
							String txnType = str1;
							// opType, written to sb_status, is "S" when checkBox is ticked and
							// "rs" otherwise; the payment type goes to paidtype.
							String opType = (!isSafeBox) ? "rs" : "S";

							// The paid amount goes to debt_amount with rectype '1'. notesField
							// fills sb_date, the dialog notes fill notes, and walletId and shiftid
							// fill WalletID and ShiftNo.
							boolean ok = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.database.execSQL2(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context,
									"INSERT INTO tbl_supplier_Balance_mst (" +
											"supplierid, open_amount, debt_amount, credit_amount, sb_date, receiptno, " +
											"rectype, sb_status, paidtype, notes, WalletID, ShiftNo" +
											") VALUES (?, 0, ?, 0, ?, ?, '1', ?, ?, ?, ?, ?)",
									new Object[]{supId, paidValue, userNotes, recNoStr, opType, txnType, notes,
											((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.walletId, MPOSStatic.shiftid}
							);
							// If the insert reports failure, nothing after it runs: no safe entry,
							// no flag, no printout and no row refresh.
							if (!ok) return;

							// A safe entry is added only when MPOSStatic.safev2 is on and checkBox
							// is unticked. A failed supplier-name lookup leaves the suffix empty
							// instead of stopping the entry.
							if (MPOSStatic.safev2) {
								if (!isSafeBox) {
									String supplierName = "";

									try {
										supplierName = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.database.returnvalue(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context, "select suppliername from tbl_supplier_mst where supplierid=" + supId);
										supplierName = " للمورد: " + supplierName + " سند صرف: " + recNoStr;
									} catch (Exception e) {
									}

									((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.addSafeCredit("سداد من الرصيد الافتتاحي" + supplierName,
											((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.notesField.getText().toString(), CurrencyFormatter.DbUtil.parseNumber(dialogShowListener1.secondField), str1);
								}
							}
							MPOSStatic.sysdataupdate = true;
							Toast.makeText(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
							Intent shift10 = null;
							shift10 = new Intent(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context, printsnadActivity.class);
							shift10.putExtra("snadtsup", recNoStr + "");
							((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context.startActivity(shift10);
						} else {
							// Invoice path: the row's cusID is used as the invoice number in the
							// debit lookups and in the UPDATE below.
							String supplierId = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.items.get(((SupplierRowClickListener) dialogShowListener1.positiveListener).position).getcusID();
							// remainingAmount is the label total minus the typed amount. For
							// example, a total of 1000 and a payment of 400 give 600, which
							// replaces invoice_amount.
							Double remainingAmount = CurrencyFormatter.DbUtil.numberOf(dialogShowListener1.label) - Double.parseDouble(dialogShowListener1.secondField.getText().toString());
							Double paidAmount = CurrencyFormatter.DbUtil.parseNumber(dialogShowListener1.secondField);
							String invoiceNumber = "" + dialogShowListener1.firstField.getText().toString();
							String creditNotes = CurrencyFormatter.DbUtil.l(dialogShowListener1.thirdField);
							boolean isRs = dialogShowListener1.checkBox.isChecked();

							String themeKey = "" + dialogShowListener1.firstField.getText().toString();
							String debitId = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.database.returnvalue(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context, "select debitid from tbl_supplier_debit_mst where invoice_no=" + supplierId);
							String debitSupplierId = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.database.returnvalue(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context, "select supplierid from tbl_supplier_debit_mst where invoice_no=" + supplierId);
							// credit_amount becomes the stored credit plus the payment, e.g. 250 +
							// 400 = 650. If execSQL reports failure, the method returns before the
							// credit insert.
							if (!((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.database.execSQL(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context, CurrencyFormatter.DbUtil.joinAmounts("UPDATE tbl_supplier_debit_mst set invoice_amount = ", remainingAmount, ",credit_amount=", (Double.parseDouble(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.database.returnvalue(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context, "select COALESCE(credit_amount,0) from tbl_supplier_debit_mst where invoice_no=" + supplierId))) + paidAmount, " WHERE supplierid=") + debitSupplierId + " and invoice_no  = " + supplierId))
								return;

							// The eleven values follow the column list: debitid, invoice number,
							// amount, notesField as credit_date, supplierid and receipt number.
							// Then come credittype ("S" when checkBox is ticked, else "A"), the
							// payment type, the notes, walletId as WalletID and shiftid as ShiftNo.
							Object[] args = new Object[11];
							args[0] = debitId;
							args[1] = (supplierId);

							args[2] = paidAmount;
							args[3] = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.notesField.getText().toString();

							args[4] = debitSupplierId;
							args[5] = (invoiceNumber);
							args[6] = (isRs ? "S" : "A");

							args[7] = (str1);
							args[8] = (creditNotes);
							args[9] = (((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.walletId);

							args[10] = (MPOSStatic.shiftid);

							((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.database.execSQL2(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context,
									"INSERT INTO tbl_supplier_credit_mst (" +
											"debitid, invoice_no, credit_amount, credit_date, supplierid, receiptno, credittype, " +
											"paidtype, receiptnotes,WalletID, ShiftNo" +
											") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?)",
									args);

							// Same safe rule as on the opening-balance path, with the supplier
							// name resolved from debitSupplierId.
							if (MPOSStatic.safev2) {
								if (!isRs) {
									String supplierName = "";

									try {
										supplierName = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.database.returnvalue(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context, "select suppliername from tbl_supplier_mst where supplierid=" + debitSupplierId);
										supplierName = " للمورد: " + supplierName + " سند صرف: " + themeKey;
									} catch (Exception e) {
									}
									((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.addSafeCredit("سداد فاتورة مشتريات اجل فاتورة رقم" + supplierId + supplierName, ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.notesField.getText().toString(), CurrencyFormatter.DbUtil.parseNumber(dialogShowListener1.secondField), str1);
								}
							}

							// Unlike the opening-balance path, this path does not set
							// MPOSStatic.sysdataupdate before opening the "snadtsup" printout.
							Toast.makeText(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
							Intent shift10 = null;
							shift10 = new Intent(((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context, printsnadActivity.class);
							shift10.putExtra("snadtsup", themeKey);
							((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.context.startActivity(shift10);
						}

						// Both paths finish by replacing the row: five values are copied and
						// cusvalue1 is recomputed.
						String new_vuale1 = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.items.get(((SupplierRowClickListener) dialogShowListener1.positiveListener).position).getcusID();
						String new_vuale2 = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.items.get(((SupplierRowClickListener) dialogShowListener1.positiveListener).position).getcusName();
						String new_vuale3 = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.items.get(((SupplierRowClickListener) dialogShowListener1.positiveListener).position).getcusvalue();

						// cusvalue1 becomes the label total minus the typed amount; e.g. 1000 and
						// 400 give "600.0".
						String new_vuale4 = "" + (CurrencyFormatter.DbUtil.numberOf(dialogShowListener1.label) - Double.parseDouble(dialogShowListener1.secondField.getText().toString()));
						String new_vuale5 = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.items.get(((SupplierRowClickListener) dialogShowListener1.positiveListener).position).getcusvalue2();
						String new_vuale6 = ((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.items.get(((SupplierRowClickListener) dialogShowListener1.positiveListener).position).getcusno();
						CusListData s = new CusListData(new_vuale1, new_vuale2, new_vuale3, new_vuale4, new_vuale5, new_vuale6);
						((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.items.set(((SupplierRowClickListener) dialogShowListener1.positiveListener).position, s);
						((SupplierRowClickListener) dialogShowListener1.positiveListener).adapter.notifyDataSetChanged();
					}

				}
				break;

			case 3:
				// Case 3 records a supplier payment from the supplier statement screen, through a
				// DialogShowListener4 whose owner is a SupplierDebitClickListener.
				DialogShowListener4 dialogShowListener4 = (DialogShowListener4) target;
				if (dialogShowListener4.userInput.getText().length() < 1) {
					ErrorTip.show(dialogShowListener4.userInput, "يجب كتابه رقم السند");
				} else {
					SupplierDebitClickListener supplierDebitClickListener = (SupplierDebitClickListener) dialogShowListener4.owner;
					boolean receiptUsed = false;
					try {
						// The escaped number is checked against both credit vouchers and rectype
						// '1' balance vouchers. A lookup failure leaves receiptUsed false, so
						// entry continues.
						String receiptNo = DatabaseUtils.sqlEscapeString(dialogShowListener4.userInput.getText().toString().trim());
						receiptUsed = supplierDebitClickListener.supplierScreen.db.isexesst(supplierDebitClickListener.supplierScreen, "select receiptno from tbl_supplier_credit_mst where  receiptno=" + receiptNo) || supplierDebitClickListener.supplierScreen.db.isexesst(supplierDebitClickListener.supplierScreen, "select receiptno from tbl_supplier_Balance_mst where rectype='1' and  receiptno=" + receiptNo);
					} catch (Exception e) {
					}
					if (receiptUsed) {
						ErrorTip.show(dialogShowListener4.userInput, "سبق ادخل رقم السند");
						dialogShowListener4.userInput.requestFocus();
					} else {
						try {
							// passwordInput holds the amount here. Unparsable text becomes "0" and
							// is then rejected as zero.
							Double.parseDouble(dialogShowListener4.passwordInput.getText().toString());
						} catch (Exception e) {
							dialogShowListener4.passwordInput.setText("0");
						}
						if (CurrencyFormatter.DbUtil.parseNumber(dialogShowListener4.passwordInput) == 0) {
							ErrorTip.show(dialogShowListener4.passwordInput, "المبلغ المدفوع لايمكن ان يسأوي صفر");
							dialogShowListener4.passwordInput.requestFocus();
						} else if (CurrencyFormatter.DbUtil.parseNumber(dialogShowListener4.passwordInput) > CurrencyFormatter.DbUtil.numberOf(dialogShowListener4.messageView) && !dialogShowListener4.rememberBox.isChecked()) {
							ErrorTip.show(dialogShowListener4.passwordInput, "المبلغ المدفوع اكبر من الإجمالي");
							dialogShowListener4.passwordInput.requestFocus();
							dialogShowListener4.rememberBox.setVisibility(View.VISIBLE);
						} else {
							if (dialogShowListener4.serverInput.getText().toString().trim().length() < 3) {
								ErrorTip.show(dialogShowListener4.serverInput, "ادخل البيان");
								dialogShowListener4.serverInput.requestFocus();
							} else {
								((DialogInterface) extra).dismiss();
								// The payment type is "0", or "4" from firstOption or "5" from
								// secondOption, with secondOption checked last.
								str1 = "0";
								if (dialogShowListener4.firstOption.isChecked()) {
									str1 = "4";
								}
								if (dialogShowListener4.secondOption.isChecked()) {
									str1 = "5";
								}

								// With rememberBox ticked, the whole amount is booked as a single
								// rectype '1' balance voucher dated from dateButton.
								// settleInvoices is then called with the customerId,
								// CurrencyFormatter.DbUtil.boxedNumber of the amount field, and false.
								if (dialogShowListener4.rememberBox.isChecked()) {
									String updcont = "INSERT INTO tbl_supplier_Balance_mst (supplierid, open_amount, debt_amount, credit_amount, sb_date, receiptno, rectype, sb_status, notes) VALUES (?, 0, ?, 0, ?, ?, '1', 'rs', ?)";
									Object[] balanceArgs = new Object[]{supplierDebitClickListener.supplierScreen.customerId, Double.parseDouble(dialogShowListener4.passwordInput.getText().toString()), supplierDebitClickListener.supplierScreen.dateButton.getText().toString(), dialogShowListener4.userInput.getText().toString(), dialogShowListener4.serverInput.getText().toString().trim()};
									if (supplierDebitClickListener.supplierScreen.db.execSQL2(supplierDebitClickListener.supplierScreen, updcont, balanceArgs)) {

										supplierDebitClickListener.supplierScreen.settleInvoicesFromBalance(supplierDebitClickListener.supplierScreen.customerId, CurrencyFormatter.DbUtil.boxedNumber(dialogShowListener4.passwordInput), false);
										// Unlike cases 1 and 2, no checkbox is consulted here; the
										// safe record depends on MPOSStatic.safev2 alone.
										if (MPOSStatic.safev2) {

											String supplierName = "";

											try {
												supplierName = supplierDebitClickListener.supplierScreen.db.returnvalue(supplierDebitClickListener.supplierScreen, "select suppliername from tbl_supplier_mst where supplierid=" + supplierDebitClickListener.supplierScreen.customerId);
												supplierName = " المورد: " + supplierName + " سند صرف: " + dialogShowListener4.userInput.getText().toString();
											} catch (Exception e) {
											}

											supplierDebitClickListener.supplierScreen.addSafeEntry("وارد لحساب " + supplierName, CurrencyFormatter.DbUtil.parseNumber(dialogShowListener4.passwordInput), str1);
										}
										MPOSStatic.sysdataupdate = true;

										// supplier_list is restarted with "xcustype" set to "1"
										// and the voucher number under "snadtsup", and this screen
										// then finishes.
										Intent shift = new Intent(supplierDebitClickListener.supplierScreen.getApplicationContext(), supplier_list.class);
										shift.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										shift.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										shift.putExtra("xcustype", "1");
										shift.putExtra("snadtsup", "" + dialogShowListener4.userInput.getText().toString() + "");
										supplierDebitClickListener.supplierScreen.startActivity(shift);
										supplierDebitClickListener.supplierScreen.finish();
									}
								} else {
									// Without rememberBox, supplier_list.paySupplier does the
									// booking. It receives the amount, the number, the notes, the
									// state of showPasswordBox, true and the payment type.
									supplier_list.paySupplier(supplierDebitClickListener.supplierScreen, CurrencyFormatter.DbUtil.parseNumber(dialogShowListener4.passwordInput), dialogShowListener4.userInput.getText().toString(), CurrencyFormatter.DbUtil.l(dialogShowListener4.serverInput), dialogShowListener4.showPasswordBox.isChecked(), true, str1);
								}
							}
						}
					}
				}
				break;
			case 4:
				// Case 4 copies the text of the TextView in extra to the clipboard under the label
				// "Copied Text".
				App_Activation aboutActivation = (App_Activation) target;
				ClipboardManager clipCs = (ClipboardManager) aboutActivation.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Copied Text", ((TextView) extra).getText());
				clipCs.setPrimaryClip(clip);
				break;
			case 5:
				// Case 5 records a customer discount through DiscountDialogShowListener, whose
				// owner is a CusList.
				DiscountDialogShowListener discountDialogShowListener = (DiscountDialogShowListener) target;
				try {
					// Unparsable discount text becomes "0" and is then rejected by the zero check.
					Double.parseDouble(discountDialogShowListener.discountInput.getText().toString());
				} catch (Exception e) {
					discountDialogShowListener.discountInput.setText("0");
				}
				if (CurrencyFormatter.DbUtil.parseNumber(discountDialogShowListener.discountInput) == 0) {
					ErrorTip.show(discountDialogShowListener.discountInput, "الخصم لايمكن ان يسأوي صفر");
					discountDialogShowListener.discountInput.requestFocus();
				} else if (CurrencyFormatter.DbUtil.parseNumber(discountDialogShowListener.discountInput) > CurrencyFormatter.DbUtil.numberOf(discountDialogShowListener.totalInput)) {
					ErrorTip.show(discountDialogShowListener.discountInput, "الخصم اكبر من الإجمالي");
					discountDialogShowListener.discountInput.requestFocus();
				} else if (discountDialogShowListener.noteInput.getText().toString().trim().length() < 3) {
					ErrorTip.show(discountDialogShowListener.noteInput, "ادخل البيان");
					discountDialogShowListener.noteInput.requestFocus();
				} else {
					((DialogInterface) extra).dismiss();

					// The next receipt number is the larger of max+1 over the credit table and
					// max+1 over rectype '0' balance rows. For example, 13 and 21 give 21; if both
					// queries fail, the value stays 1.
					double newCustomerBillNumber = 1;
					double newCustomerBillNumber_credit = 1;
					try {
						newCustomerBillNumber_credit = ((CusList) discountDialogShowListener.owner).dbTools2.returnnumber(((CusList) discountDialogShowListener.owner), "SELECT COALESCE(max(receiptno),0)+1   FROM tbl_customers_credit_mst");
					} catch (Exception e) {
					}
					try {
						newCustomerBillNumber = ((CusList) discountDialogShowListener.owner).dbTools2.returnnumber(((CusList) discountDialogShowListener.owner), "SELECT COALESCE(max(receiptno),0)+1   FROM tbl_customers_Balance_mst where rectype='0'");
					} catch (Exception e) {
					}
					newCustomerBillNumber = (newCustomerBillNumber > newCustomerBillNumber_credit) ? newCustomerBillNumber : newCustomerBillNumber_credit;

					// issakh is true only when neither payment-type radio is ticked; that case
					// also leaves paidtype at "0".
					boolean issakh = false;

					if (!discountDialogShowListener.firstRadio.isChecked() && !discountDialogShowListener.secondRadio.isChecked()) {
						issakh = true;
					}

					String paidtype = "0";
					if (discountDialogShowListener.firstRadio.isChecked())
						paidtype = "4";
					if (discountDialogShowListener.secondRadio.isChecked())
						paidtype = "5";

					// The number is passed as a long string, so 21.0 becomes "21".
					CusList.saveBalancePayment((CusList) discountDialogShowListener.owner, CurrencyFormatter.DbUtil.parseNumber(discountDialogShowListener.discountInput), String.valueOf((long) newCustomerBillNumber), CurrencyFormatter.DbUtil.l(discountDialogShowListener.noteInput), true, issakh, paidtype);
				}
				break;
			// Cases 6 and 7 reprint receipt and payment vouchers through their own handlers.
			case 6:printReceiptFromSnad(view1);
				break;
			case 7:printReceiptFromSnad2(view1);

				break;
			// Case 8 is the same currency-change launch as action 16, but the owner is reached
			// through CusDebitClickListener.list and the total is converted to a String.
			case 8:	CusDebitClickListener customerDebitClickListener = (CusDebitClickListener) target;
				Intent shift = new Intent(customerDebitClickListener.list.getApplicationContext(), mainchgcurruncy.class);
				shift.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				shift.putExtra("ctotal", ((TextView) extra).getText().toString());
				customerDebitClickListener.list.startActivity(shift);
				break;

			// Cases 9 to 28 each map one-to-one to a private handler, and each reads target and
			// extra with that handler's expected types.
			case 9:importExcelData(view1);
				break;

			case 10:	saveGrouping(view1)
		;break;

			case 11:sendRegistrationOtp(view1);
				break;
			case 12:sendUpdateOtp(view1)
		;break;

			case 13:saveCustomerSettings(view1)
		;break;

			case 14:	togglePurchaseDetails(view1)
				;break;
			case 15:	printInvoiceByNumber(view1)
				;break;
			case 16:openCurrencyChange(view1)
				;break;
			case 17:hideKeyboardAndDismiss(view1)
				;break;
			case 18:runBReport(view1)
				;break;
			case 19:runAReport(view1)
				;break;
			case 20:runPbReport(view1)
				;break;

			case 21:	runIcReport(view1)
				;break;
			case 22:runIcReportPrint(view1)
				;break;
			case 23:runIcReportExport(view1)
				;break;
			case 24:runIcReportSummary(view1)
				;break;
			case 25:	runIcReportDetail(view1)
				;break;
			case 26:runIcReportTotals(view1)
				;break;
			case 27:runIcReportLedger(view1)
				;break;
			case 28:runKcReport(view1)
				;break;
			// Every action not matched above lands here. It is a ReportClickListener2 report gated
			// on flagTwo with code 26, so target and extra must carry the report types.
			default:
				((DialogInterface) extra).dismiss();
				QueryReportsMain mispr = ((ReportClickListener2) ((DialogButtonsOnShowListener) target).payload).main;
				if (mispr.flagTwo == -1) return;
				ProgressDialog pd = ProgressDialog.show(mispr, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
				new PdfExportTask(this, pd, 26).start();
		}
		return;
	}

}
