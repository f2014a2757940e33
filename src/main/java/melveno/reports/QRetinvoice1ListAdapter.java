/*
 * Binds the return-invoice report rows to a ListView, choosing the row layout and which columns to
 * fill from the report kind passed in by the activity. It keeps two lists: items, the caller's
 * list, which is displayed and rewritten by filter, and allItems, a copy taken at construction
 * that filter reads from to rebuild items. For per-invoice rows it also queries status flags from
 * tbl_returninvoice_mst and tbl_sutaxlinkqr_mst on each bind and swaps the status icons to match.
 * A position-keyed selection set supports multi-select, and every bind attaches fresh click
 * listeners that carry the row's position.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class QRetinvoice1ListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Report kind "0", "1" or "2", fixed for the adapter's life. One row layout per adapter is
     * therefore enough, and recycled views can be reused without checking which layout they came
     * from.
     */
    public final String queryType;
    /**
     * The same list object the activity passed in, not a copy, so changes made by filter are
     * visible to the caller too.
     */
    public final List items;
    public final ArrayList<Qinvoice1ListData> allItems;
    //pdftools class
    public final pdftools pdf = new pdftools();
    //db function calss
    public final mpostools db = new mpostools();
    public final LayoutInflater inflater;
    // Selected Item
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * Returns true only when an active network exists and reports itself connected; any exception
     * while asking yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        } catch (Exception eww) {
            eww.printStackTrace();
        }
        return false;
    }

    //alert
    public final void showMessage(String msg) {
        // Builds the dialog on the stored context, so that context must be able to show windows,
        // such as an Activity.
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setMessage(msg);
        alertbox.setNeutralButton("OK", null);
        alertbox.create().show();
    }

    public QRetinvoice1ListAdapter(Context context, List<Qinvoice1ListData> items, String strMTypex) {
        this.context = context;
        this.queryType = strMTypex;
        this.items = items;

        // Rows are inflated through a context wrapped with MPOSStatic.syslang, so row resources
        // follow that language.
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(context, MPOSStatic.syslang));
        // Snapshot of the starting rows; every later filter searches this full set rather than the
        // already narrowed items.
        this.allItems = new ArrayList();
        this.allItems.addAll(items);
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

    // Return the Quantity of selected items
    public int getSelectedCount() {
        // Equals the number of selected rows, because false entries are removed rather than
        // stored.
        return selectedItems.size();
    }

    // Return the selected items
    public SparseBooleanArray getSelectedIds() {
        return selectedItems;
    }

    // Removed Selected items
    public void removeSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    // Perform selection
    public void selectView(int position, boolean value) {
        if (value)
            selectedItems.put(position, value);
        else
            selectedItems.delete(position);
        notifyDataSetChanged();
    }

    // Toggle selected/unselected of ListView items
    public void toggleSelection(int position) {
        // get returns false for a position never selected, so the first toggle selects it and the
        // second removes it.
        selectView(position, !selectedItems.get(position));
    }
