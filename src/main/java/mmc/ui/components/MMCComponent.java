package mmc.ui.components;

/**
 * This component defines an MMC component.
 * 
 *
 */
@SuppressWarnings({"InterfaceNamingConvention"})
public interface MMCComponent
{
    /**
     * This method returns whether or not this component is managing the focus.
     * Overriding the focus manager and setting it to true will allow this
     * component to manage the focus such that if it causes a change in focus
     * away from it, it is responsible for setting the focus where it deems
     * appropriate.
     * 
     * @return true if this component is managing the focus, otherwise false
     */
    public boolean isManagingFocus();
    
    /**
     * This method sets whether or not this component is managing the focus.
     * Overriding the focus manager and setting it to true will allow this
     * component to manage the focus such that if it causes a change in focus
     * away from it, it is responsible for setting the focus where it deems
     * appropriate.
     * 
     * @param bIsManagingFocus_ Flag indicating if this component is managing
     *      the focus.
     */
    public void setManagingFocus(boolean bIsManagingFocus_);
}
