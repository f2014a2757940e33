/*
 * Draws one text element of a printed label into a rectangle given by the caller, choosing font
 * size, weight, colour and drawing call from the numeric kind. The LabelItemRenderer supplies the
 * canvas, the scale unit, scaleFont and the label spec, and LabelRenderer's static helpers do the
 * drawing. Most kinds make a single drawText or drawCenteredText call, while kinds 6, 7, 13 and 20
 * build backgrounds, string pairs or a title bar. Kinds outside 0 to 28 fall to the default style.
 */
package melveno.reports;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;

public final class LabelPainter implements RectConsumer {
   /**
    * Picks the branch in accept; values 0 to 28 have their own case, and any other value uses the
    * default.
    */
   public final int kind;
   public final LabelItemRenderer context;
   /**
    * Drawn as given for most kinds; kinds 7 and 20 use it as the item name, and kind 13 draws it
    * only when it is non-empty.
    */
   public final String text;

   /**
    * Creates a painter for one label text element.
    *
    * @param context Item renderer.
    * @param text Text to draw.
    * @param kind Element kind value.
    */
   public LabelPainter(LabelItemRenderer context, String text, int kind) {
      this.kind = kind;
      this.context = context;
      this.text = text;
   }

   /**
    * Draws the text in the given bounds with the style of this element kind.
    *
    * @param rect Text element bounds.
    */
   @Override
   public final void accept(RectF rect) {
      // Stays empty and is passed to drawTwoTexts for kind 7 when the spec hides the code.
      String barcode = "";
      String itemName = this.text;
      LabelItemRenderer context = this.context;
      switch (this.kind) {
      // Font sizes are relative values that scaleFont turns into canvas units; kinds 0, 2, 9, 15
      // and 16 share the same size-2.0, non-bold, black style.
      case 0:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.0F), false, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 1:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(2.8F), false, Color.WHITE);
         return;
      case 2:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.0F), false, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 3:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(3.0F), true, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 4:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(11.0F), true, Color.BLACK);
         return;
      case 5:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.8F), false, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 6: {
         // Black rounded background with white text inside an inset rectangle.
         Paint paint = new Paint();
         paint.setColor(Color.BLACK);
         Canvas canvas = context.canvas;
         // The corner radius and the inset both follow context.scale: with a scale of 4 the
         // corners get radius 6 and the text box is inset by 4.
         float unit = context.scale;
         float radius = 1.5F * unit;
         // The rectangle is filled black first so the white text drawn after it shows on top.
         canvas.drawRoundRect(rect, radius, radius, paint);
         RectF inner = LabelRenderer.insetRect(rect, unit * 1.0F);
         LabelRenderer.drawCenteredText(context.canvas, this.text, inner, context.scaleFont(12.0F), true, Color.WHITE);
         return;
      }
      case 7:
         // When showCode is false the first string is empty, so only the item name has content.
         LabelRenderer.drawTwoTexts(context, rect, context.spec.showCode ? context.barcodeText() : barcode, itemName, 2.2F);
         return;
      case 8:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(12.0F), true, Color.WHITE);
         return;
      case 9:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.0F), false, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 10:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(2.6F), false, Color.WHITE);
         return;
      case 11:
         // Kinds 11, 19, 22, 24 and 28 pass 2 instead of 1 as drawText's integer argument.
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.6F), false, 2, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
         return;
      case 12:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.4F), false, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 13: {
         // Code on the right half and text on the left half when both are present.
         String code = context.spec.showCode ? context.barcodeText() : "";
         // A null barcodeText counts as no code, the same as a hidden one.
         boolean hasCode = code != null && !code.isEmpty();
         String label = this.text;
         boolean hasText = label != null && !label.isEmpty();
         if (hasCode && hasText) {
            // Example: left 10, width 40 and scale 2 give middle 30 and gap 1, so the code fills
            // 31 to 50 and the text fills 10 to 29, leaving 2 units between them.
            float middle = rect.width() / 2.0F + rect.left;
            float gap = context.scale * 0.5F;
            RectF rightHalf = new RectF(gap + middle, rect.top, rect.right, rect.bottom);
            LabelRenderer.drawCenteredText(context.canvas, code, rightHalf, context.scaleFont(2.6F), false, Color.WHITE);
            RectF leftHalf = new RectF(rect.left, rect.top, middle - gap, rect.bottom);
            LabelRenderer.drawCenteredText(context.canvas, label, leftHalf, context.scaleFont(2.6F), false, Color.WHITE);
         } else if (hasCode) {
            LabelRenderer.drawCenteredText(context.canvas, code, rect, context.scaleFont(2.6F), false, Color.WHITE);
         } else if (hasText) {
            LabelRenderer.drawCenteredText(context.canvas, label, rect, context.scaleFont(2.6F), false, Color.WHITE);
         }
         // When neither string is present, nothing is drawn.
         return;
      }
      case 14:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.2F), false, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 15:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.0F), false, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 16:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.0F), false, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 17:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(5.0F), true, Color.BLACK);
         return;
      case 18:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(2.6F), false, Color.WHITE);
         return;
      case 19:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.6F), false, 2, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
         return;
      case 20:
         // The title bar is drawn from the renderer and the item name only, so its styling is
         // decided inside the helper.
         LabelRenderer.drawTitleBar(context, rect, itemName);
         return;
      case 21:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(2.6F), false, Color.BLACK);
         return;
      case 22:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.6F), false, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 23:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(2.6F), false, Color.BLACK);
         return;
      case 24:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.4F), false, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      case 25:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(11.0F), true, Color.BLACK);
         return;
      case 26:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(2.6F), false, Color.WHITE);
         return;
      case 27:
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(2.8F), false, Color.BLACK);
         return;
      case 28:
         LabelRenderer.drawText(context.canvas, this.text, rect, context.scaleFont(2.8F), false, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
         return;
      default:
         // Same style as kind 17: bold, centred, size 5.0, black.
         LabelRenderer.drawCenteredText(context.canvas, this.text, rect, context.scaleFont(5.0F), true, Color.BLACK);
         return;
      }
   }
}
