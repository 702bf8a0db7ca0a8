/*
 * Loads each GIF the user interface draws once, as public static final ImageIcon constants, each
 * built by passing a class-path-relative path to getImage. Java runs static field initialisers in
 * textual order when the class is first initialised, so the first use of any member, including a
 * direct call to getImage, reads every image listed here before it returns. getImage finds the
 * path through the system class loader and wraps the URL it gets in a new ImageIcon. Each constant
 * is therefore its own object, even where two constants name the same file, and every caller
 * shares it for as long as the class stays loaded.
 */
package mmc.ui;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Holds only static members, so an instance made with the implicit public constructor has nothing
 * of its own to use. If any initialiser below throws, initialisation of the whole class fails.
 * After that, no constant and no call to getImage can be reached, and later accesses fail with
 * NoClassDefFoundError.
 */
public class Icons {

    /**
     * helper method to simplify reading of images
     * @param file String
     * @return ImageIcon
     */
    public static ImageIcon getImage(String file) {

        // The three locals start as null and are assigned only in the else branch. The null check
        // returns before any of them is read, so their starting values never reach a caller.
        ClassLoader loader = null;
        Object resource = null;
        ImageIcon img = null;

        // A null path is the only input that yields a null result, and it returns without touching
        // the class loader. Every constant in this class passes a string literal, so each constant
        // is non-null once initialisation completes.
        if (file == null) {
            return null;
        }
        else {
            // The lookup goes through the system class loader rather than the loader that defined
            // this class. The icons directory must therefore sit at the root of a class-path entry
            // that this loader searches. Names handed to ClassLoader.getResource are taken
            // relative to that root and carry no leading slash.
            loader = ClassLoader.getSystemClassLoader();
            // getResource returns the URL of the first match in the loader's search order, or null
            // when nothing matches. The result is held as Object, which is why the next line casts
            // it. The cast cannot fail, because getResource is declared to return URL.
            resource = loader.getResource(file);
            // The ImageIcon(URL) constructor uses the URL's external form as the icon description
            // and waits on a media tracker until the image has loaded, so decoding every GIF
            // happens during class initialisation. A path that did not resolve leaves a null URL,
            // which that constructor dereferences, throwing NullPointerException; during static
            // initialisation this becomes ExceptionInInitializerError. A file that resolves but
            // cannot be decoded does not throw. Its icon comes back with an ERRORED load status
            // and a width and height of -1. Nothing is cached, so each call makes a fresh
            // ImageIcon.
            img = new ImageIcon( (URL) resource); 
            return img;
        }
    }

    /***********************/
    /*** Splash Screen ****/
    /*********************/

    public final static ImageIcon m_kGoldSplashImage = getImage(
            "icons/splash_screen_400x300_no_border_no_text_gold.gif");

    /**
     * The three splash paths differ only in their trailing edition words. Nothing here picks one:
     * all three are decoded at class initialisation, so each variant added grows the work done
     * before any constant can be read.
     */
    public final static ImageIcon m_kPlatinumDemoSplashImage = getImage(
            "icons/splash_screen_400x300_no_border_no_text_platinum_demo.gif");

    public final static ImageIcon m_kPlatinumSplashImage = getImage(
            "icons/splash_screen_400x300_no_border_no_text_platinum.gif");

    /**
     * The about-dialog images follow the same three-edition pattern as the splash images. Their
     * file names state a 406x406 size, but nothing here checks or scales it; an ImageIcon always
     * reports the decoded image's own width and height.
     */
    public final static ImageIcon m_kGoldAboutDialogImage = getImage(
            "icons/about_box_406x406_with_border_gold.gif");

    public final static ImageIcon m_kPlatinumAboutDialogImage = getImage(
            "icons/about_box_406x406_with_border_platinum.gif");

    public final static ImageIcon m_kPlatinumDemoAboutDialogImage = getImage(
            "icons/about_box_406x406_with_border_platinum_demo.gif");


    /**********************/
    /*** Buttons ****/
    /********************/

   /**
    * Transparent blank icon
    */
   public final static ImageIcon m_kBlankIcon = getImage(
           "icons/blank_16x16_icon.gif");

    /**
     * MMC tool logo icon
     */
    public final static ImageIcon m_kMMCLogoIcon = getImage(
            "icons/mmc_logo_16x16_icon.gif");

    /**
     * MMC tool throbber for bookkeeping
     */
    public final static ImageIcon m_kBookKeepingThrobberAnimatedIcon = getImage(
            "icons/throbber_bookkeeping_42x26_animated.gif");

    /**
     * MMC tool throbber for main server job
     */
    public final static ImageIcon m_kServerJobThrobberAnimatedIcon = getImage(
            "icons/throbber_server_42x26_animated.gif");

    /**
     * Static MMC tool throbber
     */
    public final static ImageIcon m_kThrobberStaticIcon = getImage(
            "icons/throbber_42x26_static.gif");

   /**
    * Undo last operations menu item
    */
   public final static ImageIcon m_kUndoIcon = getImage(
           "icons/undo_16x16_icon.gif");

   /**
    * Redo last undone operations menu item
    */
   public final static ImageIcon m_kRedoIcon = getImage(
           "icons/redo_16x16_icon.gif");

   /**
    * Icons used for complete and incomplete tables
    */
   public final static ImageIcon m_kCategoricalsCompleteTableRollOverColorIcon = getImage(
           "icons/categoricals_complete_table_16x16_rollover_color_icon.gif");

   /**
    * The complete-table and incomplete-table groups each load one coloured file and two grayscale
    * files whose names differ only in the state word: rollover, active or disabled. The
    * categoricals variants have only a coloured file, with no grayscale partners.
    */
   public final static ImageIcon m_kCompleteTableRollOverColorIcon = getImage(
           "icons/complete_table_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kCompleteTableActiveGrayScaleIcon = getImage(
           "icons/complete_table_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kCompleteTableDisabledGrayScaleIcon = getImage(
           "icons/complete_table_16x16_disabled_grayscale_icon.gif");

   /**
    * The categoricals incomplete-table icon reads its own file and is not derived from the plain
    * incomplete-table image. Removing that file from the class path would fail class
    * initialisation, not just this one icon.
    */
   public final static ImageIcon m_kCategoricalsIncompleteTableRollOverColorIcon = getImage(
           "icons/categoricals_incomplete_table_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kIncompleteTableRollOverColorIcon = getImage(
           "icons/incomplete_table_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kIncompleteTableActiveGrayScaleIcon = getImage(
           "icons/incomplete_table_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kIncompleteTableDisabledGrayScaleIcon = getImage(
           "icons/incomplete_table_16x16_disabled_grayscale_icon.gif");

   /**
    * Query icon
    */
   public final static ImageIcon m_kQueryIcon = getImage(
           "icons/query_16x16_icon.gif");

   /**
    * Copy selection icon
    */
   public final static ImageIcon m_kCopyIcon = getImage(
           "icons/copy_16x16_icon.gif");

   /**
    * Cut selection icon
    */
   public final static ImageIcon m_kCutIcon = getImage(
           "icons/cut_16x16_icon.gif");

   /**
    * Paste from clipboard
    */
   public final static ImageIcon m_kPasteIcon = getImage(
           "icons/paste_16x16_icon.gif");

   /**
    * Icons used for Classify
    */
   public final static ImageIcon m_kClassifyRollOverColorIcon = getImage(
           "icons/classify_16x16_rollover_color_icon.gif");

