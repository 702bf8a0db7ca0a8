package mmc.cdl;

import java.util.ArrayList;
import java.util.List;

import mmc.broker.Communicator;
import mmc.cdl.helper.Sequence;

/**
 * The abstract simple table data type.
 */
public abstract class Table
   extends AbstractTable
{
   /**
    * The serialization version.
    */
   private static final Integer m_knSerializationVersion = new Integer(0);

   /**
    * Verify the legality of the table.
    *
    * @param knNumberOfRows The number of rows.
    * @param knNumberOfColumns The number of columns.
    * @param arrayOfColumnType The array of column types.
    * @param arrayOfColumnVector The array of column vectors.
    *
    * @throw IllegalArgumentException In case any of
    * <code>knNumberOfRows</code>,<code>knNumberOfColumns</code>,<code>arrayOfColumnType</code>
    * and <code>arrayOfColumnVector</code> is not legal.
    */
   protected static void ensureLegalState(Integer knNumberOfRows,
                                          Integer knNumberOfColumns,
                                          Type arrayOfColumnType[],
                                          Vector arrayOfColumnVector[])
   {
      // Rows, columns and types are checked before the vectors, because the vector check reads the
      // column count and indexes the type array.
      if (!isLegalNumberOfRows(knNumberOfRows)) {
         throw new IllegalArgumentException("Illegal number of rows");
      }

      if (!isLegalNumberOfColumns(knNumberOfColumns)) {
         throw new IllegalArgumentException("Illegal number of columns");
      }

      if (!isLegalArrayOfColumnType(knNumberOfColumns,
                                    arrayOfColumnType)) {
         throw new IllegalArgumentException("Illegal array of column type");
      }

      if (!isLegalArrayOfColumnVector(knNumberOfRows,
                                      knNumberOfColumns,
                                      arrayOfColumnType,
                                      arrayOfColumnVector)) {
         throw new IllegalArgumentException("Illegal array of column vector");
      }
   }

   /**
    * @param knNumberOfRows The number of rows.
    * @param knNumberOfColumns The number of columns.
    * @param arrayOfColumnType The array of column types.
    * @param arrayOfColumnVector The array of column vectors.
    *
    * @return <code>true</code> in case <code>arrayOfColumnVector</code> is
    * a legal array of column vector and <code>false</code> otherwise.
    *
    * @exception IllegalArgumentException In case any of
    * <code>knNumberOfRows</code>,<code>knNumberOfColumns</code> and <code>arrayOfColumnType</code>
    * is not legal.
    */
   protected static boolean isLegalArrayOfColumnVector(Integer knNumberOfRows,
                                                       Integer knNumberOfColumns,
                                                       Type arrayOfColumnType[],
                                                       Vector arrayOfColumnVector[])
   {
      // Bad rows, columns or types throw instead of returning false; false is returned only for a
      // problem with the vectors themselves.
      boolean retVal = true;

      /* knNumberOfRows */

      if (!isLegalNumberOfRows(knNumberOfRows)) {
         throw new IllegalArgumentException("Illegal number of rows");
      }

      /* knNumberOfColumns */

      if (!isLegalNumberOfColumns(knNumberOfColumns)) {
         throw new IllegalArgumentException("Illegal number of columns");
      }

      /* arrayOfColumnType */

      if (!isLegalArrayOfColumnType(knNumberOfColumns,
                                    arrayOfColumnType)) {
         throw new IllegalArgumentException("Illegal array of column type");
      }

      /* arrayOfColumnVector */

      if (knNumberOfColumns.getValue() == 0) {
         // With zero columns, both a null array and an empty array are accepted.
         if (!(arrayOfColumnVector == null
               || arrayOfColumnVector.length == 0)) {
            retVal = false;
         }
      } else {
         // Otherwise there must be exactly one vector per column.
         if (!(arrayOfColumnVector != null
               && arrayOfColumnVector.length == knNumberOfColumns.getValue())) {
            retVal = false;
         } else {
            // The type array was checked against the same column count, so arrayOfColumnType[i] is
            // in range. The loop stops at the first column that does not match.
            for(int i = 0; i < arrayOfColumnVector.length; i = i + 1) {
               if (!isLegalColumnVector(knNumberOfRows,
                                        arrayOfColumnType[i],
                                        arrayOfColumnVector[i])) {
                  retVal = false;
                  break;
               }
            }
         }
      }

      return retVal;
   }

   /**
    * @param knNumberOfRows The number of rows.
    * @param eType The type.
    * @param columnVector The column vector.
    *
    * @return <code>true</code> in case the specified parameters define
    * a legal column instance and <code>false</code> otherwise.
    *
    * @exception IllegalArgumentException In case <code>knNumberOfRows</code>
    * is not a legal number of rows and <code>eType</code> is not a legal
    * column type.
    */
   protected static boolean isLegalColumnVector(Integer knNumberOfRows,
                                                Type eType,
                                                Vector columnVector)
   {
      boolean retVal = false;

      if (!isLegalNumberOfRows(knNumberOfRows)) {
         throw new IllegalArgumentException("Illegal number of rows");
      }

      if (!isLegalColumnType(eType)) {
         throw new IllegalArgumentException("Illegal column type");
      }

      // A null column gives false, not an exception. Length and contained type are both compared
      // with equals, so a 3-row table needs every column to have length 3 and its declared type.
      if (columnVector != null
          && columnVector.getLength().equals(knNumberOfRows)
          && columnVector.getContainedType().equals(eType)) {
         retVal = true;
      }

      return retVal;
   }

   /**
    * {@inheritDoc}
    *
    * @see #serialize
    */
   public final void deserialize(Communicator communicator)
   {
      /* Deserialize the data type. */

      CDLUtilities.ensureLegalCommunicator(communicator);
      // The read order must mirror serialize: type tag, version, rows, columns, one type value per
      // column, then the column vectors.
      CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator,
                                                                getType());

      Integer serializationVersion = CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator,
                                                                                                  getSerializationVersion());
      serializationVersion.getValue();

      Integer numberOfRows = new Integer(communicator);
      Integer numberOfColumns = new Integer(communicator);

      // The column count is checked before it sizes the type loop and the vector read. The row
      // count is left to initialize.
      if (!isLegalNumberOfColumns(numberOfColumns)) {
         throw new IllegalArgumentException("Illegal number of columns");
      }

      List columnTypeList = new ArrayList();

      for(int i = 0; i < numberOfColumns.getValue(); i = i + 1) {
         // Each column type arrives as an Integer mapped through Type.enumOf; this must stay in
         // step with how Sequence.serialize writes the types in serialize.
         columnTypeList.add(Type.enumOf((new Integer(communicator)).getValue()));
      }

      Type columnTypes[] = (Type[])columnTypeList.toArray(new Type[0]);

      // The column count read above tells Sequence.deserialize how many vectors follow.
      initialize(numberOfRows,
                 numberOfColumns,
                 columnTypes,
                 (Vector[])Sequence.deserialize(Type.e_kVector, numberOfColumns.getValue(), communicator));
   }

   /**
    * {@inheritDoc}
    */
   public final boolean equals(Object o)
   {
      boolean retVal = false;

      if (this == o) {
         retVal = true;
      } else {
         if (!super.equals(o)) {
            retVal = false;
         } else {
            if (!(o instanceof Table)) {
               retVal = false;
            } else {
               Table table = (Table)o;
               if (!getNumberOfRows().equals(table.getNumberOfRows())) {
                  retVal = false;
               } else {
                  if (!getNumberOfColumns().equals(table.getNumberOfColumns())) {
                     retVal = false;
                  } else {
                     // Column types and vectors are compared position by position through
                     // Sequence.equals.
                     if (!Sequence.equals(getColumnTypes(), table.getColumnTypes())) {
                        retVal = false;
                     } else {
                        if (!Sequence.equals(getSequenceOfColumnVectors(), table.getSequenceOfColumnVectors())) {
                           retVal = false;
                        } else {
                           retVal = true;
                        }
                     }
                  }
               }
            }
         }
      }

      return retVal;
   }

   /**
    * {@inheritDoc}
    */
   public final Type getType()
   {
      // This method is final, so every subclass reports and writes the same e_kTable tag, and the
      // tag alone does not identify the subclass.
      return Type.e_kTable;
   }

   /**
    * @param knIndexOfColumnVector The index of the column vector.
    *
    * @return The column vector whose index is
    * <code>knIndexOfColumnVector</code>.
    *
    * @exception IllegalArgumentException In case
    * <code>knIndexOfColumnVector</code> is not a legal index.
    * @exception ClassCastException In case the column vector whose index
    * of <code>knIndexOfColumnVector</code> is not a vector.
    *
    * @see #setVector
    */
   public abstract Vector getVector(Integer knIndexOfColumnVector);

   /**
    * {@inheritDoc}
    *
    * @see #deserialize
    */
   public final void serialize(Communicator communicator)
   {
      /* Serialize the data type. */

      CDLUtilities.ensureLegalCommunicator(communicator);

      CDLUtilities.serializeEnumValue(communicator,
                                      getType());

      getSerializationVersion().serialize(communicator);

      // Rows come before columns because deserialize reads them in that order.
      getNumberOfRows().serialize(communicator);

      getNumberOfColumns().serialize(communicator);

      Sequence.serialize(getColumnTypes(), communicator);

      // The vectors come last, after the column types that deserialize reads first.
      Sequence.serialize(getSequenceOfColumnVectors(), communicator);
   }

   /**
    * @param knIndexOfColumnVector The index of the column vector.
    * @param columnVector The column vector.
    *
    * @exception IllegalArgumentException In case
    * <code>knIndexOfColumnVector</code> is not a legal index and
    * <code>columnVector</code> does not define a legal column vector.
    * @exception IllegalStateException In case the length of the column
    * vector does not equal the number of rows of the table.
    *
    * @see #getVector
    */
   public abstract void setVector(Integer knIndexOfColumnVector,
                                  Vector columnVector);

   /**
    * {@inheritDoc}
    */
   public final java.lang.String toString()
   {
      StringBuffer retVal = new StringBuffer();

      retVal.append(getType());
      retVal.append(' ');
      retVal.append(getNumberOfRows());
      retVal.append(' ');
      retVal.append(getNumberOfColumns());
      retVal.append(' ');
      retVal.append(Sequence.toString(getColumnTypes()));
      retVal.append(' ');
      retVal.append(Sequence.toString(getSequenceOfColumnVectors()));

      return retVal.toString();
   }

   /**
    * @return The column vectors.
    *
    * @see #getColumnTypes
    */
   protected abstract Vector[] getSequenceOfColumnVectors();

   /**
    * Initialize the instance.
    *
    * @param knNumberOfRows The number of rows.
    * @param knNumberOfColumns The number of columns.
    * @param arrayOfColumnType The array of column types.
    * @param arrayOfColumnVector The array of column vectors.
    *
    * @exception IllegalArgumentException In case any of the parameters does
    * not define a legal instance.
    */
   protected abstract void initialize(Integer knNumberOfRows,
                                      Integer knNumberOfColumns,
                                      Type arrayOfColumnType[],
                                      Vector arrayOfColumnVector[]);

   /**
    * @return A new column vector instance.
    */
   protected abstract Vector newColumnVectorInstance();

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
}
