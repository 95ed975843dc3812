/*
 * Swaps a named attribute with a companion stored under the prefix "OLD+", and on the first run
 * fills that companion by converting the original's values through a tag list. apply looks for the
 * companion; if none exists, it creates one of the configured value type and marks that its values
 * must be computed. It then exchanges names, so the new attribute carries the parameter name and
 * the original becomes "OLD+name", and it moves the label and predicted-label roles along. modESet
 * reads each value from "OLD+name" and writes the converted value. A later run finds the companion
 * and only swaps again.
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
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.ParameterTypeList;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.tools.Ontology;

import java.util.Iterator;
import java.util.List;

public class Nominal2NumericalNER extends Operator {

	public static final String PARAMETER_DICHOTOMIZATION = "dichotomization";

	public Nominal2NumericalNER(OperatorDescription description) {
		super(description);
	}

	public IOObject[] apply() throws OperatorException {
		ExampleSet exampleSet = getInput(ExampleSet.class);
		Attribute att = exampleSet.getAttributes().get(getParameterAsString("attribute-name"));
		// Roles are checked before renaming, so they can be handed to the other attribute
		// afterwards.
		boolean looplabel = att.equals(exampleSet.getAttributes().getLabel());
		boolean loopPredLabel = att.equals(exampleSet.getAttributes().getPredictedLabel());
		Attribute newAtt = exampleSet.getAttributes().get("OLD+" + getParameterAsString("attribute-name"));
		boolean changes = false;
		if (newAtt == null) {
			newAtt = AttributeFactory.createAttribute(getParameterAsInt("valueType"));
			exampleSet.getExampleTable().addAttribute(newAtt);
			exampleSet.getAttributes().addRegular(newAtt);
			changes = true;
		}
		// swap the names of the current and the stored attribute
		att.setName("xyz");
		newAtt.setName(getParameterAsString("attribute-name"));
		att.setName("OLD+" + getParameterAsString("attribute-name"));
		// Keeps the original in the set as a regular attribute beside its replacement.
		exampleSet.getAttributes().addRegular(att);
		if (looplabel) {
			exampleSet.getAttributes().setLabel(newAtt);
		}
		if (loopPredLabel) {
			exampleSet.getAttributes().setPredictedLabel(newAtt);
		}
		// Values are filled only for a freshly created attribute; an existing companion keeps the
		// values it has.
		if (changes) {
			try {
				exampleSet = modESet(exampleSet);
			} catch (Exception e) {
				throw new OperatorException(e.toString());
			}
		}
		return new IOObject[] { exampleSet };
	}

	private ExampleSet modESet(ExampleSet exampleSet) throws Exception {
		String[] tags = null;
		// Each list entry is an array whose second element is the tag text, and the entry's list
		// position becomes that tag's numeric code.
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
		// get oldAttribute
		Attribute oA = exampleSet.getAttributes().get("OLD+" + getParameterAsString("attribute-name"));
		Attribute att = exampleSet.getAttributes().get(getParameterAsString("attribute-name"));
		while (i.hasNext()) {
			cur = i.next();
			String out = cur.getValueAsString(oA);
			// For nominal output, the stored number is an index into the tags: with tags O, PER,
			// LOC, the value 2.0 gives LOC. Value types other than nominal and real leave the
			// attribute unset.
			if (getParameterAsInt("valueType") == Ontology.NOMINAL) {
				cur.setValue(att, tags[(new Double(out)).intValue()]);
			} else if (getParameterAsInt("valueType") == Ontology.REAL) {
				// strip the prefixes up to the last '-'
				while (out.contains("-")) {
					out = out.substring(out.indexOf("-") + 1);
				}
				// Stores the position of the first matching tag as a number, so LOC among O, PER,
				// LOC gives 2.0. An unmatched value is reported on standard output and left unset.
				for (int j = 0; j < tags.length; j++) {
					if (out.equals(tags[j])) {
						cur.setValue(att, new Integer(j).doubleValue());
						break;
					} else if (j == tags.length - 1) {
						System.out.println("nix fuer " + out);
					}
				}
			}
		}
		return exampleSet;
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
		// valueType ranges from Ontology.NOMINAL to 10 and selects the branch taken in modESet.
		types.add(new ParameterTypeInt("valueType", "Type of value to set the attribute to (1=nominal, 4=real)", Ontology.NOMINAL, 10, Ontology.NOMINAL));
		return types;
	}
}
