package com.ralnoro.storage.olap;

/**
 * An axis of an OLAP data set: 0 columns, 1 rows.
 */
public interface AxisInterface {

	/**
	 * Returns the tuples from start to end; end -1 runs to the last.
	 */
	public TupleInterface[] getTuples(int start, int end);

	public int getAxisIndex();
}
