/*
 * Handles a click on a customer list row according to the action code fixed at construction.
 * Action 1 opens Activitysendsms for the row's customer ID. Action 0 and every other code look up
 * the row's CusListData and call editPayReminder on the hosting CusList; they differ only in
 * passing getcusvalue1 or getcusvalue. The adapter and position are stored, so the row is read
 * when the click happens.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class CusListClickListener2 implements View.OnClickListener {

    public final int action;
    public final cusListAdapter adapter;
    public final int position;

    /**
     * The arguments are adapter, row position, then action code, although the fields are assigned
     * in a different order.
     */
    public CusListClickListener2(cusListAdapter cuslistadapter, int i, int i2) {
        this.action = i2;
        this.adapter = cuslistadapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                cusListAdapter cuslistadapter = this.adapter;
                Context context = cuslistadapter.context;
                // Only a CusList host can open the editor; with any other context the click does
                // nothing.
                if (context instanceof CusList) {
                    CusListData cusListData = (CusListData) cuslistadapter.items.get(this.position);
                    ((CusList) context).editPayReminder(cusListData.getcusID(), cusListData.getcusName(), cusListData.getcusvalue1());
                    break;
                }
                break;
            case 1:
                int i = this.position;
                cusListAdapter cuslistadapter2 = this.adapter;
                Context context2 = cuslistadapter2.context;
                try {
                    // The extras smstype "cussms" and smsno carrying the customer ID configure the
                    // SMS screen; any exception, such as a stale position, is swallowed silently.
                    Intent intent = new Intent(context2, Activitysendsms.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("smstype", "cussms");
                    intent.putExtra("smsno", ((CusListData) cuslistadapter2.items.get(i)).getcusID());
                    context2.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                cusListAdapter cuslistadapter3 = this.adapter;
                Context context3 = cuslistadapter3.context;
                if (context3 instanceof CusList) {
                    CusListData cusListData2 = (CusListData) cuslistadapter3.items.get(this.position);
                    ((CusList) context3).editPayReminder(cusListData2.getcusID(), cusListData2.getcusName(), cusListData2.getcusvalue());
                    break;
                }
                break;
        }
    }
}
