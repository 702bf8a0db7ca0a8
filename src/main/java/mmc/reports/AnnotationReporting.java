package mmc.reports;

import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.annotations.AnnotationCollection;
import mmc.ui.annotations.ColumnAnnotationCollection;
import mmc.ui.annotations.RowAnnotationCollection;
import mmc.ui.annotations.TableAnnotationCollection;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.AnnotationManager;

/**
 *  Class used for exporting annotations to a report.
 */
public class AnnotationReporting {
        
    //**************************************************************************
    // Private Attributes
    //**************************************************************************
    

    /** The header for the 'Creation Date' field. */
    private static final String
        m_sCreationDate = "Creation Date";

    /** The header for the 'Last Modification Date' field. */
    private static final String
        m_sLastModificationDate = "Last Modified Date";

    /** The header for the 'User Identifier' field. */
    private static final String
        m_sUserIdentifer = "User Identifier";
    
    /** The header for the 'Subject' field. */
    private static final String
        m_sSubject = "Subject";

    /** The header for the 'Message' field. */
    private static final String
        m_sMessage = "Message";

    
    
    //**************************************************************************
    // Public Methods
    //**************************************************************************      
    
    /**
     * Exports a single annotation as a row of a table.
     * 
     * @param tb The table builder the row is added to.
     * @param sTimeCreated The time the annotation was created.
     * @param sTimeLastModified The time the annotation was last modified.
     * @param sUserID The user identifier of the annotation author
     * @param sAnnotationSubject The subject of the annotation.
     * @param sAnnotationMessage The actual annotation text.
     */
    public static void reportAnnotation(
        final TableBuilder tb,
        final String sTimeCreated,
        final String sTimeLastModified,
        final String sUserID,
        final String sAnnotationSubject,
        final String sAnnotationMessage){
        
        // Each call writes exactly one row, so it must be called between beginTable and endTable
        // on the same builder.
        tb.beginRow();
        tb.addItem( sTimeCreated);
        tb.addItem( sTimeLastModified);
        tb.addItem( sAnnotationMessage);
        tb.endRow();
    }
    
    /**
     * OLD METHOD!!! 
     * Exports a single annotation to a report.
     * 
     * @param rb The report builder used for generating all parts of the report.
     * @param sTimeCreated The time the annotation was created.
     * @param sTimeLastModified The time the annotation was last modified.
     * @param sUserID The user identifier of the annotation author
     * @param sAnnotationSubject The subject of the annotation.
     * @param sAnnotationMessage The actual annotation text.
     */
    public static void reportAnnotation_old(
        final ReportBuilder rb,
        final String sTimeCreated,
        final String sTimeLastModified,
        final String sUserID,
        final String sAnnotationSubject,
        final String sAnnotationMessage){
        
        // Each annotation becomes its own description set of five name/value pairs in this fixed
        // order.
        rb.beginDescriptionSet( "");
        rb.addDescription( m_sCreationDate, sTimeCreated);
        rb.addDescription( m_sLastModificationDate, sTimeLastModified);
        rb.addDescription( m_sUserIdentifer, sUserID);
        rb.addDescription( m_sSubject, sAnnotationSubject);
        rb.addDescription( m_sMessage, sAnnotationMessage);
        rb.endDescriptionSet();    
    }    
    
    /**
     * Reports the passed in annotations to the report.
     * @param rb The report builder used for generating all parts of the report.
     * @param ac The AnnotationCollection containing the annotations.
     */
    public static void reportAnnotations(
        final ReportBuilder rb,
        AnnotationCollection ac){
        
       // A new table builder is made on each call, so every collection becomes a separate table.
       TableBuilder tb = rb.createTableBuilder();
       tb.beginTable();  

       // Two of the header texts come from the collection's own column names at indices 0 and 3,
       // so changing that array changes these headers. The third header uses this class's label.
       String sTimeCreated = AnnotationCollection.m_asColumnName[0];
       String sTimeMod = AnnotationCollection.m_asColumnName[3];
       String sMessage = m_sMessage;
       
       // The header row is always written, so an empty collection still yields a table with only
       // headers.
       tb.beginRow();
       tb.addHeader( sTimeCreated );     
       tb.addHeader( sTimeMod );     
       tb.addHeader( sMessage );  
       tb.endRow();
             
       // Row indices 0 to nRows-1 of the lookup table are passed to each getter below.
       int nRows = ac.getLookupTable().getRowCount();

       String sSubject, sCreateDate, sModifyDate, sUserID, sMsg;
        for(int i = 0; i < nRows; ++i){
            
            sCreateDate = ac.getTimeCreated( i);
            sModifyDate = ac.getTimeLastModified( i);
            sUserID = ac.getUserIdentifier( i);            
            sSubject = ac.getSubject( i);
            sMsg = ac.getMessage( i);
            
            reportAnnotation( tb, sCreateDate, sModifyDate,
                sUserID, sSubject, sMsg);
        }
        
        tb.endTable();
    }
    
    
    /**
     * Reports the annotations passed in as part of a report.
     * @param rb The report builder used for generating all parts of the report.
     * @param ac The ColumnAnnotationCollection containing the annotations.
     */
    public static void reportColumnAnnotations(
        final ReportBuilder rb,
        final ColumnAnnotationCollection ac){
        
        int nRows = ac.getRowCount();
        // An empty collection returns before its heading is added, so it leaves no trace in the
        // report.
        if(nRows <= 0)
            // no named annotations in this collection
            return;
        
        StringBuffer sbHeader = new StringBuffer();
        sbHeader.append( "Annotations of " );
        // The heading reads "Annotations of " followed by the display text of the gene identifier.
        sbHeader.append( GeneUtilities.getDisplayText( ac.getGeneIdentifier()));
        rb.addHeader( sbHeader.toString() );
        
        reportAnnotations( rb, ac);
    }
    
