package mmc.table;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;

import mmc.util.TextUtilities;

////////////////////////////////////////////////////////////////////////////////////////////////////
// Class : DelimitedTextParser                                                                    //
//                                                                                                //
// This class can be used to parse delimited text files into a Table object. The files should be  //
// in a format somewhat similar to Excel. The delimiter characters must be ASCII characters.      //
//                                                                                                //
// The following is an example of a delimited text file that DelimitedTextParser can handle.     //
//                                                                                                //
// a,d,c,d,e                                                                                      //
// 1.2,1.3,1.4,1.5,1.6                                                                            //
// 2.1,2.3,2.4,2.5,2.6                                                                            //
// Here, the values are delimited by the comma character.                                         //
//                                                                                                //
// The following is another example of a delimited text file that DelimitedTextParser can        //
// handle.                                                                                        //
//                                                                                                //
// ;a;b;c;d;e                                                                                     //
// a;1.1;1.2;1.3;1.4;1.5                                                                          //
// b;2.1;2.2;2.3;2.4;2.5                                                                          //
// c;3.1;3.2;3.3;3.4;3.5                                                                          //
// Here, the values are delimited by the semi-colon character.                                    //
////////////////////////////////////////////////////////////////////////////////////////////////////

public class DelimitedTextParser implements TableFormatParser
{
	// Used by autoDetectContents().
	private static final int m_knContainsPeanuts = 0x00;
	/**
	 * Each flag is a separate bit so autoDetectContents can OR them together. A result equal to
	 * m_knContainsPeanuts means the list had no entries.
	 */
	private static final int m_knContainsEmpty   = 0x01;
	private static final int m_knContainsText    = 0x02;
	private static final int m_knContainsNumber  = 0x04;

////////////////////////////////////////////////////////////////////////////////////////////////////

