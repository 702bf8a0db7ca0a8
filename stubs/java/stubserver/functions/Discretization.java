package stubserver.functions;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.stat.StatUtils;
import org.apache.commons.math3.stat.descriptive.rank.Percentile;

import stubserver.Function;
import stubserver.Repository;
import stubserver.Run;

/**
 * Part of the server stand-in (see stubserver.Server): the discretization server (1121,
 * mmc.ui.parameters.discretization.DiscretizationParameters). Each row (19002), each column
 * (19003) or the whole table (19004) is cut into 19005 bins: at its quantiles (19000, commons-math3
 * Percentile) or into equal widths between its minimum and maximum (19001). A value goes to bin b
 * (0 to bins - 1) when b of the inner boundaries lie below it, so bin b holds the values up to and
 * including boundary b + 1.
 * <p>
 * Outputs: 2008 the table of bin numbers, same shape and gene columns as the input; 19900 the
 * boundaries, one column per row, gene column or the whole table, rows minimum, the inner
 * boundaries and maximum.
 */
public final class Discretization implements Function {

	public void evaluate(Run kRun) {
		double[][] aafTable = CdlTables.values(kRun.getInput());
		int[] anGenes = CdlTables.columnIdentifiers(kRun.getInput());
		int nBins = CdlTables.integerParameter(kRun, 19005);
		boolean bQuantile = kRun.getParameter(19000) != null;
		if (!bQuantile && kRun.getParameter(19001) == null) {
			throw new IllegalArgumentException("No discretization method (19000 or 19001) is given.");
		}
		if (nBins < 2) {
			throw new IllegalArgumentException("The number of bins has to be at least 2.");
		}
		boolean bRows = kRun.getParameter(19002) != null;
		boolean bGlobal = kRun.getParameter(19004) != null;
		int nRows = aafTable.length;
		int nColumns = anGenes.length;
		double[][] aafGroups;
		if (bRows) {
			aafGroups = aafTable;
		} else if (bGlobal) {
			aafGroups = new double[1][nRows * nColumns];
			for (int i = 0; i != nRows; i++) {
				System.arraycopy(aafTable[i], 0, aafGroups[0], i * nColumns, nColumns);
			}
		} else {
			aafGroups = CdlTables.transpose(aafTable);
		}
		double[][] aafBoundaries = new double[nBins + 1][aafGroups.length];
		for (int g = 0; g != aafGroups.length; g++) {
			double fMinimum = StatUtils.min(aafGroups[g]);
			double fMaximum = StatUtils.max(aafGroups[g]);
			aafBoundaries[0][g] = fMinimum;
			aafBoundaries[nBins][g] = fMaximum;
			for (int b = 1; b != nBins; b++) {
				aafBoundaries[b][g] = bQuantile ? new Percentile().evaluate(aafGroups[g], 100.0 * b / nBins)
					: fMinimum + b * (fMaximum - fMinimum) / nBins;
			}
		}
		double[][] aafBins = new double[nRows][nColumns];
		for (int i = 0; i != nRows; i++) {
			for (int j = 0; j != nColumns; j++) {
				int g = bRows ? i : bGlobal ? 0 : j;
				int nBin = 0;
				for (int b = 1; b != nBins; b++) {
					if (aafBoundaries[b][g] < aafTable[i][j]) {
						nBin++;
					}
				}
				aafBins[i][j] = nBin;
			}
		}
		kRun.setOutput(Repository.m_knPrimary, CdlTables.doubleTable(aafBins, nColumns, anGenes));
		int[] anBoundaryColumns = new int[aafGroups.length];
		if (!bRows && !bGlobal) {
			anBoundaryColumns = anGenes;
		}
		kRun.setOutput(19900, CdlTables.doubleTable(aafBoundaries, aafGroups.length, anBoundaryColumns));
	}
}
