package mmc.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import mmc.services.sample_merging.SampleMergingTransfer;
import mmc.services.sample_removal.SampleRemovalTransfer;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.util.ExperimentManager;

/**
 * This services class provide queries that can be made about samples which
 * may have been modified by sample changing experiments (i.e. sample merging
 * or sample removal).
 */

public class SampleMapper
{
   /**
    * Maps each added experiment to its sample family chain: the sample-changing experiments from
    * the root down to the latest one affecting it, such as [1, 5, 8]. An experiment that changes
    * no samples stores its parent's list instance, so several keys can share one list. Stored
    * lists are never altered in place, and callers copy them before removing entries.
    */
   private final Map<Integer,ArrayList<Integer>> m_kSampleFamilyIdentifiers;
   private final Cache m_kSampleMapCache;

   public SampleMapper()
   {
      m_kSampleFamilyIdentifiers
         = new TreeMap<Integer, ArrayList<Integer>>();
      // Caches the maps computed for a chain of sample-changing experiments. Keys are the chains
      // themselves, ordered by SampleMapComparator, so equal identifier sequences find the same
      // entry.
      m_kSampleMapCache
         = new Cache(10, new SampleMapComparator());
   }

   /**
    * This method forces the given experiment to be added to the sample family
    * hierarchy.  All experiments must be added in order from the root to its
    * descendents, however, this method does not need to be given all
    * experiments before other queries can occur.
    *
    * @param kiIdentifier  is the unique identifier for the experiment that is
    * to be added to the hierarchy.
    */
   public void addExperimentToHierarchy(
      final int kiIdentifier)
   {
      // Experiments must be added root first. A parent that has not been added yields no chain,
      // and this experiment then starts from an empty one.
      final Integer kIdentifier = new Integer(kiIdentifier);
      final int kiParentIdentifier
         = ExperimentManager.getExperimentParentIdentifier(kiIdentifier);
      final Integer kParentIdentifier = new Integer(kiParentIdentifier);

      // Acquire the hierarchy of the parent of this experiment.  If the parent
      // has not been loaded in the hierarchy, then start with an empty list.
      ArrayList<Integer> cHierarchy = m_kSampleFamilyIdentifiers.get(
         kParentIdentifier);
      if(cHierarchy == null)
      {
         cHierarchy = new ArrayList<Integer>();
      }

      // If this experiment modifies samples, then branch to a new list.
      if(isSampleChangingExperiment(kiIdentifier))
      {
         // Copy before appending so the parent's list, shared by the parent and its non-changing
         // descendants, stays intact. For example, parent [1] and merging child 5 give [1, 5] for
         // the child while the parent keeps [1].
         cHierarchy = copy(cHierarchy);
         cHierarchy.add(kIdentifier);
      }

      // Store the hierarchy.
      m_kSampleFamilyIdentifiers.put(kIdentifier, cHierarchy);
   }

   /**
    * This method calculates a sample mapping between one experiment and its
    * directly modified sample-related child experiment.
    *
    * @param kiExperimentIdentifier is the child experiment.
    * @return the one-to-one, direct mapping between the indices of the parent
    * (i.e. key) and the child (i.e. value).
    */
   private Map calculateSampleMap(
      final int kiExperimentIdentifier)
   {
      Map kSampleMap;

      // Depending on the type of experiment, acquire the mapping from the
      // correct service.
      final ExperimentType kType = ExperimentManager.getExperimentType(
         kiExperimentIdentifier);
      // Only merging and removal experiments have a direct map. Any other type ends in the
      // exception below, including the invalid type that isSampleChangingExperiment counts as
      // sample changing.
      if(ExperimentType.e_kSampleMerging.equals(kType))
      {
         kSampleMap
            = SampleMergingTransfer.getSampleMergeMap(kiExperimentIdentifier);
      }
      else if(ExperimentType.e_kSampleRemoval.equals(kType))
      {
         kSampleMap
            = SampleRemovalTransfer.getSampleRemovalMap(kiExperimentIdentifier);
      }
      else
      {
         throw new IllegalArgumentException(
            "Unknown sample changing experiment #"
            + kiExperimentIdentifier + " with type " + kType);
      }

      return kSampleMap;
   }

