/*
 * Switches which of five radio buttons are visible when the view is clicked, according to a mode
 * fixed at construction.
 */
package melveno.reports;

import android.view.View;
import android.widget.RadioButton;

public final class RadioVisibilityListener implements View.OnClickListener {
   public final RadioButton firstButton;
   public final RadioButton secondButton;
   public final RadioButton thirdButton;
   public final RadioButton fourthButton;
   public final RadioButton fifthButton;
   /**
    * Only 0 has its own branch; every other value, negative included, takes default.
    */
   public final int mode;

   public RadioVisibilityListener(RadioButton firstButton, RadioButton secondButton, RadioButton thirdButton, RadioButton fourthButton, RadioButton fifthButton, int mode) {
      this.mode = mode;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.fourthButton = fourthButton;
      this.fifthButton = fifthButton;
   }

   @Override
   public final void onClick(View view) {
      // Mode 0 shows only the fourth and fifth buttons, and any other mode shows only the first
      // and second. The third is hidden in both cases, so this listener never shows it.
      switch(this.mode) {
      case 0:
         this.firstButton.setVisibility(View.GONE);
         this.secondButton.setVisibility(View.GONE);
         this.thirdButton.setVisibility(View.GONE);
         this.fourthButton.setVisibility(View.VISIBLE);
         this.fifthButton.setVisibility(View.VISIBLE);
         break;
      default:
         this.firstButton.setVisibility(View.VISIBLE);
         this.secondButton.setVisibility(View.VISIBLE);
         this.thirdButton.setVisibility(View.GONE);
         this.fourthButton.setVisibility(View.GONE);
         this.fifthButton.setVisibility(View.GONE);
      }

   }
}
