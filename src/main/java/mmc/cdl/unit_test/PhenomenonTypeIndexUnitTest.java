/*
 * Exercises mmc.cdl.PhenomenonTypeIndex with the same six-test layout as
 * OrdinalSampleCategoryObservationCollectionUnitTest. Two static tables of size and entry
 * arguments feed newInstance and newIllegalInstance. testIllegal expects IllegalArgumentException
 * for every illegal row, and the remaining tests check construction, equality, cloning, getType
 * and a byte-stream serialization round trip for each legal row. The constructor prints a blank
 * line and the class name before running the tests, while main runs them in the same order without
 * printing.
 */
package mmc.cdl.unit_test;

public final class PhenomenonTypeIndexUnitTest
  extends
    mmc.util.UnitTest
{

  /**
   * Pairs a declared size with an array of PhenomenonTypeIndex.Entry, plus the message that labels
   * the construction and illegal checks.
   */
  public static final class TestCase
  {
    public String m_sMessage;

    /**
     * Legal rows pair size 0 with a null array and size 1 with a one-element array; a null size is
     * listed as illegal even with an empty array.
     */
    public mmc.cdl.Integer m_nSize;

    /**
     * A null array is accepted with size 0 but listed as illegal with size 1.
     */
    public mmc.cdl.PhenomenonTypeIndex.Entry[] m_aEntry;

    public TestCase(
      String sMessage,
      mmc.cdl.Integer nSize,
      mmc.cdl.PhenomenonTypeIndex.Entry[] aEntry)
    {
      m_sMessage = sMessage;
      m_nSize = nSize;
      m_aEntry = aEntry;
    }
  }

  /**
   * Two legal rows: Default with size 0 and no array, and Additional with size 1 and one entry
   * built from Integer 0 and a default-constructed String.
   */
  private static TestCase[] m_aTestCase = new TestCase[] {
      // Default
      new TestCase("Default", new mmc.cdl.Integer(0), null),
      // Additional
      new TestCase("Additional",
                   new mmc.cdl.Integer(1),
                   new mmc.cdl.PhenomenonTypeIndex.Entry[] {
                       new mmc.cdl.PhenomenonTypeIndex.Entry(new mmc.cdl.Integer(0),
                                                             new mmc.cdl.String()) }) };

  /**
   * Each row must make the constructor throw IllegalArgumentException: a null size with an empty
   * array, and size 1 with a null array.
   */
  private static TestCase[] m_aIllegalTestCase = new TestCase[] {
      // Size
      new TestCase("Illegal size (null)", null,
                   new mmc.cdl.PhenomenonTypeIndex.Entry[] {}),
      // Entries
      new TestCase("Illegal sequence of entries (null)",
                   new mmc.cdl.Integer(1),
                   null), };

  public PhenomenonTypeIndexUnitTest()
  {
    super();
    System.out.println("");
    System.out.println("PhenomenonTypeIndexUnitTest");
    testIllegal();
    testConstruction();
    testEquals();
    testClone();
    testType();
    testSerialization();
  }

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
   * Passes the row's size and array unchanged, nulls included, so any rejection comes from the
   * PhenomenonTypeIndex constructor itself.
   */
  private static mmc.cdl.PhenomenonTypeIndex newIllegalInstance(
    int nTestCase)
  {
    return new mmc.cdl.PhenomenonTypeIndex(m_aIllegalTestCase[nTestCase].m_nSize,
                                           m_aIllegalTestCase[nTestCase].m_aEntry);
  }

  private static mmc.cdl.PhenomenonTypeIndex newInstance(
    int nTestCase)
  {
    return new mmc.cdl.PhenomenonTypeIndex(m_aTestCase[nTestCase].m_nSize,
                                           m_aTestCase[nTestCase].m_aEntry);
  }

  private static void testClone()
  {
    setTestName("testClone");
    for(int ii = 0; ii < m_aTestCase.length; ++ii) {
      setTestCase(ii);
      try {
        mmc.cdl.PhenomenonTypeIndex clTest1 = newInstance(ii);
        checkEqual("Clone equal", clTest1, (mmc.cdl.PhenomenonTypeIndex)clTest1.clone());
      } catch(Exception e) {
        failCheck("Unknown exception");
      }
    }
  }

  private static void testConstruction()
  {
    setTestName("testConstruction");
    for(int ii = 0; ii < m_aTestCase.length; ++ii) {
      setTestCase(ii);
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
        mmc.cdl.PhenomenonTypeIndex clTest1 = newInstance(ii);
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
      // Only IllegalArgumentException sets the flag; another exception type or a successful
      // construction fails the row.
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
        mmc.cdl.PhenomenonTypeIndex clTest1 = newInstance(ii);
        // Both null-communicator checks must see IllegalArgumentException; another exception type
        // jumps to the outer catch and skips the round trip for this row.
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
        // Serializes into a byte buffer, then rebuilds from those bytes through a second
        // communicator that has only an input stream, and compares the result with equals.
        java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
        mmc.broker.Communicator good = new mmc.broker.Communicator(null,
                                                                   null, null,
                                                                   new mmc.broker.default_impl.StreamTransporter(
                                                                     null,
                                                                     os));
        try {
          clTest1.serialize(good);
        } catch(Exception e) {
          failCheck("Serialization failure");
        }
        byte[] abBuffer = os.toByteArray();
        java.io.ByteArrayInputStream is = new java.io.ByteArrayInputStream(abBuffer);
        good = new mmc.broker.Communicator(null, null, null,
                                           new mmc.broker.default_impl.StreamTransporter(is,
                                                                                         null));
        try {
          checkEqual("Deserialized Equal", clTest1, new mmc.cdl.PhenomenonTypeIndex(good));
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
        // Both rows are expected to report e_kPhenomenonTypeIndex, so an empty index and a
        // one-entry index must not differ in type.
        checkEqual("Get type", newInstance(ii).getType(), mmc.cdl.Type.e_kPhenomenonTypeIndex);
      } catch(Exception e) {
        failCheck("Unknown exception");
      }
    }
  }

}
