package mmc.cdl;

import mmc.broker.Communicator;

/**
 * This class is an abstract representation of the state of an execution environment
 * on a given network node. It encapsulates things like the current user name, logging
 * detail level, etc.
 */
public final class Environment extends AbstractDataType
{
	private static final Integer	m_knEnvironmentSerializationVersion = new Integer(0);

	private Integer	m_nSeed;
	private Integer	m_nLoggingDetailLevel;
	private String	m_sUser;
	private String	m_sBrokerLogFileName;
	private String	m_sRepositoryLogFileName;
	private String	m_sRepositoryDataLocation;
	private String	m_sDatabaseName;
	private String	m_sDatabaseUserName;
	private String	m_sDatabasePassword;

	/**
	 * The basic constructor.
	 */
	public Environment()
	{
		super();
		// Default-constructed values make every field non-null, as initialize requires.
		initialize(new Integer(),new Integer(),new String(),new String(),new String(),new String(),new String(),new String(),new String());
	}
	
	/** 
	 * Another constructor using serialization.
	 * @param communicator The object to get correct the serialized data from.
	 */
	public Environment(Communicator communicator)
	{
		// Constructor results are never null, so on this path the null checks in initialize always
		// pass. Only the communicator checks and the reads themselves can throw.
		deserialize(communicator);
	}

	/** 
	 * @param user
	 * @param brokerLogFileName
	 * @param repositoryLogFileName
	 * @param repositorDataLocation
	 * @param seed
	 * @param loggingDetailLevel
	 * @param databaseName
	 * @param databaseUserName
	 * @param databasePassword
	 */
	// Constructors
	public Environment(
		Integer seed,
		Integer loggingDetailLevel,
		String user,
		String brokerLogFileName,
		String repositoryLogFileName,
		String repositorDataLocation,
		String databaseName, 
		String databaseUserName,	
		String databasePassword
	)
	{
		super();
		initialize(seed
					,loggingDetailLevel
					,user
					,brokerLogFileName
					,repositoryLogFileName
					,repositorDataLocation
					,databaseName
					,databaseUserName
					,databasePassword);
	}

	/**
	 * @return the clone of this object.
	 * @see mmc.cdl.AbstractDataType#clone()
	 */
	// Object interface
	public Object clone()
	{
		Environment my_clone = (Environment)super.clone();
		
		// Each field is cloned so the copy shares no field object with this one.
		my_clone.m_nSeed                  = (Integer)this.m_nSeed.clone();
		my_clone.m_nLoggingDetailLevel    = (Integer)this.m_nLoggingDetailLevel.clone();
		my_clone.m_sUser                  = (String)this.m_sUser.clone();
		my_clone.m_sBrokerLogFileName     = (String)this.m_sBrokerLogFileName.clone();
		my_clone.m_sRepositoryLogFileName = (String)this.m_sRepositoryLogFileName.clone();
		my_clone.m_sRepositoryDataLocation = (String)this.m_sRepositoryDataLocation.clone();	
		my_clone.m_sDatabaseName 		   = (String)this.m_sDatabaseName.clone();
		my_clone.m_sDatabaseUserName 	   = (String)this.m_sDatabaseUserName.clone();
		my_clone.m_sDatabasePassword	   = (String)this.m_sDatabasePassword.clone();
		return my_clone;
	}
 
	/**
	 * Provides common interface.
	 * @see mmc.cdl.AbstractDataType#deserialize(mmc.broker.Communicator)
	 */
	public void deserialize(Communicator communicator)
	{
		CDLUtilities.ensureLegalCommunicator(communicator);
		// Only the type tag precedes the fields and no version is exchanged. Adding, removing or
		// reordering a field therefore changes the format for reader and writer at once.
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator,getType());
		
