/*
 * Extends an annotation with a non-negative row identifier and carries it across a Communicator
 * ahead of the inherited annotation fields. serialize writes the type tag, the version and the row
 * identifier, then hands off to Annotation.serialize. deserialize reads in that same order, and it
 * validates the row identifier only after the superclass has consumed its fields.
 */
package mmc.cdl;

import mmc.broker.Communicator;

/**
 * The annotation object associates a set of annotation fields
 * with a row identifier.
 * 
 */
public final class RowAnnotation extends Annotation
{

	public RowAnnotation()
	{
		// Row zero is the smallest legal identifier, so the default instance passes validation;
		// the inherited fields come from Annotation's no-argument constructor.
		initialize(new Integer(0));
	}

	public RowAnnotation(Communicator communicator)
	{
		deserialize(communicator);
	}

	public RowAnnotation(Integer rowIdentifier, Integer revisionNumber, Integer creationRevisionNumber, String title, String author, String comment, String created, String modified)
	{
		// The superclass sets the annotation fields before the row identifier is checked, so an
		// illegal row identifier throws only after that work is done.
		super(revisionNumber, creationRevisionNumber, title, author, comment, created, modified);
		initialize(rowIdentifier);
	}

	/**
	 * Clone this object by cloning all of its fields.
	 */
	public Object clone()
	{
		RowAnnotation cloneObject = (RowAnnotation)super.clone();

		// The row identifier is cloned on top of whatever super.clone copies, so the clone holds
		// its own identifier object.
		cloneObject.m_nRowIdentifier = (Integer)m_nRowIdentifier.clone();
		return cloneObject;
	}

	public void deserialize(Communicator communicator)
	{
		CDLUtilities.ensureLegalCommunicator(communicator);
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, getType());
		CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator, getSerializationVersion()).getValue();

		Integer rowIdentifier;

		rowIdentifier = new Integer(communicator);
		// The row identifier is read before the inherited fields because serialize writes it
		// first; changing the order on only one side breaks the stream.
		super.deserialize(communicator);
		initialize(rowIdentifier);
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// Annotation fields are compared first, and row identifiers are compared only when those
		// match.
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof RowAnnotation))
			return false;
		RowAnnotation objRowAnnotation = (RowAnnotation)obj;

		if (!m_nRowIdentifier.equals(objRowAnnotation.m_nRowIdentifier))
			return false;
		return true;
	}

	public Type getType()
	{
		return Type.e_kRowAnnotation;
	}

	public void serialize(Communicator communicator)
	{
		CDLUtilities.ensureLegalCommunicator(communicator);
		CDLUtilities.serializeEnumValue(communicator, getType());
		getSerializationVersion().serialize(communicator);
		getRowIdentifier().serialize(communicator);
		super.serialize(communicator);
	}

	public java.lang.String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append(getType());
		buf.append(' ');
		buf.append(m_nRowIdentifier);
		buf.append(' ');
		buf.append(super.toString());
		return buf.toString();
	}

	private static void ensureLegalState(Integer rowIdentifier)
	{
		if (!isLegalRowIdentifier(rowIdentifier))
			throw new IllegalArgumentException("Illegal row identifier");
	}

	private static boolean isLegalRowIdentifier(Integer rowIdentifier)
	{
		// Zero is legal; a null or negative identifier makes initialize throw
		// IllegalArgumentException.
		return (rowIdentifier != null && 0 <= rowIdentifier.getValue());
	}

	private void initialize(Integer rowIdentifier)
	{
		ensureLegalState(rowIdentifier);
		m_nRowIdentifier = rowIdentifier;
	}

// ****** RowAnnotation-specific accessors. ******

	public Integer getRowIdentifier()
	{
		return m_nRowIdentifier;
	}

// ****** RowAnnotation-specific accessors. ******

	private static final Integer getSerializationVersion()
	{
		return m_knSerializationVersion;
	}

	// Serialization version 0:
	//	row identifier
	//	annotation revision number
	//	annotation revision number of creation
	//	title
	//	author
	//	comment
	//	created timestamp
	//	modified timestamp
	private static final Integer m_knSerializationVersion = new Integer(0);

// ****** RowAnnotation-specific members. ******

	private Integer m_nRowIdentifier;

// ****** RowAnnotation-specific members. ******

}
