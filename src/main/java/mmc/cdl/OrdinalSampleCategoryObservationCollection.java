package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import mmc.broker.Communicator;
import mmc.util.MapEntry;

//-----------------------------------------------------------------------------

/////////////////////////////////////////////////////////////////////////
//
//	SYNOPSIS:
//
//		Sample category observation collection for ordinal phenomenon types.
//
/////////////////////////////////////////////////////////////////////////
public class OrdinalSampleCategoryObservationCollection extends SampleCategoryObservationCollection
{
	// Methods
	// ---------------------------------------------------------------------
	public OrdinalSampleCategoryObservationCollection()
	{
		// Initialize the superclass automatically.

		// Initialize this instance.
		this.initialize(new Integer(0), null);
	}

	/**
	 * The entry count must equal the array length, or the array may be null or empty when the
	 * count is 0.
	 */
	public OrdinalSampleCategoryObservationCollection(Integer identifier, Integer sampleIdentifier, Integer categoryIdentifier, Integer observationTypeIdentifier, String name, String description, String source, String notes, String version, Integer entryCount, Map.Entry[] entries)
	{
		// Initialize the superclass.
		super(identifier, sampleIdentifier, categoryIdentifier, observationTypeIdentifier, name, description, source, notes, version);

		// Initialize this instance.
		this.initialize(entryCount, entries);
	}

	public OrdinalSampleCategoryObservationCollection(Communicator communicator)
	{
		// Construct this instance from the communicator.
		this.deserialize(communicator);
	}

	/**
	 * Entries are re-added through setSampleObservation, so each cloned key and value passes the
	 * same checks as new ones.
	 */
	public Object clone()
	{
		// Clone the superclass.
		OrdinalSampleCategoryObservationCollection ordinalSampleCategoryObservationCollection = (OrdinalSampleCategoryObservationCollection)super.clone();

		// Clone the elements.
		{
			// Create a new map.
			try
			{
				ordinalSampleCategoryObservationCollection.m_cSampleIdentifierToPhenomenaKeyMapping = (SortedMap)this.m_cSampleIdentifierToPhenomenaKeyMapping.getClass().newInstance();
			}
			catch (IllegalAccessException illegalAccessException)
			{
				// This should never happen.
				throw new IllegalStateException("This should never happen");
			}
			catch (InstantiationException instantiationException)
			{
				// This should never happen.
				throw new IllegalStateException("This should never happen");
			}

			// Clone all the entries.
			{
				Map.Entry entry;
				Integer key;
				Integer value;
				for (Iterator iterator = this.m_cSampleIdentifierToPhenomenaKeyMapping.entrySet().iterator(); iterator.hasNext(); )
				{
					// Get the entry.
					entry = (Map.Entry)iterator.next();

					// Construct the new entry.
					key = (Integer)entry.getKey();
					value = (Integer)entry.getValue();

					// Add the new entry in the cloned map.
					ordinalSampleCategoryObservationCollection.setSampleObservation((Integer)key.clone(), (Integer)value.clone());
				}
			}
		}


		// Return the cloned instance.
		return ordinalSampleCategoryObservationCollection;
	}