   /**
    * Nothing here derives the grayscale images from the coloured one or the reverse, so all three
    * classify files must be present on the class path. A missing one stops the whole class from
    * initialising.
    */
   public final static ImageIcon m_kClassifyActiveGrayScaleIcon = getImage(
           "icons/classify_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kClassifyDisabledGrayScaleIcon = getImage(
           "icons/classify_16x16_disabled_grayscale_icon.gif");

   /**
    * Icon used to launch the server job
    */
    public final static ImageIcon m_kRunExperimentIcon = getImage(
            "icons/run_experiment_16x16_icon.gif");

    /**
     * Icon used to pause the server job
     */
    public final static ImageIcon m_kPauseExperimentIcon = getImage(
            "icons/suspend_experiment_16x16_icon.gif");

    /**
     * Icon used to look up a gene
     */
    public final static ImageIcon m_kLookUpGeneRollOverColorIcon = getImage(
            "icons/look_up_gene_16x16_rollover_color_icon.gif");

/**
   * Icon used for setting global annotations on datanodes
   */
  public final static ImageIcon m_kGlobalAnnotationsRollOverColorIcon = getImage(
          "icons/global_annotations_16x16_rollover_color_icon.gif");

  /**
   * Grayscale icon used for setting global annotations
   */
  public final static ImageIcon m_kGlobalAnnotationsActiveGrayScaleIcon = getImage(
          "icons/global_annotations_16x16_active_grayscale_icon.gif");

    /**
     * Icons used for the Annotations Editor
     */
    public final static ImageIcon m_kAnnotationsEditorRollOverColorIcon = getImage(
            "icons/annotation_editor_16x16_rollover_color_icon.gif");

    /**
     * The annotation-editor paths start with the singular annotation_editor while the field names
     * say AnnotationsEditor. Only the path string decides what is read, so renaming the fields is
     * harmless but changing the paths is not.
     */
    public final static ImageIcon m_kAnnotationsEditorActiveGrayScaleIcon = getImage(
            "icons/annotation_editor_16x16_active_grayscale_icon.gif");

    public final static ImageIcon m_kAnnotationsEditorDisabledGrayScaleIcon = getImage(
            "icons/annotation_editor_16x16_disabled_grayscale_icon.gif");

    /**
     * Icons used for New Annotation menu item
     */
    public final static ImageIcon m_kNewAnnotationRollOverColorIcon = getImage(
            "icons/new_annotation_16x16_rollover_color_icon.gif");

    /**
     * The new-annotation trio uses the same rollover, active and disabled suffix pattern as the
     * editor trio above, with new_annotation as its base name.
     */
    public final static ImageIcon m_kNewAnnotationActiveGrayScaleIcon = getImage(
            "icons/new_annotation_16x16_active_grayscale_icon.gif");

    public final static ImageIcon m_kNewAnnotationDisabledGrayScaleIcon = getImage(
            "icons/new_annotation_16x16_disabled_grayscale_icon.gif");

    /**
     * Icons used for Delete Annotation menu item
     */
    public final static ImageIcon m_kDeleteAnnotationRollOverColorIcon = getImage(
            "icons/delete_annotation_16x16_rollover_color_icon.gif");

    /**
     * Delete-annotation icons keep the trio pattern with their own delete_annotation files. They
     * share no image data with the new-annotation trio.
     */
    public final static ImageIcon m_kDeleteAnnotationActiveGrayScaleIcon = getImage(
            "icons/delete_annotation_16x16_active_grayscale_icon.gif");

    public final static ImageIcon m_kDeleteAnnotationDisabledGrayScaleIcon = getImage(
            "icons/delete_annotation_16x16_disabled_grayscale_icon.gif");

    /**
    * Icons used for Category Observation
    */
   public final static ImageIcon m_kCategoryObservationRollOverColorIcon = getImage(
           "icons/category_observation_16x16_rollover_color_icon.gif");

   /**
    * The category-observation files follow the standard pattern. Like every field in this class
    * they are public, so any class can read them but none can reassign them, because they are
    * final.
    */
   public final static ImageIcon m_kCategoryObservationActiveGrayScaleIcon = getImage(
           "icons/category_observation_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kCategoryObservationDisabledGrayScaleIcon = getImage(
           "icons/category_observation_16x16_disabled_grayscale_icon.gif");

    /**
    * Icons used for the Table Viewer
    */
   public final static ImageIcon m_kTableViewerRollOverColorIcon = getImage(
           "icons/table_viewer_16x16_rollover_color_icon.gif");

   /**
    * The table-viewer trio ends a run of singly declared groups. From the scatter plot onward the
    * plot icons are declared in tight runs of three, with the rollover file first.
    */
   public final static ImageIcon m_kTableViewerActiveGrayScaleIcon = getImage(
           "icons/table_viewer_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kTableViewerDisabledGrayScaleIcon = getImage(
           "icons/table_viewer_16x16_disabled_grayscale_icon.gif");


   /**
    * Every plot trio from here down to the colour-matrix group uses the form
    * base_16x16_state_color_or_grayscale_icon.gif. A new trio that keeps this form can be added by
    * copying one block and changing the base name in both the field and the path.
    */
   public final static ImageIcon m_kScatterPlotRollOverColorIcon = getImage(
      "icons/scatter_plot_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kScatterPlotActiveGrayScaleIcon = getImage(
           "icons/scatter_plot_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kScatterPlotDisabledGrayScaleIcon = getImage(
           "icons/scatter_plot_16x16_disabled_grayscale_icon.gif");

   /**
    * The coordinate-plot trio reads coordinate_plot files. The odd indentation of the path line is
    * only layout and does not affect the string.
    */
   public final static ImageIcon m_kCoordinatePlotRollOverColorIcon = getImage(
        "icons/coordinate_plot_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kCoordinatePlotActiveGrayScaleIcon = getImage(
           "icons/coordinate_plot_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kCoordinatePlotDisabledGrayScaleIcon = getImage(
           "icons/coordinate_plot_16x16_disabled_grayscale_icon.gif");

   /**
    * The centroid-plot icons are independent ImageIcon objects. A caller that calls setImage or
    * setImageObserver on one changes it for every component that shares this constant.
    */
   public final static ImageIcon m_kCentroidPlotRollOverColorIcon = getImage(
      "icons/centroid_plot_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kCentroidPlotActiveGrayScaleIcon = getImage(
           "icons/centroid_plot_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kCentroidPlotDisabledGrayScaleIcon = getImage(
           "icons/centroid_plot_16x16_disabled_grayscale_icon.gif");

   public final static ImageIcon m_kClassificationPlotRollOverColorIcon = getImage(
      "icons/classification_plot_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kClassificationPlotActiveGrayScaleIcon = getImage(
           "icons/classification_plot_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kClassificationPlotDisabledGrayScaleIcon = getImage(
           "icons/classification_plot_16x16_disabled_grayscale_icon.gif");


   /**
    * The dendrogram trio is decoded like the others. If it is decoded but unreadable, its icons
    * report -1 sizes rather than throwing, which shows up only when a component lays them out.
    */
   public final static ImageIcon m_kDendrogramRollOverColorIcon = getImage(
      "icons/dendrogram_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kDendrogramActiveGrayScaleIcon = getImage(
           "icons/dendrogram_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kDendrogramDisabledGrayScaleIcon = getImage(
           "icons/dendrogram_16x16_disabled_grayscale_icon.gif");

