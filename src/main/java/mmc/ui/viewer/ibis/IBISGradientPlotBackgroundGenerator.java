/*
 * Turns classifier prediction output into translucent background images for the gradient plot
 * chart. setPredictionOutput stores the prediction table column by column, setVoteClassIdentifiers
 * ties each class identifier to one of those columns, and the included-class set chooses which
 * classes get an image. getImages builds, for each included class, an ARGB image whose pixels
 * carry the class colour with that class's vote as alpha; the chart scales and stacks these over
 * its plot area when refreshDisplayedPlot asks it to. setBackgroundCoordinates only widens the
 * stored extent, and the chart uses its result to decide whether to reset the axes and rerun the
 * classifier.
 */
package mmc.ui.viewer.ibis;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mmc.domain.observation.CDLObservationUtilities;
import mmc.services.ibis.IBISCreateClassifierServiceAgent;
import mmc.table.TableModel;
import mmc.ui.CentralController;

public class IBISGradientPlotBackgroundGenerator {

  private final int m_knClassifierIdentifier;
  /**
   * Indexed [column][row]; it stays empty until setPredictionOutput runs, and getImages builds
   * nothing while its length is zero.
   */
  private double [][] m_afPrediction = new double[0][0];
  /**
   * getImage unboxes the lookup for its class, so every class in the included set needs an entry
   * here.
   */
  private final Map m_kClassIdentifierToVoteArrayIndexMap = new HashMap();
  /**
   * A HashSet, so getImages returns the images in no particular class order.
   */
  private final Set m_kCurrentlyIncludedClassesToColourSet = new HashSet();
  /**
   * One prediction row per pixel: images are stepsX wide and stepsY high.
   */
  private int m_nNumberOfStepsX = 100;
  private int m_nNumberOfStepsY = 100;
  private final int m_knTrainingVariableTypeIdentifier;
  private final IBISGradientPlotChart m_kChart;
  private double m_fMinimumTrainingXCoordinate = 0.0;
  private double m_fMaximumTrainingXCoordinate = 0.0;
  private double m_fMinimumTrainingYCoordinate = 0.0;
  private double m_fMaximumTrainingYCoordinate = 0.0;
  /**
   * These start at opposite extremes so that the first real extent passed to
   * setBackgroundCoordinates replaces them.
   */
  private double m_fMaximumXCoordinate = -Double.MAX_VALUE;          //max
  private double m_fMaximumYCoordinate = -Double.MAX_VALUE;          //max
  private double m_fMinimumXCoordinate = Double.MAX_VALUE;           //min
  private double m_fMinimumYCoordinate = Double.MAX_VALUE;           //min
  private final IBISCreateClassifierServiceAgent m_kClassifierServiceAgent;
  private final int m_knTrainingDataTableIdentifier;

  public IBISGradientPlotBackgroundGenerator (IBISGradientPlotChart chart, int nClassifierIdentifier, int nObservationIdentifier,
                                              IBISCreateClassifierServiceAgent kClassifierServiceAgent,
                                              int nTrainingDataTableIdentifier) {

    m_kChart = chart;
    m_kClassifierServiceAgent = kClassifierServiceAgent;
    m_knClassifierIdentifier = nClassifierIdentifier;
    m_knTrainingDataTableIdentifier = nTrainingDataTableIdentifier;

    m_knTrainingVariableTypeIdentifier =
      CDLObservationUtilities.retrieveCDLCategoryObservationCollection(nObservationIdentifier).getPhenomenonTypeIdentifier();

    // default: classes 1..3 map to vote indices 0..2 and are all included
    for (int i = 0; i != 3; i++) {
      // setVoteClassIdentifiers clears and replaces this default mapping.
      m_kClassIdentifierToVoteArrayIndexMap.put(new Integer(i + 1), new Integer(i));
      m_kCurrentlyIncludedClassesToColourSet.add(new Integer(i + 1));
    }
  }

  public int getClassifierIdentifier() {
    return m_knClassifierIdentifier;
  }

  public IBISCreateClassifierServiceAgent getClassifierServiceAgent() {
    return m_kClassifierServiceAgent;
  }

  /**
   * Classes whose image comes back null (too few prediction rows) are skipped, so the result may
   * hold fewer images than there are included classes.
   */
  public Collection getImages() {
    Collection kImages = new ArrayList();

    if (m_afPrediction.length > 0) {
      //  Iterate through the currently included classes (by colour) to get
      //  the images to gradient
      for (Iterator kIter = m_kCurrentlyIncludedClassesToColourSet.iterator(); kIter.hasNext();) {
        Integer kClassIdentifier = (Integer) kIter.next();
        Image kImage = getImage(kClassIdentifier);
        if (kImage != null) {
          kImages.add(kImage);
        }
      }

      return kImages;
    }

    return kImages;
  }

