/*
 * Backs a list of invoice rows with a text filter and a selection set keyed by position. The
 * constructor keeps the caller's list as the live list and copies it into allItems. filter can
 * then clear the live list, rebuild it from that copy and notify the view. listType decides the
 * row layout, which fields getView fills and which fields filter matches against.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Qinvoice1ListAdapterp extends BaseAdapter {

    /**
     * The list handed in by the caller; filter clears and refills this same object, so the caller
     * sees the filtered contents too.
     */
    public final List items;
    public final ArrayList allItems;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Positions currently selected, each stored as true. It is assigned only in removeSelection,
     * so that call must come before selectView, toggleSelection, getSelectedCount or
     * getSelectedIds.
     */
    public
    SparseBooleanArray selectedItems;
    public final String listType;
    public final pdftools pdfTools = new pdftools();
    public final mpostools mpoTools = new mpostools();

    public Qinvoice1ListAdapterp(Context context, List<Qinvoice1ListData> items,String xlisttype) {
        this.context = context;
        this.listType=xlisttype;
        this.items=items;
        // The inflater comes from a context wrapped with MPOSStatic.syslang, so row layouts load
        // resources in the app's chosen language rather than the device default.
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(context, MPOSStatic.syslang));
        allItems = new ArrayList();
        allItems.addAll(items);
    }
    public final void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNeutralButton("OK",null);
        builder.create().show();
    }
    public void filter(String charText) {
        // Lowercasing both sides makes the match case-insensitive: typing "Ab" becomes "ab" and
        // matches a customer named "Cabin".
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (Object s : allItems) {
                // Any exception for an entry, such as a null field, just leaves that entry out of
                // the result.
                try {
                    // Type "1" matches on customer name only; other types match on invoice id or
                    // on customer name.
                    if (listType.equals("1")) {
                        Qinvoice1ListData xqloop = (Qinvoice1ListData) s;
                        if (xqloop.getcustname().toLowerCase(Locale.getDefault()).contains(charText)) {
                            items.add(s);
                        }
                    } else {
                        Qinvoice1ListData xqloop = (Qinvoice1ListData) s;
                        if (xqloop.getinvoiceid().toLowerCase(Locale.getDefault()).contains(charText)) {
                            items.add(s);
                        } else if (xqloop.getcustname().toLowerCase(Locale.getDefault()).contains(charText)) {
                            items.add(s);
                        }

                    }
                } catch (Exception e) {
                }

            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Qinvoice1ListData getItem(int position) {
        return (Qinvoice1ListData) items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This counts only selected positions, because selectView deletes a position instead of
     * storing false.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         final ViewHolder holder;
        // A null convertView means no recycled row exists, so a new row is inflated and its views
        // are cached in a ViewHolder stored as the tag; later binds reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            if (listType.equals("0")) {
                convertView = inflater.inflate(R.layout.qinvoice1listview_item, null);
            }
            if (listType.equals("1")||listType.equals("2")) {
                convertView = inflater.inflate(R.layout.qinvoice2listview_item, null);
            }
            // Only the type "0" layout has an invoice id view, so invoiceId stays null for the
            // other types and is read only under the same check.
            if (listType.equals("0")) {
                holder.invoiceId = (TextView) convertView.findViewById(R.id.invoiceid);
                }
            holder.custName = (TextView) convertView.findViewById(R.id.custname);
            holder.invoiceDate = (TextView) convertView.findViewById(R.id.invoicedate);
            holder.invoiceTime = (TextView) convertView.findViewById(R.id.invoicetime);
            holder.invoiceTotal = (TextView) convertView.findViewById(R.id.invoicetotal);
            holder.invStatus = (ImageButton) convertView.findViewById(R.id.invstatus);
            holder.invStatusPc = (ImageButton) convertView.findViewById(R.id.invstatuspc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Status buttons are hidden on every bind; the catch covers a layout without them, where
        // findViewById returns null.
        try {
            holder.invStatus.setVisibility(View.GONE);
            holder.invStatusPc.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        if (listType.equals("0")) {
           holder.invoiceId.setText(((Qinvoice1ListData) items.get(position)).getinvoiceid());
            holder.invoiceTotal.setText(MPOSStatic.NumberFormatx(((Qinvoice1ListData) items.get(position)).getinvtot()));
        }
        holder.custName.setText(((Qinvoice1ListData) items.get(position)).getcustname());
        holder.invoiceDate.setText("" + ((Qinvoice1ListData) items.get(position)).getinvoicedate());
        holder.invoiceTime.setText("" + ((Qinvoice1ListData) items.get(position)).getinvoicetime());
        // For type "1" the date column is overwritten with a number-formatted value of the same
        // field.
        if (listType.equals("1")) {
             holder.invoiceDate.setText(MPOSStatic.NumberFormatx(""+((Qinvoice1ListData) items.get(position)).getinvoicedate()));
        }

        // A new listener is set on each bind so that a recycled row carries its current position,
        // not the one it was first built for.
        convertView.setOnClickListener(new ListItemClickListener(this, position, 1));

        return convertView;
    }

    public void removeSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value)
            selectedItems.put(position, value);
        else
            selectedItems.delete(position);

        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // get returns false for an absent key, so an unselected position flips to selected.
        selectView(position, !selectedItems.get(position));
    }

    public class ViewHolder {
        public TextView invoiceId;
        public TextView  custName;
        public TextView   invoiceDate;
        public TextView invoiceTime;
        public TextView  invoiceTotal;
        public ImageButton invStatus;
        public ImageButton invStatusPc;
    }
}
