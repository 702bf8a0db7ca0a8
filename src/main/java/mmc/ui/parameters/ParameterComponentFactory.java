/*
 * Builds a new parameter view panel for an experiment type and a new parameter model for a server
 * identifier. Null or unmatched input throws IllegalArgumentException. Each call returns a new
 * instance, and views and models are made separately, so the caller must join them with
 * setParameterModel. All three filtering types get FilteringParameterView, and all three
 * value-removal types get ValueRemovalParameterView, each built with null. Models exist only for
 * the clustering and table preprocessing servers.
 */
package mmc.ui.parameters;

import mmc.cdl.ServerIdentifier;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.parameters.apriori.AprioriParameterView;
import mmc.ui.parameters.classification.TrainClassifierParameterView;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.clustering.HierarchicalClusteringParameterView;
import mmc.ui.parameters.clustering.PartitionalClusteringParameterView;
import mmc.ui.parameters.clustering.SOMParameterView;
import mmc.ui.parameters.discretization.DiscretizationParameterView;
import mmc.ui.parameters.pca.PCAParameterView;
import mmc.ui.parameters.preprocessing.FilteringParameterView;
import mmc.ui.parameters.preprocessing.MissingValueEstimationParameterView;
import mmc.ui.parameters.preprocessing.NormalizationParameterView;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.preprocessing.StatisticsParameterView;
import mmc.ui.parameters.preprocessing.ValueRemovalParameterView;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameterView;
import mmc.ui.parameters.slam.SLAMParameterView;

public class ParameterComponentFactory
{
  public static ParameterView createView(ExperimentType kExperimentType)
  {
    if (kExperimentType==null)
    {
      throw new IllegalArgumentException("Experiment type can not be  null.");
    }
    ParameterView kView=null;
    // Each branch tests equals against one constant, and the first match wins. For example,
    // e_kFiltering reaches the branch that builds FilteringParameterView(null).
    if(ExperimentType.e_kMissingValueEstimation.equals(kExperimentType))
    {
      kView=new MissingValueEstimationParameterView(); 
    }
    else if(ExperimentType.e_kAnova.equals(kExperimentType))
    {      
      // The Anova experiment type is served by StatisticsParameterView.
      kView=new StatisticsParameterView();
    }
    else if(ExperimentType.e_kNormalization.equals(kExperimentType))
    {
      kView=new NormalizationParameterView();
    }    
    else if(ExperimentType.e_kFiltering.equals(kExperimentType))
    {
      kView=new FilteringParameterView(null);
    }      
    else if(ExperimentType.e_kFilteringWithCompleteTableOutput.equals(kExperimentType))
    {
      // This branch repeats the plain filtering one: same class, same null argument. At
      // construction the view cannot tell the three filtering variants apart.
      kView=new FilteringParameterView(null);
    }  
    else if(ExperimentType.e_kFilteringWithIncompleteTableOutput.equals(kExperimentType))
    {
      kView=new FilteringParameterView(null);
    }      
    else if(ExperimentType.e_kDiscretization.equals(kExperimentType))
    {
      kView=new DiscretizationParameterView();
    }      
    else if(ExperimentType.e_kSLAM.equals(kExperimentType))
    {
      kView=new SLAMParameterView();
    }              
    else if(ExperimentType.e_kValueRemoval.equals(kExperimentType))
    {
      kView=new ValueRemovalParameterView(null);
    }
    else if(ExperimentType.e_kCompleteTableValueRemoval.equals(kExperimentType))
    {
      // As with filtering, all three value-removal variants produce the same view with the same
      // null argument.
      kView=new ValueRemovalParameterView(null);
    }   
    else if(ExperimentType.e_kIncompleteTableValueRemoval.equals(kExperimentType))
    {
      kView=new ValueRemovalParameterView(null);
    }               
    else if(ExperimentType.e_kHierarchicalClustering.equals(kExperimentType))
    {
      kView=new HierarchicalClusteringParameterView(); 
    }
    else if(ExperimentType.e_kPartitionalClustering.equals(kExperimentType))
    {
      kView=new PartitionalClusteringParameterView();
    }
    else if(ExperimentType.e_kPCA.equals(kExperimentType))
    {
      kView=new PCAParameterView();
    }      
    else if(ExperimentType.e_kSOM.equals(kExperimentType))
    {
      kView=new SOMParameterView();
    }
    else if(ExperimentType.e_kProfileMatching.equals(kExperimentType))
    {
      kView=new ProfileMatchingParameterView();
    }      
    else if(ExperimentType.e_kApriori.equals(kExperimentType))
    {
      kView=new AprioriParameterView();
    }     
    else if(ExperimentType.e_kTrainClassifier.equals(kExperimentType))
    {
      kView=new TrainClassifierParameterView();
    }
    else
    {
      // The type's string form is joined to the message with no separator between them.
      throw new IllegalArgumentException("Unsupported experiment type."+kExperimentType);
    } 
    return kView;
  }
  
  public static ParameterModel createModel(ServerIdentifier kServerIdentifier)
  { 
    if (kServerIdentifier==null)
    {
      throw new IllegalArgumentException("ParameterComponentFactory.createModel() - Server identifier is null.");
    }
    // The unused identifier is rejected with its own message before the supported servers are
    // matched.
    if (kServerIdentifier.equals(ServerIdentifier.e_kUnusedServerIdentifier))
    {
      throw new IllegalArgumentException("ParameterComponentFactory.createModel() - Unidentified server.");
    }
    // The local variable has type AbstractParameterModel, so ClusteringParameters and
    // PreprocessingParameters must both extend it.
    AbstractParameterModel m = null;
    if(kServerIdentifier.equals(ServerIdentifier.e_kClusteringServer))
    {
      m = new ClusteringParameters();
    }
    else if (kServerIdentifier.equals(ServerIdentifier.e_kTablePreprocessingServer))
    {
      m = new PreprocessingParameters();
    }
    else
    {
      // Any server other than clustering or table preprocessing has no model here.
      throw new IllegalArgumentException("ParameterComponentFactory.createModel() - Unsupported server.");
    }
    
    return m;
  }   
}
