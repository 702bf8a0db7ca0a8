package mmc.cdl;

/**
 * Common base class for one-dimensional value arrays.
 */
public abstract class AbstractVector
    extends AbstractDataType
{

    /**
     * Tests whether the parameter is a legal one.
     * @param containedType contained type
     * @param primitive test
     * @return <code>true</code> if the parameter is a legal one, <code>false</code> otherwise
     * @exception java.lang.IllegalArgumentException is thrown if <code>containedType</code> is not a legal contained type
     */
    protected static boolean isLegalContainedPrimitive(
        final Type containedType, 
        final Primitive primitive
    )
    {
        // An illegal contained type throws, while a null primitive only yields false.
        if(!AbstractVector.isLegalContainedType(containedType))
            throw new IllegalArgumentException("Illegal contained type");
        if(primitive == null)
        	return false;
        // The types are compared by reference (==), not with equals.
        return primitive.getType() == containedType;
    }

    /**
     * Tests whether the parameter is a primitive type or not.
     * @param containedType contained type
     * @return <code>true</code> if the parameter is a primitive type, <code>false</code> otherwise
     */
    protected static boolean isLegalContainedType(
        final Type containedType
    )
    {
        // The null check comes first, so CDLUtilities.isPrimitive never receives null.
        return
           (containedType != null) &&
           CDLUtilities.isPrimitive(containedType);
    }

    /**
     * Tests whether the parameter is a value mapping flag.
     * @param hasValueMapping tested value
     * @return <code>true</code> if the parameters are a legal value mapping flag, <code>false</code> otherwise
     */
    protected static boolean isLegalHasValueMapping(
        final Boolean hasValueMapping
    )
    {
        return hasValueMapping != null;
    }

    /**
     * Tests whether the parameter is a legal one or not.
     * @param identifier identifier
     * @return <code>true</code> if the parameter is a legal one, <code>false</code> otherwise
     */
    protected static boolean isLegalIdentifier(
        final Integer identifier
    )
    {
        // Zero is a legal identifier; only null or negative values are rejected.
        return
            (identifier != null) &&
            (0 <= identifier.getValue());
    }

    /**
     * Tests whether the parameter is a legal index.
     * @param size size
     * @param index index
     * @return <code>true</code> if the parameters is a legal index, <code>false</code> otherwise
     * @exception java.lang.IllegalArgumentException is thrown if the paramemter <code>size</code> is <code>null</code> or has a value < 0
     */
    protected static boolean isLegalIndex(
        final Integer size,
        final Integer index
    )
    {
        // An illegal size throws, so validate the size before testing any index against it.
        if(!AbstractVector.isLegalSize(size))
            throw new IllegalArgumentException("Illegal size");
        // The legal range is [0, size). With size 5, indices 0 to 4 pass. With size 0, no index
        // passes.
        return
            (index != null) &&
            (0 <= index.getValue()) &&
            (index.getValue() < size.getValue());
    }

    /**
     * Checkes whether the parameter is a legal one.
     * @param name argument
     * @return <code>true</code> if the parameter is not <code>null</code>, <code>false</code> otherwise
     */
    protected static boolean isLegalName(
        final String name
    )
    {
        // Only null is rejected; no other property of the name is checked.
        return name != null;
    }

    /**
     * Tests whether the parameter is a legal one.
     * @param size size test
     * @return <code>true</code> if the parameter is a legaloe one, <code>false</code> otherwise
     */
    protected static boolean isLegalSize(
        final Integer size
    )
    {
        // A size of 0 is legal, and it describes a vector with no elements.
        return
            (size != null) &&
            (0 <= size.getValue());
    }

    /**
     * Tests whether the value mapping is legal for the given contained type and flag.
     * <p>
     * If the parameter <code>hasValueMapping</code> has a value of
     * <code>false</code>, the value mapping must be <code>null</code>;
     * otherwise it must be present and have the same contained type.
     * </p>
     * @param containedType type of mapped array elements
     * @param hasValueMapping value mapping flag
     * @param valueMapping object to test
     * @return <code>true</code> if the value mapping is legal,
     * <code>false</code> otherwise
     * @exception java.lang.IllegalArgumentException thrown, when parameter
     * <code>containedType</code> has a value that does not correspond to
     * a primitive type, or <code>hasValueMapping</code> is <code>null</code>.
     */
    protected static boolean isLegalValueMapping(
        final Type containedType, 
        final Boolean hasValueMapping, 
        final ValueMapping valueMapping
    )
    {
        // The contained type and the flag are validated first and throw when illegal; only the
        // mapping itself yields false.
        if(!AbstractVector.isLegalContainedType(containedType))
            throw new IllegalArgumentException("Illegal contained type");
        if(!AbstractVector.isLegalHasValueMapping(hasValueMapping))
            throw new IllegalArgumentException("Illegal has value mapping flag");
        // A false flag requires the mapping to be absent, so a non-null mapping makes the
        // combination illegal.
        if(!hasValueMapping.getValue())
            return valueMapping == null;
        // A true flag requires a mapping whose contained type is the same object (==) as
        // containedType.
        return
                (valueMapping != null) &&
                (valueMapping.getContainedType() == containedType);
    }

    /**
     * Retrieves the contained type of this instance.
     * @return the contained type of this instance.
     */
    public abstract Type getContainedType();

    public abstract Integer getIdentifier();

    /**
     * Retrieves the length of this vector.
     * @return the length of this vector.
     */
    public abstract Integer getLength();

    public abstract ValueMapping getValueMapping();

    /**
     * Tests whether this instance has a value mapping assigned or not.
     */
    public abstract Boolean hasValueMapping();

    public abstract void setIdentifier(
        final Integer identifier
    );

    public abstract void setValueMapping(
        final ValueMapping valueMapping
    );

}