		// Java evaluates arguments left to right, so the nine fields are read in the listed order.
		// This order must match the one serialize writes.
		initialize(
			new Integer(communicator)			//seed
			,new Integer(communicator)			//loggin detail level
			,new String(communicator) 			//user
			,new String(communicator) 			//broker logfile name
			,new String(communicator)			//repository logfile name
			,new String(communicator)			//repository data location name
			,new String(communicator)			//database name
			,new String(communicator)			//database user name
			,new String(communicator));			//database password
	}

	/**
	 * Performs a standard equal operation.
	 * @see #equals(Object)
	 */
	public boolean equals(Object other)
	{
		if ( this == other )                                    return true;
		if ( !super.equals(other) )                             return false;
		if ( !(other instanceof Environment) )                  return false;

		Environment otherEnvironment = (Environment)other;

		// Initialize keeps every field non-null, in this object and in the other one, so none of
		// these equals calls can be made on null.
		if(!this.getRandomSeed().equals(otherEnvironment.getRandomSeed())) return false;
		if(!this.getLoggingDetailLevel().equals(otherEnvironment.getLoggingDetailLevel())) return false;
		if(!this.getUser().equals(otherEnvironment.getUser())) return false;
		if(!this.getBrokerLogFileName().equals(otherEnvironment.getBrokerLogFileName())) return false;
		if(!this.getRepositoryLogFileName().equals(otherEnvironment.getRepositoryLogFileName())) return false;
		if(!this.getRepositoryDataLocation().equals(otherEnvironment.getRepositoryDataLocation())) return false;
		if(!this.getDatabaseName().equals(otherEnvironment.getDatabaseName())) return false;
		if(!this.getDatabaseUserName().equals(otherEnvironment.getDatabaseUserName())) return false;
		if(!this.getDatabasePassword().equals(otherEnvironment.getDatabasePassword())) return false; 
		
		return true;
	}

	/**
	 * @return Our brokers log file name.
	 */
	public String getBrokerLogFileName()
	{
		return m_sBrokerLogFileName;
	}

	
	/** 
	 * get the database name
	 */
	public String getDatabaseName()
	{
		return m_sDatabaseName;
	}

	/**
	 * get the database password
	 */
	public String getDatabasePassword()
	{
		return m_sDatabasePassword;
	}
	
	/** 
	 * get the database username
	 */
	public String getDatabaseUserName()
	{
		return m_sDatabaseUserName;
	}
	

	/**
	 * @return Our logging detail level.
	 */
	public Integer getLoggingDetailLevel()
	{
		return m_nLoggingDetailLevel;
	}
	
	/**
	 * Get the random seed to use in jobs requiring randomly generated (pseudo-random) data.
	 * @return The seed for this job.
	 */
	public Integer getRandomSeed()
	{
		return m_nSeed;
	}
	

	/**
	 * @return Our repository data location in a string.
	 */
	public String getRepositoryDataLocation()
	{
		return m_sRepositoryDataLocation;
	}

	/**
	 * @return Our repository log file name in a string.
	 */
	public String getRepositoryLogFileName()
	{
		return m_sRepositoryLogFileName;
	}

	/**
	* Get the TypeInformation instance for this class.
	* @see mmc.cdl.AbstractDataType#getType()
	*/
	public Type getType()
	{
		return Type.e_kEnvironment;
	}

	/**
	 * @return Our user name in a string.
	 */
	public String getUser()
	{
		return m_sUser;
	}

	/**
	 * Provides common interface.
	 * @see mmc.cdl.AbstractDataType#serialize(mmc.broker.Communicator)
	 */
	public void serialize(Communicator communicator)
	{
		CDLUtilities.ensureLegalCommunicator(communicator);
		// This writes the type tag that deserialize checks before reading any field.
		CDLUtilities.serializeEnumValue(communicator,getType());

		getRandomSeed().serialize(communicator);
		getLoggingDetailLevel().serialize(communicator);
		getUser().serialize(communicator);
		getBrokerLogFileName().serialize(communicator);
		getRepositoryLogFileName().serialize(communicator);
		getRepositoryDataLocation().serialize(communicator);
		getDatabaseName().serialize(communicator);
		getDatabaseUserName().serialize(communicator);
		getDatabasePassword().serialize(communicator);
	}

	/**
	 * Get a simple string representation of this object.
	 * @see mmc.cdl.AbstractDataType#toString()
	 */
	public java.lang.String toString()
	{
		// Fields are joined with single spaces in serialization order, and the result ends with a
		// trailing space.
		StringBuffer buf = new StringBuffer();
		
		buf.append(getType());
		buf.append(" ");
		buf.append(getRandomSeed());
		buf.append(" ");
		buf.append(getLoggingDetailLevel());
		buf.append(" ");
		buf.append(getUser());
		buf.append(" ");
		buf.append(getBrokerLogFileName());
		buf.append(" ");
		buf.append(getRepositoryLogFileName());
		buf.append(" ");
		buf.append(getRepositoryDataLocation());
		buf.append(" ");
		buf.append(getDatabaseName());
		buf.append(" ");
		buf.append(getDatabaseUserName());
		buf.append(" ");
		buf.append("****");
		buf.append(" ");
		
		return buf.toString();
	}

	/**
	 * Each field is checked only for null. Empty strings and any integer, negative included, are
	 * accepted. The first failing field decides the exception message.
	 */
	private static void ensureLegalState(
		Integer seed
		,Integer loggingDetailLevel
		,String user
		, String brokerLogFileName
		,String repositoryLogFileName
		,String repositoryDataLocation
		,String databaseName
		,String databaseUserName
		,String databasePassword
	)
	{
		if(!isLegalSeed(seed)) throw new IllegalArgumentException("Illegal seed");
		if(!isLegalLoggingDetailLevel(loggingDetailLevel)) throw new IllegalArgumentException("Illegal logging detail level");
		if(!isLegalUser(user)) throw new IllegalArgumentException("Illegal user");
		if(!isLegalBrokerLogFileName(brokerLogFileName)) throw new IllegalArgumentException("Illegal broker log file");
		if(!isLegalRepositoryLogFileName(repositoryLogFileName)) throw new IllegalArgumentException("Illegal repository log file");
		if(!isLegalRepositoryDataLocation(repositoryDataLocation)) throw new IllegalArgumentException("Illegal repository location");
		if ( !isLegalDatabaseName( databaseName ) ) throw new IllegalArgumentException("Illegal database name.");
		if ( !isLegalDatabaseUserName( databaseUserName ) ) throw new IllegalArgumentException("Illegal database user name.");
		if ( !isLegalDatabasePassword( databasePassword ) ) throw new IllegalArgumentException("Illegal database password.");
	}
	
	private static boolean isLegalBrokerLogFileName(String brokerLogFileName)
	{
		if(brokerLogFileName == null) return false;
		return true;
	}

	private static boolean isLegalDatabaseName( String databaseName )
	{
		return ( databaseName != null );
	}

	private static boolean isLegalDatabasePassword( String databasePassword )
	{
		return ( databasePassword != null );
	}

	private static boolean isLegalDatabaseUserName( String databaseUserName )
	{
		return ( databaseUserName != null );
	}

	private static boolean isLegalLoggingDetailLevel(Integer value)
	{
		if(value == null) return false;
		return true;
	}

	private static boolean isLegalRepositoryDataLocation(String repositoryDataLocation)
	{
		if(repositoryDataLocation == null) return false;
		return true;
	}

	private static boolean isLegalRepositoryLogFileName(String repositoryLogFileName)
	{
		if(repositoryLogFileName == null) return false;
		return true;
	}

	private static boolean isLegalSeed(Integer seed)
	{
		if(seed == null) return false;
		return true;
	}

	private static boolean isLegalUser(String user)
	{
		if(user == null) return false;
		return true;
	}

	private void initialize(
		Integer seed
		,Integer loggingDetailLevel
		,String user
		, String brokerLogFileName
		,String repositoryLogFileName
		,String repositoryDataLocation
		,String databaseName
		,String databaseUserName
		,String databasePassword
	)
	{
		// All nine values are checked before any is assigned, so a rejected call leaves the
		// previous state intact.
		ensureLegalState(seed,loggingDetailLevel,user,brokerLogFileName,repositoryLogFileName,repositoryDataLocation,databaseName,databaseUserName,databasePassword);

		m_nSeed						 = seed;
		m_nLoggingDetailLevel		 = loggingDetailLevel;
		m_sUser                      = user;
		m_sBrokerLogFileName         = brokerLogFileName;
		m_sRepositoryLogFileName     = repositoryLogFileName;
		m_sRepositoryDataLocation    = repositoryDataLocation;
		m_sDatabaseName 			 = databaseName;
		m_sDatabaseUserName 		 = databaseUserName;
		m_sDatabasePassword 		 = databasePassword;
	}

	private static final Integer getSerializationVersion()
	{
		return m_knEnvironmentSerializationVersion;
	}

}
