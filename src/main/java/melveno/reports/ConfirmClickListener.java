/*
 * Routes a confirmed dialog button press to one of a dozen screen-specific routines. Each routine
 * reads widgets and fields from the object this listener was built with and sends raw SQL through
 * that screen's database helper. The constructor stores a numeric action and a target; onClick
 * switches on the action, casts the target to the holder type that routine needs, and runs it on
 * the thread Android uses for dialog callbacks. The year-close and supplier-report cases instead
 * pass this listener to a WorkerThread or PdfShareThread. Most routines validate input, run one
 * gating statement, and only when it returns true run the dependent statements, show a toast and
 * reset the form; several export a backup and log it in tbl_backup_mst before changing data.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.dispatch.WorkerThread;
import melveno.reports.CurrencyFormatter.DbUtil;

import java.io.File;

/**
 * Dialog click handler shared by several screens; {@code action} selects which handler
 * runs, and {@code target} holds the screen or holder object that handler works on.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * Chooses the branch in onClick: values 0 to 10 map to named routines, and every other value,
     * negatives included, falls through to the account transfer routine.
     */
    public final int action;
    /**
     * Must be an instance of the type the chosen action casts to, such as a
     * TaxCancelClickListener4 for action 0 or a TransferHolder for the default case. A mismatch is
     * not noticed at construction; it raises ClassCastException only when the dialog button is
     * pressed.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so pairing a target with the right action is left
     * to the caller.
     */
    public ConfirmClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only actions 6 and 10 look at which, treating it as the index of the chosen list item;
        // the other cases ignore both the dialog and which.
        switch (action) {
            case 0:
                confirmTaxDelete((TaxCancelClickListener4) target);
                break;
            case 1:
                confirmStoreResult((ReceiptConfirmClickListener) target);
                break;
            case 2:
                confirmExportBackupPath((BackupButtonListener) target);
                break;
            case 3:
                sendBackupFile((backuplist) target);
                break;
            case 4:
                confirmProductDamage((DamageProdClickListener) target);
                break;
            case 5:
                // Actions 5 and 9 cast target inside their routine instead of here, so their
                // expected types are DeleteDataClickListener and SupplierDeleteClickListener.
                clearSelectedRecords(dialog, which);
                break;
            case 6:
                chooseDeleteEntity((FixRedirectHolder) target, which);
                break;
            case 7:
                confirmClosingYear((FiscalYearCloseClickListener) target);
                break;
            case 8:
                confirmCurrencyUpdate((PriceUpdateClickListener) target);
                break;
            case 9:
                deleteSupplier(dialog, which);
                break;
            case 10:
                exportSuppliers((SupplierListClickListener) target, which);
                break;
            default:
                // Reached for any action not listed above, for example 11 or -1, so target must be
                // a TransferHolder for all of those values.
                transferBetweenAccounts((TransferHolder) target);
                break;
        }
    }

    /**
     * Detaches every product from tax id 5 before removing that tax code row, so no product row is
     * left pointing at a deleted code. The delete, the toast and the clearing of the code, name
     * and rate fields run only when the first UPDATE reports success; a false result leaves the
     * form as it was and shows nothing. Both statements use the id written into the SQL text.
     */
    private void confirmTaxDelete(TaxCancelClickListener4 h) {
                TaxActivity activity = h.activity;
                // execSQL returns a boolean for success; this value is the only gate for the rest
                // of the routine.
                if (activity.tools.execSQL(activity.getApplicationContext(), "UPDATE tbl_products_trn    SET   tax = null  WHERE   tax =5")) {
                    final TaxActivity activity2 = h.activity;
                    // The result of this delete is not read, so the toast and field reset follow
                    // even if it fails.
                    activity2.tools.execSQL(activity2.getApplicationContext(), "DELETE FROM tbl_tax_cod   WHERE taxid = 5");
                    DbUtil.showToast(h.activity, "تم الإلغاء  ", 0);
                    h.codeField.setText("");
                    h.nameField.setText("");
                    h.rateField.setText("");
                    return;
                }
    }

    /**
     * Refuses to continue when the activity's product list is empty or cannot be read, showing a
     * long toast; otherwise it hands the whole save to exstoreinvoice.
     */
    private void confirmStoreResult(ReceiptConfirmClickListener h) {
                boolean isReady;
                try {
                    // Any exception here, including a NullPointerException when listView is
                    // not set, is treated the same as a count below 1.
                    if (h.activity.listView.getCount() < 1) {
                        isReady = false;
                    } else {
                        isReady = true;
                    }
                } catch (Exception e) {
                    isReady = false;
                }
                if (!isReady) {
                    Toast.makeText(h.activity,
                        "اضف منتجات أولا للمتابعة",
                        Toast.LENGTH_LONG).show();
                    return;
                }
                // The seven arguments are fixed zeros and empty strings; how they are used is
                // decided inside exstoreinvoice.
                h.activity.exstoreinvoice(0, 0, "", 0, 0, 0, "");
    }

    /**
     * Runs a main database export into DatabaseHelper.Backup_PATH, then rebuilds the on-screen
     * backup list from the activity's fileNames and fileTimes arrays, and finally records the
     * backup in tbl_backup_mst with backuptype 0. Any exception from these steps is shown as a
     * long toast carrying its message, and nothing after the failing step runs.
     */
    private void confirmExportBackupPath(BackupButtonListener listener) {
                backuplist activity = listener.backupList;
                String baseDir = DatabaseHelper.Backup_PATH;
                // chakbaup is given the same base directory that returnvalue receives later, and
                // it runs before the export is attempted.
                activity.chakbaup(baseDir);
                try {
                    // The boolean from exportDBmain decides everything below; false leaves the
                    // list and the log untouched and shows no message.
                    if (listener.backupList.dbHelper.exportDBmain() == true) {
                        activity = listener.backupList;
                        // returnvalue is called with the backup path only after a successful
                        // export, before the list is rebuilt from the activity's arrays.
                        activity.returnvalue(DatabaseHelper.Backup_PATH);

                        // Clearing first keeps entries from a previous listing from being kept
                        // alongside the rebuilt ones.
                        listener.backupList.items.clear();
                        // fileTimes is read with the same index, so it must hold at least
                        // fileNames.length entries; a shorter array throws
                        // ArrayIndexOutOfBoundsException, which lands in the catch below and skips
                        // the log insert.
                        for (int x = 0; x < listener.backupList.fileNames.length; x++) {
                            // Each list entry pairs one file name with the detail text at the same
                            // position.
                            final backuplistdata redededed = new backuplistdata(listener.backupList.fileNames[x], listener.backupList.fileTimes[x]);
                            listener.backupList.items.add(redededed);
                        }
                        // Setting the adapter again and then notifying makes the ListView redraw
                        // from the refreshed items.
                        listener.backupList.listView.setAdapter(listener.backupList.adapter);
                        listener.backupList.adapter.notifyDataSetChanged();

                        // backuptype 0 is what this routine and confirmCurrencyUpdate write;
                        // clearSelectedRecords writes 2 for its own pre-delete backup.
                        String qqq = "INSERT INTO tbl_backup_mst ( bdate,backuptype ) VALUES (  '"
                            + SysCalender.curdate() + "',0  )";
                        activity = listener.backupList;

                        // The success toast appears only when the log row is written; if that
                        // insert fails the export has still happened but nothing is shown.
                        if (activity.tools.execSQL(activity.getApplicationContext(), qqq)) {
                            Toast.makeText(listener.backupList.getApplicationContext(),
                                "تم عمل نسخة احتياطية ", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Reports failures from the export, from the list rebuild and from the log
                    // insert through the same toast.
                    Toast.makeText(listener.backupList.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
    }

    /**
     * Shares the exported database file through another app. exportDBpath supplies the File,
     * FileProvider turns it into a content URI under the given authority, and an ACTION_SEND
     * intent carries it as a stream with the SQLite MIME type. Any exception, including the
     * IllegalArgumentException FileProvider throws for a file outside its configured paths, is
     * shown as a long toast carrying its message.
     */
    private void sendBackupFile(backuplist activity) {
                File exportDir;
                try {
                    // Whatever exportDBpath throws ends the routine in the catch before any
                    // intent is built.
                    exportDir = activity.dbHelper.exportDBpath();
                    // The authority string has to match a FileProvider registered for this app,
                    // otherwise getUriForFile throws and the share does not start.
                    Uri rr = FileProvider.getUriForFile(activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", exportDir);
                    // The intent starts with the MAIN action and is switched to ACTION_SEND two
                    // lines down, so only ACTION_SEND is in effect when it is launched.
                    Intent male = new Intent("android.intent.action.MAIN");
                    // The literal key has the same value as Intent.EXTRA_STREAM, which receiving
                    // apps read for the attached content.
                    male.putExtra("android.intent.extra.STREAM", rr);
                    male.setAction(Intent.ACTION_SEND);
                    // The type tells receiving apps the attachment is an SQLite database file,
                    // which narrows which apps can accept it.
                    male.setType("application/x-sqlite3");
                    // Launched directly rather than through a chooser; if no app accepts the
                    // intent, the resulting ActivityNotFoundException is reported by the catch
                    // below.
                    activity.startActivity(male);
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
    }

    /**
     * Records a damaged quantity of the selected product and deducts it from stock. The quantity
     * comes from countEdit and the product from productIds at selectedIndex; the cost price is
     * looked up, then a row goes into tbl_damageproducts_trn with status 'A'. Only when that
     * insert succeeds is product_quantity reduced, a toast shown, and the count, product and notes
     * widgets reset with selectedIndex back to -1.
     */
    private void confirmProductDamage(DamageProdClickListener h) {
                damageprodActivity activity = h.activity;
                double quantity;
                try {
                    // Accepts any text Double.parseDouble does, such as "2.5"; empty or
                    // non-numeric text throws NumberFormatException and ends the routine before
                    // any SQL runs.
                    quantity = Double.parseDouble(activity.countEdit.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Requires selectedIndex to point at a valid entry of productIds; after a
                // completed damage entry it is -1, so a product has to be chosen again before the
                // next confirm.
                String qq = "SELECT   price_cost as cx  FROM tbl_products_trn where   products_id='" + activity.productIds[h.activity.selectedIndex] +
                    "'";
                mpostools mpostoolz = h.activity.dbTools;
                // returnvalue gives the cost as text, and it is later spliced into the INSERT
                // without quotes; for a cost of 12.5 the price_cost slot reads 12.5.
                String xprice = mpostoolz.returnvalue(activity, qq);

                activity = h.activity;
                // Quotes are doubled so free text cannot break out of the SQL literal
                qq = "INSERT INTO tbl_damageproducts_trn (                             products_id,                             product_name,                             product_quantity,                             price_cost,                             damage_date,                             notes,                             status                         )                         VALUES (                             '" + h.activity.productIds[h.activity.selectedIndex] +
                    "',                              '" + h.productView.getText().toString().replace("'", "''") + "',                              " + quantity + ",                              " + xprice +
                    ",\t\t\t\t\t\t\t  '" + SysCalender.curdate() + "',                             '" + h.activity.notesEdit.getText().toString().replace("'", "''") + "',                             'A'                         )";
                // Stock is reduced only after the damage row is stored, so a failed insert leaves
                // product_quantity unchanged and the form as entered.
                if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), qq)) {
                    activity = h.activity;
                    // countEdit is parsed again with Double.valueOf; the text has not changed
                    // since the start, so it matches quantity. For an entry of 3 the statement
                    // reads product_quantity = product_quantity-3.0 for the selected id.
                    StringBuilder builder = new StringBuilder("UPDATE tbl_products_trn   SET product_quantity = product_quantity-")
                        .append(Double.valueOf(activity.countEdit.getText().toString())).append("   WHERE products_id = '");
                    qq = DbUtil.concat(builder, h.activity.productIds[h.activity.selectedIndex], "'");
                    activity = h.activity;
                    // The result of the stock UPDATE is not read, so the toast below appears
                    // whether or not it succeeded.
                    activity.dbTools.execSQL(activity.getApplicationContext(), qq);
                    Toast.makeText(h.activity.getApplicationContext(), "تم اتلاف المنتج", Toast.LENGTH_SHORT).show();
                    activity = h.activity;
                    // Both count widgets go back to 0 and selectedIndex to -1, so the next confirm
                    // needs a fresh product selection.
                    activity.countEdit.setText("0");
                    activity.countView.setText("0");
                    h.productView.setText("");
                    activity.notesEdit.setText("");
                    activity.selectedIndex = -1;

                }
    }

    /**
     * Wipes the data groups ticked on the delete-data screen after first taking a backup. The
     * export is tried once and logged with backuptype 2; if it fails or throws, the error toast is
     * shown and nothing is deleted. Each checkbox is then handled on its own in a fixed
     * order, A to L without I, and within a group the first statement gates the rest, so related
     * tables are cleared only after the main table delete succeeds. Groups overlap: A, C and E all
     * clear the customer balance tables and B, D and F the supplier ones, so ticking several
     * repeats deletes on tables already emptied.
     */
    private void clearSelectedRecords(DialogInterface dialog, int which) {
                // target is cast here instead of in onClick, so for action 5 it must be a
                // DeleteDataClickListener.
                DeleteDataClickListener h = (DeleteDataClickListener) target;
                deletedataActivity activity = h.activity;

                try {
                    // exportDB returning false has already shown its own error toast; the log
                    // row, the pause and all deletions below are skipped.
                    if (h.activity.dbHelper.exportDB()) {
                        String qq = "INSERT INTO tbl_backup_mst ( bdate,backuptype ) VALUES (  '"
                            + SysCalender.curdate() + "',2  )";
                        activity = h.activity;
                        // The toast depends on the log insert, not on the export, so a logged
                        // backup is always the one just written.
                        if (activity.dbTools.execSQL(activity.getApplicationContext(), qq)) {
                            Toast.makeText(h.activity.getApplicationContext(),
                                "تم عمل نسخة احتياطية ", Toast.LENGTH_SHORT).show();
                        }
                        try {
                            // The one-second sleep blocks the calling thread after the backup is
                            // logged and before the first delete starts.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }

                    } else
                        return;
                } catch (Exception e) {
                    // A thrown export error is reported with its message and nothing is deleted.
                    Toast.makeText(h.activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // anyupdater is reused as scratch text for several statements; its value means
                // nothing from one group to the next.
                String anyupdater = "";
                // Group A removes sales invoices with their return, delete and extra tables, then
                // customer debit, credit and balance rows and system log entries numbered 17. The
                // customer part runs only inside a successful sales delete.
                if (h.checkBoxA.isChecked()) {
                    activity = h.activity;
                    anyupdater = "delete  from  tbl_invoice_mst ";
                    if (activity.dbTools.execSQL(activity.getApplicationContext(), anyupdater)) {
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_returninvoice_mst ");
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_invoicedelete_mst ");
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_invoiceExtra_mst ");
                        Toast.makeText(h.activity.getApplicationContext(),
                            "تم إلغاء المبيعات ", Toast.LENGTH_SHORT).show();
                        // The customer debit delete in turn gates the credit, balance and system
                        // log deletes and the second toast.
                        anyupdater = "delete  from  tbl_customers_debit_mst ";
                        if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), anyupdater)) {
                            h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_customers_credit_mst ");
                            h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_customers_Balance_mst ");
                            h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "DELETE FROM tbl_systemlog_trn WHERE   systemlogno IN( 17 ) ");
                            Toast.makeText(h.activity.getApplicationContext(),
                                "تم إلغاء ذمم العملاء ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // Group B mirrors A for purchases: purchase, return, extra and delete tables, then
                // supplier debit, credit and balance rows and system log entries numbered 18.
                if (h.checkBoxB.isChecked()) {


                    if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_purchases_mst ")) {
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_returninvoicep_mst ");
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_purchasesExtra_mst ");
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_purchasesdelete_mst ");
                        Toast.makeText(h.activity.getApplicationContext(),
                            "تم إلغاء المشتريات ", Toast.LENGTH_SHORT).show();
                        anyupdater = "delete  from  tbl_supplier_debit_mst ";
                        if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), anyupdater)) {
                            h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_supplier_credit_mst ");
                            h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_supplier_Balance_mst ");
                            h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "DELETE FROM tbl_systemlog_trn WHERE   systemlogno IN( 18 ) ");
                            Toast.makeText(h.activity.getApplicationContext(),
                                "تم إلغاء المتبقي للموردين ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
               // Group C clears only the customer debit, credit and balance tables, the same ones
               // A clears in its inner block.
               if (h.checkBoxC.isChecked()) {


                   if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_customers_debit_mst ")) {
                       h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_customers_credit_mst ");
                       h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_customers_Balance_mst ");
                       Toast.makeText(h.activity.getApplicationContext(),
                           "تم إلغاء ذمم العملاء ", Toast.LENGTH_SHORT).show();
                   }
               }

                // Group D is the supplier counterpart of C and clears the same tables as B's inner
                // block.
                if (h.checkBoxD.isChecked()) {


                    if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_supplier_debit_mst ")) {
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_supplier_credit_mst ");
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_supplier_Balance_mst ");
                        Toast.makeText(h.activity.getApplicationContext(),
                            "تم إلغاء المتبقي للموردين ", Toast.LENGTH_SHORT).show();
                    }
                }
               // Group E removes the customer master table and then every customer balance table.
               if (h.checkBoxE.isChecked()) {


                   if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_customers_mst ")) {
                       h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_customers_debit_mst ");
                       h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_customers_credit_mst ");
                       h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_customers_Balance_mst ");
                       Toast.makeText(h.activity.getApplicationContext(),
                           "تم إلغاء العملاء ", Toast.LENGTH_SHORT).show();
                   }

               }
                // Group F removes the supplier master table and then every supplier balance table.
                if (h.checkBoxF.isChecked()) {


                    if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_supplier_mst ")) {

                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_supplier_debit_mst ");
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_supplier_credit_mst ");
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_supplier_Balance_mst ");
                        Toast.makeText(h.activity.getApplicationContext(),
                            "تم إلغاء الموردين ", Toast.LENGTH_SHORT).show();
                    }
                }
               // Group G clears tbl_safe_mst alone; its short sleep runs only when that delete
               // succeeds.
               if (h.checkBoxG.isChecked()) {


                   if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_safe_mst ")) {


                       Toast.makeText(h.activity.getApplicationContext(),
                           "تم إلغاء الصندوق ", Toast.LENGTH_SHORT).show();
                       try {
                           Thread.sleep(100);
                       } catch (InterruptedException e) {

                       }
                   }
               }

                // Group H clears expenditure rows and then the expenditure code table, the second
                // delete gated by the first.
                if (h.checkBoxH.isChecked()) {


                    if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_expenditure_mst ")) {


                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_expenditure_cod ");

                        Toast.makeText(h.activity.getApplicationContext(),
                            "تم إلغاء المصروفات ", Toast.LENGTH_SHORT).show();

                    }
                }
                // Group J deletes every product row, then damage records, system log entries 401,
                // 3 and 402, and all rows of tbl_sync_serials.
                if (h.checkBoxJ.isChecked()) {


                    if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "delete  from  tbl_products_trn ")) {

                        anyupdater = "delete  from  tbl_damageproducts_trn ";
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), anyupdater);
                        anyupdater = "DELETE FROM tbl_systemlog_trn WHERE   systemlogno IN( 401,3,402 ) ";
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), anyupdater);
                        anyupdater = "DELETE FROM tbl_sync_serials";
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), anyupdater);
                        Toast.makeText(h.activity.getApplicationContext(),
                            "تم إلغاء المخزن ", Toast.LENGTH_SHORT).show();


                    }
                }
                // Group K keeps product rows but sets every quantity to 0 and clears the same log
                // entries and sync serials as J. With both J and K ticked, J runs first, so K's
                // UPDATE finds no products and its follow-up deletes repeat J's.
                if (h.checkBoxK.isChecked()) {


                    if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), "UPDATE tbl_products_trn SET  product_quantity = 0 ")) {


                        anyupdater = "DELETE FROM tbl_systemlog_trn WHERE   systemlogno IN( 401,3,402 ) ";
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), anyupdater);
                        anyupdater = "DELETE FROM tbl_sync_serials";
                        h.activity.dbTools.execSQL(h.activity.getApplicationContext(), anyupdater);
                        Toast.makeText(h.activity.getApplicationContext(),
                            "تم تعديل المخزن ", Toast.LENGTH_SHORT).show();


                    }
                }
                // Group L zeroes all four price columns on every product while keeping quantities,
                // and has no follow-up statements; after J it also finds no rows.
                if (h.checkBoxL.isChecked()) {
                    anyupdater = "UPDATE tbl_products_trn SET   product_price = 0,price_cost = 0,product_price2 = 0,product_price3 = 0 ";
                    if (h.activity.dbTools.execSQL(h.activity.getApplicationContext(), anyupdater)) {


                        Toast.makeText(h.activity.getApplicationContext(),
                            "تم تعديل المخزن ", Toast.LENGTH_SHORT).show();
                    }
                }

    }

    /**
     * Starts cusfix for list item 0 and supfix for item 1, each with FLAG_ACTIVITY_CLEAR_TOP, then
     * finishes the current activity. Any other index starts nothing and leaves the current
     * activity open.
     */
    private void chooseDeleteEntity(FixRedirectHolder h, int which) {
                Intent intent;
                // The 'which' argument contains the index position
                // of the selected item
                switch (which) {
                    case 0:
                        intent = new Intent(h.activity.getApplicationContext(), cusfix.class);

                        // CLEAR_TOP brings an existing instance of the target forward and removes
                        // the activities above it instead of stacking a second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        h.activity.startActivity(intent);
                        // finish runs after startActivity, so the list screen closes once the next
                        // one has been launched.
                        h.activity.finish();
                        break;
                    case 1:
                        intent = new Intent(h.activity.getApplicationContext(), supfix.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        h.activity.startActivity(intent);

                        h.activity.finish();
                        break;
                }
    }

    /**
     * Shows a progress dialog, disables the pressed button and hands this listener to a
     * WorkerThread with code 2, so the work runs off the dialog callback thread. The dialog is
     * stored on the activity, where other code can reach it; this method neither dismisses it nor
     * re-enables the button.
     */
    private void confirmClosingYear(FiscalYearCloseClickListener h) {
                // Progress dialog
                h.activity.prgDialog = ProgressDialog
                    .show(h.activity,
                        "معالجة", "جاري معالجة البيانات ..."
                        +
                        "يرجي الانتظار.."
                        + "وعدم إيقاف أو إقفال البرنامج", true);
                // With cancelable false, the back key cannot close the dialog while the worker
                // runs.
                h.activity.prgDialog.setCancelable(false);
                h.activity.prgDialog.show();
                // Disabling the button keeps a second tap from starting another worker while one
                // is running.
                h.button.setEnabled(false);

                // The thread receives this listener, which gives it the action and target fields,
                // plus the code 2.
                new WorkerThread(this, 2).start();
    }

    /**
     * Applies a bulk price change. The SET clause is the screen's priceClause followed directly
     * by groupFilter, which is empty (every row of tbl_products_trn changes) or a WHERE on the
     * chosen group. A backup is exported first and nothing runs unless it succeeds.
     * After a successful update the rate from amountText is logged in tbl_invexchangerate_log and
     * copied into oldRateText, and amountText resets to 0; the type 0 backup log row is written
     * whenever the export succeeded, even if the update failed.
     */
    private void confirmCurrencyUpdate(PriceUpdateClickListener h) {
                // Nothing is placed between the two fields, so priceClause must end where
                // groupFilter can be appended directly to form valid SQL.
                String s1 = "UPDATE tbl_products_trn   SET "
                    + h.screen.priceClause
                    + h.screen.groupFilter;

                try {
                    // The amount is parsed before anything runs, so non-numeric text stops the
                    // routine with its message shown and no prices changed.
                    double rate = Double.parseDouble(h.amountText.getText().toString());
                    // exportDB returning false skips the update and all logging without a message;
                    // an exception is reported by the catch below.
                    if (h.screen.dbHelper.exportDB()) {
                        if (h.screen.converter.execSQL(h.screen.getApplicationContext(), s1)) {
                            // Concatenates the parsed double, so an entry of 3.75 gives VALUES
                            // (3.75).
                            s1 = "INSERT INTO tbl_invexchangerate_log ( exchangerate)VALUES (" + rate + ")";
                            h.screen.converter.execSQL(h.screen.getApplicationContext(), s1);
                            // The typed text, not the parsed value, becomes the old rate, so an
                            // entry like 3.750 is shown as typed.
                            h.oldRateText.setText(h.amountText.getText().toString());
                            h.amountText.setText("0");
                            Toast.makeText(h.screen.getApplicationContext(), "تم تعديل الاسعار ", Toast.LENGTH_SHORT).show();
                        }
                        // Sits outside the update check, so any successful export is logged even
                        // when the price UPDATE returned false.
                        String qq = "INSERT INTO tbl_backup_mst ( bdate,backuptype ) VALUES (  '"
                            + SysCalender.curdate() + "',0  )";

                        h.screen.converter.execSQL(h.screen.getApplicationContext(), qq);
                    }
                } catch (Exception e) {
                    Toast.makeText(h.screen.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
    }

    /**
     * Deletes the supplier whose id is shown in idView, then that supplier's balance rows, and
     * reopens supplier_list with the extra xcustype set to "0" before finishing this screen. Text
     * that does not parse as a long ends the routine with no message; the balance delete, toast
     * and navigation run only when the supplier delete succeeds.
     */
    private void deleteSupplier(DialogInterface dialog, int which) {
                SupplierDeleteClickListener h = (SupplierDeleteClickListener) target;

                long supplierId;
                try {
                    // Trimming allows surrounding spaces, so " 42 " parses to 42; anything that is
                    // not a whole number throws and ends the routine.
                    supplierId = Long.parseLong(h.supplierIdView.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Because supplierId is a long, the id goes into the SQL unquoted, for example
                // supplierid =42.
                String qq = "delete  from  tbl_supplier_mst where supplierid =" + supplierId;
                if (h.activity.database.execSQL(h.activity, qq)) {


                    // Runs only after the master row is gone, and its own result is not read
                    // before navigating away.
                    qq = "delete  from  tbl_supplier_Balance_mst where supplierid=" + supplierId;
                    h.activity.database.execSQL(h.activity.getApplicationContext(), qq);
                    Toast.makeText(h.activity, "تم الإلغاء  ",
                        Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(h.activity, supplier_list.class);

                    // CLEAR_TOP combined with NEW_TASK reopens supplier_list and removes any
                    // screens stacked above an existing instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("xcustype", "0");

                    h.activity.startActivity(intent);

                    // finish closes this screen so it is not left behind the reopened list.
                    h.activity.finish();
                }
    }

    /**
     * For list item 0 or 1, shows an indeterminate report progress dialog and starts a
     * PdfShareThread with this listener, the dialog and the item index; any other index does
     * nothing. Errors while creating the dialog or starting the thread are swallowed, and this
     * method never dismisses the dialog; it is passed to the thread.
     */
    private void exportSuppliers(SupplierListClickListener h, int which) {
                switch (which) {
                    case 0:
                        try {
                            ProgressDialog progressDialog = ProgressDialog
                                .show(h.activity,
                                    "تقرير", "جاري عرض التقرير ..." +
                                    "يرجي الانتظار...",
                                    true);

                            // The third argument equals which, 0 here and 1 in the next case, and
                            // is the only thing that differs between the two branches.
                            new PdfShareThread(this, progressDialog, 0).start();

                        } catch (Exception e) {
                        }
                        break;
                    case 1:
                        try {
                            ProgressDialog progressDialog = ProgressDialog
                                .show(h.activity,
                                    "تقرير", "جاري عرض التقرير ..." +
                                    "يرجي الانتظار...",
                                    true);

                            new PdfShareThread(this, progressDialog, 1).start();

                        } catch (Exception e) {
                        }
                        break;
                }
    }

    /**
     * Moves an amount between two parties chosen by typeSpinner: 0 customer to customer, 1
     * customer to supplier, 2 supplier to supplier, 3 supplier to customer. Each branch checks
     * source, destination, amount and notes in that order and stops at the first failing one with
     * an error tip and focus. It then writes a debit row for the source and a credit row for the
     * destination, with rectype '0' and status 'rs'. When a destination customer or source
     * supplier ends with a positive balance and open invoices, settleCustomerInvoices or
     * settleSupplierInvoices runs; on success every input and info view is cleared and the date
     * reset to today.
     */
    private void transferBetweenAccounts(TransferHolder h) {
                // The four type checks are separate ifs, but the spinner has one position, so at
                // most one branch runs; positions above 3 do nothing.
                if (h.typeSpinner.getSelectedItemPosition() == 0) {
                    // noteText, extraText, pendingText and pendingValue are activity fields
                    // holding the chosen parties' ids as text; they must be non-null, and an empty
                    // one flags the view for that party.
                    if (h.activity.noteText.length() < 1) {
                        ErrorTip.show(h.customerFromView, "يجب الادخل");
                        h.customerFromView.requestFocus();

                    } else if (h.activity.extraText.length() < 1) {
                        ErrorTip.show(h.customerToView, "يجب الادخل");
                        h.customerToView.requestFocus();

                    } else if (h.amountEdit.getText().length() < 1) {
                        ErrorTip.show(h.amountEdit, "يجب الادخل");
                        h.amountEdit.requestFocus();
                    } else if (DbUtil.parseAmount(h.amountEdit) < 1) {
                        ErrorTip.show(h.amountEdit, "يجب الادخل");
                        h.amountEdit.requestFocus();
                    } else if (h.notesEdit.length() < 1) {
                        ErrorTip.show(h.notesEdit, "يجب الادخل");
                        h.notesEdit.requestFocus();
                    } else {
                        boolean saved;
                        String custo = h.activity.noteText;
                        String custlo = h.activity.extraText;
                        // The same amount object feeds both rows, so the source's debit always
                        // equals the destination's credit.
                        Double tdebit = DbUtil.parseAmountObject(h.amountEdit);
                        // The transfer date is the text currently shown on dateButton, inserted
                        // quoted as the row date.
                        String jdate = h.activity.dateButton.getText().toString();
                        // Quotes are doubled so the notes cannot break out of the SQL literal
                        String notes = h.notesEdit.getText().toString().replace("'", "''");
                        try {

                            // Source row: debt_amount carries the amount and credit_amount is 0,
                            // and the id is concatenated unquoted, so it must be numeric text. For
                            // customer 7 and 150.0 the values read 7, 0, 150.0, 0, the date text,
                            // '0', 'rs' and the notes.
                            String anyupdate = "INSERT INTO tbl_customers_Balance_mst ("
                                + "                             customerid,"
                                + "                             open_amount,"
                                + "                             debt_amount,"
                                + "                             credit_amount,"
                                + "                             cb_date,"
                                + "                             rectype,"
                                + "                             cb_status,"
                                + "                             notes"
                                + "                         )"
                                + "                         VALUES ("
                                + "                             "
                                + custo
                                + ","
                                + "                             0,"
                                + "                             "
                                + tdebit
                                + ","
                                + "                             0,"
                                + "\t\t\t\t\t\t\t  '"
                                + jdate
                                + "',"
                                + "                             '0',"
                                + "                             'rs',"
                                + "                             '"
                                + notes
                                + "'"
                                + "                         )";


                            // The destination insert runs only when this source insert succeeds.
                            boolean debited = h.activity.db.execSQL(h.activity.getApplicationContext(), anyupdate);

                            // Destination row: same columns and layout, with the amount in
                            // credit_amount and debt_amount at 0.
                            anyupdate = "INSERT INTO tbl_customers_Balance_mst ("
                                + "                             customerid,"
                                + "                             open_amount,"
                                + "                             debt_amount,"
                                + "                             credit_amount,"
                                + "                             cb_date,"
                                + "                             rectype,"
                                + "                             cb_status,"
                                + "                             notes"
                                + "                         )"
                                + "                         VALUES ("
                                + "                             "
                                + custlo
                                + ","
                                + "                             0,"
                                + "                             0,"
                                + "                             "
                                + tdebit
                                + ","
                                + "                             '"
                                + jdate
                                + "',"
                                + "                             '0',"
                                + "                             'rs',"
                                + "                             '"
                                + notes
                                + "'"
                                + "                         )";
                            // Only the destination insert's result gates the settlement check
                            // below.
                            boolean resultt = debited && h.activity.db.execSQL(h.activity.getApplicationContext(), anyupdate);
                            if (resultt) {


                                // The destination customer's balance is credit minus debit over
                                // all its rows; credits of 500 and debits of 200 give 300, which
                                // is above 0 and leads to the invoice check.
                                Double totals = h.activity.db.returnnumber(h.activity.getApplicationContext(), "select  (COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))    from tbl_customers_Balance_mst where   customerid=" + custlo);
                                if (totals > 0) {
                                    try {
                                        // returnvalue gives text that is parsed here; a
                                        // non-numeric result throws into the empty catch, which
                                        // skips settlement without affecting saved.
                                        double invoices = Double.parseDouble(h.activity.db.returnvalue(h.activity.getApplicationContext(), "SELECT  (COALESCE(sum(invoice_amount),0)) as b1 from tbl_customers_debit_mst where customerid=" + custlo));

                                        if (invoices > 0) {
                                            // Receives the whole positive balance and the
                                            // destination customer id.
                                            h.activity.settleCustomerInvoices(totals, custlo);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }


                            // saved is true only when both inserts stored a row and no exception
                            // escaped the statements above.
                            saved = resultt;
                        } catch (Exception e) {
                            saved = false;
                        }
                        // All ten views are cleared in every branch, including those the current
                        // transfer type does not use.
                        if (saved) {
                            h.supplierFromView.setText("");
                            h.supplierToView.setText("");
                            h.customerFromView.setText("");
                            h.customerToView.setText("");
                            h.amountEdit.setText("");
                            h.notesEdit.setText("");
                            h.customerFromInfo.setText("");
                            h.customerToInfo.setText("");
                            h.supplierFromInfo.setText("");
                            h.supplierToInfo.setText("");
                            // Prefixing an empty string turns the date value into text for
                            // setText.
                            h.activity.dateButton.setText("" + SysCalender.curdate());
                            Toast.makeText(h.activity.getApplicationContext(), "تم التحويل", Toast.LENGTH_LONG).show();
                        } else

                            Toast.makeText(h.activity.getApplicationContext(), "خطاء في التحويل", Toast.LENGTH_LONG).show();
                    }


                }
                // Type 1: customer source and supplier destination; the destination row goes to
                // tbl_supplier_Balance_mst and no settlement is attempted on either side.
                if (h.typeSpinner.getSelectedItemPosition() == 1) {
                    if (h.activity.noteText.length() < 1) {
                        ErrorTip.show(h.customerFromView, "يجب الادخل");
                        h.customerFromView.requestFocus();

                    } else if (h.activity.pendingValue.length() < 1) {
                        ErrorTip.show(h.supplierToView, "يجب الادخل");
                        h.supplierToView.requestFocus();

                    } else if (h.amountEdit.getText().length() < 1) {
                        ErrorTip.show(h.amountEdit, "يجب الادخل");
                        h.amountEdit.requestFocus();
                    } else if (DbUtil.parseAmount(h.amountEdit) < 1) {
                        ErrorTip.show(h.amountEdit, "يجب الادخل");
                        h.amountEdit.requestFocus();
                    } else if (h.notesEdit.length() < 1) {
                        ErrorTip.show(h.notesEdit, "يجب الادخل");
                        h.notesEdit.requestFocus();
                    } else {
                        boolean saved;
                        String custo = h.activity.noteText;
                        String custlo = h.activity.pendingValue;
                        Double tdebit = DbUtil.parseAmountObject(h.amountEdit);
                        String jdate = h.activity.dateButton.getText().toString();
                        String notes = h.notesEdit.getText().toString().replace("'", "''");
                        try {

                            String anyupdate = "INSERT INTO tbl_customers_Balance_mst ("
                                + "                             customerid,"
                                + "                             open_amount,"
                                + "                             debt_amount,"
                                + "                             credit_amount,"
                                + "                             cb_date,"
                                + "                             rectype,"
                                + "                             cb_status,"
                                + "                             notes"
                                + "                         )"
                                + "                         VALUES ("
                                + "                             "
                                + custo
                                + ","
                                + "                             0,"
                                + "                             "
                                + tdebit
                                + ","
                                + "                             0,"
                                + "\t\t\t\t\t\t\t  '"
                                + jdate
                                + "',"
                                + "                             '0',"
                                + "                             'rs',"
                                + "                             '"
                                + notes
                                + "'"
                                + "                         )";


                            // The supplier insert runs only when this customer insert succeeds.
                            boolean debited = h.activity.db.execSQL(h.activity.getApplicationContext(), anyupdate);

                            // Supplier rows use supplierid, sb_date and sb_status in place of the
                            // customer column names; otherwise the layout matches, with the amount
                            // in credit_amount for the destination.
                            anyupdate = "INSERT INTO tbl_supplier_Balance_mst ("
                                + "                             supplierid,"
                                + "                             open_amount,"
                                + "                             debt_amount,"
                                + "                             credit_amount,"
                                + "                             sb_date,"
                                + "                             rectype,"
                                + "                             sb_status,"
                                + "                             notes"
                                + "                         )"
                                + "                         VALUES ("
                                + "                             "
                                + custlo
                                + ","
                                + "                             0,"
                                + "                             0,"
                                + "                             "
                                + tdebit
                                + ","
                                + "\t\t\t\t\t\t\t  '"
                                + jdate
                                + "',"
                                + "                             '0',"
                                + "                             'rs',"
                                + "                             '"
                                + notes
                                + "'"
                                + "                         )";
                            boolean credited = debited && h.activity.db.execSQL(h.activity.getApplicationContext(), anyupdate);


                            // saved is true only when both inserts stored a row.
                            saved = credited;
                        } catch (Exception e) {
                            saved = false;
                        }
                        if (saved) {
                            h.supplierFromView.setText("");
                            h.supplierToView.setText("");
                            h.customerFromView.setText("");
                            h.customerToView.setText("");
                            h.amountEdit.setText("");
                            h.notesEdit.setText("");
                            h.customerFromInfo.setText("");
                            h.customerToInfo.setText("");
                            h.supplierFromInfo.setText("");
                            h.supplierToInfo.setText("");
                            h.activity.dateButton.setText("" + SysCalender.curdate());
                            Toast.makeText(h.activity.getApplicationContext(), "تم التحويل", Toast.LENGTH_LONG).show();
                        } else

                            Toast.makeText(h.activity.getApplicationContext(), "خطاء في التحويل", Toast.LENGTH_LONG).show();
                    }


                }
                // Type 2: supplier to supplier; the settlement check runs on the source supplier,
                // not the destination.
                if (h.typeSpinner.getSelectedItemPosition() == 2) {
                    // pendingText holds the source supplier id in types 2 and 3.
                    if (h.activity.pendingText.length() < 1) {
                        ErrorTip.show(h.supplierFromView, "يجب الادخل");
                        h.supplierFromView.requestFocus();

                    } else if (h.activity.pendingValue.length() < 1) {
                        ErrorTip.show(h.supplierToView, "يجب الادخل");
                        h.supplierToView.requestFocus();

                    } else if (h.amountEdit.getText().length() < 1) {
                        ErrorTip.show(h.amountEdit, "يجب الادخل");
                        h.amountEdit.requestFocus();
                    } else if (DbUtil.parseAmount(h.amountEdit) < 1) {
                        ErrorTip.show(h.amountEdit, "يجب الادخل");
                        h.amountEdit.requestFocus();
                    } else if (h.notesEdit.length() < 1) {
                        ErrorTip.show(h.notesEdit, "يجب الادخل");
                        h.notesEdit.requestFocus();
                    } else {
                        boolean saved;
                        String custo = h.activity.pendingText;
                        String custlo = h.activity.pendingValue;
                        Double tdebit = DbUtil.parseAmountObject(h.amountEdit);
                        String jdate = h.activity.dateButton.getText().toString();
                        String notes = h.notesEdit.getText().toString().replace("'", "''");
                        try {


                            // Source supplier row with the amount in debt_amount and credit_amount
                            // at 0.
                            String anyupdate = "INSERT INTO tbl_supplier_Balance_mst ("
                                + "                             supplierid,"
                                + "                             open_amount,"
                                + "                             debt_amount,"
                                + "                             credit_amount,"
                                + "                             sb_date,"
                                + "                             rectype,"
                                + "                             sb_status,"
                                + "                             notes"
                                + "                         )"
                                + "                         VALUES ("
                                + "                             "
                                + custo
                                + ","
                                + "                             0,"
                                + "                             "
                                + tdebit
                                + ","
                                + "                             0,"
                                + "\t\t\t\t\t\t\t  '"
                                + jdate
                                + "',"
                                + "                             '0',"
                                + "                             'rs',"
                                + "                             '"
                                + notes
                                + "'"
                                + "                         )";
                            // Only a successful source insert leads to the balance check and the
                            // destination insert below.
                            boolean debited = h.activity.db.execSQL(h.activity.getApplicationContext(), anyupdate);
                            if (debited) {

                                // Supplier balance is debit minus credit, the reverse of the
                                // customer formula; debits of 400 and credits of 100 give 300,
                                // which passes the test below.
                                Double totals = h.activity.db.returnnumber(h.activity.getApplicationContext(), "select  (COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))    from tbl_supplier_Balance_mst where   supplierid=" + custo);
                                if (totals > 0) {
                                    try {
                                        // returnnumber is compared directly here, where the
                                        // customer path parses returnvalue text.
                                        if (h.activity.db.returnnumber(h.activity.getApplicationContext(), "SELECT  (COALESCE(sum(invoice_amount),0)) as b1 from tbl_supplier_debit_mst where supplierid=" + custo) > 0) {
                                            // Settlement receives the whole positive balance and
                                            // the source supplier id.
                                            h.activity.settleSupplierInvoices(totals, custo);
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                            }

                            // Destination supplier row with the amount in credit_amount; its
                            // result decides saved.
                            anyupdate = "INSERT INTO tbl_supplier_Balance_mst ("
                                + "                             supplierid,"
                                + "                             open_amount,"
                                + "                             debt_amount,"
                                + "                             credit_amount,"
                                + "                             sb_date,"
                                + "                             rectype,"
                                + "                             sb_status,"
                                + "                             notes"
                                + "                         )"
                                + "                         VALUES ("
                                + "                             "
                                + custlo
                                + ","
                                + "                             0,"
                                + "                             0,"
                                + "                             "
                                + tdebit
                                + ","
                                + "\t\t\t\t\t\t\t  '"
                                + jdate
                                + "',"
                                + "                             '0',"
                                + "                             'rs',"
                                + "                             '"
                                + notes
                                + "'"
                                + "                         )";
                            boolean credited = debited && h.activity.db.execSQL(h.activity.getApplicationContext(), anyupdate);


                            // saved is true only when both inserts stored a row.
                            saved = credited;
                        } catch (Exception e) {
                            saved = false;
                        }
                        if (saved) {
                            h.supplierFromView.setText("");
                            h.supplierToView.setText("");
                            h.customerFromView.setText("");
                            h.customerToView.setText("");
                            h.amountEdit.setText("");
                            h.notesEdit.setText("");
                            h.customerFromInfo.setText("");
                            h.customerToInfo.setText("");
                            h.supplierFromInfo.setText("");
                            h.supplierToInfo.setText("");
                            h.activity.dateButton.setText("" + SysCalender.curdate());
                            Toast.makeText(h.activity.getApplicationContext(), "تم التحويل", Toast.LENGTH_LONG).show();
                        } else

                            Toast.makeText(h.activity.getApplicationContext(), "خطاء في التحويل", Toast.LENGTH_LONG).show();
                    }


                }
                // Type 3: supplier source and customer destination; both settlement checks can
                // run, the supplier one after the source insert and the customer one after the
                // destination insert.
                if (h.typeSpinner.getSelectedItemPosition() == 3) {
                    if (h.activity.pendingText.length() < 1) {
                        ErrorTip.show(h.supplierFromView, "يجب الادخل");
                        h.supplierFromView.requestFocus();

                    } else if (h.activity.extraText.length() < 1) {
                        ErrorTip.show(h.customerToView, "يجب الادخل");
                        h.customerToView.requestFocus();

                    } else if (h.amountEdit.getText().length() < 1) {
                        ErrorTip.show(h.amountEdit, "يجب الادخل");
                        h.amountEdit.requestFocus();
                    } else if (DbUtil.parseAmount(h.amountEdit) < 1) {
                        ErrorTip.show(h.amountEdit, "يجب الادخل");
                        h.amountEdit.requestFocus();
                    } else if (h.notesEdit.length() < 1) {
                        ErrorTip.show(h.notesEdit, "يجب الادخل");
                        h.notesEdit.requestFocus();
                    } else {
                        boolean saved;
                        String custo = h.activity.pendingText;
                        String custlo = h.activity.extraText;
                        Double tdebit = DbUtil.parseAmountObject(h.amountEdit);
                        String jdate = h.activity.dateButton.getText().toString();
                        String notes = h.notesEdit.getText().toString().replace("'", "''");
                        try {


                            // Source supplier row, laid out as in type 2, with the amount in
                            // debt_amount.
                            String anyupdate = "INSERT INTO tbl_supplier_Balance_mst ("
                                + "                             supplierid,"
                                + "                             open_amount,"
                                + "                             debt_amount,"
                                + "                             credit_amount,"
                                + "                             sb_date,"
                                + "                             rectype,"
                                + "                             sb_status,"
                                + "                             notes"
                                + "                         )"
                                + "                         VALUES ("
                                + "                             "
                                + custo
                                + ","
                                + "                             0,"
                                + "                             "
                                + tdebit
                                + ","
                                + "                             0,"
                                + "\t\t\t\t\t\t\t  '"
                                + jdate
                                + "',"
                                + "                             '0',"
                                + "                             'rs',"
                                + "                             '"
                                + notes
                                + "'"
                                + "                         )";
                            // A successful source insert leads to the supplier settlement check
                            // and the customer insert below.
                            boolean debited = h.activity.db.execSQL(h.activity.getApplicationContext(), anyupdate);
                            if (debited) {

                                // Same debit minus credit balance as type 2, taken over the source
                                // supplier's rows.
                                Double totals = h.activity.db.returnnumber(h.activity.getApplicationContext(), "select  (COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))    from tbl_supplier_Balance_mst where   supplierid=" + custo);
                                if (totals > 0) {
                                    try {
                                        if (h.activity.db.returnnumber(h.activity.getApplicationContext(), "SELECT  (COALESCE(sum(invoice_amount),0)) as b1 from tbl_supplier_debit_mst where supplierid=" + custo) > 0) {
                                            h.activity.settleSupplierInvoices(totals, custo);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            // Destination customer row with the amount in credit_amount, laid out
                            // as in type 0.
                            anyupdate = "INSERT INTO tbl_customers_Balance_mst ("
                                + "                             customerid,"
                                + "                             open_amount,"
                                + "                             debt_amount,"
                                + "                             credit_amount,"
                                + "                             cb_date,"
                                + "                             rectype,"
                                + "                             cb_status,"
                                + "                             notes"
                                + "                         )"
                                + "                         VALUES ("
                                + "                             "
                                + custlo
                                + ","
                                + "                             0,"
                                + "                             0,"
                                + "                             "
                                + tdebit
                                + ","
                                + "                             '"
                                + jdate
                                + "',"
                                + "                             '0',"
                                + "                             'rs',"
                                + "                             '"
                                + notes
                                + "'"
                                + "                         )";
                            // Only this insert's result gates the customer settlement check.
                            boolean resultt = debited && h.activity.db.execSQL(h.activity.getApplicationContext(), anyupdate);
                            if (resultt) {


                                // Same credit minus debit balance as type 0, taken over the
                                // destination customer's rows.
                                Double totals = h.activity.db.returnnumber(h.activity.getApplicationContext(), "select  (COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))    from tbl_customers_Balance_mst where   customerid=" + custlo);
                                if (totals > 0) {
                                    try {
                                        // A non-numeric result from returnvalue throws into the
                                        // empty catch and skips customer settlement only.
                                        double invoices = Double.parseDouble(h.activity.db.returnvalue(h.activity.getApplicationContext(), "SELECT  (COALESCE(sum(invoice_amount),0)) as b1 from tbl_customers_debit_mst where customerid=" + custlo));

                                        if (invoices > 0) {
                                            h.activity.settleCustomerInvoices(totals, custlo);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            // saved is true only when both inserts stored a row; a failed
                            // settlement never turns it false.
                            saved = resultt;
                        } catch (Exception e) {
                            saved = false;
                        }
                        // Clears every view and resets the date, the same as the other three
                        // branches.
                        if (saved) {
                            h.supplierFromView.setText("");
                            h.supplierToView.setText("");
                            h.customerFromView.setText("");
                            h.customerToView.setText("");
                            h.amountEdit.setText("");
                            h.notesEdit.setText("");
                            h.customerFromInfo.setText("");
                            h.customerToInfo.setText("");
                            h.supplierFromInfo.setText("");
                            h.supplierToInfo.setText("");
                            h.activity.dateButton.setText("" + SysCalender.curdate());
                            Toast.makeText(h.activity.getApplicationContext(), "تم التحويل", Toast.LENGTH_LONG).show();
                        } else

                            Toast.makeText(h.activity.getApplicationContext(), "خطاء في التحويل", Toast.LENGTH_LONG).show();
                    }


                }
    }
}
