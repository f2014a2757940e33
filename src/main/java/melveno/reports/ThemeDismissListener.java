/*
 * When the dialog closes, applies the dark level found in levels[0] to the activity, unless it
 * still equals darkLevel. The array is read at dismiss time, so any change written to it while the
 * dialog was open is seen.
 */
package melveno.reports;

import android.app.Activity;
import android.content.DialogInterface;

public final class ThemeDismissListener implements DialogInterface.OnDismissListener {

 public final int[] levels;

 public final int darkLevel;

 public final Activity activity;

 public ThemeDismissListener(int[] iArr, int i, Activity activity) {
     this.levels = iArr;
     this.darkLevel = i;
     this.activity = activity;
 }

 @Override
 public final void onDismiss(DialogInterface dialogInterface) {
     if (this.levels[0] != this.darkLevel) {
         ThemeManager.setDarkLevel(this.activity, this.levels[0]);
     }
 }
}
