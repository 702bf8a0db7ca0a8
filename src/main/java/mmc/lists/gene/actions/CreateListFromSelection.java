package mmc.lists.gene.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.SwingUtilities;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListManager;
import mmc.lists.gene.GeneListUtilities;
import mmc.lists.gene.ui.GeneListDescriptionEditor;
import mmc.ui.CentralController;

/**
 * CreateListFromSelection is an action that creates an GeneList 
 * from the specified selection.  The user is prompted for the 
 * gene list name and description.  When the action completes 
 * (or is cancelled) the application returns to a non-busy 
 * state.  
 * 
 * When called, this action should have the following data set: 
 *   1. the 'selection' using setSelection
 * 
 */
public class 
CreateListFromSelection implements ActionListener
{
    
    /**
     * Index mode reads this with m_anGeneIndex; setSelection(GeneItemIdentifier[]) resets it to
     * -1.
     */
    private int                     m_nTableIdentifier = -1;  // not used if gene identifier array is set
    /**
     * Positions into the table's full identifier array, not identifiers themselves. It is null
     * while a direct selection is active.
     */
    private int[]                   m_anGeneIndex = new int[0];
 // aGeneIdentifier is set when the selection is made directly.  
 // When this is set m_nTableIdentifier/m_anGeneIndex is not used.
    private GeneItemIdentifier[]    m_aGeneIdentifier 
                                        = new GeneItemIdentifier[0];

    private GeneListIdentifier      m_geneListIdentifier;
 // The GeneListIdentifier of the GeneList created most 
 // recently by this action
 // 
    private final GeneListDescriptionEditor m_kListDescriptionEditor
                                                = new GeneListDescriptionEditor();
 // A dialog used to get/set the gene list name/description 
 // 
    private static final String     m_ksGeneListNamePrefix = "Gene List ";
    private static final String     m_ksGeneListDialogTitle = "Create a Gene List";
    

    /**
     * Asks for the name and description on the worker thread, then creates the list on the AWT
     * event thread. The busy state set here is cleared on both the cancel path and the create
     * path, so neither may return early without clearing it.
     */
    public void
    actionPerformed(
        ActionEvent kActionEvent)
    {
        CentralController.setApplicationWaiting(true);
        
        CentralController.getWorkerThread().execute(
            new Runnable()
            {
                @Override
                public void
                run()
                {
                    // On cancel nothing is created and the previous most-recent identifier is
                    // kept.
                    if (!queryUserForNewListInformation())
                    {
                        // Canceled request to create gene identifier list
                        
                     // Replace the wait cursor with the default cursor
                     // 
                        CentralController.setApplicationWaiting(false);
                        return;
                    }
                    
                    // Read on the worker thread before scheduling, so the inner Runnable sees the
                    // values the dialog returned, trimmed of surrounding blanks.
                    final String ksNewListName = 
                        m_kListDescriptionEditor.getListName().trim();
                    final String ksNewListDescription = 
                        m_kListDescriptionEditor.getListDescription().trim();
                    
                 // Must create the GeneList in the AWT event 
                 // handler.
                 // 
                    SwingUtilities.invokeLater(
                        new Runnable()
                        {
                            @Override
                            public void
                            run()
                            {
                                GeneListManager  kGeneListManager =
                                    GeneListUtilities.getGeneListManager();
    
                                // The selection is read when the EDT runs this, not when the
                                // action fired. A setSelection call in between changes which genes
                                // go into the list.
                                GeneItemIdentifier[] 
                                    aIdentifiers = getSelectedGeneIdentifiers();
                                
                                // Kept so getMostRecentlyCreatedGeneListIdentifier can report it.
                                // The manager's result is cast, so createList must return a
                                // GeneListIdentifier.
                                m_geneListIdentifier = (GeneListIdentifier)
                                    kGeneListManager.createList(
                                        ksNewListName, ksNewListDescription, 
                                        aIdentifiers);
                                
                                // Clears the name so the next run falls back to a generated name
                                // unless setGeneListName is called again.
                                m_kListDescriptionEditor.setListName("");
                                
                                CentralController.setApplicationWaiting(false);
                            }
                        }
                    );
                }
            }
        );
    }
    
    
 // Local methods
 // 
    public GeneListIdentifier
    getMostRecentlyCreatedGeneListIdentifier()
    {
        // Null until the first list is created. It is written on the event thread.
        return m_geneListIdentifier;
    }
    
    
    /**
     * The mode is chosen by whether m_aGeneIdentifier is null. Index mode maps each index through
     * the table's identifiers: indexes {2, 0} give {ids[2], ids[0]}. Every index must lie within
     * that array, or the lookup throws.
     */
    private GeneItemIdentifier[]
    getSelectedGeneIdentifiers()
    {
        GeneItemIdentifier[] aIdentifiers;
        if (m_aGeneIdentifier == null)
        {
            int nNumGenes = m_anGeneIndex.length;
            aIdentifiers = new GeneItemIdentifier[nNumGenes];

         // Build an identifer array frm the other data set...
         // 
            GeneItemIdentifier[] aGeneIdentifiers = CentralController.getGeneManager()
                .getAllGeneIdentifiersForTable(m_nTableIdentifier);
            
            for (int nGeneNum = 0; nGeneNum < nNumGenes; ++nGeneNum)
            {
                aIdentifiers[nGeneNum] = aGeneIdentifiers[m_anGeneIndex[nGeneNum]];
            }
        }
        else
        {
            // Returns the caller's array as passed to setSelection, not a copy.
            aIdentifiers = m_aGeneIdentifier;
        }
        
        return aIdentifiers;
    }
    
    
    /**
     * A name preset by setGeneListName is used once and then cleared. Otherwise the name is "Gene
     * List N", with N the current list count plus one: with 3 lists the default is "Gene List 4".
     * Returns false when the dialog is cancelled.
     */
    private boolean
    queryUserForNewListInformation()
    {   
        GeneListManager  kGeneListManager =
            GeneListUtilities.getGeneListManager();
        Set<?>             kListIdentifiers = kGeneListManager.getListIdentifiers();
        
        StringBuffer  kbufGeneListName = null;
        // A blank or all-whitespace preset name counts as no name.
        if ((m_kListDescriptionEditor.getListName() != null)
            && !m_kListDescriptionEditor.getListName().trim().equals(""))
        {
            kbufGeneListName = new StringBuffer(m_kListDescriptionEditor.getListName());
            
         // Reset the list name in the description editor
         // 
            m_kListDescriptionEditor.setListName("");
        }
        else
        {
            // Use a generic Gene-list name
            
            kbufGeneListName = new StringBuffer(m_ksGeneListNamePrefix);
            // Based on the count only, so after deletions the generated name can repeat an
            // existing one.
            kbufGeneListName.append(kListIdentifiers.size() + 1);
            
         // Clear the list name in the description editor
         //
            m_kListDescriptionEditor.setListName("");
        }
        
     // How many rows are in the selection?
     // 
        int  nNumberOfRows = 0;
        // Only the row count shown in the dialog. It is 0 when both selection arrays are null.
        if (m_aGeneIdentifier != null)
        {
            nNumberOfRows = m_aGeneIdentifier.length;
        }
        else
        if (m_anGeneIndex != null)
        {
            nNumberOfRows = m_anGeneIndex.length;
        }
        
        m_kListDescriptionEditor.setupGeneListDialog(new String(kbufGeneListName),
                                                     "", nNumberOfRows);
        boolean  bOK = m_kListDescriptionEditor.callShowDialog(m_ksGeneListDialogTitle);
        
        // NOTE: Results retrieved directly from
        //       'm_kListDescriptionEditor' by the caller.
        
        return bOK;
    }
    
    
    /**
     * Switches to index mode. Nulling m_aGeneIdentifier is what makes getSelectedGeneIdentifiers
     * use the table and indexes.
     */
    public void
    setSelection(
        int        nTableIdentifier,
        int[]      anGeneIndex)
    {
        m_aGeneIdentifier = null;
        
        m_nTableIdentifier = nTableIdentifier;
        m_anGeneIndex = anGeneIndex;
    }
    
    
    public void
    setGeneListDescription(
        String ksListDescription)
    {
        m_kListDescriptionEditor.setListDescription(ksListDescription);
    }
    
    
    /**
     * Used as the dialog's initial name on the next run, then cleared.
     */
    public void
    setGeneListName(
        String ksListName)
    {
        m_kListDescriptionEditor.setListName(ksListName);
    }
    
    
    /**
     * Switches to direct mode. The table identifier and indexes are cleared and no longer read.
     */
    public void
    setSelection(
        GeneItemIdentifier[]     a_GeneIdentifier)
    {
        m_nTableIdentifier = -1;
        m_anGeneIndex = null;
        
        m_aGeneIdentifier = a_GeneIdentifier;
    }
}
