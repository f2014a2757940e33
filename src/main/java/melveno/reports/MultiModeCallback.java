/*
 * Routes several unrelated callbacks through one class: it acts as a Retrofit callback, a Volley
 * retry policy and two small accumulators, and the `kind` value picks the behaviour each method
 * follows. What `target` and `argument` hold depends on `kind`. For kind 0 they are a
 * ChangePasswordDialog and the new password. For kind 3 they are a SyncProductsActivity and its
 * SQLiteDatabase. Kinds 2 and 4 to 9 pair a screen that owns a progressDialog with a Context. The
 * no-argument constructor (kind 1) collects section weights for layoutSections, and the HashMap
 * constructor (kind 8) collects per-key totals for addAmount.
 */
package melveno.reports;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MultiModeCallback implements Callback, RetryPolicy {
    /**
     * Every method casts `target` and `argument` by this value, so building an instance with a
     * kind that does not match the stored objects ends in a ClassCastException at the first call.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public MultiModeCallback(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 1 keeps two lists in step: `argument` holds Float weights and `target` holds the
     * RectConsumers, and index i of one belongs to index i of the other.
     */
    public MultiModeCallback() {
        this.kind = 1;
        this.argument = new ArrayList<>();
        this.target = new ArrayList<>();
    }

    /**
     * `argument` maps a key to the last recorded date-time text, and `target` collects a Double
     * sum for each key.
     */
    public MultiModeCallback(HashMap lastDates, HashMap totals) {
        this.kind = 8;
        this.argument = lastDates;
        this.target = totals;
    }

    public void addAmount(String name, String date, double amount, String time) {
        // A key with no entry in `argument` has no cutoff, so every amount for it is counted.
        String key = pdftools.toKey(name);
        String lastDate = (String) ((HashMap) argument).get(key);
        // Entries at or before the recorded date for this key are skipped
        if (lastDate != null && (pdftools.normalize(date) + " " + pdftools.normalize(time)).compareTo(lastDate) <= 0) {
            return;
        }
        HashMap totals = (HashMap) this.target;
        Double current = (Double) totals.get(key);
        // The first amount for a key starts from 0.0; adding 10.5 and then 4.5 leaves 15.0 under
        // that key.
        totals.put(key, (current == null ? 0.0 : current.doubleValue()) + amount);
    }

    /**
     * A hidden section is never added, so it takes neither height nor a gap in layoutSegments.
     */
    public void add(boolean visible, float weight, RectConsumer consumer) {
        if (visible) {
            ((ArrayList) argument).add(Float.valueOf(weight));
            ((ArrayList) target).add(consumer);
        }
    }

    public void layoutSegments(RectF bounds, float gap) {
        ArrayList consumers = (ArrayList) this.target;
        // With no sections there is nothing to draw, and the method returns before it sums or
        // divides anything.
        if (consumers.isEmpty()) {
            return;
        }
        ArrayList weights = (ArrayList) this.argument;
        float totalWeight = 0.0F;
        for (Float weight : (ArrayList<Float>) weights) {
            totalWeight += weight;
        }
        // Height left for the sections once the gaps between them are taken out
        float available = bounds.height() - (consumers.size() - 1) * gap;
        float top = bounds.top;
        for (int i = 0; i < consumers.size(); i++) {
            // Each section gets its share of the space left after the gaps: with height 100, gap 4
            // and weights 1 and 3, available is 96, so the heights are 24 and 72 and the second
            // top is 28 below the first.
            float height = (Float) weights.get(i) * available / totalWeight;
            ((RectConsumer) consumers.get(i)).accept(new RectF(bounds.left, top, bounds.right, top + height));
            // The gap is also added after the last section, but that value of `top` is never read.
            top += height + gap;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        int i = this.kind;
        Object target = this.target;
        Object argument = this.argument;
        switch (i) {
            case 0:
                if (response.isSuccessful()) {
                    // The password is hashed and stored locally only after the server has accepted
                    // the change, so a rejected request leaves the local copy as it was.
                    String hashedPassword = passhash.hashPassword((String) argument);
                    ((ChangePasswordDialog) target).db.execSQL("UPDATE tbl_synctopc_mst SET ppassword = ?", new Object[] {hashedPassword});
                    Toast.makeText(((ChangePasswordDialog) target).getContext(), "تم تغيير كلمة المرور", Toast.LENGTH_SHORT).show();
                    ((ChangePasswordDialog) target).dismiss();
                } else {
                    // The error body is read as text and shown as it is, unless it parses as JSON
                    // with a "message" field. If reading the body throws, the exception's own
                    // message is shown instead.
                    String message = "خطأ غير معروف";
                    try {
                        if (response.errorBody() != null) {
                            message = response.errorBody().string();
                            JSONObject json = new JSONObject(message);
                            if (json.has("message")) {
                                message = json.getString("message");
                            }
                        }
                    } catch (Exception e) {
                        if (!(e instanceof JSONException)) {
                            message = e.getMessage();
                        }
                    }
                    Toast.makeText(((ChangePasswordDialog) target).getContext(), message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                SyncProductsActivity syncProductsActivity = (SyncProductsActivity) target;
                // When checkUnauthorized returns true, the response has already been dealt with
                // there and nothing more happens here.
                if (!SyncProductsActivity.checkUnauthorized(syncProductsActivity, response)) {
                    if (response.isSuccessful() && response.body() != null) {
                        serialsync result = (serialsync) response.body();
                        // Writing the synced data goes to a new thread (PosTask kind 8), so this
                        // callback returns at once.
                        new Thread(new PosTask(syncProductsActivity, (SQLiteDatabase) argument, result, 8)).start();
                        break;
                    } else {
                        Log.e("SYNC", "HTTP: " + response.code());
                        // Screen feedback is posted to the UI thread. GettaxRunnable gets 0 here
                        // for an HTTP error and 1 in onFailure for a transport error.
                        syncProductsActivity.runOnUiThread(new GettaxRunnable(this, 0));
                        break;
                    }
                }
                break;
            default:
                if (response.isSuccessful() && response.body() != null) {
                    ((synctopc) target).authToken = (String) ((Map) response.body()).get("token");
                    break;
                } else {
                    Toast.makeText((Context) argument, response.message(), Toast.LENGTH_LONG).show();
                    break;
                }
        }
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable error) {
        SyncProductsActivity syncProductsActivity;
        switch (this.kind) {
            case 0:
                Toast.makeText(((ChangePasswordDialog) this.target).getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Log.e("SYNC", "API ERROR", error);
                syncProductsActivity = (SyncProductsActivity) this.target;
                syncProductsActivity.runOnUiThread(new GettaxRunnable(this, 1));
                break;
            default:
                Toast.makeText((Context) this.argument, "خطأ في الاتصال بالسيرفر", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override // com.android.volley.RetryPolicy
    public final int getCurrentTimeout() {
        switch (this.kind) {
            case 2:
                return 30000;
            case 4:
                return 30000;
            case 5:
                return 30000;
            case 6:
                return 30000;
            case 7:
                return 30000;
            case 8:
            default:
                return 30000;
            case 9:
                return 30000;
        }
    }

    @Override // com.android.volley.RetryPolicy
    public final int getCurrentRetryCount() {
        switch (this.kind) {
            case 2:
                return 30000;
            case 4:
                return 30000;
            case 5:
                return 30000;
            case 6:
                return 30000;
            case 7:
                return 30000;
            case 8:
            default:
                return 30000;
            case 9:
                return 30000;
        }
    }

    @Override // com.android.volley.RetryPolicy
    public final void retry(VolleyError volleyError) throws VolleyError {
        switch (this.kind) {
            case 2:
                try {
                    Toast.makeText((Context) this.argument, "فشل الاتصال حاول مره اخري", 1).show();
                    ((MPOSREGUP) this.target).progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                break;
            case 4:
                try {
                    Toast.makeText((Context) this.argument, "فشل الاتصال حاول مره اخري", 1).show();
                    ((activityconecttopc) this.target).progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                break;
            case 5:
                try {
                    Toast.makeText((Context) this.argument, "فشل الاتصال حاول مره اخري", 1).show();
                    ((cus2_items) this.target).progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                break;
            case 6:
                try {
                    Toast.makeText((Context) this.argument, "فشل الاتصال حاول مره اخري", 1).show();
                    ((fairact) this.target).progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                break;
            case 7:
                try {
                    Toast.makeText((Context) this.argument, "فشل الاتصال حاول مره اخري", 1).show();
                    ((mandact) this.target).progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                break;
            case 8:
            default:
                try {
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText((Context) this.argument, "فشل الاتصال حاول مره اخري", 1).show());
                    ((sysdef) this.target).progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                break;
            case 9:
                try {
                    Toast.makeText((Context) this.argument, "فشل الاتصال حاول مره اخري", 1).show();
                    ((propur) this.target).progressDialog.dismiss();
                    break;
                } catch (Exception ignored) {
                    break;
                }
        }
        throw volleyError;
    }
}
