/* Orders payment reminders (PayReminder.Rem) by due date, the earliest first; the due dates are yyyy-MM-dd texts, so text order is date order. */
package comparators;

import java.util.Comparator;

import melveno.reports.PayReminder;

public final class ReminderDueComparator implements Comparator<PayReminder.Rem> {
    public final int kind;

    public ReminderDueComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(PayReminder.Rem a, PayReminder.Rem b) {
        return a.due.compareTo(b.due);
    }
}
