/*
 * Carries out the message and pay actions of a PayReminder on behalf of a CusList screen. Message
 * opens Activitysendsms with the customer id, and pay either selects the matching row in the
 * current list or reopens CusList for that customer.
 */
package melveno.reports;

import android.content.Intent;

public final class CusListActions implements PayReminder.Actions {
    public final CusList cusList;

    public CusListActions(CusList cusList) {
        this.cusList = cusList;
    }

    @Override // melveno.reports.PayReminder.Actions
    public final void onMessage(String customerId) {
        final CusList CusList = this.cusList;
        // Any failure while starting the SMS screen is swallowed, so the tap does nothing.
        try {
            final Intent ii = new Intent(CusList, Activitysendsms.class);
            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ii.putExtra("smstype", "cussms");
            ii.putExtra("smsno", customerId);
            CusList.startActivity(ii);
        } catch (Exception ignored) {
        }
    }

    @Override // melveno.reports.PayReminder.Actions
    public final void onPay(String cusidx) {
        final CusList CusList = this.cusList;
        // With customerType "5" the customer is searched for by trimmed id in the current adapter;
        // with no adapter or no match, nothing happens.
        if (CusList.customerType.equals("5")) {
            if (CusList.adapter != null) {
                for (int i = 0; i < CusList.adapter.getCount(); i++) {
                    CusListData cp = CusList.adapter.getItem(i);
                    if (cp.getcusID() != null && cp.getcusID().trim().equals(cusidx)) {
                        CusList.listView.setSelection(i);
                        // The row click is posted with its index rather than run directly, so it
                        // runs after the setSelection call has been handled.
                        CusList.listView.post(new ListItemClickRunnable(CusList, i, 1));
                        return;
                    }
                }
            }
        } else {

            // Any other type restarts CusList with xcustype "2" and the customer id; CLEAR_TOP
            // removes any activities above an existing CusList in the task.
            Intent ii = new Intent(CusList, CusList.class);
            ii.putExtra("xcustype", "2");
            ii.putExtra("CusID", cusidx);
            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            CusList.startActivity(ii);

        }
    }
}
