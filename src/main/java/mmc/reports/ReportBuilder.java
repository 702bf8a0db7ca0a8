package mmc.reports;

import java.io.OutputStream;

/**
 * Generates HTML-style reports.
 * 
 */
public interface ReportBuilder {
 
    
    //**************************************************************************
    // Public Methods
    //**************************************************************************
    
    /**
     * Adds a description to the report.
     * 
     * @param sName The name of the description.
     * @param sValue The value of the description.
     */
    public void addDescription( String sName, String sValue);
    
    /**
     * Adds a header to the report.
     * 
     * @param sHeader The text of the header.
     */
    public void addHeader( String sHeader);
    
    /**
     * Adds an item to the report's current list.
     * 
     * @param sItem The text of the item.
     */
    public void addListItem( String sItem);
    
    /**
     * Begins a list in the report.
     * 
     * @param sHeader This is an optional header for the list. Pass null
     * if you do not wish to add a title to the list.
     */
    public void beginList( String sHeader);
    
    /**
     * Begins a set of description elements in the report.
     * 
     * @param sHeader This is an optional header for the description set. 
     * Pass null if you do not wish to add a title to the description set.
     */
    public void beginDescriptionSet( String sHeader);
    
    /**
     * Ends a list in the report.
     */
    public void endList();
    
    /**
     * Ends a set of description elements in the report.
     */
    public void endDescriptionSet();
    
    /**
     * Creates a link to the specified URL with the provided text.
     * 
     * @param sURL The URL specified by the hyperlink.
     * @param sLinkText The text of the hyperlink.
     * @return The schema-specific representation of a hyperlink.
     */
    public String createLink( String sURL, String sLinkText);
    
    /**
     * Tags a given text element to be emphasized in the file.
     * 
     * @param sEmphasizedText The text to be emphasized.
     * @return The emphasized text.
     */
    public String createEmphasizedText( String sEmphasizedText);
    
    /**
     * Gives a table builder that can create a table for this report.
     * 
     * @return A table builder implementing the TableBuilder interface for
     * this report.
     */
    public TableBuilder createTableBuilder();
    
    /** 
     * Gives an outputstream for outputting any image to the file system.
     * 
     * @param sName The name of the image file.
     * @param sExtension This is the extension of the image file.
     * @return An outputstream that can be used to output an image.
     */
    public OutputStream addImage( String sName, String sExtension);
}
