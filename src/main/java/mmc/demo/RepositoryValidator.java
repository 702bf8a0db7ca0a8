/*
 * Compares the size of each table's binary file in the repository folder against a fixed set of
 * expected sizes. The constructor fills a map from table identifier to byte count.
 * checkRepositoryRootTables then walks the navigator tree's top-level nodes and builds each file
 * path from the repository location preference and the node's table identifier. Any table with no
 * map entry, or whose file length differs, ends the check with one exception carrying the
 * user-visible invalid-repository message.
 */
package mmc.demo;

import java.io.File;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ServiceAgent;

/**
 * Validates a hard-coded repository.
 */
public class RepositoryValidator {

	// member data
	private final HashMap m_kMap = new HashMap();
	private int m_nExpectedNumberOfTables = 0;

	/**
	 * Constructor.
	 */
	public RepositoryValidator() {
		initializeMap();
	}
	
	/**
	 * Stops at the first mismatch. File.length returns 0 for a missing file, and no expected size
	 * is 0, so a missing file also fails.
	 */
	public void checkRepositoryRootTables() throws Exception {
		final DefaultMutableTreeNode kRoot =
			(DefaultMutableTreeNode) CentralController.getNavigator().getTreeModel().getRoot();
		
		// check child folders
		File kFile = null;
		int nChildCount = kRoot.getChildCount();
		for (int i=0; i < nChildCount; i++) {
			final ExperimentNode kCurrentChild = (ExperimentNode) kRoot.getChildAt(i);
			final ServiceAgent kParentAgent = (ServiceAgent) kCurrentChild.getUserObject();
			
			final int nTable = kParentAgent.getTableIdentifier();
			StringBuffer kBuffer = new StringBuffer(CentralController.getUserPreferences().get("mmc.genelinker.repository.location"));
			// For table 7 and location C:\repo the path is C:\repo\mmc-7-t-bin.
			kBuffer.append("\\mmc-" + nTable + "-t-bin");
			
			try {
			kFile = new File(kBuffer.toString());
			
				Integer kKey = new Integer(nTable);
				if (!m_kMap.containsKey(kKey)) {
					throw new Exception();
				}

				long nCurrentBinarySize = kFile.length();

				if (nCurrentBinarySize != ((Integer) m_kMap.get(kKey)).longValue()) {
					throw new Exception();
				}
			} catch (Exception e) {
				// The inner cause is replaced, so callers learn only that some table failed, not
				// which one.
				throw new Exception(UserVisibleStrings.g_ksInvalidRepositoryLogMessage);
			}

		}
	}
	
	/**
	 * Hard-coded binary file information.
	 */
	private void initializeMap() {
		final Integer k1 = new Integer(1021400218);
		final Integer k2 = new Integer(1021389962);
		final Integer k3 = new Integer(1021389944);
		final Integer k4 = new Integer(1021391617);
		final Integer k5 = new Integer(1021400251);
		final Integer k6 = new Integer(1021393000);
		final Integer k7 = new Integer(1021400186);

		final Integer v1 = new Integer(11276);
		final Integer v2 = new Integer(519324);
		final Integer v3 = new Integer(1220956);
		final Integer v4 = new Integer(4284553);
		final Integer v5 = new Integer(1036212);
		final Integer v6 = new Integer(819421);
		final Integer v7 = new Integer(497000);

		m_kMap.put(k1, v1);
		m_kMap.put(k2, v2);
		m_kMap.put(k3, v3);
		m_kMap.put(k4, v4);
		m_kMap.put(k5, v5);
		m_kMap.put(k6, v6);
		m_kMap.put(k7, v7);
		
		m_nExpectedNumberOfTables = m_kMap.size();
		
	}

}
