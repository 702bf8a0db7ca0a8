/*
 * Shows a modal-style window for naming and describing a new categorical variable type, then
 * records what the user chose. The constructor stores the parent frame, lists the existing type
 * names from the category observation type index, lays out and wires the components, fills in a
 * default name, and ends by showing the window. OK and Enter in the name field share one path: a
 * trimmed, case-insensitive duplicate check, then storing the result and hiding the window. Cancel
 * and Escape share the other path: clearing the result and hiding. Afterwards the caller reads
 * isVariableCreated, getVariableTypeCreated and getVariableTypeDescription.
 */
package mmc.ui.categoricals;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.util.Dialog;
import mmc.util.TextUtilities;

/**
 * This dialog is used to create a new variable type for the categorical variable.
 *
 * Inputs: a JFrame that will own the created dialog.
 *
 * Outputs: isVariableCreated() returns true if the user clicked OK and getVariableTypeCreated()
 * returns the name of the newly created variable.
 *
 * The isVariableCreated() and the get() methods should be called immediately after the dialog to establish
 * state.
 */
public class ImportVariablesCreateNewVariableDialog implements ActionListener, KeyListener
{
    private final JButton          m_kOKButton                     = new JButton();
    private final JButton          m_kCancelButton                 = new JButton();
    private final JLabel           m_kNameLabel                    = new JLabel();
    private final JLabel           m_kDescriptionLabel             = new JLabel();
    private final JTextArea        m_kDescriptionTextArea          = new JTextArea();
    private final JTextField       m_kNameTextField                = new JTextField();
    private final JPanel           m_kCreateVariableTypePanel      = new JPanel();
    /**
     * Existing type names. Each element is cast to String when compared. The list is first filled
     * in initialize and can be replaced through setListOfCurrentVariableTypes.
     */
    private       List             m_cVariableTypes                = null;
    /**
     * Highest numeric suffix tried when looking for an unused default name, and the suffix used
     * when every candidate is taken.
     */
    private final int              m_knMaxNumberOfAttempts         = 100;
    private final JScrollPane      m_kDescriptionScrollPane        = new JScrollPane();
    /**
     * Prefix that the default-name search combines with a number, for example the prefix followed
     * by 4.
     */
    private final String           m_ksDefaultNewVariableName      = UserVisibleStrings.g_ks_ImportVariables_CreateVariableTypeVarType;
    private       String           m_sNewVariableType;
    private       String           m_sNewVariableTypeDescription;
    private       JFrame           m_ParentFrame                   = null;
    /**
     * Set to true only when OK accepts a non-empty, unique name. Cancel sets it back to false.
     */
    private       boolean          m_kbDialogResult                = false;
    /**
     * Created by showCreateVariableTypeDialog. OK and Cancel only hide it, they do not dispose it.
     */
    private       Dialog           m_createNewVariableDialog;

    // *****************************************************
    // ImportVariablesCreateNewVariableDialog()
    // *****************************************************
    public ImportVariablesCreateNewVariableDialog(JFrame parentFrame)
    {
        // Must run before initialize, because showCreateVariableTypeDialog dereferences
        // getParentFrame() to copy its icon, so a null frame throws there.
        setParentFrame(parentFrame);
        // initialize shows the window as its last step, so constructing this object displays it.
        initialize();
    }

    // *****************************************************
    // actionPerformed()
    // *****************************************************
    public void actionPerformed( ActionEvent event)
    {
        // Get the source of the action performed message.
        if (event.getSource().equals(m_kOKButton))
        {
            // The OK button is matched by identity of the event source.
            actionPerformedOKButtonPressed();
        }
        else
        {
            // Only the OK and Cancel buttons register this listener, so any other source here is
            // the Cancel button.
            actionPerformedCancelButtonPressed();
        }
    }

    // *****************************************************
    // actionPerformedCancelButtonPressed
    // *****************************************************
    private void actionPerformedCancelButtonPressed()
    {
        setResult(false);
        m_createNewVariableDialog.setVisible(false);
    }

