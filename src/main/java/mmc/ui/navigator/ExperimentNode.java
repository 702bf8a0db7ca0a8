package mmc.ui.navigator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

import mmc.services.classification.ClassifyServiceAgent;
import mmc.services.ibis.IBISPredictServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.dnd.DataFlavours;

/**
 * ExperimentNode - is a full class encompassing node information.
 * It is built to allow information to be obtained from the node itself.
 * It can also be used as a default tree node type.
 *
 * Class : ExperimentNode
 * Package : mmc.ui.navigator
 * Project : mmc
 */
public class ExperimentNode extends DefaultMutableTreeNode implements Transferable, Serializable, Cloneable {

    /** The type of experiment held by this node. */
    private ExperimentType m_type = ExperimentType.e_kInvalidExperimentType;
    /** Needs this for the DragAndDrop functions. */
    private static final DataFlavor[] m_kSupportedDataFlavours = {DataFlavours.m_kExperimentNodeDataFlavour, DataFlavor.stringFlavor};

    /**
     * {@inheritDoc}.
     */
    public Object getTransferData(DataFlavor kFlavor) throws UnsupportedFlavorException, IOException {
        // The node flavor yields the node itself, and the string flavor yields the displayed name.
        if (kFlavor.equals(DataFlavours.m_kExperimentNodeDataFlavour)) {
            return this;
        } else if (kFlavor.equals(DataFlavor.stringFlavor)) {
            return getName();
        } else {
            throw new UnsupportedFlavorException(kFlavor);
        }
    }

    /**
     * {@inheritDoc}.
     */
    public DataFlavor[] getTransferDataFlavors() {
        return m_kSupportedDataFlavours;
    }

    /**
     * {@inheritDoc}.
     */
    public boolean isDataFlavorSupported(DataFlavor kFlavor) {
        // Answers true for every flavor. Only the two flavors in m_kSupportedDataFlavours yield
        // data in getTransferData; any other throws there.
        return true;
    }

    /**
     * Tests to see if this is a top-level experiment.
     * 
     * @return true, if top level experiment, else false.
     */
    public boolean isTopLevelExperiment() {
        // Requires a parent; a detached node throws NullPointerException.
        return ((DefaultMutableTreeNode) getParent()).isRoot();
    }

    /**
     * Sets the type in child classes.
     *
     * @param type the type of experiment to set.
     */
    public void setType(ExperimentType type) {
        // null and the invalid type are rejected, so once set the type is never invalid. Until
        // then it stays e_kInvalidExperimentType.
        if (type == null) {
            throw new IllegalArgumentException("ExperimentRenderer.setType() - Parameter is null.");
        } else if (type.equals(ExperimentType.e_kInvalidExperimentType)) {
            throw new IllegalArgumentException("ExperimentRenderer.setType() - Type is invalid.");
        }
        m_type = type;
    }

    /**
     * {@inheritDoc}.
     */
    public void setUserObject(Object kNewObject) {
        // A String, as committed by the tree editor, renames the ServiceAgent instead of replacing
        // it, so the node keeps its agent. With no agent the string is ignored.
        if (kNewObject instanceof String) {

            // retrieve the service agent inside this node
            ServiceAgent kServiceAgent = (ServiceAgent) getUserObject();
            if (kServiceAgent != null) {
                // set the new name on the agent
                kServiceAgent.setName((String) kNewObject);

                // make sure variables are ok
                if (kServiceAgent instanceof ClassifyServiceAgent || kServiceAgent instanceof IBISPredictServiceAgent) {
                    // For classifier and IBIS prediction agents, the matching categorical variable
                    // is renamed as well.
                    CentralController.getCategoricalsManager().renameVariableToMatchClassifier(kServiceAgent, (String) kNewObject);
                }
            }

        } else {
            super.setUserObject(kNewObject);
        }
    }

    /**
     * Simply returns the node type.
     *
     * @return the node type.
     */
    public ExperimentType getType() {
        return m_type;
    }

    /**
     * Retrieves the name of the current node as shown in the tree UI.
     *
     * @return returns the current name of the ExperimentNode.
     */
    public String getName() {
        // The user object must be a ServiceAgent, or this throws ClassCastException.
        return ((ServiceAgent) getUserObject()).getName();
    }
}
