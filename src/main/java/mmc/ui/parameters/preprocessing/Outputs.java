/*
 * Defines the two preprocessing output tables as constants with codes 16600 and 16601, and maps
 * between codes, constants and field names.
 */
package mmc.ui.parameters.preprocessing;

/**
 * Enumeration of preprocessing output tables.
 */
public final class Outputs extends mmc.util.Enum {
    private Outputs(int value) {
        super(value);
    }

    /**
     * Any code other than these two throws IllegalArgumentException.
     */
    public static Outputs enumOf(int value) {
        if (value == e_kDeviationOutputTable.getValue())
            return e_kDeviationOutputTable;
        else if (value == e_kSampleMergingMappingTable.getValue())
            return e_kSampleMergingMappingTable;
        else
            throw new IllegalArgumentException("Illegal value: " + value + ".");
    }

    public String toString() {
        if (this == e_kDeviationOutputTable)
            return "e_kDeviationOutputTable";
        else if (this == e_kSampleMergingMappingTable)
            return "e_kSampleMergingMappingTable";
        else
            throw new IllegalStateException("Illegal enum.");
    }

    /**
     * These codes start at 16600, above every code used in Operations.
     */
    public static final Outputs e_kDeviationOutputTable = new Outputs(16600);
    public static final Outputs e_kSampleMergingMappingTable = new Outputs(16601);
}
