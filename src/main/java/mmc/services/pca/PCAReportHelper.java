package mmc.services.pca;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;

import mmc.cdl.AbstractTable;
import mmc.cdl.DataPackage;
import mmc.cdl.Primitive;
import mmc.cdl.Table;
import mmc.cdl.Vector;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.gene.GeneUtilities;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.reports.ReportUtilities;
import mmc.reports.TableBuilder;
import mmc.repository.DataRepositoryInterface;
import mmc.table.EditableTableModel;
import mmc.table.TableHelper;
import mmc.table.adapter.TableModelToJClassChartDataModelAdapter;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.pca.PCAParameterIdentifier;
import mmc.ui.parameters.pca.PCAParameters;
import mmc.ui.util.RepositoryUtilities;

/**
 * <p>Provides methods for generating reports of PCA experiments.</p>
 */
public class PCAReportHelper {
  /**
   * The agent supplies the table identifier, name, parameters and annotations used below. Both
   * references are fixed at construction, so one helper serves one agent and one parent.
   */
  private final PCAServiceAgent m_agent;
  private final ServiceAgent m_parent;

  /**
   * <p>Constructs a <code>PCAReportHelper</code> for the given 
   * <code>PCAServiceAgent</code> and <code>ServiceAgent</code></p>
   * @param agent the <code>PCAServiceAgent</code> for generating this PCA
   * report
   * @param parent the <code>ServiceAgent</code> that produced the table this
   * PCA's contents will be based upon
   */
  public PCAReportHelper(final PCAServiceAgent agent, 
                         final ServiceAgent parent) {
    m_agent = agent;
    m_parent = parent;
  }
  
  private void generateCoefficientPlot(ReportBuilder rb,
                                       PCAParameters pp) {
    final DataRepositoryInterface dri = CentralController.getDataRepository();
    final int tableId = m_agent.getTableIdentifier();
    
    final AbstractTable rawTable =
      (AbstractTable)dri.createRawTable(new mmc.cdl.Integer(tableId)).getContainedDataItem();
    final DoubleEditableTableModel rawTableVector = new DoubleEditableTableModel();
    
    final int copyRows = rawTable.getNumberOfRows().getValue();
    final int copyCols = rawTable.getNumberOfColumns().getValue();
    rawTableVector.setRowCount(copyRows);
    rawTableVector.setColumnCount(copyCols);
    final mmc.cdl.Integer destrow = new mmc.cdl.Integer();
    final mmc.cdl.Integer destcol = new mmc.cdl.Integer();
    for (int col = 0; col != copyCols; ++col) {
      destcol.setValue(col);
      rawTableVector.setColumnName(col, GeneUtilities.getDisplayText(Tables.getColumn(rawTable, destcol).getIdentifier()));
      
      for (int row = 0; row != copyRows; ++row) {
        destrow.setValue(row);
        
        final Primitive rowcolelem = Tables.getElement(rawTable, destrow, destcol);
        rawTableVector.setValueAt(row, col, (rowcolelem != null) ? new Double(Primitives.doubleValue(rowcolelem)) : null);
      }
    }

    final int defaultLimit = 15;
    final int number = Math.min(CentralController.getUserPreferences().getInt("mmc.genelinker.pcadisplay", defaultLimit), 
                                rawTableVector.getColumnCount());
    
    DoubleEditableTableModel copyMat = new DoubleEditableTableModel();
    TableHelper.copy(rawTableVector, copyMat, 0, number);
    
    EditableTableModel resizedCopy = copyMat;
    final boolean go_GeneNames;
    /* setting the row labels of the resized EditableTableModel */
    {
      /* retrieving either the gene names or the row names of the parent table
         onto which to assign the rows of the resized EditableTableModel */
      final String[] nameMap;
      {
        final PCAParameterIdentifier pid = pp.getPCAOrientation();
        go_GeneNames = PCAParameterIdentifier.e_kAnalyzeColumns.equals(pid);
        final int parentTableId = m_parent.getTableIdentifier();
        if (go_GeneNames) { nameMap = GeneUtilities.getDisplayText(CentralController.getGeneManager().getAllGeneIdentifiersForTable(parentTableId)); }
        else { nameMap = RepositoryUtilities.getRowNamesForTable(parentTableId); }
      }

      /* and this simply assigns them to the rows */
      for (int row = 0; row < nameMap.length; ++row) { resizedCopy.setRowName(row, nameMap[row]); }
    }
    
    {
      final int keColumnCount = resizedCopy.getColumnCount();
      final String[] keColumnNames = new String[keColumnCount];
      for (int kColIndex = 0; kColIndex < keColumnCount; ++kColIndex) {
        final String kColName = "PC"+(kColIndex+1);
        keColumnNames[kColIndex] = kColName;
        resizedCopy.setColumnName(kColIndex, kColName);
      }
      
      final JCChart rawPlot = new JCChart();
      
      rawPlot.getChartArea().getXAxis(0).setAnnotationMethod(3);
      rawPlot.getChartArea().getXAxis(0).setAnnotationRotation(3);
      
      final TableModelToJClassChartDataModelAdapter pdfDataModel = new TableModelToJClassChartDataModelAdapter(resizedCopy,"bogus");
      rawPlot.getDataView(0).setDataSource(pdfDataModel);
      
      /* sets the symbol shape of each of the data series */
      {
        final ChartDataView dv = rawPlot.getDataView(0);
        final int numSeries = rawPlot.getDataView(0).getNumSeries();
        for (int i = 0; i != numSeries; ++i) {
          dv.getChartStyle(i).setSymbolShape(0);
        }
      }
      
      final String keXaxisTitle = go_GeneNames ? "Gene " : "Sample ";
      rawPlot.getDataView(0).getXAxis().setTitle(new JCAxisTitle(keXaxisTitle));
      
      final JCAxisTitle keYaxisTitle = new JCAxisTitle("Expression Level");
        /* rotating text 'upright' */
        keYaxisTitle.setRotation(3);
        keYaxisTitle.setPlacement(2);

      final ChartDataView chartDataViewZero = rawPlot.getDataView(0);
      chartDataViewZero.getYAxis().setTitle(keYaxisTitle);
      
      
      ReportUtilities.addChart(rb, "Coefficient Plot", rawPlot);

      ReportUtilities.addChartLegend(rb, rawPlot, keColumnNames);
    }
  }
  
