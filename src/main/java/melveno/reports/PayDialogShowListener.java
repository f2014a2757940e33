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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The fields hold the payment dialog's widgets under the names InvoiceSaveClickListener reads.
 * The radio buttons map to payment types: optcash is credit ("1"), optcard cash ("0"), optcheck
 * card ("4"), optemk other ("5"), optvoc the price quote ("3") and optcprepaid the pay order ("6").
 */
public final class PayDialogShowListener implements DialogInterface.OnShowListener {
    public final SaleList saleList;
    public final SaleList activity;
    public final EditText discountEdit;
    public final RadioButton creditRadio;
    public final TextView totalText;
    public final RadioButton cashRadio;
    public final RadioButton cardRadio;
    public final RadioButton otherRadio;
    public final EditText paidEdit;
    public final EditText inputView;
    public final CheckBox addToBalanceBox;
    public final RadioButton quoteRadio;
    public final RadioButton payOrderRadio;
    public final AutoCompleteTextView noteEdit;

    public PayDialogShowListener(SaleList list, EditText disc, RadioButton optcash, TextView total, RadioButton optcard, RadioButton optcheck, RadioButton optemk, EditText pay, CheckBox chkbalance, RadioButton optvoc, RadioButton optcprepaid, AutoCompleteTextView salenotes) {
        this.saleList = this.activity = list;
        this.discountEdit = disc;
        this.creditRadio = optcash;
        this.totalText = total;
        this.cashRadio = optcard;
        this.cardRadio = optcheck;
        this.otherRadio = optemk;
        this.paidEdit = this.inputView = pay;
        this.addToBalanceBox = chkbalance;
        this.quoteRadio = optvoc;
        this.payOrderRadio = optcprepaid;
        this.noteEdit = salenotes;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = (AlertDialog) dialogInterface;

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new InvoiceSaveClickListener(this, dialogInterface));

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new MultiActionListener(this, dialogInterface, 18));
    }
}