  public Image getImage (Integer kClassIdentifier) {
    // 1st Step - Determine the image size (a single row for a one-dimensional predictor)
    int nNumberOfStepsX = this.getNumberOfStepsX();
    int nNumberOfStepsY;
    if (m_kChart.getPredictorDimension() == 2) {
      nNumberOfStepsY = this.getNumberOfStepsY();
    } else {
      nNumberOfStepsY = 1;
    }
    // Example: 100 by 100 steps need 10000 prediction rows, but a one-dimensional plot needs only
    // 100.
    int nNumberOfSteps = nNumberOfStepsX * nNumberOfStepsY;

    int[] anIntPixelRGBAArray = new int[nNumberOfSteps];

    // not enough predictions for the whole image
    if (m_afPrediction[0].length < anIntPixelRGBAArray.length) {
      // setPredictionOutput makes every column the same length, so checking column 0 covers them
      // all.
      return null;
    }

    // 2nd Step - Use the class colour with the vote of that class as alpha value
    int nGradientLevel = ((Integer)m_kClassIdentifierToVoteArrayIndexMap.get(kClassIdentifier)).intValue();
    Color kColor = CentralController.getColourManager().getVariableTypeClassColour(m_knTrainingVariableTypeIdentifier, kClassIdentifier);

    for (int i = 0; i != anIntPixelRGBAArray.length; i++) {
      // Votes are read as fractions: 0.5 gives alpha 127 after truncation, and 1.0 gives 255.
      int nAlpha = (int) (m_afPrediction[nGradientLevel][i] * 255.0);
      // Packs the pixel as 0xAARRGGBB; the array is row-major, so pixel (x, y) takes prediction
      // row y*stepsX + x.
      anIntPixelRGBAArray[i] = (nAlpha << 24) | (kColor.getRed() << 16) | (kColor.getGreen() << 8) | (kColor.getBlue());
    }

    // 3rd Step - Create the image and set its RGB values using the array that was just created
    BufferedImage kImage = new BufferedImage(nNumberOfStepsX, nNumberOfStepsY, BufferedImage.TYPE_INT_ARGB);
    // A scan size of stepsX tells setRGB that each image row is that many entries long.
    kImage.setRGB(0, 0, nNumberOfStepsX, nNumberOfStepsY, anIntPixelRGBAArray, 0, nNumberOfStepsX);

    return kImage;
  }

  public int getTrainingDataTableIdentifier() {
    return m_knTrainingDataTableIdentifier;
  }

  /**
   * Call this after setPredictionOutput; the chart then calls getImages and rescales every image
   * to its plot area.
   */
  public void refreshDisplayedPlot() {
    m_kChart.refreshBackgroundImage();
  }

  // widens the stored extent of the plot; returns true if it was changed
  public boolean setBackgroundCoordinates (double fMinimumXCoordinate, double fMaximumXCoordinate, double fMinimumYCoordinate, double fMaximumYCoordinate) {
    boolean kModifiedExtendOfPlot = false;
    if (fMinimumXCoordinate < m_fMinimumXCoordinate) {
      m_fMinimumXCoordinate = fMinimumXCoordinate;
      kModifiedExtendOfPlot = true;
    }
    if (fMaximumXCoordinate > m_fMaximumXCoordinate) {
      m_fMaximumXCoordinate = fMaximumXCoordinate;
      kModifiedExtendOfPlot = true;
    }
    // In one dimension the Y bounds never move and keep their initial extremes. Example: with a
    // stored X range of 0..10, a call passing 2..12 changes only the maximum and returns true.
    if (m_kChart.getPredictorDimension() == 2) {
      if (fMinimumYCoordinate < m_fMinimumYCoordinate) {
        m_fMinimumYCoordinate = fMinimumYCoordinate;
        kModifiedExtendOfPlot = true;
      }
      if (fMaximumYCoordinate > m_fMaximumYCoordinate) {
        m_fMaximumYCoordinate = fMaximumYCoordinate;
        kModifiedExtendOfPlot = true;
      }
    }
    return kModifiedExtendOfPlot;
  }

  /**
   * Images are not rebuilt here; the chart's own setClassInclusionInGradient refreshes after
   * calling this.
   */
  public void setClassInclusionInGradient(int nClassID, boolean kNewState) {
    Integer kClassID = new Integer (nClassID);
    if (kNewState) {
      m_kCurrentlyIncludedClassesToColourSet.add(kClassID);
    } else {
      m_kCurrentlyIncludedClassesToColourSet.remove(kClassID);
    }

  }


  public double getMaxX() {
    return m_fMaximumXCoordinate;
  }

  public double getMaxY() {
    return m_fMaximumYCoordinate;
  }

  public double getMinX() {
    return m_fMinimumXCoordinate;
  }

  public double getMinY() {
    return m_fMinimumYCoordinate;
  }

  public int getNumberOfStepsX() {
    return m_nNumberOfStepsX;
  }

  public int getNumberOfStepsY() {
    return m_nNumberOfStepsY;
  }


  public void setPredictionOutput (TableModel kPredictions) {
    int rows = kPredictions.getRowCount();
    int cols = kPredictions.getColumnCount();

    // Transposed so that each class's votes form one contiguous array, which getImage walks pixel
    // by pixel.
    m_afPrediction = new double[cols][rows];

    // This is used to set the m_afPrediction (beware: the first index denotes the column and the second denotes the row)
    for (int c = 0; c != cols; c++) {
      for (int r = 0; r != rows; r++) {
        Double kValue = (Double) kPredictions.getValueAt(r, c);
        // A null cell counts as a zero vote, which makes that pixel fully transparent.
        if (kValue == null) {
          m_afPrediction[c][r] = 0.0;
        }
        else {
          m_afPrediction[c][r] = kValue.doubleValue();
        }
      }
    }

  }

  /**
   * Column i of the prediction table must hold the votes of the class at index i. Every listed
   * class becomes included again, dropping earlier exclusions, and a duplicated identifier keeps
   * its last index.
   */
  public void setVoteClassIdentifiers (int [] anVoteClassIdentifiersArray) {
    m_kClassIdentifierToVoteArrayIndexMap.clear();
    m_kCurrentlyIncludedClassesToColourSet.clear();
    for (int i = 0; i != anVoteClassIdentifiersArray.length; i++) {
      m_kClassIdentifierToVoteArrayIndexMap.put(new Integer(anVoteClassIdentifiersArray[i]), new Integer(i));
      m_kCurrentlyIncludedClassesToColourSet.add(new Integer(anVoteClassIdentifiersArray[i]));
    }
  }

}
