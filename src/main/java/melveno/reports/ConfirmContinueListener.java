/*
 * A click on the first dialog opens a second confirmation built on the owning
 * PaymentSaveListener's activity. Continuing runs ReportHolder2 in mode 15 with this listener;
 * backing out runs CancelSaleClickListener in mode 10.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;

import melveno.mis.melveno.ReportHolder2;

// يعرض حوار تأكيد ثانياً قبل إضافة المبلغ
public final class ConfirmContinueListener implements DialogInterface.OnClickListener {
    public final PaymentSaveListener owner;
    public ConfirmContinueListener(PaymentSaveListener owner) { this.owner = owner; }
    @Override public void onClick(DialogInterface d, int w) {
        AlertDialog.Builder b = new AlertDialog.Builder(owner.activity);
        b.setTitle("MPOS");
        b.setMessage("سيتم اضافه المبلغ هل تريد المتابعه ");
        b.setIcon(android.R.drawable.ic_dialog_alert);
        b.setPositiveButton(R.string.txtresume, new ReportHolder2(this, 15));
        b.setNegativeButton("تراجع", new CancelSaleClickListener(10));
        b.show();
    }
}
