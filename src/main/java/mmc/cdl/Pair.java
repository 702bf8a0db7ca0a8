package mmc.cdl;

import mmc.broker.Communicator;
import mmc.cdl.helper.AbstractDataTypeFactory;

//-----------------------------------------------------------------------------

/////////////////////////////////////////////////////////////////////////
//
//	SYNOPSIS:
//
//		A pair of primitives.
//
/////////////////////////////////////////////////////////////////////////
public final class Pair extends AbstractDataType
{
	// Methods
	// ---------------------------------------------------------------------
	public Pair()
	{
		// Initialize the superclass automatically.

		// Initialize this class.
		this.initialize(new Integer(0), new Integer(0));
	}

	/**
	 * The arguments must be non-null; clones of them are stored, not the arguments themselves.
	 */
	public Pair(Primitive firstPrimitive, Primitive secondPrimitive)
	{
		// Initialize the superclass automatically.

		// Initialize this class.
		this.initialize(firstPrimitive, secondPrimitive);
	}

	public Pair(Communicator communicator)
	{
		// Construct this instance from the communicator.
		this.deserialize(communicator);
	}

	/**
	 * The primitives are cloned again so the copy shares neither of them with this instance.
	 */
	public Object clone()
	{
		// Clone the superclass first.
		Pair pair = (Pair)super.clone();

		// Clone the primitives.
		pair.m_firstPrimitive = (Primitive)this.m_firstPrimitive.clone();
		pair.m_secondPrimitive = (Primitive)this.m_secondPrimitive.clone();


		// Return the new instance.
		return pair;
	}

	/**
	 * Each primitive is preceded by its type value, which picks the class to create before its own
	 * data is read.
	 */
	public void deserialize(Communicator communicator)
	{
		// Ensure the communicator is indeed a right one.
		CDLUtilities.ensureLegalCommunicator(communicator);

		// Extract the enumeration value and the serialization version number from the communicator.
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, this.getType());
		CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator, this.getSerializationVersion()).getValue();

		// Deserialize the elements.
		Primitive firstPrimitive, secondPrimitive;
		{
			Type type;
			
			// Extract the type of the first primitive, create the object and deserialize it.
			type = Type.enumOf((new Integer(communicator)).getValue());
			// The factory instance is filled from the stream and then cloned again by initialize.
			firstPrimitive = (Primitive)AbstractDataTypeFactory.m_factory.newInstance(type);
			firstPrimitive.deserialize(communicator);

			// Extract the type of the second primitive, create the object and deserialize it.
			type = Type.enumOf((new Integer(communicator)).getValue());
			secondPrimitive = (Primitive)AbstractDataTypeFactory.m_factory.newInstance(type);
			secondPrimitive.deserialize(communicator);
		}

		// Initialize this instance.
		this.initialize(firstPrimitive, secondPrimitive);
	}

	public boolean equals(Object object)
	{
		// Compare identity.
		if (this == object)
		{
			// The objects are pointing to the same address, therefore they are equal.
			return true;
		}

		// Compare the superclass.
		if (!super.equals(object))
		{
			// The superclass data is different, therefore the object is different.
			return false;
		}

		// Ensure the argument is an instance of this class.
		if (!(object instanceof Pair))
		{
			// The object is not of this type, therefore it is different.
			return false;
		}

		// Cast the object to its own class.
		Pair pair = (Pair)object;

		// Compare the types.
		if (!this.getType().equals(pair.getType()))
		{
			// The types are incompatible.
			return false;
		}

		// Compare the primitives.
		if (!this.m_firstPrimitive.equals(pair.m_firstPrimitive))
		{
			// The first primitives are different.
			return false;
		}
		if (!this.m_secondPrimitive.equals(pair.m_secondPrimitive))
		{
			// The second primitives are different.
			return false;
		}


		// The objects are deeply equivalent.
		return true;
	}

	public Type getType()
	{
		return Type.e_kPair;
	}

	public Primitive getFirstElement()
	{
		return this.m_firstPrimitive;
	}

	public Primitive getSecondElement()
	{
		return this.m_secondPrimitive;
	}

	public void serialize(Communicator communicator)
	{
		// Ensure the communicator is indeed a right one.
		CDLUtilities.ensureLegalCommunicator(communicator);

		// Serialize the enumeration value and the serialization version number.
		CDLUtilities.serializeEnumValue (communicator, this.getType());
		this.getSerializationVersion().serialize(communicator);

		// Serialize the primitives. Each one of them, first serializes it type and then the primitive itself.
		new Integer(this.m_firstPrimitive.getType().getValue()).serialize(communicator);
		this.m_firstPrimitive.serialize(communicator);

		new Integer(this.m_secondPrimitive.getType().getValue()).serialize(communicator);
		this.m_secondPrimitive.serialize(communicator);

	}

	public java.lang.String toString()
	{
		StringBuffer buffer = new StringBuffer();

		// Add the main identifier of this class.
		buffer.append(this.getType());
		buffer.append(" ");

		// Add the first primitive.
		buffer.append(this.m_firstPrimitive.getType());
		buffer.append(this.m_firstPrimitive);

		// Add the second primitive.
		buffer.append(this.m_secondPrimitive.getType());
		buffer.append(this.m_secondPrimitive);

		return buffer.toString();
	}

	private static void ensureLegalState(Primitive firstPrimitive, Primitive secondPrimitive)
	{
		// Ensure that the first primitive is legal.
		if (firstPrimitive == null)
		{
			throw new IllegalArgumentException("First primitive is null");
		}

		// Ensure that the second primitive is legal.
		if (secondPrimitive == null)
		{
			throw new IllegalArgumentException("Second primitive is null");
		}
	}

	/**
	 * The null checks run before cloning, so a null argument raises IllegalArgumentException
	 * rather than failing on clone.
	 */
	private void initialize(Primitive firstPrimitive, Primitive secondPrimitive)
	{
		// Ensure that the instance will be in legal state after the operation.
		ensureLegalState(firstPrimitive, secondPrimitive);

		// Clone the primitives and hold our own copies.
		this.m_firstPrimitive = (Primitive)firstPrimitive.clone();
		this.m_secondPrimitive = (Primitive)secondPrimitive.clone();
	}

	private static final Integer getSerializationVersion()
	{
		return Pair.m_knSerializationVersion;
	}

	// Attributes
	// ---------------------------------------------------------------------
	private Primitive m_firstPrimitive;
	private Primitive m_secondPrimitive;

	// Constants
	// ---------------------------------------------------------------------
	private static final Integer m_knSerializationVersion = new Integer(0);
}

//-----------------------------------------------------------------------------
