/*
 * A Volley RetryPolicy tied to an MPOSREG screen. It reports a fixed 30000 for both the timeout
 * and the retry count. On failure it tells the user the connection failed and closes the screen's
 * progress dialog. `kind` has no effect, because all four branches of every method behave
 * identically.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * سياسة إعادة محاولة لطلبات Volley: مهلة ثابتة، وعند الفشل تُعرض رسالة وتُغلق نافذة الانتظار.
 */
public final class ToastRetryPolicy implements RetryPolicy {

    public final MPOSREG registerActivity;
    public final int kind;

    public ToastRetryPolicy(MPOSREG registerActivity, int kind) {
        this.kind = kind;
        this.registerActivity = registerActivity;
    }

    /**
     * Returns 30000 for every kind.
     */
    @Override
    public final int getCurrentRetryCount() {
        switch (kind) {
            case 0:
                return 30000;
            case 1:
                return 30000;
            case 2:
                return 30000;
            default:
                return 30000;
        }
    }

    /**
     * The timeout is 30000 ms for every kind.
     */
    @Override
    public final int getCurrentTimeout() {
        switch (kind) {
            case 0:
                return 30000;
            case 1:
                return 30000;
            case 2:
                return 30000;
            default:
                return 30000;
        }
    }

    /**
     * Each branch shows the same long toast and then dismisses progressDialog. Any exception, such
     * as a missing dialog, is swallowed, and the method returns without rethrowing `e`.
     */
    @Override
    public final void retry(VolleyError e) {
        switch (kind) {
            case 0: {
                MPOSREG a = registerActivity;
                try {
                    Toast.makeText(a, "فشل الاتصال حاول مره اخري", Toast.LENGTH_LONG).show();
                    a.progressDialog.dismiss();
                    return;
                } catch (Exception e1) {
                    return;
                }
            }
            case 1: {
                MPOSREG a2 = registerActivity;
                try {
                    Toast.makeText(a2, "فشل الاتصال حاول مره اخري", Toast.LENGTH_LONG).show();
                    a2.progressDialog.dismiss();
                    return;
                } catch (Exception e3) {
                    return;
                }
            }
            case 2: {
                MPOSREG a3 = registerActivity;
                try {
                    Toast.makeText(a3, "فشل الاتصال حاول مره اخري", Toast.LENGTH_LONG).show();
                    a3.progressDialog.dismiss();
                    return;
                } catch (Exception e5) {
                    return;
                }
            }
            default: {
                MPOSREG a4 = registerActivity;
                try {
                    Toast.makeText(a4, "فشل الاتصال حاول مره اخري", Toast.LENGTH_LONG).show();
                    a4.progressDialog.dismiss();
                    return;
                } catch (Exception e7) {
                    return;
                }
            }
        }
    }
}
