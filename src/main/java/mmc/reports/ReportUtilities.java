package mmc.reports;

import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.JWindow;

import mmc.gene.Gene;
import mmc.gene.GeneManager;
import mmc.gene.GeneUtilities;
import mmc.gene.IdentifierType;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.ui.CentralController;
import mmc.ui.viewer.JClassPlot;

/**
 * Helper methods for adding images and hyperlinks to a report.
 */
public class ReportUtilities {
    
    //**************************************************************************
    // Private Attributes
    //**************************************************************************
    
    
    /** The extension for the PNG image files. */
    private static final String
        m_ksPNGExtension = ".png";
    
    /** The title used in a HTML file for the legend image. */
    private static final String
        m_ksLegendTitle = "Legend";
    
    /** The default size of a JCChart. */
    private static final Dimension
        m_kDefaultJCChartSize = new Dimension( 640, 480);

    
    
    //**************************************************************************
    // Public Methods
    //**************************************************************************
    
    /**
     * Adds a chart image to the report.
     * @param rb The report builder used for generating all parts of the report.
     * @param sName The name of the output image.
     * @param chart The chart from which an image is exported.
     */
    public static void addChart(
        final ReportBuilder rb, 
        final String sName, 
        final JCChart chart){
        
        // This sets the caller's chart background to white, and the setting stays after the
        // export.
        chart.setBackground( Color.white);

        // force the chart draw() call without actually having it on the screen
        JWindow window = new JWindow();
        // The chart is only laid out and painted inside a displayed window. Showing it once, then
        // hiding it, forces that draw.
        window.setContentPane( chart);
        window.setSize( m_kDefaultJCChartSize);
        // The window is placed fully off-screen. With the 640 by 480 size this is (-690, -530), so
        // no part of it overlaps the visible desktop.
        window.setLocation( -(m_kDefaultJCChartSize.width + 50), -(m_kDefaultJCChartSize.height+50));
        window.setVisible( true);
        window.setVisible( false);
        

        try{
            // A result that is not a BufferedImage fails the cast. The Exception branch catches
            // that failure and reports it.
            BufferedImage bi = (BufferedImage)chart.snapshot( 2);
            ReportUtilities.addPNGImage( rb, sName, bi);        
        }
        catch(Exception e){
            CentralController.logMessage( "Unable to export image.");
            rb.addListItem( "Unable to export image.");
        }
        catch(OutOfMemoryError oome){
            CentralController.logMessage( "Image too large to export.");
            rb.addListItem( "Image too large to export.");
        }
        
        // Disposal runs after success or after either caught failure.
        window.dispose();
    }
        
    /**
     * Adds a chart legend to the report.
     * @param rb The report builder used for generating all parts of the report.
     * @param chart The chart from which the legend is used (for obtaining 
     *              the appropriate line thickness).
     * @param asLegend An array of strings used as labels for the legend.
     */
    public static void addChartLegend(
        final ReportBuilder rb, 
        final JCChart chart,
        final String[] asLegend){
        
        JList list = new JList();

        // The renderer is built from the chart so legend entries match the chart's line drawing.
        list.setCellRenderer( new JClassPlot.CustomListCellRenderer( chart));
        list.setListData( asLegend);
        list.setDoubleBuffered( false);
        // The image is sized from getSize, so the list must be given its preferred size. At zero
        // size no image could be created.
        list.setSize( list.getPreferredSize());
        list.setLocation( 0, 0);
        // addNotify makes the list displayable without putting it in a window, so it can be
        // painted.
        list.addNotify();

        addPNGImage( rb, m_ksLegendTitle, list); 
    }
    
