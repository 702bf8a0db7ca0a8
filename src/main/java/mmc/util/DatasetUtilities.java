package mmc.util;

import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.tree.TreeModel;

import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentNode;

/**
 * Contains utility methods for datasets.
 *
 */
public class DatasetUtilities {

	/**
	 *  Finds an appropriate default name for the dataset.  If
	 * <code>ksRootName</code> is already used by a dataset in the navigator,
	 * an integer is appended that makes it different from all other dataset
	 * names.
	 */
	public static final String getDatasetName( String ksRootName )
	{
		final SortedSet kcDatasetNames = new TreeSet();
		TreeModel treeModel = CentralController.getNavigator().getTreeModel();
		Object root = treeModel.getRoot();
		// Only direct children of the navigator root are counted, and each must be an
		// ExperimentNode or the cast fails.
		for ( int i = 0; i < treeModel.getChildCount( root ); ++i )
		kcDatasetNames.add( ((ExperimentNode)treeModel.getChild( root, i )).getName() );

		if ( kcDatasetNames.contains( ksRootName ) )
		{
		// The first unused suffix wins. If "Data" and "Data 1" exist, "Data 2" is returned. If
		// suffixes 1 to 9999 are all taken, the root name comes back unchanged.
		for ( int i = 1; i < 10000; ++i ) 
			if ( !kcDatasetNames.contains( ksRootName + " " + i ) )
			{
			ksRootName = ksRootName + " " + i;
			break;
			}
		}

		return ksRootName;
	}
}
