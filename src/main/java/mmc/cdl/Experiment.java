package mmc.cdl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import mmc.broker.Communicator;

/**
 * An Experiment holds an experiment's identifiers, name and description, together with the identifiers of its
 * child experiments and of the tables that are based on it.
 */
public final class Experiment
extends AbstractDataType
{
    /**
     * Creates a prototype instance whose state can be set later.
     */
    public Experiment()
    {
        // The prototype starts with default values and zero-length arrays, so both identifier
        // lists start empty and the counts read back as zero.
        initialize(new Integer(),
                   new Integer(),
                   new Integer(),
                   new Integer(),
                   new String(),
                   new String(),
                   new Integer(),
                   new Integer[0],
                   new Integer(),
                   new Integer[0]);
    }

    /**
     * Creates an Experiment instance whose state is obtained by deserializing <i>rCommunicator</i>.
     * @param rCommunicator               communication link to obtain instance from
     */
    public Experiment(Communicator rCommunicator)
    {
        // The whole state comes from the stream; the instance initializer has already created the
        // two lists that initialize() clears and fills.
        deserialize(rCommunicator);
    }

    /**
     * Creates an Experiment instance whose state is based on given parameters.
     * @param rIdentifier               experiment identifier
     * @param rParentIdentifier         parent (raw data file or experiment) identifier of this experiment
     * @param rFamilyIdentifier         family identifier of this experiment
     * @param rTypeIdentifier           experiment type identifier
     * @param rName                     name of experiment
     * @param rDescription              short human-readable description of experiment
     * @param rNumberOfChildIdentifiers number of child experiments that use this experiment as the direct source of their data
     * @param akChildIdentifiers        array of child identifiers (array is copied)
     * @param rNumberOfTableIdentifiers number of tables whose contents are based on this experiment
     * @param akTableIdentifiers        array of table identifiers (array is copied)
     */
    public Experiment(Integer rIdentifier,
                      Integer rParentIdentifier,
                      Integer rFamilyIdentifier,
                      Integer rTypeIdentifier,
                      String rName,
                      String rDescription,
                      Integer rNumberOfChildIdentifiers,
                      Integer[] akChildIdentifiers,
                      Integer rNumberOfTableIdentifiers,
                      Integer[] akTableIdentifiers)
    {
        // The count arguments are not stored; the counts reported later are the sizes of the
        // copied arrays. For example, a child count of 5 with a two-element array gives
        // getNumberOfChildIdentifiers() of 2.
        initialize(rIdentifier,
                   rParentIdentifier,
                   rFamilyIdentifier,
                   rTypeIdentifier,
                   rName,
                   rDescription,
                   rNumberOfChildIdentifiers,
                   akChildIdentifiers,
                   rNumberOfTableIdentifiers,
                   akTableIdentifiers);
    }

    /**
     * Creates a deep-copy of this instance and returns it.
     * @return a deep-copy of this instance
     */
    public Object clone()
    {
        // super.clone() copies field references, so every member is replaced below to keep the
        // clone from sharing state with this instance.
        Experiment rClone = (Experiment) super.clone();

        rClone.m_rIdentifier = (Integer) m_rIdentifier.clone();
        rClone.m_rParentIdentifier = (Integer) m_rParentIdentifier.clone();
        rClone.m_rFamilyIdentifier = (Integer) m_rFamilyIdentifier.clone();
        rClone.m_rTypeIdentifier = (Integer) m_rTypeIdentifier.clone();
        rClone.m_rName = (String) m_rName.clone();
        rClone.m_rDescription = (String) m_rDescription.clone();
                
        // A new list keeps identifiers added to or removed from the clone out of the original. The
        // Integer elements themselves are added as they are, not cloned.
        rClone.m_rChildIdentifierList = new ArrayList();
        for (Iterator rIterator = m_rChildIdentifierList.iterator(); rIterator.hasNext();)
                {
                    rClone.m_rChildIdentifierList.add(((Integer) rIterator.next()));
                }

        rClone.m_rTableIdentifierList = new ArrayList();
        for (Iterator rIterator = m_rTableIdentifierList.iterator(); rIterator.hasNext();)
                {
                    rClone.m_rTableIdentifierList.add(((Integer) rIterator.next()));
                }
        
        return rClone;
    }

    /**
     * Reads the information necessary to reconstruct an instance of this class from the given <i>rCommunicator</i>
     * and forwards on that information to complete initialization.
     * @param rCommunicator           communication link from which information is to be read
     * @exception CommunicationError  if an error occurs
     * @exception CDLException        if an error occurs
     */
    public void deserialize(Communicator rCommunicator)
    {
        // The type tag and the serialization version are checked before any field is read, so a
        // stream that holds a different type or version is rejected before any state changes.
        CDLUtilities.ensureLegalCommunicator(rCommunicator);
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(rCommunicator, getType());
        CDLUtilities.ensureLegalSerializationVersionFromCommunicator(rCommunicator, getSerializationVersion()).getValue();

        // Fields are read in exactly the order serialize() writes them; reordering either method
        // alone breaks the stream format.
        Integer rIdentifier = new Integer(rCommunicator);
        Integer rParentIdentifier = new Integer(rCommunicator);
        Integer rFamilyIdentifier = new Integer(rCommunicator);
        Integer rTypeIdentifier = new Integer(rCommunicator);
        String rName = new String(rCommunicator);
        String rDescription = new String(rCommunicator);
        // Each identifier list is preceded by its own count. The child list must be read
        // completely before the table count, because the table count follows the last child
        // identifier.
        Integer rNumberOfChildIdentifiers = new Integer(rCommunicator);

        Integer[] akChildIdentifiers = deserializeIdentifiers(rCommunicator, rNumberOfChildIdentifiers);

        Integer rNumberOfTableIdentifiers = new Integer(rCommunicator);
        Integer[] akTableIdentifiers = deserializeIdentifiers(rCommunicator, rNumberOfTableIdentifiers);

        initialize(rIdentifier,
                   rParentIdentifier,
                   rFamilyIdentifier,
                   rTypeIdentifier,
                   rName,
                   rDescription,
                   rNumberOfChildIdentifiers,
                   akChildIdentifiers,
                   rNumberOfTableIdentifiers,
                   akTableIdentifiers);
    }

    /**
     * Reads <i>rCount</i> identifiers from <i>rCommunicator</i>, growing the result as identifiers arrive.
     * @param rCommunicator           communication link from which identifiers are to be read
     * @param rCount                  number of identifiers to read
     * @return array of identifiers read
     * @exception IllegalArgumentException if <i>rCount</i> is negative
     */
    private static Integer[] deserializeIdentifiers(Communicator rCommunicator, Integer rCount)
    {
        // A negative count is rejected because the loop below stops only when the index equals the
        // count. Zero gives an empty array, and a count of 3 reads three identifiers in stream
        // order.
        int nCount = rCount.getValue();
        if (nCount < 0)
        {
            throw new IllegalArgumentException("Illegal number of identifiers");
        }

        java.util.List rIdentifierList = new ArrayList();
        for (int nIndex = 0; nIndex != nCount; ++nIndex)
        {
            rIdentifierList.add(new Integer(rCommunicator));
        }
        return (Integer[]) rIdentifierList.toArray(new Integer[rIdentifierList.size()]);
    }

    /**
     * Validation hook for the state of an Experiment; currently every state is accepted.
     * @param rIdentifier               experiment identifier
     * @param rParentIdentifier         parent (raw data file or experiment) identifier of this experiment
     * @param rFamilyIdentifier         family identifier of this experiment
     * @param rTypeIdentifier           experiment type identifier
     * @param rName                     name of experiment
     * @param rDescription              short human-readable description of experiment
     * @param rNumberOfChildIdentifiers number of child experiments that use this experiment as the direct source of their data
     * @param akChildIdentifiers        array of child identifiers
     * @param rNumberOfTableIdentifiers number of tables whose contents are based on this experiment
     * @param akTableIdentifiers        array of table identifiers
     */
    private static void ensureLegalState(Integer rIdentifier,
                                         Integer rParentIdentifier,
                                         Integer rFamilyIdentifier,
                                         Integer rTypeIdentifier,
                                         String rName,
                                         String rDescription,
                                         Integer rNumberOfChildIdentifiers,
                                         Integer[] akChildIdentifiers,
                                         Integer rNumberOfTableIdentifiers,
                                         Integer[] akTableIdentifiers)
    {
    }

    /**
     * Determines whether <i>rAnObject</i> is value equivalent to this instance.
     * @param rAnObject                 any object
     * @return true if and only if <i>rAnObject</i> is value equivalent to this instance
     */
    public boolean equals(Object rAnObject)
    {
        // Identity is checked first, then the base-class comparison, and only then is the argument
        // cast to Experiment.
        if (this == rAnObject)
        {
            return true;
        }
        else if (!super.equals(rAnObject))
        {
            return false; // Trivial comparison has failed
        }
        else if (!(rAnObject instanceof Experiment))
        {
            return false; // Object is not of this type
        }

        Experiment rAnExperiment = (Experiment) rAnObject;

        if (!getType().equals(rAnExperiment.getType()))
        {
            return false; // Type does not compare
        }
        else if (!getSerializationVersion().equals(getSerializationVersion()))
        {
            return false; // Serialization version does not compare
        }
        else if (!getIdentifier().equals(rAnExperiment.getIdentifier()))
        {
            return false; // Member does not compare
        }
        else if (!getParentIdentifier().equals(rAnExperiment.getParentIdentifier()))
        {
            return false; // Member does not compare
        }
        else if (!getFamilyIdentifier().equals(rAnExperiment.getFamilyIdentifier()))
        {
            return false; // Member does not compare
        }
        else if (!getTypeIdentifier().equals(rAnExperiment.getTypeIdentifier()))
        {
            return false; // Member does not compare
        }
        else if (!getName().equals(rAnExperiment.getName()))
        {
            return false; // Member does not compare
        }
        else if (!getDescription().equals(rAnExperiment.getDescription()))
        {
            return false; // Member does not compare
        }
        else if (!getNumberOfChildIdentifiers().equals(rAnExperiment.getNumberOfChildIdentifiers()))
        {
            return false; // Member does not compare
        }
        else
        {
            // The counts were found equal just above, so the right-hand iterator cannot run out
            // before the left one does.
            for (Iterator rLeftIterator = m_rChildIdentifierList.iterator(), rRightIterator = rAnExperiment.m_rChildIdentifierList.iterator(); rLeftIterator.hasNext();)
            {
                if (!((Integer) rLeftIterator.next()).equals(((Integer) rRightIterator.next())))
                {
                    return false; // Member does not compare
                }
            }
        }
        // Reached only when every child identifier matched; table identifiers are compared the
        // same way, count first and then element by element in order.
        if (!getNumberOfTableIdentifiers().equals(rAnExperiment.getNumberOfTableIdentifiers()))
        {
            return false; // Member does not compare
        }
        else
        {
            for (Iterator rLeftIterator = m_rTableIdentifierList.iterator(), rRightIterator = rAnExperiment.m_rTableIdentifierList.iterator(); rLeftIterator.hasNext();)
            {
                if (!((Integer) rLeftIterator.next()).equals(((Integer) rRightIterator.next())))
                {
                    return false; // Member does not compare
                }
            }
        }

        return true;
    }

    /**
     * Returns the child identifier as indicated by <i>rIndex</i>.
     * @param rIndex                       array index
     * @return child experiment identifier
     * @exception ArrayIndexOutOfBoundsException if <i>rIndex</i> selects an array element outside the interval [0, <i>rNumberOfChildIdentifiers</i>)
     */
    public Integer getChildIdentifier(Integer rIndex)
    {
        // The index is checked against the current list size before get(), so an out-of-range
        // index fails there rather than inside the list.
        CDLUtilities.ensureLegalIndex(getNumberOfChildIdentifiers(), rIndex);
        return (Integer) m_rChildIdentifierList.get(rIndex.getValue());
    }

    /**
     * Gets the experiment description.
     * @return experiment description
     */
    public String getDescription()
    {
        return m_rDescription;
    }

    /**
     * Gets the experiment family identifier.
     * @return experiment family identifier
     */
    public Integer getFamilyIdentifier()
    {
        return m_rFamilyIdentifier;
    }

    /**
     * Gets the experiment identifier.
     * @return experiment identifier
     */
    public Integer getIdentifier()
    {
        return m_rIdentifier;
    }

    /**
     * Gets the experiment name.
     * @return experiment name
     */
    public String getName()
    {
        return m_rName;
    }

    /**
     * Gets the number of child experiments to this experiment.
     * @return number of child experiments
     */
    public Integer getNumberOfChildIdentifiers()
    {
        // A new Integer is built from the list size on each call, so callers compare counts with
        // equals() rather than by reference.
        return new Integer(m_rChildIdentifierList.size());
    }

    /**
     * Gets the number of tables whose contents are based on this experiment.
     * @return number of table identifiers
     */
    public Integer getNumberOfTableIdentifiers()
    {
        return new Integer(m_rTableIdentifierList.size());
    }

    /**
     * Gets the experiment parent identifier.
     * This is the identifier of a raw data file or the experiment of which this experiment is a child.
     * @return experiment parent identifier
     */
    public Integer getParentIdentifier()
    {
        return m_rParentIdentifier;
    }

    /**
     * Returns the table identifier as indicated by <i>rIndex</i>.
     * @param rIndex                       array index
     * @return table identifier
     * @exception ArrayIndexOutOfBoundsException if <i>rIndex</i> selects an array element outside the interval [0, <i>rNumberOfTableIdentifiers</i>)
     */
    public Integer getTableIdentifier(Integer rIndex)
    {
        // The table index is checked against the current table list size, in the same way as child
        // indexes.
        CDLUtilities.ensureLegalIndex(getNumberOfTableIdentifiers(), rIndex);
        return (Integer) m_rTableIdentifierList.get(rIndex.getValue());
    }

    /**
     * Returns the object <code>Type</code> corresponding to this class.
     * @return the object <code>Type</code> corresponding to this class
     */
    public Type getType()
    {
        return Type.e_kExperiment;
    }

    /**
     * Gets the experiment type identifier.
     * @return experiment type identifier
     */
    public Integer getTypeIdentifier()
    {
        return m_rTypeIdentifier;
    }

    /**
     * Initializes the instance for the first time.
     * @param rIdentifier               experiment identifier
     * @param rParentIdentifier         parent (raw data file or experiment) identifier of this experiment
     * @param rFamilyIdentifier         family identifier of this experiment
     * @param rTypeIdentifier           experiment type identifier
     * @param rName                     name of experiment
     * @param rDescription              short human-readable description of experiment
     * @param rNumberOfChildIdentifiers number of child experiments
     * @param akChildIdentifiers        array of child identifiers (array is copied)
     * @param rNumberOfTableIdentifiers number of tables whose contents are based on this experiment
     * @param akTableIdentifiers        array of table identifiers (array is copied)
     */
    private void initialize(Integer rIdentifier,
                            Integer rParentIdentifier,
                            Integer rFamilyIdentifier,
                            Integer rTypeIdentifier,
                            String rName,
                            String rDescription,
                            Integer rNumberOfChildIdentifiers,
                            Integer[] akChildIdentifiers,
                            Integer rNumberOfTableIdentifiers,
                            Integer[] akTableIdentifiers)
    {
        // State is checked before any field is assigned; when the check throws, the fields and
        // lists keep their previous contents.
        ensureLegalState(rIdentifier, rParentIdentifier, rFamilyIdentifier, rTypeIdentifier, rName, rDescription, rNumberOfChildIdentifiers, akChildIdentifiers, rNumberOfTableIdentifiers, akTableIdentifiers);

        m_rIdentifier = rIdentifier;
        m_rParentIdentifier = rParentIdentifier;
        m_rFamilyIdentifier = rFamilyIdentifier;
        m_rTypeIdentifier = rTypeIdentifier;
        m_rName = rName;
        m_rDescription = rDescription;
        // The lists are cleared and refilled rather than replaced. This depends on the instance
        // initializer having created them before any constructor body calls initialize().
        m_rChildIdentifierList.clear();
        // addAll copies the array references into the list, so later changes to the caller's array
        // do not reach this instance.
        m_rChildIdentifierList.addAll(Arrays.asList(akChildIdentifiers));
        m_rTableIdentifierList.clear();
        m_rTableIdentifierList.addAll(Arrays.asList(akTableIdentifiers));
    }

    /**
     * Writes the serialized form of this object to the given <i>rCommunicator</i>.
     * @param rCommunicator               communication link to which information is to be written
     * @exception CommunicationError      if an error occurs
     */
    public void serialize(Communicator rCommunicator)
    {
        // The layout is: type tag, serialization version, the scalar fields, then the child count
        // with its identifiers, then the table count with its identifiers. deserialize() reads it
        // back in this order.
        CDLUtilities.ensureLegalCommunicator(rCommunicator);
        CDLUtilities.serializeEnumValue(rCommunicator, getType());

        getSerializationVersion().serialize(rCommunicator);

        getIdentifier().serialize(rCommunicator);
        getParentIdentifier().serialize(rCommunicator);
        getFamilyIdentifier().serialize(rCommunicator);
        getTypeIdentifier().serialize(rCommunicator);
        getName().serialize(rCommunicator);
        getDescription().serialize(rCommunicator);
        // The count written here is the list size, so it always matches the number of identifiers
        // that follow.
        getNumberOfChildIdentifiers().serialize(rCommunicator);
        for (Iterator rIterator = m_rChildIdentifierList.iterator(); rIterator.hasNext();)
        {
            ((Integer) rIterator.next()).serialize(rCommunicator);
        }
        getNumberOfTableIdentifiers().serialize(rCommunicator);
        for (Iterator rIterator = m_rTableIdentifierList.iterator(); rIterator.hasNext();)
        {
            ((Integer) rIterator.next()).serialize(rCommunicator);
        }
    }

    /**
     * Converts this instance into a <code>String</code>.
     * @return a <code>String</code> representation of this instance
     */
    public java.lang.String toString()
    {
        // Fields are separated by single spaces and follow the serialized order, so two children 7
        // and 9 with no tables end as "2 7 9 0".
        StringBuffer rRepresentation = new StringBuffer();

        rRepresentation.append(getType());
        rRepresentation.append(' ');
        rRepresentation.append(getSerializationVersion());
        rRepresentation.append(' ');
        rRepresentation.append(getIdentifier());
        rRepresentation.append(' ');
        rRepresentation.append(getParentIdentifier());
        rRepresentation.append(' ');
        rRepresentation.append(getFamilyIdentifier());
        rRepresentation.append(' ');
        rRepresentation.append(getTypeIdentifier());
        rRepresentation.append(' ');
        rRepresentation.append(getName());
        rRepresentation.append(' ');
        rRepresentation.append(getDescription());
        rRepresentation.append(' ');
        rRepresentation.append(getNumberOfChildIdentifiers());
        for (Iterator rIterator = m_rChildIdentifierList.iterator(); rIterator.hasNext();)
        {
            rRepresentation.append(' ');
            rRepresentation.append((Integer) rIterator.next());
        }
        rRepresentation.append(' ');
        rRepresentation.append(getNumberOfTableIdentifiers());
        for (Iterator rIterator = m_rTableIdentifierList.iterator(); rIterator.hasNext();)
        {
            rRepresentation.append(' ');
            rRepresentation.append((Integer) rIterator.next());
        }

        return rRepresentation.toString();
    }

    /**
     * Returns the <code>Integer</code> object indicating the serialization version for this class.
     * @return the <code>Integer</code> object indicating the serialization version for this class
     */
    private static final Integer getSerializationVersion()
    {
        return m_knExperimentSerializationVersion;
    }

    private Integer m_rIdentifier;
    private Integer m_rParentIdentifier;
    private Integer m_rFamilyIdentifier;
    private Integer m_rTypeIdentifier;
    private String m_rName;
    private String m_rDescription;
    private java.util.List m_rChildIdentifierList;
    private java.util.List m_rTableIdentifierList;

    // Serialization version

    private static final Integer m_knExperimentSerializationVersion = new Integer(0);

    // Both identifier lists start out empty
    {
        // Instance initializers run before constructor bodies, so both lists exist before the
        // first call to initialize() clears them.
        m_rChildIdentifierList = new ArrayList();
        m_rTableIdentifierList = new ArrayList();
    }
}
