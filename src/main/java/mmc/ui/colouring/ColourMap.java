/*
 * Keeps the colours of gene lists and of the classes of each variable type, filling both maps
 * lazily so that asking for a colour also assigns one. Gene lists share one running palette
 * counter, so the order of first requests decides their colours; classes instead take the palette
 * colour at their position within their type. Colours given through the setters are stored as they
 * are, and rebuildMap wipes them along with the palette colours. The two maps and the counter are
 * the instance state that serialization saves.
 */
package mmc.ui.colouring;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mmc.cdl.NominalPhenomenonType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListUtilities;

/**
 * The colours of the gene lists and of the classes of each variable type. ColourManager keeps one
 * and writes it, serialized, to the file named by the preference
 * "mmc.genelinker.colourmap.location" after every change, so the colours last between sessions.
 * New gene lists take the palette colours in turn; the classes of a variable type take them in
 * the order the type lists its classes. A colour the user sets replaces the palette colour.
 */
public class ColourMap implements Serializable {
  /**
   * A fixed version id lets a map saved earlier still be read after changes to the class that keep
   * its fields compatible.
   */
  private static final long serialVersionUID = 1L;

  /** The colours handed out, in order; after the last one the first comes again. */
  private static final Color[] m_kaPalette = {
      Color.red, Color.blue, Color.green, Color.orange, Color.magenta, Color.cyan,
      new Color(128, 0, 0), new Color(0, 128, 0), new Color(0, 0, 128),
      new Color(128, 0, 128), new Color(0, 128, 128), new Color(128, 128, 0)};

  private final HashMap m_kGeneListColours = new HashMap(); // <GeneListIdentifier, Color>
  /**
   * The inner maps are only created by getClassColours, so a type appears here once any of its
   * colours has been asked for, set or filled in.
   */
  private final HashMap m_kVariableTypeColours = new HashMap(); // <Integer type, HashMap<Integer class, Color>>

  /** Palette position of the colour the next new gene list gets. */
  private int m_nNextGeneListColour = 0;

  /**
   * Forgets every colour and gives fresh palette colours to the gene lists and variable types
   * that exist now.
   */
  public void rebuildMap() {
    // Colours the user set are lost here too, since the maps are emptied before the current lists
    // and types are added back.
    m_kGeneListColours.clear();
    m_kVariableTypeColours.clear();
    // Resetting the counter makes the first list after a rebuild red again, so a rebuild gives the
    // same colours as a fresh start in the same list order.
    m_nNextGeneListColour = 0;
    final GeneList[] geneLists = GeneListUtilities.getAllGeneLists();
    for (int i = 0; i != geneLists.length; i++) {
      addGeneListToMap( (GeneListIdentifier) geneLists[i].getIdentifier());
    }
    // Each value of the index is an Integer type identifier, which the loop casts and unboxes; the
    // keys are not used.
    final Iterator kTypes = CDLObservationUtilities.getCategoryObservationTypeIndex().values().iterator();
    while (kTypes.hasNext()) {
      addVariableClassesToColourMap( ( (Integer) kTypes.next()).intValue());
    }
  }

  /**
   * Gives a gene list the next palette colour; a list that has a colour keeps it.
   */
  public void addGeneListToMap(GeneListIdentifier id) {
    if (!m_kGeneListColours.containsKey(id)) {
      // The modulo keeps the index inside the palette, so any number of lists can be coloured,
      // with repeats after twelve.
      m_kGeneListColours.put(id, m_kaPalette[m_nNextGeneListColour % m_kaPalette.length]);
      m_nNextGeneListColour++;
    }
  }

  /**
   * A list that has no colour yet is given one first, so the result is never null.
   */
  public Color getGeneListColour(GeneListIdentifier id) {
    // Even a plain read assigns a colour and moves the counter, so the order in which views first
    // ask for lists decides which palette colour each gets.
    addGeneListToMap(id);
    return (Color) m_kGeneListColours.get(id);
  }

  public void setGeneListColour(GeneListIdentifier id, Color colour) {
    // The counter does not move, so a list whose colour is set before it is ever added never uses
    // up a palette colour.
    m_kGeneListColours.put(id, colour);
  }

  public void removeGeneListFromMap(GeneListIdentifier id) {
    // The counter is not moved back; if the same list is asked for again it takes whatever palette
    // colour is next, not its old one.
    m_kGeneListColours.remove(id);
  }

  /**
   * Gives each class of the variable type that has no colour yet the palette colour at the
   * class's position in the type; classes that have a colour keep it.
   * @param variableTypeIdentifier the phenomenon type identifier
   */
  public void addVariableClassesToColourMap(int variableTypeIdentifier) {
    final Map kClassColours = getClassColours(variableTypeIdentifier);
    final List kEntries = CDLObservationUtilities.retrieveCDLCategoryObservationType(
        variableTypeIdentifier).getPhenomenaMappings();
    // The colour comes from the class's position n, not from its identifier: classes with
    // identifiers 5 and 9, listed in that order, get red and blue.
    for (int n = 0; n != kEntries.size(); n++) {
      final Integer kClass = new Integer( ( (NominalPhenomenonType.Entry) kEntries.get(n)).
                                         getPhenomenaIdentifier().getValue());
      // Existing entries, including colours the user set, are left alone, so calling this again
      // only fills the gaps.
      if (!kClassColours.containsKey(kClass)) {
        kClassColours.put(kClass, m_kaPalette[n % m_kaPalette.length]);
      }
    }
  }

  /**
   * A class not yet in the map makes the map take in its type's classes first; null is returned
   * only for a class the type does not have.
   */
  public Color getVariableClassColour(int variableTypeIdentifier, int classIdentifier) {
    final Integer kClass = new Integer(classIdentifier);
    // getClassColours makes an empty map for a type not seen before, so this test also covers a
    // new type.
    if (!getClassColours(variableTypeIdentifier).containsKey(kClass)) {
      addVariableClassesToColourMap(variableTypeIdentifier);
    }
    // The map is fetched again after filling, when the class has its colour unless the type does
    // not list it.
    return (Color) getClassColours(variableTypeIdentifier).get(kClass);
  }

  public void setVariableClassColour(int variableTypeIdentifier, int classIdentifier, Color colour) {
    // No check is made that the type has this class, so any identifier can be given a colour here.
    getClassColours(variableTypeIdentifier).put(new Integer(classIdentifier), colour);
  }

  /** @return the class colours of a variable type, made empty when the type is new */
  private Map getClassColours(int variableTypeIdentifier) {
    final Integer kType = new Integer(variableTypeIdentifier);
    // The inner maps are only ever stored by this method, so the cast to HashMap always holds.
    HashMap kClassColours = (HashMap) m_kVariableTypeColours.get(kType);
    if (kClassColours == null) {
      kClassColours = new HashMap();
      m_kVariableTypeColours.put(kType, kClassColours);
    }
    return kClassColours;
  }
}
