package out.crf.iitb.CRF;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import out.crf.iitb.Model.FeatureGenImpl;
import out.crf.iitb.Model.FeatureImpl;

/**
 * A linear-chain conditional random field with one weight (lambda) per feature id of the
 * feature generator. Training maximises the conditional log-likelihood of the labels minus
 * lambda^2/(2 sigma^2) (a Gaussian prior) by gradient ascent; forward-backward runs in log space.
 */
public class CRF {
	// 1/sigma^2 of the prior
	static final double INV_SIGMA_SQUARE = 0.1;
	public CrfParams params = new CrfParams();
	int numLabels;
	FeatureGenImpl featureGen;
	double[] lambda;
	int tempIter = 0;
	String name;

	// The training data: the labels of each sentence and the features at each position.
	List<int[]> labels;
	List<FeatureImpl[][]> features;
	// Features left out by the lambda check.
	boolean[] kicked;

	/**
	 * The options are "name value" pairs such as "doScaling true". As the sums run in log
	 * space, no scaling is needed and no option changes anything.
	 */
	public CRF(int numLabels, FeatureGenImpl featureGen, String options) {
		this.numLabels = numLabels;
		this.featureGen = featureGen;
	}

	/** Every tempIter iterations the model is written to the name with ".tmp" (0: never). */
	public void setTempIter(int tempIter) {
		this.tempIter = tempIter;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Trains a weight for every feature id. Every iterations2Check iterations (0: never) the
	 * features with a weight under kickLambda (absolute) are set to 0 and left out.
	 */
	public void train(DataIter data, int iterations2Check, double kickLambda) throws IOException {
		labels = new ArrayList<int[]>();
		features = new ArrayList<FeatureImpl[][]>();
		data.startScan();
		while (data.hasNext()) {
			DataSequence seq = data.next();
			if (seq == null) continue;
			int[] y = new int[seq.length()];
			FeatureImpl[][] f = new FeatureImpl[y.length][];
			for (int i = 0; i < y.length; i++) {
				y[i] = seq.label_y(i);
				f[i] = featureGen.features(seq, i);
			}
			labels.add(y);
			features.add(f);
		}
		lambda = new double[featureGen.numFeatures()];
		kicked = new boolean[lambda.length];
		double[] grad = new double[lambda.length];
		double value = logLikelihood(grad);
		double step = 1;
		steps:
		for (int iter = 1; iter <= params.maxIters && Math.sqrt(dot(grad, grad)) >= params.epsForConvergence; iter++) {
			double[] from = lambda.clone();
			double[] dir = grad.clone();
			double rise = 1e-4 * dot(dir, dir);
			// Backtracking: the step is halved until the likelihood rises by enough, and the
			// next iteration tries twice the step taken.
			double next;
			for (step *= 2; ; step /= 2) {
				if (step < 1e-12) {
					// no step raises the likelihood within the precision of doubles
					lambda = from;
					break steps;
				}
				for (int k = 0; k < lambda.length; k++)
					lambda[k] = from[k] + step * dir[k];
				next = logLikelihood(grad);
				if (next >= value + step * rise) break;
			}
			value = next;
			if (iterations2Check > 0 && iter % iterations2Check == 0) {
				for (int k = 0; k < lambda.length; k++) {
					if (Math.abs(lambda[k]) < kickLambda) {
						lambda[k] = 0;
						kicked[k] = true;
					}
				}
				value = logLikelihood(grad);
			}
			if (tempIter > 0 && iter % tempIter == 0)
				write(name + ".tmp");
		}
	}

	static double dot(double[] a, double[] b) {
		double sum = 0;
		for (int k = 0; k < a.length; k++)
			sum += a[k] * b[k];
		return sum;
	}

	/** log(sum(exp(v))) without overflow. */
	static double logSum(double[] v) {
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < v.length; i++)
			max = Math.max(max, v[i]);
		double sum = 0;
		for (int i = 0; i < v.length; i++)
			sum += Math.exp(v[i] - max);
		return max + Math.log(sum);
	}

	/**
	 * The weights summed per position: node[t][y] of the state features, edge[t][y'][y] of
	 * the features from y' to y (none at the first position).
	 */
	void potentials(FeatureImpl[][] f, double[][] node, double[][][] edge) {
		for (int t = 0; t < f.length; t++) {
			for (int i = 0; i < f[t].length; i++) {
				FeatureImpl g = f[t][i];
				if (g.ystart < 0)
					node[t][g.yend] += lambda[g.id] * g.val;
				else if (t > 0)
					edge[t][g.ystart][g.yend] += lambda[g.id] * g.val;
			}
		}
	}

