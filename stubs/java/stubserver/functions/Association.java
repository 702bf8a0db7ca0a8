package stubserver.functions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AbstractTable;
import mmc.cdl.Pair;
import mmc.cdl.Type;
import weka.associations.Apriori;
import weka.associations.AssociationRule;
import weka.associations.Item;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instances;
import stubserver.Function;
import stubserver.Repository;
import stubserver.Run;

/**
 * Part of the server stand-in (see stubserver.Server): association mining on a discretized table
 * (its values are items gene = value), by Apriori (server identifier 1125, weka Apriori) and by
 * SLAM (1113).
 * <p>
 * Apriori keeps the rules with at least 22003 samples of support, the confidence 22004, between
 * 22001 and 22002 items and a Matthews correlation between premise and consequence of at least
 * 22008. In prediction mode (22005 = 22007) only the rules that predict the class vector 22000 are
 * kept. Output 2008 has one row per rule and one column per gene (the rule's value of the gene,
 * missing if the rule has none), in prediction mode then the predicted class.
 * <p>
 * SLAM samples 12000 times: it draws 12001 samples of one class (classes in turn when 12002
 * cycling is on, else the class of a random sample; categories from 12023) and takes the genes on
 * which they all agree (their minimal hypercube). A hypercube that at least 12003 samples lie in
 * (have all its values) is an association of that class: its support is the number of samples of
 * the class in it, its Matthews correlation that of lying in it with being of the class.
 * Associations are culled by Matthews correlation (12012, 12013), support (12015, 12016) and
 * ranking (top 12022 overall with 12027, top 12026 of each class with 12028).
 */
public final class Association implements Function {

	public void evaluate(Run kRun) {
		if (kRun.getFunction().getServerIdentifier().getValue() == 1125) {
			apriori(kRun);
		} else {
			slam(kRun);
		}
	}

	// ---------------------------------------------------------------- Apriori

	private static void apriori(Run kRun) {
		AbstractTable kInput = kRun.getInput();
		double[][] afValues = Learning.values(kInput);
		int nSamples = afValues.length;
		int nGenes = afValues[0].length;
		boolean bPrediction = Learning.integer(kRun, 22005) == 22007;
		ArrayList kAttributes = new ArrayList();
		List kLevels = new ArrayList();
		for (int j = 0; j != nGenes; j++) {
			kLevels.add(levels(afValues, j));
			kAttributes.add(new Attribute("g" + j, labels((double[]) kLevels.get(j))));
		}
		if (bPrediction) {
			double[][] afClasses = new double[nSamples][1];
			int[] anClasses = Learning.categories(Learning.required(kRun, 22000), nSamples);
			for (int i = 0; i != nSamples; i++) {
				afClasses[i][0] = anClasses[i];
			}
			kLevels.add(levels(afClasses, 0));
			kAttributes.add(new Attribute("class", labels((double[]) kLevels.get(nGenes))));
			for (int i = 0; i != nSamples; i++) {
				afValues[i] = append(afValues[i], anClasses[i]);
			}
		}
		Instances kData = new Instances("items", kAttributes, nSamples);
		for (int i = 0; i != nSamples; i++) {
			double[] afRow = new double[kAttributes.size()];
			for (int j = 0; j != afRow.length; j++) {
				double[] afLevels = (double[]) kLevels.get(j);
				afRow[j] = Double.isNaN(afValues[i][j]) ? weka.core.Utils.missingValue()
					: java.util.Arrays.binarySearch(afLevels, afValues[i][j]);
			}
			kData.add(new DenseInstance(1.0, afRow));
		}
		Apriori kApriori = new Apriori();
		double fSupport = Math.min(1.0, Learning.integer(kRun, 22003) / (double) nSamples);
		kApriori.setLowerBoundMinSupport(fSupport);
		kApriori.setUpperBoundMinSupport(fSupport);
		kApriori.setMinMetric(Learning.real(kRun, 22004));
		kApriori.setNumRules(Integer.MAX_VALUE);
		List kRules;
		try {
			kApriori.buildAssociations(kData);
			kRules = kApriori.getAssociationRules().getRules();
		} catch (Exception e) {
			throw new IllegalArgumentException("Apriori failed: " + e);
		}
		int nMinimum = Learning.integer(kRun, 22001);
		int nMaximum = Learning.integer(kRun, 22002);
		double fMatthews = Learning.real(kRun, 22008);
		List kKept = new ArrayList();
		for (Iterator it = kRules.iterator(); it.hasNext();) {
			AssociationRule kRule = (AssociationRule) it.next();
			int nItems = kRule.getPremise().size() + kRule.getConsequence().size();
			if (nItems < nMinimum || nItems > nMaximum) {
				continue;
			}
			if (bPrediction && (kRule.getConsequence().size() != 1
					|| ((Item) kRule.getConsequence().iterator().next()).getAttribute().index() != nGenes
					|| items(kRule.getPremise(), kLevels).containsKey(new Integer(nGenes)))) {
				continue;
			}
			boolean[] abPremise = matches(afValues, items(kRule.getPremise(), kLevels));
			boolean[] abConsequence = matches(afValues, items(kRule.getConsequence(), kLevels));
			if (matthews(abPremise, abConsequence) >= fMatthews) {
				kKept.add(kRule);
			}
		}
		if (kKept.isEmpty()) {
			throw new IllegalArgumentException("No rule reaches the support, confidence and Matthews bounds.");
		}
		int nColumns = kAttributes.size();
		double[][] afRules = new double[kKept.size()][nColumns];
		for (int r = 0; r != afRules.length; r++) {
			java.util.Arrays.fill(afRules[r], Double.NaN);
			AssociationRule kRule = (AssociationRule) kKept.get(r);
			Map kItems = items(kRule.getPremise(), kLevels);
			kItems.putAll(items(kRule.getConsequence(), kLevels));
			for (Iterator it = kItems.entrySet().iterator(); it.hasNext();) {
				Map.Entry kItem = (Map.Entry) it.next();
				afRules[r][((Integer) kItem.getKey()).intValue()] = ((Double) kItem.getValue()).doubleValue();
			}
		}
		int[] anIdentifiers = new int[nColumns];
		System.arraycopy(Learning.genes(kInput), 0, anIdentifiers, 0, nGenes);
		kRun.setOutput(Repository.m_knPrimary, Learning.incompleteTable(afRules, anIdentifiers));
	}

