package melveno.reports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import melveno.mis.melveno.ReceiptCanvas;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * Renders the "pro" thermal receipt styles (models 2..5): sales invoices,
 * quotations, vouchers, purchase invoices, stock lists and the stock audit
 * report. Every bitmap is laid out twice: once without a canvas to measure
 * its height, then for real into a bitmap of exactly that height.
 */
public final class ReceiptPro {

    /** Number of print models offered by the picker. */
    public static final int MODEL_COUNT = 5;

    /** Lines that changed in the last stock audit — the audit report body. */
    public static volatile List<AuditRow> auditRows = new ArrayList<>();
    /** User name and timestamp printed on the audit report. */
    public static volatile String auditUser = "";
    public static volatile String auditDateTime = "";

    /**
     * Server balances keyed by "customerId|invoiceNo" (or "customerId|now").
     * Each value is {fetch time, balances}; a null payload records a failed
     * fetch so an unreachable server is not asked again for 30 seconds.
     */
    public static final HashMap<String, Object[]> balanceCache = new HashMap<>();

    // ------------------------------------------------------------------
    // Public entry points
    // ------------------------------------------------------------------

    @Nullable
    public static Bitmap build(@NonNull Context context,
                               String invId,
                               int paperWidthPx,
                               @Nullable CrnModel currency,
                               @Nullable String invoiceKindCode) {
        return build(context, invId, paperWidthPx, currency, invoiceKindCode,
                getModel(context));
    }

    public static void showStyleDialog(@NonNull Activity activity) {
        showStyleDialog(activity, null);
    }

    /** Pro receipt bitmap for the given model, or {@code null} when the
     *  model is the classic one or the invoice cannot be loaded. */
    @Nullable
    public static Bitmap build(@NonNull Context context,
                               String invId,
                               int paperWidthPx,
                               @Nullable CrnModel currency,
                               @Nullable String invoiceKindCode,
                               int model) {
        if (model < 2) return null;
        try {
            ReceiptData data = loadInvoice(context.getApplicationContext(), invId,
                    "3".equals(invoiceKindCode), currency);
            if (data != null && !data.items.isEmpty()) {
                // Pass 1: lay the receipt out without a canvas to learn its
                // exact height. No cap, so nothing is ever silently dropped.
                ReceiptCanvas measure = new ReceiptCanvas(null, paperWidthPx, data);
                drawReceipt(measure, data, model);

                int finalH = (int) Math.ceil(measure.cursorY) + 6 + data.bottomMargin;

                // Pass 2: render for real at the correct size. RGB_565 halves
                // the bitmap footprint compared with ARGB_8888.
                Bitmap canvasBm = Bitmap.createBitmap(paperWidthPx, finalH,
                        Bitmap.Config.RGB_565);
                Canvas dbt = new Canvas(canvasBm);
                dbt.drawColor(Color.WHITE);
                drawReceipt(new ReceiptCanvas(dbt, paperWidthPx, data), data, model);

                return canvasBm;
            }
            return null;
        } catch (Throwable t) {
            Log.e("ReceiptPro", "build failed for invoice " + invId, t);
            return null;
        }
    }

