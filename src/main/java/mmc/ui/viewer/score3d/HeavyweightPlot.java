package mmc.ui.viewer.score3d;

import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.behaviors.PickMouseBehavior;
import com.sun.j3d.utils.universe.SimpleUniverse;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.media.j3d.AlternateAppearance;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Geometry;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.PointLight;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Raster;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.event.MouseInputListener;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import mmc.cdl.helper.Primitives;
import mmc.ui.CentralController;
import mmc.ui.viewer.ScorePlot3dViewer;
import mmc.ui.viewer.ScorePlotHelper;

/*
 * A heavyweight Java 3D version of the score plot.
 */
public class HeavyweightPlot {

   /** The viewer. */
   private final ScorePlot3dViewer m_kViewer;

   /** The J3D canvas. */
   private Canvas3D m_canvas = null;

   /** The J3D universe . */
   private SimpleUniverse m_universe;

   /** The plot bounds. */
   private BoundingSphere m_plotBounds = null;

   /** The minimal bounds. */
   private BoundingSphere m_minimalPlotBounds = null;

   /** The m_n x column index. */
   private int m_nXColumnIndex = 0;

   /** The m_n y column index. */
   private int m_nYColumnIndex = 1;

   /** The m_n z column index. */
   private int m_nZColumnIndex = 2;

   /** The series data. */
   private ArrayList m_seriesData = null;

   /** The J3D axis labels. */
   private Text3D m_xAxisLabel, m_yAxisLabel, m_zAxisLabel;

   /** The plot panel this plot is associated with. */
   private final PlotPanel m_kPlotPanel;

   /** The number formatter for point values. */
   private final NumberFormatter m_kNumberFormatter = new NumberFormatter();

   /** The m_kf scale factor. */
   private final float m_kfScaleFactor;

   /** The m_b plot dirty flag. */
   private boolean m_bPlotDirty = true;

   /** The last rendered buffered image of the plot. */
   private BufferedImage m_bufferedPlotImage = null;

   /** The max point value. */
   private final float m_kfMaxPoint;

   /** The m_kf min point. */
   private final float m_kfMinPoint;

   /** Number of items above which a simpler shape is rendered. */
   private static final int m_knMaxComplexShapesToRender = 500;

   /** The size of the rendered shapes. */
   private static final float m_kfShapeSize = 0.4f;

   /** The time before displaying tooltips. */
   private static final int m_knToolTipDelay = 1000;

   /** The helper class. */
   private final ScorePlotHelper m_kHelper;

   /** The texture to use for selected items. */
   private static final String m_ksAlternateAppearanceTexture =
         "icons/score_plot_texture.jpg";

   /**
    * Create a new HeavyweightPlot.
    * 
    * @param parent the parent viewer
    * @param aHelper the a helper
    * @param plotPanel the plot panel
    */
   public HeavyweightPlot(final ScorePlot3dViewer parent,
         final ScorePlotHelper aHelper, final PlotPanel plotPanel) {
      m_kViewer = parent;
      m_kPlotPanel = plotPanel;
      m_kHelper = aHelper;

      m_canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
      m_canvas.setSize(500, 500);

      // All behaviours, lights, the background and the alternate appearance use this 1000-unit
      // sphere. The scaled scene spans roughly 10 units around the origin.
      m_plotBounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 1000.0);

      OrbitBehavior behaviour = new OrbitBehavior(m_canvas, 4208);
      behaviour.setSchedulingBounds(m_plotBounds);

      // Scaling maps the helper's maximum to 10 scene units. For example, with a maximum of 250
      // the factor is 25, m_kfMaxPoint is 10, and a minimum of -100 becomes m_kfMinPoint -4.
      m_kfScaleFactor = (m_kHelper.m_kfMaxValue * 0.1f);

      m_kfMaxPoint = m_kHelper.m_kfMaxValue / m_kfScaleFactor;
      m_kfMinPoint = m_kHelper.m_kfMinValue / m_kfScaleFactor;

      // The orbit pivot is the midpoint of the scaled range on every axis. With maxPoint 10 and
      // minPoint -4, it is (3, 3, 3).
      final double scaledPlotCentre = 0.5 * (m_kfMaxPoint + m_kfMinPoint);

      m_universe = new SimpleUniverse(m_canvas);
      ViewingPlatform viewingPlatform = m_universe.getViewingPlatform();

      BranchGroup site = createPlot();
      // These bounds are read after compile, which the ALLOW_BOUNDS_READ set in createPlot
      // permits. resetView and the back clip distance both depend on them, so they must be set
      // before resetView runs.
      m_minimalPlotBounds = (BoundingSphere) site.getBounds();

      resetView();
      m_universe.addBranchGraph(site);

      // The back clip plane is set at ten times the scene's bounding radius, so nothing in the
      // plot is clipped while orbiting.
      m_universe.getViewer().getView().setBackClipDistance(
            10.0 * m_minimalPlotBounds.getRadius());

