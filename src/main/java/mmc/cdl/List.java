/*
 * Holds a sequence of elements that all share one declared element type and converts it to and
 * from a Communicator stream in the layout given in the class comment. The array constructor, the
 * default constructor and deserialize all go through initialize, which runs ensureLegalState
 * before replacing the stored type and elements. deserialize reads the element type code and
 * count, then asks AbstractDataTypeFactory for a fresh instance of that type for each element and
 * lets the element read itself. serialize writes the same fields in the same order and hands the
 * elements to CDLUtilities.
 */
package mmc.cdl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import mmc.broker.Communicator;
import mmc.cdl.helper.AbstractDataTypeFactory;

/**
   <list>
   Type                               type
   Integer                            serializationVersion
   Type                               elementSerializationType
   Integer                            numberOfElements
   AbstractDataType[numberOfElements] elements

**/

public final class List extends AbstractDataType {

    /**
     * The element type, count and array are validated together; on any mismatch
     * IllegalArgumentException is thrown and nothing is stored.
     */
    public List(final Type                          rElementSerializationTypeTemplate,
                final Integer                       rNumberOfElementsTemplate,
                final AbstractDataType[]            rElementArrayTemplate)
        throws IllegalArgumentException {
        initialize(rElementSerializationTypeTemplate,
                   rNumberOfElementsTemplate,
                   rElementArrayTemplate);

    }

    /**
     * Checks run in order: the element type, the size, the element list itself, then the size
     * against the list length, then each element's type against the declared one.
     */
    private static void ensureLegalState(final Type                          rElementSerializationType,
                                         final Integer                       rNumberOfElements,
                                         final AbstractDataType[]             rElementArray) {
        CDLUtilities
            .ensureLegalSerializationType(rElementSerializationType);

        CDLUtilities
            .ensureLegalSize(rNumberOfElements);
        // Wraps the array as a fixed-size list view so the utility check and the loop below can
        // work on a java.util.List.
        final java.util.List rElementList
            = Arrays.asList(rElementArray);

        CDLUtilities
            .ensureLegalElementList(rElementList);

        // For example a count of 2 with an array of three elements fails with "Expected element
        // list size 2 but found 3 instead."
        if (rElementList.size()
            != rNumberOfElements.getValue())
            throw new IllegalArgumentException
                ("Expected element list size "
                 + rNumberOfElements.getValue()
                 + " but found "
                 + rElementList.size()
                 + " instead.");
        // Every element must report exactly the declared element type, so one element of a
        // different type rejects the whole list.
        for (final Iterator rIter = rElementList.iterator();
             rIter.hasNext();) {
            final AbstractDataType rElement
                = (AbstractDataType) rIter.next();
            if (!rElement
                .getType()
                .equals(rElementSerializationType))
                throw new IllegalArgumentException
                    ("Expected element serialization type "
                     + rElementSerializationType
                     + " but found "
                     + rElement.getType()
                     + " instead.");
        }
    }

    /**
     * Elements of this type object do not need to be passed in through the
     * constructor.
     */
    public List()
        throws IllegalArgumentException {
        // An empty list: the unused type marker, a zero-valued count and a zero-length array, so
        // the count and array length agree.
        initialize(Type.e_kUnusedType,
                   new Integer(),
                   new AbstractDataType[0]);
    }

    /**
     * Reconstructing a type from the communicator
     *
     * @param communicator
     */
    public List(final Communicator communicator) {
        deserialize(communicator);
    }

    private static final Integer m_knSerializationVersion = new Integer(0);
    /**
     * Version 0 is written by serialize and passed to the version check in deserialize.
     */
    private static final Integer getSerializationVersion() {
        return m_knSerializationVersion;
    }

    public Type getElementSerializationType() {
        return m_rElementSerializationType;
    }

    public Object clone() {
        // super.clone copies field references, so the element list is replaced with the result of
        // cloneElementList to keep the clone from sharing the original's list.
        final List rList = (List) super.clone();
        rList.m_rElementList = CDLUtilities.cloneElementList(m_rElementList);
        return rList;
    }

    public boolean equals(Object candidate) {
        {
            /*----------------------------------------------------------------
              If they're the same object, they must be equal...
            */

            if (this == candidate) return true;
        }

        if (!super.equals(candidate))
            return false;

        {
            /*----------------------------------------------------------------
              If it's not an instance of this class, they can't be
              equal...
            */

            if (!(candidate instanceof List))
                return false;
        }

        final List rList
            = (List) candidate;
        {
            /*----------------------------------------------------------------
              If the candidate's type specifier does not match ours,
              we're done...
            */

            {
                if (!this.getType()
                    .equals(rList.getType()))
                    return false;
            }
        }

        if (!this.getSerializationVersion().equals(this.getSerializationVersion()))
            return false;

        // Two lists are equal only if their element types, counts and the elements compared by
        // equalsElementList all match.
        if (!this.getElementSerializationType()
            .equals(rList.getElementSerializationType()))
            return false;

        if (!this.getNumberOfElements()
            .equals(rList.getNumberOfElements()))
            return false;

        if (!CDLUtilities.equalsElementList(m_rElementList, rList.m_rElementList))
            return false;

        return true;
    }

