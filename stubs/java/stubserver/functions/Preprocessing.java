package stubserver.functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AbstractTable;
import mmc.cdl.IncompleteVector;
import mmc.cdl.Primitive;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultIncompleteTable;
import mmc.cdl.default_impl.DefaultIncompleteVector;
import mmc.cdl.default_impl.DefaultTable;
import mmc.cdl.default_impl.DefaultVector;
import mmc.ui.parameters.preprocessing.DistanceMetrics;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.Outputs;
import mmc.ui.parameters.preprocessing.Parameters;
import mmc.ui.parameters.preprocessing.Targets;
import mmc.ui.parameters.preprocessing.Values;

import org.apache.commons.math3.analysis.interpolation.LoessInterpolator;
import org.apache.commons.math3.distribution.ChiSquaredDistribution;
import org.apache.commons.math3.stat.StatUtils;
import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;
import org.apache.commons.math3.stat.descriptive.moment.StandardDeviation;
import org.apache.commons.math3.stat.descriptive.rank.Median;
import org.apache.commons.math3.stat.inference.OneWayAnova;
import org.apache.commons.math3.stat.ranking.NaturalRanking;
import org.apache.commons.math3.stat.regression.SimpleRegression;

import stubserver.Function;
import stubserver.Repository;
import stubserver.Run;

/**
 * Stand-in for the table preprocessing functions of the analysis server (part of the server
 * stand-in, see stubserver.Server), server identifier 1100 (ServerIdentifier
 * e_kTablePreprocessingServer). The operation parameter (16000) picks the job: value removal,
 * missing value estimation, gene filtering, normalization, ANOVA, sample merging, sample removal,
 * or an external perl script (PerlScript). The arithmetic is handed to commons-math3.
 * <p>
 * Rows of a table are samples and columns are genes; result columns keep the gene identifiers of
 * the input columns. While computing, a missing value is NaN; a result in which a value is
 * missing, or is not a finite number (the logarithm of a negative value, say), is an
 * IncompleteTable, otherwise a Table. A parameter that cannot be used throws, which the client
 * reports as a failed experiment.
 */
public final class Preprocessing implements Function {

	/** The F-test of the ANOVA. */
	private static final OneWayAnova m_kAnova = new OneWayAnova();

	public void evaluate(Run run) {
		int nOperation = integer(run, Parameters.e_kOperation);
		try {
			if (nOperation == Operations.e_kPerlScript.getValue()) {
				PerlScript.evaluate(run, new Progress(run));
			} else {
				evaluate(run, Operations.enumOf(nOperation), new Matrix(run.getInput()), new Progress(run));
			}
		} catch (Progress.Cancelled e) {
			// the user cancelled: Run stores nothing
		}
	}

	private static void evaluate(Run run, Operations kOperation, Matrix kInput, Progress kProgress) {
		if (kOperation == Operations.e_kEqualThresholdValueRemoval || kOperation == Operations.e_kAtAndBelowThresholdValueRemoval
				|| kOperation == Operations.e_kAtAndAboveThresholdValueRemoval
				|| kOperation == Operations.e_kAtAndBelowThresholdReliabilityValueRemoval) {
			run.setOutput(Repository.m_knPrimary, removeValues(run, kOperation, kInput).toTable(true));
		} else if (kOperation == Operations.e_kMissingValueEstimation
				|| kOperation == Operations.e_kMissingValueEstimationByNearestNeighbors) {
			run.setOutput(Repository.m_knPrimary, estimateMissingValues(run, kOperation, kInput, kProgress).toTable());
		} else if (kOperation == Operations.e_kFTestFiltering || kOperation == Operations.e_kKruskalWallis) {
			run.setOutput(Repository.m_knPrimary, anova(run, kOperation, kInput, kProgress));
		} else if (kOperation == Operations.e_kSampleMerging || kOperation == Operations.e_kSampleRemoval) {
			mergeOrRemoveSamples(run, kOperation, kInput);
		} else if (kOperation == Operations.e_kNFoldCullingWithN || kOperation == Operations.e_kNFoldCullingWithNumberOfGenes
				|| kOperation == Operations.e_kRangeCulling || kOperation == Operations.e_kMaximumCulling
				|| kOperation == Operations.e_kSpottedArrayNFoldCulling || kOperation == Operations.e_kGeneListFiltering
				|| kOperation == Operations.e_kExceptGeneListFiltering) {
			run.setOutput(Repository.m_knPrimary, filter(run, kOperation, kInput).toTable());
		} else {
			run.setOutput(Repository.m_knPrimary, normalize(run, kOperation, kInput, kProgress).toTable());
		}
	}

	// ---------------------------------------------------------------- parameters

	private static AbstractDataType parameter(Run run, Parameters kParameter) {
		return CdlTables.parameter(run, kParameter.getValue());
	}

	private static int integer(Run run, Parameters kParameter) {
		return CdlTables.integerParameter(run, kParameter.getValue());
	}

