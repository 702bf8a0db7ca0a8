package stubserver.functions;

import java.util.ArrayList;
import java.util.List;

import mmc.cdl.AbstractTable;
import mmc.cdl.Primitive;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultTable;
import mmc.cdl.default_impl.DefaultVector;
import weka.classifiers.trees.J48;
import weka.classifiers.trees.j48.C45Split;
import weka.classifiers.trees.j48.ClassifierTree;
import weka.classifiers.trees.j48.Distribution;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instances;
import stubserver.Function;
import stubserver.Repository;
import stubserver.Run;

/**
 * Part of the server stand-in (see stubserver.Server): decision-tree training (server identifier
 * 1129) on the samples with a class (25101), splitting on one gene at a time: values below the
 * split value go left, the others right, as the trained tree plot labels them. With the entropy
 * fitness function (25102 = 25501) the tree is weka's J48 (C4.5, unpruned); with Gini (25500),
 * which no served package offers, each node takes the gene and split value (halfway between two
 * neighbouring values) that most lower the Gini impurity. A node whose majority class makes up
 * at least the share 25104 (1 when not sent) of its samples is a leaf.
 * <p>
 * Output 2008 has one row per node, row 0 the root, the children of a node on two consecutive
 * rows: column 0 the split value (a leaf's share of its majority class), columns 1 and 2 the
 * left and right child rows (-1 for a leaf), column 3 the split gene's column or, for a leaf, a
 * sample of its class, as the trained tree plot reads it.
 */
public final class DecisionTree implements Function {

	private static final class Node {
		int m_nColumn = -1;
		double m_fSplit;
		Node m_kLeft;
		Node m_kRight;
		int m_nClass;
		double m_fPurity;
	}

	/** J48 with its tree in reach. */
	private static final class C45 extends J48 {
		private static final long serialVersionUID = 1L;

		ClassifierTree root() {
			return m_root;
		}
	}

	public void evaluate(Run kRun) {
		AbstractTable kInput = kRun.getInput();
		double[][] afValues = Learning.values(kInput);
		int[] anCategories = Learning.categories(Learning.required(kRun, 25101), afValues.length);
		int[] anSamples = Learning.labelled(anCategories);
		int[] anClasses = Learning.classes(anCategories, anSamples);
		if (anClasses.length < 2) {
			throw new IllegalArgumentException("A decision tree needs samples of at least two classes.");
		}
		double fPurity = kRun.getParameter(25104) == null ? 1 : Learning.real(kRun, 25104);
		Node kRoot;
		if (Learning.integer(kRun, 25102) == 25500) {
			kRoot = gini(afValues, anCategories, anSamples, anClasses, fPurity);
		} else {
			kRoot = c45(afValues, anCategories, anSamples, anClasses, fPurity);
		}
		List kRows = new ArrayList();
		kRows.add(kRoot);
		for (int r = 0; r != kRows.size(); r++) {
			Node kNode = (Node) kRows.get(r);
			if (kNode.m_kLeft != null) {
				kRows.add(kNode.m_kLeft);
				kRows.add(kNode.m_kRight);
			}
		}
		int nRows = kRows.size();
		Primitive[][] akColumns = new Primitive[4][nRows];
		for (int r = 0, nNext = 1; r != nRows; r++) {
			Node kNode = (Node) kRows.get(r);
			boolean bLeaf = kNode.m_kLeft == null;
			int nSample = 0;
			while (anCategories[nSample] != kNode.m_nClass) {
				nSample++;
			}
			akColumns[0][r] = new mmc.cdl.Double(bLeaf ? kNode.m_fPurity : kNode.m_fSplit);
			akColumns[1][r] = new mmc.cdl.Integer(bLeaf ? -1 : nNext);
			akColumns[2][r] = new mmc.cdl.Integer(bLeaf ? -1 : nNext + 1);
			akColumns[3][r] = new mmc.cdl.Integer(bLeaf ? nSample : kNode.m_nColumn);
			nNext += bLeaf ? 0 : 2;
		}
		Type[] akTypes = {Type.e_kDouble, Type.e_kInteger, Type.e_kInteger, Type.e_kInteger};
		Vector[] akVectors = new Vector[4];
		for (int c = 0; c != 4; c++) {
			akVectors[c] = new DefaultVector(akTypes[c], new mmc.cdl.Integer(0), new mmc.cdl.Boolean(false), null,
				new mmc.cdl.Integer(nRows), akColumns[c]);
		}
		kRun.setOutput(Repository.m_knPrimary, new DefaultTable(new mmc.cdl.Integer(nRows), new mmc.cdl.Integer(4), akTypes, akVectors));
	}