	/**
	 * The read order must match serialize: type, version, superclass data, size, then key and
	 * value pairs.
	 */
	public void deserialize(Communicator communicator)
	{
		// Ensure the communicator is indeed a right one.
		CDLUtilities.ensureLegalCommunicator(communicator);

		// Extract the enumeration value and the serialization version number from the communicator.
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator (communicator, this.getType());
		CDLUtilities.ensureLegalSerializationVersionFromCommunicator (communicator, this.getSerializationVersion()).getValue();

		// Deserialize the superclass first.
		super.deserialize(communicator);

		// -----------------
		// Extract the size.
		Integer size = new Integer(communicator);

		// A missing or negative size is rejected before any entry is read.
		if (!isLegalSize(size))
		{
			throw new IllegalArgumentException("Illegal size");
		}

		// ----------------------------------------
		// Create a container to hold the elements.
		ArrayList entryList = new ArrayList();
		{
			Integer key;
			Integer value;
			for (int i = 0; i < size.getValue(); i++)
			{
				// Deserialize the data for the current entry.
				key = new Integer(communicator);
				value = new Integer(communicator);

				// Create a new entry.
				entryList.add(new MapEntry(key, value));
			}
		}
		Map.Entry[] entries = new Map.Entry[entryList.size()];
		entryList.toArray(entries);

		// Initialize this instance.
		this.initialize(size, entries);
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
		if (!(object instanceof OrdinalSampleCategoryObservationCollection))
		{
			// The object is not of this type, therefore it is different.
			return false;
		}

		// Cast the object to its own class.
		OrdinalSampleCategoryObservationCollection ordinalSampleCategoryObservationCollection = (OrdinalSampleCategoryObservationCollection)object;

		// Compare the types.
		if (!this.getType().equals(ordinalSampleCategoryObservationCollection.getType()))
		{
			// The types are incompatible.
			return false;
		}

		// Compare the sample mappings.
		if (!this.m_cSampleIdentifierToPhenomenaKeyMapping.equals(ordinalSampleCategoryObservationCollection.m_cSampleIdentifierToPhenomenaKeyMapping))
		{
			// The sample mappings are different.
			return false;
		}


		// The objects are deeply equivalent.
		return true;
	}

	public Type getType()
	{
		return Type.e_kOrdinalSampleCategoryObservationCollection;
	}

	/**
	 * The sorted map yields keys in ascending order, so keys put as 5 then 1 are written as 1 then
	 * 5.
	 */
	public void serialize(Communicator communicator)
	{
		// Ensure the communicator is indeed a right one.
		CDLUtilities.ensureLegalCommunicator(communicator);

		// Serialize the enumeration value and the serialization version number.
		CDLUtilities.serializeEnumValue (communicator, this.getType());
		this.getSerializationVersion().serialize(communicator);

		// Serialize the superclass.
		super.serialize(communicator);

		// Serialize the size first.
		new Integer(this.m_cSampleIdentifierToPhenomenaKeyMapping.size()).serialize(communicator);

		// Serialize the elements of this instance.
		{
			Map.Entry entry;
			Integer key, value;
			for (Iterator iterator = this.m_cSampleIdentifierToPhenomenaKeyMapping.entrySet().iterator(); iterator.hasNext(); )
			{
				// Get the current entry.
				entry = (Map.Entry)iterator.next();

				// Serialize the key.
				key = (Integer)entry.getKey();
				key.serialize(communicator);

				// Serialize the value.
				value = (Integer)entry.getValue();
				value.serialize(communicator);
			}
		}

	}

	/**
	 * String in this package is its own type, so the return type is spelled out in full.
	 */
	public java.lang.String toString()
	{
		StringBuffer buffer = new StringBuffer();

		// Add the main identifier of this class.
		buffer.append(this.getType());
		buffer.append(" ");

		// <Size but not the capacity>
		buffer.append(new Integer(this.m_cSampleIdentifierToPhenomenaKeyMapping.size()));
		buffer.append(" ");

		// <Elements>
		buffer.append(this.m_cSampleIdentifierToPhenomenaKeyMapping);

		return buffer.toString();
	}

	private static void ensureLegalState(Integer entryCount, Map.Entry[] entries)
	{
		// Ensure that the counter is legal.
		if (!isLegalSize(entryCount))
		{
			throw new IllegalArgumentException("Illegal size");
		}

		// Ensure that the array of pairs is legal.
		if (!isLegalArrayOfEntry(entryCount, entries))
		{
			throw new IllegalArgumentException("Illegal array of entry");
		}
	}

	/**
	 * An illegal count throws rather than returning false. With a count of 0 the array may be null
	 * or empty.
	 */
	private static boolean isLegalArrayOfEntry(Integer entryCount, Map.Entry[] entries)
	{
		if (!isLegalSize(entryCount))
		{
			throw new IllegalArgumentException("Illegal size");
		}

		// <Determine if the argument depends on the counter>
		if (entryCount.getValue() == 0)
		{
			// Ensure the argument is either null or has zero elements.
			return ((entries == null) || ((entries != null) && (entries.length == 0)));
		}
		else
		{
			// Ensure the argument is not null.
			if ((entries == null) || (entries.length != entryCount.getValue()))
			{
				// The argument is not able to support the contract.
				return false;
			}
			else
			{
				// <Test each element>
				for (int i = 0; i < entries.length; i++)
				{
					if (!isLegalEntry(entries[i]))
					{
						// The element does not support the contract.
						return false;
					}
				}

				// All the tests pass.
				return true;
			}
		}
	}

