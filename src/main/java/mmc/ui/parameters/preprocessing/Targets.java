package mmc.ui.parameters.preprocessing;

/** A type-safe enumeration of the possible targets for a Preprocessing service.
 *
 */
public final class Targets extends mmc.util.Enum {
    /** The value used to create the singleton enum <code>Targets.e_kEachColumn</code>. */
    protected static final int e_kEachColumnEnum = 16300;

    /** A type-safe enum value representing an operation applied to each column of a two-dimensional structure. */
    public static final Targets e_kEachColumn = new Targets(e_kEachColumnEnum);

    /** The value used to create the singleton enum <code>Targets.e_kEachColumnWithExceptions</code>. */
    protected static final int e_kEachColumnWithExceptionsEnum = 16301;

    /** A type-safe enum value representing an operation applied to each column of a row-column structure with exceptions for particular rows.
       Rows are identified via an array of integers added to the parameter list of the service. */
    public static final Targets e_kEachColumnWithExceptions = new Targets(e_kEachColumnWithExceptionsEnum);

    /** The value used to create the singleton enum <code>Targets.e_kEachRow</code>. */
    protected static final int e_kEachRowEnum = 16302;

    /** A type-safe enum value representing an operation applied to each row of a two-dimensional structure. */
    public static final Targets e_kEachRow = new Targets(e_kEachRowEnum);

    /** The value used to create the singleton enum <code>Targets.e_kEachRowWithExceptions</code>. */
    protected static final int e_kEachRowWithExceptionsEnum = 16303;

    /** A type-safe enum value representing an operation applied to each row of a two-dimensional structure with exceptions for particular columns.
       Columns are identified via an array of integers added to the parameter list of the service. */
    public static final Targets e_kEachRowWithExceptions = new Targets(e_kEachRowWithExceptionsEnum);

    // Constructor.
    private Targets(int value) {
        // The constructor is private, so these four fields are the only instances, and identity
        // comparison is reliable.
        super(value);
    }

    /**
     * Accepts only 16300 to 16303. Any other value throws IllegalArgumentException, whose message
     * does not include the value.
     */
    public static Targets enumOf(int value) {
        if (value == e_kEachColumn.getValue()) {
            return e_kEachColumn;
        } else if (value == e_kEachColumnWithExceptions.getValue()) {
            return e_kEachColumnWithExceptions;
        } else if (value == e_kEachRow.getValue()) {
            return e_kEachRow;
        } else if (value == e_kEachRowWithExceptions.getValue()) {
            return e_kEachRowWithExceptions;
        } else {
            throw new IllegalArgumentException("Illegal value");
        }
    }

    /**
     * Returns the field name. A new target must be added here and in enumOf, or toString throws
     * for it.
     */
    public String toString() {
        if (this == e_kEachColumn) {
            return "e_kEachColumn";
        } else if (this == e_kEachColumnWithExceptions) {
            return "e_kEachColumnWithExceptions";
        } else if (this == e_kEachRow) {
            return "e_kEachRow";
        } else if (this == e_kEachRowWithExceptions) {
            return "e_kEachRowWithExceptions";
        } else {
            // Reachable only if an instance exists beyond the four constants above.
            throw new IllegalStateException("Illegal enum");
        }
    }

}
