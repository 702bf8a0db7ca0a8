/*
 * Builds a panel in which two radio buttons decide whether the normalization operation applies to
 * genes or to samples, each button paired with its own combo box of sorted operation labels.
 * initializeDisplay places that panel above the gene-selection and value-type components.
 * updateTargetOptionDisplay copies the model's target into the radio buttons.
 * updateOperationOptionDisplay then reads those buttons to decide which combo box shows the
 * model's operation and which is disabled. getSelectedOperation returns the label from the combo
 * box that matches the selected button.
 */
package mmc.ui.parameters.preprocessing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import mmc.ui.CentralController;

/**
 * Presentation view for normalization procedures, offering per-gene and
 * per-sample operations.
 */
public final class NormalizationParameterView extends PreprocessingParameterView {
    /**
     * Always supplies e_kDivide, whatever the radio buttons or combo boxes currently show.
     */
    public Operations getDefaultOperationType() {
        return Operations.e_kDivide;
    }

    /**
     * Returns zero labels, so a caller that loops over them adds nothing; this view fills its two
     * combo boxes from the gene and sample label methods instead.
     */
    protected String[] createOperationOptionLabels() {
        return new String[0];
    }
    /**
     * Arrays.sort compares strings by character code, so the gene labels come out as Add, Divide,
     * Exponent, Logarithm, Replace Negatives, Scaling Between the Minimum and Maximum,
     * Standardize, Subtract.
     */
    protected String[] createGeneOperationOptionLabels() {
        String[] labels = new String[] {
            "Add",
            "Subtract",
            "Divide",
            "Replace Negatives",
            "Scaling Between the Minimum and Maximum",
            "Logarithm",
            "Exponent",
            "Standardize"
        };
        /* labels must be sorted */
        Arrays.sort(labels);
        return labels;
    }
    /**
     * Sorting by character code puts "Scaling Using Housekeeping Genes" before "Scaling Using a
     * Baseline Sample", because uppercase H sorts before lowercase a. Each "Normalization ...
     * Control Genes" label also precedes its "Across Experiments" variant, because the shorter
     * label is a prefix of the longer one.
     */
    protected String[] createSampleOperationOptionLabels() {
        String[] labels = new String[] {
            "Scaling Using a Baseline Sample",
            "Scaling Using Housekeeping Genes",
            "Normalization Relative to Negative Control Genes",
            "Normalization Relative to Positive Control Genes",
            "Normalization Relative to Negative Control Genes Across Experiments",
            "Normalization Relative to Positive Control Genes Across Experiments",
        };
        /* labels must be sorted */
        Arrays.sort(labels);
        return labels;
    }

    /**
     * Appends every gene label in sorted order and only then registers this view as the listener,
     * so the listener hears nothing from the initial filling of the list.
     */
    private void initializeGeneOperationOption() {
        String[] labels = createGeneOperationOptionLabels();
        for (int index = 0; index < labels.length; index++) {
            m_geneOperationOptions.addItem(labels[index]);
        }
        m_geneOperationOptions.addActionListener(this);
    }
    /**
     * Mirrors the gene version for the sample combo box, again registering the listener only after
     * all labels are in.
     */
    private void initializeSampleOperationOption() {
        String[] labels = createSampleOperationOptionLabels();
        for (int index = 0; index < labels.length; index++) {
            m_sampleOperationOptions.addItem(labels[index]);
        }
        m_sampleOperationOptions.addActionListener(this);
    }

    /**
     * The row button is labelled Samples and the column button Genes, so throughout this view
     * Targets.e_kEachRow means per-sample operations and e_kEachColumn means per-gene ones.
     */
    private void initializeTargetAndOperationOption() {
        m_eachRowButton.setText("Samples");
        m_eachColumnButton.setText("Genes");
        {
            // Grouping makes the two buttons mutually exclusive, so selecting one deselects the
            // other.
            ButtonGroup group = new ButtonGroup();
            group.add(m_eachRowButton);
            group.add(m_eachColumnButton);
        }
        m_eachRowButton.addActionListener(this);
        m_eachColumnButton.addActionListener(this);
    }
    /**
     * Fills the combo boxes and wires the listeners before laying them out, so each call appends
     * the labels and registers the listeners again. Each sub-panel is a two-row grid with the
     * radio button above its combo box, and the outer two-row grid stacks the gene sub-panel above
     * the sample one.
     */
    protected JComponent createTargetAndOperationOptionComponent() {
        initializeTargetAndOperationOption();
        initializeGeneOperationOption();
        initializeSampleOperationOption();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.weightx = 1.0;
        JPanel geneOperation = new JPanel(new GridLayout(2, 1));
        {
            geneOperation.setBorder(new TitledBorder(""));
            geneOperation.add(m_eachColumnButton);
            geneOperation.add(m_geneOperationOptions, c);
        }
        JPanel sampleOperation = new JPanel(new GridLayout(2, 1));
        {
            sampleOperation.setBorder(new TitledBorder(""));
            sampleOperation.add(m_eachRowButton);
            sampleOperation.add(m_sampleOperationOptions, c);
        }
        JPanel operation = new JPanel(new GridLayout(2, 1));
        {
            operation.setBorder(new TitledBorder(""));
            operation.add(geneOperation);
            operation.add(sampleOperation);
        }
        return operation;
    }

