/*
 * On click, asks the printbarm instance to build a choice row in the layout for the given items,
 * index and count, then reports index to the callback. buildChoiceRow runs first, so onResult
 * fires only after that call has returned.
 */
package melveno.reports;

import android.view.View;
import android.widget.LinearLayout;

public final class PrintClickListener implements View.OnClickListener {
    public final printbarm printer;
    public final LinearLayout layout;
    public final String[] items;
    public final int index;
    public final int count;
    public final ChoiceCallback callback;

    public PrintClickListener(printbarm printer, LinearLayout layout, String[] items, int index, int count, ChoiceCallback callback) {
        this.printer = printer;
        this.layout = layout;
        this.items = items;
        this.index = index;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        printer.buildChoiceRow(layout, items, index, count, callback);
        callback.onResult(index);
    }
}
