package mmc.gene;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeMap;
import java.util.TreeSet;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.preferences.UserPreferences;
import mmc.util.GeneralUtilities;

/**
 * Keeps an in-memory index of the genes held in the repository. Every gene is filed by its integer
 * gene identifier and, for each non-empty external identifier, in the map for that identifier
 * type. Each string map holds at most one gene per identifier value; when two genes share a value,
 * the one added last wins. Writes go to the repository first, and the maps change only after the
 * repository accepts the write.
 */
public class DefaultGeneManager implements GeneManager{
   /** The data repository. */
   private final DataRepositoryInterface m_kRepository;

   /** The tree maps that track the genes. */
   private final TreeMap
      m_kGeneIdentifierMap = new TreeMap(),
      m_kBiocartaPathwaysIdentifier = new TreeMap(),
      m_kBoehringerMannheimPathwaysIdentifier = new TreeMap(),
      m_kEntrezIdentifier = new TreeMap(),
      m_kGenBankIdentifier = new TreeMap(),
      m_kGeneCardsIdentifier = new TreeMap(),
      m_kKEGGIdentifier = new TreeMap(),
      m_kMIPSIdentifier = new TreeMap(),
      m_kPDBIdentifier = new TreeMap(),
      m_kPROSITEIdentifier = new TreeMap(),
      m_kPubMedIdentifier = new TreeMap(),
      m_kUniGeneIdentifier = new TreeMap(),
      m_kPrimaryUserSpecifiedIdentifier = new TreeMap(),
      m_kSecondaryUserSpecifiedIdentifier = new TreeMap();

   /** Constructs a DefaultGeneManager.
    * @param repository The data repository.  This must not be null.
    * @exception An IllegalArgumentException is thrown if the repository is
    * null.
    */
   public DefaultGeneManager(
      DataRepositoryInterface repository) {
      // Checked before initialize(), which would otherwise dereference a null repository.
      if (repository == null) {
         throw new IllegalArgumentException(
            "The repository parameter must not be null.");
      }

      m_kRepository = repository;

      // Runs after the repository is stored, because it reads every gene from it. The
      // field-initialized maps already exist at this point.
      initialize();
   }

   /** This method adds new genes to the repository in the form of
    * unregistered genes (i.e., no gene names are given).
    * @param type one of the IdentifierType values.
    * @param identifiers A collection of the identifiers, given as Strings of
    * type type.
    */
   public void addGenes(
      IdentifierType type, Collection identifiers) {
      // The TreeSet drops duplicate identifiers. With empty name maps, every gene gets "" as its
      // name and long name.
      addGenes(
         type,
         new TreeSet(identifiers),
         new TreeMap(), new TreeMap());
   }

   /** This method add new genes to the repository, including their gene name
    * and long name.
    * @param type one of the IdentifierType values.
    * @param identifiers A collection of the identifiers, given as Strings of
    * type type.
    * @param geneNames A collection of the gene names corresponding to the
    * identifiers.  A gene name may be the empty string or null
    * @param longNames A collection of the long names corresponding to the
    * identifiers.  A long name may be the empty string or null.
    * @exception An IllegalArgumentException is thrown if the collections
    * represent differing numbers of items.
    */
   public void addGenes(
      IdentifierType type, Collection identifiers, Collection geneNames,
      Collection longNames) {
      // The sizes are checked first, so the three iterators below run out together and next()
      // never fails partway.
      if (
         identifiers.size() != geneNames.size() ||
         geneNames.size() != longNames.size()) {
         throw new IllegalArgumentException(
            "The size of the identifier collection (" +
            identifiers.size() +
            ") must equal the size of the short name collection (" +
            geneNames.size() + ") and the size of the long name collection (" +
            longNames.size() + ").");
      }

      //Organize the names and long names by identifier.
      TreeMap kNameMap = new TreeMap();
      TreeMap kLongNameMap = new TreeMap();

      Iterator kIdsIter = identifiers.iterator();
      Iterator kNamesIter = geneNames.iterator();
      Iterator kLongNamesIter = longNames.iterator();
      Object oId, oName, oLongName;

      // Names are paired with identifiers by iteration order. If an identifier appears twice, the
      // later non-empty name replaces the earlier one.
      while (kIdsIter.hasNext()) {
         oId = kIdsIter.next();
         oName = kNamesIter.next();
         // Null and empty names are left out of the map, so they end up as "" in the private
         // addGenes.
         if (oName != null && !"".equals(oName)) {
            kNameMap.put(oId, oName);
         }

         oLongName = kLongNamesIter.next();
         if (oLongName != null && !"".equals(oLongName)) {
            kLongNameMap.put(oId, oLongName);
         }
      }

      // The TreeSet sorts the identifiers and removes duplicates. With natural ordering, a null
      // identifier makes it throw a NullPointerException.
      addGenes(
         type,
         new TreeSet(identifiers),
         kNameMap,
         kLongNameMap);
   }

