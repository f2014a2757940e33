/*
 * Reads one field of a ViewDefinitionRecord on each get call, with the field picked by an index
 * from 0 upward, and returns whatever that field holds as an Object.
 */
package poi;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.pivottable.ViewDefinitionRecord;

/**
 * Supplies a field of a {@link ViewDefinitionRecord} selected by index.
 */
public final class ViewDefinitionSupplier implements Supplier {

	public final int index;
	public final ViewDefinitionRecord s;
	
	/**
	 * Keeps a reference to the record, not a snapshot, so later changes to its fields are seen.
	 */
	public ViewDefinitionSupplier(ViewDefinitionRecord s, int index) {
		
		this.index = index;
		this.s = s;
	}

	@Override
	public final Object get() {

		// Indices 0 to 20 map to fields in the order listed, which is not alphabetical: 1 is u, 3
		// is w and 11 is l. Any other index, including a negative one, falls through to t.
		Object result = null;
		switch (index) {

			case 0: result = s.a; break;
			case 1: result = s.u; break;
			case 2: result = s.b; break;
			case 3: result = s.w; break;
			case 4: result = s.v; break;
			case 5: result = s.c; break;
			case 6: result = s.d; break;
			case 7: result = s.e; break;
			case 8: result = s.f; break;
			case 9: result = s.g; break;
			case 10: result = s.h; break;
			case 11: result = s.l; break;
			case 12: result = s.j; break;
			case 13: result = s.k; break;
			case 14: result = s.m; break;
			case 15: result = s.n; break;
			case 16: result = s.o; break;
			case 17: result = s.p; break;
			case 18: result = s.q; break;
			case 19: result = s.r; break;
			case 20: result = s.s; break;
			default: result = s.t; break;
		}
		return result;
	}
}
