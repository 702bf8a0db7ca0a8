package mmc.ui.annotations;

import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import mmc.ui.CentralController;
import mmc.ui.event.WindowActivationEvent;
import mmc.ui.event.WindowActivationListener;

/**
 * This class implements the seamless annotation management window features
 * desired in a {@code genelinker} user environment.
 */
public class TableAnnotationViewer extends javax.swing.JPanel implements
        PropertyChangeListener, WindowActivationListener {
    
    /* Class constants. */
    /** The static {@code String} constant corresponding to the field
        label displaying the experiment name. */
    public static final String m_sExperimentFieldName = "Experiment: ";
    
    /* Class variables. */
    /** The viewer displaying the table user annotations. */
    private final AnnotationViewer m_viewer = new AnnotationViewer();
    
    /** The table annotations collection managed by the annotation viewer. */
    private TableAnnotationCollection m_annotations = null;
    
    /** <p>Label containing the experiment name.</p>
     */
    private JLabel m_tableNameLabel = new javax.swing.JLabel();
  
    /**
     * Default {@code TableAnnotationViewer} constructor.
     */
    public TableAnnotationViewer() {
        // Components are laid out once, before any collection is attached. The name label stays
        // empty until setAnnotationCollection is called.
        initialize();
    }

    /*
     * Access Methods
     */
    
    /**
     * Provide an annotation collection to be viewed.
     * 
     * @param annotations a given annotation collection.
     */
    public void setAnnotationCollection(TableAnnotationCollection annotations) {
        if (annotations == null) {
            throw new IllegalArgumentException("The annotations parameter cannot "
                    + "be null.");
        }
        // Detaches from the previous collection so its later changes no longer overwrite the label
        // for the new one.
        if (m_annotations != null) {
            m_annotations.removePropertyChangeListener(this);
        }
        
        // The inner viewer is switched first. The listener is registered before the label refresh,
        // so no name change between the two is missed.
        m_viewer.setAnnotationCollection(annotations);
        /* Keep a reference to the table annotations collection. */
        m_annotations = annotations;
        /* Listen for (table) name changes. */
        m_annotations.addPropertyChangeListener(this);

        /* Update the table name. */
        updateTableName();
    }
    
    /**
     * Set the parent frame to be used as the parent of the table annotation
     * viewer and its interface dialogs.
     * 
     * @param parentFrame the parent frame.
     */
    public void setParentFrame(JInternalFrame parentFrame) {
        m_viewer.setParentFrame(parentFrame);
    }
    
    /** 
     * Refresh the displayed value of the experiment name.
     * 
     * @param evt an event corresponding to the modification of a bound
     *  property.
     */
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        // Every property change refreshes the label, whether or not the name changed. This is safe
        // because changes only arrive once a collection is attached.
        updateTableName();
    }
    
    /*
     * genelinker-specific initialization.
     */
    
    /** 
     * This method is called from within the constructor to initialize the form.
     */
    private void initialize() {
        final javax.swing.JLabel experimentNameLabel
            = new javax.swing.JLabel(m_sExperimentFieldName);

        AnnotationViewer.configureTitleLabel(experimentNameLabel);
        AnnotationViewer.configureTitleLabel(m_tableNameLabel);
        /* Configure layout. */
        setLayout(new java.awt.GridBagLayout());
        // A single constraints object is reused, so every field set here carries over to later
        // components unless overwritten. The west anchor applies to all three.
        java.awt.GridBagConstraints gridBagConstraints
            = new java.awt.GridBagConstraints();
        
        /*
         * Add the experiment title label to the top of the table annotation
         * viewer.
         */
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(experimentNameLabel, gridBagConstraints);
        /*
         * Add the experiment title field to the table annotation viewer,
         * immediately beside (to the right) of the experiment field label.
         */
        gridBagConstraints.gridx = 1;
        // Same row as the caption, in the next column, so the name reads directly after
        // "Experiment: ".
        gridBagConstraints.gridy = 0;
        
        add(m_tableNameLabel, gridBagConstraints);
        /*
         * Add the annotation viewer, fill all remaining available space and
         * automatically resize with it.
         */
        gridBagConstraints.weightx = 1.000;
        gridBagConstraints.weighty = 1.000;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Spans both label columns. Only this component has weights, so it takes all extra space
        // while the labels keep their natural size.
        gridBagConstraints.gridwidth = 2;
        
        add(m_viewer, gridBagConstraints);
    }
    
    /** Set the focus on m_viewer. */
    public void requestFocus() {
        // Focus goes to the inner viewer, so keyboard input reaches the annotation table rather
        // than this panel.
        m_viewer.requestFocus();
    }
    
    /** Update the experiment name from the cached table annotation. */
    private void updateTableName() {
        // Requires a collection to have been set. Otherwise m_annotations is null.
        m_tableNameLabel.setText(m_annotations.getTableName());
    }
    
    /*
     * Implementation of the WindowActivationListener methods.
     */
    /**
     * When the internal frame gains focus, also update the tool activation
     * buttons.
     * 
     * @param windowEvent the window activation event.
     */
    public void windowActivated(WindowActivationEvent windowEvent) {
        // Tool actions are enabled only while this frame is active and disabled again on
        // deactivation.
        m_viewer.updateActionHandlers(true);
    }
    
    /**
     * Delegate the window close to the annotation viewer method.
     * 
     * @param windowEvent the window activation event.
     */
    public void windowClosed(WindowActivationEvent windowEvent) {
        // The viewer is cleaned up before the navigator repaint, so the repaint sees the state
        // after the viewer has released its resources.
        m_viewer.cleanup();
        /* When the annotations viewer window is closed, the appropriate
            repaint is needed. */
        CentralController.repaintNavigator();
    }
    
    /**
     * When the internal frame looses focus, also deactivate the tool activation
     * buttons.
     * 
     * @param windowEvent the window activation event.
     */
    public void windowDeactivated(WindowActivationEvent windowEvent) {
        m_viewer.updateActionHandlers(false);
    }
    
    /**
     * Assign the navigator node whose annotations are being manipulated to new
     * value.
     * 
     * @param experimentNode the new node whose annotations will be manipulated.
     */
    public final void setLinkageExperimentNode(Object experimentNode) {
        m_viewer.setLinkageExperimentNode(experimentNode);
    }
}
