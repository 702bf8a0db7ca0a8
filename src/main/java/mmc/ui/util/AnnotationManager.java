package mmc.ui.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mmc.cdl.ColumnAnnotation;
import mmc.cdl.GlobalAttributeIndex;
import mmc.cdl.RowAnnotation;
import mmc.cdl.TableAnnotation;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.annotations.ColumnAnnotationCollection;
import mmc.ui.annotations.RowAnnotationCollection;
import mmc.ui.annotations.TableAnnotationCollection;

/**
 * Manages the reading and writing of annotations between a DataRepositoryInterface
 * and the user interface.
 * 
 * The AnnotationManager provides a cache of annotations.  A cached collection
 * can be flushed so that the next request obtains it again from the repository.
 */
public class AnnotationManager {  
    private final DataRepositoryInterface m_repository;
    /**
     * Column keys are Integer gene identifiers, table keys are Integer indexes, and row keys are
     * "table.row" Strings. Each value is a HardReference. Each TreeMap must hold a single key
     * type, or the comparison throws ClassCastException.
     */
    private final Map m_columnAnnotationCollections;
    private final Map m_rowAnnotationCollections;
    private final Map m_tableAnnotationCollections;
    
    /**
     * Creates an AnnotationManager for a DataRepositoryInterface.
     * The AnnotationManager provides a cache of annotations that may 
     * be flushed to insure that fresh information is always obtained.
     * 
     * @param repository A connection to a data repository.  Can not be null.
     */
    public AnnotationManager(DataRepositoryInterface repository) {        
        if(repository == null) {
            throw new IllegalArgumentException("DataRepositoryInterface parameter can not be null.");
        }        
        
        m_repository = repository;        
        m_columnAnnotationCollections = new TreeMap();
        m_rowAnnotationCollections = new TreeMap();        
        m_tableAnnotationCollections = new TreeMap();
        
        // Every attribute in the global index gets a cached column collection during construction.
        loadAllAnnotations();
    }  
    
    /**
     * Caches a ColumnAnnotationCollection. The actual cache is implemented
     * as a map where the values are HardReferences to the ColumnAnnotationCollection.
     *	
     * @param geneIdentifier the gene identifier for annotationCollection.
     * @param annotationCollection the ColumnAnnotationCollection to cache.      
     */
    private void cacheColumnAnnotation(Integer geneIdentifier, ColumnAnnotationCollection annotationCollection) {        
        HardReference reference = new HardReference(annotationCollection);
        // Replaces any reference already stored for this identifier, including one that was
        // flushed.
        m_columnAnnotationCollections.put(geneIdentifier, reference);
    }
    
    /**
     * Caches a TableAnnotationCollection. The actual cache is implemented
     * as a map where the values are HardReferences to the TableAnnotationCollection
     * for a given table index.
     *	@param tableIndex the table index for for this collection.
     * @param annotationCollection the TableAnnotationCollection to cache.      
     */
    private void cacheTableAnnotation(int tableIndex, TableAnnotationCollection annotationCollection) {
        HardReference reference = new HardReference(annotationCollection);
        m_tableAnnotationCollections.put(new Integer(tableIndex), reference);
    }
    
    /** 
     * Flushes a ColumnAnnotationCollection associated with
     * geneIdentifier, forcing the cached version to become garbage collected.
     * The next time the ColumnAnnotations for this geneIdentifier are requested, a new
     * ColumnAnnotationCollection will be created. 
     * @param geneIdentifier The gene identifier for the collection that is to 
     * be flushed.
     */    
    public void flushColumnAnnotations(Integer geneIdentifier) {
        // An unknown identifier is ignored. Flushing keeps the map entry and clears only its
        // object, so the next get reloads from the repository.
        Object obj = m_columnAnnotationCollections.get(geneIdentifier);
        
        if(obj != null) {
            HardReference reference = (HardReference)obj;
            reference.reset();
        }        
    }     
    
