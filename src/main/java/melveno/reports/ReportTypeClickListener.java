/*
 * Runs the purchases report picked in the menu of PurchaseReportClickListener: a PDF report for
 * the period of the reports screen, the purchases-by-item list, the wallet picker for card
 * purchases, or an .xls export of the purchases.
 */
package melveno.reports;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

public final class ReportTypeClickListener implements DialogInterface.OnClickListener {
    public final PurchaseReportClickListener owner;

    public ReportTypeClickListener(PurchaseReportClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        QueryReportsMain main = owner.activity;
        switch (which) {
            case 0:
                QueryReportsMain.startReport(main, "3");
                break;
            case 1: {
                Intent intent = new Intent(main.getApplicationContext(), Qinvoice1Listp.class);
                intent.putExtra("xdatafrom", main.fromButton.getText());
                intent.putExtra("xdatato", main.toButton.getText());
                intent.putExtra("xqtype", "1");
                main.startActivity(intent);
                break;
            }
            case 2:
                QueryReportsMain.startReport(main, "pug");
                break;
            case 3:
                QueryReportsMain.startReport(main, "puc1");
                break;
            case 4:
                QueryReportsMain.startReport(main, "pud1");
                break;
            case 5: {
                WalletSearchDialog walletDialog = new WalletSearchDialog();
                walletDialog.setOnWalletSelectedListener(new MultiCallback(this, 2));
                walletDialog.show(main.getSupportFragmentManager(), "wallet_search");
                break;
            }
            case 6:
                QueryReportsMain.startReport(main, "pucheck1");
                break;
            case 7:
                QueryReportsMain.startReport(main, "puall");
                break;
            case 8:
                QueryReportsMain.startReport(main, "pbysup");
                break;
            case 9:
            case 10: {
                String from = DatabaseUtils.sqlEscapeString(main.fromButton.getText().toString());
                String to = DatabaseUtils.sqlEscapeString(main.toButton.getText().toString());
                String range = " where strftime('%Y/%m/%d', invoice_date) >= " + from + " and strftime('%Y/%m/%d', invoice_date) <= " + to;
                String sql = which == 9
                        ? "SELECT invoice_date, invoice_time, invoice_no, purchases_invno, (select suppliername from tbl_supplier_mst where tbl_supplier_mst.supplierid=tbl_purchases_mst.supplierid) as supplier_name,"
                        + " round(COALESCE(sum(tax),0),3) as tax, round(sum(product_price*product_quantity)+COALESCE(sum(tax),0)-COALESCE(sum(discount),0),3) as total FROM tbl_purchases_mst" + range + " group by invoice_no order by invoice_date, invoice_time"
                        : "SELECT tbl_purchases_mst.invoice_no, tbl_purchases_mst.invoice_date, tbl_purchases_mst.products_id, tbl_products_trn.product_name, tbl_purchases_mst.product_quantity, tbl_purchases_mst.product_price, tbl_purchases_mst.tax,"
                        + " (tbl_purchases_mst.product_price*tbl_purchases_mst.product_quantity) as itemnet FROM tbl_purchases_mst left join tbl_products_trn on tbl_purchases_mst.products_id=tbl_products_trn.products_id" + range + " order by invoice_date, invoice_time";
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/";
                if (Build.VERSION.SDK_INT >= 29) path = main.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/";
                Context context = main.getApplicationContext();
                String name = (which == 9 ? "MPOSPurchaseRPT_" : "MPOSPurchaseRPTProdect_") + main.fromButton.getText().toString().replace("/", "") + "_" + main.toButton.getText().toString().replace("/", "") + ".xls";
                new MPOSSQLiteToExcel().SQLiteToExcelx(context, DatabaseHelper.DB_NAME, path, sql, name);
                Toast.makeText(context, "جاري معالجة الملف ...يرجي الانتظار", Toast.LENGTH_LONG).show();
                break;
            }
            default:
                break;
        }
    }
}
