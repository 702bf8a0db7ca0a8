package mmc.dataimport.dialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;

import mmc.dataimport.common.SortedListModel;
import mmc.dataimport.scripting.Script;
import mmc.dataimport.scripting.ScriptManager;
import mmc.gene.GeneUtilities;
import mmc.gene.IdentifierType;
import mmc.ui.CentralController;
import mmc.ui.CustomFocusTraversalPolicy;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.event.ValidationListener;
import mmc.ui.event.ValidationSupport;
import mmc.ui.util.ConfirmationPane;
import mmc.ui.util.Dialog;
import mmc.ui.util.FileFilterFactory;
import mmc.ui.util.TipsDialog;
import mmc.util.GeneralUtilities;

/**
 * Dialog box that allows the user to choose files and a template
 * to import the data.
 */
public class DataImport extends JPanel implements ActionListener, MouseListener, ConfirmationValidation
{
	/**
	 * Was this object cancelled?
	 */
	private boolean m_bWasCancelled = false;

	
	/**
	 * the number of files in the selected folder
	 */
	private int m_nNumberOfFilesInFolder = 0;
	
	/**
	 * The script manager
	 */
	private ScriptManager m_kScriptManager;
	
	/**
	 * Buttons
	 */
	private final JButton m_kBottomButton = new JButton();
	private final JButton m_kChooseDirectoryButton = new JButton("Select Folder..");
	private final JButton m_kChooseTemplateButton = new JButton("Set as Default");

	/**
	 * Our labels
	 */
	private final JLabel m_kImportFilesFromLabel = new JLabel("Source Folder:");
	private final JLabel m_kImportFilesLabel = new JLabel("Import Files:");
	private final JLabel m_kImportTemplateLabel = new JLabel("Template:");
	private final JLabel m_kDirectoryLabel = new JLabel();


	/**
	 * Left side panel vectors and variables
	 */
	private final SortedListModel m_kcLeftSideListModel = new SortedListModel();
	private final JList m_kcLeftSideList = new JList(m_kcLeftSideListModel);
	private final JScrollPane m_kLeftSideScrollPane = new JScrollPane();
	
	
	/**
	 * Right side panel vectors and variables
	 */
	private final DefaultListModel m_kcRightSideListModel = new DefaultListModel();
	private final JList m_kcRightSideList = new JList(m_kcRightSideListModel);
	private final JScrollPane m_kRightSideScrollPane = new JScrollPane();
	
	/**
	 * template chooser
	 */
	private final JComboBox m_kTemplateComboBox = new JComboBox();
	
	/**
	 * What is the current directory selected?
	 */
	private String m_sCurrentDirectoryPath = "";
	
	/**
	 * Are we using the classic GeneLinker import settings?
	 */
	private boolean m_bClassicMode = false;
	
	/**
	 * Main import dialog
	 */
	private final JDialog m_kMainImportDialog = new JDialog(CentralController.getMainFrame(), "Data Import");
	
	/**
	 * What was the most recently created Data Import dialog?
	 */
	private Dialog m_mostRecentlyCreatedDataImportDialog = null;
	
