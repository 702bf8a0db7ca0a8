/*
 * Opens a resize dialog for a SOMProfilePlot and applies the chosen plot size and y-axis range to
 * it. Each time the action fires, actionPerformed builds fresh width, height, maximum and minimum
 * spin boxes, each starting from the plot's current state. One RangeActionListener is shared by
 * the two range spin boxes and the two range buttons, and it records in m_plotRange which kind of
 * range the user last chose. The confirmation dialog runs on the central worker thread, and only
 * an OK result pushes all five values into the plot through setPlotConfiguration. The target plot
 * must be set, by constructor or setComponent, before the action fires.
 */
package mmc.ui.viewer.som;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.util.Dialog;
import mmc.ui.util.NumericSpinBox;

public final class ProfilePlotResizeAction extends AbstractAction {
  /**
   * Plot being resized. It stays null after the two constructors that take no plot, so
   * setComponent has to be called before actionPerformed, or the first getWidth call fails.
   */
  private SOMProfilePlot m_rComponent;
  /**
   * Action commands given to the two range buttons; RangeActionListener compares each event's
   * command against them to tell the buttons apart from the spin boxes.
   */
  private final String ksGlobal = "global";
  private final String ksCluster = "cluster";
  /**
   * Reassigned on every actionPerformed, so RangeActionListener, an inner class, always reaches
   * the spin boxes of the dialog most recently built.
   */
  private NumericSpinBox minimumValue;
  private NumericSpinBox maximumValue;
  /**
   * Range mode codes passed to setPlotConfiguration as its last argument.
   */
  private final static int GLOBAL_RANGE = 0;
  private final static int CLUSTER_RANGE = 1;
  private final static int USER_DEFINED_RANGE = 2;
  /**
   * Not reset when a new dialog opens, so a mode picked in one dialog carries over into the next
   * unless the user changes it.
   */
  private int m_plotRange = USER_DEFINED_RANGE;

  public ProfilePlotResizeAction(final String name) {
    super(name);
  }

  public ProfilePlotResizeAction(final String name, final Icon icon) {
    super(name, icon);
  }

  public ProfilePlotResizeAction(final String name, final SOMProfilePlot rComponent) {
    super(name);
    setComponent(rComponent);
  }

