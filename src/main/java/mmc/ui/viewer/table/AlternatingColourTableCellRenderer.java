package mmc.ui.viewer.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Оформление ячеек таблицы с разными цветами для четных/нечетных строк.
 */
public class AlternatingColourTableCellRenderer extends TableCellRenderer 
{
	//Private members

	/** Цвет нечетных строк */
	private final Color m_kOddNumberedRowColour;
	/** Цвет четных строк */
	private final Color m_kEventNumberedRowColour;

	/**
	 * Оформление ячеек таблицы с разными цветами для четных/нечетных строк.
	 * @param m_kEventNumberedRowColour Цвет четных строк.
	 * @param krOddNumberedRowColour Цвет нечетных строк.
	 */
	public AlternatingColourTableCellRenderer(
			final Color m_kEventNumberedRowColour,
			final Color krOddNumberedRowColour)
	{
		// Parameter order is even colour first, then odd colour.
		super();
		m_kOddNumberedRowColour = krOddNumberedRowColour;
		this.m_kEventNumberedRowColour = m_kEventNumberedRowColour;
	}

	// inherited methods

	/**
	 * Возвращает Component, используемый для отрисовки ячейки. 
	 * Стиль ячейки зависит от номера строки в таблице.
	 */
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean bIsSelected,
			boolean bHasFocus,
			int nRow,
			int nColumn)

	{
		// The superclass call sets text and selection colours first; only the background is
		// changed after it.
		super.getTableCellRendererComponent(table,value,bIsSelected,bHasFocus,nRow,nColumn);

		// Selected rows keep the selection background from the superclass.
		if (!bIsSelected) 
		{
			// Row 0 counts as even. nRow is the row index passed in by the table.
			if ((nRow % 2) == 0)

				// even row
				setBackground(m_kEventNumberedRowColour);
			else
				// odd row
				setBackground(m_kOddNumberedRowColour);
		}

		return this;
	}
}
