package mmc.ui.annotations;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mmc.ui.event.WindowActivationEvent;
import mmc.ui.event.WindowActivationListener;

/**
 * A user interface component that allows a user to create, view, and modify
 * column annotations.
 */
public class ColumnAnnotationViewer extends JPanel implements 
        PropertyChangeListener, WindowActivationListener {

    /**
     * Fixed title text shown to the left of the collection's display name.
     */
    public final static String m_sColumnNameFieldName = "Gene: ";
    
    // This panel does all the work.
    private final AnnotationViewer m_viewer = new AnnotationViewer();

    
    // A reference to the annotations that can be updated by this component.
    private ColumnAnnotationCollection m_annotations = null;

    // The label in which the column name is displayed.
    private JLabel m_columnNameLabel = new JLabel();

    /**
     * Default constructor that creates the components but leaves the
     * annotations reference unset.
     */
    public ColumnAnnotationViewer() {
        initialize();
    }

    
    
    /**
     * Resets the internal annotation collection reference. Any previous
     * notifications from the annotation collection are removed. If the
     * parameter is null, an exception is thrown.
     *
     * @param value The annotation collection to present.
     */
    public void setAnnotationCollection(ColumnAnnotationCollection value) {
        // Rejecting null first leaves the previous collection and its listener in place.
        if (value == null) {
            throw new IllegalArgumentException("The annotations parameter cannot be null.");
        }

        // Detaching from the old collection stops its events from rewriting this viewer's label.
        if (m_annotations != null) {
            m_annotations.removePropertyChangeListener(this);
        }

        m_viewer.setAnnotationCollection(value);

        m_annotations = value;
        // From here on, m_annotations is non-null, which updateLabels and propertyChange depend
        // on.
        m_annotations.addPropertyChangeListener(this);

        updateLabels();
    }

    
    
    /**
     * Sets the parent frame so that closing will be performed properly.
     *
     * @param parent The parent frame.
     */
    public void setParentFrame(JInternalFrame parent) {
        m_viewer.setParentFrame(parent);
    }

    
    
    /**
     * Responds to changes in the annotation collection. Any changes will
     * necessitate an update to the column title labels; this method performs
     * just that functionality.
     *
     * @param e The event that was fired by the column annotation collection.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Any event from the collection refreshes the label, whatever the property name.
        updateLabels();
    }

    
    
    /**
     * Encapsulates the construction and layout of component controls.
     */
    private void initialize() {
        JLabel temp = new JLabel(m_sColumnNameFieldName);
        
        AnnotationViewer.configureTitleLabel(temp);
        
        AnnotationViewer.configureTitleLabel(m_columnNameLabel);

        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // Labels in the first row sit at the left of their cells.
        constraints.anchor = GridBagConstraints.WEST;

        // First row.
        constraints.gridx = 0;
        constraints.gridy = 0;
        add(temp, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        add(m_columnNameLabel, constraints);

        // Second row. (This adds the AnnotationViewer)
        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        add(m_viewer, constraints);
    }

    
    /**
     * Convenience method which performs the focus request of the internal
     * AnnotationViewer.
     */
    public void requestFocus() {
        m_viewer.requestFocus();
    }

    
    /**
     * Updates the title labels to be accurate with respect to the current state
     * of the annotations. This method is called each time the annotation
     * collection fires an event or the reference to the annotations are
     * replaced by a user.
     */
    private void updateLabels() {
        m_columnNameLabel.setText(m_annotations.getDisplayName());
    }

    
    
    // ----------------------------- ANNOTATION WINDOWACTIVATIONLISTENER -----------------------------

    /**
     * Convenience method that updates the state of the action handlers so that
     * any annotations can be exported, deleted, etc.
     *
     * @param e The WindowActivationEvent event to process.
     */
    public void windowActivated(WindowActivationEvent e) {
        // true enables the viewer's actions; windowDeactivated passes false.
        m_viewer.updateActionHandlers(true);
    }

    
    /**
     * Lets the internal viewer do its cleanup work when the frame closes.
     *
     * @param e The WindowActivationEvent event to process.
     */
    public void windowClosed(WindowActivationEvent e) {
        m_viewer.cleanup();
    }

    
    
    /**
     * Convenience method that updates the state of the action handlers so that
     * any annotations cannot be exported, deleted, etc.
     *
     * @param e The WindowActivationEvent event to process.
     */
    public void windowDeactivated(WindowActivationEvent e) {
        m_viewer.updateActionHandlers(false);
    }
}
