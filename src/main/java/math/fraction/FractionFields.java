/*
 * Keeps one shared instance each of the Commons Math BigFractionField and FractionField, created
 * once when the class loads.
 */
package math.fraction;

import org.apache.commons.math3.fraction.BigFractionField;
import org.apache.commons.math3.fraction.FractionField;

public abstract class FractionFields {
    public static final BigFractionField bigFractionField = BigFractionField.getInstance();
    public static final FractionField fractionField = FractionField.getInstance();
}
