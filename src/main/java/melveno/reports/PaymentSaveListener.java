/*
 * Checks a payment entry on PaidActivity when save is tapped and then asks for confirmation. It
 * validates the two text fields and the amount, and resolves the expense account id, inserting a
 * tbl_expenditure_cod row for a new typed name. It then reads the balance of the chosen payment
 * source from tbl_safe_mst and sets expenditureStatus. The dialog button listeners take over from
 * there; this listener's outputs are expenditureId and expenditureStatus on the activity.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import melveno.mis.melveno.ReportHolder2;

public class PaymentSaveListener implements View.OnClickListener {
	public final PaidActivity activity;
	public final EditText amountField;
	public final RadioButton cashRadio;
	public final RadioButton walletRadio;
	public final RadioButton safeRadio ;
	public final Button saveButton;

	public PaymentSaveListener(PaidActivity paidActivity, EditText editText, RadioButton radioButton,
							   RadioButton radioButton2, RadioButton radioButton3, Button button) {
		this.activity = paidActivity;
		this.amountField = editText;
		this.cashRadio = radioButton;
		this.walletRadio = radioButton2;
		this.safeRadio = radioButton3;
		this.saveButton = button;
	}

	@Override
	public void onClick(View view) {
		EditText amountField = this.amountField;
		PaidActivity paidActivity = this.activity;
		String text;
		AlertDialog.Builder builder;
		// Each text field needs at least three non-blank characters; a short field gets a tip and
		// focus, and the method stops.
		if (paidActivity.notesField.getText().toString().trim().length() < 3) {
			ErrorTip.show(paidActivity.notesField, "\u0627\u062f\u062e\u0644 \u0627\u0644\u062d\u0633\u0627\u0628");
			paidActivity.notesField.requestFocus();
			return;
		} else if (paidActivity.extraNotesField.getText().toString().trim().length() < 3) {
			ErrorTip.show(paidActivity.extraNotesField, "\u0627\u062f\u062e\u0644 \u0627\u0644\u0628\u064a\u0627\u0646");
			paidActivity.extraNotesField.requestFocus();
			return;
		} else {
			double d = 0;
			try {
				d = Double.valueOf(amountField.getText().toString()).doubleValue();
				// An amount that parses to exactly zero is rejected with a tip on the amount
				// field.
				if (d == 0.0d) {
					ErrorTip.show(amountField, "\u0627\u062f\u062e\u0644 \u0627\u0644\u0645\u0628\u0644\u063a");
					amountField.requestFocus();
					return;
				}
			} catch (Exception ignored) {
				ErrorTip.show(amountField, "\u0627\u062f\u062e\u0644 \u0627\u0644\u0645\u0628\u0644\u063a");
				amountField.requestFocus();
				return;
			}
			text = "";
			paidActivity.expenditureId = "";
			// With selectedPosition -1 no list entry is indexed, so the id is looked up by name;
			// "x" marks that no row matched or the lookup threw.
			if (paidActivity.selectedPosition == -1) {
				String name = paidActivity.notesField.getText().toString().trim();
				// Quote the name for use inside an SQL string literal
				String quotedName = name.replace("'", "''");
				mpostools tools = paidActivity.tools;
				String existingId;
				try {
					existingId = tools.returnvalue(paidActivity.getApplicationContext(), "select expenditure_seq from tbl_expenditure_cod where expendituretxt='" + quotedName + "'");
					if (existingId == "") {
						existingId = "x";
					}
				} catch (Exception ignored2) {
					existingId = "x";
				}
				String insertSql = "INSERT INTO tbl_expenditure_cod (expendituretxt,expenditure_status)VALUES ('" + quotedName + "','A')";
				if (existingId.equals("x")) {
					// After a successful insert the account list and dropdown adapter are reloaded
					// and the new id is read back by name; if the insert fails, expenditureId
					// stays empty.
					if (tools.execSQL(paidActivity.getApplicationContext(), insertSql)) {
						paidActivity.finddata("SELECT expenditure_seq, expendituretxt    FROM tbl_expenditure_cod where expenditure_status <>'X' order by expendituretxt");
						paidActivity.notesAdapter = new SimpCusAdap(paidActivity, android.R.layout.simple_dropdown_item_1line, paidActivity.expenditureTexts);
						paidActivity.notesField.setAdapter(paidActivity.notesAdapter);
						text = tools.returnvalue(paidActivity.getApplicationContext(),
								"select expenditure_seq from tbl_expenditure_cod where expendituretxt='" + quotedName + "'");
					}
				} else {
					text = existingId;
				}
				paidActivity.expenditureId = text;
			} else {
				// The id comes from expenditureSeqs at the picked index, so that array must line
				// up with the dropdown entries.
				paidActivity.expenditureId = paidActivity.expenditureSeqs[paidActivity.selectedPosition];
			}
			// Sets the balance filter: cash covers paidtype 0 and 1, wallet is paidtype 4 limited
			// to WalletID unless walletId is 1, and safe is paidtype 5. With nothing checked the
			// filter stays "0", which SQLite treats as false, giving a balance of 0.
			text = "0";
			if (cashRadio.isChecked()) {
				text = "paidtype in('0','1')";
			}
			if (walletRadio.isChecked()) {
				if (paidActivity.walletId != 1) {
					text = "paidtype='4' and WalletID=" + paidActivity.walletId;
				}
				if (paidActivity.walletId == 1) {
					text = "paidtype='4'";
				}
			}
			if (safeRadio.isChecked()) {
				text = "paidtype='5'";
			}
			Context applicationContext = paidActivity.getApplicationContext();
			// COALESCE makes a source with no rows give 0 instead of null.
			text = "select (COALESCE(sum(debt_amount),0) - COALESCE(sum(credit_amount),0)) as safebalence    from tbl_safe_mst where " + text;
			double returnnumber = paidActivity.tools.returnnumber(applicationContext, text);
			paidActivity.expenditureStatus = "0";
			if (walletRadio.isChecked()) {
				paidActivity.expenditureStatus = "4";
			}
			if (safeRadio.isChecked()) {
				paidActivity.expenditureStatus = "5";
			}
			// For example, an amount of 500 against a balance of 300 with safev3 on shows the
			// over-balance warning, where the user may continue or go back; with safev3 off the
			// plain confirmation is shown instead.
			if (d > returnnumber && MPOSStatic.safev3) {
				try {
					builder = new AlertDialog.Builder(paidActivity);
					builder.setTitle("MPOS");
					builder.setMessage("\u0627\u0644\u0645\u0628\u0644\u063a \u0627\u0643\u0628\u0631 \u0645\u0646 \u0627\u0644\u0645\u0628\u0644\u063a \u0627\u0644\u0645\u0648\u062c\u0648\u062f \u0641\u064a \u0627\u0644\u0635\u0646\u062f\u0648\u0642");
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setPositiveButton("\u0645\u062a\u0627\u0628\u0639\u0629", new ConfirmContinueListener(this));
					builder.setNegativeButton(R.string.txtback, new CancelSaleClickListener(11));
					builder.show();
				} catch (Exception ignored3) {
				}
				return;
			} else {
				builder = new AlertDialog.Builder(paidActivity);
				builder.setTitle("MPOS");
				builder.setMessage("\u0633\u064a\u062a\u0645 \u0627\u0636\u0627\u0641\u0647 \u0627\u0644\u0645\u0628\u0644\u063a \u0647\u0644 \u062a\u0631\u064a\u062f \u0627\u0644\u0645\u062a\u0627\u0628\u0639\u0647 ");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setPositiveButton(R.string.txtresume, new ReportHolder2(this, 16));
				builder.setNegativeButton("\u062a\u0631\u0627\u062c\u0639", new CancelSaleClickListener(12));
				builder.show();
				return;
			}
		}
	}
}
