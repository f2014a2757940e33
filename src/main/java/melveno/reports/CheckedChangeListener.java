/*
 * Reacts to toggles on two return-invoice screens: Returninvo for kinds 0 and 1, and Returninvop
 * for kind 2 and the default. Only a change to checked does anything; unchecking is ignored. Kinds
 * 0 and 2 switch to account mode: the payment and remaining layouts are hidden, the account layout
 * is shown, the button is hidden and both text views are set to "0". Kinds 1 and default instead
 * check the two radio buttons passed as button and text, hide optionsLayout and show the passed
 * layout.
 */
package melveno.reports;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	  public final int kind;
	  public final AppCompatActivity activity;
	  public final Button button;
	  public final TextView text;
	  public final View view;

	  public void onCheckedChanged(CompoundButton v, boolean id) {
	    switch (kind) {
	      case 0: {
	        if (id) {
	          Returninvo activity = (Returninvo) CheckedChangeListener.this.activity;
	          activity.paymentLayout.setVisibility(View.GONE);
	          activity.accountLayout.setVisibility(View.VISIBLE);
	          // INVISIBLE keeps the button's space in the layout, unlike GONE.
	          button.setVisibility(View.INVISIBLE);
	          text.setText("0");
	          ((TextView) view).setText("0");
	          activity.remainLayout.setVisibility(View.GONE);
	        }
	        break;
	      }
	      case 1: {
	        // For this kind, button and text must really be RadioButtons and view a LinearLayout,
	        // or the casts throw.
	        if (id) {
	          ((RadioButton) button).setChecked(true);
	          ((RadioButton) text).setChecked(true);
	          ((Returninvo) activity).optionsLayout.setVisibility(View.GONE);
	          ((LinearLayout) view).setVisibility(View.VISIBLE);
	        }
	        break;
	      }
	      case 2: {
	        if (id) {
	          Returninvop activity = (Returninvop) CheckedChangeListener.this.activity;
	          activity.layoutselect.setVisibility(View.GONE);
	          activity.layoutselectinv.setVisibility(View.VISIBLE);
	          button.setVisibility(View.INVISIBLE);
	          text.setText("0");
	          ((TextView) view).setText("0");
	          activity.layoutcusb.setVisibility(View.GONE);
	        }
	        break;
	      }
	      default: {
	        if (id) {
	          ((RadioButton) button).setChecked(true);
	          ((RadioButton) text).setChecked(true);
	          ((Returninvop) activity).cuslaycusbln.setVisibility(View.GONE);
	          ((LinearLayout) view).setVisibility(View.VISIBLE);
	        }
	        break;
	      }
	    }
	  }

	  /**
	   * The fields use general view types that are cast per kind, so callers must pass views that
	   * match the kind they choose.
	   */
	  public CheckedChangeListener(AppCompatActivity ret, Button b, TextView t, View v, int kind0) {
	    this.kind = kind0;
		activity = ret;
	    button = b;
	    text = t;
	    view = v;
	  }
}
