/*
 * Asks for confirmation before the fiscal year is closed. A tap builds an AlertDialog whose
 * positive button runs ConfirmClickListener mode 7 with this listener as its owner, and whose
 * negative button uses NegativeClickListener mode 3.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

public final class FiscalYearCloseClickListener implements View.OnClickListener {
    public final mposcyear activity;
    public final Button button;

    public FiscalYearCloseClickListener(mposcyear activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("MPOS");
        builder.setMessage("سيتم اقفال السنة المالية هل تريد المتابعه");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // The closing itself only happens if the positive button is chosen.
        builder.setPositiveButton(R.string.txtresume, new ConfirmClickListener(this, 7));
        builder.setNegativeButton(R.string.txtback, new NegativeClickListener(3));
        builder.show();
    }
}
