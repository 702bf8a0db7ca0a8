package stubserver.functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.Function;
import stubserver.Repository;
import stubserver.Run;

/**
 * Part of the server stand-in (see stubserver.Server): the profile matching server (1124,
 * mmc.ui.parameters.profile_matching.ProfileMatchingParameters). The target profile 21002 is
 * compared, on the points 21003 marks, with each gene (21000 = 21004: a gene's values over the
 * samples) or each sample (21005: a sample's values over the genes) by the point distance 21001
 * (see PointDistance).
 * <p>
 * Output 2008: one column of item indices (mmc.cdl.Integer), from the closest to the farthest
 * item; equal distances keep the item order.
 */
public final class ProfileMatching implements Function {

	public void evaluate(Run kRun) {
		double[][] aafTable = CdlTables.values(kRun.getInput());
		boolean bGenes = CdlTables.integerParameter(kRun, 21000) == 21004;
		double[][] aafItems = bGenes ? CdlTables.transpose(aafTable) : aafTable;
		double[] afTarget = CdlTables.vectorParameter(kRun, 21002);
		double[] afUse = CdlTables.vectorParameter(kRun, 21003);
		PointDistance kDistance = new PointDistance(CdlTables.integerParameter(kRun, 21001));
		int nPoints = aafItems.length == 0 ? 0 : aafItems[0].length;
		if (afTarget.length != nPoints || afUse.length != nPoints) {
			throw new IllegalArgumentException("The profile has " + afTarget.length + " points, but each "
				+ (bGenes ? "gene" : "sample") + " has " + nPoints + ".");
		}
		List kUsed = new ArrayList();
		for (int p = 0; p != nPoints; p++) {
			if (afUse[p] != 0) {
				kUsed.add(new Integer(p));
			}
		}
		double[] afProfile = select(afTarget, kUsed);
		final double[] afDistance = new double[aafItems.length];
		Integer[] akOrder = new Integer[aafItems.length];
		for (int i = 0; i != aafItems.length; i++) {
			afDistance[i] = kDistance.compute(select(aafItems[i], kUsed), afProfile);
			akOrder[i] = new Integer(i);
		}
		Arrays.sort(akOrder, new Comparator() {
			public int compare(Object kA, Object kB) {
				return Double.compare(afDistance[((Integer) kA).intValue()], afDistance[((Integer) kB).intValue()]);
			}
		});
		int[] anOrder = new int[akOrder.length];
		for (int i = 0; i != anOrder.length; i++) {
			anOrder[i] = akOrder[i].intValue();
		}
		List kColumns = new ArrayList();
		kColumns.add(CdlTables.integerColumn(0, anOrder));
		kRun.setOutput(Repository.m_knPrimary, CdlTables.table(anOrder.length, kColumns));
	}

	/** The values at the given points. */
	private static double[] select(double[] afValues, List kPoints) {
		double[] afResult = new double[kPoints.size()];
		for (int p = 0; p != afResult.length; p++) {
			afResult[p] = afValues[((Integer) kPoints.get(p)).intValue()];
		}
		return afResult;
	}
}
