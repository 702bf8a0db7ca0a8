/*
 * Produces the report for a classifier-training agent. generateReport loads the agent's table,
 * rebuilds a TrainClassifierParameterModel from its stored parameter packages, and writes a
 * header, the parameter set, a Results header and an image of the training viewer. When SVM is
 * disabled, it also charts the mean squared error for each classifier. The viewer and the chart
 * are laid out off-screen and passed to ReportUtilities for rendering. The MSE plot takes its
 * classifier count from the parameters in the repository and reads one extended output table per
 * classifier.
 */
package mmc.services.classification;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;

import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.ReportBuilder;
import mmc.reports.ReportUtilities;
import mmc.repository.DataRepositoryInterface;
import mmc.table.EditableTableModel;
import mmc.table.TableModel;
import mmc.table.adapter.TableModelToJClassChartDataModelAdapter;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.navigator.ShowClassificationTraining;
import mmc.ui.parameters.classification.TrainClassifierParameterModel;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.NeuralNetTrainingViewer;
import mmc.ui.viewer.neural_net.NeuralNetTrainingResultsDataSource;

/**
 * A helper class that generates reports for the TrainClassifier service agent.
 */
public class TrainClassifierReportHelper
{
	private final TrainClassifierServiceAgent m_kAgent;
	private final ServiceAgent m_kParent;

	/**
	 * Creates a agent for managing the results of the specified
	 * trained classifier generating service agent.
	 */
	public TrainClassifierReportHelper(
		TrainClassifierServiceAgent kAgent,
		ServiceAgent kParent )
	{
		m_kAgent = kAgent;
		m_kParent = kParent;
	}

	public void generateReport(ReportBuilder kReportBuilder )
	{
		// Fails with IllegalStateException from the agent when it has no table metadata.
		int nTableId = m_kAgent.getTableIdentifier();
		DataRepositoryInterface kRepository =
			CentralController.getDataRepository();
		AnnotatedData kTable =
			kRepository.createAnnotatedData( new mmc.cdl.Integer( nTableId ) );

		kReportBuilder.addHeader(
			"Train Classifier Report: " + m_kAgent.getName() );

		TrainClassifierParameterModel kParameters = new TrainClassifierParameterModel();
		DataPackage[] akParameterData = kTable.getParameters();
		for ( int i = 0; i < akParameterData.length; ++i ) {
			kParameters.setParameter( akParameterData[i] );
		}

		reportParameters( kReportBuilder, kParameters );
		// The Results header comes before both the viewer image and any MSE plot.
		kReportBuilder.addHeader( "Results" );

		// Write classifier training viewer plots to report
		reportMainOutput(kReportBuilder);

		// For neural nets, also write mean square error plot(s).
		if ( !kParameters.getSVMEnabled() ) {
			// Runs only when SVM is disabled, so an SVM-trained classifier gets only the viewer
			// image.
			reportMSE( kReportBuilder );
		}
	}

	private void reportMainOutput( ReportBuilder kReportBuilder )
	{
		// Get training viewer plots
		NeuralNetTrainingResultsDataSource kDataSource =
			ShowClassificationTraining.createClassifierDataSource(
				m_kAgent, CentralController.getNavigator() );
		// The viewer is built directly from the data source and is never placed in a window.
		NeuralNetTrainingViewer kViewer =
			new NeuralNetTrainingViewer(kDataSource,true);
		kViewer.setAsTrainig();
		// A Swing component starts at zero width and height, so it must be given a size before it
		// is captured.
		kViewer.setSize( kViewer.getPreferredSize() );
		kViewer.setLocation(0,0);
		// addNotify makes the component displayable without a window, and validate lays out its
		// children so the PNG shows the finished layout.
		kViewer.addNotify();
		// Turns off double buffering so the viewer paints directly into the capture instead of
		// through Swing's back buffer.
		kViewer.setDoubleBuffered( false );
		kViewer.validate();
		ReportUtilities.addPNGImage( kReportBuilder, "Classification Viewer", kViewer );
	}

