package stubserver.functions;

import java.util.List;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AbstractTable;
import mmc.cdl.Primitive;
import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.cdl.Table;
import mmc.cdl.Type;
import mmc.cdl.default_impl.DefaultSparseTable;
import mmc.cdl.default_impl.DefaultSparseVector;
import mmc.cdl.default_impl.DefaultTable;
import mmc.cdl.default_impl.DefaultVector;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import stubserver.Run;

/**
 * Part of the server stand-in (see stubserver.Server): reads an input table into plain arrays and
 * the parameters of a run, and builds the output tables of the clustering, PCA, discretization and
 * profile matching functions.
 */
final class CdlTables {

	private CdlTables() {
	}

	/** The parameter with the given identifier; a missing one throws. */
	static AbstractDataType parameter(Run kRun, int nIdentifier) {
		AbstractDataType kValue = kRun.getParameter(nIdentifier);
		if (kValue == null) {
			throw new IllegalArgumentException("Parameter " + nIdentifier + " is missing.");
		}
		return kValue;
	}

	static int integerParameter(Run kRun, int nIdentifier) {
		return Primitives.intValue((Primitive) parameter(kRun, nIdentifier));
	}

	static double doubleParameter(Run kRun, int nIdentifier) {
		return Primitives.doubleValue((Primitive) parameter(kRun, nIdentifier));
	}

	static boolean booleanParameter(Run kRun, int nIdentifier) {
		return Primitives.booleanValue((Primitive) parameter(kRun, nIdentifier));
	}

	/** The elements of a vector parameter as doubles (booleans read as 1 and 0). */
	static double[] vectorParameter(Run kRun, int nIdentifier) {
		mmc.cdl.Vector kVector = (mmc.cdl.Vector) parameter(kRun, nIdentifier);
		double[] afValues = new double[kVector.getLength().getValue()];
		for (int i = 0; i != afValues.length; i++) {
			afValues[i] = Primitives.doubleValue(kVector.getElement(new mmc.cdl.Integer(i)));
		}
		return afValues;
	}

	/** The values of a table as [row][column]; a missing value reads as NaN. */
	static double[][] values(AbstractTable kTable) {
		int nRows = kTable.getNumberOfRows().getValue();
		int nColumns = kTable.getNumberOfColumns().getValue();
		double[][] aafValues = new double[nRows][nColumns];
		for (int i = 0; i != nRows; i++) {
			for (int j = 0; j != nColumns; j++) {
				Primitive kValue = Tables.getElement(kTable, new mmc.cdl.Integer(i), new mmc.cdl.Integer(j));
				aafValues[i][j] = kValue == null ? Double.NaN : Primitives.doubleValue(kValue);
			}
		}
		return aafValues;
	}

	/** The column identifiers (gene identifiers) of a table, in column order. */
	static int[] columnIdentifiers(AbstractTable kTable) {
		int[] anIdentifiers = new int[kTable.getNumberOfColumns().getValue()];
		for (int j = 0; j != anIdentifiers.length; j++) {
			anIdentifiers[j] = Tables.getColumn(kTable, new mmc.cdl.Integer(j)).getIdentifier().getValue();
		}
		return anIdentifiers;
	}

	/** The transpose of a [row][column] array. */
	static double[][] transpose(double[][] aafValues) {
		int nColumns = aafValues.length == 0 ? 0 : aafValues[0].length;
		double[][] aafResult = new double[nColumns][aafValues.length];
		for (int i = 0; i != aafValues.length; i++) {
			for (int j = 0; j != nColumns; j++) {
				aafResult[j][i] = aafValues[i][j];
			}
		}
		return aafResult;
	}

	/** A column of doubles with the given identifier. */
	static mmc.cdl.Vector doubleColumn(int nIdentifier, double[] afValues) {
		Primitive[] akValues = new Primitive[afValues.length];
		for (int i = 0; i != afValues.length; i++) {
			akValues[i] = new mmc.cdl.Double(afValues[i]);
		}
		return column(Type.e_kDouble, nIdentifier, akValues);
	}

