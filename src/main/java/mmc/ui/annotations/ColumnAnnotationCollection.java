package mmc.ui.annotations;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import mmc.cdl.ColumnAnnotation;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.util.GeneralUtilities;

/**
 * Holds one gene's column annotations as a four-column table model plus a pending change set.
 * Edits stay local until commit() writes them to the repository. m_cAnnotation and
 * m_cAnnotationAspectList are parallel lists: entry i of the aspect list describes annotation i.
 * Every add or remove must change both at the same index under the m_cAnnotation lock.
 */
public class ColumnAnnotationCollection extends CommonAnnotationCollectionFunctionality implements AnnotationCollection {

    // The table identifier assigned to newly added column annotations.
    public final int m_knDefaultTableIdentifier = 1;

    // Need to keep track of which annotations' subject and/or messages have
    // changed since the annotations have last been retrieved.
    private static final int m_knOriginal = 1;
    /**
     * A row moves from Original to Modified on its first edit. Commit returns every row to
     * Original.
     */
    private static final int m_knModified = 2;
    /**
     * An Added row stays Added when edited, so commit inserts it with the edited text rather than
     * modifying a server row.
     */
    private static final int m_knAdded = 3;

    /**
     * The gene identifier is added to the column annotations when they are
     * sent to the server. Initially set to null so that the first annotation
     * which is assigned to the component via the
     * addAnnotation(ColumnAnnotation) method can set the identifier.
     */
    private Integer m_nGeneIdentifier = null;

    /**
     * A short string that describes the annotations or where they are
     * displayed.
     */
    private String m_sDisplayName = "";
    
    
    /** The annotations held by this collection. */ 
    private final List m_cAnnotation = new ArrayList();

    /**
     * Keeps track of modifications/deletions made to annotations that have
     * been originally retrieved from the server.
     */
    private final List m_cAnnotationAspectList = new ArrayList();

    /**
     * Keeps track of column annotations that were deleted. On a commit, they
     * will be deleted from the server.
     */
    private final List m_cDeletedAnnotationIdentifierList = new ArrayList();

    

    /**
     * Convenience method which returns this object cast to a TableModel
     * interface.
     *
     * @return The lookup table data model.
     */
    public TableModel getLookupTable() {
        // The superclass implements TableModel, so this cast always succeeds.
        return (TableModel)this;
    }

    
    
    
    // ----------------------------- TABLE MODEL SUPPORT -----------------------------

    /**
     * Convenience method for retrieving the ColumnAnnotation at the specified
     * index. Uses identical synchronization scheme as getRowCount().
     *
     * @param index The zero-based index of the desired annotation.
     */
    private ColumnAnnotation getAnnotation(int index) {
        ColumnAnnotation annotation = null;
        
        // Every access to the annotation list locks on the list itself, so table reads and edits
        // see the two parallel lists in step.
        synchronized (m_cAnnotation) {
            annotation = (ColumnAnnotation)m_cAnnotation.get(index);
        }
        
        return annotation;
    }

    
    
    // -------------------------- CommonAnnotationCollectionFunctionality --------------------------
    
    public String getUserIdentifier(int index) {
        // An index outside 0..size-1 makes the list get throw IndexOutOfBoundsException.
        return getAnnotation(index).getUserIdentifier().getString();
    }

    
    public String getSubject(int index) {
        return getAnnotation(index).getSubject().getString();
    }

    
    public String getTimeCreated(int index) {
        return getAnnotation(index).getTimeCreated().getString();
    }

    
    public String getTimeLastModified(int index) {
        return getAnnotation(index).getTimeLastModified().getString();
    }

    
    public String getMessage(int index) {
        return getAnnotation(index).getAnnotation().getString();
    }

    
    // ----------------------------- AnnotationCollection -----------------------------
    
