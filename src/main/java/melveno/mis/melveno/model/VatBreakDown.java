/*
 * Pairs one VAT category with the taxable base and the tax amount on it; equality and hashing
 * cover all three fields and rely on VAT's own equals and hashCode for the nested category.
 */
package melveno.mis.melveno.model;

import java.math.BigDecimal;

public class VatBreakDown  {
  
  public VAT vat = null;
  public BigDecimal taxableAmount = null;
  public BigDecimal taxAmount = null;

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if(o == null || getClass() != o.getClass())
      return false;
    VatBreakDown vatBreakDown = (VatBreakDown) o;
    // Two breakdowns match only if their VAT objects match field by field and both amounts match
    // in value and in BigDecimal scale, so 10.0 and 10.00 differ.
    return (this.vat == null ? vatBreakDown.vat == null : this.vat.equals(vatBreakDown.vat))
        && (this.taxableAmount == null ? vatBreakDown.taxableAmount == null : this.taxableAmount.equals(vatBreakDown.taxableAmount))
        && (this.taxAmount == null ? vatBreakDown.taxAmount == null : this.taxAmount.equals(vatBreakDown.taxAmount));
  }

  public BigDecimal getTaxAmount() {
    return taxAmount;
  }

  public BigDecimal getTaxableAmount() {
    return taxableAmount;
  }

  public VAT getVat() {
    return vat;
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Uses the nested VAT hash, so changing a field of the VAT object this breakdown points to
    // also changes this object's hash.
    result = 31 * result + (this.vat == null ? 0 : this.vat.hashCode());
    result = 31 * result + (this.taxableAmount == null ? 0 : this.taxableAmount.hashCode());
    result = 31 * result + (this.taxAmount == null ? 0 : this.taxAmount.hashCode());
    return result;
  }

  public void setTaxAmount(BigDecimal taxAmount) {
    this.taxAmount = taxAmount;
  }

  public void setTaxableAmount(BigDecimal taxableAmount) {
    this.taxableAmount = taxableAmount;
  }

  public void setVat(VAT vat) {
    this.vat = vat;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VatBreakDown {\n");
    sb.append("  vat: ").append(vat).append("\n");
    sb.append("  taxableAmount: ").append(taxableAmount).append("\n");
    sb.append("  taxAmount: ").append(taxAmount).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
