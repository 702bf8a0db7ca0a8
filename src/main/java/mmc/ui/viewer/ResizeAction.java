/*
 * Opens a floating window with width and height sliders that resize one component live.
 * setTheRangeOfSizes must run first, because actionPerformed calls setUp, which reads those bounds
 * and the component's current size to build the slider panel. putUpFloatingWindow then shows that
 * panel and sets the visibility flag. Closing the window clears the flag through
 * internalFrameClosed. Each slider change sends both slider values to the component as its new
 * size.
 */
package mmc.ui.viewer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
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

public class ResizeAction extends AbstractAction implements KeyListener,
		ChangeListener, InternalFrameListener {
	protected final JComponent m_kComponent;

	protected final JSlider m_kWidthSlider;

	protected final JSlider m_kHeightSlider;

	private int m_nMinimumWidthSizeInPixels;

	private int m_nMaximumWidthSizeInPixels;

	private int m_nMinimumHeightSizeInPixels;

	private int m_nMaximumHeightSizeInPixels;

	JPanel m_Panel;

	GridBagConstraints m_Constraints;

	/**
	 * True from putUpFloatingWindow until internalFrameClosed. It stops a second resize window
	 * from opening.
	 */
	protected boolean m_bFloatingWindowVisible;

	protected JInternalFrame m_ResizeFloatingWindow;

	public ResizeAction(String item, Icon icon, JComponent kComponent) {
		super(item, icon);
		m_bFloatingWindowVisible = false;
		m_kWidthSlider = new JSlider();
		m_kHeightSlider = new JSlider();
		this.m_kComponent = kComponent;
	}

	/**
	 * Does nothing while a resize window is already showing.
	 */
	public synchronized void actionPerformed(ActionEvent e) {
		if (!m_bFloatingWindowVisible) {
			setUp();
			putUpFloatingWindow();
		}
	}

	public void internalFrameActivated(InternalFrameEvent arg0) {
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		m_bFloatingWindowVisible = false;
	}

	public void internalFrameClosing(InternalFrameEvent e) {

	}

	public void internalFrameDeactivated(InternalFrameEvent arg0) {
	}

	public void internalFrameDeiconified(InternalFrameEvent arg0) {
	}

	public void internalFrameIconified(InternalFrameEvent arg0) {
	}

	public void internalFrameOpened(InternalFrameEvent arg0) {
	}

	public boolean isFloatingWindowVisible() {
		return m_bFloatingWindowVisible;
	}

	protected void putUpFloatingWindow() {
		JInternalFrame frame = CentralController.getWindowsManager()
				.getSelectedFrame();

		this.m_ResizeFloatingWindow = CentralController.getWindowsManager()
				.createFloatingWindow(frame, m_Panel, "Resize",
						Icons.m_kResizeRollOverColorIcon);
		m_bFloatingWindowVisible = true;
		// This registration lets internalFrameClosed reset the flag. Without it, the action could
		// never open again.
		m_ResizeFloatingWindow.addInternalFrameListener(this);
	}

	/**
	 * Until this is called all four bounds are the int default of zero, and setUp gives the
	 * sliders a zero range.
	 */
	public void setTheRangeOfSizes(int minWidth, int maxWidth, int minHeight,
			int maxHeight) {
		this.m_nMinimumWidthSizeInPixels = minWidth;
		this.m_nMaximumWidthSizeInPixels = maxWidth;
		this.m_nMinimumHeightSizeInPixels = minHeight;
		this.m_nMaximumHeightSizeInPixels = maxHeight;
	}

	public void setUp() {
		m_Panel = new JPanel();
		m_Panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		m_Panel.setLayout(new GridBagLayout());

		m_Constraints = new GridBagConstraints();

		Dimension d = m_kComponent.getSize();
		addSlider(m_kWidthSlider, "Width:", KeyEvent.VK_W,
				m_nMinimumWidthSizeInPixels, m_nMaximumWidthSizeInPixels,
				d.width);
		addSlider(m_kHeightSlider, "Height:", KeyEvent.VK_H,
				m_nMinimumHeightSizeInPixels, m_nMaximumHeightSizeInPixels,
				d.height);
	}

	protected void addSlider(JSlider slider, String title, int mnemonic,
			int minSize, int maxSize, int currentSize) {
		slider.setMinimum(minSize);
		slider.setMaximum(maxSize);

		m_Constraints.fill = GridBagConstraints.BOTH;
		// A new GridBagConstraints starts with gridy at RELATIVE (-1), so the width row lands at 0
		// and the height row at 1.
		m_Constraints.gridy++;
		m_Constraints.gridx = 0;
		m_Constraints.weightx = 0;
		JLabel width = new JLabel(title);
		width.setFont(width.getFont().deriveFont(Font.BOLD));
		width.setDisplayedMnemonic(mnemonic);
		m_Panel.add(width, m_Constraints);

		// The slider model clamps this value to the range. For example, a component 50 pixels wide
		// with a minimum of 100 starts the slider at 100. On the first setUp the value is set
		// before this object listens, so no resize fires.
		slider.setValue(currentSize);
		m_Constraints.gridx = 1;
		m_Constraints.weightx = 1;
		m_Panel.add(slider, m_Constraints);

		slider.addChangeListener(this);
		slider.addKeyListener(this);
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Setting the preferred size as well as the size lets layouts that use preferred size, such as
	 * a scroll pane's view, follow the new dimensions. validate then lays the component out again.
	 */
	private void informPlotAboutChangeInSize() {
		Dimension kDim = new Dimension(m_kWidthSlider.getValue(),
				m_kHeightSlider.getValue());
		m_kComponent.setSize(kDim);
		m_kComponent.setPreferredSize(kDim);
		m_kComponent.validate();
	}

	/**
	 * Fires on every slider movement, including during a drag, so the component resizes
	 * continuously.
	 */
	public void stateChanged(ChangeEvent e) {
		informPlotAboutChangeInSize();
	}
}
