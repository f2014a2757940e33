/*
 * Handles one button of the stock audit screen, with the branch picked by the mode fixed at
 * construction. Modes 0 to 2 check the activity's loading flag before doing anything and return
 * quietly while it is set, so they are ignored while work is running. The other branches act
 * directly on the activity's state, its scanner view and its permission flow.
 */
package melveno.reports;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Button click handlers for {@link StockAuditActivity}, selected by mode:
 *   0 = prepare the report in the background
 *   1 = confirm and approve the counted quantities
 *   2 = start/stop the barcode camera
 *   other = hand over to the activity's scanner setup
 */
public final class StockAuditClickListener implements View.OnClickListener {
    public final int     mode;
    public final StockAuditActivity activity;

    public StockAuditClickListener(StockAuditActivity activity, int mode) {
        this.mode = mode; this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StockAuditActivity act = this.activity;
        switch (mode) {
            case 0:
                if (act.loading) return;
                if (MPOSStatic.isuser) {
                    // A user account is refused the report when the character at index 23 of
                    // MPOSStatic.userrightsx is "1", so that string must hold at least 24
                    // characters here. The break leaves the switch just as a return would, so no
                    // dialog or thread is started.
                    if (MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
                        new android.app.AlertDialog.Builder(act)
                                .setMessage(R.string.txt23)
                                .setPositiveButton("OK", null)
                                .show();
                        break;
                    }
                }
                // The progress dialog is shown on the UI thread and then handed to the worker
                // thread's runnable, together with code 22, so the click handler returns at once
                // and does not block the UI.
                android.app.ProgressDialog progress =
                        android.app.ProgressDialog.show(act, act.getString(R.string.qmatch_title),
                                "جاري تجهيز التقرير ...يرجى الانتظار...", true);
                (new Thread(new TaskRunnable(act, progress, 22))).start();
                break;
                
            case 1:
                if (act.loading) return;
                // countChanged() gives the number of counted rows to approve; zero only shows a
                // toast, so the confirm dialog never opens for an empty audit.
                final int changed = act.countChanged();
                if (changed == 0) {
                    Toast.makeText(act, R.string.stock_audit_nothing, Toast.LENGTH_LONG).show();
                    return;
                }
                // The count is formatted into the confirmation text. Only the positive button
                // acts, through AuditDialogClickListener mode 0; the negative button has a null
                // listener, so it just closes the dialog.
                new android.app.AlertDialog.Builder(act)
                        .setTitle(R.string.stock_audit_title)
                        .setMessage(act.getString(R.string.stock_audit_confirm, changed))
                        .setPositiveButton(R.string.stock_audit_approve,
                                new AuditDialogClickListener(act, 0))
                        .setNegativeButton(R.string.stock_audit_stay, null)
                        .show();
                break;
                
            case 2:
                if (act.loading) return;
                // While scanning, a second press stops the camera. A failure in pause() is
                // swallowed so that the view is still hidden, the flag cleared and the icon reset,
                // leaving the button in a usable state.
                if (act.scanning) {
                    try { act.scannerView.pause(); } catch (Exception ignored) {}
                    act.scannerView.setVisibility(View.GONE);
                    act.scanning = false;
                    act.cameraButton.setImageResource(R.raw.barcodes2);
                } else if (ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // With no camera permission the scanner is not started here; the answer
                    // reaches the activity's permission callback under request code 4501.
                    ActivityCompat.requestPermissions(act,
                            new String[]{Manifest.permission.CAMERA}, 4501);
                } else {
                    act.startScanner();
                }
                break;
                
            default:
                // This branch has no loading check, so armScanner runs even while the activity is
                // loading.
                act.armScanner();
        }
    }
}