   /** This method adds new genes to the repository in the form of
    * unregistered genes, and updates the names of genes already known under
    * the given identifiers.
    * @param type one of the IdentifierType values.
    * @param identifiers A tree set containing Strings of identifiers used by
    * the user.
    * @param geneNames A tree map containing Strings of gene names used by
    * the user.  A gene name may be the empty string.  The gene names are
    * keyed by the corresponding item in the identifiers collection.
    * @param longNames A tree map containing Strings of long names used by
    * the user.  A long name may be the empty string.  The long names are
    * keyed by the corresponding item in the identifiers collection.
    */
   private void addGenes(
      IdentifierType type, TreeSet identifiers, TreeMap geneNames,
      TreeMap longNames) {
      ArrayList kNewGenes = new ArrayList(identifiers.size());
      ArrayList kEditedGenes = new ArrayList(identifiers.size());
      // The user and timestamp are read once, so every gene created or edited in one call carries
      // the same user and date.
      UserPreferences kPrefs = CentralController.getUserPreferences();
      mmc.cdl.String kUser =
         new mmc.cdl.String(kPrefs.get("mmc.genelinker.user"));
      mmc.cdl.String kDate =
         new mmc.cdl.String(GeneralUtilities.getDateAndTimeStamp());

      // Types other than the four supported ones throw here, before any gene is built.
      TreeMap idMap = getMapForType(type);
      Iterator kIdentifiersIter = identifiers.iterator();
      String sIdentifier, sGeneName, sLongName;
      Gene gene;

      while (kIdentifiersIter.hasNext()) {
         sIdentifier = (String) kIdentifiersIter.next();
         // A non-null result means a gene is already filed under this identifier for this type. It
         // is then updated instead of created.
         gene = (Gene) idMap.get(sIdentifier);

         // Identifiers with no entry in the name maps fall back to "". Later code relies on the
         // names never being null.
         sGeneName = (String) geneNames.get(sIdentifier);
         if (sGeneName == null) {
            sGeneName = "";
         }
         sLongName = (String) longNames.get(sIdentifier);
         if (sLongName == null) {
            sLongName = "";
         }

         if (gene == null) {
            kNewGenes.add(
               createUnregisteredGene(
                  type, sIdentifier, sGeneName, sLongName));
         } else {//There is a gene that needs updating.
            // An IllegalArgumentException here means the given and stored names disagree. This
            // gene is then left as it is, and the rest of the batch still goes ahead.
            try {
               sGeneName = getSharedInformation(
                  sGeneName, gene.getGeneName());
               sLongName = getSharedInformation(
                  sLongName, gene.getLongName());

               // Only genes whose name or long name actually changes are sent to the repository.
               // Because an empty given name keeps the stored one, this path never clears a stored
               // name.
               if (
                  !sGeneName.equals(gene.getGeneName()) ||
                  !sLongName.equals(gene.getLongName())) {
               kEditedGenes.add(
                  createUpdatedGene(
                     gene, type, sIdentifier, sGeneName, sLongName, kUser,
                     kDate));
               }
            } catch (IllegalArgumentException exception) {
               //No update will be made
            }
         }

      }

      // Used only when new genes were created.
      int iSize;

      //Add new genes to the repository.
      if (kNewGenes.size() > 0) {
         List kIdentities =
            m_kRepository.addGlobalAttributes(kNewGenes);

         iSize = kIdentities.size();

         // Identities are matched to genes by position, so the counts must agree. On a mismatch,
         // nothing from this batch is put in the maps.
         if (iSize != kNewGenes.size()) {
            throw new IllegalStateException(
               "The number of identifiers returned from the repository (" +
               iSize + ") does not match the number of genes passed in (" +
               kNewGenes.size() + ").");
         }

         mmc.cdl.Gene kCurrent;

         // The identity at position i belongs to the gene at position i of kNewGenes.
         for (int i = 0; i < iSize; i++) {
            kCurrent = (mmc.cdl.Gene) kNewGenes.get(i);
            kCurrent.setAttributeIdentifier(
               (mmc.cdl.Integer) kIdentities.get(i));
            kCurrent.setUserName(kUser);
            kCurrent.setCreationDate(kDate);
            kCurrent.setModificationDate(kDate);
            // A gene is tracked only after it has its identifier, user and dates, so the maps
            // never hold a gene without an identifier.
            addGeneToTreeMaps(new Gene(kCurrent));
         }
      }

      //Update existing genes in the repository.
      if (kEditedGenes.size() > 0) {
         // The maps change only when the repository reports success. If it fails, the exception is
         // thrown after any new genes from this call have already been tracked.
         if (m_kRepository.modifyGlobalAttributes(kEditedGenes)) {
            // The old and new versions share the gene identifier, so the entry in the gene
            // identifier map is replaced by the new version.
            for (
               Iterator iter = kEditedGenes.iterator(); iter.hasNext();) {
               //Get the new gene version.
               gene = new Gene((mmc.cdl.Gene) iter.next());

               //Remove the original gene.
               removeGeneFromTreeMaps(
                  (Gene) m_kGeneIdentifierMap.get(
                     new Integer(gene.getGeneIdentifier())));

               //Add the new gene.
               addGeneToTreeMaps(gene);
            }
         } else {
            throw new IllegalStateException(
               "Repository failed to modify genes.");
         }
      }
   }

   /** Adds the given gene to the tree maps.
    * @param gene The gene to be tracked.
    */
   private void addGeneToTreeMaps(Gene gene) {
      m_kGeneIdentifierMap.put(
         new Integer(gene.getGeneIdentifier()), gene);
      putGeneInMap(
         gene.getBiocartaPathwaysIdentifier(), gene,
         m_kBiocartaPathwaysIdentifier);
      putGeneInMap(
         gene.getBoehringerMannheimPathwaysIdentifier(), gene,
         m_kBoehringerMannheimPathwaysIdentifier);
      putGeneInMap(
         gene.getEntrezIdentifier(), gene,
         m_kEntrezIdentifier);
      putGeneInMap(
         gene.getGenBankIdentifier(), gene, m_kGenBankIdentifier);
      putGeneInMap(
         gene.getGeneCardsIdentifier(), gene, m_kGeneCardsIdentifier);
      putGeneInMap(
         gene.getKEGGIdentifier(), gene, m_kKEGGIdentifier);
      putGeneInMap(
         gene.getMIPSIdentifier(), gene, m_kMIPSIdentifier);
      putGeneInMap(
         gene.getPDBIdentifier(), gene, m_kPDBIdentifier);
      putGeneInMap(
         gene.getPROSITEIdentifier(), gene, m_kPROSITEIdentifier);
      putGeneInMap(
         gene.getPubMedIdentifier(), gene, m_kPubMedIdentifier);
      putGeneInMap(
         gene.getUniGeneIdentifier(), gene, m_kUniGeneIdentifier);
      putGeneInMap(
         gene.getPrimaryUserSpecifiedIdentifier(), gene,
         m_kPrimaryUserSpecifiedIdentifier);
      putGeneInMap(
         gene.getSecondaryUserSpecifiedIdentifier(), gene,
         m_kSecondaryUserSpecifiedIdentifier);
   }

