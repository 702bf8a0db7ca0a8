/*
 * Checks NominalPhenomenonType against two static tables of constructor arguments: one of rows
 * that must construct, and one of rows that must be rejected with IllegalArgumentException. Each
 * of the six tests sets its name through helpers inherited from UnitTest, walks one table, records
 * the row index with setTestCase and reports through check, checkEqual, checkNotEqual or
 * failCheck. Rows are turned into instances only by newInstance and newIllegalInstance, which pass
 * the sixteen TestCase fields positionally to the constructor. The valid rows are then checked for
 * construction, equals, clone, getType and a serialize/deserialize round trip through Communicator
 * objects whose StreamTransporter writes to and reads from in-memory byte arrays. The same
 * sequence runs either from the constructor or from main.
 */
package mmc.cdl.unit_test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.Integer;
import mmc.cdl.NominalPhenomenonType;
import mmc.cdl.Type;
import mmc.util.UnitTest;

/**

 * Test <code>NominalPhenomenonType</code>.

 *

 */

public final class NominalPhenomenonTypeUnitTest extends UnitTest
{



   /**

     * Create NominalPhenomenonType unit test instance.

     *

     */

    public NominalPhenomenonTypeUnitTest()

    {

       // Prints a banner to standard output before the tests start; main does not print it, so
       // only runs started by creating an instance show this line.
       System.out.println("NominalP henomenonTypeUnitTest");

       // Illegal rows go first. Each test starts with setTestName and builds its own instances
       // from the static tables, so no test here uses objects made by another one.
       testIllegal();

       // Must pass for every valid row before the later tests mean anything, because equals,
       // clone, type and serialization all build their instances through the same newInstance
       // path.
       testConstruction();

       // Run before testClone and testSerialization, which both judge their results by equality
       // and so depend on equals being correct.
       testEquals();

       // Compares each valid instance with its clone by equality.
       testClone();

       // Checks that getType reports the nominal phenomenon type constant for each valid row.
       testType();

       // Last step; this is the only test that writes an instance to bytes and reads it back
       // through a Communicator.
       testSerialization();

    }





   /**

     * Main method to run unit test.

     *

     * @param   argv                   Command line arguments.

     */

    public static void main(String[] argv)

    {



       // Runs the same six tests in the same order as the constructor, but statically: no
       // NominalPhenomenonTypeUnitTest object is created and no banner is printed. The arguments
       // in argv are ignored.
       testIllegal();

       testConstruction();

       testEquals();

       testClone();

       testType();

       // As in the constructor, serialization comes last, after construction, equality and cloning
       // have each been checked on their own.
       testSerialization();

    }







    /**

     * Obtain illegal NominalPhenomenonType instance.

     *

     * @param   nTestCase              Test number.

     *

     * @return  NominalPhenomenonType instance.

     */

    private static NominalPhenomenonType newIllegalInstance(int nTestCase)

    {

       // Builds an instance from the illegal table. The sixteen arguments follow the order of the
       // TestCase constructor parameters: identifier, five strings, then five pairs of a count and
       // its array. Each row differs from the legal Default row in a single argument, so the
       // constructor is expected to throw. The exception is not caught here, and testIllegal
       // decides whether its type counts as a pass. The index must be within m_aIllegalTestCase;
       // testIllegal's loop bound keeps it in range.
       return new NominalPhenomenonType(m_aIllegalTestCase[nTestCase].m_nPhenomenonTypeIdentifier,

                                        m_aIllegalTestCase[nTestCase].m_sPhenomenonTypeName,

                                        m_aIllegalTestCase[nTestCase].m_sPhenomenonTypeDescription,

                                        m_aIllegalTestCase[nTestCase].m_sCreationDate,

                                        m_aIllegalTestCase[nTestCase].m_sModificationDate,

                                        m_aIllegalTestCase[nTestCase].m_sUserName,

                                        m_aIllegalTestCase[nTestCase].m_nNumberOfInstanceIdentifiers,

                                        m_aIllegalTestCase[nTestCase].m_anInstanceIdentifiers,

                                        m_aIllegalTestCase[nTestCase].m_nNumberOfFamilyIdentifiers,

                                        m_aIllegalTestCase[nTestCase].m_anFamilyIdentifiers,

                                        m_aIllegalTestCase[nTestCase].m_nNumberOfClassifierIdentifiers,

                                        m_aIllegalTestCase[nTestCase].m_anClassifierIdentifiers,

                                        m_aIllegalTestCase[nTestCase].m_nNumberOfGlobalAttributeIdentifiers,

                                        m_aIllegalTestCase[nTestCase].m_anGlobalAttributeIdentifiers,

                                        m_aIllegalTestCase[nTestCase].m_nNumberOfObservablePhenomena,

                                        m_aIllegalTestCase[nTestCase].m_aPhenomenaMappings);

    }





