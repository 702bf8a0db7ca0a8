package mmc.reports.html;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

import mmc.ui.CentralController;

/**
 * Creates numbered image files beside an HTML report and writes the matching
 * image tags into the report.
 */
public class ImageManager
{
    private int               m_nImageCount    = 0;
    private final PrintWriter m_kPrintWriter;
    private final String      m_ksBaseFileName;
    private final File        m_kParentDirectory;

    /**
     * Creates a new ImageManager.
     * 
     * @param kFile
     *                the report file; image files are named after it and
     *                placed in its directory.
     * @param kWriter
     *                the writer the image tags are sent to.
     */
    public ImageManager( File kFile, Writer kWriter )
    {
        super();

        if (kWriter == null)
            throw new IllegalArgumentException("Writer parameter can not be null.");
        m_kPrintWriter = new PrintWriter(kWriter, true);

        if (m_kPrintWriter.checkError())
            throw new IllegalArgumentException("Error occurred while initializing the print stream.");

        // The base name drops the last extension and adds "-image-": "report.html" gives
        // "report-image-", "a.b.html" gives "a.b-image-", "README" gives "README-image-".
        String strName = kFile.getName();
        final int iIndex = strName.lastIndexOf(".");

        if (iIndex != -1)
            m_ksBaseFileName = strName.substring(0, iIndex) + "-image-";
        else
            m_ksBaseFileName = strName + "-image-";

        // May be null for a bare file name; File(null, name) then resolves against the working
        // directory.
        m_kParentDirectory = kFile.getParentFile();
    }

    /**
     * Creates a new FileOutputStream to write a new image to, and returns the
     * output stream.
     * 
     * @param strAltText
     *                the alternative text of the image.
     * @param strExtension
     *                the extension of the image file.
     * 
     * @return An output stream to write the image to, or null if the file
     *         could not be opened.
     */
    public OutputStream addImage( String strAltText, String strExtension )
    {
        // Create the image file and name for the HTML document to reference.
        final String strImageFileName = m_ksBaseFileName + m_nImageCount + strExtension;
        // Counted before the file is opened, so a failed open still uses up its number and names
        // are never reused within one manager; the first image gets 0.
        m_nImageCount++; /*
                             * Increment the image count to prepare for the
                             * next image.
                             */

        // Connect to the image file.
        final File kImageFile = new File(m_kParentDirectory, strImageFileName);
        FileOutputStream kImageStream = null;

        try
        {
            kImageStream = new FileOutputStream(kImageFile);
        }
        catch (final FileNotFoundException e)
        {
            // Forget the file for now and continue processing.
            kImageStream = null;
            CentralController.logMessage("Failed to open image file: " + kImageFile.toString());
            CentralController.logStackTrace(e);
        }

        // The img tag is written even when the file failed to open. strExtension is appended as
        // given, so it needs its leading dot, and the alt text goes in unescaped.
        final StringBuffer kBuffer = new StringBuffer();
        kBuffer.append("<img src='");
        kBuffer.append(strImageFileName);
        kBuffer.append("' alt='");
        kBuffer.append(strAltText);
        kBuffer.append("' border='0' align='middle'>");
        m_kPrintWriter.println(kBuffer.toString());

        return kImageStream;
    }
}