	private static Node c45(double[][] afValues, int[] anCategories, int[] anSamples, int[] anClasses, double fPurity) {
		ArrayList kAttributes = new ArrayList();
		for (int j = 0; j != afValues[0].length; j++) {
			kAttributes.add(new Attribute("g" + j));
		}
		ArrayList kLabels = new ArrayList();
		for (int k = 0; k != anClasses.length; k++) {
			kLabels.add(String.valueOf(anClasses[k]));
		}
		kAttributes.add(new Attribute("class", kLabels));
		Instances kData = new Instances("training", kAttributes, anSamples.length);
		kData.setClassIndex(afValues[0].length);
		for (int i = 0; i != anSamples.length; i++) {
			double[] afRow = new double[afValues[0].length + 1];
			System.arraycopy(afValues[anSamples[i]], 0, afRow, 0, afRow.length - 1);
			afRow[afRow.length - 1] = java.util.Arrays.binarySearch(anClasses, anCategories[anSamples[i]]);
			kData.add(new DenseInstance(1.0, afRow));
		}
		C45 kTree = new C45();
		kTree.setUnpruned(true);
		kTree.setMinNumObj(1);
		try {
			kTree.buildClassifier(kData);
		} catch (Exception e) {
			throw new IllegalArgumentException("J48 failed: " + e);
		}
		return convert(kTree.root(), anClasses, fPurity);
	}

	private static Node convert(ClassifierTree kTree, int[] anClasses, double fPurity) {
		Node kNode = new Node();
		Distribution kDistribution = kTree.getLocalModel().distribution();
		int nMajority = kDistribution.maxClass();
		kNode.m_nClass = anClasses[nMajority];
		kNode.m_fPurity = kDistribution.perClass(nMajority) / kDistribution.total();
		if (!kTree.isLeaf() && kNode.m_fPurity < fPurity) {
			C45Split kSplit = (C45Split) kTree.getLocalModel();
			kNode.m_nColumn = kSplit.attIndex();
			kNode.m_fSplit = Math.nextUp(kSplit.splitPoint());
			kNode.m_kLeft = convert(kTree.getSons()[0], anClasses, fPurity);
			kNode.m_kRight = convert(kTree.getSons()[1], anClasses, fPurity);
		}
		return kNode;
	}

	private static Node gini(double[][] afValues, int[] anCategories, int[] anSamples, int[] anClasses, double fPurity) {
		Node kNode = new Node();
		double[] afCounts = counts(anCategories, anSamples, anClasses);
		int nMajority = Learning.argmax(afCounts);
		kNode.m_nClass = anClasses[nMajority];
		kNode.m_fPurity = afCounts[nMajority] / anSamples.length;
		double fBest = impurity(afCounts) * anSamples.length;
		if (kNode.m_fPurity >= fPurity) {
			return kNode;
		}
		for (int j = 0; j != afValues[0].length; j++) {
			double[] afSorted = new double[anSamples.length];
			for (int i = 0; i != anSamples.length; i++) {
				afSorted[i] = afValues[anSamples[i]][j];
			}
			java.util.Arrays.sort(afSorted);
			for (int i = 1; i < afSorted.length; i++) {
				if (afSorted[i] == afSorted[i - 1]) {
					continue;
				}
				double fSplit = (afSorted[i - 1] + afSorted[i]) / 2;
				int[][] aanSides = split(afValues, anSamples, j, fSplit);
				double fImpurity = impurity(counts(anCategories, aanSides[0], anClasses)) * aanSides[0].length
					+ impurity(counts(anCategories, aanSides[1], anClasses)) * aanSides[1].length;
				if (fImpurity < fBest - 1e-12) {
					fBest = fImpurity;
					kNode.m_nColumn = j;
					kNode.m_fSplit = fSplit;
				}
			}
		}
		if (kNode.m_nColumn != -1) {
			int[][] aanSides = split(afValues, anSamples, kNode.m_nColumn, kNode.m_fSplit);
			kNode.m_kLeft = gini(afValues, anCategories, aanSides[0], anClasses, fPurity);
			kNode.m_kRight = gini(afValues, anCategories, aanSides[1], anClasses, fPurity);
		}
		return kNode;
	}

	/** The samples with a value of column j below fSplit, and the others. */
	private static int[][] split(double[][] afValues, int[] anSamples, int j, double fSplit) {
		int nLeft = 0;
		for (int i = 0; i != anSamples.length; i++) {
			nLeft += afValues[anSamples[i]][j] < fSplit ? 1 : 0;
		}
		int[][] aanSides = {new int[nLeft], new int[anSamples.length - nLeft]};
		int[] anFilled = new int[2];
		for (int i = 0; i != anSamples.length; i++) {
			int nSide = afValues[anSamples[i]][j] < fSplit ? 0 : 1;
			aanSides[nSide][anFilled[nSide]++] = anSamples[i];
		}
		return aanSides;
	}

	private static double[] counts(int[] anCategories, int[] anSamples, int[] anClasses) {
		double[] afCounts = new double[anClasses.length];
		for (int i = 0; i != anSamples.length; i++) {
			afCounts[java.util.Arrays.binarySearch(anClasses, anCategories[anSamples[i]])]++;
		}
		return afCounts;
	}

	/** Gini impurity 1 - sum of squared class shares. */
	private static double impurity(double[] afCounts) {
		double fTotal = 0;
		double fSquares = 0;
		for (int k = 0; k != afCounts.length; k++) {
			fTotal += afCounts[k];
			fSquares += afCounts[k] * afCounts[k];
		}
		return fTotal == 0 ? 0 : 1 - fSquares / (fTotal * fTotal);
	}
}