	private static double real(Run run, Parameters kParameter) {
		return CdlTables.doubleParameter(run, kParameter.getValue());
	}

	static int[] integers(Run run, Parameters kParameter) {
		double[] adValues = CdlTables.vectorParameter(run, kParameter.getValue());
		int[] anResult = new int[adValues.length];
		for (int i = 0; i != anResult.length; i++) {
			anResult[i] = (int) adValues[i];
		}
		return anResult;
	}

	/** True for target 16302 (each row, i.e. each sample), false for 16300 (each column, i.e. each gene). */
	private static boolean byRows(Run run) {
		Targets kTarget = Targets.enumOf(integer(run, Parameters.e_kTarget));
		if (kTarget != Targets.e_kEachRow && kTarget != Targets.e_kEachColumn) {
			throw new IllegalArgumentException("unsupported target " + kTarget);
		}
		return kTarget == Targets.e_kEachRow;
	}

	// ---------------------------------------------------------------- statistics

	/** The values that are not missing. */
	private static double[] present(double[] adValues) {
		double[] adResult = new double[adValues.length];
		int n = 0;
		for (int i = 0; i != adValues.length; i++) {
			if (!Double.isNaN(adValues[i])) {
				adResult[n++] = adValues[i];
			}
		}
		return Arrays.copyOf(adResult, n);
	}

	/** Minimum, maximum, mean or median (value type 16003) of the present values, or the user value 16004. */
	private static double statistic(Run run, double[] adValues) {
		Values kValue = Values.enumOf(integer(run, Parameters.e_kValue));
		double[] ad = present(adValues);
		if (kValue == Values.e_kUserSpecified) {
			return real(run, Parameters.e_kUserSpecifiedValue);
		} else if (ad.length == 0) {
			return Double.NaN;
		} else if (kValue == Values.e_kMinimum) {
			return StatUtils.min(ad);
		} else if (kValue == Values.e_kMaximum) {
			return StatUtils.max(ad);
		} else if (kValue == Values.e_kMean) {
			return StatUtils.mean(ad);
		} else if (kValue == Values.e_kMedian) {
			return new Median().evaluate(ad);
		}
		throw new IllegalArgumentException("unsupported value type " + kValue);
	}

	// ---------------------------------------------------------------- value removal

	/**
	 * A value equal to, at or below, or at or above the user value 16004 becomes missing; for
	 * reliability removal, a value whose reliability (the table 16009, same shape) is at or below it.
	 * The result is stored as an IncompleteTable even when nothing was removed.
	 */
	private static Matrix removeValues(Run run, Operations kOperation, Matrix kInput) {
		double dThreshold = real(run, Parameters.e_kUserSpecifiedValue);
		Matrix kTest = kInput;
		if (kOperation == Operations.e_kAtAndBelowThresholdReliabilityValueRemoval) {
			kTest = new Matrix((AbstractTable) parameter(run, Parameters.e_kReliabilityLevelTable));
			if (kTest.rows() != kInput.rows() || kTest.columns() != kInput.columns()) {
				throw new IllegalArgumentException("the reliability table does not match the data");
			}
		}
		Matrix kResult = kInput.copy();
		for (int c = 0; c != kInput.columns(); c++) {
			for (int r = 0; r != kInput.rows(); r++) {
				double d = kTest.m_aadColumns[c][r];
				boolean bRemove = kOperation == Operations.e_kEqualThresholdValueRemoval ? d == dThreshold
					: kOperation == Operations.e_kAtAndAboveThresholdValueRemoval ? d >= dThreshold : d <= dThreshold;
				if (bRemove) {
					kResult.m_aadColumns[c][r] = Double.NaN;
				}
			}
		}
		return kResult;
	}

	// ---------------------------------------------------------------- missing value estimation

	/**
	 * Removes the genes with at least 16008 missing values, then fills each remaining missing
	 * value: with the gene's mean or median, or the user value (16106), or (16219) with the mean
	 * of the values in that sample of the k (16004) genes nearest to the gene that have one there.
	 * Nearness is measured over the samples both genes have: Euclidean distance, scaled to their
	 * number, or 1 - Pearson correlation (16007).
	 */
	private static Matrix estimateMissingValues(Run run, Operations kOperation, Matrix kInput, Progress kProgress) {
		int nRemoveAt = integer(run, Parameters.e_kNumberOfElements);
		List kKept = new ArrayList();
		for (int c = 0; c != kInput.columns(); c++) {
			if (kInput.rows() - present(kInput.m_aadColumns[c]).length < nRemoveAt) {
				kKept.add(new Integer(c));
			}
		}
		Matrix kData = kInput.selectColumns(kKept);
		Matrix kResult = kData.copy();
		boolean bNeighbors = kOperation == Operations.e_kMissingValueEstimationByNearestNeighbors;
		int nNeighbors = (int) real(run, Parameters.e_kUserSpecifiedValue);
		boolean bPearson = bNeighbors
			&& DistanceMetrics.enumOf(integer(run, Parameters.e_kDistanceMetric)) == DistanceMetrics.e_kPearsonCorrelation;
		for (int c = 0; c != kData.columns(); c++) {
			double[] adColumn = kData.m_aadColumns[c];
			if (present(adColumn).length == adColumn.length) {
				continue;
			}
			double[] adDistances = null;
			int[] anNearest = null;
			double dFill = bNeighbors ? StatUtils.mean(present(adColumn)) : statistic(run, adColumn);
			for (int r = 0; r != adColumn.length; r++) {
				if (!Double.isNaN(adColumn[r])) {
					continue;
				}
				if (!bNeighbors) {
					kResult.m_aadColumns[c][r] = dFill;
					continue;
				}
				if (adDistances == null) {
					adDistances = distances(kData, c, bPearson);
					anNearest = order(adDistances);
				}
				kResult.m_aadColumns[c][r] = neighborMean(kData, r, adDistances, anNearest, nNeighbors, dFill);
			}
			kProgress.step(c, kData.columns());
		}
		return kResult;
	}

