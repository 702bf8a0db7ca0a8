/*
 * Loads two properties resources into one shared map when the class initializes, and exposes each
 * looked-up value as a final field, grouped either into nested interfaces or into top-level
 * constants. The static block fills the map first: the common file, then either the gold or the
 * platinum file, so a key present in both takes the second file's value. Every field initializer
 * then goes through the map's getProperty override, which ends the application on a missing or
 * blank value, so a bad strings file stops the program while this class initializes instead of
 * leaving null labels. Nested interfaces initialize on their own, the first time one of their
 * fields is read, and the static block reads one field from most of them to pull their lookups
 * forward.
 */
package mmc.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;

import mmc.ui.util.Dialog;

/**
 * Registry of the strings and labels that are visible to the user. The values
 * are read from the properties files in the "strings" directory: the common
 * strings plus those specific to the gold or platinum version.
 * 
 * If a requested string is missing or blank, an error dialog is shown and the
 * application exits.
 */
public class UserVisibleStrings {
   
   /**
    * The single map that every field initializer in this class and its nested interfaces reads
    * from. It is a blank final assigned at the start of the static block. Static initializers and
    * static field initializers run in the order they are written, so that block must stay above
    * every top-level field whose initializer reads the map.
    */
   private static final UserVisibleStringsMap kcStringValues;

   /**
    * Subclass of Properties that changes only the one-argument getProperty, so loading and storage
    * work exactly as in Properties. Because the class is private, nothing outside can create one,
    * and the shared map is the only instance made in this class.
    */
   private static class UserVisibleStringsMap extends Properties {

      /**
       * Looks up a string value. If the key is missing or its value is blank,
       * an error dialog naming the key is shown and the application exits.
       * 
       * @return the value stored for the key
       */
      public String getProperty( String p_stringKey ) {
         // No defaults table is passed to this map, so Properties.getProperty returns null here
         // only when neither loaded file defines the key.
         String returnString = super.getProperty( p_stringKey );
         // The blank test trims first, so an empty value and a value made only of whitespace both
         // take this branch. A value that has text is returned as stored, untrimmed, keeping any
         // spaces around it.
         if ( returnString == null || returnString.trim().equals( "" ) ) {
            // The frame exists only to be handed to the error dialog as its parent. Nothing in
            // this method makes it visible or disposes of it, because the process ends right
            // afterwards.
            JFrame kErrorFrame = new JFrame();
            // The message names the exact key that failed. For example, a missing ApplicationName
            // gives "Cannot find value for ApplicationName. Application is exiting.", which tells
            // a maintainer which entry to add to the strings files.
            String kacErrorMessage = "Cannot find value for " 
               + p_stringKey + ". "
               + "Application is exiting.";
            JLabel kErrorLabel = new JLabel( kacErrorMessage );
            // The title is a literal rather than a looked-up string, so reporting a missing key
            // does not depend on any entry in the map and cannot trigger a second failed lookup
            // from inside this one.
            Dialog.showErrorDialog( kErrorFrame, "GeneLinker", kErrorLabel, null );
            // System.exit does not return, so the return below is reached only with a value that
            // is neither null nor blank. The exit status passed is 0. The charAt(0) mnemonic
            // fields further down depend on this guarantee of at least one character.
            System.exit(0);
         }    
         return returnString;   
      }
   }
   
      
   
   
   static {
      // The map must exist before any lookup. Every field initializer reads it, and the field
      // reads at the end of this block start those initializers.
      kcStringValues = new UserVisibleStringsMap();  
      
      // add the string values ( common and those specific to gold/platinum version ) 
      // to the big registry of values.
      URL kcStringFileUrl = ClassLoader.getSystemResource( "strings/common_strings.txt" );
      // Holds the URL of the edition-specific file. The choice is made once, when this class
      // initializes: Freedom.gold() returning true selects the gold file, and false selects the
      // platinum file. Exactly one of the two is loaded on top of the common strings.
      URL kcSpecificStringFileUrl; 
      if( Freedom.gold() ) {
      	kcSpecificStringFileUrl = ClassLoader.getSystemResource( "strings/gold_specific_strings.txt" );
      } else {
         kcSpecificStringFileUrl = ClassLoader.getSystemResource( "strings/platinum_specific_strings.txt" );
      }
      // Both resources are opened before either one is loaded. If opening the second stream
      // throws, the map stays empty rather than holding only the common strings.
      try {
         // The URLs come from ClassLoader.getSystemResource, which searches the system class path.
         // The strings directory therefore has to be reachable there under the exact relative
         // names used above.
         InputStream kcInputStream1 = kcStringFileUrl.openStream();
         InputStream kcInputStream2 = kcSpecificStringFileUrl.openStream(); 
         // Load order matters here. Properties.load puts each key and value pair into the map,
         // replacing any earlier value. A key defined in both files ends up with the value from
         // the edition-specific file, loaded second. For example, if both files define
         // ApplicationName, every field that reads ApplicationName sees the gold or platinum text.
         kcStringValues.load( kcInputStream1 );
         kcStringValues.load( kcInputStream2 );
         
      } catch ( IOException kError ) {
         // An IOException is only logged, and class initialization carries on with whatever pairs
         // were loaded. The first field whose key did not get loaded then takes the getProperty
         // branch that shows the error dialog and exits. If nothing was loaded, that first field
         // is the one read just below, in the Navigator group.
         CentralController.logMessage( 
            "IOException when opening input stream for user-visible-strings files." );
      }
      
      // initialize these nested string groups now, so their keys are looked up up front
      String ksAprioriExperimentProgressMessage = mmc_ui_navigator_Navigator.ksAprioriExperimentProgressMessage;
      // Each value read here comes from a method call, so none of them is a compile-time constant.
      // Reading one forces its interface to initialize, which runs every getProperty in that
      // interface at this point. The decision tree, sample merging, sample removal and Perl script
      // groups are not read here. Their lookups run only when code first reads one of their
      // fields, so a missing key in them shows up later, not during this block.
      String ksGenericNormalizationExperimentProgressMessage = mmc_ui_parameters_preprocessing_normalize_NormalizationController.ksGenericNormalizationExperimentProgressMessage;
      String ksDefaultMessageDuringExperimentCancellation = mmc_ui_util_ExperimentManager.ksDefaultMessageDuringExperimentCancellation;
      String ksDefaultDialogBoxTitle = mmc_ui_util_ProgressDialog.ksDefaultDialogBoxTitle;
      String ksArbitraryNewTitle = mmc_ui_parameters_preprocessing_normalize_Normalize.ksArbitraryNewTitle;
      String ksFTestExperimentName = mmc_ui_parameters_preprocessing_FTestFiltering.ksFTestExperimentName;
      String ksPreprocessingGeneListLabelString = mmc_ui_parameters_preprocessing.ksPreprocessingGeneListLabelString;
      String ksParameters = mmc_ui_parameters.ksParameters;
      String ksNoLicenseErrorMessage = mmc_license_manager_Flexlm.ksNoLicenseErrorMessage;
      // ProfileMatch is read through its title field. Any one field of a group is enough to
      // initialize the whole group, so the choice of field here does not matter.
      String ksProfileTitle = ProfileMatch.ksProfileTitle;
      String m_ksMultipleGeneLists = mmc_ui_util_DestroyGeneList.m_ksMultipleGeneLists;
      String m_ksDemoButtonText = mmc_license_manager_UpdateLicenseText.m_ksDemoButtonText;
      String m_ksClassifierSelectionSummary = mmc_ui_viewer_Ibis.m_ksClassifierSelectionSummary;
      String m_ksUpgradeRepositoryLongMessage = mmc_ui_util_UpgradeRepository.m_ksUpgradeRepositoryLongMessage;
      String m_ksConflictExplanation = mmc_gene_ConflictResolution.m_ksConflictExplanation;
      // Reading this one field initializes the whole ExperimentNames group, the largest of the
      // nested groups. Every key it declares is checked at this point.
      String m_ksNormalizationTitle = ExperimentNames.m_ksNormalizationTitle;
      String m_ksDataSetTooSmall = mmc_services_clustering.m_ksDataSetTooSmall;
      String ksMatthewsTopNTooLowExceptionMessage = mmc_ui_parameters_slam_SLAMParameterModel.ksMatthewsTopNTooLowExceptionMessage;
      String ksDatasetInformationTitle = mmc_ui_parameters_slam_SLAMParameterView.ksDatasetInformationTitle;
      String m_ksGenesTitle = mmc_dataimport_dialogs.m_ksGenesTitle;
      // Once this last read completes, the block ends and the top-level fields below initialize in
      // the order written, each doing its own lookup. Suppose two keys are missing, for example
      // Import and Mean. Only Import is named in the dialog, because it comes first and the
      // process exits there.
      String m_ksDialogTitle = mmc_ui_vis_eisen_ColourMatrixResizeAction.m_ksDialogTitle;
   }  


   
   
   /**
    * Fields declared in an interface are implicitly public, static and final, so fields here
    * written only as static final are just as visible as the ones marked public in other groups.
    * This group is not read by the static block. Its first initializer reads kcStringValues, which
    * initializes the enclosing class and loads the files before this group's first lookup, if that
    * has not already happened.
    */
   public interface mmc_ui_parameters_decision_tree { 
      
      /**
       * Fields in this group initialize in the order written. If several of these keys are
       * missing, the first one listed is the one the error dialog names.
       */
      static final String m_ksDecisionTreeTitle
          = kcStringValues.getProperty( "DecisionTreeTitle" );
      static final String m_ksDecisionTreeVariableExplanation
         = kcStringValues.getProperty( "DecisionTreeVariableExplanation" );
      static final String m_ksComboBoxLabel
         = kcStringValues.getProperty( "ComboBoxLabel" );
      static final String m_ksComboBoxSummary
         = kcStringValues.getProperty( "ComboBoxSummary" );
      /**
       * The fitness function title and the Gini and Entropy titles are three separate keys.
       * Editing one of them in the strings files does not change the others.
       */
      static final String m_ksFitnessFunctionTitle
         = kcStringValues.getProperty( "FitnessFunctionTitle" );
      static final String m_ksGiniTitle 
         = kcStringValues.getProperty( "GiniTitle" );
      static final String m_ksEntropyTitle
         = kcStringValues.getProperty( "EntropyTitle" );
      static final String m_ksTrainingNodeTitle
         = kcStringValues.getProperty( "TrainingNodeTitle" );         
   }

   
   
   
   /**
    * Progress messages shown while experiments run. Most keys carry the full
    * mmc.ui.navigator.Navigator prefix, but field names and key names do not always match. When
    * editing the strings files, match the key literal in the initializer, not the field name.
    */
   public interface mmc_ui_navigator_Navigator {
   /*
    * User visible strings for the dialog boxes that appear when an experiment is run.
    */
     public static final String ksAprioriExperimentProgressMessage
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.AprioriExperimentProgressMessage"); 
     /**
      * Classifier creation and classification use two distinct keys. They can hold different text
      * even though the field names look alike.
      */
     public static final String ksCreateClassifierExperimentProgressMessage 
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.CreateClassifierExperimentProgressMessage");
     public static final String ksClassificationExperimentProgressMessage 
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.ClassificationExperimentProgressMessage");
     public static final String ksGenericDecisionTreeExperimentProgressMessage 
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.GenericDecisionTreeExperimentProgressMessage");
     /**
      * The field ends in ProgressMessage but its key ends in ExperimentMessage. The two IBIS
      * fields after it follow the same key pattern, so the strings files must use the
      * ExperimentMessage form for all three.
      */
     public static final String ksIBISSearchExperimentProgressMessage 
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.IBISSearchExperimentMessage");
     public static final String ksIBISCreateClassifierExperimentProgressMessage
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.IBISCreateClassifierExperimentMessage");
     public static final String ksIBISGeneratingGradientExperimentProgressMessage
         = kcStringValues.getProperty("mmc.ui.navigator.Navigator.IBISGeneratingGradientExperimentMessage");
     /**
      * The Generic progress messages each have their own key. One generic message is not reused
      * across clustering, discretization, preprocessing, PCA and profile matching.
      */
     public static final String ksGenericClusteringExperimentProgressMessage
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.GenericClusteringExperimentProgressMessage");
     public static final String ksGenericDiscretizationExperimentProgressMessage
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.GenericDiscretizationExperimentProgressMessage");
     public static final String ksGenericPreprocessingExperimentProgressMessage
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.GenericPreprocessingExperimentProgressMessage");
     public static final String ksGenericPCAExperimentProgressMessage
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.GenericPCAExperimentProgressMessage");
     public static final String ksGenericProfileMatchingExperimentProgressMessage
        = kcStringValues.getProperty("mmc.ui.navigator.Navigator.GenericProfileMatchingExperimentProgressMessage");
     public static final String ksSOMExperimentProgressMessage
         = kcStringValues.getProperty("mmc.ui.navigator.Navigator.SOMExperimentProgressMessage");
     public static final String ksSLAMExperimentProgressMessage
         = kcStringValues.getProperty("mmc.ui.navigator.Navigator.SLAMExperimentProgressMessage");
     /**
      * Unlike its neighbours, this key has no Navigator prefix. It is looked up under the bare
      * name SLAMParameterDialogTitle, which sits in the same key space as every other unprefixed
      * key.
      */
     public static final String ksSLAMParameterDialogTitle
         = kcStringValues.getProperty("SLAMParameterDialogTitle");  
     public static final String ksSVMExperimentProgressMessage
         = kcStringValues.getProperty("mmc.ui.navigator.Navigator.SVMExperimentProgressMessage");
     /**
      * The sample merging and removal keys end in ProgressMessage and do not contain the word
      * Experiment, unlike the field names.
      */
     public static final String ksSampleMergingExperimentProgressMessage
         = kcStringValues.getProperty("mmc.ui.navigator.Navigator.SampleMergingProgressMessage");
     public static final String ksSampleRemovalExperimentProgressMessage
         = kcStringValues.getProperty("mmc.ui.navigator.Navigator.SampleRemovalProgressMessage");         
   }


