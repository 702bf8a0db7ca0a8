package mmc.cdl;

import mmc.broker.Communicator;

/**
 * Class that implements a global attribute.
 * 
 */
public class GlobalAttribute extends AbstractDataType 
{
  
  
  /**
   * Serialization format version of this class.
   */  

  private static final Integer m_knGlobalAttributeSerializationVersion = new Integer( 1 );

  //----------
  // Identifiers of the attribute: its own identifier,
  // its type identifier and its textual identifier.
  //
  
  private Integer m_rAttributeIdentifier;
  private Integer m_rTypeIdentifier;
  private String  m_rTextualIdentifier;


  //----------
  // Name and description of the attribute
  //
  
  private String m_rName;
  private String m_rDescription;
  
  //----------
  // Date of creation and modification
  //
  
  private String m_sCreationDate;
  private String m_sModificationDate;
  
  //----------
  // User name of this attribute
  //
  
  private String m_sUserName;


  /**
   * Creates an empty attribute.
   */
  public GlobalAttribute ()
  {
    
    //---------
    // The purpose of initialize() is to ensure that
    // internal data initialization is done so that we
    // keep invariants satisfied
    //
  	
      initialize(
        new Integer(),
        new Integer(),
        new String(),
        new String(),
        new String(),
        new String(),
        new String(),
        new String());
    
  }

  /**
   * Creates an attribute, reading from a communicator.
   */
  public GlobalAttribute ( final Communicator rCommunicator )
  {
    
    //---------
    // Deserialization is the responsibility of the deserialize()
    // method, so we call it directly.
    //
  	
    deserialize( rCommunicator );
    
  }

  /**
   * Creates an attribute, specifying the data to be validated.
   */
  public GlobalAttribute ( final Integer  rrAttributeIdentifier,
                           final Integer  rrTypeIdentifier,
                           final String   rrTextualIdentifier,
                           final String   rrName,
                           final String   rrDescription,
                           final String   rsCreationDate,
                           final String   rsModificationDate,
                           final String   rsUserName)
  {

    //---------//
    // The purpose of initialize() is to ensure that
    // internal data initialization is done so that we
    // keep invariants satisfied.
    //

    initialize(
      rrAttributeIdentifier,
      rrTypeIdentifier,
      rrTextualIdentifier,
      rrName,
      rrDescription,
      rsCreationDate,
      rsModificationDate,
      rsUserName);
        
    
  }

  /**
   * Creates a copy of this global attribute.
   * 
   * @returns A copy of this global attribute.
   */
  public Object clone ()
  {
    
    //---------//
    // Use the inherited clone, as we know that this method returns an
    // object that is, in fact, a GlobalAttribute.
    //
    
    final GlobalAttribute oClone = (GlobalAttribute) super.clone();

    //---------
    // Ensure that the mutable type attributes of this object
    // can maintain their own state.
    //
   
    oClone.initialize( 
        (Integer) getAttributeIdentifier().clone(),
        (Integer) getTypeIdentifier().clone(),        
        (String)  getTextualIdentifier().clone(),
        (String)  getAttributeName().clone(),
        (String)  getDescription().clone(),
        (String)       getCreationDate().clone(),
        (String)       getModificationDate().clone(),
        (String)       getUserName().clone() );

    //----------//
    // Return the results of the operation.
    //
    
    return oClone;
    
  }

