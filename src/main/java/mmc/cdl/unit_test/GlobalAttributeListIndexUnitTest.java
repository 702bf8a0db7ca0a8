/*
 * Exercises GlobalAttributeListIndex with two tables: (size, entries) rows that must construct and
 * rows that must raise IllegalArgumentException. Every legal row is pushed through construction,
 * equality, cloning, type and a byte-stream serialization round trip. Each test builds new
 * instances per row and converts the outcome into a boolean for check, so one bad row does not
 * abort the others. The constructor prints a header and then runs the tests in the same order as
 * main.
 */
package mmc.cdl.unit_test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.GlobalAttributeListIndex;
import mmc.cdl.Type;
import mmc.util.UnitTest;

/**
 * mmc::cdl::GlobalAttributeListIndex unit test.
 */
public final class GlobalAttributeListIndexUnitTest extends UnitTest {

    /*
     * Interface
     */

    /**
     * Constructor.
     */
    public GlobalAttributeListIndexUnitTest()
    {
        System.out.println("");
        System.out.println("GlobalAttributeListIndexUnitTest");

        testIllegal();
        testConstruction();
        testEquals();
        testClone();
        testType();
        testSerialization();
    }

    /**
     * Main.
     *
     * @param argv Command-line arguments.
     */
    public static void main(final String[] argv)
    {
        testIllegal();
        testConstruction();
        testEquals();
        testClone();
        testType();
        testSerialization();
    }

    /*
     * Private
     */

    private static TestCase[] m_aTestCase =
    {
        new TestCase(
            "Default",
            new mmc.cdl.Integer(0),
            null
        ),
        new TestCase(
            "Additional",
            new mmc.cdl.Integer(1),
            new GlobalAttributeListIndex.Entry[]
            {
                new GlobalAttributeListIndex.Entry(
                    new mmc.cdl.Integer(0),
                    new mmc.cdl.String()
                )
            }
        )
    };

    /**
     * Only two rejections are covered: a null size and a null entry array with size 1, with no row
     * whose entry count differs from size. The legal table expects size 0 with null entries, and
     * size 1 with a single entry holding 0 and an empty string, to construct.
     */
    private static TestCase[] m_aIllegalTestCase =
    {
        new TestCase(
            "Illegal size (null)",
            null,
            new GlobalAttributeListIndex.Entry[0]
        ),
        new TestCase(
            "Illegal sequence of entries (null)",
            new mmc.cdl.Integer(1),
            null
        )
    };

    private static GlobalAttributeListIndex newIllegalInstance(
        final int i_nTestCase
    )
    {
        return(
            new GlobalAttributeListIndex(
                m_aIllegalTestCase[i_nTestCase].m_nSize,
                m_aIllegalTestCase[i_nTestCase].m_aEntry
            )
        );
    }

    /**
     * Builds a new object on each call, so testEquals can compare two separately built instances
     * of one row.
     */
    private static GlobalAttributeListIndex newInstance(
        final int i_nTestCase
    )
    {
        return(
            new GlobalAttributeListIndex(
                m_aTestCase[i_nTestCase].m_nSize,
                m_aTestCase[i_nTestCase].m_aEntry
            )
        );
    }

    private static void testClone()
    {
        setTestName("testClone");

        for(int i = 0; i < m_aTestCase.length; i++) {
            setTestCase(i);
            try {
                GlobalAttributeListIndex struct1 = newInstance(i);
                // A ClassCastException from this cast, like any other exception, is reported as
                // unknown rather than as a clone mismatch.
                GlobalAttributeListIndex struct2 = (GlobalAttributeListIndex)struct1.clone();
                checkEqual("Clone equal", struct1, struct2);
            } catch (Exception e) { failCheck("Unknown exception"); }
        }
    }

    private static void testConstruction()
    {
        setTestName("testConstruction");

        for(int i = 0; i < m_aTestCase.length; i++) {
            setTestCase(i);
            // Starts false, so an exception from the constructor, caught and ignored below, is
            // reported as a failed construction under the row's message.
            boolean bRc = false;
            try {
                newInstance(i);
                bRc = true;
            } catch (Exception e) {
            } finally {
                check(m_aTestCase[i].m_sMessage, bRc);
            }
        }
    }

