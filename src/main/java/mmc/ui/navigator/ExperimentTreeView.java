package mmc.ui.navigator;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.util.Dialog;

/**
 * Tree of experiments that listens to its own model to catch renames and insertions, and acts as
 * drag source for its nodes.
 */
public class ExperimentTreeView extends JTree
                                implements TreeModelListener, DragGestureListener, DragSourceListener
{

    /**
     * Constructor creates a ExperimentTreeView for an ExperimentTreeModel
     */
    public ExperimentTreeView()
    {
        ExperimentRenderer r;


        // Interrupting an edit, for example by selecting another node, commits the typed value
        // instead of discarding it.
        setInvokesStopCellEditing(true);
        setShowsRootHandles(true);
        // A non-positive row height lets the renderer size each row.
        setRowHeight(-1);
        setRootVisible(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // Set up rendering and editing of tree nodes
        r = new ExperimentRenderer();
        setCellRenderer(r);
        setCellEditor(new ExperimentEditor(this, r));
        setEditable(true);
        initializeDND();
        if(LinkageManager.getInstance().getDefaultActionsEnabledFlag())
        {
            // With default actions enabled, a double-click no longer expands or collapses a node;
            // it takes three clicks.
            toggleClickCount = 3;
        }
        else
        {
            toggleClickCount = 2;
        }

    }



    /**
     * This methods converts an Experiment to a String that can be drawn using methods as repaint.
     * It is called whenever a TREECELLRENDERER has to display a new value.
     * Here you write the name that should be displayed in the tree.
     *
     *
     * @param    value  : Value to convert to String
     * @param    sel    : Wether node is selected
     * @param    expanded : wether node is expanded
     * @param    leaf   : wether node is leaf
     * @param    row    : Row that is selected
     * @param    hasFocus : Wether node has focus
     * @return   The text to display
     */
    public String convertValueToText(Object value,
                                    boolean sel,
                                    boolean expanded,
                                    boolean leaf,
                                    int row,
                                    boolean hasFocus)
    {
        String name;
        if(value instanceof ServiceAgent)
            name = ((ServiceAgent)value).getName();
        else
            name = super.convertValueToText(value, sel, expanded, leaf, row, hasFocus);
        return(name);
    }



    public void dragDropEnd(DragSourceDropEvent dsde)
    {
    }



    public void dragEnter(DragSourceDragEvent dsde)
    {
    }



    public void dragExit(DragSourceEvent dse)
    {
    }



    /**
     * Starts dragging the node at the lead selection path.
     * @param dge :The DragGestureEvent which initiated the "drag".
     */
    public void dragGestureRecognized(DragGestureEvent dge)
    {
        // Assumes a selection exists and that its lead is an ExperimentNode. The node itself is
        // handed over as the Transferable, and the null cursor leaves the drag cursor to the
        // platform default.
        TreePath p = getLeadSelectionPath();
        ExperimentNode n = (ExperimentNode)p.getLastPathComponent();
        DragSource.getDefaultDragSource().startDrag(dge, null, n, this);
    }



    public void dragOver(DragSourceDragEvent dde)
    {
    }



    public void dropActionChanged(DragSourceDragEvent dde)
    {
    }



    /**
     * Forces the tree view to reload the selected item. Used when the item might have changed but the selection
     * remained the same.
     */
    public void forceRefreshOfMenuItems()
    {
        TreePath p = getSelectionPath();
        // Old and new lead are the same path, so selection listeners run again without the
        // selection changing. With no selection the path is null.
        fireValueChanged(new TreeSelectionEvent(this, p, true, p, p));
    }


    /**
     * returns the String of the previous Node name
     */
    public String getPreviousNodeName()
    {
        return(m_sNodeName);
    }



    /**
     * Called by the constructor. This method creates the DragGestureRecognizer which
     * carries the default DragSource and the ExperimentTreeView as the component target.
     */
    private void initializeDND()
    {
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }



    /**
     * Sets the treemodel for the TreeView. Makes sure that the the ExperimentTreeViewClass gets notified
     * whenever changes occur to the tree model.
     * @param m : the treemodel to associate with this TreeView
     */
    public void setModel(TreeModel m)
    {
        // Detaching from the old model first stops a replaced model from still notifying this
        // view. m must not be null.
        TreeModel oldModel = getModel();
        if(oldModel!=null)
            oldModel.removeTreeModelListener(this);
        super.setModel(m);
        m.addTreeModelListener(this);
    }



    /**
     * sets the previous name of a node
     */
    public void setPreviousNodeName(String string)
    {
        m_sNodeName = string;
    }



    /**
     * This methods is called by the GUI Editor and starts the inline editing at current tree cell
     */
    public void startEditingAtPath(TreePath path)
    {
        // The name before editing is kept so that treeNodesChanged can restore it when the new
        // name clashes.
        setPreviousNodeName(((ExperimentNode)path.getLastPathComponent()).getName());
        super.startEditingAtPath(path);
    }



    /**
     * The TreeModelListener interface is called by the TreeModel to notify the Listeners about the status of any
     * changes to the tree nodes. If a top level node was renamed to a name already used by another top level
     * node, an error message is shown, the previous name is restored and editing is started again.
     *
     *
     * @param tme : the TreeModelEvent which is fired with this change call.
     */
    public void treeNodesChanged(TreeModelEvent tme)
    {
      // Only the first changed child is examined, so the event must carry at least one child
      // index.
      final DefaultMutableTreeNode changedNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)tme.getTreePath().getLastPathComponent()).getChildAt(tme.getChildIndices()[0]);
      ServiceAgent exp = (ServiceAgent)changedNode.getUserObject();
        final String ksChangedValue = exp.getName();
        final ServiceAgent kServiceAgent = exp;


        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)changedNode.getRoot();
        // Uniqueness is checked only among top-level nodes, so nested nodes may share names.
        if(parent.isNodeChild(changedNode))
        {
            Enumeration e = parent.children();
            int count = 0;
            while(e.hasMoreElements())
            {
                String name = ((ExperimentNode)e.nextElement()).getName();
                if(ksChangedValue.equalsIgnoreCase(name))
                {
                    count+=1;
                }
            }
            // Names are compared ignoring case, and the edited node matches itself. So 2 means
            // exactly one other node holds the name, as when renaming to "data" while "Data"
            // exists. Three or more matches do not bring up the dialog.
            if(count == 2)
            {
                // Dialog.showErrorDialog waits for the event thread, so it is called from its own
                // thread; the tree is changed back on the event thread.
                Thread t = new Thread(
                    new Runnable()
                    {
                        public void run()
                        {
                                /* error, a duplicate dataset name is not allowed */
                                String ksErrorMessage = MessageFormat.format(UserVisibleStrings.ksExperimentTreeView_WarningDuplicateDataset,
                                                                             ksChangedValue);
                                String ksErrorDetails = UserVisibleStrings.ksExperimentTreeView_WarningDuplicateDataset1;
                                Dialog.showErrorDialog(CentralController.getMainFrame(), UserVisibleStrings.g_ksApplicationStreamName,
                                                       new String[] {ksErrorMessage, ksErrorDetails});

                                SwingUtilities.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                /* remove name change and set the previous name */
                                kServiceAgent.setName(getPreviousNodeName());
                                changedNode.setUserObject(kServiceAgent);
                                TreePath path = new TreePath(changedNode.getPath());
                                startEditingAtPath(path);
                                    }
                                });
                            }
                    }
                                   );
                t.start();
            }

        }
      // This runs for every change, whether or not the rename was rejected.
      CentralController.getNavigator().showSummaryInformationForSelectedNode();
    }



    /**
     * Sets to false to prevent the tree from scrolling to new entries. This is very useful
     * when drag & drop nodes. By default the tree view scrolls to new nodes when they are created.
     */
    public void setAcceptUpdate(boolean b)
    {
        m_bAcceptUpdate = b;
    }




    /**
     * The TreeModelListener interface is called by the TreeModel to notify the Listeners about the status of any
     * changes to the tree nodes.
     *
     * @param tme : the TreeModelEvent which is fired with this insert call.
     */
    public void treeNodesInserted(TreeModelEvent tme)
    {
        Object children[];
        children   = tme.getChildren();

        // Only the first inserted child is selected and scrolled to, even when several were
        // inserted at once.
        final TreePath newpath = tme.getTreePath().pathByAddingChild(children[0]);

        // Wait for repaint so we can scroll to the new node
        if(m_bAcceptUpdate)
        {
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        setSelectionPath(newpath);
                        scrollPathToVisible(newpath);
                        requestFocus();
                    }
                }
                                      );
        }
    }



    /**
     * The TreeModelListener interface is called by the TreeModel to notify the Listeners about the status of any
     * changes to the tree nodes.
     *
     * @param tme : the TreeModelEvent which is fired with this remove call.
     */
    public void treeNodesRemoved(TreeModelEvent tme)
    {
    }



    /**
     * The TreeModelListener interface is called by the TreeModel to notify the Listeners about the status of any
     * changes to the tree nodes.
     *
     * @param tme : the TreeModelEvent which is fired with this structure change call.
     */
    public void treeStructureChanged(TreeModelEvent tme)
    {
    }



    // Private Members
    private String m_sNodeName = null;
    /**
     * Defaults to true, so every insertion selects the new node until setAcceptUpdate(false) is
     * called.
     */
    private boolean m_bAcceptUpdate = true;

}
