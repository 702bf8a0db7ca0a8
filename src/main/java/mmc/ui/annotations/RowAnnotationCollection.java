package mmc.ui.annotations;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import mmc.cdl.RowAnnotation;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;

/**
 * A class for maintaining a collection of annotations for a particular
 * row of a particular table.  Modifications are kept in memory until
 * they are committed to the repository or rolled back.
 */
public class RowAnnotationCollection extends CommonAnnotationCollectionFunctionality
    implements AnnotationCollection {

    /**
     * Initialization value for the table identifier.
     */
    public final int m_knInvalidTableIdentifier = 0;

    /**
     * Initialization value for the row identifier.
     */
    public final int m_knInvalidRowIdentifier = -1;

    /**
     * Contains the row identifier of the row that the annotations
     * in this collection are associated with.
     */
    private int m_nRowIdentifier = m_knInvalidRowIdentifier;

    /**
     * Contains the table identifier of the row that the annotations
     * in this collection are associated with.
     */
    private int m_nTableIdentifier = m_knInvalidTableIdentifier;

    /**
     * Contains the list of annotations in this collection.  Each element
     * is matched by an element in the parallel aspect list which indicates
     * if the annotation was added or modified.
     */
    private final List m_cAnnotation = new ArrayList();

    /**
     * Name of the table that this collection of row annotations comes from.
     */
    private String m_sTableName = "";

    /**
     * Name of the table row that this collection of row annotations comes from.
     */
    private String m_sRowName = "";

    /**
     * Contains the annotation that has the same content as the row name.
     */
    private RowAnnotation m_rowNameAnnotation = null;

    /**
     * Constant for indicating the state of an annotation field:
     * added.
     */
    private static final int m_knAdded = 3;

    /**
     * Constant for indicating the state of an annotation field:
     * modified.
     */
    private static final int m_knModified = 2;

    /**
     * Constant for indicating the state of an annotation field:
     * original.
     */
    private static final int m_knOriginal = 1;

    /**
     * Contains the state of the annotations in the annotation list.
     * The index into the annotation list implies the index into this list
     * to get the state.
     */
    private final List m_cAnnotationAspectList = new ArrayList();

    /**
     * Contains the list of identifiers after a delete.
     * This is used when committing to remove the annotations
     * from the repository.
     */
    private final List m_cDeletedAnnotationIdentifierList = new ArrayList();


    /**
     * Create the annotation collection for a given table and row.
     *
     * @param nTableIdentifier a <code>int</code> value
     * @param nRowIdentifier a <code>int</code> value
     */
    public RowAnnotationCollection(final int nTableIdentifier, final int nRowIdentifier) {
        // The sentinels 0 for table and -1 for row mean "not yet set"; a later addAnnotation or
        // setter may fill them in once.
        super();
        m_nTableIdentifier = nTableIdentifier;
        m_nRowIdentifier = nRowIdentifier;
    }


    /**
     * This method gets a view of the annotation collection held so that
     * it can be used by the user interface.
     *
     * @return a <code>TableModel</code> value
     */
    public TableModel getLookupTable() {
        // The collection is its own table model, so a view built on it sees edits here as soon as
        // the change events fire.
        return this;
    }


    /**
     * Get the RowAnnotation servicing the indicated row.
     *
     * @param nRow a <code>int</code> value
     * @return a <code>RowAnnotation</code> value
     */
    private RowAnnotation getAnnotation(final int nRow) {
        // No bounds check; an index outside the list throws IndexOutOfBoundsException from
        // List.get.
        RowAnnotation cAnnotation;

        synchronized (m_cAnnotation) {
            cAnnotation = (RowAnnotation) m_cAnnotation.get(nRow);
        }

        return cAnnotation;
    }


    /**
     * Get the user identifier of the indicated row.
     *
     * @param nRow a <code>int</code> value
     * @return a <code>String</code> value
     */
    public String getUserIdentifier(final int nRow) {
        RowAnnotation cAnnotation = this.getAnnotation(nRow);
        return cAnnotation.getUserIdentifier().getString();
    }


    /**
     * Get the subject of the indicated row.
     *
     * @param nRow a <code>int</code> value
     * @return a <code>String</code> value
     */
    public String getSubject(final int nRow) {
        RowAnnotation  cAnnotation = this.getAnnotation(nRow);
        return cAnnotation.getSubject().getString();
    }


    /**
     * Get the time created for the indicated row.
     *
     * @param nRow a <code>int</code> value
     * @return a <code>String</code> value
     */
    public String getTimeCreated(final int nRow) {
        RowAnnotation  cAnnotation = this.getAnnotation(nRow);
        return cAnnotation.getTimeCreated().getString();
    }


    /**
     * Get the time last modified for the indicated row.
     *
     * @param nRow a <code>int</code> value
     * @return a <code>String</code> value
     */
    public String getTimeLastModified(final int nRow) {
        RowAnnotation cAnnotation = getAnnotation(nRow);
        return cAnnotation.getTimeLastModified().getString();
    }


    /**
     * Get the message for the indicated row.
     *
     * @param nRow a <code>int</code> value
     * @return a <code>String</code> value
     */
    public String getMessage(final int nRow) {
        RowAnnotation  cAnnotation = this.getAnnotation(nRow);
        return cAnnotation.getAnnotation().getString();
    }


    /**
     * Add an annotation for this row.  An RowAnnotation instance
     * is created and added to the store.
     *
     * @param strSubject the subject of the annotation.
     * @param strMessage the content of the annotation.
     */
    public void addAnnotation(final String strSubject, final String strMessage) {
        // The new annotation stays in memory only. It takes this collection's table and row
        // identifiers and the user name stored under the "mmc.genelinker.user" preference.
        mmc.cdl.Integer cTableIdentifier = new mmc.cdl.Integer(m_nTableIdentifier);
        mmc.cdl.Integer cRowIdentifier = new mmc.cdl.Integer(m_nRowIdentifier);
        String strUserIdentifier =
            CentralController.getUserPreferences().get("mmc.genelinker.user");
        mmc.cdl.String        cUserIdentifier = new mmc.cdl.String(strUserIdentifier);
        String                strTimeStamp = mmc.util.GeneralUtilities.getDateAndTimeStamp();
        mmc.cdl.String        cTimeCreated = new mmc.cdl.String(strTimeStamp);
        // Created and last-modified times start equal.
        mmc.cdl.String        cTimeLastModified = (mmc.cdl.String) cTimeCreated.clone();
        mmc.cdl.String        cSubject = new mmc.cdl.String(strSubject);
        mmc.cdl.String        cMessage = new mmc.cdl.String(strMessage);
        // Identifier 0 is a placeholder; the repository assigns the real one at commit, which is
        // why an Added entry is never updated or deleted by identifier.
        mmc.cdl.Integer cAnnotationIdentifier = new mmc.cdl.Integer(0);
        RowAnnotation annotation =
            new RowAnnotation(cRowIdentifier,
                              cTableIdentifier,
                              cAnnotationIdentifier,
                              cUserIdentifier,
                              cTimeCreated,
                              cTimeLastModified,
                              cSubject,
                              cMessage);
        // The annotation list and the aspect list are parallel. Both change together under this
        // lock so index i in one always matches index i in the other.
        synchronized (m_cAnnotation) {
            m_cAnnotation.add(annotation);
            m_cAnnotationAspectList.add(new Integer(m_knAdded));
        }
        fireTableChanged();
        firePropertyChange();
    }


    /**
     * Add a new annotation to the repository.  This method is called
     * by the commit method.
     *
     * @param strSubject a <code>String</code> value
     * @param strMessage a <code>String</code> value
     * @return a <code>RowAnnotation</code> value
     */
    private RowAnnotation addAnnotationToRepository(final mmc.cdl.String strSubject,
                                                    final mmc.cdl.String strMessage) {
        //
        // First get the user and time parameters.
        //
        DataRepositoryInterface repository = CentralController.getDataRepository();
        // The times are taken again at commit, so the stored created and last-modified times are
        // the commit time, not the time addAnnotation ran.
        mmc.cdl.Integer cTableIdentifier = new mmc.cdl.Integer(m_nTableIdentifier);
        mmc.cdl.Integer cRowIdentifier = new mmc.cdl.Integer(m_nRowIdentifier);
        String                strUserIdentifier =
            CentralController.getUserPreferences().get("mmc.genelinker.user");
        mmc.cdl.String        cUserIdentifier = new mmc.cdl.String(strUserIdentifier);
        String strTimeStamp = mmc.util.GeneralUtilities.getDateAndTimeStamp();
        mmc.cdl.String        cTimeCreated = new mmc.cdl.String(strTimeStamp);
        mmc.cdl.String        cTimeLastModified = (mmc.cdl.String) cTimeCreated.clone();

        //
        // Now create a fresh copy of the annotation with the unique
        // annotation identifier.
        //
        int               nAnnotationIdentifier =
            repository.addRowAnnotation(cRowIdentifier, cTableIdentifier, strSubject, strMessage).getValue();
        // The returned copy carries the repository-assigned identifier and replaces the
        // placeholder entry, so later updates and deletes address the stored row.
        mmc.cdl.Integer cAnnotationIdentifier = new mmc.cdl.Integer(nAnnotationIdentifier);
        RowAnnotation annotation =
            new RowAnnotation(cRowIdentifier,
                              cTableIdentifier,
                              cAnnotationIdentifier,
                              cUserIdentifier,
                              cTimeCreated,
                              cTimeLastModified,
                              strSubject,
                              strMessage);
        return annotation;
    }


    /**
     * Update the annotation identified by nRow.  An annotation instance
     * is updated and replaced in the associated store.
     *
     * @param nRow an <code>int</code> value
     * @param strSubject a <code>String</code> value
     * @param strMessage a <code>String</code> value
     */
    public void updateAnnotation(final int nRow, final String strSubject, final String strMessage) {
        // Only an Original entry becomes Modified. An Added entry stays Added, so commit still
        // inserts it rather than modifying a record with identifier 0.
        synchronized (m_cAnnotation) {
            //
            // If the indicated annotation's aspect is original indicate
            // that it has been modified.
            // NOTE: this relies on maintining the ordering between the
            // m_cAnnotations nRow index and the callbacks into the
            // table models to efficiently update only one row of the
            // table if necessary.
            //
            if ((((Integer) m_cAnnotationAspectList.get(nRow)).intValue()) == m_knOriginal) {
                Integer cAspect = new Integer(m_knModified);
                m_cAnnotationAspectList.set(nRow, cAspect);
            }

            // There is no explicit range check; an index outside the list throws
            // IndexOutOfBoundsException before anything changes.
            RowAnnotation cAnnotation = (RowAnnotation) m_cAnnotation.get(nRow);
            cAnnotation.setSubject(new mmc.cdl.String(strSubject));
            cAnnotation.setAnnotation(new mmc.cdl.String(strMessage));
            m_cAnnotation.set(nRow, cAnnotation);
        }
        // The row count is unchanged, so only this one row needs a repaint.
        fireTableDataUpdated(nRow);
        firePropertyChange();
    }


    /**
     * Update the annotation in the repository.  This method is used by
     * the committ method to modify an annotation that is already in the
     * repository.
     *
     * @param strSubject a <code>String</code> value
     * @param strMessage a <code>String</code> value
     * @param cAnnotation a <code>RowAnnotation</code> value
     * @return a <code>RowAnnotation</code> value
     */
    private RowAnnotation updateAnnotationInRepository(final mmc.cdl.String strSubject,
                                                       final mmc.cdl.String strMessage,
                                                       final RowAnnotation cAnnotation) {
        // The copy keeps the identifier, author and time created, and only refreshes last
        // modified. The repository row to overwrite is found from the kept identifier.
        DataRepositoryInterface repository = CentralController.getDataRepository();

        //
        // Create the new annotation with a new time for last modified
        // but all the old information.
        //
        RowAnnotation modifiedCopy =
            new RowAnnotation(cAnnotation.getRowIdentifier(),
                              cAnnotation.getTableIdentifier(),
                              cAnnotation.getAnnotationIdentifier(),
                              cAnnotation.getUserIdentifier(),
                              cAnnotation.getTimeCreated(),
                              new mmc.cdl.String(mmc.util.GeneralUtilities.getDateAndTimeStamp()),
                              strSubject,
                              strMessage);
        repository.modifyRowAnnotation(modifiedCopy);
        return modifiedCopy;
    }


    /**
     * Commit the changes made to this annotation collection to the
     * associated repository.
     */
    public void commit() {
        // Inserts and updates run before deletes. Each entry is reset to Original as soon as its
        // write returns, so if a repository call throws partway, a later commit redoes only the
        // entries not yet written.
        DataRepositoryInterface repository;

        //
        // Iterate through the prepared annotations and add them to the
        // repository.  Note that I have to use the returned annotation
        // because I need the modified copy with the corrected identifier
        // so it can be used to refresh the in memory version of the
        // annotation.
        //
        for (int nAnnotationAspectIndex = 0;
                nAnnotationAspectIndex < m_cAnnotationAspectList.size();
                nAnnotationAspectIndex++) {
            RowAnnotation cModifiedAnnotationCopy;

            // Aspects are only ever Original, Modified or Added; any other value means the
            // parallel lists are out of step.
            switch (((Integer) m_cAnnotationAspectList.get(nAnnotationAspectIndex)).intValue()) {
            case m_knOriginal:

                // Already committed.
                break;

            case m_knAdded:

                //
                // A new annotation is just added to the repository and
                // then that latest version is copied back in.
                //
                RowAnnotation cAnnotation = (RowAnnotation) m_cAnnotation.get(nAnnotationAspectIndex);
                cModifiedAnnotationCopy =
                    addAnnotationToRepository(cAnnotation.getSubject(), cAnnotation.getAnnotation());
                // Swapping in the returned copy gives the entry its real identifier. A delete
                // after this commit then records that identifier, not the placeholder 0.
                m_cAnnotation.set(nAnnotationAspectIndex, cModifiedAnnotationCopy);
                m_cAnnotationAspectList.set(nAnnotationAspectIndex, new Integer(m_knOriginal));
                break;

            case m_knModified:
                cAnnotation = (RowAnnotation) m_cAnnotation.get(nAnnotationAspectIndex);

                //
                // For a modification, I just write the latest version out.
                // Then I update the annotation in the collection.  I also
                // reset the aspect to be original so successive commits do
                // not try writing them out again.
                //
                cModifiedAnnotationCopy =
                    updateAnnotationInRepository(cAnnotation.getSubject(),
                                                 cAnnotation.getAnnotation(),
                                                 cAnnotation);
                m_cAnnotation.set(nAnnotationAspectIndex, cModifiedAnnotationCopy);
                m_cAnnotationAspectList.set(nAnnotationAspectIndex, new Integer(m_knOriginal));
                break;

            default:
                throw new IllegalStateException("Unknown annotation aspect");
            }
        }

        // Perform the deletes.
        repository = CentralController.getDataRepository();

        // Only identifiers of entries that came from the repository are queued (see
        // deleteAnnotation), so every identifier here exists in storage.
        for (int nDeleteIndex = 0; nDeleteIndex < m_cDeletedAnnotationIdentifierList.size(); nDeleteIndex++) {
            mmc.cdl.Integer cAnnotationIdentifier =
                (mmc.cdl.Integer) m_cDeletedAnnotationIdentifierList.get(nDeleteIndex);
            repository.deleteRowAnnotation(cAnnotationIdentifier);
        }

        // The list is cleared only after every delete returns; if one throws, all queued
        // identifiers remain for the next commit.
        m_cDeletedAnnotationIdentifierList.clear();

        //
        // Flush the repository to make sure it is self consistent.
        //
        CentralController.getAnnotationManager().flushRowAnnotations(m_nTableIdentifier, m_nRowIdentifier);
    }


    /**
     * Delete the indicated annotation.  The repository is updated
     * on the next commit.
     *
     * @param nRow an <code>int</code> value
     */
    public void deleteAnnotation(final int nRow) {
        // Unlike update, this checks the index itself and throws IllegalArgumentException for a
        // negative or too large row.
        synchronized (m_cAnnotation) {
            if ((nRow < 0) || (m_cAnnotation.size() <= nRow)) {
                throw new IllegalArgumentException("Invalid index.");
            }

            //
            // Keep track of the identifiers as they get deleted so when the
            // commit is called they can be removed from the repository.
            //
            if ((((Integer) m_cAnnotationAspectList.get(nRow)).intValue()) != m_knAdded) {
                RowAnnotation cAnnotation = (RowAnnotation) m_cAnnotation.get(nRow);
                m_cDeletedAnnotationIdentifierList.add(cAnnotation.getAnnotationIdentifier());
            }

            // Remove from both lists at the same index so the parallel lists stay aligned.
            m_cAnnotation.remove(nRow);
            m_cAnnotationAspectList.remove(nRow);
        }
        // Rows after nRow shift up by one, so the whole table is refreshed, not a single row.
        fireTableChanged();
        firePropertyChange();
    }


    /**
     * This method adds an row annotation to the set of annotations associated
     * with this row.  The annotation is assumed to be a already committed to
     * the backend repository if it is to be.
     *
     * @param cRowAnnotation the row annotation to be added.
     */
    public void addAnnotation(final RowAnnotation cRowAnnotation) {
        if (cRowAnnotation == null) {
            throw new IllegalArgumentException("Parameter is null");
        }

        // The first annotation added to an unset collection fixes its table and row; every later
        // one must match both.
        int nTableIdentifier = cRowAnnotation.getTableIdentifier().getValue();

        // A table identifier adopted here stays set even if the row check below throws.
        if (m_nTableIdentifier == m_knInvalidTableIdentifier) {
            m_nTableIdentifier = nTableIdentifier;
        }

        if (m_nTableIdentifier != nTableIdentifier) {
            throw new IllegalArgumentException("Invalid annotation: it's table identifier " + "does not match the table "
                                                + "identifiers of the other " + "annotations.");
        }

        int nRowIdentifier = cRowAnnotation.getRowIdentifier().getValue();

        if (m_nRowIdentifier == m_knInvalidRowIdentifier) {
            m_nRowIdentifier = nRowIdentifier;
        }

        if (m_nRowIdentifier != nRowIdentifier) {
            throw new IllegalArgumentException("Invalid annotation: it's row identifier " + "does not match the row "
                                                + "identifiers of the other " + "annotations.");
        }

        // Annotations passed in here are treated as already stored, so they enter as Original and
        // commit does not write them again.
        synchronized (m_cAnnotation) {
            m_cAnnotation.add(cRowAnnotation);
            m_cAnnotationAspectList.add(new Integer(m_knOriginal));
        }

        fireTableChanged();
        firePropertyChange();
    }


    /**
     * Get the number of annotations in this collection which are displayed
     *
     * @return an <code>int</code> value
     */
    public int getRowCount() {
        int nRowCount;

        synchronized (m_cAnnotation) {
            nRowCount = m_cAnnotation.size();
        }

        return nRowCount;
    }


    /**
     * Get any row and column value.
     *
     * @param nRow a <code>int</code> value
     * @param nColumn a <code>int</code> value
     * @return an <code>Object</code> value
     */
    public Object getValueAt(final int nRow, final int nColumn) {
        // Only the entry reference is read under the lock; the field is read after the lock is
        // released.
        RowAnnotation annotation;
        mmc.cdl.String field;

        synchronized (m_cAnnotation) {
            if ((nRow < 0) || (m_cAnnotation.size() <= nRow)) {
                throw new IllegalArgumentException("Invalid row index.");
            }

            annotation = (RowAnnotation) m_cAnnotation.get(nRow);
        }

        // Columns map 0 user, 1 time created, 2 last modified, 3 subject. The message body is not
        // a column; getMessage returns it.
        switch (nColumn) {
        case 0:
            field = annotation.getUserIdentifier();
            break;

        case 1:
            field = annotation.getTimeCreated();
            break;

        case 2:
            field = annotation.getTimeLastModified();
            break;

        case 3:
            field = annotation.getSubject();
            break;

        default:
            throw new IllegalArgumentException("Invalid column index.");
        }

        return field.getString();
    }


    /**
     * Get the name of row that this collection is associated with.
     *
     * @return a <code>String</code> value
     */
    public String getRowName() {
        return m_sRowName;
    }


    /**
     * Set the name for the row that this collection is associated with.
     * Calling this method also fires a property change event that
     * any observers can watch for.
     *
     * @param rowName a <code>String</code> value
     */
    public void setRowName(final String rowName) {
        // A null name is rejected so the row name is never null for listeners reading it.
        if (rowName == null) {
            throw new IllegalArgumentException("Name parameter cannot be null.");
        }
        m_sRowName = rowName;
        firePropertyChange();
    }


    /**
     * Get the identifier of the row.
     *
     * @return an <code>int</code> value
     */
    public int getRowIdentifier() {
        return m_nRowIdentifier;
    }


    /**
     * This method rollsback the annotations associated with this table row.
     * To do this it tells the annotation manager to remove the annotations
     * from memory.
     */
    public void rollback() {
        // The pending lists of this object are not touched here; this only asks the annotation
        // manager to flush this table and row.
        CentralController.getAnnotationManager().flushRowAnnotations(m_nTableIdentifier, m_nRowIdentifier);
    }


    /**
     * Set the row identifier.
     */
    public void setRowIdentifier(final int nIdentifier) {
        // The row identifier can be set once. Setting the same value again is allowed; a different
        // value throws.
        if (m_nRowIdentifier == m_knInvalidRowIdentifier) {
            m_nRowIdentifier = nIdentifier;
        }

        if (m_nRowIdentifier != nIdentifier) {
            throw new IllegalStateException(
                                            "Cannot reset the row annotation from " + m_nRowIdentifier + " to "
                                            + nIdentifier);
        }
    }


    /**
     * Get the table identifier.
     */
    public int getTableIdentifier() {
        return m_nTableIdentifier;
    }


    /**
     * Set the table identifier.
     */
    public void setTableIdentifier(final int nIdentifier) {
        // Same set-once rule as the row identifier. 0 counts as unset, so a table identifier of 0
        // can always be replaced.
        if (m_nTableIdentifier == m_knInvalidTableIdentifier) {
            m_nTableIdentifier = nIdentifier;
        }

        if (m_nTableIdentifier != nIdentifier) {
            throw new IllegalStateException(
                                            "Cannot reset the table from " + m_nTableIdentifier + " to " + nIdentifier);
        }
    }

}