     /** 
     * Flushes a RowAnnotationCollection associated with
     * tableIndex and rowIndex. Forces the cached version
     * to become garbage collected. The next time RowAnnotationCollection
     * for this combination is requested, a new RowAnnotationCollection
     * will be created. 
     * 
     * @param tableIndex the table for which the rowIndex belongs to.
     * @param rowIndex the row index for row whose row annotation collection
     * is to be flushed.
     */   
    public void flushRowAnnotations(int tableIndex, int rowIndex) {
        // The key must match the format used by getRowAnnotations.
        String key = createRowAnnotationKey(tableIndex, rowIndex);
                
        HardReference reference = (HardReference)m_rowAnnotationCollections.get(key);
                
        if(reference != null) {
            reference.reset();
        }        
    } 
    
    /** 
     * Flushes a TableAnnotationCollection associated with
     * tableIdentifier, forcing the cached version to become garbage collected.
     * The next time a TableAnnotation for this tableIdentifier is requested, a new
     * TableAnnotationCollection will be created. 
     * @param tableIdentifier The table identifier for the collection that is to 
     * be flushed.
     */    
    public void flushTableAnnotations(int tableIdentifier) {        
        Object obj = m_tableAnnotationCollections.get(new Integer(tableIdentifier));
        
        if(obj != null) {
            HardReference reference = (HardReference)obj;
            reference.reset();
        }        
    }
    
 
    /**    
     * Gets a cached ColumnAnnotationCollection for a specified geneIdentifier.
     * @param geneIdentifier The gene identifier for which a ColumnAnnotationCollection
     * is to be returned.
     * @return null if no annotation collector is cached corresponding to 
     * geneIdentifier.
     */
    private ColumnAnnotationCollection getCachedColumnAnnotations(Integer geneIdentifier) {
        HardReference ref = (HardReference)m_columnAnnotationCollections.get(geneIdentifier);

        // A miss is either a key that was never cached or one whose reference was flushed.
        if(ref == null) {
            return null;
        }

        // will be null if the reference was flushed
        Object obj = ref.get();            

        if(obj == null) {
            return null;
        }

        return (ColumnAnnotationCollection)obj;        
    }
    
    /**
     * Get a cached TableAnnotationCollection for a specified table 
     * index.
     * @param tableIndex the table index for the collection that is to be
     * returned. 
     * @return null if no annotation collector is cached corresponding to 
     * the tableIndex.
     */         
    private TableAnnotationCollection getCachedTableAnnotations(int tableIndex) {
        HardReference ref = (HardReference)m_tableAnnotationCollections.get(new Integer(tableIndex));

        if(ref == null) {
            return null;
        }

        // will be null if the reference was flushed
        Object obj = ref.get();            

        if(obj == null) {
            return null;
        }

        return (TableAnnotationCollection)obj;                      
    } 
    
    /**
     * Returns a ColumnAnnotationCollection containing ColumnAnnotations
     * corresponding to the specified geneIdentifier parameter.
     * @param geneIdentifier the gene identifier for the gene whose ColumnAnnotationCollection
     * should be returned.
     * @return the ColumnAnnotationCollection corresponding to the specified geneIdentifier.
     * The collection may be empty if no annotations are associated with the specified gene yet.
     */       
    public ColumnAnnotationCollection getColumnAnnotations(Integer geneIdentifier) {
        ColumnAnnotationCollection annotationCollector = getCachedColumnAnnotations(geneIdentifier);
        
        // if not cached create a new one from the repository
        if(annotationCollector == null) {            
            annotationCollector = getColumnAnnotationsFromRepository(geneIdentifier);
            // The new collection replaces the cleared reference under the same key.
            cacheColumnAnnotation(geneIdentifier, annotationCollector);
        }
        
        return annotationCollector;
    }
    
