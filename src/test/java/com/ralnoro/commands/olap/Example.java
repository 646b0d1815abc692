/*
 * Runs both commands over a four-row product axis and one measure column, printing each row's
 * support and status. It then expands Drink and drills down on Food, printing the event info each
 * posts, and finally shows a command given no filter failing. The nested data set, axis, tuple and
 * element classes implement the storage and query interfaces in memory. Building an Axis writes
 * each element's tuple, position and span back into the element, so a command can reach the axis
 * from the element alone. DataSet.executeQuery counts its runs and prints each step, which lets
 * tests check how often a command reran the query.
 */
package com.ralnoro.commands.olap;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.Arrays;
import java.util.List;

/**
 * Plays the caller of the commands, a pivot view, with a small in-memory data set. The tests use
 * the same data set classes.
 */
public class Example {

	public static void main(String[] args) {
		// All Products is of type ALL_MEMBER, which the base isAllMemberNotSupported flags for
		// expand.
		Element all = new Element("All Products", "[Product].[(All)]", 0, 2, TupleElementType.ALL_MEMBER, false);
		Element food = new Element("Food", "[Product].[Family]", 1, 2, TupleElementType.MEMBER, false);
		Element bread = new Element("Bread", "[Product].[Category]", 2, 0, TupleElementType.MEMBER, false);
		Element drink = new Element("Drink", "[Product].[Family]", 1, 3, TupleElementType.MEMBER, false);
		Element sales = new Element("Sales", "[Measures].[Measures]", 0, 0, TupleElementType.MEMBER, false);
		// Each tuple holds one element at position 0, so each axis gets exactly one data item.
		DataSet model = new DataSet(DataItemActionType.STEP_NAVIGATE, new Element[][] {{sales}},
				new Element[][] {{all}, {food}, {bread}, {drink}});

		DrillDownCommand drillDown = new DrillDownCommand("drillDown");
		ExpandCommand expand = new ExpandCommand("expand");
		Element[] rows = {all, food, bread, drink};
		for (int i=0;i<rows.length;i++) {
			// A fresh filter for each row; each call below makes it the context of the command
			// asked.
			ActionSupportFilter filter = filter(model, rows[i]);
			System.out.println(rows[i].getName() + ": drill down " + drillDown.isSupported(filter) + ", status "
					+ drillDown.getCommandStatus(filter) + "; expand " + expand.isSupported(filter) + ", status "
					+ expand.getCommandStatus(filter));
		}

		// execute works on the filter last asked about, here Drink's.
		expand.getCommandStatus(filter(model, drink));
		expand.execute(null);
		System.out.println("expand Drink: " + expand.getEventInfo());
		drillDown.getCommandStatus(filter(model, food));
		drillDown.execute(null);
		System.out.println("drill down Food: " + drillDown.getEventInfo());
		try {
			// A new command has no context, so execute throws IllegalStateException, which is
			// caught and printed.
			new DrillDownCommand("drillDown").execute(null);
		} catch (IllegalStateException e) {
			System.out.println("a command never asked about a filter: " + e);
		}
	}

	/**
	 * Returns the filter that a caller hands to a command for the element.
	 */
	static ActionSupportFilter filter(DataSet model, Element element) {
		// The keys must be "model" and "tupleElement", the attribute names BaseTupleElementCommand
		// reads.
		ActionSupportFilter filter = new ActionSupportFilter();
		filter.setAttribute("model", model);
		filter.setAttribute("tupleElement", element);
		return filter;
	}

	/**
	 * A data set whose query has one data item a tuple position on each axis, all supporting one
	 * action type.
	 */
	static class DataSet implements OLAPDataSetInterface, BusinessQueryProviderInterface {

		BusinessQuery query = new BusinessQuery();
		/**
		 * Counts executeQuery calls; tests read it to check that a command reran the query once.
		 */
		int runs;

