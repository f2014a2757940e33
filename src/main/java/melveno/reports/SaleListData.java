/*
 * Holds one sale line and works out its stored total when it is built. If tax is active and prices
 * exclude tax, the product's tax percentage is read from tbl_tax_cod through SaleList.adapter's
 * context and added to the given subtotal. The result is then rounded to MPOSStatic.curnumber
 * decimals. A failure in the tax lookup, including a null SaleList.adapter, counts as zero tax,
 * and a failure in the rounding keeps the subtotal as given.
 */
package melveno.reports;

import java.math.BigDecimal;

public  class SaleListData {
	public final String productId;
	public final String productName;
	public final Double productPrice;
	public Double productPriceT;
	public final Double productQuantity;
	public final String productNote;
	public final int productPriceNo;
	public String productUnit;
	public final Double productDiscount;

	public SaleListData(String productid, String productName, Double productPrice,
			Double productsubtotalT, Double productQuantity,String productnote,int productpriceno,String productunit,Double productdiscounts){
		super();
		mpostools dbt=new mpostools();
		this.productId=productid;
		this.productName=productName;	this.productPrice =productPrice;
		this.productQuantity=productQuantity;
		try{
			// A null productsubtotalT fails to unbox here and takes the fallback, which stores
			// null as the total.
			double subtotal=productsubtotalT;
			double vat=0;
			try {
				double tax;
				String taxper;
				// when prices do not include tax, add the product's tax rate to the subtotal
				if(MPOSStatic.taxactive&&MPOSStatic.Switchtaxin==false
						&& Double.valueOf(taxper=dbt.returnvalue(SaleList.adapter.context,"SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"+String.valueOf(productid).replace("'", "''")+"'"))>0) {
					// Example: price 10, quantity 3 and taxper "15" give (10 x 3 / 100) x 15 = 4.5
					// tax, so a subtotal of 30 becomes 34.5. The tax comes from price times
					// quantity, not from the passed subtotal.
					tax = (productPrice * productQuantity /100)*Double.valueOf(taxper);
				} else {
					tax = 0;
				}
				if (MPOSStatic.sysccode.trim().equals("12")) {
				}
				vat = tax;
			} catch (Exception e) {
			}
			// Rounds half up, so 34.555 with curnumber "2" becomes 34.56; a non-numeric curnumber
			// throws and falls back to the raw subtotal.
			this.productPriceT=BigDecimal.valueOf(subtotal+vat).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
			this.productUnit=productunit;
		}catch (Exception e){
			// On this path productUnit is still set from the given unit.
			this.productPriceT=productsubtotalT;
			this.productUnit=productunit;
		}
		this.productNote =productnote;
		this.productPriceNo= productpriceno;
        this.productDiscount=productdiscounts;
	}
	public String getPnote(){
			return this.productNote;}
	public String getProductID(){
			return this.productId;
		}
	public String  getProductName(){
			return this.productName;
		}
	public Double getProductPrice(){
			return this.productPrice;
		}
	public Double getProductPriceT(){
			return this.productPriceT;
		}
	public Double getProductQ(){
			return this.productQuantity;
		}
	public Double getProductdisc(){
		return this.productDiscount;
	}
	public int getProductPriceno() {
		return this.productPriceNo;
	}

	public String getProductunit() {return this.productUnit;
	}
}