	private void reportMSE( ReportBuilder kReportBuilder )
	{
		// Get parameter model
		int nClassifiers = ((TrainClassifierParameterModel)
			RepositoryUtilities.getParameters(
				CentralController.getDataRepository(), m_kAgent))
				.getNumberOfComponentClassifiers();

		// One column per component classifier; the count comes from the parameters reloaded from
		// the repository, not from the model built in generateReport.
		EditableTableModel kTable = new DoubleEditableTableModel();
		kTable.setColumnCount(nClassifiers);

		// Get extended table, set column name and copy values
		String[] asColumnNames = new String[nClassifiers];
		// A negative count fails earlier at the array allocation; a count of zero skips the loop
		// and charts an empty table.
		for ( int i=0; i!=nClassifiers; ++i ) {
			// Extended table ids step by 10 from 20104: classifier 0 reads 20104, classifier 1
			// reads 20114 and classifier 2 reads 20124.
			TableModel kXTable = RepositoryUtilities.getExtendedOutputTableModel(
				m_kAgent, 20104+i*10 );
			String sColumnName = new StringBuffer()
				.append( "Classifier " )
				.append( String.valueOf(i) )
				.toString();
			// The names are also kept in the array, so the legend added at the end lists them in
			// column order.
			asColumnNames[i] = sColumnName;
			kTable.setColumnName( i, sColumnName );

			// Make sure kTable big enough to store extended table
			kTable.setRowCount(
				Math.max( kTable.getRowCount(), kXTable.getRowCount() ) );

			// Copy values from extended output table.
			for ( int j=0; j!=kXTable.getRowCount(); ++j ) {
				// Only column 0 of each extended table is copied, into column i. The row count
				// grows to the longest table so far, so with tables of 50 and 80 rows, rows 50 to
				// 79 of column 0 receive no values.
				kTable.setValueAt(
					j, i, kXTable.getValueAt( j, 0 ) );
			}
		}

		// Initialize a new chart
		JCChart kMSEChart =
			new JCChart();
		kMSEChart.getChartArea().getXAxis(0).setAnnotationMethod( 3 );
		kMSEChart.getChartArea().getXAxis(0).setAnnotationRotation( 3 );

		// Connect column data to chart
		TableModelToJClassChartDataModelAdapter kAdapter =
			new TableModelToJClassChartDataModelAdapter(
				kTable, "bogus" );
		kMSEChart.getDataView(0).setDataSource( kAdapter );

		// Customize the chart appearance
		ChartDataView kDataView = kMSEChart.getDataView(0);
		// The series count is read after the data source is attached, so it matches the table
		// built above.
		int nCount = kMSEChart.getDataView(0).getNumSeries();
		for ( int i=0; i!=nCount; ++i ) {
			kDataView.getChartStyle(i).setSymbolShape( 0 );
		}

		// Label x-axis
		kMSEChart.getDataView(0).getXAxis().setTitle(
			new JCAxisTitle( "Iteration" ) );

		// Label y-axis
		JCAxisTitle kYTitle =
			new JCAxisTitle( "Mean Squared Error" );
		kYTitle.setRotation( 3 );
		kYTitle.setPlacement( 2 );
		kMSEChart.getDataView(0).getYAxis().setTitle(kYTitle);

		// Generate the chart.
		ReportUtilities.addChart( kReportBuilder, "MSE Plot", kMSEChart );

		// The legend is added after the chart and uses the same "Classifier i" names as the table
		// columns.
		ReportUtilities.addChartLegend(
			kReportBuilder, kMSEChart, asColumnNames );
	}

