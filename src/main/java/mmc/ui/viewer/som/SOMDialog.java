/*
 * Presents the display options for a SOM view: a colour gradient for similarity, four show/hide
 * checkboxes and four colour buttons, and exposes their current state through getters. Starting
 * colours, checkbox states and the gradient index come from the central user preferences, with
 * built-in defaults when a key is absent. A colour button opens a colour chooser and, on a
 * confirmed choice, updates both the matching field and its preference at once. Checkbox and
 * gradient choices are only read back through the getters and are not stored here. The gradient
 * list draws each entry as its gradient image through one shared renderer.
 */
package mmc.ui.viewer.som;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import mmc.ui.CentralController;
import mmc.ui.gradient.ColourGradient;
import mmc.ui.gradient.ImageGradient;

public class SOMDialog extends JPanel {

  /**
   * Colours start from preferences and are replaced by ColourButtonListener; the getters return
   * these fields, not the button backgrounds.
   */
  private Color m_cardinalityColour;
  private Color m_minProximityGridColour;
  private Color m_maxProximityGridColour;
  private Color m_nodeColour;
  private JCheckBox m_cardinalityRingCheckBox = new JCheckBox("Show Cardinality Rings");
  private JCheckBox m_proximityGridCheckBox = new JCheckBox("Show Proximity Grid");
  private JCheckBox m_nodeCheckBox = new JCheckBox("Show Nodes");
  private JCheckBox m_profileCheckBox = new JCheckBox("Show Profile");
  private JButton m_cardinalityColourButton = new JButton("");
  private JButton m_minGridColourButton = new JButton("");
  private JButton m_maxGridColourButton = new JButton("");
  private JButton m_nodeColourButton = new JButton("");
  private JComboBox m_colourList;
  /**
   * ImageGradient wrappers in the order of ColourGradient.defaultGradients, so a combo index maps
   * straight back to one default gradient.
   */
  private ImageGradient[] m_aGradientImages;
  private boolean m_userCommittsChanges = false;

  /**
   * Each stored colour is an int read through new Color(int), which keeps only the low 24 RGB bits
   * and makes the colour opaque. ColourButtonListener stores getRGB values with alpha in the top
   * byte, so white is saved as -1 and read back as 0xffffff. initDisplay runs last because it
   * paints the buttons with these colours.
   */
  public SOMDialog() {
    // Control the colour format for the cardinality ring
    m_cardinalityColour = new Color(CentralController.getUserPreferences().getInt("mmc.genelinker.som.cardinality_color", 0x9a0000));

    // Control the color format for the lines
    m_minProximityGridColour = new Color(CentralController.getUserPreferences().getInt("mmc.genelinker.som.weak_color", 0));

    // Control the color format for the lines
    m_maxProximityGridColour = new Color(CentralController.getUserPreferences().getInt("mmc.genelinker.som.strong_color", 0xffffff));

    // Control the colour format for the node
    m_nodeColour = new Color(CentralController.getUserPreferences().getInt("mmc.genelinker.som.node_color", 0x4b4b4b));

    initDisplay();
  }

  public Color getCardinalityColour() {
    return m_cardinalityColour;
  }

  public ColourGradient getColourGradient() {
    return ((ImageGradient) m_colourList.getSelectedItem()).getGradient();
  }

  public int getGradientSelectedIndex() {
    return m_colourList.getSelectedIndex();
  }

  public Color getMaxProximityGridColour() {
    return m_maxProximityGridColour;
  }

  public Color getMinProximityGridColour() {
    return m_minProximityGridColour;
  }

  public Color getNodeColour() {
    return m_nodeColour;
  }

  /**
   * Returns the stored flag. When the key is missing it writes the default as "true" or "false"
   * and returns that default, so later reads find a value. Boolean.valueOf treats any text other
   * than a case-insensitive "true" as false.
   */
  private boolean getUserPreference(final String sPref, final boolean defaultPref) {
    final String pref = CentralController.getUserPreferences().get(sPref);
    boolean returnPref = defaultPref;
    if (pref == null) {
      CentralController.getUserPreferences().set(sPref, new Boolean(defaultPref).toString());
    } else {
      returnPref = Boolean.valueOf(pref);
    }
    return returnPref;
  }

