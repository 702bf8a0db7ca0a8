/*
 * Callback interface implemented by whatever performs the export when an ImageExportEvent arrives.
 */
package mmc.ui.event;

import java.util.EventListener;

/**
 * This interface describes the method that can be implemented by a class
 * in order to export an image when asked to.
 *
 */
public interface ImageExportListener extends EventListener
{
    public void export(ImageExportEvent a_kEvent);
}
