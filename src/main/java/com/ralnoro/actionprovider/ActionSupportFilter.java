package com.ralnoro.actionprovider;

import java.util.Hashtable;

/**
 * Named attributes by which a caller tells a command what it is asked about.
 */
public class ActionSupportFilter {

	private Hashtable attributes = new Hashtable();

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}
}
