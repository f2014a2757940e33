/*
 * Acts on the item picked in a report menu opened from ProductList. Most items show a wait dialog
 * and start a ProductReportPdfThread with a report number. One item calls showr, one exports the
 * products table to an Excel file, and the last opens the print screen with a SQL filter. Static
 * flags in MPOSStatic gate the items: issynctopc blocks several with message txt23, sysact false
 * blocks others with txt28, and one user right blocks item 2. Every branch returns, so no case
 * falls through.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.util.ArrayList;

public final class ReportMenuListener implements DialogInterface.OnClickListener {
    /**
     * The listener that built this menu; its productList is the screen used for dialogs, messages
     * and the search state.
     */
    public final ProductListClickListener owner;

    public ReportMenuListener(ProductListClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Menu position and report number differ: items 0, 2, 3, 4, 5, 6, 8, 9 and 10 start
        // reports 0 to 8 in that order, while items 1, 7 and 11 start no report thread.
        switch (which) {
            case 0:
                try {
                    // A sync in progress shows txt23 and starts nothing.
                    if (MPOSStatic.issynctopc) {
                        ProductList productList = owner.productList;
                        productList.showMessage(productList.getResources().getString(R.string.txt23));
                        return;
                    }
                    // The dialog is indeterminate with a fixed title and message, and
                    // ProductReportPdfThread receives it along with this listener; an exception while
                    // showing it or starting the thread ends the click with no message.
                    ProgressDialog dialog2 = ProgressDialog.show(
                            owner.productList,
                            "\u062a\u0642\u0631\u064a\u0631",
                            "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...", true);
                    // Report 0 is built on a separate thread, so the click returns at once while
                    // the dialog stays up.
                    new ProductReportPdfThread(this, dialog2, 0).start();
                } catch (Exception ignored) {
                }
                return;
            case 1:
                // Item 1 passes the key p0 to ProductList.showr without any flag check.
                owner.productList.showr("p0");
                return;
            case 2:
                // The && evaluates the rights string only for a user, and then that string must
                // hold at least 24 characters; a 1 at index 23 blocks this report.
                if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
                    ProductList productList2 = owner.productList;
                    productList2.showMessage(productList2.getResources().getString(R.string.txt23));
                    return;
                } else if (MPOSStatic.issynctopc) {
                    ProductList productList3 = owner.productList;
                    productList3.showMessage(productList3.getResources().getString(R.string.txt23));
                    return;
                } else {
                    try {
                        ProgressDialog dialog3 = ProgressDialog.show(
                                owner.productList,
                                "\u062a\u0642\u0631\u064a\u0631",
                                "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...", true);
                        new ProductReportPdfThread(this, dialog3, 1).start();
                    } catch (Exception ignored) {
                    }
                    return;
                }
            case 3:
                try {
                    // Items 3 and 4 start reports 2 and 3 with no flag check, like items 6 and 10.
                    ProgressDialog dialog4 = ProgressDialog.show(
                            owner.productList,
                            "\u062a\u0642\u0631\u064a\u0631",
                            "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...", true);
                    new ProductReportPdfThread(this, dialog4, 2).start();
                } catch (Exception ignored) {
                }
                return;
            case 4:
                try {
                    ProgressDialog dialog5 = ProgressDialog.show(
                            owner.productList,
                            "\u062a\u0642\u0631\u064a\u0631",
                            "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...", true);
                    new ProductReportPdfThread(this, dialog5, 3).start();
                } catch (Exception ignored) {
                }
                return;
            case 5:
                try {
                    // Item 5 is blocked only by a sync in progress.
                    if (MPOSStatic.issynctopc) {
                        ProductList productList4 = owner.productList;
                        productList4.showMessage(productList4.getResources().getString(R.string.txt23));
                        return;
                    }
                    ProgressDialog dialog6 = ProgressDialog.show(
                            owner.productList,
                            "\u062a\u0642\u0631\u064a\u0631",
                            "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...", true);
                    new ProductReportPdfThread(this, dialog6, 4).start();
                } catch (Exception ignored) {
                }
                return;
            case 6:
                try {
                    ProgressDialog dialog7 = ProgressDialog.show(
                            owner.productList,
                            "\u062a\u0642\u0631\u064a\u0631",
                            "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...", true);
                    new ProductReportPdfThread(this, dialog7, 5).start();
                } catch (Exception ignored) {
                }
                return;
            case 7: {
                // The Excel export needs sysact; otherwise txt28 is shown.
                if (!MPOSStatic.sysact) {
                    ProductList productList5 = owner.productList;
                    productList5.showMessage(productList5.getResources().getString(R.string.txt28));
                    return;
                }
                MPOSSQLiteToExcel excel = new MPOSSQLiteToExcel();
                String defaultDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/";
                // From API 29 the file goes under the app's external files directory; before that
                // it goes under MicroPOS at the root of shared external storage. Either path ends
                // in a slash so the file name can follow.
                String excelDir = Build.VERSION.SDK_INT >= 29
                        ? owner.productList.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/" : defaultDir;
                Context appContext = owner.productList.getApplicationContext();
                String dbName = DatabaseHelper.DB_NAME;
                ProductList productList8 = owner.productList;
                int nooo = ProductList.NONE;
                productList8.getClass();
                // Writes the ID, name, price, cost and quantity of every row in tbl_products_trn
                // to MPOSProducts.xls in that folder; the toast shows only after this call
                // returns.
                excel.SQLiteToExcelx(appContext, dbName, excelDir, "SELECT products_id,  product_name, product_price,price_cost, product_quantity FROM tbl_products_trn", "MPOSProducts.xls");
                Toast.makeText(
                        owner.productList.getApplicationContext(),
                        "\u062c\u0627\u0631\u064a \u0645\u0639\u0627\u0644\u062c\u0629 \u0627\u0644\u0645\u0644\u0641 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631", Toast.LENGTH_LONG).show();
                return;
            }
            case 8:
                // sysact is checked before the sync flag, so when both fail the user sees txt28.
                if (!MPOSStatic.sysact) {
                    ProductList productList6 = owner.productList;
                    productList6.showMessage(productList6.getResources().getString(R.string.txt28));
                    return;
                } else if (MPOSStatic.issynctopc) {
                    ProductList productList7 = owner.productList;
                    productList7.showMessage(productList7.getResources().getString(R.string.txt23));
                    return;
                } else {
                    try {
                        // Item 8 starts report 6 only when sysact is set and no sync is in
                        // progress.
                        ProgressDialog dialog8 = ProgressDialog.show(
                                owner.productList,
                                "\u062a\u0642\u0631\u064a\u0631",
                                "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...", true);
                        new ProductReportPdfThread(this, dialog8, 6).start();
                    } catch (Exception ignored) {
                    }
                    return;
                }
            case 9:
                // Item 9 needs sysact but ignores a sync in progress.
                if (!MPOSStatic.sysact) {
                    ProductList productList8 = owner.productList;
                    productList8.showMessage(productList8.getResources().getString(R.string.txt28));
                    return;
                }
                try {
                    ProgressDialog dialog9 = ProgressDialog.show(
                            owner.productList,
                            "\u062a\u0642\u0631\u064a\u0631",
                            "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...", true);
                    new ProductReportPdfThread(this, dialog9, 7).start();
                } catch (Exception ignored) {
                }
                return;
            case 10:
                try {
                    ProgressDialog dialog10 = ProgressDialog.show(
                            owner.productList,
                            "\u062a\u0642\u0631\u064a\u0631",
                            "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...", true);
                    new ProductReportPdfThread(this, dialog10, 8).start();
                } catch (Exception ignored) {
                }
                return;
            case 11: {
                // Item 11 passes a WHERE clause to the print screen: empty, a search filter, or
                // the ticked products; a sync in progress blocks it first.
                ProductList productList9 = owner.productList;
                int nooo = ProductList.NONE;
                productList9.getClass();
                if (MPOSStatic.issynctopc) {
                    ProductList productList10 = owner.productList;
                    productList10.showMessage(productList10.getResources().getString(R.string.txt23));
                    return;
                }
                ArrayList items = productList9.items;
                int searchLength = productList9.searchBox.getText().length();
                String whereClause = "";
                // The length counts every character in the box, so text made only of spaces still
                // builds a filter.
                if (searchLength > 0) {
                    // Quotes are doubled so the search text stays inside the SQL literal.
                    StringBuilder sb = new StringBuilder();
                    sb.append("where product_name like '%");
                    sb.append(productList9.searchBox.getText().toString().replace("'", "''"));
                    sb.append("%' ");
                    whereClause = sb.toString();
                    try {
                        // If the first character parses as a number, the search targets
                        // products_id instead of product_name: 12ab gives where products_id like
                        // '%12ab%'. A leading letter or minus sign throws, the exception is
                        // caught, and the name filter stays.
                        if (
                                Integer.valueOf(
                                        productList9.searchBox.getText().toString().substring(0, 1)).intValue() >= 0) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("where products_id like '%");
                            sb2.append(productList9.searchBox.getText().toString().replace("'", "''"));
                            sb2.append("%' ");
                            whereClause = sb2.toString();
                        }
                    } catch (Exception ignored) {
                    }
                }
                String selectedIds = "";
                // The loop runs to the adapter's count and reads items at the same index, so items
                // must hold at least that many rows.
                for (int i2 = 0; i2 < productList9.adapter.getCount(); i2++) {
                    if (((ProductListData) items.get(i2)).getproductidbox()) {
                        selectedIds = selectedIds + "'" + ((ProductListData) items.get(i2)).getProductID() + "',";
                    }
                }
                // Any ticked product overrides the search filter, since one ID already gives at
                // least 4 characters: IDs 7 and 12 build '7','12', and cutting the trailing comma
                // gives where products_id in ('7','12').
                if (selectedIds.length() > 3) {
                    whereClause = "where products_id in (" + selectedIds.substring(0, selectedIds.length() - 1) + ")";
                }
                // With no search text and nothing ticked, stockq is an empty string.
                Intent intent = new Intent(productList9, printsnadActivity.class);
                intent.putExtra("stockprint", "1");
                intent.putExtra("stockq", whereClause);
                productList9.startActivity(intent);
                return;
            }

            // Positions outside 0 to 11 do nothing.
            default:
                return;
        }
    }
}
