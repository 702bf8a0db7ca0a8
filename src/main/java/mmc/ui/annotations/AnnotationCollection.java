package mmc.ui.annotations;

import javax.swing.table.TableModel;

/**
 * Column layout and operations of an annotation index. The index constants double as positions in
 * m_asColumnName, so the two must stay in the same order.
 */
public interface AnnotationCollection {
    // members
    public static final int m_knUserIdentifierIndex = 0;
    /**
     * These values 0 to 3 also form the default column order used by
     * AnnotationIndexColumnAttributesMaintainer.
     */
    public static final int m_knTimeCreatedIndex = 1;
    public static final int m_knTimeLastModifiedIndex = 2;
    public static final int m_knSubjectIndex = 3;
    /**
     * These names are used as column identifiers when columns are looked up by name, so renaming
     * one changes which table column is found.
     */
    public static final String[] m_asColumnName =
        new String[]{"User", "Time Created", "Last Modified", "Subject"};

    /**
     * Returns a table model representing the index table.
     * 
     * @return A table model mirroring the local index file.
     */
    public TableModel getLookupTable ();

    /**
     * Returns the user.
     * 
     * @param nAnnotationIndex
     *            The index of the annotation.
     * @return The user.
     */
    public String getUserIdentifier ( final int nAnnotationIndex );

    /**
     * Returns the subject.
     * 
     * @param nAnnotationIndex
     *            The index of the annotation.
     * @return The subject.
     */
    public String getSubject ( final int nAnnotationIndex );

    /**
     * Returns the annotation creation time.
     * 
     * @param nAnnotationIndex
     *            The index of the annotation.
     * @return The annotation creation time.
     */
    public String getTimeCreated ( final int nAnnotationIndex );

    /**
     * Returns the annotation revision time.
     * 
     * @param nAnnotationIndex
     *            The index of the annotation.
     * @return The annotation revision time.
     */
    public String getTimeLastModified ( final int nAnnotationIndex );

    /**
     * Returns the message.
     * 
     * @param nAnnotationIndex
     *            The index of the annotation.
     * @return The message.
     */
    public String getMessage ( final int nAnnotationIndex );

    /**
     * Adds the parameter information to a new annotation.
     * 
     * @param sSubject
     *            The subject.
     * @param sMessage
     *            The message.
     */
    public void addAnnotation ( final String sSubject, final String sMessage );

    /**
     * Updates the index file accordingly.
     * 
     * @param nAnnotationIndex
     *            The row index.
     * @param sSubject
     *            The new text.
     * @param sMessage
     *            The new text.
     */
    public void updateAnnotation ( final int nAnnotationIndex, final String sSubject, final String sMessage );

    /**
     * In addition to deleting the message file, the index should be updated accordingly.
     * 
     * @param nAnnotationIndex
     *            The row index.
     */
    public void deleteAnnotation ( final int nAnnotationIndex );

    /**
     * Commits the index file to disk.
     */
    public void commit ();

    /**
     * Removes all changes from memory.
     */
    public void rollback ();
}
