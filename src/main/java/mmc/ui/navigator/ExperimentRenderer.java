package mmc.ui.navigator;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeCellRenderer;

import mmc.cdl.TableMetaData;
import mmc.cdl.Type;
import mmc.ui.CentralController;
import mmc.ui.Icons;

/**
 * ExperimentRenderer - this class builds the renderer to show the relevant
 * text and icons.
 *
 * Class : ExperimentRenderer
 * Package : mmc.ui.navigator
 * Project : mmc
 */
public class ExperimentRenderer extends DefaultTreeCellRenderer {

    /** Renders the text of the tree - note only used for these labels. */
    private final JLabel m_renderer;
    /** Renders the experiment icons relevant to each Experiment. */
    private final JLabel m_experimentIcon;
    /** Contains the annotation icon for the current label. */
    private final JLabel m_annotationIcon;
    /** This panel holds three labels - making it more apparent where the icons are located. */
    private final JPanel m_rendererPanel;
    /** Holds whether the text area is selected. */
    private boolean m_bSelected;

    /**
     * Creates an instance of this renderer - which can then be used to
     * determine the actual bounds of different areas of each tree cell.
     */
    public ExperimentRenderer() {

        // make a panel to contain all three sub-components: experiment icon, text and annotation icon
         m_rendererPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

         // setup annotation icon
         m_annotationIcon = new JLabel(Icons.m_kBlankIcon);
         // Leaves a 2-pixel gap between the text and the annotation icon.
         m_annotationIcon.setBorder(new EmptyBorder(0, 2, 0, 0));

        // setup experiment icon
        m_experimentIcon = new JLabel();
        m_experimentIcon.setBorder(new EmptyBorder(0, 0, 0, 2));

        // setup experiment text
        m_renderer = new JLabel();
        // Must be opaque, otherwise the selection background colours set later would not be
        // painted.
        m_renderer.setOpaque(true);
        // The 3-pixel top inset is what the editor container's extra height makes room for.
        m_renderer.setBorder(new EmptyBorder(3, 2, 0, 2));


        // The order of adding sets the left-to-right order of icon, text and annotation icon.
        // isPointInsideAnnotationIcon depends on this order.
        m_rendererPanel.add(m_experimentIcon);
        m_rendererPanel.add(m_renderer);
        m_rendererPanel.add(m_annotationIcon);
    }

