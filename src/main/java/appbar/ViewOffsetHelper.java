/*
 * Holds a view at a chosen offset from its layout position, given the layoutTop and layoutLeft
 * stored by the caller.
 */
package appbar;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewOffsetHelper {

  public final View view;

  public int layoutTop;
  public int layoutLeft;
  public int offsetTop;
  public int offsetLeft;

  public boolean verticalOffsetEnabled = true;
  public boolean horizontalOffsetEnabled = true;

  public ViewOffsetHelper(View view) {
    this.view = view;
  }

  public final void updateOffsets() {
    int curTop = view.getTop();
    // The view is moved by the wanted offset minus its current shift. For example, with layoutTop
    // 100, top now 110 and offsetTop 30, it moves by 20 and ends at 130.
    ViewCompat.offsetTopAndBottom(view, offsetTop - (curTop - layoutTop));

    // Now offset us horizontally
    int curLeft = view.getLeft();
    ViewCompat.offsetLeftAndRight(view, offsetLeft - (curLeft - layoutLeft));
  }

  public final boolean setTopOffset(int offset) {
    // Returns false, changing nothing, if vertical offsets are off or the offset is the same.
    if (verticalOffsetEnabled && offsetTop != offset) {
      offsetTop = offset;
      updateOffsets();
      return true;
    }
    return false;
  }
}
