package mmc.mapper;

import java.util.HashMap;
import java.util.Map;

import mmc.domain.DomainObject;

/**
 * This class maintains a mapping between integer identifiers and
 * domain objects. It guarantees that each identifier maps to one
 * domain object and vice versa.
 * 
 */
public final class IdentityMap {

    
    //**************************************************************************
    // Private Attributes
    //**************************************************************************
    
    
    /** A map from identifiers to domain objects. */
    private final Map            m_krIdentifierToDomainObjectMap;
    
    /** A map from domain objects to identifiers. */
    private final Map            m_krDomainObjectToIdentifierMap;
    
    
    
    //**************************************************************************
    // Constructor
    //**************************************************************************
    
    /**
     * Creates a new instance of this class.
     */
    public IdentityMap() {
        
        // Both maps are kept in step: every put and remove updates both, so either direction is a
        // single hash lookup and the mapping stays one-to-one.
        m_krIdentifierToDomainObjectMap = new HashMap();
        m_krDomainObjectToIdentifierMap = new HashMap();
    }
    
    
    
    //**************************************************************************
    // Public Methods
    //**************************************************************************
    
    
    /**
     * Indicates whether or not there is a domain object associated
     * with a given identifier.
     *
     * @param nIdentifier   The identifier.
     * @return Returns 'true' if an association exists and 'false' otherwise.
     */
    public boolean containsIdentifier(final int nIdentifier) {
        
        boolean
            bContainsIdentifier;
        
        // A new Integer matches a stored key because Integer equality compares values, not
        // instances.
        bContainsIdentifier = m_krIdentifierToDomainObjectMap.containsKey(new Integer(nIdentifier));
        
        return bContainsIdentifier;
    }
    
    /**
     * Retrieves the domain object associated with a given identifier;
     *
     * @param nIdentifier           The identifier.
     * @return Returns the associated domain object or 'null' if there
     *         is no such object.
     */
    public DomainObject getDomainObject(final int nIdentifier) {
        
        DomainObject
            domainObject;
        
        // Unknown identifiers give null, including any negative value, since negatives are never
        // stored.
        domainObject = (DomainObject)m_krIdentifierToDomainObjectMap.get(new Integer(nIdentifier));
        
        return domainObject;
    }
    
    /**
     * Retrieves the identifier associated with a given domain object;
     *
     * @param domainObject          The domain object.
     * @return Returns the associated identifier or -1 if there
     *         is no such object.
     */
    public int getIdentifier(final DomainObject domainObject) {
        
        Integer
            identifierKey;
        int
            nIdentifier;
        
        // Reverse lookups depend on the equals and hashCode of the domain object.
        if ( domainObject == null ) {
            throw new IllegalArgumentException("The domain object parameter must not be null.");
        }
        
        identifierKey = (Integer)m_krDomainObjectToIdentifierMap.get(domainObject);
        if ( identifierKey != null ) {
            nIdentifier = identifierKey.intValue();
        }
        else{
            // -1 cannot collide with a real identifier because putDomainObject rejects negative
            // values.
            nIdentifier = -1;
        }
        
        return nIdentifier;
    }
    
    /**
     * Creates a new association between the number identifier and
     * the domain object. 
     *
     * @param nIdentifier           The number identifier.
     * @param domainObject          The domain object.
     */
    public void putDomainObject(
        final int  nIdentifier,
        final DomainObject domainObject
    ) {
        
        Integer
            identifierKey;
        
        // Negative identifiers are refused, which keeps -1 free as the "not found" result of
        // getIdentifier.
        if ( nIdentifier < 0 ) {
            throw new IllegalArgumentException("The identifier parameter must not be negative.");
        }
        if ( domainObject == null ) {
            throw new IllegalArgumentException("The domain object parameter must not be null.");
        }
        identifierKey = new Integer(nIdentifier);
        // Both duplicate checks run before either put, so a rejected call leaves both maps
        // unchanged.
        if ( m_krIdentifierToDomainObjectMap.containsKey(identifierKey) ) {
            throw new IllegalArgumentException("The identifier parameter must not have an existing association.");
        }
        if ( m_krDomainObjectToIdentifierMap.containsKey(domainObject) ) {
            throw new IllegalArgumentException("The domain object parameter must not have an existing association.");
        }
        
        // The same Integer instance is stored as key here and as value in the reverse map.
        m_krIdentifierToDomainObjectMap.put(
            identifierKey,
            domainObject
        );
        m_krDomainObjectToIdentifierMap.put(
            domainObject,
            identifierKey
        );
    }
    
    /**
     * Removes an existing association between a number identifier 
     * and a domain object.
     *
     * @param nIdentifier           The number identifier.
     */
    public void removeDomainObject(
        final int  nIdentifier
    ) {
        
        Object
            domainObject;
        Integer
            identifierKey;
        
        if ( nIdentifier < 0 ) {
            throw new IllegalArgumentException("The identifier parameter must not be negative.");
        }
        identifierKey = new Integer(nIdentifier);
        // Removing an unknown identifier throws rather than doing nothing.
        if ( ! m_krIdentifierToDomainObjectMap.containsKey(identifierKey) ) {
            throw new IllegalArgumentException("The identifier parameter must have an existing association.");
        }
        
        // The object is fetched before the removal because the reverse map is keyed by it.
        domainObject = m_krIdentifierToDomainObjectMap.get(identifierKey);
        
        m_krIdentifierToDomainObjectMap.remove(identifierKey);
        m_krDomainObjectToIdentifierMap.remove(domainObject);
    }
}
