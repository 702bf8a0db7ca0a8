package mmc.ui.colouring;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.domain.observation.VariableMapping;
import mmc.lists.gene.GeneListIdentifier;
import mmc.ui.CentralController;
import mmc.ui.ColourIcon;
import mmc.ui.Icons;
import mmc.ui.viewer.table.SortableTable;
import mmc.ui.viewer.table.SortableTableModel;
import mmc.ui.viewer.table.SortedColumnHeaderRenderer;

/**
 * Dialog class for managing the user interface elements for setting the ordering
 * of gene lists and selecting colours for gene lists and variables
 */
public class ColourManagerDialog extends JPanel implements ActionListener, TableModelListener
{
  //the toggle button used to turn on/off the use of gene lists for colouring
  private final JToggleButton m_kEnableGeneListColouring = new JToggleButton(Icons.m_kGeneListColouringOffIcon) {
      // Any focus request also clicks the button. The label's 'o' mnemonic moves focus here
      // through setLabelFor, so pressing it toggles gene list colouring. Any other code that
      // requests focus on this button toggles it as well.
      public void requestFocus ()
      {
        super.requestFocus();
        doClick();
      }
  };

  //check box used to turn on/off variable colouring
  private final JCheckBox m_kEnableVariableColouring = new JCheckBox("Enable colouring by variable");


  //tables of gene list and variable type/class details
  private final SortableTable m_kGeneListColourTable = new SortableTable();
  private final SortableTable m_kVariableClassColourTable = new SortableTable();

  //the tabs we added to our tabbed pane
  private final JTabbedPane m_kTabbedPane = new JTabbedPane();

  //the button used to move the gene lists up in the list heirarchy
  private final JButton m_kMoveGeneListUpButton = new JButton(Icons.m_kColourByUpArrow);

  //the button used to move the gene lists down in the list heirarchy
  private final JButton m_kMoveGeneListDownButton = new JButton(Icons.m_kColourByDownArrow);

  //event action names
  private final static String m_ksMoveGeneUp = "move_gene_up";
  private final static String m_ksMoveGeneDown = "move_gene_down";
  private final static String m_ksModifyColour = "modify_colour";
  private final static String m_ksGeneLists = "Gene Lists";
  private final static String m_ksVariableClasses = "Variables";
  private final static String m_ksEnableGeneListColouring = "enable_genelist_colouring";
  private final static String m_ksVariableTypeChange = "variable_type_change";

  //colour manager and GeneList table model
  private final ColourManager m_kManager = CentralController.getColourManager();
  private final GeneListTableModel m_kGeneListTableModel = new GeneListTableModel();

  //VariableType table model
  private final VariableTableModel m_kVariableTableModel = new VariableTableModel();

  //a read only label to indicate whether the genelists are being used for colouring or not
  private final JLabel m_kToggleLabel = new JLabel();
  private final static String m_ksToggleLabelPrefix = "Coloring by GeneList is ";

  //label displaying how many gene lists are actually colouring the gene data
  private final JLabel m_kColoringLabel = new JLabel("Coloring xx of yy gene lists");

  //combo box for displaying what variables are mapped to colours
  private final JComboBox<VariableMapping> m_kVariableComboBox = new JComboBox<>();
  private final static int m_knInvalidIdentifier = -1;

  /**
   * These are tab indexes and must match the order in createTabbedPane, where the gene list tab is
   * added first. modifyColour compares them with the selected tab index, and applyChanges uses
   * m_knGeneLists to pick the table.
   */
  private final static int m_knVariables = 1;
  private final static int m_knGeneLists = 0;

  private final JColorChooser m_kChooser = new JColorChooser();

  //button to pop up the colour chooser
  private final JButton m_kModifyGeneListColourButton = new JButton("Color...");
  private final JButton m_kModifyVariableClassColourButton = new JButton("Color...");


  //indexes into gene list table fields
  private final static int m_knGeneListIndex = 0;
  private final static int m_knVariableIndex = 1;


  /**
   * Constructor
   */
  public ColourManagerDialog()
  {
    initializeDisplay();
    initializeColourPicker();
  }

  /**
   * Action handling routine
   * @param kEvent The action event
   */
  public void actionPerformed ( ActionEvent kEvent )
  {
  String sActionCommand = kEvent.getActionCommand();

    if (sActionCommand.equals(m_ksMoveGeneDown))
    {
      moveGeneListDown();
    }

    else if (sActionCommand.equals(m_ksMoveGeneUp))
    {
      moveGeneListUp();
    }

    else if (sActionCommand.equals(m_ksModifyColour))
    {
      modifyColour();
    }

    else if (sActionCommand.equals(m_ksEnableGeneListColouring))
    {
        m_kManager.setColouringByGeneListEnabled(m_kEnableGeneListColouring.isSelected());
        updateToggleLabelText();
    }
    else if (sActionCommand.equals(m_ksVariableTypeChange))
    {
      updateVariableTypeTable();
    }
  }

