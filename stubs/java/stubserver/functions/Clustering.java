package stubserver.functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import mmc.cdl.Primitive;
import mmc.cdl.Table;

import org.apache.commons.math3.ml.clustering.CentroidCluster;
import org.apache.commons.math3.ml.clustering.Clusterable;
import org.apache.commons.math3.ml.clustering.KMeansPlusPlusClusterer;
import org.apache.commons.math3.random.JDKRandomGenerator;
import org.apache.commons.math3.stat.StatUtils;

import stubserver.Function;
import stubserver.Repository;
import stubserver.Run;

/**
 * Part of the server stand-in (see stubserver.Server): the clustering server (1111) behind the
 * hierarchical and partitional clustering and self-organizing map dialogs
 * (mmc.ui.parameters.clustering.ClusteringParameters). The items are the rows (samples) when 11105
 * is true, otherwise the columns (genes); the other dimension gives their features, compared with
 * the point distance 11101 (see PointDistance).
 * <p>
 * Algorithm 11100: 3 agglomerative (a merge of the two closest clusters, repeated until one is left,
 * with linkage 11102: 1 average, 2 single, 3 complete), 1 k-means (commons-math3 k-means++, k 11200,
 * seed 11226), 2 Jarvis-Patrick (items linked when each is among the other's 11210 nearest
 * neighbours and they share at least 11211 of them; clusters are the linked groups), 4 SOM (online
 * self-organizing map of width 11220 and height 11221, reference vectors initialised 11222 from
 * random items or random values in [-11223, 11223], 11224 steps that move the winning node and its
 * grid neighbours towards a random item, by a rate falling from 0.5 to 0 and a Gaussian
 * neighbourhood whose width falls from the radius 11225 towards 0, seed 11226).
 * <p>
 * Outputs, with n items and k clusters (node r &lt; n is item r, node n + c is cluster c): 2008 a
 * sparse table of n + k rows whose column c (identifier n + c) marks the direct children of cluster
 * c; 11900 one row per cluster: its identifier, then mean and standard deviation of each feature
 * over its items; hierarchical only, 11903 one row per merge: identifier and merge distance; SOM
 * only (node k = width * row + column), 11904 the reference vectors and 11905 a sparse table whose
 * column k holds the distance from node k's reference vector to those of its right (k + 1) and
 * lower (k + width) neighbours.
 */
public final class Clustering implements Function {

	/** An item for the k-means clusterer. */
	private static final class Item implements Clusterable {
		final int m_nIndex;
		final double[] m_afPoint;

		Item(int nIndex, double[] afPoint) {
			m_nIndex = nIndex;
			m_afPoint = afPoint;
		}

		public double[] getPoint() {
			return m_afPoint;
		}
	}

	public void evaluate(Run kRun) {
		double[][] aafTable = CdlTables.values(kRun.getInput());
		boolean bRows = CdlTables.booleanParameter(kRun, 11105);
		double[][] aafItems = bRows ? aafTable : CdlTables.transpose(aafTable);
		int[] anFeatureIdentifiers = bRows ? CdlTables.columnIdentifiers(kRun.getInput()) : null;
		PointDistance kDistance = new PointDistance(CdlTables.integerParameter(kRun, 11101));
		int nAlgorithm = CdlTables.integerParameter(kRun, 11100);
		if (nAlgorithm == 3) {
			agglomerate(kRun, aafItems, kDistance, CdlTables.integerParameter(kRun, 11102));
		} else if (nAlgorithm == 1) {
			store(kRun, aafItems, kMeans(kRun, aafItems, kDistance));
		} else if (nAlgorithm == 2) {
			store(kRun, aafItems, jarvisPatrick(kRun, aafItems, kDistance));
		} else if (nAlgorithm == 4) {
			selfOrganizingMap(kRun, aafItems, anFeatureIdentifiers, kDistance);
		} else {
			throw new IllegalArgumentException("Unsupported clustering algorithm " + nAlgorithm + ".");
		}
	}

