package mmc.ui.parameters.clustering;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Random;

import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.cdl.Primitive;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultVector;
import mmc.cdl.helper.AbstractDataTypeFactory;
import mmc.ui.CentralController;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;

/*
 * The model that manages the clustering adjustable parameters.
 */
public final class ClusteringParameters extends AbstractParameterModel
{
  /** Minimum number of samples required to perform clustering. */
  public static final int m_knMinimumNumberOfSamples = 3;
/** Minimum number of features required to perform clustering. */
public static final int m_knMinimumNumberOfFeatures = 1;
/** Default clustering option. */
public static final boolean m_kbDefaultClusteringDataRecords = false;
/** Minimum attribute weight. */
public static final double m_kfMinimumAttributeWeight = 0.0;
/** Default attribute weight valur. */
private static final double m_kfDefaultAttributeWeight = 1.0;
/** Default attribute type. */
private static final AttributeType m_kDefaultAttributeType = AttributeType.e_kGaussian;
/** Default clustering algorithm. */
private static final AlgorithmType m_kDefaultAlgorithmType = AlgorithmType.e_kKMeansAlgorithm;
/** Default point-based distance metric. */
private static final PointBasedDistanceMetricType m_kDefaultPointBasedDistanceMetric = PointBasedDistanceMetricType.e_kEuclidean;
/** Default cluster-based distance metric. */
private static final ClusterBasedDistanceMetricType m_kDefaultClusterBasedDistanceMetric = ClusterBasedDistanceMetricType.e_kAverageLinkage;
/** Default classification fitness metric. */
private static final ClassificationFitnessMetricType m_kDefaultClassificationFitnessMetric = ClassificationFitnessMetricType.e_kWallaceClassificationFitnessMetric;
/** Default cluster fitness metric. */
private static final ClusterFitnessMetricType m_kDefaultClusterFitnessMetric = ClusterFitnessMetricType.e_kWallaceClusterFitnessMetric;
/** Minimum "k" value. */
public static final int m_knMinimumKValue = 2;
/** Minimum "near" value. */
public static final int m_knMinimumNearValue = 2;
/** Minimum "need" value. */
public static final int m_knMinimumNeedValue = 1;
/** Default Self-Organizing Map width and height. */
public static final int m_knDefaultMapHeight = 4, m_knDefaultMapWidth = 4;
/** Default reference vector initialization type. */
public static final ReferenceVectorInitializationType m_knDefaultReferenceVectorInitializationType = ReferenceVectorInitializationType.e_kRandomSample;
/** Default reference vector random value range. */
public static final double m_knDefaultReferenceVectorRandomValueRange = 1.0;
/** Default number of iterations. */
public static int m_nDefaultNumberOfIterations = 500;
/** Default radius size. */
public static final int m_knDefaultRadius = 3;
/** Default random seed value. */
public final int m_knDefaultRandomSeed = new Random () .nextInt ();

  /* ---------------------------------------------------------------- */

  /**
   * Creates new ClusteringParameters.
   */
  public ClusteringParameters()
  {
    // Both listeners react to "clusteringDataRecords" changes, which switch the item count between
    // rows and columns. They keep k and near in line with the new count. This constructor stores
    // no parameters itself, and any getter throws IllegalStateException for a parameter that has
    // not been stored yet.
    super ();

    final PropertyChangeListener
      kDataRecordsListener = createKMeansConstraintsListener ();

    final PropertyChangeListener
      kGenesListener = createNearestNeighborsConstraintsListener ();

    addPropertyChangeListener ( kDataRecordsListener );

    addPropertyChangeListener ( kGenesListener );
  } // end ClusteringParameters constructor

  /* ---------------------------------------------------------------- */

  /**
   * Creates a PropertyChangeListener for for the K-Means
   * clustering parameter constraints.
   */
  private PropertyChangeListener createKMeansConstraintsListener()
  {
    final PropertyChangeListener
      kListener =
          new PropertyChangeListener ()
    {
      public void propertyChange( PropertyChangeEvent kEvent )
      {
        // Every property change reaches this listener, so it filters by name and ignores all other
        // events.
        if ( "clusteringDataRecords".equals (
          kEvent.getPropertyName () ) )
        {
          satisfyKMeansConstraints ();
        }
      } // end propertyChange

      // This runs after the new option is stored, so getNumberOfClusterableItems already reports
      // the newly chosen side. For example, k = 5 with a switch to gene clustering over 3 columns
      // lowers k to 3. setKValue then fires its own kValue event.
      private void satisfyKMeansConstraints()
      {
        final int knItems =
          getNumberOfClusterableItems ();

        if ( getKValue () > knItems )
        {
          setKValue ( knItems );
        }
      } // end satisfyKMeansConstraints
    }; // end anonymous PropertyChangeListener class

    return kListener;
  } // end createKMeansConstraintsListener

  /* ---------------------------------------------------------------- */

  /**
   * Creates a PropertyChangeListener for for the nearest-neighbors
   * clustering parameter constraints.
   */
  private PropertyChangeListener createNearestNeighborsConstraintsListener()
  {
    final PropertyChangeListener
      kListener =
          new PropertyChangeListener ()
    {
      public void propertyChange( PropertyChangeEvent kEvent )
      {
        if ( "clusteringDataRecords".equals (
          kEvent.getPropertyName () ) )
        {
          satisfyNearestNeighborsConstraints ();
        }
      } // end propertyChange

      // When near exceeds the new count, it is set to one less than the count. For example, near =
      // 6 with a switch to 4 items becomes 3. setNearValue applies its own range checks and may in
      // turn lower need.
      private void satisfyNearestNeighborsConstraints()
      {
        final int knItemCount =
          getNumberOfClusterableItems ();

        if ( getNearValue () > knItemCount )
        {
          setNearValue ( knItemCount - 1 );
        }
      } // end satisfyNearestNeighborsConstraints
    }; // end anonymous PropertyChangeListener class

    return kListener;
  } // end createNearestNeighborsConstraintsListener

  /* ---------------------------------------------------------------- */

  /**
   * Sets the specified parameter.
   * @param kParameter The parameter.
   */
  public void setParameter ( DataPackage kParameter )
  {
    if ( kParameter == null )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setParameter - Parameter is null." );
    } // end if no parameter

    final ParameterIdentifier
      kIdentifier =
        ParameterIdentifier.enumOf (
          kParameter.getIdentifier ().getValue () );

    // Identifiers whose value maps to e_kInvalidParameterIdentifier are refused. No property
    // change event fires from this method.
    if ( kIdentifier.equals (
      ParameterIdentifier.e_kInvalidParameterIdentifier ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setParameter() - Invalid parameter." );
    } // end if invalid identifier

    // The map is keyed by the enum identifier, so a later package with the same identifier
    // replaces the earlier one.
    m_kParameters.put (
      kIdentifier,
      kParameter );
  } // end setParameter

  /* ---------------------------------------------------------------- */

  /**
   * Adds a parameter to the collection.
   * @param kIdentifier The parameter identifier.
   * @param kParameter The parameter value.
   */
  private void addParameter (
    ParameterIdentifier kIdentifier,
    AbstractDataType kParameter )
  {
    // The identifier travels inside the package as its integer value, and setParameter turns it
    // back into the enum with enumOf.
    final mmc.cdl.Integer
      kParameterIdentifier =
        new mmc.cdl.Integer (
          kIdentifier.getValue () );

    final DataPackage
      kDataPackage =
        new DataPackage (
          kParameterIdentifier,
          kParameter.getType (),
          kParameter );

    // Storing goes through setParameter, which fires no event, so resets notify no listener.
    setParameter ( kDataPackage );
  } // end addParameter

  /* ---------------------------------------------------------------- */