    /**
     * Get an icon for a specific experiment type.
     *
     * @param kType the experiment type to find an icon for.
     * @param kServiceAgent the service agent associated with the experiment type - so as to get the table id.
     * @return the icon associated with the experiment type.
     */
    public static Icon getIconForExperimentType(ExperimentType kType, ServiceAgent kServiceAgent) {

        // we require the experiment type to be filled in
        if (kType == null) {
            throw new IllegalArgumentException("The type parameter can not be null.");
        }

        // the icon that will hold the experiment icon
        ImageIcon kExperimentIcon = null;

        // Read before the type is checked, so kServiceAgent must be non-null for every type.
        int nServiceIdentifier = kServiceAgent.getExperimentIdentifier();

        if (ExperimentType.e_kIncompleteTable.equals(kType)) {
            if(CentralController.getCategoricalsManager().hasCategoricalVariables(nServiceIdentifier)) {
                kExperimentIcon = Icons.m_kCategoricalsIncompleteTableRollOverColorIcon;

            } else {
                kExperimentIcon = Icons.m_kIncompleteTableRollOverColorIcon;
            }
            
        } else if (ExperimentType.e_kCompleteTable.equals(kType)) {
            if(CentralController.getCategoricalsManager().hasCategoricalVariables(nServiceIdentifier)) {
                kExperimentIcon = Icons.m_kCategoricalsCompleteTableRollOverColorIcon;
            } else {
                kExperimentIcon = Icons.m_kCompleteTableRollOverColorIcon;
            }
            
        } else if (ExperimentType.e_kMissingValueEstimation.equals(kType)
                || ExperimentType.e_kNormalization.equals(kType)
                   || ExperimentType.e_kFiltering.equals(kType)
                   || ExperimentType.e_kValueRemoval.equals(kType)
                   || ExperimentType.e_kSampleMerging.equals(kType)
                   || ExperimentType.e_kSampleRemoval.equals(kType)
                   || ExperimentType.e_kPerlScript.equals(kType)) {

            // Processing steps look up their table's metadata by table identifier. Sparse tables
            // share the incomplete-table icon, and any other table type gets the blank icon.
            mmc.cdl.Integer integer= new mmc.cdl.Integer(kServiceAgent.getTableIdentifier()); 
            TableMetaData kTableMetaData = CentralController.getDataRepository().createTableMetaData(integer);

            if(kTableMetaData.getTableType().equals(Type.e_kTable)){

                kExperimentIcon = Icons.m_kCompleteTableRollOverColorIcon;
            }

            else {

                if(kTableMetaData.getTableType().equals(Type.e_kIncompleteTable)){

                    kExperimentIcon = Icons.m_kIncompleteTableRollOverColorIcon;
                }

                else {

                    if(kTableMetaData.getTableType().equals(Type.e_kSparseTable)){

                        kExperimentIcon = Icons.m_kIncompleteTableRollOverColorIcon;
                    }
                    else {

                        kExperimentIcon = Icons.m_kBlankIcon;
                    }
                }
            }

        } else if (ExperimentType.e_kAnova.equals(kType)) {
            kExperimentIcon = Icons.m_kFTestColorIcon;
        } else if (ExperimentType.e_kHierarchicalClustering.equals(kType)) {
            kExperimentIcon = Icons.m_kHierarchicalClusterRollOverColorIcon;
        } else if (ExperimentType.e_kPartitionalClustering.equals(kType)) {
            kExperimentIcon = Icons.m_kPartitionalClusterRollOverColorIcon;

        } else if (ExperimentType.e_kDiscretization.equals(kType)) {
            kExperimentIcon = Icons.m_kDiscretizedTableNavigatorIcon;

        } else if (ExperimentType.e_kSLAM.equals(kType)) {
            kExperimentIcon = Icons.m_kSLAMRollOverColorIcon;

        } else if (ExperimentType.e_kApriori.equals(kType)) {
            kExperimentIcon = Icons.m_kAprioriRollOverColorIcon;

        } else if (ExperimentType.e_kPCA.equals(kType)) {
            kExperimentIcon = Icons.m_kPCARollOverColorIcon;
            
        } else if (ExperimentType.e_kSOM.equals(kType)) {
            kExperimentIcon = Icons.m_kSOMRollOverColorIcon;
            
        } else if (ExperimentType.e_kClassify.equals(kType)) {
        	kExperimentIcon = Icons.m_kClassifyRollOverColorIcon;
        	
        } else if (ExperimentType.e_kTrainClassifier.equals(kType)) {
            kExperimentIcon = Icons.m_kNeuralNetworkRollOverColorIcon;
        
        } else if (ExperimentType.e_kProfileMatching.equals(kType)) {
            kExperimentIcon = Icons.m_kProfileMatchingRollOverColorIcon;
       
        } else if (ExperimentType.e_kIBISSearch.equals(kType)) {
            kExperimentIcon = Icons.m_kIBISSearchResultsColorIcon;
        
        } else if (ExperimentType.e_kIBISPredict.equals(kType)) {
            kExperimentIcon = Icons.m_kIBISPredictionColorIcon;
        
        } else if (ExperimentType.e_kIBISClassifier.equals(kType)) {
            kExperimentIcon = Icons.m_kIBISClassifierColorIcon;

        } else if (ExperimentType.e_kTrainDecisionTreeExperiment.equals(kType)) {
            kExperimentIcon = Icons.m_kTrainDecisionTreeRollOverColorIcon;
        
        } else if (ExperimentType.e_kSparseTable.equals(kType)) {
            
            if(CentralController.getCategoricalsManager().hasCategoricalVariables(nServiceIdentifier)) {
                kExperimentIcon = Icons.m_kCategoricalsIncompleteTableRollOverColorIcon;

            } else {
                kExperimentIcon = Icons.m_kIncompleteTableRollOverColorIcon;
            }

        } else {
            throw new IllegalArgumentException("The type is unknown: " + kType);
        }

        return kExperimentIcon;
    }