  /**
   * Add a gene list to the gene list table model
   * @param kGeneListDisplayData The gene list display data
   */
  public void addGeneList ( GeneListDisplayData kGeneListDisplayData )
  {
    m_kGeneListTableModel.addGeneList(kGeneListDisplayData);
    enableGeneListButtons();
  }

  /**
   * Add a VariableMapping to the list of variables the user can
   * pick from
   * @param nType The type identifier
   */
  public void addVariableTypeToList ( int nType )
  {
    boolean bPresent = false;

    //first go through the current combo box items and check
    //that it isn't present
     for (int n = 0; n != m_kVariableComboBox.getItemCount(); n++)
     {
       VariableMapping kMapping = m_kVariableComboBox.getItemAt(n);

       if (kMapping.getTypeIdentifier() == nType)
       {
         bPresent = true;
         break;
       }
     }

     if (!bPresent)
     {
       //if we had only one item and that was -1 the remove it now
       if (m_kVariableComboBox.getItemCount() == 1)
       {
         VariableMapping kMapping = m_kVariableComboBox.getItemAt(0);

         // -1 is the identifier of the placeholder entry from populateVariableComboBox
         // (m_knInvalidIdentifier). The two values must stay equal, or the placeholder stays
         // listed next to real types.
         if (kMapping.getTypeIdentifier() == -1)
         {
           // Emptying the combo changes its selection and fires the type change action with no
           // selected item. updateVariableTypeTable tolerates that through its null check.
           m_kVariableComboBox.removeAllItems();
         }
       }

       CDLCategoryObservationType kType = CDLObservationUtilities.retrieveCDLCategoryObservationType(nType);
       VariableMapping kVariableMapping = new VariableMapping(kType.getName(), nType, nType);

       // Types already listed are skipped, so calling this twice for the same type adds only one
       // entry. The name and both identifiers come from the same nType.
       m_kVariableComboBox.addItem(kVariableMapping);
     }
   }

  /**
   * Apply changes to the data
   * @param nTable The table we're deamling with
   */
  private void applyChanges ( int nTable )
  {
    // Only ticked gene lists go into the order, in the table's current row order, and unticked
    // ones are left out. With none ticked, an empty list is passed. Any other table value does
    // nothing.
    if (nTable == m_knGeneLists)
    {
      Iterator geneListIterator = m_kGeneListTableModel.getGeneListDisplayData().iterator();
      final ArrayList<GeneListIdentifier> selectedList = new ArrayList<GeneListIdentifier>();

      while (geneListIterator.hasNext()) {
        final GeneListDisplayData data = (GeneListDisplayData) geneListIterator.next();
        final GeneListIdentifier identifier = data.getGeneListIdentifier();

        if (data.getSelected()) {
          selectedList.add(identifier);
        }
      }

      m_kManager.setGeneListOrder(selectedList);
    }
  }

  /**
   * Configure a new table
   * @param kTable The table to configure
   * @param kModel The model that the table view will obtain all its data from
   * @param kColourEditor The editor we are using to choose table colours
   */
  private void configureTable ( SortableTable kTable, SortableTableModel kModel,
                                TableColourEditor kColourEditor )
  {
  // This is Color.class. The renderer and editor below are looked up by column class, so the model
  // must report this class for its colour column.
  Class kColorColumnClass = Color.black.getClass();

    // This method registers the dialog as a listener on the model. It must run once per model, or
    // each change is handled twice.
    kTable.addDefaultHeaderListener();
    kTable.setModel(kModel);
    kTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    kTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    //add a renderer for a colour: this is the column used for specifying the colour and is
    //therefore the only column that we'll render differently
    kTable.setDefaultRenderer(kColorColumnClass, new TableColourIconRenderer());

    //add a default renderer for all other classes in the table
    kTable.setDefaultRenderer(new String("").getClass(), new mmc.ui.viewer.table.TableCellRenderer());

    //add ourselves as a listener for the table
    kModel.addTableModelListener(this);

    // use table colour cell editor
    kTable.setDefaultEditor(kColorColumnClass, kColourEditor);
  }

