/*
 * Shows the categorical variables of one experiment family in a sortable table, with buttons that
 * edit, delete, export or chart the selected rows. Table selection events fill the shared
 * selected-row array and set which buttons are enabled, and each button action reads that array.
 * The constructor must build the table model before the layout, because the table pane creates its
 * table from that model. The panel registers itself for variable change notices when it is built
 * and unregisters when its internal frame closes. Notices for its own family rebuild the model and
 * clear the selection.
 */
package mmc.ui.viewer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mmc.categoricals.VariableChangable;
import mmc.categoricals.VariableDeletionManager;
import mmc.cdl.NominalPhenomenonType;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.categoricals.ExportVariables;
import mmc.ui.util.Dialog;
import mmc.ui.viewer.categoricals.CategoricalEditorPane;
import mmc.ui.viewer.categoricals.CategoricalManagerTableModel;
import mmc.ui.viewer.table.SortableTable;
import mmc.ui.viewer.table.SortableTableModel;

public class CategoricalManager extends JPanel implements InternalFrameListener,
															ActionListener,
															ListSelectionListener, VariableChangable
{
	private final JButton m_kEditVariable = new JButton("Edit...");
	private final JButton m_kDeleteVariable=new JButton("Delete");
	private final JButton m_kShowConfusionMatrix=new JButton("Show Confusion Matrix");
	private final JButton m_kExportVariable=new JButton("Export Variable");
	
    private CategoricalManagerTableModel m_tableModel;
    /**
     * Ascending row indices from the table's selection model. valueChanged refreshes it,
     * createTableModel empties it, and every button action reads it.
     */
    private int[] m_anSelectedIndices;
    private SortableTable m_variableTable=new SortableTable();

    /**
     * Decides which data is loaded, which change notices cause a rebuild, and which family is
     * deleted from. The experiment identifier is only passed on to the table model and to the
     * confusion matrix.
     */
    private final int m_knExperimentFamilyIdentifier;
    private final int m_knExperimentIdentifier;
	
	/**
	 * Sample names as Java strings, in the order the repository returns them. exportVariable pairs
	 * them by position with the phenomenon list.
	 */
	List m_csSampleNames = new ArrayList();

	public CategoricalManager(int nExperimentFamilyIdentifier,
								int nExperimentIdentifier)
	{
		m_knExperimentFamilyIdentifier=nExperimentFamilyIdentifier;
		m_knExperimentIdentifier=nExperimentIdentifier;

		// create model
		createTableModel();
		
		// create the components
		initLayout();

		// now add listeners
		addListeners();
		m_anSelectedIndices=new int[0];
		
		// add to the list of variable listeners
		VariableDeletionManager.addVariableChangeListener(this);
	}

	/**
	 * Edit is queued on the controller's worker thread. Delete, confusion matrix and export run
	 * directly in the thread that delivers the event.
	 */
	public void actionPerformed(ActionEvent kE)
	{
		Object kSource = kE.getSource();
		
		if(kSource==m_kEditVariable)
		{
			CentralController.getWorkerThread().execute
			(new Runnable()
				{
					public void run()
					{
						editCategorical();
					}
				}
			);

		}
		else if(kSource==m_kDeleteVariable)
		{
			deleteCategorical();
		}
		else if(kSource==m_kShowConfusionMatrix)
		{
			showConfusionMatrix();		
		}
		else if(kSource==m_kExportVariable)
		{
			exportVariable();
		}
	}
	
	private void addListeners()
	{
		m_kEditVariable.addActionListener(this);
		m_kDeleteVariable.addActionListener(this);
		m_kShowConfusionMatrix.addActionListener(this);
		m_kExportVariable.addActionListener(this);
	}
	
	private void createTableModel()
	{
		// Replaces the whole model, so rows may be added, removed or reordered. The old selection
		// indices no longer hold, which is why the next step resets them.
		m_tableModel = new CategoricalManagerTableModel(CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(m_knExperimentFamilyIdentifier),
														m_knExperimentIdentifier);
		m_variableTable.setModel(m_tableModel);
		m_anSelectedIndices=new int[0];
		m_tableModel.fireTableDataChanged();		
		
		// Create a name for each sample 
		List csSampleNames;
		// The repository returns its own string type, so each element is unwrapped into a Java
		// String for later export.
		csSampleNames = CentralController.getDataRepository().createSampleNamesForExperiment(new mmc.cdl.Integer(m_knExperimentFamilyIdentifier));
		m_csSampleNames = new ArrayList();
		Iterator iter;
		for(iter = csSampleNames.iterator(); iter.hasNext(); )
			m_csSampleNames.add(new String(((mmc.cdl.String)iter.next()).getString()));
	}

	/**
	 * Replaces m_variableTable with a new table over the current model. This is why later calls to
	 * createTableModel set the model on the table actually on screen.
	 */
	private JScrollPane createTablePane()
	{
		// now configure
		m_variableTable=new SortableTable(m_tableModel,true);
		m_variableTable.addDefaultToolTipSupport(SortableTableModel.m_kStringClass);
		m_variableTable.addDefaultHeaderListener();
		m_variableTable.initColumnWidths();
		m_variableTable.getTableHeader().setReorderingAllowed(false);
		m_variableTable.setColumnSelectionAllowed(false);
		m_variableTable.setRowSelectionAllowed(true);
		
        // valueChanged casts the event source to ListSelectionModel, so this listener must stay on
        // the selection model and not on the table.
        m_variableTable.getSelectionModel().addListSelectionListener(this);

		JScrollPane kScrollPane=new JScrollPane(m_variableTable);
		kScrollPane.getViewport().setBackground(Color.white);
		kScrollPane.setBorder(new LineBorder(Color.black));
		
		return kScrollPane;
	}
	
	private JPanel createButtonPanel()
	{
		JPanel kButtonPanel=new JPanel();
		kButtonPanel.setLayout(new BoxLayout(kButtonPanel,BoxLayout.X_AXIS));
		kButtonPanel.setBackground(Color.white);

		// initially disabled
		m_kDeleteVariable.setEnabled(false);
		m_kEditVariable.setEnabled(false);
		m_kExportVariable.setEnabled(false);
		m_kShowConfusionMatrix.setEnabled(false);

		kButtonPanel.add(m_kEditVariable);

		kButtonPanel.add(Box.createHorizontalStrut(20));
		kButtonPanel.add(m_kDeleteVariable);
		
		kButtonPanel.add(Box.createHorizontalStrut(20));
		kButtonPanel.add(m_kShowConfusionMatrix);

		kButtonPanel.add(Box.createHorizontalStrut(20));
		kButtonPanel.add(m_kExportVariable);
		
		// now add a free component to gobble horizontal space.
		kButtonPanel.add(Box.createHorizontalGlue());


		return kButtonPanel;
	}

	private void deleteCategorical()
	{
		// Identifiers are collected for every selected row before any deletion runs, so all row
		// indices are read against the same model.
		ArrayList csVarIds = new ArrayList();
		ArrayList csExpIds = new ArrayList();
		for (int i=0; i!=m_anSelectedIndices.length;i++)
		{
			int nIndex=m_anSelectedIndices[i];
			CDLCategoryObservationCollection kCollection = m_tableModel.getCollection(nIndex);
			int nCol = CDLObservationUtilities.getIdentifier(kCollection);
			// Collections with observation type 3000 are deleted together with their experiment
			// node, and all others as plain variables. For example, rows of types 3000 and 3003
			// produce one of each call.
			if(kCollection.getObservationType() == 3000)
				csExpIds.add(new Integer(nCol));
			else
				csVarIds.add(new Integer(nCol));
		}
		
		// Do exp ids first
		Iterator iter;
		for (iter = csExpIds.iterator(); iter.hasNext(); ) {
			int nExpId = ((Integer)iter.next()).intValue();
			VariableDeletionManager.deleteVariableAndExperimentNode(m_knExperimentFamilyIdentifier, nExpId);
		}
		
		for (iter = csVarIds.iterator(); iter.hasNext(); ) {
			int nVarId = ((Integer)iter.next()).intValue();
			VariableDeletionManager.deleteVariable(m_knExperimentFamilyIdentifier, nVarId);
		}
		
		// if we have no more categorical variables, remove from 
		// the categoricals manager map
		if (CDLObservationUtilities.getCategoryObservationCollectionIndex(m_knExperimentFamilyIdentifier).size() == 0)
        {
			CentralController.getCategoricalsManager().removeCategoricalVariables(m_knExperimentFamilyIdentifier);	
			CentralController.getNavigator().getTreeModel()
					.nodeChanged(CentralController.getNavigator().getNodeForExperimentIdentifier(m_knExperimentFamilyIdentifier));
        }
	}
	
	private void editCategorical()
	{
		// The fields are read once into locals because this method runs on the worker thread. The
		// rest of the method then uses one consistent selection and model even if those fields are
		// replaced meanwhile.
		int[] anSelected=m_anSelectedIndices;
		CategoricalManagerTableModel kTableModel=m_tableModel;
		// Does nothing unless exactly one row is selected. The table updates only when the dialog
		// returns the OK result.
		if(anSelected.length==1)
		{
			CategoricalEditorPane kEditPane=new CategoricalEditorPane();
			kEditPane.setName(kTableModel.getCollectionName(anSelected[0]));
			kEditPane.setDescription(kTableModel.getCollectionDescription(anSelected[0]));
			
			if(Dialog.showConfirmationDialog(this,"Edit Variable",kEditPane)==Dialog.m_knOKResult)
			{
				// now update the table model.
				kTableModel.updateCollectionFields(anSelected[0],kEditPane.getName(),kEditPane.getDescription());						
			}
		}
	}
	
	private void exportVariable()
	{
		TreeMap kPhenomenaNames;
		
		if(isSelectionCorrectForExport())
		{
			// get map
			int nIndex=m_anSelectedIndices[0];
			CDLCategoryObservationCollection kCollection = m_tableModel.getCollection(nIndex);
			kPhenomenaNames = new TreeMap();
			
			// Builds a map from phenomenon identifier to its display name, using the mappings of
			// the collection's phenomenon type.
			for (NominalPhenomenonType.Entry kEntry : (List<NominalPhenomenonType.Entry>) CDLObservationUtilities
					.retrieveCDLCategoryObservationType(kCollection.getPhenomenonTypeIdentifier()).getPhenomenaMappings())
			{
				Integer Key = new Integer(kEntry.getPhenomenaIdentifier().getValue());
				kPhenomenaNames.put(Key, kEntry.getPhenomenaName().getString());
			}
			
			// get ordered list
			List csMap = getSampleToPhenomenonIndexList(m_anSelectedIndices[0]);
	
			List csPhenomenonNames = new ArrayList();	
			List csSampleNames = new ArrayList();
			int k=0;
			
			// The k-th phenomenon is paired with the k-th sample name. For example, map values
			// [2,1], names {1:"A",2:"B"} and samples ["s1","s2"] export ["B","A"] with
			// ["s1","s2"]. The collection map must not have more entries than there are sample
			// names. An identifier with no mapping exports a null name.
			for (Iterator iter = csMap.iterator(); iter.hasNext(); )
			{
				Integer kPhenIndex = (Integer)iter.next();
				
				csPhenomenonNames.add((String)kPhenomenaNames.get(kPhenIndex));
				csSampleNames.add((String)m_csSampleNames.get(k));			
		
				k++;
			}
			
			ExportVariables.exportVariable(csPhenomenonNames, csSampleNames,
										   kCollection.getName());
		}
	}
	
	/**
	 * Get the list of phenomenonIndexes for the specified CDLCategoryObservationCollection,
	 * in the iteration order of the collection map.
	 * @param cdlCategoryObservationCollectionIndex The index where the collection is stored.
	 * @return The phenomonon indexes for the collection map.
	 */
	private List getSampleToPhenomenonIndexList(int cdlCategoryObservationCollectionIndex)
	{	
		CDLCategoryObservationCollection kCollection=m_tableModel.getCollection(cdlCategoryObservationCollectionIndex);
		Map csMap = kCollection.getMap();
		ArrayList csRet = new ArrayList(csMap.size());
		for (Iterator i=csMap.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry kEntry=(Map.Entry)i.next();
			
			int	nSampleIndex = ((Integer)kEntry.getKey()).intValue();
			int nPhenomenonIndex = ((Integer)kEntry.getValue()).intValue();
			// Only the value is kept. Its position in the returned list is what matches it to a
			// sample name, so the result depends on the map's iteration order.
			csRet.add(new Integer(nPhenomenonIndex));
		}
		return csRet;
	}
	
	private int[] getSelectedIndices(ListSelectionModel kListSelectionModel)
    {
        // In single selection mode, the selection interval
        // is always the single selected index. 
        int nMinIndex = kListSelectionModel.getMinSelectionIndex();
        int nMaxIndex = kListSelectionModel.getMaxSelectionIndex();
        
        // special case for no selection
        if(nMinIndex==-1 && nMaxIndex==-1)
            return new int[0];
        
        // allocated enough room
        int[] anSelected=new int[(nMaxIndex-nMinIndex)+1];
        
        // now find all the selected indices
        int nSelected=0;
        for(int i=nMinIndex;i<=nMaxIndex;i++)
            if(kListSelectionModel.isSelectedIndex(i))
                anSelected[nSelected++]=i;
            
        // allocated the correct size
        int []anSelection=new int[nSelected];
        System.arraycopy(anSelected,0,anSelection,0,nSelected);
        return anSelection;
    }
	private void initLayout()
	{
		GridBagLayout kLayout=new GridBagLayout();
		setLayout(kLayout);
		setBackground(Color.white);

		// now configure
		GridBagConstraints kConstraints=new GridBagConstraints();
		// The same constraints object is reused for both rows. This works because
		// GridBagLayout.setConstraints keeps its own copy.
		kConstraints.gridx=0;
		kConstraints.gridy=0;
		// The large weights let the table take nearly all extra space. The button row gets only
		// weighty 0.1 and fill NONE, so it keeps its preferred size and is centred by the default
		// anchor.
		kConstraints.weightx=100;
		kConstraints.weighty=100;
		kConstraints.fill=GridBagConstraints.BOTH;
		kConstraints.ipadx=50;
		kConstraints.insets=new Insets(20,20,20,20);
		
		// now add the table directly.
        JScrollPane kTablePane=createTablePane();
		kLayout.setConstraints(kTablePane,kConstraints);
		add(kTablePane);

		// next row
		kConstraints.gridy=1;
		kConstraints.weighty=.1D;
		kConstraints.fill=GridBagConstraints.NONE;

		// create the button panel.
		JPanel kButtonPanel=createButtonPanel();
		kLayout.setConstraints(kButtonPanel,kConstraints);
		add(kButtonPanel);

	
	}
	
	public void internalFrameActivated(InternalFrameEvent arg0) {
		
	}
	
	public void internalFrameClosed(InternalFrameEvent arg0) {
		// Unregistering stops closed panels from rebuilding their models on later variable
		// changes. The other frame events are ignored.
		VariableDeletionManager.removeVariableChangeListener(this);
	}

	public void internalFrameClosing(InternalFrameEvent arg0) {
		
	}

	public void internalFrameDeactivated(InternalFrameEvent arg0) {
		
	}

	public void internalFrameDeiconified(InternalFrameEvent arg0) {
		
	}

	public void internalFrameIconified(InternalFrameEvent arg0) {
		
	}

	public void internalFrameOpened(InternalFrameEvent arg0) {
		
	}
	
	private boolean isSelectionCorrectForConfusionMatrix()
	{
		// One row is always allowed. Two rows are allowed only when their phenomenon type
		// identifiers compare equal, and three or more are never allowed.
		if(m_anSelectedIndices.length==1)
			return true;
		else if(m_anSelectedIndices.length==2)
		{
			// get the indices for both selections
			int nIndexA=m_anSelectedIndices[0];
			int nIndexB=m_anSelectedIndices[1];
			
			// get the collections
			CDLCategoryObservationCollection kCollectionA=m_tableModel.getCollection(nIndexA);
			CDLCategoryObservationCollection kCollectionB=m_tableModel.getCollection(nIndexB);
			
			// need to have the same phenomenon type
			return kCollectionA.getPhenomenonTypeIdentifier()==kCollectionB.getPhenomenonTypeIdentifier();
		}
		else
			return false;
	}
	
	private boolean isSelectionCorrectForDelete()
	{
		return m_anSelectedIndices.length>0;
	}
	
	private boolean isSelectionCorrectForEdit()
	{
		return m_anSelectedIndices.length==1;
	}
	
	private boolean isSelectionCorrectForExport()
	{
		return m_anSelectedIndices.length==1;
	}

	private void showConfusionMatrix()
	{
		// With one row, that collection goes first and the second argument is null.
		if(m_anSelectedIndices.length==1)
		{
			// get the index
			int nIndex=m_anSelectedIndices[0];
			
			// create the chart with the selection.
			CentralController.showConfusionMatrix(m_tableModel.getCollection(nIndex),null,m_knExperimentFamilyIdentifier,m_knExperimentIdentifier);
			}
		else if(m_anSelectedIndices.length==2)
		{
			// get the indices for both selections
			int nIndexA=m_anSelectedIndices[0];
			int nIndexB=m_anSelectedIndices[1];
			
			// get the collections
			CDLCategoryObservationCollection kCollectionA=m_tableModel.getCollection(nIndexA);
			CDLCategoryObservationCollection kCollectionB=m_tableModel.getCollection(nIndexB);
			
			// put the collection of observation type 3003 first
			CDLCategoryObservationCollection kTrue=null;
			CDLCategoryObservationCollection kPredicted=null;
			// The collection with observation type 3003 is passed first. If neither has it, or
			// both do, table order decides: A 3000 and B 3003 gives (B, A), while both 3003 gives
			// (A, B).
			if(kCollectionA.getObservationType()==3003)
			{
				kTrue=kCollectionA;
				kPredicted=kCollectionB;
			}
			else if(kCollectionB.getObservationType()==3003)
			{
				kTrue=kCollectionB;
				kPredicted=kCollectionA;
			}
			else
			{
				kTrue=kCollectionA;
				kPredicted=kCollectionB;
			}
			
			// create the chart with the selection.
			CentralController.showConfusionMatrix(kTrue,kPredicted,m_knExperimentFamilyIdentifier,m_knExperimentIdentifier);
			}
	}
	
	public void valueChanged(ListSelectionEvent kE)
	{
		// Recomputed on every event, including ones fired while the selection is still being
		// adjusted, so the button states always match the latest selection.
		ListSelectionModel kModel=(ListSelectionModel)kE.getSource();
		
		// first get the selection indices
        m_anSelectedIndices=getSelectedIndices(kModel);
		
		// now enable or disable the button.
        m_kEditVariable.setEnabled(isSelectionCorrectForEdit());
        m_kExportVariable.setEnabled(isSelectionCorrectForExport());
        m_kDeleteVariable.setEnabled(isSelectionCorrectForDelete());
        m_kShowConfusionMatrix.setEnabled(isSelectionCorrectForConfusionMatrix());
	}

	public void variableAdded(int nExperimentFamily, int nExperiment) 
	{
		// Only the family is compared; the experiment argument is ignored and the whole model is
		// rebuilt.
		if(nExperimentFamily==m_knExperimentFamilyIdentifier)
			createTableModel();
	}

	public void variablesDeleted(int nExperimentFamily) 
	{
		if(nExperimentFamily==m_knExperimentFamilyIdentifier)
			createTableModel();
	}
	
	public void variableModified(int nExperimentFamily, int nExperiment) 
	{
		if(nExperimentFamily==m_knExperimentFamilyIdentifier)
			createTableModel();
	}

	/**
	 * Type changes are deliberately ignored, so the table is not rebuilt for them.
	 */
	@Override
	public void variableTypeModified(int nExperimentFamily) 
	{
	}
}
