/*
 * Works out the names of the samples that remain after a removal experiment and stores them in the
 * repository. transfer converts the names from getSampleRemovalSampleNames to mmc.cdl.String and
 * adds them to the experiment. Root names are the row names of the primary table of the experiment
 * found for nTableIdentifier. The sample mapper's root-to-experiment mapping is inverted so that
 * each remaining experiment index points back to a root row. getSampleRemovalMap separately reads
 * the experiment's old/new output table, leaving out rows marked -1.
 */
package mmc.services.sample_removal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import mmc.cdl.DataPackage;
import mmc.cdl.Table;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.parameters.preprocessing.Parameters;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.QueryIdentifiers;
import mmc.util.SampleNameTransfer;

public class SampleRemovalTransfer implements SampleNameTransfer
{
    /**
     * Keeps the input order and size.
     */
    private List convertToCDL( List kStringList )
    {
        List kStringCDLList = new ArrayList( kStringList.size() );
        for ( Iterator i = kStringList.iterator(); i.hasNext(); )
        {
            String kString = ( String )i.next();
            kStringCDLList.add( new mmc.cdl.String( kString ) );
        }
        return kStringCDLList;
    }
		
	/**
	 * Prints each entry to standard output as key and value, in the map's iteration order.
	 */
	private void dumpMap( final Map kMap )
	{
		for (Iterator i = kMap.entrySet().iterator(); i.hasNext(); ) 
		{
			Map.Entry kEntry = (Map.Entry) i.next();
			System.out.println("key='" + kEntry.getKey() + ", value='" 
				+ kEntry.getValue() + "'");
		}
	}
	
	/**
	 * Root names come from the primary query's single table of the experiment that
	 * ExperimentManager returns for nTableIdentifier, so index k is row k of that table.
	 */
	private ArrayList getSampleRemovalSampleNames(
		 final int nTableIdentifier,
		 final int nExperimentIdentifier )
	{
		 Map kRootSampleToExperimentSampleMap = CentralController.getExperimentManager().
				getSampleMapper().getRootToExperimentSampleMapping(nExperimentIdentifier);
		 // Map reports old --> new
		 String[] astrRootSamples
			 = RepositoryUtilities.getRowNamesForTable(
				 RepositoryUtilities.getSingleExperimentTableIdentifier(
					 ExperimentManager.getExperiment( nTableIdentifier ).getIdentifier()
							 .getValue(),
						 QueryIdentifiers.e_kPrimary.getValue() ) );
		 Map kInvertedMap =
			  invertSampleRemovalMap( kRootSampleToExperimentSampleMap ); //Map report new --> old
		 int nNumSamples = kInvertedMap.size();
		 ArrayList kSampleNames = new ArrayList( nNumSamples );		
		 // Experiment indices 0..size-1 are visited in order, and an index with no entry is
		 // skipped rather than failing.
		 for ( int i = 0; i < nNumSamples; ++i )
		 {
			 final Integer kMappedTo
				 = ( Integer )kInvertedMap.get( new Integer( i ) );
			 if ( kMappedTo != null )
			 {
				 // The mapped root index must lie within the row-name array, or indexing throws
				 // ArrayIndexOutOfBoundsException.
				 final String kRootSampleName = astrRootSamples[kMappedTo.intValue()];
				 kSampleNames.add( kRootSampleName );
			 }
		 }
		 return kSampleNames;
	}

