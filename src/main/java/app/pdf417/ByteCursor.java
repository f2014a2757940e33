/*
 * Pairs a byte array with a mutable position, which starts at 0 unless given.
 */
package app.pdf417;

public final class ByteCursor {
	public int position;
	public final byte[] bytes;

	public ByteCursor(int size) {
		this.bytes = new byte[size];
		this.position = 0;
	}

	public ByteCursor(int position, byte[] bytes) {
		this.position = position;
		this.bytes = bytes;
	}
}