   /**
    * The colour-matrix fields read files whose base name is color_array_plot, not color_matrix.
    * When renaming either side, the path must still match the stored file letter for letter.
    */
   public final static ImageIcon m_kColorMatrixPlotRollOverColorIcon = getImage(
      "icons/color_array_plot_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kColorMatrixPlotActiveGrayScaleIcon = getImage(
           "icons/color_array_plot_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kColorMatrixPlotDisabledGrayScaleIcon = getImage(
           "icons/color_array_plot_16x16_disabled_grayscale_icon.gif");


    /**
     * Icon used for the HTML report menu item
     */
    public final static ImageIcon m_kReportRollOverColorIcon = getImage(
            "icons/generate_report_16x16_rollover_color_icon.gif");

    /**
     * The report trio reads generate_report files. The workflow trio below has the same shape but
     * its own generate_workflow files, so the two can be changed independently.
     */
    public final static ImageIcon m_kReportActiveGrayScaleIcon = getImage(
            "icons/generate_report_16x16_active_grayscale_icon.gif");

    public final static ImageIcon m_kReportDisabledGrayScaleIcon = getImage(
            "icons/generate_report_16x16_disabled_grayscale_icon.gif");

    
    /**
     * Icon used for the HTML report menu item (Workflow)
     */
    public final static ImageIcon m_kWorkflowReportRollOverColorIcon = getImage(
            "icons/generate_workflow_16x16_rollover_color_icon.gif");

    /**
     * The workflow-report grayscale files are decoded separately from their coloured partner.
     * Replacing only the coloured file leaves the grayscale states showing the old artwork.
     */
    public final static ImageIcon m_kWorkflowReportActiveGrayScaleIcon = getImage(
            "icons/generate_workflow_16x16_active_grayscale_icon.gif");

    public final static ImageIcon m_kWorkflowReportDisabledGrayScaleIcon = getImage(
            "icons/generate_workflow_16x16_disabled_grayscale_icon.gif");

  /**
    * Icon used for the Help menu item
    */
   public final static ImageIcon m_kHelpIcon = getImage(
           "icons/help_16x16_icon.gif");

   /**
    * Icon used for the disabled Help menu item
    */
   public final static ImageIcon m_kHelpDisabledIcon = getImage(
           "icons/help_16x16_embossed_icon.gif");


    /**
     * Icon used for the Context Sensitive Help (CSH) menu item
     */
    public final static ImageIcon m_kContextHelpIcon = getImage(
            "icons/context_help_16x16_icon.gif");

    /**
     * Icons used for the help history navigation
     */
    public final static ImageIcon m_kHelpHistoryPreviousRollOverColorIcon = getImage(
            "icons/help_history_previous_16x16_rollover_color_icon.gif");

    /**
     * The help-history icons come as two full trios, previous and next, whose paths differ only in
     * that one word. Each of the six is a separate file.
     */
    public final static ImageIcon m_kHelpHistoryPreviousActiveGrayScaleIcon = getImage(
            "icons/help_history_previous_16x16_active_grayscale_icon.gif");

    public final static ImageIcon m_kHelpHistoryPreviousDisabledGrayScaleIcon = getImage(
            "icons/help_history_previous_16x16_disabled_grayscale_icon.gif");

    public final static ImageIcon m_kHelpHistoryNextRollOverColorIcon = getImage(
            "icons/help_history_next_16x16_rollover_color_icon.gif");

    public final static ImageIcon m_kHelpHistoryNextActiveGrayScaleIcon = getImage(
            "icons/help_history_next_16x16_active_grayscale_icon.gif");

    public final static ImageIcon m_kHelpHistoryNextDisabledGrayScaleIcon = getImage(
            "icons/help_history_next_16x16_disabled_grayscale_icon.gif");

    /**
     * Icons used for the help browser
     */
    public final static ImageIcon m_kHelpBrowserClosedBookIcon = getImage(
            "icons/help_browser_closed_book_16x16_icon.gif");

    /**
     * The help-browser images have no state word in their names and no grayscale variants. Each is
     * a single 16x16 file standing alone.
     */
    public final static ImageIcon m_kHelpBrowserOpenBookIcon = getImage(
            "icons/help_browser_open_book_16x16_icon.gif");

    public final static ImageIcon m_kHelpBrowserTopicIcon = getImage(
            "icons/help_browser_topic_16x16_icon.gif");

    public final static ImageIcon m_kHelpBrowserTitleBarIcon = getImage(
            "icons/help_browser_title_bar_16x16_icon.gif");

    /**
   * Icon used for the About menu item
   */
  public final static ImageIcon m_kAboutIcon = getImage(
          "icons/about_16x16_rollover_color_icon.gif");

  /**
    * Icon used for the Session Log menu item
    */
   public final static ImageIcon m_kSessionLogIcon = getImage(
           "icons/session_log_16x16_icon.gif");

    /**
     * Icons used for the Print menu item
     */
    public final static ImageIcon m_kPrintIcon = getImage(
            "icons/print_16x16_icon.gif");

   /**
    * HTML logo icon
    */
   public final static ImageIcon m_kHTMLLogo = getImage(
           "icons/html_logo.gif");

   /**
    * Icon used for the View Decision Tree
    */
   public final static ImageIcon m_kViewDecisionTreeRollOverColorIcon = getImage(
           "icons/train_decision_tree_16x16_rollover_color_node_icon.gif");

   /**
    * The View and Train decision-tree trios name the same three files. Each file is therefore
    * decoded twice, and the two sets are distinct ImageIcon objects with identical pixels. Editing
    * a file changes both sets, while mutating one object leaves the other untouched.
    */
   public final static ImageIcon m_kViewDecisionTreeActiveGrayScaleIcon = getImage(
           "icons/train_decision_tree_16x16_active_grayscale_node_icon.gif");

   public final static ImageIcon m_kViewDecisionTreeDisabledGrayScaleIcon = getImage(
           "icons/train_decision_tree_16x16_disabled_grayscale_node_icon.gif");

   /**
    * This icon reads the same apriori rollover file as m_kAprioriRollOverColorIcon, again as a
    * separate ImageIcon instance.
    */
   public final static ImageIcon m_kDecisionTreeClassificationRollOverColorIcon = getImage(
      "icons/apriori_16x16_rollover_color_icon.gif");

   /**
    * The SVM trio and the SVM training trio below name the same three svm files. The same image
    * therefore appears as six objects, and the files are decoded twice during initialisation.
    */
   public final static ImageIcon m_kSVMRollOverColorIcon = getImage(
   "icons/svm_16x16_rollover_color_icon.gif");
   public final static ImageIcon m_kSVMGrayScaleIcon = getImage(
   "icons/svm_16x16_active_grayscale_icon.gif");
   public final static ImageIcon m_kSVMDisabledGrayScaleIcon = getImage(
   "icons/svm_16x16_disabled_grayscale_icon.gif");

  public final static ImageIcon m_kSVMTrainRollOverColorIcon = getImage(
     "icons/svm_16x16_rollover_color_icon.gif");
  public final static ImageIcon m_kSVMTrainGrayScaleIcon = getImage(
     "icons/svm_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kTrainSVMDisabledGrayScaleIcon = getImage(
     "icons/svm_16x16_disabled_grayscale_icon.gif");

