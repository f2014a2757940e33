/*
 * Plain value holder for one tax category: a category code, a percentage and an optional exemption
 * reason code and text, all public fields that can also be reached through getters and setters.
 * equals and hashCode compare all four fields without failing on null, so two instances built
 * separately with the same values work as the same map key or set member. toString prints each
 * field on its own line.
 */
package melveno.mis.melveno.model;

import java.math.BigDecimal;

public class VAT  {
	
		/**
		 * All fields start null and nothing here requires any of them to be set; in equals and
		 * hashCode a null is compared as a value in its own right.
		 */
		public String categoryCode = null;
		public BigDecimal percent = null;
		public String taxExemptionReasonCode = null;
		public String taxExemptionReason = null;
				
		@Override
        public boolean equals(Object o) {
                if (this == o) {
                        return true;
                }
                if (o == null || getClass() != o.getClass()) {
                        return false;
                }
                VAT vat = (VAT) o;
                // BigDecimal.equals also compares scale, so a percent of 5.0 and one of 5.00 make
                // two VAT objects unequal.
                return (this.categoryCode == null ? vat.categoryCode == null : this.categoryCode.equals(vat.categoryCode)) &&
                	(this.percent == null ? vat.percent == null : this.percent.equals(vat.percent)) &&
                	(this.taxExemptionReasonCode == null ? vat.taxExemptionReasonCode == null : this.taxExemptionReasonCode.equals(vat.taxExemptionReasonCode)) &&
                	(this.taxExemptionReason == null ? vat.taxExemptionReason == null : this.taxExemptionReason.equals(vat.taxExemptionReason));
        }
				
		public String getCategoryCode() {
				return categoryCode;
		}
		
		public BigDecimal getPercent() {
				return percent;
		}
		
		public String getTaxExemptionReason() {
				return taxExemptionReason;
		}
		
		public String getTaxExemptionReasonCode() {
				return taxExemptionReasonCode;
		}
		
		@Override
        public int hashCode() {
                // Combines the same four fields that equals compares, with null counting as 0, so
                // equal objects always hash alike; changing a field after the object is stored in
                // a hash-based collection changes its hash.
                int result = 17;
                result = 31 * result + (this.categoryCode == null ? 0 :this.categoryCode.hashCode());
                result = 31 * result + (this.percent == null ? 0 :this.percent.hashCode());
                result = 31 * result + (this.taxExemptionReasonCode == null ? 0 :this.taxExemptionReasonCode.hashCode());
                result = 31 * result + (this.taxExemptionReason == null ? 0 :this.taxExemptionReason.hashCode());
                return result;
        }
		
		public void setCategoryCode(String categoryCode) {
				this.categoryCode = categoryCode;
		}
		
		public void setPercent(BigDecimal percent) {
				this.percent = percent;
		}
		
		public void setTaxExemptionReason(String taxExemptionReason) {
				this.taxExemptionReason = taxExemptionReason;
		}
		
		public void setTaxExemptionReasonCode(String taxExemptionReasonCode) {
				this.taxExemptionReasonCode = taxExemptionReasonCode;
		}
		
		@Override
        public String toString()  {
				StringBuilder sb = new StringBuilder();
				sb.append("class VAT {\n");
				
				sb.append("  categoryCode: ").append(categoryCode).append("\n");
				sb.append("  percent: ").append(percent).append("\n");
				sb.append("  taxExemptionReasonCode: ").append(taxExemptionReasonCode).append("\n");
				sb.append("  taxExemptionReason: ").append(taxExemptionReason).append("\n");
				sb.append("}\n");
				return sb.toString();
        }
}