    public Integer getNumberOfElements() {
        // Built from the list size on each call, so it always matches the stored elements.
        return new Integer(m_rElementList.size());
    }

    public boolean isEmpty() {
        return m_rElementList.isEmpty();
    }

    /**
     * Deserializes a list.
     * @param communicator the communicator to receive a list.
     */
    public void deserialize(final Communicator communicator) {

        // The reads below follow the serialized layout in order: type tag, version, element type
        // code, element count, then the elements.
        CDLUtilities.ensureLegalCommunicator(communicator);

        CDLUtilities.ensureLegalSerializationTypeFromCommunicator
            (communicator, getType());

        {
            /*----------------------------------------------------------------
              The serialization version is not used in this
              implementation.
            */

            final Integer rSerializationVersion
                = CDLUtilities.ensureLegalSerializationVersionFromCommunicator
                (communicator, getSerializationVersion());

            rSerializationVersion.getValue();
        }

        // The element type arrives as a raw Integer code and is turned into a Type after the count
        // is read, matching the order serialize writes them.
        final Integer rElementType
            = new Integer(communicator);

        final Integer rNumberOfElements
            = new Integer(communicator);

        // Type.enumOf maps the integer code back to the Type that serializeEnumValue wrote for the
        // element type.
        final Type rElementSerializationType
            = Type.enumOf(rElementType.getValue());

        final java.util.List rElementList
            = new ArrayList();

        {

            for (int iIndex = 0;
                 iIndex < rNumberOfElements.getValue();
                 iIndex++) {
                // Each element is created empty for the declared type and then fills itself from
                // the stream, so every element consumes exactly its own serialized fields before
                // the next one starts.
                final AbstractDataType rElement
                    = AbstractDataTypeFactory.m_factory.newInstance(rElementSerializationType);

                rElement.deserialize(communicator);

                rElementList.add(rElement);
            }
        }

        final AbstractDataType[] rElementArray
            = (AbstractDataType[]) rElementList.toArray(new AbstractDataType[rElementList.size()]);

        // Re-validates the read data: every element built by the factory must report the declared
        // type, and the count must equal the number read.
        initialize(rElementSerializationType,
                   rNumberOfElements,
                   rElementArray);
    }

    private void initialize(final Type                          rElementSerializationTypeTemplate,
                            final Integer                       rNumberOfElementsTemplate,
                            final AbstractDataType[]            rElementArrayTemplate)
        throws IllegalArgumentException {
        // Validation runs first, so a rejected call from deserialize leaves the current element
        // type and elements unchanged.
        ensureLegalState(rElementSerializationTypeTemplate,
                         rNumberOfElementsTemplate,
                         rElementArrayTemplate);

        m_rElementSerializationType = rElementSerializationTypeTemplate;

        m_rElementList.clear();
        // Copies the element references in array order; the elements themselves are not cloned.
        m_rElementList.addAll(Arrays.asList(rElementArrayTemplate));
    }

    public Type getType() {
        return Type.e_kList;
    }

    public AbstractDataType getElement(final Integer nElementIndex) {

        // The index is checked against the current element count before the list lookup.
        CDLUtilities.ensureLegalIndex(getNumberOfElements(),
                                      nElementIndex);

        return (AbstractDataType) m_rElementList.get(nElementIndex.getValue());
    }

    /**
     * Serializes a list.
     * @param communicator the communicator to send a list.
     */
    public void serialize(final Communicator communicator) {

        // The write order is type tag, version, element type, element count, then the elements; it
        // must stay in step with deserialize.
        CDLUtilities.ensureLegalCommunicator
            (communicator);

        CDLUtilities.serializeEnumValue
            (communicator, getType());

        getSerializationVersion().serialize
            (communicator);

        CDLUtilities.serializeEnumValue
            (communicator, getElementSerializationType());

        getNumberOfElements().serialize
            (communicator);

        CDLUtilities.serializeElementList(communicator, m_rElementList);
    }

    /**
     * Simple string representation.
     */
    public java.lang.String toString() {
        // Fields are appended in serialization order, separated by single spaces, with the element
        // list rendered by CDLUtilities.
        final StringBuffer buffer = new StringBuffer();
        buffer.append(getType());
        buffer.append(' ');
        buffer.append(getSerializationVersion());
        buffer.append(' ');
        buffer.append(getElementSerializationType());
        buffer.append(' ');
        buffer.append(getNumberOfElements());
        buffer.append(' ');
        buffer.append(CDLUtilities.toStringElementList(m_rElementList));
        return buffer.toString();
    }

    private Type m_rElementSerializationType;
    /**
     * Holds the elements in insertion order; replaced wholesale by clone and refilled by
     * initialize.
     */
    private java.util.List m_rElementList = new ArrayList();
}