   /**
    * A group with one field. The static block reads that field, so its single lookup runs while
    * the enclosing class initializes.
    */
   public interface mmc_ui_parameters_preprocessing_normalize_NormalizationController {
      static final String ksGenericNormalizationExperimentProgressMessage
         = kcStringValues.getProperty( "GenericNormalizationExperimentProgressMessage" );
   }


   /**
    * Labels and messages for choosing between a data file and the repository as the source of gene
    * information. All of its keys are short names with no prefix. The map holds one value per key,
    * so any other field that reads the same short key gets the identical string.
    */
   public interface mmc_gene_ConflictResolution {
      public static final String m_ksConflictExplanation 
         = kcStringValues.getProperty( "ConflictExplanation" );
      public static final String m_ksPreferredSourceExplanation
         = kcStringValues.getProperty( "PreferredSourceExplanation" );
      public static final String m_ksConflictTipsTitle
         = kcStringValues.getProperty( "ConflictTipsTitle" );
      public static final String m_ksConflictTipsMessage 
         = kcStringValues.getProperty( "ConflictTipsMessage" );
      /**
       * The data file and repository button texts are separate keys. Each must be present and
       * non-blank, even if only one button is ever shown.
       */
      public static final String m_ksDataFileButtonText
         = kcStringValues.getProperty( "DataFileButtonText" );
      public static final String m_ksRepositoryButtonText
         = kcStringValues.getProperty( "RepositoryButtonText" );
      /**
       * GeneDatabaseTitle here is a different key from the DataImportGeneDatabaseTitle used by the
       * import dialogs. The two titles can differ.
       */
      public static final String m_ksGeneDatabaseTitle
         = kcStringValues.getProperty( "GeneDatabaseTitle" );
      public static final String m_ksGeneIdentifierTitle
         = kcStringValues.getProperty( "GeneIdentifierTitle" );
      public static final String m_ksChooseSourceLabelText 
         = kcStringValues.getProperty( "ChooseSourceLabelText" );
      /**
       * The do-not-ask title is looked up like any other label. Nothing in this class stores or
       * remembers the user's choice.
       */
      public static final String m_ksDoNotAskTitle
         = kcStringValues.getProperty( "DoNotAskTitle" );
      public static final String m_ksConflictResolutionTitle
         = kcStringValues.getProperty( "ConflictResolutionTitle" );
   }


   /**
    * Short forms and titles that name experiments and their options, all read from unprefixed
    * keys. The static block initializes the whole group by reading m_ksNormalizationTitle, so a
    * missing key anywhere in this list ends the application during startup of the enclosing class.
    */
   public interface  ExperimentNames  {
      public static final String m_ksAllData
         = kcStringValues.getProperty( "AllData" );
     public static final String m_ksANNTitle
         = kcStringValues.getProperty( "ANNTitle" );
     public static final String m_ksAverageShortForm
         = kcStringValues.getProperty( "AverageShortForm" );
      /**
       * Bins, Number, Range and similar single-word keys are generic names. Any field elsewhere
       * that reads the same key shares the same text.
       */
      public static final String m_ksBins
         = kcStringValues.getProperty( "Bins" );
      public static final String m_ksDiscretizationTitle
         = kcStringValues.getProperty( "DiscretizationTitle" );
      public static final String m_ksNormalizationTitle
         = kcStringValues.getProperty( "NormalizationTitle" );
      public static final String m_ksMissingValueTitle
         = kcStringValues.getProperty( "MissingValueTitle" );
      public static final String m_ksNumber
         = kcStringValues.getProperty( "Number" );
     public static final String m_ksValueShortForm
         = kcStringValues.getProperty( "ValueShortForm" );
     public static final String m_ksNearestNeighbourShortForm
         = kcStringValues.getProperty( "NearestNeighbourShortForm" );
     public static final String m_ksPearsonShortForm
         = kcStringValues.getProperty( "PearsonShortForm" );
     public static final String m_ksPValueShortForm
         = kcStringValues.getProperty( "PValueShortForm" );
     public static final String m_ksValueRemovalTitle
         = kcStringValues.getProperty( "ValueRemovalTitle" );
     public static final String m_ksMaximumShortForm
         = kcStringValues.getProperty( "MaximumShortForm" ); 
     public static final String m_ksFilterTitle
         = kcStringValues.getProperty( "FilterTitle" );
     public static final String m_ksKeepKeyWord
         = kcStringValues.getProperty( "KeepKeyWord" );
     public static final String m_ksRemoveKeyWord
         = kcStringValues.getProperty( "RemoveKeyWord" );
     public static final String m_ksNFoldWithNTitle
         = kcStringValues.getProperty( "NFoldWithNTitle" );
     public static final String m_ksNFoldTitle
         = kcStringValues.getProperty( "NFoldTitle" );
     public static final String m_ksSpottedArrayTitle
         = kcStringValues.getProperty( "SpottedArrayTitle" );
     public static final String m_ksNormalizationShortForm
         = kcStringValues.getProperty( "NormalizationShortForm" );   
     /**
      * The three logarithm labels are separate lookups. Nothing here computes with them or derives
      * one from another.
      */
     public static final String m_ksLog2
         = kcStringValues.getProperty( "Log2" );  
     public static final String m_ksLn
         = kcStringValues.getProperty( "Ln" );
     public static final String m_ksLog10
         = kcStringValues.getProperty( "Log10" );
      public static final String m_ksSampleScaling
         = kcStringValues.getProperty( "SampleScaling" );
      public static final String m_ksSubtract
         = kcStringValues.getProperty( "Subtract" );
      public static final String m_ksDivide
         = kcStringValues.getProperty( "Divide" );
      public static final String m_ksLinearRegressionShortForm
         = kcStringValues.getProperty( "LinearRegressionShortForm" );
      public static final String m_ksLowess
         = kcStringValues.getProperty( "Lowess" );
      public static final String m_ksWindow
         = kcStringValues.getProperty( "Window" );
      public static final String m_ksNegativeControlsShortForm
         = kcStringValues.getProperty( "NegativeControlsShortForm" );
      public static final String m_ksPositiveControlsShortForm
         = kcStringValues.getProperty( "PositiveControlsShortForm" );
      public static final String m_ksAllSamples
         = kcStringValues.getProperty( "AllSamples" );
      public static final String m_ksEachSample
         = kcStringValues.getProperty( "EachSample" );
      public static final String m_ksDividedByMax
         = kcStringValues.getProperty( "DividedByMax" );
      public static final String m_ksScaledMinToMax
         = kcStringValues.getProperty( "ScaledMinToMax" );
      public static final String m_ksStandardized
         = kcStringValues.getProperty( "Standardized" );
      public static final String m_ksAll
         = kcStringValues.getProperty( "All" );
      public static final String m_ksFTestTitle
         = kcStringValues.getProperty( "FTestTitle" );
      public static final String m_ksKruskalWallisTitle
         = kcStringValues.getProperty( "KruskalWallisTitle" );
      /**
       * The distance-measure short forms are independent keys. Adding a new measure needs both a
       * new field here and a new entry in the strings files; otherwise reading the field exits on
       * the missing key.
       */
      public static final String m_ksEuclideanShortForm
         = kcStringValues.getProperty( "EuclideanShortForm" );
      public static final String m_ksChebychevShortForm
         = kcStringValues.getProperty( "ChebychevShortForm" );
      public static final String m_ksEuclideanSquaredShortForm
         = kcStringValues.getProperty( "EuclideanSquaredShortForm" );
      public static final String m_ksPearsonCorrelationShortForm
         = kcStringValues.getProperty( "PearsonCorrelationShortForm" );
      public static final String m_ksSpearmanShortForm
         = kcStringValues.getProperty( "SpearmanShortForm" );
      public static final String m_ksManhattanShortForm
         = kcStringValues.getProperty( "ManhattanShortForm" );
      public static final String m_ksAverage
         = kcStringValues.getProperty( "Average" );
      public static final String m_ksCustom
         = kcStringValues.getProperty( "Custom" );
      public static final String m_ksSingle
         = kcStringValues.getProperty( "Single" );
      public static final String m_ksComplete
         = kcStringValues.getProperty( "Complete" );
      /**
       * Singular and plural forms, such as Gene and Genes, are separate keys. This class never
       * derives one from the other.
       */
      public static final String m_ksGene
         = kcStringValues.getProperty( "Gene" );
     public static final String m_ksGenes
         = kcStringValues.getProperty( "Genes" );
     public static final String m_ksSample
         = kcStringValues.getProperty( "Sample" );
     public static final String m_ksSamples
         = kcStringValues.getProperty( "Samples" );
     public static final String m_ksHeirarchicalTitle
         = kcStringValues.getProperty( "HeirarchicalTitle" );
     public static final String m_ksKMeansShortForm
         = kcStringValues.getProperty( "KMeansShortForm" );
     public static final String m_ksJarvisPatrickShortForm
         = kcStringValues.getProperty( "JarvisPatrickShortForm" );
     public static final String m_ksQuantile
         = kcStringValues.getProperty( "Quantile" );
     public static final String m_ksPCATitle
         = kcStringValues.getProperty( "PCATitle" );
     public static final String m_ksProfileExperimentNameTitle    
         = kcStringValues.getProperty( "ProfileExperimentNameTitle" );
     public static final String m_ksRange
         = kcStringValues.getProperty( "Range" );
     public static final String m_ksSLAMTitle
         = kcStringValues.getProperty( "SLAMTitle" );
     public static final String m_ksSOMTitle
         = kcStringValues.getProperty( "SOMTitle" );
     /**
      * LDA, QDA and UGDA are read under keys spelled the same as the field suffixes. The values
      * themselves are whatever the strings files hold.
      */
     public static final String m_ksLDA
         = kcStringValues.getProperty( "LDA" );
     public static final String m_ksQDA
         = kcStringValues.getProperty( "QDA" );
     public static final String m_ksUGDA
         = kcStringValues.getProperty( "UGDA" );
     public static final String m_ksDimensionAcroynym
         = kcStringValues.getProperty( "DimensionAcroynym" );
     public static final String m_ksIBISTitle
         = kcStringValues.getProperty( "IBISTitle" );
     /**
      * This field reads the key IBISSearch, while the top-level g_ksIBISSearchTitle reads
      * IBISSearchTitle. The two fields can therefore hold different text despite their similar
      * names.
      */
     public static final String m_ksIBISSearchTitle
         = kcStringValues.getProperty( "IBISSearch" );
   }
   
   
   /**
    * Default messages for each stage of running an experiment. Every key uses the
    * mmc.ui.util.ExperimentManager prefix. The static block reads the cancellation message, which
    * initializes this whole group.
    */
   public interface mmc_ui_util_ExperimentManager {
      /**
       * Default message displayed to the user during experiment cancellation.
       */
      public static final String ksDefaultMessageDuringExperimentCancellation
         = kcStringValues.getProperty( "mmc.ui.util.ExperimentManager.DefaultMessageDuringExperimentCancellation" );
      
      /**
       * Default message displayed to the user during experiment initialization.
       */
      public static final String ksDefaultMessageDuringExperimentInitialization
         = kcStringValues.getProperty( "mmc.ui.util.ExperimentManager.DefaultMessageDuringExperimentInitialization" );
   
      /**
       * Default message displayed to the user during experiment execution.
       */
      public static final String ksDefaultMessageDuringExperimentExecution
         = kcStringValues.getProperty( "mmc.ui.util.ExperimentManager.DefaultMessageDuringExperimentExecution" );
   
      /**
       * Default message displayed to the user during experiment result storing.
       */
      public static final String ksDefaultMessageDuringExperimentResultStoring
         = kcStringValues.getProperty( "mmc.ui.util.ExperimentManager.DefaultMessageDuringExperimentResultStoring" ); 
   
