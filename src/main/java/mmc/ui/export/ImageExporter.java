/*
 * Exports components supplied by an Exportable as PNG, SVG or PDF files in response to an image
 * export event. export queues a task on the controller's worker thread. That task first calls
 * getFilenameFromUser, which shows a save dialog and stores the chosen filter and the ticked
 * elements in fields, and then writes one file per ticked element. Each file name joins the chosen
 * base name, the element's suffix and the filter's extension. PNG output paints the component into
 * a BufferedImage, while SVG and PDF both start from a Batik SVGGraphics2D, and PDF is made by
 * transcoding that SVG. Java 3D canvases are read back through a raster instead of being printed.
 */
package mmc.ui.export;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.vecmath.Point3f;

import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.event.ImageExportEvent;
import mmc.ui.event.ImageExportListener;
import mmc.ui.util.Dialog;
import mmc.ui.util.MMCFileFilter;
import mmc.ui.vis.eisen.ColourMatrixPlot;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.fop.svg.PDFTranscoder;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * This class implements the functionality for exporting an image of
 * a GUI component to a file for persistence.  This is particularly useful
 * for a plotting functionality.
 *
 */
public class ImageExporter implements ImageExportListener
{
    /**
     * Supplies both the element list offered in the dialog and the component looked up for each
     * identifier during export.
     */
    private Exportable m_exportableComponent;
    /**
     * Base name filled in when the save dialog opens; it is never null, because both constructors
     * fall back to "image".
     */
    private final String m_ksFileName;
    /**
     * The three extension lists are handed to the filters below and are filled by
     * configureFileChooser, which runs after these field initialisers.
     */
    private final List m_kPNGExtensionList = new ArrayList();
    private final List m_kSVGExtensionList = new ArrayList();
    private final List m_kPDFExtensionList = new ArrayList();
    private final MMCFileFilter m_kPNGFilter =
        new MMCFileFilter(m_kPNGExtensionList,
                          "PNG Image Files (*.png)");
    private final MMCFileFilter m_kSVGFilter =
        new MMCFileFilter(m_kSVGExtensionList,
                          "SVG Image Files (*.svg)");
    private final MMCFileFilter m_kPDFFilter =
        new MMCFileFilter(m_kPDFExtensionList,
                          "PDF Image Files (*.pdf)");
 
    /**
     * Filter from the last approved dialog, compared by identity against the three filters to pick
     * format and extension; any filter other than PNG or SVG is treated as PDF.
     */
    private MMCFileFilter m_selectedFilter = null;

    /**
     * Elements ticked in the last approved dialog; set only on approval, and read by the export
     * loop and by anyTargetFileExists.
     */
    private Collection m_cComponentsToExport;

    public ImageExporter(Exportable a_kComponentToExport)
    {
        m_exportableComponent = a_kComponentToExport;
        m_ksFileName = "image"; 
        configureFileChooser();
    }

    public ImageExporter(Exportable a_kComponentToExport, String a_ksFileNameToExportTo)
    {
        m_exportableComponent = a_kComponentToExport;
        // A null name is replaced by the same default as the one-argument constructor.
        if (a_ksFileNameToExportTo == null)
        {
            m_ksFileName = "image";
        }
        else
        {
            m_ksFileName = a_ksFileNameToExportTo;
        }
        configureFileChooser();
    }

    private void configureFileChooser()
    {
        // Entries carry no leading dot; the dotted extensions are chosen separately in export and
        // getFilenameFromUser.
        m_kPNGExtensionList.add("png");
        m_kSVGExtensionList.add("svg");
        m_kPDFExtensionList.add("pdf");
    }

