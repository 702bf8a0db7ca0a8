package mmc.util;

import java.util.ArrayList;

/**
 *  Keeps the <code>ExitWatcher</code>s that are asked whether or not the
 * application can exit.
 *
 */
public class ExitWatcherSupport
{

	private ArrayList			m_kcWatcher ;
	
/**
 * Creates a new instance of ExitWatcherSupport 
 */
public ExitWatcherSupport()
	{
	m_kcWatcher = new ArrayList(); 
	}

	/**
	 *  Adds an <code>ExitWatcher</code>.  <code>checkWatchers()</code> samples
	 * the watchers in the order that they're added to the
	 * <code>ExitWatcherSupport</code> instance.
	 */
	public void addWatcher( ExitWatcher exitWatcher )
	{
	synchronized ( m_kcWatcher ) { 
	
		m_kcWatcher.add( exitWatcher ); 
	
	}
	}

	/**
	 *  Returns true if all the <code>ExitWatcher</code>s respond that shutting
	 * down is safe.
	 */
	public boolean checkWatchers()
	{
	final ExitWatcher[] exitWatchers;

	synchronized ( m_kcWatcher )
		{
		// The watchers are copied under the lock so they run without holding it. A watcher may add
		// or remove watchers during the check, and the change applies only to the next check.
		exitWatchers = new ExitWatcher[ m_kcWatcher.size() ];
		m_kcWatcher.toArray( exitWatchers );
		}

	// Stops at the first false, and later watchers are not asked. With no watchers the result is
	// true.
	for ( int nWatcherIndex = 0; nWatcherIndex < exitWatchers.length; ++nWatcherIndex )
		if ( !exitWatchers[ nWatcherIndex ].systemExiting() )
		// Quit as soon as any watchers worry that exiting is unsafe.
		return false;

	return true;
	}

	/**
	 *  Removes an <code>ExitWatcher</code>.
	 */
	public void removeWatcher( ExitWatcher exitWatcher )
	{
	synchronized ( m_kcWatcher ) { 
	
		// Uses equals() and removes only the first occurrence, so a watcher added twice stays
		// registered once.
		m_kcWatcher.remove( exitWatcher ); 
	
	}
	}
}
