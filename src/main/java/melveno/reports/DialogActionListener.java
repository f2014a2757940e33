/*
 * Handles clicks on dialog buttons by branching on an action code fixed at construction, so one
 * class serves many dialogs. Only three codes do anything: 12 and 20 dismiss the dialog, and 16
 * ends the whole process. Every other code does nothing beyond what the dialog itself does,
 * including 4 and 13, which the tax and receipt confirmations pass in.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class DialogActionListener implements DialogInterface.OnClickListener {
   /**
    * Set by whoever creates the listener and never changed, so every click on the same button
    * takes the same branch.
    */
   public final int actionCode;

   public DialogActionListener(int actionCode) {
      this.actionCode = actionCode;
   }

   private final void handleOptionUpperA(DialogInterface di, int which) {
   }

   private final void handleOptionA(DialogInterface di, int which) {
   }

   private final void handleOptionB(DialogInterface di, int which) {
   }

   private final void handleOptionC(DialogInterface di, int which) {
   }

   private final void handleOptionD(DialogInterface di, int which) {
   }

   private final void handleOptionE(DialogInterface di, int which) {
   }

   private final void handleOptionF(DialogInterface di, int which) {
   }

   private final void handleOptionG(DialogInterface di, int which) {
   }

   private final void handleOptionH(DialogInterface di, int which) {
   }

   private final void handleOptionI(DialogInterface di, int which) {
   }

   private final void handleOptionJ(DialogInterface di, int which) {
   }

   private final void handleOptionK(DialogInterface di, int which) {
   }

   private final void handleOptionL(DialogInterface di, int which) {
   }

   private final void handleOptionM(DialogInterface di, int which) {
   }

   private final void handleOptionN(DialogInterface di, int which) {
   }

   private final void handleOptionO(DialogInterface di, int which) {
   }

   private final void handleOptionP(DialogInterface di, int which) {
   }

   private final void handleOptionQ(DialogInterface di, int which) {
   }

   private final void handleOptionR(DialogInterface di, int which) {
   }

   private final void handleOptionS(DialogInterface di, int which) {
   }

   private final void handleOptionT(DialogInterface di, int which) {
   }

   private final void handleOptionU(DialogInterface di, int which) {
   }

   private final void handleOptionV(DialogInterface di, int which) {
   }

   private final void handleOptionW(DialogInterface di, int which) {
   }

   private final void handleOptionX(DialogInterface di, int which) {
   }

   private final void handleOptionY(DialogInterface di, int which) {
   }

   private final void handleOptionZ(DialogInterface di, int which) {
   }

   @Override
   public final void onClick(DialogInterface di, int which) {
      // The button index in which is ignored, and only the action code decides the outcome.
      // Android already closes an AlertDialog after a builder button is clicked, so the empty
      // branches still leave such a dialog closed.
      switch(this.actionCode) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 13:
      case 14:
      case 15:
      case 17:
      case 18:
      case 19:
      default:
         break;
      case 12:
         di.dismiss();
         break;
      case 16:
         // Ends the JVM at once with status 0, and nothing after this call runs.
         System.exit(0);
         break;
      case 20:
         di.dismiss();
      }

   }
}
