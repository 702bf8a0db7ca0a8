/*
 * Reads columns and single elements from the three table kinds and the three vector kinds. The
 * overloads that take AbstractTable or AbstractVector pick the concrete type with instanceof and
 * delegate to the typed overloads. A table element (u, v) is fetched as row u of column v. An
 * element marked missing in an incomplete vector and an index with no entry in a sparse vector
 * both come back as null, so the caller cannot tell the two cases apart.
 */
package mmc.cdl.helper;

import mmc.cdl.AbstractTable;
import mmc.cdl.AbstractVector;
import mmc.cdl.IncompleteTable;
import mmc.cdl.IncompleteVector;
import mmc.cdl.Integer;
import mmc.cdl.Primitive;
import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.cdl.Table;
import mmc.cdl.Vector;

/**
 * A class for simplifying the use of vectors and matrices.
 * This class contains static methods extracting single columns (vectors) and
 * elements from all kinds of vectors and matrices.
 * 
 */

public final class Tables
{   
    /**
     * v selects the column, and the returned vector has the same kind as the table. An unknown
     * table subtype throws IllegalStateException.
     */
    public static AbstractVector getColumn(AbstractTable rTable, Integer v)
    {
        if(rTable instanceof Table)
            return ((Table)rTable).getVector(v);
        else if(rTable instanceof IncompleteTable)
            return ((IncompleteTable)rTable).getIncompleteVector(v);
        else if(rTable instanceof SparseTable)
            return ((SparseTable)rTable).getSparseVector(v);
        else
            throw new IllegalStateException("illegal table");
    }

    public static Primitive getElement(AbstractVector rVector, Integer v)
    {
        // The casts make Java choose the typed overloads at compile time; without them this call
        // would resolve to this method again and recurse.
        if(rVector instanceof Vector)
            return getElement((Vector)rVector, v);
        else if(rVector instanceof IncompleteVector)
            return getElement((IncompleteVector)rVector, v);
        else if(rVector instanceof SparseVector)
            return getElement((SparseVector)rVector, v);
        else
            throw new IllegalStateException("illegal vector");
    }
    
    public static Primitive getElement(Vector rVector, Integer v)
    {
        return rVector.getElement(v);
    }
    
    /**
     * Scans the stored entries one by one, comparing each entry's index with v, so the cost grows
     * with the number of stored entries. With entries at indices 2 and 5, asking for 3 returns
     * null. If two entries had the same index, the first one stored would win.
     */
    public static Primitive getElement(SparseVector rVector, Integer v)
    {
        SparseVector.Entry rEntry;
        int size = rVector.getPhysicalSize().getValue();
        for(int i=0; i<size; ++i)
        {
            rEntry = rVector.getElement(new Integer(i));
            
            if(rEntry.getIndex().getValue() == v.getValue())
                return rEntry.getPrimitive();
        }
        return null;
    }

    /**
     * Presence is checked first, so getElement is only called for elements that exist.
     */
    public static Primitive getElement(IncompleteVector rVector, Integer v)
    {
        if(rVector.isElementMissing(v))
             return null;
         else
             return rVector.getElement(v);
    }

    /**
     * u is the row and v the column, matching the typed overloads below.
     */
    public static Primitive getElement(AbstractTable rTable, Integer u, Integer v)
    {
        if(rTable instanceof Table)
            return getElement((Table)rTable, u, v);
        else if(rTable instanceof IncompleteTable)
            return getElement((IncompleteTable)rTable, u, v);
        else if(rTable instanceof SparseTable)
            return getElement((SparseTable)rTable, u, v);
        else
            throw new IllegalStateException("illegal table");
    }
    
    /**
     * Fetches column v first, then row u within it.
     */
    public static Primitive getElement(Table rMatrix, Integer u, Integer v)
    {
        return rMatrix.getVector(v).getElement(u);
    }

    public static Primitive getElement(SparseTable rMatrix, Integer u, Integer v)
    {
        return getElement(rMatrix.getSparseVector(v), u);
    }

    public static Primitive getElement(IncompleteTable rMatrix, Integer u, Integer v)
    {
        return getElement(rMatrix.getIncompleteVector(v), u);
    }

    private Tables(){}
}
