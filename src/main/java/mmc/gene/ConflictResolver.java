/*
 * Turns one imported gene's identifier into a gene number from the gene manager, and settles
 * conflicts between the imported data and a gene already stored in the repository. The identifier
 * value is placed in the slot that matches its type, and the lookup is tried. On a
 * GeneIdentityConflictException, the user is shown a ConflictResolutionDialog, unless a preferred
 * source was chosen earlier. Their choice either settles this one conflict or sets a lasting
 * preference. Two flags hold that preference and persist across calls on the same instance, so
 * later conflicts are settled without asking. A cancel, or an unhandled dialog value, aborts with
 * InterruptedException.
 */
package mmc.gene;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.util.Dialog;
import mmc.ui.util.TipsDialog;

/**
 * ConflictResolver takes care of gene conflicts between gene #'s that are being
 * imported, and conflicts with the database's gene #'s.
 **/
public class ConflictResolver
        implements UserVisibleStrings.mmc_gene_ConflictResolution
{
    /** help action listener **/
    private ActionListener m_tipsAction;

    // boolean to hold if the user has elected to trust the repository
    private boolean m_bAlwaysTrustRepository = false;

    // boolean to hold if the user has elected to trust the file
    private boolean m_bAlwaysTrustFile = false;

    /**
     * ConflictResolver default constructor initializes the tips action.
     **/
    public ConflictResolver()
    {
        // The tips listener is built once and passed to every conflict dialog this instance opens,
        // so it must exist before getGeneIdentifier runs.
        initializeTipsAction();
    }

    /**
     * Returns the gene number to use for the imported gene. inEnumberationType must be non-null,
     * since equals is called on it. If it matches none of the listed types, no identifier slot
     * receives inIdentifierValue, and the lookup uses only the name and description. Throws
     * InterruptedException when the user cancels the conflict dialog.
     */
    public int getGeneIdentifier(
            final String inFileName,
            final String inFileNameToolTipText,
            final String inGivenGeneName,
            final String inGivenGeneDescription,
            final IdentifierType inEnumberationType,
            final String inIdentifierValue)
            throws InterruptedException
    {
        /** The Biocarta identifier. **/
        String ksBiocartaIdentifier = "";

        /** The Boehringer-Mannheim identifier. **/
        String ksBoehringerMannheimIdentifier = "";

        /** The Entrez identifier. **/
        String ksEntrezIdentifier = "";

        /** The GenBank identifier. **/
        String ksGenBankIdentifier = "";

        /** The GeneCards identifier. **/
        String ksGeneCardsIdentifier = "";

        /** The KEGG identifier. **/
        String ksKEGGIdentifier = "";

        /** The MIPS identifier. **/
        String ksMIPSIdentifier = "";

        /** The PDB identifier. **/
        String ksPDBIdentifier = "";

        /** The PROSITE identifier. **/
        String ksPROSITEIdentifier = "";

        /** The PubMed identifier. **/
        String ksPubMedIdentifier = "";

        /** The UniGene identifier. **/
        String ksUniGeneIdentifier = "";

        /** The primary user-specified identifier. **/
        String ksPrimaryUserSpecifiedIdentifier = "";

        /** The secondary user-specified identifier. **/
        String ksSecondaryUserSpecifiedIdentifier = "";

        // Exactly one slot receives the value, the one named by the type, and every other
        // identifier keeps its initial value. The same thirteen locals are later passed to both
        // getGeneIdentifier and updateGene in the same order, so the two calls describe identical
        // data.
        if (inEnumberationType.equals(
                IdentifierType.e_kBiocartaPathwaysIdentifier))
        {
            ksBiocartaIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kBoehringerMannheimPathwaysIdentifier))
        {
            ksBoehringerMannheimIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kEntrezIdentifier))
        {
            ksEntrezIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kGenBankIdentifier))
        {
            ksGenBankIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kGeneCardsIdentifier))
        {
            ksGeneCardsIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kKEGGIdentifier))
        {
            ksKEGGIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kMIPSIdentifier))
        {
            ksMIPSIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kPDBIdentifier))
        {
            ksPDBIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kPROSITEIdentifier))
        {
            ksPROSITEIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kPubMedIdentifier))
        {
            ksPubMedIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kUniGeneIdentifier))
        {
            ksUniGeneIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kPrimaryUserSpecifiedIdentifier))
        {
            ksPrimaryUserSpecifiedIdentifier = inIdentifierValue;
        }
        else if (inEnumberationType.equals(
                IdentifierType.e_kSecondaryUserSpecifiedIdentifier))
        {
            ksSecondaryUserSpecifiedIdentifier = inIdentifierValue;
        }

        // Every path that returns normally overwrites this zero, either from the lookup or in the
        // conflict handling. The initial value exists only because the assignment inside try may
        // not run.
        int inGeneNumber = 0;

        final GeneManager kGeneManager
                            = CentralController.getGeneManager();

        try
        {
            // Either a gene number comes back directly, or GeneIdentityConflictException reports
            // the conflicting gene numbers. Only the first entry of that array is used below.
            inGeneNumber = kGeneManager.getGeneIdentifier(
                    inGivenGeneName,
                    inGivenGeneDescription,
                    ksBiocartaIdentifier,
                    ksBoehringerMannheimIdentifier,
                    ksEntrezIdentifier,
                    ksGenBankIdentifier,
                    ksGeneCardsIdentifier,
                    ksKEGGIdentifier,
                    ksMIPSIdentifier,
                    ksPDBIdentifier,
                    ksPROSITEIdentifier,
                    ksPubMedIdentifier,
                    ksUniGeneIdentifier,
                    ksPrimaryUserSpecifiedIdentifier,
                    ksSecondaryUserSpecifiedIdentifier);
        }
        catch (final GeneIdentityConflictException kException)
        {
            // grab the gene identifier that is conflicting with this user
            final int[] knConflictingGeneNumberArray
                    = kException.getConflictingGeneIdentifier();

            // notify the user that a conflict was found
            final int knGeneNumberOfConflictingGene
                    = knConflictingGeneNumberArray[0];

            // check whether the user has chosen a preferred source yet
            if ((m_bAlwaysTrustRepository == false)
                    && (m_bAlwaysTrustFile == false))
            {
                // create the dialog
                final ConflictResolutionDialog kConflictResolutionDialog
                        = new ConflictResolutionDialog(inEnumberationType,
                                knGeneNumberOfConflictingGene,
                                inFileName,
                                inFileNameToolTipText,
                                inGivenGeneName,
                                inGivenGeneDescription);

                // open the dialog
                final int knButtonIdentifier = Dialog.showCustomConfirmationDialog(
                        CentralController.getMainFrame(),
                        m_ksConflictResolutionTitle,
                        kConflictResolutionDialog,
                        UserVisibleStrings.g_ks_OKButtonTitle,
                        UserVisibleStrings.g_ks_CancelButtonTitle,
                        79,
                        m_tipsAction);

                // Cancel is checked before any flag or repository change, so nothing is altered
                // and the next conflict asks again. The thrown InterruptedException propagates out
                // of this method to the caller.
                if (knButtonIdentifier
                        == Dialog.m_knCancelResult)
                {
                    throw new InterruptedException();
                }

                // get the batch process setting
                final int knBatchSetting
                        = kConflictResolutionDialog.getBatchProcessValue();
                // Worked example: ticking the check box with the data-file radio selected yields
                // 1, which only sets m_bAlwaysTrustFile here. The repository update for this
                // conflict then happens in the trust-file branch after the switch. Leaving the box
                // unticked with the repository radio selected yields 4, which just reuses the
                // stored gene's number.
                switch (knBatchSetting)
                {
                    case ConflictResolutionDialog.m_knBatchAndUseDataFile:
                    {
                        // From now on this instance skips the dialog for every conflict and always
                        // overwrites the repository gene with the file's data.
                        m_bAlwaysTrustFile = true;
                        break;
                    }
                    // Setting the repository flag here leaves the gene number unassigned inside
                    // the switch; the trust-repository branch after the switch assigns it.
                    case ConflictResolutionDialog.m_knBatchAndUseRepository:
                    {
                        // From now on this instance skips the dialog and keeps whatever the
                        // repository already holds for each conflicting gene.
                        m_bAlwaysTrustRepository = true;
                        break;
                    }
                    // This choice covers this conflict only; no flag is set, so the next conflict
                    // shows the dialog again.
                    case ConflictResolutionDialog.m_knUseDataFile:
                    {
                        // Overwrites the stored gene with the imported name, description and
                        // identifier values. The import then refers to the existing gene number,
                        // so it picks up the updated record.
                        kGeneManager.updateGene(
                                knGeneNumberOfConflictingGene,
                                inGivenGeneName,
                                inGivenGeneDescription,
                                ksBiocartaIdentifier,
                                ksBoehringerMannheimIdentifier,
                                ksEntrezIdentifier,
                                ksGenBankIdentifier,
                                ksGeneCardsIdentifier,
                                ksKEGGIdentifier,
                                ksMIPSIdentifier,
                                ksPDBIdentifier,
                                ksPROSITEIdentifier,
                                ksPubMedIdentifier,
                                ksUniGeneIdentifier,
                                ksPrimaryUserSpecifiedIdentifier,
                                ksSecondaryUserSpecifiedIdentifier);

                        // set the gene number we'll return
                        inGeneNumber = knGeneNumberOfConflictingGene;
                        break;
                    }
                    // The repository record stays as it is and the file's differing data for this
                    // gene is dropped. Only the existing number is reused.
                    case ConflictResolutionDialog.m_knUseRepository:
                    {
                        // set the gene number we'll return
                        inGeneNumber = knGeneNumberOfConflictingGene;
                        break;
                    }
                    // getBatchProcessValue as written yields only the four values handled above,
                    // so this branch runs only if that method returns something new.
                    default:
                    {
                        // The unexpected value is logged before aborting, so the cause can be
                        // found even though the caller sees only an interruption.
                        CentralController.logMessage(new StringBuffer(
                                "Could not handle batch processing: ")
                                    .append(knBatchSetting)
                                    .toString());
                        // Treated like Cancel: the import stops and no flag or repository data has
                        // been changed.
                        throw new InterruptedException();
                    }
                }
            }

            // were we told to trust the repository?
            if (m_bAlwaysTrustRepository == true)
            {
                // set the gene number we're going to use on our import file
                inGeneNumber = knGeneNumberOfConflictingGene;
            }
            // were we told to trust the file we are importing from?
            else if (m_bAlwaysTrustFile == true)
            {
                // update the genes repository becuase that is where it
                // will be referenced from...
                kGeneManager.updateGene(knGeneNumberOfConflictingGene,
                        inGivenGeneName,
                        inGivenGeneDescription,
                        ksBiocartaIdentifier,
                        ksBoehringerMannheimIdentifier,
                        ksEntrezIdentifier,
                        ksGenBankIdentifier,
                        ksGeneCardsIdentifier,
                        ksKEGGIdentifier,
                        ksMIPSIdentifier,
                        ksPDBIdentifier,
                        ksPROSITEIdentifier,
                        ksPubMedIdentifier,
                        ksUniGeneIdentifier,
                        ksPrimaryUserSpecifiedIdentifier,
                        ksSecondaryUserSpecifiedIdentifier);

                // set the gene number we'll return
                inGeneNumber = knGeneNumberOfConflictingGene;
            }
        }

        // The value returned is either the number from a conflict-free lookup or the conflicting
        // gene's number. After a conflict, the choice made only decides whether the repository was
        // overwritten first.
        return inGeneNumber;
    }

    /**
     * initialize the help action listener that gets fired off when
     * the user hits "help" on the dialog.
     **/
    private void initializeTipsAction()
    {
        // An anonymous listener is used so the help button of each conflict dialog opens the
        // conflict tips, without the dialog knowing their content.
        m_tipsAction
                = new ActionListener()
                {
                    // Runs each time the help button is pressed, so a separate tips window is
                    // created on every press.
                    public void actionPerformed(final ActionEvent inEventArgs)
                    {
                        // The tips message is shown as HTML content, so markup in the message
                        // string is rendered rather than shown as plain text.
                        final TipsDialog kTipsDialog =
                                new TipsDialog("text/html",
                                        m_ksConflictTipsTitle,
                                        m_ksConflictTipsMessage);

                        // show the help dialog
                        kTipsDialog.setVisible(true);
                    }
                };
    }
}