      /**
       * Default message displayed to the user after experiment completion.
       */
      public static final String ksDefaultMessageAfterExperimentCompletion
         = kcStringValues.getProperty( "mmc.ui.util.ExperimentManager.DefaultMessageAfterExperimentCompletion" );
   
      
      /**
       * The generic error message follows the same prefix as the default stage messages. It is
       * checked when the group initializes, not when an error actually occurs.
       */
      public static final String ksGenericExperimentErrorMessage
         = kcStringValues.getProperty( "mmc.ui.util.ExperimentManager.GenericExperimentErrorMessage" );
   }
   
   
   
   /**
    * Texts for the progress dialog. Most keys use the mmc.ui.util.ProgressDialog prefix, but the
    * cancel button label reads the shared Common.CancelButtonTitle key, so it holds the same text
    * as the top-level g_ks_CancelButtonTitle. Reading ksDefaultDialogBoxTitle in the static block
    * initializes this group.
    */
   public interface mmc_ui_util_ProgressDialog {
      /**
       * Default title of the dialog displayed to the user during experiment
       * execution.
       */
      public static final String ksDefaultDialogBoxTitle
         = kcStringValues.getProperty( "mmc.ui.util.ProgressDialog.DefaultDialogBoxTitle" );
      
      /**
       * Default action label text that is shown to the user during progress
       * operations.  
       */
      public static final String ksDefaultActionLabel
         = kcStringValues.getProperty( "mmc.ui.util.ProgressDialog.DefaultActionLabel" );
      
      /**
       * Default confirmation message displayed to the user when the user is 
       * asked to confirm cancellation of the experiment.
       */
      public static final String ksDefaultConfirmationMessage
         = kcStringValues.getProperty( "mmc.ui.util.ProgressDialog.DefaultConfirmationMessage" );
      
      /**
       * Prefix of the text label that shows the elapsed time for the
       * experiment run.
       */
      public static final String ksElapsedTimeLabelPrefix
         = kcStringValues.getProperty( "mmc.ui.util.ProgressDialog.ElapsedTimeLabelPrefix" );
      
      /**
       * Title of the "Cancel" button shown to user for aborting a progress
       * operation.
       */
      public static final String ksCancelButtonLabel
         = kcStringValues.getProperty( "Common.CancelButtonTitle" );
      
      /**
       * Confirmation dialog button label used to show the "YES" button.
       */
      public static final String ksConfirmationYesButtonLabel
         = kcStringValues.getProperty( "mmc.ui.util.ProgressDialog.ConfirmationYesButtonLabel" );
      
      /**
       * Confirmation dialog button label used to show the "NO" button.
       */
      public static final String ksConfirmationNoButtonLabel
         = kcStringValues.getProperty( "mmc.ui.util.ProgressDialog.ConfirmationNoButtonLabel" );
      
   }
   
   
   /**
    * Texts for deleting one or several gene lists. The static block reads the first field, so all
    * three keys are checked while the enclosing class initializes.
    */
   public interface mmc_ui_util_DestroyGeneList {

      public static final String m_ksMultipleGeneLists
         = kcStringValues.getProperty( "MultipleGeneLists" ); 
      public static final String m_ksDeleteGeneListQuestion
         = kcStringValues.getProperty( "DeleteGeneListQuestion" ); 
      public static final String m_ksDeleteMultipleGeneListsQuestion
         = kcStringValues.getProperty( "DeleteMultipleGeneListsQuestion" );

   }
   
   
   /**
    * Texts for the license update window. The static block reads m_ksDemoButtonText, which checks
    * every key here during startup.
    */
   public interface mmc_license_manager_UpdateLicenseText {
      public static final String m_ksDemoButtonText
         = kcStringValues.getProperty( "DemoButtonText" );
      public static final String m_ksExceptionErrorMessage
         = kcStringValues.getProperty( "ExceptionErrorMessage" );
      public static final String m_ksWritingLicenseErrorMessage
         = kcStringValues.getProperty( "WritingLicenseErrorMessage" );
      public static final String m_ksClientButtonText
         = kcStringValues.getProperty( "ClientButtonText" );
      public static final String m_ksServerButtonText
         = kcStringValues.getProperty( "ServerButtonText" );
      public static final String m_ksInstallationLabelText
         = kcStringValues.getProperty( "InstallationLabelText" );
      public static final String m_ksMachineNameLabelText
         = kcStringValues.getProperty( "MachineNameLabelText" );
      public static final String m_ksVolumeLabelText
         = kcStringValues.getProperty( "VolumeLabelText" );
      public static final String m_ksEthernetLabelText
         = kcStringValues.getProperty( "EthernetLabelText" );
      public static final String m_ksExpiryLabelText
         = kcStringValues.getProperty( "ExpiryLabelText" );
      public static final String m_ksLicenseKeyLabelText
         = kcStringValues.getProperty( "LicenseKeyLabelText" );
      /**
       * The field name ends in Title, but the key is UpdateWindowText. The strings files must
       * define UpdateWindowText.
       */
      public static final String m_ksUpdateWindowTitle
         = kcStringValues.getProperty( "UpdateWindowText" );
      public static final String m_ksNumberOfLicensesLabelText
         = kcStringValues.getProperty( "NumberOfLicensesLabelText" );
      public static final String m_ksServerNameLabelText
         = kcStringValues.getProperty( "ServerNameLabelText" );
      public static final String m_ksFloatingClientLabelText
         = kcStringValues.getProperty( "FloatingClientLabelText" );
      /**
       * The reboot and no-reboot messages are each stored as two fields read from separate keys.
       * This class never joins the parts, so both parts of each pair must be present and
       * non-blank.
       */
      public static final String m_ksRebootMessagePartOne
         = kcStringValues.getProperty( "RebootMessagePartOne" );
      public static final String m_ksRebootMessagePartTwo
         = kcStringValues.getProperty( "RebootMessagePartTwo" );
      public static final String m_ksNoRebootNecessaryMessagePartOne
         = kcStringValues.getProperty( "NoRebootNecessaryMessagePartOne" );
      public static final String m_ksNoRebootNecessaryMessagePartTwo
         = kcStringValues.getProperty( "NoRebootNecessaryMessagePartTwo" );
      /**
       * The status message and the tips texts in this group are plain lookups. Unlike the
       * normalization tips, the tips text here is not wrapped in TipsPrefix and TipsPostfix.
       */
      public static final String m_ksCreateViewerStatusMessage
         = kcStringValues.getProperty( "CreateViewerStatusMessage" );
      public static final String m_ksUpdateLicenseTipsMessage
         = kcStringValues.getProperty( "UpdateLicenseTipsMessage" );
      public static final String m_ksUpdateLicenseTipsTitle
         = kcStringValues.getProperty( "UpdateLicenseTipsTitle" );
   }
   
   
   /**
    * License error, warning and confirmation messages. Most fields are single lookups. Three of
    * them join the application name with a message key, and reading ksNoLicenseErrorMessage in the
    * static block initializes all of them.
    */
   public interface mmc_license_manager_Flexlm {

      public static final String ksEditLicenseButtonText
         = kcStringValues.getProperty( "EditLicenseButtonText" );
      
      public static final String ksNoLicenseErrorMessage
         = kcStringValues.getProperty( "NoLicenseErrorMessage" );
      
      public static final String ksNoConnectionErrorMessage
         = kcStringValues.getProperty( "NoConnectionErrorMessage" );
      public static final String ksNoConnectionErrorMessageForFloating
         = kcStringValues.getProperty( "NoConnectionErrorMessageForFloating" );
      public static final String ksNoConnectionSolutionMessage 
         = kcStringValues.getProperty( "NoConnectionSolutionMessage" );   
      public static final String ksNoConnectionLogMessage
         = kcStringValues.getProperty( "NoConnectionLogMessage" );
      public static final String ksNoConnectionToServerErrorMessage
         = kcStringValues.getProperty( "NoConnectionToServerErrorMessage" );
      public static final String ksInvalidFloatingLicenseErrorMessage
         = kcStringValues.getProperty( "InvalidFloatingLicenseErrorMessage" );
      public static final String ksMaxUsersErrorMessage
         = kcStringValues.getProperty( "MaxUsersErrorMessage" );
      public static final String ksGeneralLicenseErrorMessage
         = kcStringValues.getProperty( "GeneralLicenseErrorMessage" );
      /**
       * The one-week, one-day and today expiry messages are three fixed strings. Nothing in this
       * class counts days or picks one of them.
       */
      public static final String ksLicenseExpiresInOneWeekMessage
         = kcStringValues.getProperty( "LicenseExpiresInOneWeekMessage" );
      public static final String ksLicenseExpiresInOneDayMessage
         = kcStringValues.getProperty( "LicenseExpiresInOneDayMessage" );
      public static final String ksLicenseExpiresTodayMessage
         = kcStringValues.getProperty( "LicenseExpiresTodayMessage" );
      /**
       * Several server-down messages come in separate log and user-facing forms. Each is its own
       * key and must be defined even if it is only written to a log.
       */
      public static final String ksServerDownLogMessage
         = kcStringValues.getProperty( "ServerDownLogMessage" );
      public static final String ksServerJustWentDownLogMessage
         = kcStringValues.getProperty( "ServerJustWentDownLogMessage" );   
      public static final String ksServerDownFinalMessage
         = kcStringValues.getProperty( "ServerDownFinalMessage" );
      public static final String ksConnectionDown
         = kcStringValues.getProperty( "ConnectionDown" );
      public static final String ksServerGoingDownAssuranceMessage
         = kcStringValues.getProperty( "ServerGoingDownAssuranceMessage" );
      
      public static final String ksConfFileEntryMissing
         = kcStringValues.getProperty( "ConfFileEntryMissing" );
      public static final String ksCannotFindLicenseFile
         = kcStringValues.getProperty( "CannotFindLicenseFile" );
      public static final String ksCannotFindFeature
         = kcStringValues.getProperty( "CannotFindFeature" );  
      /**
       * Built from two lookups joined with no separator, so any space between the application name
       * and the message must be part of one of the two values. For example, ApplicationName "App"
       * and InvalidLicenseKey " key invalid" give "App key invalid". Both keys must be present and
       * non-blank; a failure on either one exits.
       */
      public static final String ksInvalidLicenseKey
         = kcStringValues.getProperty( "ApplicationName" )
         + kcStringValues.getProperty( "InvalidLicenseKey" );
      /**
       * Same pattern as the field above. ApplicationName is looked up again for each joined field
       * and returns the same stored value every time.
       */
      public static final String ksNoServerSupport
         = kcStringValues.getProperty( "ApplicationName" )
         + kcStringValues.getProperty( "NoServerSupport" );   
      /**
       * The connection-down title is also prefixed with the application name, while the plain
       * ksConnectionDown message above it is not.
       */
      public static final String ksConnectionDownTitle
         = kcStringValues.getProperty( "ApplicationName" )
         + kcStringValues.getProperty( "ConnectionDownTitle" );
      /**
       * The three confirmation texts read separate keys, so editing the license key and editing
       * the server name can show different wording.
       */
      public static final String ksConfirmEditLicenseKey
         = kcStringValues.getProperty( "ConfirmEditLicenseKey" );    
      public static final String ksConfirmUpdateLicenseKey
         = kcStringValues.getProperty( "ConfirmUpdateLicenseKey" );         
      public static final String ksConfirmEditServerName
         = kcStringValues.getProperty( "ConfirmEditServerName" );     
      public static final String ksUpdateDialogueTitle
         = kcStringValues.getProperty( "UpdateDialogueTitle" );
      public static final String ksDemoLicenseExpiredMessage
         = kcStringValues.getProperty( "DemoLicenseExpiredMessage" );
      public static final String ksGeneralLicenseExpiresMessage
         = kcStringValues.getProperty( "GeneralLicenseExpiresMessage" );
      public static final String ksConnectionReestablishedMessage
         = kcStringValues.getProperty( "ConnectionReestablishedMessage" );
   }

   
   /**
    * Texts for the IBIS viewer, with fields declared static final and implicitly public. The
    * static block reads m_ksClassifierSelectionSummary, which initializes the group.
    */
   public interface mmc_ui_viewer_Ibis {
      static final String m_ksClassifierSelectionSummary
         = kcStringValues.getProperty( "ClassifierSelectionSummary" );
      static final String m_ksClassifierButtonText
         = kcStringValues.getProperty( "ClassifierButtonText" );
      static final String m_ksGeneListButtonText
         = kcStringValues.getProperty( "GeneListButtonText" );
      static final String m_ksClassifierPlotButtonText
         = kcStringValues.getProperty( "ClassifierPlotButtonText" );
      static final String m_ksGeneSelectionSummary
         = kcStringValues.getProperty( "GeneSelectionSummary" );      
      /**
       * The select-none and select-all labels are separate keys for classifiers and for genes.
       * Changing one does not affect the others.
       */
      static final String m_ksClassifierSelectNone
         = kcStringValues.getProperty( "ClassifierSelectNone" );
      static final String m_ksGenesSelectNone
         = kcStringValues.getProperty( "GenesSelectNone" );
      static final String m_ksGeneSelectAll
         = kcStringValues.getProperty( "GeneSelectAll" );
      static final String m_ksGeneTitle
         = kcStringValues.getProperty( "GeneTitle" );
      static final String m_ksIbisViewerTitle
         = kcStringValues.getProperty( "IbisViewerTitle" );

