/*
 * Dispatches the choice made in the reports menu dialog, using the QueryReportsMain held by the
 * ReportMenuClickListener owner. Most items only pass a report code to QueryReportsMain.startReport. One
 * item opens Qinvoice1List with the date range, one reopens the group dialog, and one opens a
 * wallet search whose result comes back through MultiCallback. The last two items export sales to
 * an .xls file through MPOSSQLiteToExcel. Every item that filters by date reads the current text
 * of fromButton and toButton at the moment of the tap.
 */
package melveno.reports;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

public final class QueryReportsMenuListener implements DialogInterface.OnClickListener {
    public final ReportMenuClickListener owner;

    public QueryReportsMenuListener(ReportMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ReportMenuClickListener owner = this.owner;
        // `which` is the index of the tapped item, so these cases must stay in the same order as
        // the menu's item list; an index with no case is ignored.
        switch (which) {
            case 0:
                QueryReportsMain.startReport(owner.main, "4");
                break;
            case 1: {
                // Qinvoice1List receives the raw button texts as CharSequence extras together with
                // query type "1".
                Intent intent = new Intent(owner.main.getApplicationContext(), Qinvoice1List.class);
                intent.putExtra("xdatafrom", owner.main.fromButton.getText());
                intent.putExtra("xdatato", owner.main.toButton.getText());
                intent.putExtra("xqtype", "1");
                owner.main.startActivity(intent);
                break;
            }
            case 2:
                QueryReportsMain.startReport(owner.main, "20");
                break;
            case 3:
                try {
                    QueryReportsMain reportsMain = owner.main;
                    // Before the group dialog is shown, flagFive is set to -1 and the search box
                    // is cleared, so each opening starts from an empty filter.
                    reportsMain.flagFive = -1;
                    reportsMain.groupSearch.setText("");
                    try {
                        // The show listener is attached before show() so it runs on this display;
                        // DialogButtonsOnShowListener gets this menu listener and code 3.
                        owner.main.groupDialog.setOnShowListener(new DialogButtonsOnShowListener(this, 3));
                        owner.main.groupDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
                break;
            case 4:
                QueryReportsMain.startReport(owner.main, "salec1");
                break;
            case 5:
                QueryReportsMain.startReport(owner.main, "saled1");
                break;
            case 6: {
                WalletSearchDialog walletDialog = new WalletSearchDialog();
                // The wallet picked in WalletSearchDialog comes back through MultiCallback with
                // code 1, which holds this listener.
                walletDialog.setOnWalletSelectedListener(new MultiCallback(this, 1));
                walletDialog.show(owner.main.getSupportFragmentManager(), "wallet_search");
                break;
            }
            case 7:
                QueryReportsMain.startReport(owner.main, "salecheck1");
                break;
            case 8:
                QueryReportsMain.startReport(owner.main, "saleall");
                break;
            case 9:
                QueryReportsMain.startReport(owner.main, "sbycus");
                break;
            case 10: {
                MPOSSQLiteToExcel excel = new MPOSSQLiteToExcel();
                String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/";
                // From Android 10 on, export into the app-specific external directory
                String exportPath = Build.VERSION.SDK_INT >= 29
                        ? owner.main.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/" : defaultPath;
                Context applicationContext = owner.main.getApplicationContext();
                // The query returns one row per invoice_no. tax is the rounded sum of tax, and
                // total is sum(price × quantity) plus tax minus discount, rounded to 3 places. For
                // example, lines of 10 × 2 and 5 × 1 with tax 3.75 and discount 1 give 25 + 3.75 −
                // 1 = 27.75. The date filter compares strftime's zero-padded year/month/day text
                // with the button text as strings, so the buttons must use that same format. The
                // file name drops the slashes, so yyyy/MM/dd becomes yyyyMMdd.
                excel.SQLiteToExcelx(applicationContext, DatabaseHelper.DB_NAME, exportPath,
                        "SELECT                                invoice_date,                               invoice_time,                               invoice_no,                               (case when invoice_type='0' then '\u0646\u0642\u062f\u0627' when invoice_type='1' then '\u0627\u062c\u0644' when invoice_type='4' then '\u0628\u0637\u0627\u0642\u0647' when invoice_type='5' then '\u0634\u064a\u0643' end) as type,                            (select COALESCE(customername,0) from tbl_customers_mst where tbl_customers_mst.customerid=tbl_invoice_mst.customerid  ) as customer_name,                               ( round((COALESCE(sum(tax),0)  ) ,3 )) as tax ,                               (round ( (sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0)))  -(COALESCE(sum(discount),0)),3)) as total                          FROM tbl_invoice_mst where   strftime('%Y/%m/%d', invoice_date)  >=  ('"
                        + owner.main.fromButton.getText().toString() + "') and strftime('%Y/%m/%d', invoice_date)<= ('"
                        + owner.main.toButton.getText().toString() + "') group by invoice_no order by invoice_date,invoice_time",
                        "MPOSSaleRPT_" + owner.main.fromButton.getText().toString().replace("/", "") + "_"
                        + owner.main.toButton.getText().toString().replace("/", "") + ".xls");
                // The toast is shown as soon as SQLiteToExcelx returns.
                Toast.makeText(owner.main.getApplicationContext(),
                        "\u062c\u0627\u0631\u064a \u0645\u0639\u0627\u0644\u062c\u0629 \u0627\u0644\u0645\u0644\u0641 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631",
                        Toast.LENGTH_LONG).show();
                break;
            }
            case 11: {
                MPOSSQLiteToExcel excel = new MPOSSQLiteToExcel();
                String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/";
                // From Android 10 on, export into the app-specific external directory
                String exportPath = Build.VERSION.SDK_INT >= 29
                        ? owner.main.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/" : defaultPath;
                Context applicationContext = owner.main.getApplicationContext();
                // Unlike the previous export, this query is not grouped, so it returns one row per
                // invoice line. itemnet is price × quantity, invocenet adds that line's tax, and
                // taxper is the product's tax-code rate with a "%" suffix. A line whose product
                // has no tax code gets "0%". The left join keeps lines whose product is missing,
                // with an empty product_name. The same date format rule applies.
                excel.SQLiteToExcelx(applicationContext, DatabaseHelper.DB_NAME, exportPath,
                        "SELECT \ntbl_invoice_mst.invoice_no,\n tbl_invoice_mst.invoice_date,\n tbl_invoice_mst.products_id,\n tbl_products_trn.product_name,\n tbl_invoice_mst.product_quantity,\n tbl_invoice_mst.product_price,\n tbl_invoice_mst.tax,(SELECT  COALESCE(tbl_tax_cod.taxper, 0) || '%' AS tax FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where tbl_products_trn.products_id=tbl_invoice_mst.products_id) as taxper,\n (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity) as itemnet,\n   ((tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity) + tbl_invoice_mst.tax) as invocenet,\n tbl_invoice_mst.customerid , (select COALESCE(customername,0) from tbl_customers_mst where tbl_customers_mst.customerid=tbl_invoice_mst.customerid  ) as customer_name,  (case when invoice_type='0' then '\u0646\u0642\u062f\u0627' when invoice_type='1' then '\u0627\u062c\u0644' when invoice_type='4' then '\u0628\u0637\u0627\u0642\u0647' when invoice_type='5' then '\u0634\u064a\u0643' end) as type  \n       FROM tbl_invoice_mst left join tbl_products_trn on tbl_invoice_mst.products_id=tbl_products_trn.products_id where  strftime('%Y/%m/%d', invoice_date)  >=  ('"
                        + owner.main.fromButton.getText().toString() + "') and strftime('%Y/%m/%d', invoice_date)<= ('"
                        + owner.main.toButton.getText().toString() + "') order by invoice_date,invoice_time",
                        "MPOSSaleRPTProdect_" + owner.main.fromButton.getText().toString().replace("/", "") + "_"
                        + owner.main.toButton.getText().toString().replace("/", "") + ".xls");
                Toast.makeText(owner.main.getApplicationContext(),
                        "\u062c\u0627\u0631\u064a \u0645\u0639\u0627\u0644\u062c\u0629 \u0627\u0644\u0645\u0644\u0641 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631",
                        Toast.LENGTH_LONG).show();
                break;
            }
            default:
                break;
        }
    }
}
