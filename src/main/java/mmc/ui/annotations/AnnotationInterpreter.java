package mmc.ui.annotations;

/**
 * Wraps text in [tag] and [/tag] markers and strips them again.
 */
public final class AnnotationInterpreter {
    /*
     * Constants
     */
    private static final char m_knTagStartDelimiter = '[';
    private static final char m_knTagEndDelimiter = ']';
    /*
     * message headers
     */
    private final String m_sOpenTag;
    private final int m_knOpenTagLength;
    private final String m_sCloseTag;
    private final int m_knCloseTagLength;

    /**
     * Constructor. Requires a string tag.
     * 
     * @param tag The tag identifier.
     */
    public AnnotationInterpreter ( final String tag ) {
        // open tag
        final StringBuffer openTagBuffer = new StringBuffer();
        openTagBuffer.append( m_knTagStartDelimiter );
        openTagBuffer.append( tag );
        openTagBuffer.append( m_knTagEndDelimiter );
        m_sOpenTag = openTagBuffer.toString();
        // For the tag "note", the open tag is "[note]" (length 6) and the close tag is "[/note]"
        // (length 7).
        m_knOpenTagLength = m_sOpenTag.length();
        // close tag
        openTagBuffer.setLength( 0 );
        openTagBuffer.append( m_knTagStartDelimiter );
        openTagBuffer.append( '/' );
        openTagBuffer.append( tag );
        openTagBuffer.append( m_knTagEndDelimiter );
        m_sCloseTag = openTagBuffer.toString();
        m_knCloseTagLength = m_sCloseTag.length();
    }

    /**
     * Interprets the parameter message. Strips off tags.
     * 
     * @param sMessageWithTags
     *            The message with tags.
     * @return The tagless message.
     */
    public String interpret ( final String sMessageWithTags ) {
        // Null is returned for null input and for text lacking either tag. Only the outermost tags
        // are removed, and inner text is kept as it is.
        String sMessageWithoutTags = null;
        // check for null
        if ( sMessageWithTags == null ) {
            // do nothing
        }
        // check for message type
        else if ( sMessageWithTags.startsWith( m_sOpenTag ) && sMessageWithTags.endsWith( m_sCloseTag ) ) {
            // "[note]hi[/note]" has length 15, so the end index is 15 - 7 = 8 and the result is
            // substring(6, 8) = "hi". "[note][/note]" gives "".
            final int knEndIndex = sMessageWithTags.length() - m_knCloseTagLength;
            sMessageWithoutTags = sMessageWithTags.substring( m_knOpenTagLength, knEndIndex );
        }
        return sMessageWithoutTags;
    }

    /**
     * Formats the message for textual display in the annotation file. Adds tags around the metadata.
     * 
     * @param sMessage
     *            The message to format.
     * @return The formatted message string.
     */
    public String format ( final String sMessage ) {
        final StringBuffer messageBuffer = new StringBuffer();
        messageBuffer.append( m_sOpenTag );
        // A null message is written as an empty body, so it interprets back as "" rather than
        // null.
        if ( sMessage == null ) {
            messageBuffer.append( "" );
        } else {
            messageBuffer.append( sMessage );
        }
        messageBuffer.append( m_sCloseTag );
        return messageBuffer.toString();
    }
}
