/*
 * Runs a cross-validation in which examples sharing a value of the special batch attribute always
 * stay in the same fold. The set is split by that attribute, and when parameter X has a value,
 * consecutive batches are merged into folds of roughly examples/X examples. Each iteration trains
 * the inner learner on all folds but one and evaluates on the held-out fold, and the results are
 * averaged over all iterations. The iteration field is both the loop counter and the source of the
 * "iteration" value registered in the constructor.
 */
package com.solrevex.operator.textmining.validation;

import com.solrevex.example.Attribute;
import com.solrevex.example.Attributes;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.set.Partition;
import com.solrevex.example.set.SplittedExampleSet;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.UserError;
import com.solrevex.operator.Value;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.operator.validation.Tools;
import com.solrevex.operator.validation.ValidationChain;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.tools.LogService;
import com.solrevex.tools.math.AverageVector;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SplittedXBatchValidation extends ValidationChain {

	   /** The parameter name for &quot;Indicates if only performance vectors should be 
	   *  averaged or all types of averagable result vectors.&quot; */
	  public static final String PARAMETER_AVERAGE_PERFORMANCES_ONLY = "average_performances_only";

	  
	  /**
	   * Shared between the fold loop and the registered value, so that value reports the fold
	   * currently being held out.
	   */
	  private int iteration;

	  public SplittedXBatchValidation(OperatorDescription description) {
	    super(description);
	    addValue(new Value("iteration", "The number of the current iteration.") {
	        /** Returns the current iteration. */
	        public double getValue() {
	          return iteration;
	        }
	      });
	  }

	  public IOObject[] estimatePerformance(ExampleSet exampleSet) throws OperatorException {
	    // Without the special batch attribute there is nothing to group by, so UserError 113 is
	    // raised.
	    Attribute idAttribute = exampleSet.getAttributes().getSpecial(Attributes.BATCH_NAME);
	    if (idAttribute == null) {
	      throw new UserError(this, 113, Attributes.BATCH_NAME);
	    }
	    
	    SplittedExampleSet splitted = SplittedExampleSet.splitByBatchAttribute(exampleSet, idAttribute);
	    if (getParameter("X")!=null){
	    	int intX = getParameterAsInt("X");
	    	splitted.selectAllSubsets();
	    	int num = splitted.size();
	    	int[]partition = new int[num];
	    	// Integer division gives the target fold size: 95 examples with X=10 gives 9, and
	    	// Math.round does not change an int.
	    	int distribution = Math.round((splitted.size()/intX));
	    	int i = 0;
	    	int cSubset = 0;
	    	int cInSubset = 0;
	    	Hashtable<Double,Integer> foldOf = new Hashtable<Double,Integer>();
	    	for (int subset =0;subset<splitted.getNumberOfSubsets(); subset++){
	    		// Fold boundaries are checked only between batches, so a batch never spans two
	    		// folds; with a target of 9 and batches of 4, the third batch still joins fold 0
	    		// because 8 is below 9, leaving 12 examples there.
	    		if (cInSubset>=distribution){
	    			cSubset++;
	    			cInSubset=0;
	    		}
	    		
	    		splitted.selectSingleSubset(subset);
	    		Iterator<Example> it = splitted.iterator();
	    		while (it.hasNext()){
	    			// The fold is recorded per batch value, so every example of a batch can later
	    			// look up the same fold.
	    			foldOf.put(it.next().getValue(idAttribute), cSubset);
	    			cInSubset++;
		    	}
	    	}
	    	splitted.selectAllSubsets();
	    	// The folds are handed out in the order of the rows, which need not be grouped by batch.
	    	Iterator<Example> all = splitted.iterator();
	    	// Each row gets the fold of its batch, so partition lines up with the row order of the
	    	// whole set.
	    	while (all.hasNext())
	    		partition[i++]=foldOf.get(all.next().getValue(idAttribute));
	    	// The number of folds is the last fold index plus one and can differ from X.
	    	Partition p = new Partition(partition, cSubset+1);
	    	splitted = new SplittedExampleSet(splitted,p);
	    }
	    
	    List<AverageVector> averagables = new ArrayList<AverageVector>();

	    LogService logger = null;
	    for (iteration = 0; iteration < splitted.getNumberOfSubsets(); iteration++) {
	      // Garbage collection before each fold makes the free-memory figures logged below
	      // comparable between folds.
	      Runtime.getRuntime().gc();
	      splitted.selectAllSubsetsBut(iteration);
	      if (logger==null) logger = getLog();	      
	      // Free memory here is the currently free heap plus the part of the maximum heap not yet
	      // allocated.
	      long free = Runtime.getRuntime().freeMemory() + (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory());
	      logger.log("FREE MEM (vor Learn): "+ new Long(free).toString(), 8);
		  learn(splitted);
		  long free2 = Runtime.getRuntime().freeMemory() + (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory());
	      logger.log("FREE MEM (nach Learn): "+ new Long(free2).toString(), 8);
	      splitted.selectSingleSubset(iteration); //select test data
		  IOContainer result = evaluate(splitted);
		  
		  // The parameter decides whether only performance vectors or all averagable results are
		  // averaged across folds.
		  Tools.handleAverages(result, averagables, getParameterAsBoolean(PARAMETER_AVERAGE_PERFORMANCES_ONLY));
		  long free3 = Runtime.getRuntime().freeMemory() + (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory());	      
		  logger.log("FREE MEM (nach Apply): "+new Long(free3).toString(), 8);
	    }

	    // The main criterion of the averaged performance, if one exists, becomes the operator's
	    // result.
	    PerformanceVector pv = Tools.getPerformanceVector(averagables);
	    if(pv != null) {
	      setResult(pv.getMainCriterion());
	    }

	    AverageVector[] avs = new AverageVector[averagables.size()];
	    averagables.toArray(avs);
	    averagables =null;
	    return avs;
	  }

	  public List<ParameterType> getParameterTypes() {
	    List<ParameterType> types = super.getParameterTypes();
	    types.add(new ParameterTypeBoolean(PARAMETER_AVERAGE_PERFORMANCES_ONLY, "Indicates if only performance vectors should be averaged or all types of averagable result vectors", true));
	    // X may range from 1 to 100 and defaults to 10.
	    types.add(new ParameterTypeInt("X", "Number of parts in which the exampleset is splitted.", 1,100, 10));
	    return types;
	  }
	  
	
}
