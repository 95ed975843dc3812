package com.solrevex.operator.textmining.learner.tools;

import static org.junit.Assert.assertEquals;

import java.util.regex.Pattern;

import org.junit.Test;

import com.solrevex.operator.textmining.TestSets;

public class ExampleSetIteratorTest
{
	@Test
	public void oneInstancePerBatch()
	{
		ExampleSetIterator it = new ExampleSetIterator(TestSets.tokens(
				"Peter B-PER 1", "runs O 1",
				"Rome B-LOC 2",
				"in O 3", "Ulm B-LOC 3"), Pattern.compile("^\\s*$"), true);
		String groups = "";
		while (it.hasNext())
			groups += it.nextInstance().getData() + "|";
		assertEquals("word_Peter PER\nword_runs O\n|word_Rome LOC\n|word_in O\nword_Ulm LOC\n|", groups);
	}
}
