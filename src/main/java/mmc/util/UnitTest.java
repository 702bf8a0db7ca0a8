/*
 * Static assertion helpers print one PASS_CHECK or FAIL_CHECK report to standard output for each
 * check, tagged with the current test name and case number. Those two values live in static fields
 * that every caller shares. A test calls setTestName and setTestCase first, then check, checkEqual
 * or checkNotEqual. Each check compares its arguments, passes them to the matching pass or fail
 * formatter, and returns the outcome as a boolean instead of throwing. Every formatter appends the
 * two values and an operator text to the message, then hands the result to passCheck or failCheck,
 * which add the header line.
 */
package mmc.util;

/**
 * The class holds no instance state, and every method is protected static final, so subclasses
 * call the helpers directly and cannot override them.
 */
public class UnitTest {

    /**
     * This prefix goes before the message and before each values line, so a report reads as a
     * header followed by indented detail lines.
     */
    private static final String m_ksIndent = "\t";
    /**
     * The name stays empty until setTestName is called and is printed unchanged in every header.
     */
    private static String m_sTestName = "";
    /**
     * Starts at -1, so reports made before setTestCase show "case -1". Because setTestCase rejects
     * negatives, -1 can only appear in that initial state.
     */
    private static int m_nTestCase = -1;

    /**
     * Reports only the message, with no values, and returns the condition so a caller can stop or
     * count on failure.
     */
    protected static final boolean check(String sMessage, boolean bCondition) {
        if (bCondition == true) {
            passCheck(sMessage);
            return true;
        } else {
            failCheck(sMessage);
            return false;
        }
    }

    /**
     * The checkEqual overloads compare with == (or equals for objects) and report both values. A
     * false return lets a caller skip checks that depend on this one.
     */
    protected static final boolean checkEqual(String sMessage,
            boolean bActual, boolean bExpected) {
        if (bActual == bExpected) {
            passCheckEqual(sMessage, bActual, bExpected);
            return true;
        } else {
            failCheckEqual(sMessage, bActual, bExpected);
            return false;
        }
    }

    /**
     * Mixed-type calls resolve by widening. For example, a byte checked against an int literal
     * such as 5 goes to the int overload, not this one.
     */
    protected static final boolean checkEqual(String sMessage,
            byte bActual, byte bExpected) {
        if (bActual == bExpected) {
            passCheckEqual(sMessage, bActual, bExpected);
            return true;
        } else {
            failCheckEqual(sMessage, bActual, bExpected);
            return false;
        }
    }

    /**
     * The char overload reports the characters themselves rather than their numeric codes.
     */
    protected static final boolean checkEqual(String sMessage,
            char cActual, char cExpected) {
        if (cActual == cExpected) {
            passCheckEqual(sMessage, cActual, cExpected);
            return true;
        } else {
            failCheckEqual(sMessage, cActual, cExpected);
            return false;
        }
    }

    protected static final boolean checkEqual(String sMessage,
            short sActual, short sExpected) {
        if (sActual == sExpected) {
            passCheckEqual(sMessage, sActual, sExpected);
            return true;
        } else {
            failCheckEqual(sMessage, sActual, sExpected);
            return false;
        }
    }

    /**
     * Java's int == never overflows, so the comparison is exact for the whole range.
     */
    protected static final boolean checkEqual(String sMessage,
            int nActual, int nExpected) {
        if (nActual == nExpected) {
            passCheckEqual(sMessage, nActual, nExpected);
            return true;
        } else {
            failCheckEqual(sMessage, nActual, nExpected);
            return false;
        }
    }

    protected static final boolean checkEqual(String sMessage,
            long lActual, long lExpected) {
        if (lActual == lExpected) {
            passCheckEqual(sMessage, lActual, lExpected);
            return true;
        } else {
            failCheckEqual(sMessage, lActual, lExpected);
            return false;
        }
    }

    /**
     * Plain == is used with no tolerance, so NaN never equals NaN and fails. Meanwhile 0.0f and
     * -0.0f compare equal and pass.
     */
    protected static final boolean checkEqual(String sMessage,
            float fActual, float fExpected) {
        if (fActual == fExpected) {
            passCheckEqual(sMessage, fActual, fExpected);
            return true;
        } else {
            failCheckEqual(sMessage, fActual, fExpected);
            return false;
        }
    }

