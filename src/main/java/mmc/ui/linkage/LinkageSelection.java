package mmc.ui.linkage;

/**
 * Provides a conceptual interface for the definition of operations that need to be implemented when a
 * given visualization is allowing selection (or, linkage) actions from other visualizations, but also
 * providing a mechanism for relating its own selection actions.
 *
 * Please see the relavant selection interfaces to gain an understanding about what functionality is needed
 * in both areas.
 */
public interface LinkageSelection extends LinkageSelectionSource, LinkageSelectionTarget
{
    /**
     * Both this class and its subclasses conveniently inherit generic functionality from LinkageSelectionSource
     * and LinkageSelectionTarget.
     */
}