   /** This method adds a new gene with the given description to the
    * repository and to the tree maps.
    * @return The identifier number of the new gene.
    */
   private int addGeneToRepository(
      String geneName, String longName, String biocartaPathwaysIdentifier,
      String boehringerMannheimPathwaysIdentifier,
      String entrezIdentifier, String genBankIdentifier,
      String geneCardsIdentifier, String keggIdentifier, String mipsIdentifier,
      String pdbIdentifier, String prositeIdentifier, String pubMedIdentifier,
      String uniGeneIdentifier, String primaryUserSpecifiedIdentifier,
      String secondaryUserSpecifiedIdentifier) {
      mmc.cdl.Gene kNewGene = new mmc.cdl.Gene();

      kNewGene.setAttributeName(new mmc.cdl.String(geneName));
      kNewGene.setLongName(new mmc.cdl.String(longName));
      kNewGene.setPrimaryUserSpecifiedIdentifier(
         new mmc.cdl.String(primaryUserSpecifiedIdentifier));
      kNewGene.setSecondaryUserSpecifiedIdentifier(
         new mmc.cdl.String(secondaryUserSpecifiedIdentifier));
      kNewGene.setGenBankIdentifier(new mmc.cdl.String(genBankIdentifier));
      kNewGene.setUniGeneIdentifier(new mmc.cdl.String(uniGeneIdentifier));

      List kGeneList = new ArrayList();
      kGeneList.add(kNewGene);

      // Only one gene is sent, so its new identifier is at position 0.
      mmc.cdl.Integer idGene =
         (mmc.cdl.Integer) m_kRepository.addGlobalAttributes(kGeneList).get(0);
      int iGene = idGene.getValue();
      kNewGene.setAttributeIdentifier(idGene);

      UserPreferences kPrefs = CentralController.getUserPreferences();
      kNewGene.setUserName(
         new mmc.cdl.String(kPrefs.get("mmc.genelinker.user")));
      mmc.cdl.String kTimeStamp =
         new mmc.cdl.String(GeneralUtilities.getDateAndTimeStamp());
      kNewGene.setCreationDate(kTimeStamp);
      kNewGene.setModificationDate(kTimeStamp);

      // The gene is tracked only after the repository has given it an identifier and it has its
      // user and dates.
      addGeneToTreeMaps(new Gene(kNewGene));

      return iGene;
   }

   /** This method checks to make sure the given parameters represent a valid
    * gene.
    * @exception IllegalArgumentException If one of the parameters is null or
    * if all of the database identifiers are empty.
    */
   private void checkGeneDescription(
      String geneName, String longName, String biocartaPathwaysIdentifier,
      String boehringerMannheimPathwaysIdentifier,
      String entrezIdentifier, String genBankIdentifier,
      String geneCardsIdentifier, String keggIdentifier, String mipsIdentifier,
      String pdbIdentifier, String prositeIdentifier, String pubMedIdentifier,
      String uniGeneIdentifier, String primaryUserSpecifiedIdentifier,
      String secondaryUserSpecifiedIdentifier) {
      // Nulls are rejected before the length checks below, which would otherwise throw a
      // NullPointerException.
      if (
         geneName == null || longName == null ||
         biocartaPathwaysIdentifier == null ||
         boehringerMannheimPathwaysIdentifier == null ||
         entrezIdentifier == null || genBankIdentifier == null ||
         geneCardsIdentifier == null || keggIdentifier == null ||
         mipsIdentifier == null || pdbIdentifier == null ||
         prositeIdentifier == null || pubMedIdentifier == null ||
         uniGeneIdentifier == null || primaryUserSpecifiedIdentifier == null ||
         secondaryUserSpecifiedIdentifier == null) {
         throw new IllegalArgumentException("None of the parameters can be " +
            "null.");
      }

      // The gene name and long name may both be empty. At least one database identifier must be
      // non-empty.
      if (
         biocartaPathwaysIdentifier.length() == 0 &&
         boehringerMannheimPathwaysIdentifier.length() == 0 &&
         entrezIdentifier.length() == 0 && genBankIdentifier.length() == 0 &&
         geneCardsIdentifier.length() == 0 && keggIdentifier.length() == 0 &&
         mipsIdentifier.length() == 0 && pdbIdentifier.length() == 0 &&
         prositeIdentifier.length() == 0 && pubMedIdentifier.length() == 0 &&
         uniGeneIdentifier.length() == 0 &&
         primaryUserSpecifiedIdentifier.length() == 0 &&
         secondaryUserSpecifiedIdentifier.length() == 0) {
         throw new IllegalArgumentException("At least one of the database " +
            "identifier parameters is required to be non-empty.");
      }
   }

   /** Calls createUnregisteredGene(type, identifier, "", "").
    * @param type one of the IdentifierType values.
    * @param identifier The identifier string. This cannot be null or the
    * empty string.
    * @return The new unregistered gene.
    */
   private mmc.cdl.Gene createUnregisteredGene(
      IdentifierType type, String identifier) {
      return createUnregisteredGene(type, identifier, "", "");
   }

   /** Creates a new unregistered gene whose internal identifiers are the given
    * parameter values.
    * @param type one of the IdentifierType values.
    * @param identifier The identifier string. This cannot be null or the
    * empty string.
    * @param geneName The new gene's name.  This cannot be null, but it may
    * be the empty string.
    * @param longName The new gene's long name.  This cannot be null, but it
    * may be the empty string.
    * @return The new gene.
    */
   private mmc.cdl.Gene createUnregisteredGene(
      IdentifierType type, String identifier, String geneName,
      String longName) {
      if (type == null) {
         throw new IllegalArgumentException("The identifier type is null.");
      }

      if (identifier == null) {
         throw new IllegalArgumentException("The identifier is null.");
      }

      // Identifiers made only of whitespace are rejected. The identifier is stored as given, not
      // trimmed.
      if ("".equals(identifier.trim())) {
         throw new IllegalArgumentException("The identifier is empty.");
      }

      mmc.cdl.Gene gene = new mmc.cdl.Gene();

      //Set the identifier.
      if (
         type.equals(IdentifierType.e_kSecondaryUserSpecifiedIdentifier)) {
         gene.setSecondaryUserSpecifiedIdentifier(
            new mmc.cdl.String(identifier));
      } else if (type.equals(IdentifierType.e_kGenBankIdentifier)) {
         gene.setGenBankIdentifier(new mmc.cdl.String(identifier));
      } else if (type.equals(IdentifierType.e_kUniGeneIdentifier)) {
         gene.setUniGeneIdentifier(new mmc.cdl.String(identifier));
      } else if (
         type.equals(IdentifierType.e_kPrimaryUserSpecifiedIdentifier)) {
         gene.setPrimaryUserSpecifiedIdentifier(new mmc.cdl.String(identifier));
      } else {//Don't know what to do, so we bail.
         throw new IllegalArgumentException(
            "Unexpected identifier type: " + type);
      }

      //Set the gene names.
      gene.setAttributeName(new mmc.cdl.String(geneName));
      gene.setLongName(new mmc.cdl.String(longName));

      return gene;
   }

