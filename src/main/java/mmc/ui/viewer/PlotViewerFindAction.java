package mmc.ui.viewer;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListModel;

import mmc.ui.FindAction;

/**
 * <p>Simple class to support searching in the item list of the plot viewers.  
 * This field relies on the fact the datapoints have the same labels and order as the ones in the list.
 *  
 */
public final class PlotViewerFindAction extends FindAction {

    /**
     * Filled on the first call to getDataSetToSearchIn and then reused; nothing here clears it, so
     * the labels stay as they were at that first call.
     */
    private String[] m_asSearchList = null;

    /**
     * Constructor.
     * @param plotViewer the plot viewer.
     */
    public PlotViewerFindAction(PlotViewer plotViewer) {
        // The viewer must also be a Component, or this cast throws ClassCastException.
        super((Component) plotViewer);
    }

    /**
     * {@inheritDoc}
     */
    public void selectItem(int nFoundIndex) {
        PlotViewer kPlotViewer = (PlotViewer) m_kParentComponent;
        JList itemList = kPlotViewer.getItemList();
        int nItemCount = itemList.getModel().getSize();
        // -1 means nothing was found, and an index past the end of the list is ignored.
        if (nFoundIndex != -1 && nFoundIndex < nItemCount) {
            itemList.ensureIndexIsVisible(nFoundIndex);
            itemList.setSelectedIndex(nFoundIndex);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected int getFirstSelectedItem() {
        return ((PlotViewer) m_kParentComponent).getItemList().getSelectedIndex();
    }

    /**
     * {@inheritDoc}
     */
    protected int getFindListItemCount() {
        return ((PlotViewer) m_kParentComponent).getItemList().getModel().getSize();
    }

    /**
     * {@inheritDoc}
     */
    public String[] getDataSetToSearchIn() {

        if (m_asSearchList == null) {

            ListModel model = ((PlotViewer) m_kParentComponent).getItemList().getModel();
            int size = model.getSize();

            m_asSearchList = new String[size];

            for (int i = 0; i != size; ++i) {
                // Every list element must be a String, or this cast throws.
                m_asSearchList[i] = (String) model.getElementAt(i);
            }
        }

        return m_asSearchList;
    }

}
