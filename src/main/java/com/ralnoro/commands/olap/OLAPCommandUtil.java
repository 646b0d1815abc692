package com.ralnoro.commands.olap;

import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

/**
 * Helpers of the OLAP commands.
 */
public class OLAPCommandUtil {

	/**
	 * Returns true while the axis shows fewer of the element's children than it has. Its children
	 * are the elements one level deeper at its tuple position in the tuples after its span, up to
	 * the first one at its depth or above.
	 */
	public static boolean hasMoreElements(TupleElementInterface element) {
		TupleInterface[] tpls = element.getTuple().getAxis().getTuples(element.getMaximumCoordinate()+1, -1);
		int shown = 0;
		for (int i=0;i<tpls.length;i++) {
			TupleElementInterface child = tpls[i].getElement(element.getTupleElementIndex());
			if (child.getLevelDepth() <= element.getLevelDepth()) {
				break;
			}
			if (child.getLevelDepth() == element.getLevelDepth()+1) {
				shown++;
				// a child that spans several tuples counts once
				i += child.getMaximumCoordinate() - child.getMinimumCoordinate();
			}
		}
		return shown < element.getChildCount();
	}
}