    private static void testEquals()
    {
        setTestName("testEquals");

        for(int i = 0; i < m_aTestCase.length; i++) {
            setTestCase(i);
            try {
                GlobalAttributeListIndex struct = newInstance(i);
                checkEqual("Self equal", struct, struct);
                // Equality must hold across separate instances of one row, and equals must return
                // false rather than throw for null or an unrelated type.
                checkEqual("Similar equal", struct, newInstance(i));
                checkNotEqual("Null not equal", struct, null);
                checkNotEqual("java.lang.Object not equal", struct, new Object());
            } catch (Exception e) { failCheck("Unknown exception"); }
        }
    }

    private static void testIllegal()
    {
        setTestName("testIllegal");

        for(int i = 0; i < m_aIllegalTestCase.length; i++) {
            setTestCase(i);
            // Passing needs exactly IllegalArgumentException; a normal return or any other
            // exception type leaves bRc false.
            boolean bRc = false;
            try {
                newIllegalInstance(i);
            } catch (IllegalArgumentException e) {
                bRc = true;
            } catch (Exception e) {
            } finally {
                check(m_aIllegalTestCase[i].m_sMessage, bRc);
            }
        }
    }

    private static void testSerialization()
    {
        setTestName("testSerialization");

        for(int i = 0; i < m_aTestCase.length; i++) {
            setTestCase(i);
            try {
                GlobalAttributeListIndex struct1 = newInstance(i);

                // Both null-communicator calls must throw IllegalArgumentException. Any other
                // exception type escapes to the outer catch after finally has recorded a failure,
                // skipping the round trip for this row.
                boolean bRc = false;
                try {
                    struct1.serialize((Communicator)null);
                } catch (IllegalArgumentException e) {
                    bRc = true;
                } finally {
                    check("Null communicator throws", bRc);
                }

                bRc = false;
                try {
                    struct1.deserialize((Communicator)null);
                } catch (IllegalArgumentException e) {
                    bRc = true;
                } finally {
                    check("Null communicator throws", bRc);
                }

                // The writing transporter has no input stream and the reading one has no output
                // stream, so each Communicator is used in one direction only.
                ByteArrayOutputStream sOut = new ByteArrayOutputStream();
                Communicator outComm =
                    new Communicator(
                        null,
                        null,
                        null,
                        new StreamTransporter(
                            null,
                            sOut
                        )
                    );
                try {
                    struct1.serialize(outComm);
                } catch (Exception e) { failCheck("Serialization failure"); }

                // toByteArray copies the bytes written so far, and that copy is the only link
                // between the writing and reading halves.
                byte[] buffer = sOut.toByteArray();
                ByteArrayInputStream sIn = new ByteArrayInputStream(buffer);
                Communicator inComm =
                    new Communicator(
                        null,
                        null,
                        null,
                        new StreamTransporter(
                            sIn,
                            null
                        )
                    );
                try {
                    // Reading goes through the Communicator constructor, which makes a new
                    // instance that must equal the original.
                    GlobalAttributeListIndex struct2 =
                        new GlobalAttributeListIndex(
                            inComm
                        );
                    checkEqual("Deserialized Equal", struct1, struct2);
                } catch (Exception e) { failCheck("Deserialization failure"); }
            } catch (Exception e) { failCheck("Unknown exception"); }
        }
    }

    private static void testType()
    {
        setTestName("testType");

        for(int i = 0; i < m_aTestCase.length; i++) {
            setTestCase(i);
            try {
                // Every row, including the default one with a null entry array, must report the
                // same type.
                checkEqual(
                    "Get type",
                    newInstance(i).getType(),
                    Type.e_kGlobalAttributeListIndex
                );
            } catch (Exception e) { failCheck("Unknown exception"); }
        }
    }

    /**
     * Row holder; m_nSize and m_aEntry may each be null, since the illegal table uses null for
     * both.
     */
    public static final class TestCase {

        public String m_sMessage;
        public mmc.cdl.Integer m_nSize;
        public GlobalAttributeListIndex.Entry[] m_aEntry;

        public TestCase(
            final String i_sMessage,
            final mmc.cdl.Integer i_nSize,
            final GlobalAttributeListIndex.Entry[] i_aEntry
        )
        {
            m_sMessage = i_sMessage;
            m_nSize = i_nSize;
            m_aEntry = i_aEntry;
        }

    }

}
