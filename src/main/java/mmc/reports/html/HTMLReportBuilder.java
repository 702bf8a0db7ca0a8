/*
 * Writes an HTML report straight to the given Writer, so output order is call order: beginReport
 * must come first, endReport last, and each beginList or beginDescriptionSet must be closed by its
 * end call. User text passes through escapeText, which HTML-escapes it and then turns the @link
 * and @emp markers made by createLink and createEmphasizedText into anchor and italic tags. Image
 * bytes go to streams handed out by the ImageManager. Tables come from createTableBuilder, which
 * shares this writer and escapeText. The stripe flag for description rows is state kept across all
 * description sets.
 */
package mmc.reports.html;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import mmc.reports.ReportBuilder;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.util.TextUtilities;

/**
 * Implements HTML format building mechanism for the general reporting interface.
 * 
 * Example use:
 * <pre>
 *      HTMLReportBuilder kReportBuilder;
 *      FileWriter        kOutputStream;
 * 
 *      // Create the output stream.
 *      kOutputStream = new FileWriter(kFile);
 * 
 *      // Create the report builder.
 *      kReportBuilder = new HTMLReportBuilder(kOutputStream, new ImageManager(kFile, kOutputStream));
 * 
 *      // Produce a report.
 *      kReportBuilder.beginReport("A simple report.");
 *          kReportBuilder.addHeader("A simple header.");
 * 
 *          kReportBuilder.beginList("A simple list.");
 *              kReportBuilder.addListItem("Item 1");
 *              kReportBuilder.addListItem("Item 2");
 *          kReportBuilder.endList();
 * 
 *          kReportBuilder.beginDescriptionSet("A simple description set.");
 *              kReportBuilder.addDescription("Term 1", "Description 1");
 *              kReportBuilder.addDescription("Term 2", "Description 2");
 *          kReportBuilder.endDescriptionSet();
 *      kReportBuilder.endReport();
 * 
 *      // Close the output file.
 *      kOutputStream.close();
 * </pre>
 */
public class HTMLReportBuilder implements ReportBuilder
{
    /**
     * Scratch buffer reused by printElement and emptied after each use, so it holds nothing
     * between calls.
     */
    private final StringBuffer m_reusableStringBuffer;
    private final PrintWriter  m_printWriter;
    /**
     * May be null, since the constructor does not check it; any image call would then fail.
     */
    private final ImageManager m_kImageManager;

    /**
     * Chooses the stripe colour of the next description row. It is only flipped, never reset, so
     * striping carries on from one description set to the next.
     */
    private boolean            m_bIsOddRow;
    private final String       m_strOddRowAttributes  = "align='left' bgcolor='#eeeeff'";

    private final String       m_strEvenRowAttributes = "align='left' bgcolor='white'";

    /**
     * Creates a new HTMLReportBuilder
     * 
     * @param kWriter
     *                the <code>Writer</code> to send the report to.
     *                
     * @param kImageManager
     *                the manager that creates the report's image files.
     */
    public HTMLReportBuilder( Writer kWriter, ImageManager kImageManager )
    {
        super();

        if (kWriter == null)
            throw new IllegalArgumentException("Writer parameter can not be null.");

        // Autoflush makes each println flush the underlying Writer.
        m_printWriter = new PrintWriter(kWriter, true);

        if (m_printWriter.checkError())
            throw new IllegalArgumentException("Error occurred while initializing the print stream.");
        m_reusableStringBuffer = new StringBuffer();
        m_kImageManager = kImageManager;
        m_bIsOddRow = true;
    }

    /**
     * @see mmc.reports.ReportBuilder#addDescription(String, String)
     */
    public void addDescription( String strTerm, String strDescription )
    {
        strDescription = escapeText(strDescription);
        m_printWriter.println("<tr>");
        // The term and the description cells both use the same stripe so the whole row shares one
        // colour.
        printElement("th", m_bIsOddRow ? m_strOddRowAttributes : m_strEvenRowAttributes, strTerm);
        printElement("td", m_bIsOddRow ? m_strOddRowAttributes : m_strEvenRowAttributes, strDescription);
        m_printWriter.println("</tr>");
        // Three descriptions in a row come out odd, even, odd, and the next set would start on
        // even.
        m_bIsOddRow = !m_bIsOddRow;
    }

    /**
     * @see mmc.reports.ReportBuilder#addHeader(String)
     */
    public void addHeader( String strText )
    {
        // Empty attributes still give a space after the tag name, as in "<h2 >Title</h2>".
        printElement("h2", "", escapeText(strText));
    }

