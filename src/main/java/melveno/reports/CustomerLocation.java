/*
 * Stores a customer's name, mobile, email and coordinates. Null strings are replaced by "", so
 * readers never need a null check. The coordinates are stored exactly as given.
 */
package melveno.reports;

public final class CustomerLocation {
    public final String name, mobile, email;
    public final double latitude, longitude ;

    public CustomerLocation(String name, String mobile, String email, double lat, double lon) {
        this.name = name == null ? "" : name;
        this.mobile = mobile == null ? "" : mobile;
        this.email = email == null ? "" : email;
        this.latitude = lat;
        this.longitude = lon;
    }

}
