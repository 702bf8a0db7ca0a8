package stubserver.functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mmc.cdl.AbstractTable;
import mmc.cdl.Vector;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import org.apache.commons.math3.distribution.MultivariateNormalDistribution;
import stubserver.Function;
import stubserver.Repository;
import stubserver.Run;

/**
 * Part of the server stand-in (see stubserver.Server): IBIS (server identifier 1128), classifiers
 * on one or two genes. Parameter 24007 picks the procedure: 24300 search, 24302 create a
 * classifier, 24301 predict with it.
 * <p>
 * A classifier is a committee of 24003 members; member m is fitted to the samples with a class
 * (24001) outside fold m (see Learning.folds). A member gives each class its prior (share of the
 * training samples) and a normal density (commons-math3) with the class mean and a covariance,
 * pooled over the classes for LDA (24000 = 24200), per class for QDA (24201); for UGD (24202) the
 * background class 24006 has instead a uniform density over the range of the training values
 * (24010). Standard deviations are raised to at least 24004. A member's vote for a class is its
 * posterior probability; the committee calls the class most members vote for if at least the
 * fraction 24012 of them do, else 0.
 * <p>
 * The search tries every gene (24005 = 1) or pair of genes (2) and scores each by
 * cross-validation: every sample is predicted by the member that did not train on it; the
 * accuracy is the share of samples so predicted right, the error the mean squared difference
 * between their votes and their classes. Candidates are listed from the lowest error.
 */
public final class Ibis implements Function {

	/** One member's classes (means, covariances, priors) and the training range. */
	private static final class Model {
		int m_nType;
		int m_nBackground;
		int[] m_anClasses;
		double[][] m_afMeans;
		double[][][] m_afCovariances;
		double[] m_afPriors;
		double[][] m_afRange;
	}

	public void evaluate(Run kRun) {
		int nProcedure = Learning.integer(kRun, 24007);
		if (nProcedure == 24300) {
			search(kRun);
		} else if (nProcedure == 24302) {
			create(kRun);
		} else if (nProcedure == 24301) {
			predict(kRun);
		} else {
			throw new IllegalArgumentException("unknown IBIS procedure " + nProcedure);
		}
	}

