/*
 * A Windows-look file chooser UI delegate that swaps in an MMCDirectoryModel as its directory
 * model and feeds it the chooser's property change events. installListeners registers the
 * delegate's own property listener, the model and an ancestor listener that focuses the approve
 * button when the chooser is shown, then installs the UI input and action maps. uninstallListeners
 * detaches the listeners and clears both maps. installListeners registers m_model, so it relies on
 * createModel having set m_model first.
 */
package mmc.ui.components;

import com.sun.java.swing.plaf.windows.WindowsFileChooserUI;

import java.beans.PropertyChangeListener;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.basic.BasicDirectoryModel;

public class MMCFileChooserUI extends WindowsFileChooserUI
{
	/**
	 * Set by createModel; getModel returns it in place of the superclass model.
	 */
	protected MMCDirectoryModel m_model; 
	
	public MMCFileChooserUI(JFileChooser filechooser)
	{
		super(filechooser);
	}
	
	public MMCFileChooserUI()
	{
		// The superclass constructor needs a chooser, so a new JFileChooser is built just to
		// satisfy it.
		super(new JFileChooser());		
	}

	protected void createModel()
	{
		m_model = new MMCDirectoryModel(getFileChooser());
	}
	
	public BasicDirectoryModel getModel()
	{
		return m_model;
	}
	
	/**
	 * Kept so uninstallListeners can remove the same instances that installListeners added.
	 */
	protected PropertyChangeListener m_propertyChangeListener;
	protected AncestorListener m_ancestorListener;

	protected void installListeners(JFileChooser fc_)
	{
		m_propertyChangeListener = createPropertyChangeListener(fc_);
		if ( m_propertyChangeListener != null)
			fc_.addPropertyChangeListener(m_propertyChangeListener);
		
		// Registering the model makes it rebuild its file cache when the directory, file view,
		// filter, hiding or selection mode property changes.
		fc_.addPropertyChangeListener(m_model);
		
		m_ancestorListener = new AncestorListener()
		{
			/**
			 * This method sets the focus on the approve button whenever the
			 * file chooser comes up, so that a simple Enter approves the
			 * dialog.
			 * 
			 * @param event_ the ancestor event
			 */
			public void ancestorAdded(AncestorEvent event_)
			{
				JButton button = MMCFileChooserUI.this.getApproveButton(getFileChooser());
				if ( button != null )
					button.requestFocus();
			}
			
			public void ancestorRemoved(AncestorEvent event_)
			{				
			}
			
			public void ancestorMoved(AncestorEvent event_)
			{				
			}
		};
		
		fc_.addAncestorListener(m_ancestorListener);
		
		// Add the component's UI InputMap to the component's and
	    // the UI's ActionMap to the component's.

		SwingUtilities.replaceUIInputMap(fc_, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
				getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));

		SwingUtilities.replaceUIActionMap(fc_, getActionMap());
	}

	private InputMap getInputMap(int condition_) 
	{
	    if (condition_ == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) 
	    {
		// Only the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT condition has a map, read from the UIManager
		// key FileChooser.ancestorInputMap; any other condition returns null.
		return (InputMap)UIManager.get("FileChooser.ancestorInputMap");
	    }
	    return null;
	}

	protected void uninstallListeners(JFileChooser fc_)
	{
		if ( m_propertyChangeListener != null)
			fc_.removePropertyChangeListener(m_propertyChangeListener);
		
		fc_.removePropertyChangeListener(m_model);

	    // Passing null detaches the UI input and action maps that installListeners put on the
	    // chooser.
	    SwingUtilities.replaceUIInputMap(fc_, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
	    SwingUtilities.replaceUIActionMap(fc_, null);

		fc_.removeAncestorListener(m_ancestorListener);
		m_ancestorListener = null;
	}
	
}
