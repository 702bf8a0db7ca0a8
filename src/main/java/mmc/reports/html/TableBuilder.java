package mmc.reports.html;

import java.io.PrintWriter;

/**
 * Implements HTML table building to facilitate the bulk inclusion of table data in
 * formatted reports.
 * @see mmc.reports.TableBuilder
 * 
 * Example use:
 * <pre>
 *    public class HTMLReport 
 *    {
 *   
 *       HTMLReportBuilder kHTMLRBuilder = ... // inside the report builder.
 *   		 
 *       // begins a new table.
 *       TableBuilder kHTMLTBuilder = kHTMLRBuilder.createTableBuilder();
 *       
 *       if (kHTMLTBuilder != null)
 *       {
 * 	        kHTMLTBuilder.beginTable();
 *              
 * 	        // add a header for the queries columns	
 *          kHTMLTBuilder.beginRow();
 *              kHTMLTBuilder.addItem("Query");
 *              kHTMLTBuilder.addItem("Activity");
 *              kHTMLTBuilder.addItem("Pathway");
 *              kHTMLTBuilder.addItem("Description");
 *              kHTMLTBuilder.addItem("Duplicate");
 *          kHTMLTBuilder.endRow();
 *              
 *          // adds a row of data
 *          kHTMLTBuilder.beginRow();
 *              kHTMLTBuilder.addItem("Query");
 *              kHTMLTBuilder.addItem("Activity");
 *              kHTMLTBuilder.addItem("Pathway");
 *              kHTMLTBuilder.addItem("Description");
 *              kHTMLTBuilder.addItem("Duplicate");
 *          kHTMLTBuilder.endRow();
 *              
 *          // close the table.
 *          kHTMLTBuilder.endTable();
 *       }
 *   }
 *   </pre>
 */
public class TableBuilder implements mmc.reports.TableBuilder
{
    /**
     * Used only for escapeText, so cell and header text gets the same escaping and marker
     * expansion as the rest of the report.
     */
    private final HTMLReportBuilder m_kBuilder;
    private final PrintWriter       m_kWriter;

    /**
     * Creates a new TableBuilder for HTML formatted output.
     * 
     * @param kBuilder
     *                The HTMLReportBuilder managing the report.
     * 
     * @param kWriter
     *                the writer the table is sent to.
     */
    public TableBuilder( HTMLReportBuilder kBuilder, PrintWriter kWriter )
    {
        super();

        // Writes through the report's own PrintWriter; neither argument is checked for null.
        m_kWriter = kWriter;
        m_kBuilder = kBuilder;
    }

    /**
     * @see mmc.reports.TableBuilder#addItem(String)
     */
    public void addItem( String strText )
    {
        // Alignment 0 matches neither case below, so no align attribute is written.
        addItem(strText, 1, 1, 0);
    }

    /**
     * @see mmc.reports.TableBuilder#addItem(String, int)
     */
    public void addItem( String strText, int nSpan )
    {
        addItem(strText, 1, 1, nSpan);
    }

    /**
     * @see mmc.reports.TableBuilder#addItem(String, int, int)
     */
    public void addItem( String strText, int nRowSpan, int nColSpan )
    {
        addItem(strText, nRowSpan, nColSpan, 0);
    }

    /**
     * @see mmc.reports.TableBuilder#addItem(String, int, int, int)
     */
    public void addItem( String strText, int nRowSpan, int nColSpan, int nAlignment )
    {
        // clean up the text passed to the table
        strText = m_kBuilder.escapeText(strText);

        final StringBuffer kBuffer = new StringBuffer();

        kBuffer.append("<td");

        // Spans of 1 or less add no attribute, so zero or negative values act as 1. Example:
        // (text, 2, 3, 1) gives <td rowspan='2' colspan='3' align='CENTER'>.
        if (nRowSpan > 1)
        {
            kBuffer.append(" rowspan='");
            kBuffer.append(nRowSpan);
            kBuffer.append("'");
        }

        if (nColSpan > 1)
        {
            kBuffer.append(" colspan='");
            kBuffer.append(nColSpan);
            kBuffer.append("'");
        }
        
        // 1 centres the cell, 2 aligns it right
        if (nAlignment == 1)
            kBuffer.append(" align='CENTER'");
        else if (nAlignment == 2)
        	kBuffer.append(" align='RIGHT'");

        kBuffer.append(">");
        // Compared after escaping; an empty cell gets &nbsp; so it still has content.
        if ("".equals(strText))
            kBuffer.append("&nbsp;");
        else
            kBuffer.append(strText);
        kBuffer.append("</td>");
        m_kWriter.println(kBuffer.toString());
    }

    /** @see mmc.reports.TableBuilder#addHeader(String) */
    public void addHeader( String strHeader )
    {
        // clean up the text passed to the column headers.
        strHeader = m_kBuilder.escapeText(strHeader);

        final StringBuffer kBuffer = new StringBuffer();

        kBuffer.append("<th>");
        // Same empty-text rule as cells.
        if ("".equals(strHeader))
            kBuffer.append("&nbsp;");
        else
            kBuffer.append(strHeader);
        kBuffer.append("</th>");
        m_kWriter.println(kBuffer.toString());
    }

    /**
     * @see mmc.reports.TableBuilder#beginRow()
     */
    public void beginRow()
    {
        m_kWriter.println("<tr>");
    }

    /**
     * @see mmc.reports.TableBuilder#beginTable()
     */
    public void beginTable()
    {
        // Nothing checks that rows and tables are opened and closed in order; tags are written
        // exactly as called.
        m_kWriter.println("<table border='1' cellpadding='4' cellspacing='0'>");
    }

    /**
     * @see mmc.reports.TableBuilder#endRow()
     */
    public void endRow()
    {
        m_kWriter.println("</tr>");
    }

    /**
     * @see mmc.reports.TableBuilder#endTable()
     */
    public void endTable()
    {
        m_kWriter.println("</table>");
    }
}
