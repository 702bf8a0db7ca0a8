/*
 * Supplies sample names to a Perl script experiment from the rows of its root table. transfer
 * reads the root-to-experiment sample mapping for the leaf experiment and inverts it, so each
 * experiment-side index points back to a root-side index. It then picks the root table's row names
 * in that order, wraps them as CDL strings and stores them on the leaf. Other helpers read the
 * experiment's sample removal output table, its variable parameter and the category names of an
 * observation from the repository.
 */
package mmc.services.perl_script;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
import mmc.ui.util.RepositoryUtilities;
import mmc.util.SampleNameTransfer;

public class
PerlScriptTransfer implements SampleNameTransfer
{

    //
    //  Private static class constants
    //

    private static final int
    m_knSampleRemovalMapOutputKey = 16601;

    /**
     * Parameter key for the variable identifier, read by getVariableUsedToPerformRemoval.
     */
    private static final int
    m_knSampleRemovalVariableParameterKey =
            Parameters.e_kVariableIdentifier.getValue();


    private List
    convertToCDL(final List kStringList)
    {
        // The result keeps the input order; an element that is not a String makes the cast throw
        // ClassCastException.
        final
        ArrayList kCDLList = new ArrayList(kStringList.size());
        final Iterator kIterator = kStringList.iterator();
        String kNextString;

        while (kIterator.hasNext())
        {
            kNextString = (String)kIterator.next();
            kCDLList.add(new mmc.cdl.String(kNextString));
        }

        return kCDLList;
    }


    private void
    dumpMap(final Map kMap)
    {
        final
        Set kEntrySet = kMap.entrySet();
        final
        Iterator kIterator = kEntrySet.iterator();
        Map.Entry kNextEntry;

        // Prints each entry as one line on standard output.
        while (kIterator.hasNext())
        {
            kNextEntry = (Map.Entry)kIterator.next();

            System.out.println(
                new StringBuffer().append(
                "key='").append(kNextEntry.getKey()).append(
                ", value='").append(kNextEntry.getValue()).append("'").toString());
        }
    }


    private ArrayList
    getSampleRemovalSampleNames(final int nTableIdentifier,
            final int nP3PerlScriptIdentifier)
    {
        // The mapping comes from the sample mapper for the Perl script experiment, while the names
        // come from the rows of nTableIdentifier.
        final Map kSampleWellMap = CentralController.getExperimentManager().getSampleMapper()
                .getRootToExperimentSampleMapping(nP3PerlScriptIdentifier);

        final
        String kPlateIndices[] = RepositoryUtilities.getRowNamesForTable(
                nTableIdentifier);

        final Map kInverseSampleMap = invertSampleRemovalMap(kSampleWellMap);

        // Construct the Collection with its original
        // size but only with the retained samples.

        final int nOldSize = kInverseSampleMap.size();
        final ArrayList kRemainingSamples = new ArrayList(nOldSize);
        Integer kNewIndex;

        // The inverse map's keys are the mapped values, walked from 0 up to its size; each entry
        // found is an original key and indexes the row names. With {0->0, 2->1, 3->2} and rows A B
        // C D, the inverse is {0->0, 1->2, 2->3} and the result is A C D. A value missing from
        // that range is skipped.
        for (int nIndex = 0; nIndex < nOldSize; nIndex++)
        {
            kNewIndex = (Integer)kInverseSampleMap.get(new Integer(nIndex));

            if (kNewIndex != null)
            {
                kRemainingSamples.add(kPlateIndices[kNewIndex.intValue()]);
            }
        }

        return kRemainingSamples;
    }


    /**
     * This method gets the sample removal map, which describes which
     * samples were removed and which were retained.
     * @param nP3PerlScriptIdentifier The identifier of the perl script experiment.
     * @return the map from the first output column to the second
     */
    public static Map
    getSampleRemovalMap(final int nP3PerlScriptIdentifier)
    {
        final
        DataPackage kSampleRemovalMapBag =
                CentralController.getDataRepository().createOutputFromExperiment(
                new mmc.cdl.Integer(
                nP3PerlScriptIdentifier),
                new mmc.cdl.Integer(
                m_knSampleRemovalMapOutputKey));

        // Only a table output is accepted; any other contained type throws IllegalStateException.
        if (kSampleRemovalMapBag.getContainedType().equals(Type.e_kTable) == false)
        {
            throw new IllegalStateException(
                "The perl script output is not a table.");
        }

        final Table kSampleRemovalMap = (Table)kSampleRemovalMapBag.getContainedDataItem();
        final Vector kKeyColumn = kSampleRemovalMap.getVector(new mmc.cdl.Integer(0));
        final Vector kValueColumn = kSampleRemovalMap.getVector(new mmc.cdl.Integer(1));
        // The row count is taken from the key column, and both columns are read at the same row
        // positions.
        int nLength = kKeyColumn.getLength().getValue();

        final TreeMap kMap = new TreeMap();
        // One index object is reset for each row rather than allocating one per element.
        final mmc.cdl.Integer kColumnIndex = new mmc.cdl.Integer(0);
        int nKey;
        int nValue;

        for (int nIndex = 0; nIndex < nLength; nIndex++)
        {
            kColumnIndex.setValue(nIndex);
            // Cells hold CDL doubles, which the cast truncates to int, so 2.0 becomes 2; a
            // repeated key keeps the last row's value in the sorted map.
            nKey = (int)((mmc.cdl.Double)(kKeyColumn.getElement(kColumnIndex))).getValue();
            nValue = (int)((mmc.cdl.Double)(kValueColumn.getElement(kColumnIndex))).getValue();

            kMap.put(new Integer(nKey), new Integer(nValue));
        }

        return kMap;
    }


    private ArrayList
    getSampleCategoryNames(final int nObservationIdentifier)
    {
        final CDLCategoryObservationCollection kCategoryObservationCollection =
                CDLObservationUtilities.retrieveCDLCategoryObservationCollection(
                nObservationIdentifier);
        final SortedMap kMap = kCategoryObservationCollection.getMap();
        final CDLCategoryObservationType kCategoryObservationType =
                CDLObservationUtilities.retrieveCDLCategoryObservationType(
                kCategoryObservationCollection.getPhenomenonTypeIdentifier());

        final int nSize = kMap.size();
        final ArrayList kSampleNames = new ArrayList(nSize);

        // Category keys are read as 0 to size minus one, and each key's Integer value is turned
        // into its category name; a missing key leads to a NullPointerException on intValue.
        for (int nIndex = 0; nIndex < nSize; nIndex++)
        {
            kSampleNames.add(kCategoryObservationType.getCategoryName(
                ((Integer)(kMap.get(new Integer(nIndex)))).intValue()));
        }

        return kSampleNames;
    }


    private int
    getVariableUsedToPerformRemoval(final int nP3PerlScriptIdentifier)
    {
        final DataPackage kVariableParameterBag =
                CentralController.getDataRepository().createParameterFromExperiment(
                new mmc.cdl.Integer(nP3PerlScriptIdentifier),
                new mmc.cdl.Integer(m_knSampleRemovalVariableParameterKey));

        // The parameter must hold a CDL integer; any other type throws IllegalStateException.
        if (kVariableParameterBag.getContainedType().equals(Type.e_kInteger) == false)
        {
            throw new IllegalStateException(
                "The perl script variable parmeter is not an integer.");
        }

        final int nVariableIdentifier = ((mmc.cdl.Integer)
            kVariableParameterBag.getContainedDataItem()).getValue();

        return nVariableIdentifier;
    }


    /**
     * Given the current sample removal map, create a map
     * that relates the new indices to the old indices.
     */
    private Map
    invertSampleRemovalMap(Map kSampleRemovalMap)
    {
        //
        // Verify precondition.
        //

        if (kSampleRemovalMap == null)
        {
            throw new IllegalArgumentException(
                    "PerlScriptTransfer: kSampleRemovalMap == null");
        }

        // The TreeMap orders the result by the old map's values, so those values must be mutually
        // comparable; if two keys share a value, only the one iterated last is kept.
        final Map kInverseSampleRemovalMap = new TreeMap();
        final Iterator kIterator = kSampleRemovalMap.keySet().iterator();
        Object kKey;

        while (kIterator.hasNext())
        {
            kKey = kIterator.next();

            kInverseSampleRemovalMap.put(
                    kSampleRemovalMap.get(kKey), kKey);
        }

        return kInverseSampleRemovalMap;
    }


    public void
    transfer(final int nRootIdentifier, final int nLeafIdentifier)
    {
        final DataRepositoryInterface kRepository =
                CentralController.getDataRepository();
        // nRootIdentifier selects the table whose row names are used. nLeafIdentifier selects both
        // the sample mapping and the experiment that receives the names.
        final List kSampleNames =
                convertToCDL(getSampleRemovalSampleNames(nRootIdentifier,
                nLeafIdentifier));

        kRepository.addSampleNamesToExperiment(new mmc.cdl.Integer(
                nLeafIdentifier), kSampleNames);
    }
}
