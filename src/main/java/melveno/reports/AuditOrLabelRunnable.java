/*
 * Runs one of two jobs, chosen by the constructor used. Kind 0 finishes a stock audit on
 * StockAuditActivity. Kind 1 renders a label preview for printbarm. The shared fields are reused,
 * so payload, extra, flag and count mean something different in each branch, and run casts them
 * back. Kind 0 touches views and shows dialogs, so it has to run on the UI thread. Kind 1 only
 * renders and then posts its result through act.mainHandler.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Two unrelated {@code Runnable}s:
 *   • kind 0 — stock-audit finished: toggle UI off, reload and maybe prompt to print.
 *   • kind 1 — renders a label bitmap and posts it to the UI-update runnable.
 */
public final class AuditOrLabelRunnable implements Runnable {

    public final AppCompatActivity target;
    public final boolean flag;
    /**
     * Holds the audit row list for kind 0 and the LabelSpec for kind 1.
     */
    public final Object payload;
    public final Object extra;
    /**
     * Kind 0 stores the total audited quantity here. Kind 1 stores idx, which run passes on as the
     * bitmap width.
     */
    public final int count;
    public final int kind;

    public AuditOrLabelRunnable(StockAuditActivity target, boolean flag, ArrayList rows, String auditUser, int totalQty) {
        this.kind = 0;
        this.target = target;
        this.flag = flag;
        this.payload = rows;
        this.extra = auditUser;
        this.count = totalQty;
    }

    public AuditOrLabelRunnable(printbarm target, LabelSpec labelSpec, LabelSpec.Item labelItem, boolean thermalMode, int idx) {
        this.kind = 1;
        this.target = target;
        this.payload = labelSpec;
        this.extra = labelItem;
        this.flag = thermalMode;
        this.count = idx;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                StockAuditActivity act = (StockAuditActivity) target;
                boolean toggleFlag = flag;
                List rows = (List) payload;
                String auditUser = (String) extra;
                int totalQty = count;
                // The activity can be closing by the time this runs. Returning here avoids
                // touching its views or building a dialog for a window that is going away.
                if (act.isFinishing() || act.isDestroyed()) return;
                act.setLoading(false);
                // true means the audit succeeded: the expected quantities and filters are reset, a
                // StockAuditTask is started, the audit is stored in ReceiptPro and the user is
                // asked whether to print. false only shows the failure dialog.
                if (toggleFlag) {
                    act.expectedQuantities.clear();
                    act.changedOnlyCheck.setChecked(false);
                    act.searchField.setText("");
                    // Loading is switched back on right after being switched off, because a new
                    // StockAuditTask starts on the next line.
                    act.setLoading(true);
                    new Thread(new StockAuditTask(act, 2)).start();
                    // Rows, user and time are stored in ReceiptPro statics before the dialog
                    // appears, so they are already in place when the print button can be pressed.
                    ReceiptPro.auditRows = rows;
                    ReceiptPro.auditUser = auditUser;
                    // Locale.US keeps the digits Western whatever the device locale is. The
                    // pattern puts three spaces between the date and the time.
                    ReceiptPro.auditDateTime = new SimpleDateFormat("yyyy/MM/dd   HH:mm", Locale.US).format(new Date());
                    new AlertDialog.Builder(act)
                            .setTitle(R.string.stock_audit_title)
                            .setMessage(act.getString(R.string.stock_audit_done, totalQty) + "\n\n" + act.getString(R.string.stock_audit_print_ask))
                            .setPositiveButton(R.string.stock_audit_print, new AuditDialogClickListener(act, 1))
                            .setNegativeButton(R.string.stock_audit_no, null)
                            .show();
                } else {
                    new AlertDialog.Builder(act)
                            .setTitle(R.string.stock_audit_title)
                            .setMessage(R.string.stock_audit_failed)
                            .setPositiveButton("OK", null)
                            .show();
                }
                break;
            }
            default: {
                printbarm act = (printbarm) target;
                LabelSpec labelSpec = (LabelSpec) payload;
                LabelSpec.Item labelItem = (LabelSpec.Item) extra;
                boolean thermalMode = flag;
                int bitmapWidth = count;
                // paperPreview is set on the spec before LabelRenderer.render reads it.
                labelSpec.paperPreview = true;
                Bitmap bitmap = LabelRenderer.render(labelSpec, labelItem);
                if (thermalMode) {
                    Bitmap mono = LabelRenderer.mono(bitmap);
                    // Once the mono copy exists, the colour bitmap is recycled and replaced. Only
                    // one bitmap per label is kept, and in thermal mode the mono one is posted.
                    bitmap .recycle();
                  bitmap  = mono;
                }
                // Posting to uiHandler moves the view update onto the UI thread. count travels as
                // the width argument.
                act.mainHandler.post(new UiUpdateTask(act, bitmapWidth,  bitmap , 1));
                break;
            }
        }
    }
}