   /**
    * This method calculates a sample mapping between two experiments that are
    * connected through a hierarchy chain.
    *
    * @param kcIdentifiers are the experiments that are connected by the
    * hierarchy chain.
    * @return a sample mapping between the two experiments.
    */
   private Map calculateSampleMap(
      final List kcIdentifiers)
   {
      Map kSampleMap;

      // If there is only one identifier in the chain, then there is a direct
      // mapping between two experiments.
      final int kiSize = kcIdentifiers.size();
      // The chain is never empty here. Both public entry points throw before an empty chain
      // reaches getSampleMap, and the split below keeps both parts non-empty.
      if(kiSize == 1)
      {
         kSampleMap = calculateSampleMap(getIntegerValue(kcIdentifiers, 0));
      }

      // Else it may be connected by multiple chains.  The mapping is
      // calculated by starting from the mapping between the ancestor to an
      // intermediate descendent.  Then the mapping between the intermediate
      // ancestor and the descendent is calculated.  Finally, mapping across
      // the intermediate experiment is accomplished by merging the two
      // mappings.
      else
      {
         // The chain is split into all but the last experiment, plus the last one. Each part is
         // fetched through the cache, so every prefix is cached too. For [5, 8, 9] the result is
         // merge(map[5, 8], map[9]), and map[5, 8] is merge(map[5], map[8]).
         final List kcTopIdentifiers = kcIdentifiers.subList(0, kiSize - 1);
         final Map kTopSampleMap = getSampleMap(kcTopIdentifiers);
         final List kcBottomIdentifiers
            = kcIdentifiers.subList(kiSize - 1, kiSize);
         final Map kBottomSampleMap = getSampleMap(kcBottomIdentifiers);
         kSampleMap = mergeMaps(kTopSampleMap, kBottomSampleMap);
      }

      return kSampleMap;
   }

   /**
    * This method issues a shallow copy of the given list.
    *
    * @param kcHierarchy is the list that is to be copied.
    */
   private ArrayList copy(
      final ArrayList kcHierarchy)
   {
      ArrayList cCopy;
      if(kcHierarchy == null)
      {
         cCopy = null;
      }
      else
      {
         // The clone is a new list holding the same Integer objects, so removing entries from it
         // leaves the stored chain untouched. A null list yields null.
         cCopy = (ArrayList)kcHierarchy.clone();
      }
      return cCopy;
   }

   /**
    * This method calculates a mapping from experiment indices of the given
    * ancestor experiment to indices in the given descendent experiment.
    *
    * @param kiAncestor is the identifier for the ancestor experiment.
    * @param kiDescendent is the identifier for the descendent experiment.
    * @return the mapping from experiment indices in the ancestor experiment to
    * the descendent experiment.
    * @throws IllegalArgumentException is thrown if: the experiments do not
    * share the same sample family path, or if no mapping is required from the
    * ancestor experiment to the descendent experiment.
    */
   public Map getAncestorToDescendentSampleMapping(
      final int kiAncestor,
      final int kiDescendent)
   {
      // Acquire the family path between the two experiments.  The family path
      // is the list of experiment identifiers that connect/chain together.
      final ArrayList kcIdentifiers = getFamilyPath(kiAncestor, kiDescendent);

      // The first in the list is the ancestor (i.e. the parent), so remove
      // and discard it.  The remaining list is the required list of
      // identifiers.
      kcIdentifiers.remove(0);
      // The path starts at the ancestor's latest sample-changing experiment, so dropping that
      // entry leaves only the changes made after it. For example, descendent chain [1, 5, 8] with
      // ancestor leaf 5 gives [5, 8] and then [8]. The list is empty when both experiments share
      // the same leaf.
      if(kcIdentifiers.isEmpty())
      {
         throw new IllegalArgumentException(
            "No mapping is required between the ancestor ("
            + kiAncestor + ") and the descendent (" + kiDescendent
            + ") samples.");
      }

      // Get the sample map for the ancestor and its sample map changing
      // descendants.
      return getSampleMap(kcIdentifiers);
   }

