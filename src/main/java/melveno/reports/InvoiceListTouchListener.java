/*
 * Reacts to touches on a Qinvoice1List view by recording 1 or 2 as its selectedPosition, then
 * calling its showDialog with the same number.
 */
package melveno.reports;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener on {@code Qinvoice1List}:
 * <ul>
 *   <li><b>mode 0</b> — sets {@code selectedPosition = 1} and shows dialog {@code 1}</li>
 *   <li><b>any other mode</b> — sets {@code selectedPosition = 2} and shows dialog {@code 2}</li>
 * </ul>
 */
public final class InvoiceListTouchListener implements View.OnTouchListener {

    public final Qinvoice1List qinvoiceList;
    public final int mode;

    public InvoiceListTouchListener(Qinvoice1List qinvoiceList, int mode) {
        this.mode = mode;
        this.qinvoiceList = qinvoiceList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // There is no check on the event action, so this runs for every touch event (down, move,
        // up), not once per tap.
        switch (mode) {
            case 0: {
                qinvoiceList.selectedPosition = 1;
                qinvoiceList.showDialog(1);
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
            default: {
                qinvoiceList.selectedPosition = 2;
                qinvoiceList.showDialog(2);
                return false;
            }
        }
    }
}
