/*
 * Feeds backuplistdata entries to a list view, showing each file name and time in a backup_items
 * row inflated in the app's language. A copy of all entries taken at construction lets filter
 * rebuild the visible list from the full set on every call. A selectedPosition, toggled by
 * setSelection, is kept alongside.
 */
package melveno.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class backuplistadapter extends BaseAdapter {
    /**
     * Holds the very List passed to the constructor, so filter's clear and add change the caller's
     * list as well.
     */
    public List items = null;
    public int selectedPosition = -1;
    public final LayoutInflater inflater;
    /**
     * Snapshot of every entry at construction; filter always restores or searches from this, never
     * from the current items.
     */
    public final ArrayList allItems;

    public backuplistadapter(Context backuprestore, List<backuplistdata> _items) {
        this.items = _items;
        int n = _items.size();
        int[] sizes = new int[n];

        // Wrapping the context with MPOSStatic.syslang makes inflated rows use the app's chosen
        // language instead of the device default.
        inflater = LayoutInflater.from(LocalizedContextWrapper
                .wrap(backuprestore, MPOSStatic.syslang));

        allItems = new ArrayList();
        allItems.addAll(_items);
    }

    @Override
    public backuplistdata getItem(int position) {
        return (backuplistdata) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
        // run only when a new row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.backup_items, null);

            holder.nameView =
                    (TextView) convertView.findViewById(R.id.filename);
            holder.timeView =
                    (TextView) convertView.findViewById(R.id.filetime);
            LinearLayout background = (LinearLayout) convertView.findViewById(R.id.layoutback);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(
                ((backuplistdata) items.get(position)).getfilename());
        holder.timeView.setText(
                ((backuplistdata) items.get(position)).getfiletime());

        return convertView;
    }

    public void setSelection(int position) {
        // Choosing the selected position again clears it: with 3 selected, setSelection(3) gives
        // -1, while setSelection(5) gives 5.
        selectedPosition = (selectedPosition == position) ? -1 : position;
        notifyDataSetChanged();
    }

    public void setSelectedItem(int position) {
    }

    // Filters the list by file name (case-insensitive)
    public void filter(String charText) {
        // The query and each file name are lower-cased with the same default locale, so matching
        // ignores case. An empty query brings back all entries in their original order.
        charText = charText.toLowerCase(Locale.getDefault());
        {


            items.clear();
            if (charText.length() == 0) {
                items.addAll(allItems);
            } else {
                for (backuplistdata ld : (ArrayList<backuplistdata>) allItems) {

                    if (ld.getfilename().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(ld);
                    }
                }

            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();

    }

    public class ViewHolder {
        public TextView nameView;
        public TextView timeView;
    }
}
