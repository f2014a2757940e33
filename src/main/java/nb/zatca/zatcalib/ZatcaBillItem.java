/*
 * One invoice line.
 */
package nb.zatca.zatcalib;

public class ZatcaBillItem {
    public String Material;
    public String Unit;
    public double Amount;
    public double Price;
    public double VatRate;
    public double Discount;
    public ZatcaVatCategory VatCategory;
    public String DiscountReasonCode;
    public String DiscountReason;

    public ZatcaBillItem(String material, String unit, double amount, double price, double vatRate, double discount,
                         ZatcaVatCategory vatCategory, String discountReasonCode, String discountReason) {
        Material = material;
        Unit = unit;
        Amount = amount;
        Price = price;
        VatRate = vatRate;
        Discount = discount;
        VatCategory = vatCategory;
        DiscountReasonCode = discountReasonCode;
        DiscountReason = discountReason;
    }
}
