package mmc.ui.components;

import java.awt.event.KeyAdapter;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JComponent;

/**
 * This is a button group that extends ButtonGroup with index based selection
 * and arrow key navigation between its radio buttons.
 * 
 *
 */
public class MMCButtonGroup extends ButtonGroup
{
	/** Index of the curently selected button */
	private int m_nIndexOfSelectedButton;

	/** Index of the button that has logical focus */
	private int m_nIndexOfButtonWithLogicalFocus;

	/**
	 * Both stay null unless assigned; addKeyListenerToNextFocusableComponent needs both to be set.
	 */
	private JComponent m_nextFocusableComponent = null;
	private KeyAdapter m_keyListener = null;

	/**
	 * The default constructor
	 */
	public MMCButtonGroup()
	{}

	/**
	 * Adds the button to the group.
	 * 
	 * @param button_ the button to be added to the group
	 */
	public void add(AbstractButton button_)
	{
		// Indexes used throughout this class are positions in the order buttons are added here.
		super.add(button_);
	}

	/**
	 * private method to add controlArrowKeyListener to next focusable
	 * component.
	 */
	private void addKeyListenerToNextFocusableComponent()
	{
		// Fails if no next focusable component has been set.
		m_nextFocusableComponent.addKeyListener(m_keyListener);
	}

	/**
	 * The logical focus index must already be within 0 to size - 1. The button there is selected
	 * and then given keyboard focus.
	 */
	private void adjustSelectedValue()
	{
		// Adjust the selected value for down and up key events
		AbstractButton tempButton = (AbstractButton) buttons
				.elementAt(m_nIndexOfButtonWithLogicalFocus);

		setSelectedValue(tempButton.getModel(), true);

		// set the focus to the currently (i.e., up or down) selected index
		tempButton.requestFocus();
	}

	/**
	 * Moves the logical focus down one button, wrapping around to the first
	 * button, and gives that button the focus without changing the selection.
	 * 
	 * @param kButton_ MMCRadioButton for which this key event occured.
	 */
	public void controlDownArrowPressedOnRadioButton(MMCRadioButton kButton_)
	{
		// To move focus down one button.
		int nTempIndexOfSelectedButton = m_nIndexOfButtonWithLogicalFocus;

		// Wraps at the end: with three buttons the focus goes 0, 1, 2, 0. Focus moves but the
		// selection does not.
		if (m_nIndexOfButtonWithLogicalFocus < (buttons.size() - 1))
		{
			m_nIndexOfButtonWithLogicalFocus++;
		}
		else
		{
			m_nIndexOfButtonWithLogicalFocus = 0;
		}

		((AbstractButton) buttons.elementAt(m_nIndexOfButtonWithLogicalFocus))
				.requestFocus();

	}

	/**
	 * Moves the logical focus up one button, wrapping around to the last
	 * button, and gives that button the focus without changing the selection.
	 * 
	 * @param kButton_ MMCRadioButton for which this key event occured.
	 */
	public void controlUpArrowPressedOnRadioButton(MMCRadioButton kButton_)
	{
		// Save the currently selected ButtonIndex.
		int nTempIndexOfSelectedButton = m_nIndexOfButtonWithLogicalFocus;

		// Wraps at the start: from 0 it jumps to size - 1, so the group must not be empty.
		if (m_nIndexOfButtonWithLogicalFocus > 0)
		{
			m_nIndexOfButtonWithLogicalFocus--;
		}
		else
		{
			m_nIndexOfButtonWithLogicalFocus = buttons.size() - 1;
		}

		((AbstractButton) buttons.elementAt(m_nIndexOfButtonWithLogicalFocus))
				.requestFocus();

	}

	/**
	 * Moves the logical focus down one button, wrapping around to the first
	 * button, and selects and focuses that button.
	 * 
	 * @param kButton_ MMCRadioButton for which this key event occured.
	 */
	public void downArrowPressedOnRadioButton(MMCRadioButton kButton_)
	{
		// Same wrap as the control-down case, but adjustSelectedValue also selects the new button.
		if (m_nIndexOfButtonWithLogicalFocus < (buttons.size() - 1))
		{
			m_nIndexOfButtonWithLogicalFocus++;
		}
		else
		{
			m_nIndexOfButtonWithLogicalFocus = 0;
		}

		adjustSelectedValue();
	}