  /**
   * Initializes this attribute from a communicator.
   */
  public void deserialize (final Communicator rCommunicator)
  {

    //----------
    // Preconditions
    //

    //---------
    // Ensure that the user data that precedes the serialization information
    // parses as a Global attribute.
    //
    CDLUtilities.ensureLegalCommunicator( rCommunicator );
    
    // getType dispatches to the subclass. When a Gene is read, this expects the Gene tag, which
    // serialize writes through the same call.
    CDLUtilities.ensureLegalSerializationTypeFromCommunicator(
      rCommunicator,
      getType() );

    // The stream version is checked against this class's own version 1, not a subclass's, because
    // getSerializationVersion is private and static.
    final Integer nSerializationVersion =
      CDLUtilities.ensureLegalSerializationVersionFromCommunicator(
        rCommunicator,
        getSerializationVersion() );

    //---------
    // These are local variables that are used by the initialize() method call
    // at the bottom of this method.
    //

      final Integer rrAttributeIdentifier =
        new Integer( rCommunicator );

      // Not final, because the branches below assign it.
      Integer rrTypeIdentifier;

      Integer nSerializationVersion1 =
        new Integer( 1 );
  
      // The type identifier is present from version 1 on. A version 0 stream holds none, and the
      // field gets a default-constructed Integer.
      if( nSerializationVersion1.getValue() <= nSerializationVersion.getValue() 
                                ) 
      {	
        rrTypeIdentifier = 
          new Integer( rCommunicator );
      }
      else
      {
        rrTypeIdentifier =
          new Integer();
      }
       //This was added in version 1

      String rrTextualIdentifier;
      
      // The textual identifier and description exist only from version 2. serialize writes version
      // 1, so streams written here take the default branches. A version 1 stream carries attribute
      // identifier, type identifier, name, creation date, modification date and user name: two
      // Integers and four Strings.
      Integer nSerializationVersion2 =
        new Integer( 2 );
      
      if( nSerializationVersion2.getValue() <=
                                nSerializationVersion.getValue()
                                ) 
      {	
        rrTextualIdentifier = 
          new String( rCommunicator );
      }
      else
      {
        rrTextualIdentifier =
          new String();
      }//This was added in version 2
      
      // The name sits between the textual identifier and the description, so the two version 2
      // reads around it cannot share one branch.
      final String   rrName =
        new String( rCommunicator );
      
      String   rrDescription;
      
      if( nSerializationVersion2.getValue() <=
                                nSerializationVersion.getValue()
                                )
      {
        rrDescription = 
          new String( rCommunicator );
      }
      else
      {
        rrDescription = 
          new String();
      }
        
      // The last three fields are read in every version.
      final String   rsCreationDate =
        new String( rCommunicator );
      final String   rsModificationDate =
        new String( rCommunicator );
      final String   rsUserName =
        new String( rCommunicator );
    
    //---------
    // The purpose of initialize() is to ensure that
    // internal data initialization is done so that we
    // keep invariants satisfied and to throw the IllegalArgumentsException
    // in case of problems.
    //   

      initialize(
        rrAttributeIdentifier,
        rrTypeIdentifier,
        rrTextualIdentifier,
        rrName,
        rrDescription,
        rsCreationDate,
        rsModificationDate,
        rsUserName );
        
      }

  /**
   * Ensures that the state of this attribute is legal.
   * Has no effect if the state of this attribute is legal; otherwise
   * throws <code>IllegalArgumentException</code>.
   * 
   * @param rrAttributeIdentifier
   *          The attribute identifier to be assigned to the attribute.
   * @param rrTypeIdentifier
   *          The type identifer to be assigned to this attribute
   * @param rrTextualIdentifier
   *          The textual identifier to be assigned to the attribute.
   * @param rrName
   *          The attribute name to be assigned to the attribute.
   * @param rrDescription
   *          The description to be assigned to the attribute.
   * @param rsCreationDate
   *          The creation date to be assigned to the attribute.
   * @param rsModificationDate
   *          The modification date to be assigned to the attribute.
   * @param rsUserName
   *          The user name of the attribute.
   */
  private static void ensureLegalState (
    final Integer     rrAttributeIdentifier,
    final Integer     rrTypeIdentifier,
    final String      rrTextualIdentifier,
    final String      rrName,
    final String      rrDescription,
    final String      rsCreationDate,
    final String      rsModificationDate,
    final String      rsUserName ) throws IllegalArgumentException
  {
    
    //----------
    // Check whether all parameters are valid.
    //

    if ( !isLegalAttributeIdentifier( rrAttributeIdentifier ))
    {
      // The checks cover both identifiers, the name, both dates and the user name. The textual
      // identifier and description are not checked.
      throw new IllegalArgumentException(
        "GlobalAttribute.ensureLegalState() - Illegal attribute identifier" );
    }

    // Zero is legal. Null and negative values are rejected.
    if ( !isLegalTypeIdentifier( rrTypeIdentifier ))
    {
      throw new IllegalArgumentException(
        "GlobalAttribute.ensureLegalState() - Illegal identifier type" );
    }
    
    if ( !isLegalAttributeName( rrName ) )
    {
      throw new IllegalArgumentException(
        "GlobalAttribute.ensureLegalState() - Illegal attribute name" );
    }
    
    if ( !isLegalCreationDate( rsCreationDate ) )
    {
      throw new IllegalArgumentException(
        "GlobalAttribute.ensureLegalState() - Illegal creation date" );
    }
    
    if ( !isLegalModificationDate( rsModificationDate ) )
    {
      throw new IllegalArgumentException(
        "GlobalAttribute.ensureLegalState() - Illegal modification date" );
    }
    
    if ( !isLegalUserName( rsUserName ) )
    {
      throw new IllegalArgumentException(
        "GlobalAttribute.ensureLegalState() - Illegal user name" );
    }
    
  }

