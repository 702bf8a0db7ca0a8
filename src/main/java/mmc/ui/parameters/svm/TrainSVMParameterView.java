package mmc.ui.parameters.svm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.util.NumericSpinBox;

public class TrainSVMParameterView extends ParameterView implements ActionListener
{
	private TrainSVMParameterModel 	m_model;
	private JPanel							m_MainPanel;
	private JPanel							m_SVMTypePanel;
	private JPanel							m_KernelTypePanel;
	private JCheckBox						m_ShrinkingHeuristicCheckBox	= new JCheckBox("Use Shrinking Heuristic");
	private JComboBox<String>				m_SVMTypeCombo;
	private JComboBox<String>				m_KernelTypeCombo;
	private NumericSpinBox					m_degreeSpinBox					= new NumericSpinBox(1);
	private NumericSpinBox					m_coefficientSpinBox			= new NumericSpinBox(1);
	private NumericSpinBox					m_gammaSpinBox					= new NumericSpinBox(1);
	private NumericSpinBox					m_NRWeightSpinBox				= new NumericSpinBox(1);
	private NumericSpinBox					m_CSpinBox						= new NumericSpinBox(1);
	private NumericSpinBox					m_PSpinBox						= new NumericSpinBox(2);
	private NumericSpinBox					m_NUSpinBox						= new NumericSpinBox(2);
	private NumericSpinBox					m_EpsilonSpinBox				= new NumericSpinBox(1);
	private final JLabel					m_kPLabel						= new JLabel("P");
	private final JLabel					m_kCLabel						= new JLabel("C");
	private final JLabel					m_kNULabel						= new JLabel("NU");
	private final JLabel					m_kCoefficientLabel				= new JLabel("Coefficient");
	private final JLabel					m_kDegreeLabel					= new JLabel("Degree");
	private final JLabel					m_kGammaLabel					= new JLabel("Gamma");
	
	private JPanel							m_SVMCardPanel;
	
	/**
	 * Each mask is a single bit so that masks can be combined with | and tested with &. The kernel
	 * and SVM masks reuse the same bit values (0x01 is both degree and P), so a mask from one
	 * family must never be passed to the other panel's update method.
	 */
	private static final int				KERNEL_DEGREE_MASK			= 0x01;
	private static final int                KERNEL_GAMMA_MASK			= 0x02;
	private static final int                KERNEL_COEFFICIENT_MASK		= 0x04;
	
	private static final int				SVM_P_MASK					= 0x01;
	private static final int				SVM_C_MASK					= 0x02;
	private static final int				SVM_NR_WEIGHT_MASK			= 0x04;
	private static final int				SVM_WEIGHT_LABEL_MASK		= 0x08;
	private static final int				SVM_WEIGHT_MASK				= 0x10;
	private static final int				SVM_NU_MASK					= 0x20;
	
	// Masks of the controls shown for each SVM type.
	private final int						m_knC_SVC					= SVM_C_MASK;
	private final int						m_knNU_SVC					= SVM_NU_MASK;
	private final int						m_knOneClass				= SVM_NU_MASK;
	/**
	 * Epsilon SVR shows P and C: 0x01 | 0x02 = 0x03.
	 */
	private final int						m_knEpsilon_SVR				= SVM_P_MASK | SVM_C_MASK;
	/**
	 * NU SVR shows NU and C: 0x20 | 0x02 = 0x22.
	 */
	private final int						m_knNU_SVR					= SVM_NU_MASK | SVM_C_MASK;
	
	// Masks of the controls shown for each kernel type.
	private final int						m_knLinear					= 0;
	/**
	 * Polynomial shows all three kernel controls: 0x01 | 0x04 | 0x02 = 0x07.
	 */
	private final int						m_knPolynomial				= KERNEL_DEGREE_MASK | KERNEL_COEFFICIENT_MASK | KERNEL_GAMMA_MASK;
	private final int						m_knRBF						= KERNEL_GAMMA_MASK;
	/**
	 * Sigmoid shows gamma and coefficient: 0x02 | 0x04 = 0x06.
	 */
	private final int						m_knSigmoid					= KERNEL_GAMMA_MASK | KERNEL_COEFFICIENT_MASK;

