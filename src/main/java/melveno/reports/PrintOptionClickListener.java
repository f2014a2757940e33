/*
 * Acts on the choice made in a print dialog for a generated file. Mode 0 sends the file to
 * Android's print service, mode 1 shares it, and any other mode opens it for viewing, the last two
 * through printbarm.shareOrOpenPdf.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public final class PrintOptionClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final printbarm activity;
    public final File file;

    public PrintOptionClickListener(printbarm activity, File file, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        File file = this.file;
        printbarm activity = this.activity;
        switch (mode) {
            case 0:
            {
                int m = printbarm.MESSAGE_STATE_CHANGE;
                try {
                    // A true result ends the case; a false result or a RuntimeException from the
                    // print service falls through to the long toast, and the exception is also
                    // logged under BarcodePrint.
                    if (LabelPrinter.systemPrint(activity, file)) {
                        break;
                    }
                } catch (RuntimeException ex) {
                    Log.w("BarcodePrint", "Unable to open Android print service", ex);
                }
                Toast.makeText(activity, "تعذر فتح خدمة الطباعة. تحقق من تفعيل خدمة الطباعة في إعدادات أندرويد.", Toast.LENGTH_LONG).show();
                break;
            }

            case 1:
            {
                int m = printbarm.MESSAGE_STATE_CHANGE;
                // SEND and VIEW are the standard Android intent actions for sharing and opening;
                // shareOrOpenPdf receives only the action string and the file.
                activity.shareOrOpenPdf(file, "android.intent.action.SEND");
                break;
            }

            default:
            {
                int m = printbarm.MESSAGE_STATE_CHANGE;
                activity.shareOrOpenPdf(file, "android.intent.action.VIEW");
                break;
            }
        }
    }
}
