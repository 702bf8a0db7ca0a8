/*
 * A clustering parameter view that defaults to the agglomerative algorithm and offers a single
 * algorithm label.
 */
package mmc.ui.parameters.clustering;

public class HierarchicalClusteringParameterView extends ClusteringParameterView
{
    public AlgorithmType getDefaultAlgorithmType ()
    {
	return AlgorithmType.e_kAgglomerativeAlgorithm;
    }
    
    protected String[] createClusteringAlgorithmLabels ()
    {
	return new String [] {
	    "Agglomerative"
	};
    }
}