// End Selection Area


    public class ViewHolder {
        /**
         * Only looked up for kind "0"; for other kinds it stays null and is never read.
         */
        public TextView invoiceIdView;
        public TextView custNameView;
        public TextView dateView;
        public TextView timeView;
        public TextView totalView;
        public ImageButton statusIcon;
        public ImageButton pcStatusIcon;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Context ctx = context;
        final String strType = queryType;

        final ViewHolder holder;
        View rowView = view;

        // A new row is inflated only when no view is recycled; otherwise the holder stored in the
        // view's tag is reused.
        if (view == null) {
            holder = new ViewHolder();

            if (strType.equals("0"))
                rowView = inflater.inflate(R.layout.qinvoice1listview_item, null);
            if (strType.equals("1") || strType.equals("2"))
                rowView = inflater.inflate(R.layout.qinvoice2listview_item, null);

            if (strType.equals("0"))
                holder.invoiceIdView = (TextView) rowView.findViewById(R.id.invoiceid);

            holder.custNameView = (TextView) rowView.findViewById(R.id.custname);
            holder.dateView = (TextView) rowView.findViewById(R.id.invoicedate);
            holder.timeView = (TextView) rowView.findViewById(R.id.invoicetime);
            holder.totalView = (TextView) rowView.findViewById(R.id.invoicetotal);

            holder.statusIcon = (ImageButton) rowView.findViewById(R.id.invstatus);
            holder.pcStatusIcon = (ImageButton) rowView.findViewById(R.id.invstatuspc);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            // Both icons are reset on every bind, because a recycled row keeps the image and
            // visibility left by the row that used it before. The status icon is shown only for
            // system codes 6 and 12.
            holder.statusIcon.setImageResource(ctx.getResources().getIdentifier("inull", "raw", ctx.getPackageName()));
            holder.statusIcon.setVisibility(View.GONE);
            holder.pcStatusIcon.setVisibility(View.GONE);
            if (MPOSStatic.sysccode.trim().equals("6") || MPOSStatic.sysccode.trim().equals("12")) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception exssfd) {

        }
        if (strType.equals("0")) {
            holder.invoiceIdView.setText(((Qinvoice1ListData) items.get(position)).getinvoiceid());
            holder.totalView.setText(MPOSStatic.NumberFormatx("" + ((Qinvoice1ListData) items.get(position)).getinvtot()));

            //get remote taxreport status
            if ((MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6"))) {
                // Looks up this invoice's trnsstatus with a query on each bind: N shows chk3, Y
                // shows chkt, and any other value keeps the inull image set above.
                String xstt = db.returnvalue(ctx, "SELECT  trnsstatus  FROM tbl_returninvoice_mst where invoice_no=" + ((Qinvoice1ListData) items.get(position)).getinvoiceid());
                try {
                    if (xstt.equals("N"))
                        holder.statusIcon.setImageResource(ctx.getResources().getIdentifier("chk3", "raw", ctx.getPackageName()));
                    if (xstt.equals("Y")) {
                        holder.statusIcon.setImageResource(ctx.getResources().getIdentifier("chkt", "raw", ctx.getPackageName()));
                        // For code 6, a Y flag is also checked against suerror of the matching 'R'
                        // row in tbl_sutaxlinkqr_mst. Text containing NOT_REPORTED or NOT_CLEARED
                        // switches the icon back to chk3.
                        if (MPOSStatic.sysccode.trim().equals("6")) {
                            String garr = db.returnvalue(ctx, "SELECT  suerror  FROM tbl_sutaxlinkqr_mst where invtype='R' and  invno=" + ((Qinvoice1ListData) items.get(position)).getinvoiceid());
                            if (garr.contains("NOT_REPORTED"))
                                holder.statusIcon.setImageResource(ctx.getResources().getIdentifier("chk3", "raw", ctx.getPackageName()));
                            if (garr.contains("NOT_CLEARED"))
                                holder.statusIcon.setImageResource(ctx.getResources().getIdentifier("chk3", "raw", ctx.getPackageName()));

                        }

                    }
                } catch (Exception mps) {
                }
            }
            //sync to pc status
            if (MPOSStatic.issynctopc) {
                // When MPOSStatic.issynctopc is true, the second icon shows trnsstatuspc: N gives
                // chkp2, Y gives chkp.
                holder.pcStatusIcon.setVisibility(View.VISIBLE);
                String xstt = db.returnvalue(ctx, "SELECT  trnsstatuspc  FROM tbl_returninvoice_mst where invoice_no=" + ((Qinvoice1ListData) items.get(position)).getinvoiceid());
                try {
                    if (xstt.equals("N"))
                        holder.pcStatusIcon.setImageResource(ctx.getResources().getIdentifier("chkp2", "raw", ctx.getPackageName()));
                    if (xstt.equals("Y"))
                        holder.pcStatusIcon.setImageResource(ctx.getResources().getIdentifier("chkp", "raw", ctx.getPackageName()));
                } catch (Exception eegw) {
                }
            }

        }//end of header if
        // These three fields mean different things per kind: for "1", date and time hold the
        // summed amount and quantity; for "2", they hold the stock and returned quantities.
        holder.custNameView.setText(((Qinvoice1ListData) items.get(position)).getcustname());
        holder.dateView.setText("" + ((Qinvoice1ListData) items.get(position)).getinvoicedate());
        holder.timeView.setText("" + ((Qinvoice1ListData) items.get(position)).getinvoicetime());
        if (strType.equals("1")) {//details
            // Kind "1" puts a money sum in the date slot, so it is number-formatted; kind "2"
            // shows the stock quantity as stored.
            holder.dateView.setText(MPOSStatic.NumberFormatx("" + ((Qinvoice1ListData) items.get(position)).getinvoicedate()));
        }


        // Listeners are created on every bind, so a recycled row always carries its current
        // position rather than an old one.
        holder.statusIcon.setOnClickListener(new InvoiceTaxQrClickListener(this, holder, position));
        holder.pcStatusIcon.setOnClickListener(new RetInvoiceItemClickListener(this, position, 1));
        //when click item
        rowView.setOnClickListener(new RetInvoiceItemClickListener(this, position, 0));
        return rowView;
    }

    public void filter(String text) {
        // Matching is case-insensitive using the default locale, and an empty string restores
        // every row from allItems.
        text = text.toLowerCase(Locale.getDefault());
        items.clear();
        if (text.length() == 0) {
            items.addAll(allItems);
        } else {
            for (Qinvoice1ListData dw : allItems) {
                // Each row has its own try, so an exception while testing one row ends that row's
                // checks and the loop moves on. For example, a null name from the customer LEFT
                // JOIN can cause this.
                try {
                    // The product view matches on name only; other kinds add the row once when
                    // either the invoice id or the name matches.
                    if (queryType.equals("1")) {
                        if (dw.getcustname().toLowerCase(Locale.getDefault()).contains(text))
                            items.add(dw);
                    } else {
                        if (dw.getinvoiceid().toLowerCase(Locale.getDefault()).contains(text))
                            items.add(dw);

                        else if (dw.getcustname().toLowerCase(Locale.getDefault()).contains(text))
                            items.add(dw);
                    }//end of else type
                } catch (Exception ers) {

                }
            }
        }
        // Redraws the list from the new items; selection keys are not remapped, so they now refer
        // to positions in the new list.
        notifyDataSetChanged();
    }
}
