package mmc.gene;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import mmc.lists.ListRegistry;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListManager;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.annotations.ColumnAnnotationCollection;
import mmc.util.TextUtilities;

/**
 * A collection of static methods related to working with {@link Gene} objects.
 *
 */
public class GeneUtilities {
  /**
   * A custom user preference key identifying the MMC_ID-keyed Affymetrix
   * URL template for querying an Affymetrix server.
   */
  public static final String m_ksAffymetrixURLTemplatePreference =
    "mmc.genelinker.genedb.affymetrix";

  /**
   * A custom user preference key identifying the MMC_ID-keyed GenBank
   * URL template for querying a GenBank cache server.
   */
  public static final String m_ksGenBankURLTemplatePreference =
    "mmc.genelinker.genedb.genbank";

  /**
   * A custom user preference key identifying the MMC_ID-keyed UniGene
   * URL template for querying a UniGene cache server.
   */
  public static final String m_ksUniGeneURLTemplatePreference =
    "mmc.genelinker.genedb.unigene";

  /**
   * A custom user preference key identifying the MMC_ID-keyed
   * URL template for querying a custom cache server.
   */
  public static final String m_ksCustomURLTemplatePreference =
    "mmc.genelinker.genedb.custom";

  /**
   * The token used to identify a user's gene identifier within a URL.
   */
  public static final String m_ksGeneIdentifierToken = "MMC_ID";

  /**
   * The token used to identify a user's gene organism identifier within a
   * URL.  For example, when querying UniGene, a user enters gene identifiers
   * with the following format: ORGANISM.IDENTIFIER, where ORGANISM is "Mm"
   * for mouse or "Hs" for human, etc.  (Though "Hs" is fairly obvious, here is
   * the full listing: <a
   * href="http://www.ncbi.nlm.nih.gov/UniGene/UGOrg.cgi"
   * >http://www.ncbi.nlm.nih.gov/UniGene/UGOrg.cgi</a>) <p/>
   *
   * The MMC_ORGANISM token is part of the user visible preference value stored
   * in {@link #m_ksUniGeneURLTemplatePreference}, and can be matched against
   * a user's UniGene gene identifier in order to extract the organism portion
   * to be inserted into the template.  See {@link #createUniGeneURL}.
   */
  public static final String m_ksGeneOrganismToken = "MMC_ORGANISM";

  /**
   * A user preference key to obtain the last imported identifier type.
   */
  public static final String m_ksLastImportedDatabaseTypePreference =
    "mmc.genelinker.genedb.last_import";

  /**
   * A set of object types that objects which provide descriptions
   * will implement to provide access to their methods.
   */
  public interface DescriptionProvider {
    String getDescriptiveText(Gene target);
  }

  /**
   * Set by the static initializer and replaced only through setDefaultDescriptiveTextType; every
   * call to getDefaultDescriptiveText goes through it.
   */
  static private DescriptionProvider m_descriptionProvider;

  /*
   * Create a description provider to be used by default.
   */
  static {
    // Genes are described by their gene name until setDefaultDescriptiveTextType installs another
    // provider.
    m_descriptionProvider =
      createDescriptionProvider(IdentifierType.e_kAttributeName);
  }

  /**
   * Creates an Affymetrix URL for the given gene identifier.
   *
   * @param strIdentifier An Affymetrix gene identifier.
   * @return String A URL for accessing an Affymetrix gene identifier, or the
   *         empty string if no URL template is configured.
   */
  public static String createAffymetrixURL(final String strIdentifier) {
    final String strTemplate =
      CentralController.getUserPreferences().get(m_ksAffymetrixURLTemplatePreference);
    if (null == strTemplate) {
      return "";
    } else {
      // Only the first MMC_ID in the template is replaced. A missing preference yields "", which
      // lookupGene treats as no configured database.
      return strTemplate.replaceFirst(m_ksGeneIdentifierToken, strIdentifier);
    }
  }

