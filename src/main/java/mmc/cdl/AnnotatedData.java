/*
 * Bundles a table identifier, an experiment type, a server version and six arrays (parameters,
 * table, row and column annotations, outputs and linked table indices), and moves them through a
 * Communicator in a fixed field order. Every constructor and deserialize funnel into initialize,
 * which first runs ensureLegalState and only then stores the values, turning each null array into
 * an empty one. serialize writes the type tag, the serialization version, the scalar fields and
 * then a count followed by the elements for each array; deserialize reads the same items in the
 * same order, so the two methods must change together. clone, equals and toString walk the same
 * fields through the Sequence helpers.
 */
package mmc.cdl;

import mmc.broker.Communicator;
import mmc.cdl.helper.Sequence;
import mmc.ui.navigator.ExperimentType;

public final class AnnotatedData
    extends AbstractDataType
{

    /**
     * Written by serialize right after the type tag and passed by deserialize to the version check
     * on incoming data, so both directions of this class use this single value.
     */
    private final static Integer m_knAnnotatedDataSerializationVersion = new Integer(0);

    /**
     * Non-null and at least zero once initialize has run, because ensureLegalState rejects
     * anything else; zero itself is allowed.
     */
    private Integer m_nTableIdentifier;
    /**
     * Sent over the communicator as the Integer built from getValue() and rebuilt on reading
     * through ExperimentType.enumOf; clone keeps the same reference instead of cloning it.
     */
    private ExperimentType m_rExperimentType;
    /**
     * Non-null after initialize; serialized directly after the experiment type and before the
     * first array count.
     */
    private VersionNumber m_serverVersion;
    /**
     * List of parameters which the given experiment took.
     *
     */
    private DataPackage[] m_aParameter;
    /**
     * Additional information about the entire input table like min/avg/max, specification, etc.
     */
    private TableAnnotation[] m_aTableAnnotation;
    /**
     * Additional information about the entire input row like min/avg/max or regulation factor
     */
    private RowAnnotation[] m_aRowAnnotation;
    /**
     * Additional information about the entire input column, e.g. feature annotation, sample annotation
     *
     */
    private ColumnAnnotation[] m_aColumnAnnotation;
    /**
     * The result of the experiment - in most cases a result matrix
     */
    private DataPackage[] m_aOutput;
    /**
     * List of feature annotations
     */
    private String[] m_asAnnotatedFeature;
    /**
     * List of sample annotations
     */
    private String[] m_asAnnotatedSample;
    /**
     * Indices of the linked tables
     *
     */
    private Integer[] m_anLinkedTableIndex;

    /**
     * Builds an empty instance: every array is null with a freshly constructed Integer as its
     * count, which initialize accepts only when that count's value is zero, and then stores as an
     * empty array; the experiment type starts as e_kInvalidExperimentType.
     */
    public AnnotatedData()
    {

        this.initialize(
            new Integer(),
            ExperimentType.e_kInvalidExperimentType,
            new VersionNumber(),
            new Integer(),
            null,
            new Integer(),
            null,
            new Integer(),
            null,
            new Integer(),
            null,
            new Integer(),
            null,
            new Integer(),
            null
        );

    }

    /**
     * Creates an instance by reading its serialized form from the communicator.
     */
    public AnnotatedData(
        final Communicator communicator
    )
    {
        // All field setup happens inside deserialize, so data that ensureLegalState rejects makes
        // this constructor throw IllegalArgumentException and no instance is returned.
        this.deserialize(communicator);
    }

    /**
     * Each count must fit its array: a count of 0 allows null or an empty array, while a positive
     * count needs an array of exactly that length with no null element. For example
     * numberOfOutputs 2 with a three-element outputs array fails with "Illegal sequence of
     * outputs". The counts are only checked, never stored; later code takes lengths from the
     * arrays, which are kept as given.
     */
    public AnnotatedData(
        final Integer identifier,
        final ExperimentType experimentType,
        final VersionNumber serverVersion,
        final Integer numberOfParameters,
        final DataPackage[] parameters,
        final Integer numberOfTableAnnotations,
        final TableAnnotation[] tableAnnotations,
        final Integer numberOfRowAnnotations,
        final RowAnnotation[] rowAnnotations,
        final Integer numberOfColumnAnnotations,
        final ColumnAnnotation[] columnAnnotations,
        final Integer numberOfOutputs,
        final DataPackage[] outputs,
        final Integer numberOfLinkedTableIndices,
        final Integer[] linkedTableIndices
    )
    {

        this.initialize(
            identifier,
            experimentType,
            serverVersion,
            numberOfParameters,
            parameters,
            numberOfTableAnnotations,
            tableAnnotations,
            numberOfRowAnnotations,
            rowAnnotations,
            numberOfColumnAnnotations,
            columnAnnotations,
            numberOfOutputs,
            outputs,
            numberOfLinkedTableIndices,
            linkedTableIndices
        );

    }

    /**
     * Starts from the shallow copy made by AbstractDataType.clone, then replaces the table
     * identifier, the server version and all six arrays with what their clone methods and
     * Sequence.clone return; the experiment type is left pointing at the same object as in this
     * instance.
     */
    public Object clone(
    )
    {

        final AnnotatedData that = (AnnotatedData)super.clone();

        that.m_nTableIdentifier = (Integer)this.m_nTableIdentifier.clone();
        that.m_serverVersion = (VersionNumber)this.m_serverVersion.clone();
        that.m_aParameter = (DataPackage[])Sequence.clone(this.m_aParameter);
        that.m_aTableAnnotation = (TableAnnotation[])Sequence.clone(this.m_aTableAnnotation);
        that.m_aRowAnnotation = (RowAnnotation[])Sequence.clone(this.m_aRowAnnotation);
        that.m_aColumnAnnotation = (ColumnAnnotation[])Sequence.clone(this.m_aColumnAnnotation);
        that.m_aOutput = (DataPackage[])Sequence.clone(this.m_aOutput);
        that.m_anLinkedTableIndex = (Integer[])Sequence.clone(this.m_anLinkedTableIndex);

        return(that);

    }

    /**
     * Reads fields in exactly the order serialize writes them and gathers them in locals first, so
     * this instance changes only at the final initialize call, after every read has returned and
     * ensureLegalState has accepted the values.
     */
    public void deserialize(
        final Communicator communicator
    )
    {

        // The communicator argument is checked before anything is read from it.
        CDLUtilities.ensureLegalCommunicator(communicator);

        // Reads the leading type tag and checks it against e_kAnnotatedData, the first item
        // serialize writes.
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(
            communicator,
            this.getType()
        );

        // Reads the next item as the serialization version and checks it against this class's own
        // version from getSerializationVersion.
        CDLUtilities.ensureLegalSerializationVersionFromCommunicator(
            communicator,
            AnnotatedData.getSerializationVersion()
        ).getValue();

        final Integer identifier  = new Integer(communicator);
        // The experiment type travels as a plain Integer, so its numeric value is turned back into
        // the enum here.
        final ExperimentType experimentType = ExperimentType.enumOf(new Integer(communicator).getValue());
        final VersionNumber serverVersion = new VersionNumber(communicator);

        // Each array is preceded by its element count; the value tells Sequence.deserialize how
        // many elements of the given Type to read, and the Integer itself is passed on to
        // initialize, which checks it against the array's length.
        final Integer numberOfParameters = new Integer(communicator);
        final DataPackage[] parameters = (DataPackage[])Sequence.deserialize(
            Type.e_kDataPackage,
            numberOfParameters.getValue(),
            communicator
        );

        final Integer numberOfTableAnnotations = new Integer(communicator);
        final TableAnnotation[] tableAnnotations = (TableAnnotation[])Sequence.deserialize(
            Type.e_kTableAnnotation,
            numberOfTableAnnotations.getValue(),
            communicator
        );

        final Integer numberOfRowAnnotations = new Integer(communicator);
        final RowAnnotation[] rowAnnotations = (RowAnnotation[])Sequence.deserialize(
            Type.e_kRowAnnotation,
            numberOfRowAnnotations.getValue(),
            communicator
        );

        final Integer numberOfColumnAnnotations = new Integer(communicator);
        final ColumnAnnotation[] columnAnnotations = (ColumnAnnotation[])Sequence.deserialize(
            Type.e_kColumnAnnotation,
            numberOfColumnAnnotations.getValue(),
            communicator
        );

        final Integer numberOfOutputs = new Integer(communicator);
        final DataPackage[] outputs = (DataPackage[])Sequence.deserialize(
            Type.e_kDataPackage,
            numberOfOutputs.getValue(),
            communicator
        );

        final Integer numberOfLinkedTableIndices = new Integer(communicator);
        // Linked table indices are read as e_kInteger elements; initialize later rejects the whole
        // object if any of them is negative.
        final Integer[] linkedTableIndices = (Integer[])Sequence.deserialize(
            Type.e_kInteger,
            numberOfLinkedTableIndices.getValue(),
            communicator
        );

        // Validation and assignment happen together here, after the last read from the
        // communicator.
        this.initialize(
            identifier,
            experimentType,
            serverVersion,
            numberOfParameters,
            parameters,
            numberOfTableAnnotations,
            tableAnnotations,
            numberOfRowAnnotations,
            rowAnnotations,
            numberOfColumnAnnotations,
            columnAnnotations,
            numberOfOutputs,
            outputs,
            numberOfLinkedTableIndices,
            linkedTableIndices
        );

    }

    /**
     * Two instances are equal when their types match and every stored field matches, with each
     * array compared through Sequence.equals.
     */
    public boolean equals(
        final Object object
    )
    {

        if(this == object)
        {
            return true;
        }

        // super.equals returns false for null, for objects that are not AbstractDataType and for a
        // different getType(); the instanceof test below then guards the cast.
        if(!super.equals(object))
        {
            return(false);
        }

        if(!(object instanceof AnnotatedData))
        {
            return(false);
        }

        final AnnotatedData that = (AnnotatedData)object;

        // Fields are compared in serialization order, and the first difference ends the check with
        // false.
        if(!this.m_nTableIdentifier.equals(that.m_nTableIdentifier))
        {
            return(false);
        }

        if(!this.m_rExperimentType.equals(that.m_rExperimentType))
        {
            return(false);
        }

        if(!this.m_serverVersion.equals(that.m_serverVersion))
        {
            return(false);
        }
        
        if(!Sequence.equals(this.m_aParameter, that.m_aParameter))
        {
            return(false);
        }

        if(!Sequence.equals(this.m_aTableAnnotation, that.m_aTableAnnotation))
        {
            return(false);
        }
        if(!Sequence.equals(this.m_aRowAnnotation, that.m_aRowAnnotation))
        {
            return(false);
        }

        if(!Sequence.equals(this.m_aColumnAnnotation, that.m_aColumnAnnotation))
        {
            return(false);
        }

        if(!Sequence.equals(this.m_aOutput, that.m_aOutput))
        {
            return(false);
        }

        if(!Sequence.equals(this.m_anLinkedTableIndex, that.m_anLinkedTableIndex))
        {
            return(false);
        }
        return(true);

    }

    public Type getType(
    )
    {

        // The type tag serialize writes first and deserialize expects first.
        return Type.e_kAnnotatedData;

    }

    /**
     * Produces the stream deserialize consumes: type tag, version, table identifier, the
     * experiment type's numeric value, server version, then for each of the six arrays its length
     * followed by its elements. Reordering or adding items here without the same change in
     * deserialize would make reading misalign.
     */
    public void serialize(
        final Communicator communicator
    )
    {

        CDLUtilities.ensureLegalCommunicator(communicator);

        CDLUtilities.serializeEnumValue(
            communicator,
            this.getType()
        );

        // Uses the static getSerializationVersion of this class, not the one in AbstractDataType.
        AnnotatedData.getSerializationVersion().serialize(communicator);

        this.m_nTableIdentifier.serialize(communicator);
        // Wraps the enum's numeric value in an Integer, the form deserialize reads back through
        // ExperimentType.enumOf.
        new Integer(this.m_rExperimentType.getValue()).serialize(communicator);
        this.m_serverVersion.serialize(communicator);

        // The count is taken from the array's length; initialize stores an empty array in place of
        // null, so length can be read directly.
        new Integer(this.m_aParameter.length).serialize(communicator);
        Sequence.serialize(this.m_aParameter, communicator);

        new Integer(this.m_aTableAnnotation.length).serialize(communicator);
        Sequence.serialize(this.m_aTableAnnotation, communicator);

        new Integer(this.m_aRowAnnotation.length).serialize(communicator);
        Sequence.serialize(this.m_aRowAnnotation, communicator);

        new Integer(this.m_aColumnAnnotation.length).serialize(communicator);
        Sequence.serialize(this.m_aColumnAnnotation, communicator);

        new Integer(this.m_aOutput.length).serialize(communicator);
        Sequence.serialize(this.m_aOutput, communicator);

        new Integer(this.m_anLinkedTableIndex.length).serialize(communicator);
        // Linked table indices come last, matching the final read in deserialize.
        Sequence.serialize(this.m_anLinkedTableIndex, communicator);

    }

    /**
     * Lists the type, table identifier, experiment type and server version, then each array as its
     * length followed by Sequence.toString of its elements, all separated by single spaces and in
     * serialization order.
     */
    public java.lang.String toString()
    {

        final StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(this.getType());
        stringBuffer.append(" ");
        stringBuffer.append(this.m_nTableIdentifier);
        stringBuffer.append(" ");
        stringBuffer.append(this.m_rExperimentType);
        stringBuffer.append(" ");
        stringBuffer.append(this.m_serverVersion);

        stringBuffer.append(" ");
        stringBuffer.append(new Integer(this.m_aParameter.length));
        stringBuffer.append(" ");
        stringBuffer.append(Sequence.toString(this.m_aParameter));

        stringBuffer.append(" ");
        stringBuffer.append(new Integer(this.m_aTableAnnotation.length));
        stringBuffer.append(" ");
        stringBuffer.append(Sequence.toString(this.m_aTableAnnotation));

        stringBuffer.append(" ");
        stringBuffer.append(new Integer(this.m_aRowAnnotation.length));
        stringBuffer.append(" ");
        stringBuffer.append(Sequence.toString(this.m_aRowAnnotation));

        stringBuffer.append(" ");
        stringBuffer.append(new Integer(this.m_aColumnAnnotation.length));
        stringBuffer.append(" ");
        stringBuffer.append(Sequence.toString(this.m_aColumnAnnotation));

        stringBuffer.append(" ");
        stringBuffer.append(new Integer(this.m_aOutput.length));
        stringBuffer.append(" ");
        stringBuffer.append(Sequence.toString(this.m_aOutput));

        stringBuffer.append(" ");
        stringBuffer.append(new Integer(this.m_anLinkedTableIndex.length));
        stringBuffer.append(" ");
        stringBuffer.append(Sequence.toString(this.m_anLinkedTableIndex));

        return(stringBuffer.toString());

    }

    /**
     * Checks every argument in serialization order and throws IllegalArgumentException at the
     * first failure, with a message naming the part that failed. For each array the count is
     * checked on its own before it is matched against the array.
     */
    private static void ensureLegalState(
        final Integer tableIdentifier,
        final ExperimentType experimentType,
        final VersionNumber serverVersion,
        final Integer numberOfParameters,
        final DataPackage[] parameters,
        final Integer numberOfTableAnnotations,
        final TableAnnotation[] tableAnnotations,
        final Integer numberOfRowAnnotations,
        final RowAnnotation[] rowAnnotations,
        final Integer numberOfColumnAnnotations,
        final ColumnAnnotation[] columnAnnotations,
        final Integer numberOfOutputs,
        final DataPackage[] outputs,
        final Integer numberOfLinkedTableIndices,
        final Integer[] linkedTableIndices
    )
    {

        if(!AnnotatedData.isLegalTableIdentifier(tableIdentifier))
        {
            throw new IllegalArgumentException("Illegal table identifier");
        }

        if(!AnnotatedData.isLegalServerVersion(serverVersion))
        {
            throw new IllegalArgumentException("Illegal server version");
        }

        // This size check comes before the sequence check so that a null or negative count is
        // reported as an illegal number of parameters rather than through the "Illegal number of
        // data packages" exception that isLegalSequenceOfDataPackages would throw.
        if(!AnnotatedData.isLegalSize(numberOfParameters))
        {
            throw new IllegalArgumentException("Illegal number of parameters");
        }

        if(
            !AnnotatedData.isLegalSequenceOfDataPackages(
                numberOfParameters,
                parameters
            )
        )
        {
            throw new IllegalArgumentException("Illegal sequence of parameters");
        }

        if(!AnnotatedData.isLegalSize(numberOfTableAnnotations))
        {
            throw new IllegalArgumentException("Illegal number of table annotations");
        }

        if(
            !AnnotatedData.isLegalSequenceOfTableAnnotations(
                numberOfTableAnnotations,
                tableAnnotations
            )
        )
        {
            throw new IllegalArgumentException("Illegal sequence of table annotations");
        }

        if(!AnnotatedData.isLegalSize(numberOfRowAnnotations))
        {
            throw new IllegalArgumentException("Illegal number of row annotations");
        }

        if(
            !AnnotatedData.isLegalSequenceOfRowAnnotations(
                numberOfRowAnnotations,
                rowAnnotations
            )
        )
        {
            throw new IllegalArgumentException("Illegal sequence of row annotations");
        }

        if(!AnnotatedData.isLegalSize(numberOfColumnAnnotations))
        {
            throw new IllegalArgumentException("Illegal number of column annotations");
        }

        if(
            !AnnotatedData.isLegalSequenceOfColumnAnnotations(
                numberOfColumnAnnotations,
                columnAnnotations
            )
        )
        {
            throw new IllegalArgumentException("Illegal sequence of column annotations");
        }

        if(!AnnotatedData.isLegalSize(numberOfOutputs))
        {
            throw new IllegalArgumentException("Illegal number of outputs");
        }

        // Outputs follow the same DataPackage rule as parameters: count 0 allows null or empty,
        // otherwise an array of exactly that length without null elements.
        if(
            !AnnotatedData.isLegalSequenceOfDataPackages(
                numberOfOutputs,
                outputs
            )
        )
        {
            throw new IllegalArgumentException("Illegal sequence of outputs");
        }

        if(!AnnotatedData.isLegalSize(numberOfLinkedTableIndices))
        {
            throw new IllegalArgumentException("Illegal number of linked table indices");
        }

        if(
            !AnnotatedData.isLegalSequenceOfLinkedTableIndices(
                numberOfLinkedTableIndices,
                linkedTableIndices
            )
        )
        {
            throw new IllegalArgumentException("Illegal sequence of linked table indices");
        }

    }

    protected static boolean isLegalAnnotation(
        final String annotation
    )
    {

        return annotation != null;

    }

    /**
     * A column annotation element passes whenever it is not null; its content is not examined.
     */
    protected static boolean isLegalColumnAnnotation(
        final ColumnAnnotation columnAnnotation
    )
    {

        return columnAnnotation != null;

    }

    /**
     * Shared by the parameter and output checks; any non-null DataPackage passes.
     */
    protected static boolean isLegalDataPackage(
        final DataPackage dataPackage
    )
    {

        return dataPackage != null;

    }

    /**
     * Each index must be non-null and at least zero; a single -1 makes the whole sequence illegal.
     */
    private static boolean isLegalLinkedTableIndex(
        final Integer linkedTableIndex
    )
    {

        return
            (linkedTableIndex != null) &&
            (0 <= linkedTableIndex.getValue());

    }

    /**
     * A row annotation element passes whenever it is not null.
     */
    protected static boolean isLegalRowAnnotation(
        final RowAnnotation rowAnnotation
    )
    {

        return rowAnnotation != null;

    }

    private static boolean isLegalSequenceOfAnnotations(
        final Integer numberOfAnnotations,
        final String[] annotations
    )
    {

        if(!AnnotatedData.isLegalSize(numberOfAnnotations))
        {
            throw new IllegalArgumentException("Illegal number of annotations");
        }

        if(numberOfAnnotations.getValue() == 0)
        {
            return
                (annotations == null) ||
                (annotations.length == 0);
        }
        else
        {

            if(
                (annotations == null) ||
                (annotations.length != numberOfAnnotations.getValue())
            )
            {
                return false;
            }

        }

        for(int i = 0; i < annotations.length; i++)
        {

            if(!AnnotatedData.isLegalAnnotation(annotations[i]))
            {
                return false;
            }

        }

        return true;

    }

    /**
     * Same count-and-array rule as the other sequence checks, with each element required to be
     * non-null through isLegalColumnAnnotation; a null or negative count throws instead of
     * returning false.
     */
    private static boolean isLegalSequenceOfColumnAnnotations(
        final Integer numberOfColumnAnnotations,
        final ColumnAnnotation[] columnAnnotations
    )
    {

        if(!AnnotatedData.isLegalSize(numberOfColumnAnnotations))
        {
            throw new IllegalArgumentException("Illegal number of column annotations");
        }

        if(numberOfColumnAnnotations.getValue() == 0)
        {
            return
                (columnAnnotations == null) ||
                (columnAnnotations.length == 0);
        }
        else
        {

            if(
                (columnAnnotations == null) ||
                (columnAnnotations.length != numberOfColumnAnnotations.getValue())
            )
            {
                return false;
            }

        }

        for(int i = 0; i < columnAnnotations.length; i++)
        {

            if(!AnnotatedData.isLegalColumnAnnotation(columnAnnotations[i]))
            {
                return false;
            }

        }

        return true;

    }

    /**
     * A count of 0 accepts a null or empty array; any other count needs an array of exactly that
     * length whose elements all pass isLegalDataPackage. For example count 3 with {p, null, q} has
     * the right length but fails at index 1, while count 3 with a two-element array fails on
     * length before any element is looked at. A null or negative count throws
     * IllegalArgumentException.
     */
    private static boolean isLegalSequenceOfDataPackages(
        final Integer numberOfDataPackages,
        final DataPackage[] dataPackages
    )
    {

        if(!AnnotatedData.isLegalSize(numberOfDataPackages))
        {
            throw new IllegalArgumentException("Illegal number of data packages");
        }

        if(numberOfDataPackages.getValue() == 0)
        {
            return
                (dataPackages == null) ||
                (dataPackages.length == 0);
        }
        else
        {

            if(
                (dataPackages == null) ||
                (dataPackages.length != numberOfDataPackages.getValue())
            )
            {
                return false;
            }

        }

        for(int i = 0; i < dataPackages.length; i++)
        {

            if(!AnnotatedData.isLegalDataPackage(dataPackages[i]))
            {
                return false;
            }

        }

        return true;

    }

    /**
     * Like the data package check, but each element must also be at least zero: count 2 with {4,
     * -1} passes the length test and fails on the second element.
     */
    private static boolean isLegalSequenceOfLinkedTableIndices(
        final Integer numberOfLinkedTableIndices,
        final Integer[] linkedTableIndices
    )
    {

        if(!AnnotatedData.isLegalSize(numberOfLinkedTableIndices))
        {
            throw new IllegalArgumentException("Illegal number of linked table indices");
        }

        if(numberOfLinkedTableIndices.getValue() == 0)
        {
            return
                (linkedTableIndices == null) ||
                (linkedTableIndices.length == 0);
        }
        else
        {

            if(
                (linkedTableIndices == null) ||
                (linkedTableIndices.length != numberOfLinkedTableIndices.getValue())
            )
            {
                return false;
            }

        }

        for(int i = 0; i < linkedTableIndices.length; i++)
        {

            if(!AnnotatedData.isLegalLinkedTableIndex(linkedTableIndices[i]))
            {
                return false;
            }

        }

        return true;

    }

    /**
     * Same count-and-array rule, with each row annotation required to be non-null.
     */
    private static boolean isLegalSequenceOfRowAnnotations(
        final Integer numberOfRowAnnotations,
        final RowAnnotation[] rowAnnotations
    )
    {

        if(!AnnotatedData.isLegalSize(numberOfRowAnnotations))
        {
            throw new IllegalArgumentException("Illegal number of row annotations");
        }

        if(numberOfRowAnnotations.getValue() == 0)
        {
            return
                (rowAnnotations == null) ||
                (rowAnnotations.length == 0);
        }
        else
        {

            if(
                (rowAnnotations == null) ||
                (rowAnnotations.length != numberOfRowAnnotations.getValue())
            )
            {
                return false;
            }

        }

        for(int i = 0; i < rowAnnotations.length; i++)
        {

            if(!AnnotatedData.isLegalRowAnnotation(rowAnnotations[i]))
            {
                return false;
            }

        }

        return true;

    }

    /**
     * Same count-and-array rule, with each table annotation required to be non-null.
     */
    private static boolean isLegalSequenceOfTableAnnotations(
        final Integer numberOfTableAnnotations,
        final TableAnnotation[] tableAnnotations
    )
    {

        if(!AnnotatedData.isLegalSize(numberOfTableAnnotations))
        {
            throw new IllegalArgumentException("Illegal number of table annotations");
        }

        if(numberOfTableAnnotations.getValue() == 0)
        {
            return
                (tableAnnotations == null) ||
                (tableAnnotations.length == 0);
        }
        else
        {

            if(
                (tableAnnotations == null) ||
                (tableAnnotations.length != numberOfTableAnnotations.getValue())
            )
            {
                return false;
            }

        }

        for(int i = 0; i < tableAnnotations.length; i++)
        {

            if(!AnnotatedData.isLegalTableAnnotation(tableAnnotations[i]))
            {
                return false;
            }

        }

        return true;

    }

    /**
     * Only null is rejected; the content of the VersionNumber is not examined.
     */
    private static boolean isLegalServerVersion(
        final VersionNumber serverVersion
    )
    {

        return (serverVersion != null);

    }

    /**
     * Used for every array count: null or a value below zero is illegal, and zero is allowed.
     */
    private static boolean isLegalSize(
        final Integer size
    )
    {

        return
            (size != null) &&
            (0 <= size.getValue());

    }

    /**
     * A table annotation element passes whenever it is not null.
     */
    protected static boolean isLegalTableAnnotation(
        final TableAnnotation tableAnnotation
    )
    {

        return tableAnnotation != null;

    }

    /**
     * Same rule as isLegalSize, so 0 is a legal table identifier and -1 is not.
     */
    private static boolean isLegalTableIdentifier(
        final Integer tableIdentifier
    )
    {

        return
            (tableIdentifier != null) &&
            (0 <= tableIdentifier.getValue());

    }

    /**
     * Assigns the fields for every constructor and for deserialize. Validation runs before any
     * assignment, so a rejected argument throws while the previous field values are still in
     * place.
     */
    private void initialize(
        final Integer tableIdentifier,
        final ExperimentType experimentType,
        final VersionNumber serverVersion,
        final Integer numberOfParameters,
        final DataPackage[] parameters,
        final Integer numberOfTableAnnotations,
        final TableAnnotation[] tableAnnotations,
        final Integer numberOfRowAnnotations,
        final RowAnnotation[] rowAnnotations,
        final Integer numberOfColumnAnnotations,
        final ColumnAnnotation[] columnAnnotations,
        final Integer numberOfOutputs,
        final DataPackage[] outputs,
        final Integer numberOfLinkedTableIndices,
        final Integer[] linkedTableIndices
    )
    {

        AnnotatedData.ensureLegalState(
            tableIdentifier,
            experimentType,
            serverVersion,
            numberOfParameters,
            parameters,
            numberOfTableAnnotations,
            tableAnnotations,
            numberOfRowAnnotations,
            rowAnnotations,
            numberOfColumnAnnotations,
            columnAnnotations,
            numberOfOutputs,
            outputs,
            numberOfLinkedTableIndices,
            linkedTableIndices
        );

        this.m_nTableIdentifier = tableIdentifier;
        this.m_rExperimentType = experimentType;
        this.m_serverVersion = serverVersion;

        // A null array, accepted only with a count of 0, is stored as an empty array so serialize,
        // toString and the getters can use it without null checks; non-null arrays are kept by
        // reference, so later changes to them by the caller show in this instance.
        this.m_aParameter = (parameters != null) ? parameters : new DataPackage[0];
        this.m_aTableAnnotation = (tableAnnotations != null) ? tableAnnotations : new TableAnnotation[0];
        this.m_aRowAnnotation = (rowAnnotations != null) ? rowAnnotations : new RowAnnotation[0];
        this.m_aColumnAnnotation = (columnAnnotations != null) ? columnAnnotations : new ColumnAnnotation[0];
        this.m_aOutput = (outputs != null) ? outputs : new DataPackage[0];
        this.m_anLinkedTableIndex = (linkedTableIndices != null) ? linkedTableIndices : new Integer[0];

    }

    /**
     * Returns the stored array itself, as do the other array getters, so changes made to its
     * elements show in this instance and in what serialize writes later.
     */
    public ColumnAnnotation[] getColumnAnnotations(
    )
    {
        return this.m_aColumnAnnotation;
    }

    /**
     * Is e_kInvalidExperimentType for an instance built by the no-argument constructor.
     */
    public ExperimentType getExperimentType(
    )
    {
        return this.m_rExperimentType;
    }

    /**
     * Every element is non-negative, as checked in isLegalSequenceOfLinkedTableIndices.
     */
    public Integer[] getLinkedTableIndices(
    )
    {
        return this.m_anLinkedTableIndex;
    }

    public DataPackage[] getOutputs(
    )
    {
        return this.m_aOutput;
    }

    public DataPackage[] getParameters(
    )
    {
        return this.m_aParameter;
    }

    public RowAnnotation[] getRowAnnotations(
    )
    {
        return this.m_aRowAnnotation;
    }

    /**
     * Non-null once initialize has run.
     */
    public VersionNumber getServerVersion(
    )
    {
        return this.m_serverVersion;
    }

    public TableAnnotation[] getTableAnnotations(
    )
    {
        return this.m_aTableAnnotation;
    }

    /**
     * Non-negative, as ensured by ensureLegalState.
     */
    public Integer getTableIdentifier(
    )
    {
        return this.m_nTableIdentifier;
    }

    /**
     * Static and private, so it hides rather than overrides the method of the same name in
     * AbstractDataType; serialize and deserialize here always use AnnotatedData's own version.
     */
    private static final Integer getSerializationVersion(
    )
    {
        return AnnotatedData.m_knAnnotatedDataSerializationVersion;
    }

}
