package stubserver.functions;

import java.util.ArrayList;

import mmc.cdl.AbstractTable;
import weka.classifiers.Classifier;
import weka.classifiers.functions.MultilayerPerceptron;
import weka.classifiers.functions.SMO;
import weka.classifiers.functions.supportVector.CachedKernel;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import stubserver.Function;
import stubserver.Repository;
import stubserver.Run;

/**
 * Part of the server stand-in (see stubserver.Server): training a classifier (server identifier
 * 1122) and classifying a table with it (1123). The classifier is a committee of neural networks
 * (weka MultilayerPerceptron, trained by back-propagation) or, when parameter 23000 is true, of
 * support vector machines (weka SMO with the kernel of parameters 23002-23005 and the cost 23008).
 * <p>
 * Committee member m trains on the samples with a class (parameter 20002) outside fold m (see
 * Learning.folds). Its votes for every sample are output 20102+10m (samples by classes, column j
 * for class j+1, as the classification plot reads it), its model output 20100+10m (read back by
 * classify through a query) and its mean squared error per training iteration output 20104+10m.
 * A network's training iteration is 20008 epochs (the gradient steps of an iteration); training
 * stops after 20009 iterations or when the error changes by less than the fraction 20006. The
 * committee calls a class when at least the fraction 20007 of its members vote for it, else 0;
 * training outputs these calls as 20050 and, as its primary table 2008, the training table with
 * its genes, whose genes the navigator compares with a table's to offer Classify for it.
 */
public final class Classifiers implements Function {

	public void evaluate(Run kRun) {
		if (kRun.getFunction().getServerIdentifier().getValue() == 1122) {
			train(kRun);
		} else {
			classify(kRun);
		}
	}

	private static void train(Run kRun) {
		AbstractTable kInput = kRun.getInput();
		double[][] afValues = Learning.values(kInput);
		int[] anCategories = Learning.categories(Learning.required(kRun, 20002), afValues.length);
		int[] anSamples = Learning.labelled(anCategories);
		int[] anClasses = Learning.classes(anCategories, anSamples);
		if (anClasses.length < 2) {
			throw new IllegalArgumentException("Training needs samples of at least two classes.");
		}
		int nClasses = anClasses[anClasses.length - 1];
		int nMembers = Learning.integer(kRun, 20000);
		int nSeed = Learning.integer(kRun, 20010);
		boolean bSVM = Learning.flag(kRun, 23000);
		int[][] aanTraining = Learning.folds(anSamples, nMembers, nSeed, true);
		Instances kHeader = header(afValues[0].length, nClasses);
		Instances kAll = instances(kHeader, afValues, anCategories);
		double[][][] aaafVotes = new double[nMembers][][];
		for (int m = 0; m != nMembers; m++) {
			Instances kTraining = new Instances(kHeader, aanTraining[m].length);
			for (int i = 0; i != aanTraining[m].length; i++) {
				kTraining.add(kAll.instance(aanTraining[m][i]));
			}
			ArrayList kErrors = new ArrayList();
			Classifier kModel;
			try {
				kModel = bSVM ? svm(kRun, kTraining, nSeed + m, kErrors) : network(kRun, kTraining, nSeed + m, kErrors, m, nMembers);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException("training failed: " + e);
			}
			if (kModel == null) {
				return;
			}
			aaafVotes[m] = votes(kModel, kAll);
			double[] afErrors = new double[kErrors.size()];
			for (int e = 0; e != afErrors.length; e++) {
				afErrors[e] = ((Double) kErrors.get(e)).doubleValue();
			}
			kRun.setOutput(20100 + 10 * m, Learning.serialize(new Object[] {kModel, kHeader}));
			kRun.setOutput(20102 + 10 * m, Learning.table(aaafVotes[m], new int[nClasses]));
			kRun.setOutput(20104 + 10 * m, Learning.column(afErrors));
			if (!kRun.progress(100 * (m + 1) / nMembers)) {
				return;
			}
		}
		kRun.setOutput(Repository.m_knPrimary, Learning.table(afValues, Learning.genes(kInput)));
		kRun.setOutput(20050, calls(aaafVotes, nClasses, Learning.real(kRun, 20007)));
		kRun.setOutput(20011, Learning.required(kRun, 20011));
	}