    /**
     * Reports the annotations passed in as part of a report.
     * @param rb The report builder used for generating all parts of the report.
     * @param sa The ServiceAgent from which column to retrieve the column 
     *           annotations from.
     */
    public static void reportColumnAnnotations(
        final ReportBuilder rb,
        final ServiceAgent sa){

        AnnotationManager am = CentralController.getAnnotationManager();
        
        // The table identifier selects the genes. Each gene's collection is reported separately
        // and adds nothing when empty.
        int nColumn = sa.getTableIdentifier();
        GeneItemIdentifier[] aGenes = 
            CentralController.getGeneManager().getAllGeneIdentifiersForTable( nColumn);
        
        ColumnAnnotationCollection ac;
        for(int i = 0; i < aGenes.length; ++i){
            // The gene item identifier is boxed as java.lang.Integer for the annotation manager.
            ac = am.getColumnAnnotations( new Integer( aGenes[ i].getGeneItemIdentifier()));
                        
            reportColumnAnnotations( rb, ac);
        }
    }
    
    
    
    /**
     * Reports the annotations passed in as part of a report.
     * @param rb The report builder used for generating all parts of the report.
     * @param sa The ServiceAgent from which column to retrieve the column 
     *           annotations from.
     */
    public static void reportGeneralAnnotations(
        final ReportBuilder rb,
        final ServiceAgent sa){
                
        int nColumn = sa.getTableIdentifier();
        AnnotationManager am = CentralController.getAnnotationManager();
        // The table identifier is the key for the table's general annotations.
        TableAnnotationCollection ac = am.getTableAnnotations( nColumn);

        reportGeneralAnnotations( rb, ac);
    }

    
    /**
     * Reports the annotations passed in as part of a report.
     * @param rb The report builder used for generating all parts of the report.
     * @param ac The TableAnnotationCollection containing the annotations.
     */
    public static void reportGeneralAnnotations(
        final ReportBuilder rb,
        final TableAnnotationCollection ac){

        int nRows = ac.getRowCount();
        // As with columns and rows, an empty table collection adds neither heading nor table.
        if(nRows <= 0)
            // no annotations in this collection
            return;
        
        StringBuffer sbHeader = new StringBuffer();
        sbHeader.append( "Annotations of " );
        sbHeader.append( ac.getTableName());
        rb.addHeader( sbHeader.toString() );
        
        reportAnnotations( rb, ac);        
    }
    
    
    /**
     * Reports the annotations passed in as part of a report.
     * @param rb The report builder used for generating all parts of the report.
     * @param ac The RowAnnotationCollection containing the annotations.
     */
    public static void reportRowAnnotations(
        final ReportBuilder rb,
        final RowAnnotationCollection ac){
        
        int nRows = ac.getRowCount();
        if(nRows <= 0)
            // no named annotations in this collection
            return;
        
        StringBuffer sbHeader = new StringBuffer();
        sbHeader.append( "Annotations of " );
        sbHeader.append( ac.getRowName());
        rb.addHeader( sbHeader.toString() );
        
        reportAnnotations( rb, ac);
    }
    
    /**
     * Reports the annotations passed in as part of a report.
     * @param rb The report builder used for generating all parts of the report.
     * @param sa The ServiceAgent from which table to retrieve the row 
     *           annotations from.
     */
    public static void reportRowAnnotations(
        final ReportBuilder rb,
        final ServiceAgent sa){

        DataRepositoryInterface dr = CentralController.getDataRepository();
        
        int nDataSet = sa.getTableIdentifier();
        // mmc.cdl.Integer is fully qualified because it differs from java.lang.Integer. The row
        // count comes from the repository's table metadata.
        int nRows = dr.createTableMetaData( new mmc.cdl.Integer( nDataSet))
            .getNumberOfRows().getValue();
        AnnotationManager am = CentralController.getAnnotationManager();
        
        RowAnnotationCollection ac;
        // One heading and table per annotated row; rows without annotations add nothing.
        for(int i = 0; i < nRows; ++i){
            ac = am.getRowAnnotations( nDataSet, i);
                        
            reportRowAnnotations( rb, ac);
        }
    }
}