	/** The distance between every two items. */
	private static double[][] distances(double[][] aafItems, PointDistance kDistance) {
		double[][] aafDistance = new double[aafItems.length][aafItems.length];
		for (int i = 0; i != aafItems.length; i++) {
			for (int j = 0; j != i; j++) {
				aafDistance[i][j] = aafDistance[j][i] = kDistance.compute(aafItems[i], aafItems[j]);
			}
		}
		return aafDistance;
	}

	/**
	 * Agglomerative clustering: n - 1 merges of the two closest active clusters (the lowest node
	 * indices win a tie), the distance from the merged cluster to each other one by the linkage.
	 */
	private static void agglomerate(Run kRun, double[][] aafItems, PointDistance kDistance, int nLinkage) {
		if (nLinkage < 1 || nLinkage > 3) {
			throw new IllegalArgumentException("Unsupported linkage " + nLinkage + ".");
		}
		int n = aafItems.length;
		int nNodes = 2 * n - 1;
		double[][] aafDistance = new double[nNodes][nNodes];
		double[][] aafItemDistance = distances(aafItems, kDistance);
		boolean[] abActive = new boolean[nNodes];
		int[] anSize = new int[nNodes];
		List kLeaves = new ArrayList();
		for (int i = 0; i != n; i++) {
			System.arraycopy(aafItemDistance[i], 0, aafDistance[i], 0, n);
			abActive[i] = true;
			anSize[i] = 1;
			kLeaves.add(new int[] {i});
		}
		int[][] anChildren = new int[n - 1][];
		double[] afHeight = new double[n - 1];
		int[][] anLeaves = new int[n - 1][];
		for (int c = 0; c != n - 1; c++) {
			if (c % Math.max(1, n / 10) == 0 && !kRun.progress(1 + 90 * c / n)) {
				return;
			}
			int nA = -1;
			int nB = -1;
			for (int i = 0; i != n + c; i++) {
				for (int j = i + 1; abActive[i] && j != n + c; j++) {
					if (abActive[j] && (nA < 0 || Double.compare(aafDistance[i][j], aafDistance[nA][nB]) < 0)) {
						nA = i;
						nB = j;
					}
				}
			}
			int nNode = n + c;
			anChildren[c] = new int[] {nA, nB};
			afHeight[c] = aafDistance[nA][nB];
			abActive[nA] = abActive[nB] = false;
			anSize[nNode] = anSize[nA] + anSize[nB];
			for (int k = 0; k != nNode; k++) {
				if (abActive[k]) {
					double fA = aafDistance[nA][k];
					double fB = aafDistance[nB][k];
					double fLinked = nLinkage == 1 ? (anSize[nA] * fA + anSize[nB] * fB) / anSize[nNode]
						: nLinkage == 2 ? Math.min(fA, fB) : Math.max(fA, fB);
					aafDistance[nNode][k] = aafDistance[k][nNode] = fLinked;
				}
			}
			abActive[nNode] = true;
			int[] anA = (int[]) kLeaves.get(nA);
			int[] anB = (int[]) kLeaves.get(nB);
			int[] anMerged = new int[anA.length + anB.length];
			System.arraycopy(anA, 0, anMerged, 0, anA.length);
			System.arraycopy(anB, 0, anMerged, anA.length, anB.length);
			kLeaves.add(anMerged);
			anLeaves[c] = anMerged;
		}
		kRun.setOutput(Repository.m_knPrimary, CdlTables.membership(2 * n - 1, anChildren, n));
		kRun.setOutput(11900, annotation(aafItems, anLeaves, null));
		List kMerges = new ArrayList();
		kMerges.add(CdlTables.integerColumn(0, identifiers(n, n - 1)));
		kMerges.add(CdlTables.doubleColumn(0, afHeight));
		kRun.setOutput(11903, CdlTables.table(n - 1, kMerges));
	}

