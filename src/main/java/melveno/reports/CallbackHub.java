/*
 * Acts as a shared callback whose constructor objects are cast in a different way for each
 * interface, so an instance only works for the interface it was built for. As a CursorCallback it
 * fills three HashMaps keyed by the normalized first column. As a label-print progress callback it
 * records progress and posts it to printbarm. As a wallet listener it applies the choice to
 * PurchasesList in mode 0, or to SaleList otherwise.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.HashMap;

public class CallbackHub implements
        WalletSearchDialog.OnWalletSelectedListener,
        CursorCallback, LabelPrinter.Progress {

    private final Object host;
    private final int mode;
    private final Object amountMap;
    private final Object target;

    public CallbackHub(Object host, Object c, Object target, int mode) {
        this.mode = mode;
        this.host = host;
        this.amountMap = c;
        this.target = target;
    }

    @Override
    public void consume(Cursor cursor) {
        // host gets columns 1 and 2 trimmed and joined by a space, amountMap gets column 3 as a
        // Double, and target gets trimmed column 1; when a key repeats, the last row wins.
        String clean = pdftools.normalizeDigits(cursor.getString(0));
        String sWord = cursor.getString(1);
        String eWord = cursor.getString(2);
        String nameStr = pdftools.trimOrEmpty(sWord) + " " + pdftools.trimOrEmpty(eWord);
        ((HashMap) host).put(clean, nameStr);
        Double dAmountService = cursor.getDouble(3);
        ((HashMap) amountMap).put(clean, dAmountService);
        String m = pdftools.trimOrEmpty(cursor.getString(1));
        ((HashMap) target).put(clean, m);
    }

    @Override
    public void onProgress(int current, int total) {
        int state = printbarm.MESSAGE_STATE_CHANGE;
        printbarm pb = (printbarm) host;
        pb.getClass();
        ((int[]) amountMap)[0] = current;
        pb.mainHandler.post(new UiUpdateTask(pb, (ProgressDialog) target, current));
    }

    @Override
    public void onWalletSelected(int ID_vxf, String mnmvxf, String txtWalletName) {
        switch (mode) {
            case 0:
                PurchasesList pq = (PurchasesList) host;
                // Stores the wallet id, labels the radio button with the wallet name, and selects
                // and focuses the target field; a failed keyboard toggle is ignored.
                pq.walletId = ID_vxf;
                ((RadioButton) amountMap).setText(txtWalletName);
                EditText ed = (EditText) target;
                ed.selectAll();
                ed.requestFocus();
                try {
                    ((InputMethodManager) pq.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                } catch (Exception ignored) {
                }
                return;
            default:
                SaleList sl = (SaleList) host;
                sl.walletId = ID_vxf;
                ((RadioButton) amountMap).setText(txtWalletName);
                EditText ed2 = (EditText) target;
                ed2.selectAll();
                ed2.requestFocus();
                try {
                    ((InputMethodManager) sl.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
