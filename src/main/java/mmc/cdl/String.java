package mmc.cdl;

import java.util.Comparator;

import mmc.broker.Communicator;
import mmc.util.TextUtilities;

/**
 * The string data type.
 */
public final class String
   extends AbstractDataType
   implements Comparable
{
   /* CLASS METHOD ****************************************************** */
   /**
    * Compare objects of the class <code>String</code> independent of
    * case.
    */
   public static final Comparator m_caseInsensitiveOrder = new Comparator() {
         /* METHOD COMPARE ***************************************************** */
         public int compare(Object o1, Object o2)
         {
            // Both arguments are cast to this String type, so any other object throws
            // ClassCastException. Case is ignored here but not in equals: "Ab" and "aB" compare as
            // 0 yet are unequal, so a sorted set using this comparator keeps only one of them.
            return java.lang.String.CASE_INSENSITIVE_ORDER
               .compare(((String) o1).getString(),
                        ((String) o2).getString());
         }
         /* ****************************************************** END OF
          * METHOD */

         /* METHOD EQUALS ****************************************************** */
         public boolean equals(Object o)
         {
            // Two comparators count as equal only when they are the same instance.
            return (this == o);
         }
         /* ****************************************************** END OF
          * METHOD */
      };
   /* ************************************************** END OF CLASS
    * METHOD */

   /* FIELD ************************************************************* */
   /**
    * The string.
    */
   private java.lang.String m_s;
   /* ******************************************************* END OF FIELD */

   /* FIELD ************************************************************* */
   /**
    * The serialization version.
    */
   private static final Integer m_knSerializationVersion = new Integer(0);
   /* ******************************************************* END OF FIELD */

   /* METHOD **************************************************************** */
   /**
    * Create a new string instance.
    */
   public String()
   {
      // Starts as an empty text, not null, so getString and the length written by serialize always
      // have a value.
      initialize("");
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * Create a new string instance.
    *
    * @param communicator The communicator.
    */
   public String(Communicator communicator)
   {
      // Reads the whole wire form described in deserialize; if it throws, no instance is produced.
      deserialize(communicator);
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * Create a new string instance.
    *
    * @param s The string.
    *
    * @throw IllegalArgumentException In case <code>s</code> is not a
    * legal string.
    */
   public String(java.lang.String s)
   {
      // A null argument is rejected by initialize with IllegalArgumentException.
      initialize(s);
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * {@inheritDoc}
    */
   public int compareTo(Object o)
   {
      int retVal = 0;

      String t = (String)o;

      // Case-sensitive ordering by UTF-16 code units, so "B" sorts before "a". A null or
      // non-String argument throws instead of returning a value.
      retVal = m_s.compareTo(t.m_s);

      return retVal;
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * {@inheritDoc}
    *
    * @see #serialize
    */
   public void deserialize(Communicator communicator)
   {
      /* Deserialize the data type. */

      CDLUtilities.ensureLegalCommunicator(communicator);
      // The read order must mirror serialize: type tag, serialization version, length, then one
      // bare SymbolCharacter per char.
      CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator,
                                                                getType());

      Integer serializationVersion = CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator,
                                                                                                  getSerializationVersion());
      serializationVersion.getValue();

      // The length counts chars, not code points, so a supplementary character travels as two
      // SymbolCharacters.
      Integer length = new Integer(communicator);

      // A negative length is refused; a length of zero gives the empty text and reads nothing
      // more.
      if (length.getValue() < 0) {
         throw new IllegalArgumentException("Illegal string length");
      }

      StringBuffer string = new StringBuffer();

      // Exactly length characters are consumed, which leaves the communicator at the next value.
      for(int i = 0; i < length.getValue(); i = i + 1) {
         SymbolCharacter symbolCharacter = new SymbolCharacter(communicator);
         string.append(symbolCharacter.getValue());
      }

      // Goes through initialize so deserialized instances obey the same non-null rule.
      initialize(string.toString());
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * {@inheritDoc}
    */
   public boolean equals(Object o)
   {
      boolean retVal = false;

      if (this == o) {
         retVal = true;
      } else {
         // The superclass check runs first, and the text is compared only if it passes.
         if (!super.equals(o)) {
            retVal = false;
         } else {
            if (!(o instanceof String)) {
               retVal = false;
            } else {
               String string = (String)o;
               // Equality is case-sensitive; m_caseInsensitiveOrder has no effect on it.
               if (!getString().equals(string.getString())) {
                  retVal = false;
               } else {
                  retVal = true;
               }
            }
         }
      }

      return retVal;
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * @return The string.
    */
   public java.lang.String getString()
   {
      return m_s;
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * {@inheritDoc}
    * <p>
    * @return {@link Type#e_kString}.
    */
   public Type getType()
   {
      return Type.e_kString;
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * {@inheritDoc}
    *
    * @see #deserialize
    */
   public void serialize(Communicator communicator)
   {
      /* Serialize the data type. */

      CDLUtilities.ensureLegalCommunicator(communicator);

      // The length goes out before the characters so deserialize knows how many to read. For
      // example, "ab" is written as tag, version, 2, 'a', 'b'.
      CDLUtilities.serializeEnumValue(communicator,
                                      getType());

      getSerializationVersion().serialize(communicator);

      (new Integer(m_s.length())).serialize(communicator);

      for(int i = 0; i < m_s.length(); i = i + 1) {
         (new SymbolCharacter(m_s.charAt(i))).serialize(communicator);
      }
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * {@inheritDoc}
    */
   public java.lang.String toString()
   {
      StringBuffer retVal = new StringBuffer();

      retVal.append(getType());
      retVal.append(' ');
      retVal.append(m_s.length());

      // For "ab" the result ends in " 2 ab". The text is appended only when TextUtilities.isEmpty
      // reports it non-empty, so an empty text ends after " 0".
      if (!TextUtilities.isEmpty(m_s)) {
         retVal.append(' ');
         retVal.append(m_s);
      }

      return retVal.toString();
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * Verify the legality of the string.
    *
    * @param s The string.
    *
    * @throw IllegalArgumentException In case <code>s</code> is not a legal
    * string.
    */
   private static void ensureLegalState(java.lang.String s)
   {
      // Only null is refused; an empty text and any content pass.
      if (s == null) {
         throw new IllegalArgumentException("Illegal string");
      }
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * Initialize the instance.
    *
    * @param s The string.
    *
    * @throw IllegalArgumentException In case <code>s</code> is not a
    * legal string.
    */
   private void initialize(java.lang.String s)
   {
      ensureLegalState(s);

      m_s = s;
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * @return The serialization version.
    *
    * @see #deserialize
    * @see #serialize
    */
   private static final Integer getSerializationVersion()
   {
      return m_knSerializationVersion;
   }
   /* **************************************************** END OF METHOD */

   /* *********************************************************** END OF CLASS */
}
