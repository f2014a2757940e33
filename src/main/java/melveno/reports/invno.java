/*
 * Holds one private long id, read through getID; it defaults to 0.
 */
package melveno.reports;

public class invno {

    private long id;

    public long getID() {
        return id;
    }
}
