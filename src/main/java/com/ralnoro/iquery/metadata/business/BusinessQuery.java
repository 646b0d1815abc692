package com.ralnoro.iquery.metadata.business;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The data items of a query, by axis and position.
 */
public class BusinessQuery {

	private Hashtable dataItems = new Hashtable();

	public void addDataItem(int axisIndex, DataItem dataItem) {
		Vector items = (Vector) dataItems.get(axisIndex);
		if (items == null) {
			items = new Vector();
			dataItems.put(axisIndex, items);
		}
		items.add(dataItem);
	}

	/**
	 * Returns the data item at the given axis and position, or null when there is none.
	 */
	public DataItem getDataItem(int axisIndex, int index) {
		Vector items = (Vector) dataItems.get(axisIndex);
		if (items == null || index < 0 || index >= items.size()) {
			return null;
		}
		return (DataItem) items.get(index);
	}
}