	/** k-means++ (commons-math3) with the point distance and the run's seed; each cluster's items ascending. */
	private static int[][] kMeans(Run kRun, double[][] aafItems, PointDistance kDistance) {
		JDKRandomGenerator kRandom = new JDKRandomGenerator();
		kRandom.setSeed(CdlTables.integerParameter(kRun, 11226));
		KMeansPlusPlusClusterer kClusterer = new KMeansPlusPlusClusterer(CdlTables.integerParameter(kRun, 11200),
			1000, kDistance, kRandom);
		List kItems = new ArrayList();
		for (int i = 0; i != aafItems.length; i++) {
			kItems.add(new Item(i, aafItems[i]));
		}
		List kClusters = kClusterer.cluster(kItems);
		int[][] anMembers = new int[kClusters.size()][];
		for (int c = 0; c != anMembers.length; c++) {
			List kPoints = ((CentroidCluster) kClusters.get(c)).getPoints();
			anMembers[c] = new int[kPoints.size()];
			for (int e = 0; e != anMembers[c].length; e++) {
				anMembers[c][e] = ((Item) kPoints.get(e)).m_nIndex;
			}
			Arrays.sort(anMembers[c]);
		}
		return byFirstItem(anMembers);
	}

	/**
	 * Jarvis-Patrick: each item's near nearest other items (the lower index wins a tie); two items
	 * are linked when each is in the other's list and the lists share at least need items.
	 */
	private static int[][] jarvisPatrick(Run kRun, double[][] aafItems, PointDistance kDistance) {
		final int nNear = CdlTables.integerParameter(kRun, 11210);
		int nNeed = CdlTables.integerParameter(kRun, 11211);
		final int n = aafItems.length;
		final double[][] aafDistance = distances(aafItems, kDistance);
		boolean[][] abNear = new boolean[n][n];
		for (int i = 0; i != n; i++) {
			final int nItem = i;
			Integer[] akOthers = new Integer[n - 1];
			for (int j = 0, e = 0; j != n; j++) {
				if (j != i) {
					akOthers[e++] = new Integer(j);
				}
			}
			Arrays.sort(akOthers, new Comparator() {
				public int compare(Object kA, Object kB) {
					int nA = ((Integer) kA).intValue();
					int nB = ((Integer) kB).intValue();
					int nOrder = Double.compare(aafDistance[nItem][nA], aafDistance[nItem][nB]);
					return nOrder != 0 ? nOrder : nA - nB;
				}
			});
			for (int e = 0; e != Math.min(nNear, n - 1); e++) {
				abNear[i][akOthers[e].intValue()] = true;
			}
		}
		int[] anGroup = new int[n];
		for (int i = 0; i != n; i++) {
			anGroup[i] = i;
		}
		for (int i = 0; i != n; i++) {
			for (int j = i + 1; j != n; j++) {
				int nShared = 0;
				for (int k = 0; k != n; k++) {
					if (abNear[i][k] && abNear[j][k]) {
						nShared++;
					}
				}
				if (abNear[i][j] && abNear[j][i] && nShared >= nNeed) {
					int nFrom = Math.max(group(anGroup, i), group(anGroup, j));
					anGroup[nFrom] = Math.min(group(anGroup, i), group(anGroup, j));
				}
			}
		}
		List kGroups = new ArrayList();
		int[] anCluster = new int[n];
		for (int i = 0; i != n; i++) {
			int nRoot = group(anGroup, i);
			anCluster[i] = nRoot == i ? kGroups.size() : anCluster[nRoot];
			if (nRoot == i) {
				kGroups.add(new ArrayList());
			}
			((List) kGroups.get(anCluster[i])).add(new Integer(i));
		}
		int[][] anMembers = new int[kGroups.size()][];
		for (int c = 0; c != anMembers.length; c++) {
			List kGroup = (List) kGroups.get(c);
			anMembers[c] = new int[kGroup.size()];
			for (int e = 0; e != anMembers[c].length; e++) {
				anMembers[c][e] = ((Integer) kGroup.get(e)).intValue();
			}
		}
		return anMembers;
	}