	private static void search(Run kRun) {
		AbstractTable kInput = kRun.getInput();
		double[][] afValues = Learning.values(kInput);
		int[] anGenes = Learning.genes(kInput);
		int[] anCategories = Learning.categories(Learning.required(kRun, 24001), afValues.length);
		int[] anSamples = Learning.labelled(anCategories);
		int[] anClasses = classes(anCategories, anSamples);
		int nMembers = Learning.integer(kRun, 24003);
		int[][] aanTraining = Learning.folds(anSamples, nMembers, Learning.integer(kRun, 24014), true);
		int[][] aanTesting = Learning.folds(anSamples, nMembers, Learning.integer(kRun, 24014), false);
		int nGenes = anGenes.length;
		int nDimension = Learning.integer(kRun, 24005);
		List kColumnSets = new ArrayList();
		for (int a = 0; a != nGenes; a++) {
			for (int b = a + 1; b != nGenes && nDimension == 2; b++) {
				kColumnSets.add(new int[] {a, b});
			}
			if (nDimension == 1) {
				kColumnSets.add(new int[] {a});
			}
		}
		List kCandidates = new ArrayList();
		for (int c = 0; c != kColumnSets.size(); c++) {
			if (!kRun.progress(100 * c / kColumnSets.size())) {
				return;
			}
			int[] anColumns = (int[]) kColumnSets.get(c);
			double[][] afPoints = points(afValues, anColumns);
			double fRight = 0;
			double fError = 0;
			for (int m = 0; m != nMembers; m++) {
				Model kModel = fit(kRun, afPoints, anCategories, aanTraining[m], anClasses);
				for (int i = 0; i != aanTesting[m].length; i++) {
					double[] afVotes = votes(kModel, afPoints[aanTesting[m][i]]);
					int nTrue = anCategories[aanTesting[m][i]];
					fRight += anClasses[Learning.argmax(afVotes)] == nTrue ? 1 : 0;
					for (int k = 0; k != afVotes.length; k++) {
						double fTarget = anClasses[k] == nTrue ? 1 : 0;
						fError += (afVotes[k] - fTarget) * (afVotes[k] - fTarget) / afVotes.length;
					}
				}
			}
			double[] afCandidate = new double[anColumns.length + 2];
			for (int d = 0; d != anColumns.length; d++) {
				afCandidate[d] = anGenes[anColumns[d]];
			}
			afCandidate[anColumns.length] = fError / anSamples.length;
			afCandidate[anColumns.length + 1] = fRight / anSamples.length;
			kCandidates.add(afCandidate);
		}
		Collections.sort(kCandidates, new Comparator() {
			public int compare(Object kOne, Object kTwo) {
				double[] afOne = (double[]) kOne;
				double[] afTwo = (double[]) kTwo;
				return Double.compare(afOne[afOne.length - 2], afTwo[afTwo.length - 2]);
			}
		});
		double[][] afPredictors = new double[kCandidates.size()][nDimension];
		double[] afErrors = new double[kCandidates.size()];
		double[] afAccuracies = new double[kCandidates.size()];
		for (int r = 0; r != afErrors.length; r++) {
			double[] afCandidate = (double[]) kCandidates.get(r);
			System.arraycopy(afCandidate, 0, afPredictors[r], 0, nDimension);
			afErrors[r] = afCandidate[nDimension];
			afAccuracies[r] = afCandidate[nDimension + 1];
		}
		kRun.setOutput(Repository.m_knPrimary, Learning.table(afPredictors, new int[nDimension]));
		kRun.setOutput(24901, Learning.doubles(afErrors));
		kRun.setOutput(24902, Learning.doubles(afAccuracies));
	}

	/**
	 * Outputs for predict, rows member by member, class by class: 24008 means, 24009 covariances
	 * (row-major), 24011 priors; 24903 the class identifiers, 24015 their number, 24010 the range
	 * (minimum row, maximum row). 2008: the class means over all the samples, one row per class.
	 */
	private static void create(Run kRun) {
		AbstractTable kInput = kRun.getInput();
		double[][] afValues = Learning.values(kInput);
		int[] anColumns = columns(kRun, kInput);
		int[] anCategories = Learning.categories(Learning.required(kRun, 24001), afValues.length);
		int[] anSamples = Learning.labelled(anCategories);
		int[] anClasses = classes(anCategories, anSamples);
		int nMembers = Learning.integer(kRun, 24003);
		int[][] aanTraining = Learning.folds(anSamples, nMembers, Learning.integer(kRun, 24014), true);
		double[][] afPoints = points(afValues, anColumns);
		int d = anColumns.length;
		int nClasses = anClasses.length;
		double[][] afMeans = new double[nMembers * nClasses][];
		double[][] afCovariances = new double[nMembers * nClasses][d * d];
		double[][] afPriors = new double[nMembers * nClasses][1];
		Model kModel = null;
		for (int m = 0; m != nMembers; m++) {
			kModel = fit(kRun, afPoints, anCategories, aanTraining[m], anClasses);
			for (int k = 0; k != nClasses; k++) {
				afMeans[m * nClasses + k] = kModel.m_afMeans[k];
				afPriors[m * nClasses + k][0] = kModel.m_afPriors[k];
				for (int e = 0; e != d * d; e++) {
					afCovariances[m * nClasses + k][e] = kModel.m_afCovariances[k][e / d][e % d];
				}
			}
		}
		int[] anGenes = new int[d];
		for (int e = 0; e != d; e++) {
			anGenes[e] = Learning.genes(kInput)[anColumns[e]];
		}
		kRun.setOutput(Repository.m_knPrimary, Learning.table(fit(kRun, afPoints, anCategories, anSamples, anClasses).m_afMeans, anGenes));
		kRun.setOutput(24008, Learning.table(afMeans, anGenes));
		kRun.setOutput(24009, Learning.table(afCovariances, new int[d * d]));
		kRun.setOutput(24011, Learning.table(afPriors, new int[1]));
		kRun.setOutput(24903, Learning.integers(anClasses));
		kRun.setOutput(24015, new mmc.cdl.Integer(nClasses));
		kRun.setOutput(24010, Learning.table(kModel.m_afRange, anGenes));
	}

