/*
 * Tests three parts of the training-file code. XMLFileBuilder writes an XML list of columns, one
 * element for each column, with the same name, sourcefile and sourcecol attributes that
 * ProcessRunner.readExampleSet reads. DataType cuts a word into prefixes, suffixes and n-grams and
 * matches lists exactly. NameTimeshift compares name/shift pairs whatever their order.
 */
package trainfile;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Iterator;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import trainfile.dictionaries.NameTimeshift;

public class TrainfileTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void xmlColumnsSkipFeaturesTurnedOff() throws Exception
	{
		File f = tmp.newFile("set.xml");
		// Every element is expected to carry this file's absolute path as its sourcefile.
		File src = new File("train.txt");
		new XMLFileBuilder(src, "PER,LOC", 2, 0, 3, false, true, new int[] { -1, 0 }).write(f);
		Element root = new SAXReader().read(f).getRootElement();
		String cols = "";
		// dom4j's elementIterator is a raw Iterator, hence the cast of each item.
		for (Iterator i = root.elementIterator(); i.hasNext();) {
			Element e = (Element) i.next();
			assertEquals(src.getAbsolutePath(), e.attributeValue("sourcefile"));
			cols += e.getName() + " " + e.attributeValue("name") + " " + e.attributeValue("sourcecol") + ",";
		}
		// The label takes column 1 and entityOriginal column 2, then come four attributes for each
		// offset, -1 before 0, numbered on from 3.
		assertEquals("label entity 1,attribute entityOriginal 2,"
				+ "attribute -1word 3,attribute -1prefix 4,attribute -1ngrams 5,attribute -1regex 6,"
				+ "attribute 0word 7,attribute 0prefix 8,attribute 0ngrams 9,attribute 0regex 10,", cols);
		assertEquals("PER,LOC", root.element("label").attributeValue("classes"));
	}

	@Test
	public void dataTypeCutsWordAndMatchesExactly()
	{
		DataType d = new DataType("walking", "O");
		assertEquals("wal", d.getPrefix(3));
		assertEquals("ing", d.getSuffix(3));
		// A length greater than the word's gives the whole word, for prefixes and suffixes alike.
		assertEquals("walking", d.getPrefix(8));
		assertEquals("walking", d.getSuffix(8));
		// The 3-grams slide one letter at a time and are joined with ';'; from n = 7, the word's
		// length, the word itself comes back.
		assertEquals("wal;alk;lki;kin;ing", d.getGrams(3));
		assertEquals("walking", d.getGrams(7));
		assertEquals("walking", d.getGrams(8));
		// The match is case-sensitive: "Walking" does not count and "walk" is only a part, so only
		// the exact "walking" matches.
		assertTrue(d.isInList(new String[] { "Walking", "walking" }));
		assertFalse(d.isInList(new String[] { "Walking", "walk" }));
	}

	@Test
	public void nameTimeshiftEqualsByPairsInAnyOrder()
	{
		NameTimeshift ab = new NameTimeshift(new String[] { "a", "b" }, new int[] { 1, -2 });
		NameTimeshift ba = new NameTimeshift(new String[] { "b", "a" }, new int[] { -2, 1 });
		// The pairs a/1 and b/-2 in either order must be equal and give equal hashes.
		assertEquals(ab, ba);
		assertEquals(ab.hashCode(), ba.hashCode());
		assertFalse(ab.equals(new NameTimeshift(new String[] { "a", "b" }, new int[] { 1, 2 })));
		// Same summed hash, other pairs.
		assertFalse(ab.equals(new NameTimeshift(new String[] { "a", "b" }, new int[] { -2, 1 })));
		assertFalse(ab.equals(null));
		// A string equal to the toString form still does not equal the object.
		assertFalse(ab.equals("a-1_b--2"));
		// Pairs are joined with '_' as name-shift, so the shift -2 gives the double dash in
		// "b--2".
		assertEquals("a-1_b--2", ab.toString());
		assertEquals("a-1", new NameTimeshift("a", 1).toString());
	}
}
