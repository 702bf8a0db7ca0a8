/*
 * Shows a modal dialog for reassigning each sample's class. A left table lists sample and class
 * pairs. A right table lists each class with the number of samples holding it, and Set Value moves
 * the selected samples to the class selected on the right. Every setter must run before
 * showDialogue, because initializePanel and createClassSummaryScrollPane read the fields once
 * while building the components. The class list and the count TreeMap are kept by reference, so
 * reassignments change the caller's own list and map. Changing the left selection checks the
 * lowest selected row's class against the chosen variable type's classes and shows or hides a
 * warning.
 */
package mmc.ui.categoricals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.util.Dialog;
import mmc.util.TextUtilities;

public class CreateVariablePreviewPane
{
	// From source file.
	private String m_sFileName;
	/**
	 * Name and allowed classes of the chosen variable type; while either is null, no class warning
	 * is shown or hidden.
	 */
	private String m_sVariableTypeName;
	private List m_cSelectedVariableTypeClasses;

	/**
	 * Longest file name passed to TextUtilities for the title; longer names are shortened before
	 * display.
	 */
	private static final int m_knMaximumNameLength = 40;

	// Number of samples summary info.
	private int m_nNumberOfSamples;

	// Set a fixed size for the list.
	private final Dimension m_kScrollPaneDimension = new Dimension( 150, 200 );

	// Number of unique classes, used in summary label.
	private int m_nNumberOfUniqueClasses;

	private ArrayList m_cSourceFileInformation;
	/**
	 * Class of each sample row, stored by reference. updateVariableValues overwrites entries in
	 * place, so the caller's list changes too, and the left table shows each new value once it
	 * repaints.
	 */
	private ArrayList m_cClassInformation;
	/**
	 * Sample names shown in column 0 of the left table, row for row with m_cClassInformation.
	 */
	private ArrayList m_cSampleInformation;
	final private JButton m_kCloseButton = new JButton();
	final private JButton m_kSetButton = new JButton();
	final private JButton m_kCreateValueButton = new JButton();
	final private JTextArea m_kCreateValueTextArea = new JTextArea();
	private JDialog m_dialog;
	/**
	 * Warning area on the last layout row; updateSelectionAndLabels fills it and toggles its
	 * visibility.
	 */
	private JTextArea m_kClassListMessageLabel = new MMCJTextAreaAsJLabel();
	private final JPanel m_kMainPanel = new JPanel();
	private JTable m_classSummaryTable;
	private JTable m_variableTable;
	/**
	 * Class name to sample count, held by reference. createClassSummaryScrollPane copies it into
	 * the right table once, so later puts reach the table only where updateVariableValues also
	 * writes the table model.
	 */
	private TreeMap m_cClassSummaryInformation;
	private JScrollPane m_ClassSummaryScrollPane;

	/**
	 * Copies the count map into a fixed two-column array in the map's iteration order, so row i of
	 * the right table is the i-th key; getClassIndexInTableFromName relies on that row order.
	 * Example: map {A=3, B=2} gives rows [A, 3] and [B, 2].
	 */
	private JScrollPane createClassSummaryScrollPane()
	{
		Object kData[][] = new Object[ m_cClassSummaryInformation.size() ][ 2 ];

		int nCurrentEntry = 0;

		for ( Map.Entry<String, Integer> kClassCount :
				( Set<Map.Entry<String, Integer>> )
					m_cClassSummaryInformation.entrySet() )
		{
			final String ksClassName = kClassCount.getKey();
			kData[nCurrentEntry][0] = ksClassName;
			kData[nCurrentEntry][1] =
					m_cClassSummaryInformation.get( ksClassName );

			nCurrentEntry ++;
		}

		final String []ksClassColumnNames =
		{ UserVisibleStrings.g_ksClassHeaderTitle,
				UserVisibleStrings.g_ksCountHeaderTitle };

		// Cells are read-only to the user only; updateVariableValues still changes counts through
		// setValueAt, which isCellEditable does not block.
		m_classSummaryTable = new JTable( kData, ksClassColumnNames )
		{
			public boolean isCellEditable( int nLine, int nColumn )
			{
				return false;
			}
		};

		m_classSummaryTable.setShowGrid( false );
		m_classSummaryTable.setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION );

