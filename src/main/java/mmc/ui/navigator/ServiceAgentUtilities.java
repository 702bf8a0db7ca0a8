/*
 * Maps an ExperimentType to the service agent that handles it and to the server that runs it,
 * using three parallel chains of equality tests. Both createServiceAgent overloads pick the same
 * agent class for each listed experiment type. The first passes the experiment family and
 * experiment numbers to the agent's constructor, while the second builds an agent with its
 * no-argument constructor. Only the first overload consults TableMetaData, and only after no
 * experiment type matched. getServerIdentifier groups several types onto one server, so its
 * grouping is coarser than the agent choice, and a type added to one chain has to be added to the
 * others separately.
 */
package mmc.ui.navigator;

import mmc.cdl.ServerIdentifier;
import mmc.cdl.TableMetaData;
import mmc.cdl.Type;
import mmc.services.AbstractServiceAgent;
import mmc.services.apriori.AprioriServiceAgent;
import mmc.services.classification.ClassifyServiceAgent;
import mmc.services.classification.TrainClassifierServiceAgent;
import mmc.services.clustering.ClusteringServiceAgent;
import mmc.services.decision_tree.DecisionTreeClassificationServiceAgent;
import mmc.services.decision_tree.TrainDecisionTreeServiceAgent;
import mmc.services.discretization.DiscretizationServiceAgent;
import mmc.services.ibis.IBISCreateClassifierServiceAgent;
import mmc.services.ibis.IBISPredictServiceAgent;
import mmc.services.ibis.IBISSearchServiceAgent;
import mmc.services.pca.PCAServiceAgent;
import mmc.services.perl_script.PerlScriptServiceAgent;
import mmc.services.preprocessing.PreprocessingServiceAgent;
import mmc.services.profile_matching.ProfileMatchingServiceAgent;
import mmc.services.query.CompleteTableServiceAgent;
import mmc.services.query.IncompleteTableServiceAgent;
import mmc.services.query.SparseTableServiceAgent;
import mmc.services.sample_merging.SampleMergingServiceAgent;
import mmc.services.sample_removal.SampleRemovalServiceAgent;
import mmc.services.slam.SLAMServiceAgent;
import mmc.services.svm.SVMServiceAgent;
import mmc.services.svm.TrainSVMServiceAgent;

/**
 * Contains common code for the creation or retrieval of ServiceAgent objects.
 */
public final class ServiceAgentUtilities {


