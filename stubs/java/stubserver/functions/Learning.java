package stubserver.functions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AbstractTable;
import mmc.cdl.AbstractVector;
import mmc.cdl.IncompleteVector;
import mmc.cdl.Primitive;
import mmc.cdl.Table;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultIncompleteTable;
import mmc.cdl.default_impl.DefaultIncompleteVector;
import mmc.cdl.default_impl.DefaultTable;
import mmc.cdl.default_impl.DefaultVector;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import stubserver.Run;

/**
 * Part of the server stand-in (see stubserver.Server): what the classifier, association, IBIS and
 * decision-tree functions share, that is reading the input table and the parameters, building the
 * output tables, the committee's folds and the serialized models kept in an experiment's outputs.
 * <p>
 * Categories are the values of the client's variables: classes are 1 and up, 0 ("Unknown") and
 * negative values mark a sample without a class, which no learner trains on.
 */
final class Learning {

	private Learning() {
	}

	/** The table as rows (samples) by columns (genes); a missing cell is NaN. */
	static double[][] values(AbstractTable kTable) {
		int nRows = kTable.getNumberOfRows().getValue();
		int nColumns = kTable.getNumberOfColumns().getValue();
		double[][] afValues = new double[nRows][nColumns];
		for (int j = 0; j != nColumns; j++) {
			for (int i = 0; i != nRows; i++) {
				Primitive kValue = Tables.getElement(kTable, new mmc.cdl.Integer(i), new mmc.cdl.Integer(j));
				afValues[i][j] = kValue == null ? Double.NaN : Primitives.doubleValue(kValue);
			}
		}
		return afValues;
	}

	/** The column identifiers (gene identifiers) of a table, in column order. */
	static int[] genes(AbstractTable kTable) {
		int[] anGenes = new int[kTable.getNumberOfColumns().getValue()];
		for (int j = 0; j != anGenes.length; j++) {
			anGenes[j] = Tables.getColumn(kTable, new mmc.cdl.Integer(j)).getIdentifier().getValue();
		}
		return anGenes;
	}

	/**
	 * One category per sample from a Vector, or from column 0 of a Table, of numbers; samples past
	 * its end and missing elements get 0 (no class).
	 */
	static int[] categories(AbstractDataType kValues, int nSamples) {
		AbstractVector kVector = kValues instanceof AbstractTable
			? Tables.getColumn((AbstractTable) kValues, new mmc.cdl.Integer(0)) : (AbstractVector) kValues;
		int[] anCategories = new int[nSamples];
		for (int i = 0; i < nSamples && i < kVector.getLength().getValue(); i++) {
			Primitive kValue = Tables.getElement(kVector, new mmc.cdl.Integer(i));
			anCategories[i] = kValue == null ? 0 : (int) Primitives.doubleValue(kValue);
		}
		return anCategories;
	}

	/** The samples that have a class (category 1 and up), in sample order. */
	static int[] labelled(int[] anCategories) {
		List kSamples = new ArrayList();
		for (int i = 0; i != anCategories.length; i++) {
			if (anCategories[i] > 0) {
				kSamples.add(new Integer(i));
			}
		}
		int[] anSamples = new int[kSamples.size()];
		for (int i = 0; i != anSamples.length; i++) {
			anSamples[i] = ((Integer) kSamples.get(i)).intValue();
		}
		return anSamples;
	}

	/** The distinct classes among the given samples, in increasing order. */
	static int[] classes(int[] anCategories, int[] anSamples) {
		java.util.TreeSet kClasses = new java.util.TreeSet();
		for (int i = 0; i != anSamples.length; i++) {
			kClasses.add(new Integer(anCategories[anSamples[i]]));
		}
		int[] anClasses = new int[kClasses.size()];
		int k = 0;
		for (java.util.Iterator it = kClasses.iterator(); it.hasNext();) {
			anClasses[k++] = ((Integer) it.next()).intValue();
		}
		return anClasses;
	}

	/**
	 * The training samples of each of nMembers committee members: the samples are shuffled with
	 * the seed and dealt into nMembers folds, and member m trains on every fold but fold m, which
	 * it has not seen.
	 */
	static int[][] folds(int[] anSamples, int nMembers, long nSeed, boolean bTraining) {
		if (nMembers < 2 || nMembers > anSamples.length) {
			throw new IllegalArgumentException("The committee needs between 2 and " + anSamples.length + " members.");
		}
		int[] anShuffled = (int[]) anSamples.clone();
		Random kRandom = new Random(nSeed);
		for (int i = anShuffled.length - 1; i > 0; i--) {
			int j = kRandom.nextInt(i + 1);
			int nSwap = anShuffled[i];
			anShuffled[i] = anShuffled[j];
			anShuffled[j] = nSwap;
		}
		int[][] aanFolds = new int[nMembers][];
		for (int m = 0; m != nMembers; m++) {
			List kFold = new ArrayList();
			for (int i = 0; i != anShuffled.length; i++) {
				if ((i % nMembers == m) != bTraining) {
					kFold.add(new Integer(anShuffled[i]));
				}
			}
			aanFolds[m] = new int[kFold.size()];
			for (int i = 0; i != aanFolds[m].length; i++) {
				aanFolds[m][i] = ((Integer) kFold.get(i)).intValue();
			}
		}
		return aanFolds;
	}

	static int argmax(double[] afValues) {
		int nBest = 0;
		for (int k = 1; k < afValues.length; k++) {
			if (afValues[k] > afValues[nBest]) {
				nBest = k;
			}
		}
		return nBest;
	}

