package com.ralnoro.iquery.metadata.business;

/**
 * The action types of a data item.
 */
public class DataItemActionType {

	public static final int STEP_NAVIGATE = 4;
}
