/*
 * Stand-in for JClass TableDataModel (com.klg.jclass.table), written from the project's callers
 * only: the cells and the row and column labels that a JCTable shows.
 */
package com.klg.jclass.table;

public interface TableDataModel {
    int getNumRows();

    int getNumColumns();

    Object getTableDataItem(int row, int column);

    Object getTableRowLabel(int row);

    Object getTableColumnLabel(int column);

    void addTableDataListener(JCTableDataListener listener);

    void removeTableDataListener(JCTableDataListener listener);
}
