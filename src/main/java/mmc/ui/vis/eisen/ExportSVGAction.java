package mmc.ui.vis.eisen;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import mmc.ui.CentralController;
import mmc.util.GeneralUtilities;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * This class is responsible for saving SVG files.
 * 
 */
public final class ExportSVGAction
	extends AbstractAction
{
	private ColourMatrixPlot m_rPlot;

   /**
   * Simple constructor.
   * 
   * @param p_sMenuText Text to be displayed in popup menu.
   * @param p_rPlot Reference to plot which is to be saved.
   */
	public ExportSVGAction
		(
			String p_sMenuText,
			ColourMatrixPlot p_rPlot
		)
	{
		super(p_sMenuText);
		m_rPlot = p_rPlot;
	}

/**
 * Constructor.
 * 
  * @param sText Text to be displayed in popup menu.
  * @param rIcon Icon to appear next to the popup menu.
  * @param p_rPlot Reference to plot which is to be saved.
  */
	public ExportSVGAction
		(
			String sText,
			Icon rIcon,
			ColourMatrixPlot p_rPlot
		)
	{
		super(sText, rIcon);
		m_rPlot = p_rPlot;
	}

	/*
   * Called when the user selects the export SVG option.
   * 
   */
	public void actionPerformed(ActionEvent p_kEvent)
	{
		// All export work runs on the application's worker thread rather than the caller's.
		CentralController.getWorkerThread().execute
		(
			new Runnable()
			{
				public void run()
				{					
					CentralController.logMessage("SVG Export called");

					CentralController.setApplicationWaiting(true);

					CentralController.setStatusMessage("Choose file for image export.");

					File kFile = GeneralUtilities.getUserSelectedFile
						(
							CentralController.getMainFrame(),
							"mmc.genelinker.lastpath.export_image",
							false,
							"svgoutput.svg"
						);

					// A null file means the user cancelled; nothing is written.
					if (kFile != null)
					{
						try
						{
							boolean bSuccessfullyWrittenFile = false;
							CentralController.setThrobbing(true);
							CentralController.setStatusMessage("Exporting SVG to file: " + kFile.getName());

							try
							{
	
								DOMImplementation impl = GenericDOMImplementation.getDOMImplementation();
						
								Document document = impl.createDocument(null,"svg",null);
								SVGGraphics2D kSvgGenerator = new SVGGraphics2D(document);
									
								// Bounds come from the preferred size, so the whole plot is
								// exported, not just the visible part.
								Dimension kPreferredSize = m_rPlot.getPreferredSize();
		
							    RowColumnBounds kBounds =
							    	m_rPlot.determineRowColumnBounds(new Rectangle(0, 0, kPreferredSize.width, kPreferredSize.height));
		
								m_rPlot.drawColourArrayPlot(kSvgGenerator, kBounds);
		
								CentralController.logMessage("SVG drawing completed.");
		
								// With false, Batik writes styling as attributes instead of CSS
								// style properties.
								boolean bUseCSS = false;
						
								FileWriter kFileWriter = new FileWriter(kFile);
				
								Writer out = new BufferedWriter(kFileWriter);
								try
								{
									kSvgGenerator.stream(out, bUseCSS);
								}
								finally
								{
									out.close();
								}
								bSuccessfullyWrittenFile = true;
						
								CentralController.logMessage("SVG file written.");

							}
								catch(OutOfMemoryError e)
							{
								String[] asMessages =
								{
									"Ran out of memory making SVG file:" + kFile.getName(),
									"",
									"You might want to try exporting an image with fewer components."
								};

								CentralController.logMessage(asMessages);
								CentralController.showErrorDialog(asMessages);
							}
							catch (IOException e)
							{
								String sMessage = "Error writing out file: " + kFile.getName();

								CentralController.logMessage(sMessage);
								CentralController.showErrorDialog(sMessage);
							}
							catch (Exception e)
							{
								String sMessage = "Error creating file: " + kFile.getName();

								CentralController.logMessage(sMessage);
								CentralController.showErrorDialog(sMessage);
							}
							finally
							{
								// Any failure leaves no partial file behind.
								if (bSuccessfullyWrittenFile == false)
								{
									//Delete the file, as we only expect to furnish the user
									//with a completed file or none at all.
									kFile.delete();
								}
							}
						}
						catch(Exception e)
						{
							CentralController.logMessage("Error encoding file in SVG.");
							CentralController.showErrorDialog("Error encoding file in SVG.");
						}
					}
					else
					{
						CentralController.logMessage("User cancelled SVG export.");
						CentralController.setStatusMessage("Exporting image cancelled.");
					}
					
					// Runs after success, failure and cancel alike, provided nothing escapes as an
					// Error.
					CentralController.setThrobbing(false);
					CentralController.setApplicationWaiting(false);
				}
			}
		);
	}

}
