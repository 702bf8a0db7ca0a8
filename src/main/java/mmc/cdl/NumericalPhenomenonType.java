/*
 * Extends PhenomenonType with a scale name and a data type limited to Type.e_kInteger or
 * Type.e_kDouble. Both fields are set only after validation, either through initialize from the
 * constructors and deserialize, or through the two setters. The setters reject a null scale name
 * and any other data type. serialize appends the type tag, a serialization version and the
 * superclass fields, then the scale name and the data type's integer value. deserialize reads them
 * back in the same order and maps the stored integer to a Type through Type.enumOf.
 */
package mmc.cdl;

import mmc.broker.Communicator;

public class NumericalPhenomenonType extends PhenomenonType {

// Construction
public
NumericalPhenomenonType() {
    // Defaults to an empty scale name and integer data.
    initialize(
        new String(),
        Type.e_kInteger);
}
public
NumericalPhenomenonType(
    Integer identifier,
    String name,
    String code,
    String title,
    String caption,
    String description,
    Integer rankType,
    Integer[] rankValues,
    Integer ordinalType,
    Integer[] ordinalValues,
    Integer scaleType,
    Integer[] scaleValues,
    Integer boundedperiodType,
    Integer[] boundedperiodValues,
    String scaleName,
    Type dataType)
{
    super(
        identifier,
        name,
        code,
        title,
        caption,
        description,
        rankType,
        rankValues,
        ordinalType,
        ordinalValues,
        scaleType,
        scaleValues,
        boundedperiodType,
        boundedperiodValues);
    // Runs after the superclass fields are set; a null scale name or a data type other than
    // integer or double throws IllegalArgumentException.
    initialize(
        scaleName,
        dataType);
}
public
NumericalPhenomenonType(Communicator communicator) {
    deserialize(communicator);
}

// Cloneable implementation
public Object
clone() {
    NumericalPhenomenonType clone = (NumericalPhenomenonType)super.clone();
    // Gives the copy its own scale name object and looks the data type up again by its integer
    // value.
    clone.m_sScaleName = (String)m_sScaleName.clone();
    clone.m_eDataType = Type.enumOf(m_eDataType.getValue());
    return clone;
}

// From Serializable
public void
deserialize(Communicator communicator) {
    CDLUtilities.ensureLegalCommunicator(communicator);
    CDLUtilities.ensureLegalSerializationTypeFromCommunicator(
        communicator,
        getType());
    CDLUtilities.ensureLegalSerializationVersionFromCommunicator(
        communicator,
        getSerializationVersion()).
            getValue();
    super.deserialize(communicator);
    // Java evaluates the arguments left to right, so the scale name is read from the stream before
    // the data type's integer value, as serialize writes them.
    initialize(
        new String(communicator),
        Type.enumOf(new Integer(communicator).getValue()));
}

// From Object
public boolean
equals(Object object) {
    if (this == object) { return true; }
    // Besides the superclass comparison, the type tag, the scale name and the data type must all
    // match.
    if (!super.equals(object)) { return false; }
    if (!(object instanceof NumericalPhenomenonType)) { return false; }

    NumericalPhenomenonType numericalPhenomenonType = (NumericalPhenomenonType)object;
    if (!
        getType().equals(
            numericalPhenomenonType.getType())) 
    {
        return false;
    }
    if (!
        getScaleName().equals(
            numericalPhenomenonType.getScaleName())) 
    {
        return false;
    }
    if (!
        getDataType().equals(
            numericalPhenomenonType.getDataType())) 
    {
        return false;
    }
    return true;
}

// From PhenomenonType
public Type
getType() {
    return(Type.e_kNumericalPhenomenonType);
}

// From NumericalPhenomenonType
public final String
getScaleName() {
    return(m_sScaleName);
}
public void
setScaleName(String scaleName) {
    if (!isLegalScaleName(scaleName)) {
        throw new IllegalArgumentException("PhenomenonType.setScaleName() - Illegal name");
    }
    m_sScaleName = scaleName;
}
public final Type
getDataType() {
    return(m_eDataType);
}
/**
 * Sets the data type, accepting only integer or double.
 */
public void
setPhenomenonType(Type dataType) {
    if (!isLegalDataType(dataType)) {
        throw new IllegalArgumentException("PhenomenonType.setDataType() - Illegal data type");
    }
    m_eDataType = dataType;
}

// From Serializable
public void
serialize(Communicator communicator) {
    CDLUtilities.ensureLegalCommunicator(communicator);
    CDLUtilities.serializeEnumValue(
        communicator,
        getType());
    getSerializationVersion().
        serialize(communicator);
    super.serialize(communicator);
    // The data type goes out as its integer value so that deserialize can map it back through
    // Type.enumOf.
    m_sScaleName.serialize(communicator);
    (new Integer(getDataType().getValue())).serialize(communicator);
}

// From Object
public java.lang.String
toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getType());
    buffer.append(" ");
    buffer.append(super.toString());
    buffer.append(getScaleName());
    buffer.append(" ");
    buffer.append(getDataType());
    buffer.append(" ");
    return(buffer.toString());
}

// Validities / rights
private void
initialize(
    String scaleName,
    Type dataType)
{
    ensureLegalState(
        scaleName,
        dataType);
    m_sScaleName = scaleName;
    m_eDataType = dataType;
}
private static void
ensureLegalState(
    String scaleName,
    Type dataType)
{
    if (!isLegalScaleName(scaleName)) {
        throw new IllegalArgumentException("NumericalPhenomenonType.ensureLegalState() - Illegal scale name");
    }
    if (!isLegalDataType(dataType)) {
        throw new IllegalArgumentException("NumericalPhenomenonType.ensureLegalState() - Illegal data type");
    }
}
private static boolean
isLegalScaleName(String scaleName) {
    // Any non-null name is legal, including the empty one.
    boolean isIllegal = scaleName == null;
    return(!isIllegal);
}
private static boolean
isLegalDataType(Type dataType) {
    if (dataType == null) {
        return false;
    }
    boolean isNotInteger = !dataType.equals(Type.e_kInteger);
    boolean isNotDouble = !dataType.equals(Type.e_kDouble);

    // Equivalent to isInteger || isDouble. For example, Type.e_kUnusedType makes both flags true,
    // so the result is false.
    return (!(isNotInteger && isNotDouble));
}

// Data members
private String m_sScaleName;
private Type   m_eDataType;

// Serialization version management
private final static Integer m_knSerializationVersion = new Integer(0);
private final static Integer
getSerializationVersion() {
    return(m_knSerializationVersion);
}

}
