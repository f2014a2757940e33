/*
 * List adapter that shows file name and time rows from mpodata and can filter them by text. items
 * is the caller's own list and filter edits it in place, while allItems is a private copy, taken
 * at construction, that filter rebuilds from. Views are inflated with a context localized to
 * MPOSStatic.syslang and reused through ViewHolder tags.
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class mpoadapter extends BaseAdapter {

	public final LayoutInflater inflater;
	public List items = null;
	public final ArrayList allItems;
	public int selectedPosition = -1; // to keep track of the currently selected
										// item
	// Initialize our Adapter
	public mpoadapter(Context context, List<mpodata> rowItems) {
		int[] positions = new int[rowItems.size()];
		items = rowItems;
		this.inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(context,
				MPOSStatic.syslang));
		allItems = new ArrayList();
		// This copy is the only full list kept; later changes to the caller's list are not seen by
		// filter, which clears and refills that list.
		allItems.addAll(rowItems);

	}

	@Override
	public mpodata getItem(int position) {
		return (mpodata) items.get(position);
	}

	public void filter(String str) {

		// Matching is a case-insensitive substring test on getfilename, so Bak finds Backup_2.db.
		// An empty string restores every item, and a null string throws.
		str = str.toLowerCase(Locale.getDefault());
		items.clear();
		if (str.length() == 0) {
			items.addAll(allItems);
		} else {
			for (Iterator iterator = allItems.iterator(); iterator.hasNext();) {
				mpodata area = (mpodata) iterator.next();
				if (area.getfilename().toLowerCase(Locale.getDefault()).contains(str))
					items.add(area);
			}

		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change after filtering.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view already carries its ViewHolder, so the view lookups happen only on first
		// inflation.
		if (view == null) {
			holder  = new ViewHolder();

			view = inflater.inflate(R.layout.backup_items, null);

			holder.fileName = (TextView) view.findViewById(R.id.filename);
			holder.fileTime = (TextView) view.findViewById(R.id.filetime);
			LinearLayout layoutt = (LinearLayout) view.findViewById(R.id.layoutback);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.fileName.setText(((mpodata) items.get(position)).getfilename());
		holder.fileTime.setText(((mpodata) items.get(position)).getfiletime());

		return view;
	}
	/**
	 * Selecting the same position twice clears it back to -1.
	 */
	public void setSelection(int position) {
		// Update the selected position
		if (selectedPosition == position)
			selectedPosition = -1; // Deselect if already selected
		else
			selectedPosition = position; // Select the item

		// Notify the adapter that the data set has been changed
		notifyDataSetChanged();
	}
	public void setSelectedItem(int position) {
	}

	public class ViewHolder {

		public TextView fileName, fileTime;
	}
}
