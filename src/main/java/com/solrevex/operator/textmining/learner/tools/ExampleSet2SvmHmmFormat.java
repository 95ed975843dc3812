/*
 * Writes an example set as text lines of the form "label qid:group.position index:1 ...".
 * Consecutive examples that share a value of the special "batch" attribute form one group, and
 * position counts up within that group. The training method gives every distinct value, or
 * ';'-separated token, of each regular attribute a number from one counter shared across
 * attributes. It then serializes the per-attribute value-to-number tables to the model path. The
 * apply method loads those tables and writes only values already present in them, dropping unseen
 * ones.
 */
package com.solrevex.operator.textmining.learner.tools;

import com.solrevex.example.Attribute;
import com.solrevex.example.Attributes;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ExampleSet2SvmHmmFormat {
	private ExampleSet eSet;

	public ExampleSet2SvmHmmFormat(ExampleSet eSet) {
		this.eSet = eSet;
	}

	public void write2SpecialFormat(String file, String modelPath) {
		PrintWriter writer = null;
		try {
			// The counter is shared by all attributes, so indices are unique across the whole
			// line. For example, value "x" in attribute A may get 1, and the same "x" in attribute
			// B then gets 2.
			int counter = 1;
			writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(file)), "UTF-8")));

			Iterator<Example> it = eSet.iterator();

			// Starting batch at -1 makes the first example open group 1. Batch values 7, 7, 9 give
			// qid:1.1, qid:1.2 and qid:2.1. A batch value that reappears later, not adjacent to
			// its earlier run, opens a new group. A first example whose batch value is itself -1
			// stays in group 0.
			int batch = -1;
			int group = 0;
			int position = 1;

			Hashtable<String, Hashtable<String, Integer>> hashs = new Hashtable<String, Hashtable<String, Integer>>();

			Attributes actualAttributes = eSet.getAttributes();
			Iterator<Attribute> attributesIt = actualAttributes.iterator();

			while (it.hasNext()) {
				Example example = it.next();
				String result = example.getValueAsString(example.getAttributes().getLabel());
				String lastBatch = example.getValueAsString(example.getAttributes().getSpecial("batch"));
				// The batch value must parse as an integer, otherwise the failure surfaces as a
				// RuntimeException.
				int sentId = new Integer(lastBatch);
				if (sentId != batch) {
					batch = sentId;
					group++;
					position = 1;
				}
				String line = result + " " + "qid:" + group + "." + position++ + " ";

				attributesIt = actualAttributes.iterator();

				// only first time needed
				if (hashs == null || hashs.size() == 0) {
					// init the hash list for all attributes
					while (attributesIt.hasNext()) {
						Attribute attribute = attributesIt.next();
						if (!actualAttributes.getRole(attribute).isSpecial()) {
							hashs.put(attribute.getName(), new Hashtable<String, Integer>());
						}
					}
					attributesIt = actualAttributes.iterator();
					System.out.println("Attributes clear!");
				}

				// go through all attributes
				while (attributesIt.hasNext()) {
					Attribute attribute = attributesIt.next();
					Hashtable<String, Integer> numbers = hashs.get(attribute.getName());
					if (numbers != null) {
						if (!actualAttributes.getRole(attribute).isSpecial()) {
							String value = example.getValueAsString(attribute);

							// look for tokens in the sentence
							if (value.contains(";")) {
								// StringTokenizer drops empty tokens, so "a;;b" yields only a and
								// b, each written as its own index:1 pair.
								StringTokenizer tokens = new StringTokenizer(value, ";");
								while (tokens.hasMoreTokens()) {
									String tok = tokens.nextToken();
									if (!numbers.containsKey(tok))
										numbers.put(tok, counter++);
									line += "" + numbers.get(tok) + ":" + "1";
									if (tokens.hasMoreTokens())
										line += " ";
								}
								if (attributesIt.hasNext())
									line += " ";
							} else {
								if (!numbers.containsKey(value))
									numbers.put(value, counter++);
								line += "" + numbers.get(value) + ":" + "1";
								if (attributesIt.hasNext())
									line += " ";
							}
						}
						hashs.put(attribute.getName(), numbers);
					}
				}
				writer.write(line + System.getProperty("line.separator"));
			}
			writer.close();
			// write model (HashTable) to disk
			FileOutputStream f_out = new FileOutputStream(new File(modelPath));
			ObjectOutputStream obj_out = new ObjectOutputStream(f_out);
			obj_out.writeObject(hashs);
			obj_out.flush();
			obj_out.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (writer != null)
				writer.close();
		}
	}

	@SuppressWarnings("unchecked")
	public void write2SpecialFormatApply(String file, String modelPath) {
		PrintWriter writer = null;
		try {
			Hashtable<String, Hashtable<String, Integer>> readModel = new Hashtable<String, Hashtable<String, Integer>>();

			// read model from disk!
			FileInputStream f_in = new FileInputStream(modelPath);
			try {
				ObjectInputStream obj_in = new ObjectInputStream(f_in);
				// The loaded tables replace the empty ones created above.
				readModel = (Hashtable<String, Hashtable<String, Integer>>) obj_in.readObject();

				obj_in.close();
			} finally {
				f_in.close();
			}

			System.out.println("Hashtable read!");

			int counter = 1;
			writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(file)), "UTF-8")));

			Iterator<Example> it = eSet.iterator();

			int batch = -1;
			int group = 0;
			int position = 1;

			Attributes actualAttributes = eSet.getAttributes();
			Iterator<Attribute> attributesIt = actualAttributes.iterator();

			while (it.hasNext()) {
				Example example = it.next();
				String result = example.getValueAsString(example.getAttributes().getLabel());
				String lastBatch = example.getValueAsString(example.getAttributes().getSpecial("batch"));
				int sentId = new Integer(lastBatch);
				if (sentId != batch) {
					batch = sentId;
					group++;
					position = 1;
				}
				String line = result + " " + "qid:" + group + "." + position++ + " ";

				attributesIt = actualAttributes.iterator();

				// only first time needed
				if (readModel == null || readModel.size() == 0) {
					// init the hash list for all attributes
					while (attributesIt.hasNext()) {
						Attribute attribute = attributesIt.next();
						if (!actualAttributes.getRole(attribute).isSpecial()) {
							readModel.put(attribute.getName(), new Hashtable<String, Integer>());
						}
					}
					attributesIt = actualAttributes.iterator();
					System.out.println("Attributes clear!");
				}

				// go through all attributes
				while (attributesIt.hasNext()) {
					Attribute attribute = attributesIt.next();
					Hashtable<String, Integer> numbers = readModel.get(attribute.getName());
					if (numbers != null) {
						if (!actualAttributes.getRole(attribute).isSpecial()) {
							String value = example.getValueAsString(attribute);

							// look for tokens in the sentence
							if (value.contains(";")) {
								StringTokenizer tokens = new StringTokenizer(value, ";");
								// The flag puts a space only between matched tokens, so unknown
								// tokens leave no gaps. For "a;b;c" with only a and c known, the
								// output is "ia:1 ic:1".
								boolean first = false;
								while (tokens.hasMoreTokens()) {
									String tok = tokens.nextToken();

									if (numbers.containsKey(tok)) {
										if (first)
											line += " ";
										else
											first = true;
										line += "" + numbers.get(tok) + ":" + "1";
									}
								}
							} else {
								if (numbers.containsKey(value)) {
									line += "" + numbers.get(value) + ":" + "1";
								}
							}
							// The separator is added after every regular attribute that has a
							// table, even if its value was unknown, so consecutive spaces can
							// appear.
							if (attributesIt.hasNext())
								line += " ";
						}
					}
				}
				writer.write(line + System.getProperty("line.separator"));
			}
			writer.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (writer != null)
				writer.close();
		}
	}

}
