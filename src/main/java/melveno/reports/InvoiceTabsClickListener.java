/*
 * Opens the held-sales picker for SaleList. An invoice that is being edited must be finished
 * first. Otherwise the current cart is copied into the held slot of currentSaleTab (0–4) so it
 * survives switching. A dialog then shows five slot labels plus a clear option, with slots holding
 * items highlighted. Each label gets a SaleModeClickListener with the dialog and its index 0–5,
 * which acts on the choice.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public final class InvoiceTabsClickListener implements View.OnClickListener {
    /**
     * Activity whose held-sale slots, current tab and cart list are read and written here.
     */
    public final SaleList saleList;
    public final ImageButton imageButton;

    public InvoiceTabsClickListener(SaleList saleList, ImageButton imageButton) {
        this.saleList = saleList;
        this.imageButton = imageButton;
    }


    @Override
    public final void onClick(View view) {
        // updatainvo other than "N" together with invoiceMode "UM" marks an invoice under edit,
        // and switching tabs is refused until it is completed.
        if (!SaleList.updatainvo.equals("N") && saleList.invoiceMode.equals("UM"))
        {
            Toast.makeText(saleList.getApplicationContext(),"يجب اكمال تعديل الفاتورة",Toast.LENGTH_SHORT).show();
            return;
        }

        // The cart is copied into the slot's list so later changes to the live cart list do not alter the held
        // slot; the SaleListData items themselves are shared.
        if (saleList.currentSaleTab==0) {
            saleList.heldSale1.clear(); saleList.heldSale1.addAll(SaleList.arraylist);
        }

        if (saleList.currentSaleTab==1) {
            saleList.heldSale2.clear(); saleList.heldSale2.addAll(SaleList.arraylist);
        }

        if (saleList.currentSaleTab==2) {
            saleList.heldSale3.clear(); saleList.heldSale3.addAll(SaleList.arraylist);
        }

        if (saleList.currentSaleTab==3) {
            saleList.heldSale4.clear(); saleList.heldSale4.addAll(SaleList.arraylist);
        }

        if (saleList.currentSaleTab==4) {
            saleList.heldSale5.clear(); saleList.heldSale5.addAll(SaleList.arraylist);
        }


        // Restores the out-of-stock setting saved on the activity before another sale is picked.
        MPOSStatic.outofstock=saleList.outOfStockSetting;
        final View inflate = saleList.inflater.inflate(R.layout.layoutsalsm, null);
        // The dialog is only created here; it is shown after every label has its listener.
        final AlertDialog create = new AlertDialog.Builder(saleList).setView(inflate).create();
        final TextView textView = (TextView)inflate.findViewById(R.id.txtsale1);
        final TextView textView2 = (TextView)inflate.findViewById(R.id.txtsale2);
        final TextView textView3 = (TextView)inflate.findViewById(R.id.txtsale3);
        final TextView textView4 = (TextView)inflate.findViewById(R.id.txtsale4);
        final TextView textView5 = (TextView)inflate.findViewById(R.id.txtsale5);
        final TextView textView6 = (TextView)inflate.findViewById(R.id.txtsaleclaer);

        // When list prices are shown, the fifth slot is hidden and cannot be chosen.
        if (MPOSStatic.showlistprice) {
            textView5.setVisibility(View.GONE);
        }

        // Slots that already hold items get a distinct background.
        if (saleList.heldSale1.size()>0)textView.setBackgroundResource(R.drawable.my_custom_background4);
        if (saleList.heldSale2.size()>0)textView2.setBackgroundResource(R.drawable.my_custom_background4);
        if (saleList.heldSale3.size()>0)textView3.setBackgroundResource(R.drawable.my_custom_background4);
        if (saleList.heldSale4.size()>0)textView4.setBackgroundResource(R.drawable.my_custom_background4);
        if (saleList.heldSale5.size()>0)textView5.setBackgroundResource(R.drawable.my_custom_background4);

        textView.setOnClickListener(new SaleModeClickListener(this,create,0));
        textView2.setOnClickListener(new SaleModeClickListener(this,create,1));
        textView3.setOnClickListener(new SaleModeClickListener(this,create,2));
        textView4.setOnClickListener(new SaleModeClickListener(this,create,3));
        textView5.setOnClickListener(new SaleModeClickListener(this,create,4));
        // Index 5 belongs to the clear label, not to a held slot.
        textView6.setOnClickListener(new SaleModeClickListener(this,create,5));

        create.show();
    }
}
