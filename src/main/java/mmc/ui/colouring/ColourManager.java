/*
 * Keeps the colours for gene lists and for the classes of categorical variables in a ColourMap,
 * which is saved to disk with Java object serialization. The file name is read from a user
 * preference. It listens for gene list and variable changes, updates the colour map and any open
 * dialog, and saves the map after each change that alters colours. Colourable visualizations
 * register in a static list shared by all instances, and the fire methods notify them. A gene item
 * takes the colour of the first list, in the caller-supplied order, whose item set contains it.
 * Variable class lookups cache the last merged collection retrieved, keyed by variable and
 * experiment family.
 */
package mmc.ui.colouring;

import java.awt.Color;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.categoricals.VariableChangable;
import mmc.categoricals.VariableDeletionManager;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.lists.ListIdentifier;
import mmc.lists.event.ListTypeManagementEvent;
import mmc.lists.event.ListTypeManagementListener;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListUtilities;
import mmc.ui.CentralController;
import mmc.ui.Icons;

public class ColourManager
    implements ListTypeManagementListener, VariableChangable {
  // variables for linking gene lists to the visualizations
  private final HashMap m_kGeneListMap = new HashMap(); //<GeneListID,<HashSet<GeneItemID>>>
  /**
   * Maps each gene list identifier to its set of item identifiers. addGeneList fills it and
   * getGeneListColour reads it.
   */
  private final HashMap m_kExperimentFamilyMap = new HashMap();
  private ColourMap m_colourMap;
  private ColourManagerDialog m_colourManagerDialog;
  /**
   * setGeneListOrder replaces this reference with the caller's list rather than copying it. As a
   * result, removeGeneList and removeAllGeneLists also change that caller's list.
   */
  private ArrayList
  m_cGeneListToColourIdentifierList = new ArrayList(); //ordered list of GeneListIdentifiers
  private boolean m_bColouringByGeneListEnabled = false;
  private JInternalFrame m_dialogFrame = null;
  /**
   * The list is static, so a visualization registered through any instance is notified by every
   * instance. Duplicate registrations are kept and notified once for each entry.
   */
  private static final List m_kcListeners = new ArrayList(); // List<Colourable>
  private static final String m_ksFileNameKey =
      "mmc.genelinker.colourmap.location";
  public static final int m_knDoNotColourByVariable = -1;
  private static final String m_ksDefaultColourMapFileName = "ColourMap.dat";
  /**
   * Cache of the last merged collection, valid for the two identifiers below. The -1 starting
   * values force a retrieval on the first real lookup.
   */
  private CDLCategoryObservationCollection m_lastAccessedVariable = null;
  private int m_nLastAccessedVariableIdentifier = -1;
  private int m_nLastAccessedExperimentIdentifier = -1;

  /**
   * loadColourMap runs after listener registration and stores the file-name preference if it is
   * missing, which saveColourMap later reads.
   */
  public ColourManager() {
    GeneListUtilities.getGeneListManager().addListTypeManagementListener(this);
    VariableDeletionManager.addVariableChangeListener(this);
    loadColourMap();
  }

  public static void addColourableVisualizationListener(Colourable kResponder) {
    m_kcListeners.add(kResponder);
  }

  public void addGeneList(GeneListIdentifier geneListIdentifier) {
    //map the hashset of geneListItemIdentifiers to geneListIdentifier
    //get the arraylist of geneListItemIdentifiers
    final GeneList tempList = (GeneList)
        GeneListUtilities.getGeneListManager().getList(geneListIdentifier);
    // The item identifiers are copied into a set so that getGeneListColour can test membership
    // with contains.
    final HashSet tempHash = new HashSet(tempList.getItemIdentifiers().size());
    for (Iterator hi = tempList.getItemIdentifiers().iterator(); hi.hasNext(); ) {
      tempHash.add( ( (GeneItemIdentifier) hi.next()));
    }
    m_kGeneListMap.put(geneListIdentifier, tempHash);
  }

  public void closeDialog() {
    m_dialogFrame.setVisible(false);
  }

  private void createColourMap() {
    CentralController.logMessage("Creating a new colour map.");
    m_colourMap = new ColourMap();
    m_colourMap.rebuildMap();
  }

  private GeneListDisplayData createGeneListDisplayData(
      GeneListIdentifier pId) {
    final GeneList geneList = (GeneList) GeneListUtilities.getGeneListManager().
        getList(pId);
    final String name = geneList.getDisplayName();
    final Color colour = m_colourMap.getGeneListColour(pId);
    // Each display entry starts as not visible, with its colour taken from the current colour map
    // and a count of the list's item identifiers.
    final Boolean visible = new Boolean(false);
    final int gids = geneList.getItemIdentifiers().size();
    final GeneListDisplayData gldd = new GeneListDisplayData(name, colour,
        visible, pId, gids);
    return gldd;
  }

  /**
   * The dialog is built and sorted once and then reused. The frame is created later on the Swing
   * event thread. When a frame already exists, it is reopened, shown, de-iconified, selected and
   * raised instead.
   */
  public void displayColourManager() {
    if (m_colourManagerDialog == null) {
      m_colourManagerDialog = new ColourManagerDialog();
      m_colourManagerDialog.doInitialSort();
    }
    if (m_dialogFrame == null) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          m_dialogFrame = CentralController.addWindow(Icons.m_kColourManagerIcon,
              "Color Manager",
              m_colourManagerDialog);
          m_dialogFrame.setDefaultCloseOperation(JInternalFrame.
                                                 HIDE_ON_CLOSE);
        }
      });

    }
    else {
      try {
        m_dialogFrame.setClosed(false);
        m_dialogFrame.setVisible(true);
        m_dialogFrame.show();
        m_dialogFrame.setIcon(false);
        m_dialogFrame.setSelected(true);
        m_dialogFrame.toFront();
      }
      catch (PropertyVetoException e) {}
    }
  }

  public void fireGeneListColourSchemeModified() {
    //dispatch events to the colourable.
    final Iterator kCIter = m_kcListeners.iterator();
    while (kCIter.hasNext()) {
      ( (Colourable) kCIter.next()).geneListColourSchemeUpdated();
    }
  }

  public void fireVariableClassColourSchemeModified(int variableIdentifier) {
    final Iterator kCIter = m_kcListeners.iterator();
    while (kCIter.hasNext()) {
      ( (Colourable) kCIter.next()).variableColourSchemeUpdated(variableIdentifier);
    }
  }

  /**
   * Walks the lists in their set order and returns the first matching list's colour. For example,
   * with the order [A, B] and an item in both, A's colour is returned. If no list contains the
   * item, or no order is set, it returns null.
   */
  public Color getGeneListColour(GeneItemIdentifier pId) {
    // iterate over the list in the ordering of the ordered lists, return the first
    // list that is found to contain the Identifier.
    final Iterator kIterator = m_cGeneListToColourIdentifierList.iterator();
    while (kIterator.hasNext()) {
      final Object kObject = kIterator.next();
      final GeneListIdentifier classIdentifier = (GeneListIdentifier) kObject;
      final HashSet kHashSet = (HashSet) m_kGeneListMap.get(classIdentifier);
      if (kHashSet != null) {
        if (kHashSet.contains(pId)) {
          return m_colourMap.getGeneListColour(classIdentifier);
        }
      }
    }
    return null;
  }

  public ArrayList getGeneListDisplayData() {
    // read in all the gene lists and create a GeneListDisplayData for
    // each item.
    GeneListUtilities.getGeneListManager();
    final GeneList[] geneLists = GeneListUtilities.getAllGeneLists();
    final ArrayList gldds = new ArrayList();
    GeneListDisplayData gldd;
    for (int i = 0; i != geneLists.length; i++) {
      gldd = createGeneListDisplayData( (GeneListIdentifier) geneLists[i].
                                       getIdentifier());
      gldds.add(gldd);
    }
    return gldds;
  }

  /**
   * Retrieves the merged collection only when the variable or family differs from the last call.
   * Repeated calls for the same pair reuse it.
   */
  public Color getVariableClassColour(int variableIdentifier,
                                      int experimentFamilyIdentifier,
                                      int geneItemIdentifier) {
    // get the color for this geneItemIdentifier
    if ( (m_nLastAccessedVariableIdentifier != variableIdentifier) ||
        (m_nLastAccessedExperimentIdentifier != experimentFamilyIdentifier)) {
      m_lastAccessedVariable =
          CDLObservationUtilities.
          retrieveMergedCategoryObservationCollectionForExperiment(
          variableIdentifier, experimentFamilyIdentifier);
      m_nLastAccessedVariableIdentifier = variableIdentifier;
      m_nLastAccessedExperimentIdentifier = experimentFamilyIdentifier;
    }
    // The gene item must have a class in the variable's map; a missing entry yields null, and the
    // unboxing throws NullPointerException.
    int pDataClass = (Integer) (m_lastAccessedVariable.getMap().get(new Integer(
        geneItemIdentifier)));
    int pDataTypeId = m_lastAccessedVariable.getPhenomenonTypeIdentifier();
    Color colour = m_colourMap.getVariableClassColour(pDataTypeId,
        pDataClass);
    return colour;
  }

  /**
   * The -1 value (m_knDoNotColourByVariable) returns a new empty map without touching the cache.
   * Other identifiers go through the same cache as getVariableClassColour.
   */
  public Map getVariableClassMap(int variableIdentifier,
                                 int experimentFamilyIdentifier) {
    if (variableIdentifier == -1) {
      return new HashMap();
    }
    if ( (m_nLastAccessedVariableIdentifier != variableIdentifier) ||
        (m_nLastAccessedExperimentIdentifier != experimentFamilyIdentifier)) {
      m_lastAccessedVariable =
          CDLObservationUtilities.
          retrieveMergedCategoryObservationCollectionForExperiment(
          variableIdentifier, experimentFamilyIdentifier);
      m_nLastAccessedVariableIdentifier = variableIdentifier;
      m_nLastAccessedExperimentIdentifier = experimentFamilyIdentifier;
    }
    return m_lastAccessedVariable.getMap();
  }

  public Color getVariableTypeClassColour(int variableTypeIdentifier,
                                          int variableClassIdentifier) {
    return m_colourMap.getVariableClassColour(variableTypeIdentifier,
                                              variableClassIdentifier);
  }

  public boolean isColouringByGeneListEnabled() {
    return m_bColouringByGeneListEnabled;
  }

  /**
   * Expects a gene list identifier. The new list gets a colour in the map and, if the dialog
   * exists, a row; the map is then saved.
   */
  public void listAdded(ListTypeManagementEvent kEvent, ListIdentifier kId) {
    // the listIdentifier is of type GeneListIdentifier.
    GeneListIdentifier id = (GeneListIdentifier) kId;
    // add the identifier and colour to the map
    m_colourMap.addGeneListToMap(id);
    if (m_colourManagerDialog != null) {
      m_colourManagerDialog.addGeneList(createGeneListDisplayData(id));
    }
    saveColourMap();
  }

  public void listChanged(ListTypeManagementEvent kEvent, ListIdentifier kId) {
    // dispatch the modification
    if (m_colourManagerDialog == null || !(kId instanceof GeneListIdentifier)) {
      return;
    }
    final GeneListIdentifier pId = (GeneListIdentifier) kId;
    m_colourManagerDialog.modifyGeneList(createGeneListDisplayData(pId));
  }

  public void listRemoved(ListTypeManagementEvent kEvent, ListIdentifier kId) {
    // remove the colour for this list from the map
    final GeneListIdentifier id = (GeneListIdentifier) kId;
    m_colourMap.removeGeneListFromMap(id);
    if (m_colourManagerDialog != null) {
      m_colourManagerDialog.removeGeneList(id);
    }
    saveColourMap();
  }

  private void loadColourMap() {
    boolean bLoaded = true;
    CentralController.logMessage("Loading a colour map.");
    // A missing preference is set to the default name. A relative name is resolved against the
    // working directory.
    String filename = CentralController.getUserPreferences().get(
        ColourManager.m_ksFileNameKey);
    if (filename == null) {
      CentralController.getUserPreferences().set(ColourManager.m_ksFileNameKey,
                                                 ColourManager.
                                                 m_ksDefaultColourMapFileName);
      filename = ColourManager.m_ksDefaultColourMapFileName;
    }
    if (! (new File(filename)).exists()) {
      bLoaded = false;
    }
    else {
      ObjectInputStream kInput = null;
      try {
        CentralController.logMessage("Reading colour map from file.");
        kInput = new ObjectInputStream(new BufferedInputStream(new
            FileInputStream(filename)));
        // Replaces the whole colour map with the deserialized one. Any failure while opening,
        // reading or closing leaves bLoaded false, and a fresh map is built.
        m_colourMap = (ColourMap) kInput.readObject();
      }
      catch (FileNotFoundException kFNFException) {
        CentralController.logMessage("Colour map file not found.");
        CentralController.logMessage(kFNFException.getMessage());
        bLoaded = false;
      }
      catch (IOException kException) {
        CentralController.logMessage("IO Exception while loading colour map");
        CentralController.logMessage(kException.getMessage());
        bLoaded = false;
      }
      catch (ClassNotFoundException ex) {
        CentralController.logMessage(ex.getMessage());
        bLoaded = false;
      }
      finally {
        try {
          if (kInput != null) {
            kInput.close();
          }
        }
        catch (IOException e) {
          CentralController.logMessage("IO Exception while closing colour map.");
          CentralController.logMessage(e.getMessage());
          // A close failure also rebuilds the map, replacing a map that was already read.
          bLoaded = false;
        }
      }
    }
    // This guarantees that m_colourMap is set once the constructor returns, either read from the
    // file or built new.
    if (!bLoaded) {
      createColourMap();
    }
  }

  public void removeAllGeneLists() {
    m_kGeneListMap.clear();
    m_cGeneListToColourIdentifierList.clear();
  }

  public static void removeColourableVisualizationListener(Colourable kResponder) {
    final int nLoc = m_kcListeners.indexOf(kResponder);
    if (nLoc != -1) {
      m_kcListeners.remove(nLoc);
    }
  }

  public void removeVariableClass(int variableIdentifier,
                                  int variableClassIdentifier) {
  }

  public void removeGeneList(GeneListIdentifier geneListIdentifier) {
    // remove it from the internal colour members.
    m_kGeneListMap.remove(geneListIdentifier);
    m_cGeneListToColourIdentifierList.remove(geneListIdentifier);
  }

  /**
   * Writes the whole map on every call, overwriting the file. Errors are only logged, so callers
   * go on with the map as it is in memory.
   */
  private void saveColourMap() {
    final String filename = CentralController.getUserPreferences().get(
        ColourManager.m_ksFileNameKey);
    CentralController.logMessage("Saving colour map to file: " + filename);
    ObjectOutputStream output = null;
    try {
      output = new ObjectOutputStream(new BufferedOutputStream(new
                                      FileOutputStream(filename)));
      output.writeObject(m_colourMap);
    }
    catch (IOException e) {
      CentralController.logMessage("IO Exception while saving colour map");
      CentralController.logMessage(e.getMessage());
    }
    finally {
      try {
        if (output != null) {
          output.flush();
          output.close();
        }
      }
      catch (IOException kException) {
        CentralController.logMessage(kException.getMessage());
      }
    }
  }

  /**
   * Notifies visualizations even when the flag does not change.
   */
  public void setColouringByGeneListEnabled(boolean bEnable) {
    m_bColouringByGeneListEnabled = bEnable;
    fireGeneListColourSchemeModified();
  }

  public void setGeneListColour(GeneListIdentifier id, Color colour) {
    m_colourMap.setGeneListColour(id, colour);
    saveColourMap();
  }

  /**
   * Sets the order that getGeneListColour follows when several lists contain the same item.
   */
  public void setGeneListOrder(ArrayList kGeneLists) {
    m_cGeneListToColourIdentifierList = kGeneLists;
  }

  public void setVariableClassColour(int variableIdentifier,
                                     int variableClassIdentifier,
                                     Color colour) {
    m_colourMap.setVariableClassColour(variableIdentifier,
                                       variableClassIdentifier,
                                       colour);
    saveColourMap();
  }

  public void variableAdded(int experimentFamilyIdentifier, int variableIdentifier) {
    final CDLCategoryObservationCollection pData =
        CDLObservationUtilities.
        retrieveCDLCategoryObservationCollection(variableIdentifier);
        //all i really need to do here is add the phenomenon type if its not added.
        //the colourmap handles this the way that its existing.

    int variableTypeIdentifier = pData.getPhenomenonTypeIdentifier();
    m_colourMap.addVariableClassesToColourMap(variableTypeIdentifier);
    if (m_colourManagerDialog != null) {
      m_colourManagerDialog.addVariableTypeToList(variableTypeIdentifier);
    }
    saveColourMap();
  }

  public void variableModified(int experimentFamilyIdentifier, int variableIdentifier) {
  }

  public void variablesDeleted(int deletedVarType) {
  }

  /**
   * The identifier is passed to the colour map as a variable type identifier;
   * ImportVariablesDataManager.addVariableType supplies a phenomenon type identifier here through
   * VariableDeletionManager.
   */
  public void variableTypeModified(int experimentTypeIdentifier) {
    m_colourMap.addVariableClassesToColourMap(experimentTypeIdentifier);
    if (m_colourManagerDialog != null) {
      m_colourManagerDialog.refreshVariableDisplay(experimentTypeIdentifier);
    }
    saveColourMap();
  }
}
