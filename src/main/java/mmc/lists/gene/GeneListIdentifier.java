package mmc.lists.gene;

import java.io.Serializable;

import mmc.lists.ListIdentifier;
import mmc.lists.ListTypeIdentifier;

/*******************************************************************************
 * Implement the ListIdentifier interface for Gene lists. A gene list identifier
 * has an integer identifier.
 ******************************************************************************/
public class GeneListIdentifier implements ListIdentifier, Serializable
{
  /**
   * Equality, hash and order use only this integer, so two instances with the same number name the
   * same list and can key the manager's TreeMap.
   */
  private final int m_knIdentifier;

  /***************************************************************************
   * Constructs a GeneListIdentifier.
   **************************************************************************/
  public GeneListIdentifier(int nIdentifier)
  {
    m_knIdentifier = nIdentifier;
  }

  /***************************************************************************
   * Compares this object with another Object.
   **************************************************************************/
  public int compareTo(Object obj)
  {
    GeneListIdentifier geneListIdentifier = (GeneListIdentifier) obj;

    // Ascending by number; the manager's TreeMap iterates its lists in this order.
    return m_knIdentifier - geneListIdentifier.m_knIdentifier;
  }

  /***************************************************************************
   * Determines whether this object is equal to another object. Just compare the
   * identifiers.
   **************************************************************************/
  public boolean equals(Object obj)
  {
    GeneListIdentifier geneListIdentifier = (GeneListIdentifier) obj;
    return m_knIdentifier == geneListIdentifier.m_knIdentifier;
  }

  /***************************************************************************
   * Gets the integer gene list identifier.
   **************************************************************************/
  public int getGeneListIdentifier()
  {
    return m_knIdentifier;
  }

  /***************************************************************************
   * Gets the type identifier for this list.
   **************************************************************************/
  public ListTypeIdentifier getListTypeIdentifier()
  {
    // Every gene list identifier returns the same shared type identifier instance.
    return GeneListTypeIdentifier.getIdentifier();
  }

  /***************************************************************************
   * Computes the hashCode for this object. The identifier is used as the hash
   * code.
   **************************************************************************/
  public int hashCode()
  {
    return m_knIdentifier;
  }
}
