package mmc.ui.viewer.summary_stats_helper;

import java.util.ArrayList;
import java.util.Collections;

import mmc.table.TableModel;

/**
 * DataManager retrieves data from a {@link mmc.table.TableModel},
 * splits it into bins and calculates information about this data
 * such as mean, median etc.
 */
public class DataManager extends SummaryStatistics
{
	// private attributes
	
	/** width of the value range covered by each bin*/
	private double m_fBinRange;
	/** List of the different range of values in original sequence that bins contain*/
	private BinRange[] m_aBinRange;
	/**
	 * Non-null Double cells of the table model. During a bin rebuild it also briefly holds the bin
	 * end values as markers.
	 */
	private ArrayList m_cDataValues;
	/**
	 * After the first calculateFrequencies this is the same list object as m_cDataValues, so
	 * sorting one sorts the other.
	 */
	private ArrayList m_cSortedDataValues;
	/** number of values in the data set*/
	private int m_nNumberOfDataValues;
	/** Has the median, standard deviation etc been calculated */
	private boolean m_bStatisticsAlreadyCalculated = false;
	/** Reference to the table model */
	private final TableModel m_krTableModel;
	
	
	/**
	 * This is the control for the class that performs the statistical calculations.
	 * @param krTableModel contains the data from the table.
	 * @param nNumberOfBins number of bins the data is split up into.
	 */
	public DataManager(TableModel krTableModel, int nNumberOfBins)
	{
		// Data must be extracted first: building the bins needs the min and max, and the median
		// needs the values.
		m_krTableModel = krTableModel;
		extractDataFromTableModel();
		setNumberOfBins(nNumberOfBins);
	}
	
	
	/**
	 * Extract the range end values for easy access. ie: array values will be
	 * [5.5, 7.2, 8.1]
	 */
	private void addBinRangesToArrayOfData()
	{
		Double oEndValue;
		Double oOldEndValue = new Double(0);
		// Adds each end value once, skipping an end equal to the one before it.
		// deleteBinRangesFromArrayOfData must follow exactly this rule so every marker is removed
		// again.
		for (int ii = 0; ii < m_aBinRange.length; ii++)
		{
			oEndValue = new Double(m_aBinRange[ii].getEnd());
			if (ii == 0)
			{
				// add first end value as we can add this always
				m_cDataValues.add(oEndValue);
			}
			else if (!(oOldEndValue.equals(oEndValue)))
			{
				// add this end value as it is different from last
				m_cDataValues.add(oEndValue);
			}
			oOldEndValue = oEndValue;
		}
	}
	
