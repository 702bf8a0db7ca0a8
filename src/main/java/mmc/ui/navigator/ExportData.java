/*
 * Exports the data behind the navigator's selected experiment node to a text file the user picks,
 * choosing a routine by the service type of the node's agent: PCA results, ANOVA results,
 * partitional or SOM cluster memberships, extended output tables, or the full dataset table. Apart
 * from the dispatcher and the shared helpers, each routine puts its work in a Runnable on the
 * controller's worker thread. That task turns the waiting and throbbing indicators on at its start
 * and off at its end. All routines use getFileFromUser for the save dialog. The PCA, ANOVA and
 * extended-output paths also share exportCommaSeparatedTable, which handles the pivot prompt and
 * the comma-delimited writing. Table models are built in layers: a repository or node table is
 * adapted or copied, may be wrapped in a transpose decorator, and for the variables format is
 * wrapped again so variable columns are appended.
 */
package mmc.ui.navigator;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import mmc.cdl.AbstractTable;
import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.cdl.TableMetaData;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.repository.DataRepositoryInterface;
import mmc.services.clustering.ClusteringServiceAgent;
import mmc.table.EditableTableModel;
import mmc.table.TableHelper;
import mmc.table.TableModel;
import mmc.table.adapter.CDLAbstractTableToTableModelAdapter;
import mmc.table.adapter.TableModelVariableAdapter;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.table.writer.DelimitedTextTableWriter;
import mmc.ui.CentralController;
import mmc.ui.components.MMCButtonGroup;
import mmc.ui.components.MMCRadioButton;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.util.Dialog;
import mmc.ui.util.FileFilterFactory;
import mmc.ui.util.MultilineLabel;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.categoricals.CategoricalManagerTableModel;
import mmc.util.GeneralUtilities;
import mmc.util.QueryIdentifiers;

/**
 * Stateless: every member is static and the only fields are constant choice codes, so separate
 * exports share nothing here except the global controller state they update.
 */
