package mmc.cdl;

import mmc.broker.Communicator;
import mmc.ui.navigator.ExperimentType;

/**
 * Represents the CDL <tt>Function</tt> instance.
 */
public final class Function
extends AbstractDataType
{
    /**
     * Creates a prototype instance whose state can be set later.
     */
    public Function()
    {
        // The unused server identifier is not a chain delimiter, so this prototype is treated as a
        // full function with a default version and experiment type.
        initialize(ServerIdentifier.e_kUnusedServerIdentifier,
                   new VersionNumber(),
                   ExperimentType.e_kInvalidExperimentType);
    }

    /**
     * Creates a <tt>Function</tt> instance whose state is obtained by deserializing <i>rCommunicator</i>.
     * @param rCommunicator               communication link to obtain instance from
     * @exception CDLException             if an error occurs
     */
    public Function(Communicator rCommunicator)
    {
        deserialize(rCommunicator);
    }

    /**
     * Creates a <tt>Function</tt> instance whose state is based on given parameters.
     * @param rIdentifier                  server identifier
     * @param rVersion                     server version
     * @param rExperimentType              experiment type
     * @exception IllegalArgumentException if any illegal value is provided
     */
    public Function(ServerIdentifier rIdentifier,
                    VersionNumber rVersion,
                    ExperimentType rExperimentType)
    {
        initialize(rIdentifier, rVersion, rExperimentType);
    }

    /**
     * Creates a deep-copy of this instance and returns it.
     * @return a deep-copy of this instance
     */
    public Object clone()
    {
        // Only the version is replaced. The server identifier and experiment type references are
        // shared with the original.
        Function rClone = (Function) super.clone();

        rClone.m_serverVersion = (VersionNumber) m_serverVersion.clone();

        return(rClone);
    }

    /**
     * Reads the information necessary to reconstruct an instance of this class from the given <i>rCommunicator</i>
     * and forwards on that information to complete initialization.
     * @param rCommunicator               communication link from which information is to be read
     * @exception CommunicationError      if an error occurs
     * @exception CDLException             if an error occurs
     */
    public void deserialize(Communicator rCommunicator)
    {
        // Only the type tag is checked here. No serialization version is written or read for
        // Function.
        CDLUtilities.ensureLegalCommunicator(rCommunicator);
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(rCommunicator, getType());

        // The server identifier is read first because it decides whether a version and experiment
        // type follow it on the stream.
        ServerIdentifier rIdentifier = ServerIdentifier.enumOf(new Integer(rCommunicator).getValue());
        // These defaults are kept for chain delimiters, so after deserializing, a chain function
        // has a default version and the experiment type mapped from a default Integer.
        VersionNumber rVersion = new VersionNumber();
        Integer kExperimentType = new Integer();

        // Chain delimiters carry no version or experiment type on the wire
        if (!isChain(rIdentifier))
        {
            rVersion = new VersionNumber(rCommunicator);
            kExperimentType = new Integer(rCommunicator);
        }

        // When enumOf yields null for either enum, initialize() rejects it with
        // IllegalArgumentException.
        initialize(rIdentifier,
                   rVersion,
                   ExperimentType.enumOf(kExperimentType.getValue()));
    }

    /**
     * Determines whether <i>rAnObject</i> is value equivalent to this instance.
     * @param rAnObject any object
     * @return true if and only if <i>rAnObject</i> is value equivalent to this instance
     */
    public boolean equals(Object rAnObject)
    {
        if (this == rAnObject)
        {
            return true;
        }
        else if (!super.equals(rAnObject))
        {
            return false; // Trivial comparison has failed
        }
        else if (!(rAnObject instanceof Function))
        {
            return false; // Object is not of this type
        }

        Function rFunction = (Function) rAnObject;

        if (!getType().equals(rFunction.getType()))
        {
            return false;
        }
        else if (!getServerIdentifier().equals(rFunction.getServerIdentifier()))
        {
            return(false);
        }
        else if (!isChain(getServerIdentifier()))
        {
            if (!getVersionNumber().equals(rFunction.getVersionNumber()))
            {
                return(false);
            }
            else if (!getExperimentType().equals(rFunction.getExperimentType()))
            {
                return(false);
            }
        }

        return(true);
    }

    /**
     * Gets the experiment type of this function.
     * @return experiment type
     */
    public ExperimentType getExperimentType()
    {
        return(m_experimentType);
    }

    /**
     * Get server identifier of this function.
     * @return server identifier
     */
    public ServerIdentifier getServerIdentifier()
    {
        return(m_serverIdentifier);
    }

    /**
     * Returns the object <code>Type</code> corresponding to this class.
     *
     * @return the object <code>Type</code> corresponding to this class
     */
    public Type getType()
    {
        return Type.e_kFunction;
    }

    /**
     * Gets the server version associated with this function.
     * @return version of the server associated with this function
     */
    public VersionNumber getVersionNumber()
    {
        return(m_serverVersion);
    }

    /**
     * Writes the serialized form of this object to the given <i>rCommunicator</i>.
     * @param rCommunicator               communication link to which information is to be written
     * @exception CommunicationError      if an error occurs
     */
    public void serialize(Communicator rCommunicator)
    {
        CDLUtilities.ensureLegalCommunicator(rCommunicator);
        CDLUtilities.serializeEnumValue(rCommunicator, getType());

        (new Integer(getServerIdentifier().getValue())).serialize(rCommunicator);

        // This check must match the one in deserialize(). Writing the version for a chain
        // delimiter would shift every later field for the reader.
        if (!isChain(getServerIdentifier()))
        {
            getVersionNumber().serialize(rCommunicator);
            (new Integer(getExperimentType().getValue())).serialize(rCommunicator);
        }
    }

    /**
     * Converts this instance into a <code>String</code>.
     * @return a <code>String</code> representation of this instance
     */
    public java.lang.String toString()
    {
        StringBuffer rRepresentation = new StringBuffer();

        rRepresentation.append(getType());

        rRepresentation.append(" ");
        rRepresentation.append(getServerIdentifier());

        // Chain delimiters print only the type and server identifier, matching what is serialized
        // for them.
        if (!isChain(getServerIdentifier()))
        {
            rRepresentation.append(" ");
            rRepresentation.append(getVersionNumber());

            rRepresentation.append(" ");
            rRepresentation.append(getExperimentType());
        }

        return(rRepresentation.toString());
    }

    /**
     * Ensures that <i>rServerIdentifier</i>, <i>rServerVersion</i> and <i>rExperimentType</i>
     * collectively constitute a legal state.
     * @param rServerIdentifier            server identifier
     * @param rServerVersion               server version
     * @param rExperimentType              experiment type
     * @exception IllegalArgumentException if state for any of the data members is illegal
     */
    private static void ensureLegalState(ServerIdentifier rServerIdentifier,
                                         VersionNumber rServerVersion,
                                         ExperimentType rExperimentType)
    {
        if (!isLegalServerIdentifier(rServerIdentifier))
        {
            throw new IllegalArgumentException("Illegal server identifier");
        }
        else if (!isLegalServerVersion(rServerVersion))
        {
            throw new IllegalArgumentException("Illegal server version");
        }
        else if (!isLegalExperimentType(rExperimentType))
        {
            throw new IllegalArgumentException("Illegal experiment type");
        }
    }

    /**
     * Determines whether <i>rServerIdentifier</i> is considered to be part of a chain of functions.
     * @param rServerIdentifier            server identifier in question
     * @return true if and only if <i>rServerIdentifier</i> is part of a function chain
     */
    private static boolean isChain(ServerIdentifier rServerIdentifier)
    {
        // Reference comparison is used here, so the delimiters must be the same constant objects
        // that enumOf() returns.
        return((rServerIdentifier == ServerIdentifier.e_kBeginServerChain)
               || (rServerIdentifier == ServerIdentifier.e_kEndServerChain));
    }

    /**
     * Determines whether <i>rExperimentType</i> is a legal experiment type.
     * @param rExperimentType              experiment type in question
     * @return true if and only if <i>rExperimentType</i> is a legal experiment type
     */
    private static boolean isLegalExperimentType(ExperimentType rExperimentType)
    {
        return(rExperimentType != null);
    }

    /**
     * Determines whether <i>rServerIdentifier</i> is a legal server identifier.
     * @param rServerIdentifier            server identifier in question
     * @return true if and only if <i>rServerIdentifier</i> is a legal server identifier
     */
    private static boolean isLegalServerIdentifier(ServerIdentifier rServerIdentifier)
    {
        return(rServerIdentifier != null);
    }

    /**
     * Determines whether <i>rServerVersion</i> represents a legal server version.
     * @param rServerVersion               server version in question
     * @return true if and only if <i>rServerVersion</i> represents a legal server version
     */
    private static boolean isLegalServerVersion(VersionNumber rServerVersion)
    {
        return(rServerVersion != null);
    }

    /**
     * Initializes the instance for the first time.
     * @param rServerIdentifier         server identifier
     * @param rServerVersion            server version
     * @param rExperimentType           experiment type
     * @exception IllegalArgumentException if any illegal value is provided
     */
    private void initialize(ServerIdentifier rServerIdentifier,
                            VersionNumber rServerVersion,
                            ExperimentType rExperimentType)
    {
        // Each argument is checked for null before any field is assigned, so a failed check leaves
        // the previous state unchanged.
        ensureLegalState(rServerIdentifier, rServerVersion, rExperimentType);

        m_serverIdentifier = rServerIdentifier;
        m_serverVersion = rServerVersion;
        m_experimentType = rExperimentType;
    }

    /**
     * Returns the <code>Integer</code> object indicating the serialization version for this class.
     *
     * @return the <code>Integer</code> object indicating the serialization version for this class
     */
    private static final Integer getSerializationVersion()
    {
        return m_knFunctionSerializationVersion;
    }

    private ServerIdentifier m_serverIdentifier;
    private VersionNumber m_serverVersion;
    private ExperimentType m_experimentType;

    // Serialization version

    private static final Integer m_knFunctionSerializationVersion = new Integer(0);
}
