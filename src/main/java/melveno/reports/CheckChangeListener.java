/*
 * Reacts to a checkbox or switch change on one of several screens chosen by mode, casting the
 * activity to the type that mode expects. Modes 0 and 3 reset an amount field and the pending
 * amount on the purchase or sale list. Modes 1 and 2 show a button and hide the invoice selection
 * area on the two return screens. Mode 4 and above ask for confirmation in a dialog. An activity
 * or view of the wrong class for the mode throws ClassCastException.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final AppCompatActivity activity;
    public final TextView view;
    public final int mode;

    public CheckChangeListener(AppCompatActivity appCompatActivity, TextView textView, int i) {
        this.mode = i;
        this.activity = appCompatActivity;
        this.view = textView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AppCompatActivity owner = this.activity;
        switch (this.mode) {
            // Runs on every change, whether checked or unchecked: the field shows 0 and
            // PurchasesList.paidAmount is cleared to match.
            case 0:
                ((EditText) this.view).setText("0");
                ((PurchasesList) owner).paidAmount = 0.0d;
                return;
            // Only checking reveals the button and hides the layout. Unchecking leaves both views
            // as they are.
            case 1:
                if (z) {
                    ((Button) this.view).setVisibility(View.VISIBLE);
                    ((Returninvo) owner).selectInvoiceLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                if (z) {
                    ((Button) this.view).setVisibility(View.VISIBLE);
                    ((Returninvop) owner).layoutselectinv.setVisibility(View.GONE);
                    return;
                }
                return;
            // Same reset as mode 0, applied to SaleList.
            case 3:
                ((EditText) this.view).setText("0");
                ((SaleList) owner).pendingAmount = 0.0d;
                return;
            case 4:
                // Only react to user taps, not to programmatic changes
                if (compoundButton.isPressed()) {
                    // isPressed filters out changes made by code. The dialog cannot be cancelled,
                    // so the user must pick a button. Both buttons get SafeSettingClickListener
                    // with the new state z, told apart by 0 and 1.
                    AlertDialog.Builder builder = new AlertDialog.Builder((safeActivity) owner);
                    builder.setTitle("MPOS");
                    builder.setMessage(z ? "\u062a\u0641\u0639\u064a\u0644 \u062e\u0635\u0645 \u0645\u0628\u0627\u0644\u063a \u0627\u0644\u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0648\u0627\u0644\u0645\u0648\u0631\u062f\u064a\u0646 \u0645\u0646 \u0627\u0644\u0635\u0646\u062f\u0648\u0642" : "\u0627\u064a\u0642\u0627\u0641 \u062e\u0635\u0645 \u0645\u0628\u0627\u0644\u063a \u0627\u0644\u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0648\u0627\u0644\u0645\u0648\u0631\u062f\u064a\u0646 \u0645\u0646 \u0627\u0644\u0635\u0646\u062f\u0648\u0642");
                    builder.setCancelable(false);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setPositiveButton("\u0645\u062A\u0627\u0628\u0639\u0629", new SafeSettingClickListener(this, z, 0));
                    builder.setNegativeButton("\u062A\u0631\u0627\u062C\u0639", new SafeSettingClickListener(this, z, 1));
                    builder.show();
                    return;
                }
                return;
            // Reached for mode 5 and any higher or negative value, so owner must be a syssetting.
            // Only the negative button gets this listener and the state z. The positive button
            // uses NegativeClickListener with code 13.
            default:
                if (compoundButton.isPressed()) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder((syssetting) owner);
                    builder2.setTitle("MPOS");
                    builder2.setMessage(z ? "تفعيل هذا الاعداد سيتم منع تعديل اي فاتورة مدفوع اكبر من قيمتها" : "ايقاف السماح بالاضافه للرصيد من شاشه المبيعات والمشتريات");
                    builder2.setCancelable(false);
                    builder2.setIcon(android.R.drawable.ic_dialog_alert);
                    builder2.setPositiveButton("متابعة", new NegativeClickListener(13));
                    builder2.setNegativeButton("تراجع", new SwitchToggleClickListener(this, z, 1));
                    builder2.show();
                    return;
                }
                return;
        }
    }
}