	/**
	 * The regularised log-likelihood of the training labels; grad gets its gradient (0 for the
	 * features left out).
	 */
	double logLikelihood(double[] grad) {
		double value = 0;
		for (int k = 0; k < lambda.length; k++) {
			grad[k] = -lambda[k] * INV_SIGMA_SQUARE;
			value -= lambda[k] * lambda[k] * INV_SIGMA_SQUARE / 2;
		}
		double[] tmp = new double[numLabels];
		for (int s = 0; s < labels.size(); s++) {
			int[] y = labels.get(s);
			FeatureImpl[][] f = features.get(s);
			int n = y.length;
			double[][] node = new double[n][numLabels];
			double[][][] edge = new double[n][numLabels][numLabels];
			potentials(f, node, edge);
			// forward a and backward b, in log space
			double[][] a = new double[n][numLabels];
			double[][] b = new double[n][numLabels];
			a[0] = node[0].clone();
			for (int t = 1; t < n; t++) {
				for (int j = 0; j < numLabels; j++) {
					for (int i = 0; i < numLabels; i++)
						tmp[i] = a[t - 1][i] + edge[t][i][j];
					a[t][j] = logSum(tmp) + node[t][j];
				}
			}
			for (int t = n - 2; t >= 0; t--) {
				for (int i = 0; i < numLabels; i++) {
					for (int j = 0; j < numLabels; j++)
						tmp[j] = edge[t + 1][i][j] + node[t + 1][j] + b[t + 1][j];
					b[t][i] = logSum(tmp);
				}
			}
			double logZ = logSum(a[n - 1]);
			value += node[0][y[0]] - logZ;
			for (int t = 1; t < n; t++)
				value += edge[t][y[t - 1]][y[t]] + node[t][y[t]];
			// gradient: the counts of the labels minus the expected counts
			for (int t = 0; t < n; t++) {
				for (int i = 0; i < f[t].length; i++) {
					FeatureImpl g = f[t][i];
					double p;
					if (g.ystart < 0) {
						p = Math.exp(a[t][g.yend] + b[t][g.yend] - logZ);
						if (g.yend == y[t]) grad[g.id] += g.val;
					} else if (t > 0) {
						p = Math.exp(a[t - 1][g.ystart] + edge[t][g.ystart][g.yend] + node[t][g.yend] + b[t][g.yend] - logZ);
						if (g.ystart == y[t - 1] && g.yend == y[t]) grad[g.id] += g.val;
					} else continue;
					grad[g.id] -= p * g.val;
				}
			}
		}
		for (int k = 0; k < lambda.length; k++)
			if (kicked[k]) grad[k] = 0;
		return value;
	}

	/**
	 * Sets the most likely labels of the sequence (Viterbi).
	 */
	public void apply(DataSequence seq) {
		int n = seq.length();
		FeatureImpl[][] f = new FeatureImpl[n][];
		for (int t = 0; t < n; t++)
			f[t] = featureGen.features(seq, t);
		double[][] node = new double[n][numLabels];
		double[][][] edge = new double[n][numLabels][numLabels];
		potentials(f, node, edge);
		// best[t][y]: the score of the best labels up to t ending in y, coming from from[t][y]
		double[][] best = new double[n][];
		int[][] from = new int[n][numLabels];
		best[0] = node[0];
		for (int t = 1; t < n; t++) {
			best[t] = new double[numLabels];
			for (int j = 0; j < numLabels; j++) {
				int arg = 0;
				for (int i = 1; i < numLabels; i++)
					if (best[t - 1][i] + edge[t][i][j] > best[t - 1][arg] + edge[t][arg][j]) arg = i;
				from[t][j] = arg;
				best[t][j] = best[t - 1][arg] + edge[t][arg][j] + node[t][j];
			}
		}
		int y = 0;
		for (int j = 1; j < numLabels; j++)
			if (best[n - 1][j] > best[n - 1][y]) y = j;
		for (int t = n - 1; t >= 0; t--) {
			seq.set_y(t, y);
			y = from[t][y];
		}
	}

	/** Writes the weights, one a line in the order of the feature ids. */
	public void write(String file) throws IOException {
		PrintWriter w = new PrintWriter(new FileWriter(file));
		for (int k = 0; k < lambda.length; k++)
			w.println(lambda[k]);
		w.close();
	}

	public void read(String file) throws IOException {
		read(file, 0);
	}

	/**
	 * Reads the weights written by write; a weight under minLambda (absolute) is read as 0.
	 */
	public void read(String file, double minLambda) throws IOException {
		lambda = new double[featureGen.numFeatures()];
		BufferedReader r = new BufferedReader(new FileReader(file));
		String line;
		for (int k = 0; k < lambda.length && (line = r.readLine()) != null; k++) {
			double w = Double.parseDouble(line);
			lambda[k] = Math.abs(w) >= minLambda ? w : 0;
		}
		r.close();
	}
}
