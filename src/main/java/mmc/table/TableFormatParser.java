package mmc.table;

import java.io.IOException;
import java.io.Reader;

////////////////////////////////////////////////////////////////////////////////////////////////////
// Interface: TableFormatParser.java                                                              //
//                                                                                                //
// This interface mandates the parsing of a particular table format by informing the table what   //
// cell to add a value where.                                                                     //
////////////////////////////////////////////////////////////////////////////////////////////////////

public interface TableFormatParser
{
	/**
	 * Both parsers shown clear the model before filling it and leave the reader open, so the
	 * caller owns the reader and closes it.
	 */
	public abstract void parse(Reader reader, EditableTableModel editableTable) throws IOException;
}
