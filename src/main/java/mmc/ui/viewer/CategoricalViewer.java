/*
 * Shows the categorical variables of one experiment family beside a table mapping each sample to
 * its values for the variables switched on, and keeps three views of that choice in step: the
 * variable list table, the popup menu of check items and the columns of the mapping table. A
 * variable can be switched on or off from the list (tableChanged) or from the popup menu
 * (actionPerformed), and either path adds or removes the mapping-table column and then updates the
 * other view. The constructor builds the menu first, then the list model from it, then the layout,
 * and registers with VariableDeletionManager. Variable add, delete and modify events for the same
 * family rebuild the list and drop menu items whose variables are gone, and closing the frame
 * unregisters the viewer.
 */
package mmc.ui.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import mmc.categoricals.VariableChangable;
import mmc.categoricals.VariableDeletionManager;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.viewer.categoricals.CategoricalListTableModel;
import mmc.ui.viewer.categoricals.SampleToPhenomenonMappingTableModel;
import mmc.ui.viewer.table.AlternatingColourTableCellRenderer;
import mmc.ui.viewer.table.SortableTable;

// Deals with displaying of a list of selectable categorical variables and the sample-to-
// categorical phenomenon mapping.
public class CategoricalViewer extends JPanel implements InternalFrameListener, TableModelListener,
    ActionListener, VariableChangable
{
  /**
   * Created in initLayout, so it is null until the constructor's layout step has run.
   */
  private SampleToPhenomenonMappingTableModel m_sampleToPhenomenonMappingTableModel;
  private SortableTable m_SampleToPhenomenonMappingTable;
  
  /**
   * Replaced with a new model, with this viewer as its listener, each time updateCategoricalTable
   * runs.
   */
  private CategoricalListTableModel m_categoricalListTableModel;
  /**
   * Each item shows a variable name and carries its collection identifier as a decimal string in
   * its action command; its checked state records whether that variable has a column in the
   * mapping table.
   */
  private JPopupMenu m_kPopupMenu = new JPopupMenu();
  
  private final SortableTable m_kVariableListTable = new SortableTable();
  private final int m_knExperimentFamilyIdentifier;
  private final int m_knExperimentIdentifier;
  
  
  
  /**
   * The calls must run in this order: updateCategoricalTable reads the menu built by
   * initializePopupMenu, and initLayout needs both the list table's model and the popup menu.
   */
  public CategoricalViewer(int nExperimentIdentifier, int nExperimentFamilyIdentifier,
                           List lSampleClassIdentifiers, String strExperimentFamilyLabel)
  {
    m_knExperimentFamilyIdentifier = nExperimentFamilyIdentifier;
    m_knExperimentIdentifier = nExperimentIdentifier;
    
    initializePopupMenu();
    updateCategoricalTable();
    initLayout(lSampleClassIdentifiers, strExperimentFamilyLabel);
    
    // Paired with the removal in internalFrameClosed; until then, family variable changes reach
    // variableAdded, variablesDeleted and variableModified.
    VariableDeletionManager.addVariableChangeListener(this);    
  }
  
  
  
  /**
   * Also switches one variable on at start, but only if the merged collection for that index is
   * found for the experiment; otherwise the viewer opens with nothing switched on.
   */
  public CategoricalViewer(int nExperimentIdentifier, int nExperimentFamilyIdentifier,
                           List lSampleClassIdentifiers, String strExperimentFamilyLabel,
                           int nStartingActiveCategoryIndex)
  {
    this(nExperimentIdentifier, nExperimentFamilyIdentifier, lSampleClassIdentifiers,
         strExperimentFamilyLabel);
    
    // See if there's a category observation collection for this experiment with the
    // specified collection identifier.
    CDLCategoryObservationCollection kObservation =
      CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(
        nStartingActiveCategoryIndex, nExperimentIdentifier);
    if (kObservation != null)
    {
      String strLabel = kObservation.getName();
      // OK to switch it on.
      Integer kCollectionIdentifier = new Integer(nStartingActiveCategoryIndex);
      // All three views are updated here, since no list or menu event has fired to do it.
      updateCategories(kCollectionIdentifier, strLabel, true);
      m_categoricalListTableModel.updateInclusionValue(kCollectionIdentifier, true);
      updateMenu(strLabel, true);
    }
  }
  
  
  
  // Called when a new item is selected via the PopupMenu (so in essence these selections
  // are like additions and deletions).
  public void actionPerformed(ActionEvent event)
  {
    // The cast holds because this listener is added only to the check items made in
    // initializePopupMenu.
    JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) event.getSource();
    String strCollectionIdentifier = menuItem.getActionCommand();
    Integer kCollectionIdentifier;
    
    try
    {
      // The action command holds the collection identifier set in initializePopupMenu.
      kCollectionIdentifier = Integer.valueOf(strCollectionIdentifier);
    }
    catch (NumberFormatException exception)
    {
      // Items whose command is not an integer are ignored, so no view changes.
      return;
    }
    
    String strLabel = menuItem.getText();
    boolean bActive = menuItem.isSelected();
    
    // The menu item has already toggled itself, so only the mapping table and the list model need
    // updating.
    updateCategories(kCollectionIdentifier, strLabel, bActive);
    m_categoricalListTableModel.updateInclusionValue(kCollectionIdentifier, bActive);
    // Widths are recomputed because a column was just added or removed and auto-resize is off.
    m_SampleToPhenomenonMappingTable.initColumnWidths();
  }
    
  

    
  
  // Adds the variable to the table listing all the different categorical values
  // for each sample.
  private void addVariableToMapTable(Integer kVariableIdentifier, String strLabel)
  {    
    m_sampleToPhenomenonMappingTableModel.addVariableToTable(kVariableIdentifier, strLabel);
  }
  
  
  
  
    
  
  /**
   * Rebuilds the variable list from the family's current variables while keeping the selection the
   * menu holds. For example, with menu identifiers {3, 5, 7}, 5 checked, and a new map of {3, 7,
   * 9}, identifier 5 is left over: its item and mapping column are removed and the list model is
   * given an empty selection.
   */
  private void updateCategoricalTable()
  {    
    // Get the list of currently selected category identifiers,
    // and check for any deleted category collections.
    TreeSet kAvailableIdentifiers = new TreeSet();
    ArrayList lSelectedIdentifiers = new ArrayList();
    
    // The menu is read before the list model is replaced, because it is the only record of which
    // variables are switched on.
    MenuElement[] menuItems = m_kPopupMenu.getSubElements();
    for (int i = 0 ; i != menuItems.length ; i++)
    {
      JCheckBoxMenuItem kMenuItem = (JCheckBoxMenuItem) menuItems[i];
      
      kAvailableIdentifiers.add(new Integer(kMenuItem.getActionCommand()));
      
      if (kMenuItem.isSelected())
      {
        lSelectedIdentifiers.add(new Integer(kMenuItem.getActionCommand()));  
      }
    }
    
    // Get the list of all possible categorical variables in this experiment family.
    // Name -> Identifier.
    Map mApplicableVariables = CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(m_knExperimentFamilyIdentifier);
    
    // The map goes from variable name to collection identifier, the same map shape
    // initializePopupMenu reads.
    m_categoricalListTableModel = new CategoricalListTableModel(mApplicableVariables);
    m_categoricalListTableModel.addTableModelListener(this);
    m_kVariableListTable.setModel(m_categoricalListTableModel);

    TreeSet kVariablesIdentifiers = new TreeSet();
    Iterator kIterator = mApplicableVariables.entrySet().iterator();
    while (kIterator.hasNext())
    {
      Map.Entry pair = (Map.Entry) kIterator.next();
      Integer kCategoricalVariableIdentifier = (Integer) pair.getValue();
      kVariablesIdentifiers.add(kCategoricalVariableIdentifier);
    }
    // The clone holds identifiers that are in the menu but no longer come back for the family,
    // which are the deleted variables.
    TreeSet kIdentifiersMinusRetrieved = (TreeSet) (kAvailableIdentifiers.clone());
    kIdentifiersMinusRetrieved.removeAll(kVariablesIdentifiers);
    kVariablesIdentifiers.removeAll(kAvailableIdentifiers);
    // Remove any deleted ones from the list of currently selected identifiers and from the menu.
    kIterator = kIdentifiersMinusRetrieved.iterator();
    while (kIterator.hasNext())
    {
      Integer kCollectionIdentifier = (Integer) kIterator.next();
      String strCollectionIdentifier = String.valueOf(kCollectionIdentifier.intValue());
      
      MenuElement[] menuItems2 = m_kPopupMenu.getSubElements();
      for (int i = 0 ; i != menuItems.length ; i++)
      {
        JCheckBoxMenuItem kMenuItem = (JCheckBoxMenuItem) menuItems2[i];
        
        if (strCollectionIdentifier.equals(kMenuItem.getActionCommand()))
        {
          m_kPopupMenu.remove(kMenuItem);
          removeVariableFromMapTable(kCollectionIdentifier);
          lSelectedIdentifiers.remove(kCollectionIdentifier);
          break;
        }
      }
    }
    
    // The new model starts with no inclusion flags, so the surviving selection is copied across to
    // keep its check boxes in step with the menu.
    m_categoricalListTableModel.refreshSelectedIdentifiers(lSelectedIdentifiers);
  }
  

      
  
  
  
  
  /**
   * The popup menu is handed to the table so the same check items drive which variable columns it
   * shows.
   */
  private JScrollPane createSampleToPhenomenonMappingTable(List lSampleClassIdentifiers)
  {    
    m_sampleToPhenomenonMappingTableModel = 
      new SampleToPhenomenonMappingTableModel(lSampleClassIdentifiers,
                                              m_knExperimentIdentifier);
    // Set the currently selected categorical variables via the context
    // menu to show up in this table.
    m_SampleToPhenomenonMappingTable =
      new SortableTable(m_sampleToPhenomenonMappingTableModel, true, m_kPopupMenu);
    // Turn off horizontal grid lines.
    m_SampleToPhenomenonMappingTable.setShowHorizontalLines(false);
    // With auto-resize off, columns keep their computed widths and the scroll pane scrolls
    // sideways when there are many variables.
    m_SampleToPhenomenonMappingTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    AlternatingColourTableCellRenderer kRenderer =
      new AlternatingColourTableCellRenderer(Color.white, new Color(237, 242, 255));
    
    // The same renderer is set for both column classes so every cell gets the alternating white
    // and pale blue row shading.
    m_SampleToPhenomenonMappingTable.setDefaultRenderer(SampleToPhenomenonMappingTableModel.m_kStringClass,
                                                        kRenderer);
    m_SampleToPhenomenonMappingTable.setDefaultRenderer(SampleToPhenomenonMappingTableModel.m_kIntegerClass,
                                                        kRenderer);
    
    m_SampleToPhenomenonMappingTable.addDefaultHeaderListener();
    m_SampleToPhenomenonMappingTable.initColumnWidths();
                  
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.getViewport().add(m_SampleToPhenomenonMappingTable);
    scrollPane.getViewport().setBackground(Color.white);
    scrollPane.setBorder(new LineBorder(Color.black));
    return scrollPane;
  }
  
  
  
  // Categorical variable list.
  private JScrollPane createVariableListTablePane()
  {
    // This table already has its model from updateCategoricalTable, so its column widths can be
    // measured here.
    m_kVariableListTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
    m_kVariableListTable.addDefaultHeaderListener();
    m_kVariableListTable.initColumnWidths();
    JScrollPane kScrollPane = new JScrollPane(m_kVariableListTable);
    kScrollPane.getViewport().setBackground(Color.white);
    kScrollPane.setBorder(new LineBorder(Color.black));    
    return kScrollPane;
  }
  
  
  
  
  // Create the popup menu.
  private void initializePopupMenu()
  {
    // One unchecked item is made per name in the map; nothing is switched on until a user, or the
    // second constructor, does so.
    Map mApplicableVariables = CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(m_knExperimentFamilyIdentifier);
    Iterator kIterator = mApplicableVariables.entrySet().iterator();
    
    while (kIterator.hasNext())
    {
      Map.Entry pair = (Map.Entry) kIterator.next();
      Integer kCollectionIdentifier = (Integer) pair.getValue();
      String strTemp = (String) pair.getKey();
      
      JCheckBoxMenuItem kMenuItem = new JCheckBoxMenuItem(strTemp);
      kMenuItem.setActionCommand(String.valueOf(
        kCollectionIdentifier.intValue()));
      kMenuItem.addActionListener(this);
      m_kPopupMenu.add(kMenuItem);
    }
  }
  
  
  
  // Initialize the layout of the panel.
  private void initLayout(List lSampleClassIdentifiers, String strExperimentFamilyLabel)
  {
    // Two columns by two rows: labels on row 0, tables on row 1, with one constraints object
    // reused so values set earlier carry over to later cells.
    GridBagLayout gridBagLayout = new GridBagLayout();
    this.setLayout(gridBagLayout);
    this.setBackground(Color.white);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    
    // Experiment family labels.
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;          
    // The small vertical weight leaves almost all spare height to the tables on row 1, which use a
    // weight of 1.0.
    gridBagConstraints.weighty = 0.01;
    gridBagConstraints.insets = new Insets(20, 20, 0, 0);
    
    JLabel kVariablesLabel = new JLabel(strExperimentFamilyLabel + " Variables");
    Font kBoldFont = kVariablesLabel.getFont().deriveFont(Font.BOLD);
    kVariablesLabel.setFont(kBoldFont);
    
    gridBagLayout.setConstraints(kVariablesLabel, gridBagConstraints);
    this.add(kVariablesLabel);
    
    gridBagConstraints.gridx = 1;
    
    JLabel experimentNamesLabel = new JLabel(strExperimentFamilyLabel);
    experimentNamesLabel.setFont(kBoldFont);
    gridBagLayout.setConstraints(experimentNamesLabel, gridBagConstraints);
    this.add(experimentNamesLabel);
    
    // Variable list table.
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // The list gets a quarter of the spare width and the mapping table three quarters; fill,
    // weighty and gridy carry over to the second table.
    gridBagConstraints.weightx = 0.25;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 20, 20, 10);
    
    JScrollPane kVariablesList = createVariableListTablePane();
    gridBagLayout.setConstraints(kVariablesList, gridBagConstraints);    
    this.add(kVariablesList);
    
    // Sample-to-phenomenon mapping table.
    gridBagConstraints.weightx = 0.75;
    gridBagConstraints.gridx = 1;    
    gridBagConstraints.insets = new Insets(5, 10, 20, 20);
    
    JScrollPane tableScrollPane =
      createSampleToPhenomenonMappingTable(lSampleClassIdentifiers);    
    gridBagLayout.setConstraints(tableScrollPane, gridBagConstraints);    
    this.add(tableScrollPane);
  }
  
  
  
  // Implementation of InternalFrameListener
  public void internalFrameActivated(InternalFrameEvent e) { }

  /**
   * Unregisters so a closed viewer is no longer rebuilt on variable changes.
   */
  public void internalFrameClosed(InternalFrameEvent e)
  {
    VariableDeletionManager.removeVariableChangeListener(this);
  }

  public void internalFrameClosing(InternalFrameEvent e) { }

  public void internalFrameDeactivated(InternalFrameEvent e) { }

  public void internalFrameDeiconified(InternalFrameEvent e) { }

  public void internalFrameIconified(InternalFrameEvent e) { }

  public void internalFrameOpened(InternalFrameEvent e) { }
    
    
  
  
  
  private void removeVariableFromMapTable(Integer kVariableIdentifier)
  {
    m_sampleToPhenomenonMappingTableModel.removeVariableFromTable(kVariableIdentifier);
  }
  
  
  
  
  
  // Implementation of TableModelListener.
  public void tableChanged(TableModelEvent event)
  {
    // Only the first row of the event is read, so an event spanning several rows acts on that
    // first row alone.
    int nRow = event.getFirstRow();
    int nColumn = event.getColumn();
    Object value = m_categoricalListTableModel.getValueAt(nRow, nColumn);
    
    // Only a Boolean cell, the inclusion check box, causes an update; edits to other cells are
    // ignored.
    if (value instanceof Boolean)
    {
      // Column 2 holds the collection identifier and column 1 the label in the list model.
      Integer kCollectionIdentifier =
        (Integer) m_categoricalListTableModel.getValueAt(nRow, 2);
      String strLabel = (String) m_categoricalListTableModel.getValueAt(nRow, 1);
      boolean bActive = ((Boolean) value).booleanValue();
      
      updateCategories(kCollectionIdentifier, strLabel, bActive);
      // The menu is matched by label text, not by identifier.
      updateMenu(strLabel, bActive);
      m_SampleToPhenomenonMappingTable.initColumnWidths();
    }
  }

  
  
  
  // Adds the variable to, or removes it from, the sample-to-phenomenon mapping table.
  private void updateCategories(Integer kVariableIdentifier, String strLabel, boolean bAdd)
  {
    // Adding and removing are both delegated to the mapping table model, which owns its columns.
    if (bAdd)
    {
      addVariableToMapTable(kVariableIdentifier, strLabel);
    }
    else
    {
      removeVariableFromMapTable(kVariableIdentifier);
    }
  }
  
  
  
  
  /**
   * Checks or unchecks the first menu item whose text equals the label and stops there, so with
   * duplicate labels only the first item changes, and an unknown label changes nothing.
   */
  private void updateMenu(String strLabel, boolean bSelect)
  {
    Component[] kComponents = m_kPopupMenu.getComponents();
    
    for (int i = 0 ; i != kComponents.length ; i++)
    {
      JCheckBoxMenuItem kMenuItem = (JCheckBoxMenuItem) kComponents[i];
      
      if (kMenuItem.getText().equals(strLabel))
      {
        kMenuItem.setSelected(bSelect);
        break;
      }
    }
  }
  
  

  
  /**
   * Events for other families are ignored; any matching event leads to a full rebuild of the list,
   * whatever the variable identifier.
   */
  public void variableAdded(int nExperimentFamilyIdentifier, int nVariableIdentifier)
  {
    if (nExperimentFamilyIdentifier == m_knExperimentFamilyIdentifier)
    {
      updateCategoricalTable();
    }
  }
  
  
  public void variablesDeleted(int nExperimentFamilyIdentifier)
  {
    if (nExperimentFamilyIdentifier == m_knExperimentFamilyIdentifier)
    {
      updateCategoricalTable();
    }
  }
  
  
  public void variableModified(int nExperimentFamilyIdentifier, int nVariableIdentifier)
  {
    if (nExperimentFamilyIdentifier == m_knExperimentFamilyIdentifier)
    {
      updateCategoricalTable();
    }
  }
  
  
  /**
   * Type changes do not trigger a rebuild, unlike the other three variable events.
   */
  public void variableTypeModified(int nExperimentFamilyIdentifier)
  { /* Ignored */ }
}