    public void export(ImageExportEvent a_kEvent)
    {
        //Utilise the Queue
        CentralController.getWorkerThread().execute(
            new Runnable()
            {
                public void run()
                {
                    CentralController.logMessage("Export called");
                    CentralController.setStatusMessage("Choose file for image export.");
                    // This worker task waits here until the dialog closes; null means the dialog
                    // was cancelled or an overwrite was declined.
                    String fileName = getFilenameFromUser();

                    // Same mapping as in getFilenameFromUser: the PNG filter gives ".png", the SVG
                    // filter ".svg", and anything else ".pdf".
                    String extension = "";
                    if( m_selectedFilter==m_kPNGFilter)
                        extension = ".png";
                    else if(m_selectedFilter==m_kSVGFilter)
                        extension = ".svg";
                    else
                        extension = ".pdf";

                    CentralController.setApplicationWaiting(true);
                    
                    if (fileName != null)
                    {
                        //Write an image for each selected component
                        Iterator it = m_cComponentsToExport.iterator();
                        while (it.hasNext())
                        {
                            // Perform a manual GC before each export
                            System.gc();

                            ExportableComponentElement expElement = (ExportableComponentElement)it.next();


                            // The element only carries an identifier; the Exportable turns it into
                            // the actual component to draw.
                            Component exportedComponent = m_exportableComponent.getExportableComponent(expElement.getIdentifier());
                            //Defines the file name and extension
                            File imagefile = new File(fileName + expElement.getDefaultFilenameSuffix() + extension);

                            // PNG is rasterised directly; the other formats share an SVG rendering
                            // built below.
                            if(m_selectedFilter==m_kPNGFilter)
                            {
                                exportAsPNG(imagefile, exportedComponent);
                            }
                            else
                            {
                                // Built once per element and shared by the SVG and PDF branches,
                                // then disposed after the file is written.
                                SVGGraphics2D kSVGGraphics2D = readComponentIntoSVGGenerator(exportedComponent);

                                if (m_selectedFilter==m_kSVGFilter)
                                {
                                    exportAsSVG(kSVGGraphics2D, imagefile);
                                }
                                else if(m_selectedFilter==m_kPDFFilter)
                                {
                                    exportAsPDF(kSVGGraphics2D, imagefile);
                                }
                                kSVGGraphics2D.dispose();

                            }
                        }

                    }
                    // Also runs when the dialog was cancelled, so the waiting state set above is
                    // cleared in that case too.
                    CentralController.setThrobbing(false);
                    CentralController.setApplicationWaiting(false);
                 }
            }
        );
    }

