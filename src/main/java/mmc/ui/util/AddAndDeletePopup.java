package mmc.ui.util;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import mmc.ui.ActionManager;
import mmc.ui.ActionMediator;
import mmc.ui.annotations.AnnotationViewer;
import mmc.util.GeneralUtilities;

/**
 * Allows a table created to display annotations to have context menu's which 
 * contain a reduced set of the Table menu items (add and delete).
 * 
 * This forward to an ActionManager and populates a popup menu with the actions named
 * "add_annotation" and "delete_annotation".
 */
public class AddAndDeletePopup {
    /**
     * One popup, one mouse listener and one action are shared by every table passed to addPopup.
     */
    private final ActionManager m_actionManager;
    private final JPopupMenu m_tablePopup;
    private final MouseListener m_popupListener;
    private final AddAndDeletePopupAction m_action;
    
    /**
     * Creates an AddAndDeletePopup.
     * @param mediator can not be null.
     * @param manager the ActionManager where the ActionHandler's should be set
     * for all ActionListeners (JMenuItems) returned by this class. can not be null.
     */
    public AddAndDeletePopup(ActionMediator mediator, ActionManager manager) {
        
        if(mediator == null || manager == null) {
            throw new IllegalArgumentException("Parameters can not be null.");       
        }        
        
        m_actionManager = manager;
        m_tablePopup = createTablePopup(mediator);
        m_popupListener = createPopupListener();
        // The action starts with no table. addPopup must be called before any menu item fires.
        m_action = createActionListener(manager);
    }   
    
    /**
     * @return can not be null.
     */
    private static AddAndDeletePopupAction createActionListener(ActionManager actionManager) {
        return new AddAndDeletePopupAction(actionManager);
    }  
    
    /**
     * @return can not be null.
     */
    private MouseListener createPopupListener() {
        return new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Both press and release are checked because platforms differ on which event is
                // the popup trigger.
                if(e.isPopupTrigger() == true) {
                    popupTrigger(e);
                }                
            }
            
            public void mouseReleased(MouseEvent e) {
                if(e.isPopupTrigger() == true) {
                    popupTrigger(e);
                }
            }
            
            private void popupTrigger(MouseEvent e) {
                // The cast assumes this listener is only attached to JTables, as addPopup does.
                JTable src = (JTable)e.getSource();
                showPopup(src, e);
            }
        };
    }
    
    /**
     * @param mediator can not be null.
     * @return can not be null.
     */
    private static JPopupMenu createTablePopup(ActionMediator mediator) {
        JPopupMenu popup = new JPopupMenu();        
        mediator.populatePopupMenu(popup, new String [] {"add_annotation", "delete_annotation"});
        return popup;
    }
    
    /**
     * Adds the appropriate properties of a table (such as the AddAndDeletePopup's
     * popup listener and the action listener's properties to listen to the proper
     * table and annotation viewer components.
     * 
     * @param table the table that should have this AddAndDeletePopup's popup listener.
     * can not be null.
     * @param viewer the AnnotationViewer interface to an annotation viewer
     * which is to display an annotation table. can not be null.
     */
    public void addPopup(JTable table, AnnotationViewer viewer) {
        // The shared action is rebound to the latest table and viewer. After addPopup on a second
        // table, actions target that table.
        m_action.setTableComponents(table, viewer);
        table.addMouseListener(m_popupListener);
    }
    
    
    private void showPopup(JTable table, MouseEvent event) {
                
        // Handlers are refreshed before each show, so the enabled state of delete matches the
        // current row count.
        updateActionHandlers(table);
        
        Point point = GeneralUtilities.getPopupLocation(event.getPoint(), m_tablePopup,  (Component)event.getSource(), table);               
        m_tablePopup.show(table, point.x, point.y);
    }    
    
    /**
     * Updates the ActionHandler's for the ActionManager.
     * 
     * @param table the table that should have this AddAndDeletePopup's popup listener.
     * can not be null.
     */
    public void updateActionHandlers(JTable table) {
        AddAndDeletePopupAction action = m_action;        
        
        m_actionManager.setActionHandler("add_annotation", action);
        
        // prevent deleting the last row
        if(table.getRowCount() == 1) {
            action = null;
        } 
        
        m_actionManager.setActionHandler("delete_annotation", action);
    }    
}
