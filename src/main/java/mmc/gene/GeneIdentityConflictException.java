package mmc.gene;

/**
 * Serves as a unique exception class for notifying developers
 * of a problem where the identities of two genes conflict with
 * a new identity being applied to one of the genes.
 *
 */
public final class GeneIdentityConflictException
	extends Exception
{

	/**
	 * The array the caller passed is stored and returned as is, with no copy, so changes by either
	 * side show through.
	 */
	private final int[] m_kanConflictingGeneIdentifier;

	/**
	 * Constructs a new GeneIdentityConflictException with the
	 * given string and given list of conflicting gene identifiers.
	 * @param sErrorMessage the error message that describes this exception
	 * @param anConflictingGeneIdentifier the unique integer identifiers
	 * representing the gene objects that are in conflict due to an
	 * identity swap
	 */
	public GeneIdentityConflictException
		(
			String sErrorMessage,
			int[] anConflictingGeneIdentifier
		)
	{
		super(sErrorMessage);
		// This check comes after super because the superclass call must come first. A null array
		// is refused, but an empty one is accepted.
		if (anConflictingGeneIdentifier == null)
		{
			throw new IllegalArgumentException
				(
					"The identifiers parameter must not be null."
				);
		}
		m_kanConflictingGeneIdentifier = anConflictingGeneIdentifier;
	}

	/**
	 * Returns an array containing the unique integer identifiers
	 * representing the gene objects that are in conflict due to an
	 * identity swap.
	 * @return an array containing the unique integer identifiers
	 * representing the gene objects that are in conflict due to an
	 * identity swap
	 */
	public int[] getConflictingGeneIdentifier()
	{
		return m_kanConflictingGeneIdentifier;
	}
}
