/*
 * Shows a screen of alert sections selected by the "alerttype" intent extra. Each of the letters
 * c, d, u and p keeps one section visible, and any non-empty extra hides the layalertcx section.
 * The four buttons each open ReportProgressClickListener with their own index, 0 to 3.
 */
package melveno.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class alertactv extends AppCompatActivity {
    public final mpostools dbTools = new mpostools();
    public final pdftools pdfTools = new pdftools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so that the layout inflates in the language
        // given by MPOSStatic.syslang.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_alertactv);
        String getalert = getIntent().getStringExtra("alerttype");
        LinearLayout ln1 = (LinearLayout) findViewById(R.id.layalertc);
        LinearLayout ln2 = (LinearLayout) findViewById(R.id.layalertcp);
        LinearLayout ln3 = (LinearLayout) findViewById(R.id.layalertd);
        LinearLayout ln4 = (LinearLayout) findViewById(R.id.layalertcus);
        LinearLayout ln5 = (LinearLayout) findViewById(R.id.layalertcx);
        Button alertc = (Button) findViewById(R.id.butalertc);
        Button alertcp = (Button) findViewById(R.id.butalertcp);
        Button alertd = (Button) findViewById(R.id.butalertd);
        Button alertcus = (Button) findViewById(R.id.butalertcus);

        // Letters are matched anywhere in the extra, so order and repeats do not matter. Example:
        // "cu" hides layalertcx, layalertd and layalertcp, and leaves layalertc and layalertcus
        // visible. An empty extra leaves all five sections visible.
        if (getalert.length()>0){
            ln5.setVisibility(View.GONE);
        }
        if (!getalert.contains("c")) {
            ln1.setVisibility(View.GONE);
        }
        if (!getalert.contains("d")) {
            ln3.setVisibility(View.GONE);
        }
        if (!getalert.contains("u")) {
            ln4.setVisibility(View.GONE);
        }
        if (!getalert.contains("p")) {
            ln2.setVisibility(View.GONE);
        }
        alertc.setOnClickListener(new ReportProgressClickListener(this, 0));
        alertcp.setOnClickListener(new ReportProgressClickListener(this, 1));
        alertd.setOnClickListener(new ReportProgressClickListener(this, 2));
        alertcus.setOnClickListener(new ReportProgressClickListener(this, 3));
    }


}
