/*
 * Click handler for RPurchasesList selectors. Kinds 0 and 1 both reset walletId to 0. Any other
 * kind opens a WalletSearchDialog, and the chosen wallet is passed to MultiCallback code 8 on the
 * same activity.
 */
package melveno.reports;

import android.view.View;

public final class RadioClickListener implements android.view.View.OnClickListener {
	  public final int kind;
	  public final RPurchasesList list;

	  public void onClick(View v) {
	    RPurchasesList activity = list;
	    switch (kind) {
	      case 0: {
	        activity.walletId = 0;
	        break;
	      }
	      case 1: {
	        activity.walletId = 0;
	        break;
	      }
	      default: {
	        RPurchaseslistAdapter adapter = RPurchasesList.adapter;
	  	    WalletSearchDialog walletDialog = new WalletSearchDialog();
	  	    walletDialog.setOnWalletSelectedListener(new MultiCallback(activity, 8));
	  	    walletDialog.show(activity.getSupportFragmentManager(), "wallet_search");
	  	    break;
	      }
	    }
	  }

	  public RadioClickListener(RPurchasesList paramActivity, int paramInt) {
	    this.kind = paramInt;
		list = paramActivity;
	  }
}
