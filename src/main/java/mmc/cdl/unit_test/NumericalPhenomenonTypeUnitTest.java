/*
 * Tests NumericalPhenomenonType against two static tables of constructor arguments: one holds
 * argument sets the constructor must accept, the other sets it must reject with
 * IllegalArgumentException. Each table row is a TestCase holding the sixteen constructor arguments
 * plus a label, and newInstance or newIllegalInstance unpacks one row by index into a constructor
 * call. Six test routines run in a fixed order from both the constructor and main. Each routine
 * names itself through setTestName, marks the current row with setTestCase and reports through the
 * inherited check helpers. The serialization routine writes an instance through a Communicator
 * backed by an in-memory byte stream, then reads those bytes back through a second Communicator to
 * rebuild an equal instance.
 */
package mmc.cdl.unit_test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.NumericalPhenomenonType;
import mmc.cdl.Type;
import mmc.util.UnitTest;

/**
 * Test harness for NumericalPhenomenonType built on UnitTest. Every routine and table is static,
 * so the constructor and main drive the same shared state; they differ only in that the
 * constructor also calls super() and prints a banner.
 */
public final class NumericalPhenomenonTypeUnitTest
extends UnitTest
{
    /**
     * Construct a type unit test.
     */
    public NumericalPhenomenonTypeUnitTest()
    {
        // Runs the UnitTest setup before any routine reports through the inherited helpers.
        super();

        // Prints the suite name to standard output so that these results can be told apart from
        // those of other suites run in the same process.
        System.out.println("NumericalPhenomenonTypeUnitTest");

        // Rejection cases run first. Each routine builds its own fresh instances from the tables,
        // so no routine depends on objects made by another, and one routine can be dropped or
        // moved without changing what the others see.
        testIllegal();
        testConstruction();
        testEquals();
        testClone();
        testType();
        // Serialization runs last and also relies on equals. If this routine fails after
        // testEquals has passed, the write or read path is the likely cause rather than equality.
        testSerialization();
    }


    /**
     * Main program.
     *
     * @param args command line arguments.
     */
    public static void main(String args[])
    {

        // Runs the same sequence as the constructor, without the banner or super(). The static
        // tables are filled when the class is initialized, which happens before main's first
        // statement, so they are ready even though they are declared below the methods.
        testIllegal();
        testConstruction();
        testEquals();
        testClone();
        testType();
        testSerialization();
    }


    /**
     * Builds an instance from row nIndex of the rejection table, passing the row's fields
     * positionally. The caller expects the constructor to throw, so a returned object is only
     * handed back and never used.
     */
    private static NumericalPhenomenonType newIllegalInstance(int nIndex)
    {
        // The argument order must match the NumericalPhenomenonType constructor, where each count
        // comes right before its identifier array, for example m_nNumberOfInstanceIdentifiers and
        // then m_anInstanceIdentifiers. Swapping a pair here would make every row test the wrong
        // parameter.
        return new NumericalPhenomenonType(m_aIllegalTestCase[nIndex].m_nPhenomenonTypeIdentifier,
                                           m_aIllegalTestCase[nIndex].m_sPhenomenonTypeName,
                                           m_aIllegalTestCase[nIndex].m_sPhenomenonTypeDescription,
                                           m_aIllegalTestCase[nIndex].m_sCreationDate,
                                           m_aIllegalTestCase[nIndex].m_sModificationDate,
                                           m_aIllegalTestCase[nIndex].m_sUserName,
                                           m_aIllegalTestCase[nIndex].m_nNumberOfInstanceIdentifiers,
                                           m_aIllegalTestCase[nIndex].m_anInstanceIdentifiers,
                                           m_aIllegalTestCase[nIndex].m_nNumberOfFamilyIdentifiers,
                                           m_aIllegalTestCase[nIndex].m_anFamilyIdentifiers,
                                           m_aIllegalTestCase[nIndex].m_nNumberOfClassifierIdentifiers,
                                           m_aIllegalTestCase[nIndex].m_anClassifierIdentifiers,
                                           m_aIllegalTestCase[nIndex].m_nNumberOfGlobalAttributeIdentifiers,
                                           m_aIllegalTestCase[nIndex].m_anGlobalAttributeIdentifiers,
                                           m_aIllegalTestCase[nIndex].m_sScaleName,
                                           m_aIllegalTestCase[nIndex].m_eDataType);
    }


    /**
     * Same unpacking as newIllegalInstance, but over the accepting table. Every routine except
     * testIllegal gets its objects here, and two calls with one index give two distinct instances
     * built from the same argument objects.
     */
    private static NumericalPhenomenonType newInstance(int nIndex)
    {
        // Keep this argument list in the same order as the one in newIllegalInstance, because both
        // tables share the TestCase layout.
        return new NumericalPhenomenonType(m_aTestCase[nIndex].m_nPhenomenonTypeIdentifier,
                                           m_aTestCase[nIndex].m_sPhenomenonTypeName,
                                           m_aTestCase[nIndex].m_sPhenomenonTypeDescription,
                                           m_aTestCase[nIndex].m_sCreationDate,
                                           m_aTestCase[nIndex].m_sModificationDate,
                                           m_aTestCase[nIndex].m_sUserName,
                                           m_aTestCase[nIndex].m_nNumberOfInstanceIdentifiers,
                                           m_aTestCase[nIndex].m_anInstanceIdentifiers,
                                           m_aTestCase[nIndex].m_nNumberOfFamilyIdentifiers,
                                           m_aTestCase[nIndex].m_anFamilyIdentifiers,
                                           m_aTestCase[nIndex].m_nNumberOfClassifierIdentifiers,
                                           m_aTestCase[nIndex].m_anClassifierIdentifiers,
                                           m_aTestCase[nIndex].m_nNumberOfGlobalAttributeIdentifiers,
                                           m_aTestCase[nIndex].m_anGlobalAttributeIdentifiers,
                                           m_aTestCase[nIndex].m_sScaleName,
                                           m_aTestCase[nIndex].m_eDataType);
    }


    /**
     * Test data type cloning.
     * Cloning is correct if the clone is equal to the original.
     */
    private static void testClone()
    {
        // Labels this routine's results; setTestCase below then marks which row each check belongs
        // to.
        setTestName("testClone");

        // Walks only the accepting table, because rejected rows never yield an object to clone.
        for (int i = 0; i < m_aTestCase.length; i++)
        {
            // The index refers to m_aTestCase, so a reported case number points into that table.
            setTestCase(i);

            try
            {
                // A row that fails construction throws here and is reported by the catch below
                // instead of reaching the clone.
                NumericalPhenomenonType first = newInstance(i);
                // clone() returns Object, hence the cast. A clone of another class would raise
                // ClassCastException here, which the catch below reports as an unknown exception.
                NumericalPhenomenonType second = (NumericalPhenomenonType)first.clone();

                // Passes when the clone equals the original. This depends on equals, which
                // testEquals checks separately, so a pass here says the copy is faithful only as
                // far as equals compares.
                checkEqual("Clone equal", first, second);
            }
            catch (Exception e)
            {
                // Any exception from construction, cloning or the cast is reported once for this
                // row, and the loop moves on to the next row.
                failCheck("Unknown exception");
            }
        }
    }


    /**
     * Test a varity of presumably legal instances.
     * Correctness is determined by a lack of exceptions.
     */
    private static void testConstruction()
    {
        // Runs before testEquals and testClone, so a row that fails here will usually also show up
        // as unknown-exception reports in those later routines.
        setTestName("testConstruction");

        // Only the accepting table is used here; the rejection table belongs to testIllegal.
        for (int i = 0; i < m_aTestCase.length; i++)
        {
            setTestCase(i);

            // Starts false so that any exception leaves it false. It becomes true only after the
            // constructor returns.
            boolean bNormalTermination = false;

            try
            {
                // The result is discarded, because only a normal return matters for this check.
                newInstance(i);

                // Skipped whenever the constructor throws, which leaves the flag false.
                bNormalTermination = true;
            }
            catch (Exception e)
            {
            }

            finally
            {
                // Runs in finally, so each row yields exactly one check labeled with its message,
                // such as "Simple Double", whether or not the constructor threw.
                check(m_aTestCase[i].m_sMessage, bNormalTermination);
            }
        }
    }


    /**
     * Test data type equality.
     * An instance equals itself and a similarly built instance.
     * Cannot equal null or a different type.
     */
    private static void testEquals()
    {
        // Checks reflexivity, equality by content, and the two cases where equals must return
        // false.
        setTestName("testEquals");

        // Only accepting rows are used, because each needs two built instances.
        for (int i = 0; i < m_aTestCase.length; i++)
        {
            setTestCase(i);

            try
            {
                // The row is built twice so that the "Similar equal" check compares two distinct
                // objects with equal content rather than one reference.
                NumericalPhenomenonType first = newInstance(i);
                NumericalPhenomenonType third = newInstance(i);

                // Reflexive case: an instance must equal itself.
                checkEqual("Self equal", first, first);
                // Equality must follow content, not identity, because first and third are separate
                // objects built from one row.
                checkEqual("Similar equal", first, third);
                // equals must return false for null rather than throw. A NullPointerException here
                // would land in the catch and be reported as an unknown exception.
                checkNotEqual("Null not equal", first, null);
                // A plain Object is of a different class, so equals must reject it rather than
                // fail on a cast.
                checkNotEqual("java.lang.Object not equal", first, new Object());
            }
            catch (Exception e)
            {
                // Reported once per row; any checks after the throwing one are skipped for that
                // row.
                failCheck("Unknown exception");
            }
        }
    }


    /**
     * Test a varity of presumably illegal instances.
     * Correctness is determined by IllegalArgumentException.
     */
    private static void testIllegal()
    {
        // Each row varies the accepting "Default" row in one argument, or in one count together
        // with its array, so a failure pins the rejection to one parameter. For example, "Illegal
        // identifier value" replaces only the identifier, with Integer(-1).
        setTestName("testIllegal");

        // Walks the rejection table, so the indices here are independent of those used by the
        // other routines.
        for (int i = 0; i < m_aIllegalTestCase.length; i++)
        {
            // The index passed here is the position in m_aIllegalTestCase, not in m_aTestCase.
            setTestCase(i);

            // Becomes true only for IllegalArgumentException. A normal return, or any other
            // exception type, leaves it false and the row fails.
            boolean bIllegalArgument = false;

            try
            {
                // Any returned object is discarded; the row passes only if this call throws
                // IllegalArgumentException.
                newIllegalInstance(i);
            }
            catch (IllegalArgumentException e)
            {
                // Only this exception type counts as a correct rejection.
                bIllegalArgument = true;
            }
            catch (Exception e)
            {
            }

            finally
            {
                // One check per row, labeled with the row's message. Several rows share a message,
                // such as the three "Mismatched number of instances" rows, so only the index set
                // by setTestCase tells them apart.
                check(m_aIllegalTestCase[i].m_sMessage, bIllegalArgument);
            }
        }
    }


    /**
     * Test communicator based data type serialization.
     */
    private static void testSerialization()
    {
        // Per row, this runs the null-argument checks on both directions first and then a full
        // write-and-read round trip.
        setTestName("testSerialization");

        // Only accepting rows are used, because each needs a built instance to write.
        for (int i = 0; i < m_aTestCase.length; i++)
        {
            setTestCase(i);

            try
            {
                // Built outside the inner try blocks so that all three stages below work on this
                // one instance.
                NumericalPhenomenonType first = newInstance(i);

                // Left false unless serialize(null) throws IllegalArgumentException.
                boolean bIllegalArgument1 = false;
                try
                {
                    // A null communicator must be rejected with IllegalArgumentException on the
                    // write path. Any other exception type skips the inner catch and escapes once
                    // the finally has run.
                    first.serialize(null);
                }
                catch(IllegalArgumentException e)
                {
                    bIllegalArgument1 = true;
                }
                finally
                {
                    // Runs in finally, so a missing throw is reported. A different exception type
                    // still escapes afterwards to the outer catch, which skips the round trip for
                    // this row.
                    check("Null communicator throws", bIllegalArgument1);
                }

                boolean bIllegalArgument2 = false;
                try
                {
                    // Applies the same rule to the read path, called here on an already built
                    // instance.
                    first.deserialize(null);
                }
                catch(IllegalArgumentException e)
                {
                    bIllegalArgument2 = true;
                }
                finally
                {
                    // Shares its label with the serialize check, so within a row the two are told
                    // apart only by their order.
                    check("Null communicator throws", bIllegalArgument2);
                }

                // Collects the serialized bytes in memory; they are read back only after serialize
                // returns.
                ByteArrayOutputStream oByteArrayOutputStream = new ByteArrayOutputStream();

                // Only the output stream is supplied to the transporter, so this communicator is
                // used just for writing.
                Communicator oCommunicator = new Communicator(null,
                                                              null,
                                                              null,
                                                              new StreamTransporter(null,
                                                              oByteArrayOutputStream));

                try
                {
                    // A failure is reported, but the row continues, so the read below works on
                    // whatever bytes were written before the failure.
                    first.serialize(oCommunicator);
                }
                catch(Exception e)
                {
                    failCheck("Serialization failure");
                }

                // Takes the bytes written so far; if the write wrote nothing, this array is empty.
                byte[] abData = oByteArrayOutputStream.toByteArray();
                // Wraps the captured bytes so that reading starts at the first byte written.
                ByteArrayInputStream oByteArrayInputStream = new ByteArrayInputStream(abData);
                // A new communicator over the input stream alone. It replaces the writing one, so
                // the read never goes through the output stream.
                oCommunicator = new Communicator(null, null, null,
                                                 new StreamTransporter(oByteArrayInputStream, null));
                try
                {
                    // Rebuilds the object through the communicator-taking constructor rather than
                    // through deserialize on an existing instance, so this stage exercises
                    // construction from a stream.
                    NumericalPhenomenonType second = new NumericalPhenomenonType(oCommunicator);
                    // The round trip passes only when equals finds the rebuilt instance matching
                    // the original.
                    checkEqual("Deserialized Equal", first, second);
                }
                catch(Exception e)
                {
                    // Kept apart from the write failure above, so the report shows which direction
                    // failed.
                    failCheck("Deserialization failure");
                }
            }
            catch (Exception e)
            {
                // Reached when newInstance fails, or when either null-communicator call throws an
                // exception other than IllegalArgumentException.
                failCheck("Unknown exception");
            }
        }
    }


    /**
     * Test type inquiry.
     * Determines if the method returns the correct type.
     */
    private static void testType()
    {
        // Checks the type tag of each accepting row.
        setTestName("testType");

        for (int i = 0; i < m_aTestCase.length; i++)
        {
            setTestCase(i);

            try
            {
                // A fresh instance for each row, so getType is checked for rows with e_kInteger
                // and with e_kDouble alike.
                NumericalPhenomenonType splineFamily = newInstance(i);

                // The check expects e_kNumericalPhenomenonType whatever the row's m_eDataType is,
                // so getType must report the kind of this object, not the type of the values it
                // describes.
                checkEqual("Get type", splineFamily.getType(), Type.e_kNumericalPhenomenonType);
            }
            catch (Exception e)
            {
                // Construction failures are reported here too, since the instance is built inside
                // the try.
                failCheck("Unknown exception");
            }
        }
    }





    /**
     * One row of argument values for the NumericalPhenomenonType constructor, plus a message used
     * as the check label. newInstance and newIllegalInstance read its public fields directly.
     */
    public static final class TestCase
    {
        /**
         * Fields use the mmc.cdl wrapper types, written fully qualified because the bare names
         * Integer and String would mean the java.lang types here. Only m_sMessage is a java.lang
         * String.
         */
        public mmc.cdl.Integer                           m_nPhenomenonTypeIdentifier;
        public mmc.cdl.String                            m_sPhenomenonTypeName;
        public mmc.cdl.String                            m_sPhenomenonTypeDescription;
        public mmc.cdl.String                            m_sCreationDate;
        public mmc.cdl.String                            m_sModificationDate;
        public mmc.cdl.String                            m_sUserName;
        /**
         * Each count is paired with the array declared after it. Legal rows that supply arrays
         * give a count equal to the array length, such as 2 for the two-element arrays of "Binary
         * Integer". Rejection rows break the pairing, for example a count of 2 with a one-element
         * array.
         */
        public mmc.cdl.Integer                           m_nNumberOfInstanceIdentifiers;
        public mmc.cdl.Integer[]                         m_anInstanceIdentifiers;
        public mmc.cdl.Integer                           m_nNumberOfFamilyIdentifiers;
        public mmc.cdl.Integer[]                         m_anFamilyIdentifiers;
        public mmc.cdl.Integer                           m_nNumberOfClassifierIdentifiers;
        public mmc.cdl.Integer[]                         m_anClassifierIdentifiers;
        public mmc.cdl.Integer                           m_nNumberOfGlobalAttributeIdentifiers;
        public mmc.cdl.Integer[]                         m_anGlobalAttributeIdentifiers;
        public mmc.cdl.String                            m_sScaleName;
        /**
         * The data type of the described values. Legal rows use e_kInteger or e_kDouble, while the
         * rejection table expects both null and e_kUnusedType to be refused.
         */
        public Type                                      m_eDataType;
        /**
         * Label passed to check for this row; it is never passed to the constructor.
         */
        public String                                    m_sMessage;


        /**
         * The message comes first here but is stored apart from the constructor arguments, which
         * follow in the same order that newInstance passes them.
         */
        public TestCase(String sMessage,
                        mmc.cdl.Integer nPhenomenonTypeIdentifier,
                        mmc.cdl.String sPhenomenonTypeName,
                        mmc.cdl.String sPhenomenonTypeDescription,
                        mmc.cdl.String sCreationDate,
                        mmc.cdl.String sModificationDate,
                        mmc.cdl.String sUserName,
                        mmc.cdl.Integer nNumberOfInstanceIdentifiers,
                        mmc.cdl.Integer[] anInstanceIdentifiers,
                        mmc.cdl.Integer nNumberOfFamilyIdentifiers,
                        mmc.cdl.Integer[] anFamilyIdentifiers,
                        mmc.cdl.Integer nNumberOfClassifierIdentifiers,
                        mmc.cdl.Integer[] anClassifierIdentifiers,
                        mmc.cdl.Integer nNumberOfGlobalAttributeIdentifiers,
                        mmc.cdl.Integer[] anGlobalAttributeIdentifiers,
                        mmc.cdl.String sScaleName,
                        Type eDataType)
        {
            // Stores references only, so rows share nothing unless the same argument object
            // appears in more than one.
            m_sMessage = sMessage;
            m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
            m_sPhenomenonTypeName = sPhenomenonTypeName;
            m_sPhenomenonTypeDescription = sPhenomenonTypeDescription;
            m_sCreationDate = sCreationDate;
            m_sModificationDate = sModificationDate;
            m_sUserName = sUserName;
            m_nNumberOfInstanceIdentifiers = nNumberOfInstanceIdentifiers;
            m_anInstanceIdentifiers = anInstanceIdentifiers;
            m_nNumberOfFamilyIdentifiers = nNumberOfFamilyIdentifiers;
            m_anFamilyIdentifiers = anFamilyIdentifiers;
            m_nNumberOfClassifierIdentifiers = nNumberOfClassifierIdentifiers;
            m_anClassifierIdentifiers = anClassifierIdentifiers;
            m_nNumberOfGlobalAttributeIdentifiers = nNumberOfGlobalAttributeIdentifiers;
            m_anGlobalAttributeIdentifiers = anGlobalAttributeIdentifiers;
            m_sScaleName = sScaleName;
            // After this assignment every field is set; null values come only from the table
            // entries, never from defaults.
            m_eDataType = eDataType;
        }
    }


    /**
     * Rows the constructor must accept: a "Default" row built from default-constructed values with
     * null arrays, single-element rows for both e_kInteger and e_kDouble, and a row with two
     * elements per array. Every routine except testIllegal uses this table, so adding a row
     * extends the construction, equality, cloning, type and serialization checks at once.
     */
    private static TestCase m_aTestCase[] =
    {
        // Legal instances.

        new TestCase("Default",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),
        
        new TestCase("Simple Integer",
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.String("Name"),
                     new mmc.cdl.String("Description"),
                     new mmc.cdl.String("Created"),
                     new mmc.cdl.String("Modified"),
                     new mmc.cdl.String("User"),
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.String("Scale"),
                     Type.e_kInteger),

        new TestCase("Simple Double",
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.String("Name"),
                     new mmc.cdl.String("Description"),
                     new mmc.cdl.String("Created"),
                     new mmc.cdl.String("Modified"),
                     new mmc.cdl.String("User"),
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.String("Scale"),
                     Type.e_kDouble),

       new TestCase("Binary Integer",
                     new mmc.cdl.Integer(1),
                     new mmc.cdl.String("Name"),
                     new mmc.cdl.String("Description"),
                     new mmc.cdl.String("Created"),
                     new mmc.cdl.String("Modified"),
                     new mmc.cdl.String("User"),
                     new mmc.cdl.Integer(2),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1), new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(2),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1), new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(2),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1), new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(2),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1), new mmc.cdl.Integer(1)},
                     new mmc.cdl.String("Scale"),
                     Type.e_kInteger),
    };


    /**
     * Rows the constructor must reject with IllegalArgumentException, grouped by parameter. They
     * cover null or negative values for the identifier and each count, null for each string, and
     * count-array mismatches in both directions. The last row matches the accepting "Default" row
     * except for e_kUnusedType, so only its data type separates acceptance from rejection.
     */
    private static TestCase m_aIllegalTestCase[] =
    {
        // Illegal instances.

        new TestCase("Illegal identifier",
                     null,
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal identifier value",
                     new mmc.cdl.Integer(-1),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal name",
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal description",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     null,
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal creation date",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     null,
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal modification date",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     null,
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal user name",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal number of instances",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     null,
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal number of instances",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(-1),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of instances",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(1),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of instances",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(0),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of instances",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(2),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal number of families",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     null,
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal number of families",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(-1),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of families",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(1),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of families",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(0),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of families",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(2),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal number of classifiers",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     null,
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal number of classifiers",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(-1),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of classifiers",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(1),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of classifiers",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(0),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of classifiers",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(2),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal number of global attributes",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     null,
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal number of global attributes",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(-1),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of global attributes",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(1),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of global attributes",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(0),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Mismatched number of global attributes",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(2),
                     new mmc.cdl.Integer[] {new mmc.cdl.Integer(1)},
                     new mmc.cdl.String(),
                     Type.e_kInteger),

        new TestCase("Illegal scale name",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     null,
                     Type.e_kInteger),

        new TestCase("Illegal type",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     null),
        
          new TestCase("Default",
                     new mmc.cdl.Integer(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.String(),
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.Integer(),
                     null,
                     new mmc.cdl.String(),
                     Type.e_kUnusedType),
    };
}
