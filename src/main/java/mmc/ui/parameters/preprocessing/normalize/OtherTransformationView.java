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

/**
 * Wizard page that lets the user choose between dividing by the maximum,
 * scaling between minimum and maximum, and standardizing each column.
 */
public class OtherTransformationView extends AbstractNormalizePageView implements MouseListener, UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize
{
    public OtherTransformationView(PreprocessingParameters kParameters, Wizard kWizard)
    {
        super(kParameters, kWizard);
        // createPage must run before addActionListeners, because the listeners are attached to the
        // buttons that createPage creates; until then those fields are still null.
        createPage();  // Create the Wizard's contents.

        addActionListeners(); // Add the listeners for the buttons on the page.
    }

    /**
     * Adds the action and mouse listeners to the radio buttons.
     */
    private void addActionListeners()
    {
        m_divideButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Divide shows the same text as the initial explanation.
                m_buttonExplanation.setText(m_ksDefaultButtonExplanation);
                updateModel();
            }
        });
        m_divideButton.addMouseListener(this);
        m_scaleButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_buttonExplanation.setText(ksScaleExplanation);
                updateModel();
            }
        });
        m_scaleButton.addMouseListener(this);
        m_standardizeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_buttonExplanation.setText(ksStandardizeExplanation);
                updateModel();
            }
        });
        m_standardizeButton.addMouseListener(this);
    }

    /**
     * Build the contents of the page.
     */
    protected void createPage()
    {
        m_panel.setLayout(new BoxLayout(m_panel, BoxLayout.Y_AXIS));

        /*
         * Create the page title.
         */
        String sTemp = TextUtilities.replace(ksOtherTitle, "&", "");
        final JLabel kTitle = new JLabel(sTemp);
        kTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        kTitle.setFont(kTitle.getFont().deriveFont(Font.BOLD));
        m_panel.add(kTitle);


        /*
         * Add a visual separator.
         */
        final JSeparator kSeparator1 = new JSeparator();
        kSeparator1.setBackground(Color.black);
        m_panel.add(kSeparator1);


        /*
         * Add some space
         */
        m_panel.add(Box.createVerticalStrut(40));

        final JLabel kTransformSubtitle = new JLabel(ksTransformationTitle);
        kTransformSubtitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        kTransformSubtitle.setFont(kTransformSubtitle.getFont().deriveFont(Font.BOLD));
        m_panel.add(kTransformSubtitle);

        // vertical space
        m_panel.add(Box.createVerticalStrut(10));

        /*
         *  Create the buttons on the initial page.
         */
        createMainRadioButtons();
        final JPanel kButtonsPanel = createMainRadioButtonPanel();
        m_panel.add(kButtonsPanel);

        /*
         * Add some space
         */
        m_panel.add(Box.createVerticalStrut(40));

        /*
         * Add the area below the buttons that explains the function of the
         * currently selected member of the radio button group.
         */
        createInitialButtonExplanation();
        m_panel.add(m_buttonExplanation);
    }

    /**
     * Creates the read-only text area showing the default explanation.
     */
    public void createInitialButtonExplanation()
    {
        m_buttonExplanation =  new JTextArea(m_ksDefaultButtonExplanation);
        m_buttonExplanation.setEditable(false);
        // Steal the colours from the user interface
        JLabel kDummy = new JLabel("Dummy");
        m_buttonExplanation.setBackground(kDummy.getBackground());
        m_buttonExplanation.setDisabledTextColor(kDummy.getForeground());
        m_buttonExplanation.setFont(kDummy.getFont());
        // Wrap at word boundaries so long explanations fit the panel width instead of widening it.
        m_buttonExplanation.setLineWrap(true);
        m_buttonExplanation.setWrapStyleWord(true);
        m_buttonExplanation.setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    /**
     * Creates a panel of the three main radio buttons.
     *
     * @return a panel containing the three main radio buttons.
     */
    public final JPanel createMainRadioButtonPanel()
    {
        JPanel kButtonsPanel = new JPanel();
        kButtonsPanel.setLayout(new BoxLayout(kButtonsPanel, BoxLayout.Y_AXIS));
        // The 20 pixel left inset indents the buttons beneath the subtitle.
        kButtonsPanel.setBorder(new EmptyBorder(5, 20, 0, 0));
        kButtonsPanel.add(m_divideButton);
        kButtonsPanel.add(Box.createVerticalStrut(20));
        kButtonsPanel.add(m_scaleButton);
        kButtonsPanel.add(Box.createVerticalStrut(20));
        kButtonsPanel.add(m_standardizeButton);

        return kButtonsPanel;
    }

    /**
     * Create the main radio buttons on the initial page.
     */
    public void createMainRadioButtons()
    {
        MMCButtonGroup kGroup = new MMCButtonGroup();
        // Divide is the initial selection, matching the default explanation text. The model is
        // only written when a button's action fires.
        m_divideButton = new MMCRadioButton(kGroup, ksDivideByMaxTitle, true);
        Dialog.initializeUserVisibleJComponent(m_divideButton, ksDivideByMaxTitle);
        m_divideButton.setAlignmentX(Component.LEFT_ALIGNMENT);

        m_scaleButton = new MMCRadioButton(kGroup, ksScaleTitle, false);
        Dialog.initializeUserVisibleJComponent(m_scaleButton, ksScaleTitle);
        m_scaleButton.setAlignmentX(Component.LEFT_ALIGNMENT);

        m_standardizeButton = new MMCRadioButton(kGroup, ksStandardizeTitle, false);
        Dialog.initializeUserVisibleJComponent(m_standardizeButton, ksStandardizeTitle);
        m_standardizeButton.setAlignmentX(Component.LEFT_ALIGNMENT);

        kGroup.add(m_divideButton);
        kGroup.add(m_scaleButton);
        kGroup.add(m_standardizeButton);
    }

    /**
     * Set the focus on the currently selected button.
     */
    public void setFocus()
    {
        // If no button is selected, no button gets the focus.
        if (m_divideButton.isSelected())
        {
            m_divideButton.requestFocus();
        }
        else if (m_scaleButton.isSelected())
        {
            m_scaleButton.requestFocus();
        }
        else if (m_standardizeButton.isSelected())
        {
            m_standardizeButton.requestFocus();
        }
    }

    /**
     * Update the model to reflect the choice of the user.
     */
    public void updateModel()
    {
    	// The else branch covers standardize and also the case where no button is selected.
    	if (m_divideButton.isSelected())
        {
            setOperationType(Operations.e_kDivide);
            setValueType(Values.e_kMaximum);
        }
        else if (m_scaleButton.isSelected())
        {
            setOperationType(Operations.e_kScalingBetweenMinAndMax);
            // Scaling between minimum and maximum takes no single reference value, so the value
            // type is marked as ignored.
            setValueType(Values.e_kIgnoredValue);
        }
        else // standardize
        {
            setOperationType(Operations.e_kStandardize);
            setValueType(Values.e_kMean);
        }
        // The target is each column whatever the chosen operation.
        setTarget(Targets.e_kEachColumn);
        // The cast throws ClassCastException if the wizard's UI is not a BasicWizardUI. This runs
        // on every selection change.
        BasicWizardUI.class.cast( m_kWizard.getUI()).getCancelButton().setManagingFocus(true);
    }

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		// A double-click on any of the three radio buttons approves the page. The button's action
		// has already fired by then, so the model holds the new choice before approval.
		if (e.getClickCount() > 1)
        {
            BasicWizardUI.class.cast(m_kWizard.getUI()).doClickApproveButton();
        }
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
        // Do nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
        // Do nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
        // Do nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
        // Do nothing
	}

    /**
     * The default button explanation.
     */
    private final String m_ksDefaultButtonExplanation = ksDivideExplanation;

    /**
     * The 'divide' button.
     */
    private MMCRadioButton m_divideButton = null;

    /**
     * The 'scale' button.
     */
    private MMCRadioButton m_scaleButton = null;

    /**
     * The 'standardize' button.
     */
    private MMCRadioButton m_standardizeButton = null;

    /**
     * The explanation of the selected button.
     */
    private JTextArea m_buttonExplanation = null;
}