  /**
   * Builds and lays out the gradient selector, the display checkboxes and the colour buttons.
   */
  private void initDisplay() {
    final GridBagLayout layout = new GridBagLayout();
    setLayout(layout);
    final GridBagConstraints constraints = new GridBagConstraints();
    // count1 is the grid column and count2 the grid row. Rows 0 and 1 hold the title and gradient
    // combo across three columns, and row 2 the High and Low labels. Rows 3 to 5 each hold a
    // checkbox, a label and a colour button, row 6 the weak-connection label and button, and row 7
    // the profile checkbox.
    int count1 = 0, count2 = 0;
    constraints.weightx = 1;

    // gridx is still RELATIVE here, so the title and the combo box each start their row at column
    // 0 and span all three columns.
    constraints.gridwidth = 3;
    constraints.anchor = GridBagConstraints.WEST;
    final JLabel similarityLabel = new JLabel("Similarity");
    similarityLabel.setHorizontalAlignment(JLabel.LEFT);
    layout.setConstraints(similarityLabel, constraints);
    add(similarityLabel);

    count2++;
    constraints.gridy = count2;
    m_colourList = makeComboBox();
    layout.setConstraints(m_colourList, constraints);
    add(m_colourList);

    constraints.insets = new Insets(0, 0, 5, 0);
    count2++;
    constraints.gridy = count2;
    count1++;
    // count1 is 1 at this point, so gridwidth drops to 1 and stays 1 for every later component.
    constraints.gridwidth = count1;
    final JLabel similarityLabel1 = new JLabel("High");
    similarityLabel1.setHorizontalAlignment(JLabel.LEFT);
    layout.setConstraints(similarityLabel1, constraints);
    add(similarityLabel1);

    count1++;
    constraints.gridx = count1;
    // Column 2 with EAST anchoring puts "Low" at the right edge, so High and Low sit at opposite
    // ends beneath the combo.
    constraints.anchor = GridBagConstraints.EAST;
    final JLabel similarityLabel2 = new JLabel("Low");
    similarityLabel2.setHorizontalAlignment(JLabel.RIGHT);
    layout.setConstraints(similarityLabel2, constraints);
    add(similarityLabel2);

    // The 5-pixel bottom inset applies only to the High/Low row; from here on every row gets
    // vertical weight and fills its cell.
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.weighty = 1;
    constraints.fill = GridBagConstraints.BOTH;

    count2++;
    constraints.gridy = count2;
    count1 = 0;
    constraints.gridx = count1;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(m_cardinalityRingCheckBox, constraints);
    m_cardinalityRingCheckBox.setSelected(getUserPreference("mmc.genelinker.som.show_cardinality_rings", true));
    add(m_cardinalityRingCheckBox);

    count1++;
    constraints.gridx = count1;
    final JLabel colourLabel6 = new JLabel("Ring Color:");
    layout.setConstraints(colourLabel6, constraints);
    add(colourLabel6);

    count1++;
    constraints.gridx = count1;
    m_cardinalityColourButton.setBackground(m_cardinalityColour);
    layout.setConstraints(m_cardinalityColourButton, constraints);
    add(m_cardinalityColourButton);

    count2++;
    constraints.gridy = count2;
    count1 = 0;
    constraints.gridx = count1;
    layout.setConstraints(m_nodeCheckBox, constraints);
    m_nodeCheckBox.setSelected(getUserPreference("mmc.genelinker.som.show_node", true));
    add(m_nodeCheckBox);

    count1++;
    constraints.gridx = count1;
    final JLabel colourLabel4 = new JLabel("Node Color:");
    layout.setConstraints(colourLabel4, constraints);
    add(colourLabel4);

    count1++;
    constraints.gridx = count1;
    m_nodeColourButton.setBackground(m_nodeColour);
    layout.setConstraints(m_nodeColourButton, constraints);
    add(m_nodeColourButton);

    count1 = 0;
    constraints.gridx = count1;
    count2++;
    constraints.gridy = count2;
    layout.setConstraints(m_proximityGridCheckBox, constraints);
    m_proximityGridCheckBox.setSelected(getUserPreference("mmc.genelinker.som.show_connections", true));
    add(m_proximityGridCheckBox);

    count1++;
    constraints.gridx = count1;
    final JLabel colourLabel2 = new JLabel("Strong Connection:");
    layout.setConstraints(colourLabel2, constraints);
    add(colourLabel2);

    count1++;
    constraints.gridx = count1;
    m_maxGridColourButton.setBackground(m_maxProximityGridColour);
    layout.setConstraints(m_maxGridColourButton, constraints);
    add(m_maxGridColourButton);

    // Back to column 1 so the weak-connection label and button sit under the strong-connection
    // ones; column 0 of this row stays empty.
    count1 = 1;
    constraints.gridx = count1;
    count2++;
    constraints.gridy = count2;
    final JLabel colourLabel1 = new JLabel("Weak Connection:");
    layout.setConstraints(colourLabel1, constraints);
    add(colourLabel1);

    count1++;
    constraints.gridx = count1;
    m_minGridColourButton.setBackground(m_minProximityGridColour);
    layout.setConstraints(m_minGridColourButton, constraints);
    add(m_minGridColourButton);

    // The profile checkbox keeps its preferred size instead of filling its cell.
    constraints.fill = GridBagConstraints.NONE;
    count2++;
    constraints.gridy = count2;
    count1 = 0;
    constraints.gridx = count1;
    layout.setConstraints(m_profileCheckBox, constraints);
    m_profileCheckBox.setSelected(getUserPreference("mmc.genelinker.som.show_profile_plot", true));
    add(m_profileCheckBox);

    // Set up the colour button listeners
    final ColourButtonListener colourButtonListener = new ColourButtonListener();
    m_cardinalityColourButton.addActionListener(colourButtonListener);
    m_minGridColourButton.addActionListener(colourButtonListener);
    m_maxGridColourButton.addActionListener(colourButtonListener);
    m_nodeColourButton.addActionListener(colourButtonListener);
  }

