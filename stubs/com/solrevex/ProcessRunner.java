// Stand-in for the host program's start of a process: reads the example set that an .aml file
// describes, builds the root operator of a process file, applies it and prints what comes out.
package com.solrevex;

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

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProcessRunner {

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: ProcessRunner process.xml data.aml");
			System.exit(2);
		}
		ExampleSet set = readExampleSet(new File(args[1]));
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0])).getDocumentElement();
		try {
			IOObject[] results = Operator.createFromXML(root).apply(new IOContainer(set)).getIOObjects();
			for (IOObject o : results)
				System.out.println(o);
		} catch (OperatorException e) {
			System.err.println("Process failed: " + e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * One column per element: "attribute" elements are regular, the others (label, batch) take the
	 * element's name as their role. Columns are separated by whitespace and counted from 1.
	 */
	public static ExampleSet readExampleSet(File aml) throws Exception {
		ExampleTable table = new ExampleTable();
		ExampleSet set = new ExampleSet(table);
		Map<File, List<String[]>> files = new HashMap<File, List<String[]>>();
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aml).getDocumentElement().getChildNodes();
		for (int n = 0; n < nodes.getLength(); n++) {
			Node node = nodes.item(n);
			if (!(node instanceof Element))
				continue;
			Element e = (Element) node;
			File source = new File(e.getAttribute("sourcefile"));
			if (!source.isAbsolute())
				source = new File(aml.getAbsoluteFile().getParentFile(), e.getAttribute("sourcefile"));
			if (!files.containsKey(source)) {
				List<String[]> lines = new ArrayList<String[]>();
				for (String line : Files.readAllLines(source.toPath(), Charset.forName("UTF-8")))
					if (line.trim().length() > 0)
						lines.add(line.trim().split("\\s+"));
				files.put(source, lines);
			}
			List<String[]> lines = files.get(source);
			String type = e.getAttribute("valuetype");
			Attribute a = AttributeFactory.createAttribute(e.getAttribute("name"),
					type.equals("integer") ? Ontology.INTEGER : type.equals("real") ? Ontology.REAL : Ontology.NOMINAL);
			table.addAttribute(a);
			if (e.getTagName().equals("attribute"))
				set.getAttributes().addRegular(a);
			else
				set.getAttributes().setSpecial(e.getTagName(), a);
			while (table.size() < lines.size())
				table.addRow();
			int col = Integer.parseInt(e.getAttribute("sourcecol")) - 1;
			for (int i = 0; i < lines.size(); i++)
				new Example(set, i).setValue(a, lines.get(i)[col]);
		}
		return set;
	}
}
