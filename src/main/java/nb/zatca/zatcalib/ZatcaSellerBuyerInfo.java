/*
 * Name, tax numbers and address of the seller or the buyer.
 */
package nb.zatca.zatcalib;

public class ZatcaSellerBuyerInfo {
    public String Name;
    public String VatID;
    public String ID;
    public String IDType;
    public String Street;
    public String BuildingNumber;
    public String PlotIdentification;
    public String CitySubdivisionName;
    public String CityName;
    public String PostalZone;
    public String Country;
}
