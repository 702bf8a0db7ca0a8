package mmc.repository;

import java.util.List;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AnnotatedData;
import mmc.cdl.ColumnAnnotation;
import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Experiment;
import mmc.cdl.GlobalAttribute;
import mmc.cdl.GlobalAttributeIndex;
import mmc.cdl.GlobalAttributeList;
import mmc.cdl.GlobalAttributeListIndex;
import mmc.cdl.Index;
import mmc.cdl.PhenomenonType;
import mmc.cdl.PhenomenonTypeIndex;
import mmc.cdl.RowAnnotation;
import mmc.cdl.SampleCategoryObservationCollection;
import mmc.cdl.SampleCategoryObservationCollectionIndex;
import mmc.cdl.TableAnnotation;
import mmc.cdl.TableMetaData;

/** 
 * This interface represents a high level repository interface.
 * The interface provides a means to create, modify and delete database records.
 * Class maps directly to CDLTypes data structures where possible 
 */
public interface DataRepositoryInterface 
{
    
    /** 
     * Open the abstract Data Repository.
     * @param kEnvironment  environment description 
     * @return                  success if opened
     */
    public boolean open( final Environment kEnvironment );

    /**
     * closes the repository.
     * @return                  success if closed
     */
    public boolean close();

    /**
     * gets the identifer for this type of repository.
     * @return      identifier
     */
    public mmc.cdl.Integer getRepositoryTypeIdentifier ( );

    // system level commands
    /**
     * stores a server execution.
     * @param kData            data package to run.
     * @return                  success if applied.    
     */
    public boolean storeServerExecution( final AnnotatedData kData );

    /**
     * creates annotated data for current repository.
     * @param kJobId    job identifier
     * @return          annoated data
     */
    public AnnotatedData createAnnotatedData( final mmc.cdl.Integer kJobId );
    
    /**
     * creates the input data for the MMC application.
     * @param kDataId   data identifier
     * @return          data objects.
     */
    public AbstractDataType createInputData( final mmc.cdl.String kDataId );
    
    /**
     * creates raw table data from the data repository.
     * @param kTableId  table identifier
     * @return          raw table.
     */
    public DataPackage createRawTable( final mmc.cdl.Integer kTableId );

    /**
     * @param kJobId        the job identifier.
     * @param kExperimentId the experiment identifier.
     * @return          the data package.
     */
    public DataPackage createParameterFromExperiment ( final mmc.cdl.Integer kJobId, final mmc.cdl.Integer kExperimentId );

    /**
     * @param kJobId    the job identifier.
     * @param kTableId  the table identifier.
     * @return          the data package.
     */
    public DataPackage createOutputFromExperiment ( final mmc.cdl.Integer kJobId, final mmc.cdl.Integer kTableId );

    // Table Management
    /**
     * gets the global table parameters.
     * @param kTableId  the table whose parameters are to be acquired.
     * @return          the acquired parameters.
     */
    public List/* <ExecutionParameter> */ createTableParameters ( final mmc.cdl.Integer kTableId );

    /**
     * gets the meta data of a table.
     * @param kTableId  the table whose meta data is to be acquired.
     * @return          the table meta data.
     */
    public TableMetaData createTableMetaData ( final mmc.cdl.Integer kTableId );

    // ----------- global table data management ------------ //
    /**
     * gets the global table annotations.
     * @param kTableId  the table whose annotations are to be acquired.
     * @return          the acquired annotations.
     */
    public List/* <TableAnnotation> */ createTableAnnotations ( final mmc.cdl.Integer kTableId );
    /**
     * adds the table annotation to the data repository.
     * annotations are stored globally.
     * @param kTableId   the table to which the annotation belongs to
     * @param kName      the annotation name
     * @param kValue     the annotation value
     * @return          the table annotation id
     */
    public mmc.cdl.Integer addTableAnnotation( final mmc.cdl.Integer kTableId, final mmc.cdl.String kName, final mmc.cdl.String kValue );     // adds the table annotation
    