	private boolean							m_bEditable	= true;
	
	/**
	 * No model is set here; updateDisplay() and setEditable() with a changed value throw
	 * IllegalStateException until setParameterModel() has been called.
	 */
	public TrainSVMParameterView()
	{
		initializeDisplay();
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		
		// Identity comparison routes every spin box and the shrinking check box through this one
		// listener; the two combo boxes have their own listeners, so their events never reach
		// these branches.
		if (source == m_ShrinkingHeuristicCheckBox)
		{
			commitShrinkingHeuristic();
		}
		else if (source == m_CSpinBox)
		{
			commitCValue();
		}
		else if (source == m_EpsilonSpinBox)
		{
			commitEpsilonValue();			
		}
		else if (source == m_NRWeightSpinBox)
		{
			commitNRWeightValue();
		}
		else if (source == m_NUSpinBox)
		{
			commitNUValue();			
		}
		else if (source == m_PSpinBox)
		{
			commitPValue();			
		}
		else if (source == m_coefficientSpinBox)
		{
			commitCoefficientValue();
		}
		else if (source == m_degreeSpinBox)
		{
			commitDegreeValue();			
		}
		else if (source == m_gammaSpinBox)
		{
			commitGammaValue();
		}
	}
	
	/**
	 * Commits the SVM type selected by the user to the parameter model.  If the user attempts 
	 * to set an invalid parameter value, this will revert back to the last known valid value.
	 */
	private void commitSVMType()
	{
		String strType = (String) m_SVMTypeCombo.getSelectedItem();
		
		try
		{
			if ("C SVC".equals(strType))
			{
				m_model.setSVMType(SVMParameters.e_kC_SVC);
			}
			else if ("NU SVC".equals(strType))
			{
				m_model.setSVMType(SVMParameters.e_kNU_SVC);
			}
			else if ("One Class".equals(strType))
			{
				m_model.setSVMType(SVMParameters.e_kOne_Class);
			}
			else if ("Epsilon SVR".equals(strType))
			{
				m_model.setSVMType(SVMParameters.e_kEpsilon_SVR);
			}
			else if ("NU SVR".equals(strType))
			{
				m_model.setSVMType(SVMParameters.e_kNU_SVR);
			}
		}
		catch (IllegalArgumentException iae)
		{
			updateDisplay();
		}
	}
	
	/**
	 * Commits the kernel type selected by the user to the parameter model.  If the user attempts 
	 * to set an invalid parameter value, this will revert back to the last known valid value.
	 */
	private void commitKernelType()
	{
		String strType = (String) m_KernelTypeCombo.getSelectedItem();
		
		try
		{
			if ("Linear".equals(strType))
			{
				m_model.setKernelType(SVMParameters.e_kLinear);
			}
			else if ("Polynomial".equals(strType))
			{
				m_model.setKernelType(SVMParameters.e_kPolynomial);
			}
			else if ("Radial Based Function".equals(strType))
			{
				m_model.setKernelType(SVMParameters.e_kRBF);
			}
			else if ("Sigmoid".equals(strType))
			{
				m_model.setKernelType(SVMParameters.e_kSigmoid);
			}
		}
		catch (IllegalArgumentException iae)
		{
			updateDisplay();
		}
	}
	
