/*
 * A Supplier that reads one value from a LastCellOfRowDummyRecord, chosen by kind. Kind 0 gives
 * the row, and any other kind gives the last column number, boxed as an Integer.
 */
package hssf.dummy;

import java.util.function.Supplier;

import org.apache.poi.hssf.eventusermodel.dummyrecord.LastCellOfRowDummyRecord;

/**
 * Generates the value from {@link LastCellOfRowDummyRecord}.
 */
public final class LastCellOfRowSupplier implements Supplier<Object> {

    public final LastCellOfRowDummyRecord record;

    public final int kind;

    public LastCellOfRowSupplier(LastCellOfRowDummyRecord record, int kind) {
        this.kind = kind;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return record.getRow();
        }
        // Every kind other than 0 ends here, so kinds 1 and -5 both give the last column number.
        return record.getLastColumnNumber();
    }
}
