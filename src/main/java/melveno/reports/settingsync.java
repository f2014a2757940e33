/*
 * Read-only store settings holder with no setters or constructor logic. Nothing in the class
 * assigns the fields, so a fresh instance returns null strings, 0 for ID and currency_id, false
 * for every flag and null for country. Getter names follow the field names loosely: some use an is
 * or get prefix and others repeat the field name.
 */
package melveno.reports;

public class settingsync   {

    private String address;
    private String taxno;
    private String store_name;
    private String mobile;
    private String currency_name;
    /**
     * Primitive ints, so an absent value reads as 0 rather than null.
     */
    private int ID;
    private int currency_id;
    private String regno;

    public boolean isShow_qty_sales_search() {
        return show_qty_sales_search;
    }

    /**
     * Declared after its getter; field order has no effect on reading it.
     */
    private boolean show_qty_sales_search;
    private boolean allow_forward_sales;
    private boolean prevent_edit_sale_price;
    private boolean prevent_sales_discont;
    private boolean ispos;
    private boolean product_price_includes_tax;
    private boolean prevent_quotations;
    private boolean total_affect_qty;
    /**
     * Boxed Integer, unlike the other numbers, so it can be null, and unboxing it into an int then
     * throws.
     */
    private Integer country;

    /**
     * Named like the field, without an is prefix, as are the other plain-named flag getters below.
     */
    public boolean allow_forward_sales() {
        return allow_forward_sales;
    }

    public boolean prevent_edit_sale_price() {
        return prevent_edit_sale_price;
    }

    public boolean prevent_sales_discont() {
        return prevent_sales_discont;
    }

    public boolean ispos() {
        return ispos;
    }

    public boolean isProduct_price_includes_tax() {
        return product_price_includes_tax;
    }
    public boolean prevent_quotations() {
        return prevent_quotations;
    }
    public boolean isTotal_affect_qty() {
        return total_affect_qty;
    }

    public Integer getCountry() {
        return country;
    }


    public String getAddress() {
        return address;
    }

    public String getTaxno() {
        return taxno;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getcurrency_name() {
        return currency_name;
    }

    public int getID() {
        return ID;
    }

    public int getCurrency_id() {
        return currency_id;
    }

    public String getRegno() {
        return regno;
    }


}
