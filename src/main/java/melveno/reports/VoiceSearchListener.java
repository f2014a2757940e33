/*
 * Connects voice input to SaleList's search field. While listening, the mic button dims and the
 * hint changes. Partial results are typed in live. The final text is set with the cursor at its
 * end, and a UiUpdateRunnable is posted 300 ms later.
 */
package melveno.reports;

import android.widget.ImageButton;
import android.widget.Toast;

import melveno.mis.melveno.voicepurchase.VoiceInputHelper;

public final class VoiceSearchListener implements VoiceInputHelper.Listener {

 public final SaleList saleList;

 public final ImageButton micButton;

 public VoiceSearchListener(SaleList saleList, ImageButton imageButton) {
     this.saleList = saleList;
     this.micButton = imageButton;
 }

 @Override
 public final void onError(String string) {
     Toast.makeText(this.saleList.getApplicationContext(), string, Toast.LENGTH_SHORT).show();
 }

 @Override
 public final void onListening(boolean z) {
     // The mic is drawn at 40% opacity while listening and returns to full opacity when listening
     // stops.
     float f = z ? 0.4f : 1.0f;
     this.micButton.setAlpha(f);
     this.saleList.searchField.setHint(z ? "تكلم الآن..." : "بحث");
 }

 @Override
 public final void onPartialText(String string) {
     SaleList saleList = this.saleList;
     saleList.searchField.setText((CharSequence) string);
     // Moves the cursor to the end of the spoken text, so text typed next appends to it.
     saleList.searchField.setSelection(string.length());
 }

 @Override
 public final void onText(String string) {
     SaleList saleList = this.saleList;
     // Clears any error tip on the field before the recognized text replaces its contents.
     ErrorTip.show(saleList.searchField, null);
     saleList.searchField.requestFocus();
     saleList.searchField.setText((CharSequence) string);
     saleList.searchField.setSelection(string.length());
     saleList.searchField.postDelayed((Runnable) new UiUpdateRunnable(this, 11)
         , 300);
 }
}