    /**
     * The find and find-next groups fit on one line each, which changes nothing. Their field names
     * use Color and GrayScale without the RollOver and Active words, while their paths still say
     * rollover and active.
     */
    public final static ImageIcon m_kFindColorIcon = getImage("icons/find_16x16_rollover_color_icon.gif");
    public final static ImageIcon m_kFindGrayScaleIcon = getImage("icons/find_16x16_active_grayscale_icon.gif");
    public final static ImageIcon m_kFindDisabledGrayScaleIcon = getImage("icons/find_16x16_disabled_grayscale_icon.gif");

    public final static ImageIcon m_kFindNextColorIcon = getImage("icons/find_next_16x16_rollover_color_icon.gif");
    public final static ImageIcon m_kFindNextGrayScaleIcon = getImage("icons/find_next_16x16_active_grayscale_icon.gif");
    public final static ImageIcon m_kFindNextDisabledGrayScaleIcon = getImage("icons/find_next_16x16_disabled_grayscale_icon.gif");

   /**
    * The confusion-matrix trio follows the standard suffixes. Its three declarations sit without
    * blank lines between them, which is only layout.
    */
   public final static ImageIcon m_kConfusionMatrixViewerRollOverColorIcon = getImage(
           "icons/confusion_matrix_16x16_rollover_color_icon.gif");
   public final static ImageIcon m_kConfusionMatrixViewerActiveGrayScaleIcon = getImage(
           "icons/confusion_matrix_16x16_active_grayscale_icon.gif");
   public final static ImageIcon m_kConfusionMatrixViewerDisabledGrayScaleIcon = getImage(
           "icons/confusion_matrix_16x16_disabled_grayscale_icon.gif");

   /**
    * Icons used for the move buttons of the data import dialog
    */
   public final static ImageIcon m_kDataImportDialog_MoveLeftIcon = getImage(
           "icons/data_import_dialog_left_button_icon.gif");
   /**
    * The data-import move icons have no size or state word in their paths. There is one per
    * direction, with no disabled or grayscale partner, so any disabled look must come from the
    * component drawing them.
    */
   public final static ImageIcon m_kDataImportDialog_MoveRightIcon = getImage(
           "icons/data_import_dialog_right_button_icon.gif");
   public final static ImageIcon m_kDataImportDialog_MoveAllLeftIcon = getImage(
           "icons/data_import_dialog_allLeft_button_icon.gif");
   public final static ImageIcon m_kDataImportDialog_MoveAllRightIcon = getImage(
           "icons/data_import_dialog_allRight_button_icon.gif");
   public final static ImageIcon m_kDataImportDialog_MoveUpIcon = getImage(
           "icons/data_import_dialog_up_button_icon.gif");
   public final static ImageIcon m_kDataImportDialog_MoveTopIcon = getImage(
           "icons/data_import_dialog_top_button_icon.gif");
   public final static ImageIcon m_kDataImportDialog_MoveDownIcon = getImage(
           "icons/data_import_dialog_down_button_icon.gif");
   public final static ImageIcon m_kDataImportDialog_MoveBottomIcon = getImage(
           "icons/data_import_dialog_bottom_button_icon.gif");

 /**
  * Icons used for Merge samples menu item
  */
 public final static ImageIcon m_kSampleMergingRollOverColorIcon = getImage(
         "icons/merge_samples_16x16_rollover_color_icon.gif");
 /**
  * The sample-merging grayscale pair completes the trio begun by the rollover field above, each
  * reading its own merge_samples file.
  */
 public final static ImageIcon m_kSampleMergingActiveGrayScaleIcon = getImage(
         "icons/merge_samples_16x16_active_grayscale_icon.gif");
 public final static ImageIcon m_kSampleMergingDisabledGrayScaleIcon = getImage(
         "icons/merge_samples_16x16_disabled_grayscale_icon.gif");

 /**
  * Icons used for Remove sample items menu item
  */
 public final static ImageIcon m_kSampleRemovalRollOverColorIcon = getImage(
         "icons/merge_samples_16x16_rollover_color_icon.gif");
 /**
  * These fields name the same merge_samples files as the sample-merging trio. They render
  * identically but are distinct objects, each decoded separately.
  */
 public final static ImageIcon m_kSampleRemovalActiveGrayScaleIcon = getImage(
         "icons/merge_samples_16x16_active_grayscale_icon.gif");
 public final static ImageIcon m_kSampleRemovalDisabledGrayScaleIcon = getImage(
         "icons/merge_samples_16x16_disabled_grayscale_icon.gif");

 /**
  * The missing-value-estimation trio reads its own three files. Being declared after the sample
  * groups only moves where its files are read in the initialisation sequence.
  */
 public final static ImageIcon m_kMissingValueEstimationRollOverColorIcon = getImage(
         "icons/missing_value_estimation_16x16_rollover_color_icon.gif");
 public final static ImageIcon m_kMissingValueEstimationActiveGrayScaleIcon = getImage(
         "icons/missing_value_estimation_16x16_active_grayscale_icon.gif");
 public final static ImageIcon m_kMissingValueEstimationDisabledGrayScaleIcon = getImage(
         "icons/missing_value_estimation_16x16_disabled_grayscale_icon.gif");

 /**
    * Icon used for normalize method
    */
   public final static ImageIcon m_kNormalizeRollOverColorIcon = getImage(
           "icons/normalization_16x16_rollover_color_icon.gif");

   /**
    * The normalize trio's paths use the noun normalization as the base name, which differs from
    * the field names.
    */
   public final static ImageIcon m_kNormalizeActiveGrayScaleIcon = getImage(
           "icons/normalization_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kNormalizeDisabledGrayScaleIcon = getImage(
           "icons/normalization_16x16_disabled_grayscale_icon.gif");

 // Normalized Score Plot Icons (ON and OFF)
    public final static ImageIcon m_kNormalizeScorePlotStateIn = getImage(
        "icons/normalized_state-in.gif");

    /**
     * The normalized score-plot pair uses hyphenated state-in and state-out names with no size.
     * These two images are separate from the score_plot_normalized trio declared much later.
     */
    public final static ImageIcon m_kNormalizeScorePlotStateOut = getImage(
        "icons/normalized_state-out.gif");

    public final static ImageIcon m_kNFoldCullingRollOverColorIcon = getImage(
        "icons/n_fold_culling_16x16_rollover_color_icon.gif");

    /**
     * The n-fold culling grayscale pair follows its rollover partner with the standard suffixes.
     */
    public final static ImageIcon m_kNFoldCullingActiveGrayScaleIcon = getImage(
        "icons/n_fold_culling_16x16_active_grayscale_icon.gif");

    public final static ImageIcon m_kNFoldCullingDisabledGrayScaleIcon = getImage(
        "icons/n_fold_culling_16x16_disabled_grayscale_icon.gif");



    /**
     * The hierarchical-cluster paths drop the word cluster, using hierarchical_16x16 as their
     * base.
     */
    public final static ImageIcon m_kHierarchicalClusterRollOverColorIcon = getImage(
        "icons/hierarchical_16x16_rollover_color_icon.gif");

    public final static ImageIcon m_kHierarchicalClusterActiveGrayScaleIcon = getImage(
            "icons/hierarchical_16x16_active_grayscale_icon.gif");

    public final static ImageIcon m_kHierarchicalClusterDisabledGrayScaleIcon = getImage(
            "icons/hierarchical_16x16_disabled_grayscale_icon.gif");