	/** The distinct values of column j, in increasing order. */
	private static double[] levels(double[][] afValues, int j) {
		TreeSet kLevels = new TreeSet();
		for (int i = 0; i != afValues.length; i++) {
			if (!Double.isNaN(afValues[i][j])) {
				kLevels.add(new Double(afValues[i][j]));
			}
		}
		double[] afLevels = new double[kLevels.size()];
		int k = 0;
		for (Iterator it = kLevels.iterator(); it.hasNext();) {
			afLevels[k++] = ((Double) it.next()).doubleValue();
		}
		return afLevels;
	}

	private static List labels(double[] afLevels) {
		List kLabels = new ArrayList();
		for (int k = 0; k != afLevels.length; k++) {
			kLabels.add(String.valueOf(afLevels[k]));
		}
		return kLabels;
	}

	private static double[] append(double[] afRow, double fValue) {
		double[] afResult = new double[afRow.length + 1];
		System.arraycopy(afRow, 0, afResult, 0, afRow.length);
		afResult[afRow.length] = fValue;
		return afResult;
	}

	/** Column index to value of each item. */
	private static Map items(java.util.Collection kItems, List kLevels) {
		Map kResult = new TreeMap();
		for (Iterator it = kItems.iterator(); it.hasNext();) {
			Item kItem = (Item) it.next();
			int j = kItem.getAttribute().index();
			int nLevel = kItem.getAttribute().indexOfValue(kItem.getItemValueAsString());
			kResult.put(new Integer(j), new Double(((double[]) kLevels.get(j))[nLevel]));
		}
		return kResult;
	}

	/** Whether each sample has all the items (column index to value). */
	private static boolean[] matches(double[][] afValues, Map kItems) {
		boolean[] abMatch = new boolean[afValues.length];
		for (int i = 0; i != afValues.length; i++) {
			abMatch[i] = true;
			for (Iterator it = kItems.entrySet().iterator(); it.hasNext();) {
				Map.Entry kItem = (Map.Entry) it.next();
				abMatch[i] &= afValues[i][((Integer) kItem.getKey()).intValue()] == ((Double) kItem.getValue()).doubleValue();
			}
		}
		return abMatch;
	}

