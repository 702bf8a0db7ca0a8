/*
 * Wraps a string so that list types can be compared, hashed and sorted by that string alone;
 * ListRegistry keys its TreeMap by these values, so compareTo decides which managers share a key.
 */
package mmc.lists;

/**
  *  This class uniquely identifies a list technology.
  */

public class ListTypeIdentifier
   implements java.lang.Comparable
   {

   //
   //  Private Attributes
   //

   private final String                m_sIdentifier;

   //
   //  Public Constructors
   //

   public ListTypeIdentifier(final String sIdentifier)
      {
      m_sIdentifier = sIdentifier;
      }

   public int compareTo(final Object ifAnother)
      {
      // Any argument that is not a ListTypeIdentifier fails this cast with ClassCastException.
      final ListTypeIdentifier kAnother = (ListTypeIdentifier) ifAnother;

      return m_sIdentifier.compareTo(kAnother.m_sIdentifier);
      }

   public boolean equals(final Object ifSame)
      {
      return ifSame instanceof ListTypeIdentifier
             && m_sIdentifier.equals(((ListTypeIdentifier) ifSame).m_sIdentifier);
      }

   public int hashCode()
      {
      // Matches equals, which compares only the string; a null string hashes to 0.
      return m_sIdentifier == null ? 0 : m_sIdentifier.hashCode();
      }

   }
