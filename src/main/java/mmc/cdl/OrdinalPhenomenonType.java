package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;

import mmc.broker.Communicator;

//-----------------------------------------------------------------------------

/////////////////////////////////////////////////////////////////////////
//
//	SYNOPSIS:
//
//		Phenomenon type which maps its phenomena to names and ranks.
//
/////////////////////////////////////////////////////////////////////////
public class OrdinalPhenomenonType extends PhenomenonType
{
	// Methods
	// ---------------------------------------------------------------------
	public OrdinalPhenomenonType()
	{
		// Superclass is initialized automatically.
		initialize(new Integer(0), null, new Integer(0), null);
	}

	/**
	 * Each count must equal its array's length, or the array may be null when the count is 0.
	 */
	public OrdinalPhenomenonType(Integer phenomenonTypeIdentifier, String phenomenonTypeName, String phenomenonTypeDescription, String phenomenonTypeSource, String phenomenonTypeNotes, String phenomenonTypeVersion, Integer firstPhenomenaCount, Integer[] firstPhenomenaValues, Integer secondPhenomenaCount, Integer[] secondPhenomenaValues, Integer thirdPhenomenaCount, Integer[] thirdPhenomenaValues, Integer fourthPhenomenaCount, Integer[] fourthPhenomenaValues, Integer phenomenaMappingsCount, MappingEntry[] phenomenaMappingsValues, Integer phenomenaRankingsCount, RankingEntry[] phenomenaRankingsValues)
	{
		super(phenomenonTypeIdentifier, phenomenonTypeName, phenomenonTypeDescription, phenomenonTypeSource, phenomenonTypeNotes, phenomenonTypeVersion, firstPhenomenaCount, firstPhenomenaValues, secondPhenomenaCount, secondPhenomenaValues, thirdPhenomenaCount, thirdPhenomenaValues, fourthPhenomenaCount, fourthPhenomenaValues);

		// Initialize the phenomena mappings and rankings
		this.initialize(phenomenaMappingsCount, phenomenaMappingsValues, phenomenaRankingsCount, phenomenaRankingsValues);
	}

	public OrdinalPhenomenonType(Communicator communicator)
	{
		// Copy the data from the communicator.
		this.deserialize(communicator);
	}

	/**
	 * Both lists are replaced with new lists of the same class and filled with new entries built
	 * from cloned fields, so the copy shares no list or entry with this instance.
	 */
	public Object clone()
	{
		// Clone the superclass.
		OrdinalPhenomenonType ordinalPhenomenonType = (OrdinalPhenomenonType)super.clone();

		// Clone the phenomena mappings.
		try
		{
			// Create a new list for the current instance.
			ordinalPhenomenonType.m_cPhenomenaMappings = (ArrayList)this.m_cPhenomenaMappings.getClass().newInstance();
		}
		catch (IllegalAccessException illegalAccessException)
		{
			// This should never happen.
			throw new IllegalStateException("OrdinalPhenomenonType.clone() - Illegal access exception.");
		}
		catch (InstantiationException instantiationException)
		{
			// This should never happen.
			throw new IllegalStateException("OrdinalPhenomenonType.clone() - Instantiation exception.");
		}

		// Copy the elements.
		{
			MappingEntry mappingEntry;
			Integer phenomenaIdentifier;
			String phenomenaName;
			for (Iterator iterator = this.m_cPhenomenaMappings.iterator(); iterator.hasNext(); )
			{
				// Get the mapping entry.
				mappingEntry = (MappingEntry)iterator.next();

				// Clone the data for the new entry.
				phenomenaIdentifier = (Integer)mappingEntry.getPhenomenaIdentifier().clone();
				phenomenaName = (String)mappingEntry.getPhenomenaName().clone();

				// Add a clone of that entry in the new list.
				ordinalPhenomenonType.m_cPhenomenaMappings.add(new MappingEntry(phenomenaIdentifier, phenomenaName));
			}
		}

		// Clone the phenomena rankings.
		try
		{
			// Create a new list for the current instance.
			ordinalPhenomenonType.m_cPhenomenaRankings = (ArrayList)this.m_cPhenomenaRankings.getClass().newInstance();
		}
		catch (IllegalAccessException illegalAccessException)
		{
			// This should never happen.
			throw new IllegalStateException("OrdinalPhenomenonType.clone() - Illegal access exception.");
		}
		catch (InstantiationException instantiationException)
		{
			// This should never happen.
			throw new IllegalStateException("OrdinalPhenomenonType.clone() - Instantiation exception.");
		}

		// Copy the elements.
		{
			RankingEntry rankingEntry;
			Integer phenomenaIdentifier, phenomenaRank;
			for (Iterator iterator = this.m_cPhenomenaRankings.iterator(); iterator.hasNext(); )
			{
				// Get the ranking entry.
				rankingEntry = (RankingEntry)iterator.next();

				// Clone the data for the new entry.
				phenomenaIdentifier = (Integer)rankingEntry.getPhenomenaIdentifier().clone();
				phenomenaRank = (Integer)rankingEntry.getPhenomenaRank().clone();

				// Add a clone of that entry in the new list.
				ordinalPhenomenonType.m_cPhenomenaRankings.add(new RankingEntry(phenomenaIdentifier, phenomenaRank));
			}
		}


		// Return the new instance.
		return ordinalPhenomenonType;
	}

