/*
 * Checks NominalSampleCategoryObservationCollection against two static tables of constructor
 * arguments: rows that must construct and rows that must be rejected with
 * IllegalArgumentException. Each test method walks one table, calls setTestName once and
 * setTestCase(k) per row, builds fresh instances through newInstance or newIllegalInstance, and
 * reports through the inherited UnitTest check helpers. The legal rows are put through
 * construction, equality, cloning, the reported type, and a serialize-then-construct round trip
 * over in-memory byte streams. The same six tests run in the same order from either the public
 * constructor or main.
 */
package mmc.cdl.unit_test;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.NominalSampleCategoryObservationCollection;
import mmc.cdl.Type;
import mmc.util.MapEntry;
import mmc.util.UnitTest;

/**
 * All test methods are static and read the case tables directly, so the inherited UnitTest helpers
 * are called without needing an instance of this class.
 */
public final class NominalSampleCategoryObservationCollectionUnitTest extends UnitTest
{

  /**
   * Prints the class name, then runs the same sequence as main.
   */
  public NominalSampleCategoryObservationCollectionUnitTest()
  {
    System.out.println("NominalSampleCategoryObservationCollectionUnitTest");
    testIllegal();
    testConstruction();
    testEquals();
    testClone();
    testType();
    testSerialization();
  }

  /**
   * Runs the tests without the name banner the constructor prints; the static tables are
   * initialised when the class loads, before this body runs.
   */
  public static void main(
    final String[] args
  )
  {
    testIllegal();
    testConstruction();
    testEquals();
    testClone();
    testType();
    testSerialization();
  }

  /**
   * Passes row k of the illegal table in the constructor's parameter order, in which the entry
   * count and entry array come last, after the user name, unlike their place in TestCase's field
   * declarations. Whatever the constructor throws propagates unchanged, so testIllegal can tell
   * the exception types apart.
   */
  private static NominalSampleCategoryObservationCollection newIllegalInstance(
    final int k
  )
  {
    return new NominalSampleCategoryObservationCollection(
      m_aIllegalTestCase[k].m_nObservationIdentifier,
      m_aIllegalTestCase[k].m_nPhenomenonTypeIdentifier,
      m_aIllegalTestCase[k].m_nDataFamilyIdentifier,
      m_aIllegalTestCase[k].m_nObservationType,
      m_aIllegalTestCase[k].m_sObservationName,
      m_aIllegalTestCase[k].m_sObservationDescription,
      m_aIllegalTestCase[k].m_sCreationDate,
      m_aIllegalTestCase[k].m_sModificationDate,
      m_aIllegalTestCase[k].m_sUserName,
      m_aIllegalTestCase[k].m_nNumberOfEntries, m_aIllegalTestCase[k].m_aEntry);
  }

  /**
   * Same argument mapping as newIllegalInstance, but over the legal table; k must be a valid index
   * into m_aTestCase.
   */
  private static NominalSampleCategoryObservationCollection newInstance(
    final int k
  )
  {
    return new NominalSampleCategoryObservationCollection(
      m_aTestCase[k].m_nObservationIdentifier,
      m_aTestCase[k].m_nPhenomenonTypeIdentifier,
      m_aTestCase[k].m_nDataFamilyIdentifier,
      m_aTestCase[k].m_nObservationType, m_aTestCase[k].m_sObservationName,
      m_aTestCase[k].m_sObservationDescription,
      m_aTestCase[k].m_sCreationDate, m_aTestCase[k].m_sModificationDate,
      m_aTestCase[k].m_sUserName, m_aTestCase[k].m_nNumberOfEntries,
      m_aTestCase[k].m_aEntry);
  }

  /**
   * A throw from clone, or a ClassCastException from the cast, lands in the catch and is reported
   * as an unknown exception rather than as an inequality.
   */
  private static void testClone()
  {
    setTestName("testClone");
    for (int k = 0; k < m_aTestCase.length; ++k)
    {
      setTestCase(k);
      try
      {
        final NominalSampleCategoryObservationCollection instance =
          newInstance(k);
        checkEqual("Clone equal", instance,
          (NominalSampleCategoryObservationCollection)instance.clone());
      }
      catch (final Exception exception)
      {
        failCheck("Unknown exception");
      }
    }
  }

