/*
 * Sends print data to a network receipt printer and reads its paper sensor. towifi checks its
 * arguments and reports problems by toast. It then puts the printer init command in front of the
 * data, adds a line feed, and hands the payload to a PosTask. The task runs on one shared
 * background thread, so jobs run one after another in the order they were sent. Toasts go through
 * a main-looper Handler, so they can be raised from any thread.
 */
package melveno.reports;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class wfComm {
    public static void checkPaperOut(Context context, Socket s, OutputStream out) {
        try {
            // The read below waits at most 800 ms; a timeout or any I/O error is swallowed, so a
            // printer that does not answer shows nothing.
            s.setSoTimeout(800);
            out.write(new byte[]{0x10, 0x04, 0x04}); // DLE EOT 4 (paper sensor)
            out.flush();
            InputStream in = s.getInputStream();
            // -1 means the stream ended without a status byte.
            int b = in.read();
            // bit 6 of the status byte reports a missing paper roll
            if (b != -1 && ((b >> 6) & 1) == 1) {
                showToast(context, "الطابعة بدون ورق");
            }
        } catch (Exception ignore) {
        }
    }

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static void showToast(Context context, String msg) {
        mainHandler.post(new ToastRunnable(context, msg, 2));
    }


    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void towifi(Context context, String ipAdress, byte[] data) {

        // A null context returns with no message, since no toast could be shown.
        if (context == null) return;
        // Only the application context is passed on to the toasts and the queued task.
        Context appCtx = context.getApplicationContext();
        if (ipAdress == null || ipAdress.trim().isEmpty()) {

            showToast(appCtx, "عنوان IP للطابعة غير محدد");
            return;
        }
        if (data == null || data.length == 0) {

            showToast(appCtx, "لا توجد بيانات للطباعة");
            return;
        }
        final String ip = ipAdress.trim();

        // The extra capacity leaves room for the init command and the trailing byte.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length + 16);
        byte[] init = PrinterCommand.POS_Set_PrtInit();
        if (init != null) baos.write(init, 0, init.length);
        baos.write(data, 0, data.length);
        // A trailing line feed (10) ends the last printed line.
        baos.write(10);

        final byte[] payload =  baos.toByteArray();

        final PosTask task = new PosTask(appCtx, ip, payload, 12);
        executor.execute(task);
    }
}
