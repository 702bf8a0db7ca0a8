package mmc.util;

import mmc.cdl.DataPackage;
import mmc.cdl.Primitive;
import mmc.cdl.Type;
import mmc.cdl.default_impl.DefaultVector;
import mmc.ui.parameters.preprocessing.Parameters;

/**
 * Used to create the data packages for query messages.
 */
public class QueryDataPackageCreator
{
	/**
	 * The size of the query message: query id, command, value 1, value 2.
	 */
	final static int m_knSizeOfQuery = 4;

	/**
	 * Parameter token value from the query.
	 */
	final static mmc.cdl.Integer m_knParameterFromQuery = new mmc.cdl.Integer(
		QueryIdentifiers.e_kParameterFromQuery.getValue());

	/**
	 * Command given to update the query object with the ratio.
	 */
	final static mmc.cdl.Integer m_knRatio = new mmc.cdl.Integer(2003);

	/**
	 * Command given to update the query object with the extended output flag.
	 */
	final static mmc.cdl.Integer m_knExtendedOutput = new mmc.cdl.Integer(2004);

	/**
	 * Command given to update the query object with a parameter.
	 */
	final static mmc.cdl.Integer m_knParameter = new mmc.cdl.Integer(2005);

	/**
	 * Command given to update the query object with the confidence value flag.
	 */
	final static mmc.cdl.Integer m_knConfidenceValue = new mmc.cdl.Integer(2006);

	/**
	 * Command given to update the query object with the lowess product flag.
	 */
	final static mmc.cdl.Integer m_knLowessProduct = new mmc.cdl.Integer(2007);

	/**
	 * Generic zero value.
	 */
	final static mmc.cdl.Integer m_knZeroValue = new mmc.cdl.Integer(0);

	/**
	 * Returns a data package containing the given confidence value query id.
	 * 
	 * @param queryId
	 *            The id of the query.
	 * 
	 * @return Returns a data package containing a query to retrieve the
	 *         confidence value.
	 */
	public static DataPackage createConfidenceValueQuery(int queryId)
	{
		// Create the query table.
		mmc.cdl.Integer lKeyField = new mmc.cdl.Integer(queryId);
		// The command constant is reused as the first value, so the command fills both the second
		// and third slots.
		mmc.cdl.Integer lConfidenceValueField = m_knConfidenceValue;
		mmc.cdl.Integer lReliabilityLevel = new mmc.cdl.Integer(
			Parameters.e_kReliabilityLevelTable.getValue());

		// Slot order is id, command, value 1, value 2. The count must match m_knSizeOfQuery, and
		// createQueryDataPackage does not check it.
		Primitive[] larrValues = {
			lKeyField, m_knConfidenceValue, lConfidenceValueField, lReliabilityLevel
		};

		return createQueryDataPackage(larrValues);
	}

	/**
	 * Returns a data package containing the given lowess id query.
	 * 
	 * @param queryId
	 *            The id of the query.
	 * @param normalization
	 *            The lowess normalization table to query.
	 * 
	 * @return Returns a data package containing a query to retrieve the lowess
	 *         product value.
	 */
	public static DataPackage createLowessValueQuery(int queryId, int normalization)
	{
		// Create the query table.
		mmc.cdl.Integer lKeyField = new mmc.cdl.Integer(queryId);

		// Determine which lowess table we are retrieving.
		mmc.cdl.Integer lNormalizationTableName;

		// Any normalization other than the incomplete table selects the standard lowess table.
		if (normalization == Parameters.e_kLowessNormalizationIncompleteTable.getValue())
		{
			lNormalizationTableName = new mmc.cdl.Integer(
				Parameters.e_kLowessNormalizationIncompleteTable.getValue());
		}
		else
		{
			lNormalizationTableName = new mmc.cdl.Integer(
				Parameters.e_kLowessNormalizationTable.getValue());
		}

		// As in the confidence query, the command constant also fills the first value slot.
		mmc.cdl.Integer lLowessProductField = m_knLowessProduct;

		Primitive[] larrValues = {
			lKeyField, m_knLowessProduct, lLowessProductField, lNormalizationTableName
		};

		// Slot order: id, lowess command, lowess command, normalization table.
		return createQueryDataPackage(larrValues);
	}