   /** Returns the new edited gene whose internal identifiers are the given
    * parameter values.
    * @param oldGene The original gene.  This cannot be null.
    * @param type one of the IdentifierType values.
    * @param identifier The identifier for the new gene. This cannot be null
    * or the empty string.
    * @param geneName The new gene's name.  This cannot be null, but it may
    * be the empty string.
    * @param longName The new gene's long name.  This cannot be null, but it
    * may be the empty string.
    * @param user The user who is making the edit.
    * @param date The date when the edit is made.
    * @return The new gene.
    * @exception An IllegalArgumentException is thrown if the old gene, the
    * type or the identifier is null, or if the identifier is empty.
    */
   private mmc.cdl.Gene createUpdatedGene(
      Gene oldGene, IdentifierType type, String identifier,
      String geneName, String longName, mmc.cdl.String user,
      mmc.cdl.String date) {
      if (oldGene == null) {
         throw new IllegalArgumentException("The given gene is null.");
      }

      if (type == null) {
         throw new IllegalArgumentException("The identifier type is null.");
      }

      if (identifier == null) {
         throw new IllegalArgumentException("The identifier is null.");
      }

      if ("".equals(identifier.trim())) {
         throw new IllegalArgumentException("The identifier is empty.");
      }

      mmc.cdl.Gene newGene = new mmc.cdl.Gene();

      // The old gene identifier and creation date are kept, so the repository changes the same
      // record. Only the user and modification date are new.
      newGene.setAttributeIdentifier(
         new mmc.cdl.Integer(oldGene.getGeneIdentifier()));
      newGene.setUserName(user);
      newGene.setCreationDate(new mmc.cdl.String(oldGene.getCreationDate()));
      newGene.setModificationDate(date);
      newGene.setPrimaryUserSpecifiedIdentifier(
         new mmc.cdl.String(oldGene.getPrimaryUserSpecifiedIdentifier()));
      newGene.setSecondaryUserSpecifiedIdentifier(
         new mmc.cdl.String(oldGene.getSecondaryUserSpecifiedIdentifier()));
      newGene.setGenBankIdentifier(
         new mmc.cdl.String(oldGene.getGenBankIdentifier()));
      newGene.setUniGeneIdentifier(
         new mmc.cdl.String(oldGene.getUniGeneIdentifier()));

      //Set the identifier.
      if (
         type.equals(IdentifierType.e_kSecondaryUserSpecifiedIdentifier)) {
         newGene.setSecondaryUserSpecifiedIdentifier(
            new mmc.cdl.String(identifier));
      } else if (type.equals(IdentifierType.e_kGenBankIdentifier)) {
         newGene.setGenBankIdentifier(new mmc.cdl.String(identifier));
      } else if (type.equals(IdentifierType.e_kUniGeneIdentifier)) {
         newGene.setUniGeneIdentifier(new mmc.cdl.String(identifier));
      } else if (
         type.equals(IdentifierType.e_kPrimaryUserSpecifiedIdentifier)) {
         newGene.setPrimaryUserSpecifiedIdentifier(
            new mmc.cdl.String(identifier));
      } else {//Don't know what to do, so we bail.
         throw new IllegalArgumentException(
            "Unexpected identifier type: " + type);
      }

      //Set the name and long name.  This can be a deletion.
      newGene.setAttributeName(new mmc.cdl.String(geneName));
      newGene.setLongName(new mmc.cdl.String(longName));

      return newGene;
   }

   /** Returns all of the genes in the repository.
    * @return An array list containing all of the genes in the repository.
    * If there are no genes in the repository, then an empty list is returned.
    */
   public ArrayList getAllGenes() {
      // The values come out sorted by gene identifier. The copy means callers can change the list
      // without touching the map.
      Collection kAttributes = m_kGeneIdentifierMap.values();
      ArrayList kResult = new ArrayList(kAttributes);

      return kResult;
   }

   /** This method gets the identity of all the genes in the repository.
    * @return An array of GeneItemIdentifier objects.
    */
   public GeneItemIdentifier[] getAllGeneIdentifiers() {
      ArrayList allGenes = getAllGenes();
      Gene gene;
      GeneItemIdentifier[] result =
         new GeneItemIdentifier[allGenes.size()];

      for (int i = 0; i < result.length; i++) {
         gene = (Gene) allGenes.get(i);
         // The result follows the same gene identifier order as getAllGenes().
         result[i] = (GeneItemIdentifier) gene.getIdentifier();
      }

      return result;
   }

   /** This method gets all the genes for the given table.
    * @param id The identifier of the table.
    * @return An array of GeneItemIdentifier objects.  If the table has no
    * genes a 0 length array is returned.
    */
   public GeneItemIdentifier[] getAllGeneIdentifiersForTable(int id) {
      mmc.cdl.Integer kTableIdentifier = new mmc.cdl.Integer(id);
      GeneItemIdentifier[] result;
      // This reads from the repository, not the in-memory maps.
      List kAttributes =
         m_kRepository.createGlobalAttributeIdentifiersForTable(
            kTableIdentifier);

      result = new GeneItemIdentifier[kAttributes.size()];

      int i = 0;
      mmc.cdl.Integer kAttribute;
      ListIterator iter = kAttributes.listIterator();

      while (iter.hasNext()) {
         kAttribute = (mmc.cdl.Integer) iter.next();
         // Each result holds only the numeric gene identifier. The first constructor argument is
         // always null.
         result[i] = new GeneItemIdentifier(
            null, kAttribute.getValue());
         i++;
      }

      return result;
   }

