/*
 * Holds one shared Euclidean1D instance in a static constant.
 */
package math.geometry.euclid;

import org.apache.commons.math3.geometry.euclidean.oned.Euclidean1D;

public abstract class Euclidean1DHolder {
    public static final Euclidean1D EUCLID = Euclidean1D.getInstance();
}