	/**
	 * The read order must match serialize exactly: type, version, superclass data, mapping count,
	 * identifier and name pairs, ranking count, identifier and rank pairs.
	 */
	public void deserialize(Communicator communicator)
	{
		// Ensure the communicator is indeed a right one.
		CDLUtilities.ensureLegalCommunicator(communicator);

		// Extract the enumeration value and the serialization version number from the communicator.
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator (communicator, this.getType());
		// The version is only checked; its value is not kept.
		CDLUtilities.ensureLegalSerializationVersionFromCommunicator (communicator, this.getSerializationVersion()).getValue();

		// Deserialize the superclass first.
		super.deserialize(communicator);

		// Extract the number of mappings.
		Integer phenomenaMappingsCount = new Integer(communicator);

		// A negative count is rejected here, before any entry is read.
		if (phenomenaMappingsCount.getValue() < 0)
		{
			throw new IllegalArgumentException("OrdinalPhenomenonType.deserialize() - Illegal mappings");
		}

		// Collect the mapping entries as they are read.
		ArrayList phenomenaMappingsList = new ArrayList();
		// Each entry is read as identifier then name, the order serialize writes them.
		for (int i = 0; i < phenomenaMappingsCount.getValue(); i++)
		{
			// Extract the data fields for the current entry.
			Integer phenomenaIdentifier = new Integer(communicator);
			String phenomenaName = new String(communicator);

			// Add the current entry.
			phenomenaMappingsList.add(new MappingEntry(phenomenaIdentifier, phenomenaName));
		}

		// Create an array of mapping entries.
		MappingEntry[] phenomenaMappingsArray = new MappingEntry[phenomenaMappingsList.size()];
		phenomenaMappingsList.toArray(phenomenaMappingsArray);

		// Extract the number of rankings.
		Integer phenomenaRankingsCount = new Integer(communicator);

		if (phenomenaRankingsCount.getValue() < 0)
		{
			throw new IllegalArgumentException("OrdinalPhenomenonType.deserialize() - Illegal rankings");
		}

		// Collect the ranking entries as they are read.
		ArrayList phenomenaRankingsList = new ArrayList();
		// Each entry is read as identifier then rank, the order serialize writes them.
		for (int i = 0; i < phenomenaRankingsCount.getValue(); i++)
		{
			// Extract the data fields for the current entry.
			Integer phenomenaIdentifier = new Integer(communicator);
			Integer phenomenaRank = new Integer(communicator);

			// Add the current entry.
			phenomenaRankingsList.add(new RankingEntry(phenomenaIdentifier, phenomenaRank));
		}

		// Create an array of ranking entries.
		RankingEntry[] phenomenaRankingsArray = new RankingEntry[phenomenaRankingsList.size()];
		phenomenaRankingsList.toArray(phenomenaRankingsArray);

		// Initialize the mappings and rankings.
		this.initialize(phenomenaMappingsCount, phenomenaMappingsArray, phenomenaRankingsCount, phenomenaRankingsArray);
	}

