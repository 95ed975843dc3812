/*
 * Searches for a better preprocessing chain by random mutation. Each round the first inner chain
 * gets one operator added, one removed or one operator's position or length changed; it is then
 * applied to a clone of the input ExampleSet and scored by the second inner chain, which must
 * deliver a PerformanceVector. A change is kept only if the first criterion's fitness beats the
 * best so far; otherwise the chain is rebuilt from the XML snapshot taken before the change. The
 * loop stops at maximumIterations or once fitness reaches fitnessThreshold, and the final chain is
 * applied to the original input, whose results are returned.
 */
package com.solrevex.operator.textmining.optimization;

import com.solrevex.example.ExampleSet;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.condition.InnerOperatorCondition;
import com.solrevex.operator.condition.LastInnerOperatorCondition;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.operator.textmining.preprocessing.tools.PreprocessOperator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeDouble;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.parameter.Parameters;
import com.solrevex.tools.LogService;
import com.solrevex.tools.OperatorService;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.InputSource;

/**
 * optimizes the preprocessing-chain, which is the inner-operator of this operator, with a
 * Genetic-Programming-algorithm (none-tree-version) concerning the performance of the learned model
 * that uses this preprocessed ExampleSet
 * 
 */
public class GPPreprocessing extends OperatorChain {

	private LogService ls;
	
	/**
	 * eSet holds the input as received; each round clones it into eSetForTesting, and io carries
	 * that clone through both inner chains.
	 */
	ExampleSet eSet = null;
	ExampleSet eSetForTesting = null;
	IOContainer io = null;
	
	/**
	 * Action codes drawn at random in apply; CHANGE_PARAMETER also serves as the upper bound of
	 * that draw.
	 */
	private final int ADD_OPERATOR = 0;
	private final int REMOVE_OPERATOR = 1;
	private final int CHANGE_PARAMETER = 2;
	
	
	/**
	 * Creates a new GPPreprocessing operator.
	 * 
	 * @param description
	 */
	public GPPreprocessing(OperatorDescription description) {
		super(description);
	}