	/**
	 * In pixel mode (24400) the points are a grid over 24401-24406, row by row from the top
	 * (largest y), as the gradient plot draws it; else the samples of the input table.
	 */
	private static void predict(Run kRun) {
		int nMembers = Learning.integer(kRun, 24003);
		int[] anClasses = ints((Vector) Learning.required(kRun, 24903));
		int nClasses = anClasses.length;
		double[][] afMeans = Learning.values((AbstractTable) Learning.required(kRun, 24008));
		double[][] afCovariances = Learning.values((AbstractTable) Learning.required(kRun, 24009));
		double[][] afPriors = Learning.values((AbstractTable) Learning.required(kRun, 24011));
		int d = afMeans[0].length;
		boolean bPixels = Learning.flag(kRun, 24400);
		double[][] afPoints;
		if (bPixels) {
			afPoints = grid(kRun, d);
		} else {
			AbstractTable kInput = kRun.getInput();
			afPoints = points(Learning.values(kInput), columns(kRun, kInput));
		}
		double[][][] aaafVotes = new double[nMembers][][];
		double[][] afCalls = new double[afPoints.length][nMembers];
		for (int m = 0; m != nMembers; m++) {
			Model kModel = new Model();
			kModel.m_nType = Learning.integer(kRun, 24000);
			kModel.m_nBackground = kModel.m_nType == 24202 ? Learning.integer(kRun, 24006) : 0;
			kModel.m_afRange = kModel.m_nType == 24202 ? Learning.values((AbstractTable) Learning.required(kRun, 24010)) : null;
			kModel.m_anClasses = anClasses;
			kModel.m_afMeans = new double[nClasses][];
			kModel.m_afCovariances = new double[nClasses][d][d];
			kModel.m_afPriors = new double[nClasses];
			for (int k = 0; k != nClasses; k++) {
				kModel.m_afMeans[k] = afMeans[m * nClasses + k];
				kModel.m_afPriors[k] = afPriors[m * nClasses + k][0];
				for (int e = 0; e != d * d; e++) {
					kModel.m_afCovariances[k][e / d][e % d] = afCovariances[m * nClasses + k][e];
				}
			}
			aaafVotes[m] = new double[afPoints.length][];
			for (int i = 0; i != afPoints.length; i++) {
				aaafVotes[m][i] = votes(kModel, afPoints[i]);
				afCalls[i][m] = anClasses[Learning.argmax(aaafVotes[m][i])];
			}
			kRun.setOutput(24910 + 10 * m, Learning.table(aaafVotes[m], new int[nClasses]));
			if (!kRun.progress(100 * (m + 1) / nMembers)) {
				return;
			}
		}
		double fMinimum = kRun.getParameter(24012) == null ? 0 : Learning.real(kRun, 24012);
		double[][] afAverage = new double[afPoints.length][nClasses];
		int[] anCalls = new int[afPoints.length];
		for (int i = 0; i != afPoints.length; i++) {
			double[][] aafSample = new double[nMembers][];
			for (int m = 0; m != nMembers; m++) {
				aafSample[m] = aaafVotes[m][i];
				for (int k = 0; k != nClasses; k++) {
					afAverage[i][k] += aaafVotes[m][i][k] / nMembers;
				}
			}
			anCalls[i] = Learning.call(aafSample, anClasses, fMinimum);
		}
		double[][] afIdentifiers = new double[1][nClasses];
		for (int k = 0; k != nClasses; k++) {
			afIdentifiers[0][k] = anClasses[k];
		}
		kRun.setOutput(Repository.m_knPrimary, Learning.table(afIdentifiers, new int[nClasses]));
		kRun.setOutput(24905, Learning.table(afAverage, new int[nClasses]));
		kRun.setOutput(24906, Learning.integers(anCalls));
		kRun.setOutput(24911, Learning.table(afCalls, new int[nMembers]));
		kRun.setOutput(24907, new mmc.cdl.Boolean(!bPixels));
		kRun.setOutput(24017, new mmc.cdl.Integer(kRun.getParameter(24017) == null ? 0 : Learning.integer(kRun, 24017)));
	}

