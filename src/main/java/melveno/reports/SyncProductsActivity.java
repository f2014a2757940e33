/*
 * Runs a staged two-way sync between the local SQLite database and a REST API reached through
 * Retrofit. onCreate reads the credentials, prepares the database and, when the static syncStarted
 * flag allows, starts the first step. Each step sets the title, then either enqueues a request
 * with a numbered callback object or runs a numbered SyncRunnable3 on a worker thread or the UI
 * thread. Download handlers write server quantities and balances into local tables inside
 * transactions and post progress through runOnUiThread. Upload helpers pair a load method, which
 * reads rows marked trnsstatuspc='N', with a sync method that flags them 'Y' on success and logs
 * failures.
 */
package melveno.reports;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Almost all state lives in public instance fields. The listeners, callbacks and runnables created
 * below each receive this activity in their constructors.
 */
public class SyncProductsActivity extends AppCompatActivity {

    public TextView countView;
    /**
     * Each step writes its Arabic step name here, and onCreate also attaches a MultiTextWatcher to
     * this view.
     */
    public TextView titleView;
    public TextView progressView;

    /**
     * progressBar shows per-step progress. saveCustomerBalances resets its maximum to the count it
     * is given, even when the record list turns out to be empty.
     */
    public ProgressBar progressBar;
    public ProgressBar overallProgressBar;

    /**
     * Writable handle stored in onCreate after the file copy and upgrade. Methods without their
     * own SQLiteDatabase parameter read and write through it. saveCustomerBalances also receives
     * db, yet it uses this field for its deletes and existence lookups.
     */
    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;

    /**
     * Started in onCreate with an infinite repeat count, so it runs until onDestroy cancels it.
     */
    public ObjectAnimator syncIconAnimator;

    public Button cancelButton;

    public final cussupfix customerSupplyFix = new cussupfix();

    /**
     * Both come from the intent extras, and onCreate never leaves either one null: token falls
     * back to an empty string, and userName falls back to MPOSStatic.username or an empty string.
     * Requests built from the instance token send it as "Bearer " plus the token.
     */
    public String userName;
    public String token;

    public boolean busy = false;

    public final HashSet seenIds =
            new HashSet<>();

    /**
     * Becomes true at the first 401 that checkUnauthorized sees. Nothing in this class sets it
     * back, so later checks on this instance keep reporting it.
     */
    public boolean unauthorized = false;

    /**
     * Static, so it spans activity instances. onCreate starts a run only while it is false and
     * sets it before the first request. onDestroy clears it, and so does the refusal branch of
     * onCreate.
     */
    public static boolean syncStarted = false;

    /**
     * Shared query helper. returnvalue yields a single value as a String, returndata1 yields a
     * Cursor that the callers here close, and execSQLsyslog2 is given a database, a numeric code
     * and text fields on each failure path.
     */
    public final mpostools tools = new mpostools();

    /**
     * Re-entry guards, one per step. The synchronous save and upload methods test their flag, set
     * it, and clear it on each exit that follows. getProducts, getProductsQ, getProductsQdel and
     * getProductswhb set their flags just before the work moves to a thread or callback, and this
     * class does not clear those flags.
     */
    public boolean productsSyncing = false;
    public boolean pending = false;
    public boolean stepSkipped = false;
    public boolean quantitySyncing = false;
    public boolean quantityAdjusting = false;
    public boolean deleteSyncing = false;
    public boolean batchSyncing = false;
    public boolean inventorySyncing = false;
    public boolean creditSyncing = false;
    public boolean expenditureSyncing = false;
    public boolean zatcaSyncing = false;
    public boolean returnSyncing = false;
    public boolean whbSyncing = false;
    public boolean balanceSyncing = false;

    /**
     * Builds the screen and prepares the database. The first step starts only when no run is
     * active, a network is up and the token is longer than ten characters; in any other case the
     * activity finishes. The tax-link lookups at the end run on both paths, after finish() has
     * been requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(
                R.layout.activity_sync_products
        );

        // An enabled OnBackPressedCallback bound to this lifecycle receives back presses in place
        // of the default finish.
        getOnBackPressedDispatcher()
                .addCallback(this, new DisabledBackCallback(true, 0));

        Window w = getWindow();

        DisplayMetrics metrics =
                getResources().getDisplayMetrics();

        // The window takes 90% of the screen width, e.g. a 1080 px wide screen gives 972 px, and
        // its height wraps the content.
        int width =
                (int) (metrics.widthPixels * 0.9);

        w.setLayout(
                width,
                WindowManager.LayoutParams.WRAP_CONTENT
        );

        countView =
                findViewById(R.id.txtCount);

        titleView =
                findViewById(R.id.txtTitle);

        progressView =
                findViewById(R.id.txtProgress);

        progressBar =
                findViewById(R.id.progressBar);

        overallProgressBar =
                findViewById(R.id.progressOverall);

        View syncIcon =
                findViewById(R.id.imgSyncIcon);

        // Animator and watcher setup share one try, so a failure there is only logged and onCreate
        // still reaches credential and database setup.
        try {

            if (syncIcon != null) {

                // One counter-clockwise turn every 1400 ms at constant speed, repeated without
                // end.
                syncIconAnimator =
                        ObjectAnimator.ofFloat(
                                syncIcon,
                                "rotation",
                                0f,
                                -360f
                        );

                syncIconAnimator.setDuration(1400);

                syncIconAnimator.setRepeatCount(
                        ValueAnimator.INFINITE
                );

                syncIconAnimator.setInterpolator(
                        new LinearInterpolator()
                );

                syncIconAnimator.start();
            }

            titleView.addTextChangedListener(
                    new MultiTextWatcher(this, 14)
            );

        } catch (Exception e) {

            Log.e(
                    "SYNC",
                    "setupStepTracker",
                    e
            );
        }

        // Null extras become empty strings here, so the length checks and the Bearer string
        // building below never meet null.
        token =
                getIntent().getStringExtra("token");

        userName =
                getIntent().getStringExtra("userName");

        if (token == null) {

            token = "";
        }

        if (userName == null) {

            userName =
                    MPOSStatic.username != null
                            ? MPOSStatic.username
                            : "";
        }

        // Order of setup: the database file is copied, opened once, then updateDataBase runs. An
        // IOException from the update is only logged, and the handle stored afterwards is used
        // either way.
        dbHelper =
                new DatabaseHelper(this);

        dbHelper.copyDataBase();

        dbHelper.getWritableDatabase();

        try {

            dbHelper.updateDataBase();

        } catch (IOException e) {

            Log.e("SYNC", "updateDataBase", e);
        }

        database =
                dbHelper.getWritableDatabase();

        cancelButton =
                findViewById(R.id.btnCancel);

        // Tap and long press on the cancel button go to separate listeners: ActionClickListener6
        // in mode 5 and CancelLongClickListener in mode 0.
        cancelButton.setOnClickListener(
                new ActionClickListener6(
                        this, 5
                )
        );

        cancelButton.setOnLongClickListener(
                new CancelLongClickListener(this, 0)
        );

        // These branches only show a toast, and the login message takes priority over the network
        // one. Whether the run starts or the screen finishes is decided separately below.
        if (token.length() < 10) {

            Toast.makeText(
                    this,
                    "يجب تسجيل الدخول مره اخرى",
                    Toast.LENGTH_LONG
            ).show();
        }

        else if (!isNetworkAvailable()) {

            Toast.makeText(
                    this,
                    "لا يوجد اتصال بالإنترنت",
                    Toast.LENGTH_LONG
            ).show();
        }

        // syncStarted is set before the first request, so another instance created during the run
        // refuses to start. RetrofitClient.reset runs before getsetting issues the first call.
        if (!syncStarted
                && isNetworkAvailable()
                && token.length() > 10) {

            syncStarted = true;

            RetrofitClient.reset();

            getsetting();

        } else {

            // Any refusal clears the static flag and closes the screen. The remaining lookups in
            // onCreate still execute afterwards.
            syncStarted = false;

            finish();
        }

        // sulink is set when tbl_sutaxlink_mst yields a value longer than five characters, and it
        // is forced false when the lookup throws. A shorter value leaves the previous setting in
        // place.
        try {

            String tmpcustomerlist =
                    tools.returnvalue(
                            getApplicationContext(),
                            "SELECT suvatid from tbl_sutaxlink_mst "
                    );

            if (tmpcustomerlist.length() > 5) {

                MPOSStatic.sulink = true;
            }

        } catch (Exception e) {

            MPOSStatic.sulink = false;
        }

        // A jdpwdid longer than five characters switches MPOSStatic.sysccode to "12", the value
        // that loadZatcaInvoices and syncZatcaInvoices test. A null result throws at length()
        // inside the try and is swallowed, which leaves sysccode unchanged.
        String jdtaxno =
                tools.returnvalue(
                        getApplicationContext(),
                        "SELECT jdpwdid from tbl_jdtaxlink_mst "
                );

        try {

            if (jdtaxno.length() > 5) {

                MPOSStatic.sysccode = "12";
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the static run flag so a later launch can sync again, and cancels the endless icon
     * rotation before the activity is torn down.
     */
    @Override
    public void onDestroy() {

        syncStarted = false;

        if (syncIconAnimator != null) {

            syncIconAnimator.cancel();
        }

        super.onDestroy();
    }

    // Reports a 401 answer only once per activity; afterwards the stored state is returned.
    public static boolean checkUnauthorized(
            SyncProductsActivity activity,
            Response<?> response
    ) {

        // Trips only on a non-null response with code 401 while the flag is still false. Example:
        // the first 401 returns true and posts SyncRunnable3 mode 11 once. A second 401 returns
        // true without posting anything, and a 200 after that still returns true. A null response
        // seen before any 401 returns false.
        if (response != null
                && response.code() == 401
                && !activity.unauthorized) {

            activity.unauthorized = true;

            activity.runOnUiThread(
                    new SyncRunnable3(activity, 11)
            );

            return true;
        }

        return activity.unauthorized;
    }

    /**
     * First step of the run, called from onCreate. hasToken rejects only null, which onCreate
     * rules out, so the settings request is enqueued and its answer is handled asynchronously by
     * SyncCallback mode 6.
     */
    public void getsetting() {

        if (!hasToken()) {
            return;
        }

        titleView.setText(
                "مزامنة الاعدادات"
        );

        RetrofitClient.getApiService()
                .getsetting(
                        userName,
                        "Bearer " + token
                )
                .enqueue(
                        new SyncCallback(this, 6)
                );
    }

    /**
     * Lenient text-to-long conversion. null, blank text or the word null in any case give 0.
     * Numeric text goes through BigDecimal and is truncated toward zero: " 12.9 " gives 12, "-3.5"
     * gives -3 and "1e3" gives 1000.
     */
    public static long parseLong(String value) {

        if (value == null) {
            return 0L;
        }

        value = value.trim();

        if (value.isEmpty()
                || value.equalsIgnoreCase("null")) {

            return 0L;
        }

        try {

            // longValue drops the fraction. For values beyond the long range it keeps only the
            // low-order 64 bits instead of throwing.
            return new BigDecimal(value)
                    .longValue();

        } catch (Exception e) {

            // Fallback for text that BigDecimal rejects: only the digits are kept, which also
            // drops signs and decimal points. "A-12.5" becomes 125, and "abc" becomes empty and
            // returns 0.
            value = value.replaceAll(
                    "[^0-9]",
                    ""
            );

            try {

                // A digit string past Long.MAX_VALUE, e.g. twenty digits, makes Long.parseLong
                // throw, and the inner catch turns that into 0.
                return value.isEmpty()
                        ? 0L
                        : Long.parseLong(value);

            } catch (Exception ignored) {

                return 0L;
            }
        }
    }

    /**
     * Sets the title and enqueues the getwallets request to SyncCallback mode 10. Unlike
     * getsetting, it has no hasToken check.
     */
    public void getgetWallets() {

        titleView.setText(
                "مزامنة المحافظ"
        );

        RetrofitClient.getApiService()
                .getwallets(
                        userName,
                        "Bearer " + token
                )
                .enqueue(
                        new SyncCallback(this, 10)
                );
    }

    /**
     * Sets the title and enqueues the getgrouping request for SyncCallback mode 9, without a
     * hasToken check.
     */
    public void getgetGrouping() {

        titleView.setText(
                "مزامنة التصنيفات"
        );

        RetrofitClient.getApiService()
                .getgrouping(
                        userName,
                        "Bearer " + token
                )
                .enqueue(
                        new SyncCallback(this, 9)
                );
    }

    /**
     * Token-guarded. Sets the title and enqueues the getinvno request for SyncCallback mode 7.
     */
    public void getinvno() {

        if (!hasToken()) {
            return;
        }

        titleView.setText(
                "مزامنة المستخدم"
        );

        RetrofitClient.getApiService()
                .getinvno(
                        userName,
                        "Bearer " + token
                )
                .enqueue(
                        new SyncCallback(this, 7)
                );
    }

    /**
     * Token-guarded. Sets the title and enqueues the gettax request for SyncCallback mode 8.
     */
    public void gettax() {

        if (!hasToken()) {
            return;
        }

        titleView.setText(
                "مزامنة الضرائب"
        );

        RetrofitClient.getApiService()
                .gettax(
                        userName,
                        "Bearer " + token
                )
                .enqueue(
                        new SyncCallback(this, 8)
                );
    }

    /**
     * Sets the title and enqueues the getcustomers request for SyncCallback mode 0, without a
     * hasToken check.
     */
    public void getcustomer() {

        titleView.setText(
                "مزامنة العملاء"
        );

        RetrofitClient.getApiService()
                .getcustomers(
                        userName,
                        "Bearer " + token
                )
                .enqueue(
                        new SyncCallback(this, 0)
                );
    }

    /**
     * A call while productsSyncing is true posts a false status and returns. Otherwise the flag is
     * set, SyncRunnable3 mode 17 goes to runOnUiThread and mode 23 runs on a new thread. The flag
     * is still true when this method returns.
     */
    public void getProducts() {

        if (productsSyncing) {

            postSyncStatus(
                    false
            );

            return;
        }

        productsSyncing = true;

        runOnUiThread(
                new SyncRunnable3(this, 17)
        );

        new Thread(
                new SyncRunnable3(this, 23)
        ).start();
    }

