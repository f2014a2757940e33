/*
 * Backs the sale list screen by binding each SaleListData row into a recycled salelistview_item
 * view, with a pack breakdown read from tbl_products_trn. A tap on the row goes to
 * SaleItemEditClickListener. A tap on the quantity runs a spin animation and then checkpack, and a
 * long press on the quantity swaps the row for a copy with one more unit and redraws. Stock and
 * pack lookups go through the mpostools instance q against the local database, and the remote
 * balance goes through a SyncProductsActivity instance after a token check. The static helpers
 * take the adapter as a parameter and read its live items list.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SaleListAdapter extends BaseAdapter {
    public Double price = 0.0;
    public int multiplier = 1, priceLevel = 1;
    public final SyncProductsActivity syncProductsActivity=new SyncProductsActivity();

    public class ViewHolder {
        public TextView productID,productName, productPrice,productPriceT,productQuantity,uintname;
        public ImageView imgvdel;
    }

    /**
     * Copy of the rows taken once in the constructor, so rows later added to or replaced in items
     * are not seen here.
     */
    public final ArrayList<SaleListData> arraylist;
    /**
     * The caller's list itself, not a copy, so a row replaced by the long press changes the
     * caller's list too; getCount and getView read it on every redraw.
     */
    public List<SaleListData> items = null;
    /**
     * Built from a context wrapped with MPOSStatic.syslang, so every inflated row uses that
     * language's resources.
     */
    public final LayoutInflater inflater;
    public final Context context;
    public final Timer pollTimer = ScanPoll.TIMER;
    public Double lastValue = 0.0;
    /**
     * Runs the SQL lookups in checkpack, checkpackfirst and getView against this.context.
     */
    public final mpostools q = new mpostools(), dbTools = q, tools = q;

    @Override
    public SaleListData getItem(int i) {
        // Position is an index into items; an index out of range throws from List.get.
        return items.get(i);
    }

    public SaleListAdapter(Context context, List<SaleListData> items) {
        this.context = context;
        this.items = items;

        int lang= MPOSStatic.syslang;
        // The language is read once here, so a later change to MPOSStatic.syslang does not affect
        // rows inflated by this adapter.
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(context, lang));
        arraylist = new ArrayList<SaleListData>();
        arraylist.addAll(items);
    }

    public static List<SaleListData> getItemList(SaleListAdapter adapter) {
        // Returns the live list, so a caller that changes it has to call notifyDataSetChanged on
        // the adapter before the screen shows the change.
        return adapter.items;
    }

    // Turns a percentage into a multiplier text such as "1.05"; 100 gives "2".
    public static String taxDivisor(SaleListAdapter adapter, Double percent) {
        // Worked example: 5.0 gives "1.05", 15.0 gives "1.15" and 7.5 gives "1.075".
        return BigDecimal.ONE.add(BigDecimal.valueOf(percent).movePointLeft(2)).stripTrailingZeros().toPlainString();
    }

    /**
     * Sums price times quantity over every row except the one at position. For example, rows 2.0 x
     * 3, 5.0 x 1 and 1.5 x 2 with position 1 give 6.0 + 3.0 = 9.0, and a position outside the list
     * excludes nothing.
     */
    public static double sumPricesExcept(SaleListAdapter obj, int position) {
        double totalprice = 0;
        try {
            for (int u = 0; u < obj.items.size(); u++) {
                if (u != position) {
                    totalprice = ((obj.items.get(u).getProductPrice()) * (obj.items.get(u).getProductQ())) + totalprice;
                }
            }
        } catch (Exception e) {
        }
        // If a row throws, for instance when a null price fails to unbox, the loop stops and the
        // sum reached so far is returned.
        return totalprice;
    }

    // Replaces Arabic-Indic digits with ASCII digits.
    public static String convertNumbersToEnglish(String s) {
        // Only the ten digit characters are replaced; every other character, separators included,
        // is returned as is.
        return s.replace("\u0661", "1").replace("\u0662", "2").replace("\u0663", "3").replace("\u0664", "4")
                .replace("\u0665", "5").replace("\u0666", "6").replace("\u0667", "7").replace("\u0668", "8")
                .replace("\u0669", "9").replace("\u0660", "0");
    }

    // Offers to open a pack when the quantity already in the sale reaches the stock on hand.
    public void checkpack(String tag,final String productid,final int i) {

        Double number=0.0;
        Double totalinsaleitems=0.0;

        // Single quotes in the id are doubled so it stays one SQL string literal; returnnumber
        // yields the stock on hand as a Double.
        String pp= "SELECT product_quantity  FROM tbl_products_trn where products_id='"+String.valueOf(productid).replace("'", "''")+"'";
        number=this.q.returnnumber(this.context,pp);
        // Stock below 1, for example 0.5, stops here with the stock message before any sale rows
        // are counted.
        boolean b=(number < 1);
        if(b==true)
        {
            showInsufficientStockDialog();
            return;
        }
        try
        {
            // Adds up every row for this product, since the same product can sit on several rows;
            // rows of 2 and 3 units give 5.
            for (int u=0;u< items.size();u++)
            {

                if (items.get(u).getProductID().equals(productid))
                {
                    totalinsaleitems = totalinsaleitems+  (Double.parseDouble(items.get(u).getProductQ().toString()));
                }
            }
        }
        catch(Exception ex)
        {
            // a failed count is treated as nothing in the sale yet
            totalinsaleitems=0.0;
        }
        // Equal counts also block. With 5 in stock and 5 already in the sale, no pack is offered
        // and the same message as showInsufficientStockDialog is shown.
        boolean c = (totalinsaleitems >= number);
        if(c==true)
        {
            AlertDialog.Builder builder9 = new AlertDialog.Builder(this.context);
            builder9.setMessage("الكميه في المخزن غير كافيه");
            builder9.setNeutralButton("OK",null);
            builder9.create().show();
        }
        else
        {
            // The product's unit name is placed in the question so the user sees what would be
            // opened.
            String unitname=  this.q.returnvalue(this.context,"select productunit from tbl_products_trn where products_id='"+String.valueOf(productid).replace("'", "''")+"'");
            // setCancelable(false) ignores back presses and outside touches, so the dialog closes
            // only through one of its two buttons.
            AlertDialog dialog=new AlertDialog.Builder(this.context)

                    .setMessage("الكميه غير كافيه هل تريد فتح: "+unitname)
                    .setPositiveButton("نعم", null)
                    .setNegativeButton("لا", null)
                    .setCancelable(false)
                    .create();

            // Registered before show() so the listener gets the show event, built with the product
            // id, the tag and 2.
            dialog.setOnShowListener(new DialogShowListener10(this,productid,tag,2));

            dialog.show();
        }

    }

    /**
     * Returns the product's productsup_id, or "x" after showing the stock message. "x" is returned
     * when that column is null (COALESCE turns it into "---"), when it is empty, or when the
     * lookup throws, for instance when a null result fails on equals.
     */
    public String checkpackfirst(String productid)
    {
        try
        {
            String namepos= "select COALESCE((productsup_id),'---') from tbl_products_trn where products_id='"+String.valueOf(productid).replace("'", "''")+"'";
            String selectedpos=q.returnvalue(this.context,namepos);

            boolean b=selectedpos.equals("---");
            if(b==true)
            {
                AlertDialog.Builder builder9 = new AlertDialog.Builder(this.context);
                builder9.setMessage("الكميه في المخزن غير كافيه");
                builder9.setNeutralButton("OK",null);
                builder9.create().show();
                return "x";
            }
            b=(selectedpos.length()<1);
            if(b==true)
            {
                AlertDialog.Builder builder9 = new AlertDialog.Builder(this.context);
                builder9.setMessage("الكميه في المخزن غير كافيه");
                builder9.setNeutralButton("OK",null);
                builder9.create().show();
                return "x";
            }
            return selectedpos;
        }
        catch(Exception ex)
        {
            AlertDialog.Builder builder9 = new AlertDialog.Builder(this.context);
            builder9.setMessage("الكميه في المخزن غير كافيه");
            builder9.setNeutralButton("OK",null);
            builder9.create().show();
            return "x";

        }


    }

    /**
     * Shared message dialog used by checkpack when stock on hand is below 1.
     */
    public final void showInsufficientStockDialog() {
        AlertDialog.Builder builder9 = new AlertDialog.Builder(this.context);
        builder9.setMessage("الكميه في المخزن غير كافيه");
        builder9.setNeutralButton("OK",null);
        builder9.create().show();
    }

    @Override
    public int getCount() {
        // Reads the live list each time, so size changes appear after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift when rows are removed or reordered.
        return i;
    }



    /**
     * Returns null, each time with a toast, in two cases: the stored token has expired, in which
     * case the relogin screen is also started, or the remote lookup returned no balance.
     */
    public Double getProductBalancew(String productId,String wahreid,String uid) {
        String tokens= MPOSStatic.tokens;

        Double bala=null;
        if(syncProductsActivity.isTokenExpired(tokens)){
            Toast.makeText(this.context, "يجب تسجيل الدخول مره اخرى", Toast.LENGTH_LONG).show();
            Intent myIntent0 = new Intent(this.context,
                    relogin.class);
            this.context.startActivity(myIntent0);
            return bala;
        }
        bala  =   syncProductsActivity.getProductBalancewhb(productId,MPOSStatic.username,MPOSStatic.tokens);
        if(bala==null) {
            Toast.makeText(this.context, "تعذر جلب رصيد المنتج", Toast.LENGTH_LONG).show();
            return bala;
        }
        return bala;
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final Context c = this.context;
        ViewHolder holder;
        // A view is inflated only when no recycled one is given; the holder is kept as the view
        // tag so later binds skip findViewById, and the pack line starts hidden.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.salelistview_item, null);
            holder.productID = (TextView) view.findViewById(R.id.ProductID);
            holder.productName = (TextView) view.findViewById(R.id.ProductName);
            holder.productPrice = (TextView) view.findViewById(R.id.ProductPrice);
            holder.productPriceT = (TextView) view.findViewById(R.id.ProductPricet);
            holder.productQuantity = (TextView) view.findViewById(R.id.Productq);
            holder.uintname = (TextView) view.findViewById(R.id.uintname);
            holder.imgvdel=(ImageView)view.findViewById(R.id.imgvdel);
            holder.uintname.setVisibility(View.GONE);
            holder.productQuantity.addTextChangedListener(new ErrorTipWatcher(0));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Shows the id followed by the 1-based row number, for example "P7 ( 3" for the third row.
        holder.productID.setText(items.get(i).getProductID()+" ( "+ (i + 1));

        holder.productName.setText(items.get(i).getProductName());
        holder.productPrice.setText(items.get(i).getProductPrice() + "");
        holder.productPriceT.setText(items.get(i).getProductPriceT() + "");
        holder.productQuantity.setText(items.get(i).getProductQ() + "");
        try
        {
            // show the quantity in units when the product is sold in packs
            String sql="SELECT  productspack  FROM tbl_products_trn where products_id='"+String.valueOf(items.get(i).getProductID()).replace("'", "''")+"'";
            String uu=this.q.returnvalue(c,sql);
            // parseDouble throws on null or non-numeric text, which lands in the catch and hides
            // the pack line.
            Double du=Double.parseDouble(uu);
            if(du>0) {

                holder.uintname.setVisibility(View.VISIBLE);
                DecimalFormat round = new DecimalFormat("0.#");
                // For example, quantity 2 and productspack "12" show "2 X 12 = 24"; the raw text
                // is shown in the middle and the parsed value is used for the product.
                holder.uintname.setText((round.format(items.get(i).getProductQ()))+" X "+uu+" = "+(round.format(items.get(i).getProductQ() * du)));
            }
            else
            {
                // Visibility is set in every branch because a recycled view may still show the
                // line from an earlier row.
                holder.uintname.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            holder.uintname.setVisibility(View.GONE);
        }

        // One listener per bind, holding position i, is shared by the whole row and the four text
        // fields wired further down.
        SaleItemEditClickListener imedl = new SaleItemEditClickListener(this, i);
        view.setOnClickListener(imedl);
        // Loaded fresh on each bind, so each row's quantity field has its own animation object and
        // listener.
        final Animation an=AnimationUtils.loadAnimation(context,R.anim.clockwise);


        holder.productQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pp=items.get(i).getProductID();
                holder.productQuantity.startAnimation(an);
                an.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // checkpack runs once the spin finishes, with an empty tag; a repeating
                        // animation would run it again on each repeat.
                        checkpack("",pp,i);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        checkpack("",pp,i);
                    }
                });

            }
        });
        holder.productQuantity.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press installs the rebuild listener first and then starts the spin;
                // returning true consumes the press so the plain click handler does not also fire.
                an.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // replace the row with a copy whose quantity is one higher
                        SaleListData au = new SaleListData(
                                items.get(i).getProductID(),
                                items.get(i).getProductName(),
                                items.get(i).getProductPrice(),
                                items.get(i).getProductPriceT(),

                                (items.get(i).getProductQ() + (1)),
                                items.get(i).getPnote().toString(),
                                items.get(i).getProductPriceno(),
                                items.get(i).getProductunit().toString(),items.get(i).getProductdisc());
                        // Removing and re-adding at the same index keeps the row in place, and
                        // because items is the caller's list the caller sees the new quantity too.
                        items.remove(i);
                        items.add(i, au);
                        // Redraws all rows so the new quantity and total are shown.
                        SaleListAdapter.this.notifyDataSetChanged();
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                an.setFillAfter(true); // Needed to keep the result of the animation
                holder.productQuantity.startAnimation(an);
                return true;
            }
        });



        holder.productID.setOnClickListener(imedl);
        holder.productName.setOnClickListener(imedl);
        holder.productPrice.setOnClickListener(imedl);
        holder.productPriceT.setOnClickListener(imedl);

        // One slide animation per row, shared by the long presses on the total price and on the
        // delete icon; both paint the name red before sliding it out.
        final Animation slide=AnimationUtils.loadAnimation(c,R.anim.slide_out);

        try {

            holder.productPriceT.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.productName.setBackgroundColor(Color.RED);
                    holder.productName.startAnimation(slide);

                    return true;
                }

            });
        } catch (Exception ex) {}
        try
        {
            holder.imgvdel.setOnClickListener(new MultiActionClickListener4(this, 27));
        }
        catch(Exception ex)
        {

        }

        try
        {
            holder.imgvdel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.productName.setBackgroundColor(Color.RED);
                    holder.productName.startAnimation(slide);
                    return true;

                }
            });
        }
        catch(Exception ex)
        {

        }

        // When the slide ends, RemoveItemAnimationListener receives this row's position and 1.
        slide.setAnimationListener(new RemoveItemAnimationListener(this, i, 1));

        // Installed at bind time and replaced by the tap or long-press handlers when the user
        // presses the quantity, so until then the spin has no end action.
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        return view;

    }
}
