package com.ralnoro.storage.olap;

/**
 * A tuple on an axis, one element a dimension.
 */
public interface TupleInterface {

	public AxisInterface getAxis();

	public int getTupleDepth();

	public TupleElementInterface getElement(int index);

	/**
	 * Returns the elements from start to end; end -1 runs to the last.
	 */
	public TupleElementInterface[] getElements(int start, int end);
}
