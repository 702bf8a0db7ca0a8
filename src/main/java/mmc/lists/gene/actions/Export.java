/*
 * Exports one or more gene lists to a file in a format the user picks. setGeneListsToExport keeps
 * a copy of the lists, and actionPerformed throws if none are set. Otherwise it marks the
 * application busy and hands the work to the worker thread. There a panel of three radio buttons
 * is shown in a confirmation dialog; the chosen format sets a suggested file name and the order of
 * file filters, and the user then picks an output file. The lists are written with NativeFormat
 * for the header option or PlainListFormat for the other two, and the busy state is cleared
 * afterwards whether or not anything was written.
 */
package mmc.lists.gene.actions;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import mmc.lists.gene.GeneList;
import mmc.lists.gene.io.GeneListIOFormat;
import mmc.lists.gene.io.NativeFormat;
import mmc.lists.gene.io.PlainListFormat;
import mmc.ui.CentralController;
import mmc.ui.components.MMCButtonGroup;
import mmc.ui.components.MMCRadioButton;
import mmc.ui.util.Dialog;
import mmc.ui.util.FileFilterFactory;
import mmc.ui.util.MultilineLabel;
import mmc.util.GeneralUtilities;

/**
 * Export is an action that exports a gene list to a 
 * (non-database) file.
 * 
 */