  /**
   * Sets the parameters to their default values.
   */
  public void resetToDefaults()
  {
    // The defaults fit together. 1 row and 3 columns with gene clustering give 3 clusterable
    // items, so k = 2 ≤ 3, near = 2 < 3 and need = 1 ≤ near all satisfy the setter checks.
    // addParameter skips validation, so changing one default can break these relations unnoticed.
    final mmc.cdl.Integer
      kDefaultNumberOfDataRecords =
        new mmc.cdl.Integer ( 1 );

    final mmc.cdl.Integer
      kDefaultNumberOfGenes =
        new mmc.cdl.Integer ( 3 );

    final mmc.cdl.Boolean
      kDefaultClusteringValue =
        new mmc.cdl.Boolean ( m_kbDefaultClusteringDataRecords );

    final mmc.cdl.Integer
      kDefaultAlgorithmType =
        new mmc.cdl.Integer (
          m_kDefaultAlgorithmType.getValue () );

    final mmc.cdl.Integer
      kDefaultPointBasedDistanceMetric =
        new mmc.cdl.Integer (
          m_kDefaultPointBasedDistanceMetric.getValue () );

    final mmc.cdl.Integer
      kDefaultClusterBasedDistanceMetric =
        new mmc.cdl.Integer (
          m_kDefaultClusterBasedDistanceMetric.getValue () );

    final mmc.cdl.Integer
      kDefaultClassificationFitnessMetric =
        new mmc.cdl.Integer (
          m_kDefaultClassificationFitnessMetric.getValue () );

    final mmc.cdl.Integer
      kDefaultClusterFitnessMetric =
        new mmc.cdl.Integer (
          m_kDefaultClusterFitnessMetric.getValue () );

    // Every parameter except the attribute weights and types is stored here. resetAttributeWeights
    // and resetAttributeTypes must run before any attribute getter or setter.
    addParameter (
      ParameterIdentifier.e_kClusterDataRecords,
      kDefaultClusteringValue );

    addParameter (
      ParameterIdentifier.e_kNumberOfDataRecords,
      kDefaultNumberOfDataRecords );

    addParameter (
      ParameterIdentifier.e_kNumberOfAttributes,
      kDefaultNumberOfGenes );

    addParameter (
      ParameterIdentifier.e_kClusteringAlgorithm,
      kDefaultAlgorithmType );

    addParameter (
      ParameterIdentifier.e_kPointBasedDistanceMetric,
      kDefaultPointBasedDistanceMetric );

    addParameter (
      ParameterIdentifier.e_kClusterBasedDistanceMetric,
      kDefaultClusterBasedDistanceMetric );

    addParameter (
      ParameterIdentifier.e_kClassificationFitnessMetric,
      kDefaultClassificationFitnessMetric );

    addParameter (
      ParameterIdentifier.e_kClusterFitnessMetric,
      kDefaultClusterFitnessMetric );

    // The seed is drawn once per instance at construction. Repeated resets on one object therefore
    // restore the same seed, while separate instances usually get different ones.
    final mmc.cdl.Integer kRandomSeed = new mmc.cdl.Integer ( m_knDefaultRandomSeed );

    addParameter ( ParameterIdentifier.e_kRandomSeed, kRandomSeed );

    final mmc.cdl.Integer
      kKValue =
        new mmc.cdl.Integer (
          m_knMinimumKValue );

    addParameter (
      ParameterIdentifier.e_kKValue,
      kKValue );

    final mmc.cdl.Integer
      kNearValue =
        new mmc.cdl.Integer (
          m_knMinimumNearValue );

    addParameter (
      ParameterIdentifier.e_kNearValue,
      kNearValue );

    final mmc.cdl.Integer
      kNeedValue =
        new mmc.cdl.Integer (
          m_knMinimumNeedValue );

    addParameter (
      ParameterIdentifier.e_kNeedValue,
      kNeedValue );

    final mmc.cdl.Integer
      kMapWidth =
        new mmc.cdl.Integer (
          m_knDefaultMapWidth );

    addParameter (
      ParameterIdentifier.e_kMapWidth,
      kMapWidth );

    final mmc.cdl.Integer
      kMapHeight =
        new mmc.cdl.Integer (
          m_knDefaultMapHeight );

    addParameter (
      ParameterIdentifier.e_kMapHeight,
      kMapHeight );

    final mmc.cdl.Integer
      kDefaultReferenceVectorInitializationType =
        new mmc.cdl.Integer (
          m_knDefaultReferenceVectorInitializationType.getValue () );

    addParameter (
      ParameterIdentifier.e_kReferenceVectorInitializationType,
      kDefaultReferenceVectorInitializationType );

    final mmc.cdl.Double
      kDefaultReferenceVectorRandomValueRange =
        new mmc.cdl.Double (
          m_knDefaultReferenceVectorRandomValueRange );

    addParameter (
      ParameterIdentifier.e_kReferenceVectorRandomValueRange,
      kDefaultReferenceVectorRandomValueRange );

    final mmc.cdl.Integer
      kDefaultNumberOfIterations =
        new mmc.cdl.Integer (
          m_nDefaultNumberOfIterations );

    addParameter (
      ParameterIdentifier.e_kNumberOfIterations,
      kDefaultNumberOfIterations );

    final mmc.cdl.Integer
      kDefaultRadius =
        new mmc.cdl.Integer (
          m_knDefaultRadius );

    addParameter (
      ParameterIdentifier.e_kRadius,
      kDefaultRadius );
  } // end resetToDefaults

  /* ---------------------------------------------------------------- */

  /**
   * Creates a vector.
   * @param nLength The length of the vector.
   * @param kType The type of elements contained in the vector.
   * @return The vector.
   */
  private Vector createVector (
    int nLength,
    Type kType )
  {
    // The factory must return a Primitive for kType, otherwise the cast throws ClassCastException.
    final Vector kVector;
    final Primitive
      kPrototype =
        ( Primitive ) AbstractDataTypeFactory.m_factory.newInstance ( kType );
    // A zero length yields an empty vector, and a negative length throws
    // NegativeArraySizeException here.
    final Primitive [] kItems = new Primitive [ nLength ];

    // Plug the items into the array.
    for ( int nIndex = 0; nIndex < nLength; nIndex++ )
    {
      // Each slot gets its own clone() result rather than the shared prototype, because callers
      // later change elements in place with setValue.
      kItems [ nIndex ] = ( Primitive ) kPrototype.clone ();
    } // end for each item

    kVector =
      new DefaultVector (
        kType,
        new mmc.cdl.Integer ( 0 ),
        new mmc.cdl.Boolean ( false ),
        null,
        new mmc.cdl.Integer ( nLength ),
        kItems );

    return kVector;
  } // end createVector

  /* ---------------------------------------------------------------- */

  /**
   * Gets the specified parameter.
   * @param kIdentifier The parameter identifier.
   * @return The parameter.
   * @exception IllegalStateException If no such parameter exists.
   */
  private AbstractDataType getParameter ( ParameterIdentifier kIdentifier )
  {
    // Setters change the returned item in place with setValue and never store it back through
    // setParameter.
    final DataPackage
      kDataPackage =
        ( DataPackage ) m_kParameters.get ( kIdentifier );

    // Any identifier read here must first be stored by resetToDefaults, resetAttributeWeights,
    // resetAttributeTypes or setParameter.
    if ( kDataPackage == null )
    {
      throw new IllegalStateException (
        "ClusteringParameters.getParameter() - Parameter \"" +
        kIdentifier +
        "\" does not exist." );
    } // end if no parameter value

    final AbstractDataType
      kParameter =
        kDataPackage.getContainedDataItem ();

    return kParameter;
  } // end getParameter

  /* ---------------------------------------------------------------- */

  /**
   * Sets the number of rows in the input matrix.
   * @param nRowCount The number of rows in the input matrix.
   * @exception IllegalArgumentException If the row count is less
   * than three.
   */
  public void setNumberOfRows ( int nRowCount )
  {
    // The count is logged before validation, so rejected counts are logged too.
    CentralController.logMessage (
      "Setting the number of rows " +
      nRowCount );

    // At least 3 rows are required here, while setInputDimensions also accepts 1 or 2 rows when
    // there are at least 3 columns. The clustering option, k and near are not re-evaluated here.
    if ( nRowCount < m_knMinimumNumberOfSamples )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setNumberOfRows() - Number of rows must not be less than 3" );
    } // end if less than 3

