/*
 * A long press on a SaleList row opens showbigimages, passing the row view's tag text as
 * "imagekey". Returning true marks the long press as handled.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class SaleListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final SaleList saleList;

    public SaleListItemLongClickListener(SaleList saleList) {
        this.saleList = saleList;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        SaleList saleList = this.saleList;
        Intent launchMapIntent = new Intent(saleList.getApplicationContext(), showbigimages.class);
        launchMapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The row view must carry a non-null tag, or toString throws.
        launchMapIntent.putExtra("imagekey", view.getTag().toString());
        saleList.startActivity(launchMapIntent);
        return true;
    }
}
