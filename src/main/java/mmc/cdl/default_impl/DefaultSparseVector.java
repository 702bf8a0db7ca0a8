package mmc.cdl.default_impl;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import mmc.broker.Communicator;
import mmc.cdl.AbstractVector;
import mmc.cdl.Boolean;
import mmc.cdl.Integer;
import mmc.cdl.Primitive;
import mmc.cdl.SparseVector;
import mmc.cdl.Type;
import mmc.cdl.ValueMapping;

/**
 *  This class represents a default implementation for Sparse Vector.
 *  This default implementation will be memory efficient
 *  when the value of the physical size is much smaller than
 *  the value of the length.
 */
public final class DefaultSparseVector extends SparseVector
{
    /**
     *  The constant representing an invalid index.
     */
    private static final int m_knInvalidIndex = -1;
    
    /**
     *  The contained type.
     */
    private Type m_containedType = Type.e_kUnusedType;
    
    /**
     *  The identifier.
     */
    private Integer m_nIdentifier = new Integer(0);
    
    /**
     *  The value mapping.
     */
    private ValueMapping m_valueMapping = null;
    
    /**
     *  The length.
     */
    private int m_nSize = 0;
    
    /**
     *  The sorted map.
     */
    private SortedMap m_sortedMap = new TreeMap();
    
    /**
     *  The physical index of the most recent entry of the sorted map.
     */
    private int m_nMostRecentlyUsedPhysicalIndex;
    
    /**
     *  The iterator for the most recent entry of the sorted map.
     */
    private Iterator m_iMostRecentlyUsedEntry;
    
    /**
     *  The most recent entry of the sorted map.
     */
    private Map.Entry m_rMostRecentlyUsedEntry;

    /**
     *  The default constructor.
     */
    public DefaultSparseVector()
    {
        // Defaults to an Integer-typed vector with identifier 0, no value mapping, length 0 and no
        // stored entries.
        initialize
        (
            Type.e_kInteger,
            new Integer(0),
            new Boolean(false),
            null,
            new Integer(0),
            new Integer(0),
            /* No entries */
            null            
        );
    }
    
    /**
     *  The transportation constructor.
     */
    public DefaultSparseVector(Communicator communicator)
    {
        deserialize(communicator);
    }
    
    /**
     *  The normal constructor.
     */
    public DefaultSparseVector(Type containedType,
                               Integer identifier,
                               Boolean hasValueMapping,
                               ValueMapping valueMapping,
                               Integer length,
                               Integer physicalSize,
                               Entry sequenceOfEntries[])
    {
        initialize
        (
            containedType,
            identifier,
            hasValueMapping,
            valueMapping,
            length,
            physicalSize,
            sequenceOfEntries
        );
    }

    /**
     *  The function that creates the semantic clone of this SparseVector.
     */
    public Object clone()
    {
        DefaultSparseVector cClone =
            (DefaultSparseVector)super.clone();
            
        /* Clone all our basic types and our ValueMapping. */
        cClone.m_nIdentifier = (Integer)m_nIdentifier.clone();
        if(m_valueMapping != null)
        {
            cClone.m_valueMapping = (ValueMapping)m_valueMapping.clone();
        }
        
        /* Let's clone the SortedMap. */
        try
        {
            // A fresh, empty map of the same class, so the clone gets its own ordering structure
            // instead of sharing this one. The entries are re-added one by one below.
            cClone.m_sortedMap =
                (SortedMap)m_sortedMap.getClass().newInstance();
        }
        catch(IllegalAccessException e)
        {
            // The map is only ever a TreeMap, which has a public no-argument constructor, so these
            // checked exceptions are not expected. They are rethrown unchecked because clone()
            // declares none.
            throw new IllegalStateException
                ("This should never happen");
        }
        catch(InstantiationException e)
        {
            throw new IllegalStateException
                ("This should never happen");
        }
        
        /* Run through each entry and copy a clone of
           its index and its primitive into the clone. */
        Integer cPhysicalIndex = new Integer(0);
        // Walks physical indices 0, 1, 2, ... in order, so each getElement call advances the
        // cached iterator by one step instead of rescanning.
        while(cPhysicalIndex.getValue() < getPhysicalSize().getValue())
        {
            Entry cEntry = getElement(cPhysicalIndex);
            // Keys are cloned too, since a key Integer changed after insertion would no longer sit
            // in its sorted place. Writing through setElement re-validates each index against the
            // clone's length and contained type.
            cClone.setElement
            (
                /* Clone the Index. */
                (Integer)cEntry.getIndex().clone(),
                /* Clone the Primitive. */
                (Primitive)cEntry.getPrimitive().clone()
            );
            
            /* Point to the next item. */
            cPhysicalIndex.setValue(cPhysicalIndex.getValue() + 1);
        }
        
        return cClone;
    }

