/*
 * Listens for data selection events and decides which entries of the global action panel are
 * available for the current selection. dataSelected resets the cached selection and then stores
 * one kind of it: a table with row and column indices, gene list identifiers, or gene identifiers.
 * updateActionHandlers then picks handlers by selection kind and count and registers each of four
 * actions with CentralController. The handlers are created once, and they read the cached fields
 * when they are invoked, not when they are registered. This means a click always acts on the most
 * recent selection.
 */
package mmc.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.event.DataSelectionEvent;
import mmc.ui.event.DataSelectionListener;

/**
 * This class hosts the code to evaluate which actions should be
 * shown in the global context menu (Action panel) when data is selected.
 * Whenever a DataSelectionEvent arrives, it digs out the selected
 * data types from the selection and sets action handlers for the
 * actions found based on type and number of selected objects.
 */
public class DataSelectionHelper implements DataSelectionListener {

    //
    // private data
    //
    private int m_nTableIdentifier = 0;
    /**
     * These empty arrays only matter before the first event; dataSelected sets them to null and
     * refills them only for a table selection.
     */
    private int m_anRowIndex[] = new int[0];
    private int m_anColumnIndex[] = new int[0];
    private GeneItemIdentifier m_aGeneIdentifier[];
    private GeneListIdentifier m_arGeneListIdentifier[];
    /**
     * Uses the first selected column of the table when a table id is cached, otherwise the first
     * gene identifier; it is only offered when exactly one column or one gene is selected.
     */
    private final ActionListener m_geneAnnotationAction = createGeneAnnotationActionListener();
    private final ActionListener m_krGeneListLookupAction = createGeneListLookupActionListener();
    private final ActionListener m_geneLookupAction = createGeneLookupActionListener();
    private final ActionListener m_sampleAnnotationAction = createSampleAnnotationActionListener();
    private final ActionListener m_kCreateIBISClassifierFromSelectionAction = createIBISClassifierFromSelectionActionListener();
    /**
     * One shared instance whose selection is overwritten by setSelection on each update before it
     * is offered.
     */
    private final CreateListFromSelection m_kCreateListFromSelectionAction = new CreateListFromSelection();

    /**
     * The anonymous class reads the enclosing fields at click time, so this listener always acts
     * on the latest cached selection.
     */
    private ActionListener createGeneAnnotationActionListener() {
        return new ActionListener(){
                   public void actionPerformed(ActionEvent event){
                       if (m_nTableIdentifier > 0)
                           CentralController.showGeneAnnotations(m_nTableIdentifier,m_anColumnIndex[0]);
                       else
                           CentralController.showGeneAnnotations(m_aGeneIdentifier[0]);
                   }
            };
    }
    
    private ActionListener createGeneListLookupActionListener() {
        return new ActionListener(){
                   public void actionPerformed(ActionEvent event){
                       GeneUtilities.lookupGeneList(m_arGeneListIdentifier[0]);
                   }
            };
    }

    private ActionListener createGeneLookupActionListener() {
        return new ActionListener(){
                   public void actionPerformed(ActionEvent event){
                       if (m_nTableIdentifier > 0)
                           CentralController.lookupGenes(UserVisibleStrings.g_ksLookupGenes,
                                   m_nTableIdentifier, m_anColumnIndex);
                       else
                           CentralController.lookupGenes(UserVisibleStrings.g_ksLookupGenes,
                                   m_aGeneIdentifier);
                   }
            };
    }

    private ActionListener createIBISClassifierFromSelectionActionListener() {
        return new ActionListener(){
                   public void actionPerformed(ActionEvent event){
                        // Passes the whole column index array; it is offered for one or two
                        // selected columns.
                        CentralController.getNavigator().createIBISClassifier(m_nTableIdentifier, m_anColumnIndex);
                   }
            };
    }

    private ActionListener createSampleAnnotationActionListener() {
        return new ActionListener(){
                   public void actionPerformed(ActionEvent event){
                       // Uses the first row index; it is offered only when exactly one row and no
                       // columns are selected.
                       CentralController.showRowAnnotations(m_nTableIdentifier,m_anRowIndex[0]);
                   }
                };
    }

