/*
 * Opens the edit dialog for one product row of a ProductListAdapter. A click first records the row
 * index in MPOSStatic.invscrol, then checks the user's rights and the sync flag. Only after that
 * does it inflate the form and fill price, quantity, notes, image and hidden state from the
 * adapter item and from tbl_products_trn. The form is shown in an AlertDialog whose buttons get
 * other listeners that receive this listener and the form's views.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ProductDetailClickListener implements View.OnClickListener {
    public final ProductListAdapter adapter;
    public final int position;

    public ProductDetailClickListener(ProductListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int adapterposition = position;
        try {
            // This is stored before any rights check, so it is updated even when the dialog is
            // refused.
            MPOSStatic.invscrol = adapterposition;
        } catch(Exception e){

        }
        // the user lacks the right to edit products
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(10, 11).equals("0")) {
            String xalert = adapter.context.getString(R.string.txt23);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(adapter.context);
            alertBuilder.setMessage(xalert);
            alertBuilder.setNeutralButton("OK", null);
            alertBuilder.create().show();
            return;
        }
        if(MPOSStatic.issynctopc){
            return;
        }
        View vw = adapter.inflater.inflate(R.layout.productlayout, null);
        EditText pricetxt = vw.findViewById(R.id.txtprice);
        pricetxt.setText(adapter.items.get(adapterposition).getProductPrice() + "");
        EditText qtytxt = vw.findViewById(R.id.txtamount);
        // The quantity field always starts at 0, whatever the item holds.
        qtytxt.setText("0");
        TextView detailtxt =vw. findViewById(R.id.txtnotes);

        try {
            // sqlEscapeString quotes the product ID before it goes into the query; if the lookup
            // throws, the notes field stays empty.
            String xxresult = adapter.tools.returnvalue(adapter.context, "SELECT  product_desc" + " FROM" + " tbl_products_trn where products_id =" + DatabaseUtils.sqlEscapeString(adapter.items.get(adapterposition).getProductID().toString()));
            detailtxt.setText(xxresult);
        } catch (Exception xxex) {

        }
        ImageView imgprod = vw.findViewById(R.id.imgprod);
        try {
            String imgpath2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
            String imgpath;
            // From Android 10 (Q) on, images are read from the app's own external files directory;
            // before that, from the shared external storage root. In both cases the file name is
            // the trimmed product ID plus "M". A missing or unreadable file makes decodeFile
            // return null, which leaves the image view empty.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                imgpath = adapter.context.getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/";
            } else {
                imgpath = imgpath2;
            }

            Bitmap mybitmap = BitmapFactory.decodeFile(imgpath + adapter.items.get(adapterposition).getProductID().toString().trim() + "M");
            imgprod.setImageBitmap(mybitmap);

        } catch (Exception e) {

        }
        final Button cancelBtn = (Button) vw.findViewById(R.id.butaddmp);
        cancelBtn.setOnClickListener(new BarcodeDialogClickListener(this));

        imgprod.setOnClickListener(new ClickActionListener(8));

        final RadioButton deleteprod = vw.findViewById(R.id.txtdelpro);
        final RadioButton editprod = vw.findViewById(R.id.txteditpro);
        final CheckBox hprod = vw.findViewById(R.id.txthidepro);
        try {
            String xxstatus = adapter.tools.returnvalue(adapter.context, "SELECT  status" + " FROM" + " tbl_products_trn where products_id =" + DatabaseUtils.sqlEscapeString(adapter.items.get(adapterposition).getProductID().toString()));
            // Only status "F" checks the hide box; any other value or a failed query leaves it
            // unchecked.
            if (xxstatus.equals("F")) {
                hprod.setChecked(true);
            }

        } catch (Exception fv) {

        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setView(vw);
            builder.setMessage(adapter.items.get(adapterposition).getProductName());
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // The positive listener receives the views themselves rather than their current
            // values, together with mode 0.
            builder.setPositiveButton(R.string.txtresume, new PayFollowListener(this,deleteprod,editprod,pricetxt,qtytxt,hprod,0));
            builder.setNegativeButton(R.string.txtback, new DialogButtonListener(13));
            builder.show();

        } catch (Exception rr) {
            rr.printStackTrace();
        }


    }
}