    /**
     * Creates a new image through the image manager and returns the output
     * stream to write it to.
     * 
     * @param strFileName
     *                the alternative text of the image.
     * @param strExtension
     *                the extension of the image file.
     *                
     * @return An output stream to write the image to.
     */
    public OutputStream addImage( String strFileName, String strExtension )
    {
        // Only the alt text is escaped; the ImageManager builds the file name from its own counter
        // and the extension.
        strFileName = HTMLReportBuilder.this.escapeText(strFileName);
        return m_kImageManager.addImage(strFileName, strExtension);
    }

    /**
     * @see mmc.reports.ReportBuilder#addListItem(String)
     */
    public void addListItem( String strListItem )
    {
        strListItem = HTMLReportBuilder.this.escapeText(strListItem);
        m_printWriter.println(strListItem + "<br>");
    }

    /**
     * @see mmc.reports.ReportBuilder#beginDescriptionSet(String)
     */
    public void beginDescriptionSet( String strTitle )
    {
        printElement("h3", "", escapeText(strTitle));
        // Opens a div and table that only endDescriptionSet closes.
        m_printWriter.println("<div style='font-size: 12pt;'><table border='0' cellpadding='2' cellspacing='1'>");
    }

    /**
     * @see mmc.reports.ReportBuilder#beginList(String)
     */
    public void beginList( String kTitle )
    {
        printElement("h4", "", escapeText(kTitle));
        m_printWriter.println("<ul>");
    }

    /**
     * @see mmc.reports.ReportBuilder#beginReport(String)
     */
    public void beginReport( String strTitle )
    {       
        // Make a best effort to free un-needed memory.
        System.gc();

        // Escape the model name.
        final String strModelName = escapeText(strTitle);

        // Begin coding the report.
        m_printWriter.println("<html>");
        printElement("title", "", strModelName);
        m_printWriter.println("<body bgcolor='#ffffff' text='#000000'>");
        m_printWriter.println("<table border='0' cellspacing='0'>");
        m_printWriter.println("<tr>");
        m_printWriter.println("<td>");
        // The logo's img tag is written inside this anchor when the ImageManager writes to the
        // same Writer, as in the class example.
        m_printWriter.println("<a href='http://www.reportvendor.example/'>");
        try
        {
            final ImageIcon kImageIcon = Icons.m_kHTMLLogo;
            BufferedImage kOutputImage;

            // Get the image onto the graphics object
            kOutputImage = new BufferedImage(kImageIcon.getIconWidth(), kImageIcon.getIconHeight(),
                    BufferedImage.TYPE_INT_RGB);
            // Drawing onto a TYPE_INT_RGB image gives ImageIO a plain raster that it can encode as
            // PNG.
            kOutputImage.getGraphics().drawImage(kImageIcon.getImage(), 0, 0, null);

            // Encode the image.
            if (kOutputImage == null)
            {
                CentralController.logMessage("Unable to encode MMC Logo for HTML Report.");
            }
            else
            {
                // The extension includes its dot because ImageManager appends it directly. For a
                // report named "out.html", the first image becomes "out-image-0.png".
                final OutputStream         kOutput       = addImage("MMC Logo", ".png");
                final BufferedOutputStream kImageStream = new BufferedOutputStream(kOutput);

                ImageIO.write(kOutputImage, "png", kImageStream);
                kImageStream.flush();
                // Closing here releases the image file; the report writer itself stays open.
                kImageStream.close();
            }
        }
        catch (final Exception e)
        {
            // Any failure while encoding or writing the logo is logged, and the report goes on
            // without it.
            CentralController.logMessage("Exception occured while trying to encode MMC Logo for HTML Report.");
            CentralController.logStackTrace(e);
        }
        m_printWriter.println("</a>");
        m_printWriter.println("</td>");
        // The title goes inside the same table row, beside the logo cell.
        m_printWriter.print("<td><h1>");
        m_printWriter.print(strModelName);
        m_printWriter.println("</h1></td>");
        m_printWriter.println("</tr>");
        m_printWriter.println("</table>");
    }

    /**
     * @see mmc.reports.ReportBuilder#createEmphasizedText(java.lang.String)
     */
    public String createEmphasizedText( String strText )
    {
        // The marker is not escaped or converted here; it becomes an italic tag only when the
        // returned string later passes through escapeText.
        final StringBuffer kEmpText = new StringBuffer();

        kEmpText.append("@emp=");
        kEmpText.append(strText);
        kEmpText.append("@endemp");

        return kEmpText.toString();
    }

