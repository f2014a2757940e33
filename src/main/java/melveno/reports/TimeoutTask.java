/*
 * Runs one of two deferred jobs for the label printer screen, chosen by mode. Mode 0 refreshes the
 * label preview. Any other mode acts as the Bluetooth connection timeout.
 */
package melveno.reports;

import java.util.ArrayList;

public final class TimeoutTask implements Runnable {

    public final int mode;
    public final printbarm printer;

    public TimeoutTask(printbarm printer, int mode) {
        this.mode = mode;
        this.printer = printer;
    }

    @Override
    public void run() {
        switch (mode) {
            default:{
                // Connection timeout: stop the Bluetooth service if the job is still pending
                printbarm printer = this.printer;
                // Acts only while job 0 is still active, so a connection that already finished is
                // left alone.
                if (printer.isJobActive(0)) {
                    BluetoothService bluetoothService = printer.bluetoothService;
                    if (bluetoothService != null) {
                        bluetoothService.stop();
                    }
                    printer.showToast("انتهت مهلة الاتصال بطابعة البلوتوث. تأكد أن الطابعة تعمل وقريبة.");
                }
                return;
            }
            case 0: {
                    // Refresh the label preview; the sequence number lets stale renders be dropped
                    printbarm printer = this.printer;
                    // Incremented before the render is queued, so each queued render carries a
                    // higher number than the ones before it.
                    int seq = ++printer.previewSeq;
                    LabelSpec spec = printer.snapshotSpec();
                    ArrayList<LabelSpec.Item> previewItems = printer.products;
                    LabelSpec.Item target;
                    if (previewItems.isEmpty()) {
                        // With no items, a sample item is previewed and the title shows only its
                        // name, with no position counter.
                        target = LabelSpec.Item.sample();
                    } else {
                        // Clamps the index into range: with 5 items, an index of 7 becomes 4 and
                        // the title reads "5 / 5", and a negative index becomes 0.
                        if(printer.previewIndex<0) printer.previewIndex = 0;
                        if(printer.previewIndex>=previewItems.size()) printer.previewIndex = previewItems.size() -1;
                        target = previewItems.get(printer.previewIndex);
                    }
                    printer.itemView.setText(previewItems.isEmpty() ? target.name
                            : (printer.previewIndex + 1) + " / " + previewItems.size() + "   " + target.name);
                    // Output mode 3 turns off colour at print, even for a colour spec. Only when
                    // colour is on does the info line get the extra "as it will print" note.
                    boolean colourAtPrint = spec.isColor() && spec.output != 3;
                    printer.sizeInfoView.setText(printbarm.formatNumber(spec.width()) + " × " + printbarm.formatNumber(spec.height()) + " مم  •  "
                            + spec.renderDpi() + " DPI" + (colourAtPrint ? "  •  كما سيُطبع" : ""));
                    printer.updateTotals();
                    // Rendering runs on previewExecutor, off this thread. The snapshot spec, the
                    // chosen item and seq travel with the job.
                    printer.executor.execute(new AuditOrLabelRunnable(printer, spec, target, colourAtPrint, seq));
                    break;
                }
        }
    }


}
