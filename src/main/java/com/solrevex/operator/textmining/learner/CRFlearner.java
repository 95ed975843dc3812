/*
 * Trains a CRF on an ExampleSet and writes the feature model and CRF model to files. apply turns
 * attribute names into feature switches in a Properties object, builds and writes a Dictionary
 * from the attributes, and records the example count. When "ngram" or "regex" attributes exist, it
 * also records the largest number of ";"-separated values found in them. It then trains or loads
 * the feature set and trains the CRF, using the same SentenceIterator both times. It returns the
 * input ExampleSet unchanged.
 */
package com.solrevex.operator.textmining.learner;

import com.solrevex.example.Attribute;
import com.solrevex.example.Attributes;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.textmining.learner.tools.Dictionary;
import com.solrevex.operator.textmining.learner.tools.SentenceIterator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeDouble;
import com.solrevex.parameter.ParameterTypeFile;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.tools.LogService;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import out.crf.iitb.CRF.CRF;
import out.crf.iitb.CRF.CrfParams;
import out.crf.iitb.Model.FeatureGenImpl;

/**
 * An operator which configures the CRF-Training and trains the CRF.
 * @see CRF
 */
public class CRFlearner extends Operator {

    /**
     * These arrays are static and returned directly, so every instance shares them.
     */
    private static final Class[] INPUT_CLASSES = {ExampleSet.class};

    /**
     * @return the class ExampleSet.
     */
    public Class[] getInputClasses() {
	return INPUT_CLASSES;
    }


    private static final Class[] OUTPUT_CLASSES = {ExampleSet.class};

    /**
     * @return the class ExampleSet.
     */
    public Class[] getOutputClasses() {
	return OUTPUT_CLASSES;
    }
    

    /**
     * Set up the Opeartor by means of its description.
     * @param description describes this Operator.
     */
    public CRFlearner(OperatorDescription description) {
	super(description);
    }

   
    /**
     * Trains the CRF. At first some values are configured:<br>
     * The values with which a feature should occur are set to trues.<br>
     * the test-attribute (pure words) is set.<br>
     * 
     * @return the example-set. The model itself is written into files.<br>
     */
    public IOObject[] apply() throws OperatorException {

	LogService l = getLog();
	Properties p = new Properties();	

	ExampleSet test = null;
	boolean ngram = false;
	boolean regex = false;

	try {	

	    test = getInput(ExampleSet.class);
	    Attributes a = test.getAttributes();	

	    Iterator<Attribute> i = a.iterator();
	
	    // The Dictionary is filled from every attribute whose name contains an underscore, passing
	    // the name's first part as the third argument.
	    Dictionary d = new Dictionary(getEncoding().toString());

	 /**
             * prepare PropertiesFile so that a Tuple consists of at least <FeatureName, Tag> 
             */
	    while (i.hasNext()) {
		Attribute attr = i.next();
		String[] str = attr.getName().split("[_]");
		if (str.length>1) {
		    if (getParameterAsString("Dictionaryfile") != null) {
			d.create(test, attr.getName(), str[0]);
		    }
		}
		if (str.length>=1) {
		    // A trimmed first part equal to "ngram" or "regex" sets the flag that enables the
		    // count scan further down.
		    if (str[0].trim().equals("ngram")) ngram=true;
		    if (str[0].trim().equals("regex")) regex=true;
		}
		
		if (str.length == 3) {
		    // Two- and three-part names become feature keys exactly as in CRFapplier; any other
		    // name is only logged at the default level.
		    p.put(str[0] + "_"+ str[1] + "_" + str[2],true);
		} else if (str.length==2) {
		    p.put(str[0] + "_"+ str[1] ,true);
		} else l.log(attr.getName());
	    }
	    

	    /**
             * prepare PropertiesFile to use the given attributes.
             */
	    String wordAttributeString= getParameterAsString("wordAttribute");

	    // The size is autoboxed to an Integer value.
	    p.put("exampleSetSize", test.size());
	    p.put("testAttribute", a.get(wordAttributeString));
	    
	    // The dictionary is written to its file before it is placed in p and before any training
	    // starts.
	    d.write(getParameterAsFile("Dictionaryfile"));
	    p.put("dictionary", d);
	    
	    if (ngram) {
		int maxNgramCount=0;

		// The scan uses startsWith, unlike the flag test above, so any attribute whose name begins
		// with "ngram" is counted. Values "a;b" and "a;b;c" give 3; "a;b;" gives 2 because
		// trailing empty pieces are dropped, and "" counts as 1.
		for (Iterator<Attribute> ngramIt = test.getAttributes().iterator(); ngramIt.hasNext();) {
		    Attribute attr = ngramIt.next();
		    if (!attr.getName().startsWith("ngram")) continue;

		    for (Iterator<Example> attrIt = test.iterator(); attrIt.hasNext();) {
			Example exa = attrIt.next();
			String thisAttribute = exa.getValueAsString(attr);
			
			String[] attributeSplitted = thisAttribute.split("[;]");
			if (attributeSplitted.length>maxNgramCount) maxNgramCount = attributeSplitted.length;
		    }
		}
		p.put("maxGram", maxNgramCount);
	    }
	    if (regex) {
		int maxRegexCount=0;

		// The same maximum-count rule as for ngrams, applied to attributes whose names begin with
		// "regex".
		for (Iterator<Attribute> regexIt = test.getAttributes().iterator(); regexIt.hasNext();) {
		    Attribute attr = regexIt.next();
		    if (!attr.getName().startsWith("regex")) continue;

		    for (Iterator<Example> attrIt = test.iterator(); attrIt.hasNext();) {
			Example exa = attrIt.next();
			String thisAttribute = exa.getValueAsString(attr);
			
			String[] attributeSplitted = thisAttribute.split("[;]");
			if (attributeSplitted.length>maxRegexCount) maxRegexCount = attributeSplitted.length;
		    }
		}
		p.put("maxRegex", maxRegexCount);
	    }

	    p.put("edge",getParameterAsBoolean("edge-features"));
	    System.out.println("Setting edge to " +p.get("edge"));
	    int nEntities = getParameterAsInt("entities");


	 /**
             * prepare FeatureGenImpl for features.
             * @see #FeatureGenImpl(String,int,Properties,String)
             */
	    FeatureGenImpl featureGen = new FeatureGenImpl("naive",nEntities, p,getEncoding().toString());
	    FeatureGenImpl.binary=true;
	    CRF crf = new CRF(nEntities, featureGen, "doScaling true");

	    // Per its parameter description, tempIter sets how many iterations pass between saves of
	    // the temporary model.
	    crf.setTempIter(getParameterAsInt("tempIter"));
	    
	    crf.params = new CrfParams();
	    crf.params.maxIters = getParameterAsInt("iterations");

	    try {
		crf.params.epsForConvergence = getParameterAsDouble("epsForConvergence");
	    } catch (Exception e) {}

	    Properties crfParams = new Properties();

	    if (getParameterAsString("crf_model_file") != null) {
		crfParams.put("crfModelFile", getParameterAsFile("crf_model_file"));
	    } else {
		crfParams.setProperty("crfModelFile","");
	    }
	    
	    if (getParameterAsString("feature_model_file") != null) {
		crfParams.put("featureGenModelFile", getParameterAsFile("feature_model_file"));
	    } else {
		crfParams.setProperty("featureGenModelFile","");
	    }
	    
	    // This iterator serves both featureGen.train and crf.train, so the feature set and the CRF
	    // see the same sentences.
	    SentenceIterator sI = new SentenceIterator(test, wordAttributeString);

	    
	    /**
             * train and write the featureSet, or load a present one.
             */
	    if (!getParameterAsBoolean("loadFeatures")) {
		l.log("Training featureSet...", 8);

		featureGen.train(sI);

		l.log("...done!", 8);

		featureGen.write(getParameterAsString("feature_model_file"));
		l.log("FeatureSet written!", 8);
	    } else {
		l.log("Loading featureSet...", 8);

		featureGen.read(null, getParameterAsString("feature_model_file"));

		l.log("...done!", 8);
	    } 
	   	    		
	    // The CRF is given the model file's absolute path as its name before training.
	    crf.setName(getParameterAsFile("crf_model_file").getAbsolutePath());
	    l.log("Training CRF...", 8);
	    // Per the parameter descriptions, an iterations2Check of 0 turns the periodic lambda check
	    // off, and kickLambda is the lambda value below which features are dropped.
	    crf.train(sI,getParameterAsInt("iterations2Check"), getParameterAsDouble("kickLambda"));

	    
	    l.log("...done!", 8);
	    crf.write(getParameterAsString("crf_model_file"));
	    l.log("CRF written!", 8);
	    
	    sI = null;
	    crf = null;
	    crfParams = null;
	    a = null;
	    d = null;
	    
	    Runtime.getRuntime().gc();
	} catch (Exception e) {
	    // Any exception becomes an OperatorException carrying only e.toString().
	    throw new OperatorException(e.toString());
	}

	// The model exists only in the written files; the example set is passed on.
	return new IOObject[] { test };	
    }