	/** A column of integers with the given identifier. */
	static mmc.cdl.Vector integerColumn(int nIdentifier, int[] anValues) {
		Primitive[] akValues = new Primitive[anValues.length];
		for (int i = 0; i != anValues.length; i++) {
			akValues[i] = new mmc.cdl.Integer(anValues[i]);
		}
		return column(Type.e_kInteger, nIdentifier, akValues);
	}

	private static mmc.cdl.Vector column(Type kType, int nIdentifier, Primitive[] akValues) {
		return new DefaultVector(kType, new mmc.cdl.Integer(nIdentifier), new mmc.cdl.Boolean(false), null,
			new mmc.cdl.Integer(akValues.length), akValues);
	}

	/** A table of the given columns (mmc.cdl.Vector), each of nRows elements. */
	static Table table(int nRows, List kColumns) {
		mmc.cdl.Vector[] akColumns = (mmc.cdl.Vector[]) kColumns.toArray(new mmc.cdl.Vector[0]);
		Type[] akTypes = new Type[akColumns.length];
		for (int j = 0; j != akColumns.length; j++) {
			akTypes[j] = akColumns[j].getContainedType();
		}
		return new DefaultTable(new mmc.cdl.Integer(nRows), new mmc.cdl.Integer(akColumns.length), akTypes, akColumns);
	}

	/** A table of doubles from [row][column] values; column j gets identifier anIdentifiers[j], or 0 without them. */
	static Table doubleTable(double[][] aafValues, int nColumns, int[] anIdentifiers) {
		List kColumns = new java.util.ArrayList();
		double[][] aafColumns = transpose(aafValues);
		for (int j = 0; j != nColumns; j++) {
			kColumns.add(doubleColumn(anIdentifiers == null ? 0 : anIdentifiers[j], aafColumns.length == 0 ? new double[0] : aafColumns[j]));
		}
		return table(aafValues.length, kColumns);
	}

	/**
	 * A sparse table of nRows rows with one column per entry of anEntryRows: column c has an entry
	 * at each row anEntryRows[c][e] (ascending) holding akValues[c][e], and the identifier
	 * nFirstIdentifier + c.
	 */
	static SparseTable sparseTable(int nRows, int[][] anEntryRows, Primitive[][] akValues, int nFirstIdentifier) {
		SparseVector[] akColumns = new SparseVector[anEntryRows.length];
		Type[] akTypes = new Type[anEntryRows.length];
		for (int c = 0; c != anEntryRows.length; c++) {
			SparseVector.Entry[] akEntries = new SparseVector.Entry[anEntryRows[c].length];
			for (int e = 0; e != akEntries.length; e++) {
				akEntries[e] = new SparseVector.Entry(new mmc.cdl.Integer(anEntryRows[c][e]), akValues[c][e]);
			}
			akTypes[c] = akEntries.length == 0 ? Type.e_kBoolean : akValues[c][0].getType();
			akColumns[c] = new DefaultSparseVector(akTypes[c], new mmc.cdl.Integer(nFirstIdentifier + c),
				new mmc.cdl.Boolean(false), null, new mmc.cdl.Integer(nRows), new mmc.cdl.Integer(akEntries.length), akEntries);
		}
		return new DefaultSparseTable(new mmc.cdl.Integer(nRows), new mmc.cdl.Integer(akColumns.length), akTypes, akColumns);
	}

	/**
	 * The membership table of a clustering: nRows rows, column c lists the members anMembers[c]
	 * (item or cluster node indices, ascending) with the value true, identifier nFirstIdentifier + c.
	 */
	static SparseTable membership(int nRows, int[][] anMembers, int nFirstIdentifier) {
		Primitive[][] akValues = new Primitive[anMembers.length][];
		for (int c = 0; c != anMembers.length; c++) {
			akValues[c] = new Primitive[anMembers[c].length];
			for (int e = 0; e != anMembers[c].length; e++) {
				akValues[c][e] = new mmc.cdl.Boolean(true);
			}
		}
		return sparseTable(nRows, anMembers, akValues, nFirstIdentifier);
	}
}
