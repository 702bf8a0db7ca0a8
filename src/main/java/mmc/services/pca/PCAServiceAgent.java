package mmc.services.pca;

import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.pca.PCAParameterView;
import mmc.ui.parameters.pca.PCAParameters;
import mmc.ui.util.RepositoryUtilities;

/**
 * <p>Encapsulates operations involving a PCA experiment, such as the creation
 * of a report.</p>
 */
public class PCAServiceAgent extends AbstractServiceAgent
                             implements UserVisibleStrings.ExperimentNames {
  /**
   * <p>Constructs a <code>PCAServiceAgent</code></p>
   */
  public PCAServiceAgent() {
    // Gives m_parameters default values; no table identifier is set on this path.
    initialize();
  }
  
  /**
   * <p>Constructs a <code>PCAServiceAgent</code> with the given identifier
   * and the given table identifier.</p>
   * @param id the identifier mapping to this PCAServiceAgent
   * @param tableId the table identifier
   */
  public PCAServiceAgent(int id, int tableId) {
    super(id);
    initialize(tableId);
  }
  
  /**
   * <p>Generates the report for this PCA analysis.</p>
   * @param rb the <code>ReportBuilder</code> to write the report
   * @param parent the parent experiment <code>ServiceAgent</code> that will
   * be used to generate report items with labels based on the text contained in
   * the parent experiment
   * @param precomputed passed on to the report helper
   */
  public void generateReport(ReportBuilder rb, ServiceAgent parent, boolean precomputed) {
    mmc.services.pca.PCAReportHelper reportCompiler = new PCAReportHelper(this, parent);
    reportCompiler.generateReport(rb,precomputed);
  }
  
  /**
   * @see mmc.services.pca.PCAServiceAgent#getName()
   */
  public String constructDefaultName() {
    StringBuffer nameBuffer = new StringBuffer();
    nameBuffer.append(UserVisibleStrings.ExperimentNames.m_ksPCATitle
      + " ");
    // m_parameters must be a PCAParameters here. setParameters accepts any model, and any other
    // type fails this cast.
    if(((PCAParameters)m_parameters).isPCAOnGenes()) {
      nameBuffer.append(UserVisibleStrings.ExperimentNames.m_ksGenes);
    } else {
      nameBuffer.append(UserVisibleStrings.ExperimentNames.m_ksSamples);
    }
    return nameBuffer.toString();
  }
  
  /**
   * @see mmc.services.pca.PCAServiceAgent#constructDefaultName()
   */
  public String getName() {
    String name = super.getName();
    // Only an empty name is replaced. The default is then stored, so later calls keep it even if
    // the orientation changes.
    if(name.equals("")) {
      name = constructDefaultName();
      super.setName(name);
    }
    
    return name;
  }
  
  public ParameterView getParameterView() {
    // Each call builds a new view, but every view is bound to this agent's same parameter model
    // object.
    PCAParameterView pcaPV = new PCAParameterView();
    pcaPV.setParameterModel(m_parameters);
    return pcaPV;
  }
  
  private void initialize() {
    // Keeps an existing model and only resets its values.
    if(m_parameters == null) {
      m_parameters = new PCAParameters();
    }
    m_parameters.resetToDefaults();
  }
  
  /**
   * Initializes this PCA Service Agent for the given table identifier.
   * 
   * @param tableId the table identifier
   */
  public void initialize(int tableId) {
    // The table identifier is set before the repository lookup, which is given this agent.
    setTableIdentifier(tableId);
    initialize();    
    // Replaces the defaults from initialize() with whatever the repository returns for this agent.
    m_parameters =
      (PCAParameters)RepositoryUtilities.getParameters(CentralController.getDataRepository(), this);
  }
  
  public final ExperimentType getServiceType() {
    return ExperimentType.e_kPCA;
  }
  
  public void setParameters(AbstractParameterModel parameters) {
    m_parameters = parameters;
  }
}
