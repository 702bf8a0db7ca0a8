package mmc.ui.help;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.parameters.clustering.Deck;

/**
 * This class is a frame that is used to display the majority of help GUI
 * components of the help system.
 *
 * @invariant All automatic help/preference methods and components are disabled
 * by default.  They will be enabled when a component registers for context
 * sensitive help along with the corresponding preference value.
 */
class HelpBrowser extends JFrame {

    /**
     * This checkbox is a visual component used to indicate that the help
     * viewer is currently displaying an automatic help topic.  It also shows
     * the value of the automatic help option and allows the user to set the
     * option.
     *
     * <p>
     * When the help browser is shown for a standard topic, the preference is
     * hidden.  When there is a focus listener associated with a topic, the
     * option is shown.
     * </p>
     *
     * <p>
     * There are no conditions.
     * </p>
     *
     * @invariant m_automaticHelpCheckBox != null
     * @see #enableAutomaticHelpOption
     */
    private final JCheckBox m_automaticHelpCheckBox;

    /**
     * This pane is shown at the bottom of the help pane.  It is a running
     * header that indicates to the user that the help page being viewed
     * is one whose auto-show preference can be viewed/changed.  It houses
     * the checkbox m_automaticHelpCheckBox.
     *
     * @invariant m_automaticHelpCheckBoxPane != null
     */
    private final Deck m_automaticHelpCheckBoxPane;

    /**
     * This constant stores the text associated with the automatic help
     * checkbox.
     */
    private static final String m_sAutomaticCheckboxLabel =
        "Automatically show help for this topic.";

    /**
     * This constant stores the card name that shows the automatic help
     * checkbox.  This card is what's visible when an auto-show-able help
     * page is shown, and the preferences checkbox (m_automaticHelpCheckBox) is
     * shown.
     * @see #m_automaticHelpCheckBoxPane
     * @see #m_sBlankCard
     */
    private static final String m_sCheckBoxCard = "CheckBox";

    /**
     * This constant stores the card name that shows nothing.  This card is
     * visible when a normal help topic (not auto-showable) is displayed on the
     * help viewer pane, (m_helpContentView).
     * @see #m_sCheckBoxCard
     */
    private static final String m_sBlankCard = "Blank";

    /**
     * This panel is the container that stores all the view classes for display
     * when a topic is shown.
     */
    private final JPanel m_helpContentView;

    /**
     * This component stores the tabbed pane component that contains the
     * navigational views added with <code>addControlPane</code>.
     *
     * @invariant m_tabbedPane != null
     */
    private final JTabbedPane m_tabbedPane;

    /**
     * This constructor is public to allow other classes in this package
     * to instantiate this class.
     *
     * <p>
     * It creates a frame with the passed title bar.  It also creates all
     * the GUI components for display in the help (including support GUI
     * components for navigation and back/forward buttons).  The components
     * are all made visible, but the frame is not.
     * </p>
     *
     * <p>
     * There are no conditions.
     * </p>
     *
     * @postcondition <code>getTitle().equals(p_sTitle)</code>
     * @postcondition the constructor creates the various display components
     * and lays them out.
     *
     * @param p_sTitle the window title to display in the frame title bar.
     */
    public HelpBrowser(String p_sTitle) {
        // Parts are built in dependency order: the checkbox before the deck that holds it, and the
        // tabbed pane and content view before the split pane that places them. The frame itself is
        // left hidden; Help shows it.
        super(p_sTitle);

        // Set the title bar icon.
        setIconImage(Icons.m_kHelpBrowserTitleBarIcon.getImage());

        m_automaticHelpCheckBox = createAutomaticHelpCheckBox();
        m_automaticHelpCheckBoxPane =
            createAutomaticHelpCheckBoxPane(m_automaticHelpCheckBox);

        m_tabbedPane = createTabbedPane();
        m_helpContentView = createHelpContentView();

        JSplitPane splitPane = createSplitPane(
            createNavigationPane(m_tabbedPane),
            createMainContentPane(m_helpContentView,
                m_automaticHelpCheckBoxPane));

        getContentPane().add(splitPane);
    } // method HelpBrowser


