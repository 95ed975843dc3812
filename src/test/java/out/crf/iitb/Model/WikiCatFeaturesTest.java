/*
 * Tests the Wikipedia category features against a small resource folder written once for the whole
 * class. files() writes page names with ids, one alias line and a category for each id, sets the
 * wikiResDir property to that folder and only then asks for the resource manager, which both tests
 * share through wrm. One test trains a two-label CRF and checks what it tags in an unseen
 * sentence; the other collects the names of the pair features through the features helper.
 */
package out.crf.iitb.Model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import out.crf.iitb.CRF.CRF;
import out.crf.iitb.CRF.DataIter;
import out.crf.iitb.CRF.DataSequence;

import com.solrevex.operator.textmining.preprocessing.tools.WikipediaResourceMgr;

public class WikiCatFeaturesTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static WikipediaResourceMgr wrm;
	
	/**
	 * FileWriter writes with the platform's default charset, because none is given.
	 */
	static void write(String name, String text) throws Exception
	{
		FileWriter w = new FileWriter(new File(tmp.getRoot(), name));
		w.write(text);
		w.close();
	}
	
	@BeforeClass
	public static void files() throws Exception
	{
		// Ids 1 to 7, one tab-separated page a line; "New York" is the only name with a space,
		// which the pair-feature test needs.
		write("pagesHeadID.txt", "Rhine\t1\nDanube\t2\nElbe\t3\nBonn\t4\nUlm\t5\nPassau\t6\nNew York\t7\n");
		write("pages.txt.linkTextOccurrence.txt", "Danube|Donau\n");
		// Ids 1 to 3 (Rhine, Danube, Elbe) share Rivers:Europe and ids 4 to 7 share Towns, so the
		// categories, not the words, separate the two labels.
		write("fileB.txt", "1\tRivers:Europe\tx\n2\tRivers:Europe\tx\n3\tRivers:Europe\tx\n"
				+ "4\tTowns\tx\n5\tTowns\tx\n6\tTowns\tx\n7\tTowns\tx\n");
		System.setProperty("wikiResDir", tmp.getRoot().getPath());
		wrm = WikipediaResourceMgr.getInstance();
	}
	
	/** The words of a sentence with their labels, one digit a word; set_y keeps the tags. */
	static class Sentence implements DataSequence
	{
		String[] words;
		String labels;
		int[] y;
		
		Sentence(String text, String labels)
		{
			words = text.split(" ");
			this.labels = labels;
			// The array starts as zeros, so predict_y gives 0 until set_y is called.
			y = new int[words.length];
		}
		public int length() { return words.length; }
		public Object x(int i) { return words[i]; }
		/**
		 * The labels need one digit a word; a sentence built with "" would throw here if label_y
		 * were called.
		 */
		public int label_y(int i) { return labels.charAt(i) - '0'; }
		public int predict_y(int i) { return y[i]; }
		public void set_y(int i, int label) { y[i] = label; }
	}
	
	/**
	 * Returns the features found at pos, with pos - 1 as the previous position, as "name
	 * ystart>yend" in a sorted set, so the order is fixed and duplicates fold into one.
	 */
	static String features(FeatureTypes type, int pos, String text)
	{
		DataSequence seq = new Sentence(text, "");
		TreeSet<String> found = new TreeSet<String>();
		// A false return from the start of the scan leaves the set empty, giving "[]".
		if (type.startScanFeaturesAt(seq, pos - 1, pos))
			while (type.hasNext()) {
				FeatureImpl f = new FeatureImpl();
				type.next(f);
				found.add(f.name + " " + f.ystart + ">" + f.yend);
			}
		return found.toString();
	}
	
	@Test
	public void crfTagsUnseenRiverByItsCategoryAlone() throws Exception
	{
		FeatureGenImpl gen = new FeatureGenImpl("naive", 2, new Properties(), "UTF-8");
		gen.addFeature(new WikiCatFeatures(gen, wrm));
		// "0100" marks Rhine and "00001" marks Donau; the towns Bonn and Ulm keep label 0.
		final Sentence[] train = { new Sentence("the Rhine passes Bonn", "0100"),
				new Sentence("Ulm lies on the Donau", "00001") };
		// startScan resets the index so that the same data can be scanned again, first by
		// gen.train and then by crf.train.
		DataIter data = new DataIter() {
			int i;
			public void startScan() { i = 0; }
			public boolean hasNext() { return i < train.length; }
			public DataSequence next() { return train[i++]; }
		};
		// The feature generator is trained before the CRF is built over it.
		gen.train(data);
		CRF crf = new CRF(2, gen, "");
		crf.train(data, 0, 0);
		// Neither Passau (Towns) nor Elbe (Rivers:Europe) occurs in training, so the expected 1 on
		// Elbe alone can only come from its category.
		Sentence s = new Sentence("from Passau down the Elbe", "");
		crf.apply(s);
		assertEquals("[0, 0, 0, 0, 1]", Arrays.toString(s.y));
	}
	
	@Test
	public void wikiCatDoubleLooksUpPreviousAndCurrentWord()
	{
		FeatureGenImpl model = new FeatureGenImpl("naive", 2, new Properties(), "UTF-8");
		WikiCatDoubleFeatures wdc = new WikiCatDoubleFeatures(model, wrm);
		// The lowercase pair "new york" at position 1 is expected to give the Towns feature once
		// for each label, 0>0 and 1>1.
		assertEquals("[0_WDC_Towns 0>0, 1_WDC_Towns 1>1]", features(wdc, 1, "new york"));
		// Position 0 has no previous word, so no pair is looked up.
		assertEquals("[]", features(wdc, 0, "new york"));
		// The reversed pair "york new" finds nothing, so the previous word must come first.
		assertEquals("[]", features(wdc, 1, "york new"));
	}
}