	/** Matthews correlation coefficient of two indicators; 0 when one of them is constant. */
	static double matthews(boolean[] abFirst, boolean[] abSecond) {
		double fBoth = 0, fFirst = 0, fSecond = 0, n = abFirst.length;
		for (int i = 0; i != abFirst.length; i++) {
			fFirst += abFirst[i] ? 1 : 0;
			fSecond += abSecond[i] ? 1 : 0;
			fBoth += abFirst[i] && abSecond[i] ? 1 : 0;
		}
		double fDenominator = Math.sqrt(fFirst * fSecond * (n - fFirst) * (n - fSecond));
		return fDenominator == 0 ? 0 : (fBoth * n - fFirst * fSecond) / fDenominator;
	}

	// ---------------------------------------------------------------- SLAM

	private static void slam(Run kRun) {
		AbstractTable kInput = kRun.getInput();
		double[][] afValues = Learning.values(kInput);
		int[] anCategories = Learning.categories(Learning.required(kRun, 12023), afValues.length);
		int[] anSamples = Learning.labelled(anCategories);
		int[] anClasses = Learning.classes(anCategories, anSamples);
		if (anClasses.length == 0) {
			throw new IllegalArgumentException("No sample has a class.");
		}
		int nIterations = Learning.integer(kRun, 12000);
		int nSize = Learning.integer(kRun, 12001);
		int nMinimumSupport = Learning.integer(kRun, 12003);
		boolean bCycling = Learning.flag(kRun, 12002);
		Random kRandom = new Random(Learning.integer(kRun, 12021));
		Map kFound = new LinkedHashMap();
		for (int t = 0; t != nIterations; t++) {
			if (t % Math.max(1, nIterations / 100) == 0 && !kRun.progress(100 * t / nIterations)) {
				return;
			}
			int nClass = bCycling ? anClasses[t % anClasses.length] : anCategories[anSamples[kRandom.nextInt(anSamples.length)]];
			List kMembers = new ArrayList();
			for (int i = 0; i != anSamples.length; i++) {
				if (anCategories[anSamples[i]] == nClass) {
					kMembers.add(new Integer(anSamples[i]));
				}
			}
			java.util.Collections.shuffle(kMembers, kRandom);
			Map kCube = new TreeMap();
			int nFirst = ((Integer) kMembers.get(0)).intValue();
			for (int j = 0; j != afValues[nFirst].length; j++) {
				boolean bAgree = !Double.isNaN(afValues[nFirst][j]);
				for (int s = 1; s < nSize && s < kMembers.size(); s++) {
					bAgree &= afValues[((Integer) kMembers.get(s)).intValue()][j] == afValues[nFirst][j];
				}
				if (bAgree) {
					kCube.put(new Integer(j), new Double(afValues[nFirst][j]));
				}
			}
			int nInside = 0;
			boolean[] abInside = matches(afValues, kCube);
			for (int i = 0; i != abInside.length; i++) {
				nInside += abInside[i] ? 1 : 0;
			}
			if (!kCube.isEmpty() && nInside >= nMinimumSupport) {
				kFound.put(nClass + " " + kCube, new Object[] {new Integer(nClass), kCube});
			}
		}
		List kKept = new ArrayList();
		for (Iterator it = kFound.values().iterator(); it.hasNext();) {
			Object[] akFound = (Object[]) it.next();
			int nClass = ((Integer) akFound[0]).intValue();
			boolean[] abMatch = matches(afValues, (Map) akFound[1]);
			boolean[] abClass = new boolean[afValues.length];
			double fSupport = 0;
			for (int i = 0; i != afValues.length; i++) {
				abClass[i] = anCategories[i] == nClass;
				fSupport += abMatch[i] && abClass[i] ? 1 : 0;
			}
			double fMatthews = matthews(abMatch, abClass);
			if ((!Learning.flag(kRun, 12012) || fMatthews >= Learning.real(kRun, 12013))
					&& (!Learning.flag(kRun, 12015) || fSupport >= Learning.integer(kRun, 12016))) {
				kKept.add(new Object[] {akFound[0], akFound[1], new Double(fSupport), new Double(fMatthews)});
			}
		}
		java.util.Collections.sort(kKept, new java.util.Comparator() {
			public int compare(Object kOne, Object kTwo) {
				return ((Double) ((Object[]) kTwo)[3]).compareTo((Double) ((Object[]) kOne)[3]);
			}
		});
		if (Learning.flag(kRun, 12027) && kKept.size() > Learning.integer(kRun, 12022)) {
			kKept = new ArrayList(kKept.subList(0, Learning.integer(kRun, 12022)));
		}
		if (Learning.flag(kRun, 12028)) {
			Map kPerClass = new TreeMap();
			for (Iterator it = kKept.iterator(); it.hasNext();) {
				Object[] akAssociation = (Object[]) it.next();
				Integer kClass = (Integer) akAssociation[0];
				int nSoFar = kPerClass.containsKey(kClass) ? ((Integer) kPerClass.get(kClass)).intValue() : 0;
				if (nSoFar >= Learning.integer(kRun, 12026)) {
					it.remove();
				}
				kPerClass.put(kClass, new Integer(nSoFar + 1));
			}
		}
		output(kRun, kInput, kKept);
	}