    /**
     *  This function returns contained type of this SparseVector.
     *  @return   The contained type.
     */
    public Type getContainedType()
    {
        return m_containedType;
    }

    /**
     *  This function returns the element in this SparseVector
     *  corresponding to the given physical index argument.
     *  We cannot expect cPhysicalIndex to be sequential.
     *  In order to increase performance,
     *  we'll store our last index state along with our iterator
     *  so that in most cases, our function will not require a scan.
     *  @param cPhysicalIndex   The physical index.
     *  @return                 The entry corresponding to the given physical index.
     */
    public Entry getElement(Integer cPhysicalIndex)
    {
        // A physical index addresses the n-th stored entry in the map's key order, not a position
        // within the length. Legality is judged against both the length and the physical size.
        if
        ( 
            !SparseVector.isLegalPhysicalIndex
            (
                getLength(),
                getPhysicalSize(),
                cPhysicalIndex
            )
        )
        {
            throw new IllegalArgumentException
                ("Illegal physical index");
        }
        
        /* Convenience. */
        int nPhysicalIndex = cPhysicalIndex.getValue();
        
        /* Detect a re-access
           and invalidate our iterator cache if so. */
        if(nPhysicalIndex < m_nMostRecentlyUsedPhysicalIndex)
        {
            // Iterators only move forward, so going back means restarting from the first entry.
            invalidateMostRecentlyUsedCache();
        }
        
        // After invalidation the marker is -1, so any legal index (0 or more) enters this branch.
        // An index equal to the cached one skips it and reuses the cached entry.
        if(m_nMostRecentlyUsedPhysicalIndex < nPhysicalIndex)
        {
            /* Initialize cached data fields. */
            if(m_nMostRecentlyUsedPhysicalIndex == m_knInvalidIndex)
            {
                /* Invoke the iterator. */
                m_nMostRecentlyUsedPhysicalIndex = 0;
                // A fresh iterator stands on entry 0 after one next(). For index 0 the loop below
                // then does nothing.
                m_iMostRecentlyUsedEntry =
                    m_sortedMap.entrySet().iterator();
                m_rMostRecentlyUsedEntry =
                    (Map.Entry)m_iMostRecentlyUsedEntry.next();
            }
            
            /* Scan up to the desired point. */
            while(m_nMostRecentlyUsedPhysicalIndex != nPhysicalIndex)
            {
                // Worked example: cached at 3, asking for 5 costs two next() calls. Asking for 2
                // afterwards restarts and costs the initial next() plus two more.
                m_nMostRecentlyUsedPhysicalIndex++;
                m_rMostRecentlyUsedEntry =
                    (Map.Entry)m_iMostRecentlyUsedEntry.next();
            }
        }

        /* Return the Entry. */
        return new Entry
        (
            (Integer)m_rMostRecentlyUsedEntry.getKey(),
            (Primitive)m_rMostRecentlyUsedEntry.getValue()
        );
    }

    /**
     *  This function returns the length of this SparseVector.
     *  @return   The length.
     */
    public Integer getLength()
    {
        // A new Integer each call, so a caller changing it cannot alter m_nSize.
        return new Integer(m_nSize);
    }

    /**
     *  This function returns the identifier of this SparseVector.
     *  @return   The identifier.
     */
    public Integer getIdentifier()
    {
        // Returns the stored instance itself, not a copy, which is why clone() clones it
        // separately.
        return m_nIdentifier;
    }

    /**
     *  This function returns the physical size of this SparseVector.
     *  Note that getLength() >= getPhysicalSize().
     *  @return   The physical size.
     */
    public Integer getPhysicalSize()
    {
        // The physical size is the number of stored entries and is always recomputed from the map,
        // never stored.
        return new Integer(m_sortedMap.size());
    }

    /**
     *  This function returns the value mapping of this SparseVector.
     *  If the returned value mapping is a null reference,
     *  that means there is no value mapping in this SparseVector.
     *  @return   The value mapping.
     */
    public ValueMapping getValueMapping()
    {
        return m_valueMapping;
    }

    /**
     *  This function returns true if and only if
     *  getValueMapping() != null.
     *  @return   The Boolean answer.
     */
    public Boolean hasValueMapping()
    {
        return new Boolean(m_valueMapping != null);
    }

