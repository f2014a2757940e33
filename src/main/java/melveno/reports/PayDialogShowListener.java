/*
 * Wires the payment dialog's buttons once it is visible, since getButton returns them only after
 * show. Setting their click listeners directly replaces the builder's null handlers, so a tap no
 * longer closes the dialog by itself. InvoiceSaveClickListener receives this object, with all the
 * saved widgets, for the positive button. MultiActionListener with code 18 handles the negative
 * one.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The fields hold the payment dialog's widgets under names that differ from the arguments:
 * firstRadio receives optcash, creditRadio optcard, and thirdRadio optvoc.
 */
public final class PayDialogShowListener implements DialogInterface.OnShowListener {
    public final SaleList saleList;
    public final EditText discountText;
    public final RadioButton firstRadio;
    public final TextView totalView;
    public final RadioButton creditRadio;
    public final RadioButton fourthRadio;
    public final RadioButton fifthRadio;
    public final EditText payText;
    public final CheckBox changeBox;
    public final RadioButton thirdRadio;
    public final RadioButton sixthRadio;
    public final AutoCompleteTextView notesText;

    public PayDialogShowListener(SaleList list, EditText disc, RadioButton optcash, TextView total, RadioButton optcard, RadioButton optcheck, RadioButton optemk, EditText pay, CheckBox chkbalance, RadioButton optvoc, RadioButton optcprepaid, AutoCompleteTextView salenotes) {
        this.saleList = list;
        this.discountText = disc;
        this.firstRadio = optcash;
        this.totalView = total;
        this.creditRadio = optcard;
        this.fourthRadio = optcheck;
        this.fifthRadio = optemk;
        this.payText = pay;
        this.changeBox = chkbalance;
        this.thirdRadio = optvoc;
        this.sixthRadio = optcprepaid;
        this.notesText = salenotes;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = (AlertDialog) dialogInterface;

        Button bPos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        bPos.setOnClickListener(new InvoiceSaveClickListener(this, dialogInterface));

        Button bNeg = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        bNeg.setOnClickListener(new MultiActionListener(this, dialogInterface, 18));
    }
}
