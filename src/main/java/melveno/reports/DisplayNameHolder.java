/*
 * Holds a label and a code and builds display text. Prefix "A" with label "B" gives "A (B)", and a
 * null or empty prefix gives just the label.
 */
package melveno.reports;

public final class DisplayNameHolder {
	public final String label;
	public final String code;
	public String prefix;
	public double amount;

	public DisplayNameHolder(String label, String code) {
		this.label = label;
		this.code = code;
	}

	public final String getDisplayName() {
		if (this.prefix != null && !this.prefix.isEmpty()) {
			return this.prefix + " (" + this.label + ")";
		}
		return this.label;
	}
}