	/**
	 * The files selected for import
	 */
	private final List m_kcSelectedFiles = new ArrayList();
	
	
	/**
	 * Multiple file selection variables
	 */
	private final JButton m_kSelectSingleButton = new JButton();
	private final ValidationSupport m_kImportValidation = new ValidationSupport(m_kSelectSingleButton);
	private String m_sExperimentName = "";
	private String m_sFileToImport = "";
	private final JLabel m_kFilesSelectedLabel = new JLabel(UserVisibleStrings.ksImportNoFilesChosenText);
	private final JButton m_kSelectMultiButton = new JButton();
	private final JButton m_kSingleDownButton = new JButton();
	private final JButton m_kSingleUpButton = new JButton();
	private final JLabel m_kSourceFilesLabel = new JLabel("Source Files:");
	private final JLabel m_kSampleLabel = new JLabel("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
	private final JButton m_kTopButton = new JButton();
	private final JButton m_kUnSelectMultiButton = new JButton();
	private final JButton m_kUnSelectOneButton = new JButton();
	private final JCheckBox m_kXLSCheckbox = new JCheckBox();
	
	private boolean m_bTemplateHasBeenChanged = false;
	private boolean m_bResultFromDialog = false;
			
	private ConfirmationPane m_ConfirmPanel;
	private ConfirmationPane m_ConfirmPanelGeneLinkerTabular;
	private Dialog m_Dialog;
	private JPanel m_RegularPanel = new JPanel();


	/**
	 * Gene Database chooser
	 */
	private final JLabel m_kGeneDatabaseLabel = new JLabel("Gene Database:");
	/**
	 * Used to determine whether to convert from XLS
	 */
	private final JLabel m_kXLSLabel = new JLabel("Convert XLS:");
	private final Vector m_kcGeneDatabaseVector = new Vector();
	private final JComboBox m_kGeneDatabaseCombo = new JComboBox(m_kcGeneDatabaseVector);
	
	/**
	 * The database identifier type for the genes we are importing
	 */
	private IdentifierType m_IdentifierType = IdentifierType.e_kGenBankIdentifier;
	private int m_nSelectedNamespaceIdentifier = -1;

	/**
	 * The selected script
	 */
	private Script m_selectedScript;
	
	/**
	 * the user chose the xls checkbox
	 */
	private boolean m_bConvertFromXLS;

	/**
	 * Which Gene ID will be the gene name?  Choose one from the list of namespaces.
	 */
	private JComboBox m_kGeneIDCombo = new JComboBox();
	private JLabel m_kGeneIDLabel = new JLabel("Gene Name Column:");

	/**
	 * Holds gene database selection stuff
	 */
	private JPanel m_kGeneDatabasePanel = new JPanel();
	
	/**
	 * Is it two color microarray data?
	 */
	private JLabel m_kTwoColorLabel = new JLabel("Two Color:");
	private JCheckBox m_kTwoColorCheckBox = new JCheckBox();

	/**
	 * In multiple column files, which column has expression signal data?
	 */
	private JLabel m_kSignalLabel = new JLabel("Expression Column:");
	private JComboBox m_kSignalCombo = new JComboBox();

	/**
	 * In multiple column files, which column has two color setting data?
	 */
	private JLabel m_kColorLabel = new JLabel("Two-Color Setting:");
	private JComboBox m_kColorCombo = new JComboBox();

	/**
	 * Holds color and signal stuff
	 */
	private JPanel m_kColorAndSignalPanel = new JPanel();

	/**
	 * In multiple column files, which column has confidence data?
	 */
	private JLabel m_kConfidenceLabel = new JLabel("Confidence Column:");
	private JComboBox m_kConfidenceCombo = new JComboBox();
	
	private boolean m_bTwoColorChanged = false;
	
	/**
	 * Constructor
	 */
	public DataImport(ScriptManager scriptManager)
	{
		// All the work happens during construction. cycleBetweenDialog returns only once an OK or
		// cancel result has been recorded. The combo selections are then copied into the selected
		// script in both cases.
		m_kScriptManager = scriptManager;
		
		cycleBetweenDialog();
		
		if (null != m_selectedScript)
		{
			// The checkbox keeps its state even while it is not shown; only a template change
			// resets it.
			if (m_kTwoColorCheckBox.isSelected())
			{
				// only if the user says they have this...
				m_selectedScript.setHasTwoColorData(true);

				// The color combo lists getTwoColorSettingNames, and its selected index is used
				// here as a position in getTwoColorSettings. The two lists must keep the same
				// order and length.
				if (0 < m_kColorCombo.getItemCount())
				{
					// because two color settings can be non-contiguous, we cannot just use the index here
					// when they chose from the drop down, record the setting in the script
					m_selectedScript.setTwoColorSetting((String) m_selectedScript.getTwoColorSettings().elementAt(m_kColorCombo.getSelectedIndex()));
				}
				else
				{
					// initialize it to null if we don't have any combo values
					m_selectedScript.setTwoColorSetting(null);
				}

				// no single expression column for two color data
				m_selectedScript.setExpressionColumn(null);
			}
			else
			{
				// In the single-signal case the two-color setting is cleared. The expression
				// column comes from the signal combo, whose getSelectedItem gives null when the
				// combo is empty.
				m_selectedScript.setHasTwoColorData(false);
				m_selectedScript.setTwoColorSetting(null);

				// only if the user says they have this...
				m_selectedScript.setExpressionColumn((String) m_kSignalCombo.getSelectedItem());
			}
			

			// An empty combo means the script offers no confidence columns, so null is stored
			// instead of leaving an earlier value.
			if (0 < m_kConfidenceCombo.getItemCount())
			{
				m_selectedScript.setConfidenceColumn((String) m_kConfidenceCombo.getSelectedItem());
			}
			else
			{
				// nothing to choose from, so initialize it
				m_selectedScript.setConfidenceColumn(null);
			}
			
			// see if there is anything in it
			if (0 < m_kGeneIDCombo.getItemCount())
			{
				m_selectedScript.setGeneNameColumn((String) m_kGeneIDCombo.getSelectedItem());
			}
			else
			{
				// nothing to choose from, so initialize it
				m_selectedScript.setGeneNameColumn(null);
			}
		}
	}
	
	/**
	 * Declares the action listeners.
	 */
	private void addActionListeners()
	{
		// The template and gene database combos also report to actionPerformed, but their action
		// commands match none of its branches. The anonymous listeners below do the work for these
		// combos.
		m_kTemplateComboBox.addActionListener(this);
		m_kDirectoryLabel.addMouseListener(this);
		
		// Only this button gets its action command here; the other move and ordering buttons get
		// theirs in initDisplay. Each command must match a string tested in actionPerformed.
		m_kUnSelectOneButton.setActionCommand(">");
		m_kUnSelectOneButton.addActionListener(this);
		m_kSelectSingleButton.addActionListener(this);
		m_kSelectMultiButton.addActionListener(this);
		m_kUnSelectMultiButton.addActionListener(this);
		m_kSingleUpButton.addActionListener(this);
		m_kSingleDownButton.addActionListener(this);

		m_kChooseTemplateButton.addActionListener(this);
		m_kChooseDirectoryButton.addActionListener(this);
		m_kBottomButton.addActionListener(this);
		m_kTopButton.addActionListener(this);

		m_kGeneDatabaseCombo.addActionListener(this);
		
		FocusListener focusListener = new FocusListener() 
		{
			public void focusGained(FocusEvent e) 
			{
				ListSelectionModel selectionModel = ((JList)e.getComponent()).getSelectionModel();  
				if (selectionModel.isSelectionEmpty()) 
				{
					// Nothing has been selected yet. So move selection to the first entry.
					selectionModel.setAnchorSelectionIndex(0);
					selectionModel.setLeadSelectionIndex(0);
				}
			}
			
			public void focusLost(FocusEvent e) 
			{
			}
		};
		
		
		// Toggling two-color changes which combo is needed, so this only flags a rebuild and hides
		// the dialog. The loop in cycleBetweenDialog then rebuilds instead of importing.
		m_kTwoColorCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				// we'll need to regenerate the dialog here, so change the flag
				m_bTwoColorChanged = true;
				
				// reset the dialog
				m_Dialog.setVisible(false);
			}
		});
		
		
		// On click sequence
		m_kGeneDatabaseCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				updateGeneDataBaseComboBox();
			}
		});

		
		// On Click Sequence
		m_kTemplateComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				String selectedItem = (String) m_kTemplateComboBox.getSelectedItem();
				
				// m_selectedScript must already be set here. Its name is captured before the
				// lookup so that a change can be detected. If no script has the selected name,
				// m_selectedScript keeps its value and no change is reported.
				String scriptName = m_selectedScript.getName();
				for (Iterator allScripts = m_kScriptManager.getAllScripts().iterator(); allScripts.hasNext(); )
				{
	                Script script = (Script)allScripts.next();
	                if (script.getName().equals(selectedItem))
	                {
	                    m_selectedScript = script;
	                    break;
	                }
                }
				
				// see if we have changed
				m_bTemplateHasBeenChanged = !scriptName.equals(m_selectedScript.getName());

				// Check for changing default template.
				String sDefaultScriptName = CentralController.getUserPreferences().get("mmc.genelinker.scripts.default");

				// is our template the same as the default?
				if (!m_selectedScript.getName().equals(sDefaultScriptName))
				{
					// Set as Default is enabled only while the selected template differs from the
					// name stored under mmc.genelinker.scripts.default.
					m_kChooseTemplateButton.setEnabled(true);
				}
				else
				{
					m_kChooseTemplateButton.setEnabled(false);
				}
				

				// A newly chosen template always starts with two-color off, so the panel below is
				// built for the single-signal case.
				if (m_bTemplateHasBeenChanged)
				{
					// the user changed the template, so revert to non-two color data for now
					m_kTwoColorCheckBox.setSelected(false);
					
					// and fall thru to the following block of code
				}
				
				// has it been specified that this script can have two color data?
				if (m_selectedScript.hasTwoColorDataOption())
				{
					// we allow two color data, so get rid of stuff we don't need
					m_kColorAndSignalPanel.remove(m_kColorLabel);
					m_kColorAndSignalPanel.remove(m_kColorCombo);
					m_kColorAndSignalPanel.remove(m_kSignalLabel);
					m_kColorAndSignalPanel.remove(m_kSignalCombo);

					// and add the check box
					m_kColorAndSignalPanel.add(m_kTwoColorLabel);		// order is important for layout
					m_kColorAndSignalPanel.add(m_kTwoColorCheckBox);		// order is important for layout
				}
				else
				{
					// don't allow two color, so get rid of the check box
					m_kColorAndSignalPanel.remove(m_kTwoColorLabel);
					m_kColorAndSignalPanel.remove(m_kTwoColorCheckBox);
				}

				// doesn't matter if we are two color or not, add these back in
				safeAddGeneID();
				
				// add in the right color combo
				safeAddColor();

				// and the right signal combo
				safeAddSignal();
				
				// ensure that we have the right combos and labels enabled
				syncSignalWithColor();

				// tear down the old look and feel and show the new one
				if (m_bTemplateHasBeenChanged)
				{
					m_Dialog.setVisible(false);
				}

			}

		});		
		
	}

	/**
	 * Dynamically sets whether Signal or Color combos are enabled depending on the two color status.
	 */
	private void syncSignalWithColor()
	{
		// The color and signal combos are never enabled together; the two-color box decides which
		// one the user can change.
		if (m_kTwoColorCheckBox.isSelected())
		{
			// we are two color, so enable the color combo, disable the signal combo
			m_kColorCombo.setEnabled(true);
			m_kSignalCombo.setEnabled(false);
		}
		else
		{
			// we are normal, so disable the color combo, enable the signal combo
			m_kColorCombo.setEnabled(false);
			m_kSignalCombo.setEnabled(true);
		}
	}

	/**
	 * rather than hiding and showing, just add and remove
	 */
	private void safeAddGeneID()
	{
		// we only need the gene ID combo if there is at least one identifier to choose from
		if ( m_selectedScript.getGeneNameColumns().size() > 0)
		{
			// Decided from the gene name columns of the script, not from the item count of the
			// combo.
			m_kGeneDatabasePanel.add(m_kGeneIDLabel);
			m_kGeneDatabasePanel.add(m_kGeneIDCombo);
		}
		else
		{
			m_kGeneDatabasePanel.remove(m_kGeneIDLabel);
			m_kGeneDatabasePanel.remove(m_kGeneIDCombo);
		}
	
	}

	/**
	 * Pulls in information about the selected script.
	 */
	private void updateScriptOptions()
	{
        // We have several combo boxes that would appear in the right side if there is data to have in them
		// but only Signal and Color are mutually exclusive
		
		// who knows if our script has changed or not...
		// rebuild our signal combo
		m_kSignalCombo.removeAllItems();
		// Every combo is emptied and refilled from the current script, then shown or removed by
		// its matching add method. Filling comes first, because color, signal and confidence
		// visibility depend on item count. No listeners are attached to these combos, so refilling
		// them triggers nothing.
		for (Iterator iter = m_selectedScript.getSignalColumns().iterator(); iter.hasNext(); ) 
		{
			m_kSignalCombo.addItem(iter.next());			
		}

		// rebuild our genome combo
		m_kGeneIDCombo.removeAllItems();
		for (Iterator iter = m_selectedScript.getGeneNameColumns().iterator(); iter.hasNext(); ) 
		{
			m_kGeneIDCombo.addItem(iter.next());			
		}

		// and add it in if need be
		safeAddGeneID();

		// rebuild our color combo
		m_kColorCombo.removeAllItems();
		// Only display names go into the combo; the constructor looks up the matching setting by
		// the same index.
		for (Iterator iter = m_selectedScript.getTwoColorSettingNames().iterator(); iter.hasNext(); ) 
		{
			m_kColorCombo.addItem(iter.next());			
		}

		// and add it in if need be
		safeAddColor();

		// and the right signal combo
		safeAddSignal();

		// rebuild our confidence combo
		m_kConfidenceCombo.removeAllItems();
		for (Iterator iter = m_selectedScript.getConfidenceColumns().iterator(); iter.hasNext(); ) 
		{
			m_kConfidenceCombo.addItem(iter.next());			
		}

		// and the confidence combo
		safeAddConfidence();
		
		// ensure that we have the right combos and labels enabled
		syncSignalWithColor();
	}

	/**
	 * Custom method to handle the buttons added.
	 *
	 * @param event The buttonPressed event
	 */
	public void actionPerformed(ActionEvent event)
	{
		String sAction = event.getActionCommand();

		// "<" moves the selected files from the import list back to the source list. The source
		// model is sorted, so each file's new position is looked up after adding it rather than
		// assumed.
		if (sAction.equals("<"))
		{
			// user moved one file from right side to left side
			m_kImportValidation.fireValidityChanged(true);			

			// remember what index the selected item was at
			int nCurrentIndex = m_kcRightSideList.getSelectedIndex();

			// If the list model has anything stored
			if (m_kcRightSideListModel.getSize() > 0)
			{
				// Copy the selected values
				Object selectedObjects[] = m_kcRightSideList.getSelectedValues();
				
				int indices[] = new int[m_kcRightSideList.getSelectedIndices().length];

				// Copy from right to left (selectedObjects)
				for (int i=0; i<m_kcRightSideList.getSelectedIndices().length; i++)
				{
					Object object = m_kcRightSideList.getSelectedValues()[i];
					m_kcLeftSideListModel.addElement(object);
					indices[i] = m_kcLeftSideListModel.getIndexOfElement(object);
				}

				// Set the items selected for when the user view's the left side
				m_kcLeftSideList.setSelectedIndices(indices);

				// Remove the right hand selections
				for (int i=m_kcRightSideList.getSelectedIndices().length; i>0; i--)
				{
					// Files are removed by value, from the last selection to the first. The values
					// were copied before the loop, so the shifting indices do not change which
					// objects are removed.
					m_kcRightSideListModel.removeElement(selectedObjects[i-1]);
				}

				// try to keep the same index as before
				if ( nCurrentIndex < m_kcRightSideListModel.getSize() )
				{
					// nCurrentIndex is the lowest selected index from before the move, and every
					// removed item sat at or after it, so the list still has at least that many
					// entries. Example: five files with the last two selected give nCurrentIndex 3
					// and a new size of 3, so the else branch selects index 2.
					m_kcRightSideList.setSelectedIndex(nCurrentIndex);
					m_kcRightSideList.ensureIndexIsVisible(nCurrentIndex);
				}
				else if ( nCurrentIndex == m_kcRightSideListModel.getSize() )
				{
					// select the previous entry
					m_kcRightSideList.setSelectedIndex(nCurrentIndex - 1);
					m_kcRightSideList.ensureIndexIsVisible(nCurrentIndex - 1);
				}
			}

			// Set the proper files selected/chosen text
			m_kFilesSelectedLabel.setPreferredSize(new Dimension(m_kFilesSelectedLabel.getWidth(), m_kFilesSelectedLabel.getHeight()));
			// getNumberOfFilesSelected also enables or disables the ordering buttons and fires the
			// validity event, so it has to run after every change to the import list.
			m_kFilesSelectedLabel.setText(getNumberOfFilesSelected());
		}
		else if (sAction.equals(">"))
		{
			// user moved one file from left side to right side
			m_kImportValidation.fireValidityChanged(true);

			// remember what index the selected item was at
			int nCurrentIndex = m_kcLeftSideList.getSelectedIndex();

			// If the list model has anything stored
			if (m_kcLeftSideListModel.getSize() > 0)
			{
				// Copy the selected values
				Object selectedObjects[] = m_kcLeftSideList.getSelectedValues();
				int indices[] = new int[m_kcLeftSideList.getSelectedIndices().length];

				// Copy from left to right (selectedObjects)
				for (int i=0; i<m_kcLeftSideList.getSelectedIndices().length; i++)
				{
					Object object = m_kcLeftSideList.getSelectedValues()[i];
					// The import list is unsorted and only appended to, so each new index is the
					// size before the add. Example: with 3 files already listed, moving 2 more
					// gives indices 3 and 4.
					indices[i] = m_kcRightSideListModel.getSize();
					m_kcRightSideListModel.addElement(object);
				}

				// Set the items selected for when the user view's the right side
				m_kcRightSideList.setSelectedIndices(indices);

				// Remove the left hand selections
				for (int i=m_kcLeftSideList.getSelectedIndices().length; i>0; i--)
				{
					m_kcLeftSideListModel.removeElement(selectedObjects[i-1]);
				}

				// try to keep the same index as before
				if ( nCurrentIndex < m_kcLeftSideListModel.getSize() )
				{
					m_kcLeftSideList.setSelectedIndex(nCurrentIndex);
					m_kcLeftSideList.ensureIndexIsVisible(nCurrentIndex);
				}
				else if ( nCurrentIndex == m_kcLeftSideListModel.getSize() )
				{
					// select the previous entry
					m_kcLeftSideList.setSelectedIndex(nCurrentIndex - 1);
					m_kcLeftSideList.ensureIndexIsVisible(nCurrentIndex - 1);
				}
			}

			// Set the proper files selected/chosen text
			m_kFilesSelectedLabel.setPreferredSize(new Dimension(m_kFilesSelectedLabel.getWidth(), m_kFilesSelectedLabel.getHeight()));
			m_kFilesSelectedLabel.setText(getNumberOfFilesSelected());
		}

		else if (sAction.equals(">>"))
		{
			// user has chosen to move all of the files from left side to right side
			m_kImportValidation.fireValidityChanged(true);		

			// Find out how many elements are in the left side
			int nListSize = m_kcLeftSideListModel.getSize();

			// Files arrive in the sorted order of the source list and are appended after any
			// already chosen.
			for (int restart=0; restart < nListSize; ++restart)
			{
				// Copy from left to right
				m_kcRightSideListModel.addElement(m_kcLeftSideListModel.getElementAt(restart));
			}

			// Clear the left side of it's contents
			m_kcLeftSideListModel.clear();

			// Choose the first file for display purposes (the default for the right side might be too high)
			m_kcRightSideList.setSelectedIndex(0);			

			// Set the proper files selected/chosen text
			m_kFilesSelectedLabel.setPreferredSize(new Dimension(m_kFilesSelectedLabel.getWidth(), m_kFilesSelectedLabel.getHeight()));
			m_kFilesSelectedLabel.setText(getNumberOfFilesSelected());

			return;
		}

		else if (sAction.equals("<<"))
		{
			// user moved all files from right side to left side
			m_kImportValidation.fireValidityChanged(true);			

			// Find out how many elements are in the right side
			int nListSize = m_kcRightSideListModel.getSize();

			for (int restart=0; restart < nListSize; ++restart)
			{
				// Copy from right to left
				m_kcLeftSideListModel.addElement(m_kcRightSideListModel.getElementAt(restart));
			}

			// Choose the first file for display purposes, then clear the right side of it's contents
			m_kcLeftSideList.setSelectedIndex(0);			
			// The selection is set before the import list is cleared. The source list has just
			// received the files, so index 0 exists unless both lists were empty.
			m_kcRightSideListModel.clear();

			// Set the proper files selected/chosen text
			m_kFilesSelectedLabel.setPreferredSize(new Dimension(m_kFilesSelectedLabel.getWidth(), m_kFilesSelectedLabel.getHeight()));
			m_kFilesSelectedLabel.setText(getNumberOfFilesSelected());

			return;
		}

		else if (sAction.equals("changeDirectory"))
		{
			changeDirectory();

		} else if (sAction.equals("setDefaultScript"))
		{
			// persist the default setting in the user prefs file
			setDefaultScript(getScript().getName());

			// The chosen template is now the stored default. The button stays disabled until the
			// template combo selects a different one.
			m_kChooseTemplateButton.setEnabled(false);

		} else if (sAction.equals("^"))
		{
			// Move the selected items up

			int currentIndex = m_kcRightSideList.getSelectedIndex();

			// Only the first selected file moves, because getSelectedValue returns the first
			// selection. Example: [a, b, c] with c selected becomes [a, c, b].
			if(currentIndex > 0 && (m_kcRightSideListModel.getSize() - 1) > 0)
			{
				// A selection has been moved up, but only if there is at least two
				//  items left in the list.

				// get the selected value
				Object value = m_kcRightSideList.getSelectedValue();

				// move it up one
				m_kcRightSideListModel.remove(currentIndex);
				m_kcRightSideListModel.insertElementAt(value, currentIndex - 1);

				m_kcRightSideList.setSelectedIndex(currentIndex - 1);
				m_kcRightSideList.ensureIndexIsVisible(currentIndex - 1);
			}


		} else if (sAction.equals("\\/"))
		{
			// Move the selected items down

			int currentIndex = m_kcRightSideList.getSelectedIndex();

			// -1 means nothing is selected, and the last entry cannot move down. Example: [a, b,
			// c] with a selected becomes [b, a, c]. The command string is a backslash followed by
			// a slash, set in initDisplay.
			if (currentIndex != -1 && currentIndex < (m_kcRightSideListModel.getSize() - 1))
			{
				// A selection has been moved down, but only if there is at least one
				//  item after the selection

				// Get the selected value
				Object value = m_kcRightSideList.getSelectedValue();

				// move it down one
				m_kcRightSideListModel.remove(currentIndex);
				m_kcRightSideListModel.insertElementAt(value, currentIndex + 1);

				m_kcRightSideList.setSelectedIndex(currentIndex + 1);
				m_kcRightSideList.ensureIndexIsVisible(currentIndex + 1);
			}

		} else if (sAction.equals("Top"))
		{
			// Move the selected items to the top

			int currentIndex = m_kcRightSideList.getSelectedIndex();

			if((currentIndex != -1) && (m_kcRightSideListModel.getSize() > 0))
			{
				// A selection has been moved to the top

				// Get the selected value
				Object value = m_kcRightSideList.getSelectedValue();

				// move it up
				m_kcRightSideListModel.remove(currentIndex);
				// Example: [a, b, c] with c selected becomes [c, a, b].
				m_kcRightSideListModel.insertElementAt(value, 0);

				m_kcRightSideList.setSelectedIndex(0);
				m_kcRightSideList.ensureIndexIsVisible(0);
			}

		} else if (sAction.equals("Bottom"))
		{
			// Move the selected items to the bottom

			int currentIndex = m_kcRightSideList.getSelectedIndex();

			if((currentIndex != -1) && (m_kcRightSideListModel.getSize() > 0))
			{
				// A selection has been moved to the bottom

				// Get the selected value
				Object value = m_kcRightSideList.getSelectedValue();

				// move it down
				m_kcRightSideListModel.remove(currentIndex);
				// Appending puts the file last, so the new selection is size - 1.
				m_kcRightSideListModel.addElement(value);

				m_kcRightSideList.setSelectedIndex(m_kcRightSideListModel.size()-1);
				m_kcRightSideList.ensureIndexIsVisible(m_kcRightSideListModel.size()-1);
			}
		}
	}

	/**
	 * Adds regular components to the set of components in the dialog.
	 */
	private void addAllRegularComponents()
	{
		// Puts back the list and ordering components that removeMultipleFileComponents took out
		// when switching to a multi-file template. The template and folder rows were never
		// removed, so they are not added again here. The panel ends in multi-file mode.
		add(m_kSourceFilesLabel);
		add(m_kImportFilesLabel);
		add(m_kUnSelectOneButton);
		add(m_kSelectSingleButton);
		add(m_kSelectMultiButton);
		add(m_kUnSelectMultiButton);
		add(m_kFilesSelectedLabel);  // this is the top of the side buttons
		add(m_kSingleUpButton);
		add(m_kSingleDownButton);
		add(m_kTopButton);
		add(m_kBottomButton);	// bottom of the side buttons
		add(m_kLeftSideScrollPane);
		add(m_kRightSideScrollPane);
		
		// back to the full-featured multifile mode
		setGeneLinkerClassic(false);

		// Set the title and set up everything
		m_kDirectoryLabel.setText(getLastPath());
		// listDirectory clears both lists and refills the source list from the last folder. When
		// that folder exists, it also resets m_sCurrentDirectoryPath, which held a file path in
		// single-file mode.
		listDirectory(getLastPath());
		m_kImportFilesFromLabel.setText("Source Folder:");
		m_kChooseDirectoryButton.setText("Select Folder...");

		add(m_kGeneDatabasePanel);
		m_kGeneDatabasePanel.add(m_kGeneDatabaseLabel);
		m_kGeneDatabasePanel.add(m_kGeneDatabaseCombo);

		safeAddGeneID();
		safeAddConfidence();
		
		// and add in the two color stuff
		add(m_kColorAndSignalPanel);

		// has it been specified that this script can have two color data?
		if (m_selectedScript.hasTwoColorDataOption())
		{
			// we allow two color data, so get rid of stuff we don't need
			m_kColorAndSignalPanel.remove(m_kColorLabel);
			m_kColorAndSignalPanel.remove(m_kColorCombo);
			m_kColorAndSignalPanel.remove(m_kSignalLabel);
			m_kColorAndSignalPanel.remove(m_kSignalCombo);

			// and add the check box
			m_kColorAndSignalPanel.add(m_kTwoColorLabel);		// order is important for the positioning
			m_kColorAndSignalPanel.add(m_kTwoColorCheckBox);		// order is important for the positioning
		}
		else
		{
			// don't allow two color, so get rid of the check box
			m_kColorAndSignalPanel.remove(m_kTwoColorLabel);
			m_kColorAndSignalPanel.remove(m_kTwoColorCheckBox);
		}

		// doesn't matter if we are two color or not, add these back in
		// add in the right color combo
		safeAddColor();
		
		// and the right signal combo
		safeAddSignal();

							
		// do not show XLS checkbox.
		m_kGeneDatabasePanel.remove(m_kXLSLabel);
		// The XLS option belongs to single-file mode only.
		m_kGeneDatabasePanel.remove(m_kXLSCheckbox);
		
		// ensure that we have the right combos and labels enabled
		syncSignalWithColor();
	}

	/**
	 * rather than hiding and showing, just add and remove
	 */
	private void safeAddColor()
	{
		System.out.println("safeAddColor");
		// we only need the two color combo if there is at least one thing to choose from
		if ( m_kColorCombo.getItemCount() > 0)
		{
			// Container.add on a component already in this panel moves it to the end rather than
			// adding a second copy. Each call therefore keeps a single copy, and the left-to-right
			// order of the panel follows the order of the add calls.
			m_kColorAndSignalPanel.add(m_kColorLabel);
			m_kColorAndSignalPanel.add(m_kColorCombo);
		}
		else
		{
			m_kColorAndSignalPanel.remove(m_kColorLabel);
			m_kColorAndSignalPanel.remove(m_kColorCombo);
		}
		
	}
	
	/**
	 * rather than hiding and showing, just add and remove
	 */
	private void safeAddSignal()
	{
		System.out.println("safeAddSignal");
		// we only need the signal combo if there is at least one thing to choose from
		if ( m_kSignalCombo.getItemCount() > 0)
		{
			m_kColorAndSignalPanel.add(m_kSignalLabel);
			m_kColorAndSignalPanel.add(m_kSignalCombo);
		}
		else
		{
			m_kColorAndSignalPanel.remove(m_kSignalLabel);
			m_kColorAndSignalPanel.remove(m_kSignalCombo);
		}
		
	}
	

	/**
	 * rather than hiding and showing, just add and remove
	 */
	private void safeAddConfidence()
	{
		System.out.println("safeAddConfidence");
		if ( m_kConfidenceCombo.getItemCount() > 0)
		{
			m_kGeneDatabasePanel.add(m_kConfidenceLabel);
			m_kGeneDatabasePanel.add(m_kConfidenceCombo);
		}
		else
		{
			m_kGeneDatabasePanel.remove(m_kConfidenceLabel);
			m_kGeneDatabasePanel.remove(m_kConfidenceCombo);
		}
		
	}

	/**
	 * Adds components to the main dialog
	 */
	private void addAllComponents()
	{
		// put in some dependencies
		add(m_kImportTemplateLabel);
		// Builds the full multi-file layout; the caller removes whatever the current script does
		// not need. Each component is placed by the constraints already set in initDisplay, so
		// initDisplay must run first.
		add(m_kTemplateComboBox);
		add(m_kImportFilesFromLabel);
		add(m_kDirectoryLabel);
		add(m_kSourceFilesLabel);
		add(m_kImportFilesLabel);
		add(m_kUnSelectOneButton);
		add(m_kSelectSingleButton);
		add(m_kSelectMultiButton);
		add(m_kUnSelectMultiButton);
		add(m_kFilesSelectedLabel);  // this is the top of the side buttons
		add(m_kSingleUpButton);
		add(m_kSingleDownButton);
		add(m_kTopButton);
		add(m_kBottomButton);	// bottom of the side buttons
		add(m_kChooseDirectoryButton);
		add(m_kChooseTemplateButton);
		add(m_kLeftSideScrollPane);
		add(m_kRightSideScrollPane);

		// Set this to false so that we initialize the buttons correctly.
		setGeneLinkerClassic(false);

		// We just added this to the dialog, so we always want to use it.
		add(m_kGeneDatabasePanel);
		m_kGeneDatabasePanel.add(m_kGeneDatabaseLabel);
		m_kGeneDatabasePanel.add(m_kGeneDatabaseCombo);

		// we only need the gene ID combo if there is at least one identifier to choose from
		safeAddGeneID();
		safeAddConfidence();

		add(m_kColorAndSignalPanel);

		// has it been specified that this script can have two color data?
		if (m_selectedScript.hasTwoColorDataOption())
		{
			// we allow two color data, so get rid of stuff we don't need
			m_kColorAndSignalPanel.remove(m_kColorLabel);
			m_kColorAndSignalPanel.remove(m_kColorCombo);
			m_kColorAndSignalPanel.remove(m_kSignalLabel);
			m_kColorAndSignalPanel.remove(m_kSignalCombo);

			// and add the check box
			m_kColorAndSignalPanel.add(m_kTwoColorLabel);		// order is important for the positioning
			m_kColorAndSignalPanel.add(m_kTwoColorCheckBox);		// order is important for the positioning
		}
		else
		{
			// don't allow two color, so get rid of the check box
			m_kColorAndSignalPanel.remove(m_kTwoColorLabel);
			m_kColorAndSignalPanel.remove(m_kTwoColorCheckBox);
		}

		// and add it in if need be
		// doesn't matter if we are two color or not, add these back in
		// add in the right color combo
		safeAddColor();
				
		// and the right signal combo
		safeAddSignal();
						
		// Always get rid of the XLS conversion option.
		m_kGeneDatabasePanel.remove(m_kXLSLabel);
		// The XLS components are added back only by removeMultipleFileComponents.
		m_kGeneDatabasePanel.remove(m_kXLSCheckbox);

		// ensure that we have the right combos and labels enabled
		syncSignalWithColor();
	}


	/**
	 * Method to add a focus change listener to the dialog, so that the OK
	 *  button becomes enabled when necessary.
	 *
	 * @param l mmc.ui.event.ValidationListener
	 */
	public void addValidationListener(ValidationListener l)
	{
		m_kImportValidation.addValidationListener(l);
	}

	/**
	 * Method to list all of the files in the directory that was just picked by the user.
	 */
	public void changeDirectory()
	{
		// make sure we don't do multiple changes at the same time
		disableChooserButtons();
		
		// do the choosing in the background
		new Thread(new Runnable()
		{
			// The choice runs on its own thread. The directory button is disabled before the
			// thread starts and enabled again at the end, so the button cannot start a second
			// choice while one is running.
			public void run()
			{
				File choice = new File(".");
				// If we're in full-featured mode
				if(!m_bClassicMode)
				{
					// Set chooser to show files to add
					JFileChooser chooser = new JFileChooser();
		
					// allow directories to be selected
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
					// set the default directory to the last directory accessed
					chooser.setCurrentDirectory(new File(getLastPath()));
		
					// Show the proper dialog and get the choice
					chooser.setApproveButtonText("Select Folder");
		
					if(chooser.showOpenDialog(m_kSourceFilesLabel.getTopLevelAncestor()) == JFileChooser.APPROVE_OPTION)
					{
						choice = chooser.getSelectedFile();
		
						// Save this item's directory for next time
						m_sCurrentDirectoryPath = chooser.getSelectedFile().getAbsolutePath();
						// The folder is stored in the preferences, so the next chooser and the
						// next initDisplay start there.
						setLastPath(choice.getAbsolutePath());
					}
		
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							m_kFilesSelectedLabel.setText(UserVisibleStrings.ksImportNoFilesChosenText);
						}
					});
				}
				else
				{
					// file selection mode
					List allFileFilters = new ArrayList(3);
					allFileFilters.add(FileFilterFactory.createAcceptAllFilter());
					allFileFilters.add(FileFilterFactory.createFileFilter(FileFilterFactory.m_kTextFilter));
					allFileFilters.add(FileFilterFactory.createFileFilter(FileFilterFactory.m_kCSVFilter));
		
					// Show the proper dialog and get the choice
					File selectedFile = GeneralUtilities.getUserSelectedFile(getMainPanel(), "mmc.genelinker.lastpath.import", true, allFileFilters);
		
					// In single-file mode the full path of the chosen file goes into
					// m_sCurrentDirectoryPath as well as m_sFileToImport, so the label shows the
					// file. On cancel the earlier choice stays.
					if(selectedFile != null)
					{
						// Filename assigned to experiment name
						setExperimentName(selectedFile.getName());
		
						// Save the directory path information
						m_sCurrentDirectoryPath = selectedFile.getAbsolutePath();
		
						// Keep the file that is to be used.
						m_sFileToImport = selectedFile.getAbsolutePath();
		
						// A valid file has been chosen
						m_kImportValidation.fireValidityChanged(true);
					}
					else
					{
						// If a file has not already been selected
						if(m_sCurrentDirectoryPath.equalsIgnoreCase("<choose a source file...>"))
						{
							// The user has not chosen a valid file
							m_kImportValidation.fireValidityChanged(false);
						}
					}
				}
		
				// The labels, the file lists and the button are changed on the event thread,
				// which paints and reads them.
				final File kChoice = choice;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if(m_sCurrentDirectoryPath.length() > 1)
						{
							// Paths over 40 characters are shortened to fit the label and keep the full
							// path in the tooltip. Shorter paths clear the tooltip.
							if(m_sCurrentDirectoryPath.length() > 40)
							{
								// Place the text with trimmings
								m_kDirectoryLabel.setText(truncatePathName(m_sCurrentDirectoryPath));
								m_kDirectoryLabel.setToolTipText(m_sCurrentDirectoryPath);
							}
							else
							{
								m_kDirectoryLabel.setText(m_sCurrentDirectoryPath);
								m_kDirectoryLabel.setToolTipText(null);
							}
		
							if(!m_bClassicMode)
							{
								// The chosen object is a directory
								String[] contents = kChoice.list();
		
								// Choosing a folder discards any files already picked for import.
								m_kcLeftSideListModel.clear();
								m_kcRightSideListModel.clear();
		
								// Every entry of the folder is listed here, not only plain files as in
								// listDirectory. The count is stored for getNumberOfFilesInFolder.
								for(int i=0; i<contents.length; i++)
								{
									m_kcLeftSideListModel.addElement(contents[i]);
								}
		
								// Total number of files to choose from
								m_nNumberOfFilesInFolder = contents.length;
							}
						}
				
						// enable our buttons again
						enableChooserButtons();
					}
				});
			}
		}		
		).start();
	}


	/**
	 * Cycles between two different dialogs, always returning to the previous one.
	 * This is used so that we don't have to re-think about the state of the dialog, it is already
	 * setup the way we want it for the user.
	 */
	public void cycleBetweenDialog()
	{
    	// Load the HTML file and pop up a help window.
		final URL tipsFile = ClassLoader.getSystemClassLoader().getResource("tips/DataImport/Import Data Dialog Tips.htm");
		
		// Cancel only hides the dialog; the loop below then reads the result from m_ConfirmPanel.
		ActionListener cancelButtonActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				m_Dialog.setVisible(false);
			}
		};
		
		ActionListener tipsButtonActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					InputStream inputStream = tipsFile.openStream();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					StringBuffer stringBuffer = new StringBuffer();
					// Lines are read while the reader reports ready, each followed by a newline,
					// to build the HTML text for TipsDialog. If the tips resource is not on the
					// class path, getResource gives null, and the resulting exception is caught
					// and logged without opening a tips window.
					while (bufferedReader.ready()) {
						stringBuffer.append(bufferedReader.readLine());
						stringBuffer.append("\n");
					}
					TipsDialog tipsDialog = new TipsDialog("text/html", stringBuffer.toString(), "Data Import Tips",m_Dialog);
					tipsDialog.setLocationRelativeTo(m_Dialog);
					tipsDialog.setVisible(true);
				} catch (Exception exception) {
					CentralController.logStackTrace(exception);
				}
			}
		};

		// put all of our stuff in here while we cycle back and forth
		initDisplay();
		// The order of these steps matters. initDisplay runs first because its getDefaultScript
		// call sets m_selectedScript when none is chosen, and every later step reads that script.
		// updateScriptOptions fills the combos before addAllComponents, because the color, signal
		// and confidence components are shown or removed by item count. Listeners are attached
		// only after the template combo is filled, so filling and preselecting it does not run the
		// template-change handler.
		updateScriptOptions();
		addAllComponents();
		// Set the database types
		initializeDataBaseSelectorDropDown();
		// Create the template chooser combo box
		initializeTemplateSelectorDropDown();
		// prepare to use the dialog
	    addActionListeners();

		// make the font a little smaller for the buttons
	    float fontSize = m_kChooseDirectoryButton.getFont().getSize();
		// The smaller size is derived from the font size of the directory button, so 12 pt becomes
		// 10 pt, and both buttons get the same derived font.
		Font smallerFont = m_kChooseTemplateButton.getFont().deriveFont(fontSize - 2);
		m_kChooseTemplateButton.setFont(smallerFont);
		m_kChooseDirectoryButton.setFont(smallerFont);

		m_kChooseTemplateButton.setEnabled(false);
		
		m_ConfirmPanel = new ConfirmationPane(DataImport.this, "Import", "Cancel", KeyEvent.VK_I,tipsButtonActionListener);
		m_ConfirmPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		m_Dialog = new mmc.ui.util.Dialog(CentralController.getMainFrame(), "Data Import");
		m_mostRecentlyCreatedDataImportDialog = m_Dialog;
		
		m_ConfirmPanel.addActionListener(cancelButtonActionListener);
		
		m_Dialog.setContentPane(m_ConfirmPanel);
		m_Dialog.setIconImage(CentralController.getMainFrame().getIconImage());

		// see if we need to remove components
		if (!isMultifileFormat())
		{
			// For a single-file script, the list, ordering and column components are removed
			// before the first showing and the XLS option is added. This also sets classic mode,
			// which decides how changeDirectory and importData behave.
			removeMultipleFileComponents();
		}
		
		// The dialog is shown again on every pass until a result is recorded. A template change or
		// a two-color toggle hides the dialog while m_bResultFromDialog is still false, so that
		// pass only rebuilds the options and components and loops. OK and cancel both end the
		// loop, because both paths set m_bResultFromDialog to true.
		while (!m_bResultFromDialog)
		{
			// set our flags
			m_bTemplateHasBeenChanged = false;
			// Both change flags are cleared before each showing, so only a change made during this
			// showing sends the loop round again.
			m_bTwoColorChanged = false;

			// are we single file format?
			if (!isMultifileFormat())
			{
				// we use the regular GL tabular dialog for this
				Dialog.showDialog(m_Dialog);
				
				// In the single-file branch only a template change re-shows the dialog.
				// m_bTwoColorChanged is not read here, because the two-color components are
				// removed in single-file mode.
				if (!m_bTemplateHasBeenChanged) // the template has not changed
				{			
					// we are okay
					if (m_ConfirmPanel.getCurrentResultValue() == Dialog.m_knOKResult)
					{
						// be nice and let the user know that we are doing importing work
						CentralController.setThrobbing(true);						
						
						// jump here if our template didn't change
						importData();
						
						// success
						m_bResultFromDialog = true;
					}
					else
					{
						// Result was cancel
						m_bWasCancelled = true;
					}
	
					// okay now we can complete the import, we have good info from the user
					m_bResultFromDialog = true;
				}
				else	// the template HAS changed
				{
					
					// tear down the old look and feel and show the new one
					updateScriptOptions();

					// fix the right side components we have removed
					if (isMultifileFormat())
					{
						// add in the rest in case we need to add all of them
						addAllRegularComponents();
					}					
				}
			}
			else	// multi-file format
			{
				// reset the list in case they chose a different file format
				initDisplay();

				// initDisplay runs before each multi-file showing. It reapplies every layout
				// constraint and relists the last used folder. listDirectory clears both file
				// lists, so files picked for import before a template or two-color change are
				// dropped.
				Dialog.showDialog(m_Dialog);
				
				// In multi-file mode both a template change and a two-color toggle count as a
				// rebuild request.
				if ( (!m_bTemplateHasBeenChanged) && (!m_bTwoColorChanged) )
				{			
					// we are okay
					if (m_ConfirmPanel.getCurrentResultValue() == Dialog.m_knOKResult)
					{
						// be nice and let the user know that we are doing importing work
						CentralController.setThrobbing(true);
						
						// jump here if our template didn't change
						importData();

						// success
						m_bResultFromDialog = true;
					}
					else
					{
						// Result was cancel
						m_bResultFromDialog = false;
						m_bWasCancelled = true;
					}
	
					// okay now we can complete the import, we have good info from the user
					m_bResultFromDialog = true;
				}
				else	// the template HAS changed
				{
					// tear down the old look and feel and show the new one
					updateScriptOptions();

					// fix the right side components we removed for the newly selected file format
					if (!isMultifileFormat())
					{
						// we are in single file mode, so remove the stuff that add back in
						removeMultipleFileComponents();
					}					
				}	
		
			}			
		}
    }
				

	/**
	 * Method to disable the ability to choose any files or folders.
	 */
	private void disableChooserButtons()
	{
		m_kChooseDirectoryButton.setEnabled(false);
	}
	
	
	/**
	 * Method to enable the ability to choose any files or folders.
	 */
	private void enableChooserButtons()
	{
		m_kChooseDirectoryButton.setEnabled(true);
	}
	
	
	/**
	 * Getter for property CurrentDirectory.
	 *
	 * @return Value of property CurrentDirectory.
	 */
	public String getChosenPath()
	{
		return m_sCurrentDirectoryPath;
	}
	
	
	/**
	 * Getter for DatabaseComboBox.
	 *
	 */
	public final JComboBox getDatabaseComboBox()
	{
		return m_kGeneDatabaseCombo;
	}
	
	
	/**
	 * Method to handle loading the default template name.
	 *
	 * @return java.lang.String
	 */
	public String getDefaultScript()
	{
		String sName = CentralController.getUserPreferences().get("mmc.genelinker.scripts.default");

		// If scripts are available
		if(sName != null)
		{
		    // Need to get the script by name!
			for(Iterator allScripts = m_kScriptManager.getAllScripts().iterator(); allScripts.hasNext(); )
			{
				Script script = (Script)allScripts.next();
                if (script.getName().equals(sName))
                {
                	m_selectedScript = script;
                	break;
                }
            }

			// The stored default name is returned even if no current script has that name;
			// m_selectedScript is then left as it was, or set to the first script if none was
			// selected yet.
			if (m_selectedScript == null)
			{
				m_selectedScript = (Script)m_kScriptManager.getAllScripts().get(0);
			}
			return sName;
		}

		// take the default from the list of scripts we have
		m_selectedScript = (Script)m_kScriptManager.getAllScripts().get(0);
		// set this in the user preferences so it persistent across runs
		setDefaultScript(m_selectedScript.getName());
		
	    // Without a stored default, the first script from the manager is used and saved as the
	    // default, so at least one script must exist.
	    return m_selectedScript.getName();
	}


	/**
	 * Getter for property ExperimentName.
	 *
	 * @return Value of property ExperimentName.
	 */
	public String getExperimentName()
	{
		return m_sExperimentName;
	}


	/**
	 * Returns just the name of the directory.
	 *
	 * @return java.lang.String
	 */
	public String getFolderForChosenDirectory()
	{
		String sString = "Chosen Folder";

		if(m_sCurrentDirectoryPath != null)
		{
			File file = new File(m_sCurrentDirectoryPath);
			sString = file.getName();
	    }
		else
		{
		    CentralController.logMessage("Current Directory Path is null in DataImport.getFolderForChosenDirectory");
		}

		return sString;
	}


	/**
	 * Returns the current setting for the classic mode.
	 *
	 * @return boolean True if classic mode option is true, false otherwise.
	 */
	public boolean getGeneLinkerClassic()
	{
		return m_bClassicMode;
	}


	/**
	 * Method to handle loading the last path used for import.
	 *
	 * @return java.lang.String
	 */
	public String getLastPath()
	{
		String sString = CentralController.getUserPreferences().get("mmc.genelinker.lastpath.import");
		
		if(sString != null)
		{
			// Then grab the last path that was used
			return sString;
		}
		else
		{
			// Set the path to something the user can use
			CentralController.getUserPreferences().set("mmc.genelinker.lastpath.import", System.getProperty("user.dir") + File.separator + "Tutorial");
			
			// Without a stored path, the working directory plus "Tutorial" is saved and returned,
			// so later calls read it from the preferences.
			return System.getProperty("user.dir") + File.separator + "Tutorial";
		}
	}


	/**
	 * Returns the mainPanel.
	 *
	 * @return JPanel This panel
	 */
	public JPanel getMainPanel()
	{
		return this;
	}


	/**
	 * Returns an int containing the number of files in the chosen folder.
	 *
	 * @return int Returns the number of files in the folder
	 */
	public int getNumberOfFilesInFolder()
	{
		// Set only when changeDirectory lists a folder in multi-file mode; listDirectory leaves it
		// unchanged.
		return m_nNumberOfFilesInFolder;
	}


	/**
	 * Method to return a string indicating the number of files selected for import.
	 *
	 * @return java.lang.String
	 */
	public String getNumberOfFilesSelected()
	{
		// If no files are chosen
		if(m_kcRightSideListModel.size() == 0)
		{
			// Disable all of the buttons wanted
			m_kSingleDownButton.setEnabled(false);
			m_kSingleUpButton.setEnabled(false);
			m_kTopButton.setEnabled(false);
			m_kBottomButton.setEnabled(false);
			// An empty import list reports invalid, so the import cannot be confirmed.
			m_kImportValidation .fireValidityChanged(false);
			return "No files chosen for import";
		}
		// One file is just spelled out singularily
		else if(m_kcRightSideListModel.size() == 1)
		{
			// Disable all of the buttons wanted
			m_kSingleDownButton.setEnabled(false);
			// With one file there is nothing to reorder, so the ordering buttons stay disabled
			// while the selection reports valid.
			m_kSingleUpButton.setEnabled(false);
			m_kTopButton.setEnabled(false);
			m_kBottomButton.setEnabled(false);

			// A valid file has been chosen
			m_kImportValidation.fireValidityChanged(true);

			return "1 file";
		}
		// Otherwise we have two or more files and we print the correct string
		else
		{
			// Enable all of the buttons wanted
			m_kSingleDownButton.setEnabled(true);
			m_kSingleUpButton.setEnabled(true);
			m_kTopButton.setEnabled(true);
			m_kBottomButton.setEnabled(true);

			// A valid file has been chosen
			m_kImportValidation.fireValidityChanged(true);

			return m_kcRightSideListModel.size() + " files";
		}
	}


	/**
	 * Getter for property SelectedIdentifierType.
	 *
	 */
	public IdentifierType getSelectedIdentifierType()
	{
		return m_IdentifierType;
	}

	/**
	 * Method to return the files selected for import.
	 *
	 * @return List A list of files selected
	 */
	public List getSelectedFiles()
	{
		return m_kcSelectedFiles;
	}

	/**
	 * Getter for property SelectedNamespaceIdentifier.
	 *
	 */
	public int getSelectedNamespaceIdentifier()
	{
		return m_nSelectedNamespaceIdentifier;
	}


	/**
	 * Get the selected script.
	 * 
	 * @return Script The selected script
	 */
	public Script getScript()
	{
	    return m_selectedScript;
	}
	

	/**
	 * Should we convert the script before importing it?
	 * 
	 * @return boolean 
	 */
	public boolean getConvertFromXLS()
	{
	    return m_kXLSCheckbox.isSelected();
	}
	

	/**
	 * Method for importing the files from the multifile mode, which is the one with the
	 *  up and down arrows and all of the stuff.
	 */
	private void importMultiFileMode()
	{
		// Loop from top to bottom
		for(int i = 0; i != m_kcRightSideList.getModel().getSize(); i++)
		{
			// Adds this file to the selected files.
			String sFile = m_sCurrentDirectoryPath + File.separator + (String) m_kcRightSideList.getModel().getElementAt(i);
			// Each entry is the current folder joined with the listed name, in the order the user
			// arranged the import list. m_kcSelectedFiles is only appended to. The experiment name
			// comes from the first entry without its extension. With an empty list getElementAt(0)
			// throws, and importData catches and logs the exception.
			m_kcSelectedFiles.add(sFile);
		}

		// Filename is assigned to experiment name
		setExperimentName((String) m_kcRightSideList.getModel().getElementAt(0));
	}


	/**
	 * Method for importing the files from the single file mode, which is the open file mode.
	 */
	private void importSingleFileMode()
	{
		// Use the file as selected by the user.
		m_kcSelectedFiles.add(m_sFileToImport);
	}


	/**
	 * Method to import the data.
	 */
	public void importData()
	{
		// Any exception while collecting file names is logged, not passed on.
		try
		{
			// We are currently full-featured
			if(!m_bClassicMode)
			{
				importMultiFileMode();
			}
			// In single file mode, make sure that there is a file to import
			else if(m_bClassicMode && !m_sFileToImport.equalsIgnoreCase(""))
			{
				// In classic mode nothing is added when no file was chosen.
				importSingleFileMode();
			}
		}
		catch(Exception ex)
		{
			CentralController.logStackTrace(ex);
		}
	}

	/**
	 * Method to initialize the database types.
	 */
	private void initializeDataBaseSelectorDropDown()
	{
		IdentifierType[] databaseTypes = GeneUtilities.getAllDatabaseTypes();

		// Assign the database names to the combo box
		int size = databaseTypes.length;
		// The combo was created on this Vector, so clearing and refilling it changes the choices
		// shown. The selection is then set by display text.
		m_kcGeneDatabaseVector.clear();
		String[] data = new String[size];
		for(int i=0; i<size; i++)
		{
			m_kcGeneDatabaseVector.add(GeneUtilities.getDatabaseIdentifierTypeText(databaseTypes[i]));
		}

		// Get the last identifier type imported
		IdentifierType idType = GeneUtilities.getLastImportedDatabaseIdentifierType();
		String text = GeneUtilities.getDatabaseIdentifierTypeText(idType);

		// Assign the default code to be loaded
		m_kGeneDatabaseCombo.setSelectedItem(text);
		// m_IdentifierType starts as the last imported type, matching the combo selection.
		m_IdentifierType = idType;

		// Set the tool tip
		m_kGeneDatabaseCombo.setToolTipText("Choose the gene database for the imported gene identifiers");
		Dimension d = m_kGeneDatabaseCombo.getPreferredSize();
		// The preferred width is widened by 30 pixels, so 150 becomes 180, and fixed there.
		d.width += 30;
		m_kGeneDatabaseCombo.setPreferredSize(d);
	}
	
	/**
	 * Method to initialize the template chooser panel.
	 */
	private void initializeTemplateSelectorDropDown()
	{
		// Load the formats
		for (Iterator allScripts = m_kScriptManager.getAllScripts().iterator(); allScripts.hasNext(); )
		{
			Script script = (Script)allScripts.next();
			String s = script.getName();
			m_kTemplateComboBox.addItem(s);
		}
		// Choose the default template to be displayed
		m_kTemplateComboBox.setSelectedItem(getDefaultScript());

		// Set the tool tip for the template selector
		m_kTemplateComboBox.setToolTipText("Choose data file format for the data to import");
		// Same 30-pixel widening as the gene database combo.
		Dimension d = m_kTemplateComboBox.getPreferredSize();
		d.width += 30;
		m_kTemplateComboBox.setPreferredSize(d);
	}


	/**
	 * Initializes the import dialog.
	 */
	private void initDisplay()
	{
	    // create the GridBagLayout
	    GridBagLayout layout = new GridBagLayout();
		// One constraints object is reused for every component, so each block sets its fields
		// again. fill and gridheight carry over until changed, which is why fill goes back to NONE
		// after each HORIZONTAL use.
		GridBagConstraints constraints = new GridBagConstraints();

        // set the layout to gridbaglayout
        setLayout(layout);

	     // Standard constraints
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;

        // first row
        int nRowCount = 0;


        // --------------------------------------------------------------
		// row #1 - Template

	     // Label constraints
        constraints.gridy = nRowCount;
        // Columns: 0 to 2 hold the source list, 3 the move buttons, 4 the import list, and 5 the
        // ordering and chooser buttons.
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 3, 0, 10);

		m_kImportTemplateLabel.setFont(m_kImportTemplateLabel.getFont().deriveFont(Font.BOLD));
		layout.setConstraints(m_kImportTemplateLabel, constraints);
		// Mnemonic key for import templates
		m_kImportTemplateLabel.setDisplayedMnemonic('e');
		m_kImportTemplateLabel.setLabelFor(m_kChooseTemplateButton);


		// Template constraints
        constraints.gridy = nRowCount;
        constraints.gridx = 2;
        constraints.gridwidth = 3;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 0, 0, 10);

		// When no script is chosen yet, getDefaultScript also sets m_selectedScript, which the
		// later setup steps depend on.
		String scriptName = "";
		// use the selected script, or load the default one
		if (getScript() != null)
		{
			scriptName = getScript().getName();
		}
		else
		{
			scriptName = getDefaultScript();
		}

		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(m_kTemplateComboBox, constraints);
		constraints.fill = GridBagConstraints.NONE;

		// add some fake label trickery for the folder chooser to keep the layout the same
		CompoundBorder panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray, 1),
			    	BorderFactory.createEmptyBorder(1, 2, 1, 2));
		m_kSampleLabel.setBorder(panelBorder);

		// Button constraints

        constraints.gridy = nRowCount;
        constraints.gridx = 5;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 5, 0, 0);
		m_kChooseTemplateButton.setActionCommand("setDefaultScript");
		m_kChooseTemplateButton.setMargin(new Insets(1, 5, 1, 5));
		layout.setConstraints(m_kChooseTemplateButton, constraints);


        // -------------------------------------------------------------
		// row #2 - Source folder


        nRowCount++;


	     // Import from label constraints
        constraints.gridy = nRowCount;
        constraints.gridx = 0;
        constraints.gridwidth = 2;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(5, 3, 15, 10);

		m_kImportFilesFromLabel.setFont(m_kImportFilesFromLabel.getFont().deriveFont(Font.BOLD));
		m_kImportFilesFromLabel.setText("Source Folder:");
		layout.setConstraints(m_kImportFilesFromLabel, constraints);
		// Mnemonic key for the source folder
		m_kImportFilesFromLabel.setDisplayedMnemonic('o');
		m_kImportFilesFromLabel.setLabelFor(m_kChooseDirectoryButton);


        // Button constraints

        constraints.gridy = nRowCount;
        constraints.gridx = 5;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(5, 5, 15, 0);
		m_kChooseDirectoryButton.setActionCommand("changeDirectory");
		m_kChooseDirectoryButton.setMargin(new Insets(1, 5, 1, 5));
		layout.setConstraints(m_kChooseDirectoryButton, constraints);
		m_kChooseDirectoryButton.setPreferredSize(m_kChooseTemplateButton.getPreferredSize());
		m_kChooseTemplateButton.setPreferredSize(m_kChooseTemplateButton.getPreferredSize());

		// Directory Label constraints
        constraints.gridy = nRowCount;
        constraints.gridx = 2;
        constraints.gridwidth = 3;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(5, 0, 15, 10);

		// The sample label holds thirty wide characters with the same border. Copying its
		// preferred size fixes the folder label at that width whatever the path length, and
		// truncatePathName falls back to the same width.
		m_kDirectoryLabel.setPreferredSize(m_kSampleLabel.getPreferredSize());
		m_kDirectoryLabel.setBorder(panelBorder);
		// mouseClicked checks this name before starting a directory change on double-click.
		m_kDirectoryLabel.setName("changeDirectory");

		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(m_kDirectoryLabel, constraints);
		constraints.fill = GridBagConstraints.NONE;


		// ---------------------------------------------------
		// row #3 - Gene database stuff

        nRowCount++;

        // Label constraints
        constraints.gridy = nRowCount;
        constraints.gridx = 0;
        constraints.gridwidth = 8;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 3, 20, 10);
		

        // gene database label
		m_kGeneDatabaseLabel.setDisplayedMnemonic('D');
		m_kGeneDatabaseLabel.setLabelFor(m_kGeneDatabaseCombo);
		m_kGeneDatabaseLabel.setFont(m_kImportTemplateLabel.getFont().deriveFont(Font.BOLD));
		
		
		m_kXLSLabel.setDisplayedMnemonic('X');
		m_kXLSLabel.setLabelFor(m_kXLSCheckbox );
		m_kXLSLabel.setFont(m_kImportTemplateLabel.getFont().deriveFont(Font.BOLD));

		// for different scripts:
		// we'll add these into a JPanel and then control the visibility of that
		// add in the right signal combo
		m_kSignalLabel.setDisplayedMnemonic('L');
		m_kSignalLabel.setLabelFor(m_kSignalCombo);
		m_kSignalLabel.setFont(m_kImportTemplateLabel.getFont().deriveFont(Font.BOLD));
		
		// add in the right color combo
		m_kColorLabel.setDisplayedMnemonic('L');
		m_kColorLabel.setLabelFor(m_kColorCombo );
		m_kColorLabel.setFont(m_kImportTemplateLabel.getFont().deriveFont(Font.BOLD));
		
		// add in the right gene ID combo
		m_kGeneIDLabel.setDisplayedMnemonic('X');
		m_kGeneIDLabel.setLabelFor(m_kGeneIDCombo);
		m_kGeneIDLabel.setFont(m_kImportTemplateLabel.getFont().deriveFont(Font.BOLD));
		
		// add in the right confidence combo
		m_kConfidenceLabel.setDisplayedMnemonic('C');
		m_kConfidenceLabel.setLabelFor(m_kConfidenceCombo);
		m_kConfidenceLabel.setFont(m_kImportTemplateLabel.getFont().deriveFont(Font.BOLD));
		
        // action command for the gene database combo
		m_kGeneDatabaseCombo.setActionCommand("GeneDatabaseCombo");
        layout.setConstraints(m_kGeneDatabasePanel, constraints);

        
		// ---------------------------------------------------
		// row #4 - Two color and signal stuff

        nRowCount++;
        
		// the two color check box label
		m_kTwoColorLabel.setDisplayedMnemonic('X');
		m_kTwoColorLabel.setLabelFor(m_kTwoColorCheckBox);
		m_kTwoColorLabel.setFont(m_kImportTemplateLabel.getFont().deriveFont(Font.BOLD));

        constraints.gridy = nRowCount;
        constraints.gridx = 0;
        constraints.gridwidth = 8;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 0, 20, 0);
        layout.setConstraints(m_kColorAndSignalPanel, constraints);

        
        // ---------------------------------------------------
		// row #5 - Left side

        nRowCount++;

        // 'Select file(s)' label constraints
        constraints.gridy = nRowCount;
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 3, 0, 0);

        m_kSourceFilesLabel.setFont(m_kSourceFilesLabel.getFont().deriveFont(Font.BOLD));
		m_kSourceFilesLabel.setDisplayedMnemonic('S');
        layout.setConstraints(m_kSourceFilesLabel, constraints);

        // 'files to import' label constraints
        constraints.gridy = nRowCount;
        constraints.gridx = 4;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 5, 0, 0);

        m_kImportFilesLabel.setFont(m_kImportFilesLabel.getFont().deriveFont(Font.BOLD));
		m_kImportFilesLabel.setDisplayedMnemonic('F');
        layout.setConstraints(m_kImportFilesLabel, constraints);

        // left side list constraints
        constraints.gridy = nRowCount;
        constraints.gridx = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(5, 5, 0, 0);

        layout.setConstraints(m_kcLeftSideList, constraints);


        // ---------------------------------------------------
		// row #6 - Left side

        nRowCount++;

		// set the constraints for m_kUnSelectOneButton
        constraints.gridy = nRowCount;
        constraints.gridx = 3;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(5, 5, 0, 0);

		m_kUnSelectOneButton.setIcon(Icons.m_kDataImportDialog_MoveRightIcon);
        layout.setConstraints(m_kUnSelectOneButton, constraints);

        // ---------------------------------------------------
		// row #7 - Left side

        nRowCount++;

         // Set the constraints for m_kSelectSingleButton
        constraints.gridy = nRowCount;
        constraints.gridx = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 5, 0, 0);

		m_kSelectSingleButton.setIcon(Icons.m_kDataImportDialog_MoveLeftIcon);
		m_kSelectSingleButton.setActionCommand("<");
        layout.setConstraints(m_kSelectSingleButton, constraints);


        // ---------------------------------------------------
		// row #8 - Left side

        nRowCount++;

        // set the constraints for for m_kSelectMultiButton
        constraints.gridy = nRowCount;
        constraints.gridx = 3;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(5, 5, 0, 0);

		m_kSelectMultiButton.setIcon(Icons.m_kDataImportDialog_MoveAllRightIcon);
		m_kSelectMultiButton.setActionCommand(">>");
        layout.setConstraints(m_kSelectMultiButton, constraints);

        // ---------------------------------------------------
		// row #9 - Left side

        nRowCount++;

        // set the constraints for m_kUnSelectMultiButton
        constraints.gridy = nRowCount;
        constraints.gridx = 3;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(5, 5, 0, 0);

		m_kUnSelectMultiButton.setIcon(Icons.m_kDataImportDialog_MoveAllLeftIcon);
		m_kUnSelectMultiButton.setActionCommand("<<");
        layout.setConstraints(m_kUnSelectMultiButton, constraints);

        // ---------------------------------------------------
		// row #10/11 - Both sides

        nRowCount += 2;

        // label showing files selected constraints
        constraints.gridy = nRowCount;
        constraints.gridx = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(5, 10, 10, 5);

        layout.setConstraints(m_kFilesSelectedLabel, constraints);


        // ---------------------------------------------------
		// now let's go back and tackle all of the ordering buttons

		// go back to the row of the first move button
		int n = nRowCount - 5;

		// Top button constraints - first row
        constraints.gridy = n;
        // Grid rows: 0 template, 1 folder, 2 gene database panel, 3 color and signal panel, 4 list
        // labels, 5 to 8 the four move buttons. nRowCount then skips to 10 for the count label. n
        // = 10 - 5 = 5 puts Top, Up, Down and Bottom in rows 5 to 8 of column 5.
        constraints.gridx = 5;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(10, 5, 5, 3);

		m_kTopButton.setActionCommand("Top");
		m_kTopButton.setIcon(Icons.m_kDataImportDialog_MoveTopIcon);
		m_kTopButton.setEnabled(false);
        layout.setConstraints(m_kTopButton, constraints);

        // Second button constraints - second row
        n++;
        constraints.gridy = n;
        constraints.gridx = 5;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 5, 5, 3);

		m_kSingleUpButton.setActionCommand("^");
		m_kSingleUpButton.setIcon(Icons.m_kDataImportDialog_MoveUpIcon);
        layout.setConstraints(m_kSingleUpButton, constraints);
        m_kSingleUpButton.setEnabled(false);

        // Third button constraints - third row
        n++;
        constraints.gridy = n;
        constraints.gridx = 5;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 5, 5, 3);

		m_kSingleDownButton.setActionCommand("\\/");
		m_kSingleDownButton.setIcon(Icons.m_kDataImportDialog_MoveDownIcon);
		m_kSingleDownButton.setEnabled(false);
        layout.setConstraints(m_kSingleDownButton, constraints);

		// Fourth button constraints - fourth row
        n++;
        constraints.gridy = n;
        constraints.gridx = 5;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 5, 5, 3);

        m_kBottomButton.setActionCommand("Bottom");
		m_kBottomButton.setEnabled(false);
		m_kBottomButton.setIcon(Icons.m_kDataImportDialog_MoveBottomIcon);
        layout.setConstraints(m_kBottomButton, constraints);

        // ---------------------------------------------------
		// Scroll pane contraints

		// go back to the row of the first move button
        nRowCount = nRowCount - 5;
		
		// Left scroller panel
        constraints.gridy = nRowCount;
        // nRowCount goes back the same 5 rows. Both scroll panes start at row 5 with a height of
        // 5, spanning rows 5 to 9, beside the move and ordering buttons.
        constraints.gridx = 0;
        constraints.gridwidth = 3;
        constraints.gridheight = 5;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(5, 3, 0, 0);
		// Both lists are fixed at 200 by 300 pixels, as preferred and as minimum size, so the grid
		// does not shrink them.
		m_kLeftSideScrollPane.setSize(200, 300);
		m_kLeftSideScrollPane.setPreferredSize(new Dimension(200, 300));
		m_kLeftSideScrollPane.setMinimumSize(new Dimension(200, 300));
		m_kcLeftSideList.setVisible(true);
		m_kcRightSideList.setEnabled(true);
		m_kLeftSideScrollPane.getViewport().setView(m_kcLeftSideList);
		m_kLeftSideScrollPane.setVisible(true);
        layout.setConstraints(m_kLeftSideScrollPane, constraints);


        // right scroller panel
        constraints.gridy = nRowCount;
        constraints.gridx = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 5;
        constraints.weightx = 0.0;
		constraints.insets = new Insets(5, 5, 0, 0);
		m_kRightSideScrollPane.setSize(200, 300);
		m_kRightSideScrollPane.setPreferredSize(new Dimension(200, 300));
		m_kRightSideScrollPane.setMinimumSize(new Dimension(200, 300));
		m_kRightSideScrollPane.getViewport().setView(m_kcRightSideList);
		m_kRightSideScrollPane.setVisible(true);
        layout.setConstraints(m_kRightSideScrollPane, constraints);

		setFocusOrder();
		// Show the contents of the last path used
		listDirectory(getLastPath());
		// Before the dialog is first laid out the label width is 0, so truncatePathName measures
		// against the width of the sample label.
		m_kDirectoryLabel.setText(truncatePathName(getLastPath()));
		m_kDirectoryLabel.setToolTipText(getLastPath());

		m_kcLeftSideList.setRequestFocusEnabled(true);

		// Ensure the list entry on the left is the default selection.
		if(m_kcLeftSideListModel.getSize() > 0)
		{
			m_kcLeftSideList.setSelectedIndex(0);
		}

		m_kcRightSideList.setRequestFocusEnabled(true);
	}

	
	/**
	 * Determines whether the current script can handle multiple files.
	 * 
	 * @return boolean True if the current script can handle multiple files, false otherwise
	 */
	public boolean isMultifileFormat()
	{
		// get the current script if applicable
		Script script = getScript();
		boolean bIsMultiFile = false;
		if (script != null)
		{
			// A null script counts as single-file.
			bIsMultiFile = script.doesRequireMultipleFiles();
		}
		
		return bIsMultiFile;
	}
	
	/**
	 * Method to return whether or not the confirmation
	 *  is valid.
	 *
	 * @return boolean Whether the files properly chosen or not.
	 */
	public boolean isConfirmationValid()
	{
		if(!m_bClassicMode && m_kcRightSideListModel.size() < 1)
		{
			return false;
		}
		else if(m_kDirectoryLabel.getText().equalsIgnoreCase("<choose a source file...>"))
		{
			// The placeholder text set by removeMultipleFileComponents means no source was chosen;
			// it is compared case-insensitively.
			return false;
		}
		else
		{
			return true;
		}
	}


	public void keyReleased(KeyEvent event) {}


	public void keyTyped(KeyEvent event) {}


	/**
	 * Method to list all of the files in the directory that was just picked by the user.
	 *
	 */
	private void listDirectory(String Path)
	{
		File choice = new File(Path);

		if(choice.exists() && choice.isDirectory())
		{
			// Save this item's directory for next time
			m_sCurrentDirectoryPath = choice.getAbsolutePath();

			// The folder is stored as the last path before the loop, and the loop builds each
			// entry's path from getLastPath, so both refer to this folder.
			setLastPath(m_sCurrentDirectoryPath);

			// The chosen object is a directory
			String[] contents = choice.list();

			m_kcLeftSideListModel.clear();
			m_kcRightSideListModel.clear();

			for(int i=0; i<contents.length; i++)
			{
				// If the file is a file
				Path = getLastPath() + File.separator + contents [i];
				File newFile = new File(Path);

				// Subfolders and other entries that are not plain files are left out.
				if(newFile.isFile())
				{
					m_kcLeftSideListModel.addElement(contents[i]);
				}
			}

			m_kLeftSideScrollPane.invalidate();
			m_kLeftSideScrollPane.validate();
			m_kRightSideScrollPane.validate();
			m_kRightSideScrollPane.invalidate();
		}
	}


	/**
	 * The user has clicked in the dialog, so try to bring up the directory chooser.
	 *
	 * @param event The mouseClicked event
	 */
	public void mouseClicked(MouseEvent event)
	{
		// Only react to the directory label
		if(event.getComponent().getName().equals("changeDirectory"))
		{
			// Allow the user to select a different directory
			if(event.getClickCount() > 1)
			{
				// Only a double-click on the component named "changeDirectory" opens the chooser.
				changeDirectory();
			}
		}
	}


	public void mouseEntered(MouseEvent event) {}


	public void mouseExited(MouseEvent event) {}


	public void mousePressed(MouseEvent event) {}


	public void mouseReleased(MouseEvent event) {}


	/**
	 * Removes the list window from the dialog, leaving only the single file chooser
	 * and the XLS conversion checkbox.
	 */
	private void removeMultipleFileComponents()
	{

		// Remove the files from the dialog
		remove(m_kSourceFilesLabel);
		// Single-file mode keeps the template, source and gene database rows and the chooser
		// buttons. Everything for picking and ordering several files is removed.
		remove(m_kImportFilesLabel);
		remove(m_kUnSelectOneButton);
		remove(m_kSelectSingleButton);
		remove(m_kSelectMultiButton);
		remove(m_kUnSelectMultiButton);
		remove(m_kFilesSelectedLabel);  // this is the top of the side buttons
		remove(m_kSingleUpButton);
		remove(m_kSingleDownButton);
		remove(m_kTopButton);
		remove(m_kBottomButton);	// bottom of the side buttons
		remove(m_kLeftSideScrollPane);
		remove(m_kRightSideScrollPane);

		// No gene ID or confidence columns for a single file
		m_kGeneDatabasePanel.remove(m_kGeneIDLabel);
		m_kGeneDatabasePanel.remove(m_kGeneIDCombo);
		m_kGeneDatabasePanel.remove(m_kConfidenceLabel);
		m_kGeneDatabasePanel.remove(m_kConfidenceCombo);
		
		// Offer to convert the file from XLS
		m_kGeneDatabasePanel.add(m_kXLSLabel);
		m_kGeneDatabasePanel.add(m_kXLSCheckbox);
		
		// Always get rid of the two color and signal values combos
		m_kColorAndSignalPanel.remove(m_kTwoColorLabel);
		m_kColorAndSignalPanel.remove(m_kTwoColorCheckBox);
		m_kColorAndSignalPanel.remove(m_kSignalLabel);
		m_kColorAndSignalPanel.remove(m_kSignalCombo);
		m_kColorAndSignalPanel.remove(m_kColorLabel);
		m_kColorAndSignalPanel.remove(m_kColorCombo);

		// Set the title and loading text
		m_kDirectoryLabel.setText("<choose a source file...>");
		// The same placeholder text is tested in isConfirmationValid and changeDirectory, so all
		// three must change together.
		m_kDirectoryLabel.setToolTipText(null);
		m_kImportFilesFromLabel.setText("Source File:");
		// Once classic mode is set below, this button chooses a file instead of a folder.
		m_kChooseDirectoryButton.setText(" Select File... ");

		// We are currently in classic mode
		setGeneLinkerClassic(true);

		// Focus should start with the first button (which is the only unique one)
		setFocusOrder();
	}

	/**
	 * Method to remove the focus change listener from the
	 * dialog.
	 *
	 * @param l The listener to remove
	 */
	public void removeValidationListener(ValidationListener l)
	{
		m_kImportValidation.removeValidationListener(l);
	}

	/**
	 * Method to save this script as the default template.
	 *
	 * @param s Name of the script
	 */
	public void setDefaultScript(String s)
	{
		CentralController.getUserPreferences().set("mmc.genelinker.scripts.default", s);
	}


	/**
	 * Setter for property ExperimentName, taken from a file name without its extension.
	 *
	 * @param sFilenameIn The file name.
	 */
	public void setExperimentName(String sFilenameIn)
	{
		int i = sFilenameIn.lastIndexOf(".");

		// A dot at position 0 or no dot keeps the whole name. Examples: "run1.txt" gives "run1",
		// "a.b.csv" gives "a.b", ".cfg" stays ".cfg", and "run1" stays "run1".
		if(i <= 0)
		{
			i = sFilenameIn.length();
		}
		
		m_sExperimentName = sFilenameIn.substring(0,i);
	}


	/**
	 * This sets the focus to the component that should gain the focus, in order.
	 */
	private void setFocusOrder()
	{
		// Build the focus order
		List componentList = new ArrayList();

		// Add the action buttons to this list
		componentList.add(m_kChooseDirectoryButton);
		componentList.add(m_kGeneDatabaseCombo);
		
		// add stuff that we know should be here always
		if (!isMultifileFormat())
		{
			// In single-file mode the traversal covers only the folder button, the gene database
			// combo and the template button. In multi-file mode the lists and ordering buttons
			// come between them.
			componentList.add(m_kChooseTemplateButton);
		}
		else	// we are in multifile format
		{
			componentList.add(m_kcLeftSideList);
			componentList.add(m_kUnSelectOneButton);
			componentList.add(m_kSelectSingleButton);
			componentList.add(m_kSelectMultiButton);
			componentList.add(m_kUnSelectMultiButton);
			componentList.add(m_kcRightSideList);
			componentList.add(m_kTopButton);
			componentList.add(m_kSingleUpButton);
			componentList.add(m_kSingleDownButton);
			componentList.add(m_kBottomButton);
			componentList.add(m_kChooseTemplateButton);
		}

		// And cause the map to traverse from one button to the other
		this.setFocusTraversalPolicy(new CustomFocusTraversalPolicy(componentList));
		// The panel is its own focus cycle root, so the policy above governs traversal inside it.
		this.setFocusCycleRoot(true);
	}


	/**
	 * Sets the current state of the classic mode.
	 *
 	 * @param b True for classic (single file) mode
	 */
	public void setGeneLinkerClassic(boolean b)
	{
		m_bClassicMode = b;
	}


	/**
	 * Sets up the panel to display single file selection only.
	 */
	private void setGeneLinkerTabularDisplay()
	{
	    m_bClassicMode = true;
	}

	/**
	 * Method to save a new path for next use.
	 *
	 * @param sPath The path to store in the user preferences
	 */
	private void setLastPath(String sPath)
	{
		CentralController.logMessage("Setting user preferences in DataImport.setLastPath()");
		CentralController.getUserPreferences().set("mmc.genelinker.lastpath.import", sPath);
	}


	/**
	 * Setter for property SelectedIdentifierType.
	 *
	 */
	public void setSelectedIdentifierType(IdentifierType SelectedIdentifierTypeIn)
	{
	    m_IdentifierType = SelectedIdentifierTypeIn;
	}


	/**
	 * Set the selected script.
	 * 
	 * @param script The selected script
	 */
	private void setScript(Script script)
	{
	    m_selectedScript = script;
	}
	
	
	/**
	 * Method to truncate the path name so that it fits in the label size.
	 *
	 * @return java.lang.String The new path
	 */
	public String truncatePathName(String sPath)
	{
		StringBuffer tmpString1 = new StringBuffer();
		StringBuffer tmpString2 = new StringBuffer();
		String sTmpFilePath = "";

		JLabel kTmpLabel = new JLabel();
		// The available width is the label width minus its border insets. At 20 pixels or less, as
		// before layout, the preferred width of the sample label is used instead.
		double nWidth = m_kDirectoryLabel.getSize().getWidth();
		Insets kBorderInsets = m_kDirectoryLabel.getBorder().getBorderInsets(m_kDirectoryLabel);
		nWidth = nWidth - kBorderInsets.left - kBorderInsets.right;
		
		if (nWidth <= 20)
		{
			nWidth = m_kSampleLabel.getPreferredSize().getWidth();
		}
		
		int index = sPath.lastIndexOf(File.separator);

		kTmpLabel.setText(sPath);

		// A path that fits within 10 pixels less than that width, or that has no separator, comes
		// back unchanged.
		if(kTmpLabel.getPreferredSize().getWidth() > nWidth - 10 && index != -1)
		{
			kTmpLabel.setText("");
			// The last segment is collected back to front while the measured text is still
			// narrower than the width. The loop keeps running but adds nothing once the limit is
			// reached.
			for(int i = sPath.length() - 1; i > index; i--)
			{
				if(kTmpLabel.getPreferredSize().getWidth() < nWidth)
				{
					tmpString2.append(sPath.charAt(i));
					kTmpLabel.setText(tmpString2.toString());
				}
			}

			tmpString2.append(File.separator + "...");
			// Reversing the collected tail plus separator and "..." gives "...", the separator,
			// then the tail. Example: "1nur" plus "/..." reverses to ".../run1".
			tmpString2.reverse();

			kTmpLabel.setText(tmpString2.toString());

			// The head is taken from the start of the path, up to the last separator, while the
			// combined text fits. Each character is added after the width check, so the text ends
			// one character past the limit.
			for (int i = 0; i < sPath.lastIndexOf(File.separator); i++)
			{
				if(kTmpLabel.getPreferredSize().getWidth() < nWidth)
				{
					tmpString1.append(sPath.charAt(i));
					kTmpLabel.setText(tmpString1.toString() + tmpString2.toString());
				}
				else
				{
					break;   // no sense in going on
				}
			}

			// we need to strip off the last character always, since
			// in the for loop above we always check to see if we have hit the limit
			// before we append the char to the string, then we end up just over
			// the limit
			if (tmpString1.length() > 0 )
			{
				// Dropping one character undoes that overshoot. Example: if the loop stops at
				// "dir/su", the result is "dir/s.../run1". If no head character fit, the result is
				// the tail alone.
				tmpString1.setLength(tmpString1.length() - 1);
			}
			else
			{
				CentralController.logMessage("tmpString variable empty in DataImport.truncatePathName()");
			}

			sTmpFilePath = tmpString1.toString() + tmpString2.toString();

			
		} else
		{
			sTmpFilePath = sPath;
		}

		return sTmpFilePath;
	}

	/**
	 * Method to modify the combo box text.
	 */
	private void updateGeneDataBaseComboBox()
	{
		// A selection must exist here. Its text is matched case-insensitively against each type's
		// display text, and m_IdentifierType is left unchanged when nothing matches.
		String text = (String) m_kGeneDatabaseCombo.getSelectedItem();

		IdentifierType[] databaseIdentifierTypes = GeneUtilities.getAllDatabaseTypes();

		int size = databaseIdentifierTypes.length;
		String[] data = new String[size];
		for(int i=0; i<size; i++)
		{
		    if(text.equalsIgnoreCase(GeneUtilities.getDatabaseIdentifierTypeText(databaseIdentifierTypes[i])))
			{
				setSelectedIdentifierType(databaseIdentifierTypes[i]);
				break;
			}
		}

		// Only these four texts give a namespace number, 0 to 3. Any other text gives -1, so a
		// check for less than zero catches it.
		if ("Do not choose zero".equals(text))
		{
			m_nSelectedNamespaceIdentifier = 0;
		}
		else if ("Do not choose one".equals(text))
		{
			m_nSelectedNamespaceIdentifier = 1;
		}
		else if ("Do not choose two".equals(text))
		{
			m_nSelectedNamespaceIdentifier = 2;
		}
		else if ("Do not choose three".equals(text))
		{
			m_nSelectedNamespaceIdentifier = 3;
		}
		else
		{
			// the invalid value, make it less than zero for bounds checking
			m_nSelectedNamespaceIdentifier = -1;
		}

	}

    /**
     * Was this import operation canceled?
     */
	public boolean wasCancelled()
	{
	    // True only after a showing ended without the OK result; false until then.
	    return m_bWasCancelled;
	}

}