	private static void classify(Run kRun) {
		AbstractTable kInput = kRun.getInput();
		double[][] afValues = Learning.values(kInput);
		int nMembers = Learning.integer(kRun, 20000);
		double[][][] aaafVotes = new double[nMembers][][];
		int nClasses = 0;
		for (int m = 0; m != nMembers; m++) {
			Object[] akModel = (Object[]) Learning.deserialize(Learning.required(kRun, 20100 + 10 * m));
			Instances kHeader = (Instances) akModel[1];
			if (kHeader.numAttributes() != afValues[0].length + 1) {
				throw new IllegalArgumentException("The table has " + afValues[0].length + " genes, the classifier was trained on "
					+ (kHeader.numAttributes() - 1) + ".");
			}
			nClasses = kHeader.numClasses();
			aaafVotes[m] = votes((Classifier) akModel[0], instances(kHeader, afValues, new int[afValues.length]));
			kRun.setOutput(20102 + 10 * m, Learning.table(aaafVotes[m], new int[nClasses]));
			if (!kRun.progress(100 * (m + 1) / nMembers)) {
				return;
			}
		}
		kRun.setOutput(Repository.m_knPrimary, calls(aaafVotes, nClasses, Learning.real(kRun, 20007)));
		kRun.setOutput(20011, Learning.required(kRun, 20011));
	}

	/** Numeric attributes g0..g(n-1) and a nominal class with the values "1" to nClasses. */
	private static Instances header(int nGenes, int nClasses) {
		ArrayList kAttributes = new ArrayList();
		for (int j = 0; j != nGenes; j++) {
			kAttributes.add(new Attribute("g" + j));
		}
		ArrayList kValues = new ArrayList();
		for (int k = 1; k <= nClasses; k++) {
			kValues.add(String.valueOf(k));
		}
		kAttributes.add(new Attribute("class", kValues));
		Instances kHeader = new Instances("training", kAttributes, 0);
		kHeader.setClassIndex(nGenes);
		return kHeader;
	}

	/** One instance per sample; a sample without a class has a missing class value. */
	private static Instances instances(Instances kHeader, double[][] afValues, int[] anCategories) {
		Instances kResult = new Instances(kHeader, afValues.length);
		for (int i = 0; i != afValues.length; i++) {
			double[] afRow = new double[afValues[i].length + 1];
			System.arraycopy(afValues[i], 0, afRow, 0, afValues[i].length);
			afRow[afRow.length - 1] = anCategories[i] > 0 ? anCategories[i] - 1 : weka.core.Utils.missingValue();
			kResult.add(new DenseInstance(1.0, afRow));
		}
		return kResult;
	}

	private static double[][] votes(Classifier kModel, Instances kData) {
		double[][] aafVotes = new double[kData.numInstances()][];
		try {
			for (int i = 0; i != aafVotes.length; i++) {
				aafVotes[i] = kModel.distributionForInstance(kData.instance(i));
			}
		} catch (Exception e) {
			throw new IllegalStateException("classification failed: " + e);
		}
		return aafVotes;
	}

	/** Table, column 0 = the committee's call (a class, or 0) per sample. */
	private static AbstractTable calls(double[][][] aaafVotes, int nClasses, double fMinimum) {
		int[] anClasses = new int[nClasses];
		for (int k = 0; k != nClasses; k++) {
			anClasses[k] = k + 1;
		}
		double[] afCalls = new double[aaafVotes[0].length];
		for (int i = 0; i != afCalls.length; i++) {
			double[][] aafSample = new double[aaafVotes.length][];
			for (int m = 0; m != aaafVotes.length; m++) {
				aafSample[m] = aaafVotes[m][i];
			}
			afCalls[i] = Learning.call(aafSample, anClasses, fMinimum);
		}
		return Learning.column(afCalls);
	}

