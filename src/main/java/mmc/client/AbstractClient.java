package mmc.client;

import java.util.List;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AnnotatedData;
import mmc.cdl.ColumnAnnotation;
import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Experiment;
import mmc.cdl.Function;
import mmc.cdl.GlobalAttribute;
import mmc.cdl.GlobalAttributeIndex;
import mmc.cdl.GlobalAttributeList;
import mmc.cdl.GlobalAttributeListIndex;
import mmc.cdl.Index;
import mmc.cdl.PhenomenonType;
import mmc.cdl.PhenomenonTypeIndex;
import mmc.cdl.Query;
import mmc.cdl.RowAnnotation;
import mmc.cdl.SampleCategoryObservationCollection;
import mmc.cdl.SampleCategoryObservationCollectionIndex;
import mmc.cdl.TableAnnotation;
import mmc.cdl.TableMetaData;
import mmc.cdl.VersionNumber;

/**
    Abstract implementation of all methods in the ClientInterface.
    Every method throws UnsupportedOperationException.
 */
public abstract class AbstractClient implements ClientInterface
{
    /**
        Acquires experimental data from the client with the given
        experiment id and places it in the given data package.
     */
    public mmc.cdl.Integer acquireExperimentData (
        final mmc.cdl.Integer nExperimentDataRepositoryId,
        final DataPackage output )
    {
        // This is not abstract, so a subclass compiles without overriding it. The
        // UnsupportedOperationException only surfaces when the method is called.
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Acquires input data at the given index.
     */
    public void acquireInputByIndex (
        final mmc.cdl.Integer nIndex,
        final DataPackage inputCollection )
    {
        // Inheriting classes should override this method.

        throw new UnsupportedOperationException();
    }


    /**
        Acquires parameter data defined by the given index.
    */
    public void acquireParameterByIndex (
        final mmc.cdl.Integer nIndex,
        final DataPackage parameterCollection)
    {
        // Inheriting classes should override this method.

        throw new UnsupportedOperationException();
    }


    /**
        Adds a column annotation.

        @return Returns an identifier for the column annotation.
     */
    public mmc.cdl.Integer addColumnAnnotation(
        final mmc.cdl.Boolean isAttributeNotLabel,
        final mmc.cdl.String sColumnName,
        final mmc.cdl.String sColumnAnnotation,
        final mmc.cdl.Integer nRequestId,
        final mmc.cdl.String sIndexName,
        final mmc.cdl.String sTableName )
    {
        // Every stub in this class throws the same unchecked exception, so callers cannot tell an
        // unsupported operation from a failed one by its return value.
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Adds the given experiment to the local data repository.
     */
    public mmc.cdl.Integer addExperiment(
        final mmc.cdl.Integer nTermDefinitionId,
        final mmc.cdl.String nameWordString,
        final mmc.cdl.String descriptionWordString,
        final mmc.cdl.Integer nStateId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Adds a row annotation to the given table id.

        @return the assigned row annotation id.
     */
    public mmc.cdl.Integer addRowAnnotation(
        final mmc.cdl.Integer nRequestId,
        final mmc.cdl.Integer nRepositoryRowNumber,
        final mmc.cdl.String sRowName,
        final mmc.cdl.String sRowAnnotation )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Adds a table annotation to the given table id.
     */
    public mmc.cdl.Integer addTableAnnotation(
        final mmc.cdl.Integer nRequestId,
        final mmc.cdl.String sTableAnnotationKey,
        final mmc.cdl.String sTableAnnotationValue )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Used to close communication with the client.
     */
    public boolean close ()
    {
        // Because close throws here, a client must override it before any caller can release the
        // session.
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Creates column annotation identifiers for all column annotations
        in the local data repository.
     */
    public List createAllColumnAnnotations()
    {
        // The raw List leaves the element type to the overriding class.
        throw new java.lang.UnsupportedOperationException();
    }


	/**
	 *	Acquires a specifically formatted AnnotatedData instance.
	 * @param nRequestId Table identifier.
	 * @return AnnotatedData instance.
	 */
	public AnnotatedData createAnnotatedData ( mmc.cdl.Integer nRequestId )
	{
		// This throws for every request id, including null, until overridden.
		throw new java.lang.UnsupportedOperationException();
	}

	
    /**
        Gets the annotation ids for the column annotations of the
        given attribute.
     */
    public List createColumnAnnotationsForAttribute(
        final mmc.cdl.Integer nMetaDataRepositoryId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Gets the annotation ids for the column annotations with
        the given table id.
     */
    public List createColumnAnnotationsForTable(
        final mmc.cdl.Integer nRequestId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Creates an experiment with the given identifier.
     */
    public Experiment createExperiment(
        final mmc.cdl.Integer experimentId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Creates an Index containing one instance of
        Index.Entry for each experiment family in the client's
        local experiment repository.
     */
    public Index createExperimentFamilyIndex()
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Creates the data structures for the input with the given identifier.
     */
    public AbstractDataType createInputData (
        final mmc.cdl.String sDataIdentifier )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Creates an instance of the structure required to analyze
        data by the builtin functions.
     */
    public DataPackage createRawTable(
        final mmc.cdl.Integer nRequestId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Gets the row annotation ids for the given table id.
     */
    public List createRowAnnotations(
        final mmc.cdl.Integer repositoryEvaluationMatrixId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Gets the table annotation ids for the given table id.
     */
    public List createTableAnnotations(
        final mmc.cdl.Integer repositoryEvaluationMatrixId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Creates table metadata for the given table id.

        @param  nMetaDataRepositoryId    The table id.
     */
    public TableMetaData createTableMetaData(
        final mmc.cdl.Integer nMetaDataRepositoryId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Gets the table parameter ids for the given table id.
     */
    public List createTableParameters(
        final mmc.cdl.Integer nRequestId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Deletes the column annotation corresponding to the given
        column annotation id.
     */
    public boolean deleteColumnAnnotation(
        final mmc.cdl.Integer columnAnnotationId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Deletes the experiment and its associated data
        based upon the identifier.
     */
    public boolean deleteExperiment(
        final mmc.cdl.Integer nExperimentId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
         Deletes the row annotation corresponding to the given
         row annotation id.
     */
    public boolean deleteRowAnnotation(
        final mmc.cdl.Integer rowAnnotationId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Deletes the table annotation corresponding to the given
        table annotation id.
     */
    public boolean deleteTableAnnotation(
        final mmc.cdl.Integer annotationId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Evaluates the set function and assigned parameters.
    */
    public mmc.cdl.Integer evaluateFunction ()
    {
        // This has no arguments, so it relies on the function and parameters set earlier through
        // setFunction and setNumberOfParameters.
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Signals the client to clean up data and exit.
     */
    public void exit()
    {
        throw new java.lang.UnsupportedOperationException();
    }



    /**
        Gets the current state of the client.
     */
    public void getClientState ()
    {
        // Returns nothing, so an override can only report state through side effects.
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Gets the number of output data items for the evaluated
        data.
     */
    public mmc.cdl.Integer getNumberOfOutputs ()
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Returns the type of repository the client is currently using.
     */
    public mmc.cdl.Integer getRepositoryTypeIdentifier()
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Gets version information about the client.
     */
    public VersionNumber getVersion ()
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Initializes the client.
     */
    public void initialize()
    {
        // Like open and setEnvironment, this throws here, so a subclass must override all three
        // before a session can start.
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Updates the provided column annotation instance.
     */
    public boolean modifyColumnAnnotation(
        final ColumnAnnotation columnAnnotation )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
         Updates the provided row annotation instance.
     */
    public boolean modifyRowAnnotation(
        final RowAnnotation rowAnnotation )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Updates the provided table annotation instance.
     */
    public boolean modifyTableAnnotation(
        final TableAnnotation tableAnnotation )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Used to open communication with the client.

        @param  environment     The environmental information
                                describing the session.
     */
    public boolean open(
        final Environment environment )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Passes execution control back to the client.
     */
    public void passBackControl()
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Releases the output at the given index.
     */
    public DataPackage releaseOutputByIndex(
        final mmc.cdl.Integer nIndex )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Sets the current environment for the client.
     */
    public void setEnvironment(
        final Environment environment )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
        Sets up the function to be evaluated.
     */
    public void setFunction(
        final Function function )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Sets the number of input data items for the function.

        @param  nUnused  The input count.
     */
    public void setNumberOfInputs(
        final mmc.cdl.Integer nUnused )
    {
        // The argument is ignored by this stub; overriding classes decide whether it is used.
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Sets the number of parameter data items for the function.

        @param  parameterCount  The parameter count.
     */
    public void setNumberOfParameters(
        final mmc.cdl.Integer parameterCount )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Sets up the output abstract factory.
     */
    public void setOutputAbstractFactory()
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Sets the query to be evaluated for subsequent data
        acquisition.
     */

    public void setQuery(
        final Query query )
    {
        // The only stub that throws the unqualified UnsupportedOperationException besides the
        // acquire methods. It is the same java.lang class through the implicit import.
        throw new UnsupportedOperationException();
    }


    /**
        Stores the execution results in the local data repository.
     */
    public boolean storeServerExecution(
        final AnnotatedData results )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Signals the client to update its state information.
     */
    public void updateStateInformation()
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
     * Adds a global attribute list and returns its identifier. This throws unless overridden.
     */
    public mmc.cdl.Integer addGlobalAttributeList(
        final GlobalAttributeList globalAttributeList )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Builds the global attribute list with the given identifier. This throws unless overridden.
     */
    public GlobalAttributeList createGlobalAttributeList(
        final mmc.cdl.Integer globalAttributeListId )
    {
        throw new java.lang.UnsupportedOperationException();
    }
    
    /**
     * Builds an index of the global attribute lists. This throws unless overridden.
     */
    public GlobalAttributeListIndex
        createGlobalAttributeListIndex()
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Returns every global attribute list as a raw List. This throws unless overridden.
     */
    public List createAllGlobalAttributeLists()
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Updates a global attribute list and reports success as a boolean. This throws unless
     * overridden.
     */
    public boolean modifyGlobalAttributeList(
        final GlobalAttributeList globalAttributeList )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Deletes a global attribute list by identifier. This throws unless overridden.
     */
    public boolean deleteGlobalAttributeList(
        final mmc.cdl.Integer globalAttributeListId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
     * Takes a raw List and returns a raw List; the element types are left to the override. This
     * throws unless overridden.
     */
    public List addGlobalAttributes(
        final List globalAttributeList )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Builds the global attribute with the given identifier. This throws unless overridden.
     */
    public GlobalAttribute createGlobalAttribute(
        final mmc.cdl.Integer globalAttributeId )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Builds an index of global attributes. This throws unless overridden.
     */
    public GlobalAttributeIndex createGlobalAttributeIndex()
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Returns the general Index type rather than a dedicated index class. This throws unless
     * overridden.
     */
    public Index createGlobalAttributeTypeIndex()
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Returns every global attribute as a raw List. This throws unless overridden.
     */
    public List createAllGlobalAttributes()
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Updates a list of global attributes in one call. This throws unless overridden.
     */
    public boolean modifyGlobalAttributes(
        final List globalAttributes )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Deletes one global attribute by identifier. This throws unless overridden.
     */
    public boolean deleteGlobalAttribute(
        final mmc.cdl.Integer globalAttributeId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
     * Adds a phenomenon type and returns its identifier. This throws unless overridden.
     */
    public mmc.cdl.Integer addPhenomenonType(
        final PhenomenonType phenomenonType )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Builds the phenomenon type with the given identifier. This throws unless overridden.
     */
    public PhenomenonType createPhenomenonType(
        final mmc.cdl.Integer phenomenonTypeId )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Builds an index of phenomenon types. This throws unless overridden.
     */
    public PhenomenonTypeIndex
        createPhenomenonTypeIndex()
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Updates a phenomenon type and reports success as a boolean. This throws unless overridden.
     */
    public boolean modifyPhenomenonType(
        final PhenomenonType phenomenonType )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Deletes a phenomenon type by identifier. This throws unless overridden.
     */
    public boolean deletePhenomenonType(
        final mmc.cdl.Integer phenomenonTypeId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
     * Adds a sample category observation collection and returns its identifier. This throws unless
     * overridden.
     */
    public mmc.cdl.Integer addSampleCategoryObservationCollection(
        final SampleCategoryObservationCollection
            sampleCategoryObservationCollection )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Builds the collection with the given identifier. This throws unless overridden.
     */
    public SampleCategoryObservationCollection
        createSampleCategoryObservationCollection(
        final mmc.cdl.Integer sampleCategoryObservationCollectionId )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * This is keyed by experiment family identifier, not collection identifier. It throws unless
     * overridden.
     */
    public SampleCategoryObservationCollectionIndex
        createFamilyCategoryObservationCollectionIndex(
        final mmc.cdl.Integer experimentFamilyId )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Updates a collection and reports success as a boolean. This throws unless overridden.
     */
    public boolean modifySampleCategoryObservationCollection(
        final SampleCategoryObservationCollection
            sampleCategoryObservationCollection )
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Deletes a collection by identifier. This throws unless overridden.
     */
    public boolean deleteSampleCategoryObservationCollection(
        final mmc.cdl.Integer sampleCategoryObservationCollectionId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Set the experiment name given an experiment identifier.
     */
    public boolean setExperimentName(
        final mmc.cdl.Integer experimentId,
        final mmc.cdl.String experimentName )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Add GlobalAttributeIdentifiers to a table.
     */
    public boolean addGlobalAttributeIdentifiersToTable(
        final mmc.cdl.Integer tableId,
        final List globalAttributeIdentifiers )
    {
        // The identifiers arrive as a raw List; their element type is left to the override.
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Create a list of <code>mmc.cdl.GlobalAttributeIdentifier</code> for a
        table.
     */
    public List createGlobalAttributeIdentifiersForTable(
        final mmc.cdl.Integer tableId )
    {
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Set the sample names for an experiment.
     */
    public boolean addSampleNamesToExperiment(
        final mmc.cdl.Integer experimentId,
        final List sampleNames )
    {
        // The sample names arrive as a raw List; their element type is left to the override.
        throw new java.lang.UnsupportedOperationException();
    }


    /**
        Create a list of sample names for an experiment.
     */
    public List createSampleNamesForExperiment(
        final mmc.cdl.Integer experimentId )
    {
        throw new java.lang.UnsupportedOperationException();
    }
}
