package mmc.ui.navigator;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;

/**
 * <code>ParameterViewerScrollPane</code> container that holds the contents
 * of a parameter visualization. This type of scroll pane is tied to an
 * internal frame and is registered in the linkage visualization list.
 *
 */
class ParameterViewerScrollPane extends JScrollPane implements InternalFrameListener,
  LinkageVisualization
{
  /** experiment node associated with this visualization */
  private Object m_ExperimentNode = null;

  /** internal frame associated with this visualization */
  private JInternalFrame m_internalFrame = null;

  /**
   * Construct a <code>ParameterViewerScrollPane</code> object.
   * @param kContainer component that holds the contents
   */
  protected ParameterViewerScrollPane(Component kContainer)
  {
    // pass the component on to the super class
    super(kContainer);
  }


  /**
   * Invoked with an internal frame is activated.
   * @param kEvent event
   */
  public void internalFrameActivated(InternalFrameEvent kEvent)
  {
    // The cast requires the stored node to be an ExperimentNode or null; any other object set
    // through setLinkageExperimentNode throws here.
    LinkageManager.getInstance().handleFocusChange(
      (ExperimentNode) m_ExperimentNode, true);
  }


  /**
   * Invoked when an internal frame has been closed.
   * @param kEvent event
   */
  public void internalFrameClosed(InternalFrameEvent kEvent)
  {
    // Deregistering on close stops the linkage manager from notifying a viewer whose frame is
    // gone.
    removeLinkageVisualization();
  }


  /**
   * Invoked with an internal frame is in the process of being closed.
   * @param kEvent event
   */
  public void internalFrameClosing(InternalFrameEvent kEvent)
  {
  }


  /**
   * Invoked with an internal frame is in the process of being deactivated.
   * @param kEvent event
   */
  public void internalFrameDeactivated(InternalFrameEvent kEvent)
  {
  }


  /**
   * Invoked with an internal frame is in the process of being
   * deiconified.
   * @param kEvent event
   */
  public void internalFrameDeiconified(InternalFrameEvent kEvent)
  {
  }


  /**
   * Invoked with an internal frame is in the process of being iconified.
   * @param kEvent event
   */
  public void internalFrameIconified(InternalFrameEvent kEvent)
  {
  }


  /**
   * Invoked with an internal frame is in the process of being opened.
   * @param kEvent event
   */
  public void internalFrameOpened(InternalFrameEvent kEvent)
  {
    addLinkageVisualization();
  }


  /**
   * Adds this viewer to the linkage visualization list so
   * that it will be notified when the selection list changes.
   */
  public void addLinkageVisualization()
  {
    LinkageManager.getInstance().addToVisualizationList(this);
  }


  /**
   * Removes this viewer from the linkage visualization list.
   */
  public void removeLinkageVisualization()
  {
    LinkageManager.getInstance().removeFromVisualizationList(this);
  }


  /**
   * Tries to close the linkage visualization as a result of a change
   * in the selection of experiments for which a linked visualization is
   * displayed.
   */
  public void tryToCloseLinkageVisualization()
  {
    // setInternalFrame must have been called first, or this throws NullPointerException.
    m_internalFrame.setClosable(true);

    try
    {
      // A veto is swallowed, so the frame stays open and the viewer stays registered.
      m_internalFrame.setClosed(true);
    }
    catch (PropertyVetoException kE)
    {
    }
  }


  /**
   * Returns the linkage helper object for this viewer.  If the view does not
   * currently use a linkage helper, it should return null.
   * 
   * @return the <code>LinkageHelper</code> object for this view.
   */
  public LinkageHelper getLinkageHelperObject()
  {
    return null;
  }


  /**
   * Gets the experiment node associated with this visualization.
   * @return experiment node
   */
  public final Object getLinkageExperimentNode()
  {
    return m_ExperimentNode;
  }


  /**
   * Sets the experiment node associated with this visualization.
   * @param kExperimentNode experiment node
   */
  public final void setLinkageExperimentNode(Object kExperimentNode)
  {
    m_ExperimentNode = kExperimentNode;
  }


  /**
   * Set the internal frame associated with this visualization
   * @param kInternalFrame internal frame holding this viewer
   */
  public void setInternalFrame(JInternalFrame kInternalFrame)
  {
    m_internalFrame = kInternalFrame;
    // Calls the opened handler directly with a null event to register this viewer as soon as the
    // frame is attached. The handler does not read the event.
    internalFrameOpened(null);

  }

}
