/*
 * Tags an ExampleSet with a stored CRF model. apply turns attribute names into feature switches in
 * a Properties object and adds the word attribute, an optional dictionary and the edge flag. It
 * builds a FeatureGenImpl and a CRF from those settings, reads the feature model file and then the
 * CRF model file. It then walks the sentences with a SentenceIterator, tagging each one and adding
 * it back. The input ExampleSet object itself is returned, and any failure surfaces as an
 * OperatorException.
 */
package com.solrevex.operator.textmining.learner;

import com.solrevex.example.Attribute;
import com.solrevex.example.Attributes;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.textmining.learner.tools.Dictionary;
import com.solrevex.operator.textmining.learner.tools.SentenceIterator;
import com.solrevex.operator.textmining.learner.tools.Sequenz;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeDouble;
import com.solrevex.parameter.ParameterTypeFile;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.ParameterTypeList;
import com.solrevex.parameter.ParameterTypeString;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import out.crf.iitb.CRF.CRF;
import out.crf.iitb.CRF.CrfParams;
import out.crf.iitb.Model.FeatureGenImpl;

/**
 * An operator which applies a trained CRF-model to an example-set.
 * @see CRF
 */
public class CRFapplier extends Operator {

    /**
     * @return the class ExampleSet.
     */
    public Class[] getInputClasses() {
    	return new Class[] { ExampleSet.class };
    }


    /**
     * @return the class ExampleSet.
     */
    public Class[] getOutputClasses() {
    	return new Class[] { ExampleSet.class };
    }
    

    /**
     * Set up the Opeartor by means of its description.
     * @param description describes this Operator.
     */
    public CRFapplier(OperatorDescription description) {
	    super(description);
    }

   
    /**
     * Applies the CRF. At first some values are configured:<br>
     * The values with which a feature should occur are set to trues.<br>
     * the test-attribute (pure words) is set.<br>
     * 
     * @return the tagged example-set.<br>
     */
    public IOObject[] apply() throws OperatorException {
	System.out.println("1");
	// p carries every setting the feature generator receives: the feature keys built from
	// attribute names, plus "testAttribute", "dictionary" and "edge".
	Properties p = new Properties();

	ExampleSet test = null;
	
	try {	

	    test = getInput(ExampleSet.class);
	    Attributes a = test.getAttributes();	

	    Iterator<Attribute> i = a.iterator();
	    Dictionary fd = null;

	    /**
             * prepare PropertiesFile so that a Tuple consists of at least <FeatureName, Tag> 
             */
	    while (i.hasNext()) {
		Attribute attr = i.next();
		// Names split at underscores, and only two- or three-part names become keys. For example,
		// "regex_Upper_B" stays "regex_Upper_B", while "a_b_" splits to ["a","b"] (trailing
		// empties are dropped) and becomes "a_b". One-part names are ignored.
		String[] str = attr.getName().split("[_]");

		if (str.length == 3) {
		    p.put(str[0] + "_"+ str[1] + "_" + str[2],true);
		} else if (str.length==2) {
		    p.put(str[0] + "_"+ str[1] ,true);
		}				
	    }
	    System.out.println("2");

	    /**
             * prepare PropertiesFile to use the given attributes.
             */
	    String wordAttributeString= getParameterAsString("wordAttribute");

	    // The value stored is the Attribute object looked up by that name, not the name string.
	    p.put("testAttribute", a.get(wordAttributeString));

	    /**
             * read the dictionary.
             */
	    fd = new Dictionary(getEncoding().toString());
	    System.out.println("2b");
	    // Without a dictionary parameter the "dictionary" key is never put, and fd stays a freshly
	    // constructed, unread Dictionary.
	    if (getParameter("Dictionaryfile") != null) {
		fd.read(getParameterAsFile("Dictionaryfile"));
		p.put("dictionary", fd);
		
		System.out.println("size: " +fd.length());
	    } else System.out.println("Dictionary-File needed but not available.");

	    System.out.println("2c");
	    p.put("edge",getParameterAsBoolean("edge-features"));
		 
	    int nEntities = getParameterAsInt("entities");
		
	    // All entries of p are put before this point because p is handed to the feature generator
	    // here.
	    FeatureGenImpl featureGen = new FeatureGenImpl("naive", nEntities, p, getEncoding().toString());
	    // binary is a static field, so it is set on the class and shared by every FeatureGenImpl
	    // in the JVM.
	    FeatureGenImpl.binary=true;
	    CRF crf = new CRF(nEntities, featureGen, "doScaling true"); 
	    
	    crf.params = new CrfParams();

	    // If reading the parameter throws, the exception is swallowed and the value set by new
	    // CrfParams() stays.
	    try {
		crf.params.epsForConvergence = getParameterAsDouble("epsForConvergence");
	    } catch (Exception e) {}

	    System.out.println("3");

	    // The feature model is read before the CRF model.
	    featureGen.read(null, getParameterAsString("feature_model_file"));

	    // minLambda stays 0 if its lookup fails; a positive value selects the two-argument read,
	    // which the parameter description ties to keeping features with lambda >= minLambda.
	    double minLambda = 0;

	    try {
		minLambda =getParameterAsDouble("minLambda");
	    } catch (Exception e) {}
	    
	    /**
             * read the CRF model-file and set the crf with it.
             */
	    if (minLambda>0) {
		crf.read(getParameterAsString("crf_model_file"), minLambda);
	    } else crf.read(getParameterAsString("crf_model_file"));		
	    		
	    System.out.println("4");
	    SentenceIterator sI = new SentenceIterator(test, wordAttributeString);
	    System.out.println(sI.getSize());
	    // startScan is called before the first hasNext.
	    sI.startScan();
	    
	    /**
             * tag each sentence and put it back into the example-set.
             */
	    while (sI.hasNext()) {
		System.out.println("SEQUENZ");
		// Estimated usable memory is free memory plus the heap not yet claimed; with max 1024 MB,
		// total 512 MB and free 100 MB this gives 612 MB.
		long freeMem = Runtime.getRuntime().freeMemory() + (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory());
		getLog().log("Max: "+ Runtime.getRuntime().maxMemory()
			+" Total: "+ Runtime.getRuntime().totalMemory() +" Free: "+ freeMem, 8);
		
		System.out.println("4b");
		Sequenz s = sI.next();
		System.out.println("4c");
		// The tags are read from s itself after apply, which is why the same object is then handed
		// to sI.add.
		crf.apply(s);
		
		System.out.println("4d");
		sI.add(s);
		System.out.println("4e");
	    }   
	    
	    System.out.println("Ready!");
	    System.out.println("...yes!");
	    // Dropping these references before the gc request lets the model objects become
	    // unreachable; System.gc is only a request.
	    crf = null;
	    featureGen = null;
	    sI = null;
	    fd = null;
	    
	    Runtime.getRuntime().gc();
	} catch (Exception e) {
	    // Every exception, including parameter and file errors, is rethrown as an
	    // OperatorException built from e.toString() alone, so the original stack trace is not
	    // attached.
	    throw new OperatorException(e.toString());
	}
	System.out.println("5");
	return new IOObject[] { test };	
    }


