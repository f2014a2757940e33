/*
 * Deletes one opening-balance row, chosen by its sequence value, once the user confirms in a
 * dialog. The owning delsnad activity supplies the database helper and the input field. The action
 * code chosen at construction picks the target table and whether the deletion is written to the
 * system log. After a successful delete it shows a short toast and clears the activity's invoice
 * input.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.widget.Toast;

// Confirms the deletion of an opening balance entry for a customer or a supplier.
public final class DeleteBalanceListener implements DialogInterface.OnClickListener
{
    public final delsnad activity; // outer.this
    public final String seq; // captured seq value
    /**
     * Selects the branch: 0 is the customer table with a log entry, 1 is the supplier table with a
     * log entry, and any other value is the customer table with no log entry.
     */
    public final int action;

    public DeleteBalanceListener(final delsnad activity, final String seq, final int action)
    {

        this.action = action;
        this.activity = activity;
        this.seq = seq;

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {

        // The button index is ignored, so every button wired to this listener runs the delete.
        switch(action)
        {
            case 0:
            {



                // sqlEscapeString quotes seq and doubles any embedded single quotes, so seq is
                // compared as a string literal.
                String query = "delete  from  tbl_customers_Balance_mst  where cb_seq=" + DatabaseUtils.sqlEscapeString(seq);
                // The log, toast and input clear run only when execSQL reports success; on failure
                // this listener shows nothing.
                if (activity.posTools.execSQL(activity.getApplicationContext(), query)) {

                    // Writes a log record of type 5 that carries the deleted seq, today's date and
                    // the logged-in user name.
                    activity.posTools.execSQLsyslog(
                            activity,
                            5,
                            "إلغاء حركه رصيد افتتاحي لعميل",
                            seq,
                            "",
                            SysCalender.curdate(),
                            MPOSStatic.username,
                            "");
                    Toast.makeText(activity.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                    activity.invoiceInput.setText("");



                }
                break;
            }
            case 1:
            {



                // Same flow as the customer case, but keyed on sb_seq in the supplier balance
                // table.
                String query = "delete  from  tbl_supplier_Balance_mst  where sb_seq=" + DatabaseUtils.sqlEscapeString(seq);
                if (activity.posTools.execSQL(activity.getApplicationContext(), query)) {

                    activity.posTools.execSQLsyslog(
                            activity,
                            5,
                            "إلغاء حركه رصيد افتتاحي للمورد",
                            seq,
                            "",
                            SysCalender.curdate(),
                            MPOSStatic.username,
                            "");
                    Toast.makeText(activity.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                    activity.invoiceInput.setText("");



                }
                break;
            }

            // Deletes from the customer table like case 0 but writes no system log entry.
            default:
            {



                String query = "delete  from  tbl_customers_Balance_mst  where cb_seq=" + DatabaseUtils.sqlEscapeString(seq);
                if (activity.posTools.execSQL(activity.getApplicationContext(), query)) {
                    Toast.makeText(activity.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                    activity.invoiceInput.setText("");



                }

            }

        }


    }


}
