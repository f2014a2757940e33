/*
 * Reads and writes rows of tbl_multi_barcode, which link extra barcodes to a product id with
 * optional notes, a user name and a date. Lookups go by product or by barcode, inserts throw on
 * failure, and deletes go by barcode alone. All calls share one writable database opened in the
 * constructor.
 */
package melveno.reports;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MultiBarcodeRepository {

    public static final String TABLE = "tbl_multi_barcode";

    public final SQLiteDatabase database;

    public MultiBarcodeRepository(DatabaseHelper databaseHelper) {
        // The writable database is opened once here, and every method uses it.
        database = databaseHelper.getWritableDatabase();
    }

    public List<Item> getByProduct(String productId) {
        List<Item> items = new ArrayList<>();
        String sql = "SELECT products_id, barcode, notes, cUser, cDate FROM "
                + TABLE
                + " WHERE products_id = ? ORDER BY cDate DESC";
        // try-with-resources closes the cursor even if reading throws. Nullable notes and cUser
        // come back as null, and a product with no rows gives an empty list.
        try (Cursor cursor = database.rawQuery(sql, new String[]{productId})) {
            while (cursor.moveToNext()) {
                items.add(new Item(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.isNull(2) ? null : cursor.getString(2),
                        cursor.isNull(3) ? null : cursor.getString(3),
                        cursor.getString(4)
                ));
            }
        }
        return items;
    }

    public String findProductByBarcode(String barcode) {
        // Only the first match is read; null means no row uses the barcode.
        String sql = "SELECT products_id FROM " + TABLE + " WHERE barcode = ? LIMIT 1";
        try (Cursor cursor = database.rawQuery(sql, new String[]{barcode})) {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    public long insert(String productId, String barcode, String notes, String userName) {
        ContentValues values = new ContentValues();
        values.put("products_id", productId);
        values.put("barcode", barcode);

        // Blank notes are stored as NULL and other notes are trimmed, so "  x " becomes "x". cDate
        // is never set here.
        if (notes == null || notes.trim().isEmpty()) values.putNull("notes");
        else values.put("notes", notes.trim());

        values.put("cUser", userName);

        // insertOrThrow throws an SQLException, such as SQLiteConstraintException on a constraint
        // violation, rather than returning -1; on success it returns the new row id.
        return database.insertOrThrow(TABLE, null, values);
    }

    public int delete(String barcode) {
        // Removes every row with this barcode, whatever its product, and returns the count of rows
        // removed, or 0 when none match.
        return database.delete(TABLE, "barcode = ?", new String[]{barcode});
    }

    public static class Item {
        public final String productsId;
        public final String barcode;
        public final String notes;
        public final String cUser;
        public final String cDate;

        public Item(String productsId, String barcode, String notes, String cUser, String cDate) {
            this.productsId = productsId;
            this.barcode = barcode;
            this.notes = notes;
            this.cUser = cUser;
            this.cDate = cDate;
        }
    }
}
