/*
 * Carries a NeuronString's weight rows and enabled flag through Java serialization, and
 * readResolve turns it back into a NeuronString when read.
 */
package app.neuralnet;

import java.io.Serializable;

import org.apache.commons.math3.ml.neuralnet.oned.NeuronString;

public final class NeuronStringProxy implements Serializable {
    private static final long serialVersionUID = 20130226L;
    public final boolean enabled;
    public final double[][] data;

    public NeuronStringProxy(final double[][] data, final boolean enabled) {
        this.enabled = enabled;
        this.data = data;
    }

    /**
     * Serialization calls this after reading, and the returned object replaces this one.
     */
    private Object readResolve() {
        return new NeuronString(data, enabled);
    }
}
