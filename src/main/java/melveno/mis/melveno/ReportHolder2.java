/*
 * Acts as a single dialog click listener for many screens of a point-of-sale app: the constructor
 * stores a target object and an integer kind, and onClick switches on that kind to run one fixed
 * action against that target. The actions cover report launches and PDF tasks chosen by dialog
 * item index, tax code confirmation and cancellation through SQL on tbl_products_trn and
 * tbl_tax_cod, a backup restore, a server registration request, a safe deposit entry, and customer
 * or supplier balance settlement. Several actions set shared static flags on MPOSStatic, such as
 * taxactive, sysdataupdate and mainload. The caller must pair each kind with a target of the
 * matching type, since every branch casts target without checking.
 */
package melveno.mis.melveno;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;

import melveno.reports.CurrencyFormatter.DbUtil;
import melveno.reports.*;

/**
 * Every dialog that uses this class passes the button or list index it receives on to onClick as
 * i, and the branch chosen by kind decides whether that index matters: the report branches read it
 * as a list position, while most others ignore it.
 */
public final class ReportHolder2 implements DialogInterface.OnClickListener {
    // selects which dialog action this listener performs
    public final int kind;
    /**
     * The object the chosen action works on; its runtime type must match what the branch for kind
     * casts it to, or onClick throws ClassCastException before doing anything.
     */
    public final Object target;

    /**
     * The arguments come in the order target, kind, the reverse of the field order; both are
     * final, so one instance always performs the same action.
     */
    public ReportHolder2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Used for kind 19: list item 0 or 1 starts a PdfOpenTask in mode 0 or 1 with a progress
     * dialog shown on the target's activity, and any other index does nothing.
     */
    private void showReportDialog(DialogInterface dialogInterface, int i) {
        MultiActionClickListener3 deleteClickListener = (MultiActionClickListener3) this.target;
        if (i == 0) {
            try {
                // ProgressDialog.show is called before the task starts so the dialog is already
                // visible; the task receives it together with this listener and the mode, and an
                // exception here leaves no task running.
                new PdfOpenTask(this, ProgressDialog.show((Qinvoice1Listp) deleteClickListener.activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true), 0).start();
            } catch (Exception e) {
                // errors while opening the report are ignored
            }
        } else if (i == 1) {
            try {
                new PdfOpenTask(this, ProgressDialog.show((Qinvoice1Listp) deleteClickListener.activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true), 1).start();
            } catch (Exception e2) {
                // errors while opening the report are ignored
            }
        }
    }

    /**
     * Used for kind 20: maps list indexes 0 to 4 to report keys for QueryReportsMain.startReport,
     * and indexes outside that range start nothing.
     */
    private void onDiscountSelected(DialogInterface dialogInterface, int i) {
        ReportMenuClickListener discountHolder = (ReportMenuClickListener) this.target;
        if (i == 0) {
            QueryReportsMain.startReport(discountHolder.main, "disc1");
            return;
        }
        if (i == 1) {
            QueryReportsMain.startReport(discountHolder.main, "disc2");
            return;
        }
        if (i == 2) {
            // The keys do not follow index order past this point: index 3 starts "disc5" and index
            // 4 starts "disc4", so reordering the dialog items means changing this mapping as
            // well.
            QueryReportsMain.startReport(discountHolder.main, "disc3");
        } else if (i == 3) {
            QueryReportsMain.startReport(discountHolder.main, "disc5");
        } else if (i == 4) {
            QueryReportsMain.startReport(discountHolder.main, "disc4");
        }
    }

    /**
     * Used for kind 21: indexes 0, 1 and 2 start the "creditcash", "creditcard" and "creditcheck"
     * reports; any other index is ignored.
     */
    private void onCreditTypeSelected(DialogInterface dialogInterface, int i) {
        ReportMenuClickListener discountHolder = (ReportMenuClickListener) this.target;
        if (i == 0) {
            QueryReportsMain.startReport(discountHolder.main, "creditcash");
        } else if (i == 1) {
            QueryReportsMain.startReport(discountHolder.main, "creditcard");
        } else if (i == 2) {
            QueryReportsMain.startReport(discountHolder.main, "creditcheck");
        }
    }

    /**
     * Used for kind 22: this one calls startReportMode rather than startReport, passing "A" for
     * index 0 and the strings "4" and "5" for indexes 1 and 2, the same strings case 9 stores as
     * paidtype for card and cheque.
     */
    private void onPaymentCodeSelected(DialogInterface dialogInterface, int i) {
        ReportMenuClickListener discountHolder = (ReportMenuClickListener) this.target;
        if (i == 0) {
            QueryReportsMain.startReportMode(discountHolder.main, "A");
        } else if (i == 1) {
            QueryReportsMain.startReportMode(discountHolder.main, "4");
        } else if (i == 2) {
            QueryReportsMain.startReportMode(discountHolder.main, "5");
        }
    }

    /**
     * Used for kind 23: like onCreditTypeSelected, but the keys end in "s" ("creditcashs",
     * "creditcards", "creditchecks"), so each index starts a different report than the same index
     * there.
     */
    private void onCreditSubtypeSelected(DialogInterface dialogInterface, int i) {
        ReportMenuClickListener discountHolder = (ReportMenuClickListener) this.target;
        if (i == 0) {
            QueryReportsMain.startReport(discountHolder.main, "creditcashs");
        } else if (i == 1) {
            QueryReportsMain.startReport(discountHolder.main, "creditcards");
        } else if (i == 2) {
            QueryReportsMain.startReport(discountHolder.main, "creditchecks");
        }
    }

    /**
     * Used for kind 26: cancels tax code 1 in two steps, first clearing the tax column on every
     * product row that holds 1, then deleting that code's row from tbl_tax_cod.
     */
    private void cancelTax1(DialogInterface dialogInterface, int i) {
        TaxCancelClickListener taxCancelClickListener = (TaxCancelClickListener) this.target;
        // The delete, the toast and the field reset run only when this update reports success, so
        // a failed update leaves the tax code row in place.
        if (taxCancelClickListener.activity.tools.execSQL(taxCancelClickListener.activity.getApplicationContext(), "UPDATE tbl_products_trn    SET   tax = null  WHERE   tax =1")) {
            taxCancelClickListener.activity.tools.execSQL(taxCancelClickListener.activity.getApplicationContext(), "DELETE FROM tbl_tax_cod   WHERE taxid = 1");
            DbUtil.showToast(taxCancelClickListener.activity, "تم الإلغاء  ", Toast.LENGTH_SHORT);
            // Clearing the three inputs lets the form show that code 1 no longer has saved data
            // once its row is gone.
            taxCancelClickListener.firstInput.setText("");
            taxCancelClickListener.secondInput.setText("");
            taxCancelClickListener.thirdInput.setText("");
        }
    }

