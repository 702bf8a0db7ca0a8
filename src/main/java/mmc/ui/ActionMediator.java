package mmc.ui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Mediator class to handle ActionEvents for the application.
 */
public class ActionMediator implements ActionListener {
    /**
     * Marker in a command list that adds a separator instead of an item. The toolbar arrays below
     * spell it as the literal "SEP", so both must stay equal.
     */
    public static final String m_sSeparator = "SEP";
    private final ActionManager m_kActionManager;
    /**
     * A null primary listener, or a null command array, means actionPerformed skips straight to
     * the secondary listener.
     */
    private ActionListener m_primaryListener = null;
    private String[] m_asPrimaryListenerActionCommand = null;
    private ActionListener m_secondaryListener = null;

    /**
     * Used only on toolbar buttons. The border is shown while hovering over a button whose Action
     * is enabled. It stays painted after the mouse leaves if the button is selected. The source is
     * cast to AbstractButton, and getAction() must be non-null, which holds for buttons built from
     * an Action.
     */
    private final MouseListener m_kDrawButtonBorderListener = new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
            AbstractButton kSource = (AbstractButton) e.getSource();
            if (kSource.getAction().isEnabled()) {
                kSource.setBorderPainted(true);
            }
        }
        public void mouseExited(MouseEvent e) {
            AbstractButton kSource = (AbstractButton) e.getSource();
            if (!kSource.isSelected()) {
                kSource.setBorderPainted(false);
            }
        }
    };

    /**
     * Non-Javadoced, see <code>MouseListener</code>.
     */
    private final MouseListener m_kShowButtonDescriptionListener = new MouseAdapter() {
        // Clears the status message when there is no LONG_DESCRIPTION, so the text of the
        // previously hovered item does not linger. The value is cast to String, so a non-String
        // description throws ClassCastException.
        public void mouseEntered(MouseEvent e) {
            AbstractButton kSource = (AbstractButton) e.getSource();
            Action theKungFuSound = kSource.getAction();
            Object description;
            description = theKungFuSound.getValue(Action.LONG_DESCRIPTION);
            if (description != null) {
                CentralController.setStatusMessage((String) description);
            } else {
                CentralController.setStatusMessage("");
            }

            // Runs only when the system property is exactly "Funky". Calling equals on the literal
            // makes an unset property simply false. The button is then forced to be enabled and
            // selected, whatever the state of its Action.
            if ("Funky".equals(System.getProperty("ActionHighlighting"))) {
                kSource.setIcon((Icon) theKungFuSound.getValue(Action.SMALL_ICON));
                kSource.setEnabled(true);
                kSource.setSelected(true);
            }
        }

        // Cleared on every exit, even when entering set nothing.
        public void mouseExited(MouseEvent e) {
            CentralController.setStatusMessage("");
        }
    };

    /**
     * Construct a new ActionMediator given an <code>ActionManager</code>.
     *
     * @param  kActionManager the <code>ActionManager</code>
     */
    public ActionMediator(final ActionManager kActionManager) {
        m_kActionManager = kActionManager;
    }

    /**
     * Set the listener that should have first right of refusal when handling
     * an <code>ActionEvent</code>.
     *
     * @param  primaryListener      The primary listener.
     * @param  asPrimaryListenerActionCommand    The primary listener <code>String</code> actionCommands
     * that should be passed onto the primary listener.
     */
    public void setPrimaryActionListener(final ActionListener primaryListener,
        String[] asPrimaryListenerActionCommand) {
        // The array is kept by reference, so changes the caller makes later change which commands
        // go to the primary listener.
        m_primaryListener = primaryListener;
        m_asPrimaryListenerActionCommand = asPrimaryListenerActionCommand;
    }

    /**
     * Set the listener that should handle any <code>ActionEvent</code>s
     * not claimed by the primary listener.
     *
     * @param  secondaryListener      The secondary listener.
     */
    public void setSecondaryActionListener(final ActionListener secondaryListener) {
        m_secondaryListener = secondaryListener;
    }

    /**
     * Builds the menu bar used when populateMenuBar gets true. Menus appear in the order they are
     * added, and items in the order of the addToMenu calls. Every command must resolve to a
     * non-null Action, because addToMenu dereferences it.
     */
    public void populateGoldMenuBar(final JMenuBar kMenubar) {
        //turn off light weight support for popup menus
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);

        JMenu kMenu = new JMenu("File");
        kMenu.setMnemonic(KeyEvent.VK_F);

        String[] aksSubMenuCommands = {"import", "import_gene_list", "import_variables"};
        addSubMenuToMenu(kMenu, UserVisibleStrings.g_ks_Import, aksSubMenuCommands, KeyEvent.VK_M);

        kMenu.addSeparator();
        addToMenu(kMenu, "export");
        addToMenu(kMenu, "export_image");

        // Checked once, while building. If the location is defined later, the item does not appear
        // until the menu bar is rebuilt.
        if (CentralController.isDecisionSiteLocationDefined()) {
            addToMenu(kMenu, "export_to_decision_site");
        }
        addToMenu(kMenu, "export_to_pathway_assist");

        kMenu.addSeparator();
        // The print item appears only when the system property EGGS equals "On". An unset property
        // leaves it out.
        if (String.valueOf("On").equals(System.getProperty("EGGS"))) {
            addToMenu(kMenu, "print");
        }
        addToMenu(kMenu, "generate_report");
        addToMenu(kMenu, "generate_workflow_report");

        kMenu.addSeparator();
        addToMenu(kMenu, "exit_application");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Edit");
        kMenu.setMnemonic(KeyEvent.VK_E);

        addToMenu(kMenu, "create_gene_list_from_selection");

        kMenu.addSeparator();
        addToMenu(kMenu, "find");
        addToMenu(kMenu, "find_next");
        addToMenu(kMenu, "find_previous");

        kMenu.addSeparator();
        addToMenu(kMenu, "annotations_editor");

        kMenu.addSeparator();

        addToMenu(kMenu, "rename_experiment");
        addToMenu(kMenu, "delete_experiment");

        kMenubar.add(kMenu);

        kMenu = new JMenu("View");
        kMenu.setMnemonic(KeyEvent.VK_I);
        addToMenu(kMenu, "customize");
        kMenu.addSeparator();
        addToMenu(kMenu, "resize");
        addToMenu(kMenu, "zoom");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Statistics");


        addToMenu(kMenu, "create_reliability_table_view");
        addToMenu(kMenu, "deviation_table_view");

        kMenu.addSeparator();

        addToMenu(kMenu, "sample_merging");
        addToMenu(kMenu, "sample_merging_viewer");
        addToMenu(kMenu, "sample_removal");
        addToMenu(kMenu, "create_variables");
        kMenu.addSeparator();
        // The mnemonic may be set at any point before the menu is shown; its place among the items
        // does not matter.
        kMenu.setMnemonic(KeyEvent.VK_S);

        // Command keys are matched exactly, including case, so "Anova" and "ANOVA Viewer" must be
        // spelled as the ActionManager registers them.
        addToMenu(kMenu, "Anova");
        addToMenu(kMenu, "ANOVA Viewer");

        kMenu.addSeparator();
        addToMenu(kMenu, "summary_statistics");
        kMenubar.add(kMenu);



        kMenu = new JMenu("Data");
        kMenu.setMnemonic(KeyEvent.VK_D);

        addToMenu(kMenu, "ValueRemoval");
        addToMenu(kMenu, "missing_value_estimation");
        addToMenu(kMenu, "n_fold_culling");
        addToMenu(kMenu, "preprocess");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Explore");
        kMenu.setMnemonic(KeyEvent.VK_X);

        addToMenu(kMenu, "create_table_view");
        addToMenu(kMenu, "create_color_matrix_plot");

        kMenu.addSeparator();

        addToMenu(kMenu, "create_scatter_plot");
        addToMenu(kMenu, "create_intensity_plot");
        addToMenu(kMenu, "create_coordinate_plot");

        kMenu.addSeparator();
        addToMenu(kMenu, "show_variables");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Clustering");
        kMenu.setMnemonic(KeyEvent.VK_C);
        addToMenu(kMenu, "hierarchical_cluster");
        addToMenu(kMenu, "partitional_cluster");
        addToMenu(kMenu, "som");

        kMenu.addSeparator();

        addToMenu(kMenu, "create_dendrogram");
        addToMenu(kMenu, "create_two_way_tree_matrix_plot");
        addToMenu(kMenu, "create_centroid_plot");
        addToMenu(kMenu, "create_classification_plot");
        addToMenu(kMenu, "show_som_viewer");

        kMenubar.add(kMenu);

        kMenu = new JMenu("PCA");
        kMenu.setMnemonic(KeyEvent.VK_A);

        addToMenu(kMenu, "pca");

        kMenu.addSeparator();

        addToMenu(kMenu, "create_scree_plot");
        addToMenu(kMenu, "create_score_plot");
        addToMenu(kMenu, "create_score_plot_3d");

        kMenu.addSeparator();

        addToMenu(kMenu, "create_coefficient_plot");
        addToMenu(kMenu, "create_loading_plot");
        addToMenu(kMenu, "create_loadings_color_matrix_plot");

        kMenubar.add(kMenu);

        kMenu = new JMenu("Tools");
        kMenu.setMnemonic(KeyEvent.VK_T);

        addToMenu(kMenu, "lookup_gene");

        kMenu.addSeparator();

        addToMenu(kMenu, "generate_script");
        addToMenu(kMenu, "generate_workflow_script");
        addToMenu(kMenu, "run_script");
        addToMenu(kMenu, "run_metascript");

        kMenu.addSeparator();
        addToMenu(kMenu, "manage_variables");
        addToMenu(kMenu, "colour_manager");

        kMenu.addSeparator();
        addToMenu(kMenu, "profile_matching");
        addToMenu(kMenu, "parameters");

        kMenu.addSeparator();
        addToMenu(kMenu, "update_license_dialogue");

        addToMenu(kMenu, "preferences");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Window");
        kMenu.setMnemonic(KeyEvent.VK_W);
        // Added with no items.
        kMenubar.add(kMenu);

        kMenu = new JMenu("Help");
        kMenu.setMnemonic(KeyEvent.VK_H);
        addToMenu(kMenu, "show_help_contents");
        addToMenu(kMenu, "show_help_pdf");
        addToMenu(kMenu, "show_license_agreement");
        addToMenu(kMenu, "mmc_home_page");
        addToMenu(kMenu, "technical_support_webpage");
        addToMenu(kMenu, "show_about");
        kMenubar.add(kMenu);
    }


    /**
     * Builds the menu bar used when populateMenuBar gets false. It has the same menus as the gold
     * bar, plus a Data menu with "perl_script" placed before Statistics, and a Predict menu.
     */
    public void populatePlatinumMenuBar(final JMenuBar kMenubar) {
        //turn off light weight support for popup menus
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);

        JMenu kMenu = new JMenu("File");
        kMenu.setMnemonic(KeyEvent.VK_F);

        String[] aksSubMenuCommands = {"import", "import_gene_list", "import_variables"};
        addSubMenuToMenu(kMenu, UserVisibleStrings.g_ks_Import, aksSubMenuCommands, KeyEvent.VK_M);

        kMenu.addSeparator();
        addToMenu(kMenu, "export");
        addToMenu(kMenu, "export_image");

        if (CentralController.isDecisionSiteLocationDefined()) {
            addToMenu(kMenu, "export_to_decision_site");
        }
        addToMenu(kMenu, "export_to_pathway_assist");

        kMenu.addSeparator();
        if (String.valueOf("On").equals(System.getProperty("EGGS"))) {
            addToMenu(kMenu, "print");
        }
        addToMenu(kMenu, "generate_report");
        addToMenu(kMenu, "generate_workflow_report");

        kMenu.addSeparator();
        addToMenu(kMenu, "exit_application");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Edit");
        kMenu.setMnemonic(KeyEvent.VK_E);

        addToMenu(kMenu, "create_gene_list_from_selection");

        kMenu.addSeparator();
        addToMenu(kMenu, "find");
        addToMenu(kMenu, "find_next");
        addToMenu(kMenu, "find_previous");

        kMenu.addSeparator();
        addToMenu(kMenu, "annotations_editor");

        kMenu.addSeparator();

        addToMenu(kMenu, "rename_experiment");
        addToMenu(kMenu, "delete_experiment");

        kMenubar.add(kMenu);

        kMenu = new JMenu("View");
        kMenu.setMnemonic(KeyEvent.VK_I);
        addToMenu(kMenu, "customize");
        kMenu.addSeparator();
        addToMenu(kMenu, "resize");
        addToMenu(kMenu, "zoom");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Data");
        kMenu.setMnemonic(KeyEvent.VK_D);

        addToMenu(kMenu, "ValueRemoval");
        addToMenu(kMenu, "missing_value_estimation");
        addToMenu(kMenu, "n_fold_culling");
        addToMenu(kMenu, "preprocess");

        kMenu.addSeparator();
        addToMenu(kMenu, "perl_script");

        kMenubar.add(kMenu);

        kMenu = new JMenu("Statistics");

        addToMenu(kMenu, "create_reliability_table_view");
        addToMenu(kMenu, "deviation_table_view");

        kMenu.addSeparator();

        addToMenu(kMenu, "sample_merging");
        addToMenu(kMenu, "sample_merging_viewer");
        addToMenu(kMenu, "sample_removal");
        addToMenu(kMenu, "create_variables");
            kMenu.addSeparator();
        kMenu.setMnemonic(KeyEvent.VK_S);
        
        addToMenu(kMenu, "Anova");
        addToMenu(kMenu, "ANOVA Viewer");

        kMenu.addSeparator();
        addToMenu(kMenu, "summary_statistics");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Explore");
        kMenu.setMnemonic(KeyEvent.VK_X);

        addToMenu(kMenu, "create_table_view");
        addToMenu(kMenu, "create_color_matrix_plot");

        kMenu.addSeparator();

        addToMenu(kMenu, "create_scatter_plot");
        addToMenu(kMenu, "create_intensity_plot");
        addToMenu(kMenu, "create_coordinate_plot");

        kMenu.addSeparator();
        addToMenu(kMenu, "show_variables");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Clustering");
        kMenu.setMnemonic(KeyEvent.VK_C);
        addToMenu(kMenu, "hierarchical_cluster");
        addToMenu(kMenu, "partitional_cluster");
        addToMenu(kMenu, "som");

        kMenu.addSeparator();

        addToMenu(kMenu, "create_dendrogram");
        addToMenu(kMenu, "create_two_way_tree_matrix_plot");
        addToMenu(kMenu, "create_centroid_plot");
        addToMenu(kMenu, "create_classification_plot");
        addToMenu(kMenu, "show_som_viewer");

        kMenubar.add(kMenu);

        kMenu = new JMenu("PCA");
        kMenu.setMnemonic(KeyEvent.VK_A);

        addToMenu(kMenu, "pca");

        kMenu.addSeparator();

        addToMenu(kMenu, "create_scree_plot");
        addToMenu(kMenu, "create_score_plot");
        addToMenu(kMenu, "create_score_plot_3d");

        kMenu.addSeparator();

        addToMenu(kMenu, "create_coefficient_plot");
        addToMenu(kMenu, "create_loading_plot");
        addToMenu(kMenu, "create_loadings_color_matrix_plot");

        kMenubar.add(kMenu);

        kMenu = new JMenu("Predict");
        kMenu.setMnemonic(KeyEvent.VK_P);

        addToMenu(kMenu, "discretization");

        // The apriori item appears only when this preference is exactly "true". A missing key or
        // any other value leaves it out. populatePlatinumToolBar applies the same test, so the two
        // must change together.
        String traditional = CentralController.getUserPreferences().get(
                "mmc.genelinker.association_mining.traditional");
        if (traditional != null) {
            if (traditional.equals("true")) {
                addToMenu(kMenu, "apriori");
            }
        }

        addToMenu(kMenu, "prediction");
        addToMenu(kMenu, "show_prediction_viewer");
        kMenu.addSeparator();
        addToMenu(kMenu, "train_classifier");
        addToMenu(kMenu, "show_train_classification_viewer");
        addToMenu(kMenu, "show_mse");
        kMenu.addSeparator();
        addToMenu(kMenu, "ibis_search");
        addToMenu(kMenu, "show_ibis_search");
        addToMenu(kMenu, "ibis_create_classifier");
        addToMenu(kMenu, "show_ibis_plot");
        kMenu.addSeparator();
        addToMenu(kMenu, "train_svm");
        kMenu.addSeparator();
        addToMenu(kMenu, "classify");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Tools");
        kMenu.setMnemonic(KeyEvent.VK_T);

        addToMenu(kMenu, "lookup_gene");

        kMenu.addSeparator();

        addToMenu(kMenu, "generate_script");
        addToMenu(kMenu, "generate_workflow_script");
        addToMenu(kMenu, "run_script");
        addToMenu(kMenu, "run_metascript");

        kMenu.addSeparator();
        addToMenu(kMenu, "manage_variables");
        addToMenu(kMenu, "colour_manager");

        kMenu.addSeparator();
        addToMenu(kMenu, "profile_matching");
        addToMenu(kMenu, "parameters");

        kMenu.addSeparator();
        addToMenu(kMenu, "update_license_dialogue");

        addToMenu(kMenu, "preferences");
        kMenubar.add(kMenu);

        kMenu = new JMenu("Window");
        kMenu.setMnemonic(KeyEvent.VK_W);
        kMenubar.add(kMenu);

        kMenu = new JMenu("Help");
        kMenu.setMnemonic(KeyEvent.VK_H);
        addToMenu(kMenu, "show_help_contents");
        addToMenu(kMenu, "show_help_pdf");
        addToMenu(kMenu, "show_license_agreement");
        addToMenu(kMenu, "mmc_home_page");
        addToMenu(kMenu, "technical_support_webpage");
        addToMenu(kMenu, "show_about");
        kMenubar.add(kMenu);
    }

    /**
     * true selects the gold menu bar and false the platinum one.
     */
    public void populateMenuBar(final JMenuBar kMenubar, boolean silverSwitch) {

        if (silverSwitch) {
            // GOLD
            populateGoldMenuBar(kMenubar);
        } else {
            // PLATINUM
            populatePlatinumMenuBar(kMenubar);
        }
    }

    /**
     * Add a menu item to a menu given the command key.
     *
     * @param  kMenu    <code>JMenu</code> to which the menu item should be added
     * @param  command  <code>String</code> used to map action to menu item
     */
    public void addToMenu(JMenu kMenu, String command) {
        // The returned Action is dereferenced below, so an unknown command fails here when
        // getAction returns null.
        Action action = m_kActionManager.getAction(command);
        JMenuItem kMenuItem = kMenu.add(action);

        // sets some extra attributes from the action
        Icon icon = (Icon) action.getValue("DISABLED_ICON");
        if (icon != null) {
            kMenuItem.setDisabledIcon(icon);
        }

        configureMenuItem(kMenuItem, action);
    }

    /**
     * Add sub menu to menu items to a menu given the command keys for a sub menu.
     *
     * @param  kMenu                    <code>JMenu</code> to which the sub menu of items should be added
     * @param  ks_subMenuName           the name of the sub menu in the menu that will contain the items mapped
     * to the command keys
     * @param  akCommands, the command  keys that map to the menu items
     * @param  nKeyEvent                mnemonic key
     */
    public void addSubMenuToMenu(JMenu kMenu, String ks_subMenuName, String[] akCommands, int nKeyEvent) {
        final JMenu kSubMenu = new JMenu(ks_subMenuName);
        kSubMenu.setIcon(Icons.m_kBlankIcon);
        kSubMenu.setMnemonic(nKeyEvent);

        // An empty command array still adds an empty submenu.
        for (int i = 0; i < akCommands.length; i++) {
            Action action = m_kActionManager.getAction(akCommands[i]);
            JMenuItem kMenuItem = kSubMenu.add(action);

            // sets some extra attributes from the action
            Icon icon = (Icon) action.getValue("DISABLED_ICON");
            if (icon != null) {
                kMenuItem.setDisabledIcon(icon);
            }

            configureMenuItem(kMenuItem, action);
        }

        kMenu.add(kSubMenu);
    }

    /**
     * Set some actionmenuitem specific things,
     * such as the accelorator if one exists,
     * and the mouse listeners.
     *
     * @param  kMenuItem <code>JMenuItem</code> to add the actionmenuitem specific things to
     */
    private void configureMenuItem(JMenuItem kMenuItem, Action action) {

        // sets some extra attributes from the action
        final KeyStroke key = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        if (key != null) {
            kMenuItem.setAccelerator(key);
        }

        configureStandardButton(kMenuItem);
    }

    /**
     * Toolbar buttons get the hover-border listener in addition to the standard setup.
     */
    private void configureToolbarButton(AbstractButton kButton) {
        kButton.addMouseListener(m_kDrawButtonBorderListener);

        kButton.setIcon((Icon) kButton.getAction().getValue(Action.SMALL_ICON));

        // Set the event/status descriptions
        configureStandardButton(kButton);
    }

    /**
     * Adds the status description mouse listener and this mediator as action listener.
     */
    public void configureStandardButton(AbstractButton kButton) {
        // Each call adds the listeners again. Configuring the same button twice makes every click
        // reach actionPerformed twice.
        kButton.addMouseListener(m_kShowButtonDescriptionListener);
        kButton.addActionListener(this);
    }

    /**
     * Populate a toolbar with buttons generated from a set of <code>String</code>
     * values that specify which actions to add to the toolbar.
     *
     * @param  kToolbar    the toolbar to be populated
     * @param  asToolbar   <code>String</code> array specifying which actions to add
     */
    public void populateToolBar(JToolBar kToolbar, String[] asToolbar) {
        // A separator is always added before the first button. A null command array throws
        // NullPointerException in the loop.
        kToolbar.setBorderPainted(false);
        kToolbar.addSeparator();

        for (int i = 0; i < asToolbar.length; ++i) {
            String command = asToolbar[i];

            /* The SEP value acts as a separator instruction in a list of commands
             * to add to a toolbar, a menu, or a popup menu. Instead of a button,
             * a separator is added to the parent container.
             */
            if (m_sSeparator.equals(command)) {
                kToolbar.addSeparator();
            } else {
                addToToolBar(kToolbar, command);
            }
        }
    }

    /**
     * Build the action commands for the gold level toolbar.
     *
     * @param  kToolbar the <code>JToolBar</code> to be filled
     *
     * @return the action commands for the toolbar
     */
    private final String[] populateGoldToolBar(final JToolBar kToolbar) {

        return new String[]{
                "import",
                "create_gene_list_from_selection",
                "find",
                "annotations_editor",
                "SEP",

                "missing_value_estimation",
                "n_fold_culling",
                "preprocess",
                "SEP",

                "create_table_view",
                "color_matrix_plot_tool_bar_icon",
                "show_variables",
                "summary_statistics",
                "SEP",

                "hierarchical_cluster",
                "partitional_cluster",
                "som",
                "create_dendrogram",
                "create_two_way_tree_matrix_plot",
                "show_som_viewer",
                "SEP",

                "pca",
                "create_score_plot_3d",
                "SEP",

                "lookup_gene",
                "profile_matching",
                "SEP",

                "show_help_contents"};
    }

    /**
     * Build the action commands for the platinum level toolbar.
     *
     * @param  kToolbar the <code>JToolBar</code> to be filled
     *
     * @return the action commands for the toolbar
     */
    private final String[] populatePlatinumToolBar(final JToolBar kToolbar) {

        // When the preference is exactly "true", "apriori" is placed between "discretization" and
        // "prediction". Otherwise the second list is returned. Apart from that the two lists must
        // stay identical.
        String traditional = CentralController.getUserPreferences().get(
                "mmc.genelinker.association_mining.traditional");
        if (traditional != null) {
            if (traditional.equals("true")) {

                return new String[]{"import",
                        "create_gene_list_from_selection",
                        "find",
                        "annotations_editor",
                        "SEP",

                        "missing_value_estimation",
                        "n_fold_culling",
                        "preprocess",
                        "SEP",

                        "create_table_view",
                        "color_matrix_plot_tool_bar_icon",
                        "show_variables",
                        "summary_statistics",
                        "SEP",

                        "hierarchical_cluster",
                        "partitional_cluster",
                        "som",
                        "create_dendrogram",
                        "create_two_way_tree_matrix_plot",
                        "SEP",

                        "pca",
                        "create_score_plot_3d",
                        "SEP",

                        "discretization",
                        "apriori",
                        "prediction",
                        "train_classifier",
                        "ibis_search",
                        "classify",
                        "SEP",

                        "lookup_gene",
                        "profile_matching",
                        "SEP",

                        "show_help_contents"};
            }
        }

        return new String[]{"import",
                "create_gene_list_from_selection",
                "find",
                "annotations_editor",
                "SEP",

                "missing_value_estimation",
                "n_fold_culling",
                "preprocess",
                "SEP",

                "create_table_view",
                "color_matrix_plot_tool_bar_icon",
                "show_variables",
                "summary_statistics",
                "SEP",

                "hierarchical_cluster",
                "partitional_cluster",
                "som",
                "create_dendrogram",
                "create_two_way_tree_matrix_plot",
                "SEP",

                "pca",
                "create_score_plot_3d",
                "SEP",

                "discretization",
                "prediction",
                "train_classifier",
                "ibis_search",
                "classify",
                "SEP",

                "lookup_gene",
                "profile_matching",
                "SEP",

                "show_help_contents"};

    }

    /**
     * true builds the gold toolbar and false the platinum one.
     */
    public void populateToolBar(JToolBar kToolbar, boolean silverSwitch) {

        String[] asToolbar = null;
        if (silverSwitch) {
            asToolbar = populateGoldToolBar(kToolbar);
        } else {
            asToolbar = populatePlatinumToolBar(kToolbar);
        }

        if (asToolbar == null || kToolbar == null) {
            CentralController.logMessage("Null variables in ActionMediator.poplulateToolBar");
        }

        // add GUI elements to tool bar
        populateToolBar(kToolbar, asToolbar);

    }

    /**
     * Add a button to a toolbar given the command key.
     *
     * @param  kToolbar  <code>JToolBar</code> to which the button should be added
     * @param  command   <code>String</code> used to map action to button
     */
    private void addToToolBar(JToolBar kToolbar, String command) {
        // JButton(action) copies the text, icon, tooltip and enabled state from the Action. The
        // text is then cleared so that only the icon shows.
        Action action = m_kActionManager.getAction(command);
        final AbstractButton kButton = new JButton(action); // sets description etc.
        kButton.setText("");
        kButton.setFocusPainted(false);

        // optionally sets disabled icon
        final Icon disabledIcon = (Icon) action.getValue("DISABLED_ICON");
        if (disabledIcon != null) {
            kButton.setDisabledIcon(disabledIcon);
        }

        // Easier to handle without text:
        kButton.setBorderPainted(false);
        kButton.setMargin(new Insets(0, 0, 0, 0));
        // Clears any mnemonic copied from the Action, so only the menu item responds to that key.
        kButton.setMnemonic('\0');

        kToolbar.add(kButton);

        // sets mouse listeners and adds the button listener
        configureToolbarButton(kButton);
    }

    /**
     * Adds equivalent menu items described by the string array to the popup menu.
     *
     * @param  kPopup popup menu to contain the menu items
     * @param  asPopup describes the menu items that should be contained in the popup menu
     */
    public void populatePopupMenu(JPopupMenu kPopup, String[] asPopup) {
        // Uses the same "SEP" convention and per-item setup as the menus. A null array throws
        // NullPointerException.
        for (int i = 0; i < asPopup.length; ++i) {
            String command = asPopup[i];
            if (m_sSeparator.equals(command)) {
                kPopup.addSeparator();
            } else {
                Action action = m_kActionManager.getAction(command);
                JMenuItem kMenuItem = kPopup.add(action);

                // sets some extra attributes from the action
                Icon icon = (Icon) action.getValue("DISABLED_ICON");
                if (icon != null) {
                    kMenuItem.setDisabledIcon(icon);
                }

                configureMenuItem(kMenuItem, action);
            }
        }
    }

    /**
     * Respond to an incoming ActionEvent.
     * Where the primary listener has been specified we pass the event onto
     * the primary listener to handle if, and only if, the ActionEvent's command
     * is one of the primary listener's <code>ActionCommand</code>s.
     * All other ActionEvents are passed to the secondary listener to be handled.
     * If no primary or secondary listener has been set then we do nothing.
     *
     * @param  kE <code>ActionEvent</code>
     */
    public void actionPerformed(final ActionEvent kE) {
        // command.equals is called below, so the command must be non-null whenever a primary
        // listener and its command array are set.
        final String command = kE.getActionCommand();

        int i;

        // Is the primary listener to be called?
        if (m_primaryListener != null && m_asPrimaryListenerActionCommand != null) {
            int length = m_asPrimaryListenerActionCommand.length;

            for (i = 0; i < length; ++i) {
                if (command.equals(m_asPrimaryListenerActionCommand[i])) {
                    m_primaryListener.actionPerformed(kE);
                    return;
                }
            }
        }

        // If not the primary then propagate to secondary
        if (m_secondaryListener != null) {
            m_secondaryListener.actionPerformed(kE);

            return;
        }
    }
}
