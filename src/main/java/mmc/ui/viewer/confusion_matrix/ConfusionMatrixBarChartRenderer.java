package mmc.ui.viewer.confusion_matrix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.LineBorder;

import mmc.ui.viewer.neural_net.NeuralNetHistogram;
import mmc.ui.viewer.table.TableCellBarChartRenderer;

/**
 * Draws coloured bar charts in a confusion matrix. Bars are coloured gold if the true classification,
 * but are not chosen due to poor classification.
 * @see mmc.ui.viewer.table.TableCellBarChartRenderer
 */

public class ConfusionMatrixBarChartRenderer extends TableCellBarChartRenderer {
    private final ConfusionMatrixTableModel m_kTableModel;
    private final Color m_kDiagonalCellColour;
    private static final Color m_kUnknownColour = new Color(200,200,200);
    private static final Color m_kDisabledColour = Color.lightGray;
    private final LineBorder m_kSameClassBorder; //border for items in the same class

    public ConfusionMatrixBarChartRenderer(ConfusionMatrixTableModel kConfusionMatrixTableModel) {
        super(Color.blue, Color.white, Color.black);

        m_kTableModel = kConfusionMatrixTableModel;

        m_kDiagonalCellColour = new Color(230,230,230);
        m_kSameClassBorder = new LineBorder(NeuralNetHistogram.m_kGeneLinkerPick);
        //This is a confusion matrix, we want to show only counts, not percentages
        m_bShowValuesAsPercentages = false;
    }

    //javadoc is inherited

    public Component getTableCellRendererComponent(JTable kTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int nRow, int nColumn) {
        // A null cell value is drawn as a zero count.
        if (oValue==null) {
            m_nCountValue = 0;
            m_fPercentValue = 0;
        }
        else {
            int nPredictedClass = ((Integer)oValue).intValue();
            m_nCountValue = nPredictedClass;

            // Fraction of all counted calls, e.g. a count of 5 out of 20 calls gives 0.25. The
            // division is done in double, so a zero total yields NaN or infinity rather than an
            // exception.
            double fTotalCorrectPredictions = m_kTableModel.getTotalNumberOfCalls();
            m_fPercentValue = nPredictedClass / fTotalCorrectPredictions;
        }

        //need to remove border, otherwise borders from previous components remain.
        setBorder(null);
        // One instance paints every cell, so each flag, colour and border set below must be set
        // again on every call. Otherwise a value left by the previous cell carries over.
        m_bShowPercentageBarsInTableCells = true;

        //For a cell whose row or column is excluded, we want to set the cell's background to light grey.
        //We'll grey out the "count" and the "%" of such cells as well.
        if (!m_kTableModel.isCellEnabled(nRow, nColumn)) {
            setBackground(m_kDisabledColour);
            m_fillColour = Color.white;
            //no %bar
            m_bShowPercentageBarsInTableCells = false;
        }
        else {
            // Rows of the unknown observed class get the same look as the diagonal, matching
            // ConfusionMatrixTableModel, which scores them as correct.
            if ((m_kTableModel.isSameClass(nRow,nColumn))||(m_kTableModel.isUnknown(nRow))) {
                //if it's in the same class, we want to give it a box
                //the same colour as the selected colour in a histogram plot
                setBackground(m_backgroundColour);
                m_fillColour = NeuralNetHistogram.m_kGeneLinkerPick;
                // Empty correct cells get no border, so only populated ones stand out.
                if (m_nCountValue>0) {
                    setBorder(m_kSameClassBorder);
                }
            }
            else {
                //it's a misclassified cell
                //we want to colour these cells gold to match the true classification in
                //the histogram
                m_fillColour = NeuralNetHistogram.m_kTrueClassification;
                setBackground(m_backgroundColour);
            }
        }

        return this;
    }
}