  /**
   * Create the component that will show gene list/sample position mappings
   * @param kColourEditor The table colour cell editor we are using to choose cell colours
   * @return The component we created
   */
  private JComponent createGeneListColouringComponent ( TableColourEditor kColourEditor )
  {
    final JPanel kPanel = new JPanel();
    final GridBagLayout kLayout = new GridBagLayout();

    kPanel.setLayout(kLayout);

    GridBagConstraints kConstraints = new GridBagConstraints();

    //first put the gene list enable toggle button on the panel
    JPanel kEnablePanel = new JPanel();

    m_kToggleLabel.setDisplayedMnemonic('o');
    m_kToggleLabel.addMouseListener(new MouseAdapter() {
       public void mouseClicked ( MouseEvent kEvent )
       {
        // Clicking the label goes through the button, so the manager is updated through the normal
        // action path.
        m_kEnableGeneListColouring.doClick();
       }
    });
    m_kEnableGeneListColouring.setPreferredSize(new Dimension(25, 25));
    m_kEnableGeneListColouring.setMnemonic('o');
    kEnablePanel.add(m_kEnableGeneListColouring);
    m_kEnableGeneListColouring.setSelectedIcon(Icons.m_kGeneListColouringOnIcon);
    m_kToggleLabel.setLabelFor(m_kEnableGeneListColouring);
    kEnablePanel.add(m_kToggleLabel);

    kConstraints.gridx = 0;
    kConstraints.gridy = 0;
    kConstraints.weightx = 1.0f;
    kConstraints.weighty = 0.1f;
    kConstraints.anchor = GridBagConstraints.WEST;
    kConstraints.insets = new Insets(5, 5, 5, 5);

    kLayout.setConstraints(kEnablePanel, kConstraints);
    kPanel.add(kEnablePanel);

    // setSelected fires no action event, so the label text is updated explicitly here. The
    // listener is added afterwards.
    m_kEnableGeneListColouring.setSelected(m_kManager.isColouringByGeneListEnabled());
    updateToggleLabelText();
    m_kEnableGeneListColouring.setActionCommand(m_ksEnableGeneListColouring);
    m_kEnableGeneListColouring.addActionListener(this);

    //add the label for the table
    kConstraints.gridx = 0;
    kConstraints.gridy = 1;

    JLabel kTableLabel = new JLabel("Gene List Order:");

    kTableLabel.setDisplayedMnemonic('G');
    kTableLabel.setLabelFor(m_kGeneListColourTable);
    kLayout.setConstraints(kTableLabel, kConstraints);
    kPanel.add(kTableLabel);

    //add the gene list table to the panel
    configureTable(m_kGeneListColourTable, m_kGeneListTableModel, kColourEditor);
    //add the columns for the table
    m_kGeneListColourTable.initColumnWidths(280, 2);

    final JScrollPane kGeneTableScrollPane = new JScrollPane(m_kGeneListColourTable);

    kGeneTableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    kGeneTableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    kGeneTableScrollPane.setPreferredSize(new Dimension(300, 200));
    kGeneTableScrollPane.getViewport().setBackground(Color.white);

    kConstraints.gridy = 2;
    kConstraints.weighty = 1.0f;
    kConstraints.gridheight = 3;
    kConstraints.fill = GridBagConstraints.BOTH;
    kLayout.setConstraints(kGeneTableScrollPane, kConstraints);
    kPanel.add(kGeneTableScrollPane);

    //add move up/move down buttons to the panel
    m_kMoveGeneListUpButton.setActionCommand(m_ksMoveGeneUp);
    // The constraints object is reused, so fields not reset here, such as weightx, insets and
    // gridy 2, carry over from the table. The table spans rows 2 to 4. Up is anchored south and
    // down north, so the pair meet mid-span, with the colour button on row 4.
    kConstraints.gridx = 1;
    kConstraints.gridheight = 1;
    kConstraints.weighty = 0.1f;
    kConstraints.fill = GridBagConstraints.NONE;
    kConstraints.anchor = GridBagConstraints.SOUTH;
    kLayout.setConstraints(m_kMoveGeneListUpButton, kConstraints);
    kPanel.add(m_kMoveGeneListUpButton);
    m_kMoveGeneListUpButton.addActionListener(this);

    m_kMoveGeneListDownButton.setActionCommand(m_ksMoveGeneDown);
    kConstraints.gridy = 3;
    kConstraints.anchor = GridBagConstraints.NORTH;
    kLayout.setConstraints(m_kMoveGeneListDownButton, kConstraints);
    kPanel.add(m_kMoveGeneListDownButton);
    m_kMoveGeneListDownButton.addActionListener(this);

    //add a button for modifying table cell colours
    m_kModifyGeneListColourButton.setMnemonic('C');
    // Both colour buttons share this command. modifyColour decides which table to edit from the
    // selected tab, not from the button pressed.
    m_kModifyGeneListColourButton.setActionCommand(m_ksModifyColour);
    kConstraints.gridy = 4;
    kConstraints.weighty = 0.2f;
    kLayout.setConstraints(m_kModifyGeneListColourButton, kConstraints);
    kPanel.add(m_kModifyGeneListColourButton);
    m_kModifyGeneListColourButton.addActionListener(this);

    //add the coloring label
    kConstraints.gridx = 0;
    kConstraints.gridy = 5;
    kConstraints.weighty = 0.1f;
    kConstraints.anchor = GridBagConstraints.WEST;
    kLayout.setConstraints(m_kColoringLabel, kConstraints);
    kPanel.add(m_kColoringLabel);
    updateGeneListColouringLabel(m_kGeneListTableModel.getNumberOfSelectedGeneLists(),
                                 m_kGeneListTableModel.getRowCount());

    //set up a list selection listener to handle any change in row selection
    m_kGeneListColourTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         public void valueChanged ( ListSelectionEvent kEvent )
         {
             enableGeneListButtons();
         }
    });

    //initialise the gene list buttons
    enableGeneListButtons();

    return kPanel;
  }

  /**
   * Creates a new table colour editor
   * @return The new table cell colour editor
   */
  private TableColourEditor createTableColourEditor ()
  {
  final JButton kButton = new JButton("") {
               // Text is discarded, whoever calls setText, so the editor button only ever shows
               // its colour icon.
               public void setText ( String sText )
               {}
  };

    // The look and feel may lack this key. In that case the button keeps its default background.
    Color kColor = UIManager.getColor("Table.selectionBackground");

    if (kColor != null)
    {
      kButton.setBackground(kColor);
    }

    kButton.setBorderPainted(false);
    kButton.setMargin(new Insets(0, 0, 0, 0));
    kButton.setBorder(new EmptyBorder(2, 2, 2, 2));

    final TableColourEditor kColourEditor = new TableColourEditor(kButton);

    kButton.addActionListener(new ActionListener()
         {
           public void actionPerformed ( ActionEvent e )
           {
             //fetch the current colour then prompt the user
             //for a new colour for the selection
           Color kColour = (Color) kColourEditor.getCellEditorValue();

             if (kColour!= null)
             {
               // The button shows the cell's current colour while the chooser is open.
               kButton.setIcon(new ColourIcon(kColour, Color.black, 20, 12));
             }

             promptUserForColour(kColour);

             //set the current colour to be that selected by the user
             kColour = m_kChooser.getColor();

             if (kColour != null)
             {
               kColourEditor.setColour(kColour);
             }
            }
         });

    return kColourEditor;
  }

  /**
   * Creates a panel for colouring by variables
   * @param kColourEditor The colour editor we are using for this panel
   * @return The new panel we created
   */
  private JComponent createVariableColouringComponent ( TableColourEditor kColourEditor )
  {
  final JPanel kPanel = new JPanel();
  GridBagConstraints kConstraints = new GridBagConstraints();
  final GridBagLayout kLayout = new GridBagLayout();

    kPanel.setLayout(kLayout);

    //add combo box to indicate which variable types are mapped to colours
    kConstraints.gridx = 0;
    kConstraints.gridy = 0;
    kConstraints.weightx = 0.0f;
    kConstraints.weighty = 0.0f;
    kConstraints.fill = GridBagConstraints.NONE;
    kConstraints.insets = new Insets(10, 5, 5, 0);

    final JLabel kVariableComboBoxLabel = new JLabel("Variable Type:");

    //use bold lettering for the label
    kVariableComboBoxLabel.setFont(kVariableComboBoxLabel.getFont().deriveFont(Font.BOLD));

    kVariableComboBoxLabel.setDisplayedMnemonic('T');
    kVariableComboBoxLabel.setLabelFor(m_kVariableComboBox);
    kLayout.setConstraints(kVariableComboBoxLabel, kConstraints);
    kPanel.add(kVariableComboBoxLabel);

    kConstraints.anchor = GridBagConstraints.WEST;
    kConstraints.gridx = 1;
    kConstraints.weightx = 1.0f;
    kConstraints.insets = new Insets(5, 0, 5, 0);
    kConstraints.fill = GridBagConstraints.HORIZONTAL;
    kLayout.setConstraints(m_kVariableComboBox, kConstraints);
    kPanel.add(m_kVariableComboBox);

    //add the table
    kConstraints.gridy = 1;
    kConstraints.gridx = 0;
    kConstraints.insets = new Insets(10, 5, 5, 0);

    final JLabel kTableLabel = new JLabel("Classes:");

    kTableLabel.setFont(kTableLabel.getFont().deriveFont(Font.BOLD));
    kTableLabel.setDisplayedMnemonic('l');
    kTableLabel.setLabelFor(m_kVariableClassColourTable);
    kLayout.setConstraints(kTableLabel, kConstraints);
    kPanel.add(kTableLabel);

    // Registered before populateVariableComboBox runs. The combo's automatic selection of its
    // first added item therefore fires the type change action and fills the class table.
    m_kVariableComboBox.addActionListener(this);
    m_kVariableComboBox.setActionCommand(m_ksVariableTypeChange);

    final JScrollPane kScrollPane = new JScrollPane(m_kVariableClassColourTable);

    kScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    kScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    kScrollPane.setPreferredSize(new Dimension(300, 200));
    kScrollPane.getViewport().setBackground(Color.white);


    kConstraints.insets = new Insets(5, 5, 5, 5);
    kConstraints.gridx = 0;
    kConstraints.gridy = 2;
    kConstraints.gridwidth = 2;
    kConstraints.weighty = 1.0f;
    kConstraints.anchor = GridBagConstraints.CENTER;
    kConstraints.fill = GridBagConstraints.VERTICAL;

    kLayout.setConstraints(kScrollPane, kConstraints);
    kPanel.add(kScrollPane);

    configureTable(m_kVariableClassColourTable, m_kVariableTableModel, kColourEditor);
    //add the columns for this table
    m_kVariableClassColourTable.initColumnWidths(250, 1);

    //populate the combobox with data
    populateVariableComboBox();

    //add a button for modifying table cell colours
    m_kModifyVariableClassColourButton.setMnemonic('C');
    m_kModifyVariableClassColourButton.setActionCommand(m_ksModifyColour);
    m_kModifyVariableClassColourButton.addActionListener(this);
    kConstraints.gridwidth = 1;
    kConstraints.weighty = 0.1f;
    kConstraints.fill = GridBagConstraints.NONE;
    // Column 2 sits to the right of the table, which spans columns 0 and 1 on row 2.
    kConstraints.gridx = 2;
    kLayout.setConstraints(m_kModifyVariableClassColourButton, kConstraints);
    kPanel.add(m_kModifyVariableClassColourButton);

    //set up a list selection listener to handle any change in row selection
    m_kVariableClassColourTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged ( ListSelectionEvent kEvent )
                {
                final boolean bSelection = m_kVariableClassColourTable.getSelectedRowCount() > 0;

                  enableVariableClassButtons(bSelection);
                }
    });

    //by default, only enable the modify button if there is at least one row selected
    enableVariableClassButtons(m_kVariableClassColourTable.getSelectedRowCount() > 0);

    return kPanel;
  }

  /**
   * Creates the tabbed pane showing two tabs: one for colouring by gene lists and the
   * other for colouring by variables
   */
  private void createTabbedPane ()
  {
  // One editor instance is shared by both tables.
  final TableColourEditor kTableCellColourEditor = createTableColourEditor();

    //create the gene list colouring tab
  final JComponent kGeneListColouringComponent = createGeneListColouringComponent(kTableCellColourEditor);

    m_kTabbedPane.add(m_ksGeneLists, kGeneListColouringComponent);

    //create the variable class colouring tab
  final JComponent kVariableColouringComponent = createVariableColouringComponent(kTableCellColourEditor);

    m_kTabbedPane.add(m_ksVariableClasses, kVariableColouringComponent);
  }

  /**
   * Do an initial sort on one of the columns of the gene list table
   */
  public void doInitialSort ()
  {
    // Skipped on an empty table. Column 2's header renderer must be a SortedColumnHeaderRenderer
    // or the cast fails. The sort result picks which of the two icon directions is shown.
    if (m_kGeneListTableModel.getRowCount() > 0)
    {
    SortedColumnHeaderRenderer kRenderer = (SortedColumnHeaderRenderer)
        m_kGeneListColourTable.getColumnModel().getColumn(2).getHeaderRenderer();

      //show the sort direction in the column header
      if (m_kGeneListTableModel.sortColumn(2))
      {
        kRenderer.setIconDirection(1);
      }
      else
      {
        kRenderer.setIconDirection(2);
      }
   }
  }

  /**
   * Work out whether the gene list move buttons can be enabled or not
   */
  private void enableGeneListButtons ()
  {
  final int nRows = m_kGeneListColourTable.getSelectedRowCount();

    //enable buttons only if there is at least one row selected
  final boolean bEnableButtons = nRows > 0;

    m_kMoveGeneListDownButton.setEnabled(bEnableButtons);
    m_kMoveGeneListUpButton.setEnabled(bEnableButtons);
    m_kModifyGeneListColourButton.setEnabled(bEnableButtons);

    // Selection mode is single, so at most one row is selected and this branch covers every
    // enabled case. Example: with 5 rows and row 4 selected, only down is disabled. With 1 row,
    // both move buttons are disabled.
    if (nRows == 1)
    {
    //disable the move up button if the first row is selected
      if (m_kGeneListColourTable.getSelectedRow() == 0)
      {
        enableMoveGeneListUpButton(false);
      }

      //disable the move down button if the last row is selected
      if (m_kGeneListColourTable.getSelectedRow() == m_kGeneListColourTable.getRowCount() - 1)
      {
        enableMoveGeneListDownButton(false);
      }
    }
  }

  /**
   * Enable/disable the move down button
   * @param bEnable
   */
  private void enableMoveGeneListDownButton ( boolean bEnable )
  {
    m_kMoveGeneListDownButton.setEnabled(bEnable);
  }

  /**
   * Enable/disable the move up button
   * @param bEnable
   */
  private void enableMoveGeneListUpButton ( boolean bEnable )
  {
    m_kMoveGeneListUpButton.setEnabled(bEnable);
  }

  /**
   * Enable/disable the modify button
   * @param bEnable
   */
  private void enableVariableClassButtons ( boolean bEnable )
  {
    m_kModifyVariableClassColourButton.setEnabled(bEnable);
  }

  /**
   * Perform any required initialisation for the JColorChooser
   */
  private void initializeColourPicker ()
  {
    // Removes the chooser's child at index 1. The index is positional, so what gets removed
    // depends on the child order the chooser was built with. It throws if the chooser has fewer
    // than two children.
    m_kChooser.remove(1);
  }

  /**
   * Perform any initialisation for the overall display
   */
  private void initializeDisplay ()
  {
    setBorder(new EmptyBorder(8, 8, 8, 8));
    setLayout(new BorderLayout());
    createTabbedPane();
    // Added at index 0 of this panel, in the centre region.
    add(m_kTabbedPane, BorderLayout.CENTER, 0);
  }

  /**
   * Prompt the user for a new colour for the selected row in the gene list table
   */
  private void modifyColour ()
  {
  int nTab = m_kTabbedPane.getSelectedIndex();

    if (nTab == m_knGeneLists)
    {
      final int nRow = m_kGeneListColourTable.getSelectedRow();

      if (nRow != -1)
      {
        //fetch the current colour at this position, then prompt the user
        //to select a new one
      Color kColor = promptUserForColour((Color)m_kGeneListTableModel.getValueAt(nRow,
                                                                                 m_kGeneListTableModel.
                                                                                 getColourColumn()));

        if (kColor != null)
        {
          //update the table with the new colour selected by the user
          m_kGeneListTableModel.setValueAt(kColor, nRow, m_kGeneListTableModel.getColourColumn());
        }
      }
    }

    else if (nTab == m_knVariables)
    {
      final int nRow = m_kVariableClassColourTable.getSelectedRow();

      if (nRow != -1)
      {
        final int nColourColumnNumber = m_kVariableTableModel.getColourColumn();
        final Color kTemporaryColor = (Color)m_kVariableTableModel.getValueAt(nRow, nColourColumnNumber);
        final Color kColor = promptUserForColour(kTemporaryColor);

        if (kColor != null)
        {
          m_kVariableTableModel.setValueAt(kColor, nRow, nColourColumnNumber);
        }
      }
    }
  }

  /**
   * Propagate a modification to a gene list through to the gene list table model
   * @param kData Display data for the specified gene list
   */
  public void modifyGeneList ( GeneListDisplayData kData )
  {
    m_kGeneListTableModel.modifyGeneList(kData);
  }

 /**
  * Move the selected gene list down the order
  */
  private void moveGeneListDown ()
  {
  final int nRow = m_kGeneListColourTable.getSelectedRow();

    if (nRow != -1)
    {
      // The model reports whether the move happened. Only then does the selection follow the list
      // to nRow + 1, so repeated presses keep moving the same list.
      if (m_kGeneListTableModel.moveGeneListDown(nRow))
      {
      //select the item that used to be first but is now lower at position nRow +1
      m_kGeneListColourTable.setRowSelectionInterval(nRow + 1,
                                                     nRow + 1);
      scrollTableToEnsureRowIsVisible(m_kGeneListColourTable, nRow + 1);
     }
    }
  }

  /**
   * Move the selected gene list up the order
   */
  private void moveGeneListUp ()
  {
  final int nRow = m_kGeneListColourTable.getSelectedRow();

    if (nRow != -1)
    {
      // Only a completed move shifts the selection to nRow - 1 and scrolls it into view.
      if (m_kGeneListTableModel.moveGeneListUp(nRow))
      {
        //select the item that used to be last but is now higher at position nRow -1
        m_kGeneListColourTable.setRowSelectionInterval(nRow - 1,
                                                       nRow - 1);
        scrollTableToEnsureRowIsVisible(m_kGeneListColourTable, nRow - 1);
     }
    }
  }

  /**
   * Populate the variable combo box that will be used to select which variable type to colour
   */
  private void populateVariableComboBox ()
  {
  final Map categoryObservationTypeIndex = CDLObservationUtilities.getCategoryObservationTypeIndex();

    // The combo order follows the map's iteration order. With an empty map a single placeholder
    // with identifiers -1 is added, and addVariableTypeToList removes it when the first real type
    // arrives.
    if (categoryObservationTypeIndex.size() != 0)
    {
      for (Iterator it = categoryObservationTypeIndex.entrySet().iterator(); it.hasNext(); )
      {
      final java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
      final int nValue = ((Integer)entry.getValue()).intValue();

        //create a VariableMapping that stores the type identifier and variable type name
        //in a format understandable by the combobox
        final VariableMapping kVariableClassMapping = new VariableMapping((String)entry.getKey(),
                                                                          nValue,
                                                                          nValue);
        m_kVariableComboBox.addItem(kVariableClassMapping);
     }//end for
}//end if
  else    //no entries found so produce a dummy entry which is non-selectable
{
      final VariableMapping kVariableClassMapping = new VariableMapping("No variable types defined",
                                                                        m_knInvalidIdentifier,
                                                                        m_knInvalidIdentifier);
      m_kVariableComboBox.addItem(kVariableClassMapping);
}
  }

  /**
   * Prompt the user for a colour
   * @param kInitialColor The default colour to select
   * @return The new colour the user selected
   */
  private Color promptUserForColour ( Color kInitialColor )
  {
    m_kChooser.setColor(kInitialColor);

  final boolean[] kAccepted = new boolean[1];
  JDialog kDialog = JColorChooser.createDialog(this,
                                               "Pick a Color",
                                               true,
                                               m_kChooser,
                                               new ActionListener() {
                                                 public void actionPerformed ( ActionEvent kEvent )
                                                 {
                                                   kAccepted[0] = true;
                                                 }
                                               },
                                               null);
    // The dialog is modal, so this call blocks until the dialog closes. Only then does the chooser
    // hold the user's final colour, which is returned below when the user pressed OK.
    kDialog.setVisible(true);

    if (!kAccepted[0])
    {
      m_kChooser.setColor(kInitialColor);
      return null;
    }

    return m_kChooser.getColor();
  }

  /**
   * If the user is viewing this type of variable at the moment then refresh
   * the table contents if necessary
   * @param nVariableType The variable type whose colours have been modified
   */
  public void refreshVariableDisplay ( int nVariableType )
  {
  final VariableMapping kMapping = (VariableMapping) m_kVariableComboBox.getSelectedItem();

    // The table is only repopulated when the changed type is the one shown. Other types are loaded
    // when they are selected, through updateVariableTypeTable.
    if (kMapping.getTypeIdentifier() == nVariableType)
    {
      m_kVariableTableModel.populateTable(nVariableType);
    }
  }

  /**
   * Remove the given gene list from the table model
   * @param kID
   */
  public void removeGeneList ( GeneListIdentifier kID )
  {
    m_kGeneListTableModel.removeGeneList(kID);
  }

  /**
   * Scroll the given table so that the specified row is visible
   * @param kTable The table to scroll
   * @param nRow The row to scroll into view
   */
  private void scrollTableToEnsureRowIsVisible ( JTable kTable, int nRow )
  {
  Rectangle cellRect = kTable.getCellRect(nRow, 0, true);

    if (cellRect != null)
    {
      kTable.scrollRectToVisible(cellRect);
    }
  }

  /**
   * Table model listener method for any table changes
   * @param kEvent The table event
   */
  public void tableChanged ( TableModelEvent kEvent )
  {
    //deal with changes in the gene list table or the variable table
    if (kEvent.getSource() == m_kGeneListTableModel)
    {
      //only pass on details for update events that refer to a valid row
      if ((kEvent.getFirstRow() != -1) && (kEvent.getType() == TableModelEvent.UPDATE))
      {
      final GeneListDisplayData kData = m_kGeneListTableModel.getGeneListDisplayData(kEvent.getFirstRow());

        if (kData != null)
        {
        final GeneListIdentifier kID = kData.getGeneListIdentifier();

          //if the selected check box has changed then notify the Colour Manager
          if ((kEvent.getColumn() == 0) &&
              (kEvent.getFirstRow() == kEvent.getLastRow()))
          {
            // Column 0 holds the selected check box, and only single-row updates to it reach the
            // manager here. applyChanges below still rebuilds the order from all rows.
            if (kData.getSelected())
            {
              m_kManager.addGeneList(kID);
            }
            else
            {
              m_kManager.removeGeneList(kID);
            }
          }

          //if the colour entry for this gene list has changed then notify the Colour Manager
          if (kEvent.getColumn() == m_kGeneListTableModel.getColourColumn())
          {
            m_kManager.setGeneListColour(kID, kData.getColour());
          }
        }
      }//end if

      //apply any changes to the data structures
      applyChanges(m_knGeneLists);

      //in case any changes have been made to the selected status of gene lists, update the
      //label denoting how many are being used for the colouring
      updateGeneListColouringLabel(m_kGeneListTableModel.getNumberOfSelectedGeneLists(),
                                   m_kGeneListTableModel.getRowCount());

      // The order, the label and this notification run for every gene list model event, including
      // inserts, removals and moves. They are not limited to the single-cell updates handled
      // above.
      m_kManager.fireGeneListColourSchemeModified();
    }

    else
    {
    // Every event not coming from the gene list model is treated as a variable model event.
    // configureTable registers this listener on only those two models.
    final VariableMapping kMapping = (VariableMapping)m_kVariableComboBox.getSelectedItem();

      //if the change to the model was an update to a valid row and the change was to the colour column...
      if ((kEvent.getFirstRow() != -1) && (kEvent.getType() == TableModelEvent.UPDATE))
      {
        if (kEvent.getColumn() == m_kVariableTableModel.getColourColumn())
        {
        VariableClassDisplayData kData = m_kVariableTableModel.getVariableClassDisplayData(kEvent.getFirstRow());

          if (kData != null)
          {
            m_kManager.setVariableClassColour(kMapping.getTypeIdentifier(),
                                              kData.getIdentifier(),
                                              kData.getColour());
          }
        }
      }

      //tell the colour manager something may have been changed in the variable colouring
      //table
      if (kMapping.getIdentifier() != m_knInvalidIdentifier)
      {
        m_kManager.fireVariableClassColourSchemeModified(kMapping.getTypeIdentifier());
      }
    }
  }

 /**
  * Update the 'Coloring by gene lists' label at the top of the dialog window
  * @param nListsUsed The number of gene lists used for the colouring
  * @param nTotalLists The total number of gene lists
  */
  private void updateGeneListColouringLabel ( int nListsUsed, int nTotalLists )
  {
    // Example: 2 ticked of 5 gives "Coloring 2 of 5 gene lists". With no rows the text is "No gene
    // lists", whatever nListsUsed is.
    if (nTotalLists > 0)
    {
    final StringBuffer kString = new StringBuffer("Coloring ");

      kString.append(nListsUsed);
      kString.append(" of ");
      kString.append(nTotalLists);
      kString.append(" gene lists");

      m_kColoringLabel.setText(kString.toString());
    }
    else
    {
      m_kColoringLabel.setText("No gene lists");
    }
  }

  /**
   * Update the text of the label showing whether the 'Colour by gene lists' scheme
   * is on or off
   */
  private void updateToggleLabelText ()
  {
    //set the label text to be enabled or disabled depending on the state of the
    //toggle button
    if (m_kEnableGeneListColouring.isSelected())
    {
      m_kToggleLabel.setText(m_ksToggleLabelPrefix + "on");
    }
    else
    {
      m_kToggleLabel.setText(m_ksToggleLabelPrefix + "off");
    }
  }

  /**
   * Update the variable table display after the variable type
   * selection was changed.
   */
  private void updateVariableTypeTable ()
  {
  VariableMapping kMapping = (VariableMapping)m_kVariableComboBox.getSelectedItem();

    // The item is null while the combo is empty, for instance during removeAllItems. The
    // placeholder is never loaded into the table.
    if ((kMapping != null) &&
        (kMapping.getIdentifier() != m_knInvalidIdentifier))
    {
      m_kVariableTableModel.populateTable(kMapping.getIdentifier());
    }
  }
}
