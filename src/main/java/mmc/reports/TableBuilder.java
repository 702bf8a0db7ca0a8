package mmc.reports;

/**
 * This interface should be used to generate tables in a ReportBuilder.
 * 
 */
public interface TableBuilder {
    
    
    //**************************************************************************
    // Public Attributes
    //**************************************************************************
 
    /** This is the value for items that are aligned left. */
    public static final int m_knLeftAlign = 0;
    
    /** This is the value for items that are aligned centre. */
    public static final int m_knCentreAlign = 1;
    
    /** This is the value for items that are aligned right. */
    public static final int m_knRightAlign = 2;
    
    //**************************************************************************
    // Public Methods
    //**************************************************************************
    
    
    /**
     * This adds an item to the next available cell in the table. This
     * method will add this item to the next column in the current row.
     *
     * @param sItemText The text for the item.
     */
    public void addItem( String sItemText);
    
    /**
     * This adds an item to the next available cell in the table. This
     * method will add this item to the next column in the current row.
     *
     * @param sItemText The text for the item.
     * @param nAlignment This aligns the text.
     */
    public void addItem( String sItemText, int nAlignment);
    
    /**
     * This adds an item to the next available cell in the table. This
     * method will add this item to the next column in the current row.
     *
     * @param sItemText The text for the item.
     * @param nAlignment This aligns the text.
     * @param nColSpan This is the number of columns the item spans.
     */
    public void addItem( String sItemText, int nAlignment, int nColSpan);
    
    /**
     * This adds an item to the next available cell in the table. This
     * method will add this item to the next column in the current row.
     *
     * @param sItemText The text for the item.
     * @param nAlignment This aligns the text.
     * @param nColSpan This is the number of columns the item spans.
     * @param nRowSpan This is the number of rows the item spans.
     */
    public void addItem( String sItemText, int nAlignment, int nColSpan, int nRowSpan);
    
    /**
     * This adds an header to the next available cell in the table. This
     * method will add this item to the next column in the current row.
     *
     * @param sHeaderText The text for the header.
     */
    public void addHeader( String sHeaderText);
    
    /**
     * This begins a row in the current table.
     * Before calling this method, you must call beginTable().
     */
    public void beginRow();
    
    /**
     * This begins a table. This method must be called first, before 
     * any other methods of this class are called.
     */
    public void beginTable();
    
    /**
     * This ends a row in the current table. You should call this 
     * method before creating a new row using the beginRow() method.
     * Before calling this method, you must call beginTable().
     */
    public void endRow();
    
    /**
     * Ends the current table. You must end each table in order after 
     * finishing the table.
     */
    public void endTable();
}
