/*
 * Reads one int field of an IdRecord each time get is called, with the field chosen by index, so
 * the returned value follows later changes to the record.
 */
package poi;

import java.util.function.Supplier;

/**
 * Supplies a field of an {@link IdRecord} selected by index.
 */
public final class PropertySupplier implements Supplier {

	public final int index;
	public final IdRecord s;
	 	
 	public PropertySupplier(IdRecord s, int index) {
 		
 	 	this.index = index;
 	 	this.s = s;
 	}
 	
 	@Override
	public final Object get() {		

		// Index 0 gives xvi and 1 gives xvd, while any other index, including a negative one,
		// gives idObj. The int is boxed to Integer on return.
		var result = 0;
 		switch (index) {
 		
 			case 0: result = s.xvi; break;
 			case 1: result = s.xvd; break;
 			default: result = s.idObj; break;
 		}
		return result;
	}
}
