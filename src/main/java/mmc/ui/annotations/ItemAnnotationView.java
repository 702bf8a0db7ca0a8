package mmc.ui.annotations;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mmc.table.adapter.ServerOutputToSOMViewerModel;
import mmc.ui.CentralController;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.DataSelectionSupport;
import mmc.util.GeneralUtilities;

/**
 * Lists the names of the items that appear in a cluster.
 */
public class ItemAnnotationView extends JPanel  {
    /**
     * Built once in the constructor, with entries chosen by whether the SOM is on samples.
     */
    private final JPopupMenu m_popupMenu;

    // Used to control the state of the viewer.
    private boolean m_bActive = false;

    // The table model that provides a mapping between the zero-basedindices of
    // a table and the database identifiers of a given item.
    private ServerOutputToSOMViewerModel m_model;

    // The list that displays the item names that appear in a cluster.
    private JList m_itemList;

    // The default color of the selection background.
    private final Color m_kDefaultSelectionBackground;


    // indicates whether the SOM is on samples or not
    private boolean m_SOMOnSamples;

    private int m_nParentTableIdentifier = 0;


    // The label that contains the name of the cluster and the association of
    // that to the side they are on (i.e. samples, genes)
    private final JLabel m_kOrientationLabel;
    private final String m_ksLabelPrefix;

    // The list of objects that desire notification when an item is selected.
    private final DataSelectionSupport m_kDataSelectionSupport;

