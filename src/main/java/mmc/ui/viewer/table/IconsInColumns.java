package mmc.ui.viewer.table;

import javax.swing.Icon;

/**
 * Интерфейс, используемый таблицами для расстановки иконок по 
 * соответствущим ячейкам.
 */
public interface IconsInColumns
{
	/**
	 * Используется для получения иконки по указанным координатам.
	 * @param nRow Индекс строки, в которой находится ячейка таблицы.
	 * @param nColumn Индекс колонки, в которой находится ячейка таблицы.
	 * @return (Icon) Иконка соответствующая ячейке.
	 */
	Icon getIcon(int nRow, int nColumn);
}
