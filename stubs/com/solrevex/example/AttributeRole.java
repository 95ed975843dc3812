// Stand-in for the host program's attribute role: regular, or special with a role name.
package com.solrevex.example;

public class AttributeRole {
	private String specialName;

	public AttributeRole(String specialName) {
		this.specialName = specialName;
	}

	public boolean isSpecial() {
		return specialName != null;
	}
}