  /**
   * <p>Generates the PCA report, which contains annotations made on the parent
   * Service and the PCA Parameters used.</p>
   * @param rb the <code>ReportBuilder</code> to which the report is written
   * @param precomputed not used by this report
   */
  public void generateReport(final ReportBuilder rb, final boolean precomputed) {
    final String headerStr = "PCA Report: ";
    
    // Sections are written in a fixed order: header, parameters, general annotations, then the
    // scree plot with its data table. Progress moves through 0, 25, 50 and 75 between steps and is
    // set back to 0 at the end. The precomputed flag is never read.
    CentralController.setProgressValue(0);
    
    // The cast assumes the repository holds PCAParameters for this agent. The same object feeds
    // both the parameter section and the scree plot.
    final PCAParameters pp = (PCAParameters)RepositoryUtilities.getParameters(CentralController.getDataRepository(), m_agent);
    CentralController.setProgressValue(25);
    rb.addHeader(headerStr + m_agent.getName());
    reportParameters(rb, pp);
    CentralController.setProgressValue(50);

    reportGeneralAnnotations(rb);
    CentralController.setProgressValue(75);
    
    rb.addHeader("Scree Plot");
    generateScreePlot(rb, pp);
    CentralController.setProgressValue(0);
  }
  
  /**
   * <p>Constructs the Scree Plot, which displays the proportional variance of
   * each Principle Component (PC) and the cumulative proportional variance of
   * each consecutive, sequential PC.</p>
   * @param rb the <code>ReportBuilder</code> to which the plot is written
   * @param pp the <code>PCAParameters</code> of this PCA experiment
   */
  private void generateScreePlot(final ReportBuilder rb,
                                        final PCAParameters pp) {
    
    // Reads the outputs of this agent's own table, not the parent's.
    final int tableId = m_agent.getTableIdentifier();
    final DataRepositoryInterface dri = CentralController.getDataRepository();
    final mmc.cdl.AnnotatedData dpack = dri.createAnnotatedData(new mmc.cdl.Integer(tableId));
    final DataPackage[] outputs = dpack.getOutputs();
    
    Table pcaScaledEigenvectors = null;
    for(int i=0; i<outputs.length; i++) {
      final DataPackage cur_dp = outputs[i];
      final mmc.cdl.Integer cur_id = cur_dp.getIdentifier();
      /* 17801 identifies the scaled eigenvector output of the PCA */
      if(cur_id.getValue() == 17801) {
        pcaScaledEigenvectors = (Table)cur_dp.getContainedDataItem();
        break;
      }
    }

    /* assumes the output table was found */
    final Table tblScaledEigenvector = pcaScaledEigenvectors;
    
    // Index 0 selects the vector read below. It is read once per table row, so it must have at
    // least getNumberOfRows() elements, each an mmc.cdl.Double.
    final mmc.cdl.Integer extractVectorIndex = new mmc.cdl.Integer(0);
    
    final int defaultLimit = 15;
    final int number = tblScaledEigenvector.getNumberOfRows().getValue();
    /* this is the maximum number of eigenvector values to display */
    int limit = CentralController.getUserPreferences().getInt("mmc.genelinker.pcadisplay", defaultLimit);
    // Clamped to the row count, so the scree model and the label array never reach past the data.
    // With the default of 15 and 8 rows, 8 components are shown.
    if(limit>number) limit = number;

    DoubleEditableTableModel scree = new DoubleEditableTableModel();
    final int keNumColumns = 2; /* proportional variance, and the cumulative sum of the proportional variances of the previous PCs */
    scree.setColumnCount(keNumColumns);
    scree.setRowCount(limit);
    
    double sum=0;
    final int keSourceNumColumns = 3; /* numeric, relative, cumulative */
    // Holds every component, while only the first limit rows are charted and tabulated. Column 0
    // is the raw value, column 1 its share of the total, and column 2 the running share.
    final double [][] stuff = new double[number][keSourceNumColumns];

    final Vector eigenvaluesVector = tblScaledEigenvector.getVector(extractVectorIndex);

    final mmc.cdl.Integer valIdx = new mmc.cdl.Integer();
    for(int k=0; k!=number; ++k) {
      valIdx.setValue(k);
      final double eigenscaled = ((mmc.cdl.Double)eigenvaluesVector.getElement(valIdx)).getValue();
      sum += eigenscaled;
      stuff[k][0] = eigenscaled;
    }

    double cursum=0;
    double percent=0;
    // Example: values 3 and 1 give a sum of 4, shares of 0.75 and 0.25, and running shares of 0.75
    // and 1.0. The last running share is 1 up to rounding. If the values sum to zero, the shares
    // come out NaN or infinite.
    for(int k=0; k!=number; ++k) {
      final double curval = stuff[k][0];
      cursum += curval/sum;
      percent = cursum;
      stuff[k][1] = curval/sum;
      stuff[k][2] = percent;
    }

    final String labelPrefStr =
      CentralController.getUserPreferences().get("mmc.genelinker.pca.label_string");
    // Falls back to "PC" when the preference is unset, giving labels such as "PC 1" and "PC 2",
    // numbered from 1.
    final String realLabelPrefStr = (labelPrefStr!=null) ? labelPrefStr : "PC";

    final String[] rowLabels = new String[limit];
    for(int row = 0; row < limit; ++row) {
      for(int col = 1; col < keSourceNumColumns; ++col) {
        // Source columns 1 and 2 go to scree columns 0 and 1, so the chart shows shares, not raw
        // values.
        scree.setValueAt(row, (col-1), new Double(stuff[row][col]));
      }
      
      rowLabels[row] = realLabelPrefStr+' '+(row+1);
      scree.setRowName(row, rowLabels[row]);
    }
    
    final String varianceStr = "Variance";
    final String cumvarianceStr = "Cumulative Variance";
    
    // The order must match the scree columns, because the same array labels the chart legend and
    // the data table headers.
    final String [] columnLabels = new String[keNumColumns];
    columnLabels[0] = varianceStr;
    scree.setColumnName(0, columnLabels[0]);

    columnLabels[1] = cumvarianceStr;
    scree.setColumnName(1, columnLabels[1]);
    
    final JCChart keScreePlot = new JCChart();
    
    keScreePlot.getChartArea().getXAxis(0).setAnnotationMethod(3);
    keScreePlot.getChartArea().getXAxis(0).setAnnotationRotation(3);
    
    final TableModelToJClassChartDataModelAdapter screeDataModel = new TableModelToJClassChartDataModelAdapter(scree, "bogus");
    keScreePlot.getDataView(0).setDataSource(screeDataModel);
    
    final ChartDataView chartDataViewZero = keScreePlot.getDataView(0);
    
    /* setting the symbol shape of each data series */
    final int nSeries = keScreePlot.getDataView(0).getNumSeries();
    for(int i = 0; i != nSeries; ++i) {
      chartDataViewZero.getChartStyle(i).setSymbolShape(0);
    }
    
    chartDataViewZero.getXAxis().setTitle(new JCAxisTitle("Principal Component"));
    
    final JCAxisTitle keYaxisTitle = new JCAxisTitle("Proportion of Variance");
      /* rotating text 'upright' */
      keYaxisTitle.setRotation(3);
      keYaxisTitle.setPlacement(2);

    chartDataViewZero.getYAxis().setTitle(keYaxisTitle);
    
    final String keChartKey = "Scree Plot";
    
    ReportUtilities.addChart(rb,
                             keChartKey,
                             keScreePlot);
    ReportUtilities.addChartLegend(rb, keScreePlot, columnLabels);
    
    {
      // The whole array is passed, but rowLabels has only limit entries and the table stops there.
      // The table therefore covers the same components as the chart.
      reportScreePlotData(rb, stuff, rowLabels, columnLabels);
    }
  }
  
