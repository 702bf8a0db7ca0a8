/*
 * Builds a clustering report: a header with the agent's name, a set of parameter descriptions, the
 * table's general annotations, and a rendered tree-and-colour plot saved as a PNG image.
 * generateReport must run first, because it creates m_annotatedData and fills the feature and
 * sample name arrays that every other instance method reads. The image path turns the sparse
 * cluster-structure table into a boolean connection array, wraps the parent's raw table in an
 * array data source, and lays out an Eisen plot sized to the navigator font. It then paints that
 * plot into a BufferedImage, rotated a quarter turn when columns rather than rows are clustered.
 * The other private helpers turn cluster memberships and per-cluster mean and deviation statistics
 * into report lists.
 */
package mmc.services.clustering;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.cdl.Table;
import mmc.cdl.Vector;
import mmc.gene.GeneUtilities;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.gradient.LegendContainer;
import mmc.ui.navigator.DisplayColourArrayPlot;
import mmc.ui.navigator.DisplayTreeMatrixPlot;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.clustering.AlgorithmType;
import mmc.ui.parameters.clustering.ClusterBasedDistanceMetricType;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.clustering.PointBasedDistanceMetricType;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.vis.eisen.EisenColumnWisePlot;
import mmc.ui.vis.eisen.EisenPlot;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.ArrayDataSourceImpl;
import mmc.ui.vis.eisen.datasource.EisenDataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSourceClusterColumnsImpl;
import mmc.ui.vis.eisen.datasource.EisenDataSourceClusterRowsImpl;
import mmc.ui.vis.eisen.dendrogram.SparseTableTo2DBooleanArray;
import mmc.ui.vis.eisen.dendrogram.TwoDimensionalBooleanArray;

class AgglomerativeReportHelper
{
    /**
     * Supplies the report title, the experiment identifier used to look up annotations, and the
     * source for ClusteringAnnotatedData.
     */
    private final ClusteringServiceAgent m_agent;
    /**
     * Read only for its table identifier, which selects the raw data, row names and gene
     * identifiers shown in the report.
     */
    private final ServiceAgent m_parent;

    /**
     * Null until generateReport assigns it, so generateMapImage, getMergeDistances and the
     * membership and statistics helpers must not run before that.
     */
    private ClusteringAnnotatedData m_annotatedData;

    /**
     * Names of whatever is clustered. When this is null, getFeatureName falls back to "Feature
     * #n".
     */
    private String[] m_asFeatureName;
    /**
     * Names of the other axis. When this is null, getSampleName falls back to "Clusterable Item
     * Index #n".
     */
    private String[] m_asSampleName;


    /**
     * Only stores the two agents. No repository or annotation lookups happen until generateReport.
     */
    public AgglomerativeReportHelper(ClusteringServiceAgent agent,
                                     ServiceAgent parent)
    {
        m_agent = agent;
        m_parent = parent;
    }



