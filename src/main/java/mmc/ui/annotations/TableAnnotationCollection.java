package mmc.ui.annotations;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import mmc.cdl.TableAnnotation;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentType;
import mmc.util.GeneralUtilities;

/**
 * {@code TableAnnotationCollection} is the table-based implementation of a
 * user annotations management control for {@code genelinker} data tables.
 * Annotation changes are cached locally and pushed to the data repository
 * service on commit. It also includes a table interface for internal access
 * to the annotations.
 */

public class TableAnnotationCollection
    /* Specify the annotations management protocol. */
    extends CommonAnnotationCollectionFunctionality
    /* Enable the collection to serve data as a table. */
    implements AnnotationCollection {
    
    /* Class constants. */
    /** The table identifier stored if the table identifier is not known. */
    public final int m_knInvalidTableIdentifier = 0;
    /** Indicates that the given annotation has not been modified. */
    private static final int m_knOriginal = 1;
    /** Indicates that the given annotation is already in the repository service
        but it has been modified. */
    private static final int m_knModified = 2;
    /** Indicates that the given annotation still needs to be added to the
        repository service. */
    private static final int m_knAdded = 3;

    /* Class variables. */
    /**
     * A {@code TableAnnotationCollection} does not function properly if no
     * table identifier is provided.
     */
    private TableAnnotationCollection() {
        // Throwing here makes even a call from inside the class fail, so every instance must come
        // from the constructor that takes a table identifier.
        throw new UnsupportedOperationException();
    }
    
    /** The table identifier. */
    private int m_nTableIdentifier= m_knInvalidTableIdentifier;
    /** The annotations stored as a list, to enable dynamic changes in their
        number. */
    private final List m_cAnnotation = new ArrayList();
    /** The name of the table. */
    private String m_sTableName = "";
    /** The cached value of the annotation corresponding to the table name. */
    private TableAnnotation m_tableNameAnnotation = null;
    /**
     * The interpreter dealing with the other table annotation specifying the
     * experiment name.
     */
    private static final AnnotationInterpreter m_nameInterpreter =
        new AnnotationInterpreter("Name");
    /** The experiment subtype. */
    private ExperimentType m_experimentSubType =
        ExperimentType.e_kInvalidExperimentType;
    /** The cached value of the annotation corresponding to the experiment
        subtype. */
    private TableAnnotation m_experimentSubTypeAnnotation = null;
    /**
     * The interpreter dealing with the other table annotation specifying the
     * experiment subtype.
     */
    private static final AnnotationInterpreter m_experimentSubTypeInterpreter
        = new AnnotationInterpreter("Type");
    /**
     * A list storing for each table annotation (displayed by the table API)
     *  the appropriate annotation aspect.
     */
    private final List m_cAnnotationAspectList = new ArrayList();
    /**
     * The list of data repository service table annotation identifiers. The
     * annotations should be later deleted by the service.
     */
    private final List m_cDeletedAnnotationIdentifierList = new ArrayList();
    
    /* Class constructors. */
    /**
     * Class constructor, associating the annotation collection with the
     * provided table identifier.
     * 
     * @param nTableIdentifier the table identifier.
     */
    public TableAnnotationCollection(int nTableIdentifier) {
        // A zero identifier leaves the collection unbound. The first annotation added, or
        // setTableIdentifier, then fixes the identifier.
        m_nTableIdentifier = nTableIdentifier;
    }
    
    /**
     * Provide access to the internal table structure of the collection.
     * 
     * @return the table-based view of the annotation collection.
     */
    public TableModel getLookupTable() {
        // The collection is its own table model, so the returned view always reflects the live
        // rows.
        return this;
    }
    
    /**
     * Return the annotation based on the row index.
     * 
     * @param nRow the annotation row index.
     * @return the annotation corresponding to a row index.
     */
    private TableAnnotation getAnnotation(int nRow) {
        TableAnnotation tableAnnotation;
        // Locks the row list for the read. The row is not range-checked here, so an invalid index
        // fails inside the list.
        synchronized(m_cAnnotation) {
            /* Arrays are 0-based and JTables correctly maps the view to the
                data model. */
            tableAnnotation = (TableAnnotation)m_cAnnotation.get(nRow);
        }
        return tableAnnotation;
    }
    
    /**
     * Look up the identifier of the user who created the given annotation.
     * 
     * @param nRow the annotation row index.
     * @return the user identifier of the given annotation.
     */
    public String getUserIdentifier(int nRow) {
        // These accessors reach every stored field, including the message text, which getValueAt
        // does not expose as a column.
        return getAnnotation(nRow).getUserIdentifier().getString();
    }
    
    /**
     * Look up the short annotation description.
     * 
     * @param nRow the annotation row index.
     * @return the annotation subject.
     */
    public String getSubject(int nRow) {
        return getAnnotation(nRow).getSubject().getString();
    }
    
    /**
     * Look up the annotation creation time stamp.
     * 
     * @param nRow the annotation row index.
     * @return the annotation creation time stamp.
     */
    public String getTimeCreated(int nRow) {
        return getAnnotation(nRow).getTimeCreated().getString();
    }
    
    /**
     * Look up the most recent time the annotation was modified.
     * 
     * @param nRow the annotation row index.
     * @return the annotation most recent modification time stamp.
     */
    public String getTimeLastModified(int nRow) {
        return getAnnotation(nRow).getTimeLastModified().getString();
    }
    
    /**
     * Look up the annotation text.
     * 
     * @param nRow the annotation row index.
     * @return the text body of the table annotation.
     */
    public String getMessage(int nRow) {
        return getAnnotation(nRow).getAnnotation().getString();
    }
    
    /*
     * The TableAnnotationCollection management API.
     */
    
    /**
     * Add the individual annotation to the table. The repository is updated at
     * commit time.
     * 
     * @param sSubject the short annotation description.
     * @param sMessage the text body of the annotation.
     */
    public void addAnnotation(String sSubject, String sMessage) {
        /* No need to contact the repository, since it is going to be done at
            commit time. */
        final mmc.cdl.Integer nTableIdentifier
            = new mmc.cdl.Integer(m_nTableIdentifier);
        // The creator is the user configured in preferences when the row is added, not when it is
        // committed.
        final String sUser =
            CentralController.getUserPreferences().get("mmc.genelinker.user");
        final mmc.cdl.String sUserIdentifier =
            new mmc.cdl.String(sUser);
        final mmc.cdl.String sTimeCreated =
            new mmc.cdl.String(GeneralUtilities.getDateAndTimeStamp());
        // Last-modified starts equal to the creation time stamp for a new annotation.
        final mmc.cdl.String sTimeLastModified
            = (mmc.cdl.String)sTimeCreated.clone();
        final mmc.cdl.String sSubjectObject =
            new mmc.cdl.String(sSubject);
        final mmc.cdl.String sMessageObject =
            new mmc.cdl.String(sMessage);

        /* Initialize the annotation to an invalid annotation identifier. */
        final mmc.cdl.Integer nAnnotationIdentifier =
            new mmc.cdl.Integer(0);
        
        // Identifier 0 is a placeholder. The row is marked added, and commit replaces it with the
        // identifier the repository returns.
        final TableAnnotation tableAnnotation
            = new TableAnnotation(nTableIdentifier, nAnnotationIdentifier,
                    sUserIdentifier, sTimeCreated, sTimeLastModified,
                    sSubjectObject, sMessageObject);
        // Rows and aspects are changed under one lock, so the two lists keep the same length and
        // index alignment.
        synchronized(m_cAnnotation) {
            /* Add an element to the table data structure. */
            m_cAnnotation.add(tableAnnotation);
            m_cAnnotationAspectList.add(new Integer(m_knAdded));
        }
        /* Notify the table that its table model has changed. */
        fireTableChanged();
        /* Notify that some data have changed. */
        firePropertyChange();
    }
    
    /**
     * Add the individual annotation to the repository service.
     * 
     * @param sSubject the short annotation description.
     * @param sMessage the text body of the annotation.
     * @return the modified message that actually became persistent in the
     *  repository.
     */
    private TableAnnotation addAnnotationToRepository(mmc.cdl.String sSubject,
            mmc.cdl.String sMessage) {
        // This writes to the repository at once, unlike the cached public edits. The row's
        // creation time is the time of this call.
        final DataRepositoryInterface dataRepository
            = CentralController.getDataRepository();
        final mmc.cdl.Integer nTableIdentifier
            = new mmc.cdl.Integer(m_nTableIdentifier);
        final String sUser =
            CentralController.getUserPreferences().get("mmc.genelinker.user");
        final mmc.cdl.String sUserIdentifier =
            new mmc.cdl.String(sUser);
        final mmc.cdl.String sTimeCreated =
            new mmc.cdl.String(GeneralUtilities.getDateAndTimeStamp());
        final mmc.cdl.String sTimeLastModified
            = (mmc.cdl.String)sTimeCreated.clone();

        /* Add the given annotation to the repository service. */
        final mmc.cdl.Integer nAnnotationIdentifier =
            new mmc.cdl.Integer(
                dataRepository.addTableAnnotation(nTableIdentifier,
                    sSubject, sMessage).getValue());
        
        // The identifier comes from the repository's reply; all other fields are built locally.
        return new TableAnnotation(nTableIdentifier, nAnnotationIdentifier,
                sUserIdentifier, sTimeCreated, sTimeLastModified,
                sSubject, sMessage);
    }
    
    /**
     * Update the individual annotation on the cache and the new value will be
     * pushed to the table service when the commit message is received.
     * 
     * @param nRow the annotation row index to be updated.
     * @param sSubject the updated short annotation description.
     * @param sMessage the updated text body of the annotation.
     */
    public void updateAnnotation(int nRow, String sSubject, String sMessage) {
        synchronized(m_cAnnotation) {
            // Only an original row becomes modified. A row still marked added stays added so
            // commit inserts it rather than modifying a row the repository has never seen. A
            // modified row stays modified.
            if (((Integer)m_cAnnotationAspectList.get(nRow)).intValue()
                == m_knOriginal) {
                final Integer nModifiedAspect = new Integer(m_knModified);
                m_cAnnotationAspectList.set(nRow, nModifiedAspect);
            }

            final TableAnnotation originalAnnotation =
                (TableAnnotation)m_cAnnotation.get(nRow);
            
            /* Update the temporary memory representation of the object. */
            originalAnnotation.setSubject(new mmc.cdl.String(sSubject));
            originalAnnotation.setAnnotation(new mmc.cdl.String(sMessage));
            // The annotation was changed in place, so storing it again leaves the list contents
            // the same.
            m_cAnnotation.set(nRow, originalAnnotation);
        }
        /* Notify that the specific table cell has been updated. */
        fireTableDataUpdated(nRow);
        /* Notify that some data have changed. */
        firePropertyChange();
    }
    
    /**
     * Update the individual annotation in the repository service.
     * 
     * @param sSubject the updated short annotation description.
     * @param sMessage the updated text body of the annotation.
     * @param tableAnnotation the annotation being updated.
     * @return the modified message that actually became persistent in the
     *  repository.
     */
    private TableAnnotation updateAnnotationInRepository(
            mmc.cdl.String sSubject, mmc.cdl.String sMessage,
            TableAnnotation tableAnnotation) {
        
        // Only the last-modified stamp is refreshed. The user, table, creation time and identifier
        // are copied from the given annotation.
        final DataRepositoryInterface dataRepository =
            CentralController.getDataRepository();
        /* No need to update the user, the table, time created and the
            annotation identifiers. */
        final TableAnnotation modifiedTableAnnotation =
            new TableAnnotation(tableAnnotation.getTableIdentifier(),
                tableAnnotation.getAnnotationIdentifier(),
                tableAnnotation.getUserIdentifier(),
                tableAnnotation.getTimeCreated(),
                new mmc.cdl.String(GeneralUtilities.getDateAndTimeStamp()),
                sSubject, sMessage);
        
        /* Update the given annotation in the repository service. */
        dataRepository.modifyTableAnnotation(modifiedTableAnnotation);
        return modifiedTableAnnotation;
    }
    
    /**
     * Commit the local cache representation of the annotations into the
     * repository service.
     */
    public void commit() {
        // Adds and updates are pushed before the deletions. Each row is reset to original as soon
        // as its own call returns, so if a later call throws, a second commit repeats only the
        // rows not yet pushed.
        for(int nRow = 0; nRow < m_cAnnotationAspectList.size(); ++nRow) {
            switch(((Integer)m_cAnnotationAspectList.get(nRow)).intValue()) {
            case m_knOriginal:
                break;
            case m_knModified:
                {
                    /* The annotation has already been added to the repository,
                        but it has since been modified. */
                    final TableAnnotation originalAnnotation =
                        (TableAnnotation)m_cAnnotation.get(nRow);
                    final TableAnnotation modifiedAnnotation =
                        updateAnnotationInRepository(
                                originalAnnotation.getSubject(),
                                originalAnnotation.getAnnotation(),
                                originalAnnotation);
                    // The repository's version replaces the cached row, so the row picks up the
                    // new last-modified stamp.
                    m_cAnnotation.set(nRow, modifiedAnnotation);
                    m_cAnnotationAspectList.set(nRow, new Integer(m_knOriginal));
                }
                break;
            case m_knAdded:
                {
                    /* The annotation needs to be added to the repository, since
                        it does not exist there, yet. */
                    final TableAnnotation originalAnnotation =
                        (TableAnnotation)m_cAnnotation.get(nRow);
                    final TableAnnotation modifiedAnnotation =
                        addAnnotationToRepository(originalAnnotation.getSubject(),
                                originalAnnotation.getAnnotation());
                    // The cached row gains the identifier the repository assigned, which a later
                    // update or delete needs.
                    m_cAnnotation.set(nRow, modifiedAnnotation);
                    m_cAnnotationAspectList.set(nRow, new Integer(m_knOriginal));
                }
                break;
            // Only the three aspect constants are ever stored, so reaching this branch means the
            // aspect list was corrupted.
            default:
                throw new IllegalStateException("Unknown annotation aspect");
            }
        }

        // Deletions run after the row loop, and the list is cleared only after every delete call
        // has returned.
        final DataRepositoryInterface dataRepository =
            CentralController.getDataRepository();
        for(int nAnnotation = 0; nAnnotation < m_cDeletedAnnotationIdentifierList.size();
            ++nAnnotation) {
            dataRepository.deleteTableAnnotation(
                    (mmc.cdl.Integer)m_cDeletedAnnotationIdentifierList.get(
                            nAnnotation));
        }
        // Flushing makes the annotation manager fetch fresh data the next time the annotation
        // window is shown.
        m_cDeletedAnnotationIdentifierList.clear();
        /* Flush the affected annotations, in order to force data updates when
            the annotation management window is again displayed. */
        CentralController.getAnnotationManager().flushTableAnnotations(
                m_nTableIdentifier);
    }
    
    /**
     * Delete the individual annotation from the cache, and if the annotation
     * already existed in the repository, mark it for deletion. When the commit
     * is requested the annotations will be deleted from the repository too.
     * 
     * @param nRow the annotation row index to be deleted.
     */
    public void deleteAnnotation(int nRow) {
        synchronized(m_cAnnotation) {
            // The range is checked explicitly so that a bad row fails with an illegal argument
            // before either list is touched.
            if ((nRow < 0) || (m_cAnnotation.size() <= nRow)) {
                throw new IllegalArgumentException("Invalid index.");
            }
            
            // An added row was never stored in the repository, so it is simply dropped. Original
            // and modified rows queue their repository identifier for deletion at commit.
            if (((Integer)m_cAnnotationAspectList.get(nRow)).intValue() !=
                m_knAdded) {
                final TableAnnotation originalAnnotation =
                    (TableAnnotation)m_cAnnotation.get(nRow);
                m_cDeletedAnnotationIdentifierList.add(
                        originalAnnotation.getAnnotationIdentifier());
            }
            
            /* Modify the table data structure. */
            m_cAnnotation.remove(nRow);
            // Both lists are shortened at the same index, so the later rows shift together.
            m_cAnnotationAspectList.remove(nRow);
        }
        
        /* Notify that the table model has changed. */
        fireTableChanged();
        /* Notify that some data have changed. */
        firePropertyChange();
    }
    
    /**
     * Add the table annotation to the collection.
     *
     * @param tableNameAnnotation the table annotation.
     * @throws IllegalArgumentException if the annotation is null or its table
     *  identifier does not match the table identifier of the collection.
     */
    public void addAnnotation(TableAnnotation tableNameAnnotation) {
        if (tableNameAnnotation == null) {
            throw new IllegalArgumentException("Parameter is null");
        }
        final int nTableIdentifier =
            tableNameAnnotation.getTableIdentifier().getValue();
        // Follows the same rule as setTableIdentifier: an unbound collection adopts the first
        // identifier it sees, and any mismatch after that is rejected.
        if (m_nTableIdentifier == m_knInvalidTableIdentifier) {
            m_nTableIdentifier = nTableIdentifier;
        }
        if (m_nTableIdentifier != nTableIdentifier) {
            throw new IllegalArgumentException("Invalid annotation: it's table "
                    + "identifier does not match the table identifiers of the "
                    + "other annotations.");
        }
        final String sAnnotationSubject =
            tableNameAnnotation.getAnnotation().getString();
        final String sAnnotationName =
            m_nameInterpreter.interpret(sAnnotationSubject);
        final String sAnnotationType = 
            m_experimentSubTypeInterpreter.interpret(sAnnotationSubject);
        // The name interpreter is tried first, so an annotation matched by both interpreters
        // counts as the name. Name and type annotations are kept out of the rows, so they never
        // appear in the table, are never committed and can never be deleted as rows.
        if (sAnnotationName != null) {
            m_sTableName = sAnnotationName;
            m_tableNameAnnotation = tableNameAnnotation;
        } else if (sAnnotationType != null) {
            Integer nExperimentSubType;
            try {
                // A type annotation whose payload is not a number falls back to the invalid
                // subtype instead of failing.
                nExperimentSubType = new Integer(sAnnotationType);
            } catch (NumberFormatException e) {
                /* This is an invalid experiment subtype code. */
                nExperimentSubType =
                    new Integer(ExperimentType.e_kInvalidExperimentType.getValue());
            }
            // A later type annotation replaces the earlier subtype and its cached annotation.
            m_experimentSubType = ExperimentType.enumOf(nExperimentSubType);
            m_experimentSubTypeAnnotation = tableNameAnnotation;
        } else {
        // Only general annotations become rows. Rows loaded this way are marked original, so
        // commit leaves them alone until they are edited.
        synchronized(m_cAnnotation) {
            m_cAnnotation.add(tableNameAnnotation);
            m_cAnnotationAspectList.add(new Integer(m_knOriginal));
        }
            /* Notify (the registered listeners) that the table model has
                changed. */
            fireTableChanged();
        }
        /* Notify that some data have changed. */
        firePropertyChange();
    }
    
    /*
     * The TableModel API required methods.
     */
    /**
     * Look up the number of rows in the table.
     * 
     * @return the number of rows in the table.
     */
    public int getRowCount() {
        int nSize;
        synchronized(m_cAnnotation) {
            nSize = m_cAnnotation.size();
        }
        return nSize;
    }
    
    /**
     * Look up an object in the internal data structure based on the table
     * model row and column indexes.
     * 
     * @param nRow the annotation row index.
     * @param nColumn the annotation column index.
     * @return the specific cell in the table based on the row and column
     *  indexes.
     * @throws java.lang.IllegalArgumentException if the row index is outside
     *  the table range or the column index is outside the defined column range.
     */
    public Object getValueAt(int nRow, int nColumn) {
        final mmc.cdl.String cell;
        final TableAnnotation tableAnnotation;
        synchronized(m_cAnnotation) {
            // A bad row is reported as an illegal argument. The annotation is taken under the
            // lock, and its cell is read after the lock is released.
            if ((nRow < 0) || (m_cAnnotation.size() <= nRow)) {
                throw new IllegalArgumentException("Invalid row index.");
            }
            tableAnnotation = (TableAnnotation)m_cAnnotation.get(nRow);
        }
        
        /* Columns: user identifier, time created, time last modified,
            subject. */
        switch(nColumn) {
        // Column order: 0 user, 1 time created, 2 time last modified, 3 subject.
        case 0:
            cell = tableAnnotation.getUserIdentifier();
            break;
        case 1:
            cell = tableAnnotation.getTimeCreated();
            break;
        case 2:
            cell = tableAnnotation.getTimeLastModified();
            break;
        case 3:
            cell = tableAnnotation.getSubject();
            break;
        default:
            throw new IllegalArgumentException("Invalid column index.");
        }
        // Returns the plain Java string, not the wrapper, so the table renders text.
        return cell.getString();
    }
    
    /**
     * Return the table name.
     * 
     * @return the table name.
     */
    public String getTableName() {
        return m_sTableName;
    }
    
    /**
     * Look up the creation (timestamp) of the collection table, which is the
     * creation timestamp of the table name annotation.
     * 
     * @return the creation timestamp of the table.
     */
    public String getTableCreationTimestamp() {
        // Valid only once a name annotation has been added or setTableName has been called. Before
        // that, the cached annotation is null.
        return m_tableNameAnnotation.getTimeCreated().getString();
    }
    
    /**
     * Set the table name, updating the table name annotation.
     *
     * @param sTableName the table name.
     * @throws IllegalArgumentException if the table name is null.
     */
    public void setTableName(String sTableName) {
        if (sTableName == null) {
            throw new IllegalArgumentException("Name parameter cannot be null.");
        }
        // The name is stored in the interpreter's format, which addAnnotation later reads back
        // with interpret. Unlike row edits, it is written to the repository immediately and does
        // not wait for commit.
        final String sTableNameFormatted = m_nameInterpreter.format(sTableName);
        mmc.cdl.String sSubject;
        mmc.cdl.String sMessage;
        // The first call creates the name annotation, and later calls modify that same repository
        // entry.
        if (m_tableNameAnnotation == null) {
            sSubject = new mmc.cdl.String("");
            sMessage = new mmc.cdl.String(sTableNameFormatted);
            m_tableNameAnnotation =
                addAnnotationToRepository(sSubject, sMessage);
        } else {
            m_tableNameAnnotation =
                updateAnnotationInRepository(
                        new mmc.cdl.String(""),
                        new mmc.cdl.String(sTableNameFormatted),
                        m_tableNameAnnotation);
        }
        // The plain name is kept, not the formatted message, so getTableName returns what the
        // caller passed.
        m_sTableName = sTableName;
        firePropertyChange();
    }
    
    /**
     * Return the table identifier.
     *
     * @return the table identifier.
     */
    public int getTableIdentifier() {
        return m_nTableIdentifier;
    }
    
    /**
     * Set the table identifier, if it has not been set yet.
     *
     * @param nTableIdentifier the table identifier.
     * @throws IllegalStateException if the table identifier was already set and
     *  the provided value is different,
     */
    public void setTableIdentifier(int nTableIdentifier) {
        // Zero means unbound, so any value is accepted once. Passing zero to an unbound collection
        // leaves it unbound without an error.
        if (m_nTableIdentifier == m_knInvalidTableIdentifier) {
            m_nTableIdentifier = nTableIdentifier;
        }
        // A collection bound to one table can never be rebound. Passing the current value again
        // does nothing.
        if (m_nTableIdentifier != nTableIdentifier) {
            throw new IllegalStateException("Cannot reset the table from "
                    + m_nTableIdentifier + " to " + nTableIdentifier);
        }
    }
    
    /**
     * Look up the experiment subtype.
     * 
     * @return the experiment subtype identifier.
     */
    public ExperimentType getExperimentSubType() {
        return m_experimentSubType;
    }
    
    /**
     * Rollback to the data fetched from the annotation manager. To this end,
     * flush the annotations from the cache, so that the AnnotationManager
     * takes care of provide them the next time the interface refresh is
     * requested.
     */
    public void rollback() {
        // Cached adds, edits and queued deletions are not undone here. The flush makes the
        // annotation manager supply repository data on the next refresh.
        CentralController.getAnnotationManager().flushTableAnnotations(
                m_nTableIdentifier);
    }
    
    /**
     * Set the table experiment type.
     * 
     * @param experimentType the experiment subtype.
     */
    public void setExperimentSubType(ExperimentType experimentType) {
        // Equality is tested on the invalid constant, so a null argument passes this check and
        // fails at getValue below.
        if (ExperimentType.e_kInvalidExperimentType.equals(experimentType)) {
            throw new IllegalArgumentException("Experiment type parameter cannot "
                    + "be invalid.");
        }
        mmc.cdl.String sSubject;
        mmc.cdl.String sMessage;
        final String sExperimentType =
            Integer.toString(experimentType.getValue());
        final String sExperimentTypeFormatted =
            m_experimentSubTypeInterpreter.format(sExperimentType);
        // Like the name, the subtype is written to the repository immediately, as its numeric code
        // in the interpreter's format.
        if (m_experimentSubTypeAnnotation == null) {
            sSubject = new mmc.cdl.String("");
            sMessage = new mmc.cdl.String(sExperimentTypeFormatted);
            m_experimentSubTypeAnnotation =
                addAnnotationToRepository(sSubject, sMessage);
        } else {
            m_experimentSubTypeAnnotation =
                updateAnnotationInRepository(
                        new mmc.cdl.String(""),
                        new mmc.cdl.String(sExperimentTypeFormatted),
                        m_experimentSubTypeAnnotation);
        }
        m_experimentSubType = experimentType;
        firePropertyChange();
    }
}
