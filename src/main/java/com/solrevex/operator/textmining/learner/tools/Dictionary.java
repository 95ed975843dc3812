/*
 * Numbers feature keys with consecutive integers starting at 1. A key is made of an attribute tag,
 * a token, an integer label, a relative position and a length. create fills the map from an
 * example set, splitting ';'-joined values into separate tokens. read replaces the map from a text
 * file with one underscore-joined key per line, and write saves the keys in that same format.
 * contains and getNumber then look keys up. The numbers themselves are not written to the file, so
 * after read they follow the file's line order.
 */
package com.solrevex.operator.textmining.learner.tools;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class Dictionary {
	private String encoding = "";
	private Map<entry, Integer> entries = null;

	/**
	 * Init of the Dictionary with the chosen encoding.
	 */
	public Dictionary(String encoding) {
		this.encoding = encoding;
	}
	
	/**
	 * Adds the values of the given attribute to the dictionary.
	 */
	public void create(ExampleSet set, String attributeName, String att){
		//StringTokinizer to get the relative position and the length.... through the name of the attribute.
		Attribute attribute = set.getAttributes().get(attributeName);
		
		System.out.println("ACHTUNG: " + attributeName + " " + att);
		// The first underscore token of the attribute name is skipped, the second becomes the
		// relative position, and an optional third becomes the length, otherwise -1. For example,
		// "w_-1_3" gives position -1 and length 3, while "w_2" gives position 2 and length -1. A
		// name without a second token, or with non-numeric parts, throws.
		StringTokenizer strtok = new StringTokenizer(attributeName, "_");
		strtok.nextToken();		
		int relativePosition = new Integer(strtok.nextToken());
		int length = -1;
		if (strtok.hasMoreTokens())
			length = new Integer(strtok.nextToken());
		
		//Iterators
		Iterator<Example> it = set.iterator();

		//init only first time!
		if (entries == null) {
			entries = new HashMap<entry, Integer>();
		}

		// Get class and value for each example; numbers go on after the entries already there
		int counter = entries.size() + 1;
		while (it.hasNext()) {
			Example e = it.next();
			String sentence = e.getValueAsString(attribute);
			String label = e.getValueAsString(set.getAttributes().getLabel());

			//replace colons by dashes
			sentence = sentence.trim();
			// Colons are replaced one at a time, so "a:b:c" becomes "a-b-c".
			while (sentence.contains(":")) {
				sentence = sentence.substring(0, sentence.indexOf(":")) + "-" + sentence.substring(sentence.indexOf(":") + 1, sentence.length());
			}

			// Values whose string form is "null" add nothing. The label string is parsed as a
			// double and truncated, so "2.0" gives label 2, and a non-numeric label throws
			// NumberFormatException.
			if (!sentence.equals("null")) {
				if (sentence.contains(";")) {
					StringTokenizer strtok1 = new StringTokenizer(sentence, ";");
					while (strtok1.hasMoreTokens()) {
						String name = strtok1.nextToken();
						entry entry = new entry(att, name, new Double(label).intValue(), relativePosition, length);
						// A duplicate key keeps its first number, and the counter only advances
						// for new keys, so the numbers stay dense.
						if(!entries.containsKey(entry))
							entries.put(entry, counter++);
					}
				} else {
					//single value without ';'-separated tokens
					entry entry = new entry(att, sentence, new Double(label).intValue(), relativePosition, length);
					if(!entries.containsKey(entry))
						entries.put(entry, counter++);
				}
			}
		}
	}

	/**
	 * Reads a previously trained Dictionary from disk into memory.
	 */
	public void read(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
			String line = reader.readLine();
			int counter = 1;

			// Any earlier content is discarded, and numbering restarts at 1 in line order.
			entries = new HashMap<entry, Integer>();

			while (line != null) {
				System.out.println("Line: " + line);
				String[] split = line.split("[_]");
				int n = split.length;
				// the name between the attribute and the three numbers may hold underscores itself
				String name = line.substring(split[0].length() + 1, line.lastIndexOf("_" + split[n - 3] + "_" + split[n - 2] + "_" + split[n - 1]));
				entry newEntry = new entry(split[0], name, new Integer(split[n - 3]), new Integer(split[n - 2]), new Integer(split[n - 1]));

				// If the file repeats a key, put overwrites it with the later number, and the
				// counter still advances.
				entries.put(newEntry, counter++);

				line = reader.readLine();
			}
			reader.close();
		} catch (Exception e) {
			// Any parse or I/O failure, including a line with too few underscore parts, is
			// rethrown as a RuntimeException.
			System.out.println("ERROR!");
			throw new RuntimeException(e);
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stores the current dictionary to disk.
	 */
	public void write(File file) {

		try {
			// The file is overwritten. Lines come out in HashMap iteration order, which is why a
			// later read can assign different numbers than create did.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), encoding));

			//write each entry of the dictionary (attribute, name, label, relative position, length) in a separate line.
			if (entries != null)
				for (entry s : entries.keySet()) {
					writer.write(s.getAtt() + "_" + s.getName() + "_" + s.getLabelID() + "_" + s.getRelativePosition() + "_" + s.getLength()
							+ System.getProperty("line.separator"));
				}
			writer.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public boolean contains(String att, String name, int labelID, int relativePosition, int length) {
		if (entries == null) {
			System.out.println("Entries == null!");
		}
			entry e = new entry(att, name, labelID, relativePosition, length);
			if (entries.containsKey(e)) {
				return true;
			}
		return false;
	}

	/**
	 * Returns -1 for an unknown key, which cannot clash with an assigned number because numbering
	 * starts at 1.
	 */
	public int getNumber(String att, String name, int labelID, int relativePosition, int length) {
		entry e = new entry(att, name, labelID, relativePosition, length);
			if (entries.containsKey(e)) {
				return entries.get(e);
			}
		return -1;
	}

	public int length() {
		if (entries == null) {
			return 0;
		} else {
			return entries.size();
		}
	}

	/**
	 * Key type for the map. Two keys are equal only when all five parts match.
	 */
	public class entry {
		private String att;
		private String name;
		private int labelID;
		private int relativePosition;
		private int length;

		public entry(String att, String name, int id, int relativePosition, int length) {
			this.att = att;
			this.name = name;
			this.labelID = id;
			this.relativePosition = relativePosition;
			this.length = length;
		}

		public String getAtt() {
			return att;
		}

		public String getName() {
			return name;
		}

		@Override
		public boolean equals(Object entry) {
			if (((entry) entry).getAtt().equals(att) && ((entry) entry).getName().equals(name) && ((entry) entry).getLabelID() == labelID
					&& ((entry) entry).getRelativePosition() == relativePosition && ((entry) entry).getLength() == length) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			// The hash is the sum of the five parts' hashes, so keys that are equal under equals
			// always hash alike. Integer's hash is simply its int value.
			return att.hashCode() + name.hashCode() + new Integer(labelID).hashCode() + new Integer(relativePosition).hashCode() + new Integer(
					length).hashCode();
		}

		public int getLabelID() {
			return labelID;
		}

		public int getRelativePosition() {
			return relativePosition;
		}

		public int getLength() {
			return length;
		}
	}

}