    /**
     * Sets the title and enqueues the getmultibarcode request for SyncCallback mode 1, without a
     * hasToken check.
     */
    public void getmultibarcode() {

        titleView.setText(
                "مزامنة الباركود المتعدد"
        );

        RetrofitClient.getApiService()
                .getmultibarcode(
                        userName,
                        "Bearer " + token)
                .enqueue(
                        new SyncCallback(this, 1)
                );

    }

    /**
     * Token-guarded. Passes the caller's db, not the database field, into MultiModeCallback mode 3
     * for the getserial request.
     */
    public void getserial(SQLiteDatabase db) {

        if (!hasToken()) {
            return;
        }

        titleView.setText(
                "مزامنة النظام"
        );

        RetrofitClient.getApiService()
                .getserial(userName, "Bearer " + token)
                .enqueue(
                        new MultiModeCallback(
                                this,
                                db,
                                3
                        )
                );
    }

    /**
     * A repeated call while quantitySyncing is true is refused first, in any mode. In POS mode
     * (MPOSStatic.ispos) the step then hands straight over to getProductsQdel without touching
     * quantitySyncing. In other modes it sets the flag, writes the title and runs SyncRunnable3
     * mode 13 on a new thread.
     */
    public void getProductsQ() {
        if (quantitySyncing) {
            postSyncStatus(false);
            return;
        }

        if (MPOSStatic.ispos) {
            getProductsQdel();
            return;
        }

        quantitySyncing = true;
        titleView.setText("مزامنة اوامر الصرف المخزني");

        new Thread(new SyncRunnable3(this, 13)).start();
    }

    /**
     * This step has no guard flag. The title is written first. In POS mode the request is skipped
     * and control passes to getProductswhb; otherwise the getpendingdeletes request goes to
     * SyncCallback mode 3.
     */
    public void getPendingDeletes() {

        titleView.setText(
                "مزامنة الفواتير والسندات الملغاة"
        );

        if (MPOSStatic.ispos) {

            getProductswhb();

            return;
        }

        RetrofitClient.getApiService()
                .getpendingdeletes(
                        userName,
                        "Bearer " + token
                )
                .enqueue(
                        new SyncCallback(this, 3)
                );
    }

    /**
     * The deleteSyncing test runs before the POS branch, so a repeated call is refused in either
     * mode. POS mode hands over to syncProductDeletes without setting the flag. Other modes set
     * the flag, write the title and enqueue SyncCallback mode 2.
     */
    public void getProductsQdel() {

        if (deleteSyncing) {

            postSyncStatus(
                    false
            );

            return;
        }

        if (MPOSStatic.ispos) {

            syncProductDeletes();

            return;
        }

        deleteSyncing = true;

        titleView.setText(
                "مزامنة اوامر الصرف المخزني"
        );

        RetrofitClient.getApiService()
                .getProductsQdel(
                        userName,
                        "Bearer " + token
                )
                .enqueue(
                        new SyncCallback(this, 2)
                );
    }

    /**
     * Same shape as getProductsQdel: refused while whbSyncing is true. POS mode posts
     * SyncRunnable3 mode 2 to the UI thread without setting the flag or the title. Other modes set
     * both and run mode 3 on a new thread.
     */
    public void getProductswhb() {

        if (whbSyncing) {

            postSyncStatus(
                    false
            );

            return;
        }

        if (MPOSStatic.ispos) {

            runOnUiThread(
                    new SyncRunnable3(this, 2)
            );

            return;
        }

        whbSyncing = true;

        titleView.setText(
                "فحص المخزن"
        );

        new Thread(
                new SyncRunnable3(this, 3)
        ).start();
    }

    /**
     * Fetches every product balance in one blocking call and stores the list into db through
     * saveProductBalances. The userName and token parameters shadow the fields, so the caller
     * chooses the credentials. Returns true only for a successful answer with a body. An HTTP
     * error is logged with its code, and any exception, including one the save lets through, gives
     * false.
     */
    public boolean getProductswhbispos(
            SQLiteDatabase db,
            String userName,
            String token) {

        try {

            Response<List<Productwhb>> response =
                    RetrofitClient
                            .getApiService()
                            .getsynuwhq(
                                    userName,
                                    "Bearer " + token
                            )
                            .execute();

            if (response.isSuccessful()
                    && response.body() != null) {

                List<Productwhb> products =
                        response.body();

                products.size();

                // saveProductBalances drops per-item errors silently, so true means the list
                // arrived and the batch committed, not that each product row was updated.
                saveProductBalances(
                        products,
                        db
                );

                return true;

            } else {

                Log.e(
                        "ProductSync",
                        "HTTP Error: " + response.code()
                );

                return false;
            }

        } catch (Exception e) {

            Log.e(
                    "ProductSync",
                    "Sync Error",
                    e
            );

            return false;
        }
    }

