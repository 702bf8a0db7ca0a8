/*
 * Integer codes and label strings for the association table: column flags, gene-name filter modes
 * with their label text, and column headers.
 */
package mmc.ui.viewer.slam;

public class Common {

	// Flags for creating columns
	public static final int m_knIncludeClassification = 1;
	/**
	 * Column flags are distinct powers of two from 1 to 32, so several can be combined into one
	 * int.
	 */
	public static final int m_knClass = 2;
	public static final int m_knMatthews = 4;
	public static final int m_knSupport = 8;
	public static final int m_knAssociations = 16;
	public static final int m_knGeneCount = 32;

	// Filter Flags
	public static final int m_knFilterIs = 1;
	/**
	 * Filter codes run from 1 to 5 and reuse the column flag values, so a code means something
	 * only within its own group.
	 */
	public static final int m_knFilterContains = 2;
	public static final int m_knStartsWith = 3;
	public static final int m_knEndsWith = 4;
	public static final int m_knFilterDoesNotContain = 5;

	// Filter Labels
	public static final String m_ksFilterIs = "is";
	public static final String m_ksFilterContains = "contains";
	public static final String m_ksFilterDoesNotContain = "does not contain";
	public static final String m_ksFilterStartsWith = "starts with";
	public static final String m_ksFilterEndsWith = "ends with";

	// Column labels
	public static final String m_ksIncludeAssociationLabel = "";
	public static final String m_ksMatthewsLabel = "Matthews";
	public static final String m_ksClassLabel = "Class";
	public static final String m_ksGeneCountLabel = "# of Genes";
	public static final String m_ksSupportLabel = "Support";
	public static final String m_ksGenesLabel = "Genes";

}