	/**
	 * Both lists are compared in order, so the same entries in a different order make the objects
	 * unequal.
	 */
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
		if (!(object instanceof OrdinalPhenomenonType))
		{
			// The object is not of this type, therefore it is different.
			return false;
		}

		// Cast the object to its own class.
		OrdinalPhenomenonType ordinalPhenomenonType = (OrdinalPhenomenonType)object;

		// Compare the types.
		if (!this.getType().equals(ordinalPhenomenonType.getType()))
		{
			// The types are incompatible.
			return false;
		}

		// Compare the phenomena mappings.
		{
			// Compare the sizes.
			if (this.m_cPhenomenaMappings.size() != ordinalPhenomenonType.m_cPhenomenaMappings.size())
			{
				// The number of elements is different therefore the containers are different.
				return false;
			}

			// Compare the elements.
			{
				MappingEntry thisMappingEntry;
				MappingEntry thatMappingEntry;
				// Entries are compared field by field because MappingEntry and RankingEntry define
				// no equals of their own and would otherwise compare by identity.
				for (int i = 0, count = this.m_cPhenomenaMappings.size(); i < count; i++)
				{
					// Get the elements.
					thisMappingEntry = (MappingEntry)this.m_cPhenomenaMappings.get(i);
					thatMappingEntry = (MappingEntry)ordinalPhenomenonType.m_cPhenomenaMappings.get(i);

					// Compare the phenomena identifiers.
					{
						if (!thisMappingEntry.getPhenomenaIdentifier().equals(thatMappingEntry.getPhenomenaIdentifier()))
						{
							// The phenomena identifiers are different.
							return false;
						}
					}

					// Compare the phenomena names.
					{
						if (!thisMappingEntry.getPhenomenaName().equals(thatMappingEntry.getPhenomenaName()))
						{
							// The phenomena names are different.
							return false;
						}
					}
				}
			}
		}

		// Compare the phenomena rankings.
		{
			// Compare the sizes.
			if (this.m_cPhenomenaRankings.size() != ordinalPhenomenonType.m_cPhenomenaRankings.size())
			{
				// The number of elements is different therefore the containers are different.
				return false;
			}

			// Compare the elements.
			{
				RankingEntry thisRankingEntry;
				RankingEntry thatRankingEntry;
				for (int i = 0, count = this.m_cPhenomenaRankings.size(); i < count; i++)
				{
					// Get the elements.
					thisRankingEntry = (RankingEntry)this.m_cPhenomenaRankings.get(i);
					thatRankingEntry = (RankingEntry)ordinalPhenomenonType.m_cPhenomenaRankings.get(i);

					// Compare the phenomena identifiers.
					{
						if (!thisRankingEntry.getPhenomenaIdentifier().equals(thatRankingEntry.getPhenomenaIdentifier()))
						{
							// The phenomena identifiers are different.
							return false;
						}
					}

					// Compare the phenomena ranks.
					{
						if (!thisRankingEntry.getPhenomenaRank().equals(thatRankingEntry.getPhenomenaRank()))
						{
							// The phenomena ranks are different.
							return false;
						}
					}
				}
			}
		}


