/*
 * Supplies the outline of a ShapeableImageView from its field m. It builds a MaterialShapeDrawable
 * from m the first time, caches it in the view's field l, sizes it to the view's field e rounded
 * to integers, and copies that drawable's outline.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
   public final ShapeableImageView view;

   /**
    * Reused on every call so no Rect is allocated per outline request.
    */
   public final Rect bounds = new Rect();

   public ShapeOutlineProvider(ShapeableImageView view) {
      super();
      this.view = view;
   }

   @Override
   public void getOutline(View view, Outline outline) {
      // With no m the outline is left unchanged.
      if (this.view.m == null) {
         return;
      }

      if (this.view.l == null) {
         this.view.l = new MaterialShapeDrawable(this.view.m);
      }

      this.view.e.round(this.bounds);
      this.view.l.setBounds(this.bounds);
      this.view.l.getOutline(outline);
   }
}
