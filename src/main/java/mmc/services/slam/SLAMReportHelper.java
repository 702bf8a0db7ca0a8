package mmc.services.slam;

import java.text.DecimalFormat;
import java.util.ArrayList;

import mmc.cdl.AbstractTable;
import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.cdl.List;
import mmc.cdl.Primitive;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.reports.ReportUtilities;
import mmc.reports.TableBuilder;
import mmc.repository.DataRepositoryInterface;
import mmc.table.EditableTableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.slam.SLAMParameterModel;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.SLAMViewer;
import mmc.ui.viewer.slam.SLAMOutputDataManager;

/**
 *	The SLAMReportHelper is responsible for generating SLAM reports.
 *
 */
public class SLAMReportHelper {

	private final SLAMServiceAgent m_agent;
	private final ServiceAgent m_parent;
	/**
	 * One formatter is shared by all numeric cells, and its pattern is switched before each use.
	 * "0.###" turns 0.71428 into "0.714", and "0" turns 12.0 into "12".
	 */
	private final DecimalFormat m_kDecimalFormat = new DecimalFormat();
	private final String m_ksIntegerFormat = "0";
	private final String m_ksDoubleFormat = "0.###";

	/**
	 * Constructs a SLAMReportHelper with the specified service agent
	 *
	 * @param agent
	 *            the service agent
	 * @param parent
	 *            the parent service agent
	 */
	public SLAMReportHelper(SLAMServiceAgent agent, ServiceAgent parent) {

		this.m_agent = agent;
		this.m_parent = parent;

	}

	/**
	 * Method to generate the report
	 */
	public void generateReport(ReportBuilder builder) {

		// get the table
		int iTableIdentifier = this.m_agent.getTableIdentifier();
		// This data is read only for its stored parameters. The result rows are fetched separately
		// in reportMainSLAMOutput.
		AnnotatedData data = CentralController.getDataRepository().createAnnotatedData(
				new mmc.cdl.Integer(iTableIdentifier));

		builder.addHeader("SLAM Report: " + this.m_agent.getName());

		// add the parameters
		SLAMParameterModel parameters = new SLAMParameterModel();
		// Each stored parameter package is applied to a fresh model, so the report shows the
		// values saved with this result rather than the agent's current settings.
		DataPackage[] parameterMetadata = data.getParameters();
		for (int i = 0; i < parameterMetadata.length; i++) {
			parameters.setParameter(parameterMetadata[i]);
		}

		// add the parameters section
		SLAMReportHelper.reportParameters(builder, parameters);

		// add the annotations section
		this.reportGeneralAnnotations(builder);

		// add the results section
		builder.addHeader("Results");
		this.reportMainSLAMOutput(builder, parameters);

	}

