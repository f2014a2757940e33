/*
 * Click handler on the customer screen that opens the add-customer screen. A restricted user whose
 * rights string has "0" at character 2 gets the txt23 message instead. Other users open cusadd
 * with FLAG_ACTIVITY_CLEAR_TOP, and the current screen is closed.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public final class CustomerAddClickListener implements View.OnClickListener {
   public final CusMain activity;

   public CustomerAddClickListener(CusMain activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      boolean isUser = MPOSStatic.isuser;
      CusMain owner = this.activity;
      if (isUser && MPOSStatic.userrightsx.substring(2, 3).equals("0")) {
         owner.showMessage(owner.getResources().getString(R.string.txt23));
         return;
      }

      Intent intent = new Intent(owner.getApplicationContext(), cusadd.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      owner.startActivity(intent);
      owner.finish();
   }
}
