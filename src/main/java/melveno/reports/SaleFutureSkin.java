/*
 * Restyles the already-inflated sale screen in place with dark panels, light text and cyan glows,
 * but only when ThemeManager reports home style 2. apply recolors the whole activity once its
 * layout is set, and styleItem restyles a single product row view. Both check isOn first and
 * otherwise leave every view untouched. Each change looks a view up by id and skips it when it is
 * absent or of another type. Each pass runs inside a catch-all block, so an exception stops the
 * rest of that pass and leaves the views it had not yet reached in their default look.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Futuristic UI skin for the sales screen, applied only when the
 * home style is 2.
 */
public final class SaleFutureSkin {

    // ---- palette ----
    private static final int CREAM         = 0xFFE6FDFF;   // primary text
    private static final int MUTED         = 0xFF8FA3C7;   // secondary text

    /**
     * Treats bgRes 0 as a request to clear the background to transparent rather than as a resource
     * id; a missing view is skipped.
     */
    public static void setViewBackground(Activity a, int id, int bgRes) {
        View v = a.findViewById(id);
        if (v == null) return;
        if (bgRes == 0) v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        else v.setBackgroundResource(bgRes);
    }

    /** Full-screen skin for the sale screen; does nothing unless the skin is on. */
    public static void apply(Activity a) {
        // Returns early for a null activity or when the skin is off, so callers can invoke it
        // without checking the theme themselves.
        if (a == null || !isOn(a)) return;
        try {
            // theme backdrop behind the existing layout
            ViewGroup root = (ViewGroup) a.findViewById(android.R.id.content);
            View content = (root != null && root.getChildCount() > 0)
                    ? root.getChildAt(0) : null;
            if (content != null) {
                content.setBackgroundResource(R.drawable.bg_future_space);
            }
            Window w = a.getWindow();
            if (w != null) {
                // Bar coloring has its own try so that a failure here does not abort the header
                // and panel styling below.
                try {
                    w.setStatusBarColor(0xFF070B1A);
                    w.setNavigationBarColor(0xFF070B1A);
                    // On API 30 and later only the light-status-bar bit is cleared, through the
                    // mask argument, which gives light icons on the dark bar; older versions clear
                    // all system UI flags, which also clears that bit.
                    if (Build.VERSION.SDK_INT >= 30 && w.getInsetsController() != null) {
                        w.getInsetsController().setSystemBarsAppearance(
                                0, android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    } else {
                        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                } catch (Exception ignore) {}
            }


            // ===== Header =====
            setTextColorById(a, R.id.txtmaincap, CREAM);
            TextView cap = a.findViewById(R.id.txtmaincap);
            // A zero offset with an 18 px radius draws a cyan glow evenly around the caption
            // instead of a drop shadow.
            if (cap != null) cap.setShadowLayer(18f, 0f, 0f, 0xFF00E5FF);
            View back = a.findViewById(R.id.butback);
            // SRC_IN keeps the icon's shape and alpha but replaces its colors with the tint.
            if (back instanceof ImageView) {
                ((ImageView) back).setColorFilter(CREAM, PorterDuff.Mode.SRC_IN);
            }
            View menu = a.findViewById(R.id.butsalemenu);
            if (menu instanceof ImageView) {
                ((ImageView) menu).setColorFilter(CREAM, PorterDuff.Mode.SRC_IN);
            }

            // ===== Invoice summary card =====
            setViewBackground(a, R.id.layoutinvdatein, R.drawable.bg_future_panel);
            // Same value as MUTED, written out as a literal.
            setTextColorById(a, R.id.textView31, 0xFF8FA3C7);
            setTextColorById(a, R.id.textView31n, 0xFF8FA3C7);
            View invNo = a.findViewById(R.id.txtinvsalno);
            // instanceof also rejects a missing view, so no separate null check is needed.
            if (invNo instanceof EditText) {
                invNo.setBackgroundResource(R.drawable.bg_future_chip);
                ((EditText) invNo).setTextColor(CREAM);
            }

            // ===== Product search bar =====
            applySearchStyle(a, R.id.Layoutsearch);
            View s = a.findViewById(R.id.txtsearch);
            if (s instanceof EditText) {
                s.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                ((EditText) s).setTextColor(CREAM);
                ((EditText) s).setHintTextColor(MUTED);
            }
            // light-colored action icons on the dark search bar
            int[] acts = { R.id.butsave, R.id.butsalesm, R.id.butvoice, R.id.butfs,
                           R.id.butsalescusname, R.id.butbarcode, R.id.butsalescusnamenew };
            // Only ImageView entries are tinted; ids missing from this layout or bound to other
            // view types are skipped.
            for (int id : acts) {
                View v = a.findViewById(id);
                if (v instanceof ImageView) {
                    ((ImageView) v).setColorFilter(0xFFB8F7FF, PorterDuff.Mode.SRC_IN);
                }
            }

            // ===== Customer search bar =====
            applySearchStyle(a, R.id.Layoutcussearch);
            View cs = a.findViewById(R.id.txtfindcusplist);
            if (cs instanceof EditText) {
                cs.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                ((EditText) cs).setTextColor(CREAM);
                ((EditText) cs).setHintTextColor(MUTED);
            }

            // ===== Column header strip =====
            setViewBackground(a, R.id.Layoutlebal, R.drawable.bg_future_header);
            // Column captions share the light-cyan tint used for the search bar icons.
            for (int id : new int[] { R.id.txtp44t, R.id.txtpt, R.id.txt2, R.id.txt3, R.id.txt1 }) {
                setTextColorById(a, id, 0xFFB8F7FF);
            }

            // ===== Product list =====
            // transparent list with spaced, invisible dividers so the backdrop shows through
            View lst = a.findViewById(R.id.listview);
            if (lst instanceof ListView) {
                ListView lv = (ListView) lst;
                lv.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                lv.setCacheColorHint(android.graphics.Color.TRANSPARENT);
                lv.setDivider(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Converts 2 dp to pixels, e.g. density 2.625 gives 5.25, which rounds to 5; the
                // divider is transparent, so this height only spaces the rows apart.
                lv.setDividerHeight(Math.round(2 * a.getResources().getDisplayMetrics().density));
                // A transparent selector hides the default press highlight on the dark rows.
                lv.setSelector(android.R.color.transparent);
            }

            // ===== Customer/price bottom panel =====
            setViewBackground(a, R.id.gvallp, 0);
            setViewBackground(a, R.id.gvallpgroup, R.drawable.bg_future_panel);
            TextView tot = a.findViewById(R.id.txttotalamount);
            if (tot != null) {
                // The box that gets bg_future_total is taken to be the grandparent of the total
                // text, so a change in the layout nesting restyles a different view.
                View totParent = (View) tot.getParent();
                View totBox = totParent != null ? (View) totParent.getParent() : null;
                if (totBox != null) {
                    totBox.setBackgroundResource(R.drawable.bg_future_total);
                    if (totBox.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams lp =
                                (ViewGroup.MarginLayoutParams) totBox.getLayoutParams();
                        // Margins are 6 dp left and right and half that at top and bottom, e.g.
                        // density 3 gives 18 px sides and 9 px top and bottom.
                        int m = Math.round(6 * a.getResources().getDisplayMetrics().density);
                        lp.setMargins(m, m / 2, m, m / 2);
                        totBox.setLayoutParams(lp);
                    }
                }
                tot.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                tot.setTextColor(0xFFFFFFFF);
                // Alpha 0x66, about 40 percent, gives a soft dark halo behind the white total.
                tot.setShadowLayer(10f, 0f, 0f, 0x66000000);
            }
            TextView tax = a.findViewById(R.id.txttotalamount2);
            if (tax != null) {
                tax.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                tax.setTextColor(0xFFFFD6F5);
            }
            TextView qty = a.findViewById(R.id.txttotalxount);
            if (qty != null) {
                qty.setBackgroundResource(R.drawable.bg_future_chip_light);
                qty.setTextColor(0xFFFFFFFF);
            }
            setTextColorById(a, R.id.textView8, 0xFFFFFFFF);
            setTextColorById(a, R.id.textView8c, 0xFFFFFFFF);
            setTextColorById(a, R.id.txtcurr, 0xFFFFFFFF);
            setTextColorById(a, R.id.txtntow, MUTED);

            // ===== FABs =====
            View fabP = a.findViewById(R.id.butshowprod);
            // Each button gets a solid tint and a white icon; any other view type under these ids
            // is left alone.
            if (fabP instanceof FloatingActionButton) {
                FloatingActionButton f = (FloatingActionButton) fabP;
                f.setBackgroundTintList(android.content.res.ColorStateList.valueOf(0xFF00E5FF));
                f.setImageTintList(android.content.res.ColorStateList.valueOf(0xFFFFFFFF));
            }
            View fabG = a.findViewById(R.id.butshowgrp);
            if (fabG instanceof FloatingActionButton) {
                FloatingActionButton f = (FloatingActionButton) fabG;
                f.setBackgroundTintList(android.content.res.ColorStateList.valueOf(0xFF7C4DFF));
                f.setImageTintList(android.content.res.ColorStateList.valueOf(0xFFFFFFFF));
            }
        } catch (Exception ignore) {}
    }

    /** Search bar: rounded background with a small margin around the row. */
    public static void applySearchStyle(Activity a, int rowId) {
        // A missing row makes this a no-op, so layouts without this search row are unaffected.
        View row = a.findViewById(rowId);
        if (row == null) return;
        row.setBackgroundResource(R.drawable.bg_future_search);
        // Margins change only when the row's layout params support margins; setLayoutParams then
        // pushes the edited params back so a relayout is requested. For example, density 2 gives
        // 12 px sides and 6 px top and bottom.
        if (row.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) row.getLayoutParams();
            int m = Math.round(6 * a.getResources().getDisplayMetrics().density);
            lp.setMargins(m, m / 2, m, m / 2);
            row.setLayoutParams(lp);
        }
    }

    public static void setTextColorById(Activity a, int id, int color) {
        View v = a.findViewById(id);
        // Any TextView subclass, such as EditText or Button, matches; other view types and missing
        // ids are ignored.
        if (v instanceof TextView) ((TextView) v).setTextColor(color);
    }

    public static boolean isOn(Context c) {
        // Any exception from ThemeManager counts as the skin being off. The style is read again on
        // every call, including once for each row passed to styleItem.
        try { int th = ThemeManager.getHomeStyle(c); return th == 2; }
        catch (Exception e) { return false; }
    }

    /** Per-item restyle for sale product rows; does nothing unless the skin is on. */
    public static void styleItem(Context c, View row) {
        // Skipped for a null row or when the skin is off.
        if (row == null || !isOn(c)) return;
        try {
            // clear the row's own background
            row.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            // Expects the row's first child to be the card and the card's first child to be an
            // inner layout; only those two levels are touched, and a row with no children keeps
            // just its cleared background.
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
                View card = ((ViewGroup) row).getChildAt(0);
                card.setBackgroundResource(R.drawable.bg_future_card);
                // clear the background of the card's first child
                if (card instanceof ViewGroup && ((ViewGroup) card).getChildCount() > 0) {
                    ((ViewGroup) card).getChildAt(0).setBackgroundColor(android.graphics.Color.TRANSPARENT);
                }
            }
            // pill price/quantity/total chips
            for (int id : new int[] { R.id.ProductPricet, R.id.Productq, R.id.ProductPrice, R.id.Productcost }) {
                // Each of the four chip ids gets the chip drawable and cream text; ids absent from
                // this row are skipped.
                View v = row.findViewById(id);
                if (v instanceof TextView) {
                    v.setBackgroundResource(R.drawable.bg_future_chip);
                    ((TextView) v).setTextColor(0xFFE6FDFF);
                }
            }
            // Runs after the chip loop, so the price chip ends up light cyan instead of the cream
            // the loop gave it.
            View price = row.findViewById(R.id.ProductPricet);
            if (price instanceof TextView) ((TextView) price).setTextColor(0xFFB8F7FF);
            View name = row.findViewById(R.id.ProductName);
            if (name instanceof TextView) ((TextView) name).setTextColor(0xFFFFFFFF);
            // The ID and unit labels use the muted color, which sets them apart from the white
            // product name.
            View id  = row.findViewById(R.id.ProductID);
            if (id instanceof TextView) ((TextView) id).setTextColor(MUTED);
            View un  = row.findViewById(R.id.uintname);
            if (un instanceof TextView) ((TextView) un).setTextColor(MUTED);
        } catch (Exception ignore) {}
    }
}