   /**
    * This method acquires the family path between the given ancestor
    * experiment and descendent experiment.
    *
    * @param kiAncestor is the experiment that is the ancestor.
    * @param kiDescendent is the experiment that is the descendent.
    * @return a list of unique experiment identifiers to track the chain from
    * the ancestor to the descendent.
    * @throws IllegalArgumentException is thrown if the experiments do not
    * share the same sample family path.
    */
   private ArrayList getFamilyPath(
      final int kiAncestor,
      final int kiDescendent)
   {
      // Acquire the family root identifiers.
      final int kiAncestorId = getSampleFamilyIdentifier(kiAncestor);
      
      // Copied because the stored chain may be shared, and entries are removed from its front
      // below.
      final ArrayList kcAncestorHierarchy = copy(getSampleFamilyIdentifiers(
         kiDescendent));

      // Search through identifies in the descendent's hierarchy to see if it
      // is linked to the given ancestor experiment.
      boolean bMatchFound = false;
      // Drops leading identifiers until the ancestor's latest sample-changing experiment is first;
      // for example, [1, 5, 8] with 5 gives [5, 8]. If that experiment is not in the chain, the
      // list empties and the exception follows.
      while(bMatchFound == false && kcAncestorHierarchy.size() != 0)
      {
         final int kiHierarchyId = getIntegerValue(kcAncestorHierarchy, 0);
         if(kiHierarchyId == kiAncestorId)
         {
            bMatchFound = true;
         }
         else
         {
            kcAncestorHierarchy.remove(0);
         }
      }

      // If there is no link from the descendent back to the ancestor, then
      // throw an exception.
      if(bMatchFound == false)
      {
         throw new IllegalArgumentException("The ancestor identifier ("
            + kiAncestor + ") "
            + "does not share a sample family path with the descendent "
            + "identifier (" + kiDescendent + ").");
      }

      return kcAncestorHierarchy;
   }

   private int getIntegerValue(
      final List kcIdentifiers,
      final int kiIndex)
   {
      // These lists hold only Integer identifiers, and the value is unboxed on return.
      final Integer kId = (Integer)kcIdentifiers.get(kiIndex);
      return kId;
   }

   /**
    * This method gets the indices from the given list of indices that are
    * mapped by the given experiments.
    *
    * @param kcIndices is a list of indices that are to be mapped between the
    * two require experiments.
    * @param kiExperimentIdentifier1 is an experiment with which a sample
    * mapping is required.
    * @param kiExperimentIdentifier2 is a second experiment with which a sample
    * mapping is required.
    * @return a list of indices that have been mapped.
    * @exception IllegalArgumentException is thrown if the given indices are
    * null.
    */
   public List getMappedIndices(
      final List kcIndices,
      final int kiExperimentIdentifier1,
      final int kiExperimentIdentifier2)
   {
      if(kcIndices == null)
      {
         throw new IllegalArgumentException(
            "The indices parameter is null.");
      }

      List ckIndices;
      // The workflow test runs first, and it also throws when the two experiments have different
      // roots.
      if(isNonWorkflowRelated(kiExperimentIdentifier1,
         kiExperimentIdentifier2))
      {
         ckIndices = getNonWorkflowMappedIndices(kcIndices,
            kiExperimentIdentifier1, kiExperimentIdentifier2);
      }
      else if(isSampleMappingRequired(kiExperimentIdentifier1,
         kiExperimentIdentifier2))
      {
         ckIndices = getWorkflowMappedIndices(kcIndices,
            kiExperimentIdentifier1, kiExperimentIdentifier2);
      }
      else
      {
         // A new list, so the caller may change the result without touching kcIndices.
         ckIndices = new ArrayList(kcIndices);
      }

      return ckIndices;
   }

   /**
    * This method uses a direct one-to-one mapping between a set of indices
    * (i.e. the key in the given map) to a set of indices (i.e. the value in
    * the given map) and transforms the given list that representing a set of
    * indices in the key to a list that represent the equivalent indices in
    * the value.
    *
    * @param kcIndices is a list of indices that are to be mapped by the given
    * map.
    * @param kMap is a mapping from one experimental sample index to another.
    * @return a sorted list of equivalent indices from the range of the map.
    */
   private List getMappedIndices(
      final List kcIndices,
      final Map kMap)
   {
      // The indices are sorted in this collection.
      final Set ckMappedIndices = new TreeSet();

      // Map all indices through the one-to-one mapping.
      for(final Iterator ikIndex = kcIndices.iterator();
         ikIndex.hasNext();
         /* */)
      {
         // Acquire the next index and add the index that it maps to.
         final Object kIndex = ikIndex.next();
         // The TreeSet sorts and removes duplicates, since a merge maps several indices to one.
         // For example, [3, 1, 3] through {1->0, 3->2} gives [0, 2]. Every index must be a key of
         // the map: a missing one adds null, which a naturally ordered TreeSet rejects with a
         // NullPointerException.
         ckMappedIndices.add(kMap.get(kIndex));
      }

      final List cMappedIndices = new ArrayList(ckMappedIndices);
      return cMappedIndices;
   }