    /**
     * This method adds a new navigational control pane.
     *
     * <p>
     * There are no conditions.
     * </p>
     *
     * @param p_sTitle title to be used for the tab label.
     * @param p_control component to be used as the new navigational control
     * pane.
     */
    public void addControlPane(String p_sTitle, Component p_control) {
        m_tabbedPane.add(p_sTitle, p_control);
    } // method addControlPane


    /**
     * This method adds an item listener to the checkbox so item events can be
     * received.
     *
     * @param p_listener the item listener that receives item events when the
     * user checkbox state changes.
     */
    public void addItemListener(ItemListener p_listener) {
        // Listeners receive events caused by setAutomaticHelpOptionSelected as well as user
        // clicks, since the checkbox fires an item event on any change of state.
        m_automaticHelpCheckBox.addItemListener(p_listener);
    } // method addItemListener


    /**
     * This method creates the toggle button used to specify the automatic help
     * preference.
     *
     * @invariant m_sAutomaticCheckboxLabel != null
     *
     * @return the checkbox component used to show the automatic help option.
     */
    private static JCheckBox createAutomaticHelpCheckBox() {
        return new JCheckBox(m_sAutomaticCheckboxLabel);
    } // method createAutomaticHelpCheckBox


    /**
     * This method creates the pane that manages the "use automatic help"
     * preference checkbox.  Only one item in the managed pane can be displayed
     * at a time.
     */
    private static Deck createAutomaticHelpCheckBoxPane(final JCheckBox p_checkbox) {
        final Deck deck = new Deck();

        // The blank card is added and shown first, so no topic shows the checkbox until
        // enableAutomaticHelpOption(true) is called.
        deck.addCard(m_sBlankCard, new JLabel());
        deck.addCard(m_sCheckBoxCard, p_checkbox);
        // Three-pixel left and right insets keep the checkbox off the panel edges.
        deck.setBorder(new EmptyBorder(0, 3, 0, 3));
        deck.showCard(m_sBlankCard);

        return deck;
    } // method createAutomaticHelpCheckBoxPane


    /**
     * This method creates the panel that houses all the available views that
     * can be shown when a help topic is shown.
     */
    private static JPanel createHelpContentView() {
        // GridBagLayout lets setHelpContentPane stretch its single child over the whole panel.
        return new JPanel(new GridBagLayout());
    } // createHelpContentView


    /**
     * This method creates the toolbar that manages the help history.
     */
    private static JToolBar createHelpToolBar() {
        // These action names must match the handlers Help registers in initializeHelpHistory.
        final String[] m_controlIDs = {
            "help_history_previous",
            "help_history_next"
        } ;

        JToolBar helpToolBar = new JToolBar();
        CentralController.getActionMediator().populateToolBar(helpToolBar,
            m_controlIDs);

        return helpToolBar;
    } // method createHelpToolBar


    /**
     * This method creates the entire panel that is show when a help topic has
     * been selected.
     *
     * @invariant p_helpContentView != null
     * @invariant p_pane != null
     *
     * @postcondition panel contains <code>p_helpContentView</code> occupying
     * its entire space while <code>p_pane</code> takes up one row
     * with a vertical weight of 0.
     *
     * @param p_helpContentView the help view that contains all help views
     * including the HTML viewer.
     * @param p_pane the dynamically managed pane that displays the checkbox
     * indicating whether the user wishes to turn on the automatic help option.
     *
     * @return a new panel that shows the help views and the user preference
     * option view.
     */
    private static JPanel createMainContentPane(
        JPanel p_helpContentView, Deck p_pane)
    {
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        // fill BOTH is set once and carries over to the second row as well, because the same
        // constraints object is reused.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        panel.add(p_helpContentView, constraints);

        constraints.weightx = 1.0;
        // A vertical weight of 0 keeps the checkbox row at its preferred height, so all extra
        // height goes to the content view above.
        constraints.weighty = 0.0;
        constraints.gridx = 0;
        constraints.gridy = 1;
        panel.add(p_pane, constraints);

        return panel;
    } // method createMainContentPane


