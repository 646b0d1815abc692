/*
 * Tests the drill-down command against Example's in-memory data set: which step execute adds to
 * which data item, what it posts by axis, that it throws without a filter, and the status numbers
 * it returns for members, leaves, totals and contextual elements. A command works on the filter it
 * was last asked about, so every execute here follows an isSupported or getCommandStatus call. Two
 * tests also run the expand command on the same data.
 */
package com.ralnoro.commands.olap;

import static com.ralnoro.commands.olap.Example.filter;
import static com.ralnoro.iquery.metadata.business.DataItemActionType.STEP_NAVIGATE;
import static com.ralnoro.storage.olap.TupleElementType.MEMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralnoro.commands.olap.Example.DataSet;
import com.ralnoro.commands.olap.Example.Element;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.storage.olap.TupleElementType;

import org.junit.Test;

public class DrillDownCommandTest {

	/**
	 * An axis with no tuples; DataSet adds no data items for it.
	 */
	static final Element[][] NONE = new Element[0][];

	@Test
	public void executeAddsStepRerunsQueryAndPostsByAxis() {
		Element food = new Element("Food", "[Product].[Family]", 1, 2, MEMBER, false);
		Element sales = new Element("Sales", "[Measures].[Measures]", 0, 0, MEMBER, false);
		// Sales fills column position 0 and Food fills row position 0, so each axis gets one data
		// item that supports STEP_NAVIGATE.
		DataSet model = new DataSet(STEP_NAVIGATE, new Element[][] {{sales}}, new Element[][] {{food}});
		DrillDownCommand command = new DrillDownCommand("drillDown");

		// Asking for the status makes Food's filter the context that execute then works on.
		command.getCommandStatus(filter(model, food));
		command.execute(null);
		// Food is at position 0 of its row tuple, so its step lands in data item (1, 0).
		DataItemNavigationFilter step = (DataItemNavigationFilter) model.query.getDataItem(1, 0).getSteps().get(0);
		assertEquals(0, step.getActionType());
		assertEquals("Food", step.getName());
		// A drill down on a row element must leave the columns data item untouched.
		assertEquals(0, model.query.getDataItem(0, 0).getSteps().size());
		assertEquals(1, model.runs);
		assertEquals("INITIALIZE", command.getEventInfo().get("ROW"));

		// Switching the context to Sales moves the next drill down to the columns axis.
		command.isSupported(filter(model, sales));
		command.execute(null);
		assertEquals(1, model.query.getDataItem(0, 0).getSteps().size());
		assertEquals("INITIALIZE", command.getEventInfo().get("COLUMN"));
		// The base executeQuery clears the event info before rerunning, so the earlier ROW entry
		// is expected to be gone.
		assertFalse(command.getEventInfo().containsKey("ROW"));
	}

	@Test(expected = IllegalStateException.class)
	public void executeWithoutFilterThrows() {
		// A command never asked about a filter has no context, and execute must fail with
		// IllegalStateException.
		new DrillDownCommand("drillDown").execute(null);
	}

