/*
 * Exercises mmc.cdl.OrdinalSampleCategoryObservationCollection through the check helpers inherited
 * from mmc.util.UnitTest. Two static tables of TestCase argument sets drive everything:
 * newInstance and newIllegalInstance turn a table row into a constructor call, and each test
 * method loops over one table, passing the row index to setTestCase before it builds instances.
 * testIllegal walks the illegal table and expects IllegalArgumentException for every row. The
 * other five tests walk the legal table and check construction, equality, cloning, the reported
 * type and a serialize/deserialize round trip through in-memory byte streams. The constructor and
 * main run the same six tests in the same order; only the constructor first prints the class name.
 */
package mmc.cdl.unit_test;

public final class OrdinalSampleCategoryObservationCollectionUnitTest
  extends
    mmc.util.UnitTest
{

  /**
   * One row of constructor arguments plus the message that labels its construction check. The
   * TestCase constructor takes the arguments in the same order as the collection constructor,
   * while the fields are declared in a different order.
   */
  public static final class TestCase
  {
    /**
     * Label passed to check in testConstruction and testIllegal; the other tests use fixed labels
     * such as "Clone equal" instead.
     */
    public String m_sMessage;

    /**
     * Declared count of entries. The illegal table expects the collection constructor to reject a
     * null count, a count of -1, and any count that disagrees with m_aEntry, for example 2 with a
     * one-element array, or 1 with a null array.
     */
    public mmc.cdl.Integer m_nNumberOfEntries;

    /**
     * Entries as MapEntry pairs of mmc.cdl.Integer. In the legal table only the Default row leaves
     * this null, paired with a default-constructed count.
     */
    public mmc.util.MapEntry[] m_aEntry;

    /**
     * Identifier fields hold mmc.cdl.Integer objects; legal rows use either default-constructed
     * values or 1, and the illegal table lists null as rejected for each of them.
     */
    public mmc.cdl.Integer m_nObservationIdentifier;

    public mmc.cdl.Integer m_nPhenomenonTypeIdentifier;

    public mmc.cdl.Integer m_nDataFamilyIdentifier;

    /**
     * Legal rows use the values 3000, 3001, 3002 and 3003; the illegal table lists both null and
     * -1 as rejected.
     */
    public mmc.cdl.Integer m_nObservationType;

    /**
     * Text fields hold mmc.cdl.String objects; legal rows use default-constructed strings or short
     * literals, and the illegal table lists null as rejected for each.
     */
    public mmc.cdl.String m_sObservationName;
    
    public mmc.cdl.String m_sObservationDescription;

    public mmc.cdl.String m_sCreationDate;

    public mmc.cdl.String m_sModificationDate;

    public mmc.cdl.String m_sUserName;

    /**
     * Stores every argument as given, nulls included, because the illegal rows depend on a null
     * reaching the collection constructor unchanged.
     */
    public TestCase(
      String sMessage,
      mmc.cdl.Integer nObservationIdentifier,
      mmc.cdl.Integer nPhenomenonTypeIdentifier,
      mmc.cdl.Integer nDataFamilyIdentifier,
      mmc.cdl.Integer nObservationType,
      mmc.cdl.String sObservationName,
      mmc.cdl.String sObservationDescription,
      mmc.cdl.String sCreationDate,
      mmc.cdl.String sModificationDate,
      mmc.cdl.String sUserName,
      mmc.cdl.Integer nNumberOfEntries,
      mmc.util.MapEntry[] aEntry)
    {
      // Plain reference assignments: the row keeps the very objects that newInstance later hands
      // to every constructor call built from it.
      m_sMessage = sMessage;
      m_nObservationIdentifier = nObservationIdentifier;
      m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
      m_nDataFamilyIdentifier = nDataFamilyIdentifier;
      m_nObservationType = nObservationType;
      m_sObservationName = sObservationName;
      m_sObservationDescription = sObservationDescription;
      m_sCreationDate = sCreationDate;
      m_sModificationDate = sModificationDate;
      m_sUserName = sUserName;
      m_nNumberOfEntries = nNumberOfEntries;
      m_aEntry = aEntry;
    }
  }

  /**
   * Six rows that must all construct. Default uses default-constructed values with no entries,
   * four rows with one entry differ only in observation type, and Binary Integer has two entries,
   * mapping 1 to 1 and 2 to 2, with a matching count of 2. Row indices are what setTestCase
   * receives, so reordering rows changes the reported case numbers.
   */
  private static TestCase[] m_aTestCase = new TestCase[] {
      new TestCase("Default",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(),
                   null),
      new TestCase("Simple Predicted",
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String("Name"),
                   new mmc.cdl.String("Description"),
                   new mmc.cdl.String("Created"),
                   new mmc.cdl.String("Modified"),
                   new mmc.cdl.String("User"),
                   new mmc.cdl.Integer(1),
                   new mmc.util.MapEntry[] {
                       new mmc.util.MapEntry(new mmc.cdl.Integer(1),
                                             new mmc.cdl.Integer(1)) }),
      new TestCase("Simple Observed",
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(3003),
                   new mmc.cdl.String("Name"),
                   new mmc.cdl.String("Description"),
                   new mmc.cdl.String("Created"),
                   new mmc.cdl.String("Modified"),
                   new mmc.cdl.String("User"),
                   new mmc.cdl.Integer(1),
                   new mmc.util.MapEntry[] {
                       new mmc.util.MapEntry(new mmc.cdl.Integer(1),
                                             new mmc.cdl.Integer(1)) }),
      new TestCase("Simple Edited",
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(3001),
                   new mmc.cdl.String("Name"),
                   new mmc.cdl.String("Description"),
                   new mmc.cdl.String("Created"),
                   new mmc.cdl.String("Modified"),
                   new mmc.cdl.String("User"),
                   new mmc.cdl.Integer(1),
                   new mmc.util.MapEntry[] {
                       new mmc.util.MapEntry(new mmc.cdl.Integer(1),
                                             new mmc.cdl.Integer(1)) }),
      new TestCase("Simple Created",
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(3002),
                   new mmc.cdl.String("Name"),
                   new mmc.cdl.String("Description"),
                   new mmc.cdl.String("Created"),
                   new mmc.cdl.String("Modified"),
                   new mmc.cdl.String("User"),
                   new mmc.cdl.Integer(1),
                   new mmc.util.MapEntry[] {
                       new mmc.util.MapEntry(new mmc.cdl.Integer(1),
                                             new mmc.cdl.Integer(1)) }),
      new TestCase("Binary Integer",
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String("Name"),
                   new mmc.cdl.String("Description"),
                   new mmc.cdl.String("Created"),
                   new mmc.cdl.String("Modified"),
                   new mmc.cdl.String("User"),
                   new mmc.cdl.Integer(2),
                   new mmc.util.MapEntry[] {
                       new mmc.util.MapEntry(new mmc.cdl.Integer(1),
                                             new mmc.cdl.Integer(1)),
                       new mmc.util.MapEntry(new mmc.cdl.Integer(2),
                                             new mmc.cdl.Integer(2)) }), };

  /**
   * Rows that must each make the collection constructor throw IllegalArgumentException. A row
   * either nulls one argument, gives -1 as type or count, or pairs a count with an entries array
   * of another length (1 with null, 0 and 2 with one entry). Indices overlap those of the legal
   * table, so the case number alone does not tell the tables apart; testIllegal runs under its own
   * test name.
   */
  private static TestCase[] m_aIllegalTestCase = new TestCase[] {
      // Observation Identifier
      new TestCase("Illegal observation identifier",
                   null,
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(),
                   null),
      // Phenomenon Identifier
      new TestCase("Illegal phenomenon identifier",
                   new mmc.cdl.Integer(),
                   null, new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(),
                   null),
      // Data Family Identifier
      new TestCase("Illegal data family identifier",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   null,
                   new mmc.cdl.Integer(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(),
                   null),
      // Observation Type
      new TestCase("Illegal type",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   null,
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(),
                   null),
      // Observation Type Value
      new TestCase("Illegal type value",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(-1),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(),
                   null),
      // Observation Name
      new TestCase("Illegal name",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   null,
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(),
                   null),
      // Description
      new TestCase("Illegal description",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String(),
                   null,
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(),
                   null),
      // Creation Date
      new TestCase("Illegal creation date",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   null,
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(),
                   null),
      // Modification Date
      new TestCase("Illegal modification date",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   null,
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(),
                   null),
      // User Name
      new TestCase("Illegal user name",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   null,
                   new mmc.cdl.Integer(),
                   null),
      // Number of entries
      new TestCase("Illegal number of instances",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   null,
                   null),
      new TestCase("Illegal number of instances",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(-1),
                   null),
      new TestCase("Mismatched number of instances",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(1),
                   null),
      new TestCase("Mismatched number of instances",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(0),
                   new mmc.util.MapEntry[] {
                       new mmc.util.MapEntry(new mmc.cdl.Integer(1),
                                             new mmc.cdl.Integer(1)) }),
      new TestCase("Mismatched number of instances",
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(),
                   new mmc.cdl.Integer(3000),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.String(),
                   new mmc.cdl.Integer(2),
                   new mmc.util.MapEntry[] {
                       new mmc.util.MapEntry(new mmc.cdl.Integer(1),
                                             new mmc.cdl.Integer(1)) }) };

  /**
   * Running the tests is a side effect of construction. testIllegal runs first, and each test
   * calls setTestName before its loop, so checks are grouped by test.
   */
  public OrdinalSampleCategoryObservationCollectionUnitTest()
  {
    super();
    System.out.println("OrdinalSampleCategoryObservationCollectionUnitTest");
    testIllegal();
    testConstruction();
    testEquals();
    testClone();
    testType();
    testSerialization();
  }

  /**
   * Runs the same sequence as the constructor without printing the class name; no instance is
   * needed because every test method and table is static.
   */
  public static void main(
    String[] args)
  {
    testIllegal();
    testConstruction();
    testEquals();
    testClone();
    testType();
    testSerialization();
  }

  /**
   * Forwards the row's fields unchanged to the collection constructor. An index outside
   * m_aIllegalTestCase throws ArrayIndexOutOfBoundsException, which testIllegal would count as a
   * wrong exception and fail.
   */
  private static
    mmc.cdl.OrdinalSampleCategoryObservationCollection
    newIllegalInstance(
      int nTestCase)
  {
    return new mmc.cdl.OrdinalSampleCategoryObservationCollection(
      m_aIllegalTestCase[nTestCase].m_nObservationIdentifier,
      m_aIllegalTestCase[nTestCase].m_nPhenomenonTypeIdentifier,
      m_aIllegalTestCase[nTestCase].m_nDataFamilyIdentifier,
      m_aIllegalTestCase[nTestCase].m_nObservationType,
      m_aIllegalTestCase[nTestCase].m_sObservationName,
      m_aIllegalTestCase[nTestCase].m_sObservationDescription,
      m_aIllegalTestCase[nTestCase].m_sCreationDate,
      m_aIllegalTestCase[nTestCase].m_sModificationDate,
      m_aIllegalTestCase[nTestCase].m_sUserName,
      m_aIllegalTestCase[nTestCase].m_nNumberOfEntries,
      m_aIllegalTestCase[nTestCase].m_aEntry);
  }

  /**
   * Builds a fresh collection from one legal row. Repeated calls pass the same argument objects,
   * so the second instance in testEquals is built from exactly the references the first one
   * received.
   */
  private static
    mmc.cdl.OrdinalSampleCategoryObservationCollection
    newInstance(
      int nTestCase)
  {
    return new mmc.cdl.OrdinalSampleCategoryObservationCollection(
      m_aTestCase[nTestCase].m_nObservationIdentifier,
      m_aTestCase[nTestCase].m_nPhenomenonTypeIdentifier,
      m_aTestCase[nTestCase].m_nDataFamilyIdentifier,
      m_aTestCase[nTestCase].m_nObservationType,
      m_aTestCase[nTestCase].m_sObservationName,
      m_aTestCase[nTestCase].m_sObservationDescription,
      m_aTestCase[nTestCase].m_sCreationDate,
      m_aTestCase[nTestCase].m_sModificationDate,
      m_aTestCase[nTestCase].m_sUserName,
      m_aTestCase[nTestCase].m_nNumberOfEntries,
      m_aTestCase[nTestCase].m_aEntry);
  }

  private static void testClone()
  {
    setTestName("testClone");
    for(int ii = 0; ii < m_aTestCase.length; ++ii) {
      setTestCase(ii);
      try {
        mmc.cdl.OrdinalSampleCategoryObservationCollection clTest1 = newInstance(ii);
        // The clone is cast back to the collection type. A clone of another class would throw
        // ClassCastException here and be reported as an unknown exception, not as an inequality.
        checkEqual("Clone equal", clTest1, (mmc.cdl.OrdinalSampleCategoryObservationCollection)clTest1.clone());
      } catch(Exception e) {
        // Any exception from construction, clone or the comparison ends up here as one failure for
        // the row, and the loop moves on to the next row.
        failCheck("Unknown exception");
      }
    }
  }

  private static void testConstruction()
  {
    setTestName("testConstruction");
    for(int ii = 0; ii < m_aTestCase.length; ++ii) {
      setTestCase(ii);
      // The flag is set only after newInstance returns, so any exception leaves it false and the
      // finally block fails the row under its own message.
      boolean bConstructed = false;
      try {
        newInstance(ii);
        bConstructed = true;
      } catch(Exception e) {
        // Construction failed
      } finally {
        check(m_aTestCase[ii].m_sMessage, bConstructed);
      }
    }
  }

  private static void testEquals()
  {
    setTestName("testEquals");
    for(int ii = 0; ii < m_aTestCase.length; ++ii) {
      setTestCase(ii);
      try {
        mmc.cdl.OrdinalSampleCategoryObservationCollection clTest1 = newInstance(ii);
        // Compares the instance with itself, with a second instance from the same row, with null
        // and with a plain Object. An exception from equals skips the remaining comparisons for
        // that row and records one unknown-exception failure.
        checkEqual("Self equal", clTest1, clTest1);
        checkEqual("Similar equal", clTest1, newInstance(ii));
        checkNotEqual("Null not equal", clTest1, null);
        checkNotEqual("java.lang.Object not equal", clTest1, new Object());
      } catch(Exception e) {
        failCheck("Unknown exception");
      }
    }
  }

  private static void testIllegal()
  {
    setTestName("testIllegal");
    for(int ii = 0; ii < m_aIllegalTestCase.length; ++ii) {
      setTestCase(ii);
      // Only IllegalArgumentException sets the flag. Any other exception type, or a construction
      // that succeeds, leaves it false, so the finally block fails the row.
      boolean bThrown = false;
      try {
        newIllegalInstance(ii);
      } catch(java.lang.IllegalArgumentException e) {
        bThrown = true;
      } catch(Exception e) {
        // Invalid exception
      } finally {
        check(m_aIllegalTestCase[ii].m_sMessage, bThrown);
      }
    }
  }

  private static void testSerialization()
  {
    setTestName("testSerialization");
    for(int ii = 0; ii < m_aTestCase.length; ++ii) {
      setTestCase(ii);
      try {
        mmc.cdl.OrdinalSampleCategoryObservationCollection clTest1 = newInstance(ii);
        // Both serialize and deserialize must reject a null communicator with
        // IllegalArgumentException. Any other exception type is not caught here; it falls to the
        // outer catch and skips the round trip for this row.
        boolean bThrown = false;
        try {
          clTest1.serialize(null);
        } catch(java.lang.IllegalArgumentException e) {
          bThrown = true;
        } finally {
          check("Null communicator throws", bThrown);
        }
        bThrown = false;
        try {
          clTest1.deserialize(null);
        } catch(java.lang.IllegalArgumentException e) {
          bThrown = true;
        } finally {
          check("Null communicator throws", bThrown);
        }
        // The writing communicator's StreamTransporter gets a null input and this byte buffer as
        // output, so serialize writes only into memory.
        java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
        mmc.broker.Communicator good = new mmc.broker.Communicator(null,
                                                                   null, null,
                                                                   new mmc.broker.default_impl.StreamTransporter(
                                                                     null,
                                                                     os));
        // A serialize failure is recorded but does not stop the row; the read-back below still
        // runs on whatever bytes reached the buffer.
        try {
          clTest1.serialize(good);
        } catch(Exception e) {
          failCheck("Serialization failure");
        }
        // The written bytes feed a second communicator whose transporter has only an input stream.
        // The communicator-taking constructor therefore reads back exactly what serialize
        // produced.
        byte[] abBuffer = os.toByteArray();
        java.io.ByteArrayInputStream is = new java.io.ByteArrayInputStream(abBuffer);
        good = new mmc.broker.Communicator(null, null, null,
                                           new mmc.broker.default_impl.StreamTransporter(is,
                                                                                         null));
        try {
          // The round trip passes only if the instance rebuilt from the stream equals the original
          // under equals.
          checkEqual("Deserialized Equal", clTest1, new mmc.cdl.OrdinalSampleCategoryObservationCollection(good));
        } catch(Exception e) {
          failCheck("Deserialization failure");
        }
      } catch(Exception e) {
        failCheck("Unknown exception");
      }
    }
  }

  private static void testType()
  {
    setTestName("testType");
    for(int ii = 0; ii < m_aTestCase.length; ++ii) {
      setTestCase(ii);
      try {
        // The test expects getType to return e_kOrdinalSampleCategoryObservationCollection for
        // every legal row, including the rows whose observation type is 3001, 3002 or 3003 rather
        // than 3000.
        checkEqual("Get type", newInstance(ii).getType(), mmc.cdl.Type.e_kOrdinalSampleCategoryObservationCollection);
      } catch(Exception e) {
        failCheck("Unknown exception");
      }
    }
  }

}