    /**
     * This method creates the entire panel that is shown to the left of the
     * help contents.  This panel consists of the help history toolbar above
     * the navigation controls.
     *
     * @invariant p_pane != null
     *
     * @param p_pane the pane that holds each navigation tab.
     */
    private static JPanel createNavigationPane(JTabbedPane p_pane) {
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        // The toolbar row gets no extra height; the tabs below take all of it.
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        panel.add(createHelpToolBar(), constraints);

        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridx = 0;
        constraints.gridy = 1;
        panel.add(p_pane, constraints);

        return panel;
    } // method createNavigationPane


    /**
     * This method creates the split pane used to show all navigational controls
     * and the help information.
     */
    private static JSplitPane createSplitPane(JPanel p_left, JPanel p_right) {
        JSplitPane splitPane = new JSplitPane();
        splitPane.setLeftComponent(p_left);
        splitPane.setRightComponent(p_right);

        return splitPane;
    } // method createSplitPane


    /**
     * This method creates the navigational control tabs that will reside in the
     * tabbed pane.
     *
     * <p>
     * By default the tab pane contains no tabs but may have tabs added with the
     * call to <code>addControlPane</code>.
     * </p>
     */
    private static JTabbedPane createTabbedPane() {
        return new JTabbedPane();
    } // method createTabbedPane


    /**
     * This method enables/disables the "use automatic help" checkbox.  It does
     * this by simply displaying the appropriate card in the deck.
     *
     * <p>
     * If <code>p_bEnabled</code> is <code>false</code>, then the deck will
     * show the "blank" (i.e. empty) card so it stays visible in the content
     * view, but displays no information.
     * </p>
     *
     * <p>
     * If <code>p_bEnabled</code> is <code>true</code>, then the "checkbox
     * card" will be shown.
     * </p>
     *
     * @param p_bEnabled if true the checkbox is shown, false the checkbox is
     * hidden.
     */
    public void enableAutomaticHelpOption(boolean p_bEnabled) {
        if (p_bEnabled) {
            // Switching cards only hides or shows the checkbox; its selected state and listeners
            // are kept.
            m_automaticHelpCheckBoxPane.showCard(m_sCheckBoxCard);
        }
        else {
            m_automaticHelpCheckBoxPane.showCard(m_sBlankCard);
        }
    } // method enableAutomaticHelpOption


    /**
     * This method indicates if the "use automatic help" checkbox is selected.
     *
     * <p>
     * There are no conditions.
     * </p>
     *
     * <p>
     * There are no postconditions.
     * </p>
     *
     * @return true if the preference is selected, false otherwise.
     */
    public boolean isAutomaticHelpOptionSelected() {
        return m_automaticHelpCheckBox.isSelected();
    } // method isAutomaticHelpOptionSelected


    /**
     * This method removes the passed item listener from the checkbox.
     *
     * @param p_listener the item listener to be removed.
     */
    public void removeItemListener(ItemListener p_listener) {
        m_automaticHelpCheckBox.removeItemListener(p_listener);
    } // method removeItemListener


    /**
     * This method notes whether the automatic help option is selected or
     * unselected.
     *
     * <p>
     * There are no conditions.
     * </p>
     *
     * <p>
     * There are no postconditions.
     * </p>
     *
     * @param p_bSelected boolean value indicating whether the automatic help
     * option is to be selected where <code>true</code> indicates it is
     * selected and <code>false</code> indicates it is not selected.
     */
    public void setAutomaticHelpOptionSelected(boolean p_bSelected) {
        // Item listeners are notified only when the value actually changes.
        m_automaticHelpCheckBox.setSelected(p_bSelected);
    } // method setAutomaticHelpOptionSelected


    /**
     * This method sets the help contents pane, replacing any previously set
     * view.
     *
     * <p>
     * There are no conditions.
     * </p>
     *
     * @param p_component the component used to hold the help contents.
     */
    public void setHelpContentPane(Component p_component) {
        // Remove any previous view before adding the new one.
        m_helpContentView.removeAll();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;

        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        constraints.fill = GridBagConstraints.BOTH;

        // Help calls this once, before the frame is first shown, so the new child is laid out when
        // the frame appears.
        m_helpContentView.add(p_component, constraints);
    } // method setHelpContentPane

} // class HelpBrowser
