/*
 * An OnShowListener that restyles an alert dialog once it is shown. It sets a rounded background
 * in the given colour, inset from the window edges, and recolours the positive and negative
 * buttons. Styling has to wait for the show event, because the dialog's buttons are created only
 * when it is shown. `kind` 0 expects a platform android.app.AlertDialog and uses InvoiceA4 for dp
 * conversion. Any other kind expects an androidx AlertDialog and uses ReceiptPro for it. A dialog
 * of the wrong class throws on the cast.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.TextView;

/**
 * عند إظهار النافذة: يضع خلفية ملوّنة بزوايا مستديرة ويلوّن زرّي الإيجاب والنفي.
 */
public final class DialogStyler implements DialogInterface.OnShowListener {

    public final Dialog dialog;
    public final int backgroundColor;
    public final Activity activity;
    public final int positiveTextColor;
    public final int negativeTextColor;
    public final int kind;

    public DialogStyler(Dialog dialog, int backgroundColor, Activity activity, int positiveTextColor, int negativeTextColor, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.backgroundColor = backgroundColor;
        this.activity = activity;
        this.positiveTextColor = positiveTextColor;
        this.negativeTextColor = negativeTextColor;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int negativeColor = negativeTextColor;
        int positiveColor = positiveTextColor;
        Activity activity2 = activity;
        int backgroundColor2 = backgroundColor;
        Dialog dialog2 = dialog;
        switch (kind) {
            case 0: {
                AlertDialog dialog3 = (AlertDialog) dialog2;
                // The 16dp value serves as both the inset on every side and the corner radius. At
                // a density of 3 that is 48px each.
                int dm = InvoiceA4.dpToPx(activity2, 16);
                // The window can be null, so the background step is skipped rather than failing.
                if (dialog3.getWindow() != null) {
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(backgroundColor2);
                    background.setCornerRadius((float) InvoiceA4.dpToPx(activity2, 16));
                    InsetDrawable inset = new InsetDrawable((android.graphics.drawable.Drawable) background, dm);
                    dialog3.getWindow().setBackgroundDrawable(inset);
                }
                // Either button is
                // null if the dialog has no such button, hence the null checks.
                android.widget.Button positiveBtn = dialog3.getButton(DialogInterface.BUTTON_POSITIVE);
                TextView negativeBtn = dialog3.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (positiveBtn != null) {
                    positiveBtn.setTextColor(positiveColor);
                }
                if (negativeBtn != null) {
                    negativeBtn.setTextColor(negativeColor);
                    return;
                }
                return;
            }
            default: {
                // Same steps as kind 0, applied to the androidx dialog class.
                androidx.appcompat.app.AlertDialog dialog4 = (androidx.appcompat.app.AlertDialog) dialog2;
                int dm2 = ReceiptPro.dp(activity2, 16);
                if (dialog4.getWindow() != null) {
                    GradientDrawable background2 = new GradientDrawable();
                    background2.setColor(backgroundColor2);
                    background2.setCornerRadius((float) ReceiptPro.dp(activity2, 16));
                    InsetDrawable inset2 = new InsetDrawable((android.graphics.drawable.Drawable) background2, dm2);
                    dialog4.getWindow().setBackgroundDrawable(inset2);
                }
                android.widget.Button positiveBtn2 = dialog4.getButton(DialogInterface.BUTTON_POSITIVE);
                TextView negativeBtn2 = dialog4.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (positiveBtn2 != null) {
                    positiveBtn2.setTextColor(positiveColor);
                }
                if (negativeBtn2 != null) {
                    negativeBtn2.setTextColor(negativeColor);
                    return;
                }
                return;
            }
        }
    }
}