    public ItemAnnotationView(boolean areSamples, 
            ServerOutputToSOMViewerModel model, int tableIdentifier) {
        
        m_nParentTableIdentifier = tableIdentifier;

        setLayout(new BorderLayout());

        m_SOMOnSamples = areSamples;
        m_model = model;

        // The prefix reflects orientation, and the cluster number is appended later.
        m_ksLabelPrefix = m_SOMOnSamples ? "Samples in cluster #" : "Genes in cluster #";
        m_kOrientationLabel = new JLabel(" ");
        FontMetrics metrics = m_kOrientationLabel.getFontMetrics(
                m_kOrientationLabel.getFont());
        // The minimum width is sized for the prefix plus two placeholder digits, plus a 20-pixel
        // margin, so "Genes in cluster #12" fits without resizing.
        int pixels = SwingUtilities.computeStringWidth(metrics, m_ksLabelPrefix + "##");
        // Line height plus maximum ascent and descent gives a minimum height larger than one text
        // line.
        int nHeight = metrics.getHeight() + metrics.getMaxAscent() + metrics.getMaxDescent();
        m_kOrientationLabel.setMinimumSize(new Dimension(pixels + 20, nHeight));
        m_kOrientationLabel.setHorizontalAlignment(SwingConstants.CENTER);
        add(m_kOrientationLabel, BorderLayout.NORTH);


        m_itemList = new JList();
        m_itemList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateHandlers();
            }
        });
        // Saved before any change so setActive(true) can restore it after the inactive gray.
        m_kDefaultSelectionBackground = m_itemList.getSelectionBackground();
        add(new JScrollPane(m_itemList,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                BorderLayout.CENTER);

        m_popupMenu = createPopup(m_SOMOnSamples);
        m_itemList.addMouseListener(createPopupListener());

        // Setup the data selection support.
        m_kDataSelectionSupport = new DataSelectionSupport(this);
        // Each view reports its selections to the controller's central listener from construction
        // onward.
        addDataSelectionListener(CentralController.getDataSelectionListener());
    }


    /**
     * Adds the supplied listener to the data listener list.
     *
     * @param listener The listener to add.
     */
    public void addDataSelectionListener(DataSelectionListener listener) {
        m_kDataSelectionSupport.addDataSelectionListener(listener);
    }


    /**
     * Removes the given listener from the data listener list.
     *
     * @param listener The listener to remove.
     */
    public void removeDataSelectionListener(DataSelectionListener listener) {
        m_kDataSelectionSupport.removeDataSelectionListener(listener);
    }


    /**
     * Selects the items in the cluster. This has the side effect of
     * notifying any listeners which are associated with the data selection
     * support.
     *
     * @param indices An array of zero-based indices of the items in the
     * cluster to select.
     */
    public void setSelectedIndices(final int[] indices) {
        // Null is ignored. Changing the JList selection triggers updateHandlers, which notifies
        // listeners only while active.
        if (indices != null) {
            m_itemList.setSelectedIndices(indices);
        }
    }


    /**
     * Selects the item in the cluster. This has the side effect of
     * notifying any listeners which are associated with the data selection
     * support.
     *
     * @param index The zero-based index of the item to select.
     */
    public void setSelection(int index) {
        // -1 is ignored, so the current selection is kept.
        if (index != -1) {
            m_itemList.setSelectedIndex(index);
        }
    }


    /**
     * @return Returns the lead item selected.
     */
    public int getSelection() {
        return m_itemList.getSelectedIndex();
    }


    /**
     * @param bArea Indicates whether to create the Sample or Gene popup menu.
     * @return Returns the popup for the view specified.
     */
    private JPopupMenu createPopup(boolean bArea) {
        String[] sHandlerName = null;

        if (bArea) {
            // The sample popup offers only the annotation editor; the gene popup adds lookup and
            // gene-list creation. Names are resolved by the action mediator.
            String[] temp = { "annotations_editor" };
            sHandlerName = temp;
        } else {
            String[] temp = { "lookup_gene", "annotations_editor",
                "create_gene_list_from_selection" };
            sHandlerName = temp;
        }

        JPopupMenu popup = new JPopupMenu();
        CentralController.getActionMediator().populatePopupMenu(popup, sHandlerName);
        return popup;
    }


    /**
     * This listener displays the popup context menu over the item list.
     */
    private MouseListener createPopupListener() {
        return new MouseAdapter() {
            // The popup trigger arrives on press on some platforms and on release on others, so
            // both are checked.
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger() == true) {
                    popupTrigger(e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() == true) {
                    popupTrigger(e);
                }
            }

            private void popupTrigger(MouseEvent e) {
                // If the row under the mouse isn't selected, override the
                // selected items and select what is under the mouse.
                int selRow = m_itemList.locationToIndex(e.getPoint());
                // A right-click on an unselected row selects only that row. On a selected row the
                // multi-selection is kept, so the menu acts on all selected items.
                if ((selRow != -1) && (!m_itemList.isSelectedIndex(selRow))) {
                    m_itemList.setSelectedIndex(selRow);
                }

                // Decide where to place the menu before it is displayed.
                Dimension menuSize = m_popupMenu.getPreferredSize();
                int x = e.getX() - (int)menuSize.getWidth();
                int y = e.getY() - (int)menuSize.getHeight();
                // GeneralUtilities.getPopupLocation decides the position; the point is then shown
                // relative to m_itemList.
                Point dPoint = GeneralUtilities.getPopupLocation(e.getPoint(),
                        m_popupMenu, (Component)e.getSource(), ItemAnnotationView.this);
                m_popupMenu.show(m_itemList, dPoint.x, dPoint.y);
            }
        };
    }

    public Dimension getMaximumSize() {
        // Maximum equals preferred, so layouts that honor maximum size do not stretch this view.
        return getPreferredSize();
    }

    public boolean isActive() {
        return m_bActive;
    }

    public void removeAll() {
        m_itemList.removeAll();
    }


    public void setClusterIdentifierLabel(final int clusterIdentifier) {
        if (clusterIdentifier == -1) {
            // A single space rather than an empty string keeps the label from collapsing in
            // height.
            m_kOrientationLabel.setText(" ");
        } else {
            // Cluster identifiers are zero-based but displayed one-based; identifier 0 shows "#1".
            m_kOrientationLabel.setText(m_ksLabelPrefix + 
                    String.valueOf(clusterIdentifier + 1));
        }
    }


    public void setActive(boolean value) {
        // Only a real state change recolors the selection and notifies listeners.
        if (m_bActive != value) {
            m_bActive = value;

            Color selectionBackgroundColor = m_kDefaultSelectionBackground;
            
            if (m_bActive == false) {
                // Inactive views show their selection in gray.
                selectionBackgroundColor = Color.gray;
            }
            
            m_itemList.setSelectionBackground(selectionBackgroundColor);

            // Notify listeners of the current selection.
            updateHandlers();
        }
    }


    /**
     * Replaces the items shown in the list view.
     *
     * @param vItemList A Vector of item name strings to display.
     */
    public void setItems(Vector vItemList) {
        // The selection is cleared before new data is set, so old selected indices do not carry
        // over to the new items.
        m_itemList.clearSelection();
        m_itemList.setListData(vItemList);
        
        updateHandlers();
    }


    /**
     * Notifies the data selection listeners of the currently selected items,
     * as rows or columns of the model's table, while the view is active.
     */
    public void updateHandlers() {
        // Inactive views send no selection events.
        if (isActive() == true) {
            Object[] alSelectedItemList = m_itemList.getSelectedValues();
            int length = alSelectedItemList.length;
            int[] indices = new int[length];

            for (int i = 0; i < length; i++) {
                String itemName = (String)alSelectedItemList[i];
                // Item names are mapped back to indices in the model's table, not to positions in
                // the list.
                indices[i] = m_model.getIndexOfItemName(itemName);
            }

            // With the SOM on samples the selection is reported as rows; otherwise as columns of
            // the same table.
            if (m_SOMOnSamples) {
                m_kDataSelectionSupport.fireRowsSelected(m_model.getTableIdentifier(), indices);
            } else {
                m_kDataSelectionSupport.fireColumnsSelected(m_model.getTableIdentifier(), indices);
            }
        }
    }
}
