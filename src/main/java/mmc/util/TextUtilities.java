package mmc.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * This static class provides static methods related to text that do not have
 * any affinity to an existing class.  Unused constructors are disabled.
 */
public final class TextUtilities
{
   public static final String m_ksAcceleratorIndicator = "&";

    private TextUtilities()
    {
       // Throws even when reached through reflection, so no instance can exist.
       throw new UnsupportedOperationException("Do not instantiate.");
    }

    /**
     * This method converts special characters in the given text to HTML
     * escape sequences.
     *
     * @param ksText is the text to encode any HTML special characters.
     * @return the encoded text.
     */
     public static String escapeHtmlSpecialCharacters(
        final String ksText)
     {
        // A null ksText throws a NullPointerException from length() in the loop below.
        StringBuffer sSpecialInsensitive = new StringBuffer();

        // Search through each of the given characters.
        for(int i = 0; i != ksText.length(); i++)
        {
           char c = ksText.charAt(i);

           switch(c)
           {
              // Unlike the XML variant, apostrophes are left as they are. The ampersand is escaped
              // character by character, so text that is already escaped gets escaped again.
              case '<':   sSpecialInsensitive.append("&lt;");    break;
              case '>':   sSpecialInsensitive.append("&gt;");    break;
              case '&':   sSpecialInsensitive.append("&amp;");   break;
              case '"':   sSpecialInsensitive.append("&quot;");  break;
              default:    sSpecialInsensitive.append(c);
           }
        }

        return(sSpecialInsensitive.toString());
     }

     /**
      * This method converts special characters in the given text to XML
      * escape sequences.
      *
      * @param ksText is the text to encode any XML special characters.
      * @return the encoded text.
      */
      public static String escapeXmlSpecialCharacters(
         final String ksText)
      {
         StringBuffer sSpecialInsensitive = new StringBuffer();

         // Search through each of the given characters.
         for(int i = 0; i != ksText.length(); i++)
         {
            char c = ksText.charAt(i);

            switch(c)
            {
               case '<':   sSpecialInsensitive.append("&lt;");    break;
               case '>':   sSpecialInsensitive.append("&gt;");    break;
               case '&':   sSpecialInsensitive.append("&amp;");   break;
               case '"':   sSpecialInsensitive.append("&quot;");  break;
               // The apostrophe is the one XML predefined entity not handled in the HTML variant.
               case '\'':  sSpecialInsensitive.append("&apos;");   break;
               default:    sSpecialInsensitive.append(c);
            }
         }

         return(sSpecialInsensitive.toString());
      }

   /**
    * This method truncates the given text to the given length and add ellipses
    * to the truncated portion of the text (i.e. between the prefix and suffix).
    *
    * @param ksText is the text to format into the given length.
    * @param kiLength is the length of the string required.
    * @return the original string if the length is equal to or less than the
    * desired value.  Otherwise, the given string will be truncated and ...
    * will be inserted in the center.
    */
   public static String formatStringWithCentreTruncation(
      final String ksText,
      final int kiLength)
   {
      String ksResult;
      if(ksText.length() <= kiLength)
      {
         ksResult = ksText;
      }
      else
      {
         // Compute the length of the prefix and suffix taking in account odd
         // number lengths.
         final String ksEllipses = "...";
         // For an even length the suffix takes the spare character. Length 10 gives prefix 3,
         // ellipses 3 and suffix 4, while length 9 gives 3, 3 and 3, so the result always has
         // exactly kiLength characters.
         final int kiPrefixLength = (kiLength - ksEllipses.length())/2;
         int kiSuffixLength;
         if(kiLength % 2 == 0)
         {
            kiSuffixLength = (kiLength - ksEllipses.length())/2 + 1;
         }
         else
         {
            kiSuffixLength = (kiLength - ksEllipses.length())/2;
         }

         // Compute the truncated string.
         final String ksSubString = ksText.substring(0, kiPrefixLength)
            + ksEllipses + ksText.substring(
            ksText.length()-kiSuffixLength, ksText.length());
         ksResult = ksSubString;
      }
      return ksResult;
   }


