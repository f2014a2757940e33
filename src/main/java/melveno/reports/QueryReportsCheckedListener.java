/*
 * Stores the statement layout choice when a switch on the query reports screen changes. Mode 0
 * sets the customer statement model and any other mode sets the supplier model. A checked switch
 * means model 2 and an unchecked one model 1.
 */
package melveno.reports;

import android.content.Context;
import android.widget.CompoundButton;

public final class QueryReportsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final QueryReportsMain queryReports;
    public final int mode;

    public QueryReportsCheckedListener(QueryReportsMain activity, int i) {
        this.mode = i;
        this.queryReports = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context activity = queryReports;
        switch (mode) {
            case 0:
                CusStatement.setModel(activity.getApplicationContext(), isChecked ? 2 : 1);
                break;
            default:
                CusStatement.setSupplierModel(activity.getApplicationContext(), isChecked ? 2 : 1);
                break;
        }
    }
}
