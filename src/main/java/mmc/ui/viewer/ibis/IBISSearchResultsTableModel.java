/*
 * Adapts a source TableModel of IBIS search results into a four-column table of check box,
 * predictor label, accuracy and MSE. The constructor copies each readable source row into an
 * IBISResults object in m_kResultsList and appends that object's position to m_kResultsIndexList.
 * Sorting reorders only the index list, and getIBISResult maps each requested row through it, so
 * row numbers passed to the accessors are sorted positions. setTable must be called before
 * setValueAt runs, or before allowSelectionChange runs for column 0, because both read m_table.
 */
package mmc.ui.viewer.ibis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import mmc.gene.GeneManager;
import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.table.AssociationComparator;
import mmc.ui.viewer.table.IconsInColumns;
import mmc.ui.viewer.table.SortableTableModel;

public class IBISSearchResultsTableModel extends SortableTableModel implements IconsInColumns
{
	/**
	 * Rows in load order; this list is never reordered, so methods that iterate it directly see
	 * load order rather than sorted order.
	 */
	private final ArrayList m_kResultsList = new ArrayList();
	/**
	 * Maps a displayed row to a position in m_kResultsList; it starts as 0, 1, 2, ... and only
	 * sortColumn permutes it.
	 */
	private final ArrayList m_kResultsIndexList = new ArrayList();
	private final String    m_kasColumnNames[] = new String[] { "", "Genes", "Accuracy", "MSE" };

	/**
	 * Number of predictors per row: 2 for a four-column source and 1 for a three-column source.
	 */
	private final int m_knPredictorDimension;
	private final int m_knColumnCount         = 4;
	private final int m_knGeneSelectionColumnIndex      = 0;
	private final int m_knPredictorColumnIndex          = 1;
	private final int m_knMSEColumnIndex                = 3;
	private final int m_knAccuracyColumnIndex           = 2;

	private JTable m_table;

	// table model data for one row of the table
	private class IBISResults
	{
		/** The two predictors concatenated using a comma for display */
		public final String m_ksPredictorLabel;
		/** Identifier of the first predictor */
		public final int m_knPredictorOneIdentifier;
		/** Identifier of the second predictor, -1 if there is none */
		public final int m_knPredictorTwoIdentifier;
		/** Whether the check box of this row is selected. */
		public Boolean   m_bIsSelected = new Boolean(false);
		/**
		 * Kept as wrapped objects so getValueAt and the comparator can return them without boxing
		 * again.
		 */
		public final Double  m_kfMeanSquaredError;
		public final Double  m_kfAccuracy;
		/** Points to whether a classifier has been made based on these predictors */
		public boolean m_bHasValidClassifierBeenCreated = false;

		/**	Creates a new object filled in according to the passed data. IBISResults represents a single row. */
		public IBISResults (final int knPredictor1Ident, final int knPredictor2Ident, final double fMeanSquaredError, final double fAccuracy)
		{
			// Two predictors give a label such as "A, B", built from the display text of each
			// identifier.
			m_ksPredictorLabel = new StringBuffer(100).append (GeneUtilities.getDisplayText(knPredictor1Ident)).append
				(", ").append(GeneUtilities.getDisplayText(knPredictor2Ident)).toString();
		    m_knPredictorOneIdentifier = knPredictor1Ident;
		    m_knPredictorTwoIdentifier = knPredictor2Ident;
			m_kfMeanSquaredError       = new Double (fMeanSquaredError);
			m_kfAccuracy               = new Double (fAccuracy);
		}

		/**
		 * One-predictor row; the second identifier is set to -1 and the label is the first
		 * predictor's text alone.
		 */
		public IBISResults (final int knPredictor1, final double fMeanSquaredError, final double fAccuracy)
		{
			m_ksPredictorLabel         = GeneUtilities.getDisplayText(knPredictor1);
		    m_knPredictorOneIdentifier = knPredictor1;
		    m_knPredictorTwoIdentifier = -1;
			m_kfMeanSquaredError       = new Double (fMeanSquaredError);
			m_kfAccuracy               = new Double (fAccuracy);
		}
	}

	//***********************************************************************
	//***********************************************************************

