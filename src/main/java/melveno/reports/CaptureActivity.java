/*
 * Runs a camera barcode scanner for the point-of-sale screens and adds scanned products to shared
 * sale and purchase lists. The camera is opened only once the preview surface exists, either from
 * surfaceCreated or straight from onResume when hasSurface is still true. initCamera2 then creates
 * CaptureActivityHandler, which runs preview and decoding and reports codes back through
 * handleDecode; onPause tears this down in reverse order. handleDecode records the text in
 * MPOSStatic and triggers the finish button. returnvalue runs a product query and, depending on
 * MPOSStatic.screenname, adds or increments a line in a static list, then raises that list's total
 * text and refreshes its adapter.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxingx.client.android.camera.CameraManager;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * The activity implements SurfaceHolder.Callback so that camera start-up can wait for the preview
 * surface instead of assuming it is ready when onResume runs.
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * A new instance is built in every onResume with the current display rotation and the current
     * autoFocus and flashOn values; onPause closes its driver.
     */
    public CameraManager cameraManager;
    /**
     * Null until initCamera2 succeeds, and reset to null both at the start of onResume and after
     * quitSynchronously in onPause, so every method that posts to it checks for null first.
     */
    public CaptureActivityHandler captureHandler;
    /**
     * A result waiting to be posted to the handler by sendPendingResult; that method leaves it
     * null on every path.
     */
    public Result lastResult;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
     * the camera at once and waiting for the callback, and onPause uses it to decide whether the
     * callback must be removed.
     */
    public boolean hasSurface;
    /**
     * autoFocus and flashOn are first read from preferences in onCreate, then may be replaced by
     * saved instance state, and are handed to each new CameraManager.
     */
    public boolean autoFocus;
    public boolean flashOn;
    public com.google.zxingx.client.android.InactivityTimer inactivityTimer;
    public BeepManager beepManager;
    public AmbientLightManager ambientLightManager;
    public ViewfinderView viewfinderView;
    public TextView infoText;
    /**
     * Read from the CHARACTER_SET extra in onResume and passed unchanged to the decode handler.
     */
    public String characterSet;

    // Product Scan parameters
    public String productName;
    /**
     * productUnit through tertiaryPrice hold the columns of the row that returnvalue is currently
     * reading and are overwritten for every row.
     */
    public String productUnit;
    public String productId;
    /**
     * Starts as column 2 of the row and may be replaced by the customer's last invoiced price. In
     * the sale branches it is then overwritten with the amount the scan adds to the running total,
     * for example unit price 10 times quantity 1 gives 10.
     */
    public Double price;
    /**
     * Column 4 of the row. On an existing purchase line it becomes that line's stored cost, and it
     * is the amount the purchase totals increase by for each scan.
     */
    public Double costPrice;
    public Double secondaryPrice;
    public Double tertiaryPrice;

    public String productNote;

    /**
     * returnvalue only ever adds column 2 of each row it reads, so across calls this field keeps
     * growing.
     */
    public Double totalAmount = 0.00;

    public ImageView autofocusToggle;
    public ImageView flashToggle;
    public Button moreButton;
    public Button finishButton;
    /**
     * Created in onCreate; returnvalue opens a writable database from it for each call and closes
     * it at the end.
     */
    public DatabaseHelper databaseHelper;
    /**
     * Both come from the launching intent. When priceListByCustomer is true on screen M,
     * returnvalue looks up the last price invoiced to customerId.
     */
    public boolean priceListByCustomer;
    public int customerId;

    /**
     * Runs the single-value SQL lookups used for stock, tax rate and the customer's last price.
     */
    public final mpostools tools = new mpostools();
    /**
     * This instance is never started as an activity; it is used only for its token-expiry check
     * and its remote balance lookup.
     */
    public final SyncProductsActivity syncActivity = new SyncProductsActivity();

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Keeps three things in step: the toggle icon, the camera's focus mode and the autoFocus
     * field. Because the field is updated too, onSaveInstanceState and the next CameraManager keep
     * whatever the user picked.
     */
    public static void applyAutoFocus(CaptureActivity autoFocus2, boolean autoFocusEnabled) {
        if (autoFocusEnabled) {
            autoFocus2.autofocusToggle.setImageResource(R.drawable.ic_center_focus_strong_white_18dp);
            autoFocus2.cameraManager.setAutoFocus(true);
            autoFocus2.autoFocus = true;
        } else {
            autoFocus2.autofocusToggle.setImageResource(R.drawable.ic_center_focus_weak_white_18dp);
            autoFocus2.cameraManager.setAutoFocus(false);
            autoFocus2.autoFocus = false;
        }
    }

    /**
     * Same pattern for the torch: icon, camera torch and flashOn always change together, so state
     * saved or passed on resume matches what the camera is doing.
     */
    public static void applyTorch(CaptureActivity flashOn2, boolean flashEnabled) {
        if (flashEnabled) {
            flashOn2.flashToggle.setImageResource(R.drawable.ic_flash_on_white_18dp);
            flashOn2.cameraManager.setTorch(true);
            flashOn2.flashOn = true;
        } else {
            flashOn2.flashToggle.setImageResource(R.drawable.ic_flash_off_white_18dp);
            flashOn2.cameraManager.setTorch(false);
            flashOn2.flashOn = false;
        }
    }

    // Position of the product in the sales list, or -1.
    public static int findSaleIndex(String productId) {
        // Linear scan in which the first match wins. When reprodect has created several lines for
        // one product, only the earliest one is ever found.
        for (int i = 0; i < SaleList.arraylist.size(); i++) {
            if (SaleList.arraylist.get(i).getProductID().equals(productId)) {
                return i;
            }
        }
        return -1;
    }

    // Position of the product in the purchases list, or -1.
    public static int findPurchaseIndex(String productId) {
        // Same first-match scan over the purchases list, used by the PU branch of returnvalue.
        for (int i = 0; i < PurchasesList.arraylist.size(); i++) {
            if (PurchasesList.arraylist.get(i).getProductID().equals(productId)) {
                return i;
            }
        }
        return -1;
    }

    // Doubles single quotes so the value can sit inside a SQL string literal.
    private static String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // priceListByCustomer is read before the parse. If salsmcus is missing or not a number,
        // parseInt throws, the empty catch keeps the flag that was already read, and customerId
        // stays 0.
        try {
            Intent intent = getIntent();

            priceListByCustomer = intent.getBooleanExtra("salsmcusplistbycus", false);
            customerId = Integer.parseInt(intent.getStringExtra("salsmcus"));
        } catch (Exception e) {
        }


        databaseHelper = new DatabaseHelper(getApplicationContext());
        Window window = getWindow();
        // Keeps the display awake while the preview is running.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.capture);

        // The camera is not opened here; surfaceCreated or onResume does that once a surface
        // exists.
        hasSurface = false;
        inactivityTimer = new com.google.zxingx.client.android.InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);

        //try to get state from Preference Activity
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Autofocus defaults to on and flash to off. Android calls onRestoreInstanceState after
        // onCreate and before onResume, so saved state overrides these before the camera is built.
        autoFocus = sharedPref.getBoolean("preferences_auto_focus", true);
        flashOn = sharedPref.getBoolean("preferences_flash", false);

    }

    @Override
    public void onResume() {
        super.onResume();

        final int displayRotation = getWindowManager().getDefaultDisplay().getRotation();

        // Rebuilt on each resume so that a rotation made while paused is used; the viewfinder and
        // the ambient light manager below need this new instance.
        cameraManager = new CameraManager(getApplication(), displayRotation, autoFocus, flashOn);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        infoText = (TextView) findViewById(R.id.info);

        // Clearing the handler makes initCamera2 create a fresh one for this resume.
        this.captureHandler = null;

        autofocusToggle = (ImageView) findViewById(R.id.autofocus_toggle_button);
        flashToggle = (ImageView) findViewById(R.id.flash_toggle_button);
        moreButton = (Button) findViewById(R.id.butmorebr);
        // Both action buttons start hidden. handleDecode still triggers the finish listener
        // through callOnClick, which does not depend on visibility.
        moreButton.setVisibility(View.INVISIBLE);
        // Each listener gets the activity and an action code: 1 for the more button, 0 for finish,
        // 2 for the autofocus group and 3 for the flash group.
        moreButton.setOnClickListener(new CaptureActionClickListener(this, 1));

        finishButton = (Button) findViewById(R.id.butfinash);
        finishButton.setVisibility(View.INVISIBLE);
        finishButton.setOnClickListener(new CaptureActionClickListener(this, 0));

        if (MPOSStatic.screenname == "P") {
            finishButton.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);

        }
        LinearLayout autofocusToggleGroup = (LinearLayout) findViewById(R.id.autofocus_toggle_group);
        final LinearLayout flashToggleGroup = (LinearLayout) findViewById(R.id.flash_toggle_group);

        // The icons reflect the state restored from preferences or instance state, since nothing
        // has changed it yet in this resume.
        if (autoFocus) {
            autofocusToggle.setImageResource(R.drawable.ic_center_focus_strong_white_18dp);
        } else {
            autofocusToggle.setImageResource(R.drawable.ic_center_focus_weak_white_18dp);
        }
        if (flashOn) {
            flashToggle.setImageResource(R.drawable.ic_flash_on_white_18dp);
        } else {
            flashToggle.setImageResource(R.drawable.ic_flash_off_white_18dp);
        }

        autofocusToggleGroup.setOnClickListener(new CaptureActionClickListener(this, 2));
        flashToggleGroup.setOnClickListener(new CaptureActionClickListener(this, 3));

        infoText.setText("");
        infoText.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

        // Started only after cameraManager is rebuilt, because the light manager is given that
        // instance.
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();

        Intent intent = getIntent();

        // Cleared on every resume so that settings from an earlier intent never carry over; an
        // intent without a SCAN action leaves them null.
        decodeFormats = null;
        characterSet = null;

        if (intent != null) {

            String action = intent.getAction();

            // Only the two SCAN actions apply the custom settings below; any other intent only
            // supplies CHARACTER_SET.
            if ("com.google.zxing.client.android.SCAN".equals(action) || "melveno.mis.melveno.SCAN".equals(action)) {
                // Apply the scan settings the intent requested.
                beepManager.updatePrefs(intent.getBooleanExtra("melveno.mis.melveno.settings.VIBRATE", false), intent.getBooleanExtra("melveno.mis.melveno.settings.BEEP", true));

                //gets color backgrounds values from the intent
                if (intent.hasExtra("melveno.mis.melveno.settings.TOOLBAR_COLOR")) {
                    int colorResource = R.color.actionbar_bg;
                    // The extra's int is passed straight to setBackgroundColor, so it is treated
                    // as an ARGB color value.
                    colorResource = intent.getIntExtra("melveno.mis.melveno.settings.TOOLBAR_COLOR", colorResource);
                    findViewById(R.id.custom_action_bar).setBackgroundColor(colorResource);
                }

                if (intent.hasExtra("melveno.mis.melveno.settings.INFO_BOX_COLOR")) {
                    int colorResource = R.color.actionbar_bg;
                    colorResource = intent.getIntExtra("melveno.mis.melveno.settings.INFO_BOX_COLOR", colorResource);
                    findViewById(R.id.info_box).setBackgroundColor(colorResource);
                }

                // The info box is hidden only when the extra is explicitly false; a missing extra
                // keeps it visible.
                if (!intent.getBooleanExtra("melveno.mis.melveno.settings.INFO_BOX_VISIBILITY", true)) {
                    findViewById(R.id.info_box).setVisibility(View.INVISIBLE);
                }

                if (intent.hasExtra("melveno.mis.melveno.settings.INFO")) {
                    infoText.setText(intent.getStringExtra("melveno.mis.melveno.settings.INFO"));
                }

                // Read here because initCamera2 passes decodeFormats and decodeHints to the
                // handler it creates.
                decodeFormats = com.google.zxing.client.android.DecodeFormatManager.parseDecodeFormats(intent);
                decodeHints = com.google.zxing.client.android.DecodeHintManager.parseDecodeHints(intent);

                if (intent.hasExtra("SCAN_WIDTH") && intent.hasExtra("SCAN_HEIGHT")) {
                    int width = intent.getIntExtra("SCAN_WIDTH", 0);
                    int height = intent.getIntExtra("SCAN_HEIGHT", 0);
                    // A manual framing size is applied only when both dimensions are positive; one
                    // missing or zero value leaves the default frame.
                    if (width > 0 && height > 0) {
                        cameraManager.setManualFramingRect(width, height);
                    }
                }

                if (intent.hasExtra("SCAN_CAMERA_ID")) {
                    int cameraId = intent.getIntExtra("SCAN_CAMERA_ID", -1);
                    // A negative or absent id leaves the camera choice to CameraManager.
                    if (cameraId >= 0) {
                        cameraManager.setManualCameraId(cameraId);
                    }
                }

                String customPromptMessage = intent.getStringExtra("PROMPT_MESSAGE");
                if (customPromptMessage != null) {
                    // Set after the INFO extra, so PROMPT_MESSAGE wins when both are present.
                    infoText.setText(customPromptMessage);
                }
            }

            characterSet = intent.getStringExtra("CHARACTER_SET");
        }

    }

    @Override
    public void onPause() {
        // The handler is stopped before the driver is closed, so no decode is still using the
        // camera when it shuts.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // Without a surface the callback is still registered from onResume. Removing it keeps a
        // late surfaceCreated from opening the camera for a paused activity.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            surfaceView.getHolder().removeCallback(this);
        }

        cameraManager.setTorch(false);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Only the timer needs final shutdown here; the camera and sounds were already released in
        // onPause.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    public final void sendPendingResult() {
        // Without a handler the pending result is dropped rather than queued.
        if (captureHandler == null) {
            lastResult = null;
            return;
        }
        if (lastResult != null) {
            // Posts the result to the handler under message id R.id.activity_sys.
            captureHandler.sendMessage(Message.obtain(captureHandler, R.id.activity_sys, lastResult));
        }
        lastResult = null;
    }


    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // A missing key reads as false, which would turn both autofocus and flash off.
        autoFocus = state.getBoolean("autofocus_state");
        flashOn = state.getBoolean("flash_state");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("autofocus_state", autoFocus);
        outState.putBoolean("flash_state", flashOn);
    }

    /**
     * A title-only dialog. FinishListener handles both OK and cancel, so dismissing the dialog
     * either way goes through the same code.
     */
    public final void showFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setPositiveButton("OK", new com.google.zxingx.client.android.FinishListener(this));
        builder.setOnCancelListener(new com.google.zxingx.client.android.FinishListener(this));
        builder.show();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public final void initCamera2(SurfaceHolder surfaceHolder) {
        // Guards against a second open, for example when surfaceCreated arrives after onResume has
        // already started the camera.
        if (cameraManager.isOpen()) {
            Log.w("CaptureActivity", "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            // openDriver throws IOException and handler creation can throw RuntimeException.
            // Either way the finish dialog is shown and captureHandler stays null, so later posts
            // are skipped.
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a RuntimeException.
            if (captureHandler == null) {
                // Because onResume always nulls the handler, a new one is made on every successful
                // open.
                captureHandler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
            // Posted only after the handler exists, so a result stored earlier is delivered now.
            sendPendingResult();

        } catch (IOException ioe) {
            Log.w("CaptureActivity", ioe);
            showFinishDialog();

        } catch (RuntimeException e) {
            Log.w("CaptureActivity", "Unexpected error initializing camera", e);
            showFinishDialog();
        }
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public Double getProductBalancew(String productlist, String username, String tokens) {

        // Checks the expiry of the token in MPOSStatic.tokens before any network lookup. An
        // expired token shows a long toast, starts relogin and returns null.
        if (syncActivity.isTokenExpired(MPOSStatic.tokens)) {

            Toast.makeText(CaptureActivity.this, "يجب تسجيل الدخول مره اخرى", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, relogin.class));

            return null;
        }
        // A null balance means the lookup failed; a toast is shown and null is returned.
        // returnvalue treats either null as a reason to stop without adding the product.
        Double bal = syncActivity.getProductBalancewhb(productId, MPOSStatic.username, MPOSStatic.tokens);

        if (bal == null) {

            Toast.makeText(CaptureActivity.this, "تعذر جلب رصيد المنتج", Toast.LENGTH_LONG).show();

            return null;
        }
        return bal;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Each decode resets the inactivity timer.
        inactivityTimer.onActivity();

        if (barcode != null) {
            // The beep and vibration happen only when a frame bitmap came with the result.
            beepManager.playBeepSoundAndVibrate();
        }

        if (barcode != null) {
            ResultPoint[] points = rawResult.getResultPoints();
            if (points != null && points.length > 0) {
                Canvas canvas = new Canvas(barcode);
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(this, R.color.result_points));
                if (points.length == 2) {
                    paint.setStrokeWidth(4.0f);
                    drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
                } else if (points.length == 4 && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                    // Hacky special case -- draw two lines, for the barcode and metadata
                    drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
                    drawResultLine(canvas, paint, points[2], points[3], scaleFactor);
                } else {
                    paint.setStrokeWidth(10.0f);
                    for (ResultPoint point : points) {
                        if (point != null) {
                            // scaleFactor maps decoder coordinates onto the bitmap. For example,
                            // point (100, 50) with a scale of 0.5 is drawn at (50, 25).
                            canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
                        }
                    }
                }
            }
        }

        if (barcode != null) {
            // The annotated frame is handed to the viewfinder overlay for display.
            viewfinderView.drawResultBitmap(barcode);
        }

        long resultDurationMS;
        if (getIntent() == null) {
            resultDurationMS = 1500L;
        } else {
            // Defaults to 1500 ms. An extra of 0 or less skips the whole block below, so nothing
            // is recorded or passed on.
            resultDurationMS = getIntent().getLongExtra("RESULT_DISPLAY_DURATION_MS", 1500L);

        }

        if (resultDurationMS > 0) {


            infoText.setText(rawResult.getText().toString());
            if (MPOSStatic.screenname == "P") {
                try {
                    ProductsAdd.txtbarcode.setText(rawResult.getText().toString());
                } catch (Exception e) {

                }
                captureHandler.quitSynchronously();
                captureHandler = null;
                // Close the activity
                finish();
                return;
            }
            // Screen P has already returned above, so these lines run for the other screens.
            // bdata holds the latest text.
            MPOSStatic.bdata = rawResult.getText().toString();
            // Stores the text at position bdlistc and then advances it, so bdatalist keeps every
            // scanned text in scan order.
            MPOSStatic.bdatalist[MPOSStatic.bdlistc] = rawResult.getText().toString();
            MPOSStatic.bdlistc = MPOSStatic.bdlistc + 1;
            moreButton.setEnabled(true);
            // Runs the finish listener (action code 0) right away, even though the button was set
            // invisible.
            finishButton.callOnClick();
        }

    }


    /**
     * Superimpose a line for 1D or dots for 2D to highlight the key features of the barcode.
     *
     * @param canvas     the canvas to draw the points Canvas instance to draw the points
     * @param paint      the paint to draw points Paint instance to draw the points
     * @param a          the a point Point instance to draw the points
     * @param b          the b point Point instance to draw the points
     * @param scaleFactor    the scaleFactor float amount to scale the points
     */
    public static void drawResultLine(final Canvas canvas, final Paint paint, final ResultPoint a, final ResultPoint b, float scaleFactor) {
        // A null point makes the whole line be skipped rather than drawn from a partial position.
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(), scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
        }
    }

    /**
     * Barcode formats requested by the launching intent.
     */
    public Set decodeFormats;

    /**
     * Decode hints requested by the launching intent.
     */
    public Map decodeHints;

    public void restartPreviewAfterDelay(long delayMS) {
        if (captureHandler != null) {
            // Posts an empty message with id R.id.action_settings after delayMS. Nothing is posted
            // without a handler, but the info text and viewfinder are reset either way.
            captureHandler.sendEmptyMessageDelayed(R.id.action_settings, delayMS);
        }
        infoText.setText("");
        infoText.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes a repeated callback harmless; only the first surfaceCreated opens the
        // camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera itself is closed in onPause.
        hasSurface = false;
    }

    /**
     * Size changes need no action in this class.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The argument is a complete SQL query. Its columns are read as 0 id, 1 name, 2 price, 4 cost,
     * 5 note, 6 and 7 the secondary and tertiary prices, and 8 unit. The variable is later reused
     * for the last-price query, which does not affect the open cursor.
     */
    public void returnvalue(String productIds) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = databaseHelper.getWritableDatabase();

             cursor = database.rawQuery(productIds, null);

            // An empty result adds nothing, and the cursor and database are still closed below.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        try {

                            productId = cursor.getString(0);
                            productName = cursor.getString(1);
                            price = cursor.getDouble(2);
                            secondaryPrice = cursor.getDouble(6);
                            tertiaryPrice = cursor.getDouble(7);
                            productUnit = cursor.getString(8);
                            cursor.getDouble(3);
                            costPrice = cursor.getDouble(4);
                            productNote = cursor.getString(5);
                            // Added before the name check, so rows that are skipped below still
                            // count toward this sum.
                            totalAmount += cursor.getDouble(2);
                            Double Qunty = 1.00;


                            // Names of two characters or fewer are skipped with no message.
                            if (productName.length() > 2) {

                                if (MPOSStatic.screenname.equals("M")) {

                                    try {
                                        // With a customer price list, the price comes from the
                                        // customer's most recent invoice for this product, by date
                                        // and then by sequence.
                                        if (priceListByCustomer) // use the customer's last invoiced price
                                        {

                                            productIds = "SELECT product_price from tbl_invoice_mst where products_id='" + escapeSql(productId) + "' and customerid=" + customerId + " ORDER BY invoice_date DESC ,invoice_seq DESC  limit 1";

                                            // When there is no earlier invoice the result does not
                                            // parse, parseDouble throws, and the catch restores
                                            // the column 2 price. A last price of zero or less
                                            // keeps the current price.
                                            Double lstprice = Double.parseDouble(tools.returnvalue(getApplicationContext(), productIds));
                                            if (lstprice > 0) {
                                                Double tax = 0.00;
                                                price = lstprice;
                                                if (MPOSStatic.Switchtaxin) {
                                                    tax = tools.returnnumber(getApplicationContext(), "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
                                                    // Adds the tax percentage. For example, 100 at 15
                                                    // percent becomes 115, which is then passed through
                                                    // NumberFormatx3.
                                                    price = price + ((price / 100) * tax);
                                                    price = MPOSStatic.NumberFormatx3(price);
                                                }
                                            }
                                        }
                                    } catch (Exception e1) {
                                        price = cursor.getDouble(2);
                                    }

                                    int index = findSaleIndex(productId);

                                    Double products_quantity = Qunty;
                                    Double newQty = Qunty;
                                    // With the out-of-stock check on, names containing the given
                                    // Arabic word skip it entirely. For all other products, stock
                                    // comes from the remote balance when syncing to a PC on a POS
                                    // device, and from the local tbl_products_trn table otherwise.
                                    if (MPOSStatic.outofstock) {



                                        if (!productName.contains("خدمة")) {

                                            Double stock;
                                            if (MPOSStatic.issynctopc) {
                                                if (MPOSStatic.ispos) {
                                                    stock = getProductBalancew(productId, MPOSStatic.username, MPOSStatic.tokens);
                                                    if (stock == null) {

                                                        // A failed or expired balance lookup stops the whole
                                                        // call, so any rows left in the cursor are not
                                                        // processed.
                                                        return;
                                                    }
                                                } else {
                                                    stock = tools.returnnumber(getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id='" + escapeSql(productId) + "'");
                                                }
                                            } else {
                                                stock = tools.returnnumber(getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id='" + escapeSql(productId) + "'");

                                            }

                                            // Adds one unit, or the fractional stock itself when
                                            // stock is below 1. For example, stock 0.5 adds 0.5,
                                            // while stock 0 gives a new-line quantity of 0, which
                                            // the zero check rejects.
                                            products_quantity = (stock < 1 ? stock : Qunty);

                                            newQty = 1.00;
                                            if (index >= 0) {
                                                newQty = SaleList.arraylist.get(index).getProductQ() + products_quantity;
                                            }
                                            if (index == -1) {
                                                newQty = products_quantity;
                                            }
                                            // Compares the quantity after this scan with stock.
                                            // For example, 3 in stock with 3 already on the line
                                            // gives 4, so a toast is shown and the method returns.
                                            if (newQty > stock) {
                                                Toast.makeText(getApplicationContext(), "الكميه في المخزن غير كافيه", Toast.LENGTH_LONG).show();

                                                return;
                                            }

                                            if (newQty == 0) {
                                                Toast.makeText(getApplicationContext(), "الكميه في المخزن غير كافيه", Toast.LENGTH_LONG).show();

                                                return;
                                            }

                                        }


                                    }

                                    // reprodect forces a separate line of quantity 1 for every
                                    // scan instead of incrementing an existing one.
                                    if (MPOSStatic.reprodect) {
                                        index = -1;
                                        newQty = Qunty;

                                    }
                                    if (index >= 0) {

                                        // An existing line keeps its stored price, note, price
                                        // number, unit and discount; only the quantity grows by
                                        // products_quantity and the line total is recomputed from
                                        // it.
                                        SaleListData obj = new SaleListData(productId, productName, SaleList.arraylist.get(index).getProductPrice(),
                                                (SaleList.arraylist.get(index).getProductPrice()) * (SaleList.arraylist.get(index).getProductQ() + products_quantity),
                                                (SaleList.arraylist.get(index).getProductQ() + products_quantity), SaleList.arraylist.get(index).getPnote(), SaleList.arraylist.get(index).getProductPriceno(), SaleList.arraylist.get(index).getProductunit(), SaleList.arraylist.get(index).getProductdisc());
                                        SaleList.arraylist.set(index, obj);

                                        // price becomes only the added amount. For example, stored
                                        // price 10 with 1 unit added gives 10, whatever the line's
                                        // new total is.
                                        price = (SaleList.arraylist.get(index).getProductPrice()) * (products_quantity);

                                    } else {

                                        // A new line gets an empty note, price number 1 and a
                                        // discount of 0.
                                        SaleListData obj = new SaleListData(productId, productName, price, (price) * (newQty), newQty, "", 1, productUnit, 0.00);

                                        price = (price) * (newQty);

                                        SaleList.arraylist.add(obj);
                                    }

                                    Double tax = 0.00;

                                    try {
                                        // The tax percentage comes from the product's tax code.
                                        // For example, price 20 at 15 percent gives tax 3, so the
                                        // total rises by 23. Any lookup or parse failure counts as
                                        // no tax.
                                        if (MPOSStatic.taxactive) {

                                            String taxprice = tools.returnvalue(getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + escapeSql(productId) + "'");
                                            if (Double.valueOf(taxprice) > 0)
                                                tax = (price) / 100 * Double.valueOf(taxprice);
                                        }
                                    } catch (Exception e) {
                                        tax = 0.00;
                                    }
                                    try {
                                        // If the current total text is not a number, the total is
                                        // reset to "0" and the whole list is cleared, including
                                        // the line just added.
                                        SaleList.totalamount.setText("" + (Double.parseDouble(SaleList.totalamount.getText().toString()) + price + tax));
                                    } catch (Exception e) {
                                        SaleList.totalamount.setText("0");
                                        SaleList.arraylist.clear();

                                    }


                                    SaleList.adapter.notifyDataSetChanged();
                                }
                                if (MPOSStatic.screenname.equals("M2")) {

                                    int index = SaleLists2.indexOfProduct(null, productId);

                                    Double newQty = 1.00;
                                    Double products_quantity = 0.00;
                                    // Same flow as screen M but without customer prices or remote
                                    // stock, and a shortage returns without a message. With the
                                    // check off, each scan adds exactly 1.
                                    if (MPOSStatic.outofstock) {


                                        Double stock = tools.returnnumber(getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id='" + escapeSql(productId) + "'");


                                        products_quantity = (stock < 1 ? stock : Qunty);

                                        newQty = 1.00;
                                        if (index >= 0) {
                                            newQty = SaleLists2.arraylist.get(index).getProductQ() + products_quantity;
                                        }
                                        if (index == -1) {
                                            newQty = products_quantity;
                                        }
                                        // Either rejection returns silently and stops any
                                        // remaining rows.
                                        if (newQty > stock)
                                            return;

                                        if (newQty == 0)
                                            return;


                                    } else {
                                        products_quantity = 1.00;
                                        newQty = products_quantity;

                                    }
                                    if (MPOSStatic.reprodect) {
                                        index = -1;
                                        newQty = Qunty;

                                    }

                                    // The quantity and total arithmetic matches screen M, but this
                                    // data type carries only a note, which is always empty here.
                                    if (index >= 0) {

                                        SaleListDatas2 obj = new SaleListDatas2(productId, productName, SaleLists2.arraylist.get(index).getProductPrice(),
                                                (SaleLists2.arraylist.get(index).getProductPrice()) * (SaleLists2.arraylist.get(index).getProductQ() + products_quantity),
                                                (SaleLists2.arraylist.get(index).getProductQ() + products_quantity), "");
                                        SaleLists2.arraylist.set(index, obj);

                                        price = (SaleLists2.arraylist.get(index).getProductPrice()) * (products_quantity);

                                    } else {


                                        SaleListDatas2 obj = new SaleListDatas2(productId, productName, price, (price) * (newQty), newQty, "");

                                        price = (price) * (newQty);
                                        SaleLists2.arraylist.add(obj);
                                    }


                                    Double tax = 0.00;

                                    try {
                                        if (MPOSStatic.taxactive) {

                                            String taxprice = tools.returnvalue(getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + escapeSql(productId) + "'");
                                            if (Double.valueOf(taxprice) > 0)
                                                tax = (price) / 100 * Double.valueOf(taxprice);
                                        }
                                    } catch (Exception e) {
                                        tax = 0.00;
                                    }



                                    try {
                                        // The same parse-or-reset rule as screen M applies to this
                                        // screen's total and list.
                                        SaleLists2.totalamount.setText("" + (Double.parseDouble(SaleLists2.totalamount.getText().toString()) + price + tax));
                                    } catch (Exception e) {
                                        SaleLists2.totalamount.setText("0");
                                        SaleLists2.arraylist.clear();

                                    }


                                    SaleLists2.adapter.notifyDataSetChanged();
                                }
                                if (MPOSStatic.screenname.equals("RM")) {

                                    int index = RetSaleList.findProductIndex(null, productId);

                                    // Return sales never check stock; every scan adds exactly one
                                    // unit.
                                    if (MPOSStatic.reprodect) {
                                        index = -1;

                                    }
                                     if (index < 0) {

                                         // A new return line gets quantity 1, an empty note and
                                         // price number 1; price stays the unit price that is
                                         // added to the total.
                                         RetSaleListData obj = new RetSaleListData(productId, productName, price, (price) * (1.00), 1.00, "", 1);

                                         price = (price) * (1.00);
                                         RetSaleList.arraylist.add(obj);
                                     }
                                     else
                            {
                                // An existing line keeps its stored price and price number and
                                // gains one unit; price then holds one unit's stored price for the
                                // total.
                                RetSaleListData obj = new RetSaleListData(productId, productName, RetSaleList.arraylist.get(index).getProductPrice(),
                                        (RetSaleList.arraylist.get(index).getProductPrice()) * (RetSaleList.arraylist.get(index).getProductQ() + 1.00),
                                        (RetSaleList.arraylist.get(index).getProductQ() + 1.00), "", RetSaleList.arraylist.get(index).getProductPriceno());
                                RetSaleList.arraylist.set(index, obj);

                                price = (RetSaleList.arraylist.get(index).getProductPrice()) * (1.00);



                            }


                                    Double tax = 0.00;

                                    try {
                                        // Tax is computed with the same per-product lookup as the
                                        // sale screens.
                                        if (MPOSStatic.taxactive) {

                                            String taxprice = tools.returnvalue(getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + escapeSql(productId) + "'");
                                            if (Double.valueOf(taxprice) > 0)
                                                tax = (price) / 100 * Double.valueOf(taxprice);
                                        }
                                    } catch (Exception e) {
                                        tax = 0.00;
                                    }

                                     try {
                                                // Unlike the sale screens, a total that does not
                                                // parse only prints the stack trace and leaves both
                                                // the list and the text unchanged.
                                                RetSaleList.totalamount.setText("" + (Double.parseDouble(RetSaleList.totalamount.getText().toString()) + price + tax));

                                                RetSaleList.adapter.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                }

                                if (MPOSStatic.screenname.equals("PU")) {
                                    int index = findPurchaseIndex(productId);

                                    if (MPOSStatic.reprodect) {
                                        index = -1;

                                    }

                                    // A new purchase line gets quantity 1, the row's cost and
                                    // note, and its total is the row price times 1.
                                    if (index < 0) {

                                        PurchasesListData obj = new PurchasesListData(productId, productName, price, (price) * (1.00), 1.00, costPrice, productNote,
                                                0.00, 0.00, 0.00, secondaryPrice, tertiaryPrice);

                                        PurchasesList.arraylist.add(obj);

                                    } else {

                                        // An existing line keeps its stored cost, takes a total of
                                        // cost times the new quantity and carries over its price
                                        // total, while the price, note and secondary and tertiary
                                        // prices come from the current row.
                                        PurchasesListData obj = new PurchasesListData(productId, productName, price,
                                                (PurchasesList.arraylist.get(index).getProductC()) * (PurchasesList.arraylist.get(index).getProductQ() + 1.00),
                                                (PurchasesList.arraylist.get(index).getProductQ() + 1.00), PurchasesList.arraylist.get(index).getProductC(), productNote,
                                                0.00, 0.00, PurchasesList.arraylist.get(index).getProductPriceTotal(), secondaryPrice, tertiaryPrice);

                                        PurchasesList.arraylist.set(index, obj);
                                        costPrice = PurchasesList.arraylist.get(index).getProductC();
                                    }


                                    try {
                                        // The total increases by one unit's cost. For example,
                                        // cost 8 raises 100 to 108. Text that does not parse
                                        // resets the total to "0" and clears the list.
                                        PurchasesList.totalamount.setText("" + (Double.parseDouble(PurchasesList.totalamount.getText().toString()) + (costPrice)));
                                    } catch (Exception e) {
                                        PurchasesList.totalamount.setText("0");
                                        PurchasesList.arraylist.clear();
                                    }
                                    PurchasesList.adapter.notifyDataSetChanged();
                                } else if (MPOSStatic.screenname.equals("RU")) {

                                    // Position of the product in the return list, or -1; the first match wins.
                                    int index = -1;
                                    for (int i = RPurchasesList.arraylist.size() - 1; i >= 0; i--)
                                        if (RPurchasesList.arraylist.get(i).getProductID().equals(productId)) index = i;

                                    if (MPOSStatic.reprodect) {
                                        index = -1;

                                    }
                                    if (index < 0) {

                                        // A return purchase line also starts at quantity 1 with a
                                        // total of one unit's cost.
                                        RPurchasesListData obj = new RPurchasesListData(productId, productName, price, costPrice * 1.00, 1.00, costPrice, productNote, 0.00, 0.00);

                                        RPurchasesList.arraylist.add(obj);

                                    } else {

                                        RPurchasesListData obj = new RPurchasesListData(productId, productName, price,
                                                (RPurchasesList.arraylist.get(index).getProductC()) * (RPurchasesList.arraylist.get(index).getProductQ() + 1.00),
                                                (RPurchasesList.arraylist.get(index).getProductQ() + 1.00), RPurchasesList.arraylist.get(index).getProductC(), productNote, 0.00, 0.00);

                                        RPurchasesList.arraylist.set(index, obj);
                                        costPrice = RPurchasesList.arraylist.get(index).getProductC();
                                    }

                                    // There is no local catch here. Text that does not parse
                                    // throws, the per-row catch below prints it, and the adapter
                                    // refresh for this row is skipped.
                                    RPurchasesList.totalamount.setText("" + (Double.parseDouble(RPurchasesList.totalamount.getText().toString()) + (costPrice)));

                                    RPurchasesList.adapter.notifyDataSetChanged();
                                }

                            }
                        } catch (Exception e) {
                            // Any failure within one row is printed and the loop moves on to the
                            // next row.
                            e.printStackTrace();
                        }

                    } while (cursor.moveToNext());
                }
            }

        } catch (SQLException e) {
            // A query failure ends the call without any message.
            return;
        } finally {
            try {
                // Errors raised while closing are ignored.
                if (cursor != null) cursor.close();
                if (database != null) database.close();
            } catch (SQLException e) {
            }
        }


    }


}