	/**
	 * Calculates the frequency of each bin by searching the SORTED list of values,
	 * which also contains the end values of the bins, with a binary search.
	 * 
	 * The strategy is to find the index where the end value of the bin is in the
	 * ArrayList, and the end (last + 1) point of its duplicates. The difference to the
	 * index found for the previous bin is put into the binRange and the "previous"
	 * values are updated for the next iteration.
	 */
	private void calculateFrequencies()
	{
		// list index of the value we are trying to work on
		int nCurrentIndex;
		// sum of the frequencies of all bins
		int nTotalFrequency = 0;
		// reference to BinRange
		BinRange oCurrentBinRange;
		// index found for the previous bin and resulting frequency
		int nPreviousIndex = 0;
		int nResultingIndex = 0;
		// endRangeValue
		Double oEndRangeValue;
		// used for start of bin range
		double fPreviousEndRangeValue = 0;
		
		// m_cSortedDataValues refers to the same list as m_cDataValues
		m_cSortedDataValues = m_cDataValues;
		
		// now sort them as binarySearch only works with sorted lists
		Collections.sort(m_cSortedDataValues);

		// iterate through list of bins and find the frequencies of the internal values
		for (int ii = 0; ii < m_aBinRange.length; ii++)
		{
			// Retrieve the bin object currently being worked on
			oCurrentBinRange = m_aBinRange[ii];
			// Retrieve the end range of the object
			oEndRangeValue = new Double(oCurrentBinRange.getEnd());
			// now find out which "index" we have between end range and the value of the observations
			nCurrentIndex = Collections.binarySearch(m_cSortedDataValues, oEndRangeValue);
			// because of duplicate values we need to move past the values
			// that are equal to the end range value
			while (nCurrentIndex < m_cSortedDataValues.size() && (m_cSortedDataValues.get(nCurrentIndex)).equals(oEndRangeValue))
			{
				// binarySearch may land on any of several equal values. Every end value was
				// inserted as a marker, so it is found. This walks to the first index past the run
				// of equal values.
				nCurrentIndex++;
			}
			// the last and the first index are left as they are
			if ((nCurrentIndex != (m_cSortedDataValues.size() - 1)) 
					&& (nCurrentIndex != 0))
			{
				// need to decrement back 1 as it's one value after desirable index
				nCurrentIndex--;
			}
			// now if we have last value and the end range value is not correct value then decrement
			else if ((nCurrentIndex == (m_cSortedDataValues.size() - 1)) 
					&& !((m_cSortedDataValues.get(nCurrentIndex)).equals(oEndRangeValue)))
			{
				// need to decrement back 1 as it's one value after desirable index
				nCurrentIndex--;
			}
			
			// Worked example: data 1,2,3,4 in 2 bins of width 1.5. The ends 2.5 and 4 give the
			// list 1,2,2.5,3,4,4. Bin 0 ends at index 2, so its frequency is 2-0 = 2. Bin 1 ends
			// at index 5, so its frequency is 5-2-1 = 2. The -1 skips the previous bin's end
			// marker.
			if (ii == 0)
			{
				// first bin
				nResultingIndex = nCurrentIndex - nPreviousIndex;
			}
			else if (nPreviousIndex == nCurrentIndex)
			{
				// only zero if both are equal when not 0 which is dealt with below
				nResultingIndex = 0;
			}
			else
			{
				// nPreviousIndex holds the previous bin's end marker, which means that
				// it must be skipped here.
				nResultingIndex =  (nCurrentIndex - nPreviousIndex) - 1;
			}
			// Remember where this bin's end marker is for the
			// next iteration
			if (nCurrentIndex != 0)
			{
				// set it to ensure this value is previous index for next iteration
				// ie: if same value ends up in next range when this is last index
				nPreviousIndex = nCurrentIndex;
			}
			else
			{
				// the previous bin's end marker is at the first index
				nPreviousIndex = 0;
			}
			// now set our different to returned index
			oCurrentBinRange.setFrequency(nResultingIndex);
			nTotalFrequency += nResultingIndex;
			// update index pointer for next iteration
			fPreviousEndRangeValue = oEndRangeValue.doubleValue();
		}// for		
	}
	
	/**
	 * Sets the maximum value of the data set.
	 */
	public void setMaximumValue (double fMaximumValue)
	{
		// Only stores the value. The bins change at the next updateDataManagerMembers call.
		this.m_fMaximumValue = fMaximumValue;
	}
	
	/**
	 * Sets the minimum value of the data set.
	 */
	public void setMinimunValue (double fMinimumValue)
	{
		// Only stores the value. The bins change at the next updateDataManagerMembers call.
		this.m_fMinimumValue = fMinimumValue;
	}
	
