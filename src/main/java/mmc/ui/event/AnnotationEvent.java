/*
 * An event carrying an int code for how column or table annotations changed. The code is stored as
 * given and is not checked against the documented values.
 */
package mmc.ui.event;

import java.util.EventObject;

/**
 * This class represents the event that occurs when column or table
 * annotations in the data repository change.
 *
 */
public class AnnotationEvent extends EventObject
{
    /**
     * The kind of change: 1 added, 2 removed, 3 changed.
     */
    private final int m_nType;

    public AnnotationEvent(Object a_kSource, int a_nType)
    {
        super(a_kSource);
        m_nType = a_nType;
    }

    public int getType()
    {
        return m_nType;
    }
}