    /**
     * This is also exact ==. For example, 0.1 + 0.2 compared with 0.3 fails because the sum is
     * 0.30000000000000004.
     */
    protected static final boolean checkEqual(String sMessage,
            double dActual, double dExpected) {
        if (dActual == dExpected) {
            passCheckEqual(sMessage, dActual, dExpected);
            return true;
        } else {
            failCheckEqual(sMessage, dActual, dExpected);
            return false;
        }
    }

    /**
     * The result depends on the actual object's equals method. A null objActual throws
     * NullPointerException before anything is printed, while a null objExpected is simply passed
     * to equals.
     */
    protected static final boolean checkEqual(String sMessage,
            Object objActual, Object objExpected) {
        if (objActual.equals(objExpected)) {
            passCheckEqual(sMessage, objActual, objExpected);
            return true;
        } else {
            failCheckEqual(sMessage, objActual, objExpected);
            return false;
        }
    }

    /**
     * The checkNotEqual overloads mirror checkEqual: the check passes when the two values differ
     * and fails when they match.
     */
    protected static final boolean checkNotEqual(String sMessage,
            boolean bActual, boolean bUnexpected) {
        if (bActual != bUnexpected) {
            passCheckNotEqual(sMessage, bActual, bUnexpected);
            return true;
        } else {
            failCheckNotEqual(sMessage, bActual, bUnexpected);
            return false;
        }
    }

    protected static final boolean checkNotEqual(String sMessage,
            byte bActual, byte bUnexpected) {
        if (bActual != bUnexpected) {
            passCheckNotEqual(sMessage, bActual, bUnexpected);
            return true;
        } else {
            failCheckNotEqual(sMessage, bActual, bUnexpected);
            return false;
        }
    }

    protected static final boolean checkNotEqual(String sMessage,
            char cActual, char cUnexpected) {
        if (cActual != cUnexpected) {
            passCheckNotEqual(sMessage, cActual, cUnexpected);
            return true;
        } else {
            failCheckNotEqual(sMessage, cActual, cUnexpected);
            return false;
        }
    }

    protected static final boolean checkNotEqual(String sMessage,
            short sActual, short sUnexpected) {
        if (sActual != sUnexpected) {
            passCheckNotEqual(sMessage, sActual, sUnexpected);
            return true;
        } else {
            failCheckNotEqual(sMessage, sActual, sUnexpected);
            return false;
        }
    }

    protected static final boolean checkNotEqual(String sMessage,
            int nActual, int nUnexpected) {
        if (nActual != nUnexpected) {
            passCheckNotEqual(sMessage, nActual, nUnexpected);
            return true;
        } else {
            failCheckNotEqual(sMessage, nActual, nUnexpected);
            return false;
        }
    }

    protected static final boolean checkNotEqual(String sMessage,
            long lActual, long lUnexpected) {
        if (lActual != lUnexpected) {
            passCheckNotEqual(sMessage, lActual, lUnexpected);
            return true;
        } else {
            failCheckNotEqual(sMessage, lActual, lUnexpected);
            return false;
        }
    }

    /**
     * Because NaN != NaN is true, two NaN values pass this check.
     */
    protected static final boolean checkNotEqual(String sMessage,
            float fActual, float fUnexpected) {
        if (fActual != fUnexpected) {
            passCheckNotEqual(sMessage, fActual, fUnexpected);
            return true;
        } else {
            failCheckNotEqual(sMessage, fActual, fUnexpected);
            return false;
        }
    }

    protected static final boolean checkNotEqual(String sMessage,
            double dActual, double dUnexpected) {
        if (dActual != dUnexpected) {
            passCheckNotEqual(sMessage, dActual, dUnexpected);
            return true;
        } else {
            failCheckNotEqual(sMessage, dActual, dUnexpected);
            return false;
        }
    }

    /**
     * This negates equals, so the same null rule applies: only objActual must be non-null.
     */
    protected static final boolean checkNotEqual(String sMessage,
            Object objActual, Object objUnexpected) {
        if (objActual.equals(objUnexpected) == false) {
            passCheckNotEqual(sMessage, objActual, objUnexpected);
            return true;
        } else {
            failCheckNotEqual(sMessage, objActual, objUnexpected);
            return false;
        }
    }

    /**
     * Example: with test name "Parser", case 3 and a message built by failCheckEqual from "m", 1
     * and 2, the output is the three lines "FAIL_CHECK: Parser case 3", "\tm" and "\t1 == 2".
     */
    protected static final void failCheck(String sMessage) {
        System.out.println("FAIL_CHECK: " + m_sTestName + " case "
                + m_nTestCase + "\n" + m_ksIndent + sMessage);
    }

