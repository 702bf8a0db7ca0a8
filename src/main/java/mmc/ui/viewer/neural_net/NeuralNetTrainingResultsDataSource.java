/*
 * Supplies sample labels, classification labels, colours, predictions and per-classification,
 * per-sample learner outputs and masks to the neural net result viewers. NeuralNetHistogram reads
 * the learner count, outputs, colour and mask through it.
 */
package mmc.ui.viewer.neural_net;

import java.awt.Color;

public interface NeuralNetTrainingResultsDataSource
{
    public String  getSampleLabel      (final int knSample);
    public int     getNumberOfClassifications();
    public String  getClassificationLabel (final int knClassification);
    public int     getClassIdentifierIndexes (final int knSample);
    public int     getNumberOfSamples();
    public int     getNumberOfLearners();
    /** Fill datasource with appropriate data for display of the classification */
    public void    prepareToDisplay   (final int knClassification);
    public Color   getColour          (final int knSample);
    public int[]   getLearnerOutputs  (final int knClassification, final int knSample);
    /**
     * The mask is read by the histograms as the bit flags 1, 2 and 4 that pick the bar colour.
     */
    public int     getClassificationMask (final int knClassification, final int knSample);
    public int     getPrediction      (final int knSample);
}
