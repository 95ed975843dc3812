/*
 * Parses the example process XML into an operator tree, applies it to the example corpus and
 * checks the performance vector it returns: twelve criteria, with the CRF overall F-measure at
 * index 9 averaging above 0.8.
 */
package com.solrevex.operator.textmining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrevex.ProcessRunner;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.Operator;
import com.solrevex.operator.performance.PerformanceVector;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/** The sample process of examples/, as the README's start command runs it. */
public class SampleProcessTest {

	@Test
	public void sampleProcessGivesAveragedFigures() throws Exception {
		// Makes sure the target folder exists before the process runs; mkdirs just returns false
		// when the folder is already there.
		new File("target").mkdirs();
		Operator process = Operator.createFromXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("examples/ner-process.xml")).getDocumentElement());
		IOContainer result = process.apply(new IOContainer(ProcessRunner.readExampleSet(new File("examples/corpus.aml"))));
		PerformanceVector pv = (PerformanceVector) result.get(PerformanceVector.class);
		assertEquals(12, pv.size());
		assertEquals("CRF-PerformanceCriterion (Overall-f-measure)", pv.getCriterion(9).getName());
		assertTrue(pv.getCriterion(9).getAverage() > 0.8);
	}
}