    /**
     * The partitional-cluster fields read files whose base name is just cluster. Any rename must
     * keep these paths matching the stored files rather than the field names.
     */
    public final static ImageIcon m_kPartitionalClusterRollOverColorIcon = getImage(
    "icons/cluster_16x16_rollover_color_icon.gif");

    public final static ImageIcon m_kPartitionalClusterActiveGrayScaleIcon = getImage(
        "icons/cluster_16x16_active_grayscale_icon.gif");

    public final static ImageIcon m_kPartitionalClusterDisabledGrayScaleIcon = getImage(
        "icons/cluster_16x16_disabled_grayscale_icon.gif");

    public final static ImageIcon m_kDiscretizationRollOverColorIcon = getImage(
            "icons/discretization_16x16_rollover_color_icon.gif");

        /**
         * The deeper indentation on this declaration and on several later ones has no meaning.
         * Every field is a top-level static member of the class whatever its indent.
         */
        public final static ImageIcon m_kDiscretizationActiveGrayScaleIcon = getImage(
                "icons/discretization_16x16_active_grayscale_icon.gif");

        public final static ImageIcon m_kDiscretizationDisabledGrayScaleIcon = getImage(
                "icons/discretization_16x16_disabled_grayscale_icon.gif");

    /**
     * The discretized-table navigator image is a single file with the navigator suffix and no
     * colour or grayscale partner.
     */
    public final static ImageIcon m_kDiscretizedTableNavigatorIcon = getImage(
        "icons/discretized_table_16x16_navigator_icon.gif");

    /**
     * SLAM icons
     */
    public final static ImageIcon m_kSLAMRollOverColorIcon = getImage(
            "icons/slam_16x16_rollover_color_icon.gif");

        /**
         * The SLAM grayscale pair and the SLAM viewer trio that follows use slam and slam_viewer
         * as separate base names, so the viewer does not reuse the tool's images.
         */
        public final static ImageIcon m_kSLAMActiveGrayScaleIcon = getImage(
                "icons/slam_16x16_active_grayscale_icon.gif");

        public final static ImageIcon m_kSLAMDisabledGrayScaleIcon = getImage(
                "icons/slam_16x16_disabled_grayscale_icon.gif");

        public final static ImageIcon m_kSLAMViewerRollOverColorIcon = getImage(
            "icons/slam_viewer_16x16_rollover_color_icon.gif");

        public final static ImageIcon m_kSLAMViewerActiveGrayScaleIcon = getImage(
                "icons/slam_viewer_16x16_active_grayscale_icon.gif");

        public final static ImageIcon m_kSLAMViewerDisabledGrayScaleIcon = getImage(
                "icons/slam_viewer_16x16_disabled_grayscale_icon.gif");

        public final static ImageIcon m_kParametersRollOverColorIcon = getImage(
            "icons/parameters_16x16_rollover_color_icon.gif");

        public final static ImageIcon m_kParametersActiveGrayScaleIcon = getImage(
                "icons/parameters_16x16_active_grayscale_icon.gif");

        public final static ImageIcon m_kParametersDisabledGrayScaleIcon = getImage(
                "icons/parameters_16x16_disabled_grayscale_icon.gif");

        /**
         * A fourth parameters image for dark backgrounds sits beside the usual trio. It is the
         * only such dark-background variant in this class.
         */
        public final static ImageIcon m_kParametersDarkBackGroundColorIcon = getImage(
                "icons/parameters_16x16_dark_background_color_icon.gif");

        /**
         * The import icons keep the RollOver, Active and Disabled field names, but their files use
         * the words color, grayscale and embossed instead. A bulk rename across trios must not
         * assume the usual suffixes here.
         */
        public final static ImageIcon m_kImportDataRollOverColorIcon = getImage(
        "icons/import_gene_expression_data_16x16_color_icon.gif");

        public final static ImageIcon m_kImportDataActiveGrayScaleIcon = getImage(
                "icons/import_gene_expression_data_16x16_grayscale_icon.gif");

        public final static ImageIcon m_kImportDataDisabledGrayScaleIcon = getImage(
                "icons/import_gene_expression_data_16x16_embossed_icon.gif");


        public final static ImageIcon m_kImportGeneListRollOverColorIcon = getImage(
        "icons/import_gene_list_16x16_color_icon.gif");

         public final static ImageIcon m_kImportGeneListActiveGrayScaleIcon = getImage(
                 "icons/import_gene_list_16x16_grayscale_icon.gif");

         public final static ImageIcon m_kImportGeneListDisabledGrayScaleIcon = getImage(
                 "icons/import_gene_list_16x16_embossed_icon.gif");

         /**
          * The import-variable trio uses the same color, grayscale and embossed file naming as the
          * two import groups above it.
          */
         public final static ImageIcon m_kImportVariableRollOverColorIcon = getImage(
         "icons/import_variable_16x16_color_icon.gif");

         public final static ImageIcon m_kImportVariableActiveGrayScaleIcon = getImage(
                 "icons/import_variable_16x16_grayscale_icon.gif");

         public final static ImageIcon m_kImportVariableDisabledGrayScaleIcon = getImage(
                 "icons/import_variable_16x16_embossed_icon.gif");

    public final static ImageIcon m_kExportImageRollOverColorIcon = getImage(
            "icons/export_image_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kExportImageActiveGrayScaleIcon = getImage(
           "icons/export_image_16x16_disabled_grayscale_icon.gif");

    public final static ImageIcon m_kExportImageDisabledGrayScaleIcon = getImage(
            "icons/export_image_16x16_disabled_grayscale_icon.gif");

   /*
    * Icons used for Export Data
    */
   public final static ImageIcon m_kExportDataRollOverColorIcon = getImage(
   "icons/export_data_16x16_rollover_color_icon.gif");

   /**
    * The block comment above opens with a single asterisk, so javadoc does not attach it to these
    * fields. The paths follow the usual trio naming.
    */
   public final static ImageIcon m_kExportDataActiveGrayScaleIcon = getImage(
           "icons/export_data_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kExportDataDisabledGrayScaleIcon = getImage(
           "icons/export_data_16x16_disabled_grayscale_icon.gif");

   /*
    * Icons used for Spotfire
    */
   public final static ImageIcon m_kSpotfireRollOverColorIcon = getImage(
           "icons/spotfire_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kSpotfireActiveGrayScaleIcon = getImage(
           "icons/spotfire_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kSpotfireDisabledGrayScaleIcon = getImage(
           "icons/spotfire_16x16_disabled_grayscale_icon.gif");

   /*
    * Icons used for PathwayAssist
    */
   public final static ImageIcon m_kPathwayAssistRollOverColorIcon = getImage(
           "icons/pathwayassist_16x16_rollover_color_icon.gif");

   public final static ImageIcon m_kPathwayAssistActiveGrayScaleIcon = getImage(
           "icons/pathwayassist_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kPathwayAssistDisabledGrayScaleIcon = getImage(
           "icons/pathwayassist_16x16_disabled_grayscale_icon.gif");

   /**
    * F-Test icons
    */
   public final static ImageIcon m_kFTestColorIcon = getImage(
           "icons/ftest_16X16_rollover_color_icon.gif");

    /**
     * The F-test paths write the size with a capital X. Resource names inside a JAR are matched
     * case-sensitively, so the case must match the stored file exactly, even if a directory on a
     * case-insensitive file system would also accept it.
     */
    public final static ImageIcon m_kFTestGrayScaleIcon = getImage(
       "icons/ftest_16X16_active_grayscale_icon.gif");

