package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.iquery.metadata.business.step.StepFilterInterface;

/**
 * A navigation step on a tuple element: action type 0 drills down, 6 expands.
 */
public class DataItemNavigationFilter implements StepFilterInterface {

	private int type;
	private String name;
	private int actionType;
	private String levelName;

	/**
	 * @param type the data item action type of the step
	 * @param name the name of the tuple element
	 */
	public DataItemNavigationFilter(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getActionType() {
		return actionType;
	}

	public String getName() {
		return name;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelName() {
		return levelName;
	}
}
