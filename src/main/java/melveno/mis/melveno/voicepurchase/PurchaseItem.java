/*
 * One purchase line built from speech: quantity defaults to 1, and the item counts as matched only
 * once productId is set.
 */
package melveno.mis.melveno.voicepurchase;

import java.io.Serializable;

public class PurchaseItem implements Serializable
{
    private static final long serialVersionUID = 1L;
 
    public String productId;
    public String productName;
    public double quantity = 1.0;
    public double price;
    public String spokenText;
    public String spokenName;
 
    public double getTotal()
    {
        // Rounds to two decimals: 1.5 × 2.25 = 3.375 becomes 3.38.
        return Math.round(quantity * price * 100.0) / 100.0;
    }
 
    public boolean isMatched()
    {
        return productId != null;
    }
}
