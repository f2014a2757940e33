/*
 * Routes a click to one of several screen actions chosen by mode, using three untyped slots
 * (first, second, third) whose meaning changes with the mode. onClick casts each slot back to the
 * type that mode expects. Modes 0 to 5 cover admin login, saving a customer payment, picking and
 * confirming a payment reminder, and opening the wallet picker for purchases or sales. Any other
 * value applies a theme palette. If a slot holds the wrong type for the chosen mode, the click
 * fails with ClassCastException, not the construction.
 */
package melveno.reports;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Date;

// مستمع نقر واحد لعدة شاشات؛ الحقل mode يحدد الإجراء المنفَّذ
public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Set at construction; onClick switches on it and never changes it.
     */
    public final int mode;
    /**
     * The slots hold first/second/third by mode: 0 Backupmain/EditText/TextView; 1
     * CustomerPaymentDialog/AlertDialog/Button; 2 String[]/Activity/Button; 3
     * AlertDialog[]/Actions/Rem; 4 and 5 the list activity/EditText/RadioButton; any other mode
     * AlertDialog/Activity/Palette.
     */
    public final Object first;
    public final Object third;
    public final Object second;

    /**
     * Stores button in third and text in second, the reverse of the parameter order, which matches
     * the casts in modes 4 and 5.
     */
    public MultiActionClickListener(AppCompatActivity activity, RadioButton button, EditText text, int mode) {
        this.mode = mode;
        this.first = activity;
        this.third = button;
        this.second = text;
    }

    /**
     * Each argument lands in the slot of the same name, so callers must pass them in first,
     * second, third order for the chosen mode.
     */
    public MultiActionClickListener(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {   // دخول إعدادات المسؤول
                Backupmain m = (Backupmain) first;
                // The entered text comes from second and the other value from third, both trimmed;
                // the BackupLoginCallback is bound to the same Backupmain.
                String enteredText = ((EditText) second).getText().toString().trim();
                new synctopc().loginSettingadmin(m, ((TextView) third).getText().toString().trim(), enteredText,
                        new BackupLoginCallback(m));
                break;
            }
            case 1: {   // حوار دفعة العميل — حفظ الدفعة
                CustomerPaymentDialog d = (CustomerPaymentDialog) first;
                // Checks run in order: amount, then wallet, then notes, then customer id. The
                // first failure shows its message and breaks, so nothing is saved and the save
                // button stays enabled.
                double amt = CustomerPaymentDialog.parseAmount(d.txtAmount.getText().toString());
                if (amt <= 0) {
                    ErrorTip.show(d.txtAmount, "يرجى إدخال المبلغ");
                    d.txtAmount.requestFocus(); break;
                }
                // Payment type 3 is the only type that needs a wallet; other types skip this check
                // and later send walletId 0.
                if (d.paymentType == 3 && d.wallet == null) {
                    Toast.makeText(d.activity, "يرجى اختيار المحفظة", Toast.LENGTH_SHORT).show();
                    d.showWalletPicker(); break;
                }
                String notes = CurrencyFormatter.DbUtil.textOf(d.txtNotes);
                // For example, notes "ab" (length 2) are rejected and "abc" passes.
                if (notes.length() < 3) {
                    ErrorTip.show(d.txtNotes, "يرجى إدخال البيان (3 أحرف على الأقل)");
                    d.txtNotes.requestFocus(); break;
                }
                int customerId;
                try {
                    String rawId = d.balanceItem.getCustomerid();
                    int allCurrencies = CustomerBalancesAdapter.ALL_CURRENCIES;
                    // A null id becomes "", so parseInt throws NumberFormatException and the toast
                    // below handles it rather than a NullPointerException; spaces are trimmed
                    // first, so " 42 " gives 42.
                    customerId = Integer.parseInt((rawId == null ? "" : rawId).trim());
                }
                catch (NumberFormatException e) {
                    Toast.makeText(d.activity, "رقم العميل غير صحيح", Toast.LENGTH_SHORT).show(); break;
                }
                int sign = d.sign;
                int type = d.paymentType;
                int walletId = (type == 3 && d.wallet != null)
                        ? d.wallet.getWalletid() : 0;
                String doc = CurrencyFormatter.DbUtil.textOf(d.txtDocNo);
                AddPaymentRequest request = new AddPaymentRequest(
                        customerId, amt, sign, type, walletId, doc, notes, true);
                // The progress dialog is also made non-cancelable before the thread starts, so the
                // user cannot dismiss it while the save is running.
                Button saveBtn = (Button) third;
                saveBtn.setEnabled(false);          // منع الضغط المزدوج
                saveBtn.setText("جاري الحفظ...");
                AlertDialog progress = (AlertDialog) second;
                progress.setCancelable(false);
                // The save runs on a new background thread. Nothing here re-enables the button or
                // closes the progress dialog; both are handed to AddPaymentTask.
                new Thread(new AddPaymentTask(d, request, customerId, amt, sign, type, walletId, notes,
                        saveBtn, progress)).start();
                break;
            }
            case 2: {   // تذكير الدفع — فتح منتقي التاريخ (first=التاريخ, third=الزر, second=النشاط)
                String sup = PayReminder.SUP;
                Calendar cal = Calendar.getInstance();
                // The date is kept in a one-element array so DatePickedListener can write the
                // picked date back into the slot the caller reads.
                String[] dateRef = (String[]) first;
                Date parsed = PayReminder.parseDate(dateRef[0]);
                // When parseDate returns null, the calendar keeps the current date, so the picker
                // opens on today.
                if (parsed != null) cal.setTime(parsed);
                Button dateBtn = (Button) third;
                DatePickedListener l = new DatePickedListener(dateRef, dateBtn);
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is
                // passed unchanged.
                DatePickerDialog d = new DatePickerDialog((Activity) second, l,
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                // منع اختيار تاريخ سابق لليوم
                d.getDatePicker().setMinDate(PayReminder.dayMillis(new Date()));
                d.show();
                break;
            }
            case 3: {   // تذكير الدفع — إغلاق الحوار وتنفيذ الدفع (first=الحوار, second=Actions, third=Rem)
                String sup = PayReminder.SUP;
                // The dialog is held in a one-element array so it can be filled in after this
                // listener is created; a null entry is skipped.
                AlertDialog[] ref = (AlertDialog[]) first;
                if (ref[0] != null) ref[0].dismiss();
                PayReminder.Actions act = (PayReminder.Actions) second;
                // The dialog is dismissed first, then onPay receives the reminder id; a null
                // Actions only closes the dialog.
                if (act != null) act.onPay(((PayReminder.Rem) third).id);
                break;
            }
            case 4: {   // فتح منتقي المحافظ — المشتريات
                PurchaseslistAdapter dual = PurchasesList.adapter;
                PurchasesList act = (PurchasesList) first;
                WalletSearchDialog picker = new WalletSearchDialog();
                RadioButton cashClk = (RadioButton) third;
                EditText walletTxt = (EditText) second;
                // Modes 4 and 5 differ only in the activity type and the last CallbackHub
                // argument, which is 0 here and 1 for sales.
                picker.setOnWalletSelectedListener(new CallbackHub(act, cashClk, walletTxt, 0));
                // The "wallet_search" tag names the picker fragment inside the activity's fragment
                // manager.
                picker.show(act.getSupportFragmentManager(), "wallet_search");
                break;
            }
            case 5: {   // فتح منتقي المحافظ — المبيعات
                SaleListAdapter dual = SaleList.adapter;
                SaleList act = (SaleList) first;
                WalletSearchDialog picker = new WalletSearchDialog();
                RadioButton cashClk = (RadioButton) third;
                EditText walletTxt = (EditText) second;
                picker.setOnWalletSelectedListener(new CallbackHub(act, cashClk, walletTxt, 1));
                picker.show(act.getSupportFragmentManager(), "wallet_search");
                break;
            }
            default: {   // اختيار لوحة ألوان التطبيق من نافذة المظهر
                ((AlertDialog) first).dismiss();
                // Every mode outside 0 to 5, including negative values, lands in this branch, and
                // the dialog in first is dismissed before any theme setting changes.
                Activity act = (Activity) second;
                ThemeManager.Palette item = (ThemeManager.Palette) third;
                // اللوحة ذات الترتيب 8 تفرض النمط الداكن
                if (item.ordinal() == 8) {
                    ThemeManager.setMode(act, 2);
                    ThemeManager.setDarkLevel(act, 0);
                } else {
                    ThemeManager.setMode(act, 1);
                }
                // The palette is stored after the mode in both branches.
                ThemeManager.setPalette(act, item);
                break;
            }
        }
    }
}