   /**

     * Obtain NominalPhenomenonType instance.

     *

     * @param   nTestCase              Test number.

     *

     * @return  NominalPhenomenonType instance.

     */

    private static NominalPhenomenonType newInstance(int nTestCase)

    {

       // Builds an instance from the valid table, with the same argument order as
       // newIllegalInstance. Rows store references, not copies, so two calls with the same index
       // pass the very same argument objects. testEquals relies on this to get two distinct
       // instances from identical inputs.
       return new NominalPhenomenonType(m_aTestCase[nTestCase].m_nPhenomenonTypeIdentifier,

                                        m_aTestCase[nTestCase].m_sPhenomenonTypeName,

                                        m_aTestCase[nTestCase].m_sPhenomenonTypeDescription,

                                        m_aTestCase[nTestCase].m_sCreationDate,

                                        m_aTestCase[nTestCase].m_sModificationDate,

                                        m_aTestCase[nTestCase].m_sUserName,

                                        m_aTestCase[nTestCase].m_nNumberOfInstanceIdentifiers,

                                        m_aTestCase[nTestCase].m_anInstanceIdentifiers,

                                        m_aTestCase[nTestCase].m_nNumberOfFamilyIdentifiers,

                                        m_aTestCase[nTestCase].m_anFamilyIdentifiers,

                                        m_aTestCase[nTestCase].m_nNumberOfClassifierIdentifiers,

                                        m_aTestCase[nTestCase].m_anClassifierIdentifiers,

                                        m_aTestCase[nTestCase].m_nNumberOfGlobalAttributeIdentifiers,

                                        m_aTestCase[nTestCase].m_anGlobalAttributeIdentifiers,

                                        m_aTestCase[nTestCase].m_nNumberOfObservablePhenomena,

                                        m_aTestCase[nTestCase].m_aPhenomenaMappings);

    }





   /**

     * Test <code>clone</code>.

     *

     */

    private static void testClone()

    {

       // Each test names itself first so that results logged by the inherited helpers can be
       // traced to this test.
       setTestName("testClone");



       // Only valid rows are cloned; rows from m_aIllegalTestCase never reach clone because they
       // cannot be constructed.
       for (int nTestCase = 0; nTestCase < m_aTestCase.length; nTestCase++)

       {

          // Records the row index so a failure can be matched to a row of m_aTestCase, since
          // messages alone do not identify it.
          setTestCase(nTestCase);



          // One try per row, so an exception in one row is reported and the loop goes on to the
          // next row.
          try

          {

             // A fresh instance per row. If construction throws, the catch below reports it as an
             // unknown exception and not as a clone failure.
             NominalPhenomenonType       clDef = newInstance(nTestCase);

             // The cast assumes clone returns a NominalPhenomenonType. A ClassCastException here
             // would also land in the catch below.
             NominalPhenomenonType clDefClone = (NominalPhenomenonType)clDef.clone();



             // A pass relies on NominalPhenomenonType.equals treating the clone as equal, which is
             // why testEquals runs earlier.
             checkEqual("Clone equal", clDef, clDefClone);

          }

          catch (Exception clException)

          {

             // Construction, clone and comparison all report this one message, and the exception
             // itself is discarded, so the row index is the only clue to the cause.
             failCheck("Unknown exception");

          }

       }

    }





   /**

     * Test <code>NominalPhenomenonType</code> construction.

     *

     */

    private static void testConstruction()