	public IBISSearchResultsTableModel(final TableModel table)
	{
		final int knDataColumnCount = table.getColumnCount();

		// The source has two value columns after the identifiers, so 4 columns give 2 predictors
		// and 3 columns give 1.
		m_knPredictorDimension = table.getColumnCount() - 2;
		createArrayListForSorting (table);
	}

	public boolean allowSelectionChange (final int knRow, final int knColumn, final boolean bControl, final boolean bShift)
	{
		if (knColumn != m_knGeneSelectionColumnIndex)
			return true;

		// While the check box is being edited, clicks on already selected rows keep the selection,
		// so setValueAt can copy the new value to every selected row.
		if (m_table.isEditing())
			return !m_table.isRowSelected (knRow);

		return true;
	}

	public boolean areAnyCheckBoxesSelected()
	{
		for (int n=0; n<m_kResultsList.size(); n++)
		{
			// The Boolean is unboxed for the comparison.
			if (((IBISResults)m_kResultsList.get(n)).m_bIsSelected == true)
				return true;
		}

		return false;
	}

	/**
	 * Clears every check box regardless of sort order, then asks listeners to redraw the whole
	 * table.
	 */
	public void unselectAllForClassifiers() // unselect all of the gene lists for the IBIS classification
	{
		final ListIterator kIterator = m_kResultsList.listIterator();
	    int knCurrentIndex;
	    IBISResults	kCurrentData;
	    
		while (kIterator.hasNext())
		{
			knCurrentIndex  = kIterator.nextIndex();
			kCurrentData    = (IBISResults)kIterator.next();
			kCurrentData.m_bIsSelected = new Boolean (false);
		}

		fireTableDataChanged();
	}

	private void createArrayListForSorting (final TableModel kTable)
	{
		int knColumnCount = kTable.getColumnCount();
		final int knRowCount    = kTable.getRowCount();

		m_kResultsList.ensureCapacity(knRowCount);
		m_kResultsIndexList.ensureCapacity (knRowCount);

		for (int knRow=0; knRow < knRowCount; knRow++)
		{
			try
			{
			    IBISResults kResults;
			
				// In a four-column source, columns 0 and 1 hold the predictor identifiers as
				// Doubles, column 2 the accuracy and column 3 the MSE. For example, the source row
				// (12.0, 40.0, 0.9, 0.05) becomes identifiers 12 and 40, accuracy 0.9 and MSE
				// 0.05.
				if (knColumnCount == 4)
				{
					final int knPredictor1Identifier = ((Double) kTable.getValueAt (knRow, 0)).intValue();
					final int knPredictor2Identifier = ((Double) kTable.getValueAt (knRow, 1)).intValue();
					final double   fAccuracy             =  (Double) kTable.getValueAt (knRow, 2);
					final double   fMeanSquaredError     =  (Double) kTable.getValueAt (knRow, 3);

					// The constructor takes the MSE before the accuracy, the reverse of the source
					// column order.
					kResults = new IBISResults (knPredictor1Identifier, knPredictor2Identifier, fMeanSquaredError, fAccuracy);
				}
				else if (knColumnCount == 3)
				{
					// if problem is 1-dimension then instead of 4 columns there will be 3 and only one predictor
					
					final int knPredictorIdentifier     = ((Double) kTable.getValueAt (knRow, 0)).intValue();
					final double   fAccuracy            = (Double) kTable.getValueAt (knRow, 1);
					final double   fMeanSquaredError    = (Double) kTable.getValueAt (knRow, 2);

					kResults = new IBISResults (knPredictorIdentifier, fMeanSquaredError, fAccuracy);
				}
				else
					throw new IllegalStateException ("Illegal number of columns in IBISSearchResultsTableModel.createArrayListForSorting");

				// Both lists are appended only after the whole row has been read. A row that fails
				// a cast is therefore skipped in both lists, and getRowCount can be lower than the
				// source row count.
				m_kResultsList.add(kResults);	// data in one row
				// Stores the position of the row in m_kResultsList; getIBISResult uses it as an
				// index into m_kResultsList.
				m_kResultsIndexList.add(new Integer(m_kResultsList.size() - 1));
			}

			catch (ClassCastException f)
			{
				CentralController.logMessage ("Class cast exception in IBISSearchResultsTableModel.createArrayListForSorting()");
			}
		}
	}

	public int     getAccuracyColumnIndex()
	{
		return m_knAccuracyColumnIndex;
	}
	public int  getGeneSelectionColumnIndex()
	{
		return m_knGeneSelectionColumnIndex;
	}