		/**
		 * @param columns the elements of each tuple of the columns axis
		 * @param rows the elements of each tuple of the rows axis
		 */
		DataSet(int actionType, Element[][] columns, Element[][] rows) {
			// Position 0 is the columns axis and position 1 the rows axis, the index the commands
			// read through each tuple.
			Element[][][] axes = {columns, rows};
			for (int a=0;a<axes.length;a++) {
				// The Axis is not kept here: its constructor links each element to its tuple, and
				// commands reach the axis only through that link.
				new Axis(a, axes[a]);
				// One data item per element position of the first tuple, so an empty axis such as
				// NONE gets none and getDataItem returns null for it.
				for (int n=0;axes[a].length>0 && n<axes[a][0].length;n++) {
					query.addDataItem(a, new DataItem(new int[] {actionType}));
				}
			}
		}

		public BusinessQuery getBusinessQuery() {
			return query;
		}

		public void executeQuery(BusinessQuery businessQuery) {
			runs++;
			for (int a=0;a<2;a++) {
				// Walks the data items until getDataItem returns null past the last position.
				for (int n=0;businessQuery.getDataItem(a, n)!=null;n++) {
					List steps = businessQuery.getDataItem(a, n).getSteps();
					for (int i=0;i<steps.size();i++) {
						// The cast holds as long as the commands add only DataItemNavigationFilter
						// steps.
						DataItemNavigationFilter step = (DataItemNavigationFilter) steps.get(i);
						System.out.println("  query runs with step: axis " + a + ", action " + step.getActionType()
								+ ", " + step.getName() + (step.getLevelName() == null ? "" : " " + step.getLevelName()));
					}
				}
			}
		}
	}

	/**
	 * An axis of tuples. An element placed in several tuples in a row spans them.
	 */
	static class Axis implements AxisInterface {

		int axisIndex;
		TupleInterface[] tuples;

		Axis(int axisIndex, Element[][] elements) {
			this.axisIndex = axisIndex;
			tuples = new TupleInterface[elements.length];
			for (int i=0;i<elements.length;i++) {
				tuples[i] = new Tuple(this, elements[i]);
				for (int n=0;n<elements[i].length;n++) {
					Element e = elements[i][n];
					// Only the first tuple holding an element sets its tuple, position and
					// minimum; later tuples just move max, so an element in tuples 2 and 3 spans 2
					// to 3.
					if (e.tuple == null) {
						e.tuple = tuples[i];
						e.index = n;
						e.min = i;
					}
					e.max = i;
				}
			}
		}

		public TupleInterface[] getTuples(int start, int end) {
			// end is inclusive, hence end+1; a start equal to the length, as when hasMoreElements
			// asks past the last tuple, yields an empty array.
			return Arrays.copyOfRange(tuples, start, end < 0 ? tuples.length : end+1);
		}

		public int getAxisIndex() {
			return axisIndex;
		}
	}

	static class Tuple implements TupleInterface {

		AxisInterface axis;
		TupleElementInterface[] elements;

		Tuple(AxisInterface axis, TupleElementInterface[] elements) {
			this.axis = axis;
			this.elements = elements;
		}

		public AxisInterface getAxis() {
			return axis;
		}

		public int getTupleDepth() {
			return elements.length;
		}

		public TupleElementInterface getElement(int index) {
			return elements[index];
		}

		public TupleElementInterface[] getElements(int start, int end) {
			// Same inclusive end as getTuples.
			return Arrays.copyOfRange(elements, start, end < 0 ? elements.length : end+1);
		}
	}

	static class Element implements TupleElementInterface {

		String name, levelName;
		/**
		 * index, min, max and tuple stay unset until an Axis places the element.
		 */
		int depth, children, type, index, min, max;
		boolean contextual;
		TupleInterface tuple;

		Element(String name, String levelName, int depth, int children, int type, boolean contextual) {
			this.name = name;
			this.levelName = levelName;
			this.depth = depth;
			this.children = children;
			this.type = type;
			this.contextual = contextual;
		}

		public String getName() {
			return name;
		}

		public String getUniqueLevelName() {
			return levelName;
		}

		public int getLevelDepth() {
			return depth;
		}

		public int getChildCount() {
			return children;
		}

		public boolean isContextual() {
			return contextual;
		}

		public int getType() {
			return type;
		}

		public TupleInterface getTuple() {
			return tuple;
		}

		/**
		 * The position in the tuple is also the data item position that the base getDataItem looks
		 * up.
		 */
		public int getTupleElementIndex() {
			return index;
		}

		public int getMinimumCoordinate() {
			return min;
		}

		public int getMaximumCoordinate() {
			return max;
		}
	}
}
