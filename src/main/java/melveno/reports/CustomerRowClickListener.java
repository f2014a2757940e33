/*
 * Reacts to a tap on a customer row according to the adapter's mode string. Mode 0 opens the
 * customer editor, 1 reopens the customer list for that customer, 2 shows a payment dialog and 5
 * shows an add-amount dialog. The tapped position is first saved to MPOSStatic.cusscrol. Both
 * dialogs fill in a receipt number, and when MPOSStatic.issynctopc is set that number is locked
 * and pushed past the highest one already used. It is kept in adapter.receiptNo, where other
 * listeners built from this object can read it.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import java.math.BigDecimal;

public final class CustomerRowClickListener implements View.OnClickListener {
   public final cusListAdapter adapter;
   /**
    * Index into adapter.items; it must still be valid when the row is tapped, since every mode
    * looks the item up by it.
    */
   public final int position;

   public CustomerRowClickListener(cusListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      int index = this.position;

      // Any exception from storing the scroll position is swallowed so the tap still proceeds.
      try {
         MPOSStatic.cusscrol = index;
      } catch (Exception e) {
      }

      // The mode checks are separate ifs rather than else branches, but one mode string matches at
      // most one of them. Any other value does nothing beyond saving the position.
      if (this.adapter.mode.equals("0")) {
         // In PC-sync mode customers can't be edited from here, so the tap is ignored.
         if (MPOSStatic.issynctopc) {
            return;
         }

         Intent editIntent = new Intent(this.adapter.context, cusadd.class);
         editIntent.putExtra("CusID", ((CusListData)this.adapter.items.get(index)).getcusID());
         // The editor receives "U" under Cusinfo alongside the customer id.
         editIntent.putExtra("Cusinfo", "U");
         editIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.adapter.context.startActivity(editIntent);
      }

      if (this.adapter.mode.equals("1")) {
         Intent listIntent = new Intent(this.adapter.context, CusList.class);
         // Reopens CusList with xcustype "2" for the tapped customer.
         listIntent.putExtra("xcustype", "2");
         listIntent.putExtra("CusID", ((CusListData)this.adapter.items.get(index)).getcusID());
         listIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.adapter.context.startActivity(listIntent);
      }

      if (this.adapter.mode.equals("2")) {
         View dialogView = this.adapter.inflater.inflate(R.layout.cus_debit_layout, null);
         TextView totalView = (TextView)dialogView.findViewById(R.id.txttotal);
         EditText payInput = (EditText)dialogView.findViewById(R.id.txtpay);
         EditText noteInput = (EditText)dialogView.findViewById(R.id.txtpaynote);
         TextView wordsView = (TextView)dialogView.findViewById(R.id.txtntow);
         CheckBox discountBox = (CheckBox)dialogView.findViewById(R.id.chkdiscont);
         RadioButton rb2Button = (RadioButton)dialogView.findViewById(R.id.rb2);
         RadioButton rb4Button = (RadioButton)dialogView.findViewById(R.id.rb4);
         RadioButton rb5Button = (RadioButton)dialogView.findViewById(R.id.rb5);
         EditText receiptNoInput = (EditText)dialogView.findViewById(R.id.txtsandno);
         receiptNoInput.setText("" + cusListAdapter.nextBalanceReceiptNo(this.adapter, "0"));
         // In sync mode the field is locked and its number is rebuilt from the database, replacing
         // the value from nextBalanceReceiptNo.
         if (MPOSStatic.issynctopc) {
            // In PC-sync mode the receipt number continues after the highest one already used
            receiptNoInput.setEnabled(false);
            // Each query yields the next free number in its table, or 1 when the table is empty
            // because COALESCE replaces the null max.
            double creditNo = this.adapter.dbHelper.returnnumber(this.adapter.context, "SELECT COALESCE(max(receiptno)+1,1)   FROM tbl_customers_credit_mst");
            Double balanceNo = this.adapter.dbHelper.returnnumber(this.adapter.context, " SELECT COALESCE(max(receiptno)+1,1)   FROM tbl_customers_Balance_mst ");
            // Takes the larger of the two so a new receipt can't reuse a number from either table;
            // for example, next credit 42 and next balance 45 give 45.
            creditNo = balanceNo > creditNo ? balanceNo : creditNo;
            this.adapter.receiptNo = creditNo;
            // nextReceiptNo may change the candidate, and its result is what gets shown and
            // stored.
            this.adapter.receiptNo = cusListAdapter.nextReceiptNo(this.adapter, this.adapter.receiptNo);
            double currentNo = this.adapter.receiptNo;
            receiptNoInput.setText("" + Long.valueOf((long)currentNo));
            if (MPOSStatic.issynctopc) {
               // Reads cb from the newest serials row, or 0 if there are none, so an empty table
               // never raises the number.
               long lastSerial = Long.parseLong(this.adapter.dbHelper.returnvalue(this.adapter.context, "SELECT COALESCE(\n    (SELECT cb\n     FROM tbl_serials_mst\n     ORDER BY id DESC\n     LIMIT 1),\n    0\n) AS cb"));
               // Continuing the example, a last serial of 50 is at least 45, so the receipt
               // becomes 51; a last serial of 30 leaves 45 as it is.
               if (lastSerial >= this.adapter.receiptNo.longValue()) {
                  currentNo = lastSerial + 1.0D;
                  this.adapter.receiptNo = currentNo;
                  currentNo = this.adapter.receiptNo;
                  receiptNoInput.setText("" + Long.valueOf((long)currentNo));
               }
            }
         }

         rb4Button.setOnClickListener(new WalletPickerClickListener(this, rb4Button, 0));
         payInput.requestFocus();
         discountBox.setChecked(false);
         // The discount option is unchecked and hidden for payments, so it can't apply here.
         discountBox.setVisibility(View.GONE);
         ImageView currencyButton = (ImageView)dialogView.findViewById(R.id.buchowcurr);
         // The balance is shown to curnumber decimal places rounding half up; for example,
         // 12.3 with curnumber "2" shows 12.30. Because it goes through a double and its string,
         // cusvalue1 must parse as a number.
         String text = "" + BigDecimal.valueOf(Double.parseDouble("" + ((CusListData)this.adapter.items.get(index)).getcusvalue1())).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
         totalView.setText(text);
         // Only made visible when MPOSStatic.chgcurr is set; otherwise the button keeps whatever
         // visibility the layout gives it.
         if (MPOSStatic.chgcurr) {
            currencyButton.setVisibility(View.VISIBLE);
         }

         currencyButton.setOnClickListener(new MultiActionListener(this, totalView, 23));
         Button invoiceButton = (Button)dialogView.findViewById(R.id.butinvdet);
         this.adapter.paidTypeButton = (Button)dialogView.findViewById(R.id.butcadate);
         invoiceButton.setOnClickListener(new CusListClickListener3(this, 0));
         text = "" + SysCalender.curdate();
         this.adapter.paidTypeButton.setText(text);
         this.adapter.paidTypeButton.setOnClickListener(new CusListClickListener3(this, 2));
         // The watcher is added before the field is set to "0", so it also sees that starting
         // value. selectAll then lets the first keystroke replace it.
         payInput.addTextChangedListener(new ArabicAmountWatcher(wordsView, payInput, 3));
         payInput.setText("0");
         payInput.selectAll();

         try {
            // Buttons get null listeners here; DialogShowListener11 is given every input and runs
            // once the dialog is shown.
            Dialog dialog = new AlertDialog.Builder(this.adapter.context).setView(dialogView).setMessage("تسديد المبلغ للفاتورة رقم" + ((CusListData)this.adapter.items.get(index)).getcusID()).setPositiveButton("تسديد", null).setNegativeButton(R.string.txtback, null).create();
            DialogShowListener11 showListener = new DialogShowListener11(this, receiptNoInput, payInput, totalView, noteInput, rb4Button, rb5Button, discountBox, 0);
            dialog.setOnShowListener(showListener);
            // Kept on the adapter so code holding the adapter can reach this dialog; mode 5 does
            // not store its dialog.
            this.adapter.dialog = dialog;
            dialog.show();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if (this.adapter.mode.equals("5")) {
         View dialogView = this.adapter.inflater.inflate(R.layout.cusaddamount, null);
         TextView nameView = (TextView)dialogView.findViewById(R.id.txtcaname);
         RadioButton rbadd1Button = (RadioButton)dialogView.findViewById(R.id.rbadd1);
         RadioButton rbadd2Button = (RadioButton)dialogView.findViewById(R.id.rbadd2);
         this.adapter.paidTypeButton = (Button)dialogView.findViewById(R.id.butcadate);
         Switch addSwitch = (Switch)dialogView.findViewById(R.id.shadds);
         Switch deleteSwitch = (Switch)dialogView.findViewById(R.id.shdels);
         EditText noteInput = (EditText)dialogView.findViewById(R.id.txtcanote);
         EditText amountInput = (EditText)dialogView.findViewById(R.id.txtcaamont);
         EditText receiptNoInput = (EditText)dialogView.findViewById(R.id.txtsandno);
         RadioButton rb2Button = (RadioButton)dialogView.findViewById(R.id.rb2);
         RadioButton rb4Button = (RadioButton)dialogView.findViewById(R.id.rb4);
         RadioButton rb5Button = (RadioButton)dialogView.findViewById(R.id.rb5);
         receiptNoInput.setText("" + cusListAdapter.nextBalanceReceiptNo(this.adapter, "0"));
         receiptNoInput.requestFocus();
         if (MPOSStatic.issynctopc) {
            receiptNoInput.setEnabled(false);
            Double previousNo = this.adapter.receiptNo;
            // Unlike mode 2, this does not query the credit or balance tables. It adjusts the
            // adapter's current receiptNo and adds one, so it depends on a number already stored
            // there.
            this.adapter.receiptNo = cusListAdapter.nextReceiptNo(this.adapter, previousNo) + 1.0D;
            double currentNo = this.adapter.receiptNo;
            receiptNoInput.setText("" + Long.valueOf((long)currentNo));
            if (MPOSStatic.issynctopc) {
               long lastSerial = Long.parseLong(this.adapter.dbHelper.returnvalue(this.adapter.context, "SELECT COALESCE(\n    (SELECT cb\n     FROM tbl_serials_mst\n     ORDER BY id DESC\n     LIMIT 1),\n    0\n) AS cb"));
               // Same serial check as mode 2: a last serial at or above the candidate moves it to
               // that serial plus one.
               if (lastSerial >= this.adapter.receiptNo.longValue()) {
                  currentNo = lastSerial + 1.0D;
                  this.adapter.receiptNo = currentNo;
                  currentNo = this.adapter.receiptNo;
                  receiptNoInput.setText("" + Long.valueOf((long)currentNo));
               }
            }
         }

         // Both radios use the same listener class over the same switches and receipt field,
         // differing only in the final mode argument.
         rbadd1Button.setOnCheckedChangeListener(new ToggleSwitchListener(this, addSwitch, deleteSwitch, receiptNoInput, 0));
         rbadd2Button.setOnCheckedChangeListener(new ToggleSwitchListener(this, addSwitch, deleteSwitch, receiptNoInput, 1));
         rb4Button.setOnClickListener(new WalletPickerClickListener(this, rb4Button, 1));
         rb5Button.setOnCheckedChangeListener(new NoOpCheckListener(0));
         rb2Button.setOnCheckedChangeListener(new SwitchCheckListener(addSwitch, 0));
         nameView.setText(((CusListData)this.adapter.items.get(index)).getcusName());
         this.adapter.paidTypeButton.setText("" + SysCalender.curdate());
         this.adapter.paidTypeButton.setOnClickListener(new CusListClickListener3(this, 1));

         try {
            Dialog dialog = new AlertDialog.Builder(this.adapter.context).setView(dialogView).setPositiveButton("اضافه المبلغ", null).setNegativeButton("تراجع", null).create();
            dialog.setOnShowListener(new DialogShowListener9(this, receiptNoInput, rbadd2Button, rbadd1Button, noteInput, amountInput, rb4Button, rb5Button, addSwitch, deleteSwitch, 0));
            dialog.show();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
