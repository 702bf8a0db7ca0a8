package mmc.cdl;

import mmc.broker.Communicator;

/**
 *
 */
public final class GlobalAttributeType
    extends AbstractDataType
{
    /**
     *
     */
    public GlobalAttributeType()
    {
        // Only name and description are validated. Fresh default values satisfy that check because
        // they are non-null.
        initialize(
            new Integer(),
            new String(),
            new String());
    }

    /**
     *
     */
    public GlobalAttributeType(
        Communicator r_cCommunicator)
    {
        deserialize(r_cCommunicator);
    }

    /**
     *
     */
    public GlobalAttributeType(
        Integer r_nIdentifier,
        String  r_sName,
        String  r_sDescription)
    {
        initialize(r_nIdentifier, r_sName, r_sDescription);
    }

    /**
     * Clones current instance. The result is a deep copy of the current instance; i.e., the
     * helpers and primitive data objects of the instance are cloned too. If a derived class
     * adds some data, it must implement clone().
     *
     * @return the copy of the current GlobalAttributeType
     */
    public Object clone()
    {
        GlobalAttributeType   cGlobalAttributeType;
        cGlobalAttributeType = (GlobalAttributeType)super.clone();
        // Re-initializes the shallow copy with cloned identifier, name and description, so the
        // clone shares none of them with this instance.
        cGlobalAttributeType.initialize(
            (Integer)getIdentifier().clone(),
            (String)getName().clone(),
            (String)getDescription().clone());
        return (Object)cGlobalAttributeType;
    }

    /**
     *
     */
    public void deserialize(
        Communicator r_cCommunicator)
    {
        CDLUtilities.ensureLegalCommunicator(r_cCommunicator);
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(r_cCommunicator, getType());
        CDLUtilities.ensureLegalSerializationVersionFromCommunicator(r_cCommunicator, getSerializationVersion()).getValue();
        // Java evaluates arguments left to right, so identifier, name and description are read in
        // that order. This matches the order serialize writes them.
        initialize(
            new Integer(r_cCommunicator),
            new String(r_cCommunicator),
            new String(r_cCommunicator));
    }

    /**
     * Compares with given object. The data and types of the objects' attributes must match.
     *
     * @param r_cObject object to compare with
     *
     * @return true if equal, false otherwise
     */
    public boolean equals(
        Object r_cObject)
    {
        if (this == r_cObject)
        {
            return true;
        }
        if (!super.equals(r_cObject))
        {
            return false;
        }
        if (!(r_cObject instanceof GlobalAttributeType))
        {
            return false;
        }
        GlobalAttributeType   cGlobalAttributeType = (GlobalAttributeType)r_cObject;
        if (!getType().equals(cGlobalAttributeType.getType()))
        {
            return false;
        }
        if (getIdentifier() == null ? cGlobalAttributeType.getIdentifier() != null : !getIdentifier().equals(cGlobalAttributeType.getIdentifier()))
        {
            return false;
        }
        if (!getName().equals(cGlobalAttributeType.getName()))
        {
            return false;
        }
        if (!getDescription().equals(cGlobalAttributeType.getDescription()))
        {
            return false;
        }
        return true;
    }

    /**
     *
     */
    public String getDescription()
    {
        return m_rDescription;
    }

    /**
     *
     */
    public Integer getIdentifier()
    {
        return m_rIdentifier;
    }

    /**
     *
     */
    public String getName()
    {
        return m_rName;
    }

    /**
     *
     */
    public Type getType()
    {
        return Type.e_kGlobalAttributeType;
    }

    /**
     *
     */
    public void serialize(
        Communicator r_cCommunicator)
    {
        CDLUtilities.ensureLegalCommunicator(r_cCommunicator);
        CDLUtilities.serializeEnumValue(r_cCommunicator, getType());
        getSerializationVersion().serialize(r_cCommunicator);
        // Field order must stay identifier, name, description to match deserialize.
        getIdentifier().serialize(r_cCommunicator);
        getName().serialize(r_cCommunicator);
        getDescription().serialize(r_cCommunicator);
    }

    /**
     * Composes a string of the public members of this class.
     *
     * @return string object representing current instance
     */
    public java.lang.String toString()
    {
        StringBuffer   cBuffer = new StringBuffer();
        cBuffer.append(getType());
        cBuffer.append(' ');
        cBuffer.append(getIdentifier());
        cBuffer.append(' ');
        cBuffer.append(getName());
        cBuffer.append(' ');
        cBuffer.append(getDescription());
        return cBuffer.toString();
    }

    /**
     * Ensures that state is legal.
     *
     * @param r_nIdentifier specified identifier
     * @param r_sName specified name
     * @param r_sDescription specified description
     */
    private static void ensureLegalState(
        Integer r_nIdentifier,
        String r_sName,
        String r_sDescription)
    {
        // The identifier is not validated. Only name and description must be non-null.
        if (!isLegalName(r_sName))
        {
            throw new IllegalArgumentException("Illegal name");
        }
        if (!isLegalDescription(r_sDescription))
        {
            throw new IllegalArgumentException("Illegal description");
        }
    }

    /**
     * Any string instance is a legal description.
     *
     * @param r_sDescription description to be checked
     *
     * @return true if string instance legal, false otherwise
     */
    private static boolean isLegalDescription(
        String r_sDescription)
    {
        return (r_sDescription != null);
    }

    /**
     * Any string instance is a legal name.
     *
     * @param r_sName name to be checked
     *
     * @return true if string instance legal, false otherwise
     */
    private static boolean isLegalName(
        String r_sName)
    {
        return (r_sName != null);
    }

    /**
     * Initialization.
     *
     * @param r_nIdentifier specified identifier
     * @param r_sName specified name
     * @param r_sDescription specified description
     */
    private void initialize(
        Integer r_nIdentifier,
        String  r_sName,
        String  r_sDescription)
    {
        // check state
        ensureLegalState(r_nIdentifier, r_sName, r_sDescription);
        // store data
        m_rIdentifier = r_nIdentifier;
        // Values are stored by reference, not copied.
        m_rName = r_sName;
        m_rDescription = r_sDescription;
    }

    /**
     * Gets serialization version.
     *
     * @return serialization version
     */
    private static final Integer getSerializationVersion()
    {
        return m_knGlobalAttributeTypeSerializationVersion;
    }

    /**
     * Attributes.
     *
     */
    private Integer m_rIdentifier;
    private String  m_rName;
    private String  m_rDescription;
    /**
     * Serialization versions.
     *
     */
    private static final Integer   m_knGlobalAttributeTypeSerializationVersion = new Integer(0);
}
