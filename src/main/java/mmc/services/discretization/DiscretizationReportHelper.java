package mmc.services.discretization;

import java.text.DecimalFormat;
import java.util.ArrayList;

import mmc.cdl.AbstractTable;
import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.cdl.Primitive;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.gene.GeneManager;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.reports.ReportUtilities;
import mmc.reports.TableBuilder;
import mmc.repository.DataRepositoryInterface;
import mmc.table.EditableTableModel;
import mmc.table.TableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.discretization.DiscretizationParameterView;
import mmc.ui.parameters.discretization.DiscretizationParameters;
import mmc.ui.util.RepositoryUtilities;

public class DiscretizationReportHelper {
    /**********************************************************************************************
     * Construction
     **********************************************************************************************/
    public DiscretizationReportHelper(DiscretizationServiceAgent i_kAgent, ServiceAgent i_kParent) {
        m_agent = i_kAgent;
        m_parent = i_kParent;
    }

    /**********************************************************************************************
     * Report Generation
     **********************************************************************************************/

    /**
     * Orchestrates the generation of the discretization report using lower level
     * private methods
     *
     * @param kBuilder a reference to the report builder being used to generate this report
     * @see DiscretizationServiceAgent#generateReport
     */
    public void generateReport(ReportBuilder kBuilder) {
        // The agent's table identifier is the node whose stored annotations and parameters are
        // reported.
        int iNodeID = m_agent.getTableIdentifier();
        AnnotatedData kAnnotations = CentralController.getDataRepository().createAnnotatedData(new mmc.cdl.Integer(iNodeID));

        kBuilder.addHeader("Discretization Report: " + m_agent.getName());
        // The parameter set starts from a fresh object and is filled only from the node's stored
        // packages, not from the agent's live parameters.
        DiscretizationParameters kParameters = new DiscretizationParameters();
        DataPackage[] kParametersRef = kAnnotations.getParameters();
        // Packages are applied in stored order; with no packages, the fresh object's values are
        // reported.
        for (int iPackage = 0; iPackage < kParametersRef.length; iPackage++) {
            kParameters.setParameter(kParametersRef[iPackage]);
        } /* endfor */

        // Sections appear in call order: parameters, general annotations, then the bin boundary
        // table.
        reportParameters(kBuilder, kParameters);
        reportGeneralAnnotations(kBuilder);

        // The main output must be built before the bin boundary table, which takes its column
        // headers from it.
        TableModel kMainOutput = createMainOutput();

        kBuilder.addHeader("Bin Boundaries");
        reportBinBoundaries(kBuilder, kParameters, kMainOutput);
    }

