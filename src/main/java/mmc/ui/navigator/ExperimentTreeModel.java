package mmc.ui.navigator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import mmc.cdl.Experiment;
import mmc.cdl.Index;
import mmc.cdl.TableMetaData;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.QueryIdentifiers;

/**
 * This class is the model for trees which represent the experiments in the data repository
 */
public class ExperimentTreeModel extends DefaultTreeModel
{

    /**
     * Creates a default ExperimentTreeModel. (Hierarchy depends on repository!)
     *
     *
     * @param r The datarepository interface to use
     */
    public ExperimentTreeModel(DataRepositoryInterface r)
    {
        // The root carries no user object. The view hides it, so each experiment family appears as
        // a top-level node.
        super(new DefaultMutableTreeNode());
        if(r == null)
        {
            throw new IllegalArgumentException("The repository parameter cannot be null");
        }
        // This must be set before initialize, which reads the repository through getRepository.
        m_repository = r;
        initialize();

    }



    /**
     * This method adds an experiment node to the root of the tree.
     *
     *
     * @param exp The agent related to this node.
     * @return    The created ExperimentNode instance.
     */
    private ExperimentNode addExperiment(ServiceAgent exp)
    {
        return(addExperiment((DefaultMutableTreeNode)getRoot(), exp));
    }



    /**
     * This method adds an experiment node to the given node. It also registers the
     * experiment with the ExperimentManager and notifies the listeners about the insertion.
     *
     *
     * @param parent The parent node
     * @param exp The agent related to this node.
     * @return    The created ExperimentNode instance.
     */
    public ExperimentNode addExperiment(DefaultMutableTreeNode parent, ServiceAgent exp)
    {
        CentralController.getExperimentManager().registerExperiment(exp.getExperimentIdentifier());
        ExperimentNode ret = new ExperimentNode();
        ret.setUserObject(exp);
        parent.add(ret);
        // The event is fired after the add so that the index exists. The new node is always the
        // parent's last child.
        nodesWereInserted(parent, new int[]{parent.getIndex(ret)});
        return(ret);
    }



    /**
     * This method initializes the tree and sets its internal structure. It searches the data repository
     * for experiment families and automatically adds them
     */
    private void initialize()
    {
        Index i;
        MutableTreeNode n;
        n = (MutableTreeNode)getRoot();
        i = getRepository().createExperimentFamilyIndex();
        int entries;
        entries = i.getNumberOfEntries().getValue();
        // Zero entries leaves the root empty. Each entry adds one family together with all its
        // descendants.
        for(int j = 0; j != entries; j++)
        {
            addExperimentNode(n, i.getEntry(new mmc.cdl.Integer(j)).getIdentifier().getValue());
        }
    }



    /**
     * This method creates an experiment node. This is necessary because the dataset may be
     * corrupted so not all experiments exist or could be read correctly.
     * 
     *
     * @param identifier DataRepository experiment identifier.
     * @return The ExperimentNode or null if the experiment data could not be read.
     */
    public ExperimentNode createExperimentNode(int identifier)
    {
        ExperimentNode ret;
        int experimentTableId;
        ServiceAgent agent;
        TableMetaData info;

        // try to get the table identifier
        try
        {
            experimentTableId = RepositoryUtilities.getSingleExperimentTableIdentifier(identifier, QueryIdentifiers.e_kPrimary.getValue());
        }
        catch(IllegalStateException ex)
        {
            return(null);
        }

        info = getRepository().createTableMetaData(new mmc.cdl.Integer(experimentTableId));
        agent = ServiceAgentUtilities.createServiceAgent(ExperimentType.enumOf(ExperimentManager.getExperiment(identifier).getTypeIdentifier().getValue()),
                                                        identifier, experimentTableId, info);
        // The node is returned unattached and no event is fired, so the caller must insert it.
        ret = new ExperimentNode();
        ret.setUserObject(agent);
        return(ret);
    }



    /**
     * This method adds an experiment node and all necessary child service agents
     *
     *
     * @param parent     The parent node
     * @param identifier DataRepository experiment identifier.
     * @return           The experiment node
     */
    public ExperimentNode addExperimentNode(MutableTreeNode parent, int identifier)
    {
        ExperimentNode ret;
        int id;

        // Registration happens even when the node cannot be created and null is returned.
        CentralController.getExperimentManager().registerExperiment(identifier);

        ret = createExperimentNode(identifier);
        if(null != ret)
        {
            ((DefaultMutableTreeNode)parent).add(ret);
            // The parent's insertion event fires before its children are added, so listeners see
            // each level top-down.
            nodesWereInserted(parent, new int[]{parent.getIndex(ret)});

            Experiment exp;
            int num;

            exp = ExperimentManager.getExperiment(identifier);
            num = exp.getNumberOfChildIdentifiers().getValue();

            for(int j = 0; j != num; j++)
            {
                id = exp.getChildIdentifier(new mmc.cdl.Integer(j)).getValue();
                // Depth-first recursion. A child whose data cannot be read is skipped together
                // with its whole subtree.
                addExperimentNode(ret, id);
            }
        }

        return(ret);
    }



    /**
     * This method returns the repository
     *
     *
     * @return m_repository
     */
    private DataRepositoryInterface getRepository()
    {
        return(m_repository);
    }



    /**
     * private member variables
     */
    private DataRepositoryInterface m_repository;
}