	/**
	 * This method returns the index of the button with the given model with
	 * respect to other buttons in the group. It corresponds to the order in
	 * which the button was added to the group.
	 * 
	 * @param model_ the model of the button to look for
	 * @return the index of the button, or -1 if no button has the model.
	 */
	private int getIndexSelected(ButtonModel model_)
	{
		// Searches by model identity in insertion order. The result is -1 when no button uses the
		// model.
		int i = 0;

		while (i < buttons.size())
		{
			if (((AbstractButton) buttons.elementAt(i)).getModel() == model_)
				break;
			i++;
		}
		
		if(i >= buttons.size())
		    i = -1;

		return i;
	}

    /**
     * This method returns the index of the selected button with respect to
     * other buttons in the group. It corresponds to the order in which the
     * MMCRadioButton was added to the group.
     * 
     * @return an int specifying the index of the button with respect to other
     *         buttons added to the group.
     */
	public int getIndexSelected()
	{
		return m_nIndexOfSelectedButton;
	}
	
	/**
	 * Selects the button corresponding to the index selected. 
	 * This method forwards the call on to the parent class with the correct
	 * model. In addition, when the method is called, we also need to notify
	 * the selected MMCRadioButton that it needs to change its state.
	 * 
	 * @param nIndexSelected_ <tt>int</tt> specifying which button we will set 
	 */
	public void setIndexSelected(int nIndexSelected_)
	{
		// The index must be a valid position, or Vector.elementAt throws. The logical focus index
		// moves to the selected button.
		setSelectedValue(((AbstractButton) buttons.elementAt(nIndexSelected_)).getModel(),
				true);
	}

	/**
	 * Set the value of the selected radio button according to the given model
	 * and current value of the isSelected property of that model.
	 * 
	 * @param model_ The model for which we wish to set the state.
	 * @param bSelected_ <tt>bool</tt> Flag indicating whether we should set
	 *      this button as the currently selected one.
	 */
	public void setSelectedValue(ButtonModel model_, boolean bSelected_)
	{
		// ButtonGroup updates its selection first; only then is the index recorded and the action
		// fired. A model outside the group gives -1 and fires nothing.
		super.setSelected(model_, bSelected_);
		
		// Only broadcast selection events for radio buttons.
		m_nIndexOfSelectedButton = getIndexSelected(model_);
		int nTempIndexOfSelectedButton = m_nIndexOfSelectedButton;

		if (nTempIndexOfSelectedButton >= 0)
		{
			m_nIndexOfButtonWithLogicalFocus = nTempIndexOfSelectedButton;
			for (int nIndex = 0; nIndex < buttons.size(); nIndex++)
			{
				AbstractButton kTempButton = (AbstractButton) buttons.elementAt(nIndex);
				// Only the selected button is notified, and only if it is an MMCRadioButton.
				if (kTempButton instanceof MMCRadioButton)
				{
					MMCRadioButton tempMmcRadioButton = (MMCRadioButton) kTempButton;
					
					// Tell the MMCRadioButton to change state.
					if (nTempIndexOfSelectedButton == nIndex)
						tempMmcRadioButton.fireActionPerformed("Button selected");
				}
			}
		}
	}

	/*
	 * Used to indicate that the space bar was pressed down on the given
	 * button. The index of that button is recorded as the selected index.
	 * 
	 * @param MMCRadioButton kButton_ RadioButton that caused change.
	 */
	public void spaceBarPressedOnRadioButton(MMCRadioButton kButton_)
	{
		// Only records the index, -1 if the button is not in the group. The selection and the
		// logical focus are left unchanged.
		m_nIndexOfSelectedButton = buttons.indexOf(kButton_);
	}

	/**
	 * Moves the logical focus up one button, wrapping around to the last
	 * button, and selects and focuses that button.
	 * 
	 * @param kButton_ MMCRadioButton for which this key event occured.
	 */
	public void upArrowPressedOnRadioButton(MMCRadioButton kButton_)
	{
		// Wraps from 0 to the last button, then selects and focuses it.
		if (m_nIndexOfButtonWithLogicalFocus > 0)
		{
			m_nIndexOfButtonWithLogicalFocus--;
		}
		else
		{
			m_nIndexOfButtonWithLogicalFocus = buttons.size() - 1;
		}

		adjustSelectedValue();
	}

}