    /**
     * Receives the event and decodes the selected objects.
     */
    public void dataSelected(DataSelectionEvent event) {
        // Clears everything first so that fields from an earlier selection of another kind cannot
        // leak into the new handlers.
        m_nTableIdentifier = 0;
        m_anRowIndex = null;
        m_anColumnIndex = null;
        m_aGeneIdentifier = null;
        m_arGeneListIdentifier = null;
        
        if (event.isGeneExpressionDataSelected()) {
            m_nTableIdentifier = event.getTableIdentifier();
            m_anRowIndex = event.getRowIndices();
            m_anColumnIndex = event.getColumnIndices();
        }
        else if (event.isGeneListSelected()) 
            m_arGeneListIdentifier = event.getGeneListIdentifiers();
        else if (event.isGenesSelected()) 
            m_aGeneIdentifier = event.getGeneIdentifiers();
        else
            throw new IllegalStateException("Unknown selection type.");
        
        updateActionHandlers();
    }

    private void updateActionHandlers() {
        ActionListener annotationEditorAction = null;
        ActionListener lookupGeneAction = null;
        CreateListFromSelection createGeneListFromSelectionAction = null;
        ActionListener createIBISClassifierFromSelectionAction = null;
        // A table id above zero marks a table selection; for a gene or gene list selection it
        // stays 0 after the reset, and the possibly null index arrays are never read.
        if (m_nTableIdentifier > 0) {
            // Column selection
            if (m_anColumnIndex.length > 1 && m_anRowIndex.length == 0) {
                lookupGeneAction = m_geneLookupAction;
                if (m_anColumnIndex.length == 2) {
                    createIBISClassifierFromSelectionAction = m_kCreateIBISClassifierFromSelectionAction;
                }
            }
            // Column selection
            else if (m_anColumnIndex.length == 1 && m_anRowIndex.length == 0) {
                annotationEditorAction = m_geneAnnotationAction;
                lookupGeneAction = m_geneLookupAction;
                createIBISClassifierFromSelectionAction = m_kCreateIBISClassifierFromSelectionAction;
            }
            // Row selection
            else if (m_anColumnIndex.length == 0 && m_anRowIndex.length == 1) {
                annotationEditorAction = m_sampleAnnotationAction;
            }
            // Runs after the branches above, so any selection with at least one column can create
            // a gene list.
            if (m_anColumnIndex.length > 0) {
                m_kCreateListFromSelectionAction.setSelection(m_nTableIdentifier, m_anColumnIndex);
                createGeneListFromSelectionAction = m_kCreateListFromSelectionAction;
            }
        }
        else {
            if (m_aGeneIdentifier != null) {
                if (m_aGeneIdentifier.length > 0) {
                    m_kCreateListFromSelectionAction.setSelection(m_aGeneIdentifier);
                    lookupGeneAction = m_geneLookupAction;
                    createGeneListFromSelectionAction = m_kCreateListFromSelectionAction;
                }
                // With one gene, the annotation editor is offered on top of lookup and list
                // creation.
                if (m_aGeneIdentifier.length == 1) {
                    annotationEditorAction = m_geneAnnotationAction;
                }

            }
            else if (m_arGeneListIdentifier != null && m_arGeneListIdentifier.length == 1) {
                lookupGeneAction = m_krGeneListLookupAction;
            }
        }
        // All four actions are registered on every update; the actions that do not apply to the
        // current selection receive null.
        CentralController.setActionHandler( "annotations_editor",
                                    annotationEditorAction );
        CentralController.setActionHandler( "lookup_gene",
                                    lookupGeneAction );
        CentralController.setActionHandler( "create_gene_list_from_selection",
                                    createGeneListFromSelectionAction );
        CentralController.setActionHandler( "ibis_create_classifier",
                createIBISClassifierFromSelectionAction);
    }
}