	public int  getPredictorsLabelColumnIndex()
	{
		return m_knPredictorColumnIndex;
	}

	/**
	 * Case labels can use these fields because they are final ints with constant initializers. Any
	 * other column is reported as String.
	 */
	public Class getColumnClass(final int knColumn)
	{
	    switch (knColumn)
	    {
		    case m_knGeneSelectionColumnIndex:
		        return m_kBooleanClass;
		    case m_knPredictorColumnIndex:
		        return m_kStringClass;
		    case m_knAccuracyColumnIndex:
		    case m_knMSEColumnIndex:
		        return m_kDoubleClass;
	    }
		
		return m_kStringClass;
	}

	public int    getColumnCount()    {  return m_knColumnCount;   }
	public String getColumnName(final int knColumn) { return m_kasColumnNames[knColumn]; }
	/**
	 * The array length equals the predictor dimension, so a one-predictor table yields one
	 * identifier per row and a two-predictor table yields two.
	 */
	public int[]  getGeneIdentifiers (final int knRow)
	{
	    final IBISResults kIBISResults = getIBISResult (knRow);
	    final int[]       kGeneIdent = new int [m_knPredictorDimension];
	    
	    if (m_knPredictorDimension == 1)
	    {
	        kGeneIdent[0] = kIBISResults.m_knPredictorOneIdentifier;
	    }
	    else
	    {
	        kGeneIdent[0] = kIBISResults.m_knPredictorOneIdentifier;
	        kGeneIdent[1] = kIBISResults.m_knPredictorTwoIdentifier;
	    }

	    return kGeneIdent;
	}
	
    /**
     * Translates a displayed row through the index list. For example, after sorting, row 0 may
     * hold index 7, which selects the eighth loaded result.
     */
    private IBISResults getIBISResult (final int knRow)
    {
		final Integer     kIndex          = (Integer)m_kResultsIndexList.get (knRow);
		final IBISResults kCurrentResults = (IBISResults)m_kResultsList.get (kIndex.intValue());
		return kCurrentResults;
	}

    /**	Gets an icon depending on the column. Only the predictor column has an icon. */
	public Icon getIcon (final int knRow, final int knColumn)
	{
		// Only the predictor column has an icon. Its choice follows the flag that
		// setClassifierCreated sets.
		if (knColumn == m_knPredictorColumnIndex)
		{
			if (hasClassifierBeenMadeFromPredictor (knRow))
				return Icons.m_kIBISClassifierColorIcon;
			else 
				return Icons.m_kIBISTemporaryClassifierColorIcon;
			
		}
		else
			return null; 
	}

	public int getRowCount()
	{
	     return m_kResultsList.size();
	}

	public Object getValueAt (final int knRow, final int knColumn)
	{
		final IBISResults kCurrentData = getIBISResult (knRow);

		switch (knColumn)
		{
		case m_knGeneSelectionColumnIndex:
			return kCurrentData.m_bIsSelected;

		case m_knPredictorColumnIndex:
		    return kCurrentData.m_ksPredictorLabel;
		    
		case m_knAccuracyColumnIndex:
			return kCurrentData.m_kfAccuracy;

		case m_knMSEColumnIndex:
			return kCurrentData.m_kfMeanSquaredError;
		}

		// Any column outside 0 to 3 shows an empty string.
		return "";
	}


	/**
	 * Counts checked rows, not predictor identifiers; a checked two-predictor row adds 1.
	 */
	public int getNumberOfSelectedPredictors()
	{
	    final ListIterator kIterator = m_kResultsList.listIterator();
	    int                knCount = 0;
	    
		while (kIterator.hasNext())
		{
			if (((IBISResults)kIterator.next()).m_bIsSelected)
				knCount++;			
		}
		
		return knCount;
	}