	private static double[][] grid(Run kRun, int d) {
		int nX = Learning.integer(kRun, 24405);
		int nY = d == 2 ? Learning.integer(kRun, 24406) : 1;
		double fMinX = Learning.real(kRun, 24401);
		double fMaxX = Learning.real(kRun, 24403);
		double fMinY = d == 2 ? Learning.real(kRun, 24402) : 0;
		double fMaxY = d == 2 ? Learning.real(kRun, 24404) : 0;
		double[][] afPoints = new double[nX * nY][d];
		for (int y = 0; y != nY; y++) {
			for (int x = 0; x != nX; x++) {
				afPoints[y * nX + x][0] = fMinX + (fMaxX - fMinX) * x / Math.max(1, nX - 1);
				if (d == 2) {
					afPoints[y * nX + x][1] = fMaxY - (fMaxY - fMinY) * y / Math.max(1, nY - 1);
				}
			}
		}
		return afPoints;
	}

	/** The input columns of the genes 24013. */
	private static int[] columns(Run kRun, AbstractTable kInput) {
		int[] anWanted = ints((Vector) Learning.required(kRun, 24013));
		int[] anGenes = Learning.genes(kInput);
		int[] anColumns = new int[anWanted.length];
		for (int e = 0; e != anWanted.length; e++) {
			anColumns[e] = -1;
			for (int j = 0; j != anGenes.length; j++) {
				if (anGenes[j] == anWanted[e]) {
					anColumns[e] = j;
				}
			}
			if (anColumns[e] == -1) {
				throw new IllegalArgumentException("The table has no column for gene " + anWanted[e] + " of the classifier.");
			}
		}
		return anColumns;
	}

	private static int[] ints(Vector kVector) {
		int[] anValues = new int[kVector.getLength().getValue()];
		for (int i = 0; i != anValues.length; i++) {
			anValues[i] = Primitives.intValue(Tables.getElement(kVector, new mmc.cdl.Integer(i)));
		}
		return anValues;
	}

	private static int[] classes(int[] anCategories, int[] anSamples) {
		int[] anClasses = Learning.classes(anCategories, anSamples);
		if (anClasses.length < 2) {
			throw new IllegalArgumentException("IBIS needs samples of at least two classes.");
		}
		return anClasses;
	}

	private static double[][] points(double[][] afValues, int[] anColumns) {
		double[][] afPoints = new double[afValues.length][anColumns.length];
		for (int i = 0; i != afValues.length; i++) {
			for (int e = 0; e != anColumns.length; e++) {
				afPoints[i][e] = afValues[i][anColumns[e]];
			}
		}
		return afPoints;
	}

