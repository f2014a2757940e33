/*
 * Builds one of several product PDF reports off the UI thread and opens it in a PDF viewer, with
 * the mode choosing the report. Modes 0, 1, 2 and 6 filter by the product list's search text or
 * selected ids, while modes 3, 4, 5, 7 and the default use fixed clauses. Each mode passes a
 * report key and a WHERE clause to the list's pdfTools.createPDF and wraps the returned file in a
 * content URI. It then starts an ACTION_VIEW intent with read permission and finally dismisses the
 * progress dialog it was given, whether or not any step failed.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Builds the selected product PDF report in the background and opens it. */
public final class ProductReportPdfThread extends Thread {
    /**
     * Chooses the report: 0 to 7 each have their own branch, and any other value builds the
     * positive-quantity report in the default branch.
     */
    public final int mode;
    public final ReportMenuListener owner;
    /**
     * Dismissed at the end of every branch, after success and failure alike.
     */
    public final ProgressDialog progressDialog;

    public ProductReportPdfThread(ReportMenuListener owner, ProgressDialog progressDialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() { 
        switch (mode) {
            case 0: 
                {
                    ReportMenuListener mn = owner;
                    try {
                        // With no search text and no selection, createPDF receives an empty
                        // clause.
                        String sqlm = "";
                        // Search text first becomes a name filter. Single quotes are doubled, so
                        // text such as O'Neil stays inside the SQL string literal.
                        if (mn.owner.productList.searchBox.getText().length() > 0) {
                            sqlm = "where product_name like '%" + mn.owner.productList.searchBox.getText().toString().replace("'", "''") + "%' ";
                            try {
                                // If the first character parses as an integer, the search is
                                // treated as an id and the clause switches to products_id. Parsing
                                // a letter throws and keeps the name filter, so 12a filters ids
                                // while a12 filters names.
                                if (Integer.valueOf(mn.owner.productList.searchBox.getText().toString().substring(0, 1)).intValue() >= 0) {
                                    sqlm = "where products_id like '%" + mn.owner.productList.searchBox.getText().toString().replace("'", "''") + "%' ";
                                }
                            } catch (Exception unused) {
                            }
                        }
                        // A non-empty selectedIds string overrides any search
                        // filter. Its last character is dropped as a trailing separator before it
                        // is wrapped in an IN list, so 101,102, becomes "  where products_id in
                        // (101,102)". The field itself is overwritten with that clause, so
                        // afterward it holds the clause rather than the raw id list.
                        if (mn.owner.productList.selectedIds.length() > 0) {
                            ProductList cpt = mn.owner.productList;
                            cpt.selectedIds = "  where products_id in (" + mn.owner.productList.selectedIds.substring(0, mn.owner.productList.selectedIds.length() - 1) + ")";
                            sqlm = mn.owner.productList.selectedIds;
                        }
                        ProductList cpt2 = mn.owner.productList;
                        // Report key g1 picks the report layout; the filter built above is passed
                        // through unchanged.
                        File file = cpt2.pdfTools.createPDF(cpt2.getApplicationContext(), "", "", "g1", sqlm);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // setFlags replaces every flag with CLEAR_TOP, and the addFlags calls
                        // after it add to that set, so this call must come first.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The content URI comes from the app's FileProvider authority. The
                        // read-permission flag added below lets the viewer open the file through
                        // it.
                        Uri apkURI = FileProvider.getUriForFile(
                                mn.owner.productList.getApplicationContext(),
                                "com.ayaapps.pos.fileProvider",
                                file);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkURI, "application/pdf");
                        // The viewer is started from this worker thread. Any exception while
                        // building or opening the PDF is swallowed, so a failure shows only as the
                        // dialog closing with no viewer.
                        mn.owner.productList.startActivity(intent);
                    } catch (Exception unused2) {
                    }
                    // Placed outside the try so the dialog closes after both success and failure.
                    progressDialog.dismiss();
                    break;
                }
            case 1: 
                {
                    ReportMenuListener mn = owner;
                    try {
                        String sqlm = "";
                        // Mode 1 builds its filter exactly as mode 0 does, including the id test
                        // on the first character.
                        if (mn.owner.productList.searchBox.getText().length() > 0) {
                            sqlm = "where product_name like '%" + mn.owner.productList.searchBox.getText().toString().replace("'", "''") + "%' ";
                            try {
                                if (Integer.valueOf(mn.owner.productList.searchBox.getText().toString().substring(0, 1)).intValue() >= 0) {
                                    sqlm = "where products_id like '%" + mn.owner.productList.searchBox.getText().toString().replace("'", "''") + "%' ";
                                }
                            } catch (Exception unused) {
                            }
                        }
                        // The selection again overrides the search text and rewrites selectedIds
                        // into the IN clause.
                        if (mn.owner.productList.selectedIds.length() > 0) {
                            ProductList cpt = mn.owner.productList;
                            cpt.selectedIds = "  where products_id in (" + mn.owner.productList.selectedIds.substring(0, mn.owner.productList.selectedIds.length() - 1) + ")";
                            sqlm = mn.owner.productList.selectedIds;
                        }
                        ProductList cpt2 = mn.owner.productList;
                        // Report key p1 with the shared filter.
                        File file = cpt2.pdfTools.createPDF(cpt2.getApplicationContext(), "", "", "p1", sqlm);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri apkURI = FileProvider.getUriForFile(
                                mn.owner.productList.getApplicationContext(),
                                "com.ayaapps.pos.fileProvider",
                                file);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkURI, "application/pdf");
                        mn.owner.productList.startActivity(intent);
                    } catch (Exception unused2) {
                    }
                    progressDialog.dismiss();
                    break;
                }
            case 2: 
                {
                    ReportMenuListener mn = owner;
                    try {
                        String sqlm = "";
                        // Mode 2 repeats the same search-text handling as modes 0 and 1.
                        if (mn.owner.productList.searchBox.getText().length() > 0) {
                            sqlm = "where product_name like '%" + mn.owner.productList.searchBox.getText().toString().replace("'", "''") + "%' ";
                            try {
                                if (Integer.valueOf(mn.owner.productList.searchBox.getText().toString().substring(0, 1)).intValue() >= 0) {
                                    sqlm = "where products_id like '%" + mn.owner.productList.searchBox.getText().toString().replace("'", "''") + "%' ";
                                }
                            } catch (Exception unused) {
                            }
                        }
                        // The selection, when not empty, wins over the search
                        // filter here too.
                        if (mn.owner.productList.selectedIds.length() > 0) {
                            ProductList cpt = mn.owner.productList;
                            cpt.selectedIds = "  where products_id in (" + mn.owner.productList.selectedIds.substring(0, mn.owner.productList.selectedIds.length() - 1) + ")";
                            sqlm = mn.owner.productList.selectedIds;
                        }
                        ProductList cpt2 = mn.owner.productList;
                        // Report key p2 with the shared filter; mode 5 uses the same key with a
                        // fixed expiry clause instead.
                        File file = cpt2.pdfTools.createPDF(cpt2.getApplicationContext(), "", "", "p2", sqlm);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri apkURI = FileProvider.getUriForFile(
                                mn.owner.productList.getApplicationContext(),
                                "com.ayaapps.pos.fileProvider",
                                file);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkURI, "application/pdf");
                        mn.owner.productList.startActivity(intent);
                    } catch (Exception unused2) {
                    }
                    progressDialog.dismiss();
                    break;
                }
            case 3: 
                {
                    ReportMenuListener mn = owner;
                    try {
                        ProductList cpt = mn.owner.productList;
                        // No user filter here: key p0 covers products whose quantity is zero or
                        // below and whose status is not F. This branch passes the activity itself
                        // as the context to createPDF, not the application context.
                        File file = cpt.pdfTools.createPDF(cpt, "", "", "p0", " where product_quantity<=0 and status<>'F'");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri apkURI = FileProvider.getUriForFile(
                                mn.owner.productList.getApplicationContext(),
                                "com.ayaapps.pos.fileProvider",
                                file);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkURI, "application/pdf");
                        mn.owner.productList.startActivity(intent);
                    } catch (Exception unused2) {
                    }
                    progressDialog.dismiss();
                    break;
                }
            case 4: 
                {
                    ReportMenuListener mn = owner;
                    try {
                        ProductList cpt = mn.owner.productList;
                        // Same key p0 and quantity condition as mode 3, but the clause ends with a
                        // trailing mis token that is passed to createPDF as it stands.
                        File file = cpt.pdfTools.createPDF(cpt, "", "", "p0", " where product_quantity<=0 and status<>'F' mis");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri apkURI = FileProvider.getUriForFile(
                                mn.owner.productList.getApplicationContext(),
                                "com.ayaapps.pos.fileProvider",
                                file);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkURI, "application/pdf");
                        mn.owner.productList.startActivity(intent);
                    } catch (Exception unused2) {
                    }
                    progressDialog.dismiss();
                    break;
                }
            case 5: 
                {
                    ReportMenuListener mn = owner;
                    try {
                        ProductList cpt = mn.owner.productList;
                        // Key p2 with a fixed clause. It keeps products whose expire_date, through
                        // datetime(), compares at or below the current date from date('now','+0
                        // month'), which adds no months, and whose status is not F.
                        File file = cpt.pdfTools.createPDF(cpt, "", "", "p2", "where datetime(expire_date)<=date('now','+0 month') and status<>'F'");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri apkURI = FileProvider.getUriForFile(
                                mn.owner.productList.getApplicationContext(),
                                "com.ayaapps.pos.fileProvider",
                                file);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkURI, "application/pdf");
                        mn.owner.productList.startActivity(intent);
                    } catch (Exception unused2) {
                    }
                    progressDialog.dismiss();
                    break;
                }
            case 6: 
                {
                    ReportMenuListener mn = owner;
                    try {
                        String sqlm = "";
                        if (mn.owner.productList.searchBox.getText().length() > 0) {
                            // Mode 6 reads purchase data, so the clause qualifies products_id with
                            // tbl_purchases_mst and ends with a group by on that column. The name
                            // and id branches both build this same id filter.
                            sqlm = "where tbl_purchases_mst.products_id like '%" + mn.owner.productList.searchBox.getText().toString().replace("'", "''") + "%' group by tbl_purchases_mst.products_id";
                            try {
                                if (Integer.valueOf(mn.owner.productList.searchBox.getText().toString().substring(0, 1)).intValue() >= 0) {
                                    // Text starting with a digit produces the same clause as the
                                    // line above, so the first character changes nothing in this
                                    // mode.
                                    sqlm = "where tbl_purchases_mst.products_id like '%" + mn.owner.productList.searchBox.getText().toString().replace("'", "''") + "%' group by tbl_purchases_mst.products_id";
                                }
                            } catch (Exception unused) {
                            }
                        }
                        if (mn.owner.productList.selectedIds.length() > 0) {
                            ProductList cpt = mn.owner.productList;
                            // The selection clause also carries the group by, so 101,102, gives "
                            // where tbl_purchases_mst.products_id in (101,102) group by
                            // tbl_purchases_mst.products_id".
                            cpt.selectedIds = "  where tbl_purchases_mst.products_id in (" + mn.owner.productList.selectedIds.substring(0, mn.owner.productList.selectedIds.length() - 1) + ") group by tbl_purchases_mst.products_id";
                            sqlm = mn.owner.productList.selectedIds;
                        }
                        ProductList cpt2 = mn.owner.productList;
                        // Report key plastp with the purchase-table clause.
                        File file = cpt2.pdfTools.createPDF(cpt2.getApplicationContext(), "", "", "plastp", sqlm);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri apkURI = FileProvider.getUriForFile(
                                mn.owner.productList.getApplicationContext(),
                                "com.ayaapps.pos.fileProvider",
                                file);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkURI, "application/pdf");
                        mn.owner.productList.startActivity(intent);
                    } catch (Exception unused2) {
                    }
                    progressDialog.dismiss();
                    break;
                }
            case 7: 
                {
                    ReportMenuListener mn = owner;
                    try {
                        ProductList cpt = mn.owner.productList;
                        // Key pfriz with an empty clause, so neither the search box nor the
                        // selection reaches createPDF in this mode.
                        File file = cpt.pdfTools.createPDF(cpt.getApplicationContext(), "", "", "pfriz", "");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri apkURI = FileProvider.getUriForFile(
                                mn.owner.productList.getApplicationContext(),
                                "com.ayaapps.pos.fileProvider",
                                file);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkURI, "application/pdf");
                        mn.owner.productList.startActivity(intent);
                    } catch (Exception unused2) {
                    }
                    progressDialog.dismiss();
                    break;
                }
            default: 
                {
                    ReportMenuListener mn = owner;
                    try {
                        ProductList cpt = mn.owner.productList;
                        // Any mode above 7 lands here: key pav over products with positive
                        // quantity whose status is not F, again passing the activity as the
                        // context.
                        File file = cpt.pdfTools.createPDF(cpt, "", "", "pav", " where product_quantity>0 and status<>'F'");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri apkURI = FileProvider.getUriForFile(
                                mn.owner.productList.getApplicationContext(),
                                "com.ayaapps.pos.fileProvider",
                                file);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkURI, "application/pdf");
                        mn.owner.productList.startActivity(intent);
                    } catch (Exception unused2) {
                    }
                    progressDialog.dismiss();
                    break;
                }
        } 
    } 

}
