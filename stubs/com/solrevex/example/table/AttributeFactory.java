// Stand-in for the host program's attribute factory.
package com.solrevex.example.table;

import com.solrevex.example.Attribute;

public class AttributeFactory {
	private static int generated = 0;

	public static Attribute createAttribute(String name, int valueType) {
		return new Attribute(name, valueType);
	}

	/** An attribute with a generated name. */
	public static Attribute createAttribute(int valueType) {
		return new Attribute("gensym" + (++generated), valueType);
	}
}
