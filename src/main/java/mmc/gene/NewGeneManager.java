package mmc.gene;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mmc.cdl.GlobalAttributeType;
import mmc.cdl.helper.Primitives;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.repository.DataRepositoryInterface;

/**
 * The <code>NewGeneManager</code> class maintains a map from the gene
 * identifier values to the objects that contain information for corresponding
 * genes and creates new genes through the data repository.
 */
public final class NewGeneManager implements GeneManager {
	//
	// **************************** members: private ***************************
	//
	/**
	 * The repository used to create and read global gene attributes.
	 */
	private final DataRepositoryInterface m_krRepository;

	/**
	 * Map from gene identifier to <code>Gene</code>.
	 */
	private final Map m_krGeneIdentityMap;
	
	/**
	 * A map from namespace to a map from gene name values to gene identifier
	 * values.
	 */
	private final Map m_krMap = new HashMap();
	
	/**
	 * Keyed by the Java value of a gene's attribute identifier; each value is the mmc.cdl.Gene
	 * itself.
	 */
	private final Map m_krGeneIdentifierMap = new HashMap();
	/**
	 * Keyed by type identifier; each value maps a textual identifier string to its mmc.cdl.Gene.
	 */
	private final Map m_krGeneTextualIdentifierMap = new HashMap();
	
	/**
	 * Keyed by the Java value of a type identifier; holds the GlobalAttributeType objects.
	 */
	private final Map m_krGeneTypeIdentifierMap = new HashMap();
	
	public NewGeneManager( final DataRepositoryInterface repository ) {
		m_krRepository = repository;
		m_krGeneIdentityMap = new HashMap();
	}
	
	public void addGenes( final IdentifierType type, final Collection geneCollection ) {
		throw new UnsupportedOperationException( "This method is unavailable." );
	}

	public void addGenes( final IdentifierType type, final Collection currentTableAttributes, final Collection globalAttributes, final Collection geneAnnotations ) {
		throw new UnsupportedOperationException( "This method is unavailable." );		
	}

	/**
	 * Code to create gene types.
	 */
	private void createDummyGeneTypes() {
		// Registers types with identifiers 1, 2 and 3. A second call throws
		// IllegalArgumentException because the identifiers are already managed.
		manageGeneType( new GlobalAttributeType( new mmc.cdl.Integer( 1 ), new mmc.cdl.String( "GenBank" ), new mmc.cdl.String( "GenBank 1" ) ) );
		manageGeneType( new GlobalAttributeType( new mmc.cdl.Integer( 2 ), new mmc.cdl.String( "UniGene" ), new mmc.cdl.String( "UniGene 2" ) ) );
		manageGeneType( new GlobalAttributeType( new mmc.cdl.Integer( 3 ), new mmc.cdl.String( "Affymetrix" ), new mmc.cdl.String( "Affymetrix 3" ) ) );
	}

	/**
	 * Add a new gene to the set of genes being maintained by this class.
	 * The gene is created in the repository and put into the identity map.
	 * <p>
	 *
	 * @param namespace
	 *        The namespace of the gene to be created.
	 *
	 * @param geneName
	 *        The raw name of the gene to be created.
	 *
	 * @return A <code>Gene</code> object encapsulating all information for the
	 *         gene.
	 */
	public Gene createGene( final int namespace, final String geneName ) {
		// A single mmc.cdl.Gene that carries only namespace and name. The identifier is left
		// default-constructed and the other 17 string fields are empty.
		final List attributeValue0s = new ArrayList();
			attributeValue0s.add( new mmc.cdl.Gene(
				new mmc.cdl.Integer(),
				new mmc.cdl.Integer( namespace ),
				new mmc.cdl.String( geneName ),
				new mmc.cdl.String(),
				new mmc.cdl.String(),
				new mmc.cdl.String(),
				new mmc.cdl.String(),
	
				new mmc.cdl.String(),
				new mmc.cdl.String(),
				new mmc.cdl.String(),
				
				new mmc.cdl.String(),
				new mmc.cdl.String(),
				new mmc.cdl.String(),
				new mmc.cdl.String(),
	
				new mmc.cdl.String(),
				new mmc.cdl.String(),
				new mmc.cdl.String(),
				new mmc.cdl.String(),
	
				new mmc.cdl.String(),
				new mmc.cdl.String()
			)
		);
		
		final List globalAttributeIdentifiers = m_krRepository.addGlobalAttributes( attributeValue0s );		
		// Only one attribute was passed, so the new gene's identifier is read from index 0 of the
		// returned list.
		final mmc.cdl.Integer createdGeneIdentifier = (mmc.cdl.Integer) globalAttributeIdentifiers.get( 0 );

		// The gene is read back from the repository by the returned identifier rather than wrapped
		// from the local attribute.
		final Gene gene = new Gene( (mmc.cdl.Gene) m_krRepository.createGlobalAttribute( createdGeneIdentifier ) );
		
		createGeneInIdentityMap( gene );

		return ( gene );
	}