    /**
     * Fetches one product's balance synchronously and can be called on the main thread, because
     * the current StrictMode policy is widened to permit network for the call. Returns the body's
     * balance. It returns null on an HTTP error, which is logged with the error body or status
     * message, and on any exception, including a null productCode failing at trim().
     */
    public Double getProductBalancewhb(
            String productCode,
            String userName,
            String token
    ) {

        try {
            // The current policy is captured before it is changed, so the finally block can
            // restore exactly what was in force.
            StrictMode.ThreadPolicy original =
                    StrictMode.getThreadPolicy();

            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder(original)
                            .permitNetwork()
                            .build()
            );

            try {

                Response<ProductBalanceitemDto> response =
                        RetrofitClient.getApiService()
                                .getsynuwhqitem(
                                        userName,
                                        productCode.trim(),
                                        "Bearer " + token
                                )
                                .execute();

                if (response.isSuccessful()
                        && response.body() != null) {

                    ProductBalanceitemDto product =
                            response.body();
                    return product
                            .getBalance();
                } else {

                    // string() reads and consumes the error body. The status message is used when
                    // there is no error body.
                    String err =
                            response.errorBody() != null
                                    ? response.errorBody().string()
                                    : response.message();

                    Log.e(
                            "PRODUCT_BALANCE",
                            "HTTP " + response.code() + ": " + err
                    );
                }

            } finally {

                // The restore sits in finally, so a request that throws still leaves the thread's
                // policy as it was before the call.
                StrictMode.setThreadPolicy(original);
            }

        } catch (Exception e) {

            Log.e(
                    "PRODUCT_BALANCE",
                    "API request failed",
                    e
            );
        }
        return null;

    }

    /**
     * Starts BalanceUpdateTask on a new thread with the given context, token, user id and invoice
     * number, then returns immediately. Nothing about the outcome comes back through this method.
     */
    public void syncinvpos(
            Context context,
            String token,
            String userid,
            String Invno
    ) {

        new Thread(
                new BalanceUpdateTask(
                        this,
                        context,
                        token,
                        userid,
                        Invno)

        ).start();
    }

    /**
     * Uploads one invoice's lines and blocks on execute(), so it belongs on a worker thread. It is
     * refused while inventorySyncing is true, and each exit after setting the flag clears it. On
     * success the tbl_invoiceExtra_mst row is flagged 'Y', so loadInvoices, which selects 'N',
     * skips it next time. Failures are written with code 7836 and the invoice id.
     */
    public final void syncInvoice(
            String invoiceLocalId,
            ArrayList<InventorySync> list
    ) {
        if (inventorySyncing) {
            return;
        }
        inventorySyncing = true;

        try {
            Response<Void> response =
                    RetrofitClient.getApiService()
                            .syncInventory(
                                    "Bearer " + token,
                                    list
                            )
                            .execute();

            if (response.isSuccessful()) {
                inventorySyncing = false;
                database.execSQL(
                        "UPDATE tbl_invoiceExtra_mst SET trnsstatuspc='Y' WHERE invoice_no=?",
                        new Object[]{ invoiceLocalId }
                );
                return;
            }

            inventorySyncing = false;

            String msg = "خطأ غير معروف";

            // msg resolves to the JSON message field if present, otherwise the raw error body,
            // otherwise the fixed Arabic fallback when there is no body. A body that is not JSON,
            // such as a plain HTML page, makes JSONObject throw, and msg becomes that exception's
            // message.
            try {
                if (response.errorBody() != null) {
                    msg = response.errorBody().string();
                    JSONObject js = new JSONObject(msg);
                    if (js.has("message")) {
                        msg = js.getString("message");
                    }
                }

            } catch (Exception e) {
                inventorySyncing = false;
                msg = e.getMessage();
            }

            // The log entry carries code 7836, the tag synctopc, the local invoice id, the current
            // date, the global user name and the resolved message.
            tools.execSQLsyslog2(
                    database,
                    7836,
                    "synctopc",
                    "",
                    invoiceLocalId,
                    SysCalender.curdate(),
                    MPOSStatic.username,
                    msg
            );

        } catch (Exception e) {
            // A failed call, e.g. no connection or a timeout, logs the exception message under the
            // same code. String.valueOf turns a null message into the text null.
            inventorySyncing = false;

            tools.execSQLsyslog2(
                    database,
                    7836,
                    "synctopc",
                    "",
                    invoiceLocalId,
                    SysCalender.curdate(),
                    MPOSStatic.username,
                    String.valueOf(e.getMessage())
            );
        }
    }

    /**
     * Variant for callers outside a sync run. It uses the given token and context, and it reports
     * through toasts on the UI thread instead of the log table. It does not test inventorySyncing,
     * although success clears the flag. Success also flags the invoice 'Y' and posts
     * ActionRunnable mode 5.
     */
    public final void syncInvoiceWithToken(
            String invoiceLocalId,
            ArrayList<InventorySync> list,
            String accessToken,
            Context context
    ) {
        try {
            Response<Void> response =
                    RetrofitClient.getApiService()
                            .syncInventory(
                                    "Bearer " + accessToken,
                                    list
                            )
                            .execute();

            if (response.isSuccessful()) {
                inventorySyncing = false;
                tools.execSQL(
                        context,
                        "UPDATE tbl_invoiceExtra_mst SET trnsstatuspc='Y' WHERE invoice_no=" + invoiceLocalId
                );
                runOnUiThread(
                        new ActionRunnable(context, 5)
                );
                return;
            }

            // A non-JSON error body throws inside this block and is shown through ErrorRunnable
            // mode 0. A response without an error body shows nothing.
            try {
                if (response.errorBody() != null) {
                    String errorString = response.errorBody().string();
                    JSONObject errorJson = new JSONObject(errorString);
                    String message =
                            errorJson.has("message")
                                    ? errorJson.getString("message")
                                    : errorString;
                    runOnUiThread(
                            new ToastRunnable(context, message, 0)
                    );
                }
            } catch (Exception e) {
                runOnUiThread(
                        new ErrorRunnable(context, e, 0)
                );
            }

        } catch (Exception e) {
            // Failures of the call itself, such as no connection, go to ErrorRunnable mode 1.
            runOnUiThread(
                    new ErrorRunnable(context, e, 1)
            );
        }
    }

    /**
     * Applies server quantity movements to tbl_products_trn in one transaction, then acknowledges
     * them. Each ProductQ is keyed by (id, serialx) in tbl_sync_serials, so a pair already
     * recorded is acknowledged again but not reapplied. Serials containing "AJ" overwrite the
     * stored quantity with the absolute value sent; other serials add the sent value as a delta.
     * Progress is posted per item, the acknowledgement runs after the transaction ends, and
     * SyncRunnable3 mode 25 is posted last. The method blocks on network.
     */
    public final void syncProductQuantities(
            int allinvcount,
            List<ProductQ> list
    ) {

        if (quantityAdjusting) {

            postSyncStatus(false);

            return;
        }

        quantityAdjusting =
                true;

        // Ids to acknowledge: pairs already recorded, AJ items whose branch finished, and deltas
        // that matched a row. A delta for a product with no local row is logged and left out.
        List<Long> pidList =
                new ArrayList<>();

        // Progress counter. Each path adds one per item, except an AJ item whose inner block
        // throws; that item is skipped without a tick.
        int i = 0;

        try {

            // Per-item errors are caught inside the loop, so setTransactionSuccessful is normally
            // reached and every applied item commits together. Only an exception escaping the
            // loop, such as a failed compile, rolls the batch back and skips the acknowledgement.
            database.beginTransaction();

            // Compiled once and rebound for each item. IFNULL and CAST keep the addition numeric:
            // a stored '5' plus 2.5 gives 7.5, and a NULL plus 3 gives 3.
            SQLiteStatement update =
                    database.compileStatement(
                            "UPDATE tbl_products_trn SET " +
                                    "product_quantity = " +
                                    "IFNULL(CAST(product_quantity AS REAL),0) + ? " +
                                    "WHERE products_id = ?"
                    );

            for (ProductQ prod : list) {

                try {

                    /* ===== CHECK IF ALREADY SYNCED ===== */

                    long alreadyCount =
                            DatabaseUtils.longForQuery(
                                    database,
                                    "SELECT COUNT(*) FROM tbl_sync_serials WHERE id=? AND serialx=?",
                                    new String[]{
                                            String.valueOf(prod.getId()),
                                            prod.getserialx()
                                    }
                            );

                    // The pair was applied before, so it is counted and acknowledged again without
                    // touching the quantity.
                    if (alreadyCount > 0) {

                        pidList.add(prod.getId());

                        i++;

                        runOnUiThread(
                                new ProgressUpdater(this, i, allinvcount, 17)
                        );

                        continue;
                    }

                    // contains, not startsWith, so "AJ" anywhere in the serial selects the
                    // overwrite branch.
                    if (prod.getserialx().contains("AJ")) {

                        Cursor cursor =
                                database.rawQuery(
                                        "SELECT product_quantity FROM tbl_products_trn WHERE products_id=?",
                                        new String[]{
                                                String.valueOf(prod.getproductsid())
                                        }
                                );

                        // qty stays 0 when the product has no row. With a non-zero sent quantity
                        // the branch below still runs: it changes no row but records the pair and
                        // writes the log entry.
                        double qty = 0;

                        try {

                            if (cursor.moveToFirst()) {

                                qty =
                                        cursor.getDouble(
                                                cursor.getColumnIndexOrThrow(
                                                        "product_quantity"
                                                )
                                        );
                            }

                        } finally {

                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        try {

                            // Exact double comparison. When the stored value equals the sent one,
                            // nothing is written, recorded or logged, yet the item is still
                            // counted and acknowledged below.
                            if (qty != prod.getproductquantity()) {

                                // The absolute value of the sent quantity is stored, e.g. -7
                                // becomes 7. That value is placed into the SQL text, while the
                                // product id is bound as a parameter.
                                database.execSQL(
                                        "UPDATE tbl_products_trn SET product_quantity=" +
                                                Math.abs(prod.getproductquantity()) +
                                                " WHERE products_id=?",
                                        new Object[]{prod.getproductsid()}
                                );

                                try {

                                    // rtype '2' marks an overwrite, as opposed to '1' for deltas.
                                    // A failed insert is ignored, so the quantity change stands.
                                    database.execSQL(
                                            "INSERT INTO tbl_sync_serials " +
                                                    "(id,serialx,pid,pq,rtype,sync_date) " +
                                                    "VALUES(?,?,?,?,'2',datetime('now'))",
                                            new Object[]{
                                                    prod.getId(),
                                                    prod.getserialx(),
                                                    prod.getproductsid(),
                                                    prod.getproductquantity()
                                            }
                                    );

                                } catch (Exception ignored) {
                                }

                                // Logs code 402 with the old quantity, the new absolute quantity
                                // and the product id. The balance methods below write the same
                                // code for their overwrites.
                                tools.execSQLsyslog2(
                                        database,
                                        402,
                                        "تسويه من الكمبيوتر",
                                        qty + "",
                                        Math.abs(prod.getproductquantity()) + "",
                                        SysCalender.curdate(),
                                        MPOSStatic.username,
                                        prod.getproductsid().toString()
                                );

                            }

                            pidList.add(prod.getId());

                            i++;

                            runOnUiThread(
                                    new ProgressUpdater(this, i, allinvcount, 18)
                            );

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        continue;

                    }

                    // Parameter 1 is the delta as a double and parameter 2 is the product id as
                    // text. clearBindings drops the previous item's values first.
                    update.clearBindings();

                    update.bindDouble(
                            1,
                            prod.getproductquantity()
                    );

                    update.bindString(
                            2,
                            prod.getproductsid()
                    );

                    int rows =
                            update.executeUpdateDelete();

                    // rows is 0 when no tbl_products_trn row has that id. The item is then neither
                    // recorded nor acknowledged, and a failure line with product, quantity and
                    // serial is logged under 38396.
                    if (rows > 0) {

                        /* ===== SAVE TO LOCAL SYNC TABLE ===== */

                        try {

                            // rtype '1' marks a delta. A failed insert is ignored, and the item is
                            // still acknowledged.
                            database.execSQL(
                                    "INSERT INTO tbl_sync_serials " +
                                            "(id,serialx,pid,pq,rtype,sync_date) " +
                                            "VALUES(?,?,?,?,'1',datetime('now'))",
                                    new Object[]{
                                            prod.getId(),
                                            prod.getserialx(),
                                            prod.getproductsid(),
                                            prod.getproductquantity()
                                    }
                            );

                        } catch (Exception ignored) {
                        }

                        pidList.add(prod.getId());

                    } else {

                        String log =
                                "UPDATE FAILED | Product: " +
                                        prod.getproductsid() +
                                        " | Qty: " +
                                        prod.getproductquantity() +
                                        " | Serial: " +
                                        prod.getserialx();

                        tools.execSQLsyslog2(
                                database,
                                38396,
                                "addquantityf",
                                "",
                                prod.getproductsid(),
                                SysCalender.curdate(),
                                MPOSStatic.username,
                                log
                        );
                    }

                } catch (Exception e) {

                    // An unexpected error posts a true status and logs the type, message and item
                    // details both under 38396 and in logcat. Control then falls through to the
                    // progress tick without acknowledging the item.
                    postSyncStatus(true);

                    String err =
                            "EXCEPTION | Type: " + e.getClass().getSimpleName() +
                                    " | Message: " + e.getMessage() +
                                    " | Product: " + prod.getproductsid() +
                                    " | Qty: " + prod.getproductquantity() +
                                    " | Serial: " + prod.getserialx();

                    tools.execSQLsyslog2(
                            database,
                            38396,
                            "addquantity_exception",
                            "",
                            prod.getproductsid(),
                            SysCalender.curdate(),
                            MPOSStatic.username,
                            err
                    );

                    Log.e("SAVE_PRODUCTS_Q", err, e);
                }

                // Shared tick for delta items and for items whose error was caught just above.
                i++;

                runOnUiThread(
                        new ProgressUpdater(this, i, allinvcount, 19)
                );
            }

            update.close();

            database.setTransactionSuccessful();

        } finally {

            // endTransaction commits only if setTransactionSuccessful ran. Its own failure is
            // logged, so the status post and flag reset still happen.
            try {

                database.endTransaction();

            } catch (Exception e) {

                Log.e("SQLITE", "endTransaction", e);
            }

            // Runs in finally, so a true status is posted and the guard cleared even while an
            // exception is propagating out of the loop.
            postSyncStatus(true);

            quantityAdjusting = false;
        }

        // Runs after the transaction has ended, so ids are reported only once their local changes
        // are committed. An acknowledgement error posts a true status and is logged, and the final
        // runnable is still posted.
        try {

            if (!pidList.isEmpty()) {
                confirmSync2(pidList);
            }

        } catch (Exception e) {

            postSyncStatus(true);

            Log.e("SYNC_ACK", "CONFIRM ERROR", e);
        }

        // Posted only after the blocking acknowledgement has returned.
        runOnUiThread(
                new SyncRunnable3(this, 25)
        );
    }
    /**
     * Sends all the ids in one SyncConfirmRequest with the instance token. An empty list returns
     * without a call. Only success is logged, an HTTP failure passes silently, and nothing is
     * returned to the caller.
     */
    public final void confirmSync2(List<Long> ids) {

        if (ids.isEmpty()) {
            return;
        }

        try {

            Response<Void> response =
                    RetrofitClient.getApiService()
                            .confirmSync(
                                    new SyncConfirmRequest(ids),
                                    "Bearer " + token
                            )
                            .execute();

            if (response.isSuccessful()) {

                Log.d("SYNC_ACK", "SUCCESS");

            }

        } catch (Exception e) {

            Log.e("SYNC_ACK", "ERROR", e);
        }
    }

    /**
     * Overwrites each product's local quantity with the balance the server sends, in one
     * transaction. Code 402 is logged when the old and new values differ by more than 0.00001: 5.0
     * to 4.5 is logged, 5.0 to 5.000001 is not. The method is guarded by balanceSyncing and
     * follows the same status, progress and finish pattern as syncProductQuantities. It ends with
     * SyncRunnable3 mode 18 and makes no acknowledgement call.
     */
    public final void syncProductBalances(
            int allinvcount,
            List<Productwhb> products
    ) {
        if (balanceSyncing) {

            postSyncStatus(false);

            return;
        }

        balanceSyncing =
                true;

        /* ================= UPDATE LOCAL BALANCES ================= */

        int i = 0;

        try {

            database.beginTransaction();

            SQLiteStatement update =
                    database.compileStatement(
                            "UPDATE tbl_products_trn SET " +
                                    "product_quantity = ?" +
                                    "WHERE products_id = ?"
                    );

            for (Productwhb product : products) {

                try {

                    // The old value is read first so that a change can be logged. COALESCE turns a
                    // NULL quantity into 0, and found stays false when the product has no row.
                    Cursor cursor =
                            database.rawQuery(
                                    "SELECT COALESCE(product_quantity,0) FROM tbl_products_trn WHERE products_id=?",
                                    new String[]{
                                            product.getproductsid()
                                    }
                            );

                    double oldQty = 0;
                    boolean found = false;

                    try {

                        if (cursor.moveToFirst()) {

                            oldQty =
                                    cursor.getDouble(0);

                            found =
                                    true;
                        }

                    } finally {

                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    update.clearBindings();

                    update.bindDouble(
                            1,
                            product.getpbalance()
                    );

                    update.bindString(
                            2,
                            product.getproductsid()
                    );

                    int rows =
                            update.executeUpdateDelete();

                    // Logging needs both a matched update and a row read beforehand, so products
                    // missing locally are skipped without any entry.
                    if (rows > 0 && found) {

                        if (Math.abs(oldQty - product.getpbalance()) > 0.00001) {

                            tools.execSQLsyslog2(
                                    database,
                                    402,
                                    "رصيد المخزن من الكمبيوتر",
                                    oldQty + "",
                                    product.getpbalance() + "",
                                    SysCalender.curdate(),
                                    MPOSStatic.username,
                                    product.getproductsid()
                            );
                        }

                    }

                } catch (Exception e) {

                    // Per-item errors post a true status and go only to logcat, not to the log
                    // table as in syncProductQuantities. The loop then continues.
                    postSyncStatus(true);

                    String err =
                            "EXCEPTION | Type: " + e.getClass().getSimpleName() +
                                    " | Message: " + e.getMessage() +
                                    " | Product: " + product.getproductsid() +
                                    " | Qty: " + product.getpbalance() +
                                    " | Serial: " + product.getproductsid();

                    Log.e("SAVE_PRODUCTS_Q", err, e);
                }

                // Ticks for each item, failed ones included, so the last posted value equals
                // products.size().
                i++;

                runOnUiThread(
                        new ProgressUpdater(this, i, allinvcount, 10
                        )
                );
            }

            update.close();

            database.setTransactionSuccessful();

        } finally {

            try {

                database.endTransaction();

            } catch (Exception e) {

                Log.e("SQLITE", "endTransaction", e);
            }

            // As in syncProductQuantities, the status post and flag reset run in finally, even
            // when an exception leaves the loop.
            postSyncStatus(true);

            balanceSyncing =
                    false;
        }

        // Reached only when no exception escaped the loop.
        runOnUiThread(
                new SyncRunnable3(this, 18)
        );
    }

    /**
     * Same overwrite-and-log loop as syncProductBalances, but on the caller's db. It has no guard
     * flag, no progress, no status posts and no follow-up runnable, and per-item errors are
     * dropped silently. getProductswhbispos uses it to store a fetched list.
     */
    public final void saveProductBalances(
            List<Productwhb> products,
            SQLiteDatabase db) {

        try {

            // If compiling the statement throws, the transaction rolls back and the exception
            // reaches the caller. getProductswhbispos then returns false.
            db.beginTransaction();

            SQLiteStatement update =
                    db.compileStatement(
                            "UPDATE tbl_products_trn SET " +
                                    "product_quantity = ?" +
                                    "WHERE products_id = ?"
                    );

            for (Productwhb product : products) {

                try {

                    Cursor cursor = db.rawQuery(
                            "SELECT COALESCE(product_quantity,0) FROM tbl_products_trn WHERE products_id=?",
                            new String[]{product.getproductsid()}
                    );

                    double oldQty = 0;
                    boolean found = false;

                    try {

                        if (cursor.moveToFirst()) {

                            oldQty =
                                    cursor.getDouble(0);

                            found =
                                    true;
                        }

                    } finally {

                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    update.clearBindings();

                    update.bindDouble(
                            1,
                            product.getpbalance()
                    );

                    update.bindString(
                            2,
                            product.getproductsid()
                    );

                    int rows =
                            update.executeUpdateDelete();

                    if (rows > 0 && found) {

                        if (Math.abs(oldQty - product.getpbalance()) > 0.00001) {

                            tools.execSQLsyslog2(
                                    db,
                                    402,
                                    "رصيد المخزن من الكمبيوتر",
                                    oldQty + "",
                                    product.getpbalance() + "",
                                    SysCalender.curdate(),
                                    MPOSStatic.username,
                                    product.getproductsid()
                            );
                        }
                    }

                } catch (Exception ignored) {
                }
            }

            update.close();

            db.setTransactionSuccessful();

        } finally {

            try {

                db.endTransaction();

            } catch (Exception e) {

                Log.e(
                        "SQLITE",
                        "endTransaction",
                        e
                );
            }
        }
    }

    /**
     * Hands the flag to SyncStatusRunnable mode 0 on the UI thread. The methods here pass false
     * when a step is refused because it is already running, and true on item errors and at the end
     * of batch work.
     */
    public final void postSyncStatus(
            boolean status
    ) {

        runOnUiThread(
                new SyncStatusRunnable(status, 0, this)
        );
    }

    /**
     * Runs the query without arguments and reports whether it returns at least one row. An
     * SQLException gives false, and the cursor is closed either way.
     */
    public boolean isexesst(
            Context context,
            String query,
            SQLiteDatabase db
    ) {

        Cursor cursor = null;

        try {

            cursor =
                    db.rawQuery(
                            query,
                            null
                    );

            boolean exists =
                    cursor.moveToFirst();

            return exists;

        } catch (SQLException e) {

            return false;

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Parameterised form of isexesst, used by saveCustomerBalances. The args bind to the ?
     * placeholders in order.
     */
    private boolean rowExists(
            SQLiteDatabase db,
            String query,
            String... args
    ) {

        Cursor cursor = null;

        try {

            cursor =
                    db.rawQuery(
                            query,
                            args
                    );

            return cursor.moveToFirst();

        } catch (SQLException e) {

            return false;

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Uploads one receipt's credit records with the instance token, guarded by creditSyncing,
     * which each exit clears. Success flags the receipt 'Y' in both tables that loadCreditRecords
     * unions, so neither half is sent again. Failures are logged with code 7837, the same code
     * syncExpenditures uses.
     */
    public final void syncCreditReceipts(
            String creditLocalId,
            ArrayList<synccreditsr> list
    ) {
        if (creditSyncing) {
            return;
        }
        creditSyncing = true;

        try {
            Response<Void> response =
                    RetrofitClient.getApiService()
                            .synccreditsr(
                                    "Bearer " + token,
                                    list
                            )
                            .execute();

            if (response.isSuccessful()) {
                creditSyncing = false;
                database.execSQL(
                        "UPDATE tbl_customers_credit_mst " +
                                "SET trnsstatuspc='Y' WHERE receiptno=?",
                        new Object[]{ creditLocalId }
                );
                database.execSQL(
                        "UPDATE tbl_customers_Balance_mst " +
                                "SET trnsstatuspc='Y' WHERE receiptno=?",
                        new Object[]{ creditLocalId }
                );

            } else {
                creditSyncing = false;

                // Same message resolution as syncInvoice: the JSON message field, the raw body,
                // the fixed fallback, or the parse exception's message.
                String msg = "خطأ غير معروف";

                try {
                    if (response.errorBody() != null) {
                        msg = response.errorBody().string();
                        JSONObject js = new JSONObject(msg);
                        if (js.has("message")) {
                            msg = js.getString("message");
                        }
                    }

                } catch (Exception e) {
                    creditSyncing = false;
                    msg = e.getMessage();

                }

                tools.execSQLsyslog2(
                        database,
                        7837,
                        "synctopc",
                        "",
                        creditLocalId,
                        SysCalender.curdate(),
                        MPOSStatic.username,
                        msg
                );

            }

        } catch (Exception e) {
            creditSyncing = false;

            tools.execSQLsyslog2(
                    database,
                    7837,
                    "synctopc",
                    "",
                    creditLocalId,
                    SysCalender.curdate(),
                    MPOSStatic.username,
                    e.getMessage()
            );

        }
    }

    /**
     * Same pattern for one return invoice. It is guarded by returnSyncing, success flags the
     * tbl_returninvoice_mst row 'Y', and failures are logged with code 9876.
     */
    public final void syncReturnInvoices(
            String returnLocalId,
            ArrayList<InventorySyncsrall> list
    ) {

        if (returnSyncing) return;

        returnSyncing = true;

        try {

            Response<Void> response =
                    RetrofitClient.getApiService()
                            .syncinventorysrall(
                                    "Bearer " + token,
                                    list
                            )
                            .execute();

            if (response.isSuccessful()) {

                returnSyncing = false;

                database.execSQL(
                        "UPDATE tbl_returninvoice_mst " +
                                "SET trnsstatuspc='Y' " +
                                "WHERE invoice_no=?",
                        new Object[]{returnLocalId}
                );

            } else {
                returnSyncing = false;
                String msg = "خطأ غير معروف";
                try {
                    if (response.errorBody() != null) {
                        msg = response.errorBody().string();
                        JSONObject js = new JSONObject(msg);
                        if (js.has("message")) {
                            msg = js.getString("message");
                        }
                    }

                } catch (Exception e) {
                    returnSyncing = false;
                    msg = e.getMessage();

                }

                tools.execSQLsyslog2(
                        database,
                        9876,
                        "synctopc",
                        "",
                        returnLocalId,
                        SysCalender.curdate(),
                        MPOSStatic.username,
                        msg
                );
            }

        } catch (Exception e) {
            returnSyncing = false;

            tools.execSQLsyslog2(
                    database,
                    9876,
                    "synctopc",
                    "",
                    returnLocalId,
                    SysCalender.curdate(),
                    MPOSStatic.username,
                    String.valueOf(e.getMessage())
            );

        }
    }

    /**
     * In POS mode nothing is downloaded: the title is written and SyncRunnable3 mode 5 is posted
     * to the UI thread. Otherwise pending customer balances are requested with the argument 5000,
     * and the caller's db and the string s go to BalanceSyncCallback.
     */
    public void syncCustomerBalances(String s, SQLiteDatabase db) {

        titleView.setText("مزامنة ارصدة العملاء");
        if(MPOSStatic.ispos){
            runOnUiThread(
                    new SyncRunnable3(this, 5)
            );
            return;

        }
        RetrofitClient.getApiService()
                .getPendingCustomerBalances(5000, "Bearer " + token)
                .enqueue( new BalanceSyncCallback(
                        this,
                        db,
                        s

                ));

    }

    /**
     * Merges server balance records into tbl_customers_Balance_mst inside one transaction and
     * returns the cbSeq values to acknowledge. The serial marker selects the handling: CB maps to
     * receiptno, SI to invoice_no and tbl_invoice_mst, and SR to invoice_no and
     * tbl_returninvoice_mst. For each record there is an optional purge when delfirst is 1,
     * removal when deleted, a skip when it is already present locally, and otherwise an insert.
     * Deletes and lookups go through the database field, while the insert uses db.
     */
    public List<Integer> saveCustomerBalances(
            SQLiteDatabase db,
            List<CustomerBalanceSyncDto> records,
            int max
    )

    {

        progressBar.setMax(max);

        List<Integer> ids =
                new ArrayList<>();

        // A null or empty list returns an empty result without opening a transaction. The bar
        // maximum above is set regardless.
        if(records == null
                || records.isEmpty()){

            return ids;
        }

        // One transaction spans all records, and failures are caught per record. Deletes already
        // done for a record that later fails therefore still commit with the rest.
        db.beginTransaction();

        try{

            int index = 0;

            for(CustomerBalanceSyncDto record
                    : records){
                ContentValues values =
                        new ContentValues();

                try {

                    if (record.delfirst == 1) {

                        // earlier local rows of this record are removed before it is stored again
                        if (record.serial.contains("CB")) {

                            // Purges by receipt number with the marker stripped, e.g. serial
                            // "CB1234" removes receiptno 1234.
                            database.execSQL("DELETE FROM tbl_customers_Balance_mst " +
                                    "where receiptno=?", new Object[]{record.serial.replace("CB", "")});

                        }

                        // The SI purge is split by side. A positive debtAmount clears this
                        // customer's debit rows for the invoice, and a positive creditAmount
                        // clears the credit rows. A null amount throws here, and the outer catch
                        // skips the whole record.
                        if (record.serial.contains("SI")) {

                            if (record.debtAmount.compareTo(BigDecimal.ZERO) > 0) {
                                database.execSQL("DELETE FROM tbl_customers_Balance_mst " +
                                        "where debt_amount >0 and customerid=? and invoice_no=?",
                                        new Object[]{record.customerId, record.serial.replace("SI", "")});
                            }
                            if (record.creditAmount.compareTo(BigDecimal.ZERO) > 0) {
                                database.execSQL("DELETE FROM tbl_customers_Balance_mst " +
                                        "where credit_amount >0 and customerid=? and invoice_no=?",
                                        new Object[]{record.customerId, record.serial.replace("SI", "")});
                            }

                            // Repeats the purge with the full trimmed serial, e.g. "SI77" as well
                            // as 77. It has its own try, so a failure here does not drop the
                            // record.
                            try {

                                if (record.debtAmount.compareTo(BigDecimal.ZERO) > 0) {
                                    database.execSQL("DELETE FROM tbl_customers_Balance_mst " +
                                            "where debt_amount >0 and customerid=? and  invoice_no=?",
                                            new Object[]{record.customerId, record.serial.trim()});
                                }
                                if (record.creditAmount.compareTo(BigDecimal.ZERO) > 0) {
                                    database.execSQL("DELETE FROM tbl_customers_Balance_mst where credit_amount >0 " +
                                            "and customerid=? and  invoice_no=?",
                                            new Object[]{record.customerId, record.serial.trim()});
                                }

                            } catch (Exception b) {
                                b.printStackTrace();
                            }
                        }


                        // The SR purge clears only credit rows, first by the stripped number and
                        // then by the full serial.
                        if (record.serial.contains("SR")) {
                            database.execSQL("DELETE FROM tbl_customers_Balance_mst where credit_amount >0 " +
                                    "and customerid=? and  invoice_no=?",
                                    new Object[]{record.customerId, record.serial.replace("SR", "")});
                            try {
                                database.execSQL("DELETE FROM tbl_customers_Balance_mst where credit_amount >0 " +
                                        "and customerid=? and invoice_no=?",
                                        new Object[]{record.customerId, record.serial.trim()});
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                    }


                    if (record.serial.contains("CB")) {

                        // A deleted CB record removes the receipt from both the balance table and
                        // the credit table, is acknowledged and counted, and inserts nothing.
                        if (record.deleted) {

                            database.execSQL(
                                    "DELETE FROM tbl_customers_Balance_mst " +
                                            "where receiptno=?",
                                    new Object[]{record.serial.replace("CB","")}
                            );

                            database.execSQL(
                                    "DELETE FROM tbl_customers_credit_mst " +
                                            "where receiptno=?",
                                    new Object[]{record.serial.replace("CB","")}
                            );

                            ids.add(record.cbSeq);

                            index++;

                            runOnUiThread(
                                    new ProgressUpdater(
                                            this,
                                            index,
                                            max,
                                            20)
                            );

                            continue;
                        }
                    }

                    if (record.serial.contains("SI")) {

                        // A deleted SI record removes this customer's debit rows for the invoice
                        // under both serial forms, then is acknowledged and counted.
                        if (record.deleted) {

                            database.execSQL(
                                    "DELETE FROM tbl_customers_Balance_mst " +
                                            "where debt_amount >0" +
                                            " and customerid=?" +
                                            " and invoice_no=?",
                                    new Object[]{record.customerId, record.serial.replace("SI","")}
                            );

                            try {
                                database.execSQL("DELETE FROM tbl_customers_Balance_mst" +
                                        " where debt_amount >0" +
                                        " and customerid=?" +
                                        " and  invoice_no=?",
                                        new Object[]{record.customerId, record.serial.trim()});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            ids.add(record.cbSeq);

                            index++;

                            runOnUiThread(
                                    new ProgressUpdater(
                                            this,
                                            index,
                                            max,
                                            25)
                            );

                            continue;
                        }
                    }

                    if (record.serial.contains("SR")) {

                        // A deleted SR record does the same for credit rows.
                        if (record.deleted) {

                            database.execSQL(
                                    "DELETE FROM tbl_customers_Balance_mst " +
                                            "where credit_amount >0" +
                                            " and customerid=?" +
                                            " and  invoice_no=?",
                                    new Object[]{record.customerId, record.serial.replace("SR","")}
                            );

                            try {
                                database.execSQL(
                                        "DELETE FROM tbl_customers_Balance_mst " +
                                                "where credit_amount >0" +
                                                " and customerid=?" +
                                                " and invoice_no=?",
                                        new Object[]{record.customerId, record.serial.trim()}
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ids.add(record.cbSeq);

                            index++;

                            runOnUiThread(
                                    new ProgressUpdater(
                                            this,
                                            index,
                                            max,
                                            28)
                            );

                            continue;
                        }
                    }

                    // A CB record already present in tbl_customers_credit_mst, or already present
                    // in tbl_customers_Balance_mst, is acknowledged without an insert. Only a
                    // receipt missing from both tables is inserted, with its number and rectype 1.
                    if (record.serial.contains("CB")) {
                        if (rowExists(database, "select receiptno from tbl_customers_credit_mst " +
                                "where receiptno=?", record.serial.replace("CB", ""))
                        ) {
                            ids.add(record.cbSeq);

                            index++;

                            runOnUiThread(
                                    new ProgressUpdater2(
                                            this,
                                            index,
                                            max,
                                            1)
                            );

                            continue;
                        } else if (!rowExists(database, "select receiptno from tbl_customers_Balance_mst " +
                                "where receiptno=?", record.serial.replace("CB", "").trim())) {

                            values.put("receiptno", record.serial.replace("CB", ""));

                            values.put("rectype", 1);

                        } else {
                            ids.add(record.cbSeq);

                            index++;

                            runOnUiThread(
                                    new ProgressUpdater(
                                            this,
                                            index,
                                            max,
                                            0)
                            );

                            continue;
                        }

                    }

                    // Maps the server paidType to a local code: 2 gives "1", 3 gives "4", 4 gives
                    // "5", and anything else, including 1, gives "0". The result is used only in
                    // the SI and SR lookups below. loadCreditRecords applies the reverse mapping
                    // for uploads.
                    String bal_type = "0";

                    if (record.paidType == 2) {

                        bal_type = "1";
                    }
                    if (record.paidType == 3) {

                        bal_type = "4";
                    }
                    if (record.paidType == 4) {

                        bal_type = "5";
                    }
                    // An SI record is skipped but acknowledged when tbl_invoice_mst already holds
                    // the invoice, or when a debit row with the same paidtype, customer and
                    // invoice exists; that second test requires a non-null debtAmount. Otherwise
                    // it is inserted with no receiptno and rectype 0.
                    if (record.serial.contains("SI")) {

                        if (rowExists(database, "select invoice_no from tbl_invoice_mst " +
                                "where invoice_no=?", record.serial.replace("SI", "").trim())
                        ) {
                            ids.add(record.cbSeq);

                            index++;

                            runOnUiThread(
                                    new ProgressUpdater(
                                            this,
                                            index,
                                            max,
                                            1)
                            );

                            continue;
                        } else if (record.debtAmount != null
                                && rowExists(database, "select invoice_no from tbl_customers_Balance_mst " +
                                "where paidtype=? and debt_amount >0 and customerid=?" +
                                " and invoice_no=?",
                                bal_type,
                                String.valueOf(record.customerId),
                                record.serial.replace("SI", "").trim())
                        ) {
                            ids.add(record.cbSeq);

                            index++;

                            runOnUiThread(
                                    new ProgressUpdater(
                                            this,
                                            index,
                                            max,
                                            2)
                            );

                            continue;
                        } else {
                            values.putNull("receiptno");
                            values.put("rectype", 0);
                        }

                    }

                    // An SR record is skipped when the return exists locally, or when a credit row
                    // with the same paidtype and customer exists under either the stripped or the
                    // full serial. Otherwise it is inserted with no receiptno and rectype 0.
                    if (record.serial.contains("SR")) {

                        if (rowExists(database, "select invoice_no from tbl_returninvoice_mst " +
                                "where invoice_no=?", record.serial.replace("SR", "").trim())
                        ) {
                            ids.add(record.cbSeq);

                            index++;

                            runOnUiThread(
                                    new ProgressUpdater(
                                            this,
                                            index,
                                            max,
                                            3)
                            );

                            continue;
                        } else if (!rowExists(database, "select invoice_no from tbl_customers_Balance_mst " +
                                "where paidtype=? and credit_amount >0 and customerid=?" +
                                " and (invoice_no=? OR invoice_no=?)",
                                bal_type,
                                String.valueOf(record.customerId),
                                record.serial.replace("SR", "").trim(),
                                record.serial.trim())) {

                            values.putNull("receiptno");
                            values.put("rectype", 0);

                        } else {

                            ids.add(record.cbSeq);

                            index++;

                            runOnUiThread(
                                    new ProgressUpdater(
                                            this,
                                            index,
                                            max,
                                            4)
                            );

                            continue;

                        }
                    }

                    // Missing customer id and amounts are written as NULL rather than dropped from
                    // the row.
                    if (record.customerId == null) {
                        values.putNull("customerid");

                    } else {
                        values.put("customerid", record.customerId);
                    }

                    if (record.debtAmount == null) {
                        values.putNull("debt_amount");
                    } else {

                        // toPlainString keeps amounts out of exponent notation, e.g. 1E+3 is
                        // stored as "1000".
                        values.put(
                                "debt_amount",
                                record.debtAmount.toPlainString()
                        );

                    }

                    if (record.creditAmount == null) {
                        values.putNull("credit_amount");
                    } else {

                        values.put(
                                "credit_amount",
                                record.creditAmount.toPlainString()
                        );
                    }

                    // cb_date is stored as sent. The server status goes into notes because
                    // cb_status receives a fixed value below.
                    values.put("cb_date", record.cbDate);

                    values.put("notes", record.cbStatus);

                    // invoice_no is first taken from invoiceNo with its markers removed, then the
                    // serial overrides it: it is cleared for CB and set to the stripped serial for
                    // SI or SR. Example: serial "SI77" with invoiceNo "SI70" stores 77.
                    if (record.invoiceNo == null) {
                        values.putNull("invoice_no");
                    } else {

                        values.put(
                                "invoice_no",
                                record.invoiceNo.replace("SI", "").replace("SR", "")
                        );

                    }

                    if (record.serial.contains("CB")) {
                        values.putNull("invoice_no");
                    }


                    if (record.serial.contains("SI")) {
                        values.put("invoice_no", record.serial.replace("SI", ""));
                    }

                    if (record.serial.contains("SR")) {
                        values.put("invoice_no", record.serial.replace("SR", ""));
                    }

                    // Rows inserted here all get cb_status "rs".
                    values.put("cb_status", "rs");
                    values.put("paidtype", record.paidType);

                    // Stored paidtype mapping: 1 gives 0, 2 gives 1, 3 gives 4, and 4 gives 5.
                    // Unlike bal_type, other values are kept as sent, e.g. 7 stays 7.
                    if (record.paidType == 1) {
                        values.put("paidtype", 0);
                    }

                    if (record.paidType == 2) {
                        values.put("paidtype", 1);
                    }

                    if (record.paidType == 3) {
                        values.put("paidtype", 4);
                    }

                    if (record.paidType == 4) {
                        values.put("paidtype", 5);
                    }


                    // A missing wallet or shift id is stored as 0 rather than NULL.
                    if (record.walletId == null) {

                        values.put("WalletID",
                                0);

                    } else {

                        values.put("WalletID",
                                record.walletId);

                    }

                    if (record.shiftNo == null) {

                        values.put("ShiftNo",
                                0);

                    } else {

                        values.put("ShiftNo",
                                record.shiftNo);

                    }

                    // 'Y' keeps downloaded rows out of loadCreditRecords, which selects
                    // trnsstatuspc 'N'.
                    values.put("trnsstatuspc", "Y");

                    // CONFLICT_REPLACE replaces a row that clashes on a unique constraint instead
                    // of failing. A rowId of -1 leaves the record unacknowledged, although it is
                    // still counted for progress.
                    long rowId =
                            db.insertWithOnConflict(

                                    "tbl_customers_Balance_mst",

                                    null,

                                    values,

                                    SQLiteDatabase.CONFLICT_REPLACE
                            );
                    if (rowId != -1) {
                        ids.add(record.cbSeq);
                    }

                    index++;

                    runOnUiThread(
                            new ProgressUpdater(
                                    this,
                                    index,
                                    max,
                                    5)
                    );

                }catch (Exception e){
                    // A failing record is printed and skipped: it is neither acknowledged nor
                    // counted.
                    e.printStackTrace();
                }

            }

            // Commits even when some records failed, because their exceptions never leave the
            // loop.
            db.setTransactionSuccessful();

        }finally{

            db.endTransaction();
        }

        return ids;
    }

    /**
     * Reports whether the active network advertises the internet capability, which does not prove
     * that the server is reachable. If the capability API throws, the method falls back to the
     * older NetworkInfo.isConnected check.
     */
    public final boolean isNetworkAvailable() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE
                );

        if (cm == null) return false;

        try {

            // A null network or null capabilities return false directly. Only an exception sends
            // control to the NetworkInfo fallback.
            Network network = cm.getActiveNetwork();

            if (network == null) return false;

            NetworkCapabilities capabilities =
                    cm.getNetworkCapabilities(network);

            if (capabilities == null) return false;

            return capabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
            );

        } catch (Exception e) {

            NetworkInfo ni = cm.getActiveNetworkInfo();

            return ni != null && ni.isConnected();
        }
    }

    /**
     * Reads the exp claim from a JWT without verifying its signature. An optional "Bearer " prefix
     * is removed, exactly three dot-separated parts are required, and the middle part is
     * Base64URL-decoded as JSON. exp, in seconds, is compared with the clock. A missing claim or
     * any malformed input counts as expired. Example: exp 1000 at now 999 is valid, and at now
     * 1000 it is expired.
     */
    public boolean isTokenExpired(String token) {

        try {

            if (token == null || token.trim().isEmpty()) {
                return true;
            }

            token = token.trim();

            if (token.startsWith("Bearer ")) {
                token = token.substring(7).trim();
            }

            // split takes a regex, so the dot is escaped. A token with two or four parts counts as
            // expired.
            String[] parts = token.split("\\.");

            if (parts.length != 3) {
                return true;
            }

            // JWT segments use the URL-safe alphabet without '=' padding, which is why these flags
            // are set.
            byte[] decodedBytes = Base64.decode(
                    parts[1],
                    Base64.URL_SAFE |
                            Base64.NO_PADDING |
                            Base64.NO_WRAP
            );

            String payloadJson =
                    new String(decodedBytes, StandardCharsets.UTF_8);

            JSONObject payload =
                    new JSONObject(payloadJson);

            if (!payload.has("exp")) {
                return true;
            }

            long exp =
                    payload.getLong("exp");

            // exp is in seconds, so the milliseconds from the clock are divided by 1000 before
            // comparing.
            long now =
                    System.currentTimeMillis() / 1000;

            return now >= exp;

        } catch (Exception e) {

            return true;
        }
    }

    /**
     * Only null is rejected. An empty token passes, because the length check lives in onCreate.
     */
    public final boolean hasToken() {

        if (token == null) {

            Log.e("API", "Token is null.");

            return false;
        }

        return true;
    }

    /**
     * Sets the title and runs SyncRunnable3 mode 4 on a new thread. It has no guard flag of its
     * own and is reached from getProductsQdel in POS mode.
     */
    public final void syncProductDeletes() {

        titleView.setText("مزامنة الفواتير");

        new Thread(
                new SyncRunnable3(this, 4)
        ).start();
    }

    /**
     * Creates a customer on the server in one blocking call and returns the new id as text. It
     * returns "e" for a blank name, an unsuccessful HTTP answer, a body reporting failure, or any
     * exception. Name, phone and address are trimmed, and a null phone or address is sent as empty
     * text.
     */
    public String saveCustomer(Context context,
                               String accessToken,
                               String user,
                               String customerName,
                               String phone,
                               String address) {

        if (customerName == null || customerName.trim().isEmpty()) {
            return "e";
        }

        try {

            AddCustomerRequest request =
                    new AddCustomerRequest(
                            customerName.trim(),
                            phone == null
                                    ? ""
                                    : phone.trim(),
                            address == null
                                    ? ""
                                    : address.trim()
                    );

            Response<AddCustomerResponse> response =

                    RetrofitClient
                            .getApiService()
                            .addCustomer(
                                    user,
                                    request,
                                    "Bearer " + accessToken
                            )
                            .execute();

            if (response.isSuccessful()
                    && response.body() != null) {

                AddCustomerResponse result =
                        response.body();

                // A successful HTTP answer whose body says not successful falls through to the
                // code log and returns "e".
                if (result.isSuccess()) {

                    return String.valueOf(
                            result.getCustomerid()
                    );
                }
            }

            Log.e(
                    "AddCustomer",
                    "HTTP Code: " + response.code()
            );

            if (response.errorBody() != null) {

                String error =
                        response.errorBody()
                                .string();

                Log.e(
                        "AddCustomer",
                        error
                );
            }

            return "e";

        } catch (Exception e) {

            Log.e(
                    "AddCustomer",
                    "Error adding customer",
                    e
            );
        }

        return "e";
    }

    /**
     * Fetches one page of customer balances, passing startIndex, recordLength and balanceStatus
     * straight through. StrictMode is widened to allow the network call on the current thread and
     * restored in finally. An empty list means the server succeeded without data. null means an
     * unsuccessful answer, a failure flag in the body, or an exception.
     */
    public List<CustomerBalanceItem> getCustomerBalances(
            String accessToken,
            String user,
            Integer startIndex,
            Integer recordLength,
            int balanceStatus
    ) {

        // The old policy is read before the try, so finally can restore it whatever the request
        // does.
        StrictMode.ThreadPolicy old =
                StrictMode.getThreadPolicy();

        try {

            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder(old)
                            .permitNetwork()
                            .build()
            );

            Response<CustomerBalancesResponse> response =
                    RetrofitClient.getApiService()
                            .getCustomerBalances(
                                    user,
                                    startIndex,
                                    recordLength,
                                    balanceStatus,
                                    "Bearer " + accessToken
                            )
                            .execute();

            if (response.isSuccessful()
                    && response.body() != null) {

                CustomerBalancesResponse result =
                        response.body();

                if (result.isSuccess()) {

                    // A successful body with null data becomes an empty list, which keeps null for
                    // failures only.
                    return result.getData() == null
                            ? new ArrayList<>()
                            : result.getData();
                }
            }

            String error =
                    response.errorBody() != null
                            ? response.errorBody().string()
                            : "";

            Log.e(
                    "CustomerBalances",
                    "HTTP Code: "
                            + response.code()
                            + " | "
                            + error
            );

        } catch (Exception e) {

            Log.e(
                    "CustomerBalances",
                    "Error loading customer balances",
                    e
            );

        } finally {

            StrictMode.setThreadPolicy(old);
        }

        return null;
    }

    /**
     * Same StrictMode pattern for a single customer, with deleteAtHeader passed through as given.
     * Returns the body only when it reports success; otherwise it logs and returns null.
     */
    public CustomerBalanceCus getCustomerBalanceCus(
            String accessToken,
            String user,
            int customerId,
            String deleteAtHeader
    ) {

        StrictMode.ThreadPolicy old =
                StrictMode.getThreadPolicy();

        try {

            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder(old)
                            .permitNetwork()
                            .build()
            );

            Response<CustomerBalanceCus> response =
                    RetrofitClient.getApiService()
                            .getCustomerBalanceCus(
                                    user,
                                    customerId,
                                    deleteAtHeader,
                                    "Bearer " + accessToken
                            )
                            .execute();

            if (response.isSuccessful()
                    && response.body() != null) {

                CustomerBalanceCus result =
                        response.body();

                if (result.isSuccess()) {

                    return result;
                }
            }

            String error =
                    response.errorBody() != null
                            ? response.errorBody().string()
                            : "";

            Log.e(
                    "CustomerBalanceCus",
                    "HTTP Code: " + response.code()
                            + " | " + error
            );

        } catch (Exception e) {

            Log.e(
                    "CustomerBalanceCus",
                    "Error loading customer balance",
                    e
            );

        } finally {

            StrictMode.setThreadPolicy(old);
        }

        return null;
    }

    /**
     * Posts a payment in one blocking call without touching StrictMode. Each outcome becomes an
     * AddPaymentResponse: the success body as it is, a failing body through fail with its message
     * or a fixed Arabic fallback, an HTTP error through fromError with the code and error text,
     * and an exception through fail with a fixed Arabic connection message.
     */
    public AddPaymentResponse addCustomerPayment(
            String accessToken,
            String user,
            AddPaymentRequest request
    ) {

        try {

            Response<AddPaymentResponse> response =
                    RetrofitClient.getApiService()
                            .addCustomerPayment(
                                    user,
                                    request,
                                    "Bearer " + accessToken
                            )
                            .execute();

            if (response.isSuccessful()
                    && response.body() != null) {

                AddPaymentResponse result =
                        response.body();

                if (result.isSuccess()) {

                    return result;
                }

                return AddPaymentResponse.fail(
                        result.getMessage() != null
                                ? result.getMessage()
                                : "فشل حفظ السند"
                );
            }

            String error =
                    response.errorBody() != null
                            ? response.errorBody().string()
                            : "";

            Log.e(
                    "AddCustomerPayment",
                    "HTTP Code: " + response.code()
                            + " | " + error
            );

            return AddPaymentResponse.fromError(
                    response.code(),
                    error
            );

        } catch (Exception e) {

            Log.e(
                    "AddCustomerPayment",
                    "Error saving payment",
                    e
            );

            return AddPaymentResponse.fail(
                    "تعذر الاتصال بالخادم"
            );
        }
    }

    /**
     * Returns a coded string. "e" means a blank pno or any failure. "c:" plus the server message
     * means the server asks for confirmation, and it is "c:" alone if the message is null. The
     * productspack value as text means plain success, and "0" means HTTP 404 or 409.
     */
    public String openUnit(
            String accessToken,
            String user,
            String pno,
            boolean transfer
    ) {

        try {

            if (pno == null || pno.trim().isEmpty()) {
                return "e";
            }

            OpenUnitRequest request =
                    new OpenUnitRequest(
                            pno.trim(),
                            transfer
                    );

            Response<OpenUnitResponse> response =
                    RetrofitClient.getApiService()
                            .openUnit(
                                    user,
                                    request,
                                    "Bearer " + accessToken
                            )
                            .execute();

            if (response.isSuccessful()
                    && response.body() != null) {

                OpenUnitResponse result =
                        response.body();

                if (result.isSuccess()) {

                    // needConfirm is consulted only when the body reports success.
                    if (result.isNeedConfirm()) {

                        return "c:" + (
                                result.getMessage() == null
                                        ? ""
                                        : result.getMessage()
                        );
                    }

                    return String.valueOf(
                            result.getProductspack()
                    );
                }
            }

            Log.e(
                    "OpenUnit",
                    "HTTP Code: " + response.code()
            );

            if (response.errorBody() != null) {

                Log.e(
                        "OpenUnit",
                        response.errorBody().string()
                );
            }

            // 404 and 409 map to "0" instead of "e", after the code and the error body have been
            // logged.
            if (response.code() == 404
                    || response.code() == 409) {

                return "0";
            }

        } catch (Exception e) {

            Log.e(
                    "OpenUnit",
                    "Error opening unit",
                    e
            );
        }

        return "e";
    }

    /**
     * Same result shape as addCustomerPayment, for a stock check of the given items. It returns
     * the success body, fail with the body's message or a fixed fallback, fromError on HTTP
     * errors, or fail with a connection message on exceptions.
     */
    public StockCheckResponse checkStock(
            String accessToken,
            String user,
            List<StockCheckItem> items
    ) {

        try {

            Response<StockCheckResponse> response =
                    RetrofitClient.getApiService()
                            .checkStock(
                                    user,
                                    new StockCheckRequest(items),
                                    "Bearer " + accessToken
                            )
                            .execute();

            if (response.isSuccessful()
                    && response.body() != null) {

                StockCheckResponse result =
                        response.body();

                if (result.isSuccess()) {
                    return result;
                }

                return StockCheckResponse.fail(
                        result.getMessage() != null
                                ? result.getMessage()
                                : "فشل فحص الكميات"
                );
            }

            String error =
                    response.errorBody() != null
                            ? response.errorBody().string()
                            : "";

            Log.e(
                    "CheckStock",
                    "HTTP Code: " + response.code()
                            + " | " + error
            );

            return StockCheckResponse.fromError(
                    response.code(),
                    error
            );

        } catch (Exception e) {

            Log.e(
                    "CheckStock",
                    "Error checking stock",
                    e
            );

            return StockCheckResponse.fail(
                    "تعذر الاتصال بالخادم"
            );
        }
    }

    /**
     * Reads column 0 of the first row as a double. No row, an SQLException, or a NULL value in
     * that column all give 0.0, so these cases cannot be told apart from a real zero.
     */
    public Double returnnumber(
            Context context,
            String sql,
            SQLiteDatabase db
    ) {

        try {

            Cursor cursor =
                    db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {

                Double value =
                        cursor.getDouble(0);

                cursor.close();

                return value;
            }

            cursor.close();

        } catch (SQLException e) {

            Log.e(
                    "MicroPOS",
                    "returndata1 SQL Error: " + sql,
                    e
            );
        }

        return 0.0;
    }

    /**
     * Builds the upload list for one receipt from rows still marked 'N' in the credit table and
     * the balance table. Each half is grouped by receiptno with summed credit_amount, so up to two
     * records can come back for one receipt. A row whose date, time or paidtype fails to parse is
     * printed and left out.
     */
    public final ArrayList loadCreditRecords(
            SyncProductsActivity activity,
            String serial
    ) {

        ArrayList<synccreditsr> list =
                new ArrayList<>();

        // The ORDER BY puts rows with an empty cb_date last and the rest in ascending date order.
        // The balance half reports credittype as the constant '1'.
        String sql = "SELECT * FROM (" +
                "SELECT " +
                "receiptno AS serial, " +
                "customerid, " +
                "SUM(credit_amount) AS credit_amount, " +
                "credit_date || 'T' || credit_time AS cb_date, " +
                "receiptnotes AS notes, " +
                "paidtype, " +
                "credittype, " +
                "WalletID, " +
                "ShiftNo " +
                "FROM tbl_customers_credit_mst " +
                "WHERE trnsstatuspc = 'N' " +
                "AND receiptno = " + serial + " " +
                "GROUP BY receiptno " +
                "UNION ALL " +
                "SELECT " +
                "receiptno AS serial, " +
                "customerid, " +
                "SUM(credit_amount) AS credit_amount, " +
                "cb_date || 'T' || cb_time AS cb_date, " +
                "notes AS notes, " +
                "paidtype, " +
                "'1' AS credittype, " +
                "WalletID, " +
                "ShiftNo " +
                "FROM tbl_customers_Balance_mst " +
                "WHERE trnsstatuspc = 'N' " +
                "AND receiptno = " + serial + " " +
                "GROUP BY receiptno" +
                ") " +
                "ORDER BY CASE WHEN cb_date = '' THEN 1 ELSE 0 END, cb_date ASC";

        Cursor cursor =
                tools.returndata1(
                        activity,
                        sql
                );

        synccreditsr credit =
                new synccreditsr();

        if (cursor.getCount() > 0
                && cursor.moveToFirst()) {

            do {

                try {

                    credit = new synccreditsr();

                    credit.serial =
                            cursor.getString(0);

                    credit.customerid =
                            cursor.getString(1);

                    credit.credit_amount =
                            cursor.getDouble(2);

                    // Date and time are joined with 'T' and must parse as an ISO local date-time.
                    // The parsed value is written back in LocalDateTime's own string form.
                    credit.cb_date =
                            LocalDateTime.parse(
                                    cursor.getString(3)
                            ).toString();

                    credit.notes =
                            cursor.getString(4);

                    credit.paidtype =
                            Integer.parseInt(
                                    cursor.getString(5)
                            );

                    // Maps the local paidtype back to the server code: 0 gives 1, 1 gives 2, 4
                    // gives 3, and 5 gives 4. Any other value is sent unchanged.
                    if (Integer.parseInt(
                            cursor.getString(5)
                    ) == 0) {

                        credit.paidtype = 1;
                    }

                    if (Integer.parseInt(
                            cursor.getString(5)
                    ) == 1) {

                        credit.paidtype = 2;
                    }

                    if (Integer.parseInt(
                            cursor.getString(5)
                    ) == 4) {

                        credit.paidtype = 3;
                    }

                    if (Integer.parseInt(
                            cursor.getString(5)
                    ) == 5) {

                        credit.paidtype = 4;
                    }

                    // rectype is set to 1 for each record built here.
                    credit.rectype =
                            Integer.parseInt("1");

                    credit.WalletID =
                            cursor.getInt(7);

                    credit.ShiftNo =
                            cursor.getInt(8);

                    list.add(credit);

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    /**
     * Loads unsent expenditure rows for one serial, with the code text from the LEFT JOIN, which
     * is null when no code row matches. paidtype starts at 1 and follows expenditure_status: 'A'
     * keeps 1, '4' gives 3, and '5' gives 4. A null status throws, and that row is skipped.
     */
    public final ArrayList loadExpenditures(
            SyncProductsActivity activity,
            String serial
    ) {

        ArrayList<expenditure> list =
                new ArrayList<>();

        String sql = "" +
                "SELECT " +
                "M.expenditure_seq AS serial, " +
                "C.expendituretxt, " +
                "M.extranote, " +
                "M.paid_amount, " +
                "M.expenditure_date ||'T'|| " +
                " M.expenditure_time as edate, " +
                "M.expenditure_status," +
                "WalletID," +
                "ShiftNo " +
                "FROM tbl_expenditure_mst AS M " +
                "LEFT JOIN tbl_expenditure_cod AS C " +
                "ON M.expenditureid = C.expenditure_seq " +
                "WHERE M.trnsstatuspc='N' " +
                "and M.expenditure_seq=" + serial + " " +
                "ORDER BY M.expenditure_date   ";

        Cursor cursor =
                tools.returndata1(
                        activity,
                        sql
                );

        expenditure exp =
                new expenditure();

        if (cursor.getCount() > 0
                && cursor.moveToFirst()) {

            do {

                try {

                    String serialx =
                            cursor.getString(0);

                    String expendituretxt =
                            cursor.getString(1);

                    String extranote =
                            cursor.getString(2);

                    Double paid_amount =
                            cursor.getDouble(3);

                    // Date and time are joined with 'T' and parsed as an ISO local date-time. A
                    // row that does not parse is printed and skipped.
                    LocalDateTime edate =
                            LocalDateTime.parse(
                                    cursor.getString(4)
                            );

                    String expenditure_status =
                            cursor.getString(5);

                    int walletid =
                            cursor.getInt(6);

                    int shiftno =
                            cursor.getInt(7);

                    exp.serial =
                            serialx;

                    exp.expendituretxt =
                            expendituretxt;

                    exp.extranote =
                            extranote;

                    exp.paid_amount =
                            paid_amount;

                    exp.expenditure_date =
                            edate.toString();

                    exp.paidtype = 1;

                    if (cursor.getString(5)
                            .equals("A")) {

                        exp.paidtype = 1;
                    }

                    if (cursor.getString(5)
                            .equals("4")) {

                        exp.paidtype = 3;
                    }

                    if (cursor.getString(5)
                            .equals("5")) {

                        exp.paidtype = 4;
                    }

                    exp.WalletID =
                            walletid;

                    exp.ShiftNo =
                            shiftno;

                    list.add(exp);

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    /**
     * Builds the InventorySync list for one unsent invoice: one element per item row in
     * tbl_invoice_mst, each repeating header data from tbl_invoiceExtra_mst plus totals computed
     * by separate queries. It first refreshes MPOSStatic.Switchtaxin from the taxid 1 row of
     * tbl_tax_cod. Any failure while reading the header or an item returns null instead of a
     * partial list. An invoice with no unsent header row yields an empty list, so callers can tell
     * the two apart.
     */
    public final ArrayList loadInvoices(
            Context context,
            String serial
    ) {

        mpostools tools =
                this.tools;

        ArrayList<InventorySync> list =
                new ArrayList<>();

        String sql =
                "SELECT " +
                        "cast( invoice_no as int)," +
                        "invoice_date ||'T'|| invoice_time," +
                        "invoice_type," +
                        "customerid," +
                        "paid_amount," +
                        "remaining_amount," +
                        "invoice_note " +
                        "from tbl_invoiceExtra_mst " +
                        "where trnsstatuspc='N' " +
                        "and invoice_no=" + serial +
                        " " +
                        " order by invoice_date";

        try {

            // The refresh runs on each call, before the header query, so a changed tax setting
            // takes effect on the next upload.
            String sysstatus =
                    tools.returnvalue(
                            getApplicationContext(),
                            "SELECT   taxin FROM tbl_tax_cod where taxid=1"
                    );

            // taxin may be stored as 0/1 or as text. "0" and "1" become false and true, and
            // anything else goes to parseBoolean, so "yes" or "2" gives false.
            if (sysstatus.length() < 3) {

                if (sysstatus.equals("0"))
                    sysstatus = "false";

                if (sysstatus.equals("1"))
                    sysstatus = "true";
            }

            MPOSStatic.Switchtaxin =
                    Boolean.parseBoolean(sysstatus);

            // When prices include tax, taxactive is turned off. Nothing here sets it back to true.
            if (MPOSStatic.Switchtaxin) {
                MPOSStatic.taxactive = false;
            }

        } catch (Exception e) {

            MPOSStatic.Switchtaxin = false;
        }

        Cursor cur =
                tools.returndata1(
                        context,
                        sql
                );

        if (cur.getCount() > 0
                && cur.moveToFirst()) {

            do {

                try {

                    String serialx =
                            cur.getString(0);

                    LocalDateTime invoice_date =
                            LocalDateTime.parse(
                                    cur.getString(1)
                            );

                    String customerid =
                            cur.getString(3);

                    Double dbdtot =
                            Double.parseDouble(
                                    tools.returnvalue(
                                            context,
                                            " SELECT ((sum (tbl_invoice_mst.product_price *" +
                                                    " tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0))) ) as invtot" +
                                                    " FROM tbl_invoice_mst  where invoice_no=" +
                                                    serialx
                                    )
                            );

                    Double dbntot =
                            Double.parseDouble(
                                    tools.returnvalue(
                                            context,
                                            "SELECT ((sum (tbl_invoice_mst.product_price * " +
                                                    "tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0))) " +
                                                    "-(COALESCE(sum(discount),0))) as invtot" +
                                                    " FROM tbl_invoice_mst  where invoice_no=" +
                                                    serialx
                                    )
                            );

                    // With tax-inclusive prices and sysccode "6", both totals are recomputed from
                    // pre-tax amounts times 1.15, ignoring the tax column. The same lines give
                    // (25-2)*1.15 = 26.45 for dbntot and 25*1.15 = 28.75 for dbdtot.
                    if (MPOSStatic.Switchtaxin
                            && MPOSStatic.sysccode.trim().equals("6")) {

                        dbntot = Double.parseDouble(
                                tools.returnvalue(
                                        context,
                                        "  SELECT   SUM((tbl_invoice_mst.product_price " +
                                                "* tbl_invoice_mst.product_quantity) - " +
                                                "COALESCE(tbl_invoice_mst.discount,0)) * 1.15 AS invtot" +
                                                " FROM tbl_invoice_mst  where invoice_no=" +
                                                serialx
                                )
                        );

                        dbdtot = Double.parseDouble(
                                tools.returnvalue(
                                        context,
                                        " SELECT   SUM((tbl_invoice_mst.product_price " +
                                                "* tbl_invoice_mst.product_quantity) ) * 1.15 AS invtot" +
                                                " FROM tbl_invoice_mst    where invoice_no=" +
                                                serialx
                                )
                        );
                    }

                    String extraNote =
                            cur.getString(6);

                    // The customer name is looked up separately, and a null result becomes empty
                    // text.
                    String sname =
                            tools.returnvalue(
                                    context,
                                    " SELECT customername from tbl_customers_mst  where customerid= "
                                            + customerid
                            );

                    if (sname == null) {
                        sname = "";
                    }

                    // WalletID and ShiftNo come from the first item row, looked up with the serial
                    // argument rather than the cast serialx.
                    int walletId =
                            Integer.parseInt(
                                    tools.returnvalue(
                                            context,
                                            "select WalletID from tbl_invoice_mst where invoice_no="
                                                    + serial + " LIMIT 1"
                                    )
                            );

                    int shiftNo =
                            Integer.parseInt(
                                    tools.returnvalue(
                                            context,
                                            "select ShiftNo from tbl_invoice_mst where invoice_no="
                                                    + serial + " LIMIT 1"
                                    )
                            );

                    // invdisc is the summed per-line discount, sent as the invoice-level discount
                    // on each line.
                    Double invdisc =
                            Double.parseDouble(
                                    tools.returnvalue(
                                            context,
                                            "select (COALESCE(sum(discount),0))  " +
                                                    "FROM tbl_invoice_mst  where invoice_no=" +
                                                    serialx
                                    )
                            );

                    // Item rows come in invoice_seq order. Columns: 0 product id, 2 price, 3
                    // quantity, 4 line discount, 5 cost, 6 note, 7 tax, 8 expiry.
                    Cursor cur1 =
                            tools.returndata1(
                                    context,
                                    "SELECT  products_id,invoice_status ," +
                                            "(tbl_invoice_mst.product_price) as price," +
                                            "(tbl_invoice_mst.product_quantity) as quantityxx," +
                                            "tbl_invoice_mst.produc_disca," +
                                            "tbl_invoice_mst.price_cost," +
                                            "tbl_invoice_mst.pnote," +
                                            "tbl_invoice_mst.tax," +
                                            "tbl_invoice_mst.expire_date " +
                                            "FROM tbl_invoice_mst   where tbl_invoice_mst.invoice_no=" +
                                            serialx +
                                            " order by invoice_seq "
                            );

                    if (cur1.getCount() > 0
                            && cur1.moveToFirst()) {

                        do {

                            try {

                                InventorySync fact =
                                        new InventorySync();

                                // Header fields come from cur, so every line of the invoice
                                // carries the same serial, date, customer, totals and discount.
                                fact.serial =
                                        cur.getString(0);

                                fact.trx_date =
                                        invoice_date.toString();

                                // Maps the local invoice_type to the server payment_type: 0 gives
                                // 1, 1 gives 2, 4 gives 3, and 5 gives 4. Other values pass
                                // through unchanged.
                                fact.payment_type =
                                        Integer.parseInt(
                                                cur.getString(2)
                                        );

                                if (Integer.parseInt(
                                        cur.getString(2)
                                ) == 0) {
                                    fact.payment_type = 1;
                                }

                                if (Integer.parseInt(
                                        cur.getString(2)
                                ) == 1) {
                                    fact.payment_type = 2;
                                }

                                if (Integer.parseInt(
                                        cur.getString(2)
                                ) == 4) {
                                    fact.payment_type = 3;
                                }

                                if (Integer.parseInt(
                                        cur.getString(2)
                                ) == 5) {
                                    fact.payment_type = 4;
                                }

                                fact.customerid =
                                        customerid != null
                                                ? customerid
                                                : "";

                                fact.paid_amount =
                                        cur.getDouble(4);

                                fact.remaining_amount =
                                        cur.getDouble(5);

                                fact.total = dbdtot;

                                fact.net = dbntot;

                                fact.note = extraNote;

                                fact.sName = sname;

                                fact.product_price_includes_tax =
                                        MPOSStatic.Switchtaxin;

                                fact.discount = invdisc;

                                fact.produc_disca =
                                        cur1.getDouble(4);

                                fact.products_id =
                                        cur1.getString(0);

                                // The line discount is added back onto the stored price, e.g. a
                                // stored 9.5 with produc_disca 0.5 sends 10.0.
                                fact.product_price =
                                        cur1.getDouble(2)
                                                + fact.produc_disca;

                                fact.product_quantity =
                                        cur1.getDouble(3);

                                fact.price_cost =
                                        cur1.getDouble(5);

                                fact.WalletID =
                                        walletId;

                                fact.ShiftNo =
                                        shiftNo;

                                // With tax-inclusive prices, the line's tax is spread per unit and
                                // added, e.g. tax 3 over quantity 2 adds 1.5. price_cost is
                                // replaced by the current cost from tbl_products_trn.
                                if (MPOSStatic.Switchtaxin) {

                                    Double tax;

                                    try {

                                        tax =
                                                cur1.getDouble(7)
                                                        / fact.product_quantity;

                                    } catch (Exception e) {

                                        tax = 0.0;
                                    }

                                    fact.product_price =
                                            fact.product_price + tax;

                                    fact.price_cost =
                                            Double.parseDouble(
                                                    tools.returnvalue(
                                                            context,
                                                            "SELECT  price_cost  " +
                                                                    "from tbl_products_trn where products_id='"
                                                                    + cur1.getString(0)
                                                                    + "'"
                                                    )
                                            );
                                }

                                fact.pnote =
                                        cur1.getString(6);

                                // The tax id and rate come from the product's tax code through a
                                // LEFT JOIN. COALESCE sends 0 when the product has no tax code.
                                fact.tax =
                                        Integer.parseInt(
                                                tools.returnvalue(
                                                        context,
                                                        "SELECT  COALESCE((taxid),0) as tax  " +
                                                                "FROM tbl_products_trn left join  " +
                                                                "tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid " +
                                                                "where products_id='"
                                                                + cur1.getString(0)
                                                                + "'"
                                                )
                                        );

                                fact.tax_rate =
                                        Double.parseDouble(
                                                tools.returnvalue(
                                                        context,
                                                        "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  " +
                                                                "FROM tbl_products_trn left join  " +
                                                                "tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid " +
                                                                "where products_id='"
                                                                + cur1.getString(0)
                                                                + "'"
                                                )
                                        );

                                // Expiry text may be wrapped in braces and may hold a date with or
                                // without a time. Empty text and the year-one placeholder the code
                                // tests for are sent as null. Parsed values are sent in
                                // yyyy-MM-dd'T'HH:mm:ss form.
                                DateTimeFormatter formatter =
                                        DateTimeFormatter.ofPattern(
                                                "yyyy-MM-dd'T'HH:mm:ss"
                                        );

                                LocalDateTime date = null;

                                try {

                                    String expire = cur1.getString(8);

                                    if (expire != null
                                            && !expire.isEmpty()) {

                                        expire = expire
                                                .replace("{", "")
                                                .replace("}", "")
                                                .trim();

                                        if (!expire.startsWith("0001-01-01")) {

                                            // A date-only value fails the first pattern and is
                                            // retried with midnight appended.
                                            try {

                                                date = LocalDateTime.parse(
                                                        expire,
                                                        DateTimeFormatter.ofPattern(
                                                                "yyyy-MM-dd HH:mm:ss"
                                                        )
                                                );

                                            } catch (Exception ignored) {

                                                DateTimeFormatter onlyDate =
                                                        DateTimeFormatter.ofPattern(
                                                                "yyyy-MM-dd"
                                                        );

                                                date = LocalDateTime.parse(
                                                        expire + " 00:00:00",
                                                        DateTimeFormatter.ofPattern(
                                                                "yyyy-MM-dd HH:mm:ss"
                                                        )
                                                );
                                            }
                                        }
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                                fact.expire_date =
                                        date != null
                                                ? date.format(formatter)
                                                : null;

                                // The three list prices are the product's current prices from
                                // tbl_products_trn, sent as 0 when NULL.
                                fact.product_price1 =
                                        Double.parseDouble(
                                                tools.returnvalue(
                                                        context,
                                                        "SELECT  COALESCE(product_price,0)   from tbl_products_trn where products_id='"
                                                                + cur1.getString(0) + "'"
                                                )
                                        );

                                fact.product_price2 =
                                        Double.parseDouble(
                                                tools.returnvalue(
                                                        context,
                                                        "SELECT  COALESCE(product_price2,0)   from tbl_products_trn where products_id='"
                                                                + cur1.getString(0) + "'"
                                                )
                                        );

                                fact.product_price3 =
                                        Double.parseDouble(
                                                tools.returnvalue(
                                                        context,
                                                        "SELECT  COALESCE(product_price3,0)   from tbl_products_trn where products_id='"
                                                                + cur1.getString(0) + "'"
                                                )
                                        );

                                list.add(fact);

                            } catch (Exception e) {

                                // A failure on any item closes both cursors and abandons the whole
                                // invoice with null.
                                cur1.close();

                                cur.close();

                                return null;
                            }

                        } while (cur1.moveToNext());
                    }

                    cur1.close();

                } catch (Exception w) {

                    // A failure outside the item loop, such as a header date or total that does
                    // not parse, also abandons the list with null.
                    cur.close();

                    return null;

                }

            } while (cur.moveToNext());
        }

        cur.close();

        return list;
    }

    /**
     * Same construction as loadInvoices, for one return invoice from tbl_returninvoice_mst grouped
     * by the cast number. It adds inv_type and invoiceold_no to each line. payment_type is the raw
     * issafe value, without the code mapping that loadInvoices applies.
     */
    public final ArrayList loadReturnInvoices(
            SyncProductsActivity activity,
            String serial
    ) {

        ArrayList<InventorySyncsrall> list =
                new ArrayList<>();

        String sql =
                "SELECT cast( invoice_no as int)," +
                        "invoice_date ||'T'|| invoice_time," +
                        "issafe," +
                        "customerid," +
                        "paid_amount," +
                        "remaining_amount," +
                        "pnote," +
                        "invtype " +
                        "from tbl_returninvoice_mst " +
                        "where trnsstatuspc='N' " +
                        "and invoice_no=" + serial +
                        " " +
                        "  group by cast( invoice_no as int)  order by invoice_date";

        // Refreshes Switchtaxin exactly as loadInvoices does.
        try {

            String sysstatus =
                    tools.returnvalue(
                            getApplicationContext(),
                            "SELECT   taxin FROM tbl_tax_cod where taxid=1"
                    );

            if (sysstatus.length() < 3) {
                if (sysstatus.equals("0")) {
                    sysstatus = "false";
                }
                if (sysstatus.equals("1")) {
                    sysstatus = "true";
                }
            }

            MPOSStatic.Switchtaxin =
                    Boolean.parseBoolean(sysstatus);

            if (MPOSStatic.Switchtaxin) {
                MPOSStatic.taxactive = false;
            }

        } catch (Exception e) {

            MPOSStatic.Switchtaxin = false;
        }

        Cursor cursor =
                tools.returndata1(activity, sql);

        if (cursor.getCount() > 0
                && cursor.moveToFirst()) {

            do {

                try {

                    String invoiceNo =
                            cursor.getString(0);

                    LocalDateTime invoiceDate =
                            LocalDateTime.parse(
                                    cursor.getString(1)
                            );

                    String customerId =
                            cursor.getString(3);

                    // The names do not match the contents. invoiceNetTotal holds price*quantity
                    // plus tax and is sent as total. invoiceTotalWithTax also subtracts the
                    // discount and is sent as net, matching loadInvoices.
                    Double invoiceNetTotal =
                            Double.parseDouble(
                                    tools.returnvalue(
                                            activity,
                                            " SELECT ((sum (tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity )" +
                                                    "+(COALESCE(sum(tax),0))) ) as invtot" +
                                                    " FROM tbl_returninvoice_mst  where invoice_no="
                                                    + invoiceNo
                                    )
                            );

                    Double invoiceTotalWithTax =
                            Double.parseDouble(
                                    tools.returnvalue(
                                            activity,
                                            "SELECT ((sum (tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity )+" +
                                                    "(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))) as invtot" +
                                                    " FROM tbl_returninvoice_mst  where invoice_no="
                                                    + invoiceNo
                                    )
                            );

                    // Same 1.15 recomputation as loadInvoices when prices include tax and sysccode
                    // is "6".
                    if (MPOSStatic.Switchtaxin
                            && MPOSStatic.sysccode.trim().equals("6")) {

                        invoiceTotalWithTax =
                                Double.parseDouble(
                                        tools.returnvalue(
                                                activity,
                                                "  SELECT   SUM((tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity)" +
                                                        " - COALESCE(tbl_returninvoice_mst.discount,0)) * 1.15 " +
                                                        "AS invtot FROM tbl_returninvoice_mst  where invoice_no="
                                                        + invoiceNo
                                        )
                                );

                        invoiceNetTotal =
                                Double.parseDouble(
                                        tools.returnvalue(
                                                activity,
                                                " SELECT   SUM((tbl_returninvoice_mst.product_price * " +
                                                        "tbl_returninvoice_mst.product_quantity) ) * 1.15" +
                                                        " AS invtot FROM tbl_returninvoice_mst   " +
                                                        " where invoice_no="
                                                        + invoiceNo
                                        )
                                );
                    }

                    String invoiceNote =
                            cursor.getString(6);

                    String customerName =
                            tools.returnvalue(
                                    activity,
                                    " SELECT customername from tbl_customers_mst  where customerid= "
                                            + customerId
                            );

                    if (customerName == null) {
                        customerName = "";
                    }

                    Double invoiceDiscount =
                            Double.parseDouble(
                                    tools.returnvalue(
                                            activity,
                                            "select (COALESCE(sum(discount),0))  " +
                                                    "FROM tbl_returninvoice_mst  where invoice_no="
                                                    + invoiceNo
                                    )
                            );

                    // Unlike loadInvoices, wallet and shift are looked up here with the cast
                    // invoiceNo.
                    int walletId =
                            Integer.parseInt(
                                    tools.returnvalue(
                                            activity,
                                            "select WalletID from tbl_returninvoice_mst where invoice_no="
                                                    + invoiceNo + " LIMIT 1"
                                    )
                            );

                    int shiftNo =
                            Integer.parseInt(
                                    tools.returnvalue(
                                            activity,
                                            "select ShiftNo from tbl_returninvoice_mst where invoice_no="
                                                    + invoiceNo + " LIMIT 1"
                                    )
                            );

                    // Same item columns as loadInvoices, plus invoiceold_no at index 9.
                    Cursor itemCursor =
                            tools.returndata1(
                                    activity,
                                    "SELECT  products_id," +
                                            "invoice_status ," +
                                            "(tbl_returninvoice_mst.product_price) as price," +
                                            "(tbl_returninvoice_mst.product_quantity) as quantityxx," +
                                            "tbl_returninvoice_mst.produc_disca," +
                                            "tbl_returninvoice_mst.price_cost," +
                                            "tbl_returninvoice_mst.pnote," +
                                            "tbl_returninvoice_mst.tax," +
                                            "tbl_returninvoice_mst.expire_date," +
                                            "invoiceold_no " +
                                            "FROM tbl_returninvoice_mst   " +
                                            "where tbl_returninvoice_mst.invoice_no="
                                            + invoiceNo +
                                            " order by invoice_seq "
                            );

                    if (itemCursor.getCount() > 0
                            && itemCursor.moveToFirst()) {

                        do {

                            try {

                                InventorySyncsrall invoice =
                                        new InventorySyncsrall();

                                invoice.serial =
                                        cursor.getString(0);

                                invoice.trx_date =
                                        invoiceDate.toString();

                                invoice.payment_type =
                                        Integer.parseInt(
                                                cursor.getString(2)
                                        );

                                // inv_type from the invtype column must parse as an integer, or
                                // the whole return is abandoned with null.
                                invoice.inv_type =
                                        Integer.parseInt(
                                                cursor.getString(7)
                                        );

                                invoice.customerid =
                                        customerId != null
                                                ? customerId
                                                : "";

                                invoice.paid_amount =
                                        cursor.getDouble(4);

                                invoice.remaining_amount =
                                        cursor.getDouble(5);

                                invoice.total =
                                        invoiceNetTotal;

                                invoice.net =
                                        invoiceTotalWithTax;

                                invoice.note =
                                        invoiceNote;

                                invoice.sName =
                                        customerName;

                                invoice.product_price_includes_tax =
                                        MPOSStatic.Switchtaxin;

                                invoice.discount =
                                        invoiceDiscount;

                                invoice.produc_disca =
                                        itemCursor.getDouble(4);

                                invoice.products_id =
                                        itemCursor.getString(0);

                                invoice.product_price =
                                        itemCursor.getDouble(2)
                                                + invoice.produc_disca;

                                invoice.product_quantity =
                                        itemCursor.getDouble(3);

                                invoice.price_cost =
                                        itemCursor.getDouble(5);

                                // Same per-unit tax addition and cost replacement as loadInvoices.
                                if (MPOSStatic.Switchtaxin) {

                                    Double tax;

                                    try {

                                        tax =
                                                itemCursor.getDouble(7)
                                                        / invoice.product_quantity;

                                    } catch (Exception e) {

                                        tax = 0.0;
                                    }

                                    invoice.product_price =
                                            invoice.product_price + tax;

                                    invoice.price_cost =
                                            Double.parseDouble(
                                                    tools.returnvalue(
                                                            activity,
                                                            "SELECT  price_cost  from tbl_products_trn " +
                                                                    "where products_id='"
                                                                    + itemCursor.getString(0)
                                                                    + "'"
                                                    )
                                            );
                                }

                                invoice.pnote =
                                        itemCursor.getString(6);

                                invoice.tax =
                                        Integer.parseInt(
                                                tools.returnvalue(
                                                        activity,
                                                        "SELECT  COALESCE((taxid),0) as tax  " +
                                                                "FROM tbl_products_trn " +
                                                                "left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid " +
                                                                "where products_id='"
                                                                + itemCursor.getString(0)
                                                                + "'"
                                                )
                                        );

                                invoice.tax_rate =
                                        Double.parseDouble(
                                                tools.returnvalue(
                                                        activity,
                                                        "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  " +
                                                                "FROM tbl_products_trn " +
                                                                "left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid " +
                                                                "where products_id='"
                                                                + itemCursor.getString(0)
                                                                + "'"
                                                )
                                        );

                                invoice.WalletID =
                                        walletId;

                                invoice.ShiftNo =
                                        shiftNo;

                                DateTimeFormatter formatter =
                                        DateTimeFormatter.ofPattern(
                                                "yyyy-MM-dd'T'HH:mm:ss"
                                        );

                                LocalDateTime expiredate = null;

                                try {

                                    String expirestr =
                                            itemCursor.getString(8);

                                    if (expirestr != null
                                            && !expirestr.isEmpty()) {

                                        expirestr = expirestr
                                                .replace("{", "")
                                                .replace("}", "")
                                                .trim();

                                        if (!expirestr.startsWith("0001-01-01")) {

                                            try {

                                                expiredate = LocalDateTime.parse(
                                                        expirestr,
                                                        DateTimeFormatter.ofPattern(
                                                                "yyyy-MM-dd HH:mm:ss"
                                                        )
                                                );

                                            } catch (Exception ignored) {

                                                DateTimeFormatter onlyDate =
                                                        DateTimeFormatter.ofPattern(
                                                                "yyyy-MM-dd"
                                                        );

                                                expiredate = LocalDateTime.parse(
                                                        expirestr + " 00:00:00",
                                                        DateTimeFormatter.ofPattern(
                                                                "yyyy-MM-dd HH:mm:ss"
                                                        )
                                                );
                                            }
                                        }
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                                invoice.expire_date =
                                        expiredate != null
                                                ? expiredate.format(formatter)
                                                : null;

                                // invoiceold_no is read from each item row rather than from the
                                // header.
                                invoice.invoiceold_no =
                                        itemCursor.getString(9);

                                invoice.product_price1 =
                                        Double.parseDouble(
                                                tools.returnvalue(
                                                        activity,
                                                        "SELECT  product_price  " +
                                                                "from tbl_products_trn " +
                                                                "where products_id='"
                                                                + itemCursor.getString(0)
                                                                + "'"
                                                )
                                        );

                                invoice.product_price2 =
                                        Double.parseDouble(
                                                tools.returnvalue(
                                                        activity,
                                                        "SELECT  product_price2  " +
                                                                "from tbl_products_trn " +
                                                                "where products_id='"
                                                                + itemCursor.getString(0)
                                                                + "'"
                                                )
                                        );

                                invoice.product_price3 =
                                        Double.parseDouble(
                                                tools.returnvalue(
                                                        activity,
                                                        "SELECT  product_price3  " +
                                                                "from tbl_products_trn " +
                                                                "where products_id='"
                                                                + itemCursor.getString(0)
                                                                + "'"
                                                )
                                        );

                                list.add(invoice);

                            } catch (Exception e) {

                                itemCursor.close();

                                cursor.close();

                                return null;
                            }

                        } while (itemCursor.moveToNext());
                    }

                    itemCursor.close();

                } catch (Exception e) {

                    cursor.close();

                    return null;
                }

            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    /**
     * Same pattern for one expenditure. It is guarded by expenditureSyncing, success flags the
     * tbl_expenditure_mst row 'Y', and failures are logged with code 7837, as for credit receipts.
     */
    public final void syncExpenditures(
            String expenditureLocalId,
            ArrayList<expenditure> list
    ) {
        if (expenditureSyncing) {
            return;
        }
        expenditureSyncing = true;

        try {
            Response<Void> response =
                    RetrofitClient.getApiService()
                            .syncexpenditure(
                                    "Bearer " + token,
                                    list
                            )
                            .execute();

            if (response.isSuccessful()) {
                expenditureSyncing = false;
                database.execSQL(
                        "UPDATE tbl_expenditure_mst " +
                                "SET trnsstatuspc='Y' WHERE expenditure_seq=?",
                        new Object[]{ expenditureLocalId }
                );

            } else {
                expenditureSyncing = false;

                String msg = "خطأ غير معروف";

                try {
                    if (response.errorBody() != null) {
                        msg = response.errorBody().string();
                        JSONObject js = new JSONObject(msg);
                        if (js.has("message")) {
                            msg = js.getString("message");
                        }
                    }

                } catch (Exception e) {
                    expenditureSyncing = false;
                    msg = e.getMessage();
                }

                tools.execSQLsyslog2(
                        database,
                        7837,
                        "synctopc",
                        "",
                        expenditureLocalId,
                        SysCalender.curdate(),
                        MPOSStatic.username,
                        msg
                );

            }

        } catch (Exception e) {
            expenditureSyncing = false;

            tools.execSQLsyslog2(
                    database,
                    7837,
                    "synctopc",
                    "",
                    expenditureLocalId,
                    SysCalender.curdate(),
                    MPOSStatic.username,
                    e.getMessage()
            );

        }
    }

    /**
     * Uploads one invoice's tax-link records. The guard is tested inside the try, and each exit
     * after setting it clears it. On success the row is flagged 'Y' in the sulink table or, when
     * sysccode is "12", in the jd table; the jd statement wins when both apply. With neither set,
     * the statement is empty, execSQL throws and the catch logs it.
     */
    public final void syncZatcaInvoices(
            String tmpserial,
            ArrayList<zatcajdinvoices> list
    ) {

        try {

            if(zatcaSyncing) {
                return;
            }
            zatcaSyncing = true;
            Response<Void> response =
                    RetrofitClient.getApiService()
                            .synczatcainvoices(
                                    "Bearer " + token,
                                    list
                            )
                            .execute();

            if (response.isSuccessful()) {
                zatcaSyncing = false;
                String updateSql = "";

                if (MPOSStatic.sulink) {

                    updateSql =
                            "UPDATE tbl_sutaxlinkqr_mst " +
                                    "SET trnsstatuspc='Y' " +
                                    "WHERE invno=?";
                }

                if (MPOSStatic.sysccode.trim().equals("12")) {

                    updateSql =
                            "UPDATE tbl_jdtaxlinkqr_mst " +
                                    "SET trnsstatuspc='Y' " +
                                    "WHERE invno=?";
                }

                database.execSQL(
                        updateSql,
                        new Object[]{tmpserial}
                );
            } else {
                zatcaSyncing = false;
            }

        } catch (Exception e) {
            zatcaSyncing = false;
            Log.e("SYNC", "error", e);
        }
    }

    /**
     * Reads unsent tax-link rows for one invoice: from the jd table when sysccode is "12", else
     * from the sulink table when sulink is set, else with an empty query. Each row gets REPORTED
     * true, its last column as the error text, and a UUID from the invoice table or, for type "R",
     * the return-invoice table. InvoiceTypeName is then overridden according to the mode.
     */
    public final ArrayList loadZatcaInvoices(
            SyncProductsActivity activity,
            String invoiceNo
    ) {

        ArrayList<zatcajdinvoices> list =
                new ArrayList<>();

        String sulinkSql =
                MPOSStatic.sulink
                        ? "select cast( invno as int),invtype," +
                        "  suqr,  suxml,suerror " +
                        "from tbl_sutaxlinkqr_mst " +
                        "WHERE trnsstatuspc='N'  " +
                        "and invno=  " + invoiceNo
                        : "";

        String jdSql =
                MPOSStatic.sysccode.trim().equals("12")
                        ? "select cast( invno as int),invtype," +
                        "  jdqr,jderror " +
                        "from tbl_jdtaxlinkqr_mst " +
                        "WHERE trnsstatuspc='N'  " +
                        "and invno=" + invoiceNo.trim()
                        : sulinkSql;

        Cursor cursor =
                tools.returndata1(
                        activity,
                        jdSql
                );

        zatcajdinvoices invoice =
                new zatcajdinvoices();

        if (cursor.getCount() > 0
                && cursor.moveToFirst()) {

            do {

                try {

                    String serial =
                            cursor.getString(0);

                    String invoiceType =
                            cursor.getString(1);

                    String qrcode =
                            cursor.getString(2);

                    // The last column is suerror in the five-column sulink query and jderror in
                    // the four-column jd query, so one loop serves both.
                    String errorMessage =
                            cursor.getString(cursor.getColumnCount() - 1);

                    invoice.Serial = serial;

                    invoice.InvoiceTypeName =
                            invoiceType;

                    invoice.QRCode = qrcode;

                    invoice.ErrorMessage =
                            errorMessage;

                    // REPORTED is set to true for each record built here.
                    invoice.REPORTED = true;

                    String uuidSql =
                            "SELECT invuuid from tbl_invoiceExtra_mst where   invoice_no="
                                    + invoiceNo;

                    // Type "R" reads the UUID from tbl_returninvoice_mst. A null type throws here,
                    // and the row is printed and skipped.
                    if (invoiceType.equals("R")) {

                        uuidSql =
                                "SELECT invuuid from tbl_returninvoice_mst where   invoice_no="
                                        + invoiceNo;
                    }

                    invoice.UUID =
                            tools.returnvalue(
                                    activity,
                                    uuidSql
                            );

                    // In sulink mode the type code becomes "0200000 ". It switches to "0100000 "
                    // when the invoice's customer has a tax number longer than ten characters.
                    // Lookup errors keep the first code.
                    if (MPOSStatic.sulink) {

                        try {

                            invoice.InvoiceTypeName =
                                    "0200000 ";

                            String customerid =
                                    tools.returnvalue(
                                            activity,
                                            " SELECT customerid" +
                                                    " from tbl_invoiceExtra_mst" +
                                                    "  where invoice_no= "
                                                    + invoiceNo
                                    );

                            if (customerid.length() > 0) {

                                String taxfile =
                                        tools.returnvalue(
                                                activity,
                                                "select  customertaxno " +
                                                        "from tbl_customers_mst " +
                                                        "where customerid="
                                                        + customerid
                                        );

                                if (taxfile.length() > 10) {
                                    invoice.InvoiceTypeName =
                                            "0100000 ";
                                }
                            }

                        } catch (Exception ignored) {
                        }
                    }

                    // In code 12 mode the type code is "388", or "381" for type R, replacing any
                    // value set above.
                    if (MPOSStatic.sysccode.trim().equals("12")) {

                        invoice.InvoiceTypeName =
                                "388";

                        if (invoiceType.equals("R")) {

                            invoice.InvoiceTypeName =
                                    "381";
                        }
                    }

                    list.add(invoice);

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }
}