   /**
    * This method translates indices to their one-to-many mappings and
    * aggregates them into a list.
    *
    * @param kcIndices are the indices that are to be mapped.
    * @param kMap is a map in which the key is the source index and the value
    * is the aggregated list of indices.
    * @return the aggregated list of indices.
    */
   private List getMultimappedIndices(
      final List kcIndices,
      final Map kMap)
   {
      final Set ckMappedIndices = new TreeSet();
      for(final Iterator ikIndex = kcIndices.iterator();
         ikIndex.hasNext();
         /* */)
      {
         // Acquire the index and aggregate each of the indices that maps to
         // it.
         final Object kIndex = ikIndex.next();
         // Every index must be a key of the map, since a missing one gives a null list and addAll
         // fails. Overlapping lists collapse in the set; for example, [2, 3] through {2->[4, 5],
         // 3->[5]} gives [4, 5].
         final List kcTemp = (List)kMap.get(kIndex);
         ckMappedIndices.addAll(kcTemp);
      }

      // Convert the collection to a list.
      final List cMappedIndices = new ArrayList(ckMappedIndices);
      return cMappedIndices;
   }

   /**
    * This method gets the indices from the given list of indices that are
    * mapped by the given experiments.
    *
    * @param kcIndices is a list of indices that are to be mapped between the
    * two require experiments.
    * @param kiExperimentIdentifier1 is an experiment with which a sample
    * mapping is required.
    * @param kiExperimentIdentifier2 is a second experiment with which a sample
    * mapping is required.
    * @return the equivalent indices from the given experiment's index ranges
    * that match the set of given indices.
    */
   private List getNonWorkflowMappedIndices(
      final List kcIndices,
      final int kiExperimentIdentifier1,
      final int kiExperimentIdentifier2)
   {
      List ckIndices;

      // Each flag is true when that experiment's chain holds more than the root, that is, when its
      // samples differ from the root's.
      final boolean kbMapRequired1
         = isSampleMappingRequired(kiExperimentIdentifier1);
      final boolean kbMapRequired2
         = isSampleMappingRequired(kiExperimentIdentifier2);

      // Case 1: neither experiment follow a workflow (i.e. they are root
      //         experiments) and no mapping is required.  Return the same
      //         indices.
      if(kbMapRequired1 == false && kbMapRequired2 == false)
      {
         // This branch returns the caller's list itself, not a copy.
         ckIndices = kcIndices;
      }

      // Case 2: the second experiment follows a workflow but the first does
      //         not.  Map the first index mapping to experiment 2's original
      //         index.
      else if(kbMapRequired1 == false)
      {
         // Get original-experiment-2's index map.
         final Map kMapExp2
            = getRootToExperimentSampleMapping(kiExperimentIdentifier2);

         // Map the first index through experiment 2's original index equivalent.
         ckIndices = getMappedIndices(kcIndices, kMapExp2);
      }

      // Case 3: the first experiment follows a workflow but the second does
      //         not.  Reverse the first experiment's original-experiment-1
      //         index and apply it to the first index set.
      else if(kbMapRequired2 == false)
      {
         // Reversing the root-to-experiment-1 map gives, for each experiment 1 index, the list of
         // root indices it came from. Experiment 2 uses those root indices unchanged.
         final Map kMapExp1Org
            = getRootToExperimentSampleMapping(kiExperimentIdentifier1);
         final Map kMapExp1OrgReverse = new TreeMap();
         GeneralUtilities.reverseMap(kMapExp1Org, kMapExp1OrgReverse);

         ckIndices = getMultimappedIndices(kcIndices, kMapExp1OrgReverse);
      }

      // Case 4: both experiments follow a workflow.  First apply a
      //         aggregated experiment-1-unfiltered mapping that maps to a set
      //         of experiment-1-original indices and then map the indices
      //         again by experiment-1-original-equivalent index in experiment
      //         2.
      else
      {
         // Get the original-experiment-1's index map.
         final Map kMapExp1Org
            = getRootToExperimentSampleMapping(kiExperimentIdentifier1);

         // Reverse the mapping so that the index is provided in original
         // value and the range to the experiment 1 indices.  The value is a
         // list so that the one-to-one mapping in the original experiment 1
         // set becomes a one-to-many mapping in original experiment 2
         // mapping.
         final Map kMapExp1OrgReverse = new TreeMap();
         // Example: root-to-1 {0->0, 1->0, 2->1}, where root samples 0 and 1 were merged, reverses
         // to {0->[0, 1], 1->[2]}. With root-to-2 {0->0, 1->1, 2->1}, the loop below builds
         // experiment 1 index to experiment 2 indices as {0->[0, 1], 1->[1]}. Input [0] therefore
         // maps to [0, 1].
         GeneralUtilities.reverseMap(kMapExp1Org, kMapExp1OrgReverse);

         // Get original-experiment-2's index map.
         final Map kMapExp2Org
            = getRootToExperimentSampleMapping(kiExperimentIdentifier2);

         // Convert the original experiment 1's index map to an aggregation of
         // original experiment 2's index map.  Main values of the aggregated
         // map are experiment 1 original indices and its values are list of
         // experiment 2 filtered indices [kMapExpOrgMapReverse: map(original-
         // exp-1-index, list(original-exp-2-indices))].
         final Map kMapExpOrgMapReverse = new TreeMap();
         for(final Iterator ikEntry
            = kMapExp1OrgReverse.entrySet().iterator();
            ikEntry.hasNext();
            /* */)
         {
            // For each original-experiment-1 index, construct the mapping.
            // The key is an exp-1-org index and its value is a list of
            // experiment-2 altered indices.
            final Map.Entry kEntry = (Map.Entry)ikEntry.next();
            // The key is an experiment 1 index. Each list element is a root index, translated
            // below into experiment 2's index.
            final Integer kOrgIndex1 = (Integer)kEntry.getKey();
            final List kcList1 = (List)kEntry.getValue();
            for(final Iterator ikIndex1 = kcList1.iterator();
               ikIndex1.hasNext();
               /* */)
            {
               // Map the original index to experiment-original-equivalent for
               // experiment 2.
               final Integer kOrgIndex2 = (Integer)ikIndex1.next();
               final Integer kAwrMapped
                  = (Integer)kMapExp2Org.get(kOrgIndex2);

               // Create the list if required.
               List ckList = (List)kMapExpOrgMapReverse.get(kOrgIndex1);
               if(ckList == null)
               {
                  ckList = new ArrayList();
                  kMapExpOrgMapReverse.put(kOrgIndex1, ckList);
               }

               ckList.add(kAwrMapped);
            }
         }

         // Perform the index mapping.
         ckIndices
            = getMultimappedIndices(kcIndices, kMapExpOrgMapReverse);
      }

      return ckIndices;
   }

