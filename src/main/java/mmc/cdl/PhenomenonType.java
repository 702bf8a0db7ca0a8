/*
 * Holds a phenomenon type record: a non-negative identifier, a name, a description, creation and
 * modification dates, a user name, and four sets of non-negative identifiers. It also moves that
 * record to and from a Communicator stream. The default constructor, the full constructor and
 * deserialize all pass through initialize. initialize calls ensureLegalState first, so a rejected
 * input throws IllegalArgumentException before any field changes. serialize writes a type tag, a
 * version, the six scalar fields and then each set as a count followed by its members; deserialize
 * reads the same sequence back in the same order, so the two must be changed together.
 */
package mmc.cdl;

import java.util.ArrayList;
import java.util.TreeSet;

import mmc.broker.Communicator;

/**
 * Integer and String here resolve to this package's own types, not java.lang's. That is why values
 * are built from a Communicator and are read through getValue and serialize.
 */
public abstract class PhenomenonType
    extends AbstractDataType
{

    /**
     * Never negative once set, because every path that assigns it goes through
     * isLegalPhenomenonTypeIdentifier.
     */
    private      Integer          m_nPhenomenonTypeIdentifier;
    /**
     * These five strings must be non-null; their content is never checked.
     */
    private      String           m_sPhenomenonTypeName;
    private      String           m_sPhenomenonTypeDescription;
    private      String           m_sCreationDate;
    private      String           m_sModificationDate;
    private      String           m_sUserName;
    /**
     * The four sets are created with the object and are replaced only in clone, so initialize and
     * the setters refill them in place. Being TreeSets, they drop repeated identifiers and iterate
     * in sorted order.
     */
    private      TreeSet          m_cnInstanceIdentifiers = new TreeSet();
    private      TreeSet          m_cnFamilyIdentifiers = new TreeSet();
    private      TreeSet          m_cnClassifierIdentifiers = new TreeSet();
    private      TreeSet          m_cnGlobalAttributeIdentifiers = new TreeSet();
    /**
     * Written by serialize right after the type tag, and deserialize requires the stream to carry
     * the same value; it is 0 and shared by every instance.
     */
    private static final Integer  m_knSerializationVersion = new Integer(0);

    /**
     * Builds a legal empty record: identifier 0, empty strings, and four counts of 0 each paired
     * with a null array. The areLegal checks accept a null array only when its count is 0.
     */
    public PhenomenonType()
    {
        initialize(
            new Integer(0),
            new String(),
            new String(),
            new String(),
            new String(),
            new String(),
            new Integer(0),
            null,
            new Integer(0),
            null,
            new Integer(0),
            null,
            new Integer(0),
            null);
    }

    /**
     * Each set is passed as a count plus an array. The count must equal the array length, or be 0
     * when the array is null; otherwise initialize throws IllegalArgumentException.
     */
    public PhenomenonType(Integer phenomenonTypeIdentifier, String phenomenonTypeName,
                             String phenomenonTypeDescription, String creationDate, String modificationDate, String userName, Integer nInstanceIdentifiers,
                             Integer[] instanceIdentifiers, Integer nFamilyIdentifiers, Integer[] familyIdentifiers, Integer nClassifierIdentifiers,
                             Integer[] classifierIdentifiers, Integer nGlobalAttributeIdentifiers, Integer[] globalAttributeIdentifiers)
    {
        initialize(phenomenonTypeIdentifier, phenomenonTypeName, phenomenonTypeDescription,
                   creationDate, modificationDate, userName, nInstanceIdentifiers, instanceIdentifiers,
                   nFamilyIdentifiers, familyIdentifiers, nClassifierIdentifiers, classifierIdentifiers,
                   nGlobalAttributeIdentifiers, globalAttributeIdentifiers);
    }

    /**
     * The field initializers for the four sets run before this body, so the sets are non-null when
     * initialize clears them.
     */
    public PhenomenonType(Communicator communicator)
    {
        deserialize(communicator);
    }

    /**
     * super.clone() copies field references, so each field is then replaced by its own clone. This
     * keeps the copy and the original from sharing a TreeSet, and a change to one object's sets
     * does not show in the other. TreeSet.clone is shallow, so the Integer elements inside the
     * sets are still shared.
     */
    public Object clone()
    {
        PhenomenonType clonePhenomenonType = (PhenomenonType)super.clone();
        clonePhenomenonType.m_nPhenomenonTypeIdentifier = (Integer)m_nPhenomenonTypeIdentifier.clone();
        clonePhenomenonType.m_sPhenomenonTypeName = (String)m_sPhenomenonTypeName.clone();
        clonePhenomenonType.m_sPhenomenonTypeDescription = (String)m_sPhenomenonTypeDescription.clone();
        clonePhenomenonType.m_sCreationDate = (String)m_sCreationDate.clone();
        clonePhenomenonType.m_sModificationDate = (String)m_sModificationDate.clone();
        clonePhenomenonType.m_sUserName = (String)m_sUserName.clone();

        clonePhenomenonType.m_cnInstanceIdentifiers = (TreeSet)m_cnInstanceIdentifiers.clone();
        clonePhenomenonType.m_cnInstanceIdentifiers.addAll(m_cnInstanceIdentifiers);

        clonePhenomenonType.m_cnFamilyIdentifiers = (TreeSet)m_cnFamilyIdentifiers.clone();
        clonePhenomenonType.m_cnFamilyIdentifiers.addAll(m_cnFamilyIdentifiers);

        clonePhenomenonType.m_cnClassifierIdentifiers = (TreeSet)m_cnClassifierIdentifiers.clone();
        clonePhenomenonType.m_cnClassifierIdentifiers.addAll(m_cnClassifierIdentifiers);

        clonePhenomenonType.m_cnGlobalAttributeIdentifiers = (TreeSet)m_cnGlobalAttributeIdentifiers.clone();
        clonePhenomenonType.m_cnGlobalAttributeIdentifiers.addAll(m_cnGlobalAttributeIdentifiers);

        return clonePhenomenonType;
    }

    /**
     * The three CDLUtilities checks run before any field is read: the second compares the stream's
     * type tag with getType(), the third compares its version with getSerializationVersion().
     * Every later read must stay in the same order as the writes in serialize. All values go into
     * locals and reach the fields only through initialize, so if validation fails the fields keep
     * their earlier values, although the stream has already been consumed.
     */
    public void deserialize(Communicator communicator)
    {
        CDLUtilities.ensureLegalCommunicator(communicator);
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, getType());
        CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator, getSerializationVersion()).getValue();
        Integer phenomenonTypeIdentifier = new Integer(communicator);
        String phenomenonTypeName = new String(communicator);
        String phenomenonTypeDescription = new String(communicator);
        String creationDate = new String(communicator);
        String modificationDate = new String(communicator);
        String userName = new String(communicator);

        // Each set arrives as a count followed by that many identifiers. The count is kept and
        // passed on so that ensureLegalState can compare it with the array length.
        Integer nInstanceIdentifiers = new Integer(communicator);
        Integer[] instanceIdentifiers = deserializeIdentifiers(communicator, nInstanceIdentifiers);

        Integer nFamilyIdentifiers = new Integer(communicator);
        Integer[] familyIdentifiers = deserializeIdentifiers(communicator, nFamilyIdentifiers);

        Integer nClassifierIdentifiers = new Integer(communicator);
        Integer[] classifierIdentifiers = deserializeIdentifiers(communicator, nClassifierIdentifiers);

        Integer nGlobalAttributeIdentifiers = new Integer(communicator);
        Integer[] globalAttributeIdentifiers = deserializeIdentifiers(communicator, nGlobalAttributeIdentifiers);

        initialize(phenomenonTypeIdentifier, phenomenonTypeName, phenomenonTypeDescription,
                   creationDate, modificationDate, userName, nInstanceIdentifiers, instanceIdentifiers,
                   nFamilyIdentifiers, familyIdentifiers, nClassifierIdentifiers, classifierIdentifiers,
                   nGlobalAttributeIdentifiers, globalAttributeIdentifiers);
    }

    /**
     * Reads exactly nIdentifiers values and never returns null. A count of 0 or below runs the
     * loop zero times and yields an empty array. For a count of -2, that empty array reaches the
     * areLegal check, which rejects the negative count itself, so initialize throws.
     */
    private static Integer[] deserializeIdentifiers(Communicator communicator, Integer nIdentifiers)
    {
        ArrayList<Integer> identifiers = new ArrayList<Integer>();

        for (int i = 0; i < nIdentifiers.getValue(); i++)
        {
            Integer identifier = new Integer();
            identifier.deserialize(communicator);
            identifiers.add(identifier);
        }
        return identifiers.toArray(new Integer[identifiers.size()]);
    }

    public boolean equals(Object object)
    {
        /*
          ** Same object?
          */
        if (this == object)
            return true;
        /*
          ** Same parent (do we belong to same base class)?
          */
        if (!super.equals(object))
            return false;
        /*
          ** Same class?
          */
        if (!(object instanceof PhenomenonType))
            return false;
        /*
          ** Same member values?
          */
        PhenomenonType objectPhenomenonType = (PhenomenonType)object;
        // getType() is compared explicitly, so two objects whose getType() results differ are
        // unequal even when every field matches.
        if (!getType().equals(objectPhenomenonType.getType()))
            return false;
        if (!getPhenomenonTypeIdentifier().equals(objectPhenomenonType.getPhenomenonTypeIdentifier()))
            return false;
        if (!getPhenomenonTypeName().equals(objectPhenomenonType.getPhenomenonTypeName()))
            return false;
        if (!getPhenomenonTypeDescription().equals(objectPhenomenonType.getPhenomenonTypeDescription()))
            return false;
        // The dates and the user name are part of equality, so two records that differ only in
        // modification date are unequal.
        if (!m_sCreationDate.equals(objectPhenomenonType.m_sCreationDate))
            return false;
        if (!m_sModificationDate.equals(objectPhenomenonType.m_sModificationDate))
            return false;
        if (!m_sUserName.equals(objectPhenomenonType.m_sUserName))
            return false;

        // Two sets match when their sizes agree and one contains all of the other. {3, 5} against
        // {3, 5} passes both tests; {3, 5} against {3, 5, 9} fails on size; {3, 5} against {3, 6}
        // fails on containsAll.
        if (m_cnInstanceIdentifiers.size() != objectPhenomenonType.m_cnInstanceIdentifiers.size())
            return false;
        if (!m_cnInstanceIdentifiers.containsAll(objectPhenomenonType.m_cnInstanceIdentifiers))
            return false;

        if (m_cnFamilyIdentifiers.size() != objectPhenomenonType.m_cnFamilyIdentifiers.size())
            return false;
        if (!m_cnFamilyIdentifiers.containsAll(objectPhenomenonType.m_cnFamilyIdentifiers))
            return false;

        if (m_cnClassifierIdentifiers.size() != objectPhenomenonType.m_cnClassifierIdentifiers.size())
            return false;
        if (!m_cnClassifierIdentifiers.containsAll(objectPhenomenonType.m_cnClassifierIdentifiers))
            return false;

        if (m_cnGlobalAttributeIdentifiers.size() != objectPhenomenonType.m_cnGlobalAttributeIdentifiers.size())
            return false;
        if (!m_cnGlobalAttributeIdentifiers.containsAll(objectPhenomenonType.m_cnGlobalAttributeIdentifiers))
            return false;
        return true;
    }


    /**
     * Written by serialize as the type tag and expected by deserialize; equals compares it as
     * well.
     */
    public Type getType()
    {
        return Type.e_kPhenomenonType;
    }

    /**
     * Sets are written in the order instance, family, classifier, global, each as a count and then
     * its members. The count is the set's size after repeats were dropped. For example, an object
     * built with count 3 and identifiers {5, 5, 7} writes a count of 2 followed by 5 and 7, which
     * deserialize reads back as the same two-member set.
     */
    public void serialize(Communicator communicator)
    {
        CDLUtilities.ensureLegalCommunicator(communicator);
        CDLUtilities.serializeEnumValue(communicator, getType());
        getSerializationVersion().serialize(communicator);
        m_nPhenomenonTypeIdentifier.serialize(communicator);
        m_sPhenomenonTypeName.serialize(communicator);
        m_sPhenomenonTypeDescription.serialize(communicator);
        m_sCreationDate.serialize(communicator);
        m_sModificationDate.serialize(communicator);
        m_sUserName.serialize(communicator);
        (new Integer(m_cnInstanceIdentifiers.size())).serialize(communicator);

        // The cast lets the enhanced for loop type each element. Members come out in the TreeSet's
        // sorted order, so the written sequence does not depend on the order in which identifiers
        // were added.
        for (Integer index : (TreeSet<Integer>)m_cnInstanceIdentifiers)
            index.serialize(communicator);
        (new Integer(m_cnFamilyIdentifiers.size())).serialize(communicator);

        for (Integer index : (TreeSet<Integer>)m_cnFamilyIdentifiers)
            index.serialize(communicator);
        (new Integer(m_cnClassifierIdentifiers.size())).serialize(communicator);

        for (Integer index : (TreeSet<Integer>)m_cnClassifierIdentifiers)
            index.serialize(communicator);
        (new Integer(m_cnGlobalAttributeIdentifiers.size())).serialize(communicator);

        for (Integer index : (TreeSet<Integer>)m_cnGlobalAttributeIdentifiers)
            index.serialize(communicator);
    }

    // String in this package is the CDL type, so the JDK type is named in full here.
    public java.lang.String toString()
    {
        // Lists the same fields in the same order as serialize, separated by single spaces, with
        // each set shown as its size and then its members. Every member, and every count, is
        // followed by a space, so the result always ends with a space.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getType());
        stringBuffer.append(" ");
        stringBuffer.append(getSerializationVersion());
        stringBuffer.append(" ");
        stringBuffer.append(m_nPhenomenonTypeIdentifier);
        stringBuffer.append(" ");
        stringBuffer.append(m_sPhenomenonTypeName);
        stringBuffer.append(" ");
        stringBuffer.append(m_sPhenomenonTypeDescription);
        stringBuffer.append(" ");
        stringBuffer.append(m_sCreationDate);
        stringBuffer.append(" ");
        stringBuffer.append(m_sModificationDate);
        stringBuffer.append(" ");
        stringBuffer.append(m_sUserName);
        stringBuffer.append(" ");
        stringBuffer.append(new Integer(m_cnInstanceIdentifiers.size()));
        stringBuffer.append(" ");

        for (Integer index : (TreeSet<Integer>)m_cnInstanceIdentifiers)
        {
            stringBuffer.append(index);
            stringBuffer.append(" ");
        }
        stringBuffer.append(new Integer(m_cnFamilyIdentifiers.size()));
        stringBuffer.append(" ");

        for (Integer index : (TreeSet<Integer>)m_cnFamilyIdentifiers)
        {
            stringBuffer.append(index);
            stringBuffer.append(" ");
        }
        stringBuffer.append(new Integer(m_cnClassifierIdentifiers.size()));
        stringBuffer.append(" ");

        for (Integer index : (TreeSet<Integer>)m_cnClassifierIdentifiers)
        {
            stringBuffer.append(index);
            stringBuffer.append(" ");
        }
        stringBuffer.append(new Integer(m_cnGlobalAttributeIdentifiers.size()));
        stringBuffer.append(" ");

        for (Integer index : (TreeSet<Integer>)m_cnGlobalAttributeIdentifiers)
        {
            stringBuffer.append(index);
            stringBuffer.append(" ");
        }


        return stringBuffer.toString();
    }

    /**
     * ensureLegalState runs before any assignment, so an illegal argument throws while the object
     * still holds its previous state. Each set is cleared before it is refilled, so deserialize on
     * an existing object replaces its identifiers rather than merging old and new ones.
     */
    private void initialize(Integer phenomenonTypeIdentifier, String phenomenonTypeName, String phenomenonTypeDescription,
                            String creationDate, String modificationDate, String userName, Integer nInstanceIdentifiers,
                            Integer[] instanceIdentifiers, Integer nFamilyIdentifiers, Integer[] familyIdentifiers,
                            Integer nClassifierIdentifiers, Integer[] classifierIdentifiers, Integer nGlobalAttributeIdentifiers,
                            Integer[] globalAttributeIdentifiers)
    {
        ensureLegalState(phenomenonTypeIdentifier, phenomenonTypeName, phenomenonTypeDescription,
                         creationDate, modificationDate, userName, nInstanceIdentifiers, instanceIdentifiers,
                         nFamilyIdentifiers, familyIdentifiers, nClassifierIdentifiers, classifierIdentifiers,
                         nGlobalAttributeIdentifiers, globalAttributeIdentifiers);
        m_nPhenomenonTypeIdentifier = phenomenonTypeIdentifier;
        m_sPhenomenonTypeName = phenomenonTypeName;
        m_sPhenomenonTypeDescription = phenomenonTypeDescription;
        m_sCreationDate = creationDate;
        m_sModificationDate = modificationDate;
        m_sUserName = userName;

        m_cnInstanceIdentifiers.clear();

        // Indexes the array only up to the count. When the array is null the validated count is 0,
        // so the loop body never runs. Adding to a TreeSet drops repeats, so the set can end up
        // smaller than the count.
        for (int i = 0; i < nInstanceIdentifiers.getValue(); i++)
            m_cnInstanceIdentifiers.add(instanceIdentifiers[i]);

        m_cnFamilyIdentifiers.clear();

        for (int i = 0; i < nFamilyIdentifiers.getValue(); i++)
            m_cnFamilyIdentifiers.add(familyIdentifiers[i]);

        m_cnClassifierIdentifiers.clear();

        for (int i = 0; i < nClassifierIdentifiers.getValue(); i++)
            m_cnClassifierIdentifiers.add(classifierIdentifiers[i]);

        m_cnGlobalAttributeIdentifiers.clear();

        for (int i = 0; i < nGlobalAttributeIdentifiers.getValue(); i++)
            m_cnGlobalAttributeIdentifiers.add(globalAttributeIdentifiers[i]);
    }

    /**
     * Checks the values in field order and throws on the first failure, so only the first illegal
     * value found is reported.
     */
    private static void ensureLegalState(Integer phenomenonTypeIdentifier, String phenomenonTypeName,
                                         String phenomenonTypeDescription, String creationDate, String modificationDate, String userName,
                                         Integer nInstanceIdentifiers, Integer[] instanceIdentifiers, Integer nFamilyIdentifiers,
                                         Integer[] familyIdentifiers, Integer nClassifierIdentifiers, Integer[] classifierIdentifiers,
                                         Integer nGlobalAttributeIdentifiers, Integer[] globalAttributeIdentifiers)
    {
        if (!isLegalPhenomenonTypeIdentifier(phenomenonTypeIdentifier))
            throw new IllegalArgumentException("PhenomenonType.ensureLegalState() - Illegal type identifier");

        if (!isLegalPhenomenonTypeName(phenomenonTypeName))
            throw new IllegalArgumentException("PhenomenonType.ensureLegalState() - Illegal type name");

        if (!isLegalPhenomenonTypeDescription(phenomenonTypeDescription))
            throw new IllegalArgumentException("PhenomenonType.ensureLegalState() - Illegal description");

        if (!isLegalCreationDate(creationDate))
            throw new IllegalArgumentException("PhenomenonType.ensureLegalState() - Illegal creation date");

        if (!isLegalModificationDate(modificationDate))
            throw new IllegalArgumentException("PhenomenonType.ensureLegalState() - Illegal modification date");

        if (!isLegalUserName(userName))
            throw new IllegalArgumentException("PhenomenonType.ensureLegalState() - Illegal user name");

        if (!areLegalInstanceIdentifiers(nInstanceIdentifiers, instanceIdentifiers))
            throw new IllegalArgumentException(
                "PhenomenonType.ensureLegalState() - Illegal attribute identifiers");

        if (!areLegalFamilyIdentifiers(nFamilyIdentifiers, familyIdentifiers))
            throw new IllegalArgumentException(
                "PhenomenonType.ensureLegalState() - Illegal attribute identifiers");

        if (!areLegalClassifierIdentifiers(nClassifierIdentifiers, classifierIdentifiers))
            throw new IllegalArgumentException(
                "PhenomenonType.ensureLegalState() - Illegal attribute identifiers");

        if (!areLegalGlobalAttributeIdentifiers(nGlobalAttributeIdentifiers, globalAttributeIdentifiers))
            throw new IllegalArgumentException(
                "PhenomenonType.ensureLegalState() - Illegal attribute identifiers");
    }

    /**
     * An identifier must be present and have a value of at least 0; 0 itself is legal and is what
     * the default constructor uses.
     */
    private static boolean isLegalPhenomenonTypeIdentifier(Integer phenomenonTypeIdentifier)
    {
        return (((phenomenonTypeIdentifier != null) && (phenomenonTypeIdentifier.getValue() >= 0)));

    }

    /**
     * Only null is rejected; this check and the next four string checks accept any content.
     */
    private static boolean isLegalPhenomenonTypeName(String phenomenonTypeName)
    {
        return ((phenomenonTypeName != null));

    }

    private static boolean isLegalPhenomenonTypeDescription(String phenomenonTypeDescription)
    {
        return ((phenomenonTypeDescription != null));

    }

    private static boolean isLegalCreationDate(String creationDate)
    {
        return ((creationDate != null));

    }

    private static boolean isLegalModificationDate(String modificationDate)
    {
        return ((modificationDate != null));

    }

    private static boolean isLegalUserName(String userName)
    {
        return ((userName != null));

    }

    /**
     * Accepts a null array only with a count of 0. Otherwise the count must be non-negative and
     * equal the array length, and every element must have a value of at least 0. Count 2 with {4,
     * 0} passes, count 2 with {4} fails on length, and count 1 with {-1} fails on the element. A
     * null element is dereferenced by getValue and throws NullPointerException rather than
     * returning false.
     */
    private static boolean areLegalInstanceIdentifiers(Integer nInstanceIdentifiers,
            Integer[] instanceIdentifiers)
    {
        if (nInstanceIdentifiers == null)
            return false;

        if (nInstanceIdentifiers.getValue() < 0)
            return false;

        if (instanceIdentifiers == null)
        {
            if (nInstanceIdentifiers.getValue() != 0)
                return false;
        }
        else
        {
            if (nInstanceIdentifiers.getValue() != instanceIdentifiers.length)
                return false;

            for (int i = 0; i < instanceIdentifiers.length; i++)
            {
                if (instanceIdentifiers[i].getValue() < 0)
                    return false;
            }
        }
        return true;
    }

    /**
     * Same rules as areLegalInstanceIdentifiers, applied to the family identifiers.
     */
    private static boolean areLegalFamilyIdentifiers(Integer nFamilyIdentifiers,
            Integer[] familyIdentifiers)
    {
        if (nFamilyIdentifiers == null)
            return false;

        if (nFamilyIdentifiers.getValue() < 0)
            return false;

        if (familyIdentifiers == null)
        {
            if (nFamilyIdentifiers.getValue() != 0)
                return false;
        }
        else
        {
            if (nFamilyIdentifiers.getValue() != familyIdentifiers.length)
                return false;

            for (int i = 0; i < familyIdentifiers.length; i++)
            {
                if (familyIdentifiers[i].getValue() < 0)
                    return false;
            }
        }
        return true;
    }

    /**
     * Same rules as areLegalInstanceIdentifiers, applied to the classifier identifiers.
     */
    private static boolean areLegalClassifierIdentifiers(Integer nClassifierIdentifiers,
            Integer[] classifierIdentifiers)
    {
        if (nClassifierIdentifiers == null)
            return false;

        if (nClassifierIdentifiers.getValue() < 0)
            return false;

        if (classifierIdentifiers == null)
        {
            if (nClassifierIdentifiers.getValue() != 0)
                return false;
        }
        else
        {
            if (nClassifierIdentifiers.getValue() != classifierIdentifiers.length)
                return false;

            for (int i = 0; i < classifierIdentifiers.length; i++)
            {
                if (classifierIdentifiers[i].getValue() < 0)
                    return false;
            }
        }
        return true;
    }

    /**
     * Same rules as areLegalInstanceIdentifiers, applied to the global attribute identifiers.
     */
    private static boolean areLegalGlobalAttributeIdentifiers(Integer nGlobalAttributeIdentifiers,
            Integer[] globalAttributeIdentifiers)
    {
        if (nGlobalAttributeIdentifiers == null)
            return false;

        if (nGlobalAttributeIdentifiers.getValue() < 0)
            return false;

        if (globalAttributeIdentifiers == null)
        {
            if (nGlobalAttributeIdentifiers.getValue() != 0)
                return false;
        }
        else
        {
            if (nGlobalAttributeIdentifiers.getValue() != globalAttributeIdentifiers.length)
                return false;

            for (int i = 0; i < globalAttributeIdentifiers.length; i++)
            {
                if (globalAttributeIdentifiers[i].getValue() < 0)
                    return false;
            }
        }
        return true;
    }

    /**
     * Returns the stored reference itself. The setters below assign the argument directly, so the
     * value is shared with whoever supplied it.
     */
    public final Integer getPhenomenonTypeIdentifier()
    {
        return m_nPhenomenonTypeIdentifier;
    }

    /**
     * Applies the same rule as construction, so the identifier stays non-negative after any
     * update; on failure the field is left unchanged.
     */
    public void setPhenomenonTypeIdentifier(Integer phenomenonTypeIdentifier)
    {
        if (!isLegalPhenomenonTypeIdentifier(phenomenonTypeIdentifier))
            throw new IllegalArgumentException(
                "PhenomenonType.setPhenomenonTypeIdentifier() - Illegal identifier");
        m_nPhenomenonTypeIdentifier = phenomenonTypeIdentifier;
    }

    public final String getPhenomenonTypeName()
    {
        return m_sPhenomenonTypeName;
    }

    /**
     * Rejects only null, like isLegalPhenomenonTypeName; the other string setters below follow the
     * same pattern.
     */
    public void setPhenomenonTypeName(String phenomenonTypeName)
    {
        if (!isLegalPhenomenonTypeName(phenomenonTypeName))
            throw new IllegalArgumentException(
                "PhenomenonType.setPhenomenonTypeName() - Illegal name");
        m_sPhenomenonTypeName = phenomenonTypeName;
    }

    public final String getPhenomenonTypeDescription()
    {
        return m_sPhenomenonTypeDescription;
    }

    public void setPhenomenonTypeDescription(String phenomenonTypeDescription)
    {
        if (!isLegalPhenomenonTypeDescription(phenomenonTypeDescription))
            throw new IllegalArgumentException(
                "PhenomenonType.setPhenomenonTypeDescription() - Illegal description");
        m_sPhenomenonTypeDescription = phenomenonTypeDescription;
    }

    public final String getCreationDate()
    {
        return m_sCreationDate;
    }

    public void setCreationDate(String creationDate)
    {
        if (!isLegalCreationDate(creationDate))
            throw new IllegalArgumentException(
                "PhenomenonType.setCreationDate() - Illegal creation date");
        m_sCreationDate = creationDate;
    }

    public final String getModificationDate()
    {
        return m_sModificationDate;
    }

    public void setModificationDate(String modificationDate)
    {
        if (!isLegalModificationDate(modificationDate))
            throw new IllegalArgumentException(
                "PhenomenonType.setModificationDate() - Illegal modification date");
        m_sModificationDate = modificationDate;
    }

    public final String getUserName()
    {
        return m_sUserName;
    }

    public void setUserName(String userName)
    {
        if (!isLegalUserName(userName))
            throw new IllegalArgumentException(
                "PhenomenonType.setUserName() - Illegal user name");
        m_sUserName = userName;
    }

    /**
     * Returns this object's own set, not a copy. Changes made through it take effect here
     * directly, without the checks in setInstanceIdentifiers, and are seen by serialize and
     * equals.
     */
    public final TreeSet getInstanceIdentifiers()
    {
        return m_cnInstanceIdentifiers;
    }

    /**
     * Copies the argument into an array only so areLegalInstanceIdentifiers can be reused, with
     * the set's own size as the count. The count check therefore always passes, and only element
     * values are tested. A null argument throws NullPointerException at size().
     */
    public void setInstanceIdentifiers(TreeSet instanceIdentifiers)
    {
        Integer[] instanceIdentifiersArray = new Integer[instanceIdentifiers.size()];
        instanceIdentifiers.toArray(instanceIdentifiersArray);

        if (!areLegalInstanceIdentifiers(new Integer(instanceIdentifiers.size()),
                                         instanceIdentifiersArray))
            throw new IllegalArgumentException(
                "PhenomenonType.setInstanceIdentifiers() - Illegal identifiers");

        // Guards the case where the caller passes back the set obtained from
        // getInstanceIdentifiers. Clearing that same set first would empty the source before
        // addAll, leaving no identifiers.
        if (this.m_cnInstanceIdentifiers != instanceIdentifiers)
        {
            this.m_cnInstanceIdentifiers.clear();
            // The caller's members are copied into this object's set, so later changes to the
            // caller's set do not reach this object.
            this.m_cnInstanceIdentifiers.addAll(instanceIdentifiers);
        }
    }

    /**
     * Returns the live family set, so edits through it skip the checks in setFamilyIdentifiers.
     */
    public final TreeSet getFamilyIdentifiers()
    {
        return m_cnFamilyIdentifiers;
    }

    /**
     * Works like setInstanceIdentifiers: validates element values, and skips the clear-and-copy
     * when given this object's own set.
     */
    public void setFamilyIdentifiers(TreeSet familyIdentifiers)
    {
        Integer[] familyIdentifiersArray = new Integer[familyIdentifiers.size()];
        familyIdentifiers.toArray(familyIdentifiersArray);

        if (!areLegalFamilyIdentifiers(new Integer(familyIdentifiers.size()),
                                       familyIdentifiersArray))
            throw new IllegalArgumentException(
                "PhenomenonType.setFamilyIdentifiers() - Illegal identifiers");

        if (this.m_cnFamilyIdentifiers != familyIdentifiers)
        {
            this.m_cnFamilyIdentifiers.clear();
            this.m_cnFamilyIdentifiers.addAll(familyIdentifiers);
        }
    }

    /**
     * Returns the live classifier set, so edits through it skip the checks in
     * setClassifierIdentifiers.
     */
    public final TreeSet getClassifierIdentifiers()
    {
        return m_cnClassifierIdentifiers;
    }

    /**
     * Works like setInstanceIdentifiers: validates element values, and skips the clear-and-copy
     * when given this object's own set.
     */
    public void setClassifierIdentifiers(TreeSet classifierIdentifiers)
    {
        Integer[] classifierIdentifiersArray = new Integer[classifierIdentifiers.size()];
        classifierIdentifiers.toArray(classifierIdentifiersArray);

        if (!areLegalClassifierIdentifiers(new Integer(classifierIdentifiers.size()),
                                           classifierIdentifiersArray))
            throw new IllegalArgumentException(
                "PhenomenonType.setClassifierIdentifiers() - Illegal identifiers");

        if (this.m_cnClassifierIdentifiers != classifierIdentifiers)
        {
            this.m_cnClassifierIdentifiers.clear();
            this.m_cnClassifierIdentifiers.addAll(classifierIdentifiers);
        }
    }

    /**
     * Returns the live global attribute set, so edits through it skip the checks in
     * setGlobalAttributeIdentifiers.
     */
    public final TreeSet getGlobalAttributeIdentifiers()
    {
        return m_cnGlobalAttributeIdentifiers;
    }

    /**
     * Works like setInstanceIdentifiers: validates element values, and skips the clear-and-copy
     * when given this object's own set.
     */
    public void setGlobalAttributeIdentifiers(TreeSet globalAttributeIdentifiers)
    {
        Integer[] globalAttributeIdentifiersArray = new Integer[globalAttributeIdentifiers.size()];
        globalAttributeIdentifiers.toArray(globalAttributeIdentifiersArray);

        if (!areLegalGlobalAttributeIdentifiers(new Integer(globalAttributeIdentifiers.size()),
                                                globalAttributeIdentifiersArray))
            throw new IllegalArgumentException(
                "PhenomenonType.setGlobalAttributeIdentifiers() - Illegal identifiers");

        if (this.m_cnGlobalAttributeIdentifiers != globalAttributeIdentifiers)
        {
            this.m_cnGlobalAttributeIdentifiers.clear();
            this.m_cnGlobalAttributeIdentifiers.addAll(globalAttributeIdentifiers);
        }
    }

    /**
     * Private and static, so a subclass cannot change the version that serialize writes and that
     * deserialize requires.
     */
    private static final Integer getSerializationVersion()
    {
        return m_knSerializationVersion;
    }
}