  /**
   * Here the flag records success, not a throw: it turns true only when newInstance returns, so
   * any exception leaves it false and the row's check fails under its own message.
   */
  private static void testConstruction()
  {
    setTestName("testConstruction");
    for (int k = 0; k < m_aTestCase.length; ++k)
    {
      setTestCase(k);
      boolean bThrow = false;
      try
      {
        newInstance(k);
        bThrow = true;
      }
      catch (final Exception exception)
      {
      }
      finally
      {
        // Running the check in finally gives exactly one check per row, whether construction
        // returned or threw.
        check(m_aTestCase[k].m_sMessage, bThrow);
      }
    }
  }

  /**
   * Each legal row must satisfy reflexive equality, equality with a second instance built from the
   * same row, and inequality with null and with an unrelated Object; an exception from equals
   * reaches the catch instead of failing a single check.
   */
  private static void testEquals()
  {
    setTestName("testEquals");
    for (int k = 0; k < m_aTestCase.length; ++k)
    {
      setTestCase(k);
      try
      {
        final NominalSampleCategoryObservationCollection instance =
          newInstance(k);
        checkEqual("Self equal", instance, instance);
        // Both instances receive the very same argument objects from the TestCase row, so this
        // compares two independently constructed collections over shared inputs.
        checkEqual("Similar equal", instance, newInstance(k));
        checkNotEqual("Null not equal", instance, null);
        checkNotEqual("java.lang.Object not equal", instance,
          new java.lang.Object());
      }
      catch (final Exception exception)
      {
        failCheck("Unknown exception");
      }
    }
  }

  /**
   * A row passes only when construction throws IllegalArgumentException; a successful construction
   * and any other exception type both leave the flag false.
   */
  private static void testIllegal()
  {
    setTestName("testIllegal");
    for (int k = 0; k < m_aIllegalTestCase.length; ++k)
    {
      setTestCase(k);
      boolean bThrow = false;
      try
      {
        newIllegalInstance(k);
      }
      catch (final IllegalArgumentException exception)
      {
        // Other exception types are caught by the next handler, which leaves the flag unchanged.
        bThrow = true;
      }
      catch (final Exception exception)
      {
      }
      finally
      {
        // Rows reuse the same message text, so only the index passed to setTestCase distinguishes,
        // for example, the three mismatched-count rows.
        check(m_aIllegalTestCase[k].m_sMessage, bThrow);
      }
    }
  }

  /**
   * For each legal row: both serialize and deserialize must reject a null communicator with
   * IllegalArgumentException, then the instance is written to a byte buffer and rebuilt through
   * the Communicator-taking constructor, and the rebuilt object must equal the original.
   */
  private static void testSerialization()
  {
    setTestName("testSerialization");
    for (int k = 0; k < m_aTestCase.length; ++k)
    {
      setTestCase(k);
      try
      {
        final NominalSampleCategoryObservationCollection instance =
          newInstance(k);
        boolean bThrow = false;
        try
        {
          // Only IllegalArgumentException is caught here; any other exception still triggers the
          // failing check in finally, then escapes to the outer catch, which skips the rest of
          // this row.
          instance.serialize(null);
        }
        catch (final IllegalArgumentException exception)
        {
          bThrow = true;
        }
        finally
        {
          check("Null communicator throws", bThrow);
        }
        // Reset before the second probe so a throw from serialize cannot mask a deserialize that
        // fails to throw.
        bThrow = false;
        try
        {
          instance.deserialize(null);
        }
        catch (final IllegalArgumentException exception)
        {
          bThrow = true;
        }
        finally
        {
          check("Null communicator throws", bThrow);
        }
        final java.io.ByteArrayOutputStream output_stream =
          new java.io.ByteArrayOutputStream();
        // The writing side gets a transporter with no input stream, since this communicator only
        // sends; the first three Communicator arguments are left null for both directions.
        final Communicator oCommunicator =
          new Communicator(null, null, null,
            new StreamTransporter(null, output_stream));
        try
        {
          instance.serialize(oCommunicator);
        }
        catch (final Exception exception)
        {
          // After a serialization failure the test still goes on to read back whatever bytes were
          // written, so a deserialization failure may follow.
          failCheck("Serialization failure");
        }
        // The buffer is taken only after serialize has returned, so it holds the complete written
        // form.
        final byte[] aBuffer = output_stream.toByteArray();
        final java.io.ByteArrayInputStream input_stream =
          new java.io.ByteArrayInputStream(aBuffer);
        // The reading side mirrors the writer: input stream set, output null, over a copy of the
        // serialized bytes.
        final Communicator oSerializedCommunicator =
          new Communicator(null, null, null,
            new StreamTransporter(input_stream, null));
        try
        {
          // Rebuilding uses the constructor that reads from a communicator, not deserialize on an
          // existing object, so this checks that the constructor consumes exactly what serialize
          // produced.
          checkEqual("Deserialized Equal", instance,
            new NominalSampleCategoryObservationCollection(oSerializedCommunicator));
        }
        catch (final Exception exception)
        {
          failCheck("Deserialization failure");
        }
      }
      catch (final Exception exception)
      {
        failCheck("Unknown exception");
      }
    }
  }

