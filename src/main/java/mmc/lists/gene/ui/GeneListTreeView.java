/*
 * Shows the gene lists held by a list registry as a Swing tree, and turns the user's choice of
 * rows into action handlers, data-selection events and description text. The constructor builds a
 * GeneListManager over a repository, registers it with the registry, and shows that manager's
 * branch through a SubTreeModel. Tree selection changes, model changes and changes to the
 * owner-selected flag all lead to updateActionHandlers. It splits the selection into lists and
 * genes, sets up the shared export, modify and destroy actions, fires selection events and
 * refreshes the description pane. The inner linkage helper listens for those events, keeps the
 * last identifiers and builds linkage events from them; DELETE, double clicks and popup triggers
 * drive the actions directly.
 */
package mmc.lists.gene.ui;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import mmc.gene.Gene;
import mmc.gene.GeneUtilities;
import mmc.lists.ListIdentifier;
import mmc.lists.ListRegistry;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListManager;
import mmc.lists.gene.actions.DestroyList;
import mmc.lists.gene.actions.Export;
import mmc.lists.gene.actions.UpdateGeneListDescription;
import mmc.lists.repository.CDLListRepository;
import mmc.lists.ui.ListRegistryTreeModel;
import mmc.lists.ui.SubTreeModel;
import mmc.ui.CentralController;
import mmc.ui.event.DataSelectionEvent;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.DataSelectionSupport;
import mmc.ui.linkage.LinkageEvent;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageHelperImpl;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageSelectionEvent;
import mmc.ui.linkage.LinkageVisualization;
import mmc.util.GeneralUtilities;
import mmc.util.TextUtilities;

/**
 *  This class is responsible for displaying the gene lists, the subtree model,
 *  custom tree cell renderer etc.  It is the main navigation class for the user
 *  to interact with the lists. It handles selection events and populates the
 *  selection support.
 */
