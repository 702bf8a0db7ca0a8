/*
 * A clustering parameter view that defaults to K-means and lists two algorithm labels, "K-Means"
 * then "Jarvis-Patrick".
 */
package mmc.ui.parameters.clustering;

public class PartitionalClusteringParameterView extends ClusteringParameterView
{
    public AlgorithmType getDefaultAlgorithmType ()
    {
	return AlgorithmType.e_kKMeansAlgorithm;
    }
    
    protected String[] createClusteringAlgorithmLabels ()
    {
	return new String [] {
	    "K-Means",
	    "Jarvis-Patrick"
	};
    }
}
