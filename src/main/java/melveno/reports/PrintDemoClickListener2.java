/*
 * Handles two clicks on PrintDemo, picked by mode. Mode 0 opens invprintsname and closes
 * PrintDemo. Any other mode counts taps and, after the third, asks for a password in a dialog.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

public final class PrintDemoClickListener2 implements View.OnClickListener {
    public final int mode;
    public final PrintDemo activity;

    public PrintDemoClickListener2(PrintDemo printDemo, int i) {
        this.mode = i;
        this.activity = printDemo;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PrintDemo printDemo = this.activity;
                Intent intent = new Intent(printDemo.getApplicationContext(), invprintsname.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                printDemo.startActivity(intent);
                printDemo.finish();
                return;
            default:
                PrintDemo printDemo2 = this.activity;
                // tapCount lives on the activity and is never reset here, so the fourth tap and
                // every later one each open a new dialog.
                printDemo2.tapCount++;
                if (printDemo2.tapCount > 3) {
                    final View inflate = printDemo2.inflater.inflate(R.layout.layoutpass, null);
                    final EditText editText = (EditText) inflate.findViewById(R.id.txtpass);
                    // Buttons get null listeners so DialogShowListener10 can attach its own after
                    // show, and the dialog cannot be cancelled, so only its buttons close it.
                    AlertDialog create = new AlertDialog.Builder(printDemo2).setView(inflate).setMessage("").setCancelable(false).setPositiveButton("دخول", (DialogInterface.OnClickListener) null).setNegativeButton("خروج", (DialogInterface.OnClickListener) null).create();
                    create.setOnShowListener(new DialogShowListener10(printDemo2, editText, create, 1));
                    create.show();
                    return;
                }
                return;
        }
    }
}
