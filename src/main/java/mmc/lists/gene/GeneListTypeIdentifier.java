/*
 * Supplies the single ListTypeIdentifier instance for gene lists, built once from a fixed string
 * and returned by getIdentifier; the private constructor stops other instances from being made.
 */
package mmc.lists.gene;

import mmc.lists.ListTypeIdentifier;

/*******************************************************************************
 * Define an identifier for Gene list types. 
 ******************************************************************************/
public class GeneListTypeIdentifier extends ListTypeIdentifier 
{
  private static final String m_sIdentifier = "genes";
  /**
   * Created when the class loads, so each call returns the same object, which both
   * GeneListIdentifier and GeneListManager report as their type.
   */
  private static final GeneListTypeIdentifier m_geneListTypeIdentifier = 
    new GeneListTypeIdentifier(m_sIdentifier);

  /***************************************************************************
   * Constructs a GeneListTypeIdentifier.
   **************************************************************************/
  private GeneListTypeIdentifier(String sIdentifier)
  {
    super(sIdentifier);
  }

  /***************************************************************************
   * Get the static identifier.
   **************************************************************************/
  public static GeneListTypeIdentifier getIdentifier()
  {
    return m_geneListTypeIdentifier;
  }
}
