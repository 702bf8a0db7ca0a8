/*
 * Builds Swing actions from one static table, one row per action. Each row holds a command key,
 * three texts, up to three icons, a mnemonic and an accelerator. createActionArray walks the rows
 * in order and turns each into a new AbstractAction that is disabled and does nothing when fired.
 * Nearly all of the public string constants are the command keys that start those rows. The two
 * public icon key names let callers read the gray and disabled icons stored on each action. The
 * private index constants fix which row position holds which property, so the table layout and the
 * copying loop must stay in step.
 */
package mmc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Declared abstract and holding only static members, so it is used through the class name alone
 * and no instance is needed. The table is read-only after class initialization, and
 * createActionArray keeps no state between calls.
 */
public abstract class ActionCreator {

   /**
    * Property key under which createActionArray stores the icon from row position 5 on each
    * action. Standard Swing components do not look up this key, so the icon is seen only by code
    * that asks for it with getValue. The key is absent when that position is null, as in the
    * cancel, delete-annotation and select-all rows.
    */
   public final static String m_sGrayIcon = "GRAY_ICON";
   /**
    * Property key for the icon from row position 6, written only when that position is non-null.
    * Rows such as copy, cut, paste and print leave it null, so their actions have no value under
    * this key.
    */
   public final static String m_sDisabledIcon = "DISABLED_ICON";

   /**
    * Row positions 0 to 8 form the layout every table row follows. The loop reads exactly these
    * nine positions, so a row with fewer than nine entries would throw
    * ArrayIndexOutOfBoundsException during createActionArray. Entries after position 8 are never
    * read. Position 0 holds the command string, which is copied to Action.ACTION_COMMAND_KEY
    * unconditionally.
    */
   private final static int m_knActionCommandKey = 0;
   /**
    * Position 1 is the text stored under Action.NAME, which buttons and menu items built from the
    * action show as their label. The label is not the command key: the cut row's command is "cut"
    * and its label is "Cut".
    */
   private final static int m_knName = 1;
   /**
    * Position 2 is stored under Action.SHORT_DESCRIPTION, which Swing components use as tooltip
    * text. Many rows repeat the label here, and some differ: the close row's label is "Close" and
    * its short description is "Close Window".
    */
   private final static int m_knShortDescription = 2;
   /**
    * Position 3 is stored under Action.LONG_DESCRIPTION. It is copied even when it is an empty
    * string, as in the help-history rows.
    */
   private final static int m_knLongDescription = 3;
   /**
    * Position 4 is the icon put under Action.SMALL_ICON. It is copied only when non-null, so rows
    * with null here (commit, cancel, OK, the annotation add and delete rows) yield actions with no
    * SMALL_ICON entry.
    */
   private final static int m_knColorIcon = 4;
   /**
    * Position 5 is copied under the m_sGrayIcon key, and only when non-null. Some rows reuse the
    * position-4 icon here, for example copy and paste, so both keys then refer to the same icon
    * object.
    */
   private final static int m_knGrayIcon = 5;

   // Disabled color look is different to gray scale look.
   private final static int m_knDisabledIcon = 6;

   /**
    * Position 7 is an Integer holding a KeyEvent VK_ code, stored under Action.MNEMONIC_KEY
    * without a null check. For example, the exit row supplies VK_X, making X the menu mnemonic for
    * "Exit".
    */
   private final static int m_knMnemonicKey = 7;
   /**
    * Position 8 is a KeyStroke or null, stored under Action.ACCELERATOR_KEY without a null check.
    * The modifier argument of getKeyStroke may combine masks with bitwise OR, as the
    * matrix-tree-plot row does with SHIFT_MASK | CTRL_MASK.
    */
   private final static int m_knAcceleratorKey = 8;

