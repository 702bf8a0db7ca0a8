/*
 * Holds the record of one observation collection and moves it to and from a Communicator. The
 * record is four numeric values (observation identifier, phenomenon type, experiment family,
 * observation type) and five strings (name, description, creation date, modification date, user
 * name). Every constructor and deserialize pass through initialize, which runs ensureLegalState
 * over all nine values before assigning any, so a rejected set throws IllegalArgumentException and
 * changes no field. Each setter applies the matching per-field isLegal check on its own. serialize
 * writes the type tag, the version and then the nine fields in a fixed order that deserialize
 * reads back in the same order, so the two must be changed together.
 */
package mmc.cdl;

import mmc.broker.Communicator;

public abstract class SampleCategoryObservationCollection
    extends AbstractDataType
{
    /// predicted
    public static final int g_kePredicted = 3000;
    /// edited
    public static final int g_keEdited = 3001;
    /// created
    public static final int g_keCreated = 3002;
    /// observed
    public static final int g_keObserved = 3003;
    /// training prediction
    public static final int g_keTrainingPrediction = 3004;

    /**
     * Written after the type tag by serialize and passed to the CDLUtilities version check in
     * deserialize, so both sides of the format use this one value.
     */
    private static final Integer m_knSerializationVersion = new Integer(0);

    /**
     * Every field must be non-null. The three identifier fields must also be at least 0, and the
     * observation type must be one of the g_ke codes. Empty strings are allowed for all five
     * string fields.
     */
    private Integer m_nObservationIdentifier;
    private String m_sObservationName;
    private String m_sObservationDescription;
    private String m_sCreationDate;
    private String m_sModificationDate;
    private String m_sUserName;
    private Integer m_nPhenomenonTypeIdentifier;
    private Integer m_nExperimentFamilyIdentifier;
    private Integer m_nObservationType;

    public SampleCategoryObservationCollection()
    {
        // These defaults pass ensureLegalState. Zero identifiers are allowed because only
        // negatives are rejected, g_kePredicted (3000) is a valid type, and empty strings are
        // allowed because only null is rejected.
        initialize(
            new Integer(0),
            new Integer(0),
            new Integer(0),
            new Integer(g_kePredicted),
            new String(),
            new String(),
            new String(),
            new String(),
            new String());
    }

    public SampleCategoryObservationCollection(
            Integer nObservationIdentifier,
            Integer nPhenomenonType,
            Integer nExperimentFamilyIdentifier,
            Integer nObservationType,
            String sObservationName,
            String sObservationDescription,
            String sCreationDate,
            String sModificationDate,
            String sUserName)
    {
        // All nine arguments are validated together before any is stored. The parameter order puts
        // the four Integers first, which differs from the order the fields are declared in.
        initialize(nObservationIdentifier, nPhenomenonType, nExperimentFamilyIdentifier, nObservationType,
                sObservationName, sObservationDescription, sCreationDate, sModificationDate, sUserName);
    }

    public SampleCategoryObservationCollection(Communicator cCommunicator)
    {
        // Reads the type tag, version and all nine fields from the stream; an illegal field value
        // makes initialize throw IllegalArgumentException.
        deserialize(cCommunicator);
    }
    
    /**
     * Starts from super.clone() and then gives the copy the result of each field's own clone() in
     * place of the original references. This needs every field to be non-null, which initialize
     * and the setters enforce.
     */
    public Object clone()
    {
        SampleCategoryObservationCollection cClone =
            (SampleCategoryObservationCollection) super.clone();

        cClone.m_nObservationIdentifier = (Integer) m_nObservationIdentifier.clone();
        cClone.m_nPhenomenonTypeIdentifier = (Integer) m_nPhenomenonTypeIdentifier.clone();
        cClone.m_nExperimentFamilyIdentifier = (Integer) m_nExperimentFamilyIdentifier.clone();
        cClone.m_nObservationType = (Integer) m_nObservationType.clone();
        cClone.m_sObservationName = (String) m_sObservationName.clone();
        cClone.m_sObservationDescription = (String) m_sObservationDescription.clone();
        cClone.m_sCreationDate = (String) m_sCreationDate.clone();
        cClone.m_sModificationDate = (String) m_sModificationDate.clone();
        cClone.m_sUserName = (String) m_sUserName.clone();
        return cClone;
    }
    
    public void deserialize(Communicator cCommunicator)
    {
        // The checks run in stream order: first the communicator, then the type tag against
        // getType(), then the version. All of this happens before any field is read.
        CDLUtilities.ensureLegalCommunicator(cCommunicator);
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(cCommunicator, getType());

        CDLUtilities.ensureLegalSerializationVersionFromCommunicator(cCommunicator, getSerializationVersion()).getValue();

        // Java evaluates arguments left to right, so the nine values are read exactly in the order
        // serialize writes them: the four Integers, then name, description, creation date,
        // modification date and user name.
        initialize(
            new Integer(cCommunicator),
            new Integer(cCommunicator),
            new Integer(cCommunicator),
            new Integer(cCommunicator),
            new String(cCommunicator),
            new String(cCommunicator),
            new String(cCommunicator),
            new String(cCommunicator),
            new String(cCommunicator));
    }

    /**
     * Returns false at the first mismatch; true needs identity, or super.equals, the same class
     * family, the same getType() and all nine fields equal. Fields are dereferenced without null
     * checks, which relies on the legality rules keeping them non-null.
     */
    public boolean equals(Object o)
    {
        if(this == o) return(true);
        if(super.equals(o) == false) return(false);
        if(o instanceof SampleCategoryObservationCollection == false)
            return(false);
        
        SampleCategoryObservationCollection cRHS =
            (SampleCategoryObservationCollection) o;

        // getType() is public and not final, so a subclass reporting a different type is unequal
        // to this one even when every field matches.
        if(getType().equals(cRHS.getType()) == false) return(false);
        if(getObservationIdentifier().equals(cRHS.getObservationIdentifier())
            == false)
        {
            return(false);
        }
        if(getPhenomenonTypeIdentifier().equals(cRHS.
            getPhenomenonTypeIdentifier()) == false)
        {
            return(false);
        }
        if(getExperimentFamilyIdentifier().equals(cRHS.
            getExperimentFamilyIdentifier()) == false)
        {
            return(false);
        }
        if(getObservationType().equals(cRHS.getObservationType()) == false)
        {
            return(false);
        }
        if(getObservationName().equals(cRHS.getObservationName()) == false)
            return(false);
        if(getObservationDescription().equals(cRHS.
            getObservationDescription()) == false)
        {
            return(false);
        }
        if(m_sCreationDate.equals(cRHS.m_sCreationDate) == false)
            return(false);
        if(m_sModificationDate.equals(cRHS.m_sModificationDate) == false)
            return(false);
        if(m_sUserName.equals(cRHS.m_sUserName) == false) return(false);
        return(true);
    }

    public Type getType()
    {
        return(Type.e_kSampleCategoryObservationCollection);
    }
    
    /**
     * Writes the type tag and version that deserialize checks first, then the fields in the order
     * deserialize reads them. Reordering any line here needs the same reordering in deserialize.
     */
    public void serialize(Communicator cCommunicator)
    {
        CDLUtilities.ensureLegalCommunicator(cCommunicator);
        CDLUtilities.serializeEnumValue(cCommunicator, getType());
        getSerializationVersion().serialize(cCommunicator);

        m_nObservationIdentifier.serialize(cCommunicator);
        m_nPhenomenonTypeIdentifier.serialize(cCommunicator);
        m_nExperimentFamilyIdentifier.serialize(cCommunicator);
        m_nObservationType.serialize(cCommunicator);
        m_sObservationName.serialize(cCommunicator);
        m_sObservationDescription.serialize(cCommunicator);
        m_sCreationDate.serialize(cCommunicator);
        m_sModificationDate.serialize(cCommunicator);
        m_sUserName.serialize(cCommunicator);
    }

    /**
     * Builds space-separated text from the type and then the fields in serialization order.
     */
    public java.lang.String toString()
    {
        StringBuffer cBuffer = new StringBuffer();
        
        cBuffer.append(getType());
        cBuffer.append(' ');
        cBuffer.append(getType());
        cBuffer.append(' ');
        cBuffer.append(m_nObservationIdentifier);
        cBuffer.append(' ');
        cBuffer.append(m_nPhenomenonTypeIdentifier);
        cBuffer.append(' ');
        cBuffer.append(m_nExperimentFamilyIdentifier);
        cBuffer.append(' ');
        cBuffer.append(m_nObservationType);
        cBuffer.append(' ');
        cBuffer.append(m_sObservationName);
        cBuffer.append(' ');
        cBuffer.append(m_sObservationDescription);
        cBuffer.append(' ');
        cBuffer.append(m_sCreationDate);
        cBuffer.append(' ');
        cBuffer.append(m_sModificationDate);
        cBuffer.append(' ');
        cBuffer.append(m_sUserName);
        
        return(cBuffer.toString());
    }

    /**
     * Checks the nine values in parameter order and throws IllegalArgumentException for the first
     * one that fails, so a later bad value is reported only once the earlier ones pass. It is
     * static so it can run before any field is assigned.
     */
    private static void ensureLegalState(
            Integer nObservationIdentifier,
            Integer nPhenomenonTypeIdentifier,
            Integer nExperimentFamilyIdentifier,
            Integer nObservationType,
            String sName,
            String sDescription,
            String sCreationDate,
            String sModificationDate,
            String sUserName)
    {
        if(isLegalObservationIdentifier(nObservationIdentifier) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.ensureLegalState() - Illegal type identifier"));
        }
        if(isLegalPhenomenonTypeIdentifier(nPhenomenonTypeIdentifier) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.ensureLegalState() - Illegal phenomenon type identifier"));
        }
        if(isLegalExperimentFamilyIdentifier(nExperimentFamilyIdentifier) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.ensureLegalState() - Illegal experiment family identifier"));
        }
        if(isLegalObservationType(nObservationType) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.ensureLegalState() - Illegal observation type identifier"));
        }
        if(isLegalObservationName(sName) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollectionomenonType.ensureLegalState() - Illegal observation name"));
        }
        if(isLegalObservationDescription(sDescription) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.ensureLegalState() - Illegal description"));
        }
        if(isLegalCreationDate(sCreationDate) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.ensureLegalState() - Illegal creation date"));
        }
        if(isLegalModificationDate(sModificationDate) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.ensureLegalState() - Illegal modification date"));
        }
        if(isLegalUserName(sUserName) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.ensureLegalState() - Illegal user name"));
        }
    }

    private void initialize(
        Integer nObservationIdentifier,
        Integer nPhenomenonTypeIdentifier,
        Integer nExperimentFamilyIdentifier,
        Integer nObservationType,
        String sName,
        String sDescription,
        String sCreationDate,
        String sModificationDate,
        String sUserName)
    {
        // Validation comes before any assignment. A rejected set of values therefore leaves the
        // previous fields untouched, which matters when deserialize is called on an object that
        // already holds data.
        ensureLegalState(nObservationIdentifier, nPhenomenonTypeIdentifier,
            nExperimentFamilyIdentifier, nObservationType, sName, sDescription,
            sCreationDate, sModificationDate, sUserName);
        m_nObservationIdentifier = nObservationIdentifier;
        m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
        m_nExperimentFamilyIdentifier = nExperimentFamilyIdentifier;
        m_nObservationType = nObservationType;
        m_sObservationName = sName;
        m_sObservationDescription = sDescription;
        m_sCreationDate = sCreationDate;
        m_sModificationDate = sModificationDate;
        m_sUserName = sUserName;
    }

    /**
     * Only null is rejected; the text is not parsed, so any string, the empty one included, counts
     * as a legal date.
     */
    private static boolean isLegalCreationDate(String s)
    {
        if(s == null) return(false);
        return(true);
    }

    /**
     * Accepts zero and positive values: 0 passes, while -1 fails.
     */
    private static boolean isLegalExperimentFamilyIdentifier(Integer n)
    {
        if(n == null) return(false);
        if(n.getValue() < 0) return(false);
        return(true);
    }

    private static boolean isLegalModificationDate(String s)
    {
        if(s == null) return(false);
        return(true);
    }

    private static boolean isLegalObservationDescription(String s)
    {
        if(s == null) return(false);
        return(true);
    }

    /**
     * Uses the same rule as the other identifier checks: the value must be non-null and getValue()
     * must be at least 0.
     */
    private static boolean isLegalObservationIdentifier(Integer n)
    {
        if(n == null) return(false);
        if(n.getValue() < 0) return(false);
        return(true);
    }

    private static boolean isLegalObservationName(String s)
    {
        if(s == null) return(false);
        return(true);
    }

    /**
     * Accepts only the five g_ke codes. For example, 3002 (g_keCreated) passes, while 2999, 3005
     * and 0 fail.
     */
    private static boolean isLegalObservationType(Integer n)
    {
        if(n == null)
        {
            return(false);
        }
        else if(n.getValue() == g_keCreated || n.getValue() == g_keEdited ||
        		n.getValue() == g_keObserved || n.getValue() == g_kePredicted
        		|| n.getValue() == g_keTrainingPrediction)
        {
        	return true;
        }
        else
        {
        	return false;
        }
    }

    private static boolean isLegalPhenomenonTypeIdentifier(Integer n)
    {
        if(n == null) return(false);
        if(n.getValue() < 0) return(false);
        return(true);
    }

    private static boolean isLegalUserName(String s)
    {
        if(s == null) return(false);
        return(true);
    }

    public final Integer getObservationIdentifier()
    {
        return(m_nObservationIdentifier);
    }

    /**
     * Each setter validates only its own field with the same check initialize uses, so
     * single-field updates follow the construction rules. A failed check throws and keeps the old
     * value.
     */
    public void setObservationIdentifier(Integer nValue)
    {
        if(isLegalObservationIdentifier(nValue) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.setObservationIdentifier() - Illegal identifier"));
        }
        m_nObservationIdentifier = nValue;
    }

    public final Integer getPhenomenonTypeIdentifier()
    {
        return(m_nPhenomenonTypeIdentifier);
    }

    public void setPhenomenonTypeIdentifier(Integer nValue)
    {
        if(isLegalPhenomenonTypeIdentifier(nValue) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.setPhenomenonTypeIdentifier() - Illegal identifier"));
        }
        m_nPhenomenonTypeIdentifier = nValue;
    }

    public final Integer getExperimentFamilyIdentifier()
    {
        return(m_nExperimentFamilyIdentifier);
    }

    public void setExperimentFamilyIdentifier(Integer nValue)
    {
        if(isLegalExperimentFamilyIdentifier(nValue) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.setExperimentFamilyIdentifier() - Illegal identifier"));
        }
        m_nExperimentFamilyIdentifier = nValue;
    }

    public final Integer getObservationType()
    {
        return(m_nObservationType);
    }

    /**
     * Rejects anything outside the five g_ke codes; for example, setting 3005 throws
     * IllegalArgumentException.
     */
    public void setObservationType(Integer nValue)
    {
        if(isLegalObservationType(nValue) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.setObservationType() - Illegal identifier"));
        }
        m_nObservationType = nValue;
    }

    public final String getObservationName()
    {
        return(m_sObservationName);
    }

    public void setObservationName(String sValue)
    {
        if(isLegalObservationName(sValue) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.setObservationName() - Illegal name"));
        }
        m_sObservationName = sValue;
    }

    public final String getObservationDescription()
    {
        return(m_sObservationDescription);
    }

    public void setObservationDescription(String sValue)
    {
        if(isLegalObservationDescription(sValue) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.setObservationDescription() - Illegal description"));
        }
        m_sObservationDescription = sValue;
    }

    public final String getCreationDate()
    {
        return(this.m_sCreationDate);
    }

    public void setCreationDate(String sValue)
    {
        if(isLegalCreationDate(sValue) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.setCreationDate() - Illegal creation date"));
        }
        m_sCreationDate = sValue;
    }

    public final String getModificationDate()
    {
        return(m_sModificationDate);
    }

    public void setModificationDate(String sValue)
    {
        if(isLegalModificationDate(sValue) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.setModificationDate() - Illegal modification date"));
        }
        m_sModificationDate = sValue;
    }

    public final String getUserName()
    {
        return(m_sUserName);
    }

    public void setUserName(String s)
    {
        if(isLegalUserName(s) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollection.setUserName() - Illegal user name"));
        }
        m_sUserName = s;
    }

    /**
     * serialize and deserialize both call this, so the version written and the version expected
     * come from one constant.
     */
    private static final Integer getSerializationVersion()
    {
        return(m_knSerializationVersion);
    }
}