    /**
     * Renders the cluster tree with its data grid into one PNG and adds it to the report. Any
     * exception, or running out of memory, is turned into a logged message plus a list item, so
     * the report still completes.
     */
    private void generateMapImage(ReportBuilder builder)
    {
        SparseTable structureTab = m_annotatedData.getStructureTable();
        TwoDimensionalBooleanArray structureArray =
                                     SparseTableTo2DBooleanArray.convert(structureTab);

        // The second argument is the structure table's column count, and each column of that table
        // holds one cluster, as reportClassificationStructure reads it.
        DisplayTreeMatrixPlot.ClusterDetails details =
                                  new DisplayTreeMatrixPlot.ClusterDetails(structureArray,
                                      structureTab.getNumberOfColumns().
                                      getValue());

        // The null test selects a plain cluster plot. A non-null array selects a dendrogram whose
        // branch heights come from the merge distances.
        float[] mergeDistances = getMergeDistances();
        if(mergeDistances == null)
        {
            details.setPlotType(0); // plain cluster plot
        }
        else
        {
            details.setPlotType(1); // dendrogram plot
            details.setMergeDistances(mergeDistances);
        }
        // Orientation 1 means rows are clustered and 0 means columns are. The same flag later
        // picks the Eisen data source and plot classes and whether the image is rotated.
        if(m_annotatedData.getParameters().isClusteringDataRecords())
        {
            details.setOrientation(1); // rows
        }
        else
        {
            details.setOrientation(0); // columns
        }

        //Wrap in Eisen Data Sets
        final DataRepositoryInterface repository =
            CentralController.getDataRepository();
        final int tableIdentifier = m_parent.getTableIdentifier();
        final Table rawTable = (Table)
                               repository.createRawTable(new mmc.cdl.Integer(tableIdentifier)).
                               getContainedDataItem();

        final ClusteringParameters parameters = m_annotatedData.getParameters();
        // In both orientations the rows of the data source end up named by the table's row names.
        // When rows are clustered, the sample names are used, and those are the row names. When
        // columns are clustered, the feature names are used, and generateReport loads the row
        // names into them.
        final boolean orientedByFeatures = !parameters.isClusteringDataRecords();
        final ArrayDataSource dataSource =
            makeArrayDataSource(rawTable, orientedByFeatures);

        final int numberOfClusters = details.getNumberOfClusters();
        final EisenDataSource finalDataSource;

        // The rows implementation groups data rows under the tree. The columns implementation
        // groups data columns. Both take the same cluster count and underlying grid.
        if(details.getOrientation() == 1)
        {
            finalDataSource =
                new EisenDataSourceClusterRowsImpl(numberOfClusters, dataSource);
        }
        else
        {
            finalDataSource =
                new EisenDataSourceClusterColumnsImpl(numberOfClusters,
                                                      dataSource);
        }

        // The connections and merge distances must be loaded before the minimum and maximum are
        // read below, since those are read from this source.
        finalDataSource.initialize(details.getClusterConnections(),
                                   details.getMergeDistances());

        final DisplayColourArrayPlot displayColourArrayPlot =
            new DisplayColourArrayPlot();
        final String gradientLegendTitle = "Gradient Legend";
        final LegendContainer container =
            displayColourArrayPlot.makeLegend(gradientLegendTitle);

        final double minimum = finalDataSource.getMinimumValue();
        final double maximum = finalDataSource.getMaximumValue();

        // The true range and the user-set range are both set to the data extremes, so the gradient
        // spans exactly the data. For example, values from -2.5 to 4.0 give a legend running from
        // -2.5 to 4.0.
        container.getModel().setTrueMinimum(minimum);
        container.getModel().setTrueMaximum(maximum);

        final double newLowerRange = minimum;
        final double newUpperRange = maximum;

        container.getModel().setUserSetMinimum(newLowerRange);
        container.getModel().setUserSetMaximum(newUpperRange);
        container.getLegend().update();

        final EisenPlot eisenPlot;

        if(parameters.isClusteringDataRecords())
        {
            eisenPlot = new EisenPlot(finalDataSource, container.
                                      getModel(), container.getLegend(),
                                      tableIdentifier);
        }
        else
        {
            eisenPlot = new EisenColumnWisePlot(finalDataSource,
                                                container.getModel(),
                                                container.getLegend(),
                                                tableIdentifier);
        }

        // The navigator's font sets the text size in the plot, and its metrics set the cell size
        // below.
        final Font font = CentralController.getNavigator().getView().getFont();

        eisenPlot.setFont(font);

        final FontMetrics metrics = eisenPlot.getFontMetrics(font);
        // The dendrogram width read next comes from the default-size layout that this
        // getPreferredSize call computes. It is doubled after default sizing is turned off.
        eisenPlot.toggleJustTree();
        eisenPlot.getPreferredSize();   //This lets it calculate stuff
        final int dendrogramWidth = eisenPlot.getDendrogramWidth();

        /*
                 This initializes some variables from which the eisen plot computes
                 the preferred size.
         */
        eisenPlot.useDefaultSize(false);

        //Make the cells large enough for the font
        eisenPlot.setCellWidth(metrics.getHeight() + 1);
        // Cells are square and one pixel taller than a text line. For example, a font height of 15
        // gives cells of 16 by 16 pixels.
        eisenPlot.setCellHeight(metrics.getHeight() + 1);
        eisenPlot.setDendrogramWidth(dendrogramWidth * 2);
        // This must follow the cell and dendrogram setters so that the next getPreferredSize
        // reflects them rather than the earlier default layout.
        eisenPlot.forceSizeCalculations();

        Dimension preferredEisenSize = eisenPlot.getPreferredSize();

        // The plot is never shown on screen, so it is sized and placed by hand. addNotify makes
        // the component displayable so that printAll can paint it into an off-screen graphics
        // context.
        eisenPlot.setSize(preferredEisenSize);
        eisenPlot.setLocation(0, 0);
        eisenPlot.addNotify();

        try
        {
            BufferedImage image;

            // For column clustering the plot is drawn rotated, so the image's width and height are
            // swapped. For example, a 300 by 800 plot yields an 800 by 300 image.
            if(!parameters.isClusteringDataRecords())
            {
                image = new BufferedImage(preferredEisenSize.height,
                                          preferredEisenSize.width,
                                          BufferedImage.TYPE_INT_RGB);
            }
            else
            {
                image = new BufferedImage(preferredEisenSize.width,
                                          preferredEisenSize.height,
                                          BufferedImage.TYPE_INT_RGB);
            }

            Graphics2D g0 = image.createGraphics();

            if(!parameters.isClusteringDataRecords())
            {
                // Together with the translate, this maps a plot point (x, y) to image point (H -
                // y, x), where H is the plot height. So the plot's top-left corner lands at the
                // image's top-right, and the whole plot fits in the swapped image.
                g0.rotate(Math.PI / 2.0);
                g0.translate(0, -preferredEisenSize.height);
            }

            // Clip and fill use plot coordinates because the transform above is already in force.
            // The white fill is needed because a new TYPE_INT_RGB image starts out black.
            g0.setClip(0, 0, preferredEisenSize.width, preferredEisenSize.height);
            g0.setColor(Color.white);
            g0.fillRect(0, 0, preferredEisenSize.width, preferredEisenSize.height);
            eisenPlot.setForeground(java.awt.Color.black);
            // With double buffering off, printAll paints straight into g0 instead of into a Swing
            // back buffer.
            eisenPlot.setDoubleBuffered(false);

            //g0 is set already, and all we have to do is call printAll, width and height were already set
            eisenPlot.printAll(g0);

            // The report builder supplies the output stream for an image titled "Tree Plot", and
            // the PNG bytes are written into it.
            BufferedOutputStream out =
                new BufferedOutputStream(builder.addImage("Tree Plot", ".png"));
            if(image == null)
            {
                CentralController.logMessage("Unable to export image.");
                builder.addListItem("Unable to export image.");
            }
            else
            {
                ImageIO.write(image, "png", out);
            }

            out.flush();
            out.close();
        }
        catch(Exception e)
        {
            // Any failure while building or writing the image leaves this text in the report in
            // place of the picture.
            CentralController.logMessage("Unable to export image.");
            builder.addListItem("Unable to export image.");
        }
        catch(OutOfMemoryError e)
        {
            // OutOfMemoryError is an Error, not an Exception, so the catch above does not take it.
            // Large tables with font-sized cells can need a very large BufferedImage.
            CentralController.logMessage("Image too large to export.");
            builder.addListItem("Image too large to export.");
        }

    }