    {

       // Checks only that each valid row constructs; the instances are not inspected here.
       setTestName("testConstruction");



       // Every valid row is expected to construct, including Default, whose arrays are all null
       // and whose counts are all default-constructed Integer objects.
       for (int nTestCase = 0; nTestCase < m_aTestCase.length; nTestCase++)

       {

          // Row index for the report, since the check below uses only the row's message.
          setTestCase(nTestCase);

          // Stays false unless newInstance returns normally, so any exception leaves the row
          // failed.
          boolean  bConstructed = false;



          // A successful return is the only path that sets the flag; exceptions fall to the empty
          // catch.
          try

          {

             // The result is discarded; all that matters is whether the constructor returns
             // without throwing.
             newInstance(nTestCase);

             // Reached only when construction returned, since any exception skips this line.
             bConstructed = true;

          }

          catch (Exception clException)

          {

          }



          finally

          {

             // The finally block reports every row, thrown or not, under its own message. For the
             // Binary Integer row to pass, the constructor has to accept the duplicate identifiers
             // 1 and 1 in each array and two identical entries mapping 1 to "User".
             check(m_aTestCase[nTestCase].m_sMessage, bConstructed);

          }

       }

    }





   /**

     * Test <code>equals</code>.

     *

     */

    private static void testEquals()

    {

       // Checks reflexive, value-based and negative equality for each valid row.
       setTestName("testEquals");



       // Only valid rows are compared, because illegal rows cannot be built.
       for (int nTestCase = 0; nTestCase < m_aTestCase.length; nTestCase++)

       {

          // Records the row so that a failed comparison can be traced back to it.
          setTestCase(nTestCase);



          // Any exception during construction or comparison ends this row's checks and is reported
          // by the catch below.
          try

          {

             // One instance is reused for all four comparisons below.
             NominalPhenomenonType clDef = newInstance(nTestCase);



             // An instance must equal itself.
             checkEqual   ("Self equal",                       clDef, clDef);

             // The second instance is a separate object built from the same row and therefore from
             // the same argument objects. This checks value equality rather than identity.
             checkEqual   ("Similar equal",                    clDef, newInstance(nTestCase));

             // A valid instance must not be reported equal to null. Any exception raised while
             // comparing falls to the catch below and is reported as an unknown exception.
             checkNotEqual("Null not equal",                   clDef, null);

             // A plain Object of another class must be unequal, so equals cannot accept any
             // argument that is not a NominalPhenomenonType.
             checkNotEqual("java.lang.Object not equal", clDef, new Object());

          }

          catch (Exception clException)

          {

             // The exception is dropped, so only the row index and this message are reported.
             failCheck("Unknown exception");

          }

       }

    }





   /**

     * Test <code>NominalPhenomenonType</code> construction with illegal data.

     *

     */

    private static void testIllegal()

    {

       // Checks that each malformed row is rejected, and rejected with IllegalArgumentException in
       // particular.
       setTestName("testIllegal");

       // Walks m_aIllegalTestCase. Its indices start at zero like the valid table's, so this
       // test's name is what separates its reports from the others.
       for (int nTestCase = 0; nTestCase < m_aIllegalTestCase.length; nTestCase++)

       {

          // Needed because several illegal rows share a message; for example, three rows are
          // labelled "Mismatched number of instances".
          setTestCase(nTestCase);



          // False unless the constructor throws IllegalArgumentException; both a successful
          // construction and any other exception leave it false.
          boolean  bIllegal = false;



          // The catches are ordered from the specific IllegalArgumentException to the general
          // Exception, so only the expected type sets the flag.
          try

          {

             // The result is discarded. If construction succeeds, the flag stays false and the row
             // is reported as failed.
             newIllegalInstance(nTestCase);

          }

          catch (IllegalArgumentException clException)

          {

             // Only this exception type counts. A NullPointerException from a null name, for
             // instance, would go to the next catch and the row would fail.
             bIllegal = true;

          }





          catch (Exception clException)

          {

          }



          finally

          {

             // The finally block reports the flag for every row under the row's message. Each row
             // changes one argument from the Default row, for example a null identifier, a count
             // of -1, a count of 1 with a null array, a count of 0 or 2 with a one-element array,
             // or an entry with a null or negative ordinal or a null string.
             check(m_aIllegalTestCase[nTestCase].m_sMessage, bIllegal);

          }

       }

    }





   /**

     * Test serialization of <code>NominalPhenomenonType</code>.

     *

     */

    private static void testSerialization()

