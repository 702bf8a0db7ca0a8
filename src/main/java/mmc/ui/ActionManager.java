package mmc.ui;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

/**
 * Holds the application's Actions keyed by their ACTION_COMMAND_KEY, plus optional custom handlers
 * that ActionDispatcher checks before its built-in commands.
 */
public class ActionManager
{
  private final Map m_kActionMap;
  private final Map m_kActionHandler;
  
  /**
   * Constructor
   * 
   * @param akActions a list of <code>Action</code>s to initialize with.
   */
  public ActionManager( final Action[] akActions )
  {
    m_kActionMap     = new HashMap();
    m_kActionHandler = new HashMap();
    
    for (int i = 0; i != akActions.length; i++)
    {
      addAction( akActions[i] );
    }
  }
  
  /**
   * Adds the action to the manager.
   * 
   * @param kAction <code>Action</code> to manage.
   */
  public void addAction( final Action kAction )
  {
    // A second Action with the same command key replaces the first. A key that is not a String
    // makes the cast throw.
    m_kActionMap.put( (String)kAction.getValue( Action.ACTION_COMMAND_KEY ), kAction );
  }
  
  /**
   * Removes the action from the manager.
   * 
   * @param kAction <code>Action</code> to remove from manager.
   */
  public void removeAction( final Action kAction )
  {
    removeAction( (String)kAction.getValue( Action.ACTION_COMMAND_KEY ));
  }
  
  /**
   * Removes an <code>Action</code> by its command name from the manager.
   * 
   * @param strCommand Unique string identifying the <code>Action</code>.
   */
  public void removeAction( final String strCommand )
  {
    // Only the Action is removed; a custom handler set for the same command stays registered.
    m_kActionMap.remove( strCommand );
  }
  
  /**
   * Accesses the Action identified by the command string.
   * 
   * @param strCommand Unique string identifying the Action.
   * @return <code>Action</code> identified by the command name.
   */
  public Action getAction( final String strCommand )
  {
    return (Action)m_kActionMap.get( strCommand );
  }
  
  /**
   * Sets the action's ability to be performed.  When the Action is disable, all
   * attached components will be disable as well.
   * 
   * @param strCommand Unique string identifying the Action.
   * @param bEnable    True to enable the action, False to disable.
   */
  public void setEnabled( final String strCommand, final boolean bEnable )
  {
    // Throws NullPointerException when no Action is registered for the command; isEnabled behaves
    // the same.
    getAction( strCommand ).setEnabled( bEnable );
  }

  /**
   * Determines if the action is enabled.
   * 
   * @param strCommand Unique string identifying the Action.
   * @return True if the action is enabled.
   */
  public boolean isEnabled( final String strCommand )
  {
    return getAction( strCommand ).isEnabled();
  }
  
  /**
   * Sets an action handler to handle a command.
   * 
   * @param strCommandKey Command to which the action listener belongs.
   * @param kAction       Listener for the command.
   */
  public void setActionHandler( final String strCommandKey, final ActionListener kAction )
  {
    if ( strCommandKey == null )
    {
      throw new IllegalArgumentException( "Command can not be null." );
    }
    
    if ( kAction == null )
    {
      // Disabling comes first, so for an unknown command the NullPointerException is thrown before
      // the handler map changes.
      setEnabled( strCommandKey, false );
      m_kActionHandler.remove( strCommandKey );
    }
    else
    {
      // Stored before enabling, so the handler stays registered even if setEnabled throws for an
      // unknown command.
      m_kActionHandler.put( strCommandKey, kAction );
      setEnabled( strCommandKey, true );
    }
  }
  
  /**
   * Accesses a custom action handler for the given command.
   * 
   * @param strCommand Command to which the handler belongs.
   * @return Custom handler set for the command.
   */
  public ActionListener getActionHandler( final String strCommand )
  {
    return (ActionListener)m_kActionHandler.get( strCommand );
  }
}
