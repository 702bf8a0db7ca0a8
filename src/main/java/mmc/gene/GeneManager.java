package mmc.gene;

import java.util.Collection;

import mmc.lists.gene.GeneItemIdentifier;

/**
 * Keeps track of the genes held in the repository: adds them, finds them by
 * identifier or description, and updates their descriptions. The program
 * reaches it through CentralController.getGeneManager().
 */
public interface GeneManager {
   /** Adds genes that have no gene names yet.
    * @param type one of the IdentifierType values.
    * @param identifiers the identifiers, given as Strings of type type.
    */
   public void addGenes(IdentifierType type, Collection identifiers);

   /** Adds genes together with their gene names and long names.
    * @param type one of the IdentifierType values.
    * @param identifiers the identifiers, given as Strings of type type.
    * @param geneNames the gene names, one for each identifier.
    * @param longNames the long names, one for each identifier.
    */
   public void addGenes(
      IdentifierType type, Collection identifiers, Collection geneNames,
      Collection longNames);

   /** @return the identity of every gene in the repository. */
   public GeneItemIdentifier[] getAllGeneIdentifiers();

   /** @param id the identifier of a table.
    * @return the identity of every gene of that table.
    */
   public GeneItemIdentifier[] getAllGeneIdentifiersForTable(int id);

   /** @param id the gene identifier.
    * @return the gene with that identifier.
    */
   public Gene getGene(int id);

   /** Finds the gene that the description names, adding it when none does.
    * @return the identifier of the gene.
    * @exception GeneIdentityConflictException if the description matches
    * more than one gene, or conflicts with the gene it matches.
    */
   public int getGeneIdentifier(
      String geneName, String longName, String biocartaPathwaysIdentifier,
      String boehringerMannheimPathwaysIdentifier,
      String entrezIdentifier, String genBankIdentifier,
      String geneCardsIdentifier, String keggIdentifier, String mipsIdentifier,
      String pdbIdentifier, String prositeIdentifier, String pubMedIdentifier,
      String uniGeneIdentifier, String primaryUserSpecifiedIdentifier,
      String secondaryUserSpecifiedIdentifier)
      throws GeneIdentityConflictException;

   /** Replaces the description of the gene with the given identifier. */
   public void updateGene(
      int geneIdentifier, String geneName, String longName,
      String biocartaPathwaysIdentifier,
      String boehringerMannheimPathwaysIdentifier, String entrezIdentifier,
      String genBankIdentifier, String geneCardsIdentifier, String keggIdentifier,
      String mipsIdentifier, String pdbIdentifier, String prositeIdentifier,
      String pubMedIdentifier, String uniGeneIdentifier,
      String primaryUserSpecifiedIdentifier,
      String secondaryUserSpecifiedIdentifier);
}
