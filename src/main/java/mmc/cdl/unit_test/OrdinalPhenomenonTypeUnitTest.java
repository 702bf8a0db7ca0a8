/*
 * Builds OrdinalPhenomenonType objects from two fixed static tables of argument rows and checks
 * how they construct, compare, clone, report their type and round-trip through serialization.
 * m_aTestCase holds rows that are expected to construct. m_aIllegalTestCase holds rows that are
 * each expected to make the constructor throw IllegalArgumentException. Both the public
 * constructor and main run the same six static test methods in a fixed order. Each method labels
 * itself with setTestName, loops over one table calling setTestCase with the row index, and builds
 * objects through newInstance or newIllegalInstance. It then reports through the check helpers
 * inherited from UnitTest. The tables are shared static state that the tests only read, so any
 * test method can run on its own without the others.
 */
package mmc.cdl.unit_test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.Integer;
import mmc.cdl.OrdinalPhenomenonType;
import mmc.cdl.Type;
import mmc.util.UnitTest;

/**
 * Contains the unit test cases of class OrdinalPhenomenonType.
 */
public final class OrdinalPhenomenonTypeUnitTest
extends UnitTest
{
    /** Test cases */
    private static TestCase[] m_aTestCase =
        {
            new TestCase
            (
                "Default",
                new Integer(),
                new mmc.cdl.String(),
                new mmc.cdl.String(),
                new mmc.cdl.String(),
                new mmc.cdl.String(),
                new mmc.cdl.String(),
                new Integer(),
                null,
                new Integer(),
                null,
                new Integer(),
                null,
                new Integer(),
                null,
                new Integer(),
                null,
                new Integer(),
                null
            ),
            new TestCase
            (
                "Simple Integer",
                new Integer(1),
                new mmc.cdl.String("Name"),
                new mmc.cdl.String("Description"),
                new mmc.cdl.String("Created"),
                new mmc.cdl.String("Modified"),
                new mmc.cdl.String("User"),
                new Integer(1),
                new Integer[]{new Integer(1)},
                new Integer(1),
                new Integer[]{new Integer(1)},
                new Integer(1),
                new Integer[]{new Integer(1)},
                new Integer(1),
                new Integer[]{new Integer(1)},
                new Integer(1),
                new OrdinalPhenomenonType.MappingEntry[]{
                    new OrdinalPhenomenonType.MappingEntry(
                        new Integer(1),
                        new mmc.cdl.String("Entry"))},
                new Integer(1),
                new OrdinalPhenomenonType.RankingEntry[]{
                    new OrdinalPhenomenonType.RankingEntry(
                        new Integer(1),
                        new Integer(1))
                }
            ),
            new TestCase
            (
                "Binary Integer",
                new Integer(1),
                new mmc.cdl.String("Name"),
                new mmc.cdl.String("Description"),
                new mmc.cdl.String("Created"),
                new mmc.cdl.String("Modified"),
                new mmc.cdl.String("User"),
                new Integer(2),
                new Integer[]{new Integer(1), new Integer(1)},
                new Integer(2),
                new Integer[]{new Integer(1), new Integer(1)},
                new Integer(2),
                new Integer[]{new Integer(1), new Integer(1)},
                new Integer(2),
                new Integer[]{new Integer(1), new Integer(1)},
                new Integer(2),
                new OrdinalPhenomenonType.MappingEntry[]{
                    new OrdinalPhenomenonType.MappingEntry(
                        new Integer(1),
                        new mmc.cdl.String("User")),
                    new OrdinalPhenomenonType.MappingEntry(
                        new Integer(1),
                        new mmc.cdl.String("User"))},
                new Integer(2),
                new OrdinalPhenomenonType.RankingEntry[]{
                    new OrdinalPhenomenonType.RankingEntry(
                        new Integer(1),
                        new Integer(1)),
                    new OrdinalPhenomenonType.RankingEntry(
                        new Integer(1),
                        new Integer(1))}
            )
        };

    /** Illegal test cases */
    private static TestCase[] m_aIllegalTestCase
        =
            new OrdinalPhenomenonTypeUnitTest.TestCase[]
            {
                new TestCase
                (
                    "Illegal identifier",
                    null,
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal identifier value",
                    new Integer(- 1),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal name",
                    new Integer(),
                    null,
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal description",
                    new Integer(),
                    new mmc.cdl.String(),
                    null,
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal creation date",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    null,
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal modification date",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    null,
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal user name",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of instances",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    null,
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of instances",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(- 1),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of instances",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(1),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of instances",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(0),
                    new Integer[]{new Integer(1)},
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of instances",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(2),
                    new Integer[]{new Integer(1)},
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of families",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    null,
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of families",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(- 1),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of families",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(1),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of families",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(0),
                    new Integer[]{new Integer(1)},
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of families",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(2),
                    new Integer[]{new Integer(1)},
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of classifiers",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    null,
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of classifiers",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(- 1),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of classifiers",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(1),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of classifiers",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new Integer[]{new Integer(1)},
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of classifiers",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(2),
                    new Integer[]{new Integer(1)},
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of global attributes",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    null,
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of global attributes",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(- 1),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of global attributes",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(1),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of global attributes",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new Integer[]{new Integer(1)},
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of global attributes",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(2),
                    new Integer[]{new Integer(1)},
                    new Integer(),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of mappings",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    null,
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of mappings",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(- 1),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of mappings",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(1),
                    null,
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of mappings",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new OrdinalPhenomenonType.MappingEntry[]{
                        new OrdinalPhenomenonType.MappingEntry(
                            new Integer(1),
                            new mmc.cdl.String("Entry"))},
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of mappings",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(2),
                    new OrdinalPhenomenonType.MappingEntry[]{
                        new OrdinalPhenomenonType.MappingEntry(
                            new Integer(1),
                            new mmc.cdl.String("Entry"))},
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal mappings entry - number",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new OrdinalPhenomenonType.MappingEntry[]{
                        new OrdinalPhenomenonType.MappingEntry(
                            null,
                            new mmc.cdl.String("Entry"))},
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal mappings entry - number",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new OrdinalPhenomenonType.MappingEntry[]{
                        new OrdinalPhenomenonType.MappingEntry(
                            new Integer(- 1),
                            new mmc.cdl.String("Entry"))},
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal mappings entry - string",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new OrdinalPhenomenonType.MappingEntry[]{
                        new OrdinalPhenomenonType.MappingEntry(
                            new Integer(1),
                            null)},
                    new Integer(),
                    null
                ),
                new TestCase
                (
                    "Illegal number of rankings",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    null,
                    null
                ),
                new TestCase
                (
                    "Illegal number of rankings",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(- 1),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of rankings",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(1),
                    null
                ),
                new TestCase
                (
                    "Mismatched number of rankings",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new OrdinalPhenomenonType.RankingEntry[]{
                        new OrdinalPhenomenonType.RankingEntry(
                            new Integer(1),
                            new Integer(1))}
                ),
                new TestCase
                (
                    "Mismatched number of rankings",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(2),
                    new OrdinalPhenomenonType.RankingEntry[]{
                        new OrdinalPhenomenonType.RankingEntry(
                            new Integer(1),
                            new Integer(1))}
                ),
                new TestCase
                (
                    "Illegal rankings entry - number",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new OrdinalPhenomenonType.RankingEntry[]{
                        new OrdinalPhenomenonType.RankingEntry(
                            null,
                            new Integer(1))}
                ),
                new TestCase
                (
                    "Illegal rankings entry - number",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new OrdinalPhenomenonType.RankingEntry[]{
                        new OrdinalPhenomenonType.RankingEntry(
                            new Integer(- 1),
                            new Integer(1))}
                ),
                new TestCase
                (
                    "Illegal rankings entry - integer",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new OrdinalPhenomenonType.RankingEntry[]{
                        new OrdinalPhenomenonType.RankingEntry(
                            new Integer(1),
                            null)}
                ),
                new TestCase
                (
                    "Illegal rankings entry - integer",
                    new Integer(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new mmc.cdl.String(),
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(),
                    null,
                    new Integer(0),
                    new OrdinalPhenomenonType.RankingEntry[]{
                        new OrdinalPhenomenonType.RankingEntry(
                            new Integer(1),
                            new Integer(- 1))}
                )
            };

    /**
     * Standard constructor. Tests OrdinalPhenomenonType.
     */
    public OrdinalPhenomenonTypeUnitTest()
    {
        // The blank line and the class name printed next act as a heading, so this suite's output
        // stands apart from whatever ran before it on the same console; main prints no such
        // heading.
        System.out.println("");
        // The heading is the plain class name, printed before any test label that setTestName
        // sets.
        System.out.println("OrdinalPhenomenonTypeUnitTest");
        // testIllegal runs first and walks m_aIllegalTestCase, so the case indices it reports
        // point into that table, while the five calls after it report indices into m_aTestCase.
        testIllegal();
        // Every later test also builds its objects through newInstance, so a row that fails here
        // will usually fail again later, reported there as "Unknown exception".
        testConstruction();
        // The clone, type and serialization tests that follow judge their results with checkEqual
        // on these same objects, so a row that fails here makes their results for that row harder
        // to read.
        testEquals();
        // Runs after the equality checks, so a "Clone equal" failure on a row that passed "Similar
        // equal" points at clone rather than at equality.
        testClone();
        // getType does not depend on the row's contents, so a failure here on only some rows means
        // construction threw for those rows.
        testType();
        // Serialization runs last because it combines construction, the null-argument checks and a
        // full write and read through in-memory streams.
        testSerialization();
    }

    /**
     * Main for unit test.
     *
     * @param  rasArguments  Unused argument
     */
    public static void main(String[] rasArguments)
    {
        // Runs the same six tests in the same order as the instance constructor, but needs no
        // instance because every test method is static. When a test method is added, both
        // sequences have to be updated together.
        testIllegal();
        testConstruction();
        testEquals();
        // Clone checks run only over m_aTestCase, like every call here except the first.
        testClone();
        testType();
        // Serialization uses in-memory byte streams only, so running main needs no files or
        // network.
        testSerialization();
    }

    /**
     * Instantiates a new OrdinalPhenomenonType instance from an illegal test case.
     *
     * @param   nIndex  Test case number
     * @return  The instance of the given ordinal phenomenon type
     */
    private static OrdinalPhenomenonType newIllegalInstance(int nIndex)
    {
        // Reads row nIndex of m_aIllegalTestCase and passes its eighteen fields, leaving out
        // m_sMessage, in the constructor's order: identifier, five strings, then count and array
        // pairs for instances, families, classifiers, global attributes, mappings and rankings.
        // Whatever the constructor throws reaches the caller unchanged, and testIllegal counts
        // only IllegalArgumentException as the expected outcome. An nIndex outside the table
        // throws ArrayIndexOutOfBoundsException before the constructor is reached.
        return
            new OrdinalPhenomenonType
            (
                m_aIllegalTestCase[nIndex].m_nPhenomenonTypeIdentifier,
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
                m_aIllegalTestCase[nIndex].m_nNumberOfMappings,
                m_aIllegalTestCase[nIndex].m_aPhenomenaMappings,
                m_aIllegalTestCase[nIndex].m_nNumberOfRankings,
                m_aIllegalTestCase[nIndex].m_aPhenomenaRankings
            );
    }

    /**
     * Instantiates a new OrdinalPhenomenonType instance from a legal test case.
     *
     * @param   nIndex  Test case number
     * @return  The instance of the given ordinal phenomenon type
     */
    private static OrdinalPhenomenonType newInstance(int nIndex)
    {
        // Mirrors newIllegalInstance but reads m_aTestCase. Because five parameters share the type
        // mmc.cdl.String and twelve share Integer, swapping two of them still compiles. The order
        // here must therefore match both the OrdinalPhenomenonType constructor and the order used
        // in newIllegalInstance, or rows would silently test something else.
        return
            new OrdinalPhenomenonType
            (
                m_aTestCase[nIndex].m_nPhenomenonTypeIdentifier,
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
                m_aTestCase[nIndex].m_nNumberOfMappings,
                m_aTestCase[nIndex].m_aPhenomenaMappings,
                m_aTestCase[nIndex].m_nNumberOfRankings,
                m_aTestCase[nIndex].m_aPhenomenaRankings
            );
    }

    /**
     * Unit tests OrdinalPhenomenonType.clone().
     */
    private static void testClone()
    {
        // Sets the label for every check and failure reported in this loop.
        setTestName("testClone");
        // Walks only the legal rows, "Default", "Simple Integer" and "Binary Integer", because an
        // illegal row would fail in the constructor before clone could run.
        for (int i = 0; i < m_aTestCase.length; i++)
        {
            // The row index is set before anything can throw, so a failure reported by the catch
            // below is tied to the right row.
            setTestCase(i);
            try
            {
                // A fresh object is built for each row, so nothing carries over from another test
                // method or another row.
                OrdinalPhenomenonType itOrdinalPhenomenonType =
                    newInstance(i);
                // clone returns Object, so a cast is needed. A clone of another class would throw
                // ClassCastException and end up in the catch below rather than in this check. With
                // "Binary Integer", the clone must match an object holding two-element identifier
                // arrays and two mapping and two ranking entries.
                checkEqual
                (
                    "Clone equal",
                    itOrdinalPhenomenonType,
                    (OrdinalPhenomenonType)itOrdinalPhenomenonType.clone()
                );
            }
            catch (Exception exception)
            {
                // Catches any exception from construction, clone or the cast. The loop then goes
                // on with the next row, so one bad row does not hide results for the rest.
                failCheck("Unknown exception");
            }
        }
    }

    /**
     * Unit tests OrdinalPhenomenonType.OrdinalPhenomenonType().
     */
    private static void testConstruction()
    {
        // Sets the label for the construction checks that follow.
        setTestName("testConstruction");
        // Covers every legal row. A row added to m_aTestCase is picked up here and by the other
        // four legal-row tests with no further change.
        for (int i = 0; i < m_aTestCase.length; i++)
        {
            // Set before construction so that the check in the finally block is reported against
            // this row.
            setTestCase(i);

            // Starts false and becomes true only after newInstance returns. Any exception
            // therefore leaves it false, and the empty catch below swallows that exception so the
            // finally block can report it.
            boolean bConstructed = false;
            // The catch block here is deliberately empty. The outcome is carried by bConstructed
            // alone, so the exception itself is not reported and the loop continues.
            try
            {
                // The object returned is discarded; only whether the constructor returns normally
                // is being tested.
                newInstance(i);
                // Reached only when newInstance returned without throwing.
                bConstructed = true;
            }
            catch (Exception exception)
            {
            }
            finally
            {
                // Runs on both the normal and the exception path and uses the row's own name, such
                // as "Binary Integer", as the check message, so a failure names the row that would
                // not construct.
                check(m_aTestCase[i].m_sMessage, bConstructed);
            }
        }
    }

    /**
     * Unit tests OrdinalPhenomenonType.equals().
     */
    private static void testEquals()
    {
        // Sets the label for the four equality checks made on each row.
        setTestName("testEquals");
        // Runs over the legal rows only, since an object must be built first.
        for (int i = 0; i < m_aTestCase.length; i++)
        {
            // Set before construction so that an exception caught below is reported against this
            // row.
            setTestCase(i);
            try
            {
                // This object is the left operand of all four checks below.
                OrdinalPhenomenonType itOrdinalPhenomenonType =
                    newInstance(i);
                // Compares an object with itself; this passes whenever equals is reflexive.
                checkEqual("Self equal", itOrdinalPhenomenonType, itOrdinalPhenomenonType);
                // newInstance builds a second, separate object from the same row, and the rows
                // share their argument objects. Passing this check needs equals to compare
                // contents rather than identity.
                checkEqual("Similar equal", itOrdinalPhenomenonType, newInstance(i));
                // Expects inequality with null. If equals threw instead, the catch below would
                // report "Unknown exception" and the remaining check for this row would not run.
                checkNotEqual("Null not equal", itOrdinalPhenomenonType, null);
                // A plain Object is of another class, so this checks that equals rejects foreign
                // types rather than failing on them.
                checkNotEqual("java.lang.Object not equal", itOrdinalPhenomenonType, new Object());
            }
            catch (Exception exception)
            {
                // Any exception during construction or the checks above lands here. Checks already
                // made for this row keep their results, and the loop goes on.
                failCheck("Unknown exception");
            }
        }
    }

    /**
     * Unit tests that constructing OrdinalPhenomenonType from illegal arguments throws
     * IllegalArgumentException.
     */
    private static void testIllegal()
    {
        // Sets the label for the illegal-argument checks. These run first in both the constructor
        // and main.
        setTestName("testIllegal");
        // Walks m_aIllegalTestCase, so i here indexes the illegal table, and case numbers restart
        // at 0 for this test.
        for (int i = 0; i < m_aIllegalTestCase.length; i++)
        {
            // Row indices reported for this test refer to m_aIllegalTestCase.
            setTestCase(i);

            // Becomes true only through the IllegalArgumentException catch. A normal return, or an
            // exception of any other type, leaves it false, and the row is then reported as
            // failing.
            boolean bThrown = false;
            // Each illegal row differs from the "Default" row in one or two slots. For example,
            // the third "Mismatched number of instances" row passes count 2 with a one-element
            // instance array, and the test expects the constructor to reject that pairing.
            try
            {
                // The return value is not kept. If construction succeeds, the row simply fails its
                // check.
                newIllegalInstance(i);
            }
            catch (IllegalArgumentException exception)
            {
                // Only the exception type is tested, not which argument caused it or its message.
                // A row therefore passes if any validation in the constructor throws
                // IllegalArgumentException.
                bThrown = true;
            }
            catch (Exception exception)
            {
            }
            finally
            {
                // Uses the row's message, for example "Illegal user name", so a failure names the
                // argument that was expected to be rejected. Several rows share the same message,
                // such as the two "Illegal number of families" rows, so the case index is what
                // tells them apart.
                check(m_aIllegalTestCase[i].m_sMessage, bThrown);
            }
        }
    }

    /**
     * Unit tests OrdinalPhenomenonType.serialize() and OrdinalPhenomenonType.OrdinalPhenomenonType(Communicator).
     */
    private static void testSerialization()
    {
        // Sets the label for the null-argument, write and read-back checks on each legal row.
        setTestName("testSerialization");
        // Covers each legal row, so "Binary Integer" round-trips two entries in every array.
        for (int i = 0; i < m_aTestCase.length; i++)
        {
            // Set first so that every check in this row's block, including failures from the outer
            // catch, carries this row's index.
            setTestCase(i);

            // The outer try catches anything the inner blocks do not. When it fires, the rest of
            // the steps for this row are skipped.
            try
            {
                // If construction throws, control jumps straight to the outer catch, and none of
                // the serialization steps run for this row.
                OrdinalPhenomenonType itOrdinalPhenomenonType =
                    newInstance(i);

                // Reused for the two null-communicator checks that follow.
                boolean bThrown = false;
                // Only IllegalArgumentException is caught here. Any other exception still runs the
                // finally block, which reports a failed check, and then propagates to the outer
                // catch, skipping the stream round trip for this row.
                try
                {
                    // Passing null must be rejected with IllegalArgumentException before anything
                    // is written.
                    itOrdinalPhenomenonType.serialize(null);
                }
                catch (IllegalArgumentException exception)
                {
                    bThrown = true;
                }
                finally
                {
                    // The deserialize check below uses the same message, so when one of the two
                    // fails, only the order of the reports tells them apart.
                    check("Null communicator throws", bThrown);
                }

                // Reset so that a true left by the serialize check cannot mask a deserialize call
                // that does not throw.
                bThrown = false;
                try
                {
                    // Called on an object that is already fully built. The read-back later in this
                    // block uses the Communicator constructor rather than this method.
                    itOrdinalPhenomenonType.deserialize(null);
                }
                catch (IllegalArgumentException exception)
                {
                    bThrown = true;
                }
                finally
                {
                    // Reported on both the normal and the exception path, the same as the
                    // serialize check above.
                    check("Null communicator throws", bThrown);
                }

                // Collects the serialized bytes in memory, so the round trip involves no file or
                // socket.
                ByteArrayOutputStream stmOutputStream = new ByteArrayOutputStream();
                // Only the transporter matters for this write. It gets no input stream and the
                // byte buffer as its output, and the Communicator's other three arguments are
                // null.
                Communicator itOutputCommunicator =
                    new Communicator(
                        null,
                        null,
                        null,
                        new StreamTransporter(null, stmOutputStream));
                // A failure to write is reported separately from a failure to read back, so the
                // two can be told apart in the output.
                try
                {
                    // Writes the object into stmOutputStream through the transporter.
                    itOrdinalPhenomenonType.serialize(itOutputCommunicator);
                }
                catch (Exception exception)
                {
                    // After this report, execution still goes on to the read-back step with
                    // whatever bytes the buffer holds at that point.
                    failCheck("Serialization failure");
                }

                // toByteArray returns a copy of what has been written so far. It has to be taken
                // after serialize returns, or the read-back would see missing bytes.
                byte[] anBuffer = stmOutputStream.toByteArray();
                // Wraps exactly the bytes written above, so the reader starts at the first byte
                // the writer produced.
                ByteArrayInputStream stmInputStream = new ByteArrayInputStream(anBuffer);
                // The mirror of the output Communicator: the transporter gets the input stream and
                // no output stream, so this Communicator can only read.
                Communicator itInputCommunicator =
                    new Communicator(null, null, null, new StreamTransporter(stmInputStream, null));
                // Catches failures from the reading constructor and from the comparison in one
                // place, reporting them as a deserialization failure.
                try
                {
                    // The Communicator-taking constructor reads the bytes back into a new object,
                    // which must compare equal to the original under checkEqual. This only holds
                    // if serialize writes every field that this constructor reads, in the same
                    // order.
                    checkEqual
                        (
                            "Deserialized Equal",
                            itOrdinalPhenomenonType,
                            new OrdinalPhenomenonType(itInputCommunicator)
                        );
                }
                catch (Exception exception)
                {
                    // Reported as its own failure, so a read that throws can be told apart from a
                    // read that yields an unequal object, which checkEqual reports as
                    // "Deserialized Equal".
                    failCheck("Deserialization failure");
                }
            }
            catch (Exception exception)
            {
                // Catches construction failures and any exception other than
                // IllegalArgumentException from the null-communicator calls. The loop then moves
                // on to the next row.
                failCheck("Unknown exception");
            }
        }
    }

    /**
     * Unit tests OrdinalPhenomenonType.getType().
     */
    private static void testType()
    {
        // Sets the label for the type-tag checks.
        setTestName("testType");
        // Every legal row is expected to report the same type, whatever its counts and arrays
        // hold.
        for (int i = 0; i < m_aTestCase.length; i++)
        {
            // Set before construction so that an exception caught below is reported against this
            // row.
            setTestCase(i);
            try
            {
                // Builds a new object and compares its getType result with
                // Type.e_kOrdinalPhenomenonType under the message "Get type".
                checkEqual(
                    "Get type",
                    newInstance(i).getType(),
                    Type.e_kOrdinalPhenomenonType);
            }
            catch (Exception exception)
            {
                // The only exception expected here would come from construction, so a row failing
                // here has most likely also failed in testConstruction.
                failCheck("Unknown exception");
            }
        }
    }

    /**
     * Defines a test case.
     */
    public static final class TestCase
    {
        /** Test case name */
        public String m_sMessage;
        /** Number of mappings */
        public Integer m_nNumberOfMappings;
        /** Array of mappings entries */
        public OrdinalPhenomenonType.MappingEntry[] m_aPhenomenaMappings;
        /** Number of rankings */
        public Integer m_nNumberOfRankings;
        /** Array of rankings entries */
        public OrdinalPhenomenonType.RankingEntry[] m_aPhenomenaRankings;
        /** Ordinal phenomenon type identifier */
        public Integer m_nPhenomenonTypeIdentifier;
        /** Ordinal phenomenon type name */
        public mmc.cdl.String m_sPhenomenonTypeName;
        /** Ordinal phenomenon type description */
        public mmc.cdl.String m_sPhenomenonTypeDescription;
        /** Creation date */
        public mmc.cdl.String m_sCreationDate;
        /** Modification date */
        public mmc.cdl.String m_sModificationDate;
        /** User name */
        public mmc.cdl.String m_sUserName;
        /** Number of instance identifiers */
        public Integer m_nNumberOfInstanceIdentifiers;
        /** Array of instance identifiers */
        public Integer[] m_anInstanceIdentifiers;
        /** Number of family identifiers */
        public Integer m_nNumberOfFamilyIdentifiers;
        /** Array of family identifiers */
        public Integer[] m_anFamilyIdentifiers;
        /** Number of classifier identifiers */
        public Integer m_nNumberOfClassifierIdentifiers;
        /** Array of classifier identifiers */
        public Integer[] m_anClassifierIdentifiers;
        /** Number of global attribute identifiers */
        public Integer m_nNumberOfGlobalAttributeIdentifiers;
        /** Array of global attribute identifiers */
        public Integer[] m_anGlobalAttributeIdentifiers;

        /**
         * Standard constructor. Defines a test case
         *
         * @param   sMessage       Test case name
         * @param   nPhenomenonTypeIdentifier         Ordinal phenomenon type identifier
         * @param   sPhenomenonTypeName               Ordinal phenomenon type name
         * @param   sPhenomenonTypeDescription        Ordinal phenomenon type description
         * @param   sCreationDate             Creation date
         * @param   sModificationDate         Modification date
         * @param   sUserName                 User name
         * @param   nNumberOfInstanceIdentifiers
         *               Number of instance identifiers
         * @param   anInstanceIdentifiers     Array of instance identifiers
         * @param   nNumberOfFamilyIdentifiers
         *               Number of family identifiers
         * @param   anFamilyIdentifiers       Array of family identifiers
         * @param   nNumberOfClassifierIdentifiers
         *               Number of classifier identifiers
         * @param   anClassifierIdentifiers   Array of classifier identifiers
         * @param   nNumberOfGlobalAttributeIdentifiers
         *               Number of global attribute identifiers
         * @param   anGlobalAttributeIdentifiers
         *               Array of global attribute identifiers
         * @param   nNumberOfMappings         Number of mappings
         * @param   aPhenomenaMappings        Array of mappings
         * @param   nNumberOfRankings         Number of rankings
         * @param   aPhenomenaRankings        Array of rankings
         */
        public TestCase
            (
                String sMessage,
                Integer nPhenomenonTypeIdentifier,
                mmc.cdl.String sPhenomenonTypeName,
                mmc.cdl.String sPhenomenonTypeDescription,
                mmc.cdl.String sCreationDate,
                mmc.cdl.String sModificationDate,
                mmc.cdl.String sUserName,
                Integer nNumberOfInstanceIdentifiers,
                Integer[] anInstanceIdentifiers,
                Integer nNumberOfFamilyIdentifiers,
                Integer[] anFamilyIdentifiers,
                Integer nNumberOfClassifierIdentifiers,
                Integer[] anClassifierIdentifiers,
                Integer nNumberOfGlobalAttributeIdentifiers,
                Integer[] anGlobalAttributeIdentifiers,
                Integer nNumberOfMappings,
                OrdinalPhenomenonType.MappingEntry[] aPhenomenaMappings,
                Integer nNumberOfRankings,
                OrdinalPhenomenonType.RankingEntry[] aPhenomenaRankings
            )
        {
            // The message is used as the check label in testConstruction and testIllegal. The
            // other test methods use their own fixed messages.
            m_sMessage = sMessage;
            // TestCase stores every argument as given, with no copy and no validation. That is how
            // the illegal rows can hand null or negative values straight to the
            // OrdinalPhenomenonType constructor.
            m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
            // Together with the next four fields, this has the same type, mmc.cdl.String. The five
            // are told apart only by their position, both here and in the builders.
            m_sPhenomenonTypeName = sPhenomenonTypeName;
            m_sPhenomenonTypeDescription = sPhenomenonTypeDescription;
            m_sCreationDate = sCreationDate;
            m_sModificationDate = sModificationDate;
            // The user name is the last of the five strings. "Illegal user name" nulls only this
            // slot.
            m_sUserName = sUserName;
            // Each count below is paired with the array that follows it. In the legal rows they
            // agree: "Simple Integer" pairs count 1 with a one-element array, and "Binary Integer"
            // pairs count 2 with a two-element array. "Default" uses default Integer counts with
            // null arrays.
            m_nNumberOfInstanceIdentifiers = nNumberOfInstanceIdentifiers;
            // The array reference is stored as is. Each OrdinalPhenomenonType built from this row,
            // by any test method, receives this same array object.
            m_anInstanceIdentifiers = anInstanceIdentifiers;
            // The family count and array follow the same pairing as the instance identifiers. The
            // "Mismatched number of families" rows break it by pairing count 1 with null, or
            // counts 0 and 2 with a one-element array.
            m_nNumberOfFamilyIdentifiers = nNumberOfFamilyIdentifiers;
            m_anFamilyIdentifiers = anFamilyIdentifiers;
            // The classifier pair follows the same pattern, and the illegal rows cover it with the
            // same null, negative and mismatched variants.
            m_nNumberOfClassifierIdentifiers = nNumberOfClassifierIdentifiers;
            m_anClassifierIdentifiers = anClassifierIdentifiers;
            // The global attribute count and identifiers form the fourth count and array pair
            // passed to the constructor.
            m_nNumberOfGlobalAttributeIdentifiers = nNumberOfGlobalAttributeIdentifiers;
            m_anGlobalAttributeIdentifiers = anGlobalAttributeIdentifiers;
            // The mapping count is paired with an array of MappingEntry objects. Each entry is
            // built from an Integer and an mmc.cdl.String, and the illegal rows null or negate one
            // of those two parts.
            m_nNumberOfMappings = nNumberOfMappings;
            // In "Binary Integer", this array holds two entries built from equal arguments, so
            // duplicate mapping entries are part of a legal row.
            m_aPhenomenaMappings = aPhenomenaMappings;
            // The ranking count is paired with an array of RankingEntry objects, each built from
            // two Integers. Rankings are the last pair in the constructor's argument list.
            m_nNumberOfRankings = nNumberOfRankings;
            // In "Binary Integer", the two ranking entries are built from equal arguments, the
            // same as the mappings.
            m_aPhenomenaRankings = aPhenomenaRankings;
        }
    }
}
