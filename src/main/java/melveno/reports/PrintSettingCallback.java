/*
 * One callback class serves every label-printing setting picker on printbarm, and mode chooses
 * which LabelSpec field a result writes. The int, boolean and float overloads each handle their
 * own set of modes, and each has a default branch for all other modes. Some int settings save the
 * spec at once; most others call resetIdleTimer, and the boolean and float ones only change the
 * field.
 */
package melveno.reports;

public final class PrintSettingCallback implements IntResultCallback {
   public final int mode;
   public final printbarm printer;

   public PrintSettingCallback(printbarm printer, int mode) {
      this.mode = mode;
      this.printer = printer;
   }

   @Override
   public void onResult(int kind) {
      printbarm owner;
      switch(this.mode) {
      case 0:
         owner = this.printer;
         owner.spec.kind = kind;
         owner.refreshUi();
         owner.resetIdleTimer();
         break;
      case 6:
         owner = this.printer;
         short dpi;
         // Picker index 1 selects 300 dpi; every other index selects 203.
         if (kind == 1) {
            dpi = 300;
         } else {
            dpi = 203;
         }

         owner.spec.dpi = dpi;
         owner.resetIdleTimer();
         break;
      case 15:
         owner = this.printer;
         // The slider value is an offset from 60%; for example, kind 40 gives 1.0, shown as
         // "100%".
         owner.spec.fontScale = 0.6F + (float)kind / 100.0F;
         owner.fontLabel.setText(Math.round(owner.spec.fontScale * 100.0F) + "%");
         break;
      case 16:
         owner = this.printer;
         LabelSpec spec = owner.spec;
         int priceSel;
         // the last choice means no price
         if (kind == 3) {
            priceSel = 0;
         } else {
            priceSel = kind + 1;
         }

         spec.priceSel = priceSel;
         owner.spec.clamp();
         owner.resetIdleTimer();
         break;
      case 17:
         owner = this.printer;
         // Darkness starts at 1, so picker index 0 gives darkness 1.
         owner.spec.darkness = kind + 1;
         owner.darknessLabel.setText(String.valueOf(owner.spec.darkness));
         break;
      case 20:
         owner = this.printer;
         owner.spec.shelfBarcode = kind;
         owner.resetIdleTimer();
         break;
      case 23:
         owner = this.printer;
         boolean paper58mm;
         // Index 0 selects 58 mm paper; every other index clears the flag.
         if (kind == 0) {
            paper58mm = true;
         } else {
            paper58mm = false;
         }

         spec = owner.spec;
         spec.paper58mm = paper58mm;
         spec.save(owner);
         break;
      case 24:
         owner = this.printer;
         spec = owner.spec;
         spec.escImageMode = kind;
         spec.save(owner);
         break;
      case 25:
         owner = this.printer;
         owner.spec.barcodeType = kind;
         owner.resetIdleTimer();
         break;
      case 26:
         owner = this.printer;
         LabelSpec outputSpec = owner.spec;
         outputSpec.output = kind;
         outputSpec.save(owner);
         owner.updateOutputUi();
         owner.resetIdleTimer();
         break;
      case 27:
         owner = this.printer;
         owner.spec.preSplit = kind;
         owner.buildPreprintOptions();
         owner.resetIdleTimer();
         break;
      case 28:
         owner = this.printer;
         owner.spec.preYellowFirst = kind == 0;
         owner.resetIdleTimer();
         break;
      // Any int mode not listed above sets preNameOnYellow, true only when index 0 is picked.
      default:
         owner = this.printer;
         boolean nameOnYellow;
         if (kind == 0) {
            nameOnYellow = true;
         } else {
            nameOnYellow = false;
         }

         owner.spec.preNameOnYellow = nameOnYellow;
         owner.resetIdleTimer();
      }

   }

   public void onResult(boolean value) {
      switch(this.mode) {
      case 5:
         this.printer.spec.showName = value;
         break;
      case 7:
         this.printer.spec.showBarcode = value;
         break;
      case 8:
         this.printer.spec.showCode = value;
         break;
      case 9:
         this.printer.spec.showShop = value;
         break;
      case 10:
         this.printer.spec.showCurrency = value;
         break;
      case 11:
         this.printer.spec.showExpiry = value;
         break;
      case 12:
         this.printer.spec.showUnit = value;
         break;
      case 13:
         this.printer.spec.rotate180 = value;
         break;
      // Any boolean mode not listed above sets a4Guides.
      default:
         this.printer.spec.a4Guides = value;
      }

   }

   public void onResult(float value) {
      switch(this.mode) {
      case 1:
         this.printer.spec.offY = value;
         break;
      case 2:
         this.printer.spec.a4Margin = value;
         break;
      case 3:
         this.printer.spec.a4Gap = value;
         break;
      case 4:
         // Copies come from a float slider and are rounded; for example, 2.5 gives 3.
         this.printer.spec.copies = Math.round(value);
         break;
      case 18:
         LabelSpec spec = this.printer.spec;
         // Width and height change through setSize, always passing the current value of the other
         // dimension.
         spec.setSize(value, spec.height());
         break;
      case 19:
         spec = this.printer.spec;
         spec.setSize(spec.width(), value);
         break;
      case 21:
         this.printer.spec.gapMm = value;
         break;
      // Any float mode not listed above sets offX.
      default:
         this.printer.spec.offX = value;
      }

   }
}