	@Test
	public void status() {
		Element food = new Element("Food", "[Product].[Family]", 1, 2, MEMBER, false);
		Element bread = new Element("Bread", "[Product].[Category]", 2, 0, MEMBER, false);
		// Total has two children but is of type PRESUMMARIZED_TOTAL.
		Element total = new Element("Total", "[Product].[Total]", 0, 2, TupleElementType.PRESUMMARIZED_TOTAL, false);
		Element[][] rows = {{total}, {food}, {bread}};
		DrillDownCommand command = new DrillDownCommand("drillDown");

		// These data items support only action type 0, not STEP_NAVIGATE (4), so drill down is
		// expected to be unsupported, with status 1.
		DataSet model = new DataSet(0, NONE, rows);
		assertFalse(command.isSupported(filter(model, food)));
		assertEquals(1, command.getCommandStatus(filter(model, food)));

		model = new DataSet(STEP_NAVIGATE, NONE, rows);
		// Food has 2 children, but only Bread follows it one level deeper: the scan in
		// hasMoreElements counts 1 shown, 1 < 2, and the test expects 0.
		assertEquals(0, command.getCommandStatus(filter(model, food)));
		// Bread, with no children, and Total are both expected to return 4.
		assertEquals(4, command.getCommandStatus(filter(model, bread)));
		assertEquals(4, command.getCommandStatus(filter(model, total)));

		// a leaf beside a sibling of another level that has children
		Element leaf = new Element("X", "[A]", 1, 0, MEMBER, false);
		model = new DataSet(STEP_NAVIGATE, NONE, new Element[][] {{leaf}, {new Element("Y", "[B]", 1, 2, MEMBER, false)}});
		// X and Y share depth 1 but have different level names, and Y has two children; the test
		// expects 16, unlike the 4 of a plain leaf such as Bread.
		assertEquals(16, command.getCommandStatus(filter(model, leaf)));
	}

	@Test
	public void membersOfOneLevelAreNoSiblings() {
		// their level names are equal but separate strings; the second element takes the other branch of the scan
		Element first = new Element("X", "[A]", 1, 0, MEMBER, false);
		// Second is at position 1 of the same tuple, so it reads each tuple's second element and
		// its own data item.
		Element second = new Element("X", "[C]", 1, 0, MEMBER, false);
		// new String makes each Y's level name a separate object equal to its neighbour's.
		// Expecting 4 for both means the names must be compared by value; compared by reference, Y
		// would count as another level, as in the 16 case above.
		DataSet model = new DataSet(STEP_NAVIGATE, NONE, new Element[][] {{first, second},
				{new Element("Y", new String("[A]"), 1, 2, MEMBER, false), new Element("Y", new String("[C]"), 1, 2, MEMBER, false)}});
		// Both commands must agree on this rule for the same data.
		BaseTupleElementCommand[] commands = {new DrillDownCommand("drillDown"), new ExpandCommand("expand")};
		for (int i=0;i<commands.length;i++) {
			assertEquals(4, commands[i].getCommandStatus(filter(model, first)));
			assertEquals(4, commands[i].getCommandStatus(filter(model, second)));
		}
	}

	@Test
	public void contextualElementAndItsExpandStep() {
		Element leaf = new Element("X", "[A]", 1, 0, MEMBER, false);
		// Y is contextual, unlike the neighbour that made the leaf return 16 in the status test.
		Element contextual = new Element("Y", "[B]", 1, 2, MEMBER, true);
		DataSet model = new DataSet(STEP_NAVIGATE, NONE, new Element[][] {{leaf}, {contextual}});
		DrillDownCommand drillDown = new DrillDownCommand("drillDown");
		ExpandCommand expand = new ExpandCommand("expand");
		// Before any expand, drill down is expected to give 4 for both the contextual Y and the
		// leaf.
		assertEquals(4, drillDown.getCommandStatus(filter(model, contextual)));
		assertEquals(4, drillDown.getCommandStatus(filter(model, leaf)));
		assertEquals(4, expand.getCommandStatus(filter(model, leaf)));
		// isSupported answers false for Y, yet the base class takes the filter as context before
		// checking, so the execute below works on Y.
		assertFalse(expand.isSupported(filter(model, contextual)));

		// expanded by the data item's first step, the sibling lets the leaf report 16
		expand.execute(null);
		// Y and the leaf share data item (1, 0), which now holds an expand step for Y.
		assertEquals(0, drillDown.getCommandStatus(filter(model, contextual)));
		assertEquals(4, expand.getCommandStatus(filter(model, contextual)));
		assertEquals(16, drillDown.getCommandStatus(filter(model, leaf)));
		assertEquals(16, expand.getCommandStatus(filter(model, leaf)));
	}
}
