// Stand-in for the host program's attribute set: regular attributes plus special roles (label,
// prediction, batch, id). An attribute holds one role at a time.
package com.solrevex.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Attributes implements Cloneable {
	public static final String BATCH_NAME = "batch";
	public static final String LABEL_NAME = "label";
	public static final String PREDICTION_NAME = "prediction";

	private List<Attribute> regular = new ArrayList<Attribute>();
	private Map<String, Attribute> special = new LinkedHashMap<String, Attribute>();

	public Iterator<Attribute> iterator() {
		return regular.iterator();
	}

	/** Regular and special attributes, regular ones first. */
	public List<Attribute> all() {
		List<Attribute> all = new ArrayList<Attribute>(regular);
		all.addAll(special.values());
		return all;
	}

	public int size() {
		return regular.size();
	}

	public Attribute get(String name) {
		for (Attribute a : all())
			if (a.getName().equals(name))
				return a;
		return null;
	}

	public Attribute getRegular(String name) {
		for (Attribute a : regular)
			if (a.getName().equals(name))
				return a;
		return null;
	}

	public Attribute getSpecial(String role) {
		return special.get(role);
	}

	public Attribute getLabel() {
		return getSpecial(LABEL_NAME);
	}

	public Attribute getPredictedLabel() {
		return getSpecial(PREDICTION_NAME);
	}

	public void setLabel(Attribute a) {
		setSpecial(LABEL_NAME, a);
	}

	public void setPredictedLabel(Attribute a) {
		setSpecial(PREDICTION_NAME, a);
	}

	public void setSpecial(String role, Attribute a) {
		remove(a);
		special.put(role, a);
	}

	public void addRegular(Attribute a) {
		remove(a);
		regular.add(a);
	}

	public void remove(Attribute a) {
		regular.remove(a);
		special.values().remove(a);
	}

	public AttributeRole getRole(Attribute a) {
		for (Map.Entry<String, Attribute> e : special.entrySet())
			if (e.getValue() == a)
				return new AttributeRole(e.getKey());
		return new AttributeRole(null);
	}

	/** A copy holding copies of the attributes, in the same roles. */
	public Object clone() {
		Attributes c = new Attributes();
		for (Attribute a : regular)
			c.regular.add((Attribute) a.clone());
		for (Map.Entry<String, Attribute> e : special.entrySet())
			c.special.put(e.getKey(), (Attribute) e.getValue().clone());
		return c;
	}
}
