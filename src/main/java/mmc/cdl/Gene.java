package mmc.cdl;

import mmc.broker.Communicator;

/**
 * Class that implements a gene.
 * 
 */
public final class Gene extends GlobalAttribute
{
  /**
   * Data that contains an
   * invalid gene identifier as an empty string.
   */
  private static final String m_krObsoleteEmptyString = new String();

  /**
   * Version that serialize writes. deserialize still reads streams tagged 1 or lower, whose layout
   * carries nine extra obsolete strings. Raising this number needs a matching branch there.
   */
  private static final Integer m_krSerializationVersion = new Integer( 2 );

  /**
   * The GenBank identifier of the gene.
   */
  private String m_sGenBankIdentifier;

  /**
   * The name of the gene.
   */
  private String m_sLongName;

  /**
   * The primary user-assigned identifier of the gene.
   */
  private String m_sPrimaryUserSpecifiedIdentifier;

  /**
   * The secondary user-assigned identifier of the gene.
   */
  private String m_sSecondaryUserSpecifiedIdentifier;

  /**
   * The UniGene identifier of the gene.
   */
  private String m_sUniGeneIdentifier;

  /**
   * Creates an empty gene.
   */
  public Gene ()
  {
    
    //---------
    // The purpose of initialize() is to ensure that
    // internal data initialization is done so that we
    // keep invariants satisfied
    //
  	
    initialize(
      new String(),
      new String(),
      new String(),
      new String(),
      new String() );
    
  }

  /**
   * Creates a gene, reading from a communicator.
   */
  public Gene ( final Communicator rCommunicator )
  {
    
    //---------
    // Deserialization is the responsibility of the deserialize()
    // method, so we call it directly.
    //
  	
    deserialize( rCommunicator );
    
  }

  /**
   * Creates a gene, specifying the data to be validated.
   * The obsolete identifiers are accepted but not stored.
   */
  public Gene ( final Integer rnAttributeIdentifier, final Integer rnCategoryIdentifier, final String rsName, final String rsCreationDate, final String rsModificationDate, final String rsUserName, final String rsLongName, final String rsBiocartaPathwaysIdentifier, final String rsBoehringerMannheimPathwaysIdentifier, final String rsEntrezIdentifier, final String rsGenBankIdentifier, final String rsGeneCardsIdentifier, final String rsKeggIdentifier, final String rsMipsIdentifier, final String rsPdbIdentifier, final String rsPrositeIdentifier, final String rsPubMedIdentifier, final String rsUniGeneIdentifier, final String rsPrimaryUserSpecifiedIdentifier, final String rsSecondaryUserSpecifiedIdentifier )
  {

    //---------
    // The purpose of the super constructor (which constructs
    // GlobalAttribute) is to ensure that anything common to
    // all global attributes is initialized properly.
    //

    super(
      rnAttributeIdentifier,
      rnCategoryIdentifier,
      new String( "foo" ),
      rsName,
      new String( "bar" ),
      rsCreationDate,
      rsModificationDate,
      rsUserName );
    
    //---------//
    // The purpose of initialize() is to ensure that
    // internal data initialization is done so that we
    // keep invariants satisfied, so we call it directly.
    //

    initialize(
      rsLongName,
      rsPrimaryUserSpecifiedIdentifier,
      rsSecondaryUserSpecifiedIdentifier,
      rsGenBankIdentifier,
      rsUniGeneIdentifier );
    
    
  }

  /**
   * Creates a copy of this gene.
   * 
   * @returns A copy of this gene.
   */
  public Object clone ()
  {
    
    //---------//
    // Use the inherited clone, as we know that this method returns an
    // object that is, in fact, a Gene.
    //
    
    final Gene oClone = (Gene) super.clone();

    //---------//
    // To ensure that the clone of this object is able to
    // maintain its own state, the mutable data members of
    // this gene must be cloned.
    //

    oClone.m_sLongName =
        (String) m_sLongName.clone();
    // The unqualified String in this package is its own serializable type with a clone method, not
    // java.lang.String. That is why toString spells out java.lang.String.
    oClone.m_sPrimaryUserSpecifiedIdentifier =
      (String) m_sPrimaryUserSpecifiedIdentifier.clone();
    oClone.m_sSecondaryUserSpecifiedIdentifier =
      (String) m_sSecondaryUserSpecifiedIdentifier.clone();
    oClone.m_sGenBankIdentifier =
      (String) m_sGenBankIdentifier.clone();
    oClone.m_sUniGeneIdentifier =
    (String) m_sUniGeneIdentifier.clone();    
    
    //----------//
    // Return the results of the operation.
    //
    
    return oClone;
    
  }