   /**
    * This method creates and returns a document that can only hold plain text
    * up to the given number of characters.  New lines will be stripped from
    * the inserted strings.
    *
    * @param kTextComponent is the component owning the document.
    * @param knCharacterLimit is the maximum number of characters that can be
    * entered.
    */
   public static PlainDocument createFixedLengthPlainDocument(
      final JTextComponent kTextComponent,
      final int knCharacterLimit)
   {
      // Newlines are stripped by default.
      return createFixedLengthPlainDocument(kTextComponent, knCharacterLimit,
         false);
   }

   /**
    * This method creates and returns a document that can only hold plain text
    * up to the given number of characters.  If the new lines are not permitted
    * in the document, then they will be stripped from the inserted strings.
    *
    * @param kTextComponent is the component owning the document.
    * @param knCharacterLimit is the maximum number of characters that can be
    * entered.
    * @param kbExceptNewlines should be set to true if the document is permitted
    * to contain new lines; otherwise, if they are to be removed false is to be
    * passed.
    * @return a document that only contains plain text up to the given number
    * of characters.
    */
   public static PlainDocument createFixedLengthPlainDocument(
      final JTextComponent kTextComponent,
      final int knCharacterLimit,
      final boolean kbExceptNewlines)
   {
      final PlainDocument kDocument = new PlainDocument()
      {
         public void insertString(
            final int kiOffset,
            final String ksText,
            final AttributeSet kAttributes)
            throws BadLocationException
         {
            // If there is no string to insert, then ignore the operation as the
            // JavaDoc of the method prescribes.
            if(ksText == null)
            {
               return;
            }

            // Strip the new lines characters from the input string if multilines
            // are to be restricted, otherwise ensure that a String with a newline
            // is not given (i.e. only allow a string with no newlines that is
            // to be inserted).
            final StringBuffer sTruncated = new StringBuffer(ksText);
            if(kbExceptNewlines == false)
            {
               if(ksText == "\n")
               {
                  return;
               }
               else if(ksText.indexOf("\n") != -1)
               {
                  // Rebuilds the text without any newline characters, so "a\nb" is inserted as
                  // "ab".
                  sTruncated.setLength(0);
                  for(int iter = 0; iter < ksText.length(); ++iter)
                  {
                     if(ksText.charAt(iter) != '\n')
                     {
                        sTruncated.append(ksText.charAt(iter));
                     }
                  }
               }
            }

            // If the document size has not been reached, then attempt to add the
            // string to the current list of characters, else beep and ignore the
            // request for additional characters.
            if(kTextComponent.getText().length() == knCharacterLimit)
            {
               kTextComponent.getParent().getToolkit().beep();
            }
            else if((kTextComponent.getText().length() + sTruncated.length())
               <= knCharacterLimit)
            {
               super.insertString(kiOffset, sTruncated.toString(), kAttributes);
            }
            else
            {
               // Beep and truncate the string.

               kTextComponent.getParent().getToolkit().beep();
               StringBuffer sNewText = new StringBuffer(kTextComponent.getText())
                  .insert(kiOffset, sTruncated.toString());

               // Truncate the new text and input it into the document.
               sNewText.setLength(knCharacterLimit);
               kTextComponent.setText(sNewText.toString());
            }
         }
      };

      return(kDocument);
   }

