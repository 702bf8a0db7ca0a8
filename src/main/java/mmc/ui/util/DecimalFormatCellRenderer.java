/*
 * Table cell renderer that shows Double cell values in one of two DecimalFormat patterns, chosen
 * by comparing the absolute value against a threshold.
 */
package mmc.ui.util;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for Double values.
 *
 * Values whose absolute value reaches the threshold are rendered
 * with the large value format, all others with the small value format.
 */
public class DecimalFormatCellRenderer extends DefaultTableCellRenderer {

    //
    // private data
    //
    private double m_kfLargeValueThreshold;
    private final DecimalFormat m_krLargeValueDecimalFormat;
    private final DecimalFormat m_krSmallValueDecimalFormat;

    //
    //  Private service methods
    //
    private boolean isValueLarge(double value) {
        // Inclusive and sign-blind: with the default 1000.0, both 1000.0 and -1500.0 are large,
        // while 999.9 is small.
        return m_kfLargeValueThreshold <= Math.abs(value);
    }

    // 
    // Constructor
    //
    public DecimalFormatCellRenderer() {
        // By default values below 1000 in magnitude get at most four decimals, so 3.14159 shows as
        // 3.1416, and larger values use scientific notation.
        this("#.####", "#.###E0", 1000.0);
    }

    public DecimalFormatCellRenderer( String kSmallFormatPattern, String kLargeFormatPattern, double fLargeValueThreshold) {
        this( new DecimalFormat( kSmallFormatPattern ),
                new DecimalFormat( kLargeFormatPattern ),
                fLargeValueThreshold );
    }

    public DecimalFormatCellRenderer(DecimalFormat krSmallValueFormat, DecimalFormat krLargeValueFormat, double fLargeValueThreshold) {
        m_krSmallValueDecimalFormat = krSmallValueFormat;
        m_krLargeValueDecimalFormat = krLargeValueFormat;
        m_kfLargeValueThreshold = fLargeValueThreshold;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

            // The superclass applies the selection colours and a default text first; only the text
            // is then replaced.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Null cells keep the superclass text; any non-null value must be a Double, otherwise
            // the cast throws ClassCastException.
            if (value != null) {
                double fValue = ((Double) value).doubleValue();
                String kFormattedValue;
                if (isValueLarge(fValue)) {
                    kFormattedValue = m_krLargeValueDecimalFormat.format(fValue);
                }
                else {
                    kFormattedValue = m_krSmallValueDecimalFormat.format(fValue);
                }
                setText(kFormattedValue) ;
            }
            return this;
        }
}
