// Stand-in for the host program's SimpleResultObject: a named text result.
package com.solrevex.operator;

public class SimpleResultObject implements IOObject {
	private String name;
	private String text;

	public SimpleResultObject(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public String toString() {
		return name + "\n" + text;
	}
}
