package mmc.ui.linkage;

import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.RepositoryUtilities;

/**
 * Provides convenience methods that explicitly help make various linkage-related tasks more centralized.
 */
public class LinkageUtil
{
    /**
     * The singleton instance of this LinkageUtil object.
     */
    private static LinkageUtil m_SingletonInstance = null;
    
    
    /**
     * Private, so instances come only from getInstance. The static helpers need no instance.
     */
    private LinkageUtil()
    {
        // Empty constructor to facilitate need for singleton usage only.
    }
    
    /**
     * Convenience method to extract experiment ID from a linkage event.
     * @param linkageEvent A given linkage event.
     * @return The ID of the experiment related to the given linkage event.
     */
    public static int getExperimentIdentifier(LinkageEvent linkageEvent)
    {
        // The event's node must be a non-null ExperimentNode whose user object is a ServiceAgent.
        // Otherwise a NullPointerException or ClassCastException is thrown.
        ExperimentNode expNode = (ExperimentNode)linkageEvent.getExperimentNode();
        ServiceAgent serviceAgent = (ServiceAgent)expNode.getUserObject();
        return serviceAgent.getExperimentIdentifier();
    }
    
    
    /**
     * Convenience method to extract experiment ID from a visualization.
     * @param view A given linkage visualization.
     * @return The ID of the experiment related to the given visualization.
     */
    public static int getExperimentIdentifier(LinkageHelper view)
    {
        // The same preconditions apply to the view's experiment node.
        ExperimentNode expNode = (ExperimentNode)view.getLinkageExperimentNode();
        ServiceAgent serviceAgent = (ServiceAgent)expNode.getUserObject();
        return serviceAgent.getExperimentIdentifier();
    }
    
    
    /**
     * Gets a reference to the singleton LinkageUtil object, and creates one as necessary.
     * @return A reference to LinkageUtil, which contains the convenience methods.
     */
    public static LinkageUtil getInstance()
    {
        if(m_SingletonInstance == null)
        {
            m_SingletonInstance = new LinkageUtil();
        }
        
        return m_SingletonInstance;
    }
    
   
    /**
     * Determines whether both nodes belong to the same experiment family.
     */
    public boolean haveCommonAncestor(ExperimentNode nodeA, ExperimentNode nodeB)
    {
        boolean returnVal = false;
        
        // A null node gives false rather than throwing.
        if(nodeA != null && nodeB != null)
        {
            ServiceAgent sA = (ServiceAgent)nodeA.getUserObject();
            ServiceAgent sB = (ServiceAgent)nodeB.getUserObject();
            
            // Both user objects must be ServiceAgent. Nodes belong together when the family
            // identifiers derived from their table identifiers are equal.
            returnVal =
                RepositoryUtilities.getExperimentFamilyIdentifierForTable(sA.getTableIdentifier()) ==
                RepositoryUtilities.getExperimentFamilyIdentifierForTable(sB.getTableIdentifier());
        }
        
        return returnVal;
    }
}