    /**
     * Obtains a TableAnnotationCollection corresponding to the specified tableIdentifier
     * parameter.  If not already cached, this TableAnnotationCollection is obtained from 
     * the DataRepositoryInterface.
     * @param tableIdentifier the table identifier for the table whose TableAnnotationCollection
     * should be returned.
     * @return the TableAnnotationCollection corresponding to the specified tableIdentifier.
     * The collection may be empty if no annotations are associated with this table yet.
     */       
    public TableAnnotationCollection getTableAnnotations(int tableIdentifier) {
        // attempt to get cached annotations
        TableAnnotationCollection annotationCollector = getCachedTableAnnotations(tableIdentifier);
        
        // if not cached create a new one from the repository
        if(annotationCollector == null) {            
            annotationCollector = getTableAnnotationsFromRepository(tableIdentifier);
            cacheTableAnnotation(tableIdentifier, annotationCollector);
        }
        
        return annotationCollector;
    }    
    
    /**
     * Returns a RowAnnotationCollection corresponding to a specified tableIndex and rowIndex.
     * If an annotation collector is already cached, that version is returned.  Otherwise
     * annotations for the specified tableIndex and rowIndex are obtained from 
     * the DataRepositoryInterface.
     * @param tableIndex The table index which is associated to the rowIndex.
     * @param rowIndex The row index for which a RowAnnotationCollection is to be returned.
     * @return The RowAnnotationCollection corresponding to tableIndex and rowIndex.  It 
     * is possible for the collection to be empty, meaning that no 
     * annotations are associated with this tableIndex / rowIndex combination.
     */  
    public RowAnnotationCollection getRowAnnotations(int tableIndex, int rowIndex) {        
        // attempt to get cached annotations
        String key = createRowAnnotationKey(tableIndex, rowIndex);
        
        RowAnnotationCollection annotationCollector;
        
        // attempt to lookup the index.
        Object obj = m_rowAnnotationCollections.get(key);
        
        // A missing entry and a flushed entry are both reloaded from the repository and recached.
        if(obj == null) {            
            // cache was not found, get annotation from repository
            annotationCollector = getRowAnnotationsFromRepository(tableIndex, rowIndex);
            // place in cache
            HardReference reference = new HardReference(annotationCollector);
            m_rowAnnotationCollections.put(key, reference);            
        }
        else {
            HardReference reference = (HardReference)obj;
            obj = reference.get();
            
            if(obj == null) {                
                // cache is flushed.
                // get annotation from repository.
                annotationCollector = getRowAnnotationsFromRepository(tableIndex, rowIndex);
                // place in cache
                reference = new HardReference(annotationCollector);
                m_rowAnnotationCollections.put(key, reference);                
            }
            else {
                annotationCollector = (RowAnnotationCollection)obj;
            }
        }                 
                
        return annotationCollector;
    }  
    
    /**
     * Creates a unique key for a RowAnnotationCollection given that tableIndex and rowIndex
     * are valid values.
     * @param tableIndex the table index which is a parent to rowIndex.
     * @param rowIndex the row index which is a child of tableIndex.
     * @return a unique string which represents the RowAnnotationCollection determined
     * by tableIndex and rowIndex.
     */
    private String createRowAnnotationKey(int tableIndex, int rowIndex) {
        // For example, table 3 row 12 gives "3.12". The dot keeps pairs such as (1,23) and (12,3)
        // distinct.
        StringBuffer sb = new StringBuffer();
        sb.append(tableIndex);
        sb.append('.');
        sb.append(rowIndex);
        
        return sb.toString();
    }     
        
