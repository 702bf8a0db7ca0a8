package mmc.ui.vis.eisen.dendrogram;

import mmc.ui.vis.eisen.datasource.EisenDataSource;

/*
 *  Class to prepare column wise dendrograms for gene/gene
 *  expression data.
 */

public class ColumnWiseDendrogram extends Dendrogram
    {

    /**
     *  Constructs a Dendrogram for column wise dendrograms of
     *  gene/gene expression data.
     *
     * @param m_EisenDataSource
     *  Data source from which expression data is pulled.
     * @param nNumberOfDataItems
     *  Number of columns in the expression data.
     * @param nNumberOfClusters
     *  Number of clusters produced by clustering the columns
     *  of the expression data.
     */

    public ColumnWiseDendrogram (EisenDataSource m_EisenDataSource, int nNumberOfDataItems,
                   int nNumberOfClusters)
    {
        m_dataSource = m_EisenDataSource.getArrayDataSource ();
        this.m_EisenDataSource = m_EisenDataSource;
        m_knClusterCount = nNumberOfClusters;
        // Leaves take node indexes 0 to nNumberOfDataItems - 1 and clusters follow them. For
        // example, 5 columns and 4 clusters give 9 nodes, with clusters at indexes 5 to 8.
        m_knTotalNodeCount = nNumberOfDataItems + nNumberOfClusters;
        m_knClusterStartPosition = nNumberOfDataItems;
        // There is no guard here, so a cluster count of zero or less throws
        // IllegalArgumentException from the array constructor.
        m_clusterClassification =
            new TwoDimensionalBooleanArray (m_knTotalNodeCount, m_knClusterCount);
    }

    }