    /**
     * deletes the table annotation from the data repository.
     * @param kAnnotationId the id of the annotation to delete
     * @return              success if deleted
     */
    public boolean deleteTableAnnotation( final mmc.cdl.Integer kAnnotationId );     // deletes the table annotation

    
    /**
     * modify the table annotation in the data repository.
     * @param kAnnotation   the annotation to modify
     * @return              success if modified
     */
    public boolean modifyTableAnnotation( final TableAnnotation kAnnotation );     // modifies the table annotation

    // ----------- global row data management ------------ //
    /**
     * gets the global row annotations.
     * @param kTableId  the table whose annotations are to be acquired.
     * @return          the acquired annotations.
     */
    public List/* <RowAnnotation> */ createRowAnnotations ( final mmc.cdl.Integer kTableId );
    /**
     * adds the row annotation to the data repository.
     * @param kTableId   the table identifier
     * @param kRowId     the row identifier
     * @param kName      the annotation name
     * @param kValue     the annotation value
     * @return          the row annotation id
     */
    public mmc.cdl.Integer addRowAnnotation( final mmc.cdl.Integer kTableId, final mmc.cdl.Integer kRowId, final mmc.cdl.String kName, final mmc.cdl.String kValue );     // adds the row annotation
    /**
     * deletes the row annotation from the data repository.
     * @param kAnnotationId the id of the annotation to delete
     * @return              success if deleted
     */
    public boolean deleteRowAnnotation( final mmc.cdl.Integer kAnnotationId );     // deletes the row annotation

    
    /**
     * modify the row annotation in the data repository.
     * @param kAnnotation   the annotation to modify
     * @return              success if modified
     */
    public boolean modifyRowAnnotation( final RowAnnotation kAnnotation );     // modifies the row annotation

    // ----------- global columnheader data management ------------ //
    /**
     * adds the column annotation to the data repository.
     * @param kHidden        whether the annotation is hidden
     * @param kColumnId      the column identifier
     * @param kIdentifier    the identifier
     * @param kArraySampleId the array sample identifier
     * @param kName          the annotation name
     * @param kValue         the annotation value
     * @return               the column annotation id
     */
    public mmc.cdl.Integer addColumnAnnotation(final mmc.cdl.Boolean kHidden, final mmc.cdl.Integer kColumnId, final mmc.cdl.Integer kIdentifier, final mmc.cdl.Integer kArraySampleId, final mmc.cdl.String kName, final mmc.cdl.String kValue);     // adds the column annotation
    
    
    /**
     * deletes the column annotation from the data repository.
     * @param kAnnotationId the id of the annotation to delete
     * @return              success if deleted
     */
    public boolean deleteColumnAnnotation( final mmc.cdl.Integer kAnnotationId );     // deletes the column annotation

    
    /**
     * modify the column annotation in the data repository.
     * @param kAnnotation   the annotation to modify
     * @return              success if modified
     */
    public boolean modifyColumnAnnotation( final ColumnAnnotation kAnnotation );     // modifies the column annotation
    
    /**
     * get column annotations for a column
     * @param kAttributeId  the attribute whose annotations are to be acquired.
     * @return              the acquired annotations.
     */
    public List/* <ColumnAnnotation> */ createColumnAnnotationsForAttribute(final mmc.cdl.Integer kAttributeId);  	// gets the column annotations
    
    /**
     * gets all table column annotations.
     * @param kTableId  the table whose annotations are to be acquired.
     * @return          the acquired annotations.
     */
    public List/* <ColumnAnnotation> */ createColumnAnnotationsForTable ( final mmc.cdl.Integer kTableId );

    /**
     * gets all column annotations.
     * @return          the column annotations.
     */
    public List/* <ColumnAnnotation> */ createAllColumnAnnotations();
    
