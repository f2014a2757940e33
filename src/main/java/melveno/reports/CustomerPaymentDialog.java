/*
 * Builds and runs a receipt/payment voucher dialog for one customer balance row. show inflates the
 * layout, binds the views into a new instance, wires the sign, payment-type and wallet controls,
 * and opens an AlertDialog whose save button calls save. The fields sign, paymentType and wallet
 * hold the current choices, which save packs into an AddPaymentRequest. save validates on the UI
 * thread, then sends the request through ServerSaver on a background thread. Only after the server
 * reports success does it record the voucher locally through CustomerVoucherLocal, and each path
 * through the worker ends in one onSaved call on the UI thread.
 */
package melveno.reports;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import melveno.reports.CurrencyFormatter.DbUtil;

/**
 * نافذة سند قبض / صرف لعميل:
 * - زر تبديل قبض/صرف يحدد اتجاه الحركة ويقترح المبلغ والملاحظات تلقائياً.
 * - تبويبات طريقة الدفع (كاش/محفظة/شيك)، والمبلغ يُعرض كتابةً بالعربية.
 * - الرصيد الحالي يُعرض أعلى الشاشة.
 * - عند الحفظ: يُرسل طلب الإضافة للسيرفر أولاً، ثم تُحفظ الحركة محلياً.
 */
public class CustomerPaymentDialog {

    /**
     * save calls this from a background thread, so an implementation can block on the network; any
     * exception it throws reaches the listener as a connection error with a null response.
     */
    public interface ServerSaver {
        /** يُرجع استجابة السيرفر لطلب الإضافة. */
        AddPaymentResponse save(AddPaymentRequest request);
    }

    public interface OnSavedListener {
        /**
         * response is null when the server could not be reached or sent no answer.
         * localError holds the server messages when the server failed, the local save error when
         * the server succeeded, and null when both succeeded.
         */
        void onSaved(CustomerBalanceItem item, AddPaymentResponse response, String localError);
    }

    // ألوان ثابتة مستعملة في الواجهة
    public static final int colorCredit = Color.parseColor("#2E7D32");   // له (إشارة +)
    public static final int colorError  = Color.parseColor("#C62828");   // عليه (إشارة −)
    public static final int colorSettled = Color.parseColor("#757575");
    public static final int colorText   = Color.parseColor("#333333");

    public final AppCompatActivity activity;
    public final CustomerBalanceItem balanceItem;
    public final ServerSaver saver;
    public final OnSavedListener listener;

    public int sign;                  // +1 قبض (له) / -1 صرف (عليه)
    public int paymentType = 1;       // 1 كاش / 3 محفظة / 4 شيك
    public VoucherWallet wallet;

    public TextView segForward, segBackward, segCash, segWallet, segCheque;
    public TextView txtWallet, txtAmountWords;
    public EditText txtAmount, txtDocNo, txtNotes;
    /**
     * These hold the last values setSign filled in, so a later setSign overwrites a field only
     * while the user has not edited it.
     */
    public String lastAutoAmount = "", lastAutoNotes = "";

    public CustomerPaymentDialog(AppCompatActivity activity, CustomerBalanceItem item,
                                 ServerSaver saver, OnSavedListener listener) {
        this.activity = activity;
        this.balanceItem = item;
        this.saver = saver;
        this.listener = listener;
        // When only the credit is positive (shown as "له" in show), the dialog starts as a payment
        // (-1); any debit, or a settled balance, starts as a receipt (+1).
        boolean owes = item.getCredit() > 0 && item.getDebit() <= 0;
        this.sign = owes ? -1 : +1;
    }

    public static void show(AppCompatActivity activity, CustomerBalanceItem item,
                            ServerSaver saver, OnSavedListener listener) {
        CustomerPaymentDialog d = new CustomerPaymentDialog(activity, item, saver, listener);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_customer_payment, null);