    {

       // Checks, for each valid row, that null communicators are rejected and that an instance
       // serialized to bytes can be rebuilt as an equal instance.
       setTestName("testSerialization");



       // Each valid row makes its own round trip with fresh streams, so rows cannot read each
       // other's bytes.
       for (int nTestCase = 0; nTestCase < m_aTestCase.length; nTestCase++)

       {

          // Records the row index; both null checks below use the same message, so the index and
          // the order of reports identify them.
          setTestCase(nTestCase);



          // The outer try catches anything not handled by the inner blocks, which ends the row
          // after one unknown-exception report.
          try

          {



             // The source instance, used for both null checks and as the object written and
             // compared in the round trip.
             NominalPhenomenonType clo = newInstance(nTestCase);



             // Set only when serialize(null) throws IllegalArgumentException.
             boolean  bIllegal = false;





             // This inner try has no catch for other exception types. Any other exception runs the
             // finally check with a false flag, then goes to the outer catch and skips the rest of
             // the row.
             try

             {

                // A null communicator is expected to be rejected with IllegalArgumentException
                // before anything is written.
                clo.serialize(null);

             }

             catch (IllegalArgumentException clException)

             {

                // Only this exception type marks the rejection as correct.
                bIllegal = true;

             }





             finally

             {

                // Reports the flag whether or not an exception was thrown; a call that returns
                // normally is a failure.
                check("Null communicator throws", bIllegal);

             }



             // Separate flag for deserialize, so the two null checks are judged on their own.
             boolean  bIllegalDeserialize = false;



             // As with serialize above, only IllegalArgumentException is caught here; any other
             // exception skips the round trip for this row.
             try

             {

                // Called on the valid instance clo, so a wrongful success here cannot affect the
                // round trip, which compares against clo below.
                clo.deserialize(null);

             }

             catch (IllegalArgumentException clException)

             {

                // Only this exception type counts as a correct rejection.
                bIllegalDeserialize = true;

             }





             finally

             {

                // Same label as the serialize check, told apart in reports only by order.
                check("Null communicator throws", bIllegalDeserialize);

             }





             // In-memory sink that grows as needed and collects every byte serialize writes.
             ByteArrayOutputStream bTxData = new ByteArrayOutputStream();



             // Only the transporter is supplied, and it has no input stream and bTxData as its
             // output, so this communicator is used here only for writing.
             Communicator  clTxCommunicator =

                new Communicator(null,

                                 null,

                                 null,

                                 new StreamTransporter(null,

                                                       bTxData));





             // A serialization failure is caught here rather than by the outer catch, so the row
             // still goes on to try deserialization.
             try

             {

                // Writes the instance's fields through the communicator into bTxData.
                clo.serialize(clTxCommunicator);

             }



             catch (Exception clException)

             {

                // The row continues after this failure and reads back whatever bytes were written
                // before it.
                failCheck("Serialization failure");

             }





             // toByteArray returns a copy of the bytes written so far, so later writes to bTxData
             // would not change r_abData.
             byte[] r_abData = bTxData.toByteArray();



             // Reads r_abData from its first byte, so the reader starts where the writer began.
             ByteArrayInputStream bRxData = new ByteArrayInputStream(r_abData);



             // Mirrors the writing communicator: the transporter has bRxData as input and no
             // output, so this communicator is used only for reading.
             Communicator clRxCommunicator =

                new Communicator(null,

                                 null,

                                 null,

                                 new StreamTransporter(bRxData,

                                                       null));









             // Deserialization failures are caught here so that they get their own message,
             // separate from the outer unknown-exception report.
             try

             {

                // Builds a new instance straight from the communicator. For the comparison to
                // pass, it must read back every field serialize wrote, in the same order.
                NominalPhenomenonType clDeserialized = new NominalPhenomenonType(clRxCommunicator);



                // The rebuilt instance must equal the original under equals; for the Default row
                // this also checks that default values survive the round trip.
                checkEqual("Deserialized Equal",

                           clo,

                           clDeserialized);

             }



             catch (Exception clException)

             {

                // Covers both a throwing constructor and a throwing comparison, under one message.
                failCheck("Deserialization failure");

             }

          }

          catch (Exception clException)

          {

             // Reached when newInstance throws, when a null-communicator call throws something
             // other than IllegalArgumentException, or when building a Communicator or
             // StreamTransporter throws.
             failCheck("Unknown exception");

          }

       }

    }





   /**

     * Test <code>NominalPhenomenonType</code> type.

     *

     */

    private static void testType()

