package mmc.ui.help;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.help.HelpModel;
import javax.help.HelpSet;
import javax.help.InvalidHelpSetContextException;
import javax.help.JHelpContentViewer;
import javax.help.JHelpNavigator;
import javax.help.Map.ID;
import javax.help.NavigatorView;
import javax.help.event.HelpModelEvent;
import javax.help.event.HelpModelListener;
import javax.help.plaf.basic.BasicIndexCellRenderer;
import javax.help.plaf.basic.BasicTOCCellRenderer;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.preferences.BoundsTracker;

/**
 * This class is a convenience class that stores context sensitive help
 * information and instantiates the help browser.
 */
public class Help {

    /**
     * This class stores the data associated with help information.  An instance
     * of this class will be created and stored for each component registered
     * for the context sensitive help.
     */
    private static final class HelpParameters {

        /**
         * This string stores a unique string identifying the help topic for
         * the registered component.
         *
         * @see javax.help.Map.ID
         */
        public String m_sHelpIdentifier = null;

        /**
         * This string stores the user preference key indicating whether the
         * automatic help option is selected.
         *
         * @see mmc.ui.preferences.UserPreferences
         */
        public String m_sPreference = null;

        /**
         * This default constructor is declared to create a public constructor
         * with no arguments since the only other constructor has arguments to
         * initialize all the member variables.
         */
        public HelpParameters() {
        } // method HelpParameters


        /**
         * This constructor is public to allow other classes in this package
         * instantiate this structure.
         *
         * @param p_sPreference the automatic help preference key.
         * @param p_sHelpIdentifier the help topic identifier.
         */
        public HelpParameters(String p_sPreference, String p_sHelpIdentifier) {
            m_sPreference = p_sPreference;
            m_sHelpIdentifier = p_sHelpIdentifier;
        } // method HelpParameters

    } // class HelpParameters


    /**
     * This class provides custom icons for the TOC tree and changes the
     * selection color depending on whether the tree is focused.
     */
    private static final class TOCCellRenderer extends BasicTOCCellRenderer {

        /**
         * This color stores the default color used for the background of a
         * focused help browser.
         */
        private final Color m_kDefaultBackgroundColor =
            super.getBackgroundSelectionColor();


        /**
         * This color stores the color used for the background of an unfocused
         * help browser.
         */
        private final Color m_kNonFocusedBackgroundColor = Color.gray;


        /**
         * This constructor is public to allow other classes in this package to
         * instantiate this class.
         */
        public TOCCellRenderer() {
            // The field initializer that reads the base selection colour runs after this super
            // call, so it captures the look-and-feel default before any override.
            super(null);
        } // method TOCCellRenderer


        /**
         * This method is called each time a specific cell in the tree is being
         * rendered.  The default selection background is used while the tree
         * has the focus, otherwise the selection background is gray.
         */
        public Component getTreeCellRendererComponent(
            JTree p_tree, Object p_value, boolean p_bSelected,
            boolean p_bExpanded, boolean p_bLeaf, int p_nRow,
            boolean p_bHasFocus)
        {
            // One renderer instance paints every cell, so the colour is chosen on each call rather
            // than once.
            if (p_tree.hasFocus()) {
                setBackgroundSelectionColor(m_kDefaultBackgroundColor);
            } // if
            else {
                setBackgroundSelectionColor(m_kNonFocusedBackgroundColor);
            } // else

            return super.getTreeCellRendererComponent(
                p_tree, p_value, p_bSelected, p_bExpanded, p_bLeaf, p_nRow,
                p_bHasFocus);
        } // method getTreeCellRendererComponent

    } // class TOCCellRenderer


    /**
     * This class is the index tree equivalent of TOCCellRenderer.
     */
    private static final class IndexCellRenderer extends BasicIndexCellRenderer {

        /**
         * This color stores the default color used for the background of a
         * focused help browser.
         *
         * @see #getTreeCellRendererComponent
         */
        private final Color m_kDefaultBackgroundColor =
            super.getBackgroundSelectionColor();


        /**
         * This color stores the color used for the background of an unfocused
         * help browser.
         *
         * @see #getTreeCellRendererComponent
         */
        private final Color m_kNonFocusedBackgroundColor = Color.gray;


        /**
         * This constructor is public to allow other classes in this package to
         * instantiate this class.
         */
        public IndexCellRenderer() {
        } // method IndexCellRenderer


