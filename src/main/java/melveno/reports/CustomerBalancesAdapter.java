/*
 * Keeps the full list of balance rows and a filtered list that the RecyclerView draws. setItems,
 * filter and setCurrency each store their input and call applyFilters, which rebuilds visibleItems
 * from allItems and redraws everything, so adapter positions always index visibleItems. Taps on
 * the send icon, amount, name or reminder icon are forwarded to listeners the activity sets, and
 * each listener is null-checked at click time.
 */
package melveno.reports;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CustomerBalancesAdapter extends RecyclerView.Adapter<CustomerViewHolder> {

    /** قائمة كل العناصر الأصلية (قبل الفلترة المحلية) */
    public final ArrayList<CustomerBalanceItem> allItems = new ArrayList<>();
    /** القائمة بعد الفلترة — هي التي تُعرض */
    public final ArrayList<CustomerBalanceItem> visibleItems = new ArrayList<>();

    /**
     * Stored trimmed and lowercased by filter; empty means no text filtering.
     */
    public String filterText = "";

    /** -1 = كل العملات (بدون فلترة عملة) */
    public static final int ALL_CURRENCIES = -1;
    /**
     * applyFilters compares this with each row's currency id; ALL_CURRENCIES turns that check off.
     */
    public int currencyFilter = ALL_CURRENCIES;

    public interface OnSendClickListener { void onSendClick(CustomerBalanceItem item); }
    public OnSendClickListener sendClickListener;
    public void setOnSendClickListener(OnSendClickListener l) { sendClickListener = l; }

    /** خريطة التذكيرات (customerId → PayReminder.Rem) */
    public Map<String, PayReminder.Rem> payReminders;
    /** ضغطة أيقونة التذكير */
    public interface OnRemindClickListener { void onRemindClick(CustomerBalanceItem item); }
    public OnRemindClickListener remindClickListener;
    public void setOnRemindClickListener(OnRemindClickListener l) { remindClickListener = l; }
    /** يستبدل خريطة التذكيرات */
    public void setPayReminders(Map<String, PayReminder.Rem> map) {
        // Keeps the given map itself and redraws every row, since any row's reminder state may
        // have changed.
        payReminders = map;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener { void onItemClick(CustomerBalanceItem item); }
    public OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener l) { itemClickListener = l; }

    /** يستبدل القائمة (مسح + إضافة) */
    public void setItems(List<CustomerBalanceItem> items) {
        allItems.clear();
        // Null input just empties the list. New rows always pass through the current text and
        // currency filters, so they never show unfiltered.
        if (items != null) allItems.addAll(items);
        applyFilters();
    }

    /** فلترة محلية حسب اسم العميل / رقم الهاتف / رقم الكود */
    public void filter(String query) {
        // Example: " Ali " becomes "ali".
        filterText = (query == null) ? "" : query.trim().toLowerCase(Locale.ROOT);
        applyFilters();
    }

    /** فلترة محلية حسب العملة — currencyId = ALL_CURRENCIES لإزالة فلترة العملة */
    public void setCurrency(int currencyId) {
        this.currencyFilter = currencyId;
        applyFilters();
    }

    public final void applyFilters() {
        visibleItems.clear();
        for (CustomerBalanceItem it : allItems) {
            boolean matchText = true;
            // Only the name is lowercased before matching; mobile and id are matched as stored.
            // All three are substring tests, so "05" matches any mobile that contains 05.
            if (!filterText.isEmpty()) {
                String name     = (it.getCustomername()  == null) ? "" : it.getCustomername();
                String mobile   = (it.getCustomermobile()== null) ? "" : it.getCustomermobile();
                String becode   = (it.getCustomerid()    == null) ? "" : it.getCustomerid();
                matchText = name.toLowerCase(Locale.ROOT).contains(filterText)
                        || mobile.contains(filterText)
                        || becode.contains(filterText);
            }
            // A row is shown only if both tests pass; with ALL_CURRENCIES every row passes this
            // one.
            boolean matchCur = (currencyFilter == ALL_CURRENCIES)
                    || (it.getCurrency_id() == currencyFilter);
            if (matchText && matchCur) visibleItems.add(it);
        }
        // Redraws the whole list, since filtering can add or remove rows at any position.
        notifyDataSetChanged();
    }

    /** القائمة المعروضة حالياً (بعد الفلترة) */
    public List<CustomerBalanceItem> getVisibleItems() { return visibleItems; }
    /** كل العناصر الأصلية (قبل أي فلترة) */
    public List<CustomerBalanceItem> getAllItems() { return allItems; }

    public static final int DEBIT_COLOR  = Color.parseColor("#C62828");
    public static final int CREDIT_COLOR = Color.parseColor("#2E7D32");
    public static final int ZERO_COLOR   = Color.parseColor("#757575");

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_customer_balance, parent, false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, int position) {
        CustomerBalanceItem item = visibleItems.get(position);

        // رقم الكود مع حالة التذكير
        String bid   = (item.getCustomerid() == null) ? "" : item.getCustomerid().trim();
        // A reminder is looked up only for rows with a debit above zero, keyed by the trimmed id.
        // Other rows get null, so their label and button show no reminder.
        PayReminder.Rem _rem = (payReminders != null && item.getDebit() > 0) ? payReminders.get(bid) : null;
        holder.customerIdText.setText(PayReminder.rowLabel(bid, _rem));

        // أيقونة التذكير: تُخفى عند عدم وجود مبلغ عليه
        final CustomerBalanceItem fItem = item;
        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
        holder.remindImage.setVisibility(item.getDebit() > 0 ? View.VISIBLE : View.INVISIBLE);
        PayReminder.bindButton(holder.remindImage, _rem);
        // Listeners are set again on every bind because holders are recycled; a reused row would
        // otherwise act on the item it showed before.
        holder.remindImage.setOnClickListener(v -> {
            if (remindClickListener != null) remindClickListener.onRemindClick(fItem);
        });

        // الاسم
        String name = (item.getCustomername() == null) ? "" : item.getCustomername().trim();
        holder.customerNameText.setText(name.isEmpty() ? "بدون اسم" : name);

        // رقم الهاتف — يُخفى إن لم يوجد
        String mobile = (item.getCustomermobile() == null) ? "" : item.getCustomermobile().trim();
        if (mobile.isEmpty()) {
            holder.mobileText.setVisibility(View.GONE);
        } else {
            holder.mobileText.setVisibility(View.VISIBLE);
            holder.mobileText.setText(mobile);
        }

        // المبلغ + العملة — صندوق بخلفية لونية حسب النوع
        String currency = (item.getCurrency_name() == null) ? "" : item.getCurrency_name();
        // Debit wins when both amounts are positive. Zero or negative amounts fall through to the
        // settled style, which shows 0.00.
        if (item.getDebit() > 0) {
            holder.amountBox.setBackgroundResource(R.drawable.bg_badge_debit);
            holder.amountText.setText(formatAmount(item.getDebit()));
            holder.currencyText.setText(currency.isEmpty() ? "عليه" : "عليه - " + currency);
            holder.currencyText.setTextColor(DEBIT_COLOR);
        } else if (item.getCredit() > 0) {
            holder.amountBox.setBackgroundResource(R.drawable.bg_badge_credit);
            holder.amountText.setText(formatAmount(item.getCredit()));
            holder.currencyText.setText(currency.isEmpty() ? "له" : "له - " + currency);
            holder.currencyText.setTextColor(CREDIT_COLOR);
        } else {
            holder.amountBox.setBackgroundResource(R.drawable.bg_badge_zero);
            holder.amountText.setText(formatAmount(0));
            holder.currencyText.setText("مسدد");
            holder.currencyText.setTextColor(ZERO_COLOR);
        }

        // زر الإرسال
        holder.sendImage.setOnClickListener(v -> {
            if (sendClickListener != null) sendClickListener.onSendClick(item);
        });

        // النقر على صندوق المبلغ أو الاسم
        holder.amountBox.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(item);
        });
        holder.nameBox.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() { return visibleItems.size(); }

    /** يعرض المبلغ بخانتين عشريتين مع فاصلة الآلاف */
    public static String formatAmount(double val) {
        // Locale.US fixes comma grouping and a dot for decimals: 1234.5 gives "1,234.50" and -50
        // gives "-50.00".
        return String.format(Locale.US, "%,.2f", val);
    }
}
