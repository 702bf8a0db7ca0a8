package mmc.ui.viewer.ibis;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import mmc.services.ibis.IBISCreateClassifierServiceAgent;
import mmc.table.TableModel;
import mmc.ui.CentralController;

public class IBISGradientPlotChart extends JCChart implements ComponentListener {

  private final IBISGradientPlotBackgroundGenerator m_kBackgroundGenerator;
  private final int m_knPredictorDimension;
  private final Collection m_kScaledImages = new ArrayList();


  public IBISGradientPlotChart(int nClassifierIdentifier, int nObservationIdentifier, int nPredictorDimension,
                               IBISCreateClassifierServiceAgent kClassifierServiceAgent, int nTrainingDataTableIdentifier) {

    super();
    // if this chart is resized, its image also needs to be changed
    addComponentListener (this);

    m_knPredictorDimension = nPredictorDimension;
    m_kBackgroundGenerator = new IBISGradientPlotBackgroundGenerator(this, nClassifierIdentifier, nObservationIdentifier,
                                                                     kClassifierServiceAgent, nTrainingDataTableIdentifier);
  }

  public int getPredictorDimension() {
    return m_knPredictorDimension;
  }

  /**
   * This is also reached through the generator's refreshDisplayedPlot. It rebuilds every scaled
   * image from the current predictions and the current plot size.
   */
  public void refreshBackgroundImage() {
    Collection kUnscaledImages = m_kBackgroundGenerator.getImages();

    // clear the m_kScaledImages collection and create new images to scale if necessary
    m_kScaledImages.clear();
    // The collection is empty until predictions exist, and then the chart is painted without a
    // background.
    if (!kUnscaledImages.isEmpty()) {
      // iterate through every image (one per included class)
      for (Iterator kIter = kUnscaledImages.iterator(); kIter.hasNext();) {
        Image kIMG = (Image) kIter.next();
        m_kScaledImages.add(scaleImage(kIMG));
      }
    }

    // repaint the whole chart
    repaint();
  }

  public void setClassInclusionInGradient(int nClassID, boolean kNewState) {
    m_kBackgroundGenerator.setClassInclusionInGradient(nClassID, kNewState);
    refreshBackgroundImage();
  }

  public void componentHidden(ComponentEvent e) {
  }

  public void componentMoved(ComponentEvent e) {
  }

  // just causes an update of the background image
  public void componentResized(ComponentEvent e) {
    // Rescales the images to the new plot size.
    refreshBackgroundImage();
    repaint();
  }

  public void componentShown(ComponentEvent e) {
  }

  public void paintComponent(Graphics graphics) {
    // The chart is painted first, so the gradients are drawn on top of it.
    super.paintComponent(graphics);

    // paint the scaled images onto the plot area
    if (!m_kScaledImages.isEmpty()) {
      getChartArea();
      int nChartAreaGradientInPlotAreaStartX = getChartArea().getX() + getChartArea().getPlotArea().getLeft();
      int nChartAreaGradientInPlotAreaStartY = getChartArea().getY() + getChartArea().getPlotArea().getTop();

      for (Iterator kIter = m_kScaledImages.iterator(); kIter.hasNext();) {
        Image kIMG = (Image) kIter.next();
        // Every class image is drawn at the plot area's top-left corner, so the images overlap and
        // blend by their alpha.
        graphics.drawImage(kIMG, nChartAreaGradientInPlotAreaStartX, nChartAreaGradientInPlotAreaStartY, this);
      }

    }
  }

  public Image scaleImage(Image image_original) {
    Image image_scaled = null;
    MediaTracker mediatracker = new MediaTracker( this );

    mediatracker.addImage(image_original, 0);

    try {
      // Waits until the source image is fully produced, because scaling an incomplete image would
      // give an empty or partial result.
      mediatracker.waitForID(0);

      getChartArea();

      // produce scale filter to adapt the image to the size of the plot area
      ReplicateScaleFilter scaleFilter = new ReplicateScaleFilter((int)getChartArea().getPlotRect().getWidth(), (int)getChartArea().getPlotRect().getHeight());

      // apply scale filter to image
      ImageProducer imageProducer = new FilteredImageSource(image_original.getSource(), scaleFilter);
      image_scaled = this.createImage(imageProducer);
      mediatracker.addImage(image_scaled, 1);
      mediatracker.waitForID(1);
    }
    catch (InterruptedException e) {
      e.printStackTrace();
    }

    return image_scaled;
  }

  public void updateScaleIfNecessary(int nNodeIdentifier, int [] anVariableTypeConceptVectorIndices) {
    TableModel kTrainingData = CentralController.getNavigator().getTableModelForNode(nNodeIdentifier);

    int nRows = kTrainingData.getRowCount();
    double fMinimumXCoordinate = Double.MAX_VALUE;       //min
    double fMinimumYCoordinate = Double.MAX_VALUE;       //min
    double fMaximumXCoordinate = -Double.MAX_VALUE;      //max
    double fMaximumYCoordinate = -Double.MAX_VALUE;      //max

    boolean kIsTwoDimensionalPlot = anVariableTypeConceptVectorIndices.length == 2;

    // An empty table leaves the extremes at plus and minus MAX_VALUE. These never widen the stored
    // extent, so nothing is rescaled.
    for (int i = 0; i != kTrainingData.getRowCount(); i++) {
      double fXValue = ((Double) kTrainingData.getValueAt(i, anVariableTypeConceptVectorIndices[0])).doubleValue();
      fMinimumXCoordinate = Math.min(fMinimumXCoordinate, fXValue);
      fMaximumXCoordinate = Math.max(fMaximumXCoordinate, fXValue);

      if (kIsTwoDimensionalPlot) {
        double fYValue = ((Double) kTrainingData.getValueAt(i, anVariableTypeConceptVectorIndices[1])).doubleValue();
        fMinimumYCoordinate = Math.min(fMinimumYCoordinate, fYValue);
        fMaximumYCoordinate = Math.max(fMaximumYCoordinate, fYValue);
      }
    }

    // only rescale and recompute the background if the extent of the plot has grown
    if (m_kBackgroundGenerator.setBackgroundCoordinates(fMinimumXCoordinate, fMaximumXCoordinate, fMinimumYCoordinate, fMaximumYCoordinate)) {

      // The axes are set to the generator's stored extent, which the background spans.
      JCAxis kXAxis = getChartArea().getXAxis(0);
      kXAxis.setMin(m_kBackgroundGenerator.getMinX());
      kXAxis.setMax(m_kBackgroundGenerator.getMaxX());

      if (kIsTwoDimensionalPlot) {
        JCAxis kYAxis = getChartArea().getYAxis(0);
        kYAxis.setMin(m_kBackgroundGenerator.getMinY());
        kYAxis.setMax(m_kBackgroundGenerator.getMaxY());
      }

      // drop the old images until the new ones are calculated
      m_kScaledImages.clear();
      repaint();

      // start the background evaluation for the new plot area
      CentralController.getNavigator().runIBISClassifier(m_kBackgroundGenerator);
    }
  }

  public void variableTypeClassColoursModified() {
    refreshBackgroundImage();
  }

}
