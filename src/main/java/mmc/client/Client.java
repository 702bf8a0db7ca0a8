package mmc.client;

/**
    This is the base class for all client implementations.
 */

public abstract class Client extends AbstractClient
{
    /**
     * This is abstract even though AbstractClient stubs everything else, so every concrete client
     * must define it. Java never calls a method with this name automatically, so it runs only when
     * invoked explicitly.
     */
    public abstract void destructor();

    /**
        Sets the identifier of the data repository used by the client.
     */
    public abstract void setDataRepositoryIdentifier(
        mmc.cdl.Integer repositoryId );

    /**
         Interface defined by the internal client to allow the local
         client to provide information to its user.
     */
    public interface Callback
    {
        /**
            User callback method to indicate not to return a value.
            Ignored.
         */

        int m_knUnusedReturnValue = 0;

        /**
            Signals the client of a command to update the
            current state information.
         */
        int m_knUpdateStateInformation = 1400;

        /**
            Signals the controller of a command to exit cleanly,
            but immediately.
         */
        int m_knExit = 1401;

        /**
             User callback method to indicate receipt of message.
             Processing continued.
         */
        int m_knContinueProcessing = 1402;

        /**
             User callback method to pause processing.
         */
        int m_knPauseProcessing = 1403;

        /**
            User callback method to resume processing.
         */
        int m_knResumeProcessing = 1404;

        /**
            User callback method to request immediate termination.
         */
        int m_knCancel = 1405;

        /**
            User callback function requesting a one-time execution of
            the given notification by command index.
         */
        int execute(
            final int nCommand );
    }
}
