/*
 * Feeds an example set to a MALLET pipe, producing one Instance per line group. Each example
 * becomes a text line of name_value tokens followed by its label. Consecutive examples with the
 * same integer "batch" value are joined with newlines into one group. The next group is read ahead
 * into nextLineGroup, so hasNext only checks it for null. The first example of the following batch
 * is held in ahead between calls. A line matching the boundary regex also ends a group, and is
 * kept or dropped according to skipBoundary.
 */
package com.solrevex.operator.textmining.learner.tools;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;

import edu.umass.cs.mallet.base.pipe.iterator.AbstractPipeInputIterator;
import edu.umass.cs.mallet.base.types.Instance;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class ExampleSetIterator extends AbstractPipeInputIterator {
	ExampleSet reader;
	Pattern lineBoundaryRegex;
	
	String nextLineGroup;
	int groupIndex = 0;
	int batch = 0;
	
	boolean skipBoundary;
	Iterator<Example> it;
	Example ahead;
	Attribute batchAtt;
											
	public ExampleSetIterator (ExampleSet reader, Pattern lineBoundaryRegex, boolean skipBoundary) {
		this.reader = reader;
		this.batchAtt = this.reader.getAttributes().get("batch");	
		this.it = this.reader.iterator();	
		this.lineBoundaryRegex = lineBoundaryRegex;
		this.skipBoundary = skipBoundary;

		// read the first line group ahead
		nextLineGroup = getNextLineGroup();
	}
	
	public String getLineGroup() {
		return nextLineGroup;
	}
	
	public void nextLineGroup () {
		nextLineGroup = getNextLineGroup();
	}
	
	public String getNextLineGroup() {
		StringBuffer buffer = new StringBuffer();
		int tempBatch = batch;
		System.out.println("Batch No.: " + batch);
		
		while (ahead != null || it.hasNext()) {
				Example e = (ahead != null) ? ahead : it.next();
				ahead = null;
				// The batch value must parse as an integer.
				tempBatch = new Integer(e.getValueAsString(batchAtt));
				// the first example of the next batch is kept for the next group
				if (tempBatch != batch && buffer.length() > 0) {
					ahead = e;
					break;
				}
				batch = tempBatch;
				System.out.println("---intern-batch No.: " + tempBatch + " id:" + e.getId());
				String line = getLineOfExample(e);
				System.out.println("1");
				if (line == null) {
					System.out.println("1b");
					System.out.println("line is null");
					break;
				}
				else if (lineBoundaryRegex.matcher(line).matches()) {
					System.out.println("1c");
					if (! skipBoundary) {
						System.out.println("1d");
						buffer.append(line);
						buffer.append('\n');
					}
					if (buffer.length() > 0) {
						System.out.println("1e");
						System.out.println("break");
						break;
					}
				} 
				else {
					System.out.println("1f");
					buffer.append(line);
					buffer.append('\n');
				}
				System.out.println("INNEN: it.hasNext()" + it.hasNext() + " tempBatch==batch" + (tempBatch==batch));
		}
		System.out.println("it.hasNext()" + it.hasNext() + " tempBatch==batch" + (tempBatch==batch));
		
		// An empty buffer yields null, which makes hasNext false and ends the iteration.
		if (buffer.length() == 0) {
			return null;
		}
		return buffer.toString(); 
	}

	@Override
	public Instance nextInstance () {
		assert (nextLineGroup != null);
		// The instance data is the group text, the target is null, and the name is "linegroup"
		// followed by an index counting from 0.
		Instance carrier = new Instance(nextLineGroup, null, "linegroup"+groupIndex++, null);
		nextLineGroup = getNextLineGroup();
		return carrier;
	}

	/**
	 * get the representation in the old style as a line
	 */
	@SuppressWarnings("unchecked")
	private String getLineOfExample (Example e) {
		String line = "";
		Iterator<Attribute> iAtts = reader.getAttributes().iterator();
		
		String label = null;
		
		//get the selected label if there is one and only one
		try {
			label = e.getValueAsString(reader.getAttributes().getLabel());
		}
		catch (Exception ex) { 
			//do nothing
		}
		
		while (iAtts.hasNext()){
			Attribute attribute = iAtts.next();
			String name = attribute.getName();
			String space = " ";
			// Spaces in attribute names become single underscores, so "part of speech" becomes
			// "part_of_speech".
			if (name.contains(space)){
				StringTokenizer stok = new StringTokenizer(name, space);
				name = "";
				while (stok.hasMoreTokens()){
					name += stok.nextToken();
					if (stok.hasMoreTokens()){
						name +="_";
					}
				}
			}
			
			String value = e.getValueAsString(attribute);
			// Each ';' token becomes its own token: attribute w with value "a;b" yields "w_a w_b".
			if (value.contains(";")){
				StringTokenizer stok1 = new StringTokenizer(value, ";");
				while (stok1.hasMoreTokens()){
					value = stok1.nextToken();
					line += name + "_" + value;
					if(stok1.hasMoreTokens()){
						line+=" ";
					}
				}
			}
			else {
				line += name + "_" + e.getValueAsString(attribute); 
			}
			
			if(iAtts.hasNext()){
				line += " ";
			}
		}
		if (label != null) {
			//select the binary class
			if (label.contains("-")){
				label = label.substring(label.indexOf("-")+1);
			}
			line += " " + label;
		}
				
		return line;
	}
	
	@Override
	public boolean hasNext() {
		return (nextLineGroup != null);
	}
}
