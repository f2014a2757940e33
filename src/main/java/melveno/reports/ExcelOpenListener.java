/*
 * Opens the Excel import screen and closes ProdectMain, unless a restricted user lacks the right.
 * A long press, under the same right, picks an .xls for the older fixed-column import
 * (ExceltoDBActivity); the pick comes back to ProdectMain's onActivityResult as request 4545.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public class ExcelOpenListener implements View.OnClickListener, View.OnLongClickListener {
	private final ProdectMain activity;

	public ExcelOpenListener(ProdectMain productMain) {
		this.activity = productMain;
	}

	@Override
	public void onClick(View view) {
		if (MPOSStatic.isuser) {
			// For restricted users, "0" at index 13 of userrightsx blocks the action and shows
			// txt23, and the screen stays open.
			if (MPOSStatic.userrightsx.substring(13, 14).equals("0")) {
				ProdectMain productMain = this.activity;
				productMain.showMessage(productMain.getResources().getString(R.string.txt23));
				return;
			}
		}
		ProdectMain productMain = this.activity;
		Intent intent = new Intent(productMain.getApplicationContext(), Excel2SQLiteActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing import screen and clears the activities above
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		productMain.startActivity(intent);
        productMain.finish();
	}

	@Override
	public boolean onLongClick(View view) {
		if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(13, 14).equals("0")) {
			activity.showMessage(activity.getResources().getString(R.string.txt23));
			return true;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/vnd.ms-excel");
		activity.startActivityForResult(intent, 4545);
		return true;
	}
}