  /**
   * Returns <code>true</code> if shallow equality
   * exists between two global attributes; <code>false</code>
   * if not.
   * 
   * @returns <code>true</code> if shallow equality
   * exists between two global attribute; <code>false</code>
   * if not.
   */
  public boolean equals ( final Object rOther )
  {
    
    //----------
    // Check whether objects are similar.
    //
    if ( this == rOther )
    {
      return true;
    }
    
    //----------
    // Base all comparisons on members immediately inherited from
    // the super type (AbstractDataType).
    //
    
    if (! super.equals( rOther ) )
    {
      return false;
    }
      
    //----------
    // Validate the parameter.
    //
    
    if (! ( rOther instanceof GlobalAttribute ) )
    {
      return false;
    }
    
    final GlobalAttribute oThat = 
      (GlobalAttribute) rOther;
    
    //----------
    // Compare the type and the data members.
    //

    if (! getType().equals( oThat.getType() ) )
    {
      // Subclasses override getType, so this separates a Gene from a plain GlobalAttribute
      // whatever their fields hold.
      return false;
    }

    if(!getTypeIdentifier().equals(
         oThat.getTypeIdentifier()))
    {
    	return false;
    }
    
    if(!getTextualIdentifier().equals(
        oThat.getTextualIdentifier()))
    {
   	 return false;
    }

    if(!getAttributeIdentifier().equals(
        oThat.getAttributeIdentifier() ))
    {
    	return false;
    }
    
    if (! getAttributeName().equals(oThat.getAttributeName()))
    {
        return false;
    }
    
    if(!getDescription().equals(oThat.getDescription()))
    {
      return false;
    }
    
    if(!getCreationDate().equals(oThat.getCreationDate()))
    {
      return false;
    }
    
    if(!getModificationDate().equals(oThat.getModificationDate()))
    {
      return false;
    }
    
    if(!getUserName().equals(oThat.getUserName()))
    {
      return false;
    }
    
    return true;
  }

  /**
   * Returns the attribute identifier of this attribute.
   * 
   * @return The attribute identifier of this attribute.
   */
  public Integer getAttributeIdentifier ()
  {
    
    return ( m_rAttributeIdentifier );
    
  }

  /**
   * Returns the attribute name of this attribute.
   * 
   * @return The attribute name of this attribute.
   */
  public String getAttributeName ()
  {
    
    return ( m_rName );
    
  }

  /**
   * Returns the creation date of this attribute.
   * 
   * @return The creation date of this attribute.
   */
  public String getCreationDate ()
  {
    
    return ( m_sCreationDate );
    
  }

  /**
   * Returns the description of this attribute.
   * 
   * @return The description of this attribute.
   */
  public String getDescription ()
  {
    
    return ( m_rDescription );
    
  }

  /**
   * Returns the modification date of this attribute.
   * 
   * @return The modification date of this attribute.
   */
  public String getModificationDate ()
  {
    
    return m_sModificationDate;
    
  }
  
  /**
   * Returns the textual identifier of this attribute.
   * 
   * @return The textual identifier of this attribute.
   */
  public String getTextualIdentifier ()
  {
    
    return ( m_rTextualIdentifier
    );
    
  }

