/*
 * Shows a dialog for attaching extra barcodes to one product. show() builds the views, the adapter
 * and the camera scanner. saveBarcode() validates a typed or scanned code and stores it through
 * MultiBarcodeRepository, and refreshList() reloads the list and its count. The public view
 * fields, the item list and the scan state are shared with helper listener and adapter objects
 * that receive this instance. show() must run before refreshList(), saveBarcode() or showError(),
 * since those use views and the adapter that only show() assigns.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.media.ToneGenerator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.BidiFormatter;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melveno.reports.CurrencyFormatter.DbUtil;

public class MultiBarcodeDialog {

    public final Context context;
    public final MultiBarcodeRepository repository;

    public final String productId;
    public final String productName;
    public final String notes;
    public final OnChangedListener changedListener;

    /**
     * These view references and the dialog stay null until show() inflates the layout and builds
     * the dialog.
     */
    public AlertDialog dialog;
    public TextView tvCount;
    public EditText etBarcode;
    public EditText etNotes;
    public TextView tvError;
    public DecoratedBarcodeView barcodeScanner;
    public ImageButton btnScan;

    /**
     * Scan and save state is kept here for the listener objects built with this instance; this
     * class itself only sets the initial values.
     */
    public boolean isSaving    = false;
    public String  lastScanned = "";
    public long    lastScanTime = 0;
    public ToneGenerator toneGen;
    public MultiBarcodeAdapter adapter;
    /**
     * Backing list for the adapter; refreshList() clears and refills this same list in place, so
     * the adapter keeps a valid reference.
     */
    public final ArrayList<MultiBarcodeRepository.Item> items = new ArrayList<>();
    /**
     * Built once per dialog object with a reference to this instance, before show() runs, and kept
     * for the dialog's lifetime.
     */
    public final BarcodeAndBillingListener scannerCallback = new BarcodeAndBillingListener(this, 0);

    public interface OnChangedListener {
        void onBarcodesChanged(String productId);
    }

    public MultiBarcodeDialog(
            Context context,
            String productId,
            String productName,
            String notes,
            OnChangedListener changedListener
    ) {
        this.context = context;
        // Each dialog object creates its own repository, which takes a writable database from a
        // new DatabaseHelper as soon as the constructor runs.
        this.repository = new MultiBarcodeRepository(new DatabaseHelper(context));
        this.productId = productId;
        this.productName = productName;
        this.notes = notes;
        this.changedListener = changedListener;
    }

    /**
     * Reloads every barcode of productId, newest cDate first as the repository query orders them,
     * then updates the count label; it needs the adapter and tvCount that show() assigns.
     */
    public final void refreshList() {
        items.clear();
        items.addAll(repository.getByProduct(productId));
        adapter.notifyDataSetChanged();
        tvCount.setText("الباركودات المضافة (" + items.size() + ")");
    }

    public final void saveBarcode() {
        final Context ctx = context;
        String barcode = DbUtil.text(etBarcode);
        String note = DbUtil.text(etNotes);

        if (barcode.isEmpty()) {
            showError("أدخل الباركود");
            return;
        }

        String linkedProductId = repository.findProductByBarcode(barcode);
        if (linkedProductId != null) {
            // A link to the same product, e.g. "P1" for productId "P1", gives the already-added
            // message; any other link, e.g. "P2", names that product, wrapped by BidiFormatter so
            // the Latin id keeps its order inside right-to-left text.
            String msg = linkedProductId.equals(productId) ? "الباركود مضاف مسبقاً لهذا الصنف" : "الباركود مستخدم لصنف آخر: " + BidiFormatter.getInstance(true).unicodeWrap(linkedProductId);
            showError(msg);
            return;
        }

        // The lookup above catches most duplicates, but a constraint violation from the insert is
        // still reported as a duplicate; any other failure shows a toast and leaves the fields as
        // typed. The constructor's notes value is passed as the user name, so it lands in cUser.
        try {
            repository.insert(productId, barcode, note, notes);
        } catch (SQLiteConstraintException e) {
            showError("الباركود مكرر");
            return;
        } catch (Exception e) {
            Toast.makeText(ctx, "خطأ في الحفظ: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(ctx, "تمت الإضافة", Toast.LENGTH_SHORT).show();

        // Clears both inputs, hides any earlier error and refocuses the barcode field so the next
        // code can be entered right away.
        etBarcode.setText("");
        etNotes.setText("");
        if (tvError != null) tvError.setVisibility(View.GONE);
        etBarcode.requestFocus();
        refreshList();

        // The listener is told only after the insert succeeded and the list was refreshed.
        if (changedListener != null)
            changedListener.onBarcodesChanged(productId);
    }

    /**
     * Prefixes a right-to-left mark so the Arabic message lays out right to left, then selects the
     * barcode text so the next input replaces it.
     */
    public final void showError(String message) {
        tvError.setText("\u200F" + message);
        tvError.setVisibility(View.VISIBLE);
        etBarcode.selectAll();
        etBarcode.requestFocus();
    }

    public void show() {
        // Inflated with a null parent because the AlertDialog supplies the window the view goes
        // into.
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_multi_barcode, null);

        TextView tvProductId   = dv.findViewById(R.id.tvProductId);
        tvCount                = dv.findViewById(R.id.tvCount);
        etBarcode              = dv.findViewById(R.id.etBarcode);
        etNotes                = dv.findViewById(R.id.etNotes);
        tvError                = dv.findViewById(R.id.tvBarcodeError);
        barcodeScanner         = dv.findViewById(R.id.barcodeScanner);
        btnScan                = dv.findViewById(R.id.btnScan);
        ListView lv            = dv.findViewById(R.id.lvBarcodes);
        // The empty view is shown whenever the adapter has no rows.
        lv.setEmptyView(dv.findViewById(R.id.tvEmpty));
        BidiFormatter bf = BidiFormatter.getInstance(true);
        // The product id line is always present; a non-blank product name adds a trimmed name line
        // above it, e.g. " Tea " becomes "Tea".
        String productLine = "\u200Fرقم الصنف: " + bf.unicodeWrap(productId);
        if (productName != null && !productName.trim().isEmpty()) {
            productLine = "\u200Fالصنف: " + bf.unicodeWrap(productName.trim()) + "\n" + productLine;
        }
        tvProductId.setText(productLine);

        // The adapter must exist before refreshList(), which notifies it.
        adapter = new MultiBarcodeAdapter(this);
        lv.setAdapter(adapter);
        refreshList();

        // Camera scanner setup
        List<BarcodeFormat> formats = Arrays.asList(
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93, BarcodeFormat.ITF,
                BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE
        );
        // Restricts decoding to the listed one-dimensional formats plus QR codes.
        barcodeScanner.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        barcodeScanner.setStatusText("وجّه الكاميرا نحو الباركود");

        btnScan.setOnClickListener(new BarcodeToggleClickListener(this, 0));

        // Typing in the barcode field and its keyboard action are handled by separate listener
        // objects bound to this instance.
        etBarcode.addTextChangedListener(new MultiTextWatcher(this, 4));
        etBarcode.setOnEditorActionListener(new AuditEditorActionListener(this, 0));

        // Both buttons get null listeners, so this method attaches no click handler to them.
        dialog = new AlertDialog.Builder(context)
                .setTitle("باركود متعدد")
                .setView(dv)
                .setPositiveButton("إضافة", null)
                .setNegativeButton("إغلاق", null)
                .create();

        dialog.setOnShowListener(new BarcodeDialogShowListener(this));
        dialog.setOnDismissListener(new DialogDismissListener4(this, 0));

        // Asks for the soft keyboard when the dialog shows; getWindow() is checked first because
        // it can return null.
        if (dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.show();
        // Focus is requested again after the dialog is shown so that the barcode field holds it.
        etBarcode.requestFocus();
    }
}
