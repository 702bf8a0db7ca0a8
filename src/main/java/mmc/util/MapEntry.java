/*
 * A pair whose key is fixed at construction and whose value can be swapped with setValue. equals
 * and hashCode follow the Map.Entry rules, so it compares with any map's entries.
 */
package mmc.util;

import java.util.Map;

/**
 * 
 * A key and value pair, used to hand entries to and from the sorted maps of
 * the CDL collections.
 * 
 */
public class MapEntry implements Map.Entry
{
	/**
	 * The key of the entry.
	 */
	private final Object m_key;

	/**
	 * The value of the entry.
	 */
	private Object m_value;

	/**
	 * Creates an entry of the given key and value; either may be null.
	 */
	public MapEntry(Object key, Object value)
	{
		m_key = key;
		m_value = value;
	}

	/**
	 * @see java.util.Map.Entry#getKey()
	 */
	public Object getKey()
	{
		return m_key;
	}

	/**
	 * @see java.util.Map.Entry#getValue()
	 */
	public Object getValue()
	{
		return m_value;
	}

	/**
	 * Replaces the value and returns the one it replaced.
	 */
	public Object setValue(Object value)
	{
		Object oldValue = m_value;
		m_value = value;
		return oldValue;
	}

	/**
	 * Two entries are equal when their keys and values are, as Map.Entry
	 * defines it, so a MapEntry equals the entries of a map.
	 */
	public boolean equals(Object object)
	{
		if (!(object instanceof Map.Entry))
		{
			return false;
		}
		Map.Entry entry = (Map.Entry) object;
		// A null key or value matches only null; otherwise equals decides. For example, (null, 1)
		// equals another entry (null, 1).
		return (m_key == null ? entry.getKey() == null : m_key.equals(entry.getKey()))
			&& (m_value == null ? entry.getValue() == null : m_value.equals(entry.getValue()));
	}

	/**
	 * The hash code Map.Entry defines.
	 */
	public int hashCode()
	{
		// XOR of the two hashes, with 0 for null, so equal entries hash alike; an entry whose key
		// and value are equal objects hashes to 0.
		return (m_key == null ? 0 : m_key.hashCode()) ^ (m_value == null ? 0 : m_value.hashCode());
	}
}
