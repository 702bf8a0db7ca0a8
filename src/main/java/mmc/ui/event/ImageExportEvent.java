/*
 * An event with no payload beyond its source, asking a listener to export the image of a view.
 */
package mmc.ui.event;

import java.util.EventObject;

/**
 * This class represents a request to export the image of a view.
 *
 */
public class ImageExportEvent extends EventObject
{
    /**
     * Carries only the source; the listener knows what to export.
     */
    public ImageExportEvent(Object a_kSource)
    {
        super(a_kSource);
    }
}