   /** This method gets a gene with the given gene identifier.
    * If no such gene exists then an IllegalArgumentException is thrown.
    * @param id The gene identifier.
    * @return The gene with the given identifier.
    */
   public Gene getGene(int id) {
      Integer key = new Integer(id);
      Gene result = (Gene) m_kGeneIdentifierMap.get(key);

      // An unknown identifier throws instead of returning null, so callers never get a null gene.
      if (result == null) {
         throw new IllegalArgumentException("The given identifier does not " +
            "belong to a gene.");
      }

      return result;
   }

   /** This method returns an identifier associated with the given description.
    * If none exists then the gene is added to the database.
    * An IllegalArgumentException is thrown if at least one of the parameters
    * is null or if all of the database identifier fields are empty.
    * If the description matches two or more genes in the repository, or
    * conflicts with the matching gene, then a GeneIdentityConflictException
    * is thrown.
    * @return The identifier of the gene.
    */
   public int getGeneIdentifier(
      String geneName, String longName, String biocartaPathwaysIdentifier,     
      String boehringerMannheimPathwaysIdentifier,     
      String entrezIdentifier, String genBankIdentifier,  
      String geneCardsIdentifier, String keggIdentifier, String mipsIdentifier,
      String pdbIdentifier, String prositeIdentifier, String pubMedIdentifier,
      String uniGeneIdentifier, String primaryUserSpecifiedIdentifier,
      String secondaryUserSpecifiedIdentifier)
      throws GeneIdentityConflictException {
      // Validation runs first, so trackGene and putGeneInMap can call length() without a null
      // check.
      checkGeneDescription(geneName, longName, biocartaPathwaysIdentifier,
         boehringerMannheimPathwaysIdentifier,   entrezIdentifier,
         genBankIdentifier,   geneCardsIdentifier, keggIdentifier,
         mipsIdentifier,   pdbIdentifier, prositeIdentifier,   pubMedIdentifier,
         uniGeneIdentifier, primaryUserSpecifiedIdentifier,
         secondaryUserSpecifiedIdentifier);

      //Track the genes that match.
      TreeSet conflictingGenes = new TreeSet();

      trackGene(
         m_kBiocartaPathwaysIdentifier, biocartaPathwaysIdentifier,
         conflictingGenes);
      trackGene(
         m_kBoehringerMannheimPathwaysIdentifier,
         boehringerMannheimPathwaysIdentifier, conflictingGenes);
      trackGene(m_kEntrezIdentifier, entrezIdentifier, conflictingGenes);
      trackGene(m_kGenBankIdentifier, genBankIdentifier, conflictingGenes);
      trackGene(m_kGeneCardsIdentifier, geneCardsIdentifier, conflictingGenes);
      trackGene(m_kKEGGIdentifier, keggIdentifier, conflictingGenes);
      trackGene(m_kMIPSIdentifier, mipsIdentifier, conflictingGenes);
      trackGene(m_kPDBIdentifier, pdbIdentifier, conflictingGenes);
      trackGene(m_kPROSITEIdentifier, prositeIdentifier, conflictingGenes);
      trackGene(m_kPubMedIdentifier, pubMedIdentifier, conflictingGenes);
      trackGene(m_kUniGeneIdentifier, uniGeneIdentifier, conflictingGenes);
      trackGene(
         m_kPrimaryUserSpecifiedIdentifier, primaryUserSpecifiedIdentifier,
         conflictingGenes);
      trackGene(
         m_kSecondaryUserSpecifiedIdentifier, secondaryUserSpecifiedIdentifier,
         conflictingGenes);

      int numberOfConflicts = conflictingGenes.size();
      int iGene;

      // When no identifier matches a tracked gene, a new gene is created from the description.
      if (numberOfConflicts == 0) {//The gene is not in the repository.
         iGene = addGeneToRepository(
            geneName, longName, biocartaPathwaysIdentifier,
            boehringerMannheimPathwaysIdentifier,      entrezIdentifier,
            genBankIdentifier,      geneCardsIdentifier, keggIdentifier,
            mipsIdentifier,      pdbIdentifier, prositeIdentifier,
            pubMedIdentifier,      uniGeneIdentifier, primaryUserSpecifiedIdentifier,
            secondaryUserSpecifiedIdentifier);
      } else if (numberOfConflicts == 1) {//The gene is in the repository.
         // The set has exactly one element here, so first() is the matched gene.
         iGene = ((Integer) conflictingGenes.first()).intValue();

         //Merge the new information with the gene in the repository.
         mergeWithGeneInRepository(
            iGene, geneName, longName, biocartaPathwaysIdentifier,
            boehringerMannheimPathwaysIdentifier, entrezIdentifier,
            genBankIdentifier, geneCardsIdentifier, keggIdentifier,
            mipsIdentifier, pdbIdentifier, prositeIdentifier,
            pubMedIdentifier, uniGeneIdentifier, primaryUserSpecifiedIdentifier,
            secondaryUserSpecifiedIdentifier);
      } else {//numberOfConflicts > 1, so we cannot decide which one to use.
         // The conflicting identifiers come out in ascending order, because the set is a TreeSet.
         int[] r = GeneralUtilities.toIntArray(conflictingGenes);

         throw new GeneIdentityConflictException(
            "Requested gene conflicts with 2 or more genes already in the " +
            "repository.", r);
      }

      return iGene;
   }

