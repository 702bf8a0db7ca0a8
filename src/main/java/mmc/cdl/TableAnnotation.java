package mmc.cdl;

import mmc.broker.Communicator;

/**
 * The table annotation data type.
 */
public final class TableAnnotation
   extends Annotation
{
   /* FIELD ************************************************************* */
   /**
    * The serialization version.
    */
   private static final Integer m_knSerializationVersion = new Integer(0);
   /* ******************************************************* END OF FIELD */

   /* METHOD **************************************************************** */
   /**
    * Create a new table annotation instance.
    */
   public TableAnnotation()
   {
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * Create a new table annotation instance.
    *
    * @param communicator The communicator.
    */
   public TableAnnotation(Communicator communicator)
   {
      // Reads this class's tag and version, then the superclass fields, through deserialize.
      deserialize(communicator);
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * Create a new table annotation instance.
    *
    * @param identifier The identifier.
    * @param semanticTypeIdentifier The semantic type identifier.
    * @param hierarchy The annotation hierarchy.
    * @param summary The annotation summary.
    * @param bibliographicReference The bibliographic reference.
    * @param creationDate The creation date.
    * @param modificationDate The modification_date.
    *
    * @exception IllegalArgumentException In case any of
    * <code>identifier</code> <code>semanticTypeIdentifier</code>,
    * <code>hierarchy</code>, <code>summary</code>,
    * <code>bibliographicReference</code>, <code>creationDate</code> or
    * <code>modificationDate</code> is not legal.
    */
   public TableAnnotation(Integer identifier,
                          Integer semanticTypeIdentifier,
                          String hierarchy,
                          String summary,
                          String bibliographicReference,
                          String creationDate,
                          String modificationDate)
   {
      // All validation happens in the superclass constructor; this class adds no fields of its
      // own.
      super(identifier,
            semanticTypeIdentifier,
            hierarchy,
            summary,
            bibliographicReference,
            creationDate,
            modificationDate);
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * {@inheritDoc}
    */
   public Object clone()
   {
      // The cast makes a superclass clone of any other class fail here with ClassCastException.
      return (TableAnnotation) super.clone();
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
      /* Deserialize the table annotation. */

      CDLUtilities.ensureLegalCommunicator(communicator);
      // This class's type tag and version are read before the superclass data, in the same order
      // serialize writes them.
      CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator,
                                                                getType());

      Integer serializationVersion = CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator,
                                                                                                  getSerializationVersion());
      serializationVersion.getValue();

      // The superclass may read its own fields only after the tag and version have been consumed.
      super.deserialize(communicator);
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
         if (!super.equals(o)) {
            retVal = false;
         } else {
            // Having no fields of its own, any TableAnnotation that passes the superclass check is
            // equal.
            if (!(o instanceof TableAnnotation)) {
               retVal = false;
            } else {
               retVal = true;
            }
         }
      }

      return retVal;
   }
   /* **************************************************** END OF METHOD */

   /* METHOD **************************************************************** */
   /**
    * {@inheritDoc}
    * <p>
    * @return {@link Type#e_kTableAnnotation}.
    */
   public Type getType()
   {
      return Type.e_kTableAnnotation;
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
      /* Serialize the table annotation. */

      CDLUtilities.ensureLegalCommunicator(communicator);

      // Written in the order deserialize reads: tag, version, then the superclass data.
      CDLUtilities.serializeEnumValue(communicator,
                                      getType());

      getSerializationVersion().serialize(communicator);

      super.serialize(communicator);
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
      // The type name is prefixed to whatever the superclass renders.
      retVal.append(super.toString());

      return retVal.toString();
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