   /**
    * This method returns the mapping from the original (i.e. root) samples to
    * the samples that were used by the given experiment.
    *
    * @param kiExperimentIdentifier is the identifier for the specific
    * experiment for which a sample mapping is requested.
    * @return a mapping from original sample indices to experimental sample
    * indices for the given experiment.
    * @exception IllegalArgumentException is thrown if the given identifier
    * does not identify an experiment, or if no mapping is required between
    * the experiment and its root.
    */
   public Map getRootToExperimentSampleMapping(
      final int kiExperimentIdentifier)
   {
      // Acquire the family hierarchy and discard the first entry (i.e. the
      // root experiment).
      final ArrayList kcIdentifiers
         = copy(getSampleFamilyIdentifiers(kiExperimentIdentifier));
      // Copied so that removing the root entry leaves the stored, possibly shared chain untouched.
      kcIdentifiers.remove(0);

      // If there was only one entry (i.e. no sample changing descendents of
      // the root), then no mapping is required.
      if(kcIdentifiers.isEmpty())
      {
         throw new IllegalArgumentException(
            "No mapping is required between the experiment ("
            + kiExperimentIdentifier + ") and its root's samples.");
      }

      // Acquire the mapping for the remaining chain.
      final Map kMap = getSampleMap(kcIdentifiers);

      return kMap;
   }

