/*
 * Adds to an example set a nominal attribute named "word_" plus a relative position, whose value
 * for each example is the word of the example that many rows away, or the string "null" when that
 * row lies outside the set or in another batch. The position comes from the "word-Position"
 * parameter, and setRelativePosition keeps the field and that parameter in step. The form
 * name_position_length from toString is also the basis of equals, so two operators with the same
 * three values compare equal. cloneOperator rebuilds such an operator through OperatorService and
 * copies length, position and the word attribute name.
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
import com.solrevex.tools.Ontology;
import com.solrevex.tools.OperatorService;

import java.util.List;

public class WordProcessing extends Operator implements PreprocessOperator{
	/**
	 * Starts at -1 and is written to the "word-Length" parameter by the constructor; apply never
	 * reads it, but it is part of toString and therefore of equals.
	 */
	private int length=-1;
	private int relativePosition=0;
	private String name="Word";
	
	public WordProcessing(OperatorDescription description){
		super(description);
		
		// Defaults are written only when no parameter value exists yet, so values already set on
		// the operator are kept; any exception here is printed and construction continues.
		try{
			if (getParameter("word-Length")==null)
				setLength(this.length);
			if (getParameter("word-Position")==null)
				setRelativePosition(this.relativePosition);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public String toString(){
		return name+"_"+relativePosition+"_"+length;
	}
	
	
	public IOObject[] apply( ) throws OperatorException{
		String newAttNameprefix="word";
		ExampleSet exampleSet = null;
		try{
			// The position is re-read from the parameter on every run, so the field always matches
			// the value the run uses.
			setRelativePosition(getParameterAsInt("word-Position"));
			String attName = getParameterAsString("wordAttributeName");
			exampleSet = getInput( ExampleSet.class );
			// The new attribute is named "word_" plus the position, e.g. "word_-2". If it already
			// exists, the set is returned without the new attribute.
			if (exampleSet.getAttributes().get(newAttNameprefix+"_"+relativePosition)!=null)
				return new IOObject[]{ exampleSet };
			
			Attribute originalAtt = exampleSet.getAttributes().get(attName);
			// Rows whose batch values differ are treated as unrelated, so a neighbour from another
			// batch yields "null" rather than its word.
			Attribute batchAtt = exampleSet.getAttributes().getSpecial("batch");
			
			//create new Attribute
			Attribute newAtt = AttributeFactory.createAttribute(newAttNameprefix+"_"+relativePosition, Ontology.NOMINAL);
			exampleSet.getExampleTable().addAttribute(newAtt);
			exampleSet.getAttributes().addRegular(newAtt);
			
			
			for (int pos = 0; pos < exampleSet.size(); pos++){
				Example example = exampleSet.getExample(pos);
								
				// Offsets that fall off either end give "null": with position -2 the first two
				// rows get it, and with 5 rows and position 1 the row at index 4 does, since 4+1
				// is not below 5.
				if (pos+relativePosition<0||pos+relativePosition>=exampleSet.size()){
					example.setValue(newAtt,"null");
				}
				else{
					Example other = exampleSet.getExample(pos+relativePosition);
					if (other.getValue(batchAtt)!=example.getValue(batchAtt)){
						example.setValue(newAtt,"null");
					}
					else{
						
						// The neighbour's word is copied as a string into the new nominal
						// attribute of the current example.
						String word = other.getValueAsString(originalAtt);
						example.setValue(newAtt,word);
					}
				}
				
			}			
		}
		catch(Exception e){
			// Every failure, including a missing input set or word attribute, becomes an
			// OperatorException carrying only the exception's text.
			throw new OperatorException(e.toString());
		}
		return new IOObject[]{ exampleSet };
	}
	
	public List<ParameterType> getParameterTypes( ){
	    List<ParameterType> types = super.getParameterTypes();
	    // The position may range from -10 to 10 and defaults to 0, which copies each example's own
	    // word.
	    types.add(new ParameterTypeInt("word-Position", "relative position of word to take as additional feature", -10, 10,0));
	    types.add(new ParameterTypeString("wordAttributeName", "name of attribute, which contains the word", false));
	    return types;
	}
	
	public Class[] getInputClasses() {
	    return new Class[0];
	  }

	 
	  public Class[] getOutputClasses() {
	    return new Class[0];
	  }

	  
	  /**
	   * Equality is decided only by the string forms, that is by name, position and length
	   * together.
	   */
	  public boolean equals(Object anotherOperator){
		  	PreprocessOperator o = (PreprocessOperator)anotherOperator;
		  	return o.toString().equals(this.toString());
	  }

	  public int getLength(){
		  return this.length;
	  }
	  
	  public int getRelativePosition(){
		  return this.relativePosition;
	  }
	 
	  public String getOperatorName(){
		  return this.name;
	  }
	
	  /**
	   * The field and the "word-Length" parameter are updated together so the two never disagree.
	   */
	  public void setLength(int newLength){
		  this.length = newLength;
		  setParameter("word-Length",new Integer(this.length).toString());
	  }
	  
	  public void setRelativePosition(int newPosition){
		  this.relativePosition=newPosition;
		  setParameter("word-Position", new Integer(this.relativePosition).toString());
	  }

	public Operator cloneOperator(String name) {
		 try {
			 // The copy is created from the operator key "WordPreprocessing", and the name
			 // argument plays no part; if creation or copying throws, null is returned.
			 WordProcessing result = (WordProcessing)OperatorService.createOperator( "WordPreprocessing");
			 result.setLength(this.length);
			 result.setParameter("wordAttributeName", getParameterAsString("wordAttributeName"));
			 result.setRelativePosition(this.relativePosition);
			 
			 return result;
		 } catch(Exception e){
			 return null;
		 }
	}
}
