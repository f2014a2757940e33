/*
 * A click listener that opens the price-change screen and closes the current screen. A restricted
 * user whose rights string holds "0" at index 22 gets a message instead.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

/**
 * يفتح شاشة تغيير الأسعار، ويعرض رسالة الصلاحية للمستخدم الذي لا يملكها.
 */
public final class ProductMainClickListener2 implements View.OnClickListener {

    public final ProdectMain activity;

    public ProductMainClickListener2(ProdectMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if ((!MPOSStatic.isuser || !MPOSStatic.userrightsx.substring(22, 23).equals("0"))) {
            Intent intent = new Intent(activity.getApplicationContext(), propricechange.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            ProdectMain prodectMain = activity;
            prodectMain.showMessage(prodectMain.getResources().getString(R.string.txt23));
        }
    }
}
