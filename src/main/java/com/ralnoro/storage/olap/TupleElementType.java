package com.ralnoro.storage.olap;

/**
 * The types of a tuple element.
 */
public class TupleElementType {

	public static final int MEMBER = 0;
	public static final int ALL_MEMBER = 1;
	public static final int TOTAL = 2;
	public static final int SUBTOTAL = 3;
	public static final int PRESUMMARIZED_TOTAL = 4;
}
