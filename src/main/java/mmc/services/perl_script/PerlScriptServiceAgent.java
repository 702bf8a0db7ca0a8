/*
 * Service agent for a Perl script experiment. It holds a PerlScriptParameterModel in m_parameters,
 * hands that model to new parameter views, builds a default name and passes reporting to
 * PerlScriptReportHelper. When it is constructed for an existing table, it loads its parameters
 * from the data repository.
 */
package mmc.services.perl_script;

import java.io.File;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.perl_script.PerlScriptParameterModel;
import mmc.ui.parameters.perl_script.PerlScriptParameterView;
import mmc.ui.util.RepositoryUtilities;

public class PerlScriptServiceAgent extends AbstractServiceAgent implements
        UserVisibleStrings.ExperimentNames
{

    public PerlScriptServiceAgent()
    {
        initialize();
    }


    public
    PerlScriptServiceAgent(int nNewIdentifier, int nTableIdentifier)
    {
        super(nNewIdentifier);
        initialize(nTableIdentifier);
    }


    public String
    constructDefaultName()
    {
        StringBuffer kBuffer = new
                StringBuffer(UserVisibleStrings.mmc_ui_parameters_perl_script_PerlScript.ksPerlScriptTitle);

        kBuffer.append(": ");

        // The script path is cut to its base name in the same way as in the report helper, so
        // "/scripts/filter.pl" with a '/' separator gives the title, ": filter.pl " and then the
        // variable name or "None".
        String kScriptName = ((PerlScriptParameterModel)m_parameters).getScriptName();
        kScriptName = kScriptName.substring(kScriptName.lastIndexOf(File.separatorChar) + 1);
        kBuffer.append(kScriptName);
        kBuffer.append(" ");

        CDLCategoryObservationCollection kObservations =
                CDLObservationUtilities.retrieveCDLCategoryObservationCollection(
                ((PerlScriptParameterModel)m_parameters).getObservation());

        if (kObservations != null)
        {
            kBuffer.append(kObservations.getName());
        }
        else
        {
            kBuffer.append("None");
        }

        return kBuffer.toString();
    }


    public void
    generateReport(final ReportBuilder kReport, final ServiceAgent kParent,
            boolean performInteractiveQuery)
    {
        // A new helper is built for each report and paired with the parent agent for the
        // complete-table section.
        new PerlScriptReportHelper(this, kParent).generateReport(kReport);
    }


    public final ExperimentType
    getServiceType()
    {
        return ExperimentType.e_kPerlScript;
    }


    public String
    getName()
    {
        String kName = super.getName();

        // An empty stored name is replaced once by the constructed default and saved, so later
        // calls return it without rebuilding it.
        if (kName.equals(""))
        {
            kName = constructDefaultName();
            super.setName(kName);
        }

        return kName;
    }


    public ParameterView
    getParameterView()
    {
        // Each call creates a new view and hands it the agent's current model.
        PerlScriptParameterView kView = new PerlScriptParameterView();
        kView.setParameterModel(m_parameters);

        return kView;
    }


    private void
    initialize()
    {
        // The model is created only if it is absent, and it is reset to defaults in either case.
        if (m_parameters == null)
        {
            m_parameters = new PerlScriptParameterModel();
        }

        m_parameters.resetToDefaults();
    }


    public void
    initialize(final int nTableIdentifier)
    {
        // The table identifier is set before the repository lookup below, which receives this
        // agent.
        setTableIdentifier(nTableIdentifier);
        initialize();

        // The model returned by the repository replaces the one just reset; the cast throws
        // ClassCastException if the returned model is of another kind.
        m_parameters = (PerlScriptParameterModel)RepositoryUtilities.getParameters(
                CentralController.getDataRepository(), this);
    }


    public void
    setParameters(final AbstractParameterModel kModel)
    {
        // The cast rejects any model that is not a PerlScriptParameterModel with a
        // ClassCastException.
        m_parameters = (PerlScriptParameterModel)kModel;
    }
}
