/*
 * An event carrying exactly one of three selection kinds, fixed by the constructor that built it.
 * Each constructor fills the fields of its own kind and sets the others to null, or to zero for
 * the table identifier. A receiver should therefore test isGeneExpressionDataSelected,
 * isGenesSelected or isGeneListSelected before reading the matching getters. Arrays are stored and
 * returned without copying, so a change made by the sender or by any receiver is seen by every
 * later listener.
 */
package mmc.ui.event;

import java.util.EventObject;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneListIdentifier;

/**
 * This class represents the event that occurs when data is selected in a
 * view: rows or columns of a gene expression table, genes, or gene lists.
 * Exactly one of these kinds is carried by each event.
 *
 */
public class DataSelectionEvent extends EventObject
{
    /**
     * Private codes for m_nSelectionKind; outside the class they are exposed only through the
     * three is methods.
     */
    private static final int m_knTableSelection = 0;
    private static final int m_knGeneSelection = 1;
    private static final int m_knGeneListSelection = 2;

    /**
     * Which of the three kinds of selection this event carries.
     */
    private final int m_nSelectionKind;
    private final int m_nTableIdentifier;
    private final int[] m_anRowIndices;
    private final int[] m_anColumnIndices;
    private final GeneItemIdentifier[] m_akGeneIdentifiers;
    private final GeneListIdentifier[] m_akGeneListIdentifiers;

    /**
     * A selection of rows and columns of the table with the given identifier.
     */
    public DataSelectionEvent(Object a_kSource, int a_nTableIdentifier,
        int[] a_anRowIndices, int[] a_anColumnIndices)
    {
        super(a_kSource);
        m_nSelectionKind = m_knTableSelection;
        m_nTableIdentifier = a_nTableIdentifier;
        // Both index arrays are kept as given; DataSelectionSupport passes an empty array for the
        // side that is not selected.
        m_anRowIndices = a_anRowIndices;
        m_anColumnIndices = a_anColumnIndices;
        m_akGeneIdentifiers = null;
        m_akGeneListIdentifiers = null;
    }

    /**
     * A selection of genes; an empty array clears the selection.
     */
    public DataSelectionEvent(Object a_kSource, GeneItemIdentifier[] a_akGeneIdentifiers)
    {
        super(a_kSource);
        m_nSelectionKind = m_knGeneSelection;
        // Zero here only fills the final field and is not a real table identifier.
        m_nTableIdentifier = 0;
        m_anRowIndices = null;
        m_anColumnIndices = null;
        m_akGeneIdentifiers = a_akGeneIdentifiers;
        m_akGeneListIdentifiers = null;
    }

    /**
     * A selection of gene lists.
     */
    public DataSelectionEvent(Object a_kSource, GeneListIdentifier[] a_akGeneListIdentifiers)
    {
        super(a_kSource);
        m_nSelectionKind = m_knGeneListSelection;
        m_nTableIdentifier = 0;
        m_anRowIndices = null;
        m_anColumnIndices = null;
        m_akGeneIdentifiers = null;
        m_akGeneListIdentifiers = a_akGeneListIdentifiers;
    }

    /**
     * True only for a row or column selection of a table, the one kind for which the table
     * identifier and the index arrays are set.
     */
    public boolean isGeneExpressionDataSelected()
    {
        return m_nSelectionKind == m_knTableSelection;
    }

    public boolean isGenesSelected()
    {
        return m_nSelectionKind == m_knGeneSelection;
    }

    public boolean isGeneListSelected()
    {
        return m_nSelectionKind == m_knGeneListSelection;
    }

    public int getTableIdentifier()
    {
        return m_nTableIdentifier;
    }

    /**
     * Null unless this is a table selection.
     */
    public int[] getRowIndices()
    {
        return m_anRowIndices;
    }

    public int[] getColumnIndices()
    {
        return m_anColumnIndices;
    }

    /**
     * Null unless this is a gene selection.
     */
    public GeneItemIdentifier[] getGeneIdentifiers()
    {
        return m_akGeneIdentifiers;
    }

    public GeneListIdentifier[] getGeneListIdentifiers()
    {
        return m_akGeneListIdentifiers;
    }
}
