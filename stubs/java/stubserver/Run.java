package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mmc.broker.Communicator;
import mmc.cdl.AbstractDataType;
import mmc.cdl.AbstractTable;
import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Query;
import mmc.cdl.Type;
import mmc.cdl.Vector;

/**
 * One evaluateFunction call of the server stand-in (see Server): what a Function reads (the input
 * table named by the query, the parameters with their query packages resolved, the environment)
 * and what it writes (its outputs), plus the progress callbacks that carry the user's cancel.
 */
public final class Run {

	/** Status that announces a callback inside the evaluateFunction frame. */
	static final int m_knCallback = 1503;
	/** The client's answer to a callback once the user has cancelled. */
	static final int m_knCancel = 1405;
	/** Identifier of a query package: Vector of Integer (experiment, command, value 1, value 2). */
	static final int m_knQuery = 2002;

	private final Communicator m_kCommunicator;
	private final Repository m_kRepository;
	private final mmc.cdl.Function m_kFunction;
	private final Environment m_kEnvironment;
	private final int m_nInputTable;
	private final int m_nInputExperiment;
	private final List m_kRawParameters;
	private final List m_kParameters = new ArrayList();
	private final Map m_kOutputs = new LinkedHashMap();
	private boolean m_bCancelled = false;
	private boolean m_bNoResult = false;

	/**
	 * Resolves the input table from the query text "1 CDLQL COMPLETE tableId" and each query
	 * package (2002) among the parameters; an unknown table, experiment or output throws.
	 */
	Run(Communicator kCommunicator, Repository kRepository, Query kQuery, List kParameters,
			mmc.cdl.Function kFunction, Environment kEnvironment) {
		m_kCommunicator = kCommunicator;
		m_kRepository = kRepository;
		m_kFunction = kFunction;
		m_kEnvironment = kEnvironment;
		String sQuery = kQuery.getQuery().getString().trim();
		m_nInputTable = Integer.parseInt(sQuery.substring(sQuery.lastIndexOf(' ') + 1));
		m_nInputExperiment = kRepository.getExperimentOfTable(m_nInputTable);
		m_kRawParameters = kParameters;
		for (Iterator it = kParameters.iterator(); it.hasNext();) {
			DataPackage kParameter = (DataPackage) it.next();
			m_kParameters.add(kParameter.getIdentifier().getValue() == m_knQuery ? resolve(kParameter) : kParameter);
		}
	}

	/**
	 * A query asks for an output of an experiment, handed to the function as a parameter with
	 * another identifier: command 2004 output value1 as value2, 2006 the confidence table and 2007
	 * the lowess product table, each as value2.
	 */
	private DataPackage resolve(DataPackage kQuery) {
		Vector kValues = (Vector) kQuery.getContainedDataItem();
		int[] anValues = new int[4];
		for (int i = 0; i != 4; i++) {
			anValues[i] = ((mmc.cdl.Integer) kValues.getElement(new mmc.cdl.Integer(i))).getValue();
		}
		int nOutput;
		if (anValues[1] == 2004) {
			nOutput = anValues[2];
		} else if (anValues[1] == 2006 || anValues[1] == 2007) {
			nOutput = anValues[1];
		} else {
			throw new IllegalArgumentException("unknown query command " + anValues[1]);
		}
		DataPackage kOutput = m_kRepository.createOutputFromExperiment(anValues[0], nOutput);
		return new DataPackage(new mmc.cdl.Integer(anValues[3]), kOutput.getContainedType(), kOutput.getContainedDataItem());
	}

	/** The table named by the query. */
	public AbstractTable getInput() {
		return (AbstractTable) m_kRepository.createRawTable(m_nInputTable).getContainedDataItem();
	}

	public int getInputTableIdentifier() {
		return m_nInputTable;
	}

	/** The experiment that owns the input table; the result becomes its child. */
	public int getInputExperimentIdentifier() {
		return m_nInputExperiment;
	}

	/** The parameters in the order sent, with every query package replaced by what it asks for. */
	public List getParameters() {
		return m_kParameters;
	}

	/** The first parameter with the given identifier, or null. */
	public AbstractDataType getParameter(int nIdentifier) {
		for (Iterator it = m_kParameters.iterator(); it.hasNext();) {
			DataPackage kParameter = (DataPackage) it.next();
			if (kParameter.getIdentifier().getValue() == nIdentifier) {
				return kParameter.getContainedDataItem();
			}
		}
		return null;
	}

	/** The function as the client sent it: server identifier and the ExperimentType of the result. */
	public mmc.cdl.Function getFunction() {
		return m_kFunction;
	}

	public int getRandomSeed() {
		return m_kEnvironment.getRandomSeed().getValue();
	}

	public Repository getRepository() {
		return m_kRepository;
	}

	/** Sets output nIdentifier of the result; outputs keep the order they were first set in. */
	public void setOutput(int nIdentifier, AbstractDataType kValue) {
		m_kOutputs.put(new Integer(nIdentifier), new DataPackage(new mmc.cdl.Integer(nIdentifier), kValue.getType(), kValue));
	}

	public List getOutputs() {
		return new ArrayList(m_kOutputs.values());
	}

	/**
	 * Reports progress (0 to 100) to the client and returns false once the user has cancelled;
	 * after that nothing more is sent.
	 */
	public boolean progress(int nPercent) {
		if (!m_bCancelled) {
			m_kCommunicator.sendInteger(m_knCallback);
			m_kCommunicator.sendInteger(nPercent);
			m_kCommunicator.flush();
			m_bCancelled = m_kCommunicator.receiveInteger() == m_knCancel;
		}
		return !m_bCancelled;
	}

	public boolean isCancelled() {
		return m_bCancelled;
	}

	/** Ends the run without a result: it stores nothing and still answers 1500 (a failed perl script, whose log the client reads). */
	public void setNoResult() {
		m_bNoResult = true;
	}

	/**
	 * Runs the function between progress 0 and 100 and stores its result as a child of the input
	 * table's experiment. Returns the outcome the client expects: 1500 stored (or nothing to store,
	 * see setNoResult), 1501 cancelled.
	 */
	int evaluate(Function kFunction) {
		if (progress(0)) {
			kFunction.evaluate(this);
		}
		if (!progress(100)) {
			return 1501;
		}
		if (m_bNoResult) {
			return 1500;
		}
		DataPackage kPrimary = (DataPackage) m_kOutputs.get(new Integer(Repository.m_knPrimary));
		Type kType = kPrimary == null ? null : kPrimary.getContainedType();
		if (kType != Type.e_kTable && kType != Type.e_kIncompleteTable && kType != Type.e_kSparseTable) {
			throw new IllegalStateException("function " + m_kFunction.getServerIdentifier().getValue() + " made no primary table");
		}
		m_kRepository.addResult(m_nInputExperiment, m_kFunction.getExperimentType().getValue(), getOutputs(), m_kRawParameters);
		return 1500;
	}
}
