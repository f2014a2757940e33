/*
 * One click listener shared by several screens. The action code decides how receiver and secondary
 * are cast and what the click does: app exit, backup access check, wallet pickers, barcode cancel
 * prompt, payment-reminder chooser, or label size. If a caller pairs a code with objects of the
 * wrong types, the click fails with a ClassCastException, so each caller must match the types the
 * case below expects.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.text.BidiFormatter;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Click listener shared by several screens; {@code action} selects the behaviour and
 *  {@code receiver} / {@code secondary} hold the captured objects. */
public final class MultiActionClickListener2 implements View.OnClickListener {

    /**
     * receiver and secondary are typed as Object so one class fits every case. Their real types
     * are fixed only by the case that reads them.
     */
    public final int action; public final Object secondary; public final Object receiver;

    public MultiActionClickListener2(Object receiver, Object secondary, int action) {
        this.action = action;
        this.receiver = receiver;
        this.secondary = secondary;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0: {
                // Disabling the clicked view first stops a second tap while the exit is in
                // progress.
                Activity activity = (MPOSMainActivity) this.receiver;
                v.setEnabled(false);
                Dialog dialog = (AlertDialog) this.secondary;
                // With no system-data update pending, the static session state is reset,
                // outstanding Retrofit requests are cancelled, and every activity in the task is
                // finished at once.
                if (!MPOSStatic.sysdataupdate) {
                    MPOSStatic.bdata = "";
                    MPOSStatic.bdlistc = 0;
                    MPOSStatic.logged = false;
                    MPOSStatic.mainload = false;
                    RetrofitClient.cancelAllRequests();
                    dialog.dismiss();
                    activity.finishAffinity();
                } else {
                    // the exit work runs on a background thread
                    Executor executor = Executors.newSingleThreadExecutor();
                    // A new single-thread executor is made on each click. It is passed to
                    // ExecutorRunnable code 1 together with the activity, dialog and disabled
                    // view.
                    executor.execute(new BalanceUpdateTask(1, activity, executor, dialog, v));
                }
                return;
            }
            case 1: {
                Backupmain backupmain = (Backupmain) this.receiver;
                // The input is trimmed, so leading or trailing spaces do not affect the comparison
                // below.
                String entered = ((EditText) this.secondary).getText().toString().trim();
                mpostools tools = new mpostools();
                try {
                    String vatId = tools.returnvalue(backupmain.getApplicationContext(),
                            "SELECT jdvatid from tbl_jdtaxlink_mst ");
                    // A stored id shorter than 4 characters is rejected before any comparison.
                    if (vatId.length() < 4) {
                        Toast.makeText(backupmain, "خطأ: ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The expected input is the stored id with "x" appended, then trimmed.
                    // Example: a stored "1234" requires the user to type "1234x".
                    if (!vatId.concat("x").trim().equals(entered)) {
                        Toast.makeText(backupmain, "خطأ: ", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    // If the query throws, an error message is shown and the screen stays open.
                    Toast.makeText(backupmain, "خطأ: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Only a passed check gets here. Backuptodrive starts with backgdtype "2", and
                    // this screen is finished.
                    Intent intent = new Intent(backupmain.getApplicationContext(), Backuptodrive.class);
                    intent.putExtra("backgdtype", "2");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    backupmain.startActivity(intent);
                    backupmain.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                FragmentActivity activity = (CusList) this.receiver;
                // Cases 2, 3, 5, 8 and default follow one pattern. A WalletSearchDialog is opened,
                // and its selection goes to a MixedListenerHolder that holds the host, the
                // radio button from secondary, and a distinct code (0, 1, 3, 5 or 10).
                WalletSearchDialog dialog = new WalletSearchDialog();
                dialog.setOnWalletSelectedListener(new MixedListenerHolder(activity, (RadioButton) this.secondary, 0));
                dialog.show(activity.getSupportFragmentManager(), "wallet_search");
                return;
            }
            case 3: {
                CusDebitClickListener listener = (CusDebitClickListener) this.receiver;
                WalletSearchDialog dialog = new WalletSearchDialog();
                dialog.setOnWalletSelectedListener(new MixedListenerHolder(listener, (RadioButton) this.secondary, 1));
                // The receiver here is a listener, not an activity, so the fragment manager comes
                // from its list field.
                dialog.show(listener.list.getSupportFragmentManager(), "wallet_search");
                return;
            }
            case 4: {
                // The adapter's dialog gives the context for the prompt. Only the positive button
                // has a listener (DialogClickListener3 code 1); the negative button just
                // closes the prompt.
                MultiBarcodeDialog barcodeDialog = ((MultiBarcodeAdapter) this.receiver).dialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(barcodeDialog.context)
                        .setTitle("إلغاء باركود");
                BidiFormatter bidi = BidiFormatter.getInstance(true);
                MultiBarcodeRepository.Item item = (MultiBarcodeRepository.Item) this.secondary;
                builder.setMessage("\u200fهل تريد إلغاء الباركود\n" + bidi.unicodeWrap(item.barcode) + " ؟")
                        .setPositiveButton("إلغاء الباركود", new DialogClickListener3(barcodeDialog, item, 1))
                        .setNegativeButton("تراجع", null)
                        .show();
                return;
            }
            case 5: {
                FragmentActivity activity = (PaidActivity) this.receiver;
                WalletSearchDialog dialog = new WalletSearchDialog();
                dialog.setOnWalletSelectedListener(new MixedListenerHolder(activity, (RadioButton) this.secondary, 3));
                dialog.show(activity.getSupportFragmentManager(), "wallet_search");
                return;
            }
            case 6: {
                // cts holds two counts shown in the option labels. When both are above zero, the
                // user chooses through SessionEndListener code 5. Otherwise openDebtList gets
                // true exactly when cts[1] is above zero: {0, 3} passes true, and {2, 0} passes
                // false.
                int[] cts = (int[]) this.receiver;
                Activity host = (Activity) this.secondary;
                if (cts[0] > 0 && cts[1] > 0) {
                    String[] opt = {
                        "ذمم العملاء (" + cts[0] + ")",
                        "المبالغ المتبقية للموردين (" + cts[1] + ")"};
                    new androidx.appcompat.app.AlertDialog.Builder(host)
                            .setTitle("🔔 مواعيد السداد")
                            .setItems(opt, new SessionEndListener(host, 5))
                            .show();
                } else {
                    PayReminder.openDebtList(host, cts[1] > 0);
                }
                return;
            }
            case 7: {
                PayReminder.Actions a = (PayReminder.Actions) this.receiver;
                // A null Actions receiver makes the click do nothing. Otherwise the reminder's id
                // is passed to onMessage.
                if (a != null) a.onMessage(((PayReminder.Rem) this.secondary).id);
                return;
            }
            case 8: {
                FragmentActivity activity = (QueryReportsMain) this.receiver;
                WalletSearchDialog dialog = new WalletSearchDialog();
                dialog.setOnWalletSelectedListener(new MixedListenerHolder(activity, (RadioButton) this.secondary, 5));
                dialog.show(activity.getSupportFragmentManager(), "wallet_search");
                return;
            }
            // Passes the tapped WalletResult straight to the listener held by the adapter.
            case 9: {
                ((WalletSearchAdapter) this.receiver).listener.onResultClick((WalletSearchAdapter.WalletResult) this.secondary);
                return;
            }
            case 10: {
                printbarm screen = (printbarm) this.receiver;
                LabelSpec spec = screen.spec;
                int[] size = (int[]) this.secondary;
                // secondary holds {width, height}. The spec is updated first, so the refreshes
                // below read the new size.
                spec.setSize(size[0], size[1]);
                // updatingUi is true only while the width and height fields are written, and it
                // is cleared before the preset buttons are rebuilt and the preview is queued.
                screen.updatingUi = true;
                printbarm.setNumericText(screen.widthInput, size[0]);
                printbarm.setNumericText(screen.heightInput, size[1]);
                screen.updatingUi = false;
                screen.buildPresetButtons();
                screen.resetIdleTimer();
                return;
            }
            default: {
                // Every code not listed above, not only 11, ends here and needs a
                // SupplierDebitClickListener as receiver.
                SupplierDebitClickListener listener = (SupplierDebitClickListener) this.receiver;
                WalletSearchDialog dialog = new WalletSearchDialog();
                dialog.setOnWalletSelectedListener(new MixedListenerHolder(listener, (RadioButton) this.secondary, 10));
                dialog.show(listener.supplierScreen.getSupportFragmentManager(), "wallet_search");
                return;
            }
        }
    }
}
