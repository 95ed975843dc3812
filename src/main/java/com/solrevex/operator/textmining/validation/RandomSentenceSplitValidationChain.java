/*
 * Validates a learner on a single random training/test split that keeps sentences together by
 * selecting whole batch IDs. It draws split_ratio times the number of examples distinct IDs, then
 * sends each example to training when the integer value of its batch attribute is among them and
 * to testing otherwise. With stratified sampling the draw is repeated until the class counts of
 * the training part lie near the ratio times the full counts, and the allowed tolerance widens by
 * one with each round. The inner learner is then trained on part 0 and evaluated on part 1, and
 * the averagable results are returned, with the main criterion also set as the operator's result.
 */
package com.solrevex.operator.textmining.validation;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.set.Partition;
import com.solrevex.example.set.SplittedExampleSet;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.UserError;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.operator.validation.Tools;
import com.solrevex.operator.validation.ValidationChain;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeDouble;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.tools.RandomGenerator;
import com.solrevex.tools.math.AverageVector;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RandomSentenceSplitValidationChain extends ValidationChain{

	
	/** The (primary) parameter type to denote the ratio of the training data set size to the
	 *  whole data set size. */
	public static final String PARAMETER_SPLIT_RATIO = "split_ratio";

	/** The parameter name for &quot;Specifies the sampling type of the split. Linear sampling simply
	 *  divides the ExampleSet into two partitions without changing the order of the Examples. Shuffled
	 *  sampling builds random subsets of the ExampleSet. Stratified sampling builds random subsets and 
	 *  ensures that the class distribution in the subsets is the same as in the whole set.&quot; */
	public static final String PARAMETER_SAMPLING_TYPE = "sampling_type";

	/** The parameter name for &quot;Use the given random seed instead of global random numbers
	 *  (-1: use global).&quot; */
	public static final String PARAMETER_LOCAL_RANDOM_SEED = "local_random_seed";
	
	public RandomSentenceSplitValidationChain(OperatorDescription description) {
		super(description);
	}


	
	
	  public IOObject[] estimatePerformance(ExampleSet trainingSet) throws OperatorException {
		    double relativeSize = getParameterAsDouble(PARAMETER_SPLIT_RATIO);

		    // With ratio 1.0 nothing is drawn: every example trains and the test part is empty.
		    SplittedExampleSet splitted = new SplittedExampleSet(trainingSet, new Partition(new int[trainingSet.size()], 2));
		    
		    // Only the stratified choice affects this operator; the linear and shuffled settings
		    // both lead to the same random draw of IDs without the class check.
		    boolean stratified = getParameterAsInt(PARAMETER_SAMPLING_TYPE) == SplittedExampleSet.STRATIFIED_SAMPLING;
		    
		    if (relativeSize != 1.0d) {
		    	
		    	// The cast truncates: a ratio of 0.7 gives 70 IDs for 100 examples, but 10 rather
		    	// than 10.5 for 15 examples.
		    	int difNumberOfSentencesTraining = (int)(relativeSize * trainingSet.size());
		    	System.out.println("NUMBER OF SENTENCES " + difNumberOfSentencesTraining);
		    	
		    	// The round number counts attempts and also serves as the extra tolerance passed
		    	// to isStratified.
		    	int testRound = -1;
		    	while (true){
		    		testRound++;
		    		Hashtable<String,Integer> orginalCount = new Hashtable<String,Integer>();
		    		HashSet<Integer> ids = new HashSet<Integer>();
		    		System.out.println("Runde Nr. " + testRound);
		    		RandomGenerator random;
		    		// With a fixed seed under stratified sampling, the round number is added to
		    		// the seed so each retry draws a different sample; otherwise every round uses
		    		// the seed as given.
		    		if (stratified&&getParameterAsInt(PARAMETER_LOCAL_RANDOM_SEED)!=-1)
		    			random = RandomGenerator.getRandomGenerator(getParameterAsInt(PARAMETER_LOCAL_RANDOM_SEED)+testRound);
		    		else
		    			random = RandomGenerator.getRandomGenerator(getParameterAsInt(PARAMETER_LOCAL_RANDOM_SEED));
		    		for (int s = 0; s<difNumberOfSentencesTraining; s++){
		    			int id = -1;
		    			// Draws are repeated until an ID not yet taken comes up, with -1 forcing
		    			// at least one draw; since the count never exceeds the set size, enough
		    			// distinct IDs exist in 0 to size-1.
		    			while (id == -1||ids.contains(id)){
		    				id = random.nextIntInRange(0, trainingSet.size()-1);
		    			}
		    			if (s==10){
		    				System.out.println("Take = "+id);
		    			}
		    			ids.add(id);	    					    			
		    		}
		    		System.out.println("temp 1");
		    		
		    		int sentNumberTuples = trainingSet.size();
		    		int[] partition = new int[sentNumberTuples];
		    		
		    		Iterator<Example> m = trainingSet.iterator();
		    		int zw = 0;
		    		System.out.println("temp 2");
		    		while (m.hasNext()){
		    			Example e = m.next();
		    			Attribute s = e.getAttributes().getSpecial("batch");
		    			// The batch value is read as text and parsed with new Integer, so a
		    			// non-integer batch value throws NumberFormatException; batch values
		    			// outside the drawn range always go to the test part.
		    			int id = new Integer(e.getValueAsString(s));
		    			if (stratified){
			    			String class_ = e.getValueAsString(e.getAttributes().getLabel());
			    			// Everything up to and including the first hyphen is dropped, so
			    			// labels such as "B-X" and "I-X" are both counted as class "X".
			    			if (class_.contains("-"))
			    				class_ = class_.substring(class_.indexOf("-")+1);
			    			if (orginalCount.containsKey(class_))
			    				orginalCount.put(class_, orginalCount.get(class_)+1);
			    			else {
			    				orginalCount.put(class_, 1);
			    			}
		    			}
		    			
		    			if (ids.contains(id)){
		    				
		    			   // partition is filled in iteration order, and zw is the row index that
		    			   // the Partition assigns to each example.
		    			   partition[zw] = 0; //training set
		    			}
		    			else
		    			   partition[zw] = 1; //test set
		    			
		    			zw++;
		    		}
		    		Partition p = new Partition(partition, 2);
		    		splitted = new SplittedExampleSet(trainingSet, p);
		    		splitted.selectSingleSubset(0); //take training set
		    		if (stratified){
		    			// A rejected sample restarts the loop with a new round, a new set of IDs
		    			// and a wider tolerance.
		    			if(!isStratified(splitted,orginalCount,relativeSize,testRound))//keep repeating till good sample is found
		    				continue;
		    		}
		    		// An empty training part is reported as UserError 117 rather than passed to
		    		// the learner.
		    		if (splitted.size()==0)
		    			throw new UserError(this,117);
		    		break;
		    	}
		    	
		    }
		    
		    // Part 0 holds the drawn batches and part 1 holds the rest; with ratio 1.0 the test
		    // part stays empty.
		    splitted.selectSingleSubset(0); // train
		    learn(splitted);
		    
		    splitted.selectSingleSubset(1); // test
		    IOContainer result = evaluate(splitted);

		    List<AverageVector> averagables = new LinkedList<AverageVector>();
		    // Averagable objects from the evaluation are collected, and a performance vector among
		    // them supplies the main criterion.
		    Tools.handleAverages(result, averagables);
		    PerformanceVector pv = Tools.getPerformanceVector(averagables);
		    if(pv != null) {
		      setResult(pv.getMainCriterion());
		    }

		    AverageVector[] avs = new AverageVector[averagables.size()];
		    averagables.toArray(avs);
		    return avs;
		  }
	
	 public List<ParameterType> getParameterTypes() {
		    List<ParameterType> types = super.getParameterTypes();

		    // The ratio is limited to the range 0 to 1 and defaults to 0.7.
		    ParameterType type = new ParameterTypeDouble(PARAMETER_SPLIT_RATIO, "Relative size of the training set", 0.0d, 1.0d, 0.7d);
		    type.setExpert(false);
		    types.add(type);

		    type = new ParameterTypeCategory(PARAMETER_SAMPLING_TYPE, "Defines the sampling type of the cross validation (linear = consecutive subsets, shuffled = random subsets, stratified = random subsets with class distribution kept constant)", SplittedExampleSet.SAMPLING_NAMES, SplittedExampleSet.STRATIFIED_SAMPLING);
		    types.add(type);

		    types.add(new ParameterTypeInt(PARAMETER_LOCAL_RANDOM_SEED, 
		    		"Use the given random seed instead of global random numbers (-1: use global)", -1, Integer.MAX_VALUE, -1));

		    return types;
	 }
	
	 /**
	  * A class passes when its training count lies between round(lowRatio*total)-difference and
	  * round(highRatio*total)+difference; with ratio 0.7, 200 examples of a class and round 3, the
	  * accepted range is 139-3 to 141+3, that is 136 to 144.
	  */
	 private boolean isStratified(ExampleSet splitted, Hashtable<String, Integer> orginalCount, double sampleRatio,int difference){
		 Hashtable<String,Integer> mycount = new Hashtable<String,Integer>(); //saves class+count for sample
		 
		 //test if everything fits
		 //count classes in sample
	 	 double highRatio = sampleRatio+sampleRatio/100;
		 double lowRatio = sampleRatio-sampleRatio/100;
		 
		 Iterator<Example> m = splitted.iterator();
		 
		 while (m.hasNext()){
			 Example e = m.next();
			 String class_ = e.getValueAsString(e.getAttributes().getLabel());
			 if (class_.contains("-"))
				 class_ = class_.substring(class_.indexOf("-")+1);
			 if (mycount.containsKey(class_))
				 mycount.put(class_, mycount.get(class_)+1);
			 else {
				 mycount.put(class_, 1);
			 }
		 }
		 //compare count in orginial and sample
		 Enumeration<String> e = orginalCount.keys();
		 while(e.hasMoreElements()){
			 String key = e.nextElement();
			 // A class present in the full set but missing from the sample always fails the check,
			 // regardless of the tolerance.
			 if (!mycount.containsKey(key)){
				 System.out.println(key+" nicht enthalten. Ursprung="+orginalCount.get(key));
				 return false;
			 }
			 int zwCount = mycount.get(key);
			 int zwOrTotal = orginalCount.get(key);
			 if (Math.round(lowRatio*zwOrTotal)-difference>zwCount||Math.round(highRatio*zwOrTotal)+difference<zwCount){
				 System.out.println("KEY: "+key+" "+(Math.round(lowRatio*zwOrTotal)-difference)+">"+zwCount+" || "+(Math.round(highRatio*zwOrTotal)+difference)+"<"+zwCount);
				 return false;
			 }
		 }
		 
		 //output statistics
		 Enumeration<String> er = orginalCount.keys();
		 // Per-class counts are printed only after every class has passed.
		 while(er.hasMoreElements()){
			 String key = er.nextElement();
			 System.out.println(key+": Ursprung:"+orginalCount.get(key)+" und Sample:"+mycount.get(key));
		 }
		 
		 //everything checks out fine!
		 
		 return true;
	 }
}
