/*
 * Identification of a party on an invoice: the scheme (such as CRN or NAT) and the number, as a
 * mutable record compared by both.
 */
package melveno.mis.melveno.model;

import java.util.Objects;

public class ID {

    public String schemeId = null;

    public String value = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ID other = (ID) o;
        return Objects.equals(schemeId, other.schemeId) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(schemeId, value);
    }

    @Override
    public String toString() {
        return "class ID {\n  schemeId: " + schemeId + "\n  value: " + value + "\n}\n";
    }
}
