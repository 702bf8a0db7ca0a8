/*
 * Holds the single DataFlavor under which an ExperimentNode is transferred by drag and drop. The
 * private constructor keeps the class from being instantiated.
 */
package mmc.ui.dnd;

import java.awt.datatransfer.DataFlavor;

import mmc.ui.navigator.ExperimentNode;

/**
 * The data flavours of the objects dragged within the program.
 */
public final class DataFlavours
{
    /**
     * An experiment node dragged from the navigator; the node itself is the
     * transferred data.
     */
    public static final DataFlavor m_kExperimentNodeDataFlavour =
        new DataFlavor(ExperimentNode.class, "Experiment Node");

    private DataFlavours()
    {
    }
}
