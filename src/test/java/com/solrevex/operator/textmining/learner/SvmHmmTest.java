/*
 * Tests the SVM-HMM operators through the files they write. The learner writes one training line
 * per token as "label qid:sentence.index feature:1 ..." and stores the feature numbering in a
 * model file. The applier numbers its features with that same model. The merger reads predicted
 * tags back into the set. Each test works in a temporary folder.
 */
package com.solrevex.operator.textmining.learner;

import static org.junit.Assert.*;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.operator.textmining.TestSets;
import com.solrevex.tools.Ontology;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SvmHmmTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Tokens with a second feature attribute "grams" holding ";"-joined values. */
	static ExampleSet set(String[] lines, String... grams) {
		ExampleSet set = TestSets.tokens(lines);
		Attribute a = AttributeFactory.createAttribute("grams", Ontology.NOMINAL);
		set.getExampleTable().addAttribute(a);
		set.getAttributes().addRegular(a);
		// Sets the grams value on the first examples only, one string per example, in order.
		for (int i = 0; i < grams.length; i++)
			set.getExample(i).setValue(a, grams[i]);
		return set;
	}

	@Test
	public void learnerAndApplierNumberFeaturesByTheSameModel() throws Exception {
		String data = dir.newFile().getPath(), model = dir.newFile().getPath();
		TestSets.run("SvmHmmLearner", set(new String[] { "Peter B-PER 1", "runs O 1", "Rome B-LOC 4" }, "Pe;er", "ru", "er"),
				"tempFile", data, "tempAttributeFile", model);
		// Features are numbered in order of first sight: Peter 1, Pe 2, er 3, runs 4, ru 5, Rome
		// 6, and er is reused as 3. The qid counts batches in order of appearance, so Rome in
		// batch 4 is the second sentence, 2.1.
		assertEquals("B-PER qid:1.1 1:1 2:1 3:1\nO qid:1.2 4:1 5:1\nB-LOC qid:2.1 6:1 3:1\n",
				new String(Files.readAllBytes(new File(data).toPath())));
		TestSets.run("SvmHmmApplier", set(new String[] { "Rome O 7", "Ulm O 7", "Peter O 2" }, "er;xy", "Ul", "ru"),
				"tempFile", data, "tempAttributeFile", model);
		// The applier adds no numbers: Ulm and the gram xy are unknown, which leaves Ulm's line
		// empty after the qid. Batches 7 and 2 become qid 1 and 2 by order of appearance, and the
		// labels come from the set.
		assertEquals("O qid:1.1 6:1 3:1\nO qid:1.2  \nO qid:2.1 1:1 5:1\n",
				new String(Files.readAllBytes(new File(data).toPath())));
		// an attribute the model does not know is passed over alone
		ExampleSet unknown = set(new String[] { "Rome O 7", "Peter O 2" }, "er;xy", "ru");
		// After the word attribute is renamed to token the model no longer knows it, so only the
		// gram features 3 and 5 remain.
		unknown.getAttributes().get("word").setName("token");
		TestSets.run("SvmHmmApplier", unknown, "tempFile", data, "tempAttributeFile", model);
		assertEquals("O qid:1.1 3:1\nO qid:2.1 5:1\n", new String(Files.readAllBytes(new File(data).toPath())));
	}

	@Test
	public void mergerReadsOneTagPerToken() throws Exception {
		File tags = dir.newFile();
		// Each brace ends one token's entry, read in order across lines. The score after the space
		// is dropped, so the three entries give the three tags.
		Files.write(tags.toPath(), "B-PER 0.9}O 0.1}\nB-LOC}\n".getBytes());
		ExampleSet set = (ExampleSet) TestSets.run("SvmHmmMerger", TestSets.tokens("Peter O 1", "runs O 1", "Rome O 2"),
				"tagFile", tags.getPath())[0];
		Attribute p = set.getAttributes().getPredictedLabel();
		assertEquals("[B-PER, O, B-LOC]", TestSets.values(set, p.getName()).toString());
	}

	@Test
	public void writeFailuresReachTheHost() throws Exception {
		// A path under a folder that does not exist, so writing either file fails, and the failure
		// must reach the caller as an OperatorException.
		String missing = dir.getRoot() + "/no/file";
		for (String op : new String[] { "SvmHmmLearner", "SvmHmmApplier" })
			TestSets.fails(op, TestSets.tokens("Peter B-PER 1"), "tempFile", missing, "tempAttributeFile", missing);
	}
}
