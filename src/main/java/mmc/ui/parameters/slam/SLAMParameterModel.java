package mmc.ui.parameters.slam;

import java.util.Map;
import java.util.Random;
import java.util.Set;

import mmc.cdl.DataPackage;
import mmc.cdl.Primitive;
import mmc.cdl.Table;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultVector;
import mmc.cdl.helper.AbstractDataTypeFactory;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.table.EditableTableModel;
import mmc.table.adapter.TableModelToCDLTableAdapter;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.UserVisibleStrings;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;

/**
 * Parameter model for a SLAM run. It holds the sampling, support, culling and annotation settings,
 * validates changes made through the individual setters, and reports each real change with a
 * property change event. getParameters exports the settings as DataPackage entries keyed by the
 * identifier constants below, and setParameter reads such entries back in.
 */
public final class SLAMParameterModel extends AbstractParameterModel
                                      implements UserVisibleStrings.mmc_ui_parameters_slam_SLAMParameterModel
{
  /**
   * The Integer identifier for an invalid or unknown parameter.
   */
  public static final mmc.cdl.Integer e_kInvalidParameterIdentifier         = new mmc.cdl.Integer( 0 );
  /**
   * The Integer parameter identifier for the number of sampling iterations.
   */
  public static final mmc.cdl.Integer e_kSamplingIterations                 = new mmc.cdl.Integer( 12000 );
  /**
   * The Integer parameter identifier for the sample size.
   */
  public static final mmc.cdl.Integer e_kSampleSize                         = new mmc.cdl.Integer( 12001 );
  /**
   * The Boolean parameter identifier for the sample cycling indicator.
   */
  public static final mmc.cdl.Integer e_kSampleCycling                      = new mmc.cdl.Integer( 12002 );
  /**
   * The Integer parameter identifier for the minimum support level.
   */
  public static final mmc.cdl.Integer e_kMinimumSupport                     = new mmc.cdl.Integer( 12003 );
  /**
   * The Boolean parameter identifier for Matthews value culling.
   */
  public static final mmc.cdl.Integer e_kCullResultsByMatthewsValueThreshold  = new mmc.cdl.Integer( 12012 );
  /**
   * The Double parameter identifier for the Matthews value culling lower bound.
   */
  public static final mmc.cdl.Integer e_kMatthewsCullingLowerBound          = new mmc.cdl.Integer( 12013 );
  /**
   * The Boolean parameter identifier for support value culling.
   */
  public static final mmc.cdl.Integer e_kSupportCulling                     = new mmc.cdl.Integer( 12015 );
  /**
   * The Integer parameter identifier for the support value culling lower bound.
   */
  public static final mmc.cdl.Integer e_kSupportCullingLowerBound           = new mmc.cdl.Integer( 12016 );
  /**
   * The Boolean parameter identifier for annotating results with their Matthews values.
   */
  public static final mmc.cdl.Integer e_kMatthewsAnnotation                 = new mmc.cdl.Integer( 12019 );
  /**
   * The Boolean parameter identifier for annotating results with their support values.
   */
  public static final mmc.cdl.Integer e_kSupportAnnotation                  = new mmc.cdl.Integer( 12020 );
  /**
   * The Integer parameter identifier for the random seed used to start a SLAM experiment.
   */
  public static final mmc.cdl.Integer e_kSLAMRandomSeed                     = new mmc.cdl.Integer( 12021 );
  /**
   * The Integer parameter value identifier for the total number of top Matthews
   * numbers to return for the culling step.
   */
  public static final mmc.cdl.Integer e_kMatthewsCullingTopNResults           = new mmc.cdl.Integer( 12022 );
  /**
   * The Vector parameter identifier for the category vector used in SLAM.
   */
  public static final mmc.cdl.Integer e_kCategory                           = new mmc.cdl.Integer( 12023 );
  /**
   * The Integer parameter identifier for the phenomenon type used by SLAM.
   */
  public static final mmc.cdl.Integer e_kSLAMPhenomenonTypeIdentifier       = new mmc.cdl.Integer( 12024 );
  /**
   * The Integer parameter identifier for the category representative variable used by SLAM.
   */
  public static final mmc.cdl.Integer e_kRepresentativeVariable             = new mmc.cdl.Integer( 12025 );
  /**
   * The Integer parameter value identifier for the number of top Matthews
   * numbers to return for each class in the culling step.
   */
  public static final mmc.cdl.Integer e_kMatthewsCullingTopNClasses          = new mmc.cdl.Integer( 12026 );
  /**
   * The Boolean parameter identifier indicating if the culling step should
   * return the top N ranked Matthews results.
   */
  public static final mmc.cdl.Integer e_kCullResultsByRankingTopNMatthewsValues  = new mmc.cdl.Integer( 12027 );
  /**
   * The Boolean parameter identifier indicating if the culling step should
   * return the top N ranked Matthews results of each class.
   */
  public static final mmc.cdl.Integer e_kCullResultsByRankingEachClassByMatthewsValues  = new mmc.cdl.Integer( 12028 );
  /**
   * The number of iterations used when sampling.  Must be greater than zero.
   */
  private int      m_nSamplingIterations            = 1;
  /**
   * The number of samples to include in a sample drawn from the table. Must be
   * at least 2.
   */
  private int      m_nSampleSize                    = 2;
  /**
   * If true sample cycling will occur during sampling.  If false then it is
   * assumed that the number of samples taken is manageable (i.e., the number
   * of samples taken is not being limited to the first n samples possible).
   */
  private boolean  m_bSampleCycling                 = true;
  /**
   * The minimal hypercube spanning the subspace of interest must contain at
   * least this number of table features (see attributes, row attributes, or
   * column attributes) before it can be evaluation for statistical signficance.
   */
  private int      m_nMinimumSupport                = 2;
  /**
   * The top N Matthews correlations for feature pair minimal hypercube subspaces.
   */
  private int      m_nMatthewsCullingTopN           = 1000;
  /**
   * The top N Matthews correlations for minimal hypercube subspaces in each class.
   */
  private int      m_nCullingTopNClasses            = 100;
  /**
   * Indicates if Matthews value culling is being done.
   */
  private boolean  m_bMatthewsCulling               = true;
  /**
   * The lower bound used when culling the feature pair minimal hypercube subspaces
   * using Matthews value information.  Matthews values lower than this range
   * will be culled from the results list.
   */
  private double   m_fMatthewsCullingLowerBound     = 0.0d;
  /**
   * Indicates if support value culling is being done.
   */
  private boolean  m_bSupportCulling                = false;
  /**
   * The lower bound used when culling the feature pair minimal hypercube subspaces
   * using support value information.  Support values lower than this range
   * will be culled from the results list.
   */
  private int      m_nSupportCullingLowerBound      = 1;
  /**
   * Indicates if the result lists will be annotated with Matthews values.
   */
  private boolean  m_bMatthewsAnnotation            = true;
  /**
   * Indicates if the result lists will be annotated with support values.
   */
  private boolean  m_bSupportAnnotation             = false;
  /**
   * Seed used by the internal random number generator.
   */
  private int      m_nSLAMRandomSeed                = new Random().nextInt();
  /**
   * The number of rows <B>in the data table given to SLAM</B>.  This value may
   * not be the same as the count of rows returned by a table model associated
   * with a graphical user interface. The data table given to SLAM may have fewer
   * rows then the data table being displayed in the graphical user interface.
   */
  private int      m_nNumberOfTableRows             = 0;
  /**
   * The number of columns <B>in the data table given to SLAM</B>.
   */
  private int      m_nNumberOfTableColumns          = 0;
  /**
   * Identifier for the type of phenomenon SLAM will be considering.
   * <P>
   * Default value: 0
   */
  private int      m_nPhenomenonTypeIdentifier      = 0;
  /**
   * Identifier of the category representative variable.
   */
  private int      m_nRepresentativeVariableIdentifier             = 0;
  /**
   * The category to be used when generating minmal hypercubes. It assumed that
   * {@link #m_category a category} is required when considering correlation
   * measures among changes in feature values.
   */
  private Vector   m_category                       = null;
  /**
   * These three flags select how culled Matthews results are returned. The toggle methods always
   * leave exactly one of them true. They are not range-checked like the numeric fields.
   */
  private boolean  m_bReturnAllResults              = false;
  private boolean  m_bReturnTopNResults             = false;
  private boolean  m_bReturnTopNClasses             = true;
  /**
   * The experiment identifier this SLAMParameterModel will use when retrieving
   * categorical observation collections from the observation database.
   */
  private int      m_nExperimentIdentifier          = -1;

  /**
   * These are the values applied by resetToDefaults. They differ from the field initializers: for
   * example, the sample size is 10 here but starts at 2, and support culling is on here but starts
   * off.
   */
  public static final int g_knDefaultSupportLowerBound       = 2;
  public static final double g_kfDefaultMatthewsLowerBound    = 0.5d;
  public static final int g_knDefaultMatthewsTopN            = 1000;
  public static final int g_knDefaultTopNClasses             = 100;
  public static final int g_knDefaultNumberOfIterations      = 10000;
  public static final int g_knDefaultSampleSize              = 10;
  public static final int g_knDefaultSamplingMinimumSupportSize = 2;
  public static final boolean g_kbDefaultSampleCyclingFlag   = true;
  public static final boolean g_kbDefaultMatthewsCullingFlag = true;
  public static final boolean g_kbDefaultSupportCullingFlag  = true;
  public static final boolean g_kbDefaultMatthewsAnnotationFlag  = true;
  public static final boolean g_kbDefaultSupportAnnotationFlag   = true;

  /**
   * Builds a vector of nElements default values of valueType. A count of zero gives an empty
   * vector, and a negative count throws NegativeArraySizeException when the array is allocated.
   */
  private Vector createVector( int nElements, Type valueType )
  {
    //  Determine the type of object to create.
      
    Primitive value =
      (Primitive)AbstractDataTypeFactory.m_factory.newInstance( valueType );

    //  Create a collection of the appropriate number of value objects.
      
    Primitive [] values = new Primitive[ nElements ];
      
    for( int nIndex = 0; nIndex < nElements; nIndex++ ) {
      // Each slot gets its own clone of the prototype rather than one shared instance.
      values[ nIndex ] = (Primitive)value.clone();
    }

    //  Create the blank vector.
    
    return new DefaultVector( valueType,
                              new mmc.cdl.Integer( 0 ),
                              new mmc.cdl.Boolean( false ),
                              null,
                              new mmc.cdl.Integer( nElements ),
                              values
                            );              
  }
  
  public boolean getMatthewsAnnotation() {
    return m_bMatthewsAnnotation;
  }

  public boolean getMatthewsCulling()
  {
    return( m_bMatthewsCulling );
  }

  public double getMatthewsCullingLowerBound()
  {
    return m_fMatthewsCullingLowerBound;
  }

  public int getMatthewsCullingTopN() {
    return m_nMatthewsCullingTopN;
  }

  public int getCullingTopNClasses() {
    return m_nCullingTopNClasses;
  }

  public int getExperimentIdentifier()
  {
    return m_nExperimentIdentifier;
  }
  
  public int getMinimumSupport() {
    return m_nMinimumSupport;
  }

  public int getNumberOfIterations()
  {
    return( m_nSamplingIterations );
  }
  
  public int getNumberOfTableColumns() {
    return m_nNumberOfTableColumns;
  }

  public int getNumberOfTableRows() {
    return m_nNumberOfTableRows;
  }

  /**
   * Returns the current settings as an array of DataPackages.
   */
  public DataPackage [] getParameters()
  {
    //  Determine how many DataPackage objects will be returned. 
    
    int nSize = 8;
    
    // This count must match the entries written below, block for block: 8 fixed entries, 2 for
    // Matthews culling plus 2 more for each enabled ranking mode inside it, 2 for support culling,
    // and 1 for each annotation flag. With the field initializers (Matthews culling and per-class
    // ranking on, Matthews annotation on, the rest off) the count is 8 + 2 + 2 + 1 = 13. After
    // resetToDefaults, support culling and support annotation are also on, giving 16. If a block
    // is added below without adding to this count, the array overruns; if a count is added without
    // a block, the array ends in null entries.
    if( m_bMatthewsCulling ) {
      nSize += 2;
      
      if( m_bReturnTopNResults ) {
        nSize += 2;
      }
      
      if( m_bReturnTopNClasses ) {
        nSize += 2;
      }
    }
    
    if( m_bSupportCulling ) {
      nSize += 2;
    }
    
    if( m_bMatthewsAnnotation ) {
      nSize += 1;
    }
    
    if( m_bSupportAnnotation ) {
      nSize += 1;
    }
    
    // The array is sized from the count above and filled in the same order. The fixed entries
    // always occupy indices 0 through 7.
    DataPackage [] parameters = new DataPackage[ nSize ];
    
    //  Capture the always present parameters.

    parameters[ 0 ] = new DataPackage( e_kSamplingIterations,
                                       Type.e_kInteger,
                                       new mmc.cdl.Integer( m_nSamplingIterations ) );

    parameters[ 1 ] = new DataPackage( e_kSampleSize,
                                       Type.e_kInteger,
                                       new mmc.cdl.Integer( m_nSampleSize ) );

    parameters[ 2 ] = new DataPackage( e_kSampleCycling,
                                       Type.e_kBoolean,
                                       new mmc.cdl.Boolean( m_bSampleCycling ) );
    
    parameters[ 3 ] = new DataPackage( e_kMinimumSupport,
                                       Type.e_kInteger,
                                       new mmc.cdl.Integer( m_nMinimumSupport ) );
    
    parameters[ 4] = new DataPackage( e_kSLAMRandomSeed,
                                      Type.e_kInteger,
                                      new mmc.cdl.Integer( m_nSLAMRandomSeed ) );

    
    // m_category is null until a category has been set, so this entry can carry null.
    parameters[ 5] = new DataPackage( e_kCategory,
                                      Type.e_kVector,
                                      m_category );

    parameters[ 6] = new DataPackage( e_kSLAMPhenomenonTypeIdentifier,
                                      Type.e_kInteger,
                                      new mmc.cdl.Integer( m_nPhenomenonTypeIdentifier ) );


    parameters[ 7] = new DataPackage( e_kRepresentativeVariable,
                                      Type.e_kInteger,
                                      new mmc.cdl.Integer( m_nRepresentativeVariableIdentifier ) );

    //  Capture the conditional parameters.
    
    int nParameterIndex = 8;
    
    // The ranking entries are written only inside the Matthews culling block. When culling is off,
    // no ranking mode is sent at all. "Return all results" is never sent as its own entry; it
    // shows up only as the absence of both ranking pairs.
    if( m_bMatthewsCulling ) {
      parameters[ nParameterIndex ] = new DataPackage( e_kCullResultsByMatthewsValueThreshold,
                                                       Type.e_kBoolean,
                                                       new mmc.cdl.Boolean( m_bMatthewsCulling ) );

      nParameterIndex++;

      parameters[ nParameterIndex ] = new DataPackage( e_kMatthewsCullingLowerBound,
                                                       Type.e_kDouble,
                                                       new mmc.cdl.Double( m_fMatthewsCullingLowerBound ) );

      nParameterIndex++;
      
      if( m_bReturnTopNResults ) {
        parameters[ nParameterIndex ] = new DataPackage( e_kCullResultsByRankingTopNMatthewsValues,
                                                         Type.e_kBoolean,
                                                         new mmc.cdl.Boolean( m_bReturnTopNResults ) );

        nParameterIndex++;
        
        parameters[ nParameterIndex ] = new DataPackage( e_kMatthewsCullingTopNResults,
                                                         Type.e_kInteger,
                                                         new mmc.cdl.Integer( m_nMatthewsCullingTopN ) );

        nParameterIndex++;
      }
      
      if( m_bReturnTopNClasses ) {
        parameters[ nParameterIndex ] = new DataPackage( e_kCullResultsByRankingEachClassByMatthewsValues,
                                                         Type.e_kBoolean,
                                                         new mmc.cdl.Boolean( m_bReturnTopNClasses ) );

        nParameterIndex++;
        
        parameters[ nParameterIndex ] = new DataPackage( e_kMatthewsCullingTopNClasses,
                                                         Type.e_kInteger,
                                                         new mmc.cdl.Integer( m_nCullingTopNClasses ) );

        nParameterIndex++;
      }
    }
    
    if( m_bSupportCulling ) {
      parameters[ nParameterIndex ] = new DataPackage( e_kSupportCulling,
                                                       Type.e_kBoolean,
                                                       new mmc.cdl.Boolean( m_bSupportCulling ) );

      nParameterIndex++;

      parameters[ nParameterIndex ] = new DataPackage( e_kSupportCullingLowerBound,
                                                       Type.e_kInteger,
                                                       new mmc.cdl.Integer( m_nSupportCullingLowerBound ) );

      nParameterIndex++;
    }
    
    if( m_bMatthewsAnnotation ) {
      parameters[ nParameterIndex ] = new DataPackage( e_kMatthewsAnnotation,
                                                       Type.e_kBoolean,
                                                       new mmc.cdl.Boolean( m_bMatthewsAnnotation ) );
      nParameterIndex++;
    }
    
    if( m_bSupportAnnotation ) {
      parameters[ nParameterIndex ] = new DataPackage( e_kSupportAnnotation,
                                                       Type.e_kBoolean,
                                                       new mmc.cdl.Boolean( m_bSupportAnnotation ) );
      nParameterIndex++;
    }
    
    return( parameters );
  }

  public int getPhenomenonTypeIdentifier()
  {
    return( m_nPhenomenonTypeIdentifier );
  }
  
  public int getRandomSeed()
  {
    return( m_nSLAMRandomSeed );
  }

  public int getRepresentativeVariableIdentifier() {
    return m_nRepresentativeVariableIdentifier;
  }

  public boolean getSampleCycling() {
    return m_bSampleCycling;
  }

  public int getSampleSize() {
    return m_nSampleSize;
  }
  
  public boolean getSupportAnnotation() {
    return m_bSupportAnnotation;
  }

  public boolean getSupportCulling()
  {
    return( m_bSupportCulling );
  }
  
  public int getSupportCullingLowerBound()
  {
    return( m_nSupportCullingLowerBound );
  }

  /**
   * Fields are assigned directly here, so no property change events fire and the setter range
   * checks are not applied. A fresh random seed is drawn on every call, so runs differ unless a
   * seed is set afterwards. The category vector and the experiment identifier are left unchanged.
   */
  public void resetToDefaults()
  {
    m_nSamplingIterations            = g_knDefaultNumberOfIterations;
    m_nSampleSize                    = g_knDefaultSampleSize;
    m_bSampleCycling                 = g_kbDefaultSampleCyclingFlag;
    m_nMinimumSupport                = g_knDefaultSamplingMinimumSupportSize;
    m_bMatthewsCulling               = g_kbDefaultMatthewsCullingFlag;
    m_fMatthewsCullingLowerBound     = g_kfDefaultMatthewsLowerBound;
    m_bSupportCulling                = g_kbDefaultSupportCullingFlag;
    m_nSupportCullingLowerBound      = g_knDefaultSupportLowerBound;
    m_bMatthewsAnnotation            = g_kbDefaultMatthewsAnnotationFlag;
    m_bSupportAnnotation             = g_kbDefaultSupportAnnotationFlag;
    m_nSLAMRandomSeed                = new Random().nextInt();
    m_nMatthewsCullingTopN           = g_knDefaultMatthewsTopN;
    m_nCullingTopNClasses            = g_knDefaultTopNClasses;
    m_nNumberOfTableRows             = 0;
    m_nNumberOfTableColumns          = 0;
    m_nPhenomenonTypeIdentifier      = 0;
    m_nRepresentativeVariableIdentifier             = 0;
    m_bReturnAllResults              = false;
    m_bReturnTopNResults             = false;
    m_bReturnTopNClasses             = true;
  }

  /**
   * Sets the <code>CDLCategoryObservationCollection</code> used for the category
   * vector.  Calling this method automatically sets the SLAM parameter model's
   * phenomenon type identifier and representative variable identifier.
   * Calling this method does <EM>not</EM> alter the current experiment identifier.
   *
   * @param nCollectionIdentifier The categorical observation collection identifier
   *                              for the collection to use for the category.
   */
  public void setCategoricalObservationCollectionIdentifier( int nCollectionIdentifier )
  {
    //  Retrieve the merged categorical observation collection for the given
    //  collection identifier. The identifier for the experiment the current
    //  SLAM parameter model is working with is used when searching for
    //  categorical observation collections.
    
    CDLCategoryObservationCollection collection = null;
    
    // The lookup is scoped by m_nExperimentIdentifier, so setExperimentIdentifier must be called
    // before this method. Until then the identifier is -1. The returned collection is used without
    // a null check.
    collection = CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment( nCollectionIdentifier,
                                                                                                   m_nExperimentIdentifier );
    //  Set the phenomenon type based on the phenomenon type handled
    //  by the categorical observation collection.

    setPhenomenonTypeIdentifier( collection.getPhenomenonTypeIdentifier() );

    // Every key and value in this map is cast to Integer, so any other type throws
    // ClassCastException. The table gets one row per entry, and each key is used directly as its
    // row index, so the keys are expected to be 0..size-1. For example, the map {0→3, 1→5, 2→3}
    // fills a 3-row table with 3.0, 5.0, 3.0.
    Map map = collection.getMap();

    //  Create a table model to hold the category map.

    EditableTableModel etm = new DoubleEditableTableModel();
    
    etm.setRowCount( map.size ());
    etm.setColumnCount( 1 );

    //  Fill up the table model with the category map values.
    
    for( Map.Entry entry : (Set<Map.Entry>)map.entrySet() ) {
      //  Extract the first (key) and then the second (value) fields from
      //  the entry.
      
      int  nIdentifier = ((Integer)entry.getKey()).intValue();
      // The map holds Integer values, but the table model stores Double, so each value is widened
      // here.
      double  fValue   = ((Integer)entry.getValue()).doubleValue();

      //  The entry's key selects the row; its value is stored in the first column.
      
      etm.setValueAt( nIdentifier, 0, new Double( fValue ));
    }
    
    //  Set the category vector to hold the current category map.
    
    setCategory( new TableModelToCDLTableAdapter( etm ));
    
    //  Set the category representative variable identifier.
    
    setCategoryIdentifier( nCollectionIdentifier );
  }
  
  private void setCategory( Table category ) 
  {
    // The category table built above has a single column, and that column becomes the category
    // vector. Setting it fires no event.
    m_category = category.getVector( new mmc.cdl.Integer( 0 ));
  }

  private void setCategoryIdentifier( int nCategoryIdentifier )
  {
    // An event fires only on an actual change. Reselecting the same collection leaves listeners
    // untouched.
    if( nCategoryIdentifier != m_nRepresentativeVariableIdentifier ) {
      int    nOldIdentifier = m_nRepresentativeVariableIdentifier;
  
      m_nRepresentativeVariableIdentifier = nCategoryIdentifier;
      
      firePropertyChangeEvent( "RepresentativeVariable",
                               new mmc.cdl.Integer( nOldIdentifier ),
                               new mmc.cdl.Integer( m_nRepresentativeVariableIdentifier ));
    }
  }

  public void setMatthewsAnnotation( boolean bFlag )
  {
    if( m_bMatthewsAnnotation != bFlag ) {
      m_bMatthewsAnnotation = bFlag;

      // Because this runs only after the flag has changed, the old value is always the negation of
      // the new one.
      firePropertyChangeEvent( "MatthewsAnnotation",
                               new mmc.cdl.Boolean( !m_bMatthewsAnnotation ),
                               new mmc.cdl.Boolean( m_bMatthewsAnnotation ));
    }
  }

  public void setMatthewsCulling( boolean bFlag ) {
    if( m_bMatthewsCulling != bFlag )
    {
      m_bMatthewsCulling = bFlag;
     
      firePropertyChangeEvent( "MatthewsCulling",
                               new mmc.cdl.Boolean( !m_bMatthewsCulling ),
                               new mmc.cdl.Boolean( m_bMatthewsCulling ));
    }
  }

  /**
   * Sets the lower bound for culling feature pair minimal hypercubes. If the 
   * new lower bound value is the same as the current lower bound value no action
   * is taken.
   *
   * @param fLowerBound The new lower bound for culling feature pair minimal
   *                    hypercube results.
   * @exception DescriptiveIllegalArgumentException Thrown if the new value for
   *                                                the lower bound is either
   *                                                lower than -1 or higher
   *                                                than 1.
   */
  public void setMatthewsCullingLowerBound( double fLowerBound )
  {
    // As in the other setters, the equality test comes first, so reassigning the current value
    // never throws and never fires an event. Only a real change is validated against the inclusive
    // range -1..1.
    if( m_fMatthewsCullingLowerBound != fLowerBound ) {
      if(( fLowerBound < -1.0d ) || ( fLowerBound > 1.0d )) {
        String [] ksMessage = new String []{
          "The range for Matthews numbers is -1 through 1, inclusive.",
          "In general, associations with Matthews numbers that are less",
          "than 0.5 or so are not of interest."
        };
        
        throw new DescriptiveIllegalArgumentException( ksMessage );
      }
  
      double fOldLowerBound = m_fMatthewsCullingLowerBound;
      
      m_fMatthewsCullingLowerBound = fLowerBound;
      
      firePropertyChangeEvent( "MatthewsCullingLowerBound",
                               new mmc.cdl.Double( fOldLowerBound ),
                               new mmc.cdl.Double( fLowerBound ));
    }
  }
  
  /**
   * Sets the total number of Matthews values that are returned when culling
   * feature pair minimal hypercubes by Matthews values.  If the new value
   * for the top N is the same as the current value for the top N ranked Matthews
   * results no action is taken.
   *
   * @param nTopN The new value for the top N ranked Matthews values.
   * @exception DescriptiveIllegalArgumentException Thrown if the new value for
   *                                                top N is lower than zero.
   */
  public void setMatthewsCullingTopN( int nTopN ) {
    // Zero is accepted. Only negative counts are rejected.
    if( m_nMatthewsCullingTopN != nTopN ) {
      if( nTopN < 0 )
      {
        String [] ksMessage = new String []{ UserVisibleStrings.mmc_ui_parameters_slam_SLAMParameterModel
                                               .ksMatthewsTopNTooLowExceptionMessage };
        throw new DescriptiveIllegalArgumentException( ksMessage );
      }

      int nOldTopN = m_nMatthewsCullingTopN;

      m_nMatthewsCullingTopN = nTopN;

      firePropertyChangeEvent( "MatthewsCullingTopN",
                               new mmc.cdl.Integer( nOldTopN ),
                               new mmc.cdl.Integer( nTopN ));
    }
  }
  
  /**
   * Sets the number of Matthews values that are returned for each class when
   * culling minimal hypercubes by Matthews values.  If the new value
   * for the top N is the same as the current value no action is taken.
   *
   * @param nTopN The new value for the top N ranked Matthews values per class.
   * @exception DescriptiveIllegalArgumentException Thrown if the new value for
   *                                                top N is lower than zero.
   */
  public void setCullingTopNClasses( int nTopN ) {
    // Zero is accepted. Only negative counts are rejected.
    if( m_nCullingTopNClasses != nTopN ) {
      if( nTopN < 0 ) {
        String [] ksMessage =
          new String []{ UserVisibleStrings.mmc_ui_parameters_slam_SLAMParameterModel.ksTopNClassesTooLowExceptionMessage };

        throw new DescriptiveIllegalArgumentException( ksMessage );
      }

      int nOldTopNClasses = m_nCullingTopNClasses;

      m_nCullingTopNClasses = nTopN;

      firePropertyChangeEvent( "CullingTopNClasses",
                               new mmc.cdl.Integer( nOldTopNClasses ),
                               new mmc.cdl.Integer( nTopN ));
    }
  }
  
  /**
   * Sets the minimum support for feature pair hypercubes to be considered as
   * candidates for statistical signficance evaluation.
   * If the new minimum support value is the same as the existing minimum support
   * value no action is taken.
   *
   * @param nMinimumSupport The new value for the minimum support.
   *
   * @exception DescriptiveIllegalArgumentException Thrown if the new value for
   *                                                minimum support is lower than
   *                                                one.
   */
  public void setMinimumSupport( int nMinimumSupport )
  {
    if( m_nMinimumSupport != nMinimumSupport ) {
      // The lowest allowed support is 1, while the setters reset it to 2.
      if( nMinimumSupport < 1 ) {
        String [] ksMessage = new String []{ UserVisibleStrings.mmc_ui_parameters_slam_SLAMParameterModel
                                               .ksMinimumSupportTooLowExceptionMessage };
        throw new DescriptiveIllegalArgumentException( ksMessage );
      }

      int nOldMinimumSupport = m_nMinimumSupport;

      m_nMinimumSupport = nMinimumSupport;

      firePropertyChangeEvent( "MinimumSupport",
                               new mmc.cdl.Integer( nOldMinimumSupport ),
                               new mmc.cdl.Integer( m_nMinimumSupport ));
    }
  }

  /**
   * Sets the number of time SLAM should sample the data table. If the new value
   * for the number of iterations is the same as the current value no action is
   * taken.
   *
   * @param nNumberOfIterations The number of iterations used when sampling.
   * @exception DescriptiveIllegalArgumentException Thrown if the number of
   *                                                iterations is less than 1.
   */
  public void setNumberOfIterations( int nNumberOfIterations ) {
    if( m_nSamplingIterations != nNumberOfIterations ) {
      // Rejects zero and negative counts. The field starts at 1, so a sampling run always has at
      // least one iteration unless setParameter bypasses this.
      if( nNumberOfIterations < 1 ) {
        String [] ksMessage =
          new String []{ "The number of iterations must be greater than zero" };

        throw new DescriptiveIllegalArgumentException( ksMessage );
      }
      
      int nOldNumberOfIterations = m_nSamplingIterations;
      
      m_nSamplingIterations = nNumberOfIterations;
      
      firePropertyChangeEvent( "NumberOfIterations",
                               new mmc.cdl.Integer( nOldNumberOfIterations ),
                               new mmc.cdl.Integer( nNumberOfIterations ));
    }
  }
  
  public void setNumberOfTableColumns( int nColumns )
  {
    if( m_nNumberOfTableColumns != nColumns ) {
      // The initial count is 0. Passing 0 again is a no-op because of the equality test, but any
      // other value below 1 throws.
      if( nColumns < 1 ) {
        String [] ksMessage = new String []{ "" };
        throw new DescriptiveIllegalArgumentException( ksMessage );
      }
      
      int nOldColumnCount = m_nNumberOfTableColumns;
      
      m_nNumberOfTableColumns = nColumns;
      
      firePropertyChangeEvent( "NumberOfTableColumns",
                              new mmc.cdl.Integer( nOldColumnCount ),
                              new mmc.cdl.Integer( nColumns ));
    }
  }
  
  /**
   * Rows must be set before setSupportCullingLowerBound, which rejects any bound above this count.
   * This method always ends by resetting the sample size to the smaller of g_knDefaultSampleSize
   * and nRows - 1, even when the row count is unchanged, and that replaces any sample size chosen
   * earlier. For example, 5 rows give a sample size of 4, and 50 rows give 10.
   */
  public void setNumberOfTableRows( int nRows )
  {
    if( m_nNumberOfTableRows != nRows ) {
      if( nRows < 1 ) {
        String [] ksMessage =
          new String []{ UserVisibleStrings.mmc_ui_parameters_slam_SLAMParameterModel.ksNumberOfTableRowsTooLowExceptionMessage };
        throw new DescriptiveIllegalArgumentException( ksMessage );
      }
  
      int nOldRowCount = m_nNumberOfTableRows;
  
      m_nNumberOfTableRows = nRows;
      
      firePropertyChangeEvent( "NumberOfTableRows",
                              new mmc.cdl.Integer( nOldRowCount ),
                              new mmc.cdl.Integer( nRows ));
    }
    
    //  Set the sample size to ten or one less than the number of rows,
    //  whichever is less.
    
    setSampleSize( Math.min( g_knDefaultSampleSize, nRows - 1 ));
  }

  /**
   * Sets the experiment identifier this SLAM parameter model will use when
   * retrieving categorical observation collections from the observation database.
   * No additional action is taken.  No property change event is generated.
   *
   * @param nExperimentIdentifier The new value for the experiment identifier.
   */
  public void setExperimentIdentifier( int nExperimentIdentifier )
  {
    // This only stores the value. No event fires and no category is reloaded, so a category loaded
    // earlier keeps the experiment it was retrieved under.
    m_nExperimentIdentifier = nExperimentIdentifier;
  }
  
  /**
   * Unlike the individual setters, this assigns fields directly: it does no range checks and fires
   * no property change events. Each identifier expects a specific CDL type as the contained item,
   * and a mismatch throws ClassCastException. Unknown identifiers, and the reserved invalid
   * identifier, throw IllegalArgumentException.
   */
  public void setParameter( DataPackage parameter ) {
    if( parameter == null ) {
      throw( new IllegalArgumentException( "SLAMParameters.setParameter - Parameter is null." ));
    }

    // Identifiers are matched with equals, so a value with the same number as a constant matches
    // it even when it is a different object.
    mmc.cdl.Integer identifier = parameter.getIdentifier();
    
    //  Check to see if the parameter identifier is a known parameter.

    if( identifier.equals( e_kInvalidParameterIdentifier )) {
      throw( new IllegalArgumentException( "SLAMParameters.setParameter() - Invalid parameter." ));
    } else if( identifier.equals( e_kSamplingIterations )) {
      m_nSamplingIterations =
        ((mmc.cdl.Integer)parameter.getContainedDataItem()).getValue();
    } else if( identifier.equals( e_kSampleSize )) {
      m_nSampleSize =
        ((mmc.cdl.Integer)parameter.getContainedDataItem()).getValue();
    } else if( identifier.equals( e_kSampleCycling )) {
      m_bSampleCycling =
        ((mmc.cdl.Boolean)parameter.getContainedDataItem()).getValue();
    } else if( identifier.equals( e_kCullResultsByMatthewsValueThreshold )) {
      m_bMatthewsCulling =
        ((mmc.cdl.Boolean)parameter.getContainedDataItem()).getValue();
    } else if( identifier.equals( e_kSupportCulling )) {
      m_bSupportCulling =
        ((mmc.cdl.Boolean)parameter.getContainedDataItem()).getValue();
    } else if( identifier.equals( e_kMatthewsAnnotation )) {
      m_bMatthewsAnnotation =
        ((mmc.cdl.Boolean)parameter.getContainedDataItem()).getValue();
    } else if( identifier.equals( e_kSupportAnnotation )) {
      m_bSupportAnnotation =
        ((mmc.cdl.Boolean)parameter.getContainedDataItem()).getValue();
    } else if( identifier.equals( e_kMinimumSupport )) {
      m_nMinimumSupport =
        ((mmc.cdl.Integer)parameter.getContainedDataItem()).getValue();
    } else if( identifier.equals( e_kSupportCullingLowerBound )) {
      m_nSupportCullingLowerBound =
        ((mmc.cdl.Integer)parameter.getContainedDataItem()).getValue();
    } else if( identifier.equals( e_kSLAMRandomSeed )) {
      m_nSLAMRandomSeed =
        ((mmc.cdl.Integer)parameter.getContainedDataItem()).getValue();
    } else if( identifier.equals( e_kMatthewsCullingTopNResults )) {
        m_nMatthewsCullingTopN =
          ((mmc.cdl.Integer)parameter.getContainedDataItem()).getValue();
     } else if( identifier.equals( e_kMatthewsCullingLowerBound )) {
       m_fMatthewsCullingLowerBound =
         ((mmc.cdl.Double)parameter.getContainedDataItem()).getValue();
     } else if( identifier.equals( e_kSLAMPhenomenonTypeIdentifier )) {
       m_nPhenomenonTypeIdentifier =
         ((mmc.cdl.Integer)parameter.getContainedDataItem()).getValue();
     } else if( identifier.equals( e_kCategory )) {
       m_category =
         ((Vector)parameter.getContainedDataItem());
     } else if( identifier.equals( e_kRepresentativeVariable )) {
       m_nRepresentativeVariableIdentifier =
         ((mmc.cdl.Integer)parameter.getContainedDataItem()).getValue();
     } else if( identifier.equals( e_kMatthewsCullingTopNClasses )) {
        m_nCullingTopNClasses =
          ((mmc.cdl.Integer)parameter.getContainedDataItem()).getValue();
     } else if( identifier.equals( e_kCullResultsByRankingTopNMatthewsValues )) {
       // The two ranking identifiers are treated as exclusive. Turning one ranking mode on turns
       // the other ranking mode and "return all" off.
       mmc.cdl.Boolean bValue = ((mmc.cdl.Boolean)parameter.getContainedDataItem());
       
       m_bReturnTopNResults = bValue.getValue();
       m_bReturnTopNClasses = !bValue.getValue();
       m_bReturnAllResults  = !bValue.getValue();
     } else if( identifier.equals( e_kCullResultsByRankingEachClassByMatthewsValues )) {
       mmc.cdl.Boolean bValue = ((mmc.cdl.Boolean)parameter.getContainedDataItem());
       
       m_bReturnTopNClasses = bValue.getValue();
       m_bReturnTopNResults = !bValue.getValue();
       m_bReturnAllResults  = !bValue.getValue();
     } else {
      // Any identifier not handled above throws, with its numeric value in the message.
      throw( new IllegalArgumentException( "Unknown CDL parameter identifier: " + identifier.getValue()  ));
    }
  }

  /**
   * Any int is accepted. setCategoricalObservationCollectionIdentifier calls this with the
   * collection's phenomenon type.
   */
  public void setPhenomenonTypeIdentifier( int nIdentifier ) {
    if( m_nPhenomenonTypeIdentifier != nIdentifier ) {
      int nOldIdentifier = m_nPhenomenonTypeIdentifier;
      
      m_nPhenomenonTypeIdentifier = nIdentifier;
      
      firePropertyChangeEvent( "SLAMPhenomenonTypeIdentifier",
                               new mmc.cdl.Integer( nOldIdentifier ),
                               new mmc.cdl.Integer( nIdentifier ));
    }
  }

  /**
   * Any int is accepted as a seed. An event fires only when the seed actually changes.
   */
  public void setRandomSeed( int nRandomSeed ) {
    if( m_nSLAMRandomSeed != nRandomSeed ) {
      int nOldSeed = m_nSLAMRandomSeed;
      
      m_nSLAMRandomSeed = nRandomSeed;
      
      firePropertyChangeEvent( "SLAMRandomSeed",
                               new mmc.cdl.Integer( nOldSeed ),
                               new mmc.cdl.Integer( nRandomSeed ));
    }
  }

  /**
   * These toggles only switch a mode on. Calling one whose mode is already selected does nothing
   * and fires no event. Switching a mode on clears the other two flags.
   */
  public void toggleReturnAllResults() {
    if( !m_bReturnAllResults ) {
      m_bReturnAllResults  = true;
      m_bReturnTopNResults = false;
      m_bReturnTopNClasses = false;
      
      firePropertyChangeEvent( "ReturnAllResults",
                               new mmc.cdl.Boolean( true ),
                               new mmc.cdl.Boolean( false ));
    }
  }

  public void toggleReturnTopNResults() {
    if( !m_bReturnTopNResults ) {
      m_bReturnTopNResults = true;
      m_bReturnAllResults  = false;
      m_bReturnTopNClasses = false;
      
      firePropertyChangeEvent( "ReturnTopNResults",
                               new mmc.cdl.Boolean( true ),
                               new mmc.cdl.Boolean( false ));
    }
  }

  public void toggleReturnTopNClasses() {
    if( !m_bReturnTopNClasses ) {
      m_bReturnTopNClasses = true;
      m_bReturnTopNResults = false;
      m_bReturnAllResults  = false;
      
      firePropertyChangeEvent( "ReturnTopNResults",
                               new mmc.cdl.Boolean( true ),
                               new mmc.cdl.Boolean( false ));
    }
  }
  
  public void setSampleCycling( boolean bFlag ) {
    if( m_bSampleCycling != bFlag ) {
      m_bSampleCycling = bFlag;

      firePropertyChangeEvent( "SampleCycling",
                               new mmc.cdl.Boolean( !m_bSampleCycling ),
                               new mmc.cdl.Boolean( m_bSampleCycling ));
    }
  }

  public void setSampleSize( int nSize ) {
    if( m_nSampleSize != nSize ) {
      // Sample sizes are limited to the inclusive range 2..32. Both bounds are checked only when
      // the value actually changes.
      if( nSize < 2 ) {
        String [] ksMessage = new String []{ UserVisibleStrings.mmc_ui_parameters_slam_SLAMParameterModel.ksSampleSizeTooLowExceptionMessage };
        throw new DescriptiveIllegalArgumentException( ksMessage );
      }

      // The upper limit is fixed at 32 and does not depend on the table size.
      if( nSize > 32 ) {
        String [] ksMessage = new String []{ UserVisibleStrings.mmc_ui_parameters_slam_SLAMParameterModel.ksSampleSizeTooHighExceptionMessage  };
        throw new DescriptiveIllegalArgumentException( ksMessage );
      }

      int nOldSize = m_nSampleSize;

      m_nSampleSize = nSize;

      firePropertyChangeEvent( "SampleSize",
                               new mmc.cdl.Integer( nOldSize ),
                               new mmc.cdl.Integer( nSize ));
    }
  }

  public void setSupportAnnotation( boolean bFlag )
  {
    if( m_bSupportAnnotation != bFlag ) {
      m_bSupportAnnotation = bFlag;

      firePropertyChangeEvent( "SupportAnnotation",
                               new mmc.cdl.Boolean( !m_bSupportAnnotation ),
                               new mmc.cdl.Boolean( m_bSupportAnnotation ));
    }
  }

  public void setSupportCulling( boolean bFlag ) {
    if( m_bSupportCulling != bFlag ) {
      m_bSupportCulling = bFlag;

      firePropertyChangeEvent( "SupportCulling",
                               new mmc.cdl.Boolean( !m_bSupportCulling ),
                               new mmc.cdl.Boolean( m_bSupportCulling ));
    }
  }
  
  /**
   * Sets the lower bound for culling feature pair minimal hypercubes by support.
   * If the new lower bound value is the same as the current lower bound value
   * no action is taken.
   *
   * @param nLowerBound The new lower bound for culling feature pair minimal
   *                    hypercube results.
   * @exception DescriptiveIllegalArgumentException Thrown if the new value for
   *                                                the lower bound is either
   *                                                lower than 1 or higher
   *                                                than the number of table rows.
   */
  public void setSupportCullingLowerBound( int nLowerBound )
  {
    // The equality test runs before the range test, so passing the current value is a silent no-op
    // even if that value lies outside 1..m_nNumberOfTableRows. While the row count is still its
    // initial 0, every other value is rejected, so the row count has to be set first. The event
    // carries the old and new bounds as Double values even though the field is an int.
    if( m_nSupportCullingLowerBound != nLowerBound ) {
      // The upper bound is the row count stored in this model, not the row count of any displayed
      // table.
      if(( nLowerBound < 1 ) || ( nLowerBound > m_nNumberOfTableRows )) {
        String [] ksMessage = new String []{
          "The minimum support measure must be between one and",
          "the number of samples (inclusive)"
        };

        throw new DescriptiveIllegalArgumentException( ksMessage );
      }

      int nOldLowerBound = m_nSupportCullingLowerBound;

      m_nSupportCullingLowerBound = nLowerBound;

      firePropertyChangeEvent( "SupportCullingLowerBound",
                               new mmc.cdl.Double( nOldLowerBound ),
                               new mmc.cdl.Double( nLowerBound ));
    }
  }
}