    /**
     * The operator text shows the relation that was asserted, not the one observed. A failing
     * checkEqual of 1 against 2 therefore prints "1 == 2".
     */
    protected static final void failCheckEqual(String sMessage,
            boolean bActual, boolean bExpected) {
        failCheck(sMessage + "\n" + m_ksIndent + bActual + " == " + bExpected);
    }

    /**
     * Byte values are concatenated as signed decimals, for example -1 rather than 255.
     */
    protected static final void failCheckEqual(String sMessage,
            byte bActual, byte bExpected) {
        failCheck(sMessage + "\n" + m_ksIndent + bActual + " == " + bExpected);
    }

    protected static final void failCheckEqual(String sMessage,
            char cActual, char cExpected) {
        failCheck(sMessage + "\n" + m_ksIndent + cActual + " == " + cExpected);
    }

    protected static final void failCheckEqual(String sMessage,
            short sActual, short sExpected) {
        failCheck(sMessage + "\n" + m_ksIndent + sActual + " == " + sExpected);
    }

    protected static final void failCheckEqual(String sMessage,
            int nActual, int nExpected) {
        failCheck(sMessage + "\n" + m_ksIndent + nActual + " == " + nExpected);
    }

    protected static final void failCheckEqual(String sMessage,
            long lActual, long lExpected) {
        failCheck(sMessage + "\n" + m_ksIndent + lActual + " == " + lExpected);
    }

    protected static final void failCheckEqual(String sMessage,
            float fActual, float fExpected) {
        failCheck(sMessage + "\n" + m_ksIndent + fActual + " == " + fExpected);
    }

    protected static final void failCheckEqual(String sMessage,
            double dActual, double dExpected) {
        failCheck(sMessage + "\n" + m_ksIndent + dActual + " == " + dExpected);
    }

    protected static final void failCheckEqual(String sMessage,
            Object objActual, Object objExpected) {
        // String concatenation renders null as "null" and any other object through its toString.
        failCheck(sMessage + "\n" + m_ksIndent + objActual + " equals " +
                objExpected);
    }

    /**
     * A failed inequality prints the matching values, for example "4 != 4".
     */
    protected static final void failCheckNotEqual(String sMessage,
            boolean bActual, boolean bUnexpected) {
        failCheck(sMessage + "\n" + m_ksIndent + bActual + " != " +
                bUnexpected);
    }

    protected static final void failCheckNotEqual(String sMessage,
            byte bActual, byte bUnexpected) {
        failCheck(sMessage + "\n" + m_ksIndent + bActual + " != " +
                bUnexpected);
    }

    protected static final void failCheckNotEqual(String sMessage,
            char cActual, char cUnexpected) {
        failCheck(sMessage + "\n" + m_ksIndent + cActual + " != " +
                cUnexpected);
    }

    protected static final void failCheckNotEqual(String sMessage,
            short sActual, short sUnexpected) {
        failCheck(sMessage + "\n" + m_ksIndent + sActual + " != " +
                sUnexpected);
    }

    protected static final void failCheckNotEqual(String sMessage,
            int nActual, int nUnexpected) {
        failCheck(sMessage + "\n" + m_ksIndent + nActual + " != " +
                nUnexpected);
    }

    protected static final void failCheckNotEqual(String sMessage,
            long lActual, long lUnexpected) {
        failCheck(sMessage + "\n" + m_ksIndent + lActual + " != " +
                lUnexpected);
    }

    protected static final void failCheckNotEqual(String sMessage,
            float fActual, float fUnexpected) {
        failCheck(sMessage + "\n" + m_ksIndent + fActual + " != " +
                fUnexpected);
    }

    protected static final void failCheckNotEqual(String sMessage,
            double dActual, double dUnexpected) {
        failCheck(sMessage + "\n" + m_ksIndent + dActual + " != " +
                dUnexpected);
    }

    protected static final void failCheckNotEqual(String sMessage,
            Object objActual, Object objUnexpected) {
        // The object form uses " !equals " so the report names the equals-based comparison that
        // was asserted.
        failCheck(sMessage + "\n" + m_ksIndent + objActual +
                " !equals " + objUnexpected);
    }

    /**
     * This uses the same layout as failCheck with a different prefix, so output can be split into
     * passes and failures by the first word of each header.
     */
    protected static final void passCheck(String sMessage) {
        System.out.println("PASS_CHECK: " + m_sTestName + " case "
                + m_nTestCase + "\n" + m_ksIndent + sMessage);
    }

