package mmc.ui.navigator;

import mmc.reports.ReportBuilder;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;

/**
 * <code>ServiceAgent</code> is implemented by classes that can create
 * and run services.
 *
 */
public interface ServiceAgent
{


  /**
   * Construct a default name that describes this analysis result.
   * @return default name
   */
  public String constructDefaultName();


  /**
   * Store the parameters that were used in the latest experiment invocation.
   * @param kParameters parameters to be stored
   */
  public void setParameters(final AbstractParameterModel kParameters);


  /**
   * Generates a report summarizing the experiment result.
   * @param kReportBuilder report builder being used to generate the report.
   * @param kExperimentNode the agent that represents this experiment.
   * @param bRecursive if true, recurse through all child runs in the creation of the report.
   */
  public void generateReport(
    final ReportBuilder kReportBuilder,
    final ServiceAgent kExperimentNode,
    final boolean bRecursive);


  /**
   * Returns the creation timestamp for this experiment.
   * @return java.lang.String value
   */
  public String getCreationTimestamp();


  /**
   * Returns the text describing this node.
   * @return java.lang.String value
   */
  public String getDescription();


  /**
   * Gets the experiment identifier for the results in an experiment.
   * @return the experiment identifier
   */
  public int getExperimentIdentifier();


  /**
   * Returns the modification time stamp for this experiment.
   * @return java.lang.String value
   */
  public String getModificationTimestamp();


  /**
   * Get the name of the service agent.
   * @return the name of the agent as a string
   */
  public String getName();


  /**
   * Gets the parameter view for this service agent.
   * @return parameter view or null if no parameter view exists
   */
  public ParameterView getParameterView();


  /**
   * Get the service type for the service agent.
   * @return service type
   */
  public ExperimentType getServiceType();


  /**
   * Gets the identifier for a table.
   * @return a table identifier value
   */
  public int getTableIdentifier();


  /**
   * Sets the identifier for a table.
   * @param nTableIdentifier the table's id.
   */
  public void setTableIdentifier(final int nTableIdentifier);


  /**
   * Sets the name of the agent.
   * @param strName the name
   */
  public void setName(final String strName);
}