	/** The distance from column c to every column, NaN where there is none. */
	private static double[] distances(Matrix kData, int c, boolean bPearson) {
		double[] adResult = new double[kData.columns()];
		double[] adA = new double[kData.rows()];
		double[] adB = new double[kData.rows()];
		for (int h = 0; h != adResult.length; h++) {
			// the values of both columns in the samples both have
			int n = 0;
			for (int r = 0; r != kData.rows() && h != c; r++) {
				if (!Double.isNaN(kData.m_aadColumns[c][r]) && !Double.isNaN(kData.m_aadColumns[h][r])) {
					adA[n] = kData.m_aadColumns[c][r];
					adB[n++] = kData.m_aadColumns[h][r];
				}
			}
			if (bPearson) {
				adResult[h] = n < 2 ? Double.NaN
					: 1 - new PearsonsCorrelation().correlation(Arrays.copyOf(adA, n), Arrays.copyOf(adB, n));
			} else {
				double dSum = 0;
				for (int i = 0; i != n; i++) {
					dSum += (adA[i] - adB[i]) * (adA[i] - adB[i]);
				}
				adResult[h] = n == 0 ? Double.NaN : Math.sqrt(dSum / n);
			}
		}
		return adResult;
	}

	/**
	 * The mean value in row r of the k nearest columns (anNearest: the columns by increasing
	 * distance) that have one there; dFill if none has.
	 */
	private static double neighborMean(Matrix kData, int r, double[] adDistances, int[] anNearest, int k, double dFill) {
		double dSum = 0;
		int n = 0;
		for (int i = 0; i != anNearest.length && n != k; i++) {
			double dValue = kData.m_aadColumns[anNearest[i]][r];
			if (!Double.isNaN(adDistances[anNearest[i]]) && !Double.isNaN(dValue)) {
				dSum += dValue;
				n++;
			}
		}
		return n == 0 ? dFill : dSum / n;
	}

	/** The indices of the keys in increasing order of the keys (NaN last); equal keys keep index order. */
	private static int[] order(final double[] adKeys) {
		Integer[] akIndices = new Integer[adKeys.length];
		for (int i = 0; i != akIndices.length; i++) {
			akIndices[i] = new Integer(i);
		}
		Arrays.sort(akIndices, new java.util.Comparator() {
			public int compare(Object kA, Object kB) {
				return Double.compare(adKeys[((Integer) kA).intValue()], adKeys[((Integer) kB).intValue()]);
			}
		});
		int[] anResult = new int[adKeys.length];
		for (int i = 0; i != anResult.length; i++) {
			anResult[i] = akIndices[i].intValue();
		}
		return anResult;
	}

	// ---------------------------------------------------------------- filtering

