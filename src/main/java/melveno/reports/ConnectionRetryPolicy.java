/*
 * Volley retry policy that gives each attempt a 30000-millisecond timeout. On every failed attempt
 * it shows a connection-failure toast and closes the progress dialog of the SUtaxlink screen
 * passed in. Both branches of each switch return or do the same thing, so mode does not change
 * behaviour.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public final class ConnectionRetryPolicy implements RetryPolicy {
    public final int mode;
    public final SUtaxlink screen;
    public final Context context;

    public ConnectionRetryPolicy(SUtaxlink screen, Context context, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.context = context;
    }

    @Override
    public int getCurrentTimeout() {
        switch (mode) {
            case 0:
                return 30000;
            default:
                return 30000;
        }
    }

    @Override
    public int getCurrentRetryCount() {
        switch (mode) {
            case 0:
                return 30000;
            default:
                return 30000;
        }
    }

    /**
     * This method never rethrows the error, so each failed attempt only shows the message and
     * dismisses the dialog. Any exception from the toast or the dialog is swallowed.
     */
    @Override
    public void retry(VolleyError error) {
        switch (mode) {
            case 0:
                try {
                    Toast.makeText(context, "فشل الاتصال حاول مره اخري", Toast.LENGTH_LONG).show();
                    screen.progressDialog.dismiss();
                } catch (final Exception ignored) {}
                break;
            default:
                try {
                    Toast.makeText(context, "فشل الاتصال حاول مره اخري", Toast.LENGTH_LONG).show();
                    screen.progressDialog.dismiss();
                } catch (final Exception ignored) {}
                break;
        }
    }
}