   public final static ImageIcon m_kFTestDisabledGrayScaleIcon = getImage(
                "icons/ftest_16X16_disabled_grayscale_icon.gif");


   /**
    * The F-test viewer files also use the capital X. The same case rule applies to all three.
    */
   public final static ImageIcon m_kFTestViewerColorIcon = getImage(
                "icons/ftest_viewer_16X16_rollover_color_icon.gif");

   public final static ImageIcon m_kFTestViewerGrayScaleIcon = getImage(
                "icons/ftest_viewer_16X16_active_grayscale_icon.gif");

   public final static ImageIcon m_kFTestViewerDisabledGrayScaleIcon = getImage(
                "icons/ftest_viewer_16X16_disabled_grayscale_icon.gif");


    public final static ImageIcon m_kValueRemovalRollOverColorIcon = getImage(
            "icons/value_removal_16x16_rollover_color_icon.gif");

   /**
    * The value-removal grayscale pair matches its rollover partner. Like the rest of the class,
    * they are decoded eagerly whether or not any caller ever touches them.
    */
   public final static ImageIcon m_kValueRemovalActiveGrayScaleIcon = getImage(
            "icons/value_removal_16x16_active_grayscale_icon.gif");

   public final static ImageIcon m_kValueRemovalDisabledGrayScaleIcon = getImage(
            "icons/value_removal_16x16_disabled_grayscale_icon.gif");

   public final static ImageIcon m_kSOMRollOverColorIcon = getImage(
    "icons/som_16x16_rollover_color_icon.gif");

public final static ImageIcon m_kSOMActiveGrayScaleIcon = getImage(
    "icons/som_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kSOMDisabledGrayScaleIcon = getImage(
    "icons/som_16x16_disabled_grayscale_icon.gif");

/**
 * The summary-statistics trio has no special naming. Its three files are read one after another as
 * the initialisers run in order.
 */
public final static ImageIcon m_kSummaryStatisticsRollOverColorIcon = getImage(
    "icons/summary_statistics_16x16_rollover_color_icon.gif");

public final static ImageIcon m_kSummaryStatisticsActiveGrayScaleIcon = getImage(
    "icons/summary_statistics_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kSummaryStatisticsDisabledGrayScaleIcon = getImage(
    "icons/summary_statistics_16x16_disabled_grayscale_icon.gif");

/**
 * The SOM viewer fields read som_view files, not som_viewer. Only the path string counts when the
 * files are looked up.
 */
public final static ImageIcon m_kSOMViewerRollOverColorIcon = getImage(
    "icons/som_view_16x16_rollover_color_icon.gif");

public final static ImageIcon m_kSOMViewerActiveGrayScaleIcon = getImage(
    "icons/som_view_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kSOMViewerDisabledGrayScaleIcon = getImage(
    "icons/som_view_16x16_disabled_grayscale_icon.gif");

/**
 * The neural-network group has only a coloured rollover image. No grayscale or disabled variant is
 * loaded for it.
 */
public final static ImageIcon m_kNeuralNetworkRollOverColorIcon = getImage(
    "icons/neural_network_16x16_rollover_color_icon.gif");

/**
 * The variable viewer is a two-state pair: a color file and a disabled file, with no active
 * grayscale state.
 */
public final static ImageIcon m_kVariableViewerColorIcon = getImage(
    "icons/variable_viewer_16x16_color_icon.gif");

public final static ImageIcon m_kVariableViewerDisabledIcon = getImage(
"icons/variable_viewer_16x16_disabled_icon.gif");

/**
 * The train-classifier trio and the viewer trio below use train_classifier and
 * train_classifier_viewer as distinct base names.
 */
public final static ImageIcon m_kTrainClassifierRollOverColorIcon = getImage(
    "icons/train_classifier_16x16_rollover_color_icon.gif");

public final static ImageIcon m_kTrainClassifierActiveGrayScaleIcon = getImage(
        "icons/train_classifier_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kTrainClassifierDisabledGrayScaleIcon = getImage(
        "icons/train_classifier_16x16_disabled_grayscale_icon.gif");


public final static ImageIcon m_kTrainClassifierViewerRollOverColorIcon = getImage(
"icons/train_classifier_viewer_16x16_rollover_color_icon.gif");

public final static ImageIcon m_kTrainClassifierViewerActiveGrayScaleIcon = getImage(
"icons/train_classifier_viewer_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kTrainClassifierViewerDisabledGrayScaleIcon = getImage(
"icons/train_classifier_viewer_16x16_disabled_grayscale_icon.gif");


   /**
    * The apriori rollover file is also loaded by m_kDecisionTreeClassificationRollOverColorIcon.
    * Replacing the file changes both icons.
    */
   public final static ImageIcon m_kAprioriRollOverColorIcon = getImage(
    "icons/apriori_16x16_rollover_color_icon.gif");

 public final static ImageIcon m_kAprioriActiveGrayScaleIcon = getImage(
    "icons/apriori_16x16_active_grayscale_icon.gif");