    /**
     * Creates the annotated data and loads the name arrays before anything else, because the image
     * step reads both. The parameters, annotations and image follow in report order.
     */
    public void generateReport(ReportBuilder builder)
    {
        //The annotated data is used for most of the reporting.
        m_annotatedData = new ClusteringAnnotatedData(m_agent);

        /*
                 Set the term to refer to the features and samples.  The term
                 'feature' is used to generically refer to whatever is clustered,
                 whether that is rows or columns.  The term 'sample' is used to refer
                 to the other type of item.  It is assumed if rows are being clustered,
                 features=columns and samples=rows.  Thus, feature names are referred
                 to along rows, while sample names are referred to along columns.
         */
        //Report
        builder.addHeader("Clustering Report: " + m_agent.getName());

        final ClusteringParameters parameters = m_annotatedData.getParameters();
        final int tableIdentifier = m_parent.getTableIdentifier();

        // When rows are clustered, samples are row names and features are the gene display texts
        // for the table's columns. When columns are clustered, the two are swapped.
        if(parameters.isClusteringDataRecords())
        {
            m_asSampleName = RepositoryUtilities.getRowNamesForTable(tableIdentifier);
            m_asFeatureName = GeneUtilities.getDisplayText(CentralController.getGeneManager().getAllGeneIdentifiersForTable(tableIdentifier));
        }
        else
        {
            m_asFeatureName = RepositoryUtilities.getRowNamesForTable(tableIdentifier);
            m_asSampleName = GeneUtilities.getDisplayText(CentralController.getGeneManager().getAllGeneIdentifiersForTable(tableIdentifier));
        }


        //Print all ClusteringParameters
        reportParameters(builder, parameters);

        //Print all General Annotations
        reportGeneralAnnotations(builder);

        //Print all Classification Structure Output
        builder.addHeader("Results");

        // The image comes last, under the Results header, and it relies on the names loaded above.
        generateMapImage(builder);
    }

    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Private Methods //////////////////////////////
    //////////////////////////////////////////////////////////////////////////////