    /**
     * Set the user-parameter for application of CRF.
     */
    @Override
    public List<ParameterType> getParameterTypes() {

	List<ParameterType> types = super.getParameterTypes();
		
	types.add(new ParameterTypeString("wordAttribute", "Which attribute contains the pure words?", false));

	// "entities" has the same name, range 1–20 and default 6 as in CRFlearner, and both operators
	// build FeatureGenImpl and CRF from it.
	types.add(new ParameterTypeInt("entities", "number of entities, which are used in training-set", 1, 20, 6));
	types.add(new ParameterTypeFile("feature_model_file", "File to write feature-model to", "feat", false));
	types.add(new ParameterTypeFile("crf_model_file", "File to write crf-model to", "crf", false));
	types.add(new ParameterTypeFile("test_file_tagged", "File to write tagged test-file to", "tag", false));
	types.add(new ParameterTypeFile("Dictionaryfile", "File to write the Dictionary to", "dict", false));
	// minLambda ranges from 0 to 10; 0 means the plain model read in apply is used.
	types.add(new ParameterTypeDouble("minLambda", "Use features with lambda-weight, which are bigger (>=) this.", 0, 10));
	types.add(new ParameterTypeBoolean("Binary values", "Use 1.0 or a count-dependent value?", false));

	types.add(new ParameterTypeBoolean("edge-features", "Use Edge-features?", false));
	types.add(new ParameterTypeBoolean("unknown-Features", "Use Unknown-features?", false));
	types.add(new ParameterTypeList("additional Lists", "Put additional word lists in here:", new ParameterTypeFile("word list", "File, which contains an additional word list", "awl", false)));		

		
	return types;
    }
}
