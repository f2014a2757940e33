/*
 * Dialog button handler that empties the sale list's entry field; both switch branches do the
 * same, so the stored which value never changes the result.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class ClearTextClickListener implements DialogInterface.OnClickListener {
	public final int which;
	public final SaleList list;
	public ClearTextClickListener(SaleList list,int which) {
		this.which=which;
	    this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)  {
	 switch (which){
		 case 0: {
			 list.entryText.setText("");
			 break;
		 }
		 default:{
			 list.entryText.setText("");
			 break;
		 }
	 }
	}

}
