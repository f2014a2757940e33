/*
 * Records a prepayment reference by number, uuid, issue date-time and a list of VAT breakdown
 * entries, as a mutable record with public fields and unchecked getters and setters. equals,
 * hashCode and toString all cover the same four fields.
 */
package melveno.mis.melveno.model;

import java.util.Date;
import java.util.List;

public class PrepaymentReference {

    public String number = null;

    public String uuid = null;

    public Date issueDateTime = null;

    /**
     * VAT breakdown
     **/
    public List<VatBreakDown> vatBreakDowns = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PrepaymentReference prepaymentReference = (PrepaymentReference) o;
        // The list is compared with List.equals, which needs the same size and pairwise equal
        // elements in the same order. A null list never equals an empty one.
        return (number == null ? prepaymentReference.number == null : number.equals(prepaymentReference.number)) &&
            (uuid == null ? prepaymentReference.uuid == null : uuid.equals(prepaymentReference.uuid)) &&
            (issueDateTime == null ? prepaymentReference.issueDateTime == null : issueDateTime.equals(prepaymentReference.issueDateTime)) &&
            (vatBreakDowns == null ? prepaymentReference.vatBreakDowns == null : vatBreakDowns.equals(prepaymentReference.vatBreakDowns));
    }

    public Date getIssueDateTime() {
        return issueDateTime;
    }

    public String getNumber() {
        return number;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * VAT breakdown
     **/
    public List<VatBreakDown> getVatBreakDowns() {
        return vatBreakDowns;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (number == null ? 0 : number.hashCode());
        result = 31 * result + (uuid == null ? 0 : uuid.hashCode());
        result = 31 * result + (issueDateTime == null ? 0 : issueDateTime.hashCode());
        // List.hashCode depends on every element's hashCode and on their order, so reordering the
        // breakdowns usually changes the result.
        result = 31 * result + (vatBreakDowns == null ? 0 : vatBreakDowns.hashCode());
        return result;
    }

    public void setIssueDateTime(Date issueDateTime) {
        this.issueDateTime = issueDateTime;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVatBreakDowns(List<VatBreakDown> vatBreakDowns) {
        this.vatBreakDowns = vatBreakDowns;
    }

    @Override
    public String toString() {
        // The list prints in List.toString form, with each entry's own text inside square
        // brackets.
        return new StringBuilder().append("class PrepaymentReference {\n")
           .append("  number: ").append(number).append('\n')
           .append("  uuid: ").append(uuid).append('\n')
           .append("  issueDateTime: ").append(issueDateTime).append('\n')
           .append("  vatBreakDowns: ").append(vatBreakDowns).append('\n')
           .append("}\n")
           .toString();
    }

}