	/**
	 * Method to report the SLAM Output Data table
	 */
	private void reportMainSLAMOutput(ReportBuilder builder,
			SLAMParameterModel parameters) {

		// get the table
		int iTableIdentifier = this.m_agent.getTableIdentifier();
		// Gene identifiers and column names come from the parent table, not from this agent's own
		// result table.
		int iParentTableIdentifier =
				this.m_parent.getTableIdentifier();

		// get the gene identifiers
		GeneItemIdentifier[] geneIdentifiers =
				CentralController.getGeneManager().getAllGeneIdentifiersForTable(iParentTableIdentifier);

		// flag to indicate whether the underlying data is a list
		// or a table
		boolean fIsList = true;

		// get the extended output
		List resultList =
				(List)RepositoryUtilities.getExtendedOutput(this.m_agent,
												12200);

		AbstractTable table;
		EditableTableModel tableModel;
		SLAMOutputDataManager dataManager;
		int iNumberOfRows = 0;
		int i;

		// the results as a table?
		if (resultList == null) {

			// No extended output list was stored, so the results are rebuilt from the raw result
			// table.
			fIsList = false;

			DataRepositoryInterface dataRepository = CentralController.getDataRepository();

			// create a table
			table = (AbstractTable) dataRepository.createRawTable(
							new mmc.cdl.Integer(iTableIdentifier)).getContainedDataItem();

			tableModel = new DoubleEditableTableModel();

			// get the number of rows
			iNumberOfRows = table.getNumberOfRows().getValue();
			int iNumberOfColumns = table.getNumberOfColumns().getValue();
			// Both sizes must be set before the fill loop below writes to cell (p, i).
			tableModel.setRowCount(iNumberOfRows);
			tableModel.setColumnCount(iNumberOfColumns);

			// fill the matrix to box the data
			mmc.cdl.Integer row = new mmc.cdl.Integer();
			mmc.cdl.Integer column = new mmc.cdl.Integer();
			for (i = 0; i != iNumberOfColumns; i++) {
				column.setValue(i);
				for (int p = 0; p != iNumberOfRows; p++) {
					row.setValue(p);
					Primitive value = Tables.getElement(table, row, column);
					// Every cell is boxed as a Double. A missing element stays null instead of
					// becoming 0.
					tableModel.setValueAt(p, i, value != null ? new Double(
							Primitives.doubleValue(value)) : null);
				}
			}

			// get the names from the original
			table = (AbstractTable) dataRepository.createRawTable(
							new mmc.cdl.Integer(iParentTableIdentifier)).getContainedDataItem();
			// Column i of the result model is named after column i of the parent table.
			iNumberOfColumns = table.getNumberOfColumns().getValue();

			for (i = 0; i != iNumberOfColumns; i++) {
				column.setValue(i);
				tableModel.setColumnName(i, GeneUtilities
						.getDisplayText(Tables.getColumn(table, column).getIdentifier()));
			}

			// now get the data manager
			dataManager = new SLAMOutputDataManager(tableModel, geneIdentifiers,
					parameters.getPhenomenonTypeIdentifier(), new SLAMViewer(tableModel,
							geneIdentifiers, parameters.getPhenomenonTypeIdentifier()));

		} else {

			// box it
			dataManager = new SLAMOutputDataManager(resultList, geneIdentifiers,
					parameters.getPhenomenonTypeIdentifier(), new SLAMViewer(resultList,
							geneIdentifiers, parameters.getPhenomenonTypeIdentifier()));

		}

		int iRows;

		if (fIsList) {

			// In list mode the row count is the element count of the list. iNumberOfRows was only
			// set on the table path.
			iRows = resultList.getNumberOfElements().getValue();

		} else {

			// get the number of rows
			iRows = iNumberOfRows;

		}

		// sort by the Matthews column
		dataManager.sortColumn(4);

		// create the output table
		TableBuilder tableBuilder = builder.createTableBuilder();
		// The data manager was sorted on column 4 above, so row i below is the i-th row in that
		// sorted order.
		tableBuilder.beginTable();

		// add the headers
		tableBuilder.beginRow();
		// These five headers must stay in the same order as the five items added for each row.
		tableBuilder.addHeader("Matthews");
		tableBuilder.addHeader("Support");
		tableBuilder.addHeader("Class");
		tableBuilder.addHeader("# of Genes");
		tableBuilder.addHeader("Genes");
		tableBuilder.endRow();

		// add the rows
		for (i = 0; i != iRows; i++) {

			// begin the row
			tableBuilder.beginRow();

			// add the Matthews coefficient
			this.m_kDecimalFormat.applyPattern(this.m_ksDoubleFormat);
			// Indices 4, 8, 2 and 32 are column positions in the data manager's layout, matching
			// the labels in the comments. They must change together with that layout.
			tableBuilder.addItem(this.m_kDecimalFormat.format(
					((Number)dataManager.getValueAt(i, 4)).doubleValue()),
					2);

			// add the support
			this.m_kDecimalFormat.applyPattern(this.m_ksIntegerFormat);
			// The integer pattern stays in force for the "# of Genes" cell as well, so that cell
			// must stay after this one.
			tableBuilder.addItem(this.m_kDecimalFormat.format(
					((Number)dataManager.getValueAt(i, 8)).doubleValue()),
					2);

			// get the class
			String className = (String)dataManager.getValueAt(i, 2);
			tableBuilder.addItem(className, 2);

			// get the number of genes
			tableBuilder.addItem(
					this.m_kDecimalFormat.format(
							((Number)dataManager.getValueAt(i, 32))
									.doubleValue()),
					2);

			// now get the genes
			StringBuffer genesStringBuffer = new StringBuffer();
			ArrayList classAndGenesInAssociation = dataManager.getGenesInAssociation(i);
			int iNumberOfGenes = classAndGenesInAssociation.size();
			GeneItemIdentifier[] genes = new GeneItemIdentifier[iNumberOfGenes];
			classAndGenesInAssociation.toArray(genes);
			// Link j belongs to gene j. Both arrays have iNumberOfGenes entries.
			String[] hyperLinks = ReportUtilities.getHyperLinks(builder, genes);

			for (int j = 0; j < iNumberOfGenes; j++) {

				// A separator goes only between entries. A row with no associated genes gets an
				// empty cell.
				if (j > 0) {

					genesStringBuffer.append(", ");

				}

				genesStringBuffer.append(hyperLinks[j]);

			}

			tableBuilder.addItem(genesStringBuffer.toString());

			tableBuilder.endRow();

		}

		// end the table
		tableBuilder.endTable();

	}

	/**
	 * Method to report the general annotations (at the experiment level)
	 */
	private void reportGeneralAnnotations(ReportBuilder builder) {

		// Annotations are looked up by the table identifier.
		AnnotationReporting.reportGeneralAnnotations(builder,
				CentralController.getAnnotationManager().getTableAnnotations(
						this.m_agent.getTableIdentifier()));

	}

	/**
	 * Static method to report SLAM parameters
	 */
	public static void reportParameters(ReportBuilder builder,
			SLAMParameterModel parameters) {

		// add the parameters
		builder.beginDescriptionSet("Parameters");

		// get the representative variable
		int iRepresentativeVariableIdentifier = parameters
				.getRepresentativeVariableIdentifier();
		String representativeVariableName = null;
		try {

			representativeVariableName = CDLObservationUtilities
					.retrieveCDLCategoryObservationCollection(
							iRepresentativeVariableIdentifier).getName();

		} catch (IllegalStateException exception) {

			// If the representative variable's collection can no longer be retrieved, the report
			// shows "<Removed>" instead of failing.
			representativeVariableName = "<Removed>";

		}

		builder.addDescription("Representative Variable", representativeVariableName);

		// add the rest
		builder.addDescription("Number of Iterations", Integer.toString(parameters
				.getNumberOfIterations()));

		builder.addDescription("Support Lower Bound", Integer.toString(parameters
				.getSupportCullingLowerBound()));

		// This uses plain Double.toString, so 0.5 prints as "0.5" without the result formatting.
		builder.addDescription("Matthews Lower Bound", Double.toString(parameters
				.getMatthewsCullingLowerBound()));

		builder.addDescription("Random Seed", Integer.toString(parameters
				.getRandomSeed()));

		builder.endDescriptionSet();

	}

}