 public final static ImageIcon m_kAprioriDisabledGrayScaleIcon = getImage(
    "icons/apriori_16x16_disabled_grayscale_icon.gif");

public final static ImageIcon m_kTrainDecisionTreeRollOverColorIcon = getImage(
    "icons/train_decision_tree_16x16_rollover_color_node_icon.gif");

public final static ImageIcon m_kTrainDecisionTreeActiveGrayScaleIcon = getImage(
    "icons/train_decision_tree_16x16_active_grayscale_node_icon.gif");

public final static ImageIcon m_kTrainDecisionTreeDisabledGrayScaleIcon = getImage(
    "icons/train_decision_tree_16x16_disabled_grayscale_node_icon.gif");


public final static ImageIcon m_kMSERollOverColorIcon = getImage(
       "icons/mse_16x16_rollover_color_icon.gif");

/**
 * The MSE grayscale pair completes the trio begun just above, using the standard suffixes.
 */
public final static ImageIcon m_kMSEActiveGrayScaleIcon = getImage(
       "icons/mse_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kMSEDisabledGrayScaleIcon = getImage(
       "icons/mse_16x16_disabled_grayscale_icon.gif");


/**
 * The gene navigator image is a single file. The gene-list node icon below reads the gene_list
 * rollover file rather than one of its own.
 */
public final static ImageIcon m_kGeneNavigatorNodeIcon = getImage(
    "icons/gene_16x16_navigator_icon.gif");

public final static ImageIcon m_kGeneListNavigatorNodeIcon = getImage(
    "icons/gene_list_16x16_rollover_color_icon.gif");

public final static ImageIcon m_kCreateGeneListDisabledIcon = getImage(
    "icons/gene_list_16x16_disabled_grayscale_icon.gif");

/**
 * This icon reads the same file as m_kGeneListNavigatorNodeIcon, so those two constants look the
 * same but are separate objects.
 */
public final static ImageIcon m_kCreateGeneListColorIcon = getImage(
    "icons/gene_list_16x16_rollover_color_icon.gif");

/**
 * This icon names the same disabled_grayscale file as m_kCreateGeneListDisabledIcon, so the two
 * are decoded from one file into separate objects.
 */
public final static ImageIcon m_kCreateGeneListGrayScaleIcon = getImage(
    "icons/gene_list_16x16_disabled_grayscale_icon.gif");

/**
 * The edit-gene-list pair has a disabled grayscale state and a rollover colour state, with no
 * active grayscale file.
 */
public final static ImageIcon m_kEditGeneListDisabledIcon = getImage(
    "icons/gene_list_edit_16x16_disabled_grayscale_icon.gif");

public final static ImageIcon m_kEditGeneListColorIcon = getImage(
    "icons/gene_list_edit_16x16_rollover_color_icon.gif");

public final static ImageIcon m_kExportGeneListColorIcon = getImage(
    "icons/export_gene_list_16x16_rollover_color_icon.gif");

/**
 * The export-gene-list disabled image uses the embossed suffix, like the import groups, rather
 * than disabled_grayscale.
 */
public final static ImageIcon m_kExportGeneListDisabledIcon = getImage(
    "icons/export_gene_list_16x16_embossed_icon.gif");

/**
 * The refresh and home images are hyphenated enabled/disabled pairs with no size in their names.
 * Nothing checks their dimensions against the 16x16 icons beside them.
 */
public final static ImageIcon m_kRefreshPlotEnabled = getImage(
        "icons/refresh-enabled.gif");

public final static ImageIcon m_kRefreshPlotDisabled = getImage(
        "icons/refresh-disabled.gif");

public final static ImageIcon m_kPlotHomeEnabled = getImage(
        "icons/home-enabled.gif");

public final static ImageIcon m_kPlotHomeDisabled = getImage(
        "icons/home-disabled.gif");

/**
 * The customize, resize and zoom groups are three standard trios in a row, each with its own base
 * name.
 */
public final static ImageIcon m_kCustomizeRollOverColorIcon = getImage(
        "icons/customize_16x16_rollover_color_icon.gif");

public final static ImageIcon m_kCustomizeActiveGrayScaleIcon = getImage(
        "icons/customize_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kCustomizeDisabledGrayScaleIcon = getImage(
        "icons/customize_16x16_disabled_grayscale_icon.gif");

public final static ImageIcon m_kResizeRollOverColorIcon = getImage(
        "icons/resize_16x16_rollover_color_icon.gif");

public final static ImageIcon m_kResizeActiveGrayScaleIcon = getImage(
        "icons/resize_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kResizeDisabledGrayScaleIcon = getImage(
        "icons/resize_16x16_disabled_grayscale_icon.gif");

public final static ImageIcon m_kZoomRollOverColorIcon = getImage(
        "icons/zoom_16x16_rollover_color_icon.gif");

public final static ImageIcon m_kZoomActiveGrayScaleIcon = getImage(
        "icons/zoom_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kZoomDisabledGrayScaleIcon = getImage(
        "icons/zoom_16x16_disabled_grayscale_icon.gif");


/**
 * These two fields complete the look-up-gene trio whose rollover icon is declared much earlier. No
 * initialiser reads another field, so splitting a trio across the class affects only the order in
 * which files are read.
 */
public final static ImageIcon m_kLookUpGeneActiveGrayScaleIcon = getImage(
    "icons/look_up_gene_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kLookUpGeneDisabledGrayScaleIcon = getImage(
    "icons/look_up_gene_16x16_disabled_grayscale_icon.gif");

public final static ImageIcon m_kPreferencesRollOverColorIcon = getImage(
    "icons/preferences_16x16_rollover_color_icon.gif");

/**
 * The preferences grayscale pair matches its rollover partner declared just above.
 */
public final static ImageIcon m_kPreferencesActiveGrayScaleIcon = getImage(
        "icons/preferences_16x16_active_grayscale_icon.gif");

public final static ImageIcon m_kPreferencesDisabledGrayScaleIcon = getImage(
        "icons/preferences_16x16_disabled_grayscale_icon.gif");

  ////// FOR TRASH CAN /////////

  public final static ImageIcon m_kTrashColorIcon = getImage(
      "icons/trash_16x16_rollover_color_icon.gif");

  /**
   * The trash group has only a coloured icon and a disabled grayscale icon, with no active state.
   */
  public final static ImageIcon m_kTrashDisabledGrayScaleIcon = getImage(
      "icons/trash_16x16_disabled_grayscale_icon.gif");

  /**
   * The X pair's file names end in _16x16_rollover_color.gif and _16x16_disabled_grayscale.gif,
   * dropping the trailing _icon that most paths here carry.
   */
  public final static ImageIcon m_kXColorIcon = getImage(
      "icons/x_16x16_rollover_color.gif");

  public final static ImageIcon m_kXDisabledGrayScaleIcon = getImage(
      "icons/x_16x16_disabled_grayscale.gif");

  /// for IBIS ////
  public final static ImageIcon m_kIBISResultsViewerGrayScaleIcon = getImage(
          "icons/ibis_viewer_16x16_active_grayscale_icon.gif");
  /**
   * In these trios the grayscale field comes first, while in the plot trio further down the
   * coloured field does. Declaration order changes nothing except the order in which files are
   * read.
   */
  public final static ImageIcon m_kIBISResultsViewerDisabledGrayScaleIcon = getImage(
          "icons/ibis_viewer_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kIBISResultsViewerColorIcon = getImage(
          "icons/ibis_viewer_16x16_rollover_color_icon.gif");

  public final static ImageIcon m_kIBISSearchResultsGrayScaleIcon = getImage(
          "icons/ibis_search_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kIBISSearchResultsDisabledGrayScaleIcon = getImage(
          "icons/ibis_search_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kIBISSearchResultsColorIcon = getImage(
          "icons/ibis_search_16x16_rollover_color_icon.gif");

  public final static ImageIcon m_kIBISPlotColorIcon = getImage(
          "icons/ibis_plot_16x16_rollover_color_icon.gif");
  public final static ImageIcon m_kIBISPlotGrayScaleIcon = getImage(
          "icons/ibis_plot_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kIBISPlotDisabledGrayScaleIcon = getImage(
          "icons/ibis_plot_16x16_disabled_grayscale_icon.gif");

  /**
   * The temporary-classifier trio uses a separate base name from the classifier trio that follows,
   * so the two keep distinct images.
   */
  public final static ImageIcon m_kIBISTemporaryClassifierGrayScaleIcon = getImage(
          "icons/ibis_temporary_classifier_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kIBISTemporaryClassifierDisabledGrayScaleIcon = getImage(
          "icons/ibis_temporary_classifier_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kIBISTemporaryClassifierColorIcon = getImage(
          "icons/ibis_temporary_classifier_16x16_rollover_color_icon.gif");

  public final static ImageIcon m_kIBISClassifierGrayScaleIcon = getImage(
          "icons/ibis_classifier_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kIBISClassifierDisabledGrayScaleIcon = getImage(
          "icons/ibis_classifier_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kIBISClassifierColorIcon = getImage(
          "icons/ibis_classifier_16x16_rollover_color_icon.gif");

  public final static ImageIcon m_kIBISPredictionGrayScaleIcon = getImage(
          "icons/ibis_prediction_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kIBISPredictionDisabledGrayScaleIcon = getImage(
          "icons/ibis_prediction_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kIBISPredictionColorIcon = getImage(
          "icons/ibis_prediction_16x16_rollover_color_icon.gif");