public class GeneListTreeView extends JTree implements MouseListener, KeyListener, LinkageVisualization
    {
    /**
     * Built during field initialisation, before the constructor body runs; it only starts getting
     * selection events once the constructor adds it as a data-selection listener, after the first
     * row has been selected.
     */
    private final GeneListTreeViewLinkageHelper m_kLinkageHelper = new GeneListTreeViewLinkageHelper( this );
    /**
     * Kept so setSelected can tell the renderer whether this view owns the selection, which
     * decides the highlight colour of selected rows.
     */
    private final GeneTreeCellRenderer m_kRenderer;

    /**
     * This is used internally for sending out DataSelectedEvents to anything
     * interested that a set of Genes has been selected.
     */
    private final DataSelectionSupport m_kDataSelectionSupport;
    /**
     * The manager whose lists the tree shows; the linkage helper also uses it to turn list
     * identifiers back into lists.
     */
    private final GeneListManager m_GeneListManager;
    /**
     * Starts false, so until setSelected(true) every call to updateActionHandlers only fires an
     * empty gene selection and clears the three list handlers.
     */
    private boolean m_bSelected = false;

    /**
     * Both popups are built once and reused; popupTrigger picks one by the kind of node under the
     * mouse.
     */
    private final JPopupMenu m_kGeneListPopup;
    private final JPopupMenu m_kGeneItemPopup;
    /**
     * These three action objects are shared: updateActionHandlers sets their targets from the
     * current selection and registers them as handlers or clears them.
     */
    private final Export m_kExportAction;
    private final UpdateGeneListDescription m_kModifyAction;
    private final DestroyList m_kDestroyListAction;

    /**
     * Creates the view, registers a gene list manager with the list registry
     * and shows the gene list subtree of the registry.
     */
    public GeneListTreeView()
        {
        final ListRegistry registry = ListRegistry.getRegistry();
        final CDLListRepository repository = new CDLListRepository( CentralController.getDataRepository() );
        m_GeneListManager = new GeneListManager( repository );
        // The manager is added to the registry before the registry tree model is built from that
        // registry.
        registry.addListTypeManager( m_GeneListManager );

        final ListRegistryTreeModel RootModel = new ListRegistryTreeModel( registry );  // instantiate the tree model
        // The sub-model wraps the full registry model and is given the manager, so the tree shows
        // the gene list branch, not the whole registry.
        final SubTreeModel NewModel = new SubTreeModel( RootModel, m_GeneListManager );  // instantiate the displayable object
        setModel( NewModel );

        m_kRenderer = new GeneTreeCellRenderer();
        setCellRenderer( m_kRenderer );
        // The root is hidden while its handles stay visible, so the top-level nodes can still be
        // expanded and collapsed.
        setRootVisible( false );
        setShowsRootHandles( true );
        // Swing only uses large-model layout when the row height is fixed and positive, which
        // setRowHeight below provides.
        setLargeModel( true );

        // A plain string falls through to the renderer's "Unknown" label; the component is
        // rendered only to measure a preferred height that all rows then share.
        final Component prototypeComponent = m_kRenderer.getTreeCellRendererComponent( this,
                                                                                       "Prototype",
                                                                                       true,
                                                                                       false,
                                                                                       true,
                                                                                       1,
                                                                                       true );
        setRowHeight( prototypeComponent.getPreferredSize().height );

        m_kGeneListPopup = createGeneListPopupMenu();
        m_kGeneItemPopup = createGeneItemPopupMenu();

        // Add listeners that must be initialized in the constructor.
        addMouseListener( this );
        addKeyListener( this );

        m_kDestroyListAction = new DestroyList();
        m_kExportAction = new Export( this );

        m_kModifyAction = new UpdateGeneListDescription();

        addTreeSelectionListener( new TreeSelectionListener()
            {
            public void valueChanged(TreeSelectionEvent e)
                {
                // The application is marked as waiting only for the time it takes to recompute
                // handlers and fire the selection events.
                CentralController.setApplicationWaiting( true );
                updateActionHandlers();
                CentralController.setApplicationWaiting( false );
                }
        } );

        // Lists can be added, removed or renamed under an unchanged selection, so every kind of
        // model change recomputes the handlers and description as well.
        getModel().addTreeModelListener( new TreeModelListener()
            {

            public void treeNodesChanged( TreeModelEvent e )
                {
                updateActionHandlers();
                }

            public void treeNodesInserted( TreeModelEvent e )
                {
                updateActionHandlers();
                }

            public void treeNodesRemoved( TreeModelEvent e )
                {
                updateActionHandlers();
                }

            public void treeStructureChanged( TreeModelEvent e )
                {
                updateActionHandlers();
                }
        } );

        CentralController.getUserPreferences().addPropertyChangeListener( new PropertyChangeListener()
            {

            public void propertyChange( PropertyChangeEvent evt )
                {
                // On a change to this preference, updateUI reinstalls the tree's UI delegate, so
                // rows are laid out and painted again with the new setting.
                if ( "mmc.genelinker.gene_type".equals( evt.getPropertyName() ) )
                    {
                    GeneListTreeView.this.updateUI();
                    }
                }
        } );

        // Must exist before setSelectionRow below, because that fires the selection listener and
        // updateActionHandlers fires its events through this support.
        m_kDataSelectionSupport = new DataSelectionSupport( this );

        // Selects the first row only when the branch has at least one child; with an empty branch
        // nothing is selected.
        if ( NewModel.getChildCount( NewModel.getRoot() ) > 0 )
            {
            setSelectionRow( 0 );
            }
        // Added after the first row is selected, so the helper does not see the empty selection
        // fired during construction.
        addDataSelectionListener( m_kLinkageHelper );

        addLinkageVisualization();
        // With default actions on, mouseClicked uses a double click to modify a list or look up a
        // gene, so expanding and collapsing moves to a triple click; otherwise the usual double
        // click toggles.
        if ( LinkageManager.getInstance().getDefaultActionsEnabledFlag() )
            {
            toggleClickCount = 3;
            }
        else
            {
            toggleClickCount = 2;
            }
        }

    /**
     * Listeners added here get the fireDataSelected and fireGeneListSelected events that
     * updateActionHandlers sends.
     */
    public void addDataSelectionListener( DataSelectionListener listener )
        {
        m_kDataSelectionSupport.addDataSelectionListener( listener );
        }

    private JPopupMenu createGeneListPopupMenu()
        {
        // Entries are action keys resolved by the action mediator; export, modify and destroy are
        // the same keys updateActionHandlers registers handlers under.
        final String[] geneListMenuInfo = {"import_gene_list_context_free", "export_gene_list",  "SEP",
                                           "modify_gene_list_description",
                                           "SEP",   "destroy_gene_list" };

        final JPopupMenu geneListPopupMenu = new JPopupMenu();

        CentralController.getActionMediator().populatePopupMenu( geneListPopupMenu, geneListMenuInfo );

        return geneListPopupMenu;
        }

    private JPopupMenu createGeneItemPopupMenu()
        {
        final String[] geneItemMenuInfo = {"lookup_gene", "annotations_editor"};

        final JPopupMenu geneItemPopupMenu = new JPopupMenu();

        CentralController.getActionMediator().populatePopupMenu( geneItemPopupMenu, geneItemMenuInfo );

        return geneItemPopupMenu;
        }

    /**
     * Hands out the shared instance, whose target lists are whatever updateActionHandlers last
     * set.
     */
    public DestroyList getDestroyGeneListAction()
        {
        return m_kDestroyListAction;
        }

    /**
     * Sorts each selected path by its last node into gene lists and genes; any other node type is
     * logged and dropped. With no selection an empty Selection is returned, so callers can read
     * both arrays' lengths without null checks. For example, two lists and one gene selected give
     * arrays of length 2 and 1.
     */
    private GeneListTreeView.Selection getSelection()
        {
        final TreePath[] TeamSelectionPaths = getSelectionPaths();

        if ( TeamSelectionPaths == null )
            {
            return new Selection();
            }

        final ArrayList selectedGeneList = new ArrayList();
        final ArrayList selectedGeneItem = new ArrayList();

        for ( int i = 0; i < TeamSelectionPaths.length; i++ )
            {
            final Object lastTreePathComponent = TeamSelectionPaths[i].getLastPathComponent();
            if ( lastTreePathComponent instanceof GeneList )
                {
                selectedGeneList.add( lastTreePathComponent );
                }
            else if ( lastTreePathComponent instanceof Gene )
                {
                selectedGeneItem.add( lastTreePathComponent );
                }
            else
                {
                // This is just an unexpected case.
                // Log the unexpected reception of a different node class.
                CentralController.logMessage( getClass().getName() + ": Selection of unknown node type." );
                }
            }
        final Selection retval = new Selection();
        retval.setSelectedGeneLists( selectedGeneList );
        retval.setSelectedGeneItems( selectedGeneItem );
        return retval;
        }

    public boolean isSelected()
        {
        return m_bSelected;
        }

    public void keyPressed( KeyEvent e )
        {
        // Only a bare DELETE counts; any held Alt, Ctrl, Shift or Meta key skips it.
        if ( ( e.getKeyCode() == KeyEvent.VK_DELETE ) &&
             ( !e.isAltDown() && !e.isControlDown() && !e.isShiftDown() && !e.isMetaDown() ) )
            {   // DELETE was pressed
            final TreePath[] selectionPaths = getSelectionPaths();
            // Swing returns null rather than an empty array when nothing is selected, so both
            // cases are checked.
            if ( ( selectionPaths == null ) || ( selectionPaths.length <= 0 ) )
                {
                return;
                }

            // A selection containing even one gene, or any other node, deletes nothing.
            boolean selectionContainsOnlyGeneLists = true;
            for ( TreePath treePath : selectionPaths )
                {
                if ( !( treePath.getLastPathComponent() instanceof GeneList ) )
                    {
                    selectionContainsOnlyGeneLists = false;
                    break;
                    }
                }
            if ( selectionContainsOnlyGeneLists )
                {
                // Remove the GeneLists
                m_kDestroyListAction.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED,
                                                                       "destroy_gene_list",
                                                                       EventQueue.getMostRecentEventTime(),
                                                                       0 ) );
                }
            }
        }

    public void keyReleased( KeyEvent e )
        {
        }

    public void keyTyped( KeyEvent e )
        {
        }

    public void mouseClicked( MouseEvent e )
        {
        // Double clicks act only when default actions are enabled, which matches the triple-click
        // expand setting made in the constructor.
        if ( LinkageManager.getInstance().getDefaultActionsEnabledFlag() )
            {
            if ( ( e.getClickCount() == 2 ) )
                {
                TreePath path = getPathForLocation( e.getX(), e.getY() );
                // A click outside any row gives a null path and does nothing.
                if ( path != null )
                    {
                    Object pathObj = path.getLastPathComponent();
                    if ( pathObj instanceof GeneList )
                        {
                        // Called with a null event; the modify action uses the list identifier set
                        // in updateActionHandlers, which is set only when exactly one list and no
                        // genes are selected.
                        m_kModifyAction.actionPerformed( null );
                        }
                    else if ( pathObj instanceof Gene )
                        {
                        Gene ge = (Gene)pathObj;
                        CentralController.lookupGene( (GeneItemIdentifier)ge.getIdentifier() );
                        }
                    }

                }
            }


        }

    public void mouseEntered( MouseEvent e )
        {
        }

    public void mouseExited( MouseEvent e )
        {
        }

    public void mousePressed( MouseEvent e )
        {
        // Platforms differ on whether the popup trigger comes with the press or the release, so
        // both handlers check it.
        if ( e.isPopupTrigger() )
            {
            popupTrigger( e );
            }
        }

    public void mouseReleased( MouseEvent e )
        {
        if ( e.isPopupTrigger() )
            {
            popupTrigger( e );
            }
        }

    private void popupTrigger( MouseEvent e )
        {
        // The closest row is used, so a right click below the last row still picks the nearest
        // node. The selection is replaced only when that row is not already selected, so
        // right-clicking inside a multi-selection keeps it.
        final TreePath closestPathForLocation = getClosestPathForLocation( e.getX(), e.getY() );
        if ( !isPathSelected( closestPathForLocation ) )
            {
            setSelectionPath( closestPathForLocation );
            }

        JPopupMenu popup;

        if ( closestPathForLocation != null )
            {
            final Object lastPathComponent = closestPathForLocation.getLastPathComponent();
            if ( lastPathComponent instanceof GeneList )
                {
                popup = m_kGeneListPopup;
                }
            else if ( lastPathComponent instanceof Gene )
                {
                popup = m_kGeneItemPopup;
                }
            else
                {
                // Not over either object.
                popup = null;
                }
            }
        else
            {
            // A null path means the tree has no rows; the gene list menu is shown then, which
            // still offers its import entry.
            popup = m_kGeneListPopup;
            }

        // The helper works out where to place the popup from the click point, the menu and the
        // source component.
        final Point p = GeneralUtilities.getPopupLocation( e.getPoint(), popup, (Component) e.getSource(), this );
        popup.show( this, p.x, p.y );
        }

    public void removeDataSelectionListener( DataSelectionListener listener )
        {
        m_kDataSelectionSupport.removeDataSelectionListener( listener );
        }

    public void setSelected( boolean selected )
        {
        // Linkage notification is switched off while handlers are recomputed, so the selection
        // events fired from updateActionHandlers are not passed on as linkage events. It is
        // switched back on afterwards, whatever the outcome.
        m_kLinkageHelper.setLinkageNotifyEventsFlag( false );
        // Repeated calls with the same value leave the renderer and handlers untouched.
        if ( m_bSelected != selected )
            {
            m_bSelected = selected;
            m_kRenderer.setOwnerSelected( selected );
            updateActionHandlers();
            }
        m_kLinkageHelper.setLinkageNotifyEventsFlag( true );
        }

    private void updateActionHandlers()
        {
        // While the helper is handling a linkage event, selection changes neither recompute
        // handlers nor fire new selection events.
        if ( m_kLinkageHelper.getLinkageEventBeingProcessedFlag() )
            {
            return;
            }
        // Any of these left null clears its handler at the end of the method.
        Export exportGeneListAction = null;
        UpdateGeneListDescription modifyAction = null;
        DestroyList destroyGeneListAction = null;

        if ( isSelected() )
            {
            final Selection selection = getSelection();
            final Gene[] selectedGeneItems = selection.getSelectedGeneItems();
            final GeneList[] selectedGeneLists = selection.getSelectedGeneLists();

            // List actions are set up only when no genes are selected. Modify needs exactly one
            // list; destroy and export take any positive count. For example, three lists give
            // destroy and export with three lists and no modify, while one list plus one gene
            // leaves all three null.
            if ( selectedGeneItems.length == 0 )
                {
                if ( selectedGeneLists.length == 1 )
                    {
                    final GeneListIdentifier list = (GeneListIdentifier) selectedGeneLists[0].getIdentifier();
                    m_kModifyAction.setGeneListIdentifier( list );
                    modifyAction = m_kModifyAction;
                    }
                if ( selectedGeneLists.length > 0 )
                    {
                    m_kDestroyListAction.setGenesToDestroy( selectedGeneLists );
                    destroyGeneListAction = m_kDestroyListAction;

                    m_kExportAction.setGeneListsToExport( selectedGeneLists );
                    exportGeneListAction = m_kExportAction;
                    }
                else
                    {
                    // With neither lists nor genes selected, the shared actions also lose their
                    // targets.
                    m_kDestroyListAction.setGenesToDestroy( null );
                    m_kExportAction.setGeneListsToExport( null );
                    }
                }


            // When lists are selected, only list identifiers are fired, even if genes are selected
            // too. Otherwise the gene identifiers are fired, possibly as an empty array. For
            // example, two lists and five genes fire fireGeneListSelected with two identifiers.
            if ( selectedGeneLists.length == 0 )
                {
                final GeneItemIdentifier[] eid = new GeneItemIdentifier[selectedGeneItems.length];
                for ( int i = 0; i < selectedGeneItems.length; i++ )
                    {
                    eid[i] = (GeneItemIdentifier) selectedGeneItems[i].getIdentifier();
                    }

                m_kDataSelectionSupport.fireDataSelected( eid );
                }
            else
                {
                final GeneListIdentifier[] eid = new GeneListIdentifier[selectedGeneLists.length];
                for ( int i = 0; i != selectedGeneLists.length; ++i )
                    {
                    eid[i] = (GeneListIdentifier) selectedGeneLists[i].getIdentifier();
                    }

                m_kDataSelectionSupport.fireGeneListSelected( eid );
                }

            // This handler is cleared each time a selection is processed while this view is
            // selected.
            CentralController.setActionHandler( "create_gene_list_from_selection", null );

            updateDescriptionPane( selection );
            }
        else
            {
            // When this view is not selected, listeners get an empty gene selection; the
            // description pane is left as it was.
            m_kDataSelectionSupport.fireDataSelected( new GeneItemIdentifier[0] );
            }
        CentralController.setActionHandler( "export_gene_list", exportGeneListAction );
        CentralController.setActionHandler( "modify_gene_list_description", modifyAction );
        CentralController.setActionHandler( "destroy_gene_list", destroyGeneListAction );

        }

    /**
     * Builds HTML for the description pane from the selection. Duplicate genes are dropped by
     * equals, since one gene can be selected under several lists. Mixed selections give a one-line
     * summary; one list gives name, description, creation date and gene count; several lists or
     * several genes give a count. One gene is passed to GeneUtilities, which updates the pane
     * itself. An empty selection sets empty text. For example, one list and two distinct genes
     * give "Gene list 'name' and 2 Genes selected".
     */
    private void updateDescriptionPane( final Selection selection )
        {
        final Gene[] selectedGeneItems = selection.getSelectedGeneItems();
        final ArrayList distinctGenes = new ArrayList();
        for ( int i = 0; i < selectedGeneItems.length; i++ )
            {
            if ( !distinctGenes.contains( selectedGeneItems[i] ) )
                {
                distinctGenes.add( selectedGeneItems[i] );
                }
            }
        final int UniqueGeneCount = distinctGenes.size();

        final GeneList[] selectedLists = selection.getSelectedGeneLists();
        final int SelectedListCount = selectedLists.length;

        boolean updateText = true;

        final StringBuffer buffer = new StringBuffer();
        if ( ( SelectedListCount > 0 ) && ( UniqueGeneCount > 0 ) )
            {
            buffer.append( "<br>" );
            if ( SelectedListCount == 1 )
                {
                buffer.append( "Gene list '<b>" );
                // Display names and descriptions are HTML-escaped because the text is built as
                // HTML markup.
                buffer.append( TextUtilities.escapeHtmlSpecialCharacters( selectedLists[0].getDisplayName() ) );
                buffer.append( "</b>'" );
                }
            else
                {
                buffer.append( "<b>" );
                buffer.append( SelectedListCount );
                buffer.append( "</b> Gene lists" );
                }
            buffer.append( " and " );
            if ( UniqueGeneCount == 1 )
                {
                buffer.append( "Gene '<b>" );
                // With a unique count of one, every selected gene equals the first, so index zero
                // of the raw array names the only distinct gene.
                buffer.append( TextUtilities.escapeHtmlSpecialCharacters( selectedGeneItems[0].getDisplayName() ) );
                buffer.append( "</b>'" );
                }
            else
                {
                buffer.append( "<b>" );
                buffer.append( UniqueGeneCount );
                buffer.append( "</b> Genes" );
                }
            buffer.append( " selected" );
            }
        else if ( SelectedListCount == 1 )
            {
            final GeneList list = selectedLists[0];
            final StringBuffer sb = buffer;
            sb.append( "<font size='+1'><b>" );
            sb.append( TextUtilities.escapeHtmlSpecialCharacters( list.getDisplayName() ) );
            sb.append( "</b></font><br>" );
            final String description = list.getDescription();
            // An empty description adds no line, so the creation date follows the name directly.
            if ( description.length() != 0 )
                {
                sb.append( TextUtilities.escapeHtmlSpecialCharacters( description ) );
                sb.append( "<br>" );
                }
            sb.append( "Created: " );
            sb.append( list.getCreationDate() );
            sb.append( "<br>" );
            // The gene count shown is the size of the list's item identifier collection.
            final int itemsize = list.getItemIdentifiers().size();
            sb.append( "<b>Genes:</b> " );
            sb.append( itemsize );
            }
        else if ( SelectedListCount > 1 )
            {
            buffer.append( "<br><b>" );
            buffer.append( SelectedListCount );
            buffer.append( " Gene lists selected</b>" );
            }
        else if ( UniqueGeneCount == 1 )
            {
            final Gene item = (Gene) distinctGenes.get( 0 );
            GeneUtilities.updateDescriptionPane( (GeneItemIdentifier)item.getIdentifier() );
            // The pane was already filled by GeneUtilities, so the text built here must not
            // overwrite it.
            updateText = false;
            }
        else if ( UniqueGeneCount > 1 )
            {
            final StringBuffer sb = buffer;
            sb.append( "<br><b>" );
            sb.append( UniqueGeneCount );
            sb.append( " genes selected</b>" );
            }
        if ( updateText )
            {
            CentralController.setDescriptionText( buffer.toString() );
            }
        }


    public void addLinkageVisualization()
        {
        // The constructor calls this, so every view takes part in linkage as soon as it is built.
        LinkageManager.getInstance().addToVisualizationList( this );
        }

    public void removeLinkageVisualization()
        {
        LinkageManager.getInstance().removeFromVisualizationList( this );
        }

    /**
     * Left empty, so requests to close this visualization are ignored.
     */
    public void tryToCloseLinkageVisualization()
        {

        }

    public LinkageHelper getLinkageHelperObject()
        {
        return m_kLinkageHelper;
        }

    public final Object getLinkageExperimentNode()
        {
        // This view has no experiment node, so it always reports null.
        return null;
        }

    /**
     * Holds one selection split by type; both arrays start empty and are never set to null. Each
     * setter rejects null with IllegalArgumentException and copies the list into a new array of
     * the right type, so a list holding any other element type would throw ArrayStoreException.
     * getSelection only adds matching types.
     */
    private class Selection
        {
        private GeneList[] m_aSelectedGeneList = new GeneList[0];
        private Gene[] m_aSelectedGeneItem = new Gene[0];

        public Selection()
            {
            }

        public Gene[] getSelectedGeneItems()
            {
            return m_aSelectedGeneItem;
            }

        public GeneList[] getSelectedGeneLists()
            {
            return m_aSelectedGeneList;
            }

        public void setSelectedGeneItems( final ArrayList simpleSelectionArray )
            {
            if ( simpleSelectionArray == null )
                {
                throw new IllegalArgumentException( "The selection list item parameter must not be null." );
                }

            m_aSelectedGeneItem = new Gene[simpleSelectionArray.size()];
            simpleSelectionArray.toArray( m_aSelectedGeneItem );
            }

        public void setSelectedGeneLists( final ArrayList selectionListArray )
            {
            if ( selectionListArray == null )
                {
                throw new IllegalArgumentException( "The selection list parameter must not be null." );
                }

            m_aSelectedGeneList = new GeneList[selectionListArray.size()];
            selectionListArray.toArray( m_aSelectedGeneList );
            }
        }

    /**
     * Listens for this view's data-selection events, keeps the last set of identifiers, and turns
     * them into linkage events and display text for the linkage framework.
     */
    public class GeneListTreeViewLinkageHelper extends LinkageHelperImpl implements DataSelectionListener
        {
        /**
         * Holds either gene item identifiers or gene list identifiers; the array's runtime type
         * tells which. It is null until the first event arrives.
         */
        private Object[] m_aSelectedItems = null;
        private final static boolean m_kbRespondToSelectionEvents = false;


        public GeneListTreeViewLinkageHelper( LinkageVisualization owningLinkageVisControl )
            {
            super( owningLinkageVisControl );
            }

        /**
         * Linkage selections coming from other views are ignored by this view.
         */
        public void performSelection( LinkageSelectionEvent evt )
            {
            }


        /**
         * Copies the stored identifiers into a Vector. The instanceof test checks the array's own
         * class, so an array created as GeneListIdentifier[] gives type 7, and anything else,
         * including no identifiers, gives type 1. For example, two list identifiers give a vector
         * of two and type 7.
         */
        protected LinkageEvent createLinkageEvent()
            {
            Vector algs = new Vector();

            // 1: gene items selected, 7: gene lists selected
            int type = 1;
            if ( m_aSelectedItems != null )
                {
                int len = m_aSelectedItems.length;
                for ( int i = 0; i < len; i++ )
                    {
                    algs.add( m_aSelectedItems[i] );
                    }
                if ( m_aSelectedItems instanceof GeneListIdentifier[] )
                    {
                    type = 7;
                    }
                }
            return new LinkageSelectionEvent( type,
                                              algs,
                                              null,
                                              GeneListTreeView.this );
            }


        public String getDisplayTextForSelection()
            {
            String dispText = null;
            // Text is given only for a single selected item; no selection or several items return
            // null.
            if ( m_aSelectedItems != null && m_aSelectedItems.length == 1 )
                {
                if ( m_aSelectedItems instanceof GeneItemIdentifier[] )
                    {
                    GeneItemIdentifier geneItemId = (GeneItemIdentifier)m_aSelectedItems[0];
                    dispText = geneItemId.getGeneName();
                    }
                else if ( m_aSelectedItems instanceof GeneListIdentifier[] )
                    {
                    GeneListIdentifier idList = (GeneListIdentifier)m_aSelectedItems[0];
                    // A list identifier is turned back into its list through the manager to get
                    // the list's display name.
                    GeneList list = (GeneList)m_GeneListManager.getList( idList );
                    dispText = list.getDisplayName();
                    }
                }
            return dispText;
            }


        public Object getDetailedSelectionInfo()
            {
            // A TreeSet collects the union of the item identifiers of every selected list, sorted
            // and without duplicates, so the identifiers must be mutually comparable. A gene
            // selection returns the set empty.
            Collection Info = new java.util.TreeSet();
            if ( m_aSelectedItems != null )
                {
                if ( m_aSelectedItems instanceof GeneListIdentifier[] )
                    {
                    int len = m_aSelectedItems.length;
                    for ( int i = 0; i < len; i++ )
                        {
                        java.util.Collection col = m_GeneListManager.getList( (ListIdentifier)m_aSelectedItems[i] ).getItemIdentifiers();
                        Iterator it = col.iterator();
                        while ( it.hasNext() )
                            {
                            Object obj = it.next();
                            if ( !Info.contains( obj ) )
                                Info.add( obj );
                            }
                        }
                    }
                }
            return Info;
            }


        /**
         * Method designed for receiving DataSelectionEvents for further processing.
         *
         * @param evt
         */
        public void dataSelected( DataSelectionEvent evt )
            {

            // Gene identifiers take precedence; list identifiers are read only when the event
            // carries no gene identifiers. The stored array is then offered for notification
            // through the inherited tryNotifySelection.
            m_aSelectedItems = evt.getGeneIdentifiers();
            if ( m_aSelectedItems == null )
                {
                m_aSelectedItems = evt.getGeneListIdentifiers();
                }
            tryNotifySelection();
            }
        }

    }