   /**
    * This method acquires all of the identifiers in the family hierarchy for
    * the given experiment.
    *
    * @param kiSourceExperiment is a sample identifiers from which a sample
    * mapping must take place.
    * @return the list of hierarchical experiment family identifiers for the
    * given experiment.  The element at index zero is the topmost ancestor.
    */
   private ArrayList getSampleFamilyIdentifiers(
      final int kiSourceExperiment)
   {
      // Get list of identifiers for the ancestor experiment.
      final Integer kExperimentId = new Integer(kiSourceExperiment);
      // Returns the stored list itself, so callers that remove entries copy it first.
      final ArrayList cFamilyIdentifiers =
         m_kSampleFamilyIdentifiers.get(kExperimentId);
      if(cFamilyIdentifiers == null)
      {
         throw new IllegalArgumentException(
            "No information available for the identifier "
            + kiSourceExperiment);
      }
      return cFamilyIdentifiers;
   }

   /**
    * This method acquires the identifier for the most recent experiment in the
    * given experiment's hierarchy that changed the samples (which may be the
    * given experiment itself).
    *
    * @param kiSourceExperiment is a sample identifiers from which a sample
    * mapping must take place.
    * @return an unique identifier for a experiment in which the samples
    * changed immediately from its parent.
    */
   private int getSampleFamilyIdentifier(
      final int kiSourceExperiment)
   {
      // Get list of identifiers for the ancestor experiment.
      final Integer kExperimentId = new Integer(kiSourceExperiment);
      final ArrayList cFamilyIdentifiers =
         m_kSampleFamilyIdentifiers.get(kExperimentId);
      if(cFamilyIdentifiers == null)
      {
         throw new IllegalArgumentException(
            "No information available for the identifier "
            + kiSourceExperiment);
      }

      // Determine the identifier for the last experiment that changed the
      // samples.
      final int kiIdentifier = getIntegerValue(cFamilyIdentifiers,
         cFamilyIdentifiers.size() - 1);
      return kiIdentifier;
   }

   /**
    * This method acquires a mapping across the given chain of sample changing
    * experiments.  The key refers to the sample index in the source experiment
    * and the value refers to the index in the final experiment.
    *
    * @param kcIdentifiers is the chain of sample changing experiments.
    * @return a mapping from the source identifier to the final identifier.
    */
   private Map getSampleMap(
      final List kcIdentifiers)
   {
      // Get the sample map that accommodates the chain of experiments that
      // changes the samples.  Try the cache first.
      Map kSampleMap = (Map)m_kSampleMapCache.get(kcIdentifiers);
      // A null from the cache counts as a miss. The computed map is then shared with every later
      // caller asking for the same chain, so callers must not modify it.
      if(kSampleMap == null)
      {
         kSampleMap = calculateSampleMap(kcIdentifiers);
         m_kSampleMapCache.put(kcIdentifiers, kSampleMap);
      }
      return kSampleMap;
   }

   /**
    * This method gets the indices from the given list of indices that are
    * mapped by the given experiments.
    *
    * @param kcIndices is a list of indices that are to be mapped between the
    * two require experiments.
    * @param kiExperimentIdentifier1 is an experiment with which a sample
    * mapping is required.
    * @param kiExperimentIdentifier2 is a second experiment with which a sample
    * mapping is required.
    * @return the equivalent indices from the given experiment's index ranges
    * that match the set of given indices.
    */
   private List getWorkflowMappedIndices(
      final List kcIndices,
      final int kiExperimentIdentifier1,
      final int kiExperimentIdentifier2)
   {
      // Determine which experiment identifier is the ancestor and which it
      // the descendent so that we can get the ancestor-to-descendent map.
      int kiSource;
      int kiTarget;
      boolean bReverse;
      // The lower identifier is taken as the ancestor. getAncestorToDescendentSampleMapping throws
      // if that experiment's latest sample-changing experiment is not in the other one's chain.
      if(kiExperimentIdentifier1 < kiExperimentIdentifier2)
      {
         kiSource = kiExperimentIdentifier1;
         kiTarget = kiExperimentIdentifier2;
         bReverse = false;
      }
      else
      {
         kiSource = kiExperimentIdentifier2;
         kiTarget = kiExperimentIdentifier1;
         bReverse = true;
      }

      // Remap the two experiment identifiers.
      final Map kMap
         = getAncestorToDescendentSampleMapping(kiSource, kiTarget);

      List ckIndices;

      // Case 1: the second experiment (i.e. the descendent one) occurred
      // before the first experiment if their identifiers were swapped, so
      // reverse indices map.
      if(bReverse == true)
      {
         // Reverse mapping.
         final Map kReverseMap = new TreeMap();
         // Going from descendent back to ancestor is one-to-many, since a merge maps several
         // ancestor indices to one. For example, {0->0, 1->0, 2->1} reverses to {0->[0, 1],
         // 1->[2]}, so descendent index 0 yields [0, 1].
         GeneralUtilities.reverseMap(kMap, kReverseMap);

         // Compute aggregated mapping.
         ckIndices = getMultimappedIndices(kcIndices, kReverseMap);
      }

      // Case 2: sample mapping traverses from the first experiment to the
      // second experiment (i.e. ancestor to descendent), so no reverse
      // mapping is required.
      else
      {
         ckIndices = getMappedIndices(kcIndices, kMap);
      }

      return ckIndices;
   }

