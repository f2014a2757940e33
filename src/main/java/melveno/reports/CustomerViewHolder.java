/*
 * Keeps one customer row's views for a RecyclerView, so the row can be filled again without
 * searching the layout each time it is bound. Every reference is looked up once in the constructor
 * from the row view it is given.
 */
package melveno.reports;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CustomerViewHolder extends RecyclerView.ViewHolder {

    public final TextView customerIdText;
    public final TextView customerNameText;
    public final TextView mobileText;
    public final LinearLayout amountBox;
    public final LinearLayout nameBox;
    public final TextView amountText;
    public final TextView currencyText;
    public final ImageView sendImage;
    public final ImageView remindImage;

    public CustomerViewHolder(View view) {
        super(view);
        // findViewById returns null for an id that is missing from the row view. The row layout
        // must therefore contain all nine ids, or the matching field stays null.
        customerIdText = view.findViewById(R.id.txtCustomerId);
        customerNameText = view.findViewById(R.id.txtCustomer);
        mobileText = view.findViewById(R.id.txtMobile);
        amountBox = view.findViewById(R.id.boxAmount);
        nameBox = view.findViewById(R.id.boxName);
        amountText = view.findViewById(R.id.txtAmount);
        currencyText = view.findViewById(R.id.txtCurrency);
        sendImage = view.findViewById(R.id.imgSend);
        remindImage = view.findViewById(R.id.imgRemind);
    }
}
