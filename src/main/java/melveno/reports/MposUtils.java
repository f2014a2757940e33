/*
 * Static helpers for number text, printer raster data and product stock. formatDecimal renders
 * doubles as plain strings with at most four decimals, and toPrinterRaster packs a bitmap into a
 * one-bit raster command. queryDouble and getProductName read tbl_products_trn. transferPackStock
 * opens one pack: it reads quantities and the pack factor first, then moves stock and writes
 * before-and-after log rows in one transaction.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import androidx.viewpager2.adapter.RasterIndex;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public abstract class MposUtils {

    /**
     * Format decimal values cleanly for printing and database storage.
     *
     * Output rules:
     * - Normal values        -> "1"
     * - Decimal values       -> "1.25"
     * - Negative values      -> "-1"
     * - Large values         -> "10000"
     * - Very small values    -> "0.0001"
     * - Values smaller than 1 -> "0.9" (NOT "0.900")
     * - Zero                 -> "0"
     *
     * Internal precision:
     * - Up to 4 decimal places
     * - Rounded using HALF_UP
     */
    public static String formatDecimal(double value) {
        // For example, 1.23456 rounds to 1.2346 and 100.0 prints "100"; NaN or infinity makes
        // BigDecimal.valueOf throw, so the catch returns text such as "NaN".
        try {
            BigDecimal bd = BigDecimal.valueOf(value)
                    .setScale(4, RoundingMode.HALF_UP); // round to 4 decimal places

            // Remove meaningless trailing zeros (0.9000 -> 0.9)
            if (bd.signum() == 0) {
                // A value rounding to zero, such as -0.00004, prints "0" rather than "0.0000".
                bd = new BigDecimal(BigInteger.ZERO, 0); // normalize zero output
            } else {
                bd = bd.stripTrailingZeros();
            }

            // Prevent scientific notation (e.g. 1E+2 -> 100)

            return bd.toPlainString();

        } catch (Exception e) {
            // fallback safety (should almost never happen)
            return String.valueOf(value);
        }
    }
    
    public static byte[] toPrinterRaster(Bitmap src, int maxWidthPx) {
        // A non-positive width falls back to 384 dots, 48 bytes per row.
        int w = maxWidthPx > 0
                ? RasterIndex.roundUpToGroups(maxWidthPx, 7, 8, 8)
                : 384;
        int bytesPerRow = w / 8;
        int headerLen = 8;
        int bodyLen = bytesPerRow * src.getHeight();
        // The body starts zero-filled, so only dark pixels set bits; pixels at or past w are
        // dropped.
        byte[] data = new byte[headerLen + bodyLen];

        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth() && x < w; x++) {
                int pixel = src.getPixel(x, y);

                int alpha = Color.alpha(pixel);
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);

                // only draw visible dark pixels
                if (alpha > 128 && (r < 128 || g < 128 || b < 128)) {
                    int byteIndex = RasterIndex.byteIndex(y, bytesPerRow, 8, x / 8);
                    // The leftmost dot is the high bit: x = 10 gives bitPos 2 and mask 0x20.
                    int bitPos = x - ((x / 8) * 8);
                    data[byteIndex] |= (128 >> bitPos);
                }
            }
        }

        // GS v 0 raster image header
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        // Width in bytes and height in dots are stored low byte first: 300 rows give 44 then 1.
        data[4] = (byte) (bytesPerRow & 0xFF);
        data[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        data[6] = (byte) (src.getHeight() & 0xFF);
        data[7] = (byte) ((src.getHeight() >> 8) & 0xFF);

        return data;
    }
    
    public static double queryDouble(SQLiteDatabase db, String sql, String arg) {
        try (Cursor c = db.rawQuery(sql, new String[]{arg})) {
            // No matching row yields 0.
            return c.moveToFirst() ? c.getDouble(0) : 0d;
        }
    }

    public static void transferPackStock(Context ctx, String Pack, String Unit) {
        Context appContext = ctx.getApplicationContext();
        SQLiteDatabase db = null;

        try {
            db = new DatabaseHelper(appContext).getWritableDatabase();

            db.beginTransaction();

            try {
                // Reads precede the updates so logs show old and new values: pack 5, unit 3,
                // factor 12 log 5 to 4 and 3 to 15. A pack with no row gives factor 0, leaving the
                // unit unchanged.
                double PkQty = queryDouble(db, "SELECT COALESCE(product_quantity,0) FROM tbl_products_trn WHERE products_id=?", Pack);

                double UtQty = queryDouble(db,"SELECT COALESCE(product_quantity,0) FROM tbl_products_trn WHERE products_id=?",Unit);

                double factor = queryDouble(db, "SELECT COALESCE(productspack,0) FROM tbl_products_trn WHERE products_id=?",Pack);

                String packName = getProductName(Pack, db);
                String unitName = getProductName(Unit, db);

                // Updates and log rows commit together only if setTransactionSuccessful is
                // reached.
                db.execSQL("UPDATE tbl_products_trn SET product_quantity = product_quantity-1 WHERE products_id=?",new Object[]{Pack});

                db.execSQL("UPDATE tbl_products_trn SET product_quantity = product_quantity+? WHERE products_id=?", new Object[]{factor, Unit});

                String date = SysCalender.curdate();
                String user = MPOSStatic.username;

                mpostools t = new mpostools();

                // الصنف الكبير
                t.execSQLsyslog2(db, 403,"فتح عبوة إلى الصنف "+ Unit,formatDecimal(PkQty),formatDecimal(PkQty - 1),date,user,Pack);

                // الصنف الصغير
                t.execSQLsyslog2(db,403,"فتح عبوة من الصنف "+ Pack,formatDecimal(UtQty),formatDecimal(UtQty + factor),date,user,Unit);

                // Transfer log entries keyed by product name
                t.execSQLsyslog2(db, 3, "فتح عبوة", formatDecimal(PkQty), formatDecimal(PkQty - 1), date, user, packName);
                t.execSQLsyslog2(db, 3, "فتح عبوة", formatDecimal(UtQty), formatDecimal(UtQty + factor), date, user, unitName);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {

            // The fallback repeats only the two quantity updates as separate calls, re-reading the
            // factor, with no log rows.
            Log.e("StockMoves", "openPack", e);

            if (db != null && db.isOpen()) {
                db.close();
            }

            // Fall back to plain updates when the transactional move fails
            mpostools tools = new mpostools();
            tools.execSQL(appContext, "UPDATE tbl_products_trn "
    				+ "  SET product_quantity = product_quantity-1 "
    				+ "  WHERE products_id = "+DatabaseUtils.sqlEscapeString(String.valueOf(Pack)));
    		
            tools.execSQL(appContext, "UPDATE tbl_products_trn "
    				+ "  SET product_quantity = product_quantity+"+
            tools.returnnumber(appContext, "SELECT productspack "
    				+ " FROM tbl_products_trn where products_id="+DatabaseUtils.sqlEscapeString(String.valueOf(Pack)))+" "
    				+ "  WHERE products_id = "+DatabaseUtils.sqlEscapeString(String.valueOf(Unit)));
            return;

        } catch (Error e) {
            // Errors are not absorbed: the database is closed and the error rethrown.
            if (db != null && db.isOpen()) {
                db.close();
            }
            throw e;
        }

        if (db.isOpen()) {
            db.close();
        }
    }

    public static String getProductName(String productId, SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery(
                "SELECT product_name FROM tbl_products_trn WHERE products_id=?",
                new String[]{productId})) {

            // A null name counts as not found; a found name is trimmed.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0).trim();
            }
        }
        return productId; // fallback if no name found
    }
    
}
