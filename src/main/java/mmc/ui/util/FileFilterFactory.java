package mmc.ui.util;

import java.io.File;
import java.util.Arrays;

/**
 * Factory methods and predefined templates for creating file filters.
 *
 * @see MMCFileFilter
 */
public class FileFilterFactory {
    
    /**
     * Shared templates for callers to reuse. Extensions are given without a leading dot, and the
     * HTML template lists two.
     */
    public static final FileFilterTemplate m_kPNGFilter
            = new FileFilterTemplate( new String[] { "png" }, "PNG Image Files (*.png)" );
    public static final FileFilterTemplate m_kSVGFilter
            = new FileFilterTemplate( new String[] { "svg" }, "SVG Image Files (*.svg)" );
    public static final FileFilterTemplate m_kPDFFilter
            = new FileFilterTemplate( new String[] { "pdf" }, "PDF Document (*.pdf)" );
    public static final FileFilterTemplate m_kHTMLFilter
            = new FileFilterTemplate( new String[] { "htm", "html" },
                    "HTML Files (*.htm, *.html)" );
    public static final FileFilterTemplate m_kTextFilter
            = new FileFilterTemplate( new String[] { "txt" }, "Text Files (*.txt)" );
    public static final FileFilterTemplate m_kListFilter
            = new FileFilterTemplate( new String[] { "lst" }, "Gene List Files (*.lst)" );
    public static final FileFilterTemplate m_kCSVFilter
            = new FileFilterTemplate( new String[] { "csv" },
                    "Comma Separated Values File (*.csv)" );
    public static final FileFilterTemplate m_kGLSFilter
            = new FileFilterTemplate( new String[] { "gls" },
                    "GeneLinker Script File (*.gls)" );
    public static final FileFilterTemplate m_kGLMFilter
            = new FileFilterTemplate( new String[] { "glm" },
                    "GeneLinker Meta-Script File (*.glm)" );
    public static final FileFilterTemplate m_kGPEFilter
            = new FileFilterTemplate( new String[] { "gpe" },
                    "Ariadne PathwayAssist Gene Expression File (*.gpe)" );
    public static final FileFilterTemplate m_kGPLFilter
            = new FileFilterTemplate( new String[] { "gpl" },
                    "Ariadne PathwayAssist Gene List File (*.gpl)" );

    /**
     * This class is merely a container for other factory methods, and
     * therefore does not allow instantiation.
     */
    private FileFilterFactory() {}    
   
    /**
     * A factory routine for constructing an MMCFileFilter object based on
     * a given list of file extensions and a description.
     *
     * @param   asExtensions
     *          A string array of file extensions.
     * @param   sDescription
     *          A description for the given file extensions.
     */
    public static MMCFileFilter createFileFilter( String[] asExtensions,
            String sDescription ) {
        // Builds a throwaway template so both overloads share one construction path.
        return( createFileFilter( new FileFilterTemplate( asExtensions, sDescription ) ) );
    }
    
    /**
     * A factory routine for constructing an MMCFileFilter object based on
     * a given FileFilterTemplate object.
     *
     * @param   filterTemplate
     *          An object holding a list of file extensions and a description.
     */
    public static MMCFileFilter createFileFilter(
            FileFilterTemplate filterTemplate ) {
        // Arrays.asList returns a list backed by the template's array rather than a copy, so later
        // changes to that array show through in the filter.
        return( new MMCFileFilter( Arrays.asList( filterTemplate.m_asExtensions ),
                                   filterTemplate.m_sDescription ) );
    }
    
    /**
     * A factory method for creating an MMCFileFilter that accepts all files.
     */
    public static MMCFileFilter createAcceptAllFilter() {
        // The single empty extension plays no part in acceptance, because accept is overridden to
        // take every file.
        return new MMCFileFilter( Arrays.asList( new String[] { "" } ),
                        "All Files (*.*)" ) {
                
                public boolean accept( File file ) {
                    return( true );
                }
            } ;
    }
}
