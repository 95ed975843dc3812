/*
 * Turns a numeric tag-index attribute into nominal BIO labels; with switchLabel set, it only swaps
 * the attribute with the one stored as "OLD+name". Without switchLabel, apply maps each numeric
 * value to a tag from the entity list and adds a "B-" or "I-" prefix based on the previous row. It
 * writes the result into a new nominal attribute, renames the original to "OLD+name" and gives the
 * new attribute the parameter name, moving the label and predicted-label roles over. With
 * switchLabel, only names and roles are exchanged, and no values are computed.
 */
package com.solrevex.operator.textmining.preprocessing;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeList;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.tools.Ontology;

import java.util.Iterator;
import java.util.List;

public class Numerical2NominalNER extends Operator {

	public static final String PARAMETER_DICHOTOMIZATION = "dichotomization";

	public Numerical2NominalNER(OperatorDescription description) {
		super(description);
	}

	public IOObject[] apply() throws OperatorException {
		ExampleSet exampleSet = getInput(ExampleSet.class);
		// switchLabel or not
		if (!getParameterAsBoolean("switchLabel")) {
			String[] tags = null;
			if (getParameterList("entity") != null) {
				// extract the parameter-List with tokens
				List toktokens = getParameterList("entity");

				tags = new String[toktokens.size()];
				for (int i = 0; i < toktokens.size(); i++) {
					Object[] parts = (Object[]) toktokens.get(i);
					String entityStr = (String) parts[1];
					tags[i] = entityStr;
				}
			}
			Iterator<Example> i = exampleSet.iterator();
			Example cur = null;
			Attribute att = exampleSet.getAttributes().get(getParameterAsString("attribute-name"));
			// Created under a placeholder name and renamed only at the end, after the original has
			// moved to "OLD+name".
			Attribute newAtt = AttributeFactory.createAttribute("temp", Ontology.NOMINAL);
			System.out.println("vor hinzu " + exampleSet.getAttributes().size());
			exampleSet.getExampleTable().addAttribute(newAtt);
			exampleSet.getAttributes().addRegular(newAtt);
			System.out.println("danach " + exampleSet.getAttributes().size());
			String previous = null;
			while (i.hasNext()) {
				cur = i.next();
				// The numeric value is read as text, parsed, and truncated to an index into tags.
				String out = tags[(new Double(cur.getValueAsString(att))).intValue()];
				try {
					// BIO tagging: "O" stays, a new entity starts with "B-", a repeated one continues with "I-"
					if (out.equals("O")) {
						previous = out;
					} else if (previous == null || !previous.equals(out)) {
						previous = out;
						out = "B-" + out;
					} else {
						if (previous.equals(out)) {
							previous = out;
							out = "I-" + out;
						}
					}
					cur.setValue(newAtt, out);
				} catch (Exception e) {
					System.out.println("Error producing value: " + out);
					e.printStackTrace();
				}
			}
			// Roles are checked before renaming, so they can be handed to the new attribute.
			boolean looplabel = att.equals(exampleSet.getAttributes().getLabel());
			boolean loopPredLabel = att.equals(exampleSet.getAttributes().getPredictedLabel());
			att.setName("OLD+" + getParameterAsString("attribute-name"));
			exampleSet.getAttributes().addRegular(att);
			if (looplabel) {
				exampleSet.getAttributes().setLabel(newAtt);
			}
			if (loopPredLabel) {
				exampleSet.getAttributes().setPredictedLabel(newAtt);
			}
			// The new attribute is named last, so it takes the parameter name only after the
			// original has moved to "OLD+name".
			newAtt.setName(getParameterAsString("attribute-name"));
		} else {
			Attribute att = exampleSet.getAttributes().get(getParameterAsString("attribute-name"));
			boolean looplabel = att.equals(exampleSet.getAttributes().getLabel());
			boolean loopPredLabel = att.equals(exampleSet.getAttributes().getPredictedLabel());
			// Looks for an attribute stored by an earlier run. If there is none, a real attribute
			// with no values is created and takes the name.
			Attribute newAtt = exampleSet.getAttributes().get("OLD+" + getParameterAsString("attribute-name"));
			if (newAtt == null) {
				newAtt = AttributeFactory.createAttribute(Ontology.REAL);
				exampleSet.getExampleTable().addAttribute(newAtt);
				exampleSet.getAttributes().addRegular(newAtt);
			}
			// The temporary name stops both attributes from holding the parameter name while the
			// names are exchanged.
			att.setName("xyz");
			newAtt.setName(getParameterAsString("attribute-name"));
			att.setName("OLD+" + getParameterAsString("attribute-name"));
			exampleSet.getAttributes().addRegular(att);
			if (looplabel) {
				exampleSet.getAttributes().setLabel(newAtt);
			}
			if (loopPredLabel) {
				exampleSet.getAttributes().setPredictedLabel(newAtt);
			}

		}
		return new IOObject[] { exampleSet };
	}

	public Class[] getInputClasses() {
		return new Class[] { ExampleSet.class };
	}

	public Class[] getOutputClasses() {
		return new Class[] { ExampleSet.class };
	}

	/** Returns the additional parameter types for this operator. */
	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		types.add(new ParameterTypeString("attribute-name", "Name of attribute which should transformed from nominal to numerical.", false));
		types.add(new ParameterTypeList("entity", "All tag-entities.", new ParameterTypeString("Tag", "Tag/entity which describes the words.", "")));
		types.add(new ParameterTypeBoolean("switchLabel", "Switches the label from nominal to an existing numerical one.", false));
		return types;
	}
}
