package mmc.cdl;

import mmc.broker.Communicator;

/**
 * The query is a search specification. This class allows the query to be
 * serialized and deserialized along with all other CDL objects.
 * 
 */
public final class Query extends AbstractDataType
{
	/**
	 * Constructs an empty query. The query string is empty, however
	 * in no circumstance is the query string reference null.
	 */
	public Query()
	{
		initialize(new String());
	}

	/**
	 * Constructs a query from the next query object available from the
	 * communicator.
	 * 
	 * @param communicator a reference to a communicator.
	 */
	public Query(Communicator communicator)
	{
		deserialize(communicator);
	}

	/**
	 * Constructs a query instance that holds the query string
	 * passed into the constructor.
	 * 
	 * @param query a valid query string.
	 */
	public Query(String query)
	{
		initialize(query);
	}

	/**
	 * Clone this object by cloning all of its fields.
	 */
	public Object clone()
	{
		Query cloneObject = (Query)super.clone();

		// The copy gets its own query string rather than sharing this one.
		cloneObject.m_sQuery = (String)m_sQuery.clone();
		return cloneObject;
	}

	public void deserialize(Communicator communicator)
	{
		// The stream holds only the type tag and the query string. No serialization version is
		// written or read here, so serialize and deserialize must change together.
		CDLUtilities.ensureLegalCommunicator(communicator);
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, getType());
		initialize(new String(communicator));
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof Query))
			return false;
		Query objQuery = (Query)obj;

		if (!m_sQuery.equals(objQuery.m_sQuery))
			return false;
		return true;
	}

	public String getQuery()
	{
		return m_sQuery;
	}

	public Type getType()
	{
		return Type.e_kQuery;
	}

	public void serialize(Communicator communicator)
	{
		CDLUtilities.ensureLegalCommunicator(communicator);
		CDLUtilities.serializeEnumValue(communicator, getType());
		m_sQuery.serialize(communicator);
	}

	public java.lang.String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append(getType());
		buf.append(" ");
		buf.append(m_sQuery);
		buf.append(" ");
		return buf.toString();
	}

	private static void ensureLegalState(String query)
	{
		if (!isLegalQuery(query))
			throw new IllegalArgumentException("Illegal query");
	}

	private static boolean isLegalQuery(String query)
	{
		return (query != null);
	}

	private void initialize(String query)
	{
		// A null query is rejected, which keeps m_sQuery non-null for equals, clone and serialize.
		ensureLegalState(query);
		m_sQuery = query;
	}

	private static final Integer getSerializationVersion()
	{
		return m_knSerializationVersion;
	}

	// Serialization version 0:
	// 	query string
	private static final Integer m_knSerializationVersion = new Integer(0);

	private String m_sQuery;
}