   /**
    * Command key of a row whose icons, mnemonic and accelerator are all null. Its action therefore
    * carries only the command, label and two descriptions, and has no SMALL_ICON, gray-icon or
    * disabled-icon entry.
    */
   public static final String m_ksAddAnnotation = "add_annotation";
   public static final String m_ksAnnotationsEditor = "annotations_editor";
   public static final String m_ksApriori = "apriori";
   /**
    * Key of a row with no icons and no mnemonic, whose accelerator is Escape with modifier 0. The
    * accelerator therefore fires on the bare key with no Ctrl, Alt or Shift held.
    */
   public static final String m_ksCancel = "cancel";
   public static final String m_ksCascadeWindows = "cascade_windows";
   public static final String m_ksCentroidPlot = "create_centroid_plot";
   public static final String m_ksClassificationPlot = "create_classification_plot";
   public static final String m_ksClassify = "classify";
   /**
    * Key of the row labelled "Close". Its mnemonic is VK_C and it has no accelerator, and all
    * three icon positions are filled, so all three icon keys are set on the action.
    */
   public static final String m_ksClose = "close";
   /**
    * Key of a row whose only icon is the blank icon at position 4. Its gray and disabled positions
    * are null, so the action gets a SMALL_ICON but neither custom icon key.
    */
   public static final String m_ksCloseAll = "close_all";
   public static final String m_ksCoefficientPlot = "create_coefficient_plot";
   public static final String m_ksColourManager = "colour_manager";
   /**
    * Key of the color-matrix row with mnemonic M and accelerator Ctrl+M. The tool-bar row keyed by
    * m_ksColorMatrixPlotToolBar has the same label, icons, mnemonic and accelerator under a
    * different command string. createActionArray builds two separate action objects for these two
    * rows.
    */
   public static final String m_ksColorMatrixPlot = "create_color_matrix_plot";
   /**
    * Key of a row that reuses the three color-matrix icons with mnemonic D and no accelerator. Its
    * action looks like the color-matrix action in toolbars but has its own command string and
    * label.
    */
   public static final String m_ksStandardDeviationColourMatrixPlot = "create_std_dev_colour_matrix_plot";
   /**
    * Key of the row labelled "Deviations Table View". Its color and gray icons are the
    * table-viewer icons also used by the m_ksTableView and m_ksReliabilityTableView rows.
    */
   public static final String m_ksStandardDeviationTableView = "deviation_table_view";
   public static final String m_ksExportSampleMergeDeviations = "export_merge_deviation";
   /**
    * Key of a row that shares Ctrl+M and all of its icons with the m_ksColorMatrixPlot row. Its
    * three texts are all "Color Matrix Plot".
    */
   public static final String m_ksColorMatrixPlotToolBar = "color_matrix_plot_tool_bar_icon";
   /**
    * Key of a row with no icons or mnemonic and the bare Enter key as its accelerator. The m_ksOK
    * row has an equal KeyStroke for Enter with modifier 0.
    */
   public static final String m_ksCommit = "commit";
   public static final String m_ksCoordinatePlot = "create_coordinate_plot";
   /**
    * Traced through createActionArray, this row yields an action with command "copy", label and
    * tooltip "Copy" and long description "Copy the selected item.". It also gets Icons.m_kCopyIcon
    * under both SMALL_ICON and the gray-icon key, no disabled-icon key because position 6 is null,
    * mnemonic VK_C and accelerator Ctrl+C.
    */
   public static final String m_ksCopy = "copy";
   public static final String m_ksCreateGeneListFromSelection = "create_gene_list_from_selection";
   public static final String m_ksCreateGeneListFromCluster = "create_gene_list_from_cluster";
   public static final String m_ksCustomize = "customize";
   /**
    * Key of the cut row, whose mnemonic is VK_T while its accelerator is Ctrl+X. The mnemonic and
    * accelerator come from separate positions and need not name the same key.
    */
   public static final String m_ksCut = "cut";
   /**
    * Key of a row with every icon, mnemonic and accelerator position null, the same shape as the
    * m_ksAddAnnotation row.
    */
   public static final String m_ksDeleteAnnotation = "delete_annotation";
   /**
    * Key of the row labelled "Matrix Tree Plot". Its accelerator is M with Shift and Ctrl together
    * (SHIFT_MASK | CTRL_MASK), which is a different keystroke from the Ctrl+M of the color-matrix
    * rows.
    */
   public static final String m_ksDendrogram = "create_dendrogram";
   /**
    * Key of a row whose accelerator is the bare Delete key. The m_ksDestroyGeneList row carries an
    * equal Delete keystroke.
    */
   public static final String m_ksDeleteExperiment = "delete_experiment";
   /**
    * Key of a row whose color and gray positions hold the same icon object, with a separate
    * disabled icon. Its accelerator is the bare Delete key, equal to the m_ksDeleteExperiment
    * row's.
    */
   public static final String m_ksDestroyGeneList = "destroy_gene_list";
   public static final String m_ksDiscretization = "discretization";
   /**
    * Key of the exit row, whose accelerator is F4 with ALT_MASK. Only its blank color icon is set;
    * the gray and disabled positions are null and are skipped.
    */
   public static final String m_ksExit = "exit_application";
   public static final String m_ksExportData = "export";
   public static final String m_ksExportGeneList = "export_gene_list";
   public static final String m_ksExportImage = "export_image";
   public static final String m_ksExportToDecisionSite = "export_to_decision_site";
   public static final String m_ksExportToPathwayAssist = "export_to_pathway_assist";
   public static final String m_ksFind = "find";
   /**
    * Key of a row whose accelerator is bare F3. The m_ksFindPrevious row uses F3 with SHIFT_MASK,
    * so the two keystrokes differ only by Shift.
    */
   public static final String m_ksFindNext = "find_next";
   public static final String m_ksFindPrevious = "find_previous";
   /**
    * Display text rather than a command key: no table row starts with this constant or with the
    * next two. The find rows write their labels as literals that match these values. Editing these
    * constants therefore changes no action's label.
    */
   public static final String m_ksFindText = "Find";
   public static final String m_ksFindNextText = "Find Next";
   public static final String m_ksFindPreviousText = "Find Previous";
   /**
    * Key of a row whose accelerator is Ctrl+P. The m_ksPrint and m_ksGenerateScript rows hold
    * equal Ctrl+P keystrokes. The m_ksGenerateScript row also shares this row's three icons.
    */
   public static final String m_ksGenerateReport = "generate_report";
   public static final String m_ksGenerateWorkflowReport = "generate_workflow_report";
   public static final String m_ksGenerateScript = "generate_script";
   public static final String m_ksGenerateWorkflowScript = "generate_workflow_script";
   public static final String m_ksRunScript = "run_script";
   public static final String m_ksRunMetaScript = "run_metascript";
   public static final String m_ksGlobalAnnotations = "view_global_annotations";
   /**
    * Key of a help-history row with no mnemonic or accelerator and a long description given as an
    * empty string. That empty string is still stored under LONG_DESCRIPTION, since texts are
    * copied without a check.
    */
   public static final String m_ksHelpHistoryNext = "help_history_next";
   public static final String m_ksHelpHistoryPrevious = "help_history_previous";
   public static final String m_ksShowHelpPdf = "show_help_pdf";
   public static final String m_ksHideColourMatrix = "hide_colour_matrix";
   public static final String m_ksHierarchicalCluster = "hierarchical_cluster";
   public static final String m_ksIBISSearch = "ibis_search";
   public static final String m_ksIBISCreateClassifier = "ibis_create_classifier";
   public static final String m_ksShowIBISPlot = "show_ibis_plot";
   public static final String m_ksShowIBISSearch = "show_ibis_search";
   /**
    * Key of the row labelled "Gene Expression Data", with mnemonic D and accelerator Ctrl+D.
    */
   public static final String m_ksImportData = "import";
   public static final String m_ksImportVariables = "import_variables";
   public static final String m_ksCreateVariable = "create_variables";
   public static final String m_ksImportGeneList = "import_gene_list";
   /**
    * Key of a row that shares its icons and mnemonic L with the m_ksImportGeneList row. Its label
    * is "Import Gene List..." where that row's label is "Gene List", and the two rows produce
    * distinct actions.
    */
   public static final String m_ksImportGeneListContextFree = "import_gene_list_context_free";
   public static final String m_ksLoadingPlot = "create_loading_plot";
   /**
    * Key of a row that reuses the three color-matrix icons with mnemonic M and accelerator Ctrl+4.
    */
   public static final String m_ksLoadingsColorMatrixPlot = "create_loadings_color_matrix_plot";
   public static final String m_ksLookupGene = "lookup_gene";
   public static final String m_ksManageVariables = "manage_variables";
   public static final String m_ksMissingValueEstimation = "missing_value_estimation";
   public static final String m_ksPerlScript = "perl_script";
   /**
    * Key of a row with only a color icon. Its gray and disabled positions are null, so only
    * SMALL_ICON is set among the icon keys.
    */
   public static final String m_ksMMCHomePage = "mmc_home_page";
   public static final String m_ksModifyGeneListDescription = "modify_gene_list_description";
   public static final String m_ksNFoldCulling = "n_fold_culling";
   public static final String m_ksNormalizedScorePlot3d = "create_normalized_score_plot_3d";
   /**
    * Key of a row shaped like the m_ksCommit row: no icons or mnemonic and the bare Enter
    * accelerator. The label and tooltip are both "OK".
    */
   public static final String m_ksOK = "OK";
   /**
    * Key of the row labelled "Show Parameters", whose accelerator is Enter with ALT_MASK. It
    * differs from the bare Enter of the commit and OK rows.
    */
   public static final String m_ksParameters = "parameters";
   public static final String m_ksPartitionalCluster = "partitional_cluster";
   public static final String m_ksPaste = "paste";
   public static final String m_ksPCA = "pca";
   public static final String m_ksPCSorting = "pca_sorting";
   public static final String m_ksPreferences = "preferences";
   public static final String m_ksPreprocess = "preprocess";
   public static final String m_ksPreviewMovie = "preview_movie";
   /**
    * Key of a row using one icon object for both color and gray, no disabled icon, and Ctrl+P as
    * accelerator.
    */
   public static final String m_ksPrint = "print";
   public static final String m_ksProfileMatching = "profile_matching";
   public static final String m_ksQuery = "query";
   public static final String m_ksRedo = "redo";
   /**
    * Key of a row whose accelerator is T with Shift and Ctrl. The m_ksTableView row uses Ctrl+T
    * alone, and the two rows share their color and gray icons.
    */
   public static final String m_ksReliabilityTableView = "create_reliability_table_view";
   /**
    * Key of a row with ten entries and accelerator bare F2. Its tenth entry is past position 8, so
    * createActionArray never reads it.
    */
   public static final String m_ksRenameExperiment = "rename_experiment";
   public static final String m_ksSampleMerging = "sample_merging";
   public static final String m_ksSampleRemoval = "sample_removal";
   public static final String m_ksSampleMergingViewer = "sample_merging_viewer";
   public static final String m_ksResize = "resize";
   public static final String m_ksRunExperiment = "run_experiment";
   /**
    * The value contains a space after the underscore. It is copied unchanged into
    * ACTION_COMMAND_KEY, so any comparison against this command has to use the constant rather
    * than a retyped string.
    */
   public static final String m_ksSaveProfileMatching = "save_ profile";
   public static final String m_ksScatterPlot = "create_scatter_plot";
   public static final String m_ksIntensityPlot = "create_intensity_plot";
   public static final String m_ksScorePlot = "create_score_plot";
   public static final String m_ksScorePlotNormalized = "create_score_plot_normalized";
   /**
    * Key of a row whose mnemonic and accelerator both use VK_3, the accelerator being Ctrl+3.
    */
   public static final String m_ksScorePlot3d = "create_score_plot_3d";
   public static final String m_ksScreePlot = "create_scree_plot";
   public static final String m_ksSelectAll = "select_all";
   public static final String m_ksSelectNone = "select_none";
   public static final String m_ksSessionLog = "view_session_log";
   public static final String m_ksShowAbout = "show_about";
   public static final String m_ksShowColourMatrix = "show_colour_matrix";
   public static final String m_ksShowConfusionMatrix = "show_confusion_matrix";
   /**
    * Key of a row with ten entries whose accelerator is bare F1. The m_ksShowHelpContents row
    * holds an equal F1 keystroke and also has a trailing tenth entry that is never read.
    */
   public static final String m_ksShowHelp = "show_help";
   /**
    * Key of a row whose gray and disabled positions hold the same icon object, so both custom icon
    * keys refer to one icon.
    */
   public static final String m_ksShowHelpContents = "show_help_contents";
   public static final String m_ksShowSOMViewer = "show_som_viewer";
   public static final String m_ksShowTrainClassificationViewer = "show_train_classification_viewer";
   public static final String m_ksSVM = "svm";
   public static final String m_ksShowLicenseAgreement = "show_license_agreement";
   public static final String m_ksShowMSEPlot = "show_mse";
   public static final String m_ksTrainDecisionTree = "decision_tree_trainer";
   public static final String m_ksViewTrainedDecisionTree = "decision_tree_viewer";
   public static final String m_ksShowSLAM = "show_prediction_viewer";
   /**
    * Key of a row whose gray position holds the blank icon while its color and disabled icons
    * differ. Its accelerator is Ctrl+B with mnemonic B.
    */
   public static final String m_ksShowVariables = "show_variables";
   public static final String m_ksSLAM = "prediction";
   public static final String m_ksSOM = "som";
   /**
    * Command values do not share one naming style: this one is "Anova" and the next is "ANOVA
    * Viewer" with a space. Each is copied exactly as written into ACTION_COMMAND_KEY.
    */
   public static final String m_ksAnova = "Anova";
   public static final String m_ksAnovaViewer = "ANOVA Viewer";
   public static final String m_ksSummaryStatistics = "summary_statistics";
   public static final String m_ksSuspendExperiment = "suspend_experiment";
   public static final String m_ksTableView = "create_table_view";
   public static final String m_ksTechnicalSupportWebPage = "technical_support_webpage";
   public static final String m_ksTrainClassifier = "train_classifier";
   public static final String m_ksTrainSVM = "train_svm";
   /**
    * Key of a row whose accelerator is Ctrl+2, with mnemonic T.
    */
   public static final String m_ksTwoWayTreeMatrixPlot = "create_two_way_tree_matrix_plot";
   /**
    * Key of a row using one icon object for color and gray, mnemonic U and accelerator Ctrl+Z. The
    * m_ksRedo row uses Ctrl+Y.
    */
   public static final String m_ksUndo = "undo";
   public static final String m_ksUpdateLicense = "update_license_dialogue";
   /**
    * Key of the row labelled "Remove Values...". Its short description "Arbitrary Value Removal"
    * is what appears as the tooltip.
    */
   public static final String m_ksValueRemoval = "ValueRemoval";
   public static final String m_ksZoom = "zoom";