		// The objects are deeply equivalent.
		return true;
	}

	public Type getType()
	{
		return Type.e_kOrdinalPhenomenonType;
	}

	/**
	 * For one mapping with identifier 3 and no rankings, the stream after the superclass data
	 * holds 1, 3, the name, then 0.
	 */
	public void serialize(Communicator communicator)
	{
		// Ensure the communicator is indeed a right one.
		CDLUtilities.ensureLegalCommunicator(communicator);

		// Serialize the enumeration value and the serialization version number.
		CDLUtilities.serializeEnumValue (communicator, this.getType());
		this.getSerializationVersion().serialize(communicator);

		// Serialize the superclass first.
		super.serialize(communicator);

		// Serialize the phenomena mappings count.
		new Integer(this.m_cPhenomenaMappings.size()).serialize(communicator);

		// Serialize the phenomena mappings.
		{
			MappingEntry mappingEntry;
			Integer phenomenaIdentifier;
			String phenomenaName;
			for (Iterator iterator = this.m_cPhenomenaMappings.iterator(); iterator.hasNext(); )
			{
				// Get the current entry.
				mappingEntry = (MappingEntry)iterator.next();

				// Serialize the entry's identifier.
				phenomenaIdentifier = mappingEntry.getPhenomenaIdentifier();
				phenomenaIdentifier.serialize(communicator);

				// Serialize the phenomena name.
				phenomenaName = mappingEntry.getPhenomenaName();
				phenomenaName.serialize(communicator);
			}
		}

		// Serialize the phenomena rankings count.
		new Integer(this.m_cPhenomenaRankings.size()).serialize(communicator);

		// Serialize the phenomena rankings.
		{
			RankingEntry rankingEntry;
			Integer phenomenaIdentifier, phenomenaRank;
			for (Iterator iterator = this.m_cPhenomenaRankings.iterator(); iterator.hasNext(); )
			{
				// Get the current entry.
				rankingEntry = (RankingEntry)iterator.next();

				// Serialize the entry's identifier.
				phenomenaIdentifier = rankingEntry.getPhenomenaIdentifier();
				phenomenaIdentifier.serialize(communicator);

				// Serialize the entry's ranking.
				phenomenaRank = rankingEntry.getPhenomenaRank();
				phenomenaRank.serialize(communicator);
			}
		}

	}

	/**
	 * String in this package is its own type, so the return type is spelled out in full.
	 */
	public java.lang.String toString()
	{
		StringBuffer buffer = new StringBuffer();

		// Add the main portion of the output.
		buffer.append(this.getType());
		buffer.append(" ");

		// Add the superclass data.
		buffer.append(super.toString());

		// Add the size of the mapping dimension.
		buffer.append(new Integer(this.m_cPhenomenaMappings.size()));
		buffer.append(" ");

		// Add the indices of the mapping dimension.
		{
			MappingEntry mappingEntries;
			for (Iterator iterator = this.m_cPhenomenaMappings.iterator(); iterator.hasNext(); )
			{
				// Get the current entry.
				mappingEntries = (MappingEntry)iterator.next();

				// Add the mapping entry.
				buffer.append(mappingEntries.getPhenomenaIdentifier());
				buffer.append(" ");
				buffer.append(mappingEntries.getPhenomenaName());
				buffer.append(" ");
			}
		}

		// Add the size the rankings dimension.
		buffer.append(new Integer(this.m_cPhenomenaRankings.size()));
		buffer.append(" ");

		// Add the indices of the rankings dimension.
		{
			RankingEntry rankingEntries;
			for (Iterator iterator = this.m_cPhenomenaRankings.iterator(); iterator.hasNext(); )
			{
				// Get the current entry.
				rankingEntries = (RankingEntry)iterator.next();

				// Add the rankings entry.
				buffer.append(rankingEntries.getPhenomenaIdentifier());
				buffer.append(" ");
				buffer.append(rankingEntries.getPhenomenaRank());
				buffer.append(" ");
			}
		}


		return buffer.toString();
	}

	/**
	 * Validation runs before the lists are cleared, so a rejected call leaves the current contents
	 * untouched. Entries are added as given, not copied.
	 */
	private void initialize(Integer phenomenaMappingsCount, MappingEntry[] phenomenaMappingsValues, Integer phenomenaRankingsCount, RankingEntry[] phenomenaRankingsValues)
	{
		// Ensure they are legal.
		ensureLegalState(phenomenaMappingsCount, phenomenaMappingsValues, phenomenaRankingsCount, phenomenaRankingsValues);

		// Initialize the phenomena mappings.
		this.m_cPhenomenaMappings.clear();
		// The count has been checked to equal the array length, and a null array only passes with
		// a count of 0, so indexing stays in range.
		for (int i = 0; i < phenomenaMappingsCount.getValue(); i++)
		{
			// Add the current item.
			this.m_cPhenomenaMappings.add(phenomenaMappingsValues[i]);
		}

		// Initialize the phenomena rankings.
		this.m_cPhenomenaRankings.clear();
		for (int i = 0; i < phenomenaRankingsCount.getValue(); i++)
		{
			// Add the current item.
			this.m_cPhenomenaRankings.add(phenomenaRankingsValues[i]);
		}
	}

	private static void ensureLegalState(Integer phenomenaMappingsCount, MappingEntry[] phenomenaMappingsValues, Integer phenomenaRankingsCount, RankingEntry[] phenomenaRankingsValues)
	{
		// Check for legal phenomena mappings.
		if (!areLegalPhenomenaMappings(phenomenaMappingsCount, phenomenaMappingsValues))
		{
			throw new IllegalArgumentException("OrdinalPhenomenonType.ensureLegalState() - Illegal mappings");
		}

		// Check for legal phenomena rankings.
		if (!areLegalPhenomenaRankings(phenomenaRankingsCount, phenomenaRankingsValues))
		{
			throw new IllegalArgumentException("OrdinalPhenomenonType.ensureLegalState() - Illegal rankings");
		}
	}

	/**
	 * Rules: the count is not null and not negative; a null array is allowed only with a count of
	 * 0; otherwise the length equals the count and every entry has a non-negative identifier and a
	 * non-null name. Duplicate identifiers pass.
	 */
	private static boolean areLegalPhenomenaMappings(Integer phenomenaMappingsCount, MappingEntry[] phenomenaMappingsValues)
	{
		// Since it is not guaranteed that this method will be called from the sequence, first ensure the counter is
		// legal before attempting to use it.

		// Ensure the counter makes sense.
		if (phenomenaMappingsCount == null)
		{
			// Illegal arguments.
			return false;
		}
		else
		{
			// Ensure the value of the counter is not negative.
			if (phenomenaMappingsCount.getValue() < 0)
			{
				// Illegal arguments.
				return false;
			}
		}

		// Ensure the values argument is legal.
		if (phenomenaMappingsValues != null)
		{
			// Check the sizes.
			if (phenomenaMappingsCount.getValue() != phenomenaMappingsValues.length)
			{
				// Illegal arguments.
				return false;
			}

			// Check the contents of the array.
			{
				MappingEntry mappingEntry;
				Integer phenomenaIdentifier;
				for (int i = 0; i < phenomenaMappingsValues.length; i++)
				{
					// Get the current entry.
					mappingEntry = phenomenaMappingsValues[i];

					// Get the phenomena identifier.
					phenomenaIdentifier = mappingEntry.getPhenomenaIdentifier();

					// Ensure the field is not null.
					if (phenomenaIdentifier == null)
					{
						return false;
					}

					// Ensure that it has correct information.
					if (phenomenaIdentifier.getValue() < 0)
					{
						return false;
					}

					// Ensure the phenomena name is not null.
					if (mappingEntry.getPhenomenaName() == null)
					{
						return false;
					}
				}
			}
		}
		else
		{
			// Ensure that there is nothing to read.
			if (phenomenaMappingsCount.getValue() != 0)
			{
				// There is a inconsistency in the data.
				return false;
			}
		}

		return true;
	}

	/**
	 * Same rules as for mappings, except that both the identifier and the rank must be non-null
	 * and non-negative.
	 */
	private static boolean areLegalPhenomenaRankings(Integer phenomenaRankingsCount, RankingEntry[] phenomenaRankingsValues)
	{
		// Since it is not guaranteed that this method will be called from the sequence, first ensure the counter is
		// legal before attempting to use it.

		// Ensure the counter makes sense.
		if (phenomenaRankingsCount == null)
		{
			// Illegal arguments.
			return false;
		}
		else
		{
			// Ensure the value of the counter is not negative.
			if (phenomenaRankingsCount.getValue() < 0)
			{
				// Illegal arguments.
				return false;
			}
		}

		// Ensure the values argument is legal.
		if (phenomenaRankingsValues != null)
		{
			// Check the sizes.
			if (phenomenaRankingsCount.getValue() != phenomenaRankingsValues.length)
			{
				// Illegal arguments.
				return false;
			}

			// Check the contents of the array.
			{
				RankingEntry rankingEntry;
				Integer rankingAttribute;
				for (int i = 0; i < phenomenaRankingsValues.length; i++)
				{
					// Get the current entry.
					rankingEntry = phenomenaRankingsValues[i];

					// Get the phenomena identifier.
					rankingAttribute = rankingEntry.getPhenomenaIdentifier();

					// Ensure the field is not null.
					if (rankingAttribute == null)
					{
						return false;
					}

					// Ensure that it has correct information.
					if (rankingAttribute.getValue() < 0)
					{
						return false;
					}

					// Get the phenomena ranking value.
					rankingAttribute = rankingEntry.getPhenomenaRank();

					// Ensure the field is not null.
					if (rankingAttribute == null)
					{
						return false;
					}

					// Ensure that it has correct information.
					if (rankingAttribute.getValue() < 0)
					{
						return false;
					}
				}
			}
		}
		else
		{
			// Ensure that there is nothing to read.
			if (phenomenaRankingsCount.getValue() != 0)
			{
				// There is a inconsistency in the data.
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the list this instance holds, not a copy; only setPhenomenaMappings checks entries
	 * before they are stored.
	 */
	public final ArrayList getPhenomenaMappings()
	{
		return this.m_cPhenomenaMappings;
	}

	/**
	 * The entries are checked on an array copy before the held list is touched, so a rejected call
	 * changes nothing.
	 */
	public void setPhenomenaMappings(ArrayList phenomenaMappings)
	{
		// Ensure the instance will be in legal state.
		MappingEntry[] phenomenaMappingsArray = new MappingEntry[phenomenaMappings.size()];
		// An element that is not a MappingEntry makes toArray throw ArrayStoreException.
		phenomenaMappings.toArray(phenomenaMappingsArray);

		if (!areLegalPhenomenaMappings(new Integer(phenomenaMappings.size()), phenomenaMappingsArray))
		{
			throw new IllegalArgumentException("OrdinalPhenomenonType.setPhenomenaMappings() - Illegal mappings");
		}

		// Replace the contents of the collection.
		if (phenomenaMappings != this.m_cPhenomenaMappings)
		{
			// Skipped when the argument is the held list itself, because clearing it first would
			// empty the source and leave the list empty after addAll.
			this.m_cPhenomenaMappings.clear();
			this.m_cPhenomenaMappings.addAll(phenomenaMappings);
		}
	}

	/**
	 * Returns the list this instance holds, not a copy; only setPhenomenaRankings checks entries
	 * before they are stored.
	 */
	public final ArrayList getPhenomenaRankings()
	{
		return this.m_cPhenomenaRankings;
	}

	public void setPhenomenaRankings(ArrayList phenomenaRankings)
	{
		// Ensure the instance will be in legal state.
		RankingEntry[] phenomenaRankingsArray = new RankingEntry[phenomenaRankings.size()];
		// An element that is not a RankingEntry makes toArray throw ArrayStoreException.
		phenomenaRankings.toArray(phenomenaRankingsArray);

		if (!areLegalPhenomenaRankings(new Integer(phenomenaRankings.size()), phenomenaRankingsArray))
		{
			throw new IllegalArgumentException("OrdinalPhenomenonType.setPhenomenaRankings() - Illegal rankings");
		}

		// Replace the contents of the collection.
		if (phenomenaRankings != this.m_cPhenomenaRankings)
		{
			// Skipped when the argument is the held list itself, because clearing it first would
			// leave the list empty.
			this.m_cPhenomenaRankings.clear();
			this.m_cPhenomenaRankings.addAll(phenomenaRankings);
		}
	}

	/**
	 * Written right after the type by serialize and checked by deserialize.
	 */
	private static final Integer getSerializationVersion()
	{
		return OrdinalPhenomenonType.m_knSerializationVersion;
	}

	// Attributes
	// ---------------------------------------------------------------------
	private ArrayList m_cPhenomenaMappings = new ArrayList();
	/**
	 * The order of both lists is kept through serialize, deserialize, clone and equals.
	 */
	private ArrayList m_cPhenomenaRankings = new ArrayList();

	// Constants
	// ---------------------------------------------------------------------
	private static final Integer m_knSerializationVersion = new Integer(0);

	// Type definitions
	// ---------------------------------------------------------------------
	/////////////////////////////////////////////////////////////////////////
	//
	//	SYNOPSIS:
	//
	//		Maps a phenomenon identifier to its textual name.
	//
	/////////////////////////////////////////////////////////////////////////
	public static final class MappingEntry
	{
		// Methods
		// -----------------------------------------------------------------
		public MappingEntry()
		{
			// Both defaults are non-null, so a default entry passes areLegalPhenomenaMappings.
			this.m_nPhenomenaIdentifier = new Integer(0);
			this.m_sPhenomenaName = new String();
		}

		/**
		 * The setters store values without checks; entries are only validated when passed through
		 * the containing type.
		 */
		public MappingEntry(Integer phenomenaIdentifier, String phenomenaName)
		{
			this.setPhenomenaIdentifier(phenomenaIdentifier);
			this.setPhenomenaName(phenomenaName);
		}

		public void setPhenomenaIdentifier(Integer phenomenaIdentifier)
		{
			this.m_nPhenomenaIdentifier = phenomenaIdentifier;
		}

		public final Integer getPhenomenaIdentifier()
		{
			return this.m_nPhenomenaIdentifier;
		}

		public void setPhenomenaName(String phenomenaName)
		{
			this.m_sPhenomenaName = phenomenaName;
		}

		public final String getPhenomenaName()
		{
			return this.m_sPhenomenaName;
		}

		// Attributes
		// -----------------------------------------------------------------
		private Integer m_nPhenomenaIdentifier;
		private String m_sPhenomenaName;
	}


	/////////////////////////////////////////////////////////////////////////
	//
	//	SYNOPSIS:
	//
	//		Holds the rank of a phenomenon.
	//
	/////////////////////////////////////////////////////////////////////////
	public static final class RankingEntry
	{
		// Methods
		// -----------------------------------------------------------------
		public RankingEntry()
		{
			// Nothing to do.
		}

		public RankingEntry(Integer phenomenaIdentifier, Integer phenomenaRank)
		{
			this.setPhenomenaIdentifier(phenomenaIdentifier);
			this.setPhenomenaRank(phenomenaRank);
		}

		public void setPhenomenaIdentifier(Integer phenomenaIdentifier)
		{
			this.m_nPhenomenaIdentifier = phenomenaIdentifier;
		}

		public final Integer getPhenomenaIdentifier()
		{
			return this.m_nPhenomenaIdentifier;
		}

		public void setPhenomenaRank(Integer phenomenaRank)
		{
			this.m_nPhenomenaRank = phenomenaRank;
		}

		public final Integer getPhenomenaRank()
		{
			return this.m_nPhenomenaRank;
		}

		// Attributes
		// -----------------------------------------------------------------
		private Integer m_nPhenomenaIdentifier;
		/**
		 * Both fields stay null after the no-argument constructor, so such an entry fails
		 * areLegalPhenomenaRankings until both are set.
		 */
		private Integer m_nPhenomenaRank;
	}
}

//-----------------------------------------------------------------------------
