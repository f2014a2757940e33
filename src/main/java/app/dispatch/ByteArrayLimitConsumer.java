/*
 * IOConsumer whose mode 0 rejects every call with an IllegalArgumentException, while any other
 * mode accepts the value and does nothing.
 */
package app.dispatch;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.output.ThresholdingOutputStream;

public final class ByteArrayLimitConsumer implements IOConsumer {
    public final int mode;
    public ByteArrayLimitConsumer(int mode) {
        this.mode=mode;
    }
    private void ignore(Object object){};

    @Override
    public void accept(final Object t) {
        switch (this.mode) {
            case 0:
                ThresholdingOutputStream stream = t instanceof ThresholdingOutputStream ? (ThresholdingOutputStream) t : null;
                int cr = IOUtils.CR;
                // %,d prints Integer.MAX_VALUE with grouping separators, giving 2,147,483,647 in
                // an English locale. The exception is unchecked, so it reaches callers even though
                // accept declares no IOException.
                throw new IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Integer.MAX_VALUE));
            default:
                return;
        }
    }
}
