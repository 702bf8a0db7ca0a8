/*
 * Type-safe enumeration of the five viewer states, each wrapping an int from 0 to 4 through
 * mmc.util.Enum. enumOf maps an int back to the shared constant, and toString gives the constant's
 * name.
 */
package mmc.ui.annotations;

public final class AnnotationViewerState extends mmc.util.Enum
{
    public static final AnnotationViewerState
        e_kInvalidAnnotationViewerState = new AnnotationViewerState(0);
    public static final AnnotationViewerState
        e_kDefaultInitialState = new AnnotationViewerState(1);
    public static final AnnotationViewerState
        e_kViewingAnnotation = new AnnotationViewerState(2);
    public static final AnnotationViewerState
        e_kEdittingAnnotation = new AnnotationViewerState(3);
    public static final AnnotationViewerState
        e_kAddingAnnotation = new AnnotationViewerState(4);

    /**
     * The constructor is private, so these five constants are the only instances, which lets
     * toString compare by identity.
     */
    private AnnotationViewerState(int nValue)
    {
        super(nValue);
    }

    /**
     * Returns the shared instance for 0 to 4; any other value throws IllegalArgumentException.
     */
    public static AnnotationViewerState enumOf(int nValue)
    {
        if (nValue == e_kInvalidAnnotationViewerState.getValue())
        {
            return e_kInvalidAnnotationViewerState;
        }

        if (nValue == e_kDefaultInitialState.getValue())
        {
            return e_kDefaultInitialState;
        }

        if (nValue == e_kViewingAnnotation.getValue())
        {
            return e_kViewingAnnotation;
        }

        if (nValue == e_kEdittingAnnotation.getValue())
        {
            return e_kEdittingAnnotation;
        }

        if (nValue == e_kAddingAnnotation.getValue())
        {
            return e_kAddingAnnotation;
        }

        throw new IllegalArgumentException("Illegal value");
    }

    /**
     * Unreachable throw aside, each constant returns its field name.
     */
    public String toString()
    {
        if (this == e_kInvalidAnnotationViewerState)
        {
            return "e_kInvalidAnnotationViewerState";
        }

        if (this == e_kDefaultInitialState)
        {
            return "e_kDefaultInitialState";
        }

        if (this == e_kViewingAnnotation)
        {
            return "e_kViewingAnnotation";
        }

        if (this == e_kEdittingAnnotation)
        {
            return "e_kEdittingAnnotation";
        }

        if (this == e_kAddingAnnotation)
        {
            return "e_kAddingAnnotation";
        }

        throw new IllegalStateException("Illegal enum");
    }
}