   /**
    * Each inner array is one action, laid out by the m_kn position constants. Row order, not the
    * order of the key constants above, decides each action's index in the array createActionArray
    * returns. There is no lookup by key, so finding a given action in that array means matching
    * its ACTION_COMMAND_KEY value or relying on row positions. The Integer and KeyStroke values
    * are built once at class initialization and are shared by the actions of every
    * createActionArray call.
    */
   private final static Object[][] m_kaaActionParameter = {
      {
         ActionCreator.m_ksShowAbout,
         "About",
         "About GeneLinker",
         "View information about GeneLinker",
         Icons.m_kAboutIcon,
         Icons.m_kAboutIcon,
         null,
         new Integer(KeyEvent.VK_A),
         null
      },
      {
         ActionCreator.m_ksAnnotationsEditor,
         "Annotate",
         "Annotate",
         "Show the annotations editor.",
         Icons.m_kAnnotationsEditorRollOverColorIcon,
         Icons.m_kAnnotationsEditorActiveGrayScaleIcon,
         Icons.m_kAnnotationsEditorDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_E),
         KeyStroke.getKeyStroke(KeyEvent.VK_E, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksApriori,
         "Assocation Mining",
         "Assocation Mining",
         "Perform prediction or discovery using traditional association mining.",
         Icons.m_kAprioriRollOverColorIcon,
         Icons.m_kAprioriActiveGrayScaleIcon,
         Icons.m_kAprioriDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_E),
         null
      },
      {
         ActionCreator.m_ksCommit,
         "Apply",
         "Apply",
         "Apply the current changes.",
         null,
         null,
         null,
         null,
         KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)
      },
      {
         ActionCreator.m_ksCancel,
         "Cancel",
         "Cancel",
         "Cancel the current operation.",
         null,
         null,
         null,
         null,
         KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)
      },
      {
         ActionCreator.m_ksCascadeWindows,
         "Cascade Windows",
         "Cascade All Windows",
         "Cascade all the windows on the desktop.",
         Icons.m_kCascadeWindowsRollOverColorIcon,
         Icons.m_kCascadeWindowsActiveGrayScaleIcon,
         Icons.m_kCascadeWindowsDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_S),
         null
      },
      {
         ActionCreator.m_ksCentroidPlot,
         "Centroid Plot",
         "Centroid Plot",
         "Create a centroid plot of the selected data.",
         Icons.m_kCentroidPlotRollOverColorIcon,
         Icons.m_kCentroidPlotActiveGrayScaleIcon,
         Icons.m_kCentroidPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_C),
         null
      },
      {
         ActionCreator.m_ksClassify,
         "Classify...",
         "Classify",
         "Create a class vector from selected expression dataset and classifier.",
         Icons.m_kClassifyRollOverColorIcon,
         Icons.m_kClassifyActiveGrayScaleIcon,
         Icons.m_kClassifyDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_Y),
         null
      },
      {
         ActionCreator.m_ksClose,
         "Close",
         "Close Window",
         "Close the window that has the focus.",
         Icons.m_kCloseWindowRollOverColorIcon,
         Icons.m_kCloseWindowActiveGrayScaleIcon,
         Icons.m_kCloseWindowDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_C),
         null
      },
      {
         ActionCreator.m_ksCloseAll,
         "Close All",
         "Close All Windows",
         "Close all the windows on the desktop.",
         Icons.m_kBlankIcon,
         null,
         null,
         new Integer(KeyEvent.VK_A),
         null
      },
      {
         ActionCreator.m_ksClassificationPlot,
         "Cluster Plot",
         "Cluster Plot",
         "Create a cluster plot.",
         Icons.m_kClassificationPlotRollOverColorIcon,
         Icons.m_kClassificationPlotActiveGrayScaleIcon,
         Icons.m_kClassificationPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_L),
         null
      },
      {
         ActionCreator.m_ksColourManager,
         "Color Manager",
         "Color Manager",
         "Display the color manager",
         Icons.m_kBlankIcon,
         Icons.m_kBlankIcon,
         Icons.m_kBlankIcon,
         new Integer(KeyEvent.VK_C),
         null
      },
      {
         ActionCreator.m_ksCreateGeneListFromCluster,
         "Create Gene List from Cluster",
         "Create Gene List from Cluster",
         "Create a new gene list from the currently selected cluster.",
         Icons.m_kBlankIcon,
         null,
         null,
         null,
         null
      },
      {
         ActionCreator.m_ksCreateGeneListFromSelection,
         "Create Gene List from Selection",
         "Create Gene List from Selection",
         "Create a new gene list from the currently selected genes.",
         Icons.m_kCreateGeneListColorIcon,
         Icons.m_kCreateGeneListGrayScaleIcon,
         Icons.m_kCreateGeneListDisabledIcon,
         new Integer(KeyEvent.VK_S),
         KeyStroke.getKeyStroke(KeyEvent.VK_S, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksCoefficientPlot,
         "Loadings Line Plot",
         "Loadings Line Plot",
         "Create a loadings line plot of the selected data.",
         Icons.m_kCoefficientPlotRollOverColorIcon,
         Icons.m_kCoefficientPlotGrayScaleIcon,
         Icons.m_kCoefficientPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_L),
         null
      },
      {
         ActionCreator.m_ksColorMatrixPlot,
         "Color Matrix Plot",
         "Color Matrix Plot",
         "Create a color matrix plot of the selected data.",
         Icons.m_kColorMatrixPlotRollOverColorIcon,
         Icons.m_kColorMatrixPlotActiveGrayScaleIcon,
         Icons.m_kColorMatrixPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_M),
         KeyStroke.getKeyStroke(KeyEvent.VK_M, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksStandardDeviationColourMatrixPlot,
         "Deviation Color Matrix Plot",
         "Deviation Color Matrix Plot",
         "Create a color matrix plot of the deviations from the sample merging.",
         Icons.m_kColorMatrixPlotRollOverColorIcon,
         Icons.m_kColorMatrixPlotActiveGrayScaleIcon,
         Icons.m_kColorMatrixPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_D),
         null
      },
      {
         ActionCreator.m_ksStandardDeviationTableView,
         "Deviations Table View",
         "Deviations Table View",
         "Display a table of the deviations from the sample merging experiment.",
         Icons.m_kTableViewerRollOverColorIcon,
         Icons.m_kTableViewerActiveGrayScaleIcon,
         Icons.m_kAnnotationsEditorDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_T),
         null
      },
      {
         ActionCreator.m_ksExportSampleMergeDeviations,
         "Export Deviations",
         "Export Deviations",
         "Exports the deviations from the sample merging experiment.",
         Icons.m_kBlankIcon,
         Icons.m_kBlankIcon,
         Icons.m_kBlankIcon,
         new Integer(KeyEvent.VK_X),
         null
      },
      {
         ActionCreator.m_ksColorMatrixPlotToolBar,
         "Color Matrix Plot",
         "Color Matrix Plot",
         "Color Matrix Plot",
         Icons.m_kColorMatrixPlotRollOverColorIcon,
         Icons.m_kColorMatrixPlotActiveGrayScaleIcon,
         Icons.m_kColorMatrixPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_M),
         KeyStroke.getKeyStroke(KeyEvent.VK_M, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksShowHelp,
         "Context Sensitive",
         "Show Context Sensitive Help",
         "Show the context sensitive help for the selected component in the help viewer.",
         Icons.m_kContextHelpIcon,
         Icons.m_kContextHelpIcon,
         null,
         new Integer(KeyEvent.VK_S),
         KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
         null
      },
      {
         ActionCreator.m_ksShowIBISSearch,
         "IBIS Search Viewer",
         "IBIS Search Viewer",
         "Show the IBIS Search Results Viewer",
         Icons.m_kIBISResultsViewerColorIcon,
         Icons.m_kIBISResultsViewerGrayScaleIcon,
         Icons.m_kIBISResultsViewerDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_B),
         null
      },
      {
               ActionCreator.m_ksCoordinatePlot,
               "Coordinate Plot",
               "Coordinate Plot",
               "Create a coordinate plot of the selected data.",
               Icons.m_kCoordinatePlotRollOverColorIcon,
               Icons.m_kCoordinatePlotActiveGrayScaleIcon,
               Icons.m_kCoordinatePlotDisabledGrayScaleIcon,
               new Integer(KeyEvent.VK_C),
               null
      },
      {
         ActionCreator.m_ksCopy,
         "Copy",
         "Copy",
         "Copy the selected item.",
         Icons.m_kCopyIcon,
         Icons.m_kCopyIcon,
         null,
         new Integer(KeyEvent.VK_C),
         KeyStroke.getKeyStroke(KeyEvent.VK_C, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksCustomize,
         "Customize...",
         "Customize...",
         "Customize the plot.",
         Icons.m_kCustomizeRollOverColorIcon,
         Icons.m_kCustomizeActiveGrayScaleIcon,
         Icons.m_kCustomizeDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_C),
         null
      },
      {
         ActionCreator.m_ksCut,
         "Cut",
         "Cut",
         "Cut the selected item.",
         Icons.m_kCutIcon,
         Icons.m_kCutIcon,
         null,
         new Integer(KeyEvent.VK_T),
         KeyStroke.getKeyStroke(KeyEvent.VK_X, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksDeleteAnnotation,
         "Delete Annotation",
         "Delete Annotation",
         "Delete the currently shown annotation.",
         null,
         null,
         null,
         null,
         null
      },
      {
         ActionCreator.m_ksDeleteExperiment,
         "Delete Experiment...",
         "Delete Experiment",
         "Delete the selected experiment (and its sub-experiments) from the repository.",
         Icons.m_kBlankIcon,
         null,
         null,
         new Integer(KeyEvent.VK_D),
         KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)
      },
      {
         ActionCreator.m_ksDestroyGeneList,
         "Delete Gene List",
         "Delete Gene List",
         "Delete the currently selected set of gene lists",
         Icons.m_kXColorIcon,
         Icons.m_kXColorIcon,
         Icons.m_kXDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_D),
         KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)
      },
      {
         ActionCreator.m_ksDiscretization,
         "Discretize Data...",
         "Discretize Data",
         "Convert gene expression data into discrete values.",
         Icons.m_kDiscretizationRollOverColorIcon,
         Icons.m_kDiscretizationActiveGrayScaleIcon,
         Icons.m_kDiscretizationDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_D),
         null
      },
      {
         ActionCreator.m_ksModifyGeneListDescription,
         "Edit Gene List",
         "Edit Gene List",
         "Edit the name and description of the currently selected gene list.",
         Icons.m_kEditGeneListColorIcon,
         Icons.m_kEditGeneListColorIcon,
         Icons.m_kEditGeneListDisabledIcon,
         null,
         null
      },
      {
         ActionCreator.m_ksExit,
         "Exit",
         "Exit Application",
         "Exit the application.",
         Icons.m_kBlankIcon,
         null,
         null,
         new Integer(KeyEvent.VK_X),
         KeyStroke.getKeyStroke(KeyEvent.VK_F4, (ActionEvent.ALT_MASK))
      },
      {
         ActionCreator.m_ksExportData,
         "Export Data...",
         "Export Data...",
         "Export data to a comma separated value file.",
         Icons.m_kExportDataRollOverColorIcon,
         Icons.m_kExportDataActiveGrayScaleIcon,
         Icons.m_kExportDataDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_E),
         null
      },
      {
         ActionCreator.m_ksExportGeneList,
         "Export Gene List...",
         "Export Gene List",
         "Export a gene list to a file.",
         Icons.m_kExportGeneListColorIcon,
         Icons.m_kExportGeneListColorIcon,
         Icons.m_kExportGeneListDisabledIcon,
         null,
         null
      },
      {
         ActionCreator.m_ksExportImage,
         "Export Image...",
         "Export Image...",
         "Export visualization image to a file.",
         Icons.m_kExportImageRollOverColorIcon,
         Icons.m_kExportImageActiveGrayScaleIcon,
         Icons.m_kExportImageDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_I),
         KeyStroke.getKeyStroke(KeyEvent.VK_I, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksExportToDecisionSite,
         "Export to DecisionSite...",
         "Export to DecisionSite...",
         "Export data set to Spotfire's DecisionSite.",
         Icons.m_kSpotfireRollOverColorIcon,
         Icons.m_kSpotfireActiveGrayScaleIcon,
         Icons.m_kSpotfireDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_D),
         null
      },
      {
         ActionCreator.m_ksExportToPathwayAssist,
         "Export to PathwayAssist...",
         "Export to PathwayAssist...",
         "Export data set to Ariadne Genomics' PathwayAssist.",
         Icons.m_kPathwayAssistRollOverColorIcon,
         Icons.m_kPathwayAssistActiveGrayScaleIcon,
         Icons.m_kPathwayAssistDisabledGrayScaleIcon,
         null,
         null
      },
      {
         ActionCreator.m_ksFind,
         "Find",
         "Find",
         "Find some text.",
         Icons.m_kFindColorIcon,
         Icons.m_kFindGrayScaleIcon,
         Icons.m_kFindDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_F),
         KeyStroke.getKeyStroke(KeyEvent.VK_F, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksFindNext,
         "Find Next",
         "Find Next",
         "Find again.",
         Icons.m_kBlankIcon,
         null,
         null,
         new Integer(KeyEvent.VK_N),
         KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0)
      },
      {
         ActionCreator.m_ksFindPrevious,
         "Find Previous",
         "Find Previous",
         "Find Previous.",
         Icons.m_kBlankIcon,
         null,
         null,
         new Integer(KeyEvent.VK_P),
         KeyStroke.getKeyStroke(KeyEvent.VK_F3, (ActionEvent.SHIFT_MASK))
      },
      {
         ActionCreator.m_ksNFoldCulling,
         "Filter Genes...",
         "Filter",
         "Create a new table with a subset of genes.",
         Icons.m_kNFoldCullingRollOverColorIcon,
         Icons.m_kNFoldCullingActiveGrayScaleIcon,
         Icons.m_kNFoldCullingDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_F),
         null
      },
      {
         ActionCreator.m_ksGlobalAnnotations,
         "Gene Annotations",
         "View Gene Annotations",
         "Show a list of all gene annotations.",
         Icons.m_kGlobalAnnotationsRollOverColorIcon,
         Icons.m_kGlobalAnnotationsActiveGrayScaleIcon,
         null,
         new Integer(KeyEvent.VK_G),
         null
      },
      {
         ActionCreator.m_ksTechnicalSupportWebPage,
         "GeneLinker Technical Support",
         "GeneLinker Technical Support",
         "Go to the Technical Support web site.",
         Icons.m_kBlankIcon,
         null,
         null,
         new Integer(KeyEvent.VK_T),
         null
      },
      {
         ActionCreator.m_ksGenerateReport,
         "Generate Report...",
         "Generate Report...",
         "Generate a report for the selected experiment.",
         Icons.m_kReportRollOverColorIcon,
         Icons.m_kReportActiveGrayScaleIcon,
         Icons.m_kReportDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_P),
         KeyStroke.getKeyStroke(KeyEvent.VK_P, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksGenerateWorkflowReport,
         "Generate Workflow Report...",
         "Generate Workflow Report...",
         "Generate a report for the selected experiment's workflow.",
         Icons.m_kWorkflowReportRollOverColorIcon,
         Icons.m_kWorkflowReportActiveGrayScaleIcon,
         Icons.m_kWorkflowReportDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_W),
         null
      },
      {
         ActionCreator.m_ksShowHelpContents,
         "GeneLinker Help",
         "GeneLinker Help",
         "Show the help contents in the help viewer.",
         Icons.m_kHelpIcon,
         Icons.m_kHelpDisabledIcon,
         Icons.m_kHelpDisabledIcon,
         new Integer(KeyEvent.VK_H),
         KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
         null
      },
      {
         ActionCreator.m_ksShowHelpPdf,
         "View Printable Version of Help",
         "View Printable Version of Help",
         "View Printable Version of Help",
         Icons.m_kBlankIcon,
         null,
         null,
         new Integer(KeyEvent.VK_P),
         null
      },
      {
         ActionCreator.m_ksShowLicenseAgreement,
         "View End User License Agreement",
         "View End User License Agreement",
         "View End User License Agreement",
         Icons.m_kBlankIcon,
         null,
         null,
         new Integer(KeyEvent.VK_L),
         null
      },
      {
         ActionCreator.m_ksHideColourMatrix,
         "Hide Color Matrix",
         "Hide Color Matrix",
         "Hide Color Matrix",
         Icons.m_kBlankIcon,
         null,
         null,
         null,
         null
      },
      {
         ActionCreator.m_ksHierarchicalCluster,
         "Hierarchical Clustering...",
         "Hierarchical Clustering...",
         "Perform a hierarchical cluster analysis on the selected data.",
         Icons.m_kHierarchicalClusterRollOverColorIcon,
         Icons.m_kHierarchicalClusterActiveGrayScaleIcon,
         Icons.m_kHierarchicalClusterDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_H),
         null
      },
      {
         ActionCreator.m_ksImportData,
         "Gene Expression Data",
         "Import Gene Expression Data",
         "Import gene expression data into the data repository.",
         Icons.m_kImportDataRollOverColorIcon,
         Icons.m_kImportDataActiveGrayScaleIcon,
         Icons.m_kImportDataDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_D),
         KeyStroke.getKeyStroke(KeyEvent.VK_D, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksImportVariables,
         "Variable",
         "Variable",
         "Import variables into the data repository.",
         Icons.m_kImportVariableRollOverColorIcon,
         Icons.m_kImportVariableActiveGrayScaleIcon,
         Icons.m_kImportVariableDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_V),
         null
      },
      {
         ActionCreator.m_ksIBISSearch,
         "IBIS Classifier Search...",
         "IBIS Classifier Search...",
         "Run an IBIS search on the selected data.",
         Icons.m_kIBISSearchResultsColorIcon,
         Icons.m_kIBISSearchResultsGrayScaleIcon,
         Icons.m_kIBISSearchResultsDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_I),
         null
      },
      {
         ActionCreator.m_ksIBISCreateClassifier,
         "Create IBIS Classifier",
         "Create IBIS Classifierh",
         "Create an IBIS Classifier from the selected data.",
         Icons.m_kIBISClassifierColorIcon,
         Icons.m_kIBISClassifierGrayScaleIcon,
         Icons.m_kIBISClassifierDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_C),
         null
      },
      {
         ActionCreator.m_ksShowIBISPlot,
         "Classifier Gradient Plot",
         "Classifier Gradient Plot",
         "Show the IBIS Classifier Gradient Plot",
         Icons.m_kIBISPlotColorIcon,
         Icons.m_kIBISPlotGrayScaleIcon,
         Icons.m_kIBISPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_B),
         null
      },
      {
         ActionCreator.m_ksImportGeneList,
         "Gene List",
         "Import Gene List",
         "Import a gene list from a file.",
         Icons.m_kImportGeneListRollOverColorIcon,
         Icons.m_kImportGeneListActiveGrayScaleIcon,
         Icons.m_kImportGeneListDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_L),
         null
      },
      {
               ActionCreator.m_ksImportGeneListContextFree,
               "Import Gene List...",
               "Import Gene List",
               "Import a gene list from a file.",
               Icons.m_kImportGeneListRollOverColorIcon,
               Icons.m_kImportGeneListActiveGrayScaleIcon,
               Icons.m_kImportGeneListDisabledGrayScaleIcon,
               new Integer(KeyEvent.VK_L),
               null
      },
      {
         ActionCreator.m_ksLoadingPlot,
         "Loadings Scatter Plot",
         "Loadings Scatter Plot",
         "Create a loadings scatter plot of the selected data.",
         Icons.m_kLoadingPlotRollOverColorIcon,
         Icons.m_kLoadingPlotGrayScaleIcon,
         Icons.m_kLoadingPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_T),
         null
      },
      {
         ActionCreator.m_ksLoadingsColorMatrixPlot,
         "Loadings Color Matrix Plot",
         "Loadings Color Matrix Plot",
         "Create a color matrix plot of the selected pca data.",
         Icons.m_kColorMatrixPlotRollOverColorIcon,
         Icons.m_kColorMatrixPlotActiveGrayScaleIcon,
         Icons.m_kColorMatrixPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_M),
         KeyStroke.getKeyStroke(KeyEvent.VK_4, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksLookupGene,
         "Lookup Gene",
         "Lookup Gene",
         "Lookup gene in a gene information bank.",
         Icons.m_kLookUpGeneRollOverColorIcon,
         Icons.m_kLookUpGeneActiveGrayScaleIcon,
         Icons.m_kLookUpGeneDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_L),
         KeyStroke.getKeyStroke(KeyEvent.VK_L, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksDendrogram,
         "Matrix Tree Plot",
         "Matrix Tree Plot",
         "Create a matrix tree plot of the selected data.",
         Icons.m_kDendrogramRollOverColorIcon,
         Icons.m_kDendrogramActiveGrayScaleIcon,
         Icons.m_kDendrogramDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_M),
         KeyStroke.getKeyStroke(KeyEvent.VK_M, ((ActionEvent.SHIFT_MASK | ActionEvent.CTRL_MASK)))
      },
      {
         ActionCreator.m_ksMissingValueEstimation,
         "Estimate Missing Values...",
         "Missing Value Estimation",
         "Fill in the missing values of the table.",
         Icons.m_kMissingValueEstimationRollOverColorIcon,
         Icons.m_kMissingValueEstimationActiveGrayScaleIcon,
         Icons.m_kMissingValueEstimationDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_E),
         null
      },
      {
         ActionCreator.m_ksPerlScript,
         "Run external script...",
         "Run external script",
         "Run an external script on the table.",
         Icons.m_kBlankIcon,
         Icons.m_kBlankIcon,
         Icons.m_kBlankIcon,
         new Integer(KeyEvent.VK_S),
         null
      },
      {
         ActionCreator.m_ksAddAnnotation,
         "New Annotation",
         "New Annotation",
         "Add a new annotation to the selected item.",
         null,
         null,
         null,
         null,
         null
      },
      {
         ActionCreator.m_ksHelpHistoryNext,
         "Next",
         "Next",
         "",
         Icons.m_kHelpHistoryNextRollOverColorIcon,
         Icons.m_kHelpHistoryNextActiveGrayScaleIcon,
         Icons.m_kHelpHistoryNextDisabledGrayScaleIcon,
         null,
         null
      },
      {
         ActionCreator.m_ksPreprocess,
         "Normalize...",
         "Normalize",
         "Normalize the selected data.",
         Icons.m_kNormalizeRollOverColorIcon,
         Icons.m_kNormalizeActiveGrayScaleIcon,
         Icons.m_kNormalizeDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_N),
         null
      },
      {
         ActionCreator.m_ksSampleMerging,
         "Merge Samples...",
         "Merge Samples",
         "Merge Samples",
         Icons.m_kBlankIcon,
         Icons.m_kBlankIcon,
         Icons.m_kBlankIcon,
         new Integer(KeyEvent.VK_M),
         null
      },
      {
             ActionCreator.m_ksSampleRemoval,
             "Remove Samples...",
             "Remove Samples",
             "Remove Samples",
             Icons.m_kBlankIcon,
             Icons.m_kBlankIcon,
             Icons.m_kBlankIcon,
             null,
             null
      },
      {
         ActionCreator.m_ksSampleMergingViewer,
         "Merged Sample Viewer",
         "Merged Sample Viewer",
         "Display the results of the merge samples experiment",
         Icons.m_kBlankIcon,
         Icons.m_kBlankIcon,
         Icons.m_kBlankIcon,
         new Integer(KeyEvent.VK_P),
         null
      },
      {
         ActionCreator.m_ksScorePlotNormalized,
         "Normalized Score Plot",
         "Normalized Score Plot",
         "Create a normalized score plot of the selected data.",
         Icons.m_kScorePlotNormalizedRollOverColorIcon,
         Icons.m_kScorePlotNormalizedGrayScaleIcon,
         Icons.m_kScorePlotNormalizedDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_N),
         null
      },
      {
         ActionCreator.m_ksOK,
         "OK",
         "OK",
         "Accept the current changes.",
         null,
         null,
         null,
         null,
         KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)
      },
      {
         ActionCreator.m_ksPartitionalCluster,
         "Partitional Clustering...",
         "Partitional Clustering...",
         "Perform a partitional cluster analysis on the selected data.",
         Icons.m_kPartitionalClusterRollOverColorIcon,
         Icons.m_kPartitionalClusterActiveGrayScaleIcon,
         Icons.m_kPartitionalClusterDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_P),
         null
      },
      {
         ActionCreator.m_ksPaste,
         "Paste",
         "Paste",
         "Paste the clipboard's contents.",
         Icons.m_kPasteIcon,
         Icons.m_kPasteIcon,
         null,
         new Integer(KeyEvent.VK_P),
         KeyStroke.getKeyStroke(KeyEvent.VK_V, (ActionEvent.CTRL_MASK))
      },
      {
        ActionCreator.m_ksPreviewMovie,
        "Platinum Demo",
        "Platinum Demo",
        "Watch a demo of GeneLinker Platinum.",
        Icons.m_kBlankIcon,
        null,
        null,
        new Integer(KeyEvent.VK_D),
        null
      },
      {
        ActionCreator.m_ksPreferences,
        "Preferences",
        "Edit Preferences",
        "Edit the user's preferences.",
        Icons.m_kPreferencesRollOverColorIcon,
        Icons.m_kPreferencesActiveGrayScaleIcon,
        Icons.m_kPreferencesDisabledGrayScaleIcon,
        new Integer(KeyEvent.VK_R),
        null
      },
      {
         ActionCreator.m_ksHelpHistoryPrevious,
         "Previous",
         "Previous",
         "",
         Icons.m_kHelpHistoryPreviousRollOverColorIcon,
         Icons.m_kHelpHistoryPreviousActiveGrayScaleIcon,
         Icons.m_kHelpHistoryPreviousDisabledGrayScaleIcon,
         null,
         null
      },
      {
         ActionCreator.m_ksPCA,
         "Principal Component Analysis...",
         "Principal Component Analysis",
         "Calculates principal components of the selected data.",
         Icons.m_kPCARollOverColorIcon,
         Icons.m_kPCAGrayScaleIcon,
         Icons.m_kPCADisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_P),
         null
      },
      {
         ActionCreator.m_ksPCSorting,
         "Principal Component Sorting",
         "Principal Component Sorting",
         "Sort principal components of the selected data.",
         Icons.m_kBlankIcon,
         null,
         null,
         null,
         null
      },
      {
         ActionCreator.m_ksPrint,
         "Print",
         "Print",
         "Print the image.",
         Icons.m_kPrintIcon,
         Icons.m_kPrintIcon,
         null,
         new Integer(KeyEvent.VK_P),
         KeyStroke.getKeyStroke(KeyEvent.VK_P, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksQuery,
         "Query",
         "Query Database",
         "Issue a query to the database.",
         Icons.m_kQueryIcon,
         Icons.m_kQueryIcon,
         null,
         new Integer(KeyEvent.VK_Q),
         null
      },
      {
         ActionCreator.m_ksRedo,
         "Redo",
         "Redo",
         "Redo the most recently undone operation.",
         Icons.m_kRedoIcon,
         Icons.m_kRedoIcon,
         null,
         new Integer(KeyEvent.VK_R),
         KeyStroke.getKeyStroke(KeyEvent.VK_Y, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksReliabilityTableView,
         "Reliability Measures",
         "Reliability Measures",
         "Create a new table view of the reliability data.",
         Icons.m_kTableViewerRollOverColorIcon,
         Icons.m_kTableViewerActiveGrayScaleIcon,
         Icons.m_kTableViewerDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_R),
         KeyStroke.getKeyStroke(KeyEvent.VK_T, (ActionEvent.SHIFT_MASK | ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksRenameExperiment,
         "Rename Experiment",
         "Rename Experiment",
         "Rename the selected experiment.",
         Icons.m_kBlankIcon,
         null,
         null,
         new Integer(KeyEvent.VK_R),
         KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0),
         null
      },
      {
         ActionCreator.m_ksResize,
         "Resize...",
         "Resize...",
         "Resize the plot.",
         Icons.m_kResizeRollOverColorIcon,
         Icons.m_kResizeActiveGrayScaleIcon,
         Icons.m_kResizeDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_R),
         null
      },
      {
         ActionCreator.m_ksRunExperiment,
         "Run Experiment",
         "Run Experiment",
         "Run the selected experiment.",
         Icons.m_kRunExperimentIcon,
         Icons.m_kRunExperimentIcon,
         null,
         new Integer(KeyEvent.VK_R),
         null
      },
      {
         ActionCreator.m_ksScatterPlot,
         "Scatter Plot",
         "Scatter Plot",
         "Create a scatter plot of the selected data.",
         Icons.m_kScatterPlotRollOverColorIcon,
         Icons.m_kScatterPlotActiveGrayScaleIcon,
         Icons.m_kScatterPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_S),
         null
      },
      {
         ActionCreator.m_ksIntensityPlot,
         "Intensity-Bias Plot",
         "Intensity-Bias Plot",
         "Create an intensity-bias plot of the selected data.",
         Icons.m_kScatterPlotRollOverColorIcon,
         Icons.m_kScatterPlotActiveGrayScaleIcon,
         Icons.m_kScatterPlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_I),
         null
      },
      {
         ActionCreator.m_ksScorePlot,
         "Score Plot",
         "Score Plot",
         "Create a score plot of the selected data.",
         Icons.m_kScorePlotRollOverColorIcon,
         Icons.m_kScorePlotGrayScaleIcon,
         Icons.m_kScorePlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_O),
         null
      },
      {
         ActionCreator.m_ksScorePlot3d,
         "3D Score Plot",
         "3D Score Plot",
         "Create a 3D score plot of the selected data.",
         Icons.m_kScorePlot3dRollOverColorIcon,
         Icons.m_kScorePlot3dGrayScaleIcon,
         Icons.m_kScorePlot3dDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_3),
         KeyStroke.getKeyStroke(KeyEvent.VK_3, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksNormalizedScorePlot3d,
         "3D Normalized Score Plot",
         "3D Normalized Score Plot",
         "Create a normalized 3D score plot of the selected data.",
         Icons.m_kNormalizedScorePlot3dRollOverColorIcon,
         Icons.m_kNormalizedScorePlot3dGrayScaleIcon,
         Icons.m_kNormalizedScorePlot3dDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_Z),
         null
      },
      {
         ActionCreator.m_ksScreePlot,
         "Scree Plot",
         "Scree Plot",
         "Create a scree plot of the selected data.",
         Icons.m_kScreePlotRollOverColorIcon,
         Icons.m_kScreePlotGrayScaleIcon,
         Icons.m_kScreePlotDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_E),
         null
      },
      {
         ActionCreator.m_ksShowColourMatrix,
         "Show Color Matrix",
         "Show Color Matrix",
         "Show Color Matrix",
         Icons.m_kBlankIcon,
         null,
         null,
         null,
         null
      },
      {
         ActionCreator.m_ksShowConfusionMatrix,
         "Show Confusion Matrix",
         "Show Confusion Matrix",
         "Show confusion matrix for selected the class vector and matching dataset.",
         Icons.m_kConfusionMatrixViewerRollOverColorIcon,
         Icons.m_kConfusionMatrixViewerActiveGrayScaleIcon,
         Icons.m_kConfusionMatrixViewerDisabledGrayScaleIcon,
         null,
         null
      },
      {
         ActionCreator.m_ksShowTrainClassificationViewer,
         "Classification Plot",
         "Show Classifier Viewer",
         "Display the classification training results.",
         Icons.m_kTrainClassifierViewerRollOverColorIcon,
         Icons.m_kTrainClassifierViewerActiveGrayScaleIcon,
         Icons.m_kTrainClassifierViewerDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_F),
         null
      },
      {
         ActionCreator.m_ksSelectAll,
         "Select All",
         "Select All",
         "Select all of the items.",
         Icons.m_kBlankIcon,
         null,
         null,
         null,
         null
      },
      {
         ActionCreator.m_ksSelectNone,
         "Select None",
         "Select None",
         "Select none of the items (clear the selection).",
         Icons.m_kBlankIcon,
         null,
         null,
         null,
         null
      },
      {
         ActionCreator.m_ksSOM,
         "Self-Organizing Map...",
         "Self Organizing Map",
         "Create a self organizing map experiment from the selected data.",
         Icons.m_kSOMRollOverColorIcon,
         Icons.m_kSOMActiveGrayScaleIcon,
         Icons.m_kSOMDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_S),
         null
      },
      {
         ActionCreator.m_ksShowSOMViewer,
         "SOM Plot",
         "SOM Plot",
         "Display the results of the Self Organizing Map experiment.",
         Icons.m_kSOMViewerRollOverColorIcon,
         Icons.m_kSOMViewerActiveGrayScaleIcon,
         Icons.m_kSOMViewerDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_O),
         null
      },
      {
         ActionCreator.m_ksSLAM,
         "SLAM...",
         "SLAM",
         "Search for associations",
         Icons.m_kSLAMRollOverColorIcon,
         Icons.m_kSLAMActiveGrayScaleIcon,
         Icons.m_kSLAMDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_S),
         null
      },
      {
         ActionCreator.m_ksShowSLAM,
         "Association Viewer",
         "Association Viewer",
         "Show prediction results",
         Icons.m_kSLAMViewerRollOverColorIcon,
         Icons.m_kSLAMViewerActiveGrayScaleIcon,
         Icons.m_kSLAMViewerDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_A),
         null
      },
      {
         ActionCreator.m_ksAnova,
         "ANOVA...",
         "ANOVA",
         "Computes statistical value for genes.",
         Icons.m_kFTestColorIcon,
         Icons.m_kFTestGrayScaleIcon,
         Icons.m_kFTestDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_F),
         null
      },
      {
         ActionCreator.m_ksAnovaViewer,
         "ANOVA Viewer",
         "ANOVA Viewer",
         "View ANOVA results.",
         Icons.m_kFTestViewerColorIcon,
         Icons.m_kFTestViewerGrayScaleIcon,
         Icons.m_kFTestViewerDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_V),
         null
      },
      {
         ActionCreator.m_ksSummaryStatistics,
         "Summary Statistics",
         "Summary Statistics",
         "Summary Statistics on the selected data",
         Icons.m_kSummaryStatisticsRollOverColorIcon,
         Icons.m_kSummaryStatisticsActiveGrayScaleIcon,
         Icons.m_kSummaryStatisticsDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_U),
         KeyStroke.getKeyStroke(KeyEvent.VK_U, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksSuspendExperiment,
         "Suspend Experiment",
         "Suspend Experiment",
         "Suspend the selected experiment.",
         Icons.m_kPauseExperimentIcon,
         Icons.m_kPauseExperimentIcon,
         null,
         new Integer(KeyEvent.VK_S),
         null
      },
      {
         ActionCreator.m_ksSVM,
         "Support Vector Machine",
         "Support Vector Machine",
         "Runs a SVM experiment on the currently selected data.",
         Icons.m_kSVMRollOverColorIcon,
         Icons.m_kSVMGrayScaleIcon,
         Icons.m_kSVMDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_V),
         null
      },
      {
               ActionCreator.m_ksTrainSVM,
               "Create SVM Classifier...",
               "Create SVM Classifier",
               "Create a new SVM Classifier from selected expression dataset and matching categorical data.",
               Icons.m_kSVMRollOverColorIcon,
               Icons.m_kSVMGrayScaleIcon,
               Icons.m_kSVMDisabledGrayScaleIcon,
               new Integer(KeyEvent.VK_V),
               null
      },
      {
         ActionCreator.m_ksTableView,
         "Table View",
         "Table View",
         "Create a new table view of the selected data.",
         Icons.m_kTableViewerRollOverColorIcon,
         Icons.m_kTableViewerActiveGrayScaleIcon,
         Icons.m_kTableViewerDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_T),
         KeyStroke.getKeyStroke(KeyEvent.VK_T, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksTrainClassifier,
         "Create ANN Classifier...",
         "Create ANN Classifier",
         "Create a new ANN Classifier from selected expression dataset and matching categorical data.",
         Icons.m_kTrainClassifierRollOverColorIcon,
         Icons.m_kTrainClassifierActiveGrayScaleIcon,
         Icons.m_kTrainClassifierDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_C),
         null
      },
      {
         ActionCreator.m_ksTwoWayTreeMatrixPlot,
         "Two-Way Matrix Tree Plot",
         "Two-Way Matrix Tree Plot",
         "Create a two-way matrix tree plot of the selected data.",
         Icons.m_kTwoWayTreeMatrixRollOverColorIcon,
         Icons.m_kTwoWayTreeMatrixActiveGrayScaleIcon,
         Icons.m_kTwoWayTreeMatrixDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_T),
         KeyStroke.getKeyStroke(KeyEvent.VK_2, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksUndo,
         "Undo",
         "Undo",
         "Undo the most recent operation.",
         Icons.m_kUndoIcon,
         Icons.m_kUndoIcon,
         null,
         new Integer(KeyEvent.VK_U),
         KeyStroke.getKeyStroke(KeyEvent.VK_Z, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksUpdateLicense,
         "License Information",
         "License Information",
         "License Information",
         Icons.m_kBlankIcon,
         null,
         null,
         new Integer(KeyEvent.VK_I),
         null
      },
      {
        ActionCreator.m_ksParameters,
        "Show Parameters",
        "View Parameters",
        "View the parameters of the selected experiment.",
        Icons.m_kParametersRollOverColorIcon,
        Icons.m_kParametersActiveGrayScaleIcon,
        Icons.m_kParametersDisabledGrayScaleIcon,
        new Integer(KeyEvent.VK_O),
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, (ActionEvent.ALT_MASK))
      },
      {
        ActionCreator.m_ksSessionLog,
        "View Session Log",
        "View Session Log",
        "View this session's logged messages.",
        Icons.m_kSessionLogIcon,
        Icons.m_kSessionLogIcon,
        null,
        new Integer(KeyEvent.VK_S),
        null
      },
      {
        ActionCreator.m_ksMMCHomePage,
        "Visit Northwind Labs",
        "Visit Northwind Labs",
        "Go to the Northwind Labs web site.",
        Icons.m_kMMCLogoIcon,
        null,
        null,
        new Integer(KeyEvent.VK_M),
        null
      },
      {
         ActionCreator.m_ksValueRemoval,
         "Remove Values...",
         "Arbitrary Value Removal",
         "Removed values become missing values.",
         Icons.m_kValueRemovalRollOverColorIcon,
         Icons.m_kValueRemovalActiveGrayScaleIcon,
         Icons.m_kValueRemovalDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_R),
         null
      },
      {
          ActionCreator.m_ksZoom,
          "Zoom...",
          "Zoom",
          "Zoom in or out.",
          Icons.m_kZoomRollOverColorIcon,
          Icons.m_kZoomActiveGrayScaleIcon,
          Icons.m_kZoomDisabledGrayScaleIcon,
          new Integer(KeyEvent.VK_Z),
          null
      },
      {
         ActionCreator.m_ksProfileMatching,
         "Profile Matching",
         "Profile Matching",
         "Profile Matching",
         Icons.m_kProfileMatchingRollOverColorIcon,
         Icons.m_kProfileMatchingActiveGrayScaleIcon,
         Icons.m_kProfileMatchingDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_P),
         null
      },
      {
               ActionCreator.m_ksSaveProfileMatching,
               "Save Profile",
               "Save Profile",
               "Save Profile",
               Icons.m_kBlankIcon,
               Icons.m_kBlankIcon,
               Icons.m_kBlankIcon,
               new Integer(KeyEvent.VK_S),
               null
      },
      {
        ActionCreator.m_ksShowMSEPlot,
        "Mean Squared Error Plot",
        "Show MSE",
        "Show Mean Squared Error Plot",
        Icons.m_kMSERollOverColorIcon,
        Icons.m_kMSEActiveGrayScaleIcon,
        Icons.m_kMSEDisabledGrayScaleIcon,
        new Integer(KeyEvent.VK_M),
        null
      },
      {
               ActionCreator.m_ksTrainDecisionTree,
               "Train Decision Tree",
               "Train Decision Tree",
               "Train a decision tree on the data.",
               Icons.m_kTrainDecisionTreeRollOverColorIcon,
               Icons.m_kTrainDecisionTreeActiveGrayScaleIcon,
               Icons.m_kTrainDecisionTreeDisabledGrayScaleIcon,
               null,
               null
      },
      {
               ActionCreator.m_ksViewTrainedDecisionTree,
               "View Decision Tree",
               "View Decision Tree",
               "View the trained decision tree.",
               Icons.m_kViewDecisionTreeRollOverColorIcon,
               Icons.m_kViewDecisionTreeActiveGrayScaleIcon,
               Icons.m_kViewDecisionTreeDisabledGrayScaleIcon,
               null,
               null
      },
      {
               ActionCreator.m_ksShowVariables,
               "Variable Viewer",
               "View Variables",
               "View variables associated with dataset",
               Icons.m_kVariableViewerColorIcon,
               Icons.m_kBlankIcon,
               Icons.m_kVariableViewerDisabledIcon,
               new Integer(KeyEvent.VK_B),
               KeyStroke.getKeyStroke(KeyEvent.VK_B, (ActionEvent.CTRL_MASK))
      },
      {
               ActionCreator.m_ksManageVariables,
               "Variable Manager",
               "Variable Manager",
               "Manage variables associated with dataset",
               Icons.m_kBlankIcon,
               Icons.m_kBlankIcon,
               Icons.m_kBlankIcon,
               new Integer(KeyEvent.VK_V),
               null
             },
      {
         ActionCreator.m_ksGenerateScript,
         "Generate Script...",
         "Generate Script...",
         "Generate a script for just the selected experiment.",
         Icons.m_kReportRollOverColorIcon,
         Icons.m_kReportActiveGrayScaleIcon,
         Icons.m_kReportDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_P),
         KeyStroke.getKeyStroke(KeyEvent.VK_P, (ActionEvent.CTRL_MASK))
      },
      {
         ActionCreator.m_ksGenerateWorkflowScript,
         "Generate Workflow Script...",
         "Generate Workflow Script...",
         "Generate a script for the selected experiment's entire workflow.",
         Icons.m_kWorkflowReportRollOverColorIcon,
         Icons.m_kWorkflowReportActiveGrayScaleIcon,
         Icons.m_kWorkflowReportDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_W),
         null
      },
      {
         ActionCreator.m_ksRunScript,
         "Run Script...",
         "Run Script...",
         "Run a script on these data.",
         Icons.m_kWorkflowReportRollOverColorIcon,
         Icons.m_kWorkflowReportActiveGrayScaleIcon,
         Icons.m_kWorkflowReportDisabledGrayScaleIcon,
         new Integer(KeyEvent.VK_W),
         null
      },
      {
        ActionCreator.m_ksRunMetaScript,
        "Run MetaScript...",
        "Run MetaScript...",
        "Run a meta-script on these data.",
        Icons.m_kWorkflowReportRollOverColorIcon,
        Icons.m_kWorkflowReportActiveGrayScaleIcon,
        Icons.m_kWorkflowReportDisabledGrayScaleIcon,
        new Integer(KeyEvent.VK_W),
        null
      },
      {
        ActionCreator.m_ksCreateVariable,
        "Create Variable...",
        "Create Variable...",
        "Create a new variable on selected table.",
        Icons.m_kImportVariableRollOverColorIcon,
        Icons.m_kImportVariableActiveGrayScaleIcon,
        Icons.m_kImportVariableDisabledGrayScaleIcon,
        new Integer(KeyEvent.VK_C),
        null
      }
   };

   /**
    * Returns an array with one new action per table row, at the same index as its row. Every
    * action starts disabled and has an empty actionPerformed. Texts, mnemonic and accelerator are
    * copied for each row, while the three icons are copied only when present. Each call builds new
    * action objects, so enabling an action from one call leaves actions from other calls
    * unchanged, though they share the table's icon, Integer and KeyStroke values.
    */
   public final static Action[] createActionArray() {

      // Row count of the table. The result array has exactly this length, and an empty table would
      // yield an empty array.
      int nStop = m_kaaActionParameter.length;
      Action[] aaAction = new Action[nStop];

      for (int nInd = 0; nInd < nStop; ++nInd) {
         // A reference to the row itself, not a copy. It is only read here, so the shared table is
         // not changed by building actions.
         Object[] aSpec = m_kaaActionParameter[nInd];

         // Placeholder action; starts disabled.
         AbstractAction abstractAction = new AbstractAction() {

            // Firing one of these actions, through a button, menu item or its accelerator, has no
            // effect by itself.
            public void actionPerformed(ActionEvent actionEvent) {
            }
         };
         // The four text-like positions are stored without null checks. Every row supplies
         // non-null strings for them, including the empty long descriptions of the help-history
         // rows.
         abstractAction.putValue(Action.ACTION_COMMAND_KEY, aSpec[m_knActionCommandKey]);
         abstractAction.putValue(Action.NAME, aSpec[m_knName]);
         abstractAction.putValue(Action.SHORT_DESCRIPTION, aSpec[m_knShortDescription]);
         abstractAction.putValue(Action.LONG_DESCRIPTION, aSpec[m_knLongDescription]);
         // The null check leaves SMALL_ICON absent instead of storing a null value for rows such
         // as commit, cancel and OK.
         if (aSpec[m_knColorIcon] != null) {
            abstractAction.putValue(Action.SMALL_ICON, aSpec[m_knColorIcon]);
         }
         if (aSpec[m_knGrayIcon] != null) {
            // The gray icon goes under the class's own key, not a standard Action key, so only
            // code that reads m_sGrayIcon uses it.
            abstractAction.putValue(ActionCreator.m_sGrayIcon, aSpec[m_knGrayIcon]);
         }
         if (aSpec[m_knDisabledIcon] != null) {
            // The disabled icon likewise uses the class's own key. Rows like copy or exit, with
            // null at position 6, get no entry.
            abstractAction.putValue(ActionCreator.m_sDisabledIcon, aSpec[m_knDisabledIcon]);
         }
         // Unlike the icons, mnemonic and accelerator are passed through even when null, as for
         // the commit row's mnemonic or most rows' accelerators.
         abstractAction.putValue(Action.MNEMONIC_KEY, aSpec[m_knMnemonicKey]);
         abstractAction.putValue(Action.ACCELERATOR_KEY, aSpec[m_knAcceleratorKey]);
         // Disabling happens after all properties are set, so every returned action starts
         // disabled. Components later built from the action follow its enabled state, so each
         // stays inactive until some caller enables the action.
         abstractAction.setEnabled(false);

         // The index matches the row index, keeping the returned array in the same order as the
         // table.
         aaAction[nInd] = abstractAction;
      }
      // The array and its actions are newly created on each call, so the caller owns them.
      return aaAction;
   }
}