        /**
         * This method is provided to allow this class to change the tree's
         * selection colors when the tree is not focused.
         *
         * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent
         */
        public Component getTreeCellRendererComponent(
            JTree p_tree, Object p_value, boolean p_bSelected,
            boolean p_bExpanded, boolean p_bLeaf, int p_nRow,
            boolean p_bHasFocus)
        {
            if (p_tree.hasFocus()) {
                setBackgroundSelectionColor(m_kDefaultBackgroundColor);
                // The border colour follows the background so the selection outline matches the
                // fill.
                setBorderSelectionColor(m_kDefaultBackgroundColor);
            } // if
            else {
                setBackgroundSelectionColor(m_kNonFocusedBackgroundColor);
                setBorderSelectionColor(m_kNonFocusedBackgroundColor);
            } // else

            return super.getTreeCellRendererComponent(
                p_tree, p_value, p_bSelected, p_bExpanded, p_bLeaf, p_nRow,
                p_bHasFocus);
        } // method getTreeCellRendererComponent

    } // class IndexCellRenderer


    /**
     * This object stores information about registered components and is used to
     * determine if the automatic help browser is to be shown based on the focus
     * of a component.
     *
     * <p>
     * This map associates each registered component with an instance of
     * HelpParameters that stores the association between a help topic and a
     * unique preference key used to determine if automatic help is shown for a
     * topic.
     * </p>
     *
     * <p>
     * Adding and removing elements from this map is controlled by the
     * corresponding methods to register/unregister components for help.
     * </p>
     *
     * @see #registerContextSensitiveHelp
     * @see #unregisterContextSensitiveHelp
     */
    private Map m_componentHelpParameters = null;


    /**
     * This object stores an anonymous class that notifies when a component that
     * is registered gains the focus so the help may be shown if it is the
     * appropriate component.
     */
    private FocusListener m_focusListener = null;


    /**
     * This object is displayed when the user invokes the help system.  It
     * contains a table of contents, the useful help topic, and all the buttons
     * for managing help.
     */
    private HelpBrowser m_helpBrowser = null;


    /**
     * This object stores the model used to go from topic to topic.
     */
    private HelpModel m_helpModel = null;


    /**
     * This structure stores all the information about the help file we are
     * using.
     *
     * @see #createHelpBrowser
     */
    private HelpSet m_helpSet = null;


    /**
     * All automatic help preference information is contained in this map.  This
     * map maps a help topic to a user preference key that defines whether
     * automatic help for that topic is turned on or off.
     *
     * @see mmc.ui.preferences.UserPreferences
     */
    private Map m_topicPreferences = null;


    /**
     * This constructor is public to allow other classes in this package to
     * instantiate this class.
     */
    public Help() {
        // search for help Helpset

        // first attempt to get helpset location from prefs
        String sHelpSet = CentralController.getUserPreferences().get(
            "mmc.genelinker.helpbrowser.helpset");

        try {
            // if no pref entry for helpset then use default, else use the
            // preference value
            URL hsURL;
            // With no help set preference, the default "helpfiles/GeneLinker.hs" is looked up; a
            // preference value replaces that name entirely.
            if (sHelpSet == null) {
                hsURL = HelpSet.findHelpSet(null, "helpfiles/GeneLinker.hs");
            } // if
            else {
                // log our use of special helpset from preferences file
                CentralController.logMessage("Using special help set: "+sHelpSet);

                hsURL = HelpSet.findHelpSet(null, sHelpSet);
            } // else

            m_helpSet = new HelpSet(null, hsURL);
            // createHelpBrowser also assigns m_helpModel, so the model listener below can only be
            // added after this call returns.
            m_helpBrowser = createHelpBrowser(m_helpSet);
        } // try
        catch (Exception e) {
            // Any failure while locating, loading or building the help set ends construction here.
            // The browser is left null and no listeners, maps or history are created.
            CentralController.logMessage(
                "Exception during help creation: " + e);
            CentralController.logStackTrace(e);
            m_helpBrowser = null;
            return;
        } // catch

        // register for when user changes automatic help preferences via
        // the checkbox in the help frame
        m_helpBrowser.addItemListener(new ItemListener() {
            // The checkbox also fires this when helpIdentifierChanged sets its state from code,
            // which writes the same value back to the preference.
            public void itemStateChanged(ItemEvent p_event) {
                automaticHelpOptionChanged();
            } // method itemStateChanged
        });

        // register for when help model current id changes.
        m_helpModel.addHelpModelListener(new HelpModelListener() {
            // Events with a null ID are dropped, so the checkbox keeps the state of the last real
            // topic.
            public void idChanged(HelpModelEvent p_event) {
                ID id = p_event.getID();

                if (id != null) {
                    helpIdentifierChanged(id);
                } // if
            } // method idChanged
        });

        // Both maps must exist before the home topic is set below, because setting it fires
        // idChanged, which reads m_topicPreferences.
        m_componentHelpParameters = createmComponentHelpParametersMap();
        m_topicPreferences = createTopicPreferencesMap();
        m_focusListener = createFocusListener();

        // Start at the home topic.
        try {
            // Both maps are still empty here, so the home topic always starts with the automatic
            // help checkbox hidden.
            m_helpModel.setCurrentID(m_helpSet.getHomeID());
        } // try
        catch (InvalidHelpSetContextException e) {
            CentralController.logMessage(
                "Exception while setting first help id.");
            CentralController.logStackTrace(e);
        } // catch

        // initialize the help histories
        initializeHelpHistory(m_helpModel);
    } // method Help