  /**
   * Returns enumerated type of this
   * object.
   * 
   * @return Enumerated type of this
   * object.
   * 
   * @post Enumerated type of this
   * object.
   */
  public Type getType()
  {
    
    return Type.e_kGlobalAttribute;

  }

  /**
   * Returns the type identifier of this attribute.
   * 
   * @return The type identifier of this attribute.
   */
  public Integer getTypeIdentifier ()
  {
    
    return ( m_rTypeIdentifier );
    
  }

  /**
   * Returns the user name of this attribute.
   * 
   * @return The user name of this attribute.
   */
  public String getUserName ()
  {
    
    return m_sUserName;
    
  }

  /**
   * Validates and assigns data.  Has no effect
   * if the state of this attribute is illegal; otherwise
   * data is assigned.
   * 
   * @param rrAttributeIdentifier
   *          The attribute identifier to be assigned to this attribute.
   * @param rrTypeIdentifier
   *          The type identifier to be assigned to this attribute.
   * @param rrTextualIdentifier
   *          The textual identifier to be assigned to this attribute.
   * @param rrName
   *          The attribute name to be assigned to this attribute.
   * @param rrDescription
   *          The description to be assigned to this attribute.
   * @param rsCreationDate
   *          The creation date to be assigned to this attribute.
   * @param rsModificationDate
   *          The modification date to be assigned to this attribute.
   * @param rsUserName
   *          The user name to be assigned to this attribute.
   */
  private void initialize (
    final Integer     rrAttributeIdentifier,
    final Integer     rrTypeIdentifier,
    final String      rrTextualIdentifier,
    final String      rrName,
    final String      rrDescription,
    final String      rsCreationDate,
    final String      rsModificationDate,
    final String      rsUserName ) throws IllegalArgumentException
  {
    
    //---------//
    // The purpose of ensureLegalState() is to ensure that
    // all preconditions for internal data initialization
    // are met.
    //

    ensureLegalState(
      rrAttributeIdentifier,
      rrTypeIdentifier,
      rrTextualIdentifier,
      rrName,
      rrDescription,
      rsCreationDate,
      rsModificationDate,
      rsUserName );
        
    //---------//
    // The purpose of validating and assigning data is
    // to ensure that all data members are initialized
    // from user data.
    //
    
    m_rAttributeIdentifier = rrAttributeIdentifier;
    // Assigned only after ensureLegalState passes. A rejected call throws before any field
    // changes.
    m_rTypeIdentifier = rrTypeIdentifier;
    m_rTextualIdentifier = rrTextualIdentifier;
    m_rName = rrName;
    m_rDescription = rrDescription;
        
    
    m_sCreationDate = rsCreationDate;
    m_sModificationDate = rsModificationDate;
    m_sUserName = rsUserName;
    
  }


  /**
   * Returns <code>true</code> if an attribute identifier is legal; 
   * <code>false</code> if not.
   * 
   * @param rrAttributeIdentifier
   *          The attribute identifier to test.
   * 
   * @return <code>true</code> if an attribute identifier is legal;
   * <code>false</code> if not.
   */
  private static boolean isLegalAttributeIdentifier (
    final Integer rrAttributeIdentifier )
  {
    
    // Zero is the lowest legal identifier.
    return
      ( ( null != rrAttributeIdentifier ) &&
        ( 0 <= rrAttributeIdentifier.getValue() ) );

  }

  /**
   * Returns <code>true</code> if an attribute  name is legal;
   * <code>false</code> if not.
   * 
   * @param rrName
   *          Attribute name to test.
   * 
   * @return <code>true</code> if an attribute name is legal;
   * <code>false</code> if not.
   */
  private static boolean isLegalAttributeName (
    final String rrName )
  {
    
    // Only null is rejected, for the name as for both dates and the user name.
    return ( null != rrName );

  }

  /**
   * Returns <code>true</code> if an attribute creation date is legal; 
   * <code>false</code> if not.
   * 
   * @param rsCreationDate
   *          creation date to test.
   * 
   * @return <code>true</code> if an attribute creation date is legal;
   * <code>false</code> if not.
   */
  private static boolean isLegalCreationDate (
    final String rsCreationDate )
  {
    
    return ( null != rsCreationDate );

  }

