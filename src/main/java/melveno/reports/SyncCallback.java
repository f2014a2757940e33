/*
 * Handles the replies to the activity's sync requests, and type selects which request an instance
 * stands for. On failure, most types log the message and post a runnable to the UI thread. A
 * successful reply with a body usually hands the returned list to a SyncRunnable on a new thread,
 * tagged with a mode number for that type; an unsuccessful or empty reply posts to the UI thread
 * instead. Most types first let SyncProductsActivity.checkUnauthorized consume the reply. Types 2
 * and 5 act on the activity directly: 2 manages deleteSyncing and batchSyncing, and 5 ends
 * the activity on every path.
 */
package melveno.reports;

import android.util.Log;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SyncCallback implements Callback {
    /**
     * Values 0 through 9 each have their own branch; any other value takes the default branch.
     */
    public final int type;
    /**
     * Receives UI posts, has its shared flags changed and is finished by type 5.
     */
    public final SyncProductsActivity activity;

    public SyncCallback(SyncProductsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Every branch except 2 and 5 logs the message and posts to the UI thread; String.valueOf
     * turns a null message into "null". When the same runnable class also handles an unsuccessful
     * response, it receives a different number there.
     */
    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        switch (type) {
            case 0:
                Log.e("SYNC", String.valueOf(th.getMessage()));
                this.activity.runOnUiThread(new BarcodeRunnable(this, 0));
                return;
            case 1:
                Log.e("SYNC", String.valueOf(th.getMessage()));
                this.activity.runOnUiThread(new SyncResultRunnable(this, 1));
                return;
            case 2:
                // A failed delete request clears the in-progress flag, posts status true, logs the
                // stack trace and calls syncProductDeletes, all on this callback's thread.
                SyncProductsActivity syncActivity = this.activity;
                syncActivity.deleteSyncing = false;
                syncActivity.postSyncStatus(true);
                Log.e("TAG", "API ERROR", th);
                syncActivity.syncProductDeletes();
                return;
            case 3:
                Log.e("SYNC", String.valueOf(th.getMessage()));
                this.activity.runOnUiThread(new ActionRunnable(this, 6));
                return;
            case 4:
                Log.e("SYNC", String.valueOf(th.getMessage()));
                this.activity.runOnUiThread(new ProductsRunnable(this, 0));
                return;
            case 5:
                // The balance-transfer confirmation finishes the activity whether the request
                // fails here or gets any reply.
                Log.e("BALANCE_SYNC", "Confirmation connection failed", th);
                this.activity.finish();
                return;
            case 6:
                Log.e("SYNC", String.valueOf(th.getMessage()));
                this.activity.runOnUiThread(new InvoiceNumberRunnable(this, 1));
                return;
            case 7:
                Log.e("SYNC", String.valueOf(th.getMessage()));
                this.activity.runOnUiThread(new SerialLoadRunnable(this, 1));
                return;
            case 8:
                Log.e("SYNC", String.valueOf(th.getMessage()));
                this.activity.runOnUiThread(new GroupingTask(this, 0));
                return;
            case 9:
                Log.e("SYNC", String.valueOf(th.getMessage()));
                this.activity.runOnUiThread(new WalletLoadTask(this, 0));
                return;
            // Any type outside 0 to 9 is handled as the customer request, both here and in
            // onResponse.
            default:
                Log.e("SYNC", String.valueOf(th.getMessage()));
                this.activity.runOnUiThread(new CustomerLoader(this, 1));
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        SyncProductsActivity syncActivity = this.activity;
        switch (type) {
            case 0:
                if (SyncProductsActivity.checkUnauthorized(syncActivity, response)) {
                    return;
                }
                // The body is taken as a List, and its size goes to SyncRunnable together with the
                // list and mode 2.
                if (response.isSuccessful() && response.body() != null) {
                    List list = (List) response.body();
                    new Thread(new SyncRunnable(syncActivity, ((List) response.body()).size(), list, 2)).start();
                    return;
                } else {
                    syncActivity.runOnUiThread(new BarcodeRunnable(this, 1));
                    return;
                }
            case 1:
                if (SyncProductsActivity.checkUnauthorized(syncActivity, response)) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    List list2 = (List) response.body();
                    new Thread(new SyncRunnable(syncActivity, ((List) response.body()).size(), list2, 5)).start();
                    return;
                } else {
                    syncActivity.runOnUiThread(new SyncResultRunnable(this, 0));
                    return;
                }
            case 2:
                // Reset before the body is checked, so every reply clears the flag and posts
                // status true.
                syncActivity.deleteSyncing = false;
                syncActivity.postSyncStatus(true);
                if (response.isSuccessful() && response.body() != null) {
                    List list3 = (List) response.body();
                    int size = ((List) response.body()).size();
                    // Only the first successful delete reply starts processing and sets
                    // batchSyncing. Later successful replies, while the flag is set, only
                    // call postSyncStatus(false).
                    if (syncActivity.batchSyncing) {
                        syncActivity.postSyncStatus(false);
                        return;
                    } else {
                        syncActivity.batchSyncing = true;
                        new Thread(new SyncRunnable(syncActivity, list3, size)).start();
                        return;
                    }
                }
                // An unsuccessful or empty delete reply calls syncProductDeletes again from this
                // thread.
                syncActivity.syncProductDeletes();
                return;
            case 3:
                // No unauthorized check here, and an unsuccessful or empty reply is ignored.
                if (response.isSuccessful() && response.body() != null) {
                    List list4 = (List) response.body();
                    new Thread(new SyncRunnable(syncActivity, ((List) response.body()).size(), list4, 4)).start();
                    return;
                }
                return;
            case 4:
                // SyncRunnable2 starts for every reply before the outcome is checked. A successful
                // reply then runs ProductsRunnable on another new thread; otherwise it runs on the
                // UI thread.
                new Thread(new SyncRunnable2(syncActivity, 1)).start();
                if (response.isSuccessful()) {
                    new Thread(new ProductsRunnable(this, 1)).start();
                } else {
                    syncActivity.runOnUiThread(new ProductsRunnable(this, 2));
                }
                return;
            case 5:
                if (response.isSuccessful() && response.body() != null) {
                    // This body is a ConfirmTransferResponse rather than a list. Every path logs
                    // the outcome and finishes the activity.
                    ConfirmTransferResponse confirmTransferResponse = (ConfirmTransferResponse) response.body();
                    if (confirmTransferResponse.success) {
                        Log.d("BALANCE_SYNC", "تم تأكيد ترحيل " + confirmTransferResponse.transferredCount + " رصيد");
                        syncActivity.finish();
                        return;
                    }
                    Log.e("BALANCE_SYNC", "Confirmation rejected: " + confirmTransferResponse.message);
                    syncActivity.finish();
                    return;
                }
                Log.e("BALANCE_SYNC", "Confirmation failed");
                syncActivity.finish();
                return;
            case 6:
                if (SyncProductsActivity.checkUnauthorized(syncActivity, response)) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    List list5 = (List) response.body();
                    new Thread(new SyncRunnable(syncActivity, ((List) response.body()).size(), list5, 0)).start();
                    return;
                } else {
                    syncActivity.runOnUiThread(new InvoiceNumberRunnable(this, 0));
                    return;
                }
            case 7:
                if (SyncProductsActivity.checkUnauthorized(syncActivity, response)) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    syncActivity.runOnUiThread(new SerialLoadRunnable(this, 0));
                    return;
                }
                List list6 = (List) response.body();
                new Thread(new SyncRunnable(syncActivity, ((List) response.body()).size(), list6, 6)).start();
                return;
            case 8:
                SyncProductsActivity currentActivity = this.activity;
                if (SyncProductsActivity.checkUnauthorized(currentActivity, response)) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    currentActivity.runOnUiThread(new GroupingTask(this, 1));
                    return;
                } else {
                    // Unlike the other types, this one hands the list to SyncTaskRunnable together
                    // with the activity's current busy value.
                    new Thread(new SyncTaskRunnable(currentActivity, ((List) response.body()).size(), (List) response.body(), currentActivity.busy, 0)).start();
                    return;
                }
            case 9:
                if (SyncProductsActivity.checkUnauthorized(syncActivity, response)) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    syncActivity.runOnUiThread(new WalletLoadTask(this, 1));
                    return;
                } else {
                    new Thread(new SyncRunnable(syncActivity, ((List) response.body()).size(), (List) response.body(), 7)).start();
                    return;
                }
            default:
                if (SyncProductsActivity.checkUnauthorized(syncActivity, response)) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    syncActivity.runOnUiThread(new CustomerLoader(this, 0));
                    return;
                }
                List list7 = (List) response.body();
                new Thread(new SyncRunnable(syncActivity, ((List) response.body()).size(), list7, 3)).start();
                return;
        }
    }

}
