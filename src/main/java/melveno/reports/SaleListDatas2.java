/*
 * Plain holder for one sale line shown by SaleListAdapters2. Every field is final, and the
 * subtotal is stored exactly as passed, without the tax or rounding that SaleListData applies.
 */
package melveno.reports;

public  class SaleListDatas2 {
	public final String productId;
	public final String productName;
	public final Double productPrice;
	public final Double productPriceT;
	public final Double productQuantity;
	public final String productNote;
	 public SaleListDatas2(String productid, String productName, Double productPrice,
			Double productsubtotalT, Double productQuantity,String productnote){
		super();
		this.productId=productid;this.productName=productName;this.productPrice =productPrice;
		this.productPriceT=productsubtotalT;
		this.productQuantity=productQuantity;this.productNote =productnote;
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
	}