   /** Returns the gene map for the given type.
    * @param type one of the IdentifierType values.
    * @return The appropriate map.
    */
   private TreeMap getMapForType(IdentifierType type) {
      // A null type is rejected here, so callers can compare the type without a null check.
      if (type == null) {
         throw new IllegalArgumentException("The given type is null.");
      }

      TreeMap result;

      if (
         type.equals(IdentifierType.e_kSecondaryUserSpecifiedIdentifier)) {
         result = m_kSecondaryUserSpecifiedIdentifier;
      } else if (type.equals(IdentifierType.e_kGenBankIdentifier)) {
         result = m_kGenBankIdentifier;
      } else if (type.equals(IdentifierType.e_kUniGeneIdentifier)) {
         result = m_kUniGeneIdentifier;
      } else if (
         type.equals(IdentifierType.e_kPrimaryUserSpecifiedIdentifier)) {
         result = m_kPrimaryUserSpecifiedIdentifier;
      } else {//Don't know what to do, so we bail.
         throw new IllegalArgumentException(
            "Unexpected identifier type: " + type);
      }

      return result;
   }

   /** This method returns the given information or the stored information,
    * depending on which is not empty.
    * @param given The newly given information.
    * @param stored The stored information.
    * @return The one with real information, or the given one if both are
    * equal.
    * @exception An IllegalArgumentException is thrown if both the given and
    * stored values are non-empty and not the same.
    */
   private String getSharedInformation(
      String given, String stored) {
      String
         sResult;

      // The order of checks matters. Equality comes first, so two identical non-empty values do
      // not throw. An empty given value keeps the stored one, and an empty stored value takes the
      // given one. For example, given "" and stored "A1" gives "A1"; given "A1" and stored ""
      // gives "A1"; given "A1" and stored "B2" throws. Neither argument may be null, because both
      // are dereferenced.
      if (stored.equals(given)) {
         sResult = given;
      } else if (given.length() == 0) {
         sResult = stored;
      } else {
         if (stored.length() == 0) {
            sResult = given;
         } else {
            throw new IllegalArgumentException();
         }
      }

      return sResult;
   }

   /** This method initializes the tree maps to include genes currently
    * stored in the repository.
    */
   private void initialize() {
      logMessage("Initializing the gene manager.");
      logMessage("Retrieving the global attributes from the repository.");

      List kAttributes =
         m_kRepository.createAllGlobalAttributes();

      logMessage("Processing the global attributes.");

      ListIterator iter = kAttributes.listIterator();
      mmc.cdl.Gene kCurrent;

      while (iter.hasNext()) {
         // Every global attribute is cast to mmc.cdl.Gene. Any other type causes a
         // ClassCastException during construction.
         kCurrent = (mmc.cdl.Gene) iter.next();
         addGeneToTreeMaps(new Gene(kCurrent));
      }

      int iSize = kAttributes.size();

      logMessage(
         "Done initializing the gene manager. Processed " + iSize +
         " genes.");
   }

   /** Logs the given message to the event log.
    * @param message The message that is logged.  This must not be null.
    */
   private void logMessage(String message) {
      // All logging goes through the central controller's event log.
      CentralController.logMessage(message);
   }

