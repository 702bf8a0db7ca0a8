/*
 * Holds one gene list's row of the colour table: name, colour, size and the use-for-colouring
 * tick, with the identifier fixed at construction. update copies new values from another instance
 * but leaves the tick as it is.
 */
package mmc.ui.colouring;

import java.awt.Color;

import mmc.lists.gene.GeneListIdentifier;

/**
 * One row of the gene list colour table: a gene list, its colour, its size and whether it takes
 * part in colouring.
 */
public class GeneListDisplayData {
  private String m_sName;
  private Color m_colour;
  private boolean m_bSelected;
  /**
   * Final because the table model finds rows by this identifier; a row never changes which list it
   * stands for.
   */
  private final GeneListIdentifier m_kIdentifier;
  private int m_nNumberOfGenes;

  /**
   * @param sName the gene list's display name
   * @param colour the gene list's colour
   * @param selected whether the list is used for colouring
   * @param kIdentifier the gene list
   * @param nNumberOfGenes the number of genes in the list
   */
  public GeneListDisplayData(String sName, Color colour, Boolean selected,
                             GeneListIdentifier kIdentifier, int nNumberOfGenes) {
    m_sName = sName;
    m_colour = colour;
    // A null Boolean throws NullPointerException here.
    m_bSelected = selected.booleanValue();
    m_kIdentifier = kIdentifier;
    m_nNumberOfGenes = nNumberOfGenes;
  }

  public String getName() {
    return m_sName;
  }

  public Color getColour() {
    return m_colour;
  }

  public void setColour(Color colour) {
    m_colour = colour;
  }

  public boolean getSelected() {
    return m_bSelected;
  }

  public void setSelected(boolean bSelected) {
    m_bSelected = bSelected;
  }

  public GeneListIdentifier getGeneListIdentifier() {
    return m_kIdentifier;
  }

  public int getNumberOfGenes() {
    return m_nNumberOfGenes;
  }

  /**
   * Takes the name, colour and size of a newer description of the same list; whether the list
   * is used for colouring stays as the user set it.
   */
  public void update(GeneListDisplayData kData) {
    // The identifiers of the two rows are not compared; the caller must pass data for the same
    // list, as GeneListTableModel does after finding the row.
    m_sName = kData.m_sName;
    m_colour = kData.m_colour;
    m_nNumberOfGenes = kData.m_nNumberOfGenes;
  }
}
