/*
 * Holds one product record as private fields exposed only through read-only getters. The class
 * declares no setters and no constructor, so any field left unset reads as 0 for numbers or null
 * for strings.
 */
package melveno.reports;

public class Product {

    private int id;
    private String product_name;
    private double product_price;
    private double product_quantity;                 //الكمية
    private String products_id;                     //الباركود
    private String product_desc;                    //الوصف
    private double productspack;                      //كمية الكرتونة
    private String productsup_id;                   //مورد
    private String productunit;                     //الوحدة
    /**
     * Declared as a double even though it is an identifier, so a caller comparing it with integer
     * IDs has to cast.
     */
    private double grouping_id;                       //تجميع
    private double price_cost;                              //سعر الشراء
    private double product_price2;                          //رتبة
    private double product_price3;                          //اكثر
    private double tax;
    public int getId() {
        return id;
    }
    public String getProductname() {
        return product_name;
    }
    public double getProductprice() {
        return product_price;
    }
    public double getproductquantity() {
        return product_quantity;
    }
    public String getproductsid() {
        return products_id;
    }
    public String getproductdesc() {
        return product_desc;
    }
    public double getproductspack() {
        return productspack;
    }
    public String getproductsupid() {
        return productsup_id;
    }
    public double getproductprice2() {
        return product_price2;
    }
    public double getproductprice3() {
        return product_price3;
    }
    public String getproductunit() {
        return productunit;
    }
    public double getgroupingid() {
        return grouping_id;
    }
    public double getpricecost() {
        return price_cost;
    }
    /**
     * Returns a Double autoboxed from the primitive tax field, so the result is never null. The
     * String getters, by contrast, can return null.
     */
    public Double gettax() {
        return tax;
    }
}
