/*
 * Holds the state shared by the experiment agents: the experiment's identifier, name, description
 * and type, plus the table metadata that supplies the table identifier and the timestamps. Setting
 * the experiment identifier loads the experiment through ExperimentManager and copies its fields.
 * Setting a table identifier reloads metadata from the central data repository only when it
 * differs from the current one. Subclasses keep their parameter model in the protected
 * m_parameters field.
 */
package mmc.services;

import mmc.cdl.Experiment;
import mmc.cdl.TableMetaData;
import mmc.repository.DataRepositoryInterface;
import mmc.repository.RepositoryException;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.util.ExperimentManager;

/**
 * The abstract superclass of all worker agents.  Each agent carries out the work
 * associated
 * with a particular type of worker.
 */
public abstract class AbstractServiceAgent implements ServiceAgent
{
	/**
	 * Parameter model shared with subclasses; it is not set here and is filled by a subclass or by
	 * setParameters.
	 */
	protected AbstractParameterModel m_parameters;
	private int m_nExperimentIdentifier;
	private String m_sExperimentName = "";
	private String m_sExperimentDescription = "";

	/**
	 * Stays the invalid type until setExperimentIdentifier maps the experiment's numeric type
	 * identifier.
	 */
	private ExperimentType m_eServiceType = ExperimentType.e_kInvalidExperimentType;
	/**
	 * Only initializeMetaData replaces it, and only with non-null metadata, so once a constructor
	 * has run it stays non-null in the shown code.
	 */
	private TableMetaData m_rTableMetaData = null;


	public AbstractServiceAgent() {
		super();
		m_rTableMetaData = new TableMetaData();
	}

	/**
	 * @param experimentIdentifier the id of the Experiment managed by this agent
	 */
	public AbstractServiceAgent( int experimentIdentifier )
	{
		super();
		m_rTableMetaData = new TableMetaData();
		// Loads name, description and type from the stored experiment during construction, so
		// getName and getDescription have values right away.
		setExperimentIdentifier( experimentIdentifier );
	}

	/**
	 * Construct a default name, for example, using input data.
	 */
	public String constructDefaultName()
	{
		// Calls getName through dynamic dispatch, so a subclass that overrides getName also
		// changes this default.
		return getName();
	}

	/**
	 * Fetch the latest meta data from the repository.
	 */
	protected void initializeMetaData(
		mmc.cdl.Integer table_id )
	{
		DataRepositoryInterface repository = CentralController.getDataRepository();
		// If the repository is unavailable or returns no metadata, the previous metadata is kept
		// rather than cleared.
		if ( repository != null ) {
			TableMetaData rTableMetaData = repository.createTableMetaData( table_id );
			if ( rTableMetaData != null ) {
				m_rTableMetaData = rTableMetaData;
			}
		}
	}

	public String getCreationTimestamp()
	{
		// Reads from the metadata loaded most recently, so the value changes only after
		// setTableIdentifier triggers a reload.
		return m_rTableMetaData.getCreationDate().getString();
	}

	public String getDescription()
	{
		return m_sExperimentDescription;
	}

	public int getExperimentIdentifier()
	{
		return m_nExperimentIdentifier;
	}

	public ExperimentType getServiceType()
	{
		return m_eServiceType;
	}

	public String getModificationTimestamp()
	{
		return m_rTableMetaData.getModificationDate().getString();
	}

	public String getName()
	{
		return m_sExperimentName;
	}

	public int getTableIdentifier()
	{
		if ( m_rTableMetaData == null ) {
			throw new IllegalStateException( "Agent was asked for table identifier " +
				"but had no metadata." );
		}
		return m_rTableMetaData.getTableIdentifier().getValue();
	}

	public void setName( String sName )
	{
		try {
			// The repository is updated first, and the cached name changes only if that succeeds;
			// a RepositoryException leaves the old name in place and is rethrown as an unchecked
			// IllegalStateException.
			ExperimentManager.setExperimentName( getExperimentIdentifier(), sName );
			m_sExperimentName = sName;
		}
		catch ( RepositoryException ex ) {
			throw new IllegalStateException( "Failed to update experiment name " +
				"in repository." );
		}
	}

	/**
	 * Sets the parameters model.
	 */
	public void setParameters(
		AbstractParameterModel kParameters )
	{
		m_parameters = kParameters;
	}

	public void setTableIdentifier( int nTableIdentifier )
	{
		mmc.cdl.Integer tableIdentifier =
			new mmc.cdl.Integer( nTableIdentifier );
		// The reload is skipped when the identifier already matches, e.g. once the metadata for
		// table 7 has loaded, setting 7 again does not query the repository.
		if ( m_rTableMetaData != null &&
			!m_rTableMetaData.getTableIdentifier().equals( tableIdentifier ) )
		{
			initializeMetaData( tableIdentifier );
		}
	}

	public void setExperimentIdentifier( int nExperimentIdentifier )
	{
		this.m_nExperimentIdentifier = nExperimentIdentifier;
		Experiment kExperiment =
			ExperimentManager.getExperiment( m_nExperimentIdentifier );
		m_sExperimentName = kExperiment.getName().getString();
		m_sExperimentDescription = kExperiment.getDescription().getString();

		int nServiceType = kExperiment.getTypeIdentifier().getValue();

		// The numeric type is mapped to the enum here, but the Apriori and Classify agents
		// override getServiceType with a fixed value, so callers of those agents never see this
		// field.
		m_eServiceType = ExperimentType.enumOf( nServiceType );
	}

} // End AbstractServiceAgent abstract class
