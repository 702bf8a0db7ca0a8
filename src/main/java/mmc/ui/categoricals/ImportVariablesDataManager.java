/*
 * Gives the import-variables UI the dataset, variable and variable-type data it shows, and writes
 * new or extended variable types back through CDLObservationUtilities. Variable type names map to
 * repository type identifiers through a static map, shared by every instance. The constructor
 * fills that map, and addVariableType rebuilds it after each insert. Dataset names map to
 * experiment family identifiers in an instance map, which only getDatasetsAscendingOrder fills. So
 * that method must run before any lookup that takes a dataset name. An unknown type name resolves
 * to 0, and the type lookups treat 0 as having no classes and no description.
 */
package mmc.ui.categoricals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.tree.TreeModel;

import mmc.categoricals.VariableDeletionManager;
import mmc.cdl.Index;
import mmc.cdl.NominalPhenomenonType;
import mmc.cdl.helper.Primitives;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.Navigator;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.QueryIdentifiers;
import mmc.util.TextUtilities;

public class ImportVariablesDataManager {
  private final Navigator m_kNavigator = CentralController.getNavigator();
  private final TreeModel m_kTreeModel = m_kNavigator.getTreeModel();
  /**
   * Sentinel that getVariableTypeIdentifier returns for a name missing from
   * m_kVariableTypeClasses; the class and description lookups compare against it before querying
   * the repository.
   */
  private static final int m_knUnknownVariableType = 0;
  /**
   * <code>HashMap</code> pairs:
   * <code>String</code> datasetName,
   * <code>Integer</code> ExperimentFamilyIdentifier
   */
  private final HashMap m_kDatasetFamilyIDs = new HashMap();
  /**
   * <code>HashMap</code> pairs:
   * <code>String</code> categoricalDataTypeName to
   * <code>Integer</code> categoricalDataTypeID
   */
  private static final HashMap m_kVariableTypeClasses = new HashMap();

  public ImportVariablesDataManager() {
    synchronizeVariableTypes();
  }
  public void addCategoryCollection(int experimentFamilyIdentifier,
                                            String setName,
                                            String variableCollectionName,
                                            String variableTypeName, List variableClasses)
{
  CDLObservationUtilities.retrieveCDLCategoryObservationType(
          getVariableTypeIdentifier(variableTypeName));

  throw new IllegalArgumentException("The file used to import variables is a two column file that is missing a delimiter in one of the rows. ");

}
  /**
   * Inserts the new type, then passes its phenomenon type identifier to VariableDeletionManager so
   * that listeners such as ColourManager.variableTypeModified can add colours for it. The static
   * name map is rebuilt last, so the new name resolves to its identifier from then on.
   */
  public void addVariableType(String variableTypeName, String variableTypeDescription) {
    final CDLCategoryObservationType variableType = new CDLCategoryObservationType();
    variableType.setName(variableTypeName);
    variableType.setDescription(variableTypeDescription);
    CDLObservationUtilities.insertCDLCategoryObservationType(variableType);
    final int phenomenonType =
        variableType.getPhenomenonType().getPhenomenonTypeIdentifier().getValue();
    VariableDeletionManager.fireVariableTypeModified(phenomenonType);
    synchronizeVariableTypes();


  }

  /**
   * Unboxes the cached identifier for the dataset. A name that getDatasetsAscendingOrder has not
   * yet cached gives null, and the unboxing throws NullPointerException.
   */
  public int getExperimentFamilyIdentifier(String datasetName) {
    return ( (Integer) m_kDatasetFamilyIDs.get(datasetName)).intValue();
  }
  /**
   * <code>List</code> ordered alphabetically list of <code>String</code>s
   */

  public List getDatasetsAscendingOrder() {
    // The case-insensitive order both sorts the names and merges names that differ only in case.
    // For example, "Liver" and "liver" produce one list entry, though both names are put into
    // m_kDatasetFamilyIDs.
    final SortedSet retValSorted = new TreeSet(String.CASE_INSENSITIVE_ORDER);
    final Index expFamInd =
        CentralController.getDataRepository().createExperimentFamilyIndex();
    // Index entries are read by position, from 0 up to the entry count minus one. Each name is
    // cached with its identifier as a side effect, which is what the dataset-name lookups below
    // depend on.
    final int length = expFamInd.getNumberOfEntries().getValue();
    for (int i = 0; i != length; i++) {
      final Index.Entry expFam = expFamInd.getEntry(new mmc.cdl.Integer(i));
      m_kDatasetFamilyIDs.put(expFam.getName().getString(), Primitives.toJava(expFam.
          getIdentifier()));
      retValSorted.add(expFam.getName().getString());
    }
    return Arrays.asList(retValSorted.toArray());
  }

  /**
   * Returns 0 when the name resolves to 0 or below, which covers unknown names; otherwise it
   * returns the category count of the stored type.
   */
  public int getNumberOfClasses(String variableTypeName) {
    int results = 0;
    final int variableTypeIdentifier = getVariableTypeIdentifier(
        variableTypeName);
    if (variableTypeIdentifier < 1) {
      return results;
    }
    results =
        CDLObservationUtilities.retrieveCDLCategoryObservationType(variableTypeIdentifier).
        getNumberOfCategories();
    return results;
  }

  /**
   * Resolves the dataset to its experiment, then to that experiment's single table for the primary
   * query, and returns the table's row count. The dataset name must already be cached by
   * getDatasetsAscendingOrder.
   */
  public int getNumberOfSamples(String datasetName) {
    final Integer expFamId = (Integer) m_kDatasetFamilyIDs.get(datasetName);
    final int singleExperimentTableIdentifier = RepositoryUtilities.
        getSingleExperimentTableIdentifier(
        ExperimentManager.getExperiment( (Integer) m_kDatasetFamilyIDs.get(
        datasetName)).getIdentifier().getValue(),
        QueryIdentifiers.e_kPrimary.getValue());
    return CentralController.getDataRepository().createTableMetaData(new mmc.cdl.Integer(singleExperimentTableIdentifier)).getNumberOfRows().getValue();
  }

