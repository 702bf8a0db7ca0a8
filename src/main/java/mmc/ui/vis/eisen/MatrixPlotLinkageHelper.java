package mmc.ui.vis.eisen;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.ui.CentralController;
import mmc.ui.linkage.LinkageEvent;
import mmc.ui.linkage.LinkageHelperImpl;
import mmc.ui.linkage.LinkageSelectionEvent;
import mmc.ui.linkage.LinkageUtil;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.ArrayDataSourceIdentifierDecorator;

/**<p>Implementation of the
* <code>LinkageHelper</code> class for all implementation of the
* <code>ColourMatrixPlot</code> class.</p>
*/
public class MatrixPlotLinkageHelper
extends LinkageHelperImpl
{
    /**<p>Specifies that the rows in this matrix plot contain data type
    * that we can deal with.</p>*/
    protected int m_nRowDataType;
    /**<p>Specifies that the columns in this matrix plot contain data type
    * that we can deal with.</p>*/
    protected int m_nColumnDataType;
    
    /**<p>When a selection is made inside this matrix plot, this specifies
    * whether rows or columns were selected and what type of data was
    * selected.</p>*/
    protected int m_nSelectedDataType;
    
    /**<p>Creates a helper class to allow inter-linked viewers to talk to this
    * colour matrix plot about gene selection & de-selection events.</p>
    * <p>The reference to the visualization is stored by the super class.</p>
    * @param kVisualization a reference to the <code>
    * ColourMatrixPlot</code> that this
    * <code>MatrixPlotLinkageHelper</code> handles requests for.
    */
    public MatrixPlotLinkageHelper(LinkageVisualization kVisualization)
    {
        // The visualization is stored by the superclass; getOwnerVisualization casts it back to
        // ColourMatrixPlot.
        super(kVisualization);

        //  Default data types for rows and columns.

        m_nRowDataType = 2;
        m_nColumnDataType = 1;
        m_nSelectedDataType = m_nColumnDataType;
    }
    
    /**<p>Convenience function to recover the associated
    * <code>ColourMatrixPlot</code>.</p>
    * @return the associated <code>ColourMatrixPlot</code>.
    */
    public ColourMatrixPlot getOwnerVisualization()
    {
        return (ColourMatrixPlot)getVisualization();
    }
    
    /**<p>Perform the required selection in this
    * <code>ColourMatrixPlot</code>.</p>
    * @param kSelectionEvent information that allows a viewer request as to how
    * it wants to be selected.
    */
    public void performSelection(LinkageSelectionEvent kSelectionEvent)
    {
        int nValidDataType;
        boolean bCanSelect = true;

        // If the event accepts both types, rows win. If it accepts neither, nothing is looked up
        // and the plot is deselected below.
        if(kSelectionEvent.canSelectEventData(m_nRowDataType))
        {
            nValidDataType = m_nRowDataType;
        }
        else if(kSelectionEvent.canSelectEventData(m_nColumnDataType))
        {
            nValidDataType = m_nColumnDataType;
        }
        else
        {
            nValidDataType = -1;
            bCanSelect = false;
        }

        // The flag stays set for the whole selection change and is cleared at the end of this
        // method.
        setLinkageEventBeingProcessedFlag(true);
        ColourMatrixPlot kOwner = getOwnerVisualization();
        int nIndicesToSelect[] = null;
        if(bCanSelect)
        {
            //  Get the selected items; if groups rather than single items are selected, use the
            //  detailed selection info of the source.

            Object akItemsToScreen[] = kSelectionEvent.getSelectedItems().toArray();
            if(kSelectionEvent.areGenesOrGeneGroupsSelected())
            {
                // For a group selection, the source viewer's detailed selection info replaces the
                // group items. It must be a Collection.
                if(!kSelectionEvent.areGenesSelected())
                {
                    akItemsToScreen = (
                        (Collection)kSelectionEvent.getSourceVisualization().getLinkageHelperObject().
                        getDetailedSelectionInfo()).toArray();
                }

                //  Decide based on the data type whether to look up rows or columns.

                if(nValidDataType == m_nRowDataType)
                {
                    // Whether identifiers are matched against rows or columns depends on the data
                    // type accepted above.
                    nIndicesToSelect = m_IdentifierMappedTableModel.
                                            getRowIndicesGivenIdentifiers(akItemsToScreen);
                }
                else if(nValidDataType == m_nColumnDataType)
                {
                    nIndicesToSelect = m_IdentifierMappedTableModel.
                                            getColumnIndicesGivenIdentifiers(akItemsToScreen);
                }
            }
            else if(kSelectionEvent.areSamplesOrSampleGroupsSelected())
            {
                if(!kSelectionEvent.areSamplesSelected())
                {
                    akItemsToScreen = (
                        (Collection)kSelectionEvent.getSourceVisualization().getLinkageHelperObject().
                        getDetailedSelectionInfo()).toArray();
                }

                //  Only handle the selection if datasets have the same common ancestor, else mappings don't
                //  exist.

                if(LinkageUtil.getInstance().haveCommonAncestor(
                        (ExperimentNode)getLinkageExperimentNode(),
                        (ExperimentNode)kSelectionEvent.getExperimentNode()))
                {
                    int nSrcID = LinkageUtil.getExperimentIdentifier(kSelectionEvent);
                    int nDestID = LinkageUtil.getExperimentIdentifier(this);
                        
                    // Sample items are translated from the source experiment's indices into this
                    // experiment's indices.
                    List kMappedResult = CentralController.getExperimentManager().getSampleMapper().
                        getMappedIndices(Arrays.asList(akItemsToScreen), nSrcID, nDestID);
                    
                    int nNumberOfMappedIndices = kMappedResult.size();
                    nIndicesToSelect = new int[nNumberOfMappedIndices];
                    for(int nIdToSelect = 0; nIdToSelect != nNumberOfMappedIndices; nIdToSelect++)
                    {
                        // Each mapped entry must be an Integer.
                        nIndicesToSelect[nIdToSelect] = ((Integer)kMappedResult.get(nIdToSelect)).intValue();
                    }
                }
            }
            else
            {
                //  Otherwise the items are indices; only use them if the event refers to us.

                if(getLinkageExperimentNode() != null &&
                    getLinkageExperimentNode().equals(kSelectionEvent.getExperimentNode()))
                {
                    int nNumberToSelect = akItemsToScreen.length;
                    nIndicesToSelect = new int[nNumberToSelect];
                    for(int nSelectedItem = 0; nSelectedItem != nNumberToSelect; nSelectedItem++)
                    {
                        nIndicesToSelect[nSelectedItem] = ((Integer)akItemsToScreen[nSelectedItem]).intValue();
                    }
                }
            }
        }

        //  Box the indices as Integers for the selection.

        if(nIndicesToSelect != null)
        {
            int nNumber = nIndicesToSelect.length;
            Vector kIndicesToSelect = new Vector();
            for(int nCurrentItem = 0; nCurrentItem != nNumber; nCurrentItem++)
            {
                kIndicesToSelect.add(new Integer(nIndicesToSelect[nCurrentItem]));
            }
            // The indices are non-null only when a data type was accepted, so one of these two
            // branches always applies.
            if(nValidDataType == m_nRowDataType)
            {
                kOwner.setSelectedRowIndices(kIndicesToSelect);
            }
            else if(nValidDataType == m_nColumnDataType)
            {
                kOwner.setSelectedColumnIndices(kIndicesToSelect);
            }
        }
        else
        {
            //  No items to select so deselect all.
            
            kOwner.deselectAll();
        }
        setLinkageEventBeingProcessedFlag(false);
    }
    
    /**<p>Factory method that returns a <code>LinkageEvent</code> based on the
    * current selection.</p>
    * @return a <code>LinkageEvent</code>-derived instance constructed with
    * the desired viewer-specific data. Return <code>null</code> if there is
    * no linkage experiment node.
    */
    protected LinkageEvent createLinkageEvent()
    {
        LinkageEvent kLinkageEvent;
        Object kExperimentNode = getLinkageExperimentNode();
        // Without an experiment node there is nothing to link to, so no event is produced.
        if(kExperimentNode == null)
        {
            kLinkageEvent = null;
        }
        else
        {
            ColourMatrixPlot kOwner = getOwnerVisualization();
            Collection kRowSelection = kOwner.getSelectedRowIndices();

            // A row selection wins over a column selection; the column selection is used only when
            // no rows are selected. This choice also decides what getDisplayTextForSelection
            // reports.
            m_nSelectedDataType = m_nRowDataType;
            if(kRowSelection.isEmpty())
            {
                kRowSelection = kOwner.getSelectedColumnIndices();
                m_nSelectedDataType = m_nColumnDataType;
            }
            
            int nDataType = m_nSelectedDataType;
            Iterator iAccessSelectedElements;
            Vector kDataToScreen = new Vector();
            // For type 1 the selected indices are turned into gene identifiers, taken from columns
            // or rows depending on which was selected.
            if(nDataType == 1)
            {
                iAccessSelectedElements = kRowSelection.iterator();

                //  Decide whether to return geneItemIdentifiers for just rows or columns.

                if(m_nSelectedDataType == m_nColumnDataType)
                {
                    while(iAccessSelectedElements.hasNext())
                    {                    
                        kDataToScreen.add((GeneItemIdentifier)m_IdentifierMappedTableModel.getColumnIdentifier(
                            ((Integer)iAccessSelectedElements.next()).intValue()));
                    }
                }
                else
                {
                    while(iAccessSelectedElements.hasNext())
                    {                    
                        kDataToScreen.add((GeneItemIdentifier)m_IdentifierMappedTableModel.getRowIdentifier(
                            ((Integer)iAccessSelectedElements.next()).intValue()));
                    }
                }
            }
            else
            {
                //  Should be sample indices.

                kDataToScreen.addAll(kRowSelection);
            }
            // The event carries the type, the items, the experiment node and this plot as its
            // source.
            kLinkageEvent = new LinkageSelectionEvent(
                nDataType, kDataToScreen, kExperimentNode, kOwner);
        }
        return kLinkageEvent;
    }
        
    /**
     * Returns the name of the single selected row or column, or null when none or more than one is
     * selected. The choice between rows and columns uses the type recorded by the last
     * createLinkageEvent.
     */
    public String getDisplayTextForSelection()
    {
        ColourMatrixPlot kOwner = getOwnerVisualization();
        String strDisplayText = null;
        
        Collection kSelector;
        if(m_nSelectedDataType == m_nRowDataType)
        {
            kSelector = kOwner.getSelectedRowIndices();
        }
        else
        {
            kSelector = kOwner.getSelectedColumnIndices();
        }
        if(kSelector.size() == 1)
        {
            int nSelection = ((Integer)kSelector.toArray()[0]).intValue();
            if(m_nSelectedDataType == m_nRowDataType)
            {
                //  If PCAColourMatrixPlot, use the reverse row mapping.

                if(kOwner instanceof PCAColourMatrixPlot)
                {
                    // A PCA plot's selection index is a display position, so it is mapped back to
                    // the data source row before the name lookup.
                    nSelection = kOwner.getReverseRowMapping(nSelection);
                }
                strDisplayText = kOwner.getArrayDataSource().getRowName(nSelection);
            }
            else
            {
                //  If PCAColourMatrixPlot, use the reverse column mapping.

                if(kOwner instanceof PCAColourMatrixPlot)
                {
                    // In the same way, the display column is mapped back to the data source
                    // column.
                    nSelection = kOwner.getReverseColumnMapping(nSelection);
                }                
                strDisplayText = kOwner.getArrayDataSource().getColumnName(nSelection);
            }
        }
        return strDisplayText;
    }
    
    /////////////////////////////////////////////////////////////////////////        
    
    /**<p>Access to the determined flags indicating that we probably have
    * data in rows.</p>
    * @return an integer marking what we think is in our rows.
    */ 
    protected int getRowDataType()
    {
        return m_nRowDataType;
    }
    
    /**<p>Access to the determined flags indicating that we probably have
    * data in columns.</p>
    * @return an integer marking what we think is in our columns.
    */ 
    protected int getColumnDataType()
    {
        return m_nColumnDataType;
    }
    
    /////////////////////////////////////////////////////////////////////////    
    
    /**<p>Set what type the data source contains in rows.</p>
    * @param nRowDataType the data type to indicate that we have in our rows.
    */
    protected void setRowDataType(int nRowDataType)
    {
        m_nRowDataType = nRowDataType;
    }      
    
    /**<p>Set what type the data source contains in columns.</p>
    * @param nColumnDataType the data type to indicate that we have in our
    * columns.
    */
    protected void setColumnDataType(int nColumnDataType)
    {
        m_nColumnDataType = nColumnDataType;
    }      
    
    /**<p>Utility to return whether we have found genes in rows or columns.</p>
    * @return <code>true</code> if we believe that genes are contained in
    * columns.
    */
    protected boolean genesInColumns()
    {
        boolean bReturnValue = false;
        
        // Type 1 in the column data type is what marks genes as being in columns.
        if(getColumnDataType() == 1)
        {
            bReturnValue = true;
        }
        return bReturnValue;
    }
    
    /////////////////////////////////////////////////////////////////////////
    
    protected void dataSourceChanged(ArrayDataSource kDataSource)
    {
        // A null data source leaves the previous identifier model in place.
        if(kDataSource != null)
        {
            setIdentifierMappedTableModel(new ArrayDataSourceIdentifierDecorator(kDataSource));
        }
    }
}