    /**
     * Set the user-parameter for training of CRF.
     */
    @Override
    public List<ParameterType> getParameterTypes() {

	List<ParameterType> types = super.getParameterTypes();
	
	types.add(new ParameterTypeInt("entities", "number of entities, which are used in training-set", 1, 20, 6));
	// iterations ranges from 1 to 15000 (default 100) and feeds params.maxIters; tempIter ranges
	// from 1 to 500 (default 10).
	types.add(new ParameterTypeInt("iterations", "Number of iterations over training set", 1, 15000, 100));
	types.add(new ParameterTypeInt("tempIter", "Every tempIter times the temporary CRF model will be saved", 1, 500, 10));
	types.add(new ParameterTypeDouble("epsForConvergence", "At which point is convergence of gradient reached", 0.001, 10));
	types.add(new ParameterTypeInt("iterations2Check", "At any 'this' iterations lambda is checked and some features perhaps are thrown away. (0 for not-use)", 0, 100, 0));

	types.add(new ParameterTypeString("wordAttribute", "Which attribute contains the pure words?", false));

	types.add(new ParameterTypeBoolean("loadFeatures", "If checked it is tried to use a present featureSet.", false));

	types.add(new ParameterTypeFile("feature_model_file", "File to write feature-model to", "feat", false));
	types.add(new ParameterTypeFile("crf_model_file", "File to write crf-model to", "crf", false));
	types.add(new ParameterTypeFile("Dictionaryfile", "File to write the Dictionary to", "dict", false));
	types.add(new ParameterTypeDouble("kickLambda", "Features with which lambda-value should not be used?", 0.1, 10));
	// Edge features default to on here, whereas CRFapplier declares the same parameter with a
	// default of off.
	types.add(new ParameterTypeBoolean("edge-features", "Use edge-features for learning?", true));

	return types;
    }
}