    // *****************************************************
    // actionPerformedOKButtonPressed()
    // *****************************************************
    private void actionPerformedOKButtonPressed()
    {
        // Compares the trimmed entry, case-insensitively, with each trimmed existing name; for
        // example " Colour " in the list makes "colour" a duplicate.
        Thread errorReportingThread = null;
        String newVariableType = m_kNameTextField.getText().trim();
        boolean isVariableTypeUnique = true;

        for (int i = 0; i < m_cVariableTypes.size(); i++)
        {
            if (((String) m_cVariableTypes.get(i)).trim().equalsIgnoreCase(newVariableType))
            {
                isVariableTypeUnique = false;
                break;
            }
        }

        // On a duplicate the window stays open and no result is stored.
        if (!isVariableTypeUnique)
        {
            // The warning is shown from a separately started thread instead of being called
            // directly from this handler.
            errorReportingThread  = new Thread(new Runnable()
            {
                public void run()
                {
                    // Reads newVariableType from the enclosing method, which is allowed because
                    // that local is never reassigned.
                    showErrorMessage(newVariableType);
                }
            });

            errorReportingThread.start();

            int variableTypeNameLength = m_kNameTextField.getText().length();
            // Focus goes back to the name field with all its text selected, so the next keystrokes
            // replace the rejected name.
            m_kNameTextField.grabFocus();
            m_kNameTextField.selectAll();
        }
        else
        {
            // A name that is empty after trimming is ignored silently, and the window stays open
            // with the previous result unchanged.
            String variableTypeName = m_kNameTextField.getText().trim();
            if (variableTypeName.length() > 0)
            {
                // The description is stored exactly as typed, without trimming.
                String variableTypeDescription = m_kDescriptionTextArea.getText();

                // The result is recorded before the window is hidden, so code that resumes once it
                // is hidden can already read it.
                setResult(true);
                setVariableTypeCreated(variableTypeName);
                setVariableTypeDescription(variableTypeDescription);
                m_createNewVariableDialog.setVisible(false);
            }
        }
    }

    // *****************************************************
    // getParentFrame()
    // *****************************************************
    private JFrame getParentFrame()
    {
        return m_ParentFrame;
    }

    // *****************************************************
    // isVariableCreated()
    // *****************************************************
    public boolean isVariableCreated()
    {
        // False after Cancel, Escape or closing without OK; true only after a successful OK.
        return m_kbDialogResult;
    }

    // *****************************************************
    // getVariableTypeCreated()
    // *****************************************************
    public String getVariableTypeCreated()
    {
        // Null unless OK succeeded or the public setter was called.
        return m_sNewVariableType;
    }

    // *****************************************************
    // getVariableTypeDescription()
    // *****************************************************
    public String getVariableTypeDescription()
    {
        // Falls back to the default tooltip text whenever no description was stored or it is empty
        // according to TextUtilities.isEmpty, for example after Cancel.
        String variableTypeDescription = UserVisibleStrings.g_ks_ImportVariables_DefaultVariableTypeToolTip;
        if (null != m_sNewVariableTypeDescription && !TextUtilities.isEmpty(m_sNewVariableTypeDescription))
        {
            variableTypeDescription = m_sNewVariableTypeDescription;
        }

        return variableTypeDescription;
    }

    // *****************************************************
    // initialize()
    // *****************************************************
    private void initialize()
    {
        // Takes a snapshot of the index keys as a fixed-size list. The keys must be Strings,
        // because the duplicate check casts them.
        m_cVariableTypes = java.util.Arrays.asList(CDLObservationUtilities.getCategoryObservationTypeIndex().keySet().toArray());

        // Text areas are set up before text because setDocument replaces the field's document, and
        // any text set earlier would be lost with the old document.
        initializeCreateVariableTypePanelComponentLayout();
        initializeCreateVariableTypePanelListeners();
        initializeCreateVariableTypePanelTextAreas();
        initializeCreateVariableTypePanelText();

        // Shown last, after every component has its listeners and text.
        showCreateVariableTypeDialog();
    }

    // ***************************************************************
    // setListOfCurrentVariableTypes
    // ***************************************************************
    public void setListOfCurrentVariableTypes(List currentVariableTypes)
    {
        // initialize runs only from the constructor and already shows the window, so a list set
        // here affects later OK checks but not the default name already chosen.
        m_cVariableTypes = currentVariableTypes;
    }