		// Caps the class column at the width a label of twelve W characters needs, so long names
		// are clipped instead of widening the table.
		JLabel kPrototypeLabel = new JLabel( "WWWWWWWWWWWW" );
		m_classSummaryTable.getColumnModel()
				.getColumn( 0 )
				.setMaxWidth( kPrototypeLabel.getMinimumSize().width );

		kPrototypeLabel = new JLabel( UserVisibleStrings.g_ksCountHeaderTitle );
		m_classSummaryTable.getColumnModel()
				.getColumn( 1 ).setMaxWidth( 80 );

		JScrollPane kScrollPane = new JScrollPane( m_classSummaryTable );
		kScrollPane.setMaximumSize( m_kScrollPaneDimension );

		kScrollPane.setPreferredSize( m_kScrollPaneDimension );
		kScrollPane.getViewport().setBackground( Color.white );
		kScrollPane.getViewport().setForeground( Color.white );
		kScrollPane.setVerticalScrollBarPolicy(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );

		return kScrollPane;
	}

	/**
	 * Lays out the dialog on a GridBagLayout with one shared constraints object. Row 0 holds the
	 * title, row 1 the counts and row 2 the two headings. Rows 3 and 4 hold the sample table in
	 * column 0, beside the class table (row 3) and Set button (row 4) in column 1. Row 5 holds
	 * Close and row 6 the warning. Mutating kConstraints after each add is sound because
	 * setConstraints stores a clone, insets included.
	 */
	private void initializePanel()
	{
		GridBagLayout kLayout = new GridBagLayout();
		GridBagConstraints kConstraints = new GridBagConstraints();

		m_kMainPanel.setLayout( kLayout );

		int nLeftPadding = 20;
		int nRightPadding = 20;

		// Counters start at -1 so the pre-increment at each use yields 0 for the first row and
		// column.
		int nGridY = -1;
		int nGridX = -1;

		// Title (file name)
		JLabel kTitle = new JLabel( m_sFileName );
		Font kFont = kTitle.getFont();
		kFont = kFont.deriveFont( Font.BOLD );
		kTitle.setFont( kFont );
		kConstraints.gridy = ++ nGridY;
		kConstraints.gridx = ++ nGridX;
		kConstraints.fill = GridBagConstraints.BOTH;
		kConstraints.gridwidth = 2;
		kConstraints.insets = new Insets(
				10, nLeftPadding, 0, nRightPadding );

		kConstraints.anchor = GridBagConstraints.WEST;
		kConstraints.fill = GridBagConstraints.NONE;

		kLayout.setConstraints( kTitle, kConstraints );
		m_kMainPanel.add( kTitle );

		// Samples summary label.
		final String sSummaryText = MessageFormat.format(
				UserVisibleStrings.g_ksImportVariablePreviewPaneSummaryText,
				new String[]
				{
				String.valueOf( m_nNumberOfSamples ),
				String.valueOf( m_nNumberOfUniqueClasses )
				} );

		// The format fills placeholder 0 with the sample count and placeholder 1 with the unique
		// class count.
		JLabel kSummaryLabel = new JLabel( sSummaryText );
		// Only gridy changes, so this label keeps the title's column, span of 2, insets, west
		// anchor and no fill.
		kConstraints.gridy  = ++ nGridY;

		kLayout.setConstraints( kSummaryLabel, kConstraints );
		m_kMainPanel.add( kSummaryLabel );

		// Sample preview.
		JLabel kPreviewTitle = new JLabel();
		Dialog.initializeUserVisibleJComponent(
				kPreviewTitle, UserVisibleStrings.g_ksPreviewTitle );
		Font kPreviewFont = kPreviewTitle.getFont();
		kPreviewFont = kPreviewFont.deriveFont( Font.BOLD );
		kPreviewTitle.setFont( kPreviewFont );

		kConstraints.gridy  = ++ nGridY;
		// Headings take one column each so the class summary heading can share this row in column
		// 1.
		kConstraints.gridwidth = 1;

		kLayout.setConstraints( kPreviewTitle, kConstraints );
		m_kMainPanel.add( kPreviewTitle );

		// Class/Summary Preview
		JLabel kPreviewClassSummaryTitle = new JLabel();
		Dialog.initializeUserVisibleJComponent(
				kPreviewClassSummaryTitle,
				UserVisibleStrings.g_ksClassSummaryTitle );

		kFont = kPreviewClassSummaryTitle.getFont().deriveFont( Font.BOLD );
		kPreviewClassSummaryTitle.setFont( kFont );

		kConstraints.gridx = ++ nGridX;

		kLayout.setConstraints( kPreviewClassSummaryTitle, kConstraints );
		m_kMainPanel.add( kPreviewClassSummaryTitle );

		Vector kClassNameList = new Vector( m_cSourceFileInformation );

		JList kClassList = new JList( kClassNameList );

		// For the class list, we will use a table model.
		class VariableTableModel extends AbstractTableModel
		{
			/**
			 * Both lists are used as given, not copied, so a change to the class list shows in the
			 * table once it repaints.
			 */
			private ArrayList m_cSourceFileClasses;
			private ArrayList m_cSourceFileSamples;

			public VariableTableModel(
					ArrayList cSourceFileClasses,
					ArrayList cSourceFileSamples )
			{
				m_cSourceFileClasses  = cSourceFileClasses;
				m_cSourceFileSamples  = cSourceFileSamples;
			}

			public int getColumnCount()
			{
				return 2;
			}

			public int getRowCount()
			{
				// Row count follows the class list; the sample list needs at least as many entries
				// for column 0 to resolve.
				return m_cSourceFileClasses.size();
			}

			public Object getValueAt( int nRow, int nColumn )
			{
				Object kData;

				// Column 0 shows the sample and any other column the class, matching the headers
				// from getColumnName.
				if ( 0 == nColumn )
				{
					kData = m_cSourceFileSamples.get( nRow );
				}
				else
				{
					kData = m_cSourceFileClasses.get( nRow );
				}

				return kData;
			}

			public String getColumnName( int nColumn )
			{
				String ksColumnName;

				if ( 0 == nColumn )
				{
					ksColumnName = new String( "Sample" );
				}
				else
				{
					ksColumnName = new String( "Class" );

				}

				return ksColumnName;
			}

			public boolean isCellEditable( int nLine, int nColumn )
			{
				return false;
			}
		}

		// Arguments go classes first, samples second, matching the constructor's parameter order.
		VariableTableModel kModel = new VariableTableModel(
				m_cClassInformation, m_cSampleInformation );

		// Table that updates selection and label when selection is changed.
		class SelectionTable extends JTable
		{
			public SelectionTable( TableModel kModel )
			{
				super( kModel );
			}

			/**
			 * JTable is the listener of its own row selection model, so every selection change in
			 * the sample table refreshes the class warning before the default handling runs.
			 */
			public void valueChanged( ListSelectionEvent kEvent )
			{
				updateSelectionAndLabels( this );
				super.valueChanged( kEvent );
			}
		}

		m_variableTable = new SelectionTable( kModel );

		// Several separate row ranges may be selected, so Set Value can move many samples at once.
		m_variableTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		m_variableTable.setRowSelectionAllowed( true );
		m_variableTable.setColumnSelectionAllowed( false );

		// Same twelve-W cap as in the class summary table, here on the Sample column.
		JLabel kPrototypeLabel = new JLabel( "WWWWWWWWWWWW" );
		m_variableTable.getColumnModel()
			.getColumn( 0 )
			.setMaxWidth( kPrototypeLabel.getMinimumSize().width );

		kPrototypeLabel = new JLabel( UserVisibleStrings.g_ksCountHeaderTitle );
		m_variableTable.getColumnModel().getColumn( 1 ).setMaxWidth( 80 );

		JScrollPane kSourceClassListScrollPane = new JScrollPane( m_variableTable );

		kSourceClassListScrollPane.setMinimumSize( m_kScrollPaneDimension );
		kSourceClassListScrollPane.setPreferredSize( m_kScrollPaneDimension );

		// Lock labels to list.
		kPreviewTitle.setLabelFor( kSourceClassListScrollPane );

		// Start a new row of columns.
		nGridX = -1;
		kConstraints.gridx = ++ nGridX;
		kConstraints.gridy  = ++ nGridY;
		// Spanning two rows puts the sample table beside both the class summary and the Set
		// button. Weights of 1 give it the extra space when the dialog grows, filled only
		// vertically.
		kConstraints.gridheight = 2;
		kConstraints.insets.bottom = 20;
		kConstraints.weightx = 1;
		kConstraints.weighty = 1;
		kConstraints.fill  = GridBagConstraints.VERTICAL;

		kLayout.setConstraints( kSourceClassListScrollPane, kConstraints );
		m_kMainPanel.add( kSourceClassListScrollPane );

		// Built from the count map as it stands now, so setValuesForClassSummaries must be called
		// before showDialogue.
		m_ClassSummaryScrollPane = createClassSummaryScrollPane();
		kPreviewClassSummaryTitle.setLabelFor( m_ClassSummaryScrollPane );

		kConstraints.gridx = ++ nGridX;
		// Weights go back to 0 so extra space keeps going to the sample table's column and rows.
		kConstraints.weightx = 0;
		kConstraints.weighty = 0;
		kConstraints.insets.bottom = 0;
		kConstraints.anchor = GridBagConstraints.NORTHWEST;
		kConstraints.fill  = GridBagConstraints.NONE;

		kConstraints.gridheight = 1;
		kConstraints.gridwidth = 4;

		kLayout.setConstraints( m_ClassSummaryScrollPane, kConstraints );
		m_kMainPanel.add( m_ClassSummaryScrollPane );

		m_kSetButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent kAction )
				{
					updateVariableValues();
				}
			} );

		Dialog.initializeUserVisibleJComponent(
				m_kSetButton, new String ( "Set Value" ) );

		// gridx stays 1, so the button sits under the class summary, next to the lower half of the
		// sample table.
		kConstraints.gridy = ++ nGridY;
		kConstraints.weightx = 0;
		kConstraints.weighty = 0;
		kConstraints.insets.bottom = 10;
		kConstraints.insets.top = 10;
		kConstraints.fill = GridBagConstraints.NONE;
		kConstraints.anchor = GridBagConstraints.SOUTHWEST;

		kLayout.setConstraints( m_kSetButton, kConstraints );
		m_kMainPanel.add( m_kSetButton );

		// Close
		m_kCloseButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent kAction )
				{
					// Hiding the modal dialog lets setVisible in showDialogue return; the dialog
					// itself is disposed on the next showDialogue call.
					m_dialog.setVisible( false );
				}
			} );

		Dialog.initializeUserVisibleJComponent(
			m_kCloseButton, UserVisibleStrings.g_ksCloseButtonTitle );

		kConstraints.gridy = ++ nGridY;
		kConstraints.weightx = 0;
		kConstraints.weighty = 0;
		kConstraints.insets.bottom = 20;
		kConstraints.insets.top = 20;
		kConstraints.fill = GridBagConstraints.NONE;
		kConstraints.anchor = GridBagConstraints.SOUTHEAST;

		kLayout.setConstraints( m_kCloseButton, kConstraints );
		m_kMainPanel.add( m_kCloseButton );

		// Class warning message, on its own row across the full width.
		kConstraints.gridy = ++ nGridY;
		kConstraints.gridx = 0;
		kConstraints.gridwidth = GridBagConstraints.REMAINDER;
		kConstraints.insets.top = 0;
		// Horizontal fill stretches the warning area across the whole row instead of its preferred
		// width.
		kConstraints.fill = GridBagConstraints.HORIZONTAL;
		kConstraints.anchor = GridBagConstraints.WEST;

		kLayout.setConstraints( m_kClassListMessageLabel, kConstraints );
		m_kMainPanel.add( m_kClassListMessageLabel );
	}

	/**
	 * Adds a class with a count of 0, or resets an existing class to 0 since put replaces the
	 * value. The right table is only built from the map in createClassSummaryScrollPane, so the
	 * change shows after the next showDialogue.
	 */
	public void createVariableValue( String sClassName )
	{
		m_cClassSummaryInformation.put( sClassName, new Integer( 0 ) );
		return;
	}

	/**
	 * Update the variable value for selected rows in the variable table
	 * with the value selected in the class summary table.
	 */
	public void updateVariableValues()
	{
		int nSelectedRow = m_classSummaryTable.getSelectedRow();
		// Nothing to do without a selected class.
		if ( -1 == nSelectedRow )
		{
			return;
		}
		// Class name comes from column 0 of the selected summary row.
		String sClassName = (String)m_classSummaryTable.getValueAt( nSelectedRow, 0 );

		// Get the selected variables.
		int[] nVariableIndex = m_variableTable.getSelectedRows();

		TableModel classSummaryModel = m_classSummaryTable.getModel();

		// The target row is found before the loop; the loop changes counts only, never row order,
		// so the index stays valid.
		int nSelectedClassIndex = getClassIndexInTableFromName(
				sClassName, classSummaryModel );

		// For each variable, remove it from its current class, update the
		// appropriate class count, and add it to the new class.
		for ( int i=0; i<nVariableIndex.length; ++i )
		{
			// Remove it from the old variable.
			int nVariableRowNumber = nVariableIndex[i];
			// The old class is read before the list entry is overwritten. Its count drops by one
			// in both the table model and the map, keeping the two copies in step.
			String sVariableClass = (String)m_cClassInformation.get( nVariableRowNumber );
			int nVariableClassIndex = getClassIndexInTableFromName(
					sVariableClass, classSummaryModel );
			int nPreviousCount =
				((Integer)classSummaryModel.getValueAt( nVariableClassIndex, 1 )).intValue();
			classSummaryModel.setValueAt( new Integer( --nPreviousCount ), nVariableClassIndex, 1 );
			m_cClassSummaryInformation.put( sVariableClass, new Integer( nPreviousCount ) );

			// Add it to the new class.
			m_cClassInformation.set( nVariableRowNumber, sClassName );
		}

		// Refresh the variable table to show the new classes.
		m_variableTable.updateUI();

		// The target gets every moved row in one step, so a row already in the target class is
		// first decremented and then counted back. Example: A=3, B=2, B selected, one row from A
		// and one from B moved: A 3→2, B 2→1, then B 1+2=3, total still 5. With no rows selected,
		// the count is rewritten unchanged.
		int nCount = ((Integer)classSummaryModel.getValueAt( nSelectedClassIndex, 1 )).intValue();
		classSummaryModel.setValueAt( new Integer( nCount + nVariableIndex.length ), nSelectedClassIndex, 1 );
		m_cClassSummaryInformation.put( sClassName, new Integer( nCount + nVariableIndex.length) );

	}

	/**
	 * Scans column 0 of the given model for an exact, case-sensitive match and returns its row, or
	 * -1 when none matches. The loop bound is the map size, so it relies on the map and the model
	 * holding the same number of rows.
	 */
	public int getClassIndexInTableFromName( String sName, TableModel model )
	{
		for ( int i=0; i<m_cClassSummaryInformation.size(); i++ )
		{
			String sClassName = (String)model.getValueAt( i, 0 );
			if ( sClassName.equals( sName ) )
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rebuilds everything on each call: clears the panel, disposes the previous dialog, lays out
	 * again from the current fields, then shows a modal, resizable dialog centred on kOwner.
	 * setVisible(true) blocks until the dialog is hidden by Close or the window's close control.
	 */
	public void showDialogue( JFrame kOwner )
	{
		m_kMainPanel.removeAll();
		if ( m_dialog != null )
		{
			m_dialog.dispose();
		}

		m_dialog = new JDialog(
				kOwner, "Create Variable", true );

		initializePanel();

		m_dialog.getContentPane().add( m_kMainPanel );
		m_dialog.pack();
		m_dialog.setLocationRelativeTo( kOwner );
		m_dialog.setResizable( true );

		m_dialog.setVisible( true );
	}

	/**
	 * Must be called before showDialogue; the lists are read only when the panel is built.
	 */
	public void setFileInformation(
			ArrayList cSourceFileInformation,
			ArrayList cClassInformation,
			List cSampleInformation )
	{
		m_cSourceFileInformation  = cSourceFileInformation;
		m_cClassInformation  = cClassInformation;

		// Copy the samples into an ArrayList.
		m_cSampleInformation = new ArrayList( cSampleInformation );
	}

	/**
	 * Stored by reference, so updateVariableValues and createVariableValue put new counts into the
	 * caller's map.
	 */
	public void setValuesForClassSummaries( TreeMap cClassSummaryInformation )
	{
		m_cClassSummaryInformation = cClassSummaryInformation;
	}

	public void setVariableTypeClasses( List cVariableClasses )
	{
		m_cSelectedVariableTypeClasses = cVariableClasses;
	}

	public void setVariableTypeName( String sVariableTypeName )
	{
		m_sVariableTypeName = sVariableTypeName;
	}

	/**
	 * True only when both the type name and its class list are non-null.
	 */
	private boolean isVariableTypeSet()
	{
		boolean bIsSet = true;
		if ( null == m_sVariableTypeName || null == m_cSelectedVariableTypeClasses )
		{
			bIsSet = false;
		}
		return bIsSet;
	}

	/**
	 * Values are read only when initializePanel runs, so a later call changes nothing on screen
	 * until the next showDialogue.
	 */
	public void setFileSummaryInformation(
			String sFileName, int nNumberOfSamples, int nNumberOfUniqueClasses )
	{
		m_sFileName =
			TextUtilities.formatStringWithCentreTruncation(
					sFileName, m_knMaximumNameLength );
		m_nNumberOfSamples = nNumberOfSamples;
		m_nNumberOfUniqueClasses = nNumberOfUniqueClasses;
	}

	/**
	 * SelectionTable passes the sample table here, so its selected row indexes m_cClassInformation
	 * directly. With several rows selected, getSelectedRow gives only the lowest index.
	 */
	private void updateSelectionAndLabels( JTable kClassSummaryTable )
	{
		// Check variable type against selection.
		int classSummarySelectedRow = kClassSummaryTable.getSelectedRow();
		if ( -1 != classSummarySelectedRow )
		{
			// sVariableName holds the class of the selected sample row.
			String sVariableName = (String)m_cClassInformation.get( classSummarySelectedRow );

			// Find the index of the variable's class in the class summary.
			Set<Map.Entry<String, Integer>> kClassSummary = m_cClassSummaryInformation.entrySet();
			int i=0;
			int nSummaryIndex = 0;
			for ( Map.Entry<String, Integer> kClassCount : kClassSummary )
			{
				String sClassName = kClassCount.getKey();
				if ( sClassName.equals( sVariableName ) )
				{
					nSummaryIndex = i;
					break;
				}
				i++;
			}

			// When a type is set, the warning appears if the row's class is missing from the
			// type's classes and is hidden if present; the type name fills placeholder 0.
			if ( isVariableTypeSet() )
			{
				if ( !m_cSelectedVariableTypeClasses.contains( sVariableName ) )
				{
					// Set a warning that this variable name needs to be dealt with.
					final String ksWarningText = MessageFormat.format(
							UserVisibleStrings.g_ksImportVariablePreviewPaneClassWarning,
							new String[]
							{
							m_sVariableTypeName
							} );
					m_kClassListMessageLabel.setText( ksWarningText );
					m_kClassListMessageLabel.setVisible( true );
				}
				else
				{
					m_kClassListMessageLabel.setVisible( false );
				}
			}
		}
	}
}
