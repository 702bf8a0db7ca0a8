package mmc.repository;

/**
 * This class represents a repository error condition. 
 *  
 */
public class RepositoryException extends mmc.Exception
{
	/**
	 * constructor for the exception class.
	 */
	public RepositoryException()
	{
	}
	/**
	 * constructor for the exception class.
	 *
	 * @param msg the message to issue for this exception.
	 */
	public RepositoryException( String msg )
	{
		// Hands the message to the mmc.Exception constructor unchanged.
		super( msg );
	}
}
