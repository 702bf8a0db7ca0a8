/*
 * Implements the list repository on top of a data repository's global attribute lists, and handles
 * only gene lists. Gene list and item identifiers are unwrapped to ints and wrapped as
 * mmc.cdl.Integer values for each repository call. Reads for getList, getListDescription,
 * removeFromList and updateListDescription go through the private getGlobalAttributeList, which
 * rejects a null list or one whose identifier is not positive. Edits load a list, change its
 * identifier set or names, then pass the whole list object to modifyGlobalAttributeList, and a
 * false result becomes an IllegalStateException. The only state is the repository, fixed at
 * construction.
 */
package mmc.lists.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import mmc.cdl.GlobalAttributeList;
import mmc.cdl.GlobalAttributeListIndex;
import mmc.lists.ItemIdentifier;
import mmc.lists.ListIdentifier;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneListIdentifier;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;

/**
 * List repository backed by the global attribute lists of a data repository.
 */
public class CDLListRepository
implements ListRepository {

  /**
   * The repository every operation delegates to; it is non-null for the object's whole life.
   */
  private final DataRepositoryInterface m_kRepository;



  public CDLListRepository( final DataRepositoryInterface repository ) {
    super();

    // Rejecting null here is what lets every later method call m_kRepository without its own
    // check.
    if( repository == null ) {
      throw new IllegalArgumentException( "The repository parameter can not be null." );
    }

    m_kRepository = repository;

    // initialize has an empty body, so this call changes no state.
    initialize();
  }



  /**
   * @see mmc.lists.repository.ListRepository#addToList(mmc.lists.ListIdentifier, mmc.lists.ItemIdentifier)
   */
  public void addToList( final ListIdentifier listIdentifier, final ItemIdentifier itemIdentifier ) {
    if( listIdentifier == null ) {
      throw new IllegalArgumentException( "The list identifier can not be null." );
    }

    if( itemIdentifier == null ) {
      throw new IllegalArgumentException( "The item identifier can not be null." );
    }


    // Only GeneListIdentifier is handled; any other list type ends in the IllegalStateException
    // below, whereas destroyList throws IllegalArgumentException for the same case.
    if( listIdentifier instanceof GeneListIdentifier ) {

      // Get the list
      final GeneListIdentifier kGeneListIdentifier = (GeneListIdentifier) listIdentifier;
      // The item is cast without a type check, so passing a non-gene item with a gene list throws
      // ClassCastException.
      final GeneItemIdentifier kGeneItemIdentifier = (GeneItemIdentifier) itemIdentifier;

      final int iListIdentifier = kGeneListIdentifier.getGeneListIdentifier();
      final int iItemIdentifier = kGeneItemIdentifier.getGeneItemIdentifier();

      final mmc.cdl.Integer kListIdentifier = new mmc.cdl.Integer( iListIdentifier );
      // Loads the list directly rather than through getGlobalAttributeList, so the null and
      // positive-identifier checks done there do not apply here.
      final GlobalAttributeList kAttributeList = m_kRepository.createGlobalAttributeList( kListIdentifier );
      // The item is added to this set and kAttributeList is then passed to
      // modifyGlobalAttributeList. An id already in the set is not added twice, because a TreeSet
      // keeps one entry per comparison-equal value.
      final TreeSet kAttributeIdentifiers = kAttributeList.getGlobalAttributeIdentifiers();


      // Add the item to list
      kAttributeIdentifiers.add( new mmc.cdl.Integer( iItemIdentifier ) );


      // Update the attribute list
      final boolean bUpdateOK = m_kRepository.modifyGlobalAttributeList( kAttributeList );

      // A false result becomes an exception naming both ids, e.g. "Failed to update list: 3 to add
      // item: 17".
      if( bUpdateOK == false ) {
        throw new IllegalStateException( "Failed to update list: "
          + iListIdentifier
          + " to add item: "
          + iItemIdentifier );
      }
    }
    else {
      throw new IllegalStateException( "Unknown ListIdentifier type" );
    }
  }



  /**
   * @see mmc.lists.repository.ListRepository#createList(mmc.lists.repository.ItemType, mmc.lists.repository.ListDescription, mmc.lists.ItemIdentifier[])
   */
  public ListIdentifier createList( final ItemType itemType, final ListDescription description, final ItemIdentifier[] itemIdentifiers ) {
    // Validate parameters
    if( itemType == null ) {
      throw new IllegalArgumentException( "The type parameter can not be null." );
    }

    if( description == null ) {
      throw new IllegalArgumentException( "The description parameter can not be null." );
    }

    // Only e_kGene lists can be created; e_kSample and any other type are rejected before anything
    // is built.
    if( itemType.equals( ItemType.e_kGene ) == false ) {
      throw new IllegalArgumentException( "The item type '"
        + itemType
        + "' is not supported." );
    }


    // Prepare list description
    final mmc.cdl.Integer kListIdentifier = new mmc.cdl.Integer( 0 );
    // Creation date and organism are sent as empty strings; nothing in this method fills them.
    final mmc.cdl.String kCreationDate = new mmc.cdl.String( "" );
    final mmc.cdl.String kOrganism = new mmc.cdl.String( "" );

    // itemIdentifiers is not null-checked, so a null array throws NullPointerException here; an
    // empty array creates a list with a count of 0.
    final int iItemCount = itemIdentifiers.length;
    // The count is passed separately from the array and always equals its length because both come
    // from iItemCount.
    final mmc.cdl.Integer kAttributeIdentifierCount = new mmc.cdl.Integer( iItemCount );
    final mmc.cdl.Integer[] kAttributeIdentifiers = new mmc.cdl.Integer[iItemCount];
    for( int i = 0; i < iItemCount; i++ ) {
      // Each element must be a GeneItemIdentifier, and only its integer id is kept; e.g. items
      // with ids 7 and 9 become attribute identifiers [7, 9].
      final GeneItemIdentifier kGeneIdentifier = (GeneItemIdentifier) itemIdentifiers[i];
      final int iUID = kGeneIdentifier.getGeneItemIdentifier();

      kAttributeIdentifiers[i] = new mmc.cdl.Integer( iUID );
    }

    // The author is read from the "mmc.genelinker.user" user preference.
    final String sUsername = CentralController.getUserPreferences().get( "mmc.genelinker.user" );
    final mmc.cdl.String kUser = new mmc.cdl.String( sUsername );

    // Arguments follow the constructor's slot order: the ListDescription name fills the
    // kDescription slot and its description fills kNotes.
    final GlobalAttributeList kListDescription = new GlobalAttributeList(
      /* kListIdentifier */
      kListIdentifier,
      /* kDescription */
      new mmc.cdl.String( description.getName() ),
      /* kNotes */
      new mmc.cdl.String( description.getDescription() ),
      /* kCreationDate */
      kCreationDate,
      /* kOrganism */
      kOrganism,
      /* kAuthor */
      kUser,
      /* kGlobalAttributeIdentifierCount */
      kAttributeIdentifierCount,
      /* kGlobalAttributeIdentifiers */
      kAttributeIdentifiers
      );


    // Create new list
    final mmc.cdl.Integer kError = m_kRepository.addGlobalAttributeList( kListDescription );
    // The returned Integer carries the new list's id. Zero or below means failure; e.g. 42 yields
    // GeneListIdentifier(42).
    final int iID = kError.getValue();

    if( iID <= 0 ) {
      throw new IllegalStateException( "Failed to create new list." );
    }


    // Return new list identifier
    final GeneListIdentifier kListIdentifier2 = new GeneListIdentifier( iID );

    return kListIdentifier2;
  }




  /**
   * @see mmc.lists.repository.ListRepository#destroyList(mmc.lists.ListIdentifier)
   */
  public void destroyList( final ListIdentifier list ) {
    if( list == null ) {
      throw new IllegalArgumentException( "The identifier parameter can not be null." );
    }

    // Non-gene list types are rejected up front, before any repository call.
    if( list instanceof GeneListIdentifier == false ) {
      final String sMessage = "Unsupported list type.";
      throw new IllegalArgumentException( sMessage );
    }


    // Get the list ID
    final GeneListIdentifier kGeneListIdentifier = (GeneListIdentifier) list;
    final int iListIdentifier = kGeneListIdentifier.getGeneListIdentifier();


    // Delete the list with the specified ID
    final mmc.cdl.Integer kListIdentifier = new mmc.cdl.Integer( iListIdentifier );
    // A false result from the delete becomes an IllegalStateException that names the id.
    final boolean bErrorCode = m_kRepository.deleteGlobalAttributeList( kListIdentifier );

    if( bErrorCode == false ) {
      final String sMessage = "Failed to delete list with identifier " + iListIdentifier;
      throw new IllegalStateException( sMessage );
    }
  }



  /**
   * Loads the attribute list for the specified list identifier.
   */
  private GlobalAttributeList getGlobalAttributeList( final ListIdentifier listIdentifier ) {
    if( listIdentifier == null ) {
      throw new IllegalArgumentException( "The list identifier can not be null." );
    }

    if( listIdentifier instanceof GeneListIdentifier ) {

      // Get the list
      final GeneListIdentifier kGeneListIdentifier = (GeneListIdentifier) listIdentifier;
      final int iListIdentifier = kGeneListIdentifier.getGeneListIdentifier();

      final mmc.cdl.Integer kListIdentifier = new mmc.cdl.Integer( iListIdentifier );
      final GlobalAttributeList kAttributeList = m_kRepository.createGlobalAttributeList( kListIdentifier );

      // A null result or an identifier of zero or below is treated as an invalid list, e.g.
      // "Invalid list identifier: 5".
      if( kAttributeList == null || kAttributeList.getIdentifier().getValue() <= 0 ) {
        throw new IllegalArgumentException( "Invalid list identifier: " + iListIdentifier );
      }

      return kAttributeList;
    }

    // Reached only for non-null identifiers that are not gene list identifiers.
    throw new IllegalStateException( "Unknown ListIdentifier type" );

  }



  /**
   * @see mmc.lists.repository.ListRepository#getList(mmc.lists.ListIdentifier)
   */
  public Collection getList( final ListIdentifier listIdentifier ) {
    final GlobalAttributeList kAttributeList = getGlobalAttributeList( listIdentifier );
    // The cast cannot fail, because getGlobalAttributeList has already thrown for any non-gene
    // identifier.
    final GeneListIdentifier kGeneListIdentifier = (GeneListIdentifier) listIdentifier;

    final ArrayList kItemIdentifiers = new ArrayList();
    final TreeSet kItemIdentifiers2 = kAttributeList.getGlobalAttributeIdentifiers();


    // Items come out in the TreeSet's order, not in the order they were added.
    final Iterator kIterator = kItemIdentifiers2.iterator();

    while( kIterator.hasNext() ) {

      // Get the item ID
      final mmc.cdl.Integer kGeneItemIdentifier = (mmc.cdl.Integer) kIterator.next();
      final int iID = kGeneItemIdentifier.getValue();


      // Add to the item list
      final GeneItemIdentifier kGeneItemIdentifier2 = new GeneItemIdentifier( kGeneListIdentifier, iID );

      kItemIdentifiers.add( kGeneItemIdentifier2 );
    }

    // A new ArrayList is built on each call, so changing it does not change the repository.
    return kItemIdentifiers;

  }



  /**
   * @see mmc.lists.repository.ListRepository#getListDescription(mmc.lists.ListIdentifier)
   */
  public ListDescription getListDescription( final ListIdentifier listIdentifier ) {
    final GlobalAttributeList kAttributeList = getGlobalAttributeList( listIdentifier );

    // ListDescription rejects null strings, so a stored list with any of these fields null makes
    // this method throw.
    final String sName = kAttributeList.getListName().getString();
    final String sDescription = kAttributeList.getDescription().getString();
    final String sCreationDate = kAttributeList.getCreationDate().getString();

    final ListDescription kListDescription = new ListDescription( sName, sDescription, sCreationDate );

    return kListDescription;
  }



  /**
   * @see mmc.lists.repository.ListRepository#getListIdentifiers(mmc.lists.repository.ItemType)
   */
  public Collection getListIdentifiers( final ItemType type ) {
    if( type == null ) {
      throw new IllegalArgumentException( "The type parameter can not be null." );
    }

    if( type.equals( ItemType.e_kGene ) == false ) {
      throw new IllegalArgumentException( "Unsupported type: " + type );
    }


    // Get all the lists in the database
    final GlobalAttributeListIndex kAttributeListIndex = m_kRepository.createGlobalAttributeListIndex();

    // Entries are then read by position, from 0 up to this count minus one.
    final mmc.cdl.Integer kError1 = kAttributeListIndex.getNumberOfEntries();
    final int iListIdentifierCount = kError1.getValue();


    // For each list in the index, create a list
    // identifier and store it in the list
    final ArrayList kListIdentifiers = new ArrayList( iListIdentifierCount );
    // One Integer is reused for every position through setValue instead of creating one per loop.
    final mmc.cdl.Integer kIndex = new mmc.cdl.Integer( 0 );

    for( int j = 0; j < iListIdentifierCount; j++ ) {

      // Get the list identifier at position j
      kIndex.setValue( j );

      final mmc.cdl.Integer kListIdentifier = kAttributeListIndex.getEntryByIndex( kIndex ).getListIdentifier();
      final int iListIdentifier = kListIdentifier.getValue();

      // Every index entry becomes a GeneListIdentifier, since gene lists are the only supported
      // type.
      final GeneListIdentifier kGeneListIdentifier = new GeneListIdentifier( iListIdentifier );

      kListIdentifiers.add( kGeneListIdentifier );
    }

    return kListIdentifiers;
  }



  /**
   * Empty body; it is called once, from the constructor.
   */
  private void initialize() {


  }



  /**
   * @see mmc.lists.repository.ListRepository#removeFromList(mmc.lists.ListIdentifier, java.util.Collection)
   */
  public void removeFromList( final ListIdentifier listIdentifier, final Collection itemIdentifiers ) {
    // Get the list
    final GlobalAttributeList kAttributeList = getGlobalAttributeList( listIdentifier );
    // As in addToList, ids are removed from this set and kAttributeList is then saved through
    // modifyGlobalAttributeList.
    final TreeSet kAttributeIdentifiers = kAttributeList.getGlobalAttributeIdentifiers();


    // Remove the items from list
    final Iterator kIterator = itemIdentifiers.iterator();

    while( kIterator.hasNext() == true ) {

      // Get the item ID
      final GeneItemIdentifier kGeneItemIdentifier = (GeneItemIdentifier) kIterator.next();
      final int iItemIdentifier = kGeneItemIdentifier.getGeneItemIdentifier();


      // Remove from attribute list
      kAttributeIdentifiers.remove( new mmc.cdl.Integer( iItemIdentifier ) );
    }


    // Update the attribute list
    final boolean bUpdateOK = m_kRepository.modifyGlobalAttributeList( kAttributeList );

    if( bUpdateOK == false ) {
      // The cast cannot fail here, because getGlobalAttributeList already checked the identifier's
      // type.
      final GeneListIdentifier kGeneListIdentifier = (GeneListIdentifier) listIdentifier;
      final int iListIdentifier = kGeneListIdentifier.getGeneListIdentifier();

      throw new IllegalStateException( "Failed to update list: " + iListIdentifier );
    }
  }



  /**
   * @see mmc.lists.repository.ListRepository#updateListDescription(mmc.lists.ListIdentifier, mmc.lists.repository.ListDescription)
   */
  public void updateListDescription( final ListIdentifier listIdentifier, final ListDescription listDescription ) {
    if( listDescription == null ) {
      throw new IllegalArgumentException( "The description parameter can not be null." );
    }


    // Create the list description
    final GlobalAttributeList kAttributeList = getGlobalAttributeList( listIdentifier );
    final mmc.cdl.String kName = new mmc.cdl.String( listDescription.getName() );
    final mmc.cdl.String kDescription = new mmc.cdl.String( listDescription.getDescription() );

    // Only name and description are changed; the creation date in listDescription is ignored.
    kAttributeList.setListName( kName );
    kAttributeList.setDescription( kDescription );


    // Modify the list
    final boolean bOK = m_kRepository.modifyGlobalAttributeList( kAttributeList );

    if( bOK == false ) {
      final GeneListIdentifier kGeneListIdentifier = (GeneListIdentifier) listIdentifier;
      final int iListIdentifier = kGeneListIdentifier.getGeneListIdentifier();

      throw new IllegalStateException( "Unable to modify list: " + iListIdentifier );
    }
  }

}
