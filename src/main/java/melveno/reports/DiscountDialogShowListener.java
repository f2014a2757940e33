/*
 * Wires the buttons of an AlertDialog once it is shown. Which handlers are attached depends on
 * mode. Button lookups must wait for onShow, since AlertDialog only creates its buttons when
 * shown. Setting a click listener directly on the button also stops the automatic dismiss, so the
 * attached handlers decide when the dialog closes.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class DiscountDialogShowListener implements DialogInterface.OnShowListener {

  public final AppCompatActivity owner;

  public final EditText discountInput;
  public final TextView totalInput;
  public final EditText noteInput;
  public final RadioButton firstRadio;
  public final RadioButton secondRadio;
  /**
   * Only 0 is told apart from the other values. Any non-zero mode takes the default branch.
   */
  public final int mode;

  public DiscountDialogShowListener(
      AppCompatActivity activity,
      EditText input,
      TextView label,
      EditText secondInput,
      RadioButton firstOption,
      RadioButton secondOption,
      int mode) {
    this.mode = mode;
    this.owner = activity;
    this.discountInput = input;
    this.totalInput = label;
    this.noteInput = secondInput;
    this.firstRadio = firstOption;
    this.secondRadio = secondOption;
  }

  @Override
  public final void onShow(DialogInterface dialogInterface) {
	// Mode 0 uses ClickDispatcher with ordinal 5 and DialogDismissListener2 with ordinal 1.
	// Every other mode uses ClickDispatcher with ordinal 27 and DialogDismissListener with ordinal
	// 6. Each handler receives this listener so it can reach the input fields and radio buttons.
	switch (mode) {
		case 0: {
			AlertDialog dialog = (AlertDialog) dialogInterface;

			dialog.getButton(AlertDialog.BUTTON_POSITIVE)
				.setOnClickListener(
						new ClickDispatcher(this,
								dialogInterface, 5 /* ordinal */));
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
				.setOnClickListener(
						new DialogDismissListener2(
								dialogInterface, 1 /* ordinal */));
			return;
		}
		default: {
			AlertDialog dialog = (AlertDialog) dialogInterface;

			dialog.getButton(AlertDialog.BUTTON_POSITIVE)
				.setOnClickListener(
						new ClickDispatcher(this,
								dialogInterface, 27 /* ordinal */));
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
				.setOnClickListener(
						new DialogDismissListener(
								dialogInterface, 6 /* ordinal */));
			return;
		}
	}
  }
}
