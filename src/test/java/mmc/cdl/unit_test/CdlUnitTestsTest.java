/*
 * Runs each listed self-test's main in this JVM with standard output sent to a buffer, then checks
 * the captured text. A class passes when it printed at least one PASS_CHECK and no FAIL_CHECK. The
 * classes run one after another in array order, and System.out is put back after each one even
 * when main throws.
 */
package mmc.cdl.unit_test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs the main of each CDL self-test, the way the README runs them, and fails on any FAIL_CHECK
 * they print.
 */
public class CdlUnitTestsTest {

    /**
     * Every class here must have a public static main(String[]); a new self-test joins the run
     * only by being added to this array.
     */
    private static final Class[] UNIT_TESTS = {
        GlobalAttributeIndexUnitTest.class,
        GlobalAttributeListIndexUnitTest.class,
        NominalPhenomenonTypeUnitTest.class,
        NominalSampleCategoryObservationCollectionUnitTest.class,
        NumericalPhenomenonTypeUnitTest.class,
        NumericalSampleCategoryObservationCollectionUnitTest.class,
        OrdinalPhenomenonTypeUnitTest.class,
        OrdinalSampleCategoryObservationCollectionUnitTest.class,
        PhenomenonTypeIndexUnitTest.class,
        SampleCategoryObservationCollectionIndexUnitTest.class,
    };

    @Test
    public void everyCdlSelfTestPassesAllItsChecks() throws Exception {
        for (int i = 0; i < UNIT_TESTS.length; i++) {
            String name = UNIT_TESTS[i].getSimpleName();
            String output = runMain(UNIT_TESTS[i]);
            // Catches a main that printed nothing, which would otherwise get past the FAIL_CHECK
            // test with no check run at all.
            assertTrue(name + " printed no checks", output.indexOf("PASS_CHECK") >= 0);
            assertFalse(name + " failed a check:\n" + output, output.indexOf("FAIL_CHECK") >= 0);
        }
    }

    private static String runMain(Class unitTest) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream saved = System.out;
        System.setOut(new PrintStream(bytes, true));
        try {
            // The target is null because main is static, and main gets an empty argument array.
            unitTest.getMethod("main", new Class[] { String[].class }).invoke(null, new Object[] { new String[0] });
        } finally {
            System.setOut(saved);
        }
        return bytes.toString();
    }
}
