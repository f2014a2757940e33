/*
 * Serves two clicks that share a total view, picked by mode, and casts holder to a different type
 * in each. Mode 0 opens mainchgcurruncy from a SupplierDebitClickListener's screen. Any other mode
 * copies the total to the clipboard under a label from yiqckActivity's taxHelper.getv().
 */
package melveno.reports;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public final class CurrencyClickListener implements View.OnClickListener {
    public final Object holder;
    public final TextView totalView;
    public final int mode;

    public CurrencyClickListener(Object holder, TextView totalView, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.totalView = totalView;
     }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
        // A holder of the wrong type for its mode throws ClassCastException at click time.
        SupplierDebitClickListener supplierHolder = (SupplierDebitClickListener) this.holder;
        Intent intent = new Intent(supplierHolder.supplierScreen.getApplicationContext(), mainchgcurruncy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The total is passed exactly as displayed, so the next screen receives text such as
        // "150.00", not a number.
        intent.putExtra("ctotal", this.totalView.getText().toString());
        supplierHolder.supplierScreen.startActivity(intent);
                break;
            default:
                yiqckActivity screen = (yiqckActivity) this.holder;
                Context applicationContext = screen.getApplicationContext();
                screen.getApplicationContext();
                ((ClipboardManager) applicationContext.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(screen.taxHelper.getv(), this.totalView.getText()));
        }

    }
}