    /**
     * Creates a ServiceAgent for the specified ExperimentType.
     * 
     * @param kType
     * @param nExperimentFamily
     * @param nExperiment
     * @return the ServiceAgent
     */
    public static ServiceAgent createServiceAgent( ExperimentType kType, int nExperimentFamily, int nExperiment, 
        TableMetaData kTableMetaData ) {
        
        // Declared as AbstractServiceAgent so every branch can assign its concrete agent, and
        // returned as ServiceAgent, which compiles only because AbstractServiceAgent is assignable
        // to that type.
        AbstractServiceAgent kServiceAgent;

        // Each test calls equals on the constant with kType as the argument, so kType itself is
        // never dereferenced in this chain.
        if ( ExperimentType.e_kClassify.equals( kType ) ) {
            kServiceAgent = new ClassifyServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kApriori.equals( kType ) ) {
            kServiceAgent = new AprioriServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kCompleteTable.equals( kType ) ) {
            kServiceAgent = new CompleteTableServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kDiscretization.equals( kType ) ) {
            kServiceAgent = new DiscretizationServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kFiltering.equals( kType ) || ExperimentType.e_kNormalization.equals( kType ) 
            || ExperimentType.e_kMissingValueEstimation.equals( kType ) || ExperimentType.e_kValueRemoval.equals( kType ) 
            || ExperimentType.e_kAnova.equals( kType ) ) {

            // Five preprocessing-style types share one agent class: filtering, normalization,
            // missing-value estimation, value removal and ANOVA. For example, e_kAnova yields a
            // PreprocessingServiceAgent here and e_kTablePreprocessingServer from
            // getServerIdentifier.
            kServiceAgent = new PreprocessingServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kHierarchicalClustering.equals( kType ) || ExperimentType.e_kPartitionalClustering.equals( kType ) 
            || ExperimentType.e_kSOM.equals( kType ) ) {

            // Hierarchical clustering, partitional clustering and SOM all use the same clustering
            // agent class.
            kServiceAgent = new ClusteringServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kIncompleteTable.equals( kType ) ) {
            kServiceAgent = new IncompleteTableServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kSparseTable.equals( kType ) ) {
            kServiceAgent = new SparseTableServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kPCA.equals( kType ) ) {
            kServiceAgent = new PCAServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kSLAM.equals( kType ) ) {
            kServiceAgent = new SLAMServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kSVM.equals( kType ) ) {
            kServiceAgent = new SVMServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kTrainSVM.equals( kType ) ) {
            kServiceAgent = new TrainSVMServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kTrainDecisionTreeExperiment.equals( kType ) ) {
            // The two decision tree agents take a third constructor argument, and each call passes
            // its own new empty raw ArrayList, so no list is shared between agents.
            kServiceAgent = new TrainDecisionTreeServiceAgent( nExperimentFamily, nExperiment, new java.util.ArrayList() );
        }
        else if ( ExperimentType.e_kDecisionTreeClassificationExperiment.equals( kType ) ) {
            kServiceAgent = new DecisionTreeClassificationServiceAgent( nExperimentFamily, nExperiment, new java.util.ArrayList() );
        }
        else if ( ExperimentType.e_kTrainClassifier.equals( kType ) ) {
            kServiceAgent = new TrainClassifierServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kProfileMatching.equals( kType ) ) {
            kServiceAgent = new ProfileMatchingServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kIBISSearch.equals( kType ) ) {
            kServiceAgent = new IBISSearchServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kIBISClassifier.equals( kType ) ) {
            kServiceAgent = new IBISCreateClassifierServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kIBISPredict.equals( kType ) ) {
            kServiceAgent = new IBISPredictServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kSampleMerging.equals( kType ) ) {
            kServiceAgent = new SampleMergingServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kSampleRemoval.equals( kType ) ) {
            kServiceAgent = new SampleRemovalServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( ExperimentType.e_kPerlScript.equals( kType ) ) {
            kServiceAgent = new PerlScriptServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( kTableMetaData.getTableType().equals( Type.e_kTable ) ) {
            kServiceAgent = new CompleteTableServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( kTableMetaData.getTableType().equals( Type.e_kIncompleteTable ) ) {
            kServiceAgent = new IncompleteTableServiceAgent( nExperimentFamily, nExperiment );
        }
        else if ( kTableMetaData.getTableType().equals( Type.e_kSparseTable ) ) {
            kServiceAgent = new SparseTableServiceAgent( nExperimentFamily, nExperiment );
        }
        else {
            // Neither the experiment type nor the table type matched, so callers must handle a
            // null agent.
            kServiceAgent = null;
        }

        return kServiceAgent;
    }
    
    
    /**
     * Creates a ServiceAgent for the specified ExperimentType.
     * 
     * @param kType
     * @return the ServiceAgent
     */
    public static ServiceAgent createServiceAgent( ExperimentType kType ) {
        
        // Uses the same dispatch as the overload above, but each agent is built without family or
        // experiment numbers, and no table metadata is consulted.
        AbstractServiceAgent kServiceAgent;

        if ( ExperimentType.e_kClassify.equals( kType ) ) {
            kServiceAgent = new ClassifyServiceAgent();
        }
        else if ( ExperimentType.e_kApriori.equals( kType ) ) {
            kServiceAgent = new AprioriServiceAgent();
        }
        else if ( ExperimentType.e_kCompleteTable.equals( kType ) ) {
            kServiceAgent = new CompleteTableServiceAgent();
        }
        else if ( ExperimentType.e_kDiscretization.equals( kType ) ) {
            kServiceAgent = new DiscretizationServiceAgent();
        }
        else if ( ExperimentType.e_kFiltering.equals( kType ) || ExperimentType.e_kNormalization.equals( kType ) 
            || ExperimentType.e_kMissingValueEstimation.equals( kType ) || ExperimentType.e_kValueRemoval.equals( kType ) 
            || ExperimentType.e_kAnova.equals( kType ) ) {

            kServiceAgent = new PreprocessingServiceAgent();
        }
        else if ( ExperimentType.e_kHierarchicalClustering.equals( kType ) || ExperimentType.e_kPartitionalClustering.equals( kType ) 
            || ExperimentType.e_kSOM.equals( kType ) ) {

            kServiceAgent = new ClusteringServiceAgent();
        }
        else if ( ExperimentType.e_kIncompleteTable.equals( kType ) ) {
            kServiceAgent = new IncompleteTableServiceAgent();
        }
        else if ( ExperimentType.e_kSparseTable.equals( kType ) ) {
            kServiceAgent = new SparseTableServiceAgent();
        }
        else if ( ExperimentType.e_kPCA.equals( kType ) ) {
            kServiceAgent = new PCAServiceAgent();
        }
        else if ( ExperimentType.e_kSLAM.equals( kType ) ) {
            kServiceAgent = new SLAMServiceAgent();
        }
        else if ( ExperimentType.e_kSVM.equals( kType ) ) {
            kServiceAgent = new SVMServiceAgent();
        }
        else if ( ExperimentType.e_kDecisionTreeClassificationExperiment.equals( kType ) ) {
            kServiceAgent = new DecisionTreeClassificationServiceAgent();
        }
        else if ( ExperimentType.e_kTrainDecisionTreeExperiment.equals( kType ) ) {
            kServiceAgent = new TrainDecisionTreeServiceAgent();
        }
        else if ( ExperimentType.e_kTrainSVM.equals( kType ) ) {
            kServiceAgent = new TrainSVMServiceAgent();
        }
        else if ( ExperimentType.e_kTrainClassifier.equals( kType ) ) {
            kServiceAgent = new TrainClassifierServiceAgent();
        }
        else if ( ExperimentType.e_kProfileMatching.equals( kType ) ) {
            kServiceAgent = new ProfileMatchingServiceAgent();
        }
        else if ( ExperimentType.e_kIBISSearch.equals( kType ) ) {
            kServiceAgent = new IBISSearchServiceAgent();
        }
        else if ( ExperimentType.e_kIBISClassifier.equals( kType ) ) {
            kServiceAgent = new IBISCreateClassifierServiceAgent();
        }
        else if ( ExperimentType.e_kIBISPredict.equals( kType ) ) {
            kServiceAgent = new IBISPredictServiceAgent();
        }
        else if ( ExperimentType.e_kSampleMerging.equals( kType ) ) {
            kServiceAgent = new SampleMergingServiceAgent();
        }
        else if ( ExperimentType.e_kSampleRemoval.equals( kType ) ) {
            kServiceAgent = new SampleRemovalServiceAgent();
        }
        else if ( ExperimentType.e_kPerlScript.equals( kType ) ) {
            kServiceAgent = new PerlScriptServiceAgent();
        }
        else {
            // Any experiment type not listed above returns null, since this overload has no
            // table-type fallback.
            kServiceAgent = null;
        }

        return kServiceAgent;
    }
    
    /**
     * Returns the server identifier for the specified ExperimentType.
     * 
     * @param kType
     */
    public static ServerIdentifier getServerIdentifier( ExperimentType kType ) {

        // Maps each experiment type to the server it runs on, and unlike the agent factories this
        // method never returns null.
        ServerIdentifier kServerIdentifier;

        if ( ExperimentType.e_kClassify.equals( kType ) ) {
            kServerIdentifier = ServerIdentifier.e_kClassifyServer;
        }
        else if ( ExperimentType.e_kApriori.equals( kType ) ) {
            kServerIdentifier = ServerIdentifier.e_kAprioriServer;
        }
        else if ( ExperimentType.e_kDiscretization.equals( kType ) ) {
            kServerIdentifier = ServerIdentifier.e_kDiscretizationServer;
        }
        else if ( ExperimentType.e_kFiltering.equals( kType ) || ExperimentType.e_kNormalization.equals( kType ) 
            || ExperimentType.e_kMissingValueEstimation.equals( kType ) || ExperimentType.e_kValueRemoval.equals( kType ) 
            || ExperimentType.e_kAnova.equals( kType ) || ExperimentType.e_kSampleMerging.equals( kType ) 
            || ExperimentType.e_kSampleRemoval.equals( kType ) || ExperimentType.e_kPerlScript.equals( kType ) ) {

            // Sample merging, sample removal and Perl script experiments have their own agent
            // classes, yet they go to the table preprocessing server together with the five
            // preprocessing types.
            kServerIdentifier = ServerIdentifier.e_kTablePreprocessingServer;
        }
        else if ( ExperimentType.e_kHierarchicalClustering.equals( kType ) || ExperimentType.e_kPartitionalClustering.equals( kType ) 
                  || ExperimentType.e_kSOM.equals( kType ) ) {
            kServerIdentifier = ServerIdentifier.e_kClusteringServer;
        }
        else if ( ExperimentType.e_kPCA.equals( kType ) ) {
            kServerIdentifier = ServerIdentifier.e_kPCAServer;
        }
        else if ( ExperimentType.e_kSLAM.equals( kType ) ) {
            kServerIdentifier = ServerIdentifier.e_kSLAMServer;
        }
        else if ( ExperimentType.e_kSVM.equals( kType ) || ExperimentType.e_kClassify.equals( kType ) ) {
            // SVM classification is sent to the same classify server as plain classification.
            kServerIdentifier = ServerIdentifier.e_kClassifyServer;
        }
        else if ( ExperimentType.e_kTrainSVM.equals( kType ) || ExperimentType.e_kTrainClassifier.equals( kType ) ) {
            // Training an SVM and training a generic classifier both go to the train-classifier
            // server.
            kServerIdentifier = ServerIdentifier.e_kTrainClassifierServer;
        }
        else if ( ExperimentType.e_kProfileMatching.equals( kType ) ) {
            kServerIdentifier = ServerIdentifier.e_kProfileMatchingServer;
        }
        else if ( ExperimentType.e_kIBISSearch.equals( kType ) || ExperimentType.e_kIBISClassifier.equals( kType ) 
            || ExperimentType.e_kIBISPredict.equals( kType ) ) {

            kServerIdentifier = ServerIdentifier.e_kIBISServer;
        }
        else {
            // Types with no entry in this chain get e_kUnusedServerIdentifier rather than null.
            // These include the complete, incomplete and sparse table types and both decision tree
            // types.
            kServerIdentifier = ServerIdentifier.e_kUnusedServerIdentifier;
        }

        return kServerIdentifier;
    }
    
}