  /**
   * Initializes this gene from a communicator.
   */
  public void deserialize (final Communicator rCommunicator)
  {

    //----------
    // Invariants
    //
    
    CDLUtilities.ensureLegalSerializationTypeFromCommunicator(
      rCommunicator,
      getType() );

    // The reads must follow serialize in order: this class's type tag and version, then everything
    // super.serialize writes (its own type tag and version 1), then the gene strings. The version
    // returned here chooses the layout below.
    final Integer nSerializationVersion = CDLUtilities.ensureLegalSerializationVersionFromCommunicator(
      rCommunicator,
      getSerializationVersion() );

    final int nSerializationVersionValue = nSerializationVersion.getValue();

    //---------
    // The purpose of the super method is to deserialize all
    // user data inherited from the super type.
    //

    super.deserialize( rCommunicator );

    // Each final local is assigned exactly once in either branch, so the compiler rejects a layout
    // branch that forgets a field.
    final String sLongName;
    final String sPrimaryUserSpecifiedIdentifier;
    final String sSecondaryUserSpecifiedIdentifier;
    final String sGenBankIdentifier;
    final String sUniGeneIdentifier;
    
    // Versions 0 and 1 hold fourteen strings, in the parameter order of the full constructor from
    // long name through the secondary identifier. Any version above 1 takes the five-string
    // layout.
    if ( nSerializationVersionValue <= 1 )
    {
      sLongName =
        new String( rCommunicator );
      
      //---------
      // Obsolete data, read and discarded.
      //
      new String( rCommunicator );
      // These reads have no target but must stay. Each one moves the stream past one obsolete
      // value, and dropping one shifts every later field.
      new String( rCommunicator );
      new String( rCommunicator );
      
      // The GenBank identifier is the fifth string of the old layout, after the long name and
      // three obsolete values.
      sGenBankIdentifier =
        new String( rCommunicator );
      
      //---------
      // Obsolete data, read and discarded.
      //
      new String( rCommunicator );
      // Six more obsolete values make nine in all, the same count as the obsolete identifiers the
      // full constructor accepts and drops.
      new String( rCommunicator );
      new String( rCommunicator );
      new String( rCommunicator );
      new String( rCommunicator );
      new String( rCommunicator );
      // In the old layout the kept fields run long name, GenBank, UniGene, primary, secondary. The
      // version 2 layout puts the user-specified identifiers first.
      sUniGeneIdentifier =
        new String( rCommunicator );
      sPrimaryUserSpecifiedIdentifier =
        new String( rCommunicator );
      sSecondaryUserSpecifiedIdentifier =
        new String( rCommunicator );
    }
    else
    {
      // Version 2 order is long name, primary, secondary, GenBank, UniGene, exactly as serialize
      // writes them.
      sLongName =
        new String( rCommunicator );
      sPrimaryUserSpecifiedIdentifier =
        new String( rCommunicator );
      sSecondaryUserSpecifiedIdentifier =
        new String( rCommunicator );
      
      
      sGenBankIdentifier =
        new String( rCommunicator );
      sUniGeneIdentifier =
        new String( rCommunicator );
      }
    
    //----------
    // The purpose of initialize() is to ensure that
    // internal data initialization is done so that we
    // keep invariants satisfied
    //

    initialize(
      sLongName,
      sPrimaryUserSpecifiedIdentifier,
      sSecondaryUserSpecifiedIdentifier,
      sGenBankIdentifier,
      sUniGeneIdentifier );
    
  }

