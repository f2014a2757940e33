/*
 * Shows a confirmation dialog on click. Nothing changes unless the positive button's
 * ReportHolder2 runs, and the negative button goes to DialogActionListener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import melveno.mis.melveno.ReportHolder2;

public final class TaxCancelClickListener3 implements View.OnClickListener {
	public final TaxActivity taxActivity;
	public final EditText firstField;
	public final EditText secondField;
	public final EditText thirdField;

	/**
	 * onClick never reads the three fields. The positive-button handler receives this object, and
	 * through it these fields.
	 */
	public TaxCancelClickListener3(TaxActivity taxActivity, EditText firstField, EditText secondField,
			EditText thirdField) {
		this.taxActivity = taxActivity;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.taxActivity);
		builder.setTitle("MPOS");
		builder.setMessage("سيتم إلغاء الضريبة من جميع المنتجات المرتبطه");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.txtresume, new ReportHolder2(this, 28));
		builder.setNegativeButton(R.string.txtback, new DialogActionListener(8));
		builder.show();
	}

}
