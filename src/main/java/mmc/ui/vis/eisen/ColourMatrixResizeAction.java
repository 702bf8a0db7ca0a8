package mmc.ui.vis.eisen;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;

/**
 * <P>This class launches the window to change the size of the colour array portion of the colour
 * matrix.</P> 
 */
public class ColourMatrixResizeAction extends AbstractAction implements
        KeyListener, ChangeListener, InternalFrameListener, UserVisibleStrings.mmc_ui_vis_eisen_ColourMatrixResizeAction{
    /////////////////////////////  INSTANCE VARIABLES  //////////////////
    /**
     * The ColourMatrixPlot component whose dimensions are to be manipulated.
     */
    protected final ColourMatrixPlot m_kComponent;
    
    /**
     * The slider for the cell width of the colour array portion of the colour matrix.
    */
    protected final  JSlider m_kCellWidthSlider = new JSlider();
    
    /** 
     * The slider for the cell height of the colour array portion of the colour matrix.
     */
    protected final JSlider m_kCellHeightSlider = new JSlider();
    
    /**
     * The panel that contains the sliders.
     */
    JPanel m_Panel;
    
    /**
     * The constraints for the contained components.
     */
    GridBagConstraints m_Constraints;
    
    /**
     * Reflects whether the floating window is visible or not.  
     */
    protected boolean m_bFloatingWindowVisible = false;
    
    /**
     * The window that contains the slider to  manipulate the size of the colour array.
     */
    protected JInternalFrame m_ResizeFloatingWindow;
    
    //////////////////////////////////  CONSTRUCTORS  ///////////////////
    /**
     * Initializes the instance with its name, icon, and a reference to the component whose sizes are 
     * being manipulated by the action.
     * @param sName a string name for the action.
     * @param rIcon the icon associated with the action
     * @param kComponent the component whose dimensions are to be manipulated.
     */
    public ColourMatrixResizeAction(String sName, Icon rIcon, ColourMatrixPlot kComponent){
        super(sName, rIcon);
        m_kComponent = kComponent;
    }
    
    //////////////////////////////////  PUBLIC/PRIVATE METHODS  /////////
    /**
     * <P>Activation of the action causes the window to be displayed.</P>
     * @param kActionEvent the description of the triggering of the action.
     */
    public synchronized void actionPerformed(ActionEvent kActionEvent) {
        // The panel must be built before the window, because putUpFloatingWindow embeds m_Panel.
        // Both are recreated on every activation.
        setUpColourMatrixPortion();
        putUpFloatingWindow();
    }

    /**
     * Informs the action that the floating window is closing. Does nothing.
     * @param kInternalFrameEvent the description of the triggering of the action.
     */
    public void internalFrameClosing(InternalFrameEvent kInternalFrameEvent) {/* Unimplemented */}
        /**
     * Informs the action that the floating window has been closed. Its attribute
     * indicating if it is open or closed gets cleared.
     * @param kInternalFrameEvent the description of the triggering of the action.
     */
    public void internalFrameClosed(InternalFrameEvent kInternalFrameEvent) {
        // The flag is reset only when the window has closed, not while it is closing.
        m_bFloatingWindowVisible = false;    
    }
    
    /**
     * Informs the action that the floating window is being opened. Currently
     * its attribute indicating if it is open or closed does not
     * change.
     * @param kInternalFrameEvent the description of the triggering of the action.
     */
    public void internalFrameOpened(InternalFrameEvent kInternalFrameEvent) {/* Unimplemented */}
    public void internalFrameIconified(InternalFrameEvent kInternalFrameEvent) {/* Unimplemented */}
    public void internalFrameDeiconified(InternalFrameEvent kInternalFrameEvent) {/* Unimplemented */}
    public void internalFrameActivated(InternalFrameEvent kInternalFrameEvent) {/* Unimplemented */}
    public void internalFrameDeactivated(InternalFrameEvent kInternalFrameEvent) {/* Unimplemented */}
    
    /**
     * @return true if the floating window is visible and false if it is not visible.
     */
    public boolean isFloatingWindowVisible() {
        return m_bFloatingWindowVisible;
    }
    
    /**
     * Places up the floating window that contains the panel for manipulating the size of 
     * the colour array portion of the colour matrix.
     */
    protected void putUpFloatingWindow(){
        // The floating window is created against whichever internal frame is currently selected.
        JInternalFrame rActiveFrame   =
            CentralController.getWindowsManager().getSelectedFrame();
        m_ResizeFloatingWindow =
            CentralController.getWindowsManager().createFloatingWindow(
                rActiveFrame, m_Panel, m_ksDialogTitle, 
                Icons.m_kResizeRollOverColorIcon);
        // This listener is attached after creation, so closing the window resets
        // m_bFloatingWindowVisible through internalFrameClosed.
        m_bFloatingWindowVisible = true;
        m_ResizeFloatingWindow.addInternalFrameListener(this);
    }
    
    /**
     * Generates the panel that maniupaltes the component's size, but only for the
     * colour array portion of the colour matrix.
     */
    public void setUpColourMatrixPortion(){
        // Fresh constraints start with gridy = RELATIVE (-1). The ++ in addSlider therefore puts
        // the width slider on row 0 and the height slider on row 1.
        m_Panel = new JPanel();
        m_Panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        m_Panel.setLayout(new GridBagLayout());
        
        m_Constraints = new GridBagConstraints();
        addSlider(
            m_kCellWidthSlider, m_ksCellWidthSliderLabel, 
            KeyEvent.VK_W, m_kComponent.getCellWidth());
        
        //Add another slider for the height of the array cells
        addSlider(
                m_kCellHeightSlider, m_ksCellHeightSliderLabel, 
                KeyEvent.VK_H, m_kComponent.getCellHeight());
    }
    
    /**
     * @param rSlider The slider component being added to the panel. 
     * @param ksLabelText The string that needs to be put out as the label.
     * @param nMnemonicCharacter the mnemonic to be assigned to this slider.
     * @param nSliderValue the initial value for the slider.
     */
    protected void addSlider(
        JSlider rSlider, String ksLabelText, int nMnemonicCharacter, int nSliderValue) {
        // The minimum of 1 keeps a cell from shrinking to zero. The maximum stays at JSlider's
        // default of 100, so setValue clamps a larger initial cell size, such as 150, to 100.
        rSlider.setMinimum(1);
        m_Constraints.fill = GridBagConstraints.BOTH;
        m_Constraints.gridy++;
    
        //Add the label
        m_Constraints.gridx = 0;
        // The label column does not stretch; weightx 1.0 on the slider gives it all the extra
        // width.
        m_Constraints.weightx = 0.0;
        JLabel rSliderLabel = new JLabel(ksLabelText);
        rSliderLabel.setFont(rSliderLabel.getFont().deriveFont(Font.BOLD));
        rSliderLabel.setDisplayedMnemonic(nMnemonicCharacter);
        m_Panel.add(rSliderLabel, m_Constraints);
       
        //Add the slider
        rSlider.removeChangeListener(this);
        rSlider.removeKeyListener(this);
        rSlider.setValue(nSliderValue);
        m_Constraints.gridx = 1;
        m_Constraints.weightx = 1.0;
        m_Panel.add(rSlider, m_Constraints);
        // The listener is added after setValue, so setting the initial value does not resize the
        // plot.
        rSlider.addChangeListener(this);
        rSlider.addKeyListener(this);
    }
    
    /**
     * @return the colour matrix component whose dimensions are being manipulated.
     */
    public Component getComponent(){
        return m_kComponent;
    }

    /**
     * Does nothing.
     * @param kKeyEvent A description of the keyPressed event.
     */
    public void keyPressed(KeyEvent kKeyEvent) {/* Unimplemented */}
    
    /**
     * Does nothing.
     * @param kKeyEvent A description of the keyReleased event.
     */
    public void keyReleased(KeyEvent kKeyEvent) {/* Unimplemented */}
    public void keyTyped(KeyEvent kKeyEvent) {/* Unimplemented */}
    
    //////////////////////////////////  PROTECTED METHODS  //////////////
    /**
     * Passes the current slider values to the plot as its new cell size.
     */
    protected void informPlotAboutChangeInSize(){

        // Default sizing is switched off before the explicit slider sizes are applied.
        m_kComponent.useDefaultSize(false);
        //Inform the component of the new dimension
        m_kComponent.setCellWidth(m_kCellWidthSlider.getValue());
        
        //Now set the height 
        m_kComponent.setCellHeight(m_kCellHeightSlider.getValue());
        
        // Revalidation makes the enclosing layout pick up the plot's new preferred size.
        m_kComponent.revalidate();
    } 
    
    /**
     * Forwards the message to adjust the component's dimensions in response to a change in state of 
     * the slider that controls them.
     * @param kChangeEvent A description of the slider's change of state.
     */
    public void stateChanged(ChangeEvent kChangeEvent) {
        // Every slider change, including each step while dragging, reapplies both the width and
        // the height.
        informPlotAboutChangeInSize();
    }}
