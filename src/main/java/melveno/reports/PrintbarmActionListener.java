/*
 * Sends each tap on a printbarm screen button to one behaviour, picked by the fixed action code
 * given at construction, so one listener class serves many buttons. Most branches just call into
 * the activity: connecting over the printer link saved in its settings, closing, setting the copy
 * mode, stepping through the item list, or printing. The preview branch builds print items and a
 * settings snapshot, opens a scrolling dialog at once, and hands page or label rendering to the
 * activity's executor. It shares a previews list with the dialog's dismiss listener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;

public final class PrintbarmActionListener implements View.OnClickListener {
    /**
     * Set by whoever builds the listener; codes 0 to 7 pick a branch and any other value starts
     * printing.
     */
    public final int action;
    public final printbarm activity;

    public PrintbarmActionListener(printbarm activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Switch action codes:
     *  0 — connect to the configured printer (Bluetooth, USB or network)
     *  1 — close the screen
     *  2..4 — button: label copies
     *  5 — button: previous item
     *  6 — button: next item
     *  7 — label preview & print button
     *  other — start printing
     */
    @Override
    public final void onClick(View view) {
        printbarm activity = this.activity;
        switch (action) {
            case 0: { // connect to the configured printer
                // A tap does nothing while the activity still holds a connect or print task, so
                // repeated taps can't start a second connection.
                if (activity.printJob == null && activity.progressDialog == null) {
                    int connection = activity.spec.connection;
                    // Connection 0 is Bluetooth, 1 is USB and 2 opens the network dialog; any
                    // other value does nothing.
                    if (connection == 0) {
                        activity.selectingBluetooth = true;
                        activity.connectBluetooth();
                    } else if (connection != 1) {
                        if (connection == 2) {
                            activity.showNetworkDialog();
                        }
                    } else {
                        try {
                            // The UsbAdmin is made once and kept on the activity, so its ready
                            // listener is registered only on that first tap.
                            if (activity.usbAdmin == null) {
                                UsbAdmin admin = new UsbAdmin(activity);
                                activity.usbAdmin = admin;
                                admin.setOnUsbReadyListener(new MixedListenerHolder(activity, admin, 7));
                            }
                            activity.showUsbPicker(activity.usbAdmin.listPrinters());
                        } catch (RuntimeException e) {
                            activity.showToast("تعذر الوصول إلى طابعات USB.");
                        }
                    }
                }
                return;
            }
            case 1: { // close the screen
                int messageState = printbarm.MESSAGE_STATE_CHANGE;
                activity.finish();
                return;
            }
            case 2: { // button: label copies
                int messageState = printbarm.MESSAGE_STATE_CHANGE;
                activity.setCopyMode(0);
                return;
            }
            case 3: { // button: label copies
                int messageState = printbarm.MESSAGE_STATE_CHANGE;
                activity.setCopyMode(1);
                return;
            }
            case 4: { // button: label copies
                int messageState = printbarm.MESSAGE_STATE_CHANGE;
                activity.setCopyMode(2);
                return;
            }
            case 5: { // button: previous item
                ArrayList<LabelSpec.Item> itemList = activity.products;
                if (itemList.size() > 1) {
                    int previousIndex = activity.previewIndex - 1;
                    // Adding the size before the modulo keeps the index from going negative: with
                    // 3 items and index 0, (3 + -1) % 3 = 2, the last item. With one item or none
                    // nothing changes and the idle timer is not reset.
                    activity.previewIndex = (itemList.size() + previousIndex) % itemList.size();
                    activity.resetIdleTimer();
                }
                return;
            }
            case 6: { // button: next item
                ArrayList<LabelSpec.Item> nextItemList = activity.products;
                if (nextItemList.size() > 1) {
                    // Wraps from the last item to the first: with 3 items, index 2 gives 3 % 3 =
                    // 0.
                    activity.previewIndex = (activity.previewIndex + 1) % nextItemList.size();
                    activity.resetIdleTimer();
                }
                return;
            }
            case 7: { // label preview & print button
                // Settings are saved before the items are built, so the preview and any print
                // started from it use what is on screen now.
                activity.spec.save(activity);
                ArrayList<LabelSpec.Item> printItems = activity.buildPrintItems();
                // Items exist but none yields a label, meaning every copy count is zero; a long
                // toast is shown and no dialog opens.
                if (printItems.isEmpty() && !activity.products.isEmpty()) {
                    Toast.makeText(activity, "لا توجد ملصقات للطباعة (عدد النسخ صفر)", Toast.LENGTH_LONG).show();
                    return;
                }
                // With no items at all a sample item is previewed so the layout can still be
                // checked.
                if (printItems.isEmpty()) {
                    printItems.add(LabelSpec.Item.sample());
                }
                LabelSpec spec = activity.snapshotSpec();
                // Output 3 is the A4 page mode; every other output gets paperPreview set, on this
                // snapshot only.
                if (spec.output != 3) {
                    spec.paperPreview = true;
                }
                ScrollView scrollView = new ScrollView(activity);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(activity.dp(12), activity.dp(8), activity.dp(12), activity.dp(8));
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                scrollView.addView(linearLayout);
                boolean isA4 = spec.output == 3;
                int a4Pages = isA4 ? LabelPrinter.a4Pages(spec, printItems) : 0;
                // Caps the preview work: 25 A4 pages show 10 and 250 labels show 100, while the
                // title still gives the full count.
                int previewCount = isA4 ? Math.min(a4Pages, 10) : Math.min(printItems.size(), 100);
                String title = isA4
                        ? "معاينة صفحات A4 (" + a4Pages + " صفحة)"
                        : "معاينة الملصقات (" + printItems.size() + " منتج)";
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(scrollView).setPositiveButton("طباعة", new PrintDialogListener(activity, 1)).setNegativeButton("إغلاق", null).create();
                dialog.show();
                // Preview images are 90 dp narrower than the screen so they fit inside the dialog.
                int previewWidth = activity.getResources().getDisplayMetrics().widthPixels - activity.dp(90);
                ArrayList previews = new ArrayList<>();
                // The same previews list goes to the dismiss listener and the render task, so both
                // act on the images made for this dialog.
                dialog.setOnDismissListener(new DialogDismissListener4(previews, 1));
                // Rendering runs on the executor after the dialog is shown, so the dialog opens
                // before any preview is drawn.
                activity.executor.execute(new LabelPrintTask(activity, previewCount, dialog, isA4, spec, printItems, previewWidth, previews, linearLayout, a4Pages));
                return;
            }
            // Any action outside 0 to 7 lands here.
            default: { // start printing
                int messageState = printbarm.MESSAGE_STATE_CHANGE;
                activity.startPrint();
                return;
            }
        }
    }
}
