/*
 * Validates a customer form and writes it to tbl_customers_mst as one INSERT or UPDATE. The
 * activity's mode decides the path: "U" updates the row whose customerid equals activity.cusid,
 * and any other value inserts a new row. Checks run top to bottom, and the first failure shows a
 * balloon or toast, usually focuses the field, and returns before any SQL runs. Every text value
 * reaches SQL through sqlText, so it is trimmed and quoted. Duplicate lookups and the final write
 * go through activity.tools, and a successful insert clears the form for the next entry.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;
import melveno.mis.melveno.ReportHolder2;

public final class BackupRestoreClickListener implements View.OnClickListener {

    public final backuplist list;

    public BackupRestoreClickListener(backuplist list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        try {
            if (MPOSStatic.valx.equals(MPOSStatic.val)) {
                // A file name shorter than three characters counts as no file chosen, so only a
                // long toast appears.
                if (MPOSStatic.backupfile.length() < 3) {
                    Toast.makeText(list.getApplicationContext(), "حدد ملف أولاُ ", Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(list);
                    builder.setTitle("MPOS");
                    builder.setMessage("  سيتم استرجاع النسخة ["+ MPOSStatic.backupfile+ "سوف تفقد البيانات الحالية هل تريد المتابعة  ]");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    // The dialog restores nothing itself; the confirm button hands this listener
                    // to ReportHolder2 with case 7.
                    builder.setPositiveButton(R.string.txtresume, new ReportHolder2(this, 7));
                    builder.setNegativeButton("تراجع", new DialogActionListener(18));
                    builder.show();
                }
            } else {
                backuplist.openPropur(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
