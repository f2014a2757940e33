/* Shows a sync error on the UI thread: mode 0 while reading the server's error reply, other modes when the request itself failed. */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

public final class ErrorRunnable implements Runnable {
    public final Context context;
    public final Exception error;
    public final int mode;

    public ErrorRunnable(Context context, Exception error, int mode) {
        this.context = context;
        this.error = error;
        this.mode = mode;
    }

    @Override
    public void run() {
        String prefix = mode == 0 ? "تعذر قراءة رد السرفر: " : "خطأ في الاتصال بالسرفر: ";
        Toast.makeText(context, prefix + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