  /**
   * <p>Adds column annotations, if they exist, to the
   * <code>ReportBuilder</code>.</p>
   * @param rb the <code>ReportBuilder</code> to which the annotations are being
   * added
   */
  private void reportColumnAnnotations(final ReportBuilder rb) {
    AnnotationReporting.reportColumnAnnotations(rb, m_agent);
  }

  /**
   * <p>Adds general annotations, if they exist, to the
   * <code>ReportBuilder</code>.</p>
   * @param rb the <code>ReportBuilder</code> to which the annotations are being
   * added
   */
  private void reportGeneralAnnotations(final ReportBuilder rb) {
    AnnotationReporting.reportGeneralAnnotations(rb, m_agent);
  }

  /**
   * <p>Adds row annotations, if they exist, to the
   * <code>ReportBuilder</code>.</p>
   * @param rb the <code>ReportBuilder</code> to which the annotations are being
   * added
   */
  private void reportRowAnnotations(final ReportBuilder rb) {
    AnnotationReporting.reportRowAnnotations(rb, m_agent);
  }

  /**
   * <p>Adds the PCA's parameters, as specified by the 
   * <code>PCAParameters</code> to the <code>ReportBuilder</code>.</p>
   * @param rb the <code>ReportBuilder</code> to which the annotations are being
   * added
   * @param pp the <code>PCAParameters</code> used in specifying this PCA
   * experiment
   */
  public static void reportParameters(final ReportBuilder rb, final PCAParameters pp) {
    rb.beginDescriptionSet("Parameters");
    
    final PCAParameterIdentifier pid = pp.getPCAOrientation();
    // equals is called on the constant, so a null orientation reads as "Samples" instead of
    // throwing. Only e_kAnalyzeColumns gives "Genes".
    final boolean genesOnColumns = PCAParameterIdentifier.e_kAnalyzeColumns.equals(pid);
    final String orientationColumnNames = (genesOnColumns) ?
                                          "Genes" :
                                          "Samples";
    rb.addDescription("PCA Orientation", orientationColumnNames);

    rb.endDescriptionSet();
  }
  
