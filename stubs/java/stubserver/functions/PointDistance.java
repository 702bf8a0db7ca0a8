package stubserver.functions;

import org.apache.commons.math3.ml.distance.ChebyshevDistance;
import org.apache.commons.math3.ml.distance.DistanceMeasure;
import org.apache.commons.math3.ml.distance.EuclideanDistance;
import org.apache.commons.math3.ml.distance.ManhattanDistance;
import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;
import org.apache.commons.math3.stat.correlation.SpearmansCorrelation;

/**
 * Part of the server stand-in (see stubserver.Server): the point-based distance metrics the
 * clustering and profile matching dialogs offer (mmc.ui.parameters.clustering.
 * PointBasedDistanceMetricType): 1 Euclidean, 2 Manhattan, 3 Pearson correlation (1 - r),
 * 4 Pearson squared (1 - r^2), 5 Euclidean squared, 6 Chebychev, 7 Spearman (1 - rho).
 */
final class PointDistance implements DistanceMeasure {

	private static final long serialVersionUID = 1L;

	private final int m_nMetric;

	/** A metric by its PointBasedDistanceMetricType value; an unknown value throws. */
	PointDistance(int nMetric) {
		if (nMetric < 1 || nMetric > 7) {
			throw new IllegalArgumentException("Unsupported point distance metric " + nMetric + ".");
		}
		m_nMetric = nMetric;
	}

	public double compute(double[] afA, double[] afB) {
		switch (m_nMetric) {
		case 1:
			return new EuclideanDistance().compute(afA, afB);
		case 2:
			return new ManhattanDistance().compute(afA, afB);
		case 3:
			return 1.0 - new PearsonsCorrelation().correlation(afA, afB);
		case 4:
			double fR = new PearsonsCorrelation().correlation(afA, afB);
			return 1.0 - fR * fR;
		case 5:
			double fDistance = new EuclideanDistance().compute(afA, afB);
			return fDistance * fDistance;
		case 6:
			return new ChebyshevDistance().compute(afA, afB);
		default:
			return 1.0 - new SpearmansCorrelation().correlation(afA, afB);
		}
	}
}