    /**
     * Adds a PNG image of the component.
     * 
     * @param rb The report builder used for generating all parts of the report.
     * @param sName The name of the image; this will be used as the
     * name of the image file and html file, and as the subject of the
     * image's hyperlink.
     * @param component The component from which to take an image.
     */
    public static void addPNGImage(
        final ReportBuilder rb,
        final String sName, 
        final Component component){
        
        Dimension screenSize = component.getSize();
        BufferedImage image;

        try{
            // A width or height of 0 makes the BufferedImage constructor throw
            // IllegalArgumentException. That ends in the "Unable to export image" path.
            image = new BufferedImage( screenSize.width,screenSize.height, 
                BufferedImage.TYPE_INT_RGB);
            Graphics g = image.createGraphics();
            g.setClip( 0, 0, screenSize.width, screenSize.height);
            // TYPE_INT_RGB has no alpha, so the white fill sets the background for areas the
            // component leaves unpainted.
            g.setColor( Color.white);
            g.fillRect( 0, 0, screenSize.width, screenSize.height);
            component.printAll( g);
            image.flush();
                    
            ReportUtilities.addPNGImage( rb, sName, image);
        }
        catch(Exception e){
            CentralController.logMessage( "Unable to export image.");
            rb.addListItem( "Unable to export image.");
        }
        catch(OutOfMemoryError oome){
            CentralController.logMessage( "Image too large to export.");
            rb.addListItem( "Image too large to export.");
        }
    }
    
    /**
     * Adds a PNG image of the buffered image.
     * 
     * @param rb The report builder used for generating all parts of the report.
     * @param sName The name of the image; this will be used as the
     * name of the image file and html file, and as the subject of the
     * image's hyperlink.
     * @param image The image to export.
     */
    public static void addPNGImage( 
        final ReportBuilder rb,
        final String sName, 
        final BufferedImage image){

        // A null image is only logged. Unlike other failures, nothing is added to the report.
        if ( image == null ) {
            CentralController.logMessage( 
                "Image encoding failed: Cannot encode a null image.");    
            return;  
        }
        else{      
            OutputStream os;
            try {    
                os = rb.addImage( sName, m_ksPNGExtension);
                BufferedOutputStream bos = new BufferedOutputStream( os);
                ImageIO.write( image, "png", bos);
                bos.flush();
            }
            catch ( IOException ex ) {
                CentralController.logMessage( "Exception trying to write PNG to stream.");
                CentralController.logStackTrace( ex);
            }                
        }
    }
    
    /**
     * Generates a list of hyperlinks that can be printed out as
     * entries of a menu or list in a HTML report using the text provided by 
     * the descriptor and the gene URL provided by the gene protocol.
     *
     * @param krs The ReportBuilder from which hyperlinks are built.
     * @param aIdentifiers The gene identifiers of the genes for which to provide 
     * hyperlinks.
     * @return The array of Strings containing the hyperlinks. This
     * array can be empty, but not 'null'.
     */
    public static String[] getHyperLinks(
        final ReportBuilder krs, 
        final GeneItemIdentifier[] aIdentifiers){
        
        if ( aIdentifiers == null ) {
            throw new IllegalArgumentException( "The identifier array cannot be null.");
        }
        // An empty array returns before aIdentifiers[0] is read below.
        if ( aIdentifiers.length == 0 ) {
            return new String[0];
        }
        
        String[] asHyperlinks;
        Gene gene;
        IdentifierType identifierType;
        GeneUtilities.DescriptionProvider descriptionProvider;
        String sLinkURL;
        String sDescription;
        GeneManager geneManager;
        StringBuffer sbLinkText;

        // The identifier type comes from the first identifier's first provided type. Every link
        // uses it and its description provider.
        identifierType = GeneUtilities.getProvidedDatabaseIdentifierTypes( aIdentifiers[ 0])[ 0];
        descriptionProvider = GeneUtilities.createDescriptionProvider( 
            identifierType);
    
        // Now for each selected gene item identifier, retrieve the
        // corresponding gene and add the link to the summary.
        int nNumLinks = aIdentifiers.length;
        geneManager = CentralController.getGeneManager();

        asHyperlinks = new String[ nNumLinks];
        
        sbLinkText = new StringBuffer();
        for(int i = 0; i < nNumLinks; ++i){
            gene = geneManager.getGene( aIdentifiers[ i].getGeneItemIdentifier());
                    
            sDescription = descriptionProvider.getDescriptiveText(gene);
            sLinkURL     = GeneUtilities.getURL( gene, identifierType);
            // One buffer is reused for every link and cleared at the start of each pass.
            sbLinkText.setLength( 0);
            sbLinkText.append( krs.createLink( sLinkURL, sDescription));
            asHyperlinks[ i] = sbLinkText.toString();
        }         
        
        return asHyperlinks;        
    }
}
