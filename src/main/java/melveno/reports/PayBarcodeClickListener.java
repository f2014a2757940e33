/*
 * Scans a customer card in the payment dialog: opens the camera and, until a card matches,
 * polls the scan buffer through UiRefreshTask, which picks the customer whose customerbr equals
 * the scan.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public final class PayBarcodeClickListener implements View.OnClickListener {
    public final SaleList saleList;

    public PayBarcodeClickListener(SaleList saleList) {
        this.saleList = saleList;
    }

    @Override
    public void onClick(View view) {
        MPOSStatic.bdata = "";
        MPOSStatic.bdlistc = 0;
        MPOSStatic.screenname = "C";
        if (saleList.cardScan != null) saleList.cardScan.cancel();
        saleList.cardScan = new UiRefreshTask(saleList, saleList.customerSearch);
        ScanPoll.TIMER.schedule(saleList.cardScan, 1000L, 1000L);
        saleList.startActivity(new Intent(saleList, CaptureActivity.class));
    }
}