	/** The lowest item of the linked group of item i. */
	private static int group(int[] anGroup, int i) {
		while (anGroup[i] != i) {
			i = anGroup[i];
		}
		return i;
	}

	/** The clusters ordered by their first (lowest) item. */
	private static int[][] byFirstItem(int[][] anMembers) {
		List kClusters = new ArrayList(Arrays.asList(anMembers));
		Collections.sort(kClusters, new Comparator() {
			public int compare(Object kA, Object kB) {
				int[] anA = (int[]) kA;
				int[] anB = (int[]) kB;
				return (anA.length == 0 ? Integer.MAX_VALUE : anA[0]) - (anB.length == 0 ? Integer.MAX_VALUE : anB[0]);
			}
		});
		return (int[][]) kClusters.toArray(new int[0][]);
	}

	/** Stores a partitional result: the membership table and the cluster annotation. */
	private static void store(Run kRun, double[][] aafItems, int[][] anMembers) {
		int n = aafItems.length;
		kRun.setOutput(Repository.m_knPrimary, CdlTables.membership(n + anMembers.length, anMembers, n));
		kRun.setOutput(11900, annotation(aafItems, anMembers, null));
	}

	private static int[] identifiers(int nFirst, int nCount) {
		int[] anIdentifiers = new int[nCount];
		for (int c = 0; c != nCount; c++) {
			anIdentifiers[c] = nFirst + c;
		}
		return anIdentifiers;
	}

	/**
	 * The cluster annotation: per cluster its identifier (n + c), then mean and standard deviation
	 * of each feature over its items; a cluster without items shows its reference vector
	 * (aafEmpty[c]) with no spread.
	 */
	private static Table annotation(double[][] aafItems, int[][] anMembers, double[][] aafEmpty) {
		int nFeatures = aafItems[0].length;
		int k = anMembers.length;
		List kColumns = new ArrayList();
		kColumns.add(CdlTables.integerColumn(0, identifiers(aafItems.length, k)));
		for (int f = 0; f != nFeatures; f++) {
			double[] afMean = new double[k];
			double[] afDeviation = new double[k];
			for (int c = 0; c != k; c++) {
				double[] afValues = new double[anMembers[c].length];
				for (int e = 0; e != afValues.length; e++) {
					afValues[e] = aafItems[anMembers[c][e]][f];
				}
				afMean[c] = afValues.length == 0 ? aafEmpty[c][f] : StatUtils.mean(afValues);
				afDeviation[c] = afValues.length == 0 ? 0.0 : Math.sqrt(StatUtils.variance(afValues));
			}
			kColumns.add(CdlTables.doubleColumn(0, afMean));
			kColumns.add(CdlTables.doubleColumn(0, afDeviation));
		}
		return CdlTables.table(k, kColumns);
	}

