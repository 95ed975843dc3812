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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds a nominal attribute holding every match of a regular expression in the word found a fixed
 * number of examples away from each example, joined by ';' (empty when nothing matches). The
 * learner makes each of these entries a feature for every state.
 */
public class RegexProcessing extends Operator implements PreprocessOperator {
	
	private int length = -1;	// will be -1 anyway for this operator
	
	private int relativePosition = 0;
	
	private String name = "Regex";
	
	public RegexProcessing(OperatorDescription description) {
		super(description);
		try {
			if (getParameter("regex-Position") == null) {
				setRelativePosition(relativePosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Returns a verbose representation (with parameter values) of this PreprocessingOperator */
	@Override
	public String toString() {
		return this.name + "_"+ this.relativePosition + "_" + this.length;
	}
	
	public IOObject[] apply() throws OperatorException {
		ExampleSet es = null;
		try {
			setRelativePosition(getParameterAsInt("regex-Position"));
			String wordAttributeName = getParameterAsString("wordAttributeName");
			Pattern pattern = Pattern.compile(getParameterAsString("regex-Pattern"));
			es = getInput(ExampleSet.class);
			// the attribute name holds only the position: "regex" starts the name the learner
			// looks for
			if (es.getAttributes().get("regex_" + relativePosition) != null) {
				return new IOObject[] {es};
			}
			Attribute wordAtt = es.getAttributes().get(wordAttributeName);
			Attribute regexAtt = AttributeFactory.createAttribute("regex_" + relativePosition,Ontology.NOMINAL);
			Attribute batch = es.getAttributes().getSpecial("batch");
			es.getExampleTable().addAttribute(regexAtt);
			es.getAttributes().addRegular(regexAtt);
			Example cur = null;
			Example act = null;
			for (int i = 0; i<es.size(); i++) {
				cur = es.getExample(i);
				if (i+relativePosition >= 0 && i+relativePosition<es.size()) {
					act = es.getExample(i+relativePosition);
					// words of another batch are not used
					if (act.getValue(batch)!=(cur.getValue(batch))) {
						cur.setValue(regexAtt, "null");
						continue;
					}
					// With the default pattern, "IL-2" gives "IL;-;2".
					Matcher m = pattern.matcher(act.getValueAsString(wordAtt));
					StringBuffer matches = new StringBuffer("");
					while (m.find()) {
						if (matches.length() > 0) {
							matches.append(";");
						}
						matches.append(m.group());
					}
					cur.setValue(regexAtt, matches.toString());
				} else {
					cur.setValue(regexAtt, "null");
				}
			}
		} catch (Exception e) {
			throw new OperatorException(e.toString());
		}
		return new IOObject[] {es};
	}

	/** Returns the parameter types. */
	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		types.add(new ParameterTypeInt(
				"regex-Position",
				"relative position of word to match the pattern in",
				-10, 10, 0));
		types.add(new ParameterTypeString(
				"regex-Pattern",
				"regular expression whose matches in the word are taken",
				"\\p{Upper}+|\\p{Digit}+|\\p{Punct}+"));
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

	public boolean equals(Object o) {
		return ((PreprocessOperator)o).toString().equals(this.toString());
	}
	
	public int getLength() {
		//this operator has no length
		return length;
	}

	public int getRelativePosition() {
		return relativePosition;
	}

	public String getOperatorName() {
		return name;
	}

	public void setLength(int length) {
		this.length = length;
		setParameter("regex-Length", new Integer(this.length).toString());
	}

	public void setRelativePosition(int relativePosition) {
		this.relativePosition = relativePosition;
		setParameter("regex-Position", new Integer(this.relativePosition).toString());
	}

	/**
	 * Copies position, pattern and word attribute name; returns null if creating or configuring
	 * the copy fails.
	 */
	public Operator cloneOperator(String classname) {
		try {
			RegexProcessing o = (RegexProcessing)OperatorService.createOperator("RegexPreprocessing");
			o.setParameter("wordAttributeName",this.getParameterAsString("wordAttributeName"));
			o.setParameter("regex-Pattern",this.getParameterAsString("regex-Pattern"));
			o.setRelativePosition(this.relativePosition);
			return o;
		} catch (Exception e) {
			return null;
		}
	}
}