    /**
     * Obtains all annotations associated with a given geneIdentifier from the
     * repository.
     * @param geneIdentifier the gene identifier for which annotations are to be
     * retrieved.  can not be null.
     * @return a collection of all annotations associated with geneIdentifier.  The 
     * collection can be empty.  can not be null
     */
    private ColumnAnnotationCollection getColumnAnnotationsFromRepository(Integer geneIdentifier) {       
        // A null geneIdentifier throws a NullPointerException here.
        mmc.cdl.Integer geneId = new mmc.cdl.Integer(geneIdentifier.intValue());        
        List annotations = m_repository.createColumnAnnotationsForAttribute(geneId);            
        ColumnAnnotationCollection collector = new ColumnAnnotationCollection();  
        //put the annotations into the collection
        for(Iterator iInputTable = annotations.iterator(); iInputTable.hasNext(); ) {
            ColumnAnnotation currentAnnotation = (ColumnAnnotation) iInputTable.next();
            collector.addAnnotation(currentAnnotation);
        }
        
        // The identifier is set only for an empty result. When annotations exist, it is not set
        // here.
        if(annotations.size() == 0){
            //if there were no annotations, set the geneID
            collector.setGeneIdentifier(geneIdentifier);
        }        
        
        return collector;
    } 
    
    /**
     * Obtains all annotations associated with a given row identified 
     * in the repository.
     * @param tableIndex the table corresponding to the rowIndex.
     * @param rowIndex the row index for which annotations are to be
     * retrieved.
     * @return the RowAnnotationCollection corresponding to the rowIndex which is
     * valid for tableIndex.
     */
    private RowAnnotationCollection getRowAnnotationsFromRepository(int tableIndex, int rowIndex) {       
        mmc.cdl.Integer tableId = new mmc.cdl.Integer(tableIndex);        
        
        // determine the number of rows in the table
        int rows = m_repository.createTableMetaData(tableId).getNumberOfRows().getValue();        
        // Loads collections for every uncached row of the table at once. One repository query
        // covers the whole table.
        RowAnnotationCollection[] rowCollections = new RowAnnotationCollection[rows];
        
        String [] names = RepositoryUtilities.getRowNamesForTable(tableIndex);
        
        for(int i = 0; i < rows; i++) {            
            String key = createRowAnnotationKey(tableIndex, i);
            // if the annotations for the row are cached ignore this pass
            HardReference ref = (HardReference)m_rowAnnotationCollections.get(key);
            
            // Rows with a live cached collection stay null in the array, so their cached
            // collection is kept and their annotations are skipped below.
            if(ref == null || ref.get() == null) {                
                RowAnnotationCollection collector = new RowAnnotationCollection(tableIndex, i);
                // The names array must have at least as many entries as the repository row count.
                collector.setRowName(names[i]);
                rowCollections[i] = collector;
            }
        }
                
        // load all annotations for the table
        List annotations = m_repository.createRowAnnotations(tableId);
                  
        // process the annotations
        RowAnnotationCollection currentCollection;
        
        for(Iterator iInputTable = annotations.iterator(); iInputTable.hasNext(); ) {
            RowAnnotation currentAnnotation = (RowAnnotation) iInputTable.next();
            // The row identifier is used as an array index and must be in the range 0 to rows-1.
            int rowId = currentAnnotation.getRowIdentifier().getValue();
            currentCollection = rowCollections[rowId];
            
            // if the current collection is null, the row has been cached
            if(currentCollection != null) {                        
                currentCollection.addAnnotation(currentAnnotation);                        
            }
        }
        
        // place all of the generated rowCollections into the cache
        for(int i = 0; i < rows; i++) {
            currentCollection = rowCollections[i];
            
            if(currentCollection != null) {                
                String key = createRowAnnotationKey(tableIndex, i);
                HardReference ref = new HardReference(currentCollection);
                m_rowAnnotationCollections.put(key, ref);                
            }
        }
                
        // Any rowIndex outside 0 to rows-1 throws ArrayIndexOutOfBoundsException.
        return rowCollections[rowIndex];
    }
            
    /**
     * Obtains all annotations associated with a given table identifier
     * from the repository.
     * @param tableIdentifier the table identifier for which annotations are to be
     * retrieved.
     * @return a collection of all annotations associated with tableIdentifier.  The 
     * collection can be empty.  can not be null
     */
    private TableAnnotationCollection getTableAnnotationsFromRepository(int tableIdentifier) {               
        mmc.cdl.Integer tableId = new mmc.cdl.Integer(tableIdentifier);       
        List annotations = m_repository.createTableAnnotations(tableId);      
        TableAnnotationCollection collector = new TableAnnotationCollection(tableIdentifier);
        for(Iterator iInputTable = annotations.iterator(); iInputTable.hasNext(); ) {
            TableAnnotation currentAnnotation = (TableAnnotation) iInputTable.next();
            collector.addAnnotation(currentAnnotation);
        }
        return collector;
    }