    private static String getAnnotationDescription(double mean,
            double standardDeviation)
    {
        // For example, a mean of 1.5 and a deviation of 0.25 give "Mean = 1.5, Standard Deviation
        // = 0.25".
        return new StringBuffer().append("Mean = ").append(mean).
                               append(", Standard Deviation = ").append(standardDeviation).
                               toString();
    }


    /**
     * Callers pass a zero-based cluster index plus one, so getClusterName(3) returns "Cluster #3"
     * for index 2.
     */
    private static String getClusterName(int clusterNumber)
    {
        return new StringBuffer().append("Cluster #").append(Integer.toString
                (clusterNumber))
                               .toString();
    }


    /**
     * When the array is present, index must lie within it, or array indexing throws.
     */
    private String getFeatureName(int index)
    {
        String sSignalName;

        if(null != m_asFeatureName)
        {
            sSignalName = m_asFeatureName[index];
        }
        else
        {
            sSignalName =
                new StringBuffer().append
                ("Feature #").append(Integer.toString(index)).toString();
        }

        return sSignalName;
    }


    /**
     * Reads column 1 of the merge-distance table, one distance per row, narrowing each double to
     * float. A table with zero rows yields an empty array, not null.
     */
    private float[] getMergeDistances()
    {
        Table annotatedTable = m_annotatedData.getMergeDistanceTable();
        int rows = annotatedTable.getNumberOfRows().getValue();
        float[] valueArray = new float[rows];

        Vector column = annotatedTable.getVector(new mmc.cdl.Integer(1));
        mmc.cdl.Integer index = new mmc.cdl.Integer();

        for(int row = 0; row != rows; row++)
        {
            index.setValue(row);
            // The cast requires the merge-distance column to hold mmc.cdl.Double elements.
            mmc.cdl.Double value = (mmc.cdl.Double) column.getElement(index);
            valueArray[row] = (float) value.getValue();
        }

        return valueArray;
    }


    /**
     * When the array is present, index must be below its length.
     */
    private String getSampleName(int index)
    {
        String sReturned;

        if(null != m_asSampleName)
        {
            sReturned = m_asSampleName[index];
        }
        else
        {
            sReturned =
                new StringBuffer().append
                ("Clusterable Item Index #").append(Integer.toString(index)).toString();
        }

        return sReturned;
    }


