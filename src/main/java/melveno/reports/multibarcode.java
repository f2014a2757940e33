/*
 * Holds a barcode entry's product id, barcode and notes as strings, exposed only through getters
 * that nothing shown here fills.
 */
package melveno.reports;

public class multibarcode {

    private String products_id;
    private String barcode;
    private String notes;


    public String getbarcode() {
        return this.barcode;
    }


    public String getnotes() {
        return this.notes;
    }


    public String getproducts_id() {
        return this.products_id;
    }

}
