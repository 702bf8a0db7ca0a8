package mmc.util;

/**
 *  Interface for objects that want to be notified about the system shutting
 * down.  Implementers add themselves as ExitWatchers to ExitWatcherSupport
 * instances.  When the system is about to shut down, the watchers for the
 * instances are asked whether or not the system can safely shut down.
 *
 */
public interface ExitWatcher
{
	/**
	 *  Returns <code>true</code> if it's safe for the system to shut down.  This
	 * routine might show a confirmation dialog and return <code>false</code> if
	 * the user cancels shutting down the system.
	 */
	public boolean systemExiting();
}
