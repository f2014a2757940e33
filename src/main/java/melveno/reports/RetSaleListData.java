/*
 * Holds one returned-sale line and, at construction, derives the stored line total. The given
 * total is rounded half-up to MPOSStatic.curnumber decimals. When MPOSStatic.taxactive is set, the
 * product's tax percent is applied to price times quantity and added. If the rounding step throws,
 * the raw total is kept without tax.
 */
package melveno.reports;

import java.math.BigDecimal;

/**
 * Product List Data
 */
public class RetSaleListData {
	public final String productId;
    public final String productName;
    public final Double productPrice;
	public Double productPriceT;
    public final Double productQ;
    public final String pnote;
    public final int productPriceNo;
// constructor
public RetSaleListData(String prod_id, String prod_name, Double prod_price, Double prod_price_t, Double prod_q, String pnote, int ppno){
	mpostools movar = new mpostools();
this.productId = prod_id;
this.productName = prod_name;
this.productPrice = prod_price;
        try {
        // E.g. 12.345 with curnumber "2" becomes 12.35; a non-numeric curnumber or a null total
        // throws and falls to the outer catch.
        double po = BigDecimal.valueOf(prod_price_t).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
        double newvalue = 0.0;
        try {
            if (MPOSStatic.taxactive) {
                // The left join with COALESCE yields 0 for a product without a tax code; a null
                // RetSaleList.adapter throws here and tax is skipped.
                String taxpervalue =movar.returnvalue(RetSaleList.adapter.context,"SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"+prod_id.replace("'", "''")+"'");
                if ((Double.valueOf(taxpervalue) > 0)) {
                    // Tax is taken on price times quantity: price 10, quantity 3, tax 5 gives
                    // 30/100 = 0.3, times 5 = 1.5 added.
                    double percentage = (prod_price*prod_q)/100;
                    newvalue = percentage*(Double.valueOf(taxpervalue));
                }
            }
        } catch (Exception ex) {

        }
        // Only the base total is rounded, so the added tax can carry more decimals than curnumber.
        this.productPriceT = po + newvalue;
            } catch (Exception e) {
            this.productPriceT = prod_price_t;
        }
this.productQ = prod_q;
this.pnote=pnote;
this.productPriceNo=ppno;
}
public String getPnote() {
return this.pnote;
}	


public String getProductID(){
return this.productId;
}


public String getProductName(){
return this.productName;
}



public Double getProductPrice(){
return this.productPrice;
}

public Double getProductPriceT(){
	return this.productPriceT;
	}

public Double getProductQ(){
return this.productQ;
} 

public int getProductPriceno(){
return this.productPriceNo;
}
}
