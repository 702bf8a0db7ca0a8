package mmc.client;

import mmc.cdl.Function;
import mmc.cdl.Query;
import mmc.component.ComponentInterface;
import mmc.repository.DataRepositoryInterface;

/**
 * Adds state, setup and query methods to the component and repository contracts. AbstractClient
 * stubs all of them by throwing.
 */
public interface ClientInterface extends ComponentInterface,
                                         DataRepositoryInterface
{
	/**
		Gets the current state of the client.
	*/
	public void getClientState ();

	/**
	 *	Initializes the client.
	 */
	public void initialize();
	
	/**
		Sets up the function to be evaluated for further object
		creation with the ClientInterface.
	*/
	public void setFunction ( Function function );
	
	/**
		Sets the query to be evaluated for subsequent data
		acquisition.
	*/
    void setQuery ( Query query );
	
	/**
		Sets up the output abstract factory.
	*/
	public void setOutputAbstractFactory ();
}
