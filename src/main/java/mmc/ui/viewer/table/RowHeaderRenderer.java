/*
 * Renders each row label of a list used as a table's row header, styled like that table's column
 * header. The constructor copies the header's colours and font once. Each render call only sets
 * the text and returns the same shared label, ignoring selection and focus.
 */
package mmc.ui.viewer.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;

/**
 * Класс, используемый для отрисовки ячеек в левом столбце таблиц.
 */
public class RowHeaderRenderer extends JLabel implements ListCellRenderer 
{

	public RowHeaderRenderer(JTable oTable) 
	{
		JTableHeader oHeader = oTable.getTableHeader();
		setOpaque(true);
		setBorder(
		new CompoundBorder(UIManager.getBorder("TableHeader.cellBorder"), 
				new EmptyBorder(0,5,0,5))
		);
		
		setHorizontalAlignment(SwingConstants.CENTER);
		setForeground(oHeader.getForeground());
		setBackground(oHeader.getBackground());
		setFont(oHeader.getFont());
	}

	/**
	 * Формирует подписи к строкам.
	 */
	public Component getListCellRendererComponent( JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus )
	{
		// A null value gives an empty label instead of failing on toString.
		String sRowHeaderName = "";
		if (value != null)
		{
			sRowHeaderName = value.toString();
		}
		setText(sRowHeaderName);
		return this;
	}
}
