package mmc.ui.viewer.som;

/**
 * Data structure for SOM cluster centroid profile, used to store information prior to the
 * profile viewer being displayed. The passed arrays are cloned.
 *
 */
public class SOMProfileData {
    double[] m_aReferenceData;

    double[] m_aCentroid;

    double[] m_aStandardDeviation;

    double m_fMaximumValue;

    double m_fMinimumValue;

    int m_nLength;

    /** SOMProfile constructor */
    public SOMProfileData(final double[] referenceData, final double[] centroid,
            final double[] stdDeviation, final double kMinVal, final double kMaxVal) {
        // Cloning keeps later changes by the caller out of this object; the getters return these
        // internal arrays, not copies.
        m_aReferenceData = (double[]) (referenceData.clone());
        m_aCentroid = (double[]) (centroid.clone());
        m_aStandardDeviation = (double[]) (stdDeviation.clone());
        m_fMaximumValue = kMaxVal;
        m_fMinimumValue = kMinVal;
        // Length comes from the reference data only; the other arrays are not checked against it.
        m_nLength = referenceData.length;
    } // constructor

    public double[] getCentroidData() {
        return m_aCentroid;
    }

    public final int getLength() {
        return m_nLength;
    }

    public final double getMaximumValue() {
        return m_fMaximumValue;
    }

    public final double getMinimumValue() {
        return m_fMinimumValue;
    }

    public double[] getReferenceData() {
        return m_aReferenceData;
    }

    public double[] getStandardDeviation() {
        return m_aStandardDeviation;
    }
}