   /** This method merges the given gene information with the gene already
    * in the repository.
    * The repository is only updated when the given information fills a field
    * that is empty in the stored gene.  If the update fails, a message is
    * logged.
    * @param iCurrentGene The identifier of the gene in the repository.
    * @exception GeneIdentityConflictException If a non-empty given value
    * differs from the non-empty stored value.
    */
   private void mergeWithGeneInRepository(
      int iCurrentGene, String geneName, String longName,
      String biocartaPathwaysIdentifier,
      String boehringerMannheimPathwaysIdentifier, String entrezIdentifier,
      String genBankIdentifier, String geneCardsIdentifier, String keggIdentifier,
      String mipsIdentifier, String pdbIdentifier, String prositeIdentifier,
      String pubMedIdentifier, String uniGeneIdentifier,
      String primaryUserSpecifiedIdentifier,
      String secondaryUserSpecifiedIdentifier)
      throws GeneIdentityConflictException {
      //By construction a gene must be in the gene map.
      Gene gene = (Gene) m_kGeneIdentifierMap.get(
         new Integer(iCurrentGene));
      String
         updatedGeneName = null, updatedLongName = null,
         updatedBiocartaPathways = null, updatedBoehringerMannheimPathways = null,
         updatedEntrezIdentifier = null, updatedGenBank = null,
         updatedGeneCardsIdentifier = null, updatedKEGGIdentifier = null,
         updatedMIPSIdentifier = null, updatedPDBIdentifier = null,
         updatedPROSITEIdentifier = null, updatedPubMedIdentifier = null,
         updatedUniGene = null, updatedPrimary = null, updatedSecondary = null;

      // Every field is reconciled before anything is written. One non-empty value that differs
      // from a non-empty stored value aborts the whole merge. The resulting
      // GeneIdentityConflictException lists only this gene's identifier.
      try {
         updatedGeneName = getSharedInformation(geneName, gene.getGeneName());
         updatedLongName = getSharedInformation(longName, gene.getLongName());
         updatedBiocartaPathways = getSharedInformation(biocartaPathwaysIdentifier, gene.getBiocartaPathwaysIdentifier());
         updatedBoehringerMannheimPathways = getSharedInformation(boehringerMannheimPathwaysIdentifier, gene.getBoehringerMannheimPathwaysIdentifier());
         updatedEntrezIdentifier = getSharedInformation(entrezIdentifier, gene.getEntrezIdentifier());
         updatedGenBank = getSharedInformation(genBankIdentifier, gene.getGenBankIdentifier());
         updatedGeneCardsIdentifier = getSharedInformation(geneCardsIdentifier, gene.getGeneCardsIdentifier());
         updatedKEGGIdentifier = getSharedInformation(keggIdentifier, gene.getKEGGIdentifier());
         updatedMIPSIdentifier = getSharedInformation(mipsIdentifier, gene.getMIPSIdentifier());
         updatedPDBIdentifier = getSharedInformation(pdbIdentifier, gene.getPDBIdentifier());
         updatedPROSITEIdentifier = getSharedInformation(prositeIdentifier, gene.getPROSITEIdentifier());
         updatedPubMedIdentifier = getSharedInformation(pubMedIdentifier, gene.getPubMedIdentifier());
         updatedUniGene = getSharedInformation(uniGeneIdentifier, gene.getUniGeneIdentifier());
         updatedPrimary = getSharedInformation(primaryUserSpecifiedIdentifier, gene.getPrimaryUserSpecifiedIdentifier());
         updatedSecondary = getSharedInformation(secondaryUserSpecifiedIdentifier, gene.getSecondaryUserSpecifiedIdentifier());
      } catch (IllegalArgumentException e) {
         int ids[] = {iCurrentGene};

         throw new GeneIdentityConflictException("Conflict in updating gene " + "information.", ids);
      }

      // The repository is written only if at least one field that is empty on the stored gene
      // receives a non-empty value. For example, stored Entrez "" with given Entrez "E1" triggers
      // an update. Input that only repeats or omits stored values leaves the repository untouched.
      if ( ( ! "".equals(geneName) && "".equals(gene.getGeneName())) ||
           ( ! "".equals(longName) && "".equals(gene.getLongName())) || 
           ( ! "".equals(biocartaPathwaysIdentifier) && "".equals(gene.getBiocartaPathwaysIdentifier())) ||                                                
           ( ! "".equals(boehringerMannheimPathwaysIdentifier) && "".equals(gene.getBoehringerMannheimPathwaysIdentifier())) ||                                                                                   
           ( ! "".equals(entrezIdentifier) && "".equals(gene.getEntrezIdentifier())) || 
           ( ! "".equals(genBankIdentifier) && "".equals(gene.getGenBankIdentifier())) || 
           ( ! "".equals(geneCardsIdentifier) && "".equals(gene.getGeneCardsIdentifier())) || 
           ( ! "".equals(keggIdentifier) && "".equals(gene.getKEGGIdentifier())) || 
           ( ! "".equals(mipsIdentifier) && "".equals(gene.getMIPSIdentifier())) || 
           ( ! "".equals(pdbIdentifier) && "".equals(gene.getPDBIdentifier())) || 
           ( ! "".equals(prositeIdentifier) && "".equals(gene.getPROSITEIdentifier())) || 
           ( ! "".equals(pubMedIdentifier) && "".equals(gene.getPubMedIdentifier())) || 
           ( ! "".equals(uniGeneIdentifier) && "".equals(gene.getUniGeneIdentifier())) ||                                                
           ( ! "".equals(primaryUserSpecifiedIdentifier) && "".equals(gene.getPrimaryUserSpecifiedIdentifier())) || 
           ( ! "".equals(secondaryUserSpecifiedIdentifier) && "".equals(gene.getSecondaryUserSpecifiedIdentifier()))){

         mmc.cdl.Gene updatedGene = new mmc.cdl.Gene();
         UserPreferences kPrefs = CentralController.getUserPreferences();
         mmc.cdl.String kUser =
            new mmc.cdl.String(kPrefs.get("mmc.genelinker.user"));
         mmc.cdl.String kDate =
            new mmc.cdl.String(GeneralUtilities.getDateAndTimeStamp());

         updatedGene.setAttributeIdentifier(new mmc.cdl.Integer(iCurrentGene));
         updatedGene.setUserName(kUser);
         updatedGene.setCreationDate(new mmc.cdl.String(gene.getCreationDate()));
         updatedGene.setModificationDate(kDate);
         updatedGene.setAttributeName(new mmc.cdl.String(updatedGeneName));
         updatedGene.setLongName(new mmc.cdl.String(updatedLongName));
         updatedGene.setPrimaryUserSpecifiedIdentifier(
            new mmc.cdl.String(updatedPrimary));
         updatedGene.setSecondaryUserSpecifiedIdentifier(
            new mmc.cdl.String(updatedSecondary));
         updatedGene.setGenBankIdentifier(new mmc.cdl.String(updatedGenBank));
         updatedGene.setUniGeneIdentifier(new mmc.cdl.String(updatedUniGene));


         //Now update the gene in the repository.
         ArrayList managedGeneList = new ArrayList();

         managedGeneList.add(updatedGene);

         // Unlike the batch addGenes, a failed write here is only logged. The maps then keep the
         // previous version of the gene.
         if (m_kRepository.modifyGlobalAttributes(managedGeneList)) {
         removeGeneFromTreeMaps(gene);
         addGeneToTreeMaps(new Gene(updatedGene));
         } else {
            logMessage("Failed up merge gene: " + iCurrentGene);
         }
      }
   }

   /** This method puts the gene in the map when the identifier is a non-empty
    * string. If the identifier is the empty string then this method does
    * nothing.
    * @param sIdentifier The identifier of the gene for the type of the map.
    * It may be the empty string.
    * @param gene The gene.
    * @param map The map the gene is put in.
    */
   private void putGeneInMap(String sIdentifier, Gene gene, TreeMap map) {
      // Empty identifiers are never stored, so "" never matches a gene. A null identifier throws a
      // NullPointerException.
      if (sIdentifier.length() == 0) {
         return;
      }
      map.put(sIdentifier, gene);
   }

   /** Removes the given gene from the tree maps.
    * @param gene The gene to be removed.
    */
   private void removeGeneFromTreeMaps(Gene gene) {
      // Removing a key that is not present leaves the map unchanged.
      m_kGeneIdentifierMap.remove(new Integer(gene.getGeneIdentifier()));
      m_kBiocartaPathwaysIdentifier.remove(
         gene.getBiocartaPathwaysIdentifier());
      m_kBoehringerMannheimPathwaysIdentifier.remove(
         gene.getBoehringerMannheimPathwaysIdentifier());
      m_kEntrezIdentifier.remove(
         gene.getEntrezIdentifier());
      m_kGenBankIdentifier.remove(gene.getGenBankIdentifier());
      m_kGeneCardsIdentifier.remove(gene.getGeneCardsIdentifier());
      m_kKEGGIdentifier.remove(gene.getKEGGIdentifier());
      m_kMIPSIdentifier.remove(gene.getMIPSIdentifier());
      m_kPDBIdentifier.remove(gene.getPDBIdentifier());
      m_kPROSITEIdentifier.remove(gene.getPROSITEIdentifier());
      m_kPubMedIdentifier.remove(gene.getPubMedIdentifier());
      m_kUniGeneIdentifier.remove(gene.getUniGeneIdentifier());
      m_kPrimaryUserSpecifiedIdentifier.remove(
         gene.getPrimaryUserSpecifiedIdentifier());
      m_kSecondaryUserSpecifiedIdentifier.remove(
         gene.getSecondaryUserSpecifiedIdentifier());
   }

