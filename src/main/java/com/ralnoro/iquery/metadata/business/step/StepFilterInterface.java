package com.ralnoro.iquery.metadata.business.step;

/**
 * A step of a data item.
 */
public interface StepFilterInterface {

	public void setActionType(int actionType);
}