  /**
   * <code>List</code> unordered list of <code>String</code>s
   */
  public List getSampleNamesForDataset(String datasetName) {
    // Follows the same path from dataset to experiment to primary table as getNumberOfSamples, but
    // returns the table's row names.
    final Integer expFamId = (Integer) m_kDatasetFamilyIDs.get(datasetName);
    final int singleExperimentTableIdentifier = RepositoryUtilities.getSingleExperimentTableIdentifier(
          ExperimentManager.getExperiment( (Integer) m_kDatasetFamilyIDs.get(
              datasetName)).getIdentifier().getValue(),
          QueryIdentifiers.e_kPrimary.getValue());
    return Arrays.asList(RepositoryUtilities.getRowNamesForTable(
        singleExperimentTableIdentifier));

  }

  public int getNumberOfVariableNames(String datasetName) {
    return getVariableNames(datasetName).size();
  }

  public int getNumberOfVariableTypes() {
    return getVariableTypesAscendingOrder().size();
  }

  /**
   * <code>List</code> ordered list of <code>String</code>s
   */
  public List getSourceFileLines(File file) throws FileNotFoundException,
      IOException {
    // Collects the file's lines in file order, one list entry for each line read while the reader
    // reports ready.
    final ArrayList vars = new ArrayList();
    final BufferedReader br = new BufferedReader(new FileReader(file.
        getAbsolutePath()));
    while (br.ready()) {
      vars.add(br.readLine());
    }
    br.close();
    return vars;
  }

  /**
   * <code>List</code> list of <code>String</code>s
   */
  public List getVariableNames(String datasetName) {
    // Returns the keys of the dataset's category observation collection index, in that map's
    // iteration order. The dataset must already be cached.
    return Arrays.asList(CDLObservationUtilities.getCategoryObservationCollectionIndex(this.
        getExperimentFamilyIdentifier(datasetName)).keySet().toArray());
  }

  /**
   * <code>List</code> list of <code>String</code>s
   */
  public List getVariableTypeClasses(String variableTypeName) {
    final int variableTypeIdentifier = getVariableTypeIdentifier(
        variableTypeName);
    final List typeClasses = new ArrayList();
    // An unknown name returns an empty list rather than querying the repository. Otherwise the
    // names of the type's phenomenon mappings are returned in mapping order.
    if (variableTypeIdentifier != ImportVariablesDataManager.
        m_knUnknownVariableType) {
      final List mappings =
          CDLObservationUtilities.retrieveCDLCategoryObservationType(variableTypeIdentifier).
          getPhenomenaMappings();
      for (Iterator iter = mappings.iterator(); iter.hasNext(); ) {
        final NominalPhenomenonType.Entry entry = (NominalPhenomenonType.Entry)
            iter.next();
        typeClasses.add(entry.getPhenomenaName().getString());
      }
    }
    return typeClasses;
  }

  public String getVariableTypeDescription(String variableTypeName) {
    final int variableTypeIdentifier = getVariableTypeIdentifier(
        variableTypeName);
    // The default tooltip text is kept both when the type name is unknown and when the stored
    // description is empty.
    String retval = UserVisibleStrings.
        g_ks_ImportVariables_DefaultVariableTypeToolTip;
    if (variableTypeIdentifier != ImportVariablesDataManager.
        m_knUnknownVariableType) {
      final CDLCategoryObservationType col =
          CDLObservationUtilities.retrieveCDLCategoryObservationType(variableTypeIdentifier);
      if (!TextUtilities.isEmpty(col.getDescription())) {
        retval = col.getDescription();
      }
    }
    return retval;
  }

  /**
   * Looks the name up in the shared static map; a missing name yields m_knUnknownVariableType (0).
   */
  public int getVariableTypeIdentifier(String variableTypeName) {
    int categoricalDataTypeID = m_knUnknownVariableType;
    if (m_kVariableTypeClasses.get(variableTypeName) != null) {
      categoricalDataTypeID = ( (Integer) m_kVariableTypeClasses.get(
          variableTypeName)).intValue();
    }
    return categoricalDataTypeID;
  }

  /**
   * <code>List</code>  list of <code>String</code>s
   */
  public List getVariableTypesAscendingOrder() {
    // Returns the key set of the HashMap in its iteration order; the key set is not sorted here.
    return Arrays.asList(m_kVariableTypeClasses.keySet().toArray());
  }

  private void synchronizeVariableTypes() {
    final Map index = CDLObservationUtilities.getCategoryObservationTypeIndex();
    // The map is cleared first, so names no longer in the index are dropped.
    m_kVariableTypeClasses.clear();
    m_kVariableTypeClasses.putAll(index);

  }
  /**
   * Adds only those given classes that the stored type does not already contain, then writes the
   * type back with a single update call. The name must resolve to a stored type for the retrieve
   * call to find it.
   */
  public void updateVariableType(String phenomenonTypeName,
                                 ArrayList phenomenonClasses) {
    final CDLCategoryObservationType obCol =
        CDLObservationUtilities.retrieveCDLCategoryObservationType(getVariableTypeIdentifier(phenomenonTypeName));
    for (int i = 0; i < phenomenonClasses.size(); i++) {
      if (!(obCol.containsCategory( (String) phenomenonClasses.get(i)))) {
        obCol.addCategory( (String) phenomenonClasses.get(i));
      }
    }
    CDLObservationUtilities.updateCDLCategoryObservationType(obCol);
  }
}
