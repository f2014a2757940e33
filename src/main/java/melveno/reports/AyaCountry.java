/*
 * Country spinner of mandact: picks the vendor number that serves the chosen country (the Gulf
 * countries of the list, positions 1 to 6, get the first number of minf, the others the second)
 * and shows it in the phone field.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;

public final class AyaCountry implements AdapterView.OnItemSelectedListener {
    public final mandact activity;

    public AyaCountry(mandact activity) {
        this.activity = activity;
    }

    public static String num(int position) {
        String[] phones = minf.minf1().split("\n");
        return (position >= 1 && position <= 6) ? phones[0] : phones[1];
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.phoneField.setText(num(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
