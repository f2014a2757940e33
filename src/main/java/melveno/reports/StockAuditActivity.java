/*
 * Stock-audit screen that lists items, filters them by code or description, can show only items
 * that differ from a recorded value, and selects an item from a barcode scan. allItems holds every
 * loaded item, expectedQuantities holds recorded values by code, and visibleItems is the filtered
 * list the adapter reads. applyFilter rebuilds visibleItems from the other two. Loading runs on a
 * background thread started in onCreate, while setLoading locks the controls. Scans arrive through
 * scanCallback, which looks up the code, selects the item and re-arms the single-shot decoder.
 */
package melveno.reports;

import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class StockAuditActivity extends AppCompatActivity {

    private static final String TAG = "StockAudit";

    public static final int REQUEST_CODE = 0;

    public final ArrayList<StockAuditItem> allItems = new ArrayList<>();
    // Recorded quantities keyed by item code, used to flag the rows that changed.
    public final HashMap<String, Double> expectedQuantities = new HashMap<>();
    /**
     * Cleared and refilled on every applyFilter, with the adapter notified after each rebuild.
     */
    public final ArrayList<StockAuditItem> visibleItems = new ArrayList<>();
    public StockAuditAdapter listAdapter;
    public RecyclerView itemList;
    public EditText searchField;
    public CheckBox changedOnlyCheck;
    public ProgressBar progressBar;
    public TextView emptyText;
    public TextView summaryText;
    public Button approveButton;
    public ImageButton cameraButton;
    public DecoratedBarcodeView scannerView;
    public ToneGenerator toneGenerator;
    /**
     * True while loading, which keeps the empty-list message hidden so an unfinished list is not
     * shown as empty.
     */
    public boolean loading = false;
    /**
     * Set only once startScanner succeeds; onPause, onResume and armScanner touch the scanner only
     * when it is true.
     */
    public boolean scanning = false;

    // Reusable scan callback; armScanner() re-arms it after every result.
    public final BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            try {
                // A null result returns early, but the finally block still re-arms the scanner.
                if (result == null) { return; }
                handleScannedCode(result.getText());
            } catch (Exception e) {
                Log.e(TAG, "barcodeResult error", e);
            } finally {
                // Re-arm after any outcome so scanning never dies.
                armScanner();
            }
        }

        /** Selects the item whose code matches the scanned text. */
        private void handleScannedCode(String raw) {
            // Scanned text is normalized like typed text, so Arabic-Indic digits match ASCII
            // codes; a blank result is ignored with no tone or message.
            String code = normalizeDigits(raw == null ? "" : raw).trim();
            if (code.isEmpty()) { return; }
            StockAuditItem hit = null;
            // Searches all items, not only the visible ones, so a scan finds items hidden by the
            // current filter; the first case-insensitive match wins.
            for (StockAuditItem it : allItems) {
                if (it.code.equalsIgnoreCase(code)) { hit = it; break; }
            }
            if (hit == null) {
                // When no item matches, an error tone plays if a tone generator exists and a long
                // toast shows the normalized code; the current selection is left as it is.
                try { if (toneGenerator != null) toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK, 200); } catch (Exception ignore) { }
                Toast.makeText(StockAuditActivity.this,
                        getString(R.string.stock_audit_scan_notfound) + " : " + code,
                        Toast.LENGTH_LONG).show();
                return;
            }
            selectItem(hit);
            try {
                if (toneGenerator != null) {
                    toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2, 120);
                }
            } catch (Exception ignore) { }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);

        // Stock audit is unavailable while sync-to-PC mode is on.
        if (MPOSStatic.issynctopc) {
            Toast.makeText(this, R.string.stock_audit_sync_off, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_stock_audit);

        searchField = (EditText) findViewById(R.id.txtStockAuditSearch);
        changedOnlyCheck = (CheckBox) findViewById(R.id.chkStockAuditChanged);
        progressBar = (ProgressBar) findViewById(R.id.progressStockAudit);
        emptyText = (TextView) findViewById(R.id.txtStockAuditEmpty);
        summaryText = (TextView) findViewById(R.id.txtStockAuditSummary);
        approveButton = (Button) findViewById(R.id.butStockAuditApprove);

        itemList = (RecyclerView) findViewById(R.id.listStockAudit);
        itemList.setLayoutManager(new LinearLayoutManager(this));
        itemList.setHasFixedSize(true);
        listAdapter = new StockAuditAdapter(this);
        itemList.setAdapter(listAdapter);

        searchField.addTextChangedListener(new MultiTextWatcher(this, 12));
        changedOnlyCheck.setOnCheckedChangeListener(new ToggleActionListener(this, 0));
        approveButton.setOnClickListener(new StockAuditClickListener(this,1));
        findViewById(R.id.butStockAuditMatch).setOnClickListener(new StockAuditClickListener(this,0));

        // Barcode scanner support.
        scannerView = (DecoratedBarcodeView) findViewById(R.id.scannerStockAudit);
        cameraButton = (ImageButton) findViewById(R.id.butStockAuditCamera);
        cameraButton.setOnClickListener(new StockAuditClickListener(this,2));
        try {
            // Decoding is limited to these linear formats and QR codes; a setup failure is only
            // logged, and the rest of the screen keeps working.
            List<BarcodeFormat> formats = Arrays.asList(
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93, BarcodeFormat.ITF,
                    BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE);
            scannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
            scannerView.setStatusText(getString(R.string.stock_audit_scan_hint));
            scannerView.setOnClickListener(new StockAuditClickListener(this,3));
        } catch (Exception e) {
            Log.e(TAG, "setupScanner", e);
        }

        OnBackPressedCallback backCallback = new StockAuditBackCallback(this);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        // The controls are locked before the loader thread starts, so no filter or approve action
        // runs on a partly loaded list.
        setLoading(true);
        new Thread(new StockAuditTask(this, 2)).start();
    }

    @Override
    public void onPause() {
        // The camera follows the activity lifecycle only while scanning is on, so a hidden scanner
        // never opens the camera in onResume.
        if (scanning) {
            try { scannerView.pause(); } catch (Exception ignore) { }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanning) {
            try { scannerView.resume(); } catch (Exception ignore) { }
        }
    }

    @Override
    public void onDestroy() {
        if (toneGenerator != null) {
            try { toneGenerator.release(); } catch (Exception ignore) { }
            toneGenerator = null;
        }
        super.onDestroy();
    }

    /**
     * scanning is set only after the view, decoder and camera all start; on any failure the view
     * is hidden, the camera paused and the icon reset, so the flag and the icon agree.
     */
    public final void startScanner() {
        try {
            scannerView.setVisibility(android.view.View.VISIBLE);
            scannerView.decodeSingle(scanCallback); // arms a single-shot decode
            scannerView.resume();
            scanning = true;
            cameraButton.setImageResource(R.raw.barcodes2on);
        } catch (Exception e) {
            Log.e(TAG, "startScanner", e);
            try { scannerView.pause(); } catch (Exception ignore) { }
            scannerView.setVisibility(android.view.View.GONE);
            scanning = false;
            cameraButton.setImageResource(R.raw.barcodes2);
        }
    }

    /**
     * decodeSingle delivers one result and then stops, so this must run after every scan to keep
     * decoding; it does nothing once scanning is off.
     */
    public final void armScanner() {
        if (!scanning) { return; }
        try { scannerView.decodeSingle(scanCallback); } catch (Exception e) { Log.e(TAG, "armScan", e); }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 4501 is handled; the scanner starts only if the first permission was
        // granted, otherwise a toast reports the denial.
        if (requestCode == 4501) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                startScanner();
            } else {
                Toast.makeText(this, R.string.stock_audit_camera_denied, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Rebuilds the visible list from the search text and the changed-only filter;
    // an exact code match is moved to the top.
    public final void applyFilter() {
        // The query and each item's code and description are lowercased with Locale.ROOT, so
        // matching does not depend on the device language. For example, typing "١٢" normalizes to
        // "12" and matches codes "12", "A12" and "120"; "12" goes to index 0. If several items
        // match exactly, the last one seen ends up on top.
        String q = normalizeDigits(searchField.getText().toString()).trim().toLowerCase(Locale.ROOT);
        boolean changedOnly = changedOnlyCheck.isChecked();
        visibleItems.clear();
        for (StockAuditItem item : allItems) {
            // The changed-only check comes first, so with the box ticked, only changed items can
            // appear whatever the query.
            if (changedOnly && !isChanged(item)) continue;
            if (!q.isEmpty()) {
                boolean codeMatch = item.code.toLowerCase(Locale.ROOT).contains(q);
                boolean nameMatch = item.description.toLowerCase(Locale.ROOT).contains(q);
                if (!codeMatch && !nameMatch) { continue; }
            }
            if (!q.isEmpty() && item.code.equalsIgnoreCase(q)) {
                visibleItems.add(0, item);
            } else {
                visibleItems.add(item);
            }
        }
        listAdapter.notifyDataSetChanged();
        // The empty message shows only when nothing matched and loading has finished.
        emptyText.setVisibility(visibleItems.isEmpty() && !loading
                ? android.view.View.VISIBLE
                : android.view.View.GONE);
        updateSummary();
    }

    public final void setLoading(boolean isLoading) {
        loading = isLoading;
        progressBar.setVisibility(isLoading
                ? android.view.View.VISIBLE
                : android.view.View.GONE);
        // Turning loading off does not show the empty message by itself; applyFilter decides that.
        approveButton.setEnabled(!isLoading);
        searchField.setEnabled(!isLoading);
        changedOnlyCheck.setEnabled(!isLoading);
        if (isLoading) {
            emptyText.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Unchecking the box and setting the text can fire the listeners attached in onCreate; the
     * posted StockAuditTask runs later on the UI thread, after those changes have been handled.
     */
    public final void selectItem(StockAuditItem item) {
        // Auto-clearing the "Changed only" filter keeps the selected item visible.
        changedOnlyCheck.setChecked(false);
        searchField.setText(item.code);
        itemList.scrollToPosition(0);
        itemList.post(new StockAuditTask(this, 0));
    }

    public final void updateSummary() {
        int changed = countChanged();
        // Both numbers count over allItems, so they ignore the current filter.
        summaryText.setText(getString(R.string.stock_audit_summary, allItems.size(), changed));
    }

    public final int countChanged() {
        int count = 0;
        for (StockAuditItem it : allItems) {
            if (isChanged(it)) { count++; }
        }
        return count;
    }

    public final boolean isChanged(StockAuditItem item) {
        Double expected = expectedQuantities.get(item.code);
        // An item counts as changed only when a recorded value exists for its code and that value
        // differs from item.price by more than 0.00001, which absorbs floating-point noise; codes
        // without a recorded value never count.
        return expected != null && Math.abs(expected.doubleValue() - item.price) > 0.00001;
    }

    // Strip trailing zeros so 5.0000 shows as "5" while a fractional value
    // still reads as fractional.
    public static String formatQuantity(double value) {
        // Rounding to four decimals half-up comes first, so 2.34567 gives "2.3457" and 0.00004
        // gives "0". toPlainString avoids exponent form, so 1200.0, which stripTrailingZeros turns
        // into 1.2E+3, prints as "1200". NaN and infinity make BigDecimal.valueOf throw, and the
        // catch returns String.valueOf instead.
        try {
            BigDecimal bd = BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP);
            if (bd.signum() == 0) {
                bd = new BigDecimal(BigInteger.ZERO, 0);
            } else {
                bd = bd.stripTrailingZeros();
            }
            if (bd.signum() == 0) { return "0"; }
            return bd.toPlainString();
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    // Convert Arabic-Indic and extended Arabic-Indic digits to ASCII and the
    // decimal separator or comma to a dot, so typed counts and barcode scans
    // compare correctly.
    public static String normalizeDigits(String text) {
        if (text == null) { return ""; }
        StringBuilder sb = new StringBuilder(text.length());
        // Each character is mapped on its own, so the length never changes. U+0660–U+0669 and
        // U+06F0–U+06F9 shift to '0'–'9', so U+0663 and U+06F3 both become '3'; for example,
        // "١٢,٥" becomes "12.5". Letters pass through unchanged, but a comma inside a scanned code
        // also becomes a dot.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + (c - '\u0660'));
            } else if (c >= '\u06F0' && c <= '\u06F9') {
                c = (char) ('0' + (c - '\u06F0'));
            } else if (c == '\u066B' || c == ',') {
                c = '.';
            }
            sb.append(c);
        }
        return sb.toString();
    }

}
