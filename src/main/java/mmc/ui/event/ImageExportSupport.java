/*
 * Stores ImageExportListeners in a CommonEventSupport and broadcasts one ImageExportEvent per
 * fireImageExport call to a snapshot of them.
 */
package mmc.ui.event;

import java.util.EventListener;

/**
 * This class provides support for notifying registered listeners of
 * image export requests.
 *
 */
public class ImageExportSupport
{
    /**
     * Listener storage and the event source live in CommonEventSupport.
     */
    private final CommonEventSupport m_kEventSupport;

    public ImageExportSupport(Object a_kSource)
    {
        m_kEventSupport = new CommonEventSupport(a_kSource);
    }

    public void addImageExportListener(ImageExportListener a_kListener)
    {
        m_kEventSupport.addEventListener(a_kListener);
    }

    /**
     * Asks every listener to export.
     */
    public void fireImageExport()
    {
        ImageExportEvent kEvent = new ImageExportEvent(m_kEventSupport.getSource());
        EventListener[] akListeners = m_kEventSupport.getListeners();
        // Every listener receives the same event in registration order; with no listeners nothing
        // happens.
        for (int i = 0; i < akListeners.length; ++i)
        {
            ((ImageExportListener)akListeners[i]).export(kEvent);
        }
    }
}
