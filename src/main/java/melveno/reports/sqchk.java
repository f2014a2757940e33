/*
 * Keeps single-row settings tables: each method deletes every row and then inserts one, so the
 * table holds only the latest value. sqadd's insert is built by aupdate.upvale2 from the two
 * fields.
 */
package melveno.reports;

import android.content.Context;

public class sqchk {
    public final aupdate updateBuilder = new aupdate();
    public final mpostools db = new mpostools();

    public void edadd(Context ctx, int day) {
        db.execSQL(ctx, "DELETE FROM tbl_expiract_sys");
        db.execSQL(ctx, "INSERT INTO tbl_expiract_sys  (expirday )  VALUES  ( " + day + " ) ");
    }

    public void sqadd(Context ctx, String fieldA, String fieldB) {
        db.execSQL(ctx, "DELETE FROM tbl_sqchk_mst");
        db.execSQL(ctx, this.updateBuilder.upvale2(fieldA, fieldB));
    }
}