    /**
     * Creates an empty collection for every indexed attribute, so each gets an entry even with no
     * annotations. All annotations are then fetched in one call.
     */
    private void loadAllAnnotations() {
        // load the global attribute index (so we can determine identifiers).
        GlobalAttributeIndex globalAttributeIndex = m_repository.createGlobalAttributeIndex();
        int attributeCount = globalAttributeIndex.getNumberOfEntries().getValue();

        Integer [] attributeIndexes = new Integer[attributeCount];
        ColumnAnnotationCollection [] collections = new ColumnAnnotationCollection[attributeCount];
        for(int i = 0; i < attributeCount; i++) {
            // create each collection
            ColumnAnnotationCollection collection = new ColumnAnnotationCollection();            
            GlobalAttributeIndex.Entry currentEntry = globalAttributeIndex.getEntryByIndex(new mmc.cdl.Integer(i));
            collection.setGeneIdentifier(new Integer(currentEntry.getAttributeIdentifier().getValue()));

            // Arrays.binarySearch below requires this array in ascending order. It relies on the
            // global index listing entries by increasing identifier, or matches can be missed.
            attributeIndexes[i] = new Integer(currentEntry.getAttributeIdentifier().getValue());
            collections[i] = collection;
        }

        // load all annotations.
        List annotations = m_repository.createAllColumnAnnotations();

        // add each to the appropriate place.        
        for(Iterator iInputTable = annotations.iterator(); iInputTable.hasNext(); ) {
            ColumnAnnotation currentAnnotation = (ColumnAnnotation) iInputTable.next();
            int index = Arrays.binarySearch(attributeIndexes, new Integer(currentAnnotation.getGeneIdentifier().getValue()));

            // Annotations whose gene identifier is not in the global index are dropped.
            if(index >= 0) {
                // found it, place the annotation.
                collections[index].addAnnotation(currentAnnotation);
            }
        }

        // place them all in the cache.
        for(int i = 0; i < attributeCount; i++) {
            cacheColumnAnnotation(attributeIndexes[i], collections[i]);
        }
    }
    
    /**
     * Only uncached or flushed identifiers get a new empty collection. Duplicates are harmless
     * because the second occurrence finds the first cached. Later lookups then skip the
     * repository.
     */
    public void prepareNewColumnAnnotations(int [] columnIdentifiers) {
        // make sure each column identifier has a cached collection.
        for(int i = 0; i < columnIdentifiers.length; i++) {
            Integer current = new Integer(columnIdentifiers[i]);

            if(getCachedColumnAnnotations(current) == null) {
                ColumnAnnotationCollection collection = new ColumnAnnotationCollection();
                collection.setGeneIdentifier(current);

                cacheColumnAnnotation(current, collection);
            }
        }
    }
    
    /**
     * A wrapper class which allows for clearing the reference of an object.
     * This class allows for the flushing of a cache entry while the
     * reference itself is still held by the cache.       
     */
    private static final class HardReference {
        /**
         * This is a plain strong reference. The object stays reachable until reset() is called.
         */
        private Object m_object;
        
        /**
         * Stores an object for use by the AnnotationManager.
         * @param object can not be null.
         */
        public HardReference(Object object) {
            // A null object is indistinguishable from a flushed reference.
            m_object = object;
        }                
        
        /**
         * Gets the object stored by this reference.
         * @return the object stored by this reference. null if this reference
         * has been reset.
         */
        public final Object get() {
            return m_object;
        }        
        
        /**
         * Disassociates the object from this reference causing
         * it to become available for garbage collection.
         */
        public final void reset() {
            m_object = null;
        }      
    }
}
