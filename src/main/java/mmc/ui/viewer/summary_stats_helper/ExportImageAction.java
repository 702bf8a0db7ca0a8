package mmc.ui.viewer.summary_stats_helper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import mmc.ui.event.ImageExportSupport;

/**
 * An action that fires an image export.
 */
public class ExportImageAction extends AbstractAction 
{
	// Private attributes
	
	/** The support that performs the image export */
	ImageExportSupport m_krImageExportSupport;
	
	/**
	 * Only the three-argument constructor sets the export support. With the others,
	 * actionPerformed finds it null.
	 */
	public ExportImageAction(String name) 
	{
		super(name);
	}
	public ExportImageAction(String name, Icon icon) 
	{
		super(name, icon);
	}
	public ExportImageAction(String name, Icon icon, 
			ImageExportSupport krImageExportSupport) 
	{
		super(name, icon);
		this.m_krImageExportSupport = krImageExportSupport;
	}
	public void actionPerformed(ActionEvent evt) 
	{
		// Delegates the whole export to the support object.
		this.m_krImageExportSupport.fireImageExport();
	}
}
