/*
 * Position 0 reports null. Position n passes list entry n-1 cast to CrnModel, so which 3 gives
 * list.get(2). The dialog closes in either case.
 */
package melveno.reports;

import android.content.DialogInterface;

import java.util.List;

/** مستمع لاختيار العملة من القائمة؛ العنصر الأول يعني بلا عملة. */
public final class CurrencySelectListener implements DialogInterface.OnClickListener {
    public final CurrencyConversionHelper.OnCurrencySelected callback;
    public final List list;
    public CurrencySelectListener(CurrencyConversionHelper.OnCurrencySelected callback, List list) {
        this.callback = callback; this.list = list;
    }
    @Override public void onClick(DialogInterface dialog, int which) {
        int index = which;
        // The list holds one fewer entry than the dialog shows.
        if (index == 0) callback.onSelected(null);
        else callback.onSelected((CrnModel) list.get(index - 1));
        dialog.dismiss();
    }
}
