package com.ralnoro.storage.olap;

/**
 * A member shown in a tuple.
 */
public interface TupleElementInterface {

	public String getName();

	public String getUniqueLevelName();

	public int getLevelDepth();

	public int getChildCount();

	public boolean isContextual();

	/**
	 * Returns a TupleElementType constant.
	 */
	public int getType();

	public TupleInterface getTuple();

	/**
	 * Returns the position of this element in its tuple.
	 */
	public int getTupleElementIndex();

	/**
	 * Returns the first tuple position on the axis that this element spans.
	 */
	public int getMinimumCoordinate();

	/**
	 * Returns the last tuple position on the axis that this element spans.
	 */
	public int getMaximumCoordinate();
}
