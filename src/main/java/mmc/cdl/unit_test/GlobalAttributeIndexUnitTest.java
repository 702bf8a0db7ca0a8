/*
 * Exercises GlobalAttributeIndex through two fixed tables of (size, entries) pairs: one whose rows
 * must construct and one whose rows must be rejected with IllegalArgumentException. Every legal
 * row goes through construction, equality, clone, type and a byte-stream serialization round trip.
 * Each test builds fresh instances per row and turns success or the expected exception into a
 * boolean for check, so a failing row is recorded without stopping later rows. The constructor and
 * main run the same six tests in the same order; only the constructor prints a header first.
 */
package mmc.cdl.unit_test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.GlobalAttributeIndex;
import mmc.cdl.Type;
import mmc.util.UnitTest;

/**
 * mmc::cdl::GlobalAttributeIndex unit test.
 */
public final class GlobalAttributeIndexUnitTest extends UnitTest {

    /*
     * Interface
     */

    /**
     * Constructor.
     */
    public GlobalAttributeIndexUnitTest()
    {
        System.out.println("");
        System.out.println("GlobalAttributeIndexUnitTest");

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
        // Runs the same sequence as the constructor, without the header, so the class can also run
        // standalone.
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
            "Simple",
            new mmc.cdl.Integer(1),
            new GlobalAttributeIndex.Entry[]
            {
                new GlobalAttributeIndex.Entry(
                    new mmc.cdl.Integer(1),
                    new mmc.cdl.String("alone")
                )
            }
        ),
        new TestCase(
            "Multiple",
            new mmc.cdl.Integer(2),
            new GlobalAttributeIndex.Entry[]
            {
                new GlobalAttributeIndex.Entry(
                    new mmc.cdl.Integer(1),
                    new mmc.cdl.String("one")
                ),
                new GlobalAttributeIndex.Entry(
                    new mmc.cdl.Integer(2),
                    new mmc.cdl.String("two")
                )
            }
        )
    };

    /**
     * Each row must make the constructor throw IllegalArgumentException: a null size, a null entry
     * array with size 1, and two entries where size says 1. A null entry array is expected to be
     * accepted when size is 0, as in the Default row of m_aTestCase.
     */
    private static TestCase[] m_aIllegalTestCase =
    {
        new TestCase(
            "Illegal size (null)",
            null,
            new GlobalAttributeIndex.Entry[0]
        ),
        new TestCase(
            "Illegal sequence of entries (null)",
            new mmc.cdl.Integer(1),
            null
        ),
        new TestCase(
            "Illegal sequence of entries (mismatch)",
            new mmc.cdl.Integer(1),
            new GlobalAttributeIndex.Entry[]
            {
                new GlobalAttributeIndex.Entry(
                    new mmc.cdl.Integer(0),
                    new mmc.cdl.String()
                ),
                new GlobalAttributeIndex.Entry(
                    new mmc.cdl.Integer(0),
                    new mmc.cdl.String()
                )
            }
        )
    };

    /**
     * Rows here are expected to throw, so callers look for the exception rather than the returned
     * value.
     */
    private static GlobalAttributeIndex newIllegalInstance(
        final int i_nTestCase
    )
    {
        return(
            new GlobalAttributeIndex(
                m_aIllegalTestCase[i_nTestCase].m_nSize,
                m_aIllegalTestCase[i_nTestCase].m_aEntry
            )
        );
    }

    /**
     * Passes the row's size and entry array straight to the constructor, handing over the same
     * array object each time a row is rebuilt, as testEquals does twice per row.
     */
    private static GlobalAttributeIndex newInstance(
        final int i_nTestCase
    )
    {
        return(
            new GlobalAttributeIndex(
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
                GlobalAttributeIndex struct1 = newInstance(i);
                GlobalAttributeIndex struct2 = (GlobalAttributeIndex)struct1.clone();
                // Only equality is checked here; whether the clone shares the entry array with its
                // source is not tested.
                checkEqual("Clone equal", struct1, struct2);
            } catch (Exception e) { failCheck("Unknown exception"); }
        }
    }

    private static void testConstruction()
    {
        setTestName("testConstruction");

        for(int i = 0; i < m_aTestCase.length; i++) {
            setTestCase(i);
            // bRc becomes true only if construction returns; any exception leaves it false, and
            // finally reports the result under the row's message either way.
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
                GlobalAttributeIndex struct = newInstance(i);
                checkEqual("Self equal", struct, struct);
                // A second instance built from the same row must be equal, so equals has to
                // compare contents rather than references.
                checkEqual("Similar equal", struct, newInstance(i));
                // Null and a plain Object must both compare unequal without equals throwing, since
                // any exception here is reported as unknown.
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
            // Only IllegalArgumentException counts as a pass; any other exception is swallowed by
            // the second catch and, like a normal return, leaves bRc false.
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
                GlobalAttributeIndex struct1 = newInstance(i);

                // Exceptions other than IllegalArgumentException are not caught here: finally
                // records a failed check first, then the exception reaches the outer catch and the
                // rest of this row is skipped.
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

                // Round trip: serialize into an in-memory buffer through a transporter that has
                // only an output stream, then read the same bytes back through one that has only
                // an input stream. Only the transporter argument of each Communicator is supplied.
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

                // A failed serialize is reported but does not stop the row, so deserialization
                // then reads whatever bytes were written, if any.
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
                    // Reading back is done by the Communicator constructor rather than
                    // deserialize, so the result is a new instance compared with struct1 by value.
                    GlobalAttributeIndex struct2 =
                        new GlobalAttributeIndex(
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
                // The type is expected to be the same for every row, whatever its size or entries.
                checkEqual(
                    "Get type",
                    newInstance(i).getType(),
                    Type.e_kGlobalAttributeIndex
                );
            } catch (Exception e) { failCheck("Unknown exception"); }
        }
    }

    /**
     * Holds one table row: the message passed to check, plus the size and entry array given to the
     * constructor. Both fields are public and mutable, and null is a meaningful value for each.
     */
    public static final class TestCase {

        public String m_sMessage;
        public mmc.cdl.Integer m_nSize;
        public GlobalAttributeIndex.Entry[] m_aEntry;

        public TestCase(
            final String i_sMessage,
            final mmc.cdl.Integer i_nSize,
            final GlobalAttributeIndex.Entry[] i_aEntry
        )
        {
            m_sMessage = i_sMessage;
            m_nSize = i_nSize;
            m_aEntry = i_aEntry;
        }

    }

}