      static final String m_ksVariableDeletedMessage
         = kcStringValues.getProperty( "VariableDeletedMessage" );
      static final String m_ksVariableDeletedExplanation
         = kcStringValues.getProperty( "VariableDeletedExplanation" );      
      static final String m_ksProtoClassifierTitle
         = kcStringValues.getProperty( "ProtoClassifierTitle" );      
      /**
       * The field is named for tips, but its key is IBISCreateClassifierTipsText. Unlike the
       * normalization tips, it is not wrapped in TipsPrefix and TipsPostfix.
       */
      static final String m_ksIBISTipsMessage 
         = kcStringValues.getProperty( "IBISCreateClassifierTipsText" ); 
   }
   
   /**
    * Four labels read under unprefixed keys. The static block reads ksProfileTitle, so all four
    * are checked during startup of the enclosing class.
    */
   public interface ProfileMatch {
      static final String ksProfileTitle
         = kcStringValues.getProperty( "ProfileTitle" );
      static final String ksSelectedGenesTitle
         = kcStringValues.getProperty( "SelectedGenesTitle" );
      static final String ksRemovingRepositoryData
         = kcStringValues.getProperty( "RemovingRepositoryData" );
      static final String ksGeneValuesChangedTitle
         = kcStringValues.getProperty( "GeneValuesChangedTitle" );
   }
   
   
   /**
    * Slider labels and the title for the colour matrix resize dialog. Every key is prefixed with
    * ColourMatrixResizeAction_, which keeps them apart from the unprefixed keys other groups use.
    */
   public interface mmc_ui_vis_eisen_ColourMatrixResizeAction {
      public static final String m_ksDialogTitle 
         = kcStringValues.getProperty( "ColourMatrixResizeAction_DialogTitle" );
      
      /**
       * Width and height sliders for cells, the dendrogram and the comb each have their own key.
       * Six labels plus the title means seven entries the strings files must provide.
       */
      public static final String m_ksCellWidthSliderLabel
         = kcStringValues.getProperty( "ColourMatrixResizeAction_CellWidthSliderLabel" );
         
      public static final String m_ksCellHeightSliderLabel
         = kcStringValues.getProperty( "ColourMatrixResizeAction_CellHeightSliderLabel" );
         
      public static final String m_ksDendrogramWidthSliderLabel
         = kcStringValues.getProperty( "ColourMatrixResizeAction_DendrogramWidthSliderLabel" );
         
      public static final String m_ksCombWidthSliderLabel
         = kcStringValues.getProperty( "ColourMatrixResizeAction_CombWidthSliderLabel" );
         
      public static final String m_ksDendrogramHeightSliderLabel
         = kcStringValues.getProperty( "ColourMatrixResizeAction_DendrogramHeightSliderLabel" );
         
      public static final String m_ksCombHeightSliderLabel
         = kcStringValues.getProperty( "ColourMatrixResizeAction_CombHeightSliderLabel" );
   }


   /**
    * Messages for upgrading the repository, in welcome, upgrade, short and long forms. The static
    * block reads the long form, which initializes all four.
    */
   public interface mmc_ui_util_UpgradeRepository {

      public static final String m_ksUpgradeRepositoryWelcomeMessage
         = kcStringValues.getProperty( "UpgradeRepositoryWelcomeMessage" );
      public static final String m_ksUpgradeRepositoryUpgradeMessage
         = kcStringValues.getProperty( "UpgradeRepositoryUpgradeMessage" );	   
      public static final String m_ksUpgradeRepositoryShortMessage
         = kcStringValues.getProperty( "UpgradeRepositoryShortMessage" );
      public static final String m_ksUpgradeRepositoryLongMessage
         = kcStringValues.getProperty( "UpgradeRepositoryLongMessage" );
   }
      
   
   /**
    * A single message whose key has an underscore-joined prefix. Its static block read makes this
    * lookup run during startup of the enclosing class.
    */
   public interface mmc_services_clustering {
      public static final String m_ksDataSetTooSmall
         = kcStringValues.getProperty( "mmc_services_clustering_DataSetTooSmall" );   
   }
   
   
   /**
    * Labels for the SLAM parameter view. Every key starts with SLAMParameterView_, so these stay
    * separate from the similarly worded Apriori view labels kept as top-level fields.
    */
   public interface mmc_ui_parameters_slam_SLAMParameterView {
      public static final String ksDatasetInformationTitle
         = kcStringValues.getProperty( "SLAMParameterView_DatasetInformationTitle" );
      public static final String ksNumberOfRowsLabel
         = kcStringValues.getProperty( "SLAMParameterView_NumberOfRowsLabel" );
      public static final String ksNumberOfColumnsLabel
         = kcStringValues.getProperty( "SLAMParameterView_NumberOfColumnsLabel" );
      public static final String ksTargetLabel
         = kcStringValues.getProperty( "SLAMParameterView_TargetLabel" );
      public static final String ksReleventCategoricalLabel
         = kcStringValues.getProperty( "SLAMParameterView_ReleventCategoricalLabel" );
      public static final String ksNumberOfIterationsLabel
         = kcStringValues.getProperty( "SLAMParameterView_NumberOfIterationsLabel" );
      public static final String ksRandomSeedLabel
         = kcStringValues.getProperty( "SLAMParameterView_RandomSeedLabel" );
      public static final String ksSupportLowerBoundLabel
         = kcStringValues.getProperty( "SLAMParameterView_SupportLowerBoundLabel" );
      public static final String ksMatthewsLowerBoundLabel
         = kcStringValues.getProperty( "SLAMParameterView_MatthewsLowerBoundLabel" );
      
      /**
       * The three result-mode radio button texts and the group panel text are separate keys. One
       * shared label is not split or derived into several.
       */
      public static final String ksTopNAssociationsToKeepRadioButtonText
         = kcStringValues.getProperty( "SLAMParameterView_TopNAssociationsToKeepRadioButtonText" );
      public static final String ksTopNClassesToKeepRadioButtonText
         = kcStringValues.getProperty( "SLAMParameterView_TopNClassesToKeepRadioButtonText" );
      public static final String ksReturnAllResultsRadioButtonText
         = kcStringValues.getProperty( "SLAMParameterView_ReturnAllResultsRadioButtonText" );
      public static final String ksResultsDialogGroupPanelText = 
         kcStringValues.getProperty( "SLAMParameterView_ResultsDialogGroupPanelText" );
   }
   
   
   /**
    * Texts for the SLAM parameter model's validation messages. Every key starts with
    * SLAMParameterModel_. Reading the first field in the static block checks all nine keys during
    * startup.
    */
   public interface mmc_ui_parameters_slam_SLAMParameterModel {
      public static final String ksMatthewsTopNTooLowExceptionMessage
         = kcStringValues.getProperty( "SLAMParameterModel_MatthewsTopNTooLowExceptionMessage" );
      public static final String ksSamplingIterationsTooLowExceptionMessage
         = kcStringValues.getProperty( "SLAMParameterModel_SamplingIterationsTooLowExceptionMessage" );
      public static final String ksSampleSizeTooLowExceptionMessage
         = kcStringValues.getProperty( "SLAMParameterModel_SampleSizeTooLowExceptionMessage" );
      public static final String ksSampleSizeTooHighExceptionMessage
         = kcStringValues.getProperty( "SLAMParameterModel_SampleSizeTooHighExceptionMessage" );
      public static final String ksMatthewsCullingBoundExceptionMessage
         = kcStringValues.getProperty( "SLAMParameterModel_MatthewsCullingBoundExceptionMessage" );
      public static final String ksSupportCullingLowerBoundTooLowExceptionMessage
         = kcStringValues.getProperty( "SLAMParameterModel_SupportCullingLowerBoundTooLowExceptionMessage" );
      public static final String ksMinimumSupportTooLowExceptionMessage
         = kcStringValues.getProperty( "SLAMParameterModel_MinimumSupportTooLowExceptionMessage" );
      public static final String ksNumberOfTableRowsTooLowExceptionMessage
         = kcStringValues.getProperty( "SLAMParameterModel_NumberOfTableRowsTooLowExceptionMessage" );
      public static final String ksTopNClassesTooLowExceptionMessage
         = kcStringValues.getProperty( "SLAMParameterModel_TopNClassesTooLowExceptionMessage" );
   }
   
   
   /**
    * The largest group of normalization dialog texts. It mixes plain lookups with tip texts
    * wrapped in TipsPrefix and TipsPostfix. The static block reads ksArbitraryNewTitle, which
    * initializes every field here in order, including the wrapped tips.
    */
   public interface mmc_ui_parameters_preprocessing_normalize_Normalize {   
      