    /**
     * Copies the raw table into a rows-by-columns grid. Row labels come from the chosen name
     * array, column labels from each column vector's gene identifier, and cells from the table's
     * double values.
     */
    private ArrayDataSource makeArrayDataSource(Table expressionData,
            boolean orientedByFeatures)
    {
        List<String> names = new ArrayList();
        if(orientedByFeatures)
        {
            for(int i = 0; i < m_asFeatureName.length; i++)
            {
                names.add(m_asFeatureName[i]);
            }
        }
        else
        {
            for(int i = 0; i < m_asSampleName.length; i++)
            {
                names.add(m_asSampleName[i]);
            }
        }

        mmc.cdl.Integer numRows = expressionData.getNumberOfRows();
        final int rows = numRows.getValue();

        mmc.cdl.Integer numColumns = expressionData.getNumberOfColumns();
        final int columns = numColumns.getValue();

        final ArrayDataSource dataSource = new ArrayDataSourceImpl(rows, columns);

        // A non-empty name list is read by row index, so it needs at least as many entries as the
        // table has rows. An empty list gives labels such as "Row: 0" and "Row: 1".
        if(names.size() > 0)
        {
            for(int row = 0; row != rows; ++row)
            {
                final String name = names.get(row);

                dataSource.setRowName(row, name);
            }
        }
        else
        {
            for(int row = 0; row != rows; ++row)
            {
                dataSource.setRowName(row, "Row: " + row);
            }
        }

        // The grid is filled one column at a time. Every element is cast to mmc.cdl.Double, so the
        // table must hold only doubles.
        for(int column = 0; column != columns; ++column)
        {
            mmc.cdl.Integer colKey = new mmc.cdl.Integer(column);

            Vector vector = expressionData.getVector(colKey);
            String columnName =
                GeneUtilities.getDisplayText(vector.getIdentifier());
            dataSource.setColumnName(column, columnName);

            for(int row = 0; row != rows; ++row)
            {
                mmc.cdl.Integer rowKey = new mmc.cdl.Integer(row);

                mmc.cdl.Double item = (mmc.cdl.Double) vector.getElement(rowKey);
                dataSource.setValueAt(row, column, item.getValue());
            }
        }

        return dataSource;
    }


    /**
     * Adds one nested list per column of the structure table, each column being one cluster. Items
     * are counted along the clustered axis, and that count tells items apart from sub-clusters.
     */
    private void reportClassificationStructure(ReportBuilder builder,
            ClusteringParameters parameters,
            SparseTable structure)
    {
        int numberOfItemsToCluster;
        if(parameters.isClusteringDataRecords())
        {
            numberOfItemsToCluster = parameters.getNumberOfRows();
        }
        else
        {
            numberOfItemsToCluster = parameters.getNumberOfColumns();
        }

        builder.beginList("Classification Structure");

        int numberOfClusters = structure.getNumberOfColumns().getValue();
        mmc.cdl.Integer key = new mmc.cdl.Integer();
        for(int column = 0; column < numberOfClusters; ++column)
        {
            key.setValue(column);
            SparseVector singleClusterAssignments =
                structure.getSparseVector(key);

            reportClusterMembership(builder, numberOfItemsToCluster,
                                    singleClusterAssignments);
        }

        builder.endList();
    }


    /**
     * Row r of the table describes one cluster. Column 0 holds its cluster number, and the
     * remaining columns alternate mean and deviation for each feature.
     */
    private void reportClusterAnnotations(ReportBuilder builder,
                                          ClusteringParameters parameters,
                                          Table annotatedTable)
    {
        builder.beginList("Cluster Statistics");

        int numberOfClusters = annotatedTable.getNumberOfRows().getValue();
        // The cluster-number column is excluded. For example, 5 columns give 4 statistics, which
        // are mean and deviation pairs for 2 features.
        int numberOfStatistics = annotatedTable.getNumberOfColumns().getValue() - 1;

        Vector clusterNumberColumn = annotatedTable.getVector(new mmc.cdl.Integer(0));
        mmc.cdl.Integer columnKey = new mmc.cdl.Integer();
        mmc.cdl.Integer rowKey = new mmc.cdl.Integer();

        for(int cluster = 0; cluster < numberOfClusters; ++cluster)
        {
            rowKey.setValue(cluster);
            mmc.cdl.Integer numberObject =
                (mmc.cdl.Integer) clusterNumberColumn.getElement(rowKey);
            int clusterNumber = numberObject.getValue();
            // The raw cluster number is converted to its string form to look up the cluster's
            // position, and the displayed name is that position plus one.
            int index = m_annotatedData.getClusterIndex(Integer.toString
                    (clusterNumber));
            String clusterName = getClusterName(index + 1);

            ArrayList<mmc.cdl.Double> clusterData = new ArrayList();
            clusterData.ensureCapacity(numberOfStatistics);
            for(int column = 1; column < numberOfStatistics + 1; ++column)
            {
                columnKey.setValue(column);
                Vector vector = annotatedTable.getVector(columnKey);
                mmc.cdl.Double item = (mmc.cdl.Double) vector.getElement(rowKey);
                clusterData.add(item);
            }

            reportSingleClusterAnnotation(builder, clusterName, clusterData);
        }

        builder.endList();
    }


