package mmc.ui.preferences;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * AbstractUserPreferences utilities.
 * 
 */
public class Utilities
{

	/**
	 * Converts a size to a string.
	 */
	public static final String convertSizeToString (int width,
		int height)
	{
		// Produces "width,height", for example 640 and 480 give "640,480", which
		// convertStringToSize reads back.
		StringBuffer	stringBuffer;
		String	stringToReturn;


		stringBuffer = new StringBuffer();

		stringBuffer.append(width);
		stringBuffer.append(',');
		stringBuffer.append(height);

		stringToReturn = stringBuffer.toString();

		return( stringToReturn );
	} // end convertSizeToString(int, int)



	/**
	 * Converts a string to a size.
	 * 
	 * @exception	IllegalArgumentException	throws an
	 *     exception if the string does not represent a size
	 */
	public static final Dimension convertStringToSize (String
		sizeToParse)
	{
		// Verify the parameter.
		if (sizeToParse == null)
		{
			// Null means "not stored". Callers test for it and keep the component's current or
			// default geometry.
			return( null );
		}

		// Separate the width and height.
		Dimension	dimension;
		int	index;
		int	width;
		int	height;


		// Splits at the first comma only. "640,480,1" leaves "480,1" as the height, which fails to
		// parse, and an empty string has no comma, so both throw.
		index = sizeToParse.indexOf(',');

		if (index == -1)
		{
			throw new IllegalArgumentException(
				"String value does not represent a size: " +
				sizeToParse);
		}

		String	value1;
		String	value2;


		value1 = sizeToParse.substring(0, index);
		value2 = sizeToParse.substring(index + 1);

		// Try converting the size components.
		try
		{
			// new Integer accepts a leading sign but not spaces or values outside int range, so
			// "-5,10" parses while "640, 480" throws.
			width = (new Integer(value1)).intValue();
			height = (new Integer(value2)).intValue();
		}
		catch (NumberFormatException exception)
		{
			throw new IllegalArgumentException(
				"String value does not represent a size: " +
				sizeToParse);
		}

		// Create the dimension using the size components.
		dimension = new Dimension(width, height);

		// Return the converted dimension.
		return( dimension );
	} // end convertStringToSize()



	/**
	 * Converts a point to a string.
	 */
	public static final String convertLocationToString (int x,
		int y)
	{
		StringBuffer	stringBuffer;
		String	stringToReturn;


		stringBuffer = new StringBuffer();

		stringBuffer.append(x);
		stringBuffer.append(',');
		stringBuffer.append(y);

		stringToReturn = stringBuffer.toString();

		return( stringToReturn );
	} // end convertLocationToString(int, int)



	/**
	 * Converts a string to a point.
	 * 
	 * @exception	IllegalArgumentException	throws an
	 *     exception if the string does not represent a point
	 */
	public static final Point convertStringToLocation (String
		locationToParse)
	{
		// Verify the parameter.
		if (locationToParse == null)
		{
			return( null );
		}

		// Separate the x- and y-coordinates.
		Point	point;
		int	index;
		int	x;
		int	y;


		// Splits at the first comma, so "10,20,30" fails on the y part.
		index = locationToParse.indexOf(',');

		if (index == -1)
		{
			throw new IllegalArgumentException(
				"String value does not represent a location: " +
				locationToParse);
		}

		String	value1;
		String	value2;


		value1 = locationToParse.substring(0, index);
		value2 = locationToParse.substring(index + 1);

		// Try converting the location components.
		try
		{
			x = (new Integer(value1)).intValue();
			y = (new Integer(value2)).intValue();
		}
		catch (NumberFormatException exception)
		{
			throw new IllegalArgumentException(
				"String value does not represent a location: " +
				locationToParse);
		}

		// Create the point using the point coordinates.
		point = new Point(x, y);

		// Return the converted point.
		return( point );
	} // end convertStringToLocation()



	/**
	 * Converts a rectangle to a string.
	 */
	public static final String convertBoundsToString (int x, int y,
		int width, int height)
	{
		StringBuffer	stringBuffer;
		String	stringToReturn;


		stringBuffer = new StringBuffer();

		// The order x, y, width, height must match the order convertStringToBounds reads.
		stringBuffer.append(x);
		stringBuffer.append(',');
		stringBuffer.append(y);
		stringBuffer.append(',');
		stringBuffer.append(width);
		stringBuffer.append(',');
		stringBuffer.append(height);

		stringToReturn = stringBuffer.toString();

		return( stringToReturn );
	} // end convertBoundsToString(int, int, int, int)



