package mmc.table;

import java.io.IOException;
import java.io.Writer;

/**
 * <p>Description: </p>
 * The mmc.table.TableWriter interface defines a TableModel writer.  Objects
 * implementing this interface define a writer that writes out TableModel
 * instances to a supplied java.io.Writer.
 */

public interface TableWriter
{
    /**
     * <p>Description: </p>
     * The method that actually performs the write for the
     * given mmc.table.TableModel object.
     * 
     * @param   writer      The java.io.Writer to which we wish to
     *                      write the given TableModel.
     * @param   format      The file format string, one of (and 
     *                      defined by) the descriptions and formats
     *                      supported by the writer implementation.
     * @param   model       The mmc.table.TableModel object to
     *                      write to the given Writer.
     * 
     * @throws  java.io.IOException
     */
	public void
    write(Writer writer, String format, TableModel model)
	  throws IOException;
}