        TextView txtCustomer = v.findViewById(R.id.txtPayCustomer);
        TextView txtBalance = v.findViewById(R.id.txtPayBalance);
        d.segForward = v.findViewById(R.id.segReceipt);     // تبديل إشارة الحركة
        d.segBackward = v.findViewById(R.id.segPayment);
        d.segCash = v.findViewById(R.id.segCash);
        d.segCheque = v.findViewById(R.id.segCheque);
        d.segWallet = v.findViewById(R.id.segCard);
        d.txtWallet = v.findViewById(R.id.txtPayWallet);
        d.txtAmount = v.findViewById(R.id.txtPayAmount);
        d.txtAmountWords = v.findViewById(R.id.txtPayAmountWords);
        d.txtDocNo = v.findViewById(R.id.txtPayDocNo);
        d.txtNotes = v.findViewById(R.id.txtPayNotes);

        // Null name and currency become empty strings, so the concatenation and trim calls below
        // never see null.
        String cust = item.getCustomername() == null ? "" : item.getCustomername();
                final String cur = (item.getCurrency_name() == null ? "" : item.getCurrency_name()).trim();
        txtCustomer.setText(cust.trim().isEmpty() ? "بدون اسم" : cust.trim());
        // Debit is checked first, so a row with both debit and credit positive shows the debit.
        if (item.getDebit() > 0) {
            txtBalance.setText(("الرصيد الحالي: عليه " + CustomerBalancesAdapter.formatAmount(item.getDebit()) + " " + cur).trim());
            txtBalance.setTextColor(colorError);
        } else if (item.getCredit() > 0) {
            txtBalance.setText(("الرصيد الحالي: له " + CustomerBalancesAdapter.formatAmount(item.getCredit()) + " " + cur).trim());
            txtBalance.setTextColor(colorCredit);
        } else {
            txtBalance.setText("الرصيد الحالي: مسدد");
            txtBalance.setTextColor(colorSettled);
        }

        d.segForward.setOnClickListener(x -> d.setSign(+1));
        d.segBackward.setOnClickListener(x -> d.setSign(-1));
        d.segCash.setOnClickListener(x -> d.setPaymentType(1));
        d.segCheque.setOnClickListener(x -> d.setPaymentType(4));
        d.segWallet.setOnClickListener(x -> d.setPaymentType(3));
        d.txtWallet.setOnClickListener(x -> d.showWalletPicker());

