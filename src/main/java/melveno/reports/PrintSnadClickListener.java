/*
 * Every mode works on the printsnadActivity passed in, reading mainly printType, recordId,
 * bluetoothService and bluetoothAdapter. Kind 0 has two steps: when MPOSStatic.sysptype is "B" it
 * first tries to bring up the printer link, and then it always builds either a preview or a
 * voucher print. Kinds 1 and 2 start a print thread or the SMS screen. Any other kind closes the
 * screen.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * One listener class with four modes:
 *   • kind 0 — "تم" / done (connects the Bluetooth printer if needed, then shows
 *     the preview for stock/purinv/audit or prints the voucher based on printType).
 *   • kind 1 — REPORT type click (shows a progress dialog and hands off to
 *     PrintTask who runs the actual print job).
 *   • kind 2 — SMS type click (builds an Intent for Activitysendsms with the
 *     document type + number).
 *   • otherwise (fallback) — back / close click (closes the activity).
 */
public final class PrintSnadClickListener implements View.OnClickListener {

    public final printsnadActivity target;
    public final int kind;

    public PrintSnadClickListener(printsnadActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // Before printing, verify the Bluetooth link is up (or kick off the
                // device picker) so the receipt actually reaches the printer.
                if (MPOSStatic.sysptype.equals("B")) {
                    try {
                        // Nothing happens when the service already reports state 3. Otherwise the
                        // stored syspip address is used.
                        if (target.bluetoothService.getState() != 3) {

                            // An address longer than four characters that passes
                            // checkBluetoothAddress (the XX:XX:XX:XX:XX:XX form) is connected
                            // directly. A long but invalid address does nothing. A shorter address
                            // opens DeviceListActivity so the user can pick a printer.
                            if(MPOSStatic.syspip.length()>4){
                                if (BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                                    BluetoothDevice device = target.bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                                    // Attempt to connect to the device
                                    target.bluetoothService.connect(device);
                                }
                            }
                            else {
                                Intent serverIntent = new Intent(target, DeviceListActivity.class);
                                // The pick comes back to the activity's onActivityResult with
                                // request code 1.
                                target.startActivityForResult(serverIntent, 1);
                            }
                        }
                    }
                    catch (Exception ew)
                    {
                        // Any exception while checking or connecting only shows a long toast, and
                        // the preview or print step below still runs.
                        Toast.makeText(target,"البلوتوث غير متصل",Toast.LENGTH_LONG).show();
                    }
                }
                    // stock, purinv and audit get a preview built on a TaskRunnable thread
                    // behind a progress dialog. Every other type prints a voucher.
                    if ("stock".equals(target.printType) || "purinv".equals(target.printType) || "audit".equals(target.printType)) {
                        ProgressDialog progressDialog = ProgressDialog.show(target, "", "جاري تجهيز المعاينة ...", true);
                        new Thread(new TaskRunnable(target, progressDialog, 29)).start();
                    } else {
                        target.printType.equals("recno");
                        // paramPreview is set from printType: recno2 gives "2", recsno "1",
                        // recsno2 "3", and anything else, recno included, "0".
                        String paramPreview = target.printType.equals("recno2") ? "2" : "0";
                        if (target.printType.equals("recsno")) paramPreview = "1";
                        if (target.printType.equals("recsno2")) paramPreview = "3";
                        target.printVoucherAsync(target.recordId, paramPreview);
                    }

                break;
            }
            case 1: {
                try {
                    // Print the report on a background thread behind a progress dialog.
                    ProgressDialog pd = ProgressDialog.show(target, "طباعة", "جاري طباعة التقرير ...يرجي الانتظار...", true);
                    // The progress dialog is created before the thread starts and is handed to
                    // PrintTask together with this listener.
                    new PdfExportThread3(this, pd, 29).start();
                } catch (Exception e) {
                }
                break;
            }
            case 2: {
                try {
                    Intent i = new Intent(target.getApplicationContext(), Activitysendsms.class);
                    // CLEAR_TOP reuses an Activitysendsms already in the task and removes the
                    // activities above it.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The document type and record number travel as the smstype and smsno extras.
                    i.putExtra("smstype", target.printType);
                    i.putExtra("smsno", target.recordId);
                    target.startActivity(i);
                } catch (Exception e2) {
                }
                break;
            }
            // Any kind other than 0 to 2 closes the screen.
            default:
                target.finish();
                break;
        }
    }
}