	/** Mean over instances and classes of the squared difference between votes and classes. */
	private static double error(Classifier kModel, Instances kData) throws Exception {
		double fSum = 0;
		for (int i = 0; i != kData.numInstances(); i++) {
			double[] afVotes = kModel.distributionForInstance(kData.instance(i));
			for (int k = 0; k != afVotes.length; k++) {
				double fTarget = k == (int) kData.instance(i).classValue() ? 1 : 0;
				fSum += (afVotes[k] - fTarget) * (afVotes[k] - fTarget);
			}
		}
		return fSum / (kData.numInstances() * kData.numClasses());
	}

	/** Null when the user cancels. */
	private static Classifier network(Run kRun, Instances kTraining, int nSeed, ArrayList kErrors, int nMember, int nMembers) throws Exception {
		int nIterations = Learning.integer(kRun, 20009);
		int nSteps = Learning.integer(kRun, 20008);
		double fStop = Learning.real(kRun, 20006);
		MultilayerPerceptron kNetwork = new MultilayerPerceptron();
		kNetwork.setHiddenLayers(String.valueOf(Learning.integer(kRun, 20001)));
		kNetwork.setSeed(nSeed);
		kNetwork.setValidationSetSize(0);
		kNetwork.initializeClassifier(kTraining);
		double fLast = Double.NaN;
		for (int n = 0; n != nIterations; n++) {
			for (int s = 0; s != nSteps; s++) {
				kNetwork.next();
			}
			double fError = error(kNetwork, kTraining);
			kErrors.add(new Double(fError));
			if (!kRun.progress((100 * nMember + 100 * (n + 1) / nIterations) / nMembers)) {
				return null;
			}
			if (Math.abs(fLast - fError) < fStop * fLast) {
				break;
			}
			fLast = fError;
		}
		kNetwork.done();
		return kNetwork;
	}

	private static Classifier svm(Run kRun, Instances kTraining, int nSeed, ArrayList kErrors) throws Exception {
		SMO kMachine = new SMO();
		kMachine.setC(Learning.real(kRun, 23008));
		kMachine.setRandomSeed(nSeed);
		kMachine.setKernel(new SvmKernel(Learning.integer(kRun, 23002), Learning.integer(kRun, 23003),
			Learning.real(kRun, 23004), Learning.real(kRun, 23005)));
		kMachine.buildClassifier(kTraining);
		kErrors.add(new Double(error(kMachine, kTraining)));
		return kMachine;
	}

	/**
	 * The four kernels the SVM dialog offers (TrainClassifierParameterModel): 0 linear x.y,
	 * 1 polynomial (gamma x.y + coef0)^degree, 2 radial exp(-gamma |x-y|^2), 3 sigmoid
	 * tanh(x.y + coef0) (the dialog gives the sigmoid no gamma).
	 */
	static final class SvmKernel extends CachedKernel {
		private static final long serialVersionUID = 1L;
		private final int m_nType;
		private final int m_nDegree;
		private final double m_fGamma;
		private final double m_fCoefficient;

		SvmKernel(int nType, int nDegree, double fGamma, double fCoefficient) {
			if (nType < 0 || nType > 3) {
				throw new IllegalArgumentException("unknown kernel type " + nType);
			}
			m_nType = nType;
			m_nDegree = nDegree;
			m_fGamma = fGamma;
			m_fCoefficient = fCoefficient;
		}

		protected double evaluate(int nFirst, int nSecond, Instance kFirst) throws Exception {
			Instance kOne = nFirst == -1 ? kFirst : m_data.instance(nFirst);
			Instance kTwo = m_data.instance(nSecond);
			double fDot = dotProd(kOne, kTwo);
			if (m_nType == 1) {
				return Math.pow(m_fGamma * fDot + m_fCoefficient, m_nDegree);
			} else if (m_nType == 2) {
				return Math.exp(-m_fGamma * (dotProd(kOne, kOne) - 2 * fDot + dotProd(kTwo, kTwo)));
			} else if (m_nType == 3) {
				return Math.tanh(fDot + m_fCoefficient);
			}
			return fDot;
		}

		public String globalInfo() {
			return "The kernels of the SVM dialog.";
		}

		public String getRevision() {
			return "1";
		}
	}
}
