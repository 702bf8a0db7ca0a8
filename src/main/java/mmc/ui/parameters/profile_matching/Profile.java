/*
 * Holds the state of one profile-matching request: the target profile values and per-entry enable
 * flags, the orientation (genes or samples), the experiment node, service agent and table id, and
 * the row ordering returned as a result. Callers fill the target and enable lists by index, then
 * completedExperiment turns the returned table's first vector into an array of Mapping objects and
 * notifies the handler given to setCompletionHandler, which can then read getMapping. Until that
 * call the mapping is null.
 */
package mmc.ui.parameters.profile_matching;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import mmc.cdl.Table;
import mmc.cdl.Vector;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.vis.eisen.ColourMatrixPlot;
import mmc.ui.vis.eisen.datasource.Mapping;

public class Profile
{
	/**
	 * Called by completedExperiment once the mapping is built; when null, no notification is sent.
	 */
	protected ActionListener m_completionHandler;
	/**
	 * Null when the no-argument constructor is used.
	 */
	private final ColourMatrixPlot m_kPlot;
	private String m_sGeneName;
	/**
	 * Null until completedExperiment runs; entry i maps position i to an original row.
	 */
	protected Mapping[] m_aOrderedMapping;
	protected int m_nNumberOfTargetEntries;
	protected ArrayList m_cTargetProfile;
	protected ArrayList m_cTargetEnable;

	protected ServiceAgent m_ServiceAgent;

	protected ExperimentNode m_ExperimentNode;
	protected boolean m_bMatchOnGenes = true;

	protected int m_nDistanceMetricType;
	protected int m_nTableIdentifier;
	protected boolean m_bValuesWereChangedByUser = false;
	protected boolean m_bValueWasChangedByUser = false;

	public Profile()
	{
		// The cast selects the ColourMatrixPlot constructor.
		this((ColourMatrixPlot) null);
	}

	public Profile(ColourMatrixPlot kPlot)
	{
		m_cTargetProfile = new ArrayList();
		m_cTargetEnable = new ArrayList();
		m_kPlot = kPlot;
	}

	public void setValuesWereChangedByUser(boolean bValuesWereChangedByUser)
	{
		m_bValuesWereChangedByUser = bValuesWereChangedByUser;
	}

	public void setValueWasChangedByUser(boolean bValueWasChangedByUser)
	{
		this.m_bValueWasChangedByUser = bValueWasChangedByUser;
	}

	public ColourMatrixPlot getPlot()
	{
		return m_kPlot;
	}

	public List getTargetProfile()
	{
		// Returns the live list, so changes the caller makes to it affect this profile.
		return m_cTargetProfile;
	}

	public int getTableId()
	{
		return m_nTableIdentifier;
	}

	public int getMetricType()
	{
		return m_nDistanceMetricType;
	}

	public boolean isOnGenes()
	{
		return m_bMatchOnGenes;
	}

	public void matchOnGenes()
	{
		m_bMatchOnGenes = true;
	}

	public void matchOnSamples()
	{
		m_bMatchOnGenes = false;
	}

	public void setTarget(int n, double r)
	{
		// ArrayList.add inserts at n and shifts later entries up rather than replacing; n must lie
		// between 0 and the current size or an IndexOutOfBoundsException is thrown.
		m_cTargetProfile.add(n, new Double(r));
	}

	public ExperimentNode getExperimentNode()
	{
		return m_ExperimentNode;
	}

	public final String getGeneName()
	{
		return m_sGeneName;
	}

	public void setGeneName(String s)
	{
		m_sGeneName = s;
	}

	public ServiceAgent getServiceAgent()
	{
		return m_ServiceAgent;
	}

	public boolean getValuesWereChangedByUser()
	{
		return m_bValuesWereChangedByUser;
	}

	public boolean getValueWasChangedByUser()
	{
		return m_bValueWasChangedByUser;
	}

	public void setExperimentNode(ExperimentNode experimentNode)
	{
		m_ExperimentNode = experimentNode;
	}

	public void setServiceAgent(ServiceAgent agent)
	{
		m_ServiceAgent = agent;
	}

	public void setTableIdentifier(int nTableIdentifier)
	{
		m_nTableIdentifier = nTableIdentifier;
	}

	public int getNumberOfProfileItems()
	{
		return m_nNumberOfTargetEntries;
	}

	public void setNumberOfProfileItems(int n)
	{
		m_nNumberOfTargetEntries = n;
		// ensureCapacity only reserves space; both lists keep their current size.
		m_cTargetProfile.ensureCapacity(n);
		m_cTargetEnable.ensureCapacity(n);
	}

	public void enable(int n)
	{
		// Inserts in the same way as setTarget, so the same index rules apply.
		m_cTargetEnable.add(n, new Boolean(true));
	}

	public void disable(int n)
	{
		m_cTargetEnable.add(n, new Boolean(false));
	}

	public void completedExperiment(Table kTable)
	{
		// Element i of the vector at index 0 of the result table gives the original row for
		// position i.
		Vector kVector = kTable.getVector(new mmc.cdl.Integer(0));
		int nLength = kVector.getLength().getValue();
		m_aOrderedMapping = new Mapping[nLength];
		// With a vector of 4, 0, 2 this builds mappings (0, 4), (1, 0), (2, 2); an empty vector
		// gives an empty array.
		for (int i = 0, j; i != nLength; i++)
		{
			j = i;
			int nOriginalRow = ((mmc.cdl.Integer) kVector.getElement(new mmc.cdl.Integer(i))).getValue();
			Mapping kMapping = new Mapping(j, nOriginalRow);
			m_aOrderedMapping[i] = kMapping;
		}
		if (m_completionHandler != null)
		{
			// The event carries this profile as its source, id 0 and an empty command string.
			m_completionHandler.actionPerformed(new ActionEvent(this, 0, ""));
		}
	}

	public Mapping[] getMapping()
	{
		return m_aOrderedMapping;
	}

	public void setCompletionHandler(ActionListener completionHandler)
	{
		m_completionHandler = completionHandler;
	}
}
