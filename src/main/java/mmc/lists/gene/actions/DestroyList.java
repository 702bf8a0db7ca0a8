/*
 * Deletes a set of gene lists held by the action, either at once or after the user confirms.
 * setGenesToDestroy stores the lists, and actionPerformed copies them under the instance lock. If
 * the action command is "ControlDelete", actionPerformed destroys each list through the
 * GeneListManager without asking. Otherwise a worker-thread task builds a warning panel from
 * getDeleteWarningMessage, shows a Delete/Cancel dialog, and on confirmation schedules each
 * destroyList call on the AWT event queue. The stored array is cleared once deletion goes ahead,
 * so a later call without a new setGenesToDestroy only logs an error.
 */
package mmc.lists.gene.actions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListManager;
import mmc.lists.gene.GeneListUtilities;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.util.Dialog;

public class 
DestroyList
implements ActionListener, UserVisibleStrings.mmc_ui_util_DestroyGeneList
{
    /**
     * The lists chosen for deletion. This is null until setGenesToDestroy is called, and null
     * again once a deletion starts; while it is null, actionPerformed logs and returns.
     */
    private GeneList[]     m_aListsToDestroy = null;
    
    
    public 
    DestroyList()
    {
    }
    
    
    public void 
    actionPerformed(
        ActionEvent kActionEvent)
    {
        final ArrayList kcListsToDestroy;
        // The copy into an ArrayList is taken under the lock so the rest of the method and the
        // worker task iterate their own list, even if the field is reset or replaced later.
        synchronized (this)
        {
            // Make a copy of this reference so that the instance member variable m_aListsToDestroy can be set to 'null'
            // if needed without affecting the completion of the task.
            // 
            if (m_aListsToDestroy == null)
            {
                // With no lists set, the class name and a message go to the log, and nothing is
                // deleted or shown.
                final StringBuffer kbufErrorDescription = new StringBuffer();
                kbufErrorDescription.append(getClass().getName());
                kbufErrorDescription.append(": Attempt to destroy unspecified gene lists.");
                CentralController.logMessage(kbufErrorDescription.toString());
                
                return;
            }
            
            // Create a non-synchronized array which can be used for iteration...
            
            kcListsToDestroy = new ArrayList(Arrays.asList(m_aListsToDestroy));
        }
        
        // Allow the user to continue with the delete by holding down the CTRL ('control') key
        // 
        final String ksDeleteKey = "ControlDelete";
        // The comparison ignores case, so "controldelete" also takes this path; any other command
        // goes to the confirmation dialog.
        if (kActionEvent.getActionCommand().equalsIgnoreCase(ksDeleteKey))
        {
            // The lists are being deleted. Set the instance member to 'null'
            // 
            m_aListsToDestroy = null;
            
            // Delete without asking the user for confirmation.
            
            final GeneListManager  kManager = GeneListUtilities.getGeneListManager();
            // These destroy calls run one after another on the thread that called actionPerformed,
            // in the order of the array given to setGenesToDestroy.
            ListIterator           kListIterator = kcListsToDestroy.listIterator();
            while (kListIterator.hasNext())
            {
                GeneList  kListToDestroy = (GeneList)(kListIterator.next());
                kManager.destroyList((GeneListIdentifier)kListToDestroy.getIdentifier());
            }
            
            return;
        }
        
        CentralController.getWorkerThread().execute(
            new Runnable()
            {
                @Override
                public void 
                run()
                {
                    final JPanel kQueryUserPanel = new JPanel();
                    kQueryUserPanel.setLayout(new BorderLayout());
                    
                    final String ksDeleteWarningMessage = getDeleteWarningMessage(kcListsToDestroy);
                    MMCJTextAreaAsJLabel kLabel = new MMCJTextAreaAsJLabel(ksDeleteWarningMessage);
                    kQueryUserPanel.add(kLabel);
                    
                    kQueryUserPanel.setBorder(new EmptyBorder(5,5,5,5));
                    kQueryUserPanel.setPreferredSize(new Dimension(200, 75));
                    
                    
                    final String ksApplicationName = UserVisibleStrings.g_ksApplicationName;
                    final String ksDeleteButton = UserVisibleStrings.g_ks_DeleteButtonTitle;
                    final String ksCancelButton = UserVisibleStrings.g_ks_CancelButtonTitle;
                    int nResult = Dialog.showCustomConfirmationDialog(
                        CentralController.getNavigator().getTreeView(),
                        ksApplicationName, kQueryUserPanel,
                        ksDeleteButton, ksCancelButton, 68, null);
                    
                    // Only the OK result deletes. Any other result is logged and leaves both the
                    // lists and the field unchanged.
                    if (nResult == Dialog.m_knOKResult)
                    {
                        // The lists are being deleted. Set the instance member to 'null'
                        // 
                        m_aListsToDestroy = null;
                        
                     // The user has confirmed that they want to delete the selected GeneList objects. Each
                     // deletion is scheduled to be handled by the AWT event thread.
                     // 
                        final GeneListManager  kManager = GeneListUtilities.getGeneListManager();
                        // The worker thread only schedules the work: each destroyList runs later
                        // on the event thread, one task per list, so no deletion has happened yet
                        // when this loop ends.
                        ListIterator           kListIterator = kcListsToDestroy.listIterator();
                        while (kListIterator.hasNext())
                        {
                            GeneList  kListToDestroy = (GeneList)(kListIterator.next());
                            // Copied into a final local so the anonymous Runnable captures the
                            // identifier of this iteration's list.
                            final GeneListIdentifier kIdentifier = 
                                (GeneListIdentifier)kListToDestroy.getIdentifier();
                            
                            // Schedule the deletion to occur in the AWT event queue.
                            
                            SwingUtilities.invokeLater(
                                new Runnable()
                                {
                                    @Override
                                    public void 
                                    run()
                                    {
                                        kManager.destroyList(kIdentifier);
                                    }
                                }
                            );
                        }
                    }
                    else
                    {
                        final String ksUserMessage = "User cancelled delete gene list request.";
                        CentralController.logMessage(ksUserMessage);
                    }
                }
            }
        );
    }
    
    
    private String
    getDeleteWarningMessage(
        ArrayList kcListsToDestroy)
    {
        String  ksWarningMessage = null;
        
        String ksBaseMessage = null;
            
        final int nNumberOfLists = kcListsToDestroy.size();
        // Exactly one list puts its display name into the single-list question. Any other count,
        // including zero, puts the count as a string into the multiple-list question; for example,
        // 3 lists give the argument "3".
        if (nNumberOfLists == 1)
        {
            final GeneList  kUserSelectedList = (GeneList)kcListsToDestroy.get(0);
            final String ksUserSelectedListDisplayName = kUserSelectedList.getDisplayName();
            
            final Object[] aoArguments = new Object[] { ksUserSelectedListDisplayName };
            ksBaseMessage = MessageFormat.format(
                                UserVisibleStrings.mmc_ui_util_DestroyGeneList.m_ksDeleteGeneListQuestion, aoArguments);
        }
        else
        {
            // The user selection does not consist of exactly one list.
            // 
            final String ksNumberOfChildren = Integer.toString(nNumberOfLists);
            final Object[] aoArguments = new Object[] { ksNumberOfChildren };
            ksBaseMessage = MessageFormat.format(
                            UserVisibleStrings.mmc_ui_util_DestroyGeneList.m_ksDeleteMultipleGeneListsQuestion, aoArguments);
        }
        
        ksWarningMessage = ksBaseMessage;
                
        return ksWarningMessage;
    }
    
    
 // Local methods
 //
    public void
    setGenesToDestroy(
        GeneList[]     a_GenesToDestroy)
    {
        // Stores the caller's array reference as given; it is read at the next actionPerformed.
        m_aListsToDestroy = a_GenesToDestroy;
    }
}
