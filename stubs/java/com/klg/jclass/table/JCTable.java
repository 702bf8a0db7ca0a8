/*
 * Stand-in for JClass JCTable (com.klg.jclass.table), written from the project's callers only:
 * a read-only, scrolling grid of a TableDataModel, with the row labels in the first column and
 * the column labels as headers. Setting the model (the same one, too) reads it again.
 */
package com.klg.jclass.table;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class JCTable extends JComponent {
    private TableDataModel data;

    private final AbstractTableModel shown = new AbstractTableModel() {
        public int getRowCount() {
            return data == null ? 0 : data.getNumRows();
        }

        public int getColumnCount() {
            return data == null ? 0 : data.getNumColumns() + 1;
        }

        public String getColumnName(int column) {
            return column == 0 ? "" : text(data.getTableColumnLabel(column - 1));
        }

        public Object getValueAt(int row, int column) {
            return text(column == 0 ? data.getTableRowLabel(row) : data.getTableDataItem(row, column - 1));
        }
    };

    public JCTable() {
        setLayout(new BorderLayout());
        JTable table = new JTable(shown);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    public void setDataSource(TableDataModel model) {
        data = model;
        shown.fireTableStructureChanged();
    }

    public TableDataModel getDataSource() {
        return data;
    }
}
