/*
 * Presents a ListRegistry as a Swing TreeModel with four levels: the registry as root, its list
 * type managers, each manager's lists, and each list's items. Children are found by copying an
 * identifier Set into an array and indexing it by position. getIndexOfChild reverses this with a
 * binary search over the same kind of array. The model keeps no copy of the tree, so every call
 * reads the registry again. The constructor registers the model with the registry, and each
 * manager add, change or remove fires a structure change at the root through the TreeModelSupport.
 */
package mmc.lists.ui;

import java.util.Arrays;
import java.util.Set;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import mmc.lists.ItemIdentifier;
import mmc.lists.List;
import mmc.lists.ListIdentifier;
import mmc.lists.ListItem;
import mmc.lists.ListRegistry;
import mmc.lists.ListTypeIdentifier;
import mmc.lists.ListTypeManager;
import mmc.lists.event.ListRegistryChangedEvent;
import mmc.lists.event.ListRegistryChangedListener;
import mmc.ui.event.TreeModelSupport;

/**
 * Tree model showing the list registry, its list type managers, their lists and
 * the list items.
 */
public class ListRegistryTreeModel
implements TreeModel, ListRegistryChangedListener {

  /*
   * Instance data
   */

  private final ListRegistry m_kRegistry;

  /**
   * Keeps the registered TreeModelListeners and fires events to them; it is created with this
   * model.
   */
  private final TreeModelSupport m_kTreeModelSupport;




  /**
   * registry is not null-checked, so a null value throws NullPointerException at the listener
   * registration below.
   */
  public ListRegistryTreeModel( final ListRegistry registry ) {
    super();

    m_kRegistry = registry;
    // Registration makes the registry call the three listManager methods of this model.
    m_kRegistry.addListRegistryChangedListener( this );
    m_kTreeModelSupport = new TreeModelSupport( this );
  }



  /**
   * @see javax.swing.tree.TreeModel#addTreeModelListener(javax.swing.event.TreeModelListener)
   */
  public void addTreeModelListener( final TreeModelListener listener ) {
    m_kTreeModelSupport.addTreeModelListener( listener );
  }



  /**
   * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
   */
  public Object getChild( final Object parent, final int index ) {
    // Stays null for a ListItem or for any node of an unknown type.
    Object child = null;

    if( parent instanceof List ) {
      final List kList = (List) parent;

      // Get the item identifiers
      final Set kIdentifiers = kList.getItemIdentifiers();
      // Positions follow the Set's iteration order, e.g. identifiers {a, b, c} with index 1 give
      // b. An index out of range throws ArrayIndexOutOfBoundsException.
      final ItemIdentifier[] kIdentifiers2 = new ItemIdentifier[kIdentifiers.size()];
      kIdentifiers.toArray( kIdentifiers2 );


      // Return the list item at index
      child = kList.getItem( kIdentifiers2[index] );
    }
    else if( parent instanceof ListTypeManager ) {
      final ListTypeManager typeManager = (ListTypeManager) parent;


      // Return the list records
      final Set identifiers = typeManager.getListIdentifiers();
      final ListIdentifier[] identifiers2 = new ListIdentifier[identifiers.size()];
      identifiers.toArray( identifiers2 );

      // The child is the manager's list for the identifier at that position.
      child = typeManager.getList( identifiers2[index] );
    }
    else if( parent instanceof ListRegistry ) {
      final ListRegistry registry = (ListRegistry) parent;


      // Return the list type managers
      final Set identifiers = registry.getListTypeIdentifiers();
      final ListTypeIdentifier[] identifiers2 = new ListTypeIdentifier[identifiers.size()];
      identifiers.toArray( identifiers2 );

      // The child is the registry's type manager for the identifier at that position.
      child = registry.getListTypeManager( identifiers2[index] );
    }
    else if( parent instanceof ListItem ) {

      // List items have no child
      child = null;
    }

    return child;
  }



  /**
   * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
   */
  public int getChildCount( final Object parent ) {
    // -1 is returned for a node of an unknown type.
    int iCount = ( -1 );

    if( parent instanceof List ) {
      final List kList = (List) parent;

      final Set kIdentifiers = kList.getItemIdentifiers();
      iCount = kIdentifiers.size();
    }
    else if( parent instanceof ListTypeManager ) {

      // Return the list record count
      final ListTypeManager kListTypeManager = (ListTypeManager) parent;
      final Set kIdentifiers = kListTypeManager.getListIdentifiers();

      iCount = kIdentifiers.size();
    }
    else if( parent instanceof ListRegistry ) {

      // Return the list type manager count
      final ListRegistry kRegistry = (ListRegistry) parent;
      final Set kTypes = kRegistry.getListTypeIdentifiers();

      iCount = kTypes.size();
    }
    else if( parent instanceof ListItem ) {

      // List items have no child
      iCount = 0;
    }

    return iCount;
  }



  /**
   * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object,
   * java.lang.Object)
   */
  public int getIndexOfChild( final Object parent, final Object child ) {
    int iIndex = ( -1 );

    if( parent instanceof List ) {
      final List kList = (List) parent;
      final ListItem kListItem = (ListItem) child;

      // Get the item identifiers
      final Set kIdentifiers = kList.getItemIdentifiers();
      final ItemIdentifier[] kIdentifiers2 = new ItemIdentifier[kIdentifiers.size()];
      kIdentifiers.toArray( kIdentifiers2 );


      // Return the index of the list item
      iIndex = Arrays.binarySearch( kIdentifiers2, kListItem.getIdentifier() );
    }
    else if( parent instanceof ListTypeManager ) {
      final ListTypeManager manager = (ListTypeManager) parent;
      final List kList = (List) child;


      // Return the index of the list
      final Set identifiers = manager.getListIdentifiers();
      final ListIdentifier[] identifiers2 = new ListIdentifier[identifiers.size()];
      identifiers.toArray( identifiers2 );

      // Same position rule as above, applied to list identifiers.
      iIndex = Arrays.binarySearch( identifiers2, kList.getIdentifier() );
    }
    else if( parent instanceof ListRegistry ) {
      final ListRegistry registry = (ListRegistry) parent;
      final ListTypeManager typeManager = (ListTypeManager) child;


      // Return the index of the list type manager
      final Set identifiers = registry.getListTypeIdentifiers();
      final ListTypeIdentifier[] identifiers2 = new ListTypeIdentifier[identifiers.size()];
      identifiers.toArray( identifiers2 );

      // Same position rule as above, applied to list type identifiers.
      iIndex = Arrays.binarySearch( identifiers2, typeManager.getIdentifier() );
    }
    else if( parent instanceof ListItem ) {

      // List items have no child
      iIndex = -1;
    }

    // binarySearch returns minus the insertion point minus one when the child is not found, e.g.
    // -3. Every such value is collapsed to -1, the TreeModel value for "not a child".
    if( iIndex < ( -1 ) ) {
      iIndex = ( -1 );
    }

    return iIndex;
  }



  /**
   * @see javax.swing.tree.TreeModel#getRoot()
   */
  public Object getRoot() {
    return m_kRegistry;
  }



  /**
   * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
   */
  public boolean isLeaf( final Object node ) {
    // Nodes of an unknown type are also reported as non-leaf.
    boolean bIsLeaf = false;

    if( node instanceof ListItem ) {

      // List items are always leafs
      bIsLeaf = true;
    }
    else if( node instanceof List ||
             node instanceof ListTypeManager ||
             node instanceof ListRegistry ) {

      // An empty list is not a leaf
      bIsLeaf = false;
    }

    return bIsLeaf;
  }



  /**
   * @see mmc.lists.event.ListRegistryChangedListener#listManagerAdded(mmc.lists.event.ListRegistryChangedEvent)
   */
  public void listManagerAdded( final ListRegistryChangedEvent event ) {
    // Each registry event is handled the same way: the whole tree from the root is reported as
    // changed, with null indices and children.
    final Object[] kPath = new Object[]{ getRoot() };
    m_kTreeModelSupport.fireTreeStructureChanged( kPath, null, null );
  }



  /**
   * @see mmc.lists.event.ListRegistryChangedListener#listManagerChanged(mmc.lists.event.ListRegistryChangedEvent)
   */
  public void listManagerChanged( final ListRegistryChangedEvent event ) {
    final Object[] kPath = new Object[]{ getRoot() };
    m_kTreeModelSupport.fireTreeStructureChanged( kPath, null, null );
  }



  /**
   * @see mmc.lists.event.ListRegistryChangedListener#listManagerRemoved(mmc.lists.event.ListRegistryChangedEvent)
   */
  public void listManagerRemoved( final ListRegistryChangedEvent event ) {
    final Object[] kPath = new Object[]{ getRoot() };
    m_kTreeModelSupport.fireTreeStructureChanged( kPath, null, null );
  }



  /**
   * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
   */
  public void removeTreeModelListener( final TreeModelListener listener ) {
    // Drops a listener added through addTreeModelListener.
    m_kTreeModelSupport.removeTreeModelListener( listener );
  }



  /**
   * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath,
   * java.lang.Object)
   */
  public void valueForPathChanged( final TreePath path, final Object newValue ) {}

}