    /**
     * Column 0 holds old indices and column 1 new ones, both doubles truncated to int; a new index
     * of -1 marks a removed row, which is left out. Rows (0,0), (1,-1), (2,1) give {0→0, 2→1}. The
     * method throws IllegalStateException when the output is not a table.
     */
    public static Map getSampleRemovalMap( final int nExperimentIdentifier )
    {
        DataPackage kOutput 
            = CentralController.getDataRepository()
                .createOutputFromExperiment(
                    new mmc.cdl.Integer( nExperimentIdentifier ),
                    new mmc.cdl.Integer( m_knSampleRemovalMapOutputKey ) );
        if ( !kOutput.getContainedType().equals( Type.e_kTable ) )
        {
            throw new IllegalStateException(
                "The sample removal output is not a table." );
        }
        Table kSampleRemovalMapTable = ( Table )kOutput.getContainedDataItem();
        Vector kOldVector = kSampleRemovalMapTable.getVector( new mmc.cdl.Integer( 0 ) );
        Vector kNewVector = kSampleRemovalMapTable.getVector( new mmc.cdl.Integer( 1 ) );
        int nNumRows = kOldVector.getLength().getValue();
        Map kMap = new java.util.TreeMap();
        mmc.cdl.Integer k = new mmc.cdl.Integer( 0 ); // This is recycled.
        for ( int nRow = 0; nRow < nNumRows; ++nRow )
        {
            k.setValue( nRow );
            final int nOld
                = ( int )( ( mmc.cdl.Double )kOldVector.getElement( k ) )
                    .getValue();
            final int nNew
                = ( int )( ( mmc.cdl.Double )kNewVector.getElement( k ) )
                    .getValue();
            if ( -1 != nNew )
            {
                kMap.put( new Integer( nOld ), new Integer( nNew ) );
            }
        }
        return kMap;
    }
	 /**
	  * Position i of the result is the category name of the category ID stored under key i; a
	  * missing key or a null collection throws NullPointerException.
	  */
	 private ArrayList getSampleCategoryNames(
        final int nCategoricalVariableIdentifier )
    {
        CDLCategoryObservationCollection kCollection
            = CDLObservationUtilities .
                retrieveCDLCategoryObservationCollection(
                    nCategoricalVariableIdentifier );
        SortedMap kCategoryMap = kCollection.getMap();
        CDLCategoryObservationType kType
            = CDLObservationUtilities.retrieveCDLCategoryObservationType(
                kCollection.getPhenomenonTypeIdentifier() );
        int nNumCategories = kCategoryMap.size();
        ArrayList kCategoryNames = new ArrayList( nNumCategories );
        for ( int i = 0; i < nNumCategories; ++i )
        {
            Integer kCategoryID = ( Integer )kCategoryMap.get( new Integer( i ) );
            kCategoryNames.add(
                kType.getCategoryName( kCategoryID.intValue() ) );
        }
        return kCategoryNames;
    }
	 /**
	  * Reads the parameter under the variable-identifier key; a non-integer type throws
	  * IllegalStateException.
	  */
	 private int getVariableUsedToPerformRemoval( final int nExperimentIdentifier )
    {
        DataPackage kVariable
            = CentralController.getDataRepository()
                .createParameterFromExperiment(
                    new mmc.cdl.Integer( nExperimentIdentifier ),
                    new mmc.cdl.Integer( m_knSampleRemovalVariableParameterKey ) );
        if ( !kVariable.getContainedType().equals( Type.e_kInteger ) )
        {
            throw new IllegalStateException(
                "The sample removal variable parmeter is not an integer." );
        }
        return ( ( mmc.cdl.Integer )kVariable.getContainedDataItem() ).getValue();
    }
	 /**
	  * Swaps keys and values into a sorted map; if two keys share a value, only the one iterated
	  * last is kept.
	  */
	 private Map invertSampleRemovalMap( final Map kSampleRemovalMap )
    {
        if ( kSampleRemovalMap == null )
        {
            throw new IllegalArgumentException( "kSampleRemovalMap == null" );
        }
        Map kInvertedMap = new TreeMap();
        for ( Iterator i = kSampleRemovalMap.keySet().iterator(); i.hasNext(); )
        {
            Object kOld = i.next();
            Object kNew = kSampleRemovalMap.get( kOld );
            kInvertedMap.put( kNew, kOld );
        }
        return kInvertedMap;
    }
	 /**
	  * Names are computed before the repository call, so a failed lookup adds nothing to the
	  * experiment.
	  */
	 public void transfer(
	    final int nTableIdentifier,
	    final int nExperimentIdentifier )
    {
        DataRepositoryInterface kRepository
            = CentralController.getDataRepository();
        List kSampleRemovalSampleNames = convertToCDL(
            getSampleRemovalSampleNames(
				nTableIdentifier,
				nExperimentIdentifier ) );
        kRepository.addSampleNamesToExperiment(
            new mmc.cdl.Integer( nExperimentIdentifier ),
                kSampleRemovalSampleNames );
    }

	
	 /**
	  * This is the same key the preprocessing Parameters use for a variable identifier.
	  */
	 private static final int m_knSampleRemovalVariableParameterKey
        = Parameters.e_kVariableIdentifier.getValue();

    /**
     * The output key under which getSampleRemovalMap reads the removal map table.
     */
    private static final int m_knSampleRemovalMapOutputKey = 16601;
}
