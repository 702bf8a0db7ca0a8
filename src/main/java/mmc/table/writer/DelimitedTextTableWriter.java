/*
 * Writes a TableModel as delimited text to a Writer. It writes an optional prefix, a header line
 * of column names, then one line per row with the row name and each cell, separated by the
 * delimiter character given at construction. The three-argument write calls the four-argument form
 * with row numbering off. Each name and cell passes through stringify before being written, and
 * the writer is flushed at the end.
 */
package mmc.table.writer;

import java.io.IOException;
import java.io.Writer;

import mmc.table.TableModel;
import mmc.table.TableWriter;

public class DelimitedTextTableWriter implements TableWriter
{
  private final char m_knDelimiter;
  
  /**
   * Constructor
   * 
   * @param nDelimiter Delimiter between values.
   */
  public DelimitedTextTableWriter( final char nDelimiter )
  {
    m_knDelimiter = nDelimiter;
  }
  
  /** 
   * Implements <code>TableWriter.write()</code>.
   */
  public void write( final Writer kWriter, final String strPrefix, final TableModel kModel )
    throws IOException
  {
    write( kWriter, strPrefix, kModel, false );
  }

  public void write( final Writer kWriter, final String strPrefix, final TableModel kModel, 
                     final boolean bWriteRowNumbers )
    throws IOException
  { 
    final int unRowCount    = kModel.getRowCount();
    final int unColumnCount = kModel.getColumnCount();

    if ( strPrefix != null )
    {
      kWriter.write( strPrefix );
    }
    
    // Each column name is preceded by a delimiter, so the header starts with an empty cell that
    // lines up with the row-name column; with ',' and columns A and B the header is ,A,B.
    for ( int unColumn = 0; unColumn != unColumnCount; unColumn++ )
    {
      kWriter.write( m_knDelimiter );
      kWriter.write( stringify( kModel.getColumnName( unColumn )));
    }
    kWriter.write( "\n" );
    
    for ( int unRow = 0; unRow != unRowCount; unRow++ )
    {
      if ( bWriteRowNumbers )
      {
        // With numbering on, each line begins with a zero-based label such as Row 0 and a
        // delimiter, before the row name.
        kWriter.write( "Row " + unRow + m_knDelimiter );
      }
      kWriter.write( stringify( kModel.getRowName( unRow )));
      
      for ( int unColumn = 0; unColumn != unColumnCount; unColumn++ )
      {
        kWriter.write( m_knDelimiter );
        
        final Object kObject = kModel.getValueAt( unRow, unColumn );
        // A null value leaves an empty cell. Other values go out via toString(), passing
        // through stringify.
        if ( kObject != null ) { kWriter.write( stringify( kObject.toString() )); }
      }
      
      kWriter.write( "\n" );
    }
    
    kWriter.flush();
  }
  
  /**
   * Converts a string to an export-able form.
   * 
   * @param strVal String to convert.
   * @return Converted string.
   */
  private String stringify( final String strVal )
  {
    if ( strVal == null )
    {
      return "";
    }
    
    // Only the delimiter triggers quoting: with ',' the value a,b is written as "a,b" while a;b is
    // left as it is.
    if ( strVal.indexOf( m_knDelimiter ) != -1 )
    {
      return "\"" + strVal + "\"";
    }
    return strVal;
  }
}
