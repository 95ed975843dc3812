/*
 * Scores named-entity predictions against the true labels of an example set. For each entity type
 * it counts how many entities the data holds, how many were predicted and how many were predicted
 * with exactly matching boundaries. apply walks the examples with a window of previous, current
 * and next example, so a run of equal consecutive tags counts as one entity. With the iob flag,
 * modLabel strips the B-/I- prefix before comparing, and a B tag that follows the same type opens
 * a new entity. The counts collected in labels through checkHash become precision, recall and
 * F-measure per type and over all types, returned both as text and as performance criteria.
 */
package com.solrevex.operator.textmining.learner.tools;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.SimpleResultObject;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeString;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Compares labels and predicted labels of an example set and delivers precision, recall and
 * f-measure for every label and for all labels as a performance vector.
 */
public class crfPerformanceEvaluator extends Operator {

	/**
	 * Maps an entity type to three counters: index 0 holds entities in the true labels, 1
	 * predicted entities, and 2 correctly predicted entities. apply recreates the map on each run,
	 * so counts never carry over.
	 */
	private Hashtable<String, int[]> labels = new Hashtable<String, int[]>();

	/**
	 * Totals over all types, reset just before the summing loop in apply.
	 */
	private int vTrueNERinData, vFoundNER, vTrueNER;

	private boolean iob;

	/**
	 * Tags that never become entries in labels; checkHash throws if asked for either.
	 */
	private String notNER, stop;

	public crfPerformanceEvaluator(OperatorDescription description) {
		super(description);

	}

	/**
	 * Modificates the given label: if IOB-format is used, just the part after the first "-" will
	 * be taken (e.g. "B-food" would be modificated to "food")
	 * 
	 * @param label
	 *            the given label
	 * @return the modificated label
	 */
	private String modLabel(String label) {
		if (label == null)
			return null;
		if (iob) {
			int pos = label.indexOf("-");
			if (pos >= 0) {
				label = label.substring(pos + 1, label.length());
			}
		}
		return label;
	}

	/**
	 * Looks for a label in the Hashtable labels. If not found it creates a new entry with NER-count
	 * value of 0 This method ensures the use of the stopword and the not-NER-tag and will throw an
	 * exception when those values are found
	 * 
	 * @param label
	 *            label to look for
	 * @return the Hashtable-entry
	 * @throws Exception
	 *             if the stopword or the not-NER-tag was seen
	 */
	private Object checkHash(String label) throws Exception {
		if (label.equals(notNER) || label.equals(stop))
			throw new Exception("Stopword or notNER-tag seen");
		if (labels.get(label) == null) {
			int[] tmp = { 0, 0, 0 };
			labels.put(label, tmp);
		}
		return labels.get(label);
	}