    /**
     * @see mmc.reports.ReportBuilder#createLink(String, String)
     */
    public String createLink( String strUrl, String strText )
    {
        final StringBuffer kEmpText = new StringBuffer();

        // For example, createLink("a.html", "Go") returns "@link=a.html@text=Go@endlink", which
        // escapeText turns into <a href="a.html">Go</a>.
        kEmpText.append("@link=");
        kEmpText.append(strUrl);
        kEmpText.append("@text=");
        kEmpText.append(strText);
        kEmpText.append("@endlink");

        return kEmpText.toString();
    }

    /**
     * @see mmc.reports.ReportBuilder#createTableBuilder()
     */
    public mmc.reports.TableBuilder createTableBuilder()
    {
        // The table builder writes through the same PrintWriter, so its rows appear at the point
        // in the report where they are built.
        return new TableBuilder(this, m_printWriter);
    }

    /**
     * @see mmc.reports.ReportBuilder#endDescriptionSet()
     */
    public void endDescriptionSet()
    {
        m_printWriter.println("</table></div>");
    }

    /**
     * @see mmc.reports.ReportBuilder#endList()
     */
    public void endList()
    {
        m_printWriter.println("</ul>");
    }

    /**
     * @see mmc.reports.ReportBuilder#endReport()
     */
    public void endReport()
    {
        m_printWriter.println("<hr noshade size='1'>");
        m_printWriter.println("<font size='-1'>");
        m_printWriter.println("<em>");
        m_printWriter
                .println("Produced with <a href='http://www.toolmaker.example/'>Toolmaker Labs</a>"
                        + "' GeneLinker<sup>TM</sup> " + UserVisibleStrings.g_ksApplicationStreamName + "  "
                        + UserVisibleStrings.g_ksApplicationReleaseVersion);
        m_printWriter.println("</em>");
        m_printWriter.println("</font>");
        m_printWriter.println("</hr>");
        m_printWriter.println("</body>");
        m_printWriter.println("</html>");
        // Pushes out any remaining text; closing the Writer is left to the caller.
        m_printWriter.flush();

        // Make a best effort to free memory.
        System.gc();
    }

    protected String escapeText( String strText )
    {
        // Escaping comes first so that the anchor and italic tags added next are not escaped
        // themselves; the marker contents end up in the output in escaped form.
        strText = TextUtilities.escapeHtmlSpecialCharacters(strText);
        // The non-greedy groups let several links on one line match separately. A marker with an
        // empty URL or empty text does not match and stays as literal text.
        strText = strText.replaceAll("@link=(.+?)@text=(.+?)@endlink", "<a href=\"$1\">$2</a>");
        // Emphasis is converted after links, so an emphasis marker inside link text still becomes
        // italic.
        strText = strText.replaceAll("@emp=(.+?)@endemp", "<I>$1</I>");

        return strText;
    }

    public void insertImage( String strFileName )
    {
        // The file name is written as given and resolves relative to the report's location.
        m_printWriter.println("<br><img src='" + strFileName + "'>");
    }

    /* Add an experiment name with icon. */
    public void insertExperimentNameWithIcon( String strName, String strFileName )
    {
        strName = escapeText(strName);
        // The image comes before the name, followed by two non-breaking spaces.
        insertImage(strFileName);
        m_printWriter.println("&nbsp; &nbsp;" + strName);
    }

    private void printElement( String strTag, String strAttributes, String strText )
    {
        String strOutput;

        // Locking the shared buffer keeps two callers from mixing their tags in it.
        synchronized (m_reusableStringBuffer)
        {
            m_reusableStringBuffer.append('<');
            m_reusableStringBuffer.append(strTag);
            m_reusableStringBuffer.append(' ');
            m_reusableStringBuffer.append(strAttributes);
            m_reusableStringBuffer.append('>');
            m_reusableStringBuffer.append(strText);
            m_reusableStringBuffer.append("</");
            m_reusableStringBuffer.append(strTag);
            m_reusableStringBuffer.append('>');

            strOutput = m_reusableStringBuffer.toString();
            // Without this reset, each element would repeat all the earlier ones.
            m_reusableStringBuffer.setLength(0);
        }

        m_printWriter.println(strOutput);
    }
}
