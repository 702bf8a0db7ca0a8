package mmc.ui.vis.eisen;

import mmc.ui.FindAction;

/**
 * Extension of {@link mmc.ui.FindAction FindAction} for use with the
 * {@link EisenPlot EisenPlot} class. This class implements all of the abstract
 * methods declared in the {@link mmc.ui.FindAction FindAction} base class
 * itself.
 */
public final class EisenPlotFindAction extends FindAction
{
    /**
     * Constructor.
     */
    public EisenPlotFindAction(ColourMatrixPlot parent)
    {
        super(parent);
    }

    /**
     * Give the data set to search in, as supplied by the plot.
     */
    public String[] getDataSetToSearchIn()
    {
        return ((ColourMatrixPlot) m_kParentComponent).getDataSetToSearchIn();
    }

    /**
     * Select a row in the plot; -1 selects nothing.
     */
    public void selectItem(int nRow)
    {
        // -1 means no match was found, so the current selection is left as it is.
        if (nRow != -1)
            ((ColourMatrixPlot) m_kParentComponent).selectItem(nRow);
    }

    /**
     * Get selected item.
     */
    protected int getFirstSelectedItem()
    {
        return ((ColourMatrixPlot) m_kParentComponent).getFirstSelectedItem();
    }
    
    /**
     * Get count of items in list.
     */
    protected int getFindListItemCount()
    {
        // The count is re-read from the plot on each call, so it follows the current data set.
        return getDataSetToSearchIn().length;
    }    
}
