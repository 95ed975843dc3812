/*
 * Adds a nominal attribute that holds the first characters of a word, taken from the example at a
 * fixed offset from each example, as a preprocessing feature. Prefix length and offset are kept
 * both in fields and in the operator parameters. The constructor fills unset parameters from the
 * field defaults, and apply reads the parameters back through the setters. toString, equals and
 * cloneOperator work from the fields. apply walks the examples by index and writes "null" where
 * the offset leaves the set or reaches another batch.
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
import com.solrevex.operator.textmining.preprocessing.tools.PreprocessOperator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.tools.OperatorService;
import com.solrevex.tools.Ontology;

import java.util.List;

public class PrefixProcessing extends Operator implements PreprocessOperator {
	
	/**
	 * Prefix length in characters; setLength keeps this equal to the prefix-Length parameter.
	 */
	private int length = 3;
	
	/**
	 * Offset from the current example to the example whose word is used, so -1 takes the previous
	 * row; setRelativePosition keeps this equal to prefix-Position.
	 */
	private int relativePosition = 0;
	
	private String name = "Prefix";
	
	public PrefixProcessing(OperatorDescription description) {
		super(description);
		try {
			// Parameters that read as null are filled from the field defaults, 3 and 0. Any
			// exception here is printed, and construction goes on.
			if (getParameter("prefix-Length") == null) {
				setLength(length);
			}
			if (getParameter("prefix-Position") == null) {
				setRelativePosition(relativePosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Returns a verbose representation (with parameter values) of this PreprocessingOperator */
	@Override
	public String toString() {
		// Gives, for example, "Prefix_-1_3". equals compares operators by this string alone.
		return this.name + "_"+ this.relativePosition + "_" + this.length;
	}
	
	public IOObject[] apply() throws OperatorException {
		ExampleSet es = null;
		try {
			// Copies the parameters into the fields through the setters, because the attribute
			// name and the loop below read the fields.
			setLength(getParameterAsInt("prefix-Length"));
			setRelativePosition(getParameterAsInt("prefix-Position"));
			String wordAttributeName = getParameterAsString("wordAttributeName");
			System.out.println("PREFIX: "+toString());
			es = getInput(ExampleSet.class);
			// The attribute name encodes position and length, so a repeated run with the same
			// settings stops here and the input set is returned unchanged.
			if (es.getAttributes().get("prefix_" + relativePosition + "_" + length) != null) {
				return new IOObject[] {es};
			}
			Attribute wordAtt = es.getAttributes().get(wordAttributeName);
			// create the prefix attribute for the current operator
			Attribute prefixAtt = AttributeFactory.createAttribute("prefix_" + relativePosition + "_" + length,Ontology.NOMINAL);
			// The special batch attribute separates sequences, and words are borrowed only from
			// rows with the same batch value.
			Attribute batch = es.getAttributes().getSpecial("batch");
			es.getExampleTable().addAttribute(prefixAtt);
			es.getAttributes().addRegular(prefixAtt);
			Example cur = null;
			Example act = null;
			for (int i = 0; i<es.size(); i++) {
				cur = es.getExample(i);
				// create prefix
				if (i+relativePosition >= 0 && i+relativePosition<es.size()) {
					act = es.getExample(i+relativePosition);
					// words of another batch are not used
					if (act.getValue(batch)!=(cur.getValue(batch))) {
						cur.setValue(prefixAtt, "null");
						continue;
					}
					String word = act.getValueAsString(wordAtt);
					// A word shorter than length is kept whole, so "at" with length 3 stays "at",
					// while "running" gives "run".
					if (word.length() < length) {
						cur.setValue(prefixAtt, word);
					} else {
						cur.setValue(prefixAtt, word.substring(0, length));
					}
				} else {
					cur.setValue(prefixAtt, "null");
				}
			}
		} catch (Exception e) {
			// Any exception in the steps above is rethrown as an OperatorException built from its
			// toString text.
			throw new OperatorException(e.toString());
		}
		return new IOObject[] {es};
	}

	/** Returns the parameter types. */
	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		// Length accepts 1 to 20 and position accepts -10 to 10; the defaults, 3 and 0, match the
		// fields' initial values.
		types.add(new ParameterTypeInt(
				"prefix-Length",
				"length of prefix of current word",
				1, 20, 3));
		types.add(new ParameterTypeInt(
				"prefix-Position",
				"relative position of word to take prefix of",
				-10, 10, 0));
		types.add(new ParameterTypeString(
				"wordAttributeName",
				"name of attribute, which contains the word",
				false));
		return types;
	}
	
	/** Returns the classes needed as input. */
	public Class[] getInputClasses() {
		return new Class[0];
	}

	/** Returns the classes this operator can return. */
	public Class[] getOutputClasses() {
		return new Class[0];
	}

	/**
	 * Matches on toString only, so it compares name, offset and length and ignores the word
	 * attribute name.
	 */
	public boolean equals(Object o) {
		return ((PreprocessOperator)o).toString().equals(this.toString());
	}
	
	public int getLength() {
		return length;
	}

	public int getRelativePosition() {
		return relativePosition;
	}

	public String getOperatorName() {
		return name;
	}

	public void setLength(int length) {
		// Field and parameter are updated together, so toString and the parameter view agree.
		this.length = length;
		setParameter("prefix-Length", new Integer(this.length).toString());
	}

	public void setRelativePosition(int relativePosition) {
		this.relativePosition = relativePosition;
		setParameter("prefix-Position", new Integer(this.relativePosition).toString());
	}

	public Operator cloneOperator(String classname) {
		try {
			// Builds a fresh instance through the operator registry under the key
			// PrefixPreprocessing, then copies length, word attribute name and offset. Any failure
			// yields null instead of an exception.
			PrefixProcessing o = (PrefixProcessing)OperatorService.createOperator("PrefixPreprocessing");
			o.setLength(this.length);
			o.setParameter("wordAttributeName",this.getParameterAsString("wordAttributeName"));
			o.setRelativePosition(this.relativePosition);
			return o;
		} catch (Exception e) {
			return null;
		}
	}
}
