package mmc.ui.viewer;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.table.IdentifierMappedTableModel;
import mmc.table.decorator.TableModelIdentifierDecorator;
import mmc.ui.CentralController;
import mmc.ui.navigator.Navigator;

/**
 * Relates items of a node's table to clusters held in a sparse table. Each column of that table is
 * one cluster, and its stored elements carry member loci. Items are column identifiers when on
 * genes, otherwise Integer indices.
 */
public class ClusterTableHelper
{
    private final boolean m_kbOnGenes;
    private final IdentifierMappedTableModel m_kIdentifierMappedTableModel;
    private final SparseTable m_kIncompleteClusterTable;
    private final Hashtable m_kClusterMap = new Hashtable();
    
    
    /**
     * <p>
     * Takes node index to indicate first dimension
     * </p>
     *
     * @param clusterIndex the index of a linked cluster
     * @param dimensionIndex the index of a node to specify first dimension
     * @param isFirstDimensionGenes whether or not dimension is on genes or not
     */
    public ClusterTableHelper( int clusterIndex, int dimensionIndex,
            boolean isFirstDimensionGenes )
    {
        m_kbOnGenes = isFirstDimensionGenes;
        
        // setup the membership data
        final Navigator navigator = CentralController.getNavigator();
        
        // the table model for the identifier, decorated for identifier lookup
        m_kIdentifierMappedTableModel = new TableModelIdentifierDecorator
                ( navigator.getTableModelForNode( dimensionIndex ) );
        
        // table containing the cluster membership data
        m_kIncompleteClusterTable =
                navigator.getSparseTableData( clusterIndex );
        
        // initialize the cluster lookup structure
        this.createMembershipVectorMap();
    }
    
    /**
     * Builds a map from locus to {cluster, position within cluster}. If a locus is stored in
     * several clusters, the later cluster's entry overwrites the earlier one.
     */
    private void createMembershipVectorMap() // only runs once
    {
        final int numClusters =
                m_kIncompleteClusterTable.getNumberOfColumns().getValue();
        
        for ( int cluster = 0; cluster < numClusters; cluster++ )
        {
            SparseVector clusterMembers =
                    m_kIncompleteClusterTable.getSparseVector
                    ( new mmc.cdl.Integer( cluster ) );
            
            int numMembers =
                    clusterMembers.getPhysicalSize().getValue();
            
            // for every cluster member
            for ( int memberIndex = 0;
            memberIndex < numMembers; memberIndex++ )
            {
                // memberIndex counts physically stored elements, while locus is that element's
                // index. For example, cluster 2 storing loci 7 and 12 gives 7 -> {2,0} and 12 ->
                // {2,1}.
                int locus =
                        clusterMembers.getElement
                        ( new mmc.cdl.Integer( memberIndex ) )
                        .getIndex()
                        .getValue();
                
                // make the lookup structure
                m_kClusterMap.put( new Integer( locus ),
                        new int[]{ cluster, memberIndex } );
            }
        }
        
    }
    
    /**
     * <p>
     * Returns the identifier at the specified index. If the clustered data is
     * on genes then the column identifier is returned else an Integer type is
     * returned.
     * </p>
     *
     * @param index the selected index
     * @return the identifier at the selected index
     */
    public Object getItemIdentifier( int index )
    {
        // if on genes get the identifier rather than the index
        Object identifier = null;
        
        if ( m_kbOnGenes )
        {
            identifier =
                    m_kIdentifierMappedTableModel.getColumnIdentifier( index );
        }
        else
        {
            identifier = new Integer( index );
        }
        
        return identifier;
    }
    
