package mmc.table;

////////////////////////////////////////////////////////////////////////////////////////////////////
// Class : AbstractEditableTableModel                                                             //
//                                                                                                //
// This class is the base class for editable tabular data sources.                               //
//                                                                                                //
// To construct a custom editable tabular data source, extend this class, then implement the      //
// methods of the EditableTableModel and TableModel interfaces.                                   //
////////////////////////////////////////////////////////////////////////////////////////////////////

public abstract class AbstractEditableTableModel extends AbstractTableModel implements EditableTableModel
{
}
