package mmc.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import mmc.ui.ActionManager;
import mmc.ui.annotations.AnnotationViewer;

/**
 * Performs the appropriate actions for the "add_annotation"
 * and "delete_annotation" commands.
 */
public class AddAndDeletePopupAction implements ActionListener {
    private JTable m_tableComponent;
    private AnnotationViewer m_viewer;
    
    private final String m_asAddAction;
    private final String m_asDeleteAction;
    
    /**
     * These command names must match the names registered with the ActionManager by
     * AddAndDeletePopup.
     */
    public AddAndDeletePopupAction(ActionManager manager) {        
        m_asAddAction = "add_annotation";
        m_asDeleteAction = "delete_annotation";
    }   
    
    /**
     * Deletes and adds rows as appropriate.
     */
    public void actionPerformed(ActionEvent e) {        
        Object obj = e.getActionCommand();        
        
        if(m_asAddAction.equals(obj) == true) {
            // Selects the last row rather than inserting one. For example, 5 rows gives index 4,
            // and an empty table gives -1.
            int rowIndex = m_tableComponent.getRowCount() - 1;
            m_viewer.setSelectedIndex(rowIndex);
        }
        else if(m_asDeleteAction.equals(obj) == true) {
            m_viewer.deleteSelectedAnnotation();
        }      
    }   
    
    /**
     * Specifies the table component and the table's corresponding viewer.
     * @param tableComponent can not be null.
     * @param viewer can not be null.
     */
    public void setTableComponents(JTable tableComponent, AnnotationViewer viewer) {
        // Both fields stay null until this is called. actionPerformed dereferences them.
        m_tableComponent = tableComponent;
        m_viewer = viewer;
    }    
}
