/*
 * Retrofit callback for the balances request. A network failure, an unsuccessful code, a null body
 * or an empty list each end by finishing SyncProductsActivity. A non-empty list goes to a
 * BalanceUpdateTask on a new single-thread executor, so the writes to database happen off the main
 * thread.
 */
package melveno.reports;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs once after the balances API answers. On success it persists the balances on
 * a background thread; on failure or an empty answer it closes the activity.
 */
public final class BalanceSyncCallback implements Callback {

    public final SyncProductsActivity activity;
    public final SQLiteDatabase database;
    public final String syncKey;

    public BalanceSyncCallback(SyncProductsActivity activity, SQLiteDatabase database, String syncKey) {
        this.activity = activity;
        this.database = database;
        this.syncKey = syncKey;
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        Log.e("BALANCE_SYNC", "API connection failed", error);
        this.activity.finish();
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful() || response.body() == null) {
            Log.e("BALANCE_SYNC", "API response failed: " + response.code());
            this.activity.finish();
            return;
        }
        // The raw Callback carries no element type, so the body is cast to List. A body of any
        // other type would throw here.
        List data = (List) response.body();
        if (data.isEmpty()) {
            Log.d("BALANCE_SYNC", "لا توجد أرصدة جديدة");
            this.activity.finish();
            return;
        }
        // The callback's own work ends here. The task receives this callback, the database, the
        // list and syncKey, and handles the rest.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new BalanceUpdateTask(this, this.database, data, this.syncKey, 5, false));
        executor.shutdown();
    }
}
