/*
 * Adds a nominal attribute that holds the character n-grams of a word, taken from the example at a
 * fixed offset from each example, as a preprocessing feature. Length and offset are kept both in
 * fields and in the operator parameters. The constructor fills unset parameters from the field
 * defaults, and apply reads the parameters back through the setters. toString, equals and
 * cloneOperator all work from the fields. apply walks the examples by index, so the offset refers
 * to neighbouring rows.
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

public class NgramProcessing extends Operator implements PreprocessOperator {
	
	/**
	 * Characters per n-gram; setLength keeps this equal to the ngram-Length parameter.
	 */
	private int length = 3;
	
	/**
	 * Offset from the current example to the example whose word is used, so -1 takes the previous
	 * row; setRelativePosition keeps this equal to ngram-Position.
	 */
	private int relativePosition = 0;
	
	private String name = "NGram";
	
	public NgramProcessing(OperatorDescription description) {
		super(description);
		try {
			// Parameters that read as null are filled from the field defaults, 3 and 0. Any
			// exception here is printed, and construction goes on.
			if (getParameter("ngram-Length") == null) {
				setLength(length);
			}
			if (getParameter("ngram-Position") == null) {
				setRelativePosition(relativePosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Returns a verbose representation (with parameter values) of this PreprocessingOperator */
	@Override
	public String toString() {
		// Gives, for example, "NGram_-1_3". equals compares operators by this string, so two
		// instances match when name, offset and length match.
		return name + "_"+ relativePosition + "_" + length;
	}
	
	public IOObject[] apply() throws OperatorException {
		ExampleSet es = null;
		try {
			// Copies the parameters into the fields through the setters, because the attribute
			// name and the loop below read the fields.
			setLength(getParameterAsInt("ngram-Length"));
			setRelativePosition(getParameterAsInt("ngram-Position"));
			String wordAttributeName = getParameterAsString("wordAttributeName");
			es = getInput(ExampleSet.class);
			// The attribute name encodes position and length, so a repeated run with the same
			// settings stops here and the input set is returned unchanged.
			if (es.getAttributes().get("ngram_" + relativePosition + "_" + length) != null) {
				return new IOObject[] {es};
			}
			Attribute wordAtt = es.getAttributes().get(wordAttributeName);
			// create the ngram attribute for the current operator
			Attribute ngramAtt = AttributeFactory.createAttribute("ngram_" + relativePosition + "_" + length,Ontology.NOMINAL);
			Attribute batch = es.getAttributes().getSpecial("batch");
			es.getExampleTable().addAttribute(ngramAtt);
			es.getAttributes().addRegular(ngramAtt);
			Example cur = null;
			Example act = null;
			for (int i = 0; i<es.size(); i++) {
				cur = es.getExample(i);
				// create Ngram
				if (i+relativePosition >= 0 && i+relativePosition<es.size()) {
					act = es.getExample(i+relativePosition);
					// words of another batch are not used
					if (act.getValue(batch)!=(cur.getValue(batch))) {
						cur.setValue(ngramAtt, "null");
						continue;
					}
					String word = act.getValueAsString(wordAtt);
					// A word shorter than the n-gram length is stored whole.
					if (word.length() < length) {
						cur.setValue(ngramAtt, word);
					} else {
						String ngrams = "";
						// Slides a window of length characters over the word. j never reaches
						// word.length(), so every n-gram, the last one included, is followed by
						// ';'. With length 3, "house" gives "hou;ous;use;".
						for (int j = 0; j<=word.length()-length; ++j) {
							ngrams += word.substring(j,j+length);
							if (j<word.length()) {
								ngrams += ";";
							}
						}
						cur.setValue(ngramAtt, ngrams);
					}
				} else {
					cur.setValue(ngramAtt, "null");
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
				"ngram-Length",
				"length of nGrams of current word",
				1, 20, 3));
		types.add(new ParameterTypeInt(
				"ngram-Position",
				"relative position of word to take nGrams of",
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
		setParameter("ngram-Length", new Integer(this.length).toString());
	}

	public void setRelativePosition(int relativePosition) {
		this.relativePosition = relativePosition;
		setParameter("ngram-Position", new Integer(this.relativePosition).toString());
	}

	public Operator cloneOperator(String classname) {
		try {
			// Builds a fresh instance through the operator registry under the key
			// NGramPreprocessing, then copies length, word attribute name and offset. Any failure
			// yields null instead of an exception.
			NgramProcessing o = (NgramProcessing)OperatorService.createOperator("NGramPreprocessing");
			o.setLength(this.length);
			o.setParameter("wordAttributeName",this.getParameterAsString("wordAttributeName"));
			o.setRelativePosition(this.relativePosition);
			return o;
		} catch (Exception e) {
			return null;
		}
	}
}