    /** Model picker with a live preview of the latest invoice. */
    public static void showStyleDialog(@NonNull Activity activity,
                                       @Nullable Runnable onSaved) {
        int pad = dp(activity, 20);
        boolean night = ThemeManager.isNightActive(activity);
        int background = night ? -14803426 : -1;
        int textColor = night ? -1512723 : -14606047;
        int hintColor = night ? -6643546 : -10395295;
        int accent = -12627531;
        try {
            accent = ContextCompat.getColor(activity, ThemeManager.getPalette(activity).colorRes);
        } catch (Exception ignored) {
        }
        ColorStateList tint = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, new int[0]},
                new int[]{accent, hintColor});

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, dp(activity, 8), pad, dp(activity, 8));
        root.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);

        RadioGroup modelGroup = new RadioGroup(activity);
        RadioButton[] modelButtons = new RadioButton[5];
        int model = getModel(activity);
        for (int m = 1; m <= 5; m++) {
            RadioButton button = new RadioButton(activity);
            button.setId(View.generateViewId());
            button.setTag(Integer.valueOf(m));
            SpannableStringBuilder label = new SpannableStringBuilder();
            appendSpan(label, modelName(activity, m), new StyleSpan(Typeface.BOLD));
            button.setText(label);
            button.setTextColor(textColor);
            button.setButtonTintList(tint);
            button.setPadding(button.getPaddingLeft(), dp(activity, 6),
                    button.getPaddingRight(), dp(activity, 6));
            modelButtons[m - 1] = button;
            modelGroup.addView(button);
            if (m == model) {
                button.setChecked(true);
            }
        }
        root.addView(modelGroup);

        RadioGroup widthGroup = new RadioGroup(activity);
        widthGroup.setOrientation(LinearLayout.HORIZONTAL);
        RadioButton[] widthButtons = new RadioButton[2];
        RadioButton button58 = new RadioButton(activity);
        widthButtons[0] = button58;
        button58.setId(View.generateViewId());
        button58.setText(R.string.receipt_58);
        RadioButton button80 = new RadioButton(activity);
        widthButtons[1] = button80;
        button80.setId(View.generateViewId());
        button80.setText(R.string.receipt_80);
        for (int w = 0; w < 2; w++) {
            RadioButton button = widthButtons[w];
            button.setTextColor(textColor);
            button.setButtonTintList(tint);
        }
        widthGroup.addView(button58);
        widthGroup.addView(button80);
        if (MPOSStatic.width_58mm) {
            button58.setChecked(true);
        } else {
            button80.setChecked(true);
        }
        LinearLayout.LayoutParams widthParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        widthParams.topMargin = dp(activity, 8);
        root.addView(widthGroup, widthParams);

        TextView caption = new TextView(activity);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        caption.setTextColor(hintColor);
        caption.setPadding(0, dp(activity, 8), 0, dp(activity, 8));
        root.addView(caption);

        ImageView previewImage = new ImageView(activity);
        previewImage.setAdjustViewBounds(true);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int previewPad = dp(activity, 8);
        previewImage.setPadding(previewPad, previewPad, previewPad, previewPad);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setCornerRadius(dp(activity, 8));
        frame.setStroke(dp(activity, 1), Color.argb(80, 128, 128, 128));
        previewImage.setBackground(frame);
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        previewParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(previewImage, previewParams);

        // The preview renders the most recent invoice, if there is one.
        String lastInvoice;
        try {
            String max = new mpostools().returnvalue(activity.getApplicationContext(),
                    "SELECT CAST(max(invoice_no) AS INTEGER) FROM tbl_invoice_mst");
            String trimmed = (max == null ? "" : max).trim();
            if (!trimmed.isEmpty()) {
                lastInvoice = plainNo(trimmed);
            } else {
                lastInvoice = null;
            }
        } catch (Exception e) {
            lastInvoice = null;
        }

        int[] selected = new int[]{model};
        ActionTask preview = new ActionTask(selected, previewImage, widthGroup, caption,
                lastInvoice, activity, button58);
        modelGroup.setOnCheckedChangeListener(new RadioTagListener(selected, preview, 1));
        widthGroup.setOnCheckedChangeListener(new RadioRunnableListener(preview));
        preview.run();

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(root);

        TextView title = new TextView(activity);
        title.setText(R.string.receipt_title);
        title.setTextColor(textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(pad, pad, pad, dp(activity, 4));
        title.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        Dialog dialog = new AlertDialog.Builder(activity).setCustomTitle(title).setView(scroll)
                .setPositiveButton(R.string.receipt_save,
                        new ModelSelectListener(activity, selected, onSaved, 1))
                .setNegativeButton(R.string.theme_close, null).create();
        dialog.setOnShowListener(new DialogStyler(dialog, background, activity,
                accent, hintColor, 1));
        dialog.show();
    }

    // ------------------------------------------------------------------
    // Formatting helpers
    // ------------------------------------------------------------------

    /** Unit price / line amount with four-decimal formatting. */
    public static String formatAmount(double d) {
        return normalizeDigits(MPOSStatic.NumberFormatx4(MPOSStatic.NumberFormatx2("" + d)));
    }

    public static double parseAmount(String s) {
        try {
            return Double.parseDouble((s == null ? "" : s).trim());
        } catch (Exception e) {
            return 0.0;
        }
    }

    /** Quantity rounded to four decimals without trailing zeros. */
    public static String formatQty(double d) {
        try {
            BigDecimal value = new BigDecimal(String.valueOf(d)).setScale(4, RoundingMode.HALF_UP);
            return normalizeDigits((value.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                    : value.stripTrailingZeros()).toPlainString());
        } catch (Exception e) {
            return normalizeDigits(String.valueOf(d));
        }
    }

    /** Divisor that removes an included tax percentage ("1.15" for 15 %). */
    public static String taxFactor(double percent) {
        if (percent == 100.0) {
            return "2";
        }
        return BigDecimal.ONE.add(BigDecimal.valueOf(percent).movePointLeft(2))
                .stripTrailingZeros().toPlainString();
    }

    public static String vatLine(ReceiptData d) {
        return (d.arabic ? "الرقم الضريبي: " : "VAT No: ") + d.vatNo;
    }

    /** Shop header shared by the voucher layouts. */
    public static void drawReceiptHeader(ReceiptCanvas r, ReceiptData d, boolean smallText) {
        Layout.Alignment c = Layout.Alignment.ALIGN_CENTER;
        Bitmap logo = d.logo;
        if (logo != null) {
            r.drawImage(logo);
            r.advanceCursor(10.0F);
        }
        if (!d.shopName.isEmpty()) {
            r.drawWrappedText(d.shopName, r.hugePaint, c);
        }
        TextPaint small = r.smallPaint;
        TextPaint linePaint;
        if (smallText) {
            linePaint = small;
        } else {
            linePaint = r.titlePaint;
        }
        if (!d.shopLine1.trim().isEmpty()) {
            r.advanceCursor(2.0F);
            r.drawWrappedText(d.shopLine1.trim(), linePaint, c);
        }
        if (!d.shopLine2.trim().isEmpty()) {
            r.advanceCursor(2.0F);
            r.drawWrappedText(d.shopLine2.trim(), linePaint, c);
        }
        if (d.vatNo.length() > 1) {
            r.advanceCursor(4.0F);
            r.drawWrappedText(vatLine(d), smallText ? small : r.boldPaint, c);
        }
        if (d.commercialNo.length() > 1) {
            r.advanceCursor(2.0F);
            r.drawWrappedText(d.commercialNo, small, c);
        }
    }

    public static void appendSpan(SpannableStringBuilder builder, String s, MetricAffectingSpan span) {
        int start = builder.length();
        builder.append(s);
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Debit/credit word for a customer balance. */
    public static String signLabel(double d) {
        if (d > 0.0) {
            return invoiceText(27).trim();
        }
        if (d < 0.0) {
            return invoiceText(26).trim();
        }
        return "";
    }

    // ------------------------------------------------------------------
    // Reports
    // ------------------------------------------------------------------

    @NonNull
    public static Bitmap buildAudit(@NonNull Context context, int paperWidthPx) {
        ReceiptData data = new ReceiptData();
        data.modelFive = getModel(context) == 5;
        data.arabic = true;
        String shopName;
        if (MPOSStatic.sysact) {
            shopName = MPOSStatic.shopname0;
            if (shopName == null) {
                shopName = "";
            }
        } else {
            shopName = "AYA POS";
        }
        data.shopName = shopName;
        data.bottomMargin = Math.max(0, MPOSStatic.sysinvbottom);
        data.horizontalOffset = Math.max(0.0F, MPOSStatic.sysinvrightm);
        try {
            ArrayList<AuditRow> rows;
            if (auditRows == null) {
                rows = new ArrayList<>();
            } else {
                rows = new ArrayList<>(auditRows);
            }
            ReceiptCanvas measure = new ReceiptCanvas(null, paperWidthPx, data);
            drawAudit(measure, data, rows);
            Bitmap bitmap = Bitmap.createBitmap(paperWidthPx,
                    (int) Math.ceil(measure.cursorY) + 6 + data.bottomMargin + 90, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            drawAudit(new ReceiptCanvas(canvas, paperWidthPx, data), data, rows);
            return bitmap;
        } catch (Throwable t) {
            Log.e("ReceiptPro", "audit print failed", t);
            return buildErrorBitmap(data, paperWidthPx, "تعذر تجهيز تقرير جرد المخزن");
        }
    }

    @NonNull
    public static Bitmap buildPurchase(@NonNull Context context, String invId, int paperWidthPx) {
        ReceiptData data = new ReceiptData();
        data.modelFive = getModel(context) == 5;
        data.arabic = true;
        String shopName;
        if (MPOSStatic.sysact) {
            shopName = MPOSStatic.shopname0;
            if (shopName == null) {
                shopName = "";
            }
        } else {
            shopName = "AYA POS";
        }
        data.shopName = shopName;
        data.bottomMargin = Math.max(0, MPOSStatic.sysinvbottom);
        data.horizontalOffset = Math.max(0.0F, MPOSStatic.sysinvrightm);
        try {
            Context app = context.getApplicationContext();
            mpostools db = new mpostools();
            String invoiceNo = plainNo(invId);
            // Rejects a non-numeric invoice number before it reaches the SQL below.
            new BigDecimal(invoiceNo);
            PurchaseData purchase = new PurchaseData();
            purchase.invoiceNo = invoiceNo;
            Cursor cursor = db.returndata1(app,
                    "SELECT cast(invoice_no as int), tbl_supplier_mst.suppliername, invoice_date, invoice_time, invoice_type, tbl_purchases_mst.supplierid FROM tbl_purchases_mst LEFT JOIN tbl_supplier_mst ON tbl_purchases_mst.supplierid = tbl_supplier_mst.supplierid where tbl_purchases_mst.invoice_no="
                            + invoiceNo + " group by invoice_no");
            if (cursor == null) {
                return buildErrorBitmap(data, paperWidthPx, "الفاتورة غير موجودة");
            }
            try {
                if (!cursor.moveToFirst()) {
                    return buildErrorBitmap(data, paperWidthPx, "الفاتورة غير موجودة");
                }
                String supplier = cursor.getString(1);
                purchase.supplierName = (supplier == null ? "" : supplier).trim();
                String date = cursor.getString(2);
                purchase.date = normalizeDigits((date == null ? "" : date).trim());
                String time = cursor.getString(3);
                purchase.time = normalizeDigits((time == null ? "" : time).trim());
                String type = cursor.getString(4);
                String payType = (type == null ? "" : type).trim();
                String supplierId = cursor.getString(5);
                purchase.supplierId = (supplierId == null ? "" : supplierId).trim();
                if (payType.equals("0")) {
                    purchase.paymentMethod = stripColon(invoiceText(3)) + " " + invoiceText(22).trim();
                } else if (payType.equals("1")) {
                    purchase.paymentMethod = stripColon(invoiceText(3)) + " " + invoiceText(23).trim();
                } else if (payType.equals("4")) {
                    String walletName = db.returnvalue(app,
                            "SELECT WalletName FROM tbl_wallets WHERE WalletID = (SELECT WalletID FROM tbl_purchases_mst WHERE invoice_no = "
                                    + invoiceNo + " ORDER BY invoice_seq ASC LIMIT 1)");
                    String wallet = (walletName == null ? "" : walletName).trim();
                    purchase.paymentMethod = stripColon(invoiceText(3)) + " " + invoiceText(24).trim()
                            + (wallet.isEmpty() ? "" : " - ".concat(wallet));
                }
            } finally {
                cursor.close();
            }

            Cursor lines = db.returndata1(app,
                    "SELECT tbl_products_trn.product_name ||' '|| (case when tbl_products_trn.productunit='خدمة' then '' else COALESCE(tbl_products_trn.productunit,'') end), tbl_purchases_mst.product_price, tbl_purchases_mst.product_quantity, tbl_purchases_mst.tax, tbl_purchases_mst.discount FROM tbl_purchases_mst left join tbl_products_trn on tbl_purchases_mst.products_id=tbl_products_trn.products_id where tbl_purchases_mst.invoice_no="
                            + invoiceNo);
            if (lines != null) {
                try {
                    if (lines.moveToFirst()) {
                        do {
                            double price = lines.getDouble(1);
                            double qty = lines.getDouble(2);
                            ArrayList<String[]> items = purchase.items;
                            String name = lines.getString(0);
                            if (name == null) {
                                name = "";
                            }
                            double lineTotal = price * qty;
                            items.add(new String[]{name.trim(), formatQty(qty), formatAmount(price),
                                    formatAmount(lineTotal)});
                            purchase.totalQty += qty;
                            purchase.subTotal += lineTotal;
                            if (lines.getDouble(3) > 0.0) {
                                purchase.tax = lines.getDouble(3);
                            }
                            if (lines.getDouble(4) > 0.0) {
                                purchase.discount = lines.getDouble(4);
                            }
                        } while (lines.moveToNext());
                    }
                } finally {
                    lines.close();
                }
            }
            // Prices include tax: rebuild the subtotal from the discounted amount.
            if (MPOSStatic.Switchtaxin && purchase.discount > 0.0) {
                double taxPercent;
                try {
                    taxPercent = db.returnnumber(app,
                            "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
                } catch (Exception e) {
                    taxPercent = 0.0;
                }
                double withTax = (taxPercent / 100.0 + 1.0) * (purchase.subTotal - purchase.discount);
                purchase.subTotal = withTax / Double.parseDouble(taxFactor(taxPercent)) + purchase.discount;
            }
            purchase.grandTotal = purchase.subTotal + purchase.tax - purchase.discount;
            purchase.paid = db.returnnumber(app,
                    "select (COALESCE(sum(paid_amount),0)) FROM tbl_purchases_mst where invoice_no=" + invoiceNo);
            String note = db.returnvalue(app,
                    "SELECT COALESCE((invoice_note),'') FROM tbl_purchasesExtra_mst where invoice_no=" + invoiceNo);
            purchase.note = (note == null ? "" : note).trim();
            if (MPOSStatic.sysoldcusdeb && !purchase.supplierId.isEmpty() && !purchase.supplierId.equals("0")) {
                purchase.showBalance = true;
                purchase.supplierBalance = db.returnnumber(app,
                        "select (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0)) from tbl_supplier_Balance_mst where supplierid="
                                + purchase.supplierId) + db.returnnumber(app,
                        "SELECT COALESCE(sum(invoice_amount),0) from tbl_supplier_debit_mst where supplierid="
                                + purchase.supplierId);
            }
            ReceiptCanvas measure = new ReceiptCanvas(null, paperWidthPx, data);
            drawPurchase(measure, data, purchase);
            Bitmap bitmap = Bitmap.createBitmap(paperWidthPx,
                    (int) Math.ceil(measure.cursorY) + 6 + data.bottomMargin + 90, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            drawPurchase(new ReceiptCanvas(canvas, paperWidthPx, data), data, purchase);
            return bitmap;
        } catch (Throwable t) {
            Log.e("ReceiptPro", "purchase print failed " + invId, t);
            return buildErrorBitmap(data, paperWidthPx, "تعذر تجهيز طباعة فاتورة المشتريات");
        }
    }

    /** Stock list; {@code where} is an optional WHERE clause of the caller's filter. */
    @NonNull
    public static Bitmap buildStock(@NonNull Context context, @Nullable String where, int paperWidthPx) {
        ReceiptData data = new ReceiptData();
        int model = getModel(context);
        int productCount = 0;
        data.modelFive = model == 5;
        data.arabic = true;
        String shopName;
        if (MPOSStatic.sysact) {
            shopName = MPOSStatic.shopname0;
            if (shopName == null) {
                shopName = "";
            }
        } else {
            shopName = "AYA POS";
        }
        data.shopName = shopName;
        data.bottomMargin = Math.max(0, MPOSStatic.sysinvbottom);
        data.horizontalOffset = Math.max(0.0F, MPOSStatic.sysinvrightm);
        try {
            ArrayList<String[]> rows = new ArrayList<>();
            String filter = (where == null ? "" : where).trim();
            String clause = filter.isEmpty() ? " where status<>'F'" : " " + filter + " and status<>'F'";
            Cursor cursor = new mpostools().returndata1(context.getApplicationContext(),
                    "SELECT product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end), product_price, product_quantity FROM tbl_products_trn "
                            + clause + " order by product_name");
            double totalQty = 0.0;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        productCount = 0;
                        do {
                            productCount++;
                            double qty = parseAmount(cursor.getString(2));
                            totalQty += qty;
                            // Only the first 500 products are printed; the totals count all.
                            if (rows.size() < 500) {
                                String name = cursor.getString(0);
                                if (name == null) {
                                    name = "";
                                }
                                rows.add(new String[]{name.trim(),
                                        formatAmount(parseAmount(cursor.getString(1))), formatQty(qty)});
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
            ReceiptCanvas measure = new ReceiptCanvas(null, paperWidthPx, data);
            drawStock(measure, data, rows, productCount, totalQty);
            Bitmap bitmap = Bitmap.createBitmap(paperWidthPx,
                    (int) Math.ceil(measure.cursorY) + 6 + data.bottomMargin + 90, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            drawStock(new ReceiptCanvas(canvas, paperWidthPx, data), data, rows, productCount, totalQty);
            return bitmap;
        } catch (Throwable t) {
            Log.e("ReceiptPro", "stock print failed", t);
            return buildErrorBitmap(data, paperWidthPx, "تعذر تجهيز طباعة المخزون");
        }
    }

    @Nullable
    public static Bitmap buildVoucher(@NonNull Context context, String voucherNo, String kind, int paperWidthPx) {
        int model = getModel(context);
        if (model < 2) {
            return null;
        }
        try {
            ReceiptData data = loadVoucher(context.getApplicationContext(), voucherNo, kind);
            if (data == null) {
                return null;
            }
            ReceiptCanvas measure = new ReceiptCanvas(null, paperWidthPx, data);
            drawVoucher(measure, data, model);
            Bitmap bitmap = Bitmap.createBitmap(paperWidthPx,
                    (int) Math.ceil(measure.cursorY) + 6 + data.bottomMargin, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            drawVoucher(new ReceiptCanvas(canvas, paperWidthPx, data), data, model);
            return bitmap;
        } catch (Throwable t) {
            Log.e("ReceiptPro", "voucher failed " + voucherNo, t);
            return null;
        }
    }

    /**
     * Tax QR payload: TLV fields (seller, VAT number, time, total, tax) in
     * Base64, or the stored linked QR for country codes 12 and 6.
     */
    public static String buildTaxQr(Context context, mpostools db, String invoiceNo, String dateTime,
                                    String total, double tax) {
        String shopName = MPOSStatic.shopname0;
        String empty = "";
        if (shopName == null) {
            shopName = "";
        }
        String taxNo = MPOSStatic.taxno;
        if (taxNo == null) {
            taxNo = "";
        }
        // Field lengths count Arabic characters as two bytes.
        int shopLength = 0;
        for (char ch : shopName.toCharArray()) {
            shopLength += Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.ARABIC ? 2 : 1;
        }
        int taxNoLength = 0;
        for (char ch : taxNo.toCharArray()) {
            taxNoLength += Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.ARABIC ? 2 : 1;
        }
        String date = SaleList.convertNumbersToEnglish(dateTime).replace("/", "-");
        String totalText = MPOSStatic.NumberFormatx2(total);
        String taxText = MPOSStatic.NumberFormatx2("" + tax);
        String tlv = new StringBuilder("\u0001").append(mydecode.encodeLength(shopLength)).append(shopName)
                .append("\u0002").append(mydecode.encodeLength(taxNoLength)).append(taxNo)
                .append("\u0003").append(mydecode.encodeLength(date.length())).append(date)
                .append("\u0004").append(mydecode.encodeLength(totalText.length())).append(totalText)
                .append("\u0005").append(mydecode.encodeLength(taxText.length())).append(taxText).toString();
        String qr = Base64.getEncoder().encodeToString(tlv.getBytes());
        String countryCode = MPOSStatic.sysccode;
        if ((countryCode == null ? "" : countryCode).trim().equals("12")) {
            qr = db.returnvalue(context,
                    "SELECT  jdqr    FROM tbl_jdtaxlinkqr_mst   where invtype='S' and  invno=" + invoiceNo);
            if (qr == null) {
                qr = "";
            }
            if (qr.length() < 10) {
                qr = "";
            }
        }
        String countryCode1 = MPOSStatic.sysccode;
        if ((countryCode1 == null ? "" : countryCode1).trim().equals("6") && MPOSStatic.sulink) {
            String linked = db.returnvalue(context,
                    "SELECT  suqr    FROM tbl_sutaxlinkqr_mst   where invtype='S' and  invno=" + invoiceNo);
            qr = linked != null ? linked : empty;
        }
        return qr;
    }

    /** Cached balances younger than 30 seconds, or null. */
    public static double[] cachedBalance(String key) {
        synchronized (balanceCache) {
            Object[] entry = balanceCache.get(key);
            return entry != null && SystemClock.elapsedRealtime() - ((Long) entry[0]).longValue() < 30000L
                    ? (double[]) entry[1] : null;
        }
    }

    public static double convertForModel(double d, CrnModel currency) {
        return currency != null ? currency.convert(d) : d;
    }

    /** Small label above a bold value. */
    public static SpannableStringBuilder labelValue(String label, String value) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendSpan(builder, label, new RelativeSizeSpan(0.8F));
        builder.append('\n');
        appendSpan(builder, value, new StyleSpan(Typeface.BOLD));
        return builder;
    }

    public static String stripColon(String s) {
        return (s == null ? "" : s).replace(":", "").trim();
    }

    public static int getModel(@NonNull Context context) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences("receipt_prefs", Context.MODE_PRIVATE);
        if (sp.contains("model")) {
            return Math.max(1, Math.min(MODEL_COUNT, sp.getInt("model", 1)));
        }
        // Older versions stored a two-choice "style" preference.
        return sp.getInt("style", 0) == 1 ? 2 : 1;
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ==================================================================
    // Rendering
    // ==================================================================

    /**
     * Renders the receipt. A canvas-less {@link ReceiptCanvas} runs the same
     * code without drawing, which is how the output height is measured.
     */
    public static void drawReceipt(ReceiptCanvas r, ReceiptData d, int model) {
        TextPaint bold = r.boldPaint;
        TextPaint title = r.titlePaint;
        TextPaint large = r.largePaint;
        TextPaint small = r.smallPaint;
        TextPaint huge = r.hugePaint;

        ArrayList<LineItem> items = d.items;

        if (model == 3) {
            Layout.Alignment c = Layout.Alignment.ALIGN_CENTER;
            Layout.Alignment n = Layout.Alignment.ALIGN_NORMAL;

            r.advanceCursor(12);

            if (d.logo != null) {
                r.drawImage(d.logo);
                r.advanceCursor(10);
            }
            if (!d.shopName.isEmpty()) {
                r.drawWrappedText(d.shopName, huge, c);
            }
            if (!d.shopLine1.trim().isEmpty()) {
                r.advanceCursor(2);
                r.drawWrappedText(d.shopLine1.trim(), small, c);
            }
            if (!d.shopLine2.trim().isEmpty()) {
                r.advanceCursor(2);
                r.drawWrappedText(d.shopLine2.trim(), small, c);
            }
            if (d.vatNo.length() > 1) {
                r.advanceCursor(2);
                r.drawWrappedText(vatLine(d), small, c);
            }
            if (d.commercialNo.length() > 1) {
                r.advanceCursor(2);
                r.drawWrappedText(d.commercialNo, small, c);
            }

            r.advanceCursor(12);
            r.drawDoubleRule();
            r.advanceCursor(8);
            r.drawWrappedText(d.title, large, c);
            if (!d.topNote.isEmpty()) {
                r.advanceCursor(2);
                r.drawWrappedText("— " + d.topNote + " —", small, c);
            }
            r.advanceCursor(8);
            r.drawDoubleRule();

            r.advanceCursor(10);
            r.drawPairRow(stripColon(invoiceText(4)), d.invoiceNo, title, bold);
            r.advanceCursor(4);
            r.drawPairRow(stripColon(invoiceText(5)), d.date, title, bold);
            if (!d.time.isEmpty()) {
                r.advanceCursor(4);
                r.drawPairRow(stripColon(invoiceText(6)), d.time, title, bold);
            }
            if (!d.paymentMethod.isEmpty()) {
                r.advanceCursor(4);
                r.drawPairRow(stripColon(invoiceText(3)), d.paymentMethod, title, bold);
            }
            if (!d.cashier.isEmpty()) {
                r.advanceCursor(4);
                r.drawPairRow(d.arabic ? "الكاشير" : "Cashier", d.cashier, title, bold);
            }
            if (!d.currencyName.isEmpty()) {
                r.advanceCursor(4);
                r.drawPairRow(d.arabic ? "العملة" : "Currency", d.currencyName, title, bold);
            }

            if (!d.customerName.isEmpty()) {
                r.advanceCursor(10);
                r.drawDottedLine();
                r.advanceCursor(8);
                r.drawPairRow(stripColon(invoiceText(7)), d.customerName, title, bold);
                if (d.printCustomer) {
                    if (!d.customerMobile.isEmpty()) {
                        r.advanceCursor(4);
                        r.drawPairRow(stripColon(invoiceText(8)),
                                normalizeDigits(d.customerMobile), small, title);
                    }
                    if (!d.customerVat.isEmpty()) {
                        r.advanceCursor(4);
                        r.drawPairRow(d.arabic ? "الرقم الضريبي" : "VAT No",
                                d.customerVat, small, title);
                    }
                    if (!d.customerCr.isEmpty()) {
                        r.advanceCursor(4);
                        r.drawPairRow(d.arabic ? "السجل التجاري" : "C.R.",
                                d.customerCr, small, title);
                    }
                    if (!d.customerAddress.isEmpty()) {
                        r.advanceCursor(4);
                        r.drawWrappedText(d.customerAddress, small, n);
                    }
                }
            }

            r.advanceCursor(10);
            r.drawDoubleRule();

            r.advanceCursor(10);
            for (LineItem it : items) {
                r.drawWrappedText(it.name, bold, n);
                r.advanceCursor(2);
                r.drawPairRow(formatQty(it.qty) + " × " + formatAmount(it.price),
                        formatAmount(it.total), title, bold);
                if (!it.notes.isEmpty()) {
                    r.advanceCursor(2);
                    r.drawWrappedText(it.notes, small, n);
                }
                r.advanceCursor(10);
            }

            r.drawDottedLine();
            r.advanceCursor(6);
            r.drawWrappedText((d.arabic ? "عدد الأصناف " : "Items ") + items.size()
                            + "   •   " + (d.arabic ? "الكمية " : "Qty ") + formatQty(d.totalQty),
                    small, c);

            r.advanceCursor(10);
            boolean dc = d.discount > 0 || d.tax > 0;
            if (dc) {
                r.drawPairRow(stripColon(invoiceText(14)), formatMoney(d.subTotal), title, bold);
                if (d.discount > 0) {
                    r.advanceCursor(4);
                    r.drawPairRow(stripColon(invoiceText(16)), "- " + formatMoney(d.discount), title, bold);
                }
                if (d.tax > 0) {
                    r.advanceCursor(4);
                    r.drawPairRow(stripColon(d.taxLabel), formatMoney(d.tax), title, bold);
                }
                r.advanceCursor(8);
            }
            r.drawDoubleRule();
            r.advanceCursor(8);
            r.drawWrappedText(stripColon(dc ? invoiceText(17) : invoiceText(14)),
                    title, c);
            r.advanceCursor(2);
            r.drawWrappedText(formatMoney(d.grandTotal), r.hugerPaint, c);
            r.advanceCursor(8);
            r.drawDoubleRule();

            if (!d.quotation) {
                r.advanceCursor(10);
                r.drawPairRow(stripColon(invoiceText(18)), formatMoney(d.paid), title, bold);
                if (d.showPaidRemaining) {
                    r.advanceCursor(4);
                    r.drawPairRow(stripColon(invoiceText(19)), formatMoney(d.remaining), title, bold);
                }
            }

            if (d.showCustomerBalance) {
                r.advanceCursor(8);
                r.drawPairRow(stripColon(invoiceText(20)) + " " + signLabel(d.balanceBefore),
                        formatMoney(d.balanceBefore).replace("-", ""), title, bold);
                r.advanceCursor(4);
                r.drawPairRow(stripColon(invoiceText(21)) + " " + signLabel(d.balanceAfter),
                        formatMoney(d.balanceAfter).replace("-", ""), bold, large);
            }

            if (!d.note.isEmpty()) {
                r.advanceCursor(12);
                r.drawWrappedText(d.note, small, c);
            }

            drawQr(r, d);

            if (!d.footer.isEmpty()) {
                r.advanceCursor(12);
                r.drawWrappedText(d.footer, title, c);
            }
            if (!d.bottomNote.isEmpty()) {
                r.advanceCursor(6);
                r.drawWrappedText("— " + d.bottomNote + " —", small, c);
            }
            r.advanceCursor(10);
            r.drawWrappedText("•   •   •", bold, c);
            return;
        }

        if (model == 4 || model == 5) {
            r.invert = model == 5;
            drawWideReceipt(r, d);
            return;
        }

        boolean wide = r.width >= 500;

        r.advanceCursor(10);

        if (d.logo != null) {
            r.drawImage(d.logo);
            r.advanceCursor(10);
        }

        if (!d.shopName.isEmpty()) {
            r.drawWrappedText(d.shopName, huge, Layout.Alignment.ALIGN_CENTER);
        }
        if (!d.shopLine1.trim().isEmpty()) {
            r.advanceCursor(4);
            r.drawWrappedText(d.shopLine1.trim(), title, Layout.Alignment.ALIGN_CENTER);
        }
        if (!d.shopLine2.trim().isEmpty()) {
            r.advanceCursor(2);
            r.drawWrappedText(d.shopLine2.trim(), title, Layout.Alignment.ALIGN_CENTER);
        }
        if (d.vatNo.length() > 1) {
            r.advanceCursor(4);
            r.drawWrappedText((d.arabic ? "الرقم الضريبي: " : "VAT No: ") + d.vatNo,
                    bold, Layout.Alignment.ALIGN_CENTER);
        }
        if (d.commercialNo.length() > 1) {
            r.advanceCursor(2);
            r.drawWrappedText(d.commercialNo, title, Layout.Alignment.ALIGN_CENTER);
        }

        r.advanceCursor(12);
        r.drawFilledBox(d.title, large);
        if (!d.topNote.isEmpty()) {
            r.advanceCursor(8);
            r.drawCenteredPill(d.topNote, bold);
        }

        r.advanceCursor(10);
        r.drawSplitRow(stripColon(invoiceText(4)), d.invoiceNo, title, bold);
        r.advanceCursor(4);
        r.drawSplitRow(stripColon(invoiceText(5)),
                d.date + (d.time.isEmpty() ? "" : "  " + d.time), title, bold);
        if (!d.paymentMethod.isEmpty()) {
            r.advanceCursor(4);
            r.drawSplitRow(stripColon(invoiceText(3)), d.paymentMethod, title, bold);
        }
        if (!d.cashier.isEmpty()) {
            r.advanceCursor(4);
            r.drawSplitRow(d.arabic ? "الكاشير" : "Cashier", d.cashier, title, bold);
        }
        if (!d.currencyName.isEmpty()) {
            r.advanceCursor(4);
            r.drawSplitRow(d.arabic ? "العملة" : "Currency", d.currencyName, title, bold);
        }

        if (!d.customerName.isEmpty()) {
            r.advanceCursor(12);
            float boxTop = r.reserveLine();
            r.drawWrappedText(stripColon(invoiceText(7)), small, Layout.Alignment.ALIGN_NORMAL);
            r.advanceCursor(2);
            r.drawWrappedText(d.customerName, bold, Layout.Alignment.ALIGN_NORMAL);
            if (d.printCustomer) {
                if (!d.customerMobile.isEmpty()) {
                    r.advanceCursor(4);
                    r.drawSplitRow(stripColon(invoiceText(8)),
                            normalizeDigits(d.customerMobile), small, title);
                }
                if (!d.customerVat.isEmpty()) {
                    r.advanceCursor(4);
                    r.drawSplitRow(d.arabic ? "الرقم الضريبي" : "VAT No", d.customerVat, small, title);
                }
                if (!d.customerCr.isEmpty()) {
                    r.advanceCursor(4);
                    r.drawSplitRow(d.arabic ? "السجل التجاري" : "C.R.", d.customerCr, small, title);
                }
                if (!d.customerAddress.isEmpty()) {
                    r.advanceCursor(4);
                    r.drawWrappedText(d.customerAddress, small, Layout.Alignment.ALIGN_NORMAL);
                }
            }
            r.drawOutlineBox(boxTop);
        }

        r.advanceCursor(14);
        TextPaint tableSheet = r.whitePaint;
        Canvas canvas = r.canvas;
        if (wide) {
            String cProd = stripColon(invoiceText(10));
            String cQty = stripColon(invoiceText(11));
            String cPrice = stripColon(invoiceText(12));
            String cTotal = stripColon(invoiceText(13));

            float[] cols = r.computeColumnPositions();
            StaticLayout hProd = r.buildLayout(cProd, tableSheet,
                    cols[1], Layout.Alignment.ALIGN_NORMAL);
            StaticLayout hQty = r.buildLayout(cQty, tableSheet,
                    cols[3], Layout.Alignment.ALIGN_CENTER);
            StaticLayout hPrice = r.buildLayout(cPrice, tableSheet,
                    cols[5], Layout.Alignment.ALIGN_CENTER);
            StaticLayout hTotal = r.buildLayout(cTotal, tableSheet,
                    cols[7], Layout.Alignment.ALIGN_CENTER);

            float hh = Math.max(Math.max(hProd.getHeight(), hQty.getHeight()),
                    Math.max(hPrice.getHeight(), hTotal.getHeight())) + 14;
            if (canvas != null) {
                float top = r.cursorY;
                canvas.drawRoundRect(new RectF(r.marginLeft, top, r.marginRight, top + hh),
                        6, 6, r.fillPaint);
            }
            r.drawLayout(hProd, cols[0], r.cursorY + 7);
            r.drawLayout(hQty, cols[2], r.cursorY + 7);
            r.drawLayout(hPrice, cols[4], r.cursorY + 7);
            r.drawLayout(hTotal, cols[6], r.cursorY + 7);
            r.cursorY += hh;
        } else {
            String cProd = stripColon(invoiceText(10));
            String cTotal = stripColon(invoiceText(13));
            float totalWidth = tableSheet.measureText(cTotal);
            float prodCol = r.contentWidth - totalWidth - 14 - 12;

            StaticLayout hProd = r.buildLayout(cProd, tableSheet,
                    prodCol, Layout.Alignment.ALIGN_NORMAL);
            float hh = Math.max(hProd.getHeight(),
                    tableSheet.descent() - tableSheet.ascent()) + 14;
            if (canvas != null) {
                float top = r.cursorY;
                float left = r.marginLeft;
                float right = r.marginRight;
                canvas.drawRoundRect(new RectF(left, top, right, top + hh),
                        6, 6, r.fillPaint);
                boolean rtl = r.rtl;
                r.drawLayout(hProd, rtl ? right - 7 - prodCol : left + 7, r.cursorY + 7);
                tableSheet.setTextAlign(rtl ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(cTotal, rtl ? left + 7 : right - 7,
                        r.cursorY + 7 + hProd.getLineBaseline(0), tableSheet);
                tableSheet.setTextAlign(Paint.Align.LEFT);
            }
            r.cursorY += hh;
        }

        for (int iIdx = 0; iIdx < items.size(); iIdx++) {
            LineItem it = items.get(iIdx);
            r.advanceCursor(8);
            if (wide) {
                String ci0 = it.name;
                String ci1 = formatQty(it.qty);
                String ci2 = formatAmount(it.price);
                String ci3 = formatAmount(it.total);

                float[] cols = r.computeColumnPositions();

                StaticLayout hProd = r.buildLayout(ci0, bold, cols[1], Layout.Alignment.ALIGN_NORMAL);
                float baseline0 = hProd.getLineCount() > 0 ? hProd.getLineBaseline(0) : -bold.ascent();

                r.drawLayout(hProd, cols[0], r.cursorY);

                if (canvas != null) {
                    Paint num = ReceiptCanvas.fitPaint(title, ci1, cols[3]);
                    Paint num2 = ReceiptCanvas.fitPaint(title, ci2, cols[5]);
                    Paint totalP = ReceiptCanvas.fitPaint(bold, ci3, cols[7]);

                    num.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(ci1, cols[3] / 2 + cols[2], r.cursorY + baseline0, num);
                    num.setTextAlign(Paint.Align.LEFT);

                    num2.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(ci2, cols[5] / 2 + cols[4], r.cursorY + baseline0, num2);
                    num2.setTextAlign(Paint.Align.LEFT);

                    boolean rtl = r.rtl;
                    totalP.setTextAlign(rtl ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(ci3, rtl ? cols[6] : (cols[6] + cols[7]),
                            r.cursorY + baseline0, totalP);
                    totalP.setTextAlign(Paint.Align.LEFT);
                }

                r.cursorY = Math.max(hProd.getHeight(), bold.descent() + baseline0) + r.cursorY;
            } else {
                r.drawWrappedText(it.name, bold, Layout.Alignment.ALIGN_NORMAL);
                r.advanceCursor(2);
                r.drawSplitRow(formatQty(it.qty) + " × " + formatAmount(it.price),
                        formatAmount(it.total), title, bold);
            }
            if (!it.notes.isEmpty()) {
                r.advanceCursor(2);
                r.drawWrappedText(it.notes, small, Layout.Alignment.ALIGN_NORMAL);
            }
            r.advanceCursor(8);
            if (iIdx < items.size() - 1) r.drawDottedLine();
        }

        r.drawFullWidthBar(3);
        r.advanceCursor(6);

        r.drawSplitRow(
                (d.arabic ? "عدد الأصناف: " : "Items: ") + items.size(),
                (d.arabic ? "الكمية: " : "Qty: ") + formatQty(d.totalQty),
                small, small);

        r.advanceCursor(10);
        boolean dc = d.discount > 0 || d.tax > 0;
        if (dc) {
            r.drawSplitRow(stripColon(invoiceText(14)), formatMoney(d.subTotal), title, bold);
            if (d.discount > 0) {
                r.advanceCursor(4);
                r.drawSplitRow(stripColon(invoiceText(16)),
                        "- " + formatMoney(d.discount), title, bold);
            }
            if (d.tax > 0) {
                r.advanceCursor(4);
                r.drawSplitRow(stripColon(d.taxLabel), formatMoney(d.tax), title, bold);
            }
            r.advanceCursor(10);
        }

        r.drawHeaderBar(stripColon(dc ? invoiceText(17) : invoiceText(14)),
                formatMoney(d.grandTotal));

        if (!d.quotation) {
            r.advanceCursor(10);
            r.drawSplitRow(stripColon(invoiceText(18)), formatMoney(d.paid), title, bold);
            if (d.showPaidRemaining) {
                r.advanceCursor(4);
                r.drawSplitRow(stripColon(invoiceText(19)), formatMoney(d.remaining), title, bold);
            }
        }

        if (d.showCustomerBalance) {
            r.advanceCursor(12);
            float boxTop = r.reserveLine();
            r.drawSplitRow(stripColon(invoiceText(20)) + " " + signLabel(d.balanceBefore),
                    formatMoney(d.balanceBefore).replace("-", ""), title, bold);
            r.advanceCursor(6);
            r.drawSplitRow(stripColon(invoiceText(21)) + " " + signLabel(d.balanceAfter),
                    formatMoney(d.balanceAfter).replace("-", ""), bold, large);
            r.drawOutlineBox(boxTop);
        }

        if (!d.note.isEmpty()) {
            r.advanceCursor(12);
            float boxTop = r.reserveLine();
            r.drawWrappedText(d.note, title, Layout.Alignment.ALIGN_CENTER);
            r.drawOutlineBox(boxTop);
        }

        drawQr(r, d);

        if (!d.footer.isEmpty()) {
            r.advanceCursor(12);
            r.drawWrappedText(d.footer, title, Layout.Alignment.ALIGN_CENTER);
        }
        if (!d.bottomNote.isEmpty()) {
            r.advanceCursor(10);
            r.drawCenteredPill(d.bottomNote, bold);
        }
        r.advanceCursor(12);
        r.drawDottedLine();
    }

    public static boolean isEnabled(@NonNull Context context) {
        return getModel(context) >= 2;
    }

    /** Balances come from the server when the POS syncs to a PC server. */
    public static boolean isServerBalanceMode() {
        return MPOSStatic.issynctopc && MPOSStatic.ispos;
    }

    /** Models 4 and 5: grid layout with tables for info, items and totals. */
    public static void drawWideReceipt(ReceiptCanvas r, ReceiptData d) {
        Layout.Alignment c = Layout.Alignment.ALIGN_CENTER;
        Layout.Alignment n = Layout.Alignment.ALIGN_NORMAL;
        Layout.Alignment opp = Layout.Alignment.ALIGN_OPPOSITE;

        boolean wide = r.width >= 500;
        final float k = 0.88F;      // scale for table cells
        TextPaint title = r.titlePaint;
        TextPaint titleT = ReceiptCanvas.scalePaint(title, k);
        TextPaint bold = r.boldPaint;
        TextPaint boldT = ReceiptCanvas.scalePaint(bold, k);
        TextPaint small = r.smallPaint;
        TextPaint smallT = ReceiptCanvas.scalePaint(small, k);
        TextPaint large = r.largePaint;
        TextPaint largeT = ReceiptCanvas.scalePaint(large, 0.9F);
        TextPaint hugeT = ReceiptCanvas.scalePaint(r.hugerPaint, k);
        TextPaint boldTI = r.maskPaint(boldT);
        TextPaint largeTI = r.maskPaint(largeT);
        TextPaint hugeTI = r.maskPaint(hugeT);

        r.advanceCursor(8);

        float boxTop = r.reserveLine();
        if (d.logo != null) {
            r.drawImage(d.logo);
            r.advanceCursor(8);
        }
        if (!d.shopName.isEmpty()) {
            r.drawWrappedText(d.shopName, r.hugePaint, c);
        }
        if (!d.shopLine1.trim().isEmpty()) {
            r.advanceCursor(2);
            r.drawWrappedText(d.shopLine1.trim(), small, c);
        }
        if (!d.shopLine2.trim().isEmpty()) {
            r.advanceCursor(2);
            r.drawWrappedText(d.shopLine2.trim(), small, c);
        }
        if (d.vatNo.length() > 1) {
            r.advanceCursor(4);
            r.drawWrappedText(vatLine(d), bold, c);
        }
        if (d.commercialNo.length() > 1) {
            r.advanceCursor(2);
            r.drawWrappedText(d.commercialNo, small, c);
        }
        r.drawOutlineBox(boxTop);

        r.advanceCursor(12);
        r.drawCenteredRule(d.title, large);
        if (!d.topNote.isEmpty()) {
            r.advanceCursor(6);
            r.drawCenteredPill(d.topNote, bold);
        }

        r.advanceCursor(10);
        ArrayList<CharSequence> info = new ArrayList<>();
        info.add(labelValue(stripColon(invoiceText(4)), d.invoiceNo));
        info.add(labelValue(stripColon(invoiceText(5)), d.date));
        if (!d.time.isEmpty()) info.add(labelValue(stripColon(invoiceText(6)), d.time));
        if (!d.paymentMethod.isEmpty()) info.add(labelValue(stripColon(invoiceText(3)), d.paymentMethod));
        if (!d.cashier.isEmpty()) info.add(labelValue(d.arabic ? "الكاشير" : "Cashier", d.cashier));
        if (!d.currencyName.isEmpty()) info.add(labelValue(d.arabic ? "العملة" : "Currency", d.currencyName));

        float[][] twoCols = r.computeColumnBounds(new float[]{0.5f, 0.5f});
        for (int idx = 0; idx < info.size(); idx += 2) {
            CharSequence second = idx + 1 < info.size() ? info.get(idx + 1) : "";
            r.drawTable(twoCols, new CharSequence[]{info.get(idx), second},
                    new TextPaint[]{titleT, titleT},
                    new Layout.Alignment[]{c, c}, 2, null);
        }

        if (!d.customerName.isEmpty()) {
            SpannableStringBuilder cust = new SpannableStringBuilder();
            appendSpan(cust, stripColon(invoiceText(7)), new RelativeSizeSpan(0.85f));
            cust.append('\n');
            appendSpan(cust, d.customerName, new StyleSpan(Typeface.BOLD));
            if (d.printCustomer) {
                if (!d.customerMobile.isEmpty()) {
                    appendSpan(cust.append('\n'),
                            stripColon(invoiceText(8)) + ": " + normalizeDigits(d.customerMobile),
                            new RelativeSizeSpan(0.85f));
                }
                if (!d.customerVat.isEmpty()) {
                    appendSpan(cust.append('\n'),
                            (d.arabic ? "الرقم الضريبي: " : "VAT No: ") + d.customerVat,
                            new RelativeSizeSpan(0.85f));
                }
                if (!d.customerCr.isEmpty()) {
                    appendSpan(cust.append('\n'),
                            (d.arabic ? "السجل التجاري: " : "C.R.: ") + d.customerCr,
                            new RelativeSizeSpan(0.85f));
                }
                if (!d.customerAddress.isEmpty()) {
                    appendSpan(cust.append('\n'), d.customerAddress, new RelativeSizeSpan(0.85f));
                }
            }
            r.advanceCursor(8);
            r.drawTable(r.computeColumnBounds(new float[]{0}), new CharSequence[]{cust},
                    new TextPaint[]{titleT}, new Layout.Alignment[]{n}, 2, null);
        }

        r.advanceCursor(10);
        ArrayList<LineItem> items = d.items;
        if (wide) {
            float[][] cols = r.computeColumnBounds(new float[]{0.06f, 0, 0.15f, 0.17f, 0.2f});
            String[] hdr = {"#", stripColon(invoiceText(10)), stripColon(invoiceText(11)),
                    stripColon(invoiceText(12)), stripColon(invoiceText(13))};
            TextPaint[] hp = new TextPaint[5];
            for (int wi = 0; wi < 5; wi++) {
                hp[wi] = ReceiptCanvas.fitPaint(boldTI, hdr[wi], cols[wi][1] - 12.0F);
            }
            r.drawTable(cols, hdr, hp,
                    new Layout.Alignment[]{c, n, c, c, c}, 3,
                    new int[]{2, 2, 2, 2, 2});
            TextPaint[] dp = new TextPaint[]{smallT, titleT, titleT, titleT, boldT};
            for (int idx = 0; idx < items.size(); idx++) {
                LineItem it = items.get(idx);
                r.drawTable(cols, new CharSequence[]{
                                String.valueOf(idx + 1), itemLabel(it, null),
                                formatQty(it.qty), formatAmount(it.price), formatAmount(it.total)},
                        dp, new Layout.Alignment[]{c, n, c, c, c}, 2, null);
            }
        } else {
            float[][] cols = r.computeColumnBounds(new float[]{0.1f, 0, 0.3f});
            String[] hdr = {"#", stripColon(invoiceText(10)), stripColon(invoiceText(13))};
            TextPaint[] hp = new TextPaint[3];
            for (int wi = 0; wi < 3; wi++) {
                hp[wi] = ReceiptCanvas.fitPaint(boldTI, hdr[wi], cols[wi][1] - 12.0F);
            }
            r.drawTable(cols, hdr, hp,
                    new Layout.Alignment[]{c, n, c}, 3, new int[]{2, 2, 2});
            for (int idx = 0; idx < items.size(); idx++) {
                LineItem it = items.get(idx);
                r.drawTable(cols, new CharSequence[]{
                                String.valueOf(idx + 1),
                                itemLabel(it, formatQty(it.qty) + " × " + formatAmount(it.price)),
                                formatAmount(it.total)},
                        new TextPaint[]{smallT, titleT, boldT},
                        new Layout.Alignment[]{c, n, c}, 2, null);
            }
        }

        r.advanceCursor(10);
        float[][] totCols = r.computeColumnBounds(new float[]{0, 0.42f});
        TextPaint[] tp = new TextPaint[]{titleT, boldT};
        Layout.Alignment[] ta = new Layout.Alignment[]{n, opp};
        int[] ts = new int[]{1, 0};

        r.drawTable(totCols, new CharSequence[]{
                d.arabic ? "عدد الأصناف / الكمية" : "Items / Qty",
                items.size() + " / " + formatQty(d.totalQty)}, tp, ta, 2, ts);

        boolean dc = d.discount > 0 || d.tax > 0;
        if (dc) {
            r.drawTable(totCols, new CharSequence[]{stripColon(invoiceText(14)), formatMoney(d.subTotal)},
                    tp, ta, 2, ts);
            if (d.discount > 0) {
                r.drawTable(totCols, new CharSequence[]{stripColon(invoiceText(16)),
                        "- " + formatMoney(d.discount)}, tp, ta, 2, ts);
            }
            if (d.tax > 0) {
                r.drawTable(totCols, new CharSequence[]{stripColon(d.taxLabel),
                        formatMoney(d.tax)}, tp, ta, 2, ts);
            }
        }
        r.drawTable(totCols, new CharSequence[]{
                        stripColon(dc ? invoiceText(17) : invoiceText(14)),
                        formatMoney(d.grandTotal)}, new TextPaint[]{largeTI, hugeTI}, ta, 4,
                new int[]{2, 2});

        if (!d.quotation) {
            r.drawTable(totCols, new CharSequence[]{stripColon(invoiceText(18)),
                    formatMoney(d.paid)}, tp, ta, 2, ts);
            if (d.showPaidRemaining) {
                r.drawTable(totCols, new CharSequence[]{stripColon(invoiceText(19)),
                        formatMoney(d.remaining)}, tp, ta, 2, ts);
            }
        }
        if (d.showCustomerBalance) {
            r.drawTable(totCols, new CharSequence[]{stripColon(invoiceText(20)) + " " + signLabel(d.balanceBefore),
                    formatMoney(d.balanceBefore).replace("-", "")}, tp, ta, 2, ts);
            r.drawTable(totCols, new CharSequence[]{stripColon(invoiceText(21)) + " " + signLabel(d.balanceAfter),
                            formatMoney(d.balanceAfter).replace("-", "")},
                    new TextPaint[]{boldT, largeT}, ta, 3, ts);
        }
        if (!d.note.isEmpty()) {
            r.advanceCursor(10);
            r.drawTable(r.computeColumnBounds(new float[]{0}), new CharSequence[]{d.note},
                    new TextPaint[]{titleT}, new Layout.Alignment[]{c}, 2, null);
        }

        drawQr(r, d);
        if (!d.footer.isEmpty()) {
            r.advanceCursor(12);
            r.drawWrappedText(d.footer, title, c);
        }
        if (!d.bottomNote.isEmpty()) {
            r.advanceCursor(10);
            r.drawCenteredPill(d.bottomNote, bold);
        }
        r.advanceCursor(12);
        r.drawFullWidthBar(2);
    }

    /** Stock audit report: old quantity, new quantity and difference per line. */
    public static void drawAudit(ReceiptCanvas r, ReceiptData d, ArrayList<AuditRow> rows) {
        Layout.Alignment c = Layout.Alignment.ALIGN_CENTER;
        Layout.Alignment n = Layout.Alignment.ALIGN_NORMAL;
        Layout.Alignment opp = Layout.Alignment.ALIGN_OPPOSITE;

        boolean wide = r.width >= 500;
        TextPaint titleT = ReceiptCanvas.scalePaint(r.titlePaint, 0.88f);
        TextPaint boldT = ReceiptCanvas.scalePaint(r.boldPaint, 0.88f);
        TextPaint smallT = ReceiptCanvas.scalePaint(r.smallPaint, 0.88f);
        TextPaint boldTI = r.maskPaint(boldT);

        r.advanceCursor(8);
        if (!d.shopName.isEmpty()) r.drawWrappedText(d.shopName, r.hugePaint, c);

        r.advanceCursor(10);
        r.drawCenteredRule("تقرير جرد المخزن", r.largePaint);
        r.advanceCursor(6);
        String dateTime = ReceiptPro.auditDateTime;
        String dt = (dateTime == null ? "" : dateTime).trim();
        r.drawWrappedText(normalizeDigits(dt.isEmpty()
                ? new SimpleDateFormat("yyyy/MM/dd   HH:mm", Locale.US).format(new Date()) : dt), smallT, c);
        String user = ReceiptPro.auditUser;
        if (!(user == null ? "" : user).trim().isEmpty()) {
            String user1 = ReceiptPro.auditUser;
            r.drawWrappedText("المستخدم: " + (user1 == null ? "" : user1).trim(), smallT, c);
        }

        r.advanceCursor(10);
        float[][] cols = wide
                ? r.computeColumnBounds(new float[]{0.07f, 0, 0.15f, 0.15f, 0.15f})
                : r.computeColumnBounds(new float[]{0, 0.19f, 0.19f, 0.19f});
        String[] hdr = wide ? new String[]{"#", "الصنف", "البرنامج", "الفعلية", "الفرق"}
                : new String[]{"الصنف", "البرنامج", "الفعلية", "الفرق"};
        Layout.Alignment[] aligns = wide
                ? new Layout.Alignment[]{c, n, c, c, c}
                : new Layout.Alignment[]{n, c, c, c};
        TextPaint[] hp = new TextPaint[hdr.length];
        int[] hs = new int[hdr.length];
        for (int i = 0; i < hdr.length; i++) {
            hp[i] = ReceiptCanvas.fitPaint(boldTI, hdr[i], cols[i][1] - 12.0F);
            hs[i] = 2;
        }
        r.drawTable(cols, hdr, hp, aligns, 3f, hs);

        TextPaint[] dp = wide
                ? new TextPaint[]{smallT, titleT, titleT, boldT, boldT}
                : new TextPaint[]{titleT, titleT, boldT, boldT};
        double up = 0.0;
        double down = 0.0;
        for (int i = 0; i < rows.size(); i++) {
            AuditRow row = rows.get(i);
            double diff = row.newQty - row.oldQty;
            if (diff > 0.0) up += diff;
            else down += -diff;
            // The SKU rides above the name on its own line.
            String name;
            if (row.id.isEmpty()) {
                name = row.name;
            } else {
                name = row.id + "\n" + row.name;
            }
            String change = (diff > 0.0 ? "+" : diff < 0.0 ? "-" : "") + formatQty(Math.abs(diff));
            CharSequence[] cells = wide
                    ? new CharSequence[]{String.valueOf(i + 1), name,
                    formatQty(row.oldQty), formatQty(row.newQty), change}
                    : new CharSequence[]{name, formatQty(row.oldQty), formatQty(row.newQty), change};
            r.drawTable(cols, cells, dp, aligns, 1.5f, null);
        }

        r.advanceCursor(10);
        float[][] tot = r.computeColumnBounds(new float[]{0, 0.4f});
        TextPaint[] tp = new TextPaint[]{titleT, boldT};
        Layout.Alignment[] ta = new Layout.Alignment[]{n, opp};
        int[] ts = new int[]{1, 0};
        r.drawTable(tot, new CharSequence[]{
                "عدد الأصناف المعدّلة", String.valueOf(rows.size())}, tp, ta, 2, ts);
        r.drawTable(tot, new CharSequence[]{
                "إجمالي الزيادة", "+" + formatQty(up)}, tp, ta, 2, ts);
        r.drawTable(tot, new CharSequence[]{
                "إجمالي النقص", "-" + formatQty(down)}, tp, ta, 2, ts);

        r.advanceCursor(8);
        r.drawWrappedText("باقي الأصناف بقيت بكمية المخزن", smallT, c);
        r.advanceCursor(12);
        r.drawFullWidthBar(2);
    }

    /** Purchase invoice in the grid layout. */
    public static void drawPurchase(ReceiptCanvas r, ReceiptData d, PurchaseData purchase) {
        Layout.Alignment c = Layout.Alignment.ALIGN_CENTER;
        Layout.Alignment n = Layout.Alignment.ALIGN_NORMAL;
        Layout.Alignment opp = Layout.Alignment.ALIGN_OPPOSITE;

        boolean wide = r.width >= 500;
        TextPaint titleT = ReceiptCanvas.scalePaint(r.titlePaint, 0.88f);
        TextPaint boldT = ReceiptCanvas.scalePaint(r.boldPaint, 0.88f);
        TextPaint smallT = ReceiptCanvas.scalePaint(r.smallPaint, 0.88f);
        TextPaint large = r.largePaint;
        TextPaint largeT = ReceiptCanvas.scalePaint(large, 0.9f);
        TextPaint hugeT = ReceiptCanvas.scalePaint(r.hugerPaint, 0.88f);
        TextPaint boldTI = r.maskPaint(boldT);
        TextPaint largeTI = r.maskPaint(largeT);
        TextPaint hugeTI = r.maskPaint(hugeT);

        r.advanceCursor(8);
        if (!d.shopName.isEmpty()) r.drawWrappedText(d.shopName, r.hugePaint, c);
        r.advanceCursor(10);
        r.drawCenteredRule("فاتورة مشتريات", large);
        r.advanceCursor(10);

        ArrayList<CharSequence> info = new ArrayList<>();
        info.add(labelValue(stripColon(invoiceText(4)), purchase.invoiceNo));
        info.add(labelValue(stripColon(invoiceText(5)), purchase.date));
        if (!purchase.time.isEmpty()) {
            info.add(labelValue(stripColon(invoiceText(6)), purchase.time));
        }
        if (!purchase.paymentMethod.isEmpty()) {
            info.add(labelValue(stripColon(invoiceText(3)),
                    purchase.paymentMethod.replace(stripColon(invoiceText(3)), "").trim()));
        }
        float[][] twoCols = r.computeColumnBounds(new float[]{0.5f, 0.5f});
        for (int idx = 0; idx < info.size(); idx += 2) {
            CharSequence second = idx + 1 < info.size() ? info.get(idx + 1) : "";
            r.drawTable(twoCols, new CharSequence[]{info.get(idx), second},
                    new TextPaint[]{titleT, titleT}, new Layout.Alignment[]{c, c}, 2, null);
        }
        if (!purchase.supplierName.isEmpty()) {
            r.drawTable(r.computeColumnBounds(new float[]{0}),
                    new CharSequence[]{labelValue("المورد", purchase.supplierName)},
                    new TextPaint[]{titleT}, new Layout.Alignment[]{n}, 2, null);
        }

        r.advanceCursor(10);
        ArrayList<String[]> lines = purchase.items;
        if (wide) {
            float[][] cols = r.computeColumnBounds(new float[]{0.06f, 0, 0.15f, 0.17f, 0.2f});
            String[] hdr = {"#", stripColon(invoiceText(10)), stripColon(invoiceText(11)),
                    stripColon(invoiceText(12)), stripColon(invoiceText(13))};
            TextPaint[] hp = new TextPaint[5];
            for (int wi = 0; wi < 5; wi++) {
                hp[wi] = ReceiptCanvas.fitPaint(boldTI, hdr[wi], cols[wi][1] - 12.0F);
            }
            r.drawTable(cols, hdr, hp, new Layout.Alignment[]{c, n, c, c, c}, 3,
                    new int[]{2, 2, 2, 2, 2});
            TextPaint[] dp = new TextPaint[]{smallT, titleT, titleT, titleT, boldT};
            for (int idx = 0; idx < lines.size(); idx++) {
                String[] line = lines.get(idx);
                r.drawTable(cols, new CharSequence[]{String.valueOf(idx + 1), line[0], line[1], line[2], line[3]},
                        dp, new Layout.Alignment[]{c, n, c, c, c}, 1.5f, null);
            }
        } else {
            float[][] cols = r.computeColumnBounds(new float[]{0.1f, 0, 0.3f});
            String[] hdr = {"#", stripColon(invoiceText(10)), stripColon(invoiceText(13))};
            TextPaint[] hp = new TextPaint[3];
            for (int wi = 0; wi < 3; wi++) {
                hp[wi] = ReceiptCanvas.fitPaint(boldTI, hdr[wi], cols[wi][1] - 12.0F);
            }
            r.drawTable(cols, hdr, hp, new Layout.Alignment[]{c, n, c}, 3, new int[]{2, 2, 2});
            for (int idx = 0; idx < lines.size(); idx++) {
                String[] line = lines.get(idx);
                SpannableStringBuilder label = new SpannableStringBuilder();
                appendSpan(label, line[0], new StyleSpan(Typeface.BOLD));
                appendSpan(label.append('\n'), line[1] + " × " + line[2], new RelativeSizeSpan(0.9f));
                r.drawTable(cols, new CharSequence[]{String.valueOf(idx + 1), label, line[3]},
                        new TextPaint[]{smallT, titleT, boldT},
                        new Layout.Alignment[]{c, n, c}, 1.5f, null);
            }
        }

        r.advanceCursor(10);
        float[][] totCols = r.computeColumnBounds(new float[]{0, 0.42f});
        TextPaint[] tp = new TextPaint[]{titleT, boldT};
        Layout.Alignment[] ta = new Layout.Alignment[]{n, opp};
        int[] ts = new int[]{1, 0};
        r.drawTable(totCols, new CharSequence[]{"عدد الأصناف / الكمية",
                lines.size() + " / " + formatQty(purchase.totalQty)}, tp, ta, 2, ts);
        if (purchase.discount > 0.0 || purchase.tax > 0.0) {
            r.drawTable(totCols, new CharSequence[]{stripColon(invoiceText(14)), formatMoney(purchase.subTotal)},
                    tp, ta, 2, ts);
            if (purchase.discount > 0.0) {
                r.drawTable(totCols, new CharSequence[]{stripColon(invoiceText(16)),
                        "- " + formatMoney(purchase.discount)}, tp, ta, 2, ts);
            }
            double tax = purchase.tax;
            if (tax > 0.0) {
                r.drawTable(totCols, new CharSequence[]{"الضريبة", formatMoney(tax)}, tp, ta, 2, ts);
            }
        }
        r.drawTable(totCols, new CharSequence[]{"إجمالي الفاتورة", formatMoney(purchase.grandTotal)},
                new TextPaint[]{largeTI, hugeTI}, ta, 4, new int[]{2, 2});
        r.drawTable(totCols, new CharSequence[]{"المبلغ المدفوع", formatMoney(purchase.paid)},
                tp, ta, 2, ts);
        if (!purchase.showBalance) {
            r.drawTable(totCols, new CharSequence[]{"الباقي",
                    formatMoney(purchase.grandTotal - purchase.paid)}, tp, ta, 2, ts);
        } else {
            double balance = purchase.supplierBalance;
            String sign;
            if (balance > 0.0) {
                sign = invoiceText(26).trim();
            } else if (!(balance < 0.0)) {
                sign = "";
            } else {
                sign = invoiceText(27).trim();
            }
            r.drawTable(totCols, new CharSequence[]{stripColon(invoiceText(21)) + " " + sign,
                            formatMoney(purchase.supplierBalance).replace("-", "")},
                    new TextPaint[]{boldT, largeT}, ta, 3, ts);
        }
        if (!purchase.note.isEmpty()) {
            r.advanceCursor(10);
            r.drawTable(r.computeColumnBounds(new float[]{0}), new CharSequence[]{purchase.note},
                    new TextPaint[]{titleT}, new Layout.Alignment[]{c}, 2, null);
        }
        r.advanceCursor(12);
        r.drawFullWidthBar(2);
    }

    /** Tax QR, encoded once per receipt and reused by both passes. */
    public static void drawQr(ReceiptCanvas r, ReceiptData d) {
        if (d.qrPayload.isEmpty()) {
            return;
        }
        if (!d.qrAttempted) {
            String payload = d.qrPayload;
            int size = r.width >= 500 ? 340 : 300;
            Bitmap qr = null;
            if (payload != null && !payload.isEmpty()) {
                try {
                    EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
                    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                    BarcodeEncoder encoder = new BarcodeEncoder();
                    qr = encoder.createBitmap(encoder.encode(payload, BarcodeFormat.QR_CODE, size, size, hints));
                } catch (Throwable t) {
                    Log.e("ReceiptPro", "QR failed", t);
                }
            }
            d.qrBitmap = qr;
            d.qrAttempted = true;
        }
        Bitmap qr = d.qrBitmap;
        if (qr != null) {
            r.advanceCursor(14.0F);
            r.drawImage(qr);
        }
    }

    /** Localized, user-facing name of a model for the picker. */
    @NonNull
    public static String modelName(@NonNull Context context, int model) {
        final int[] names = {R.string.receipt_m1, R.string.receipt_m2,
                R.string.receipt_m3, R.string.receipt_m4, R.string.receipt_m5};
        return context.getString(names[Math.max(1, Math.min(MODEL_COUNT, model)) - 1]);
    }

    /** Stock list: name, price and quantity per product. */
    public static void drawStock(ReceiptCanvas r, ReceiptData d, ArrayList<String[]> rows,
                                 int productCount, double totalQty) {
        Layout.Alignment c = Layout.Alignment.ALIGN_CENTER;
        Layout.Alignment n = Layout.Alignment.ALIGN_NORMAL;
        Layout.Alignment opp = Layout.Alignment.ALIGN_OPPOSITE;

        boolean wide = r.width >= 500;
        TextPaint titleT = ReceiptCanvas.scalePaint(r.titlePaint, 0.88f);
        TextPaint boldT = ReceiptCanvas.scalePaint(r.boldPaint, 0.88f);
        TextPaint smallT = ReceiptCanvas.scalePaint(r.smallPaint, 0.88f);
        TextPaint boldTI = r.maskPaint(boldT);

        r.advanceCursor(8);
        if (!d.shopName.isEmpty()) r.drawWrappedText(d.shopName, r.hugePaint, c);
        r.advanceCursor(10);
        r.drawCenteredRule("جرد المخزون", r.largePaint);
        r.advanceCursor(6);
        r.drawWrappedText(normalizeDigits(new SimpleDateFormat("yyyy/MM/dd   HH:mm", Locale.US)
                .format(new Date())), smallT, c);
        r.advanceCursor(10);

        float[][] cols = wide ? r.computeColumnBounds(new float[]{0.07f, 0, 0.2f, 0.17f})
                : r.computeColumnBounds(new float[]{0, 0.27f, 0.21f});
        String[] hdr = wide ? new String[]{"#", "الصنف", "السعر", "الكمية"}
                : new String[]{"الصنف", "السعر", "الكمية"};
        Layout.Alignment[] aligns = wide ? new Layout.Alignment[]{c, n, c, c}
                : new Layout.Alignment[]{n, c, c};
        TextPaint[] hp = new TextPaint[hdr.length];
        int[] hs = new int[hdr.length];
        for (int i = 0; i < hdr.length; i++) {
            hp[i] = ReceiptCanvas.fitPaint(boldTI, hdr[i], cols[i][1] - 12.0F);
            hs[i] = 2;
        }
        r.drawTable(cols, hdr, hp, aligns, 3f, hs);

        TextPaint[] dp = wide
                ? new TextPaint[]{smallT, titleT, titleT, boldT}
                : new TextPaint[]{titleT, titleT, boldT};
        for (int i = 0; i < rows.size(); i++) {
            String[] row = rows.get(i);
            r.drawTable(cols, wide ? new CharSequence[]{String.valueOf(i + 1), row[0], row[1], row[2]}
                    : new CharSequence[]{row[0], row[1], row[2]}, dp, aligns, 1.5f, null);
        }

        r.advanceCursor(10);
        float[][] tot = r.computeColumnBounds(new float[]{0, 0.4f});
        TextPaint[] tp = new TextPaint[]{titleT, boldT};
        Layout.Alignment[] ta = new Layout.Alignment[]{n, opp};
        int[] ts = new int[]{1, 0};
        r.drawTable(tot, new CharSequence[]{"عدد الأصناف", String.valueOf(productCount)}, tp, ta, 2, ts);
        r.drawTable(tot, new CharSequence[]{"إجمالي الكميات", formatQty(totalQty)}, tp, ta, 2, ts);
        if (productCount > rows.size()) {
            r.advanceCursor(8);
            r.drawWrappedText("طُبع أول " + rows.size() + " صنف من " + productCount
                            + ". لطباعة الباقي حدّد الأصناف أو استخدم البحث.",
                    smallT, c);
        }
        r.advanceCursor(12);
        r.drawFullWidthBar(2);
    }

    /** Receipt / payment voucher in the layout of the given model. */
    public static void drawVoucher(ReceiptCanvas r, ReceiptData d, int model) {
        TextPaint huge = r.hugerPaint;
        TextPaint bold = r.boldPaint;
        TextPaint title = r.titlePaint;
        TextPaint small = r.smallPaint;
        TextPaint large = r.largePaint;

        if (model == 3) {
            Layout.Alignment c = Layout.Alignment.ALIGN_CENTER;

            r.advanceCursor(12);
            drawReceiptHeader(r, d, true);

            r.advanceCursor(12);
            r.drawDoubleRule();
            r.advanceCursor(8);
            r.drawWrappedText(d.voucherTitle, large, c);
            r.drawWrappedText(d.voucherTitleEn, small, c);
            r.advanceCursor(8);
            r.drawDoubleRule();

            r.advanceCursor(10);
            r.drawPairRow("رقم السند", d.voucherNo, title, bold);
            r.advanceCursor(4);
            r.drawPairRow("التاريخ", d.voucherDate, title, bold);

            r.advanceCursor(12);
            r.drawWrappedText(d.partyLabel, small, c);
            r.advanceCursor(2);
            r.drawWrappedText(d.partyName.isEmpty() ? "—" : d.partyName, large, c);

            r.advanceCursor(10);
            r.drawDoubleRule();
            r.advanceCursor(8);
            r.drawWrappedText("المبلغ  Amount", title, c);
            r.advanceCursor(2);
            r.drawWrappedText(d.amountText, huge, c);
            if (!d.amountWords.isEmpty()) {
                r.advanceCursor(4);
                r.drawWrappedText(d.amountWords, small, c);
            }
            r.advanceCursor(8);
            r.drawDoubleRule();

            if (!d.voucherNotes.isEmpty()) {
                r.advanceCursor(10);
                r.drawWrappedText("وذلك مقابل", small, c);
                r.advanceCursor(2);
                r.drawWrappedText(d.voucherNotes, title, c);
            }

            if (d.showVoucherBalance) {
                r.advanceCursor(10);
                r.drawDottedLine();
                r.advanceCursor(8);
                r.drawPairRow(d.voucherBalanceLabel, d.voucherBalanceText, title, bold);
            }

            r.advanceCursor(16);
            r.drawSignatureLine(small);
            r.advanceCursor(14);
            r.drawWrappedText(d.footer, small, c);
            r.advanceCursor(8);
            r.drawWrappedText("•   •   •", bold, c);
            return;
        }

        if (model == 4 || model == 5) {
            Layout.Alignment c = Layout.Alignment.ALIGN_CENTER;
            Layout.Alignment n = Layout.Alignment.ALIGN_NORMAL;
            Layout.Alignment opp = Layout.Alignment.ALIGN_OPPOSITE;

            r.advanceCursor(8);
            float boxTop = r.reserveLine();
            drawReceiptHeader(r, d, true);
            r.drawOutlineBox(boxTop);

            r.advanceCursor(12);
            r.drawCenteredRule(d.voucherTitle + "  " + d.voucherTitleEn, large);

            r.advanceCursor(10);
            float[][] two = r.computeColumnBounds(new float[]{0.5f, 0.5f});
            r.drawTable(two, new CharSequence[]{labelValue("رقم السند", d.voucherNo),
                            labelValue("التاريخ", d.voucherDate)}, new TextPaint[]{title, title},
                    new Layout.Alignment[]{c, c}, 2, null);

            float[][] oneCol = r.computeColumnBounds(new float[]{0});
            r.drawTable(oneCol, new CharSequence[]{labelValue(d.partyLabel + "  " + d.partyLabelEn,
                            d.partyName.isEmpty() ? "—" : d.partyName)}, new TextPaint[]{large},
                    new Layout.Alignment[]{n}, 2, null);

            float[][] amountCols = r.computeColumnBounds(new float[]{0, 0.5f});
            CharSequence[] amountRow = {"المبلغ  Amount", d.amountText};
            TextPaint[] amountPaints = {large, huge};
            Layout.Alignment[] amountAligns = new Layout.Alignment[]{n, opp};
            r.drawTable(amountCols, amountRow, amountPaints,
                    amountAligns, 4, null);

            if (!d.amountWords.isEmpty()) {
                r.drawTable(oneCol, new CharSequence[]{d.amountWords}, new TextPaint[]{bold},
                        new Layout.Alignment[]{c}, 2, null);
            }
            if (!d.voucherNotes.isEmpty()) {
                r.drawTable(oneCol, new CharSequence[]{labelValue("وذلك مقابل  For", d.voucherNotes)},
                        new TextPaint[]{title}, new Layout.Alignment[]{n}, 2, null);
            }

            if (d.showVoucherBalance) {
                r.drawTable(amountCols, new CharSequence[]{d.voucherBalanceLabel, d.voucherBalanceText},
                        new TextPaint[]{title, bold},
                        new Layout.Alignment[]{n, opp}, 2, null);
            }

            // Signature boxes for receiver and deliverer.
            CharSequence[] sigRow = {"المستلم\n\n\n",
                    "\u0627\u0644\u0645\u0633\u0644\u0650\u0651\u0645\n\n\n"};
            r.drawTable(two, sigRow, new TextPaint[]{small, small},
                    new Layout.Alignment[]{c, c}, 2, null);

            r.advanceCursor(12);
            r.drawWrappedText(d.footer, small, c);
            r.advanceCursor(12);
            r.drawFullWidthBar(2);
            return;
        }

        Layout.Alignment c = Layout.Alignment.ALIGN_CENTER;

        r.advanceCursor(10);

        drawReceiptHeader(r, d, false);

        r.advanceCursor(12);
        r.drawFilledBox(d.voucherTitle + "   " + d.voucherTitleEn, large);

        r.advanceCursor(10);
        r.drawSplitRow("رقم السند", d.voucherNo, title, bold);
        r.advanceCursor(4);
        r.drawSplitRow("التاريخ", d.voucherDate, title, bold);

        r.advanceCursor(12);
        float boxTop = r.reserveLine();
        r.drawWrappedText(d.partyLabel + "  " + d.partyLabelEn, small, Layout.Alignment.ALIGN_NORMAL);
        r.advanceCursor(4);
        r.drawWrappedText(d.partyName.isEmpty() ? "—" : d.partyName, large, Layout.Alignment.ALIGN_NORMAL);
        r.drawOutlineBox(boxTop);

        r.advanceCursor(12);
        r.drawHeaderBar("المبلغ  Amount", d.amountText);
        if (!d.amountWords.isEmpty()) {
            r.advanceCursor(6);
            r.drawWrappedText(d.amountWords, bold, c);
        }

        if (!d.voucherNotes.isEmpty()) {
            r.advanceCursor(12);
            boxTop = r.reserveLine();
            r.drawWrappedText("وذلك مقابل  For", small, Layout.Alignment.ALIGN_NORMAL);
            r.advanceCursor(4);
            r.drawWrappedText(d.voucherNotes, title, Layout.Alignment.ALIGN_NORMAL);
            r.drawOutlineBox(boxTop);
        }

        if (d.showVoucherBalance) {
            r.advanceCursor(12);
            r.drawSplitRow(d.voucherBalanceLabel, d.voucherBalanceText, title, large);
        }

        r.advanceCursor(16);
        r.drawSignatureLine(title);

        r.advanceCursor(14);
        r.drawWrappedText(d.footer, small, c);

        r.advanceCursor(10);
        r.drawDottedLine();
    }

    /** English digits and separators for everything printed. */
    public static String normalizeDigits(String s) {
        return SaleList.convertNumbersToEnglish(s == null ? "" : s).replace('\u066b', '.').replace('\u066c', ',');
    }

    /** Invoice number without decimals ("12.0" → "12"). */
    public static String plainNo(String s) {
        try {
            return new BigDecimal((s == null ? "" : s).trim()).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return (s == null ? "" : s).trim();
        }
    }

    /** Single network read shared by both balance paths; the result, even a
     *  failure, is cached under {@code cacheKey}. */
    public static double[] fetchServerBalance(int customerId, String cacheKey, String asOf) {
        StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
        double[] balances = null;
        try {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(policy)
                    .permitNetwork()
                    .build());
            Response<CustomerBalanceCus> response = RetrofitClient.getApiService()
                    .getCustomerBalanceCus(MPOSStatic.username, customerId, asOf,
                            "Bearer " + MPOSStatic.tokens)
                    .execute();
            CustomerBalanceCus body = response.body();
            if (response.isSuccessful() && body != null && body.isSuccess()) {
                balances = new double[]{body.getPbalance(), body.getCbalance()};
            } else {
                Log.e("ReceiptPro", "server balance HTTP " + response.code()
                        + " | " + (response.errorBody() != null
                        ? response.errorBody().string() : ""));
            }
        } catch (Throwable t) {
            Log.e("ReceiptPro", "server balance", t);
        } finally {
            StrictMode.setThreadPolicy(policy);
        }

        synchronized (balanceCache) {
            balanceCache.put(cacheKey, new Object[]{SystemClock.elapsedRealtime(), balances});
            return balances;
        }
    }

    public static boolean containsArabic(String s) {
        for (int i = 0; i < s.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(s.charAt(i));
            if (block == Character.UnicodeBlock.ARABIC || block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
                    || block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B) {
                return true;
            }
        }
        return false;
    }

    /** True when a fetch for this key, successful or not, is younger than 30 seconds. */
    public static boolean isBalanceCached(String key) {
        synchronized (balanceCache) {
            Object[] entry = balanceCache.get(key);
            return entry != null && SystemClock.elapsedRealtime() - (Long) entry[0] < 30000L;
        }
    }

    /**
     * Server balances {before, after} of a customer as of the invoice's own
     * timestamp, so reprints show the balance as it stood at posting time.
     */
    @Nullable
    public static double[] serverBalances(Context context, String customerId, String invoiceNo) {
        if (!isServerBalanceMode()) return null;

        String idText = customerId == null ? "" : customerId;
        int id = -1;
        try {
            id = Integer.parseInt(idText.trim());
        } catch (Exception ignored) {
        }
        if (id < 0) return null;

        String cacheKey = id + "|" + (invoiceNo == null ? "" : invoiceNo).trim();
        double[] cached = cachedBalance(cacheKey);
        if (cached != null || isBalanceCached(cacheKey)) {
            return cached;
        }

        String refDate = "";
        try {
            mpostools db = new mpostools();
            String extra = db.returnvalue(context,
                    "SELECT COALESCE(invoice_date,'') ||' '|| COALESCE(invoice_time,'') FROM tbl_invoiceExtra_mst where invoice_no="
                            + invoiceNo);
            if (extra == null) {
                extra = "";
            }
            refDate = extra;
            if (extra.trim().length() < 8) {
                // No extra row: fall back to the invoice row's timestamp.
                try {
                    String localDate = db.returnvalue(context,
                            "SELECT COALESCE(invoice_date,'') ||' '|| COALESCE(invoice_time,'') FROM tbl_invoice_mst where invoice_no="
                                    + invoiceNo + " limit 1");
                    refDate = localDate != null ? localDate : "";
                } catch (Exception e) {
                    refDate = extra;
                }
            }
        } catch (Exception e) {
            refDate = "";
        }

        String asOf;
        String trimmed = normalizeDigits(refDate).replace('/', '-').replace('T', ' ').trim();
        Matcher matcher = Pattern
                .compile("(\\d{1,4})-(\\d{1,2})-(\\d{1,4})(?:\\s+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?")
                .matcher(trimmed);
        if (matcher.find()) {
            int first = Integer.parseInt(matcher.group(1));
            int month = Integer.parseInt(matcher.group(2));
            int third = Integer.parseInt(matcher.group(3));
            // Either year-month-day or day-month-year.
            int year = first > 31 ? first : third;
            int day = first > 31 ? third : first;
            int hour = matcher.group(4) != null ? Integer.parseInt(matcher.group(4)) : 0;
            int minute = matcher.group(5) != null ? Integer.parseInt(matcher.group(5)) : 0;
            int second = matcher.group(6) != null ? Integer.parseInt(matcher.group(6)) : 0;
            String upper = trimmed.toUpperCase(Locale.US);
            if ((upper.contains("PM") || trimmed.contains("م")) && hour < 12) {
                hour += 12;
            }
            if ((upper.contains("AM") || trimmed.contains("ص")) && hour == 12) {
                hour = 0;
            }
            asOf = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                    year, month, day, hour, minute, second);
        } else {
            asOf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        }

        return fetchServerBalance(id, cacheKey, asOf);
    }

    /** Current server balance of a customer, or null when unavailable. */
    @Nullable
    public static Double serverCurrentBalance(Context context, String customerId) {
        if (!isServerBalanceMode()) return null;

        int id = -1;
        try {
            id = Integer.parseInt((customerId == null ? "" : customerId).trim());
        } catch (Exception ignored) {
        }
        if (id < 0) return null;

        String cacheKey = id + "|now";
        double[] balances = cachedBalance(cacheKey);
        if (balances == null && !isBalanceCached(cacheKey)) {
            balances = fetchServerBalance(id, cacheKey,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        }
        return balances != null ? Double.valueOf(balances[1]) : null;
    }

    public static void setModel(@NonNull Context context, int model) {
        context.getApplicationContext()
                .getSharedPreferences("receipt_prefs", Context.MODE_PRIVATE)
                .edit()
                .putInt("model", Math.max(1, Math.min(MODEL_COUNT, model)))
                .remove("style")
                .apply();
    }

    /** In server mode a balance is shown only when the server supplied one. */
    public static boolean showBalance(Context context, String customerId, String invoiceNo) {
        return !isServerBalanceMode() || serverBalances(context, customerId, invoiceNo) != null;
    }

    /** Configured receipt text, falling back to the default text. */
    public static String invoiceText(int index) {
        String s = null;
        try {
            s = MPOSStatic.invptxt[index];
        } catch (Exception ignored) {
        }
        if (s == null || s.trim().isEmpty()) {
            try {
                s = MPOSStatic.invptxtdef[index];
            } catch (Exception ignored) {
            }
        }
        return s == null ? "" : s;
    }

    // ------------------------------------------------------------------
    // Data loading
    // ------------------------------------------------------------------

    public static ReceiptData loadInvoice(Context context, String invoiceId,
                                          boolean isQuoteWindow, CrnModel currency) {
        // Rejects a non-numeric invoice number before it reaches the SQL below.
        Double.parseDouble(invoiceId);

        ReceiptData d = new ReceiptData();
        d.quotation = isQuoteWindow;

        d.arabic = containsArabic(invoiceText(13)) || containsArabic(invoiceText(0));

        mpostools b = new mpostools();

        String table = isQuoteWindow ? "tbl_quoteinvoice_mst" : "tbl_invoice_mst";
        String timeExpr = isQuoteWindow
                ? table + ".invoice_time"
                : "strftime(" + table + ".invoice_time)";

        String sql = "SELECT " + table + ".products_id , product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end), "
                + table + ".product_price, (" + table + ".product_price * ( " + table + ".product_quantity) ) as tp, ( "
                + table + ".product_quantity) as tc, (" + table + ".tax) as ttax, "
                + table + ".invoice_date, " + timeExpr + ", "
                + table + ".invoice_type, " + table + ".paid_amount, "
                + table + ".remaining_amount, " + table + ".customerid,  "
                + table + ".pnote  FROM " + table + " left join tbl_products_trn on "
                + table + ".products_id=tbl_products_trn.products_id where " + table + ".invoice_no="
                + invoiceId + "  order by " + table + ".invoice_seq";

        ArrayList<String[]> rows = new ArrayList<>();
        mpostools b1 = new mpostools();
        Cursor c = b1.returndata1(context, sql);
        try {
            if (c.moveToFirst()) {
                do {
                    String[] raw = new String[13];
                    for (int i = 0; i < 13; i++) {
                        try {
                            raw[i] = c.getString(i);
                        } catch (Exception e) {
                            raw[i] = "";
                        }
                    }
                    rows.add(raw);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
            b1.closedb();
        }

        if (rows.isEmpty()) return null;

        // Line totals get the product tax added unless it is a tax-exclusive sale.
        boolean taxIncluded = isQuoteWindow || !MPOSStatic.Switchtax;
        String payType = "";
        double subTotal = 0.0;

        for (String[] row : rows) {
            LineItem it = new LineItem();
            it.name = "";
            it.notes = "";

            it.name = (row[1] == null ? "" : row[1]).trim();

            String pnote = row[12] == null ? "" : row[12];
            String notes;
            if (pnote.length() > 2) {
                notes = (row[12] == null ? "" : row[12]).trim();
            } else {
                notes = "";
            }
            if (MPOSStatic.syspshownotes) {
                try {
                    String desc = b.returnvalue(context,
                            "SELECT   product_desc  FROM tbl_products_trn where products_id='"
                                    + (row[0] == null ? "" : row[0]) + "'");
                    if (desc == null) desc = "";
                    if (desc.length() > 1) {
                        if (!notes.isEmpty()) desc = notes + " " + desc;
                        notes = desc;
                    }
                } catch (Exception ignored) {
                }
            }
            it.notes = notes;

            double price = parseAmount(row[2]);
            double lineTotal = parseAmount(row[3]);
            it.qty = parseAmount(row[4]);
            double lineTax;
            try {
                String rate = b.returnvalue(context,
                        "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                                + (row[0] == null ? "" : row[0]) + "'");
                if (rate == null) rate = "";
                if (Double.parseDouble(rate) > 0.0) {
                    lineTax = lineTotal / 100.0 * Double.parseDouble(rate);
                } else {
                    lineTax = 0.0;
                }
            } catch (Exception e) {
                lineTax = 0.0;
            }

            it.price = convertForModel(price, currency);
            it.total = convertForModel(taxIncluded ? lineTotal + lineTax : lineTotal, currency);

            d.items.add(it);
            subTotal += lineTotal;
            d.totalQty += it.qty;

            d.date = row[6] == null ? "" : row[6];
            d.time = row[7] == null ? "" : row[7];
            payType = row[8] == null ? "" : row[8];
            d.customerId = (row[11] == null ? "" : row[11]).trim();
        }

        String qrDateTime = d.date + " " + d.time;

        double dis = b.returnnumber(context,
                "select (COALESCE(sum(discount),0)) FROM " + table + "    where  "
                        + table + ".invoice_no=" + invoiceId);
        double paid = b.returnnumber(context,
                "select (COALESCE(sum(paid_amount),0)) FROM " + table + "    where  "
                        + table + ".invoice_no=" + invoiceId);
        double remaining = b.returnnumber(context,
                "select (COALESCE(sum(remaining_amount),0)) FROM " + table
                        + "    where  " + table + ".invoice_no=" + invoiceId);
        double tax = parseAmount(b.returnvalue(context,
                "select (COALESCE(sum(tax),0)) FROM " + table + "    where  "
                        + table + ".invoice_no=" + invoiceId));

        // Prices include tax: rebuild the subtotal from the discounted amount.
        if (MPOSStatic.Switchtaxin && dis > 0.0) {
            double pertax = 0.0;
            try {
                pertax = b.returnnumber(context,
                        "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
            } catch (Exception ignored) {
            }
            subTotal = (pertax / 100.0 + 1.0) * (subTotal - dis) / Double.parseDouble(taxFactor(pertax)) + dis;
        }

        double sum = subTotal + tax - dis;

        d.subTotal = convertForModel(subTotal, currency);
        d.discount = convertForModel(dis, currency);
        d.tax = convertForModel(tax, currency);
        d.grandTotal = convertForModel(sum, currency);
        d.paid = isQuoteWindow ? 0.0 : convertForModel(paid, currency);
        d.remaining = isQuoteWindow ? 0.0 : convertForModel(remaining, currency);

        if (currency != null) {
            String name = currency.name;
            d.currencyName = name == null ? "" : name;
        }

        try {
            String label = b.returnvalue(context,
                    "SELECT   taxname ||' '|| taxcode  FROM tbl_tax_cod where taxid=1");
            d.taxLabel = (label == null ? "" : label).trim();
        } catch (Exception ignored) {
        }
        if (d.taxLabel.length() < 1) {
            d.taxLabel = invoiceText(15);
        }

        if (MPOSStatic.sysact) {
            d.shopName = MPOSStatic.shopname0 == null ? "" : MPOSStatic.shopname0;
            d.shopLine1 = MPOSStatic.shopname1 == null ? "" : MPOSStatic.shopname1;
            d.shopLine2 = MPOSStatic.shopname2 == null ? "" : MPOSStatic.shopname2;
        } else {
            d.shopName = "AYA POS";
            d.shopLine1 = "البرنامج غير مفعل";
            d.shopLine2 = "";
        }
        d.vatNo = (MPOSStatic.taxno == null ? "" : MPOSStatic.taxno).trim();
        d.commercialNo = (MPOSStatic.comrnumbr == null ? "" : MPOSStatic.comrnumbr).trim();
        d.logo = loadLogo();
        d.title = isQuoteWindow ? invoiceText(2) : invoiceText(0);
        if ((MPOSStatic.sysccode == null ? "" : MPOSStatic.sysccode).trim().equals("6") && !isQuoteWindow) {
            d.title = d.arabic ? "فاتورة ضريبية مبسطة" : "Simplified Tax Invoice";
        }
        d.invoiceNo = plainNo(invoiceId);
        d.time = normalizeDigits(d.time);
        d.date = normalizeDigits(d.date);
        if (isQuoteWindow) {
            d.paymentMethod = "";
        } else if ("0".equals(payType)) {
            d.paymentMethod = invoiceText(22);
        } else if ("1".equals(payType)) {
            d.paymentMethod = invoiceText(23);
        } else if ("4".equals(payType)) {
            String wallet = b.returnvalue(context,
                    "SELECT WalletName FROM tbl_wallets WHERE WalletID = ( SELECT WalletID FROM tbl_invoice_mst WHERE invoice_no = "
                            + invoiceId + " ORDER BY invoice_seq ASC LIMIT 1)");
            if (wallet == null) wallet = "";
            d.paymentMethod = wallet.isEmpty() ? invoiceText(24) : invoiceText(24) + " - " + wallet;
        } else if ("5".equals(payType)) {
            d.paymentMethod = invoiceText(25);
        }

        if (MPOSStatic.isuser) {
            d.cashier = MPOSStatic.username == null ? "" : MPOSStatic.username;
        }

        // Optional custom lines above and below the receipt body.
        SharedPreferences sp = context.getSharedPreferences("iscus101", Context.MODE_PRIVATE);
        if (sp.getBoolean("iscus", false)) {
            String top = sp.getString("value1", "");
            d.topNote = (top == null ? "" : top).trim();
            String bottom = sp.getString("value2", "");
            d.bottomNote = (bottom == null ? "" : bottom).trim();
        }

        if (d.customerId.length() > 0) {
            String customerId = d.customerId;
            String name = b.returnvalue(context,
                    "select  customername from tbl_customers_mst where customerid=" + customerId);
            d.customerName = (name == null ? "" : name).trim();

            String taxNo = b.returnvalue(context,
                    "select  customertaxno from tbl_customers_mst where customerid=" + customerId);
            String customerTax = (taxNo == null ? "" : taxNo).trim();
            if (customerTax.length() > 1 && !isQuoteWindow) {
                d.title = d.arabic ? "فاتورة ضريبية" : "Tax Invoice";
            }

            d.printCustomer = MPOSStatic.syscusprint == 1;
            if (d.printCustomer) {
                d.customerVat = customerTax.length() <= 1 ? "" : customerTax;
                String crVal = b.returnvalue(context,
                        "SELECT   customerbrid  FROM tbl_customers_mst where customerid=" + customerId);
                String cr = (crVal == null ? "" : crVal).trim();
                d.customerCr = cr.length() <= 1 ? "" : cr;
                String mobile = b.returnvalue(context,
                        "SELECT  (COALESCE((customermobile),''))   FROM tbl_customers_mst where customerid=" + customerId);
                d.customerMobile = (mobile == null ? "" : mobile).trim();
                String address = b.returnvalue(context,
                        "SELECT  (COALESCE((customeraddress),''))  FROM tbl_customers_mst where customerid=" + customerId);
                d.customerAddress = (address == null ? "" : address).trim();
            }

            if (MPOSStatic.sysoldcusdeb && !isQuoteWindow) {
                double[] svr = serverBalances(context, customerId, invoiceId);
                if (svr != null) {
                    d.showCustomerBalance = true;
                    d.balanceBefore = convertForModel(svr[0], currency);
                    d.balanceAfter = convertForModel(svr[1], currency);
                } else if (!isServerBalanceMode()) {
                    // Offline only: compute from the local tables.
                    d.showCustomerBalance = true;
                    double balance = b.returnnumber(context,
                            "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid="
                                    + customerId);
                    double totalBal = b.returnnumber(context,
                            "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where   customerid="
                                    + customerId) + balance;
                    d.balanceBefore = convertForModel(b.returnnumber(context,
                            "SELECT   COALESCE((cusoldbln),0)  FROM tbl_invoiceExtra_mst where invoice_no=" + invoiceId
                                    + " and  customerid= " + customerId), currency);
                    d.balanceAfter = convertForModel(totalBal, currency);
                }
            }
        }

        d.showPaidRemaining = !isQuoteWindow && !(d.customerId.length() >= 1 && MPOSStatic.sysoldcusdeb);

        try {
            String note = b.returnvalue(context,
                    "SELECT   COALESCE((invoice_note),'')  FROM tbl_invoiceExtra_mst where invoice_no=" + invoiceId);
            d.note = (note == null ? "" : note).trim();
        } catch (Exception ignored) {
        }
        d.footer = (MPOSStatic.syspbnoye == null ? "" : MPOSStatic.syspbnoye).trim();

        d.bottomMargin = Math.max(0, MPOSStatic.sysinvbottom);
        d.horizontalOffset = Math.max(0.0f, MPOSStatic.sysinvrightm);

        if (MPOSStatic.showtaxqr) {
            try {
                d.qrPayload = buildTaxQr(context, b, invoiceId, qrDateTime,
                        "" + BigDecimal.valueOf(sum)
                                .setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP)
                                .doubleValue(),
                        tax);
            } catch (Exception qrErr) {
                d.qrPayload = "";
            }
        }

        return d;
    }

    /** Shop logo scaled to the configured height and turned to greyscale. */
    public static Bitmap loadLogo() {
        try {
            byte[] logo = MPOSStatic.logo;
            if (logo != null && logo.length > 30) {
                Bitmap decoded = BitmapFactory.decodeByteArray(logo, 0, logo.length);
                if (decoded == null) {
                    return null;
                }
                int height = decoded.getHeight();
                if ("0".equals(MPOSStatic.logopos)) {
                    height = 48;
                }
                if ("1".equals(MPOSStatic.logopos)) {
                    height = 88;
                }
                if ("2".equals(MPOSStatic.logopos)) {
                    height = 176;
                }
                float width = decoded.getWidth();
                int scaledWidth = Math.max(1, Math.round((float) height / decoded.getHeight() * width));
                Bitmap scaled = Bitmap.createScaledBitmap(decoded, scaledWidth, height, true);
                Bitmap gray = Bitmap.createBitmap(scaledWidth, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(gray);
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0.0F);
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                canvas.drawBitmap(scaled, 0.0F, 0.0F, paint);
                return gray;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Voucher data. {@code kind}: "0" customer receipt, "1" supplier payment,
     * "2" customer payment, "3" supplier receipt.
     */
    public static ReceiptData loadVoucher(Context context, String voucherNo, String kind) {
        String number = voucherNo;
        // Rejects a non-numeric voucher number before it reaches the SQL below.
        Double.parseDouble(voucherNo);
        String customerReceipt = "select sum(credit_amount),receiptno,strftime('%Y/%m/%d', credit_date),tbl_customers_mst.customername,receiptnotes,tbl_customers_credit_mst.customerid from tbl_customers_credit_mst left JOIN tbl_customers_mst on tbl_customers_credit_mst.customerid=tbl_customers_mst.customerid where receiptno="
                + voucherNo
                + " group by credit_date,receiptno union all select  (credit_amount)  ,receiptno,strftime('%Y/%m/%d', cb_date) as date,COALESCE(tbl_customers_mst.customername,'') as name,tbl_customers_Balance_mst.notes,tbl_customers_Balance_mst.customerid from tbl_customers_Balance_mst left JOIN tbl_customers_mst on tbl_customers_Balance_mst.customerid=tbl_customers_mst.customerid  where rectype ='0' and  receiptno="
                + voucherNo;
        String customerPayment = "2".equals(kind)
                ? "select  (debt_amount)  ,receiptno,strftime('%Y/%m/%d', cb_date) as date,COALESCE(tbl_customers_mst.customername,'') as name,tbl_customers_Balance_mst.notes,tbl_customers_Balance_mst.customerid from tbl_customers_Balance_mst left JOIN tbl_customers_mst on tbl_customers_Balance_mst.customerid=tbl_customers_mst.customerid  where rectype ='1' and  receiptno="
                + voucherNo : customerReceipt;
        String supplierPayment = "1".equals(kind)
                ? "select sum(credit_amount),receiptno,strftime('%Y/%m/%d', credit_date),tbl_supplier_mst.suppliername,receiptnotes,tbl_supplier_credit_mst.supplierid from tbl_supplier_credit_mst left JOIN tbl_supplier_mst on tbl_supplier_credit_mst.supplierid=tbl_supplier_mst.supplierid where receiptno="
                + voucherNo
                + " group by credit_date,receiptno union all select  (debt_amount)  ,receiptno,strftime('%Y/%m/%d', sb_date) as date,COALESCE(tbl_supplier_mst.suppliername,'') as name,tbl_supplier_Balance_mst.notes,tbl_supplier_Balance_mst.supplierid from tbl_supplier_Balance_mst left JOIN tbl_supplier_mst on tbl_supplier_Balance_mst.supplierid=tbl_supplier_mst.supplierid  where rectype ='1' and receiptno="
                + voucherNo : customerPayment;
        String sql = "3".equals(kind)
                ? " select  (credit_amount)  ,receiptno,strftime('%Y/%m/%d', sb_date) as date,COALESCE(tbl_supplier_mst.suppliername,'') as name,tbl_supplier_Balance_mst.notes,tbl_supplier_Balance_mst.supplierid from tbl_supplier_Balance_mst left JOIN tbl_supplier_mst on tbl_supplier_Balance_mst.supplierid=tbl_supplier_mst.supplierid  where rectype ='0' and receiptno="
                + voucherNo : supplierPayment;
        mpostools db = new mpostools();
        Cursor cursor = db.returndata1(context, sql);
        String amount;
        boolean showBalance;
        String refNo;
        String date;
        String party;
        String notes;
        String partyId;
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            amount = cursor.getString(0);
            if (amount == null) {
                amount = "";
            }
            showBalance = true;
            refNo = cursor.getString(1);
            if (refNo == null) {
                refNo = "";
            }
            date = cursor.getString(2);
            if (date == null) {
                date = "";
            }
            String partyName = cursor.getString(3);
            party = (partyName == null ? "" : partyName).trim();
            String noteText = cursor.getString(4);
            notes = (noteText == null ? "" : noteText).trim();
            String id = cursor.getString(5);
            partyId = (id == null ? "" : id).trim();
        } finally {
            cursor.close();
            db.closedb();
        }
        ReceiptData d = new ReceiptData();
        d.arabic = true;
        if (MPOSStatic.sysact) {
            String shopname0 = MPOSStatic.shopname0;
            d.shopName = shopname0 == null ? "" : shopname0;
            String shopname1 = MPOSStatic.shopname1;
            d.shopLine1 = shopname1 == null ? "" : shopname1;
            String shopname2 = MPOSStatic.shopname2;
            d.shopLine2 = shopname2 == null ? "" : shopname2;
        } else {
            d.shopName = "AYA POS";
            d.shopLine1 = "البرنامج غير مفعل";
        }
        String taxno = MPOSStatic.taxno;
        d.vatNo = (taxno == null ? "" : taxno).trim();
        String comrnumbr = MPOSStatic.comrnumbr;
        d.commercialNo = (comrnumbr == null ? "" : comrnumbr).trim();
        d.logo = loadLogo();
        d.bottomMargin = Math.max(0, MPOSStatic.sysinvbottom);
        d.horizontalOffset = Math.max(0.0F, MPOSStatic.sysinvrightm);
        boolean payment = "1".equals(kind) || "2".equals(kind);
        boolean customer = "0".equals(kind) || "2".equals(kind);
        d.voucherTitle = payment ? "سند صرف" : "سند قبض";
        d.voucherTitleEn = payment ? "Payment Voucher" : "Receipt Voucher";
        d.voucherNo = normalizeDigits(plainNo(voucherNo.trim().isEmpty() ? refNo : number));
        d.voucherDate = normalizeDigits(date);
        d.partyLabel = payment
                ? "تم التسليم إلى السيد/السادة"
                : "استلمنا من السيد/السادة";
        d.partyLabelEn = payment ? "Paid to" : "Received from";
        d.partyName = party;
        d.amountText = formatMoney(parseAmount(amount));
        try {
            String words = NtoW.convertToArabic(BigDecimal.valueOf(parseAmount(amount)), "SAR");
            d.amountWords = (words == null ? "" : words).trim();
        } catch (Exception e) {
            d.amountWords = "";
        }
        d.voucherNotes = notes;
        if (MPOSStatic.sysoldcusdeb && partyId.length() > 0) {
            mpostools balanceDb = new mpostools();
            double balance;
            if (customer) {
                Double server = serverCurrentBalance(context, partyId);
                if (server != null) {
                    balance = server;
                } else {
                    // In server mode a locally computed balance is not printed.
                    showBalance = !isServerBalanceMode();
                    double local = balanceDb.returnnumber(context,
                            "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid="
                                    .concat(partyId));
                    double positive = !(local < 0.0) ? local : 0.0;
                    balance = balanceDb.returnnumber(context,
                            "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid="
                                    .concat(partyId)) + positive;
                }
                d.voucherBalanceLabel = "إجمالي الباقي عند العميل";
            } else {
                double local = balanceDb.returnnumber(context,
                        "select (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))    from tbl_supplier_Balance_mst where   supplierid="
                                .concat(partyId));
                double positive = !(local < 0.0) ? local : 0.0;
                balance = balanceDb.returnnumber(context,
                        "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_supplier_debit_mst where supplierid="
                                .concat(partyId)) + positive;
                d.voucherBalanceLabel = "إجمالي الباقي للمورد";
            }
            d.showVoucherBalance = showBalance;
            d.voucherBalanceText = formatMoney(balance);
        }
        d.footer = "هذا السند حراري، يرجى تصويره للاحتفاظ به";
        return d;
    }

    /** Small bitmap carrying only an error message. */
    public static Bitmap buildErrorBitmap(ReceiptData data, int paperWidthPx, String message) {
        ReceiptCanvas measure = new ReceiptCanvas(null, paperWidthPx, data);
        measure.advanceCursor(20.0F);
        TextPaint bold = measure.boldPaint;
        Layout.Alignment c = Layout.Alignment.ALIGN_CENTER;
        measure.drawWrappedText(message, bold, c);
        Bitmap bitmap = Bitmap.createBitmap(paperWidthPx, (int) Math.ceil(measure.cursorY) + 20,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        ReceiptCanvas r = new ReceiptCanvas(canvas, paperWidthPx, data);
        r.advanceCursor(20.0F);
        r.drawWrappedText(message, r.boldPaint, c);
        return bitmap;
    }

    /** Money rounded to the configured currency decimals. */
    public static String formatMoney(double d) {
        return normalizeDigits(MPOSStatic.NumberFormatx(""
                + BigDecimal.valueOf(d).setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP)
                .doubleValue()));
    }

    /** Bold item name with an optional detail line and the item notes. */
    public static SpannableStringBuilder itemLabel(LineItem item, String detail) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendSpan(builder, item.name, new StyleSpan(Typeface.BOLD));
        if (detail != null && !detail.isEmpty()) {
            appendSpan(builder.append('\n'), detail, new RelativeSizeSpan(0.9F));
        }
        if (!item.notes.isEmpty()) {
            appendSpan(builder.append('\n'), item.notes, new RelativeSizeSpan(0.8F));
        }
        return builder;
    }

    /** One changed line of the audit report. */
    public static final class AuditRow {
        public final String id;
        public final String name;
        public final double oldQty;
        public final double newQty;

        public AuditRow(String id, String name, double oldQty, double newQty) {
            this.id = id == null ? "" : id;
            this.name = name == null ? "" : name;
            this.oldQty = oldQty;
            this.newQty = newQty;
        }
    }
}
