/*
 * Imports a gene list from a file chosen by the user into the GeneListManager given at
 * construction. actionPerformed marks the application busy and runs everything on the worker
 * thread. First a file dialog appears, then getDatabaseIdentifierType asks which gene database the
 * identifiers belong to. If both succeed, the file is read with GeneSpringFormat when that format
 * recognises the file, and with NativeFormat otherwise, and the gene-list navigator is then shown.
 * Cancelling either dialog skips the import, and the busy state is cleared at the end of the task
 * in either case.
 */
package mmc.lists.gene.actions;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import mmc.gene.GeneUtilities;
import mmc.gene.IdentifierType;
import mmc.lists.gene.GeneListManager;
import mmc.lists.gene.io.GeneListIOFormat;
import mmc.lists.gene.io.GeneSpringFormat;
import mmc.lists.gene.io.NativeFormat;
import mmc.ui.CentralController;
import mmc.ui.util.Dialog;
import mmc.ui.util.FileFilterFactory;
import mmc.util.GeneralUtilities;

/**
 * Import is an action that imports a gene list from a 
 * (non-database) file.
 * 
 * The user is always asked for the gene database of the 
 * identifiers in the file.
 * 
 */
public class 
Import implements ActionListener
{
    /**
     * Preference key under which the file dialog keeps the last import directory.
     */
    private static final String 
            m_ksLastImportDirectoryPreference = "mmc.genelinker.lastpath.import.lists";
    
 // This is the Component used to parent dialogs which will 
 // appear (like the file dialog used for a filename).
 // 
    private final Component         m_parentComponent;
    /**
     * Receives the imported lists; it is passed to importGeneList.
     */
    private final GeneListManager   m_manager;
    
    
    public 
    Import(
        Component           parentComponent,
        GeneListManager     manager)
    {
        m_parentComponent = parentComponent;
        m_manager = manager;
    }

    public void 
    actionPerformed(
        ActionEvent actionEvent)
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
                    // The text and list filters come before accept-all, in that order.
                    ArrayList filters = new ArrayList(3);
                    filters.add(FileFilterFactory.createFileFilter(
                        FileFilterFactory.m_kTextFilter));
                    filters.add(FileFilterFactory.createFileFilter(
                        FileFilterFactory.m_kListFilter));
                    filters.add(FileFilterFactory.createAcceptAllFilter());

                 // Find a file to import
                 //
                    File    inFile =
                            GeneralUtilities.getUserSelectedFile(
                                m_parentComponent, m_ksLastImportDirectoryPreference,
                                true, // the user is opening an existing file
                                filters);

                    if (inFile != null)
                    {
                        IdentifierType databaseType = getDatabaseIdentifierType(
                                inFile.getName());
                        // Null means the database dialog was cancelled, and the file is then not
                        // read.
                        if (databaseType != null) 
                        {
                            GeneListIOFormat listFormat;
                            // GeneSpringFormat inspects the file itself; any file it does not
                            // accept is read as NativeFormat.
                            if (GeneSpringFormat.isAppropriateFormat(inFile))
                            {
                                listFormat = new GeneSpringFormat();
                            }
                            else
                            {
                                listFormat = new NativeFormat();
                            }

                            listFormat.importGeneList(inFile, m_manager, databaseType);
                            
                         // Then make sure the gene-list navigator is 
                         // visible.
                         // 
                            CentralController.setGeneListNavigatorSelected(true);
                        }
                    }
                    
                    CentralController.setThrobbingForServerJob(false);
                    CentralController.setApplicationWaiting(false);
                }
            }
        );
    }
    
    public IdentifierType
    getDatabaseIdentifierType(
        String inputFileName)
    {
        IdentifierType type;
        
        // The combo box offers every database type and starts on the type chosen at the last
        // import, so repeated imports of the same kind need only a confirmation.
        IdentifierType[] aAllDatabaseTypes = 
            GeneUtilities.getAllDatabaseTypes();
        JComboBox typeChoices = new JComboBox(aAllDatabaseTypes);
        typeChoices.setRenderer(GeneUtilities.createIdentifierTypeListCellRenderer());
        typeChoices.requestFocus();
        typeChoices.setSelectedItem(GeneUtilities.getLastImportedDatabaseIdentifierType());
        
     // Lay out the panel.
    //
        JPanel  panel = new JPanel();
        panel.setLayout (new BoxLayout (panel, BoxLayout.Y_AXIS));
        
    // Width of the text area
    // 
        final int   knTextWidth = 376;
        JTextArea textArea = new JTextArea(
            "Choose the gene database for the genes in \"" + inputFileName 
          + "\".");
        JLabel typeLabel = new JLabel("Gene Database:");
        typeLabel.setDisplayedMnemonic('G');
        typeLabel.setLabelFor(typeChoices);
        textArea.setFont(typeLabel.getFont());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setBackground(panel.getBackground());
        textArea.setEditable(false);
        
        Font        font        = typeLabel.getFont();
        // The parent component's graphics supply the font render context used to measure the
        // prompt's width in pixels.
        Graphics2D  g = (Graphics2D)m_parentComponent.getGraphics();
        Rectangle2D bounds      = 
            font.getStringBounds(textArea.getText(), g.getFontRenderContext());
        
// Add 0.5 to round up
// 
        final double    kdDecrementalOffset = 0.0;
        // Rows = round(width / 376 + 0.5). For example, a prompt 500 pixels wide gives 1.33 + 0.5
        // = 1.83, rounded to 2 rows, and one 100 pixels wide gives 0.77, rounded to 1 row.
        int         rows        = 
            (int)Math.round(bounds.getWidth() / knTextWidth + (0.5 - kdDecrementalOffset));
        textArea.setRows(rows);
        
     // Pad the area on the left and bottom
     // 
        final int   knBorderSpacing = 6;
        final int   knExtraWidth = 0;
        textArea.setBorder (BorderFactory.createEmptyBorder(
                                        0, knBorderSpacing, 
                                           knBorderSpacing, knExtraWidth));
        
        // Height is one font size per row, so 2 rows at 12 points give 24 pixels. The same size is
        // set as preferred and maximum so the BoxLayout does not stretch the area.
        int     nHeight = rows * textArea.getFont().getSize();
        textArea.setSize (knTextWidth, nHeight);
        textArea.setPreferredSize (new Dimension(knTextWidth, nHeight));
        textArea.setMaximumSize (new Dimension(knTextWidth, nHeight));
        textArea.setAlignmentX (0f);
        
        panel.add (Box.createVerticalStrut(knBorderSpacing));
        panel.add (textArea);
        panel.add (Box.createVerticalStrut(knBorderSpacing));
        
     // Gene Database:\t\t [combo box]
     // 
        final int   knInterComponentQuantum = 6;
        
     // This is used to force the text/combo-box to be aligned 
     // when the system look-and-feel changes.
     // 
        JPanel  horizontalStrip = new JPanel();
        horizontalStrip.setLayout(new BoxLayout(horizontalStrip, 
                                                BoxLayout.X_AXIS));
        horizontalStrip.setAlignmentX(0f);
        
        typeLabel.setFont(typeLabel.getFont().deriveFont(Font.BOLD));
        
        horizontalStrip.add (Box.createHorizontalStrut(knInterComponentQuantum));
        typeLabel.setAlignmentX (0f); // Left-aligned
        horizontalStrip.add (typeLabel);
        
        // Add 'knInterComponentQuantum' between the label and the combo-box
        // 
        horizontalStrip.add (Box.createHorizontalStrut(knInterComponentQuantum));
        typeChoices.setAlignmentX(0f); // Left-aligned
        horizontalStrip.add(typeChoices);

     // Horizontal stretch to force components to size
     // 
        horizontalStrip.add(Box.createHorizontalGlue());
        
        panel.add(Box.createRigidArea(new Dimension(12,12)));
        panel.add(horizontalStrip);
        panel.add(Box.createRigidArea(new Dimension(12,12)));
        
     // Resize the panel
     // 
        Dimension size = panel.getPreferredSize();
        // Width is forced to 400 pixels. The height gains knExtraWidth, which is 0, so it keeps
        // the laid-out height.
        size.width = 400;
        size.height += knExtraWidth;
        panel.setPreferredSize(size);

     // Show the dialog and return the chosen database type
     //     
        int     userChoice = Dialog.showConfirmationDialog(
                            CentralController.getMainFrame(), 
                            "Import Gene List", 
                            panel);
        // Only the cancel result returns null. Any other result accepts the selection and records
        // it as the default for the next import.
        if (userChoice == Dialog.m_knCancelResult)
        {
            type = null;
        }
        else
        {
            type = (IdentifierType)typeChoices.getSelectedItem();
            GeneUtilities.setLastImportedDatabaseIdentifierType(type);
        }

        return type;
    }
}
