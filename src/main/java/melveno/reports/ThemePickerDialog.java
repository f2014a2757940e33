/*
 * Builds the theme settings dialog entirely in code, with no layout file. Radio groups for night
 * mode and home style, a dark-level preview with a slider and preset chips, and a row of palette
 * swatches are stacked in a vertical layout inside a ScrollView. Initial selections come from
 * ThemeManager's getters. The current dark level lives in a one-element array shared by the
 * preview task, the slider listener and the dismiss listener. The dialog is created before the
 * swatch and radio-group listeners are built, because they are given it.
 */
package melveno.reports;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public final class ThemePickerDialog {

    /**
     * Rounds dp times screen density: 20dp at density 2.0 gives 40px, and 1dp at density 1.5 gives
     * 1.5, which rounds to 2.
     */
    public static int dpToPx(Activity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * If the attribute points at a resource, the default color of that resource's color state list
     * is used, which also covers plain color resources; otherwise the attribute held a literal
     * color and tv.data is returned as is.
     */
    public static int resolveThemeColor(Activity activity, int attr) {
        TypedValue tv = new TypedValue();
        activity.getTheme().resolveAttribute(attr, tv, true);
        int resId = tv.resourceId;
        if (resId != 0) {
            ColorStateList csl = ContextCompat.getColorStateList(activity, resId);
            if (csl != null) return csl.getDefaultColor();
        }
        return tv.data;
    }

    /**
     * Section headings use the theme's primary color, with 16dp above and 4dp below to separate
     * sections.
     */
    public static TextView createSectionTitle(Activity activity, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(resolveThemeColor(activity, androidx.appcompat.R.attr.colorPrimary));
        tv.setPadding(0, dpToPx(activity, 16), 0, dpToPx(activity, 4));
        return tv;
    }

    /**
     * Secondary text color at 12sp with no padding; callers add padding where they need it.
     */
    public static TextView createNoteText(Activity activity, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(resolveThemeColor(activity, android.R.attr.textColorSecondary));
        return tv;
    }

    public static void show(@NonNull final Activity activity) {
        // Horizontal padding for the root layout; the top is 8dp and the bottom is 0.
        int pad = dpToPx(activity, 20);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, dpToPx(activity, 8), pad, 0);
        // Follows the locale's direction, so start and end gravity and margins flip for
        // right-to-left languages.
        root.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);

        // ── Mode section ──
        root.addView(createSectionTitle(activity, activity.getString(R.string.theme_mode)));

        final RadioGroup themeGroup = new RadioGroup(activity);
        String[] modeScripts = {
                activity.getString(R.string.theme_mode_system),
                activity.getString(R.string.theme_mode_light),
                activity.getString(R.string.theme_mode_dark)
        };
        int[] modeValues = {
                ThemeManager.MODE_SYSTEM,
                ThemeManager.MODE_LIGHT,
                ThemeManager.MODE_DARK
        };
        int currentTheme = ThemeManager.getMode(activity);
        for (int i = 0; i < modeScripts.length; i++) {
            RadioButton rb = new RadioButton(activity);
            // RadioGroup tracks its checked button by view id, so each button needs a unique
            // generated id for exclusive checking to work.
            rb.setId(View.generateViewId());
            rb.setText(modeScripts[i]);
            // The tag holds the mode constant that matches the label at the same index.
            rb.setTag(modeValues[i]);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            themeGroup.addView(rb);
            // Pre-checks the stored mode; no change listener is attached yet, so this triggers
            // nothing.
            if (modeValues[i] == currentTheme) rb.setChecked(true);
        }
        root.addView(themeGroup);

        // ── Home style section ──
        root.addView(createSectionTitle(activity, activity.getString(R.string.home_style)));

        final RadioGroup homeStyleGroup = new RadioGroup(activity);
        String[] styleScripts = {
                activity.getString(R.string.home_style_1),
                activity.getString(R.string.home_style_2)
        };
        int[] styleValues = {
                ThemeManager.HOME_STYLE_1,
                ThemeManager.HOME_STYLE_2
        };
        // getHomeStyle normalizes to 1 or 2, so exactly one of these buttons ends up checked.
        int currentStyle = ThemeManager.getHomeStyle(activity);
        for (int i = 0; i < styleScripts.length; i++) {
            RadioButton rb = new RadioButton(activity);
            rb.setId(View.generateViewId());
            rb.setText(styleScripts[i]);
            rb.setTag(styleValues[i]);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            homeStyleGroup.addView(rb);
            if (styleValues[i] == currentStyle) rb.setChecked(true);
        }
        root.addView(homeStyleGroup);

        // ── Dark level section ──
        root.addView(createSectionTitle(activity, activity.getString(R.string.theme_dark_level)));

        // Single-element holder shared with the listeners
        final int[] currentLevel = new int[1];
        // initialLevel is kept separate from the shared holder so the dismiss listener receives
        // both the starting level and the chosen one.
        int initialLevel = ThemeManager.getDarkLevel(activity);
        currentLevel[0] = initialLevel;

        // — Preview box —
        LinearLayout previewBox = new LinearLayout(activity);
        previewBox.setPadding(dpToPx(activity, 12), dpToPx(activity, 12),
                dpToPx(activity, 12), dpToPx(activity, 12));

        // Only corners and outline are set on boxBg and cardBg here; neither gets a fill in this
        // method, and both are handed to the preview task below.
        GradientDrawable boxBg = new GradientDrawable();
        boxBg.setCornerRadius(dpToPx(activity, 10));
        // The outline is mid gray at alpha 60 out of 255, about 24% opacity.
        boxBg.setStroke(dpToPx(activity, 1),
                Color.argb(60, 128, 128, 128));
        previewBox.setBackground(boxBg);

        View surfaceCard = new View(activity);
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(dpToPx(activity, 6));
        surfaceCard.setBackground(cardBg);
        previewBox.addView(surfaceCard,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(activity, 28)));

        root.addView(previewBox,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        // — SeekBar —
        SeekBar seekBar = new SeekBar(activity);
        // The slider range 0..DARK_LEVEL_MAX matches the indices of ThemeManager's dark-level
        // style arrays.
        seekBar.setMax(ThemeManager.DARK_LEVEL_MAX);
        seekBar.setProgress(initialLevel);

        LinearLayout.LayoutParams seekLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        seekLp.topMargin = dpToPx(activity, 8);
        root.addView(seekBar, seekLp);

        // — Labels —
        LinearLayout labelRow = new LinearLayout(activity);
        labelRow.setOrientation(LinearLayout.HORIZONTAL);

        TextView tvStart = createNoteText(activity,
                activity.getString(R.string.theme_dark_black));
        TextView tvEnd = createNoteText(activity,
                activity.getString(R.string.theme_dark_gray));
        tvEnd.setGravity(Gravity.END);

        // Zero width with weight 1 splits the row evenly, so the start label fills the left half
        // and the END-aligned label ends at the right edge.
        labelRow.addView(tvStart, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        labelRow.addView(tvEnd, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        root.addView(labelRow);

        // — Preset buttons —
        LinearLayout presetRow = new LinearLayout(activity);
        presetRow.setOrientation(LinearLayout.HORIZONTAL);
        presetRow.setPadding(0, dpToPx(activity, 6), 0, 0);

        // Presets pair levels 0, 6 and 14 with their titles by index.
        int[] presetLevels = {
                ThemeManager.DARK_LEVEL_BLACK,
                ThemeManager.DARK_LEVEL_DARK,
                ThemeManager.DARK_LEVEL_GRAY
        };
        int[] presetTitles = {
                R.string.theme_dark_black,
                R.string.theme_dark_default,
                R.string.theme_dark_gray
        };

        for (int i = 0; i < presetLevels.length; i++) {
            final int pLevel = presetLevels[i];
            TextView chip = new TextView(activity);
            chip.setText(presetTitles[i]);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chip.setPadding(dpToPx(activity, 14), dpToPx(activity, 6),
                    dpToPx(activity, 14), dpToPx(activity, 6));

            GradientDrawable chipBg = new GradientDrawable();
            chipBg.setCornerRadius(dpToPx(activity, 16));
            chipBg.setStroke(dpToPx(activity, 1),
                    resolveThemeColor(activity, androidx.appcompat.R.attr.colorPrimary));
            chip.setBackground(chipBg);

            // Each chip gets its own listener instance, built with the shared slider and that
            // chip's level.
            chip.setOnClickListener(new SwitchClickListener(seekBar, pLevel, 1));

            LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only an end margin spaces the chips, so the spacing also follows layout direction.
            chipLp.setMarginEnd(dpToPx(activity, 8));
            presetRow.addView(chip, chipLp);
        }

        root.addView(presetRow);

        // The note appears only when night mode isn't active, which matches
        // ThemeManager.applyOverlays applying dark-level overlays only at night.
        if (!ThemeManager.isNightActive(activity)) {
            TextView note = createNoteText(activity,
                    activity.getString(R.string.theme_dark_note));
            note.setPadding(0, dpToPx(activity, 6), 0, 0);
            root.addView(note);
        }

        // — Update preview on change —
        final BalanceUpdateTask updatePreview = new BalanceUpdateTask(6, activity,
                currentLevel, boxBg, cardBg);
        // Run once immediately so the preview reflects the starting level before the slider is
        // touched.
        updatePreview.run();

        // Attached after setProgress, so setting the initial progress does not reach this
        // listener; it shares the same holder and preview task.
        seekBar.setOnSeekBarChangeListener(new ProgressListener(currentLevel, updatePreview));

        // ── Palette section ──
        root.addView(createSectionTitle(activity, activity.getString(R.string.theme_color)));

        // Swatches scroll sideways inside the vertically scrolling dialog, with no visible
        // scrollbar.
        HorizontalScrollView scrollView = new HorizontalScrollView(activity);
        scrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout swatchRow = new LinearLayout(activity);
        swatchRow.setOrientation(LinearLayout.HORIZONTAL);
        swatchRow.setPadding(0, dpToPx(activity, 4), 0, dpToPx(activity, 16));

        scrollView.addView(swatchRow);
        root.addView(scrollView);

        // — Dialog —
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.theme_title);

        // Wrapped in a ScrollView so every section stays reachable on short screens.
        ScrollView dialogScroll = new ScrollView(activity);
        dialogScroll.addView(root);

        // The positive button has a null listener, so clicking it only dismisses the dialog.
        AlertDialog dialog = builder
                .setView(dialogScroll)
                .setPositiveButton(R.string.theme_close, null)
                .create();

        // Dismiss listener gets the selected and the initial dark level.
        dialog.setOnDismissListener(new ThemeDismissListener(currentLevel,
                initialLevel,
                activity));

        // Read once, so the swatch rings reflect the palette as it was when the dialog opened.
        final ThemeManager.Palette currentPalette = ThemeManager.getPalette(activity);

        // Swatches are 44dp squares, drawn as ovals below.
        final int selSize = dpToPx(activity, 44);

        for (ThemeManager.Palette p : ThemeManager.Palette.values()) {
            // Only the GRAY, BLACK and NAVY palettes are offered
            switch (p) {
                case GRAY:
                case BLACK:
                case NAVY:
                    break;
                // continue here moves on to the next palette in the for loop, skipping the item
                // building below.
                default:
                    continue;
            }

            final boolean isSelected = (p == currentPalette);
            // Built only now because the listener is given the dialog, which did not exist until
            // create().
            final MultiActionClickListener listener = new MultiActionClickListener(dialog, activity, p, 6);

            LinearLayout item = new LinearLayout(activity);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(dpToPx(activity, 6), 0, dpToPx(activity, 6), 0);
            // The click is set on the whole item, so both the swatch and its label respond.
            item.setOnClickListener(listener);

            View swatch = new View(activity);
            GradientDrawable sw = new GradientDrawable();
            sw.setShape(GradientDrawable.OVAL);
            sw.setColor(ContextCompat.getColor(activity, p.colorRes));
            // The current palette gets a thick 4dp ring in the primary text color; the others get
            // a faint 1dp gray ring.
            if (isSelected) {
                sw.setStroke(dpToPx(activity, 4),
                        resolveThemeColor(activity, android.R.attr.textColorPrimary));
            } else {
                sw.setStroke(dpToPx(activity, 1),
                        Color.argb(60, 128, 128, 128));
            }
            swatch.setBackground(sw);
            item.addView(swatch, new LinearLayout.LayoutParams(selSize, selSize));

            TextView name = new TextView(activity);
            name.setText(p.titleRes);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setPadding(0, dpToPx(activity, 4), 0, 0);
            item.addView(name);

            swatchRow.addView(item);
        }

        // Attached last, after the initial buttons were checked, so building the groups fires no
        // change; each listener gets the dialog, the activity and a distinct number, 0 for home
        // style and 1 for mode.
        homeStyleGroup.setOnCheckedChangeListener(new ThemeOptionListener(dialog, activity, 0));
        themeGroup.setOnCheckedChangeListener(new ThemeOptionListener(dialog, activity, 1));

        // Shown only once every view and listener is in place.
        dialog.show();
    }
}
