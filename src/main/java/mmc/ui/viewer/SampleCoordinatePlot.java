/*
 * Coordinate plot whose two constructors forward their arguments to CoordinatePlot. Both then call
 * one private helper, so either path ends with the x axis named "Gene" and the legend "Sample".
 */
package mmc.ui.viewer;

import java.util.HashMap;

import mmc.table.TableModel;

/**
 * 
 * Coordinate plot grouped by sample data items
 * 
 * 
 */
public class SampleCoordinatePlot extends CoordinatePlot {
	public SampleCoordinatePlot(String    name,
										int       columnsPerRow,
										int       horizontalRowIndentationSpacePixels,
										HashMap   sampleColorMap,
										Object    serializable, 
										TableModel  expressionTable, 
										String    doubleDataInfo)  {
		super(name, columnsPerRow, horizontalRowIndentationSpacePixels, sampleColorMap, serializable, expressionTable, doubleDataInfo);
    	
		assignLabels();
	}
	
	public SampleCoordinatePlot(String thisName, Object serializable, TableModel expressionTable, String doubleDataInfo)
	{
		super(thisName, serializable, expressionTable, doubleDataInfo);
		
		assignLabels();
	}
	
	/**
	 * Private and final because it is called from the constructors, so a subclass cannot override
	 * it and run before its own fields are set.
	 */
	private final void assignLabels()
	{
		setXAxisName("Gene");
    	setLegendTitle("Sample");
	}
}
