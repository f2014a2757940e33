/*
 * Exposes three mutable int ids as POI generic properties. Each property is backed by a
 * PropertySupplier that is bound to this record and to an index that selects the field.
 */
package poi;

import java.util.Map;

import org.apache.poi.common.usermodel.GenericRecord;
import org.apache.poi.util.GenericRecordUtil;

/**
 * {@link GenericRecord} holding three integer ids.
 */
 public final class IdRecord implements GenericRecord {

	public int 
		xvi, 
		xvd, 
		idObj;

	@Override
	public final Map getGenericProperties() {
	
	    // The indices 0, 1 and 2 must match the switch in PropertySupplier, and the suppliers read
	    // the fields only when asked.
	    return GenericRecordUtil.getGenericProperties("isxvi", new PropertySupplier(this, 0),
	                                "isxvd", new PropertySupplier(this, 1),
	                                "idObj", new PropertySupplier(this, 2));
	}
}
