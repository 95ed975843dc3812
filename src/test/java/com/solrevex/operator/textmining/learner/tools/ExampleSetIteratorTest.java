/*
 * Checks that the iterator gives one instance per batch, with one line per token in each instance.
 */
package com.solrevex.operator.textmining.learner.tools;

import static org.junit.Assert.assertEquals;

import java.util.regex.Pattern;

import org.junit.Test;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.operator.textmining.TestSets;
import com.solrevex.tools.Ontology;

public class ExampleSetIteratorTest
{
	@Test
	public void oneInstancePerBatch()
	{
		ExampleSet set = TestSets.tokens("Peter B-PER 1", "runs O 1", "Rome B-LOC 2", "in O 3", "Ulm B-LOC 3");
		// the iterator prints each example's id
		Attribute id = AttributeFactory.createAttribute("id", Ontology.INTEGER);
		set.getExampleTable().addAttribute(id);
		set.getAttributes().setSpecial("id", id);
		ExampleSetIterator it = new ExampleSetIterator(set, Pattern.compile("^\\s*$"), true);
		String groups = "";
		while (it.hasNext())
			groups += it.nextInstance().getData() + "|";
		// Each line is word_ plus the word, then the label with its B- or I- prefix cut off;
		// batches 1, 2 and 3 give three instances.
		assertEquals("word_Peter PER\nword_runs O\n|word_Rome LOC\n|word_in O\nword_Ulm LOC\n|", groups);
	}
}
