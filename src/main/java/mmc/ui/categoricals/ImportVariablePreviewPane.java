package mmc.ui.categoricals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.util.Dialog;
import mmc.util.TextUtilities;

/*
 *  Used to display the file summary generated during the conversion from a text file to a
 *  standard MMC Categorical Data File.
 *
 */
public class ImportVariablePreviewPane
{

    /*
     *  User Instance Variables
     */
    private String m_sFileName;
    private String m_sVariableTypeName;
    private List m_cSelectedVariableTypeClasses;

    /*
     *  Computed Instance Variables
     */
    private static final int m_knMaximumNameLength = 40;
    private int m_nNumberOfSamples;
    private final Dimension m_kScrollPaneDimension = new Dimension(150, 200);
    private int m_nNumberOfUniqueClasses;
    private ArrayList m_cSourceFileInformation;
    private ArrayList m_cClassInformation;
    private final JButton m_kCloseButton = new JButton();
    private JDialog m_dialog;
    private JTextArea m_kClassListMessageLabel = new MMCJTextAreaAsJLabel();
    private final JPanel m_kMainPanel = new JPanel();
    private JTable m_classSummaryTable;
    private TreeMap m_cClassSummaryInformation; // Key is the class name, value is the number of samples in that class

    /**
     * Constructor
     *
     */
    public ImportVariablePreviewPane()
    {
        super();
    }

    /**
     * Create and initialize the scroll pane used in this panel.
     */
    private JScrollPane createClassSummaryScrollPane()
    {
        // One row per map entry. TreeMap iterates keys in ascending order, so row i holds the i-th
        // smallest class name; updateSelectionAndLabels depends on this same order to find a
        // class's row.
        Object rowData[][] = new Object[m_cClassSummaryInformation.size()][2];

        int count = 0;
        for (Iterator iterator = m_cClassSummaryInformation.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry map = (Map.Entry) iterator.next();
            String sName = (String) map.getKey();
            rowData[count][0] = sName;
            // Map values must be Integer, or this cast throws ClassCastException.
            rowData[count][1] = (Integer) m_cClassSummaryInformation.get(sName);
            count++;
        }

        String columnNames[] =
        {
            UserVisibleStrings.g_ksClassHeaderTitle, UserVisibleStrings.g_ksCountHeaderTitle
        };

        // Use a read-only table to display each class and its sample count.
        m_classSummaryTable = new JTable(rowData, columnNames)
        {

            // Every cell is read-only, so clicking a cell never opens an editor on the summary
            // data.
            public boolean isCellEditable(int rowIndex, int ColIndex)
            {
                return false;
            }
        };

        m_classSummaryTable.setShowGrid(false);
        m_classSummaryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column 0 is capped at the minimum width of a label showing twelve wide characters in the
        // default label font, so longer class names are clipped rather than widening the table.
        JLabel classGenericLabel = new JLabel("WWWWWWWWWWWW");
        m_classSummaryTable.getColumnModel().getColumn(0).setMaxWidth(classGenericLabel.getMinimumSize().width);

        JLabel countGenericLabel = new JLabel(UserVisibleStrings.g_ksCountHeaderTitle);
        // The count column never grows beyond 80 pixels.
        m_classSummaryTable.getColumnModel().getColumn(1).setMaxWidth(80);

        // Put the table in a scroll pane.
        JScrollPane scrollPane = new JScrollPane(m_classSummaryTable);
        scrollPane.setMaximumSize(m_kScrollPaneDimension);
        scrollPane.setPreferredSize(m_kScrollPaneDimension);
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.getViewport().setForeground(Color.white);
        // The vertical bar is always shown, so the viewport width stays the same whether or not
        // the rows overflow.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        return scrollPane;
    }