   /**
    * This method determines the last delimiter character within the given
    * string.
    *
    * @param ksToken is the string in which to find the last delimiter character.
    * @return the last character that is not one of the characters that may
    * form a number (i.e. digits, 'E', 'e', '-', '+', '.') or a quote, or -1 if
    * there is no such character.
    */
   public static int findDelimiter(
      final String ksToken)
   {
      // Iterate backwards through the string and return when the first
      // non-numeric character is encountered.
      int kiDelimiter = -1;
      for(int i = ksToken.length() - 1; 0 <= i; --i)
      {
         final char kCharacter = ksToken.charAt(i);
         boolean kbNumber;
         switch(kCharacter)
         {
            case '0': kbNumber = true; break;
            case '1': kbNumber = true; break;
            case '2': kbNumber = true; break;
            case '3': kbNumber = true; break;
            case '4': kbNumber = true; break;
            case '5': kbNumber = true; break;
            case '6': kbNumber = true; break;
            case '7': kbNumber = true; break;
            case '8': kbNumber = true; break;
            case '9': kbNumber = true; break;
            case 'E': kbNumber = true; break;
            case 'e': kbNumber = true; break;
            case '-': kbNumber = true; break;
            case '.': kbNumber = true; break;
            case '+': kbNumber = true; break;
            case '"': kbNumber = true; break;
            case '\'': kbNumber = true; break;
            default: kbNumber = false; break;
         }
         if(kbNumber == false)
         {
            // Stores the character's code, not its position, so callers compare the result with a
            // char. For example, "a=1.5e-3" gives '=' and "12.5" gives -1. Quotes count as
            // numeric, so a quoted number is skipped as a whole.
            kiDelimiter = kCharacter;
            break;
         }
      }

      return kiDelimiter;
   }

   /**
    * This method formats the given row and column of a table for display.
    *
    * @param kiRow is the zero-based row.
    * @param kiColumn is the zero-based column.
    * @return a string describing the row and column, beginning with 1 rather
    * than 0.
    */
   public static String formatCoordinate(
      final int kiRow,
      final int kiColumn)
   {
      // Converts zero-based indices to one-based ones for display; for example, (0, 0) gives "row
      // 1 column 1".
      return "row " + (kiRow + 1) + " column " + (kiColumn + 1);
   }

   /**
    * This method test to see if the given text is empty.
    *
    * @param ksString is the text in which to determine if it is empty.
    * @return true if there are no characters; otherwise, false.
    */
   public static boolean isEmpty(
      final String ksString)
   {
      // A null argument throws a NullPointerException rather than counting as empty.
      return ksString.length() == 0;
   }

   /**
    * This method test to see if the given string is empty.
    *
    * @param kString is the text in which to determine if it is empty.
    * @return true if there are no characters; otherwise, false.
    */
   public static boolean isEmpty(
      final StringBuffer kString)
   {
      return isEmpty(kString.toString());
   }

   /**
    * This method outputs a string that is maps the name and index given.
    * For example, synthetic names can be presented as Name 1, Name 2, ...
    * Name n.
    *
    * @param ksName is the common prefix name for the names.
    * @param kn is the ordinal numeric value itself.
    * @return the name formed from {ksName kn}.
    */
   public static String makeName(
      final String ksName,
      final int kn)
   {
      return ksName + " " + kn;
   }

   /**
    * This method replaces the first occurrence of a given string in a
    * provided string with a given value.
    *
    * @param ksSource is the input source string.
    * @param ksTextToRemove is the text contained in the source text to remove.
    * @param ksReplacementText is the text to add in place of the removed text.
    */
   public static String replace(
      final String ksSource,
      final String ksTextToRemove,
      final String ksReplacementText)
   {
      // Find the position if the text to replace.
      final int kiPosition = ksSource.indexOf(ksTextToRemove);

      String ksTemp;
      if(kiPosition == -1)
      {
         ksTemp = ksSource;
      }
      else
      {
         final StringBuffer sTemp = new StringBuffer(ksSource);
         // Only the first occurrence is replaced; for example, replace("a-b-c", "-", "+") gives
         // "a+b-c". An empty ksTextToRemove matches at position 0, so the replacement is
         // prepended.
         ksTemp = sTemp.replace(kiPosition, kiPosition + ksTextToRemove.length(),
            ksReplacementText).toString();
      }

      return ksTemp;
   }
}
