/*
 * Holds one purchase line for the purchases report: ID, name, several prices, quantity, cost,
 * expiry date and totals, all set once in the constructor. Only productPriceT is changed on the
 * way in. It is rounded half-up to the number of decimals held in MPOSStatic.curnumber. Every
 * other argument is stored as given and read back through plain getters.
 */
package melveno.reports;

import java.math.BigDecimal;

public class PurchasesListData {


    public final String productID;
    public final String productName;
    /**
     * Holds the raw constructor value. PurchaseslistAdapter does not display it.
     */
    public final Double productPrice;
    /**
     * Holds the rounded price. It is the only value here that the constructor alters.
     */
    public final Double productPriceT;
    public final Double productQ;
    public final Double productC;
     
       public final String expiryDate;
        public final Double productPricecalc;
  public final Double productCcala;
  
 public final Double productPriceTotal;
    public PurchasesListData(String productID, String productName,Double productPrice,
            Double productPriceT, Double productQ, Double productC,String expiryDate 
            ,Double productPricecalc,Double productCcala,Double productPriceTotal
            
            ,
             Double productPrice2,
            Double productPrice3  ) {
        this.productID = productID;
        this.productName = productName;
        this.productPrice = productPrice;
        Double roundedPriceT;
        try{
        // BigDecimal.valueOf works from the double's shortest text form, so with curnumber "2" the
        // value 12.345 becomes 12.35, not 12.34. If curnumber is not an integer, or productPriceT
        // is null and fails to unbox, the catch keeps the unrounded value, which may be null.
        roundedPriceT = BigDecimal.valueOf(productPriceT).setScale(Integer.parseInt(MPOSStatic.curnumber),BigDecimal.ROUND_HALF_UP).doubleValue();}
        catch(Exception ex){roundedPriceT =productPriceT;}
        this.productPriceT = roundedPriceT;
        

        this.productQ = productQ;
        this.productC = productC;
       
        this.expiryDate=expiryDate;
          this.productPricecalc=productPricecalc;
          this.productCcala=productCcala;
              this.productPriceTotal=productPriceTotal;
        this.productPrice2=productPrice2;
        this.productPrice3=productPrice3;
        
    }
 /**
  * These two are neither final nor private, so callers can reassign them after construction. Field
  * initializers run before the constructor body, so the 0.0 is always replaced by the constructor
  * arguments.
  */
 public  Double productPrice2=0.0;
  public Double productPrice3=0.0;
   public Double getProductC() {
        return productC;
    }
public Double getProductCcala() {
        return productCcala;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public Double getProductPrice() {
        return productPrice;
    }
  

     public Double getProductPrice2() {
        return productPrice2;
    }

 
     public Double getProductPrice3() {
        return productPrice3;
    }
  

    public Double getProductPriceT() {
        return productPriceT;
    }

 
     public Double getProductPriceTotal() {
        return productPriceTotal;
    }
     
           public Double getProductPricecalc() {
        return productPricecalc;
    }

 
     public Double getProductQ() {
        return productQ;
    }
  
           public String getexpirydate() {
        return expiryDate;
    }

    
}