  /**
   * The PCA family is declared one field per line. The stray space after the opening parenthesis
   * of getImage sits outside the string literal and does not change the path.
   */
  public final static ImageIcon m_kPCAGrayScaleIcon = getImage("icons/pca_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kPCADisabledGrayScaleIcon = getImage( "icons/pca_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kPCARollOverColorIcon = getImage( "icons/pca_16x16_rollover_color_icon.gif");

  public final static ImageIcon m_kScreePlotGrayScaleIcon = getImage("icons/scree_plot_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kScreePlotDisabledGrayScaleIcon = getImage( "icons/scree_plot_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kScreePlotRollOverColorIcon = getImage( "icons/scree_plot_16x16_rollover_color_icon.gif");

  public final static ImageIcon m_kScorePlotGrayScaleIcon = getImage("icons/score_plot_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kScorePlotDisabledGrayScaleIcon = getImage( "icons/score_plot_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kScorePlotRollOverColorIcon = getImage( "icons/score_plot_16x16_rollover_color_icon.gif");

  /**
   * The normalized 3D score-plot trio reads score_plot_normalized_3d files. It is separate from
   * both the plain 3D trio and the 2D normalized trio.
   */
  public final static ImageIcon m_kNormalizedScorePlot3dGrayScaleIcon = getImage("icons/score_plot_normalized_3d_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kNormalizedScorePlot3dDisabledGrayScaleIcon = getImage( "icons/score_plot_normalized_3d_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kNormalizedScorePlot3dRollOverColorIcon = getImage( "icons/score_plot_normalized_3d_16x16_rollover_color_icon.gif");

  /**
   * The 3D score-plot trio uses score_plot_3d as its base name, set apart from the 2D score_plot
   * files by the _3d segment.
   */
  public final static ImageIcon m_kScorePlot3dGrayScaleIcon = getImage("icons/score_plot_3d_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kScorePlot3dDisabledGrayScaleIcon = getImage( "icons/score_plot_3d_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kScorePlot3dRollOverColorIcon = getImage( "icons/score_plot_3d_16x16_rollover_color_icon.gif");

  /**
   * The loading-plot trio follows the same one-line-per-field layout and suffix pattern as the PCA
   * group.
   */
  public final static ImageIcon m_kLoadingPlotGrayScaleIcon = getImage("icons/loading_plot_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kLoadingPlotDisabledGrayScaleIcon = getImage( "icons/loading_plot_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kLoadingPlotRollOverColorIcon = getImage( "icons/loading_plot_16x16_rollover_color_icon.gif");

  public final static ImageIcon m_kCoefficientPlotGrayScaleIcon = getImage("icons/coefficient_plot_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kCoefficientPlotDisabledGrayScaleIcon = getImage( "icons/coefficient_plot_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kCoefficientPlotRollOverColorIcon = getImage( "icons/coefficient_plot_16x16_rollover_color_icon.gif");

  /**
   * The sort-PCA trio reads sort_pca files, which are not derived from the PCA images.
   */
  public final static ImageIcon m_kSortPCAGrayScaleIcon = getImage("icons/sort_pca_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kSortPCADisabledGrayScaleIcon = getImage( "icons/sort_pca_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kSortPCARollOverColorIcon = getImage( "icons/sort_pca_16x16_rollover_color_icon.gif");

  /**
   * The two-way tree-matrix trio lists its disabled file first. Each file is decoded independently
   * whatever the order.
   */
  public final static ImageIcon m_kTwoWayTreeMatrixDisabledGrayScaleIcon = getImage("icons/two_way_tree_matrix_plot_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kTwoWayTreeMatrixRollOverColorIcon = getImage( "icons/two_way_tree_matrix_plot_16x16_rollover_color_icon.gif");
  public final static ImageIcon m_kTwoWayTreeMatrixActiveGrayScaleIcon = getImage( "icons/two_way_tree_matrix_plot_16x16_active_grayscale_icon.gif");


  /**
   * The normalized score-plot trio reads score_plot_normalized files, not the state-in and
   * state-out images loaded earlier.
   */
  public final static ImageIcon m_kScorePlotNormalizedRollOverColorIcon = getImage( "icons/score_plot_normalized_16x16_rollover_color_icon.gif");
  public final static ImageIcon m_kScorePlotNormalizedDisabledGrayScaleIcon = getImage( "icons/score_plot_normalized_16x16_disabled_grayscale_icon.gif");
  public final static ImageIcon m_kScorePlotNormalizedGrayScaleIcon = getImage("icons/score_plot_normalized_16x16_active_grayscale_icon.gif");

  /**
   * The profile-matching, close-window and cascade-windows groups are standard trios written one
   * field per line.
   */
  public final static ImageIcon m_kProfileMatchingRollOverColorIcon = getImage("icons/profile_matching_16x16_rollover_color_icon.gif");
  public final static ImageIcon m_kProfileMatchingActiveGrayScaleIcon = getImage("icons/profile_matching_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kProfileMatchingDisabledGrayScaleIcon = getImage("icons/profile_matching_16x16_disabled_grayscale_icon.gif");

  public final static ImageIcon m_kCloseWindowRollOverColorIcon = getImage("icons/close_window_16x16_rollover_color_icon.gif");
  public final static ImageIcon m_kCloseWindowActiveGrayScaleIcon = getImage("icons/close_window_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kCloseWindowDisabledGrayScaleIcon = getImage("icons/close_window_16x16_disabled_grayscale_icon.gif");

  public final static ImageIcon m_kCascadeWindowsRollOverColorIcon = getImage("icons/cascade_windows_16x16_rollover_color_icon.gif");
  public final static ImageIcon m_kCascadeWindowsActiveGrayScaleIcon = getImage("icons/cascade_windows_16x16_active_grayscale_icon.gif");
  public final static ImageIcon m_kCascadeWindowsDisabledGrayScaleIcon = getImage("icons/cascade_windows_16x16_disabled_grayscale_icon.gif");

  /**
   * The three remove-value icons carry a size but no state word or grayscale partner, and each
   * names a comparison in its path.
   */
  public final static ImageIcon m_kXRemoveValueLessthanorEqualIcon = getImage("icons/remove_value_lessthanorequal_16x16.gif");
  public final static ImageIcon m_kXRemoveValueGreaterthanorEqualIcon = getImage("icons/remove_value_greaterthanorequal_16x16.gif");
  public final static ImageIcon m_kXRemoveValueEqualIcon = getImage("icons/remove_value_equal_16x16.gif");


  // Colouring icons //
  public final static ImageIcon m_kVariableClassColouringOnIcon = getImage("icons/colorby_var_on_icon.gif");
  /**
   * The colouring icons come as on/off pairs for variable class and gene list, with no size in the
   * file names.
   */
  public final static ImageIcon m_kVariableClassColouringOffIcon = getImage("icons/colorby_var_off_icon.gif");
  public final static ImageIcon m_kGeneListColouringOnIcon = getImage("icons/colorby_genelist_on_icon.gif");
  public final static ImageIcon m_kGeneListColouringOffIcon = getImage("icons/colorby_genelist_off_icon.gif");
  /**
   * The colour-manager path spells colour in British form twice, including rollover_colour. It
   * must match the stored file, unlike the American color used by most other paths.
   */
  public final static ImageIcon m_kColourManagerIcon = getImage("icons/colour_manager_16x16_rollover_colour_icon.gif");
  /**
   * The up and down arrow images are plain 16x16 files with no state suffix.
   */
  public final static ImageIcon m_kColourByUpArrow = getImage("icons/up_16x16.gif");
  public final static ImageIcon m_kColourByDownArrow = getImage("icons/down_16x16.gif");


    /**
     * Don loads icons/dvd.gif through the same getImage path as every other constant. Being last
     * in the class, it is the final file read during initialisation.
     */
    public final static ImageIcon Don = getImage("icons/dvd.gif");


}