    {

       // Checks that the type tag does not depend on a row's field values.
       setTestName("testType");



       // Every valid row, including Default with its null arrays, must report the same type.
       for (int nTestCase = 0; nTestCase < m_aTestCase.length; nTestCase++)

       {

          // Row index for the report, since the check message is the same for every row.
          setTestCase(nTestCase);



          // A construction failure here is reported as an unknown exception, not as a wrong type.
          try

          {

             // Built only to query its type.
             NominalPhenomenonType clPhenomenonType = newInstance(nTestCase);



             // getType must return the Type constant e_kNominalPhenomenonType for every row,
             // whatever identifiers, strings or entries the row holds.
             checkEqual("Get type", clPhenomenonType.getType(), Type.e_kNominalPhenomenonType);

          }

          catch (Exception clException)

          {

             // The exception is discarded; only this message and the row index are reported.
             failCheck("Unknown exception");

          }

       }

    }





   /**

     * <code>NominalPhenomenonType</code> test case.

     *

     */

    public static final class TestCase

    {

       /**
        * Plain java.lang.String label passed to check by testConstruction and testIllegal; other
        * tests use fixed messages instead. Several illegal rows reuse the same label.
        */
       public String               m_sMessage;

       /**
        * Integer here is mmc.cdl.Integer, because the single-type import shadows
        * java.lang.Integer. A null or -1 value appears only in illegal rows.
        */
       public Integer              m_nPhenomenonTypeIdentifier;

       /**
        * The cdl strings are written fully qualified because the unqualified String in this file
        * is java.lang.String; a null value in this or any of the next four string fields appears
        * only in illegal rows.
        */
       public mmc.cdl.String       m_sPhenomenonTypeName;

       /**
        * Null here makes the row illegal; valid rows use a default-constructed string or a
        * literal.
        */
       public mmc.cdl.String       m_sPhenomenonTypeDescription;

       /**
        * Passed to the constructor as a cdl string like the other text fields; a null value
        * appears only in the "Illegal creation date" row.
        */
       public mmc.cdl.String       m_sCreationDate;

       /**
        * Null only in the "Illegal modification date" row; the valid rows hold "Modified" or a
        * default-constructed string.
        */
       public mmc.cdl.String       m_sModificationDate;

       /**
        * Null only in the "Illegal user name" row.
        */
       public mmc.cdl.String       m_sUserName;

       /**
        * Count paired with the array below. Valid rows keep them consistent: a default-constructed
        * count with a null array, 1 with a one-element array, or 2 with a two-element array.
        * Illegal rows try a null count, -1, 1 with a null array, and 0 or 2 with a one-element
        * array.
        */
       public Integer              m_nNumberOfInstanceIdentifiers;

       /**
        * May be null; in the valid rows it is null only together with a default-constructed count.
        * The Binary Integer row holds the duplicate values 1 and 1.
        */
       public Integer[]            m_anInstanceIdentifiers;

       /**
        * Count for the family array below, varied in the illegal rows by the same pattern as the
        * instance count.
        */
       public Integer              m_nNumberOfFamilyIdentifiers;

       /**
        * Null in most rows; non-null arrays appear in the Simple and Binary rows and in the
        * mismatched-family rows.
        */
       public Integer[]            m_anFamilyIdentifiers;

       /**
        * Count for the classifier array, varied in the illegal rows by the same null, -1 and
        * mismatch pattern.
        */
       public Integer              m_nNumberOfClassifierIdentifiers;

       /**
        * Same shape rules as the other identifier arrays: its length is expected to agree with the
        * count above.
        */
       public Integer[]            m_anClassifierIdentifiers;

       /**
        * Count for the global attribute array, varied in the illegal rows by the same null, -1 and
        * mismatch pattern.
        */
       public Integer              m_nNumberOfGlobalAttributeIdentifiers;

       /**
        * Null in the Default row and in most illegal rows; the mismatched rows give it one element
        * against a count of 0 or 2.
        */
       public Integer[]            m_anGlobalAttributeIdentifiers;

       /**
        * Count for the mapping array below. Illegal rows try null, -1, 1 with a null array, and 0
        * or 2 with one entry.
        */
       public Integer              m_nNumberOfObservablePhenomena;

       /**
        * Each Entry pairs an Integer ordinal with a cdl string. Illegal rows give a single entry
        * with a null ordinal, a -1 ordinal or a null string while the count stays 1. The Binary
        * row holds two identical entries.
        */
       public NominalPhenomenonType.Entry[] m_aPhenomenaMappings;



