/*
 * Contract for views that LinkageManager notifies, through their helper (skipped when null), and
 * closes by experiment node.
 */
package mmc.ui.linkage;

public interface LinkageVisualization
{
    public void addLinkageVisualization();
    public void removeLinkageVisualization();
    public void tryToCloseLinkageVisualization();
    
    public LinkageHelper getLinkageHelperObject();
    public Object getLinkageExperimentNode();
}
