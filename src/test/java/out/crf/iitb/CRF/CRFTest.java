/*
 * Trains and applies the CRF operators on small sets with the labels 0 and 1. The features come
 * from the preprocessing operators: the word itself and, when a length is given, its prefix. It
 * checks the tags, the weights written to the model file, the options that prune weights, and the
 * dictionary's numbering and file round trip. All model, feature and dictionary files go into the
 * test's temporary folder.
 */
package out.crf.iitb.CRF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.solrevex.example.ExampleSet;
import com.solrevex.operator.textmining.TestSets;
import com.solrevex.operator.textmining.learner.tools.Dictionary;

public class CRFTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// the prefix "Ber" marks a city (label 1), but for the word "Berg"; labels appear in the order 0, 1
	static final String[] CITIES = { "the 0 1", "Berlin 1 1", "is 0 1", "big 0 1",
			"we 0 2", "like 0 2", "Bern 1 2", "Berlin 1 3", "rains 0 3", "Berg 0 4" };

	/** word_0 and, with a length, prefix_0_length as the preprocessing operators make them. */
	static ExampleSet set(String prefixLength, String... lines) throws Exception
	{
		ExampleSet set = (ExampleSet)TestSets.run("WordPreprocessing", TestSets.tokens(lines),
				"wordAttributeName", "word")[0];
		// null skips the prefix feature, leaving the word as the only one.
		if (prefixLength == null) return set;
		return (ExampleSet)TestSets.run("PrefixPreprocessing", set, "wordAttributeName", "word",
				"prefix-Length", prefixLength)[0];
	}

	String[] files(String... more)
	{
		// The defaults shared by every run: two entity labels, edge features on, and the three
		// files in the temporary folder. The extra pairs are set after these, since operator
		// applies the pairs in order.
		String[] p = { "wordAttribute", "word", "entities", "2", "edge-features", "true",
				"feature_model_file", tmp.getRoot() + "/feat", "crf_model_file", tmp.getRoot() + "/crf",
				"Dictionaryfile", tmp.getRoot() + "/dict" };
		String[] all = Arrays.copyOf(p, p.length + more.length);
		System.arraycopy(more, 0, all, p.length, more.length);
		return all;
	}

	void learn(ExampleSet set, String... more) throws Exception
	{
		TestSets.run("CRFlearner", set, files(more));
	}

	String tag(ExampleSet set, String... more) throws Exception
	{
		return TestSets.values((ExampleSet)TestSets.run("CRFapplier", set, files(more))[0], "prediction").toString();
	}

	/**
	 * Reads one weight per line of a model file in the temporary folder, growing the array by one
	 * for each line.
	 */
	double[] weights(String file) throws Exception
	{
		BufferedReader r = new BufferedReader(new FileReader(new File(tmp.getRoot(), file)));
		double[] w = new double[0];
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			w = Arrays.copyOf(w, w.length + 1);
			w[w.length - 1] = Double.parseDouble(line);
		}
		r.close();
		return w;
	}

	@Test
	public void tagsTrainedAndUnseenSentences() throws Exception
	{
		learn(set("3", CITIES), "kickLambda", "0.1");
		// Tagging the training set gives back its own labels.
		assertEquals("[0, 1, 0, 0, 0, 0, 1, 1, 0, 0]", tag(set("3", CITIES)));
		// "Bernau" is new, its prefix is not
		assertEquals("[0, 0, 1, 0]", tag(set("3", "the 0 1", "like 0 1", "Bernau 0 1", "is 0 1")));
	}

	@Test
	public void edgeFeaturesTellAWordSeenWithBothLabelsOrAreLeftOut() throws Exception
	{
		// only the previous label tells the x apart
		String[] lines = { "in 0 1", "x 0 1", "on 1 2", "x 1 2" };
		// No prefix, so the words are the only features, and x appears once with each label.
		learn(set(null, lines), "kickLambda", "0.1");
		assertEquals("[0, 0, 1, 1]", tag(set(null, lines)));
		// edge features that the model lacks are left out
		learn(set("3", CITIES), "kickLambda", "0.1", "edge-features", "false");
		// The model is learned without edge features, but the applier still has edge-features true
		// from files, and the tags are unchanged.
		assertEquals("[0, 1, 0, 0, 0, 0, 1, 1, 0, 0]", tag(set("3", CITIES)));
	}

	@Test
	public void minLambdaAboveEveryWeightIgnoresTheWords() throws Exception
	{
		learn(set("3", CITIES), "kickLambda", "0.1");
		double max = 0;
		for (double w : weights("crf"))
			max = Math.max(max, Math.abs(w));
		// A minimum above the largest absolute weight in crf leaves no weight in use, so every
		// token gets label 0.
		assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", tag(set("3", CITIES), "minLambda", "" + (max + 0.01)));
	}

	@Test
	public void kickLambdaDropsSmallWeightsAndTmpModelIsWritten() throws Exception
	{
		// tempIter makes the learner write crf.tmp as well, which is checked below.
		learn(set("3", CITIES), "iterations2Check", "1", "kickLambda", "0.3", "tempIter", "1", "iterations", "5");
		int dropped = 0;
		for (double w : weights("crf")) {
			// Each weight is either exactly 0 or at least 0.3 in size, and at least one must be 0.
			if (w == 0) dropped++;
			else assertTrue(w + " kept", Math.abs(w) >= 0.3);
		}
		assertTrue(dropped > 0);
		assertTrue(new File(tmp.getRoot(), "crf.tmp").exists());
	}

	@Test
	public void learnerPassesTheSetOnAndFailuresReachTheHost() throws Exception
	{
		ExampleSet set = set("3", CITIES);
		// The learner returns the very set it was given.
		assertSame(set, TestSets.run("CRFlearner", set, files("kickLambda", "0.1"))[0]);
		for (String op : new String[] { "CRFlearner", "CRFapplier" })
			TestSets.fails(op, set, files("kickLambda", "0.1", "crf_model_file", tmp.getRoot() + "/no/crf"));
	}

	@Test
	public void dictionaryNumbersOnAndKeepsUnderscoresThroughItsFile() throws Exception
	{
		Dictionary d = new Dictionary("UTF-8");
		ExampleSet set = set(null, "New_York 1 1");
		d.create(set, "word_0", "word");
		// Two passes over word_0 under the names word and w.
		d.create(set, "word_0", "w");
		// New_York is numbered a second time, under w, and gets 2, so the numbers run on across
		// names rather than starting again.
		assertEquals(2, d.getNumber("w", "New_York", 1, 0, -1));
		File f = tmp.newFile();
		d.write(f);
		d.read(f);
		// After the file is read back New_York is still found whole, so its underscore survives
		// the file format.
		assertTrue(d.contains("w", "New_York", 1, 0, -1));
		try {
			// A path under a missing folder must make write throw a RuntimeException.
			d.write(new File(tmp.getRoot(), "no/dict"));
			fail();
		} catch (RuntimeException e) {
		}
	}
}
