package mmc.services.clustering;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.cdl.SparseTable;
import mmc.cdl.Table;
import mmc.ui.CentralController;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.util.QueryIdentifiers;

/**
 * Read-only view of one stored clustering result: the parameters and three output tables of the
 * experiment's repository entry, all fetched once in the constructor and kept in final fields.
 */
public class ClusteringAnnotatedData
{
	/**
	 * Identifier of the output holding the 'Clusters' structure table. 
	 */
	private final static int m_knStructureTableIdentifier =
			QueryIdentifiers.e_kPrimary.getValue();

	/**
	 * Identifier of the output holding the annotation table. 
	 */
	private final static int m_knAnnotationTableIdentifier = 11900;

	/**
	 * Identifier of the output holding the merge distances table. 
	 */
	private final static int m_knMergeDistanceTableIdentifier = 11903;

	private final ClusteringParameters m_parameters;

	private final SparseTable m_structureTable;

	private final Table m_annotationTable;

	private final String[] m_asClusterIdentifier;

	private final Table m_mergeDistanceTable; 

	/**
	 * Construct and return a clustering helper using the specified clustering 
	 * service agent. 
	 * @param serviceAgent The service agent that contains the parameters for 
	 * this experiment. 
	 */
	public ClusteringAnnotatedData(final ClusteringServiceAgent serviceAgent)
	{
		/*
		 * Get the annotated data values out of the repository. 
		 */
		int nTableIdentifier = serviceAgent.getTableIdentifier(); 
		mmc.cdl.Integer tableId = new mmc.cdl.Integer(nTableIdentifier);
		AnnotatedData data = CentralController.getDataRepository().createAnnotatedData(tableId);

		/*
		 * Get and set each of the data values into this object
		 */
		m_parameters = createParameters(data);
		m_structureTable = createStructureTable(data); 
		m_annotationTable = createAnnotationTable(data); 
		m_mergeDistanceTable = createMergeDistanceTable(data);
		// Must stay after the structure table is assigned, since the identifiers are read from it.
		// If the stored data has no structure output, that table is null and this call throws.
		m_asClusterIdentifier = createClusterIdentifiers(m_structureTable); 
	}


	private static Table createAnnotationTable(AnnotatedData data)
	{
		// Null when no output carries this identifier; a contained item of another type makes the
		// cast throw ClassCastException.
		return (Table) getOutput(data, m_knAnnotationTableIdentifier); 
	}

	/**
	 * Create and return a 1D array of string identifiers for the top level 
	 * clusters, i.e. the 'Cluster X' column headings. The array is populated 
	 * in the same order that the clusters are found in the structure table. 
	 * Note: The parameter must be non-null and populated.  
	 * @param structureTable The populated structure table. 
	 */
	private static String[] createClusterIdentifiers(SparseTable structureTable)
	{
		// One identifier per column, read from sparse vectors keyed 0 to n-1, so index i in the
		// array matches bucket i in the table. Zero columns gives an empty array, and every lookup
		// then returns -1.
		int nNumberOfColumns = structureTable.getNumberOfColumns().getValue(); 
		String[] asClusterIdentifier = new String[nNumberOfColumns]; 
		// One key object is reused for every lookup; only its value changes per column.
		mmc.cdl.Integer key = new mmc.cdl.Integer(); 

		for (int i = 0; i < nNumberOfColumns; i++)
		{
			key.setValue(i);
			asClusterIdentifier[i] = structureTable.getSparseVector(key).getIdentifier().toString();  
		}

		return asClusterIdentifier; 
	}

	private static Table createMergeDistanceTable(AnnotatedData data)
	{
		return (Table) getOutput(data, m_knMergeDistanceTableIdentifier);
	}
	
	/**
	 * Return a parameter model that contains the parameters used to generate 
	 * the annotated data values for this experiment. The annotated data must 
	 * be non-null. 
	 * @param data The annotated data container from the repository. 
	 */
	private static ClusteringParameters createParameters(AnnotatedData data)
	{
		ClusteringParameters parameters = new ClusteringParameters(); 
		DataPackage dataPackage = null; 
		DataPackage[] adpParameters = data.getParameters(); 

		// Each stored parameter package is applied in array order. An empty array returns the
		// newly constructed model untouched.
		for (int i = 0; i < adpParameters.length; i++)
		{
			dataPackage = adpParameters[i]; 
			parameters.setParameter(dataPackage); 
		}

		return parameters; 
	}

	private static SparseTable createStructureTable(AnnotatedData data)
	{
		// Null when the primary output is absent, which makes the constructor fail when it builds
		// the cluster identifiers.
		return (SparseTable) getOutput(data, m_knStructureTableIdentifier);
	}

	public Table getAnnotationTable()
	{
		return m_annotationTable;
	}

	/**
	 * Return the output data item found in the list of outputs. Each output 
	 * is a data package which can have a heterogeneous contained item. This 
	 * method matches the output data package on identifier and returns the 
	 * contained output item which is generic. If the identifier is not found 
	 * the result is null. Iterates over the list to search.  
	 * @param data The annotated data container from the repository. 
	 * @param nOutputIdentifier The identifier for the desired output. 
	 */
	private static AbstractDataType getOutput(
			AnnotatedData data, 
			int nOutputIdentifier)
	{
		AbstractDataType outputItem = null; 
		DataPackage dataPackage = null; 
		DataPackage[] adpOutputs = data.getOutputs(); 

		for (int i = 0; i < adpOutputs.length; i++)
		{
			// The first package with a matching identifier wins; any later duplicates are ignored.
			if (adpOutputs[i].getIdentifier().getValue() == nOutputIdentifier)
			{
				dataPackage = adpOutputs[i]; 
				outputItem = dataPackage.getContainedDataItem();
				break; 
			}
		}

		return outputItem;
	}

	/**
	 * Return the cluster index as a bucket offset into the structure table 
	 * when found, where the identifier must be non-null but may label no 
	 * cluster in the structure table, i.e. an identifier that does not match 
	 * any top level cluster. Returns an invalid index of -1 in this case. 
	 * @param identifier The identifier, must be non-null, that may or may not 
	 * match a top level cluster in the structure table. If there are top level 
	 * clusters then clusters must be non-null. 
	 */
	public int getClusterIndex(String identifier)
	{
		if (identifier == null)
		{
			throw new IllegalArgumentException("The cluster identifier can not be null."); 
		}

		// Stays -1 when nothing matches, including when there are no top level clusters.
		int nClusterIndex = -1; 

		/*
		 * Iterate over the array looking for an index match. 
		 */
		for (int i = 0; i < m_asClusterIdentifier.length; i++)
		{
			// Calling equals on the argument keeps a null array entry from throwing.
			if (identifier.equals(m_asClusterIdentifier[i]))
			{
				nClusterIndex = i; 
				break; 
			}
		}
		
		return nClusterIndex; 
	}

	public Table getMergeDistanceTable()
	{
		return m_mergeDistanceTable;
	}
	
	public ClusteringParameters getParameters()
	{
		return m_parameters; 
	}
	
	public SparseTable getStructureTable()
	{
		return m_structureTable;
	}
}
