package stubserver.functions;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.stat.correlation.Covariance;
import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;

import stubserver.Function;
import stubserver.Repository;
import stubserver.Run;

/**
 * Part of the server stand-in (see stubserver.Server): the principal component analysis server
 * (1119, mmc.ui.parameters.pca.PCAParameters). The variables are the genes (orientation 17003 =
 * 17005) or the samples (17004); the eigen decomposition (commons-math3) is of their covariance
 * matrix when 17002 is true, else of their correlation matrix. Both are centred, as the client's
 * zero-mean default (17001) asks; the client computes the scores itself.
 * <p>
 * Outputs, with min(observations, variables) components in decreasing variance: 2008 the
 * eigenvectors, one row per variable and one column per component; 17801 one row per component,
 * its variance (eigenvalue).
 */
public final class Pca implements Function {

	public void evaluate(Run kRun) {
		double[][] aafTable = CdlTables.values(kRun.getInput());
		int nOrientation = CdlTables.integerParameter(kRun, 17003);
		if (nOrientation != 17004 && nOrientation != 17005) {
			throw new IllegalArgumentException("Unsupported PCA orientation " + nOrientation + ".");
		}
		double[][] aafObservations = nOrientation == 17005 ? aafTable : CdlTables.transpose(aafTable);
		RealMatrix kMatrix = CdlTables.booleanParameter(kRun, 17002)
			? new Covariance(aafObservations).getCovarianceMatrix()
			: new PearsonsCorrelation(aafObservations).getCorrelationMatrix();
		EigenDecomposition kDecomposition = new EigenDecomposition(kMatrix);
		double[] afEigenvalues = kDecomposition.getRealEigenvalues();
		int nVariables = kMatrix.getRowDimension();
		int nComponents = Math.min(aafObservations.length, nVariables);
		Integer[] akOrder = new Integer[nVariables];
		for (int c = 0; c != nVariables; c++) {
			akOrder[c] = new Integer(c);
		}
		final double[] afSorted = afEigenvalues;
		java.util.Arrays.sort(akOrder, new java.util.Comparator() {
			public int compare(Object kA, Object kB) {
				return Double.compare(afSorted[((Integer) kB).intValue()], afSorted[((Integer) kA).intValue()]);
			}
		});
		double[][] aafVectors = new double[nVariables][nComponents];
		double[] afVariances = new double[nComponents];
		for (int c = 0; c != nComponents; c++) {
			int nComponent = akOrder[c].intValue();
			afVariances[c] = Math.max(0.0, afEigenvalues[nComponent]);
			for (int v = 0; v != nVariables; v++) {
				aafVectors[v][c] = kDecomposition.getEigenvector(nComponent).getEntry(v);
			}
		}
		kRun.setOutput(Repository.m_knPrimary, CdlTables.doubleTable(aafVectors, nComponents, null));
		List kVariances = new ArrayList();
		kVariances.add(CdlTables.doubleColumn(0, afVariances));
		kRun.setOutput(17801, CdlTables.table(nComponents, kVariances));
	}
}