	public IOObject[] apply() throws OperatorException {
		try {
			ls = getLog();
			eSet = getInput(ExampleSet.class);
			
			// Inner operators are taken by order: the first is the chain being optimized, the
			// second the evaluating chain; both must be OperatorChains.
			Iterator i = getOperators();
			OperatorChain oChain = (OperatorChain) i.next();
			OperatorChain evalChain = (OperatorChain) i.next();

			
			// best fitness reached so far
			double perf = 0;
			int counter = 0;
			String oldOC = "";
			
			
			// Post-increment makes counter 1 in the first round, so the body runs at most
			// maximumIterations times; with fitnessThreshold 0 the test 0 < 0 fails and no round
			// runs at all.
			while(counter++ < getParameterAsInt("maximumIterations") && perf < getParameterAsDouble("fitnessThreshold")) {
				// Free heap plus heap not yet reserved up to the JVM maximum.
				long freeMem = Runtime.getRuntime().freeMemory() + 
								(Runtime.getRuntime().maxMemory() - 
								Runtime.getRuntime().totalMemory());
				ls.log("FREE MEM (1): "+ new Long(freeMem).toString(), 8);
				// start with empty OperatorChain
				if(!getParameterAsBoolean("startWithOperators") || counter > 1 ) {
			
					
					// Runs in every round after the first, and in the first too unless
					// startWithOperators is set; with it set, the preset chain is scored unchanged
					// once as a baseline.
					ls.log( (counter -1) +".) Fitness = "+perf+" - Counter = "+counter, 8);

					Iterator o = oChain.getOperators();
					while(o.hasNext()) {
						PreprocessOperator pOp = (PreprocessOperator)o.next();
						ls.log("--->"+pOp.toString(),8);
					}
					
					// Snapshot taken before mutating, so a worse result can be undone through
					// getFromXML.
					oldOC = oChain.getXML("");
					System.out.println("OLDONE "+oldOC);
					
					boolean allDone = false;
					// Redraws until an applicable action comes up: removing needs at least one
					// operator, changing needs more than one, so an empty chain can only grow.
					while (!allDone) {
						// Rounding random*2 gives 0 for [0,0.5), 1 for [0.5,1.5) and 2 for
						// [1.5,2), so add and change each have probability 1/4 and remove 1/2.
						int action = (int) Math.round(Math.random()*CHANGE_PARAMETER);
						ls.log("Action = "+action, 8);
						
						if(action == ADD_OPERATOR) {
							System.out.println("Adding Operator...");
							oChain = addOperator(oChain);
							allDone = true;
							System.out.println("...done!");
						} else if(action == REMOVE_OPERATOR) {
							if(oChain.getNumberOfOperators()> 0) {
								System.out.println("Removing Operator...");
								oChain = removeOperator(oChain);
								allDone = true;
								System.out.println("...done!" + oChain.getNumberOfOperators());
							}
						} else if(action == CHANGE_PARAMETER) {
							if(oChain.getNumberOfOperators()> 1) {
								System.out.println("Changing Parameters...");
								oChain = changeParameter(oChain);
								allDone = true;
								System.out.println("...done!");
							}
						}
					}
				}
				
				long freeMem2 = Runtime.getRuntime().freeMemory() + 
								(Runtime.getRuntime().maxMemory() - 
								Runtime.getRuntime().totalMemory());
				ls.log("FREE MEM (2): "+ new Long(freeMem2).toString(), 8);
				
				System.out.println("Getting Performance-Vector...");
				// Every round starts from a clone of eSet instead of from the output of the
				// previous round.
				eSetForTesting = (ExampleSet)eSet.clone();
				io = new IOContainer(eSetForTesting);
				
				
				long freeMem3 = Runtime.getRuntime().freeMemory() + 
								(Runtime.getRuntime().maxMemory() - 
								Runtime.getRuntime().totalMemory());
				ls.log("FREE MEM (3): "+ new Long(freeMem3).toString(), 8);
				
				// get Performance-Vector of process
				io = oChain.apply(io);
				// The evaluating chain must leave a PerformanceVector in the container; otherwise
				// the lookup below fails and surfaces as an OperatorException.
				io = evalChain.apply(io);

				long freeMem4 = Runtime.getRuntime().freeMemory() + 
								(Runtime.getRuntime().maxMemory() - 
								Runtime.getRuntime().totalMemory());
				ls.log("FREE MEM (4): "+ new Long(freeMem4).toString(), 8);
				
				PerformanceVector p = (PerformanceVector)io.get(PerformanceVector.class);
				// Drops the references so the round's data can be collected before the next round.
				io = null;
				eSetForTesting = null;
				
				System.out.println("...done!");
				
				long freeMem5 = Runtime.getRuntime().freeMemory() + 
								(Runtime.getRuntime().maxMemory() - 
								Runtime.getRuntime().totalMemory());
				ls.log("FREE MEM (5): "+ new Long(freeMem5).toString(), 8);
				
				// Only the first criterion of the vector decides fitness.
				double fitness = p.getCriterion(0).getFitness();
				
				// The comparison is strict, so a mutation with equal fitness is treated as not
				// better and reverted.
				if(fitness!=Double.NaN && fitness>perf) {
					perf = fitness;
					ls.log("New OperatorChain better than older one.", 8);
				} else {
					
					// if the last "bad" OperatorChain and the current "bad" one are equal, do not
					// do anything
					if(oldOC.equals(oChain.getXML(""))) {
						// Equal XML means the chain did not change, as in a startWithOperators
						// baseline round, so there is nothing to restore.
						System.out.println("Die alte ist die neue!!!");
					// if they are not, take the last "bad" OperatorChain
					} else {
						ls.log("New OperatorChain not better than older one - taking former Chain.", 8);
						// If parsing fails, getFromXML hands back the current chain, so the
						// mutation stays.
						oChain = getFromXML(oldOC, oChain);
						ls.log("...done removing!", 8);
					}
				}
				
				
				long freeMem6 = Runtime.getRuntime().freeMemory() + 
								(Runtime.getRuntime().maxMemory() - 
								Runtime.getRuntime().totalMemory());
				ls.log("FREE MEM (6): "+ new Long(freeMem6).toString(), 8);
				
				
			}
			ls.log("Abbruch bei Fitness "+perf+" und Iteration "+counter, 8);

			Iterator o = oChain.getOperators();
			while(o.hasNext()) {
				PreprocessOperator pOp = (PreprocessOperator)o.next();
				ls.log("--->"+pOp.toString(),8);
			}
			
			// The final chain runs on the original eSet, not on a clone.
			IOContainer va = oChain.apply(new IOContainer(eSet));
			
			return va.getIOObjects();

		} catch(Exception e) {
			// Any failure, including a cast failure when an inner operator is not a
			// PreprocessOperator, is rethrown with only its message text.
			throw new OperatorException(e.toString());
		}
		
	}

