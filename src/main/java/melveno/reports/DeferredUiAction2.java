/*
 * Runs one small UI update later, chosen by kind. Kind 0 writes an offer label on a
 * ProductDetailsHandler's activity; any other kind shows a supadd balloon aligned below the view
 * passed as value.
 */
package melveno.reports;

import android.view.View;

public final class DeferredUiAction2 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object value;

    public DeferredUiAction2(Object target,Object value, int kind) {
        this.kind = kind;
        this.target= target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                {
                    ProductDetailsHandler p = (ProductDetailsHandler) target;
                    String svalue = (String) value;
                    // Throws a NullPointerException before the try if target is null.
                    p.getClass();
                    try {
                        p.activity.costText.setText("مقابل " + svalue + "  فقط تحصل على");
                    } catch (Exception e) {
                    }

                }
            }break;
            default:{
                 // For this branch, target must be a supadd and value a View; otherwise the casts
                 // throw ClassCastException.
                 final supadd sponser = (supadd)target;
                sponser.balloon.showAlignBottom((View)value);
            }
        }
    }

}
