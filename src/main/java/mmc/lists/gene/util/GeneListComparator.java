package mmc.lists.gene.util;

import java.util.Comparator;

import mmc.lists.List;

/**
 * Compares gene lists, or their names, by display name.
 */
public class GeneListComparator implements Comparator {

	/**
	 * Compares gene lists to determine the relative order in which the name of
	 * each gene list would be sorted.
	 * 
	 * @param kObject1
	 *            The first object to be compared.
	 * 
	 * @param kObject2
	 *            The second object to be compared.
	 * 
	 * @return The value <code>0</code> if the objects have equal value; a value
	 *         less than <code>0</code> if the first object's value is less than
	 *         the second object; and a value greater than <code>0</code> if the
	 *         first object's value is greater than the second object.
	 */
	public int compare(Object kObject1, Object kObject2) {

		// Each argument may be either a list or its display name, so a name can be compared
		// directly against lists. Any non-String argument is cast to List, so other types throw
		// ClassCastException, and null fails when its display name is read.
		int nComparison;
		String ksObject1Name;
		String ksObject2Name;

		// Get the display name of the first object.
		if (!(kObject1 instanceof String)) {
			ksObject1Name = ((List) kObject1).getDisplayName();
		} else {
			ksObject1Name = (String) kObject1;
		}

		// Get the display name of the second object.
		if (!(kObject2 instanceof String)) {
			ksObject2Name = ((List) kObject2).getDisplayName();
		} else {
			ksObject2Name = (String) kObject2;
		}

		// Return the comparison of both objects' display names.
		nComparison = ksObject1Name.compareTo(ksObject2Name);
		// String.compareTo is case-sensitive and compares UTF-16 code units, so "Zeta" sorts
		// before "alpha".
		return nComparison;
	}// end of compare( kObject1, kObject2 )

	/**
	 * The comparator is only equal to itself.
	 * 
	 * @param kOther
	 *            The object to be tested for equality with this comparator.
	 * 
	 * @return The flag indicating that the specified object is equal to this
	 *         one if the value is <code>true</code>.
	 */
	public boolean equals(Object kOther) {
		// Equality is by identity, so two separate instances are never equal. The inherited
		// hashCode is consistent with this.
		return kOther == this;
	}// end of equals( kOther )
}// end of class GeneListComparator
