package mmc.ui.viewer.summary_stats_helper;

/**
 * Holds the results; a subclass such as DataManager fills the fields.
 */
public class SummaryStatistics
{
	//protected attributes
	/** maximum value retrieved from the data set */
	protected double m_fMaximumValue;
	/** minimun value retrieved from the data set */
	protected double m_fMinimumValue;
	/** number of bins that the data is split up into*/
	protected int m_nNumberOfBins;
	/** number of missing values in the data set from the table model */
	protected int m_nNumberOfMissingObservations;
	/** number of values in the data set*/
	protected int m_nNumberOfObservations;
		
	protected double m_fMean;
	protected double m_fMedian;
	
	protected double m_fStandardDeviationValue;
	
	//public methods

	public final double getCoefficientOfVariance()
	{
		// x100 is for a percentage
		return ((m_fStandardDeviationValue/m_fMean)*100);
	}
	
	public final double getMaximumValue()
	{
		return m_fMaximumValue;
	}

	public final double getMean()
	{
		return m_fMean;
	}

	public final double getMedian()
	{
		return m_fMedian;
	}

	public final double getMinimumValue()
	{
		return m_fMinimumValue;
	}

	public final int getNumberOfObservations()
	{
		return m_nNumberOfObservations;
	}

	/**
	 * @return Returns the m_nNumberOfBins.
	 */
	public final int getNumberOfBins()
	{
		return m_nNumberOfBins;
	}
	
	public final int getNumberOfMissingObservations()
	{
		return m_nNumberOfMissingObservations;
	}	
	
	public final double getStandardDeviation()
	{
		return m_fStandardDeviationValue;
	}
}
