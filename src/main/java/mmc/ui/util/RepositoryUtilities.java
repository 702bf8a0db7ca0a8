package mmc.ui.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AbstractTable;
import mmc.cdl.ColumnAnnotation;
import mmc.cdl.DataPackage;
import mmc.cdl.Experiment;
import mmc.cdl.Primitive;
import mmc.cdl.RowAnnotation;
import mmc.cdl.TableMetaData;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.gene.GeneUtilities;
import mmc.repository.DataRepositoryInterface;
import mmc.services.apriori.AprioriServiceAgent;
import mmc.services.classification.ClassifyServiceAgent;
import mmc.services.classification.TrainClassifierServiceAgent;
import mmc.services.clustering.ClusteringServiceAgent;
import mmc.services.discretization.DiscretizationServiceAgent;
import mmc.services.ibis.IBISCreateClassifierServiceAgent;
import mmc.services.ibis.IBISPredictServiceAgent;
import mmc.services.ibis.IBISSearchServiceAgent;
import mmc.services.pca.PCAServiceAgent;
import mmc.services.perl_script.PerlScriptServiceAgent;
import mmc.services.preprocessing.PreprocessingServiceAgent;
import mmc.services.profile_matching.ProfileMatchingServiceAgent;
import mmc.services.sample_merging.SampleMergingServiceAgent;
import mmc.services.sample_removal.SampleRemovalServiceAgent;
import mmc.services.slam.SLAMServiceAgent;
import mmc.table.EditableTableModel;
import mmc.table.TableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.annotations.ColumnAnnotationCollection;
import mmc.ui.annotations.RowAnnotationCollection;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.apriori.AprioriParameters;
import mmc.ui.parameters.classification.ClassifyParameterModel;
import mmc.ui.parameters.classification.TrainClassifierParameterModel;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.discretization.DiscretizationParameters;
import mmc.ui.parameters.ibis.IBISCreateClassifierParameterModel;
import mmc.ui.parameters.ibis.IBISPredictParameterModel;
import mmc.ui.parameters.ibis.IBISSearchParameterModel;
import mmc.ui.parameters.pca.PCAParameters;
import mmc.ui.parameters.perl_script.PerlScriptParameterModel;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameters;
import mmc.ui.parameters.sample_merging.SampleMergingParameterModel;
import mmc.ui.parameters.sample_removal.SampleRemovalParameterModel;
import mmc.ui.parameters.slam.SLAMParameterModel;
import mmc.util.GeneralUtilities;
import mmc.util.QueryIdentifiers;

/**
 * A collection of methods that simplify repository access.
 */
public class RepositoryUtilities 
{	
	/**
	 * Gets the identifier annotations for a data table.
	 */
	public static ColumnAnnotationCollection getColumnAnnotations( DataRepositoryInterface dri, int nTableIdentifier, Integer nSemanticTypeIdentifier )
	{
		// Fetches all column annotations of the table in one repository call and filters them
		// here.
		ColumnAnnotation[] akColumnAnnotations = dri.createAnnotatedData( new mmc.cdl.Integer( nTableIdentifier ) ).getColumnAnnotations();

		ColumnAnnotationCollection kCollection = new ColumnAnnotationCollection();
		for( int nIndex = 0; nIndex < akColumnAnnotations.length; nIndex++ )
		{
			ColumnAnnotation kColumnAnnotation = akColumnAnnotations [nIndex];
			// Only annotations whose gene identifier equals the requested value are kept. If none
			// match, the result is an empty collection rather than null.
			if ( kColumnAnnotation.getGeneIdentifier().equals( nSemanticTypeIdentifier ) )
			{
				kCollection.addAnnotation( kColumnAnnotation ); 
			}
		}

		return kCollection;
	}
	
	/**
	 * Gets the family identifier for a particular table.
	 * @param nTableIdentifier The primary key of the table to query.
	 */
	public static int getExperimentFamilyIdentifierForTable( int nTableIdentifier )
	{
		// A table without metadata gives -1 here, and that value is passed straight on to
		// ExperimentManager.
		int nExperimentIdentifier = getExperimentIdentifier( nTableIdentifier );
		return ExperimentManager.getExperiment( nExperimentIdentifier ).getFamilyIdentifier().getValue();
	}

