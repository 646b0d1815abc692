package com.ralnoro.commands.olap;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.step.StepFilterInterface;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.List;
import java.util.Objects;

/**
 * Adds a navigation step for the selected tuple element to this command's data item, then reruns
 * the business query.
 */
public class DrillDownCommand extends BaseTupleElementCommand {

	public DrillDownCommand(String name) {
		super(name);
	}

	public DrillDownCommand(String name, boolean swing) {
		super(name, swing);
	}

	public void execute(Object o) {

		// The null check below reads the model field, not a return value from this call.
		getModel();

		if(model == null){
			throw new IllegalStateException();
		}
		
		// Only models that supply a business query are handled. Any other model leaves this method
		// with no effect and no event info.
		if(model instanceof BusinessQueryProviderInterface) {
			try {
				BusinessQuery businessQuery = ((BusinessQueryProviderInterface)model).getBusinessQuery();
				DataItem dataItem = getDataItem();
				StepFilterInterface step = new DataItemNavigationFilter(DataItemActionType.STEP_NAVIGATE, getTupleElement().getName());
				step.setActionType(0);
				dataItem.addStep(step);

				int axisNumber = this.getAxisIndex();

				executeQuery(businessQuery);

				// Axis 1 posts ROW and axis 0 posts COLUMN, both with INITIALIZE. Any other axis
				// index posts nothing; a failure is thrown on as an IllegalStateException.
				if(axisNumber == 1) {
					this.eventInfo.put("ROW", "INITIALIZE");	
				} else if(axisNumber == 0) {
					this.eventInfo.put("COLUMN", "INITIALIZE");	
				}

			} catch(Exception oe) {
				throw new IllegalStateException(oe);
			}
		}
	}

	/**
	 *  This method will check if the DrilldownCommand should be enabled for given TupleElement.
	 * @return booolean
	 */
	@Override
	public boolean isSupported(ActionSupportFilter actionFilter) {
		// The navigate action type must be supported before the tuple element is looked at.
		if(!isIQSupported(actionFilter, DataItemActionType.STEP_NAVIGATE))
			return false;

		TupleElementInterface tupleElement = (TupleElementInterface) actionFilter.getAttribute("tupleElement");
		return isDrillDown(tupleElement);
	}

	/**
	 *  This method will return the status of the DrillDown Command for the filter's TupleElement.
	 * @return int
	 */
	@Override
	public int getCommandStatus(ActionSupportFilter filter) {

		if(!isIQSupported(filter, DataItemActionType.STEP_NAVIGATE)) 
			return 1;

		TupleElementInterface tupleElement = (TupleElementInterface) filter.getAttribute("tupleElement");
		return getDrillDownStatus(tupleElement);
	}

	/**
	 *  This method will check if the DrilldownCommand should be enabled for given TupleElement.
	 * @param tupleElement
	 * @return booolean
	 */
	protected boolean isDrillDown(TupleElementInterface tupleElement) {
		// Enabled when the element has children. If the child count cannot be read, the command
		// stays enabled.
		try {
			if (tupleElement.getChildCount() > 0 ) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return true;
		}
	}

	/**
	 *  This method will check the status(enable/disable) of DrillDown Command on TupleElement.
	 * @param tupleElement
	 * @return int
	 */
	protected int getDrillDownStatus(TupleElementInterface tupleElement) {
		// The scan looks for a sibling: an element on the same axis at the same tuple position and
		// level depth but a different level name. If that sibling has children and is either not
		// contextual or has an expand step at index 0 or more, hasChildren is set and a disabled
		// result becomes 16.
		try {
			boolean hasChildren = false;
			int parentIndex = tupleElement.getTupleElementIndex()-1;
			TupleInterface[] tpls = tupleElement.getTuple().getAxis().getTuples(0,-1);
			if (parentIndex != -1) {
				TupleInterface ti = tupleElement.getTuple();
				TupleElementInterface e = ti.getElement(parentIndex);
				e.getMinimumCoordinate();
				e.getMaximumCoordinate();
				// In this branch, break leaves only the inner loop, so every tuple is still
				// visited.
				for (int i=0;i<tpls.length;i++) {
					TupleInterface tpl = tpls[i];
					for (int n=0; n<tpl.getTupleDepth();n++) {
						TupleElementInterface te = tpl.getElement(n);
						if (te.getTupleElementIndex()==tupleElement.getTupleElementIndex() && te.getLevelDepth()==tupleElement.getLevelDepth() && !Objects.equals(te.getUniqueLevelName(), tupleElement.getUniqueLevelName())) {
							if (te.getChildCount()>0) {
								if (!te.isContextual()) {
									hasChildren = true;
									break;
								} else {
									List steps = getSteps(model,te);
									int index = isExpandPresent(steps,te.getName());
									if (index >= 0) {									
										hasChildren = true;
										break;
									}
								}
							}
						}
					}
				}
			} else {
				// This branch stops the outer loop as soon as a sibling is found.
				for (int i=0;i<tpls.length && !hasChildren;i++) {
					TupleInterface tpl = tpls[i];
					for (int n=0; n<tpl.getTupleDepth();n++) {
						TupleElementInterface te = tpl.getElement(n);
						if (te.getTupleElementIndex()==tupleElement.getTupleElementIndex() && te.getLevelDepth()==tupleElement.getLevelDepth() && !Objects.equals(te.getUniqueLevelName(), tupleElement.getUniqueLevelName())) {
							if (te.getChildCount()>0) {
								if (!te.isContextual()) {
									hasChildren = true;
									break;
								} else {
									List steps = getSteps(model,te);
									int index = isExpandPresent(steps,te.getName());
									if (index >= 0) {									
										hasChildren = true;
										break;
									}
								}
							}
						}
					}	
				}			
			}

			// status codes: 0 enabled, 4 disabled, 16 when sibling elements can still drill down
			if (tupleElement.getChildCount() > 0 && tupleElement.getType()!=TupleElementType.TOTAL && tupleElement.getType() != TupleElementType.SUBTOTAL) {
				// A pre-summarized total is never enabled directly. It can only report 16 through
				// a sibling.
				if (isPreSummarizedTotal(tupleElement)) {
					if(hasChildren && tupleElement.getType()!=TupleElementType.TOTAL && tupleElement.getType() != TupleElementType.SUBTOTAL)
						return 16;
					else
						return 4;
				}
				// A contextual element is enabled only when an expand step for it exists (index 0
				// or more).
				if (tupleElement.isContextual()) {
					if (isExpandPresent(tupleElement)<0) {
						if(hasChildren && tupleElement.getType()!=TupleElementType.TOTAL && tupleElement.getType() != TupleElementType.SUBTOTAL)
							return 16;
						else
							return 4;
					} else 
						return 0;
				} else {
					return 0;
				}
			} else {
				if(hasChildren && tupleElement.getType()!=TupleElementType.TOTAL && tupleElement.getType() != TupleElementType.SUBTOTAL)
					return 16;
				else
					return 4;
			}
		}catch (Exception ex) {
			// Any failure while working out the status leaves the command enabled.
			return 0;
		}
	}

	/**
	 * Returns the steps of this command's data item, or null when there is no data item.
	 */
	private List getSteps(OLAPDataSetInterface model, TupleElementInterface tupleElement) {
		DataItem di = this.getDataItem();
		if (di != null) {
			return di.getSteps();
		}
		return null;
	}
	


}
