/*
 * Defines a fixed set of experiment type constants, each built with a distinct integer from 0 to
 * 34, and converts between those integers and the shared constant objects. enumOf turns a raw
 * integer back into its constant by testing each constant's getValue() in declaration order, and
 * toString turns a constant into a readable identifier by comparing references. Because the only
 * constructor is private, the 35 declared fields are the only instances, so reference comparison
 * is enough to tell them apart. ExperimentTreeModel.createExperimentNode passes each experiment's
 * type identifier through enumOf to decide which service agent to build.
 */
package mmc.ui.navigator;

/**
 * This class defines type identifiers for simple type-   checking
 */
public final class ExperimentType extends mmc.util.Enum
{
    /**
     * Invalid value.
     */
    public static final ExperimentType e_kInvalidExperimentType = new ExperimentType(0);

    /**
     * The numbers form one unbroken range with no gaps or repeats. enumOf returns the first
     * constant whose value matches, so a repeated number would hide the later constant from
     * lookups.
     */
    public static final ExperimentType e_kSparseTable = new ExperimentType(1);

    public static final ExperimentType e_kCompleteTable = new ExperimentType(2);

    public static final ExperimentType e_kMissingValueEstimation = new ExperimentType(3);

    public static final ExperimentType e_kNormalization = new ExperimentType(4);

    public static final ExperimentType e_kFiltering = new ExperimentType(5);

    /**
     * The wider spacing before the equals sign only affects layout; like every other field, this
     * is an ordinary constant with its own number.
     */
    public static final ExperimentType e_kPartitionalClustering  = new ExperimentType(6);

    public static final ExperimentType e_kHierarchicalClustering  = new ExperimentType(7);

    public static final ExperimentType e_kDiscretization = new ExperimentType(8);

    public static final ExperimentType e_kSLAM = new ExperimentType(9);

    public static final ExperimentType e_kMutualInformation = new ExperimentType(10);

    public static final ExperimentType e_kPCA = new ExperimentType(11);

    public static final ExperimentType e_kSOM = new ExperimentType(12);

    public static final ExperimentType e_kClassify = new ExperimentType(13);

    public static final ExperimentType e_kTrainClassifier = new ExperimentType(14);

    public static final ExperimentType e_kApriori = new ExperimentType(15);

    /**
     * This aligned block continues the same sequence from 16 to 30. Any constant added here, or
     * anywhere in the class, also needs a branch in enumOf and in toString. Without the enumOf
     * branch, looking up its number throws; without the toString branch, printing it throws.
     */
    public static final ExperimentType e_kSVM                                  = new ExperimentType(16);
    public static final ExperimentType e_kTrainSVM                             = new ExperimentType(17);
    public static final ExperimentType e_kValueRemoval                         = new ExperimentType(18);
    public static final ExperimentType e_kCompleteTableValueRemoval            = new ExperimentType(19);
    public static final ExperimentType e_kIncompleteTableValueRemoval          = new ExperimentType(20);
    public static final ExperimentType e_kFilteringWithCompleteTableOutput     = new ExperimentType(21);
    public static final ExperimentType e_kFilteringWithIncompleteTableOutput   = new ExperimentType(22);
    public static final ExperimentType e_kProfileMatching                      = new ExperimentType(23);
    public static final ExperimentType e_kIBISSearch                           = new ExperimentType(24);
    public static final ExperimentType e_kIBISClassifier                       = new ExperimentType(25);
    public static final ExperimentType e_kIBISPredict                          = new ExperimentType(26);
    public static final ExperimentType e_kLowess                               = new ExperimentType(27);
    public static final ExperimentType e_kAnova                                = new ExperimentType(28);
    public static final ExperimentType e_kTrainDecisionTreeExperiment          = new ExperimentType(29);
    public static final ExperimentType e_kDecisionTreeClassificationExperiment = new ExperimentType(30);

    /**
     * Numbering carries on from 31 after the decision-tree entries rather than being inserted near
     * the related table types. This keeps every existing number unchanged, which matters because
     * the integers passed to enumOf come from each experiment's stored type identifier.
     */
    public static final ExperimentType e_kIncompleteTable = new ExperimentType(31);
    public static final ExperimentType e_kSampleMerging = new ExperimentType(32);
    public static final ExperimentType e_kSampleRemoval = new ExperimentType(33);

    /**
     * The highest number in use is 34. That makes 34 the upper end of the range enumOf accepts;
     * any larger value, such as 35, falls through to the IllegalArgumentException.
     */
    public static final ExperimentType e_kPerlScript = new ExperimentType(34);