	/**
	 * Commits the taining parameter's C value to the parameter model.
	 */
	private void commitCValue()
	{
		// C, NR weight, coefficient and degree are committed as ints; P, NU, gamma and epsilon are
		// committed as doubles.
		int		nValue = m_CSpinBox.getIntValue();
		
		try
		{
			m_model.setC(nValue);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}

	/**
	 * Commits the taining parameter's Epsilon value to the parameter model.
	 */
	private void commitEpsilonValue()
	{
		double		dValue = m_EpsilonSpinBox.getDoubleValue();
		
		try
		{
			m_model.setEpsilon(dValue);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}
	
	/**
	 * Commits the taining parameter's NR weight value to the parameter model.
	 */
	private void commitNRWeightValue()
	{
		int		nValue = m_NRWeightSpinBox.getIntValue();
		
		try
		{
			m_model.setNRWeight(nValue);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}
	
	/**
	 * Commits the taining parameter's NU value to the parameter model.
	 */
	private void commitNUValue()
	{
		double		dValue = m_NUSpinBox.getDoubleValue();
		
		try
		{
			m_model.setNu(dValue);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}
	
	/**
	 * Commits the taining parameter's P value to the parameter model.
	 */
	private void commitPValue()
	{
		double		dValue = m_PSpinBox.getDoubleValue();
		
		try
		{
			m_model.setP(dValue);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}
	
	/**
	 * Commits the taining parameter's coefficient value to the parameter model.
	 */
	private void commitCoefficientValue()
	{
		int		nValue = m_coefficientSpinBox.getIntValue();
		
		try
		{
			m_model.setCoefficient(nValue);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}
	
	/**
	 * Commits the taining parameter's use shrinking heuristic value to the parameter model.
	 * If the user attempts to commit an invalid parameter value their action will be undone.
	 */
	private void commitShrinkingHeuristic()
	{
		boolean	bSelected = m_ShrinkingHeuristicCheckBox.isSelected();
		
		try
		{
			m_model.setShrinkingHeuristics(bSelected);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}
	
	/**
	 * Commits the taining parameter's degree value to the parameter model.  If the user attempts to 
	 * commit an invalid parameter value their action will be undone.
	 */
	private void commitDegreeValue()
	{
		int		nValue = m_degreeSpinBox.getIntValue();
		
		try
		{
			m_model.setDegree(nValue);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}
	
	/**
	 * Commits the taining parameter's gamma value to the parameter model.  If the user attempts to 
	 * commit an invalid parameter value their action will be undone.
	 */
	private void commitGammaValue()
	{
		double		dValue = m_gammaSpinBox.getDoubleValue();
		
		try
		{
			m_model.setGamma(dValue);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}

	/**
	 * Provides access to the SVM training parameter model.
	 * 
	 * @return	The SVM training parameter model for the current view.
	 */
	public ParameterModel getParameterModel()
	{
		return m_model;
	}

	/**
	 * Initializes all the UI components for the parameter view.
	 */
	private void initializeDisplay()
	{
		// Initialize the main GUI components.
		m_MainPanel = new JPanel();

		// Set all of the sizes.
		Dimension fixedSize = new Dimension(60, 21);

		m_CSpinBox.setPreferredSize(fixedSize);
		m_NRWeightSpinBox.setPreferredSize(fixedSize);
		m_NUSpinBox.setPreferredSize(fixedSize);
		m_PSpinBox.setPreferredSize(fixedSize);
		m_coefficientSpinBox.setPreferredSize(fixedSize);
		m_gammaSpinBox.setPreferredSize(fixedSize);
		m_degreeSpinBox.setPreferredSize(fixedSize);
		m_EpsilonSpinBox.setPreferredSize(fixedSize);

		// Add all the necessary data listners.
		m_CSpinBox.addActionListener(this);
		m_NRWeightSpinBox.addActionListener(this);
		m_NUSpinBox.addActionListener(this);
		m_PSpinBox.addActionListener(this);
		m_coefficientSpinBox.addActionListener(this);
		m_gammaSpinBox.addActionListener(this);
		m_degreeSpinBox.addActionListener(this);
		m_EpsilonSpinBox.addActionListener(this);

		m_ShrinkingHeuristicCheckBox.addActionListener(this);

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		m_MainPanel.setLayout(gbl);

		// Layout the main GUI..
		int nColumn = 0;
		int nRow = 0;

		gbc.weightx = 0.6;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.fill = GridBagConstraints.NONE;

		// Add the epsilon spinner.
		gbc.gridx = nColumn;
		gbc.gridy = nRow;

		JLabel label = new JLabel("Epsilon");

		gbl.setConstraints(label, gbc);
		m_MainPanel.add(label);

		++nColumn;
		gbc.gridx = nColumn;
		gbl.setConstraints(m_EpsilonSpinBox, gbc);
		m_MainPanel.add(m_EpsilonSpinBox);

		// Add the shrinking heuristic check box.
		gbc.weightx = 1.0;
		nColumn = 0;
		gbc.gridx = nColumn;
		++nRow;
		gbc.gridy = nRow;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(m_ShrinkingHeuristicCheckBox, gbc);
		m_MainPanel.add(m_ShrinkingHeuristicCheckBox);

		// Restore the default anchor so the shrinking check box's WEST anchor does not carry over
		// to later cells.
		gbc.anchor = GridBagConstraints.CENTER;

		// Add the SVM type combo box and spin box controls.
		nColumn = 0;
		gbc.gridx = nColumn;
		++nRow;
		gbc.gridy = nRow;
		// Reset to a single column; otherwise the SVM panel would span two columns and collide
		// with the kernel panel placed in column 1.
		gbc.gridwidth = 1;

		JPanel SVMPanel = new JPanel(new BorderLayout());

		m_SVMTypeCombo = new JComboBox<String>(new String[]
		{ "C SVC", "NU SVC", "One Class", "Epsilon SVR", "NU SVR" });
		// The listener is added after the items, so building the combo does not fire it.
		m_SVMTypeCombo.addActionListener(new SVMActionListener());

		JPanel topSVMPanel = new JPanel();

		topSVMPanel.add(m_SVMTypeCombo);

		SVMPanel.add(topSVMPanel, BorderLayout.NORTH);

		// make cards for the various stages in SVM type selection.
		m_SVMTypePanel = new JPanel(new GridBagLayout());

		// Starts with every SVM bit set, but updateSVMPanel only has branches for P, C and NU, so
		// only those three rows appear. The NR weight and weight bits add nothing.
		updateSVMPanel(SVM_P_MASK | SVM_C_MASK | SVM_NR_WEIGHT_MASK | SVM_WEIGHT_LABEL_MASK | SVM_WEIGHT_MASK | SVM_NU_MASK);
		SVMPanel.add(m_SVMTypePanel, BorderLayout.CENTER);

		// add panel for adding combo boxes and spinners and creating kernel
		// specific panels.
		JPanel kernelPanel = new JPanel(new BorderLayout());

		m_KernelTypeCombo = new JComboBox<String>(new String[]
		{ "Linear", "Polynomial", "Radial Based Function", "Sigmoid" });
		m_KernelTypeCombo.addActionListener(new KernelActionListener());

		JPanel topKernelPanel = new JPanel();

		topKernelPanel.add(m_KernelTypeCombo);

		kernelPanel.add(topKernelPanel, BorderLayout.NORTH);

		// make cards for the various stages in kernel selection.
		m_KernelTypePanel = new JPanel(new GridBagLayout());

		// The kernel panel starts with only the gamma row, while the combo shows its first item,
		// "Linear", until updateDisplay() selects the model's kernel type.
		updateKernelPanel(m_knRBF);
		kernelPanel.add(m_KernelTypePanel, BorderLayout.CENTER);

		// NORTH keeps the SVM and kernel panels top-aligned when their row counts differ.
		gbc.anchor = GridBagConstraints.NORTH;
		gbl.setConstraints(SVMPanel, gbc);
		m_MainPanel.add(SVMPanel);

		++nColumn;
		gbc.gridx = nColumn;
		gbl.setConstraints(kernelPanel, gbc);
		m_MainPanel.add(kernelPanel);

		add(m_MainPanel);
	}

	/**
	 * Refreshes the controls from the current values of the model.
	 */
	@Override
	protected void updateDisplay()
	{
		// Every branch below reads the model, so it must be set first.
		if (m_model == null)
		{
			throw new IllegalStateException("SVMParameterView.updateDisplay() - The model must be set before the display can be updated.");
		}

		SVMParameters	type;

		// Display the correct SVM Type and kernel type.
		type = m_model.getSVMType();

		if (type.equals(SVMParameters.e_kC_SVC))
		{
			// setSelectedItem fires the combo's action listener. That rebuilds the controls panel
			// and commits the same type back to the model.
			m_SVMTypeCombo.setSelectedItem("C SVC");
		}
		else if (type.equals(SVMParameters.e_kNU_SVC))
		{
			m_SVMTypeCombo.setSelectedItem("NU SVC");
		}
		else if (type.equals(SVMParameters.e_kOne_Class))
		{
			m_SVMTypeCombo.setSelectedItem("One Class");
		}
		else if (type.equals(SVMParameters.e_kEpsilon_SVR))
		{
			m_SVMTypeCombo.setSelectedItem("Epsilon SVR");
		}
		else if (type.equals(SVMParameters.e_kNU_SVR))
		{
			m_SVMTypeCombo.setSelectedItem("NU SVR");
		}

		type = m_model.getKernelType();

		if (type.equals(SVMParameters.e_kLinear))
		{
			m_KernelTypeCombo.setSelectedItem("Linear");
		}
		else if (type.equals(SVMParameters.e_kPolynomial))
		{
			m_KernelTypeCombo.setSelectedItem("Polynomial");
		}
		else if (type.equals(SVMParameters.e_kRBF))
		{
			m_KernelTypeCombo.setSelectedItem("Radial Based Function");
		}
		else if (type.equals(SVMParameters.e_kSigmoid))
		{
			m_KernelTypeCombo.setSelectedItem("Sigmoid");
		}

		// Display the parameter values.
		m_PSpinBox.setDoubleValue(m_model.getP());
		m_CSpinBox.setIntValue(m_model.getC());
		m_NUSpinBox.setDoubleValue(m_model.getNu());
		m_degreeSpinBox.setIntValue(m_model.getDegree());
		m_coefficientSpinBox.setIntValue(m_model.getCoefficient());
		m_gammaSpinBox.setDoubleValue(m_model.getGamma());
		m_ShrinkingHeuristicCheckBox.setSelected(m_model.getUseShrinkingHeuristics());

		m_EpsilonSpinBox.setDoubleValue(m_model.getEpsilon());

		// Enable or disable every input control according to the editable flag.
		m_SVMTypeCombo.setEnabled(m_bEditable);
		m_KernelTypeCombo.setEnabled(m_bEditable);
		m_ShrinkingHeuristicCheckBox.setEnabled(m_bEditable);
		m_PSpinBox.setEnabled(m_bEditable);
		m_CSpinBox.setEnabled(m_bEditable);
		m_NUSpinBox.setEnabled(m_bEditable);
		m_NRWeightSpinBox.setEnabled(m_bEditable);
		m_degreeSpinBox.setEnabled(m_bEditable);
		m_coefficientSpinBox.setEnabled(m_bEditable);
		m_gammaSpinBox.setEnabled(m_bEditable);
		m_EpsilonSpinBox.setEnabled(m_bEditable);
	}

	/**
	 * Updates the GUI display controls used when selecting a kernel type.
	 * 
	 * @param nMask
	 *            An integer mask the indicates which controls to display for
	 *            the specified kernel type.
	 */
	private void updateKernelPanel(int nMask)
	{
		GridBagLayout gbl = new GridBagLayout();

		// The labels and spin boxes are shared instances; removing them first keeps them from
		// being added twice on repeated calls.
		m_KernelTypePanel.removeAll();

		GridBagConstraints gbc;

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		// Each shown control takes the next free row, always in the order coefficient, degree,
		// gamma. For example, Sigmoid (0x06) puts coefficient in row 0 and gamma in row 1.
		int nColumn = 0;
		int nRow = 0;

		if ((nMask & KERNEL_COEFFICIENT_MASK) == KERNEL_COEFFICIENT_MASK)
		{
			gbl.setConstraints(m_kCoefficientLabel, gbc);
			m_KernelTypePanel.add(m_kCoefficientLabel);

			++nColumn;
			gbc.gridx = nColumn;
			gbl.setConstraints(m_coefficientSpinBox, gbc);
			m_KernelTypePanel.add(m_coefficientSpinBox);

			nColumn = 0;
			gbc.gridx = nColumn;
			++nRow;
			gbc.gridy = nRow;

		}

		if ((nMask & KERNEL_DEGREE_MASK) == KERNEL_DEGREE_MASK)
		{
			gbl.setConstraints(m_kDegreeLabel, gbc);
			m_KernelTypePanel.add(m_kDegreeLabel);

			++nColumn;
			gbc.gridx = nColumn;
			gbl.setConstraints(m_degreeSpinBox, gbc);
			m_KernelTypePanel.add(m_degreeSpinBox);

			nColumn = 0;
			gbc.gridx = nColumn;
			++nRow;
			gbc.gridy = nRow;
		}

		if ((nMask & KERNEL_GAMMA_MASK) == KERNEL_GAMMA_MASK)
		{
			gbl.setConstraints(m_kGammaLabel, gbc);
			m_KernelTypePanel.add(m_kGammaLabel);

			++nColumn;
			gbc.gridx = nColumn;
			gbl.setConstraints(m_gammaSpinBox, gbc);
			m_KernelTypePanel.add(m_gammaSpinBox);

			nColumn = 0;
			gbc.gridx = nColumn;
			++nRow;
			gbc.gridy = nRow;
		}

		// A fresh GridBagLayout is built on each call. Its constraints are registered before it is
		// installed, so no constraints from an earlier mask carry over.
		m_KernelTypePanel.setLayout(gbl);

		m_KernelTypePanel.invalidate();
		m_KernelTypePanel.revalidate();
		m_KernelTypePanel.repaint();

		// The main panel is revalidated as well, because the kernel panel's preferred size changes
		// with the number of rows.
		m_MainPanel.invalidate();
		m_MainPanel.revalidate();
		m_MainPanel.repaint();
	}

	/**
	 * Update the GUI display controls used when selecting the SVM type.
	 * 
	 * @param nMask
	 *            An integer mask that indicates which controls to display for
	 *            the specified SVM type.
	 */
	private void updateSVMPanel(int nMask)
	{
		GridBagLayout gbl = new GridBagLayout();

		m_SVMTypePanel.removeAll();

		GridBagConstraints gbc;

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		// Rows are filled in the order P, C, NU. For example, NU SVR (0x22) puts C in row 0 and NU
		// in row 1.
		int nColumn = 0;
		int nRow = 0;

		if ((nMask & SVM_P_MASK) == SVM_P_MASK)
		{
			gbl.setConstraints(m_kPLabel, gbc);
			m_SVMTypePanel.add(m_kPLabel);

			++nColumn;
			gbc.gridx = nColumn;
			gbl.setConstraints(m_PSpinBox, gbc);
			m_SVMTypePanel.add(m_PSpinBox);

			nColumn = 0;
			gbc.gridx = nColumn;
			++nRow;
			gbc.gridy = nRow;
		}

		if ((nMask & SVM_C_MASK) == SVM_C_MASK)
		{
			gbl.setConstraints(m_kCLabel, gbc);
			m_SVMTypePanel.add(m_kCLabel);

			++nColumn;
			gbc.gridx = nColumn;
			gbl.setConstraints(m_CSpinBox, gbc);
			m_SVMTypePanel.add(m_CSpinBox);

			nColumn = 0;
			gbc.gridx = nColumn;
			++nRow;
			gbc.gridy = nRow;

		}

		if ((nMask & SVM_NU_MASK) == SVM_NU_MASK)
		{
			gbl.setConstraints(m_kNULabel, gbc);
			m_SVMTypePanel.add(m_kNULabel);

			++nColumn;
			gbc.gridx = nColumn;
			gbl.setConstraints(m_NUSpinBox, gbc);
			m_SVMTypePanel.add(m_NUSpinBox);

			nColumn = 0;
			gbc.gridx = nColumn;
			++nRow;
			gbc.gridy = nRow;
		}

		m_SVMTypePanel.setLayout(gbl);

		m_SVMTypePanel.invalidate();
		m_SVMTypePanel.revalidate();
		m_SVMTypePanel.repaint();

		// The main panel is revalidated as well, because the SVM panel's preferred size changes
		// with the number of rows.
		m_MainPanel.invalidate();
		m_MainPanel.revalidate();
		m_MainPanel.repaint();
	}
	
	public boolean isEditable()
	{
		return m_bEditable;
	}
	
	public final void setEditable(boolean bValue)
	{
		// Only a real change refreshes the display; setting the same value does nothing.
		if (m_bEditable != bValue)
		{
			m_bEditable = bValue;
			updateDisplay();
		}
	}
	
	/**
	 * Changes the current SVM training parameter model.
	 * 
	 * @param model
	 *            The new SVM training parameter model.
	 */
	@Override
	public void setParameterModel(ParameterModel model)
	{
		if (model == null)
		{
			throw new IllegalArgumentException("SVMParameterView.setParameterModel() - Model parameter is null.");
		}
		else if (!(model instanceof TrainSVMParameterModel))
		{
			throw new IllegalArgumentException("TrainSVMParameterView.setParameterModel() - This view requires a SVM training specific parameter model.");
		}

		// Detach from the old model before replacing it, so the old model stops notifying this
		// view.
		if (m_model != null)
		{
			m_model.removePropertyChangeListener(this);
		}

		m_model = (TrainSVMParameterModel) model;
		m_model.addPropertyChangeListener(this);

		// The controls are refreshed from the new model right away; this also fires both combo
		// listeners, which commit the displayed types back.
		updateDisplay();
	}

	private class SVMActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			int		nMask = 0;
			String	strSelection;
			
			strSelection = (String) m_SVMTypeCombo.getSelectedItem();
			
			if ("C SVC".equals(strSelection))
			{
				nMask = m_knC_SVC;
			}
			else if ("NU SVC".equals(strSelection))
			{
				nMask = m_knNU_SVC;
			}
			else if ("One Class".equals(strSelection))
			{
				// One Class uses the NU SVC mask; both equal SVM_NU_MASK, so only the NU row is
				// shown.
				nMask = m_knNU_SVC;
			}
			else if ("Epsilon SVR".equals(strSelection))
			{
				nMask = m_knEpsilon_SVR;
			}
			else if ("NU SVR".equals(strSelection))
			{
				nMask = m_knNU_SVR;
			}
			
			// Every known SVM type has a nonzero mask, so 0 means an unrecognised selection and
			// leaves both the panel and the model unchanged.
			if (nMask != 0)
			{
				// The panel is rebuilt before the commit. A rejected commit calls updateDisplay(),
				// which reselects the model's type and rebuilds the panel again through this
				// listener.
				updateSVMPanel(nMask);
				commitSVMType();
			}
		}
	}

	/**
	 * Shows the controls of the selected kernel type and commits it to the model.
	 */
	private class KernelActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// -1 marks an unknown selection; the linear kernel's mask is 0.
			int		nMask = -1;
			String	strSelection;

			strSelection = (String) m_KernelTypeCombo.getSelectedItem();

			if ("Linear".equals(strSelection))
			{
				nMask = m_knLinear;
			}
			else if ("Polynomial".equals(strSelection))
			{
				nMask = m_knPolynomial;
			}
			else if ("Radial Based Function".equals(strSelection))
			{
				nMask = m_knRBF;
			}
			else if ("Sigmoid".equals(strSelection))
			{
				nMask = m_knSigmoid;
			}
			
			// Any mask from a known kernel is 0 or more, so only an unrecognised selection skips
			// the update.
			if (nMask >= 0)
			{
				updateKernelPanel(nMask);
				commitKernelType();
			}
		}
	}
}