    /**
     * Creates the table model for the main output: the data of the node's table, with the
     * gene identifiers as column identifiers and the sample names as row names
     *
     * @see #generateReport
     */
    private TableModel createMainOutput() {
        // Reads the raw table of the node the agent is bound to; the cast needs the contained item
        // to be an AbstractTable.
        int iNodeID = m_agent.getTableIdentifier();
        DataRepositoryInterface kDataRepository = CentralController.getDataRepository();
        AbstractTable kDataSet =
                (AbstractTable) kDataRepository.createRawTable(new mmc.cdl.Integer(iNodeID)).getContainedDataItem();

        // The size is set before filling, so every setValueAt and setColumnIdentifier index below
        // is in range.
        EditableTableModel kReturn = new DoubleEditableTableModel();
        int iRows = kDataSet.getNumberOfRows().getValue();
        int iColumns = kDataSet.getNumberOfColumns().getValue();
        kReturn.setRowCount(iRows);
        kReturn.setColumnCount(iColumns);


        // These two index objects are reused for every cell, with setValue changing them in place.
        mmc.cdl.Integer kRowIndex = new mmc.cdl.Integer();
        mmc.cdl.Integer kColumnIndex = new mmc.cdl.Integer();


        //fill col names with the gene ids
        GeneManager kGeneManager = CentralController.getGeneManager();
        for (int iColumn = 0; iColumn != iColumns; ++iColumn) {
            GeneItemIdentifier kID;
            kColumnIndex.setValue(iColumn);
            // Each column's identifier is a gene ID, looked up in the gene manager to get the
            // column identifier.
            int iGeneID = Tables.getColumn(kDataSet, kColumnIndex).getIdentifier().getValue();
            kID = (GeneItemIdentifier) kGeneManager.getGene(iGeneID).getIdentifier();

            kReturn.setColumnIdentifier(iColumn, kID);

            for (int iRow = 0; iRow != iRows; iRow++) {
                kRowIndex.setValue(iRow);
                Primitive kElement = Tables.getElement(kDataSet, kRowIndex, kColumnIndex);

                // A missing element stays a null cell instead of being turned into a number.
                kReturn.setValueAt(iRow, iColumn, (kElement != null) ? new Double(Primitives.doubleValue(kElement)) : null);
            } /* endfor */
        } // endfor(columns)

        //get names for rows
        int iReportID = RepositoryUtilities.getExperimentIdentifier(iNodeID);
        // Row names are the sample names of the experiment the node belongs to, not of the node
        // itself.
        ArrayList kPopKeys = (ArrayList) kDataRepository.createSampleNamesForExperiment(new mmc.cdl.Integer(iReportID));

        // Assigns names in list order; the list must have no more entries than the table has rows.
        for (int iIndex = 0; iIndex < kPopKeys.size(); ++iIndex) {
            kReturn.setRowName(iIndex, ((mmc.cdl.String) kPopKeys.get(iIndex)).getString());
        } /* endfor */

        return kReturn;
    } // createMainOutput

    /**
     * Generates the bin boundaries section of the report
     *
     * @param kBuilder    the report builder
     * @param kParameters the discretization parameters
     * @param kResults    the main output table model
     * @see #generateReport
     */
    private void reportBinBoundaries(ReportBuilder kBuilder, DiscretizationParameters kParameters, TableModel kResults) {
        // 19900: extended output holding the bin boundaries
        EditableTableModel kBinBoundaries =
                (EditableTableModel) RepositoryUtilities.getExtendedOutputTableModel(m_agent,
                        19900);

        // The boundary table holds one column per gene or sample and one row per boundary, minimum
        // and maximum included.
        int iNumCols = kBinBoundaries.getColumnCount();
        int iNumRows = kBinBoundaries.getRowCount();

        // The target decides the header row: 19003 is per gene, 19002 is per sample.
        int iTarget = kParameters.getTarget();

        TableBuilder kTable = kBuilder.createTableBuilder();
        kTable.beginTable();

        // First row setup
        kTable.beginRow();


        // Column i of the boundary table gets the identifier of column i of the main output.
        if (iTarget == 19003) { // per gene
            kTable.addHeader("");

            // Add headers
            GeneItemIdentifier[] kGeneHeaders = new GeneItemIdentifier[iNumCols];
            for (int iIndex = 0; iIndex != iNumCols; ++iIndex) {
                kGeneHeaders[iIndex] = (GeneItemIdentifier) kResults.getColumnIdentifier(iIndex);
            } // endfor

            // Links are built for all headers in one call and read back by the same index.
            String[] ksLinks = ReportUtilities.getHyperLinks(kBuilder, kGeneHeaders);

            for (int iIndex = 0; iIndex != iNumCols; ++iIndex) {
                kTable.addHeader(ksLinks[iIndex]);
            } // endfor
        } // endif per gene
        else if (iTarget == 19002) { // per sample
            // Column i of the boundary table is labelled with the name of row i of the main
            // output.
            kTable.addHeader("");

            // Add headers
            for (int iIndex = 0; iIndex != iNumCols; ++iIndex) {
                kTable.addHeader(kResults.getRowName(iIndex));
            } // endfor

        } // endif per sample

        // For any other target, such as 19004 (all data), the header row stays empty.
        kTable.endRow();


        // do the minimum row
        kTable.beginRow();
        kTable.addItem("Minimum");
        for (int iCol = 0; iCol != iNumCols; ++iCol) {
            // Row 0 of the boundary table holds the minimum.
            kTable.addItem(kBinBoundaries.getValueAt(0, iCol).toString(), 2);
        } // endfor
        kTable.endRow();


        // do the main rows
        for (int iRow = 1; iRow != iNumRows - 1; ++iRow) {
            kTable.beginRow();
            kTable.addItem("Boundary " + String.valueOf(iRow));
            for (int iCol = 0; iCol != iNumCols; ++iCol) {
                kTable.addItem("<= " + kBinBoundaries.getValueAt(iRow,iCol).toString(),0);
            } // endfor
            kTable.endRow();
        } // endfor


        // do the maximum row
        kTable.beginRow();
        kTable.addItem("Maximum");
        for (int iCol = 0; iCol != iNumCols; ++iCol) {
            // The last row of the boundary table holds the maximum.
            kTable.addItem(kBinBoundaries.getValueAt(iNumRows - 1, iCol).toString(), 2);
        } // endfor
        kTable.endRow();


        kTable.endTable();

    } // reportBinBoundaries


