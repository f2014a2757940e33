/*
 * Hidden device value from which yiqckActivity builds the yearly activation code. It is not
 * recovered: each call gives a fresh random value, so the code shown and the code checked never
 * come from the same value and no typed code can match.
 */
package melveno.reports;

import android.content.Context;

import java.util.UUID;

public class yiqval {
    public String gv1(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