    /**
     * This method is an event handler that is invoked when the user changes the
     * option to automatically show a special help topic given a component
     * that is focused.
     */
    private void automaticHelpOptionChanged() {
        // the assumption that the selected id is the id that is changing
        // is based on the earlier check in the id changed listener
        String topicKey = m_helpModel.getCurrentID().id;
        // Item events come from a click on the visible checkbox or from helpIdentifierChanged, and
        // both happen only while the current topic has a key in m_topicPreferences.
        String sPreference = (String)m_topicPreferences.get(topicKey);
        setAutomaticHelpShown(sPreference,
            m_helpBrowser.isAutomaticHelpOptionSelected());
    } // method automaticHelpOptionChanged


    /**
     * This method creates the map that associates registered components with
     * their help parameters.
     */
    private static Map createmComponentHelpParametersMap() {
        // Keys are Component instances, and Component keeps Object's equals and hashCode, so
        // lookups are by identity. The map holds each registered component until it is
        // unregistered.
        return new HashMap();
    } // method createmComponentHelpParametersMap


    /**
     * This method creates the anonymous class to track when the component that
     * is registered gets the focus.
     */
    private FocusListener createFocusListener() {
        return new FocusListener() {
            public final void focusGained(FocusEvent p_event) {
                // One listener instance is shared by all registered components; the event source
                // tells which one gained focus.
                Component source = (Component) p_event.getSource();
                showAutomaticHelpForComponent(source);
            } // method focusGained

            // Losing focus never hides or changes the help.
            public final void focusLost(FocusEvent p_event) {
            } // method focusLost
        };
    } // method createFocusListener


    /**
     * This method creates the help browser.
     *
     * @see javax.help.JHelp
     * @see #m_helpSet
     * @see JHelpContentViewer
     */
    private HelpBrowser createHelpBrowser(HelpSet p_helpSet) {
        JHelpContentViewer viewer = new JHelpContentViewer(p_helpSet);

        // create the editor kit for HTML help pages
        viewer.createEditorKitForContentType("text/html");

        // the viewer's model drives the topic changes
        m_helpModel = viewer.getModel();

        // Create navigators.
        NavigatorView view = p_helpSet.getNavigatorView("TOC");
        // The navigator shares m_helpModel with the viewer, so choosing a TOC entry changes the
        // displayed page and fires the model listeners.
        JHelpNavigator navigator = (JHelpNavigator) view.createNavigator(m_helpModel);
        Component[] components = navigator.getComponents();

        // Install the custom TOCCellRenderer on the navigator's tree
        for (int componentIndex = 0; componentIndex < components.length;
            ++componentIndex)
        {
            Component component = components[componentIndex];

            // Only the first JScrollPane child is treated as the tree holder, and its view is cast
            // to JTree. If no scroll pane is found, the tree keeps the library's renderer.
            if (component instanceof JScrollPane) {
                JTree treeView = (JTree)((JScrollPane)component).getViewport()
                    .getView();
                TOCCellRenderer renderer = new TOCCellRenderer();
                renderer.setOpenIcon(Icons.m_kHelpBrowserOpenBookIcon);
                renderer.setClosedIcon(Icons.m_kHelpBrowserClosedBookIcon);
                renderer.setLeafIcon(Icons.m_kHelpBrowserTopicIcon);
                // The model is reloaded after the renderer swap so rows already laid out are
                // rebuilt with the new renderer.
                treeView.setCellRenderer(renderer);
                ((DefaultTreeModel)treeView.getModel()).reload();
                break;
            } // if
        } // for componentIndex

        // Now create and set the IndexCellRenderer
        view = p_helpSet.getNavigatorView("Index");
        // The index tree gets the focus-aware renderer but keeps the library's icons, and its
        // model is not reloaded.
        JHelpNavigator indexNavigator =
            (JHelpNavigator) view.createNavigator(m_helpModel);
        components = indexNavigator.getComponents();
        for (int componentIndex = 0; componentIndex < components.length;
            ++componentIndex)
        {
            Component component = components[componentIndex];

            if (component instanceof JScrollPane) {
                JTree treeView = (JTree)((JScrollPane)component).getViewport()
                    .getView();
                IndexCellRenderer renderer = new IndexCellRenderer();
                treeView.setCellRenderer(renderer);
                break;
            } // if
        } // for componentIndex

        HelpBrowser helpBrowser =
            new HelpBrowser("IOS " + UserVisibleStrings.g_ksApplicationName +
                " Help");
        // Tabs appear in the order added: Contents first, then Index.
        helpBrowser.addControlPane("Contents", navigator);
        helpBrowser.addControlPane("Index", indexNavigator);

        helpBrowser.setHelpContentPane(viewer);

        // The tracker is handed the preferences, the bounds key and the frame; no reference to it
        // is kept here.
        new BoundsTracker(CentralController.getUserPreferences(),
            "mmc.genelinker.helpbrowser.bounds", helpBrowser);

        return helpBrowser;
    } // method createHelpBrowser


