package mmc.cdl;

import mmc.broker.Communicator;

/**
 * The symbolcharacter data type.
 */
public final class SymbolCharacter
   extends Primitive
{
   /**
    * The symbol character.
    */
   private char m_nValue;

   /**
    * Create a new symbolcharacter instance.
    */
   public SymbolCharacter()
   {
   }

   /**
    * Create a new symbolcharacter instance using a communicator.
    *
    * @param communicator The communicator.
    */
   public SymbolCharacter(Communicator communicator)
   {
      // Reads a single char with no type tag or version, matching serialize. String depends on
      // this bare form for each character it writes.
      deserialize(communicator);
   }

   /**
    * Create a new symbolcharacter instance.
    *
    * @param nValue The symbol character.
    */
   public SymbolCharacter(char nValue)
   {
      m_nValue = nValue;
   }

   /**
    * {@inheritDoc}
    */
   public int compareTo(Object o)
   {
      int retVal = 0;

      SymbolCharacter t = (SymbolCharacter)o;

      // Orders by numeric char value, so 'A' (65) sorts before 'a' (97).
      retVal = (new java.lang.Character(getValue())).compareTo(new java.lang.Character(t.getValue()));

      return retVal;
   }

   /**
    * {@inheritDoc}
    *
    * @see #serialize
    */
   public void deserialize(Communicator communicator)
   {
      /* Deserialize the data type. */

      m_nValue = communicator.receiveSymbolCharacter();
   }

   /**
    * {@inheritDoc}
    */
   public boolean equals(Object o)
   {
      boolean retVal = false;

      if (this == o) {
         retVal = true;
      } else {
         // Equal only when the superclass check passes and the char values match exactly, with no
         // case folding.
         if (!super.equals(o)) {
            retVal = false;
         } else {
            if (!(o instanceof SymbolCharacter)) {
               retVal = false;
            } else {
               SymbolCharacter symbolCharacter = (SymbolCharacter)o;
               if (getValue() != symbolCharacter.getValue()) {
                  retVal = false;
               } else {
                  retVal = true;
               }
            }
         }
      }

      return retVal;
   }

   /**
    * {@inheritDoc}
    * <p>
    * @return {@link Type#e_kSymbolCharacter}.
    */
   public Type getType()
   {
      return Type.e_kSymbolCharacter;
   }

   /**
    * @return The symbol character.
    *
    * @see #setValue
    */
   public char getValue()
   {
      return m_nValue;
   }

   /**
    * {@inheritDoc}
    *
    * @see #deserialize
    */
   public void serialize(Communicator communicator)
   {
      /* Serialize the data type. */

      communicator.sendSymbolCharacter(m_nValue);
   }

   /**
    * Set the symbol character.
    *
    * @param nValue The symbol character.
    *
    * @see #getValue
    */
   public void setValue(char nValue)
   {
      m_nValue = nValue;
   }

   /**
    * {@inheritDoc}
    */
   public java.lang.String toString()
   {
      // Renders only the bare char, without the type prefix that other types' toString adds.
      return (java.lang.String.valueOf(m_nValue));
   }
}
