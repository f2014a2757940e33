/*
 * Builds the products menu screen. It applies the stored app language, inflates the layout,
 * registers a back-navigation callback, and wires each menu label to its own click listener, each
 * of which receives this activity. When the sync-to-PC flag is set, every entry except product
 * lookup is disabled and hidden.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

public class ProdectMain extends AppCompatActivity {
    public final SyncProductsActivity syncActivity = new SyncProductsActivity();
    /**
     * Shows msg in a modal dialog with a single OK button whose listener is null, so tapping it
     * only dismisses the dialog.
     */
    public final void showMessage(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setNeutralButton("OK", null);
        alertDialogBuilder.create().show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale has to be applied before setContentView; otherwise the layout inflates with
        // strings from the previously active language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.prodect_main);
        OnBackPressedCallback onBackPressedCallback = new NavigateBackCallback(this, 8);
        // Passing this activity as the lifecycle owner makes the dispatcher remove the callback
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        TextView AddProductMain = (TextView) findViewById(R.id.butaddpro1);
        AddProductMain.setOnClickListener(new ProductsAddClickListener2(this));
        TextView FindProductmain = (TextView) findViewById(R.id.butfindpro1);
        FindProductmain.setOnClickListener(new ProductMainClickListener(this));
        // ------ جرد المخزن --------
        TextView StockAudit = (TextView) findViewById(R.id.butstockaudit);
        StockAudit.setOnClickListener(new StockAuditOpener(this));
        // ------ تجميع المنتج --------
        TextView listprogroup1 = (TextView) findViewById(R.id.butaddgrp1);
        listprogroup1.setOnClickListener(new OpenGroupingClickListener(this));
        // ------ تحميل المنتجات من الاكسل --------
        TextView Export = (TextView) findViewById(R.id.butimportfromxls);
        Export.setOnClickListener(new ExcelOpenListener(this));
        Export.setOnLongClickListener(new ExcelOpenListener(this));
        // ------ تغيير سعر البيع --------
        TextView addcont = (TextView) findViewById(R.id.butchabgeprice);
        addcont.setOnClickListener(new ProductMainClickListener2(this));
        // Each affected button is both disabled and set to GONE, so it takes no space and cannot
        // receive clicks. The find-products label (butfindpro1) is not touched and stays usable.
        if (MPOSStatic.issynctopc) {
            AddProductMain.setEnabled(false);
            listprogroup1.setEnabled(false);
            addcont.setEnabled(false);
            Export.setEnabled(false);
            AddProductMain.setVisibility(View.GONE);
            listprogroup1.setVisibility(View.GONE);
            addcont.setVisibility(View.GONE);
            Export.setVisibility(View.GONE);
            StockAudit.setEnabled(false);
            StockAudit.setVisibility(View.GONE);
        }
    }

    /** The .xls picked by the Excel entry's long press goes into Prodecttemp, then to ExceltoDBActivity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4545 && resultCode == RESULT_OK) {
            ExcelToSQLite importer = new ExcelToSQLite(getApplicationContext(), DatabaseHelper.DB_NAME, true);
            importer.importFromFile(getApplicationContext(), DatabaseHelper.DB_NAME, data.getData(), new XlsImportListener(this, importer));
        }
    }
}
