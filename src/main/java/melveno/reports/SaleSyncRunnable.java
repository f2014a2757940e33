/*
 * Runs after a sale is saved. When saveInvoice is true and the device syncs to a PC in POS mode,
 * it checks the stored token and either sends the user to relogin or pushes the invoice through
 * syncActivity. Then it tells saleList that the invoice was saved. freeMemory on saleList runs on
 * every path.
 */
package melveno.reports;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public final class SaleSyncRunnable implements Runnable {
    public final String reference;
    /**
     * Its whole part serves as the invoice number both for the sync id and in the saved message.
     */
    public final Double amount;
    public final SaleList saleList;
    public final boolean saveInvoice;

    public SaleSyncRunnable(SaleList saleList, boolean saveInvoice, Double amount, String reference) {
        this.saleList = saleList;
        this.saveInvoice = saveInvoice;
        this.amount = amount;
        this.reference = reference;
    }

    @Override
    public final void run() {
        SaleList saleList = this.saleList;
        SyncProductsActivity syncActivity = saleList.syncActivity;

        if (saveInvoice) {
            if (MPOSStatic.issynctopc && MPOSStatic.ispos) {
                try {
                    boolean tokenExpired = syncActivity.isTokenExpired(MPOSStatic.tokens);
                    // An expired token skips the sync entirely and opens the relogin screen.
                    if (tokenExpired) {
                        Toast.makeText(saleList, "يجب تسجيل الدخول مره اخرى", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(saleList, relogin.class);
                        saleList.startActivity(i);
                    } else {
                        String name = MPOSStatic.username;
                        String token = MPOSStatic.tokens;
                        // Drops the fraction, so 123.0 becomes "123".
                        String id = String.valueOf(amount.longValue());

                        syncActivity.syncinvpos(saleList, id, name, token);
                    }
                }  catch (Exception e) {
                    Log.e("SaleSyncRunnable", "Invoice sync to PC failed", e);
                }
            }

            // Built even when the sync was skipped, failed or threw, so the user is always told
            // the invoice was saved.
            String savedMessage = " تم حفظ الفاتورة رقم: " + amount.longValue();
            String amountText = CurrencyFormatter.DbUtil.formatNumber(amount, "");
            saleList.notifySaved(savedMessage, amountText, reference,true);

        }
        // Runs whether or not saveInvoice was set.
        saleList.freeMemory();

    }
}