  /**
   * Ensures that the state of this gene is legal.
   * Has no effect if the state of this gene is legal; otherwise
   * throws <code>IllegalArgumentException</code>.
   * 
   * @param rsLongName
   *          The long name data to be assigned to this gene.
   * @param rsPrimaryUserSpecifiedIdentifier
   *          The first user-assigned identification data to be assigned to this gene.
   * @param rsSecondaryUserSpecifiedIdentifier
   *          The second user-assigned identification data to be assigned to this gene.
   * @param rsGenBankIdentifier
   *          The GenBank identifier data to be assigned to this gene.
   * @param rsUniGeneIdentifier
   *          The UniGene identifier data to be assigned to this gene.
   */
  private static void ensureLegalState (
    final String rsLongName,
    final String rsPrimaryUserSpecifiedIdentifier,
    final String rsSecondaryUserSpecifiedIdentifier,
    final String rsGenBankIdentifier,
    final String rsUniGeneIdentifier )
  {
    
    //----------
    // Preconditions
    //

    if (! isLegalLongName( rsLongName ) )
    {
      // Only null is rejected, so an empty long name is legal. The checks run in argument order,
      // so the first null argument decides which message is thrown.
      throw new IllegalArgumentException(
        "Gene.ensureLegalState() - Illegal long name" );
    }
    
    // All four identifiers share the database identifier rule and one message, so the message
    // alone does not tell which field was null.
    if (! isLegalGeneDataBaseIdentifier( rsPrimaryUserSpecifiedIdentifier ) )
    {
      throw new IllegalArgumentException(
        "Gene.ensureLegalState() - Illegal database identifier" );
    }

    if (! isLegalGeneDataBaseIdentifier( rsSecondaryUserSpecifiedIdentifier ) )
    {
      throw new IllegalArgumentException(
        "Gene.ensureLegalState() - Illegal database identifier" );
    }

    if (! isLegalGeneDataBaseIdentifier( rsGenBankIdentifier ) )
    {
      throw new IllegalArgumentException(
        "Gene.ensureLegalState() - Illegal database identifier" );
    }
    
    if (! isLegalGeneDataBaseIdentifier( rsUniGeneIdentifier ) )
    {
      throw new IllegalArgumentException(
        "Gene.ensureLegalState() - Illegal database identifier" );
    }
    
  }

  /**
   * Returns <code>true</code> if shallow equality
   * exists between two genes; <code>false</code>
   * if not.
   * 
   * @returns <code>true</code> if shallow equality
   * exists between two genes; <code>false</code>
   * if not.
   */
  public boolean equals ( final Object rOther )
  {

    if ( this == rOther )
    {
      return true;
    }
    
    //---------
    // Base all comparisons on members immediately inherited from
    // the super type, which is GlobalAttribute
    //
    
    if (! super.equals( rOther ) )
    {
      // super.equals compares every GlobalAttribute field and the type tags. A Gene therefore
      // never equals a plain GlobalAttribute, even when their shared fields match.
      return false;
    }
      
    //----------//
    // Validate the parameter.
    //
    
    if (! ( rOther instanceof Gene ) )
    {
      // Only an object that passed the base comparison but is not a Gene gets here. Rejecting it
      // keeps the cast below from failing.
      return false;
    }
    
    final Gene oThat = (Gene) rOther;
    
    //----------
    // By type
    //

    if (! getType().equals( oThat.getType() ) )
    {
      // Gene is final, so for two genes both sides are Type.e_kGene.
      return false;
    }

    //---------//
    // Compare the members specific to Gene.
    //
    
    if (! getLongName().equals( oThat.getLongName() ) )
    {
      // These fields are never null, because every path that assigns them goes through the null
      // checks. These calls therefore cannot throw NullPointerException.
      return false;
    }

    if (! getPrimaryUserSpecifiedIdentifier().equals(
        oThat.getPrimaryUserSpecifiedIdentifier() ) )
    {
      return false;
    }
    
    if (! getSecondaryUserSpecifiedIdentifier().equals(
        oThat.getSecondaryUserSpecifiedIdentifier() ) )
    {
      return false;
    }
    
    if (! getGenBankIdentifier().equals(
        oThat.getGenBankIdentifier() ) )
    {
      return false;
    }
    
    if (! getUniGeneIdentifier().equals(
        oThat.getUniGeneIdentifier() ) )
    {
      return false;
    }
    
    return true;
  
  }

  /**
   * <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @return <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @deprecated
   */
  public final String getBiocartaPathwaysIdentifier ()
  {
    
    // Every obsolete getter returns this one shared instance.
    return m_krObsoleteEmptyString;

  }