public class 
Export
implements ActionListener
{
    /**
     * Preference key passed to getUserSelectedFile, under which the file dialog keeps the last
     * export directory.
     */
    private static final String 
            m_ksLastExportDirectoryPreference = "mmc.genelinker.lastpath.export.lists";
    
 // This is the Component used to parent dialogs which will 
 // appear (like the file dialog used for a specifing a 
 // filename).
 // 
    private final Component     m_parentComponent;
    
 // This is the gene list (or gene lists) that will be exported
 // 
    private GeneList[]          m_aListToExport;
    
    
    
    /**
     * The parent component is fixed for the life of the action. The lists start unset, so an
     * action fired before setGeneListsToExport throws.
     */
    public 
    Export(
        Component     parentComponent)
    {
        m_parentComponent = parentComponent;
        
        m_aListToExport = null;
    }
    
    
    @Override
    public void 
    actionPerformed(
        ActionEvent     event)
    {
        // Both null and an empty array fall through to the IllegalStateException. The busy flags
        // are only raised when there is something to export.
        if ((m_aListToExport != null) && (m_aListToExport.length != 0))
        {
            CentralController.setApplicationWaiting(true);
            CentralController.setThrobbing(true);
            
            CentralController.getWorkerThread().execute(
                new Runnable()
                {
                    @Override
                    public void
                    run()
                    {
                        // Row counter for the GridBag layout: each post-increment places the next
                        // component one row lower, giving rows 0 to 7 for the eight components.
                        int     nRow = 0;
                        
                        JPanel  exportFormatPanel = new JPanel(new GridBagLayout());
                        
                     // Constraints for the GridBag layout
                     // 
                        GridBagConstraints  gbc = new GridBagConstraints();
                        
                        MultilineLabel  instructions = 
                            new MultilineLabel(3, 45);
                        instructions.setText(
                            "Gene lists can be saved with a header of GeneLinker-specific information, " 
                        + "or as only the list of gene identifiers.");
                        
                        // The anchor and gridx set here stay in gbc for every later add; only
                        // gridy and insets change from row to row.
                        gbc.anchor = GridBagConstraints.WEST;
                        gbc.gridx = 0;
                        gbc.gridy = nRow++;
                        gbc.insets = new Insets(5, 5, 0, 0);
                        exportFormatPanel.add(instructions, gbc);
                        
                        gbc.insets = new Insets(4, 5, 0, 0);
                        
                        JLabel  exportFormatLabel = new JLabel("Export Format:");
                        exportFormatLabel.setFont(exportFormatLabel.getFont().deriveFont(Font.BOLD));
                        gbc.gridy = nRow++;
                        exportFormatPanel.add(exportFormatLabel, gbc);
                        
                        // "Include GeneLinker Header"
                        
                        MMCButtonGroup  buttonGroup = new MMCButtonGroup();
                        
                        MMCRadioButton  includeHeader = new MMCRadioButton(buttonGroup, "", true);
                        Dialog.initializeUserVisibleJComponent(includeHeader, "Include GeneLinker &Header");
                        buttonGroup.add(includeHeader);
                        
                        // The 20-pixel left inset indents the radio buttons, and the 50-pixel
                        // inset used for the description labels places each description further
                        // right, under its button.
                        gbc.insets = new Insets(4, 20, 0, 0);
                        gbc.gridy = nRow++;
                        exportFormatPanel.add(includeHeader, gbc);
                        
                        JLabel  headerLabel = new JLabel();
                        headerLabel.setText(
                            "- to create a gene list that may be edited and re-imported into GeneLinker"
                        );
                        
                        // The description font is one point smaller than the label's default, so
                        // 12 becomes 11; the same font is shared by all three description labels.
                        float   defaultSize = (float)headerLabel.getFont().getSize() - 1.0f;
                        Font    descriptionFont = headerLabel.getFont().deriveFont(defaultSize);
                        headerLabel.setFont(descriptionFont);
                        
                        gbc.insets = new Insets(2, 50, 0, 0);
                        gbc.gridy = nRow++;
                        exportFormatPanel.add(headerLabel, gbc);
                        
                        // "Gene Identifiers Only" (used by other programs)
                        
                        MMCRadioButton  identifiersOnly = new MMCRadioButton(buttonGroup);
                        Dialog.initializeUserVisibleJComponent(identifiersOnly, "Gene &Identifiers Only");
                        buttonGroup.add(identifiersOnly);
                        
                        gbc.insets = new Insets(4, 20, 0, 0);
                        gbc.gridy = nRow++;
                        exportFormatPanel.add(identifiersOnly, gbc);
                        
                        JLabel  identifiersLabel = new JLabel();
                        identifiersLabel.setText(
                            "- to use the list in a program that wants just the gene identifiers"
                        );
                        
                        identifiersLabel.setFont(descriptionFont);
                        
                        // The 8-pixel bottom inset separates this format's description from the
                        // next button.
                        gbc.insets = new Insets(2, 50, 8, 0);
                        gbc.gridy = nRow++;
                        exportFormatPanel.add(identifiersLabel, gbc);
                        
                        // "Ariadne Gene List" (used in Ariadne's Pathway Assist application)
                        // 
                        MMCRadioButton  kAriadneGeneListFormat = new MMCRadioButton(buttonGroup);
                        Dialog.initializeUserVisibleJComponent(kAriadneGeneListFormat, "Ariadne Gene List");
                        buttonGroup.add(kAriadneGeneListFormat);
                        
                        gbc.insets = new Insets(4, 20, 0, 0);
                        gbc.gridy = nRow++;
                        exportFormatPanel.add(kAriadneGeneListFormat, gbc);
                        
                        JLabel  kAriadneGeneListFormatLabel = new JLabel();
                        kAriadneGeneListFormatLabel.setText("- to use the list in Ariadne's Pathway Assist application");
                        kAriadneGeneListFormatLabel.setFont(descriptionFont);
                        
                        gbc.insets = new Insets(2, 50, 8, 0);
                        gbc.gridy = nRow++;
                        exportFormatPanel.add(kAriadneGeneListFormatLabel, gbc);
                        
                        // The dialog blocks this worker thread until the user answers. Only the OK
                        // result continues to the file choice; any other result goes straight to
                        // clearing the busy state.
                        int     userChoice = Dialog.showConfirmationDialog(
                            CentralController.getNavigator().getTreeView(), 
                            "Export Gene List", 
                            exportFormatPanel, 
                            null, null, "Export", 
                            69, 
                            null);
                        if (userChoice == Dialog.m_knOKResult)
                        {
                            // The suggested name comes from the first list only, even when several
                            // are exported. For example, a list named "Up genes" with Gene
                            // Identifiers Only chosen gives "Up genes.lst".
                            String  ksSuggestedFilename = 
                                m_aListToExport[0].getDisplayName();
                            
                            int     nFormat = 0;
                            
                            // The accept-all filter is always first. The filter matching the
                            // chosen extension follows it, then the other one.
                            ArrayList   filters = new ArrayList(3);
                            filters.add(FileFilterFactory.createAcceptAllFilter());
                            // The Ariadne button is tested first, then identifiers-only. If
                            // neither is selected the header format is assumed, so nFormat ends up
                            // as 2, 1 or 0.
                            if (kAriadneGeneListFormat.isSelected())
                            {
                                nFormat = 2;
                                
                                ksSuggestedFilename += ".gpl";
                                filters.add(FileFilterFactory.createFileFilter(
                                    FileFilterFactory.m_kListFilter));
                                filters.add(FileFilterFactory.createFileFilter(
                                    FileFilterFactory.m_kTextFilter));
                            }
                            else
                            if (identifiersOnly.isSelected())
                            {
                                nFormat = 1;
                                
                                ksSuggestedFilename += ".lst";
                                filters.add(FileFilterFactory.createFileFilter(
                                    FileFilterFactory.m_kListFilter));
                                filters.add(FileFilterFactory.createFileFilter(
                                    FileFilterFactory.m_kTextFilter));
                            }
                            else
                            {
                                nFormat = 0;
                                
                                ksSuggestedFilename += ".txt";
                                filters.add(FileFilterFactory.createFileFilter(
                                    FileFilterFactory.m_kTextFilter));
                                filters.add(FileFilterFactory.createFileFilter(
                                    FileFilterFactory.m_kListFilter));
                            }

                            File  outFile =
                                GeneralUtilities.getUserSelectedFile(
                                    m_parentComponent, m_ksLastExportDirectoryPreference,
                                    false, // the user is not opening an existing file
                                    ksSuggestedFilename, 
                                    "Save Gene List", filters);
                            // A null file means the file dialog was dismissed, and nothing is
                            // written.
                            if (outFile != null) 
                            {
                                GeneListIOFormat geneListIOFormat = null;
                                // Formats 2 and 1 both write through PlainListFormat and differ
                                // only in the suggested extension and filter order; format 0
                                // writes NativeFormat.
                                if (nFormat == 2)
                                {
                                    geneListIOFormat = new PlainListFormat();
                                }
                                else
                                if (nFormat == 0)
                                {
                                    geneListIOFormat = new NativeFormat();
                                }
                                else
                                {
                                    geneListIOFormat = new PlainListFormat();
                                }
                                // All the lists go into the single file chosen.
                                geneListIOFormat.exportGeneList(m_aListToExport, outFile);
                            }
                        }
                        
                        // Reached whether the user cancelled the format dialog, dismissed the file
                        // dialog or exported, so the throbber and wait cursor are cleared in each
                        // of those cases.
                        CentralController.setThrobbing(false);
                        CentralController.setApplicationWaiting(false);
                    }
                }
            );
        }
        else
        {
            throw new IllegalStateException(
                "Attempt to export without gene lists specified.");
        }
    }
    
    
    public void
    setGeneListsToExport(
        GeneList[]     aListsToExport)
    {
        // The caller's array is copied, so later changes to its slots do not affect the export;
        // the GeneList objects themselves are shared. Null clears the selection.
        if (aListsToExport != null) 
        {
            m_aListToExport = new GeneList[aListsToExport.length];
            System.arraycopy(aListsToExport, 0, m_aListToExport, 
                             0, aListsToExport.length);
        }
        else
        {
            m_aListToExport = null;
        }
    }
}
