/*
 * Handles a choice from a list dialog, and kind decides how the four Object arguments are cast.
 * Kind 0 expects a CustomerBalances screen, a phone, an SMS or share text and a WhatsApp text, and
 * sends by SMS, WhatsApp link or share chooser. Other kinds expect an offset array, an Activity, a
 * PayReminder.Rem and a Runnable, and move the reminder's due date by a preset offset or through a
 * date picker.
 */
package melveno.reports;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

/**
 * Dialog choice listener, selected by {@code kind}: kind 0 sends a customer
 * balance message (SMS, WhatsApp or share sheet), any other kind postpones a
 * pay reminder by a preset number of days or through a date picker.
 */
public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * The fields are typed as Object so both kinds fit one constructor, and wrong arguments show
     * up only as a ClassCastException in onClick.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DialogActionListener2(int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                // 0 = SMS, 1 = WhatsApp, anything else = share sheet
                CustomerBalances balances = (CustomerBalances) this.first;
                String phone = (String) this.second;
                String message = (String) this.third;
                if (which == 0) {
                    // A phone made only of spaces passes this check and reaches the SMS app.
                    if (phone.isEmpty()) {
                        Toast.makeText(balances, "لا يوجد رقم جوال لهذا العميل", Toast.LENGTH_SHORT).show();
                    } else {
                        // The smsto URI with the sms_body extra opens a messaging app with the
                        // number and text already filled in.
                        Intent sms = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + phone));
                        sms.putExtra("sms_body", message);
                        try {
                            balances.startActivity(sms);
                        } catch (android.content.ActivityNotFoundException e) {
                            Toast.makeText(balances, "لا يوجد تطبيق رسائل على الجهاز", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (which == 1) {
                    // WhatsApp — abort when phone has no digits
                    if (phone == null || phone.replaceAll("[^0-9]", "").isEmpty()) {
                        Toast.makeText(balances, "لا يوجد رقم جوال لهذا العميل", Toast.LENGTH_SHORT).show();
                    } else {
                        // A wa.me path needs a country code. "+966512345678" stays 966512345678,
                        // "00966512345678" loses its leading 00, and an 11-digit or longer number
                        // not starting with 0 is kept. A local "0512345678" leaves num null.
                        String raw = phone.trim();
                        String digits = raw.replaceAll("[^0-9]", "");
                        String num = null;
                        if (raw.startsWith("+")) {
                            num = digits;
                        } else if (digits.startsWith("00")) {
                            num = digits.substring(2);
                        } else if (!digits.startsWith("0") && digits.length() >= 11) {
                            num = digits;
                        }
                        // Without a usable country code the user sees an explanation dialog and
                        // nothing is sent.
                        if (num == null) {
                            new AlertDialog.Builder(balances)
                                .setTitle("مفتاح الدولة غير موجود")
                                .setMessage("رقم الجوال (" + raw + ") لا يحتوي على مفتاح الدولة.\n\n"
                                    + "عدّل رقم العميل ليبدأ بمفتاح الدولة، مثال:\n966512345678  أو  +966512345678")
                                .setPositiveButton("حسناً", null)
                                .show();
                        } else {
                            Intent wa = new Intent(Intent.ACTION_VIEW,
                                android.net.Uri.parse("https://wa.me/" + num + "?text=" + android.net.Uri.encode((String) fourth)));
                            try {
                                balances.startActivity(wa);
                            } catch (android.content.ActivityNotFoundException e) {
                                Toast.makeText(balances, "تعذر فتح واتساب", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, message);
                    // Share sends the same message as SMS, offered through the system chooser.
                    balances.startActivity(Intent.createChooser(share, "إرسال عبر"));
                }
                return;
            }
            default: {
                // a preset day offset postpones directly, the item after them opens a date picker
                int[] days = (int[]) first;
                Activity activity = (Activity) second;
                PayReminder.Rem rem = (PayReminder.Rem) third;
                Runnable onChanged = (Runnable) fourth;
                // With days {1, 3, 7}, items 0 to 2 postpone by 1, 3 or 7 days and item 3 opens
                // the picker, so the dialog items must follow the array's order.
                if (which < days.length) {
                    Object[] args = new Object[2];
                    String id = rem.id;
                    // The UPDATE binds the new date and the reminder's id to its two placeholders,
                    // and it moves every tbl_pay_reminder row with that customerid.
                    args[0] = PayReminder.dateAfterDays(days[which]);
                    args[1] = id;
                    new mpostools()
                        .execSQL2(activity, "UPDATE tbl_pay_reminder SET due_date=? WHERE customerid=?", args);
                    Toast.makeText(activity,
                        "تم التأجيل إلى " + PayReminder.display(PayReminder.dateAfterDays(days[which])),
                        Toast.LENGTH_SHORT).show();
                    // onChanged runs only after the write, and on the picker path it is passed to
                    // ReminderDateSetListener instead.
                    onChanged.run();
                } else {
                    Calendar tomorrow = Calendar.getInstance();
                    tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                    DatePickerDialog picker = new DatePickerDialog(activity,
                        new ReminderDateSetListener(activity, rem, onChanged),
                        tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
                    // Both the start date and the minimum date are tomorrow, so today and earlier
                    // days cannot be picked.
                    picker.getDatePicker().setMinDate(PayReminder.dayMillis(tomorrow.getTime()));
                    picker.show();
                }
                return;
            }
        }
    }
}