	public GeneItemIdentifier[] getSelectedGeneListIdentifiers()
		{
	    final ArrayList list = new ArrayList();
	    
		// Walks rows in load order, so the result follows load order and not the current sort.
		for (final Iterator it = m_kResultsList.iterator(); it.hasNext();)
		{
		    final IBISResults res = (IBISResults) it.next();
		    
			if (res.m_bIsSelected)
			{
				final GeneManager manager = CentralController.getGeneManager();
				// add the identifier of each predictor; in the 1-d case there is no second one
				list.add((GeneItemIdentifier)manager.getGene(res.m_knPredictorOneIdentifier).getIdentifier());
				// Each checked two-predictor row contributes two consecutive identifiers. For
				// example, two checked rows give an array of four.
				if (m_knPredictorDimension == 2)
				{
					// get the other identifier
					list.add((GeneItemIdentifier)manager.getGene(res.m_knPredictorTwoIdentifier).getIdentifier());
				}
			}
		}
		
		return (GeneItemIdentifier[]) list.toArray(new GeneItemIdentifier[0]);
	}

	private boolean hasClassifierBeenMadeFromPredictor (final int knRow)
	{
	    final IBISResults kData = getIBISResult (knRow);
	    return kData.m_bHasValidClassifierBeenCreated;
	}


	public boolean isCellEditable (final int knRow, final int knColumn)
	{
		// Only the check box column is editable, which is why setValueAt can cast every value to
		// Boolean.
		if (knColumn == m_knGeneSelectionColumnIndex)
			return true;
		else
			return false;
	}

	public void setClassifierCreated (final int knRow)
	{
	    final IBISResults kData = getIBISResult (knRow);
	    kData.m_bHasValidClassifierBeenCreated = true;
		// Fires an update for the same row number that was passed in, so the row's predictor icon
		// is redrawn.
		fireTableRowsUpdated (knRow, knRow);
	}

	public void setTable (final JTable table)
	{
		m_table = table;
	}

	/**
	 * Stores the check box value, then gives the same value to every other selected row of m_table
	 * that differs. An update event is fired for each changed row.
	 */
	public void setValueAt (final Object value, final int knRow, final int knColumn)
	{
	    final IBISResults kCurrentData = getIBISResult (knRow);		
	    final Boolean 	  kSelected    = (Boolean)value;
		kCurrentData.m_bIsSelected 	   = kSelected;

		fireTableChanged (new TableModelEvent (this, knRow, knRow, knColumn, TableModelEvent.UPDATE));

		// The selected row numbers are passed to getIBISResult as they are, like the edited row.
		final int[] rows = m_table.getSelectedRows();

		for (int n=0; n<rows.length; n++)
		{
	        final int         knCurrentRow       = rows[n];
	        final IBISResults kOtherGeneData     = getIBISResult (knCurrentRow);
			
			if (kOtherGeneData.m_bIsSelected.booleanValue() != kSelected.booleanValue())
			{
				kOtherGeneData.m_bIsSelected = kSelected;
				fireTableChanged (new TableModelEvent (this, knCurrentRow, knCurrentRow, knColumn, TableModelEvent.UPDATE));
			}
		}
	}

	public boolean sortColumn (final int knColumn)
	{
		// The direction flips on every call, whichever column is chosen, so a repeated call on one
		// column alternates ascending and descending order.
		m_bAscendingSort = !m_bAscendingSort;

		final IBISSearchResultsTableModel.ListComparator kComparator = new IBISSearchResultsTableModel.ListComparator (knColumn, m_bAscendingSort);
		// Only the index list is sorted; the result objects stay in load order.
		Collections.sort (m_kResultsIndexList, kComparator);
		return m_bAscendingSort;
	}

	/**
	 * Orders index keys by the value that the compared column shows for each key's result.
	 */
	public class ListComparator extends AssociationComparator
	{
		public ListComparator (final int knColumnToCompare, final boolean   bOrderedAsIncreasing)
		{
			super (knColumnToCompare, bOrderedAsIncreasing);
		}
		
		public Object getComparableObject (final Object kKey)
		{
			final Integer     kIndex = (Integer) kKey;
			final IBISResults kData	= (IBISResults)m_kResultsList.get (kIndex.intValue());

			// return the cell value of the compared column
			switch (m_knColumnToCompare)
			{
			case m_knGeneSelectionColumnIndex:
				return kData.m_bIsSelected;

			case m_knPredictorColumnIndex:
			    return kData.m_ksPredictorLabel;

			case m_knAccuracyColumnIndex:
				return kData.m_kfAccuracy;

			case m_knMSEColumnIndex:
				return kData.m_kfMeanSquaredError;

			}

			// An unknown column gives null as the comparable value.
			return null;
		}

	}

}