    /**
     * Used for kind 27: the same two-step cancellation as cancelTax1, applied to tax code 2
     * through a TaxCancelClickListener2 target.
     */
    private void cancelTax2(DialogInterface dialogInterface, int i) {
        TaxCancelClickListener2 taxCancelClickListener2 = (TaxCancelClickListener2) this.target;
        if (taxCancelClickListener2.activity.tools.execSQL(taxCancelClickListener2.activity.getApplicationContext(), "UPDATE tbl_products_trn    SET   tax = null  WHERE   tax =2")) {
            taxCancelClickListener2.activity.tools.execSQL(taxCancelClickListener2.activity.getApplicationContext(), "DELETE FROM tbl_tax_cod   WHERE taxid = 2");
            DbUtil.showToast(taxCancelClickListener2.activity, "تم الإلغاء  ", Toast.LENGTH_SHORT);
            taxCancelClickListener2.firstInput.setText("");
            taxCancelClickListener2.secondInput.setText("");
            taxCancelClickListener2.thirdInput.setText("");
        }
    }

    /**
     * Used for kind 28: the same cancellation for tax code 3; this target type names its activity
     * taxActivity and its inputs firstEdit to thirdEdit, so it cannot share code with the other
     * cancel helpers.
     */
    private void cancelTax3(DialogInterface dialogInterface, int i) {
        TaxCancelClickListener3 taxCancelClickListener3 = (TaxCancelClickListener3) this.target;
        if (taxCancelClickListener3.taxActivity.tools.execSQL(taxCancelClickListener3.taxActivity.getApplicationContext(), "UPDATE tbl_products_trn    SET   tax = null  WHERE   tax =3")) {
            taxCancelClickListener3.taxActivity.tools.execSQL(taxCancelClickListener3.taxActivity.getApplicationContext(), "DELETE FROM tbl_tax_cod   WHERE taxid = 3");
            DbUtil.showToast(taxCancelClickListener3.taxActivity, "تم الإلغاء  ", Toast.LENGTH_SHORT);
            taxCancelClickListener3.firstField.setText("");
            taxCancelClickListener3.secondField.setText("");
            taxCancelClickListener3.thirdField.setText("");
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Kinds 0 to 28 each have their own case; any other value, negative ones included, falls
        // to the default case, which treats target as an ActionClickListener (kind 29).
        switch (this.kind) {
            case 0: {
                // Registration: target is a MultiActionClickListener4 whose target is an
                // OtpDialogShowListener, whose owner must be an OtpResponseListener2 holding the
                // MPOSREGUP activity the request is built on.
                MultiActionClickListener4 actionHolder = (MultiActionClickListener4) this.target;
                // A new progress dialog is stored on the activity before the request is queued, so
                // the activity's response and error handlers can reach it; setCancelable(false)
                // leaves the negative button, handled by DialogButtonListener kind 7, as its only
                // dismiss control.
                OtpDialogShowListener registerStep = (OtpDialogShowListener) actionHolder.target;
                ((OtpResponseListener2) registerStep.owner).activity.progressDialog = new ProgressDialog(((OtpResponseListener2) registerStep.owner).activity);
                ((OtpResponseListener2) registerStep.owner).activity.progressDialog.setTitle("تسجيل");
                ((OtpResponseListener2) registerStep.owner).activity.progressDialog.setMessage("جاري الارتباط بالسرفر ...يرجي الانتظار...");
                ((OtpResponseListener2) registerStep.owner).activity.progressDialog.setCancelable(false);
                ((OtpResponseListener2) registerStep.owner).activity.progressDialog.setButton(-2, "Cancel", new DialogButtonListener(7));
                ((OtpResponseListener2) registerStep.owner).activity.progressDialog.show();
                // From here on the activity is held in a local so the request, its listeners and
                // the queue all use the same instance.
                MPOSREGUP regActivity = ((OtpResponseListener2) registerStep.owner).activity;
                // Starting from an empty string means the request is still created and sent even
                // when decrypt2 throws.
                String decryptedKey = "";
                try {
                    decryptedKey = AESHelper.decrypt2(MPOSStatic.prss4, "f");
                } catch (Exception e) {
                    // an empty key is sent when decryption fails
                }
                (regActivity.request = new RegupRequest(regActivity, decryptedKey, new MposRegisterResponseListener(regActivity), new ErrorToastListener2(regActivity))).setRetryPolicy(new RegistrationRetryPolicy(regActivity, 2));
                // Volley's setRetryPolicy replaces any earlier policy, so the request is sent with
                // this one: a 5000 ms timeout, one retry and a backoff multiplier of 1.0, which
                // keeps the retry timeout at 5000 ms.
                regActivity.request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                // The request is also kept in regActivity.request, so the activity holds a
                // reference to the queued request.
                MySingleton.getInstance(regActivity).addToRequestQueue(regActivity.request);
                return;
            }
            case 1: {
                // Expenditure cancellation: the record picked on PaidActivity is marked rather
                // than deleted, so its row stays in tbl_expenditure_cod.
                AccountCancelLongClick expenditureCancelListener = (AccountCancelLongClick) this.target;
                PaidActivity paidActivity = expenditureCancelListener.activity;
                // The id comes from expenditureSeqs at selectedPosition, so that array and the
                // index must still match the list the user picked from; an index past its end
                // throws ArrayIndexOutOfBoundsException.
                String updateSql = "UPDATE tbl_expenditure_cod SET expenditure_status='X' where  expenditure_seq=" + paidActivity.expenditureSeqs[paidActivity.selectedPosition];
                // Logging, reloading and the toast run only when the status update succeeds.
                if (paidActivity.tools.execSQL(paidActivity.getApplicationContext(), updateSql)) {
                    // Writes a system log entry with code 63 that records the current date, the
                    // logged-in user name, and a value built by TextJoiner.append from the selected position.
                    paidActivity.tools.execSQLsyslog(paidActivity.getApplicationContext(), 63, "إلغاء حساب مصروفات", android.support.v4.media.TextJoiner.append(paidActivity.selectedPosition, "", new StringBuilder()), "", SysCalender.curdate(), MPOSStatic.username, android.support.v4.media.TextJoiner.append(paidActivity.selectedPosition, "", new StringBuilder()));
                    // Reloads the expenditure list without rows whose status is 'X', which drops
                    // the one just cancelled, sorted by expendituretxt.
                    paidActivity.finddata("SELECT expenditure_seq, expendituretxt    FROM tbl_expenditure_cod where expenditure_status <>'X'  order by expendituretxt");
                    // A new adapter is built over expenditureTexts after finddata, so the dropdown
                    // shows the reloaded list rather than the one it was first given.
                    paidActivity.notesAdapter = new SimpCusAdap(paidActivity, android.R.layout.simple_dropdown_item_1line, paidActivity.expenditureTexts);
                    paidActivity.notesField.setAdapter(paidActivity.notesAdapter);
                    Toast.makeText(paidActivity.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                // Tax code 4 confirmation: the three fields are checked in order and the first
                // empty one gets the toast, the error tip and the focus, so only one field is
                // flagged per click.
                TaxConfirmClickListener taxSave4 = (TaxConfirmClickListener) this.target;
                // DbUtil.isEmpty is given the activity's tools along with the field; its result
                // alone decides whether saving goes ahead.
                if (DbUtil.isEmpty(taxSave4.firstField, taxSave4.activity.tools)) {
                    DbUtil.showToast(taxSave4.activity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave4.firstField, "بيانات مطلوبة");
                    taxSave4.firstField.requestFocus();
                } else if (DbUtil.isEmpty(taxSave4.secondField, taxSave4.activity.tools)) {
                    DbUtil.showToast(taxSave4.activity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave4.secondField, "بيانات مطلوبة");
                    taxSave4.secondField.requestFocus();
                } else if (DbUtil.isEmpty(taxSave4.thirdField, taxSave4.activity.tools)) {
                    DbUtil.showToast(taxSave4.activity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave4.thirdField, "بيانات مطلوبة");
                    taxSave4.thirdField.requestFocus();
                } else {
                    // The form's own save button is clicked first, then every product is switched
                    // to this tax code; the toast and taxactive only follow when the SQL update
                    // reports success.
                    taxSave4.saveButton.callOnClick();
                    // This UPDATE has no WHERE clause, so it sets tax to 4 on every row of
                    // tbl_products_trn, replacing any code those rows held before.
                    if (taxSave4.activity.tools.execSQL(taxSave4.activity.getApplicationContext(), "UPDATE tbl_products_trn    SET   tax = 4")) {
                        DbUtil.showToast(taxSave4.activity, "تم الاعتماد  ", Toast.LENGTH_SHORT);
                        // taxactive is a static flag, so once any confirmation sets it, it stays
                        // true for the rest of the process; none of the cancel branches shown here
                        // reset it.
                        MPOSStatic.taxactive = true;
                    }
                }
                return;
            }
            case 3: {
                // Tax code 5 confirmation: the same required-field order and save flow as case 2,
                // over the target's firstInput, secondInput and thirdInput.
                TaxAddConfirmClickListener taxSave5 = (TaxAddConfirmClickListener) this.target;
                if (DbUtil.isEmpty(taxSave5.firstInput, taxSave5.activity.tools)) {
                    DbUtil.showToast(taxSave5.activity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave5.firstInput, "بيانات مطلوبة");
                    taxSave5.firstInput.requestFocus();
                } else if (DbUtil.isEmpty(taxSave5.secondInput, taxSave5.activity.tools)) {
                    DbUtil.showToast(taxSave5.activity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave5.secondInput, "بيانات مطلوبة");
                    taxSave5.secondInput.requestFocus();
                } else if (DbUtil.isEmpty(taxSave5.thirdInput, taxSave5.activity.tools)) {
                    DbUtil.showToast(taxSave5.activity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave5.thirdInput, "بيانات مطلوبة");
                    taxSave5.thirdInput.requestFocus();
                } else {
                    // button plays the role saveButton has in the other confirmation cases
                    // and is clicked before the bulk update.
                    taxSave5.button.callOnClick();
                    if (taxSave5.activity.tools.execSQL(taxSave5.activity.getApplicationContext(), "UPDATE tbl_products_trn    SET   tax = 5")) {
                        DbUtil.showToast(taxSave5.activity, "تم الاعتماد  ", Toast.LENGTH_SHORT);
                        MPOSStatic.taxactive = true;
                    }
                }
                return;
            }
            case 4: {
                // Tax code 1 confirmation: this target stores its activity, inputs and button as
                // looser types, so each use is cast to TaxActivity, EditText or Button; a
                // different type there throws ClassCastException.
                ReportFilterClickListener taxSave1 = (ReportFilterClickListener) this.target;
                // The checks run first, second, third, and only when all three have text is the
                // save button clicked and tax set to 1 on every product row.
                if (DbUtil.isEmpty((EditText) taxSave1.firstView, ((TaxActivity) taxSave1.activity).tools)) {
                    DbUtil.showToast((TaxActivity) taxSave1.activity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show((EditText) taxSave1.firstView, "بيانات مطلوبة");
                    ((EditText) taxSave1.firstView).requestFocus();
                } else if (DbUtil.isEmpty((EditText) taxSave1.secondView, ((TaxActivity) taxSave1.activity).tools)) {
                    DbUtil.showToast((TaxActivity) taxSave1.activity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show((EditText) taxSave1.secondView, "بيانات مطلوبة");
                    ((EditText) taxSave1.secondView).requestFocus();
                } else if (DbUtil.isEmpty((EditText) taxSave1.thirdView, ((TaxActivity) taxSave1.activity).tools)) {
                    DbUtil.showToast((TaxActivity) taxSave1.activity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show((EditText) taxSave1.thirdView, "بيانات مطلوبة");
                    ((EditText) taxSave1.thirdView).requestFocus();
                } else {
                    ((Button) taxSave1.fourthView).callOnClick();
                    TaxActivity taxActivity = (TaxActivity) taxSave1.activity;
                    if (taxActivity.tools.execSQL(taxActivity.getApplicationContext(), "UPDATE tbl_products_trn    SET   tax = 1")) {
                        DbUtil.showToast((TaxActivity) taxSave1.activity, "تم الاعتماد  ", Toast.LENGTH_SHORT);
                        MPOSStatic.taxactive = true;
                    }
                }
                return;
            }
            case 5: {
                // Tax code 2 confirmation: the activity and save button are cast as in case 4,
                // while the input fields are used as stored, and a full pass sets tax to 2 on all
                // products.
                TaxApplyClickListener taxSave2 = (TaxApplyClickListener) this.target;
                if (DbUtil.isEmpty(taxSave2.priceField, ((TaxActivity) taxSave2.context).tools)) {
                    DbUtil.showToast((TaxActivity) taxSave2.context, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave2.priceField, "بيانات مطلوبة");
                    taxSave2.priceField.requestFocus();
                } else if (DbUtil.isEmpty(taxSave2.baseField, ((TaxActivity) taxSave2.context).tools)) {
                    DbUtil.showToast((TaxActivity) taxSave2.context, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave2.baseField, "بيانات مطلوبة");
                    taxSave2.baseField.requestFocus();
                } else if (DbUtil.isEmpty(taxSave2.taxField, ((TaxActivity) taxSave2.context).tools)) {
                    DbUtil.showToast((TaxActivity) taxSave2.context, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave2.taxField, "بيانات مطلوبة");
                    taxSave2.taxField.requestFocus();
                } else {
                    ((Button) taxSave2.extra).callOnClick();
                    TaxActivity taxActivity = (TaxActivity) taxSave2.context;
                    if (taxActivity.tools.execSQL(taxActivity.getApplicationContext(), "UPDATE tbl_products_trn    SET   tax = 2")) {
                        DbUtil.showToast((TaxActivity) taxSave2.context, "تم الاعتماد  ", Toast.LENGTH_SHORT);
                        MPOSStatic.taxactive = true;
                    }
                }
                return;
            }
            case 6: {
                // Tax code 3 confirmation over taxNameField, taxRateField and taxCodeField; confirmButton is
                // clicked before every product row is set to tax 3.
                TaxDialogClickListener taxSave3 = (TaxDialogClickListener) this.target;
                if (DbUtil.isEmpty(taxSave3.taxNameField, taxSave3.taxActivity.tools)) {
                    DbUtil.showToast(taxSave3.taxActivity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave3.taxNameField, "بيانات مطلوبة");
                    taxSave3.taxNameField.requestFocus();
                } else if (DbUtil.isEmpty(taxSave3.taxRateField, taxSave3.taxActivity.tools)) {
                    DbUtil.showToast(taxSave3.taxActivity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave3.taxRateField, "بيانات مطلوبة");
                    taxSave3.taxRateField.requestFocus();
                } else if (DbUtil.isEmpty(taxSave3.taxCodeField, taxSave3.taxActivity.tools)) {
                    DbUtil.showToast(taxSave3.taxActivity, "بيانات مطلوبة ", Toast.LENGTH_SHORT);
                    ErrorTip.show(taxSave3.taxCodeField, "بيانات مطلوبة");
                    taxSave3.taxCodeField.requestFocus();
                } else {
                    // As in the other confirmation cases, the click on confirmButton is not
                    // checked for success before the bulk update runs.
                    taxSave3.confirmButton.callOnClick();
                    if (taxSave3.taxActivity.tools.execSQL(taxSave3.taxActivity.getApplicationContext(), "UPDATE tbl_products_trn    SET   tax = 3")) {
                        DbUtil.showToast(taxSave3.taxActivity, "تم الاعتماد  ", Toast.LENGTH_SHORT);
                        MPOSStatic.taxactive = true;
                    }
                }
                return;
            }
            case 7: {
                // Restore from backup: the file to restore is read from the static
                // MPOSStatic.backupfile.
                BackupRestoreClickListener restoreConfirmListener = (BackupRestoreClickListener) this.target;
                try {
                    backuplist backupActivity = restoreConfirmListener.list;
                    // These five values are read from the current database before importDB
                    // replaces it, so they can be handed to autoBackup.afb afterwards; reading
                    // them after the import would return the restored file's values instead.
                    String returnvalue = backupActivity.tools.returnvalue(backupActivity.getApplicationContext(), "select value1 from sys_setting_mst ");
                    String returnvalue2 = backupActivity.tools.returnvalue(backupActivity.getApplicationContext(), "select react from tbl_react_mst ");
                    String returnvalue3 = backupActivity.tools.returnvalue(backupActivity.getApplicationContext(), "select react2 from tbl_react_mst ");
                    String returnvalue4 = backupActivity.tools.returnvalue(backupActivity.getApplicationContext(), "select yqstat from tbl_react_mst ");
                    String returnvalue5 = backupActivity.tools.returnvalue(backupActivity.getApplicationContext(), "select reactm from tbl_react_mst ");
                    // When the chosen file name does not contain the marker text, exportDB2 runs
                    // first; a file that does contain it is restored without exporting the current
                    // database beforehand.
                    if (!MPOSStatic.backupfile.contains("قبل_اخر_استرجاع")) {
                        backupActivity.dbHelper.exportDB2();
                    }
                    try {
                        // The pause of 500 ms sits between the export and the import; an interrupt
                        // only cuts the pause short and the restore goes on.
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                    }
                    // Everything after the import, including the exit prompt, runs only when
                    // importDB returns true; on false the branch ends silently.
                    if (backupActivity.dbHelper.importDB(MPOSStatic.backupfile)) {
                        // The values saved before the import are passed back together with the
                        // literal "3" as the fourth argument.
                        backupActivity.autoBackup.afb(backupActivity, returnvalue, returnvalue2, returnvalue3, "3", returnvalue4, returnvalue5);
                        Toast.makeText(backupActivity.getApplicationContext(), "تم استرجاع البيانات بنجاح ", Toast.LENGTH_LONG).show();
                        // mainload is set before the exit prompt is shown; that prompt's button is
                        // handled by DialogActionListener kind 16.
                        MPOSStatic.mainload = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(backupActivity);
                        builder.setMessage("تم استرجاع البيانات سيتم الخروج من البرنامج");
                        builder.setNeutralButton("موافق", new DialogActionListener(16));
                        builder.create().show();
                    }
                } catch (Exception e2) {
                    // Any exception in the restore steps, from the reads through the prompt, ends
                    // the process at once with status 0, and no message is shown.
                    System.exit(0);
                }
                return;
            }
            case 8: {
                // Customer settlement: two radio buttons pick the work, optionOneRadio to rework
                // invoice debit and credit amounts and optionTwoRadio to post offsetting balance
                // rows; with neither checked, only loadBalances, the box resets and the toast run.
                SettleConfirmListener customerFixListener = (SettleConfirmListener) this.target;
                // The fix-debits box is read once here for fixCustomerDebits; the later block
                // reads it again, and both reads give the same result within this click.
                boolean fixDebits = customerFixListener.optionOneRadio.isChecked();
                cusfix customerActivity = customerFixListener.activity;
                // cusId is parsed with Long.parseLong, so a customer id that is not a whole number
                // throws NumberFormatException and nothing below runs.
                if (fixDebits) {
                    customerActivity.fixCustomerDebits(Long.parseLong(customerActivity.cusId));
                }
                // Called before netTotal and debitTotal are compared and again after each
                // adjustment, so each comparison reads the values the previous step left behind.
                customerActivity.loadBalances(customerActivity.cusId);
                CompoundButton fixDebitsCheck = customerFixListener.optionOneRadio;
                if (fixDebitsCheck.isChecked()) {
                    // When debits exceed the net total, the gap is spread over open invoices; for
                    // example debitTotal 500 and netTotal 300 give remaining 200.
                    if (customerActivity.netTotal < customerActivity.debitTotal) {
                        // spread the difference over the open invoices, oldest first
                        Double remaining = customerActivity.debitTotal - customerActivity.netTotal;
                        // Only invoices with invoice_amount above zero are read, ascending by
                        // invoice_no; credit_amount is not wrapped in COALESCE here, so it can
                        // come back null.
                        String query = android.support.v4.media.TextJoiner.join("SELECT      cast( invoice_no as int), invoice_amount, credit_amount,customerid,debitid  FROM tbl_customers_debit_mst where   customerid=", customerActivity.cusId, " and invoice_amount>0 order by invoice_no");
                        Cursor returnData = customerActivity.posDb.returndata1(customerActivity, query);
                        // The count check skips an empty result, and moveToFirst positions the
                        // cursor on the first row before the do-while reads it.
                        if (returnData.getCount() > 0 && returnData.moveToFirst()) {
                            do {
                                String invoiceNo = returnData.getString(0);
                                String invoiceAmountText = returnData.getString(1);
                                String creditText = returnData.getString(2);
                                String customerId = returnData.getString(3);
                                returnData.getString(4);
                                // invoice_amount is parsed without a guard; the query only returns
                                // rows where it is above zero, so it is not null here.
                                Double invoiceAmount = Double.valueOf(invoiceAmountText);
                                Double creditAmount;
                                try {
                                    // A null credit_amount makes Double.valueOf throw, and the
                                    // catch turns that into 0.0, so the invoice is treated as
                                    // having no credit.
                                    creditAmount = Double.valueOf(creditText);
                                } catch (Exception e3) {
                                    creditAmount = 0.0d;
                                }
                                // Once remaining reaches zero or below, the loop stops before
                                // touching this invoice; break leaves only the do-while, so the
                                // cursor close and flag below still run.
                                if (remaining <= 0.0d) {
                                    MPOSStatic.sysdataupdate = true;
                                    break;
                                }
                                // Branch example with remaining 200: an invoice of 120 is below
                                // 200 and takes the else branch, getting debit 0.0 and credit from
                                // DbUtil.add(120, credit); a later invoice of 250 meets 250 >=
                                // remaining and takes this branch, where both new amounts are
                                // built from remaining and the stored values.
                                if (invoiceAmount >= remaining) {
                                    customerActivity.updateDebitRecord(customerActivity, invoiceNo, DbUtil.roundAmount(MPOSStatic.curnumber, DbUtil.subtract(remaining, invoiceAmount), 4), DbUtil.add(remaining, creditAmount), customerId);
                                    remaining = DbUtil.roundAmount(MPOSStatic.curnumber, DbUtil.subtract(invoiceAmount, remaining), 4);
                                } else {
                                    // In both branches remaining is recomputed from the same
                                    // DbUtil.subtract(invoiceAmount, remaining) call, rounded by
                                    // roundAmount with MPOSStatic.curnumber and 4, and the next
                                    // pass stops once that result is zero or below.
                                    customerActivity.updateDebitRecord(customerActivity, invoiceNo, 0.0d, DbUtil.add(invoiceAmount, creditAmount), customerId);
                                    remaining = DbUtil.roundAmount(MPOSStatic.curnumber, DbUtil.subtract(invoiceAmount, remaining), 4);
                                }
                            } while (returnData.moveToNext());
                        }
                        // The cursor is closed here on every path out of the loop, including the
                        // break, and sysdataupdate is set even when no rows matched.
                        returnData.close();
                        MPOSStatic.sysdataupdate = true;
                        // Reads the customer's balance as summed debt_amount minus summed
                        // credit_amount in tbl_customers_Balance_mst, with COALESCE making an
                        // empty set count as 0.
                        double balance = customerActivity.posDb.returnnumber(customerActivity.getApplicationContext(), "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + customerActivity.cusId);
                        if (balance > 0.0d) {
                            // Only a positive balance leads to an insert; for example a balance of
                            // 350 with netTotal 300 posts a credit row of 50.
                            double openAmount = balance - customerActivity.netTotal;
                            // The row carries the difference in credit_amount, zero open and debt
                            // amounts, a fixed date literal, status 'sd' and the same notes text
                            // used by all settlement rows.
                            customerActivity.posDb.execSQL(customerActivity, "INSERT INTO tbl_customers_Balance_mst (                             customerid,                             open_amount,                             debt_amount,                             credit_amount,                             cb_date,                             cb_status,                             notes                         )                         VALUES (                             " + customerActivity.cusId + ",                             0,                             0,                             " + openAmount + ",\t\t\t\t\t\t\t  '1970-01-01',\t\t\t\t\t\t\t  'sd','تسويه'                                                     )");
                        }
                        customerActivity.loadBalances(customerActivity.cusId);
                    }
                    // Checked after the first block has possibly reloaded the totals, so in one
                    // click both blocks can run if the first leaves netTotal above debitTotal.
                    if (customerActivity.netTotal > customerActivity.debitTotal) {
                        // take the surplus back from paid invoices, newest first
                        Double remaining = customerActivity.netTotal - customerActivity.debitTotal;
                        // Here credit_amount is wrapped in COALESCE and only rows with credit
                        // above zero are read, newest invoice first, the reverse of the first
                        // block's order.
                        String query = android.support.v4.media.TextJoiner.join("SELECT      cast( invoice_no as int), invoice_amount, COALESCE(credit_amount, 0),customerid,debitid  FROM tbl_customers_debit_mst where COALESCE(credit_amount, 0)>0 and  customerid=", customerActivity.cusId, "   order by invoice_no desc");
                        Cursor returnData = customerActivity.posDb.returndata1(customerActivity, query);
                        if (returnData.getCount() > 0 && returnData.moveToFirst()) {
                            do {
                                String invoiceNo = returnData.getString(0);
                                String invoiceAmountText = returnData.getString(1);
                                String creditText = returnData.getString(2);
                                String customerId = returnData.getString(3);
                                returnData.getString(4);
                                // The query only returns rows whose COALESCE credit is above zero,
                                // so this parse always has a value, and the guard is on
                                // invoice_amount instead.
                                Double creditAmount = Double.valueOf(creditText);
                                Double invoiceAmount;
                                try {
                                    invoiceAmount = Double.valueOf(invoiceAmountText);
                                } catch (Exception e4) {
                                    invoiceAmount = 0.0d;
                                }
                                if (remaining <= 0.0d) {
                                    MPOSStatic.sysdataupdate = true;
                                    break;
                                }
                                // Branch choice compares the invoice's credit with remaining: with
                                // remaining 30, a credit of 50 takes this branch and a credit of
                                // 20 the else branch, which moves all 20 into the invoice amount
                                // and writes credit 0.0.
                                if (creditAmount >= remaining) {
                                    // This branch rounds with roundValue rather than roundAmount,
                                    // and the result is passed to replaceDebitRecord as the
                                    // invoice's new credit.
                                    double newCredit = DbUtil.roundValue(MPOSStatic.curnumber, DbUtil.subtract(remaining, creditAmount), 4);
                                    customerActivity.replaceDebitRecord(customerActivity, invoiceNo, DbUtil.add(remaining, invoiceAmount), newCredit, customerId);
                                    remaining = DbUtil.roundAmount(MPOSStatic.curnumber, DbUtil.subtract(creditAmount, remaining), 4);
                                } else {
                                    customerActivity.replaceDebitRecord(customerActivity, invoiceNo, DbUtil.add(creditAmount, invoiceAmount), 0.0d, customerId);
                                    remaining = DbUtil.roundAmount(MPOSStatic.curnumber, DbUtil.subtract(creditAmount, remaining), 4);
                                }
                            } while (returnData.moveToNext());
                        }
                        // As in the first block, the cursor is closed after the loop ends or
                        // breaks, then the flag is set and the balances reloaded.
                        returnData.close();
                        MPOSStatic.sysdataupdate = true;
                        customerActivity.loadBalances(customerActivity.cusId);
                    }
                }
                // The balance box is handled independently of the debit fix, and it compares the
                // totals as they stand after any reloads above.
                CompoundButton balanceCheck = customerFixListener.optionTwoRadio;
                if (balanceCheck.isChecked()) {
                    // When debits exceed the net total, two rows of the same amount are posted for
                    // the customer, a debt row with status 'rs' and a credit row with status 'sd'.
                    if (customerActivity.debitTotal > customerActivity.netTotal) {
                        double openAmount = customerActivity.debitTotal - customerActivity.netTotal;
                        // For example debitTotal 500 and netTotal 450 give 50 in each row; the two
                        // rows cancel out in a debt minus credit sum over the table.
                        customerActivity.posDb.execSQL(customerActivity, "INSERT INTO tbl_customers_Balance_mst (                             customerid,                             open_amount,                             debt_amount,                             credit_amount,                             cb_date,                             cb_status,                             notes                         )                         VALUES (                             " + customerActivity.cusId + ",                             0,                             " + openAmount + ",                             0,\t\t\t\t\t\t\t  '1970-01-01',\t\t\t\t\t\t\t  'rs','تسويه'                                                     )");
                        customerActivity.posDb.execSQL(customerActivity, "INSERT INTO tbl_customers_Balance_mst (                             customerid,                             open_amount,                             debt_amount,                             credit_amount,                             cb_date,                             cb_status,                             notes                         )                         VALUES (                             " + customerActivity.cusId + ",                             0,                             0,                             " + openAmount + ",\t\t\t\t\t\t\t  '1970-01-01',\t\t\t\t\t\t\t  'sd','تسويه'                                                     )");
                        customerActivity.loadBalances(customerActivity.cusId);
                    }
                    // In the opposite case the statuses swap: the debt row gets 'sd' and the
                    // credit row 'rs', again for the same amount.
                    if (customerActivity.debitTotal < customerActivity.netTotal) {
                        double openAmount = customerActivity.netTotal - customerActivity.debitTotal;
                        customerActivity.posDb.execSQL(customerActivity, "INSERT INTO tbl_customers_Balance_mst (                             customerid,                             open_amount,                             debt_amount,                             credit_amount,                             cb_date,                             cb_status,                             notes                         )                         VALUES (                             " + customerActivity.cusId + ",                             0,                             " + openAmount + ",                             0,\t\t\t\t\t\t\t  '1970-01-01',\t\t\t\t\t\t\t  'sd','تسويه'                                                     )");
                        customerActivity.posDb.execSQL(customerActivity, "INSERT INTO tbl_customers_Balance_mst (                             customerid,                             open_amount,                             debt_amount,                             credit_amount,                             cb_date,                             cb_status,                             notes                         )                         VALUES (                             " + customerActivity.cusId + ",                             0,                             0,                             " + openAmount + ",\t\t\t\t\t\t\t  '1970-01-01',\t\t\t\t\t\t\t  'rs','تسويه'                                                     )");
                        customerActivity.loadBalances(customerActivity.cusId);
                    }
                }
                // Both boxes are cleared and the toast is shown on every path through this case,
                // whether or not any row was written.
                balanceCheck.setChecked(false);
                fixDebitsCheck.setChecked(false);
                Toast.makeText(customerActivity.getApplicationContext(), "تمت التسوية", Toast.LENGTH_SHORT).show();
                return;
            }
            case 9: {
                // Safe entry: picks a paidtype from the activity's radio buttons, builds an INSERT
                // into tbl_safe_mst from the amount, date, description, wallet and shift, and
                // saves it.
                AmountClickListener amountClickListener = (AmountClickListener) this.target;
                amountClickListener.activity.rb2cash.isChecked();
                String str2;
                // Card gives "4" and anything else "0"; the cheque check comes after, so if both
                // card and cheque are checked the result is "5".
                if (amountClickListener.activity.rb4card.isChecked()) {
                    str2 = "4";
                } else {
                    str2 = "0";
                }
                if (amountClickListener.activity.rb5chaq.isChecked()) {
                    str2 = "5";
                }
                // The amount text goes through Double.valueOf, so a non-numeric amount throws
                // NumberFormatException out of onClick before any SQL runs.
                StringBuilder builder = new StringBuilder("INSERT INTO tbl_safe_mst (                             debt_amount,                             credit_amount,                             safe_date,                             notes,                             paidtype,                             WalletID,                             ShiftNo,                             safe_status                         )                         VALUES (                             ")
                        .append(Double.valueOf(amountClickListener.myamount1.getText().toString()))
                        .append(",                             0,                             '")
                        .append((Object) amountClickListener.activity.butsafedate.getText()).append("',                             '")
                        .append(amountClickListener.mydescriptionx1.getText().toString().replace("'", "''")).append("',                             '").append(str2)
                        .append("',                             ").append(amountClickListener.activity.walletid)
                        .append(",                             ");
                // TextJoiner.append is given the shift id, the closing text with status 'S', and the builder;
                // the string it returns is the statement executed below unless the next check
                // replaces it.
                String str3 = android.support.v4.media.TextJoiner.append(MPOSStatic.shiftid, ",                             'S'                         )", builder);
                // When radioButton is checked, the statement is rebuilt with the amount in
                // credit_amount and 0 in debt_amount; otherwise the amount goes into debt_amount.
                if (amountClickListener.radioButton.isChecked()) {
                    // The values match the first builder except for the amount's column: same
                    // date, doubled-quote description, paidtype, wallet id and shift.
                    StringBuilder creditBuilder = new StringBuilder("INSERT INTO tbl_safe_mst (                             debt_amount,                             credit_amount,                             safe_date,                             notes,                             paidtype,                             WalletID,                             ShiftNo,                             safe_status                         )                         VALUES (                             0,                             ")
                            .append(Double.valueOf(amountClickListener.myamount1.getText().toString()))
                            .append(",                             '").append((Object) amountClickListener.activity.butsafedate.getText())
                            .append("',                             '").append(amountClickListener.mydescriptionx1.getText().toString().replace("'", "''"))
                            .append("',                             '").append(str2)
                            .append("',                             ").append(amountClickListener.activity.walletid)
                            .append(",                             ");
                    // str3 is overwritten here, so only one of the two statements is executed.
                    str3 = android.support.v4.media.TextJoiner.append(MPOSStatic.shiftid, ",                             'S'                         )", creditBuilder);
                }
                // The form is reset only after a successful insert, so on failure the typed amount
                // and description stay on screen.
                if (amountClickListener.activity.tools.execSQL(amountClickListener.activity.getApplicationContext(), str3)) {
                    Toast.makeText(amountClickListener.activity.getApplicationContext(), "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
                    // The amount field is set back to "0" rather than emptied, so the
                    // Double.valueOf above still parses on the next save if the user leaves it
                    // unchanged.
                    amountClickListener.myamount1.setText("0");
                    amountClickListener.mydescriptionx1.setText("");
                    amountClickListener.activity.refreshbalance();
                    amountClickListener.myamount1.requestFocus();
                }
                return;
            }
            case 10: {
                // Supplier settlement: the same shape as the customer case, using supfix, dbTools
                // and the supplier tables, with balancenumber in the role debitTotal has there.
                SettlementClickListener supplierFixListener = (SettlementClickListener) this.target;
                supfix supplierActivity = supplierFixListener.activity;
                // Unlike the customer case, fixSupplierDebits runs on every click, whether or not
                // rd1 is checked, and a supID that is not a whole number throws
                // NumberFormatException here.
                supplierActivity.fixSupplierDebits(Long.parseLong(supplierActivity.supID));
                supplierActivity.refreshBalances();
                CompoundButton fixDebitsCheck = supplierFixListener.rd1;
                if (fixDebitsCheck.isChecked()) {
                    // For example balancenumber 400 and netbalance 250 give remaining 150 to spread
                    // over invoices.
                    if (supplierActivity.netbalance < supplierActivity.balancenumber) {
                        // spread the difference over the paid invoices, oldest first
                        Double remaining = supplierActivity.balancenumber - supplierActivity.netbalance;
                        // This query already selects only invoices with credit above zero and
                        // sorts them ascending by invoice_no.
                        String query = android.support.v4.media.TextJoiner.join("SELECT      cast( invoice_no as int), invoice_amount, COALESCE(credit_amount, 0),supplierid,debitid  FROM tbl_supplier_debit_mst where supplierid=", supplierActivity.supID, " and COALESCE(credit_amount, 0)>0 order by invoice_no");
                        Cursor returnData2 = supplierActivity.dbTools.returndata1(supplierActivity, query);
                        if (returnData2.getCount() > 0 && returnData2.moveToFirst()) {
                            do {
                                String invoiceNo = returnData2.getString(0);
                                String invoiceAmountText = returnData2.getString(1);
                                String creditText = returnData2.getString(2);
                                String supplierId = returnData2.getString(3);
                                returnData2.getString(4);
                                // credit_amount is COALESCEd in the query, so the guarded parse
                                // below gets a number, and invoice_amount is parsed unguarded.
                                Double invoiceAmount = Double.valueOf(invoiceAmountText);
                                Double creditAmount;
                                try {
                                    creditAmount = Double.valueOf(creditText);
                                } catch (Exception e5) {
                                    creditAmount = 0.0d;
                                }
                                if (remaining <= 0.0d) {
                                    MPOSStatic.sysdataupdate = true;
                                    break;
                                }
                                // Same branch rule as the customer loop: an invoice amount of at
                                // least remaining takes this branch, and a smaller one the else
                                // branch, where the debit becomes 0.0; saveSupplierDebit writes
                                // the new values.
                                if (invoiceAmount >= remaining) {
                                    supplierActivity.saveSupplierDebit(supplierActivity, invoiceNo, DbUtil.roundAmount(MPOSStatic.curnumber, DbUtil.subtract(remaining, invoiceAmount), 4), DbUtil.add(remaining, creditAmount), supplierId);
                                    remaining = DbUtil.roundAmount(MPOSStatic.curnumber, DbUtil.subtract(invoiceAmount, remaining), 4);
                                } else {
                                    supplierActivity.saveSupplierDebit(supplierActivity, invoiceNo, 0.0d, DbUtil.add(invoiceAmount, creditAmount), supplierId);
                                    remaining = DbUtil.roundAmount(MPOSStatic.curnumber, DbUtil.subtract(invoiceAmount, remaining), 4);
                                }
                            } while (returnData2.moveToNext());
                        }
                        returnData2.close();
                        MPOSStatic.sysdataupdate = true;
                        // The supplier balance is summed credit minus summed debt, the reverse of
                        // the customer formula, and an empty set counts as 0.
                        double balance = supplierActivity.dbTools.returnnumber(supplierActivity, "select       (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))  from tbl_supplier_Balance_mst where   supplierid=" + supplierActivity.supID);
                        if (balance > 0.0d) {
                            // For example a balance of 280 with netbalance 250 posts 30; here the
                            // difference goes into debt_amount with status 'sd', the reverse
                            // column of the customer case.
                            double balanceDiff = balance - supplierActivity.netbalance;
                            supplierActivity.dbTools.execSQL(supplierActivity, "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             notes                         )                         VALUES (                             " + supplierActivity.supID + ",                             0,                             " + balanceDiff + ",                             0,\t\t\t\t\t\t\t  '1970-01-01',\t\t\t\t\t\t\t  'sd','تسويه'                                                     )");
                        }
                        supplierActivity.refreshBalances();
                    }
                    // The newest-first pass over invoices with credit, the same as the customer
                    // version except that updateSupplierDebit writes the results.
                    if (supplierActivity.netbalance > supplierActivity.balancenumber) {
                        // take the surplus back from paid invoices, newest first
                        Double remaining = supplierActivity.netbalance - supplierActivity.balancenumber;
                        // Rows come back by invoice_no descending, so credit is taken back from
                        // the most recent invoices first.
                        String query = android.support.v4.media.TextJoiner.join("SELECT      cast( invoice_no as int), invoice_amount, COALESCE(credit_amount, 0),supplierid,debitid  FROM tbl_supplier_debit_mst where COALESCE(credit_amount, 0)>0 and  supplierid=", supplierActivity.supID, "   order by invoice_no desc");
                        Cursor returnData2 = supplierActivity.dbTools.returndata1(supplierActivity, query);
                        if (returnData2.getCount() > 0 && returnData2.moveToFirst()) {
                            do {
                                String invoiceNo = returnData2.getString(0);
                                String invoiceAmountText = returnData2.getString(1);
                                String creditText = returnData2.getString(2);
                                String supplierId = returnData2.getString(3);
                                returnData2.getString(4);
                                Double creditAmount = Double.valueOf(creditText);
                                Double invoiceAmount;
                                try {
                                    invoiceAmount = Double.valueOf(invoiceAmountText);
                                } catch (Exception e6) {
                                    invoiceAmount = 0.0d;
                                }
                                // Stopping when remaining is zero or below leaves later invoices
                                // untouched; the cursor is still closed after the loop.
                                if (remaining <= 0.0d) {
                                    MPOSStatic.sysdataupdate = true;
                                    break;
                                }
                                // With remaining 40, a credit of 60 takes this branch and its new
                                // credit comes from roundValue; a credit of 25 goes to the else
                                // branch, moving 25 into the invoice amount and writing credit
                                // 0.0.
                                if (creditAmount >= remaining) {
                                    double newCredit = DbUtil.roundValue(MPOSStatic.curnumber, DbUtil.subtract(remaining, creditAmount), 4);
                                    supplierActivity.updateSupplierDebit(supplierActivity, invoiceNo, DbUtil.add(remaining, invoiceAmount), newCredit, supplierId);
                                    remaining = DbUtil.roundAmount(MPOSStatic.curnumber, DbUtil.subtract(creditAmount, remaining), 4);
                                } else {
                                    supplierActivity.updateSupplierDebit(supplierActivity, invoiceNo, DbUtil.add(creditAmount, invoiceAmount), 0.0d, supplierId);
                                    remaining = DbUtil.roundAmount(MPOSStatic.curnumber, DbUtil.subtract(creditAmount, remaining), 4);
                                }
                            } while (returnData2.moveToNext());
                        }
                        returnData2.close();
                        MPOSStatic.sysdataupdate = true;
                        supplierActivity.refreshBalances();
                    }
                }
                CompoundButton balanceCheck = supplierFixListener.rd2;
                // The paired balance rows for suppliers: each direction writes a debt row and a
                // credit row of equal size and then reloads the balances.
                if (balanceCheck.isChecked()) {
                    // Balance above net: the debt row is 'sd' and the credit row 'rs', the reverse
                    // of the customer case's first pair.
                    if (supplierActivity.balancenumber > supplierActivity.netbalance) {
                        double balanceDiff = supplierActivity.balancenumber - supplierActivity.netbalance;
                        supplierActivity.dbTools.execSQL(supplierActivity, "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             notes                         )                         VALUES (                             " + supplierActivity.supID + ",                             0,                             " + balanceDiff + ",                             0,\t\t\t\t\t\t\t  '1970-01-01',\t\t\t\t\t\t\t  'sd','تسويه'                                                     )");
                        supplierActivity.dbTools.execSQL(supplierActivity, "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             notes                         )                         VALUES (                             " + supplierActivity.supID + ",                             0,                             0,                             " + balanceDiff + ",\t\t\t\t\t\t\t  '1970-01-01',\t\t\t\t\t\t\t  'rs','تسويه'                                                     )");
                        supplierActivity.refreshBalances();
                    }
                    // Net above balance: the debt row is 'rs' and the credit row 'sd'; for example
                    // netbalance 300 and balancenumber 260 post 40 in each row.
                    if (supplierActivity.balancenumber < supplierActivity.netbalance) {
                        double balanceDiff = supplierActivity.netbalance - supplierActivity.balancenumber;
                        supplierActivity.dbTools.execSQL(supplierActivity, "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             notes                         )                         VALUES (                             " + supplierActivity.supID + ",                             0,                             " + balanceDiff + ",                             0,\t\t\t\t\t\t\t  '1970-01-01',\t\t\t\t\t\t\t  'rs','تسويه'                                                     )");
                        supplierActivity.dbTools.execSQL(supplierActivity, "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             notes                         )                         VALUES (                             " + supplierActivity.supID + ",                             0,                             0,                             " + balanceDiff + ",\t\t\t\t\t\t\t  '1970-01-01',\t\t\t\t\t\t\t  'sd','تسويه'                                                     )");
                        supplierActivity.refreshBalances();
                    }
                }
                // Both boxes are cleared and the toast shown on every path through this case.
                balanceCheck.setChecked(false);
                fixDebitsCheck.setChecked(false);
                Toast.makeText(supplierActivity.getApplicationContext(), "تمت التسوية", Toast.LENGTH_SHORT).show();
                return;
            }
            // finishAffinity closes this activity and those below it in the same task, and
            // System.exit then ends the process.
            case 11:
                ((Backuptodrive) this.target).finishAffinity();
                System.exit(0);
                return;
            // Shares a report as PDF: list index 0 or 1 picks the ReportProgressThread2 mode, and any other
            // index does nothing; the progress dialog is shown on the target's activity.
            case 12: {
                CusListClickListener shareReportListener = (CusListClickListener) this.target;
                if (i == 0) {
                    try {
                        new ReportProgressThread2(this, ProgressDialog.show(shareReportListener.listScreen, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true), 0).start();
                    } catch (Exception e7) {
                        // errors while opening the report are ignored
                    }
                } else if (i == 1) {
                    try {
                        new ReportProgressThread2(this, ProgressDialog.show(shareReportListener.listScreen, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true), 1).start();
                    } catch (Exception e8) {
                        // errors while opening the report are ignored
                    }
                }
                return;
            }
            // Opens Backuptodrive with backgdtype "1" and FLAG_ACTIVITY_CLEAR_TOP,
            // so an existing instance in the task is brought forward and the activities above it
            // are closed.
            case 13: {
                ExitPromptRunnable driveBackupListener = (ExitPromptRunnable) this.target;
                Intent intent = new Intent(driveBackupListener.activity.getApplicationContext(), Backuptodrive.class);
                intent.putExtra("backgdtype", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                driveBackupListener.activity.startActivity(intent);
                return;
            }
            case 14: {
                // prepareForFairAct runs before the intent is built, so whatever it sets up is in
                // place before fairact starts with keyuo "up" and the same clear-top flag.
                DeviceActivationDialog fairActLaunchListener = (DeviceActivationDialog) this.target;
                fairActLaunchListener.activity.prepareForFairAct();
                Intent intent2 = new Intent(fairActLaunchListener.activity.getApplicationContext(), fairact.class);
                intent2.putExtra("keyuo", "up");
                intent2.addFlags(67108864);
                fairActLaunchListener.activity.startActivity(intent2);
                return;
            }
            // Kinds 15 and 16 make the same saveExpenditure call; 15 first takes the
            // PaymentSaveListener out of a ConfirmContinueListener, while 16 is given the
            // listener itself.
            case 15: {
                PaymentSaveListener payment = ((ConfirmContinueListener) this.target).owner;
                PaidActivity.saveExpenditure(payment.activity, payment.amountField, payment.walletRadio, payment.safeRadio, payment.saveButton);
                return;
            }
            case 16: {
                PaymentSaveListener payment = (PaymentSaveListener) this.target;
                PaidActivity.saveExpenditure(payment.activity, payment.amountField, payment.walletRadio, payment.safeRadio, payment.saveButton);
                return;
            }
            // Clears the search box on PurchasesList; kind 24 does the same for RPurchasesList.
            case 17:
                ((PurchasesList) this.target).searchbox.setText("");
                return;
            // Invoice list export: the MultiActionClickListener4's target must be a Qinvoice1List,
            // and list index 0 or 1 picks the PdfExportThread mode.
            case 18: {
                MultiActionClickListener4 actionHolder = (MultiActionClickListener4) this.target;
                if (i == 0) {
                    try {
                        new PdfExportThread(this, ProgressDialog.show((Qinvoice1List) actionHolder.target, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true), 0).start();
                    } catch (Exception e9) {
                        // errors while opening the report are ignored
                    }
                } else if (i == 1) {
                    try {
                        new PdfExportThread(this, ProgressDialog.show((Qinvoice1List) actionHolder.target, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true), 1).start();
                    } catch (Exception e10) {
                        // errors while opening the report are ignored
                    }
                }
                return;
            }
            // Kinds 19 to 23 hand the dialog and index to the helper methods above, each of which
            // casts target itself.
            case 19:
                showReportDialog(dialogInterface, i);
                return;
            case 20:
                onDiscountSelected(dialogInterface, i);
                return;
            case 21:
                onCreditTypeSelected(dialogInterface, i);
                return;
            case 22:
                onPaymentCodeSelected(dialogInterface, i);
                return;
            case 23:
                onCreditSubtypeSelected(dialogInterface, i);
                return;
            case 24:
                ((RPurchasesList) this.target).acCompos.setText("");
                return;
            // Calls returncusname on the sale list held by the target.
            case 25:
                ((SaleLongClickListener) this.target).saleList.returncusname();
                return;
            // Kinds 26 to 28 cancel tax codes 1 to 3 in the helpers; tax code 4 is cancelled by
            // the default case.
            case 26:
                cancelTax1(dialogInterface, i);
                return;
            case 27:
                cancelTax2(dialogInterface, i);
                return;
            case 28:
                cancelTax3(dialogInterface, i);
                return;
            // Cancels tax code 4 with the same two steps as the cancel helpers; activity and
            // inputs are cast to TaxActivity and EditText, so a different type there throws
            // ClassCastException.
            default: {
                ActionClickListener taxCancel4 = (ActionClickListener) this.target;
                TaxActivity taxActivity = (TaxActivity) taxCancel4.host;
                // Only a successful clear of code 4 on the products lets the tbl_tax_cod row be
                // deleted and the inputs be emptied.
                if (taxActivity.tools.execSQL(taxActivity.getApplicationContext(), "UPDATE tbl_products_trn    SET   tax = null  WHERE   tax =4")) {
                    TaxActivity cancelActivity = (TaxActivity) taxCancel4.host;
                    // Run on a fresh cast of the same activity, so it uses the same tools and
                    // context as the update above.
                    cancelActivity.tools.execSQL(cancelActivity.getApplicationContext(), "DELETE FROM tbl_tax_cod   WHERE taxid = 4");
                    DbUtil.showToast((TaxActivity) taxCancel4.host, "تم الإلغاء  ", Toast.LENGTH_SHORT);
                    ((EditText) taxCancel4.part1).setText("");
                    ((EditText) taxCancel4.part2).setText("");
                    ((EditText) taxCancel4.part3).setText("");
                }
                return;
            }
        }
    }
}