	/**
	 * Remove the upper range bin values from the ArrayList of data values.
	 */
	private void deleteBinRangesFromArrayOfData()
	{
		Double oEndValue;
		Double oOldEndValue = new Double(0);
		// number of the element to delete
		int nIndexToDelete;
		// The list must still be sorted for binarySearch. If a data value equals a marker, either
		// copy may be removed, which leaves the same set of values.
		for (int ii = 0; ii < m_aBinRange.length; ii++)
		{
			oEndValue = new Double(m_aBinRange[ii].getEnd());
			if (ii == 0)
			{
				// search for value first then delete
				nIndexToDelete = Collections.binarySearch(m_cSortedDataValues, oEndValue);
				// first end value was always added, so delete it
				m_cSortedDataValues.remove(nIndexToDelete);
			}
			else if (!(oOldEndValue.equals(oEndValue)))
			{
				// this end value was added as it is different from last
				// search for value first then delete
				nIndexToDelete = Collections.binarySearch(m_cSortedDataValues, oEndValue);
				m_cSortedDataValues.remove(nIndexToDelete);
			}
			oOldEndValue = oEndValue;
		}
	}
	
	
	/**
	 * Calculates median.
	 * We get value in the middle of this array. If the length is even
	 * we get the mean of the 2 midpoints.
	 */
	private void calculateMedian()
	{
		// cater for if we use 0 based index
		int nValueIndex;

		// Relies on the list being sorted with the bin markers already removed.
		int nArrayElements = m_cSortedDataValues.size();

		// the median falls in the middle of the observation values
		// we will be going by the sorted data values
		if (nArrayElements == 0)
		{
			// no values: the median is 0, as the min and max values are
			m_fMedian = 0;
		}
		else if (nArrayElements % 2 == 0)
		{
			// array length is even

			// position in a 1 based index
			double fMidpoint = (nArrayElements+1)/2.0;

			// Math.floor and Math.ceil give the positions of the two midpoints
			
			// reason we need to minus 1 from these items is for cases when elements have items 1..x
			// but getting from an ArrayList results in 0, x-1 array index.
			int nIndexA = (int)Math.floor(fMidpoint) - 1;
			// Even example: n = 4 gives a midpoint of 2.5, so indices 1 and 2 are averaged. Odd
			// example: n = 5 gives index 2.
			int nIndexB = (int)Math.ceil(fMidpoint) - 1;
			m_fMedian = ((Double)(m_cSortedDataValues.get(nIndexA))).doubleValue() + ((Double)(m_cSortedDataValues.get(nIndexB))).doubleValue();
			// divide by 2
			m_fMedian /= (double)2;
		}
		else
		{
			// odd number of elements, minus 1 for the 0 based index
			nValueIndex = (nArrayElements+1)/2 - 1;
			// we take the element in the centre of the array
			m_fMedian = ((Double)(m_cSortedDataValues.get(nValueIndex))).doubleValue();
		}
		
		// nIndexX is indicated in the x index starting from one rather than 0
		// need to deduct 1 from both of these as we start at 0!!!
		// Media = (array[(n+1)/2th] + array[((n+1)/2)+1th])/2
		// as we are starting from one rather 0
		// Example here from (8 + 10)/2 = 18/2 = 9.0
		// Media = (array[(8+1)/2th] + array[((8+1)/2)+1th])/2
	}
	
	/**
	 * Use the mean as reference to calculate the standard deviation value
	 */
	private void calculateStandardDeviation()
	{
		Double oValue;
		double fCurrentValue = 0.0f;
		double fSumOfXMinusXBarSquared = 0.0f;
		
		// Uses m_fMean from extraction, so the bin markers must already be removed from the list.
		for (int ii = 0; ii < m_cSortedDataValues.size(); ii++)
		{
			// Sum of (xi - x-bar)^2
			oValue = ((Double)(m_cSortedDataValues.get(ii)));
			// subtract average (x-bar) from x
			fCurrentValue = oValue.doubleValue() - m_fMean;
			// square it
			fCurrentValue *= fCurrentValue;
			// add to sum
			fSumOfXMinusXBarSquared += fCurrentValue;
		}
		
		// Standard deviation - formula: square root of (1/(n-1)) * Sum of(xi - x-bar)^2
		m_fStandardDeviationValue = Math.sqrt((1.0/(m_cSortedDataValues.size() - 1.0)) * fSumOfXMinusXBarSquared);
		
	}
	
	/**
	 * update all members with the current number of bins and no boundary values
	 */
	private void updateDataManagerMembers()
	{
		updateDataManagerMembers(
				this.m_nNumberOfBins, 0, 0, false, false); 
	}
	