  /**
   * <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @return <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @deprecated
   */
  public final String getBoehringerMannheimPathwaysIdentifier ()
  {
    
    return m_krObsoleteEmptyString;

  }

  /**
   * <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @return <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @deprecated
   */
  public final String getEntrezIdentifier ()
  {
    
    return m_krObsoleteEmptyString;

  }

  /**
   * Returns the GenBank identifier of this gene.
   * 
   * @return The GenBank identifier of this gene.
   */
  public final String getGenBankIdentifier ()
  {
    
    return m_sGenBankIdentifier;
  
  }

  /**
   * <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @return <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @deprecated
   */
  public final String getGeneCardsIdentifier ()
  {
    
    return m_krObsoleteEmptyString;

  }

  /**
   * <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @return <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @deprecated
   */
  public final String getKEGGIdentifier ()
  {
    
    return m_krObsoleteEmptyString;

  }

  /**
   * Returns the long name of this gene.
   * 
   * @return The long name of this gene.
   */
  public final String getLongName ()
  {
    
    return m_sLongName;
  
  }

  /**
   * <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @return <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @deprecated
   */
  public final String getMIPSIdentifier ()
  {
    
    return m_krObsoleteEmptyString;

  }

  /**
   * <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @return <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @deprecated
   */
  public final String getPDBIdentifier ()
  {
    
    return m_krObsoleteEmptyString;

  }

  /**
   * Returns the primary user-assigned
   * identifier of this gene.
   * 
   * @return The primary user-assigned
   * identifier of this gene.
   */
  public final String getPrimaryUserSpecifiedIdentifier ()
  {
    
    return m_sPrimaryUserSpecifiedIdentifier;
  
  }

  /**
   * <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @return <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @deprecated
   */
  public final String getPROSITEIdentifier ()
  {
    
    return m_krObsoleteEmptyString;

  }

  /**
   * <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @return <i>Obsolete.</i> For backwards compatibility, returns an empty string.
   * @deprecated
   */
  public final String getPubMedIdentifier ()
  {
    
    return m_krObsoleteEmptyString;

  }

  /**
   * Returns the secondary user-assigned
   * identifier of this gene.
   * 
   * @return The secondary user-assigned
   * identifier of this gene.
   */
  public final String getSecondaryUserSpecifiedIdentifier ()
  {
    
    return m_sSecondaryUserSpecifiedIdentifier;
  
  }

  /**
   * Returns the current serialization
   * format version of this class.
   * <p>
   * Versions up to 1 carry obsolete identifier data
   * that version 2 no longer contains.
   * 
   * @return The current serialization
   * format version of this class.
   */
  private static final Integer getSerializationVersion ()
  {
    // Private and static, so it does not override the base class method of the same name.
    // GlobalAttribute keeps writing and checking its own version 1 inside the same stream.
    return m_krSerializationVersion;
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
    
    // The base class serialize, deserialize and equals call this through dynamic dispatch, so both
    // type tags in a serialized gene carry e_kGene.
    return Type.e_kGene;

  }

  /**
   * Returns the UniGene identifier of this gene.
   * 
   * @return The UniGene identifier of this gene.
   */
  public final String getUniGeneIdentifier ()
  {
    
    return m_sUniGeneIdentifier;

  }

  /**
   * Validates and assigns data.  Has no effect
   * if the state of this gene is illegal; otherwise
   * data is assigned.
   * 
   * @param rsLongName
   *          The long name data to be assigned to this gene.
   * @param rsPrimaryUserSpecifiedIdentifier
   *          The first user-assigned identification data to be assigned to this gene.
   * @param rsSecondaryUserSpecifiedIdentifier
   *          The second user-assigned identification data to be assigned to this gene.
   * @param rsGenBankIdentifier
   *          The GenBank identifier data to be assigned to this gene.
   * @param rsUniGeneIdentifier
   *          The UniGene identifier data to be assigned to this gene.
   */
  private void initialize (
    final String rsLongName,
    final String rsPrimaryUserSpecifiedIdentifier,
    final String rsSecondaryUserSpecifiedIdentifier,
    final String rsGenBankIdentifier,
    final String rsUniGeneIdentifier )
  {
    
    //---------//
    // The purpose of ensureLegalState() is to ensure that
    // all preconditions for internal data initialization
    // are met.
    //

    ensureLegalState(
      rsLongName,
      rsPrimaryUserSpecifiedIdentifier,
      rsSecondaryUserSpecifiedIdentifier,
      rsGenBankIdentifier,
      rsUniGeneIdentifier );
    
    //---------//
    // The purpose of validating and assigning data is
    // to ensure that all data members are initialized
    // from user data.
    //

    m_sLongName =
      rsLongName;
    // Reached only after ensureLegalState returns. A null argument throws before any field
    // changes, so the previous values stay in place.
    m_sGenBankIdentifier =
      rsGenBankIdentifier;
    m_sPrimaryUserSpecifiedIdentifier =
      rsPrimaryUserSpecifiedIdentifier;
    m_sSecondaryUserSpecifiedIdentifier =
      rsSecondaryUserSpecifiedIdentifier;
    m_sUniGeneIdentifier =
      rsUniGeneIdentifier;
    
  }