    // *****************************************************
    // initializeCreateVariableTypePanelComponentLayout
    // *****************************************************
    private void initializeCreateVariableTypePanelComponentLayout()
    {
        GridBagLayout               layoutManager             = new GridBagLayout();
        GridBagConstraints          constraints               = new GridBagConstraints();

        m_kCreateVariableTypePanel.setLayout(layoutManager);

        // Name label location.
        constraints.fill    = GridBagConstraints.NONE;
        // Row 0 holds the name label on the left, followed by the name field.
        constraints.anchor  = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.insets  = new Insets(12,12,10,0);
        layoutManager.setConstraints(m_kNameLabel,constraints);
        m_kCreateVariableTypePanel.add(m_kNameLabel);

        // Name text field location.
        constraints.gridx     = 1;
        // The name field starts at column 1 and spans two columns.
        constraints.gridwidth = 2;
        constraints.insets    = new Insets(12,8,10,0);
        layoutManager.setConstraints(m_kNameTextField,constraints);
        m_kCreateVariableTypePanel.add(m_kNameTextField);

        // Description label.
        constraints.gridx     = 0;
        constraints.gridy     = 1;
        constraints.gridwidth = 2;
        constraints.insets    = new Insets(0,12,6,0);
        layoutManager.setConstraints(m_kDescriptionLabel,constraints);
        m_kCreateVariableTypePanel.add(m_kDescriptionLabel);

        // Variable Type Description Text Area
        constraints.gridy     = 2;
        // The description scroll pane spans all three columns of row 2.
        constraints.gridwidth = 3;
        constraints.insets    = new Insets(0,12,12,12);
        layoutManager.setConstraints(m_kDescriptionScrollPane,constraints);
        m_kCreateVariableTypePanel.add(m_kDescriptionScrollPane);

        // OK/Cancel panel.
        JPanel okCancelPanel = new JPanel();

        // Lay the buttons out horizontally, pushed to the right by glue and separated by a strut.
        okCancelPanel.setLayout(new BoxLayout(okCancelPanel,BoxLayout.X_AXIS));
        // Glue before the buttons pushes them to the right edge, and the strut keeps a 6-pixel gap
        // between OK and Cancel.
        okCancelPanel.add(Box.createHorizontalGlue());
        okCancelPanel.add(m_kOKButton);
        okCancelPanel.add(Box.createHorizontalStrut(6));
        okCancelPanel.add(m_kCancelButton);

        // Location.
        constraints.gridx     = 0;
        constraints.gridy     = 3;
        constraints.gridwidth = 3;
        constraints.insets    = new Insets(6,12,6,12);
        // Horizontal fill stretches the button row across all three columns, which lets the glue
        // right-align the buttons.
        constraints.fill      = GridBagConstraints.HORIZONTAL;
        layoutManager.setConstraints(okCancelPanel,constraints);
        m_kCreateVariableTypePanel.add(okCancelPanel);


        // The mnemonics come from constants, and setLabelFor below makes the mnemonic move focus
        // to the associated component.
        m_kNameLabel.setDisplayedMnemonic(UserVisibleStrings.g_kn_ImportVariables_CreateVariableNameMnemonicName);
        m_kDescriptionLabel.setDisplayedMnemonic(UserVisibleStrings.g_kn_ImportVariables_CreateVariableNameMnemonicDescription);

        // Associate the labels with their components.
        m_kNameLabel.setLabelFor(m_kNameTextField);
        m_kDescriptionLabel.setLabelFor(m_kDescriptionTextArea);

        String nameToolTipForTextField = UserVisibleStrings.g_ks_ImportVariables_CreateVarTypeNameToolTip;
        // A tooltip is set only when its text is non-empty.
        if (nameToolTipForTextField.length() > 0)
        {
            m_kNameTextField.setToolTipText(nameToolTipForTextField);
        }

        String descriptionToolTipForTextArea = UserVisibleStrings.g_ks_ImportVariables_CreateVarTypeDescriptionToolTip;
        if (descriptionToolTipForTextArea.length() > 0)
        {
            m_kDescriptionTextArea.setToolTipText(descriptionToolTipForTextArea);
        }
    }

    // *****************************************************
    // initializeCreateVariableTypePanelListeners()
    // *****************************************************
    private void initializeCreateVariableTypePanelListeners()
    {
        // Action listeners.
        m_kOKButton.addActionListener(this);
        // Both buttons report to this object's actionPerformed.
        m_kCancelButton.addActionListener(this);

        // Key listeners.
        m_kNameTextField.addKeyListener(this);
        // Both fields send key events here: Escape cancels from either field, while Enter acts
        // only in the name field.
        m_kDescriptionTextArea.addKeyListener(this);

        // Focus listeners.
        addFocusListeners();
    }

