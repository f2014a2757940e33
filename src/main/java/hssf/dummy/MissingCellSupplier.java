/*
 * A Supplier that reads one coordinate from a MissingCellDummyRecord, chosen by kind. Kind 0
 * returns the row, and any other kind returns the column, boxed as an Integer.
 */
package hssf.dummy;

import java.util.function.Supplier;

import org.apache.poi.hssf.eventusermodel.dummyrecord.MissingCellDummyRecord;

/**
 * Generates the value from {@link MissingCellDummyRecord}.
 */
public final class MissingCellSupplier implements Supplier<Object> {

    public final MissingCellDummyRecord record;

    public final int kind;

    public MissingCellSupplier(MissingCellDummyRecord record, int kind) {
        this.kind = kind;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return record.getRow();
        }
        // Reached for every kind except 0, e.g. kind 1 or 7.
        return record.getColumn();
    }
}