    // No public constructors allowed.
    private ExperimentType(int i)
    {
        // The private constructor passes the integer to the superclass, and enumOf later reads it
        // back through getValue(). Because outside code cannot create new instances, every
        // ExperimentType reference points to one of the fields above.
        super(i);
    }



    /**
     * Returns the corresponding enum.
     *
     *
     * @return ExperimentType
     */
    public static ExperimentType enumOf(int value)
    {
        // enumOf works as a linear chain of comparisons in declaration order, so the cost grows
        // with the position of the matching constant. For example, value 7 fails the checks for 0
        // through 6 and then returns e_kHierarchicalClustering. Each call returns the same shared
        // instance, so callers may compare results with ==.
        if(value == e_kInvalidExperimentType.getValue())
        {
            return(e_kInvalidExperimentType);
        }
        else if(value == e_kSparseTable.getValue())
        {
            return(e_kSparseTable);
        }
        else if(value == e_kCompleteTable.getValue())
        {
            return(e_kCompleteTable);
        }
        else if(value == e_kMissingValueEstimation.getValue())
        {
            return(e_kMissingValueEstimation);
        }
        else if(value == e_kNormalization.getValue())
        {
            return(e_kNormalization);
        }
        else if(value == e_kFiltering.getValue())
        {
            return(e_kFiltering);
        }
        else if(value == e_kPartitionalClustering.getValue())
        {
            return(e_kPartitionalClustering);
        }
        else if(value == e_kHierarchicalClustering.getValue())
        {
            return(e_kHierarchicalClustering);
        }
        else if(value == e_kDiscretization.getValue())
        {
            return(e_kDiscretization);
        }
        else if(value == e_kSLAM.getValue())
        {
            return(e_kSLAM);
        }
        else if(value == e_kMutualInformation.getValue())
        {
            return(e_kMutualInformation);
        }
        else if(value == e_kPCA.getValue())
        {
            return(e_kPCA);
        }
        else if(value == e_kSOM.getValue())
        {
            return(e_kSOM);
        }
        else if(value == e_kClassify.getValue())
        {
            return(e_kClassify);
        }
        else if(value == e_kTrainClassifier.getValue())
        {
            return(e_kTrainClassifier);
        }
        else if(value == e_kApriori.getValue())
        {
            return(e_kApriori);
        }
        else if(value == e_kSVM.getValue())
        {
            return(e_kSVM);
        }
        else if(value == e_kTrainSVM.getValue())
        {
            return(e_kTrainSVM);
        }
        else if(value == e_kValueRemoval.getValue())
        {
            // Value 18 is matched here; the complete-table and incomplete-table removal variants
            // are separate constants, 19 and 20. Each stored identifier therefore maps to exactly
            // one of the three.
            return(e_kValueRemoval);
        }
        else if(value == e_kCompleteTableValueRemoval.getValue())
        {
            return(e_kCompleteTableValueRemoval);
        }
        else if(value == e_kIncompleteTableValueRemoval.getValue())
        {
            return(e_kIncompleteTableValueRemoval);
        }
        else if(value == e_kFilteringWithCompleteTableOutput.getValue())
        {
            return(e_kFilteringWithCompleteTableOutput);
        }
        else if(value == e_kFilteringWithIncompleteTableOutput.getValue())
        {
            return(e_kFilteringWithIncompleteTableOutput);
        }
        else if(value == e_kProfileMatching.getValue())
        {
            return(e_kProfileMatching);
        }
        else if(value == e_kIBISSearch.getValue())
        {
            return(e_kIBISSearch);
        }
        else if(value == e_kIBISClassifier.getValue())
        {
            return(e_kIBISClassifier);
        }
        else if(value == e_kIBISPredict.getValue())
        {
            return(e_kIBISPredict);
        }
        else if(value == e_kLowess.getValue())
        {
            return(e_kLowess);
        }
        else if(value == e_kAnova.getValue())
        {
            return(e_kAnova);
        }
        else if(value == e_kTrainDecisionTreeExperiment.getValue())
        {
            return(e_kTrainDecisionTreeExperiment);
        }
        else if(value == e_kDecisionTreeClassificationExperiment.getValue())
        {
            // The decision-tree constants keep their full field names here; only toString shortens
            // them.
            return(e_kDecisionTreeClassificationExperiment);
        }
        else if(value == e_kIncompleteTable.getValue())
        {
            return(e_kIncompleteTable);
        }
        else if(value == e_kSampleMerging.getValue())
        {
            return(e_kSampleMerging);
        }
        else if(value == e_kSampleRemoval.getValue())
        {
            return(e_kSampleRemoval);
        }
        else if(value == e_kPerlScript.getValue())
        {
            return(e_kPerlScript);
        }
        else
        {
            // This branch handles any value outside 0 to 34, including negative numbers. In
            // createExperimentNode the enumOf call is not inside the try block, which only catches
            // IllegalStateException from the table lookup. An unknown type identifier therefore
            // propagates this exception out of createExperimentNode and addExperimentNode instead
            // of producing a null node.
            throw new IllegalArgumentException("Illegal value: " + value + ".");
        }
    }



