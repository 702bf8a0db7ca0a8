package mmc.util;

import java.lang.ref.SoftReference;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements an in-memory key-object cache that can be used to cheaply store
 * objects so subsequent retrievals are faster.
 *
 */
public class Cache {

	private static final int                m_knDefaultMinimumEntriesToKeep = 0;

	private final int                       m_knMinimumEntriesToKeep        ;

	// key = key, value = soft reference to the cached value
	private final Map                       m_kValueMap                     ;
	private final List                      m_kcMostRecentlyUsedValues      ;

// methods: public
//------------------------------------------------------------------------------
/**
 *  Creates a <code>Cache</code> object that keeps no strong references to
 * its values.
 */
public Cache()
	{
	this(m_knDefaultMinimumEntriesToKeep); 
	}


// Creates a Cache with a basic TreeMap implementation
public Cache(final int knMinimumEntriesToKeep)
	{
	this(knMinimumEntriesToKeep, null);
	}


/**
 * Creates a <code>Cache</code> object that keeps strong references to the
 * specified number of most recently used values, so they are not reclaimed
 * by the garbage collector.  Keys in the cache follow the sort order set by
 * the <code>comparator</code>.
 */
public Cache(final int knMinimumEntriesToKeep, final Comparator comparator)
	{
	// Without a comparator, keys must be mutually Comparable, as TreeMap natural ordering
	// requires.
	if (comparator == null)
		m_kValueMap = new TreeMap();
	else
		m_kValueMap = new TreeMap(comparator);

	m_knMinimumEntriesToKeep = knMinimumEntriesToKeep;
	m_kcMostRecentlyUsedValues = new LinkedList();
	}


public Object get(final Object kKey)
	{
	final Object kValue = getFromCache(kKey);

	// get() marks the value as having been recently used.
	if (kValue != null)
		markAsMostRecentlyUsed(kValue);

	return kValue;
	}


// Returns null if there is no mapping or the referenced value has been
// reclaimed by the garbage collector.
private Object getFromCache(final Object kKey)
	{
	if (kKey == null)
		throw new IllegalArgumentException("The key is null.");

	Object kValue = null;
	// Values are held only through SoftReference and may be reclaimed when memory is low. After
	// that the key still maps to an empty reference and reads as absent.
	final SoftReference spruRef = (SoftReference) m_kValueMap.get(kKey);
	if (spruRef != null)
		kValue = spruRef.get();

	if (kValue != null)
		markAsMostRecentlyUsed(kValue);

	return kValue;
	}


/**
 * The list holds strong references to at most m_knMinimumEntriesToKeep values, with the oldest at
 * the front. With a minimum of 2 and uses A, B, C, the list ends as [B, C] and A becomes
 * reclaimable. Removal uses equals(), so equal values share one slot.
 */
private void markAsMostRecentlyUsed(final Object kValue)
	{
	// With a minimum of zero, no strong references are kept and every value may be reclaimed at
	// any time.
	if (m_knMinimumEntriesToKeep == 0)
		return; 

	// Remove the value from the list.
	m_kcMostRecentlyUsedValues.remove(kValue);

	// If necessary, remove the object that's least recently used from
	// the front of the list.  The first object in the list is the
	// least recently used because we add newly-used objects to the end
	// of the list.
	if (m_kcMostRecentlyUsedValues.size() >= m_knMinimumEntriesToKeep)
		m_kcMostRecentlyUsedValues.remove(0);

	// Put the current object at the end of the list of most-recent objects.
	m_kcMostRecentlyUsedValues.add(kValue);
	}

/**
 * Stores a value in the cache.  Returns the previous value if there was one.
 */
public Object put(final Object kKey, final Object kValue)
	{
	// Removing first takes the old value out of the recently-used list. A null key throws
	// IllegalArgumentException here. An old value that was already reclaimed comes back as null.
	final Object kReturnValue = remove(kKey);

	// Put a soft reference to the object in the cache.
	final SoftReference spruRef = new SoftReference(kValue);
	m_kValueMap.put(kKey, spruRef);

	// Mark kValue as the most recently used item.
	markAsMostRecentlyUsed(kValue);

	return kReturnValue;
	}

/**
 * Removes an object from the cache.  Returns the value that was mapped to
 * the key, if there was one.
 */
public Object remove(final Object kKey)
	{
	final Object kOldValue = getFromCache(kKey);
	m_kValueMap.remove(kKey);
	m_kcMostRecentlyUsedValues.remove(kOldValue);
	return kOldValue;
	}
}
