/*
 * Renders a numeric table cell as a horizontal bar filled across a fraction of the cell width,
 * with a centred label on top. The cell value is read as a Double fraction, while the count shown
 * in count mode comes only from setCountValue. Painting splits the label at the bar's right edge:
 * white over the bar, and black beyond it unless the cell is selected.
 */
package mmc.ui.viewer.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.JTable;

public class TableCellBarChartRenderer extends JPanel implements javax.swing.table.TableCellRenderer {
    public TableCellBarChartRenderer(Color fillColour, Color backgroundColour, Color textColour) {
        this.m_fillColour = fillColour;
        this.m_textColour = textColour;
        this.m_backgroundColour = backgroundColour;
        setBackground(m_backgroundColour);
    }
    
    //  This method is called each time a cell in a column
    //  using this renderer needs to be rendered.
    public Component getTableCellRendererComponent(
    JTable table, Object value,
    boolean isSelected, boolean hasFocus,
    int row, int column) {
        if (value != null) {
            // A non-null value must be a Double, or the cast throws. The count is left alone, so a
            // value set with setCountValue before rendering is kept.
            m_fPercentValue = (Double)value;
        } else {
            // A null value clears both numbers, so paint draws only the background.
            m_nCountValue = 0;
            m_fPercentValue = 0.0;
        }
        m_bIsChartSelected = isSelected;
        if (isSelected) {
            setBackground(table.getSelectionBackground());
        } else {
            setBackground(m_backgroundColour);
        }
        m_table = table;
        return this;
    }
    
    public String getToolTipText() {
        return "";
    }
    
    public void paint(Graphics g) {
        //
        // Draw the default background
        //
        super.paint(g);
        
        // A cell whose fraction and count are both zero shows no bar and no label.
        if ((m_nCountValue > 0)
        || (m_fPercentValue > 0.0)) {
            
            Graphics2D g2 = (Graphics2D) g;
            Rectangle2D clip = g2.getClipBounds();
            Rectangle2D.Double border = new Rectangle2D.Double(1, 1, getWidth() - 2, getHeight() - 2);
            Rectangle2D.Double bar = new Rectangle2D.Double(0, 0, 0, 0);
            
            //
            // Clip to the rect, draw, reset etc
            //
            g2.setClip(clip.createIntersection(border));
            g2.setColor(m_fillColour);
            // For example, 0.25 in a 200 pixel cell gives a 50 pixel bar.
            int barWidth = (int)(getWidth() * m_fPercentValue);
            if (m_bShowPercentageBarsInTableCells) {
                bar.setRect(0, 0, barWidth, getHeight());
                g2.fill(bar);
            }
            String str;
            // NaN fails the test above, so this branch is reached only when the count is positive.
            if (Double.isNaN(m_fPercentValue)) {
                str = "";
            } else if (m_bShowValuesAsPercentages) {
                // The "#%" pattern multiplies by 100 and rounds, so 0.25 becomes "25%".
                str = m_kFormatter.format(m_fPercentValue);
            } else {
                str = String.valueOf(m_nCountValue);
            }
            Rectangle2D strBounds = g2.getFont().getStringBounds(str, g2.getFontRenderContext());
            float xPos = getWidth() / 2.0F - (float)strBounds.getWidth() / 2.0F;
            float yPos = (float)((getHeight() - strBounds.getHeight()) / 2.0 + strBounds.getHeight() - 2.0);
            // With bars hidden, the bar stays zero-sized, so this pass draws nothing and the next
            // pass draws the whole label.
            g2.setClip(bar);
            g2.setColor(Color.white);
            g2.drawString(str, xPos, yPos);
            g2.setClip(new Rectangle2D.Double(bar.getWidth(), 0, getWidth() - bar.getWidth(), getHeight()));
            // When selected, the colour stays white so the label stands out against the selection
            // background.
            if (m_bIsChartSelected == false) {
                g2.setColor(Color.black);
            }
            g2.drawString(str, xPos, yPos);
        }
    }
    
    /*
     * Lets the caller set a value that doesn't come from the table cell.
     */
    public void setCustomPercentValue(double value) {
        m_fPercentValue = value;
    }
    
    public void showPercentageBars(boolean showBar) {
        m_bShowPercentageBarsInTableCells = showBar;
    }
    
    public void showValuesAsPercentages(boolean boolValue) {
        m_bShowValuesAsPercentages = boolValue;
    }
    
    public void setCountValue(int countValue) {
        m_nCountValue = countValue;
    }
    
    public void setFillColour(Color colour) {
        m_fillColour = colour;
    }
    
    protected boolean m_bShowValuesAsPercentages = true;
    protected boolean m_bShowPercentageBarsInTableCells = true;
    protected Color m_textColour;
    protected Color m_fillColour;
    protected Color m_backgroundColour;
    protected double m_fPercentValue = 0.0;
    protected int m_nCountValue = 0;
    protected JTable m_table;
    protected final DecimalFormat m_kFormatter = new DecimalFormat("#%");
    protected boolean m_bIsChartSelected = false;
}
