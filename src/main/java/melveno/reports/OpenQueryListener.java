/*
 * Opens Qinvoice1Listp for the dates shown on the two range buttons, with query type "0". The
 * txt23 message is shown instead when the user account is restricted or a PC sync is running.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

/**
 * Click listener that opens the Qinvoice1Listp activity, passing the chosen date range.
 * Blocked for users lacking the right at position 23 and while syncing to PC (shows the txt23 message).
 */
public final class OpenQueryListener implements View.OnClickListener {
	// Owner reporting main activity.
	public final QueryReportsMain main;

	public OpenQueryListener(QueryReportsMain queryReportsMain) {
		this.main = queryReportsMain;
	}

	@Override
	public final void onClick(View view) {
		QueryReportsMain r = this.main;
		// The right is the character at index 23 of userrightsx, and "1" there blocks a user
		// account; when isuser is true the string must have at least 24 characters or substring
		// throws.
		if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
			r.showMessage(r.getResources().getString(R.string.txt23));
		} else if (MPOSStatic.issynctopc) {
			r.showMessage(r.getResources().getString(R.string.txt23));
		} else {
			Intent intent = new Intent(r.getApplicationContext(), Qinvoice1Listp.class);
			// The extras carry each button's displayed text as a CharSequence, so the opened
			// activity gets the dates exactly as shown.
			intent.putExtra("xdatafrom", r.fromButton.getText());
			intent.putExtra("xdatato", r.toButton.getText());
			intent.putExtra("xqtype", "0");
			r.startActivity(intent);
		}
	}
}
