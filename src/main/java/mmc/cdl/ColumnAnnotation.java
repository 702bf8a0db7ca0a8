package mmc.cdl;

import mmc.broker.Communicator;

/**
 * This class represents descriptive comments associated with a column of
 * data in a {@link Table}.  Each table can have 0 or more associated column
 * annotations.  The content of a column annotation is represented by a pair of
 * indices, one identifying the column and one identifying the gene. 
 */
public final
class ColumnAnnotation
extends Annotation
{
	
	/*
	 * Public Constructors
	 */
	
	/**
	 * Create a {@link ColumnAnnotation} with default initial values.
	 * 
	 * @see #ColumnAnnotation(Boolean, Integer,
	 *      Integer, Integer, Integer,
	 *      String, String, String, String, String)
	 */
	public
	ColumnAnnotation( )
	{
		// Annotation's no-argument constructor fills the inherited fields with legal defaults,
		// including the table identifier Integer.MAX_VALUE.
		super( );
		
		// new Boolean() holds false, so a default column annotation is not global.
		this.initialize(
			new Boolean( ),
			new Integer( ),
			new Integer( )
			);
		
		return;
	}
	
	/**
	 * Deserialize a {@link ColumnAnnotation} from the given communicator.
	 * 
	 * @param communicator communicator from which this object should be
	 *        deserialized
	 * 
	 * @see #ColumnAnnotation(Boolean, Integer,
	 *      Integer, Integer, Integer,
	 *      String, String, String, String, String)
	 */
	public
	ColumnAnnotation( final Communicator communicator )
	{
		// Starts from the same defaults as the no-argument constructor. deserialize then replaces
		// the inherited fields through super.deserialize and sets this class's three fields, which
		// stay null until then.
		super( );
		
		this.deserialize( communicator );
		
		return;
	}
	
	/**
	 * Complete initialization of an {@link ColumnAnnotation}.
	 * 
	 * @param global global flag, specifying whether this annotation applies
	 *        to the entire column, or just to one gene 
	 * @param geneIdentifier identifier of the gene to which this annotation
	 *        applies
	 * @param tableIdentifier table with which this annotation is associated
	 * @param columnIndex column of data contained in the {@link Table} with
	 *        which this {@link ColumnAnnotation} is associated
	 * @param annotationIdentifier unique identifier of this annotation
	 * @param userIdentifier identifier of the user who created this object
	 * @param timeCreated time this annotation object was created
	 * @param timeLastModified time this annotation object was last modified
	 * @param subject subject of this annotation
	 * @param annotation content of this annotation
	 * 
	 * @see Annotation#Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 */
	public
	ColumnAnnotation(
		final Boolean global,
		final Integer geneIdentifier,
		final Integer tableIdentifier,
		final Integer columnIndex,
		final Integer annotationIdentifier,
		final String userIdentifier,
		final String timeCreated,
		final String timeLastModified,
		final String subject,
		final String annotation
		)
	{
		// Delegate.
		super(
			tableIdentifier,
			annotationIdentifier,
			userIdentifier,
			timeCreated,
			timeLastModified,
			subject,
			annotation
			);
		
		// Initialize this object.
		this.initialize(
			global,
			geneIdentifier,
			columnIndex
			);
		
		return;
	}
	
	/*
	 * Public Instance Methods
	 */
	
	/**
	 * Create a copy of this {@link ColumnAnnotation}.
	 * 
	 * @return newly created copy of this {@link ColumnAnnotation}
	 */
	public
	Object clone( )
	{
		// Annotation.clone has already cloned the inherited fields. Each field added to this class
		// must be cloned below.
		final ColumnAnnotation that = (ColumnAnnotation)super.clone( );
		
		that.m_bGlobal = (Boolean)this.m_bGlobal.clone( );
		that.m_nGeneIdentifier = (Integer)this.m_nGeneIdentifier.clone( );
		that.m_nColumnIndex = (Integer)this.m_nColumnIndex.clone( );
		
		return that;
	}
	
	/**
	 * Deserialize this {@link ColumnAnnotation} from the given communicator.
	 * 
	 * @param communicator communicator from which this object should be
	 *        deserialized
	 */
	public
	void deserialize( final Communicator communicator )
	{
		// Validate argument.
		CDLUtilities.ensureLegalCommunicator( communicator );
		
		// Validate type.
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator(
			communicator,
			this.getType( )
			);
		
		// Validate version.
		CDLUtilities.ensureLegalSerializationVersionFromCommunicator(
			communicator,
			this.getSerializationVersion( )
			).getValue( );
		
		// Deserialize the global flag, gene identifier, and column index.
		final Boolean global = new Boolean( communicator );
		// Wire order after the type tag and this class's version is global flag, gene identifier,
		// column index, then the Annotation part with its own version. A full record is 13 values:
		// tag, 1, global, gene, column, 0, table, annotation id, user, created, modified, subject,
		// annotation.
		final Integer geneIdentifier = new Integer( communicator );
		// These three are held in locals and validated only after super.deserialize has read and
		// applied the Annotation part. An illegal gene identifier or column index therefore throws
		// after the inherited fields have already been replaced.
		final Integer columnIndex = new Integer( communicator );
		
		// Deserialize the generic annotation information.
		super.deserialize( communicator );
		
		// Initialize this object.
		this.initialize(
			global,
			geneIdentifier,
			columnIndex
			);
		
		return;
	} // End deserialize
	
	/**
	 * Determine if this {@link ColumnAnnotation} is equal to another object.
	 * 
	 * @param other other object against which this {@link ColumnAnnotation}
	 *        should be compared for equality
	 * 
	 * @return if this {@link ColumnAnnotation} is equal to the argument
	 * 
	 * @see ColumnAnnotation#ColumnAnnotation()
	 * @see ColumnAnnotation#ColumnAnnotation(
	 * Boolean, Integer, Integer, Integer, Integer, String, String,
	 * String, String, String
	 * )
	 */
	public
	boolean equals( final Object other )
	{
		// Handle common and special cases.
		if( this == other ) return true;
		// Annotation.equals has checked the inherited fields and that other is an Annotation. The
		// instanceof below then excludes any other Annotation subclass.
		if( !super.equals( other ) ) return false;
		if( !(other instanceof ColumnAnnotation) ) return false;
		
		final ColumnAnnotation that = (ColumnAnnotation)other;
		
		// Compare this object with the other object.
		if( !this.m_bGlobal.equals( that.m_bGlobal ) ) return false;
		if( !this.m_nGeneIdentifier.equals( that.m_nGeneIdentifier ) ) {
			return false;
		}
		if( !this.m_nColumnIndex.equals( that.m_nColumnIndex ) ) return false;
		
		// Signal success.
		return true;
	}

	public
	Type getType( )
	{
		return Type.e_kColumnAnnotation;
	}	
	
	/**
	 * Serialize this {@link ColumnAnnotation} to the given communicator.
	 * 
	 * @param communicator communicator to which this object should be
	 *        serialized
	 */
	public
	void serialize( final Communicator communicator )
	{
		// Validate arguments.
		CDLUtilities.ensureLegalCommunicator( communicator );
		
		// Transmit the type and version.
		CDLUtilities.serializeEnumValue( communicator, this.getType( ) );
		// getSerializationVersion is private and static, so this writes version 1 for this class.
		// super.serialize later writes Annotation's own version 0 ahead of its fields.
		this.getSerializationVersion( ).serialize( communicator );
		
		// Transmit fields.
		this.m_bGlobal.serialize( communicator );
		this.m_nGeneIdentifier.serialize( communicator );
		// The order of these three fields and the super.serialize call after them must match
		// deserialize.
		this.m_nColumnIndex.serialize( communicator );
		
		// Serialize the generic annotation information.
		super.serialize( communicator );
		
		return;
	}
	
	/**
	 * Create a textual representation of this {@link ColumnAnnotation}.
	 * 
	 * @return textual representation of this {@link ColumnAnnotation}
	 * 
	 * @see
	 * ColumnAnnotation#ColumnAnnotation(
	 * Boolean, Integer, Integer, Integer, Integer, String, String,
	 * String, String, String
	 * )
	 */
	public
	java.lang.String toString( )
	{
		// Create textual representation.
		final StringBuffer result = new StringBuffer( );
		// Starts with the type, then the three fields. super.toString begins with its own space,
		// so two spaces separate the column index from the table identifier.
		result.append( this.getType( ) );
		result.append( ' ' );
		result.append( this.m_bGlobal );
		result.append( ' ' );
		result.append( this.m_nGeneIdentifier );
		result.append( ' ' );
		result.append( this.m_nColumnIndex );
		result.append( ' ' );
		result.append( super.toString( ) );
		
		// Return the result.
		return result.toString( );
	}
	
	/*
	 * Private Class Methods
	 */
	
	/**
	 * Verify that the state of this {@link ColumnAnnotation} object is legal.
	 * 
	 * @param global global flag, specifying whether this annotation applies
	 *        to the entire column, or just to one gene 
	 * @param geneIdentifier identifier of the gene to which this annotation
	 *        applies
	 * @param columnIndex column of data contained in the {@link Table} with
	 *        which this {@link ColumnAnnotation} is associated
	 * 
	 * @see #ColumnAnnotation(
	 * Boolean, Integer, Integer, Integer, Integer, String, String,
	 * String, String, String
	 * )
	 */
	private static
	void ensureLegalState(
		final Boolean global,
		final Integer geneIdentifier,
		final Integer columnIndex
		)
	{
		// Checks run in order and the first illegal value throws.
		if( !ColumnAnnotation.isLegalGlobalFlag( global ) ) {
			throw new IllegalArgumentException(
				"Illegal global flag"
				);
		}
		
		if( !ColumnAnnotation.isLegalGeneIdentifier( geneIdentifier ) ) {
			throw new IllegalArgumentException(
				"Illegal gene identifier"
				);
		}
		
		if( !ColumnAnnotation.isLegalColumnIndex( columnIndex ) ) {
			throw new IllegalArgumentException(
				"Illegal column index"
				);
		}
		
		return;
	}
	
	/**
	 * Determine if the given column index used in constructing a
	 * {@link ColumnAnnotation} object is valid.
	 * 
	 * @param columnIndex column index to be checked for validity
	 * 
	 * @return <code>true</code> <em>if and only if</em> the given column
	 *         index is valid
	 * 
	 * @see #ColumnAnnotation(
	 * Boolean, Integer, Integer, Integer, Integer, String, String,
	 * String, String, String
	 * )
	 */
	private static
	boolean isLegalColumnIndex( final Integer columnIndex )
	{
		// The column index only has to be non-negative; it is not compared with any column count
		// here.
		return
			( columnIndex != null ) &&
			( columnIndex.getValue( ) >= 0 );
	}
	
	/**
	 * Determine if the given global flag used in constructing a
	 * {@link ColumnAnnotation} object is valid.
	 * 
	 * @param global global flag to be checked for validity
	 * 
	 * @return <code>true</code> <em>if and only if</em> the given global
	 *         flag is valid
	 * 
	 * @see #ColumnAnnotation(
	 * Boolean, Integer, Integer, Integer, Integer, String, String,
	 * String, String, String
	 * )
	 */
	private static
	boolean isLegalGlobalFlag( final Boolean global )
	{
		return global != null;
	}
	
	/**
	 * Determine if the given gene identifier used in constructing a
	 * {@link ColumnAnnotation} object is valid.
	 * 
	 * @param geneIdentifier gene identifier to be checked for validity
	 * 
	 * @return <code>true</code> <em>if and only if</em> the given gene
	 *         identifier is valid
	 * 
	 * @see #ColumnAnnotation(
	 * Boolean, Integer, Integer, Integer, Integer, String, String,
	 * String, String, String
	 * )
	 */
	private static
	boolean isLegalGeneIdentifier( final Integer geneIdentifier )
	{
		// Gene identifier 0 is legal; only null and negative values fail. The check applies
		// whatever the global flag holds.
		return
			( geneIdentifier != null ) &&
			( geneIdentifier.getValue( ) >= 0 );
	}
	
	/*
	 * Private Instance Methods
	 */
	
	/**
	 * Complete initialization of an {@link ColumnAnnotation}.
	 * 
	 * @param global global flag, specifying whether this annotation applies
	 *        to the entire column, or just to one gene 
	 * @param geneIdentifier identifier of the gene to which this annotation
	 *        applies
	 * @param columnIndex column of data contained in the {@link Table} with
	 *        which this {@link ColumnAnnotation} is associated
	 */
	private
	void initialize(
		final Boolean global,
		final Integer geneIdentifier,
		final Integer columnIndex
		)
	{
		// Validate arguments.
		ColumnAnnotation.ensureLegalState(
			global,
			geneIdentifier,
			columnIndex
			);
		
		// Initialize this object.
		m_bGlobal = global;
		m_nGeneIdentifier = geneIdentifier;
		m_nColumnIndex = columnIndex;
		
		return;
	}
	
	/*
	 * Public Instance Property Accessors (Get)
	 */
	
	/**
	 * Obtain the column index associated with this {@link ColumnAnnotation}.
	 * 
	 * @return column index associated with this {@link ColumnAnnotation}
	 */
	public
	Integer getColumnIndex( )
	{
		// Returns the stored object, not a copy.
		return m_nColumnIndex;
	}
	
	/**
	 * Obtain the gene identifier associated with this
	 * {@link ColumnAnnotation}.
	 * 
	 * @return gene identifier associated with this {@link ColumnAnnotation}
	 */
	public
	Integer getGeneIdentifier( )
	{
		return m_nGeneIdentifier;
	}
	
	/**
	 * Obtain the global flag of this {@link ColumnAnnotation}.
	 * 
	 * @return global flag of this {@link ColumnAnnotation}
	 */
	public
	Boolean isGlobal( )
	{
		return m_bGlobal;
	}
	
	/*
	 * Public Instance Property Accessors (Set)
	 */
	
	/**
	 * Update the column index associated with this {@link ColumnAnnotation}.
	 * 
	 * @param columnIndex column index to be set/updated
	 */
	public
	void setColumnIndex( final Integer columnIndex )
	{
		// Validate argument.
		if( !ColumnAnnotation.isLegalColumnIndex( columnIndex ) ) {
			// Setters apply the same checks as construction: non-null, and non-negative for the
			// two identifiers.
			throw new IllegalArgumentException(
				"Illegal column index"
				);
		}
		
		// Update this object.
		m_nColumnIndex = columnIndex;
		
		return;
	}
	
	/**
	 * Update the gene identifier associated with this {@link ColumnAnnotation}.
	 * 
	 * @param geneIdentifier gene identifier to be set/updated
	 */
	public
	void setGeneIdentifier( final Integer geneIdentifier )
	{
		// Validate argument.
		if( !ColumnAnnotation.isLegalGeneIdentifier( geneIdentifier ) ) {
			throw new IllegalArgumentException(
					"Illegal gene identifier"
					);
		}
		
		// Update this object.
		m_nGeneIdentifier = geneIdentifier;
		
		return;
	}
	
	/**
	 * Update whether this {@link ColumnAnnotation} applies to the entire column.
	 * 
	 * @param global global flag to be set/updated
	 */
	public
	void setGlobalFlag( final Boolean global )
	{
		// Validate argument.
		if( !ColumnAnnotation.isLegalGlobalFlag( global ) ) {
			throw new IllegalArgumentException(
					"Illegal global flag"
					);
		}
		
		// Update this object.
		m_bGlobal = global;
		
		return;
	}
	
	/*
	 * Private Class Property Accessors (Get)
	 */
	
	/**
	 * Obtain the current serialization version of the
	 * {@link ColumnAnnotation} object.
	 * 
	 * @return current serialization version of
	 *         <code>this</code> {@link ColumnAnnotation} object
	 * 
	 * @see #serialize( Communicator )
	 * @see #deserialize( Communicator )
	 */
	private static final
	Integer getSerializationVersion( )
	{
		// Version 1. deserialize accepts 1 or lower for this class's header. A reader whose
		// constant is lower than the version the sender writes rejects the record.
		return ColumnAnnotation.m_knColumnAnnotationSerializationVersion;
	}
	
	/*
	 * Private Class Fields
	 */
	
	/**
	 * The current serialization version of a {@link ColumnAnnotation}
	 * object.
	 * 
	 * @see #getSerializationVersion()
	 */
	private static final
	Integer m_knColumnAnnotationSerializationVersion =
		new Integer( 1 );
	
	/*
	 * Private Instance Fields
	 */
	
	/**
	 * The column index for this {@link ColumnAnnotation}.
	 * 
	 * @see #getColumnIndex()
	 * @see #setColumnIndex(Integer)
	 */
	private
	Integer m_nColumnIndex;
	
	/**
	 * The gene identifier for this {@link ColumnAnnotation}.
	 * 
	 * @see #getGeneIdentifier()
	 * @see #setGeneIdentifier(Integer)
	 */
	private
	Integer m_nGeneIdentifier;
	
	/**
	 * The global flag for this {@link ColumnAnnotation}.
	 * 
	 * @see #isGlobal()
	 * @see #setGlobalFlag(Boolean)
	 */
	private
	Boolean m_bGlobal;
	
}