   /** This method adds the identifier of the gene stored under the given
    * identifier, if any, to the set of matching genes.
    * @param tracker The tree map containing the genes and their identifiers.
    * @param sIdentifier The identifier of the gene to check.  If it is the
    * empty string nothing is done.
    * @param tr The tree to keep track of the genes that match.
    */
   private void trackGene(
      TreeMap tracker, String sIdentifier, TreeSet tr) {
      // An empty value means no identifier of this type was given, so it cannot match any gene.
      if (sIdentifier.length() == 0) {
         return;
      }

      Gene currGene = (Gene) tracker.get(sIdentifier);

      // Only a gene actually filed under this value is added to the set of matching genes.
      if (currGene != null) {
         tr.add(new Integer(currGene.getGeneIdentifier()));
      }
   }

   /** This method checks to make sure the given parameters represent a valid
    * gene and stores that gene in the repository.
    * An IllegalArgumentException is thrown if at least one of the parameters
    * is null, or if all of the database identifiers are empty.
    * @param geneIdentifier The identifier for the gene.  This must be one of
    * the genes stored in the repository.
    * @param geneName The name of the gene.  This may be the empty string, but
    * not null.
    * @param longName The long name of the gene.  This may be the empty
    * string, but not null.
    * @param biocartaPathwaysIdentifier The Biocarta Pathways identifier of the
    * gene.  This may be the empty string, but not null.
    * @param boehringerMannheimPathwaysIdentifier The Boehringer Mannheim
    * Pathways identifier of the gene.  This may be the empty string, but not
    * null.
    * @param entrezIdentifier The Entrez identifier of the gene.  This may be
    * the empty string, but not null.
    * @param genBankIdentifier The Gen Bank identifier of the gene.  This may
    * be the empty string, but not null.
    * @param geneCardsIdentifier The Gene Cards identifier of the gene.  This
    * may be the empty string, but not null.
    * @param keggIdentifier The KEGG identifier of the gene.  This may
    * be the empty string, but not null.
    * @param mipsIdentifier The MIPS identifier of the gene.  This may
    * be the empty string, but not null.
    * @param pdbIdentifier The PDB identifier of the gene.  This may
    * be the empty string, but not null.
    * @param prositeIdentifier The PROSITE identifier of the gene.  This may
    * be the empty string, but not null.
    * @param pubMedIdentifier The Pub Med identifier of the gene.  This may
    * be the empty string, but not null.
    * @param uniGeneIdentifier The Uni Gene identifier of the gene.  This may
    * be the empty string, but not null.
    * @param primaryUserSpecifiedIdentifier The primary user specified
    * identifier of the gene.  This may be the empty string, but not null.
    * @param secondaryUserSpecifiedIdentifier The secondary user specified
    * identifier of the gene.  This may be the empty string, but not null.
    */
   public void updateGene(
      int geneIdentifier, String geneName, String longName,
      String biocartaPathwaysIdentifier,
      String boehringerMannheimPathwaysIdentifier, String entrezIdentifier,
      String genBankIdentifier, String geneCardsIdentifier, String keggIdentifier,
      String mipsIdentifier, String pdbIdentifier, String prositeIdentifier,
      String pubMedIdentifier, String uniGeneIdentifier,
      String primaryUserSpecifiedIdentifier,
      String secondaryUserSpecifiedIdentifier) {
      // Rejects null arguments, and descriptions with no database identifier, before the
      // repository is read or written.
      checkGeneDescription(geneName, longName, biocartaPathwaysIdentifier,
         boehringerMannheimPathwaysIdentifier,   entrezIdentifier,
         genBankIdentifier,   geneCardsIdentifier, keggIdentifier,
         mipsIdentifier,   pdbIdentifier, prositeIdentifier,   pubMedIdentifier,
         uniGeneIdentifier, primaryUserSpecifiedIdentifier,
         secondaryUserSpecifiedIdentifier);

      //Get the current gene.
      Gene gene = (Gene) m_kGeneIdentifierMap.get(
         new Integer(geneIdentifier));

      //Create the new gene and update the repository.
      mmc.cdl.Gene updatedGene =
         (mmc.cdl.Gene) m_kRepository.createGlobalAttribute(
            new mmc.cdl.Integer(geneIdentifier));

      // The new values are set on a copy freshly read from the repository. Fields not set here
      // keep the values that copy holds.
      updatedGene.setAttributeName(new mmc.cdl.String(geneName));
      updatedGene.setLongName(new mmc.cdl.String(longName));
      updatedGene.setPrimaryUserSpecifiedIdentifier(
         new mmc.cdl.String(primaryUserSpecifiedIdentifier));
      updatedGene.setSecondaryUserSpecifiedIdentifier(
         new mmc.cdl.String(secondaryUserSpecifiedIdentifier));
      updatedGene.setGenBankIdentifier(new mmc.cdl.String(genBankIdentifier));
      updatedGene.setUniGeneIdentifier(new mmc.cdl.String(uniGeneIdentifier));

      ArrayList managedGeneList = new ArrayList();
      managedGeneList.add(updatedGene);

      // On success, the gene is read again and the map entry rebuilt from it, so the maps hold
      // what the repository stored. A failure is only logged.
      if (m_kRepository.modifyGlobalAttributes(managedGeneList)) {
         removeGeneFromTreeMaps(gene);

         updatedGene = (mmc.cdl.Gene) m_kRepository.createGlobalAttribute(
            new mmc.cdl.Integer(geneIdentifier));
         addGeneToTreeMaps(new Gene(updatedGene));
      } else {
         logMessage("Failed up update gene: " + geneIdentifier);
      }
   }
}
