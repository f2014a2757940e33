/*
 * The base for placeholder records that the HSSF event stream can hold but that have no byte form.
 * Every attempt to size or serialize one throws RecordFormatException, so they must be dropped
 * before any writing.
 */
package hssf.dummy;

import org.apache.poi.hssf.record.Record;
import org.apache.poi.util.RecordFormatException;

/**
 * DummyRecord is a base class for fake records that cannot be serialized.
 * <p>
 * getSid() always returns -1 because these records don't really exist in the
 * BIFF streams.
 */
public abstract class DummyRecord extends Record {

    @Override
    public final short getSid() {
        return -1;
    }

    @Override
    public final int getRecordSize() {
        // Throws instead of returning a size, so writers fail at once rather than reserving space
        // for a record that cannot be written.
        throw new RecordFormatException("Cannot serialize a dummy record");
    }

    @Override
    public int serialize(int offset, byte data[]) {
        throw new RecordFormatException("Cannot serialize a dummy record");
    }

}
