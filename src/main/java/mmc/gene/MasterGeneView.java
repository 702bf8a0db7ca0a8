package mmc.gene;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.event.AnnotationEvent;
import mmc.ui.event.AnnotationListener;
import mmc.ui.event.DataSelectionEvent;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.DataSelectionSupport;
import mmc.ui.event.ExperimentEvent;
import mmc.ui.event.ExperimentListener;
import mmc.ui.linkage.LinkageEvent;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageHelperImpl;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageSelectionEvent;
import mmc.ui.linkage.LinkageVisualization;
import mmc.util.GeneralUtilities;
import mmc.util.PropertyChangeSupport;

/**
 * A MasterGeneView encapsulates a list of genes that are to be represented.
 * <p>
 * (1) The identifier list is scrolled in sync with the value in a search text
 * field (labeled "Locate") selecting the closest matching entry while the
 * search text field has the focus.
 * <p>
 * (2) While the identifier list has the focus, the search text field shows the
 * display text of the first selected gene.
 */
public class MasterGeneView extends JPanel implements PropertyChangeListener, AnnotationListener, ExperimentListener,
		LinkageVisualization {

	/**
	 * Created in the field initializer, so it exists before the constructor registers it as a data
	 * selection listener and before any code reads its flags.
	 */
	private final MasterGeneViewLinkageHelper	m_kLinkageHelper	= new MasterGeneViewLinkageHelper( this );

	/**
	 * The data model for the gene names.
	 */
	private GeneViewModel m_geneViewModel;

	/**
	 * The gene identifiers to display.
	 */
	private final JList m_identifierList;

	/**
	 * The text field that supports identifying and tracking genes from the gene
	 * identifier list.
	 */
	private final JTextField m_searchTextField;

	/**
	 * Maintain other capability classes that fire property change events on
	 * behalf of this class.
	 */
	private final PropertyChangeSupport m_propertyChangeSupport = new PropertyChangeSupport( this );

	/**
	 * The class that maintains the list of data selection listeners.
	 */
	private final DataSelectionSupport m_kDataSelectionSupport;

	/**
	 * A <code>true</code>, if this view is selected, <code>false</code>
	 * otherwise.
	 */
	private boolean m_bGeneViewSelected;

	/**
	 * The popup menu that appears when a popup trigger event in the identifier
	 * list is captured.
	 */
	private final JPopupMenu m_popupMenu;

	/**
	 * The renderer that renders the genes in a specialized fashion.
	 */
	private GeneViewRenderer m_geneViewRenderer;	

	/**
	 * Construct the view encapsulation displaying list of gene identifiers.
	 * 
	 * @param identifiers
	 *           The gene identifiers to display.
	 */
	public MasterGeneView( final GeneItemIdentifier[] identifiers ) {
		super();

		if( identifiers == null ) {
			throw new IllegalArgumentException( "The item array parameter can not be null." );
		}

		/** Construct a focus listener for all components in the master gene view. */
		final FocusListener focusListener = new FocusListener() {
			public void focusGained( final FocusEvent focusEvent ) {
				// Focus on the list or the search field marks the gene browser selected. Losing
				// focus does not deselect it here.
				CentralController.setGeneBrowserSelected( true );
			}

			public void focusLost( final FocusEvent focusEvent ) {
			}
		};

		/** Construct the model. */
		m_geneViewModel = new GeneViewModel();

		/** Construct the list of identifiers. */
		m_identifierList = createIdentifierList( focusListener );
		// The model is installed before setListData, which clears the list's selection and then
		// fills this same model.
		m_identifierList.setModel( m_geneViewModel );
		setListData( identifiers );

		// Construct the search text field.
		m_searchTextField = createSearchTextField( this, focusListener );

		// Add listeners.
		m_identifierList.addListSelectionListener( new ListSelectionListener() {
			public void valueChanged( final ListSelectionEvent listSelectionEvent ) {
				// The search field is written only while the list has focus, and the search
				// field's document listener searches only while the search field has focus. The
				// two therefore never drive each other into a loop of selection and text updates.
				if( m_identifierList.hasFocus() ) {
					final GeneItemIdentifier[] selectedIdentifiers = getSelectedGeneIdentifiers();
					// With no selection the search field is cleared.
					String key = "";

					if( selectedIdentifiers.length != 0 ) {
						// Selected identifiers come back in ascending index order, so this is the
						// topmost selected gene.
						key = GeneUtilities.getDisplayText( selectedIdentifiers[ 0 ].getGeneItemIdentifier() );
					}

					m_searchTextField.setText( key );
				}

				// Update action controls when the user release the pressed mouse
				// button, and not in between.
				if( !listSelectionEvent.getValueIsAdjusting() ) {
					// Selection events that are still adjusting are skipped, so a drag across rows
					// fires one data selection when the button is released.
					updateActionControls();
				}
			}
		} );

		// Create the data selection support.
		m_kDataSelectionSupport = new DataSelectionSupport( this );

		// Initialize the master view.
		initialize();

		// Add the property change listener.
		addPropertyChangeListener( this );

		// Create and add the popup menu.
		m_popupMenu = createPopup( CentralController.getActionMediator() );
		m_identifierList.addMouseListener( createPopupListener() );

		// add linkage.
		//
		addDataSelectionListener( m_kLinkageHelper );
		// The view registers itself with the LinkageManager instance on construction.
		// removeLinkageVisualization takes it off the visualization list again.
		addLinkageVisualization();
	}

	/**
	 * Add a data selection listener.
	 * <p>
	 * 
	 * @param dataSelectionListener
	 *           The data selection listener to add.
	 */
	public void addDataSelectionListener( final DataSelectionListener dataSelectionListener ) {
		m_kDataSelectionSupport.addDataSelectionListener( dataSelectionListener );
	}

	/**
	 * Add a property change listener to the listener list.
	 * <p>
	 * 
	 * @param propertyChangeListener
	 *           The property change listener to add.
	 */
	public void addPropertyChangeListener( final PropertyChangeListener propertyChangeListener ) {
		m_propertyChangeSupport.addPropertyChangeListener( propertyChangeListener );
	}

	/**
	 * Update the column annotation.
	 * <p>
	 * 
	 * @param annotationEvent
	 *           The annotation event to use to update the annotation.
	 */
	public void columnAnnotation( final AnnotationEvent annotationEvent ) {
		// Only track annotation events of type 1 and 2.
		//
		if( (annotationEvent.getType() == 1)
				|| (annotationEvent.getType() == 2) ) {
			// Annotation events of any other type are ignored.
			m_geneViewModel.columnAnnotation( annotationEvent );
		}
	}

	/**
	 * Create the identifier list.
	 * <p>
	 * 
	 * @param focusListener
	 *           The focus listener to install.
	 * @return A <code>JList</code> configured as and understood by this object.
	 */
	private JList createIdentifierList( final FocusListener focusListener ) {
		final JList list = new JList();
		list.addFocusListener( focusListener );

		m_geneViewRenderer = new GeneViewRenderer();
		list.setCellRenderer( m_geneViewRenderer );

		return list;
	}

	/**
	 * Initialize the popup menu.
	 * <p>
	 * 
	 * @param actionMediator
	 *           Provider to use for action priming.
	 * @return A <code>JPopupMenu</code> configured as and understood by this
	 *         object.
	 */
	private JPopupMenu createPopup( final ActionMediator actionMediator ) {
		final JPopupMenu popupMenu = new JPopupMenu();
		actionMediator.populatePopupMenu( popupMenu, new String[] { "lookup_gene", "annotations_editor" } );

		return popupMenu;
	}

	/**
	 * Construct a mouse adaptor that, when registered with the identifier list,
	 * displays a popup menu upon receiving a platform-specific popup trigger
	 * and handles double clicks on list entries.
	 * <p>
	 * 
	 * @return A <code>MouseListener</code> configured as and understood by this
	 *         object.
	 */
	private MouseListener createPopupListener() {
		return new MouseAdapter() {

			/**
			 * Receive mouse pressed notification and arrange for immediate focus
			 * control. Test for and activate popup trigger.
			 * 
			 * @param mouseEvent
			 *           The mouse event to be used by the popup trigger.
			 */
			public void mousePressed( final MouseEvent mouseEvent ) {
				// Focus is requested on press so the focus listener marks the gene browser
				// selected. The selection listener mirrors the clicked gene into the search field
				// only while the list has focus.
				m_identifierList.requestFocus();

				// The popup trigger is checked on both press and release because platforms differ
				// in which of the two events reports it.
				if( mouseEvent.isPopupTrigger() ) {
					popupTrigger( mouseEvent );
				}
			}

			/**
			 * Receive mouse released notification and test for and activate popup
			 * trigger.
			 * 
			 * @param mouseEvent
			 *           The mouse event that triggers the activation.
			 */
			public void mouseReleased( final MouseEvent mouseEvent ) {
				if( mouseEvent.isPopupTrigger() ) {
					popupTrigger( mouseEvent );
				}
			}

			/**
			 * Coerce selection to make correspond. to a selected row.
			 * 
			 * @param mouseEvent
			 *           The mouse event to be used by the popup trigger.
			 */
			private void popupTrigger( final MouseEvent mouseEvent ) {
				final Point point = mouseEvent.getPoint();
				final int row = m_identifierList.locationToIndex( point );

				// If a row which is not already part of the existing
				// selection is hit then select only that row.
				if( (row != -1) && !m_identifierList.isSelectedIndex( row ) ) {
					m_identifierList.setSelectedIndex( row );
				}

				m_popupMenu.getPreferredSize();
				final int cursorX = mouseEvent.getX();
				final int cursorY = mouseEvent.getY();

				final Point popupPoint = GeneralUtilities.getPopupLocation( point, m_popupMenu,
						(Component) mouseEvent.getSource(), m_identifierList );

				m_popupMenu.show( m_identifierList, popupPoint.x, popupPoint.y );
			}

			/**
			 * Receive mouse click event and, on a double click on a row, either
			 * show the gene annotations (if the annotation icon was hit) or look
			 * up the gene.
			 * 
			 * @param mouseEvent
			 *           The mouse event capture to inspect.
			 */
			public void mouseClicked( final MouseEvent mouseEvent ) {
				final Point point = mouseEvent.getPoint();

				// Because locationToIndex picks the nearest row, a double click in the empty space
				// below the entries acts on the last gene.
				final int row = m_identifierList.locationToIndex( point );

				if( (mouseEvent.getClickCount() == 2) && (row != -1) ) {
					// Select the gene.
					GeneViewModel.GeneViewItem item = ( GeneViewModel.GeneViewItem ) m_geneViewModel.getElementAt( row );
					GeneItemIdentifier selectedItem = item.getGeneIdentifier();			

					// The cast holds because createIdentifierList installs a GeneViewRenderer and
					// nothing here replaces it.
					if( ((GeneViewRenderer) m_identifierList.getCellRenderer()).isPointInsideAnnotationIcon( point, item ) ) {
						CentralController.showGeneAnnotations( selectedItem );
					} else {						
						CentralController.lookupGene( selectedItem );						
					}					
				}
			}
		};
	}

	/**
	 * Create a listener that updates the search whenever the search text changes
	 * while the search component has the focus.
	 * <p>
	 * 
	 * @return A <code>DocumentListener</code> to use to track changes of the
	 *         search text.
	 */
	private static DocumentListener createSearchChangedListener( final MasterGeneView masterGeneView,
			final Component searchComponent ) {
		return new DocumentListener() {
			// Plain text edits arrive as inserts and removes. changedUpdate reports attribute
			// changes only, which do not alter the search key.
			public void changedUpdate( final DocumentEvent documentEvent ) {
			}

			public void insertUpdate( final DocumentEvent documentEvent ) {
				updated();
			}

			public void removeUpdate( final DocumentEvent documentEvent ) {
				updated();
			}

			private void updated() {
				if( searchComponent.hasFocus() ) {
					masterGeneView.updateSearch();
				}
			}
		};
	}

	/**
	 * Create a component for searching the displayed genes.
	 * <p>
	 * 
	 * @param focusListener
	 *           The focus listener to install on the search text field.
	 * @return A <code>JTextField</code> configured ready for use as a search
	 *         component.
	 */
	private static JTextField createSearchTextField( final MasterGeneView masterGeneView,
			final FocusListener focusListener ) {

		// Construct the display component.
		final JTextField searchTextField = new JTextField();
		searchTextField.getDocument().addDocumentListener( createSearchChangedListener( masterGeneView, searchTextField ) );
		searchTextField.addFocusListener( focusListener );

		return searchTextField;
	}

	/**
	 * Update the displayed list in response to a change in experiments.
	 * <p>
	 * 
	 * @param experimentEvent
	 *           An event representing a change in state of the application.
	 */
	public void experimentChanged( final ExperimentEvent experimentEvent ) {

		// Only update in response to experiment events of type 1.
		if( experimentEvent.getType() == 1 ) {
			// Only type 1 reloads the list, from every gene the gene manager holds, and the reload
			// clears the current selection.
			setListData( CentralController.getGeneManager().getAllGeneIdentifiers() );
		}
	}

	/**
	 * Get the gene identifiers associated with the current selection.
	 * <p>
	 * 
	 * @return The array of selected gene identifiers.
	 */
	public GeneItemIdentifier[] getSelectedGeneIdentifiers() {
		// getSelectedIndices returns indices in ascending order, so the result follows list order.
		// An empty selection gives an empty array.
		final int[] indices = m_identifierList.getSelectedIndices();
		final int indicesCount = indices.length;

		final GeneItemIdentifier[] geneIdentifiers = new GeneItemIdentifier[ indicesCount ];

		for( int index = 0; index < indicesCount; index++ ) {
			geneIdentifiers[ index ] = (( GeneViewModel.GeneViewItem ) m_geneViewModel.getElementAt( indices[ index ] ))
					.getGeneIdentifier();
		}

		return geneIdentifiers;
	}

	/**
	 * The method internalizes the initialization of the panel by defining the
	 * layout manager and passing each component and its layout information to the
	 * super-class comprising this panel.
	 */
	private void initialize() {
		final JLabel label = new JLabel( "Locate: " );
		label.setDisplayedMnemonic( 'L' );
		label.setLabelFor( m_searchTextField );

		setLayout( new GridBagLayout() );

		final GridBagConstraints layoutControls = new GridBagConstraints();
		layoutControls.gridx = 0;
		layoutControls.gridy = 0;
		layoutControls.weightx = 0;
		add( label, layoutControls );

		layoutControls.gridx = 1;
		layoutControls.gridy = 0;
		// The label keeps its preferred width while the search field takes all extra horizontal
		// space.
		layoutControls.weightx = 1.0;
		layoutControls.fill = GridBagConstraints.HORIZONTAL;
		add( m_searchTextField, layoutControls );

		layoutControls.gridx = 0;
		layoutControls.gridy = 1;
		layoutControls.gridwidth = 2;
		layoutControls.weighty = 1.0;
		layoutControls.fill = GridBagConstraints.BOTH;
		// The constraints object is reused, so weightx 1.0 carries over from the search field. The
		// scroll pane spans both columns and takes all extra height.
		add( new JScrollPane( m_identifierList ), layoutControls );
	}

	/**
	 * Whether or not the component within the GeneView is selected, or not.
	 * <p>
	 * 
	 * @return A <code>true</code> value if the component is selected,
	 *         <code>false</code> otherwise.
	 */
	public final boolean isSelected() {
		return m_bGeneViewSelected;
	}

	/**
	 * Received notification of the property change associated with this object and
	 * must take appropriate action.
	 * <p>
	 * 
	 * @param propertyChangeEvent
	 *           The property change event to be processed.
	 */
	public void propertyChange( final PropertyChangeEvent propertyChangeEvent ) {
		// This view listens to itself, so the "selected" change fired by setSelected refreshes the
		// action controls and the data selection.
		updateActionControls();
	}

	/**
	 * Remove a data selection listener.
	 * <p>
	 * 
	 * @param dataSelectionListener
	 *           The data selection listener to remove.
	 */
	public void removeDataSelectionListener( final DataSelectionListener dataSelectionListener ) {
		m_kDataSelectionSupport.removeDataSelectionListener( dataSelectionListener );
	}

	/**
	 * Remove a property change listener from the listener list.
	 * <p>
	 * 
	 * @param propertyChangeListener
	 *           The property change listener to remove.
	 */
	public void removePropertyChangeListener( final PropertyChangeListener propertyChangeListener ) {
		m_propertyChangeSupport.removePropertyChangeListener( propertyChangeListener );
	}

	/**
	 * Set the gene identifiers to be displayed.
	 * <p>
	 * 
	 * @param geneIdentifiers
	 *           The array of gene identifiers to display.
	 */
	private void setListData( final GeneItemIdentifier[] geneIdentifiers ) {
		// The selection is cleared before the data is replaced, so no old indices point into the
		// new rows.
		m_identifierList.clearSelection();
		m_geneViewModel.setListData( geneIdentifiers );
	}

	/**
	 * Set whether or not this component within the GeneView is selected, or not.
	 * <p>
	 * 
	 * @param selected
	 *           A <code>true</code> value if the component is selected,
	 *           <code>false</code> otherwise.
	 */
	public final void setSelected( final boolean selected ) {
		
		// Notification is switched off while the selected state changes. The "selected" property
		// event reaches propertyChange and then updateActionControls, which fires a data selection
		// into the linkage helper. The flag is switched back on whether or not the state changed.
		m_kLinkageHelper.setLinkageNotifyEventsFlag( false );
		final boolean oldSelected = isSelected( );

		// Did the selection state of the Gene view change.
		if( oldSelected != selected ) {
			m_bGeneViewSelected = selected;
			m_geneViewRenderer.setSelected( selected );
			m_identifierList.repaint();
			// The event is fired only after the field and the renderer are updated, so listeners
			// that call isSelected see the new state.
			m_propertyChangeSupport.firePropertyChange( "selected",
					new Boolean( oldSelected ), new Boolean( selected ) );
		}	
		m_kLinkageHelper.setLinkageNotifyEventsFlag( true );
	}

	/**
	 * Received notification of the annotation change associated with this object
	 * and must take appropriate action.
	 * <p>
	 * 
	 * @param annotationEvent
	 *           The annotation event change event to be processed.
	 */
	public void tableAnnotation( final AnnotationEvent annotationEvent ) {
	}

	/**
	 * Update action controls corresponding to new state.
	 */
	public void updateActionControls() {

		// While performSelection applies a selection that came in through linkage, the list's
		// selection events end up here. Returning early keeps that incoming selection from being
		// fired back out as a new data selection.
		if( m_kLinkageHelper.getLinkageEventBeingProcessedFlag() ) {
			return;
		}
		if( isSelected() ) {
			final GeneItemIdentifier[] geneIdentifiers = getSelectedGeneIdentifiers();

			// Update the description panel.
			updateDescriptionPane( geneIdentifiers );

			// Fire the event notifying that the data are selected.
			m_kDataSelectionSupport.fireDataSelected( geneIdentifiers );

			CentralController.setActionHandler( "create_gene_list_from_selection", null );
		} else {
			// When the view is not selected, listeners receive an empty selection, even if rows
			// are still highlighted in the list.
			m_kDataSelectionSupport.fireDataSelected( new GeneItemIdentifier[ 0 ] );
		}
	}

	/**
	 * Update the description for a set of gene identifiers on the description
	 * panel.
	 * <p>
	 * 
	 * @param geneIdentifiers
	 *           The gene identifiers used to update the contents of the
	 *           description pane.
	 */
	private void updateDescriptionPane( final GeneItemIdentifier[] geneIdentifiers ) {

		// One gene shows its full description and none clears the pane. More than one shows a
		// count; three genes give "<br><b>3 genes selected</b>".
		if( geneIdentifiers.length == 1 ) {
			GeneUtilities.updateDescriptionPane( geneIdentifiers[ 0 ] );
		} else if( geneIdentifiers.length == 0 ) {
			CentralController.setDescriptionText( "" );
		} else {
			final StringBuffer description = new StringBuffer();
			description.append( "<br><b>" );
			description.append( geneIdentifiers.length );
			description.append( " genes selected</b>" );

			CentralController.setDescriptionText( description.toString() );
		}
	}

	/**
	 * Set the corresponding index for the current search.
	 */
	private void updateSearch() {
		final String searchKey = m_searchTextField.getText();
		final int index = m_geneViewModel.binarySearch( searchKey );
		final int indexOfFind;

		if( index >= 0 ) {
			indexOfFind = index;
		} else {
			// A non-negative result is an exact match. A negative result is decoded as
			// -(insertionPoint) - 1. With 5 genes, -3 gives insertion point 2, the first entry
			// after the key. -6 gives 5, past the end, which is clamped to the last row, 4.
			final int insertionPoint = (-index) - 1;

			indexOfFind = insertionPoint >= m_geneViewModel.getSize() ? insertionPoint - 1
					: insertionPoint;
		}

		// The target row is scrolled into view and then selected.
		m_identifierList.ensureIndexIsVisible( indexOfFind );
		m_identifierList.setSelectedIndex( indexOfFind );
	}

	/**
	 * Add linkage visualization by putting this view to the visualization
	 * list.
	 */
	public void addLinkageVisualization() {
		LinkageManager.getInstance().addToVisualizationList( this );
	}

	/**
	 * Remove linkage visualization by removing this view from the
	 * visualization list.
	 */
	public void removeLinkageVisualization() {
		LinkageManager.getInstance().removeFromVisualizationList( this );
	}

	/**
	 * Try to close linkage visualization. Does nothing for this view.
	 */
	public void tryToCloseLinkageVisualization() {}

	/**
	 * @return Returns the linkageHelper object.
	 */
	public LinkageHelper getLinkageHelperObject() {
		return m_kLinkageHelper;
	}

	/**
	 * Return the <code>null</code> value.
	 * 
	 * @return <code>null</code>.
	 */
	public final Object getLinkageExperimentNode() {
		// This view has no experiment node.
		return null;
	}

	// ************************** public: classes ******************************

	/**
	 * The linkage helper class for MasterGeneView.
	 */

	public class MasterGeneViewLinkageHelper extends LinkageHelperImpl implements DataSelectionListener {
		private Object[]	m_aSelectedItems	= null;

		/**
		 * Create an instance of this class.
		 * <p>
		 * 
		 * @param linkageVisualization
		 *           The linkage visualization that is controlled by this class.
		 */
		public MasterGeneViewLinkageHelper( final LinkageVisualization linkageVisualization ) {
			super( linkageVisualization );
		}

		/**
		 * Select genes (or clusters) in the gene view according to the linkage
		 * selection event
		 * <p>
		 * 
		 * @param linkageSelectionEvent
		 *           The linkage selection event for the gene view.
		 */
		public void performSelection( final LinkageSelectionEvent linkageSelectionEvent ) {
			setLinkageEventBeingProcessedFlag( true );

			if( linkageSelectionEvent.areGenesOrGeneGroupsSelected() ) {
				Collection selectedItemsCollection;

				if( linkageSelectionEvent.areGenesSelected() ) {
					selectedItemsCollection = linkageSelectionEvent.getSelectedItems();
				} else {
					// When gene groups rather than genes are selected, the genes come from the
					// source visualization's detailed selection info. Every item in either
					// collection must be a GeneItemIdentifier, or the cast below throws
					// ClassCastException.
					selectedItemsCollection = (Collection) linkageSelectionEvent.getSourceVisualization()
							.getLinkageHelperObject().getDetailedSelectionInfo();
				}

				final int numberOfselectedGenes = selectedItemsCollection.size();
				final Iterator selectedItemsIterator = selectedItemsCollection.iterator();
				final int[] selectedGeneIndices = new int[ numberOfselectedGenes ];
				final GeneItemIdentifier[] selectedGeneIdentifiers = new GeneItemIdentifier[ numberOfselectedGenes ];

				int selectedGeneIndex = 0;

				while( selectedItemsIterator.hasNext() ) {
					final GeneItemIdentifier geneIdentifier = (GeneItemIdentifier) selectedItemsIterator.next();

					// Identifiers are looked up in the model by binary search. A gene that is not
					// in the list yields a negative index, which is mapped to -1. JList.setSelectedIndices
					// ignores -1 and indices not less than the model size.
					selectedGeneIndices[ selectedGeneIndex ] = Math.max( -1, m_geneViewModel.binarySearch( geneIdentifier ) );
					selectedGeneIdentifiers[ selectedGeneIndex++ ] = geneIdentifier;
				}

				// The selection events raised here reach updateActionControls, which returns early
				// while the flag is set. For that reason the description pane is updated
				// explicitly below.
				m_identifierList.setSelectedIndices( selectedGeneIndices );

				updateDescriptionPane( selectedGeneIdentifiers );
			} else {
				updateDescriptionPane( new GeneItemIdentifier[ 0 ] );
			}

			setLinkageEventBeingProcessedFlag( false );
		}

		/**
		 * @see mmc.ui.linkage.LinkageHelperImpl#createLinkageEvent()
		 */
		protected LinkageEvent createLinkageEvent() {
			final Vector selectedItemsVector = new Vector();

			// Before any data selection has arrived, the event carries an empty vector.
			if( m_aSelectedItems != null ) {
				final int selectionLength = m_aSelectedItems.length;

				for( int i = 0; i < selectionLength; ++i ) {
					selectedItemsVector.add( m_aSelectedItems[ i ] );
				}
			}

			// The event is built from the last selection stored by dataSelected, with the outer
			// view as its source.
			return new LinkageSelectionEvent( 1, selectedItemsVector, null,
					MasterGeneView.this );
		}

		/**
		 * For a single gene selection, the display text for the selection
		 * is the gene name. Null is otherwise returned because there is no
		 * obvious meaning for multiple gene selection.
		 */
		public String getDisplayTextForSelection() {
			if( m_aSelectedItems != null ) {
				final int selectionLength = m_aSelectedItems.length;

				// Only a single selection has display text; null is returned for none or several.
				if( selectionLength == 1 ) {
					return (( mmc.lists.gene.GeneItemIdentifier ) m_aSelectedItems[ 0 ])
							.getGeneName();
				}
			}
			return null;
		}

		/**
		 * Remember the selected items and notify the linkage about the selection.
		 * <p>
		 * 
		 * @param dataSelectionEvent
		 *           The data selection event to use to process the selected nodes.
		 */
		public void dataSelected( final DataSelectionEvent dataSelectionEvent ) {
			// The items are stored before notifying, so createLinkageEvent and
			// getDisplayTextForSelection read this selection.
			m_aSelectedItems = dataSelectionEvent.getGeneIdentifiers();
			tryNotifySelection();
		}
	} // End of class MasterGeneViewLinkageHelper
}