  private static void testType()
  {
    setTestName("testType");
    for (int k = 0; k < m_aTestCase.length; ++k)
    {
      setTestCase(k);
      try
      {
        // The legal rows pass observation type values 3000, 3001, 3002 and 3003, and all must
        // report this same Type constant, so getType is expected not to follow that argument.
        checkEqual("Get type", newInstance(k).getType(),
          Type.e_kNominalSampleCategoryObservationCollection);
      }
      catch (final Exception exception)
      {
        failCheck("Unknown exception");
      }
    }
  }

  /**
   * One row of constructor arguments plus a label; the constructor stores each reference as given,
   * so null arguments in the illegal rows reach the collection's constructor unchanged.
   */
  public static final class TestCase
  {
    /**
     * Used as the check label only by testConstruction and testIllegal; the other tests use fixed
     * labels.
     */
    public String m_sMessage;
    public mmc.cdl.Integer m_nNumberOfEntries;
    /**
     * May be null; the illegal rows expect rejection whenever its length disagrees with
     * m_nNumberOfEntries, e.g. a count of 2 with one entry, or 1 with a null array.
     */
    public MapEntry[] m_aEntry;
    public mmc.cdl.Integer m_nObservationIdentifier;
    public mmc.cdl.Integer m_nPhenomenonTypeIdentifier;
    public mmc.cdl.Integer m_nDataFamilyIdentifier;
    public mmc.cdl.Integer m_nObservationType;
    public mmc.cdl.String m_sObservationName;
    public mmc.cdl.String m_sObservationDescription;
    public mmc.cdl.String m_sCreationDate;
    public mmc.cdl.String m_sModificationDate;
    public mmc.cdl.String m_sUserName;

