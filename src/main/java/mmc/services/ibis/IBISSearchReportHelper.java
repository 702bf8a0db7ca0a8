package mmc.services.ibis;

import java.text.DecimalFormat;

import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.gene.GeneManager;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.reports.ReportUtilities;
import mmc.reports.TableBuilder;
import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.Navigator;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.navigator.ShowIBISSearch;
import mmc.ui.parameters.ibis.IBISParameterModel;
import mmc.ui.parameters.ibis.IBISSearchParameterModel;

/**
 * This class presents routines that help with the generation of a
 * report for a IBISSearch call.
 *
 */

public class IBISSearchReportHelper extends IBISReportHelper {

	/**
	 * Constructor for IBISSearchReportHelper<br>
	 */

	public IBISSearchReportHelper(
		IBISSearchServiceAgent kAgent,
		ServiceAgent kParentAgent) {

		m_kAgent = kAgent;
		m_kParentAgent = kParentAgent;
	}

	/**
	 * Generate the complete report.  Adds headers, parameter information,
	 * text annotations and the search results.
	 *
	 * @param kReportBuilder Report builder for this report.
	 */

	public void generateReport(
		ReportBuilder kReportBuilder) {

		int iTableIdentifier = m_kAgent.getTableIdentifier();
		// The report reads this table's stored parameters back from the repository instead of
		// using the agent's own model.
		AnnotatedData kAnnotatedData =
			CentralController.getDataRepository().
				createAnnotatedData(new mmc.cdl.Integer(iTableIdentifier));

		// Header.

		String kReportHeader = "IBIS Search Report: " + m_kAgent.getName();
		kReportBuilder.addHeader(kReportHeader);
		
		// Report parameters.
		
		IBISSearchParameterModel kParameterModel =
			new IBISSearchParameterModel();
			
		// Each stored package is applied in turn to a fresh model, so a parameter absent from the
		// table keeps the fresh model's value.
		DataPackage[] kParameters = kAnnotatedData.getParameters();
			
		for (int i = 0; i < kParameters.length; i++) {
		
			kParameterModel.setParameter(kParameters[i]);
		}
		
		// Resolves to this class's static reportParameters, which lists no genes.
		reportParameters(kReportBuilder, kParameterModel);
		
		// Report general annotations.
		
		reportGeneralAnnotations(kReportBuilder);
		
		// Output.
		
		kReportBuilder.addHeader("Results");
		reportMainIBISSearchOutput(kReportBuilder, kParameterModel);
	}

	private void reportMainIBISSearchOutput(
		ReportBuilder kReportBuilder,
		IBISSearchParameterModel kParameterModel) {
		
		Navigator kNavigator = CentralController.getNavigator();
	
		// Get the table model.
		
		TableModel kTableModel = 
			ShowIBISSearch.getSearchResults(
				kNavigator.getNodeForExperimentIdentifier(
					m_kAgent.getExperimentIdentifier()),
				kNavigator);
		
		// Number of predictors; the last two columns hold accuracy and MSE.
		
		int iNumberOfHyperLinks = kTableModel.getColumnCount() - 2;
		
		// Output as a table.
		
		TableBuilder kTableBuilder = kReportBuilder.createTableBuilder();
		
		// Predictor columns come first, then accuracy and MSE. With 5 columns, columns 0 to 2 hold
		// gene identifiers, 3 holds accuracy and 4 holds MSE. With fewer than two columns and any
		// rows, creating the identifier array throws NegativeArraySizeException.
		int iNumberOfRows = kTableModel.getRowCount();
		
		kTableBuilder.beginTable();
		
		// Header.
		
		kTableBuilder.beginRow();
		
		kTableBuilder.addHeader("Predictor");
		kTableBuilder.addHeader("Accuracy");
		kTableBuilder.addHeader("MSE");

		kTableBuilder.endRow();
		
		// Body.
		
		GeneManager kGeneManager = CentralController.getGeneManager();
		
		// Report accuracy and MSE using 4 decimal places.
		
		DecimalFormat kDecimalFormat = new DecimalFormat(m_ksDecimalFormatString);

		
		// With no rows the table holds only the header row.
		for (int i = 0; i != iNumberOfRows; i++) {
			
			kTableBuilder.beginRow();
			
			// Predictors.
			
			StringBuffer kHyperLinkString = new StringBuffer();

			GeneItemIdentifier[] kIdentifiers = new GeneItemIdentifier[iNumberOfHyperLinks];
			
			for (int j = 0; j != iNumberOfHyperLinks; j++) {
				
				// Gene identifiers are stored as Double cells and truncated to int for lookup. A
				// cell of any other type throws ClassCastException.
				Double kGeneIdentifier = (Double)kTableModel.getValueAt(i, j);
				
				kIdentifiers[j] = (GeneItemIdentifier)kGeneManager.getGene(
					kGeneIdentifier.intValue()).getIdentifier();
			}
			
			// Links are fetched for the whole row at once, then joined with commas, one per
			// predictor column.
			String[] kHyperLinks = ReportUtilities.getHyperLinks(kReportBuilder, kIdentifiers);

			for (int j = 0; j < iNumberOfHyperLinks; j++) {
				if (j > 0) {
				        kHyperLinkString.append(", ");
				}
				kHyperLinkString.append(kHyperLinks[j]);
			}
			kTableBuilder.addItem(kHyperLinkString.toString());

			// Accuracy.

			Double kAccuracy = (Double)kTableModel.getValueAt(i, iNumberOfHyperLinks);
			// Four decimals with DecimalFormat's default half-even rounding, so 0.91236 shows as
			// 0.9124 and 0.5 as 0.5000.
			kTableBuilder.addItem(kDecimalFormat.format(kAccuracy.doubleValue()));
			
			// MSE.

			Double kMSE = (Double)kTableModel.getValueAt(i, iNumberOfHyperLinks + 1);
			kTableBuilder.addItem(kDecimalFormat.format(kMSE.doubleValue()));
			
			kTableBuilder.endRow();
		}

		kTableBuilder.endTable();
		
		System.out.println("Done...");
	}

	/**
	 * Report any general annotations that may be associated with
	 * this search.
	 *
	 * @param kReportBuilder Report builder for this report.
	 */

	private void reportGeneralAnnotations(
		ReportBuilder kReportBuilder) {

		// Annotations are looked up by the table identifier.
		int iTableIdentifier = m_kAgent.getTableIdentifier();

		// Add the annotation for this table to the report.

		AnnotationReporting.reportGeneralAnnotations(kReportBuilder,
			CentralController.getAnnotationManager().getTableAnnotations(
				iTableIdentifier));
	}

	/**
	 * Generate the parameters section for the report.  Report any
	 * commonality from the base IBIS report.
	 */

	public static void reportParameters(
		ReportBuilder kReportBuilder,
		IBISParameterModel kBaseParameters) {

		// Report any common information from the base class.

		kReportBuilder.beginDescriptionSet("Parameters");

		// Unlike the create-classifier report, no gene entries are listed.
		reportVariableInfo(kReportBuilder, kBaseParameters);
		reportClassifierTypeInfo(kReportBuilder, kBaseParameters);
		reportMiscellaneousInfo(kReportBuilder, kBaseParameters);

		kReportBuilder.endDescriptionSet();
	}

	// Private members.

	private final IBISSearchServiceAgent m_kAgent;
	private final ServiceAgent m_kParentAgent;

	private static final String m_ksDecimalFormatString = "0.0000";
}
