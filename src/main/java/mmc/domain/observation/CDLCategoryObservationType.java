package mmc.domain.observation;

import java.util.Iterator;
import java.util.List;

import mmc.cdl.NominalPhenomenonType;
import mmc.domain.DomainObject;

/**
 * CDL observation type wrapper.
 */
public class CDLCategoryObservationType extends DomainObject {
	private final NominalPhenomenonType m_krNominalPhenomenonType;

	/**
	 * Creates a new type holding only the unknown category.
	 */
	public CDLCategoryObservationType() {
		// The unknown category always receives identifier 0: the maximum of an empty list is -1,
		// and -1 + 1 = 0.
		m_krNominalPhenomenonType = new NominalPhenomenonType();
		this.addCategory(this.getUnknownCategoryName());
	}

	/**
	 * Wraps an existing CDL phenotype instance.
	 * 
	 * @param nominalPhenomenonType
	 *            CDL phenotype instance wrapped by this domain class
	 */
	CDLCategoryObservationType(final NominalPhenomenonType nominalPhenomenonType) {
		// Unlike the public constructor, this adds no unknown category; the wrapped mappings are
		// used as they are.
		m_krNominalPhenomenonType = nominalPhenomenonType;
	}

	/**
	 * Adds a new category. The category ID will be assigned automatically. If
	 * the category already exists, nothing changes.
	 * 
	 * @param categoryName
	 *            category name
	 */
	public void addCategory(final String categoryName) {
		// Names are matched ignoring case, so adding "unknown" when "Unknown" exists does nothing.
		if (-1 != getCategoryIdentifier(categoryName)) {
			return;
		}

		// generate the new category ID -- starts from 0
		final int nIdentifier = getMaximumCategoryIdentifier() + 1;
		// Identifiers are one above the current maximum, and gaps are never reused. With
		// identifiers {0, 2, 5}, the next is 6.
		final List kCategoryMappings = m_krNominalPhenomenonType
				.getPhenomenaMappings();
		kCategoryMappings.add(new NominalPhenomenonType.Entry(
				new mmc.cdl.Integer(nIdentifier), new mmc.cdl.String(
						categoryName)));
		// The list is written back after the add, so the wrapped object ends up holding the new
		// entry.
		m_krNominalPhenomenonType.setPhenomenaMappings(kCategoryMappings);
	}

	/**
	 * Returns true if the requested category already exists in the object.
	 * 
	 * @param categoryName
	 *            category name to check
	 * @return true if category exists; false otherwise
	 */
	public boolean containsCategory(final String categoryName) {
		return -1 != getCategoryIdentifier(categoryName);
	}

	/**
	 * Returns the category's integer ID. Returns -1 if category is not found.
	 * 
	 * @param sCategoryName
	 *            category name, compared ignoring case
	 * @return category identifier
	 */
	public int getCategoryIdentifier(final String sCategoryName) {
		final List kMappings = m_krNominalPhenomenonType.getPhenomenaMappings();
		final Iterator k = kMappings.iterator();
		while (k.hasNext()) {
			final NominalPhenomenonType.Entry kEntry = (NominalPhenomenonType.Entry) k
					.next();
			// sCategoryName must not be null. The first matching entry in list order wins.
			if (0 == sCategoryName.compareToIgnoreCase(kEntry.getPhenomenaName()
					.getString())) {
				return kEntry.getPhenomenaIdentifier().getValue();
			}
		}

		return -1;
	}

	/**
	 * Returns the category's name. Throws exception if category is not found.
	 * 
	 * @param nIdentifier
	 *            category identifier
	 * @return category name
	 * @throws IllegalArgumentException
	 */
	public String getCategoryName(final int nIdentifier) {
		final List kMappings = m_krNominalPhenomenonType.getPhenomenaMappings();
		final Iterator k = kMappings.iterator();
		while (k.hasNext()) {
			final NominalPhenomenonType.Entry kEntry = (NominalPhenomenonType.Entry) k
					.next();
			if (kEntry.getPhenomenaIdentifier().getValue() == nIdentifier) {
				return kEntry.getPhenomenaName().getString();
			}
		}

		// Unlike getCategoryIdentifier, a missing entry throws here instead of returning -1.
		throw new IllegalArgumentException("No such category.");
	}

	/**
	 * Returns the CDL phenotype instance wrapped by this domain class.
	 * 
	 * @return CDL phenotype type object instance
	 */
	public NominalPhenomenonType getPhenomenonType() {
		return m_krNominalPhenomenonType;
	}

	/**
	 * Returns the human-readable name.
	 * 
	 * @return observation properties name
	 */
	public String getName() {
		return m_krNominalPhenomenonType.getPhenomenonTypeName()
				.getString();
	}

	/**
	 * Returns the integer identifier for this observation type.
	 * 
	 * @return phenotype ID
	 */
	public int getIdentifier() {
		return m_krNominalPhenomenonType.getPhenomenonTypeIdentifier()
				.getValue();
	}

	/**
	 * Returns the human-readable description.
	 * 
	 * @return description
	 */
	public String getDescription() {
		return m_krNominalPhenomenonType.getPhenomenonTypeDescription()
				.getString();
	}

	/**
	 * Returns the number of categories.
	 * 
	 * @return number of categories
	 */
	public int getNumberOfCategories() {
		// Includes the unknown category for types built with the public constructor.
		return m_krNominalPhenomenonType.getPhenomenaMappings().size();
	}

	/**
	 * Returns the list of phenotype mappings.
	 * 
	 * @return list of phenotype mappings
	 */
	public List getPhenomenaMappings() {
		return m_krNominalPhenomenonType.getPhenomenaMappings();
	}

	/**
	 * Sets the human-readable description.
	 * 
	 * @param description
	 *            observation properties description
	 */
	public void setDescription(final String description) {
		m_krNominalPhenomenonType
				.setPhenomenonTypeDescription(new mmc.cdl.String(description));
	}

	/**
	 * Sets the human-readable name.
	 * 
	 * @param name
	 *            new name for raw observation
	 */
	public void setName(final String name) {
		m_krNominalPhenomenonType.setPhenomenonTypeName(new mmc.cdl.String(name));
	}

	/**
	 * Returns the XML representation of this object.
	 * 
	 * @return XML object instance
	 */
	public String toString() {
		return m_krNominalPhenomenonType.toString();
	}

	/**
	 * Returns the largest category identifier in use.
	 * 
	 * @return largest category identifier, or -1 if there are no categories
	 */
	private int getMaximumCategoryIdentifier() {
		// Starts at -1 so that an empty list yields 0 as the first new identifier.
		int nMaxIdentifier = -1;
		final List kMappings = m_krNominalPhenomenonType.getPhenomenaMappings();
		final Iterator k = kMappings.iterator();
		while (k.hasNext()) {
			final NominalPhenomenonType.Entry kEntry = (NominalPhenomenonType.Entry) k
					.next();
			nMaxIdentifier = Math.max(nMaxIdentifier, kEntry.getPhenomenaIdentifier().getValue());
		}

		return nMaxIdentifier;
	}

	/**
	 * Returns the default name for the unknown category.
	 * 
	 * @return unknown category name
	 */
	private String getUnknownCategoryName() {
		return "Unknown";
	}
}