    /**
     * The total-linkage type is labelled "Complete Linkage". A null or unlisted metric reports
     * "Unknown", because equals is called on the constant, not on the argument.
     */
    private static void reportClusterBasedDistanceMetric(ReportBuilder builder,
            ClusterBasedDistanceMetricType clusterMetric)
    {
        String metricName;

        if(ClusterBasedDistanceMetricType.e_kSingleLinkage.equals(clusterMetric))
        {
            metricName = "Single Linkage";
        }

        else
        if(ClusterBasedDistanceMetricType.e_kTotalLinkage.equals(clusterMetric))
        {
            metricName = "Complete Linkage";
        }

        else
        if(ClusterBasedDistanceMetricType.e_kAverageLinkage.equals
           (clusterMetric))
        {
            metricName = "Average Linkage";
        }

        else
        {
            metricName = "Unknown";
        }

        builder.addDescription("Between Clusters: ", metricName);
    }


    /**
     * Adds the algorithm's label followed by only the settings that algorithm uses: the K value
     * for K-Means, and the near and need values for Jarvis-Patrick.
     */
    private static void reportClusteringAlgorithm(ReportBuilder builder,
            ClusteringParameters parameters)
    {
        final String label = "Type: ";
        AlgorithmType algorithm = parameters.getClusteringAlgorithmType();

        if(AlgorithmType.e_kKMeansAlgorithm.equals(algorithm))
        {
            /**
             * @todo: Get rid of the hard-coded strings.
             *
             */
            builder.addDescription(label, "K-Means");
            builder.addDescription("Number of Means: ",
                                   Integer.toString(parameters.getKValue()));
        }

        else
        if(AlgorithmType.e_kNearestNeighborAlgorithm.equals(algorithm))
        {
            builder.addDescription(label, "Jarvis-Patrick");
            builder.addDescription("Neighbors to Examine: ",
                                   Integer.toString(parameters.getNearValue()));
            builder.addDescription("Neighbors in Common: ",
                                   Integer.toString(parameters.getNeedValue()));

        }

        else
        if(AlgorithmType.e_kAgglomerativeAlgorithm.equals(algorithm))
        {
            builder.addDescription(label, "Agglomerative");
        }

        else
        {
            builder.addDescription(label, "Unknown");
        }
    }


    /**
     * Lists the physically stored entries of one cluster column. An element index below the item
     * count names an original item. A larger index is the identifier of another cluster. For
     * example, with 10 items, index 4 is listed by sample name 4, and index 12 as the cluster
     * whose identifier is "12".
     */
    private void reportClusterMembership(ReportBuilder builder,
                                         int numberOfItemsToCluster,
                                         SparseVector clusterMembership)
    {
        // The vector's identifier is the cluster's own key, and it maps to a zero-based position
        // for the one-based display name.
        String clusterName = clusterMembership.getIdentifier().toString();

        int index = m_annotatedData.getClusterIndex(clusterName);
        clusterName = getClusterName(index + 1);
        builder.beginList(clusterName);

        int numberOfActiveItems = clusterMembership.getPhysicalSize().getValue();

        mmc.cdl.Integer key = new mmc.cdl.Integer();
        for(int item = 0; item < numberOfActiveItems; ++item)
        {
            key.setValue(item);
            int geneIndexValue =
                clusterMembership.getElement(key).getIndex().getValue();

            final String itemName;
            if(geneIndexValue < numberOfItemsToCluster)
            {
                itemName = getSampleName(geneIndexValue);
            }
            else
            {
                int clusterIndex =
                    m_annotatedData.getClusterIndex(Integer.toString
                                                    (geneIndexValue));
                itemName = getClusterName(clusterIndex + 1);
            }
            builder.addListItem(itemName);
        }

        builder.endList();
    }


