package mmc.util;

/**
 * This container simplifies working with consecutive ranges  of integers by
 * retaining a readable representation for the beginning and ending of the
 * range.  The beginning of a range is inclusive and the end is exclusive.
 */
public final class Range
{
   private final int m_knBegin;
   private final int m_knEnd;

   /**
    * This constructor creates a new range object from the given bounds.
    *
    * @param knBegin is the beginning of the range.
    * @param knEnd is the end of the range.
    */
   public Range(
      final int knBegin,
      final int knEnd)
   {
      m_knBegin = knBegin;
      m_knEnd = knEnd;
   }

   public int getBegin()
   {
      return m_knBegin;
   }

   public int getEnd()
   {
      return m_knEnd;
   }

   /**
    * Clamped at zero: a range whose end precedes its begin, such as Range(5, 3), has size 0 rather
    * than -2 and is also reported empty.
    */
   public int getSize()
   {
      final int kiSize = m_knEnd - m_knBegin;
      return 0 < kiSize ? kiSize : 0;
   }

   public boolean isEmpty()
   {
      return m_knEnd <= m_knBegin;
   }
}