  /**
   * Returns <code>true</code> if an attribute modification date is legal; 
   * <code>false</code> if not.
   * 
   * @param rsModificationDate
   *          modification date to test.
   * 
   * @return <code>true</code> if an attribute modification date is legal;
   * <code>false</code> if not.
   */
  private static boolean isLegalModificationDate (
    final String rsModificationDate )
  {
    
    return ( null != rsModificationDate );

  }

  /**
   * Returns <code>true</code> if the type identifier is legal;
   * <code>false</code> if not.
   * 
   * @param rrTypeIdentifier
   *          Type identifier to test.
   * 
   * @return <code>true</code> if type identifier is legal;
   * <code>false</code> if not.
   */
  private static boolean isLegalTypeIdentifier (
    final Integer rrTypeIdentifier )
  {
    
    return 
      ((null != rrTypeIdentifier)&&
       (0 <= rrTypeIdentifier.getValue()));

  }

  /**
   * Returns <code>true</code> if an attribute user name is legal; 
   * <code>false</code> if not.
   * 
   * @param rsUserName
   *          User name to test.
   * 
   * @return <code>true</code> if an attribute user name is legal;
   * <code>false</code> if not.
   */
  private static boolean isLegalUserName (
    final String rsUserName )
  {
    
    return ( null != rsUserName );

  }

  /**
   * Writes the value of this global attribute to
   * a communicator.
   * 
   * @param rCommunicator
   *          The communicator to write to.
   */
  public void serialize (final Communicator rCommunicator)
  {
    
    //----------
    // Invariants
    //


    CDLUtilities.ensureLegalCommunicator( rCommunicator );
    
    //---------
    // Serialize the type of this object.
    //
    
    CDLUtilities.serializeEnumValue(
      rCommunicator,
      getType() );
    
    //---------
    // The purpose of getSerializationVersion() is to provide
    // serialization format version data for this class.
    //
    
    final Integer nSerializationVersion = getSerializationVersion();

    //---------
    // Serialize the version of this object.
    //
    
    nSerializationVersion.serialize( rCommunicator );

    //---------
    // The purpose of serialize() is to provide
    // serialization for all user data.
    //
    
    getAttributeIdentifier().serialize( rCommunicator );
   
    // Version 1 layout: attribute identifier, type identifier, name, creation date, modification
    // date, user name. The textual identifier and description are not written, and deserialize
    // reads them only for version 2 or later.
    getTypeIdentifier().serialize( rCommunicator );
    
    getAttributeName().serialize( rCommunicator );
 
    getCreationDate().serialize( rCommunicator );
    
    getModificationDate().serialize( rCommunicator );
    getUserName().serialize( rCommunicator );
    
  }

  /**
   * Sets the attribute identifier of this global attribute.
   * Throws <code>IllegalArgumentException</code> if the identifier
   * is illegal; otherwise sets the identifier.
   * 
   * @param rrIdentifier
   *          The attribute identifier to set.
   */
  public void setAttributeIdentifier ( final Integer rrIdentifier )
  {
    
    //----------
    // Preconditions
    //
    // To be able to set an attribute identifier must be valid.
    //
    //       
    if (! isLegalAttributeIdentifier( rrIdentifier ) )
    {
      // Same rule as ensureLegalState: a null or negative identifier fails.
      throw new IllegalArgumentException(
        "GlobalAttribute.setAttributeIdentifier() - Illegal attribute identifier" );
    }

    //---------
    // The purpose of this assignment is to change the current
    // identifier of this global attribute  to the user-specified identifier.
    //
    
    m_rAttributeIdentifier = rrIdentifier;
      
  }

  /**
   * Sets the attribute name of this attribute.
   * Throws <code>IllegalArgumentException</code> if the name
   * is illegal; otherwise sets the name.
   * 
   * @param rrName
   *          The name to set.
   */
  public void setAttributeName ( final String rrName )
  {
    
    //----------
    // Preconditions
    //
    // Name has to be valid.
    //
    
    if (! isLegalAttributeName( rrName ) )
    {
      throw new IllegalArgumentException(
        "GlobalAttributeList.setAttributeName() - Illegal global attribute list name" );
    }

    //---------
    // The purpose of this assignment is to change the current
    // name of this attribute to the user-specified name.
    //
    
    m_rName = rrName;
      
  }

