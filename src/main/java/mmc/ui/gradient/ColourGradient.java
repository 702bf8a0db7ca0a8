/*
 * Holds a named array of colours ordered from lowest to highest value, and builds the fixed list
 * of gradients the user chooses from. defaultGradients assembles each entry with colourGradient,
 * which interpolates between two colours, and join, which concatenates two runs. The three-colour
 * gradients are therefore two half-length runs placed back to back. getColours returns the array
 * without copying, so a caller that changes it changes that gradient.
 */
package mmc.ui.gradient;

import java.awt.Color;

/**
 * A named run of colours, from the colour used for the lowest values to the colour used for the
 * highest. The default gradients are indexed by the gradient preferences
 * ("mmc.genelinker.gradient.index", "mmc.genelinker.som.gradient_index"), so their order must not
 * change.
 */
public class ColourGradient {
    /** Number of colours in each default gradient; one pixel per colour in a legend. */
    private static final int m_knColours = 256;

    private final String m_sName;
    private final Color[] m_aColours;

    /**
     * @param sName the name shown in the palette list
     * @param aColours the colours, lowest value first
     */
    private ColourGradient( String sName, Color[] aColours ) {
        m_sName = sName;
        m_aColours = aColours;
    }

    /**
     * Builds the gradients offered to the user. Each call returns new instances.
     * @return the default gradients, in preference index order
     */
    public static ColourGradient[] defaultGradients() {
        // Two halves of 128 give 256 colours, with the middle colour repeated at indices 127 and
        // 128; every default therefore has 256 colours.
        return new ColourGradient[] {
            new ColourGradient( "Green - Black - Red",
                join( colourGradient( Color.green, Color.black, m_knColours / 2 ),
                      colourGradient( Color.black, Color.red, m_knColours / 2 ) ) ),
            new ColourGradient( "Blue - White - Red",
                join( colourGradient( Color.blue, Color.white, m_knColours / 2 ),
                      colourGradient( Color.white, Color.red, m_knColours / 2 ) ) ),
            new ColourGradient( "Blue - Yellow",
                colourGradient( Color.blue, Color.yellow, m_knColours ) ),
            new ColourGradient( "Black - White",
                colourGradient( Color.black, Color.white, m_knColours ) ),
            new ColourGradient( "White - Black",
                colourGradient( Color.white, Color.black, m_knColours ) ) };
    }

    /**
     * Interpolates linearly between two colours. The first colour is kFrom and the last is kTo;
     * for example 3 steps from black to white give black, grey (127) and white.
     * @param kFrom the first colour
     * @param kTo the last colour
     * @param nSteps the number of colours, at least 1
     * @return the colours
     */
    public static Color[] colourGradient( Color kFrom, Color kTo, int nSteps ) {
        Color[] aColours = new Color[nSteps];
        // An nSteps of 0 gives an empty array; a negative value makes the allocation above throw
        // NegativeArraySizeException.
        for (int i = 0; i != nSteps; i++) {
            // The nSteps == 1 case avoids a division by zero and yields kFrom alone. Otherwise the
            // fraction runs from 0.0 to exactly 1.0, so the last colour is kTo.
            double dFraction = (nSteps == 1) ? 0.0 : (double) i / (nSteps - 1);
            // The casts truncate, so 127.5 becomes 127. Alpha is not interpolated: the
            // three-argument Color constructor makes every colour opaque.
            aColours[i] = new Color(
                (int) (kFrom.getRed() + dFraction * (kTo.getRed() - kFrom.getRed())),
                (int) (kFrom.getGreen() + dFraction * (kTo.getGreen() - kFrom.getGreen())),
                (int) (kFrom.getBlue() + dFraction * (kTo.getBlue() - kFrom.getBlue())) );
        }
        return aColours;
    }

    /** Appends the second run of colours to the first. */
    private static Color[] join( Color[] aFirst, Color[] aSecond ) {
        Color[] aColours = new Color[aFirst.length + aSecond.length];
        System.arraycopy( aFirst, 0, aColours, 0, aFirst.length );
        System.arraycopy( aSecond, 0, aColours, aFirst.length, aSecond.length );
        return aColours;
    }

    public String getName() { return m_sName; }
    public Color[] getColours() { return m_aColours; }
    public int getNumberOfColours() { return m_aColours.length; }
}