    // Holder of the current value.
    final mmc.cdl.Integer
      kOldRowCount =
        ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kNumberOfDataRecords );
    final int
      knOldRowCount =
        kOldRowCount.getValue ();

    if ( knOldRowCount != nRowCount )
    {
      kOldRowCount.setValue ( nRowCount );

      firePropertyChangeEvent (
        "numberOfRows",
        new Integer ( knOldRowCount ),
        new Integer ( nRowCount ) );
    } // end if value changed
  } // end setNumberOfRows

  /* ---------------------------------------------------------------- */

  /**
   * Gets the number of rows in the input matrix.
   * @return The number of rows in the input matrix.
   */
  public int getNumberOfRows() {
    return ( ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kNumberOfDataRecords ) ).getValue ();
  } // end getNumberOfRows

  /* ---------------------------------------------------------------- */

  /**
   * Sets the number of columns in the input matrix.
   * @param nColumnCount The number of columns in the input matrix.
   * @exception IllegalArgumentException If the number of columns is
   * less than 1.
   */
  public void setNumberOfColumns ( int nColumnCount )
  {
    // At least 1 column. The clustering option, k, near and the attribute vectors are not adjusted
    // here.
    if ( nColumnCount < m_knMinimumNumberOfFeatures )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setNumberOfColumns() - Number of columns must not be less than 1" );
    } // end if less than 1

    // Holder of the current value.
    final mmc.cdl.Integer
      kOldColumnCount =
        ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kNumberOfAttributes );
    final int
      knOldColumnCount =
        kOldColumnCount.getValue ();

    if ( knOldColumnCount != nColumnCount )
    {
      kOldColumnCount.setValue ( nColumnCount );

      firePropertyChangeEvent (
        "numberOfColumns",
        new Integer ( knOldColumnCount ),
        new Integer ( nColumnCount ) );
    } // end if value changed
  } // end setNumberOfColumns

  /* ---------------------------------------------------------------- */

  /**
   * Gets the number of columns in the input matrix.
   * @return The number of columns in the input matrix.
   */
  public int getNumberOfColumns() {
    return ( ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kNumberOfAttributes ) ).getValue ();
  } // end getNumberOfColumns

  /* ---------------------------------------------------------------- */

  /**
   * Sets the input matrix dimensions.
   * @param nRowCount The number of rows in the input matrix.
   * @param nColumnCount The number of columns in the input matrix.
   * @exception IllegalArgumentException If the row count and column
   * count are both less than 3, or if either of them is less
   * than 1.
   */
  public void setInputDimensions (
    int nRowCount,
    int nColumnCount )
  {
    if ( ( nRowCount < 1 ) || ( nColumnCount < 1 ) )
    {
      throw new IllegalArgumentException (
        "Neither dimension can be less than one." );
    } // end if less than 1

    // Each dimension must be at least 1, and at least one must be at least 3, because only a side
    // with three or more items can be clustered. For example, (2, 2) is rejected, (2, 5) forces
    // gene clustering, (5, 2) forces data-record clustering and (5, 5) keeps the current choice.
    if ( ( nRowCount < m_knMinimumNumberOfSamples ) &&
         ( nColumnCount < m_knMinimumNumberOfSamples ) )
    {
      throw new IllegalArgumentException (
        "One of the dimensions must be greater than one." );
    } // end if both less than 3

    final boolean
      kbClusteringDataRecords;

    // If either of the dimensions are too small...
    if ( nRowCount < m_knMinimumNumberOfSamples )
    {
      // ...we need to choose the other clustering option.
      kbClusteringDataRecords = false;
    } // end if less than 3
    else
    {
      // Reached only with at least three rows, so data-record clustering is always possible on
      // this branch.
      if ( nColumnCount < m_knMinimumNumberOfSamples )
      {
        // ...we need to choose the other clustering option.
        kbClusteringDataRecords = true;
      } // end if less than 3
      else
      {
        // ...it doesn't matter which one is selected.
        kbClusteringDataRecords = isClusteringDataRecords ();
      } // end else neither is un-clusterable
    } // end else both are clusterable

    // Holder of the current row value.
    final mmc.cdl.Integer
      kOldRowCount =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kNumberOfDataRecords );
    final int
      knOldRowCount =
        kOldRowCount.getValue ();

    if ( knOldRowCount != nRowCount )
    {
      kOldRowCount.setValue ( nRowCount );

      firePropertyChangeEvent (
        "numberOfRows",
        new Integer ( knOldRowCount ),
        new Integer ( nRowCount ) );
    } // end if value changed

    // Holder of the current column value.
    final mmc.cdl.Integer
      kOldColumnCount =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kNumberOfAttributes );
    final int
      knOldColumnCount =
        kOldColumnCount.getValue ();

    if ( knOldColumnCount != nColumnCount )
    {
      kOldColumnCount.setValue ( nColumnCount );

      firePropertyChangeEvent (
        "numberOfColumns",
        new Integer ( knOldColumnCount ),
        new Integer ( nColumnCount ) );
    } // end if value changed

    // Set the number of iterations.
    final mmc.cdl.Integer
      kOldValue =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kNumberOfIterations );
    // The iteration count is at least 8000 and only grows past that with the column count. For
    // example, 20 columns give 8000 and 12000 columns give 12000. The value is written straight
    // into the stored item, so no numberOfIterations event fires for it.
    final int
      nNewValue =
        Math.max (
          8000,
          nColumnCount );

    kOldValue.setValue ( nNewValue );

    // m_nDefaultNumberOfIterations is static and shared by every instance, so this write changes
    // the iteration count that any later resetToDefaults call, in this instance or another, will
    // store.
    m_nDefaultNumberOfIterations = nNewValue;

    // This runs after both counts are stored. setClusteringDataRecords checks the chosen side
    // against the stored rows or columns, and the listeners it may trigger clamp k and near
    // against those same counts. When the option does not change, no event fires, so k and near
    // are clamped to the stored counts below.
    setClusteringDataRecords ( kbClusteringDataRecords );

    final int knItems = getNumberOfClusterableItems ();

    if ( getKValue () > knItems )
    {
      setKValue ( knItems );
    }

    if ( getNearValue () >= knItems )
    {
      setNearValue ( knItems - 1 );
    }
  } // end setInputDimensions

  /* ---------------------------------------------------------------- */

  /**
   * Tells whether the data-record clustering option is enabled.
   * The clustering of data records is enabled when the number of rows
   * is at least three.
   */
  public boolean isClusteringDataRecordsOptionEnabled()
  {
    // At least 3 rows, the same threshold setInputDimensions uses to allow data-record clustering.
    final boolean
      kbEnabled =
        getNumberOfRows () >= m_knMinimumNumberOfSamples;

    return kbEnabled;
  } // end isClusteringDataRecordsOptionEnabled

  /* ---------------------------------------------------------------- */

  /**
   * Tells whether the gene clustering option is enabled.
   * The clustering of genes is enabled when the number of columns
   * is at least three.
   */
  public boolean isClusteringGenesOptionEnabled()
  {
    // Columns use the sample minimum of 3 here, not m_knMinimumNumberOfFeatures.
    final boolean
      kbEnabled =
        getNumberOfColumns () >= m_knMinimumNumberOfSamples;

    return kbEnabled;
  } // end isClusteringGenesOptionEnabled

  /* ---------------------------------------------------------------- */

  /**
   * Sets the data-record clustering option. If this is not clustering
   * data records, it is clustering genes.
   * @param kbClusteringDataRecords If <code>true</code>, this selects
   * data-record clustering, otherwise it selects gene clustering.
   * @exception IllegalArgumentException If requested item clustering
   * contains only one item.
   */
  public void setClusteringDataRecords (
    boolean kbClusteringDataRecords )
  {
    // The chosen side needs at least 2 items, so data-record clustering over a single row is
    // refused.
    final int
      knNumberOfClusterableItems =
        kbClusteringDataRecords
          ? getNumberOfRows ()
          : getNumberOfColumns ();

    if ( knNumberOfClusterableItems <= 1 )
    {
      throw new IllegalArgumentException (
        "There must be more than one clusterable item." );
    } // end if less than two

    final mmc.cdl.Boolean
      kOldValue =
        ( mmc.cdl.Boolean ) getParameter ( ParameterIdentifier.e_kClusterDataRecords );

    final boolean
      kbOldValue =
        kOldValue.getValue ();

    if ( kbOldValue != kbClusteringDataRecords )
    {
      // The new value is stored before the event fires, so the constructor's listeners count items
      // for the new option.
      kOldValue.setValue ( kbClusteringDataRecords );

      firePropertyChangeEvent (
        "clusteringDataRecords",
        new Boolean ( kbOldValue ),
        new Boolean (
          kbClusteringDataRecords ) );
    } // end if value has changed
  } // end setClusteringDataRecords

  /* ---------------------------------------------------------------- */

  /**
   * Gets the data-record clustering option. If this is not clustering
   * data records, it is clustering features.
   * @return <code>true</code> if this is data-record clustering,
   * otherwise <code>false</code>.
   */
  public boolean isClusteringDataRecords()
  {
    final mmc.cdl.Boolean
      kValue =
        ( mmc.cdl.Boolean ) getParameter (
          ParameterIdentifier.e_kClusterDataRecords );
    final boolean
      kbClusteringDataRecords =
        kValue.getValue ();

    return kbClusteringDataRecords;
  } // end isClusteringDataRecords

  /* ---------------------------------------------------------------- */

  /**
   * Gets the number of clusterable items. The number of clusterable
   * data records is the same as the number of rows, whereas the number
   * of clusterable genes is the same as the number of columns.
   */
  public int getNumberOfClusterableItems()
  {
    // Rows when clustering data records, columns otherwise. The k and near bounds both use this
    // count.
    final int
      knNumberOfClusterableItems =
        isClusteringDataRecords ()
          ? getNumberOfRows ()
          : getNumberOfColumns ();

    return knNumberOfClusterableItems;
  } // end getNumberOfClusterableItems

  /* ---------------------------------------------------------------- */

  /**
   * Resets the attribute weights vector to match the specified number
   * of attributes.
   */
  private void resetAttributeWeights ( int nAttributeCount )
  {
    // The vector length must equal the column count, because the attribute getters and setters
    // check indexes against getNumberOfColumns, not against the vector. Every weight starts at
    // 1.0.
    final Vector kVector = createVector ( nAttributeCount, Type.e_kDouble );
    final mmc.cdl.Integer kIndex = new mmc.cdl.Integer ();

    // Plug the items into the vector.
    for ( int nIndex = 0; nIndex < nAttributeCount; nIndex++ )
    {
      kIndex.setValue ( nIndex );

      final mmc.cdl.Double kValue =
          ( mmc.cdl.Double ) kVector.getElement ( kIndex );

      kValue.setValue ( m_kfDefaultAttributeWeight );

      kVector.setElement ( kIndex, kValue );
    } // end for each column

    // Replaces any existing weights vector, so earlier per-attribute weights are lost.
    addParameter (
      ParameterIdentifier.e_kAttributeWeights,
      kVector );
  } // end resetAttributeWeights

  /* ---------------------------------------------------------------- */

  /**
   * Resets the attribute types vector to match the specified number of
   * attributes.
   */
  private void resetAttributeTypes ( int nAttributeCount )
  {
    // Every type starts as e_kGaussian. The vector holds the enum integer values, which readers
    // decode with AttributeType.enumOf.
    final Vector
      kVector =
        createVector (
          nAttributeCount,
          Type.e_kInteger );
    final mmc.cdl.Integer
      kIndexElement =
        new mmc.cdl.Integer ();
    final int
      knDefaultAttributeType =
        m_kDefaultAttributeType.getValue ();

    // Plug the items into the array.
    for ( int nIndex = 0; nIndex < nAttributeCount; nIndex++ )
    {
      kIndexElement.setValue ( nIndex );

      // Retrieve the element.
      final mmc.cdl.Integer
        kElement =
          ( mmc.cdl.Integer ) kVector.getElement ( kIndexElement );

      // Set the attribute type.
      kElement.setValue ( knDefaultAttributeType );

      // Now set the element.
      kVector.setElement (
        kIndexElement,
        kElement );
    } // end for each column

    // Replaces any existing types vector, so earlier per-attribute types are lost.
    addParameter (
      ParameterIdentifier.e_kAttributeTypes,
      kVector );
  } // end resetAttributeTypes

  /* ---------------------------------------------------------------- */

  /**
   * Sets an attribute's weight value.
   * @param nAttributeIndex The attribute index, which must be greater
   * than or equal to zero and less than the number of attributes.
   * @param nWeight The attribute weight which must not be less than
   * zero.
   * @exception IllegalArgumentException If the attribute index is out
   * of bounds, or if the weight is less than zero.
   */
  public void setAttributeWeight ( int nAttributeIndex, double nWeight )
  {
    // The upper bound comes from the column count. After a column change, resetAttributeWeights
    // must resize the stored vector before these indexes match it.
    if ( ( nAttributeIndex < 0 ) ||
      ( getNumberOfColumns () <= nAttributeIndex ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setAttributeWeight() - Invalid index." );
    } // end if invalid index

    // Zero is an allowed weight, and only values below it are refused.
    if ( nWeight < m_kfMinimumAttributeWeight )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setAttributeWeight() - The weight must not be less than " +
        m_kfMinimumAttributeWeight );
    } // end if less than minimum

    final Vector
      kVector =
        ( Vector ) getParameter ( ParameterIdentifier.e_kAttributeWeights );
    final mmc.cdl.Integer
      kIndex =
        new mmc.cdl.Integer ( nAttributeIndex );
    final mmc.cdl.Double
      kWeight =
        ( mmc.cdl.Double ) kVector.getElement ( kIndex );

    // Exact double comparison, so writing the stored value again fires nothing.
    if ( kWeight.getValue () != nWeight )
    {
      kWeight.setValue ( nWeight );
      kVector.setElement ( kIndex, kWeight );

      // The old and new values are null and carry no data, so listeners read the weights back
      // through the getters.
      firePropertyChangeEvent (
        "attributeWeights",
        null,
        null );
    } // end if value changed
  } // end setAttributeWeight

  /* ---------------------------------------------------------------- */

  /**
   * Gets an attribute's weight.
   * @param nAttributeIndex The attribute index, which must be greater
   * than or equal to zero and less than the number of attributes.
   * @return The weight of the specified attribute value.
   * @exception IllegalArgumentException If the attribute index is out
   * of bounds.
   */
  public double getAttributeWeight ( int nAttributeIndex )
  {
    if ( ( nAttributeIndex < 0 ) ||
      ( getNumberOfColumns () <= nAttributeIndex ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.getAttributeWeight() - Invalid index." );
    } // end if invalid index

    final Vector
      kVector =
        ( Vector ) getParameter ( ParameterIdentifier.e_kAttributeWeights );
    final mmc.cdl.Integer
      kIndex =
        new mmc.cdl.Integer ( nAttributeIndex );
    final mmc.cdl.Double
      kDataItem =
        ( mmc.cdl.Double ) kVector.getElement ( kIndex );
    final double
      kfWeight =
        kDataItem.getValue ();

    return kfWeight;
  } // end getAttributeWeight

  /* ---------------------------------------------------------------- */

  /**
   * Sets all the attribute weights.
   * @param kAttributeWeights The attribute weights whose length must
   * match the number of attribute weights, and whose values each must
   * not be less than zero.
   * @exception IllegalArgumentException If the number of attribute
   * weights does not match the number of attributes, or if any of
   * the attribute weights are less than zero.
   */
  public void setAttributeWeights ( double [] kAttributeWeights )
  {
    // A null array throws NullPointerException at this length check.
    if ( kAttributeWeights.length != getNumberOfColumns () )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setAttributeWeights() - The number of weights must match" +
        " the number of columns." );
    } // end if invalid length

    // Every weight is checked before any is written, so one bad entry leaves all stored weights
    // unchanged.
    for ( int nIndex = 0; nIndex < kAttributeWeights.length; nIndex++ )
    {
      if ( kAttributeWeights [ nIndex ] < m_kfMinimumAttributeWeight )
      {
        throw new IllegalArgumentException (
          "ClusteringParameters.setAttributeWeights() - The weights must not be less than " +
          m_kfMinimumAttributeWeight );
      } // end if less than minimum
    } // end for each item

    final Vector
      kVector =
        ( Vector ) getParameter ( ParameterIdentifier.e_kAttributeWeights );
    final mmc.cdl.Integer kIndex = new mmc.cdl.Integer ();

    // Plug the items into the vector.
    for ( int nIndex = 0; nIndex < kAttributeWeights.length; nIndex++ )
    {
      kIndex.setValue ( nIndex );

      mmc.cdl.Double
        kWeight =
          ( mmc.cdl.Double ) kVector.getElement ( kIndex );

      kWeight.setValue ( kAttributeWeights [ nIndex ] );

      kVector.setElement ( kIndex, kWeight );
    } // end for each attribute weight

    // Fires on every accepted call, even when no weight differs from the stored one.
    firePropertyChangeEvent (
      "attributeWeights",
      null,
      null );
  } // end setAttributeWeights

  /* ---------------------------------------------------------------- */

  /**
   * Gets all the attribute weights.
   * @return The attribute weights.
   */
  public double [] getAttributeWeights()
  {
    final Vector
      kVector =
        ( Vector ) getParameter ( ParameterIdentifier.e_kAttributeWeights );

    // The result is a fresh array sized by the column count, so changing it does not alter the
    // stored weights.
    final double [] kfAttributeWeights = new double [ getNumberOfColumns () ];

    final mmc.cdl.Integer
      kIndex =
        new mmc.cdl.Integer ();

    // Read the items from the vector.
    for ( int nIndex = 0; nIndex < kfAttributeWeights.length; nIndex++ )
    {
      kIndex.setValue ( nIndex );

      final mmc.cdl.Double
        kWeight =
          ( mmc.cdl.Double ) kVector.getElement ( kIndex );
      final double
        nValue =
          kWeight.getValue ();

      kfAttributeWeights [ nIndex ] = nValue;
    } // end for each attribute weight

    return kfAttributeWeights;
  } // end getAttributeWeights

  /* ---------------------------------------------------------------- */

  /**
   * Sets an attribute's type.
   * @param nAttributeIndex The attribute index, which must be greater
   * than or equal to zero and less than the number of attributes.
   * @param kAttributeType The attribute type which must be valid.
   * @exception IllegalArgumentException If the attribute index is out
   * of bounds, or if the type is invalid.
   */
  public void setAttributeType (
    int nAttributeIndex,
    AttributeType kAttributeType )
  {
    if ( ( nAttributeIndex < 0 ) ||
      ( getNumberOfColumns () <= nAttributeIndex ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setAttributeType() - Invalid index." );
    } // end if invalid index

    // A null type throws NullPointerException at this call.
    if ( kAttributeType.equals (
      AttributeType.e_kInvalidAttributeType ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setAttributeType() - Invalid attribute type." );
    } // end if invalid attribute type

    final Vector
      kVector =
        ( Vector ) getParameter ( ParameterIdentifier.e_kAttributeTypes );
    final mmc.cdl.Integer
      kIndex =
        new mmc.cdl.Integer ( nAttributeIndex );
    final mmc.cdl.Integer
      kAttributeTypeValue =
        ( mmc.cdl.Integer ) kVector.getElement ( kIndex );
    final AttributeType
      kExistingAttributeType =
        AttributeType.enumOf ( kAttributeTypeValue.getValue () );

    // Types are compared as enum values decoded from the stored integer, and an unchanged type
    // fires nothing.
    if ( ! kExistingAttributeType.equals ( kAttributeType ) )
    {
      kAttributeTypeValue.setValue ( kAttributeType.getValue () );
      kVector.setElement ( kIndex, kAttributeTypeValue );

      firePropertyChangeEvent (
        "attributeTypes",
        null,
        null );
    } // end if value changed
  } // end setAttributeType

  /* ---------------------------------------------------------------- */

  /**
   * Gets an attribute's type.
   * @param nAttributeIndex The attribute index, which must be greater
   * than or equal to zero and less than the number of attributes.
   * @return The type of the specified attribute.
   * @exception IllegalArgumentException If the attribute index is out
   * of bounds.
   */
  public AttributeType getAttributeType ( int nAttributeIndex )
  {
    if ( ( nAttributeIndex < 0 ) ||
      ( getNumberOfColumns () <= nAttributeIndex ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setAttributeType() - Invalid index." );
    } // end if invalid index

    final Vector
      kVector =
        ( Vector ) getParameter (
          ParameterIdentifier.e_kAttributeTypes );
    final mmc.cdl.Integer
      kIndex =
        new mmc.cdl.Integer ( nAttributeIndex );
    final mmc.cdl.Integer
      kAttributeTypeValue =
        ( mmc.cdl.Integer ) kVector.getElement ( kIndex );
    final AttributeType
      kExistingAttributeType =
        AttributeType.enumOf ( kAttributeTypeValue.getValue () );

    return kExistingAttributeType;
  } // end getAttributeType

  /* ---------------------------------------------------------------- */

  /**
   * Sets all the attribute types.
   * @param kAttributeTypes The attribute types whose length must match
   * the number of attributes, and whose values each must be valid,
   * i.e., not <code>null</code> nor invalid.
   * @exception IllegalArgumentException If the number of attribute
   * types does not match the number of attributes, or if any of the
   * attribute types are <code>null</code> or invalid.
   */
  public void setAttributeTypes ( AttributeType [] kAttributeTypes )
  {
    if ( kAttributeTypes.length != getNumberOfColumns () )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setAttributeTypes() - The number of types must match" +
        " the number of columns." );
    } // end if invalid length

    // All entries, nulls included, are checked before any is written, so a rejected array leaves
    // the stored types unchanged.
    for ( int nIndex = 0; nIndex < kAttributeTypes.length; nIndex++ )
    {
      if ( ( kAttributeTypes [ nIndex ] == null ) ||
        ( kAttributeTypes [ nIndex ].equals (
          AttributeType.e_kInvalidAttributeType ) ) )
      {
        throw new IllegalArgumentException (
          "ClusteringParameters.setAttributeTypes() - The types must all be valid." );
      } // end if invalid type
    } // end for each type

    final Vector
      kVector =
        ( Vector ) getParameter ( ParameterIdentifier.e_kAttributeTypes );

    // Plug the items into the vector.
    final mmc.cdl.Integer kIndex = new mmc.cdl.Integer ();

    for ( int nIndex = 0; nIndex < kAttributeTypes.length; nIndex++ )
    {
      kIndex.setValue ( nIndex );

      final mmc.cdl.Integer
        kElement =
          ( mmc.cdl.Integer ) kVector.getElement ( kIndex );

      kElement.setValue ( kAttributeTypes [ nIndex ].getValue () );

      kVector.setElement ( kIndex, kElement );
    } // end for each attribute type

    // Fires on every accepted call, even when every type matches the stored one.
    firePropertyChangeEvent (
      "attributeTypes",
      null,
      null );
  } // end setAttributeTypes

  /* ---------------------------------------------------------------- */

  /**
   * Gets all the attribute types.
   * @return The attribute types.
   */
  public AttributeType [] getAttributeTypes()
  {
    final Vector
      kVector =
        ( Vector ) getParameter ( ParameterIdentifier.e_kAttributeTypes );

    // A new array is built on each call, so callers cannot change the stored types through it.
    final AttributeType []
      kAttributeTypes =
        new AttributeType [ getNumberOfColumns () ];
    final mmc.cdl.Integer
      kIndex =
        new mmc.cdl.Integer ();

    // Read the items from the vector.
    for ( int nIndex = 0; nIndex < kAttributeTypes.length; nIndex++ )
    {
      kIndex.setValue ( nIndex );

      final mmc.cdl.Integer
        kValue =
          ( mmc.cdl.Integer ) kVector.getElement ( kIndex );

      kAttributeTypes [ nIndex ] =
        AttributeType.enumOf ( kValue.getValue () );
    } // end for each attribute type

    return kAttributeTypes;
  } // end getAttributeTypes

  /* ---------------------------------------------------------------- */

  /**
   * Sets the clustering algorithm.
   * @param kClusteringAlgorithm The clustering algorithm.
   * @exception IllegalArgumentException If the clustering algorithm
   * is <code>null</code> or invalid.
   */
  public void setClusteringAlgorithmType (
    AlgorithmType kClusteringAlgorithm )
  {
    if ( kClusteringAlgorithm == null )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setClusteringAlgorithmType() - Parameter is null." );
    } // end if null clustering algorithm
    if ( kClusteringAlgorithm.equals (
      AlgorithmType.e_kInvalidAlgorithmType ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setClusteringAlgorithmType() - The algorithm type must be valid." );
    } // end if invalid clustering algorithm

    final mmc.cdl.Integer
      kCurrentClusteringAlgorithm =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kClusteringAlgorithm );
    // The stored integer is decoded with enumOf for the comparison, and the event carries the enum
    // objects, not integers.
    final AlgorithmType kOldValue =
        AlgorithmType.enumOf ( kCurrentClusteringAlgorithm.getValue () );

    if ( ! kOldValue.equals ( kClusteringAlgorithm ) )
    {
      kCurrentClusteringAlgorithm.setValue ( kClusteringAlgorithm.getValue () );

      firePropertyChangeEvent (
        "clusteringAlgorithmType",
        kOldValue,
        kClusteringAlgorithm );
    } // end if value changed
  } // end setClusteringAlgorithmType

  /* ---------------------------------------------------------------- */

  /**
   * Gets the clustering algorithm.
   * @return The clustering algorithm.
   */
  public AlgorithmType getClusteringAlgorithmType()
  {
    final mmc.cdl.Integer
      kCurrentClusteringAlgorithm =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kClusteringAlgorithm );
    final AlgorithmType
      kClusteringAlgorithm =
        AlgorithmType.enumOf (
          kCurrentClusteringAlgorithm.getValue () );

    return kClusteringAlgorithm;
  } // end getClusteringAlgorithmType

  /* ---------------------------------------------------------------- */

  /**
   * Sets the point-based distance metric.
   * @param kDistanceMetric The distance metric.
   * @exception IllegalArgumentException If the distance metric is
   * <code>null</code> or invalid.
   */
  public void setPointBasedDistanceMetricType (
    PointBasedDistanceMetricType kDistanceMetric )
  {
    if ( kDistanceMetric == null )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setPointBasedDistanceMetricType() - Parameter is null." );
    } // end if null distance metric
    if ( kDistanceMetric.equals (
      PointBasedDistanceMetricType.e_kInvalidPointBasedDistanceMetricType ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setPointBasedDistanceMetricType() - The point-based distance metric" +
        " type must be valid." );
    } // end if invalid distance metric

    final mmc.cdl.Integer
      kCurrentDistanceMetric =
        ( mmc.cdl.Integer ) getParameter (
         ParameterIdentifier.e_kPointBasedDistanceMetric );
    final PointBasedDistanceMetricType kOldValue =
        PointBasedDistanceMetricType.enumOf (
          kCurrentDistanceMetric.getValue () );

    if ( ! kOldValue.equals ( kDistanceMetric ) )
    {
      kCurrentDistanceMetric.setValue ( kDistanceMetric.getValue () );

      firePropertyChangeEvent (
        "pointBasedDistanceMetricType",
        kOldValue,
        kDistanceMetric );
    } // end if value changed
  } // end setPointBasedDistanceMetricType

  /* ---------------------------------------------------------------- */

  /**
   * Gets the point-based distance metric.
   * @return The point-based distance metric.
   */
  public PointBasedDistanceMetricType getPointBasedDistanceMetricType()
  {
    final mmc.cdl.Integer
      kCurrentDistanceMetric =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kPointBasedDistanceMetric );
    final PointBasedDistanceMetricType
      kDistanceMetric =
        PointBasedDistanceMetricType.enumOf (
          kCurrentDistanceMetric.getValue () );

    return kDistanceMetric;
  } // end getPointBasedDistanceMetricType

  /* ---------------------------------------------------------------- */

  /**
   * Sets the cluster-based distance metric.
   * @param kDistanceMetric The distance metric.
   * @exception IllegalArgumentException If the distance metric is
   * <code>null</code> or invalid.
   */
  public void setClusterBasedDistanceMetricType (
    ClusterBasedDistanceMetricType kDistanceMetric )
  {
    if ( kDistanceMetric == null )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setClusterBasedDistanceMetricType() - Parameter is null." );
    } // end if null distance metric
    if ( kDistanceMetric.equals (
      ClusterBasedDistanceMetricType.e_kInvalidClusterBasedDistanceMetricType ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setClusterBasedDistanceMetricType() - The cluster-based distance metric" +
        " type must be valid." );
    } // end if invalid distance metric

    final mmc.cdl.Integer
      kCurrentDistanceMetric =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kClusterBasedDistanceMetric );
    final ClusterBasedDistanceMetricType kOldValue =
        ClusterBasedDistanceMetricType.enumOf (
          kCurrentDistanceMetric.getValue () );

    if ( ! kOldValue.equals ( kDistanceMetric ) )
    {
      kCurrentDistanceMetric.setValue ( kDistanceMetric.getValue () );

      firePropertyChangeEvent (
        "clusterBasedDistanceMetricType",
        kOldValue,
        kDistanceMetric );
    } // end if value changed
  } // end setClusterBasedDistanceMetricType

  /* ---------------------------------------------------------------- */

  /**
   * Gets the cluster-based distance metric.
   * @return The cluster-based distance metric.
   */
  public ClusterBasedDistanceMetricType getClusterBasedDistanceMetricType()
  {
    final mmc.cdl.Integer
      kCurrentDistanceMetric =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kClusterBasedDistanceMetric );
    final ClusterBasedDistanceMetricType
      kDistanceMetric =
        ClusterBasedDistanceMetricType.enumOf (
          kCurrentDistanceMetric.getValue () );

    return kDistanceMetric;
  } // end getClusterBasedDistanceMetricType

  /* ---------------------------------------------------------------- */

  /**
   * Tells whether the cluster-based distance metric option is enabled.
   * It is disabled when the nearest-neighbor clustering algorithm is
   * selected.
   */
  public boolean isClusterBasedDistanceMetricTypeOptionEnabled()
  {
    final AlgorithmType
      kClusteringAlgorithmType =
        getClusteringAlgorithmType ();
    // Only the nearest-neighbor algorithm disables the option, and every other algorithm type
    // enables it.
    final boolean
      kbEnabled =
        AlgorithmType.e_kNearestNeighborAlgorithm.equals (
          kClusteringAlgorithmType )
      ? false
      : true;

    return kbEnabled;
  } // end isClusterBasedDistanceMetricTypeOptionEnabled

  /* ---------------------------------------------------------------- */

  /**
   * Sets the classification fitness metric type.
   * @param kDistanceMetric The classification fitness metric.
   * @exception IllegalArgumentException If the classification fitness
   * metric is <code>null</code> or invalid.
   */
  public void setClassificationFitnessMetricType (
    ClassificationFitnessMetricType kDistanceMetric )
  {
    if ( kDistanceMetric == null )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setClassificationFitnessMetricType() - Parameter is null." );
    } // end if null distance metric
    if ( kDistanceMetric.equals (
      ClassificationFitnessMetricType.e_kInvalidClassificationFitnessMetricType ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setClassificationFitnessMetricType() - The classification fitness" +
        " metric type must be valid." );
    } // end if invalid distance metric

    final mmc.cdl.Integer
      kCurrentClassificationFitnessMetric =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kClassificationFitnessMetric );
    final ClassificationFitnessMetricType kOldValue =
        ClassificationFitnessMetricType.enumOf (
          kCurrentClassificationFitnessMetric.getValue () );
    final int knNewValue = kDistanceMetric.getValue ();

    if ( ! kOldValue.equals ( kDistanceMetric ) )
    {
      kCurrentClassificationFitnessMetric.setValue ( knNewValue );

      firePropertyChangeEvent (
        "classificationFitnessMetricType",
        kOldValue,
        kDistanceMetric );
    } // end if value changed
  } // end setClassificationFitnessMetricType

  /* ---------------------------------------------------------------- */

  /**
   * Gets the classification fitness metric type.
   * @return The classification fitness metric.
   */
  public ClassificationFitnessMetricType getClassificationFitnessMetricType()
  {
    final mmc.cdl.Integer
      kCurrentDistanceMetric =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kClassificationFitnessMetric );
    final ClassificationFitnessMetricType
      kDistanceMetric =
        ClassificationFitnessMetricType.enumOf (
          kCurrentDistanceMetric.getValue () );

    return kDistanceMetric;
  } // end getClassificationFitnessMetricType

  /* ---------------------------------------------------------------- */

  /**
   * Sets the cluster fitness metric type.
   * @param kDistanceMetric The cluster fitness metric.
   * @exception IllegalArgumentException If the cluster fitness metric
   * is <code>null</code> or invalid.
   */
  public void setClusterFitnessMetricType (
    ClusterFitnessMetricType kDistanceMetric )
  {
    if ( kDistanceMetric == null )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setClusterFitnessMetricType() - Parameter is null." );
    } // end if null distance metric
    if ( kDistanceMetric.equals (
      ClusterFitnessMetricType.e_kInvalidClusterFitnessMetricType ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setClusterFitnessMetricType() - The cluster fitness" +
        " metric type must be valid." );
    } // end if invalid distance metric

    final mmc.cdl.Integer
      kCurrentDistanceMetric =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kClusterFitnessMetric );
    final ClusterFitnessMetricType kOldValue =
        ClusterFitnessMetricType.enumOf (
          kCurrentDistanceMetric.getValue () );

    if ( ! kOldValue.equals ( kDistanceMetric ) )
    {
      kCurrentDistanceMetric.setValue ( kDistanceMetric.getValue () );

      firePropertyChangeEvent (
        "clusterFitnessMetricType",
        kOldValue,
        kDistanceMetric );
    } // end if value changed
  } // end setClusterFitnessMetricType

  /* ---------------------------------------------------------------- */

  /**
   * Gets the cluster fitness metric type.
   * @return The cluster fitness metric.
   */
  public ClusterFitnessMetricType getClusterFitnessMetricType()
  {
    final mmc.cdl.Integer
      kCurrentDistanceMetric =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kClusterFitnessMetric );
    final ClusterFitnessMetricType
      kDistanceMetric =
        ClusterFitnessMetricType.enumOf (
          kCurrentDistanceMetric.getValue () );

    return kDistanceMetric;
  } // end getClusterFitnessMetricType

  /* ---------------------------------------------------------------- */

  /**
   * Sets the K-Means "k" value.
   * @param nK The "k" value.
   * @exception IllegalArgumentException If the "k" value is less than 2,
   * or exceeds the number of clusterable items.
   */
  public void setKValue ( int nK )
  {
    if ( nK < m_knMinimumKValue )
    {
      throw new DescriptiveIllegalArgumentException (
        new String []
        {
          "The number of clusters must not be",
          "less than " + m_knMinimumKValue + "."
        } );
    } // end if less than minimum

    final int knNumberOfClusterableItems = getNumberOfClusterableItems ();

    // k may range from 2 up to and including the item count, e.g. 2 to 5 for 5 items.
    if ( nK > knNumberOfClusterableItems )
    {
      throw new DescriptiveIllegalArgumentException (
        new String []
        {
          "The number of clusters must not exceed",
          "the number of clusterable items: " +
            knNumberOfClusterableItems +
            "."
        } );
    } // end if greater than number of clusterable items

    final mmc.cdl.Integer
      kKValue =
        ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kKValue );
    final int
      kCurrentKValue =
        kKValue.getValue ();

    if ( kCurrentKValue != nK )
    {
      // Set the value.
      kKValue.setValue ( nK );

      firePropertyChangeEvent (
        "kValue",
        new Integer ( kCurrentKValue ),
        new Integer ( nK ) );
    } // end if value has changed
  } // end setKValue

  /* ---------------------------------------------------------------- */

  /**
   * Gets the "k" value.
   * @return The "k" value.
   */
  public int getKValue()
  {
    final mmc.cdl.Integer
      kKValue =
        ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kKValue );
    final int
      nK =
        kKValue.getValue ();

    return nK;
  } // end getKValue

  /* ---------------------------------------------------------------- */

  /**
   * Sets the "near" value.
   * @param nNear The "near" value.
   * @exception IllegalArgumentException If the "near" value is less than 2,
   * or meets or exceeds the number of clusterable items.
   */
  public void setNearValue ( int nNear )
  {
    if ( nNear < m_knMinimumNearValue )
    {
      throw new DescriptiveIllegalArgumentException (
        new String []
        {
          "The number of neighbors to examine",
          "must not be less than " + m_knMinimumNearValue +
          "."
        } );
    } // end if less than minimum

    final int knNumberOfClusterableItems = getNumberOfClusterableItems ();

    // near must be at least 2 and strictly less than the item count. For example, with 4 items the
    // allowed values are 2 and 3.
    if ( nNear >= knNumberOfClusterableItems )
    {
      throw new DescriptiveIllegalArgumentException (
        new String []
        {
          "The number of neighbors to examine must not meet",
          "or exceed the number of clusterable items: " +
            knNumberOfClusterableItems +
            "."
        } );
    } // end if greater than number of clusterable items

    final mmc.cdl.Integer
      kNearValue =
         ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kNearValue );
    final int
      kCurrentNearValue =
        kNearValue.getValue ();

    if ( kCurrentNearValue != nNear )
    {
      // Set the value.
      kNearValue.setValue ( nNear );

      firePropertyChangeEvent (
        "nearValue",
        new Integer ( kCurrentNearValue ),
        new Integer ( nNear ) );

      // Update the "need" value if necessary.
      if ( nNear < getNeedValue () )
      {
        // near is stored before this point, so setNeedValue's own check that need does not exceed
        // near passes. need never ends above near. For example, lowering near from 5 to 3 while
        // need is 4 sets need to 3, and needValue fires after nearValue.
        setNeedValue ( nNear );
      } // end if need value should be changed
    } // end if the value has changed
  } // end setNearValue

  /* ---------------------------------------------------------------- */

  /**
   * Gets the "near" value.
   * @return The "near" value.
   */
  public int getNearValue()
  {
    final mmc.cdl.Integer
      kNearValue =
         ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kNearValue );
    final int
      nNear =
        kNearValue.getValue ();

    return nNear;
  } // end getNearValue

  /* ---------------------------------------------------------------- */

  /**
   * Sets an integer parameter without validation or change
   * notification.
   * @param kIdentifier The parameter identifier.
   * @param nValue The new value.
   */
  private void setIntegerParameter(
    ParameterIdentifier kIdentifier,
    int nValue )
  {
    // The stored item must be an mmc.cdl.Integer, otherwise the cast throws ClassCastException.
    final mmc.cdl.Integer
      kParameter =
        ( mmc.cdl.Integer ) getParameter ( kIdentifier );

    kParameter.setValue ( nValue );
  } // end setIntegerParameter

  /* ---------------------------------------------------------------- */

  // -- Note: "setNeedValue" relies on this.
  private void uncheckedSetNeedValue ( int nNeed )
  {
    // Writes the value with no range check and no event, so callers must validate and notify on
    // their own.
    setIntegerParameter ( ParameterIdentifier.e_kNeedValue, nNeed );
  } // end uncheckedSetNeedValue

  /* ---------------------------------------------------------------- */

  /**
   * Sets the "need" value.
   * @param nNeed The "need" value.
   * @exception IllegalArgumentException If the "need" value is greater
   * than the "near" value, or if the "need" value is
   * less than one.
   */
  public void setNeedValue ( int nNeed )
  {
    if ( nNeed < m_knMinimumNeedValue )
    {
      throw new DescriptiveIllegalArgumentException (
        new String []
        {
          "The required number of neighbors in common must",
          "not be less than " + m_knMinimumNeedValue + "."
        } );
    } // end if less than minimum

    // need may range from 1 up to and including the current near value.
    if ( getNearValue () < nNeed )
    {
      throw new DescriptiveIllegalArgumentException (
        new String []
        {
          "The required number of neighbors in common",
          "must not be greater than or equal to the number",
          "of neighbors to examine."
        } );
    } // end if greater than near value

    final int knCurrentNeedValue = getNeedValue ();

    if ( knCurrentNeedValue != nNeed )
    {
      // The checks above have already passed, so the unchecked write is used here, and the event
      // is fired by this method rather than by the helper.
      uncheckedSetNeedValue ( nNeed );

      firePropertyChangeEvent (
        "needValue",
        new Integer ( knCurrentNeedValue ),
        new Integer ( nNeed ) );
    } // end if the value has changed
  } // end setNeedValue

  /* ---------------------------------------------------------------- */

  /**
   * Gets the "need" value.
   * @return The "need" value.
   */
  public int getNeedValue()
  {
    final mmc.cdl.Integer
      kNeedValue =
         ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kNeedValue );
    final int
      nNeed =
        kNeedValue.getValue ();

    return nNeed;
  } // end getNeedValue

  /* ---------------------------------------------------------------- */

  /**
   * Sets the Self-Organizing Map width.
   * @param nSOMWidth The width of the Self-Organizing Map.
   * @exception IllegalArgumentException If the width is less than one.
   */
  public void setSOMMapWidth ( int nSOMWidth )
  {
    if ( nSOMWidth < 1 )
    {
      throw new DescriptiveIllegalArgumentException (
        new String []
        {
          "Map width must not be less than one"
        } );
    } // end if less than minimum

    final mmc.cdl.Integer
      kSOMWidth =
         ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kMapWidth );
    final int
      nOldValue =
        kSOMWidth.getValue ();

    if ( nOldValue != nSOMWidth )
    {
      kSOMWidth.setValue ( nSOMWidth );

      firePropertyChangeEvent (
        "mapWidth",
        new Integer ( nOldValue ),
        new Integer ( nSOMWidth ) );
    } // end if value has changed
  } // end setSOMMapWidth

  /* ---------------------------------------------------------------- */

  /**
   * Sets the Self-Organizing Map height.
   * @param nSOMHeight The height of the Self-Organizing Map.
   * @exception IllegalArgumentException If the height is less than one.
   */
  public void setSOMMapHeight ( int nSOMHeight )
  {
    if ( nSOMHeight < 1 )
    {
      throw new DescriptiveIllegalArgumentException (
        new String []
        {
          "Map height must not be less than one"
        } );
    } // end if less than minimum

    final mmc.cdl.Integer
      kSOMHeight =
        ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kMapHeight );
    final int
      nOldValue =
        kSOMHeight.getValue ();

    if ( nOldValue != nSOMHeight )
    {
      kSOMHeight.setValue ( nSOMHeight );

      firePropertyChangeEvent (
        "mapHeight",
        new Integer ( nOldValue ),
        new Integer ( nSOMHeight ) );
    } // end if value has changed
  } // end setSOMMapHeight

  /* ---------------------------------------------------------------- */

  /**
   * Sets the Self-Organizing Map reference vector initialization type.
   * @param kType The type of initialization to perform.
   * @exception IllegalArgumentException If the type is <code>null</code>
   * or invalid.
   */
  public void setSOMReferenceVectorInitializationType (
    ReferenceVectorInitializationType kType )
  {
    if ( kType == null )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setSOMReferenceVectorInitializationType() - Parameter is null." );
    } // end if null parameter

    if ( kType.equals (
      ReferenceVectorInitializationType.e_kInvalidReferenceVectorType ) )
    {
      throw new IllegalArgumentException (
        "ClusteringParameters.setSOMReferenceVectorInitializationType() - The reference" +
        " vector initialization type must be valid." );
    } // end if invalid type

    final mmc.cdl.Integer
      kOldValue =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kReferenceVectorInitializationType );
    final ReferenceVectorInitializationType kOldType =
        ReferenceVectorInitializationType.enumOf ( kOldValue.getValue () );

    // The stored integer is decoded with enumOf so the comparison and the event use enum values.
    if ( ! kOldType.equals ( kType ) )
    {
      kOldValue.setValue ( kType.getValue () );

      firePropertyChangeEvent (
        "referenceVectorInitializationType",
        kOldType,
        kType );
    } // end if value has changed
  } // end setSOMReferenceVectorInitializationType

  /* ---------------------------------------------------------------- */

  /**
   * Sets the Self-Organizing Map reference vector random value range.
   * @param nRange The reference vector random value range.
   */
  public void setSOMReferenceVectorRandomValueRange ( double nRange )
  {
    // Any double is accepted as the range, including zero and negative values.
    final mmc.cdl.Double
      kOldValue =
        ( mmc.cdl.Double ) getParameter (
          ParameterIdentifier.e_kReferenceVectorRandomValueRange );

    final double
      nOldValue =
        kOldValue.getValue ();

    // Exact comparison, so an equal value fires nothing.
    if ( nOldValue != nRange )
    {
      kOldValue.setValue ( nRange );

      firePropertyChangeEvent (
        "referenceVectorRandomValueRange",
        new Double ( nOldValue ),
        new Double ( nRange ) );
    } // end if value has changed
  } // end setSOMReferenceVectorRandomValueRange

  /* ---------------------------------------------------------------- */

  /**
   * Sets the Self-Organizing Map number of iterations.
   * @param nIterationCount The number of iterations.
   * @exception IllegalArgumentException If the number is less than one.
   */
  public void setSOMNumberOfIterations ( int nIterationCount )
  {
    if ( nIterationCount < 1 )
    {
      throw new DescriptiveIllegalArgumentException (
        new String []
        {
          "Number of iterations must not be less than one"
        } );
    } // end if less than minimum

    final mmc.cdl.Integer
      kOldValue =
        ( mmc.cdl.Integer ) getParameter (
          ParameterIdentifier.e_kNumberOfIterations );
    final int
      nOldValue =
        kOldValue.getValue ();

    if ( nOldValue != nIterationCount )
    {
      // This path fires numberOfIterations and leaves m_nDefaultNumberOfIterations unchanged, so a
      // later resetToDefaults does not restore this value.
      kOldValue.setValue ( nIterationCount );

      firePropertyChangeEvent (
        "numberOfIterations",
        new Integer ( nOldValue ),
        new Integer ( nIterationCount ) );
    } // end if value has changed
  } // end setSOMNumberOfIterations

  /* ---------------------------------------------------------------- */

  /**
   * Sets the Self-Organizing Map radius.
   * @param nRadius The radius of the Self-Organizing Map.
   * @exception IllegalArgumentException If the radius is less than one.
   */
  public void setSOMRadius ( int nRadius )
  {
    if ( nRadius < 1 )
    {
      throw new DescriptiveIllegalArgumentException (
        new String []
        {
          "Map radius must not be less than one"
        } );
    } // end if less than minimum

    final mmc.cdl.Integer
      kOldValue =
        ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kRadius );
    final int
      nOldValue =
        kOldValue.getValue ();

    if ( nOldValue != nRadius )
    {
      kOldValue.setValue ( nRadius );

      firePropertyChangeEvent (
        "radius",
        new Integer ( nOldValue ),
        new Integer ( nRadius ) );
    } // end if value has changed
  } // end setSOMRadius

  /* ---------------------------------------------------------------- */

  // Sets the random seed.
  public void setRandomSeed( int nRandomSeed )
  {
    // Any int is accepted as a seed.
    final mmc.cdl.Integer kOldValue = ( mmc.cdl.Integer )
        getParameter ( ParameterIdentifier.e_kRandomSeed );
    final int nOldValue = kOldValue.getValue ();

    if ( nOldValue != nRandomSeed )
    {
      kOldValue.setValue ( nRandomSeed );

      // The property name is "random_seed", unlike the camel-case names of the other events, so
      // listeners must match it exactly.
      firePropertyChangeEvent (
        "random_seed",
        new Integer ( nOldValue ),
        new Integer ( nRandomSeed ) );
    } // end if value has changed
  } // end setRandomSeed

  /* ---------------------------------------------------------------- */

  // Gets the Self-Organizing Map height.
  public int getSOMMapHeight()
  {
    return ( ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kMapHeight ) ).getValue ();
  } // end getSOMMapHeight

  /* ---------------------------------------------------------------- */

  /**
   * Gets the Self-Organizing Map width.
   * @return The width.
   */
  public int getSOMMapWidth()
  {
    return ( ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kMapWidth ) ).getValue();
  } // end getSOMMapWidth

  /* ---------------------------------------------------------------- */

  /**
   * Gets the Self-Organizing Map radius.
   * @return The radius.
   */
  public int getSOMRadius()
  {
    return ( ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kRadius ) ).getValue ();
  } // end getSOMRadius

  /* ---------------------------------------------------------------- */

  /**
   * Gets the random seed.
   * @return The random seed.
   */
  public int getRandomSeed()
  {
    return ( ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kRandomSeed ) ).getValue ();
  } // end getRandomSeed

  /* ---------------------------------------------------------------- */

  /**
   * Gets the Self-Organizing Map number of iterations.
   * @return The number of iterations.
   */
  public int getSOMNumberOfIterations() {
    return ( ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kNumberOfIterations ) ).getValue ();
  } // end getSOMNumberOfIterations

  /* ---------------------------------------------------------------- */

  /**
   * Gets the Self-Organizing reference vector random value range.
   * @return The value range.
   */
  public double getSOMReferenceVectorRandomValueRange() {
    return ( ( mmc.cdl.Double ) getParameter ( ParameterIdentifier.e_kReferenceVectorRandomValueRange ) ).getValue ();
  } // end getSOMReferenceVectorRandomValueRange

  /* ---------------------------------------------------------------- */

  /**
   * Gets the Self-Organizing Map reference vector initialization
   * approaches.
   * @return The approach.
   */
  public ReferenceVectorInitializationType getSOMReferenceVectorInitializationType() {
    // The stored integer is decoded with enumOf, so the result is the enum for whatever value is
    // stored.
    return ReferenceVectorInitializationType.enumOf ( ( ( mmc.cdl.Integer ) getParameter ( ParameterIdentifier.e_kReferenceVectorInitializationType ) ).getValue () );
  } // end getSOMReferenceVectorInitializationType
} // end ClusteringParameters