    // ***************************************************************
    // addFocusListeners
    // ***************************************************************
    private void addFocusListeners()
    {
        // One shared listener selects all text of whichever text component gains focus.
        FocusListener focusListener = new FocusListener()
        {
            public void focusGained(FocusEvent focusEvent)
            {
                ((JTextComponent) focusEvent.getComponent()).selectAll();
            }

            public void focusLost(FocusEvent focusEvent)
            {
            }
        };

        // Set the focus listeners.
        m_kNameTextField.addFocusListener(focusListener);
        m_kDescriptionTextArea.addFocusListener(focusListener);
    }

    // *****************************************************
    // initializeCreateVariableTypePanelText()
    // *****************************************************
    private void initializeCreateVariableTypePanelText()
    {
        // Name
        m_kNameLabel.setText(UserVisibleStrings.g_ks_ImportVariables_CreateVariableNameLabel);
        m_kNameLabel.setFont(m_kNameLabel.getFont().deriveFont(Font.BOLD));
        m_kDescriptionLabel.setFont(m_kDescriptionLabel.getFont().deriveFont(Font.BOLD));

        // Create the default name for the variable type.
        StringBuffer defaultName = new StringBuffer();
        // Suffixes start just after the number of existing types. With 3 types the search tries
        // the prefix with 4, then 5, and so on up to 100. This check uses case-sensitive contains,
        // unlike the OK check.
        int attemptNumber = m_cVariableTypes.size();

        for (int i = attemptNumber; i < m_knMaxNumberOfAttempts; i++)
        {
            defaultName.append(m_ksDefaultNewVariableName);
            defaultName.append(i+1);
            if (!m_cVariableTypes.contains(defaultName.toString()))
            {
                break;
            }
            else
            {
                // Clearing the buffer makes it empty whenever the loop ends without a free name,
                // which triggers the fallback below.
                defaultName.setLength(0);
            }
        }

        // Give up and use the default name followed by the maximum number of attempts.
        if (TextUtilities.isEmpty(defaultName))
        {
            // Reached when every candidate is taken, or when 100 or more types exist so the loop
            // never runs. The prefix with 100 is then used without checking the list again.
            defaultName.append(m_ksDefaultNewVariableName).append(m_knMaxNumberOfAttempts);
        }

        // Display the name in the text field.
        m_kNameTextField.setText(defaultName.toString());
        // Selecting the default lets the user replace it by typing straight away.
        m_kNameTextField.selectAll();

        // Description
        m_kDescriptionLabel.setText(UserVisibleStrings.g_ks_ImportVariables_CreateVariableTypeDescriptionLabel);

        // Buttons
        m_kOKButton.setText(UserVisibleStrings.g_ks_ImportVariables_CreateVariableTypeOK);
        // OK is sized to match Cancel, so the button texts must be set before this sizing step.
        m_kCancelButton.setText(UserVisibleStrings.g_ks_ImportVariables_CreateVariableTypeCancel);

        // Make the OK button the same size as the Cancel button.
        m_kOKButton.setPreferredSize(m_kCancelButton.getPreferredSize());
    }

    // *****************************************************
    // initializeCreateVariableTypePanelTextAreas()
    // *****************************************************
    private void initializeCreateVariableTypePanelTextAreas()
    {

        // Put the description text area in its scroll pane.
        m_kDescriptionScrollPane.getViewport().setView(m_kDescriptionTextArea);

        // Make the name text field maximum height fixed by getting the preferred height and adjusting
        // the width to the box width.
        int preferredHeight = (int) m_kNameTextField.getPreferredSize().getHeight();
        // The width is fixed at 125 and the field keeps its own preferred height.
        Dimension nameTextFieldDimension = new Dimension(125,preferredHeight);
        m_kNameTextField.setPreferredSize(nameTextFieldDimension);

        // Fixed preferred size for the description scroll pane.
        Dimension descriptionScrollPaneDimension = new Dimension(210,45);
        // Fixed 210 by 45 preferred size for the description scroll pane.
        m_kDescriptionScrollPane.setPreferredSize(descriptionScrollPaneDimension);

        // The same limit of 30 goes to the documents of both the name field and the description
        // area.
        int variableTypeMaximumLength = 30;
        m_kNameTextField.setDocument(TextUtilities.createFixedLengthPlainDocument(m_kNameTextField, variableTypeMaximumLength));
        m_kDescriptionTextArea.setDocument(TextUtilities.createFixedLengthPlainDocument(m_kNameTextField, variableTypeMaximumLength, false));

        m_kDescriptionTextArea.setWrapStyleWord(true);
        m_kDescriptionTextArea.setLineWrap(true);
        // The description area takes the name field's font, and below its scroll pane takes the
        // field's border, so the two look alike.
        m_kDescriptionTextArea.setFont(m_kNameTextField.getFont());

        // Give the text area a border.
        m_kDescriptionScrollPane.setBorder(m_kNameTextField.getBorder());
    }