      static final String ksArbitraryNewTitle
         = kcStringValues.getProperty( "ArbitraryNewTitle" );
      static final String ksArbitraryMeanTitle
         = kcStringValues.getProperty( "ArbitraryMeanTitle" );
      static final String ksArbitraryMedianTitle
         = kcStringValues.getProperty( "ArbitraryMedianTitle" );
      static final String ksArbitraryMeanBadValueExplanation
         = kcStringValues.getProperty( "ArbitraryMeanBadValueExplanation" );
      /**
       * AllGenes here and SampleAllGenes further down are different keys, so the two "all genes"
       * labels can carry different text.
       */
      static final String ksAllGenes
         = kcStringValues.getProperty( "AllGenes" );
      static final String ksCentralTendencyText
         = kcStringValues.getProperty( "CentralTendencyText" );
      static final String ksControlGeneMeanTitle
         = kcStringValues.getProperty( "ControlGeneMeanTitle" );
      static final String ksControlGeneMedianTitle
         = kcStringValues.getProperty( "ControlGeneMedianTitle" );
      static final String ksDisabledLowessMessage
         = kcStringValues.getProperty( "DisabledLowessMessage" );
      static final String ksDivideByButtonTitle
         = kcStringValues.getProperty( "DivideByButtonTitle" );
      static final String ksFValueTitle
         = kcStringValues.getProperty( "FValueTitle" );
      static final String ksLowessButtonText
         = kcStringValues.getProperty( "LowessButtonText" );
      static final String ksLowessMessageText
         = kcStringValues.getProperty( "LowessMessageText" );
      static final String ksLowessWarningText
         = kcStringValues.getProperty( "LowessWarningText" );
      static final String ksMeanTitle
         = kcStringValues.getProperty( "MeanTitle" );
      static final String ksMedianTitle
         = kcStringValues.getProperty( "MedianTitle" );
      static final String ksNormalizationTipsTitle
         = kcStringValues.getProperty( "NormalizationTipsTitle" );
      static final String ksOneGene
         = kcStringValues.getProperty( "OneGene" );
      static final String ksWindowWidthLabelText
         = kcStringValues.getProperty( "WindowWidthLabelText" );
      /**
       * The two wrong-gene-list messages are kept separate, one for linear regression and one for
       * control genes.
       */
      static final String ksWrongGeneListMessageLinearRegression
         = kcStringValues.getProperty( "WrongGeneListMessageLinearRegression" );
      static final String ksWrongGeneListMessageControlGenes
         = kcStringValues.getProperty( "WrongGeneListMessageControlGenes" );
      static final String ksLogCommonDescription
         = kcStringValues.getProperty( "LogCommonDescription" );
      /**
       * The base e, base ten and base two button titles are separate keys from the ExperimentNames
       * Ln, Log10 and Log2 short forms. Each set can be worded on its own.
       */
      static final String ksBaseEButtonTitle
         = kcStringValues.getProperty( "BaseEButtonTitle" );
      static final String ksBaseTenButtonTitle
         = kcStringValues.getProperty( "BaseTenButtonTitle" );
      static final String ksBaseTwoButtonTitle
         = kcStringValues.getProperty( "BaseTwoButtonTitle" );
      static final String ksControlGeneSubtract
         = kcStringValues.getProperty( "ControlGeneSubtract" );
      static final String ksControlGeneDivide
         = kcStringValues.getProperty( "ControlGeneDivide" );
      static final String ksControlRangeAll
         = kcStringValues.getProperty( "ControlRangeAll" );
      static final String ksControlRangeWithin
         = kcStringValues.getProperty( "ControlRangeWithin" );
      static final String ksControlGenes
         = kcStringValues.getProperty( "ControlGenes" );
      static final String ksNoGeneListDescription
         = kcStringValues.getProperty( "NoGeneListDescription" );
      static final String ksControlGeneTitle
         = kcStringValues.getProperty( "ControlGeneTitle" );
      static final String ksControlGeneSubTitle
         = kcStringValues.getProperty( "ControlGeneSubTitle" );
      /**
       * Tip text is TipsPrefix, then the tip's own key, then TipsPostfix, joined with nothing in
       * between. For example, a prefix "P", tip "T" and postfix "Q" give "PTQ". All three lookups
       * must succeed. The same wrapping repeats for the other Tip fields in this group and for the
       * import variable tips.
       */
      static final String ksControlGeneTip
         = kcStringValues.getProperty( "TipsPrefix" )
         + kcStringValues.getProperty( "ControlGeneTip" )
         + kcStringValues.getProperty( "TipsPostfix" );
      static final String ksCreateGeneListTitle
         = kcStringValues.getProperty( "CreateGeneListTitle" );
      static final String ksScalingCreateGeneListButtonToolTip // for "Create Gene List" button in scaling sample
         = kcStringValues.getProperty( "ScalingCreateGeneListButtonToolTip" );
      static final String ksScalingAllGenesToolTip
         = kcStringValues.getProperty( "ScalingAllGenesToolTip" );
      /**
       * Wrapped the same way as ksControlGeneTip. A blank ControlGeneCreateGeneListTip still ends
       * the application, even when the prefix and postfix are defined.
       */
      static final String ksControlGeneCreateGeneListTip
         = kcStringValues.getProperty( "TipsPrefix" )
         + kcStringValues.getProperty( "ControlGeneCreateGeneListTip" )
         + kcStringValues.getProperty( "TipsPostfix" );
      static final String ksControlGenesCreateGeneListButtonToolTip
         = kcStringValues.getProperty( "ControlGenesCreateGeneListButtonToolTip" );
      static final String ksControlTitle
         = kcStringValues.getProperty( "ControlTitle" );
      static final String ksRangeTitle
         = kcStringValues.getProperty( "RangeTitle" );
      static final String ksValueTitle
         = kcStringValues.getProperty( "ValueTitle" );
      static final String ksQuestion
         = kcStringValues.getProperty( "Question");
      static final String ksLogarithmTitle
         = kcStringValues.getProperty( "LogarithmTitle" );
      static final String ksLogarithmSubTitle
         = kcStringValues.getProperty( "LogarithmSubTitle" );
      /**
       * The logarithm, lowess, sample and sample create-gene-list tips below all follow the same
       * three-part pattern. TipsPrefix and TipsPostfix are looked up again for each one.
       */
      static final String ksLogarithmTip
         = kcStringValues.getProperty( "TipsPrefix" )
         + kcStringValues.getProperty( "LogarithmTip" )
         + kcStringValues.getProperty( "TipsPostfix" );
      static final String ksPageOneTitle
         = kcStringValues.getProperty( "PageOneTitle" );
      static final String ksPageTwoTitle
         = kcStringValues.getProperty( "PageTwoTitle" );
      static final String ksControlGenesExplanation
         = kcStringValues.getProperty( "ControlGenesExplanation" );
      static final String ksLowessTip
         = kcStringValues.getProperty( "TipsPrefix" )
         + kcStringValues.getProperty( "LowessTip" )
         + kcStringValues.getProperty( "TipsPostfix" );
      static final String ksNoGeneList
         = kcStringValues.getProperty( "NoGeneList" );
      static final String ksSampleAllGenes
         = kcStringValues.getProperty( "SampleAllGenes" );
      static final String ksSampleTitle
         = kcStringValues.getProperty( "SampleTitle" );
      static final String ksSampleTypeTitle
         = kcStringValues.getProperty( "SampleTypeTitle" );
      static final String ksSampleSubTitle
         = kcStringValues.getProperty( "SampleSubTitle" );
      static final String ksSampleBaselineTitle
         = kcStringValues.getProperty( "SampleBaselineTitle" );
      static final String ksSampleGeneTitle
         = kcStringValues.getProperty( "SampleGeneTitle" );
      static final String ksSampleAllGenesExplanation
         = kcStringValues.getProperty( "SampleAllGenesExplanation" );
      static final String ksSampleGeneListExplanation
         = kcStringValues.getProperty( "SampleGeneListExplanation" );
      static final String ksSampleTip
         = kcStringValues.getProperty( "TipsPrefix" )
         + kcStringValues.getProperty( "SampleTip" )
         + kcStringValues.getProperty( "TipsPostfix" );
      static final String ksSampleCreateGeneListTip
         = kcStringValues.getProperty( "TipsPrefix" )
         + kcStringValues.getProperty( "SampleCreateGeneListTip" )
         + kcStringValues.getProperty( "TipsPostfix" );
      
      /**
       * From here on, fields are marked public explicitly. Inside an interface this changes
       * nothing, because every field is already public, static and final.
       */
      public static final String ksMeanScalingButtonTitle
         = kcStringValues.getProperty( "MeanScalingButtonTitle" );
      
      public static final String ksMeanScalingTitle
         = kcStringValues.getProperty( "MeanScalingTitle" );
      
      public static final String ksMedianScalingTitle
         = kcStringValues.getProperty( "MedianScalingTitle" );
      
      public static final String ksDynamicMeanScalingExplanation
         = kcStringValues.getProperty( "DynamicMeanScalingExplanation" );
      
      public static final String ksMeanScalingExplanation
         = kcStringValues.getProperty( "MeanScalingExplanation" );
      
      public static final String ksRegressionButtonTitle
         = kcStringValues.getProperty( "RegressionButtonTitle" );
      
      public static final String ksSelectedGeneListTitle
         = kcStringValues.getProperty( "SelectedGeneListTitle" );
      
      public static final String ksDivideExplanation
         = kcStringValues.getProperty( "DivideExplanation" );
      
      public static final String ksScaleExplanation
         = kcStringValues.getProperty( "ScaleExplanation" );
      
      public static final String ksStandardizeExplanation
         = kcStringValues.getProperty( "StandardizeExplanation" );
      
      public static final String ksSubtractButtonTitle
         = kcStringValues.getProperty( "SubtractButtonTitle" );
      
      /**
       * Title is a bare, generic key. The map holds one value per key, so this is the text any
       * field reading Title would get.
       */
      static final String ksTitle
         = kcStringValues.getProperty( "Title" );
      
      static final String ksLogarithmBaseTitle
         = kcStringValues.getProperty( "LogarithmBaseTitle" );

      static final String ksOtherTitle
         = kcStringValues.getProperty( "OtherTitle" );

      static final String ksOtherSubTitle
         = kcStringValues.getProperty( "OtherSubTitle" );
      
      static final String ksTransformationTitle
         = kcStringValues.getProperty( "TransformationTitle" );
      
      /**
       * The divide-by and subtract-by titles each come in max, mean, median, min and specified
       * forms, ten separate keys in all, none derived from another.
       */
      static final String ksDivideByMaxTitle
         = kcStringValues.getProperty( "DivideByMaxTitle" );
         
      static final String ksDivideByMeanTitle
         = kcStringValues.getProperty( "DivideByMeanTitle" );
         
      static final String ksDivideByMedianTitle
         = kcStringValues.getProperty( "DivideByMedianTitle" );
         
      static final String ksDivideByMinTitle
         = kcStringValues.getProperty( "DivideByMinTitle" );
         
      static final String ksDivideBySpecifiedTitle
         = kcStringValues.getProperty( "DivideBySpecifiedTitle" );
         
		/**
		 * The exponent, add and replace-negatives titles are looked up like their neighbours.
		 * Different indentation has no effect on their order or initialization.
		 */
		static final String ksExponentTitle
		   = kcStringValues.getProperty( "ExponentTitle" );
		
		static final String ksAddTitle
		   = kcStringValues.getProperty( "AddTitle" );
		
		static final String ksReplaceNegativesTitle
		   = kcStringValues.getProperty( "ReplaceNegativesTitle" );
		
      static final String ksSubtractByMaxTitle
         = kcStringValues.getProperty( "SubtractByMaxTitle" );
         
      static final String ksSubtractByMeanTitle
         = kcStringValues.getProperty( "SubtractByMeanTitle" );
         
      static final String ksSubtractByMedianTitle
         = kcStringValues.getProperty( "SubtractByMedianTitle" );
         
      static final String ksSubtractByMinTitle
         = kcStringValues.getProperty( "SubtractByMinTitle" );
         
      static final String ksSubtractBySpecifiedTitle
         = kcStringValues.getProperty( "SubtractBySpecifiedTitle" );
         
      static final String ksSubtractExplanation
         = kcStringValues.getProperty( "SubtractExplanation" );
         
      static final String ksScaleTitle
         = kcStringValues.getProperty( "ScaleTitle" ); 
      
      static final String ksStandardizeTitle
         = kcStringValues.getProperty( "StandardizeTitle" );
   }
   
   
   
   /**
    * Texts for the preprocessing statistics panel. The static block reads
    * ksPreprocessingGeneListLabelString, which checks the F-test, Kruskal-Wallis and error keys
    * too.
    */
   public interface mmc_ui_parameters_preprocessing {
   
      public static final String ksPreprocessingGeneListLabelString
         = kcStringValues.getProperty( "PreprocessingGeneListLabelString" );
      
      public static final String ksPreprocessingStatisticsFTest
         = kcStringValues.getProperty( "PreprocessingStatisticsFTest" );

      public static final String ksPreprocessingStatisticsFTestDescription
         = kcStringValues.getProperty( "PreprocessingStatisticsFTestDescription" );
      public static final String ksPreprocessingStatisticsKruskalWallis
         = kcStringValues.getProperty( "PreprocessingStatisticsKruskalWallis" );
      public static final String ksPreprocessingStatisticsKruskalWallisDescription
         = kcStringValues.getProperty( "PreprocessingStatisticsKruskalWallisDescription" );
      /**
       * The two error texts are separate keys. This class does not combine them into one message.
       */
      public static final String ksPreprocessingStatisticsError1
         = kcStringValues.getProperty( "PreprocessingStatisticsError1" );
      public static final String ksPreprocessingStatisticsError2
         = kcStringValues.getProperty( "PreprocessingStatisticsError2" );
      public static final String ksPreprocessingStatisticsGroupingVariable
         = kcStringValues.getProperty( "PreprocessingStatisticsGroupingVariable" );
      public static final String ksPreprocessingStatisticsInformationLabel
	      = kcStringValues.getProperty( "PreprocessingStatisticsInformationLabel" );
	   public static final String ksPreprocessingStatisticsOperationLabel
         = kcStringValues.getProperty( "PreprocessingStatisticsOperationLabel" );
   }
   
   
   /**
    * A group with one field. The static block reads it, so this lookup runs during startup of the
    * enclosing class.
    */
   public interface mmc_ui_parameters_preprocessing_FTestFiltering {
      public static final String ksFTestExperimentName
         = kcStringValues.getProperty( "FTestExperimentName" );
   }
   
   
   
   /**
    * ksParameters is read in the static block. Both Deleted messages come along with it, because
    * the interface initializes as a whole.
    */
   public interface mmc_ui_parameters {
   
      public static final String ksParameters
         = kcStringValues.getProperty( "Parameters" );
      static final String ksParametersVariableDeleted
         = kcStringValues.getProperty( "ParametersVariableDeleted" );
      static final String ksParametersGeneListDeleted
         = kcStringValues.getProperty( "ParametersGeneListDeleted" );
   }
   
   
   
   /**
    * Like the removal and Perl script groups below it, this group is not touched by the static
    * block, so its keys are first looked up when one of its fields is first read. Operation,
    * VariableRequired, ParameterMessage and VariableTitle are shared keys, so these fields hold
    * the same strings as the matching fields in those two groups.
    */
   public interface mmc_ui_parameters_sample_merging_MergeSamples {
      public static final String ksOperation
         = kcStringValues.getProperty( "Operation" );
      public static final String ksVariableRequiredMessage
         = kcStringValues.getProperty( "VariableRequired" );
         
	   public static final String ksSampleMergingTitle
	      = kcStringValues.getProperty( "SampleMergingTitle" );
	   public static final String ksParameterMessage
	      = kcStringValues.getProperty( "ParameterMessage" );
	   public static final String ksVariableTitle
	      = kcStringValues.getProperty( "VariableTitle" ); 
	   public static final String ksSampleMergingInformationLabel
	      = kcStringValues.getProperty( "SampleMergingInformationLabel" );         
   } 
   
   
   
   /**
    * Same shared keys as the merging group, plus VariableValueTitle, which the Perl script group
    * also reads. Only the title and information label keys are specific to sample removal.
    */
   public interface mmc_ui_parameters_sample_removal_RemoveSamples {
      public static final String ksOperation
         = kcStringValues.getProperty( "Operation" );
      public static final String ksVariableRequiredMessage
         = kcStringValues.getProperty( "VariableRequired" );
         
	   public static final String ksSampleRemovalTitle
	      = kcStringValues.getProperty( "SampleRemovalTitle" );
	   public static final String ksParameterMessage
	      = kcStringValues.getProperty( "ParameterMessage" );
	   public static final String ksVariableTitle
	      = kcStringValues.getProperty( "VariableTitle" ); 
	   public static final String ksVariableValueTitle
	      = kcStringValues.getProperty( "VariableValueTitle" );
	   public static final String ksSampleRemovalInformationLabel
	      = kcStringValues.getProperty( "SampleRemovalInformationLabel" );         
   } 
   
   
   
