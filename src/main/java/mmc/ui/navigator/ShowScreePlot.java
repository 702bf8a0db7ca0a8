package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.table.EditableTableModel;
import mmc.table.TableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.ScreePlot;
import mmc.util.GeneralUtilities;

/**
 * Controller class to display the results of the scree plot.
 */
public class ShowScreePlot
{

  /** Id for the table containing the sigma values. */
  private static final int m_knSigmaTable = 17801;

  /**
   * Displays the the scree plot in a new thread.
   * @param kNavigator The navigator to get the data from.
   */
  public static void display(final Navigator kNavigator)
  {
    final Runnable kRunnable = new Runnable()
    {
      public void run()
      {
        CentralController.logMessage("Showing scree plot viewer.");
        CentralController.setThrobbing(true);
        CentralController.setApplicationWaiting(true);

        CentralController.setStatusMessage("Retrieving the data.");

        // Retrieve the info necessary to populate the viewer.
        final String ksTableName =
            "Scree Plot: " + kNavigator.getNodeName(kNavigator.getSelectedNode());

        // Each row of the sigma table holds one component's variance in column 0, read as a
        // Double.
        final TableModel kSigmaTable = kNavigator.getExtendedOutputTableModelForNode(
            kNavigator.getSelectedNode(),
            m_knSigmaTable);

        // Proportion of total variance accounted for by each Principal Component.
        CentralController.setStatusMessage("Creating the plot.");
        final EditableTableModel kModel = new DoubleEditableTableModel();

        // The bars shown are capped by the preference (default 15) and by the number of
        // components. For example, 20 components with the default give 15 bars.
        int nMaxRows =
            (int)Math.min( (double)CentralController.getUserPreferences().getInt(
            "mmc.genelinker.pcadisplay",
            15),
            (double)kSigmaTable.getRowCount());

        nMaxRows = Math.abs(nMaxRows);

        // Two columns: the first is the variance, the second cumulative variance.
        kModel.setColumnCount(2);
        kModel.setRowCount(nMaxRows);

        final int nRows = kSigmaTable.getRowCount();
        double dTotalVariance = 0;
        // Column 0 holds the raw variance, column 1 the share of the total and column 2 the
        // running sum. Every component is computed, even when fewer are shown.
        final double[][] adMatrix = new double[nRows][3];

        // Get the total variance.
        for (int nIndex = 0; nIndex != nRows; nIndex++)
        {
          final double dCurrentVariance =
              ( (Double)kSigmaTable.getValueAt(nIndex, 0)).doubleValue();
          dTotalVariance += dCurrentVariance;
          adMatrix[nIndex][0] = dCurrentVariance;
        }

        // Now add up the percent variance and cumulative variance for each PC,
        // and save that proportion to the matrix.
        double dCumulativeVariance = 0;

        // For example, variances 6, 3 and 1 give a total of 10, ratios of 0.6, 0.3 and 0.1, and
        // cumulative values of 0.6, 0.9 and 1.0. A total of zero makes every ratio NaN.
        for (int nIndex = 0; nIndex != nRows; nIndex++)
        {
          final double dRatio = adMatrix[nIndex][0] / dTotalVariance;
          dCumulativeVariance += dRatio;
          adMatrix[nIndex][1] = dRatio;
          adMatrix[nIndex][2] = dCumulativeVariance;
        }

        // Now get the label prefix for each bar in the plot.
        String sLabelPrefix;
        // A missing preference falls back to the prefix PC.
        if ( (sLabelPrefix =
              CentralController.getUserPreferences().get(
            "mmc.genelinker.pca.label_string")) == null)
        {
          sLabelPrefix = "PC";
        }

        // Now add the rows to the table for plotting.
        for (int nIndex = 0; nIndex != nMaxRows; nIndex++)
        {
          // Two columns: the first is the variance, the second cumulative variance.
          for (int nColumnIndex = 1; nColumnIndex != 3; nColumnIndex++)
          {
            // Matrix columns 1 and 2 map to model columns 0 and 1, so the raw variance is not
            // plotted.
            kModel.setValueAt(nIndex, nColumnIndex - 1,
                new Double(adMatrix[nIndex][nColumnIndex]));
          }

          // Labels are 1-based: the first row is named PC 1 with the default prefix.
          kModel.setRowName(nIndex,
              sLabelPrefix + ' ' + (nIndex + 1));
        }

        // Set column headers for the viewer
        kModel.setColumnName(0, "Variance");
        kModel.setColumnName(1, "Cumulative Variance");

        CentralController.logMessage("Creating a viewer.");
        final String ksFileName =
            GeneralUtilities.createLegalFileName(ksTableName);
        // The same legal file name is passed twice to the viewer.
        final ScreePlot kViewer = new ScreePlot(ksFileName,
            kNavigator.getSelectedNode(),
            kModel, ksFileName);

        // Add it to the desktop.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            CentralController.logMessage("Putting the viewer on the desktop");
            JInternalFrame kInternalFrame =
                CentralController.addWindow(Icons.m_kScreePlotRollOverColorIcon,
                ksTableName, kViewer);
            kInternalFrame.addInternalFrameListener(kViewer);
            kViewer.clearSelection();
            kViewer.setInternalFrame(kInternalFrame);
            CentralController.logMessage("The viewer is on the desktop");
            CentralController.setThrobbing(false);
            CentralController.setApplicationWaiting(false);
          }
        });
      }
    };

    // Call the runnable, which will retrieve the data and create the plot.
    CentralController.getWorkerThread().execute(kRunnable);
  }
}