	/**
	 * Not implemented; always returns <code>-1</code>.
	 */
	int createGene( final int namespace, final String geneName, final String geneAnnotation, final String geneSequence ) {
		return( -1 );
	}

	/**
	 * Put the gene into the identity map under its gene identifier.
	 * <p>
	 *
	 * @param gene
	 *        The gene to add.
	 */
	private void createGeneInIdentityMap( final Gene gene ) {
		// A gene whose identifier is already in the map replaces the previous entry.
		m_krGeneIdentityMap.put( new Integer( gene.getGeneIdentifier() ), gene );
	}
	
	/**
	 * Not implemented; always returns <code>-1</code>.
	 */
	int createGeneType( final String geneTypeName, final String geneTypeAnnotation ) {
		return( -1 );
	}
	
	/**
	 * Remove a gene from management. Not supported.
	 * <p>
	 *
	 * @param geneIdentifier
	 * 		  The gene identifier for the gene to delete.
	 */
	public void deleteGene( int geneIdentifier ) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Remove a gene from the internal runtime gene map. Not supported.
	 * <p>
	 *
	 * @param gene
	 *        The gene for which all corresponding information should be
	 *        deleted.
	 */
	private void deleteGeneInIdentityMap( final Gene gene ) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Return a list of all the genes being managed by the gene
	 * manager.  If no genes have yet been created and added to the
	 * manager then return an empty list.
	 * <p>
	 *
	 * @return A list of <code>Gene</code> objects for all of the genes
	 * 		   contained by this manager.
	 *
	 */
	public ArrayList getAllGenes() {	
		// A new list in HashMap order, not sorted; changes to it do not affect the map. With no
		// genes it is empty.
		return( new ArrayList( m_krGeneIdentityMap.values() ) );
	}
	
	/**
	 *
	 * <p>Method
	 * to return the Identifier portion of every gene in the map. </P>
	 *
	 * @return an array of identifier objects
	 *
	 */
	public GeneItemIdentifier[] getAllGeneIdentifiers() {
		// Identifiers come in the same order as getAllGenes, which is not sorted.
		final ArrayList geneIdentifierList = getAllGenes();
		final GeneItemIdentifier[] geneItemIdentifiers = new GeneItemIdentifier[ geneIdentifierList.size() ];
		
		for( int geneIdentifierIndex = 0; geneIdentifierIndex != geneItemIdentifiers.length; geneIdentifierIndex++ ) {
			geneItemIdentifiers[ geneIdentifierIndex ] = (GeneItemIdentifier) ((Gene) geneIdentifierList.get( geneIdentifierIndex )).getIdentifier();
		}
				
		return geneItemIdentifiers;
	}
	
	public GeneItemIdentifier[] getAllGeneIdentifiersForTable( final int userTableAttributeIdentifier ) {
		final mmc.cdl.Integer userTableAttributeIdentifierInteger = new mmc.cdl.Integer( userTableAttributeIdentifier );
		final List globalAttributeIdentifierForTableAttributeList = m_krRepository.createGlobalAttributeIdentifiersForTable( userTableAttributeIdentifierInteger );
		
		final GeneItemIdentifier[] geneItemIdentifiers = new GeneItemIdentifier[ globalAttributeIdentifierForTableAttributeList.size() ];
		
		int geneItemIndex = 0;
		
		for( final Iterator iterator = globalAttributeIdentifierForTableAttributeList.listIterator(); iterator.hasNext(); ) {
			final mmc.cdl.Integer globalAttributeIdentifierForTableAttribute = (mmc.cdl.Integer) iterator.next(); 
			
			// Each identifier is built from the repository's global attribute identifier alone;
			// the first constructor argument is null.
			final GeneItemIdentifier geneItemIdentifier = new GeneItemIdentifier( null, globalAttributeIdentifierForTableAttribute.getValue() );						

			geneItemIdentifiers[ geneItemIndex ] = geneItemIdentifier;
			geneItemIndex++;
		}
		
		return( geneItemIdentifiers );
	}