   /**
    * Reads the same shared keys as the sample removal group. Only PerlScriptTitle and
    * PerlScriptInformationLabel are its own, and they are checked only when this group is first
    * used.
    */
   public interface mmc_ui_parameters_perl_script_PerlScript {
      public static final String ksOperation
         = kcStringValues.getProperty( "Operation" );
      public static final String ksVariableRequiredMessage
         = kcStringValues.getProperty( "VariableRequired" );
         
	   public static final String ksPerlScriptTitle
	      = kcStringValues.getProperty( "PerlScriptTitle" );
	   public static final String ksParameterMessage
	      = kcStringValues.getProperty( "ParameterMessage" );
	   public static final String ksVariableTitle
	      = kcStringValues.getProperty( "VariableTitle" ); 
	   public static final String ksVariableValueTitle
	      = kcStringValues.getProperty( "VariableValueTitle" );
	   public static final String ksPerlScriptInformationLabel
	      = kcStringValues.getProperty( "PerlScriptInformationLabel" );         
   }
   
      
   // common strings
   public static final String g_ksApplicationStreamName
      = kcStringValues.getProperty( "ApplicationStreamName" );
   /**
    * Top-level fields initialize during the enclosing class's initialization, right after the
    * static block, in the order written. Reading any one of them from outside first runs the
    * static block and then every one of these lookups.
    */
   public static final String g_ksApplicationReleaseVersion
      = kcStringValues.getProperty( "ApplicationReleaseVersion" );
   public static final String g_ksLicenseVersion
      = kcStringValues.getProperty( "LicenseVersion" );
   /**
    * The Common-prefixed button titles are shared keys. ProgressDialog's cancel label reads one of
    * them too.
    */
   public static final String g_ksExitButtonTitle
      = kcStringValues.getProperty( "Common.ExitButtonTitle" );
   public static final String g_ksRepresentativeVariableTitle
      = kcStringValues.getProperty( "Common.RepresentativeVariable" );   
   public static final String g_ksSaveButtonTitle
      = kcStringValues.getProperty( "Common.SaveButtonTitle" );
   public static final String g_ksQuitButtonTitle
      = kcStringValues.getProperty( "Common.QuitButtonTitle" );
   public static final String g_ksAnovaTitle
      = kcStringValues.getProperty( "Common.AnovaTitle" );
   /**
    * Reads the same Common.CancelButtonTitle key as ProgressDialog.ksCancelButtonLabel, so both
    * fields hold the same text.
    */
   public static final String g_ks_CancelButtonTitle
      = kcStringValues.getProperty( "Common.CancelButtonTitle" );
   public static final String g_ksClassesTitle
      = kcStringValues.getProperty( "Common.ClassesTitle" );
   public static final String g_ksClassTitle
      = kcStringValues.getProperty( "Common.ClassTitle" );
   /**
    * The default and single selection labels for creating a gene list are separate keys, so each
    * wording can be changed on its own.
    */
   public static final String g_ks_CreateGeneListDefaultSelectionLabel
      = kcStringValues.getProperty( "CreateGeneListDefaultSelectionLabel" );  
   public static final String g_ks_CreateGeneListSingleSelectionLabel
      = kcStringValues.getProperty( "CreateGeneListSingleSelectionLabel" );
   public static final String g_ks_DeleteButtonTitle
      = kcStringValues.getProperty( "Common.DeleteButtonTitle" );
   public static final String g_ksCloseButtonTitle
      = kcStringValues.getProperty( "Common.CloseButtonTitle" );
   public static final String g_ksDecisionSiteProblemDetectedMessage
      = kcStringValues.getProperty( "Common.DecisionSiteProblemDetectedMessage" );
   public static final String g_ksDecisionSiteExpectedPathMessage
      = kcStringValues.getProperty( "Common.DecisionSiteExpectedPathMessage" );
   public static final String g_ksPreviewButtonTitle   
      = kcStringValues.getProperty( "Common.PreviewButtonTitle" );      
   public static final String g_ks_DialogNullPaneExceptionMessage
      = kcStringValues.getProperty( "DialogNullPaneExceptionMessage" );
   public static final String g_ks_Ellipses
      = kcStringValues.getProperty( "Ellipses" );
   public static final String g_ksPreviewTitle
      = kcStringValues.getProperty( "PreviewTitle" );
   public static final String g_ksClassSummaryTitle
      = kcStringValues.getProperty( "ClassSummaryTitle" );
   public static final String g_ksClassHeaderTitle
      = kcStringValues.getProperty( "ClassHeaderTitle" );
   public static final String g_ksCountHeaderTitle
      = kcStringValues.getProperty( "CountHeaderTitle" );      
   /**
    * The three IBIS parameter exception texts read keys ending in ExceptionMessage, while the
    * field names end in Exception. Match the key literal when editing the strings files.
    */
   public static final String g_ksIBISParameters_MinimumStandardDeviationException
      = kcStringValues.getProperty( "IBISParameters_MinimumStandardDeviationExceptionMessage" );
   public static final String g_ksIBISParameters_PredictorDimensionException
      = kcStringValues.getProperty( "IBISParameters_PredictorDimensionExceptionMessage" );
   public static final String g_ksIBISParameters_CrossValidationException
      = kcStringValues.getProperty( "IBISParameters_CrossValidationExceptionMessage" );
   public static final String g_ksIBISPlotSeriesLabel
      = kcStringValues.getProperty( "IBISPlot_SeriesLabel" );
   public static final String g_ksIBISNoDataLabel
      = kcStringValues.getProperty( "IBISPlot_NoDataLabel" );
   public static final String g_ksIBISPlotTrainingDataLabel
      = kcStringValues.getProperty( "IBISPlot_TrainingDataLabel" );
   public static final String g_ksIBISPlotOtherDataLabel
      = kcStringValues.getProperty( "IBISPlot_OtherDataLabel" );
   public static final String g_ksIBISPlotDragMessage
      = kcStringValues.getProperty( "IBISPlot_DragMessage" );
   public static final String g_ksIBISPlotLegendLabel
      = kcStringValues.getProperty( "IBISPlot_LegendLabel" );
   public static final String g_ksIBISPlotSamplesLabel
      = kcStringValues.getProperty( "IBISPlot_SamplesLabel" );
   /**
    * This reads IBISSearchTitle, a different key from the IBISSearch key read by
    * ExperimentNames.m_ksIBISSearchTitle.
    */
   public static final String g_ksIBISSearchTitle
      = kcStringValues.getProperty( "IBISSearchTitle" );
   public static final String g_ks_Import
      = kcStringValues.getProperty( "Import" );
   public static final String g_ks_OverwriteFileMessage
      = kcStringValues.getProperty( "FileExistsMessage" );
   /**
    * The two preference labels are ordinary string lookups. Nothing here reads or stores a
    * preference value.
    */
   public static final String g_ks_Maximum_Fraction_Digits_Preference
      = kcStringValues.getProperty( "Maximum_Fraction_Digits_Preference" );
   public static final String g_ksMaximumLabelLengthPreference
      = kcStringValues.getProperty( "MaximumLabelLengthPreference" );
   public static final String g_ksMean
      = kcStringValues.getProperty( "Mean" );
   public static final String g_ksMedian
      = kcStringValues.getProperty( "Median" );
   public static final String g_ksNoPdfApplicationMessage
      = kcStringValues.getProperty( "NoPdfApplicationMessage" );
   public static final String g_ksNoLicenseAgreementMessage  
      = kcStringValues.getProperty( "NoLicenseAgreementMessage" );
   public static final String g_ksNoPdfFileMessage
      = kcStringValues.getProperty( "NoPdfFileMessage" );
   public static final String g_ksUnableToLaunchPdfFileMessage
      = kcStringValues.getProperty( "UnableToLaunchPdfFileMessage" );
   public static final String g_ks_NoButtonTitle
      = kcStringValues.getProperty( "Common.NoButtonTitle");
   public static final String g_ks_OKButtonTitle
      = kcStringValues.getProperty( "Common.OKButtonTitle");
   /**
    * ApplicationName is also joined into three Flexlm messages. All four fields read the same
    * stored value, taken from whichever loaded file defined it last.
    */
   public static final String g_ksApplicationName
      = kcStringValues.getProperty( "ApplicationName" );
   public static final String g_ksFeature
      = kcStringValues.getProperty( "Feature" );
   public static final String g_ksFloatingFeature
      = kcStringValues.getProperty( "FloatingFeature" );
   public static final String g_ksPlatinumDemoExpiredMessage
      = kcStringValues.getProperty( "PlatinumDemoExpiredMessage" );
   public static final String g_ksSplashScreenText
      = kcStringValues.getProperty( "SplashScreenText" );
   public static final String g_ksCannotDeleteRootTableMessage
      = kcStringValues.getProperty( "CannotDeleteRootTableMessage" );
   public static final String g_ksInvalidRepositoryLogMessage
      = kcStringValues.getProperty( "InvalidRepositoryLogMessage" );
   
   public static final String g_ks_ProfileSaveQuestion
       = kcStringValues.getProperty( "ProfileSaveQuestion" );

   public static final String g_ksQuestion_Mark
       = kcStringValues.getProperty( "Question_Mark" );
       
   public static final String g_ks_YesButtonTitle
      = kcStringValues.getProperty( "Common.YesButtonTitle" );    
   
   /**
    * The same prefix and postfix are used to wrap every tip field. They are also exposed here on
    * their own.
    */
   public static final String g_ks_TipsPrefix
      = kcStringValues.getProperty( "TipsPrefix" );
   public static final String g_ks_TipsPostfix
      = kcStringValues.getProperty( "TipsPostfix" );
      
   public static final String g_ksCreateGeneListDialogTitle
      = kcStringValues.getProperty( "CreateGeneListDialogTitle" );
   public static final String g_ksSelectedDataTitle
      = kcStringValues.getProperty( "Selected_Data_Title" );
   
   /**
    * The four delete-experiment messages cover single or multiple experiments, with or without
    * children. Each is a separate key, and none is built from another.
    */
   public static final String g_ksDeleteSingleExperimentMessage
      = kcStringValues.getProperty( "DeleteSingleExperimentMessage" );
   public static final String g_ksDeleteExperimentWithChildrenMessage
      = kcStringValues.getProperty( "DeleteExperimentWithChildrenMessage" );
   public static final String g_ksDeleteMultipleExperimentMessage
      = kcStringValues.getProperty( "DeleteMultipleExperimentMessage" );
   public static final String g_ksDeleteMultipleExperimentsWithChildrenMessage
      = kcStringValues.getProperty( "DeleteMultipleExperimentsWithChildrenMessage" );
      
   public static final String g_ksLookupGenes 
      = kcStringValues.getProperty( "LookupGenes" );
   
   public static final String g_ksTildePreference
      = kcStringValues.getProperty( "TildePreference" );   
   
   
   
   /**
    * These two fields use the m_ prefix, while their neighbours use g_. The prefix has no effect
    * on how they are looked up or initialized.
    */
   public static final String m_ksEmptyOutputTableExplanation
      = kcStringValues.getProperty( "EmptyOutputTableExplanation" );
   public static final String m_ksEmptyOutputTableSuggestion
      = kcStringValues.getProperty( "EmptyOutputTableSuggestion" );
   
   public static final String g_ks_AprioriParameterDialogTitle
      = kcStringValues.getProperty( "AprioriParameterDialogTitle" );
   
   
   // apriori parameter view
   public static final String g_ks_AprioriParameterView_DatasetInformationTitle
      = kcStringValues.getProperty( "AprioriParameterView_DatasetInformationTitle" );
   /**
    * Labels for the Apriori parameter view, kept as top-level fields rather than a nested group.
    * They are checked during the enclosing class's initialization along with every other top-level
    * field.
    */
   public static final String g_ks_AprioriParameterView_NumberOfRowsLabel
      = kcStringValues.getProperty( "AprioriParameterView_NumberOfRowsLabel" );
   public static final String g_ks_AprioriParameterView_NumberOfColumnsLabel
      = kcStringValues.getProperty( "AprioriParameterView_NumberOfColumnsLabel" );
   public static final String g_ks_AprioriParameterView_TargetLabel
      = kcStringValues.getProperty( "AprioriParameterView_TargetLabel" );
   public static final String g_ks_AprioriParameterView_ReleventCategoricalLabel
      = kcStringValues.getProperty( "AprioriParameterView_ReleventCategoricalLabel" );
   /**
    * Three numbered example category labels are separate keys, so all three must be defined.
    */
   public static final String g_ks_AprioriParameterView_ExampleCategory1
      = kcStringValues.getProperty( "AprioriParameterView_ExampleCategory1" );
   public static final String g_ks_AprioriParameterView_ExampleCategory2
      = kcStringValues.getProperty( "AprioriParameterView_ExampleCategory2" );
   public static final String g_ks_AprioriParameterView_ExampleCategory3
      = kcStringValues.getProperty( "AprioriParameterView_ExampleCategory3" );
   public static final String g_ks_AprioriParameterView_OperationLabel
      = kcStringValues.getProperty( "AprioriParameterView_OperationLabel" );
   public static final String g_ks_AprioriParameterView_MinimumNumberOfItemsLabel
      = kcStringValues.getProperty( "AprioriParameterView_MinimumNumberOfItemsLabel" );
   public static final String g_ks_AprioriParameterView_MaximumNumberOfItemsLabel
      = kcStringValues.getProperty( "AprioriParameterView_MaximumNumberOfItemsLabel" );
   public static final String g_ks_AprioriParameterView_MinimumConfidenceLabel
      = kcStringValues.getProperty( "AprioriParameterView_MinimumConfidenceLabel" );
   public static final String g_ks_AprioriParameterView_AnnotationLabel
      = kcStringValues.getProperty( "AprioriParameterView_AnnotationLabel" );
   public static final String g_ks_AprioriParameterView_SupportLowerBoundLabel
      = kcStringValues.getProperty( "AprioriParameterView_SupportLowerBoundLabel" );
   public static final String g_ks_AprioriParameterView_NewMatthewsLowerLabel
      = kcStringValues.getProperty( "AprioriParameterView_NewMatthewsLowerLabel" );      
   
   
   