	/**
	 * Keeps the genes with max/min of at least N (16200); the N genes with the highest max/min
	 * (16201), the largest range (16207) or the highest absolute value (16208); the genes with a
	 * value above t or below 1/t (16209); or the genes in (16218) or not in (16220) the gene list
	 * 16014. N and t are the user value 16004; the genes keep their order.
	 */
	private static Matrix filter(Run run, Operations kOperation, Matrix kInput) {
		double dValue = real(run, Parameters.e_kUserSpecifiedValue);
		int nColumns = kInput.columns();
		List kKept = new ArrayList();
		if (kOperation == Operations.e_kGeneListFiltering || kOperation == Operations.e_kExceptGeneListFiltering) {
			Set kGenes = new HashSet();
			Iterator it = run.getRepository().createGlobalAttributeList(integer(run, Parameters.e_kGeneListIdentifier))
				.getGlobalAttributeIdentifiers().iterator();
			while (it.hasNext()) {
				kGenes.add(new Integer(((mmc.cdl.Integer) it.next()).getValue()));
			}
			for (int c = 0; c != nColumns; c++) {
				if (kGenes.contains(new Integer(kInput.m_anColumns[c])) == (kOperation == Operations.e_kGeneListFiltering)) {
					kKept.add(new Integer(c));
				}
			}
			return kInput.selectColumns(kKept);
		}
		double[] adScore = new double[nColumns];
		for (int c = 0; c != nColumns; c++) {
			double[] ad = present(kInput.m_aadColumns[c]);
			double dMin = StatUtils.min(ad);
			double dMax = StatUtils.max(ad);
			if (kOperation == Operations.e_kRangeCulling) {
				adScore[c] = dMax - dMin;
			} else if (kOperation == Operations.e_kMaximumCulling) {
				adScore[c] = Math.max(Math.abs(dMin), Math.abs(dMax));
			} else if (kOperation == Operations.e_kSpottedArrayNFoldCulling) {
				adScore[c] = dMax > dValue || dMin < 1 / dValue ? 1 : 0;
			} else {
				adScore[c] = dMax / dMin;
			}
		}
		if (kOperation == Operations.e_kNFoldCullingWithN || kOperation == Operations.e_kSpottedArrayNFoldCulling) {
			double dAtLeast = kOperation == Operations.e_kNFoldCullingWithN ? dValue : 1;
			for (int c = 0; c != nColumns; c++) {
				if (adScore[c] >= dAtLeast) {
					kKept.add(new Integer(c));
				}
			}
		} else {
			// the N highest scores; equal scores keep column order
			for (int c = 0; c != nColumns; c++) {
				adScore[c] = -adScore[c];
			}
			int[] anBest = order(adScore);
			for (int n = 0; n < (int) dValue && n != nColumns; n++) {
				kKept.add(new Integer(anBest[n]));
			}
			java.util.Collections.sort(kKept);
		}
		return kInput.selectColumns(kKept);
	}

	// ---------------------------------------------------------------- normalization

	/**
	 * Same shape as the input. Each gene (target 16300) or sample (target 16302) on its own:
	 * subtract, divide by or add the value type 16003 of its values (or the user value 16004),
	 * scale to [0, 1] between its minimum and maximum, standardize to mean 0 and standard
	 * deviation 1, or scale so its mean or median becomes the user value (mean scaling). Each
	 * value on its own: the logarithm to base 16004, the power 16004, or a negative value replaced
	 * by 16004. The other operations have their own methods below.
	 */
	private static Matrix normalize(Run run, Operations kOperation, Matrix kInput, Progress kProgress) {
		if (kOperation == Operations.e_kScalingUsingABaseline || kOperation == Operations.e_kScalingUsingHousekeepingGenes) {
			return scaleToBaseline(run, kOperation, kInput);
		} else if (kOperation == Operations.e_kLowessNormalization) {
			return lowess(run, kInput, kProgress);
		} else if (kOperation == Operations.e_kNormalizationRelativeToNegativeControls
				|| kOperation == Operations.e_kNormalizationRelativeToPositiveControls
				|| kOperation == Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments
				|| kOperation == Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments) {
			return normalizeToControls(run, kOperation, kInput);
		}
		boolean bRows = byRows(run);
		double dUser = run.getParameter(Parameters.e_kUserSpecifiedValue.getValue()) == null ? 0
			: real(run, Parameters.e_kUserSpecifiedValue);
		Matrix kResult = kInput.copy();
		int nUnits = bRows ? kInput.rows() : kInput.columns();
		for (int u = 0; u != nUnits; u++) {
			double[] ad = kResult.unit(bRows, u);
			double[] adPresent = present(ad);
			// x becomes a * x + b, or a function of x alone
			double a = 1;
			double b = 0;
			if (kOperation == Operations.e_kSubtract) {
				b = -statistic(run, adPresent);
			} else if (kOperation == Operations.e_kDivide) {
				a = 1 / statistic(run, adPresent);
			} else if (kOperation == Operations.e_kAdd) {
				b = statistic(run, adPresent);
			} else if (kOperation == Operations.e_kMeanScaling) {
				a = dUser / statistic(run, adPresent);
			} else if (kOperation == Operations.e_kScalingBetweenMinAndMax) {
				a = 1 / (StatUtils.max(adPresent) - StatUtils.min(adPresent));
				b = -a * StatUtils.min(adPresent);
			} else if (kOperation == Operations.e_kStandardize) {
				a = 1 / new StandardDeviation().evaluate(adPresent);
				b = -a * StatUtils.mean(adPresent);
			} else if (kOperation != Operations.e_kLogarithm && kOperation != Operations.e_kExponent
					&& kOperation != Operations.e_kReplaceNegative) {
				throw new IllegalArgumentException("unsupported operation " + kOperation);
			}
			for (int i = 0; i != ad.length; i++) {
				double x = ad[i];
				if (kOperation == Operations.e_kLogarithm) {
					ad[i] = x > 0 ? Math.log(x) / Math.log(dUser) : Double.NaN;
				} else if (kOperation == Operations.e_kExponent) {
					ad[i] = Math.pow(x, dUser);
				} else if (kOperation == Operations.e_kReplaceNegative) {
					ad[i] = x < 0 ? dUser : x;
				} else {
					ad[i] = a * x + b;
				}
			}
			kResult.setUnit(bRows, u, ad);
			kProgress.step(u, nUnits);
		}
		return kResult;
	}

