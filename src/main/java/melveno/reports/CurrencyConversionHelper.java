/*
 * Reads currencies from tbl_chgcurrency_cod into CrnModel objects and offers them in a Spinner or
 * an AlertDialog. Both put a no-conversion entry at index 0, so position p maps to list entry p-1
 * and position 0 means null. The class also rewrites a currency's unit price and shares a rendered
 * invoice bitmap as a PNG through the system share chooser. Database failures are swallowed and
 * come back as an empty or partial list or as false, never as an exception.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * مساعد عالمي لتحويل الفواتير إلى عملات مختلفة مع إرسالها عبر واتساب.
 */
public class CurrencyConversionHelper {

    /**
     * يجلب قائمة العملات من قاعدة البيانات.
     */
    public static List<CrnModel> loadCurrencies(Context ctx) {
        List<CrnModel> list = new ArrayList<>();
        try {
            mpostools mt = new mpostools();
            String qry =
                "SELECT chgcurrency_id, chgcurrency_name, chgcurrency_price, " +
                "COALESCE(chgcurrency_V1,'') FROM tbl_chgcurrency_cod " +
                "ORDER BY chgcurrency_name";
            // Columns are read by position, so the SELECT order (id, name, price, flag text) must
            // match the getters below. COALESCE turns a null flag into an empty string, which
            // reads as false.
            Cursor c = mt.returndata1(ctx, qry);
            if (c != null && c.moveToFirst()) {
                do {
                    int     id       = c.getInt(0);
                    String  name     = c.getString(1);
                    double  price    = c.getDouble(2);
                    String  bStr     = c.getString(3);
                    // Only trimmed text equal to "true" in any case, or exactly "1", marks the
                    // currency as larger. For example " TRUE " gives true, while "yes" or "0" give
                    // false.
                    boolean isBigger = bStr != null &&
                            (bStr.trim().equalsIgnoreCase("true") || bStr.trim().equals("1"));
                    list.add(new CrnModel(id, name, price, isBigger));
                } while (c.moveToNext());
            }
            if (c != null) c.close();
        } catch (Exception ignored) {}
        return list;
    }

    /** هل يوجد عملات محددة؟ */
    public static boolean hasCurrencies(Context ctx) {
        try {
            // Also returns false when the count query throws, so callers cannot tell an empty
            // table from a failed read.
            return new mpostools().returnnumber(ctx, "SELECT COUNT(*) FROM tbl_chgcurrency_cod") > 0;
        } catch (Exception e) { return false; }
    }

    /**
     * يملأ Spinner بالعملات مع خيار "بدون تحويل" أولاً.
     * @param spinner Spinner الهدف
     * @param list    قائمة العملات (فارغة = بدون تحويل فقط)
     */
    public static void bindSpinner(Context ctx, Spinner spinner, List<CrnModel> list) {
        List<String> labels = new ArrayList<>();
        // This label takes position 0, which getSelectedCurrency reads as no conversion. The list
        // passed here must be the same one, in the same order, that is later passed to
        // getSelectedCurrency.
        labels.add("بدون تحويل (عملة المتجر)");
        for (CrnModel c : list) labels.add(c.name);

        ArrayAdapter<String> adp = new ArrayAdapter<>(ctx,
                android.R.layout.simple_spinner_item, labels);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adp);
    }

    /** يُعيد العملة المختارة في الـ Spinner، أو null إذا "بدون تحويل". */
    public static CrnModel getSelectedCurrency(Spinner spinner, List<CrnModel> list) {
        int pos = spinner.getSelectedItemPosition();
        // Position 0 is the no-conversion label and -1 means nothing is selected, so both return
        // null; position 3, for example, returns list.get(2).
        if (pos <= 0) return null;
        return list.get(pos - 1);
    }

    // ── حوار اختيار العملة ──────────────────────────────────────

    public interface OnCurrencySelected {
        /** null = بدون تحويل */
        void onSelected(CrnModel selected);
    }

    /**
     * يُظهر AlertDialog لاختيار العملة العالمية.
     * الخيار الأول دائماً: "بدون تحويل".
     */
    public static void showCurrencyPickerDialog(Context ctx, OnCurrencySelected cb) {
        List<CrnModel> items = loadCurrencies(ctx);
        List<String> names = new ArrayList<>();
        names.add("بدون تحويل (عملة المتجر)");
        for (CrnModel c : items) names.add(c.name);
        String[] arr = names.toArray(new String[0]);

        new AlertDialog.Builder(ctx)
                .setTitle("اختر العملة لطباعة الفاتورة")
                .setItems(arr, (dialog, which) -> {
                    if (which == 0) cb.onSelected(null);
                    else            cb.onSelected(items.get(which - 1));
                })
                .setNegativeButton("إلغاء", null)
                .show();
    }

    // ── تحديث سعر العملة ─────────────────────────────────────────

    /**
     * يحدّث سعر وحدة العملة في قاعدة البيانات.
     * @param currencyId معرّف العملة
     * @param newPrice   السعر الجديد
     */
    public static boolean updateCurrencyPrice(Context ctx, int currencyId, double newPrice) {
        try {
            // The values are concatenated into the SQL text, so the price appears in Java's
            // double-to-string form. A true result means only that execSQL did not throw.
            new mpostools().execSQL(ctx, "UPDATE tbl_chgcurrency_cod SET chgcurrency_price=" + newPrice
                    + " WHERE chgcurrency_id=" + currencyId);
            return true;
        } catch (Exception e) { return false; }
    }

    // ── إرسال عبر واتساب ─────────────────────────────────────────

    /**
     * يحفظ الـ Bitmap الممثل للفاتورة في cacheDir ويفتح نافذة مشاركة لإرسالها.
     * يتطلب FileProvider مُعرَّف في AndroidManifest.
     */
    public static void sendInvoiceToWhatsApp(Context ctx, Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(ctx, "تعذر إنشاء صورة الفاتورة", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            File dir  = new File(ctx.getCacheDir(), "invoices");
            dir.mkdirs();
            File file = new File(dir, "invoice_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush(); out.close();

            // The authority must match a FileProvider declared by the app whose paths cover this
            // cache folder. Otherwise getUriForFile throws and the toast shows the error.
            Uri uri = FileProvider.getUriForFile(ctx, "com.example.pos.fileProvider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets whichever app is picked in the chooser open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(Intent.createChooser(share, "إرسال الفاتورة عبر"));
        } catch (Exception e) {
            Toast.makeText(ctx, "فشل إرسال الفاتورة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
