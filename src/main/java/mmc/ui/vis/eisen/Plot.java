package mmc.ui.vis.eisen;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import mmc.ui.event.ImageExportSupport;
import mmc.ui.export.Exportable;
import mmc.ui.export.ExportableComponentElement;
import mmc.ui.export.ImageExporter;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageHelperImpl;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;

/**
 * This abstract Class implements the default functionality shared by the plots
 * that extend it.
 */
public abstract class Plot extends JComponent
                  implements InternalFrameListener, PropertyChangeListener,
                             Scrollable, LinkageVisualization, Exportable
{
    /**
     * Flag telling whether this plot has been activated.
     */
    private boolean m_bActivated;

    /**
     *  The flag that tells. the ProfileMatching Visualizaton that the
     *  ProfileMatching Experiment has been deleted from the Repository
     */
    private boolean m_bExperimentDeletedFromRepository = false;

    /**
     * @return true if the experiment has been deleted from the repository.
     */
    public boolean getExperimentDeletedFlag()
    {
        // This becomes true only in tryToCloseLinkageVisualization and is never reset in this
        // class.
        return (m_bExperimentDeletedFromRepository);
    }

    //----------------------------------------------------------------
    /**
     * Return a list of components in this Plot that can be exported as images, or in
     * some other way. This method automatically supports the 'Save As Image' function of most plots.
     * @return a List of ExportableComponentElement.
     */
    public List getExportableComponents()
    {
        // The list holds one element, whose identifier Exportable.m_knMainComponent is mapped back
        // to this plot by getExportableComponent.
        List kyList = new ArrayList(2);
        kyList.add( new ExportableComponentElement("Main Plot", Exportable.m_knMainComponent, "", true));
        return kyList;
    }

    /**
     * Return a component that may be exported as an image, previous returned from getExportableComponents.
     * @param knIdentifier
     * @return the component or null.
     */
    public Component getExportableComponent(Integer knIdentifier)
    {
        // knIdentifier must not be null, since equals is called on it. Any identifier other than
        // the main one gives null.
        if (knIdentifier.equals(Exportable.m_knMainComponent) ) return this;
        return null;
    }
    
    /**
     * When this plot is inserted into a JInternalFrame this value
     * will hold that parent.
     */
    private JInternalFrame m_internalFrame = null;

    /**
     * This ImageExportSupport object provides the image functionality.
     */
    private ImageExportSupport m_imageExportSupport;
    
    /**
     * Called to return an JInternalFrame for this plot.
     * 
     * @return the internal frame of this plot.
     */
    public final JInternalFrame getInternalFrame()
    {
        return m_internalFrame;
    }

    /**
     * Called to set the internal frame this plot is in.
     * 
     * @param m_internalFrame
     *            the new frame.
     */
    public final void setInternalFrame(JInternalFrame m_internalFrame)
    {
        // This calls internalFrameOpened directly, so the plot joins the LinkageManager list and
        // enables its handlers as soon as it has a frame. The null event is never read there.
        this.m_internalFrame = m_internalFrame;
        // Need to provide LinkageVisualization object to the LinkageManager
        internalFrameOpened(null);
    }

    //--------------------------------------------------------------------

    /**
     * Try to close this plot's linkage visualiatons within the linkage framework.
     */
    public void tryToCloseLinkageVisualization()
    {
            // m_internalFrame must already have been set through setInternalFrame, otherwise this
            // throws NullPointerException.
            synchronized (this)
            {
                m_internalFrame.setClosable(true);
                // The deleted flag is set before setClosed, so code reacting to the close already
                // sees it. If a listener vetoes the close, the flag stays true while the frame
                // stays open.
                try
                {  
                    //Let everyone know the ProfileMatchingExperiment has been deleted
                    m_bExperimentDeletedFromRepository = true;
                    //Close the Internal Frame too..
                    m_internalFrame.setClosed(true);
                } catch (PropertyVetoException e)
                {
                }
            }
     }

    /**
     * Bridge Methods for the Interface.
     */
    public final void internalFrameActivated(InternalFrameEvent e)
    {
        // Linkage notification is switched off only around handleFocusChange(true), so the focus
        // change sends no linkage events. It is switched back on before the handlers are updated.
        m_LinkageHelper.setLinkageNotifyEventsFlag(false);   
        m_LinkageHelper.handleFocusChange(true);
        m_LinkageHelper.setLinkageNotifyEventsFlag(true);
        updateActionHandlers(true);     
    }

    public void internalFrameClosed(InternalFrameEvent e)
    {
        // The plot leaves the LinkageManager list before its handlers are disabled.
        removeLinkageVisualization();
        updateActionHandlers(false);
    }

    public void internalFrameDeactivated(InternalFrameEvent e)
    {
        m_LinkageHelper.setLinkageNotifyEventsFlag(false);
        m_LinkageHelper.handleFocusChange(false);
        m_LinkageHelper.setLinkageNotifyEventsFlag(true);
        updateActionHandlers(false);
   }

    public final void internalFrameOpened(InternalFrameEvent e)
    {
        addLinkageVisualization();
        updateActionHandlers(true);
    }

    /**
     * Disable the action handlers while closing.
     */
    public void internalFrameClosing(InternalFrameEvent e)
    {
        updateActionHandlers(false);
    }

    /**
     * Do an update.
     */
    public final void internalFrameDeiconified(InternalFrameEvent e)
    {
        updateActionHandlers(true);
    }

    /**
     * Do an update.
     */
    public final void internalFrameIconified(InternalFrameEvent e)
    {
        updateActionHandlers(false);
    }

    public final boolean isActivated()
    {
        // This changes only through setActivated; the frame activation events above never touch
        // it.
        return (m_bActivated);
    }

    public final boolean isLightweight()
    {
        return true;
    }

    /**
     * Returning the preferred size stops layout managers from shrinking the plot below it.
     */
    public Dimension getMinimumSize()
    {
        // The minimum size is the preferred size.
        return (getPreferredSize());
    }

    /**
     * @return the ImageExportSupport object for this plot.
     */
    public ImageExportSupport getImageExportSupport()
    {
        return (m_imageExportSupport);
    }

    /**
     * Repaint on any property change.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Every property change repaints, whatever the property's name.
        repaint();
    }

        //---------------------------------------------------------
        /**
        * This field used to decide when to print, as we have to tell the Paint()
        * method that we are printing.
        */
       private boolean m_bCurrentlyPrinting = false;
       /**
        * @returns a flag to telling if we are printing at present.
        */
       public boolean isCurrentlyPrinting() { return ( m_bCurrentlyPrinting ); }

       //----------------------------------------------------------------------
       /**
        * Called immediately after printing to flag correctly that we are no longer printing.
        */
       public void setCurrentlyPrintingOff()
       {
           m_bCurrentlyPrinting = false;
       }
       //----------------------------------------------------------------------
       /**
        * Called just before printing to flag correctly that we are printing.
        */
       public void setCurrentlyPrintingOn()
       {
           m_bCurrentlyPrinting = true;
       }

       //------------------------------------------------------------------------
       /**
        * You may need to override this, depending on the custom painting that happens,
        * but it's purpose is to call an additional method which handles  printing or
        * the normal paint depending on the flag m_bCurrentlyPrinting.
        */
       public void printAll(Graphics g)
       {
           // The printing flag is raised before paint so paint can take its printing path. Double
           // buffering is off during the call so painting goes straight to the given Graphics, and
           // the previous setting is restored afterwards.
           setCurrentlyPrintingOn();
           boolean b = isDoubleBuffered();
           setDoubleBuffered(false);
           paint(g);
           setDoubleBuffered(b);
           setCurrentlyPrintingOff();
       }


    /**
     * Implement the Scrollable interface. Specifies how the scrolling will occur.
     * @return the correct Dimensions.
     */
    public final Dimension getPreferredScrollableViewportSize()
    {
        // The viewport asks for the whole preferred size, so an enclosing scroll pane shows the
        // full plot when there is room.
        return (getPreferredSize());
    }

    /**
     * Left for override by subclasses.
     */
    public abstract int getScrollableUnitIncrement(Rectangle visibleRect, int nOrientation, int nDirection);

    /**
     * Left for override by subclasses.
     */
    public abstract int getScrollableBlockIncrement(Rectangle visibleRect, int nOrientation, int nDirection);

    /**
     * Implement the Scrollable interface.
     */
    public final boolean getScrollableTracksViewportWidth()
    {
        // Returning false keeps the plot at its preferred width rather than fitting it to the
        // viewport, so a horizontal scroll bar appears when the plot is wider.
        return (false);
    }

    /**
     * Implement the Scrollable interface.
     */
    public final boolean getScrollableTracksViewportHeight()
    {
        // The same rule applies to height: the plot keeps its preferred height and scrolls
        // vertically.
        return (false);
    }

    /**
     * Do the font forcing calculations.
     *
     * @param kFont the font we want to set.
     */
    public final void setFont(final Font kFont)
    {
        super.setFont(kFont);
        // The metrics are cached for getFontMetrics() and stay null until setFont has been called
        // on this plot. A new font changes text extents, so sizes are flagged for recalculation.
        m_fontMetrics = getFontMetrics(kFont);
        forceSizeCalculations();
    }

    /**
     * Flag that size calculations are not needed.
     */
    public final void donotRequireSizeCalculations()
    {
        m_bSizeCalculationsRequired = false;
    }
    /**
     * If we want to force a size calculation, then set required to true, as it may
     * be a font setting rather than a data setting.
     */
    public final void forceSizeCalculations()
    {
        // The flag also starts true, so the first size calculation always happens.
        m_bSizeCalculationsRequired = true;
    }

    /**
     *  Returns the value of m_bSizeCalculationsRequired.
     */
    public final boolean isSizeCalculationsRequired() {
        return (m_bSizeCalculationsRequired);
    }
       
    /**
     * Grant access to the FontMetrics fo subclasses, read only.
     */
    protected final FontMetrics getFontMetrics()
    {
        return (m_fontMetrics);
    }

    /**
     * Gets the viewport for this component.
     */
    protected JViewport getViewport()
    {
            // The plot must sit inside a JScrollPane or a subclass of it, and the nearest one is
            // used. With none, getViewport is called on null and throws NullPointerException. The
            // temporary JScrollPane only supplies its class.
            return ((JScrollPane) SwingUtilities.getAncestorOfClass(new JScrollPane().getClass(), this)).getViewport();
    }

    /**
     * Each plot that needs to be able to interact with Linkage
     * needs to be added.
     */
    public void addLinkageVisualization()
    {
        // The manager is a shared instance; this plot is the entry added here and removed in
        // removeLinkageVisualization.
        LinkageManager kLM = LinkageManager.getInstance();
        kLM.addToVisualizationList(this);
    }

    /**
     * Each plot that needs to be able to interact with Linkage
     * needs to be removed.
     */
    public void removeLinkageVisualization()
    {
        LinkageManager kLM = LinkageManager.getInstance();
        kLM.removeFromVisualizationList(this);
    }

    /**
     * Set a flag to say if we're active.
     *
     * @param newVal the new value.
     */
    public void setActivated(boolean newVal)
    {
        m_bActivated = newVal;
    }

    /**
     * This method is called to determine wherher the appropriate
     * linkage and handler values within the plot should be
     * updated.
     */
    public abstract void updateActionHandlers(boolean b);

    /**
     * Implement the LinkageVisualization interface.
     */
    public final LinkageHelper getLinkageHelperObject()
    {
        // m_LinkageHelper is never assigned in this class, so a subclass must set it before any
        // frame event arrives. Activation, deactivation and the linkage node accessors all
        // dereference it.
        return (m_LinkageHelper);
    }

    /**
     * Implement the LinkageVisualization interface.
     */
    public final Object getLinkageExperimentNode()
    {
        return (m_LinkageHelper.getLinkageExperimentNode());
    }

    /**
     * Implement the LinkageVisualization interface.
     */
    public final void setLinkageExperimentNode(Object kExperimentNode)
    {
        m_LinkageHelper.setLinkageExperimentNode(kExperimentNode);
    }

    /**
     * The Linkage interaction Object
     */
    protected LinkageHelperImpl m_LinkageHelper;

    /**
     * Flag for internal state of preferred size calculation.
     */
    private boolean m_bSizeCalculationsRequired = true;

    /**
     * Font metrics for this plot, saved for efficient access.
     */
    private FontMetrics m_fontMetrics;

    //--------------------------------------------------------------
    /**
     * The Constructor.
     */
    public Plot()
    {
       // The exporter receives this while the constructor is still running, before any subclass
       // fields are initialised.
       m_imageExportSupport = new ImageExportSupport(new ImageExporter((this)));
    }
        
}
