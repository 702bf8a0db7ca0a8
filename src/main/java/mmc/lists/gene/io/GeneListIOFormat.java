package mmc.lists.gene.io;

import java.io.File;

import mmc.gene.IdentifierType;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListManager;

/**
 * 
 * An interface to an external gene list format implementation.
 */
public interface GeneListIOFormat
{
	/**
	 * Import the external gene list within the external file.
	 * @param externalFile The external gene list file.
	 * @param geneListManager The gene list manager.
	 * @param kGeneIDSource The source of the gene IDs.
	 */
	public void importGeneList( File externalFile,
	                            GeneListManager geneListManager,
	                            IdentifierType kGeneIDSource );

	/**
	 * Export the provided gene list to a file with the provided file name.
	 * @param importingGeneLists The gene lists to export.
	 * @param externalFile The file to export to.
	 */
	public void exportGeneList( GeneList[] importingGeneLists, File externalFile );
}