	public void parse(Reader reader, EditableTableModel model) throws IOException
	{
		// Both file header and row header values can be empty or number. Gather all data first, then
		// decide from the contents of the headers.

		BufferedReader buffered  = (reader instanceof BufferedReader) ? (BufferedReader) reader : new BufferedReader(reader);
		String firstLine         = buffered.readLine();                           // The first line of the data source.
		String secondLine        = buffered.readLine();                           // The second line of the data source.
		// The delimiter is guessed from the second line when there is one, because the first line
		// may be a header whose entries differ from the data.
		String sampleLine        = (secondLine == null) ? firstLine : secondLine; // The second line or the first line if the data source had only one line.
		int delimiter            = TextUtilities.findDelimiter(sampleLine);       // The ASCII value of the delimiter found in the data source.
		ArrayList fileHeaderLine = parseLine(firstLine, delimiter);               // The first row of the delimited text file (could possibly be all nulls).
		// The corner entry is split off so the rest of the first line lines up with the data
		// columns. It is put back later only in the cases that need it.
		String cornerEntry       = (String) fileHeaderLine.remove(0);             // The very first entry. Can be either null if empty or a number or literal text.

		ArrayList rowHeaderEntries = new ArrayList(); // The first entry of each remaining line (after the file header line is removed).

		// Each line must hold one entry per data column plus one row header entry. For example, a
		// first line of 6 entries gives 5 data columns.
		int expectedSize = fileHeaderLine.size() + 1;

		model.clear();
		model.setColumnCount(expectedSize - 1);

		// Separate the lines into the row header and the data columns.

		if(secondLine != null)
		{
			ArrayList validLine = parseLine(secondLine, delimiter);

			// A line whose entry count differs from the first line stops the parse, and the rows
			// added so far stay in the model.
			if(validLine.size() != expectedSize) throw new RuntimeException("Incorrect line size.");

			// The first entry is kept aside as a possible row name. addRow relies on it being
			// gone, so that list indices match model columns.
			rowHeaderEntries.add(validLine.remove(0));

			addRow(model, validLine); // The row header entry was removed from the line above.
		}

		// Note that we read line-by-line instead of reading by character.

		while(true)
		{
			// Lines are read until readLine returns null.
			String secondaryLine = buffered.readLine();

			if(secondaryLine == null) break;

			ArrayList validLine = parseLine(secondaryLine, delimiter);

			if(validLine.size() != expectedSize) throw new RuntimeException("Incorrect line size.");

			rowHeaderEntries.add(validLine.remove(0));

			addRow(model, validLine); // The row header entry was removed from the line above.
		}

		// If the corner, column header, and row header entries contain no text, then it is assumed that
		// there is no header; further assumed that the file comprises of data only.

		ArrayList cornerEntries = new ArrayList();

		cornerEntries.add(cornerEntry);

		// Each header region is classed on its own. Only text (an entry Double.parseDouble
		// rejects) marks a region as a header; empty and numeric entries do not.
		int cornerHeader = autoDetectContents(cornerEntries);
		int columnHeader = autoDetectContents(fileHeaderLine);
		int rowHeader    = autoDetectContents(rowHeaderEntries);

		// With no text anywhere, the first column and the first line are data. Both are put back
		// as numbers, so the model gains one column and one row.
		if(!contains(columnHeader, m_knContainsText) && !contains(rowHeader, m_knContainsText) && !contains(cornerHeader, m_knContainsText))
		{
			// No headers.

			insertColumn(model, 0, rowHeaderEntries);

			// Putting the corner back in front makes the list as long as the widened model, which
			// insertRow reads by column index.
			fileHeaderLine.add(0, cornerEntry);

			insertRow(model, 0, fileHeaderLine);
		}
		else if(!contains(columnHeader, m_knContainsText) && !contains(rowHeader, m_knContainsText))
		{
			// Only the corner entry contains text; the first line is used as the column names.

			insertColumn(model, 0, rowHeaderEntries);

			fileHeaderLine.add(0, cornerEntry);

			// The whole first line, corner included, becomes column names. The first column stays
			// as numeric data.
			setColumnNames(model, fileHeaderLine);
		}
		else if(contains(columnHeader, m_knContainsText) && !contains(rowHeader, m_knContainsText))
		{
			// The column header contains text but the row header does not.

			insertColumn(model, 0, rowHeaderEntries);

			fileHeaderLine.add(0, cornerEntry);

			setColumnNames(model, fileHeaderLine);
		}
		else if(!contains(columnHeader, m_knContainsText) && contains(rowHeader, m_knContainsText))
		{
			// Without the corner, the first line matches the model width, since no row header
			// column has been added in this case.
			insertRow(model, 0, fileHeaderLine);

			// The corner becomes the name of the reinserted first row, which keeps the names
			// aligned with the model rows.
			rowHeaderEntries.add(0, cornerEntry);

			setRowNames(model, rowHeaderEntries);
		}
		else
		{
			// With text on both sides, the first column and first line are used only as names,
			// never as data. The corner entry is dropped.
			setRowNames(model, rowHeaderEntries);
			setColumnNames(model, fileHeaderLine);
		}
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	private static void addRow(EditableTableModel model, ArrayList parsedLine)
	{
		// The new row is taken to be the last one. Entries are read by model column, so the list
		// needs at least getColumnCount entries.
		model.addRow();

		int rowIndex         = model.getRowCount() - 1;
		int columnCount      = model.getColumnCount();
		String stringElement = null;
		double dValue        = 0;

		for(int columnIndex = 0; columnIndex < columnCount; columnIndex++)
		{
			stringElement = (String) parsedLine.get(columnIndex);

			if(stringElement != null)
			{
				// A non-null entry that is not a number throws NumberFormatException. A null entry
				// leaves its cell unset.
				dValue = Double.valueOf(stringElement).doubleValue();

				model.setValueAt(rowIndex, columnIndex, new Double(dValue));
			}
			// else column is empty...do nothing.
		}
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	private static int autoDetectContents(ArrayList toCheck)
	{
		// Returns the OR of the flags over all entries. For example, [null, "1.5", "x"] gives
		// 0x07, and an empty list gives 0x00.
		int toReturn = m_knContainsPeanuts;
		int nSize = toCheck.size();

		for(int i = 0; i < nSize; i++)
		{
			String element = (String) toCheck.get(i);

			if(element == null) toReturn |= m_knContainsEmpty;
			else
			{
				try
				{
					Double.parseDouble(element);

					toReturn |= m_knContainsNumber;
				}
				catch(NumberFormatException exception)
				{
					toReturn |= m_knContainsText;
				}
			}
		}

		return toReturn;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	private static boolean contains(int flag, int contains)
	{
		// True when any bit of contains is also set in flag.
		return (flag & contains) != 0;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	public static StreamTokenizer createTokenizer(Reader reader, int delimiter)
	{
		StreamTokenizer toReturn = new StreamTokenizer(reader);

		// resetSyntax makes every character ordinary and turns off number parsing, so numbers
		// arrive as words and keep their exact text.
		toReturn.resetSyntax();

		toReturn.wordChars('a', 'z');
		toReturn.wordChars('A', 'Z');
		// Space is a word character, so spaces inside an entry stay part of it. Tab and other
		// control characters stay ordinary, and parseLine drops them unless one is the delimiter.
		toReturn.wordChars(32, 127);    // From Space to DEL.
        toReturn.wordChars(160, 255);   // From Non-Break-Space to Latin-Small-Letter-Y-Diaeresis.
        // The quote characters are set after the word ranges so that they override them. A quoted
        // entry comes back whole, with any delimiters inside it.
        toReturn.quoteChar('"');
        toReturn.quoteChar('\'');
        // A line feed arrives as TT_EOL, which parseLine ignores because each call gets a single
        // line.
        toReturn.eolIsSignificant(true);

		// This must come after wordChars, since a delimiter between 32 and 127 would otherwise be
		// read as part of a word.
		toReturn.ordinaryChar(delimiter);
		// A carriage return left over from a CRLF line ending is skipped rather than read as a
		// token.
		toReturn.whitespaceChars(13, 13); // Carriage return.

		return toReturn;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	private static void insertColumn(EditableTableModel model, int columnIndex, ArrayList toCheck)
	{
		model.insertColumn(columnIndex);

		int length = model.getRowCount();
		String element = null;
		double dValue = 0;

		for(int rowIndex = 0; rowIndex < length; rowIndex++)
		{
			element = (String) toCheck.get(rowIndex);

			if(element != null)
			{
				dValue = Double.valueOf(element).doubleValue();

				model.setValueAt(rowIndex, columnIndex, new Double(dValue));
			}
			// else column is empty...do nothing.
		}
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	private static void insertRow(EditableTableModel model, int nRowIndex, ArrayList m)
	{
		model.insertRow(nRowIndex);

		int nSize = model.getColumnCount();
		String number = null;
		double dNumber = 0;

		for(int i = 0; i < nSize; i++)
		{
			number = (String) m.get(i);

			if(number != null)
			{
				dNumber = Double.valueOf(number).doubleValue();

				model.setValueAt(nRowIndex, i, new Double(dNumber));
			}
			// else column is empty...do nothing.
		}
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	public static ArrayList parseLine(String line, int delimiter) throws IOException
	{
		// Returns one entry per field, with null for an empty field. For example, "1,,3" gives
		// ["1", null, "3"], "a," gives ["a", null], and an empty line gives [null].
		ArrayList toReturn = new ArrayList(); // All entries parsed from the input line will be stuffed here in the order in which they appear.

		StreamTokenizer tokenizer = createTokenizer(new StringReader(line), delimiter);

		boolean insertNullFlag = true;

		// The flag indicates whether a null is inserted for an empty entry when the next delimiter or
		// the end of the line is reached.

		while(true)
		{
			if(tokenizer.nextToken() == StreamTokenizer.TT_EOF)
			{
				if(insertNullFlag) toReturn.add(null); // If the flag is still up when the last element (that occupies the outermost column) is reached, insert null.

				break;
			}
			else
			{
				switch(tokenizer.ttype)
				{
					// TT_NUMBER cannot occur here, since resetSyntax turned off number parsing.
					case -3: // StreamTokenizer.TT_WORD
					case -2: // StreamTokenizer.TT_NUMBER

					// A quote character as the token type means sval holds the quoted text without
					// its quotes.
					case '"':
					case '\'':

						toReturn.add(tokenizer.sval); // Word or quoted entry.

						insertNullFlag = false;

						break;

					default:

						// Two tokens with no delimiter between them, such as a quoted part
						// followed by plain text, become two separate entries, which changes the
						// line length.
						if(tokenizer.ttype == delimiter)
						{
							if(insertNullFlag) toReturn.add(null); // If the flag is still up when a consecutive delimiter is reached, insert null.

							// Delimiter encountered. Alert the insertNullFlag.

							insertNullFlag = true;
						}

						break;
				}
			}
		}

		return toReturn;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	private static void setColumnNames(EditableTableModel model, ArrayList toCheck)
	{
		int nColumnCount = model.getColumnCount();

		String name = null;

		for(int nColumnIndex = 0; nColumnIndex < nColumnCount; nColumnIndex++)
		{
			// The list needs one entry per model column. A null entry leaves that column's current
			// name in place.
			name = (String) toCheck.get(nColumnIndex);

			if(name != null)          model.setColumnName(nColumnIndex, name);
		}
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	private static void setRowNames(EditableTableModel model, ArrayList toCheck)
	{
		int rowCount = model.getRowCount();
		String name  = null;

		for(int rowIndex = 0; rowIndex < rowCount; rowIndex++)
		{
			// The list needs one entry per model row. A null entry leaves that row's current name
			// in place.
			name = (String) toCheck.get(rowIndex);

			if(name != null) model.setRowName(rowIndex, name);
		}
	}
}
