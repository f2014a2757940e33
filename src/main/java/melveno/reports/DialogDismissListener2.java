/*
 * Click listener that closes a DialogInterface. The action code is kept, but every branch of the
 * switch, including default, calls dismiss, so the result is the same whatever the code is.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.view.View;

/** Dismisses the dialog when clicked; every action code does the same. */
public final class DialogDismissListener2 implements View.OnClickListener {

    /**
     * Codes 0 through 28 each have their own case. Any other value, negative ones included,
     * reaches default.
     */
    public final int action; public final DialogInterface dialog;

    /**
     * The dialog must not be null, because onClick calls dismiss on it without checking.
     */
    public DialogDismissListener2(DialogInterface dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * View click callbacks run on the UI thread, so dismiss is called from the thread that owns
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        // Every case returns right after dismissing, so one click dismisses the dialog exactly
        // once.
        switch (this.action) {
            case 0: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 1: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 2: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 3: {
                                this.dialog.dismiss();  //hide dialog
                                return;
            }
            case 4: {
                                this.dialog.dismiss();  //hide dialog
                                return;
            }
            case 5: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 6: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 7: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 8: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 9: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 10: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 11: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 12: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 13: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 14: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 15: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 16: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 17: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 18: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 19: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 20: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 21: {
                                this.dialog.dismiss();  //hide dialog
                                return;
            }
            case 22: {
                                this.dialog.dismiss();  //hide dialog
                                return;
            }
            case 23: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 24: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 25: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 26: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 27: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            case 28: {
                    this.dialog.dismiss();  //hide dialog
                    return;
            }
            // A code outside 0 to 28, such as 29 or -1, ends here with break instead of return.
            // The effect is the same, because nothing follows the switch.
            default: {
                    this.dialog.dismiss();  //hide dialog
                    break;
            }
        }
    }
}
