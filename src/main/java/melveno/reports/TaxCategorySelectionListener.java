/*
 * Spinner listener that saves the chosen tax category to tbl_sutaxlink_mst and reports the result
 * with a toast.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public final class TaxCategorySelectionListener implements AdapterView.OnItemSelectedListener {

    public final SUtaxlink taxLink;
    public boolean skipNextSelection;

    public TaxCategorySelectionListener(SUtaxlink taxLink) {
        this.taxLink = taxLink;
        // Starts true because a Spinner reports its initial selection through onItemSelected
        // before the user acts, and that call must not write.
        skipNextSelection = true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first selection callback is ignored
        if (skipNextSelection) {
            skipNextSelection = false;
            return;
        }
        // categoryCodes must follow the spinner's item order; the UPDATE has no WHERE clause, so
        // every row receives the category.
        boolean success = taxLink.dbTools.execSQL2(taxLink,
                "UPDATE tbl_sutaxlink_mst SET ZatcaVatCategory = ?",
                new Object[]{taxLink.categoryCodes[position]});
        if (success) {
            Toast.makeText(taxLink, "تم حفظ تصنيف الضريبة", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(taxLink, "فشل حفظ تصنيف الضريبة", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