    // ----------- global attribute data management ------------ //
    /**
     * gets the global attributes.
     * @return          the global attributes.
     */
    public List/* <GlobalAttribute> */ createAllGlobalAttributes();    // gets the global attributes
    
    /**
     * gets the global attribute lists.
     * @return          the global attribute lists.
     */
    public List/* <GlobalAttributeList> */ createAllGlobalAttributeLists();
    
    /**
     * adds the global attributes to the data repository.
     * @param kAttributes   the attribute descriptions
     * @return          the added attributes.
     */
    public List/* <GlobalAttribute> */ addGlobalAttributes( final List/* <GlobalAttribute> */ kAttributes );
    
    /**
     * modifies the global attributes in the data repository.
     * @param kAttributes   the attribute descriptions
     * @return          success
     */
    public boolean modifyGlobalAttributes( final List/* <GlobalAttribute> */ kAttributes );
    
    /**
     * deletes the global attribute from the data repository.
     * @param kAttributeId the attribute to delete.
     * @return          success
     */
    public boolean deleteGlobalAttribute( final mmc.cdl.Integer kAttributeId );

    /**
     * creates a global attribute for a specific attribute id.
     * @param kAttributeId the attribute to acquire.
     * @return          the global attribute.
     */
    public GlobalAttribute createGlobalAttribute( final mmc.cdl.Integer kAttributeId );                                     // gets the global attribute

    /**
     * gets the global attribute identifiers from a table header.
     * @param kTableId  the table
     * @return          the identifiers.
     */
    public List/* <GlobalAttributeIdentifier> */ createGlobalAttributeIdentifiersForTable ( final mmc.cdl.Integer kTableId );

    /**
     * adds table column headers / global attributes.
     * @param kTableId      the table whose annotations
     * @param kIdentifiers  list of identifiers to add.
     * @return          success
     */
    public boolean addGlobalAttributeIdentifiersToTable( final mmc.cdl.Integer kTableId, final List/* <GlobalAttributeIdentifier> */ kIdentifiers );  // adds the global attribute to the table

    // Global Attribute List Management
    /**
     * adds global attribute list.
     * @param kAttributeList    attribute list
     * @return                  the new attribute list id
     */
    public mmc.cdl.Integer addGlobalAttributeList( GlobalAttributeList kAttributeList );

    /**
     * gets the global attribute list element for MOLA.
     * @param kGlobalAttributeListId  attribute list id.  should be a MOLA id.
     * @return                  attribute list
     */
    public GlobalAttributeList createGlobalAttributeList( mmc.cdl.Integer kGlobalAttributeListId );

    /**
     * Modify the global attribute list item.
     * @param kGlobalAttributeList  the global attribute list element.
     * @return                  success
     */
    public boolean modifyGlobalAttributeList( GlobalAttributeList kGlobalAttributeList );
    
    /**
     * deletes global attribute list.
     * @param kGlobalAttributeListId    MOLA id
     * @return                          success
     */
    public boolean deleteGlobalAttributeList( mmc.cdl.Integer kGlobalAttributeListId );

    // Phenomenon Type Management
    /**
     * add the MOLA description element.
     * @param kMola     MOLA element.
     * @return          the id of the newly added MOLA element.
     */
    public mmc.cdl.Integer addPhenomenonType( PhenomenonType kMola );
    
    /**
     * get MOLA description element.
     * @param kMolaId   MOLA id
     * @return          the MOLA element.
     */
    public PhenomenonType createPhenomenonType( final mmc.cdl.Integer kMolaId );
    
    /**
     * modify the MOLA description element.
     * @param kMola     MOLA element.
     * @return          success
     */
    public boolean modifyPhenomenonType( PhenomenonType kMola );
    
    /**
     * delete the MOLA description element.
     * @param kMolaId   MOLA id
     * @return          success
     */
    public boolean deletePhenomenonType( mmc.cdl.Integer kMolaId );