	/**
	 * Linear regression of each sample on the baseline sample (element 0 of 16006) over all genes
	 * (16105) or over the control genes 16005 (16212): the sample becomes (x - intercept) / slope.
	 */
	private static Matrix scaleToBaseline(Run run, Operations kOperation, Matrix kInput) {
		int nBaseline = integers(run, Parameters.e_kSampleValueVector)[0];
		int[] anGenes = controlGenes(run, kOperation == Operations.e_kScalingUsingHousekeepingGenes, kInput);
		Matrix kResult = kInput.copy();
		for (int r = 0; r != kInput.rows(); r++) {
			SimpleRegression kRegression = new SimpleRegression();
			for (int i = 0; i != anGenes.length; i++) {
				double x = kInput.m_aadColumns[anGenes[i]][nBaseline];
				double y = kInput.m_aadColumns[anGenes[i]][r];
				if (!Double.isNaN(x) && !Double.isNaN(y)) {
					kRegression.addData(x, y);
				}
			}
			for (int c = 0; c != kInput.columns(); c++) {
				kResult.m_aadColumns[c][r] = (kInput.m_aadColumns[c][r] - kRegression.getIntercept()) / kRegression.getSlope();
			}
		}
		return kResult;
	}

	/** The control gene columns 16005, or every column. */
	private static int[] controlGenes(Run run, boolean bControls, Matrix kInput) {
		if (bControls) {
			return integers(run, Parameters.e_kGeneValueVector);
		}
		int[] anAll = new int[kInput.columns()];
		for (int c = 0; c != anAll.length; c++) {
			anAll[c] = c;
		}
		return anAll;
	}

	/**
	 * Subtracts (negative controls) or divides by (positive controls) the mean or median (16003)
	 * of the control genes 16005: in each sample of its own, or over all samples at once (across
	 * experiments).
	 */
	private static Matrix normalizeToControls(Run run, Operations kOperation, Matrix kInput) {
		int[] anControls = controlGenes(run, true, kInput);
		boolean bAcross = kOperation == Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments
			|| kOperation == Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments;
		boolean bDivide = kOperation == Operations.e_kNormalizationRelativeToPositiveControls
			|| kOperation == Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments;
		double[] adAll = new double[anControls.length * kInput.rows()];
		for (int i = 0; i != anControls.length; i++) {
			System.arraycopy(kInput.m_aadColumns[anControls[i]], 0, adAll, i * kInput.rows(), kInput.rows());
		}
		double dAcross = statistic(run, adAll);
		Matrix kResult = kInput.copy();
		for (int r = 0; r != kInput.rows(); r++) {
			double[] adControls = new double[anControls.length];
			for (int i = 0; i != anControls.length; i++) {
				adControls[i] = kInput.m_aadColumns[anControls[i]][r];
			}
			double dControl = bAcross ? dAcross : statistic(run, adControls);
			for (int c = 0; c != kInput.columns(); c++) {
				double x = kInput.m_aadColumns[c][r];
				kResult.m_aadColumns[c][r] = bDivide ? x / dControl : x - dControl;
			}
		}
		return kResult;
	}

