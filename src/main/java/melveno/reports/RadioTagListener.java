/*
 * Writes the Integer tag of the newly checked radio button into a shared one-element array, then
 * runs the render callback so the caller redraws with that choice. Both modes behave the same. A
 * view with no Integer tag leaves the array unchanged but still triggers render.
 */
package melveno.reports;

import android.view.View;
import android.widget.RadioGroup;

/** تبديل مجموعة الراديو للنموذج — الوسم وإعادة العرض. */
public final class RadioTagListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    /**
     * This one-element array is shared with the caller, which reads tag[0] as the selected model.
     */
    public final int[] tag;
    public final Runnable render;
    public RadioTagListener(int[] tag, Runnable render,int mode) {
        this.mode=mode;
        this.tag = tag; this.render = render;
    }
    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        int[] tag = this.tag;
        Runnable render = this.render;
        switch (mode) {
            default: {
                int i1 = ReceiptPro.MODEL_COUNT;
                View v = group.findViewById(checkedId);
                if (v != null && v.getTag() instanceof Integer) tag[0] = (Integer) v.getTag();
                render.run();
                break;
            }
            case 0: {
                int i1 = InvoiceA4.MODEL_COUNT;
                View v = group.findViewById(checkedId);
                if (v != null && v.getTag() instanceof Integer) tag[0] = (Integer) v.getTag();
                render.run();
                break;
            }
        }
    }
}
