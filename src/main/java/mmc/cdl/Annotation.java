package mmc.cdl;

import mmc.broker.Communicator;

/**
 * This class represents descriptive comments associated with the data in a
 * table.
 */
public
abstract
class Annotation
extends AbstractDataType
{
	
	/*
	 * Public Constructors
	 */
	
	/**
	 * Create an {@link Annotation} with default initial values.
	 */
	public
	Annotation( )
	{
		// Delegate.
		this(
			new Integer( java.lang.Integer.MAX_VALUE ),
			new Integer( ),
			new String( ),
			new String( ),
			new String( ),
			new String( ),
			new String( )
			);
	}
	
	/**
	 * Deserialize an {@link Annotation} from the given communicator.
	 * 
	 * @param communicator communicator from which this object should be
	 *        deserialized
	 */
	public
	Annotation( final Communicator communicator )
	{
		// Runs only AbstractDataType's constructor. All seven fields stay unset until deserialize
		// below assigns them together.
		super( );
		
		// deserialize can be overridden, so a subclass override runs here, before that subclass's
		// own field initializers. ColumnAnnotation does not chain to this constructor; it calls
		// the no-argument one.
		this.deserialize( communicator );
		
		return;
	}
	
	/**
	 * Complete initialization of an {@link Annotation}.
	 * 
	 * @param tableIdentifier table with which this annotation is associated
	 * @param annotationIdentifier unique identifier of this annotation
	 * @param userIdentifier identifier of the user who created this object
	 * @param timeCreated time this annotation object was created
	 * @param timeLastModified time this annotation object was last modified
	 * @param subject subject of this annotation
	 * @param annotation content of this annotation
	 */
	public
	Annotation(
		final Integer tableIdentifier,
		final Integer annotationIdentifier,
		final String userIdentifier,
		final String timeCreated,
		final String timeLastModified,
		final String subject,
		final String annotation
		)
	{
		super( );
		
		// Every argument is checked by ensureLegalState inside initialize. An illegal value throws
		// IllegalArgumentException, so no half-built Annotation is ever returned.
		this.initialize(
			tableIdentifier,
			annotationIdentifier,
			userIdentifier,
			timeCreated,
			timeLastModified,
			subject,
			annotation
			);
		
		return;
	}
	
	/*
	 * Public Instance Methods
	 */
	
	/**
	 * Create a copy of this {@link Annotation}.
	 * 
	 * @return newly created copy of this {@link Annotation}
	 */
	public
	Object clone( )
	{
		// Each field is cloned in turn instead of keeping the reference super.clone left in it. A
		// field added to this class must be cloned here as well.
		final Annotation that = (Annotation)super.clone( );
		
		that.m_nTableIdentifier = (Integer)this.m_nTableIdentifier.clone( );
		that.m_nAnnotationIdentifier =
			(Integer)this.m_nAnnotationIdentifier.clone( );
		that.m_sUserIdentifier = (String)this.m_sUserIdentifier.clone( );
		that.m_sTimeCreated = (String)this.m_sTimeCreated.clone( );
		that.m_sTimeLastModified =
			(String)this.m_sTimeLastModified.clone( );
		that.m_sSubject = (String)this.m_sSubject.clone( );
		that.m_sAnnotation = (String)this.m_sAnnotation.clone( );
		
		return that;
	}
	
	/**
	 * Deserialize this {@link Annotation} from the given communicator.
	 * 
	 * @param communicator communicator from which this object should be
	 *        deserialized
	 */
	public
	void deserialize( final Communicator communicator )
	{
		// Validate arguments.
		CDLUtilities.ensureLegalCommunicator( communicator );
		
		// Validate version.
		CDLUtilities.ensureLegalSerializationVersionFromCommunicator(
			communicator,
			this.getSerializationVersion( )
			).getValue( );
		
		// Read order must match serialize exactly: table id, annotation id, user, time created,
		// time last modified, subject, annotation. No type tag is read at this level, only the
		// version just checked, which passes when it is 0 or lower.
		this.initialize(
			new Integer( communicator ),
			new Integer( communicator ),
			new String( communicator ),
			new String( communicator ),
			new String( communicator ),
			new String( communicator ),
			new String( communicator )
			);
		
		return;
	}
	
	/**
	 * Determine if this {@link Annotation} is equal to another object.
	 * 
	 * @param other other object against which this {@link Annotation} should
	 *        be compared for equality
	 * 
	 * @return if this {@link Annotation} is equal to the argument
	 * 
	 * @see Annotation#Annotation()
	 * @see Annotation#Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 */
	public
	boolean equals( final Object other )
	{
		// Handle common and special cases.
		if( this == other ) return true;
		// AbstractDataType's comparison runs first, and a false result there ends the test before
		// any field is looked at.
		if( !super.equals( other ) ) return false;
		if( !(other instanceof Annotation) ) return false;
		
		final Annotation that = (Annotation)other;
		
		// Compare this object with the other object.
		if( !this.m_nTableIdentifier.equals( that.m_nTableIdentifier ) ) {
			return false;
		}
		if( !this.m_nAnnotationIdentifier.equals(
				that.m_nAnnotationIdentifier
				)
			) {
			return false;
		}
		if( !this.m_sUserIdentifier.equals(
				that.m_sUserIdentifier
				)
			) {
			return false;
		}
		// Both timestamps take part, so two annotations with identical text but different times
		// are unequal. The raw last-modified value is compared, not the fallback that
		// getTimeLastModified reports.
		if( !this.m_sTimeCreated.equals(
				that.m_sTimeCreated
				)
			) {
			return false;
		}
		if( !this.m_sTimeLastModified.equals(
				that.m_sTimeLastModified
				)
			) {
			return false;
		}
		if( !this.m_sSubject.equals( that.m_sSubject ) ) return false;
		if( !this.m_sAnnotation.equals( that.m_sAnnotation ) ) return false;
		
		// Signal success.
		return true;
	}
	
	/**
	 * Serialize this {@link Annotation} to the given communicator.
	 * 
	 * @param communicator communicator to which this object should be
	 *        serialized
	 */
	public
	void serialize( final Communicator communicator )
	{
		// Validate arguments.
		CDLUtilities.ensureLegalCommunicator( communicator );
		
		// Transmit version.
		this.getSerializationVersion( ).serialize( communicator );
		
		// Transmit fields.
		this.m_nTableIdentifier.serialize( communicator );
		// This field order is the wire format that deserialize reads back, and both methods must
		// change together. A receiver whose version constant is lower than the version written
		// rejects the whole record.
		this.m_nAnnotationIdentifier.serialize( communicator );
		this.m_sUserIdentifier.serialize( communicator );
		this.m_sTimeCreated.serialize( communicator );
		this.m_sTimeLastModified.serialize( communicator );
		this.m_sSubject.serialize( communicator );
		this.m_sAnnotation.serialize( communicator );
		
		return;
	}
	
	/**
	 * Create a textual representation of this {@link Annotation}.
	 * 
	 * @return textual representation of this {@link Annotation}
	 * 
	 * @see
	 * Annotation#Annotation(
	 * Integer, Integer, String, String, String, String, String
	 * )
	 */
	public
	java.lang.String toString( )
	{
		// Create textual representation.
		final StringBuffer result = new StringBuffer( );
		// The text starts with a space before the table id. Fields then follow in serialization
		// order, one space apart; a table id of 7 and an annotation id of 3 give " 7 3 ...".
		result.append( ' ' );
		result.append( this.m_nTableIdentifier );
		result.append( ' ' );
		result.append( this.m_nAnnotationIdentifier );
		result.append( ' ' );
		result.append( this.m_sUserIdentifier );
		result.append( ' ' );
		result.append( this.m_sTimeCreated );
		result.append( ' ' );
		result.append( this.m_sTimeLastModified );
		result.append( ' ' );
		result.append( this.m_sSubject );
		result.append( ' ' );
		result.append( this.m_sAnnotation );
		
		// Return the result.
		return result.toString( );
	}
	
	/*
	 * Private Class Methods
	 */
	
	/**
	 * Verify that the state of this {@link Annotation} object is legal.
	 * 
	 * @param tableIdentifier table with which this {@link Annotation} is
	 *        associated
	 * @param annotationIdentifier unique identifier of this
	 *        {@link Annotation}
	 * @param userIdentifier identifier of the user who created this
	 *        {@link Annotation} object
	 * @param timeCreated time this {@link Annotation} object was created
	 * @param timeLastModified time this {@link Annotation} object was last
	 *        modified
	 * @param subject subject of this {@link Annotation}
	 * @param annotation content of this {@link Annotation}
	 */
	private static
	void ensureLegalState(
		final Integer tableIdentifier,
		final Integer annotationIdentifier,
		final String userIdentifier,
		final String timeCreated,
		final String timeLastModified,
		final String subject,
		final String annotation
		)
	{
		// Checks run in parameter order and the first failure throws, so the message names only
		// the first illegal value.
		if( !Annotation.isLegalTableIdentifier( tableIdentifier ) ) {
			throw new IllegalArgumentException(
				"Illegal table identifier"
				);
		}
		
		if( !Annotation.isLegalAnnotationIdentifier( annotationIdentifier ) )
			{
			throw new IllegalArgumentException(
				"Illegal annotation identifier"
				);
		}
		
		if( !Annotation.isLegalUserIdentifier( userIdentifier ) ) {
			throw new IllegalArgumentException(
				"Illegal user identifier"
				);
		}
		
		if( !Annotation.isLegalTime( timeCreated ) ) {
			throw new IllegalArgumentException(
				"Illegal time created"
				);
		}
		
		if( !Annotation.isLegalTime( timeLastModified ) ) {
			throw new IllegalArgumentException(
				"Illegal time last modified"
				);
		}
		
		if( !Annotation.isLegalSubject( subject ) ) {
			throw new IllegalArgumentException(
				"Illegal subject"
				);
		}
		
		if( !Annotation.isLegalAnnotation( annotation ) ) {
			throw new IllegalArgumentException(
				"Illegal comment"
				);
		}
		
		return;
	}
	
	/**
	 * Determine if the given annotation used in constructing an
	 * {@link Annotation} object is valid.
	 * 
	 * @param annotation annotation to be checked for validity
	 * 
	 * @return <code>true</code> <em>if and only if</em> the given annotation
	 *         is valid
	 * 
	 * @see #Annotation()
	 * @see #Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 */
	private static
	boolean isLegalAnnotation( final String annotation )
	{
		// Only null is refused. An empty annotation, like an empty subject or user identifier, is
		// legal.
		return annotation != null;
	}
	
	/**
	 * Determine if the given annotation identifier used in constructing an
	 * {@link Annotation} object is valid.
	 * 
	 * @param annotationIdentifier annotation identifier to be checked for
	 *        validity
	 * 
	 * @return <code>true</code> <em>if and only if</em> the given annotation
	 *         identifier is valid
	 * 
	 * @see #Annotation()
	 * @see #Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 */
	private static
	boolean isLegalAnnotationIdentifier(
		final Integer annotationIdentifier
		)
	{
		// 0 is a legal annotation identifier; only null and negative values fail. The table
		// identifier check below also rejects 0.
		return
			( annotationIdentifier != null ) &&
			( 0 <= annotationIdentifier.getValue( ) ) ;
	}
	
	/**
	 * Determine if the given subject used in constructing an
	 * {@link Annotation} object is valid.
	 * 
	 * @param subject subject to be checked for validity
	 * 
	 * @return <code>true</code> <em>if and only if</em> the given subject is
	 *         valid
	 * 
	 * @see #Annotation()
	 * @see #Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 */
	private static
	boolean isLegalSubject( final String subject )
	{
		return subject != null;
	}
	
	/**
	 * Determine if the given table identifier used in constructing an
	 * {@link Annotation} object is valid.
	 * 
	 * @param tableIdentifier table identifier to be checked for validity
	 * 
	 * @return <code>true</code> <em>if and only if</em> the given table
	 *         identifier is valid
	 * 
	 * @see #Annotation()
	 * @see #Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 */
	private static
	boolean isLegalTableIdentifier( final Integer tableIdentifier )
	{
		// Strictly positive, so 0 fails. The no-argument constructor's Integer.MAX_VALUE passes
		// this test.
		return
			( tableIdentifier != null ) &&
			( 0 < tableIdentifier.getValue( ) ) ;
	}
	
	/**
	 * Determine if the given time used in constructing an
	 * {@link Annotation} object is valid.
	 * 
	 * @param time time to be checked for validity
	 * 
	 * @return <code>true</code> <em>if and only if</em> the given time is
	 *         valid
	 * 
	 * @see #Annotation()
	 * @see #Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 */
	private static
	boolean isLegalTime( final String time )
	{
		// Any non-null text is a legal time and no format is checked. This lets the empty
		// last-modified value through.
		return time != null;
	}
	
	/**
	 * Determine if the given user identifier used in constructing an
	 * {@link Annotation} object is valid.
	 * 
	 * @param userIdentifier user identifier to be checked for validity
	 * 
	 * @return <code>true</code> <em>if and only if</em> the given user
	 *         identifier is valid
	 * 
	 * @see #Annotation()
	 * @see #Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 */
	private static
	boolean isLegalUserIdentifier( final String userIdentifier )
	{
		return userIdentifier != null;
	}
	
	/*
	 * Private Instance Methods
	 */
	
	/**
	 * Complete initialization of an {@link Annotation}.
	 * 
	 * @param tableIdentifier table with which this {@link Annotation} is
	 *        associated
	 * @param annotationIdentifier unique identifier of this
	 *        {@link Annotation}
	 * @param userIdentifier identifier of the user who created this
	 *        {@link Annotation} object
	 * @param timeCreated time this {@link Annotation} object was created
	 * @param timeLastModified time this {@link Annotation} object was last
	 *        modified
	 * @param subject subject of this {@link Annotation}
	 * @param annotation content of this {@link Annotation}
	 */
	private
	void initialize(
		final Integer tableIdentifier,
		final Integer annotationIdentifier,
		final String userIdentifier,
		final String timeCreated,
		final String timeLastModified,
		final String subject,
		final String annotation
		)
	{
		// Validate arguments.
		Annotation.ensureLegalState(
			tableIdentifier,
			annotationIdentifier,
			userIdentifier,
			timeCreated,
			timeLastModified,
			subject,
			annotation
			);
		
		// Initialize this object.
		m_nTableIdentifier = tableIdentifier;
		m_nAnnotationIdentifier = annotationIdentifier;
		m_sUserIdentifier = userIdentifier;
		m_sTimeCreated = timeCreated;
		// May be empty, in which case getTimeLastModified returns the creation time. serialize,
		// equals and toString still use this stored value, so the empty string is what is sent and
		// compared.
		m_sTimeLastModified = timeLastModified;
		m_sSubject = subject;
		m_sAnnotation = annotation;
		
		return;
	}
	
	/*
	 * Public Instance Property Accessors (Get)
	 */
	
	/**
	 * Obtain the unique identifier of this {@link Annotation}.
	 * 
	 * @return unique identifier of this {@link Annotation}
	 * 
	 * @see #getTableIdentifier()
	 */
	public
	Integer getAnnotationIdentifier( )
	{
		// Getters return the stored objects themselves, not copies.
		return m_nAnnotationIdentifier;
	}
	
	/**
	 * Obtain the annotation contained in this {@link Annotation}.
	 * 
	 * @return annotation contained in this {@link Annotation}
	 * 
	 * @see #getSubject()
	 */
	public
	String getAnnotation( )
	{
		return m_sAnnotation;
	}
	
	/**
	 * Obtain the time this {@link Annotation} was created.
	 * 
	 * @return time this {@link Annotation} was created
	 * 
	 * @see #getTimeLastModified()
	 */
	public
	String getTimeCreated( )
	{
		return m_sTimeCreated;
	}
	
	/**
	 * Obtain the time this {@link Annotation} was last modified.
	 * 
	 * @return time this {@link Annotation} was last modified
	 * 
	 * @see #getTimeCreated()
	 */
	public
	String getTimeLastModified( )
	{
		// Check whether this annotation has never been modified.
		if( "".equals( m_sTimeLastModified.getString( ) ) ) {
			
			// Return its creation time, instead.
			return this.getTimeCreated( );
		}
		
		// Return the time this annotation was last modified.
		return m_sTimeLastModified;
	}
	
	/**
	 * Obtain the unique identifier of the table with which this
	 * {@link Annotation} is associated.
	 * 
	 * @return unique identifier of the table with which this
	 *         {@link Annotation} is associated
	 * 
	 * @see #getAnnotationIdentifier( )
	 */
	public
	Integer getTableIdentifier( )
	{
		// Always at least 1 for a constructed or deserialized object, and there is no setter for
		// it.
		return m_nTableIdentifier;
	}
	
	/**
	 * Obtain the subject of this {@link Annotation}.
	 * 
	 * @return subject of this {@link Annotation}
	 * 
	 * @see #getAnnotation()
	 */
	public
	String getSubject( )
	{
		return m_sSubject;
	}
	
	/**
	 * Obtain the identifier of the user who initially created this
	 * {@link Annotation} object.
	 * 
	 * @return identifier of the user who initially created this
	 *         {@link Annotation} object
	 */
	public
	String getUserIdentifier( )
	{
		// Set only at construction or deserialization; no setter changes it.
		return m_sUserIdentifier;
	}
	
	/*
	 * Public Instance Property Accessors (Set)
	 */
	
	/**
	 * Update the annotation contained in this {@link Annotation}.
	 * 
	 * @param annotation annotation to be set/updated
	 */
	public
	void setAnnotation( final String annotation )
	{
		// Validate argument.
		if( !Annotation.isLegalAnnotation( annotation ) ) {
			// Only null is refused here, the same rule used at construction.
			throw new IllegalArgumentException(
				"Illegal annotation"
				);
		}
		
		// Update this object.
		m_sAnnotation = annotation;
		
		// The last-modified time is left unchanged by this setter.
		return;
	}
	
	/**
	 * Update the subject of this {@link Annotation}.
	 * 
	 * @param subject subject to be set/updated
	 */
	public
	void setSubject( final String subject )
	{
		// Validate argument.
		if( !Annotation.isLegalSubject( subject ) ) {
			throw new IllegalArgumentException(
				"Illegal subject"
				);
		}
		
		// Update this object.
		m_sSubject = subject;
		
		return;
	}
	
	/*
	 * Private Class Property Accessors (Get)
	 */
	
	/**
	 * Obtain the current serialization version of the {@link Annotation}
	 * object.
	 * 
	 * @return current serialization version of
	 *         <code>this</code> {@link Annotation} object
	 * 
	 * @see #serialize( Communicator )
	 * @see #deserialize( Communicator )
	 */
	private static final
	Integer getSerializationVersion( )
	{
		// Private and static, so ColumnAnnotation's method of the same name does not override it.
		// serialize and deserialize in this class always use version 0, whatever the runtime type.
		return Annotation.m_knAnnotationSerializationVersion;
	}
	
	/*
	 * Private Class Fields
	 */
	
	/**
	 * The current serialization version of an {@link Annotation} object.
	 * 
	 * @see #getSerializationVersion()
	 */
	private static final
	Integer m_knAnnotationSerializationVersion =
		new Integer( 0 );
	
	/*
	 * Private Instance Fields
	 */
	
	/** 
	 * The time this {@link Annotation} was created.
	 * 
	 * @see #getTimeCreated()
	 */
	private
	String m_sTimeCreated;
	
	/** 
	 * The time this {@link Annotation} was last modified.
	 * 
	 * @see #getTimeLastModified( )
	 */
	private
	String m_sTimeLastModified;
	
	/**
	 * The annotation for this {@link Annotation}.
	 * 
	 * @see #getAnnotation()
	 */
	private
	String m_sAnnotation;
	
	/**
	 * The user identifier associated with this {@link Annotation}.
	 * 
	 * @see #Annotation()
	 * @see #Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 * @see #getUserIdentifier()
	 */
	private
	String m_sUserIdentifier;
	
	/**
	 * The subject of this {@link Annotation}.
	 * 
	 * @see #getSubject()
	 */
	private
	String m_sSubject;
	
	/**
	 * The unique identifier associated with this {@link Annotation}.
	 * 
	 * @see #Annotation()
	 * @see #Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 * @see #getAnnotationIdentifier()
	 */
	private
	Integer m_nAnnotationIdentifier;
	
	/**
	 * The table identifier associated with this {@link Annotation}.
	 * 
	 * @see #Annotation()
	 * @see #Annotation(
	 *      Integer, Integer, String, String, String, String, String
	 *      )
	 * @see #getTableIdentifier()
	 */
	private
	Integer m_nTableIdentifier;
	
}
