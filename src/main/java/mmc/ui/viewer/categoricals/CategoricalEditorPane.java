/*
 * Swing form for editing a categorical's name and description: a bold-labelled single-line name
 * field sits above a bold-labelled, word-wrapping description area in a scroll pane, all placed by
 * one GridBagLayout. Callers read and write both texts through the getters and setters, or attach
 * listeners to the exposed Documents to react to each edit as it is typed.
 */
package mmc.ui.viewer.categoricals;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class CategoricalEditorPane extends JPanel {

    private final JTextField m_kCategoricalName;
    private final JTextArea m_kCategoricalDescription;

    private final JLabel m_kNameLabel;
    private final JLabel m_kDescriptionLabel;

    public CategoricalEditorPane() {
        m_kCategoricalName = new JTextField(15);
        m_kCategoricalDescription = new JTextArea(3, 15);
        m_kNameLabel  = new JLabel("Name:");
        m_kDescriptionLabel  = new JLabel("Description:");
        initLayout();
        // Focus requests only succeed on a displayed component, so selectTextInNameField is the
        // way to focus the field once the pane is visible.
        m_kCategoricalName.requestFocus();
    }

    public String getDescription() {
        return m_kCategoricalDescription.getText();
    }

    public Document getDescriptionDocument() {
        return m_kCategoricalDescription.getDocument();
    }

    public Document getNameDocument() {
        return m_kCategoricalName.getDocument();
    }

    /**
     * Overrides Component.getName, so the component's name property is the name field's text;
     * setName below writes the field the same way.
     */
    public String getName() {
        return m_kCategoricalName.getText();
    }

    private void initLayout() {
        GridBagLayout kLayout = new GridBagLayout();
        GridBagConstraints kConstraints = new GridBagConstraints();
        setLayout(kLayout);
        Font boldFont= m_kNameLabel.getFont().deriveFont(Font.BOLD);

        // One constraints object is reused for every component, so each setting persists until
        // changed; the insets and WEST anchor set here apply to all four components.
        kConstraints.gridx = 0;
        kConstraints.gridy = 0;

        kConstraints.weightx = .33;
        kConstraints.weighty = .20;
        kConstraints.insets = new Insets(5, 10, 5, 10);
        kConstraints.anchor = GridBagConstraints.WEST;
        kLayout.setConstraints(m_kNameLabel, kConstraints);
        m_kNameLabel.setDisplayedMnemonic('N');
        m_kNameLabel.setLabelFor(m_kCategoricalName);
        m_kNameLabel.setFont(boldFont);
        add(m_kNameLabel);

        // The name field shares row 0 with its label and gets twice the horizontal weight, so it
        // takes most of any extra width.
        kConstraints.gridx = 1;
        kConstraints.weightx = .66;

        kLayout.setConstraints(m_kCategoricalName, kConstraints);
        add(m_kCategoricalName);

        kConstraints.gridx = 0;
        kConstraints.gridy = 1;
        // From here gridwidth stays 2, so both the description label and the scroll pane span the
        // two columns.
        kConstraints.gridwidth = 2;
        m_kDescriptionLabel.setDisplayedMnemonic('D');
        m_kDescriptionLabel.setLabelFor(m_kCategoricalDescription);
        m_kDescriptionLabel.setFont(boldFont);
        kLayout.setConstraints(m_kDescriptionLabel, kConstraints);
        add(m_kDescriptionLabel);

        kConstraints.gridy = 2;
        // The description row takes the largest vertical weight (.60 against .20 above) and fills
        // both ways, so extra height goes to the text area.
        kConstraints.weighty = .60;
        kConstraints.fill = GridBagConstraints.BOTH;
        m_kCategoricalDescription.setFont(m_kCategoricalName.getFont());
        m_kCategoricalDescription.setLineWrap(true);
        m_kCategoricalDescription.setWrapStyleWord(true);
        // The scroll pane, not the area, is added to the layout; with line wrapping on, it scrolls
        // vertically as text grows.
        JScrollPane jScrollPane = new JScrollPane(m_kCategoricalDescription);
        kLayout.setConstraints(jScrollPane, kConstraints);
        add(jScrollPane);
    }

    /**
     * Selects the whole text so typing replaces it; an empty field gives an empty 0..0 selection.
     */
    public void selectTextInNameField() {
        m_kCategoricalName.requestFocus();
        int nLength = m_kCategoricalName.getText().length();
        m_kCategoricalName.setSelectionStart(0);
        m_kCategoricalName.setSelectionEnd(nLength);
    }

    public void setDescription(String description) {
        m_kCategoricalDescription.setText(description);
    }

    public void setName(String name) {
        m_kCategoricalName.setText(name);
    }

}
