/*
 * Tests the preprocessing operators that add an attribute from a neighbouring word, chosen by
 * relative position within its sentence. It also tests the end-of-sentence marker and the
 * conversions between label tags and indices. Each check runs an operator by name on a six-token
 * set of two batches, expects the same set back, and compares the new attribute's values joined by
 * spaces.
 */
package com.solrevex.operator.textmining.preprocessing;

import static com.solrevex.operator.textmining.TestSets.*;
import static org.junit.Assert.*;

import com.solrevex.example.ExampleSet;

import org.junit.Test;

/** The preprocessing operators on two sentences (batches 1 and 2). */
public class PreprocessingTest {

	private final ExampleSet set = tokens("Anna B-PER 1", "Berger I-PER 1", "lives O 1",
			"at O 2", "Tom B-PER 2", "Pier-7 B-LOC 2");

	/** Runs the operator on the set and checks the values of the attribute, joined by spaces. */
	private void check(String expected, String attribute, String name, String... parameters) throws Exception {
		assertSame(set, run(name, set, parameters)[0]);
		assertEquals(expected, String.join(" ", values(set, attribute)));
	}

	@Test
	public void wordTakesNeighbourOfSameSentenceOnce() throws Exception {
		String[] p = { "wordAttributeName", "word", "word-Position", "-1" };
		// Position -1 is the previous word; the first word of each batch (Anna, at) has none and
		// shows as null.
		check("null Anna Berger null at Tom", "word_-1", "WordPreprocessing", p);
		int size = set.getAttributes().size();
		// A second run with the same parameters adds no further attribute.
		run("WordPreprocessing", set, p);
		assertEquals(size, set.getAttributes().size());
	}

	@Test
	public void prefixCutsNeighbourToLength() throws Exception {
		// Berger cut to four letters gives Berg; shorter words stay whole.
		check("null Anna Berg null at Tom", "prefix_-1_4", "PrefixPreprocessing",
				"wordAttributeName", "word", "prefix-Length", "4", "prefix-Position", "-1");
	}

	@Test
	public void ngramsListNeighbourPiecesOrShortWord() throws Exception {
		// Each neighbour is split into its three-letter pieces, each followed by ";". The
		// two-letter at is given as it is, with no separator.
		check("null Ann;nna; Ber;erg;rge;ger; null at Tom;", "ngram_-1_3", "NGramPreprocessing",
				"wordAttributeName", "word", "ngram-Position", "-1");
	}

	@Test
	public void generalizeMapsCharacterClasses() throws Exception {
		// Position 1 is the next word: an upper-case letter becomes A, a lower-case letter a, a
		// digit 0 and the hyphen x, so Pier-7 gives Aaaax0. The last word of each batch gets null.
		check("Aaaaaa aaaaa null Aaa Aaaax0 null", "Generalize_1_-1", "GeneralizePreprocessing",
				"wordAttributeName", "word", "generalize-Position", "1");
	}

	@Test
	public void letterCountGivesDigitsOfLength() throws Exception {
		// The length of the next word: Berger 6, lives 5, Tom 3, and Pier-7 6, since the hyphen
		// and digit count too.
		check("6 5 null 3 6 null", "LetterCount_1", "LetterCountPreprocessing",
				"wordAttributeName", "word", "letterCount-Position", "1");
	}

	@Test
	public void endOfSentenceMarksLastWordOfBatch() throws Exception {
		check("0 0 1 0 0 1", "end_0", "EndOfSentencePreprocessing");
		// end_1 takes the next row's end_0 even across the batch border (lives gets at's 0), and ?
		// for the last row, which has no next row.
		check("0 1 0 0 1 ?", "end_1", "EndOfSentencePreprocessing", "end-Position", "1");
	}

	@Test
	public void failuresReachTheCaller() throws Exception {
		for (String name : new String[] { "WordPreprocessing", "PrefixPreprocessing", "SuffixPreprocessing",
				"NGramPreprocessing", "RegexPreprocessing", "GeneralizePreprocessing", "LetterCountPreprocessing" })
			fails(name, set, "wordAttributeName", "words");
		// a nominal label read as tag indices
		fails("Nominal2NumericalNER", set, "attribute-name", "label", "entity", "[O,PER,LOC]");
		set.getAttributes().remove(set.getAttributes().getSpecial("batch"));
		// Without the batch attribute the end marker has no sentences to go by and must fail.
		fails("EndOfSentencePreprocessing", set);
	}

	@Test
	public void labelToIndexAndSwitchedBack() throws Exception {
		check("1 1 0 0 1 2", "label", "Nominal2NumericalNER",
				"attribute-name", "label", "valueType", "4", "entity", "[O,PER,LOC]");
		assertFalse(set.getAttributes().getLabel().isNominal());
		check("B-PER I-PER O O B-PER B-LOC", "label", "Numerical2NominalNER",
				"attribute-name", "label", "switchLabel", "true");
		assertTrue(set.getAttributes().getLabel().isNominal());
		assertEquals("1 1 0 0 1 2", String.join(" ", values(set, "OLD+label")));
	}

	@Test
	public void indexToBioTags() throws Exception {
		String[] p = { "attribute-name", "label", "entity", "[O,PER,LOC]" };
		run("Nominal2NumericalNER", set, "valueType", "4", p[0], p[1], p[2], p[3]);
		// Without switchLabel the tags come back in the same way, and the label attribute keeps
		// the name label.
		check("B-PER I-PER O O B-PER B-LOC", "label", "Numerical2NominalNER", p);
		assertEquals("label", set.getAttributes().getLabel().getName());
	}
}
