package mmc.gene;

import mmc.lists.ItemIdentifier;
import mmc.lists.ListItem;
import mmc.lists.gene.GeneItemIdentifier;

/**
 * A gene list item holding the values extracted from a CDL gene object.
 */
public final class Gene
	implements ListItem
{

	/**
	 * Both integer fields are read once in the constructor, and the object keeps no reference to
	 * the CDL gene, so later changes there are not seen.
	 */
	private final int m_knGeneIdentifier;

	private final int m_knNamespaceIdentifier;

	private final String m_ksGeneName;

	private final String m_ksCreationDate;

	private final String m_ksBiocartaPathwaysIdentifier;

	private final String m_ksBoehringerMannheimPathwaysIdentifier;

	private final String m_ksEntrezIdentifier;

	private final String m_ksGenBankIdentifier;

	private final String m_ksGeneCardsIdentifier;

	private final String m_ksKEGGIdentifier;

	private final String m_ksLongName;

	private final String m_ksMIPSIdentifier;

	private final String m_ksPDBIdentifier;

	private final String m_ksPrimaryUserSpecifiedIdentifier;

	private final String m_ksPROSITEIdentifier;

	private final String m_ksPubMedIdentifier;

	private final String m_ksSecondaryUserSpecifiedIdentifier;

	private final String m_ksUniGeneIdentifier;

	/**
	 * Creates a new instance of this class with values extracted
	 * from the given CDL gene object.
	 * @param gene the CDL gene object from which to extract values
	 */
	public Gene(mmc.cdl.Gene gene)
	{
		// A null CDL gene is rejected up front. Any missing string field is rejected later by
		// extractString, with its own message.
		if (gene == null)
		{
			throw new IllegalArgumentException("The gene parameter must not be null.");
		}
		// The attribute identifier becomes the gene identifier and the type identifier is kept as
		// the namespace identifier. getIdentifier uses only the former.
		m_knGeneIdentifier = gene.getAttributeIdentifier().getValue();
		m_knNamespaceIdentifier = gene.getTypeIdentifier().getValue();
		m_ksGeneName = extractString(gene.getAttributeName());
		m_ksCreationDate = extractString(gene.getCreationDate());
		m_ksBiocartaPathwaysIdentifier = extractString(gene.getBiocartaPathwaysIdentifier());
		m_ksBoehringerMannheimPathwaysIdentifier = extractString
			(
				gene.getBoehringerMannheimPathwaysIdentifier()
			);
		m_ksEntrezIdentifier = extractString(gene.getEntrezIdentifier());
		m_ksGenBankIdentifier = extractString(gene.getGenBankIdentifier());
		m_ksGeneCardsIdentifier = extractString(gene.getGeneCardsIdentifier());
		m_ksKEGGIdentifier = extractString(gene.getKEGGIdentifier());
		m_ksLongName = extractString(gene.getLongName());
		m_ksMIPSIdentifier = extractString(gene.getMIPSIdentifier());
		m_ksPDBIdentifier = extractString(gene.getPDBIdentifier());
		m_ksPrimaryUserSpecifiedIdentifier = extractString
			(
				gene.getPrimaryUserSpecifiedIdentifier()
			);
		m_ksPROSITEIdentifier = extractString(gene.getPROSITEIdentifier());
		m_ksPubMedIdentifier = extractString(gene.getPubMedIdentifier());
		m_ksSecondaryUserSpecifiedIdentifier = extractString
			(
				gene.getSecondaryUserSpecifiedIdentifier()
			);
		m_ksUniGeneIdentifier = extractString(gene.getUniGeneIdentifier());
	}

	/**
	 * A null argument throws rather than yielding an empty value, so one absent field aborts
	 * construction of the whole gene.
	 */
	private String extractString(mmc.cdl.String string)
	{
		if (string == null)
		{
			throw new IllegalArgumentException("The string parameter must not be null.");
		}
		// If getString yields null, the length check below throws a NullPointerException rather
		// than an IllegalArgumentException.
		String ksExtractedString = string.getString();
		if (ksExtractedString.length() == 0)
		{
			ksExtractedString = "";
		}
		return ksExtractedString;
	}

	public String getBiocartaPathwaysIdentifier()
	{
		return m_ksBiocartaPathwaysIdentifier;
	}

	public String getBoehringerMannheimPathwaysIdentifier()
	{
		return m_ksBoehringerMannheimPathwaysIdentifier;
	}

	/**
	 * Returns the date on which this gene was created in CDL.
	 * @return the date on which this gene was created in CDL
	 * @see #getGeneIdentifier
	 */
	public String getCreationDate()
	{
		return m_ksCreationDate;
	}

	/**
	 * Returns the descriptive text to use for this gene.
	 * @return the descriptive text to use for this gene
	 * @see mmc.lists.ListItem#getDisplayName
	 * @see mmc.gene.GeneUtilities#getDefaultDescriptiveText
	 */
	public String getDisplayName()
	{
		// Not cached: each call asks GeneUtilities to derive the text from this gene's fields.
		return GeneUtilities.getDefaultDescriptiveText(this);
	}

	public String getEntrezIdentifier()
	{
		return m_ksEntrezIdentifier;
	}

	public String getGenBankIdentifier()
	{
		return m_ksGenBankIdentifier;
	}

	public String getGeneCardsIdentifier()
	{
		return m_ksGeneCardsIdentifier;
	}

	/**
	 * Returns the CDL integer identifier assigned to this gene.
	 *
	 * @return the CDL integer identifier assigned to this gene
	 *
	 * @see #getCreationDate
	 */
	public int getGeneIdentifier()
	{
		return m_knGeneIdentifier;
	}

	/**
	 * Returns the primary name used to identify this gene.
	 * @return the primary name used to identify this gene
	 */
	public String getGeneName()
	{
		return m_ksGeneName;
	}

	public ItemIdentifier getIdentifier()
	{
		// A new identifier object is built on each call from the gene identifier alone. The
		// namespace identifier is not passed.
		return new GeneItemIdentifier(null, m_knGeneIdentifier);
	}

	public String getKEGGIdentifier()
	{
		return m_ksKEGGIdentifier;
	}

	/**
	 * Returns the long name string of this gene.
	 * @return the long name string of this gene
	 * @see #getGeneName
	 */
	public String getLongName()
	{
		return m_ksLongName;
	}

	public String getMIPSIdentifier()
	{
		return m_ksMIPSIdentifier;
	}

	/**
	 * Returns the namespace identifier associated with this gene.
	 * @return the namespace identifier associated with this gene
	 */
	public int getNamespaceIdentifier()
	{
		return m_knNamespaceIdentifier;
	}

	public String getPDBIdentifier()
	{
		return m_ksPDBIdentifier;
	}

	public String getPrimaryUserSpecifiedIdentifier()
	{
		return m_ksPrimaryUserSpecifiedIdentifier;
	}

	public String getPROSITEIdentifier()
	{
		return m_ksPROSITEIdentifier;
	}

	public String getPubMedIdentifier()
	{
		return m_ksPubMedIdentifier;
	}

	public String getSecondaryUserSpecifiedIdentifier()
	{
		return m_ksSecondaryUserSpecifiedIdentifier;
	}

	public String getUniGeneIdentifier()
	{
		return m_ksUniGeneIdentifier;
	}
}