	/**
	 * Writes the parameters used to generate the classifier to the report.
	 */
	static public void reportParameters(
		ReportBuilder kReportBuilder,
		TrainClassifierParameterModel kParameters )
	{
		// Opened here and closed at the end; both the SVM and the neural net branch, and the
		// random seed after them, write into this one set.
		kReportBuilder.beginDescriptionSet( "Parameters" );

		// Labels
		CDLCategoryObservationCollection kCategoricalObservationCollection =
			CDLObservationUtilities.retrieveCDLCategoryObservationCollection( kParameters.getCategoricalObservationCollectionIdentifier() );
		// A collection that can no longer be found is reported as emphasized "variable deleted"
		// text instead of a name.
		if ( kCategoricalObservationCollection != null ) {
			kReportBuilder.addDescription(
				"Representative Variable:",
				kCategoricalObservationCollection.getName() );
		}
		else {
			kReportBuilder.addDescription(
				"Representative Variable:",
				kReportBuilder.createEmphasizedText( "variable deleted" ) );
		}
		kReportBuilder.addDescription(
			"Variable Type:",
			CDLObservationUtilities.retrieveCDLCategoryObservationType(
				kParameters.getPhenomenonTypeIdentifier() ).getName() );

		// Number of component classifiers
		kReportBuilder.addDescription(
			"Learners:",
			Integer.toString(
				kParameters.getNumberOfComponentClassifiers() ) );

		// The threshold is shown as a percentage, e.g. 0.75 becomes "75.0%".
		kReportBuilder.addDescription(
			"Learner Votes Required: ",
			new StringBuffer()
				.append(Double.toString( 100.0 * kParameters.getGlobalDecisionRuleThreshold()))
				.append("%")
				.toString() );

		// SVM parameters
		if ( kParameters.getSVMEnabled() ) {
			kReportBuilder.addDescription(
				"Kernel Type:",
				kParameters.getSVMKernelTypeName() );
			// Degree, gamma and Coef0 are written only for kernels that use them, while cost is
			// always written for SVM.
			if ( kParameters.kernelHasDegree() ) {
				kReportBuilder.addDescription(
					"Degree:",
					Integer.toString(
						kParameters.getSVMDegree() ) );
			}
			if ( kParameters.kernelHasGamma() ) {
				kReportBuilder.addDescription(
					"Gamma:",
					Double.toString(
						kParameters.getSVMGamma() ) );
			}
			if ( kParameters.kernelHasCoefficient() ) {
				kReportBuilder.addDescription(
					"Coef0:",
					Double.toString(
						kParameters.getSVMCoefficient() ) );
			}
			kReportBuilder.addDescription(
				"Cost:  ",
				Double.toString( kParameters.getSVMCost() ) );
		}

		// Neural net parameters
		else {

			// Number of hidden units
			kReportBuilder.addDescription(
				"Hidden Units:",
				Integer.toString(
					kParameters.getNumberOfHiddenUnits() ) );

			// Conjugate gradient descent variant
			String sVariant;
			// Any variant other than the Polak-Ribiere constant is reported as Fletcher-Reeves.
			if ( kParameters.getConjugateGradientDescentVariant().equals(
				TrainClassifierParameterModel.m_ksPolakRibiereGradient ) )
			{
				sVariant = "Polak-Ribiere";
			}
			else {
				sVariant = "Fletcher-Reeves";
			}
			kReportBuilder.addDescription(
				"Conjugate Gradient Method:",
				sVariant );

			// Conjugate gradient descent steps
			kReportBuilder.addDescription(
				"Steps:",
				Integer.toString(
					kParameters.getNumberOfConjugateGradientDescentSteps() ) );

			// Stopping criterion threshold
			kReportBuilder.addDescription(
				"MSE:",
				Double.toString(
					kParameters.getStoppingCriterionThreshold() ) );

			// Maximum number of training iterations
			kReportBuilder.addDescription(
				"Maximum Iterations:",
				Integer.toString(
					kParameters.getMaximumNumberOfTrainingIterations() ) );
		}

		// Random seed
		kReportBuilder.addDescription(
			"Random Seed:",
			Integer.toString(
				kParameters.getRandomSeed() ) );

		kReportBuilder.endDescriptionSet();
	}



}