    /**
     * This method creates the map that stores the help topics and their
     * corresponding automatic help preference keys.
     */
    private static Map createTopicPreferencesMap() {
        return new HashMap();
    } // method createTopicPreferencesMap


    /**
     * This method provides the identifier of the help set's home topic.
     *
     * @see javax.help.HelpSet#getHomeID()
     * @see javax.help.Map.ID
     */
    public String getHelpContentsIdentifier() {
        return m_helpSet.getHomeID().id;
    } // method getHelpContentsIdentifier


    /**
     * This method is an event handler that is invoked by the help system when
     * the help identifier changes.
     *
     * @param p_identifier the new topic identifier that has been set by the
     * help system.
     *
     * @see javax.help.Map.ID
     */
    private void helpIdentifierChanged(ID p_identifier) {
        // get the user preference associated with this topic
        String topicKey = p_identifier.id;
        String preference = (String)m_topicPreferences.get(topicKey);

        // check if there is an automatic help preference associated with this topic.
        if (preference != null) {
            // enable the option so the user may change the preference
            m_helpBrowser.enableAutomaticHelpOption(true);
            // May write "true" into the preferences as a side effect when the key has no value
            // yet.
            boolean bSelected = isAutomaticHelpShown(preference);
            // Changing the state here fires the checkbox item listener, which writes the same
            // value back.
            m_helpBrowser.setAutomaticHelpOptionSelected(bSelected);
        } // if
        else {
            m_helpBrowser.enableAutomaticHelpOption(false);
        } // else
    } // method helpIdentifierChanged