    /**
     * Annotations are looked up by the agent's experiment identifier, not by the parent's table
     * identifier.
     */
    private void reportGeneralAnnotations(ReportBuilder builder)
    {
        AnnotationReporting.reportGeneralAnnotations(builder,
            CentralController.getAnnotationManager().getTableAnnotations(m_agent.
            getExperimentIdentifier()));
    }


    /**
     * Genes are counted from the parameters' column count and samples from their row count.
     * Clustering data records is reported as "Cluster Samples".
     */
    private static void reportParameters(ReportBuilder builder,
                                         ClusteringParameters parameters)
    {
        String name = "Parameters";
        final String geneCount = "Number of Genes";
        final String sampleCount = "Number of Samples";

        builder.beginDescriptionSet(name);

        builder.addDescription(geneCount,
                               Integer.toString(parameters.getNumberOfColumns()));
        builder.addDescription(sampleCount,
                               Integer.toString(parameters.getNumberOfRows()));

        final String orientation;
        if(parameters.isClusteringDataRecords())
        {
            orientation = "Cluster Samples";
        }
        else
        {
            orientation = "Cluster Genes";
        }
        name = "Clustering Orientation";
        builder.addDescription(name, orientation);

        PointBasedDistanceMetricType pointMetric =
            parameters.getPointBasedDistanceMetricType();
        reportPointBasedDistanceMetric(builder, pointMetric);

        ClusterBasedDistanceMetricType clusterMetric =
            parameters.getClusterBasedDistanceMetricType();
        reportClusterBasedDistanceMetric(builder, clusterMetric);

        reportClusteringAlgorithm(builder, parameters);

        builder.endDescriptionSet();
    }


    private static void reportPointBasedDistanceMetric(ReportBuilder builder,
            PointBasedDistanceMetricType pointMetric)
    {
        String metricName;

        if(PointBasedDistanceMetricType.e_kEuclidean.equals(pointMetric))
        {
            metricName = "Euclidean";
        }

        else
        if(PointBasedDistanceMetricType.e_kManhattan.equals(pointMetric))
        {
            metricName = "Manhattan";
        }

        else
        if(PointBasedDistanceMetricType.e_kPearsonCorrelation.equals(
                pointMetric))
        {
            metricName = "Pearson Correlation";
        }

        else
        if(PointBasedDistanceMetricType.e_kPearsonSquared.equals(pointMetric))
        {
            metricName = "Pearson Squared";
        }

        else
        {
            metricName = "Unknown";
        }

        builder.addDescription("Between Data Points: ", metricName);
    }


    /**
     * Consumes the statistics two at a time, mean then deviation, naming each pair by feature
     * position. For example, [1.0, 0.2, 3.0, 0.5] gives feature 0 a mean of 1.0 with deviation
     * 0.2, and feature 1 a mean of 3.0 with deviation 0.5. A list of odd length makes the second
     * next() throw NoSuchElementException.
     */
    private void reportSingleClusterAnnotation(ReportBuilder builder,
            String clusterName,
            List<mmc.cdl.Double> info)
    {
        builder.beginDescriptionSet(clusterName);

        int signalNumber = 0;
        String signalName;
        String signalFormularizedInformation;
        for(Iterator<mmc.cdl.Double> entries = info.iterator(); entries.hasNext(); )
        {
            mmc.cdl.Double mean = entries.next();
            mmc.cdl.Double standardDeviation = entries.next();

            signalName = getFeatureName(signalNumber++);

            double meanValue = mean.getValue();
            double standardDeviationValue = standardDeviation.getValue();
            signalFormularizedInformation =
                getAnnotationDescription(meanValue, standardDeviationValue);

            builder.addDescription(signalName, signalFormularizedInformation);
        }

        builder.endDescriptionSet();
    }
}
