package mmc.ui.preferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import mmc.ui.Icons;
import mmc.ui.util.Dialog;

/**
 * A user-preferences dialog.
 * 
 */
public class UserPreferencesDialog extends Dialog
	implements ActionListener, PropertyChangeListener
{
	/**
	 * The text for the Cancel button.
	 */
	private static final String	m_ksCancelButtonTitle	= new String("Cancel");

	/**
	 * The text for the OK button.
	 */
	private static final String	m_ksOkayButtonTitle   = new String("OK");

	/**
	 * The title of the dialog.
	 */
	private static final String	m_ksTitle	= new String("User Preferences");



	/**
	 * The Cancel button.
	 */
	private JButton	m_cancelButton        = null;

	/**
	 * The OK button.
	 */
	private JButton	m_okayButton      = null;

	/**
	 * The view component.
	 */
	private final UserPreferencesView	m_view;


	public UserPreferencesDialog (JFrame frame,
		UserPreferencesView view)
	{
		// The superclass constructor runs before the view is checked. m_view is final and assigned
		// exactly once below.
		super(frame, m_ksTitle);

		setIconImage(Icons.m_kPreferencesRollOverColorIcon.getImage());

		// Verify that the parameters are valid.
		if (view == null)
		{
			throw new IllegalArgumentException(
				"The view parameter cannot be null");
		}

		// Assign the values of the local instance variables with
		// the values of the parameters.
		m_view = view;

		// Setup the GUI hierarchy.
		initializeButtons();
		// The order matters. The buttons must exist before initializeDisplay adds them to the
		// panel, and before attachDefaultKeyActions reads their text. The content pane must also
		// be set, as a JPanel, before the cast in attachDefaultKeyActions.
		initializeDisplay();

		// Initialize the default keys for the dialog.
		attachDefaultKeyActions();
	} // end constructor()



	public void attachDefaultKeyActions ()
	{
		// Get the title of the buttons.
		String	okayText;
		String	cancelText;


		okayText = m_okayButton.getText();
		cancelText = m_cancelButton.getText();

		// Create KeyStroke objects for the enter and escape keys.
		KeyStroke	enter;
		KeyStroke	escape;


		enter = KeyStroke.getKeyStroke(
			KeyEvent.VK_ENTER, 0);
		escape = KeyStroke.getKeyStroke(
			KeyEvent.VK_ESCAPE, 0);

		// Get the action and input maps.
		ActionMap	actionMap;
		InputMap	inputMap;
		UserPreferencesDialog	dialog;


		// Get the content pane of the screen.
		JComponent	component;


		// This cast holds because initializeDisplay has already installed a JPanel as the content
		// pane.
		component = (JComponent)getContentPane();

		actionMap = component.getActionMap();
		// This map makes Enter and Escape work while focus is anywhere inside the content pane,
		// such as in one of the view's fields.
		inputMap = component.getInputMap(
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Create a local refernece to the object so it can
		// be used in the anonymous classes.
		dialog = this;

		// Create anonymous AbstractAction classes for the OK
		// and Cancel buttons. 
		AbstractAction	okayAction;
		AbstractAction	cancelAction;


		okayAction = new AbstractAction()
		{
			public void actionPerformed (ActionEvent event)
			{
				ActionEvent	eventToFire;


				// The id is not examined. actionPerformed looks only at the command, which must
				// equal m_ksOkayButtonTitle for the changes to be committed.
				eventToFire = new ActionEvent(
					m_okayButton,
					1,
					m_okayButton.getText());

				dialog.actionPerformed(eventToFire);
			} // end actionPerformed()
		}; // end anonymous class
		cancelAction = new AbstractAction()
		{
			public void actionPerformed (ActionEvent event)
			{
				ActionEvent	eventToFire;


				eventToFire = new ActionEvent(
					m_cancelButton,
					0,
					m_cancelButton.getText());

				dialog.actionPerformed(eventToFire);
			} // end actionPerformed()
		}; // end anonymous class

		// Attach action listeners to the two buttons on
		// the dialog so these actions will be performed
		// when the enter or escape keys are pressed.
		actionMap.put(okayText, okayAction);
		// The button texts double as the action keys. OK and Cancel differ, so the two bindings do
		// not overwrite each other.
		inputMap.put(enter, okayText);

		actionMap.put(cancelText, cancelAction);
		inputMap.put(escape, cancelText);
	} // end attachDefaultKeyActions()



	public void actionPerformed (ActionEvent event)
	{
		// Get the action command.
		String	actionCommand;


		// Any command other than the OK title, including Cancel and Escape, hides the dialog
		// without committing.
		actionCommand = event.getActionCommand();

		// Determine which button was clicked and act accordingly.
		if (m_ksOkayButtonTitle.equals(actionCommand))
		{
			// Commit the changes.
			m_view.commit();
		}

		// Hide the dialog.
		setVisible(false);
	} // end actionPerformed()




	private JButton createButton (String buttonTitle)
	{
		// Create a button and associate it with a
		// specific action class.
		JButton	buttonToReturn;


		buttonToReturn = new JButton(buttonTitle);
		// One listener serves both buttons, which are told apart by the action command (the button
		// text by default).
		buttonToReturn.addActionListener(this);

		return( buttonToReturn );
	} // end createButton()



	private void initializeButtons ()
	{
		// Create the buttons for the dialog.
		m_okayButton  = createButton(m_ksOkayButtonTitle);
		m_cancelButton  = createButton(m_ksCancelButtonTitle);

		// Exit.
		return;
	} // end initializeButtons()



	private void initializeDisplay ()
	{
		// Create the master panel where all the user interface
		// components will be assembled.
		JPanel	mainPanel;
		JPanel	buttonPanel;
		GridBagConstraints	constraints;


		mainPanel = new JPanel(new GridBagLayout());
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(3, 3, 3, 3);
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;

		// Add the user interface components to the panel.
		constraints.gridx = 0;
		constraints.gridy = 0;
		// The view fills its cell, and with weights of 1 it shares the extra space.
		mainPanel.add(m_view.getVisual(), constraints);

		buttonPanel = new JPanel(new GridLayout(1, 2, 6, 6));
		buttonPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
		buttonPanel.add(m_okayButton);
		buttonPanel.add(m_cancelButton);

		constraints.gridx = 0;
		constraints.gridy = 1;
		// The button row keeps its preferred size at the right edge. Because weighty is still 1,
		// this row also receives half of any extra vertical space.
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		mainPanel.add(buttonPanel, constraints);

		// Set the content pane of the dialog to the main panel.
		setContentPane(mainPanel);

		// Size the dialog's bounds.
		pack();

		// Exit.
		return;
	} // end initializeDisplay()




	/**
	 * Implements the method required by the PropertyChangeListener
	 * interface.
	 */
	public void propertyChange (PropertyChangeEvent event)
	{
		// Intentionally ignores events.
		return;
	} // end propertyChange()



	/**
	 * Makes the dialog portal visible or invisible.
	 * 
	 * @param	fShow				forces the dialog to display when true
	 */
	public void setVisible (boolean fShow)
	{
		// The view is reset each time the dialog is shown, so edits left by a cancel are
		// discarded. Hiding, including from actionPerformed, does not reset.
		if (fShow)
		{
			// Reset the view to the values in the preferences.
			m_view.reset();
		}

		// Show the dialog.
		super.setVisible(fShow);

		// Exit.
		return;
	} // end setVisible()

} // end class UserPreferencesDialog