    /**
     * Generates the main output portion of the report
     *
     * @param kBuilder the report builder
     * @param kResults the main output table model
     * @see #generateReport
     */
    private void reportMainOutput(ReportBuilder kBuilder, TableModel kResults) {
        // Every cell must hold a non-null Double, because each is cast and unboxed when formatted.
        int iRows = kResults.getRowCount();
        int iCols = kResults.getColumnCount();


        // Start the table.
        TableBuilder kTable = kBuilder.createTableBuilder();
        kTable.beginTable();


        // Add the header
        kTable.addHeader(""); // padding above the row name column
        for (int iIndex = 0; iIndex != iCols; iIndex++) {
            kTable.addHeader(kResults.getColumnName(iIndex).toString());
        } // endfor

        // Add the rows
        for (int iRow = 0; iRow != iRows; iRow++) {
            kTable.beginRow();
            kTable.addItem(kResults.getRowName(iRow));
            for (int iCol = 0; iCol != iCols; iCol++) {
                kTable.addItem(m_kDecimalFormat.format(
                        ((Double) (kResults.getValueAt(iRow, iCol))).
                        doubleValue()), 2);
            } // endfor

            kTable.endRow();
        } // endfor (rows)

        kTable.endTable();
    }


    /**
     * General Annotations Reporter
     *
     * @param kBuilder the report builder
     * @see #generateReport
     */
    private void reportGeneralAnnotations(ReportBuilder kBuilder) {
        // Annotations are looked up by the agent's table identifier.
        AnnotationReporting.reportGeneralAnnotations(kBuilder,
                CentralController.getAnnotationManager().getTableAnnotations(
                        m_agent.getTableIdentifier()));

    } // reportGeneralAnnotations


    /**
     * Adds the discretization parameters (operation, target and number of bins) to the report.
     *
     * @param kBuilder      the report builder
     * @param kParameterSet the discretization parameters
     */
    public static void reportParameters(ReportBuilder kBuilder,
                                        DiscretizationParameters kParameterSet) {
        kBuilder.beginDescriptionSet("Parameters");

        // Operation
        //
        kBuilder.addDescription("Operation",
                DiscretizationParameterView.getViewTextForOperation(
                        kParameterSet.getOperationType()));


        // A target other than 19002, 19003 or 19004 is reported with an empty text.
        String sTarget = "";
        switch (kParameterSet.getTarget()) {
            case 19002:
                sTarget = "Per Sample";
                break;
            case 19003:
                sTarget = "Per Gene";
                break;
            case 19004:
                sTarget = "All Data";
                break;
        }

        kBuilder.addDescription("Target", sTarget);

        // The number of bins is printed as a plain integer.
        kBuilder.addDescription("Number of Bins",
                Integer.toString(kParameterSet.getNumberOfBins()));

        kBuilder.endDescriptionSet();
    }

    /**********************************************************************************************
     * Attributes
     **********************************************************************************************/
    private final DiscretizationServiceAgent m_agent;
    private final ServiceAgent m_parent;

    private final DecimalFormat m_kDecimalFormat = new DecimalFormat("0");

}
