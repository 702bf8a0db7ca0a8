package mmc.ui.vis.eisen.datasource;

import java.util.Iterator;

import mmc.ui.vis.eisen.dendrogram.Node;
import mmc.ui.vis.eisen.dendrogram.TwoDimensionalBooleanArray;

/**
 * This interface must be implemented by all classes that define
 * the a data source for Eisen.
 * 
 */
public interface EisenDataSource {

	/**
	 *	Returns the maximum "merge distance".
	 *	In other words, returns the distance at which
	 *	iterations stopped as a last resort to reach
	 *	an acceptable number of clusters.
	 */
    public float getMaximumMergeDistance();


    /** Get the node specified by nNodeIndex
     *
     * @param nNodeIndex The node index of the node that is being requested.
     *
     * @return  The node specified by nNodeIndex.
     */
    public Node getNode(int nNodeIndex);

	/** Defines a cell to be part of a given cluster.
	 *
	 * @param nRow The row location of the cell.
	 * @param nCluster Cluster that the cell is a part of.
	 */
    public void setClusterClassificationAt(int nRow, int nCluster);

	/** Indicates that a cell should no longer be part of a particular cluster.
	 *
	 * @param nRow The row location of the cell.
	 * @param nCluster Cluster that the cell should not be part of.
	 */
	public void clearClusterClassificationAt(int nRow, int nCluster);
	
    /**
	 *	Returns the number of levels in the dendrogram.
	 */
    public int getNumberOfLevelsInDendrogram();


    /** Return the number of clusters.
     *
     * @return The number of clusters in the dendrogram.
     */
    public int getNumberOfClusters();


    /** This implementation is expected to perform its own initalization */
    public void initialize();

	/**
	* Initialzies the Dendrogram given a mask.
	*/
    public void initialize(TwoDimensionalBooleanArray kMask);

	/**
	* Initialzies the Dendrogram given a mask and a distance array.
	*/    
    public void initialize(TwoDimensionalBooleanArray kMask,float[] afDistanceArray);

    /** Returns an iterator over the clustering information. */
    public Iterator iterator();
    
    public double getMinimumValue();
    public double getMaximumValue();
    
    public boolean isMergedDistancesAvailable();
    
    /**
     * getMapping(int) and getReverseMapping convert a single index between the two orders.
     */
    public int getMapping(int index);
    /**
     * Element i gives, through getDesiredIndex, the source index shown at position i. The
     * implementations index it by column or row position.
     */
    public Mapping[] getMapping();
    public int getReverseMapping(int index);
    /**
     * Replaces the whole display order. The profile-matched source builds its order solely this
     * way.
     */
    public void setMapping(Mapping[] aMapping);
    
    /**
     * The unmapped source that the mapped getters read through.
     */
    public ArrayDataSource getArrayDataSource();
}