    // *****************************************************
    // keyPressed()
    // *****************************************************

    public void keyPressed(KeyEvent event)
    {

        // If Enter is pressed in the name text field and the OK button is enabled
        // then behave as if the OK button was actually pressed.
        if ( event.getSource().equals(m_kNameTextField))
        {
            // Enter behaves like the OK button only when the OK button is enabled.
            if ( event.getKeyCode() == KeyEvent.VK_ENTER && m_kOKButton.isEnabled() )
            {
                actionPerformedOKButtonPressed();
            }
        }

        // Escape cancels the dialog.
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // Escape is checked for any key source, so it cancels from either the name field or
            // the description area.
            actionPerformedCancelButtonPressed();
        }
    }


    // *****************************************************
    // keyReleased()
    // *****************************************************
    public void keyReleased(KeyEvent event)
    {

    }

    // *****************************************************
    // keyTyped()
    // *****************************************************
    public void keyTyped(KeyEvent event)
    {
    }

    // *****************************************************
    // setParentFrame()
    // *****************************************************
    private void setParentFrame(JFrame parentFrame)
    {
        m_ParentFrame = parentFrame;
    }

    // *****************************************************
    // setResult()
    // *****************************************************
    private void setResult(boolean result)
    {
        // Written only by the OK and Cancel paths.
        m_kbDialogResult = result;
    }

    // *****************************************************
    // setVariableTypeCreated()
    // *****************************************************
    public void setVariableTypeCreated(String newVariableType)
    {
        m_sNewVariableType = newVariableType;
    }

    // *****************************************************
    // setVariableTypeDescription
    // *****************************************************
    public void setVariableTypeDescription(String variableTypeDescription)
    {
        // Blank values are stored as given; getVariableTypeDescription substitutes the default
        // when reading.
        m_sNewVariableTypeDescription = variableTypeDescription;
    }

    // *****************************************************
    // showCreateVariableTypeDialog()
    // *****************************************************
    public void showCreateVariableTypeDialog()
    {
        // The new window takes the parent frame's icon.
        Image parentImage = getParentFrame().getIconImage();
        // A new Dialog is built on each call and the shared panel is placed into its content pane.
        m_createNewVariableDialog = new Dialog(getParentFrame(), UserVisibleStrings.g_ks_ImportVariables_CreateVariableTitle);
        m_createNewVariableDialog.getContentPane().add(m_kCreateVariableTypePanel);
        // The size is fixed at 400 by 400.
        m_createNewVariableDialog.setSize(400,400);
        m_createNewVariableDialog.setIconImage(parentImage);

        Dialog.showDialog(m_createNewVariableDialog);
    }

    // ***************************************************************
    // showErrorMessage
    // ***************************************************************
    private void showErrorMessage(String variableName)
    {
        // Truncate long names so that the message stays readable.
        int variableTypeMaximumLength = 30;
        // Names longer than 30 characters are shortened by centre truncation before they go into
        // the message.
        String formattedVariableName = TextUtilities.formatStringWithCentreTruncation(variableName,variableTypeMaximumLength);

        Object[]arguments =
        {
            formattedVariableName,
        };

        // MessageFormat puts the truncated name into the first placeholder of the duplicate-name
        // text.
        String errorMessage = MessageFormat.format(UserVisibleStrings.g_ksImportVariablesDuplicateVariableName, arguments);
        String appName = UserVisibleStrings.g_ksApplicationStreamName;


        JPanel errorMessagePanel = new JPanel();
        MMCJTextAreaAsJLabel textLabel = new MMCJTextAreaAsJLabel();
        // The label is sized before its text is set.
        textLabel.setSizeOfLabel();
        textLabel.setText(errorMessage);
        errorMessagePanel.add(textLabel);

        // "OptionPane.warningIcon" is the standard Swing look-and-feel key for the warning icon.
        Dialog.showDialogUsingSpecifiedIcon(errorMessagePanel,appName,"OptionPane.warningIcon");
    }
}
