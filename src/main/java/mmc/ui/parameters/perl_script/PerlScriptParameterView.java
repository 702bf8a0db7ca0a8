/*
 * Builds the panel where the user picks a script, a variable observation and extra command-line
 * arguments, and copies each choice into a PerlScriptParameterModel. The constructor first fills
 * the script list and resolves the default script, then lays out the controls and registers this
 * view as their listener, so filling the lists fires no early commits. commitScriptName and
 * commitScriptParameters call each other, but the name commit resets the argument field only when
 * the script really changed, so the second pass stops. Each name commit also loads a tips file
 * beside the script and passes its text to the attached PerlScriptTipsAction. The default script
 * name is kept in user preferences.
 */
package mmc.ui.parameters.perl_script;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import mmc.dataimport.scripting.Script;
import mmc.dataimport.scripting.ScriptManager;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.domain.observation.VariableMapping;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.event.ValidationListener;
import mmc.ui.event.ValidationSupport;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;

public class PerlScriptParameterView 
    extends ParameterView 
    implements UserVisibleStrings.mmc_ui_parameters_perl_script_PerlScript, ActionListener, ConfirmationValidation{
 
    /**
     * Replaced through setParameterModel; until then the view writes into its own instance.
     */
    private PerlScriptParameterModel m_model = new PerlScriptParameterModel();
    private final JComboBox m_kVariableComboBox = new JComboBox();
    /**
     * Null until setTips is called; every use is guarded.
     */
    private PerlScriptTipsAction m_Tips = null; 
    private final JComboBox m_kScriptComboBox = new JComboBox();
    private final JTextField m_kParameterTextField = new JTextField();
    private final JLabel m_kVariableLabel = new JLabel( "Variable:");
    private final JLabel m_kScriptLabel = new JLabel( "Script:");
    private final JLabel m_kParameterLabel = new JLabel( "Parameters:");
    private final JLabel m_kStatusLabel = new JLabel( "Run external Script");
    private final JButton m_kSetDefaultButton = new JButton( "Set as Default");
    /**
     * Starts at 0 and decides which observations initializeObservationComboBox lists.
     */
    private int m_nExperimentFamilyIdentifier = 0;
       
    protected ValidationSupport m_validationSupport;

    private ScriptManager m_kScriptManager = null;
    /**
     * The script behind the current combo selection. commitScriptName reads its name before any
     * lookup, so it must be set before the first commit.
     */
    private Script m_selectedScript;

    public PerlScriptParameterView () {
	
	m_validationSupport = new ValidationSupport( this);
	m_kScriptManager =
	    new mmc.dataimport.scripting.ScriptManager("mmc.genelinker.xscript.directory", ".\\XScripts");
	// Must run before initializeDisplay, whose final commitScriptName dereferences the script
	// chosen here.
	initializeScriptComboBox();
	initializeDisplay();
    }


    public void actionPerformed( ActionEvent e){
	Object o = e.getSource();
	if( o.equals( m_kVariableComboBox)){
	    commitObservationIdentifier();
	}else if (o.equals( m_kScriptComboBox)){
	    commitScriptName();
	}else if( o.equals( m_kParameterTextField)){
	    commitScriptParameters();
	}else if( o.equals( m_kSetDefaultButton)){
	    // Stores the current selection as the preferred script; the button stays off until
	    // commitScriptName sees a different script selected.
	    setDefaultScript((String) m_kScriptComboBox.getSelectedItem());
	    m_kSetDefaultButton.setEnabled( false);
	}
    }

    private void initializeScriptComboBox() {		
	// No listener is registered yet, so adding items here triggers no commits.
	for (Script script: (List<Script>) m_kScriptManager.getAllScripts()) {
	    String name = script.getName();	    
	    m_kScriptComboBox.addItem(name);
	}

	// getDefaultScript also sets m_selectedScript; a name that is not in the non-editable list
	// leaves the combo selection unchanged.
	m_kScriptComboBox.setSelectedItem(getDefaultScript());
	m_kScriptComboBox.setToolTipText("Choose script to process data with");
	getDefaultScript();
	commitScriptName();

	// Seeds the argument field with the selected script's own extra arguments and commits them,
	// which in turn commits the script name again.
	m_kParameterTextField.setText(m_selectedScript.getOnlyAdditionalCommandLineArguments());
	commitScriptParameters();
    }

    /**
     * Returns the stored default name and points m_selectedScript at the matching script. When no
     * script matches, m_selectedScript keeps its previous value, or takes the first script when it
     * had none, but the name is still returned.
     */
    public String getDefaultScript() {
	String defaultScriptName = CentralController.getUserPreferences().get("mmc.genelinker.xscript.default", "Mathematical functions");
	
	if(defaultScriptName != null) {
	    // Requires at least one script; with an empty list, get(0) throws
	    // IndexOutOfBoundsException.
	    if (m_selectedScript == null) m_selectedScript = (Script) m_kScriptManager.getAllScripts().get(0);
	    for (Script script: (List<Script>) m_kScriptManager.getAllScripts()) {
		if (script.getName().equals(defaultScriptName)) {
		    m_selectedScript = script;
		    break;
		}
	    }
	    return defaultScriptName;	
	} 
	// Reached only when the preference yields null: the first script becomes the selection and is
	// saved as the new default.
	Script selectedScript = (Script) m_kScriptManager.getAllScripts().get(0);

	m_selectedScript = selectedScript;
	defaultScriptName = selectedScript.getName();
	
	setDefaultScript(defaultScriptName);
	return defaultScriptName;
    }

    public void setDefaultScript( String script) {
	CentralController.getUserPreferences().set("mmc.genelinker.xscript.default", script);
    }

    private void commitObservationIdentifier()
    {
	// Assumes a selected item. initializeObservationComboBox calls this only when the list is
	// non-empty; the other caller is the combo's own events.
	VariableMapping variableMapping = 
	    (VariableMapping) m_kVariableComboBox.getSelectedItem();
	int nObservationIdentifier = variableMapping.getIdentifier();
	// The model rebuilds its category name map from this identifier.
	m_model.commitObservation( nObservationIdentifier);
    }


    public void commitScriptName(){
	String sScriptName = (String) m_kScriptComboBox.getSelectedItem();
	// The old name is captured before the lookup so a change of script can be detected. If no
	// script has the selected name, m_selectedScript stays and nothing counts as changed.
	String sOldScriptName = m_selectedScript.getName();
	for (Script script: (List<Script>) m_kScriptManager.getAllScripts()) {
	    if (script.getName().equals(sScriptName)) {
		m_selectedScript = script;
		break;
	    }	 
	}
	boolean notifyAfterCommit;
	if(!sOldScriptName.equals(m_selectedScript.getName())) notifyAfterCommit = true;
	else notifyAfterCommit = false; 

	String sDefaultScriptName = CentralController.getUserPreferences().get("mmc.genelinker.xscript.default");
	
	// The button is enabled only while the selection differs from the stored default.
	if(!m_selectedScript.getName().equals( sDefaultScriptName)) m_kSetDefaultButton.setEnabled( true);
	else m_kSetDefaultButton.setEnabled( false);

	// Only a real change resets the argument field. commitScriptParameters calls back into this
	// method, and on that pass the names match, which ends the recursion.
	if(notifyAfterCommit) {
	    m_kParameterTextField.setText(m_selectedScript.getOnlyAdditionalCommandLineArguments());
	    commitScriptParameters();
	}

	String sDefaultScriptDirectory = CentralController.getUserPreferences().get("mmc.genelinker.xscript.directory", ".\\XScripts");
	// The model gets the full path: the directory preference, the platform separator and the
	// script's file name, e.g. ".\XScripts" + "\" + "norm.pl" on Windows.
	String	sScriptFullName = new StringBuffer().append(sDefaultScriptDirectory).append(File.separator).append(m_selectedScript.getFilename()).toString();
			
	m_model.commitScriptName(sScriptFullName);
	int k = sScriptFullName.lastIndexOf(".");
	// The tips file shares the script's path with the last extension replaced, so
	// ".\XScripts\norm.pl" looks for ".\XScripts\norm.txt".
	String sCoreName =  sScriptFullName.substring(0, k);
	
	String sTipsFileName = new StringBuffer().append(sCoreName).append(".txt").toString();
	File file = new File( sTipsFileName);
	FileInputStream fins = null;
	try { 
	    fins = new FileInputStream(file); 	    
	} catch (java.io.IOException e) {
	    // A missing tips file restores the default tips text instead of keeping the previous
	    // script's tips.
	    CentralController.setStatusMessage(new StringBuffer().append("No script-specific tips available for ").append(sScriptFullName).toString());			    
	    if(null != m_Tips)m_Tips.setTips(null);
	}
	    
	if( fins != null) {
	    String sTips = new String("");
	    BufferedReader  dataInput = new BufferedReader(new InputStreamReader(fins));
	    try {
		// Lines are joined without separators, so "<b>A</b>" and "<i>B</i>" become
		// "<b>A</b><i>B</i>".
		while(dataInput.ready()){		     		    
		    String sLine = dataInput.readLine();
		    sTips = new StringBuffer().append(sTips).append(sLine).toString();
		}
		if(null != m_Tips) m_Tips.setTips(sTips);
	    } catch (java.io.IOException e) {
		CentralController.setStatusMessage(new StringBuffer().append("Problem reading scripts tips file for ").append(sScriptFullName).toString());			    
		CentralController.logStackTrace( e);			    
	    }
	}

    }

    protected void updateDisplay(){
    }

   public void commitScriptParameters(){
	// Commits the field text, then reruns the name commit, which refreshes the default-button
	// state and the tips.
	m_model.commitScriptParameters( m_kParameterTextField.getText());
	commitScriptName();
    }

   public ParameterModel getParameterModel()
    {
        return m_model;
    }

    private void initializeDisplay(){

	// Three grid rows: script label, combo and default button; variable label and combo; parameter
	// label and text field.
	GridBagLayout cLayout = new GridBagLayout();
	setLayout(cLayout);
	setBorder( new EmptyBorder( 10, 10, 10, 10));

	GridBagConstraints cConstraints = new GridBagConstraints();
	
	cConstraints.gridx = 0;
	cConstraints.gridy = 0;
	cConstraints.anchor = GridBagConstraints.WEST;
	cConstraints.insets = new Insets(5, 5, 5, 5);	
	cLayout.setConstraints(m_kScriptLabel, cConstraints);
	add(m_kScriptLabel);

	cConstraints.gridx = 1;
	cConstraints.gridy = 0;
	cConstraints.weightx = 0.0;
	cConstraints.weighty = 1.0;
	cConstraints.anchor = GridBagConstraints.WEST;
	cConstraints.fill = -1;
	cConstraints.insets = new Insets(5, 5, 5, 5);
	// Listeners attach here, after initializeScriptComboBox has filled the list, so only later
	// changes reach actionPerformed.
	m_kScriptComboBox.addActionListener(this);
	Dimension maxDimension = m_kScriptComboBox.getPreferredSize();
	// Fixes the combo width at 260 pixels; the variable combo and the argument field copy this
	// size below.
	maxDimension.width = 260;
	m_kScriptComboBox.setMinimumSize( maxDimension);
	m_kScriptComboBox.setPreferredSize( maxDimension);

	cLayout.setConstraints(m_kScriptComboBox, cConstraints);
	add(m_kScriptComboBox);

	cConstraints.gridx = 2;
	cConstraints.gridy = 0;
	cConstraints.weightx = 0.0;
	cConstraints.weighty = 1.0;
	cConstraints.anchor = GridBagConstraints.WEST;
	cConstraints.fill = GridBagConstraints.NONE;
	cConstraints.insets = new Insets(5, 5, 5, 5);
	m_kSetDefaultButton.addActionListener(this);
	// Starts disabled; the commitScriptName call at the end of this method sets its real state.
	m_kSetDefaultButton.setEnabled( false);
	cLayout.setConstraints(m_kSetDefaultButton, cConstraints);
	add(m_kSetDefaultButton);
	    	

	cConstraints.gridx = 0;
	cConstraints.gridy = 1;
	cConstraints.anchor = GridBagConstraints.WEST;
	cConstraints.insets = new Insets(5, 5, 5, 5);	
	cLayout.setConstraints(m_kVariableLabel, cConstraints);
	add(m_kVariableLabel);
	
	cConstraints.gridx = 1;
	cConstraints.gridy = 1;
	cConstraints.weightx = 0.0;
	cConstraints.weighty = 1.0;
	cConstraints.anchor = GridBagConstraints.WEST;
	cConstraints.fill = GridBagConstraints.NONE;
	cConstraints.insets = new Insets(5, 5, 5, 5);
	m_kVariableComboBox.addActionListener(this);
	m_kVariableComboBox.setPreferredSize( m_kScriptComboBox.getPreferredSize());
	m_kVariableComboBox.setMinimumSize( m_kScriptComboBox.getMinimumSize());
	cLayout.setConstraints(m_kVariableComboBox, cConstraints);
	add(m_kVariableComboBox);

	cConstraints.gridx = 0;
	cConstraints.gridy = 2;
	cConstraints.anchor = GridBagConstraints.WEST;
	cConstraints.insets = new Insets(5, 5, 5, 5);
	cLayout.setConstraints(m_kParameterLabel, cConstraints);
	add(m_kParameterLabel);

	cConstraints.gridx = 1;
	cConstraints.gridy = 2;
	cConstraints.weightx = 0.0;
	cConstraints.weighty = 1.0;
	cConstraints.anchor = GridBagConstraints.WEST;
	cConstraints.fill = GridBagConstraints.NONE;
	cConstraints.insets = new Insets(5, 5, 5, 5);
	m_kParameterTextField.addActionListener(this);
	m_kParameterTextField.setPreferredSize( m_kScriptComboBox.getPreferredSize());
	m_kParameterTextField.setMinimumSize( m_kScriptComboBox.getMinimumSize());
	cLayout.setConstraints(m_kParameterTextField, cConstraints);
	add(m_kParameterTextField);

	// Re-evaluates the default button, enabling it when the selected script is not the stored
	// default.
	commitScriptName();
    }

    private void initializeObservationComboBox()
    {
        // Lists the family's observations, excluding training ones; commitObservationIdentifier
        // later casts each item to VariableMapping.
        List cListing = CDLObservationUtilities.getObservationsForExperimentFamilyExcludingTrainingOobservations(m_nExperimentFamilyIdentifier);
	m_kVariableComboBox.removeAllItems();

        for (Iterator cIterator = cListing.iterator(); cIterator.hasNext();)
	    {
		m_kVariableComboBox.addItem(cIterator.next());
	    }
	
        // Committing only when items exist avoids reading a null selection from an empty combo.
        if (m_kVariableComboBox.getItemCount() > 0)
	    {
		commitObservationIdentifier();
	    }
	
    }

    public void setExperimentFamilyIdentifier(int nExperimentFamilyIdentifier)
    {
        m_nExperimentFamilyIdentifier = nExperimentFamilyIdentifier;
        initializeObservationComboBox();
        // isConfirmationValid enables the variable combo only when it has items; the event always
        // reports valid.
        m_validationSupport.fireValidityChanged(isConfirmationValid());
	// Recommits the script and its arguments so the model holds current values for the new family.
	commitScriptName();
	commitScriptParameters();
    }

    public void setExperimentIdentifier( int nIdentifier)
    {
	m_model.setExperimentIdentifier( nIdentifier);
    }

    public void setParameterModel( ParameterModel cModel)
    {
        if (cModel == null)
	    {
		throw new IllegalArgumentException("PerlScriptarameterView.setParameterModel() - Model parameter is null.");
	    }
	else if (! (cModel instanceof PerlScriptParameterModel))
	    {
		throw new IllegalArgumentException("PerlScriptParameterView.setParameterModel() - This view requires a preprocessing specific parameter model.");
	    }
	
        // Moves property-change listening from the old model to the new one, so the view follows
        // only one model.
        if (m_model != null)
	    {
		m_model.removePropertyChangeListener(this);
	    }
	
        m_model = (PerlScriptParameterModel)cModel;
        m_model.addPropertyChangeListener(this);
    }

    public void addValidationListener(ValidationListener cListener)
    {
        m_validationSupport.addValidationListener(cListener);
    }

    public boolean isConfirmationValid()
    {
	// Validity never fails: the call only toggles the variable combo and always returns true.
	setViewEnabled(m_kVariableComboBox.getItemCount() > 0);
        return true;
    }

    public void removeValidationListener(ValidationListener cListener)
    {
        m_validationSupport.removeValidationListener(cListener);
    }

    private void setViewEnabled(boolean bEnable)
    {
        m_kVariableComboBox.setEnabled(bEnable);
    }

    public void setTips( PerlScriptTipsAction tips){
	// The next commitScriptName pushes its tips text into this action.
	m_Tips = tips;
    }
  
}