    /**
     * Adds a new annotation to the lookup table. The annotation is kept
     * locally and is inserted into the repository on the next commit.
     *
     * @param subject The subject of the annotation.
     * @param message The body of the new annotation message.
     */
    public void addAnnotation(String subject, String message) {
        mmc.cdl.Boolean isGlobal = new mmc.cdl.Boolean(true);
        // A gene identifier must already be set by setGeneIdentifier or
        // addAnnotation(ColumnAnnotation); otherwise unboxing null throws NullPointerException.
        mmc.cdl.Integer geneIdentifier = new mmc.cdl.Integer(m_nGeneIdentifier.intValue());
        mmc.cdl.Integer tableIdentifier = new mmc.cdl.Integer(m_knDefaultTableIdentifier);
        mmc.cdl.Integer columnIndex = new mmc.cdl.Integer(0);
        // On commit, addAnnotationToRepository builds a new annotation with the identifier the
        // repository returns, so this 0 is not sent as an identifier.
        mmc.cdl.Integer annotationIdentifier = new mmc.cdl.Integer(0);

        // The author shown in column 0 comes from the "mmc.genelinker.user" preference.
        java.lang.String user = CentralController.getUserPreferences().get("mmc.genelinker.user");
        mmc.cdl.String userIdentifier = new mmc.cdl.String(user);
        
        
        mmc.cdl.String timeCreated = new mmc.cdl.String(GeneralUtilities.getDateAndTimeStamp());
        // Created and last-modified times start with the same timestamp.
        mmc.cdl.String timeLastModified = (mmc.cdl.String)timeCreated.clone();
        mmc.cdl.String subjectString = new mmc.cdl.String(subject);
        mmc.cdl.String messageString = new mmc.cdl.String(message);
        
        ColumnAnnotation annotation = new ColumnAnnotation(isGlobal, geneIdentifier, tableIdentifier, 
                columnIndex, annotationIdentifier, userIdentifier, timeCreated, 
                timeLastModified, subjectString, messageString);
        
        synchronized (m_cAnnotation) {
            m_cAnnotation.add(annotation);
            // Marked Added so that deleting it before commit queues no server delete, and commit
            // inserts it.
            m_cAnnotationAspectList.add(new Integer(m_knAdded));
        }
        // Row count changed, so the whole table is refreshed; property listeners such as the
        // viewer's labels are told afterwards.
        fireTableChanged();
        firePropertyChange();
    }

    
    
    /**
     * The function to execute when the edits are being committed.
     */
    public void commit() {
        Integer aspect = null;
        ColumnAnnotation annotation = null;

        // Make the additions and/or modifications.
        for (int i = 0; i < m_cAnnotationAspectList.size(); i++) {
            
            aspect = (Integer)m_cAnnotationAspectList.get(i);

            switch (aspect.intValue()) {
                case m_knOriginal:
                    // Nothing to do.
                    break;
                case m_knModified:
                    annotation = (ColumnAnnotation)m_cAnnotation.get(i);
                    annotation = updateAnnotationInRepository(
                            annotation.getSubject(), 
                            annotation.getAnnotation(), 
                            annotation);
                    
                    // The returned copy carries a fresh last-modified timestamp and replaces the
                    // local object.
                    m_cAnnotation.set(i, annotation);
                    m_cAnnotationAspectList.set(i, new Integer(m_knOriginal));
                    break;
                case m_knAdded:
                    annotation = (ColumnAnnotation)m_cAnnotation.get(i);
                    // Only subject and message survive; user and timestamps are taken again at
                    // commit time, so the created time is the commit time.
                    annotation = addAnnotationToRepository(
                            annotation.getSubject(), annotation.getAnnotation());
                    
                    m_cAnnotation.set(i, annotation);
                    m_cAnnotationAspectList.set(i, new Integer(m_knOriginal));
                    break;
                default:
                    throw new IllegalStateException("Unknown annotation aspect");
            }
        }

        // Delete any annotations that may have been previously marked for
        // deletion.
        DataRepositoryInterface component = CentralController.getDataRepository();
        
        for (int i = 0; i < m_cDeletedAnnotationIdentifierList.size(); i++) {
            // Only identifiers of rows that came from the server are queued here, by
            // deleteAnnotation.
            component.deleteColumnAnnotation((mmc.cdl.Integer)m_cDeletedAnnotationIdentifierList.get(i));
        }
        m_cDeletedAnnotationIdentifierList.clear();
        
        CentralController.getAnnotationManager().flushColumnAnnotations(m_nGeneIdentifier);
    }
    
    
    
    /**
     * Adds an annotation via the repository interface. The identifier is
     * requested from the database server.
     *
     * @param subject The subject of the annotation.
     * @param message The annotation message to add.
     * @return Returns the newly added annotation with it's ID set.
     */
    private ColumnAnnotation addAnnotationToRepository(
        mmc.cdl.String subject, mmc.cdl.String message) {
        
        DataRepositoryInterface component = CentralController.getDataRepository();
        mmc.cdl.Boolean isGlobal = new mmc.cdl.Boolean(true);
        mmc.cdl.Integer geneIdentifier = new mmc.cdl.Integer(m_nGeneIdentifier.intValue());
        mmc.cdl.Integer tableIdentifier = new mmc.cdl.Integer(m_knDefaultTableIdentifier);
        mmc.cdl.Integer columnIndex = new mmc.cdl.Integer(0);

        java.lang.String user = CentralController.getUserPreferences().get("mmc.genelinker.user");
        mmc.cdl.String userIdentifier = new mmc.cdl.String(user);
        
        mmc.cdl.String timeCreated = new mmc.cdl.String(GeneralUtilities.getDateAndTimeStamp());
        mmc.cdl.String timeLastModified = (mmc.cdl.String)timeCreated.clone();

        // Only the numeric value of the identifier returned by the repository is kept.
        mmc.cdl.Integer annotationIdentifier = new mmc.cdl.Integer(component.addColumnAnnotation(isGlobal, 
                geneIdentifier, tableIdentifier, columnIndex, subject, message).getValue());
        
        return new ColumnAnnotation(isGlobal, geneIdentifier, tableIdentifier,
                columnIndex, annotationIdentifier, userIdentifier, timeCreated,
                timeLastModified, subject, message);
    }

    
    