	/**
	 * Gets the experiment a table belongs to.
	 * @param nTableIdentifier The identifier of the table to query.
	 * @return The experiment the table belongs to, or -1 if this table has not been assigned to any experiments.
	 */
	public static int getExperimentIdentifier( int nTableIdentifier )
	{
		TableMetaData kTableMetaData = CentralController.getDataRepository().createTableMetaData( new mmc.cdl.Integer( nTableIdentifier ) );
		// Missing metadata is reported as -1 instead of an exception, so callers can test for an
		// unassigned table.
		if ( kTableMetaData == null )
		{
			return -1;
		}
		return kTableMetaData.getExperimentIdentifier().getValue();
	}
	
	/**
	 * Gets all the tables of the given semantic type in the given experiment.
	 */
	public static int[] getMultipleExperimentTableIdentifiers( int nExperimentIdentifier, int nSemanticType )
	{
		// store table identifiers in a list first.
		List klstTableIdentifiers = new ArrayList();
		
		// Retrieve the experiment
		Experiment kExperiment = ExperimentManager.getExperiment( nExperimentIdentifier );
		// Tables are visited in the experiment's own index order, and the returned identifiers
		// keep that order.
		int nNumberOfTables = kExperiment.getNumberOfTableIdentifiers().getValue();
		
		// Iterate through the tables and select the matching tables.
		for( int nIndexTable = 0; nIndexTable != nNumberOfTables; ++nIndexTable )
		{
			// Find the metadata
			int nTableIdentifier = kExperiment.getTableIdentifier( new mmc.cdl.Integer( nIndexTable ) ).getValue();
			// Makes one repository call per table in the experiment, so the cost grows with the
			// experiment's size.
			TableMetaData kTableMetaData = CentralController.getDataRepository().createTableMetaData( new mmc.cdl.Integer( nTableIdentifier ) );
			
			// Matches on the exact semantic type value. An experiment with no such table yields an
			// empty array.
			if( kTableMetaData.getSemanticTypeIdentifier().getValue() == nSemanticType )
			{
				klstTableIdentifiers.add( new Integer( nTableIdentifier ) );
			}
		}
		
		// Convert the table identifiers to an array of primitive values and return it.
		return GeneralUtilities.toIntArray( klstTableIdentifiers );
	}
	
	/**
	 * Retrieves the parameters of a particular service agent from the repository.
	 * @param dri The repository to query for parameters.
	 * @param kServiceAgent The service agent which you wish to create the parameters object for.
	 * @return A new parameter model that offers access to the parameters of the service, if any are available for that service.
	 */
	public static ParameterModel getParameters( DataRepositoryInterface dri, ServiceAgent kServiceAgent ) 
	{		
		// Stays null for agents not listed below, and then the repository is not queried at all.
		// The first matching instanceof wins, so a subclass test must come before its superclass.
		ParameterModel kParameters = null;
		
		// Match service to appropriate parameters
		if ( kServiceAgent instanceof PreprocessingServiceAgent)
			kParameters = new PreprocessingParameters();
		
		else if ( kServiceAgent instanceof ClusteringServiceAgent)
			kParameters = new ClusteringParameters();
	
		else if ( kServiceAgent instanceof DiscretizationServiceAgent)
			kParameters = new DiscretizationParameters();
		
		else if ( kServiceAgent instanceof SLAMServiceAgent)
			kParameters = new SLAMParameterModel();
		
		else if ( kServiceAgent instanceof PCAServiceAgent)
			kParameters = new PCAParameters();
		
        else if ( kServiceAgent instanceof AprioriServiceAgent)
            kParameters = new AprioriParameters();

        else if ( kServiceAgent instanceof TrainClassifierServiceAgent)
            kParameters = new TrainClassifierParameterModel();

        else if ( kServiceAgent instanceof ClassifyServiceAgent)
            kParameters = new ClassifyParameterModel();
        
        else if ( kServiceAgent instanceof ProfileMatchingServiceAgent)
            kParameters = new ProfileMatchingParameters();

        else if ( kServiceAgent instanceof IBISCreateClassifierServiceAgent)
            kParameters = new IBISCreateClassifierParameterModel();

        else if ( kServiceAgent instanceof IBISSearchServiceAgent)
            kParameters = new IBISSearchParameterModel();
        
        else if ( kServiceAgent instanceof IBISPredictServiceAgent)
            kParameters = new IBISPredictParameterModel();
        
        else if ( kServiceAgent instanceof SampleMergingServiceAgent)
            kParameters = new SampleMergingParameterModel();

        else if ( kServiceAgent instanceof SampleRemovalServiceAgent)
            kParameters = new SampleRemovalParameterModel();
        
        else if ( kServiceAgent instanceof PerlScriptServiceAgent)
            kParameters = new PerlScriptParameterModel();
        
        
		if ( kParameters != null)
		{
			// Load parameters from the repository
			int nTableIdentifier = kServiceAgent.getTableIdentifier();
			// Every package stored for the table goes to setParameter in list order. The model
			// decides which packages it keeps.
			List kParameterPackages = dri.createTableParameters( new mmc.cdl.Integer( nTableIdentifier ) );
			for( Iterator kIterator = kParameterPackages.iterator(); kIterator.hasNext(); )
			{
				DataPackage kDataPackage = ( DataPackage ) kIterator.next();
				kParameters.setParameter( kDataPackage );
			}

		}
		
		return kParameters;
	}
	
