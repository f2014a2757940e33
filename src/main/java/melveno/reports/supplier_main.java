/*
 * Menu screen for supplier functions: each text view opens its feature through its own click
 * listener, and showMessage displays simple alerts.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class supplier_main extends AppCompatActivity {

    public final pdftools pdfTools = new pdftools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supplier_main);
        // 23 is passed to NavigateBackCallback to go with this screen.
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 23));

        TextView set = findViewById(R.id.butaddcus);
        TextView link = findViewById(R.id.butfindcus);
        TextView link2 = findViewById(R.id.butdebitcus);
        TextView link3 = findViewById(R.id.butdebitcusr);
        TextView link4 = findViewById(R.id.butblancsupr);
        TextView cus3_save = findViewById(R.id.butreport);
        TextView y1 = findViewById(R.id.butsupbalnc);

        set.setOnClickListener(new SupplierAddClickListener(this));
        link.setOnClickListener(new OpenSupplierListListener(this));
        link2.setOnClickListener(new SupplierMenuClickListener2(this));

        link3.setOnClickListener(new ReportClickListener3(this));
        link4.setOnClickListener(new SupplierReportClickListener(this));
        // The same report listener class as on the supplier balance screen, created here with 12
        // instead of 10.
        cus3_save.setOnClickListener(new ButtonClickHandler(this,12));
        y1.setOnClickListener(new SupplierListClickListener2(this));

    }
  /**
   * Shows the message in a modal dialog with a single OK button; the button has no listener, so it
   * only closes the dialog.
   */
  public final void showMessage(String message) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
      alertDialog.setMessage(message);
      alertDialog.setNeutralButton("OK", null);
      alertDialog.create().show();
  }
}