    public TestCase(
      final String sMessage,
      final mmc.cdl.Integer nObservationIdentifier,
      final mmc.cdl.Integer nPhenomenonTypeIdentifier,
      final mmc.cdl.Integer nDataFamilyIdentifier,
      final mmc.cdl.Integer nObservationType,
      final mmc.cdl.String sObservationName,
      final mmc.cdl.String sObservationDescription,
      final mmc.cdl.String sCreationDate,
      final mmc.cdl.String sModificationDate,
      final mmc.cdl.String sUserName,
      final mmc.cdl.Integer nNumberOfEntries,
      final MapEntry[] aEntry
    )
    {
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
   * Rows expected to construct. The four Simple rows differ only in the observation type value.
   * Binary Integer carries two key/value entries with a matching count of 2. Default uses
   * no-argument Integer and String objects and a null entry array.
   */
  private static TestCase[] m_aTestCase = new TestCase[]
  {
    new TestCase("Default", new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(3000),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.Integer(),
      null),
    new TestCase("Simple Predicted", new mmc.cdl.Integer(1),
      new mmc.cdl.Integer(1), new mmc.cdl.Integer(1),
      new mmc.cdl.Integer(3000), new mmc.cdl.String("Name"),
      new mmc.cdl.String("Description"), new mmc.cdl.String("Created"),
      new mmc.cdl.String("Modified"), new mmc.cdl.String("User"),
      new mmc.cdl.Integer(1), new MapEntry[]
      {
        new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(
          1))
      }),
    new TestCase("Simple Observed", new mmc.cdl.Integer(1),
      new mmc.cdl.Integer(1), new mmc.cdl.Integer(1),
      new mmc.cdl.Integer(3003), new mmc.cdl.String("Name"),
      new mmc.cdl.String("Description"), new mmc.cdl.String("Created"),
      new mmc.cdl.String("Modified"), new mmc.cdl.String("User"),
      new mmc.cdl.Integer(1), new MapEntry[]
      {
        new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(
          1))
      }),
    new TestCase("Simple Edited", new mmc.cdl.Integer(1),
      new mmc.cdl.Integer(1), new mmc.cdl.Integer(1),
      new mmc.cdl.Integer(3001), new mmc.cdl.String("Name"),
      new mmc.cdl.String("Description"), new mmc.cdl.String("Created"),
      new mmc.cdl.String("Modified"), new mmc.cdl.String("User"),
      new mmc.cdl.Integer(1), new MapEntry[]
      {
        new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(
          1))
      }),
    new TestCase("Simple Created", new mmc.cdl.Integer(1),
      new mmc.cdl.Integer(1), new mmc.cdl.Integer(1),
      new mmc.cdl.Integer(3002), new mmc.cdl.String("Name"),
      new mmc.cdl.String("Description"), new mmc.cdl.String("Created"),
      new mmc.cdl.String("Modified"), new mmc.cdl.String("User"),
      new mmc.cdl.Integer(1), new MapEntry[]
      {
        new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(
          1))
      }),
    new TestCase("Binary Integer", new mmc.cdl.Integer(1),
      new mmc.cdl.Integer(1), new mmc.cdl.Integer(1),
      new mmc.cdl.Integer(3000), new mmc.cdl.String("Name"),
      new mmc.cdl.String("Description"), new mmc.cdl.String("Created"),
      new mmc.cdl.String("Modified"), new mmc.cdl.String("User"),
      new mmc.cdl.Integer(2), new MapEntry[]
      {
        new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(
          1)),
        new MapEntry(new mmc.cdl.Integer(2), new mmc.cdl.Integer(
          2))
      }
    ),
  };

  /**
   * Rows expected to throw IllegalArgumentException: one argument set to null, the type or count
   * set to -1, or a count that disagrees with the entries (1 with none, 0 with one, 2 with one).
   */
  private static TestCase[] m_aIllegalTestCase = new TestCase[]
  {
    new TestCase("Illegal observation identifier", null,
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.Integer(), null),
    new TestCase("Illegal phenomenon identifier", new mmc.cdl.Integer(),
      null, new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.Integer(),
      null),
    new TestCase("Illegal data family identifier", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), null, new mmc.cdl.Integer(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.Integer(),
      null),
    new TestCase("Illegal type", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(), null,
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.Integer(),
      null),
    new TestCase("Illegal type value", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(-1), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.Integer(), null),
    new TestCase("Illegal name", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(3000), null, new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.Integer(), null),
    new TestCase("Illegal description", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(3000), new mmc.cdl.String(), null,
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.Integer(), null),
    new TestCase("Illegal creation date", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(3000), new mmc.cdl.String(),
      new mmc.cdl.String(), null, new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.Integer(), null),
    new TestCase("Illegal modification date", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(3000), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), null,
      new mmc.cdl.String(), new mmc.cdl.Integer(), null),
    new TestCase("Illegal user name", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(3000), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      null, new mmc.cdl.Integer(), null),
    new TestCase("Illegal number of instances", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(3000), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), null, null),
    new TestCase("Illegal number of instances", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(3000), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.Integer(-1), null),
    new TestCase("Mismatched number of instances", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(3000), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.Integer(1), null),
    new TestCase("Mismatched number of instances", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(3000), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.Integer(0), new MapEntry[]
      {
        new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(
          1))
      }),
    new TestCase("Mismatched number of instances", new mmc.cdl.Integer(),
      new mmc.cdl.Integer(), new mmc.cdl.Integer(),
      new mmc.cdl.Integer(3000), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(),
      new mmc.cdl.String(), new mmc.cdl.Integer(2), new MapEntry[]
      {
        new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(
          1))
      }
    ),
  };
}