	/**
	 * Gets the row annotations for a data table. Row annotations are stored in the same DataPackage as
	 * column annotations.
	 */
	public static RowAnnotation[] getRowAnnotations( DataRepositoryInterface dri, int nTableIdentifier )
	{
		// Returns the annotations for every row of the table. The overload below narrows them to
		// one row.
		RowAnnotation[] akRowAnnotations = dri.createAnnotatedData( new mmc.cdl.Integer( nTableIdentifier ) ).getRowAnnotations();
		return akRowAnnotations;
	}
	
	/**
	 * Gets the row annotations for a data table and row.
	 */
	public static RowAnnotationCollection getRowAnnotations( DataRepositoryInterface dri, int nTableIdentifier, int nRowIdentifier )
	{
		RowAnnotation[] akRowAnnotations = getRowAnnotations( dri, nTableIdentifier );
				
		RowAnnotationCollection kCollection = new RowAnnotationCollection( nTableIdentifier, nRowIdentifier );
		
		for ( int nIndex = 0; nIndex < akRowAnnotations.length; nIndex++ )
		{
			RowAnnotation kRowAnnotation = akRowAnnotations [nIndex];
			
			// Compares against the row identifier stored in the annotation, not against its
			// position in the array.
			if ( kRowAnnotation.getRowIdentifier().getValue() == nRowIdentifier )
				kCollection.addAnnotation( kRowAnnotation ); 
		}

		return kCollection;
	}
	
	/**
	 * Row names come from the sample names of the table's experiment, so all tables in one
	 * experiment share them. The repository result must be an ArrayList of mmc.cdl.String, or the
	 * casts fail.
	 */
	public static String[] getRowNamesForTable( int nTableIdentifier )
	{
        ArrayList klstSampleNames = ( ArrayList ) CentralController.getDataRepository().createSampleNamesForExperiment( new mmc.cdl.Integer( getExperimentIdentifier( nTableIdentifier ) ) );
        int nNumberOfSamples = klstSampleNames.size();
        String[] aszNames = new String[nNumberOfSamples];
        for( int nIndexSample = 0; nIndexSample < nNumberOfSamples; nIndexSample++ )
        {
            mmc.cdl.String kCDLString = (mmc.cdl.String) klstSampleNames.get( nIndexSample );
            aszNames[nIndexSample] = kCDLString.getString();
        }
		return aszNames;
	}
	
	/**
	 * Gets the name of a row in a table.
	 * @param nTableIdentifier The primary key of the table to query for the value.
	 * @param nRowIndex The index in the table to query.
	 * @return If the row exists, the name of the row, otherwise the empty string.
	 */
	public static String getNameForRow( int nTableIdentifier, int nRowIndex )
	{
		String szRowName = "";
		String[] aszRowNames = getRowNamesForTable( nTableIdentifier );
		// nRowIndex must be non-negative. An index at or beyond the name count yields the empty
		// string.
		if ( aszRowNames != null  && aszRowNames.length > nRowIndex )
		{
			szRowName = aszRowNames[nRowIndex];
		}
		return szRowName;
	}
	