	/**
	 * Return a reference to the gene with the given identifier if one exists, or
	 * return <code>null</code> otherwise.
	 * <p>
	 *
	 * @param geneIdident
	 * 		  The gene identifier of the gene.
	 *
	 * @returned The <code>Gene</code> that matches the searched for gene identifier
	 *           or <code>null</code> if none matches the search.
	 * @see #readGene(int)
	 */
	public Gene getGene( int geneIdident ) {
		return( readGeneFromIdentityMap( geneIdident ) );
	}

	/**
	 * Not implemented; always returns <code>-1</code>.
	 */
	public int getGeneIdentifier(
		final String organism,
		final String chromosome,
		final String left,
		final String right,
		final String end,
		final String identifier,
		final String group,
		final String groupClass,
		final String clazz,
		final String family,
		final String superFamily,
		final String affy,
		final String affyLeft,
		final String affyRight,
		final String position )
			throws GeneIdentityConflictException {
		return( -1 );
	}
	
	/**
	 * Register the namespace if it is not known yet. Always returns
	 * <code>-1</code>.
	 * <p>
	 *
	 * @param namespace
	 * 		  The generating namespace for the gene.
	 *
	 * @param geneName
	 *        The  name of the gene.
	 *
	 * @returned <code>-1</code>.
	 */
	public int getGeneIdentifier( final int namespace, final String geneName ) {
		final Integer namespaceInteger = new Integer( namespace );
		
		// The namespace map is created on first use, so the lookup below never returns null.
		if( !m_krMap.containsKey( namespaceInteger ) ) {
			putNamespaceIdentifier( namespace );
		}
			
		if( !((Map) m_krMap.get( namespaceInteger )).containsKey( geneName ) ) {
		}
		
		return( -1 );
	}
	
	public Map getReverse() {
		// Rebuilt from the identity map on every call, as namespace to gene name to gene
		// identifier. If two genes share a name in one namespace, the one iterated last wins,
		// which depends on HashMap order.
		final Map reverse = new HashMap();
		
		final Iterator geneIterator = m_krGeneIdentityMap.values().iterator();
		
		while( geneIterator.hasNext() ) {
			final Gene gene = (Gene) geneIterator.next();
			
			final Integer namespaceIdentifierInteger = new Integer( gene.getNamespaceIdentifier() );
			
			if( !reverse.containsKey( namespaceIdentifierInteger ) ) {
				reverse.put( namespaceIdentifierInteger, new HashMap() );
			}
			
			final Map map = (Map) reverse.get( namespaceIdentifierInteger );
			map.put( gene.getGeneName(), new Integer( gene.getGeneIdentifier() ) );
		}
		
		return( reverse );
	}

	/**
	 * Put the gene under identifier and textual identifier management.
	 * <p>
	 *
	 * @param gene
	 * 		  The gene to manage.
	 */
	private void manageGene( final mmc.cdl.Gene gene ) {		
		if( !m_krGeneIdentifierMap.containsKey( Primitives.toJava( gene.getAttributeIdentifier() ) ) && !m_krGeneIdentifierMap.containsValue( gene ) ) {
			// Both the identifier map and the per-type textual map are checked before either is
			// written, so a rejected gene changes neither. The gene's type must already be
			// registered with manageGeneType. Otherwise the inner map is null and a
			// NullPointerException is thrown.
			if( !((Map) m_krGeneTextualIdentifierMap.get( Primitives.toJava( gene.getTypeIdentifier() ) )).containsKey( gene.getTextualIdentifier().getString() ) && !((Map) m_krGeneTextualIdentifierMap.get( Primitives.toJava( gene.getTypeIdentifier() ) )).containsValue( gene ) ) {
				// Both tests passed, now we perform write operations.
				m_krGeneIdentifierMap.put( Primitives.toJava( gene.getAttributeIdentifier() ), gene );
				((Map) m_krGeneTextualIdentifierMap.get( Primitives.toJava( gene.getTypeIdentifier() ) )).put( gene.getTextualIdentifier().getString(), gene );
			} else {
				throw new IllegalArgumentException( "Gene already under gene identifier management." );
			}
		} else {
			throw new IllegalArgumentException( "Gene already under gene identifier management." );
		}
	}