   // import variables: exceptions
   public static final String g_ksImportVariablesFileNotFound
      = kcStringValues.getProperty( "ImportVariablesFileNotFound" );
      
   /**
    * Messages for failures while importing variables from a file. Each is a plain lookup; this
    * class never inspects a file itself.
    */
   public static final String g_ksImportVariablesFileNotReadable
      = kcStringValues.getProperty( "ImportVariablesFileNotReadable" );
   
   public static final String g_ksImportVariablesBadFileFormat
      = kcStringValues.getProperty( "ImportVariablesBadFileFormat" );
      
   public static final String g_ksImportVariablesDuplicateVariableName
      = kcStringValues.getProperty( "ImportVariablesDuplicateVariableName" );
      
   /**
    * The no-name and duplicate-name cases each have a message and a separate instruction message,
    * read from four distinct keys.
    */
   public static final String g_ksImportVariablesNoNameMessage
      = kcStringValues.getProperty( "ImportVariablesNoNameMessage" );
      
   public static final String g_ksImportVariablesNoNameInstructionMesssage
      = kcStringValues.getProperty( "ImportVariablesNoNameInstructionMesssage" );
     
   public static final String g_ksImportVariablesDuplicateNameMessage 
      = kcStringValues.getProperty( "ImportVariablesDuplicateNameMessage" );
      
   public static final String g_ksImportVariablesDuplicateNameInstructionMessage
      = kcStringValues.getProperty( "ImportVariablesDuplicateNameInstructionMessage" );
     
   public static final String g_ksImportVariablePreviewPaneClassWarning
      = kcStringValues.getProperty( "ImportVariablePreviewPaneClassWarning" );

   public static final String g_ksImportVariableCreateTypeButtonText
      = kcStringValues.getProperty( "ImportVariableCreateTypeButtonText" );
      
   public static final String g_ksImportVariableContainsClause
      = kcStringValues.getProperty( "ImportVariableContainsClause" );
      
   public static final String g_ksImportVariableSingleContainsClause
      = kcStringValues.getProperty( "ImportVariableSingleContainsClause" )
;
   public static final String g_ksImportVariableChooseVariableType
      = kcStringValues.getProperty( "ImportVariableChooseVariableType" );
      
   public static final String g_ksImportVariableDefaultVariableDescription
      = kcStringValues.getProperty( "ImportVariableDefaultVariableDescription" );
   
   
   public static final String g_ksImportVariablePreviewPaneSummaryText
      = kcStringValues.getProperty( "ImportVariablePreviewPaneSummaryText" );
      
   /**
    * The good, okay and bad source file messages are three fixed strings. Which one applies is not
    * decided in this class.
    */
   public static final String g_ksImportVariableGoodSourceFileMessage
      = kcStringValues.getProperty( "ImportVariableGoodSourceFileMessage" );
      
   public static final String g_ksImportVariableOkaySourceFileMessage
      = kcStringValues.getProperty( "ImportVariableOkaySourceFileMessage" );
      
   public static final String g_ksImportVariableBadSourceFileMessage
      = kcStringValues.getProperty( "ImportVariableBadSourceFileMessage" );
   
   public static final String g_ksImportVariableNoClassesInVariableTypeMessage
      = kcStringValues.getProperty( "ImportVariableNoClassesInVariableTypeMessage" );

   public static final String g_ksImportVariableUnMatchedNumberOfSamplesWarning
      = kcStringValues.getProperty( "ImportVariableUnMatchedNumberOfSamplesWarning" );

   public static final String g_ksImportVariableUnMatchedSampleNamesWarning
      = kcStringValues.getProperty( "ImportVariableUnMatchedSampleNamesWarning" );
   
   // labels in the import variables dialog
   public static final String g_ks_ImportVariables_OneClass
      = kcStringValues.getProperty( "ImportVariables_OneClass" );
      
   /**
    * One-or-many label pairs such as OneClass and MultipleClasses are separate keys. This class
    * never chooses between the singular and plural forms.
    */
   public static final String g_ks_ImportVariables_MultipleClasses
      = kcStringValues.getProperty( "ImportVariables_MultipleClasses" );
   
   public static final String g_ks_ImportVariables_LinuxChooseFileButton
      = kcStringValues.getProperty( "ImportVariables_LinuxChooseFileButton" );
   
   public static final String g_ks_ImportVariables_OneSample
      = kcStringValues.getProperty( "ImportVariables_OneSample" );
      
   public static final String g_ks_ImportVariables_MultipleSamples
      = kcStringValues.getProperty( "ImportVariables_MultipleSamples" );
   
   public static final String g_ks_ImportVariables_OneEntry
      = kcStringValues.getProperty( "ImportVariables_OneEntry" );
    
   public static final String g_ks_ImportVariables_MultipleEntries
      = kcStringValues.getProperty( "ImportVariables_MultipleEntries" );

   public static final String g_ks_ImportVariables_OneDifferentClass
      = kcStringValues.getProperty( "ImportVariables_OneDifferentClass" );

   public static final String g_ks_ImportVariables_MultipleDifferentClasses
      = kcStringValues.getProperty( "ImportVariables_MultipleDifferentClasses" );

   public static final String g_ks_ImportVariables_WarningClassesDoesNotMatch
      = kcStringValues.getProperty( "ImportVariables_WarningClassesDoesNotMatch" );

   public static final String g_ks_ImportVariables_Dataset
      = kcStringValues.getProperty( "ImportVariables_Dataset" );
   
   public static final String g_ks_ImportVariables_SourceFile
      = kcStringValues.getProperty( "ImportVariables_SourceFile" );
    
   public static final String g_ks_ImportVariables_ChooseSourceFile
      = kcStringValues.getProperty( "ImportVariables_ChooseSourceFile" );
    
   public static final String g_ks_ImportVariables_ChooseButton
      = kcStringValues.getProperty( "ImportVariables_ChooseButton" );
    
   public static final String g_ks_ImportVariables_SourceFileClasses
      = kcStringValues.getProperty( "ImportVariables_SourceFileClasses" );
    
   public static final String g_ks_ImportVariables_NoDifferentClasses
      = kcStringValues.getProperty( "ImportVariables_NoDifferentClasses" );
    
   public static final String g_ks_ImportVariables_NoEntries
      = kcStringValues.getProperty( "ImportVariables_NoEntries" );
    
   public static final String g_ks_ImportVariables_VariableName
      = kcStringValues.getProperty( "ImportVariables_VariableName" );
    
   public static final String g_ks_ImportVariables_VariableDescription
      = kcStringValues.getProperty( "ImportVariables_VariableDescription" );
    
   public static final String g_ks_ImportVariables_VariableType
      = kcStringValues.getProperty( "ImportVariables_VariableType" );
    
   public static final String g_ks_ImportVariables_NoVariableDefined
      = kcStringValues.getProperty( "ImportVariables_NoVariableDefined" );
   
   
   
   /**
    * Labels, tooltips and error texts for creating a variable type. Several fields add "Type" to
    * the name while their keys do not, so match the key literal when editing.
    */
   public static final String g_ks_ImportVariables_CreateVariableType
      = kcStringValues.getProperty( "ImportVariables_CreateVariableType" );
      
   public static final String g_ks_ImportVariables_CreateVariableNameLabel
      = kcStringValues.getProperty( "ImportVariables_CreateVariableNameLabel" );
      
   public static final String g_ks_ImportVariables_CreateVariableButtonToolTip
      = kcStringValues.getProperty( "ImportVariables_CreateVariableButtonToolTip" );
      
   public static final String g_ks_ImportVariables_CreateVariableTypeDescriptionLabel
      = kcStringValues.getProperty( "ImportVariables_CreateVariableDescriptionLabel" );
      
   public static final String g_ks_ImportVariables_CreateVariableTypeOK                  
      = kcStringValues.getProperty( "ImportVariables_CreateVariableOK" );
           
   public static final String g_ks_ImportVariables_CreateVariableTitle
      = kcStringValues.getProperty( "ImportVariables_CreateVariableTitle" );
      
   public static final String g_ks_ImportVariables_CreateVariableTypeCancel
      = kcStringValues.getProperty( "ImportVariables_CreateVariableCancel" );
      
   /**
    * The three numbered error texts are separate keys. Nothing here maps an error condition to a
    * number.
    */
   public static final String g_ks_ImportVariables_CreateVariableTypeError1
      = kcStringValues.getProperty( "ImportVariables_CreateVariableTypeError1" );
      
   public static final String g_ks_ImportVariables_CreateVariableTypeError2
      = kcStringValues.getProperty( "ImportVariables_CreateVariableTypeError2" );
      
   public static final String g_ks_ImportVariables_CreateVariableTypeError3
      = kcStringValues.getProperty( "ImportVariables_CreateVariableTypeError3" );
      
   public static final String g_ks_ImportVariables_CreateVariableTypeVarType
      = kcStringValues.getProperty( "ImportVariables_CreateVariableTypeVarType" );
      
   public static final String g_ks_ImportVariables_CreateVarTypeNameToolTip
      = kcStringValues.getProperty( "ImportVariables_CreateVarTypeNameToolTip" );
      
   public static final String g_ks_ImportVariables_CreateVarTypeDescriptionToolTip
      = kcStringValues.getProperty( "ImportVariables_CreateVarTypeDescriptionToolTip" );
      
     
   // tooltips for the controls in the import variables dialog
   public static final String g_ks_ImportVariable_DatasetTooltip =
      kcStringValues.getProperty( "ImportVariable_DatasetTooltip" );
      
   /**
    * The tooltip fields are declared with the value on the next line, but they are looked up in
    * order like every other top-level field.
    */
   public static final String g_ks_ImportVariable_SourceFileTooltipInitial = 
      kcStringValues.getProperty( "ImportVariable_SourceFileTooltipInitial" );
     
   public static final String g_ks_ImportVariable_ChooseButtonTooltip = 
      kcStringValues.getProperty( "ImportVariable_ChooseButtonTooltip" );
   
   public static final String g_ks_ImportVariable_VariableNameTooltip = 
      kcStringValues.getProperty( "ImportVariable_VariableNameTooltip" );
     
   public static final String g_ks_ImportVariable_VariableDescriptionTooltip = 
      kcStringValues.getProperty( "ImportVariable_VariableDescriptionTooltip" );
      
   public static final String g_ks_ImportVariable_VariableTypeInitialTooltip = 
      kcStringValues.getProperty( "ImportVariable_VariableTypeInitialTooltip" );
     
   public static final String g_ks_ImportVariable_VariableSourceFileClassesTooltip = 
      kcStringValues.getProperty( "ImportVariable_VariableSourceFileClassesTooltip" );
     
   public static final String g_ks_ImportVariable_VariableTypeNoDescriptionTooltip =
      kcStringValues.getProperty( "ImportVariable_VariableTypeNoDescriptionTooltip" );
            
   // mnemonics: the first character of each value
   public static final char g_kn_ImportVariables_MnemonicSourceFileLabel =
      kcStringValues.getProperty( "ImportVariables_MnemonicSourceFileLabel" ).charAt(0);

   /**
    * charAt(0) cannot throw here, because getProperty never returns an empty value. It takes the
    * stored value's first character as it is, so a value that begins with a space would yield a
    * space as the mnemonic even though it passes the blank check.
    */
   public static final char g_kn_ImportVariables_CreateVariableNameMnemonicName =
      kcStringValues.getProperty( "ImportVariables_CreateVariableNameMnemonicName" ).charAt(0);

   public static final char g_kn_ImportVariables_CreateVariableNameMnemonicDescription =
      kcStringValues.getProperty( "ImportVariables_CreateVariableNameMnemonicDescription" ).charAt(0);
      