	/**
	 * 12200: a List of associations, each a List of Pairs: (value, gene column) per gene, then
	 * (class, 0), (support, 0), (Matthews, 0). 12201: their number. 2008: one row per association
	 * with its class, its value of each gene (missing if none), Matthews correlation and support.
	 */
	private static void output(Run kRun, AbstractTable kInput, List kKept) {
		int[] anGenes = Learning.genes(kInput);
		AbstractDataType[] akAssociations = new AbstractDataType[kKept.size()];
		double[][] afRows = new double[kKept.size()][anGenes.length + 3];
		for (int r = 0; r != akAssociations.length; r++) {
			Object[] akAssociation = (Object[]) kKept.get(r);
			Map kCube = (Map) akAssociation[1];
			int nClass = ((Integer) akAssociation[0]).intValue();
			double fSupport = ((Double) akAssociation[2]).doubleValue();
			double fMatthews = ((Double) akAssociation[3]).doubleValue();
			List kPairs = new ArrayList();
			java.util.Arrays.fill(afRows[r], Double.NaN);
			for (Iterator it = kCube.entrySet().iterator(); it.hasNext();) {
				Map.Entry kItem = (Map.Entry) it.next();
				int j = ((Integer) kItem.getKey()).intValue();
				double fValue = ((Double) kItem.getValue()).doubleValue();
				kPairs.add(new Pair(new mmc.cdl.Double(fValue), new mmc.cdl.Integer(j)));
				afRows[r][j + 1] = fValue;
			}
			kPairs.add(new Pair(new mmc.cdl.Character((byte) nClass), new mmc.cdl.Integer(0)));
			kPairs.add(new Pair(new mmc.cdl.Double(fSupport), new mmc.cdl.Integer(0)));
			kPairs.add(new Pair(new mmc.cdl.Double(fMatthews), new mmc.cdl.Integer(0)));
			akAssociations[r] = new mmc.cdl.List(Type.e_kPair, new mmc.cdl.Integer(kPairs.size()),
				(AbstractDataType[]) kPairs.toArray(new AbstractDataType[0]));
			afRows[r][0] = nClass;
			afRows[r][anGenes.length + 1] = fMatthews;
			afRows[r][anGenes.length + 2] = fSupport;
		}
		int[] anIdentifiers = new int[anGenes.length + 3];
		System.arraycopy(anGenes, 0, anIdentifiers, 1, anGenes.length);
		kRun.setOutput(12200, new mmc.cdl.List(Type.e_kList, new mmc.cdl.Integer(akAssociations.length), akAssociations));
		kRun.setOutput(12201, new mmc.cdl.Integer(akAssociations.length));
		kRun.setOutput(Repository.m_knPrimary, Learning.incompleteTable(afRows, anIdentifiers));
	}
}
