package mmc.ui.vis.eisen;

import javax.swing.event.InternalFrameEvent;

import mmc.ui.CentralController;
import mmc.ui.colouring.Colourable;
import mmc.ui.colouring.VariableChooserPanel;
import mmc.ui.util.RepositoryUtilities;

/**
 * <P>We enforce here the principle that every kind of plot needs to implement the Colourable
 * interface. However, only some plots will access the covariates. This will depend from the kind of
 * plot or the kind of data.</P>
 */
public abstract class ColourByPlot extends Plot implements Colourable {
	//////////////////////////  INSTANCE VARIABLES  /////////////////////
	/**
	 * A reference to an existing instance of a chooser of column, and a combo-box for the colour by. 
     */   
     private VariableChooserPanel m_variableChooserComponent;

    /**
     * An integer identifier for the table that the source data belongs to. This allows plots to 
     * keep track of their underlying dataset explicitely.
     */
    private int m_nTableIdentifier;
    
	/**
   	 * <P>Overriden to remove this object from the list of Colourable objects in the ColourManager
	 * when the frame is closed.</P> 
	 */
	public void internalFrameClosed(InternalFrameEvent event) {
		// The superclass handling runs first; then this plot is unregistered so the colour manager
		// no longer notifies a closed plot. This undoes the registration made in
		// initializeColourByComponent.
		super.internalFrameClosed(event);
		CentralController.getColourManager().removeColourableVisualizationListener(this);
		updateActionHandlers(false);
	}
	
	/**
	 * Instantiates and initializes the panel used to choose a variable type from the experiment 
	 * corresponding to this plot. It also registers this object as a visualization listener with 
	 * the colour manager.
	 */
	protected final void initializeColourByComponent(){
	    // setTableIdentifier must be called before this, because both repository lookups use
	    // m_nTableIdentifier, which is 0 until it is set.
	    m_variableChooserComponent = new VariableChooserPanel(this, 
	            RepositoryUtilities.getExperimentFamilyIdentifierForTable(m_nTableIdentifier),
	            RepositoryUtilities.getExperimentIdentifier(m_nTableIdentifier));
	    // Registration is paired with the removal in internalFrameClosed, so a plot that is never
	    // closed stays registered.
	    CentralController.getColourManager().addColourableVisualizationListener(this);	    
	}
	
	/**
     * Returns the identifier of the table whose data this plot is visualizing.
     * @return an integer identifier for the table whose data this plot is visualizing.
     */
    public int getTableIdentifier() {
        return m_nTableIdentifier;
    }
    
    /**
     * Sets the table identifier associated with this plot.
     * @param nTableIdentifier an integer identifier for the table associated to this plot.
     */
    public final void setTableIdentifier(int nTableIdentifier){
        m_nTableIdentifier = nTableIdentifier;
    }
    
    /**
	 * @return the VariableChooserPanel of this Colourable object.
	 */
	public VariableChooserPanel getVariableChooserPanel(){
	    return m_variableChooserComponent;
	}

	/**
	 * Associates a VariableChooserPanel to this Colourable object.
	 * @param variableChooserPanel - a VariableChooserPanel.
	 */
	
	public final void setVariableChooserPanel(VariableChooserPanel variableChooserPanel){
	    m_variableChooserComponent = variableChooserPanel;
	}

	/**
	 * Request the Colourable interface to repaint the view.
	 * @param nCovariateID -  the covariateID of the colour scheme being used.
	 */
	public void variableColourSchemeUpdated(int nCovariateID){
	    // The chooser panel must already exist, set here or through setVariableChooserPanel,
	    // otherwise this dereferences null. Only a change to the covariate currently chosen for
	    // colouring causes a repaint.
	    if(nCovariateID == m_variableChooserComponent.getSelectedColourByVariableTypeID()){
	        revalidate();
	        repaint();
	    }
	}
}