    /**
     * Convenience method which updates the specified row of the table with the
     * supplied subject and message values.
     *
     * @param rowIndex The zero-based index of the row to update.
     */
    public void updateAnnotation(int rowIndex, 
            String subject, String message) {
        
        synchronized (m_cAnnotation) {
            Integer aspect = (Integer)m_cAnnotationAspectList.get(rowIndex);

            // Only Original rows change aspect; Added and Modified rows keep theirs.
            if ((aspect.intValue() == m_knOriginal)) {
                aspect = new Integer(m_knModified);
                m_cAnnotationAspectList.set(rowIndex, aspect);
            }

            ColumnAnnotation annotation = (ColumnAnnotation)m_cAnnotation.get(rowIndex);
            annotation.setSubject(new mmc.cdl.String(subject));
            annotation.setAnnotation((new mmc.cdl.String(message)));
            // The annotation was changed in place; this stores the same object back.
            m_cAnnotation.set(rowIndex, annotation);
        }
        // Row count is unchanged, so only this row is refreshed.
        fireTableDataUpdated(rowIndex);
        firePropertyChange();
    }

    
    
    /**
     * Convenience method which updates the subject and message of the supplied
     * data structure.
     *
     * @param subject The new subject.
     * @param message The new message.
     * @return Returns the updated annotation.
     */
    private ColumnAnnotation updateAnnotationInRepository(
        mmc.cdl.String subject, mmc.cdl.String message, ColumnAnnotation annotation) {
        
        DataRepositoryInterface component = CentralController.getDataRepository();
        
        // A new object keeps the identity fields and creation time and gets a new last-modified
        // time; the annotation passed in is not changed.
        ColumnAnnotation temp = new ColumnAnnotation(
                annotation.isGlobal(), 
                annotation.getGeneIdentifier(), 
                annotation.getTableIdentifier(), 
                annotation.getColumnIndex(), 
                annotation.getAnnotationIdentifier(), 
                annotation.getUserIdentifier(), 
                annotation.getTimeCreated(), 
                new mmc.cdl.String(GeneralUtilities.getDateAndTimeStamp()), 
                subject, message);

        component.modifyColumnAnnotation(temp);

        return temp;
    }

    
    
    /**
     * Attempts to delete the annotation at the specified zero-based index.
     *
     * @param index The zero-based index of the annotation to delete.
     */
    public void deleteAnnotation(int index) {
        synchronized (m_cAnnotation) {
            Integer aspect = null;

            // An out-of-range index is rejected before either list is touched.
            if ((index < 0) || (m_cAnnotation.size() <= index)) {
                throw new IllegalArgumentException("Invalid index.");
            }

            // Locally added annotations are not yet in the repository, so
            // there is no need to store them in the deleted list if they are
            // deleted.
            aspect = (Integer)m_cAnnotationAspectList.get(index);
            // Original and Modified rows exist on the server and are queued by identifier. Added
            // rows just disappear.
            if (aspect.intValue() != m_knAdded) {
                ColumnAnnotation annotation = (ColumnAnnotation)m_cAnnotation.get(index);
                m_cDeletedAnnotationIdentifierList.add(annotation.getAnnotationIdentifier());
            }

            // Both lists are removed at the same index to keep them parallel.
            m_cAnnotation.remove(index);
            m_cAnnotationAspectList.remove(index);
        }
        fireTableChanged();
        firePropertyChange();
    }

    
    
