/*
 * A button click listener that dismisses the dialog it was built with. The index only chooses a
 * case, and every case, including the default, does the same thing: it calls dismiss and nothing
 * else. Any int is therefore accepted, and the codes passed in (22, 23 and 24 from
 * SaleDialogShowListener2) make no difference to behavior. Adding different behavior for one code
 * means changing only that case; the others keep dismissing.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.view.View;

public final class DialogDismissListener3 implements View.OnClickListener {

    public final DialogInterface dialog;
    /**
     * Holds the code from the caller. It selects a case but does not change the result.
     */
    public final int index;

    /**
     * No null check is made, so a null dialog fails only when the button is clicked.
     */
    public DialogDismissListener3(DialogInterface dialog, int index) {

        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            case 7:
                dialog.dismiss();
                break;
            case 8:
                dialog.dismiss();
                break;
            case 9:
                dialog.dismiss();
                break;
            case 10:
                dialog.dismiss();
                break;
            case 11:
                dialog.dismiss();
                break;
            case 12:
                dialog.dismiss();
                break;
            case 13:
                dialog.dismiss();
                break;
            case 14:
                dialog.dismiss();
                break;
            case 15:
                dialog.dismiss();
                break;
            case 16:
                dialog.dismiss();
                break;
            case 17:
                dialog.dismiss();
                break;
            case 18:
                dialog.dismiss();
                break;
            case 19:
                dialog.dismiss();
                break;
            case 20:
                dialog.dismiss();
                break;
            case 21:
                dialog.dismiss();
                break;
            case 22:
                dialog.dismiss();
                break;
            case 23:
                dialog.dismiss();
                break;
            case 24:
                dialog.dismiss();
                break;
            case 25:
                dialog.dismiss();
                break;
            case 26:
                dialog.dismiss();
                break;
            case 27:
                dialog.dismiss();
                break;
            case 28:
                dialog.dismiss();
                break;
            // Indexes outside 0 to 28, including negative ones, also dismiss the dialog.
            default:
                dialog.dismiss();
        }
    }
}