public class ExportData
  {
    /**
     * Choice codes for the full-table export dialog. m_knExportNothing marks a dismissed format
     * dialog. The other codes also pick the suggested file extension in getFileFromUser.
     */
    private static final int m_knExportDataOnly = 1;
    private static final int m_knExportNothing = 2;
    private static final int m_knExportDataAndVariables = 3;
    /**
     * The Ariadne format is the only one written tab-delimited, the only one always pivoted, and
     * the only one suggested with a .gpe extension.
     */
    private static final int m_knExportDataAriadne = 4;

    /**
     * Reads the service type of the selected node's agent and sends it to the matching routine.
     * SOM shares the partitional clustering path, and every type not listed falls back to
     * exporting the complete table. Each routine queues its work and returns at once, so this
     * method does not wait for the file to be written.
     */
    public static void export( final Navigator kNavigator )
      {
        final ServiceAgent krAgent = kNavigator.getAgentOfSelectedNode();
        final ExperimentType kService = krAgent.getServiceType();

        if( kService == ExperimentType.e_kPCA )
          {
            exportPCAData( kNavigator, krAgent );
          }
        else if( kService == ExperimentType.e_kAnova )
          {
            exportAnovaData( kNavigator, krAgent );
          }
        else if( ( kService == ExperimentType.e_kPartitionalClustering ) ||
                 ( kService == ExperimentType.e_kSOM ) )
          {
            exportPartitionalCluster( kNavigator );
          }
        else
          {
            exportCompleteTable( kNavigator, krAgent );
          }
      }

    /**
     * Writes the extended output table identified by knExtendedOutputToken for the selected node
     * as comma-separated text. The selected node is read inside the worker task, so it is the node
     * selected when the task runs rather than when this method was called.
     */
    public static void exportExtendedOutput( final Navigator kNavigator,
                                             final int knExtendedOutputToken )
      {
        final Runnable kRunnable = new Runnable()
          {
            public void run()
              {
                // Both indicators are raised before any dialog and lowered at the end of run,
                // whether or not a file was chosen.
                CentralController.setApplicationWaiting( true );
                CentralController.setThrobbing( true );

              // get the agent for the node
                final ServiceAgent kAgent = (ServiceAgent)kNavigator.getSelectedNode().getUserObject();

              // create the table model for the token
                final TableModel kExtendedOutputModel =
                    kNavigator.getExtendedOutputTableModelForNode( kNavigator.getSelectedNode(),
                                                                   knExtendedOutputToken );
              // get the file from the user
                final File krSelectedFile = getFileFromUser( kAgent, kNavigator );
                // The model is built before the save dialog, so cancelling (a null file) simply
                // discards it and writes nothing.
                if ( krSelectedFile != null )
                  {
                    // A null top-left label is passed; whether to pivot is decided inside
                    // exportCommaSeparatedTable from the model's dimensions.
                    exportCommaSeparatedTable( kExtendedOutputModel, krSelectedFile, null, kAgent, kNavigator );
                  }

                CentralController.setApplicationWaiting( false );
                CentralController.setThrobbing( false );
              }
          };
        // Queued on the worker thread so the model building, dialogs and file writing do not run
        // on the calling thread.
        CentralController.getWorkerThread().execute( kRunnable );
      }

    /**
     * Exports the full primary table of the selected dataset after asking for a format: plain
     * tabular, tabular with appended variables, or the Ariadne layout. The steps run in order:
     * format dialog, file dialog, pivot prompt or size warning, repository reads, model layering,
     * then delimited writing. Progress moves from 10 to 80 and is reset to 0 at the end.
     */
    private static void exportCompleteTable( final Navigator kNavigator,
                                             final ServiceAgent kAgent )
      {
        final Runnable kRunnable = new Runnable()
          {
            public void run()
              {
                CentralController.setApplicationWaiting( true );
                CentralController.setThrobbing( true );

                final int knTableIdentifier = kAgent.getTableIdentifier();
                // The experiment and family identifiers are both derived from the agent's table
                // identifier; the family one selects which variable collections the manager model
                // lists.
                final int knExperimentIdentifier = RepositoryUtilities.getExperimentIdentifier( knTableIdentifier );
                final int knFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable( knTableIdentifier );

                // The manager model is built before the dialog because its row count decides
                // whether the variables option is enabled. It is also reused as the source of
                // appended variables if that option is chosen.
                final CategoricalManagerTableModel kManagerModel = new CategoricalManagerTableModel(
                    CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions( knFamilyIdentifier ),
                    knExperimentIdentifier );
                // knColumns counts the manager model's rows (the variables available to append),
                // not the data table's columns. Zero or fewer disables the variables radio button
                // and its description label.
                final int knColumns = kManagerModel.getRowCount();

                // Starts as data-only, so pressing OK when neither the variables nor the Ariadne
                // button is selected exports plain tabular data.
                int knChoice = m_knExportDataOnly;
                // knRow is post-incremented for each component placed, so every text block, button
                // and description stacks in its own grid row within column 0.
                int knRow = 0;
                final JPanel kPanel = new JPanel( new GridBagLayout() );
                final GridBagConstraints kConstraints = new GridBagConstraints();

                final MultilineLabel kTabularFormatText = new MultilineLabel( 3, 36 );
                kTabularFormatText.setText( "A dataset may be saved in a variety of formats (for other applications).  " +
                                            "GeneLinker Tabular (no variables) is the only format supported directly for " +
                                            "re-import into GeneLinker." );
                kConstraints.anchor = GridBagConstraints.WEST;
                kConstraints.gridx = 0;
                kConstraints.gridy = knRow++;
                // Insets set the indentation: 5 pixels for headings, 20 for radio buttons and 50
                // for their descriptions, with extra bottom space after the variables description.
                kConstraints.insets = new Insets( 5, 5, 0, 0 );
                kPanel.add( kTabularFormatText, kConstraints );

                kConstraints.insets = new Insets( 4, 5, 0, 0 );
                final JLabel kExportTypeLabel = new JLabel( "Export Format:" );
                kExportTypeLabel.setFont( kExportTypeLabel.getFont().deriveFont( Font.BOLD ) );
                kConstraints.gridy = knRow++;
                kPanel.add( kExportTypeLabel, kConstraints );

                final MMCButtonGroup kButtonGroup = new MMCButtonGroup();
                final MMCRadioButton kExportDataOnly =
                    new MMCRadioButton( kButtonGroup, "", true );
                Dialog.initializeUserVisibleJComponent( kExportDataOnly, "&GeneLinker Tabular" );
                kButtonGroup.add( kExportDataOnly );
                kConstraints.insets = new Insets( 4, 20, 0, 0 );
                kConstraints.gridy = knRow++;
                kPanel.add( kExportDataOnly, kConstraints );

                final JLabel kGeneNotationLabel = new JLabel( "- gene names, sample names and gene expression values" );
                // The description font is one point smaller than the label's default (for example
                // 12 becomes 11). The same derived font is reused for all three description
                // labels.
                final float kfFontSize =
                    ( ( float ) ( kGeneNotationLabel.getFont().getSize() - 1 ) );
                final Font kMatrixFont = kGeneNotationLabel.getFont().deriveFont( kfFontSize );
                kGeneNotationLabel.setFont( kMatrixFont );
                kConstraints.insets = new Insets( 2, 50, 0, 0 );
                kConstraints.gridy = knRow++;
                kPanel.add( kGeneNotationLabel, kConstraints );

                // Created without a selected flag; it is disabled below when there are no
                // variables to append.
                final MMCRadioButton kExportDataAndVariables = new MMCRadioButton( kButtonGroup );
                if ( knColumns <= 0 )
                  {
                    kExportDataAndVariables.setEnabled( false );
                  }
                Dialog.initializeUserVisibleJComponent( kExportDataAndVariables, "GeneLinker Tabular, with &Variables" );
                kButtonGroup.add( kExportDataAndVariables );
                kConstraints.insets = new Insets( 4, 20, 0, 0 );
                kConstraints.gridy = knRow++;
                kPanel.add( kExportDataAndVariables, kConstraints );

                final JLabel kGeneNotationAndVariablesLabel =
                    new JLabel( "- append variables after the gene expression values" );
                if ( knColumns <= 0 )
                  {
                    // The description is greyed out together with its button so the disabled
                    // option looks unavailable as a whole.
                    kGeneNotationAndVariablesLabel.setEnabled( false );
                  }
                kGeneNotationAndVariablesLabel.setFont( kMatrixFont );
                kConstraints.insets = new Insets( 2, 50, 8, 0 );
                kConstraints.gridy = knRow++;
                kPanel.add( kGeneNotationAndVariablesLabel, kConstraints );


                final MMCRadioButton kExportAriadneData =
                    new MMCRadioButton( kButtonGroup, "", true );
                Dialog.initializeUserVisibleJComponent( kExportAriadneData, "&Ariadne Genomics Pathway Assist" );
                kButtonGroup.add( kExportAriadneData );
                kConstraints.insets = new Insets( 4, 20, 0, 0 );
                kConstraints.gridy = knRow++;
                kPanel.add( kExportAriadneData, kConstraints );

                final JLabel kGeneAriadneLabel = new JLabel( "- row numbers, gene names, sample names " +
                                                             "and gene expression values" );
                kGeneAriadneLabel.setFont( kMatrixFont );
                kConstraints.insets = new Insets( 2, 50, 0, 0 );
                kConstraints.gridy = knRow++;
                kPanel.add( kGeneAriadneLabel, kConstraints );


                final int knOption =
                    Dialog.showConfirmationDialog( CentralController.getNavigator().getTreeView(),
                                                   "Export Gene Expression Values",
                                                   kPanel, null, null,
                                                   "Export", 69,
                                                   null );

                // Any result other than OK, including closing the dialog, becomes
                // m_knExportNothing. That skips the file dialog and goes straight to clearing the
                // busy indicators.
                if ( knOption == Dialog.m_knOKResult )
                  {
                    if ( kExportDataAndVariables.isSelected() )
                      {
                        knChoice = m_knExportDataAndVariables;
                      }
                    else if ( kExportAriadneData.isSelected() )
                      {
                        knChoice = m_knExportDataAriadne;
                      }
                  }
                else
                  {
                    knChoice = m_knExportNothing;
                  }

                if ( knChoice != m_knExportNothing )
                  {
                    // set the status
                    CentralController.setStatusMessage( "Choose file for export data." );

                    // display the file dialog
                    final File krSelectedFile = getFileFromUser( kAgent, kNavigator, knChoice );

                    // A null file means the save dialog was cancelled. Only a log message is
                    // written, and the common status update after this block still runs.
                    if ( krSelectedFile != null )
                      {
                        try
                          {
                            // set the status
                            CentralController.setStatusMessage( "Analyzing data..." );
                            // Progress is advanced between repository reads (10, 20, 30, 40, 60,
                            // 80) so the user sees movement during slow fetches.
                            CentralController.setProgressValue( 10 );

                            final DataRepositoryInterface kDR = CentralController.getDataRepository();

                            // get the table meta data
                            final TableMetaData krTableMetaData =
                                kDR.createTableMetaData( new mmc.cdl.Integer( knTableIdentifier ) );
                            CentralController.setProgressValue( 20 );

                            // get the data
                            final AnnotatedData krAnnotatedData =
                                kDR.createAnnotatedData( new mmc.cdl.Integer( knTableIdentifier ) );
                            CentralController.setProgressValue( 30 );

                            // get the tree view
                            final ExperimentTreeView krTreeView = kNavigator.getTreeView();

                            // Dimensions come from the stored metadata before any pivot, so rows
                            // and columns here are those of the unpivoted table.
                            final int knNumberOfRows = krTableMetaData.getNumberOfRows().getValue();
                            final int knNumberOfColumns = krTableMetaData.getNumberOfColumns().getValue();

                            // Exactly one branch below runs. Ariadne always pivots. For the plain
                            // format, a table with more than 256 columns and fewer than 256 rows
                            // prompts for a pivot; 300 by 256 does not, since 256 is not below
                            // 256. More than 256 in both directions only triggers a warning. The
                            // 65535 warning is reached only when no earlier test matched, for
                            // example 70000 columns by 100 rows in the variables format.
                            boolean kbPivot = false;
                            if ( knChoice == m_knExportDataAriadne )
                              {
                                // always transpose the data for Ariadne
                                kbPivot = true;
                              }
                            else if ( ( knChoice != m_knExportDataAndVariables ) &&
                                      ( knNumberOfColumns > 256 && knNumberOfRows < 256 ) )
                              {
                                // possibly transpose the data
                                final JPanel kMessagePanel = new JPanel( new GridLayout( 6, 1 ) );
                                kMessagePanel.add( new JLabel( "The dataset \"" +
                                                               kAgent.getName() + "\" has " +
                                                               knNumberOfColumns + " columns." ) );
                                kMessagePanel.add( new JLabel( "If you're exporting this for use in Excel, "
                                                               + "you should pivot" ) );
                                kMessagePanel.add( new JLabel( "the data since Excel can't handle more "
                                                               + "than 256 columns." ) );
                                kMessagePanel.add( new JLabel( "" ) );
                                kMessagePanel.add( new JLabel( "Do you want to pivot the data?" ) );
                                kMessagePanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );

                                final int knResult = Dialog.showDecisionDialog( krTreeView,
                                                                                "Export Data",
                                                                                kMessagePanel );

                                // The decision dialog has three outcomes. OK pivots. Cancel
                                // abandons the whole export. Any other answer exports unpivoted.
                                if ( knResult == Dialog.m_knOKResult )
                                  {
                                    kbPivot = true;
                                  }
                                else if ( knResult == Dialog.m_knCancelResult )
                                  {
                                    // The busy state, status and progress are reset here because
                                    // the return below skips the common reset at the end of run.
                                    CentralController.setThrobbing( false );
                                    CentralController.setApplicationWaiting( false );
                                    CentralController.setStatusMessage( "Data export cancelled" );
                                    CentralController.setProgressValue( 0 );
                                    return;
                                  }
                              }
                            else if ( ( knNumberOfColumns > 256 ) && ( knNumberOfRows > 256 ) )
                              {
                                final JPanel kMessagePanel = new JPanel( new GridLayout( 3, 1 ) );

                                kMessagePanel.add( new JLabel( "Warning: This table has greater " +
                                                               "than 256 columns and greater than 256 rows."
                                                               ) );
                                kMessagePanel.add( new JLabel( "Some data may be truncated " +
                                                               "when loaded in Excel." ) );
                                kMessagePanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );

                                // Informational only: the export continues unpivoted whatever the
                                // user clicks.
                                Dialog.showConfirmationDialog( krTreeView,
                                                               "Export Data",
                                                               kMessagePanel );
                              }
                            else if ( ( knNumberOfColumns > 65535 ) || ( knNumberOfRows > 65535 ) )
                              {
                                final JPanel kMessagePanel = new JPanel( new GridLayout( 3, 1 ) );

                                kMessagePanel.add( new JLabel( "Warning: This table has greater " +
                                                               "than 65535 columns or greater than " +
                                                               "65535 rows." ) );
                                kMessagePanel.add( new JLabel( "Some data may be truncated " +
                                                               "when loaded in Excel." ) );
                                kMessagePanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );

                                Dialog.showConfirmationDialog( krTreeView,
                                                               "Export Data",
                                                               kMessagePanel );
                              }

                            // get the data table
                            final DataPackage[] krPackages = krAnnotatedData.getOutputs();
                            // Takes the first output package whose identifier equals the primary
                            // query identifier; kData stays null if no package matches.
                            AbstractTable kData = null;
                            for ( int i = 0; i < krPackages.length; i++ )
                              {
                                if ( krPackages[ i ].getIdentifier().getValue() ==
                                     QueryIdentifiers.e_kPrimary.getValue() )
                                  {
                                    kData = ( AbstractTable ) krPackages[ i ].getContainedDataItem();
                                    break;
                                  }
                              }
                            CentralController.setProgressValue( 40 );

                            // get the sample names
                            final ArrayList krSamples =
                                ( ArrayList ) kDR.createSampleNamesForExperiment(
                                    new mmc.cdl.Integer(
                                        RepositoryUtilities.getExperimentIdentifier(
                                            knTableIdentifier ) ) );
                            final ArrayList kSamples = new ArrayList( krSamples.size() );
                            for ( int i = 0; i < krSamples.size(); i++ )
                              {
                                kSamples.add( i, ( ( mmc.cdl.String ) krSamples.get( i ) ).getString() );
                              }
                            CentralController.setProgressValue( 60 );

                            // The layer order matters. The transpose wraps the raw adapter first
                            // and the variable adapter wraps last, so variables are appended to
                            // the resulting orientation. The variables choice never pivots,
                            // because it is excluded from the pivot prompt and only Ariadne forces
                            // a pivot.
                            TableModel kTableModel =
                                new CDLAbstractTableToTableModelAdapter( kData, kSamples );

                            // transpose the table
                            if ( kbPivot )
                              {
                                // create a transpose decorator
                                final TableModel krDecorator = new TableModelTransposeDecorator( kTableModel );
                                kTableModel = krDecorator;
                              }

                            if ( knChoice == m_knExportDataAndVariables )
                              {
                                kTableModel = new TableModelVariableAdapter( kTableModel, kManagerModel );
                              }

                            // set the status
                            CentralController.setStatusMessage( "Writing data." );
                            CentralController.setProgressValue( 80 );

                            // The top-left cell labels the header column. Unpivoted rows are
                            // samples and pivoted rows are genes. The Ariadne header spans two
                            // tab-separated cells, Row Number then Gene, matching the tab
                            // delimiter used for that format.
                            final String kszTopLeft;
                            if ( knChoice == m_knExportDataAriadne )
                              {
                                kszTopLeft = "Row Number\tGene";
                              }
                            else
                              {
                                kszTopLeft = ( kbPivot ) ? "Gene" : "Sample";
                              }
                            // FileWriter uses the platform's default character encoding and
                            // replaces any existing file at that path.
                            final FileWriter krFileWriter = new FileWriter( krSelectedFile );

                            // Ariadne is written tab-delimited with the extra boolean argument,
                            // which only this format passes; both tabular formats use commas and
                            // the shorter overload.
                            if ( knChoice == m_knExportDataAriadne )
                              {
                                final DelimitedTextTableWriter krDelimitedTextTableWriter
                                    = new DelimitedTextTableWriter( '\t' );
                                krDelimitedTextTableWriter.write( krFileWriter, kszTopLeft,
                                                                  kTableModel, true );
                              }
                            else
                              {
                                final DelimitedTextTableWriter krDelimitedTextTableWriter
                                    = new DelimitedTextTableWriter( ',' );
                                krDelimitedTextTableWriter.write( krFileWriter, kszTopLeft,
                                                                  kTableModel );
                              }
                            // Closing flushes the writer's buffered characters to the file before
                            // the Data exported status is shown.
                            krFileWriter.close();
                          }
                        catch ( Exception e )
                          {
                            // Catches any exception from the repository reads, the adapters or the
                            // writing. Busy state is reset before returning because the return
                            // skips the common reset below, and it also skips the Data exported
                            // message.
                            e.printStackTrace();
                            CentralController.setStatusMessage( "Data export failed." );
                            CentralController.setProgressValue( 0 );
                            CentralController.setThrobbing( false );
                            CentralController.setApplicationWaiting( false );
                            return;
                          }
                      }
                    else
                      {
                        CentralController.logMessage( "User cancelled text export." );
                      }

                    // set the status
                    CentralController.setStatusMessage( "Data exported." );
                    CentralController.setProgressValue( 0 );
                  }

                // Covers the paths that did not return early: a successful export, a dismissed
                // format dialog and a cancelled file dialog.
                CentralController.setThrobbing( false );
                CentralController.setApplicationWaiting( false );
              }
          };
        CentralController.getWorkerThread().execute( kRunnable );
      }

    /**
     * Exports the selected PCA result with each component as a labelled row. The node's table is
     * copied into an editable double model so names can be set. Rows are named from the parent
     * dataset, columns are named with the preference label, and the transposed copy is passed to
     * exportCommaSeparatedTable.
     */
    public static void exportPCAData( final Navigator kNavigator,
                                      final ServiceAgent krAgent )
      {
        krAgent.getTableIdentifier();
        final Runnable kRunnable = new Runnable()
          {
            public void run()
              {
                CentralController.setApplicationWaiting( true );
                CentralController.setThrobbing( true );

              // set the status
                CentralController.setStatusMessage( "Choose file for export data." );

              // get the file from the user
                final File krSelectedFile = getFileFromUser( krAgent, kNavigator );
                if ( krSelectedFile != null )
                  {
                    final TableModel krTableModel = kNavigator.getTableModelForNode( kNavigator.getSelectedNode() );
                    // The copy starts at row 0, column 0 of the target; all names below are set on
                    // this copy, not on the node's model.
                    final EditableTableModel kETM = new DoubleEditableTableModel();
                    TableHelper.copy( krTableModel, kETM, 0, 0 );

                  // is the PCA on the genes?
                    final boolean kbPCAOnGenes = kNavigator.isPCAOnGenes( kNavigator.getSelectedNode() );

                  // fill out the row names for the records
                    final ExperimentNode kDatasetNode = ( ExperimentNode ) kNavigator.getSelectedNode().getParent();
                    final TableModel krDatasetTableModel = kNavigator.getTableModelForNode( kDatasetNode );
                    final int knRows = kETM.getRowCount();
                    // Row i takes the dataset's column name i when the PCA ran on genes, otherwise
                    // its row name i. This relies on the PCA table having no more rows than the
                    // dataset has entries along that axis.
                    for ( int i = 0; i != knRows; i++ )
                      {
                        kETM.setRowName( i, ( kbPCAOnGenes ) ? krDatasetTableModel.getColumnName( i ) : krDatasetTableModel.getRowName( i ) );
                      }

                    CentralController.logMessage( "Creating a viewer" );
                      // The component label comes from a user preference and defaults to PC when
                      // unset. Columns are numbered from one, so three columns become PC 1, PC 2
                      // and PC 3.
                      String kzLabelString = CentralController.getUserPreferences().get( "mmc.genelinker.pca.label_string" );
                      kzLabelString = ( kzLabelString != null ) ? kzLabelString : "PC";
                    for ( int i = 0; i != kETM.getColumnCount(); i++ )
                      {
                        kETM.setColumnName( i, kzLabelString + " " + ( i + 1 ) );
                      }
                    // Transposed so components become rows and the named records become columns;
                    // the pivot check in exportCommaSeparatedTable therefore sees the transposed
                    // dimensions.
                    exportCommaSeparatedTable( new TableModelTransposeDecorator( kETM ), krSelectedFile, null, krAgent, kNavigator );
                  }

                CentralController.setApplicationWaiting( false );
                CentralController.setThrobbing( false );
              }
          };
        CentralController.getWorkerThread().execute( kRunnable );
      }

    /**
     * Exports the selected ANOVA result. Row 0 is labelled P-Value and columns are named after the
     * parent dataset's columns. The table is transposed so each dataset column becomes a row
     * holding its P-Value field.
     */
    public static void exportAnovaData( final Navigator kNavigator,
                                        final ServiceAgent krAgent )
      {
        krAgent.getTableIdentifier();
        final Runnable kRunnable = new Runnable()
          {
            public void run()
              {
                CentralController.setApplicationWaiting( true );
                CentralController.setThrobbing( true );

              // set the status
                CentralController.setStatusMessage( "Choose file for export data." );

              // get the file from the user
                final File krSelectedFile = getFileFromUser( krAgent, kNavigator );
                if ( krSelectedFile != null )
                  {
                    final TableModel krTableModel = kNavigator.getTableModelForNode( kNavigator.getSelectedNode() );
                    final EditableTableModel kETM = new DoubleEditableTableModel();
                    TableHelper.copy( krTableModel, kETM, 0, 0 );

                  // fill out the column names for the records
                    final ExperimentNode kDatasetNode = ( ExperimentNode ) kNavigator.getSelectedNode().getParent();
                    final TableModel krDatasetTableModel = kNavigator.getTableModelForNode( kDatasetNode );
                    // Only row 0 gets a name. Column i reuses the dataset's column name i, which
                    // requires the ANOVA table to have no more columns than the dataset.
                    kETM.setRowName( 0, "P-Value" );
                    for ( int i = 0; i != kETM.getColumnCount(); i++ )
                      {
                        kETM.setColumnName( i, krDatasetTableModel.getColumnName( i ) );
                      }
                    CentralController.logMessage( "Creating a viewer" );
                    // The transposed table has one row per dataset column, so a dataset with many
                    // columns produces a tall, narrow file that rarely triggers the pivot prompt.
                    exportCommaSeparatedTable( new TableModelTransposeDecorator( kETM ), krSelectedFile, null, krAgent, kNavigator );
                  }

                CentralController.setApplicationWaiting( false );
                CentralController.setThrobbing( false );
              }
          };
        CentralController.getWorkerThread().execute( kRunnable );
      }

    /**
     * Writes a table model as comma-delimited text to the given file, first offering a pivot for
     * wide, short tables and warning about very large ones. It runs synchronously on the caller's
     * thread; in the code shown that is always a worker task that clears the busy indicators
     * afterwards. Failures are logged and their stack trace printed, but nothing is shown to the
     * user or rethrown.
     */
    private static void exportCommaSeparatedTable( final TableModel kTableModel,
                                                   final File krSelectedFile,
                                                   final String kszTopLeft,
                                                   final ServiceAgent krAgent,
                                                   final Navigator kNavigator )
      {
        try
          {
            final int knColumns = kTableModel.getColumnCount();
            final int knRows = kTableModel.getRowCount();

            boolean kbPivot = false;

            // Same thresholds as the full-table export but with no format exclusion. For example,
            // 400 columns by 10 rows prompts for a pivot, 400 by 400 only warns, and 70000 by 100
            // prompts rather than warning about 65535.
            if ( knColumns > 256 && knRows < 256 )
              {
                // possibly transpose the data
                final JPanel kMessagePanel = new JPanel( new GridLayout( 6, 1 ) );
                kMessagePanel.add( new JLabel( "The dataset \"" + krAgent.getName() + "\" has " + knColumns + " columns." ) );
                kMessagePanel.add( new JLabel( "If you're exporting this for use in Excel, you should pivot" ) );
                kMessagePanel.add( new JLabel( "the data since Excel can't handle more than 256 columns." ) );
                kMessagePanel.add( new JLabel( "" ) );
                kMessagePanel.add( new JLabel( "Do you want to pivot the data?" ) );
                kMessagePanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );

                final int knResult = Dialog.showDecisionDialog( kNavigator.getTreeView(),
                                                                "Export Data",
                                                                kMessagePanel );

                // OK pivots and cancel abandons the write; any other answer keeps the table as
                // given.
                if ( knResult == Dialog.m_knOKResult )
                  {
                    kbPivot = true;
                  }
                else if ( knResult == Dialog.m_knCancelResult )
                  {
                    // Cleared here as well as in the calling task, which clears waiting and
                    // throbbing again after this return.
                    CentralController.setThrobbing( false );
                    CentralController.setApplicationWaiting( false );
                    CentralController.setStatusMessage( "Data export cancelled" );
                    CentralController.setProgressValue( 0 );
                    return;
                  }
              }
            else if ( knColumns > 256 && knRows > 256 )
              {
                final JPanel kMessagePanel = new JPanel( new GridLayout( 3, 1 ) );
                kMessagePanel.add( new JLabel( "Warning: This table has greater than 256 columns " +
                                               "and greater than 256 rows." ) );
                kMessagePanel.add( new JLabel( "Some data may be truncated when loaded in Excel." ) );
                kMessagePanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );

                Dialog.showConfirmationDialog( kNavigator.getTreeView(),
                                               "Export Data",
                                               kMessagePanel );
              }
            else if ( knColumns > 65535 || knRows > 65535 )
              {
                final JPanel kMessagePanel = new JPanel( new GridLayout( 3, 1 ) );
                kMessagePanel.add( new JLabel( "Warning: This table has " +
                                               "greater than 65535 columns " +
                                               "or greater than 65535 rows." ) );
                kMessagePanel.add( new JLabel( "Some data may be truncated when loaded in Excel." ) );
                kMessagePanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );

                Dialog.showConfirmationDialog( kNavigator.getTreeView(),
                                               "Export Data",
                                               kMessagePanel );
              }

            // transpose the table
            final TableModel krTableModel;
            // Wrapping in a decorator swaps rows and columns for the writer without copying the
            // data.
            if ( kbPivot )
              {
                // create a transpose decorator
                final TableModel krDecorator = new TableModelTransposeDecorator( kTableModel );
                krTableModel = krDecorator;
              }
            else
              {
                krTableModel = kTableModel;
              }

            // FileWriter uses the platform's default character encoding and overwrites an existing
            // file.
            final FileWriter krFileWriter = new FileWriter( krSelectedFile );
            final DelimitedTextTableWriter krDelimitedTextTableWriter
                = new DelimitedTextTableWriter( ',' );
            krDelimitedTextTableWriter.write( krFileWriter, kszTopLeft, krTableModel );
            krFileWriter.flush();
            krFileWriter.close();
          }
        catch ( Exception e )
          {
            CentralController.logMessage( "Exception caught in ExportData" );
            e.printStackTrace();
          }
      }

    /**
     * Writes cluster membership for a partitional clustering or SOM node as two-column CSV. The
     * header is Sample or Gene followed by Cluster Identifier, then one line per member of each
     * non-empty cluster. Membership is rebuilt from the node's sparse table, where column i stands
     * for data index i and each stored element's index names a cluster that contains it.
     */
    private static void exportPartitionalCluster( final Navigator kNavigator )
      {
        final Runnable kRunnable = new Runnable()
          {
            public void run()
              {
                CentralController.setApplicationWaiting( true );
                CentralController.setThrobbing( true );

              // set the status
                CentralController.setStatusMessage( "Choose file for export data." );

              // get the service agent
                final ServiceAgent krSelectedAgent = kNavigator.getAgentOfSelectedNode();

                // For agents of any other type no dialog is shown and no file is written; the task
                // only clears the busy state.
                if ( krSelectedAgent instanceof ClusteringServiceAgent )
                  {
                  // get the file to write
                    final File krSelectedFile = getFileFromUser( krSelectedAgent, kNavigator );
                    if ( krSelectedFile != null )
                      {
                      // determine if the service agent is operating on data records or on
                      // genes
                        final ClusteringServiceAgent krAgent = ( ClusteringServiceAgent ) krSelectedAgent;
                        // The clustering parameters are read back from the repository; they give
                        // both the orientation and the number of cluster buckets.
                        final ClusteringParameters krParameters = ( ClusteringParameters )
                            RepositoryUtilities.getParameters( CentralController.getDataRepository(),
                                                               krAgent );
                        // Picks the header word and whether cluster labels come from row names or
                        // from gene column identifiers.
                        final boolean kbDataRecords = krParameters.isClusteringDataRecords();

                      // get the table
                        final SparseTable krTable = kNavigator.getSparseTableData( kNavigator.getSelectedNode() );
                        final int knColumns = krTable.getNumberOfColumns().getValue();

                      // find the items in each cluster
                        final ArrayList[] krClusters = new ArrayList[ krParameters.getNumberOfClusterableItems() ];
                        for ( int i = 0; i != krClusters.length; i++ )
                          {
                            krClusters[ i ] = new ArrayList();
                          }

                      // visit the columns
                        for ( int i = 0; i != knColumns; i++ )
                          {
                            final SparseVector krVector = krTable.getSparseVector( new mmc.cdl.Integer( i ) );
                            // Only the physically stored elements are visited, so entries the
                            // sparse vector does not store never add a member.
                            final int knVectorSize = krVector.getPhysicalSize().getValue();
                            final Integer kDataIndex = new Integer( i );
                            for ( int j = 0; j != knVectorSize; j++ )
                              {
                                final int knClusterIndex = krVector.getElement( new mmc.cdl.Integer( j ) ).getIndex().getValue();
                                krClusters[ knClusterIndex ].add( kDataIndex );
                              }
                          }

                      // create a file writer
                        try
                          {
                            // Labels come from the parent node's table model and are looked up by
                            // cluster index i.
                            final TableModel krTableModel = kNavigator.getTableModelForNode( kNavigator.getParentOfSelectedNode() );
                            final BufferedWriter krWriter = new BufferedWriter( new FileWriter( krSelectedFile ) );
                            krWriter.write( ( ( kbDataRecords ) ? "Sample" : "Gene" ) );
                            krWriter.write( "," );
                            krWriter.write( "Cluster Identifier" );
                            krWriter.newLine();

                          // for each cluster
                            for ( int i = 0; i != krClusters.length; i++ )
                              {
                              // get the cluster
                                final ArrayList krVectors = krClusters[ i ];
                                // Empty clusters are skipped: they write no lines and their label
                                // is never looked up.
                                if ( krVectors.size() > 0 )
                                  {
                                  // get the text of the row
                                    final String kzRowText;
                                    if ( kbDataRecords )
                                      {
                                        kzRowText = krTableModel.getRowName( i );
                                      }
                                    else
                                      {
                                        // In gene mode the label is the display text of the gene
                                        // identifier at column i of the parent table.
                                        final GeneItemIdentifier krID = ( GeneItemIdentifier ) krTableModel.getColumnIdentifier( i );
                                        kzRowText = GeneUtilities.getDisplayText( krID.getGeneItemIdentifier() );
                                      }

                                  // write out each sample or gene text
                                    Integer kDataIndex;
                                    final Iterator krIterator = krVectors.iterator();
                                    while ( krIterator.hasNext() )
                                      {
                                      // get the data index
                                        kDataIndex = ( Integer ) krIterator.next();

                                      // write the row data
                                        krWriter.write( kzRowText );
                                        krWriter.write( "," );
                                        krWriter.write( String.valueOf( kDataIndex.intValue() ) );
                                        krWriter.newLine();
                                      }
                                  }
                              }

                          // close the file
                            krWriter.flush();
                            krWriter.close();
                          }
                        catch ( IOException e )
                          {
                            // The failure is only printed; execution continues to the lines below
                            // that clear the busy indicators.
                            e.printStackTrace();
                          }
                      }
                  }
                CentralController.setApplicationWaiting( false );
                CentralController.setThrobbing( false );
              }
          };
        CentralController.getWorkerThread().execute( kRunnable );
      }

    /**
     * Builds a suggested name from the agent's name plus .gpe for Ariadne or .csv otherwise,
     * passed through createLegalFileName, and shows the save dialog through GeneralUtilities.
     * Callers treat a null result as a cancelled dialog.
     */
    private static File getFileFromUser( final ServiceAgent krAgent,
                                         final Navigator kNavigator,
                                         final int knFilter )
      {
        // the extension is csv unless its pathway assist
        final String kszExtension =
            ( knFilter == m_knExportDataAriadne ) ? ".gpe" : ".csv";
        String kszFileName = krAgent.getName() + kszExtension;
        kszFileName = GeneralUtilities.createLegalFileName( kszFileName );

        // The same three filters are offered in the same order (accept-all, CSV, GPE) whatever
        // format was requested; only the suggested name changes.
        final List kFilters = new ArrayList( 3 );
        kFilters.add( FileFilterFactory.createAcceptAllFilter() );
        kFilters.add( FileFilterFactory.createFileFilter( FileFilterFactory.m_kCSVFilter ) );
        kFilters.add( FileFilterFactory.createFileFilter( FileFilterFactory.m_kGPEFilter ) );

        return GeneralUtilities.getUserSelectedFile( kNavigator.getTreeView(),
                                                     "mmc.genelinker.lastpath.export",
                                                     false,
                                                     kszFileName,
                                                     kFilters );
      }

    /**
     * Used by every path except the full-table export, and it passes m_knExportDataOnly, so those
     * paths always suggest a .csv name.
     */
    private static File getFileFromUser( final ServiceAgent krAgent,
                                         final Navigator kNavigator )
      {
        return getFileFromUser( krAgent, kNavigator, m_knExportDataOnly );
      }
  }
