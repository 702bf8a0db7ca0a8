package mmc;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

import mmc.ui.CentralController;

/**
 * The main program.
 */
public class GeneLinker {

	/**
	 * The main method.
	 */
	public static void main(String[] args) {

		// The outer catch only prints, so a look-and-feel failure also skips starting the
		// controller below.
		try {

			// see if we can use the custom UI for Windows User Interface
			WindowsLookAndFeel laf = new WindowsLookAndFeel();
			if (!laf.isSupportedLookAndFeel()) {
				// fool the UI to think we are running windows and use the
				// Windows UI
				System.setProperty("os.version", "5.0");
				// try again
				laf = new WindowsLookAndFeel() {
					// Forces setLookAndFeel to accept the Windows look and feel even when the
					// running platform is not Windows.
					public boolean isSupportedLookAndFeel() {
						return true;
					}
				};
			}

			UIManager.setLookAndFeel(laf);

			// update the UI properties
			UIManager.put(
				"TabbedPane.tabInsets",
				new InsetsUIResource(0, 4, 6, 4));
			// Cell length 1 with spacing 0 draws the progress bar as a continuous fill instead of
			// separate blocks.
			UIManager.put("ProgressBar.cellLength", new Integer(1));
			UIManager.put("ProgressBar.cellSpacing", new Integer(0));
			UIManager.put("Slider.highlight", Color.black);

			// start the main program controller.
			try {
				// A startup failure is printed, logged and then the application exits.
				CentralController.initialize();
			}
			catch (java.lang.Exception ge) {
				ge.printStackTrace();
				CentralController.logMessage(ge.getMessage());
				CentralController.exit();
			}

			Object v = null;

		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}
}