  /**
   * <p>Adds the actual numeric values of the generated Scree Plot as a
   * table.</p>
   * @param rb the report builder to add things to
   * @param matrix the array containing the data from which to display.
   * @param rowNames the names of each of the rows, which correspond with 
   * the principle component (or Axis) for the scree plot
   * @param headers the headers for the columns such as <code>"Variance"</code>
   * or <code>"Cumulative Variance"</code>
   */
  private void reportScreePlotData(final ReportBuilder rb, 
                                          final double [][] matrix,
                                          final String [] rowNames,
                                          final String [] headers) {
    final int fractionalDigitLength = 4; /* the length of digits to the right of the decimal point */
    final DecimalFormat df = new DecimalFormat();
    // The preference sets only the maximum number of fraction digits. With the default of 4, 0.75
    // prints as "0.75" and 0.123456 prints as "0.1235".
    df.setMaximumFractionDigits(CentralController.getUserPreferences().getInt("mmc.genelinker.display.maximum_fraction_digits", fractionalDigitLength));
    
    final String heading = "Scree Plot Data";
    rb.addHeader(heading);
    
    final TableBuilder tb = rb.createTableBuilder();
    tb.beginTable();
    // The header row has five cells: a blank corner, the names passed in, and two fixed headers.
    // This matches each data row below only while headers holds exactly two names.
    tb.beginRow();
      tb.addItem("");
      
      /* Variance and Cumulative Variance */
      {
        final int nHeaders = headers.length;
        for(int hc=0; hc!=nHeaders; hc++ ) {
          tb.addHeader(headers[hc]);
        }
      }

      tb.addHeader("Proportional Variance");
      tb.addHeader("Cumulative Proportional Variance");
    tb.endRow();
    
    final int nRows = rowNames.length;
    // Sums the raw column-0 values over the rows shown. Values 3 and 1 print totals of 3 and then
    // 4, next to the shares from columns 1 and 2.
    double cum_total_variance = 0.0;
    for(int row=0; row < nRows; row++) {
      {
        final String rowName = rowNames[row];
        tb.beginRow();
        tb.addHeader(rowName);
      }

      {
        final double variance = matrix[row][0];  
        tb.addItem(df.format(variance));
        cum_total_variance += variance;
      }
      
      tb.addItem(df.format(cum_total_variance));
      
      {
        // Columns 1 and 2 of matrix hold the share and the running share, matching the last two
        // headers.
        for(int chain=1; chain < 3; chain++) {
          final double propvar = matrix[row][chain];
          tb.addItem(df.format(propvar));
        }
      }
      
      tb.endRow();
    }

    tb.endTable();
  }
}
