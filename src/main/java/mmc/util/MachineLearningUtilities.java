package mmc.util;

public final class MachineLearningUtilities
{

	/**
	 * Generate a confusion matrix given two sets of integer values (from and to
	 * activity values) and the number of different values in each array.
	 * 
	 * Rows are indexed by the from value and columns by the to value; each
	 * entry counts the number of occurrences of that pair.
	 * 
	 */
	public static int[][] makeConfusionMatrix(int[] fromActivities, int[] toActivities,
		int numberOfStates)
	{
		// Length of the activities array.
		int lnArrayLength = fromActivities.length;

		// Generate an array of the appropriate size - it will be square in
		// shape.
		int[][] lSquareArray = new int[numberOfStates][numberOfStates];

		// For each of the given array values, update the appropriate index in
		// our new array. Note that we won't bother verifying the two arrays are
		// of the same length - it is assumed they are to maximize the
		// efficiency of this technique.
		for (int lnIndex = 0; lnIndex != lnArrayLength; lnIndex++)
		{
			// Update index [from][to].
			lSquareArray[fromActivities[lnIndex]][toActivities[lnIndex]]++;
		}

		// From {0, 1, 1} and to {0, 1, 0} with 2 states this gives [[1, 0], [1, 1]]. A value
		// outside 0 to numberOfStates - 1, or a shorter toActivities, throws
		// ArrayIndexOutOfBoundsException.
		return lSquareArray;
	}

}
