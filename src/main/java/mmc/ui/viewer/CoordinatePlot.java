package mmc.ui.viewer;

import java.util.HashMap;

import mmc.table.TableModel;

/**
 * Class to display coordinate plot.
 */
public class CoordinatePlot extends ProfilePlotViewer
{
	/**
	 * Constructs a coordinate plot component.
	 * 
	 * @param kTitle the title
	 * @param knWidth the width
	 * @param knHeight the height
	 * @param kColorMap the colour map
	 * @param kResult the result
	 * @param kExpressionDataModel the expression data model
	 * @param kSelectionFile the selection file
	 */
	public CoordinatePlot(String kTitle, int knWidth, int knHeight, 
		HashMap kColorMap, Object kResult, TableModel kExpressionDataModel, 
		String kSelectionFile)
	{
	    super(kTitle, knWidth, knHeight, kColorMap, kResult,
	    		kExpressionDataModel, kSelectionFile);
		// Runs after the superclass constructor, so the series count reflects the loaded data.
		commonCoordinateSettings();
	}

	/**
	 * Constructs a coordinate plot component.
	 * 
	 * @param kTitle the title
	 * @param kResult the result
	 * @param kExpressionDataModel the expression data model
	 * @param kSelectionFile the selection file
	 */
	public CoordinatePlot(String kTitle, Object kResult,
		TableModel kExpressionDataModel, String kSelectionFile)
	{
	    // Same settings as the sized constructor, with -1 sizes and no colour map passed through
	    // unchanged.
	    super(kTitle, -1, -1, null, kResult, kExpressionDataModel, kSelectionFile);
		commonCoordinateSettings();
	}

	/**
	 * Set the common options.
	 */
	private final void commonCoordinateSettings()
	{
		/* Reset the y-axis name. */
		setYAxisName("Expression");

		/* Re-map the categories. */
		int nLength = getSeriesCount();
		// Each series gets its own category, category i for series i. For example, 3 series map to
		// categories 0, 1 and 2.
		setCategoryCount(nLength);
		for (int i = 0; i != nLength; i++)
		{
			setSeriesCategory(i, i);
		}
	}
}