   /**
    * This method determines if the two given experiments do not belong to the
    * same workflow.
    *
    * @param kiExperimentIdentifier1 is the first experiment.
    * @param kiExperimentIdentifier2 is the second experiment.
    * @return true if the experiments are not in the same workflow; otherwise
    * false.
    * @exception IllegalArgumentException is thrown if the given experiments
    * are not in the same experiment family.
    */
    private boolean isNonWorkflowRelated(
       final int kiExperimentIdentifier1,
       final int kiExperimentIdentifier2)
    {
       final List kcIdentifiers1
          = copy(getSampleFamilyIdentifiers(kiExperimentIdentifier1));
       final List kcIdentifiers2
          = copy(getSampleFamilyIdentifiers(kiExperimentIdentifier2));

       // Acquire the root identifier from each experiment.
       final Integer kRootId1 = (Integer)kcIdentifiers1.get(0);
       final Integer kRootId2 = (Integer)kcIdentifiers2.get(0);

       // If the roots are not the same, then the two experiments do not share
       // a common ancestor and cannot be mapped.
       if(kRootId1.equals(kRootId2) == false)
       {
          // Throwing here rather than returning true means getMappedIndices rejects experiments
          // from unrelated families before any other check.
          throw new IllegalArgumentException("The given experiments ("
             + kiExperimentIdentifier1 + ", " + kiExperimentIdentifier2 + ")"
             + " are not in the same experiment family.");
       }

       // Check if the two experiments belong to the same workflow.
       final ExperimentManager kExpManager
          = CentralController.getExperimentManager();
       return !kExpManager.isInSameWorkflow(kiExperimentIdentifier1,
          kiExperimentIdentifier2);
    }

   /**
    * This method determines if the given experiment starts a new sample
    * family branch (i.e. it merges or removes samples, or it has an invalid
    * experiment type).
    *
    * @param kiExperimentIdentifier is the unique identifier for an experiment.
    * @return true if the experiment changes the samples; otherwise, false.
    */
   private boolean isSampleChangingExperiment(
      final int kiExperimentIdentifier)
   {
      final ExperimentType kType =
         ExperimentManager.getExperimentType(kiExperimentIdentifier);

      // The invalid type also starts a new branch, but calculateSampleMap throws for it if it
      // appears after the first entry of a chain.
      final boolean kbSampleChanging
         = ExperimentType.e_kInvalidExperimentType.equals(kType)
         || ExperimentType.e_kSampleMerging.equals(kType)
         || ExperimentType.e_kSampleRemoval.equals(kType);
      return kbSampleChanging;
   }

   /**
    * This method determines if the samples of the given experiment have been
    * changed since its root experiment.
    *
    * @param kiExperimentIdentifier is a sample identifiers from which a sample
    * mapping must take place.
    * @return true if the samples have been modified since the root; otherwise,
    * false.
    */
   public boolean isSampleMappingRequired(
      final int kiExperimentIdentifier)
   {
      final ArrayList kcSampleFamily
         = getSampleFamilyIdentifiers(kiExperimentIdentifier);
      // The root is the first entry, so more than one entry means at least one later sample
      // change. For example, [1] gives false and [1, 5] gives true.
      final boolean kbMapped = kcSampleFamily.size() > 1;
      return kbMapped;
   }

