package mmc.ui.parameters.sample_merging;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.domain.observation.VariableMapping;
import mmc.ui.UserVisibleStrings;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.event.ValidationListener;
import mmc.ui.event.ValidationSupport;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.preprocessing.Values;

/**
 * Provides a view displaying the configurable parameters associated MergeSamples.
 */
public class SampleMergingParameterView extends ParameterView
    implements mmc.ui.UserVisibleStrings.mmc_ui_parameters_sample_merging_MergeSamples,
               ActionListener,
               ConfirmationValidation
{
  /**
   * A default model lets the view work before setParameterModel supplies one.
   */
  private SampleMergingParameterModel m_model = new SampleMergingParameterModel();
  
  /** Combo box for selecting variable to merge with. */
  private final JComboBox m_kVariableComboBox = new JComboBox();
  
  /** Radio button associated with supporting mean based merge operation. */
  private final JRadioButton m_kMeanButton = new JRadioButton( UserVisibleStrings.g_ksMean, true );

  /** Radio button associated with supporting median based merge operation. */
  private final JRadioButton m_kMedianButton = new JRadioButton( UserVisibleStrings.g_ksMedian );

  /**
   * Label displaying info such as number of categories to merge into and
   * the number of samples that are available for the current selected
   * category.
   */
  private final JLabel m_kVariableInfoLabel = new JLabel( this.ksSampleMergingInformationLabel );
  
  /** Label for displaying various messages to the User. */
  private final JLabel m_kStatusLabel = new JLabel( ksParameterMessage );

  /** The identifier relating to the experiment family, relevant observation
   * information for which, is being displayed. */
  private int m_nExperimentFamilyIdentifier = 0;

  protected ValidationSupport m_validationSupport = new ValidationSupport( this );
  
  /**
   * Default constructor.
   */
  public SampleMergingParameterView()
  {
    super();
    initializeDisplay();
    // Runs after initializeDisplay so the model matches the initially selected mean button.
    this.commitMergeOperation();
  }

  /** Listens to action events from the various components that this class
   *  manages, updating the display in order to reflect the model state. */
  public void actionPerformed( ActionEvent f_kActionEvent )
  {
    // Get a reference to the source of the action event.
    Object source = f_kActionEvent.getSource();
    
    // Determine if the event originated from the mean or median button.
    if( source.equals( m_kMeanButton ) || source.equals( m_kMedianButton ) )
    {
      // Both radio buttons share this listener, and the model takes whichever one is selected.
      this.commitMergeOperation();
    }
    else if( source.equals( m_kVariableComboBox ) )
    {
      this.commitObservationIdentifier();
    }
    
    // Reflect the model state in the view.
    this.updateDisplay();
  }

  /** 
   * Commits the identifier of the variable selected in the combo box to the
   * model. Nothing is committed while no variable is selected.
   */
  private void commitObservationIdentifier()
  {
    // Items are the VariableMapping objects added in initializeObservationComboBox.
    VariableMapping kSelectedMapping = (VariableMapping)m_kVariableComboBox.getSelectedItem();
    if( kSelectedMapping != null )
    {
      m_model.commitMergeObservation( kSelectedMapping.getIdentifier() );
    }
  }
  
  /** Commit changes relating to the selection of a merge operation.  */
  private void commitMergeOperation()
  {
    // Set the model parameter value based on the selected operation.
    if( m_kMeanButton.isSelected() )
    {
      m_model.commitValue( Values.e_kMean.getValue() );
    }
    else
    {
      m_model.commitValue( Values.e_kMedian.getValue() );
    }
    
  } 
    

  /** Returns a reference to the current parameter model. */
  public ParameterModel getParameterModel()
  {
    return m_model;
  }

  /** Initializes the current display by adding, laying out and registering the
   *  various UI components with implementation specific processing.
   */
  private void initializeDisplay()
  {
    GridBagLayout kGridBagLayout = new GridBagLayout() ;
    setLayout( kGridBagLayout );
    // Set a 10 pixel border around this view.
    setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
    
    // This one constraints object is reused for every component, so values carry over unless
    // reset. weighty 1 applies to all rows, and ipadx 20 also applies to the information and
    // status labels.
    GridBagConstraints kGridBagConstraints = new GridBagConstraints();
    kGridBagConstraints.gridx = 0;
    kGridBagConstraints.gridy = 0;
    kGridBagConstraints.weightx = 0.0;
    kGridBagConstraints.weighty = 1.0;
    kGridBagConstraints.anchor = GridBagConstraints.WEST;
    kGridBagConstraints.insets = new Insets(5,5,5,5);
    
    JLabel kMergeOptionsLabel = new JLabel( ksOperation );
    Font kFont = kMergeOptionsLabel.getFont().deriveFont( Font.BOLD );
    kMergeOptionsLabel.setFont( kFont );
    kGridBagLayout.setConstraints( kMergeOptionsLabel, kGridBagConstraints );
    this.add( kMergeOptionsLabel );
    
    // Create a button group to group the mutually exclusive radio buttons.
    ButtonGroup kButtonGroup = new ButtonGroup();
    
    // Initializing and addition of 'Mean' merge option.
    kGridBagConstraints.gridy = 1;
    kGridBagConstraints.insets = new Insets(2, 25, 2, 5);
    m_kMeanButton.addActionListener( this );
    // Keyboard mnemonics: 'm' selects mean and 'd' selects median.
    m_kMeanButton.setMnemonic( 'm' );
    kButtonGroup.add( m_kMeanButton );
    kGridBagLayout.setConstraints( m_kMeanButton, kGridBagConstraints );
    this.add( m_kMeanButton );
    
    // Initializing and addition of 'Median' merge option.
    kGridBagConstraints.gridy = 2;
    m_kMedianButton.addActionListener( this );
    m_kMedianButton.setMnemonic( 'd' );
    m_kMedianButton.setActionCommand( UserVisibleStrings.g_ksMedian );
    kButtonGroup.add( m_kMedianButton );
    kGridBagLayout.setConstraints( m_kMedianButton, kGridBagConstraints );
    this.add( m_kMedianButton );
  
    // Initialize and add the JLabel identifying the combo box used to
    // select the relevant variable to merge with.
    kGridBagConstraints.gridy = 3;
    kGridBagConstraints.gridx = 0;
    kGridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
    JLabel kVariableLabel = new JLabel( ksVariableTitle );
    kVariableLabel.setFont( kFont );
    kGridBagLayout.setConstraints( kVariableLabel, kGridBagConstraints );
    this.add( kVariableLabel );
        
    // Initialize and add the variable selection combo box.  
    kGridBagConstraints.gridx = 1;
    kGridBagConstraints.weightx = 1.0;
    kGridBagConstraints.ipadx = 20;
    m_kVariableComboBox.addActionListener( this );
    kGridBagLayout.setConstraints( m_kVariableComboBox, kGridBagConstraints );
    this.add( m_kVariableComboBox );
    
    // Initialize and add the label displaying information relating to the 
    // variable to merge with.
    kGridBagConstraints.gridy = 4;
    // gridx is still 1 from the combo box, so the information label sits directly beneath it.
    kGridBagConstraints.insets = new Insets( 0, 5, 5, 5 );
    kGridBagLayout.setConstraints( m_kVariableInfoLabel, kGridBagConstraints );
    this.add( m_kVariableInfoLabel );
    
    // Initialize and add the status label.
    kGridBagConstraints.gridy = 5;
    kGridBagConstraints.gridx = 0;
    // The status label spans both columns of row 5.
    kGridBagConstraints.gridwidth = 2;
    kGridBagConstraints.insets = new Insets( 10, 5, 10, 5 );
    kGridBagLayout.setConstraints( m_kStatusLabel, kGridBagConstraints );
    this.add( m_kStatusLabel );
  }
  
  /**
   * Initialises the observation combo box with those observations associated
   * with an experiment family, excluding those observations that represent
   * training observation mappings. 
   */
  private void initializeObservationComboBox()
  {
    // Retrieve the observation mappings available for the experiment family.
    List kAllObservationMappings = CDLObservationUtilities.
      getObservationsForExperimentFamilyExcludingTrainingOobservations( m_nExperimentFamilyIdentifier );
    
    // Remove all items in the combo box.
    m_kVariableComboBox.removeAllItems();
    
    // Initialize the combo box with VariableMapping objects.
    Iterator iterator = kAllObservationMappings.iterator();
    while( iterator.hasNext() )
    {
      m_kVariableComboBox.addItem( iterator.next() );
    }
    
    // Check if the observation combo box has been populated.
    if( m_kVariableComboBox.getItemCount() > 0 )
    {
      // Commits the item selected after repopulation. When the list is empty, the model keeps the
      // previous identifier.
      commitObservationIdentifier();
    } 
  }
  
  /**
   * Sets the experiment family identifier.
   */
  public void setExperimentFamilyIdentifier( int f_nExperimentFamilyIdentifier )
  {
    // The combo box is repopulated before validity is fired, because validity depends on its item
    // count. The display is refreshed last so it reflects the new selection.
    m_nExperimentFamilyIdentifier = f_nExperimentFamilyIdentifier;
    
    // The associated experiment family may have changed and as such so must
    // those observations that are presented to the user in order to be 
    // merged with.
    this.initializeObservationComboBox();
    
    // Fire a notification advising interested parties of state change.
    m_validationSupport.fireValidityChanged( isConfirmationValid() );
    
    this.updateDisplay();
  }

  /**
   * Sets the identifier of the experiment for which the parameter view model 
   * should be associated  with.
   */
  public void setExperimentIdentifier( int f_nExperimentIdentifier )
  {
    // Until a real identifier is set, updateDisplay leaves the information label unchanged.
    m_model.setExperimentIdentifier( f_nExperimentIdentifier );
    updateDisplay();
  }

  /**
   * Sets the ParameterModel to be used by this view.
   */
  public void setParameterModel( ParameterModel f_kParameterModel )
  {
    // Ensure that the model exists and is of the correct type.
    if( f_kParameterModel == null )
    {
      throw new java.lang.IllegalArgumentException( "SampleMergingParameterView.setParameterModel() - " +
          "Model parameter is null.");
    }
    if( !( f_kParameterModel instanceof SampleMergingParameterModel ) )
    {
        throw new java.lang.IllegalArgumentException( "SampleMergingParameterView.setParameterModel() - " +
          "This view requires a preprocessing specific parameter model." );
      
    }
    
    // Store off the model parameter.
    if( m_model != null )
    {
      // Detaches the view from the old model so that model no longer notifies this view.
      m_model.removePropertyChangeListener( this );
    }

    m_model = (SampleMergingParameterModel) f_kParameterModel;
    // The radio buttons and combo box are not set from the new model. updateDisplay reads the
    // view's own controls.
    m_model.addPropertyChangeListener( this );

    // Ensure these properties are reflected in the view.
    updateDisplay();
  }
  
  /**
   * Updates the various UI components of this view based on the state of
   * the underlying model.
   */
  protected void updateDisplay()
  {
    // Update the m_kVariableInfoLabel using the currently selected observation in
    // conjunction with the current experiment identifier.
    if( ( (VariableMapping)this.m_kVariableComboBox.getSelectedItem() ) != null &&
        m_model.getExperimentIdentifier() != -1 )
    {
      CDLCategoryObservationCollection kCategoryObservationCollection =
        CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment( ( (VariableMapping)this.m_kVariableComboBox.getSelectedItem() ).getIdentifier(), 
                                                                                            m_model.getExperimentIdentifier() );
      Collection kColl = kCategoryObservationCollection.getMap().values();

      int nSize = kColl.size();
      // Categories are the distinct mapped values and samples are all entries. For example, values
      // 3, 3, 5 give 2 categories from 3 samples.
      int nNumCategories = new HashSet( kColl ).size();
      
      // Argument {0} of the pattern receives the category count and {1} receives the sample count.
      Object[] arguments = { new Integer( nNumCategories ), 
                             new Integer( nSize ) };
      
      String sLabel = MessageFormat.format( ksSampleMergingInformationLabel, arguments );
      
      m_kVariableInfoLabel.setText( sLabel );
    }
    
    // Update the m_kStatusLabel based on the current merge operation.
    String sLabel;
    if( m_kMeanButton.isSelected() )
    {
      // Argument {0} receives the lower-cased name of the selected operation.
      sLabel = MessageFormat.format( ksParameterMessage, 
                                          new String[] { UserVisibleStrings.g_ksMean.toLowerCase() } );
    }
    else
    {
      sLabel = MessageFormat.format( ksParameterMessage, 
                                          new String[] { UserVisibleStrings.g_ksMedian.toLowerCase() } );
    }
    m_kStatusLabel.setText( sLabel );
  }

  
  /** 
   * Adds the specified validation listener.
   */
  public void addValidationListener( ValidationListener f_kValidationListener )
  {
    m_validationSupport.addValidationListener( f_kValidationListener );
  }

  /**
   * Checks if a user can confirm the current configuration. This method returns
   * true if and only if there is at least one variable to select, false
   * otherwise, and enables or disables the view accordingly.
   */
  public boolean isConfirmationValid()
  {
    // Also enables or disables the controls as a side effect each time validity is checked.
    boolean isConfValid = m_kVariableComboBox.getItemCount() > 0;
    
    setViewEnabled( isConfValid );
    
    return isConfValid;
  }
  
  /** 
   * Removes the specified validation listener.
   */
  public void removeValidationListener( ValidationListener f_kValidationListener )
  {
    m_validationSupport.removeValidationListener( f_kValidationListener );
  }

  /**
   * Sets the components on this view to be enabled or disabled based on 
   * the specified boolean. This is a convenience utility method.
   */
  private void setViewEnabled( boolean f_bIsEnabled )
  {
    m_kMeanButton.setEnabled( f_bIsEnabled );
    m_kMedianButton.setEnabled( f_bIsEnabled );
    m_kVariableComboBox.setEnabled( f_bIsEnabled );
    
    // When disabled, show the variable required message and clear the
    // sample merging information label.
    if( !f_bIsEnabled )
    {
      // While disabled, the status label prompts for a variable and the information label is
      // emptied.
      m_kStatusLabel.setText( ksVariableRequiredMessage );
      m_kVariableInfoLabel.setText( "" );
    }
  }
  
}
