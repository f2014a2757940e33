/*
 * Opens mainchgcurruncy from the customer list and passes the shown total as the ctotal extra.
 * Both mode branches build and start the same intent, so mode changes nothing. The intent is built
 * from the application context but started through the list activity.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public final class CurrencyOpenListener implements View.OnClickListener {
    public final TextView totalView;
    public final CusList listActivity;
    public final int mode;

    public CurrencyOpenListener(CusList listActivity, TextView totalView, int mode) {
        this.mode = mode;
        this.listActivity = listActivity;
        this.totalView = totalView;
     }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
        Intent intent = new Intent(listActivity.getApplicationContext(), mainchgcurruncy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The total is read at click time, so the current text is sent, not the text from when the
        // listener was made.
        intent.putExtra("ctotal", totalView.getText().toString());
        listActivity.startActivity(intent);
                break;
            default:
                        Intent otherIntent = new Intent(listActivity.getApplicationContext(), mainchgcurruncy.class);
        otherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        otherIntent.putExtra("ctotal", totalView.getText().toString());
        listActivity.startActivity(otherIntent);
                }

    }
}