    /**
     * <p>
     * Returns the cluster and member index for a given identifier.
     * </p>
     */
    public int[] getItemClusterAndIndex( Object identifier )
    {
        // When not on genes, the identifier must be an Integer or the cast throws. A locus found
        // in no cluster yields null, so callers must check the result.
        int index = -1;
        
        if ( m_kbOnGenes )
        {
            index =
                    m_kIdentifierMappedTableModel.getColumnIndexGivenIdentifier( identifier );
        }
        else
        {
            index = ( ( Integer ) identifier ).intValue();
        }
        
        // get the cluster and index for this particular index
        int[] clusterAndIndex = ( int[] ) m_kClusterMap.get
                ( new Integer( index ) );
        
        return clusterAndIndex;
    }
    
    /**
     * Returns the first object present in the set of identifiers
     */
    public Object getFirstItemPresent( Object[] identifiers )
    {
        // Returns the first identifier whose index is not -1, or null for an empty array or no
        // match. When not on genes, any Integer other than -1 counts as present, even if it is in
        // no cluster.
        int numDim = identifiers.length;
        
        Object item = null;
        
        for ( int dim = 0; dim < numDim; dim++ )
        {
            int index = -1;
            
            if ( m_kbOnGenes )
            {
                index =
                        m_kIdentifierMappedTableModel.getColumnIndexGivenIdentifier( identifiers[dim] );
            }
            else
            {
                index = ( ( Integer ) identifiers[dim] ).intValue();
            }
            
            if ( index != -1 )
            {
                item = identifiers[dim];
                break;
            }
        }
        return item;
    }
    
    /**
     * <p>
     * Returns the column name for a particular column index
     * </p>
     *
     * @param index the column index
     * @return the column name
     */
    public String getColumnName( int index )
    {
        return m_kIdentifierMappedTableModel.getColumnName( index );
    }
    
    /**
     * <p>
     * Returns the row name for a particular row index
     * </p>
     *
     * @param index the row index
     * @return the row name
     */
    public String getRowName( int index )
    {
        return m_kIdentifierMappedTableModel.getRowName( index );
    }
    
    /**
     * Returns the cluster's member loci in stored order. The array length is the vector's physical
     * size.
     */
    public int[] getClusterMembershipIndices( int cluster )
    {
        // get the indices of the clusters members
        SparseVector clusterMembers =
                m_kIncompleteClusterTable.getSparseVector
                ( new mmc.cdl.Integer( cluster ) );
        
        int[] clusterIndices =
                new int[clusterMembers.getPhysicalSize().getValue()];
        
        for ( int memberIndex = 0;
        memberIndex < clusterIndices.length; memberIndex++ )
        {
            clusterIndices[memberIndex] =
                    clusterMembers.getElement
                    ( new mmc.cdl.Integer( memberIndex ) ).getIndex().getValue();
        }
        
        return clusterIndices;
    }
    
    /**
     * Same loci as getClusterMembershipIndices, but returned as column identifiers on genes and as
     * Integers otherwise.
     */
    public Collection getClusterMembershipIdentifiers( int cluster )
    {
        SparseVector clusterMembers =
                m_kIncompleteClusterTable.getSparseVector
                ( new mmc.cdl.Integer( cluster ) );
        
        int numMembers =
                clusterMembers.getPhysicalSize().getValue();
        
        // the identifiers
        Vector identifiers = new Vector();
        
        // for every cluster member
        if ( m_kbOnGenes )
        {
            for ( int memberIndex = 0;
            memberIndex < numMembers; memberIndex++ )
            {
                int locus =
                        clusterMembers.getElement
                        ( new mmc.cdl.Integer( memberIndex ) )
                        .getIndex()
                        .getValue();
                
                identifiers.add
                        ( m_kIdentifierMappedTableModel.getColumnIdentifier
                        ( locus ) );
            }
        }
        else
        {
            for ( int memberIndex = 0;
            memberIndex < numMembers; memberIndex++ )
            {
                int locus =
                        clusterMembers.getElement
                        ( new mmc.cdl.Integer( memberIndex ) )
                        .getIndex()
                        .getValue();
                
                identifiers.add( new Integer( locus ) );
            }
        }
        
        return identifiers;
    }
}