	private static Model fit(Run kRun, double[][] afPoints, int[] anCategories, int[] anTraining, int[] anClasses) {
		Model kModel = new Model();
		int d = afPoints[0].length;
		int nClasses = anClasses.length;
		kModel.m_nType = Learning.integer(kRun, 24000);
		kModel.m_nBackground = kModel.m_nType == 24202 ? Learning.integer(kRun, 24006) : 0;
		kModel.m_anClasses = anClasses;
		kModel.m_afMeans = new double[nClasses][d];
		kModel.m_afCovariances = new double[nClasses][d][d];
		kModel.m_afPriors = new double[nClasses];
		kModel.m_afRange = new double[2][d];
		java.util.Arrays.fill(kModel.m_afRange[0], Double.MAX_VALUE);
		java.util.Arrays.fill(kModel.m_afRange[1], -Double.MAX_VALUE);
		int[] anCounts = new int[nClasses];
		for (int i = 0; i != anTraining.length; i++) {
			int k = java.util.Arrays.binarySearch(anClasses, anCategories[anTraining[i]]);
			anCounts[k]++;
			for (int e = 0; e != d; e++) {
				kModel.m_afMeans[k][e] += afPoints[anTraining[i]][e];
				kModel.m_afRange[0][e] = Math.min(kModel.m_afRange[0][e], afPoints[anTraining[i]][e]);
				kModel.m_afRange[1][e] = Math.max(kModel.m_afRange[1][e], afPoints[anTraining[i]][e]);
			}
		}
		for (int k = 0; k != nClasses; k++) {
			kModel.m_afPriors[k] = anCounts[k] / (double) anTraining.length;
			for (int e = 0; e != d; e++) {
				kModel.m_afMeans[k][e] /= Math.max(1, anCounts[k]);
			}
		}
		double[][] afPooled = new double[d][d];
		for (int i = 0; i != anTraining.length; i++) {
			int k = java.util.Arrays.binarySearch(anClasses, anCategories[anTraining[i]]);
			for (int e = 0; e != d; e++) {
				for (int f = 0; f != d; f++) {
					double fProduct = (afPoints[anTraining[i]][e] - kModel.m_afMeans[k][e]) * (afPoints[anTraining[i]][f] - kModel.m_afMeans[k][f]);
					kModel.m_afCovariances[k][e][f] += fProduct / Math.max(1, anCounts[k] - 1);
					afPooled[e][f] += fProduct / Math.max(1, anTraining.length - nClasses);
				}
			}
		}
		double fMinimum = Learning.real(kRun, 24004);
		for (int k = 0; k != nClasses; k++) {
			if (kModel.m_nType == 24200) {
				for (int e = 0; e != d; e++) {
					kModel.m_afCovariances[k][e] = (double[]) afPooled[e].clone();
				}
			}
			for (int e = 0; e != d; e++) {
				kModel.m_afCovariances[k][e][e] = Math.max(kModel.m_afCovariances[k][e][e], fMinimum * fMinimum);
			}
			if (d == 2) {
				double fBound = 0.99 * Math.sqrt(kModel.m_afCovariances[k][0][0] * kModel.m_afCovariances[k][1][1]);
				double fCovariance = Math.max(-fBound, Math.min(fBound, kModel.m_afCovariances[k][0][1]));
				kModel.m_afCovariances[k][0][1] = fCovariance;
				kModel.m_afCovariances[k][1][0] = fCovariance;
			}
		}
		return kModel;
	}

	/** Posterior probability of each class at a point; equal votes where every density is 0. */
	private static double[] votes(Model kModel, double[] afPoint) {
		int nClasses = kModel.m_anClasses.length;
		double[] afVotes = new double[nClasses];
		double fSum = 0;
		for (int k = 0; k != nClasses; k++) {
			double fDensity;
			if (kModel.m_nType == 24202 && kModel.m_anClasses[k] == kModel.m_nBackground) {
				fDensity = 1;
				for (int e = 0; e != afPoint.length; e++) {
					double fWidth = kModel.m_afRange[1][e] - kModel.m_afRange[0][e];
					boolean bInside = afPoint[e] >= kModel.m_afRange[0][e] && afPoint[e] <= kModel.m_afRange[1][e];
					fDensity *= bInside && fWidth > 0 ? 1 / fWidth : 0;
				}
			} else {
				fDensity = new MultivariateNormalDistribution(kModel.m_afMeans[k], kModel.m_afCovariances[k]).density(afPoint);
			}
			afVotes[k] = kModel.m_afPriors[k] * fDensity;
			fSum += afVotes[k];
		}
		for (int k = 0; k != nClasses; k++) {
			afVotes[k] = fSum > 0 ? afVotes[k] / fSum : 1.0 / nClasses;
		}
		return afVotes;
	}
}