  /**
   * Returns <code>true</code> if a gene database identifier
   * is legal; <code>false</code> if not.
   * 
   * @param rsGeneDataBaseIdentifier
   *          Gene database identifier to test.
   * 
   * @return <code>true</code> if a
   * gene database identifier is legal;
   * <code>false</code> if not.
   */
  private static boolean isLegalGeneDataBaseIdentifier (
    final String rsGeneDataBaseIdentifier )
  {
    
    // Only null is illegal. Any other string passes, including those made by the default
    // constructor.
    return ( null != rsGeneDataBaseIdentifier );

  }

  /**
   * Returns <code>true</code> if a gene long name
   * is legal; <code>false</code> if not.
   * 
   * @param rsLongName
   *          Gene long name to test.
   * 
   * @return <code>true</code> if a
   * gene long name is legal;
   * <code>false</code> if not.
   */
  private static boolean isLegalLongName (
    final String rsLongName )
  {
    
    // Same null-only rule as the database identifiers.
    return ( null != rsLongName );

  }

  /**
   * Writes the value of this gene to
   * a communicator.
   * 
   * @param rCommunicator
   *          The communicator to write to.
   */
  public void serialize ( final Communicator rCommunicator )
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
    // The purpose of the super method is to provide
    // serialization for all user data inherited from the
    // super type.
    //
    
    super.serialize( rCommunicator );

    //---------
    // Serialize all data that is unique to this class
    //
    m_sLongName.serialize( rCommunicator );
    // The write order must match the version 2 read branch of deserialize: primary and secondary
    // before GenBank and UniGene.
    m_sPrimaryUserSpecifiedIdentifier.serialize( rCommunicator );
    m_sSecondaryUserSpecifiedIdentifier.serialize( rCommunicator );
    