	private OperatorChain changeParameter(OperatorChain oChain) {
		
		// initialize variables
		Operator op = null;
        int nrOfO = oChain.getNumberOfOperators();
        // Rounding random*(n-1) gives indices 0..n-1 with both ends half as likely; for n = 3: 0
        // for [0,0.25), 1 for [0.25,0.75), 2 for [0.75,1).
        int rndInt = (int) Math.round(Math.random()*(nrOfO-1));
        
        // The same operator is mutated again until no other member of the chain equals it, so no
        // two operators end up identical.
        do {
        	op = oChain.getOperator(rndInt);
        	change(op);
        } while(oChainContainsOperatorTwice(oChain, op));
        	
		return oChain;
		
	}


	/**
	 * changes the randomly selected parameter (Position or Length) to a random value between
	 * min and max value
	 * 
	 * @param op
	 * @return
	 */
	private Operator change(Operator op) {
		
		// Callers must pass a PreprocessOperator.
		PreprocessOperator pOre = (PreprocessOperator) op;
		ls.log("Change "+pOre.toString()+" to ", 8);
		
		boolean rndLength;
		// Length is a candidate only when the operator reports a length of 0 or more; operators
		// reporting -1 always get their position changed, otherwise each is picked with
		// probability 1/2.
		if(pOre.getLength() >= 0) {
			int rnd = (int) Math.round(Math.random()*(1));
			if(rnd == 0)
				rndLength = true;
			else
				rndLength = false;
		} else {
			rndLength = false;
		}
		
		String rndString = "Position";
		Parameters pa;
		if(rndLength)
			rndString = "Length";
		
		
		pa = pOre.getParameters();
		boolean done = false;
		int min = 0;
		int max = 0;
		// Takes the first key ending in the chosen suffix, e.g. "generalize-Position", and its
		// declared integer range.
		for(String s : pa.getKeys()) {
			if(!done) {
				if(s.endsWith(rndString)) {
				// change "length"/"position" randomly
				try {
					// A key whose type is not ParameterTypeInt throws here; the catch skips it and
					// done stays false, so the next matching key is tried.
					ParameterTypeInt pElement = (ParameterTypeInt)pa.getParameterType(s);

					min = pElement.getMinValueInt();
					// max is reused as the width of the range; for -10..10 the width is 20 and
					// value = round(r*20) - 10 lies in -10..10.
					max = pElement.getMaxValueInt() - min;
					int value = (int) Math.round(Math.random()*(max)) + min;

					if(rndString.equals("Position")) {
						pOre.setRelativePosition(value);
					} else if(rndString.equals("Length")) {
						pOre.setLength(value);
					}
				} catch(Exception e) {
					e.printStackTrace();
					continue;
				}
				done = true;
			}
		}
	}
		ls.log(pOre.toString(), 8);
		
		
		// The same operator object is returned, now modified.
		return (Operator)pOre;
	}

