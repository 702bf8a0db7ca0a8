package mmc.ui.export;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This class implements a panel that enables the user to select which
 * components she wishes to export to an image file, by way of check boxes.
 * As this is typically used as an accessory to a <code>JFileChooser</code>,
 * it enables the user to choose an output file name and which components
 * she wishes to export at the same time, and directly associate a component
 * with a filename.
 *
 */
public class ExportableComponentPanel extends JPanel
{
    /**
     * Holds one checkbox per element, in list order. Only a box's action command links it back to
     * its element.
     */
    private final Collection m_kCheckboxes = new ArrayList();
    private final List m_kcExportableComponentElements;

    public ExportableComponentPanel(List a_kcExportableComponentElements)
    {
        m_kcExportableComponentElements = a_kcExportableComponentElements;
        initializeDisplay(a_kcExportableComponentElements);
    }

    private void initializeDisplay(List a_kcExportableComponentElements)
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        for (Iterator itElement = a_kcExportableComponentElements.iterator();
             itElement.hasNext(); )
        {
            ExportableComponentElement kCurrentElement =
                (ExportableComponentElement)itElement.next();
            JCheckBox kCheckbox =
                new JCheckBox(kCurrentElement.getName());
            kCheckbox.setSelected(
                kCurrentElement.getDefaultExportState());
            // The identifier is stored as decimal text so getSelectedComponentIdentifiers can
            // parse it back. A null identifier throws here.
            kCheckbox.setActionCommand(
                String.valueOf(kCurrentElement.getIdentifier().intValue()));
            m_kCheckboxes.add(kCheckbox);
            add(kCheckbox);
        }
        setBorder(new TitledBorder("Files to Export"));
        // The boxes are added to a panel that already exists, so the layout is recomputed.
        revalidate();
    }

    /**
     * Returns the ticked ExportableComponentElement objects, not bare identifiers, in checkbox
     * order. Every element whose identifier matches a ticked box is returned, so elements that
     * share an identifier are each added once per matching box.
     */
    public Collection getSelectedComponentIdentifiers()
    {
        Collection kcSelectedElements = new ArrayList();
        for (Iterator itCheckbox = m_kCheckboxes.iterator();
             itCheckbox.hasNext(); )
        {
            JCheckBox kCurrentCheckbox = (JCheckBox)itCheckbox.next();
            if (kCurrentCheckbox.isSelected())
            {
                for (Iterator itComponentElement =
                         m_kcExportableComponentElements.iterator();
                     itComponentElement.hasNext(); )
                {
                    ExportableComponentElement kCurrentComponentElement =
                        (ExportableComponentElement)itComponentElement.next();
                    // Parsed back to an Integer. equals compares values, so it matches the
                    // element's identifier even though it is a different object.
                    Integer kIdentifier =
                        new Integer(kCurrentCheckbox.getActionCommand());
                    if (kCurrentComponentElement.getIdentifier().equals(
                            kIdentifier))
                    {
                        kcSelectedElements.add(kCurrentComponentElement);
                    }
                }
            }
        }
        return kcSelectedElements;
    }
}
