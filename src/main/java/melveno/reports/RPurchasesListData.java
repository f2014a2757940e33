/*
 * Holds one purchase line for display, with prices and quantities kept as Double objects and the
 * total price rounded when it is set.
 */
package melveno.reports;

import java.math.BigDecimal;

public class RPurchasesListData {

    public final String productId;
    public final String productName;
    public final Double productQ;
    public final Double productC;
    /**
     * Price is the only value the setter can change after construction.
     */
    public Double productPrice;
    public Double productPriceT;
    public final String  expiryDate;
    public final Double productPriceCalc;
    public final Double productCCalc;

    public RPurchasesListData(String productID, String productName, Double productPrice, Double productPriceT, Double productQ, Double productC, String expDate,Double priceCalc,Double productCcalc) {
        this.productId = productID;
        this.productName = productName;
        this.productPrice = productPrice;
        try {
            // Rounds the total half-up to MPOSStatic.curnumber decimal places; with "2", 12.345
            // becomes 12.35.
            BigDecimal bd = BigDecimal.valueOf(productPriceT).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
            this.productPriceT = bd.doubleValue();
        } catch (Exception e) {
            this.productPriceT =productPriceT;
        }
        this.productQ =  productQ ;
        this.productC =  productC ;
        this.expiryDate=expDate;
        this.productPriceCalc=priceCalc;
        this.productCCalc=productCcalc;
    }

    public Double getProductC() {
        return productC;
    }
    public Double getProductCcala() {
        return productCCalc;
    }
    public String getProductID() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

   public String getexpirydate() {
        return expiryDate;
    }

   public Double getProductPriceT() {
        return productPriceT;
    }


    public Double getProductQ() {
        return productQ;
    }
    public Double getProductPricecalc() {
        return productPriceCalc;
    }
}
