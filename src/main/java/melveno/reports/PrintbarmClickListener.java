/*
 * Click handler for the printbarm label screen. Kind 0 sets the label template to the stored index
 * and rebuilds the template buttons. Any other kind sets the palette index and rebuilds the
 * palette row.
 */
package melveno.reports;

import android.view.View;

public final class PrintbarmClickListener implements View.OnClickListener {
    public final int kind;
    public final printbarm activity;
    public final int index;

    public PrintbarmClickListener(printbarm printbarmVar, int i, int i2) {
        this.kind = i2;
        this.activity = printbarmVar;
        this.index = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                printbarm printbarmVar = this.activity;
                // Both branches follow the same order: change spec, rebuild the matching
                // row of controls, then reset the idle timer.
                printbarmVar.spec.setTemplate(this.index);
                printbarmVar.buildTemplateButtons();
                printbarmVar.resetIdleTimer();
                return;
            default:
                printbarm printbarmVar2 = this.activity;
                printbarmVar2.spec.palette = this.index;
                printbarmVar2.buildPaletteRow();
                printbarmVar2.resetIdleTimer();
                return;
        }
    }
}