	/**
	 * Creates a query table given the array of values. The first value
	 * represents the query identifier and the second value the type of
	 * information sought about the id; the remaining values complete the query.
	 * Once created the query table is placed inside a data package along with
	 * the query table token.
	 * 
	 * @param values
	 *            Array of values representing the contents of the query table.
	 * 
	 * @return Returns a data package containing the given query parameters.
	 */
	private static DataPackage createQueryDataPackage(Primitive[] values)
	{
		// Create an intermediate container (always defined at the query size).
		DefaultVector lInnerContainer = new DefaultVector(
			Type.e_kInteger,
			m_knZeroValue,
			new mmc.cdl.Boolean(false),
			null, // No named fields.
			new mmc.cdl.Integer(m_knSizeOfQuery), // Length.
			values);

		// Create the outer data package and return the value.
		return new DataPackage(m_knParameterFromQuery, Type.e_kVector, lInnerContainer);
	}

	/**
	 * Returns a data package containing the given experiment id, the token
	 * indicating the extended output, preferences table, and indication of
	 * using the extended output page.
	 * 
	 * @param queryId
	 *            The id of the query.
	 * @param extendedPageInUse
	 *            Flags whether the extended output page is currently in use.
	 * @param preferencesTableName
	 *            The id of the preferences table in use to process this query.
	 * 
	 * @return Returns a data package containing a query about the extended
	 *         output parameter values.
	 */
	public static DataPackage createExtendedOutputQuery(int queryId, int extendedPageInUse,
		int preferencesTableName)
	{
		// Create the query table.
		mmc.cdl.Integer lKeyField = new mmc.cdl.Integer(queryId);
		mmc.cdl.Integer lPreferencesTableField = new mmc.cdl.Integer(preferencesTableName);
		mmc.cdl.Integer lExtendedValue = new mmc.cdl.Integer(extendedPageInUse);

		// The extended flag goes in value 1 and the table in value 2, in the reverse order of
		// their declarations above.
		Primitive[] larrValues = {
			lKeyField, m_knExtendedOutput, lExtendedValue, lPreferencesTableField
		};

		return createQueryDataPackage(larrValues);
	}

	/**
	 * Returns a data package containing the given experiment id, the token
	 * indicating a parameter, the parameter value, and the preferences table.
	 * 
	 * @param queryId
	 *            The id of the query.
	 * @param parameter
	 *            The value to send in the query table.
	 * @param preferencesTableName
	 *            The id of the preferences table in use to process this query.
	 * 
	 * @return Returns a data package containing a query about the parameterized
	 *         parameter values.
	 */
	public static DataPackage createParameterQuery(int queryId, int parameter,
		int preferencesTableName)
	{
		// Create the query table.
		mmc.cdl.Integer lKeyField = new mmc.cdl.Integer(queryId);
		mmc.cdl.Integer lPreferencesTableField = new mmc.cdl.Integer(preferencesTableName);
		mmc.cdl.Integer lParameter = new mmc.cdl.Integer(parameter);

		// The parameter goes in value 1 and the preferences table in value 2.
		Primitive[] larrValues = {
			lKeyField, m_knParameter, lParameter, lPreferencesTableField
		};

		return createQueryDataPackage(larrValues);
	}

	/**
	 * Returns a data package containing the given experiment id, the token
	 * indicating the ratio, and the preferences table name.
	 * 
	 * @param queryId
	 *            The id of the query.
	 * @param preferencesTableName
	 *            The id of the preferences table in use to process this query.
	 * 
	 * @return Returns a data package containing a query about the ratio
	 *         parameter value.
	 */
	public static DataPackage createRatioQuery(int queryId, int preferencesTableName)
	{
		// Create the query table.
		mmc.cdl.Integer lKeyField = new mmc.cdl.Integer(queryId);
		mmc.cdl.Integer lPreferencesTableField = new mmc.cdl.Integer(preferencesTableName);

		// The ratio query has no value to send, so the shared zero fills value 1.
		Primitive[] larrValues = {
			lKeyField, m_knRatio, m_knZeroValue, lPreferencesTableField
		};

		return createQueryDataPackage(larrValues);
	}
}