	private void manageGeneType( final GlobalAttributeType geneType ) {
		// A type is rejected if its identifier is already in the type map or already has a textual
		// map. On success it gets an empty name-to-gene map, which manageGene then fills.
		if( !m_krGeneTypeIdentifierMap.containsKey( Primitives.toJava( geneType.getIdentifier() ) ) && !m_krGeneTypeIdentifierMap.containsValue( geneType ) ) {
			if( !m_krGeneTextualIdentifierMap.containsKey( Primitives.toJava( geneType.getIdentifier() ) ) ) {
				m_krGeneTypeIdentifierMap.put( Primitives.toJava( geneType.getIdentifier() ), geneType );
				m_krGeneTextualIdentifierMap.put( Primitives.toJava( geneType.getIdentifier() ), new HashMap() );
			} else {
				throw new IllegalArgumentException( "Gene type already under gene textual identifier management." );
			}
		} else {
			throw new IllegalArgumentException( "Gene type already under gene type identifier management." );
		}
	}

	/**
	 * Add to the gene map.
	 * <p>
	 *
	 * @param gene
	 * 		  The <code>Gene</code> that is to be added to the gene map.
	 *
	 * @param geneIdentifier
	 * 		  The gene identifier for the new gene.
	 *
	 * @param namespace
	 * 		  The generating namespace for the gene.
	 *
	 * @param geneName
	 * 		  The gene name for the gene.
	 */
	private void put( final Gene gene, final int geneIdentifier, final int namespace, final String geneName ) {
		final Integer geneIdentifierInteger = new Integer( geneIdentifier );
		final Integer namespaceInteger = new Integer( namespace );

		// The identity entry and the name entry are both overwritten if already present.
		m_krGeneIdentityMap.put( geneIdentifierInteger, gene );

		if( !m_krMap.containsKey( namespaceInteger ) ) {
			putNamespaceIdentifier( namespace );
		}

		((Map) m_krMap.get( namespaceInteger )).put( geneName, geneIdentifierInteger );
	}

	/**
	 * Register an empty name map for the namespace.
	 * <p>
	 *
	 * @param namespace
	 * 		  The generating namespace for the gene.
	 */
	private void putNamespaceIdentifier( final int namespace ) {
		// Replaces any map already registered for the namespace, so callers check containsKey
		// first.
		m_krMap.put( new Integer( namespace ), new HashMap() );
	}

	/**
	 * Return a reference to the gene with the given identifier if one exists, or
	 * return <code>null</code> otherwise.
	 * <p>
	 *
	 * @param geneIdentifier
	 * 		  The gene identifier for the gene.
	 *
	 * @returned The <code>Gene</code> that matches the searched for gene identifier
	 *           or <code>null</code> if none matches the search.
	 */
	public Gene readGene( final int geneIdentifier ) {
		return( readGeneFromIdentityMap( geneIdentifier ) );
	}

	/**
	 * Return the reference to the gene with the given identifier if one exists, or
	 * return <code>null</code> otherwise.
	 * <p>
	 *
	 * @param geneIdentifier
	 * 		  The gene identifier for the gene.
	 */
	private Gene readGeneFromIdentityMap( final int geneIdentifier ) {
		// Returns null when no gene has the identifier.
		return( (Gene) m_krGeneIdentityMap.get( new Integer( geneIdentifier ) ) );
	}
	
	/**
	 * Update a gene. Does nothing.
	 * <p>
	 *
	 * @param gene
	 * 		  The <code>Gene</code> to update.
	 */
	public void updateGene( final Gene gene ) {
	}
	
	public void updateGene( int gene_ident, String gene_name, String gene_syn,
					String gene_ensembl_id, String gene_sequence,
					String gene_leftseq, String gene_rightseq, String gene_name_left, String gene_seq_left, String gene_seq_right, 
					String gene_positionFrom, String gene_positionTo,
					String gene_description, String gene_u_id, String gene_annotation, String gene_note ) {
	}
}
