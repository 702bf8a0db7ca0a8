/*
 * Pairs a display string with an integer identifier, so a combo box shows the text while code
 * reads back the identifier. toString returns the text with two trailing spaces, which is what a
 * default JComboBox renderer displays.
 */
package mmc.ui.parameters.ibis;

public class ComboBoxDisplayItem
{
   private final String m_ksDisplayText;
   private final int m_knIdentifier;

   public ComboBoxDisplayItem( String a_ksDisplayText, int a_knIdentifier )
   {
      m_ksDisplayText = a_ksDisplayText;
      m_knIdentifier  = a_knIdentifier;
   }

   public String getDisplayText( )
   {
      return m_ksDisplayText;
   }

   public int getIdentifier( )
   {
      return m_knIdentifier;
   }

   public String toString( )
   {
      // Trailing spaces give the text extra room in the visual display.

      return new StringBuffer( ).append( m_ksDisplayText ).
                                 append( "  " ).
                                 toString( );
   }
}