    /**
     * This method creates the help history for the help model and connects it
     * to the previous/next actions.
     *
     * @param p_model the help model used to display help files.
     */
    private void initializeHelpHistory(HelpModel p_model) {
        // No field holds the history; only the listeners and action handlers below reference it.
        // It is created after the home topic is set, so the home topic is its starting point and
        // no back entry exists yet.
        final HelpHistory history = new HelpHistory(p_model);

        final ActionListener previousAction = new ActionListener() {
            public void actionPerformed(ActionEvent p_event) {
                history.showPrevious();
            } // method actionPerformed
        };

        final ActionListener nextAction = new ActionListener() {
            public void actionPerformed(ActionEvent p_event) {
                history.showNext();
            } // method actionPerformed
        };

        // Both handlers are recomputed on every change of either property, so the order in which
        // the history fires its events does not matter. A direction with no entries gets a null
        // handler. Until the first event, the handlers stay whatever the action manager already
        // holds.
        history.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent p_event) {
                ActionListener previous = null;
                ActionListener next = null;
                if (history.isPreviousEnabled()) {
                    previous = previousAction;
                } // if

                if (history.isNextEnabled()) {
                    next = nextAction;
                } // if

                // These action names must match the ones HelpBrowser puts on its toolbar.
                CentralController.getActionManager().setActionHandler(
                    "help_history_previous", previous);
                CentralController.getActionManager().setActionHandler(
                    "help_history_next", next);
            } // method propertyChange
        });
    } // method initializeHelpHistory


    /**
     * This method indicates whether the help item that automatically shows when
     * its related component gains the focus is set to be shown.  If the
     * preference is not set yet, it is set to <code>true</code>.
     *
     * @param p_identifier the automatic help preference key in question.
     *
     * @return true if the automatic help is turned on, false otherwise.
     */
    private boolean isAutomaticHelpShown(String p_identifier) {
        String preference = CentralController.getUserPreferences().get(p_identifier);
        boolean result;

        // A missing key counts as on and is stored as "true", so the default is persisted at the
        // first lookup.
        if (preference == null) {
            result = true;
            setAutomaticHelpShown(p_identifier, result);
        } // if
        else {
            // Boolean.valueOf is true only for "true" in any case; any other stored text reads as
            // off.
            result = Boolean.valueOf(preference).booleanValue();
        } // else

        return result;
    } // method isAutomaticHelpShown


    /**
     * This method allows client classes to register a component as a
     * context-sensitive help component.
     *
     * <p>
     * The specified component will be registered and a focus listener will be
     * attached to it.  When the component gains the focus and the automatic
     * help preference is turned on, the help topic is shown.
     * </p>
     *
     * <p>
     * If the help topic is currently shown, the automatic help option of the
     * help browser is updated.
     * </p>
     *
     * @param p_component the component to be registered
     * @param p_sHelpIdentifier string identifying the help topic for this
     * component.
     * @param p_sPreference string identifying the help topic automatic help
     * user preference.
     *
     * @throws IllegalArgumentException if any parameter is <code>null</code>
     */
    public void registerContextSensitiveHelp(
        Component p_component, String p_sHelpIdentifier, String p_sPreference)
    {
        if (p_component == null || p_sHelpIdentifier == null ||
            p_sPreference == null)
        {
            throw new IllegalArgumentException(
                "Parameters can not be null.");
        } // if

        if (m_helpBrowser == null) {
            return;
        } // if

        // store the help parameters in a Map that anchors the help parameter
        // to the component.
        HelpParameters helpParms =
            new HelpParameters(p_sPreference, p_sHelpIdentifier);
        // Registering the same component again replaces its parameters.
        m_componentHelpParameters.put(p_component, helpParms);

        // store the topic preference key to set the help preference when the
        // topic is specified.
        m_topicPreferences.put(p_sHelpIdentifier, p_sPreference);

        // register a listener on the component which we will receive
        // notification that the focus has changed.
        p_component.addFocusListener(m_focusListener);

        // Check to see if the topic is the current one and if so update the
        // automatic help option.
        ID id = ID.create(p_sHelpIdentifier, m_helpSet);

        // The model fired idChanged for the current topic before this registration existed, so the
        // checkbox is refreshed by hand when this topic is the one on screen.
        if (id.equals(m_helpModel.getCurrentID())) {
            helpIdentifierChanged(id);
        } // if
    } // method registerContextSensitiveHelp


    /**
     * This method sets the context-sentitive help turning it on or turning it
     * off.
     *
     * @param p_sPreference the automatic help preference key.
     * @param p_bShown boolean value indicating if the
     * automatic help is turned on or off where <code>true</code> indicates it
     * is on and <code>false</code> indicates it is off.
     */
    private void setAutomaticHelpShown(String p_sPreference, boolean p_bShown) {
        // The value is stored as the text "true" or "false", the form isAutomaticHelpShown reads
        // back.
        CentralController.getUserPreferences().set(p_sPreference,
            (new Boolean(p_bShown)).toString());
    } // method setAutomaticHelpShown


    /**
     * This method is invoked by the anonymous focus listener class.
     */
    private void showAutomaticHelpForComponent(Component p_component) {
        // get the help parameters that were associated with the component
        // when it was registered.
        HelpParameters parms =
            (HelpParameters)m_componentHelpParameters.get(p_component);

        // check if the component is registered for help and if the
        // "show automatic help" preference is enabled.
        if (parms != null && isAutomaticHelpShown(parms.m_sPreference)) {
            // Every focus gain on a registered component with the preference on sets its topic
            // again and makes the browser visible.
            showHelp(parms.m_sHelpIdentifier);
        } // if
    } // method showAutomaticHelpForComponent


    /**
     * Figure out the right context sensitive component.
     */
    public void showContextSensitiveHelp(Component p_component) {
        if (m_helpBrowser == null) {
            return;
        } // if
        // The argument is only checked for null. The search itself starts from the current
        // keyboard focus owner, not from p_component.
        if (p_component == null) {
            showHelpContents();
            return;
        } // if

        // Get the component which currently owns the focus.
        Component component = KeyboardFocusManager.
            getCurrentKeyboardFocusManager().getFocusOwner();

        // Walk up from the focus owner until a registered component is found.
        while (component != null) {
            // The nearest registered ancestor of the focus owner wins, and this call already shows
            // its topic.
            if (showContextSensitiveHelpForComponent(component)) {
                break;
            } // if
            component = component.getParent();
        } // while

        // Null here means there was no focus owner or no registered ancestor, so the home topic is
        // shown instead.
        if (component == null) {
            showHelpContents();
        } // if
        else {
            // The topic was already set inside the loop; this only makes the browser visible
            // again.
            showHelp();
        } // else
    } // method showContextSensitiveHelp


    /**
     * This method shows the help for the appropriate component if it has been
     * registered.
     *
     * @param p_component the component that is to be checked
     * for registration.
     *
     * @return true if component was registered, false otherwise
     */
    private boolean showContextSensitiveHelpForComponent(Component p_component) {
        HelpParameters parms =
            (HelpParameters)m_componentHelpParameters.get(p_component);

        boolean result;
        if (parms == null) {
            result = false;
        } // if
        else {
            result = true;
            showHelp(parms.m_sHelpIdentifier);
        } // else

        return result;
    } // method showContextSensitiveHelpForComponent


    /**
     * This method displays the last topic that was displayed in the help
     * browser.
     *
     * <p>
     * It has no conditions.
     * </p>
     *
     * <p>
     * There are no postconditions.
     * </p>
     */
    public void showHelp() {
        if (m_helpBrowser == null) {
            return;
        } // if
        // Visibility changes are made on the event dispatch thread and queued from any other
        // thread. The topic change in showHelp(String) still runs on the caller's thread.
        if (SwingUtilities.isEventDispatchThread()) {
            m_helpBrowser.setVisible(true);
        } // if
        else {
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        m_helpBrowser.setVisible(true);
                    } // method run
                }
            );
        } // else
    } // method showHelp


    /**
     * This method displays the help browser displaying the topic associated
     * with the specified command.
     *
     * <p>
     * A command is a string that is parsed by the help model and is used to
     * determine which help topic is to be displayed.
     * </p>
     *
     * @invariant m_helpBrowser != null
     *
     * @param p_sCommand the command used to specify the help topic to be
     * displayed when the help browser is shown.
     *
     * @see javax.help.HelpSet
     * @see javax.help.HelpModel#setCurrentID
     * @see javax.help.Map.ID#create
     */
    public void showHelp(String p_sCommand) {
        if (m_helpBrowser == null) {
            return;
        } // if
        ID id = ID.create(p_sCommand, m_helpSet);
        try {
            // An ID the help set rejects is ignored, so the browser opens on whatever topic was
            // last shown.
            m_helpModel.setCurrentID(id);
        } // try
        catch (InvalidHelpSetContextException e) {
        } // catch
        showHelp();
    } // method showHelp


    /**
     * This method is called to show the initial help contents.
     */
    public void showHelpContents() {
        if (m_helpBrowser == null) {
            return;
        } // if
        try {
            // A rejected home ID is ignored the same way, leaving the last topic on screen.
            m_helpModel.setCurrentID(m_helpSet.getHomeID());
        } // try
        catch (InvalidHelpSetContextException e) {
        } // catch
        showHelp();
    } // method showHelpContents


    /**
     * This method allows client classes to unregister a component from the
     * context-sensitive help component.
     *
     * @param p_component the component to be unregistered.
     *
     * @throws IllegalArgumentException if <code>p_component</code> is
     * <code>null</code>.
     */
    public void unregisterContextSensitiveHelp(Component p_component) {
        if (p_component == null) {
            throw new IllegalArgumentException("Parameters can not be null.");
        } // if

        if (m_helpBrowser == null) {
            return;
        } // if

        m_componentHelpParameters.remove(p_component);
        // The topic's key stays in m_topicPreferences, so its checkbox still appears whenever that
        // topic is viewed.
        p_component.removeFocusListener(m_focusListener);
    } // method unregisterContextSensitiveHelp

} // class Help
