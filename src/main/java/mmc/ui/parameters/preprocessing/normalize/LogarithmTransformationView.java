/*
 * Builds a wizard page where the user picks a logarithm base of two, e or ten for a normalization
 * step, and writes that choice into the shared preprocessing parameter model. The constructor
 * builds the components in createPage and then attaches listeners to the three radio buttons. Each
 * button's action listener resets the explanation text and pushes its base into the model straight
 * away. A double click on any of the buttons approves the page, and updateModel writes the full
 * operation settings when it is called.
 */
package mmc.ui.parameters.preprocessing.normalize;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import mmc.ui.UserVisibleStrings;
import mmc.ui.Wizard;
import mmc.ui.components.MMCButtonGroup;
import mmc.ui.components.MMCRadioButton;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.preprocessing.Targets;
import mmc.ui.parameters.preprocessing.Values;
import mmc.ui.plaf.basic.BasicWizardUI;
import mmc.ui.util.Dialog;
import mmc.util.TextUtilities;

public class LogarithmTransformationView extends AbstractNormalizePageView 
    implements MouseListener, 
               UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize
{
    // 
    // Global application parameters - not modifiable through the interface.
    // 
    private final double    m_kfDefaultValue = 2.0;
    /**
     * Static and shared by every instance, so a change here alters the base that all pages'
     * listeners and updateModel write.
     */
    public static double    m_kfBaseTwoValue = 2.0;
    public static final double    m_kfBaseEValue = 2.71828;
    public static double    m_kfBaseTenValue = 10.0;
    /**
     * The single explanation shown for all three bases; every action listener restores this same
     * text.
     */
    private final String    m_ksDefaultButtonExplanation = ksLogCommonDescription;

    private MMCRadioButton  m_baseEButton = null;
    private MMCRadioButton  m_baseTwoButton = null;
    private MMCRadioButton  m_baseTenButton = null;
    private JTextArea       m_buttonExplanation = null;

    public LogarithmTransformationView(PreprocessingParameters kModel, Wizard kWizard)
    {
	super(kModel, kWizard);
	// createPage must run first because the buttons are null until it creates them, and
	// addActionListeners would otherwise throw a NullPointerException.
	createPage();
	
	addActionListeners();
    }

    private void addActionListeners()
    {
	m_baseTwoButton.addActionListener(new ActionListener() 
	    {
		public void actionPerformed(ActionEvent event)
		{
		    m_buttonExplanation.setText(m_ksDefaultButtonExplanation);
		    // Writes the base into the model at once, so the model follows the selection even
		    // before updateModel runs.
		    setUserSpecifiedValue(m_kfBaseTwoValue);
		}
	    });  
	// The page itself is the mouse listener on each button, so mouseClicked sees clicks on any of
	// the three.
	m_baseTwoButton.addMouseListener(this);

	m_baseEButton.addActionListener(new ActionListener() 
	    {
		public void actionPerformed(ActionEvent event)
		{
		    m_buttonExplanation.setText(m_ksDefaultButtonExplanation);
		    setUserSpecifiedValue(m_kfBaseEValue);
		}
	    });  
	m_baseEButton.addMouseListener(this);

	m_baseTenButton.addActionListener(new ActionListener() 
	    {
		public void actionPerformed(ActionEvent event)
		{
		    m_buttonExplanation.setText(m_ksDefaultButtonExplanation);
		    setUserSpecifiedValue(m_kfBaseTenValue);
		}
	    });  
	m_baseTenButton.addMouseListener(this);
    }

    protected void createPage()
    {
	m_panel.setLayout(new BoxLayout(m_panel, BoxLayout.Y_AXIS));

	// 
	// Label describing the parameters being set.
	// 	
	String ksTitle = TextUtilities.replace(ksLogarithmTitle, "&", "");
	// The title has every '&' removed by the line above before it is shown.
	JLabel kParameterLabel = new JLabel(ksTitle);
	kParameterLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
	kParameterLabel.setFont(kParameterLabel.getFont().deriveFont(Font.BOLD));
	m_panel.add(kParameterLabel);
	
	JSeparator kSep = new JSeparator();
	kSep.setBackground(Color.black);
	m_panel.add(kSep);
	
	m_panel.add(Box.createVerticalStrut(40));

	JLabel kBaseLabel = new JLabel(ksLogarithmBaseTitle);
	// Takes its bold font from the parameter label so both headings match.
	kBaseLabel.setFont(kParameterLabel.getFont().deriveFont(Font.BOLD));
	kBaseLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
	m_panel.add(kBaseLabel);

	MMCButtonGroup kBaseGroup = new MMCButtonGroup();
	// The third argument marks the initial selection: base two starts selected and the other two
	// start unselected.
	m_baseTwoButton = new MMCRadioButton(kBaseGroup,
					ksBaseTwoButtonTitle, 
					true);
	Dialog.initializeUserVisibleJComponent(m_baseTwoButton,
					       ksBaseTwoButtonTitle);
		m_baseTwoButton.setAlignmentX(Component.LEFT_ALIGNMENT);

	m_baseEButton = new MMCRadioButton(kBaseGroup,
					    ksBaseEButtonTitle, 
					    false);
	Dialog.initializeUserVisibleJComponent(m_baseEButton,
					       ksBaseEButtonTitle);
	m_baseEButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	
	m_baseTenButton = new MMCRadioButton(kBaseGroup,
					    ksBaseTenButtonTitle, 
					    false);
	Dialog.initializeUserVisibleJComponent(m_baseTenButton,
					       ksBaseTenButtonTitle);
	m_baseTenButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	
	kBaseGroup.add(m_baseTwoButton);
	kBaseGroup.add(m_baseEButton);
	kBaseGroup.add(m_baseTenButton);

	JPanel kTempPanel = new JPanel();
	kTempPanel.setLayout(new BoxLayout(kTempPanel, BoxLayout.Y_AXIS));
	// Indents the buttons 20 pixels from the left, with 10 pixels above, under the base heading.
	kTempPanel.setBorder(new EmptyBorder(10, 20, 0, 0));
	
	kTempPanel.add(m_baseTwoButton);
	kTempPanel.add(Box.createVerticalStrut(10));
	kTempPanel.add(m_baseEButton);
	kTempPanel.add(Box.createVerticalStrut(10));
	kTempPanel.add(m_baseTenButton);
	kTempPanel.add(Box.createVerticalStrut(10));

	m_panel.add(kTempPanel);

	m_panel.add(Box.createVerticalStrut(20));

	m_buttonExplanation = new JTextArea(m_ksDefaultButtonExplanation);
	m_buttonExplanation.setEditable(false);
	
	// A throwaway label supplies the look-and-feel background, foreground and font, so the
	// read-only text area looks like ordinary label text.
	JLabel kDummyLabel = new JLabel("Dummy");
	m_buttonExplanation.setBackground(kDummyLabel.getBackground());
	m_buttonExplanation.setDisabledTextColor(kDummyLabel.getForeground());
	m_buttonExplanation.setFont(kDummyLabel.getFont());
	
	m_buttonExplanation.setLineWrap(true);
	m_buttonExplanation.setWrapStyleWord(true);
	m_buttonExplanation.setAlignmentX(Component.LEFT_ALIGNMENT);
	m_panel.add(m_buttonExplanation);
    }
	    
    // required methods for the mouse listener.

    /**
       Called by the mouse listeners on the base buttons of this
       class; a double click approves the wizard page.  
    */
    public void mouseClicked(MouseEvent evt)
    {
	// Any click count above one, such as a double click, presses the approve button; the cast
	// needs the wizard's UI to be a BasicWizardUI.
	if(evt.getClickCount() > 1)
	    {
		((BasicWizardUI)m_kWizard.getUI()).doClickApproveButton();
	    }
    }

    public void mouseExited(MouseEvent evt)
    {
    }
    public void mousePressed(MouseEvent evt)
    {
    }
    public void mouseReleased(MouseEvent evt)
    {
    }
    public void mouseEntered(MouseEvent evt)
    {
    }

    /**
     * Moves focus to whichever base button is selected; if none is selected, focus is left
     * unchanged.
     */
    public void setFocus()
    {
	if(m_baseTwoButton.isSelected())
	    {
		m_baseTwoButton.requestFocus();
	    }
	else if(m_baseTenButton.isSelected())
	    {
		m_baseTenButton.requestFocus();
	    }
	else if(m_baseEButton.isSelected())
	    {
		m_baseEButton.requestFocus();
	    }
    }
	    
    /**
     * Writes the page state into the model; any selection other than two or ten, including no
     * selection, gives base e.
     */
    public void updateModel()
    {
	setOperationType(Operations.e_kLogarithm);
	setValueType(Values.e_kUserSpecified);  
	// This operation always uses baseline sample index 0.
	setBaselineSampleIndex(0);
	
	// use the base of the selected button
	if(m_baseTwoButton.isSelected())
	    setUserSpecifiedValue(m_kfBaseTwoValue);
	else if(m_baseTenButton.isSelected())
	    setUserSpecifiedValue(m_kfBaseTenValue);
	else
	    setUserSpecifiedValue(m_kfBaseEValue);

	// The logarithm is set to apply to each column of the table.
	setTarget(Targets.e_kEachColumn);
	
	((BasicWizardUI) m_kWizard.getUI()).getCancelButton().setManagingFocus(true);
    }

}