	/**
	 * Lowess normalization of two-colour ratios: for each sample, M = log2(ratio) is fitted
	 * against A = log2(product) / 2, with the product of the two channels from the lowess product
	 * table (16010, or 16011 for an incomplete table), by commons-math3's LoessInterpolator with
	 * the window width 16004 as bandwidth; each ratio is divided by 2 to the fitted M. A ratio
	 * without a positive ratio and product stays as it is.
	 */
	private static Matrix lowess(Run run, Matrix kInput, Progress kProgress) {
		AbstractDataType kProduct = run.getParameter(Parameters.e_kLowessNormalizationTable.getValue());
		if (kProduct == null) {
			kProduct = parameter(run, Parameters.e_kLowessNormalizationIncompleteTable);
		}
		Matrix kProducts = new Matrix((AbstractTable) kProduct);
		if (kProducts.rows() != kInput.rows() || kProducts.columns() != kInput.columns()) {
			throw new IllegalArgumentException("the lowess product table does not match the data");
		}
		LoessInterpolator kLoess = new LoessInterpolator(real(run, Parameters.e_kUserSpecifiedValue),
			LoessInterpolator.DEFAULT_ROBUSTNESS_ITERS);
		Matrix kResult = kInput.copy();
		for (int r = 0; r != kInput.rows(); r++) {
			// points by A; equal A values are one point with the mean M and their count as weight
			TreeMap kPoints = new TreeMap();
			for (int c = 0; c != kInput.columns(); c++) {
				double dRatio = kInput.m_aadColumns[c][r];
				double dProduct = kProducts.m_aadColumns[c][r];
				if (dRatio > 0 && dProduct > 0) {
					Double kA = new Double(Math.log(dProduct) / Math.log(2) / 2);
					double[] adPoint = (double[]) kPoints.get(kA);
					if (adPoint == null) {
						kPoints.put(kA, adPoint = new double[2]);
					}
					adPoint[0] += Math.log(dRatio) / Math.log(2);
					adPoint[1]++;
				}
			}
			double[] adA = new double[kPoints.size()];
			double[] adM = new double[adA.length];
			double[] adWeight = new double[adA.length];
			int i = 0;
			for (Iterator it = kPoints.keySet().iterator(); it.hasNext(); i++) {
				Double kA = (Double) it.next();
				double[] adPoint = (double[]) kPoints.get(kA);
				adA[i] = kA.doubleValue();
				adM[i] = adPoint[0] / adPoint[1];
				adWeight[i] = adPoint[1];
			}
			if (adA.length == 0) {
				continue;
			}
			double[] adFit = kLoess.smooth(adA, adM, adWeight);
			for (int c = 0; c != kInput.columns(); c++) {
				double dRatio = kInput.m_aadColumns[c][r];
				double dProduct = kProducts.m_aadColumns[c][r];
				if (dRatio > 0 && dProduct > 0) {
					int nPoint = Arrays.binarySearch(adA, Math.log(dProduct) / Math.log(2) / 2);
					kResult.m_aadColumns[c][r] = dRatio / Math.pow(2, adFit[nPoint]);
				}
			}
			kProgress.step(r, kInput.rows());
		}
		return kResult;
	}

	// ---------------------------------------------------------------- ANOVA

	/**
	 * One row, one column per gene (with its identifier): the p-value of the one-way F-test
	 * (commons-math3 OneWayAnova) or of the Kruskal-Wallis test across the groups of samples that
	 * the variable vector 16012 gives (one category per sample; -1, no category, is left out).
	 * NaN where the test is not defined, e.g. for fewer than two groups of two values.
	 */
	private static AbstractTable anova(Run run, Operations kOperation, Matrix kInput, Progress kProgress) {
		int[] anCategory = integers(run, Parameters.e_kVariableVector);
		if (anCategory.length != kInput.rows()) {
			throw new IllegalArgumentException("the variable has " + anCategory.length + " samples, the data " + kInput.rows());
		}
		double[][] aadP = new double[kInput.columns()][1];
		for (int c = 0; c != kInput.columns(); c++) {
			TreeMap kGroups = new TreeMap();
			for (int r = 0; r != kInput.rows(); r++) {
				if (anCategory[r] != -1 && !Double.isNaN(kInput.m_aadColumns[c][r])) {
					List kGroup = (List) kGroups.get(new Integer(anCategory[r]));
					if (kGroup == null) {
						kGroups.put(new Integer(anCategory[r]), kGroup = new ArrayList());
					}
					kGroup.add(new Double(kInput.m_aadColumns[c][r]));
				}
			}
			List kSamples = new ArrayList();
			for (Iterator it = kGroups.values().iterator(); it.hasNext();) {
				List kGroup = (List) it.next();
				double[] ad = new double[kGroup.size()];
				for (int i = 0; i != ad.length; i++) {
					ad[i] = ((Double) kGroup.get(i)).doubleValue();
				}
				kSamples.add(ad);
			}
			try {
				aadP[c][0] = kOperation == Operations.e_kKruskalWallis ? kruskalWallis(kSamples) : m_kAnova.anovaPValue(kSamples);
			} catch (org.apache.commons.math3.exception.MathIllegalArgumentException e) {
				aadP[c][0] = Double.NaN;
			}
			kProgress.step(c, kInput.columns());
		}
		return new Matrix(aadP, kInput.m_anColumns).toTable(false);
	}

	/**
	 * H = 12 / (N (N + 1)) * sum(R_i^2 / n_i) - 3 (N + 1) over the ranks R_i of the groups
	 * (ties share their mean rank), divided by 1 - sum(t^3 - t) / (N^3 - N) for the tie sizes t;
	 * p = 1 - chi-square(groups - 1) at H.
	 */
	private static double kruskalWallis(List kSamples) {
		if (kSamples.size() < 2) {
			return Double.NaN;
		}
		int nAll = 0;
		for (Iterator it = kSamples.iterator(); it.hasNext();) {
			nAll += ((double[]) it.next()).length;
		}
		double[] adAll = new double[nAll];
		int n = 0;
		for (Iterator it = kSamples.iterator(); it.hasNext();) {
			double[] ad = (double[]) it.next();
			System.arraycopy(ad, 0, adAll, n, ad.length);
			n += ad.length;
		}
		double[] adRanks = new NaturalRanking().rank(adAll);
		double dH = 0;
		n = 0;
		for (Iterator it = kSamples.iterator(); it.hasNext();) {
			int nGroup = ((double[]) it.next()).length;
			double dRankSum = 0;
			for (int i = 0; i != nGroup; i++) {
				dRankSum += adRanks[n++];
			}
			dH += dRankSum * dRankSum / nGroup;
		}
		dH = 12.0 / (nAll * (nAll + 1.0)) * dH - 3.0 * (nAll + 1);
		double[] adSorted = adAll.clone();
		Arrays.sort(adSorted);
		double dTies = 0;
		for (int i = 0, j; i < nAll; i = j) {
			for (j = i; j < nAll && adSorted[j] == adSorted[i]; j++) {
			}
			dTies += Math.pow(j - i, 3) - (j - i);
		}
		dH /= 1 - dTies / (Math.pow(nAll, 3) - nAll);
		return 1 - new ChiSquaredDistribution(kSamples.size() - 1).cumulativeProbability(dH);
	}