	/**
	 * Holds a list of all binranges, used to construct the x axis etc
	 * Value boundaries can be set manually.
	 * @param nNumberOfBins
	 * @param fStartBoundaryValue
	 * @param fEndBoundaryValue
	 * @param bSetStartBoundaryValue
	 * @param bSetEndBoundaryValue
	 */
	private void constructBins(int nNumberOfBins,
			double fStartBoundaryValue,
			double fEndBoundaryValue,
			boolean bSetStartBoundaryValue,
			boolean bSetEndBoundaryValue)
	{
		BinRange oBinRangeObject;

		this.m_nNumberOfBins = nNumberOfBins;
		
		// set bin range
		setBinRange(nNumberOfBins, fStartBoundaryValue, fEndBoundaryValue, bSetStartBoundaryValue, bSetEndBoundaryValue);
		
		// now construct bin ranges
		m_aBinRange = new BinRange[this.m_nNumberOfBins];
		
		// Bins are laid out upward from the minimum. Example: min 0, max 10 and 5 bins give width
		// 2, so the bins are 0-2, 2-4, ..., 8-10.
		double fCurrentValue = m_fMinimumValue;
		for(int ii = 0; ii < m_aBinRange.length; ii++)
		{
			oBinRangeObject = new BinRange();
			if (ii == 0)
			{
				// set and initialize min value of range
				oBinRangeObject.setStart(fCurrentValue);
				if (bSetStartBoundaryValue)
				{
					// start = min observation, end = fStartBoundaryValue
					oBinRangeObject.setEnd(fStartBoundaryValue);
					// update min value for next range
					fCurrentValue = fStartBoundaryValue;
				}
				else
				{
					// update max value of starting range
					oBinRangeObject.setEnd(fCurrentValue + this.m_fBinRange);
					// update min value for next range
					fCurrentValue += this.m_fBinRange;
				}
			}
			else if (ii == m_aBinRange.length - 1)
			{
				// final range start
				if (bSetEndBoundaryValue)
				{
					// fEndBoundaryValue
					oBinRangeObject.setStart(fEndBoundaryValue);
					// update previous range
					m_aBinRange[ii - 1].setEnd(fEndBoundaryValue);
				}
				else
				{
					// continue from the end of the previous range
					oBinRangeObject.setStart(fCurrentValue);
				}
				
				// final range end which will be max observation value
				oBinRangeObject.setEnd(m_fMaximumValue);
			}
			else 
			{
				// set and initialize min value of range
				oBinRangeObject.setStart(fCurrentValue);
				// update max value of starting range
				oBinRangeObject.setEnd(fCurrentValue + this.m_fBinRange);
				// update min value for next range
				fCurrentValue += this.m_fBinRange;
			}
			// Add binRange at array index.
			m_aBinRange[ii] = oBinRangeObject;
		} // for		
	}
	
	/**
	 * Retrieve all non-null values of the table model, count the missing ones
	 * and find the min, max and mean values.
	 */
	private void extractDataFromTableModel()
	{
		Object oCurrentValue;
		Double oDoubleValue;

		int nColumnCount = m_krTableModel.getColumnCount();
		int nRowCount = m_krTableModel.getRowCount();
		double fSumOfValues = 0;
		this.m_nNumberOfMissingObservations = 0;
		
		// the list reference is replaced each time
		m_cDataValues = new ArrayList();
		
		boolean bInitialize = true;
		double fDoubleValue;
		double fCurrentMinValue = 0;
		double fCurrentMaxValue = 0;
		
		// extract all values and place into an arraylist
		for (int jj = 0; jj < nColumnCount; jj++)
		{
			for (int ii = 0; ii < nRowCount; ii++)
			{
				// Non-null cells must hold Double or the cast throws. All columns are pooled,
				// column by column.
				oCurrentValue = m_krTableModel.getValueAt(ii, jj);
				if (oCurrentValue != null)
				{ 
					// initialize min/max values to first value of table
					if (bInitialize)
					{
						fCurrentMinValue = ((Double)(m_krTableModel.getValueAt(ii, jj))).doubleValue();
						fCurrentMaxValue = ((Double)(m_krTableModel.getValueAt(ii, jj))).doubleValue();
						bInitialize = false;
					}
					
					oDoubleValue = (Double)(m_krTableModel.getValueAt(ii, jj));
					m_cDataValues.add(oDoubleValue);
					
					fDoubleValue = oDoubleValue.doubleValue();
					
					// find min/max in here and total sum
					fSumOfValues += fDoubleValue;
					// increment number of observations
					this.m_nNumberOfObservations++;
					
					// check min/max value, have to take into account the first value
					if (fDoubleValue <= fCurrentMinValue)
					{
						fCurrentMinValue = fDoubleValue;
					}
					else if (fDoubleValue >= fCurrentMaxValue)
					{
						fCurrentMaxValue = fDoubleValue;
					}
				}
				else
				{
					this.m_nNumberOfMissingObservations++;
				}
			}
		}
		// assign local members to global members
		m_fMaximumValue = fCurrentMaxValue;
		m_fMinimumValue = fCurrentMinValue;

		m_nNumberOfDataValues = m_cDataValues.size();
		
		// calculate the mean immediately
		m_fMean = fSumOfValues/(double)this.m_nNumberOfObservations;
	}
	
