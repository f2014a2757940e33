/*
 * Thin query helpers over mpostools: sk returns tbl_sqchk_mst's sqshk with null mapped to an empty
 * string, and xv returns the count of invoice_no values in tbl_invoice_mst.
 */
package melveno.reports;

import android.content.Context;

public class returnm {
    public final mpostools dbTools = new mpostools();

    public String sk(Context context) {
        String qshkq = "SELECT COALESCE(sqshk,'')   FROM tbl_sqchk_mst";
        return dbTools.returnvalue(context, qshkq);
    }



    public Double xv(Context context) {
        String gid = "SELECT COALESCE(count(invoice_no),1)   FROM tbl_invoice_mst ";
        return dbTools.returnnumber(context, gid);
    }
}