	// ---------------------------------------------------------------- sample merging and removal

	/**
	 * Merging: one row per category of the variable vector 16012, in increasing category order,
	 * with the mean or median (16003) of the category's samples, and output 16600, the standard
	 * deviation of the same values (n - 1 in the denominator; 0 for one value). Removal: the
	 * samples whose category is the user value 16004 are left out. Both set output 16601, one row
	 * per input sample: column 0 its index, column 1 its new row (-1: left out, as are samples
	 * without a category when merging).
	 */
	private static void mergeOrRemoveSamples(Run run, Operations kOperation, Matrix kInput) {
		int[] anCategory = integers(run, Parameters.e_kVariableVector);
		if (anCategory.length != kInput.rows()) {
			throw new IllegalArgumentException("the variable has " + anCategory.length + " samples, the data " + kInput.rows());
		}
		boolean bMerge = kOperation == Operations.e_kSampleMerging;
		// the input rows of each new row
		List kGroups = new ArrayList();
		if (bMerge) {
			TreeMap kByCategory = new TreeMap();
			for (int r = 0; r != kInput.rows(); r++) {
				if (anCategory[r] != -1) {
					List kRows = (List) kByCategory.get(new Integer(anCategory[r]));
					if (kRows == null) {
						kByCategory.put(new Integer(anCategory[r]), kRows = new ArrayList());
					}
					kRows.add(new Integer(r));
				}
			}
			kGroups.addAll(kByCategory.values());
		} else {
			int nRemove = (int) real(run, Parameters.e_kUserSpecifiedValue);
			for (int r = 0; r != kInput.rows(); r++) {
				if (anCategory[r] != nRemove) {
					kGroups.add(java.util.Collections.singletonList(new Integer(r)));
				}
			}
		}
		if (kGroups.isEmpty()) {
			throw new IllegalArgumentException("no samples are left");
		}
		double[][] aadMapping = new double[2][kInput.rows()];
		for (int r = 0; r != kInput.rows(); r++) {
			aadMapping[0][r] = r;
			aadMapping[1][r] = -1;
		}
		boolean bMedian = bMerge && Values.enumOf(integer(run, Parameters.e_kValue)) == Values.e_kMedian;
		Matrix kResult = new Matrix(new double[kInput.columns()][kGroups.size()], kInput.m_anColumns);
		Matrix kDeviations = new Matrix(new double[kInput.columns()][kGroups.size()], kInput.m_anColumns);
		for (int g = 0; g != kGroups.size(); g++) {
			List kRows = (List) kGroups.get(g);
			for (int i = 0; i != kRows.size(); i++) {
				aadMapping[1][((Integer) kRows.get(i)).intValue()] = g;
			}
			for (int c = 0; c != kInput.columns(); c++) {
				double[] ad = new double[kRows.size()];
				for (int i = 0; i != ad.length; i++) {
					ad[i] = kInput.m_aadColumns[c][((Integer) kRows.get(i)).intValue()];
				}
				ad = present(ad);
				kResult.m_aadColumns[c][g] = ad.length == 0 ? Double.NaN : bMedian ? new Median().evaluate(ad) : StatUtils.mean(ad);
				kDeviations.m_aadColumns[c][g] = ad.length == 0 ? Double.NaN : new StandardDeviation().evaluate(ad);
			}
		}
		run.setOutput(Repository.m_knPrimary, kResult.toTable());
		if (bMerge) {
			run.setOutput(Outputs.e_kDeviationOutputTable.getValue(), kDeviations.toTable());
		}
		run.setOutput(Outputs.e_kSampleMergingMappingTable.getValue(), new Matrix(aadMapping, new int[2]).toTable(false));
	}

	// ---------------------------------------------------------------- helpers

	/** Reports progress between 1 and 99 as work is done, and ends the run when the user cancels. */
	static final class Progress {

		/** Thrown out of the work once the user has cancelled. */
		static final class Cancelled extends RuntimeException {
		}

		private final Run m_kRun;
		private int m_nLastPercent = 0;

		Progress(Run kRun) {
			m_kRun = kRun;
		}

