/*
 * Shows an array source's columns in the order given by a profile's mapping, taking the source
 * either directly or from a plot; these constructors build no dendrogram themselves.
 */
package mmc.ui.vis.eisen.datasource;

import mmc.ui.parameters.profile_matching.Profile;
import mmc.ui.vis.eisen.ColourMatrixPlot;

public class EisenDataSourceColumnProfileMatchedImpl extends EisenDataSourceClusterColumnsImpl implements DataSource {

	public EisenDataSourceColumnProfileMatchedImpl(ColourMatrixPlot kColourMatrixPlot, Profile kProfile) {
		setArrayDataSource(kColourMatrixPlot.getArrayDataSource());

		setMapping(kProfile.getMapping());
	}

	public EisenDataSourceColumnProfileMatchedImpl(ArrayDataSource kDataSource, Profile kProfile) {
		setArrayDataSource(kDataSource);

		setMapping(kProfile.getMapping());
	}

}
