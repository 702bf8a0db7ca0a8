package mmc.ui.viewer;

import mmc.table.TableModel;

public class CentroidPlotViewer extends ProfilePlotViewer
{
  /**
   * Must run after the superclass constructor because it reads the series count. Each series gets
   * its own category: series i goes in category i, so each cluster is its own legend entry.
   */
  private final void commonCentroidPlotSettings()
  {
    // Axis and legend titles.
    this.setYAxisName("Expression");
    this.setLegendTitle("Cluster");

    int totalClusters = this.getSeriesCount();
    // Assign a unique cluster to each profile plot.
    this.setCategoryCount(totalClusters);
    
    for (int i = 0 ; i != totalClusters ; i++)
    {
      this.setSeriesCategory(i, i);
    }
  }
  
  
  /**
   *  Creates a centroid plot for a clustering.
   *
   *  @param strTitle The title.
   *  @param nBaseIdentifier The base identifier.
   *  @param nClusteringIdentifier The clustering identifier.
   *  @param kBaseSetParser The data source passed on to the profile plot.
   *  @param kTableModel The table model.
   *  @param strClusterLabel The cluster label.
   */
  public CentroidPlotViewer(String strTitle, int nBaseIdentifier, int nClusteringIdentifier,
                            Object kBaseSetParser, TableModel kTableModel, String strClusterLabel)
  {
    super(strTitle, nBaseIdentifier, nClusteringIdentifier, null, kBaseSetParser, kTableModel, strClusterLabel);
    commonCentroidPlotSettings();
  }
  
  
  /**
   *  Creates a centroid plot with arbitrary data.
   *
   *  @param strTitle The title.
   */
  public CentroidPlotViewer(String strTitle)
  {
    super(strTitle);
    commonCentroidPlotSettings();
  }
  
  
}
