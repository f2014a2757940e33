/*
 * Runs one of three small UI actions on the Excel import screen, chosen by the mode given at
 * construction.
 */
package melveno.reports;

import android.widget.Toast;

public final class ImportHintRunnable  implements Runnable {
    public final Excel2SQLiteActivity activity;
    public final int mode;
    public ImportHintRunnable(Excel2SQLiteActivity c, int m) {
        this.activity = c;this.mode = m;
    }
    @Override public final void run() {
        Excel2SQLiteActivity a = activity;
        // Mode 0 shows a long toast with a fixed message.
        switch (mode) {case 0: {
            {String[] types = Excel2SQLiteActivity.mimeTypes; Toast.makeText(a, "\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0646\u0645\u0648\u0630\u062c\u060c \u0639\u0628\u0651\u0626\u0647 \u062b\u0645 \u0627\u062e\u062a\u0631\u0647 \u0644\u0644\u0627\u0633\u062a\u064a\u0631\u0627\u062f", Toast.LENGTH_LONG).show();}
          break;      }
            // Mode 1 only clears the resultShown flag.
            case 1: {a.resultShown = false;break;}
            // Any other mode smoothly scrolls scrollView until it reaches resultCard's top offset,
            // as reported by getTop.
            default: {a.scrollView.smoothScrollTo(0, a.resultCard.getTop());} }
    }
}