    /**
     *  This function sets the element in this SparseVector
     *  corresponding to the given index argument
     *  to the cValueAsPrimitive argument.
     *  @param cIndex             The index to set.
     *  @param cValueAsPrimitive  The value as a Primitive to set.
     */
    public void setElement(Integer cIndex, Primitive cValueAsPrimitive)
    {
        // The index is checked against the logical length, not the physical size, so any position
        // up to length - 1 may be written, including one not yet stored.
        if(!AbstractVector.isLegalIndex(getLength(), cIndex))
        {
            throw new IllegalArgumentException
                ("Illegal index");
        }
        if
        ( 
            !AbstractVector.isLegalContainedPrimitive
            (
                getContainedType(),
                cValueAsPrimitive
            )
        )
        {
            throw new IllegalArgumentException
                ("Illegal contained primitive");
        }
        
        // An existing index is overwritten and the physical size stays the same. A new index adds
        // an entry and grows the physical size by one. The caller's Integer becomes the key, so it
        // should not be changed afterwards.
        m_sortedMap.put(cIndex, cValueAsPrimitive);

        /* The map may have changed, so the cached iterator is stale. */
        invalidateMostRecentlyUsedCache();
    }

    /**
     *  This function sets the identifier of this SparseVector.
     *  @param cNewIdentifier   The new identifier to set.
     */
    public void setIdentifier(Integer cNewIdentifier)
    {
        if(!AbstractVector.isLegalIdentifier(cNewIdentifier))
        {
            throw new IllegalArgumentException
                ("Illegal identifier");
        }
        // The caller's instance is stored as is, not copied.
        m_nIdentifier = cNewIdentifier;
    }

    /**
     *  This function sets the value mapping of this SparseVector.
     *  @param cNewValueMapping   The new value mapping to set.
     */
    public void setValueMapping(ValueMapping cNewValueMapping)
    {
        if
        (
            !AbstractVector.isLegalValueMapping
            (
                getContainedType(),
                new Boolean(cNewValueMapping != null),
                cNewValueMapping 
            )
        )
        {
            throw new IllegalArgumentException
                ("Illegal value mapping");
        }

        // null is how "no value mapping" is represented. hasValueMapping() is derived from this
        // field.
        m_valueMapping = cNewValueMapping;
    }

    /**
     *  Initialize the state of this SparseVector.
     *  @param containedType      The contained type.
     *  @param identifier         The identifier.
     *  @param hasValueMapping    The has-value-mapping info.
     *  @param valueMapping       The value mapping.
     *  @param length             The length.
     *  @param physicalSize       The physical size.
     *  @param sequenceOfEntries  The sequence of entries.
     */
    protected void initialize
    (
        Type containedType,
        Integer identifier,
        Boolean hasValueMapping,
        ValueMapping valueMapping,
        Integer length,
        Integer physicalSize,
        Entry sequenceOfEntries[]
    )
    {
        // Validation runs before any field is changed, so an illegal argument leaves the previous
        // state intact.
        SparseVector.ensureLegalState
        (
            containedType,
            identifier,
            hasValueMapping,
            valueMapping,
            length,
            physicalSize,
            sequenceOfEntries
        );

        /* Now, initialize. */
        m_containedType = containedType;
        m_nIdentifier = identifier;
        m_valueMapping = valueMapping;
        // The length is kept apart from the entries because fewer entries than positions may be
        // stored. physicalSize is only validated; the map size stands in for it afterwards.
        m_nSize = length.getValue();
        // Clearing first makes initialize a full reset, also on a vector that already holds
        // entries.
        m_sortedMap.clear();
        // null means no entries. A repeated index keeps the primitive that comes later in the
        // array.
        if(sequenceOfEntries != null)
        {
            for(int nIndex = 0; nIndex < sequenceOfEntries.length; nIndex++)
            {
                m_sortedMap.put
                (
                    sequenceOfEntries[nIndex].getIndex(),
                    sequenceOfEntries[nIndex].getPrimitive()
                );
            }
        }
        // The map has just been rebuilt, so any cached iterator would be stale.
        invalidateMostRecentlyUsedCache();
    }

    /**
     *  This function invalidates our most recently used cache.
     */
    private void invalidateMostRecentlyUsedCache()
    {
        // -1 lies below every legal physical index, which getElement relies on to restart the
        // scan.
        m_nMostRecentlyUsedPhysicalIndex = m_knInvalidIndex;
        m_iMostRecentlyUsedEntry = null;
        m_rMostRecentlyUsedEntry = null;
    }
}
