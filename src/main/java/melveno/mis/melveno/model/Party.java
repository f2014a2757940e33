/*
 * Describes one party by name, address, VAT number and an ID value, as a mutable record. Its
 * public fields can also be reached through getters and setters that do no checks.
 */
package melveno.mis.melveno.model;

public class Party {

    public String name = null;

    public Address address = null;

    public String vatNumber = null;

    public ID id = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Party party = (Party) o;
        // Address and ID are compared through their own equals methods, so two Party objects match
        // only as far as those types define equality.
        return (name == null ? party.name == null : name.equals(party.name)) &&
            (address == null ? party.address == null : address.equals(party.address)) &&
            (vatNumber == null ? party.vatNumber == null : vatNumber.equals(party.vatNumber)) &&
            (id == null ? party.id == null : id.equals(party.id));
    }

    public Address getAddress() {
        return address;
    }

    public ID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    @Override
    public int hashCode() {
        // With all four fields null this returns 17 * 31^4 = 17 * 923521 = 15699857. Each non-null
        // field replaces its 0 with its own hashCode at that step.
        int result = 17;
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (address == null ? 0 : address.hashCode());
        result = 31 * result + (vatNumber == null ? 0 : vatNumber.hashCode());
        result = 31 * result + (id == null ? 0 : id.hashCode());
        return result;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setId(ID id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    @Override
    public String toString() {
        // The nested address and id are appended through their own toString, so their text is
        // embedded inside this block.
        return new StringBuilder().append("class Party {\n")
           .append("  name: ").append(name).append('\n')
           .append("  address: ").append(address).append('\n')
           .append("  vatNumber: ").append(vatNumber).append('\n')
           .append("  id: ").append(id).append('\n')
           .append("}\n")
           .toString();
    }

}
