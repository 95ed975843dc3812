package out.crf.iitb.Model;

import com.solrevex.operator.textmining.learner.tools.Dictionary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import out.crf.iitb.CRF.DataIter;
import out.crf.iitb.CRF.DataSequence;

/**
 * Generates the features of a position and numbers them: train gives an id to every feature
 * identifier met in the training data, write and read store and restore these ids. Features
 * whose identifier has no id are left out.
 */
public class FeatureGenImpl {
	/** If true every feature has the value 1. */
	public static boolean binary = false;
	int numLabels;
	String encoding;
	List<FeatureTypes> types = new ArrayList<FeatureTypes>();
	// The identifiers in the order of their ids.
	Map<String, Integer> ids = new LinkedHashMap<String, Integer>();

	/**
	 * "naive" is the only model: one state per label. Every key of the options with an
	 * underscore is an attribute (e.g. "prefix_0_3") whose values become features over the
	 * Dictionary under "dictionary"; "edge" true adds the edge features.
	 */
	public FeatureGenImpl(String modelSpecs, int numLabels, Properties options, String encoding) {
		if (!"naive".equals(modelSpecs))
			throw new IllegalArgumentException("Unknown model: " + modelSpecs);
		this.numLabels = numLabels;
		this.encoding = encoding;
		Iterator it = options.keySet().iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			if (key.indexOf("_") >= 0)
				types.add(new MultiAttributeFeatures(this, (Dictionary)options.get("dictionary"), key, 0));
		}
		// The operators put a Boolean, a properties file would give a String.
		if ("true".equals(String.valueOf(options.get("edge"))))
			types.add(new EdgeFeatures(this));
	}

	/**
	 * Adds a feature type, e.g. WikiCatFeatures, to those of the model specs.
	 */
	public void addFeature(FeatureTypes f) {
		types.add(f);
	}

	public int numStates() {
		return numLabels;
	}

	public int numFeatures() {
		return ids.size();
	}

	/**
	 * Gives an id to every feature identifier of the data that has none yet.
	 */
	public void train(DataIter data) {
		data.startScan();
		while (data.hasNext()) {
			DataSequence seq = data.next();
			// SentenceIterator gives null when only empty sentences are left.
			if (seq == null) continue;
			for (int i = 0; i < seq.length(); i++)
				scan(seq, i, true);
		}
	}

	/**
	 * The features at position pos that have an id.
	 */
	public FeatureImpl[] features(DataSequence seq, int pos) {
		return scan(seq, pos, false);
	}

	FeatureImpl[] scan(DataSequence seq, int pos, boolean number) {
		List<FeatureImpl> found = new ArrayList<FeatureImpl>();
		for (int t = 0; t < types.size(); t++) {
			FeatureTypes type = types.get(t);
			// hasNext may hold the state of an earlier position if nothing was found here
			if (!type.startScanFeaturesAt(seq, pos - 1, pos)) continue;
			while (type.hasNext()) {
				FeatureImpl f = new FeatureImpl();
				type.next(f);
				if (binary) f.val = 1;
				Integer id = ids.get(f.name);
				if (id == null) {
					if (!number) continue;
					id = new Integer(ids.size());
					ids.put(f.name, id);
				}
				f.id = id.intValue();
				found.add(f);
			}
		}
		return found.toArray(new FeatureImpl[found.size()]);
	}

	/**
	 * Writes the identifiers, one a line in the order of their ids.
	 */
	public void write(String file) throws IOException {
		Writer w = new OutputStreamWriter(new FileOutputStream(file), encoding);
		Iterator it = ids.keySet().iterator();
		while (it.hasNext())
			w.write(it.next() + "\n");
		w.close();
	}

	/**
	 * Reads the ids written by write. If trainData is not null, its identifiers that the file
	 * lacks get the ids after them.
	 */
	public void read(DataIter trainData, String file) throws IOException {
		ids.clear();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
		for (String line = r.readLine(); line != null; line = r.readLine())
			ids.put(line, new Integer(ids.size()));
		r.close();
		if (trainData != null) train(trainData);
	}
}
