package mmc.table;

////////////////////////////////////////////////////////////////////////////////////////////////////
// Class : AbstractTableModel                                                                     //
//                                                                                                //
// This class is the base class for tabular data sources.                                        //
//                                                                                                //
// To construct a custom tabular data source, extend this class, then implement the methods of   //
// the TableModel interface.                                                                      //
////////////////////////////////////////////////////////////////////////////////////////////////////

public abstract class AbstractTableModel implements TableModel
{
	/**
	 * Subclasses have nothing to set up here. This class implements none of the TableModel
	 * methods, so a subclass must supply all of them.
	 */
	public AbstractTableModel()
	{
	}
}
