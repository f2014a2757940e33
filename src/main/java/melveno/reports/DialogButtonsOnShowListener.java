/*
 * Wires the two buttons of an AlertDialog once it is on screen, picking a pair of click listeners
 * from a fixed table keyed by mode. Buttons can only be fetched after the dialog is shown, which
 * is why the work happens in onShow rather than when the dialog is built. Each positive listener
 * receives this object, and through it the payload, and usually the dialog as well; each negative
 * listener receives the dialog and its own selector. A plain click listener set on a dialog button
 * replaces the dialog's automatic dismissal, so closing is left to these listeners.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

public final class DialogButtonsOnShowListener implements DialogInterface.OnShowListener {
    /**
     * Selects the wiring in onShow. Values 0 to 28 and 30 each have their own case; any other
     * value, negative ones included, falls to the default case.
     */
    public final int mode;
    /**
     * Not read here. It travels to the positive-button listeners inside this instance, which is
     * passed to them as their first argument.
     */
    public final Object payload;

    /**
     * Payload comes before mode, the reverse of the field order. Mode is final, so one instance
     * always wires the same pair of listeners.
     */
    public DialogButtonsOnShowListener(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    /**
     * Runs each time the dialog is shown, so showing it again builds and attaches a fresh pair of
     * listeners.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Every branch casts to AlertDialog, so attaching this to another dialog type throws
        // ClassCastException. getButton returns null for a button the dialog never defined, so the
        // dialog must have both a positive and a negative button.
        switch (mode) {
            case 0: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Only this case builds its positive listener without the dialog:
                // MultiActionClickListener4 gets just this instance and selector 13.
                button.setOnClickListener(new MultiActionClickListener4(DialogButtonsOnShowListener.this, 13));

                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // Negative selector 7 here. Case 1 swaps the pair, using 7 on its positive side
                // and 13 on its negative side.
                negativeButton.setOnClickListener(new DialogDismissListener2(dialogInterface, 7));
                return;
            }
            case 1: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Mirrors case 0's numbers (positive 7, negative 13), but the positive side here
                // is a DialogPositiveClickListener that also receives the dialog.
                button.setOnClickListener(new DialogPositiveClickListener(DialogButtonsOnShowListener.this, dialogInterface, 7));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 13));
                return;
            }
            case 2: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Case 2 pairs positive selector 10 with negative 17. In these first cases the two
                // selectors follow no common formula.
                button.setOnClickListener(new DialogPositiveClickListener(DialogButtonsOnShowListener.this, dialogInterface, 10));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 17));
                return;
            }
            case 3: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Cases 3 through 11 share one pattern: ClickDispatcher and DialogDismissListener2
                // both get mode + 15. Here both get 3 + 15 = 18.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 18));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 18));
                return;
            }
            case 4: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 4 + 15 = 19 for both the positive and the negative listener.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 19));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 19));
                return;
            }
            case 5: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 5 + 15 = 20 on both sides.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 20));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 20));
                return;
            }
            case 6: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 6 + 15 = 21 on both sides.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 21));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 21));
                return;
            }
            case 7: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 7 + 15 = 22 on both sides.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 22));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 22));
                return;
            }
            case 8: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 8 + 15 = 23 on both sides.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 23));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 23));
                return;
            }
            case 9: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 9 + 15 = 24 on both sides.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 24));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 24));
                return;
            }
            case 10: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 10 + 15 = 25 on both sides.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 25));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 25));
                return;
            }
            case 11: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 11 + 15 = 26 on both sides, the last case where positive and negative selectors
                // are equal.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 26));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 26));
                return;
            }
            case 12: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Case 12 breaks the run: the positive side switches to
                // DialogPositiveClickListener with 11, while the negative side continues the
                // DialogDismissListener2 numbers at 27.
                button.setOnClickListener(new DialogPositiveClickListener(DialogButtonsOnShowListener.this, dialogInterface, 11));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 27));
                return;
            }
            case 13: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Cases 13 to 15 go back to ClickDispatcher with mode + 14, here 27. The negative
                // selector is one higher, 28, so the two no longer match.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 27));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 28));
                return;
            }
            case 14: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 14 + 14 = 28 on the positive side and 29 on the negative side, the highest
                // DialogDismissListener2 selector in this table.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 28));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 29));
                return;
            }
            case 15: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 15 + 14 = 29, the last ClickDispatcher selector used here.
                button.setOnClickListener(new ClickDispatcher(DialogButtonsOnShowListener.this, dialogInterface, 29));

                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // With DialogDismissListener2 ending at 29, negative selectors carry on in
                // DialogDismissListener3 from 0. From here to the default case they run 0 to 13
                // and then 16.
                negativeButton.setOnClickListener(new DialogDismissListener3(dialogInterface, 0));
                return;
            }
            case 16: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Positive selector 12 follows the 11 used by case 12 in the
                // DialogPositiveClickListener numbers; the negative side gets
                // DialogDismissListener3 with 1.
                button.setOnClickListener(new DialogPositiveClickListener(DialogButtonsOnShowListener.this, dialogInterface, 12));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 1));
                return;
            }
            case 17: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Cases 17 to 26 use MultiActionListener with mode - 17 (0 to 9) and
                // DialogDismissListener3 with mode - 15 (2 to 11). For 17 that gives 0 and 2.
                button.setOnClickListener(new MultiActionListener(DialogButtonsOnShowListener.this, dialogInterface, 0));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 2));
                return;
            }
            case 18: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 18 - 17 = 1 on the positive side, 18 - 15 = 3 on the negative side.
                button.setOnClickListener(new MultiActionListener(DialogButtonsOnShowListener.this, dialogInterface, 1));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 3));
                return;
            }
            case 19: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 19 gives 2 on the positive side and 4 on the negative side.
                button.setOnClickListener(new MultiActionListener(DialogButtonsOnShowListener.this, dialogInterface, 2));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 4));
                return;
            }
            case 20: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 20 gives 3 on the positive side and 5 on the negative side.
                button.setOnClickListener(new MultiActionListener(DialogButtonsOnShowListener.this, dialogInterface, 3));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 5));
                return;
            }
            case 21: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 21 gives 4 on the positive side and 6 on the negative side.
                button.setOnClickListener(new MultiActionListener(DialogButtonsOnShowListener.this, dialogInterface, 4));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 6));
                return;
            }
            case 22: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 22 gives 5 on the positive side and 7 on the negative side.
                button.setOnClickListener(new MultiActionListener(DialogButtonsOnShowListener.this, dialogInterface, 5));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 7));
                return;
            }
            case 23: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 23 gives 6 on the positive side and 8 on the negative side.
                button.setOnClickListener(new MultiActionListener(DialogButtonsOnShowListener.this, dialogInterface, 6));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 8));
                return;
            }
            case 24: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 24 gives 7 on the positive side and 9 on the negative side.
                button.setOnClickListener(new MultiActionListener(DialogButtonsOnShowListener.this, dialogInterface, 7));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 9));
                return;
            }
            case 25: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 25 gives 8 on the positive side and 10 on the negative side.
                button.setOnClickListener(new MultiActionListener(DialogButtonsOnShowListener.this, dialogInterface, 8));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 10));
                return;
            }
            case 26: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // 26 gives 9 and 11, the last MultiActionListener selector in the table.
                button.setOnClickListener(new MultiActionListener(DialogButtonsOnShowListener.this, dialogInterface, 9));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 11));
                return;
            }
            case 27: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // DialogPositiveClickListener resumes at 13 and DialogDismissListener3 at 12, each
                // one past the value last used in its own sequence.
                button.setOnClickListener(new DialogPositiveClickListener(DialogButtonsOnShowListener.this, dialogInterface, 13));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 12));
                return;
            }
            case 28: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // The last numbered case: positive 14, negative 13.
                button.setOnClickListener(new DialogPositiveClickListener(DialogButtonsOnShowListener.this, dialogInterface, 14));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 13));
                return;
            }
            case 30: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // The customer dialog of a long press on the statement entry: the picked
                // customer's statement as a receipt.
                button.setOnClickListener(new DialogPositiveClickListener(DialogButtonsOnShowListener.this, dialogInterface, 30));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 20));
                return;
            }
            default: {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Reached for mode 29, 31 and above or for any negative mode, so an out-of-range
                // mode still gets both buttons wired, with positive selector 15 and negative
                // selector 16.
                button.setOnClickListener(new DialogPositiveClickListener(DialogButtonsOnShowListener.this, dialogInterface, 15));

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 16));
                return;
            }
        }
    }
}
