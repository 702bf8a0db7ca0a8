/*
 * Builds the report for an Apriori agent. It loads the agent's table from the central data
 * repository and rebuilds an AprioriParameters model from the parameter packages stored with that
 * table. It then writes a header, a parameter description set, the table's general annotations and
 * a Results header through the ReportBuilder. The name helpers fall back to index-based labels
 * when no name arrays are present.
 */
package mmc.services.apriori;

import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.apriori.AprioriParameters;

/**
 * A helper class that generates reports for the Apriori service agent.
 *
 */
class AprioriReportHelper
{
	private final AprioriServiceAgent m_agent;
	private final ServiceAgent m_parent;
	/**
	 * When these arrays are null, getFeatureName and getSampleName return numbered labels instead.
	 */
	private String[] m_asFeatureName;
	private String[] m_asSampleName;

	/**
	 * Creates a agent for managing the results of the specified Apriori
	 * service agent.
	 */
	public AprioriReportHelper(
		AprioriServiceAgent agent,
		ServiceAgent parent )
	{
		m_agent = agent;
		m_parent = parent;
	}

	public void generateReport(ReportBuilder report_builder)
	{
		// Throws IllegalStateException from the agent when it has no metadata, before any report
		// output is written.
		int table_id = m_agent.getTableIdentifier();
		DataRepositoryInterface repository =
			CentralController.getDataRepository();
		AnnotatedData table =
			repository.createAnnotatedData(new mmc.cdl.Integer(table_id));

		// The Apriori agent's getName falls back to "Apriori #" plus the table identifier when it
		// has no stored name.
		report_builder.addHeader(
			"Apriori Report: " + m_agent.getName());

		AprioriParameters parameters = new AprioriParameters();
		DataPackage[] parameter_data = table.getParameters();
		// The stored packages are applied to a fresh model rather than to the agent's own
		// m_parameters, so the report shows what was saved with the table.
		for(int i = 0; i < parameter_data.length; ++i)
		{
			parameters.setParameter(parameter_data[i]);
		}
		m_parent.getTableIdentifier();

		reportParameters(report_builder, parameters);
		reportGeneralAnnotations(report_builder);

		report_builder.addHeader("Results");
	}

	private static String getAnnotationDescription(
		double mean,
		double standard_deviation)
	{
		// For example, mean 1.5 and deviation 0.2 give "Mean = 1.5, Standard Deviation = 0.2".
		return "Mean = " + mean + ", Standard Deviation = " + standard_deviation;
	}

	/**
	 * Gets a concise name of a cluster given its index.
	 */
	private static String getClusterName(
			int cluster_index)
	{
		// For example, index 3 gives "Cluster #3".
		return "Cluster #" + Integer.toString(cluster_index);
	}

	/**
	 * Gets a description of the specified feature.
	 */
	private String getFeatureName(
		int feature_index)
	{
		String name;
		if (m_asFeatureName != null)
		{
			// The index must lie within the name array, otherwise an
			// ArrayIndexOutOfBoundsException is thrown.
			name = m_asFeatureName[feature_index];
		}
		else
		{
			// For example, index 4 gives "Feature #4".
			name = "Feature #" + Integer.toString(feature_index);
		}
		return name;
	}

	/**
	 * Gets a description of the specified sample (row).
	 */
	private String getSampleName(int sample_index)
	{
		String name;
		if (m_asSampleName != null)
		{
			name = m_asSampleName[sample_index];
		}
		else
		{
			// For example, index 2 gives "Clusterable Item Index #2".
			name = "Clusterable Item Index #" + Integer.toString(sample_index);
		}
		return name;
	}

	private void reportGeneralAnnotations(ReportBuilder report_builder)
	{
		// Annotations are looked up by the table identifier.
		AnnotationReporting.reportGeneralAnnotations(
			report_builder,
			CentralController.getAnnotationManager().getTableAnnotations(
				m_agent.getTableIdentifier()));
	}

	private static void reportParameters(
			ReportBuilder report_builder,
			AprioriParameters parameters)
	{
		// The column count is reported as genes and the row count as samples; endDescriptionSet
		// closes this set.
		report_builder.beginDescriptionSet("Parameters");

		report_builder.addDescription(
			"Number of Genes",
			Integer.toString(parameters.getNumberOfTableColumns()));
		report_builder.addDescription(
			"Number of Samples",
			Integer.toString(parameters.getNumberOfTableRows()));

		report_builder.endDescriptionSet();
	}
}