    /**
     * Returns an Identifier of the enum for debug reasons.
     *
     *
     * @return String
     */
    public String toString()
    {
        // toString tests references, not stored integers, which works because each constant exists
        // exactly once. Most returned strings repeat the field name exactly, so the text can be
        // matched back to the declaration when debugging.
        if(this == e_kInvalidExperimentType)
        {
            return("e_kInvalidExperimentType");
        }
        else if(this == e_kSparseTable)
        {
            return("e_kSparseTable");
        }
        else if(this == e_kCompleteTable)
        {
            return("e_kCompleteTable");
        }
        else if(this == e_kMissingValueEstimation)
        {
            return("e_kMissingValueEstimation");
        }
        else if(this == e_kNormalization)
        {
            return("e_kNormalization");
        }
        else if(this == e_kFiltering)
        {
            return("e_kFiltering");
        }
        else if(this == e_kPartitionalClustering)
        {
            return("e_kPartitionalClustering");
        }
        else if(this == e_kHierarchicalClustering)
        {
            return("e_kHierarchicalClustering");
        }
        else if(this == e_kDiscretization)
        {
            return("e_kDiscretization");
        }
        else if(this == e_kSLAM)
        {
            return("e_kSLAM");
        }
        else if(this == e_kMutualInformation)
        {
            return("e_kMutualInformation");
        }
        else if(this == e_kPCA)
        {
            return("e_kPCA");
        }
        else if(this == e_kSOM)
        {
            return("e_kSOM");
        }
        else if(this == e_kClassify)
        {
            return("e_kClassify");
        }
        else if(this == e_kTrainClassifier)
        {
            return("e_kTrainClassifier");
        }
        else if(this == e_kApriori)
        {
            return("e_kApriori");
        }
        else if(this == e_kSVM)
        {
            return("e_kSVM");
        }
        else if(this == e_kTrainSVM)
        {
            return("e_kTrainSVM");
        }
        else if(this == e_kValueRemoval)
        {
            return("e_kValueRemoval");
        }
        else if(this == e_kCompleteTableValueRemoval)
        {
            return("e_kCompleteTableValueRemoval");
        }
        else if(this == e_kIncompleteTableValueRemoval)
        {
            return("e_kIncompleteTableValueRemoval");
        }
        else if(this == e_kFilteringWithCompleteTableOutput)
        {
            return("e_kFilteringWithCompleteTableOutput");
        }
        else if(this == e_kFilteringWithIncompleteTableOutput)
        {
            return("e_kFilteringWithIncompleteTableOutput");
        }
        else if(this == e_kProfileMatching)
        {
            return("e_kProfileMatching");
        }
        else if(this == e_kIBISSearch)
        {
            return("e_kIBISSearch");
        }
        else if(this == e_kIBISClassifier)
        {
            return("e_kIBISClassifier");
        }
        else if(this == e_kIBISPredict)
        {
            return("e_kIBISPredict");
        }
        else if(this == e_kLowess)
        {
            return("e_kLowess");
        }
        else if(this == e_kAnova)
        {
            return("e_kAnova");
        }
        else if(this == e_kTrainDecisionTreeExperiment)
        {
            // The returned string drops the trailing "Experiment" from the field name
            // e_kTrainDecisionTreeExperiment. Anything searching for the full field name in
            // printed output will not find it.
            return("e_kTrainDecisionTree");
        }
        else if(this == e_kDecisionTreeClassificationExperiment)
        {
            // As with the training entry above, the string omits the "Experiment" suffix of
            // e_kDecisionTreeClassificationExperiment.
            return("e_kDecisionTreeClassification");
        }
        else if(this == e_kIncompleteTable)
        {
            return("e_kIncompleteTable");
        }
        else if(this == e_kSampleMerging)
        {
            return("e_kSampleMerging");
        }
        else if(this == e_kSampleRemoval)
        {
            return("e_kSampleRemoval");
        }
        else if(this == e_kPerlScript)
        {
            // e_kPerlScript is the last declared constant, so every declared instance has been
            // tested by the time control passes this branch.
            return("e_kPerlScript");
        }
        else
        {
            // Control reaches this branch only if an instance exists that has no comparison above.
            // With the private constructor, that can happen only when a constant is declared
            // without a matching branch in this method.
            throw new IllegalStateException("Illegal enum.");
        }

    }

}
