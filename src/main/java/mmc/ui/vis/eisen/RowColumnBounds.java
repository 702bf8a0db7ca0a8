/*
 * Holds a row range and a column range, each with its start no greater than its end and clamped to
 * 0 through the row or column count. The counts are final and stored before setRow and setColumn
 * run, because both clamp against them. The single-value setters store values unchecked.
 */
package mmc.ui.vis.eisen;

import mmc.ui.CentralController;

/**
 * Numbers used internally defined by mapping.
 */
class RowColumnBounds
{
	private int m_nStartRow;
	private int m_nEndRow;

	private int m_nStartColumn;
	private int m_nEndColumn;

	private final int m_knRowCount;
	private final int m_knColumnCount;

	//--------------------------------------------------------------------
	RowColumnBounds(int nRowCount, int nColumnCount,
		int nStartRow, int nEndRow, int nStartColumn, int nEndColumn)
	{
		m_knRowCount = nRowCount;
		m_knColumnCount = nColumnCount;
		setRow(nStartRow, nEndRow);
		setColumn(nStartColumn, nEndColumn);
	}


	public final void setRow(int nStartRow, int nEndRow)
	{
		//  Always start at the top.
		if (nStartRow > nEndRow)
		{
			int nTemp = nStartRow;
			nStartRow = nEndRow;
			nEndRow = nTemp;
		}

		// Values below 1 become 0 and values above the count become the count. For example, with
		// 10 rows, setRow(12, -3) swaps to start -3, end 12, giving start 0 and end 10.
		if (nStartRow < 1)
		{ setStartRow(0); }
		else if (nStartRow > m_knRowCount)
		{ setStartRow(m_knRowCount); }
		else
		{ setStartRow(nStartRow); }

		if (nEndRow < 1)
		{ setEndRow(0); }
		else if (nEndRow > m_knRowCount)
		{ setEndRow(m_knRowCount); }
		else
		{ setEndRow(nEndRow); }
	}

	public final void setColumn(int nStartColumn, int nEndColumn)
	{
		//  Always start on the left.
		if (nStartColumn > nEndColumn)
		{
			int nTemp = nStartColumn;
			nStartColumn = nEndColumn;
			nEndColumn = nTemp;
		}

		if (nStartColumn < 1)
		{ setStartColumn(0); }
		else if (nStartColumn > m_knColumnCount)
		{ setStartColumn(m_knColumnCount); }
		else
		{ setStartColumn(nStartColumn); }

		if (nEndColumn < 1)
		{ setEndColumn(0); }
		else if (nEndColumn > m_knColumnCount)
		{ setEndColumn(m_knColumnCount); }
		else
		{ setEndColumn(nEndColumn); }
	}

	/**
	 * Unlike setRow and setColumn, this and the other single setters skip both the swap and the
	 * clamp.
	 */
	public final void setStartRow(int nStartRow)
	{
		m_nStartRow = nStartRow;
	}

	public final void setEndRow(int nEndRow)
	{
		m_nEndRow = nEndRow;
	}

	public final void setStartColumn(int nStartColumn)
	{
		m_nStartColumn = nStartColumn;
	}

	public final void setEndColumn(int nEndColumn)
	{
		m_nEndColumn = nEndColumn;
	}

	public final int getStartRow()
	{
		return m_nStartRow;
	}

	public final int getEndRow()
	{
		return m_nEndRow;
	}

	public final int getStartColumn()
	{
		return m_nStartColumn;
	}

	public final int getEndColumn()
	{
		return m_nEndColumn;
	}

	public void display()
	{
		CentralController.logMessage("Start row: " + m_nStartRow + " End row: " + m_nEndRow);

		CentralController.logMessage("Start column: " + m_nStartColumn +
		                             " End column " + m_nEndColumn);
	}

}
