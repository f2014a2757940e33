/*
 * Click handler for RetSaleList selectors. Kinds 0 and 1 both reset shiftId to 0. Any other kind
 * opens a WalletSearchDialog, and the selection is sent to MultiCallback code 9 on the same
 * activity.
 */
package melveno.reports;

import android.view.View;

public final class RetSaleClickListener2 implements android.view.View.OnClickListener {
	  public final int kind;
	  public final RetSaleList list;

	  public void onClick(View v) {
	    RetSaleList activity = list;
	    switch (kind) {
	      case 0: {
	        activity.shiftId = 0;
	        break;
	      }
	      case 1: {
	        activity.shiftId = 0;
	        break;
	      }
	      default: {
		      RetSaleListAdapter adapter = RetSaleList.adapter;
		    WalletSearchDialog walletDialog = new WalletSearchDialog();
		    walletDialog.setOnWalletSelectedListener(new MultiCallback(activity, 9));
		    walletDialog.show(activity.getSupportFragmentManager(), "wallet_search");
		    break;
	      }
	    }
	  }

	  public RetSaleClickListener2(RetSaleList paramActivity, int paramInt) {
	    this.kind = paramInt;
		list = paramActivity;
	  }
}