  /**
   * Creates a description provider for the given information type.
   *
   * @param type The type of description provider to create.
   * @return A properly configured description provider.
   * @throws IllegalArgumentException If {@code type} is an invalid type.
   */
  public static DescriptionProvider createDescriptionProvider(final IdentifierType type) {
    if (type == null) {
      throw new IllegalArgumentException("The type parameter can null be null.");
    }

    final DescriptionProvider provider;
    if (type.equals(IdentifierType.e_kAttributeName)) {
      // Each provider reads the gene only when asked for text, not when the provider is created.
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getGeneName();
        }
      };
    } else if (type.equals(IdentifierType.e_kLongName)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getLongName();
        }
      };
    } else if (type.equals(IdentifierType.e_kBiocartaPathwaysIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getBiocartaPathwaysIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kBoehringerMannheimPathwaysIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getBoehringerMannheimPathwaysIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kEntrezIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getEntrezIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kGenBankIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getGenBankIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kGeneCardsIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getGeneCardsIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kKEGGIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getKEGGIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kMIPSIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getMIPSIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kPDBIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getPDBIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kPROSITEIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getPROSITEIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kPubMedIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getPubMedIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kUniGeneIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getUniGeneIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kPrimaryUserSpecifiedIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getPrimaryUserSpecifiedIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kSecondaryUserSpecifiedIdentifier)) {
      provider = new DescriptionProvider() {
        public String getDescriptiveText(final Gene target) {
          return target.getSecondaryUserSpecifiedIdentifier();
        }
      };
    } else if (type.equals(IdentifierType.e_kInvalid)) {
      // e_kInvalid is rejected with its own message; any other unlisted type falls to the final
      // branch.
      throw new IllegalArgumentException("The type parameter is invalid.");
    } else {
      throw new IllegalArgumentException("The type parameter is of unknown type.");
    }

    return provider;
  }

  /**
   * Creates a GenBank URL for the given gene identifier.
   *
   * @param strIdentifier A GenBank gene identifier.
   * @return String A URL for accessing a GenBank gene identifier, or the
   *         empty string if no URL template is configured.
   */
  public static String createGenBankURL(final String strIdentifier) {
    final String strTemplate =
      CentralController.getUserPreferences().get(m_ksGenBankURLTemplatePreference);
    if (null == strTemplate) {
      return "";
    } else {
      return strTemplate.replaceFirst(m_ksGeneIdentifierToken, strIdentifier);
    }
  }

  /**
   * Creates a ListCellRenderer object for describing gene IdentifierType objects.
   * @return A properly configured ListCellRenderer object.
   */
  public static ListCellRenderer createIdentifierTypeListCellRenderer() {
    return new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(
        final JList list,
        final Object value,
        final int index,
        final boolean isSelected,
        final boolean cellHasFocus
      ) {
        // value must be a non-null IdentifierType; null makes getIdentifierTypeText throw, and any
        // other class fails the cast.
        return super.getListCellRendererComponent(
          list,
          getIdentifierTypeText((IdentifierType)value),
          index,
          isSelected,
          cellHasFocus
        );
      }
    };
  }

  /**
   * Creates a custom-described URL for the given identifier.
   *
   * @param strIdentifier An identifier.
   * @return String A URL for accessing an identifier, or the empty string if
   *         no URL template is configured.
   */
  public static String createPrimaryUserSpecifiedURL(final String strIdentifier) {
    final String strTemplate =
      CentralController.getUserPreferences().get(m_ksCustomURLTemplatePreference);
    if (null == strTemplate) {
      return "";
    } else {
      return strTemplate.replaceFirst(m_ksGeneIdentifierToken, strIdentifier);
    }
  }

  /**
   * Creates a UniGene URL for the given gene identifier.
   *
   * @param strIdentifier A UniGene gene identifier.
   * @return String A URL for accessing a UniGene gene identifier, or the
   *         empty string if no URL template is configured.
   */
  public static String createUniGeneURL(final String strIdentifier) {
    // find a match for the organism and gene identifier
    final String strOrganism;
    final String strGene;
    {
      // Only the first full stop splits the identifier: "Hs.2012" gives organism "Hs" and gene
      // "2012", and "Mm.1.2" gives "Mm" and "1.2". Without a full stop, indexOf returns -1, the
      // organism is empty and the whole identifier becomes the gene part. strIdentifier must not
      // be null.
      final int iFullStop = strIdentifier.indexOf('.');
      if (-1 == iFullStop) {
        strOrganism = "";
      } else {
        strOrganism = strIdentifier.substring(0, iFullStop).trim();
      }

      strGene = strIdentifier.substring(iFullStop + 1, strIdentifier.length()).trim();
    }

    final String strTemplate =
      CentralController.getUserPreferences().get(m_ksUniGeneURLTemplatePreference);
    if (null == strTemplate) {
      return "";
    } else {
      // The organism token is substituted before the identifier token. Each call replaces only the
      // first occurrence of its token, so a template that repeats a token keeps the later copies
      // unchanged.
      return strTemplate.replaceFirst(m_ksGeneOrganismToken, strOrganism).replaceFirst(m_ksGeneIdentifierToken, strGene);
    }
  }

  /**
   * Returns an array of database types supported by application gene databases.
   *
   * @return An array of database types supported by application gene databases.
   */
  public static IdentifierType[] getAllDatabaseTypes() {
    // The order is significant. getProvidedDatabaseIdentifierTypes keeps it, and callers take
    // element 0 of that result. A gene with both a secondary user-specified (Affymetrix)
    // identifier and a GenBank identifier is therefore looked up and labelled by the former. A new
    // array is built on every call, so callers may change it freely.
    return new IdentifierType[]{
      IdentifierType.e_kSecondaryUserSpecifiedIdentifier,
      IdentifierType.e_kGenBankIdentifier,
      IdentifierType.e_kUniGeneIdentifier,
      IdentifierType.e_kPrimaryUserSpecifiedIdentifier
    };
  }

  /**
   * Returns a descriptive text for the given gene which has been designated
   * to be the one representing a default value.
   *
   * @param target A gene for which a descriptive text is required.
   * @return The descriptive text for the given gene.
   */
  public static String getDefaultDescriptiveText(final Gene target) {
    return m_descriptionProvider.getDescriptiveText(target);
  }

  /**
   * Returns a string of text suitable for user display which best represents
   * the given gene.
   *
   * @param integer A reference to the gene in {@code geneManager}.
   *
   * @return A textual representation of the given gene.
   */
  public static String getDisplayText(final mmc.cdl.Integer integer) {
    return getDisplayText(integer.getValue());
  }

  /**
   * Returns a string of text suitable for user display which best represents
   * the given gene.
   *
   * @param integer A reference to the gene in {@code geneManager}.
   *
   * @return A textual representation of the given gene.
   */
  public static String getDisplayText(final Integer integer) {
    return getDisplayText(integer.intValue());
  }

  /**
   * Returns a string of text suitable for user display which best represents
   * the given gene.
   *
   * @param iGeneIdentifier A reference to the gene in {@code geneManager}.
   *
   * @return A textual representation of the given gene.
   */
  public static String getDisplayText(final int iGeneIdentifier) {
    String strDisplayText;
    // Identifiers of zero or below denote no gene and yield "".
    if (iGeneIdentifier > 0) {
      // there is a valid gene in the gene manager
      final Gene gene = CentralController.getGeneManager().getGene(iGeneIdentifier);
      strDisplayText = getDefaultDescriptiveText(gene);
      // The fallback order is the default description, then the first provided database identifier
      // in getAllDatabaseTypes order, then "". With the default name provider, a gene with an
      // empty name and only a GenBank identifier shows the GenBank identifier.
      if (TextUtilities.isEmpty(strDisplayText)) {
        final IdentifierType[] aVal = getProvidedDatabaseIdentifierTypes(gene);
        if ((null != aVal) && (aVal.length > 0)) {
          strDisplayText = getIdentifier(gene, aVal[0]);
        } else {
          strDisplayText = "";
        }
      }
    } else {
      // there is no valid gene item, so return the empty string
      strDisplayText = "";
    }

    return strDisplayText;
  }

  /**
   * Returns a list of string of text suitable for user display which best
   * represents the gene items identified in the array given.
   *
   * @param idxList A reference to an array of gene item identifiers.
   *
   * @return A textual representation of the given gene items.
   *
   * @throws IllegalArgumentException If {@code idxList} is {@code null}.
   */
  public static String[] getDisplayText(final GeneItemIdentifier[] idxList) {
    if (null == idxList) {
      throw new IllegalArgumentException("The identifier array parameter can not be null");
    }
    final int i = idxList.length;
    final String[] astrRet = new String[i];

    for (int iIdx = 0; iIdx < i; iIdx++) {
      // The result has the same length and order as idxList; a null element raises
      // NullPointerException.
      astrRet[iIdx] = getDisplayText(idxList[iIdx].getGeneItemIdentifier());
    }

    return astrRet;
  }

  /**
   * Returns the last type of identifier used to import a gene set.
   *
   * @return The last type of identifier used to import a gene set.
   */
  public static IdentifierType getLastImportedDatabaseIdentifierType() {
    // With no stored value, GenBank is returned. The value read is the integer written by
    // setLastImportedDatabaseIdentifierType.
    final int iRet =
      CentralController.getUserPreferences().getInt(
        m_ksLastImportedDatabaseTypePreference,
        IdentifierType.e_kGenBankIdentifier.getValue()
      );

    return IdentifierType.enumOf(iRet);
  }

  /**
   * Obtains an identifier of the designated type contained in the given
   * gene object.
   *
   * @param g A valid gene object.
   * @param type The type of identifier desired.
   *
   * @return The desired gene identifier.
   *
   * @throws IllegalArgumentException If {@code g} or {@code type}
   *         is not valid.
   */
  public static String getIdentifier(final Gene g, final IdentifierType type) {
    if (null == g) {
      throw new IllegalArgumentException("The gene parameter can not be null.");
    }

    if (null == type) {
      throw new IllegalArgumentException("The type parameter can not be null.");
    }

    final String strRet;
    // Both name types and all database types are accepted; e_kInvalid and any unlisted type reach
    // the final branch and throw.
    if (type.equals(IdentifierType.e_kAttributeName)) {
      strRet = g.getGeneName();
    } else if (type.equals(IdentifierType.e_kLongName)) {
      strRet = g.getLongName();
    } else if (type.equals(IdentifierType.e_kBiocartaPathwaysIdentifier)) {
      strRet = g.getBiocartaPathwaysIdentifier();
    } else if (type.equals(IdentifierType.e_kBoehringerMannheimPathwaysIdentifier)) {
      strRet = g.getBoehringerMannheimPathwaysIdentifier();
    } else if (type.equals(IdentifierType.e_kEntrezIdentifier)) {
      strRet = g.getEntrezIdentifier();
    } else if (type.equals(IdentifierType.e_kGenBankIdentifier)) {
      strRet = g.getGenBankIdentifier();
    } else if (type.equals(IdentifierType.e_kGeneCardsIdentifier)) {
      strRet = g.getGeneCardsIdentifier();
    } else if (type.equals(IdentifierType.e_kKEGGIdentifier)) {
      strRet = g.getKEGGIdentifier();
    } else if (type.equals(IdentifierType.e_kMIPSIdentifier)) {
      strRet = g.getMIPSIdentifier();
    } else if (type.equals(IdentifierType.e_kPDBIdentifier)) {
      strRet = g.getPDBIdentifier();
    } else if (type.equals(IdentifierType.e_kPROSITEIdentifier)) {
      strRet = g.getPROSITEIdentifier();
    } else if (type.equals(IdentifierType.e_kPubMedIdentifier)) {
      strRet = g.getPubMedIdentifier();
    } else if (type.equals(IdentifierType.e_kUniGeneIdentifier)) {
      strRet = g.getUniGeneIdentifier();
    } else if (type.equals(IdentifierType.e_kPrimaryUserSpecifiedIdentifier)) {
      strRet = g.getPrimaryUserSpecifiedIdentifier();
    } else if (type.equals(IdentifierType.e_kSecondaryUserSpecifiedIdentifier)) {
      strRet = g.getSecondaryUserSpecifiedIdentifier();
    } else {
      throw new IllegalArgumentException("Invalid identifier type: " + type);
    }

    return strRet;
  }

  /**
   * Returns a descriptive text for the given identifier type.
   *
   * @param type A valid identifier type.
   * @return A descriptive text for the given identifier type.  The text returned
   *         will be suitable for user display.
   * @throws IllegalArgumentException If {@code type} is not valid.
   */
  public static String getDatabaseIdentifierTypeText(final IdentifierType type) {
    if (null == type) {
      throw new IllegalArgumentException("The type parameter can not be null.");
    }

    final String strRet;
    // Only database identifier types have labels here. The gene name and long name types throw, so
    // getIdentifierTypeText must be used for those.
    if (type.equals(IdentifierType.e_kBiocartaPathwaysIdentifier)) {
      strRet = "Biocarta Pathways";
    } else if (type.equals(IdentifierType.e_kBoehringerMannheimPathwaysIdentifier)) {
      strRet = "Boehringer Mannheim Pathways";
    } else if (type.equals(IdentifierType.e_kEntrezIdentifier)) {
      strRet = "Entrez";
    } else if (type.equals(IdentifierType.e_kGenBankIdentifier)) {
      strRet = "GenBank";
    } else if (type.equals(IdentifierType.e_kGeneCardsIdentifier)) {
      strRet = "GeneCards";
    } else if (type.equals(IdentifierType.e_kKEGGIdentifier)) {
      strRet = "KEGG";
    } else if (type.equals(IdentifierType.e_kMIPSIdentifier)) {
      strRet = "MIPS";
    } else if (type.equals(IdentifierType.e_kPDBIdentifier)) {
      strRet = "PDB";
    } else if (type.equals(IdentifierType.e_kPROSITEIdentifier)) {
      strRet = "PROSITE";
    } else if (type.equals(IdentifierType.e_kPubMedIdentifier)) {
      strRet = "PubMed";
    } else if (type.equals(IdentifierType.e_kUniGeneIdentifier)) {
      strRet = "UniGene";
    } else if (type.equals(IdentifierType.e_kPrimaryUserSpecifiedIdentifier)) {
      // The user-specified types are labelled after their URL template preferences: primary as
      // "Custom", secondary as "Affymetrix".
      strRet = "Custom";
    } else if (type.equals(IdentifierType.e_kSecondaryUserSpecifiedIdentifier)) {
      strRet = "Affymetrix";
    } else {
      throw new IllegalArgumentException("Invalid identifier type: " + type);
    }

    return strRet;
  }

  /**
   * Returns a descriptive text for the given identifier type.
   *
   * @param type A valid identifier type.
   * @return A descriptive text for the given identifier type.  The text returned
   *         will be suitable for user display.
   * @throws IllegalArgumentException If {@code type} is not valid.
   */
  public static String getIdentifierTypeText(final IdentifierType type) {
    if (null == type) {
      throw new IllegalArgumentException("The type parameter can not be null.");
    }

    final String strRet;
    if (type.equals(IdentifierType.e_kAttributeName)) {
      strRet = "Gene Name";
    } else if (type.equals(IdentifierType.e_kLongName)) {
      strRet = "Gene Description";
    } else {
      strRet = getDatabaseIdentifierTypeText(type);
    }

    return strRet;
  }

  /**
   * Returns identifiers the given gene object provides information for.
   *
   * @param gene A valid gene object.
   *
   * @return A list of gene identifiers that are applicable to the given gene.
   *
   * @throws IllegalArgumentException If {@code gene} is not valid.
   */
  public static IdentifierType[] getProvidedDatabaseIdentifierTypes(final Gene gene) {
    if (null == gene) {
      throw new IllegalArgumentException("The gene parameter can not be null.");
    }

    final IdentifierType[] akall = getAllDatabaseTypes();
    ArrayList list = new ArrayList();
    for (int i = 0; i < akall.length; i++) {
      IdentifierType type = akall[i];
      // Types whose identifier is the empty string are left out. The result keeps the order of
      // getAllDatabaseTypes and is an empty array, not null, when the gene has no database
      // identifiers.
      if (!"".equals(getIdentifier(gene, type))) {
        list.add(type);
      }
    }
    IdentifierType[] akRet = new IdentifierType[list.size()];
    list.toArray(akRet);

    return akRet;
  }

  /**
   * Returns identifiers the given gene object provides information for.
   *
   * @param identifier A valid gene item identifier.
   *
   * @return A list of gene identifiers that are applicable to the given gene.
   *
   * @throws IllegalArgumentException If {@code identifier} is not valid.
   */
  public static IdentifierType[] getProvidedDatabaseIdentifierTypes(final GeneItemIdentifier identifier) {
    if (null == identifier) {
      throw new IllegalArgumentException("The identifier parameter can not be null.");
    }

    return GeneUtilities.getProvidedDatabaseIdentifierTypes(
      CentralController.getGeneManager().getGene(identifier.getGeneItemIdentifier())
    );
  }

  /**
   * Returns a URL for the given gene based on the user's preferences and
   * default lookup strategies.
   *
   * @param identifier A gene item identifier for which a URL is desired.
   *
   * @return A URL for the given gene.
   */
  public static String getURL(final GeneItemIdentifier identifier) {
    return getURL(CentralController.getGeneManager().getGene(identifier.getGeneItemIdentifier()));
  }

  /**
   * Returns a URL for the given gene based on the user's preferences and
   * the given information type preference for selecting an information source.
   *
   * @param identifier A gene item identifier for which a URL is desired.
   * @param type The type of information desired.
   *
   * @return A URL for the given gene.
   */
  public static String getURL(final GeneItemIdentifier identifier, final IdentifierType type) {
    return getURL(CentralController.getGeneManager().getGene(identifier.getGeneItemIdentifier()), type);
  }

  /**
   * Returns a URL for the given gene based on the user's preferences and
   * default lookup strategies.
   *
   * @param gene A gene for which a URL is desired.
   *
   * @return A URL for the given gene.
   *
   * @throws IllegalArgumentException If {@code gene} is {@code null}.
   */
  public static String getURL(final Gene gene) {
    // The gene needs at least one non-empty database identifier; with none, the empty array has no
    // element 0 and an index exception is thrown.
    return getURL(gene, getProvidedDatabaseIdentifierTypes(gene)[0]);
  }

  /**
   * Returns a URL for the given gene based on the user's preferences and
   * the given information type preference for selecting an information source.
   *
   * @param gene A gene for which a URL is desired.
   * @param type The type of information desired.
   *
   * @return A URL for the given gene, or the empty string for an unexpected
   *         type.
   */
  public static String getURL(final Gene gene, final IdentifierType type) {
    final String strRet;
    // Only the four types from getAllDatabaseTypes have URL templates. The secondary
    // user-specified identifier uses the Affymetrix template and the primary one uses the custom
    // template, matching the labels in getDatabaseIdentifierTypeText.
    if (IdentifierType.e_kSecondaryUserSpecifiedIdentifier.equals(type)) {
      strRet = createAffymetrixURL(gene.getSecondaryUserSpecifiedIdentifier());
    } else if (IdentifierType.e_kGenBankIdentifier.equals(type)) {
      strRet = createGenBankURL(gene.getGenBankIdentifier());
    } else if (IdentifierType.e_kUniGeneIdentifier.equals(type)) {
      strRet = createUniGeneURL(gene.getUniGeneIdentifier());
    } else if (IdentifierType.e_kPrimaryUserSpecifiedIdentifier.equals(type)) {
      strRet = createPrimaryUserSpecifiedURL(gene.getPrimaryUserSpecifiedIdentifier());
    } else {
      // unknown identifier
      strRet = "";
      // Any other type, including null, is logged and yields "" rather than throwing.
      CentralController.logMessage("Tried to find URL for unexpected type: " + type);
    }

    return strRet;
  }

  /**
   * Returns an array of identifier types that it is valid to export to given a
   * particular list of gene identifiers.
   *
   * @param col A collection of gene identifiers to export.
   *
   * @return A list of valid database identifier types for export.
   *
   * @throws IllegalArgumentException If {@code col} is {@code null}.
   */
  public static IdentifierType[] getValidExportTypes(final Collection col) {
    if (null == col) {
      throw new IllegalArgumentException("The identifier collection parameter can not be null.");
    } else if (col.size() == 0) {
      return new IdentifierType[0];
    } else {
      // Only the first element is inspected, so the export types are those its gene provides.
      // Elements must be GeneItemIdentifier or the cast fails.
      return getProvidedDatabaseIdentifierTypes(((GeneItemIdentifier)col.iterator().next()));
    }
  }

  /**
   * Looks up a gene using the user's preferred method.
   *
   * @param kGeneIdentifier A gene identifier.
   *
   * @throws IllegalArgumentException If {@code kGeneIdentifier} is not valid.
   */
  public static void lookupGene(final GeneItemIdentifier kGeneIdentifier) {
    if (null == kGeneIdentifier) {
      throw new IllegalArgumentException("The identifier parameter can not be null.");
    }

    final String strURL = getURL(kGeneIdentifier);
    // An empty or blank URL means no template is configured for the gene's first provided type.
    // The dialog is shown from the worker thread, and the waiting state set before submitting is
    // cleared at the end of that job.
    if ((null == strURL) || (strURL.trim().length() == 0)) {
      // there is no user-configured database
      CentralController.setApplicationWaiting(true);
      CentralController.setThrobbing(true);
      CentralController.getWorkerThread().execute(new Runnable() {
        public void run() {
          // This uses the same first provided type that getURL chose, so the message names the
          // type whose template is missing.
          String strType =
            GeneUtilities.getDatabaseIdentifierTypeText(GeneUtilities.getProvidedDatabaseIdentifierTypes(kGeneIdentifier)[0]);
          CentralController.showDialog(
            new String[]{
              "The Lookup Gene operation can't be completed because there is no",
              "gene database URL associated with " + strType + " gene identifiers.",
              " ", "You may specify gene database URLs via Tools->Preferences."
            },
            UserVisibleStrings.g_ksApplicationName
          );

          CentralController.setThrobbingForServerJob(false);
          CentralController.setApplicationWaiting(false);
        }
      });
    } else {
      // open the URL in a browser
      CentralController.spawnBrowser(strURL);
    }
  }

  /**
   * Looks up multiple genes using the user's preferred method.  This method
   * builds a multi-frame HTML document and viewable in an HTML viewer.  As
   * genes don't have an obvious position, this method uses an arbitrary
   * ordering based on the ordering of the gene identifiers in {@code idxList}.
   *
   * @param strName the name of the frameset, used in the title of the frameset.
   * @param idxList A list of gene identifiers.
   * @throws IllegalArgumentException If {@code idxList} is {@code null}.
   */
  public static void lookupGenes(final String strName, final GeneItemIdentifier[] idxList) {
    if (null == idxList) {
      throw new IllegalArgumentException("The parameter karGeneItemIdentifier must not be null.");
    }

    try {
      final File frameFile;
      {
        final File tmpFile = File.createTempFile("mmc", ".html");
        tmpFile.deleteOnExit();
        frameFile = tmpFile;
      }

      final File listFile;
      {
        // Both temporary files come from the same default temporary directory, which is what lets
        // the frameset refer to the list page by its bare file name.
        final File tmpFile = File.createTempFile("mmc", ".html");
        tmpFile.deleteOnExit();
        listFile = tmpFile;
      }

      final PrintWriter frameWriter;
      {
        // The first gene's URL seeds the detail frame, so idxList must hold at least one element;
        // an empty array fails here with an index exception, which the IOException handler does
        // not catch.
        final String strInitialFrame = getURL(idxList[0]);
        frameWriter = new PrintWriter(new FileWriter(frameFile));
        // MessageFormat treats a single quote as a quoting character, so any apostrophe added to
        // these patterns must be doubled or it disappears along with the placeholders it encloses.
        // The frame named "detail_frame" is the target of every link on the list page.
        frameWriter.print(MessageFormat.format(
          "<html>\n" +
          "<head>\n" +
          "<title>{0}</title>\n" +
          "</head>\n" +

          "<frameset cols=\"20%,80%\">\n" +
          "<frame src=\"{1}\" name=\"overview_frame\">\n" +
          "<frame src=\"{2}\" name=\"detail_frame\">\n" +
          "</frameset>\n" +

          "<noframes>\n" +
          "<h1>Frame Alert</h1>\n" +
          "<p>This document is designed to be viewed using the frames feature.\nIf you see this message, you are using\na non-frame-capable web client.</p>\n" +
          "<p>Link to <a href=\"{1}\">non-frame version</a>.</p>\n" +
          "</noframes>\n" +
          "</html>\n",
          TextUtilities.escapeHtmlSpecialCharacters(strName),
          listFile.getName(),
          TextUtilities.escapeHtmlSpecialCharacters(strInitialFrame))
        );

        frameWriter.close();
      }

      // write out the list of genes
      {
        final PrintWriter listWriter;
        listWriter = new PrintWriter(new FileWriter(listFile));

        listWriter.print(MessageFormat.format(
          "<html>\n" +
          "<head>\n" +
          "<title>{0}</title>\n" +
          "</head>\n",
          TextUtilities.escapeHtmlSpecialCharacters(strName)
          )
        );

        listWriter.print(MessageFormat.format(
          "<body>\n" +
          "<h1>{0}</h1>\n" +
          "<ul>\n",
          TextUtilities.escapeHtmlSpecialCharacters(strName)
          )
        );

        for (int i = 0; i != idxList.length; ++i) {
          // Each link opens in the right-hand "detail_frame". The tooltip pairs the label of the
          // gene's first provided identifier type, the same type getURL picked, with the display
          // text. A gene whose only non-empty database identifier is GenBank gets a title of
          // "GenBank" followed by its display text.
          listWriter.print(MessageFormat.format(
            "<li><a href=\"{0}\" target=\"detail_frame\" title=\"{1} {2}\">{2}</a></li>\n",
            TextUtilities.escapeHtmlSpecialCharacters(getURL(idxList[i])),
            getDatabaseIdentifierTypeText(getProvidedDatabaseIdentifierTypes(CentralController.getGeneManager().getGene(idxList[i].getGeneItemIdentifier()))[0]),
            TextUtilities.escapeHtmlSpecialCharacters(getDisplayText(idxList[i].getGeneItemIdentifier()))
            )
          );
        }

        listWriter.print(
          "</ul>\n" +
          "</body>\n" +
          "</html>\n"
        );

        listWriter.close();
      }

      // now show the resulting file
      CentralController.spawnBrowser(frameFile.toURL().toString());
    } catch (IOException e) {
    }
  }

  /**
   * Looks up multiple genes using the user's preferred method.  This method
   * builds a multi-frame HTML document and viewable in an HTML viewer.  As
   * genes don't have an obvious position, this method uses an arbitrary
   * ordering based on the ordering of the gene identifiers in the list.
   *
   * @param krGeneListIdentifier the identifier of the gene list which gene
   *        identifiers should shown in the resulting HTML document.
   *
   * @throws IllegalArgumentException If {@code krGeneListIdentifier} is
   *         {@code null}.
   */
   public static void lookupGeneList(final GeneListIdentifier krGeneListIdentifier) {
    if (null == krGeneListIdentifier) {
      throw new IllegalArgumentException("The parameter krGeneListIdentifier can not be null.");
    }

    // get the current gene list
    final GeneListManager manager =
      (GeneListManager)ListRegistry.getRegistry().getListTypeManager(krGeneListIdentifier.getListTypeIdentifier());

    // Items are passed in the list's own order. The list must be non-empty, since lookupGenes
    // reads its first element.
    final GeneList list = (GeneList)manager.getList(krGeneListIdentifier);

    // use the bulk lookupGenes function
    lookupGenes(
      list.getDisplayName(),
      (GeneItemIdentifier[])list.getItemIdentifiers().toArray(new GeneItemIdentifier[0])
    );
  }

  /**
   * Sets the default descriptive text type to be used in the
   * selection of gene descriptions.
   *
   * @param kidType the default identifier type.
   * @throws IllegalArgumentException if {@code kidType} is invalid.
   */
  public static void setDefaultDescriptiveTextType(final IdentifierType kidType) {
   // If kidType is null or unsupported, createDescriptionProvider throws before the assignment, so
   // the previous provider stays in effect.
   m_descriptionProvider = createDescriptionProvider(kidType);
  }

  /**
   * Updates the last used database type.
   *
   * @param type An identifying type from the database.
   *
   * @throws IllegalArgumentException if {@code type} is not valid.
   */
  public static void setLastImportedDatabaseIdentifierType(final IdentifierType type) {
    if (type == null) {
      throw new IllegalArgumentException("The identifier type parameter can not be null.");
    } else if (IdentifierType.e_kInvalid.equals(type)) {
      throw new IllegalArgumentException("The given identifier type parameter is invalid.");
    }

    // Stored as the decimal text of the type's value, which getLastImportedDatabaseIdentifierType
    // reads back with getInt. e_kInvalid is rejected above, so it is never stored.
    CentralController.getUserPreferences().set(
      m_ksLastImportedDatabaseTypePreference,
      Integer.toString(type.getValue())
    );
  }

  /**
   * Updates the description panel with information about the given gene.
   *
   * @param identifier A gene item identifier whose description is to be
   *        shown.
   *
   * @throws IllegalArgumentException If {@code identifier} is {@code null}.
   */
  public static void updateDescriptionPane(final GeneItemIdentifier identifier) {
    if (null == identifier) {
      throw new IllegalArgumentException("The identifier parameter can not be null.");
    }

    // get the gene
    final Gene gene = CentralController.getGeneManager().getGene(identifier.getGeneItemIdentifier());

    // write out an auxiliary identifier
    final StringBuffer buf = new StringBuffer();
    // Every non-empty database identifier is listed, right-aligned, before the gene name.
    // Identifier text is escaped, while the type labels are fixed strings that need no escaping.
    final IdentifierType[] aidType = getAllDatabaseTypes();
    for (int i = 0; i < aidType.length; i++) {
      IdentifierType type = aidType[i];
      String id = getIdentifier(gene, type);
      if (id.length() != 0) {
        buf.append("");
        buf.append("<div style='text-align: right'><font size='-1'><b>");
        buf.append(TextUtilities.escapeHtmlSpecialCharacters(id));
        buf.append("</b><br>");
        buf.append(getDatabaseIdentifierTypeText(type));
        buf.append("&nbsp;</font></div>");
        buf.append("");
      }
    }

    // A null or empty gene name is omitted.
    final String strPrimary = gene.getGeneName();
    if ((null != strPrimary) &&
        !strPrimary.equals("")) {
      buf.append("<nobr><font size='+1'><b>");
      buf.append(TextUtilities.escapeHtmlSpecialCharacters(strPrimary));
      buf.append("</b></font></nobr><br>");
    }

    // append the optional features
    buf.append("<font size='-1'>");
    // getLongName must not return null here, since its length is read directly.
    final String strSecondary = gene.getLongName();
    if (strSecondary.length() != 0) {
      buf.append(TextUtilities.escapeHtmlSpecialCharacters(strSecondary));
      buf.append("<br><br>");
    }

    // Annotations are keyed by the boxed gene item identifier, and only their row count is shown.
    final ColumnAnnotationCollection columnAnnotations =
      CentralController.getAnnotationManager().getColumnAnnotations(new Integer(identifier.getGeneItemIdentifier()));
    buf.append("<nobr><b>Annotations:</b> ");
    buf.append(columnAnnotations.getRowCount());
    buf.append("</nobr><br>");

    buf.append("Created: ");
    buf.append(gene.getCreationDate());
    buf.append("</font>");

    CentralController.setDescriptionText(buf.toString());
  }
}
