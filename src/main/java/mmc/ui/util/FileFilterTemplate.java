package mmc.ui.util;

/**
 * A data structure for holding an array of file extensions and description
 * associated for file filtering (e.g., showing only *.png files when
 * opening a file chooser).
 */
public class FileFilterTemplate {
    
    //  An array of file extensions associated with the description string.
    public String[] m_asExtensions = { "*.*" };
    
    //  A description of a string or string array of extensions.
    public String m_sDescription = "All files (*.*)";

    /**
     * Constructs a template for a file filter that filters on a given
     * array of extensions and a single description.
     */
    public FileFilterTemplate( String[] asExtensions, String sDescription ) {
        // The array reference is stored as given, not copied. The only constructor always
        // overwrites the field defaults, so those never survive.
        m_asExtensions = asExtensions;
        m_sDescription = sDescription;
    }
}