   public static final String g_ks_ImportVariables_MainDialogTitle = 
      kcStringValues.getProperty( "ImportVariables_MainDialogTitle" );
         
   // tips text wrapped in the tips prefix and postfix
   public static final String g_ksImportVariableTips = 
      kcStringValues.getProperty( "TipsPrefix" )
      + kcStringValues.getProperty( "ImportVariableTips" )
      + kcStringValues.getProperty( "TipsPostfix" );
      
   /**
    * Wrapped the same way as the import variable tips above: three lookups joined with no
    * separators, each of which must be present.
    */
   public static final String g_ksCreateVariableTips = 
      kcStringValues.getProperty( "TipsPrefix" )
      + kcStringValues.getProperty( "CreateVariableTips" )
      + kcStringValues.getProperty( "TipsPostfix" );
      
   /**
    * Only the first character of a longer value is kept, because mnemonics are char fields. For
    * example, a value of "Import" gives 'I'.
    */
   public static final char g_kn_ImportVariables_MnemonicImportButton = 
      kcStringValues.getProperty( "ImportVariables_MnemonicImportButton" ).charAt(0);
      
   public static final String g_ks_ImportVariables_WarningMessage = 
      kcStringValues.getProperty( "ImportVariables_WarningMessage" );
      
   /**
    * The plural and singular warnings are separate keys that sit between the general warning and
    * the second warning part. This class leaves their order and joining to whatever reads them.
    */
   public static final String g_ks_ImportVariables_WarningMessage1Plural = 
      kcStringValues.getProperty( "ImportVariables_WarningMessage1Plural" );
      
   public static final String g_ks_ImportVariables_WarningMessage1Singular = 
      kcStringValues.getProperty( "ImportVariables_WarningMessage1Singular" );
      
   public static final String g_ks_ImportVariables_WarningMessage2 = 
      kcStringValues.getProperty( "ImportVariables_WarningMessage2" );
      
   public static final char g_kn_ImportVariables_MnemonicVariableName =         
      kcStringValues.getProperty( "ImportVariables_MnemonicVariableName" ).charAt(0);

   public static final char g_kn_ImportVariables_MnemonicDescriptionLabel =         
      kcStringValues.getProperty( "ImportVariables_MnemonicDescriptionLabel" ).charAt(0);
      
   public static final char g_kn_ImportVariables_MnemonicVariableTypeLabel =         
      kcStringValues.getProperty( "ImportVariables_MnemonicVariableTypeLabel" ).charAt(0);
      
   public static final char g_kn_ImportVariables_MnemonicVariableTypeButton =         
      kcStringValues.getProperty( "ImportVariables_MnemonicVariableTypeButton" ).charAt(0);
      
   public static final char g_kn_ImportVariables_MnemonicDatasetLabel =         
      kcStringValues.getProperty( "ImportVariables_MnemonicDatasetLabel" ).charAt(0);
      
   public static final String g_ks_ImportVariables_DefaultVariableTypeToolTip = 
      kcStringValues.getProperty( "ImportVariables_DefaultVariableTypeToolTip" );         
   
   
   // apriori parameter exceptions
   public static final String g_ks_AprioriParameters_NewMathewsLowerTooLowExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_NewMathewsLowerTooLowExceptionMessage" );
         
   /**
    * The Apriori parameter validation messages come in too-low and too-high, and flag-true and
    * flag-false, pairs. Each message in a pair is its own key and must be defined.
    */
   public static final String g_ks_AprioriParameters_NewMathewsLowerTooHighExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_NewMathewsLowerTooHighExceptionMessage" );
      
   public static final String g_ks_AprioriParameters_SamplingMinimumNumberOfItemsTooLowExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_SamplingMinimumNumberOfItemsTooLowExceptionMessage" );
         
   public static final String g_ks_AprioriParameters_PredictionModeTrueExceptionMessage 
      = kcStringValues.getProperty( "AprioriParameters_PredictionModeTrueExceptionMessage" );
           
   public static final String g_ks_AprioriParameters_PredictionModeFalseExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_PredictionModeFalseExceptionMessage" );
        
   public static final String g_ks_AprioriParameters_DiscoveryModeTrueExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_DiscoveryModeTrueExceptionMessage" ); 
  
   public static final String g_ks_AprioriParameters_DiscoveryModeFalseExceptionMessage 
      = kcStringValues.getProperty( "AprioriParameters_DiscoveryModeFalseExceptionMessage" );
         
   public static final String g_ks_AprioriParameters_MaximumNumberOfItemsTooLowExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_MaximumNumberOfItemsTooLowExceptionMessage" );
         
   public static final String g_ks_AprioriParameters_MinimumConfidenceTooLowExceptionMessage 
      = kcStringValues.getProperty( "AprioriParameters_MinimumConfidenceTooLowExceptionMessage" );
         
   public static final String g_ks_AprioriParameters_MinimumConfidenceTooHighExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_MinimumConfidenceTooHighExceptionMessage" );   
 
   public static final String g_ks_AprioriParameters_SampleSizeTooLowExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_SampleSizeTooLowExceptionMessage" );
         
   public static final String g_ks_AprioriParameters_SampleSizeTooHighExceptionMessage 
      = kcStringValues.getProperty( "AprioriParameters_SampleSizeTooHighExceptionMessage" );
   
   public static final String g_ks_AprioriParameters_MaximumNumberOfItemsFlagTrueExceptionMessage  
      = kcStringValues.getProperty( "AprioriParameters_MaximumNumberOfItemsFlagTrueExceptionMessage" );   
 
   public static final String g_ks_AprioriParameters_MaximumNumberOfItemsFlagFalseExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_MaximumNumberOfItemsFlagFalseExceptionMessage" );
      
   public static final String g_ks_AprioriParameters_NewMathewsLowerFlagTrueExceptionMessage 
      = kcStringValues.getProperty( "AprioriParameters_NewMathewsLowerFlagTrueExceptionMessage" );
         
   public static final String g_ks_AprioriParameters_NewMathewsLowerFlagFalseExceptionMessage  
      = kcStringValues.getProperty( "AprioriParameters_NewMathewsLowerFlagFalseExceptionMessage" );
       
   public static final String g_ks_AprioriParameters_NumberOfTableColumnsTooLowExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_NumberOfTableColumnsTooLowExceptionMessage" );
         
   public static final String g_ks_AprioriParameters_RuleMinimumSupportTooLowExceptionMessage
      = kcStringValues.getProperty( "AprioriParameters_RuleMinimumSupportTooLowExceptionMessage" );
         
   public static final String g_ks_AprioriParameters_NumberOfTableRowsTooLowExceptionMessage  
      = kcStringValues.getProperty( "AprioriParameters_NumberOfTableRowsTooLowExceptionMessage" );
   
   
   /**
    * The SVM dialog title is a top-level field. The SLAM dialog title, by contrast, sits in the
    * Navigator group.
    */
   public static final String g_ks_SVMParameterDialogTitle 
      = kcStringValues.getProperty( "SVMParameterDialogTitle" );
   
   
   /**
    * The main window title is an ordinary lookup. It is not joined with ApplicationName here, so
    * any product name must be part of the value itself.
    */
   public static final String g_ks_CentralController_MainApplicationWindowTitle
      = kcStringValues.getProperty( "CentralController_MainApplicationWindowTitle" );
   
   
   /**
    * This mnemonic sits apart from the other mnemonic fields but follows the same rule: it takes
    * the first character of a value that is never empty.
    */
   public static final char g_kn_ImportVariables_MnemonicSourceFileButton = 
      kcStringValues.getProperty( "ImportVariables_MnemonicSourceFileButton" ).charAt(0);



   /**
    * The duplicate-dataset warning is stored as two keys, the second with a trailing 1. Both must
    * be defined.
    */
   public static final String ksExperimentTreeView_WarningDuplicateDataset 
      = kcStringValues.getProperty( "ExperimentTreeView_WarningDuplicateDataset" );  
   public static final String ksExperimentTreeView_WarningDuplicateDataset1 
      = kcStringValues.getProperty( "ExperimentTreeView_WarningDuplicateDataset1" );
   
   public static final String ksImportVariables_WarningDuplicateVariableName 
      = kcStringValues.getProperty( "ImportVariables_WarningDuplicateVariableName" );
   
   public static final String ksImportNoFilesChosenText
      = kcStringValues.getProperty( "ImportNoFilesChosenText" );
   public static final String ksImportBrowseWindowTitle
      = kcStringValues.getProperty( "ImportBrowseWindowTitle" );

   // value removal
   public static final String ksRemoveValues_ReliabilityMeasure
      = kcStringValues.getProperty( "ReliabilityMeasure" );
   /**
    * Value removal labels, all read from unprefixed keys. Generic names such as Reliability or
    * Estimation share one value with any other field that reads the same key.
    */
   public static final String ksRemoveValues_ExpressionValue
      = kcStringValues.getProperty( "ExpressionValue" );
   public static final String ksRemoveValues_RemovalTechnique
      = kcStringValues.getProperty( "RemovalTechnique" );
   public static final String ksRemoveValues_ByExpressionValue
      = kcStringValues.getProperty( "ByExpressionValue" );
   public static final String ksRemoveValues_ByReliabilityValue
      = kcStringValues.getProperty( "ByReliabilityValue" );
   public static final String ksRemoveValues_PercentOfValuesRemoved
      = kcStringValues.getProperty( "PercentOfValuesRemoved" );
   public static final String ksRemoveValues_ReliabilityWarning
      = kcStringValues.getProperty( "ReliabilityWarning" );
   public static final String ksRemoveValues_LowReliability
      = kcStringValues.getProperty( "LowReliability" );
   public static final String ksRemoveValues_HighReliability
      = kcStringValues.getProperty( "HighReliability" );
   public static final String ksRemoveValues_ReliabilityValuesRemoved
      = kcStringValues.getProperty( "ReliabilityValuesRemoved" );
   public static final String ksRemoveValues_Estimation
      = kcStringValues.getProperty( "Estimation" );
   public static final String ksRemoveValues_Reliability
      = kcStringValues.getProperty( "Reliability" );
   public static final String ksRemoveValues_Calculating
      = kcStringValues.getProperty( "Calculating" );
      
   /**
    * The equal-to, less-than and greater-than labels are three separate keys. The field names and
    * the keys use the same wording.
    */
   public static final String ksRemoveValues_ValuesEqualTo
      = kcStringValues.getProperty( "ValuesEqualTo" );
   public static final String ksRemoveValues_ValuesLessThen
      = kcStringValues.getProperty( "ValuesLessThen" );
   public static final String ksRemoveValues_ValuesGreaterThen
      = kcStringValues.getProperty( "ValuesGreaterThen" );
  
  
  /**
   * Texts for the data import dialogs. Every key starts with DataImport, even where the field name
   * does not. The static block reads m_ksGenesTitle, which initializes this whole group during
   * startup of the enclosing class.
   */
  public interface mmc_dataimport_dialogs {
     static final String m_ksNoCancelImportMessage
        = kcStringValues.getProperty( "DataImportNoCancelImportMessage" );
     
     static final String m_ksCancelImportMessage
        = kcStringValues.getProperty( "DataImportCancelImportMessage" );
     
     static final String m_ksDataSizeMessage
        = kcStringValues.getProperty( "DataImportDataSizeMessage" );
      
     static final String m_ksDataSizeTip
        = kcStringValues.getProperty( "DataImportDataSizeTip" );

     static final String m_ksDataSizeTitle
        = kcStringValues.getProperty( "DataImportDataSizeTitle" );
  
     /**
      * The key literal is what gets looked up, and it does not match the field name word for word.
      * Copy it exactly when adding the entry to the strings files.
      */
     static final String m_ksProgressDialogActionLabelTitle
        = kcStringValues.getProperty( "DataImportrogressDialogActionLabelTitle" );
  
     static final String m_ksProgressDialogTitle
        = kcStringValues.getProperty( "DataImportProgressDialogTitle" );
     
     static final String m_ksGenesTitle
        = kcStringValues.getProperty( "DataImportGenesTitle" );
     
     static final String m_ksGeneDatabaseTitle
        = kcStringValues.getProperty( "DataImportGeneDatabaseTitle" );
     
     static final String m_ksOptionsTitle
        = kcStringValues.getProperty( "DataImportOptionsTitle" );
     
     static final String m_ksTransposeCheckBoxTitle
        = kcStringValues.getProperty( "DataImportTransposeCheckBoxTitle" );
     
     static final String m_ksSamplesCheckBoxTitle
        = kcStringValues.getProperty( "DataImportSamplesCheckBoxTitle" );
     
     static final String m_ksGenesCheckBoxTitle
        = kcStringValues.getProperty( "DataImportGenesCheckBoxTitle" );
     
     /**
      * The display name for multiple files is the last lookup in this group. As with the others, a
      * missing value ends the application when the group initializes.
      */
     static final String m_ksMultiFileDisplayName
        = kcStringValues.getProperty( "DataImportMultiFileDisplayName" );
  }
  
}
