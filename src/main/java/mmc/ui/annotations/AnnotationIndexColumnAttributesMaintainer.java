package mmc.ui.annotations;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

import mmc.ui.preferences.UserPreferences;

/**
 * Keeps a table's column order and a user preference in step both ways. The stored order is
 * applied at construction, user moves are written back, and outside preference changes reorder the
 * columns.
 */
public class AnnotationIndexColumnAttributesMaintainer {

    /*
     * constants
     */
    public static final String m_sColumnOrderPreference = "mmc.genelinker.annotationindex.column_order";
    /*
     * instance variable(s)
     */
    private boolean m_bEditing;
    /**
     * m_bEditing is true only while this class writes the preference, so its own change event does
     * not reorder columns again.
     */
    private final TableColumnModel m_model;
    private final UserPreferences m_preferences;

    /**
     * Constructor.
     * 
     * @param model
     *            The column model of the table in the annotation index. Cannot be null.
     * @param preferences
     *            The source of the user's preferences. Cannot be null.
     */
    public AnnotationIndexColumnAttributesMaintainer ( final TableColumnModel model, UserPreferences preferences ) {
        if ( model == null ) {
            throw new IllegalArgumentException( "The model can not be null." );
        }
        if ( preferences == null ) {
            throw new IllegalArgumentException( "The preferences can not be null." );
        }
        m_model = model;
        m_preferences = preferences;
        // initialize applies the stored order before adding the listeners, so those first moves
        // are not written back as preferences.
        initialize();
    }

    /**
     * Creates the column movement listener.
     * 
     * @return The column movement listener.
     */
    private TableColumnModelListener createColumnMovementListener () {
        return new TableColumnModelListener() {
            public void columnAdded ( TableColumnModelEvent e ) {}
            public void columnMarginChanged ( ChangeEvent e ) {}
            public void columnMoved ( TableColumnModelEvent e ) {
                updateColumnOrderPreferences();
            }
            public void columnRemoved ( TableColumnModelEvent e ) {}
            public void columnSelectionChanged ( ListSelectionEvent e ) {}
        };
    }

    /**
     * Creates a property change listener for the user preferences.
     * 
     * @return A property change listener that updates the column ordering.
     */
    private PropertyChangeListener createPreferencesChangeListener () {
        return new PropertyChangeListener() {
            public void propertyChange ( final PropertyChangeEvent evt ) {
                final String sProperty = evt.getPropertyName();
                if ( m_bEditing == false ) {
                    if ( m_sColumnOrderPreference.equals( sProperty ) ) {
                        final int[] anPreferredOrder = getCurrentColumnIndices();
                        setColumnOrder( anPreferredOrder );
                    }
                }
            }
        };
    }

    /**
     * Returns the current preferred column indices, as stored in the preferences.
     * 
     * @return The index of each column, specified by enumerated value.
     */
    private int[] getCurrentColumnIndices () {
        // The default is the identity order: each column at its own index.
        final int[] anDefault =
            new int[]{
                    AnnotationCollection.m_knUserIdentifierIndex,
                    AnnotationCollection.m_knTimeCreatedIndex,
                    AnnotationCollection.m_knTimeLastModifiedIndex,
                    AnnotationCollection.m_knSubjectIndex };
        // The stored array must hold 4 values forming a permutation of 0 to 3. A longer array
        // overruns m_asColumnName, and a duplicate leaves a null name to look up.
        return m_preferences.getIntArray( m_sColumnOrderPreference, anDefault );
    }

    /**
     * Initializes this class.
     */
    private void initialize () {
        m_bEditing = false;
        // Set the column order, based on the preferences.
        final int[] anColumnIndices = getCurrentColumnIndices();
        setColumnOrder( anColumnIndices );

        // add a listener to the column order in the table.
        final TableColumnModelListener listener = createColumnMovementListener();
        m_model.addColumnModelListener( listener );
        // add a listener to the preferences object
        final PropertyChangeListener preferencesChangeListener = createPreferencesChangeListener();
        m_preferences.addPropertyChangeListener( preferencesChangeListener );
    }

    /**
     * Sets the column order to that of the parameter array.
     * 
     * @param anPreferredIndices
     *            An array of preferred column indices.
     */
    private void setColumnOrder ( final int[] anPreferredIndices ) {
        final int nColumnCount = anPreferredIndices.length;
        // destination name
        final String[] asDestinationName = new String[nColumnCount];
        // fill the asDestinationName array
        for ( int nColumn = 0; nColumn < nColumnCount; nColumn++ ) {
            // anPreferredIndices[n] is the view position of column n, and this step inverts it
            // into position to name. {3,0,1,2} gives Time Created, Last Modified, Subject, User.
            asDestinationName[anPreferredIndices[nColumn]] = AnnotationCollection.m_asColumnName[nColumn];
        }
        // move columns
        for ( int nSourceColumn = 0; nSourceColumn < nColumnCount; nSourceColumn++ ) {
            final String sColumnName = asDestinationName[nSourceColumn];
            // Columns are found by identifier, which has to equal the names in m_asColumnName.
            final int nColumnIndex = m_model.getColumnIndex( sColumnName );
            // Positions are filled from left to right. The column that is found always lies at or
            // after nSourceColumn, so slots already filled are not disturbed.
            m_model.moveColumn( nColumnIndex, nSourceColumn );
        }
    }

    /**
     * Updates the preferences, based on the table.
     */
    private void updateColumnOrderPreferences () {
        // Records each column's current view position in constant order, the same mapping
        // setColumnOrder reads, so the two round-trip.
        final String sUserIdentifier = AnnotationCollection.m_asColumnName[AnnotationCollection.m_knUserIdentifierIndex];
        final int nUserIdentifierIndex = m_model.getColumnIndex( sUserIdentifier );
        final String sTimeCreated = AnnotationCollection.m_asColumnName[AnnotationCollection.m_knTimeCreatedIndex];
        final int nTimeCreatedIndex = m_model.getColumnIndex( sTimeCreated );
        final String sTimeLastModified = AnnotationCollection.m_asColumnName[AnnotationCollection.m_knTimeLastModifiedIndex];
        final int nTimeLastModifiedIndex = m_model.getColumnIndex( sTimeLastModified );
        final String sSubject = AnnotationCollection.m_asColumnName[AnnotationCollection.m_knSubjectIndex];
        final int nSubjectIndex = m_model.getColumnIndex( sSubject );
        // store the arrays
        final int[] anValues = new int[]{nUserIdentifierIndex, nTimeCreatedIndex, nTimeLastModifiedIndex, nSubjectIndex};
        // The flag is raised around the write so the preference listener ignores this class's own
        // change.
        m_bEditing = true;
        m_preferences.setIntArray( m_sColumnOrderPreference, anValues );
        m_bEditing = false;
    }
}
