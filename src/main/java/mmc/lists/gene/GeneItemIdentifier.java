package mmc.lists.gene;

import mmc.gene.GeneUtilities;
import mmc.lists.ItemIdentifier;
import mmc.lists.ListIdentifier;

/**
 * Identity is the integer alone. The parent list takes no part in equals, hashCode or compareTo,
 * so copies held by different lists compare equal and hash alike.
 */
public class GeneItemIdentifier implements ItemIdentifier
{
  private GeneListIdentifier m_parentList;
  private final int m_knIdentifier;

  /***************************************************************************
   * Constructs the GeneItemIdentifier.
   **************************************************************************/
  public GeneItemIdentifier(GeneListIdentifier parentList, int nIdentifier)
  {
    setListIdentifier(parentList);
    m_knIdentifier = nIdentifier;
  }

  /***************************************************************************
   * Creates a copy of this identifier that has no parent list.
   **************************************************************************/
  public Object clone()
  {
    // The copy has a null parent list so the caller can bind it to a list with setListIdentifier,
    // as GeneList does when it stores an identifier.
    return new GeneItemIdentifier(null, m_knIdentifier);
  }

  /***************************************************************************
   * Compares this object with another Object.
   **************************************************************************/
  public int compareTo(Object obj)
  {
    GeneItemIdentifier identifier = (GeneItemIdentifier) obj;

    // Orders ascending by integer identifier, which is the order a TreeSet of identifiers and the
    // binary search in GeneListUtilities rely on.
    return m_knIdentifier - identifier.m_knIdentifier;
  }

  /***************************************************************************
   * Determines whether this object is equal to another object.
   **************************************************************************/
  public boolean equals(Object obj)
  {
    GeneItemIdentifier identifier = (GeneItemIdentifier) obj;

    return m_knIdentifier == identifier.m_knIdentifier;
  }

  /***************************************************************************
   * Returns the gene's item identifier.
   **************************************************************************/
  public int getGeneItemIdentifier()
  {
    return m_knIdentifier;
  }

  /***************************************************************************
   * Computes the hash code. The identifier is used as the hash code.
   **************************************************************************/
  public int hashCode()
  {
    // Agrees with equals, since both use only the integer.
    return m_knIdentifier;
  }

  /***************************************************************************
   * Gets the list identifier.
   **************************************************************************/
  public ListIdentifier getListIdentifier()
  {
    return m_parentList;
  }

  /***************************************************************************
   * Gets the display text of the gene.
   **************************************************************************/
  public String getGeneName()
  {
    return GeneUtilities.getDisplayText(m_knIdentifier);
  }

  /***************************************************************************
   * Sets the list identifier for this gene identifier.
   **************************************************************************/
  public void setListIdentifier(ListIdentifier parentIdentifier)
  {
    // The cast means only a GeneListIdentifier or null may be passed; any other ListIdentifier
    // throws ClassCastException.
    m_parentList = (GeneListIdentifier) parentIdentifier;
  }
}
