// Stand-in for the host program's Ontology: the value types of attributes.
package com.solrevex.tools;

public class Ontology {
	public static final int NOMINAL = 1;
	public static final int INTEGER = 3;
	public static final int REAL = 4;
}
