/*
 * Postal address of a party on an invoice (street, building, plot, district, city, postal zone,
 * country), as a mutable record compared by all its fields.
 */
package melveno.mis.melveno.model;

import java.util.Objects;

public class Address {

    public String street = null;

    public String buildingNumber = null;

    public String plotIdentification = null;

    public String citySubdivision = null;

    public String city = null;

    public String postalZone = null;

    public String country = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Address other = (Address) o;
        return Objects.equals(street, other.street) && Objects.equals(buildingNumber, other.buildingNumber)
                && Objects.equals(plotIdentification, other.plotIdentification) && Objects.equals(citySubdivision, other.citySubdivision)
                && Objects.equals(city, other.city) && Objects.equals(postalZone, other.postalZone) && Objects.equals(country, other.country);
    }

    @Override
    public int hashCode() {
        return Objects.hash(street, buildingNumber, plotIdentification, citySubdivision, city, postalZone, country);
    }

    @Override
    public String toString() {
        return "class Address {\n  street: " + street + "\n  buildingNumber: " + buildingNumber + "\n  plotIdentification: "
                + plotIdentification + "\n  citySubdivision: " + citySubdivision + "\n  city: " + city + "\n  postalZone: "
                + postalZone + "\n  country: " + country + "\n}\n";
    }
}