    /**
     * Adds the specified column annotation to the lookup table, which affords
     * the user an opportunity to commit or decommit changes. The annotation
     * must specify the same gene identifier as the other annotations (if any)
     * within the table.
     *
     * @param annotation The annotation to add.
     */
    public void addAnnotation(ColumnAnnotation annotation) {
        Integer geneIdentifier = null;

        if (annotation == null) {
            throw new IllegalArgumentException("Parameter is null");
        }

        // Wrapped in java.lang.Integer so gene identifiers are compared by value with equals.
        geneIdentifier = new Integer(annotation.getGeneIdentifier().getValue());

        // The first annotation fixes the gene. For example, after gene 42, an annotation for gene
        // 43 throws and is not added.
        if (m_nGeneIdentifier == null) {
            m_nGeneIdentifier = geneIdentifier;
        }

        if (m_nGeneIdentifier.equals(geneIdentifier) == false) {
            throw new IllegalArgumentException(
                    "Invalid annotation: it's gene identifier does not " + 
                    "match the gene identifiers of the other annotations.");
        }

        synchronized (m_cAnnotation) {
            m_cAnnotation.add(annotation);
            // Annotations passed in here are treated as already on the server.
            m_cAnnotationAspectList.add(new Integer(m_knOriginal));
        }
        fireTableChanged();
        firePropertyChange();
    }

    
    // ----------------------------- TableModel SUPPORT -----------------------------
    
    /**
     * Returns the number of rows. Locks on the annotation object while it is
     * determining the number of rows. In this manner synchronous access to the
     * table model is guaranteed.
     */
    public int getRowCount() {
        int size = 0;
        
        synchronized (m_cAnnotation) {
            size = m_cAnnotation.size();
        }
        return size;
    }
    
    
    /**
     * Determines the value at the specified coordinates (first row is index 0
     * and the first column is index 0). Locks on the annotation object while
     * it is retrieving the row. In this manner synchronous access to the
     * table model is guaranteed.
     *
     * Implementers of the TableModel interface are required to return an
     * Object type value for this function.
     *
     * @param rowIndex The row of the desired data element.
     * @param columnIndex The column of the desired data element.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        ColumnAnnotation temp = null;
        mmc.cdl.String value = null;

        synchronized (m_cAnnotation) {
            // The bounds check and fetch happen under the lock; the field is read afterwards from
            // the fetched object.
            if ((rowIndex < 0) || (m_cAnnotation.size() <= rowIndex)) {
                throw new IllegalArgumentException("Invalid row index.");
            }

            temp = (ColumnAnnotation)m_cAnnotation.get(rowIndex);
        }
        
        // Columns are 0 user, 1 created, 2 last modified, 3 subject. This must match the
        // superclass column count of 4 and the order of AnnotationCollection.m_asColumnName. The
        // message is not a column; it is read through getMessage.
        switch (columnIndex) {
            case 0:
                value = temp.getUserIdentifier();
                break;
            case 1:
                value = temp.getTimeCreated();
                break;
            case 2:
                value = temp.getTimeLastModified();
                break;
            case 3:
                value = temp.getSubject();
                break;
            default:
                throw new IllegalArgumentException("Invalid column index.");
        }

        return value.getString();
    }
    
    
    
    /**
     * Accessor method that returns the gene identifier to which these annotations
     * are associated.
     *
     * @return The geneIdentifier of these annotations.
     */
    public Integer getGeneIdentifier() {
        return m_nGeneIdentifier;
    }

    
    
    /**
     * Removes the changes made to the column annotations by resynchronizing the
     * local set of annotations with those that exist on the server.
     */
    public void rollback() {
        // Local lists, aspects and queued deletions are not touched here.
        CentralController.getAnnotationManager().flushColumnAnnotations(m_nGeneIdentifier);
    }

    
    
    /**
     * Sets the associated gene identifier if none is set yet.
     *
     * This method makes sure that the supplied value does not differ from the
     * value that is currently set. If the current value and the replacement
     * value differ, an exception is thrown.
     *
     * @param m_nGeneIdentifier The new associated gene identifier.
     */
    public void setGeneIdentifier(Integer m_nGeneIdentifier) {
        // The parameter shadows the field, so the field is always reached through this. Setting
        // the same value again does nothing; a different value throws IllegalStateException.
        if (this.m_nGeneIdentifier == null) {
            this.m_nGeneIdentifier = m_nGeneIdentifier;
        }

        if (this.m_nGeneIdentifier.equals(m_nGeneIdentifier) == false) {
            throw new IllegalStateException("Cannot reset the gene identifier " +
                    "from " + this.m_nGeneIdentifier + " to " + m_nGeneIdentifier);
        }
    }

    
    
    /**
     * Accessor method that returns the display name that is associated with
     * these annotations.
     *
     * @return The display name of the gene.
     */
    public String getDisplayName() {
        return m_sDisplayName;
    }

    
    
    /**
     * Sets the display name of the associated gene. Trying to set the display
     * name to a null value has no effect.
     *
     * @param value The new display name.
     */
    public void setDisplayName(String value) {
        // Null is ignored, so the name is never null; it starts as "".
        if (value != null) {
            m_sDisplayName = value;
        }
    }

}
