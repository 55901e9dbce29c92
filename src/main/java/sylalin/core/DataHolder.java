/*
 * Holds one byte array and a public enabled flag that starts false.
 */
package sylalin.core;

/**
 * Internal class.
 *
 */
public class DataHolder {
	public boolean enabled = false;
	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

}
