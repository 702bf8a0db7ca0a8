/*
 * Lets the user edit the name and description of one existing gene list. setGeneListIdentifier
 * must be called first. actionPerformed marks the application busy and, on the worker thread,
 * opens a dialog filled with the list's current name, description and item count. On OK the
 * trimmed name and description are applied to the list on the AWT event thread; on cancel only the
 * busy state is cleared.
 */
package mmc.lists.gene.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListManager;
import mmc.lists.gene.GeneListUtilities;
import mmc.lists.gene.ui.GeneListDescriptionEditor;
import mmc.ui.CentralController;

public class 
UpdateGeneListDescription implements ActionListener
{
    /**
     * Identifies the list to edit. It is looked up in the manager both when the dialog is filled
     * and again when the changes are applied.
     */
    private GeneListIdentifier          m_geneListIdentifier = null;
    private final GeneListDescriptionEditor m_kListDescriptionEditor
                                                = new GeneListDescriptionEditor();
    private static final String         m_ksGeneListDialogTitle = 
                                                        "Edit Gene List Information";
    
    
    public
    UpdateGeneListDescription()
    {
        super();
    }

    
    public void
    actionPerformed(
        ActionEvent     kActionEvent)
    {
     // "Throbbing" is used to indicate that GeneLinker is 
     // busy.
     // 
        CentralController.setThrobbing(true);
        CentralController.setApplicationWaiting(true);
        
        CentralController.getWorkerThread().execute(
            new Runnable()
            {
                @Override
                public void 
                run()
                {
                    // A false result means the user cancelled, so the list is left unchanged.
                    if (!queryUserForUpdatedListInformation())
                    {
                        // Canceled request to update the gene list
                        
                     // Replace the wait cursor with the default cursor
                     // 
                        CentralController.setThrobbing(false);
                        CentralController.setApplicationWaiting(false);
                        
                        return;
                    }
                    
                    // Read on the worker thread after the dialog closes and trimmed, so leading
                    // and trailing spaces are not stored in the list.
                    final String ksUpdatedListName = 
                        m_kListDescriptionEditor.getListName().trim();
                    final String ksUpdatedListDescription = 
                        m_kListDescriptionEditor.getListDescription().trim();
                    
                 // Must update the GeneList in the AWT event 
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
    
                                GeneList  kGeneList = 
                                    (GeneList)kGeneListManager.getList(m_geneListIdentifier);
                                
                                kGeneList.setDisplayName(ksUpdatedListName);
                                kGeneList.setDescription(ksUpdatedListDescription);
                                
                             // Replace the wait cursor with the default cursor
                             // 
                                CentralController.setThrobbing(false);
                                CentralController.setApplicationWaiting(false);
                            }
                        }
                    );
                }
            }
        );
    }
    
    
    private boolean
    queryUserForUpdatedListInformation()
    {   
        GeneListManager  kGeneListManager =
            GeneListUtilities.getGeneListManager();
        GeneList  kGeneList = 
            (GeneList)kGeneListManager.getList(m_geneListIdentifier);
        
        // The editor is given the list's identifier as well as its current name, description and
        // item count before the dialog is shown.
        m_kListDescriptionEditor.setGeneListIdentifier(m_geneListIdentifier);
        m_kListDescriptionEditor.setupGeneListDialog(kGeneList.getDisplayName(), 
                                            kGeneList.getDescription(), 
                                            kGeneList.getItemIdentifiers().size());
        boolean  bOK = m_kListDescriptionEditor.callShowDialog(m_ksGeneListDialogTitle);
        
        // NOTE: Results retrieved directly from
        //       'm_kListDescriptionEditor' by the caller.
        
        return bOK;
    }
    
    
    public void
    setGeneListIdentifier(
        GeneListIdentifier     geneListIdentifier)
    {
        m_geneListIdentifier = geneListIdentifier;
    }

}
