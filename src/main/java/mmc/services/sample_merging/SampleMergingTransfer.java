/*
 * Works out the names of the samples produced by a merge experiment and stores them in the
 * repository. transfer gets the names from getMergedSampleNames, wraps each one as an
 * mmc.cdl.String and adds the list to the experiment. The names come from the categorical variable
 * the merge used: each sample index is given its category name, and each merged sample takes the
 * name of a root sample that maps to it. The root-to-experiment mapping comes from the experiment
 * manager's sample mapper. getSampleMergeMap is a separate static reader that turns the
 * experiment's two-column merge output table into an old-to-new index map.
 */
package mmc.services.sample_merging;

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
import mmc.util.SampleNameTransfer;

public class SampleMergingTransfer implements SampleNameTransfer
{
    /**
     * Keeps the input order and size, so position i of the result is name i of the input.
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
     * getVariableUsedToPerformMerge reads the merge variable, and getSampleCategoryNames turns it
     * into a list where position i holds the category name of sample i; the root-to-experiment
     * mapping comes from the sample mapper.
     */
    private ArrayList getMergedSampleNames(
        final int nTableIdentifier,
        final int nExperimentIdentifier )
    {
        int nOriginalCategoricalVariableIdentifier
            = getVariableUsedToPerformMerge( nExperimentIdentifier );
        ArrayList kExperimentSampleNames
            = getSampleCategoryNames(
                nOriginalCategoricalVariableIdentifier );
        Map kRootSampleToExperimentSampleMap = CentralController.getExperimentManager().
				getSampleMapper().getRootToExperimentSampleMapping(nExperimentIdentifier);
			Map kInvertedMap =
            invertSampleMergeMap( kRootSampleToExperimentSampleMap );
        // Experiment sample indices are expected to run 0..size-1; a missing index makes get
        // return null, and intValue then throws.
        int nNumSamples = kInvertedMap.size();
        ArrayList kSampleNames = new ArrayList( nNumSamples );
        for ( int i = 0; i < nNumSamples; ++i )
        {
            // Example: a mapping {0→1, 1→0} inverts to {0→1, 1→0}, so merged sample 0 is named
            // with the category name at position 1.
            final int nMappedTo
                = ( ( Integer )kInvertedMap.get( new Integer( i ) ) ).intValue();
            final String kRootSampleName
                = ( String )kExperimentSampleNames.get( nMappedTo );
            kSampleNames.add( kRootSampleName );
				
				System.out.println(i+" "+kRootSampleName);
        }
        return kSampleNames;
    }

    /**
     * Column 0 holds the old index and column 1 the new one, both stored as doubles and truncated
     * to int; a row (3.0, 1.0) gives 3→1. A repeated old index keeps the value from its last row.
     * The method throws IllegalStateException when the output is not a table.
     */
    public static Map getSampleMergeMap( final int nExperimentIdentifier )
    {
        DataPackage kOutput 
            = CentralController.getDataRepository()
                .createOutputFromExperiment(
                    new mmc.cdl.Integer( nExperimentIdentifier ),
                    new mmc.cdl.Integer( m_knMergeMapOutputKey ) );
        if ( !kOutput.getContainedType().equals( Type.e_kTable ) )
        {
            throw new IllegalStateException(
                "The sample merge output is not a table." );
        }
        Table kMergeMapTable = ( Table )kOutput.getContainedDataItem();
        Vector kOldVector = kMergeMapTable.getVector( new mmc.cdl.Integer( 0 ) );
        Vector kNewVector = kMergeMapTable.getVector( new mmc.cdl.Integer( 1 ) );
        int nNumRows = kOldVector.getLength().getValue();
        Map kMap = new java.util.TreeMap();
        mmc.cdl.Integer k = new mmc.cdl.Integer( 0 ); // This is recycled.
        // k is reset to the current row before each pair of getElement calls, so both columns are
        // read at the same row.
        for ( int nRow = 0; nRow < nNumRows; ++nRow )
        {
            k.setValue( nRow );
            final int nOld
                = ( int )( ( mmc.cdl.Double )kOldVector.getElement( k ) )
                    .getValue();
            final int nNew
                = ( int )( ( mmc.cdl.Double )kNewVector.getElement( k ) )
                    .getValue();
            kMap.put( new Integer( nOld ), new Integer( nNew ) );
        }
        return kMap;
    }
    /**
     * For each i from 0 to size-1, takes the category ID stored under key i and converts it to a
     * name through the variable's observation type. A missing key i or a null collection throws
     * NullPointerException.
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
     * Reads the parameter stored under the variable-identifier key; any non-integer type throws
     * IllegalStateException.
     */
    private int getVariableUsedToPerformMerge( final int nExperimentIdentifier )
    {
        DataPackage kVariable
            = CentralController.getDataRepository()
                .createParameterFromExperiment(
                    new mmc.cdl.Integer( nExperimentIdentifier ),
                    new mmc.cdl.Integer( m_knMergeVariableParameterKey ) );
        if ( !kVariable.getContainedType().equals( Type.e_kInteger ) )
        {
            throw new IllegalStateException(
                "The merge variable parmeter is not an integer." );
        }
        return ( ( mmc.cdl.Integer )kVariable.getContainedDataItem() ).getValue();
    }
    /**
     * Swaps keys and values into a sorted map. When several old indices share one new index, only
     * the one iterated last survives, so each merged sample keeps a single source.
     */
    private Map invertSampleMergeMap( final Map kSampleMergeMap )
    {
        if ( kSampleMergeMap == null )
        {
            throw new IllegalArgumentException( "kSampleMergeMap == null" );
        }
        Map kInvertedMap = new TreeMap();
        for ( Iterator i = kSampleMergeMap.keySet().iterator(); i.hasNext(); )
        {
            Object kOld = i.next();
            Object kNew = kSampleMergeMap.get( kOld );
            kInvertedMap.put( kNew, kOld );
        }
        return kInvertedMap;
    }
    /**
     * Names are computed before the repository call, so a failure in the lookup adds nothing to
     * the experiment.
     */
    public void transfer(
	    final int nTableIdentifier,
	    final int nExperimentIdentifier )
    {
        DataRepositoryInterface kRepository
            = CentralController.getDataRepository();
        List kMergedSampleNames = convertToCDL(
            getMergedSampleNames( nTableIdentifier, nExperimentIdentifier ) );
        kRepository.addSampleNamesToExperiment(
            new mmc.cdl.Integer( nExperimentIdentifier ),
            kMergedSampleNames );
    }
    /**
     * This is the same key that the preprocessing Parameters use for a variable identifier.
     */
    private static final int m_knMergeVariableParameterKey
        = Parameters.e_kVariableIdentifier.getValue();
    /**
     * The output key under which getSampleMergeMap reads the merge map table.
     */
    private static final int m_knMergeMapOutputKey = 16601;
}
