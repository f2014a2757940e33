/*
 * Handles a pick from a chart-type list that belongs to a ReportMenuClickListener. Each item index
 * opens a chart activity through owner.main. The texts of main's fromButton and toButton are
 * passed as xdatafrom and xdatato, and a query code as xqtype. Index 0 opens the bar chart, and
 * indexes 1 to 4 open the pie chart with different codes.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.content.Intent;

public final class ChartTypeClickListener implements DialogInterface.OnClickListener {
    public final ReportMenuClickListener owner;
    public ChartTypeClickListener(ReportMenuClickListener owner){
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        ReportMenuClickListener menu = this.owner;
        // An index outside 0 to 4 matches no case and does nothing.
        switch (i) {
            case 0:
                Intent xx = new Intent(menu.main.getApplicationContext(), BarChartsaleActivity.class);
                xx.putExtra("xdatafrom", menu.main.fromButton.getText());
                xx.putExtra("xdatato", menu.main.toButton.getText());
                // getText returns the button's CharSequence, so these extras hold CharSequence
                // values rather than String.
                xx.putExtra("xqtype", "0");
                menu.main.startActivity(xx);
                break;
            case 1:
                Intent xxa = new Intent(menu.main.getApplicationContext(), PieChartsaleActivity.class);
                xxa.putExtra("xdatafrom", menu.main.fromButton.getText());
                xxa.putExtra("xdatato", menu.main.toButton.getText());
                xxa.putExtra("xqtype", "ts1");
                menu.main.startActivity(xxa);
                break;
            case 2:
                Intent xxb = new Intent(menu.main.getApplicationContext(), PieChartsaleActivity.class);
                xxb.putExtra("xdatafrom", menu.main.fromButton.getText());
                xxb.putExtra("xdatato", menu.main.toButton.getText());
                xxb.putExtra("xqtype", "ts2");
                menu.main.startActivity(xxb);
                break;
            case 3:
                // Item 3 alone is guarded. A user with "1" at index 23 of userrightsx, or any
                // session with issynctopc set, gets the txt23 message, and no activity starts.
                if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
                    menu.main.showMessage(menu.main.getResources().getString(R.string.txt23));
                    return;
                }
                if(MPOSStatic.issynctopc){
                    menu.main.showMessage(menu.main.getResources().getString(R.string.txt23));
                    return;
                }
                Intent xxc = new Intent(menu.main.getApplicationContext(), PieChartsaleActivity.class);
                xxc.putExtra("xdatafrom", menu.main.fromButton.getText());
                xxc.putExtra("xdatato", menu.main.toButton.getText());
                xxc.putExtra("xqtype", "tb1");
                menu.main.startActivity(xxc);
                break;
            case 4:
                Intent xxd = new Intent(menu.main.getApplicationContext(), PieChartsaleActivity.class);
                xxd.putExtra("xdatafrom", menu.main.fromButton.getText());
                xxd.putExtra("xdatato", menu.main.toButton.getText());
                xxd.putExtra("xqtype", "te1");
                menu.main.startActivity(xxd);
                break;
        }

    }
}