    /**
     * {@inheritDoc}.
     */
    public Component getTreeCellRendererComponent(JTree kTree,
                                                  Object value,
                                                  boolean bIsSelected,
                                                  boolean bExpanded,
                                                  boolean bIsLeaf,
                                                  int nRow,
                                                  boolean bRowHasFocus) {
        // Experiment nodes are drawn with the shared three-label panel. Any other value falls back
        // to the default renderer.
        Component kComponent = this;

        if (value instanceof ExperimentNode) {

            // retrieve the service agent inside this node
            ServiceAgent kServiceAgent = (ServiceAgent) ((ExperimentNode) value).getUserObject();
            ExperimentType kType = kServiceAgent.getServiceType();

            // try to set the icon
            try {

                Icon kExperimentIcon = getIconForExperimentType(kType, kServiceAgent);

                // set the determined icon
                m_experimentIcon.setIcon(kExperimentIcon);

            } catch (IllegalArgumentException kException) {

                // An unknown type is logged and drawn with the blank icon, so one bad node does
                // not break painting the tree.
                kException.printStackTrace();
                CentralController.logMessage("Experiment type is unknown for table " + kServiceAgent.getName());
                // set to the blank icon if an exception occurs
                m_experimentIcon.setIcon(Icons.m_kBlankIcon);
            }

            // set the different colour based on tree state
            if (m_bSelected && bIsSelected) {
                m_renderer.setForeground(getTextSelectionColor());
                m_renderer.setBackground(getBackgroundSelectionColor());
            } else if (bIsSelected) {
                m_renderer.setForeground(getTextSelectionColor());
                m_renderer.setBackground(Color.gray);
            } else {
                m_renderer.setForeground(getTextNonSelectionColor());
                m_renderer.setBackground(getBackgroundNonSelectionColor());
            }

            // set the text of the renderer
            m_renderer.setText(kServiceAgent.getName());

            // get whether to show the annotations icon
            int nAnnotationCount = CentralController.getAnnotationManager()
                    .getTableAnnotations(kServiceAgent.getTableIdentifier()).getRowCount();
            // The panel takes the tree background, so only the text label shows the selection
            // colours.
            m_rendererPanel.setBackground(kTree.getBackground());
            // The annotation icon appears when the table has at least one annotation row.
            if (nAnnotationCount > 0) {
                m_annotationIcon.setIcon(Icons.m_kAnnotationsEditorRollOverColorIcon);
            } else {
                m_annotationIcon.setIcon(Icons.m_kBlankIcon);
            }
            // Off the event thread the labels only queue their revalidation, so the panel would
            // keep the size of the last node drawn; invalidating it measures this node afresh.
            m_rendererPanel.invalidate();

            kComponent = m_rendererPanel;

        } else {
            kComponent = super.getTreeCellRendererComponent(kTree,
                                                            value,
                                                            bIsSelected,
                                                            bExpanded,
                                                            bIsLeaf,
                                                            nRow,
                                                            bRowHasFocus);
        }
        return kComponent;
    }

    /**
     * Sets whether the text area is selected.
     *
     * @param on true if the text area is selected.
     */
    public void setSelected(boolean on) {
        m_bSelected = on;
    }

    /**
     * Blocks annotation icon if no annotations present.
     *
     * @param point the position to the pointer.
     * @param kNode the tree node itself.
     * @param pathBounds the bounds of the tree node.
     * @return true if point within annotation icon and annotations present, else false.
     */
    protected boolean isPointInsideAnnotationIcon(Point point, ExperimentNode kNode, Rectangle pathBounds) {
        // determine whether there are annotations to edit at all
        boolean bAnnotationsPresent = true;
        ServiceAgent kServiceAgent = (ServiceAgent) kNode.getUserObject();
        if (CentralController.getAnnotationManager()
                .getTableAnnotations(kServiceAgent.getTableIdentifier()).getRowCount() > 0) {
            bAnnotationsPresent = true;
        } else {
            bAnnotationsPresent = false;
        }

        if (bAnnotationsPresent) {
            // The label is shared and holds whatever was rendered last. Setting this node's name
            // makes its preferred width match this node.
            m_renderer.setText(kNode.getName());

            // The icon starts after the experiment icon and the text, and the end is inclusive.
            // Example: x 20, icon 18, text 60 gives a start of 98; a 16-wide icon ends at 113.
            int nStartX = pathBounds.x + m_experimentIcon.getPreferredSize().width + m_renderer.getPreferredSize().width;
            int nEndX = nStartX + m_annotationIcon.getPreferredSize().width - 1;

            bAnnotationsPresent = (point.getX() >= nStartX) && (point.getX() <= nEndX);
        }
        return bAnnotationsPresent;
    }
}