  /**
   * Sets the creation date of this attribute.
   * Throws <code>IllegalArgumentException</code> if the date
   * is illegal; otherwise sets the date.
   * 
   * @param rsDate
   *          The creation date to set.
   */
  public void setCreationDate ( final String rsDate )
  {
    
    //----------
    // Preconditions
    //
    // Date has to be valid.
    //

    if (! isLegalCreationDate ( rsDate ) )
    {
      throw new IllegalArgumentException(
        "GlobalAttribute.setCreationDate() - Illegal creation date" );
    }

    //---------
    // The purpose of this assignment is to correctly assign values to the
    // data members of this global attribute.
    //
    
    m_sCreationDate = rsDate;
      
  }

  /**
   * Sets the modification date of this global attribute.
   * Throws <code>IllegalArgumentException</code> if the date
   * is illegal; otherwise sets the date.
   * 
   * @param rsDate
   *          The date to set.
   */
  public void setModificationDate ( final String rsDate )
  {
    
    //----------
    // Preconditions
    //
    // Date has to be valid.
    //
    
    if (! isLegalModificationDate ( rsDate ) )
    {
      throw new IllegalArgumentException(
        "GlobalAttribute.setModificationDate() - Illegal modification date" );
    }

    //---------
    // The purpose of this assignment is to change the current
    // modification date of this attribute to that supplied by the user.
    //
    
    m_sModificationDate = rsDate;
      
  }

  /**
   * Sets the user name of this attribute.
   * Throws <code>IllegalArgumentException</code> if the name
   * is illegal; otherwise sets the name.
   * 
   * @param rsName
   *          The name to set.
   */
  public void setUserName ( final String rsName )
  {
    
    //----------
    // Preconditions
    //
    // User name has to be valid.
    //
    
    if (! isLegalUserName ( rsName ) )
    {
      throw new IllegalArgumentException(
        "GlobalAttribute.setUserName() - Illegal user name" );
    }

    //---------
    // The purpose of this assignment is to change the current
    // user name attached to this attribute to that provided by the
    // user.
    //
    
    m_sUserName = rsName;
      
  }

  /**
   * Returns a complete, human-readable description of this global attribute.
   * 
   * @return A complete, human-readable description of this global attribute.
   */
  public java.lang.String toString ()
  {
    
    // The result includes the textual identifier and description, which serialize leaves out.
    // Every field follows the type and version 1, separated by single spaces.
    final StringBuffer oBuffer =
      new StringBuffer();
    
    oBuffer.append( getType() );
    
    oBuffer.append( ' ' );
    
    oBuffer.append( getSerializationVersion() );
    
    //--------
    // The purpose of appending data to this buffer is
    // to ensure that a character string description of
    // the data members of this object is returned.
    //

    oBuffer.append( ' ' );

    oBuffer.append( getAttributeIdentifier() );
    
    oBuffer.append( ' ' );

    oBuffer.append( getTypeIdentifier() );
    
    oBuffer.append( ' ' );

    oBuffer.append( getTextualIdentifier() );
    
    oBuffer.append( ' ' );

    oBuffer.append( getAttributeName() );

    oBuffer.append( ' ' );

    oBuffer.append( getDescription() );

    oBuffer.append( ' ' );

    oBuffer.append( getCreationDate() );
    
    oBuffer.append( ' ' );

    oBuffer.append( getModificationDate() );

    oBuffer.append( ' ' );

    oBuffer.append( getUserName() );
    
    return oBuffer.toString();

  }

  /**
   * Returns the current serialization
   * format version of this class.
   * 
   * @return The current serialization
   * format version of this class.
   */
  private static final Integer getSerializationVersion ()
  {
    // Private and static, so a subclass constant with its own version does not replace it. Fields
    // of this class always go out under version 1.
    return m_knGlobalAttributeSerializationVersion;
  }

}