   /**
    * This method determines if two given experiments are related by a workflow
    * related chain.  Two experiments are directly related if they contain
    * samples that have been modified by a workflow chain (e.g. one experiment
    * is an ancestor of another).
    *
    * @param kiExperimentIdentifier1 is the first experiment.
    * @param kiExperimentIdentifier2 is the second experiment.
    * @return if sample mapping in workflows is required, then true is returned;
    * otherwise, false.
    */
    public boolean isSampleMappingRequired(
       final int kiExperimentIdentifier1,
       final int kiExperimentIdentifier2)
    {
       final List kcIdentifiers1
          = getSampleFamilyIdentifiers(kiExperimentIdentifier1);
       final List kcIdentifiers2
          = getSampleFamilyIdentifiers(kiExperimentIdentifier2);

       // Acquire the root and leaf identifier from each experiment.
       final Integer kRootId1 = (Integer)kcIdentifiers1.get(0);
       final Integer kRootId2 = (Integer)kcIdentifiers2.get(0);
       final Integer kLeafId1 = (Integer)kcIdentifiers1.get(
          kcIdentifiers1.size() - 1);
       final Integer kLeafId2 = (Integer)kcIdentifiers2.get(
          kcIdentifiers2.size() - 1);

       // If the roots of the experiments are the same and the leaves are
       // different, then these experiments share samples that have been
       // modified differently.
       final boolean kbSampleMappingRequired
          = kRootId1.equals(kRootId2) && !kLeafId1.equals(kLeafId2);
       return kbSampleMappingRequired;
    }

    /**
    * This method merges two maps so that the keys of the first map are the
    * keys of the resulting map, then the values of the first map are used as
    * keys to merge to values of the second map.
    *
    * @param kMap1 supplies the keys for the resulting map and their values are
    * keys of the second map.
    * @param kMap2 supplies the values of the resulting map, and its keys are
    * referenced by kMap1's values.
    * @return a map in which the keys are provided from kMap1 and their values
    * are given by kMap2.
    */
   private Map mergeMaps(
      final Map kMap1,
      final Map kMap2)
   {
      final TreeMap kNewMap = new TreeMap();
      for(final Iterator ikEntry= kMap1.entrySet().iterator();
         ikEntry.hasNext();
         /* */)
      {
         final Map.Entry kEntry = (Map.Entry)ikEntry.next();
         final Object kKey = kEntry.getKey();
         final Object kValue1 = kEntry.getValue();
         // This is composition: each key of kMap1 gets kMap2's value for its kMap1 value. For
         // example, {0->1, 1->1, 2->2} with {1->0, 2->1} gives {0->0, 1->0, 2->1}. A value missing
         // from kMap2 becomes null.
         final Object kValue2 = kMap2.get(kValue1);
         kNewMap.put(kKey, kValue2);
      }

      return kNewMap;
   }

   /**
    * This comparator sorts lists of experiment identifiers into lexicographic
    * order, comparing element by element and then by length.
    */
   private static class SampleMapComparator
      implements Comparator
   {
      public int compare(
         final Object kLhsObject,
         final Object kRhsObject)
      {
         final List kcLhs = (List)kLhsObject;
         final List kcRhs = (List)kRhsObject;

         // Compare lower index identifiers first.
         final int kiLhsSize = kcLhs.size();
         final int kiRhsSize = kcRhs.size();
         final int kiUpperRange = Math.min(kiLhsSize, kiRhsSize);
         for(int i = 0; i < kiUpperRange; ++i)
         {
            final int kiLhsId = ((Integer)kcLhs.get(i)).intValue();
            final int kiRhsId = ((Integer)kcRhs.get(i)).intValue();
            if(kiLhsId != kiRhsId)
            {
               // Lists compare element by element, then the shorter sorts first, so a prefix comes
               // before its extensions: [1, 5] < [1, 5, 8] < [1, 6].
               return kiLhsId - kiRhsId;
            }
         }

         // Compare lower length of the lists.
         return kiLhsSize - kiRhsSize;
      }

      public boolean equals(
         final Object kObject)
      {
         return this == kObject;
      }
   }
}