  public boolean isShowCardinalityRingsSelected() {
    return m_cardinalityRingCheckBox.isSelected();
  }

  public boolean isShowNodesSelected() {
    return m_nodeCheckBox.isSelected();
  }

  public boolean isShowProfileSelected() {
    return m_profileCheckBox.isSelected();
  }

  public boolean isShowProximitySelected() {
    return m_proximityGridCheckBox.isSelected();
  }

  public boolean isUserCommittingChanges() {
    return m_userCommittsChanges;
  }

  /**
   * Wraps every default gradient in an ImageGradient for display and preselects the stored
   * gradient index. JComboBox.setSelectedIndex throws IllegalArgumentException when that index is
   * below -1 or not less than the number of gradients. The index is read here but never written
   * back.
   */
  private JComboBox makeComboBox() {
    final ColourGradient[] gradients = ColourGradient.defaultGradients();
    final ComboBoxRenderer renderer = new ComboBoxRenderer();
    m_aGradientImages = new ImageGradient[gradients.length];
    for (int i = 0; i < gradients.length; i++) {
      final ImageGradient imageGradient = new ImageGradient(gradients[i]);
      m_aGradientImages[i] = imageGradient;
    }
    m_colourList = new JComboBox(m_aGradientImages);
    m_colourList.setRenderer(renderer);
    final int index = CentralController.getUserPreferences().getInt("mmc.genelinker.som.gradient_index", 0);
    m_colourList.setSelectedIndex(index);
    return m_colourList;
  }

  /**
   * ColourButtonListener. <br>
   * A class adapter class to monitor the clicking of each of the SOM's colour buttons.
   */
  private class ColourButtonListener implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent event) {
      final JButton button = (JButton) event.getSource();
      // showDialog returns null when the chooser is cancelled or closed, which leaves the button,
      // the field and the preference unchanged.
      final Color result = JColorChooser.showDialog(SOMDialog.this, "Please Select A Colour", button.getBackground());
      if (result != null) {
        button.setBackground(result);
        // Matches the button by reference. The background is set before this, so the button shows
        // the new colour whichever branch runs.
        if (button.equals(m_cardinalityColourButton)) {
          m_cardinalityColour = result;
          CentralController.getUserPreferences().set("mmc.genelinker.som.cardinality_color", String.valueOf(result.getRGB()));
        } else if (button.equals(m_minGridColourButton)) {
          m_minProximityGridColour = result;
          CentralController.getUserPreferences().set("mmc.genelinker.som.weak_color", String.valueOf(result.getRGB()));
        } else if (button.equals(m_maxGridColourButton)) {
          m_maxProximityGridColour = result;
          CentralController.getUserPreferences().set("mmc.genelinker.som.strong_color", String.valueOf(result.getRGB()));
        } else if (button.equals(m_nodeColourButton)) {
          m_nodeColour = result;
          CentralController.getUserPreferences().set("mmc.genelinker.som.node_color", String.valueOf(result.getRGB()));
        }
      }
    }
  }

  /**
   * One panel instance renders every cell. Each call stores the image and name of the value being
   * drawn and returns this same panel, so paint and getPreferredSize use the values from the last
   * call.
   */
  class ComboBoxRenderer extends JPanel implements ListCellRenderer {
    private BufferedImage m_image;
    private String m_sName;

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
      final ImageGradient imageGradient = (ImageGradient) value;
      m_image = imageGradient.getImage();
      m_sName = imageGradient.getName();
      if (isSelected) {
        setForeground(list.getSelectionForeground());
        setBackground(list.getSelectionBackground());
        // The tooltip is set on the whole list, so it shows the name of the most recently rendered
        // selected entry.
        list.setToolTipText(m_sName);
      } else {
        setForeground(list.getForeground());
        setBackground(list.getBackground());
      }
      return this;
    }

    @Override
    public void paint(final Graphics g) {
      // Draws only the gradient image at the top-left corner; the colours set in
      // getListCellRendererComponent are not painted by this override.
      g.drawImage(m_image, 0, 0, null);
    }

    @Override
    public Dimension getPreferredSize() {
      // Size comes from the last image stored, so getListCellRendererComponent must run first;
      // until then m_image is null and this call throws NullPointerException.
      return new Dimension(m_image.getWidth(), m_image.getHeight());
    }
  }
}