      behaviour.setRotationCenter(new Point3d(scaledPlotCentre,
            scaledPlotCentre, scaledPlotCentre));
      viewingPlatform.setViewPlatformBehavior(behaviour);

      // The viewer is registered last, once the scene graph is live and the view is set.
      m_kViewer.setHeavyweightPlot(this);
   }

   /**
    * Create the content for the axis labels.
    * 
    * @return the axis labels
    */
   private Node createAxisLabels() {
      TransformGroup labels = new TransformGroup();

      // common appearance attribs
      Appearance labelAppearance = new Appearance();
      labelAppearance.setColoringAttributes(new ColoringAttributes(
            new Color3f(0.0f, 0.0f, 0.0f), ColoringAttributes.FASTEST));

      Font3D comicFont = new Font3D(new Font(null, Font.PLAIN, 1),
            new FontExtrusion());

      // Position the Axis Labels
      final String prefix = m_kHelper.m_sPCATitle;

      m_xAxisLabel = createLabelText(comicFont, new Point3f(m_kfMaxPoint,
            0.0f, 0.0f), prefix + String.valueOf(m_nXColumnIndex + 1), labels,
            labelAppearance);

      m_yAxisLabel = createLabelText(comicFont, new Point3f(0.0f, m_kfMaxPoint,
            0.0f), prefix + String.valueOf(m_nYColumnIndex + 1), labels,
            labelAppearance);

      m_zAxisLabel = createLabelText(comicFont, new Point3f(0.0f, 0.0f,
            m_kfMaxPoint), prefix + String.valueOf(m_nZColumnIndex + 1),
            labels, labelAppearance);

      return labels;
   }

   /**
    * Create the content for the axis lines.
    * 
    * @return the axis line drawings
    */
   private Node createAxisLines() {
      LineArray axisLines = new LineArray(6, LineArray.COORDINATES
            | LineArray.COLOR_3);

      // Each axis runs from the scaled minimum to the scaled maximum through the origin.
      axisLines.setCoordinate(0, new Point3f(m_kfMaxPoint, 0.0f, 0.0f));
      axisLines.setCoordinate(1, new Point3f(m_kfMinPoint, 0.0f, 0.0f));

      axisLines.setCoordinate(2, new Point3f(0.0f, m_kfMaxPoint, 0.0f));
      axisLines.setCoordinate(3, new Point3f(0.0f, m_kfMinPoint, 0.0f));

      axisLines.setCoordinate(4, new Point3f(0.0f, 0.0f, m_kfMaxPoint));
      axisLines.setCoordinate(5, new Point3f(0.0f, 0.0f, m_kfMinPoint));

      Color3f black = new Color3f(0.0f, 0.0f, 0.0f);
      for (int i = 0; i != 6; i++) {
         axisLines.setColor(i, black);
      }

      Shape3D lineShape = new Shape3D(axisLines);

      Appearance axisAppearance = new Appearance();

      LineAttributes lineAttributes = new LineAttributes(3.0f,
            LineAttributes.PATTERN_SOLID, true);
      axisAppearance.setLineAttributes(lineAttributes);

      lineShape.setAppearance(axisAppearance);

      return lineShape;
   }

   /**
    * Create the semi transparent objects for 3D plot:
    * a sphere when the data is normalised, otherwise a wire frame box.
    * 
    * @return the bounding shape
    */
   private Node createBoundingShape() {
      TransformGroup boundingRegion = new TransformGroup();

      Appearance plotAppearance = new Appearance();

      // setup the coloring attribs
      PolygonAttributes polyAttribs = new PolygonAttributes();
      polyAttribs.setPolygonMode(PolygonAttributes.POLYGON_LINE);
      polyAttribs.setCullFace(PolygonAttributes.CULL_FRONT);
      plotAppearance.setPolygonAttributes(polyAttribs);

      ColoringAttributes coloring = new ColoringAttributes();
      coloring.setColor(0.5f, 0.5f, 0.5f);
      plotAppearance.setColoringAttributes(coloring);

      Shape3D wireframeShape = null;

      if (isPlotNormalized()) {
         wireframeShape = ShapeGenerator.createSphere(m_kfMaxPoint);
      }
      else {
         // For a non-normalised plot, the box spans from the scaled minimum to the scaled maximum,
         // the same range as the axis lines.
         wireframeShape =
               ShapeGenerator.createBox(m_kHelper.m_kfMinValue / m_kfScaleFactor,
                     m_kfMaxPoint);
      }

      wireframeShape.setAppearance(plotAppearance);

      // ------------------------------------------------
      // the translucent surface
      // ------------------------------------------------
      Shape3D solidShape = new Shape3D(wireframeShape.getGeometry());

      TransparencyAttributes transAttribs = new TransparencyAttributes();
      transAttribs.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
      transAttribs.setTransparencyMode(TransparencyAttributes.FASTEST);
      transAttribs.setTransparency(0.5f);

      ColoringAttributes translucentcolourAttrib = new ColoringAttributes();
      translucentcolourAttrib.setColor(0.8f, 0.8f, 0.85f);

      Appearance appear = new Appearance();
      appear.setColoringAttributes(translucentcolourAttrib);
      appear.setTransparencyAttributes(transAttribs);
      appear.setPolygonAttributes(new PolygonAttributes(
            PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_FRONT, 0.0f));

      solidShape.setAppearance(appear);

      boundingRegion.addChild(wireframeShape);
      boundingRegion.addChild(solidShape);

      boundingRegion.addChild(new AmbientLight());

      return boundingRegion;
   }

   /**
    * Create just the axis for the plot.
    * 
    * @return the branch group
    */
   private BranchGroup createEmptyPlot() {
      BranchGroup objRoot = new BranchGroup();

      // create lines for axis
      objRoot.addChild(createAxisLines());

      // create the axis labels
      objRoot.addChild(createAxisLabels());

      // create the bounding shape
      objRoot.addChild(createBoundingShape());

      return objRoot;
   }

   /**
    * Helper method to create the three axes labels.
    * 
    * @param comicFont the J3D font
    * @param position the axis position
    * @param axisCaption the text caption
    * @param transformGroup the transform group
    * @param textAppearance the text appearance
    * @return the text 3D
    */
   private Text3D createLabelText(final Font3D comicFont,
         final Point3f position, final String axisCaption,
         final TransformGroup transformGroup, final Appearance textAppearance) {
      // ALIGN_LAST places the end of the caption at the position, so each label ends at the
      // positive tip of its axis.
      Text3D labelText = new Text3D(comicFont, axisCaption, position, Text3D.ALIGN_LAST, Text3D.PATH_RIGHT);

      labelText.setCapability(3);
      labelText.setCapability(2);
      
      OrientedShape3D theLabel = new OrientedShape3D();
      theLabel.setGeometry(labelText);
      theLabel.setAppearance(textAppearance);
      // Each label turns about its own anchor point to keep facing the viewer while the plot is
      // orbited.
      theLabel.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);
      theLabel.setRotationPoint(position);

      transformGroup.addChild(theLabel);
      
      return labelText;
   }

   /**
    * Creates the scene graph branch group.
    * 
    * @return the populated branch group
    */
   private BranchGroup createPlot() {
      BranchGroup rootSite = new BranchGroup();
      // allow the bounds to be read once compiled
      rootSite.setCapability(BranchGroup.ALLOW_BOUNDS_READ);

      TransformGroup skeletalGroup = new TransformGroup();
      skeletalGroup.addChild(createEmptyPlot());
      // The axis labels must exist before this call, because createPlotData ends in refreshSeries,
      // which writes to m_xAxisLabel, m_yAxisLabel and m_zAxisLabel. createEmptyPlot, which builds
      // the labels, therefore has to be added first.
      skeletalGroup.addChild(createPlotData());

      rootSite.addChild(skeletalGroup);

      // background
      Background background = new Background();
      background.setColor(1.0f, 1.0f, 1.0f);
      background.setApplicationBounds(m_plotBounds);
      rootSite.addChild(background);

      // After compile, only changes granted by capability bits are allowed. That is why the
      // shapes, wrappers and series branch set their capabilities before this point.
      rootSite.compile();

      return rootSite;
   }

   /**
    * Create the content for the data series.
    * 
    * @return the data branch group
    */
   private BranchGroup createPlotData() {
      BranchGroup solids = new BranchGroup();

      // add picking behaviour
      new PickSelectionBehaviour(m_canvas, solids, m_plotBounds);

      // mouse listener for popup tooltips
      ToolTipLauncher helpLauncher =
            new ToolTipLauncher(m_knToolTipDelay, m_canvas, solids);
      m_canvas.addMouseMotionListener(helpLauncher);
      m_canvas.addMouseListener(helpLauncher);
      helpLauncher.setDaemon(true);
      helpLauncher.start();

      // create data series list
      m_seriesData = new ArrayList();

      // create a series branch
      BranchGroup seriesSites = new BranchGroup();

      // allow readers to query the properties of series
      seriesSites.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
      // Pick reporting makes this BranchGroup appear in PickResult paths. Both picking code paths
      // use getNode(PickResult.BRANCH_GROUP) to find the series and then its index in
      // m_seriesData.
      seriesSites.setCapability(BranchGroup.ENABLE_PICK_REPORTING);

      solids.addChild(seriesSites);
      m_seriesData.add(seriesSites);

      Geometry sharedGeometry;
      final int plotCount = m_kHelper.m_displayData.getRowCount();
      // Above 500 rows the simpler octahedron replaces the 12-division sphere. Exactly 500 rows
      // still get spheres. Every point shares this single Geometry, and only its transform and
      // appearance differ.
      if (plotCount > m_knMaxComplexShapesToRender) {
         sharedGeometry = ShapeGenerator.createOctohedron(m_kfShapeSize).getGeometry();
      }
      else {
         sharedGeometry =
               new Sphere(m_kfShapeSize, Sphere.GENERATE_NORMALS
                     | Sphere.GENERATE_TEXTURE_COORDS, 12).getShape()
                     .getGeometry();
      }

      final int nMaxSeries = m_kHelper.m_displayData.getColumnCount();

      int yi = 1, zi = 2;
      // With one data column, all three axes show column 0. With two columns, z reuses column 0.
      // With three or more, the axes show columns 0, 1 and 2.
      switch (nMaxSeries) {
         case 1:
            yi = zi = 0;
            break;

         case 2:
            yi = 1;
            zi = 0;
            break;
      }

      m_nYColumnIndex = yi;
      m_nZColumnIndex = zi;

      // create each shape
      for (int i = 0; i != plotCount; i++) {
         // create the shape
         Shape3D coneShape = new Shape3D(sharedGeometry);

         // Appearance write and override capabilities are needed because refreshSeries and
         // updateNodeColour replace appearances after the graph is compiled and live.
         // updateNodeSelection also toggles the override flag.
         coneShape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
         coneShape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
         coneShape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
         coneShape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);

         // wrapper used to position the shape
         final TransformGroup moveWrapper = new TransformGroup();
         // The transform must be readable and writable for refreshSeries repositioning and the
         // tooltip readback. Children read is needed for getChild in getItemIndex and in the
         // update methods.
         moveWrapper.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         moveWrapper.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         moveWrapper.setCapability(TransformGroup.ALLOW_CHILDREN_READ);

         Transform3D loc = new Transform3D();
         moveWrapper.setTransform(loc);
         moveWrapper.addChild(coneShape);
         // Child i of the series branch always belongs to data row i. getItemIndex, refreshSeries
         // and the update methods all rely on this ordering.
         seriesSites.addChild(moveWrapper);
      }

      refreshSeries(m_nXColumnIndex, m_nYColumnIndex, m_nZColumnIndex);

      // The four lights sit at alternating corners of a cube twice the scaled maximum from the
      // origin, which is 20 units when maxPoint is 10.
      final float dist = 2.0f * m_kfMaxPoint;

      // add a simple lighting scheme
      PointLight dashLightOne = new PointLight();
      dashLightOne.setInfluencingBounds(m_plotBounds);
      dashLightOne.setColor(new Color3f(1.0f, 1.0f, 1.0f));
      dashLightOne.setPosition(new Point3f(dist, dist, -dist));
      solids.addChild(dashLightOne);

      PointLight dashLightTwo = new PointLight();
      dashLightTwo.setInfluencingBounds(m_plotBounds);
      dashLightTwo.setColor(new Color3f(0.8f, 0.8f, 0.8f));
      dashLightTwo.setPosition(new Point3f(dist, -dist, dist));
      solids.addChild(dashLightTwo);

      PointLight dashLightThree = new PointLight();
      dashLightThree.setInfluencingBounds(m_plotBounds);
      dashLightThree.setColor(new Color3f(0.8f, 0.8f, 0.8f));
      dashLightThree.setPosition(new Point3f(-dist, -dist, -dist));
      solids.addChild(dashLightThree);

      PointLight dashLightFour = new PointLight();
      dashLightFour.setInfluencingBounds(m_plotBounds);
      dashLightFour.setColor(new Color3f(0.8f, 0.8f, 0.8f));
      dashLightFour.setPosition(new Point3f(-dist, dist, dist));
      solids.addChild(dashLightFour);

      return solids;
   }

   /**
    * Get the mouse canvas for this plot.
    * 
    * @return the canvas
    */
   public Canvas getCanvas() {
      return m_canvas;
   }

   /**
    * Return the buffered image of the plot.
    * 
    * @return the plot image
    */
   public BufferedImage getPlotImage() {
      // The canvas is read back only when something has marked the plot dirty or no image exists
      // yet. Otherwise the same cached image is returned.
      if (isPlotDirty() || m_bufferedPlotImage == null) {
         final Raster raster =
               new Raster(new Point3f(-1, -1, -1), Raster.RASTER_COLOR, 0, 0,
                     m_canvas.getWidth(), m_canvas.getHeight(),
                     new ImageComponent2D(ImageComponent2D.FORMAT_RGB,
                           new BufferedImage(m_canvas.getWidth(),
                                 m_canvas.getHeight(), BufferedImage.TYPE_INT_RGB)),
                     null);

         // The raster size is taken from the canvas's current width and height, so the image
         // matches the window at the time of the call.
         m_canvas.getGraphicsContext3D().readRaster(raster);
         m_bufferedPlotImage = raster.getImage().getImage();
         setPlotClean();
      }

      return m_bufferedPlotImage;
   }

   /**
    * Gets the data index for the given shape3D.
    * 
    * @param theSeries the the series
    * @param itemShape the J3D shape
    * @return the the index
    */
   private int getItemIndex(final BranchGroup theSeries, final Shape3D itemShape) {
      // This returns -1 when the shape is not a direct child's first child in the given series.
      int seriesIndex = -1;

      int index = 0;
      Shape3D tempShape;
      Enumeration seqChildren = theSeries.getAllChildren();
      while (seqChildren.hasMoreElements()) {
         tempShape =
               (Shape3D) ((TransformGroup) seqChildren.nextElement()).getChild(0);

         if (tempShape != null && tempShape.equals(itemShape)) {
            // this is the one
            seriesIndex = index;
            break;
         }
         index++;
      }

      return seriesIndex;
   }

   /**
    * Checks if the plot has been changed.
    * 
    * @return true if the plot needs redrawing, otherwise false
    */
   private boolean isPlotDirty() {
      return m_bPlotDirty;
   }

   /**
    * Checks if is the plot has been normalised.
    * 
    * @return true if is the plot has been normalised, otherwise false
    */
   private boolean isPlotNormalized() {
      return m_kHelper.m_bNormalizeData;
   }

   /**
    * Redraw elements that have to be recalculated based on the current series
    * data.
    * 
    * @param xAxis the m_n x column index to set
    * @param yAxis the m_n y column index to set
    * @param zAxis the m_n z column index to set
    */
   public void refreshSeries(final int xAxis, final int yAxis, final int zAxis) {
      // turn off all rendering
      setRenderingEnabled(false);

      CentralController.setApplicationWaiting(true);
      m_nXColumnIndex = xAxis;
      m_nYColumnIndex = yAxis;
      m_nZColumnIndex = zAxis;

      // get all the series
      final BranchGroup sites = (BranchGroup) m_seriesData.get(0);

      m_kHelper.isPCAOnGenes();

      // map list of previously assigned appearances
      // stops us from creating a bunch of duplicate
      // objects
      HashMap cachedAppearances = new HashMap();

      CentralController.getColourManager().isColouringByGeneListEnabled();

      // the default appearance
      Appearance defaultAppearance = new Appearance();
      Material defaultPlotMaterial = new Material();
      defaultPlotMaterial.setCapability(Material.ALLOW_COMPONENT_WRITE);
      defaultPlotMaterial.setDiffuseColor(new Color3f(
            m_kViewer.getTheDefaultColor()));
      defaultAppearance.setMaterial(defaultPlotMaterial);
      defaultAppearance.setPolygonAttributes(new PolygonAttributes());
      // -----------------------

      HashMap specialAppearances = new HashMap();

      final List pointColours = m_kViewer.getDataPointColours();

      // update the coordinates for each data item
      for (int i = 0; i != m_kHelper.m_displayData.getRowCount(); i++) {
         // which value we are looking at
         final float xval =
               (float) Primitives.doubleValue(Primitives.fromJava(m_kHelper.m_displayData.getValueAt(
                     i, m_nXColumnIndex)));

         final float yval =
               (float) Primitives.doubleValue(Primitives.fromJava(m_kHelper.m_displayData.getValueAt(
                     i, m_nYColumnIndex)));

         final float zval =
               (float) Primitives.doubleValue(Primitives.fromJava(m_kHelper.m_displayData.getValueAt(
                     i, m_nZColumnIndex)));

         // set the transform position
         final TransformGroup itemWrapper = (TransformGroup) sites.getChild(i);
         final Shape3D theItem = (Shape3D) itemWrapper.getChild(0);

         Transform3D transform = new Transform3D();
         itemWrapper.getTransform(transform);

         // Transform3D.set(Vector3f) replaces the whole matrix with a pure translation. Any
         // rotation or scale on the wrapper is dropped, and each point sits at its data values
         // divided by the scale factor.
         transform.set(new javax.vecmath.Vector3f(xval / m_kfScaleFactor, yval
               / m_kfScaleFactor, zval / m_kfScaleFactor));

         itemWrapper.setTransform(transform);

         // colour the series item if it has a colour assigned
         boolean colourFound = false;

         // A null colour means the row has no assigned colour and gets the shared default
         // appearance. The list must hold an entry for every row.
         Color findColour = (Color) pointColours.get(i);

         if (findColour != null) {
            // One Appearance is created per distinct colour and shared by all rows with an equal
            // Color, which avoids duplicate objects.
            if (cachedAppearances.containsKey(findColour)) {
               // re-use pre-generated
               theItem.setAppearance((Appearance) cachedAppearances.get(findColour));
            }
            else {
               // create a new appearance for the plot item
               Appearance colouredAppearance = new Appearance();

               Material special = new Material();
               special.setCapability(Material.ALLOW_COMPONENT_WRITE);
               special.setDiffuseColor(new Color3f(findColour));
               colouredAppearance.setMaterial(special);
               colouredAppearance.setPolygonAttributes(new PolygonAttributes());

               theItem.setAppearance(colouredAppearance);
               cachedAppearances.put(findColour, colouredAppearance);
            }

            colourFound = true;
         }

         if (!colourFound) {
            // use the default appearance
            theItem.setAppearance(defaultAppearance);
         }
      }

      // update axes labels details
      m_xAxisLabel.setString(m_kHelper.m_sPCATitle
            + String.valueOf(m_nXColumnIndex + 1));
      m_yAxisLabel.setString(m_kHelper.m_sPCATitle
            + String.valueOf(m_nYColumnIndex + 1));
      m_zAxisLabel.setString(m_kHelper.m_sPCATitle
            + String.valueOf(m_nZColumnIndex + 1));

      // turn rendering back on
      setRenderingEnabled(true);

      CentralController.setApplicationWaiting(false);

      // The plot is marked dirty after rendering resumes so the next getPlotImage reads the
      // updated scene.
      setPlotDirty();
   }

   /**
    * Reset the plot view.
    */
   public void resetView() {
      Transform3D T3D = new Transform3D();
      Transform3D TMP = new Transform3D();

      Point3d bc = new Point3d();
      m_minimalPlotBounds.getCenter(bc);
      double bRadius = m_minimalPlotBounds.getRadius();

      Vector3d TPosition = new Vector3d(bc);
      T3D.set(TPosition);

      // The viewing distance is sqrt(2) times the scaled data span divided by tan(field of view).
      // For maxPoint 10 and minPoint -4 with a field of view of pi/4, this gives about 19.8.
      // Non-normalised plots then become about 29.7.
      bRadius =
            Math.sqrt(2)
                  * (Math.abs(m_kHelper.m_kfMaxValue / m_kfScaleFactor) + Math.abs(m_kHelper.m_kfMinValue
                        / m_kfScaleFactor)) / Math.tan(m_universe.getViewer().getView().getFieldOfView());

      // fudge...
      if (!isPlotNormalized()) {
         bRadius *= 1.5;
      }

      TPosition.x = 0.0;
      TPosition.y = 0.0;
      TPosition.z = bRadius;

      TMP.set(TPosition);
      // The camera first moves to the bounds centre and then back along +z by the computed
      // distance. The Java 3D view looks down -z, so the whole plot faces the viewer.
      T3D.mul(TMP);

      m_universe.getViewingPlatform().getViewPlatformTransform().setTransform(
            T3D);

      setPlotDirty();
   }

   /**
    * Tell the plot it does not need redrawing.
    */
   private void setPlotClean() {
      m_bPlotDirty = false;
   }

   /**
    * Tell the plot it needs to be redrawn.
    */
   private void setPlotDirty() {
      m_bPlotDirty = true;
   }

   /**
    * Stops or starts the renderer so multiple plot updates can take place
    * with one final redraw at the end.
    * 
    * @param enabled the enabled
    */
   public void setRenderingEnabled(final boolean enabled) {
      if (enabled) {
         m_canvas.startRenderer();
      }
      else {
         m_canvas.stopRenderer();
      }
   }

   /**
    * Set an item to be selected, which changes its visible appearance.
    * 
    * @param series the series of the item
    * @param item the item to highlight
    * @param select true if the item is to be highlighted, otherwise false
    */
   public void updateNodeSelection(final int series, final int item,
         final boolean select) {
      final BranchGroup theSeries = (BranchGroup) m_seriesData.get(series);
      // The item is a row index within the series branch, and the series is an index into
      // m_seriesData.
      final TransformGroup theItem = (TransformGroup) theSeries.getChild(item);

      final Shape3D itemShape = (Shape3D) theItem.getChild(0);
      itemShape.setAppearanceOverrideEnable(select);

      setPlotDirty();
   }

   /**
    * Changes the colour of a set of nodes.
    * 
    * @param color the new colour
    * @param nodes the nodes to recolour
    */
   public void updateNodeColour(final Color color, final int[] nodes) {
      // only the first series is used
      final BranchGroup theSeries = (BranchGroup) m_seriesData.get(0);

      // One new Appearance is shared by every listed node. It stays in place until the next
      // refreshSeries reassigns appearances. The nodes are row indices in the first series.
      Appearance overrideAppearance = new Appearance();

      Material hoverMaterial = new Material();
      hoverMaterial.setCapability(Material.ALLOW_COMPONENT_WRITE);
      hoverMaterial.setDiffuseColor(new Color3f(color));
      overrideAppearance.setMaterial(hoverMaterial);
      overrideAppearance.setPolygonAttributes(new PolygonAttributes());

      for (int i = 0; i != nodes.length; i++) {
         final TransformGroup theItem =
               (TransformGroup) theSeries.getChild(nodes[i]);

         final Shape3D itemShape = (Shape3D) theItem.getChild(0);
         itemShape.setAppearance(overrideAppearance);
      }

      setPlotDirty();
   }

   /** The Class NumberFormatter. */
   private class NumberFormatter {

      /** The Constant m_kDecimalFormat. */
      private final String m_kDecimalFormat = "0.00";

      /** The Constant m_kScientificFormat. */
      private final String m_kScientificFormat = "0.##E0";

      /** The m_formatter. */
      private DecimalFormat m_formatter = new DecimalFormat();

      /**
       * Instantiates a new number formatter.
       */
      public NumberFormatter() {
      }

      /**
       * Format the number to a nice String.
       * 
       * @param aNumber the a number
       * @return the string
       */
      public String formatNumber(final double aNumber) {
         String rString = null;

         // All values from 0.1 downward, including zero and negatives, use the scientific pattern,
         // as do values of 1000 and above. For example, 1234.5 gives "1.23E3", 12.5 gives "12.50",
         // and 0.05 gives "5E-2".
         if (aNumber >= 1000.0 || aNumber <= 0.1) {
            m_formatter.applyPattern(m_kScientificFormat);
            rString = m_formatter.format(aNumber);
         }
         else {
            m_formatter.applyPattern(m_kDecimalFormat);
            rString = m_formatter.format(aNumber);
         }

         return rString;
      }
   }

   /** A picking behaviour that selects the clicked item. */
   private class PickSelectionBehaviour extends PickMouseBehavior {

      /** The m_selected appearance. */
      private AlternateAppearance m_selectedAppearance;

      /**
       * Instantiates a new pick selection behaviour.
       * 
       * @param canvas the J3D canvas
       * @param root the root branch group
       * @param bounds the BoundingSphere
       */
      public PickSelectionBehaviour(final Canvas3D canvas,
            final BranchGroup root, final Bounds bounds) {
         super(canvas, root, bounds);
         setSchedulingBounds(bounds);

         // The behaviour adds itself to the data root it picks from, so it is only active within
         // the scheduling bounds.
         root.addChild(this);

         pickCanvas.setMode(512);

         // create the highlighting appearance
         Appearance textureAppear = new Appearance();
         TextureLoader loadTexture = new TextureLoader(
               ClassLoader.getSystemClassLoader().getResource(
                     m_ksAlternateAppearanceTexture),
               m_canvas);

         javax.media.j3d.Texture textureATTRIB = loadTexture.getTexture();
         textureAppear.setTexture(textureATTRIB);

         m_selectedAppearance = new AlternateAppearance();
         m_selectedAppearance.setAppearance(textureAppear);
         m_selectedAppearance.setCapability(17);
         m_selectedAppearance.setCapability(16);
         m_selectedAppearance.setCapability(14);
         m_selectedAppearance.setInfluencingBounds(m_plotBounds);

         root.addChild(m_selectedAppearance);
         // Scoping the alternate appearance to the data root means any shape whose appearance
         // override is enabled, as updateNodeSelection does, is drawn with the texture instead of
         // its own colour.
         m_selectedAppearance.addScope(root);
      }

      /* (non-Javadoc)
       * @see com.sun.j3d.utils.picking.behaviors.PickingCallback#updateScene(int, int)
       */
      public void updateScene(final int xpos, final int ypos) {
         PickResult thePick = null;
         Shape3D theSeat = null;
         BranchGroup theSeries = null;

         pickCanvas.setShapeLocation(xpos, ypos);
         // This is null when nothing lies under the cursor, in which case the selection is left
         // unchanged.
         thePick = pickCanvas.pickClosest();
         if (thePick != null) {
            theSeat = (Shape3D) thePick.getNode(PickResult.SHAPE3D);
            theSeries = (BranchGroup) thePick.getNode(PickResult.BRANCH_GROUP);
         }

         if (theSeat != null && theSeries != null) {
            // The only series added is at index 0, so this is 0 for any picked data shape.
            final int seriesNumber = m_seriesData.indexOf(theSeries);
            final int itemIndex = getItemIndex(theSeries, theSeat);

            // check if selection should be extended
            if (!mevent.isControlDown() && !mevent.isShiftDown()) {
               // no, clear it
               m_kViewer.clearSelection();
            }

            m_kViewer.selectItem(seriesNumber, itemIndex);
         }
      }
   }

   /** A mouse listener that shows the details of the item under the mouse. */
   private class ToolTipLauncher extends Thread implements MouseInputListener {

      /** The time to wait before launching the tooltip. */
      private final int m_knDelay;

      /** The m_b enabled. */
      private boolean m_bEnabled = false;

      /** The picker. */
      private PickCanvas picker;

      private MouseEvent m_mouseEvent;

      private PickResult pickResult;

      private Shape3D pickedShape;

      private Transform3D transform = new Transform3D();

      private TransformGroup transformGroup;

      private Vector3f position = new Vector3f();

      private BranchGroup seriesBranch;

      private final String m_ksColonAndSpace = ": ";

      private final String m_ksTab = "    ";

      private StringBuffer m_toolTipBuffer;

      /**
       * Create a new ToolTipLauncher.
       * 
       * @param delayTime the m_kn delay
       * @param canvas the Canvas3D
       * @param root the root BranchGroup
       */
      public ToolTipLauncher(final int delayTime, final Canvas3D canvas,
            final BranchGroup root) {
         m_knDelay = delayTime;
         this.picker = new PickCanvas(canvas, root);
      }

      /* (non-Javadoc)
       * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
       */
      public void mouseClicked(final MouseEvent e) {
      }

      /* (non-Javadoc)
       * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
       */
      public void mouseDragged(final MouseEvent e) {
      }

      /* (non-Javadoc)
       * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
       */
      public void mouseEntered(final MouseEvent e) {
         // Entering or releasing re-enables tooltips and interrupts the wait so a fresh delay
         // starts.
         m_bEnabled = true;
         m_mouseEvent = e;
         interrupt();
      }

      /* (non-Javadoc)
       * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
       */
      public void mouseExited(final MouseEvent e) {
         m_bEnabled = false;
      }

      /* (non-Javadoc)
       * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
       */
      public void mouseMoved(final MouseEvent e) {
         interrupt();
         // The status is cleared on every move so stale item details do not stay shown while the
         // pointer travels.
         m_kPlotPanel.setStatus(" ");
         m_mouseEvent = e;
      }

      /* (non-Javadoc)
       * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
       */
      public void mousePressed(final MouseEvent e) {
         // A press begins a drag such as an orbit rotation. Tooltips are suspended, and the plot
         // is marked dirty because the view is about to change without any other dirty call.
         m_bEnabled = false;

         // mark the plot for redrawing
         setPlotDirty();
      }

      /* (non-Javadoc)
       * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
       */
      public void mouseReleased(final MouseEvent e) {
         m_bEnabled = true;
         interrupt();
      }

      /*
       * (non-Javadoc)
       * @see java.lang.Runnable#run()
       */
      public void run() {
         while (true) {
            try {
               // mouseMoved interrupts this sleep on every move, which restarts the delay. The
               // details only appear once the mouse has stayed still for m_knDelay milliseconds.
               sleep(m_knDelay);

               if (m_bEnabled) {
                  // reposition
                  picker.setShapeLocation(m_mouseEvent);

                  pickResult = picker.pickClosest();

                  // something is selected
                  if (pickResult != null) {
                     pickedShape = (Shape3D) pickResult.getNode(PickResult.SHAPE3D);
                     seriesBranch =
                           (BranchGroup) pickResult.getNode(PickResult.BRANCH_GROUP);

                     final int seriesIndex =
                           m_seriesData.indexOf(seriesBranch);
                     final int seriesItem =
                           getItemIndex(seriesBranch, pickedShape);

                     // get the current position
                     transformGroup =
                           (TransformGroup) seriesBranch.getChild(seriesItem);
                     transformGroup.getTransform(transform);

                     // This reads the translation back. Multiplying by m_kfScaleFactor recovers
                     // the data value: with a factor of 25, a scene x of 4 is shown as 100.
                     transform.get(position);

                     m_toolTipBuffer = new StringBuffer();

                     m_toolTipBuffer.append(m_kViewer.getItemName(seriesIndex,
                           seriesItem));

                     m_toolTipBuffer.append(m_ksTab);
                     m_toolTipBuffer.append(m_xAxisLabel.getString());
                     m_toolTipBuffer.append(m_ksColonAndSpace);
                     m_toolTipBuffer.append(m_kNumberFormatter.formatNumber(position.x
                           * m_kfScaleFactor));

                     m_toolTipBuffer.append(m_ksTab);
                     m_toolTipBuffer.append(m_yAxisLabel.getString());
                     m_toolTipBuffer.append(m_ksColonAndSpace);
                     m_toolTipBuffer.append(m_kNumberFormatter.formatNumber(position.y
                           * m_kfScaleFactor));

                     m_toolTipBuffer.append(m_ksTab);
                     m_toolTipBuffer.append(m_zAxisLabel.getString());
                     m_toolTipBuffer.append(m_ksColonAndSpace);
                     m_toolTipBuffer.append(m_kNumberFormatter.formatNumber(position.z
                           * m_kfScaleFactor));

                     m_kPlotPanel.setStatus(m_toolTipBuffer.toString());
                  }
               }
               // wait again
               synchronized (this) {
                  // This waits until the next interrupt from mouseMoved, mouseEntered or
                  // mouseReleased. Each rest of the mouse therefore produces at most one status
                  // message. The InterruptedException is caught below, so the loop starts a new
                  // full delay.
                  wait();
               }

            }
            catch (InterruptedException e) {
            }
         }
      }
   }

}