	/**
	 * Converts a string to a rectangle.
	 * 
	 * @exception	IllegalArgumentException	throws an
	 *     exception if the string does not represent a bounds
	 */
	public static final Rectangle convertStringToBounds (String 
		boundsToParse)
	{
		// Verify the parameter.
		if (boundsToParse == null)
		{
			return( null );
		}

		// Separate the bounds components.
		StringTokenizer	tokenizer;


		// StringTokenizer skips empty tokens, so "10,,20,300,200" gives (10, 20, 300, 200). Tokens
		// after the fourth are ignored. An empty string runs out of tokens and throws
		// IllegalArgumentException.
		tokenizer = new StringTokenizer(boundsToParse, ",");

		Rectangle	bounds;


		bounds = new Rectangle();

		// Try converting the bounds components.
		try
		{
			bounds.x = (new Integer(tokenizer.nextToken())).intValue();
			bounds.y = (new Integer(tokenizer.nextToken())).intValue();
			bounds.width = (new Integer(tokenizer.nextToken())).intValue();
			bounds.height = (new Integer(tokenizer.nextToken())).intValue();
		}
		catch (NumberFormatException exception)
		{
			throw new IllegalArgumentException(
				"String value does not represent a bounds: " +
				boundsToParse);
		}
		catch (NoSuchElementException exception)
		{
			throw new IllegalArgumentException(
				"String value does not represent a bounds: " +
				boundsToParse);
		}

		// Return the converted bounds.
		return( bounds );
	} // end convertStringToBounds()



	/**
	 * Converts a comma-delimited list into an array.
	 * 
	 * @param   stringDoubleList                the comma-delimited list
	 * @param   doubleDefaultValues             the default array of double
	 *                                          values
	 */
	public static final double[] getDoubleArrayValues (
		String stringDoubleList,
		double[] doubleDefaultValues)
	{
		// If the list exists, parse it.
		if (stringDoubleList != null)
		{
			double[]	doubleValues;
			List	stringList;
			StringTokenizer	tokenizer;


			// Save the elements of the comma-delimited list
			// into an object to make it easier to use.
			stringList = new ArrayList();
			// An empty string gives no tokens, so the result is an empty array, not the default.
			tokenizer = new StringTokenizer(stringDoubleList, ",");

			while (tokenizer.hasMoreTokens())
			{
				stringList.add(tokenizer.nextToken());
			}

			// Convert the comma-delimited list into a array of doubles.
			int	iSize;


			iSize = stringList.size();
			doubleValues = doubleDefaultValues;
			try
			{
				doubleValues = new double[iSize];
				for (int i = 0; i < iSize; i++)
				{
					doubleValues[i] = 
						Double.parseDouble((String)(stringList.get(i)));
				}
			}
			catch (NumberFormatException exception)
			{
				// One bad element discards the whole list, so "1.5,x" returns the caller's own
				// default array.
				doubleValues = doubleDefaultValues;
			}
			return( doubleValues );
		}

		// If no list exists, return the default value.
		return( doubleDefaultValues );
	} // end getDoubleArrayValues()



	/**
	 * Retrieves the double value associated with the property.  If
	 * the property does not contain a convertible double value, the
	 * method returns the doubleDefaultValue parameter.
	 * 
	 * @param   stringDouble                    the string that might
	 *                                          represent a double
	 * @param   doubleDefaultValue              the default double value
	 *                                          to use in case the string
	 *                                          does not represent a
	 *                                          double
	 */
	public static final double getDoubleValue (String stringDouble,
		double doubleDefaultValue)
	{
		// Check to see if the property contains a value.
		double	rtnDouble;


		if (stringDouble == null)
		{
			rtnDouble = doubleDefaultValue;
		}
		else
		{
			rtnDouble = doubleDefaultValue;
			try
			{
				// Double.parseDouble ignores surrounding whitespace and accepts "NaN" and
				// "Infinity", so " 2.5" gives 2.5.
				rtnDouble = Double.parseDouble(stringDouble);
			}
			catch (NumberFormatException numberFormatException)
			{
				rtnDouble = doubleDefaultValue;
			}
		}

		// Return the value.
		return( rtnDouble );
	}  /* end getDoubleValue() */