	/**
	 * Requires exactly one match. Zero or several tables of the type throw IllegalStateException.
	 */
	public static int getSingleExperimentTableIdentifier( int nExperimentIdentifier, int nSemanticType )
	{
		int[] anTables = getMultipleExperimentTableIdentifiers( nExperimentIdentifier, nSemanticType );
		if( anTables.length != 1 )
		{
			throw new IllegalStateException( "Expected exactly one table in experiment " + nExperimentIdentifier + " with semantic type " + nSemanticType + " but found " + anTables.length + " instead." );
		}
		return anTables[0];
	}
    
    /**
     * Gets an extended output from the repository.
     * @param kServiceAgent The service agent associated with the table of interest.
     * @param nSemanticType The semantic type to retrieve.
     * @return The output requested. If not found, <code>null</code> is returned.
     */
    public static AbstractDataType getExtendedOutput( ServiceAgent kServiceAgent, int nSemanticType )
    {
        // Resolves agent to table, then table to experiment. Outputs are stored per experiment, so
        // every table in one experiment sees the same output.
        return getExtendedOutput( kServiceAgent.getTableIdentifier(), nSemanticType );
    }
    
    /**
     * Gets an extended output from the repository.
     * @param nTableIdentifier The table of interest.
     * @param nSemanticType The semantic type to retrieve.
     * @return The output requested. If not found, <code>null</code> is returned.
     */
    public static AbstractDataType getExtendedOutput( int nTableIdentifier, int nSemanticType )
    {
        int nExperimentIdentifier = RepositoryUtilities.getExperimentIdentifier( nTableIdentifier );
        return getExtendedOutputForExperiment( nExperimentIdentifier, nSemanticType );
    }
    
    /**
     * Gets an extended output from the repository.
     * @param nExperimentIdentifier The experiment of interest.
     * @param nSemanticType The semantic type to retrieve.
     * @return The output requested. If not found, <code>null</code> is returned.
     */
    public static AbstractDataType getExtendedOutputForExperiment( int nExperimentIdentifier, int nSemanticType )
    {
        DataRepositoryInterface kDataRepository = CentralController.getDataRepository();
        DataPackage kDataPackage = 
            kDataRepository.createOutputFromExperiment( new mmc.cdl.Integer( nExperimentIdentifier ), new mmc.cdl.Integer( nSemanticType ) );
        AbstractDataType kResult = null;
        // A missing package gives null, not an exception.
        if( kDataPackage != null )
        {
            kResult = kDataPackage.getContainedDataItem();
        }	
        return kResult;
    }
    
    /**
     * Same lookup as getExtendedOutputForExperiment, but reads the experiment's stored parameters
     * instead of its outputs.
     */
    public static AbstractDataType getParameterForExperiment( int nExperimentIdentifier, int nSemanticType )
    {
        DataRepositoryInterface kDataRepository = CentralController.getDataRepository();
        DataPackage kDataPackage = 
            kDataRepository.createParameterFromExperiment( new mmc.cdl.Integer( nExperimentIdentifier ), new mmc.cdl.Integer( nSemanticType ) );
        AbstractDataType kResult = null;
        if( kDataPackage != null )
        {
            kResult = kDataPackage.getContainedDataItem();
        }
        return kResult;
    }
    
    public static TableModel getExtendedOutputTableModel( ServiceAgent kServiceAgent, int nSemanticType )
    {
        return getExtendedOutputTableModel( kServiceAgent.getTableIdentifier(), nSemanticType );
    }
    
