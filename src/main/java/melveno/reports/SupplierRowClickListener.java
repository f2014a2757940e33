/*
 * Click handler for one row of supListAdapter; what it does depends on adapter.cusType. "0" opens
 * supadd to edit the row, and "1" opens supplier_list with xcustype "2". "2" opens a payment
 * dialog for the row, and "5" opens an add-amount dialog. Both dialogs are built from layouts
 * here, wired to helper listeners that receive this instance, and given null button handlers in
 * the builder. Their show listeners receive every input field.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

public final class SupplierRowClickListener implements View.OnClickListener {
    public final int position;
    public final supListAdapter adapter;

    public SupplierRowClickListener(supListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int position = this.position;
        try {
            // The position is stored before any branch, so it is recorded whichever type runs.
            MPOSStatic.supscrol = position;
        } catch (Exception ignored) {
        }
        supListAdapter adapter = this.adapter;
        // These are separate ifs rather than else-if, but cusType holds one value, so at most one
        // branch runs; an unknown type does nothing beyond storing the position.
        if (adapter.cusType.equals("0")) {
            Intent intent = new Intent(adapter.context, supadd.class);
            // The row's id goes out as CusID, with "U" as the Cusinfo extra.
            intent.putExtra("CusID", adapter.items.get(position).getcusID());
            intent.putExtra("Cusinfo", "U");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
        if (adapter.cusType.equals("1")) {
            Intent intent = new Intent(adapter.context, supplier_list.class);
            intent.putExtra("xcustype", "2");
            intent.putExtra("CusID", adapter.items.get(position).getcusID());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
        if (adapter.cusType.equals("2")) {
            View cwdView = adapter.inflater.inflate(R.layout.cus_debit_layout, (ViewGroup) null);
            TextView txtTotal = cwdView.findViewById(R.id.txttotal);
            EditText txtPay = cwdView.findViewById(R.id.txtpay);
            Button butDet = cwdView.findViewById(R.id.butinvdet);
            EditText txtPayNote = cwdView.findViewById(R.id.txtpaynote);
            TextView txtNtow = cwdView.findViewById(R.id.txtntow);
            final CheckBox chkDiscont = cwdView.findViewById(R.id.chkdiscont);
            ImageView butCurr = cwdView.findViewById(R.id.buchowcurr);
            RadioButton rb2 = cwdView.findViewById(R.id.rb2);
            final RadioButton rb4 = cwdView.findViewById(R.id.rb4);
            RadioButton rb5 = cwdView.findViewById(R.id.rb5);
            EditText txtSandNo = cwdView.findViewById(R.id.txtsandno);
            // The receipt number is prefilled from nextReceiptNo with "1" here; the add-amount
            // branch passes "0".
            txtSandNo.setText("" + supListAdapter.nextReceiptNo(adapter, "1").longValue());
            txtPay.requestFocus();
            // The dialog's total is the row's first value.
            txtTotal.setText("" + adapter.items.get(position).getcusvalue1());
            // The currency button stays in its layout state unless MPOSStatic.chgcurr is true.
            if (MPOSStatic.chgcurr) {
                butCurr.setVisibility(View.VISIBLE);
            }
            rb4.setOnClickListener(new WalletSearchClickListener(this, rb4, 0));
            butCurr.setOnClickListener(new MultiActionListener(this, txtTotal, 25));
            chkDiscont.setVisibility(View.GONE);
            chkDiscont.setChecked(false);
            // adapter.notesField is overwritten each time a dialog opens, so it always points at
            // the date button of the newest dialog. That button starts with today's date.
            adapter.notesField = cwdView.findViewById(R.id.butcadate);
            adapter.notesField.setText("" + SysCalender.curdate());
            adapter.notesField.setOnClickListener(new CustomerListItemClickListener(this, 2));
            butDet.setOnClickListener(new CustomerListItemClickListener(this, 0));
            // The watcher is added before setText("0"), so it already runs for the initial value;
            // selectAll lets the first keystroke replace the zero.
            txtPay.addTextChangedListener(new ArabicAmountWatcher(txtNtow, txtPay, 5));
            txtPay.setText("0");
            txtPay.selectAll();
            try {
                // The message ends with the row's id.
                Dialog dialog = new AlertDialog.Builder(adapter.context).setView(cwdView).setMessage("تسديد المبلغ للفاتورة رقم" + adapter.items.get(position).getcusID()).setPositiveButton("تسديد", (DialogInterface.OnClickListener) null).setNegativeButton(R.string.txtback, (DialogInterface.OnClickListener) null).create();
                dialog.setOnShowListener(new DialogShowListener11(this, txtSandNo, txtPay, txtTotal, txtPayNote, rb4, rb5, chkDiscont, 1));
                dialog.show();
            } catch (Exception exc2) {
                exc2.printStackTrace();
            }
        }
        if (adapter.cusType.equals("5")) {
            View cwdView = adapter.inflater.inflate(R.layout.supaddamount, (ViewGroup) null);
            TextView txtname = cwdView.findViewById(R.id.txtcaname);
            final RadioButton rbadd1 = cwdView.findViewById(R.id.rbadd1);
            final RadioButton rbadd2 = cwdView.findViewById(R.id.rbadd2);
            adapter.notesField = cwdView.findViewById(R.id.butcadate);
            final Switch shadds = cwdView.findViewById(R.id.shadds);
            final Switch shdels = cwdView.findViewById(R.id.shdels);
            EditText txtcanote = cwdView.findViewById(R.id.txtcanote);
            EditText txtcamount = cwdView.findViewById(R.id.txtcaamont);
            RadioButton rb2 = cwdView.findViewById(R.id.rb2);
            final RadioButton rb4 = cwdView.findViewById(R.id.rb4);
            RadioButton rb5 = cwdView.findViewById(R.id.rb5);
            final EditText txtSandNo = cwdView.findViewById(R.id.txtsandno);
            txtSandNo.setText("" + supListAdapter.nextReceiptNo(adapter, "0").longValue());
            txtSandNo.requestFocus();
            // Both radio buttons share the two switches and the receipt field, with mode 0 for
            // rbadd1 and mode 1 for rbadd2.
            rbadd1.setOnCheckedChangeListener(new VisibilityToggleListener(this, shadds, shdels, txtSandNo, 0));
            rbadd2.setOnCheckedChangeListener(new VisibilityToggleListener(this, shadds, shdels, txtSandNo, 1));
            rb4.setOnClickListener(new WalletSearchClickListener(this, rb4, 1));
            rb5.setOnCheckedChangeListener(new NoOpCheckListener(1));
            rb2.setOnCheckedChangeListener(new SwitchCheckListener(shdels, 1));
            txtname.setText(adapter.items.get(position).getcusName());
            adapter.notesField.setText("" + SysCalender.curdate());
            adapter.notesField.setOnClickListener(new CustomerListItemClickListener(this, 1));
            try {
                Dialog dialog = new AlertDialog.Builder(adapter.context).setView(cwdView).setPositiveButton("اضافه المبلغ", (DialogInterface.OnClickListener) null).setNegativeButton("تراجع", (DialogInterface.OnClickListener) null).create();
                // Every input of the add-amount dialog is handed to the show listener.
                dialog.setOnShowListener(new DialogShowListener9(this, txtSandNo, rbadd2, rbadd1, txtcanote, txtcamount, rb4, rb5, shadds, shdels, 1));
                dialog.show();
            } catch (Exception exc3) {
                exc3.printStackTrace();
            }
        }
    }
}
