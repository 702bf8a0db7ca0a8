/*
 * Holds a check box and a combo box of a family's variables, and relays the user's changes to the
 * owning Colourable with the chosen variable's type. A flag set while the panel fills or selects
 * in its own combo box keeps the combo box's action events from reaching the owner, so only real
 * user actions are passed on. Controls are only enabled while the family offers a variable, and
 * both the owner and the offered variables can be swapped later.
 */
package mmc.ui.colouring;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import mmc.domain.observation.CDLObservationUtilities;
import mmc.domain.observation.VariableMapping;

/**
 * Lets the user colour a view's samples by the classes of a variable of its experiment family: a
 * check box turns the colouring on and a combo box picks the variable. Each change the user makes
 * is passed to the owning Colourable as variableColourSchemeUpdated with the chosen variable's
 * type; changes made through the setters are not, the caller refreshes its view itself.
 */
public class VariableChooserPanel extends JPanel {
  /**
   * Not final, because setColourableComponent may hand the panel to another view.
   */
  private Colourable m_colourable;
  private final int m_knExperimentIdentifier;
  private final JCheckBox m_kEnableCheckBox = new JCheckBox("Color by variable:");
  private final JComboBox m_kVariableComboBox = new JComboBox(); // of VariableMapping

  /** Set while the panel changes its own combo box, so that the owner is not told. */
  private boolean m_bUpdating = false;

  /**
   * @param owner the view to tell about the user's changes
   * @param experimentFamilyIdentifier the family whose variables are offered; -1 for none
   * @param experimentIdentifier the experiment whose samples are coloured
   */
  public VariableChooserPanel(Colourable owner, int experimentFamilyIdentifier,
                              int experimentIdentifier) {
    super(new FlowLayout(FlowLayout.LEFT));
    m_colourable = owner;
    m_knExperimentIdentifier = experimentIdentifier;
    m_kEnableCheckBox.setOpaque(false);
    add(m_kEnableCheckBox);
    add(m_kVariableComboBox);
    final ActionListener kListener = new ActionListener() {
      public void actionPerformed(ActionEvent kEvent) {
        if (!m_bUpdating) {
          // The same listener serves both controls, so turning colouring off also tells the owner
          // with the chosen type; the owner checks isVariableClassColouringEnabled to tell the
          // cases apart.
          m_colourable.variableColourSchemeUpdated(getSelectedColourByVariableTypeID());
        }
      }
    };
    m_kEnableCheckBox.addActionListener(kListener);
    m_kVariableComboBox.addActionListener(kListener);
    // Filled after the listener is added, so the flag is what keeps this first fill from telling
    // the owner.
    populateVariableColouringComboBox(experimentFamilyIdentifier);
  }

  /** @return the experiment whose samples are coloured */
  public int getExperimentIdentifier() {
    return m_knExperimentIdentifier;
  }

  /**
   * @return the chosen variable, or ColourManager.m_knDoNotColourByVariable when there is none;
   * it is returned whether or not colouring is on
   */
  public int getSelectedColourByVariableID() {
    final VariableMapping kMapping = (VariableMapping) m_kVariableComboBox.getSelectedItem();
    return kMapping == null ? ColourManager.m_knDoNotColourByVariable : kMapping.getIdentifier();
  }

  /**
   * @return the phenomenon type of the chosen variable, or -1 when there is none
   */
  public int getSelectedColourByVariableTypeID() {
    final VariableMapping kMapping = (VariableMapping) m_kVariableComboBox.getSelectedItem();
    return kMapping == null ? ColourManager.m_knDoNotColourByVariable : kMapping.getTypeIdentifier();
  }

  /** @return true when the family has a variable to colour by */
  public boolean isVariableClassColouringAvailable() {
    return m_kVariableComboBox.getItemCount() > 0;
  }

  /** @return true when colouring is on and a variable is chosen */
  public boolean isVariableClassColouringEnabled() {
    // Requires both the tick and a chosen item, so a ticked box over an empty list counts as off.
    return m_kEnableCheckBox.isSelected() && m_kVariableComboBox.getSelectedItem() != null;
  }

  /**
   * Offers the variables of another experiment family, the first one chosen; -1 offers none.
   */
  public void populateVariableColouringComboBox(int experimentFamilyIdentifier) {
    m_bUpdating = true;
    // Emptying and refilling the combo box fire action events, which the flag suppresses.
    m_kVariableComboBox.removeAllItems();
    if (experimentFamilyIdentifier != -1) {
      final Iterator kVariables = CDLObservationUtilities.getObservationsForExperimentFamily(
          experimentFamilyIdentifier).iterator();
      while (kVariables.hasNext()) {
        // The first item added to an empty JComboBox is selected, which makes the family's first
        // variable the chosen one.
        m_kVariableComboBox.addItem(kVariables.next());
      }
    }
    m_bUpdating = false;
    // The panel's current state is applied again, so the controls are disabled when the new family
    // has no variables and enabled again when it does.
    setEnabled(isEnabled());
  }

  /** Makes another view the one told about the user's changes. */
  public void setColourableComponent(Colourable kColourable) {
    m_colourable = kColourable;
  }

  /** The controls can only be enabled while there is a variable to choose. */
  public void setEnabled(boolean bEnabled) {
    super.setEnabled(bEnabled);
    // Both controls follow the same rule: with no variables, even setEnabled(true) leaves them
    // disabled.
    m_kEnableCheckBox.setEnabled(bEnabled && isVariableClassColouringAvailable());
    m_kVariableComboBox.setEnabled(bEnabled && isVariableClassColouringAvailable());
  }

  /**
   * Chooses the variable with the given identifier, if it is offered.
   */
  public void setSelectedVariable(int variableIdentifier) {
    m_bUpdating = true;
    // A variable that is not offered leaves the current choice unchanged.
    for (int n = 0; n != m_kVariableComboBox.getItemCount(); n++) {
      final VariableMapping kMapping = (VariableMapping) m_kVariableComboBox.getItemAt(n);
      if (kMapping.getIdentifier() == variableIdentifier) {
        // This selection change fires an action that the flag keeps from reaching the owner.
        m_kVariableComboBox.setSelectedIndex(n);
        break;
      }
    }
    m_bUpdating = false;
  }

  /** Turns colouring by variable on or off. */
  public void setVariableColouringEnabled(boolean bEnabled) {
    // setSelected does not fire an action event, so the owner is not told of this change.
    m_kEnableCheckBox.setSelected(bEnabled);
  }
}
