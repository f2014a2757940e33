/*
 * Applies a choice from a style-picker radio group, where the checked button's Integer tag is the
 * option value. The mode decides whether ThemeManager stores it as a home-page layout or as a
 * theme. The dialog is dismissed before the value is stored.
 */
package melveno.reports;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

/**
 * Radio-group listener for the style pickers. It dismisses the dialog and
 * applies the option stored in the checked button's tag.
 *
 * <ul>
 *   <li>{@link #MODE_HOME_STYLE}: stores the chosen home-page layout via
 *       {@link ThemeManager#setHomeStyle}.</li>
 *   <li>Any other mode: stores the chosen theme via
 *       {@link ThemeManager#setMode}.</li>
 * </ul>
 */
public final class ThemeOptionListener implements RadioGroup.OnCheckedChangeListener {

    public static final int MODE_HOME_STYLE = 0;

    public final int mode;
    public final AlertDialog dialog;
    public final Activity activity;

    public ThemeOptionListener(AlertDialog dialog, Activity activity, int mode) {
        this.dialog = dialog;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A cleared group reports checkedId -1, which matches no view, so returning here keeps the
        // dialog open and stores nothing.
        RadioButton button = group.findViewById(checkedId);
        if (button == null) {
            return;
        }
        dialog.dismiss();
        // Every button in the group needs an Integer tag, because a missing tag fails on unboxing.
        int selected = (Integer) button.getTag();
        if (mode == MODE_HOME_STYLE) {
            ThemeManager.setHomeStyle(activity, selected);
        } else {
            ThemeManager.setMode(activity, selected);
        }
    }
}
