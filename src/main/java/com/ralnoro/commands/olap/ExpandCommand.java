/*
 * Expands an OLAP tuple element. execute appends a navigation step to the current data item with
 * action type 6 and the element's unique level name, reruns the business query, and records a
 * REFRESH event for the row or column axis together with the names of the clicked tuple's
 * elements. isSupported and getCommandStatus both first require isIQSupported for STEP_NAVIGATE,
 * then look at the element's children and contextual state. The status check also scans the whole
 * axis for elements on other levels that could still expand. model, tupleElement and eventInfo are
 * shared fields of the base class.
 */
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
import java.util.Vector;

/**
 * This class represents the Expand Command for OLAPDataSet.
 */
public class ExpandCommand extends BaseTupleElementCommand {

	public ExpandCommand(String name) {
		super(name);
	}

	public ExpandCommand(String name, boolean swing) {
		super(name, swing);
	}

	/**
	 * Throws IllegalStateException when there is no model, and wraps every later failure, such as
	 * a model that is not a BusinessQueryProviderInterface, in one.
	 */
	public void execute(Object o) {

		// The model field is read right after this call, so the call must stay ahead of the null
		// check.
		getModel();
		if(model == null) {
			throw new IllegalStateException();
		}

		try {
			BusinessQuery businessQuery = ((BusinessQueryProviderInterface)model).getBusinessQuery();
			DataItem dataItem = getDataItem();
			StepFilterInterface step = new DataItemNavigationFilter(DataItemActionType.STEP_NAVIGATE, getTupleElement().getName());
			// The step carries the element's name, and the next line adds its unique level name,
			// which is set through the concrete DataItemNavigationFilter type.
			step.setActionType(6);
			((DataItemNavigationFilter)step).setLevelName(tupleElement.getUniqueLevelName());
			dataItem.addStep(step);
			int axisNumber = this.getAxisIndex();
			// tplElements stays null when tupleElement is null, and then no TUPLE entry is posted.
			// The names are gathered before executeQuery, so they describe the tuple as it was
			// when the command started.
			Vector tplElements = null;
			if(tupleElement != null) {
				TupleInterface tpl = tupleElement.getTuple();
				TupleElementInterface[] elements = tpl.getElements(0,-1);
				tplElements = new Vector();
				for (int i=0;i<elements.length;i++) {
					tplElements.add(elements[i].getName());
				}
			}
			executeQuery(businessQuery);
		
			// Axis 1 posts ROW and axis 0 posts COLUMN, each with REFRESH and, when gathered, the
			// tuple's element names. Any other axis index posts nothing.
			if(axisNumber == 1) {
					this.eventInfo.put("ROW", "REFRESH");	
					if (tplElements != null) {
						this.eventInfo.put("TUPLE", tplElements);
					}
			} else if(axisNumber == 0) {
					this.eventInfo.put("COLUMN", "REFRESH");
					if (tplElements != null) {
						this.eventInfo.put("TUPLE", tplElements);
					}
			}
			
		} catch(Exception oe) {
			throw new IllegalStateException(oe);
		}
	}

	@Override
	public  boolean isSupported(ActionSupportFilter actionFilter) {

		// The attribute is read before the support check but is used only when that check passes.
		TupleElementInterface tupleElement = (TupleElementInterface) actionFilter.getAttribute("tupleElement");

		if(!isIQSupported(actionFilter, DataItemActionType.STEP_NAVIGATE))
			return false;
		
		return isExpandable(tupleElement);
	}

