package com.solrevex.operator.textmining;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.ExampleTable;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorException;
import com.solrevex.tools.Ontology;
import com.solrevex.tools.OperatorService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;

/** Example sets and operator runs for the tests. */
public class TestSets {

	/** Each line "word label batch": a regular nominal word, a nominal label, an integer batch. */
	public static ExampleSet tokens(String... lines) {
		ExampleTable table = new ExampleTable();
		ExampleSet set = new ExampleSet(table);
		Attribute word = AttributeFactory.createAttribute("word", Ontology.NOMINAL);
		Attribute label = AttributeFactory.createAttribute("label", Ontology.NOMINAL);
		Attribute batch = AttributeFactory.createAttribute("batch", Ontology.INTEGER);
		for (Attribute a : new Attribute[] { word, label, batch })
			table.addAttribute(a);
		set.getAttributes().addRegular(word);
		set.getAttributes().setLabel(label);
		set.getAttributes().setSpecial("batch", batch);
		for (String line : lines) {
			String[] cols = line.trim().split("\\s+");
			Example e = new Example(set, table.addRow());
			e.setValue(word, cols[0]);
			e.setValue(label, cols[1]);
			e.setValue(batch, cols[2]);
		}
		return set;
	}

	/** Creates the operator; a value "[a,b]" sets a list parameter with the entries a and b. */
	public static Operator operator(String name, String... keyValuePairs) throws Exception {
		Operator op = OperatorService.createOperator(name);
		for (int i = 0; i < keyValuePairs.length; i += 2) {
			String value = keyValuePairs[i + 1];
			if (value.startsWith("[")) {
				List<Object[]> list = new ArrayList<Object[]>();
				for (String entry : value.substring(1, value.length() - 1).split(","))
					list.add(new Object[] { "" + list.size(), entry });
				op.setListParameter(keyValuePairs[i], list);
			} else {
				op.setParameter(keyValuePairs[i], value);
			}
		}
		return op;
	}

	/** Applies the registered operator with these parameters to the set. */
	public static IOObject[] run(String name, ExampleSet set, String... keyValuePairs) throws Exception {
		return operator(name, keyValuePairs).apply(new IOContainer(set)).getIOObjects();
	}

	/** Applies the operator as run does and fails the test unless it throws an OperatorException. */
	public static void fails(String name, ExampleSet set, String... keyValuePairs) throws Exception {
		try {
			run(name, set, keyValuePairs);
			Assert.fail(name);
		} catch (OperatorException e) {
		}
	}

	/** The values of an attribute, one per example. */
	public static List<String> values(ExampleSet set, String attribute) {
		List<String> values = new ArrayList<String>();
		Attribute a = set.getAttributes().get(attribute);
		for (int i = 0; i < set.size(); i++)
			values.add(set.getExample(i).getValueAsString(a));
		return values;
	}
}
