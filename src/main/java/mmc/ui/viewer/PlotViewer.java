package mmc.ui.viewer;

import javax.swing.JList;

/**
 * This interface represents all plot viewers.
 * 
 */
public interface PlotViewer {
    /**
     * @return the JList that contains the labels of the datapoints.
     */
    public JList getItemList();

    /**
     * The index passed is the index in the plot which is potentially transformed.
     * This method finds the index corresponding in the parent set.
     * 
     * @param nIndex index to check.
     * @return the index in parent coordinates.
     */
    public int getOriginalIndexFromParentDataset(int nIndex);

    /**
     * The index passed is the index of the original experiment which is not necessarily
     * the index in the plot, which is potentially transformed.
     * This method finds the index corresponding in the visualized plot.
     * 
     * @param nIndex index in the parent dataset.
     * @return the index in the plot.
     */
    public int getPhysicalIndexInVisualization(int nIndex);

    /**
     * Returns the type of data the current plot is representing, for instance
     * genes or samples.
     * 
     * @return the type of data this plot is representing. 
     */
    public int getPlotDataType();
}