        // الكتابة في المبلغ تحدِّث كتابته بالعربية.
        d.txtAmount.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                d.updateAmountWords();
            }
        });

        // Applying the constructor's sign styles both segments and fills the suggested amount and
        // notes; setPaymentType(1) starts as cash with the wallet row hidden.
        d.setSign(d.sign);
        d.setPaymentType(1);
        d.updateAmountWords();

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("سند قبض / صرف")
                .setView(v)
                .setPositiveButton("حفظ", null)
                .setNegativeButton("إلغاء", null)
                .create();
        // The save click is attached after the dialog is shown, replacing the default handler that
        // closes the dialog on any click; this keeps it open when save rejects the amount.
        dialog.setOnShowListener(di -> {
            Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            ok.setOnClickListener(click -> d.save(dialog));
        });
        dialog.show();
    }

    /**
     * For example, with credit 150.5, switching to -1 suggests "150.50", and Locale.US keeps the
     * dot that parseAmount reads. Switching back to +1 suggests "", which clears the field only if
     * it still holds "150.50".
     */
    public final void setSign(int newSign) {
        sign = newSign;
        styleSegment(segForward, sign == +1, R.drawable.bg_seg_green);
        styleSegment(segBackward, sign == -1, R.drawable.bg_seg_red);
        // عند الصرف الجزئي/الكلي على عميل دائن نقترح المبلغ المتبقي له
        String suggested = (newSign == -1 && balanceItem.getCredit() > 0)
                ? String.format(Locale.US, "%.2f", balanceItem.getCredit()) : "";
        String curAmt = DbUtil.textOf(txtAmount);
        if (curAmt.isEmpty() || curAmt.equals(lastAutoAmount)) {
            txtAmount.setText(suggested);
        }
        // This is recorded even when the field was left alone, so the next comparison is against
        // the newest suggestion.
        lastAutoAmount = suggested;

        String autoNotes = newSign == 1 ? "تسديد من العميل" : "صرف للعميل";
        String curNotes = DbUtil.textOf(txtNotes);
        if (curNotes.isEmpty() || curNotes.equals(lastAutoNotes)) {
            txtNotes.setText(autoNotes);
        }
        lastAutoNotes = autoNotes;
    }

    public final void setPaymentType(int t) {
        paymentType = t;
        styleSegment(segCash, t == 1, R.drawable.bg_seg_blue);
        styleSegment(segWallet, t == 3, R.drawable.bg_seg_blue);
        styleSegment(segCheque, t == 4, R.drawable.bg_seg_blue);
        // The wallet row shows only for type 3. Choosing another type hides it but keeps the
        // chosen wallet, which save ignores unless the type is 3.
        if (t == 3) {
            txtWallet.setVisibility(View.VISIBLE);
            txtWallet.setText(wallet == null ? "اضغط لاختيار المحفظة" : "المحفظة: " + wallet.displayName());
        } else {
            txtWallet.setVisibility(View.GONE);
        }
    }

    /**
     * A selected segment gets the given background with white text; an unselected one gets the off
     * background with colorText.
     */
    public static void styleSegment(TextView seg, boolean selected, int selectedBg) {
        seg.setBackgroundResource(selected ? selectedBg : R.drawable.bg_seg_off);
        seg.setTextColor(selected ? Color.WHITE : colorText);
    }

    public final void showWalletPicker() {
        Context ctx = activity;
        List<VoucherWallet> wallets = CustomerVoucherLocal.loadWallets(ctx);
        // With no active wallets, the dialog falls back to cash unless a wallet was already chosen
        // earlier.
        if (wallets.isEmpty()) {
            Toast.makeText(ctx, "لا توجد محافظ مفعّلة", Toast.LENGTH_LONG).show();
            if (wallet == null) setPaymentType(1);
            return;
        }
        String[] names = new String[wallets.size()];
        // -1 preselects nothing. Wallets are matched by id because the list is reloaded on every
        // call.
        int checked = -1;
        for (int i = 0; i < wallets.size(); i++) {
            names[i] = wallets.get(i).displayName();
            if (wallet != null && wallets.get(i).getWalletid() == wallet.getWalletid()) checked = i;
        }
        new AlertDialog.Builder(ctx)
                .setTitle("اختر المحفظة")
                .setSingleChoiceItems(names, checked, (di, which) -> {
                    // Storing the pick and re-running setPaymentType(3) puts the wallet name on
                    // the row.
                    wallet = wallets.get(which);
                    setPaymentType(3);
                    di.dismiss();
                })
                .setNegativeButton("إلغاء", (di, w) -> { if (wallet == null) setPaymentType(1); })
                .setOnCancelListener(di -> { if (wallet == null) setPaymentType(1); })
                .show();
    }

    public final void updateAmountWords() {
        // This returns while the words view is not bound.
        if (txtAmountWords == null) return;
        double a = parseAmount(txtAmount.getText().toString());
        String words = "";
        // Zero, an unparsable amount, or an exception from the conversion all leave words empty,
        // which hides the line.
        if (a > 0) {
            try { words = NtoW.convertToArabic(BigDecimal.valueOf(a), "SAR"); }
            catch (Exception ignored) { }
        }
        if (words == null) words = "";
        txtAmountWords.setText(words.trim());
        txtAmountWords.setVisibility(words.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The method maps Arabic-Indic and Extended Arabic-Indic digits to ASCII and turns a comma or
     * U+066B into a dot; for example, "١٢٫٥" becomes "12.5", which is 12.5. Every other character
     * is dropped, including a minus sign, so "-5" reads 5. Empty input, or a result with several
     * dots such as "1,234.50" becoming "1.234.50", throws NumberFormatException and returns 0.
     */
    public static double parseAmount(String s) {
        if (s == null) return 0;
        StringBuilder sb = new StringBuilder();
        for (char c : s.trim().toCharArray()) {
            if (c >= '\u0660' && c <= '\u0669') { sb.append((char) ('0' + (c - '\u0660'))); continue; }
            if (c >= '\u06F0' && c <= '\u06F9') { sb.append((char) ('0' + (c - '\u06F0'))); continue; }
            if (c == ',' || c == '\u066B') { sb.append('.'); continue; }
            if ((c >= '0' && c <= '9') || c == '.') sb.append(c);
        }
        try { return Double.parseDouble(sb.toString()); } catch (NumberFormatException e) { return 0; }
    }

    private void save(AlertDialog dialog) {
        Context ctx = activity;
        double amount = parseAmount(txtAmount.getText().toString());
        // A zero or unreadable amount leaves the dialog open with the error on the field.
        if (amount <= 0) {
            txtAmount.setError("يجب إدخال مبلغ صحيح أكبر من صفر");
            txtAmount.requestFocus();
            return;
        }
        if (paymentType == 3 && wallet == null) {
            Toast.makeText(ctx, "يجب اختيار المحفظة", Toast.LENGTH_LONG).show();
            return;
        }
        // The customer id as the server row gives it.
        int customerId = Integer.parseInt(balanceItem.getCustomerid().trim());

        // Only digits are kept, so "A-17" becomes 17; an empty string or a number that overflows
        // leaves 0.
        String docStr = DbUtil.textOf(txtDocNo).replaceAll("[^0-9]", "");
        long docNo = 0;
        if (!docStr.isEmpty()) {
            try { docNo = Long.parseLong(docStr); } catch (NumberFormatException ignored) { }
        }
        String notes = DbUtil.textOf(txtNotes);

        // 1) إرسال طلب الإضافة للسيرفر أولاً (يحدِّث رصيد العميل على السيرفر) ثم 2) يُحفظ محلياً فقط.
        AddPaymentRequest req = new AddPaymentRequest(customerId, amount, sign, paymentType,
                paymentType == 3 && wallet != null ? wallet.getWalletid() : 0, String.valueOf(docNo), notes, true);

        // The dialog closes before the request runs, so every result reaches the caller only
        // through the listener.
        dialog.dismiss();
        new Thread(() -> {
            final AddPaymentResponse resp;
            try {
                resp = saver.save(req);
            } catch (Exception e) {
                activity.runOnUiThread(() -> listener.onSaved(balanceItem, null,
                        "تعذر الاتصال بالسيرفر:\n" + (e.getMessage() != null ? e.getMessage() : e.toString())));
                return;
            }
            if (resp == null) {
                activity.runOnUiThread(() -> listener.onSaved(balanceItem, null, "استجابة غير صالحة من السيرفر"));
                return;
            }
            if (!resp.isSuccess()) {
                // The server message, or a generic failure text when it sent none.
                String msgs = resp.getMessage() == null ? "" : resp.getMessage();
                activity.runOnUiThread(() -> listener.onSaved(balanceItem, resp,
                        msgs.isEmpty() ? "فشلت العملية على السيرفر" : msgs));
                return;
            }
            // نجح على السيرفر → سجّل الحركة محلياً فقط (tbl_customers_Balance_mst + tbl_safe_mst)
            String error = CustomerVoucherLocal.saveVoucher(ctx, customerId, balanceItem.getCustomername(),
                    req.getDocno(), amount, sign, paymentType,
                    paymentType == 3 && wallet != null ? wallet.getWalletid() : 0, notes, true);
            activity.runOnUiThread(() -> listener.onSaved(balanceItem, resp, error));
        }).start();
    }
}
