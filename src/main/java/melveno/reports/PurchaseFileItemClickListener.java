/*
 * Handles a tap in the file picker dialog. It takes the mpodata at the tapped position, closes the
 * dialog and imports that file through ExcelToMPOS, which reports to an ExcelImportListener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class PurchaseFileItemClickListener implements AdapterView.OnItemClickListener
{
    public final PurchasesList purchasesList;
    public final ArrayList items;
    public final AlertDialog dialog;

    public PurchaseFileItemClickListener(PurchasesList purchasesList, ArrayList items, AlertDialog dialog)
    {
        this.purchasesList = purchasesList;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        mpodata data = (mpodata)items.get(position);
        String filepath =  data.getfilepath();
        dialog.dismiss();
        // Built on the application context, which outlives the PurchasesList activity.
        ExcelToMPOS dbAdapter = new ExcelToMPOS(purchasesList.getApplicationContext(), null, true);
        dbAdapter.importFromFile(filepath, new ExcelImportListener(this, dbAdapter));
    }
}
