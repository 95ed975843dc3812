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
import com.solrevex.tools.Ontology;
import com.solrevex.tools.OperatorService;

import java.util.List;

/**
 * operator for getting important patterns or analyzing features of the word (sub-patterns in
 * the word or position (-> NGram), suffixes, prefixes and so on) 
 * this operator is part of the "generator operator", which adds knowledge about the word to
 * the ExampleSet as additional attributes
 * these additional attributes can be used as a filter by the StringAttributeFilterOperator
 * (additional-operator for getting the important patterns of the word -> StringAttributeFilterOperator
 * must be applied AFTER applying the generator operator!!!)
 * 
 * this operator builds a pattern for a word by the following rule:
 * -numeric character: 0
 * -upper case character: A
 * -lower case character: a
 * -other characters: x
 * 
 *
 */
public class GeneralizeProcessing extends Operator implements PreprocessOperator {

	private int length = -1;	// will be -1 anyway for this operator
	private int relativePosition = 0;
	private String name = "Generalize";
	
	/**
	 * Creates a new GeneralizeProcessing (-> look at generator operators)
	 * 
	 * @param description
	 */
	public GeneralizeProcessing(OperatorDescription description) {
		super(description);
		
		try {
			if(this.getParameter("generalize-Position")==null) {	
				setRelativePosition(relativePosition);
			}
		} catch(Exception e) {
			e.printStackTrace();	
		}
	}
	
	/**
	 * returns the name of this operator as String by its length and position
	 * example for Length = 3 and RelativePosition = -1:
	 * Generalize_-1_3
	 * 
	 */
	public String toString() {
		return name+"_"+relativePosition+"_"+length;
	}
	
	/**
	 * adds new nominal Attribute with suffix "_n_l", where n is the relative position to the base 
	 * word (for example "_1" or "_-10" or "_0" for the base word itself) and l the length
	 * 
	 */
	public IOObject[] apply() throws OperatorException {
		ExampleSet eSet = null;
		try {
		
			// initialize
			String sBaseword = "word";

			// get input parameters
			this.setRelativePosition(getParameterAsInt("generalize-Position"));
			sBaseword = getParameterAsString("wordAttributeName");

			eSet = getInput(ExampleSet.class);
			
			//use the position as Suffix
			String sSuffix = "_"+relativePosition+"_"+length;
			if(eSet.getAttributes().get(name+sSuffix)!=null) {
				return new IOObject[] { eSet};
			}
			Attribute bWordAttribute = eSet.getAttributes().get(sBaseword);
			Attribute generalize = AttributeFactory.createAttribute(name+sSuffix,Ontology.NOMINAL);
			Attribute batch = eSet.getAttributes().getSpecial("batch");
			eSet.getExampleTable().addAttribute(generalize);
			eSet.getAttributes().addRegular(generalize);
			
			for(int i = 0; i<eSet.size();i++) {
				//get the ith and (i+relativePosition)th example
				Example e1 = eSet.getExample(i);
				if(i+relativePosition>=0 && i+relativePosition<eSet.size()) {
					Example e2 = eSet.getExample(i+relativePosition);
					//get the (i+relativePosition)th word
					//if the batches differ, do not take e2's word!!!
					//comparing by string is not valid here (for example "0" < "5" but "10" > "2"
					if(e2.getValue(batch)!=e1.getValue(batch))
						e1.setValue(generalize, "null");
					else {
						String sWord = e2.getValueAsString(bWordAttribute);
						StringBuffer patternString = new StringBuffer("");
						for(int k = 0;k<sWord.length();k++) {
							if(Character.isDigit(sWord.charAt(k))) {
								patternString.append("0");
							} else if(Character.isLetter(sWord.charAt(k))) {
								if(Character.isUpperCase(sWord.charAt(k))) {
									patternString.append("A");
								} else {
									patternString.append("a");
								}
							} else {
								patternString.append("x");
							}
						}
						e1.setValue(generalize, patternString.toString());
					}
				} else {
					e1.setValue(generalize, "null");
				}
			}
		} catch(Exception e) {
			throw new OperatorException(e.toString());
		}
		return new IOObject[] { eSet};
	}
	
	
	/**
	 * parameters: relative Position to base_word and name of the word attribute
	 * 
	 */
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();		
		types.add(new ParameterTypeInt("generalize-Position", "relative position of word to generalize", -10, 10, 0));
		types.add(new ParameterTypeString("wordAttributeName","name of attribute, which contains the word", false));
		
		
		return types;
	}

	@Override
	public Class[] getInputClasses() {
		return new Class[0];
	}
	
	@Override
	public Class[] getOutputClasses() {
		return new Class[0];
	}

	@Override
	public boolean equals(Object op) {
		return op instanceof PreprocessOperator && op.toString().equals(this.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public int getLength() {
		//this operator has no length
		return length;
	}

	@Override
	public int getRelativePosition() {
		return relativePosition;
	}

	@Override
	public String getOperatorName() {
		return name;
	}

	@Override
	public void setLength(int length) {
		this.length = length;
		setParameter("generalize-Length", new Integer(this.length).toString());
	}

	@Override
	public void setRelativePosition(int relativePosition) {
		this.relativePosition = relativePosition;
		setParameter("generalize-Position", new Integer(this.relativePosition).toString());
	}

	public Operator cloneOperator(String opName) {
		GeneralizeProcessing cloneOp = null;
		
		try {
			cloneOp = (GeneralizeProcessing)OperatorService.createOperator("GeneralizePreprocessing");
			cloneOp.setLength(length);
			cloneOp.setParameter("wordAttributeName",this.getParameterAsString("wordAttributeName"));
			cloneOp.setRelativePosition(relativePosition);
		} catch(Exception e) {
			return null;
		}
		
		return cloneOp;
	}


}