    /**
     * Lays out a two-column grid. Row 0 holds the operation panel across both columns, column 0
     * spanning rows 1 and 2 holds the gene selection, and column 1 at row 2 holds the value-type
     * options.
     */
    protected void initializeDisplay() {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.weightx = 1.0;
        add(createTargetAndOperationOptionComponent(), c);
        // The same constraints object is reused, so every field not reset carries over to the next
        // add; the weighty of 1.0 set here still applies to the value-type component.
        c.gridwidth = 1;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 1;
        c.gridheight = 2;
        add(createGeneSelectionComponent(), c);
        // With weightx at 0 for the value-type component, any extra width goes to the gene
        // selection in column 0.
        c.weightx = 0.0;
        c.gridheight = 1;
        c.gridx = 1;
        c.gridy = 2;
        add(createValueTypeOptionComponent(), c);
    }

    /**
     * Selects the radio button that matches the model's target; any other target is logged and the
     * buttons are left as they were. Both buttons are then enabled only when the view is editable.
     */
    protected void updateTargetOptionDisplay() {
        boolean isEditable = isEditable();
        Targets target = m_model.getTarget();
        if (Targets.e_kEachRow.equals(target)) {
            m_eachRowButton.setSelected(true);
        }
        else if (Targets.e_kEachColumn.equals(target)) {
            m_eachColumnButton.setSelected(true);
        }
        else {
            CentralController.logMessage("Unknown target type: " + target.
                toString());
        }
        m_eachRowButton.setEnabled(isEditable);
        m_eachColumnButton.setEnabled(isEditable);
    }

    /**
     * Reads the radio buttons rather than the model's target, so it shows the right list only
     * after updateTargetOptionDisplay has synced them. The list for the selected button shows the
     * model's operation and follows editability, and the other list is disabled. With neither
     * button selected, it logs and enables both lists by editability.
     */
    protected void updateOperationOptionDisplay() {
        boolean isEditable = isEditable();
        if (m_eachRowButton.isSelected()) {
            m_geneOperationOptions.setEnabled(false);
            Operations operation = m_model.getOperationType();
            String operationName = ViewText.getViewTextForOperation(operation);
            // A null view text means the operation has no label; the combo box keeps its current
            // item and the operation is logged.
            if (operationName != null) {
                m_sampleOperationOptions.setSelectedItem(operationName);
            }
            else {
                CentralController.logMessage("Unknown operation type: " +
                    operation.toString());
            }
            m_sampleOperationOptions.setEnabled(isEditable);
        }
        else if (m_eachColumnButton.isSelected()) {
            m_sampleOperationOptions.setEnabled(false);
            Operations operation = m_model.getOperationType();
            String operationName = ViewText.getViewTextForOperation(operation);
            if (operationName != null) {
                m_geneOperationOptions.setSelectedItem(operationName);
            }
            else {
                CentralController.logMessage("Unknown operation type: " +
                    operation.toString());
            }
            m_geneOperationOptions.setEnabled(isEditable);
        }
        else {
            CentralController.logMessage("Unknown radio button selected: ");
            m_geneOperationOptions.setEnabled(isEditable);
            m_sampleOperationOptions.setEnabled(isEditable);
        }
    }

    /**
     * Returns the selected label text, not an Operations constant. When neither button is selected
     * it falls back to the gene list, the same as the column case.
     */
    protected String getSelectedOperation() {
        String defaultOperation = "Subtract";
        String selectedOperation;
        if (m_eachRowButton.isSelected()) {
            selectedOperation = (String)m_sampleOperationOptions.getSelectedItem(
                );
        }
        else if (m_eachColumnButton.isSelected()) {
            selectedOperation = (String)m_geneOperationOptions.getSelectedItem(
                );
        }
        else {
            selectedOperation = (String)m_geneOperationOptions.getSelectedItem(
                );
        }
        return selectedOperation;
    }
}