	// public methods
	
	/**
	 * 
	 * @return BinRange[]
	 */
	public final BinRange[] getArrayOfBinRanges()
	{
		// Returns the internal array itself, so changes to its BinRange objects affect this
		// manager.
		return m_aBinRange;
	}
	
	/**
	 * Number of bins is associated with Bin Range
	 * @param nNumberOfBins
	 */
	public void setNumberOfBins(int nNumberOfBins)
	{
		// Rebuilds the bins and frequencies immediately for the new count.
		this.m_nNumberOfBins = nNumberOfBins;
		
		// update all other related methods
		updateDataManagerMembers();
	}
	
	/**
	 * Set the range of each BIN GIVING THE FIRST (MINIMUM) AND
	 * FINAL (MAXIMUM) BIN THEIR MIN AND MAX VALUE RANGE.
	 * ALL MIDDLE RANGES SHOULD HAVE THE SAME VALUE RANGE ie: value 3 for a range
	 * of 3 to 6, 6 / 9 or 9 / 12 etc
	 */
	private void setBinRange(int nNumberOfBins,
			double fStartBoundaryValue,
			double fEndBoundaryValue,
			boolean bUseStartBoundaryValue,
			boolean bUseEndBoundaryValue)
	{
		// Example with both boundaries: start 0.5, end 4.2 and 5 bins give (4.2-0.5)/3 ≈ 1.233 for
		// each of the 3 middle bins. The bin count must exceed the number of manual boundaries.
		if (!bUseStartBoundaryValue && !bUseEndBoundaryValue)
		{
			// max value - min value gives us range
			// divide by number of bins to get range
			m_fBinRange = (m_fMaximumValue - m_fMinimumValue) / (double)nNumberOfBins;
		}
		else if (bUseStartBoundaryValue && bUseEndBoundaryValue)
		{
			// if we are setting the end of the starting range and the beginning
			// of the final range ie: change the start range range from 0.1 (min observation)
			// to 0.5 (upper range of first bin) and the end range from 4.3 (max observation)
			// to 4.2 (lower value of last bin), then we are removing two bins from our
			// equation and replacing them manually with two fresh ranges
			m_fBinRange = (fEndBoundaryValue - fStartBoundaryValue) / (double)(nNumberOfBins - 2);
		}
		else if (bUseStartBoundaryValue)
		{
			// only set the upper value of the BINS
			m_fBinRange = (getMaximumValue() - fStartBoundaryValue) / (double)(nNumberOfBins - 1);
		}
		else // if (bUseEndBoundaryValue)
		{
			// only set the lower value of the BINS
			m_fBinRange = (fEndBoundaryValue - getMinimumValue()) / (double)(nNumberOfBins - 1);
		}
	}
	
	/**
	 * Rebuilds the bins, optionally with a manually set start and end boundary
	 * value, and recalculates the frequencies. The median and standard deviation
	 * are only calculated once.
	 */
	public void updateDataManagerMembers(int nNumberOfBins,
			double fStartBoundaryValue,
			double fEndBoundaryValue,
			boolean bSetStartBoundaryValue,
			boolean bSetEndBoundaryValue)
	{

		// construct bins of ranges
		constructBins(nNumberOfBins,
				fStartBoundaryValue,
				fEndBoundaryValue,
				bSetStartBoundaryValue,
				bSetEndBoundaryValue);
		
		// extract the end values of the range
		addBinRangesToArrayOfData();
		
		// The order matters. Adding markers must come before sorting and counting. Deleting needs
		// the sorted list. The median needs the markers gone.
		calculateFrequencies();

		// remove the ranges as may now be about to re-run calculations
		deleteBinRangesFromArrayOfData();
		
		// calculate the median if not done already
		if (!m_bStatisticsAlreadyCalculated)
		{
			// The data never changes after construction, so re-binning does not need these
			// recomputed.
			calculateMedian();
			
			calculateStandardDeviation();
			
			m_bStatisticsAlreadyCalculated = true;
		}		
	}
}
