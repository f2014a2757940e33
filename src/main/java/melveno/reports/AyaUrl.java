/*
 * Click listener that opens its url string with an ACTION_VIEW intent from the clicked view's
 * context, silently ignoring any failure such as no app being able to handle it.
 */
package melveno.reports;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class AyaUrl implements View.OnClickListener {
    public final String url;

    public AyaUrl(String url) {
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));

            v.getContext().startActivity(intent);
        } catch (Exception e) {
            // لا تظهر رسالة خطأ
        }
    }
}