       /**

        * Construct nominal phenomenon type test case.

        *

        * @param   sMessage            Test name.

        * @param   nPhenomenonTypeIdentifier The nominal phenomenon type identifier.

        * @param   sPhenomenonTypeName The nominal phenomenon type name.

        * @param   sPhenomenonTypeDescription The nominal phenomenon type description.

        * @param   sCreationDate       The date and time the nominal phenomenon type was created.

        * @param   sModificationDate   The date and time the nominal phenomenon type was last modified.

        * @param   sUserName           The user name with whom the nominal phenomenon type is associated.

        * @param   nNumberOfInstanceIdentifiers The number of instance identifiers.

        * @param   anInstanceIdentifiers The instance identifiers.

        * @param   nNumberOfFamilyIdentifiers The number of family identifiers.

        * @param   anFamilyIdentifiers The family identifiers.

        * @param   nNumberOfClassifierIdentifiers The number of classifier identifiers.

        * @param   anClassifierIdentifiers The classifier identifiers.

        * @param   nNumberOfGlobalAttributeIdentifiers The number of global attribute identifiers.

        * @param   anGlobalAttributeIdentifiers The global attribute identifiers.

        * @param   nNumberOfObservablePhenomena The number of observable phenomena.

        * @param   aPhenomenaMappings  The phenomenon ordinals mapped to phenomenon descriptions.

        *

        */

       public TestCase(String                      sMessage,

                       Integer                     nPhenomenonTypeIdentifier,

                       mmc.cdl.String              sPhenomenonTypeName,

                       mmc.cdl.String              sPhenomenonTypeDescription,

                       mmc.cdl.String              sCreationDate,

                       mmc.cdl.String              sModificationDate,

                       mmc.cdl.String              sUserName,

                       Integer                     nNumberOfInstanceIdentifiers,

                       Integer[]                   anInstanceIdentifiers,

                       Integer                     nNumberOfFamilyIdentifiers,

                       Integer[]                   anFamilyIdentifiers,

                       Integer                     nNumberOfClassifierIdentifiers,

                       Integer[]                   anClassifierIdentifiers,

                       Integer                     nNumberOfGlobalAttributeIdentifiers,

                       Integer[]                   anGlobalAttributeIdentifiers,

                       Integer                     nNumberOfObservablePhenomena,

                       NominalPhenomenonType.Entry[]      aPhenomenaMappings)

       {

          // Each parameter is stored by reference without copying, so every instance built from
          // this row receives the same argument objects.
          m_sMessage                = sMessage;

          m_nPhenomenonTypeIdentifier   = nPhenomenonTypeIdentifier;

          m_sPhenomenonTypeName         = sPhenomenonTypeName;

          m_sPhenomenonTypeDescription  = sPhenomenonTypeDescription;

          m_sCreationDate               = sCreationDate;

          m_sModificationDate           = sModificationDate;

          m_sUserName                   = sUserName;

          m_nNumberOfInstanceIdentifiers          = nNumberOfInstanceIdentifiers;

          // The array is stored as given, so changing its elements later would change the
          // arguments seen by every later newInstance or newIllegalInstance call for this row.
          m_anInstanceIdentifiers                 = anInstanceIdentifiers;

          m_nNumberOfFamilyIdentifiers            = nNumberOfFamilyIdentifiers;

          m_anFamilyIdentifiers                   = anFamilyIdentifiers;

          m_nNumberOfClassifierIdentifiers        = nNumberOfClassifierIdentifiers;

          m_anClassifierIdentifiers               = anClassifierIdentifiers;

          m_nNumberOfGlobalAttributeIdentifiers   = nNumberOfGlobalAttributeIdentifiers;

          m_anGlobalAttributeIdentifiers          = anGlobalAttributeIdentifiers;

          m_nNumberOfObservablePhenomena          = nNumberOfObservablePhenomena;

          // The mapping array is stored as given, so entries are shared in the same way as the
          // identifier arrays.
          m_aPhenomenaMappings                    = aPhenomenaMappings;

       }



    }





   /**

     * Valid data.

     *

     */



             private static TestCase[] m_aTestCase =