    private void exportAsSVG(SVGGraphics2D a_kSVGGraphics, File a_kOutputFile)
    {
        try
        {
            // Writes the SVG text as UTF-8; closing the BufferedWriter also closes the underlying
            // file stream.
            BufferedWriter kSVGWriter =  new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(a_kOutputFile), "UTF-8"));
            a_kSVGGraphics.stream(kSVGWriter, true);
            kSVGWriter.flush();
            kSVGWriter.close();
        }
        catch (FileNotFoundException ex)
        {
            CentralController.logMessage(ex.getMessage());
        }
        catch (IOException ex)
        {
            CentralController.logMessage(ex.getMessage());
        }
    }

    /**
     * Creates the PDF by feeding the SVG text to the FOP transcoder through a pipe: a second
     * thread writes into the PipedWriter while this thread's transcoder reads from the connected
     * PipedReader.
     */
    private void exportAsPDF(final SVGGraphics2D a_kSVGGraphics, File a_kOutputFile)
    {
        try
        {
            // Create a PDF transcoder object.
            PDFTranscoder kPDFTranscoder = new PDFTranscoder();

            final PipedWriter kOut = new PipedWriter();

            Runnable kGenerateSVG =
                new Runnable() {
                public void run() {

                    try
                    {
                        // Stream out SVG to the provided Writer.
                        a_kSVGGraphics.stream(kOut, true);
                        kOut.flush();
                        // Closing the writer ends the stream on the reading side, which lets the
                        // transcoder finish.
                        kOut.close();
                    }
                    catch (IOException ex)
                    {
                        CentralController.logMessage(ex.getMessage());
                    }
                }
            };

            // Connects the pipe before the generating thread starts, because writing to an
            // unconnected PipedWriter fails with an IOException.
            BufferedReader kReader = new BufferedReader(new PipedReader(kOut));

            // The SVG is written on its own thread because a pipe's buffer is bounded: writing all
            // of it on this thread before reading could block forever once the buffer fills.
            Thread kT = new Thread(kGenerateSVG);
            //Launch the SVG generation
            kT.start();



            //Create a stream to write the PDF to a file.
            OutputStream kOutputWriter = new FileOutputStream(a_kOutputFile);

            // Create an input TranscoderInput.
            TranscoderInput kTranscoderInput =
                new TranscoderInput(kReader);
            TranscoderOutput kTranscoderOutput =
                new TranscoderOutput(kOutputWriter);
            // Reads from the pipe until the generating thread closes it, writing the PDF into the
            // file stream.
            kPDFTranscoder.transcode(kTranscoderInput, kTranscoderOutput);
            kOutputWriter.flush();
            kOutputWriter.close();
        }
        catch (IOException ex)
        {
            CentralController.logMessage(ex.getMessage());
        }
        catch (TranscoderException ex)
        {
            CentralController.logMessage(ex.getMessage());
        }
    }

    /**
     * Renders the component into a BufferedImage and writes it as PNG, or logs a message when no
     * image could be produced.
     */
    private void exportAsPNG(File a_kOutputFile, Component a_kComponent)
    {
        BufferedImage bufImage = null;

        // Java 3D canvases are captured by reading back their rendered raster, which yields null
        // when the Java 3D classes are unavailable.
        if (a_kComponent instanceof Canvas3D)
        {
            //Read component into Buffered Image
            bufImage = get3DPlotAsImage(a_kComponent);

        }
        else
        {
            //Dimension of the exported component (in pixels)
            Dimension componentDim = a_kComponent.getSize();

            // RGB by default; a panel whose first child is a ColourMatrixPlot gets an
            // indexed-colour image instead.
            int imageType = BufferedImage.TYPE_INT_RGB;
            //The matrix plot is exported as an indexed-colour image.
            if (a_kComponent instanceof JPanel)
            {
                JPanel panel = (JPanel)a_kComponent;
                // Checked first because getComponent(0) throws on a panel with no children.
                if (panel.getComponentCount()>0)
                {
                   if (panel.getComponent(0) instanceof ColourMatrixPlot)
                   {
                       imageType = BufferedImage.TYPE_BYTE_INDEXED;
                   }
                }

            }

            //Read component into Buffered Image
            bufImage = new BufferedImage(componentDim.width, componentDim.height, imageType);
            Graphics2D g2D = bufImage.createGraphics();
            g2D.setClip(0, 0, componentDim.width, componentDim.height);
            // White is painted first so that areas the component leaves unpainted come out white
            // rather than black in the RGB image.
            g2D.setColor(Color.white);
            g2D.fillRect(0, 0, componentDim.width, componentDim.height);
            // printAll paints the component and all its children onto the image, clipped to its
            // size.
            a_kComponent.printAll(g2D);
            g2D.dispose();
        }
        //Export Buffered Image
        if (bufImage != null)
        {
            // A failed write is only logged, and the loop in export goes on to the next element.
            try
            {
                //Write to file
                FileOutputStream fileOut = new FileOutputStream(a_kOutputFile);
                BufferedOutputStream bufOut = new BufferedOutputStream(fileOut);
                //Write the image to the output stream
                ImageIO.write(bufImage, "png", bufOut);
                bufOut.flush();
                bufOut.close();
            }
            catch (IOException ex)
            {
                CentralController.logMessage(ex.getMessage());
            }
        }
        else
        {
            // Reached when get3DPlotAsImage returned null.
            CentralController.logMessage("Attempted to export null image.");
        }
    }

    /**
     * Shows the save dialog and returns the chosen path with its extension removed, or null if the
     * user cancels or declines an overwrite. On approval it also stores the ticked elements and
     * the chosen filter in fields, and remembers the directory in the user preferences.
     */
    private String getFilenameFromUser()
    {
        String strImageFileName = null;

        // Directory of the last approved export; when it is absent the chooser keeps its default
        // directory.
        String ksLastPath = CentralController.getUserPreferences().get("mmc.genelinker.lastpath.image_export");
        JFileChooser kExportFileChooser = new JFileChooser();

        if (ksLastPath != null)
        {
            kExportFileChooser.setCurrentDirectory(new File(ksLastPath));
        }

        kExportFileChooser.addChoosableFileFilter(m_kPDFFilter);
        kExportFileChooser.addChoosableFileFilter(m_kSVGFilter);
        kExportFileChooser.addChoosableFileFilter(m_kPNGFilter);
        // Removing the accept-all filter leaves only the three MMCFileFilters, which the cast of
        // getFileFilter below relies on.
        kExportFileChooser.removeChoosableFileFilter(kExportFileChooser.getAcceptAllFileFilter());
        // PNG, the filter added last, is the one offered (addChoosableFileFilter no longer makes
        // each added filter current).
        kExportFileChooser.setFileFilter(m_kPNGFilter);

        // Fills in the base name, such as "image", as the proposed file name.
        kExportFileChooser.setSelectedFile(new File(m_ksFileName));

        //Components to be exported
        List kExportableComponentElements = m_exportableComponent.getExportableComponents();

        // The panel is built even when it is not shown, so with a single element that element's
        // default export state alone decides whether it is selected.
        ExportableComponentPanel kComponentPanel = new ExportableComponentPanel(
            kExportableComponentElements);
        // Check boxes are only worth showing when there is a choice between at least two
        // components.
        if (kExportableComponentElements.size() > 1)
        {
            kExportFileChooser.setAccessory(kComponentPanel);
        }

        int nExportFileChooserResult =
            kExportFileChooser.showSaveDialog(CentralController.getMainFrame());

        //A save location was selected
        if (nExportFileChooserResult == JFileChooser.APPROVE_OPTION)
        {
            //Set the components to be exported
            m_cComponentsToExport = kComponentPanel.getSelectedComponentIdentifiers();

            //Capture the extension
            m_selectedFilter = (MMCFileFilter)kExportFileChooser.getFileFilter();

            File kSelectedFile = kExportFileChooser.getSelectedFile();

            // Remembers the parent directory of the chosen file for the next export.
            CentralController.getUserPreferences().set("mmc.genelinker.lastpath.image_export",
                kSelectedFile.getParentFile().getAbsolutePath());

            // Extension of the chosen format, used both to strip the typed name and to test for
            // existing files.
            String extension = "";
            if( m_selectedFilter==m_kPNGFilter)
                extension = ".png";
            else if(m_selectedFilter==m_kSVGFilter)
                extension = ".svg";
            else
                extension = ".pdf";

            //Removes the selected extension
            if (kSelectedFile.getAbsolutePath().endsWith(extension))
            {
                // Strips from the last dot, which is the start of the matched extension:
                // "/tmp/plot.png" with the PNG filter becomes "/tmp/plot".
                strImageFileName = kSelectedFile.getAbsolutePath()
                .substring(0, kSelectedFile.getAbsolutePath().lastIndexOf('.'));
            }
            else
            {
                // A name without the chosen extension is kept whole: "/tmp/plot" stays as it is,
                // and "/tmp/plot.svg" under the PNG filter keeps ".svg", with ".png" added later.
                strImageFileName = kSelectedFile.getAbsolutePath();
            }

            // Warn user if they are about to overwrite the file.
            if (anyTargetFileExists(strImageFileName, extension))
            {

                // The message names the file as typed, not the suffixed files that actually exist.
                String message =
                    MessageFormat.format(
                        UserVisibleStrings.g_ks_OverwriteFileMessage,
                        new String[] {kSelectedFile.getName()});

                MMCJTextAreaAsJLabel text = new MMCJTextAreaAsJLabel(message);
                JPanel panel = new JPanel();
                panel.add(text);
                text.setPreferredSize(new Dimension(200, 50));
                panel.setBorder(new EmptyBorder(10, 10, 10, 10));

                // Any answer other than OK returns null, so export writes nothing.
                int option = Dialog.showConfirmationDialog(
                    CentralController.getMainFrame(),"File Exists", panel);
                if (option != Dialog.m_knOKResult)
                {
                    return null;
                }
            }
        }

        return strImageFileName;
    }

    /**
     * Builds the same names as export and returns true at the first one found on disk, e.g. base
     * "/tmp/plot", suffix "_legend" and ".png" give "/tmp/plot_legend.png".
     */
    private boolean anyTargetFileExists(String a_strBaseName, String a_strExtension)
    {
        Iterator it = m_cComponentsToExport.iterator();
        while (it.hasNext())
        {
            ExportableComponentElement kElement = (ExportableComponentElement)it.next();
            if (new File(a_strBaseName + kElement.getDefaultFilenameSuffix() + a_strExtension).exists())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders the component into a fresh SVG DOM document with an "svg" root and returns the
     * generator, which the caller streams out and disposes.
     */
    private SVGGraphics2D readComponentIntoSVGGenerator(Component a_kComponent)
    {
        //Set the canvas size
        Dimension componentDim = a_kComponent.getSize();

        //New SVGGraphics2D (Document)
        DOMImplementation domImpl =
            GenericDOMImplementation.getDOMImplementation();
        Document document =
                domImpl.createDocument((String)null, "svg", null);
        SVGGraphics2D kSVGGraphics2D = new SVGGraphics2D(document);

        //Java3D (3D plot)
        if (a_kComponent instanceof Canvas3D)
        {
            // The 3D plot is embedded as a single bitmap, and only the 2D branch sets the SVG
            // canvas size.
            BufferedImage bufImage = get3DPlotAsImage(a_kComponent);
            //Insert the image into the kSVGDocument
            kSVGGraphics2D.drawImage(bufImage, 0, 0, null);
        }
        //J2D (2D Plot)
        else
        {
            //Print all the lines and shapes
            kSVGGraphics2D.setClip(0, 0, componentDim.width, componentDim.height);
            kSVGGraphics2D.setColor(Color.white);
            kSVGGraphics2D.fillRect(0, 0, componentDim.width, componentDim.height);
            // Sizes the SVG canvas to the component, in pixels.
            kSVGGraphics2D.setSVGCanvasSize(componentDim);
            a_kComponent.printAll(kSVGGraphics2D);

        }

        return kSVGGraphics2D;
    }

    /**
     * Reads the rendered colour buffer of a Canvas3D into an RGB image of the component's size,
     * returning null when the Java 3D classes cannot be loaded.
     */
    private BufferedImage get3DPlotAsImage(Component a_kComponent)
    {
        //Read component into Buffered Image
        BufferedImage bufImage = null;
        try
        {
            // A colour-only raster covering the whole canvas from (0, 0), backed by an RGB image
            // of the canvas's width and height that readRaster fills.
            Raster raster = new Raster(new Point3f(-1.0f, -1.0f, -1.0f),
                                       Raster.RASTER_COLOR,
                                       0, 0,
                                       a_kComponent.getWidth(),
                                       a_kComponent.getHeight(),
                                       new ImageComponent2D(ImageComponent2D.FORMAT_RGB,
                                                        new BufferedImage(a_kComponent.getWidth(),
                                                                          a_kComponent.getHeight(),
                                                                          BufferedImage.TYPE_INT_RGB)),
                                       null);
            Canvas3D kComp = (Canvas3D)a_kComponent;
            kComp.getGraphicsContext3D().readRaster(raster);
            // The image read back is the one held by the raster's ImageComponent2D.
            bufImage = raster.getImage().getImage();
        }
        catch (java.lang.NoClassDefFoundError ex)
        {
            //Catch if Java 3D not installed
        }
        // Stays null if NoClassDefFoundError was caught above.
        return bufImage;
    }

    /**
     * Checked exception that carries its message as an array of lines.
     */
    private class ExporterError extends Exception
    {
        //String error message
        final String[] m_kasError;

        /**
         * Constructor for Exception with single string lines of error
         *
         * @param a_strError String
         */
        ExporterError(String a_strError)
        {
            // A single message becomes a one-element array, so reportError treats both forms the
            // same way.
            m_kasError = new String[1];
            m_kasError[0] = a_strError;
        }

        /**
         * Constructor for Exception which contains a string[] with each element
         * is a concatonated part of the error message.
         *
         * @param a_astrError String[]
         */
        ExporterError(String[] a_astrError)
        {
            m_kasError = a_astrError;
        }

        /**
         * Logs and displays the error message.
         */
        public void reportError()
        {
            CentralController.logMessage(m_kasError);
            CentralController.showErrorDialog(m_kasError);
        }
    }

}
