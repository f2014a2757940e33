/*
 * Applies a server "MPOSOK" licence answer: stores the encrypted "A" verdict in tbl_sqchk_mst and
 * marks the check as done (optx). Reports whether the verdict was stored.
 */
package melveno.reports;

import android.content.Context;

public class AyaAct {
    public static boolean applyOk(Context context) {
        try {
            String key = classa.classa1() + dclassb.classb1().trim();
            new sqchk().sqadd(context, AESHelper.encrypt(MPOSStatic.fkv, key), AESHelper.encrypt("A", key));
            MPOSStatic.optx = true;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