	/**
	 * takes the string (xml-format) and if it is correct, one can recreate the received OperatorChain
	 * 
	 * @param xml
	 * @return
	 */
	private OperatorChain getFromXML(String xml, OperatorChain oChain) {
		
		// Parses the snapshot and builds a new chain from its root element; on any error the
		// passed chain is returned unchanged.
		DOMParser parser = new DOMParser();
		try {
			parser.parse(new InputSource(new StringReader(xml)));
			// Operator counts are logged before and after rebuilding so the restore can be checked
			// in the log.
			ls.log(new Integer(oChain.getNumberOfAllOperators()).toString(), 8);
			ls.log(xml, 8);
			oChain = (OperatorChain) Operator.createFromXML(parser.getDocument().getDocumentElement());
			ls.log(new Integer(oChain.getNumberOfAllOperators()).toString(), 8);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		
		return oChain;
	}

	/**
	 * removes a randomly selected Operator
	 * 
	 * @param oChain
	 * @return
	 */
	private OperatorChain removeOperator(OperatorChain oChain) {

		int nrOfO = oChain.getNumberOfOperators();
		// Same index distribution as in changeParameter; apply only calls this with at least one
		// operator in the chain.
		int rndInt = (int) Math.round(Math.random()*(nrOfO-1));
		
		Operator rOp = oChain.getOperator(rndInt);
		// Removing the operator from its enclosing chain mutates oChain in place, so the same
		// object is returned.
		rOp.remove();
		
		return oChain;
		
	}

	/**
	 * adds a randomly selected operator with a randomly changed position or length
	 * 
	 * @param oChain
	 * @return
	 */
	private OperatorChain addOperator(OperatorChain oChain) {
		Operator op1 = null;
		boolean valid = false;
		// get rnd operator
		do {
		try {
			// Truncating random*5 gives 0..4, each with probability 1/5.
			int rndOp = (int) (Math.random()*(5));
			if(rndOp == 0) {
				op1 = OperatorService.createOperator("NGramPreprocessing");
				System.out.println("...Operator is NGram...");
			}
			if(rndOp == 1) {
				op1 = OperatorService.createOperator("PrefixPreprocessing");
				System.out.println("...Operator is Prefix...");
			}
			if(rndOp == 2) {
				op1 = OperatorService.createOperator("SuffixPreprocessing");
				System.out.println("...Operator is Suffix...");
			}
			if(rndOp == 3) {
				op1 = OperatorService.createOperator("RegexPreprocessing");
				System.out.println("...Operator is Regex...");
			}
			if(rndOp == 4) {
				op1 = OperatorService.createOperator("WordPreprocessing");
				System.out.println("...Operator is Word...");
			}
			
			// A failure to set the word attribute is ignored and the operator keeps its own
			// setting.
			try {
			op1.setParameter("wordAttributeName", getParameterAsString("wordAttributeName"));
			} catch(Exception e) {
			
			}
			// Gives the new operator a random position or length before the duplicate check.
			op1 = change(op1);
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Draws again until the new operator equals none already in the chain.
		valid = !oChainContainsOperator(oChain, op1);
		} while(!valid);
		ls.log("Op1: "+op1.toString(), 8);
		
		oChain.addOperator(op1);
		return oChain;
	}


	
	/**
	 * returns "true" for the case the new operator really occurs the second time with same
	 * "length" and "startWord"
	 * 
	 * @param oChain
	 * @param op
	 */
	private boolean oChainContainsOperatorTwice(OperatorChain oChain, Operator op) {

		Iterator i = oChain.getOperators();
		PreprocessOperator pOre = (PreprocessOperator)op;
		int counter = 0;


        // Counts matches including op itself, which is in the chain, so a second match means an
        // equal twin exists.
        while(i.hasNext()) {
        	if(((PreprocessOperator)i.next()).equals(pOre))
        		if(++counter>1)
        			return true;        		
        }

        return false;
	}
	
	
	/**
	 * returns "true" for the case the new operator is already in the OperatorChain with the same
	 * length and startWord
	 * 
	 * @param oChain
	 * @param op
	 * @return
	 */
	private boolean oChainContainsOperator(OperatorChain oChain, Operator op) {

		Iterator i = oChain.getOperators();
		PreprocessOperator pOre = (PreprocessOperator)op;


        // Used for an operator not yet in the chain, so a single match already means a duplicate.
        while(i.hasNext()) {
        	if(((PreprocessOperator)i.next()).equals(pOre))
        		return true;        		
        }

        return false;
		
	}


	
	
	public InnerOperatorCondition getInnerOperatorCondition() {
		return new LastInnerOperatorCondition(
				new Class[] { Operator.class});

	}

	/**
	 * Exactly two inner operators, matching the two next() calls in apply.
	 */
	public int getMaxNumberOfInnerOperators() {
		return 2;
	}

	public int getMinNumberOfInnerOperators() {
		return 2;
	}

	@Override
	public Class[] getInputClasses() {
		return new Class[] { ExampleSet.class };
	}

	@Override
	public Class[] getOutputClasses() {
		return new Class[] { ExampleSet.class };
	}
	
	/**
	 * fitnessThreshold ranges over 0..1 with default 0.5; maximumIterations over 1..10000 with
	 * default 100.
	 */
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
        types.add(new ParameterTypeBoolean("startWithOperators", "Mark this field, if the " +
        		"preprocessing-chain already contains operators", false));
        types.add(new ParameterTypeString("wordAttributeName", "Name of Attribute which contains " +
        								  "the words of the text", false));
        types.add(new ParameterTypeDouble("fitnessThreshold", "If fitness reaches this level, " +
        						"the genetic programming ends.", 0, 1, 0.5));
        types.add(new ParameterTypeInt("maximumIterations", "After this number of iterations " +
        							   "the genetic programming ends.", 1, 10000, 100));
		
		return types;
	}

}
