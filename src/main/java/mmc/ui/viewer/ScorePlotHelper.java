/*
 * Builds the display data for a PCA score plot. The constructor takes the node's table (V) and its
 * parent's table (A), plus the PCA flags, from the navigator, then calls updateData. updateData
 * computes the score matrix, copies it into an editable double table, labels its rows from the
 * parent table and records the value range. setLinkageHelper and updateData each push the current
 * display table to the linkage helper when both exist, so it does not matter which is called
 * first.
 */
package mmc.ui.viewer;

import mmc.services.AbstractServiceAgent;
import mmc.table.EditableTableModel;
import mmc.table.TableHelper;
import mmc.table.TableMatrixOperations;
import mmc.table.TableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.Navigator;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.GeneralUtilities;

/**
 * 
 * Helper class to handle the structure and set and computing of ScorePlot
 * 
 *
 */
public class ScorePlotHelper {
	
	private final TableModel m_kATable;
	private final TableModel m_kVTable;
	private final boolean m_kbPCAOnGenes;
	private final boolean m_kbZeroMean;
	private final String m_ksTableName;
	
	public float m_kfMinValue = 0;
	public float m_kfMaxValue = 0;
	public final String m_ksSeriesTitle;
	public final String m_ksFileName;
	public String m_sTableDisplayName;
	
	public TableModel m_displayData;
	public String  m_sPCATitle;
	public boolean m_bNormalizeData;
	
	public final int m_knExperimentFamilyIdentifier;
	public final int m_knExperimentIdentifier;
	
	private PlotViewerLinkageHelper m_LinkageHelper = null;
	
	
	public ScorePlotHelper(Navigator navigator, ExperimentNode experimentNode, boolean bNormalizeData) {
		m_ksTableName = navigator.getNodeName(experimentNode);
		m_kVTable = navigator.getTableModelForNode(experimentNode);
		m_kATable = navigator.getTableModelForNode(navigator.getParentOfSpecifiedNode(experimentNode));
		
		m_kbPCAOnGenes = navigator.isPCAOnGenes(experimentNode);
		m_kbZeroMean = navigator.isPCAZeroMeaned(experimentNode);
		// The series title names the other axis: PCA on genes gives "Sample", otherwise "Gene".
		m_ksSeriesTitle = (m_kbPCAOnGenes ? "Sample" : "Gene");
		
		m_ksFileName = GeneralUtilities.createLegalFileName(m_ksTableName);
				
		m_sPCATitle = CentralController.getUserPreferences().get("mmc.genelinker.pca.label_string");
		
		m_knExperimentFamilyIdentifier =
			RepositoryUtilities.getExperimentFamilyIdentifierForTable(((AbstractServiceAgent)experimentNode.getUserObject()).getTableIdentifier());
		m_knExperimentIdentifier =
			RepositoryUtilities.getExperimentIdentifier(((AbstractServiceAgent)experimentNode.getUserObject()).getTableIdentifier());
		// Falls back to "PC" when the user preference has no label string.
		if(m_sPCATitle == null){
			m_sPCATitle = "PC";
		}
		
		updateData(bNormalizeData);
	}
	
	public void updateData(boolean bNormalizeData) {
		
    	if(bNormalizeData) {
			m_sTableDisplayName = "Normalized Score Plot: " + m_ksTableName;
		} else	{
    		m_sTableDisplayName = "Score Plot: " + m_ksTableName;
    	}
		
		TableModel kModel = TableMatrixOperations.createScorePlotMatrix(m_kATable, m_kVTable, m_kbZeroMean, m_kbPCAOnGenes, bNormalizeData);
		
    	m_bNormalizeData = bNormalizeData;
    			
    	/*
    	 * Set the first column as the row name instead
    	 */
    	
		EditableTableModel kClonedTable = new DoubleEditableTableModel();
		
		// Copying into a DoubleEditableTableModel converts whatever model type
		// createScorePlotMatrix returned, so rows can be renamed without touching kModel.
		TableHelper.copy(kModel, kClonedTable);
		// just ensure type and clone at the same time.

		final int n = kClonedTable.getRowCount();

		// Score row i takes the name and identifier of the parent table's row i when PCA is on
		// genes, otherwise of its column i. This relies on the score rows lining up with that
		// dimension of the parent table.
		if (m_kbPCAOnGenes)
		{
			for (int i=0;i!=n;++i)
			{
				kClonedTable.setRowName(i, m_kATable.getRowName(i));
				kClonedTable.setRowIdentifier(i, m_kATable.getRowIdentifier(i));
			}
		} else
		{
			for (int i=0;i!=n;++i)
			{
				kClonedTable.setRowName(i, m_kATable.getColumnName(i));
				kClonedTable.setRowIdentifier(i, m_kATable.getColumnIdentifier(i));
			}
		}
		
		// Normalized data is given a fixed range of -1 to 1. Otherwise the range is the actual
		// maximum and minimum of the unnormalized score matrix.
		m_kfMaxValue = (float)(bNormalizeData ? 1.0 : TableHelper.getMaximumValue(kModel));
		m_kfMinValue = (float)(bNormalizeData ? -1.0 : TableHelper.getMinimumValue(kModel));
		m_displayData = kClonedTable;
		
		// The helper is still null during the constructor's call, so linkage is notified later by
		// setLinkageHelper.
		if (m_LinkageHelper != null)
		{
			m_LinkageHelper.tableModelChanged(m_displayData);
		}
	}
	
	public boolean isPCAOnGenes() {
		return m_kbPCAOnGenes;
	}
	
	protected void setLinkageHelper(PlotViewerLinkageHelper linkageHelper)
	{
		m_LinkageHelper = linkageHelper;
		if (m_displayData != null)
		{
			m_LinkageHelper.tableModelChanged(m_displayData);
		}
	}
}