      {

         new TestCase("Default",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Simple Integer",

                             new Integer   (1),

                             new mmc.cdl. String   ("Name"),

                             new mmc.cdl. String   ("Description"),

                             new mmc.cdl. String  ("Created"),

                             new mmc.cdl. String  ("Modified"),

                             new mmc.cdl. String  ("User"),

                             new Integer   (1),

                             new Integer[] {new Integer(1)},

                             new Integer   (1),

                             new Integer[] {new Integer(1)},

                             new Integer   (1),

                             new Integer[] {new Integer(1)},

                             new Integer   (1),

                             new Integer[] {new Integer(1)},

                             new Integer   (1),

                             new NominalPhenomenonType.Entry[] {new NominalPhenomenonType.Entry(new Integer(1), new mmc.cdl. String("Entry"))}),

         new TestCase("Binary Integer",

                             new Integer   (1),

                             new mmc.cdl. String   ("Name"),

                             new mmc.cdl. String   ("Description"),

                             new mmc.cdl. String  ("Created"),

                             new mmc.cdl. String  ("Modified"),

                             new mmc.cdl. String  ("User"),

                             new Integer   (2),

                             new Integer[] {new Integer(1), new Integer(1)},

                             new Integer   (2),

                             new Integer[] {new Integer(1), new Integer(1)},

                             new Integer   (2),

                             new Integer[] {new Integer(1), new Integer(1)},

                             new Integer   (2),

                             new Integer[] {new Integer(1), new Integer(1)},

                             new Integer   (2),

                             new NominalPhenomenonType.Entry[] {new NominalPhenomenonType.Entry(new Integer(1), new mmc.cdl. String("User")), new NominalPhenomenonType.Entry(new Integer(1), new mmc.cdl. String("User"))})

      };





   /**

     * Illegal data.

     *

     */

             private static TestCase[] m_aIllegalTestCase =

      {

         new TestCase("Illegal identifier",

                             null,

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal identifier value",

                             new Integer   (-1),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal name",

                             new Integer   (),

                             null,

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal description",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             null,

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal creation date",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             null,

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal modification date",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             null,

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal user name",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal number of instances",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             null,

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal number of instances",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (-1),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of instances",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (1),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of instances",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (0),

                             new Integer[] {new Integer(1)},

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of instances",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (2),

                             new Integer[] {new Integer(1)},

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal number of families",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             null,

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal number of families",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (-1),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of families",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (1),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of families",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (0),

                             new Integer[] {new Integer(1)},

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of families",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (2),

                             new Integer[] {new Integer(1)},

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal number of classifiers",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             null,

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal number of classifiers",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (-1),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of classifiers",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (1),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of classifiers",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (0),

                             new Integer[] {new Integer(1)},

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of classifiers",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (2),

                             new Integer[] {new Integer(1)},

                             new Integer   (),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal number of global attributes",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             null,

                             null,

                             new Integer   (),

                             null),

         new TestCase("Illegal number of global attributes",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (-1),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of global attributes",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (1),

                             null,

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of global attributes",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (0),

                             new Integer[] {new Integer(1)},

                             new Integer   (),

                             null),

         new TestCase("Mismatched number of global attributes",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (2),

                             new Integer[] {new Integer(1)},

                             new Integer   (),

                             null),

         new TestCase("Illegal number of entries",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             null,

                             null),

         new TestCase("Illegal number of entries",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (-1),

                             null),

         new TestCase("Mismatched number of entries",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (1),

                             null),

         new TestCase("Mismatched number of entries",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (0),

                             new NominalPhenomenonType.Entry[] {new NominalPhenomenonType.Entry(new Integer(1), new mmc.cdl. String("Entry"))}),

         new TestCase("Mismatched number of entries",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (2),

                             new NominalPhenomenonType.Entry[] {new NominalPhenomenonType.Entry(new Integer(1), new mmc.cdl. String("Entry"))}),

         new TestCase("Illegal entry - number",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (1),

                             new NominalPhenomenonType.Entry[] {new NominalPhenomenonType.Entry(null, new mmc.cdl. String("Entry"))}),

         new TestCase("Illegal entry - number",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (1),

                             new NominalPhenomenonType.Entry[] {new NominalPhenomenonType.Entry(new Integer(-1), new mmc.cdl. String("Entry"))}),

         new TestCase("Illegal entry - string",

                             new Integer   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String   (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new mmc.cdl. String  (),

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (),

                             null,

                             new Integer   (1),

                             new NominalPhenomenonType.Entry[] {new NominalPhenomenonType.Entry(new Integer(1), null)})

      };

}