    m_sGenBankIdentifier.serialize( rCommunicator );
    m_sUniGeneIdentifier.serialize( rCommunicator );
    
  }

  /**
   * Sets the GenBank identifier of this gene.
   * Throws <code>IllegalArgumentException</code> if the identifier
   * is illegal; otherwise sets the identifier.
   * 
   * @param rsGenBankIdentifier
   *          The identifier to set.
   */
  public void setGenBankIdentifier ( final String rsGenBankIdentifier )
  {
    
    //----------
    // Preconditions
    //
    // The data is valid. 
    //
    
    if (! isLegalGeneDataBaseIdentifier( rsGenBankIdentifier ) )
    {
      // Same rule that ensureLegalState applies, so a setter cannot store a value that
      // construction would refuse.
      throw new IllegalArgumentException(
        "Gene.setGenBankIdentifier() - Illegal database identifier" );
    }

    //---------
    // The purpose of this assignment is to change the current
    // identifier of this gene to the user-specified identifier.
    //
    
    m_sGenBankIdentifier =
      rsGenBankIdentifier;
      
  }

  /**
   * Sets the long name of this gene.
   * Throws <code>IllegalArgumentException</code> if the name
   * is illegal; otherwise sets the name.
   * 
   * @param rsName
   *          The name to set.
   */
  public void setLongName ( final String rsName )
  {
    
    //----------
    // Preconditions
    //
    // The data is valid. 
    //
    
    if (! isLegalLongName( rsName ) )
    {
      throw new IllegalArgumentException(
        "Gene.setLongName - Illegal gene long name" );
    }

    //---------
    // The purpose of this assignment is to change the current
    // name of this gene to the user-specified name.
    //
    
    m_sLongName =
      rsName;
      
  }

  /**
   * Sets the primary user-specified identifier of this gene.
   * Throws <code>IllegalArgumentException</code> if the identifier
   * is illegal; otherwise sets the identifier.
   * 
   * @param rsPrimaryUserSpecifiedIdentifier
   *          The identifier to set.
   */
  public void setPrimaryUserSpecifiedIdentifier ( final String rsPrimaryUserSpecifiedIdentifier )
  {
    
    //----------
    // Preconditions
    //
    // The data is valid. 
    //
    
    if (! isLegalGeneDataBaseIdentifier( rsPrimaryUserSpecifiedIdentifier ) )
    {
      throw new IllegalArgumentException(
        "Gene.setPrimaryUserSpecifiedIdentifier() - Illegal database identifier" );
    }

    //---------
    // The purpose of this assignment is to change the current
    // identifier of this gene to the user-specified identifier.
    //
    
    m_sPrimaryUserSpecifiedIdentifier =
      rsPrimaryUserSpecifiedIdentifier;
      
  }

  /**
   * Sets the secondary user-specified identifier of this gene.
   * Throws <code>IllegalArgumentException</code> if the identifier
   * is illegal; otherwise sets the identifier.
   * 
   * @param rsSecondaryUserSpecifiedIdentifier
   *          The identifier to set.
   */
  public void setSecondaryUserSpecifiedIdentifier ( final String rsSecondaryUserSpecifiedIdentifier )
  {
    
    //----------
    // Preconditions
    //
    // The data is valid. 
    //
    
    if (! isLegalGeneDataBaseIdentifier( rsSecondaryUserSpecifiedIdentifier ) )
    {
      throw new IllegalArgumentException(
        "Gene.setSecondaryUserSpecifiedIdentifier() - Illegal database identifier" );
    }

    //---------
    // The purpose of this assignment is to change the current
    // identifier of this gene to the user-specified identifier.
    //
    
    m_sSecondaryUserSpecifiedIdentifier =
      rsSecondaryUserSpecifiedIdentifier;
      
  }

  /**
   * Sets the UniGene index of this gene.
   * Throws <code>IllegalArgumentException</code> if the identifier
   * is illegal; otherwise sets the identifier.
   * 
   * @param rsUniGeneIdentifier
   *          The identifier to set.
   */
  public void setUniGeneIdentifier ( final String rsUniGeneIdentifier )
  {
    
    //----------
    // Preconditions
    //
    // The data is valid. 
    //
    
    if (! isLegalGeneDataBaseIdentifier( rsUniGeneIdentifier ) )
    {
      throw new IllegalArgumentException(
        "Gene.setUniGeneIdentifier() - Illegal database identifier" );
    }

    //----------
    // Assignment
    //

    m_sUniGeneIdentifier =
      rsUniGeneIdentifier;
      
  }

  /**
   * Returns a complete, human-readable description of this gene.
   * 
   * @return A complete, human-readable description of this gene.
   */
  public java.lang.String toString ()
  {
    
    // Output runs: type, version 2, the base description, then the five gene strings, all
    // separated by single spaces. The base description starts again with the type and its own
    // version, so a gene prints its type twice, with 2 and then 1 as the two version numbers.
    StringBuffer oBuffer =
      new StringBuffer();
    
    oBuffer.append( getType() );
    
    oBuffer.append( ' ' );
    
    oBuffer.append( getSerializationVersion() );
    
    oBuffer.append( ' ' );
    
    //---------
    // Append GlobalAttribute data
    //
    
    oBuffer.append( super.toString() );
    
    oBuffer.append( ' ' );
    
    //---------
    // Append Gene data
    //
    
    oBuffer.append( m_sLongName );

    oBuffer.append( ' ' );
    
    oBuffer.append( m_sPrimaryUserSpecifiedIdentifier );

    oBuffer.append( ' ' );
    
    oBuffer.append( m_sSecondaryUserSpecifiedIdentifier );

    oBuffer.append( ' ' );
    
    oBuffer.append( m_sGenBankIdentifier );

    oBuffer.append( ' ' );
    
    oBuffer.append( m_sUniGeneIdentifier );

   return oBuffer.toString();

  }

}
