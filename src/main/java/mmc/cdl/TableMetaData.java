package mmc.cdl;

import mmc.broker.Communicator;

/**
 * The table metadata data type.
 *
 * @see Table
 */
public final class TableMetaData
   extends AbstractDataType
{
   /**
    * The table identifier.
    */
   private Integer m_nTableIdentifier;

   /**
    * The experiment identifier.
    */
   private Integer m_nExperimentIdentifier;

   /**
    * The semantic type identifier.
    */
   private Integer m_nSemanticTypeIdentifier;

   /**
    * The table type.
    */
   private Type m_eTableType;

   /**
    * The number of rows.
    */
   private Integer m_nNumberOfRows;

   /**
    * The number of columns.
    */
   private Integer m_nNumberOfColumns;

   /**
    * The table name.
    */
   private String m_sTableName;

   /**
    * The table description.
    */
   private String m_sTableDescription;

   /**
    * The creation date.
    */
   private String m_sCreationDate;

   /**
    * The modification date.
    */
   private String m_sModificationDate;

   /**
    * The current serialization version.
    */
   private static final Integer m_knCurrentSerializationVersion = new Integer(2);

   /**
    * Create a new table metadata instance.
    */
   public TableMetaData()
   {
      // Every numeric field starts at 0, the table type at e_kNullType and every text empty.
      // ensureLegalState accepts all of these values.
      initialize(new Integer(0),
                 new Integer(0),
                 new Integer(0),
                 Type.e_kNullType,
                 new Integer(0),
                 new Integer(0),
                 new String(),
                 new String(),
                 new String(),
                 new String());
   }

   /**
    * Create a new table metadata instance.
    *
    * @param communicator The communicator.
    */
   public TableMetaData(Communicator communicator)
   {
      // Accepts both the current wire layout and the older ones; see deserialize.
      deserialize(communicator);
   }

   /**
    * Create a new table metadata instance.
    *
    * @param nTableIdentifier The table identifier.
    * @param nExperimentIdentifier The experiment identifier.
    * @param nSemanticTypeIdentifier The semantic type identifier.
    * @param knTableType The table type.
    * @param nNumberOfRows The number of rows.
    * @param nNumberOfColumns The number of columns.
    * @param sTableName The table name.
    * @param sTableDescription The table description.
    * @param sCreationDate The creation date.
    * @param sModificationDate The modification date.
    *
    * @exception IllegalArgumentException In case any of
    * <code>nTableIdentifier</code>, <code>nExperimentIdentifier</code>,
    * <code>nSemanticTypeIdentifier</code>, <code>knTableType</code>,
    * <code>nNumberOfRows</code>, <code>nNumberOfColumns</code>,
    * <code>sTableName</code>, <code>sTableDescription</code>,
    * <code>sCreationDate</code> and <code>sModificationDate</code> is
    * not legal.
    */
   public TableMetaData(Integer nTableIdentifier,
                        Integer nExperimentIdentifier,
                        Integer nSemanticTypeIdentifier,
                        Type knTableType,
                        Integer nNumberOfRows,
                        Integer nNumberOfColumns,
                        String sTableName,
                        String sTableDescription,
                        String sCreationDate,
                        String sModificationDate)
   {
      // All ten values are validated before any is assigned, so a rejected call produces no
      // instance.
      initialize(nTableIdentifier,
                 nExperimentIdentifier,
                 nSemanticTypeIdentifier,
                 knTableType,
                 nNumberOfRows,
                 nNumberOfColumns,
                 sTableName,
                 sTableDescription,
                 sCreationDate,
                 sModificationDate);
   }

   /**
    * {@inheritDoc}
    */
   public Object clone()
   {
      TableMetaData retVal = (TableMetaData)super.clone();

      // Each Integer and String field is cloned rather than shared with the original.
      retVal.m_nTableIdentifier = (Integer)m_nTableIdentifier.clone();
      retVal.m_nExperimentIdentifier = (Integer)m_nExperimentIdentifier.clone();
      retVal.m_nSemanticTypeIdentifier = (Integer)m_nSemanticTypeIdentifier.clone();
      // The table type is shared, not cloned; isLegalTableType compares Type values by identity,
      // so the same instance is kept.
      retVal.m_eTableType = m_eTableType;
      retVal.m_nNumberOfRows = (Integer)m_nNumberOfRows.clone();
      retVal.m_nNumberOfColumns = (Integer)m_nNumberOfColumns.clone();
      retVal.m_sTableName = (String)m_sTableName.clone();
      retVal.m_sTableDescription = (String)m_sTableDescription.clone();
      retVal.m_sCreationDate = (String)m_sCreationDate.clone();
      retVal.m_sModificationDate = (String)m_sModificationDate.clone();

      return retVal;
   }

   /**
    * {@inheritDoc}
    *
    * @see #serialize
    */
   public void deserialize(Communicator communicator)
   {
      /* Deserialize the table metadata. */

      CDLUtilities.ensureLegalCommunicator(communicator);
      // The tag and then the version are read before any field, and the version decides which
      // layout follows.
      CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator,
                                                                getType());

      Integer serializationVersion = CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator,
                                                                                                  getSerializationVersion());

      // Versions above 1 use the layout serialize writes: ten fields in exactly that order.
      if (serializationVersion.getValue() > 1) {
         // Java evaluates arguments left to right, so each constructor here reads the next wire
         // value. Reordering these arguments reorders the expected wire fields.
         initialize(new Integer(communicator),
                    new Integer(communicator),
                    new Integer(communicator),
                    Type.enumOf((new Integer(communicator)).getValue()),
                    new Integer(communicator),
                    new Integer(communicator),
                    new String(communicator),
                    new String(communicator),
                    new String(communicator),
                    new String(communicator));
      } else {

         /* Version 0 and Version 1. */

         Integer tableIdentifier = new Integer(communicator);
         // The older layout holds eleven values plus an optional flag. The unused values are still
         // read so that the following fields line up. These are the second and third integers and
         // the one after the column count.
         new Integer(communicator); // read and discarded
         new Integer(communicator); // read and discarded
         // The table type is the fourth value in both layouts.
         Type knTableType = Type.enumOf((new Integer(communicator)).getValue());
         Integer numberOfRows = new Integer(communicator);
         Integer numberOfColumns = new Integer(communicator);
         new Integer(communicator); // read and discarded
         String tableName = new String(communicator);
         String tableDescription = new String(communicator);
         String creationDate = new String(communicator);
         String modificationDate = new String(communicator);

         // Only version 1 carries a trailing Boolean after the modification date, and it is read
         // and dropped. Version 0 ends at the modification date.
         if (serializationVersion.getValue() > 0) {
            new Boolean(communicator); // read and discarded
         } else {
            new Boolean(false);
         }

         // Old layouts carry no experiment or semantic type identifier, so both become 0. The
         // table type that was read must still pass isLegalTableType.
         initialize(tableIdentifier,
                    new Integer(0), // experiment identifier
                    new Integer(0), // semantic type identifier
                    knTableType,
                    numberOfRows,
                    numberOfColumns,
                    tableName,
                    tableDescription,
                    creationDate,
                    modificationDate);
      }
   }

   /**
    * Verify the legality of the table metadata.
    *
    * @param knTableIdentifier The table identifier.
    * @param knExperimentIdentifier The experiment identifier.
    * @param knSemanticTypeIdentifier The semantic type identifier.
    * @param knTableType The table type.
    * @param knNumberOfRows The number of rows.
    * @param knNumberOfColumns The number of columns.
    * @param sTableName The table name.
    * @param sTableDescription The table description.
    * @param sCreationDate The creation date.
    * @param sModificationDate The modification date.
    *
    * @exception IllegalArgumentException In case any of
    * <code>knTableIdentifier</code>, <code>knExperimentIdentifier</code>,
    * <code>knSemanticTypeIdentifier</code>, <code>knTableType</code>,
    * <code>knNumberOfRows</code>, <code>knNumberOfColumns</code>,
    * <code>sTableName</code>, <code>sTableDescription</code>,
    * <code>sCreationDate</code> and <code>sModificationDate</code> is
    * not legal.
    */
   private static void ensureLegalState(Integer knTableIdentifier,
                                        Integer knExperimentIdentifier,
                                        Integer knSemanticTypeIdentifier,
                                        Type knTableType,
                                        Integer knNumberOfRows,
                                        Integer knNumberOfColumns,
                                        String sTableName,
                                        String sTableDescription,
                                        String sCreationDate,
                                        String sModificationDate)
   {
      // Identifiers and counts must be non-null and at least 0, texts must only be non-null, and
      // the type must be one of the four kinds isLegalTableType accepts. The first field that
      // fails names itself in the exception.
      if (!isLegalTableIdentifier(knTableIdentifier)) {
         throw new IllegalArgumentException("Illegal table identifier");
      }

      if (!isLegalExperimentIdentifier(knExperimentIdentifier)) {
         throw new IllegalArgumentException("Illegal experiment identifier");
      }

      if (!isLegalSemanticTypeIdentifier(knSemanticTypeIdentifier)) {
         throw new IllegalArgumentException("Illegal semantic type identifier");
      }

      if (!isLegalTableType(knTableType)) {
         throw new IllegalArgumentException("Illegal table type");
      }

      if (!isLegalNumberOfRows(knNumberOfRows)) {
         throw new IllegalArgumentException("Illegal number of rows");
      }

      if (!isLegalNumberOfColumns(knNumberOfColumns)) {
         throw new IllegalArgumentException("Illegal number of columns");
      }

      if (!isLegalTableName(sTableName)) {
         throw new IllegalArgumentException("Illegal table name");
      }

      if (!isLegalTableDescription(sTableDescription)) {
         throw new IllegalArgumentException("Illegal table description");
      }

      if (!isLegalCreationDate(sCreationDate)) {
         throw new IllegalArgumentException("Illegal creation date");
      }

      if (!isLegalModificationDate(sModificationDate)) {
         throw new IllegalArgumentException("Illegal modification date");
      }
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
         // After the superclass check, all ten fields are compared in declaration order and must
         // all be equal.
         if (!super.equals(o)) {
            retVal = false;
         } else {
            if (!(o instanceof TableMetaData)) {
               retVal = false;
            } else {
               TableMetaData tableMetaData = (TableMetaData)o;
               if (!getTableIdentifier().equals(tableMetaData.getTableIdentifier())) {
                  retVal = false;
               } else {
                  if (!getExperimentIdentifier().equals(tableMetaData.getExperimentIdentifier())) {
                     retVal = false;
                  } else {
                     if (!getSemanticTypeIdentifier().equals(tableMetaData.getSemanticTypeIdentifier())) {
                        retVal = false;
                     } else {
                        if (!getTableType().equals(tableMetaData.getTableType())) {
                           retVal = false;
                        } else {
                           if (!getNumberOfRows().equals(tableMetaData.getNumberOfRows())) {
                              retVal = false;
                           } else {
                              if (!getNumberOfColumns().equals(tableMetaData.getNumberOfColumns())) {
                                 retVal = false;
                              } else {
                                 if (!getTableName().equals(tableMetaData.getTableName())) {
                                    retVal = false;
                                 } else {
                                    if (!getTableDescription().equals(tableMetaData.getTableDescription())) {
                                       retVal = false;
                                    } else {
                                       if (!getCreationDate().equals(tableMetaData.getCreationDate())) {
                                          retVal = false;
                                       } else {
                                          if (!getModificationDate().equals(tableMetaData.getModificationDate())) {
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
                     }
                  }
               }
            }
         }
      }

      return retVal;
   }

   /**
    * @return The creation date.
    */
   public String getCreationDate()
   {
      return m_sCreationDate;
   }

   /**
    * @return The experiment identifier.
    */
   public Integer getExperimentIdentifier()
   {
      return m_nExperimentIdentifier;
   }

   /**
    * @return The modification date.
    */
   public String getModificationDate()
   {
      return m_sModificationDate;
   }

   /**
    * @return The number of columns.
    *
    * @see #setNumberOfColumns
    */
   public Integer getNumberOfColumns()
   {
      return m_nNumberOfColumns;
   }

   /**
    * @return The number of rows.
    *
    * @see #setNumberOfRows
    */
   public Integer getNumberOfRows()
   {
      return m_nNumberOfRows;
   }

   /**
    * @return The semantic type identifier.
    */
   public Integer getSemanticTypeIdentifier()
   {
      return m_nSemanticTypeIdentifier;
   }

   /**
    * @return The serialization version.
    *
    * @see #deserialize
    * @see #serialize
    */
   public Integer getSerializationVersion()
   {
      // Always returns 2. deserialize also reads versions 0 and 1, but serialize only ever writes
      // 2.
      return m_knCurrentSerializationVersion;
   }

   /**
    * @return The table identifier.
    *
    * @see #setTableIdentifier
    */
   public Integer getTableIdentifier()
   {
      return m_nTableIdentifier;
   }

   /**
    * @return The table type.
    *
    * @see #setTableType
    */
   public Type getTableType()
   {
      return m_eTableType;
   }

   /**
    * @return The table name.
    *
    * @see #setTableName
    */
   public String getTableName()
   {
      return m_sTableName;
   }

   /**
    * @return The table description.
    */
   public String getTableDescription()
   {
      return m_sTableDescription;
   }

   /**
    * {@inheritDoc}
    * <p>
    * @return {@link Type#e_kTableMetaData}.
    */
   public Type getType()
   {
      return Type.e_kTableMetaData;
   }

   /**
    * Initialize the instance.
    *
    * @param nTableIdentifier The table identifier.
    * @param nExperimentIdentifier The experiment identifier.
    * @param nSemanticTypeIdentifier The semantic type identifier.
    * @param knTableType The table type.
    * @param nNumberOfRows The number of rows.
    * @param nNumberOfColumns The number of columns.
    * @param sTableName The table name.
    * @param sTableDescription The table description.
    * @param sCreationDate The creation date.
    * @param sModificationDate The modification date.
    *
    * @exception IllegalArgumentException In case any of
    * <code>nTableIdentifier</code>, <code>nExperimentIdentifier</code>,
    * <code>nSemanticTypeIdentifier</code>, <code>knTableType</code>,
    * <code>nNumberOfRows</code>, <code>nNumberOfColumns</code>,
    * <code>sTableName</code>, <code>sTableDescription</code>,
    * <code>sCreationDate</code> and <code>sModificationDate</code> is
    * not legal.
    */
   private void initialize(Integer nTableIdentifier,
                           Integer nExperimentIdentifier,
                           Integer nSemanticTypeIdentifier,
                           Type knTableType,
                           Integer nNumberOfRows,
                           Integer nNumberOfColumns,
                           String sTableName,
                           String sTableDescription,
                           String sCreationDate,
                           String sModificationDate)
   {
      // Everything is validated before any field is assigned, so an exception never leaves some
      // fields updated and others not.
      ensureLegalState(nTableIdentifier,
                       nExperimentIdentifier,
                       nSemanticTypeIdentifier,
                       knTableType,
                       nNumberOfRows,
                       nNumberOfColumns,
                       sTableName,
                       sTableDescription,
                       sCreationDate,
                       sModificationDate);

      m_nTableIdentifier = nTableIdentifier;
      m_nExperimentIdentifier = nExperimentIdentifier;
      m_nSemanticTypeIdentifier = nSemanticTypeIdentifier;
      m_eTableType = knTableType;
      m_nNumberOfRows = nNumberOfRows;
      m_nNumberOfColumns = nNumberOfColumns;
      m_sTableName = sTableName;
      m_sTableDescription = sTableDescription;
      m_sCreationDate = sCreationDate;
      m_sModificationDate = sModificationDate;
   }

   /**
    * @param sCreationDate The creation date.
    *
    * @return <code>true</code> in case <code>sCreationDate</code> is
    * legal and <code>false</code> otherwise.
    */
   private static boolean isLegalCreationDate(String sCreationDate)
   {
      // Only null is refused. The text is not parsed as a date, so any content, including empty,
      // passes.
      return (sCreationDate != null);
   }

   /**
    * @param nExperimentIdentifier The experiment identifier.
    *
    * @return <code>true</code> in case <code>nExperimentIdentifier</code>
    * is legal and <code>false</code> otherwise.
    */
   private static boolean isLegalExperimentIdentifier(Integer nExperimentIdentifier)
   {
      // 0 is allowed; old layouts and the default constructor both use it.
      return ((nExperimentIdentifier != null)
              && (0 <= nExperimentIdentifier.getValue()));
   }

   /**
    * @param sModificationDate The modification date.
    *
    * @return <code>true</code> in case <code>sModificationDate</code> is
    * legal and <code>false</code> otherwise.
    */
   private static boolean isLegalModificationDate(String sModificationDate)
   {
      return (sModificationDate != null);
   }

   /**
    * @param knNumberOfColumns The number of columns.
    *
    * @return <code>true</code> in case <code>knNumberOfColumns</code> is
    * legal and <code>false</code> otherwise.
    */
   private static boolean isLegalNumberOfColumns(Integer knNumberOfColumns)
   {
      // Zero columns is legal; only null and negative counts fail.
      return ((knNumberOfColumns != null)
              && (0 <= knNumberOfColumns.getValue()));
   }

   /**
    * @param knNumberOfRows The number of rows.
    *
    * @return <code>true</code> in case <code>knNumberOfRows</code> is
    * legal and <code>false</code> otherwise.
    */
   private static boolean isLegalNumberOfRows(Integer knNumberOfRows)
   {
      return ((knNumberOfRows != null)
              && (0 <= knNumberOfRows.getValue()));
   }

   /**
    * @param nSemanticTypeIdentifier The semantic type identifier.
    *
    * @return <code>true</code> in case <code>nSemanticTypeIdentifier</code>
    * is legal and <code>false</code> otherwise.
    */
   private static boolean isLegalSemanticTypeIdentifier(Integer nSemanticTypeIdentifier)
   {
      return ((nSemanticTypeIdentifier != null)
              && (0 <= nSemanticTypeIdentifier.getValue()));
   }

   /**
    * @param sTableDescription The table description.
    *
    * @return <code>true</code> in case <code>sTableDescription</code> is
    * legal and <code>false</code> otherwise.
    */
   private static boolean isLegalTableDescription(String sTableDescription)
   {
      return (sTableDescription != null);
   }

   /**
    * @param nTableIdentifier The table identifier.
    *
    * @return <code>true</code> in case <code>nTableIdentifier</code> is
    * legal and <code>false</code> otherwise.
    */
   private static boolean isLegalTableIdentifier(Integer nTableIdentifier)
   {
      return ((nTableIdentifier != null)
              && (0 <= nTableIdentifier.getValue()));
   }

   /**
    * @param sTableName The table name.
    *
    * @return <code>true</code> in case <code>sTableName</code> is legal
    * and <code>false</code> otherwise.
    */
   private static boolean isLegalTableName(String sTableName)
   {
      return (sTableName != null);
   }

   /**
    * @param knTableType The table type.
    *
    * @return <code>true</code> in case <code>knTableType</code> is legal
    * and <code>false</code> otherwise.
    */
   private static boolean isLegalTableType(Type knTableType)
   {
      // Accepts e_kNullType, which the default constructor uses, and the three table kinds. The
      // comparison is by identity.
      return ((knTableType != null)
              && (knTableType == Type.e_kNullType
                  || knTableType == Type.e_kTable
                  || knTableType == Type.e_kIncompleteTable
                  || knTableType == Type.e_kSparseTable));
   }

   /**
    * {@inheritDoc}
    *
    * @see #deserialize
    */
   public void serialize(Communicator communicator)
   {
      /* Serialize the table metadata. */

      CDLUtilities.ensureLegalCommunicator(communicator);

      CDLUtilities.serializeEnumValue(communicator,
                                      getType());

      getSerializationVersion().serialize(communicator);

      // The fields follow the version-2 layout read by deserialize's first branch. The table type
      // is written as its Integer value and mapped back with Type.enumOf.
      getTableIdentifier().serialize(communicator);

      getExperimentIdentifier().serialize(communicator);

      getSemanticTypeIdentifier().serialize(communicator);

      (new Integer(getTableType().getValue())).serialize(communicator);

      getNumberOfRows().serialize(communicator);

      getNumberOfColumns().serialize(communicator);

      getTableName().serialize(communicator);

      getTableDescription().serialize(communicator);

      getCreationDate().serialize(communicator);

      getModificationDate().serialize(communicator);
   }

   /**
    * @param nNumberOfColumns The number of columns.
    *
    * @exception IllegalArgumentException In case
    * <code>nNumberOfColumns</code> is not legal.
    *
    * @see #getNumberOfColumns
    */
   public void setNumberOfColumns(Integer nNumberOfColumns)
   {
      // Setters apply the same per-field rule as ensureLegalState. A rejected value throws before
      // assignment, so the field keeps its old value.
      if (!isLegalNumberOfColumns(nNumberOfColumns)) {
         throw new IllegalArgumentException("Illegal number of columns");
      }

      m_nNumberOfColumns = nNumberOfColumns;
   }

   /**
    * @param nNumberOfRows The number of rows.
    *
    * @exception IllegalArgumentException In case
    * <code>nNumberOfRows</code> is not legal.
    *
    * @see #getNumberOfRows
    */
   public void setNumberOfRows(Integer nNumberOfRows)
   {
      if (!isLegalNumberOfRows(nNumberOfRows)) {
         throw new IllegalArgumentException("Illegal number of rows");
      }

      m_nNumberOfRows = nNumberOfRows;
   }

   /**
    * @param nTableIdentifier The table identifier.
    *
    * @exception IllegalArgumentException In case
    * <code>nTableIdentifier</code> is not legal.
    *
    * @see #getTableIdentifier
    */
   public void setTableIdentifier(Integer nTableIdentifier)
   {
      if (!isLegalTableIdentifier(nTableIdentifier)) {
         throw new IllegalArgumentException("Illegal table identifier");
      }

      m_nTableIdentifier = nTableIdentifier;
   }

   /**
    * @param sTableName The table name.
    *
    * @exception IllegalArgumentException In case
    * <code>sTableName</code> is not legal.
    *
    * @see #getTableName
    */
   public void setTableName(String sTableName)
   {
      if (!isLegalTableName(sTableName)) {
         throw new IllegalArgumentException("Illegal table name");
      }

      m_sTableName = sTableName;
   }

   /**
    * @param knTableType The table type.
    *
    * @exception IllegalArgumentException In case
    * <code>knTableType</code> is not legal.
    *
    * @see #getTableType
    */
   public void setTableType(Type knTableType)
   {
      if (!isLegalTableType(knTableType)) {
         throw new IllegalArgumentException("Illegal table type");
      }

      m_eTableType = knTableType;
   }

   /**
    * {@inheritDoc}
    */
   public java.lang.String toString()
   {
      // Fields appear in serialize order, separated by single spaces. Texts are neither quoted nor
      // escaped, so a name containing spaces runs into the next field.
      StringBuffer retVal = new StringBuffer();

      retVal.append(getType());
      retVal.append(' ');
      retVal.append(getTableIdentifier());
      retVal.append(' ');
      retVal.append(getExperimentIdentifier());
      retVal.append(' ');
      retVal.append(getSemanticTypeIdentifier());
      retVal.append(' ');
      retVal.append(getTableType());
      retVal.append(' ');
      retVal.append(getNumberOfRows());
      retVal.append(' ');
      retVal.append(getNumberOfColumns());
      retVal.append(' ');
      retVal.append(getTableName());
      retVal.append(' ');
      retVal.append(getTableDescription());
      retVal.append(' ');
      retVal.append(getCreationDate());
      retVal.append(' ');
      retVal.append(getModificationDate());

      return retVal.toString();
   }
}
