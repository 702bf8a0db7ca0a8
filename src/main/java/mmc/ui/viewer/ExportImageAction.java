package mmc.ui.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import mmc.ui.event.ImageExportSupport;

/**
 * Action to export plots and charts as images to a file.
 */
public class ExportImageAction extends AbstractAction
{
    /**
     * Reference to the ImageExportSupport instance owning this action.
     */
    ImageExportSupport m_krImageExportSupport;
    
    /**
     * Constructor.
     *
     * @param strName the Name to associate with the Action object.
     */
    public ExportImageAction(String strName)
    {
        super(strName);
    }

    /**
     * Constructor.
     *         
     * @param strName the Name to associate with the Action object.
     * @param kIcon the icon to associate with the Action object.
     */
    public ExportImageAction(String strName, Icon kIcon)
    {
        super(strName,kIcon);
    }

    /**
     * Constructor.
     *
     * @param strName the Name to associate with the Action object.
     * @param kIcon the icon to associate with the Action object.
     * @param krvIs reference to the ImageExportSupport instance owning this action.
     */
    public ExportImageAction(String strName, Icon kIcon, ImageExportSupport krvIs)
    {
        super(strName,kIcon);
        // Only this constructor sets the owner. The other two leave it null unless code in this
        // package assigns it, and actionPerformed dereferences it.
        m_krImageExportSupport = krvIs;
    }

	/**
	 * Implementation of ActionListener.actionPerformed
	 */
    public void actionPerformed(ActionEvent kActionEvent)
    {
        // The export itself is left to the owning ImageExportSupport.
        m_krImageExportSupport.fireImageExport();
    }
}
