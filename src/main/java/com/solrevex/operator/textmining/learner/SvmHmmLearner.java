/*
 * Writes the input ExampleSet to two files for svmhmm training, naming the data file with
 * "tempFile" and the attribute file with "tempAttributeFile". Unlike SvmHmmApplier, it calls
 * write2SpecialFormat rather than write2SpecialFormatApply. The same ExampleSet object is
 * returned.
 */
package com.solrevex.operator.textmining.learner;

import com.solrevex.example.ExampleSet;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.textmining.learner.tools.ExampleSet2SvmHmmFormat;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeFile;
import com.solrevex.tools.LogService;

import java.util.List;

public class SvmHmmLearner extends Operator {
			
	/**
	 * This field starts as the global log and is replaced by the operator's log when apply runs.
	 */
	private LogService sLogger = LogService.getGlobal();
	
	private static final Class[] INPUT_CLASSES = {ExampleSet.class};

	public Class[] getInputClasses() {
		return INPUT_CLASSES;
	}


	private static final Class[] OUTPUT_CLASSES = {ExampleSet.class};

	public Class[] getOutputClasses() {
		return OUTPUT_CLASSES;
	}

	
	public SvmHmmLearner(OperatorDescription description) {
		super(description);
	}

	
	public IOObject[] apply() throws OperatorException {
		sLogger = getLog();

		ExampleSet test = null;
		   
		try {	

			test = getInput(ExampleSet.class);
			// The data file path comes first and the attribute file path second, exactly as in
			// SvmHmmApplier.
			new ExampleSet2SvmHmmFormat(test).write2SpecialFormat(getParameterAsString("tempFile"), getParameterAsString("tempAttributeFile"));
			
		} catch (Exception e) {
			// Errors are rethrown as an OperatorException built from e.toString() alone.
			throw new OperatorException(e.toString());
		}
		return new IOObject[] { test };
	}
	
	
	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();

		// These parameter names match SvmHmmApplier's, so both operators can point at the same
		// pair of files.
		types.add(new ParameterTypeFile("tempFile", "File to be used as temporary input file for svmhmm", "tempFile", false));
		types.add(new ParameterTypeFile("tempAttributeFile", "File to be used as temporary file for svmhmm containing all the attributes", "tempAttributeFile", false));
		
		return types;
	}

}
