package mmc.lists.ui;

import java.util.Arrays;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import mmc.ui.event.TreeModelSupport;

/**
 * This exposes the part of another tree model that lies below a chosen node. Every structure query
 * goes straight to the underlying model; only the root and the event paths differ.
 */
public final class SubTreeModel
implements TreeModel, TreeModelListener {

  /*
   * Instance data
   */
  private final Object m_kRoot;

  private final TreeModel m_kModel;

  private final TreeModelSupport m_kTreeModelSupport;




  /**
   * Creates a new <code>SubTreeModel</code> object.
   */
  public SubTreeModel( final TreeModel model, final Object root ) {
    if( model == null ) {
      throw new IllegalArgumentException( "The model must not be null." );
    }

    if( root == null ) {
      throw new IllegalArgumentException( "The root must not be null." );
    }

    m_kModel = model;
    m_kRoot = root;
    m_kTreeModelSupport = new TreeModelSupport( this );

    // The model listens to the underlying model so it can re-fire its events with trimmed paths.
    m_kModel.addTreeModelListener( this );
  }



  /**
   * Adds a new tree model listener.
   * 
   * @param listener The listener.
   * @see javax.swing.tree.TreeModel#addTreeModelListener(javax.swing.event.TreeModelListener)
   */
  public void addTreeModelListener( final TreeModelListener listener ) {
    m_kTreeModelSupport.addTreeModelListener( listener );
  }




  /**
   * Creates the subpath from the specified path.
   * 
   * @param path The path in the full tree model.
   * @return The subpath.
   */
  private Object[] createSubpath( final Object[] path ) {
    // The path is trimmed so it starts at the subtree root.
    // For example, [A, B, C, D] with root B gives [B, C, D]. If the root is the last element, the
    // result holds only the root.
    final List kElements = Arrays.asList( path );

    final int iIndex = kElements.indexOf( getRoot() );

    Object[] aSubpath;

    // If the root is not on the path, the event concerns nodes outside the subtree and is not
    // forwarded.
    if( iIndex < 0 ) {
      aSubpath = new Object[0];
    }
    else {
      aSubpath = kElements.subList( iIndex, kElements.size() ).toArray();
    }

    return aSubpath;
  }



  /**
   * Event indicating that the specified tree node has been changed.
   * 
   * @param event The event.
   * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
   */
  public void treeNodesChanged( final TreeModelEvent event ) {
    final Object[] aPath = createSubpath( event.getPath() );

    // An empty subpath means the event is dropped.
    if( aPath.length > 0 ) {
      final int[] aIndices = event.getChildIndices();
      final Object[] aChildren = event.getChildren();

      m_kTreeModelSupport.fireTreeNodesChanged( aPath, aIndices, aChildren );
    }
  }



  /**
   * Event indicating that the specified tree node has been inserted.
   * 
   * @param event The event.
   * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
   */
  public void treeNodesInserted( final TreeModelEvent event ) {
    final Object[] aPath = createSubpath( event.getPath() );

    if( aPath.length > 0 ) {
      final int[] aIndices = event.getChildIndices();
      final Object[] aChildren = event.getChildren();

      m_kTreeModelSupport.fireTreeNodesInserted( aPath, aIndices, aChildren );
    }
  }



  /**
   * Event indicating that the specified tree node has been removed.
   * 
   * @param event The event.
   * @see javax.swing.event.TreeModelListener#treeNodesRemoved(javax.swing.event.TreeModelEvent)
   */
  public void treeNodesRemoved( final TreeModelEvent event ) {
    final Object[] aPath = createSubpath( event.getPath() );

    if( aPath.length > 0 ) {
      final int[] aIndices = event.getChildIndices();
      final Object[] aChildren = event.getChildren();

      m_kTreeModelSupport.fireTreeNodesRemoved( aPath, aIndices, aChildren );
    }
  }



  /**
   * Event indicating that the specified tree node has changed structure.
   * 
   * @param event The event.
   * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
   */
  public void treeStructureChanged( final TreeModelEvent event ) {
    final Object[] path1 = event.getPath();
    final Object[] aPath = createSubpath( path1 );

    if( aPath.length > 0 ) {
      final int[] aIndices = event.getChildIndices();
      final Object[] aChildren = event.getChildren();

      m_kTreeModelSupport.fireTreeStructureChanged( aPath, aIndices, aChildren );
    }
    else if( path1.length == 1 && path1[0] == m_kModel.getRoot() ) {
      final Object[] kPath = new Object[]{ getRoot() };
      m_kTreeModelSupport.fireTreeStructureChanged( kPath, null, null );
    }
  }




  // TreeModel methods

  /**
   * Returns the <code>index</code>'th child of <code>parent</code>.
   * 
   * @param parent The parent.
   * @param index The index.
   * @return The child.
   * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
   */
  public Object getChild( final Object parent, final int index ) {
    // The parent is passed on unchanged, so callers must only pass nodes from inside the subtree.
    return m_kModel.getChild( parent, index );
  }



  /**
   * Returns the number of child of <code>parent</code>.
   * 
   * @param parent The parent.
   * @return The number of children.
   * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
   */
  public int getChildCount( final Object parent ) {
    return m_kModel.getChildCount( parent );
  }



  /**
   * Returns the index of child in parent.
   * 
   * @param parent The parent.
   * @param child The child.
   * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object,
   * java.lang.Object)
   */
  public int getIndexOfChild( final Object parent, final Object child ) {
    return m_kModel.getIndexOfChild( parent, child );
  }




  /**
   * Returns the root for the subtree.
   * 
   * @return The subtree root.
   * @see javax.swing.tree.TreeModel#getRoot()
   */
  public Object getRoot() {
    return m_kRoot;
  }



  /**
   * Check whether the specified tree node is a leaf.
   * 
   * @param node The tree node.
   * @return <code>true</code> if the specified tree node is a leaf, and otherwise
   * <code>false</code>.
   * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
   */
  public boolean isLeaf( final Object node ) {
    return m_kModel.isLeaf( node );
  }



  /**
   * Event indicating that the specified tree model node has changed.
   * 
   * @param path The path
   * @param newValue The new tree model node value.
   * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath,
   * java.lang.Object)
   */
  public void valueForPathChanged( final TreePath path, final Object newValue ) {

  }



  /**
   * Removes the specified tree model listener
   * 
   * @param listener The listener
   * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
   */
  public void removeTreeModelListener( final TreeModelListener listener ) {
    m_kTreeModelSupport.removeTreeModelListener( listener );
  }

}
