package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.business.step.StepFilterInterface;

import java.util.List;
import java.util.Vector;

/**
 * A data item of a business query: the action types it supports and its steps.
 */
public class DataItem {

	private int[] actionTypes;
	private Vector steps = new Vector();

	public DataItem(int[] actionTypes) {
		this.actionTypes = actionTypes;
	}

	public boolean isActionTypeSupported(int actionType) {
		for (int i=0;i<actionTypes.length;i++) {
			if (actionTypes[i] == actionType) {
				return true;
			}
		}
		return false;
	}

	public void addStep(StepFilterInterface step) {
		steps.add(step);
	}

	public List getSteps() {
		return steps;
	}
}