	/**
	 * The instanceof tests reject null keys and values as well as other types.
	 */
	private static boolean isLegalEntry(Map.Entry entry)
	{
		// <Ensure the argument itself is not null>
		if (entry == null)
		{
			// Illegal argument.
			return false;
		}

		// <Test the key>
		{
			// <Ensure the key is not null but it is of the right type>
			Object object = entry.getKey();
			if ((!(object instanceof Integer)) || (!isLegalKey((Integer)object)))
			{
				// Illegal key.
				return false;
			}
		}

		// <Test the value>
		{
			// Ensure the value is not null and it is of the right type.
			Object object = entry.getValue();
			if ((!(object instanceof Integer)) || (!isLegalValue((Integer)object)))
			{
				// Illegal value.
				return false;
			}
		}

		return true;
	}

	/**
	 * Keys must be non-negative.
	 */
	private static boolean isLegalKey(Integer key)
	{
		return ((key != null) && (key.getValue() >= 0));
	}

	private static boolean isLegalSize(Integer size)
	{
		return ((size != null) && (0 <= size.getValue()));
	}

	/**
	 * Any non-null value is legal, negative ones included.
	 */
	protected static boolean isLegalValue(Integer value)
	{
		return (value != null);
	}

	/**
	 * Validation runs before the map is cleared, so a rejected call leaves the current mappings
	 * untouched.
	 */
	private void initialize(Integer size, Map.Entry[] entries)
	{
		// Ensure that the input will support the contract.
		ensureLegalState(size, entries);

		// Initialize the data containers.
		this.m_cSampleIdentifierToPhenomenaKeyMapping.clear();
		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
			{
				// A repeated key replaces the earlier value, so pairs (2, 5) and (2, 7) leave 2
				// mapped to 7 and a map of size 1.
				this.m_cSampleIdentifierToPhenomenaKeyMapping.put(entries[i].getKey(), entries[i].getValue());
			}
		}
		else
		{
			// Nothing to do.
		}
	}

	/**
	 * An existing mapping for the key is replaced.
	 */
	public void setSampleObservation(Integer key, Integer value)
	{
		// Ensure that the key is legal.
		if (!this.isLegalKey(key))
		{
			throw new IllegalArgumentException("Illegal key");
		}

		// Ensure that the value is legal.
		if (!this.isLegalValue(value))
		{
			throw new IllegalArgumentException("Illegal value");
		}

		// Add the mapping or change the old one.
		this.m_cSampleIdentifierToPhenomenaKeyMapping.put(key, value);
	}

	/**
	 * Returns null when the key has no mapping.
	 */
	public Integer getSampleObservation(Integer key)
	{
		// Ensure that the key is legal.
		if (!isLegalKey(key))
		{
			throw new IllegalArgumentException("Illegal key");
		}

		return (Integer)this.m_cSampleIdentifierToPhenomenaKeyMapping.get(key);
	}

	/**
	 * Returns the map this instance holds, not a copy; values put through it skip
	 * setSampleObservation's checks.
	 */
	public SortedMap getMap()
	{
		return this.m_cSampleIdentifierToPhenomenaKeyMapping;
	}

	private static final Integer getSerializationVersion()
	{
		return OrdinalSampleCategoryObservationCollection.m_knSerializationVersion;
	}

	// Attributes
	// ---------------------------------------------------------------------
	private SortedMap m_cSampleIdentifierToPhenomenaKeyMapping = new TreeMap();

	// Constants
	// ---------------------------------------------------------------------
	private static final Integer m_knSerializationVersion = new Integer(0);
}

//-----------------------------------------------------------------------------
