/*
 * Serves the registration screen's buttons, with the action code given at construction choosing
 * the branch. Action 0 saves the entered code and, when a network is available, shows a
 * non-cancelable progress dialog, fills in the machine code if needed and starts registration. Any
 * other action opens the privacy policy page.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class RegisterClickListener implements android.view.View.OnClickListener {
   /**
    * 0 means register; every other value opens the privacy page.
    */
   public final int action;
   public final MPOSREG register;

   /**
    * Handles the buttons of the registration screen.
    *
    * @param register Registration screen.
    * @param action Action code.
    */
   public RegisterClickListener(MPOSREG register, int action) {
      this.action = action;
      this.register = register;
   }

   /**
    * Starts registration or opens the privacy policy.
    *
    * @param v Clicked view.
    */
   @Override
   public final void onClick(View v) {
      switch(this.action) {
      case 0: {
         MPOSREG register = this.register;
         MPOSREG.normalize(register.enteredCode).equals(MPOSREG.normalize(register.codeInput.getText().toString()));
         register.enteredCode = register.codeInput.getText().toString();
         if (MPOSREG.isNetworkAvailable(register.getApplicationContext())) {
            register.progressDialog = new ProgressDialog(register);
            register.progressDialog.setTitle(r478.r3());
            register.progressDialog.setMessage(r478.r4());
            register.progressDialog.setCancelable(false);
            // -2 is the negative button slot; with setCancelable(false), back-press cannot dismiss
            // the dialog.
            register.progressDialog.setButton(-2, "Cancel", new CancelSaleClickListener(4));
            register.progressDialog.show();

            try {
               // A stored machine code shorter than 5 characters, or a null one (caught as an
               // exception), is replaced by the screen's deviceCode.
               if (MPOSStatic.sysmc.length() < 5) {
                  MPOSStatic.sysmc = register.deviceCode;
               }
            } catch (Exception e) {
               MPOSStatic.sysmc = register.deviceCode;
            }

            MPOSREG.startRegistration(register);
         } else {
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(register.getApplicationContext(), r478.r5(), 1).show();
         }
         return;
      }
      default:
         try {
            // Any exception, such as no app being able to handle the VIEW intent, is swallowed, so
            // the click then does nothing.
            this.register.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://vendor.example/pos/privacy.html")));
         } catch (Exception e) {
         }

         return;
      }

   }
}
