/*
 * One dialog click handler shared by many screens. The kind chosen at construction decides what a
 * click does and what the untyped target is cast to. The kinds run a Runnable, set a payment type,
 * start a product import, quit the app, open location settings, open the debt list, finish an
 * audit screen, dismiss a wallet search, or print a voucher. If the kind and the target do not
 * match, the click fails with ClassCastException, not the construction.
 */
package melveno.reports;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.List;

public final class SessionEndListener implements DialogInterface.OnClickListener {
	  public final int kind;
	  public final Object target;

	  public void onClick(DialogInterface d, int op) {
	    switch (kind) {
	      case 0: {
	        ((Runnable) target).run();
	        break;
	      }
	      case 1: {
	        CustomerPaymentDialog dlg = (CustomerPaymentDialog) target;
	        // Payment type 1 is set only when the dialog has no wallet selected; otherwise the
	        // click does nothing.
	        if (dlg.wallet == null) {
	          dlg.setPaymentType(1);
	        }
	        break;
	      }
	      case 2: {
	        Excel2SQLiteActivity host = (Excel2SQLiteActivity) target;
	        ProductImporter.Options options = new ProductImporter.Options();
	        // Copies the 14 column mappings. updateQty can be true only in update mode; with
	        // insert mode it is forced to false.
	        for (int i = 0; i < 14; i++) options.map[i] = host.getMappedColumn(i);
	        options.firstRowHeader = host.headerCheckBox.isChecked();
	        options.autoId = host.autoIdCheckBox.isChecked();
	        options.updateExisting = host.updateRadio.isChecked();
	        if (options.updateExisting) {
	          options.updateQty = host.updateQtyCheckBox.isChecked();
	        } else {
	          options.updateQty = false;
	        }
	        options.createGroups = host.createGroupsCheckBox.isChecked();
	        options.createUnits = host.createUnitsCheckBox.isChecked();
	        // The reference to host.rows is passed as it is, so the task works on the activity's
	        // own list.
	        List rowsCopy = host.rows;
	        // Hides the old result, then resets the bar to a 0 to 100 determinate range before the
	        // task goes onto host.executor, so the task can report percentages.
	        host.resultCard.setVisibility(View.GONE);
	        host.showProgress("جاري الاستيراد...", true);
	        host.progressBar.setIndeterminate(false);
	        host.progressBar.setMax(100);
	        host.progressBar.setProgress(0);
	        PosTask task = new PosTask(host, rowsCopy, options, 4);
	        host.executor.execute(task);
	        break;
	      }
	      case 3: {
	        MPOSMainActivity act = (MPOSMainActivity) target;
	        act.finishAffinity();
	        // finishAffinity closes the task's activities, and System.exit then ends the whole
	        // process.
	        System.exit(0);
	        break;
	      }
	      case 4: {
	        MapDialog dialog = (MapDialog) target;
	        dialog.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
	        break;
	      }
	      case 5: {
	        // withLabel is true only when the clicked button or item value op equals 1.
	        boolean withLabel = (op == 1);
	        PayReminder.openDebtList((Activity) target, withLabel);
	        break;
	      }
	      case 6: {
	        StockAuditBackCallback cb = (StockAuditBackCallback) target;
	        cb.activity.finish();
	        break;
	      }
	      case 7: {
	        WalletSearchDialog dlg = (WalletSearchDialog) target;
	        dlg.dismiss();
	        break;
	      }
	      default: {
	        printsnadActivity act = (printsnadActivity) target;
	        act.printVoucherAsync(act.recordId, "9");
	        break;
	      }
	    }
	  }

	  public SessionEndListener(Object host, int code) {
	    kind = code;
	    target = host;
	  }
}