    // experiment details
    /**
     * gets all sample names for the experiment.
     * @param kTableId          table id
     * @return                  the names for the table.
     */
    public List/* <String> */ createSampleNamesForExperiment( final mmc.cdl.Integer kTableId );                  // gets the sample names

    /**
     * adds sample names to the experiment.
     * @param kTableId          table id
     * @param kSampleNames      the names to add
     * @return                  success
     */
    public boolean addSampleNamesToExperiment( final mmc.cdl.Integer kTableId, final List/* <String> */ kSampleNames );                  // adds the sample names

    /**
     * gets the class comparison groups and options.
     * @param kFamilyId identifier of the family
     * @return      categories for the family.
     */
    public SampleCategoryObservationCollectionIndex createFamilyCategoryObservationCollectionIndex ( final mmc.cdl.Integer kFamilyId );

    /**
     * gets the class comparison groups.
     * @param kCategoryId identifier of the category
     * @return      categories for the family.
     */
    public SampleCategoryObservationCollection createSampleCategoryObservationCollection ( final mmc.cdl.Integer kCategoryId );

    /**
     * adds a new sample category observation collection
     * @param kSampleCategory  the category
     * @return                 the id of the added category
     */
    public mmc.cdl.Integer addSampleCategoryObservationCollection ( final SampleCategoryObservationCollection kSampleCategory );
    
    /**
     * modify category
     * @param kSampleCategory  category
     */
    public boolean modifySampleCategoryObservationCollection ( final SampleCategoryObservationCollection kSampleCategory );    
    /**
     * delete a sample category observation collection
     * @param kSampleCategoryId  identifier of the category
     */
    public boolean deleteSampleCategoryObservationCollection ( final mmc.cdl.Integer kSampleCategoryId );

    /**
     * creates the experiment for a table
     * @param kTableId              table id
     * @return      the experiment.
     */
    public Experiment createExperiment ( final mmc.cdl.Integer kTableId );

    /**
     * sets the name of the experiment
     * @param kExperimentId          table id
     * @param kNewName               the new name
     * @return      success = true
     */
    public boolean setExperimentName( final mmc.cdl.Integer kExperimentId, final mmc.cdl.String kNewName );

    /**
     * adds an experiment
     * @param kExperimentId          table id
     * @param kNewName               the experiment name
     * @param kDescription           the experiment description
     * @param kFamilyId              the experiment family id
     * @return      the experiment id
     */
    public mmc.cdl.Integer addExperiment( final mmc.cdl.Integer kExperimentId, final mmc.cdl.String kNewName, final mmc.cdl.String kDescription, final mmc.cdl.Integer kFamilyId );

    /**
     * deletes an experiment.
     * @param kExperimentId      experiment id/table id
     * @return                  success
     */
    public boolean deleteExperiment( final mmc.cdl.Integer kExperimentId );                                     // deletes the unique experiment id

    /**
     * creates a global attribute type index
     * @return      index of the global attribute types
     */
    public Index createGlobalAttributeTypeIndex();

    // ----------- queries on indices ------------ //
    /**
     * gets the indices of all global attributes
     * @return      index of the global attributes.
     */
    public GlobalAttributeIndex createGlobalAttributeIndex();

    /**
     * gets the indices of all experiment families
     * @return      index of the experiment families.
     */
    public Index createExperimentFamilyIndex();

    /**
     * gets the indices of all global attribute lists.
     * @return      index of the global attribute lists
     */
    public GlobalAttributeListIndex createGlobalAttributeListIndex();

    /**
     * gets the indices of all phenomenon types.
     * @return      index of the phenomenon type
     */
    public PhenomenonTypeIndex createPhenomenonTypeIndex();

    /*INTEGRATING WITH MOLA PERSPECTIVE*/
    /**
     * acquires experiment data from an end point
     * @return    acquire experiment data from an end point
     */
	public mmc.cdl.Integer acquireExperimentData(mmc.cdl.Integer kSourceType, DataPackage kDataPackage);

}
