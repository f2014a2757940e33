/*
 * Click handler for a customer row. It opens a MapDialog for the customer at position, parsing the
 * id from the adapter's list, and attaches a MapSelectionListener holding this handler. A
 * non-numeric id or a bad position is swallowed, so no dialog appears.
 */
package melveno.reports;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class MapClickListener implements View.OnClickListener {

     public final cusListAdapter adapter;
     public final int position;

    public MapClickListener(cusListAdapter a, int pos){
        this.position =pos;
        this.adapter = a;
    }

    @Override
    public final void onClick(View v) {
        cusListAdapter owner=this.adapter;
        try {
            MapDialog m = new MapDialog();
            m.setcusid(Integer.parseInt(owner.getItem(position).getcusID()));
            m.setListener(new MapSelectionListener(this));
            m.show(((AppCompatActivity) owner.context).getSupportFragmentManager(), "map");
        } catch (Exception ignore) {
        }
    }
}