    public static TableModel getExtendedOutputTableModel( int nTableIdentifier, int nSemanticType )
    {
        // The output must exist and be an AbstractTable. A null result cannot be read for its row
        // and column counts below.
        AbstractTable kTable = ( AbstractTable ) getExtendedOutput( nTableIdentifier, nSemanticType );
        
        // Cells hold Double values. Elements the table does not have stay as null cells.
        EditableTableModel kResult = new DoubleEditableTableModel();
        
        int nNumberOfRows = kTable.getNumberOfRows().getValue();
        int nNumberOfCols = kTable.getNumberOfColumns().getValue();
        
        kResult.setRowCount( nNumberOfRows );
        kResult.setColumnCount( nNumberOfCols );
        for( int nIndexCol = 0; nIndexCol != nNumberOfCols; ++nIndexCol )
        {
            // Each column header is the display text of that column's identifier.
            kResult.setColumnName( nIndexCol, GeneUtilities.getDisplayText( Tables.getColumn( kTable, new mmc.cdl.Integer( nIndexCol ) ).getIdentifier() ) );
            for( int nIndexRow = 0; nIndexRow != nNumberOfRows; ++nIndexRow )
            {
                Double kValue = null;
                Primitive kPrimitive = Tables.getElement( kTable, new mmc.cdl.Integer( nIndexRow ), new mmc.cdl.Integer( nIndexCol ) );
                if( kPrimitive != null )
                {
                    double nValue;
                    nValue = Primitives.doubleValue( kPrimitive );        
                    kValue = new Double( nValue );  
                }
                kResult.setValueAt( nIndexRow, nIndexCol, kValue );
            }
        }
        
        // Convert sample names here
        String[] aszSampleNames = null;        
        // The sample names come back as an ArrayList of CDL strings.
        ArrayList klstSampleNames = ( ArrayList ) CentralController.getDataRepository().createSampleNamesForExperiment( new mmc.cdl.Integer( getExperimentIdentifier( nTableIdentifier ) ) );
        // Sample names are applied only when their count equals the row count. With 12 samples and
        // 12 rows, rows get names; with 12 samples and 11 rows, none do.
        if( klstSampleNames.size() == nNumberOfRows )
        {
            for( int nIndexRow = 0; nIndexRow < klstSampleNames.size(); ++nIndexRow )
            {
                kResult.setRowName( nIndexRow, ( ( mmc.cdl.String ) klstSampleNames.get( nIndexRow ) ).getString() );
            }
        }
        return kResult;
    }

    /**
     * Gets the parent of a particular table.
     */
    public static int getParentTableIdentifier( int nTableIdentifier )
    {
        // The parent table is the single primary table of the parent experiment.
        // getSingleExperimentTableIdentifier throws if there is not exactly one.
        Experiment kChildExperiment = ExperimentManager.getExperiment( CentralController.getDataRepository().createTableMetaData( new mmc.cdl.Integer( nTableIdentifier ) ).getExperimentIdentifier().getValue() );
        Experiment kParentExperiment = ExperimentManager.getExperiment( kChildExperiment.getParentIdentifier().getValue() );
        int nParentTable = getSingleExperimentTableIdentifier( kParentExperiment.getIdentifier().getValue(), QueryIdentifiers.e_kPrimary.getValue() );
        return nParentTable;
    }
    
    /**
     * Queries for the experiment name.
     * @param nTableIdentifier The table to query.
     * @return The experiment name, or null if the experiment does not exist.
     */
    public static String getExperimentName( int nTableIdentifier )
    {
        DataRepositoryInterface kRepository = CentralController.getDataRepository();
        TableMetaData kTableMetaData = null;
        try
        {	
        	// Any exception during the lookup is treated the same as missing metadata, and the
        	// method returns null.
        	kTableMetaData = kRepository.createTableMetaData( new mmc.cdl.Integer( nTableIdentifier ) );
        }
        catch( Exception e )
        {
        	
        }
        
        String kResult;
        if ( kTableMetaData == null )
        {
            kResult = null;
        }
        else
        {
        	// The name returned is the table name held in the table's metadata.
        	kResult = kTableMetaData.getTableName().getString();
        }
        return kResult;
    }
    
    /**
     * Finds out whether the experiment has reliability measures associated with it.
     * @param nExperimentIdentifier The experiment to query.
     * @return True if the experiment has a reliability measure, false otherwise.
     */
    public static boolean hasReliabilityMeasures( int nExperimentIdentifier )
    {
        // True as soon as at least one table of the confidence-value type exists.
        int[] anTables = getMultipleExperimentTableIdentifiers( nExperimentIdentifier, QueryIdentifiers.e_kConfidenceValue.getValue() );
        return 0 < anTables.length;
    }
    
    /**
     * Finds out whether the experiment has a ratio experiment associated with it.
     * @param nExperimentIdentifier The experiment to query.
     * @return True if the experiment has a ratio table, false otherwise.
     */
    public static boolean hasRatioExperiment( int nExperimentIdentifier )
    {
        // True as soon as at least one table of the Lowess-product type exists.
        int[] anTables = getMultipleExperimentTableIdentifiers( nExperimentIdentifier, QueryIdentifiers.e_kLowessProduct.getValue() );
        return 0 < anTables.length;
    }
	
}
