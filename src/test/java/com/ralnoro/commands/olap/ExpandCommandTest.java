/*
 * Tests the expand command on Example's data set: the expand step execute adds and the tuple it
 * posts, and the status it gives for an All member, a member with children still hidden, and one
 * that already shows all its children.
 */
package com.ralnoro.commands.olap;

import static com.ralnoro.commands.olap.Example.filter;
import static com.ralnoro.iquery.metadata.business.DataItemActionType.STEP_NAVIGATE;
import static com.ralnoro.storage.olap.TupleElementType.MEMBER;
import static org.junit.Assert.assertEquals;

import com.ralnoro.commands.olap.Example.DataSet;
import com.ralnoro.commands.olap.Example.Element;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.storage.olap.TupleElementType;

import java.util.Arrays;

import org.junit.Test;

public class ExpandCommandTest {

	@Test
	public void executeAddsStepAndPostsTuple() {
		Element year = new Element("2024", "[Time].[Year]", 1, 4, MEMBER, false);
		Element drink = new Element("Drink", "[Product].[Family]", 1, 3, MEMBER, false);
		DataSet model = new DataSet(STEP_NAVIGATE, DrillDownCommandTest.NONE, new Element[][] {{year, drink}});
		ExpandCommand command = new ExpandCommand("expand");

		// Drink is at position 1 of the only row tuple, so its step goes to data item (1, 1), the
		// second of the two the data set made.
		command.getCommandStatus(filter(model, drink));
		command.execute(null);
		DataItemNavigationFilter step = (DataItemNavigationFilter) model.query.getDataItem(1, 1).getSteps().get(0);
		assertEquals(6, step.getActionType());
		assertEquals("Drink", step.getName());
		// Unlike a drill-down step, an expand step also carries the element's unique level name.
		assertEquals("[Product].[Family]", step.getLevelName());
		assertEquals(1, model.runs);
		assertEquals("REFRESH", command.getEventInfo().get("ROW"));
		// TUPLE is expected to list the names of every element in Drink's tuple, in order.
		assertEquals(Arrays.asList("2024", "Drink"), command.getEventInfo().get("TUPLE"));
	}

	@Test
	public void status() {
		Element all = new Element("All", "[Product].[(All)]", 0, 2, TupleElementType.ALL_MEMBER, false);
		Element food = new Element("Food", "[Product].[Family]", 1, 2, MEMBER, false);
		Element bread = new Element("Bread", "[Product].[Category]", 2, 0, MEMBER, false);
		Element drink = new Element("Drink", "[Product].[Family]", 1, 1, MEMBER, false);
		Element milk = new Element("Milk", "[Product].[Category]", 2, 0, MEMBER, false);
		Element sales = new Element("Sales", "[Measures].[Measures]", 0, 0, MEMBER, false);
		// Bread spans two tuples and counts once among Food's two children; Drink shows its one child
		DataSet model = new DataSet(STEP_NAVIGATE, DrillDownCommandTest.NONE, new Element[][] {{all, sales}, {food, sales},
				{bread, sales}, {bread, new Element("Cost", "[Measures].[Measures]", 0, 0, MEMBER, false)}, {drink, sales}, {milk, sales}});
		ExpandCommand command = new ExpandCommand("expand");
		// All is an ALL_MEMBER and is expected at 4, even though it has children.
		assertEquals(4, command.getCommandStatus(filter(model, all)));
		// The scan starts at tuple 2: Bread at depth 2 counts once and its second tuple is
		// skipped, then Drink at depth 1 stops the scan. That gives 1 < 2, and 0 is expected;
		// without the skip Bread would count twice and reach 2.
		assertEquals(0, command.getCommandStatus(filter(model, food)));
		// Only Milk follows Drink, so 1 shown equals its 1 child, and 4 is expected.
		assertEquals(4, command.getCommandStatus(filter(model, drink)));
	}
}
