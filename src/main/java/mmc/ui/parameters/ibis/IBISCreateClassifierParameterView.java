/*
 * Lays out a Swing form for the parameters of creating an IBIS classifier and keeps it in step
 * with an IBISCreateClassifierParameterModel. The constructor builds every widget, and then
 * initializeDisplay stacks the variable, classifier-info and misc panels.
 * setPredictorGeneIdentifiers records the gene count in m_nPredictorGeneCount, fixes the singleton
 * or gene-pair choice, passes the genes to the model and may append a summary panel. updateDisplay
 * later copies model values into the widgets and uses that stored count to decide which dimension
 * button may be edited.
 */
package mmc.ui.parameters.ibis;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;

import mmc.gene.GeneUtilities;
import mmc.ui.util.NumericTextField;

public class IBISCreateClassifierParameterView
   extends IBISParameterView
{
   /**
    * Assigns every widget field before initializeDisplay runs. The model must be the
    * create-classifier type because setPredictorGeneIdentifiers casts m_model to it.
    */
   public IBISCreateClassifierParameterView( )
   {
      m_model                    = new IBISCreateClassifierParameterModel( );
      m_crossValidationSlider    = new JSlider( );
      m_fractionOfVotesRequiredSlider = new JSlider( );
      m_variable                 = new JComboBox( );
      m_minimumStandardDeviation = new NumericTextField( 2 );
      m_randomSeed               = new NumericTextField( 1 );
      m_backgroundClass          = new JComboBox( );

      m_linearButton             = new JRadioButton( "Linear" );
      m_quadraticButton          = new JRadioButton( "Quadratic" );
      m_uniformGaussianButton    = new JRadioButton( "Uniform/Gaussian" );
      m_singletonButton          = new JRadioButton( 
                                       "1 (singleton genes)" );
      m_genePairButton           = new JRadioButton( "2 (gene pairs)" );

      initializeDisplay( );
   }

   /**
    * Stacks the panels vertically inside a 7-pixel empty border, with 7-pixel struts between them;
    * m_miscPanel is kept in a field after it is built.
    */
   protected void initializeDisplay( )
   {
      setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
      setBorder( new EmptyBorder( 7, 7, 7, 7 ) );

      add( createVariablePanel( ) );
      add( Box.createVerticalStrut( 7 ) );
      add( createClassifierInfoPanel( ) );
      m_miscPanel = createMiscPanel( );
      add( Box.createVerticalStrut( 7 ) );
      add( m_miscPanel );
   }

   /**
    * One identifier selects singleton predictors and any other count selects gene pairs, and the
    * other choice is disabled so the dimension matches the genes given.
    */
   public void setPredictorGeneIdentifiers( int[] a_panGeneIdentifiers )
   {
      int            nGeneCount;
      int            nIndex;
      String[]       lsaGeneNames;
      GridBagLayout  layout;
      JPanel         panel;
      GridBagConstraints  c;
      JLabel         callingLabel;
      JLabel         geneLabel;

      nGeneCount = a_panGeneIdentifiers.length;
      // Stored so updateDisplay can work out again which dimension buttons stay enabled.
      m_nPredictorGeneCount = nGeneCount;

      lsaGeneNames = new String[ nGeneCount ];
      for ( nIndex = 0; nIndex != nGeneCount; nIndex++ )
      {
         lsaGeneNames[ nIndex ] = GeneUtilities.getDisplayText(
                                    new mmc.cdl.Integer(
                                          a_panGeneIdentifiers[ nIndex ] ) );
      }

      if ( nGeneCount == 1 )
      {
         m_singletonButton.setSelected( true );
         m_genePairButton.setEnabled( false );
      }
      else
      {
         m_genePairButton.setSelected( true );
         m_singletonButton.setEnabled( false );
      }
      // Runs only after the button selection above is set.
      commitPredictorDimension( );

      ((IBISCreateClassifierParameterModel) m_model).
            setPredictorGeneIdentifiers( a_panGeneIdentifiers );

      // The summary panel is built only when doesValidVariableExist reports a usable variable;
      // otherwise the gene names are resolved but not shown.
      if ( doesValidVariableExist( ) )
      {
         layout = new GridBagLayout( );
         panel = new JPanel( layout );
         c = new GridBagConstraints( );
         c.gridwidth = 1;
         c.gridheight = 1;
         c.weightx = 1.0;
         c.weighty = 1.0;
         c.anchor = GridBagConstraints.WEST;

         // Rows grow down from gridy 0: the bold heading, then the first gene name, then the
         // second only when exactly two genes were given, so two genes fill rows 0 to 2.
         c.gridy = 0;
         c.gridx = 0;
         c.insets = new Insets( 10, 10, 0, 0 );
         callingLabel = new JLabel( "An IBIS classifier will be created " +
                                 "using:" );
         callingLabel.setFont( callingLabel.getFont( ).deriveFont(
                                 Font.BOLD ) );
         layout.setConstraints( callingLabel, c );
         panel.add( callingLabel );

         c.gridy++;
         c.insets = new Insets( 0, 20, 0, 0 );
         geneLabel = new JLabel( "- " + lsaGeneNames[ 0 ] );
         layout.setConstraints( geneLabel, c );
         panel.add( geneLabel );

         if ( nGeneCount == 2 )
         {
            c.gridy++;
            geneLabel = new JLabel( "- " + lsaGeneNames[ 1 ] );
            layout.setConstraints( geneLabel, c );
            panel.add( geneLabel );
         }

         // The panel goes after everything initializeDisplay added, and revalidate below makes the
         // layout account for it.
         add( panel );
      }

      revalidate( );
   }

   /**
    * Pushes model values into the widgets and enables the editable ones according to isEditable.
    */
   protected void updateDisplay( )
   {
      boolean        bEditingIsAllowed;
      int            nProcedureModelUses;
      double         fMinimumStandardDeviation;
      int            nVariableCount;
      int            nCurrentVariable;
      int            nItemIdentifier;
      int            nBackgroundClass;
      int            nBackgroundClassCount;

      // Fails fast with IllegalStateException when no model has been set.
      if ( m_model == null )
      {
         throw new IllegalStateException( 
               "IBISSearchParameterView.updateDisplay() - The model must " +
               "be set before the display can be updated." );
      }

      bEditingIsAllowed   = isEditable( );

      // Read before the variable is selected below, since selecting it can rebuild the
      // background class list and commit its first class.
      nBackgroundClass = m_model.getBackgroundClass( );

      nCurrentVariable = m_model.getVariableIdentifier( );
      nVariableCount   = m_variable.getItemCount( );
      // Selects the combo entry whose identifier equals the model's variable; if none matches, the
      // selection is left as it is.
      for ( int nLookDown = 0; nLookDown != nVariableCount; nLookDown++ )
      {
         nItemIdentifier = ((VariableDisplayItem) m_variable.getItemAt( 
                              nLookDown )).getIdentifier( );

         if ( nItemIdentifier == nCurrentVariable )
         {
            m_variable.setSelectedIndex( nLookDown );
            break;
         }
      }
      m_variable.setEnabled( bEditingIsAllowed );

      nProcedureModelUses = m_model.getNumberOfCrossValidationCycles( );
      // JSlider clamps the value into its own minimum and maximum.
      m_crossValidationSlider.setValue( nProcedureModelUses );

      fMinimumStandardDeviation = m_model.getMinimumStandardDeviation( );
      m_minimumStandardDeviation.setDoubleValue( fMinimumStandardDeviation );
      m_minimumStandardDeviation.setEnabled( bEditingIsAllowed );

      if ( m_model.getPredictorDimension( ) == 1 )
      {
         m_singletonButton.setSelected( true );
      }
      else
      {
         m_genePairButton.setSelected( true );
      }
      // With a count of 2 the singleton button is disabled and the pairs button enabled; with 0,
      // before any genes are given, both follow isEditable alone.
      m_singletonButton.setEnabled( bEditingIsAllowed &&
                                    m_nPredictorGeneCount <= 1 );
      m_genePairButton.setEnabled( bEditingIsAllowed &&
                                   m_nPredictorGeneCount != 1 );

      // LDA maps to Linear, QDA to Quadratic, and any other type to Uniform/Gaussian.
      nProcedureModelUses = m_model.getClassificationType( );

      if ( nProcedureModelUses == IBISParameters.e_kLDAClassifier.
                                    getValue( ) )
      {
         m_linearButton.setSelected( true );
      }
      else if ( nProcedureModelUses == IBISParameters.e_kQDAClassifier.
                                       getValue( ) )
      {
         m_quadraticButton.setSelected( true );
      }
      else
      {
         m_uniformGaussianButton.setSelected( true );
      }
      m_linearButton.setEnabled( bEditingIsAllowed );
      m_quadraticButton.setEnabled( bEditingIsAllowed );
      m_uniformGaussianButton.setEnabled( bEditingIsAllowed );

      nBackgroundClassCount = m_backgroundClass.getItemCount( );
      // Uses the background class read before the variable was selected; if no entry matches, the
      // current selection is left as it is.
      for ( int nLookDown = 0; nLookDown != nBackgroundClassCount; nLookDown++ )
      {
         if ( ((ComboBoxDisplayItem) m_backgroundClass.getItemAt(
                  nLookDown )).getIdentifier( ) == nBackgroundClass )
         {
            m_backgroundClass.setSelectedIndex( nLookDown );
            break;
         }
      }

      nProcedureModelUses = m_model.getRandomSeed( );
      m_randomSeed.setIntValue( nProcedureModelUses );
      m_randomSeed.setEnabled( bEditingIsAllowed );
   }

   // Number of predictor genes last given, or 0 if none have been given yet.
   private int m_nPredictorGeneCount;
}