	public IOObject[] apply() throws OperatorException {

		PerformanceVector result = new PerformanceVector();
		labels = new Hashtable<String, int[]>();

		boolean precision = getParameterAsBoolean("precision");
		boolean recall = getParameterAsBoolean("recall");
		boolean fmeasure = getParameterAsBoolean("f-measure");
		boolean overallPrecision = getParameterAsBoolean("overall-precision");
		boolean overallRecall = getParameterAsBoolean("overall-recall");
		boolean overallFmeasure = getParameterAsBoolean("overall-f-measure");
		String nextLine = System.getProperty("line.separator");

		iob = getParameterAsBoolean("iob");

		ExampleSet exampleSet = null;
		String out = "";
		try {
			notNER = this.getParameterAsString("not-NER-tag");
			stop = this.getParameterAsString("stopword");
			exampleSet = getInput(ExampleSet.class);
			Iterator<Example> iter = exampleSet.iterator();

			int begNER = 0;
			boolean oneMatch = false;
			Example zwischen = null, aktuell = null, hinten = null;

			// zwischen: previous example, aktuell: current example, hinten: next example
			while (iter.hasNext() || (hinten != null)) {
				if (aktuell != null) {
					zwischen = aktuell;
				}
				if (hinten == null) {
					aktuell = iter.next();
				} else {
					aktuell = hinten;
				}
				if (iter.hasNext()) {
					hinten = iter.next();
				} else {
					hinten = null;
				}
				Attribute label = aktuell.getAttributes().getLabel();
				Attribute confPred = aktuell.getAttributes().getPredictedLabel();
				String lastTruth = aktuell.getValueAsString(label);
				String lastResult = aktuell.getValueAsString(confPred);
				Attribute lastLabel = null;
				Attribute lastPred = null;
				String prevTruth = null;
				String prevResult = null;
				if (zwischen != null) {
					lastLabel = zwischen.getAttributes().getLabel();
					lastPred = zwischen.getAttributes().getPredictedLabel();
					// Previous values are read through the current example's label and prediction
					// attributes; lastLabel and lastPred only tell whether a previous example
					// exists.
					prevTruth = zwischen.getValueAsString(label);
					prevResult = zwischen.getValueAsString(confPred);

				}
				String nextTruth = null;
				String nextResult = null;
				if (hinten != null) {
					nextTruth = hinten.getValueAsString(label);
					nextResult = hinten.getValueAsString(confPred);
				}
				String lT = "";
				String nT = "";
				boolean beginning = false;
				if (iob) {
					// lT and nT hold the first letter of the current and next true tag, so later
					// checks can see whether a tag opens an entity. Without iob both stay empty
					// and never equal B.
					lT = lastTruth.substring(0, 1);
					if (nextTruth != null) {
						nT = nextTruth.substring(0, 1);
					} else {
						nT = "";
					}
					// KONVERTIERUNG: Um IOB-Syntax zu checken

					if (lastTruth.startsWith("B")
							&& this.modLabel(lastTruth).equals(this.modLabel(prevTruth))) {
						begNER++;
						beginning = true;
					}
				}

				if ((lastLabel != null) && (lastPred != null)) {
					prevTruth = modLabel(prevTruth);
					prevResult = modLabel(prevResult);
				}
				lastTruth = modLabel(lastTruth);
				lastResult = modLabel(lastResult);
				nextTruth = modLabel(nextTruth);
				nextResult = modLabel(nextResult);
				// ---------------------------------
				// ENDE DER VORBEREITUNGEN
				// ---------------------------------
				if (!lastTruth.equals(stop) && !lastTruth.equals(notNER)) {
					// Zählt AnzahlNER, wenn ihm nicht ein identisches Label vorher ging
					if (!lastTruth.equals(prevTruth) || beginning) {
						int[] tmp = (int[]) checkHash(lastTruth);
						tmp[0]++;
						labels.put(lastTruth, tmp);
					}
					// Zählt PredictedForNER, solange es nicht vorher schon vorhergesagt wurde,
					// oder notNER
					if (!lastResult.equals(notNER) && !(lastResult.equals(this.stop))
							&& ((prevResult == null) || !lastResult.equals(prevResult))) {
						int[] tmp = (int[]) checkHash(lastResult);
						tmp[1]++;
						labels.put(lastResult, tmp);
					}
					// Zählt PredictedCorrectForNER, solange es nicht vorher schon vorhergesagt
					// wurde
					if (lastTruth.equals(lastResult)) {
						if (((prevTruth == null) || !prevTruth.equals(lastTruth))
								|| lT.equals("B")) {
							if ((prevResult != null) && !prevResult.equals(lastResult)) {
								oneMatch = true;
							} else if ((prevResult == null) && (prevTruth == null)) {
								oneMatch = true;
							} else {
								oneMatch = false;
							}
							// Take truths food, food and predictions food, food. The first token
							// sets oneMatch, but the next truth continues the entity, so nothing
							// is added. The second token ends both runs and adds one hit.
							if (!(((nextTruth != null) && nextTruth.equals(lastTruth) && !nT
									.equals("B"))
									|| ((nextResult != null) && nextResult.equals(lastResult))
									|| !oneMatch)) {
								int[] tmp = (int[]) checkHash(lastTruth);
								tmp[2]++;
								labels.put(lastTruth, tmp);
							}
						} else if (!(((nextTruth != null) && nextTruth.equals(lastTruth) && !nT
								.equals("B"))
								|| ((nextResult != null) && nextResult.equals(lastResult)) || !oneMatch)) {
							int[] tmp = (int[]) checkHash(lastTruth);
							tmp[2]++;
							labels.put(lastTruth, tmp);
						}
					} else {
						oneMatch = false;
					}
				} else if (!lastResult.equals(this.stop) && !lastResult.equals(notNER)
						&& ((prevResult == null) || !lastResult.equals(prevResult))) {
					int[] tmp = (int[]) checkHash(lastResult);
					tmp[1]++;
					labels.put(lastResult, tmp);
				}
			}
			// Hashtable enumeration order is unspecified, so types appear in the text in no fixed
			// order.
			Enumeration<String> en = labels.keys();
			out += "ENTITY: " + "NER-count - PredictedForNER - PredictedCorrectForNER" + nextLine;
			vTrueNERinData = 0;
			vFoundNER = 0;
			vTrueNER = 0;
			while (en.hasMoreElements()) {
				String key = en.nextElement();
				int[] labs = labels.get(key);
				vTrueNERinData = vTrueNERinData + labs[0];
				vFoundNER = vFoundNER + labs[1];
				vTrueNER = vTrueNER + labs[2];

				out += key + ": " + labs[0] + " - " + labs[1] + " - " + labs[2] + nextLine;
				// Doubles are divided, so a zero count yields NaN or Infinity rather than an
				// exception. For counts 2, 3, 1, precision is 1/3, recall 1/2 and F-measure
				// 2·(1/6)/(5/6) = 0.4.
				double prec = (new Double(labs[2])) / (new Double(labs[1]));
				double rec = (new Double(labs[2])) / (new Double(labs[0]));
				double fmeas = 2 * prec * rec / (prec + rec);
				// All three per-type criteria are added whenever any of the three flags is set;
				// the flags only decide which values appear in the text.
				if ((fmeasure == true) || (recall == true) || (precision == true)) {
					out += "--> ";
					if (precision == true) {
						out += "precision=" + (new Double(prec)).toString() + " ";
					}
					result.addCriterion(new CRFperformanceCriterion(key + "-precision", prec));
					if (recall == true) {
						out += "recall=" + (new Double(rec)).toString() + " ";
					}
					result.addCriterion(new CRFperformanceCriterion(key + "-recall", rec));
					if (fmeasure == true) {
						out += "f-measure=" + (new Double(fmeas)).toString() + " ";
					}
					result.addCriterion(new CRFperformanceCriterion(key + "-f-measure", fmeas));
					out += nextLine;
				}
			}
			// Overall values come from the summed counts, not from averaging the per-type values.
			// Types with counts 2, 3, 1 and 1, 1, 1 give totals 3, 4, 2, so precision is 0.5,
			// recall about 0.667 and F-measure about 0.571.
			double oprec = ((new Double(vTrueNER)) / (new Double(vFoundNER)));
			double orec = ((new Double(vTrueNER)) / (new Double(vTrueNERinData)));
			double oFmeas = 2 * oprec * orec / (oprec + orec);
			if ((overallFmeasure == true) || (overallRecall == true) || (overallPrecision == true)) {
				out += "OVERALL --> ";
				if (overallFmeasure == true) {
					out += "f-measure=" + (new Double(oFmeas)).toString() + " ";
				}
				result.addCriterion(new CRFperformanceCriterion("Overall-f-measure", oFmeas));
				if (overallPrecision == true) {
					out += "precision=" + (new Double(oprec)).toString() + " ";
				}
				result.addCriterion(new CRFperformanceCriterion("Overall-precision", oprec));
				if (overallRecall == true) {
					out += "recall=" + (new Double(orec)).toString() + " ";
				}
				result.addCriterion(new CRFperformanceCriterion("Overall-recall", orec));
				out += nextLine;
			}
			// The report is printed to standard output and also returned as a result object,
			// alongside the performance vector and the unchanged example set.
			System.out.println(out);
		} catch (Exception e) {
			// This catches checkHash's exception and any failure reading parameters or examples,
			// and passes on only its text.
			throw new OperatorException(e.toString());
		}

		return new IOObject[] { new SimpleResultObject("Performance Result", out), result,
				exampleSet };
	}

	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		types.add(new ParameterTypeBoolean("precision",
				"calculates the precision-measure for every label", false));
		types.add(new ParameterTypeBoolean("recall", "calculates the recall-measure for every label",
				false));
		types.add(new ParameterTypeBoolean("f-measure", "calculates the f-measure for every label",
				false));
		types.add(new ParameterTypeBoolean("overall-precision",
				"calculates the precision-measure for all labels", false));
		types
				.add(new ParameterTypeBoolean("overall-recall",
						"calculates the recall-measure for all labels", false));
		types.add(new ParameterTypeBoolean("overall-f-measure",
				"calculates the f-measure for all labels", false));
		types.add(new ParameterTypeString("stopword",
				"ensures not to use the stopword in calculation", ""));
		// The not-NER tag and the stopword are compared with labels after modLabel stripping, so
		// in IOB mode they match only the part after the first dash.
		types.add(new ParameterTypeString("not-NER-tag", "the tag which signs not-NERs", "O"));
		types.add(new ParameterTypeBoolean("iob", "Is IOB-format used?", false));
		return types;
	}

	public Class[] getInputClasses() {
		return new Class[] { ExampleSet.class };
	}

	public Class[] getOutputClasses() {
		return new Class[] { SimpleResultObject.class, PerformanceVector.class, ExampleSet.class };
	}

}