		/** Item nDone of nTotal has been done. */
		void step(int nDone, int nTotal) {
			report(1 + 98 * (nDone + 1) / nTotal);
		}

		/** Reports the percentage if it has changed; throws Cancelled once the user has cancelled. */
		void report(int nPercent) {
			if (nPercent != m_nLastPercent && !m_kRun.progress(nPercent) || m_kRun.isCancelled()) {
				throw new Cancelled();
			}
			m_nLastPercent = nPercent;
		}
	}

	/** A table as numbers, column by column: NaN is a missing value. */
	static final class Matrix {

		/** [column][row] */
		final double[][] m_aadColumns;
		/** The identifier of each column (a gene identifier, or 0). */
		final int[] m_anColumns;
		private final int m_nRows;

		Matrix(double[][] aadColumns, int[] anColumns) {
			m_aadColumns = aadColumns;
			m_anColumns = anColumns;
			m_nRows = aadColumns.length == 0 ? 0 : aadColumns[0].length;
		}

		/** Reads any table; an element that is absent or a hole is missing. */
		Matrix(AbstractTable kTable) {
			this(CdlTables.transpose(CdlTables.values(kTable)), CdlTables.columnIdentifiers(kTable));
		}

		int rows() {
			return m_nRows;
		}

		int columns() {
			return m_aadColumns.length;
		}

		Matrix copy() {
			double[][] aad = new double[columns()][];
			for (int c = 0; c != aad.length; c++) {
				aad[c] = m_aadColumns[c].clone();
			}
			return new Matrix(aad, m_anColumns.clone());
		}

		/** The given columns (a list of Integer), in that order; none throws. */
		Matrix selectColumns(List kColumns) {
			if (kColumns.isEmpty()) {
				throw new IllegalArgumentException("no genes are left");
			}
			double[][] aad = new double[kColumns.size()][];
			int[] an = new int[aad.length];
			for (int i = 0; i != aad.length; i++) {
				int c = ((Integer) kColumns.get(i)).intValue();
				aad[i] = m_aadColumns[c].clone();
				an[i] = m_anColumns[c];
			}
			return new Matrix(aad, an);
		}

		/** A copy of row u (bRows) or column u. */
		double[] unit(boolean bRows, int u) {
			if (!bRows) {
				return m_aadColumns[u].clone();
			}
			double[] ad = new double[columns()];
			for (int c = 0; c != ad.length; c++) {
				ad[c] = m_aadColumns[c][u];
			}
			return ad;
		}

		void setUnit(boolean bRows, int u, double[] ad) {
			for (int i = 0; i != ad.length; i++) {
				if (bRows) {
					m_aadColumns[i][u] = ad[i];
				} else {
					m_aadColumns[u][i] = ad[i];
				}
			}
		}

		/** A Table of doubles, or an IncompleteTable when a value is not a finite number. */
		AbstractTable toTable() {
			boolean bIncomplete = false;
			for (int c = 0; c != columns(); c++) {
				for (int r = 0; r != m_nRows; r++) {
					bIncomplete |= Double.isNaN(m_aadColumns[c][r]) || Double.isInfinite(m_aadColumns[c][r]);
				}
			}
			return toTable(bIncomplete);
		}

		/**
		 * An IncompleteTable whose holes are the values that are not finite numbers, or a Table of
		 * the doubles as they are (NaN included).
		 */
		AbstractTable toTable(boolean bIncomplete) {
			int nColumns = columns();
			Type[] akTypes = new Type[nColumns];
			Arrays.fill(akTypes, Type.e_kDouble);
			Vector[] akVectors = new Vector[nColumns];
			IncompleteVector[] akIncomplete = new IncompleteVector[nColumns];
			for (int c = 0; c != nColumns; c++) {
				Primitive[] akValues = new Primitive[m_nRows];
				for (int r = 0; r != m_nRows; r++) {
					double d = m_aadColumns[c][r];
					akValues[r] = new mmc.cdl.Double(bIncomplete && (Double.isNaN(d) || Double.isInfinite(d)) ? -Double.MAX_VALUE : d);
				}
				mmc.cdl.Integer kIdentifier = new mmc.cdl.Integer(m_anColumns[c]);
				if (bIncomplete) {
					akIncomplete[c] = new DefaultIncompleteVector(Type.e_kDouble, kIdentifier, new mmc.cdl.Boolean(false), null,
						new mmc.cdl.Integer(m_nRows), akValues);
				} else {
					akVectors[c] = new DefaultVector(Type.e_kDouble, kIdentifier, new mmc.cdl.Boolean(false), null,
						new mmc.cdl.Integer(m_nRows), akValues);
				}
			}
			if (bIncomplete) {
				return new DefaultIncompleteTable(new mmc.cdl.Integer(m_nRows), new mmc.cdl.Integer(nColumns), akTypes, akIncomplete);
			}
			return new DefaultTable(new mmc.cdl.Integer(m_nRows), new mmc.cdl.Integer(nColumns), akTypes, akVectors);
		}
	}
}
