/*
 * Holds one histogram bin: a start value, an end value and the count of data values assigned to
 * it. The setters store values unchecked, so the callers must keep start before end and the count
 * non-negative.
 */
package mmc.ui.viewer.summary_stats_helper;

public class BinRange
{
	private double m_fStartValue;
	private double m_fEndValue;
	private int m_nFrequencyCount;

	//PUBLIC BinRange methods

	public int getFrequency()
	{
		return m_nFrequencyCount;
	}

	public void setFrequency(int nFrequencyCount)
	{
		m_nFrequencyCount = nFrequencyCount;
	}

	public void setStart(double fStartValue)
	{
		m_fStartValue = fStartValue;
	}

	public void setEnd(double fEnd)
	{
		m_fEndValue = fEnd;
	}

	public double getStart()
	{
		return m_fStartValue;
	}

	public double getEnd()
	{
		return m_fEndValue;
	}	
}
