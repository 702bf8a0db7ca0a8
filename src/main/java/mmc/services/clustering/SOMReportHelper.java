/*
 * Produces a self-organising-map report by extending ReportHelper and reusing its name setup,
 * centroid plot and cluster membership steps. generateReport adds two images between the general
 * annotations and the centroid plot. The map image is built from the raw table and several
 * extended outputs of the agent, drawn by an SOMMap component and stored as a PNG. The legend is a
 * Swing panel with the chosen colour gradient and two swatches whose colours come from user
 * preferences. The SOM form of reportParameters replaces the linkage and algorithm details with
 * the map and training settings.
 */
package mmc.services.clustering;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mmc.cdl.SparseTable;
import mmc.reports.ReportBuilder;
import mmc.reports.ReportUtilities;
import mmc.repository.DataRepositoryInterface;
import mmc.table.TableModel;
import mmc.table.adapter.ServerOutputToSOMViewerModel;
import mmc.ui.CentralController;
import mmc.ui.gradient.ColourGradient;
import mmc.ui.gradient.ImageGradient;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.clustering.ReferenceVectorInitializationType;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.som.SOMMap;

public class SOMReportHelper extends ReportHelper
{
    public SOMReportHelper(ClusteringServiceAgent serviceAgent, ServiceAgent parent)
    {
        super(serviceAgent, parent);
    }

    /**
     * Two parameter objects are read. The repository copy supplies the map size and orientation.
     * The annotated data's copy supplies the item count used to size the sample list. The model
     * combines the raw table, the map output and two table-model outputs, and the map is then
     * rendered into the report.
     */
    public void generateMapImage(ReportBuilder builder)
    {
        DataRepositoryInterface repository = CentralController.getDataRepository();

        ClusteringParameters som_parameters = (ClusteringParameters)RepositoryUtilities.getParameters(repository, getAgent());
        int map_height = som_parameters.getSOMMapHeight();
        int map_width = som_parameters.getSOMMapWidth();
        boolean clustering_data_records = som_parameters.isClusteringDataRecords();

        ClusteringAnnotatedData annotated_data = getClusteringAnnotatedData();
        ClusteringParameters parameters = annotated_data.getParameters();

        // this is just a dummy placeholder vector
        int stop_index = parameters.isClusteringDataRecords() ? parameters.getNumberOfRows() : parameters.getNumberOfColumns();
        // The vector holds one empty string per original item, so its length matches the item
        // count the viewer model expects.
        Vector samples = new Vector(stop_index);
        for (int i = 0; i < stop_index; ++i)
            samples.add("");

        int agent_id = getAgent().getTableIdentifier();
        // The SOM model needs the agent's raw table, its map data output and two table-model
        // outputs. These outputs are requested by id from the same agent.
        SparseTable cluster_data = (SparseTable)repository.createRawTable(new mmc.cdl.Integer(agent_id))
                        .getContainedDataItem();
        SparseTable map_data = (SparseTable)RepositoryUtilities.getExtendedOutput(getAgent(), 11905);

        TableModel classification_model = RepositoryUtilities.getExtendedOutputTableModel(getAgent(), 11900);
        TableModel cluster_annotation_model = RepositoryUtilities.getExtendedOutputTableModel(getAgent(), 11904);

        ServerOutputToSOMViewerModel model = new ServerOutputToSOMViewerModel(map_height, map_width, samples, cluster_data, classification_model,
                        cluster_annotation_model, map_data, agent_id);

        SOMMap map = new SOMMap(model, null, clustering_data_records);
        map.setBackground(Color.white);
        // The map is never shown in a window. It is sized to its preferred size and placed at the
        // origin, addNotify prepares it for painting off-screen, and double buffering is turned
        // off before addPNGImage paints it.
        map.setSize(map.getPreferredSize());
        map.setLocation(0, 0);
        map.addNotify();
        map.setDoubleBuffered(false);

        ReportUtilities.addPNGImage(builder, "SOM Map", map);
    }

