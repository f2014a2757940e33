/*
 * Keeps related dialog fields in step while the user types. In mode 0, a change in the focused
 * input recomputes either the amount or the counter, rounded to MPOSStatic.curnumber decimals, and
 * resets the percent and price fields. In other modes, every change resets two text fields to "0",
 * hides three layouts and sets the owning activity's selection index to -1. Fields are stored
 * loosely and cast per mode, so the six-EditText constructor always gives mode 0, and the activity
 * constructor must not be given 0.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

/**
 * Used in several modes:
 * <p>
 * mode 0 → six EditTexts: while {@code inputField} has focus, each change recomputes either
 *          {@code amountField} (input / counter, when MPOSStatic.tottocount) or
 *          {@code counterField} (input / amount), resets {@code percentField} and
 *          {@code priceField} to "0" and clears {@code noteField} when it holds a percentage note.
 * <p>
 * mode 1 → after a change, resets two text fields to "0", hides three layouts and clears the
 *          selection on {@link RPurchasesList}.
 * <p>
 * other  → same as mode 1, but clears the selection on {@link RetSaleList}.
 */
public final class DiscountTextWatcher implements TextWatcher {

	public final KeyEvent.Callback noteField;     // -- Activity in modes 1+, EditText in mode 0
	public final TextView counterField;
	public final View amountField;  // -- LinearLayout in modes 1+, EditText in mode 0
	public final View percentField; // -- LinearLayout in modes 1+, EditText in mode 0
	public final View priceField;   // -- LinearLayout in modes 1+, EditText in mode 0
	public final TextView inputField;
	/**
	 * The first constructor sets 0. The second stores the value it is given: 1 casts the activity
	 * to RPurchasesList, and any other non-zero value casts it to RetSaleList.
	 */
	public final int mode;

	/** mode 0: six EditTexts. */
	public DiscountTextWatcher(EditText inputField, EditText counterField, EditText amountField, EditText percentField, EditText priceField, EditText noteField) {
		this.mode          = 0;
		this.inputField    = inputField;
		this.counterField  = counterField;
		this.amountField   = amountField;
		this.percentField  = percentField;
		this.priceField    = priceField;
		this.noteField     = noteField;
	}

	/** Other modes: the activity whose selection is cleared, two text fields and three layouts. */
	public DiscountTextWatcher(AppCompatActivity activity, TextView inputField, TextView counterField, LinearLayout amountField, LinearLayout percentField, LinearLayout priceField, int mode) {
		this.mode          = mode;
		this.noteField     = activity;
		this.inputField    = inputField;
		this.counterField  = counterField;
		this.amountField   = amountField;
		this.percentField  = percentField;
		this.priceField    = priceField;
	}

    @Override
    public void beforeTextChanged ( CharSequence charsequence , int n , int n2 , int n3 ) {
    }

    /**
     * Acts only in mode 0, and only while inputField has focus, so the setText calls made on the
     * other fields do not restart the computation.
     */
    @Override
    public void onTextChanged ( CharSequence charsequence , int n , int n2 , int n3 ) {
		switch(this.mode) {
			default: break;
			case 0:
				EditText editText4 = (EditText) this.priceField;
				EditText editText3 = (EditText) this.percentField;
				EditText editText2 = (EditText) this.amountField;
				EditText editText = (EditText) this.noteField;
				EditText intm1 = (EditText) this.counterField;
				EditText txtprice = (EditText) this.inputField;
				double p1 = 0.0d;
				double p2 = 0.0d;
				try {
					// Worked example: an input of 10 and a counter of 4 give an amount of 10 / 4 =
					// 2.5. It is rounded with ROUND_HALF_UP to curnumber
					// places.
					if (txtprice.isFocused() && MPOSStatic.tottocount) {
						// A blank or non-numeric field, or a non-integer curnumber, skips the
						// amount update. A counter of 0 gives Infinity, which BigDecimal.valueOf
						// rejects, so that case is skipped too. The resets below still run.
						try {
							p1 = Double.parseDouble(txtprice.getText().toString());
							p2 = Double.parseDouble(intm1.getText().toString());
							editText2.setText("" + BigDecimal.valueOf(p1 / p2).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue());
						} catch (Exception e) {
						}
						editText3.setText("0");
						editText4.setText("0");
						if (editText.getText().toString().contains("بنسبة")) {
							editText.setText("");
						}
					}

				} catch (Exception e2) {
					// Reached only if the resets themselves throw; the counter is then set to "0".
					intm1.setText("0");
				}

				try {
					// Reverse direction: counter = input / amount, so an input of 10 and an amount
					// of 2.5 give 4. Any failure here, including a zero amount, jumps to the catch
					// and sets the counter to "0" without resetting percent or price.
					if (txtprice.isFocused() && !MPOSStatic.tottocount) {
						p1 = Double.valueOf(txtprice.getText().toString()).doubleValue();
						p2 = Double.valueOf(editText2.getText().toString()).doubleValue();
						intm1.setText("" + BigDecimal.valueOf(p1 / p2).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue());
						editText3.setText("0");
						editText4.setText("0");
						if (editText.getText().toString().contains("بنسبة")) {
							editText.setText("");
						}
					}

				} catch (Exception e22) {
					intm1.setText("0");
				}
				break;
		}
    }

    @Override
    public void afterTextChanged ( Editable editable ) {
		// Mode 0 does nothing once the change is complete; the other modes reset the fields and
		// then clear a selection index.
		switch(this.mode) {
			case 0: break;
			case 1:
				this.handleChangedText(editable);
				RPurchasesList rRPurchasesList = (RPurchasesList) this.noteField;
				// -1 marks no supplier selected on RPurchasesList.
				rRPurchasesList.selectedSupplierIndex = -1;
				break;
			default:
				// After the reset, RetSaleList.selectedCustomer is set to -1.
				this.handleChangedText(editable);
				((RetSaleList) this.noteField).selectedCustomer = -1;
				break;
		}
    }

	private void handleDraftText(CharSequence charSequence, int draftTextOrCursorOffset, int draftTextOrStartOffset, int draftTextOrIcon) {}

	private void handleAfterEdit(Editable editable) {}

	private void handleEditedText(CharSequence charSequence, int n, int checkOrBegin, int checkOrCursorOffset) {}

	private void handleBeforeEdit(CharSequence charSequence, int cursorOffset, int charAtStart, int maxLen) {}

	private void handleFinalText(CharSequence charSequence, int begin, int check, int maxLen) {}

	private void handleTypedText(CharSequence charSequence, int start, int before, int count) {}

	// -- Resets both text fields to "0" and hides the three layouts
	private void handleChangedText(Editable var1) {
		// Setting "0" rather than an empty string keeps the fields parseable as numbers. The 8
		// used below is View.GONE, which takes the three layouts out of the layout.
		this.inputField.setText("0");
		this.counterField.setText("0");
		((LinearLayout) this.amountField).setVisibility(View.GONE);
		((LinearLayout) this.percentField).setVisibility(View.GONE);
		((LinearLayout) this.priceField).setVisibility(View.GONE);
	}
}
