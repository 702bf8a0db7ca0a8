package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.SortedSet;

import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.UserVisibleStrings.ExperimentNames;
import mmc.ui.parameters.profile_matching.Profile;

/**
 * The ActionListener that calculate the ProfileMatching.
 */
class ProfileMatchingActionListener
implements ActionListener, UserVisibleStrings.ProfileMatch, UserVisibleStrings.ExperimentNames
{
    /**
    * The Plot that this Listener refers to.
    */
    private final ColourMatrixPlot m_kPlot;
    /**
    * The Constructor.
    *
    * @param kPlot the EisenPlot.
    */
    public ProfileMatchingActionListener(final ColourMatrixPlot kPlot)
    {
        m_kPlot = kPlot;
    }
    /**
    * Do the calculations
    * @param e Ignored.
    */
    public void actionPerformed(ActionEvent e)
    {
        if (m_kPlot.getSelectedColumns().isEmpty())
            return;
        // An unsaved profile matching experiment is deleted before a new profile replaces it.
        if((m_kPlot instanceof ProfileMatchingColourMatrixPlot) 
           && (!((ProfileMatchingColourMatrixPlot)m_kPlot).isProfileSaved()))
        {
            //We must delete the profile matching experiment, since it has
            //not been saved.
            ((ProfileMatchingColourMatrixPlot)m_kPlot).
                deleteProfileMatchingExperimentFromRepository();
        }       
        
        // Create a fresh Profile object for the calc;
        Profile profile= new Profile(m_kPlot);
        profile.setTableIdentifier(m_kPlot.getTableIdentifier());
        
        // With rows selected the match runs on samples, otherwise on genes.
        if(m_kPlot.getSelectedRowCount() > 0)
            profile.matchOnSamples();
        else
            profile.matchOnGenes();

        
        // The item count is the full row count of the table model, not the number of selected
        // rows.
        int nNumberOfSelectedItems = m_kPlot.getTableModel().
            getRowCount();
           
        profile.setNumberOfProfileItems(nNumberOfSelectedItems);

        // Compute the profile vector.
        final SortedSet ssColumns = m_kPlot.getSelectedColumns();
        StringBuffer kSB = new StringBuffer(ExperimentNames.m_ksProfileExperimentNameTitle);
        
        // A single column names the profile after its table column; several columns
        // use the average label.
        if (ssColumns.size() == 1) {
            Integer gene = (Integer) ssColumns.first();
            // Convert the selected view column to the underlying table column.
            int nNewColIndex = m_kPlot.getColumnMapping( gene.intValue() );
            kSB.append(" {");
            kSB.append(m_kPlot.getTableModel().getColumnName(nNewColIndex));
            kSB.append("}");
            profile.setGeneName(kSB.toString());            
        } else
        {
            kSB.append(" {");
            kSB.append(ExperimentNames.m_ksAverageShortForm);
            kSB.append("}");
            profile.setGeneName(kSB.toString());
        }
        
        final int nNumberOfRowsInCurrentDataSourceArray 
            = m_kPlot.getTableModel().getRowCount();
        final int nNumberOfColumnsBeingUsed = ssColumns.size();
        for (int iRow = 0; iRow != nNumberOfRowsInCurrentDataSourceArray; iRow++)
        {
            // Calculate the profile element as the average over the selected columns.
            double value = 0.0;
            for (Iterator it = ssColumns.iterator(); it.hasNext();)
            {
                final int iCol = ((Integer) it.next()).intValue(); 
                // Convert the selected view column to the underlying table column.
                final int nNewColIndex = m_kPlot.getColumnMapping(iCol);
                // Every used cell must hold a Number; any other value throws ClassCastException.
                value += ((Number) m_kPlot.getTableModel().getValueAt(iRow, nNewColIndex)).doubleValue();
            }
            // At least one column is selected, so this is the mean: cells holding 2.0 and 4.0 give 3.0.
            value /= nNumberOfColumnsBeingUsed;
            profile.setTarget(iRow, value);
        }
        profile.setCompletionHandler(new ProfileMatchingCompletionActionListener(m_kPlot));
        CentralController.addProfileMatchingExperiment(profile);
    }
    
}
