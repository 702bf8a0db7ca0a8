/*
 * Builds the report for a Perl script experiment. generateReport reads the experiment's stored
 * parameter packages from the data repository into a fresh PerlScriptParameterModel. It then
 * writes a header, a "Parameters" description set, the complete table data and the experiment's
 * general annotations, in that order. reportParameters is public and static, so a caller that
 * holds a model can write the same parameter block without an agent.
 */
package mmc.services.perl_script;

import java.io.File;

import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.services.query.CompleteTableReportHelper;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.perl_script.PerlScriptParameterModel;

public class PerlScriptReportHelper implements
        UserVisibleStrings.mmc_ui_parameters_perl_script_PerlScript
{
    /**
     * Supplies the table identifier, experiment identifier and name used in the report, and is
     * passed with the parent agent to the complete-table helper.
     */
    private final PerlScriptServiceAgent m_kAgent;
    private final ServiceAgent m_kParentAgent;


    public PerlScriptReportHelper(PerlScriptServiceAgent kAgent, ServiceAgent kParent)
    {
        m_kAgent = kAgent;
        m_kParentAgent = kParent;
    }


    public void
    generateReport(final ReportBuilder kReport)
    {
        // The table identifier keys the repository lookup of this experiment's stored parameters.
        final int nTableIdentifier = m_kAgent.getTableIdentifier();

        AnnotatedData gkAnnotatedData =
                CentralController.getDataRepository().
                createAnnotatedData(new mmc.cdl.Integer(
                nTableIdentifier));

        kReport.addHeader("Perl Script Report: " + m_kAgent.getName());

        PerlScriptParameterModel gkParams = new PerlScriptParameterModel();
        DataPackage tkBags[] = gkAnnotatedData.getParameters();

        // Each stored package is passed to the model one at a time; an empty array leaves the
        // model as constructed.
        for (int i = 0; i < tkBags.length; i++)
        {
           gkParams.setParameter(tkBags[i]);
        }

        reportParameters(kReport, gkParams);

        reportCompleteTableData(kReport);
        reportGeneralAnnotations(kReport);
    }


    private void
    reportCompleteTableData(final ReportBuilder kReport)
    {
        // The table is reported as not normalized.
        boolean gbNormalizedData = false;
        new CompleteTableReportHelper(
                m_kAgent, m_kParentAgent).generateReport(
                kReport, gbNormalizedData);
    }


    private void
    reportGeneralAnnotations(final ReportBuilder kReport)
    {
        // Annotations are looked up by the experiment identifier, not by the table identifier used
        // for the parameters.
        int nExperimentIdentifier = m_kAgent.getExperimentIdentifier();

        AnnotationReporting.reportGeneralAnnotations(kReport,
                CentralController.getAnnotationManager().getTableAnnotations(
                nExperimentIdentifier));
    }


    private static void
    reportObservation(final ReportBuilder kReport,
            final PerlScriptParameterModel kModel)
    {
        final CDLCategoryObservationCollection kObservation =
                CDLObservationUtilities.retrieveCDLCategoryObservationCollection(
                kModel.getObservation());

        // When no category collection is found for the model's observation, the entry shows an
        // emphasized "No variable" instead of a name.
        if (kObservation != null)
        {
            kReport.addDescription(
                ksVariableTitle,
                kObservation.getName());
        }
        else
        {
            kReport.addDescription(
                ksVariableTitle,
                kReport.createEmphasizedText("No variable"));
        }
    }


    private static void
    reportScriptName(final ReportBuilder kReport,
            final PerlScriptParameterModel kModel)
    {
        String kScriptName = kModel.getScriptName();
        // Keeps only the part after the last platform separator, so "dir/sub/run.pl" with '/'
        // gives "run.pl"; with no separator lastIndexOf returns -1, the start index becomes 0, and
        // the whole name is kept.
        kScriptName = kScriptName.substring(kScriptName.lastIndexOf(File.separatorChar) + 1);
        kReport.addDescription("Name", kScriptName);
    }


    private static void
    reportScriptParameters(final ReportBuilder kReport,
            final PerlScriptParameterModel kModel)
    {
        kReport.addDescription("Parameters", kModel.getScriptParams());
    }


    public static void
    reportParameters(final ReportBuilder kReport,
            final PerlScriptParameterModel kModel)
    {
        // All three entries go inside one description set, which endDescriptionSet closes after
        // the last entry.
        kReport.beginDescriptionSet("Parameters");
        reportScriptName(kReport, kModel);
        reportObservation(kReport, kModel);
        reportScriptParameters(kReport, kModel);
        kReport.endDescriptionSet();
    }

}