	/**
	 * Converts a comma-delimited list into an array.
	 * 
	 * @param   stringIntList                the comma-delimited list
	 * @param   intDefaultValues             the default array of integer
	 *                                          values
	 */
	public static final int[] getIntArrayValues (String stringIntList,
		int[] intDefaultValues)
	{
		// If the list exists, parse it.
		if (stringIntList != null)
		{
			int[]	intValues;
			List	stringList;
			StringTokenizer	tokenizer;


			// Save the elements of the comma-delimited list
			// into an object to make it easier to use.
			stringList = new ArrayList();
			tokenizer = new StringTokenizer(stringIntList, ",");

			while (tokenizer.hasMoreTokens())
			{
				stringList.add(tokenizer.nextToken());
			}

			// Convert the comma-delimited list into an array of integers.
			int	iSize;


			iSize = stringList.size();
			intValues = intDefaultValues;
			try
			{
				intValues = new int[iSize];
				for (int i = 0; i < iSize; i++)
				{
					// Integer.parseInt does not trim, so "1, 2" falls back to the defaults. Lists
					// written by toString contain no spaces.
					intValues[i] = 
						Integer.parseInt((String)(stringList.get(i)));
				}
			}
			catch (NumberFormatException exception)
			{
				intValues = intDefaultValues;
			}
			return( intValues );
		}

		// If no list exists, return the default value.
		return( intDefaultValues );
	} // end getIntArrayValues()



	/**
	 * Retrieves the integer value associated with the property.  If
	 * the property does not contain a convertible integer value, the
	 * method returns the intDefaultValue parameter.
	 * 
	 * @param   stringInteger                   the string that might
	 *                                          represent a integer
	 * @param   intDefaultValue                 the default integer value
	 *                                          to use in case the string
	 *                                          does not represent an
	 *                                          integer
	 */
	public static final int getIntValue (String stringInteger,
		int intDefaultValue)
	{
		// Check to see if the property contains a value.
		int	rtnInt;


		if (stringInteger == null)
		{
			rtnInt = intDefaultValue;
		}
		else
		{
			rtnInt = intDefaultValue;
			try
			{
				// Values that are out of range, such as "2147483648", or that have surrounding
				// spaces yield the default.
				rtnInt = Integer.parseInt(stringInteger);
			}
			catch (NumberFormatException numberFormatException)
			{
				rtnInt = intDefaultValue;
			}
		}

		// Return the value.
		return( rtnInt );
	}  /* end getIntValue() */



	/**
	 * Converts the double array to a comma-delimited list.
	 */
	public static final String toString (double[] doubleValues)
	{
		// Convert the array of doubles into a comma-delimited list.
		String	stringToReturn;


		// Null and an empty array both produce "", and both read back as an empty array.
		if (doubleValues != null)
		{
			StringBuffer	buffer;
			int	iSize;

			buffer  = new StringBuffer();

			// Iterate through the array of doubles.
			iSize = doubleValues.length;
			// Commas go only between elements, so {1.0, 2.5} gives "1.0,2.5".
			for (int i = 0; i < iSize; i++)
			{
				// Append the double to the comma-delimited list.
				buffer.append(doubleValues[i]);

				// Append the comma delimiter if it is necessary.
				if (i != (iSize - 1))
				{
					buffer.append(',');
				}
			}

			stringToReturn = buffer.toString();
		}
		else
		{
			stringToReturn = "";
		}

		return( stringToReturn );
	} // end toString(double[])



	/**
	 * Converts the integer array to a comma-delimited list.
	 */
	public static final String toString (int[] intValues)
	{
		// Convert the array of integers into a comma-delimited list.
		String	stringToReturn;


		if (intValues != null)
		{
			StringBuffer	buffer;
			int	iSize;

			buffer  = new StringBuffer();

			// Iterate through the array of integers.
			iSize = intValues.length;
			// {3, 4, 5} gives "3,4,5".
			for (int i = 0; i < iSize; i++)
			{
				// Append the integer to the comma-delimited list.
				buffer.append(intValues[i]);

				// Append the comma delimiter if it is necessary.
				if (i != (iSize - 1))
				{
					buffer.append(',');
				}
			}

			stringToReturn = buffer.toString();
		}
		else
		{
			stringToReturn = "";
		}

		return( stringToReturn );
	} // end toString(int[])

} // end class Utilities
