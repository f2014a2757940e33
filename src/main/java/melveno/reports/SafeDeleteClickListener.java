/*
 * Dialog click handler that deletes one cash-box row from tbl_safe_mst by its sequence number.
 * Only when the delete succeeds does it write a system log entry, show a toast and clear the
 * activity's txtins field.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.widget.Toast;

public final class SafeDeleteClickListener implements DialogInterface.OnClickListener {
    public final delamontfse activity;
    public final String safeSeq;
    public final String userName;

    public SafeDeleteClickListener(delamontfse activity, String safeSeq, String userName) {
        this.activity = activity;
        this.safeSeq = safeSeq;
        this.userName = userName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String sql = "delete  from  tbl_safe_mst where  safe_seq=" + safeSeq;
        // safeSeq is appended unquoted, so it must be a plain number; if execSQL returns false,
        // nothing else happens and no message is shown.
        if (activity.dbTools.execSQL(activity.getApplicationContext(), sql)) {
            // The log entry uses code 6 and carries the deleted sequence, today's date, the
            // logged-in MPOSStatic.username and the user name given to this listener.
            activity.dbTools.execSQLsyslog(
                    activity.getApplicationContext(),
                    6,
                    "إلغاء مبلغ من الصندوق",
                    safeSeq,
                    "",
                    SysCalender.curdate(),
                    MPOSStatic.username,
                    userName
            );
            Toast.makeText(activity.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
            activity.txtins.setText("");
        }
    }
}
