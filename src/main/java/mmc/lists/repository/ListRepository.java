package mmc.lists.repository;

import java.util.Collection;

import mmc.lists.ItemIdentifier;
import mmc.lists.ListIdentifier;

/**
 * Specify what the access functionality is for a list.
 */
public interface ListRepository {
  /**
   * Add an item to a list.
   */
  public void addToList( ListIdentifier listIdentifier, ItemIdentifier itemIdentifier );



  /**
   * Creates a new list.
   */
  public ListIdentifier createList( ItemType type, ListDescription listDescription, ItemIdentifier[] itemIdentifiers );



  /**
   * Deletes the specified list.
   * 
   * @param listIdentifier The identifier of the list to delete.
   */
  public void destroyList( ListIdentifier listIdentifier );



  /**
   * Get the list corresponding to the specified list identifier.
   */
  public Collection getList( ListIdentifier listIdentifier );



  /**
   * Get the list description.
   */
  public ListDescription getListDescription( ListIdentifier listIdentifier );



  /**
   * Get the list identifiers
   */
  public Collection getListIdentifiers( ItemType type );



  /**
   * Removes items from the specified list.
   */
  public void removeFromList( ListIdentifier listIdentifier, Collection itemIdentifiers );



  /**
   * Update the list description
   */
  public void updateListDescription( ListIdentifier listIdentifier, ListDescription description );
}
