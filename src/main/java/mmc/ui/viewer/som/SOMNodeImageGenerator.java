package mmc.ui.viewer.som;

import java.awt.Color;
import java.awt.image.BufferedImage;

import mmc.ui.gradient.GradientModel;

/**
 * A node in a som map is represented by a single image, shaded between the values at its four
 * corners (NE, NW, SE, SW) using a gradient model.
 */
public class SOMNodeImageGenerator {

    /**
     * Calculate the shade of colour with the corner nodes as the controller point.
     *
     */
    public static final BufferedImage getImage(final int nHeight, final int nWidth,
            final int nNE, final int nNW,
            final int nSE, final int nSW, final GradientModel rng) {

        // Row-major buffer: pixel (x, y) sits at y × nWidth + x, matching the scan width passed to
        // setRGB.
        final int[] pixels = new int[nHeight * nWidth];
        int nHi;
        int nLo;
        double dVal;
        int nRGB;
        int X = -1;
        Color clr;

        for (int y = 0; y < nHeight; y++) {
            dVal = y / (double) nHeight;

            // The left edge runs from NW to SW and the right from NE to SE; each row then blends
            // left to right. Example: NW 0, SW 200, height 100, y 50 gives 100.
            nHi = (int) (nNW + (dVal * (nSW - nNW)));
            nLo = (int) (nNE + (dVal * (nSE - nNE)));

            for (int x = 0; x < nWidth; x++) {
                nRGB = ((int) (nHi + ((x / (double) nWidth) * (nLo - nHi))));
                clr = rng.getColor(nRGB);
                X++;
                pixels[X] = clr.getRGB();
            } // for - x
        } // for - y

        final BufferedImage bImg = new BufferedImage(nWidth, nHeight, BufferedImage.TYPE_INT_ARGB);
        bImg.setRGB(0, 0, nWidth, nHeight, pixels, 0, nWidth);

        return bImg;
    }
}
