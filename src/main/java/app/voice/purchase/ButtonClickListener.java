/*
 * Handles clicks on the voice purchase screen, with action picking the behavior. Action 0 toggles
 * listening, action 1 resets to the first step, and any other action finishes with the collected
 * items.
 */
package app.voice.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class ButtonClickListener implements View.OnClickListener {

	public final int action;
	public final VoicePurchaseActivity activity;

	public ButtonClickListener(VoicePurchaseActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		VoicePurchaseActivity activity = this.activity;
		switch (this.action) {

			case 0: {

				// If listening is on, any recognizer is cancelled and listening is set off;
				// otherwise listening starts.
				if (activity.listening) {
					if (activity.recognizer != null) activity.recognizer.cancel();
					activity.setListening(false);
				}
				else {
					activity.startListening();
				}
				break;
			}

			case 1: {

				// Cancels recognition, clears the chosen product and the heard text, and returns
				// to step 1.
				if (activity.recognizer != null) activity.recognizer.cancel();
				activity.setListening(false);
				activity.selectedProduct = null;
				activity.step = 1;
				activity.updateStep();
				activity.heardText.setText("");
				break;
			}

			default: {

				// With no items, a toast is shown and the screen stays open.
				if (activity.items.isEmpty()) {
					Toast.makeText(activity, "لم تتم إضافة أصناف", Toast.LENGTH_SHORT).show();
				}
				else {
					if (activity.recognizer != null) activity.recognizer.cancel();
					activity.setListening(false);
					Intent result = new Intent();
					// The items are copied into a new ArrayList and returned with RESULT_OK under
					// the voice_purchase_items key before the screen finishes.
					result.putExtra("voice_purchase_items", new ArrayList(activity.items));
					activity.setResult(Activity.RESULT_OK, result);
					activity.finish();
				}
				break;
			}
		}
	}
}
