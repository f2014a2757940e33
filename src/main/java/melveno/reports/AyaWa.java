/*
 * Wires tagged buttons on an activity's window and, on click, sends an activation request as
 * prefilled chat text. The constructor attaches this listener and a demo listener; onClick reads
 * the phone, email and device fields, picks a recipient from the phone prefix and launches the
 * chat link.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class AyaWa implements View.OnClickListener {

    public final Activity activity;

    public AyaWa(Activity activity) {
        this.activity = activity;

        // === زر الواتساب ===
        View waView = activity.getWindow().getDecorView().findViewWithTag("aya_wa");
        if (waView != null) {
            waView.setOnClickListener(this);
        }

        // === زر الديمو ===
        View demoView = activity.getWindow().getDecorView().findViewWithTag("aya_demo");
        if (demoView != null) {
            demoView.setOnClickListener(new AyaDemo(activity));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            Activity a = activity;

            String cus = ((TextView) a.findViewById(R.id.txtcusnumbr)).getText().toString().trim();
            String em = ((TextView) a.findViewById(R.id.txtemail)).getText().toString().trim();
            String inf1 = ((TextView) a.findViewById(R.id.txtvdinfo2)).getText().toString() + "\n" + ((TextView) a.findViewById(R.id.txtvdinfo)).getText().toString();
            String f = "طلب تفعيل AYA POS\n" +
                    "البريد: " + em + "\n" +
                    "الهاتف: " + cus + "\n" +
                    "بيانات الجهاز: " + inf1;
            String s;
            // An optional + or 00 followed by one of the listed codes selects the first recipient;
            // "00971..." matches, while "0501..." or an empty phone falls to the second.
            if (cus.matches("^(\\+|00)?(966|971|965|974|973|968).*")) {
                s = "966500000001";
            } else {
                s = "201000000002";
            }
            // Uri.encode keeps the newlines and Arabic text of the message intact inside the query
            // parameter.
            Uri uri = Uri.parse("https://wa.me/" + s + "?text=" + Uri.encode(f));
            a.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } catch (Exception e) {
            Toast.makeText(activity, "تعذر فتح واتساب", Toast.LENGTH_LONG).show();
        }
    }
}