	/** The self-organizing map and its outputs. */
	private static void selfOrganizingMap(Run kRun, double[][] aafItems, int[] anFeatureIdentifiers, PointDistance kDistance) {
		int nWidth = CdlTables.integerParameter(kRun, 11220);
		int nHeight = CdlTables.integerParameter(kRun, 11221);
		int nInitialization = CdlTables.integerParameter(kRun, 11222);
		double fRange = CdlTables.doubleParameter(kRun, 11223);
		int nSteps = CdlTables.integerParameter(kRun, 11224);
		int nRadius = CdlTables.integerParameter(kRun, 11225);
		Random kRandom = new Random(CdlTables.integerParameter(kRun, 11226));
		int n = aafItems.length;
		int nFeatures = aafItems[0].length;
		int nNodes = nWidth * nHeight;
		double[][] aafReference = new double[nNodes][];
		for (int k = 0; k != nNodes; k++) {
			if (nInitialization == 1) {
				aafReference[k] = (double[]) aafItems[kRandom.nextInt(n)].clone();
			} else if (nInitialization == 2) {
				aafReference[k] = new double[nFeatures];
				for (int f = 0; f != nFeatures; f++) {
					aafReference[k][f] = (2 * kRandom.nextDouble() - 1) * fRange;
				}
			} else {
				throw new IllegalArgumentException("Unsupported reference vector initialization " + nInitialization + ".");
			}
		}
		for (int t = 0; t != nSteps; t++) {
			if (t % Math.max(1, nSteps / 10) == 0 && !kRun.progress(1 + 90 * t / nSteps)) {
				return;
			}
			double[] afItem = aafItems[kRandom.nextInt(n)];
			int nWinner = winner(afItem, aafReference, kDistance);
			double fLeft = 1.0 - (double) t / nSteps;
			double fRate = 0.5 * fLeft;
			double fWidth = nRadius * fLeft;
			for (int k = 0; k != nNodes; k++) {
				int nRows = k / nWidth - nWinner / nWidth;
				int nColumns = k % nWidth - nWinner % nWidth;
				double fPull = fRate * Math.exp(-(nRows * nRows + nColumns * nColumns) / (2 * fWidth * fWidth));
				for (int f = 0; f != nFeatures; f++) {
					aafReference[k][f] += fPull * (afItem[f] - aafReference[k][f]);
				}
			}
		}
		List[] akNodeItems = new List[nNodes];
		for (int k = 0; k != nNodes; k++) {
			akNodeItems[k] = new ArrayList();
		}
		for (int i = 0; i != n; i++) {
			akNodeItems[winner(aafItems[i], aafReference, kDistance)].add(new Integer(i));
		}
		int[][] anMembers = new int[nNodes][];
		int[][] anLinks = new int[nNodes][];
		Primitive[][] akLinks = new Primitive[nNodes][];
		for (int k = 0; k != nNodes; k++) {
			anMembers[k] = new int[akNodeItems[k].size()];
			int e = 0;
			for (Iterator it = akNodeItems[k].iterator(); it.hasNext(); e++) {
				anMembers[k][e] = ((Integer) it.next()).intValue();
			}
			List kNeighbours = new ArrayList();
			if (k % nWidth != nWidth - 1) {
				kNeighbours.add(new Integer(k + 1));
			}
			if (k / nWidth != nHeight - 1) {
				kNeighbours.add(new Integer(k + nWidth));
			}
			anLinks[k] = new int[kNeighbours.size()];
			akLinks[k] = new Primitive[kNeighbours.size()];
			for (int l = 0; l != anLinks[k].length; l++) {
				anLinks[k][l] = ((Integer) kNeighbours.get(l)).intValue();
				akLinks[k][l] = new mmc.cdl.Double(kDistance.compute(aafReference[k], aafReference[anLinks[k][l]]));
			}
		}
		kRun.setOutput(Repository.m_knPrimary, CdlTables.membership(n + nNodes, anMembers, n));
		kRun.setOutput(11900, annotation(aafItems, anMembers, aafReference));
		kRun.setOutput(11904, CdlTables.doubleTable(aafReference, nFeatures, anFeatureIdentifiers));
		kRun.setOutput(11905, CdlTables.sparseTable(nNodes, anLinks, akLinks, n));
	}

	/** The node whose reference vector is closest to the item (the lowest node wins a tie). */
	private static int winner(double[] afItem, double[][] aafReference, PointDistance kDistance) {
		int nWinner = 0;
		double fBest = kDistance.compute(afItem, aafReference[0]);
		for (int k = 1; k != aafReference.length; k++) {
			double fDistance = kDistance.compute(afItem, aafReference[k]);
			if (Double.compare(fDistance, fBest) < 0) {
				nWinner = k;
				fBest = fDistance;
			}
		}
		return nWinner;
	}
}
