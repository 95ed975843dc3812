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
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.tools.Ontology;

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
 */
public class EndOfSentenceProcessing extends Operator {

	/**
	 * Creates a new EndOfSentenceProcessing (-> look at generator operators)
	 * 
	 * @param description
	 */
	public EndOfSentenceProcessing(OperatorDescription description) {
		super(description);
	}
		

	/**
	 * adds new Attribute with suffix "_n", where n is the relative position to the base 
	 * word, set to 1 if that word is the last one of its batch and 0 otherwise
	 * 
	 */
	public IOObject[] apply() throws OperatorException {
		ExampleSet eSet = null;
		try {
			
			int batchLength = getParameterAsInt("end-Position");

			eSet = getInput(ExampleSet.class);
			
			//use the position as Suffix
			String sSuffix = "_"+batchLength;
			if(eSet.getAttributes().get("end"+sSuffix)!=null) {
				return new IOObject[] { eSet};
			}
			Attribute end = AttributeFactory.createAttribute("end"+sSuffix,Ontology.INTEGER);
			eSet.getExampleTable().addAttribute(end);
			eSet.getAttributes().addRegular(end);
			
			for(int i = 0; i<eSet.size();i++) {
				//get the ith and (i+batchLength)th example
				Example e1 = eSet.getExample(i);
				if(i+batchLength<eSet.size()) {
					Example e2 = eSet.getExample(i+batchLength);
					Attribute batch2 = e2.getAttributes().getSpecial("batch");
					if(i+batchLength+1<eSet.size()) {
						Example e3 = eSet.getExample(i+batchLength+1);
						if(e3.getValue(e3.getAttributes().getSpecial("batch"))>e2.getValue(batch2))
							e1.setValue(end, 1.0);
						else
							e1.setValue(end, 0.0);
					} else {
						e1.setValue(end, 1.0);
					}
				} else {
					e1.setValue(end, "null");
				}
			}
		} catch(Exception e) {
			throw new OperatorException(e.toString());
		}
		return new IOObject[] { eSet};
	}
	
	
	/**
	 * only parameter: starting relative Position to base_word (input must be >= 0)
	 * 
	 */
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();		
		types.add(new ParameterTypeInt("end-Position", "relative position of word to check if it is " +
									   "endword of sentence (only >= 0)", 0, 10, 0));
		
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

}
