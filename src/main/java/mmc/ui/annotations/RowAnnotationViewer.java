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
 * The RowAnnotationViewer displays the annotations
 * associated with a row that is a part of a table.
 */
public class RowAnnotationViewer extends JPanel
    implements PropertyChangeListener, WindowActivationListener {

    /**
     * The viewer that displays the annotations of the collection.
     */
    private final AnnotationViewer m_viewer = new AnnotationViewer();

    /**
     * Keep a pointer to the annotations as long as were attached.
     */
    private RowAnnotationCollection m_annotations = null;

    /**
     * Display in the UI as a static (i.e., uneditable label) the name of the row that
     * this collection of annotations is associated with.
     */
    private JLabel m_rowNameLabel = new JLabel();

    /**
     * Name of the row that is shown as a field in the viewer for this annotation
     * collection.
     */
    public static final String m_sRowNameFieldName = "Sample: ";

    /**
     * This class has two phases of initialization: instantiation
     * time and attachment to an annotation collection.
     */
    public RowAnnotationViewer() {
        // The collection is attached later through setAnnotationCollection; until then no row name
        // is shown.
        super();
        this.initialize();
    }


    /**
     * Attach the annotation collection so that it gets displayed.
     */
    public void setAnnotationCollection(final RowAnnotationCollection newCollection) {
        // A null collection is rejected because updateRowName and the listener below use it
        // directly.
        if (newCollection == null) {
            throw new IllegalArgumentException("The annotations parameter cannot be null.");
        }

        // Detach from the old collection first so its later changes no longer rewrite this
        // viewer's label.
        if (m_annotations != null) {
            m_annotations.removePropertyChangeListener(this);
        }
        m_viewer.setAnnotationCollection(newCollection);

        m_annotations = newCollection;
        m_annotations.addPropertyChangeListener(this);
        // Show the name straight away; a property change event may not come until the next edit.
        this.updateRowName();
    }


    /**
     * This method passes along the frame to the viewer.
     */
    public void setParentFrame(JInternalFrame frame) {
        m_viewer.setParentFrame(frame);
    }


    /**
     * The property change event.  The only interesting property
     * change right now is when the collection changes its name.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Make sure that the row name gets updated.
        this.updateRowName();
    }


    /**
     * Row 0 holds the caption and the row name; row 1 holds the annotation viewer across both
     * columns.
     */
    private void initialize() {
        JLabel label = new JLabel(m_sRowNameFieldName);
        AnnotationViewer.configureTitleLabel(label);

        AnnotationViewer.configureTitleLabel(m_rowNameLabel);

        this.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        this.add(label, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        this.add(m_rowNameLabel, constraints);


        // The constraints object is reused. Weight and fill are set only after the labels are
        // added, so only the viewer grows to fill spare space.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        this.add(m_viewer, constraints);
    }


    /**
     * This method sets the focus of the internal annotation viewer.
     */
    public void requestFocus() {
        m_viewer.requestFocus();
    }


    /**
     * This method updates the name of the row being shown in the viewer.
     */
    private void updateRowName() {
        // This relies on a collection being attached; it is called only from
        // setAnnotationCollection and from events of the attached collection.
        m_rowNameLabel.setText(m_annotations.getRowName());
    }


    /**
     * Respond to activation of the window using the view.
     */
    public void windowActivated(WindowActivationEvent event) {
        // Action handlers are enabled only while the hosting window is active and disabled again
        // when it is deactivated.
        m_viewer.updateActionHandlers(true);
    }


    public void windowClosed(WindowActivationEvent event) {
        // Closing the window releases the inner viewer's resources through its cleanup.
        m_viewer.cleanup();
    }


    /**
     * Respond to deactivation of this window by disabling the action handlers.
     */
    public void windowDeactivated(WindowActivationEvent event) {
        m_viewer.updateActionHandlers(false);
    }


	public final void setLinkageExperimentNode(final Object object) {
		m_viewer.setLinkageExperimentNode(object);
	}
}
