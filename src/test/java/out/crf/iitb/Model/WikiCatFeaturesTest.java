package out.crf.iitb.Model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import out.crf.iitb.CRF.DataSequence;

import com.solrevex.operator.textmining.preprocessing.tools.WikipediaResourceMgr;

public class WikiCatFeaturesTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static FeatureGenImpl model = new FeatureGenImpl("naive", 2, new Properties(), "UTF-8");
	static WikipediaResourceMgr wrm;
	
	static void write(String name, String text) throws Exception
	{
		FileWriter w = new FileWriter(new File(tmp.getRoot(), name));
		w.write(text);
		w.close();
	}
	
	@BeforeClass
	public static void files() throws Exception
	{
		write("pagesHeadID.txt", "Paris\t1\nNew York\t2\n");
		write("pages.txt.linkTextOccurrence.txt", "Paris|capital\n");
		write("fileB.txt", "1\tCities:France\tx\n1\tCapitals\tx\n2\tCities\tx\n");
		System.setProperty("wikiResDir", tmp.getRoot().getPath());
		wrm = WikipediaResourceMgr.getInstance();
	}
	
	static String features(FeatureTypes type, int pos, final String... words)
	{
		DataSequence seq = new DataSequence() {
			public int length() { return words.length; }
			public Object x(int i) { return words[i]; }
			public int label_y(int i) { return 0; }
			public int predict_y(int i) { return 0; }
			public void set_y(int i, int label) { }
		};
		TreeSet<String> found = new TreeSet<String>();
		if (type.startScanFeaturesAt(seq, pos - 1, pos))
			while (type.hasNext()) {
				FeatureImpl f = new FeatureImpl();
				type.next(f);
				found.add(f.name + " " + f.ystart + ">" + f.yend);
			}
		return found.toString();
	}
	
	@Test
	public void wikiCatGivesEachCategoryPerState()
	{
		WikiCatFeatures wc = new WikiCatFeatures(model, wrm);
		assertEquals("[0_WC_Capitals -1>0, 0_WC_Cities_France -1>0, 1_WC_Capitals -1>1, 1_WC_Cities_France -1>1]",
				features(wc, 0, "capital"));
		assertEquals("[]", features(wc, 0, "nowhere"));
	}
	
	@Test
	public void wikiCatDoubleLooksUpPreviousAndCurrentWord()
	{
		WikiCatDoubleFeatures wdc = new WikiCatDoubleFeatures(model, wrm);
		assertEquals("[0_WDC_Cities 0>0, 1_WDC_Cities 1>1]", features(wdc, 1, "new", "york"));
		assertEquals("[]", features(wdc, 0, "new", "york"));
		assertEquals("[]", features(wdc, 1, "york", "new"));
	}
}
