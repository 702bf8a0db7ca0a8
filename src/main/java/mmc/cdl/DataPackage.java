package mmc.cdl;

import mmc.broker.Communicator;
import mmc.cdl.helper.AbstractDataTypeFactory;

/**
 * A class for serializable tagged objects. A DataPackage is a container for
 * an object of a centrain type along with an integer tag identifying the object.
 */
public final class DataPackage extends AbstractDataType {

    static private final Integer    	m_knDataPackageSerializationVersion = new Integer(0);

    private Integer                 	m_nIdentifier;
    
    private AbstractDataType        	m_element;

    /** 
     * The basic constructor, a wrapper round the another version.
     */
    public DataPackage() {
        // The defaults must pass initialize: the default identifier must not be negative, and the
        // default element must report e_kInteger as its type.
        this.initialize(new Integer(),Type.e_kInteger,new Integer());
    }

    /** 
     * Another constructor allowing for deserialization.
     * @param   communicator
     *          The communicator to get the information from. 
     * @see     mmc.broker.Communicator
     */
    public DataPackage(Communicator communicator) {
        deserialize(communicator);
    }

    /**
     * @param   identifier
     *          The integer identifying the element.
     * @param   containedType
     *          The type of contained element.
     * @param   element
     *          This is a reference to the element, so it is very important not 
     *          to assume that the element will not be changed, otherwise the data
     *          item could go into a bad state.
     */
    public DataPackage(Integer identifier, Type containedType, AbstractDataType element) {
        this.initialize(identifier,containedType,element);
    }

    /** 
     * @return the clone of this object. The identifier and the contained
     * element are cloned as well.
     * @see #getContainedDataItem() 
     * @see #setContainedDataItem(AbstractDataType) 
     */
    public Object clone() {
        DataPackage dp = (DataPackage)super.clone();
        // Identifier and element are both cloned, so changing the element of one copy through
        // getContainedDataItem cannot affect the other.
        dp.m_nIdentifier = (Integer) this.m_nIdentifier.clone();
        dp.m_element = (AbstractDataType) this.m_element.clone();
        return dp;
    }

    /**
     * Provides deserialization. 
	 * @see AbstractDataType#deserialize(mmc.broker.Communicator)
     */
    public void deserialize(Communicator communicator) {
        CDLUtilities.ensureLegalCommunicator(communicator);
        // The wire order is type tag, version, identifier, contained type, then element. Serialize
        // writes the same order, and the two methods must change together.
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator,getType());

        CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator,getSerializationVersion()).getValue();

        Integer identifier = new Integer(communicator);
        // The contained type travels as a plain Integer ahead of the element and picks which
        // factory instance reads the payload, so it must match what serialize writes from
        // getContainedType().getValue().
        Type    containedType = Type.enumOf((new Integer(communicator)).getValue());
		AbstractDataType containedDataItem = AbstractDataTypeFactory.m_factory.newInstance(containedType);
        containedDataItem.deserialize(communicator);

        // An element that fails the checks throws here, after its bytes have already been consumed
        // from the communicator.
        this.initialize(identifier,containedType,containedDataItem);
    }

    /**
     * Performs a standard equal operation. 
     * @see #equals(Object)
     */
    public boolean equals(Object o) {
        if(this == o) return true;
        // The shared checks in the superclass run first. The cast below relies on the instanceof
        // test that follows them.
        if(!super.equals(o)) return false;
        if(!(o instanceof DataPackage)) return false;
        
        DataPackage dp = (DataPackage) o;
        if(! this.getIdentifier().equals(dp.getIdentifier()) ) return false;
        if(! this.getContainedType().equals(dp.getContainedType()) ) return false;
        if(! this.getContainedDataItem().equals(dp.getContainedDataItem()) ) return false;
        
        return true;
    }
    
    /**
     * Returns the represented data element. Be careful, since this
     * is a reference to the element itself. Any changes made to the
     * element require that the element be reset using setContainedDataItem
     * after any desired changes are made to the items through this method.
     * @return  Our contained data element.
     * @see #setContainedDataItem(AbstractDataType)
     */
    public AbstractDataType getContainedDataItem() {
        return m_element;
    }

    /** get the type of our contained item.
     * @return  The contained item type.
     * @see #getContainedDataItem()
     * @see #setContainedDataItem(AbstractDataType)
     * @see #getIdentifier()
     * @see #setIdentifier(Integer)
     */
    public Type getContainedType() {
        // The contained type is not stored; it is always read back from the element, so it can
        // never drift from the element's own type.
        return m_element.getType();
    }

    /** get the object identifier. This may not be negative.
     * @return  The object identifier
     */
    public Integer getIdentifier(){ 
        return m_nIdentifier;
    }

    /** 
     * 
     * @return the TypeInformation instance for this class.
     * @see AbstractDataType#getType()
     */
    public Type getType(){
		return Type.e_kDataPackage;
    }

    /** 
     * Provides serialization. 
     * @see AbstractDataType#serialize(mmc.broker.Communicator)
     */
    public void serialize(Communicator communicator) {
        CDLUtilities.ensureLegalCommunicator(communicator);
        CDLUtilities.serializeEnumValue(communicator,this.getType());
        this.getSerializationVersion().serialize(communicator);
        this.getIdentifier().serialize(communicator);
        (new Integer(this.getContainedType().getValue())).serialize(communicator);
        this.getContainedDataItem().serialize(communicator);
    }

    /** Set our contained element. Be careful, this stores a reference
     * to the element. If you want to copy it you must clone it
     * before calling this method.
     * @param   element
     *          The element to be used.
     * @see #clone()
     * @see #getContainedDataItem()
     */
    public void setContainedDataItem(AbstractDataType element) {
        // The check uses the element's own type, so a set may switch the package to any other
        // legal contained type. A null element throws NullPointerException at getType().
        if(!isLegalElement(element.getType(),element)) throw new IllegalArgumentException("Illegal element");
        m_element = element;
    }

    /**
     * Sets our identifier (tag). This method may throw an exception
     * if the new identifier is illegal in the current context.
     * @param   identifier
     *          The identifier.
     */
    public void setIdentifier(Integer identifier){ 
        if(!isLegalIdentifier(identifier)) throw new IllegalArgumentException("Illegal identifier");
        m_nIdentifier = identifier;
    }

    /** 
     * Get a simple string representation of this object.
     * @see AbstractDataType#toString()
     */
    public java.lang.String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(this.getType());
        buffer.append(" ");
        buffer.append(this.getIdentifier());
        buffer.append(" ");
        buffer.append(this.getContainedType());
        buffer.append(" ");
        buffer.append(this.getContainedDataItem());

        return buffer.toString();
    }

    static private void ensureLegalState(Integer identifier, Type containedType, AbstractDataType element) {

        if(!isLegalIdentifier(identifier)) throw new IllegalArgumentException("Illegal identifier");
        if(!isLegalContainedType(containedType)) throw new IllegalArgumentException("Illegal contained type");
        if(!isLegalElement(containedType,element)) throw new IllegalArgumentException("Illegal element");
    }

    protected static boolean isLegalContainedType(Type containedType) {
        if( containedType == null ) return false;

        // Only primitives, strings, lists and the listed table and vector kinds may be wrapped. A
        // DataPackage or Environment is refused, so packages never nest.
        if ( CDLUtilities.isPrimitive(containedType) || 
             containedType == Type.e_kTable ||
             containedType == Type.e_kVector ||
             containedType == Type.e_kIncompleteTable ||
             containedType == Type.e_kIncompleteVector ||
             containedType == Type.e_kString ||	
             containedType == Type.e_kSparseTable ||
             containedType == Type.e_kSparseVector ||
			 containedType == Type.e_kList){
            return true;
        } else {
            return false;
        }
    }

    protected static boolean isLegalElement(Type containedType, AbstractDataType element) {
        // An illegal contained type throws instead of returning false, so callers see "Illegal
        // contained type" rather than "Illegal element".
        if(!isLegalContainedType(containedType)) throw new IllegalArgumentException("Illegal contained type");

        if ( element == null ){
            return false;
        }
        if ( element.getType() != containedType ) {
            return false;
        }
        
        return true;
    }

    private static boolean isLegalIdentifier(Integer identifier) {
        // Zero is a legal identifier; only null and negative values such as -1 are refused.
        return ( identifier != null && 0 <= identifier.getValue());
    }

    /**
     * Every constructor and deserialize go through here. All checks run before any field is
     * assigned, so a rejected call leaves the fields as they were.
     */
    private void initialize(Integer identifier, Type containedType, AbstractDataType element) {
        ensureLegalState(identifier,containedType,element);

        m_nIdentifier = identifier;
        m_element     = element;	
    }

    private static final Integer getSerializationVersion() { return m_knDataPackageSerializationVersion; }
}