    /*
     *  Initialize the panel for the dialog.
     *  Note: You must define the names of all the source files before calling this method.
     */
    private void initializePanel()
    {
        // Preconditions: m_sFileName, m_cSourceFileInformation and m_cClassSummaryInformation must
        // be set. A null source list makes the Vector copy throw, and a null summary map makes the
        // table build throw. The one constraints object is reused for every component;
        // setConstraints stores a copy, including the Insets, so later changes to fields or insets
        // only affect components added afterwards.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        int xPos;
        int yPos;

        m_kMainPanel.setLayout(layout);

        // Positions start at -1 so the first pre-increment yields cell (0, 0).
        yPos = -1;
        xPos = -1;

        JLabel eventFileNameLabel = new JLabel(m_sFileName);
        eventFileNameLabel.setFont(eventFileNameLabel.getFont().deriveFont(Font.BOLD));
        constraints.gridy = ++yPos;
        constraints.gridx = ++xPos;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(10, 20, 0, 20);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints(eventFileNameLabel, constraints);
        m_kMainPanel.add (eventFileNameLabel);

        // The counts are passed as strings so MessageFormat inserts them verbatim; passing
        // Integers would apply locale grouping, e.g. 1234 shown as "1,234".
        Object[] args =
        {
            String.valueOf(m_nNumberOfSamples), String.valueOf(m_nNumberOfUniqueClasses)
        };
        String sEventFileSummaryText = MessageFormat.format(UserVisibleStrings.g_ksImportVariablePreviewPaneSummaryText, args);
        JLabel eventFileSummaryLabel = new JLabel(sEventFileSummaryText);
        // gridwidth is still 2, so the summary line spans both columns.
        constraints.gridy = ++yPos;
        layout.setConstraints(eventFileSummaryLabel, constraints);
        m_kMainPanel.add(eventFileSummaryLabel);

        JLabel filesLabel = new JLabel();
        Dialog.initializeUserVisibleJComponent(filesLabel, UserVisibleStrings.g_ksPreviewTitle);
        filesLabel.setFont(filesLabel.getFont().deriveFont(Font.BOLD));
        constraints.gridy = ++yPos;
        // From here on each component takes one column, so the two headings sit over the list and
        // the table.
        constraints.gridwidth = 1;
        layout.setConstraints(filesLabel, constraints);
        m_kMainPanel.add (filesLabel);

        JLabel sampleTypeLabel = new JLabel();
        Dialog.initializeUserVisibleJComponent(sampleTypeLabel, UserVisibleStrings.g_ksClassSummaryTitle);
        sampleTypeLabel.setFont(sampleTypeLabel.getFont().deriveFont(Font.BOLD));
        constraints.gridx = ++xPos;
        layout.setConstraints(sampleTypeLabel, constraints);
        m_kMainPanel.add (sampleTypeLabel);

        // List entry i must match entry i of m_cClassInformation, because selection is mapped by
        // index.
        Vector itemList = new Vector(m_cSourceFileInformation);
        // Use a list to display the list of current files in a standard mmc categorical data file.
        final JList classList = new JList(itemList);
        classList.addListSelectionListener(new ListSelectionListener()
        {

            // *****************************************************
            // valueChanged()
            // *****************************************************

            public void valueChanged(ListSelectionEvent event)
            {
                updateSelectionAndLabels(classList);
            }
        });

        // Put the list in a scroll pane.
        JScrollPane classScrollPane = new JScrollPane(classList);
        classScrollPane.setMinimumSize(m_kScrollPaneDimension);
        classScrollPane.setPreferredSize(m_kScrollPaneDimension);
        filesLabel.setLabelFor(classScrollPane);
        // The column is reset so the list starts a new row in column 0.
        xPos = -1;
        constraints.gridx = ++xPos;
        constraints.gridy = ++yPos;
        // The list spans two rows, the table's row and the warning row below it.
        constraints.gridheight = 2;
        constraints.insets.bottom = 20;
        // All extra space on resize goes to the list's cell, and with VERTICAL fill the list only
        // grows in height.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.VERTICAL;
        layout.setConstraints(classScrollPane, constraints);
        m_kMainPanel.add (classScrollPane);

        // Class summary table next to the list.
        JScrollPane classSummaryScrollPane = createClassSummaryScrollPane();
        sampleTypeLabel.setLabelFor(classSummaryScrollPane);
        constraints.gridx = ++xPos;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets.bottom = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        // The table takes one row, so the warning label added next lands under it in column 1.
        constraints.gridheight = 1;
        layout.setConstraints(classSummaryScrollPane, constraints);
        m_kMainPanel.add (classSummaryScrollPane);

        // Hidden until a selected entry's class is missing from the variable type's classes.
        m_kClassListMessageLabel.setVisible(false);
        constraints.gridy = ++yPos;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(m_kClassListMessageLabel, constraints);
        m_kMainPanel.add (m_kClassListMessageLabel);

        // Use this close button to hide the dialog.
        m_kCloseButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                // This only hides the modal dialog, which returns control to showDialogue's
                // caller. The dialog is disposed on the next showDialogue call.
                m_dialog.setVisible(false);
            }
        });
        Dialog.initializeUserVisibleJComponent(m_kCloseButton, UserVisibleStrings.g_ksCloseButtonTitle);
        constraints.gridy = ++yPos;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets.bottom = 20;
        constraints.insets.top = 40;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        layout.setConstraints(m_kCloseButton, constraints);
        m_kMainPanel.add(m_kCloseButton);
    }

    /**
     * Show the dialog. All the parameter must be set before calling this method.
     *
     * @param owner The frame that owns the dialog.
     */
    public void showDialogue(JFrame owner)
    {
        // The panel is rebuilt on every show, so old components are removed first to avoid
        // duplicates.
        m_kMainPanel.removeAll();

        String sParticipantName = UserVisibleStrings.g_ks_ImportVariables_MainDialogTitle;
        if (m_dialog != null)
        {
            m_dialog.dispose();
        }
        // The dialog is modal, so setVisible(true) below blocks until the dialog is hidden.
        m_dialog = new JDialog(owner, sParticipantName, true);

        // Initialize the rest of the dialog.
        initializePanel();
        m_dialog.getContentPane().add(m_kMainPanel);
        m_dialog.pack();
        m_dialog.setLocationRelativeTo(owner);
        m_dialog.setResizable(true);
        m_dialog.setVisible(true);
    }

    /**
     * Set the source file information.
     *
     * @param sourceInformation The entries shown in the preview list.
     * @param classInformation The class name for each entry of the preview list.
     */
    public void setFileInformation(ArrayList sourceInformation, ArrayList classInformation)
    {
        // References are kept, not copies. Both lists must be the same length and index-aligned.
        m_cSourceFileInformation = sourceInformation;
        m_cClassInformation = classInformation;
    }

    /**
     * Set the values for the class summaries
     * @param classSummaryInformation The class summaries
     */
    public void setValuesForClassSummaries(TreeMap classSummaryInformation)
    {
        // Keys are String class names and values are Integer counts. The sorted key order sets the
        // table row order.
        m_cClassSummaryInformation = classSummaryInformation;
    }

    public void setVariableTypeClasses(List classestToUse)
    {
        m_cSelectedVariableTypeClasses = classestToUse;
    }

    public void setVariableTypeName(String i_sNameOfVariableType)
    {
        m_sVariableTypeName = i_sNameOfVariableType;
    }


    /**
     * Is the variable type for the samples set and were the classes used to generate the variable type
     * /variable value pairs passed?
     */
    private boolean isVariableTypeSet()
    {
        // The class warning is only checked when both the name and the class list are set.
        boolean bIsVariableTypeSet = true;
        if (null == m_sVariableTypeName ||
            null == m_cSelectedVariableTypeClasses)
        {
            bIsVariableTypeSet = false;
        }

        return bIsVariableTypeSet;
    }

    /**
     * Set the text displayed in the file summary screen for the input file.
     *
     * @param sFileName The name of the input file.
     * @param iNumberOfSamples The number of samples.
     * @param iNumberOfUniqueClasses The number of classes.
     */
    public void setFileSummaryInformation(String sFileName, int iNumberOfSamples,
                                          int iNumberOfUniqueClasses)
    {
        m_sFileName = TextUtilities.formatStringWithCentreTruncation(sFileName, m_knMaximumNameLength);
        m_nNumberOfSamples = iNumberOfSamples;
        m_nNumberOfUniqueClasses = iNumberOfUniqueClasses;
    }

    /**
     * Select the summary row for the class of the selected list entry and show or hide
     * the class warning.
     *
     * @param list
     */
    private void updateSelectionAndLabels(JList list)
    {
        // Make sure the row in the class summary is also selected.
        int nSelectedIndex = list.getSelectedIndex();
        if (nSelectedIndex < 0)
        {
            return;
        }
        // The list index is used directly as an index into m_cClassInformation.
        String key = (String) m_cClassInformation.get(nSelectedIndex);
        int count = 0;
        int nSummaryRow = 0;
        // This finds the key's position in sorted order, the same order as the table rows. For
        // keys A, B, C and key C, the row is 2. An unknown key leaves row 0 selected.
        for (Iterator iterator = m_cClassSummaryInformation.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry map  = (Map.Entry) iterator.next();
            if (((String) map.getKey()).equals(key))
            {
                nSummaryRow = count;
                break;
            }
            count++;
        }
        m_classSummaryTable.getSelectionModel().setSelectionInterval(nSummaryRow, nSummaryRow);

        if (isVariableTypeSet())
        {
            // contains uses equals, so the class name must match exactly, including case.
            if (!m_cSelectedVariableTypeClasses.contains(key))
            {
                Object[] args =
                {
                    m_sVariableTypeName
                };

                m_kClassListMessageLabel.setText(MessageFormat.format(UserVisibleStrings.g_ksImportVariablePreviewPaneClassWarning, args));
                m_kClassListMessageLabel.setVisible(true);
            }
            else
            {
                m_kClassListMessageLabel.setVisible(false);
            }
        }
    }
}
