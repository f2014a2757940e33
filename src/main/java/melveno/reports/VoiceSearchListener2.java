/*
 * Speech callbacks that drive PurchasesList's search field. Partial and final text are written
 * into the field with the cursor at the end. The listening state dims the mic button and swaps the
 * hint, and errors appear as a short toast.
 */
package melveno.reports;

import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;

import melveno.mis.melveno.voicepurchase.VoiceInputHelper;

public final class VoiceSearchListener2 implements VoiceInputHelper.Listener {
    @NonNull public final PurchasesList activity;
    @NonNull public final ImageButton micButton;

    public VoiceSearchListener2(@NonNull PurchasesList activity, @NonNull ImageButton micButton) {
        this.activity = activity;
        this.micButton = micButton;
    }

    @Override public void onPartialText(String text) {
        activity.searchbox.setText(text);
        activity.searchbox.setSelection(text.length());
    }

    @Override public void onText(String text) {
        ErrorTip.show(activity.searchbox, null);
        activity.searchbox.requestFocus();
        activity.searchbox.setText(text);
        activity.searchbox.setSelection(text.length());
        // UiUpdateRunnable type 10 opens the dropdown 300 ms later, after the new text has been
        // set.
        activity.searchbox.postDelayed(new UiUpdateRunnable(this, 10), 300L);
    }

    @Override public void onListening(boolean v) {
        // Alpha 0.4 marks the mic as active while listening, and 1 restores it.
        micButton.setAlpha(v ? 0.4f : 1f);
        activity.searchbox.setHint(v ? "تكلم الآن..." : "بحث");
    }

    @Override
    public void onError(String m) {
        Toast.makeText(activity.getApplicationContext(), m, Toast.LENGTH_SHORT).show();
    }
}
