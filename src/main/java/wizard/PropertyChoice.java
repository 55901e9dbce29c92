/*
 * Holds a fixed list of choices and a selected index; reading the selection clamps an out-of-range
 * index to the nearest end of the list.
 */
package wizard;

public class PropertyChoice {

	Object[] items;
	int index;
	
	public PropertyChoice(Object[] items) {
		this.items = items;
	}
	
	public Object [] getItems() {
		return items;
	}
	
	public int getIndex() {
		return index;
	}
	
	public Object getSelected() {
		if (items == null) return null;
		if (items.length == 0) return null;
		if (index < 0) index = 0;
		if (index >= items.length) index = items.length-1;
		return items[index];
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

}