    /**
     * Builds the legend off-screen in a GridBagLayout panel. Row 0 holds the title, row 1 the
     * gradient image, row 2 "High" on the left and "Low" on the right, and rows 3 and 4 the strong
     * and weak colour swatches.
     */
    public void generateMapLegendImage(ReportBuilder builder)
    {
        // The preference picks one of the default gradients and defaults to the first. The value
        // is used as an array index without a range check.
        int gradient_index = CentralController.getUserPreferences().getInt("mmc.genelinker.som.gradient_index", 0);
        ColourGradient gradient_array[] = ColourGradient.defaultGradients();
        
        ImageGradient image_gradient = new ImageGradient(gradient_array[gradient_index]);
        java.awt.Image image = image_gradient.getImage();

        JLabel legendLabel = new javax.swing.JLabel();
        legendLabel.setIcon(new ImageIcon(image));

        // add labels
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        contentPanel.setBackground(Color.white);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        String legendTitle = "Similarity Gradient: " + image_gradient.getName();
        contentPanel.add(new JLabel(legendTitle), gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        contentPanel.add(legendLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        contentPanel.add(new JLabel("High"), gbc);
        // Only the "Low" label is anchored EAST. The anchor is reset to WEST right after, so the
        // swatch rows below align to the left.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        contentPanel.add(new JLabel("Low"), gbc);
        gbc.anchor = GridBagConstraints.WEST;

        int size = 12;
        int origin = 0;
        int offset = 1;
        // A swatch is a 12×12 image: a black outline with a 10×10 coloured square inset by 1
        // pixel, since 12 - 2 * 1 = 10.
        int interior = size - (2 * offset);
        int strong_color = CentralController.getUserPreferences().getInt("mmc.genelinker.som.strong_color", 0);
        // The preference integer is taken as a packed RGB value; Color(int) ignores the alpha
        // bits.
        java.awt.Color current_color = new Color(strong_color);
        BufferedImage marked_image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics g = marked_image.getGraphics();
        g.setColor(Color.black);
        g.drawRect(origin, origin, size, size);
        g.setColor(current_color);
        g.fillRect(origin + offset, origin + offset, interior, interior);

        JLabel marked_label = new javax.swing.JLabel("Strong Grid Connection");
        marked_label.setIcon(new ImageIcon(marked_image));

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        contentPanel.add(marked_label, gbc);

        // The weak swatch repeats the strong one's drawing steps on a new image, so the two icons
        // don't share pixels.
        int weak_color = CentralController.getUserPreferences().getInt("mmc.genelinker.som.weak_color", 0);
        current_color = new Color(weak_color);
        marked_image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        g = marked_image.getGraphics();
        g.setColor(Color.black);
        g.drawRect(origin, origin, size, size);
        g.setColor(current_color);
        g.fillRect(origin + offset, origin + offset, interior, interior);

        JLabel unmarked_label = new javax.swing.JLabel("Weak Grid Connection");
        unmarked_label.setIcon(new ImageIcon(marked_image));

        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        contentPanel.add(unmarked_label, gbc);

        // As with the map image, the panel is sized, given a native peer and laid out before it is
        // painted into a PNG, because it is never shown in a window.
        contentPanel.setSize(contentPanel.getPreferredSize());
        contentPanel.setLocation(0, 0);
        contentPanel.addNotify();
        contentPanel.setDoubleBuffered(false);
        contentPanel.doLayout();

        ReportUtilities.addPNGImage(builder, "SOM Map Legend", contentPanel);
    }

    /**
     * This uses the same order as the base report, with the map and legend images added. The
     * unqualified reportParameters call resolves to this class's static version, so SOM settings
     * are reported rather than linkage and algorithm details. The progress bar rises in steps of
     * 14.
     */
    public void generateReport(ReportBuilder builder)
    {
        // progress bar initialization
        CentralController.setProgressValue(0);

        // create an enclose section for this dataset
        builder.addHeader("SOM Report: " + getAgent().getName());

        // progress bar update
        CentralController.setProgressValue(14);

        ClusteringParameters parameters = getClusteringAnnotatedData().getParameters();

        initializeNames(builder, parameters);
        reportParameters(builder, parameters);

        // progress bar update
        CentralController.setProgressValue(28);

        reportGeneralAnnotations(builder);

        // progress bar update
        CentralController.setProgressValue(42);

        // generate parameter independent output
        builder.addHeader("The SOM Proximity-Gradient Map");
        generateMapImage(builder);

        // progress bar update
        CentralController.setProgressValue(56);

        generateMapLegendImage(builder);

        CentralController.setProgressValue(70);

        builder.addHeader("Centroid Plot");
        generateCentroidPlot(builder, parameters);

        CentralController.setProgressValue(84);

        reportClassificationStructure(builder, parameters, getClusteringAnnotatedData().getStructureTable());

        // reset progress bar to idle state
        CentralController.setProgressValue(0);
    }

    /**
     * Labels a map node by number, for example 5 gives "Node #5".
     */
    protected static String getClusterName(int xIndex)
    {
        StringBuffer buffer = new StringBuffer().append("Node #");
        buffer.append(Integer.toString(xIndex));
        return buffer.toString();
    }

    /**
     * Reports item counts, orientation, the point metric (through the base class), map width and
     * height, how reference vectors are initialised, the iteration count, the initial radius and
     * the seed. No cluster-based metric is reported.
     */
    public static void reportParameters(ReportBuilder builder, ClusteringParameters xParameters)
    {
        builder.beginDescriptionSet("Parameters");

        builder.addDescription("Number of Genes", Integer.toString(xParameters.getNumberOfColumns()));
        builder.addDescription("Number of Samples", Integer.toString(xParameters.getNumberOfRows()));

        String cluster_orientation = xParameters.isClusteringDataRecords() ? "Samples" : "Genes";
        builder.addDescription("Clustering Orientation", cluster_orientation);

        ReportHelper.reportPointBasedDistanceMetric(builder, xParameters.getPointBasedDistanceMetricType());

        builder.addDescription("Width", Integer.toString(xParameters.getSOMMapWidth()));
        builder.addDescription("Height", Integer.toString(xParameters.getSOMMapHeight()));

        reportReferenceVectorInitialization(builder, xParameters.getSOMReferenceVectorInitializationType(),
                        xParameters.getSOMReferenceVectorRandomValueRange());

        builder.addDescription("Number of Iterations", Integer.toString(xParameters.getSOMNumberOfIterations()));
        builder.addDescription("Initial Radius Length", Integer.toString(xParameters.getSOMRadius()));
        builder.addDescription("Random Seed", Integer.toString(xParameters.getRandomSeed()));

        builder.endDescriptionSet();
    }

    /**
     * Any type other than random sample, null included, is reported as random value and comes with
     * a range line. A range of 0.5 gives "[-0.5, 0.5]".
     */
    private static void reportReferenceVectorInitialization(ReportBuilder builder,
                    ReferenceVectorInitializationType xInitializationType, double xRange)
    {
        if (ReferenceVectorInitializationType.e_kRandomSample.equals(xInitializationType))
        {
            builder.addDescription("Reference Vector Initialization Type", "Random Sample");
        }
        else
        {
            builder.addDescription("Reference Vector Initialization Type", "Random Value");

            StringBuffer buffer = new StringBuffer();
            buffer.append("[-").append(xRange).append(", ").append(xRange).append("]");
            builder.addDescription("Random Value Range", buffer.toString());
        }
    }
}
