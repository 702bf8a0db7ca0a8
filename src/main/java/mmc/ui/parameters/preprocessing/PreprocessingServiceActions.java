package mmc.ui.parameters.preprocessing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import mmc.cdl.Type;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.util.TipsDialog;

/**
 * Opens a tips dialog whose title and HTML text depend on the experiment type given at
 * construction.
 */
public class PreprocessingServiceActions implements ActionListener {
 
  ExperimentType m_experimentType;
  ImageIcon m_icon;
  
  public PreprocessingServiceActions(ExperimentType p_experimentType, ImageIcon p_icon){
    m_experimentType = p_experimentType;
    m_icon = p_icon;
    
  }
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent p_actionEvent) {
  
    //Create a new JFrame and set the appropriate icon for it //
    JFrame guiparent = new JFrame();
    // m_icon must not be null. The new frame serves only as the dialog's owner and carries the
    // icon.
    guiparent.setIconImage(m_icon.getImage());
    // These defaults are shown when the experiment type matches none of the branches below.
    String TitleString = "Unknown source tips";
    String message = "Empty message";
    
    // m_experimentType must not be null, because equals is called on it.
    if (m_experimentType.equals(ExperimentType.e_kMissingValueEstimation)) {
    	TitleString = "Estimate Missing Values Tips";
    	message = TipText.m_kMissingValueEstimation;
    } else if (m_experimentType.equals(ExperimentType.e_kValueRemoval)) {
    	TitleString = "Remove Values Tips";
    	message = TipText.m_kValueRemoval;
    } else if (m_experimentType.equals(ExperimentType.e_kAnova))  {
    	TitleString = "ANOVA Tips";
    	message = TipText.m_kAnova;
    } else if (m_experimentType.equals(ExperimentType.e_kFiltering)){
      TitleString = "Filtering Tips";
        
      // Choose one of two tips depending on the target //
      if (CentralController.getNavigator().getTypeOfCurrentlySelectedTable() == Type.e_kTable) {
    	message = TipText.m_kCompleteTableFiltering;
      } else {
        // Any selected table type other than Type.e_kTable gets the incomplete-table tip.
        message = TipText.m_kIncompleteTableFiltering;
      }  
    }
    // Launch the tips dialog with the message that was chosen depending on the type of experiment //
    TipsDialog td = new TipsDialog("text/html", message,TitleString,
        guiparent);
    td.setVisible(true);  

  }

}
