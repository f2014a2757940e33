/*
 * Wires the share links of cus2_items: the view tagged "aya_share" copies and shares the device id,
 * the one tagged "aya_wa" sends it to the vendor on WhatsApp (CusItemsClickListener2 modes 2 and 3).
 * A missing view is skipped.
 */
package melveno.reports;

import android.view.View;

public final class AyaLinks {
    public static void attach(cus2_items activity) {
        View root = activity.getWindow().getDecorView();
        View share = root.findViewWithTag("aya_share");
        if (share != null) share.setOnClickListener(new CusItemsClickListener2(activity, 2));
        View wa = root.findViewWithTag("aya_wa");
        if (wa != null) wa.setOnClickListener(new CusItemsClickListener2(activity, 3));
    }
}
