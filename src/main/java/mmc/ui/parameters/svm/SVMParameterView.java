/*
 * Builds a Swing panel for editing SVM settings: an epsilon spinner, a shrinking-heuristic check
 * box, and two combos for SVM type and kernel type, each sitting above a sub-panel of label and
 * spinner rows. An inner listener turns each combo choice into a bit mask. updateSVMPanel or
 * updateKernelPanel then rebuilds the matching sub-panel with one row per recognised set bit.
 * setParameterModel must run first: it registers the view on the model and calls updateDisplay,
 * which copies the model's types and values into the widgets and throws if no model is set.
 * setEditable enables or disables the check box, both combos and every spinner together, then
 * refreshes from the model.
 */
package mmc.ui.parameters.svm;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.util.NumericSpinBox;

/**
 *  GUI Class for providing parameters specific to a SVM experiment.
 */

public class SVMParameterView
      extends ParameterView 
   implements ActionListener {
   //- Data Members ---------------------------------------------
   //- private members
   private SVMParameterModel m_model; 
   /**
    * Holds the epsilon row, the check box row and the two type panels; the rebuild methods
    * revalidate it because a sub-panel changing size changes this panel's layout.
    */
   private javax.swing.JPanel m_MainPanel;
   /**
    * Sub-panel rebuilt by updateSVMPanel; its rows follow the selected SVM type.
    */
   private javax.swing.JPanel m_SVMTypePanel;
   /**
    * Sub-panel rebuilt by updateKernelPanel; it is empty for a linear kernel.
    */
   private javax.swing.JPanel m_KernelTypePanel; 
   private javax.swing.JCheckBox m_ShrinkingHeuristicCheckBox =  new javax.swing.JCheckBox("Use Shrinking Heuristic");
   private javax.swing.JComboBox m_SVMTypeCombo;
   private javax.swing.JComboBox m_KernelTypeCombo;

   /**
    * The same spinner instances are re-added on every rebuild, so a value entered in a spinner
    * survives switching a type away and back.
    */
   private NumericSpinBox m_degreeSpinBox = new NumericSpinBox(1);
   private NumericSpinBox m_coefficientSpinBox = new NumericSpinBox(1);
   private NumericSpinBox m_gammaSpinBox = new NumericSpinBox(1);
   private NumericSpinBox m_NRWeightSpinBox = new NumericSpinBox(1);
   private NumericSpinBox m_CSpinBox = new NumericSpinBox(1);
   private NumericSpinBox m_PSpinBox = new NumericSpinBox(2);
   private NumericSpinBox m_NUSpinBox = new NumericSpinBox(2);
   private NumericSpinBox m_EpsilonSpinBox = new NumericSpinBox(1);


   /**
    * Fixed labels shared across rebuilds; each is added only next to its spinner, when its mask
    * bit is set.
    */
   private final javax.swing.JLabel m_kPLabel = new javax.swing.JLabel("P");
   private final javax.swing.JLabel m_kCLabel = new javax.swing.JLabel("C");
   private final javax.swing.JLabel m_kNULabel = new javax.swing.JLabel("NU");
   private final javax.swing.JLabel m_kCoefficientLabel = new javax.swing.JLabel("Coefficient");
   private final javax.swing.JLabel m_kDegreeLabel = new javax.swing.JLabel("Degree");
   private final javax.swing.JLabel m_kGammaLabel = new javax.swing.JLabel("Gamma");

   private javax.swing.JPanel m_SVMCardPanel;
   
   /**
    * Bits tested by updateKernelPanel; each set bit adds one label and spinner row, in the order
    * coefficient, degree, gamma.
    */
   private static final int KERNEL_DEGREE_MASK = 1;
   private static final int KERNEL_GAMMA_MASK  = 2;
   private static final int KERNEL_COEFFICIENT_MASK = 4;

   /**
    * Bits for the SVM sub-panel; updateSVMPanel acts only on the P, C and NU bits, in that order,
    * so the other three bits add no rows.
    */
   private static final int SVM_P_MASK          = 1;
   private static final int SVM_C_MASK          = 2;
   private static final int SVM_NR_WEIGHT_MASK  = 4;
   private static final int SVM_WEIGHT_LABEL_MASK = 8;
   private static final int SVM_WEIGHT_MASK     = 16;
   private static final int SVM_NU_MASK         = 32;

   /**
    * Masks per SVM type: C SVC is 2 (C only), NU SVC and One Class are both 32 (NU only), Epsilon
    * SVR is 1|2 = 3 (P then C), NU SVR is 32|2 = 34 (C then NU). None is zero, which the SVM
    * listener relies on to tell a matched choice from an unmatched one.
    */
   private final int m_knC_SVC          = 2;
   private final int m_knNU_SVC         = SVM_NU_MASK;
   private final int m_knOneClass       = 32;
   private final int m_knEpsilon_SVR    = SVM_P_MASK | m_knC_SVC;
   private final int m_knNU_SVR         = SVM_NU_MASK | m_knC_SVC;

   /**
    * Kernel masks: linear 0 shows no rows, polynomial 4|2|1 = 7 shows coefficient, degree and
    * gamma, RBF 2 shows gamma only, sigmoid 4|2 = 6 shows coefficient then gamma.
    */
   private final int m_knLinear         = 0;
   private final int m_knPolynomial     = KERNEL_COEFFICIENT_MASK | KERNEL_GAMMA_MASK | KERNEL_DEGREE_MASK;
   private final int m_knRBF            = KERNEL_GAMMA_MASK;
   private final int m_knSigmoid        = KERNEL_COEFFICIENT_MASK | KERNEL_GAMMA_MASK;


   /**
    * Starts true to match the widgets' default enabled state, so setEditable only does work when
    * the value actually changes.
    */
   private boolean m_bEditable = true;
                                  
   /** Creates a new instance of SVMParameterView */
   public SVMParameterView() {
      super();
      
      // All widgets are built here, so they exist before any model is set or setEditable is
      // called.
      initializeDisplay();
   }
   
   /**
    * The combos are wired to SVMActionListener and KernelActionListener, not to this method.
    */
   public void actionPerformed(ActionEvent evt) {

   }//actionPerformed
   
   private void commitSVMType(int _iMask) {
   }
   
   public ParameterModel getParameterModel() {
      return null;
   }
   
   //- Initialize member data
   private void initializeDisplay() {
      //- assemble graphical components
      m_MainPanel = new javax.swing.JPanel();

      // One preferred size for all eight spinners keeps the spinner column a uniform width.
      Dimension spinnerPreferredSize = new java.awt.Dimension(60, 21);
      
      m_CSpinBox.setPreferredSize(spinnerPreferredSize);
      m_NRWeightSpinBox.setPreferredSize(spinnerPreferredSize);
      m_NUSpinBox.setPreferredSize(spinnerPreferredSize);
      m_PSpinBox.setPreferredSize(spinnerPreferredSize);
      m_coefficientSpinBox.setPreferredSize(spinnerPreferredSize);
      m_gammaSpinBox.setPreferredSize(spinnerPreferredSize);
      m_degreeSpinBox.setPreferredSize(spinnerPreferredSize);
      m_EpsilonSpinBox.setPreferredSize(spinnerPreferredSize);


      GridBagLayout gridbag = new GridBagLayout(); 
      GridBagConstraints c = new GridBagConstraints(); 
      
      m_MainPanel.setLayout(gridbag); 
      
      int iCol = 0;
      int iRow = 0;
      // Epsilon row: label in column 0, spinner in column 1. Later rows reuse c, so any property
      // set here must be reset where a later row needs a different value.
      c.weightx = .6;
      c.weighty = 1.0;
      c.insets = new java.awt.Insets(0, 5, 5, 5);
      c.fill = GridBagConstraints.NONE;
      c.gridx = iCol;
      c.gridy = iRow;
      javax.swing.JLabel epsilonLabel = new javax.swing.JLabel("Epsilon");
      gridbag.setConstraints(epsilonLabel, c);
      m_MainPanel.add(epsilonLabel);
      iCol += 1;
      c.gridx = iCol;
      gridbag.setConstraints(m_EpsilonSpinBox, c);
      m_MainPanel.add(m_EpsilonSpinBox);

      
      c.weightx = 1.0;

      iCol = 0;
      c.gridx = iCol;
      iRow += 1;
      c.gridy = iRow;
      // Spanning both columns puts the check box under the label and spinner; the WEST anchor
      // lines it up with the label.
      c.gridwidth = 2;
      c.anchor = GridBagConstraints.WEST;
      gridbag.setConstraints(m_ShrinkingHeuristicCheckBox, c);
      m_MainPanel.add(m_ShrinkingHeuristicCheckBox);


      // Reset because c is shared; otherwise the WEST anchor would carry over to the type panels.
      c.anchor = GridBagConstraints.CENTER;

      iCol = 0;
      c.gridx = iCol;
      iRow += 1;
      c.gridy = iRow;
      // Back to one column so the SVM and kernel panels sit side by side in row 2, rather than the
      // first one spanning both columns.
      c.gridwidth = 1;

      JPanel SVMTypePanel =  new JPanel(new java.awt.BorderLayout());
      
      m_SVMTypeCombo = new javax.swing.JComboBox(
                                             new String [] {"C SVC", 
                                                            "NU SVC",
                                                            "One Class",
                                                            "Epsilon SVR",
                                                            "NU SVR"
                                                           }
                                             );
      // The listener maps the chosen name to an SVM mask and rebuilds the sub-panel below the
      // combo.
      m_SVMTypeCombo.addActionListener(new SVMActionListener());

      JPanel SVMTypeComboPanel =  new JPanel();
      SVMTypeComboPanel.add(m_SVMTypeCombo);
      SVMTypePanel.add(SVMTypeComboPanel, java.awt.BorderLayout.NORTH);

      // Must be created before updateSVMPanel, which calls removeAll on it.
      m_SVMTypePanel =  new JPanel(new GridBagLayout());

      // start with every SVM parameter shown
      updateSVMPanel(SVM_P_MASK | SVM_C_MASK | SVM_NR_WEIGHT_MASK | SVM_WEIGHT_LABEL_MASK | SVM_WEIGHT_MASK | SVM_NU_MASK);
      SVMTypePanel.add(m_SVMTypePanel, java.awt.BorderLayout.CENTER);


      JPanel KernelTypePanel =  new JPanel(new java.awt.BorderLayout());
      
      m_KernelTypeCombo = new javax.swing.JComboBox(
                                        new String [] {"Linear", 
                                                            "Polynomial",
                                                            "Radial Based Function",
                                                            "Sigmoid"
                                                           }
                                             );

      
      // The listener maps the chosen name to a kernel mask and rebuilds the kernel sub-panel.
      m_KernelTypeCombo.addActionListener(new KernelActionListener());

      JPanel KernelTypeComboPanel =  new JPanel();
      KernelTypeComboPanel.add(m_KernelTypeCombo);
      KernelTypePanel.add(KernelTypeComboPanel, java.awt.BorderLayout.NORTH);


      m_KernelTypePanel =  new JPanel(new GridBagLayout());

      // Starts with just the gamma row until a kernel is chosen or updateDisplay selects one.
      updateKernelPanel(KERNEL_GAMMA_MASK);

      KernelTypePanel.add(m_KernelTypePanel, java.awt.BorderLayout.CENTER);

      // NORTH keeps the two panels top-aligned when their row counts differ, for example three
      // kernel rows beside one SVM row.
      c.anchor = GridBagConstraints.NORTH;
      gridbag.setConstraints(SVMTypePanel, c);
      m_MainPanel.add(SVMTypePanel);
      iCol += 1;
      c.gridx = iCol;
      gridbag.setConstraints(KernelTypePanel, c);
      m_MainPanel.add(KernelTypePanel);
      
      
      this.add(m_MainPanel);
      
   }
   
   /**
    * Pushes the model into the widgets. Selecting a combo item makes the combo notify its action
    * listeners, so both sub-panels are rebuilt to the model's types. A type matching none of the
    * constants leaves its combo unchanged.
    */
   protected void updateDisplay() {
      if( m_model == null ) {
         throw new IllegalStateException("SVMParameterView.updateDisplay() - The model must be set before the display can be updated.");
      }
      SVMParameters svmType = m_model.getSVMType();
      if (svmType.equals(SVMParameters.e_kC_SVC)) {
         m_SVMTypeCombo.setSelectedItem("C SVC");
      } else if (svmType.equals(SVMParameters.e_kNU_SVC)) {
         m_SVMTypeCombo.setSelectedItem("NU SVC");
      } else if (svmType.equals(SVMParameters.e_kOne_Class)) {
         m_SVMTypeCombo.setSelectedItem("One Class");
      } else if (svmType.equals(SVMParameters.e_kEpsilon_SVR)) {
         m_SVMTypeCombo.setSelectedItem("Epsilon SVR");
      } else if (svmType.equals(SVMParameters.e_kNU_SVR)) {
         m_SVMTypeCombo.setSelectedItem("NU SVR");
      }

      SVMParameters kernelType = m_model.getKernelType();
      if (kernelType.equals(SVMParameters.e_kLinear)) {
         m_KernelTypeCombo.setSelectedItem("Linear");      
      } else if (kernelType.equals(SVMParameters.e_kPolynomial)) {
         m_KernelTypeCombo.setSelectedItem("Polynomial");
      } else if (kernelType.equals(SVMParameters.e_kRBF)) {
         m_KernelTypeCombo.setSelectedItem("Radial Based Function");
      } else if (kernelType.equals(SVMParameters.e_kSigmoid)) {
         m_KernelTypeCombo.setSelectedItem("Sigmoid");
      }

      // C, degree and coefficient are set as ints; P, NU, gamma and epsilon are set as doubles.
      m_PSpinBox.setDoubleValue(m_model.getP());
      m_CSpinBox.setIntValue(m_model.getC());
      m_NUSpinBox.setDoubleValue(m_model.getNu());
      m_degreeSpinBox.setIntValue(m_model.getDegree());
      m_coefficientSpinBox.setIntValue(m_model.getCoefficient());
      m_gammaSpinBox.setDoubleValue(m_model.getGamma());
      m_ShrinkingHeuristicCheckBox.setSelected(m_model.getUseShrinkingHeuristics());
      m_EpsilonSpinBox.setDoubleValue(m_model.getEpsilon());


   }
   
   /**
    * Rebuilds the kernel sub-panel from a mask. For example, 6 (sigmoid) puts coefficient in row 0
    * and gamma in row 1, while 0 leaves the panel empty.
    */
   private void updateKernelPanel(int iKernelTypeSetting) {
      // A fresh layout on each call drops constraints for components removed below; it is
      // installed only after all rows are added.
      GridBagLayout gridbag = new GridBagLayout(); 

      // Clears the previous rows first, since the same label and spinner objects may be re-added
      // below.
      m_KernelTypePanel.removeAll();

      GridBagConstraints c = new GridBagConstraints(); 
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.NORTH;

      c.insets = new java.awt.Insets(0, 5, 5, 5);

      int iCol = 0;
      int iRow = 0;
      c.gridx = iCol;
      c.gridy = iRow;
      c.weightx = 1.0;
      c.weighty = 1.0;

      
      // Each shown row puts the label in column 0 and the spinner in column 1, then moves to
      // column 0 of the next row, so hidden parameters leave no gaps.
      if ((KERNEL_COEFFICIENT_MASK & iKernelTypeSetting) == 4) {
         /* Coefficient label */
         gridbag.setConstraints(m_kCoefficientLabel, c);
         m_KernelTypePanel.add(m_kCoefficientLabel);
         /* Coefficient spinner */
         iCol += 1;
         c.gridx = iCol;
         gridbag.setConstraints(m_coefficientSpinBox, c);
         m_KernelTypePanel.add( m_coefficientSpinBox);

         iCol = 0;
         c.gridx = iCol;
         iRow += 1;
         c.gridy = iRow;
      }

      if ((KERNEL_DEGREE_MASK & iKernelTypeSetting) == 1) {
         /* Degree label */
         gridbag.setConstraints(m_kDegreeLabel, c);
         m_KernelTypePanel.add(m_kDegreeLabel);
         /* Degree spinner */
         iCol += 1;
         c.gridx = iCol;
         gridbag.setConstraints(m_degreeSpinBox, c);
         m_KernelTypePanel.add( m_degreeSpinBox);

         iCol = 0;
         c.gridx = iCol;
         iRow += 1;
         c.gridy = iRow;
         
      }

      
      if ((KERNEL_GAMMA_MASK & iKernelTypeSetting) == 2) {

         /* K gamma label */
         gridbag.setConstraints(m_kGammaLabel, c);
         m_KernelTypePanel.add(m_kGammaLabel);
         /* Gamma spinner */
         iCol += 1;
         c.gridx = iCol;
         gridbag.setConstraints(m_gammaSpinBox, c);
         m_KernelTypePanel.add( m_gammaSpinBox);
         
         iCol = 0;
         c.gridx = iCol;
         iRow += 1;
         c.gridy = iRow;
        
      }
       
      m_KernelTypePanel.setLayout(gridbag);

      // The sub-panel's preferred size changes with its row count, so both it and the main panel
      // are laid out and repainted again.
      m_KernelTypePanel.invalidate();
      m_KernelTypePanel.revalidate();
      m_KernelTypePanel.repaint();

      m_MainPanel.invalidate();
      m_MainPanel.revalidate();
      m_MainPanel.repaint();
   }

   
   /**
    * Uses the same row-building scheme as updateKernelPanel for the P, C and NU bits. For example,
    * 34 (NU SVR) shows C in row 0 and NU in row 1, and the initial all-bits mask shows P, C and
    * NU.
    */
   private void updateSVMPanel(int iSVMType) {
      GridBagLayout gridbag = new GridBagLayout(); 

      m_SVMTypePanel.removeAll();

      GridBagConstraints c = new GridBagConstraints(); 
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.NORTH;

      c.insets = new java.awt.Insets(0, 5, 5, 5);

      int iCol = 0;
      int iRow = 0;
      c.gridx = iCol;
      c.gridy = iRow;
      c.weightx = 1.0;
      c.weighty = 1.0;

      if ((SVM_P_MASK & iSVMType) == 1) {
         /* P label */
         gridbag.setConstraints(m_kPLabel, c);
         m_SVMTypePanel.add(m_kPLabel);
         /* P spinner */
         iCol += 1;
         c.gridx = iCol;
         gridbag.setConstraints(m_PSpinBox, c);
         m_SVMTypePanel.add( m_PSpinBox);

         iCol = 0;
         c.gridx = iCol;
         iRow += 1;
         c.gridy = iRow;

      }
      if ((SVM_C_MASK & iSVMType) == 2) {

         /* K C label */
         gridbag.setConstraints(m_kCLabel, c);
         m_SVMTypePanel.add(m_kCLabel);
         /* C spinner */
         iCol += 1;
         c.gridx = iCol;
         gridbag.setConstraints(m_CSpinBox, c);
         m_SVMTypePanel.add( m_CSpinBox);

         iCol = 0;
         c.gridx = iCol;
         iRow += 1;
         c.gridy = iRow;

      }
      if ((SVM_NU_MASK & iSVMType) == 32) {

         /* K NU label */
         gridbag.setConstraints(m_kNULabel, c);
         m_SVMTypePanel.add( m_kNULabel);
         /* NU spinner */
         iCol += 1;
         c.gridx = iCol;
         gridbag.setConstraints(m_NUSpinBox, c);
         m_SVMTypePanel.add( m_NUSpinBox);
         
         iCol = 0;
         c.gridx = iCol;
         iRow += 1;
         c.gridy = iRow;
         
      }
       
      m_SVMTypePanel.setLayout(gridbag);

      m_SVMTypePanel.invalidate();
      m_SVMTypePanel.revalidate();
      m_SVMTypePanel.repaint();

      m_MainPanel.invalidate();
      m_MainPanel.revalidate();
      m_MainPanel.repaint();

   }


   public boolean isEditable() {
      return m_bEditable;
   }

   /**
    * Acts only on a change, enabling or disabling the check box, both combos and all eight
    * spinners. It then calls updateDisplay, so changing the value before setParameterModel throws
    * IllegalStateException.
    */
   public final void setEditable(boolean bEditable) {
      if( m_bEditable != bEditable ) {
         m_bEditable = bEditable;
         m_ShrinkingHeuristicCheckBox.setEnabled(bEditable);
         m_SVMTypeCombo.setEnabled(bEditable);
         m_KernelTypeCombo.setEnabled(bEditable);
         m_degreeSpinBox.setEnabled(bEditable);
         m_coefficientSpinBox.setEnabled(bEditable);
         m_gammaSpinBox.setEnabled(bEditable);
         m_NRWeightSpinBox.setEnabled(bEditable);
         m_CSpinBox.setEnabled(bEditable);
         m_PSpinBox.setEnabled(bEditable);
         m_NUSpinBox.setEnabled(bEditable);
         m_EpsilonSpinBox.setEnabled(bEditable);
         updateDisplay();
      }
   }


   /**
    * Rejects null or a non-SVM model. Unhooks the view from any previous model so only the current
    * model's changes reach it, then hooks it to the new model and fills the widgets from it.
    */
   public void setParameterModel(ParameterModel model) {
      if( model == null ) {
         throw new IllegalArgumentException("SVMParameterView.setParameterModel() - Model parameter is null.");
      }
      if( !(model instanceof SVMParameterModel) ) {
         throw new IllegalArgumentException("SVMParameterView.setParameterModel() - This view requires a SVM specific parameter model.");
      }
      
      if( m_model != null ) {
         m_model.removePropertyChangeListener(this);
      }
      
      m_model = (SVMParameterModel)model;
      m_model.addPropertyChangeListener(this);

      updateDisplay();
   }
   
   /**
    * Maps the selected name to its mask; for example, Epsilon SVR gives 3, shows the P and C rows,
    * and passes 3 to commitSVMType. A name matching none of the five types gives 0 and changes
    * nothing.
    */
   private class SVMActionListener implements ActionListener {
      public void actionPerformed(ActionEvent event) {
         int iNewSVMType;

         String strNewSVMType = (String) m_SVMTypeCombo.getSelectedItem();
         if ("C SVC".equals(strNewSVMType)) {
            iNewSVMType = m_knC_SVC;
         } else if ("NU SVC".equals(strNewSVMType)) {
            iNewSVMType = m_knNU_SVC;
         } else if ("One Class".equals(strNewSVMType)) {
            iNewSVMType = m_knOneClass;
         } else if ("Epsilon SVR".equals(strNewSVMType)) {
            iNewSVMType = m_knEpsilon_SVR;
         } else if ("NU SVR".equals(strNewSVMType)) {
            iNewSVMType = m_knNU_SVR;
         } else {
            iNewSVMType = 0;
         }

         if( iNewSVMType != 0 ) {
            updateSVMPanel(iNewSVMType);
            commitSVMType(iNewSVMType);
         }
      }
    }

   /**
    * Maps the selected kernel name to its mask and rebuilds the kernel sub-panel; an unmatched
    * name falls back to the linear mask.
    */
   private class KernelActionListener implements ActionListener {
      public void actionPerformed(ActionEvent event) {
        int iNewKernelType;

        String strNewKernelType = (String) m_KernelTypeCombo.getSelectedItem();
        if ("Linear".equals(strNewKernelType)) {
           iNewKernelType = m_knLinear;
        } else if ("Polynomial".equals(strNewKernelType)) {
           iNewKernelType = m_knPolynomial;
        } else if ("Radial Based Function".equals(strNewKernelType)) {
           iNewKernelType = m_knRBF;
        } else if ("Sigmoid".equals(strNewKernelType)) {
           iNewKernelType = m_knSigmoid;
        } else {
           iNewKernelType = m_knLinear;
        }

        // a linear kernel has no parameters, so its empty mask clears the panel
        updateKernelPanel(iNewKernelType);
      }
    }
}
