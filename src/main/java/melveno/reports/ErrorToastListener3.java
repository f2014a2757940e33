/*
 * Volley error listener for cus2_items that shows a long toast made of a resource string plus the
 * edited error message, then closes the activity's progress dialog.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

 public final class ErrorToastListener3 implements Response.ErrorListener {
    public final cus2_items activity;

    public ErrorToastListener3(cus2_items cusItems) {
        this.activity = cusItems;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        cus2_items cusItems;
        cus2_items cusItems2 = this.activity;
        try {
            // The replacements apply in order, so the whole word is swapped before single m
            // characters become 2 and 4 becomes 9. A null message is shown as empty text. Any other
            // exception skips both the toast and the dismiss.
            Toast.makeText(cusItems2.getApplicationContext(),
                    cusItems2.getResources().getString(R.string.mposlist30) +
                            " " +
                            (volleyError.getMessage() == null ? "" : volleyError.getMessage()).replace("micropos", "xxx")
                                    .replace("m", "2").replace("4", "9")
                    , Toast.LENGTH_LONG).show();
            cusItems  = cusItems2;
            cusItems.progressDialog.dismiss();
        } catch (Exception unused) {
        }
    }
}