	/**
	 *  This method will return the status of the Expand Command for the filter's TupleElement.
	 * @return int
	 */
	@Override
	public int getCommandStatus(ActionSupportFilter filter) {

		// A failed STEP_NAVIGATE check returns 1 before the element is looked at.
		if(!isIQSupported(filter, DataItemActionType.STEP_NAVIGATE)) 
			return 1;

		TupleElementInterface tupleElement = (TupleElementInterface) filter.getAttribute("tupleElement");
		return getExpandableStatus(tupleElement);
	}
	/**
	 * This method will check if the given TupleElement is expandable or not. 
	 *
	 * @param tupleElement
	 * @return boolean
	 */
	protected boolean isExpandable(TupleElementInterface tupleElement) {
		try {
			// A child count of zero or less means there is nothing to expand. A contextual element
			// with children also gets false here. Any exception from the element counts as
			// expandable.
			if (tupleElement.getChildCount() <= 0) {
				return false;
			}			
			if (!tupleElement.isContextual()) {
				return true;
			} 
			return false;		
		}catch (Exception ex) {
			return true;
		}
	}


	/**
	 * This method will check the status(enable/disable) of Expand Command on TupleElement.
	 * @param tupleElement
	 * @return int
	 */
	protected int getExpandableStatus(TupleElementInterface tupleElement) {
		try  {
			boolean hasChildren = false;
			// Same sibling scan as in drill-down: same tuple position and level depth, different
			// level name, children, and either not contextual or with an expand step at index
			// 0 or more. Both branches stop the outer loop on the first match.
			int parentIndex = tupleElement.getTupleElementIndex()-1;
			// Every tuple on the element's axis is fetched for the sibling scan below.
			TupleInterface[] tpls = tupleElement.getTuple().getAxis().getTuples(0,-1);
			// parentIndex is -1 only for the first element of a tuple. Both branches run the same
			// scan. The parent branch only reads the parent's minimum and maximum coordinates, and
			// their results are not used.
			if (parentIndex != -1) {
				TupleInterface ti = tupleElement.getTuple();
				TupleElementInterface e = ti.getElement(parentIndex);
				e.getMinimumCoordinate();
				e.getMaximumCoordinate();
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
			} else {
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
			// status codes: 0 enabled, 4 disabled, 16 when sibling elements can still expand
			if (isAllMemberNotSupported(tupleElement)) {
				if (hasChildren  && tupleElement.getType()!=TupleElementType.TOTAL && tupleElement.getType() != TupleElementType.SUBTOTAL)
					return 16;	
				else
					return 4;				
			} else if (tupleElement.getChildCount() > 0) {
				if (tupleElement.isContextual()) {
					List steps = getSteps(model,tupleElement);
					int index = isExpandPresent(steps, tupleElement.getName());
					if (index < 0) { 
						if (hasChildren  && tupleElement.getType()!=TupleElementType.TOTAL && tupleElement.getType() != TupleElementType.SUBTOTAL)
							return 16;
						else
							return 4;
					} else {
						// A contextual element whose expand step is already in the steps is
						// disabled, whatever its siblings allow.
						return 4;	 
					}
				} else {
					if (isPreSummarizedTotal(tupleElement)) {
						if(hasChildren && tupleElement.getType()!=TupleElementType.TOTAL && tupleElement.getType() != TupleElementType.SUBTOTAL)
							return 16;
						else
							return 4;				
					} else {								
						// Only a non-contextual, non-pre-summarized element with children, for
						// which hasMoreElements reports true, is enabled with 0.
						if(OLAPCommandUtil.hasMoreElements(tupleElement))
							return 0;
						else {
							if(hasChildren && tupleElement.getType()!=TupleElementType.TOTAL && tupleElement.getType() != TupleElementType.SUBTOTAL)
								return 16;
							else
								return 4;
						}
					}
				}
			} else {
				if(hasChildren && tupleElement.getType()!=TupleElementType.TOTAL && tupleElement.getType() != TupleElementType.SUBTOTAL)
					return 16;
				else
					return 4;
			}
		}catch (Exception ex) {
			// Any exception while checking yields 0, so the command stays enabled.
			return 0;
		}
	}
	

	/**
	 * The model and element parameters are unused. The steps come from the current data item, or
	 * null when there is none, and that null is passed on to isExpandPresent as it is.
	 */
	private List getSteps(OLAPDataSetInterface model, TupleElementInterface tupleElement) {
		DataItem di = this.getDataItem();
		if (di != null) {
			return di.getSteps();
		}
		return null;
	}
	

}
