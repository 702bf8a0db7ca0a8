package mmc.ui.export;

import java.awt.Component;
import java.util.List;

/**
 * This interface should be implemented by any class that provides functionality
 * for exporting one or more components including names and filename
 * suffixes.  It specifically doesn't provide the functionality for actually
 * exporting the components here as this would make the linking of this class
 * with the View unnessissary when it only needs to worry about identifying
 * which components should be exported.
 *
 */
public interface Exportable
{
    /**
     * Identifiers are passed to getExportableComponent and become checkbox action commands through
     * intValue, so they must stay distinct integers.
     */
    public static final Integer m_knMainComponent = new Integer(1);
    public static final Integer m_knLegend = new Integer(2);

    /**
     * ExportableComponentPanel casts every entry to ExportableComponentElement.
     */
    public List getExportableComponents();

    public Component getExportableComponent(Integer identifier);
}
