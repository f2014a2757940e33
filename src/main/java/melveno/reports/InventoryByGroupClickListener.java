/*
 * Opens a report from the query-reports screen. After two permission checks it shows a blocking
 * progress dialog and starts an TaskThread in mode 25. The thread receives this listener
 * and the dialog.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Switch;

public final class InventoryByGroupClickListener implements android.view.View.OnClickListener {
	public final QueryReportsMain reports;
	public final Switch toggle;

	public void onClick(View v) {
		QueryReportsMain activity = reports;

		// A "1" at index 23 of userrightsx blocks a restricted user, and the same txt23 message is
		// shown while issynctopc is set. The substring call needs userrightsx to be at least 24
		// characters long.
		if ((MPOSStatic.isuser) && (MPOSStatic.userrightsx.substring(23, 24)).equals("1")) {
			activity.showMessage(activity.getResources().getString(R.string.txt23));
			return;
		}
		if (MPOSStatic.issynctopc) {
			activity.showMessage(activity.getResources().getString(R.string.txt23));
			return;
		}

		try {
			ProgressDialog progressDialog = ProgressDialog.show(reports,
					"تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
			TaskThread invoiceLoaderThread = new TaskThread(
					InventoryByGroupClickListener.this, progressDialog, 25);
			invoiceLoaderThread.start();

		} catch (Exception ignored) {
		}
	}

	public InventoryByGroupClickListener(QueryReportsMain reports, Switch toggle) {
		this.reports = reports;
		this.toggle = toggle;
	}
}
