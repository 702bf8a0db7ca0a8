/*
 * Immutable description of one exportable component: the label shown in the export panel, the
 * identifier used to look the component up, the suffix added to the chosen base file name, and
 * whether its checkbox starts ticked.
 */
package mmc.ui.export;

/**
 * This class describes a component to be exported, its name in the
 * GUI, and it's default filename suffix.
 *
 */
public class ExportableComponentElement
{
    private final String m_ksName;
    /**
     * Matched with equals, not identity, when ticked checkboxes are mapped back to elements.
     */
    private final Integer m_knIdentifier;
    private final String m_ksDefaultFilenameSuffix;
    private final boolean m_kbSelectedForExportByDefault;

    public ExportableComponentElement(String a_ksName,
                                      Integer a_knIdentifier,
                                      String a_ksDefaultFilenameSuffix)
    {
        // Delegates with a default export state of false, so the checkbox starts unticked.
        this(a_ksName,
             a_knIdentifier,
             a_ksDefaultFilenameSuffix,
             false);
    }

    public ExportableComponentElement(String a_ksName,
                                      Integer a_knIdentifier,
                                      String a_ksDefaultFilenameSuffix,
                                      boolean a_kbSelectedForExportByDefault)
    {
        m_ksName = a_ksName;
        m_knIdentifier = a_knIdentifier;
        m_ksDefaultFilenameSuffix = a_ksDefaultFilenameSuffix;
        m_kbSelectedForExportByDefault = a_kbSelectedForExportByDefault;
    }

    public String getName()
    {
        return m_ksName;
    }

    public Integer getIdentifier()
    {
        return m_knIdentifier;
    }

    public String getDefaultFilenameSuffix()
    {
        return m_ksDefaultFilenameSuffix;
    }

    public boolean getDefaultExportState()
    {
        return m_kbSelectedForExportByDefault;
    }
}