  public ProfilePlotResizeAction(final String name, final Icon icon, final SOMProfilePlot rComponent) {
    super(name, icon);
    setComponent(rComponent);
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    final JPanel resizePanel = new JPanel();
    resizePanel.setLayout(new BoxLayout(resizePanel, BoxLayout.Y_AXIS));

    final JPanel pixelPanel = new JPanel();
    pixelPanel.setLayout(new GridBagLayout());
    pixelPanel.setBorder(new TitledBorder("Plot Size"));
    final GridBagConstraints pixelConstraints = new GridBagConstraints();
    pixelConstraints.fill = GridBagConstraints.BOTH;
    pixelConstraints.gridy = 0;
    pixelConstraints.gridx = 0;
    pixelConstraints.weightx = 0.0;
    pixelPanel.add(new JLabel("Width (in pixels):"), pixelConstraints);
    final NumericSpinBox widthSpinner = new NumericSpinBox(1);
    widthSpinner.setIntValue(m_rComponent.getWidth());
    pixelConstraints.gridy = 0;
    pixelConstraints.gridx = 1;
    pixelConstraints.weightx = 1.0;
    pixelPanel.add(widthSpinner, pixelConstraints);
    pixelConstraints.gridy = 1;
    pixelConstraints.gridx = 0;
    pixelConstraints.weightx = 0.0;
    pixelPanel.add(new JLabel("Height (in pixels):"), pixelConstraints);
    final NumericSpinBox heightSpinner = new NumericSpinBox(1);
    heightSpinner.setIntValue(m_rComponent.getHeight());
    pixelConstraints.gridy = 1;
    pixelConstraints.gridx = 1;
    pixelConstraints.weightx = 1.0;
    pixelPanel.add(heightSpinner, pixelConstraints);
    resizePanel.add(pixelPanel);

    final JPanel scalePanel = new JPanel();
    scalePanel.setLayout(new GridBagLayout());
    scalePanel.setBorder(new TitledBorder("Y-Axis Scale"));
    final GridBagConstraints scaleConstraints = new GridBagConstraints();
    scaleConstraints.fill = GridBagConstraints.BOTH;
    scaleConstraints.gridy = 0;
    scaleConstraints.gridx = 0;
    scaleConstraints.weightx = 0.0;
    scalePanel.add(new JLabel("Maximum: "), scaleConstraints);
    maximumValue = new NumericSpinBox(2);
    maximumValue.setDoubleValue(round(m_rComponent.getCurrentMaximumValue()));
    // A single listener serves both spin boxes and both buttons and uses the action command to
    // decide which range mode applies.
    final RangeActionListener listener = new RangeActionListener();
    maximumValue.addActionListener(listener);
    scaleConstraints.gridy = 0;
    scaleConstraints.gridx = 1;
    scaleConstraints.weightx = 1.0;
    scalePanel.add(maximumValue, scaleConstraints);
    scaleConstraints.gridy = 1;
    scaleConstraints.gridx = 0;
    scaleConstraints.weightx = 0.0;
    scalePanel.add(new JLabel("Minimum: "), scaleConstraints);
    minimumValue = new NumericSpinBox(2);
    minimumValue.setDoubleValue(round(m_rComponent.getCurrentMinimumValue()));
    minimumValue.addActionListener(listener);
    scaleConstraints.gridy = 1;
    scaleConstraints.gridx = 1;
    scaleConstraints.weightx = 1.0;
    scalePanel.add(minimumValue, scaleConstraints);
    final JButton globalRangeButton = new JButton("Set to dataset range");
    globalRangeButton.setActionCommand(ksGlobal);
    globalRangeButton.addActionListener(listener);
    final JButton clusterRangeButton = new JButton("Set to cluster range");
    clusterRangeButton.setActionCommand(ksCluster);
    clusterRangeButton.addActionListener(listener);
    scaleConstraints.gridy = 2;
    scaleConstraints.gridx = 0;
    scalePanel.add(clusterRangeButton, scaleConstraints);
    scaleConstraints.gridx = 1;
    scalePanel.add(globalRangeButton, scaleConstraints);
    resizePanel.add(scalePanel);

    // The dialog is shown off the calling thread, so actionPerformed returns as soon as the panel
    // is built.
    CentralController.getWorkerThread().execute(new Runnable() {
      @Override
      public void run() {
        // Blocks this worker thread until the user answers; on any result other than OK nothing is
        // read and the plot is left unchanged.
        if (Dialog.showConfirmationDialog(m_rComponent, "Resize", resizePanel, Icons.m_kResizeRollOverColorIcon) == Dialog.m_knOKResult) {
          final int wInt = widthSpinner.getIntValue();
          final int hInt = heightSpinner.getIntValue();
          final double minValue = minimumValue.getDoubleValue();
          final double maxValue = maximumValue.getDoubleValue();
          // Values are read only after OK, so all edits made in the dialog take effect in this one
          // call; revalidate then lays the plot out again at its new size.
          m_rComponent.setPlotConfiguration(wInt, hInt, minValue, maxValue, m_plotRange);
          m_rComponent.revalidate();
        }
      }
    });
  }

  public Component getComponent() {
    return m_rComponent;
  }

  public void setComponent(final SOMProfilePlot rComponent) {
    m_rComponent = rComponent;
  }

  /**
   * Truncates toward zero to two decimals rather than rounding: 3.456 becomes 345.6, then 345,
   * then 3.45, and -1.239 becomes -1.23. The int cast saturates, so magnitudes above about 21
   * million come out as the int limit divided by 100.
   */
  private double round(final double value) {
    return ((int) (value * 100)) / 100d;
  }

  private class RangeActionListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent e) {

      if (e.getActionCommand().equals(ksGlobal)) {
        // Both bounds are replaced with the dataset-wide range, truncated to two decimals like the
        // starting values.
        minimumValue.setDoubleValue(round(m_rComponent.getGlobalMinimumValue()));
        maximumValue.setDoubleValue(round(m_rComponent.getGlobalMaximumValue()));
        m_plotRange = GLOBAL_RANGE;
      } else if (e.getActionCommand().equals(ksCluster)) {
        minimumValue.setDoubleValue(round(m_rComponent.getClusterMinimumValue()));
        maximumValue.setDoubleValue(round(m_rComponent.getClusterMaximumValue()));
        m_plotRange = CLUSTER_RANGE;
      } else {
        m_plotRange = USER_DEFINED_RANGE;
      }
    }

  }
}
