package com.ralnoro.commands.olap;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;

import java.util.Hashtable;
import java.util.List;

/**
 * Base of the commands on a tuple element. The filter last asked about is the command's context:
 * its "model" and "tupleElement" attributes are what execute works on.
 */
public abstract class BaseTupleElementCommand {

	private String name;
	private boolean swing;
	private ActionSupportFilter context;

	protected OLAPDataSetInterface model;
	protected TupleElementInterface tupleElement;
	protected Hashtable eventInfo = new Hashtable();

	public BaseTupleElementCommand(String name) {
		this(name, false);
	}

	public BaseTupleElementCommand(String name, boolean swing) {
		this.name = name;
		this.swing = swing;
	}

	public abstract void execute(Object o);

	public abstract boolean isSupported(ActionSupportFilter filter);

	public abstract int getCommandStatus(ActionSupportFilter filter);

	/**
	 * Returns what the last execute posted, by axis.
	 */
	public Hashtable getEventInfo() {
		return eventInfo;
	}

	/**
	 * Takes the filter as this command's context, then checks that its model supplies a business
	 * query whose data item for the tuple element supports the action type.
	 */
	protected boolean isIQSupported(ActionSupportFilter filter, int actionType) {
		context = filter;
		if (!(getModel() instanceof BusinessQueryProviderInterface)) {
			return false;
		}
		DataItem dataItem = getDataItem();
		return dataItem != null && dataItem.isActionTypeSupported(actionType);
	}

	protected OLAPDataSetInterface getModel() {
		model = context == null ? null : (OLAPDataSetInterface) context.getAttribute("model");
		return model;
	}

	protected TupleElementInterface getTupleElement() {
		tupleElement = context == null ? null : (TupleElementInterface) context.getAttribute("tupleElement");
		return tupleElement;
	}

	protected int getAxisIndex() {
		return getTupleElement().getTuple().getAxis().getAxisIndex();
	}

	/**
	 * Returns the data item of the tuple element's axis and position, or null when there is none.
	 */
	protected DataItem getDataItem() {
		BusinessQuery businessQuery = ((BusinessQueryProviderInterface) getModel()).getBusinessQuery();
		return businessQuery.getDataItem(getAxisIndex(), getTupleElement().getTupleElementIndex());
	}

	/**
	 * Clears the event info, then has the model run the query again.
	 */
	protected void executeQuery(BusinessQuery businessQuery) {
		eventInfo.clear();
		((BusinessQueryProviderInterface) model).executeQuery(businessQuery);
	}

	/**
	 * Returns the index of the first expand step for the named element, or -1 when there is none.
	 */
	protected int isExpandPresent(List steps, String name) {
		if (steps == null) {
			return -1;
		}
		for (int i=0;i<steps.size();i++) {
			if (steps.get(i) instanceof DataItemNavigationFilter) {
				DataItemNavigationFilter step = (DataItemNavigationFilter) steps.get(i);
				if (step.getActionType() == 6 && step.getName().equals(name)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first expand step for the element in this command's data item.
	 */
	protected int isExpandPresent(TupleElementInterface element) {
		DataItem dataItem = getDataItem();
		return isExpandPresent(dataItem == null ? null : dataItem.getSteps(), element.getName());
	}

	protected boolean isPreSummarizedTotal(TupleElementInterface element) {
		return element.getType() == TupleElementType.PRESUMMARIZED_TOTAL;
	}

	/**
	 * Expand does not support the All member.
	 */
	protected boolean isAllMemberNotSupported(TupleElementInterface element) {
		return element.getType() == TupleElementType.ALL_MEMBER;
	}
}