    /**
     * Each pass formatter builds exactly the same values line as its fail counterpart; only the
     * header prefix differs.
     */
    protected static final void passCheckEqual(String sMessage,
            boolean bActual, boolean bExpected) {
        passCheck(sMessage + "\n" + m_ksIndent + bActual + " == " + bExpected);
    }

    protected static final void passCheckEqual(String sMessage,
            byte bActual, byte bExpected) {
        passCheck(sMessage + "\n" + m_ksIndent + bActual + " == " + bExpected);
    }

    protected static final void passCheckEqual(String sMessage,
            char cActual, char cExpected) {
        passCheck(sMessage + "\n" + m_ksIndent + cActual + " == " + cExpected);
    }

    protected static final void passCheckEqual(String sMessage,
            short sActual, short sExpected) {
        passCheck(sMessage + "\n" + m_ksIndent + sActual + " == " + sExpected);
    }

    protected static final void passCheckEqual(String sMessage,
            int nActual, int nExpected) {
        passCheck(sMessage + "\n" + m_ksIndent + nActual + " == " + nExpected);
    }

    protected static final void passCheckEqual(String sMessage,
            long lActual, long lExpected) {
        passCheck(sMessage + "\n" + m_ksIndent + lActual + " == " + lExpected);
    }

    protected static final void passCheckEqual(String sMessage,
            float fActual, float fExpected) {
        passCheck(sMessage + "\n" + m_ksIndent + fActual + " == " + fExpected);
    }

    protected static final void passCheckEqual(String sMessage,
            double dActual, double dExpected) {
        passCheck(sMessage + "\n" + m_ksIndent + dActual + " == " + dExpected);
    }

    protected static final void passCheckEqual(String sMessage,
            Object objActual, Object objExpected) {
        passCheck(sMessage + "\n" + m_ksIndent + objActual + " equals " +
                objExpected);
    }

    protected static final void passCheckNotEqual(String sMessage,
            boolean bActual, boolean bUnexpected) {
        passCheck(sMessage + "\n" + m_ksIndent + bActual + " != " +
                bUnexpected);
    }

    protected static final void passCheckNotEqual(String sMessage,
            byte bActual, byte bUnexpected) {
        passCheck(sMessage + "\n" + m_ksIndent + bActual + " != " +
                bUnexpected);
    }

    protected static final void passCheckNotEqual(String sMessage,
            char cActual, char cUnexpected) {
        passCheck(sMessage + "\n" + m_ksIndent + cActual + " != " +
                cUnexpected);
    }

    protected static final void passCheckNotEqual(String sMessage,
            short sActual, short sUnexpected) {
        passCheck(sMessage + "\n" + m_ksIndent + sActual + " != " +
                sUnexpected);
    }

    protected static final void passCheckNotEqual(String sMessage,
            int nActual, int nUnexpected) {
        passCheck(sMessage + "\n" + m_ksIndent + nActual + " != " +
                nUnexpected);
    }

    protected static final void passCheckNotEqual(String sMessage,
            long lActual, long lUnexpected) {
        passCheck(sMessage + "\n" + m_ksIndent + lActual  + " != " +
                lUnexpected);
    }

    protected static final void passCheckNotEqual(String sMessage,
            float fActual, float fUnexpected) {
        passCheck(sMessage + "\n" + m_ksIndent + fActual + " != " +
                fUnexpected);
    }

    protected static final void passCheckNotEqual(String sMessage,
            double dActual, double dUnexpected) {
        passCheck(sMessage + "\n" + m_ksIndent + dActual + " != " +
                dUnexpected);
    }

    protected static final void passCheckNotEqual(String sMessage,
            Object objActual, Object objUnexpected) {
        passCheck(sMessage + "\n" + m_ksIndent + objActual +
                " !equals " + objUnexpected);
    }

    /**
     * Zero is accepted. The value persists for every later check in all subclasses until it is set
     * again.
     */
    protected static final void setTestCase(int nTestCase) {
        if (nTestCase < 0) {
            throw new IllegalArgumentException("Negative test case");
        }
        m_nTestCase = nTestCase;
    }

    /**
     * Only null is rejected, so an empty name is allowed and prints an empty name in the header.
     */
    protected static final void setTestName(String sTestName) {
        if (sTestName == null) {
            throw new IllegalArgumentException("Null test name");
        }
        m_sTestName = sTestName;
    }
}