	/**
	 * The committee's call for a sample from its members' votes (member by class): the class most
	 * members vote for, if at least the fraction fMinimum of them do, else 0 (no call).
	 */
	static int call(double[][] aafVotes, int[] anClasses, double fMinimum) {
		int[] anCounts = new int[anClasses.length];
		for (int m = 0; m != aafVotes.length; m++) {
			anCounts[argmax(aafVotes[m])]++;
		}
		int nBest = 0;
		for (int k = 1; k < anCounts.length; k++) {
			if (anCounts[k] > anCounts[nBest]) {
				nBest = k;
			}
		}
		return anCounts[nBest] >= fMinimum * aafVotes.length ? anClasses[nBest] : 0;
	}

	// ---------------------------------------------------------------- parameters

	static int integer(Run kRun, int nIdentifier) {
		return Primitives.intValue((Primitive) required(kRun, nIdentifier));
	}

	static double real(Run kRun, int nIdentifier) {
		return Primitives.doubleValue((Primitive) required(kRun, nIdentifier));
	}

	/** True if the Boolean parameter is sent and true. */
	static boolean flag(Run kRun, int nIdentifier) {
		AbstractDataType kValue = kRun.getParameter(nIdentifier);
		return kValue != null && Primitives.booleanValue((Primitive) kValue);
	}

	static AbstractDataType required(Run kRun, int nIdentifier) {
		AbstractDataType kValue = kRun.getParameter(nIdentifier);
		if (kValue == null) {
			throw new IllegalArgumentException("parameter " + nIdentifier + " is missing");
		}
		return kValue;
	}

	// ---------------------------------------------------------------- outputs

	/** A Table of Doubles, rows by columns, with the given column identifiers. */
	static Table table(double[][] afRows, int[] anIdentifiers) {
		Type[] akTypes = new Type[anIdentifiers.length];
		Vector[] akColumns = new Vector[anIdentifiers.length];
		for (int j = 0; j != anIdentifiers.length; j++) {
			Primitive[] akValues = new Primitive[afRows.length];
			for (int i = 0; i != afRows.length; i++) {
				akValues[i] = new mmc.cdl.Double(afRows[i][j]);
			}
			akTypes[j] = Type.e_kDouble;
			akColumns[j] = new DefaultVector(Type.e_kDouble, new mmc.cdl.Integer(anIdentifiers[j]), new mmc.cdl.Boolean(false),
				null, new mmc.cdl.Integer(afRows.length), akValues);
		}
		return new DefaultTable(new mmc.cdl.Integer(afRows.length), new mmc.cdl.Integer(anIdentifiers.length), akTypes, akColumns);
	}

	/** A one-column Table of Doubles with column identifier 0. */
	static Table column(double[] afValues) {
		double[][] afRows = new double[afValues.length][1];
		for (int i = 0; i != afValues.length; i++) {
			afRows[i][0] = afValues[i];
		}
		return table(afRows, new int[1]);
	}

	/** An IncompleteTable of Doubles in which NaN cells are missing (hold the hole value). */
	static AbstractTable incompleteTable(double[][] afRows, int[] anIdentifiers) {
		Type[] akTypes = new Type[anIdentifiers.length];
		IncompleteVector[] akColumns = new IncompleteVector[anIdentifiers.length];
		for (int j = 0; j != anIdentifiers.length; j++) {
			Primitive[] akValues = new Primitive[afRows.length];
			for (int i = 0; i != afRows.length; i++) {
				akValues[i] = new mmc.cdl.Double(Double.isNaN(afRows[i][j]) ? -Double.MAX_VALUE : afRows[i][j]);
			}
			akTypes[j] = Type.e_kDouble;
			akColumns[j] = new DefaultIncompleteVector(Type.e_kDouble, new mmc.cdl.Integer(anIdentifiers[j]),
				new mmc.cdl.Boolean(false), null, new mmc.cdl.Integer(afRows.length), akValues);
		}
		return new DefaultIncompleteTable(new mmc.cdl.Integer(afRows.length), new mmc.cdl.Integer(anIdentifiers.length), akTypes, akColumns);
	}

	static Vector doubles(double[] afValues) {
		Primitive[] akValues = new Primitive[afValues.length];
		for (int i = 0; i != afValues.length; i++) {
			akValues[i] = new mmc.cdl.Double(afValues[i]);
		}
		return new DefaultVector(Type.e_kDouble, new mmc.cdl.Integer(0), new mmc.cdl.Boolean(false), null,
			new mmc.cdl.Integer(akValues.length), akValues);
	}

	static Vector integers(int[] anValues) {
		Primitive[] akValues = new Primitive[anValues.length];
		for (int i = 0; i != anValues.length; i++) {
			akValues[i] = new mmc.cdl.Integer(anValues[i]);
		}
		return new DefaultVector(Type.e_kInteger, new mmc.cdl.Integer(0), new mmc.cdl.Boolean(false), null,
			new mmc.cdl.Integer(akValues.length), akValues);
	}

	/** A model kept in an experiment's output: Java serialization in Base64 text. */
	static mmc.cdl.String serialize(Object kModel) {
		try {
			ByteArrayOutputStream kBytes = new ByteArrayOutputStream();
			ObjectOutputStream kOut = new ObjectOutputStream(kBytes);
			kOut.writeObject(kModel);
			kOut.close();
			return new mmc.cdl.String(Base64.getEncoder().encodeToString(kBytes.toByteArray()));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	static Object deserialize(AbstractDataType kText) {
		try {
			byte[] abBytes = Base64.getDecoder().decode(((mmc.cdl.String) kText).getString());
			return new ObjectInputStream(new ByteArrayInputStream(abBytes)).readObject();
		} catch (Exception e) {
			throw new IllegalArgumentException("not a model made by this server: " + e);
		}
	}
}
